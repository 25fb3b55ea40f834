/*
 * Radio button that reads tint, ripple color and a theme-colors flag from styled attributes when
 * built. On attach, when the flag is set and no explicit tint exists, it tints the button with a
 * list built from colorControlActivated, colorOnSurface and colorSurface, created on first use and
 * kept per instance. setUseMaterialThemeColors switches between that list and no tint at any time.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jalredex.vegacoder.R;

/**
 * Radio button whose styled attributes set, by index, the button tint (0), the ripple color (1)
 * and useMaterialThemeColors (2).
 */
public final class MaterialRadioButton
extends AppCompatRadioButton {
    // Enabled/checked state combinations
    public static final int[][] ENABLED_CHECKED_STATES;
    /**
     * The theme tint list is built on first use and cached. useMaterialThemeColors says whether
     * theme colors are applied.
     */
    public ColorStateList materialThemeColorsTintList;
    public boolean useMaterialThemeColors;

    static {
        // Rows pair one-to-one with the colors array, and a ColorStateList uses the first row that
        // matches, so the order matters.
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        // A negative attribute id matches when that state is absent, so this row means enabled and
        // not checked.
        states[1] = new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked};
        states[2] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        states[3] = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked};
        // Shared by all instances; each tint list is built against this same state array.
        ENABLED_CHECKED_STATES = states;
    }

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        // The context is wrapped with the default style before super, so the view is built on that
        // themed context.
        super(EmojiTextViewBase.wrapThemedContext(context, attributeSet, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attributeSet);
        // getContext returns the wrapped context passed to super, so every later lookup uses the
        // default style's theme.
        Context themedContext = this.getContext();
        int[] extraAttrs = new int[0];
        EmojiTextViewBase.checkTheme(themedContext, attributeSet, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        int[] attrs = StyleableAttrs.RADIO_BUTTON;
        EmojiTextViewBase.checkAttributes(themedContext, attributeSet, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton, extraAttrs);
        // Attributes are read with the same style attribute and style used to wrap the context.
        TypedArray typedArray = themedContext.obtainStyledAttributes(attributeSet, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Tint is set only when the attribute has a value. Any tint set here counts as explicit in
        // onAttachedToWindow, which then skips theme colors.
        if (typedArray.hasValue(0)) {
            this.setButtonTintList(ExtensionChecker.readColorStateList(themedContext, typedArray, 0));
        }
        if (typedArray.hasValue(1)) {
            // The ripple color goes to the background drawable, so it has effect only on a ripple
            // background.
            this.setRippleColor(ExtensionChecker.readColorStateList(themedContext, typedArray, 1));
        }
        // Defaults to false when the attribute is absent, so theme colors are opt-in.
        this.useMaterialThemeColors = typedArray.getBoolean(2, false);
        // Recycle only after the last read; the TypedArray must not be used afterwards.
        typedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once, so theme changes after the first call are not picked up.
        if (this.materialThemeColorsTintList != null) return this.materialThemeColorsTintList;
        // Colors resolve against this view's themed context, the one wrapped in the constructor.
        int activated = ConstructorWrapper.resolveColor(this, R.attr.colorControlActivated);
        int onSurface = ConstructorWrapper.resolveColor(this, R.attr.colorOnSurface);
        int surface = ConstructorWrapper.resolveColor(this, R.attr.colorSurface);
        int[] colors = new int[4];
        // Enabled and checked get the full activated color. Enabled and unchecked get onSurface at
        // 0.54 over surface, and both disabled rows get 0.38.
        colors[0] = ConstructorWrapper.blendColors(surface, activated, 1.0f);
        colors[1] = ConstructorWrapper.blendColors(surface, onSurface, 0.54f);
        colors[2] = ConstructorWrapper.blendColors(surface, onSurface, 0.38f);
        colors[3] = ConstructorWrapper.blendColors(surface, onSurface, 0.38f);
        // Rows of ENABLED_CHECKED_STATES and colors share indices; for instance colors[1] applies
        // to an enabled, unchecked button.
        this.materialThemeColorsTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        return this.materialThemeColorsTintList;
    }

    private void setRippleColor(ColorStateList colorStateList) {
        if (colorStateList == null) return;
        Drawable drawable = this.getBackground();
        // Only one DrawableWrapper layer is unwrapped. A null list, or a background that is not a
        // ripple, is ignored.
        if (drawable instanceof DrawableWrapper) {
            // A wrapper around a wrapper leaves a DrawableWrapper here, which then fails the
            // ripple check.
            drawable = ((DrawableWrapper) drawable).getDrawable();
        }
        if (!(drawable instanceof RippleDrawable)) return;
        ((RippleDrawable) drawable).setColor(colorStateList);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without the flag, attach keeps whatever tint construction set.
        if (!this.useMaterialThemeColors) return;
        // An explicit button tint, from XML or code, wins over theme colors on attach.
        if (this.getButtonTintList() != null) return;
        // Goes through the setter, so the flag is stored again and the cached list is built on the
        // first such attach.
        this.setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            // Replaces any existing tint, including one set from XML or code.
            this.setButtonTintList(this.getMaterialThemeColorsTintList());
            return;
        }
        // Turning theme colors off clears the tint entirely; a tint set from XML is not restored.
        this.setButtonTintList(null);
    }
}
