/*
 * Wraps a single logo string read from JSON.
 */
package com.cyrorix.falelokikoki.objects;

public class DefaultNewsLogo {

  public String logo;
}
