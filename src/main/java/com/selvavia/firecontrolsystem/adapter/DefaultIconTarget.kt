/*
 * Glide target that applies the loaded drawable as the ImageView's background; AlarmAdapter uses
 * it for the bundled default icon.
 */
package com.selvavia.firecontrolsystem.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class DefaultIconTarget(private val imageView: ImageView) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.background = resource
    }
}
