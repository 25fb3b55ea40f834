package unnamed;

import androidx.emoji2.text.flatbuffer.Table;

/** @noinspection ALL */
public final class MetadataList extends Table {
}
