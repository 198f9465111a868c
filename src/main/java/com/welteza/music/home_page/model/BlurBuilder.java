/*
 * Blurs bitmaps on the device with the RenderScript blur intrinsic. blur scales the image to 40%
 * of its size, blurs it into a new bitmap of that size and recycles the input. screen_blur draws a
 * view into a bitmap with getScreenshot and blurs it at radius 5. The returned bitmap is smaller
 * than the source; a 1080x1920 view yields 432x768.
 */
package com.welteza.music.home_page.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurBuilder {

    /**
     * Downscaling before blurring cuts the pixel count to 16% and widens the visible blur once the
     * result is stretched back up.
     */
    float BITMAP_SCALE = 0.4f;
    /**
     * Holds the radius of the latest blur call; ScriptIntrinsicBlur accepts values above 0 up to
     * 25.
     */
    float RADIUS;

    public Bitmap blur(Context context, Bitmap img ,float rad) {

        int width = Math.round(img.getWidth() * BITMAP_SCALE);
        int height = Math.round(img.getHeight() * BITMAP_SCALE);
        RADIUS=rad;
        Bitmap inputBitmap = Bitmap.createScaledBitmap(img, width, height, false);
        // The blur needs a separate output, so the result goes into a new bitmap of the same size
        // and config as the input.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(),
                inputBitmap.getConfig());
        // A RenderScript context is created and destroyed on every call, so no state persists
        // between blurs.
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps such as those
        // from getScreenshot.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The caller's bitmap is recycled here and must not be drawn or read afterwards.
        img.recycle();
        rs.destroy();
        return outputBitmap;
    }

    public Bitmap screen_blur(View v){
        Bitmap image_bitmap=getScreenshot(v);
        float main_radius=5;
        Bitmap blurred_bitmap=blur(v.getContext(),image_bitmap,main_radius);
        return blurred_bitmap;
    }

    /**
     * The view must already be laid out, because createBitmap throws when width or height is zero.
     * Draws the view as it currently renders into a new ARGB_8888 bitmap.
     */
    public static Bitmap getScreenshot(View v) {
        Bitmap bitmap = Bitmap.createBitmap(
                v.getWidth(),
                v.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
