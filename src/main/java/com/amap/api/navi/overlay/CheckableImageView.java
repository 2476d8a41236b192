/*
 * Shows one of two bitmaps supplied by the caller, chosen by a checked flag.
 */
package com.amap.api.navi.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class CheckableImageView extends ImageView {
    public Bitmap uncheckedBitmap;
    public Bitmap checkedBitmap;
    public boolean checked;

    /**
     * The bitmap fields are read at call time, so replacing one later changes nothing on screen
     * until setChecked runs again.
     */
    public final void setChecked(boolean isChecked) {
        try {
            checked = isChecked;
            if (checked) {
                setImageBitmap(checkedBitmap);
            } else {
                setImageBitmap(uncheckedBitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected CheckableImageView(Context context) {
        super(context);
    }
}
