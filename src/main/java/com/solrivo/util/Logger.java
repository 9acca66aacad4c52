package com.solrivo.util;

import android.util.Log;

public final class Logger
{
  /**
   * Nothing logs while enabled is false. With level 161, all three methods pass once it is
   * enabled.
   */
  public static boolean enabled = false;
  public static int level = 161;

  // Class, method and line of the code that called the logging method
  private static String callerTag()
  {
    // Index 4 assumes callerTag is called directly from a logX method. Another call path shifts
    // the frame.
    String str1 = Thread.currentThread().getStackTrace()[4].getClassName();
    // Keeps the simple class name, e.g. "a.b.Foo" gives "Foo".
    String str2 = str1.substring(1 + str1.lastIndexOf("."));
    String str3 = Thread.currentThread().getStackTrace()[4].getMethodName();
    int i = Thread.currentThread().getStackTrace()[4].getLineNumber();
    return str2 + "." + str3 + "():" + i;
  }

  public static void logInfo(String paramString1, String paramString2)
  {
    // With level 164, info and debug are suppressed but error still logs.
    if ((enabled) && (level <= 163))
      Log.i(paramString1 + callerTag(), paramString2);
  }

  public static void logDebug(String paramString1, String paramString2)
  {
    if ((enabled) && (level <= 162))
      Log.d(paramString1 + callerTag(), paramString2);
  }

  public static void logError(String paramString1, String paramString2)
  {
    if ((enabled) && (level <= 165))
      Log.e(paramString1 + callerTag(), paramString2);
  }
}
