/*
 * Hands out two cursors, hand and default, created once in the static block and wrapped as
 * UIResource so look-and-feel code can tell them apart from cursors set by an application. Every
 * call returns the same instances.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorFactory
{
   private static Cursor handCursor = null;

   private static Cursor defaultCursor = null;


   public static Cursor getCursor(int type)
   {
      // Any type other than these two throws IllegalArgumentException with the decoded message
      // instead of returning null.
      if (type == Cursor.HAND_CURSOR)
         return handCursor;

      if (type == Cursor.DEFAULT_CURSOR)
         return defaultCursor;

      throw new IllegalArgumentException(errorMessage);
   }


   /**
    * Adds only the UIResource marker; the cursor itself behaves as an ordinary cursor of the given
    * type.
    */
   private static class UIResourceCursor extends Cursor implements UIResource
   {
      public UIResourceCursor(int type)
      {
         super(type);
      }
   }


   /**
    * Reverses the character-wise XOR encoding of the constant strings.
    */
   private static String decode(String encoded)
   {
      // Uses the same position-cycled XOR scheme as the UI classes, with five keys of its own.
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         switch (index % 5)
         {
            case 0:
               key = 46;
               break;
            case 1:
               key = 79;
               break;
            case 2:
               key = 50;
               break;
            case 3:
               key = 127;
               break;
            default:
               key = 20;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }


   static
   {
      // The message is decoded before the cursors are built, and class initialization completes
      // before getCursor can run.
      errorMessage = decode("");
      handCursor = new UIResourceCursor(Cursor.HAND_CURSOR); 
      defaultCursor = new UIResourceCursor(Cursor.DEFAULT_CURSOR); 
   }
   private static final String errorMessage;
}
