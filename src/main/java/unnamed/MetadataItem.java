package unnamed;

import androidx.emoji2.text.flatbuffer.Table;

/**
 * Empty subclass whose behaviour comes entirely from Table.
 */
public final class MetadataItem extends Table {

}
