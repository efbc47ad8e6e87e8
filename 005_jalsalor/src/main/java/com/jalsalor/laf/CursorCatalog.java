/*
 * Hands out one shared hand cursor and one shared default cursor, both marked as UIResource so
 * Swing treats them as look-and-feel defaults. Any other type is rejected.
 */
package com.jalsalor.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorCatalog
{
  private static class UIResourceCursor extends Cursor implements UIResource
  {
    public UIResourceCursor(int type)
    {
      super(type);
    }

  }


  private static Cursor handCursor = new UIResourceCursor(Cursor.HAND_CURSOR);

  private static Cursor defaultCursor = new UIResourceCursor(Cursor.DEFAULT_CURSOR);

  private static final String invalidCursorMessage = "".intern();

  /**
   * Returns the same instance on every call for a given type. Callers must pass HAND_CURSOR or
   * DEFAULT_CURSOR, or an IllegalArgumentException is thrown.
   */
  public static Cursor getCursor(int type)
  {
    if (type == Cursor.HAND_CURSOR)
    {
      return handCursor;
    }
    else if (type == Cursor.DEFAULT_CURSOR)
    {
      return defaultCursor;
    }

    throw new IllegalArgumentException(invalidCursorMessage);
  }
}
