package unnamed;

import java.nio.ByteBuffer;

/**
 * State machine for emoji sequence segmentation.
 */
public final class EmojiSequenceState {
    public final TrieNode root;
    public TrieNode current;
    /**
     * Starts at 1, and reset() returns it to 1.
     */
    public int state = 1;
    public int sequenceLength;
    public int lastCodePoint;
    public TrieNode previous;

    public EmojiSequenceState(TrieNode root) {
        this.root = root;
        this.current = root;
    }

    /**
     * Leaves lastCodePoint and previous untouched; only the walk position and length restart.
     */
    public final void reset() {
        state = 1;
        current = root;
        sequenceLength = 0;
    }

    public final boolean isEmojiPresentation() {
        // Flag stored in the metadata table, or a trailing variation selector U+FE0F.
        Emoji_ext ext = current.value.getMetadata();
        // A zero offset means the metadata lacks this field, so only the selector check decides.
        int offset = ext.offset(6);
        if (offset != 0 && ((ByteBuffer) ext.buffer).get(offset + ext.position) != 0) {
            return true;
        }
        return lastCodePoint == 0xfe0f;
    }
}
