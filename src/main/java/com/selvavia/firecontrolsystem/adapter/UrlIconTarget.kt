package com.selvavia.firecontrolsystem.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.f.a.f

class UrlIconTarget(private val imageView: ImageView) : f<Drawable>() {
    /**
     * Sets the drawable as imageView's background, so the view's image content is not replaced.
     */
    override fun a(resource: Drawable) {
        imageView.background = resource
    }
}
