/*
 * Texts for the about, join-us and share content, filled from JSON by field name.
 */
package com.cyrorix.falelokikoki.objects;

public class ContentObject {

  public String aboutTitle;
  public String about;
  public String joinUsTitle;
  public String joinUs;
  public String share;

}
