/*
 * Base response with a data object holding one message string.
 */
package com.cyrorix.falelokikoki.objects.responses;

public class PassResponse  extends BaseResponse{
  public Data data;
  public class Data {
    public String message;
  }
}
