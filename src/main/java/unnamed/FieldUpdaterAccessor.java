/*
 * Carries out the atomic operations of AtomicAccessor on StateHolder and WaiterNode objects
 * through five reflective field updaters passed to the constructor. The three compare-and-set
 * methods loop until they succeed or the field holds something other than expect. The two lazy
 * setters make ordered writes that are cheaper than volatile stores.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaterAccessor extends AtomicAccessor {
   public final AtomicReferenceFieldUpdater threadUpdater;
   public final AtomicReferenceFieldUpdater nextUpdater;
   public final AtomicReferenceFieldUpdater waitersUpdater;
   public final AtomicReferenceFieldUpdater listenersUpdater;
   public final AtomicReferenceFieldUpdater valueUpdater;

   @Override
   public final boolean casWaiters(StateHolder state, WaiterNode expect, WaiterNode update) {
      // Retries only while the field still equals expect. A false result therefore means another
      // reference was seen in the field.
      do {
         if (waitersUpdater.compareAndSet(state, expect, update)) { return true; }
      } while (waitersUpdater.get(state) == expect);
      return false;
   }

   @Override
   public final boolean casListeners(StateHolder state, AsyncState expect) {
      do {
         // There is no update parameter. A successful swap always stores AsyncState.EMPTY.
         if (listenersUpdater.compareAndSet(state, expect, AsyncState.EMPTY)) { return true; }
      } while (listenersUpdater.get(state) == expect);
      return false;
   }

   @Override
   public final boolean casValue(StateHolder state, Object expect, Object update) {
      do {
         if (valueUpdater.compareAndSet(state, expect, update)) { return true; }
      } while (valueUpdater.get(state) == expect);
      return false;
   }

   @Override
   public final void lazySetNext(WaiterNode waiter, WaiterNode newValue) {
      // lazySet orders this write after earlier writes, but other threads may briefly go on
      // reading the old next link.
      nextUpdater.lazySet(waiter, newValue);
   }

   @Override
   public final void lazySetThread(WaiterNode waiter, Thread newValue) {
      // Same ordering as lazySetNext, applied to the waiter's thread field.
      threadUpdater.lazySet(waiter, newValue);
   }

   public FieldUpdaterAccessor(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
      super(0);
      this.threadUpdater = threadUpdater;
      this.nextUpdater = nextUpdater;
      this.waitersUpdater = waitersUpdater;
      this.listenersUpdater = listenersUpdater;
      this.valueUpdater = valueUpdater;
   }
}
