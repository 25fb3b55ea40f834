/*
 * Returns the calling thread's ThreadLocalRandom each time a Random is requested.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider
extends RandomSource {
    @Override
    public final Random obtainRandom() {
        return ThreadLocalRandom.current();
    }
}
