/*
 * Mutable holder for a width, a height and two flags.
 */
package unnamed;

public final class SizeState {
   public int width;
   public int height;
   public boolean enabled;
   public boolean dirty;
}
