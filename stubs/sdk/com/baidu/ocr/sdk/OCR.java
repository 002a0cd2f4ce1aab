// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR, not served): posts the picture (base64, form-urlencoded) to the
// recognition server's REST paths at the base URL of the JVM property flower.server and answers on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OCR {
  private static OCR instance;

  private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
  private final Handler main = new Handler(Looper.getMainLooper());

  public static synchronized OCR getInstance(Context context) {
    if (instance == null) {
      instance = new OCR();
    }
    return instance;
  }

  public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
    post("rest/2.0/ocr/v1/general_basic", params, new FormBody.Builder(), GeneralResult::new, listener);
  }

  public void recognizeWebimage(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
    post("rest/2.0/ocr/v1/webimage", params, new FormBody.Builder(), GeneralResult::new, listener);
  }

  public void recoginzeWrittenText(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
    post("rest/2.0/ocr/v1/handwriting", params, new FormBody.Builder(), OcrResponseResult::new, listener);
  }

  public void recognizeQrcode(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
    post("rest/2.0/ocr/v1/qrcode", params, new FormBody.Builder(), OcrResponseResult::new, listener);
  }

  public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
    post("rest/2.0/ocr/v1/vehicle_license", params, new FormBody.Builder(), OcrResponseResult::new, listener);
  }

  public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
    FormBody.Builder form = new FormBody.Builder().add("id_card_side", params.getIdCardSide());
    post("rest/2.0/ocr/v1/idcard", params, form, IDCardResult::new, listener);
  }

  /** Exchanges the app's licence (here its package name) for a token at oauth/2.0/token. */
  public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
    FormBody.Builder form = new FormBody.Builder().add("grant_type", "client_credentials")
        .add("client_id", context.getPackageName()).add("client_secret", context.getPackageName());
    send("oauth/2.0/token", form, AccessToken::new, listener);
  }

  private interface Parser<T> {
    T parse(String json) throws JSONException;
  }

  /**
   * Recognition requests here carry no access_token and do not wait for initAccessToken, so they
   * work before any token exists; the Baidu REST API rejects a call that lacks a valid token.
   */
  private <T> void post(String path, OcrRequestParams params, FormBody.Builder form, Parser<T> parser,
      OnResultListener<T> listener) {
    try {
      form.add("image", Base64.getEncoder().encodeToString(Files.readAllBytes(params.getImageFile().toPath())));
    } catch (IOException | RuntimeException e) {
      main.post(() -> listener.onError(new OCRError(-1, "cannot read the image: " + e)));
      return;
    }
    send(path, form, parser, listener);
  }

  private <T> void send(String path, FormBody.Builder form, Parser<T> parser, OnResultListener<T> listener) {
    String base = System.getProperty("flower.server", "https://aip.baidubce.com/");
    Request request = new Request.Builder().url(base + (base.endsWith("/") ? "" : "/") + path).post(form.build()).build();
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        main.post(() -> listener.onError(new OCRError(-1, e.toString())));
      }

      @Override
      public void onResponse(Call call, Response response) {
        OCRError error;
        try (response) {
          String body = response.body().string();
          if (!response.isSuccessful()) {
            error = new OCRError(response.code(), body);
          } else {
            JSONObject json = new JSONObject(body);
            if (json.has("error_code")) {
              error = new OCRError(json.optInt("error_code"), json.optString("error_msg"));
            } else {
              T result = parser.parse(body);
              main.post(() -> listener.onResult(result));
              return;
            }
          }
        } catch (IOException | JSONException e) {
          error = new OCRError(-1, e.toString());
        }
        OCRError failed = error;
        main.post(() -> listener.onError(failed));
      }
    });
  }
}
