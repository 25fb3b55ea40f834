/*
 * Scales a NavigationView to follow back-gesture progress, anchored to the edge its gravity
 * resolves to. The constructor reads three motion-duration theme attributes and three pixel limits
 * from resources. applyBackProgress eases the progress and turns those limits into scale fractions
 * of the view's current size. It scales the container from its anchored edge and then
 * counter-scales each child, so the children keep equal horizontal and vertical scale.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.R;

public final class NavigationBackAnimator {

    public final NavigationView navigationView;
    /**
     * The control points (0.1, 0.1) and (0, 1) make the scale change quickly early in the gesture
     * and settle toward the end.
     */
    public final PathInterpolator interpolator = new PathInterpolator(0.1f, 0.1f, 0f, 1f);
    public final int durationMedium;
    public final int durationShort3;
    public final int durationShort2;

    public BackCallbackHolder backCallback;

    public final float maxScaleXShrinkDistance;
    public final float maxScaleXGrowDistance;
    public final float maxScaleYDistance;

    public NavigationBackAnimator(NavigationView backCallbackHolder) {
        this.navigationView = backCallbackHolder;

        Context context = backCallbackHolder.getContext();
        durationMedium = EmojiTextViewBase.getThemeInt(context,
                R.attr.motionDurationMedium2,
                300);

        durationShort3 = EmojiTextViewBase.getThemeInt(context,
                R.attr.motionDurationShort3,
                150);

        durationShort2 = EmojiTextViewBase.getThemeInt(context,
                R.attr.motionDurationShort2,
                100);

        Resources resources = backCallbackHolder.getResources();
        // These are pixel distances. applyBackProgress divides them by the container's width or
        // height to get scale fractions.
        maxScaleXShrinkDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        maxScaleXGrowDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    public final void applyBackProgress(float progress, boolean backEdgeLeft, int gravity) {
        int newProgress = 0;

        float interpolatedProgress = interpolator.getInterpolation(progress);
        NavigationView backEventCompat = this.navigationView;
        // Resolves relative START or END gravity against the layout direction. In right-to-left
        // layouts START becomes RIGHT, so backEdge reflects the side the view is actually on.
        int absoluteContainersEdge = Gravity.getAbsoluteGravity(gravity, backEventCompat.getLayoutDirection());

        boolean backEdge = (absoluteContainersEdge & Gravity.LEFT) == Gravity.LEFT;
        // When the gesture edge matches the anchored side the container grows in X; otherwise it
        // shrinks.
        boolean toRightAnimation = backEdgeLeft == backEdge;

        int containersWidth = backEventCompat.getWidth();
        int containersHeight = backEventCompat.getHeight();

        if (!(containersWidth <= 0.0f) && !(containersHeight <= 0.0f)) {

            // For example, a 24px shrink limit on a 300px-wide container gives 0.08, so full
            // progress yields scaleX 0.92.
            float scaleXDistance = maxScaleXShrinkDistance / containersWidth;
            float scaleXGrowDistance = maxScaleXGrowDistance / containersWidth;
            float scaleYDistance = maxScaleYDistance / containersHeight;

            // The pivot sits on the anchored edge, so that edge stays in place while the opposite
            // edge moves.
            backEventCompat.setPivotX(backEdge ? 0f : containersWidth);

            float scaleXValue = toRightAnimation ? scaleXGrowDistance : -scaleXDistance;
            float scaleXDelta = LerpUtils.lerp(0f, scaleXValue, interpolatedProgress);
            float scaleX = 1f + scaleXDelta;
            float scaleY = 1f - LerpUtils.lerp(0f, scaleYDistance, interpolatedProgress);

            if (Float.isNaN(scaleX) || Float.isNaN(scaleY)) return;

            backEventCompat.setScaleX(scaleX);
            backEventCompat.setScaleY(scaleY);

            int childCount = backEventCompat.getChildCount();
            while (newProgress < childCount) {
                View child = backEventCompat.getChildAt(newProgress);

                float progressValue;
                if (backEdge) {
                    // In child coordinates, containersWidth minus child.left is the container's
                    // right edge; the other branch uses the container's left edge. pivotY is the
                    // container's top in child coordinates.
                    progressValue = child.getWidth() + (containersWidth - child.getRight());
                } else {
                    progressValue = -child.getLeft();
                }

                child.setPivotX(progressValue);
                child.setPivotY(-child.getTop());

                // When the container grows, children take 1 - delta to roughly cancel it; for
                // delta 0.05 that is 0.95 against 1.05. When the container shrinks, children keep
                // a width scale of 1.
                float widthScale = 1f;
                if (toRightAnimation) {
                    widthScale = 1f - scaleXDelta;
                }

                // Multiplying by the parent's scaleY makes the child's combined vertical scale
                // scaleX * widthScale, the same as its horizontal scale. For example, scaleX 0.92
                // and scaleY 0.96 give 0.958 here, and 0.958 * 0.96 = 0.92.
                float containerHeightScale = scaleY != 0f ? scaleX / scaleY * widthScale : 1f;

                if (!Float.isNaN(widthScale) && !Float.isNaN(containerHeightScale)) {
                    child.setScaleX(widthScale);
                    child.setScaleY(containerHeightScale);
                }

                newProgress++;
            }
        }
    }
}
