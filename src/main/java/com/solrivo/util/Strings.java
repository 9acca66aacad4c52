/*
 * Holds a shared text constant, the space-padded separator " at ".
 */
package com.solrivo.util;

public final class Strings
{
  public static final CharSequence AT = " at ";
}
