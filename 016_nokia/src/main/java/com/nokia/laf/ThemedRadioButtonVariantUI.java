/*
 * Variant radio-button UI that keeps all of the parent's painting and sizing but reads its
 * UIManager defaults under a different prefix. The parent builds its icon and gap keys from
 * getPropertyPrefix(), so the override here redirects those lookups. It keeps its own shared
 * instance.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ThemedRadioButtonVariantUI extends ThemedRadioButtonUI
{
   private static final ThemedRadioButtonVariantUI sharedInstance = new ThemedRadioButtonVariantUI();

   /**
    * Both prefixes are decoded with this class's own five-key cycle, which differs from the
    * parent's.
    */
   static 
   {
      propertyPrefix = decode("");

      alternatePrefix = decode("");
   }

   public static ComponentUI createUI(JComponent component)
   {
      return sharedInstance;
   }


   public ThemedRadioButtonVariantUI()
   {
   }


   public String getPropertyPrefix()
   {
      return propertyPrefix;
   }


   /**
    * Reverses the character-wise XOR encoding of the constant strings.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         switch (index % 5)
         {
            case 0:
               key = 61;
               break;
            case 1:
               key = 89;
               break;
            case 2:
               key = 93;
               break;
            case 3:
               key = 84;
               break;
            default:
               key = 17;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }


   private static final String propertyPrefix;

   private static final String alternatePrefix;
}
