package com.selvavia.firecontrolsystem.dialog;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final ImageView imageView;

    ImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * A non-null drawable is set as the background, not the image content. A null one sets
     * INVISIBLE (4), which keeps the view's layout space.
     */
    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) obj;
        if (drawable != null) {
            this.imageView.setBackground(drawable);
        } else {
            this.imageView.setVisibility(4);
        }
    }
}
