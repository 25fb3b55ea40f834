/*
 * Groups unrelated helpers that keep all their state in two untyped slots, primary and secondary,
 * plus a kind code set by the constructor. Each constructor decides what the slots hold, and each
 * method casts them back to the types it expects. A method therefore works only on an instance
 * built by the matching constructor; any other pairing fails with ClassCastException or
 * NullPointerException. The helpers cover fragment lifecycle forwarding, an int slot array with
 * position markers, pooled view-holder records keyed by PRE and POST bits, progress drawable
 * rebuilding, edit text enabling and wrapping, action mode callbacks, and gradient stops.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.R;
import com.jalredex.vegacoder.extensions.Extension;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Library roles that the shrunk build merged into ThemeManager, moved here unchanged (fragment
 * lifecycle dispatch, recyclerview span and view-info caches, appcompat progress-bar and emoji
 * edit-text helpers, core gradient stops and font callback, kotlinx flow). The real libraries
 * play these roles. This file stays outside the build (the pom excludes
 * unnamed/*LibraryRoles.java) and is never compiled.
 */
class ThemeManagerLibraryRoles {
    /**
     * Public and mutable even though the reference is final: writing into an element changes what
     * every later loadFromAttributes call reads.
     */
    public static final int[] progressAttributes = new int[] {
            android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};

    /**
     * Forwards to the parent fragment's manager first, always passing true whatever z is, and then
     * looks at the listener list. Only the first entry of the list is examined.
     */
    public void dispatchActivityCreated(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchActivityCreated(true);
        }
        // A copy-on-write iterator sees the list as it stood when iterator() was called.
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                // Both branches throw NullPointerException, so a null first entry always ends the
                // dispatch with an exception.
                if (z) throw null;
                throw null;
            }
            // A non-null first entry is handed to Logger.unexpected, and the rest of the list is
            // never visited.
            Logger.unexpected();
        }
    }

    /**
     * Follows the same order as every dispatch method here: the parent manager first, then the
     * first listener entry.
     */
    public void dispatchAttach(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchAttach(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    /**
     * One of only two dispatch methods that begin with a getClass null check on the manager's u
     * field. A null there throws NullPointerException before the parent is reached.
     */
    public void dispatchCreate(boolean z) {
        FragmentManager host = (FragmentManager) this.secondary;
        host.u.getClass();
        Fragment parent = host.w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchCreate(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchDestroy(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchDestroy(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchDestroyView(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchDestroyView(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchDetach(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchDetach(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchPause(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchPause(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchPreCreate(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchPreCreate(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchRestoreState(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchRestoreState(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchResume(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchResume(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchSaveState(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchSaveState(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchStart(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchStart(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    /**
     * Like dispatchCreate, starts with the getClass null check that dispatchStop's siblings lack.
     */
    public void dispatchStop(boolean z) {
        FragmentManager host = (FragmentManager) this.secondary;
        host.u.getClass();
        Fragment parent = host.w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchStop(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchViewCreated(boolean z) {
        Fragment parent = ((FragmentManager) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchViewCreated(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    /**
     * Empty slots hold -1. The first array gets max(capacity, 10) + 1 slots, so capacity 3 gives
     * 11. Later growth doubles until the length exceeds capacity: length 11 with capacity 30 goes
     * to 22, then 44. Old values are copied and the new tail is filled with -1.
     */
    public void ensureCapacity(int capacity) {
        // The array is created only here, so insertGap and removeRange do nothing until this
        // method has run once.
        if (secondary == null) {
            secondary = new int[Math.max(capacity, 10) + 1];
            Arrays.fill((int[])secondary, -1);
            return;
        } else {
            int[] old = (int[]) secondary;
            // A capacity equal to the length also grows the array, because index capacity must be
            // valid afterwards: length 11 with capacity 11 gives 22.
            if (capacity >= old.length) {
                int n = old.length;
                while (n <= capacity) {
                    n *= 2;
                }
                int[] t = new int[n];
                // secondary is pointed at the new array inside the call while the copy still reads
                // from old, so no value is lost.
                System.arraycopy(old, 0, (secondary = t), 0, old.length);
                // Only the new tail is filled; the copied slots keep their values.
                Arrays.fill((int[])secondary, old.length, ((int[])secondary).length, -1);
            }
            return;
        }
    }

    /**
     * Opens gapSize empty (-1) slots at gapStart and moves markers at or after gapStart right by
     * gapSize. Values pushed past the array end are lost: with length 11, gapStart 2 and gapSize
     * 3, slots 2 to 7 move to 5 to 10 and the old slots 8 to 10 disappear. Does nothing before the
     * array exists or when gapStart is past its end.
     */
    public void insertGap(int gapStart, int gapSize) {
        if (secondary == null || gapStart >= (((int[])secondary)).length) {
            return;
        }
        int requiredCapacity = gapStart + gapSize;
        // The array grows only when gapStart + gapSize reaches the current length, and the copy
        // below uses the grown length. With length 11, gapStart 9 and gapSize 5, the array grows
        // to 22 and 8 slots are copied from 9 to 14.
        ensureCapacity(requiredCapacity);
        System.arraycopy(secondary, gapStart, secondary, requiredCapacity, (((int[])secondary)).length - gapStart - gapSize);
        // Clearing comes after the copy, because the copy leaves the old values in slots gapStart
        // to requiredCapacity - 1.
        Arrays.fill(((int[])secondary), gapStart, requiredCapacity, -1);
        if (primary != null) {
            for (int i = ((ArrayList)primary).size() - 1; i >= 0; i--) {
                RangeMarker marker = (RangeMarker) ((ArrayList)primary).get(i);
                // A marker exactly at gapStart moves too: a marker at 2 with gapStart 2 and
                // gapSize 3 ends at 5.
                if (marker.position >= gapStart) {
                    marker.position += gapSize;
                }
            }
        }
    }

    /**
     * The second argument acts as a count, not an end index. With start 2 and end 3, slots 2 to 4
     * are dropped, slot 5 onward moves down to 2, and the last three slots are refilled with -1.
     * Markers inside the removed span are deleted and later ones move down by the count.
     */
    public void removeRange(int start, int end) {
        if (secondary == null || start >= (((int[])secondary)).length) {
            return;
        }
        int to = start + end;
        // The array grows only when start + end reaches the length. With length 11, start 9 and
        // end 2, to is 11, the array becomes 22, and 11 slots shift down from 11 to 9.
        ensureCapacity(to);
        System.arraycopy(secondary, to, secondary, start, (((int[])secondary)).length - start - end);
        // The shift leaves stale copies in the last end slots, so those are refilled: length 11,
        // start 2 and end 3 refill slots 8 to 10.
        Arrays.fill(((int[])secondary), ((int[])secondary).length - end, ((int[])secondary).length, -1);
        if (primary != null) {
            // Walks the markers backwards so that removing one does not skip the next.
            for (int i = ((ArrayList)primary).size() - 1; i >= 0; i--) {
                RangeMarker marker = (RangeMarker) ((ArrayList)primary).get(i);
                // With start 2 and end 3, a marker at 4 lies in the removed span 2 to 4 and is
                // deleted, one at 6 moves to 3, and one at 1 stays.
                if (marker.position >= start) {
                    if (marker.position < to) {
                        ((ArrayList)primary).remove(i);
                    } else {
                        marker.position -= end;
                    }
                }
            }
        }
    }

    /**
     * Keeps the array length and sets every slot to -1. Dropping the marker list means later gap
     * and range edits no longer adjust any markers.
     */
    public void reset() {
        if (secondary != null) {
            int[] ints = (int[]) secondary;
            Arrays.fill(ints, -1);
        }
        primary = null;
    }

    /**
     * primary must hold a SparseIntArray here; other content makes the cast throw
     * ClassCastException, and null throws NullPointerException.
     */
    public void clearIndexCache() {
        ((SparseIntArray) primary).clear();
    }

    /**
     * A null connection gives null, and an existing BatchEditor is returned as is so it is not
     * wrapped twice. Anything else is wrapped around the EditText held two levels down. The
     * getClass calls throw NullPointerException when a link in that chain is null.
     */
    public BatchEditor wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        FontRequestHolder holder = (FontRequestHolder) secondary;
        BatchEditor wrapper;
        if (inputConnection == null) {
            holder.getClass();
            wrapper = null;
        } else {
            ThemeManager manager = (ThemeManager) holder.primary;
            manager.getClass();
            // This test keeps the method idempotent: passing its own result back in returns the
            // same object.
            if (inputConnection instanceof BatchEditor) {
                wrapper = (BatchEditor) inputConnection;
            } else {
                wrapper = new BatchEditor(outAttrs, inputConnection, (EditText) manager.primary);
            }
        }
        return wrapper;
    }

    /**
     * Number key listeners and already forwarding listeners pass through unchanged; null gives
     * null.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        // The manager chain is dereferenced before the null check, so a null listener still throws
        // when a link in the chain is null.
        ThemeManager manager = (ThemeManager) ((FontRequestHolder) secondary).primary;
        manager.getClass();
        boolean isForwarding = keyListener instanceof ForwardingKeyListener;
        if (isForwarding) {
            return keyListener;
        }
        if (keyListener == null) return null;
        return keyListener instanceof NumberKeyListener ? keyListener : new ForwardingKeyListener(keyListener);
    }

    /**
     * Layers tagged progress or secondaryProgress are rebuilt as clip drawables so that their
     * level controls the fill. Ids, gravity, size and insets are copied so the rebuilt
     * LayerDrawable lays out like the source. Drawables that are neither layers nor bitmaps come
     * back unchanged.
     */
    public Drawable tintDrawable(Drawable drawable, boolean colorProgressIndicatorTrack) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int n = ld.getNumberOfLayers();
            Drawable[] drawables = new Drawable[n];
            for (int i = 0; i < n; i++) {
                int id = ld.getId(i);
                // The progress flag is decided per layer from that layer's own id, so a background
                // layer keeps its plain shape even when the caller passed true.
                boolean isProgress = id == android.R.id.progress || id == android.R.id.secondaryProgress;
                // The recursion treats nested LayerDrawables the same way, judging each nested
                // layer by its own id.
                drawables[i] = tintDrawable(ld.getDrawable(i), isProgress);
            }
            // A new LayerDrawable is built instead of replacing children in place, so the source
            // drawable is not modified.
            LayerDrawable newLd = new LayerDrawable(drawables);
            for (int i = 0; i < n; i++) {
                // Ids are copied so that a later lookup by layer id still finds the clipped layer.
                newLd.setId(i, ld.getId(i));
                // These per-layer gravity, size and inset setters exist from API level 23 onward.
                newLd.setLayerGravity(i, ld.getLayerGravity(i));
                newLd.setLayerWidth(i, ld.getLayerWidth(i));
                newLd.setLayerHeight(i, ld.getLayerHeight(i));
                newLd.setLayerInsetLeft(i, ld.getLayerInsetLeft(i));
                newLd.setLayerInsetRight(i, ld.getLayerInsetRight(i));
                newLd.setLayerInsetTop(i, ld.getLayerInsetTop(i));
                newLd.setLayerInsetBottom(i, ld.getLayerInsetBottom(i));
                newLd.setLayerInsetStart(i, ld.getLayerInsetStart(i));
                newLd.setLayerInsetEnd(i, ld.getLayerInsetEnd(i));
            }
            return newLd;
        }
        else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmd = (BitmapDrawable) drawable;
            Bitmap tileBitmap = bmd.getBitmap();
            // Only the first bitmap seen is kept in secondary.
            if (secondary == null) {
                secondary = tileBitmap;
            }
            // Eight values give the x and y radii of the four corners, 5 px each.
            float[] radius = {5, 5, 5, 5, 5, 5, 5, 5};
            RoundRectShape shape = new RoundRectShape(radius, null, null);
            ShapeDrawable shape_drawable = new ShapeDrawable(shape);
            // Repeats horizontally along the bar and clamps vertically.
            BitmapShader shader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shape_drawable.getPaint().setShader(shader);
            // The source paint's color filter is carried over, so a tint on the bitmap survives
            // the rebuild.
            shape_drawable.getPaint().setColorFilter(bmd.getPaint().getColorFilter());
            // A horizontal ClipDrawable anchored left shows level/10000 of its width, so level
            // 5000 shows half.
            return colorProgressIndicatorTrack ? new ClipDrawable(shape_drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shape_drawable;
        }
        else {
            return drawable;
        }
    }

    /**
     * Fills the state with parent and child bounds and one fixed flag set, then tests it.
     */
    public boolean validateView(View childView) {
        LayoutHelper helper = (LayoutHelper) primary;
        // itemPosition and itemStart hold the parent's start and end, not item values.
        int itemPosition = helper.getParentStart();
        int itemStart = helper.getParentEnd();
        int start = helper.getChildStart(childView);
        int end = helper.getChildEnd(childView);
        ScrollState state = (ScrollState) secondary;
        // All five fields are overwritten on each call, so nothing from findFirstMatching's last
        // test carries over.
        state.boundsStart = itemPosition;
        state.boundsEnd = itemStart;
        state.childStart = start;
        state.childEnd = end;
        state.flags = 24579;
        return state.matches();
    }

    /**
     * Kind 1 reads the two progressAttributes entries, and indexes 0 and 1 follow that array's
     * order. Any other kind treats primary as an EditText.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        boolean defaultEnabled = true;
        switch (kind) {
            case 1: {
                // For kind 1, primary must be the bar given to the AbsSeekBar constructor.
                AbsSeekBar progressBar = (AbsSeekBar) primary;
                ViewHelper attributes = ViewHelper.obtainStyledAttributes(progressBar.getContext(), attrs,
                        progressAttributes, defStyleAttr);
                Drawable indeterminate = attributes.getDrawable(0);
                // A missing indeterminate drawable leaves the bar's current one in place.
                if (indeterminate != null) {
                    if (indeterminate instanceof AnimationDrawable) {
                        AnimationDrawable source = (AnimationDrawable) indeterminate;
                        int frameCount = source.getNumberOfFrames();
                        AnimationDrawable tiled = new AnimationDrawable();
                        tiled.setOneShot(source.isOneShot());
                        // Each frame becomes a clip drawable. Level 10000 is the maximum, so the
                        // whole frame shows. Duration and one-shot mode are copied from the
                        // source.
                        for (int i = 0; i < frameCount; i++) {
                            Drawable frame = tintDrawable(source.getFrame(i), true);
                            frame.setLevel(10000);
                            tiled.addFrame(frame, source.getDuration(i));
                        }
                        // The container's own level is set as well as each frame's.
                        tiled.setLevel(10000);
                        indeterminate = tiled;
                    }
                    // A drawable that is not an AnimationDrawable is installed as read, without
                    // going through tintDrawable.
                    progressBar.setIndeterminateDrawable(indeterminate);
                }
                Drawable progress = attributes.getDrawable(1);
                if (progress != null) {
                    // Passing false keeps a top-level bitmap unclipped; clipping comes only from
                    // layers tagged progress or secondaryProgress inside a LayerDrawable.
                    progressBar.setProgressDrawable(tintDrawable(progress, false));
                }
                // The TypedArray is recycled after both reads and must not be used afterwards.
                attributes.recycle();
                return;
            }
            default: {
                // Every other kind needs an EditText in primary. The final 0 is the default style
                // resource argument.
                TypedArray array = ((EditText) primary).getContext().obtainStyledAttributes(attrs,
                        Styleables.EDIT_TEXT_ATTRS, defStyleAttr, 0);
                boolean enabled;
                try {
                    // Without the attribute, enabled defaults to true. The finally recycles the
                    // array even when reading throws.
                    enabled = array.hasValue(14) ? array.getBoolean(14, true) : defaultEnabled;
                } finally {
                    array.recycle();
                }
                // setEnabledState runs after the recycle and never touches the array.
                setEnabledState(enabled);
                return;
            }
        }
    }

    /**
     * Both slots stay null.
     */
    public ThemeManager(int type, boolean var) {
        kind = type;
    }

    /**
     * Counts only complete groups: 7 items with spanCount 3 give 2, and 9 give 3. With spanCount 0
     * or below, every item adds a group and the final check adds one more, so 4 items give 5.
     */
    public static int countGroups(int items, int spanCount) {
        int currentSpan = 0;
        int groups = 0;
        for (int i = 0; i < items; i++) {
            currentSpan++;
            // The equality test comes first, so a full group closes before the overflow branch can
            // see it. That branch runs only when spanCount is 0 or less.
            if (currentSpan == spanCount) {
                groups++;
                currentSpan = 0;
            } else if (currentSpan > spanCount) {
                groups++;
                currentSpan = 1;
            }
        }
        // With spanCount 1, each item takes the equality branch and resets to 0, so 4 items give
        // 4, and the final check adds nothing because 0 + 1 is not above 1.
        return currentSpan + 1 > spanCount ? groups + 1 : groups;
    }

    /**
     * end() jumps the animator to its final values instead of leaving it part way.
     */
    @Override
    public void onCancel() {
        ((android.animation.Animator) primary).end();
        // The message is built only when verbose logging is on, so the string concatenation is
        // skipped otherwise.
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            Log.v("FragmentManager", "Animator from operation " + ((androidx.fragment.app.t) secondary)
                    + " has been canceled.");
        }
    }

    /**
     * Kind 1 is the case loadFromAttributes handles for progress bars. secondary starts null, and
     * tintDrawable may later store the first bitmap there.
     */
    public ThemeManager(AbsSeekBar progressBar) {
        kind = 1;
        primary = progressBar;
    }

    /**
     * Result 0 posts the typeface; any other result is posted as a failure code. Both go through
     * the executor, so their work runs wherever it runs tasks.
     */
    public void onTypefaceLoaded(TypefaceResult typefaceResult) {
        MainThreadExecutor executor = (MainThreadExecutor) secondary;
        TypefaceCache cache = (TypefaceCache) primary;
        // Any nonzero result, negative or positive, takes the failure path with the code passed on
        // unchanged.
        int n = typefaceResult.result;
        if (n == 0) {
            Typeface tf = typefaceResult.typeface;
            executor.execute(new ResultPoster(cache, tf, 4, false));
        } else {
            executor.execute(new FontRequestTask(cache, n));
        }
    }

    /**
     * Searches from the end by identity and marks only the first match DELETED. needsCompaction is
     * set instead of shifting the arrays.
     */
    public void removeHolder(RecyclerView.ViewHolder holder) {
        ItemList layoutCache = (ItemList) secondary;
        for (int i = layoutCache.size() - 1; i >= 0; i--) {
            // The comparison is by reference, so an equal but distinct holder does not match.
            if (holder == layoutCache.valueAt(i)) {
                Object cached = layoutCache.values[i];
                Object removed = AbstractQueuedState.DELETED;
                // A slot already DELETED is left alone, and needsCompaction is not set again.
                if (cached != removed) {
                    layoutCache.values[i] = removed;
                    layoutCache.needsCompaction = true;
                }
                // The search stops at the first match from the end, so a holder stored twice has
                // only its later slot marked.
                break;
            }
        }
        CompactArrayMap infoRegistry = (CompactArrayMap) primary;
        // The registry removal runs whether or not the holder was found in the layout cache.
        ViewHolderInfo info = (ViewHolderInfo) infoRegistry.remove(holder);
        // Fields are cleared before release so pooled entries keep no stale infos.
        if (info != null) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            ViewHolderInfo.POOL.release(info);
        }
    }

    /**
     * No-op when the state does not change. The init callback is unregistered under the cache's
     * write lock, so readers never see the list mid-edit. Enabling refreshes the text with the
     * current load state.
     */
    public void setEnabledState(boolean enabled) {
        // The watcher sits three links down: the FontRequestHolder in secondary, its ThemeManager,
        // then that manager's secondary slot.
        EditTextWatcher watcher = (EditTextWatcher) ((ThemeManager) ((FontRequestHolder) secondary).primary).secondary;
        if (watcher.enabled == enabled) {
            return;
        }
        // Only a registered callback is removed; without one, the call just flips the flag.
        if (watcher.initCallback != null) {
            FontRequestCache fontResultsManager = FontRequestCache.get();
            FontCallback listener = watcher.initCallback;
            fontResultsManager.getClass();
            Checks.checkNotNull(listener, "initCallback cannot be null");
            ReentrantReadWriteLock readWriteLock = fontResultsManager.lock;
            ((ReadWriteLock) readWriteLock).writeLock().lock();
            try {
                fontResultsManager.initCallbacks.remove(listener);
            } finally {
                ((ReadWriteLock) readWriteLock).writeLock().unlock();
            }
        }
        watcher.enabled = enabled;
        if (enabled) {
            // Only enabling refreshes the text; disabling leaves the current text as it is.
            EditTextWatcher.refreshText(watcher.editText, FontRequestCache.get().getLoadState());
        }
    }

    /**
     * Kind 8 installs the watcher and a shared editable factory. The factory is created once, with
     * a second null check inside the lock. The class lookup passes false so the class is not
     * initialized, and a failed lookup still installs the factory.
     */
    public ThemeManager(EditText editText, int owner) {
        kind = owner;
        switch (owner) {
            case 8: {
                primary = editText;
                EditTextWatcher watcher = new EditTextWatcher(editText);
                secondary = watcher;
                // Each kind 8 construction adds another watcher, so building two for one field
                // registers two watchers on it.
                editText.addTextChangedListener(watcher);
                if (EditableFactory.instance == null) {
                    synchronized (EditableFactory.lock) {
                        if (EditableFactory.instance == null) {
                            EditableFactory factory = new EditableFactory();
                            try {
                                EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                        EditableFactory.class.getClassLoader());
                            } catch (Throwable ignored) {
                            }
                            EditableFactory.instance = factory;
                        }
                    }
                }
                // Every kind 8 field gets the same factory instance.
                editText.setEditableFactory(EditableFactory.instance);
                break;
            }
            default: {
                // Any kind other than 8 stores the field and a FontRequestHolder built from it,
                // and adds no watcher.
                primary = editText;
                secondary = new FontRequestHolder(editText);
                break;
            }
        }
    }

    /**
     * Clears only bit 1; an untracked holder is ignored.
     */
    public void clearPendingFlag(RecyclerView.ViewHolder holder) {
        ViewHolderInfo info = (ViewHolderInfo) ((CompactArrayMap) primary).get(holder);
        if (info == null) return;
        // Bits 4 and 8, which popFlags reads, are kept, and the entry stays in the map even when
        // its flags become 0.
        info.flags &= ~1;
    }

    /**
     * Spans with bit 4 set are skipped but still report true. A non-Spannable source is copied
     * into a SpannableString once, on first use.
     */
    @Override
    public boolean addSpan(CharSequence s, int start, int end, SpanInfo span) {
        if ((span.flags & 4) > 0) return true;
        if (((SpannableHolder)primary) == null) {
            // The holder is built from the first source only; later calls with different text
            // still set spans on that first holder.
            primary = new SpannableHolder(s instanceof Spannable ? (Spannable)s : new SpannableString(s));
        }
        ((ProfileHelper)secondary).getClass();
        RemovableSpan objSpan = new RemovableSpan(span);
        ((SpannableHolder)primary).setSpan(objSpan, start, end, 33);
        return true;
    }

    @Override
    public Object getSpannable() {
        // Stays null until addSpan has once passed its bit-4 skip test.
        return (SpannableHolder) primary;
    }

    /**
     * Passes the suspended marker through so the caller can resume later; any completed collection
     * maps to DONE.
     */
    @Override
    public Object collectFlow(FlowSource flow, ContinuationRef continuation) {
        Object collect = ((FontRequestHolder) primary).collect(
                new ForwardingCollector(flow, (JobRef) secondary), continuation);
        // The comparison is by identity with the marker object, so any other return value, null
        // included, maps to DONE.
        if (collect == SuspendState.COROUTINE_SUSPENDED) {
            return collect;
        }
        return ProfileHelper.DONE;
    }

    /**
     * The callback hears of the end first. A pending popup show is cancelled, and a running fade
     * is cancelled before a new fade-out replaces it. actionMode is cleared before insets are
     * requested again.
     */
    public void onActionModeDestroy(ActionModeBase mode) {
        ActionCallback c = (ActionCallback) this.primary;
        ((ActionMode.Callback) c.callback).onDestroyActionMode(c.wrap(mode));
        ActionBarDecor decor = (ActionBarDecor) secondary;
        if (decor.actionModePopup != null) {
            decor.window.getDecorView().removeCallbacks(decor.showActionModePopup);
        }
        if (decor.actionModeView != null) {
            AnimatorCompat previous = decor.fadeAnimation;
            if (previous != null) {
                // Cancelling the previous fade first keeps two fades from running on the same
                // view.
                previous.cancel();
            }
            AnimatorCompat a = ViewAnimations.animate(decor.actionModeView);
            a.alpha(0.0f);
            // The new fade is stored so a later destroy can cancel it in turn.
            decor.fadeAnimation = a;
            a.setListener(new OnAnimationEnd(2, this));
        }
        decor.actionMode = null;
        View v = decor.subDecor;
        WeakHashMap weakHashMap = ViewAnimations.animators;
        v.requestApplyInsets();
        // onActionModeFinished runs last, after insets have been requested.
        decor.onActionModeFinished();
    }

    /**
     * The wrapped menu is cached per framework menu, so repeated prepares hand the callback the
     * same wrapper.
     */
    public boolean onActionModePrepare(ActionModeBase mode, Menu menu) {
        View v = ((ActionBarDecor) secondary).subDecor;
        WeakHashMap weakHashMap = ViewAnimations.animators;
        // Insets are requested before the callback runs, the same request onActionModeDestroy
        // makes.
        v.requestApplyInsets();
        ActionCallback cb = (ActionCallback) this.primary;
        ActionMode.Callback callback = (ActionMode.Callback) cb.callback;
        WrappedActionMode wrappedMode = cb.wrap(mode);
        CompactArrayMap menus = (CompactArrayMap) cb.menus;
        Menu wrappedMenu = (Menu) menus.get(menu);
        // Only a menu not seen before gets a new WrappedMenu, and the cast to MenuModel throws
        // ClassCastException for a menu of another type.
        if (wrappedMenu == null) {
            wrappedMenu = new WrappedMenu((Context) cb.context, (MenuModel) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
    }

    /**
     * Missing entries come from the pool. Bit 8 marks post info as present, which is the bit
     * popFlags reads for it.
     */
    public void setItemInfo(RecyclerView.ViewHolder holder, ItemInfo info) {
        ViewHolderInfo values = (ViewHolderInfo) ((CompactArrayMap) this.primary).get(holder);
        ViewHolderInfo tmpHolder = values;
        if (values == null) {
            tmpHolder = ViewHolderInfo.obtain();
            ((CompactArrayMap) this.primary).put(holder, tmpHolder);
        }
        // Any earlier post info for the holder is replaced.
        tmpHolder.postInfo = info;
        // Only bit 8 is added and bit 4 stays, so pre and post info can both be pending for one
        // holder.
        tmpHolder.flags |= 8;
    }

    /**
     * Scans from start toward back, excluding back, in either direction; start equal to back
     * returns null. A child matching the victimStart flags is returned at once. Otherwise the last
     * child matching victimEnd is kept. A flags argument of 0 skips that test.
     */
    public View findFirstMatching(int start, int back, int victimStart, int victimEnd) {
        ScrollState mBoundsFlags = (ScrollState) secondary;
        LayoutHelper mCallback = (LayoutHelper) primary;
        // Parent bounds are read once before the loop and reused for every child.
        int boundsStart = mCallback.getParentStart();
        int boundsEnd = mCallback.getParentEnd();
        // The direction follows the sign: start 0 and back 3 scan 0, 1, 2, while start 3 and back
        // -1 scan 3, 2, 1, 0.
        int next = back > start ? 1 : -1;
        View candidate = null;
        for (int index = start; index != back; index += next) {
            View child;
            switch (mCallback.orientation) {
                case 0:
                    child = mCallback.layoutManager.getChildAt(index);
                    break;
                default:
                    child = mCallback.layoutManager.getChildAt(index);
                    break;
            }
            int childStart = mCallback.getChildStart(child);
            int childEnd = mCallback.getChildEnd(child);
            mBoundsFlags.boundsStart = boundsStart;
            mBoundsFlags.boundsEnd = boundsEnd;
            mBoundsFlags.childStart = childStart;
            mBoundsFlags.childEnd = childEnd;
            // The start test runs before the end test on each child, so a child matching both is
            // returned at once.
            if (victimStart != 0) {
                mBoundsFlags.flags = victimStart;
                if (mBoundsFlags.matches()) {
                    return child;
                }
            }
            if (victimEnd != 0) {
                mBoundsFlags.flags = victimEnd;
                if (mBoundsFlags.matches()) {
                    candidate = child;
                }
            }
        }
        return candidate;
    }

    /**
     * desiredFlags must be exactly 4 (pre info) or 8 (post info); any other value that overlaps
     * the stored bits is reported and yields null. Null is also returned when the holder has no
     * entry or none of the requested bits are set.
     */
    public ItemInfo popFlags(RecyclerView.ViewHolder holder, int desiredFlags) {
        CompactArrayMap map = (CompactArrayMap) primary;
        // indexOfKey gives a negative value for an absent holder, which falls through to null.
        int index = map.indexOfKey(holder);
        if (index >= 0) {
            ViewHolderInfo info = (ViewHolderInfo) map.valueAt(index);
            if (info != null) {
                int flags = info.flags;
                // With stored flags 8 and a request for 4, nothing matches, and null is returned
                // with the entry unchanged.
                if ((flags & desiredFlags) != 0) {
                    int remaining = info.flags = flags & ~desiredFlags;
                    ItemInfo result;
                    if (desiredFlags == 4) {
                        result = info.preInfo;
                    } else {
                        if (desiredFlags != 8) {
                            ErrorReporter.report("Must provide flag PRE or POST");
                            return null;
                        }
                        result = info.postInfo;
                    }
                    // The entry goes back to the pool once neither bit of 12 (4 | 8) remains. With
                    // flags 12, popping 4 leaves 8 and keeps the entry; popping 8 afterwards
                    // leaves 0 and recycles it.
                    if ((remaining & 12) == 0) {
                        map.removeAt(index);
                        info.flags = 0;
                        info.preInfo = null;
                        info.postInfo = null;
                        ViewHolderInfo.POOL.release(info);
                    }
                    // The result was read before the pool release cleared preInfo and postInfo, so
                    // it survives the recycling.
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Exactly one slot holds the animation object; the animator constructor fills the other.
     */
    public ThemeManager(Animation animation) {
        kind = 12;
        primary = animation;
        secondary = null;
    }

    public ThemeManager(Animator animator) {
        kind = 12;
        primary = null;
        secondary = animator;
    }

    /**
     * Copy-on-write list, so iterators work on a snapshot even if listeners change during
     * dispatch.
     */
    public ThemeManager(FragmentManager fragmentManager) {
        kind = 13;
        primary = new CopyOnWriteArrayList<>();
        // The dispatch methods cast this slot back to FragmentManager to reach the parent
        // fragment.
        secondary = fragmentManager;
    }

    /**
     * Parallel arrays: positions needs at least as many entries as colors, and a null element
     * fails on unboxing.
     */
    public ThemeManager(ArrayList<Integer> colors, ArrayList<Float> positions) {
        kind = 14;
        // The size comes from colors alone: 3 colors with 4 positions ignore the fourth position,
        // while 3 colors with 2 positions throw IndexOutOfBoundsException on the third get.
        int n = colors.size();
        primary = new int[n];
        secondary = new float[n];
        for (int i = 0; i < n; i++) {
            ((int[])primary)[i] = colors.get(i);
            ((float[])secondary)[i] = positions.get(i);
        }
    }

    public ThemeManager(int startColor, int endColor) {
        kind = 14;
        primary = new int[]{startColor, endColor};
        // Two stops, at the ends.
        secondary = new float[]{0.0f, 1.0f};
    }

    public ThemeManager(int startColor, int centerColor, int endColor) {
        kind = 14;
        primary = new int[]{startColor, centerColor, endColor};
        // Three stops, the center one at the midpoint.
        secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Flags start at 0; validateView and findFirstMatching set them before each test.
     */
    public ThemeManager(LayoutHelper helper) {
        kind = 20;
        primary = helper;
        ScrollState state = new ScrollState();
        state.flags = 0;
        secondary = state;
    }
}
