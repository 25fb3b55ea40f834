/*
 * Holds a fixed source and two volatile fields, so writes from other threads are visible.
 */
package unnamed;

public final class ConfigHolder {
    public final FontRequestCache source;
    public volatile ViewHelper state;
    public volatile ActionCallback listener;

    public ConfigHolder(FontRequestCache source) {
        this.source = source;
    }
}
