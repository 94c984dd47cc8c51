/*
 * Response whose data holds the news array together with the user's and the total news counts.
 */
package com.cyrorix.falelokikoki.objects;

import com.cyrorix.falelokikoki.objects.responses.BaseResponse;

public class NewsResponse extends BaseResponse {

  public Response data;

  public class Response {
    public NewsObject[] news;

    public CounterObject count_news;
  }
}
