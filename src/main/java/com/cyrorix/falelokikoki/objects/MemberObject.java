/*
 * User record from JSON, with snake_case keys mapped to fields. The ids are boxed Integers, so an
 * absent key leaves them null. The two news counts are ints, so an absent key leaves them at 0.
 */
package com.cyrorix.falelokikoki.objects;

import com.google.gson.annotations.SerializedName;

public class MemberObject {


  @SerializedName("id_user")
  public Integer id;

  @SerializedName("id_city")
  public Integer cityId;

  @SerializedName("id_group")
  public Integer groupId;

  @SerializedName("id_group_sex")
  public Integer sex;

  @SerializedName("id_company")
  public Integer companyId;

  @SerializedName("type_user")
  public String userType;

  @SerializedName("count_user_news")
  public int userNews;
  @SerializedName("count_all_news")
  public int allNews;

  public Boolean authenticated;
  public String message;
  public String hash;

}
