/*
 * Wraps each submitted runnable in a new NamedThread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {

   @Override
   public final Thread newThread(Runnable r) {
      return new NamedThread(r);
   }
}
