/*
 * Copies an iterable's elements into a list, in iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtilsKt extends CollectionsBase {
  public static List collectToList(Elements source) {
    Iterator it = source.iterator();
    // Zero elements return the shared empty list and one element a list from singletonList; only
    // two or more allocate an ArrayList.
    if (!it.hasNext()) return EmptyLists.EMPTY;
    Object element = it.next();
    if (!it.hasNext()) return ConstructorWrapper.singletonList(element);
    ArrayList list = new ArrayList();
    list.add(element);
    while (it.hasNext()) {
      element = it.next();
      list.add(element);
    }
    return list;
  }
}
