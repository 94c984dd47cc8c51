/*
 * Serializable pair of a city id and an age group id; the empty constructor leaves both at 0.
 */
package com.cyrorix.falelokikoki.objects;

import java.io.Serializable;

public class UserSettingsObject implements Serializable {

  public UserSettingsObject() {
  }

  public UserSettingsObject(int cityId, int ageId) {
    this.cityId = cityId;
    this.ageId = ageId;
  }

  public int cityId;
  public int ageId;
}
