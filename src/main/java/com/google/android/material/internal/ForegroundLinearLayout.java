package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Linear layout that paints one drawable over its children, placed by a gravity inside the view's
 * area, and keeps that drawable's state, hotspot and animation callbacks in step with the view.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {
  private Drawable foreground;
  // Area the foreground is placed in
  private final Rect d;
  // Bounds given to the foreground after applying its gravity
  private final Rect e;
  private int foregroundGravity;
  protected boolean foregroundInsidePadding;
  // Set when the foreground bounds must be recomputed on the next draw
  boolean b;

  public ForegroundLinearLayout(Context context) {
    this(context, null);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    d = new Rect();
    e = new Rect();
    foregroundGravity = Gravity.FILL;
    foregroundInsidePadding = true;
    b = false;
    // Gravity is read before the drawable so that setForeground below already sees the XML
    // gravity. The XML gravity is stored as read; only setForegroundGravity fills in missing axes.
    TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.ForegroundLinearLayout, i, 0);
      foregroundGravity = typedArray.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);
      Drawable drawable = typedArray.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
      if (drawable != null) {
          setForeground(drawable);
      }
      foregroundInsidePadding = typedArray.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
      typedArray.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    // Children are drawn first, so the foreground always paints on top of them.
    super.draw(canvas);
    if (this.foreground != null) {
      Drawable drawable = this.foreground;
      // Bounds are recomputed only after a size change or a layout that reported a change.
      // Otherwise the bounds from the last recompute are reused.
      if (this.b) {
        this.b = false;
        Rect rect = this.d;
        Rect rect2 = this.e;
        // Width and height in the view's own coordinates, e.g. left 10 and right 110 give 100.
        int right = getRight() - getLeft();
        int bottom = getBottom() - getTop();
        if (this.foregroundInsidePadding) {
          rect.set(0, 0, right, bottom);
        } else {
          rect.set(getPaddingLeft(), getPaddingTop(), right - getPaddingRight(), bottom - getPaddingBottom());
        }
        Gravity.apply(this.foregroundGravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), rect, rect2);
        drawable.setBounds(rect2);
      }
      drawable.draw(canvas);
    }
  }

  @TargetApi(21)
  @Override
  public void drawableHotspotChanged(float f, float f2) {
    // setHotspot only exists from API 21, matching the target annotation.
    super.drawableHotspotChanged(f, f2);
    if (this.foreground != null) {
      this.foreground.setHotspot(f, f2);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Non-stateful drawables are skipped because setState would have nothing to switch.
    if (this.foreground != null && this.foreground.isStateful()) {
      this.foreground.setState(getDrawableState());
    }
  }

  @Override
  public Drawable getForeground() {
    return this.foreground;
  }

  @Override
  public int getForegroundGravity() {
    return this.foregroundGravity;
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (this.foreground != null) {
      this.foreground.jumpToCurrentState();
    }
  }

  @Override
  public void onLayout(boolean z, int i, int i2, int i3, int i4) {
    super.onLayout(z, i, i2, i3, i4);
    // OR keeps a pending recompute from an earlier pass set when this layout reports no change.
    this.b |= z;
  }

  @Override
  protected void onSizeChanged(int i, int i2, int i3, int i4) {
    super.onSizeChanged(i, i2, i3, i4);
    this.b = true;
  }

  @Override
  public void setForeground(Drawable drawable) {
    // Setting the same drawable again does nothing, including no relayout.
    if (this.foreground != drawable) {
      if (this.foreground != null) {
        // The old drawable is detached so its invalidations and scheduled frames no longer reach
        // this view.
        this.foreground.setCallback(null);
        unscheduleDrawable(this.foreground);
      }
      this.foreground = drawable;
      if (drawable != null) {
        // Without this the view may skip draw() and the foreground would never be painted.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (this.foregroundGravity == Gravity.FILL) {
            drawable.getPadding(new Rect());
        }
      } else {
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }

  @Override
  public void setForegroundGravity(int i) {
    if (this.foregroundGravity != i) {
        int i2 = i;
      // Each axis is filled in if empty: no bit of mask 8388615 adds 8388611, no bit of mask 112
      // adds 48. The equality test above compares the raw argument, not the filled-in value.
      if ((8388615 & i2) == 0) {
        i2 |= 8388611;
      }
      if ((i2 & 112) == 0) {
        i2 |= 48;
      }
        this.foregroundGravity = i2;
        if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
          Rect rect = new Rect();
            this.foreground.getPadding(rect);
        }
        requestLayout();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable drawable) {
    // Accepting the foreground lets its callback invalidations and scheduled frames be honoured.
    return super.verifyDrawable(drawable) || drawable == this.foreground;
  }
}
