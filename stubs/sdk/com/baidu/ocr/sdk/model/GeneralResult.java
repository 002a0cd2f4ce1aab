// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralResult (not served): the lines of words_result,
// [{"words": "..."}], in reading order.
package com.baidu.ocr.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult extends OcrResponseResult {
  private final List<Word> wordList = new ArrayList<>();

  public GeneralResult(String jsonRes) throws JSONException {
    super(jsonRes);
    JSONArray lines = new JSONObject(jsonRes).getJSONArray("words_result");
    for (int i = 0; i < lines.length(); i++) {
      wordList.add(new Word(lines.getJSONObject(i).optString("words")));
    }
  }

  public List<Word> getWordList() {
    return wordList;
  }

  /** One line read; its text is what toString gives. */
  public static class Word {
    private final String words;

    public Word(String words) {
      this.words = words;
    }

    @Override
    public String toString() {
      return words;
    }
  }
}
