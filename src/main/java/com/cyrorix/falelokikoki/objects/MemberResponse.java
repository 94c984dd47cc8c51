/*
 * Wrapper whose single user field carries the MemberObject from a response.
 */
package com.cyrorix.falelokikoki.objects;

public class MemberResponse {
  public MemberObject user;
}
