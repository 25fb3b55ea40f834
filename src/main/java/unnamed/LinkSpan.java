/*
 * Makes a span of preview text look and act like a link. It draws in a fixed blue with an
 * underline and, on click, passes its URL to PreviewActivity.navigateTo. Both switch branches do
 * the same thing, so the style value has no effect on drawing or clicking.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalredex.vegacoder.PreviewActivity;

public final class LinkSpan extends ClickableSpan {
    public final int style;
    public final PreviewActivity activity;
    public final String url;

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        switch (this.style) {
            case 0:
                PreviewActivity.navigateTo(this.activity, this.url);
                return;
            default:
                PreviewActivity.navigateTo(this.activity, this.url);
                return;
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        switch (this.style) {
            case 0:
                // super runs first, so the color and underline set next replace the link styling
                // that ClickableSpan applies by default.
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#61AFEF"));
                textPaint.setUnderlineText(true);
                return;
            default:
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#61AFEF"));
                textPaint.setUnderlineText(true);
                return;
        }
    }

    public LinkSpan(PreviewActivity activity, String url, int style) {
        this.style = style;
        this.activity = activity;
        this.url = url;
    }
}
