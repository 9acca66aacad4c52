package com.solrivo.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Process-wide singleton that caches one Typeface per FontType.
 */
public final class FontCache
{
  private static FontCache instance;
  private Hashtable<FontType, Typeface> cache = new Hashtable<FontType, Typeface>();
  private Context context;

  private FontCache(Context paramContext)
  {
    this.context = paramContext;
  }

  public static FontCache getInstance(Context paramContext)
  {
    // Only the first caller's application context is kept, and context passed on later calls is
    // ignored.
    if (instance == null)
      instance = new FontCache(paramContext.getApplicationContext());
    return instance;
  }

  public final Typeface getTypeface(FontType paramFontType)
  {
    Typeface localTypeface;
    if (this.cache.containsKey(paramFontType))
    {
      localTypeface = (Typeface)this.cache.get(paramFontType);
    }
    else
    {
      // A type without a case caches null, and later calls return that null without retrying.
      localTypeface = null;
      switch (paramFontType)
      {
      case Calibre:
        localTypeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "fonts/Calibri.ttf");
        break;
      case RobotoRegular:
        localTypeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        break;
      case RobotoBold:
        localTypeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "fonts/Roboto-Bold.ttf");
        break;
      default:
        break;
      }
      this.cache.put(paramFontType, localTypeface);
    }
    return localTypeface;
  }
}
