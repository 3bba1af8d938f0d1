/*
 * Produces a login picture code in two independent steps. createCode makes the digits, and
 * createDrawable renders the digits it is given on a 160x60 light grey bitmap with three random
 * lines. Callers must pass the code they created to get a matching picture.
 */
package com.sellalia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import java.util.Random;

/** The local picture code of the login screens: random digits drawn on a small noisy image. */
public class CaptchaGenerator {
    private static final int WIDTH = 160;
    private static final int HEIGHT = 60;
    private final Random random = new Random();

    /** length random digits. */
    public String createCode(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is '0' plus 0 to 9, so only digits appear; length 0 gives "".
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    /** A new image of code: the digits in random colours, offsets and a few lines across. */
    public BitmapDrawable createDrawable(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        paint.setFakeBoldText(true);
        int n = Math.max(code.length(), 1);
        for (int i = 0; i < code.length(); i++) {
            // Channels stay below 150, which keeps the digits darker than the 238 grey background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Digits get equal slots across 140 pixels plus up to 7 pixels of jitter: four digits
            // start near 10, 45, 80 and 115.
            float x = 10 + i * (WIDTH - 20) / (float) n + random.nextInt(8);
            float y = 42 + random.nextInt(12);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return new BitmapDrawable(bitmap);
    }
}
