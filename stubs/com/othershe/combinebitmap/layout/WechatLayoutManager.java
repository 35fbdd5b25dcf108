// Stand-in for CombineBitmap's com.othershe.combinebitmap.layout.WechatLayoutManager (not served by
// Maven Central): lays up to 9 bitmaps out as a group avatar, 1 alone, 2-4 in two columns, 5-9 in
// three; rows are centred and the first row takes the remainder (3 = 1 over 2, 5 = 2 over 3).
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

public class WechatLayoutManager {

    /** Draws bitmaps into a size x size square of gapColor, gap pixels between and around the cells. */
    public Bitmap combine(int size, int gap, int gapColor, List<Bitmap> bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.size(), 9);
        if (count == 0) {
            return result;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int cell = (size - gap * (columns + 1)) / columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        int firstRow = count - (rows - 1) * columns;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? firstRow : columns;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
            int y = top + row * (cell + gap);
            for (int column = 0; column < inRow; column++, index++) {
                int x = left + column * (cell + gap);
                Bitmap bitmap = bitmaps.get(index);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, centreSquare(bitmap), new Rect(x, y, x + cell, y + cell), paint);
                }
            }
        }
        return result;
    }

    private static Rect centreSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
