/*
 * Holds the shared drawing settings for a shape drawable, and newDrawable builds an AnimatedTarget
 * from this state, already flagged mutated and refresh-needed.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ShapeConstantState extends Drawable.ConstantState {

  public PropertyAnimator shapeModel;
  public ElevationOverlayParams shapeAppearance;
  public ColorStateList tintList;
  public ColorStateList backgroundTintList;
  public ColorStateList strokeTintList;
  public PorterDuff.Mode tintMode;
  public Rect padding;
  public float scaleX;
  public float scaleY;
  public float baseAlpha;
  public int alpha;
  public float translateX;
  public float translateY;
  public int offsetX;
  public int offsetY;
  public Paint.Style style;

  /**
   * Starts from neutral values: SRC_IN tinting, scale 1, full alpha 255, no translation or offset,
   * fill-and-stroke style, and no tints or padding.
   */
  public ShapeConstantState(PropertyAnimator shapeModel) {
    tintList = null;
    backgroundTintList = null;
    strokeTintList = null;
    tintMode = PorterDuff.Mode.SRC_IN;
    padding = null;
    scaleX = 1f;
    scaleY = 1f;
    alpha = 255;
    translateX = 0f;
    translateY = 0f;
    offsetX = 0;
    offsetY = 0;
    style = Paint.Style.FILL_AND_STROKE;
    this.shapeModel = shapeModel;
    shapeAppearance = null;
  }

  @Override
  public final int getChangingConfigurations() {
    // Zero means this state declares no configuration change bits.
    return 0;
  }

  @Override
  public final Drawable newDrawable() {
    // Each call creates a separate drawable that is passed this same state object.
    AnimatedTarget drawable = new AnimatedTarget(this);
    drawable.mutated = true;
    drawable.refreshNeeded = true;
    return drawable;
  }

  // Leaves every field at its default value.
  public ShapeConstantState() {}
}
