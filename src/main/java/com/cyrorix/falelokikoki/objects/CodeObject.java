/*
 * Code entry filled from JSON. Equality is by value over all eight fields, so list lookups and
 * removals match entries by content.
 */
package com.cyrorix.falelokikoki.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CodeObject implements Serializable {

  public int id;
  public String ico;
  public String title;

  @SerializedName("news_count")
  public int newsCount;

  public String code;

  @SerializedName("id_company")
  public int companyId;

  public boolean is_new_data;
  public boolean is_super_user;

  public CodeObject() {
  }

  @Override public String toString() {
    // Falls back to code when no title is set; for example, a null title and a code of "X1" gives
    // "X1".
    return title == null ? code : title;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CodeObject)) return false;
    CodeObject that = (CodeObject) o;
    // Every field must match, so an object holding only a title equals a stored one only if that
    // entry's other fields also hold defaults (zero, false, null).
    return id == that.id
            && newsCount == that.newsCount
            && companyId == that.companyId
            && is_new_data == that.is_new_data
            && is_super_user == that.is_super_user
            && (ico != null ? ico.equals(that.ico) : that.ico == null)
            && (title != null ? title.equals(that.title) : that.title == null)
            && (code != null ? code.equals(that.code) : that.code == null);
  }

  @Override
  public int hashCode() {
    // Mixes the same fields as equals with a multiplier of 31. With every field at its default
    // except is_super_user true, each step yields 0 until the last adds 1, so the result is 1.
    int result = id;
    result = 31 * result + (ico != null ? ico.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + newsCount;
    result = 31 * result + (code != null ? code.hashCode() : 0);
    result = 31 * result + companyId;
    result = 31 * result + (is_new_data ? 1 : 0);
    result = 31 * result + (is_super_user ? 1 : 0);
    return result;
  }
}
