/*
 * Bridges a RecyclerView to an ItemMoveAnimator. Appearing and disappearing items are either
 * queued as fades or started as moves, and the view is called when an animation is pending.
 * Removing a child notifies the adapter first.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An animation controller for recycler view animations
 */
public final class RecyclerViewAnimatorBridge {
    public final RecyclerView recyclerView;

    public RecyclerViewAnimatorBridge(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void animateAppearance(final RecyclerView.ViewHolder viewHolder,
                                  final ItemPosition preInfo, final ItemPosition postInfo) {
        // The holder is kept out of recycling while it animates.
        viewHolder.setIsRecyclable(false);
        final RecyclerView recyclerView = this.recyclerView;
        final ItemMoveAnimator itemAnimator = (ItemMoveAnimator) recyclerView.L;
        boolean hasPending = false;
        // When preInfo is null, postInfo is never read; otherwise postInfo must be non-null. A
        // holder with no earlier position, or with the same left and top, is faded in from alpha
        // 0.
        if (preInfo == null ||
                (preInfo.left == postInfo.left && preInfo.top == postInfo.top)) {
            // no previous position or no movement: fade the item in
            itemAnimator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0.0f);
            itemAnimator.pendingAdditions.add(viewHolder);
            hasPending = true;
        } else {
            hasPending = itemAnimator.animateMove(viewHolder, preInfo.left, preInfo.top,
                    postInfo.left, postInfo.top);
        }
        if (hasPending) {
            recyclerView.R();
        }
    }

    public void animateDisappearance(final RecyclerView.ViewHolder viewHolder,
                                     ItemPosition preInfo, final ItemPosition postInfo) {
        final RecyclerView recyclerView = this.recyclerView;
        recyclerView.c.k(viewHolder);
        recyclerView.f(viewHolder);
        viewHolder.setIsRecyclable(false);
        final ItemMoveAnimator itemAnimator = (ItemMoveAnimator) recyclerView.L;
        // preInfo must be non-null; a null postInfo means the view's current left and top are the
        // target.
        final int fromX = preInfo.left;
        final int fromY = preInfo.top;
        final View view = viewHolder.itemView;
        final int toX = postInfo == null ? view.getLeft() : postInfo.left;
        final int toY = postInfo == null ? view.getTop() : postInfo.top;
        boolean hasPending = false;
        if (viewHolder.isRemoved() || (fromX == toX && fromY == toY)) {
            itemAnimator.resetAnimation(viewHolder);
            itemAnimator.pendingRemovals.add(viewHolder);
            hasPending = true;
        } else {
            // The view is laid out at the target first, then animated from the old spot. A move
            // from (0, 100) to (0, 200) places it at top 200 and animates from 100.
            view.layout(toX, toY, toX + view.getWidth(), toY + view.getHeight());
            hasPending = itemAnimator.animateMove(viewHolder, fromX, fromY, toX, toY);
        }
        if (hasPending) {
            recyclerView.R();
        }
    }

    public void removeChildAt(int index) {
        RecyclerView recyclerView = this.recyclerView;
        final View child = recyclerView.getChildAt(index);
        if (child != null) {
            final RecyclerView.ViewHolder vh = RecyclerView.H(child);
            final RecyclerView.Adapter mAdapter = recyclerView.m;
            // The adapter is told of the detach only when both it and the holder exist; the child
            // is removed even when getChildAt returned null.
            if (mAdapter != null && vh != null) {
                mAdapter.onViewDetachedFromWindow(vh);
            }
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }
}
