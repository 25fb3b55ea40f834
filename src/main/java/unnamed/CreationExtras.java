/*
 * Abstract base holding an insertion-ordered map that subclasses fill with extras.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class CreationExtras {
    public final LinkedHashMap extras = new LinkedHashMap();
}
