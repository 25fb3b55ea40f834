/*
 * Turns a menu item click into either a reflective call on a stored handler or a call to another
 * listener with a wrapped item; the two Object fields change type with the mode.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

/**
 * Forwards menu item clicks either to a reflected handler method (mode 0) or to a listener with the
 * item wrapped first (mode 1).
 */
public final class MenuItemClickAdapter implements MenuItem.OnMenuItemClickListener {
  public final int mode;
  public Object handlerMethod;
  public Object realHandler;

  public static final Class<?>[] PARAM_TYPES = new Class<?>[] {
    MenuItem.class
  };

  public MenuItemClickAdapter(ItemWrapper wrapper, MenuItem.OnMenuItemClickListener listener) {
    this.mode = 1;
    this.handlerMethod = wrapper;
    this.realHandler = listener;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    switch (mode) {
      case 0: {
        Object handler = realHandler;
        Method m = (Method) handlerMethod;
        try {
          // A handler that returns boolean supplies the result; any other return type counts as
          // handled and returns true.
          if (m.getReturnType() == Boolean.TYPE) {
            Boolean result = (Boolean) m.invoke(handler, new Object[] {item});
            return result.booleanValue();
          }
          m.invoke(handler, new Object[] {item});
          return true;
        } catch (Exception e) {
          // Reflection failures, including exceptions thrown by the handler itself, are rethrown
          // unchecked.
          throw new RuntimeException(e);
        }
      }
      default: {
        return ((MenuItem.OnMenuItemClickListener) realHandler).onMenuItemClick(((ItemWrapper) handlerMethod).wrap(item));
      }
    }
  }

  /**
   * Mode 0 leaves both fields null, so handlerMethod and realHandler must be set before the first
   * click.
   */
  public MenuItemClickAdapter() {
    this.mode = 0;
  }
}
