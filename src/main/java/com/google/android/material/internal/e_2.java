/*
 * Animates a TextView's scale during a transition by recording the X scale in the start and end
 * scenes and tweening between the two. Both capture hooks share captureValues, and createAnimator
 * reads the same key from each map, treating a missing entry as 1.0. The animator applies each
 * frame's value to both X and Y, so the text scales uniformly even though only X is recorded.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

public final class e_2 extends Transition {
  /**
   * Records only getScaleX into values, and only for a TextView. The Y scale is never captured.
   */
  private static void captureValues(TransitionValues transitionValues) {
    if (transitionValues.view instanceof TextView) {
      TextView textView = (TextView) transitionValues.view;
      transitionValues.values.put("android:textscale:scale", textView.getScaleX());
    }
  }

  @Override
  public final Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
    // No animator is made unless both scenes have values and both views are TextViews.
    if (startValues == null || endValues == null || !(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
      return null;
    }
    final TextView textView = (TextView) endValues.view;
    Map startMap = startValues.values;
    Map endMap = endValues.values;
    float endScale = 1.0f;
    // A missing entry counts as 1.0, the unscaled size.
    float startScale = startMap.get("android:textscale:scale") != null ? (Float) startMap.get("android:textscale:scale") : 1.0f;
    if (endMap.get("android:textscale:scale") != null) {
      endScale = (Float) endMap.get("android:textscale:scale");
    }
    // Equal scales, such as 1.0 and 1.0, need no animation, so null skips this view.
    if (startScale == endScale) {
      return null;
    }
    // Example: a start of 1.0 and an end of 0.5 animate from 1.0 to 0.5; halfway through, both
    // axes are at 0.75.
    ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = (Float) valueAnimator.getAnimatedValue();
        textView.setScaleX(scale);
        textView.setScaleY(scale);
      }
    });
    return animator;
  }

  @Override
  public final void captureStartValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  @Override
  public final void captureEndValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }
}
