package com.nokia.widgets.text;

import java.util.List;

import javax.swing.text.Document;

/**
 * Factory class for creating preconfigured PTextField objects.
 */
public class TextFieldFactory {    
    
   /**
    * Creates a new decimal PTextField.
    * 
    * @param maxDecimDigits The number of digits after decimal point .
    * @param minValue The minimum value for the number.
    * @param maxValue The maximum value for the number.
    * 
    * @return The TextField-component.
    */
   public static PTextField createDecimalTextField(
      int maxDecimDigits, double minValue, double maxValue) {
       
       // Delegates with null special values, so only values within minValue..maxValue are
       // accepted; fullwidth characters are then accepted as well, because the four-argument
       // overload passes true.
       return createDecimalTextField(maxDecimDigits, minValue, maxValue, null);
   }
   
   /**
    * Creates a new decimal PTextField.
    * 
    * @param maxDecimDigits The number of digits after decimal point .
    * @param minValue The minimum value for the number.
    * @param maxValue The maximum value for the number.
    * 
    * @param acceptFullwidthCharacters if true then fullwidth characters are also accepted.
    *  This is applicable for Japanese input.If this is false only half width characters 
    *  are accepted.
    *  
    * @return The TextField-component.
    */
   public static PTextField createDecimalTextField(
      int maxDecimDigits, double minValue, double maxValue, boolean acceptFullwidthCharacters) {
       
       // A null special-value array keeps validation to the plain range, while the caller's choice
       // on fullwidth characters is passed through.
       return createDecimalTextField(maxDecimDigits, minValue, maxValue, null, acceptFullwidthCharacters);
   }        
   
       
   /**
    * Shorthand that always accepts fullwidth characters.
    */
   public static PTextField createDecimalTextField(
	   int maxDecimDigits, double minValue, double maxValue, double[] specialValues) {
	   	
   	   return createDecimalTextField(maxDecimDigits, minValue, maxValue, specialValues, true);
   }
   
   /**
    * Creates a new decimal PTextField.
    * 
    * @param maxDecimDigits The number of digits after decimal point .
    * @param minValue The minimum value for the number.
    * @param maxValue The maximum value for the number.
    * @param specialValues Special values that can also be valid. If null then only values 
    * within minValue and maxValue are valid.
    * @param acceptFullwidthCharacters if true then fullwidth characters are also accepted.
    *  This is applicable for Japanese input.If this is false only half width characters 
    *  are accepted.
    *  
    * @return The TextField-component.
    */
   public static PTextField createDecimalTextField(
      int maxDecimDigits, double minValue, double maxValue, double[] specialValues, boolean acceptFullwidthCharacters) {
    
      // Without decimal digits the field is created as a long field
      if (maxDecimDigits == 0) {
    	  // Special values are truncated toward zero for the long field, so 2.7 becomes 2 and -2.7
    	  // becomes -2; a null array stays null and keeps the range-only path.
    	  long[] longSpecialValues = TextFieldValidationUtils.convertArrayDoubleToLong(specialValues);
          // The bounds are truncated the same way, so a range of 0.5 to 9.9 becomes 0 to 9.
          return createLongTextField((long) minValue, (long) maxValue, longSpecialValues, acceptFullwidthCharacters);	    	  
      }
      
      PTextField txt = createRightAlignedTextField();  
      
      // The same validator serves both branches; with special values it is only one alternative
      // inside a union, so a value outside the range can still pass.
      NumberRangeValidator rangeValidator = new NumberRangeValidator(minValue, maxValue);
      
      // Note that acceptFullwidthCharacters is not passed to DecimalDocument in either branch, so
      // it only has an effect when maxDecimDigits is 0.
      if (specialValues != null) {
    	  initDoubleSpecialValuesValidation(txt, maxDecimDigits, minValue, maxValue, rangeValidator, specialValues);
      } else {
	      // Without special values the document limits input to the plain range.
	      DecimalDocument doc = new DecimalDocument(maxDecimDigits,minValue, maxValue);
	      txt.setDocument(doc);
	      
	      // The validator is attached both to document property changes and to the field's own
	      // validation, so it sees the value by either route.
	      doc.addPropertyChangeListener(rangeValidator);
	      txt.addValidationListener(rangeValidator);	
      }
  
      // Width comes from the widest integer part over the range and the special values, plus the
      // point and the decimals; for example 2 decimals over -100..50 gives 4 + 1 + 2 = 7 columns.
      txt.setColumns(TextFieldValidationUtils.getColumns(maxDecimDigits, minValue, maxValue, specialValues));
      return txt;
   }
   
   public static PTextField createDiscontinuousDecimalRangeTextField(
	   int maxDecimDigits, double minValue, double maxValue, double step) {
	   	   
       // Null special values mean only the stepped range is valid, and fullwidth characters are
       // accepted through the next overload.
       return createDiscontinuousDecimalRangeTextField(maxDecimDigits, minValue, maxValue, step, null);
   }   

   public static PTextField createDiscontinuousDecimalRangeTextField(
	   int maxDecimDigits, double minValue, double maxValue, double step, double[] specialValues) {
	   
	   // Fullwidth characters are always accepted by this shorthand.
	   return createDiscontinuousDecimalRangeTextField(maxDecimDigits, minValue, maxValue, step, specialValues, true);
	   
   }
      
   /**
    * Creates a new fixed-point decimal discontinuous range PTextField. The decimal point is used
    * to separate the integer and decimal values.
    * 
    * @param nbrDecimals
    *           number of digits after floating point
    * @param from
    *           start of range
    * @param to
    *           end of range
    * @param step
    *           range step for discontinuous range.
    * @param specialValues Special values that can also be valid. If null then only values 
    * within the range are valid.
    * @param acceptFullwidthCharacters if true then fullwidth characters are also accepted.
    *  This is applicable for Japanese input.If this is false only half width characters 
    *  are accepted.
    *  
    * @return Preconfigured PTextField for the format.
    */      
   public static PTextField createDiscontinuousDecimalRangeTextField(
      int nbrDecimals, double from, double to, double step, double[] specialValues, boolean acceptFullwidthCharacters) {
      
      // This field is created before the zero-decimals check and is dropped when the long variant
      // is returned.
      PTextField txt = createRightAlignedTextField();
      
      // Without decimal digits the field is created as a long field
      if (nbrDecimals == 0) {
    	  // Truncates toward zero, as in createDecimalTextField; a null array stays null.
    	  long[] longSpecialValues = TextFieldValidationUtils.convertArrayDoubleToLong(specialValues);
    	  // The step is truncated as well, so a step below 1, such as 0.5, becomes 0 in the long
    	  // field.
    	  return createDiscontinuousLongRangeTextField((long) from, (long) to, (long) step, longSpecialValues, acceptFullwidthCharacters);
      }
      
      // nbrDecimals is given to the validator so that the step check works at the same precision
      // as the entered text.
      DiscontinuousNumberRangeValidator rangeValidator = 
         new DiscontinuousNumberRangeValidator(from, to, step, nbrDecimals);
      
      if (specialValues != null) {
    	  // With special values the document bounds widen to include them, and the step rule
    	  // applies only to the range alternative.
    	  initDoubleSpecialValuesValidation(txt, nbrDecimals, from, to, rangeValidator, specialValues);
      } else {
	      // acceptFullwidthCharacters is not used on this decimal path.
	      DecimalDocument doc = new DecimalDocument(nbrDecimals, from, to);    
	      doc.addPropertyChangeListener(rangeValidator);   
	      txt.setDocument(doc);
	      txt.addValidationListener(rangeValidator);
      }
      
      // For example, 1 decimal over 0..255 gives 3 + 1 + 1 = 5 columns.
      txt.setColumns(TextFieldValidationUtils.getColumns(nbrDecimals, from, to, specialValues));
      return txt;
   }

   public static PTextField createIntegerTextField(int minValue, int maxValue) {
	// Null special values give a field limited to the plain range.
	return createIntegerTextField(minValue, maxValue, null);
   }
   
   /**
    * Integer fields have no fullwidth option; the document is built from the bounds alone.
    */
   public static PTextField createIntegerTextField(int minValue, int maxValue, int[] specialValues) {
	   
      PTextField txt = createRightAlignedTextField();
      NumberRangeValidator rangeValidator = new NumberRangeValidator(minValue, maxValue);
      
      if (specialValues != null) {
    	  // The validator is wrapped in a union with the list of special values, so either one can
    	  // accept a value.
    	  initIntegerSpecialValuesValidation(txt, minValue, maxValue, rangeValidator, specialValues); 
      } else {
	      txt.addValidationListener(rangeValidator);
	      IntegerDocument doc = new IntegerDocument(minValue, maxValue);
	      doc.addPropertyChangeListener(rangeValidator);
	      txt.setDocument(doc);	
      }
      
      // Columns are the longer decimal string of the overall min and max, including the minus
      // sign; for example -5..100 gives 3 columns.
      txt.setColumns(TextFieldValidationUtils.getColumns(minValue, maxValue, specialValues));
      return txt;
   }
   
   public static PTextField createDiscontinuousIntegerRangeTextField(int minValue, int maxValue, int step) {
	   
	   // Null special values mean only stepped values within the range are valid.
	   return createDiscontinuousIntegerRangeTextField(minValue, maxValue, step, null);
   }

   public static PTextField createDiscontinuousIntegerRangeTextField(int minValue, int maxValue, int step, int[] specialValues) {
	   
      PTextField txt = createRightAlignedTextField();
      // This validator carries no decimal count, unlike the decimal variant.
      DiscontinuousNumberRangeValidator rangeValidator = new DiscontinuousNumberRangeValidator(minValue, maxValue, step);
      
      if (specialValues != null) {
    	  initIntegerSpecialValuesValidation(txt, minValue, maxValue, rangeValidator, specialValues); 
      } else {
	      IntegerDocument doc = new IntegerDocument(minValue, maxValue);
	      txt.setDocument(doc);
	      doc.addPropertyChangeListener(rangeValidator);
	      txt.addValidationListener(rangeValidator);
      }
      txt.setColumns(TextFieldValidationUtils.getColumns(minValue, maxValue, specialValues));
      return txt;
   }

   /**
    * Delegates with null special values, and fullwidth characters are then accepted.
    */
   public static PTextField createLongTextField(long minValue, long maxValue) {
	return createLongTextField(minValue, maxValue, null);
   }
   
   public static PTextField createLongTextField(long minValue, long maxValue, long[] specialValues) {
	   // The shorthand always accepts fullwidth characters.
	   return createLongTextField(minValue, maxValue, specialValues, true);
   }
   
   public static PTextField createLongTextField(long minValue, long maxValue, long[] specialValues,
	   boolean acceptFullwidthCharacters) {
	   	   
      PTextField txt = createRightAlignedTextField();
      
      // The validation rule is kept the same whether or not special values are given; only its
      // wrapping differs.
      NumberRangeValidator rangeValidator = new NumberRangeValidator(minValue, maxValue);
      
      if (specialValues != null) {
    	  
    	  // On this path the fullwidth flag is dropped, because LongDocument is then built with
    	  // bounds only.
    	  initLongSpecialValuesValidation(txt, minValue, maxValue, rangeValidator, specialValues);  
    	  
      } else {
	      txt.addValidationListener(rangeValidator);
	      
	      LongDocument doc = new LongDocument(minValue, maxValue, acceptFullwidthCharacters);
	      
	      doc.addPropertyChangeListener(rangeValidator);
	      txt.setDocument(doc);
      }
      
      // The argument order here differs from the int and decimal getColumns overloads, with the
      // array first.
      txt.setColumns(TextFieldValidationUtils.getColumns(specialValues, minValue, maxValue)); 
      
      return txt;
   }
   
   public static PTextField createDiscontinuousLongRangeTextField(long minValue, long maxValue, long step, long[] specialValues) {
	   	   
	   // The shorthand always accepts fullwidth characters.
	   return createDiscontinuousLongRangeTextField(minValue, maxValue, step, specialValues, true);
	   
   }
   
   /**
    * Creates a new long discontinuous range PTextField.
    * 
    * @param minValue
    *           Start of range
    * @param maxValue
    *           End of range
    * @param step
    *           Range step.
    *          
    * @param specialValues Special values that can also be valid. If null then only values 
    * within minValue and maxValue are valid.
    * @param acceptFullwidthCharacters if true then fullwidth characters are also accepted.
    *  This is applicable for Japanese input.If this is false only half width characters 
    *  are accepted.
    * 
    * @return Preconfigured PTextField for the format.
    */    
   public static PTextField createDiscontinuousLongRangeTextField(long minValue, long maxValue, long step, long[] specialValues,
	   boolean acceptFullwidthCharacters) {

	  // Unlike the other numeric factories, this uses a plain PTextField, so validation on focus
	  // loss is not switched on here.
	  PTextField txt = new PTextField();
	      
      DiscontinuousNumberRangeValidator rangeValidator = new DiscontinuousNumberRangeValidator(minValue, maxValue, step);
      
      if (specialValues != null) {
    	  // As in the other long variants, the fullwidth flag does not reach the document when
    	  // special values are given.
    	  initLongSpecialValuesValidation(txt, minValue, maxValue, rangeValidator, specialValues);
      } else {
	      LongDocument doc = new LongDocument(minValue, maxValue, acceptFullwidthCharacters);
	      txt.setDocument(doc);    
	      doc.addPropertyChangeListener(rangeValidator);
	      txt.addValidationListener(rangeValidator);
      }
             
      // For example, -1..1000 with no special values gives 4 columns.
      txt.setColumns(TextFieldValidationUtils.getColumns(specialValues, minValue, maxValue));
      return txt;
   }  
   
   /**
    * Creates a number of characters length PTextField that accepts only alphanumeric
    * characters and has maximum length of maxChars characters.
    *
    * @param maxChars Maximum number of allowed characters.
    */
   public static PTextField createAlphaNumericTextField(final int maxChars) {
      PTextField txt = new PTextField();
      // Visible width equals the character limit.
      txt.setDocument(new AlphaNumericDocument(maxChars));
      txt.setColumns(maxChars);
      return txt;
   }
   
   /**
    * Creates a number of characters length PTextField that accepts only alphanumeric
    * characters and has maximum length of maxChars characters.
    *
    * @param maxChars Maximum number of allowed characters.
    * @param allowXMLEntities If set to <code>false</code> text containing XML entities (&#38;&#35;123&#59) is rejected.
    */
   public static PTextField createAlphaNumericTextField(final int maxChars, final boolean allowXMLEntities) {
      PTextField txt = new PTextField();
      txt.setDocument(new AlphaNumericDocument(maxChars, allowXMLEntities));
      txt.setColumns(maxChars);
      return txt;
   }   
   
   /**
    * Creates ASN1 printable string PTextField with given length.
    * @param maxChars
    * @return The textfield
    */
   public static PTextField createASN1PrintableStringTextField(final int maxChars) {
      
      PTextField txt = new PTextField();
      // This anonymous subclass narrows the allowed characters to the ASN.1 PrintableString set:
      // letters, digits, space and ' ( ) + , - . / : = ?.
      txt.setDocument(new AlphaNumericDocument(maxChars) {
         public boolean isAllowedChar(char ch) {
            if (   (ch >= '0' && ch <= '9')
                || (ch >= 'A' && ch <= 'Z')
                || (ch >= 'a' && ch <= 'z')
                || ch == ' '
                || ch == '\''
                || ch == '('
                || ch == ')'
                || ch == '+'
                || ch == ','
                || ch == '-'
                || ch == '.'
                || ch == '/'
                || ch == ':'
                || ch == '='
                || ch == '?') {
               return true;
            }
            return false;
         }
      });
      txt.setColumns(maxChars);
      return txt;
   }
   
   /**
    * Creates a number of characters length PTextField that accepts only numeric
    * characters and has maximum length of length characters.
    *
    * @param length The maximum length of the field
    */
   public static PTextField createFixedLengthNumericTextField(final int length) {

      // AlphaNumericDocument keeps the length limit while isAllowedChar is narrowed to digits;
      // Character.isDigit also accepts non-ASCII digits such as fullwidth ones.
      Document doc = new AlphaNumericDocument(length) {
         public boolean isAllowedChar(final char c) {
            return Character.isDigit(c);
         }
      };
      // The width is set once here and again by setColumns below, to the same value.
      PTextField txt = new PTextField(length);
      txt.setDocument(doc);
      txt.setColumns(length);
      return txt;
   }

   /**
    * Creates a TextField that doesn't accept longer text than maxChars characters
    * 
    * @param maxChars Maximum text length that is allowed
    * @return The textfield
    */
   public static PTextField createFixedLengthTextField(int maxChars) {
      PTextField txt = new PTextField();
      txt.setDocument(new PFixedLengthDocument(maxChars));
      txt.setColumns(maxChars);
      return txt;
   }
   
   /**
    * Creates a TextField that doesn't accept longer text than maxChars characters 
    * and contains alphanumeric characters
    * 
    * @param maxChars Maximum text length that is allowed
    * @param allowXmlEntries If set to <code>false</code> text containing XML entities (&#38;&#35;123&#59) is rejected
    * @return The textfield
    */
   public static PTextField createFixedLengthAlphaNumericTextField(int maxChars, boolean allowXmlEntries) {
      PTextField txt = new PTextField();
      txt.setDocument(new FixedLengthAlphaNumericDocument(maxChars, allowXmlEntries));
      txt.setColumns(maxChars);
      return txt;
   }
   
   /**
    * Creates a TextField that doesn't accept longer text than maxChars characters 
    * and contains alphanumeric characters
    * 
    * @param maxChars Maximum text length that is allowed
    * @return The textfield
    */
   public static PTextField createFixedLengthAlphaNumericTextField(int maxChars) {
      PTextField txt = new PTextField();
      txt.setDocument(new FixedLengthAlphaNumericDocument(maxChars));
      txt.setColumns(maxChars);
      return txt;
   }
   
   /**
    * There is no document restriction, so any text can be typed and is checked only by
    * DecimalListValidator at validation time.
    */
   public static PTextField createValidDecimalListTextField(List validValues) {
	   PTextField txt = createRightAlignedTextField();
	   txt.addValidationListener(new DecimalListValidator(validValues));
	   // The list must contain only Double elements, or the array conversion in getColumns fails
	   // with ArrayStoreException.
	   txt.setColumns(TextFieldValidationUtils.getColumns(validValues));
	   return txt;   
   }
      
   /**
    * The document must accept every special value, so its bounds are widened to the overall min
    * and max; the exact check is then left to the union, which passes if the value is in the list
    * or passes rangeValidator.
    */
   private static void initDoubleSpecialValuesValidation(PTextField txt, int maxDecimDigits, double minValue, 
		double maxValue, PValidationListener rangeValidator, double[] specialValues) {
		// For example, a range of 0..10 with special values {-1, 99} gives document bounds -1..99.
		double totalMinValue = TextFieldValidationUtils.min(minValue, maxValue, specialValues);
		double totalMaxValue = TextFieldValidationUtils.max(minValue, maxValue, specialValues); 
		UnionValidator listener = new UnionValidator();
		listener.addValidationListener(new DecimalListValidator(specialValues));
		listener.addValidationListener(rangeValidator);
		// The union replaces rangeValidator on the field; rangeValidator is not added as a
		// document listener here, unlike the branch without special values.
		txt.addValidationListener(listener);
		DecimalDocument doc = new DecimalDocument(maxDecimDigits, totalMinValue, totalMaxValue);
		txt.setDocument(doc);
   }
   
   private static void initIntegerSpecialValuesValidation(PTextField txt, int minValue, int maxValue,
		PValidationListener rangeValidator, int[] specialValues) {
		// Widened bounds so the IntegerDocument does not reject the special values.
		int totalMinValue = TextFieldValidationUtils.min(minValue, maxValue, specialValues);
		int totalMaxValue = TextFieldValidationUtils.max(minValue, maxValue, specialValues);
		UnionValidator listener = new UnionValidator();
		listener.addValidationListener(new IntegerListValidator(specialValues));
		listener.addValidationListener(rangeValidator);
		txt.addValidationListener(listener);  
		IntegerDocument doc = new IntegerDocument(totalMinValue, totalMaxValue);
		txt.setDocument(doc);
   }
   
   private static void initLongSpecialValuesValidation(PTextField txt, long minValue, long maxValue,
		   PValidationListener rangeValidator, long[] specialValues) {
		   // Widened bounds so the LongDocument does not reject the special values.
		   long totalMinValue = TextFieldValidationUtils.min(minValue, maxValue, specialValues);
		   long totalMaxValue = TextFieldValidationUtils.max(minValue, maxValue, specialValues);
		   UnionValidator listener = new UnionValidator();
		   listener.addValidationListener(new LongListValidator(specialValues));
		   listener.addValidationListener(rangeValidator);
		   txt.addValidationListener(listener);  
		   // The two-argument LongDocument is used here, so the caller's fullwidth setting does
		   // not reach this path.
		   LongDocument doc = new LongDocument(totalMinValue, totalMaxValue);
		   txt.setDocument(doc);
	   }
   
   /**
    * Despite the name, no alignment is set in the code here; the only difference from a plain
    * PTextField is validation on focus loss.
    */
   private static PTextField createRightAlignedTextField() {
	      PTextField txt = new PTextField();
	      
	      txt.setValidateOnFocusLost(true);      
	      
	      return txt;
   }
}
