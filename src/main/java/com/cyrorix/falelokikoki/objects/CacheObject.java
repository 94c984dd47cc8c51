/*
 * Cached app settings read by Gson, mapping keys such as ikona_top, contentPage and loginPage onto
 * strings and nested content and image objects.
 */
package com.cyrorix.falelokikoki.objects;

import com.google.gson.annotations.SerializedName;

public class CacheObject {

  @SerializedName("splash_screen_logo")
  public String splashScreenLogo;

  @SerializedName("ikona_top")
  public String topIcon;

  @SerializedName("contentPage")
  public ContentObject content;

  @SerializedName("loginPage")
  public AppImagesObject appImages;

  public String share;

  /**
   * This field has no annotation, so its JSON key is the field name exactly as spelled.
   */
  public DefaultNewsLogo defaultNeswLogo;
}
