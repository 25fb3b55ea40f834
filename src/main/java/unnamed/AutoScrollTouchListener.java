/*
 * Turns a touch near an edge of a DropDownListView into a signed auto-scroll speed for each axis.
 * onTouch passes the touch position to computeAmount, which uses edgeValue to work out how deep
 * the touch sits inside the start or end edge band, then shapes and clamps that depth into pixels
 * per millisecond. The two speeds are stored in scrollState, and canScroll checks whether the list
 * can move that way. An AutoScrollRunnable is then started, delayed by the tap timeout on the
 * first start. The down, started, animating and scheduled flags carry this state between touch
 * events.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

/**
 * Edge-triggered auto-scroll for a DropDownListView: a touch inside the outer 20% of the view's
 * size on an axis produces a signed speed in pixels per millisecond.
 */
public final class AutoScrollTouchListener implements View.OnTouchListener {
    /**
     * Read once from ViewConfiguration when the class loads; the constructor copies it into
     * tapTimeout.
     */
    public static final int TAP_TIMEOUT;
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final int AUTO_SCROLL_EDGE_TYPE_INSIDE = 0;
    private static final int AUTO_SCROLL_EDGE_TYPE_INSIDE_EXTEND = 1;
    private static final int AUTO_SCROLL_EDGE_TYPE_OUTSIDE = 2;
    private static final float MAXIMUM_EDGE = Float.MAX_VALUE;
    private static final int[] MAXIMUM_VELOCITY_DIP = {1575, 1575};
    private static final int MINIMUM_VELOCITY = 315;
    /**
     * Fraction of the view's size on each axis that forms an edge band; the constructor sets 0.2.
     */
    public final float[] relativeEdges = {0f, 0f};
    /**
     * Upper limit in pixels on an edge band's width, so a very large view can't get an oversized
     * band.
     */
    public final float[] maximumEdges = {MAXIMUM_EDGE, MAXIMUM_EDGE};

    public final ScrollState scrollState = new ScrollState();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    /**
     * Fraction of the list's own size scrolled per millisecond at full strength; 0.001 on a 1000
     * px list gives 1 px/ms.
     */
    public final float[] relativeValues = {0f, 0f};
    public final float[] minimumVelocity = {0f, 0f};
    public final float[] maximumVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};

    public final DropDownListView listView;
    public final DropDownListView scrollableView;
    public boolean down;
    public boolean scheduled;
    public boolean animating;
    public boolean started;
    public final int edgeType;
    public final int tapTimeout;
    public AutoScrollRunnable runnable;
    public boolean enabled;

    static {
        TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    }

    public AutoScrollTouchListener(DropDownListView view) {
        scrollState.startTime = Long.MIN_VALUE;
        scrollState.lastTime = -1L;
        scrollState.baseTime = 0L;
        listView = view;

        // The dip limits are converted to pixels and divided by 1000 to get px/ms; at density 2,
        // 1575 dip gives (int)(3150.5) = 3150 px/s, or 3.15 px/ms.
        float density = Resources.getSystem().getDisplayMetrics().density;

        float maxVelocityX = (int) (MAXIMUM_VELOCITY_DIP[0] * density + 0.5f) / 1000f;
        maximumVelocity[HORIZONTAL] = maxVelocityX;

        float maxVelocityY = (int) (MAXIMUM_VELOCITY_DIP[1] * density + 0.5f) / 1000f;
        maximumVelocity[VERTICAL] = maxVelocityY;

        float minVelocityX = (int) (MINIMUM_VELOCITY * density + 0.5f) / 1000f;
        minimumVelocity[HORIZONTAL] = minVelocityX;

        float minVelocityY = (int) (MINIMUM_VELOCITY * density + 0.5f) / 1000f;
        minimumVelocity[VERTICAL] = minVelocityY;

        edgeType = AUTO_SCROLL_EDGE_TYPE_INSIDE_EXTEND;
        maximumEdges[HORIZONTAL] = Float.MAX_VALUE;
        maximumEdges[VERTICAL] = Float.MAX_VALUE;
        relativeEdges[HORIZONTAL] = 0.2f;
        relativeEdges[VERTICAL] = 0.2f;
        relativeValues[HORIZONTAL] = 0.001f;
        relativeValues[VERTICAL] = 0.001f;
        tapTimeout = TAP_TIMEOUT;
        scrollState.rampUpMs = 500;
        scrollState.maxDurationMs = 500;
        scrollableView = listView;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    public float computeAmount(int direction, float pos, float totalSpace, float totalInternal) {
        // The band is 20% of the view's size, capped by maximumEdges; on a 1000 px view it is 200
        // px.
        float edge = clamp(relativeEdges[direction] * totalSpace, 0f, maximumEdges[direction]);
        float innerStart = edgeValue(pos, edge);
        float innerEnd = edgeValue(totalSpace - pos, edge);
        // Depth in the start band counts as negative and depth in the end band as positive, so the
        // sign gives the direction.
        float innerAmount = innerEnd - innerStart;
        float normalized = 0f;

        // Worked example at density 1: pos 50 on 1000 px gives innerStart 0.75 and innerAmount
        // -0.75. AccelerateInterpolator squares this to 0.5625. With relVel 1, clamping to [0.315,
        // 1.575] keeps 0.5625, so the result is -0.5625.
        if (innerAmount < 0) {
            normalized = -interpolator.getInterpolation(-innerAmount);
            normalized = clamp(normalized, -1f, 1f);
        } else if (innerAmount > 0) {
            normalized = interpolator.getInterpolation(innerAmount);
            normalized = clamp(normalized, -1f, 1f);
        }

        if (normalized == 0f) {
            return 0f;
        } else {
            float relValue = relativeValues[direction];
            float minVel = minimumVelocity[direction];
            float maxVel = maximumVelocity[direction];
            float relVel = relValue * totalInternal;
            if (normalized > 0f) {
                // Any nonzero strength is raised to at least the minimum speed, so a touch just
                // inside a band still scrolls.
                return clamp(normalized * relVel, minVel, maxVel);
            } else {
                return -clamp(-normalized * relVel, minVel, maxVel);
            }
        }
    }

    /**
     * Returns how deep pos is inside an edge band, from 0 to 1. A zero-width band or a touch
     * outside every band gives 0.
     */
    public float edgeValue(float pos, float edge) {
        if (edge != 0f) {
            switch (edgeType) {
                case AUTO_SCROLL_EDGE_TYPE_INSIDE:
                case AUTO_SCROLL_EDGE_TYPE_INSIDE_EXTEND:
                    if (pos < edge) {
                        if (pos >= 0f) {
                            // Depth falls linearly from 1 at the view's border to 0 at the band's
                            // inner end.
                            return 1f - pos / edge;
                        }
                        // A touch past the border (negative pos) keeps full strength only while a
                        // scroll is already animating, and only in the extend mode.
                        if (animating && edgeType == AUTO_SCROLL_EDGE_TYPE_INSIDE_EXTEND) {
                            return 1f;
                        }
                    }
                    break;
                case AUTO_SCROLL_EDGE_TYPE_OUTSIDE:
                    if (pos < 0f) {
                        // In outside mode, strength grows with distance beyond the border and is
                        // not capped at 1 here.
                        return pos / -edge;
                    }
                    break;
            }
        }
        return 0f;
    }

    public void updateScroll() {
        if (scheduled) {
            animating = false;
            return;
        }

        long now = AnimationUtils.currentAnimationTimeMillis();
        int elapsed = (int) (now - scrollState.startTime);
        if (elapsed > scrollState.maxDurationMs) {
            elapsed = scrollState.maxDurationMs;
        } else if (elapsed < 0) {
            elapsed = 0;
        }
        scrollState.elapsed = elapsed;
        float delta = scrollState.computeScrollDelta(now);
        scrollState.scrollValue = delta;
        scrollState.lastTime = now;
    }

    public boolean canScroll() {
        // Sign of the vertical scroll amount: 1 down, -1 up, 0 none
        int vDir = (int) (scrollState.dy / Math.abs(scrollState.dy));
        Math.abs(scrollState.dx);

        if (vDir != 0) {
            DropDownListView view = scrollableView;
            int count = view.getCount();
            if (count == 0) {
                return false;
            }

            int children = view.getChildCount();

            int firstPos = view.getFirstVisiblePosition();
            if (vDir > 0) {
                // Scrolling down is possible while items exist after the last visible one, or
                // while the last child sticks out below the list's bottom.
                return firstPos + children < count || view.getChildAt(children - 1).getBottom() > view.getHeight();
            }
            if (vDir < 0) {
                // Scrolling up is possible while items sit before the first visible one, or while
                // the first child is cut off above the top.
                return firstPos > 0 || view.getChildAt(0).getTop() < 0;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every path returns false, so the touch event is never consumed and still reaches the
        // list.
        if (!enabled) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateScroll();
                return false;
            case MotionEvent.ACTION_DOWN:
                // DOWN resets started and then falls through to MOVE, so the press position is
                // evaluated at once.
                down = true;
                started = false;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float width = v.getWidth();
                // The position is measured in v's size, but the speed scales with the list's own
                // size.
                float dx = computeAmount(HORIZONTAL, x, width, listView.getWidth());
                float height = v.getHeight();
                float dy = computeAmount(VERTICAL, y, height, listView.getHeight());

                scrollState.dx = dx;
                scrollState.dy = dy;
                if (!animating && canScroll()) {
                    if (runnable == null) {
                        runnable = new AutoScrollRunnable(0, this);
                    }
                    animating = true;
                    scheduled = true;
                    // Only the first start after a press waits the tap timeout, so a plain tap
                    // doesn't scroll. Later starts in the same gesture run at once.
                    if (started || tapTimeout <= 0) {
                        runnable.run();
                    } else {
                        listView.postOnAnimationDelayed(runnable, tapTimeout);
                    }
                    started = true;
                }
        }
        return false;
    }
}
