/*
 * Base response with the user's codes, a brand count and the code_removed titles, which
 * RemovedCodesSourcesActivity shows as switchable rows.
 */
package com.cyrorix.falelokikoki.objects.responses;

import com.google.gson.annotations.SerializedName;
import com.cyrorix.falelokikoki.objects.CodeObject;

import java.util.List;

public class UserCodesResponse extends BaseResponse {
  public int count_brand;
  public List<CodeObject> data;

  @SerializedName("code_removed")
  public List<String> codesRemoved;

  public List<String> getCodesRemoved() {
    return codesRemoved;
  }
}
