/*
 * Shows a product image full screen, loading the URL from the "image" extra with Picasso into a
 * TouchImageView that becomes the content view. The touch handler on single_image runs a drag and
 * pinch state machine on a Matrix: a first pointer snapshots the matrix and start point (DRAG),
 * and a second pointer more than 10 px away snapshots the midpoint and distance (ZOOM). Each move
 * rebuilds the matrix from that snapshot plus a translation or scale, and any touch on rel_layout
 * or a back press closes the screen with no transition animation.
 */
package com.welteza.music.home_page.reward_system;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;
import com.welteza.music.home_page.TouchImageView;
import com.squareup.picasso.Picasso;

public class Product_Images_Activity extends AppCompatActivity
{
    String item;
    ImageView single_image, cancel;
    RelativeLayout rel_layout;
    /**
     * The gesture modes held in mode; NONE ignores moves, DRAG translates and ZOOM scales.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * matrix is the applied transform and savedMatrix its snapshot at gesture start; every move
     * restarts from the snapshot, so changes never compound from one event to the next.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;
    int mode = NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_image);
        single_image = (ImageView) findViewById(R.id.single_image);
        cancel = (ImageView) findViewById(R.id.cancel);
        rel_layout =(RelativeLayout)findViewById(R.id.rel_layout);
        Bundle bundle = getIntent().getExtras();
        // The activity has to be started with extras, or getExtras returns null and getString
        // throws.
        item = bundle.getString("image");

        TouchImageView img = new TouchImageView(this);
        Picasso.with(this).load(item).into(img);
        // This second setContentView replaces the product_image layout with the zoomable view.
        setContentView(img);

        rel_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the layout closes the viewer at once, and the zero animations
                // suppress the exit transition.
                finish();
                overridePendingTransition(0, 0);
                return false;
            }
        });

        single_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ImageView view = (ImageView) v;
                System.out.println("matrix=" + savedMatrix.toString());
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    // primary pointer down
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = DRAG;
                        break;
                    // primary pointer up
                    case MotionEvent.ACTION_UP:

                        mode = NONE;
                        break;
                    // secondary pointer down
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        // Pointers 10 px apart or closer never start a zoom, so the later scale
                        // never divides by a tiny oldDist.
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(midPoint, event);
                            mode = ZOOM;
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        mode = NONE;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {

                            matrix.set(savedMatrix);
                            matrix.postTranslate (event.getX() - startPoint.x, event.getY()
                                    - startPoint.y);
                        }
                        else if (mode == ZOOM)
                        {
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                // The scale is relative to the start of the pinch; fingers that
                                // start 100 px apart and are now 150 px apart give 1.5, applied
                                // about the midpoint.
                                float scale = (newDist / oldDist);
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix);

                return true;
            }

            // Straight-line distance between pointers 0 and 1; pointers at (0,0) and (30,40) give
            // 50.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            // Writes the average of the first two pointer positions into point, so (0,0) and
            // (30,40) give (15,20).
            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });
    }

    //==========================================Back Selected in this Activity=======================================//

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
