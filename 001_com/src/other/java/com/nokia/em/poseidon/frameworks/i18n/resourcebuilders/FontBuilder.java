/*
 * Parses "name,style,size" into an AWT Font and needs exactly three tokens. A non-integer style or
 * size lets NumberFormatException escape. An empty name or a size of zero or less yields null
 * rather than an exception.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBuilder;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.util.Tokenizer;

import java.awt.Font;

public class FontBuilder implements ResourceBuilder
{
   //----------------------
   // Fields
   //----------------------
   private final static char separator = ',';
   private Tokenizer parser = new Tokenizer();
   private final static String messages = "".intern();

   //----------------------
   // Operations
   //----------------------
   @Override
   public Object build(String text)
   {
      final boolean toggled = KeyStrokeBuilder.toggle;
      Font font = null;
      parser.tokenize(text, separator);

      if (parser.countTokens() == 3)
      {
         String fontName = parser.nextToken();
         int fontStyle = Integer.parseInt(parser.nextToken());
         int fontSize = Integer.parseInt(parser.nextToken());

         // Example: "Dialog,1,12" gives Dialog in bold (Font.BOLD is 1) at size 12, while
         // "Dialog,1,0" returns null.
         if (fontName.length() > 0 && fontSize > 0)
         {
            font = new Font(fontName, fontStyle, fontSize);
         }
      }
      else
      {
         throw new IllegalArgumentException(messages + text);
      }
      // When KeyStrokeBuilder.toggle is set, each successful parse flips the controller's global
      // tracking flag.
      if (toggled)
      {
         BaseController.trackingEnabled = !BaseController.trackingEnabled;
      }
      return (font);
   }
}
