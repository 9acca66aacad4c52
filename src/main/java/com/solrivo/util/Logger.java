/*
 * Wraps android.util.Log so a message is written only when enabled is true and level is at or
 * below the method's threshold: 163 for info, 162 for debug and 165 for error. The given tag is
 * prefixed with the calling class, method and line.
 */
package com.solrivo.util;

import android.util.Log;

public final class Logger
{
  public static boolean enabled = false;
  /**
   * At 161, every method passes the level test, so enabled alone decides. For example, level 164
   * would leave only errors.
   */
  public static int level = 161;

  // Class, method and line of the code that called the logging method
  private static String callerTag()
  {
    // Index 4 counts the frames between getStackTrace and the code that called logInfo, logDebug
    // or logError. Calling those methods through another helper would shift the reported caller by
    // one frame.
    String className = Thread.currentThread().getStackTrace()[4].getClassName();
    String simpleName = className.substring(1 + className.lastIndexOf("."));
    String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
    int lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();
    return simpleName + "." + methodName + "():" + lineNumber;
  }

  public static void logInfo(String tag, String message)
  {
    if ((enabled) && (level <= 163))
      Log.i(tag + callerTag(), message);
  }

  public static void logDebug(String tag, String message)
  {
    if ((enabled) && (level <= 162))
      Log.d(tag + callerTag(), message);
  }

  public static void logError(String tag, String message)
  {
    if ((enabled) && (level <= 165))
      Log.e(tag + callerTag(), message);
  }
}
