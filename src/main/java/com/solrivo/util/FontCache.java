/*
 * Single shared instance that loads typefaces from the app's font assets on first request. Each
 * loaded typeface is kept in a Hashtable keyed by FontType, so later requests reuse it instead of
 * reading the asset again.
 */
package com.solrivo.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class FontCache
{
  private static FontCache instance;
  /**
   * A Hashtable synchronizes each get and put, but the containsKey-then-put sequence in
   * getTypeface is not atomic.
   */
  private Hashtable<FontType, Typeface> cache = new Hashtable<FontType, Typeface>();
  private Context context;

  private FontCache(Context context)
  {
    this.context = context;
  }

  public static FontCache getInstance(Context context)
  {
    // Only the first caller's application context is kept, and context passed on later calls is
    // ignored.
    if (instance == null)
      instance = new FontCache(context.getApplicationContext());
    return instance;
  }

  public final Typeface getTypeface(FontType fontType)
  {
    Typeface typeface;
    if (this.cache.containsKey(fontType))
    {
      typeface = this.cache.get(fontType);
    }
    else
    {
      typeface = null;
      // Each of the three FontType values maps to one TTF file, and the result is cached under its
      // key.
      switch (fontType)
      {
      case Calibre:
        typeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "fonts/Calibri.ttf");
        break;
      case RobotoRegular:
        typeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        break;
      case RobotoBold:
        typeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "fonts/Roboto-Bold.ttf");
        break;
      default:
        break;
      }
      this.cache.put(fontType, typeface);
    }
    return typeface;
  }
}
