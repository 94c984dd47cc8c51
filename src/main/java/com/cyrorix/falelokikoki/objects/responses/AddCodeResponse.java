/*
 * Base response carrying a list of code objects in data.
 */
package com.cyrorix.falelokikoki.objects.responses;

import com.cyrorix.falelokikoki.objects.CodeObject;

import java.util.List;

public class AddCodeResponse extends BaseResponse{
  public List<CodeObject> data;
}
