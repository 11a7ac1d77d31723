/*
 * Draws captcha images and keeps the text of the latest one so input can be checked against it.
 * One shared instance holds the Random and the current code. Before createImage has run, getCode
 * returns the empty initial code.
 */
package com.torvonix.trainee.app.frame.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: a random 4-character code drawn on a bitmap.
 */
public class ProvingCode {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static ProvingCode instance;
    private Random random = new Random();
    private String code = "";

    /**
     * Created lazily on the first call and shared afterwards, so every caller sees the same latest
     * code.
     */
    public static ProvingCode getInstance() {
        if (instance == null) {
            instance = new ProvingCode();
        }
        return instance;
    }

    /** A new code and its image. */
    public Bitmap createImage() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // Replacing the code here means any older image no longer matches getCode.
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        for (int i = 0; i < 4; i++) {
            // Each colour channel is between 0 and 149, which keeps the glyphs dark against the
            // white 160x60 background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Glyph i starts at x = 15 + 35i, giving 15, 50, 85 and 120, on a baseline between 42
            // and 51.
            canvas.drawText(code.substring(i, i + 1), 15 + i * 35, 42 + random.nextInt(10), paint);
        }
        for (int i = 0; i < 3; i++) {
            // The three noise lines reuse the colour of the last glyph, because the paint is not
            // recoloured.
            canvas.drawLine(random.nextInt(160), random.nextInt(60), random.nextInt(160), random.nextInt(60), paint);
        }
        return bitmap;
    }

    /** The code of the last image made. */
    public String getCode() {
        return code;
    }
}
