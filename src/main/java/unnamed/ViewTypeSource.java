package unnamed;

/**
 * A callback that also reports an integer view type.
 */
public interface ViewTypeSource extends BaseCallback {
    int getViewType();
}
