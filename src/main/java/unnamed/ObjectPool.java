/*
 * For the int constructor, a fixed-capacity stack of reusable objects. acquire pops the most
 * recently released instance, or returns null when the pool is empty. release pushes an instance
 * unless it is already pooled; when the pool is full, the instance is simply not kept. The other
 * two constructors store a List in pool instead, with size 1 over a single-null list or size 0
 * over the given list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class ObjectPool {

    public int size;
    public final Object pool;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            InsetsType.throwIllegalArgument("The max pool size must be > 0");
        }
        this.pool = new Object[maxPoolSize];
    }

    public Object acquire() {
        Object[] items = (Object[]) pool;
        int count = size;
        if (count > 0) {
            int lastPooledIndex = count - 1;
            Object instance = items[lastPooledIndex];
            // The slot is cleared so the pool holds no reference to an object it has handed out.
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    public void release(Object instance) {
        Object[] items = (Object[]) pool;
        // The duplicate check compares by identity over the pooled entries. A duplicate is logged
        // and not added.
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                Logger.e("Already in the pool!");
                return;
            }
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
        }
    }

    public ObjectPool() {
        this.size = 1;
        this.pool = Collections.singletonList(null);
    }

    public ObjectPool(ArrayList patchedActions) {
        this.size = 0;
        this.pool = patchedActions;
    }
}
