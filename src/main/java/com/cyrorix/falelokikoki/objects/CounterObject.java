/*
 * Pair of news counts, the user's and the total. They are boxed, so a count stays null when its
 * key is absent.
 */
package com.cyrorix.falelokikoki.objects;

public class CounterObject {

  public CounterObject() {
  }

  public CounterObject(Integer count_user_news, Integer count_all_news) {
    this.count_user_news = count_user_news;
    this.count_all_news = count_all_news;
  }

  public Integer count_user_news;
  public Integer count_all_news;
}
