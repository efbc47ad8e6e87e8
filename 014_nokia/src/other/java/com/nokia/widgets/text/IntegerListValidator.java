package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * This EntryListener validates if a number is matching one value of a given list of values. If the
 * document wants to set an integer value to the document which is not an element of the provided
 * list, an InputException will be thrown.
 */
public class IntegerListValidator implements EntryListener
{
   /** the list of valid values */
   private List values;


   /**
    * Constructs a new IntegerListValidator with a list of valid values.
    * 
    * @param values
    *           list with valid values, containing only Integer values.
    */
   public IntegerListValidator(List values)
   {
      checkElements(values);
      this.values = values;
   }


   /**
    * Creates a listener with an Array of integer. Example:
    * 
    * <pre>
    * int[] valid = { 1, 2, 3, 5, 10, 20, 50, 100 };
    * IntegerListValidator validator = new IntegerListValidator(valid);
    * </pre>
    * 
    * @param values
    *           array with integer valid values
    */
   public IntegerListValidator(int[] values)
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
    * Checks if a list contains disallowed elements and throws an exception if there are disallowed
    * values.
    * 
    * @param values
    *           the elements
    * @throws IllegalArgumentException
    *            if a value is not allowed
    */
   protected void checkElements(List values)
   {
      boolean b = BaseFilterDocument.debugFlag;
      if (values != null) {
         Iterator it = values.iterator();
         do {
            if (!it.hasNext())  {
               return;
            }
            Object o = it.next();
            if (!(o instanceof Integer))
               throw new IllegalArgumentException(strings[1] + o + strings[0]);
         } while (!b);
      }
   }


   /**
    * Validates the input of the text component and throws the {@link InputException} if a value is set that is not a
    * valid integer value.
    * 
    * @param input
    *           the TextInput providing the Document and the JTextComponent
    * @throws InputException
    *            If the input is not an allowed value.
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
         Integer integer = Integer.valueOf(s);
         if (!values.contains(integer))
            throw new InputException();
      } catch (NumberFormatException e) {
         throw new InputException();
      }
   }


   /**
    * Converts an array to a List.
    * 
    * @param values
    *           the array of values
    * @return a list containing the values.
    */
   private static List<Integer> toList(int[] values)
   {
      boolean b = BaseFilterDocument.debugFlag;
      List<Integer> result = new ArrayList<Integer>();
      int i = 0;
      do {
         if (i >= values.length) {
            break;
         }
         result.add(values[i]);
         i++;
      } while (!b);
      return result;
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
               key = 100;
               break;
            case 1:
               key = 68;
               break;
            case 2:
               key = 87;
               break;
            case 3:
               key = 73;
               break;
            default:
               key = 1;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
