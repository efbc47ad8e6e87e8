package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * This EntryListener validates if a number is matching one value of a given list of double values.
 * If the value is not an element of the list, an InputException will be thrown.
 */
public class DoubleListValidator implements EntryListener
{
   /** the list of valid values */
   private List values;


   /**
    * Constructs a new DoubleListValidator with the valid values.
    * 
    * @param values
    *           contains only Double values.
    * @throws IllegalArgumentException
    *            if a value is not allowed.
    */
   public DoubleListValidator(List values)
   {
      checkElements(values);
      this.values = values;
   }


   /**
    * Creates a DoubleListValidator with an array of double values. Example:
    * 
    * <pre>
    * double[] valid = { 0.25, 0.5, 1.0, 2.5, 3.5 };
    * DoubleListValidator validator = new DoubleListValidator(valid);
    * </pre>
    * 
    * @param values
    *           the array with valid double values
    */
   public DoubleListValidator(double[] values)
   {
      this.values = toList(values);
   }


   /**
    * Sets a new list of valid values.
    * 
    * @param values
    *           the new list of allowed values.
    * @throws IllegalArgumentException
    *            if a value is not allowed.
    */
   public void setValues(List values)
   {
      checkElements(values);
      this.values = values;
   }


   /**
    * Gets the list of allowed values.
    * 
    * @return the allowed values
    */
   public List getValues()
   {
      return values;
   }


   /**
    * Checks if a list contains disallowed elements and throws an exception if there are disallowed values.
    * 
    * @param values
    *           the elements
    * @throws IllegalArgumentException
    *            if a value is not allowed
    */
   protected void checkElements(List<?> values)
   {
      boolean b = BaseFilterDocument.debugFlag;
      if (values != null) {
         Iterator it = values.iterator();
         do {
            if (!it.hasNext()) {
               return;
            }
            Object o = it.next();
            if (!(o instanceof Double))
               throw new IllegalArgumentException(strings[1] + o + strings[0]);
         } while (!b);
      }
   }


   /**
    * Validates the input of the text component.
    * 
    * @param input
    *           the TextInput providing the Document and the JTextComponent
    * @throws InputException
    *            If the input is not in the valid values list.
    */
   @Override
   public void validate(TextInput input)
      throws InputException
   {
      String s;
      try {
         s = input.getDocument().getText(0, input.getDocument().getLength());
      } catch (BadLocationException e) {
         throw new InputException();
      }
      // empty text is not problem
      if (s.trim().length() == 0)
         return;
      try {
         Double num = Double.valueOf(s);
         if (!values.contains(num))
            throw new InputException();
      } catch (NumberFormatException e) {
         throw new InputException();
      }
   }


   /**
    * Converts an array of doubles to a List.
    * 
    * @param values
    *           the array of values
    * @return a list containing the values.
    */
   private static List toList(double[] values)
   {
      boolean b = BaseFilterDocument.debugFlag;
      List l = new ArrayList();
      int i = 0;
      do {
         if (i >= values.length) {
            return l;
         }
         l.add(new Double(values[i]));
         i++;
      } while (!b);
      return l;
   }
   
   
   private static final String[] strings;

   static {
      strings = new String[] { decode(""), decode("") };
   }


   /**
    * Decodes an obfuscated string constant.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         int key;
         switch (i % 5) {
            case 0:
               key = 92;
               break;
            case 1:
               key = 39;
               break;
            case 2:
               key = 35;
               break;
            case 3:
               key = 36;
               break;
            default:
               key = 122;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
