/*
 * City with its id taken from id_city, plus a title and a background; toString gives the title for
 * display.
 */
package com.cyrorix.falelokikoki.objects;

import com.google.gson.annotations.SerializedName;

public class CityObject {

  @SerializedName("id_city")
  public int id;
  public String title;
  public String background;

  @Override public String toString() {
    return title;
  }

}
