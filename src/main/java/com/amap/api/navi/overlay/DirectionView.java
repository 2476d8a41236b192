/*
 * Draws its image rotated about the view's centre by a whole number of degrees. onSizeChanged
 * records the size that gives the pivot, setRotate stores the angle and asks for a redraw, and
 * onDraw turns the canvas before ImageView draws the bitmap.
 */
package com.amap.api.navi.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

public final class DirectionView extends ImageView {
    private Bitmap directionBitmap;

    // 图片重新绘制的滤波器
    private PaintFlagsDrawFilter drawFilter;

    /**
     * Width and height come only from onSizeChanged, so they are 0 until the first layout and the
     * pivot is then the top-left corner.
     */
    private int width;

    private int height;

    private int rotation;

    public final Bitmap getDirectionBitmap() {
        return directionBitmap;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        try {
            // The canvas is turned about the view's centre (width/2, height/2) for the image alone,
            // so ImageView still draws the bitmap with its own (scale) matrix.
            canvas.save();
            canvas.rotate(rotation, width / 2f, height / 2f);
            canvas.setDrawFilter(drawFilter);
            super.onDraw(canvas);
            // Pairs with the save above, so the rotation and filter do not reach anything drawn
            // after this view.
            canvas.restore();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public final void setDirectionBitmap(Bitmap bitmap) {
        directionBitmap = bitmap;
        setImageBitmap(directionBitmap);
    }

    public final void setRotate(float degrees) {
        try {
            // The angle is cut to an int before it is compared: 45.7 and 45.2 both become 45, so a
            // change of less than one degree causes no redraw.
            if ((int) degrees == rotation) {
                return;
            }
            rotation = (int) degrees;
            invalidate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected DirectionView(Context context) {
        super(context);
    }
}
