// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.OcrResponseResult (not served): the server's JSON answer.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
  private final String jsonRes;

  public OcrResponseResult(String jsonRes) {
    this.jsonRes = jsonRes;
  }

  public String getJsonRes() {
    return jsonRes;
  }
}
