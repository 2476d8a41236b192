/*
 * Draws a Drawable on top of a LinearLayoutCompat and its children, placed by a gravity and a
 * padding flag. The constructor reads both settings and the drawable from XML attributes.
 * setForeground attaches the drawable, while onSizeChanged and onLayout only raise
 * foregroundBoundsChanged. draw paints the children first, recomputes the drawable's bounds once
 * each time that flag is raised, and then paints the drawable so it sits above everything. State,
 * hotspot and jump calls are passed on to the same drawable.
 */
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

public class ForegroundLinearLayout extends LinearLayoutCompat {
  /**
   * The single overlay drawable; null means nothing extra is drawn and the view is marked as not
   * drawing.
   */
  private Drawable foreground;
  // Area the foreground is placed in
  private final Rect selfBounds;
  // Bounds given to the foreground after applying its gravity
  private final Rect overlayBounds;
  private int foregroundGravity;
  /**
   * When true, draw sizes the foreground to the whole view, from 0,0 to width,height; when false
   * it is inset by the four paddings.
   */
  protected boolean foregroundInsidePadding;
  // Set when the foreground bounds must be recomputed on the next draw
  boolean foregroundBoundsChanged;

  public ForegroundLinearLayout(Context context) {
    this(context, null);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    selfBounds = new Rect();
    overlayBounds = new Rect();
    // The default FILL stretches the drawable over selfBounds. An XML value replaces it directly,
    // without the START and TOP filling that setForegroundGravity does.
    foregroundGravity = Gravity.FILL;
    foregroundInsidePadding = true;
    foregroundBoundsChanged = false;
    // defStyleRes is 0. The TypedArray must be recycled after the last read, as done below.
    TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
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
    // Children and background are drawn before the foreground so that it overlays them.
    super.draw(canvas);
    if (this.foreground != null) {
      Drawable drawable = this.foreground;
      // Bounds are computed lazily and the flag is cleared here, so repeated frames with no layout
      // or size change reuse the last bounds.
      if (this.foregroundBoundsChanged) {
        this.foregroundBoundsChanged = false;
        Rect selfBounds = this.selfBounds;
        Rect overlayBounds = this.overlayBounds;
        // Width and height come from the view's own edges, which gives rectangles in local
        // coordinates starting at 0.
        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        if (this.foregroundInsidePadding) {
          selfBounds.set(0, 0, width, height);
        } else {
          selfBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        // Example: CENTER gravity, a 48x48 drawable and a 200x100 view without padding give
        // overlay bounds 76,26,124,74. With FILL the result is the full 0,0,200,100.
        Gravity.apply(this.foregroundGravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), selfBounds, overlayBounds);
        drawable.setBounds(overlayBounds);
      }
      // Drawn on every frame once set, using whatever bounds were last assigned.
      drawable.draw(canvas);
    }
  }

  @TargetApi(21)
  @Override
  public void drawableHotspotChanged(float x, float y) {
    // Passes the touch position on, so that, for example, a ripple starts where the user pressed.
    super.drawableHotspotChanged(x, y);
    if (this.foreground != null) {
      this.foreground.setHotspot(x, y);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Stateless drawables are skipped because setState would have no effect on them.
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
      // Ends any running state transition so the foreground shows its final look at once, in step
      // with the other drawables.
      this.foreground.jumpToCurrentState();
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The OR keeps a flag already set by onSizeChanged, so a layout pass that reports no change
    // does not clear it.
    this.foregroundBoundsChanged |= changed;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.foregroundBoundsChanged = true;
  }

  @Override
  public void setForeground(Drawable drawable) {
    // Setting the same drawable again does nothing, not even a redraw.
    if (this.foreground != drawable) {
      if (this.foreground != null) {
        // Detaches the old drawable so that its invalidations and scheduled frames no longer reach
        // this view.
        this.foreground.setCallback(null);
        unscheduleDrawable(this.foreground);
      }
      this.foreground = drawable;
      if (drawable != null) {
        // Without this, a view group with no background may skip draw, and the foreground would
        // never appear.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (this.foregroundGravity == Gravity.FILL) {
            drawable.getPadding(new Rect());
        }
      } else {
        // Restores the not-drawing flag now that there is no foreground to paint.
        setWillNotDraw(true);
      }
      // The bounds flag is raised only if this layout reports a change or the size changes.
      requestLayout();
      invalidate();
    }
  }

  @Override
  public void setForegroundGravity(int foregroundGravity) {
    if (this.foregroundGravity != foregroundGravity) {
      // Each axis is filled in if empty: no horizontal bit adds START, no vertical bit adds TOP.
      // The equality test above compares the raw argument, not the filled-in value.
      if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & foregroundGravity) == 0) {
        // Example: CENTER_HORIZONTAL alone gets TOP added and is stored as CENTER_HORIZONTAL|TOP.
        // FILL already has both axes and stays unchanged.
        foregroundGravity |= Gravity.START;
      }
      if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.TOP;
      }
        // The stored value is read only in draw, and only when foregroundBoundsChanged is set.
        this.foregroundGravity = foregroundGravity;
        if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
          Rect padding = new Rect();
            this.foreground.getPadding(padding);
        }
        requestLayout();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable drawable) {
    // Lets the foreground's invalidate and schedule callbacks be accepted by this view, as well as
    // callbacks from its own drawables.
    return super.verifyDrawable(drawable) || drawable == this.foreground;
  }
}
