package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.utils.NumberUtil;
import com.nokia.widgets.util.Messages;

/**
 * This EntryListener controls the value of the attached document. If the new value of the document is out of the range
 * [minimum, maximum], an InputException will be thrown.
 */
public class RangeValidator implements EntryListener, PropertyChangeListener
{
   /** the minimum of the range */
   private double minimum = Double.MIN_VALUE;

   /** the maximum of the range */
   private double maximum = Double.MAX_VALUE;


   public RangeValidator(double minimum, double maximum)
   {
      this.minimum = minimum;
      this.maximum = maximum;
   }


   /**
    * Sets the minimum value allowed.
    * 
    * @param min
    *           the min value
    */
   public void setMinimum(double min)
   {
      this.minimum = min;
   }


   /**
    * Sets the maximum value allowed.
    * 
    * @param max
    *           the max value
    */
   public void setMaximum(double max)
   {
      this.maximum = max;
   }


   /**
    * Gets the lower bounds.
    * 
    * @return the minimum value allowed
    */
   public double getMinimum()
   {
      return this.minimum;
   }


   /**
    * Gets the upper bounds.
    * 
    * @return the maximum value allowed
    */
   public double getMaximum()
   {
      return this.maximum;
   }


   /**
    * Checks if the input of the text field is in the range.
    * 
    * @param input
    *           the TextInput
    * @throws InputException
    *            if there is an invalid document value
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
         if (isOutOfRange(s)) {
            String msg = Messages.get(strings[0]);
            if (input.getDocument() != null) {
               if (input.getDocument() instanceof IntegerDocument
                     || input.getDocument() instanceof DecimalDocument2)
                  msg = MessageFormat.format(msg, s, String.valueOf(Math.round(minimum)), String.valueOf(Math.round(maximum)));
            }
            msg = MessageFormat.format(msg, s, String.valueOf(minimum), String.valueOf(maximum));
            throw new InputException(msg);
         }
      } catch (NumberFormatException ne) {
         throw new InputException();
      }
   }
   
   /**
    * Listens to the textfield property change.
    * @param event
    *             the property change event
    */
   @Override
   public void propertyChange(PropertyChangeEvent event)
   {
      String propertyName = event.getPropertyName();
      Object newValue = event.getNewValue();
      if (!(newValue instanceof Number))
         return;
      Double number = new Double(((Number) newValue).doubleValue());
      if(strings[2].equals(propertyName)){
         minimum = number;
         if (!BaseFilterDocument.debugFlag)
            return;
      }
      if(strings[1].equals(propertyName)){
         maximum = number;
      }      
   }


   /**
    * Checks whether 's' is out of the bounds.
    * 
    * @param str
    *           the string
    * @return true if the value is not a number or out of the range [minimum, maximum]
    */
   protected boolean isOutOfRange(String str)
   {
      if (NumberUtil.isNumber(str.trim())) {
         double value = Double.parseDouble(str);
         return (value < minimum || value > maximum);
      }
      return true;
   }
   
   private static final String[] strings;

   static {
      strings = new String[] { decode(""), decode(""), decode("") };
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
               key = 41;
               break;
            case 1:
               key = 77;
               break;
            case 2:
               key = 103;
               break;
            case 3:
               key = 121;
               break;
            default:
               key = 93;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
