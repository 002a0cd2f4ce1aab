// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.exception.OCRError (not served): a failed recognition, with the
// server's error_code (or the HTTP status, or -1 when the picture or the network failed).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
  private final int errorCode;

  public OCRError(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
