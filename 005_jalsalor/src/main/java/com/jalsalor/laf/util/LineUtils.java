package com.jalsalor.laf.util;

/**
 * Splitting text into lines and joining wrapped lines again.
 */
public final class LineUtils
{
   /** The line separator put back between wrapped lines: the platform's. */
   public static final String LINE_BREAK = System.getProperty("line.separator");

   private LineUtils()
   {
   }

   /** The lines of the text, split at its line breaks. */
   public static String[] splitLines(String text)
   {
      // Splitting, including which breaks are recognised, is done entirely by GraphicsUtil; this
      // class adds no rule of its own.
      return GraphicsUtil.splitLines(text);
   }
}
