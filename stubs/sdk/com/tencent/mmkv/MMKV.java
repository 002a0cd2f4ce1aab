// Stand-in for MMKV (com.tencent.mmkv.MMKV; its JNI cannot load on the JVM): a key-value store kept in one
// properties file per id under the app's filesDir/mmkv/, written through on every change.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
  public static final int MULTI_PROCESS_MODE = 2;

  private static File root;
  private static final Map<String, MMKV> opened = new HashMap<>();

  private final File file;
  private final Properties values = new Properties();

  private MMKV(File file) {
    this.file = file;
    if (file.exists()) {
      try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
        values.load(in);
      } catch (IOException e) {
        throw new IllegalStateException("MMKV: cannot read " + file, e);
      }
    }
  }

  /** Must run before any store is opened; returns the stores' folder. */
  public static synchronized String initialize(Context context) {
    root = new File(context.getFilesDir(), "mmkv");
    root.mkdirs();
    return root.getPath();
  }

  /** The default store; one process and no encryption here, so mode and cryptKey change nothing. */
  public static MMKV defaultMMKV(int mode, String cryptKey) {
    return mmkvWithID("mmkv.default");
  }

  public static synchronized MMKV mmkvWithID(String mmapID) {
    if (root == null) {
      throw new IllegalStateException("MMKV.initialize(context) was not called");
    }
    return opened.computeIfAbsent(new File(root, mmapID).getPath(), path -> new MMKV(new File(path)));
  }

  public synchronized boolean encode(String key, boolean value) {
    return put(key, String.valueOf(value));
  }

  public synchronized boolean encode(String key, int value) {
    return put(key, String.valueOf(value));
  }

  public synchronized boolean encode(String key, long value) {
    return put(key, String.valueOf(value));
  }

  /** A null value removes the key. */
  public synchronized boolean encode(String key, String value) {
    return put(key, value);
  }

  public synchronized boolean decodeBool(String key, boolean defaultValue) {
    String v = values.getProperty(key);
    return v == null ? defaultValue : Boolean.parseBoolean(v);
  }

  public synchronized int decodeInt(String key, int defaultValue) {
    String v = values.getProperty(key);
    return v == null ? defaultValue : Integer.parseInt(v);
  }

  public synchronized long decodeLong(String key, long defaultValue) {
    String v = values.getProperty(key);
    return v == null ? defaultValue : Long.parseLong(v);
  }

  public synchronized String decodeString(String key, String defaultValue) {
    return values.getProperty(key, defaultValue);
  }

  public synchronized void clearAll() {
    values.clear();
    save();
  }

  private boolean put(String key, String value) {
    if (value == null) {
      values.remove(key);
    } else {
      values.setProperty(key, value);
    }
    return save();
  }

  /**
   * Each change rewrites the whole properties file, and a failed write only makes encode return
   * false while the new value stays in memory; MMKV itself writes into a memory-mapped file
   * instead.
   */
  private boolean save() {
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
      values.store(out, null);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
