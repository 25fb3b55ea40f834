/*
 * Adapts a TextView's emoji support, gating each call on Extension2.instance. When it is null,
 * transformation methods and filters pass through unchanged and enabling is skipped; otherwise
 * every call goes to the EmojiInputHelper built for the view.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class GuardedEmojiTextHelper extends EmojiTextViewBase {
    public final EmojiInputHelper helper;

    public GuardedEmojiTextHelper(TextView textView) {
        helper = new EmojiInputHelper(textView);
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (!(Extension2.instance != null)) {
            return transformationMethod;
        }
        return helper.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (!(Extension2.instance != null)) {
            return filters;
        }
        return helper.getFilters(filters);
    }

    @Override
    public final boolean isEnabled() {
        // This reads the flag directly with no instance check, so it also reflects values stored
        // while the instance was null.
        return helper.enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Unlike setEnabledInternal, this call drops the request entirely when there is no
        // instance.
        if (!(Extension2.instance != null)) {
            return;
        }
        helper.setEnabled(enabled);
    }

    @Override
    public final void setEnabledInternal(boolean enabled) {
        if (!(Extension2.instance != null)) {
            // With no instance, only the flag is recorded, so isEnabled still reports the
            // requested state.
            helper.enabled = enabled;
        } else {
            helper.setEnabledInternal(enabled);
        }
    }
}
