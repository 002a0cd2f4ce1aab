// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralBasicParams (not served): the picture for text lines.
package com.baidu.ocr.sdk.model;

public class GeneralBasicParams extends OcrRequestParams {
}
