/*
 * News post read from JSON, with post_ and other snake_case keys mapped to fields. A post's
 * identity is its post id alone. The accessors return the fields directly, except getTitle, which
 * strips markup.
 */
package com.cyrorix.falelokikoki.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsObject implements Serializable{


  @SerializedName("post_id")
  public int id;

  /**
   * Boxed, so a missing code_id stays null rather than 0.
   */
  @SerializedName("code_id")
  public Integer codeId;

  /**
   * Start and end dates are kept as the raw JSON strings; nothing here parses them.
   */
  @SerializedName("start_date")
  public String date;

  @SerializedName("end_date")
  public String endDate;

  @SerializedName("post_title")
  public String title;

  @SerializedName("post_content")
  public String description;

  @SerializedName("news_details")
  public String fullDescription;

  @SerializedName("web_link")
  public String webLink;

  @SerializedName("id_user_news")
  public Integer idUserNews;

  @SerializedName("post_author")
  public String author;

  @SerializedName("post_image")
  public String photo;

  @SerializedName("youtube_link")
  public String youTubeLink;

  @SerializedName("is_news_authorized")
  public int isNewsAuthorized;

  @SerializedName("is_company_autorized")
  public int isCompanyAuthorized;


  public String getTitle() {
    // Expects title to be set. Newlines become <br/> before the h1 and p tags are stripped; for
    // example, "<h1>Hi\nthere</h1>" gives "Hi<br/>there".
    return title.replace("\n", "<br/>").replace("<h1>", "").replace("</h1>", "").replace("<p>", "").replace("</p>", "");
  }

  public String getDescription() {
    System.out.println(description);
    return description;
  }

  public int getIsNewsAuthorized() {
    return isNewsAuthorized;
  }

  public void setIsNewsAuthorized(int isNewsAuthorized) {
    this.isNewsAuthorized = isNewsAuthorized;
  }

  public int getIsCompanyAuthorized() {
    return isCompanyAuthorized;
  }

  public void setIsCompanyAuthorized(int isCompanyAuthorized) {
    this.isCompanyAuthorized = isCompanyAuthorized;
  }

  public String getFullDescription() {
    return fullDescription;
  }

  public String getWebLink() {
    return webLink;
  }

  @Override
  public boolean equals(Object o) {
    // Two posts with the same post_id are equal whatever their other fields hold, so sets and list
    // lookups treat them as one.
    if (this == o) return true;
    if (!(o instanceof NewsObject)) return false;
    NewsObject that = (NewsObject) o;
    return id == that.id;
  }

  @Override
  public int hashCode() {
    // Returns the id itself, consistent with equals; post 42 hashes to 42.
    return id;
  }

  public Integer getCodeId() {
    return codeId;
  }

  public void setCodeId(Integer codeId) {
    this.codeId = codeId;
  }
}
