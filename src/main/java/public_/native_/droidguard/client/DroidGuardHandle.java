/*
 * Loads a guard class from cached dex files, drives it only through reflection and turns its
 * output into tokens. load chains loadClass2, instantiate, init and getVersion. Only when
 * getVersion returns 0 is the instance stored as the current guard, together with its CacheRecord.
 * The token methods pack their arguments into a map, call the guard's xss method and Base64-encode
 * the bytes, while handleEvent forwards touch events to its he method. Each step times itself and
 * reports a numeric code to the logger, which must not be null.
 */
package public_.native_.droidguard.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import gass.internal.parcel.CacheRecord;

/** Wrapper around a dynamic guard. */
public class DroidGuardHandle implements DroidGuardMarker {
  private final Context context;
  private final DroidGuardLogger logger;

  private Object guard;
  private CacheRecord request;

  public DroidGuardHandle(Context context, DroidGuardLogger logger) {
    this.context = context;
    this.logger = logger;
  }

  /**
   * Only the three reflective exceptions are caught and logged as 2001; a null or non-Boolean
   * result from init throws instead.
   */
  public boolean init(Object guardInstance) {
    long start = System.currentTimeMillis();
    boolean initStatus;
    try {
      Method method = guardInstance.getClass().getDeclaredMethod("init");
      initStatus = (Boolean) method.invoke(guardInstance);
    } catch (IllegalAccessException e) {
      logFailure(2001, start, e);
      initStatus = false;
    } catch (NoSuchMethodException e) {
      logFailure(2001, start, e);
      initStatus = false;
    } catch (InvocationTargetException e) {
      logFailure(2001, start, e);
      initStatus = false;
    }
    return initStatus;
  }

  public Class<?> loadClass2(CacheRecord record) {
    File dexFile = record.getSecondaryFile();
    File dexDir = record.getPrimaryFile();
    long start = System.currentTimeMillis();

    Class<?> clazz;
    try {
      // Uses the primary file's path as the dex path and the secondary file's path as the
      // optimized-output directory, with no native library path and the app's class loader as
      // parent.
      DexClassLoader loader = new DexClassLoader(
          dexDir.getAbsolutePath(), dexFile.getAbsolutePath(), null, context.getClassLoader());
      clazz = loader.loadClass("com.google.ccc.abuse.droidguard.DroidGuard");
    } catch (ClassNotFoundException e) {
      clazz = null;
      logFailure(2008, start, e);
    }
    return clazz;
  }

  /**
   * Returns null on success. Failures return a StatusResult: 2 "lc" when the class can't be
   * loaded, 3 "it" when it can't be constructed, and 4 "ri" when init returns false. A nonzero
   * version returns 5 plus "ci" and the version, so version 7 gives "ci7" and leaves any earlier
   * guard in place.
   */
  public StatusResult load(CacheRecord data) {
    long start = System.currentTimeMillis();
    StatusResult result = null;
    Class<?> clazz = loadClass2(data); if (clazz == null) return new StatusResult(2, "lc");
    Object instance = instantiate(clazz, data); if (instance == null) return new StatusResult(3, "it");
    if (init(instance)) {
      int version = getVersion(instance);
      if (version != 0) {
        result = new StatusResult(5, "ci" + version);
        String msg = Integer.toString(version);
        long elapsedTime = System.currentTimeMillis() - start;
        logger.logEvent(4001, elapsedTime, msg, null);
      } else {
        // A getVersion failure also returns 0, so an instance whose lcs call throws is still
        // installed here.
        setGuard(instance);
        request = data;
        reportError(3000, null, start);
      }
    } else {
      reportError(4000, null, start);
      result = new StatusResult(4, "ri");
    }
    return result;
  }

  /**
   * With no guard loaded, the NullPointerException from getClass is caught like any other
   * exception and logged as 2003.
   */
  public synchronized void close() {
    long start = System.currentTimeMillis();
    try {
      Method close = guard.getClass().getDeclaredMethod("close");
      close.invoke(guard);
      reportError(3001, null, start);
    } catch (Exception e) {
      logFailure(2003, start, e);
    }
  }

  /**
   * Returns null when no guard is loaded or the xss call fails, because callGuard then yields null
   * and encode passes null through.
   */
  public synchronized String generateToken(Context context, String addsGssId) {
    Map<String,String> options = null;
    Map<String,Object> g = new HashMap<>();
    g.put("ctx", context);
    g.put("aid", addsGssId);
    byte[] s = callGuard(options, g);
    return encode(s);
  }

  public synchronized String generateTokenWithView(
      Context context, String appPackage, View action, Activity view) {
    Map<String,String> options = null;
    Map<String,Object> g = new HashMap<>();
    g.put("ctx", context);
    g.put("aid", appPackage);
    g.put("view", action);
    g.put("act", view);
    byte[] s = callGuard(options, g);
    return encode(s);
  }

  public synchronized String generateTokenWithClick(
      Context context, String addsGssId, String clickString, View view, Activity activity) {
    Map<String,String> options = null;
    Map<String,Object> g = new HashMap<>();
    g.put("ctx", context);
    g.put("clickString", clickString);
    g.put("aid", addsGssId);
    g.put("view", view);
    g.put("act", activity);
    byte[] s = callGuard(options, g);
    return encode(s);
  }

  /**
   * Expects load to have installed a guard; with none, the NullPointerException from getClass is
   * not among the caught types and reaches the caller.
   */
  public synchronized void handleEvent(String params, MotionEvent event) {
    long start = System.currentTimeMillis();
    try {
      Map<String,Object> g = new HashMap<>();
      g.put("aid", params);
      g.put("evt", event);
      Method hf = guard.getClass().getDeclaredMethod("he", Map.class);
      hf.invoke(guard, g);
      reportError(3003, null, start);
    } catch (IllegalAccessException e) {
      logFailure(2005, start, e);
    } catch (NoSuchMethodException e) {
      logFailure(2005, start, e);
    } catch (InvocationTargetException e) {
      logFailure(2005, start, e);
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////

  private static String encode(byte[] string) {
    // Uses the URL-safe alphabet with no padding or line breaks, so 2 input bytes become 3
    // characters instead of 4 with a trailing '='.
    String ret = (string == null) ? null
        : Base64.encodeToString(string, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    return ret;
  }

  private byte[] callGuard(Map<String,String> options, Map<String,Object> guardMap) {
    byte[] result = null;
    long start = System.currentTimeMillis();
    // This check comes before the reflective lookup, so token calls on an unloaded handle return
    // null without logging.
    if (guard == null) return result;
    try {
      // The first map argument is always passed as null.
      Method xss = guard.getClass().getDeclaredMethod("xss", Map.class, Map.class);
      result = (byte[]) xss.invoke(guard, null, guardMap);
    } catch (IllegalAccessException e) {
      logFailure(2007, start, e);
    } catch (NoSuchMethodException e) {
      logFailure(2007, start, e);
    } catch (InvocationTargetException e) {
      logFailure(2007, start, e);
    }
    return result;
  }

  private final Object instantiate(Class<?> clazz, CacheRecord data) {
    long start = System.currentTimeMillis();
    Object instance;
    try {
      Constructor<?> ctor = clazz.getDeclaredConstructor(
          Context.class, String.class, byte[].class, Object.class, Bundle.class, int.class);
      byte[] dex = data.getCachedBytes();
      // The arguments match the six-parameter constructor looked up above: the context, the string
      // "msa-r", the cached bytes, a null Object, an empty Bundle and the int 2.
      instance = ctor.newInstance(context, "msa-r", dex, null, new Bundle(), 2);
    } catch (IllegalAccessException e) {
      instance = null;
      logFailure(2004, start, e);
    } catch (InstantiationException e) {
      instance = null;
      logFailure(2004, start, e);
    } catch (NoSuchMethodException e) {
      instance = null;
      logFailure(2004, start, e);
    } catch (InvocationTargetException e) {
      instance = null;
      logFailure(2004, start, e);
    }
    return instance;
  }

  public CacheRecord getCurrentRequest() {
    return request;
  }

  private final void reportError(int level, Exception error, long start) {
    long now = System.currentTimeMillis();
    logger.logError(level, now - start, error);
  }

  private final void logFailure(int level, long start, Exception error) {
    reportError(level, error, start);
  }

  /**
   * Any exception, including a null or non-Integer result from lcs, is logged as 2006 and gives 0.
   */
  private final synchronized int getVersion(Object guard) {
    int result = 0;
    long startTime = System.currentTimeMillis();
    try {
      Method m = guard.getClass().getDeclaredMethod("lcs");
      Object r = m.invoke(guard);
      result = (Integer) r;
    } catch (Exception e) {
      logFailure(2006, startTime, e);
    }
    return result;
  }

  private final synchronized void setGuard(Object guard) {
    // Closes the previous guard before replacing it. close runs while this.guard still refers to
    // the old instance, and because synchronized methods are reentrant the nested call doesn't
    // block.
    if (this.guard != null) {
      close();
    }
    this.guard = guard;
  }
}
