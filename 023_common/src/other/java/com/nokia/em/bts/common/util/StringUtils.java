package com.nokia.em.bts.common.util;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Offers various methods used by string tasks
 * Contains a set of public static methods about frequently checked situations
 * Static methods for string manipulation
 */
public final class StringUtils {
    
    private StringUtils() {
    }

    /**
     * Returns true if the string contains a number.
     * (Double.parseDouble("Infinity") succeeds, this method returns false.)
     *
     * @param str input target string
     * @return true if str is parsable, false in all other cases
     */
    public static boolean isNumeric(String str) {
        // Null throws NullPointerException instead of returning false.
        Objects.requireNonNull(str);
        // Accepts "12", "-3.5" and ".5", but not "1." or "1e3". The second branch can match empty,
        // so a lone "+" or "-" also passes; empty input is rejected first.
        return str.isEmpty() ? false : str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }

    /**
     * Method that returns the string width regarding font used.
     * 
     */
    public static int getStringWidth(Font aFont, String aString) {
        int stringWidth = 0;
        // A new AWT Button is used only to obtain FontMetrics for the font, on every call.
        FontMetrics fontMetrics = new Button().getFontMetrics(aFont);
        stringWidth = SwingUtilities.computeStringWidth(fontMetrics, aString);
        return stringWidth;
    }

    /**
     * Method, which returns longest string from a table column.
     * 
     */
    public static String getLongestStringInColumn(JTable aTable, int column) {
        String longestString = "";
        for (int counter = 0; counter < aTable.getRowCount(); counter++) {
            // A null cell counts as empty; length is in chars, not pixels.
            String val = Objects.toString(aTable.getValueAt(counter, column), "");
            if (longestString.length() < val.length()) {
                longestString = val;
            }
        }
        return longestString;
    }

    /**
     * Method to put 2 lines in Tooltip
     * 
     */
    public static String getTwoLineTooltip(String aFirstLine, String aSecondLine) {
        // Text is inserted unescaped, so '<' or '&' in either line is read as HTML.
        return "<HTML>" + aFirstLine + "<BR>" + aSecondLine + "</HTML>";
    }

    /**
     * Returns the width of the widest text in the array.
     * 
     */
    public static int getWidestTextInArray(Font aFont, String[] aArray) {
        int stringWidth = 0;
        int tempStringWidth = 0;
        FontMetrics fontMetrics = new Button().getFontMetrics(aFont);
        for (String element : aArray) {
            tempStringWidth = SwingUtilities.computeStringWidth(fontMetrics, element);
            if (tempStringWidth > stringWidth) {
                stringWidth = tempStringWidth;
            }
        }
        return stringWidth;
    }

    /**
     * Returns true if the string is a 3GPP PrintableString
     *
     * @param str input target string
     * @return true if str is a 3GPP PrintableString, false in all other cases
     */
    public static boolean is3GPPPrintableString(String str) {
        // Whitespace of any kind matches via \s, and the empty string matches too because of '*'.
        String regEx = "[a-zA-Z0-9'=\\(\\)\\+\\,\\-\\./\\:\\?\\*\\s]*";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Returns true if input string is valid.
     * Valid means
     * String is not null
     * String is not blank
     * String does not have the unknown pattern
     * @param str Input target string
     * @return true if input string is valid
     */
    public static boolean isValid(String str) {
        // A string of only whitespace counts as invalid; the unknown check ignores case.
        return( str != null && !str.trim().isEmpty() && !isUnknown(str));
    }   

    /**
     * Returns true if input integer value is valid.
     * Valid means
     * integer is not -1(I_UNKNOWN)
     * @param value Input target value
     * @return true if input value is valid
     */
    public static boolean isValid(int value) {
        return( value != -1);
    }   
    
    /**
     * Determines if a given string has the unknown pattern.
     * @param aStringToCheck the input string to be checked
     * @return true if the string is "Coreasset_Unknown", ignoring case
     */
    public static boolean isUnknown(String aStringToCheck) {
        return "Coreasset_Unknown".equalsIgnoreCase(aStringToCheck);
    }
    
    /**
     * Method which transforms String first character into capitalized one
     * @param original string which need to be transformed in capitalized string. eg. concretePrice to ConcretePrice
     * @return capitalized string
     */
    public static String toCapitalization(String original) {
        if (original == null || original.isEmpty()) {
           return original;
        }
        // replaceFirst treats the first character as a regex, so a leading '.' or '(' can change
        // another character or throw; "aba" becomes "Aba" only because the first match is at index
        // 0.
        return original.replaceFirst(original.substring(0, 1), original.substring(0, 1).toUpperCase());
    }

    /**
     * Method which transforms String first character into lower case one
     * @param original string which need to be transformed in lower case string. eg. ConcretePrice to concretePrice
     * @return string with lower case first character
     */
    public static String toLowerCase(String original) {
        if (original == null || original.isEmpty()) {
            return original;
        }
        // Same regex use of the first character as in toCapitalization.
        return original.replaceFirst(original.substring(0, 1), original.substring(0, 1).toLowerCase());
    }

}
