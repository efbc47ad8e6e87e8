package com.nokia.em.bts.common.util;

import com.nokia.widgets.table.PTable;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

/**
 * Common utility class handling strings. (No instances, all methods are static utility methods)
 */
public final class StringUtils
{
  private StringUtils()
  {
    
  }

  /**
   * Checks if given String is an integer or floating point number with an optional sign.
   * Strings like "060" and ".5" are also accepted as numbers.
   *
   * @param  str String to check, must not be null
   * @return   True if str is a number, else false
   */
  public static boolean isNumeric(String str)
  {
    // A null argument throws NullPointerException instead of returning false.
    Objects.requireNonNull(str);
    if (str.isEmpty())
    {
      return false;
    }
    // Accepts "12", "-3.5", "+.5", "060"; rejects "1.", "1e3" and whitespace.
    return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
  }


  /**
   * Gets the String width in pixels.
   *
   * @param font Font of string
   * @param text The content of string
   * @return return value is in pixels
   */
  public static int getStringWidth(Font font, String text)
  {
    int width = 0;
    // A temporary AWT Button is used only to obtain FontMetrics for the font.
    FontMetrics fm = new Button().getFontMetrics(font);
    width = SwingUtilities.computeStringWidth(fm, text);
    return width;
  }


  /**
   * Goes through column and gives a String which is longest. If more Strings (which are
   * longest) are found, then the first one is returned.
   */
  public static String getLongestStringInColumn(PTable table, int column)
  {
    // Starts empty, so an empty table returns "", and only a strictly longer value replaces the
    // current one.
    String maxString = "";

    for (int row = 0; row < table.getRowCount(); row++)
    {
      // A null cell throws NullPointerException here.
      String value = table.getValueAt(row, column).toString();
      if (maxString.length() < value.length())
      {
        maxString = value;
      }
    }

    return maxString;
  }


  /**
   * Returns a two-line tooltip, where two separate texts have been written to its own lines.
   */
  public static String getTwoLineTooltip(String firstLine, String secondLine )
  {
    // The texts are not escaped, so any markup in them is rendered as HTML.
    return "<HTML>"+firstLine+"<BR>"+secondLine+"</HTML>";
  }


  /**
   * Returns the width in pixels of the widest (rendered) String in array texts.
   * The length of String depends on the font used to represent it.
   */
  public static int getWidestTextInArray(Font font, String [] texts)
  {
    int width = 0;
    int tempWidth = 0;

    FontMetrics fm = new Button().getFontMetrics(font);

    for(String element : texts)
    {
      tempWidth = SwingUtilities.computeStringWidth(fm,element);
      if(tempWidth>width)
      {
        width = tempWidth;
      }
    }
    return width;
  }


  /**
   * Checks that a given string 'str' contains only 3GPP allowed printable string characters.
   */
  public static boolean is3GPPPrintableString(String str)
  {
    //All 3GPP allowed characters
    String regEx = "[a-zA-Z0-9'=\\(\\)\\+\\,\\-\\./\\:\\?\\*\\s]*";
    // The pattern is compiled on every call; the trailing * accepts an empty string, and \s allows
    // any whitespace.
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(str);
    return m.matches();
  }
  
  /**
   * Check string if s has a valid value. Null, blank or unknown string is invalid value.
   * @param s String value, ex. by BTS
   * @return true if s is valid value. 
   */
  public static boolean isValid(String s) {
	  // isUnknown ignores case, so "coreasset_unknown" is also invalid.
	  return s != null && !s.trim().isEmpty() && !isUnknown(s) ? true : false;
  }
  
  /**
   * Check int i if it has a valid value. -1 is invalid value.
   * @param i int value, ex. by BTS
   * @return true if i is valid value. 
   */
  public static boolean isValid(int i) {
	  return i == -1 ? false : true;
  }
  
  /**
   * Method for checking if the given string has value "Coreasset_Unknown".
   * @param s String that is checked.
   * @return True if given string has value "Coreasset_Unknown", otherwise false.
   */
  public static boolean isUnknown(String s) {
	  return "Coreasset_Unknown".equalsIgnoreCase(s) ? true : false;
  }

  /**
   * Tool to make first letter of string in upper mode.
   * @param original String to capitalize
   * @return the string with first letter in upper case, or original if null or empty
   */
  public static String toCapitalization(String original) {
	  if (original == null || original.isEmpty()) {
		  return original;
	  }
	  // Only the first char is uppercased with the default locale; the rest stays as given.
	  return original.substring(0, 1).toUpperCase() + original.substring(1);
  }
}
