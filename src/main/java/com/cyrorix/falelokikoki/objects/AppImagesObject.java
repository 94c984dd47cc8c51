/*
 * Two image strings, logo and background, filled from JSON by field name.
 */
package com.cyrorix.falelokikoki.objects;

public class AppImagesObject {
  public String logo;
  public String background;
}
