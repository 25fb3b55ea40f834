package unnamed;

/**
 * Empty subclass whose behaviour comes entirely from TableReader.
 */
public final class MetadataItem extends TableReader {

}
