/*
 * Abstract base whose subclasses supply a Random through obtainRandom.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends SerializableBase {
  public RandomSource() {
    super(0);
  }

  public abstract Random obtainRandom();
}
