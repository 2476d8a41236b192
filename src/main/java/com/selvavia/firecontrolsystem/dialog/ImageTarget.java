package com.selvavia.firecontrolsystem.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class ImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final ImageView imageView;

    ImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * A non-null drawable is set as the background, not the image content. A null one sets
     * INVISIBLE, which keeps the view's layout space.
     */
    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) resource;
        if (drawable != null) {
            this.imageView.setBackground(drawable);
        } else {
            this.imageView.setVisibility(View.INVISIBLE);
        }
    }
}
