/*
 * Pairs a view with a map of captured values and a list of listeners, with equality, hashing and a
 * text dump built over them.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
    public final ArrayList listeners = new ArrayList();
    public final HashMap values = new HashMap();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TransitionValues) {
            TransitionValues transitionValues = (TransitionValues) obj;
            // The view is compared by identity and the values by content; listeners are ignored,
            // so two instances that differ only in listeners are equal.
            if (this.view == transitionValues.view && this.values.equals(transitionValues.values)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same two parts as equals, with the view's hash multiplied by 31; a null view
        // throws NullPointerException here.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("    view = " + this.view + "\n");
        String concat = sb.toString().concat("    values:");
        HashMap hashMap = this.values;
        // Every key must be a String or this loop throws ClassCastException; entries come in
        // HashMap order, which is unspecified.
        for (String str2 : (Set<String>) hashMap.keySet()) {
            concat = concat + "    " + str2 + ": " + hashMap.get(str2) + "\n";
        }
        return concat;
    }
}
