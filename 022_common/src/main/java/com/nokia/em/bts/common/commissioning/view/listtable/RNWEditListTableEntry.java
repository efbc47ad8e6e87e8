package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

import java.awt.Point;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;

/**
 * Table entry. One entry represents a single table cell that contains
 * a RAMLParameter / RAMLBit. It stores also if it's data does belong to a bit list
 * and retrieves the data and column header text.
 * 
 *
 */
public class RNWEditListTableEntry {
  private RAMLNode myListItemNode;
  private RAMLMetaParameter myMetaParam;
  private RAMLParameter myParam;
  private boolean myIsBitList;
  private String myColumnHeader;
  private RAMLBit myBit;
  private Point myLocOfBitListInTable;
  private static final String HTML_TAG = "<html>";
  private static final String BREAK_LINE_TAG = "<br/>";
  private static final String SPACE = " ";
  /**
   * The bundle is looked up per instance and is used only for the system-set placeholder text.
   */
  ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

  /**
   * Null-entry.
   */
  public RNWEditListTableEntry() {}

  /**
   * Constructor for parameter.
   * @param metaP
   * @param listNode - actual list item node that the table entry is representing
   */
  public RNWEditListTableEntry(RAMLMetaParameter metaP, RAMLNode listNode) {
    myMetaParam = metaP;
    myListItemNode = listNode;
    // The parameter is found by name in the list item node, so two entries with the same meta
    // parameter and node share one parameter.
    myParam = RNWEditListTableUtils.getRAMLParameterFromNode(listNode, myMetaParam.getName());
    setColumnHeader(myMetaParam.getValueType());
  }

  /**
   * Constructor for bit list.
   * @param metaP
   * @param listNode - actual list item node that the table entry is representing
   * @param loc - location of the bit list in the table
   * @param bitListFlag - whether this entry represents a bit list.
   */
  public RNWEditListTableEntry(RAMLMetaParameter metaP, RAMLNode listNode, Point loc, boolean bitListFlag) {
    myMetaParam = metaP;
    myListItemNode = listNode;
    myLocOfBitListInTable = loc;
    myParam = RNWEditListTableUtils.getRAMLParameterFromNode(listNode, myMetaParam.getName());
    myIsBitList = bitListFlag;
    setColumnHeader(myMetaParam.getValueType());
  }

  /**
   * Constructor for bit.
   * @param bit
   * @param metaP
   * @param listNode - actual list item node that the table entry is representing
   * @param loc - location of the bit list in the table
   */
  public RNWEditListTableEntry(RAMLBit bit, RAMLMetaParameter metaP, RAMLNode listNode, Point loc) {
    myBit = bit;
    myListItemNode = listNode;    
    myMetaParam = metaP;
    myLocOfBitListInTable = loc;
    myParam = RNWEditListTableUtils.getRAMLParameterFromNode(listNode, myMetaParam.getName());
    setColumnHeaderForBit();
  }

  /**
   * Get data.
   * @return data
   */
  public String getValue() {
    if (myBit == null) {
      // A system-set parameter with an empty value shows localized text rather than an empty
      // string; myParam must be non-null here.
      if (myMetaParam.isSetByTheSystem() && myParam.getValue().isEmpty()) {
        final String valueSetByTheSystemText = myRB.getString("ValueSetByTheSystem");
        return valueSetByTheSystemText;
      }
      return getParameterValueAsString();
    }
    // Bit entries show "true" or "false", derived from their parent parameter's numeric value.
    return getBitBooleanValue();
  }
  
  public void setStringValue(String value){
    myListItemNode.setValue(myMetaParam, value);
  }

  /**
   * Get data as string.
   * @return value of parameter.
   */
  public String getParameterValueAsString() {
    String returnString = "";
    if (myParam == null || myMetaParam == null) {
      return returnString;
    }
    RAMLSimpleType simpleType = (RAMLSimpleType) myMetaParam.getValueType();
    if (simpleType instanceof RAMLNumber) {
      returnString = handleRAMLNumberFromSCF(myParam, simpleType);
    } else {
      returnString = myParam.getValue();
    }
    return returnString;
  }

  /**
   * Get metaparameter.
   * @return metaparam;
   */
  public RAMLMetaParameter getMetaParameter() {
    return myMetaParam;
  }

  /**
   * Returns the list item node that this entry represents
   * @return node
   */
  public RAMLNode getListItemNode() {
    return myListItemNode;
  }

  /**
   * @return column header.
   */
  public String getColumnHeader() {
    String columnHeader = HTML_TAG + myColumnHeader;
    // Headers longer than 36 characters, counting the 6-character "<html>" prefix, get one line
    // break.
    if (columnHeader.length() > 36) {
      return encapsulateHeaderInHTML(columnHeader);
    }
    return columnHeader;
  }

  /**
   * Set parameter.
   * @param param
   */
  public void setParam(RAMLParameter param) {
    myParam = param;
  }

  /**
   * @return True if this entry is used for a bit list.
   */
  public boolean isBitList() {
    return myIsBitList;
  }

  /**
   * @return is the parameter mandatory
   */
  public boolean isMandatory() {
    return myMetaParam.isMandatory();
  }

  /**
   * @return boolean representing whether parameter is valid.
   */
  public boolean isValid() {
    return myMetaParam.validate(myParam);
  }

  /**
   * @return RAMLParameter instance.
   */
  public RAMLParameter getParameter() {
    return myParam;
  }

  /**
   * @return this entrys listtable location inside the whole listtable instance.
   */
  public Point getBitListLocationInUi() {
    return myLocOfBitListInTable;
  }

  /**
   * Converts the value of attached parameter to a string representing the boolean.
   * value.
   * @return string indicating value of boolean parameter.
   */
  public String getBitBooleanValue() {
    // The parent value must parse as an int, so an empty or non-integer value throws
    // NumberFormatException.
    return myBit.isBitOn(Integer.parseInt(getParameterValueAsString())) ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
  }

  /**
   * @return simpletype of this parameter.
   */
  public RAMLSimpleType getSimpleType() {
    return (RAMLSimpleType) myMetaParam.getValueType();
  }

  /**
   * @return is this entry encapsulating a RAMLBit.
   */
  public boolean isBit() {
    return myBit != null;
  }

  /**
   * Set bit value of parent.
   * @param bitValuesOnUi - array of bit values.
   */
  public void setBitValueOfParent(boolean [] bitValuesOnUi) {
    RAMLBitList bitList = (RAMLBitList) getMetaParameter().getValueType();
    // The bit flags are packed into one long and stored as the parent parameter's decimal string.
    String value = Long.valueOf(bitList.generateBitValue(bitValuesOnUi)).toString();
    setStringValue(value);
  }

  /**
   * To be able to support RAMLNumber data retrieved from SCF source
   * the data needs to be conveted from SCF form to table value (but only in case of non-empty and non-special values)
   * 
   * @param param parameter
   * @param simpleType - type of the parameter
   * @return converted value.
   */
  private String handleRAMLNumberFromSCF(RAMLParameter param, RAMLSimpleType simpleType) {
    String tmpValue = param.getValue();
    if ("integer".equals(simpleType.getBaseType())) {
      return param.getIntegerValueAsString();
    } else {
      RAMLDecimal decimal = (RAMLDecimal)simpleType;
      tmpValue = convertNumberValueFromSCFToTable(decimal, tmpValue);
    }
    return tmpValue;
  }

  private String convertNumberValueFromSCFToTable(RAMLDecimal decimal, String value) {
    String tmpValue = convertNonEmptyAndNonSpecialValuesToUIValueString(decimal, value);
    // A value such as "05" becomes "5", while "0.5" keeps its fraction.
    if (tmpValue != null && TextUtils.isNumeric(tmpValue) && tmpValue.startsWith("0") && !tmpValue.startsWith("0.")) {
      tmpValue = String.valueOf(new Double(tmpValue).intValue());
    }
    final Double step = (Double) decimal.getStep();
    // If the step is whole or missing, fractions are dropped. NumberFormat rounds rather than
    // truncates and follows the default locale, for example 12.6 becomes "13".
    if (tmpValue != null && TextUtils.isNumeric(tmpValue) &&
            (step == null || step.doubleValue() % 1 == 0)) {
      NumberFormat nf = NumberFormat.getInstance();
      nf.setMaximumFractionDigits(0);
      nf.setGroupingUsed(false);
      tmpValue = nf.format(new Double(tmpValue));
    }
    return tmpValue;
  }

  private String convertNonEmptyAndNonSpecialValuesToUIValueString(RAMLDecimal decimal, String value) {
    final Integer divisor = (Integer) decimal.getDivisor();
    final Integer multiplier = (Integer) decimal.getMultiplier();
    final Double shift = (Double) decimal.getShift();
    final int digits = decimal.getDigits();
    final boolean isValueSpecial = RNWEditListTableUtils.isValueSpecialValue(decimal, value);
    String tmpValue = value;
    // Empty, non-numeric and special values pass through unchanged; only plain numbers are scaled.
    if (tmpValue != null && TextUtils.isNumeric(tmpValue) && !isValueSpecial) {
      // The order is multiply, then divide, then shift. For example, with multiplier 1, divisor 10
      // and shift -40, "500" becomes 50 and then "10.0".
      tmpValue = doMultiply(multiplier, tmpValue);
      tmpValue = doDivide(divisor, tmpValue);
      tmpValue = doAddition(shift, digits, tmpValue);
      tmpValue = getAbsoluteValue(tmpValue);
    }
    return tmpValue;
  }

  private String getAbsoluteValue(String value) {
    String temp = value;
    // This turns a negative zero such as "-0.0" into "0.0", so the table never shows a signed
    // zero.
    if (temp.startsWith("-") && Double.parseDouble(temp) == 0) {
      temp = temp.substring(1);
    }
    return temp;
  }

  private String doDivide(Integer divisor, String value) {
    String temp = value;
    // A divisor of 0 means no division. A quotient with no exact decimal form, such as 1/3, is
    // rounded to DECIMAL128 precision.
    if (divisor != 0) {
      BigDecimal bigDecimalTmpValue = new BigDecimal(temp);
      temp = bigDecimalTmpValue.divide(new BigDecimal(divisor), MathContext.DECIMAL128).toPlainString();
    }
    return temp;
  }

  private String doMultiply(Integer multiplier, String value) {
    String temp = value;
    // The NumberFormat set up below is never used; the product is rendered by String.valueOf, so
    // it can come out in exponent form for large values.
    if (multiplier != 1) {
      Double tmpDouble = new Double(temp);
      tmpDouble *= multiplier;
      NumberFormat format = NumberFormat.getInstance();
      format.setMinimumFractionDigits(0);
      format.setMaximumFractionDigits(Integer.MAX_VALUE);
      temp = String.valueOf(tmpDouble);
    }
    return temp;
  }

  private String doAddition(Double shift, int digits, String value) {
    String temp = value;
    if (shift != 0) {
      temp = String.valueOf(Double.parseDouble(temp) + shift);
      // With zero digits the shifted result is truncated toward zero, for example 10.7 becomes
      // "10".
      if (digits == 0) {
        temp = String.valueOf(new Double(temp).intValue());
      }
    }
    return temp;
  }

  private void setColumnHeader(Object valueType) {
    RAMLSimpleType simpleType = (RAMLSimpleType) valueType;
    if (simpleType instanceof RAMLDecimal) {
      // Numeric headers append the allowed range after the full name.
      myColumnHeader = myMetaParam.getFullName() + SPACE + RNWEditListTableUtils.getDecimalRange(simpleType);
    } else if (simpleType instanceof RAMLInteger) {
      myColumnHeader = myMetaParam.getFullName() + SPACE + RNWEditListTableUtils.getIntegerRange(simpleType);
    } else {
      myColumnHeader = myMetaParam.getFullName();
    }
  }

  private void setColumnHeaderForBit() {
    myColumnHeader = myBit.getText();
  }

  /**
   * Inserts an HTML line break at the last space at or before the break length of the column title.
   * @param columnHeader
   * @return column header with a line break.
   */
  private String encapsulateHeaderInHTML(String columnHeader) {
    String tmpString = columnHeader;
    StringBuilder sb = new StringBuilder(columnHeader);
    int ctr = 36;
    char c = tmpString.charAt(ctr);
    // The scan goes back from index 36 to the nearest space. A header with no space at or before
    // index 36 reaches "<html>" and fails with StringIndexOutOfBoundsException.
    while (c != SPACE.charAt(0)) {

      ctr--;
      c = tmpString.charAt(ctr);
    }
    // The tag goes before the space, so the space starts the second line.
    sb.insert(ctr, BREAK_LINE_TAG);
    return sb.toString();
  }
}
