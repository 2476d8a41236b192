package com.selvavia.firecontrolsystem.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.f.a.f

class DefaultIconTarget(private val imageView: ImageView) : f<Drawable>() {
    /**
     * Sets the drawable as imageView's background, the same way UrlIconTarget does for URL icons.
     */
    override fun a(resource: Drawable) {
        imageView.background = resource
    }
}
