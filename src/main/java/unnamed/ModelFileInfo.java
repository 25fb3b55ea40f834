/*
 * Immutable pair of a repository file path and its byte size, both fixed at construction.
 */
package unnamed;

/**
 * One file of a model repository: its path inside the repository and its size in bytes (0 when
 * unknown).
 */
public final class ModelFileInfo {
    public final String name;
    public final long size;

    public ModelFileInfo(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
