/*
 * Keys for FontCache; each value selects one font file under fonts/.
 */
package com.solrivo.util;

public enum FontType
{
  Calibre,
  RobotoRegular,
  RobotoBold
}
