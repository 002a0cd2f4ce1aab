// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardParams (not served): the ID card picture and its side,
// posted as id_card_side.
package com.baidu.ocr.sdk.model;

public class IDCardParams extends OcrRequestParams {
  public static final String ID_CARD_SIDE_FRONT = "front";

  private String idCardSide = ID_CARD_SIDE_FRONT;

  public String getIdCardSide() {
    return idCardSide;
  }

  public void setIdCardSide(String idCardSide) {
    this.idCardSide = idCardSide;
  }
}
