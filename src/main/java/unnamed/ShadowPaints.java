/*
 * Holds the paints, path and gradient arrays used to draw shadows. The static color arrays start
 * zero-filled and are shared by every instance. ambientPositions repeats 0, so its first two stops
 * sit together. The three shadow colors are black at alpha 0x44, 0x14 and 0.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {

   public static final int[] shadowColors = new int[3];
   public static final float[] shadowPositions = {0f, 0.5f, 1f};

   public static final int[] ambientColors = new int[4];
   public static final float[] ambientPositions = {0f, 0f, 0.5f, 1f};

   public final Path path = new Path();
   public final Paint clearPaint = new Paint();
   public final Paint outlinePaint = new Paint();
   public final int outerShadowColor = ColorHelper.withAlpha(Color.BLACK, 0x44);
   public final int midShadowColor = ColorHelper.withAlpha(Color.BLACK, 0x14);
   public final int innerShadowColor = ColorHelper.withAlpha(Color.BLACK, 0);
   public final Paint cornerPaint;
   public final Paint edgePaint;

   public ShadowPaints() {
      outlinePaint.setColor(outerShadowColor);

      clearPaint.setColor(0);

      cornerPaint = new Paint(Paint.DITHER_FLAG);
      cornerPaint.setStyle(Paint.Style.FILL);
      // Copying after setStyle makes the edge paint inherit the dither flag and FILL style.
      edgePaint = new Paint(cornerPaint);
   }
}
