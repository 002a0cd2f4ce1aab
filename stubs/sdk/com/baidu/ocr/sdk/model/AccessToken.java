// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.AccessToken (not served): the token the server issued.
package com.baidu.ocr.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
  private final String accessToken;

  public AccessToken(String json) throws JSONException {
    accessToken = new JSONObject(json).getString("access_token");
  }

  public String getAccessToken() {
    return accessToken;
  }
}
