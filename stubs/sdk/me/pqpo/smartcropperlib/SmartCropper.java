// Stand-in for SmartCropper (me.pqpo.smartcropperlib.SmartCropper, not served): finds a document's four corners as the
// extreme points of what differs from the border colour, and crops them out with a perspective transform.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class SmartCropper {
  private static final int THRESHOLD = 96;

  /** The corners top-left, top-right, bottom-right, bottom-left; the whole picture's when nothing stands out. */
  public static Point[] scan(Bitmap bitmap) {
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    int step = Math.max(1, Math.max(w, h) / 400);
    int[] row = new int[w];
    // border colour: the mean of the first and last rows and columns
    long r = 0, g = 0, b = 0, n = 0;
    for (int y = 0; y < h; y += step) {
      bitmap.getPixels(row, 0, w, 0, y, w, 1);
      for (int x = 0; x < w; x += (y == 0 || y + step >= h) ? step : Math.max(1, w - 1)) {
        r += Color.red(row[x]);
        g += Color.green(row[x]);
        b += Color.blue(row[x]);
        n++;
      }
    }
    int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
    Point tl = null, tr = null, bR = null, bl = null;
    for (int y = 0; y < h; y += step) {
      bitmap.getPixels(row, 0, w, 0, y, w, 1);
      for (int x = 0; x < w; x += step) {
        int c = row[x];
        if (Math.abs(Color.red(c) - br) + Math.abs(Color.green(c) - bg) + Math.abs(Color.blue(c) - bb) < THRESHOLD) {
          continue;
        }
        if (tl == null || x + y < tl.x + tl.y) tl = new Point(x, y);
        if (tr == null || x - y > tr.x - tr.y) tr = new Point(x, y);
        if (bR == null || x + y > bR.x + bR.y) bR = new Point(x, y);
        if (bl == null || x - y < bl.x - bl.y) bl = new Point(x, y);
      }
    }
    if (tl == null) {
      return new Point[] {new Point(0, 0), new Point(w - 1, 0), new Point(w - 1, h - 1), new Point(0, h - 1)};
    }
    return new Point[] {tl, tr, bR, bl};
  }

  /** The quad (top-left, top-right, bottom-right, bottom-left) straightened onto a rectangle of its width and height. */
  public static Bitmap crop(Bitmap source, Point[] points) {
    // Points are not checked here: fewer than four throw ArrayIndexOutOfBoundsException, not
    // SmartCropper's IllegalArgumentException.
    Point tl = points[0], tr = points[1], br = points[2], bl = points[3];
    int w = (int) Math.max(Math.hypot(tr.x - tl.x, tr.y - tl.y), Math.hypot(br.x - bl.x, br.y - bl.y));
    int h = (int) Math.max(Math.hypot(bl.x - tl.x, bl.y - tl.y), Math.hypot(br.x - tr.x, br.y - tr.y));
    w = Math.max(1, w);
    h = Math.max(1, h);
    float[] src = {tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y};
    float[] dst = {0, 0, w, 0, w, h, 0, h};
    Matrix matrix = new Matrix();
    matrix.setPolyToPoly(src, 0, dst, 0, 4);
    Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    new Canvas(out).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    return out;
  }
}
