/*
 * One class serving many unrelated roles, chosen by the type field set in each constructor, with
 * three untyped fields, source, delegate and data, whose meaning depends on that role. Each method
 * casts these fields to one role's types, so calling it on an instance built for another role
 * fails with ClassCastException. Roles cover startup initializers run in dependency order, emoji
 * sequence matching with glyph checks, view model lookup, styled attribute reading for colors,
 * drawables and fonts, RecyclerView child bookkeeping with hidden children, layout-info fan-out to
 * activity listeners, and roles that only store their arguments.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.emoji2.text.flatbuffer.Table;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.R;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Library roles that the shrunk build merged into PopupMenuHelper, moved here unchanged
 * (androidx.startup initializer, emoji2 processor, lifecycle ViewModelProvider, appcompat
 * TintTypedArray, PopupMenu and TwilightManager, recyclerview ChildHelper, core MenuHostHelper,
 * material back orchestrator). The real libraries play these roles. This file stays outside the
 * build (the pom excludes unnamed/*LibraryRoles.java) and is never compiled.
 */
class PopupMenuHelperLibraryRoles {
    /**
     * Guards the one-time creation in getInstance.
     */
    public static final Object instanceLock = new Object();

    /**
     * Role 2. Each int[] in the set becomes a string and runs once through processEmoji with
     * replaceAll set, so no glyph check is made. An empty set does nothing further.
     */
    public PopupMenuHelper(ActionCallback actionCallback, ProfileHelper profileHelper, GlyphChecker glyphChecker, Set set) {
        type = 2;
        source = profileHelper;
        delegate = actionCallback;
        data = glyphChecker;
        // Fields are set first because processEmoji, called in the loop, reads the trie from
        // delegate.
        if (set.isEmpty()) {
            return;
        }
        Iterator it = set.iterator();
        while (it.hasNext()) {
            int[] codePoints = (int[]) it.next();
            // Builds the text from code points, so a supplementary code point becomes two chars
            // and emoji.length() counts chars, not code points.
            String emoji = new String(codePoints, 0, codePoints.length);
            StringTransformer transformer = new StringTransformer(emoji, 3);
            // maxEmojiCount 1 stops after the first match, and the transformer's result returned
            // by processEmoji is discarded here.
            processEmoji(emoji, 0, emoji.length(), 1, true, transformer);
        }
    }

    /**
     * Deletes a whole RemovableSpan as one unit. It acts only with no modifier keys and a
     * collapsed caret. Forward delete removes a span starting at the caret and backspace one
     * ending there; either removes a span the caret is strictly inside. Only the first matching
     * span is deleted, and true is returned only when text was deleted.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (!KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        RemovableSpan[] removableSpans = editable.getSpans(selectionStart, selectionEnd, RemovableSpan.class);
        if (removableSpans != null && removableSpans.length > 0) {
            for (RemovableSpan removableSpan : removableSpans) {
                int spanStart = editable.getSpanStart(removableSpan);
                int spanEnd = editable.getSpanEnd(removableSpan);
                // Example: a span 3 to 7 with the caret at 7 is deleted by backspace; the caret at
                // 3 matches only with forwardDelete; the caret at 5 matches either way.
                if ((forwardDelete && spanStart == selectionStart) || ((!forwardDelete && spanEnd == selectionStart) || (selectionStart > spanStart && selectionStart < spanEnd))) {
                    editable.delete(spanStart, spanEnd);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Written only inside getInstance's synchronized block.
     */
    public static volatile PopupMenuHelper instance;

    /**
     * Double-checked locking: instance is volatile, so another thread never sees a partly built
     * object. Only the first caller's context is ever used.
     */
    public static PopupMenuHelper getInstance(Context context) {
        // The first check runs without the lock, so calls after creation never synchronize.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    // Uses the Context constructor, so the singleton is always role 0.
                    instance = new PopupMenuHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Role 0. data keeps the application context rather than the caller's, so an Activity passed
     * in is not retained. delegate collects discovered initializer classes; source maps each
     * initialized class to its result.
     */
    public PopupMenuHelper(Context context) {
        type = 0;
        data = context.getApplicationContext();
        delegate = new HashSet();
        source = new HashMap();
    }

    public static PopupMenuHelper fallbackInstance;

    /**
     * Role 7 only stores the three methods; nothing here checks them.
     */
    public PopupMenuHelper(Method method, Method method2, Method method3) {
        type = 7;
        source = method;
        delegate = method2;
        data = method3;
    }

    /**
     * Role 12. The getClass() calls throw NullPointerException on a null store or extras; the
     * factory is not checked.
     */
    public PopupMenuHelper(ModelStore modelStore, ViewModelFactory viewModelFactory, CreationExtras creationExtras) {
        type = 12;
        modelStore.getClass();
        creationExtras.getClass();
        source = modelStore;
        delegate = viewModelFactory;
        data = creationExtras;
    }

    /**
     * Reads from the context's theme with no default style resource. Call recycleAttributes once
     * reading is done.
     */
    public static PopupMenuHelper obtain(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr) {
        return new PopupMenuHelper(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0));
    }

    /**
     * Role 10 wraps a styled attribute array; the getters below read it.
     */
    public PopupMenuHelper(Context context, TypedArray typedArray) {
        type = 10;
        data = context;
        source = typedArray;
    }

    /**
     * The holder is told it left the hidden state only when the view was actually in the hidden
     * list, so removing an unlisted view does nothing.
     */
    public void removeHiddenView(View view) {
        // Only the hidden list is changed here; the hidden bit in delegate is left as it is.
        if (((ArrayList) data).remove(view)) {
            RecyclerViewAnimatorBridge bridge = (RecyclerViewAnimatorBridge) source;
            RecyclerView.ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(view);
            if (viewHolder != null) {
                viewHolder.onLeftHiddenState(bridge.recyclerView);
            }
        }
    }

    /**
     * A negative offset appends. Otherwise offset counts visible children only and is mapped to a
     * raw child index. The hidden bit is inserted before the view is added so bit positions stay
     * aligned with RecyclerView child indices.
     */
    public void addView(View view, int offset, boolean isHidden) {
        RecyclerView recyclerView = ((RecyclerViewAnimatorBridge) source).recyclerView;
        // Example: with child 1 hidden and at least four children, offset 2 maps to raw index 3,
        // so the view goes before the third visible child.
        int childIndex = offset < 0 ? recyclerView.getChildCount() : getOffsetChildIndex(offset);
        ((LongBitSet) delegate).insertBit(childIndex, isHidden);
        if (isHidden) {
            addHiddenView(view);
        }
        recyclerView.addView(view, childIndex);
        RecyclerView.ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(view);
        RecyclerView.Adapter adapter = recyclerView.mAdapter;
        // The adapter hears about the attach only when both an adapter and a holder exist.
        if (adapter != null && viewHolder != null) {
            adapter.onViewAttachedToWindow(viewHolder);
        }
    }

    /**
     * Same index mapping and bit bookkeeping as addView, but for re-attaching a view. A holder
     * that is neither temporarily detached nor ignored is rejected.
     */
    public void attachView(View view, int offset, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        RecyclerView recyclerView = ((RecyclerViewAnimatorBridge) source).recyclerView;
        int offsetChildIndex = offset < 0 ? recyclerView.getChildCount() : getOffsetChildIndex(offset);
        ((LongBitSet) delegate).insertBit(offsetChildIndex, hidden);
        if (hidden) {
            addHiddenView(view);
        }
        RecyclerView.ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(view);
        if (viewHolder != null) {
            // An ignored holder passes this check even when it is not detached.
            if (!viewHolder.isTmpDetached() && !viewHolder.shouldIgnore()) {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + viewHolder + recyclerView.exceptionLabel());
            }
            // Clearing the flag lets a later detachViewAt accept this holder again, since that
            // method rejects holders still marked detached.
            viewHolder.clearTmpDetachFlag();
        }
        RecyclerView.a(recyclerView, view, offsetChildIndex, layoutParams);
    }

    /**
     * Removes the hidden bit first, then detaches the child at the mapped index. A holder already
     * temporarily detached and not ignored is rejected before its flags change.
     */
    public void detachViewAt(int offset) {
        // Offset counts visible children as in addView, but there is no append case for a negative
        // offset here.
        int offsetChildIndex = getOffsetChildIndex(offset);
        ((LongBitSet) delegate).removeBit(offsetChildIndex);
        RecyclerView recyclerView = ((RecyclerViewAnimatorBridge) source).recyclerView;
        View childAt = recyclerView.getChildAt(offsetChildIndex);
        if (childAt != null) {
            RecyclerView.ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(childAt);
            if (viewHolder != null) {
                if (viewHolder.isTmpDetached() && !viewHolder.shouldIgnore()) {
                    throw new IllegalArgumentException("called detach on an already detached child " + viewHolder + recyclerView.exceptionLabel());
                }
                viewHolder.addFlags(256);
            }
        }
        RecyclerView.c(recyclerView, offsetChildIndex);
    }

    /**
     * Each bundle key whose value equals the androidx_startup string is loaded as a class name;
     * only StartupInitializer subclasses are kept. A null bundle initializes nothing, and an
     * unknown class name becomes StartupException. One visiting set is shared by all roots.
     */
    public void initializeComponents(Bundle bundle) {
        HashSet hs = (HashSet) this.delegate;
        Context context = (Context) this.data;
        // Metadata entries whose value equals this string are the ones treated as initializer
        // class names.
        String androidxStartup = context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet visiting = new HashSet();
                for (String key : bundle.keySet()) {
                    // getString with a null default gives null for missing or non-string values,
                    // which never equals the marker.
                    if (androidxStartup.equals(bundle.getString(key, null))) {
                        Class<?> clazz = Class.forName(key);
                        if (StartupInitializer.class.isAssignableFrom(clazz)) {
                            // hs belongs to the instance and keeps classes across calls, so a
                            // second call visits earlier classes again and initComponent returns
                            // their stored results.
                            hs.add(clazz);
                        }
                    }
                }
                // All keys are scanned before any initializer runs.
                for (Class cls : (HashSet<Class>) hs) {
                    initComponent(cls, visiting);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Depth-first initialization with memoized results. set holds components currently being
     * built, so meeting one again means a cycle. A cycle found while building a dependency is
     * caught by the outer call and surfaces wrapped in StartupException. The initializer needs a
     * no-argument constructor. Its dependencies are created before its own create(), and it leaves
     * set only after success.
     */
    public Object initComponent(Class component, HashSet set) {
        HashMap hm = (HashMap) this.source;
        boolean traceEnabled = ConstructorWrapper.isTraceEnabled();
        try {
            if (traceEnabled) {
                ConstructorWrapper.beginSection(component.getSimpleName());
            }
            if (set.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            if (!hm.containsKey(component)) {
                set.add(component);
                try {
                    StartupInitializer initializer = (StartupInitializer) component.getDeclaredConstructor(null).newInstance(null);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dep = (Class) it.next();
                            // Dependencies already built are skipped without recursion, so a
                            // dependency shared by several components is created once.
                            if (!hm.containsKey(dep)) {
                                // Example: A depends on B and B on A. initComponent(A) adds A to
                                // set and recurses into B, whose dependency A is still in set, so
                                // the cycle check throws.
                                initComponent(dep, set);
                            }
                        }
                    }
                    Object result = initializer.create((Context) this.data);
                    set.remove(component);
                    // The result is stored even when null, and containsKey then treats the
                    // component as done.
                    hm.put(component, result);
                    return result;
                } catch (Throwable throwable) {
                    // Throwable is caught, so errors and a StartupException from a nested call are
                    // wrapped again, once per level of recursion.
                    throw new StartupException(throwable);
                }
            }
            // Already initialized: the stored result is returned without building again.
            return hm.get(component);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Reuses the model stored under key when it is an instance of modelClass. Saved state is
     * re-attached when the factory is a SavedStateFactory with a lifecycle. Otherwise a new model
     * is made and replaces the stored one.
     */
    public ViewModelBase getViewModel(String key, Class modelClass) {
        ModelStore modelStore = (ModelStore) this.source;
        ViewModelFactory viewModelFactory = (ViewModelFactory) this.delegate;
        modelStore.getClass();
        // The lookup uses the key alone; a model of another class under the same key falls through
        // and is replaced below.
        ViewModelBase model = (ViewModelBase) modelStore.models.get(key);
        // isInstance is false for null, so a missing key goes to creation.
        if (modelClass.isInstance(model)) {
            SavedStateFactory savedStateFactory = viewModelFactory instanceof SavedStateFactory ? (SavedStateFactory) viewModelFactory : null;
            if (savedStateFactory != null) {
                model.getClass();
                LifecycleHandle lifecycle = savedStateFactory.lifecycle;
                if (lifecycle != null) {
                    StateRegistry savedStateRegistry = savedStateFactory.savedStateRegistry;
                    savedStateRegistry.getClass();
                    ConstructorWrapper.attachSavedState(model, savedStateRegistry, lifecycle);
                }
            }
            model.getClass();
            return model;
        }
        MutableExtras extras = new MutableExtras((CreationExtras) this.data);
        // The key reaches the factory through the extras.
        extras.map.put(ProfileHelper.viewModelKey, key);
        ViewModelBase created;
        try {
            // A factory without a createWithExtras implementation throws AbstractMethodError, and
            // create(Class) is used instead, which never sees the key.
            created = viewModelFactory.createWithExtras(modelClass, extras);
        } catch (AbstractMethodError unused) {
            created = viewModelFactory.create(modelClass);
        }
        // A null result throws NullPointerException before anything is stored.
        created.getClass();
        // Any model previously stored under this key is cleared only after the new one is in
        // place.
        ViewModelBase previous = (ViewModelBase) modelStore.models.put(key, created);
        if (previous != null) {
            previous.clear();
        }
        return created;
    }

    public View getChildViewAt(int offset) {
        // Offset counts visible children; the raw index skips hidden ones.
        int offsetChildIndex = getOffsetChildIndex(offset);
        return ((RecyclerViewAnimatorBridge) source).recyclerView.getChildAt(offsetChildIndex);
    }

    /**
     * Hidden views are still RecyclerView children, so they are subtracted. Example: 7 children
     * with 2 hidden gives 5.
     */
    public int getVisibleChildCount() {
        return ((RecyclerViewAnimatorBridge) source).recyclerView.getChildCount() - ((ArrayList) data).size();
    }

    /**
     * A resource reference loads through AtomicHelper. Inline values, a zero id or a null load
     * fall back to the TypedArray's own result.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = (TypedArray) source;
        ColorStateList colorStateList = null;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Context context = (Context) data;
                colorStateList = AtomicHelper.loadColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Unlike getColorStateList, a non-zero resource id returns AtomicHelper's result directly,
     * even when it is null.
     */
    public Drawable getDrawable(int index) {
        TypedArray typedArray = (TypedArray) source;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AtomicHelper.loadDrawable((Context) data, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Returns null when the attribute has no resource id. The lookup runs while holding the
     * manager's lock.
     */
    public Drawable getCachedDrawable(int index) {
        TypedArray typedArray = (TypedArray) source;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) data;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Returns null without calling the callback for a missing resource or a restricted context.
     * Throws Resources.NotFoundException when the value has no string path. Only paths starting
     * with "res/" are loaded; others report failure. A loaded typeface is both returned and posted
     * to the callback on the main thread.
     */
    public Typeface loadFont(int index, int style, FontCallback callback) {
        TypedArray typedArray = (TypedArray) source;
        int resourceId = typedArray.getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        // The TypedValue is created once and reused by later calls on this instance.
        if (((TypedValue) delegate) == null) {
            delegate = new TypedValue();
        }
        TypedValue typedValue = (TypedValue) delegate;
        ThreadLocal threadLocal = ResourcesCompatHelper.typedValueHolder;
        Context context = (Context) data;
        if (context.isRestricted()) {
            return null;
        }
        Resources resources = context.getResources();
        // resolveRefs true follows resource references through to the final font value.
        resources.getValue(resourceId, typedValue, true);
        CharSequence fontPathValue = typedValue.string;
        if (fontPathValue == null) {
            throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" (" + Integer.toHexString(resourceId) + ") is not a Font: " + typedValue);
        }
        String fontPath = fontPathValue.toString();
        if (!fontPath.startsWith("res/")) {
            callback.onFailed();
            return null;
        }
        int assetCookie = typedValue.assetCookie;
        MemoryCache cache = TypefaceCompatHelper.typefaceCache;
        // The cache key includes asset cookie and style, so the same file in another style is
        // cached separately.
        Typeface cached = (Typeface) cache.get(TypefaceCompatHelper.createCacheKey(resources, resourceId, fontPath, assetCookie, style));
        if (cached != null) {
            // Even a cache hit reaches the callback later on the main looper, after this method
            // has already returned the typeface.
            new Handler(Looper.getMainLooper()).post(new ModelDownloadTask(6, callback, cached));
            return cached;
        }
        try {
            // An .xml path is a font family. Any other path loads as a single font file, cached
            // only when it loads.
            if (fontPath.toLowerCase().endsWith(".xml")) {
                FamilyResourceEntry family = AtomicHelper.parseFontFamily(resources.getXml(resourceId), resources);
                if (family == null) {
                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                    callback.onFailed();
                    return null;
                }
                // Loading the family, caching it and calling the callback are left to
                // createFromFamily.
                return TypefaceCompatHelper.createFromFamily(context, family, resources, resourceId, fontPath, typedValue.assetCookie, style, callback);
            }
            int fileAssetCookie = typedValue.assetCookie;
            Typeface typeface = TypefaceCompatHelper.typefaceImpl.createFromFontFile(context, resources, resourceId, fontPath);
            if (typeface != null) {
                cache.put(TypefaceCompatHelper.createCacheKey(resources, resourceId, fontPath, fileAssetCookie, style), typeface);
            }
            if (typeface != null) {
                new Handler(Looper.getMainLooper()).post(new ModelDownloadTask(6, callback, typeface));
            } else {
                callback.onFailed();
            }
            return typeface;
        } catch (XmlPullParserException e) {
            Log.e("ResourcesCompat", "Failed to parse xml resource " + fontPath, e);
        } catch (IOException e2) {
            Log.e("ResourcesCompat", "Failed to read xml resource " + fontPath, e2);
        }
        // Reached only after a parse or read exception, which is logged before failure is
        // reported.
        callback.onFailed();
        return null;
    }

    /**
     * Maps an offset among visible children to a raw child index, skipping children whose bit is
     * set. It returns -1 for a negative offset or one at or beyond the visible count. Each step
     * jumps ahead by the number of visible children still missing. Example: 5 children with 1 and
     * 2 hidden, offset 1. At index 1 no hidden child lies before it, so the gap is 0; hidden 1 and
     * 2 are then skipped and 3 is returned.
     */
    public int getOffsetChildIndex(int offset) {
        LongBitSet bitset = (LongBitSet) this.delegate;
        if (offset >= 0) {
            RecyclerView recyclerView = ((RecyclerViewAnimatorBridge) source).recyclerView;
            int childCount = recyclerView.getChildCount();
            int i = offset;
            int offsetChildIndex;
            for (offsetChildIndex = offset; offsetChildIndex < childCount; offsetChildIndex += i) {
                // i is how many more visible children are still needed: offset minus the visible
                // children before offsetChildIndex.
                i = offset - (offsetChildIndex - bitset.countBitsBefore(offsetChildIndex));
                if (i == 0) {
                    // The index with the right visible count may itself be hidden, so hidden
                    // children there are skipped forward.
                    while (bitset.getBit(offsetChildIndex)) {
                        offsetChildIndex++;
                    }
                    return offsetChildIndex;
                }
            }
        }
        return -1;
    }

    public View getChildView(int index) {
        // index is raw and includes hidden children, unlike getChildViewAt.
        return ((RecyclerViewAnimatorBridge) source).recyclerView.getChildAt(index);
    }

    public int getChildCount() {
        // Counts hidden children too; getVisibleChildCount excludes them.
        return ((RecyclerViewAnimatorBridge) source).recyclerView.getChildCount();
    }

    @Override
    public String toString() {
        // Only role 1 describes itself; every other role uses Object.toString.
        switch (type) {
            case 1:
                return ((LongBitSet) delegate).toString() + ", hidden list:" + ((ArrayList) data).size();
            default:
                return super.toString();
        }
    }

    /**
     * The low two bits of spanInfo.flags cache the result: 0 unchecked, 1 no glyph, 2 glyph
     * present. The bit worth 4 is kept, so 4 with a glyph becomes 6. The paint is asked only while
     * unchecked, so each SpanInfo is measured once. Characters cpStart to cpEnd go into a
     * per-thread builder that is cleared first.
     */
    public boolean hasGlyphFor(CharSequence sequence, int cpStart, int cpEnd, SpanInfo spanInfo) {
        if ((spanInfo.flags & 3) == 0) {
            GlyphChecker glyphChecker = (GlyphChecker) data;
            Table metadata = spanInfo.getMetadata();
            int fieldOffset = metadata.getFieldOffset(8);
            if (fieldOffset != 0) {
                ((ByteBuffer) metadata.buffer).getShort(fieldOffset + metadata.position);
            }
            glyphChecker.getClass();
            ThreadLocal threadLocal = GlyphChecker.builderHolder;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            sb.setLength(0);
            while (cpStart < cpEnd) {
                sb.append(sequence.charAt(cpStart));
                cpStart++;
            }
            // The whole collected text is checked as one string, so a multi-code-point sequence is
            // tested together.
            boolean hasGlyph = glyphChecker.paint.hasGlyph(sb.toString());
            spanInfo.flags = (spanInfo.flags & 4) | (hasGlyph ? 2 : 1);
        }
        return (spanInfo.flags & 3) == 2;
    }

    /**
     * Updates the hidden list and the holder only; the hidden bit is left to the caller.
     */
    public void addHiddenView(View view) {
        ((ArrayList) data).add(view);
        RecyclerViewAnimatorBridge bridge = (RecyclerViewAnimatorBridge) source;
        RecyclerView.ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(view);
        if (viewHolder != null) {
            viewHolder.onEnteredHiddenState(bridge.recyclerView);
        }
    }

    /**
     * Does nothing when the activity's layout info equals the stored one. The lock covers only the
     * map update, and listeners run after it is released. The copy-on-write list allows listeners
     * to be added or removed during the loop. The WeakHashMap does not keep the activity alive.
     */
    public void notifyActivityListeners(Activity activity, WindowLayoutInfoCompat newLayoutInfo) {
        WeakHashMap listenerToActivityMap = (WeakHashMap) data;
        activity.getClass();
        ReentrantLock lock = (ReentrantLock) delegate;
        lock.lock();
        try {
            // Only the map update is guarded; equal info returns early and no listener runs.
            if (newLayoutInfo.equals((WindowLayoutInfoCompat) listenerToActivityMap.get(activity))) {
                return;
            }
            WindowLayoutInfoCompat previousInfo = (WindowLayoutInfoCompat) listenerToActivityMap.put(activity, newLayoutInfo);
        } finally {
            lock.unlock();
        }
        Iterator it = ((CopyOnWriteArrayList) ((ListenerRegistry) ((TypefaceCache) source).registry).listeners).iterator();
        while (it.hasNext()) {
            ActivityListener listenerData = (ActivityListener) it.next();
            // Only listeners registered for this activity are called, and each records the info
            // before its callback runs.
            if (listenerData.activity.equals(activity)) {
                listenerData.lastInfo = newLayoutInfo;
                listenerData.callback.accept(newLayoutInfo);
            }
        }
    }

    /**
     * Walks the emoji trie in delegate one code point at a time from index to end. Each complete
     * sequence goes to viewTransformer until maxEmojiCount matches or handleMatch returns false.
     * Without replaceAll, sequences the paint already draws are left alone.
     */
    public Object processEmoji(CharSequence charSequence, int index, int end, int maxEmojiCount, boolean replaceAll, ViewTransformer viewTransformer) {
        // The matcher starts at the trie root; state 2 means a candidate sequence is open.
        EmojiSequenceState codepointSequenceMatcher = new EmojiSequenceState(((ActionCallback) delegate).rootNode);
        int codePoint = Character.codePointAt(charSequence, index);
        int matchCount = 0;
        boolean keepGoing = true;
        outer:
        while (true) {
            // Each restart of the outer loop begins a new candidate sequence at the current index.
            int matchStart = index;
            // Example: a trie with A then B, where B has metadata, and text A B X. A opens a
            // candidate, B is consumed, X has no child, so the node at B with length 2 matches and
            // handleMatch gets 0 to 2; scanning restarts at X.
            while (index < end && matchCount < maxEmojiCount && keepGoing) {
                SparseArray children = codepointSequenceMatcher.current.children;
                EmojiNode node = children == null ? null : (EmojiNode) children.get(codePoint);
                // 1: reset and move past the sequence start, 2: keep consuming, 3: a full sequence matched
                int action;
                // With no candidate open, a code point that is a child of the current node opens
                // one; anything else resets and restarts.
                if (codepointSequenceMatcher.state != 2) {
                    if (node == null) {
                        codepointSequenceMatcher.reset();
                        action = 1;
                    } else {
                        codepointSequenceMatcher.state = 2;
                        codepointSequenceMatcher.current = node;
                        codepointSequenceMatcher.sequenceLength = 1;
                        action = 2;
                    }
                } else if (node != null) {
                    codepointSequenceMatcher.current = node;
                    codepointSequenceMatcher.sequenceLength++;
                    action = 2;
                } else if (codePoint == 65038) {
                    codepointSequenceMatcher.reset();
                    action = 1;
                } else if (codePoint != 65039) {
                    EmojiNode currentNode = codepointSequenceMatcher.current;
                    // With no child for this code point, the candidate matches only if the current
                    // node ends a sequence, that is, has metadata.
                    if (currentNode.metadata != null) {
                        // A lone code point counts only when isEmojiPresentation() is true; longer
                        // sequences count whenever the node has metadata.
                        if (codepointSequenceMatcher.sequenceLength == 1) {
                            if (!codepointSequenceMatcher.isEmojiPresentation()) {
                                codepointSequenceMatcher.reset();
                                action = 1;
                            } else {
                                codepointSequenceMatcher.previous = codepointSequenceMatcher.current;
                                codepointSequenceMatcher.reset();
                                action = 3;
                            }
                        } else {
                            codepointSequenceMatcher.previous = currentNode;
                            codepointSequenceMatcher.reset();
                            action = 3;
                        }
                    } else {
                        codepointSequenceMatcher.reset();
                        action = 1;
                    }
                } else {
                    // Reached only for code point 65039 with no matching child: it is consumed and
                    // the trie position stays where it was.
                    action = 2;
                }
                codepointSequenceMatcher.lastCodePoint = codePoint;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // A match ends before the current code point, which is not consumed and
                        // starts the next candidate. Matches skipped because a glyph exists do not
                        // count toward maxEmojiCount.
                        if (!replaceAll && hasGlyphFor(charSequence, matchStart, index, codepointSequenceMatcher.previous.metadata)) {
                            continue outer;
                        }
                        // handleMatch returning false stops scanning at the next loop check.
                        keepGoing = viewTransformer.handleMatch(charSequence, matchStart, index, codepointSequenceMatcher.previous.metadata);
                        matchCount++;
                        continue outer;
                    }
                    // Consumes the code point, moving one char, or two for a surrogate pair.
                    index = Character.charCount(codePoint) + index;
                    if (index < end) {
                        codePoint = Character.codePointAt(charSequence, index);
                    }
                    continue;
                }
                // No match: restart one code point after the failed candidate's start, so
                // overlapping sequences are still found.
                index = Character.charCount(Character.codePointAt(charSequence, matchStart)) + matchStart;
                if (index < end) {
                    codePoint = Character.codePointAt(charSequence, index);
                }
                continue outer;
            }
            // A sequence still open at the end of the text is finished under the same rules; its
            // handleMatch result is ignored.
            if (codepointSequenceMatcher.state == 2 && codepointSequenceMatcher.current.metadata != null && (codepointSequenceMatcher.sequenceLength > 1 || codepointSequenceMatcher.isEmojiPresentation()) && matchCount < maxEmojiCount && keepGoing && (replaceAll || !hasGlyphFor(charSequence, matchStart, index, codepointSequenceMatcher.current.metadata))) {
                viewTransformer.handleMatch(charSequence, matchStart, index, codepointSequenceMatcher.current.metadata);
            }
            return viewTransformer.getResult();
        }
    }

    /**
     * After this, the color, drawable and font getters must not be called on this instance.
     */
    public void recycleAttributes() {
        ((TypedArray) this.source).recycle();
    }

    /**
     * Role 6 stores the runnable with an empty copy-on-write list and map.
     */
    public PopupMenuHelper(Runnable runnable) {
        type = 6;
        data = new CopyOnWriteArrayList();
        source = new HashMap();
        delegate = runnable;
    }

    /**
     * Role 11 holds the location manager, the context and a fresh LocationData.
     */
    public PopupMenuHelper(Context context, LocationManager locationManager) {
        type = 11;
        delegate = new LocationData();
        data = context;
        source = locationManager;
    }

    /**
     * Role 8. source is the menu and delegate the PopupOwner anchored to view; data is left for a
     * click listener, which onFileOptionsClicked sets.
     */
    public PopupMenuHelper(Context context, View view) {
        type = 8;
        source = new MenuBuilder(context);
        ((MenuBuilder) source).callback = new FontRequestHolder(25, this);
        PopupOwner popupOwner = new PopupOwner(context, (MenuBuilder) source, view, false, R.attr.popupMenuStyle, 0);
        delegate = popupOwner;
        popupOwner.dropDownGravity = 0;
        // The listener does nothing, so dismissing this popup has no side effect.
        popupOwner.onDismissListener = new PopupMenuDismissListener();
    }

    /**
     * Role 5. source stays null below API 33.
     */
    public PopupMenuHelper(NavigationView navigationView) {
        type = 5;
        int i = Build.VERSION.SDK_INT;
        // The newer level is checked first, so API 34 and up take Api34Helper and never the API 33
        // branch.
        source = i >= 34 ? new Api34Helper() : i >= 33 ? new Api33Helper() : null;
        delegate = navigationView;
        data = navigationView;
    }

    /**
     * Role 9: the lock and weak map used by notifyActivityListeners.
     */
    public PopupMenuHelper(TypefaceCache typefaceCache) {
        type = 9;
        source = typefaceCache;
        delegate = new ReentrantLock();
        data = new WeakHashMap();
    }

    /**
     * Role 1: RecyclerView child bookkeeping. delegate marks hidden children by raw index, and
     * data lists the hidden views.
     */
    public PopupMenuHelper(RecyclerViewAnimatorBridge customListUpdateCallback) {
        type = 1;
        source = customListUpdateCallback;
        delegate = new LongBitSet();
        data = new ArrayList();
    }

    /**
     * EmptyExtras.instance is used when no creation extras are given.
     */
    public PopupMenuHelper(ModelStore modelStore, ViewModelFactory viewModelFactory) {
        this(modelStore, viewModelFactory, EmptyExtras.instance);
    }
}
