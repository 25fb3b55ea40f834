package unnamed;

/** @noinspection ALL */
public final class PlaceholderView2 extends TableReader {
}
