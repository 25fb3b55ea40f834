/*
 * Trie node keyed by the ints from SpanInfo.keyAt. The SpanInfo is stored on the node reached by
 * its last key. insert finds or creates a child for each key from start through numSurrogatePairs
 * inclusive, recursing one level per key.
 */
package unnamed;

import android.util.SparseArray;

public final class TrieNode {

    public final SparseArray children;
    public SpanInfo value;

    public TrieNode(int capacity) {
        this.children = new SparseArray(capacity);
    }

    public final void insert(SpanInfo spanInfo, int start, int numSurrogatePairs) {
        int codePoint = spanInfo.keyAt(start);
        SparseArray children = this.children;
        TrieNode childNode = children  == null ? (TrieNode) null : (TrieNode) children.get(codePoint);
        if (childNode == null) {
            childNode = new TrieNode(1);
            children.put(spanInfo.keyAt(start), childNode);
        }
        // Example: with start 0 and numSurrogatePairs 1, keys 0 and 1 are both inserted, so the
        // value lands two levels below the node insert was first called on.
        if (numSurrogatePairs > start) {
            childNode.insert(spanInfo, start + 1, numSurrogatePairs);
        } else {
            childNode.value = spanInfo;
        }
    }
}
