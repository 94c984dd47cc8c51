/*
 * Common status flag and single error message shared by the response classes that extend it.
 */
package com.cyrorix.falelokikoki.objects.responses;

public class BaseResponse {

  public boolean status;
  public Error errors;

  public class Error {
    public String error;
  }
}
