/*
 * Gives list renderers a look-and-feel border. When the class loads, it writes the insets of a
 * UIManager border into the EmptyBorder held in a static field of DefaultListCellRenderer. The
 * first instance built sets the static noFocusBorder to that same border, so every
 * DefaultListCellRenderer sees both changes.
 */
package com.jalsalor.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

public class ListCellRenderer2
extends DefaultListCellRenderer
{
  /**
   * As a UIResource, this subclass can be replaced by Swing when the look and feel is reinstalled,
   * while a plain ListCellRenderer2 set by the application is kept.
   */
  public static class ResourceRenderer
  extends ListCellRenderer2
  implements javax.swing.plaf.UIResource
  {
  }
  private static final String borderKey = decodeToString(xorChars(""));
  private static boolean initialized;
  // Copies the insets of the look and feel's border into the shared
  // empty border of DefaultListCellRenderer; failures are ignored.
  static
  {
    try
    {
      // getBorderInsets is called with a null component; a missing key or any reflection failure
      // ends the block and leaves the existing insets as they were.
      Insets insets = UIManager.getBorder(borderKey).getBorderInsets(null);
      Class class1 = javax.swing.DefaultListCellRenderer.class;
      String s = decodeToString(xorChars(""));
      Field field = class1.getDeclaredField(s);
      field.setAccessible(true);
      EmptyBorder emptyborder = (EmptyBorder)field.get(null);
      Class class2 = emptyborder.getClass();
      String s1 = decodeToString(xorChars(""));
      Field field1 = class2.getDeclaredField(s1);
      field1.setAccessible(true);
      // The four fields receive top, left, bottom and right, in that order.
      field1.set(emptyborder, insets.top);
      Class class3 = emptyborder.getClass();
      String s2 = decodeToString(xorChars(""));
      Field field2 = class3.getDeclaredField(s2);
      field2.setAccessible(true);
      field2.set(emptyborder, insets.left);
      Class class4 = emptyborder.getClass();
      String s3 = decodeToString(xorChars(""));
      Field field3 = class4.getDeclaredField(s3);
      field3.setAccessible(true);
      field3.set(emptyborder, insets.bottom);
      Class class5 = emptyborder.getClass();
      String s4 = decodeToString(xorChars(""));
      Field field4 = class5.getDeclaredField(s4);
      field4.setAccessible(true);
      field4.set(emptyborder, insets.right);
    }
    catch (Throwable throwable)
    {
    }
  }
  public ListCellRenderer2()
  {
    // noFocusBorder is static in DefaultListCellRenderer, so this assignment, done once because of
    // initialized, affects every renderer of that type.
    if(!initialized)
    {
      noFocusBorder = UIManager.getBorder(borderKey);
      initialized=true;
    }
  }
  // Decodes an obfuscated string constant.
  private static String decodeToString(char[] chars) {
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 7;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 97;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);

    return new String(chars).intern();
  }
  // Pre-processes a one-character constant before decoding.
  private static final char[] xorChars(String val) {
    // Arrays of two or more chars come back unchanged; a single char is XORed with 0x61 first.
    int end;
    char[] c = val.toCharArray();
    do {
      end = c.length;
      if (end >= 2)
        return c;
    } while (end == 0);
    c[0] = (char)(c[0] ^ 0x61);
    return c;
  }

}
