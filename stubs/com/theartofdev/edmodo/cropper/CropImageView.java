// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper, not served):
// shows a bitmap with a square crop window the user drags into place; getCroppedImage returns that
// square, scaled into the min/max crop result size.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the real cropper, whose crop window the user resizes by its edges and corners, the window
 * here is a fixed square spanning the image's shorter side that can only be dragged, so
 * setAutoZoomEnabled only stores a flag nothing reads; getCroppedImage cuts that square from the
 * bitmap and then rescales it into the min/max result size.
 */
public class CropImageView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /** The crop window, in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private int minResultWidth, minResultHeight;
    private int maxResultWidth = Integer.MAX_VALUE, maxResultHeight = Integer.MAX_VALUE;
    private boolean autoZoomEnabled = true;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
        maxResultWidth = maxCropResultWidth;
        maxResultHeight = maxCropResultHeight;
    }

    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        minResultWidth = minCropResultWidth;
        minResultHeight = minCropResultHeight;
    }

    /** The crop window here always spans the image's shorter side, so there is nothing to zoom to. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    /** Shows the bitmap with the crop window centred; null clears the view. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float left = (bitmap.getWidth() - side) / 2f;
            float top = (bitmap.getHeight() - side) / 2f;
            cropRect.set(left, top, left + side, top + side);
        }
        invalidate();
    }

    /** The part of the bitmap under the crop window, or null when no bitmap is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int width = Math.max(1, Math.min(Math.round(cropRect.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(cropRect.height()), bitmap.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        int resultWidth = Math.max(minResultWidth, Math.min(width, maxResultWidth));
        int resultHeight = Math.max(minResultHeight, Math.min(height, maxResultHeight));
        if (resultWidth > 0 && resultHeight > 0 && (resultWidth != width || resultHeight != height)) {
            cropped = Bitmap.createScaledBitmap(cropped, resultWidth, resultHeight, true);
        }
        return cropped;
    }

    /** Scale from bitmap pixels to view pixels (the bitmap is drawn fit-centre). */
    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float s = scale();
        float dx = (getWidth() - bitmap.getWidth() * s) / 2f;
        float dy = (getHeight() - bitmap.getHeight() * s) / 2f;
        RectF image = new RectF(dx, dy, dx + bitmap.getWidth() * s, dy + bitmap.getHeight() * s);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        RectF crop = new RectF(dx + cropRect.left * s, dy + cropRect.top * s, dx + cropRect.right * s, dy + cropRect.bottom * s);
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, borderPaint);
    }

    /** Dragging moves the crop window over the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float s = scale();
                float moveX = (event.getX() - lastX) / s;
                float moveY = (event.getY() - lastY) / s;
                moveX = Math.max(-cropRect.left, Math.min(moveX, bitmap.getWidth() - cropRect.right));
                moveY = Math.max(-cropRect.top, Math.min(moveY, bitmap.getHeight() - cropRect.bottom));
                cropRect.offset(moveX, moveY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
