// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult (not served): the ID card answer, whose
// words_result maps each field name (姓名, 性别, 民族, 出生, 住址, 公民身份号码) to {"words": "..."}.
package com.baidu.ocr.sdk.model;

public class IDCardResult extends OcrResponseResult {
  /**
   * Unlike the SDK's getName or getIdNumber, no field is parsed here; read getJsonRes.
   */
  public IDCardResult(String jsonRes) {
    super(jsonRes);
  }
}
