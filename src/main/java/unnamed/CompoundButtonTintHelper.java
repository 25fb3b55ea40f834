/*
 * Applies a tint list and tint mode to the button drawable of a CompoundButton or to the check
 * mark of a TintableCheckedTextView, and reads the button drawable and its tint from XML
 * attributes. Each apply method copies the drawable with mutate, tints only what its has-flags
 * enable, and sets the copy back on the view. loadFromAttributes writes to the view directly and
 * leaves the stored tint fields untouched.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CompoundButtonTintHelper {
    public ColorStateList buttonTintList;
    public PorterDuff.Mode buttonTintMode;
    public boolean hasButtonTintList;
    public boolean hasButtonTintMode;
    public boolean hasSetTint;
    /**
     * Declared as TextView, but each method casts it: the apply methods need a CompoundButton or a
     * TintableCheckedTextView, and a view of another type fails with ClassCastException.
     */
    public final TextView view;

    public CompoundButtonTintHelper(final TextView view) {
        this.buttonTintList = null;
        this.buttonTintMode = null;
        this.hasButtonTintList = false;
        this.hasButtonTintMode = false;
        this.view = view;
    }

    public void applyButtonTint() {
        final CompoundButton compoundButton = (CompoundButton) this.view;
        final Drawable buttonDrawable = compoundButton.getButtonDrawable();
        // Nothing happens without a drawable or while both has-flags are false, so a null tint
        // list is only applied when hasButtonTintList says so.
        if (buttonDrawable != null && (this.hasButtonTintList || this.hasButtonTintMode)) {
            // mutate gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            final Drawable mutate = buttonDrawable.mutate();
            if (this.hasButtonTintList) {
                mutate.setTintList(this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                mutate.setTintMode(this.buttonTintMode);
            }
            // Copies the view's current drawable state onto the tinted copy, so a checked button
            // still draws as checked.
            if (mutate.isStateful()) {
                mutate.setState(compoundButton.getDrawableState());
            }
            compoundButton.setButtonDrawable(mutate);
        }
    }

    public void applyCheckMarkTint() {
        final TintableCheckedTextView checkedTextView = (TintableCheckedTextView) this.view;
        final Drawable checkMarkDrawable = checkedTextView.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (this.hasButtonTintList || this.hasButtonTintMode)) {
            final Drawable mutate = checkMarkDrawable.mutate();
            if (this.hasButtonTintList) {
                mutate.setTintList(this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                mutate.setTintMode(this.buttonTintMode);
            }
            if (mutate.isStateful()) {
                mutate.setState(checkedTextView.getDrawableState());
            }
            checkedTextView.setCheckMarkDrawable(mutate);
        }
    }

    public void loadFromAttributes(final AttributeSet set, final int defStyleAttr) {
        final CompoundButton compoundButton = (CompoundButton) this.view;
        final Context context = compoundButton.getContext();
        final int[] attrs = ThemeAttrs.COMPOUND_BUTTON;
        final ViewHelper obtain = ViewHelper.obtain(context, set, attrs, defStyleAttr);
        final TypedArray source = (TypedArray) obtain.source;
        ViewCompat.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), attrs, set, (TypedArray) obtain.source, defStyleAttr);
        try {
            l1 : {
                // Index 1 wins over index 0. If index 1 is absent, resolves to 0, or names a
                // resource that is not found, the code falls through to index 0.
                if (source.hasValue(1)) {
                    final int resourceId = source.getResourceId(1, 0);
                    if (resourceId != 0) {
                        try {
                            compoundButton.setButtonDrawable(AtomicHelper.getDrawable(compoundButton.getContext(), resourceId));
                            break l1;
                        }
                        catch (final Resources.NotFoundException ex) {}
                    }
                }
                if (source.hasValue(0)) {
                    final int resourceId2 = source.getResourceId(0, 0);
                    if (resourceId2 != 0) {
                        compoundButton.setButtonDrawable(AtomicHelper.getDrawable(compoundButton.getContext(), resourceId2));
                    }
                }
            }
            if (source.hasValue(2)) {
                compoundButton.setButtonTintList(obtain.getColorStateList(2));
            }
            if (source.hasValue(3)) {
                compoundButton.setButtonTintMode(DrawableUtils.parseTintMode(source.getInt(3, -1), null));
            }
        }
        finally {
            // Runs even when a lookup throws, so the typed array is always recycled.
            obtain.recycleAttributes();
        }
    }
}
