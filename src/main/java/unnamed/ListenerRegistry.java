/*
 * Holds listeners in a copy-on-write set plus a volatile current host.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public volatile FragmentHost current;
}
