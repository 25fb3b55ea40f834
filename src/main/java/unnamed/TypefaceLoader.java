/*
 * Loads typefaces from font provider results, with an in-memory cache keyed by font URIs and
 * weight. createCacheKey builds the key. getFontSync checks the cache, queries the provider, turns
 * the query status into a result code, builds a typeface and caches it on success. Returned
 * outcomes are TypefaceResults holding either a typeface or a code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {

  public static final FontCache memoryCache = new FontCache(16);
  public static final ThreadPoolExecutor executor;
  public static final Object lock;
  public static final PendingRequestMap pendingRequests;

  static {
    WorkerThreadFactory threadFactory = new WorkerThreadFactory();
    LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    // Zero core threads, at most one worker and a 10 second keep-alive. Because core timeout is
    // allowed, the single thread exits when idle, and tasks wait in order on the unbounded deque.
    ThreadPoolExecutor ee = new ThreadPoolExecutor(
      0, 1, 10000L, TimeUnit.MILLISECONDS, tasks, threadFactory);
    ee.allowCoreThreadTimeOut(true);
    executor = ee;
    lock = new Object();
    pendingRequests = new PendingRequestMap(0);
  }

  /**
   * Each font contributes its URI followed by a dash and the weight, joined by semicolons. URIs a
   * and b at weight 400 give a-400;b-400.
   */
  public static String createCacheKey(List fonts, int weight) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < fonts.size(); i++) {
      result.append(((FontInfo) fonts.get(i)).uri);
      result.append("-");
      result.append(weight);
      if (i < fonts.size() - 1) {
        result.append(";");
      }
    }
    return result.toString();
  }

  public static TypefaceResult getFontSync(String key, Context context, List fonts, int weight) {
    FontCache memCache = memoryCache;
    CompatUtils.beginTrace("getFontSync");
    try {
      // Check memory cache first for instant retrieval
      Typeface cachedTypeface = (Typeface) memCache.get(key);
      if (cachedTypeface != null) {
        // Cache hit! Return immediately
        return new TypefaceResult(cachedTypeface);
      }

      FontQueryResult fontQueryResult;
      try {
        fontQueryResult = FontProviderHelper.query(context, fonts);
      } catch (PackageManager.NameNotFoundException e) {
        return new TypefaceResult(-1);
      }

      int errorCode;
      List families = (List) fontQueryResult.fonts;
      int resultCode = fontQueryResult.statusCode;
      // Status 0 checks the first family's files: no files gives 1, otherwise the first nonzero
      // file code decides. Status 1 maps to -2, any other status to -3, and a missing provider
      // package to -1.
      if (resultCode == 0) {
        FontFileInfo[] files = (FontFileInfo[]) families.get(0);
        if (files != null && files.length != 0) {
          errorCode = 0;
          for (FontFileInfo fontFile : files) {
            int fileResultCode = fontFile.resultCode;
            if (fileResultCode != 0) {
              // Negative codes are real errors; positive codes are passed through
              errorCode = fileResultCode < 0 ? -3 : fileResultCode;
              break;
            }
          }
        } else {
          errorCode = 1;
        }
      } else if (resultCode == 1) {
        errorCode = -2;
      } else {
        errorCode = -3;
      }

      if (errorCode != 0) {
        return new TypefaceResult(errorCode);
      }

      Typeface loadedTypeface;
      // Several families are combined with fallback only on API 29 and later; otherwise only the
      // first family is used.
      if (families.size() > 1 && Build.VERSION.SDK_INT >= 29) {
        AtomicHelper implementation = TypefaceFactory.implementation;
        CompatUtils.beginTrace("TypefaceCompat.createFromFontInfoWithFallback");
        try {
          loadedTypeface = TypefaceFactory.implementation.createFromFontInfoWithFallback(context, families, weight);
        } finally {
          Trace.endSection();
        }
      } else {
        FontFileInfo[] first = (FontFileInfo[]) families.get(0);
        AtomicHelper implementation = TypefaceFactory.implementation;
        CompatUtils.beginTrace("TypefaceCompat.createFromFontInfo");
        try {
          loadedTypeface = TypefaceFactory.implementation.createFromFontInfo(context, first, weight);
        } finally {
          Trace.endSection();
        }
      }

      if (loadedTypeface != null) {
        memCache.put(key, loadedTypeface);
        return new TypefaceResult(loadedTypeface);
      }
      // A null typeface after a successful query is reported as -3, and nothing is cached.
      errorCode = -3;
      return new TypefaceResult(errorCode);
    } finally {
      // Closes the getFontSync trace section on every return path. The inner sections close in
      // their own finally blocks, so the sections stay nested.
      Trace.endSection();
    }
  }
}
