package unnamed;

/** @noinspection ALL */
public final class MetadataList extends TableReader {
}
