package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetThemeTest
{
   @Test
   public void fontNamePropertyOverridesThePlatformChoice()
   {
      String key = "OrangeTouch.fontName";
      // The old value is kept so the finally block can restore it for other tests in the same JVM.
      String old = System.getProperty(key);
      System.setProperty(key, "Serif");
      try
      {
         assertEquals("Serif", NetTheme.getFontName());
      }
      finally
      {
         // System.setProperty rejects a null value, so a property that was absent is cleared
         // instead.
         if (old == null)
         {
            System.clearProperty(key);
         }
         else
         {
            System.setProperty(key, old);
         }
      }
   }
}
