package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBuilder;
import com.nokia.em.poseidon.util.Tokenizer;

import javax.swing.KeyStroke;

/**
 * The KeyStrokeBuilder reads a KeyStroke resource. A key stroke can be given:
 *
 *  - as a single key code (no modifiers)
 *  - as a key code and a modifiers value, separated by a comma
 *  - in the text form accepted by KeyStroke.getKeyStroke(String)
 */
public class KeyStrokeBuilder implements ResourceBuilder
{
   //-------------------------
   // Constants
   //-------------------------
   private final static char separator = ',';
   private final static String messages = "".intern();

   //-------------------------
   // Fields
   //-------------------------
   private Tokenizer parser = new Tokenizer();

   //-------------------------
   // Operations
   //-------------------------
   @Override
   public Object build(String text)
   {
      KeyStroke stroke = null;
      parser.tokenize(text, separator);

      try
      {
         if (parser.countTokens() == 1)
         {
            stroke = KeyStroke.getKeyStroke(Integer.parseInt(parser.nextToken()), 0);
         }
         else if (parser.countTokens() == 2)
         {
            stroke = KeyStroke.getKeyStroke(Integer.parseInt(parser.nextToken()), Integer.parseInt(parser.nextToken()));
         }
      }
      catch (NumberFormatException e)
      {
         stroke = KeyStroke.getKeyStroke(text);
      }
      if (stroke == null)
      {
         throw new IllegalArgumentException(messages + text);
      }
      return (stroke);
   }
   // Flag shared by the resource builders
   public static boolean toggle = false;
}
