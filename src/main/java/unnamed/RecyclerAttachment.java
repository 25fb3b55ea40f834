/*
 * Base for objects that attach themselves to a RecyclerView through attachTo.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerAttachment {
    public abstract void attachTo(RecyclerView mRecyclerView);
}
