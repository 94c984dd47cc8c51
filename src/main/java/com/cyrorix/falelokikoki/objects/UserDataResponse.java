/*
 * Response whose data carries the city and age group lists, read from the citys and groups keys.
 */
package com.cyrorix.falelokikoki.objects;

import com.cyrorix.falelokikoki.objects.responses.BaseResponse;

public class UserDataResponse extends BaseResponse{

  public Response data;

  public class Response {
    public CityObject[] citys;
    public AgeGroupObject[] groups;
  }
}
