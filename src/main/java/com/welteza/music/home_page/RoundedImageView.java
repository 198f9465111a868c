/*
 * Fills a circle with a bitmap shader instead of drawing the drawable. The bitmap is scaled and
 * centred so it covers the circle inside the padding.
 */
package com.welteza.music.home_page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its bitmap cropped to a circle. Other drawables are drawn as usual.
 */
public class RoundedImageView extends ImageView {

    /**
     * Reused across draws; anti-aliasing smooths the circle's edge, and its shader is replaced on
     * each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a bitmap or a measured size there is nothing to scale, so ImageView's own
        // drawing is used.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null
                || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Radius is half the shorter padded side, e.g. a 200x120 content box gives 60.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // The bitmap is scaled to cover the circle and centred on it.
        float scale = (2 * radius) / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // setScale resets the reused matrix first. E.g. a 400x300 bitmap with radius 60 gets
        // 120/300 = 0.4 and becomes 160x120, so its shorter side spans the diameter.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
