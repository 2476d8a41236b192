/*
 * Glide target that puts the drawable loaded from an alarm's icon URL on the ImageView's
 * background, as AlarmAdapter requests.
 */
package com.selvavia.firecontrolsystem.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class UrlIconTarget(private val imageView: ImageView) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.background = resource
    }
}
