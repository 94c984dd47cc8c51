/*
 * Age group read from JSON, with id_group mapped to id; toString returns the title.
 */
package com.cyrorix.falelokikoki.objects;

import com.google.gson.annotations.SerializedName;

public class AgeGroupObject {

  @SerializedName("id_group")
  public int id;

  public String title;

  @Override public String toString() {
    return title;
  }
}
