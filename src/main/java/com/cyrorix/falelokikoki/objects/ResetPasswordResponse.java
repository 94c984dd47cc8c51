/*
 * Result flag and message from a password reset request.
 */
package com.cyrorix.falelokikoki.objects;

public class ResetPasswordResponse {
  public boolean result;
  public String message;
}
