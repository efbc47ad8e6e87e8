/*
 * Wraps one RAML metadata item and its attribute value from a CounterNodeData so that a list-table
 * cell can show, label and edit it. Every constructor that takes metadata fetches or creates the
 * attribute through RamlValueUtil.getOrCreateValue. The plain constructors build a label from the
 * item label, adding a range for decimal or cabinet types. The BitFlagValue constructor takes its
 * label from the choice and turns the cell into a true/false flag. getText chooses between a
 * required-value message, the flag state and formatValue, which runs decimal values through
 * multiply, divide, offset and rounding steps. Edits are written through the editor's setValue.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BitFlagValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FrequencyEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ModelContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CabinetItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ScalarValue;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.gui.raml.edit.CounterNodeData;
import com.nokia.em.poseidon.util.TextUtil;

import java.awt.Point;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;

public class RamlCellValue {
   private CounterNodeData editor;
   private RamlMetadataItem metadata;
   private RamlAttribute value;
   private boolean editable;
   private String displayText;
   /**
    * Non-null only when set by the BitFlagValue constructor; hasChoices and getText branch on it.
    */
   private BitFlagValue choices;
   /**
    * Cell coordinates supplied by the caller; null from the two constructors that take none.
    */
   private Point position;
   /**
    * Package-visible; every constructor loads this class's bundle from TranslatorFactory.
    */
   MessageBundle messages;
   private static final String SPACE = " ";
   private static final String labelKey;
   private static final String altLabelKey;
   private static final String[] strings;


   public RamlCellValue(RamlMetadataItem metadata, CounterNodeData editor) {
      this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
      this.metadata = metadata;
      this.editor = editor;
      this.value = RamlValueUtil.getOrCreateValue(editor, this.metadata.getName());
      this.initDisplay(this.metadata.getValueDefinition());
   }

   /**
    * Leaves metadata, editor and value null, so getText, isFixed and similar calls throw
    * NullPointerException; only formatValue returns empty text in this state.
    */
   public RamlCellValue() {
      this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
   }

   /**
    * This is the only constructor that sets editable, so cells from the other constructors are not
    * editable.
    */
   public RamlCellValue(RamlMetadataItem metadata, CounterNodeData editor, Point position, boolean editable) {
      this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
      this.metadata = metadata;
      this.editor = editor;
      this.position = position;
      this.value = RamlValueUtil.getOrCreateValue(editor, this.metadata.getName());
      this.editable = editable;
      this.initDisplay(this.metadata.getValueDefinition());
   }

   public RamlCellValue(BitFlagValue choices, RamlMetadataItem metadata, CounterNodeData editor, Point position) {
      this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
      this.choices = choices;
      this.editor = editor;
      this.metadata = metadata;
      this.position = position;
      this.value = RamlValueUtil.getOrCreateValue(editor, this.metadata.getName());
      this.initFromChoice();
   }

   public String getText() {
      // A flag cell reports its bit state. Otherwise a required item with empty value text shows a
      // localized message, and any other item shows formatValue.
      return this.choices == null?(this.metadata.isRequired() && this.value.getValue().isEmpty()?this.messages.getString(strings[0]):this.formatValue()):this.getChoiceText();
   }

   public void setText(String text) {
      // Writes through the editor only; the value field keeps whatever attribute it already refers
      // to.
      this.editor.setValue(this.metadata, text);
   }

   public String formatValue() {
      String text = "";
      if(this.value != null && this.metadata != null) {
         ModelContext valueType = (ModelContext)this.metadata.getValueDefinition();
         // Only scalar definitions are resolved. With trace false their resolved text is returned;
         // with trace true the raw attribute value replaces it.
         if((Object)valueType instanceof ScalarValue) {
            text = this.resolveValue(this.value, valueType);
            if(!RamlValueUtil.trace) {
               return text;
            }
         }

         text = this.value.getValue();
      }

      return text;
   }

   public RamlMetadataItem getMetadata() {
      return this.metadata;
   }

   public CounterNodeData getEditor() {
      return this.editor;
   }

   public String getDisplayText() {
      String text = strings[2] + this.displayText;
      // Prefixes displayText with a table entry. Results longer than 36 characters are wrapped, so
      // a 40-character text gets a break at the last space at or before index 36.
      return text.length() > 36?this.wrapText(text):text;
   }

   public void setValue(RamlAttribute value) {
      this.value = value;
   }

   public boolean isEditable() {
      return this.editable;
   }

   public boolean isFixed() {
      return this.metadata.isFixed();
   }

   public boolean isValidValue() {
      return this.metadata.isValid(this.value);
   }

   public RamlAttribute getValue() {
      return this.value;
   }

   public Point getPosition() {
      return this.position;
   }

   public String getChoiceText() {
      // The formatted value must parse as an int, which is the bit index tested: a value of "3"
      // with bit 3 set gives "true". Non-numeric text throws NumberFormatException.
      return this.choices.isSet(Integer.parseInt(this.formatValue()))?Boolean.TRUE.toString():Boolean.FALSE.toString();
   }

   public ModelContext getValueType() {
      return (ModelContext)this.metadata.getValueDefinition();
   }

   public boolean hasChoices() {
      return this.choices != null;
   }

   public void setBits(boolean[] bits) {
      // Converts the flags into a bitmask through the FrequencyEntry definition and stores its
      // decimal form through setText. A definition of any other type fails the cast.
      this.setText(Long.valueOf(((FrequencyEntry)this.getMetadata().getValueDefinition()).toBitmask(bits)).toString());
   }

   private String resolveValue(RamlAttribute attribute, ModelContext type) {
      String text = attribute.getValue();
      // One type name shows the attribute's display value. Every other scalar is cast to
      // DecimalValue.
      return strings[3].equals(type.getTypeName())?attribute.getDisplayValue():this.formatNumber((DecimalValue)type, text);
   }

   private String formatNumber(DecimalValue type, String text) {
      text = this.scaleValue(type, text);
      if(text != null && TextUtil.isNumeric(text) && text.startsWith("") && !text.startsWith(strings[1])) {
         // intValue truncates toward zero, so "12.7" becomes "12".
         int intValue = (new Double(text)).intValue();
         text = String.valueOf(intValue);
      }

      Double step = (Double)type.getStep();
      // With no step or a whole-number step, no fraction digits are shown. NumberFormat rounds
      // half-even without grouping, so "4.6" gives "5" and "12.5" gives "12".
      if(text != null && TextUtil.isNumeric(text) && (step == null || step.doubleValue() % 1.0D == 0.0D)) {
         NumberFormat format = NumberFormat.getInstance();
         format.setMaximumFractionDigits(0);
         format.setGroupingUsed(false);
         text = format.format(new Double(text));
      }

      return text;
   }

   // Applies multiplier, divisor and offset unless the value is one of the special values.
   private String scaleValue(DecimalValue type, String text) {
      Integer divisor = (Integer)type.getDivisor();
      Integer multiplier = (Integer)type.getMultiplier();
      Double offset = (Double)type.getOffset();
      int decimals = type.getDecimals();
      // Special values match on their integer part (see containsValue) and skip scaling, so they
      // are displayed unchanged.
      boolean special = RamlValueUtil.containsValue(type, text);
      if(text != null && TextUtil.isNumeric(text) && !special) {
         // The steps run in this order: multiply, divide, then offset. For example, raw "250" with
         // multiplier 1, divisor 10, offset 0.5 and nonzero decimals gives "250", then "25", then
         // "25.5".
         text = this.multiplyBy(multiplier, text);
         text = this.divideBy(divisor, text);
         text = this.addOffset(offset, decimals, text);
         text = this.stripLeadingZero(text);
      }

      return text;
   }

   private String stripLeadingZero(String text) {
      if(text.startsWith("") && Double.parseDouble(text) == 0.0D) {
         text = text.substring(1);
      }

      return text;
   }

   private String divideBy(Integer divisor, String text) {
      // A divisor of 0 means no division is done.
      if(divisor.intValue() != 0) {
         BigDecimal number = new BigDecimal(text);
         // DECIMAL128 rounds to 34 significant digits, so quotients that don't terminate, such as
         // 1/3, don't throw ArithmeticException. toPlainString avoids exponent notation.
         number = number.divide(new BigDecimal(divisor.intValue()), MathContext.DECIMAL128);
         text = number.toPlainString();
      }

      return text;
   }

   private String multiplyBy(Integer multiplier, String text) {
      // Multiplier 1 leaves the text unchanged. Otherwise the product comes from String.valueOf on
      // a double, so "3" times 4 gives "12.0".
      if(multiplier.intValue() != 1) {
         double product = (new Double(text)).doubleValue() * (double)multiplier.intValue();
         NumberFormat format = NumberFormat.getInstance();
         format.setMinimumFractionDigits(0);
         format.setMaximumFractionDigits(2147483647);
         text = String.valueOf(product);
      }

      return text;
   }

   private String addOffset(Double offset, int decimals, String text) {
      if(offset.doubleValue() != 0.0D) {
         double number = Double.parseDouble(text);
         number += offset.doubleValue();
         text = String.valueOf(number);
         // With zero decimals the sum is truncated, so "7" plus offset 0.5 gives "7".
         if(decimals == 0) {
            text = String.valueOf((new Double(text)).intValue());
         }
      }

      return text;
   }

   private void initDisplay(Object definition) {
      ModelContext type = (ModelContext)definition;
      boolean flag = RamlValueUtil.trace;
      // DecimalValue labels get a double range suffix and CabinetItem labels an integer one. With
      // trace false the first match returns; with trace true the plain label overwrites it.
      if(type instanceof DecimalValue) {
         this.displayText = this.metadata.getLabel() + " " + RamlValueUtil.formatDouble(type);
         if(!flag) {
            return;
         }
      }

      if((Object)type instanceof CabinetItem) {
         this.displayText = this.metadata.getLabel() + " " + RamlValueUtil.formatInteger(type);
         if(!flag) {
            return;
         }
      }

      this.displayText = this.metadata.getLabel();
   }

   private void initFromChoice() {
      this.displayText = this.choices.getLabel();
   }

   // Inserts the line break at the last space at or before position 36.
   private String wrapText(String text) {
      StringBuilder builder = new StringBuilder(text);
      boolean flag = RamlValueUtil.trace;
      // Requires text longer than 36 characters, which getDisplayText checks before calling.
      int index = 36;

      char current = text.charAt(index);
      // Scans backward from index 36 for a space; with trace set the scan stops after one step.
      while(current != SPACE.charAt(0)) {
         --index;
         current = text.charAt(index);
         if(flag) {
            break;
         }
      }

      // Inserts before the space, so the space begins the next line.
      builder.insert(index, strings[4]);
      return builder.toString();
   }

   static {
      labelKey = decode("");
      altLabelKey = decode("");
      strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};
   }

   // Reverses the XOR obfuscation of the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 24;
            break;
         case 1:
            key = 52;
            break;
         case 2:
            key = 105;
            break;
         case 3:
            key = 87;
            break;
         default:
            key = 120;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      return (new String(chars)).intern();
   }
}
