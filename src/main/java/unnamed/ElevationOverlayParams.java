/*
 * Reads the elevation overlay theme attributes and the screen density from a context once, at
 * construction, so later color work reads plain fields instead of resolving the theme again.
 */
package unnamed;

import android.content.Context;

import com.jalredex.vegacoder.R;

public final class ElevationOverlayParams {
  /**
   * Math.round turns 5.1000000000000005 into 5, so this holds 5.
   */
  public static final int ELEVATION_DP = (int) Math.round(5.1000000000000005);

  public final boolean elevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int elevationOverlayAccentColor;
  public final int colorSurface;
  public final float density;

  public ElevationOverlayParams(Context context) {
    elevationOverlayEnabled =
        EmojiTextViewBase.getBoolean(
            context.getTheme(),
            R.attr.elevationOverlayEnabled,
            false);
    elevationOverlayColor =
        CompatUtils.resolveColor(context, R.attr.elevationOverlayColor);
    elevationOverlayAccentColor =
        CompatUtils.resolveColor(context, R.attr.elevationOverlayAccentColor);
    colorSurface = CompatUtils.resolveColor(context, R.attr.colorSurface);
    density = context.getResources().getDisplayMetrics().density;
  }
}
