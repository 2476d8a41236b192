package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

/**
 * Animates a TextView's scale between the captured start and end values.
 */
public final class e_2 extends Transition {
  /**
   * Records only getScaleX into map a, and only for a TextView. The Y scale is never captured.
   */
  private static void d(TransitionValues transitionValues) {
    if (transitionValues.view instanceof TextView) {
      TextView textView = (TextView) transitionValues.view;
      transitionValues.values.put("android:textscale:scale", textView.getScaleX());
    }
  }

  @Override
  public final Animator createAnimator(ViewGroup viewGroup, TransitionValues transitionValues, TransitionValues transitionValues2) {
    // No animator when either side is missing or is not a TextView.
    if (transitionValues == null || transitionValues2 == null || !(transitionValues.view instanceof TextView) || !(transitionValues2.view instanceof TextView)) {
      return null;
    }
    final TextView textView = (TextView) transitionValues2.view;
    Map map = transitionValues.values;
    Map map2 = transitionValues2.values;
    float f = 1.0f;
    // A missing recorded value counts as 1.0, so an uncaptured side is treated as unscaled.
    float floatValue = map.get("android:textscale:scale") != null ? (Float) map.get("android:textscale:scale") : 1.0f;
    if (map2.get("android:textscale:scale") != null) {
      f = (Float) map2.get("android:textscale:scale");
    }
    // Equal scales give null, so nothing runs when the scale did not change.
    if (floatValue == f) {
      return null;
    }
    ValueAnimator ofFloat = ValueAnimator.ofFloat(floatValue, f);
    ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        // The end view gets the same value on both axes, so any differing Y scale is overwritten.
        textView.setScaleX(floatValue);
        textView.setScaleY(floatValue);
      }
    });
    return ofFloat;
  }

  @Override
  public final void captureStartValues(TransitionValues transitionValues) {
    d(transitionValues);
  }

  @Override
  public final void captureEndValues(TransitionValues transitionValues) {
    d(transitionValues);
  }
}
