/*
 * Base for one shadow-drawing step. Each subclass draws onto canvas from the parent matrix, its
 * ShadowPaints and a layer index, and has a matrix of its own.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class ShadowCompatOperation {
  /**
   * One Matrix shared by every instance, so callers must never change it.
   */
  public static final Matrix IDENTITY = new Matrix();
  /**
   * Per-instance matrix, separate from the shared IDENTITY.
   */
  public final Matrix matrix = new Matrix();
  public abstract void draw(Matrix parentMatrix, ShadowPaints shadowPaints, int layerIndex, Canvas canvas);
}
