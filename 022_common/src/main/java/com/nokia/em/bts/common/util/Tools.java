package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.save.SaveTableObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.widgets.table.PTable;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class Tools {
    private Tools() {
    }

    /**
     * Helps to determine the width for a String when using the given Font.
     * 
     * @param font
     * @param s
     *            String which width is calculated. 
     * @return Width of the String when using the given Font
     */
    public static int getStringWidth(Font font, String s) {
        return StringUtils.getStringWidth(font, s);
    }

    /**
     * Returns the longest String of the column given in parameter from the Table
     * given in parameter
     * 
     * @param table
     * @param columnNumber
     *            "Model index" - e.g. not the visual index from the GUI
     * @return longest String of the column
     */
    public static String getLongestStringInColumn(final PTable table, final int columnNumber) {
        return StringUtils.getLongestStringInColumn(table, columnNumber);
    }

    /**
     * Getter for tooltip texts which are two lines long
     * 
     * @param strLabelText
     *            upper part of the tooltip
     * @param strTooltipText
     *            lower part of the tooltip
     * @return tooltip composed of upper and lower part
     */
    public static String getTwoLineTooltip(final String strLabelText, final String strTooltipText) {
        return StringUtils.getTwoLineTooltip(strLabelText, strTooltipText);
    }

    /**
     * Helper function.
     * 
     * @param strKey
     *            type
     */
    @Deprecated
    public static void sendEventByKey(final String strKey) {
        StaticInfo.addEvent(strKey, null, false); 
    }

    /**
     * Helper function.
     * 
     * @param strEvent
     *            type
     * @param info
     *            reference to extra info instance.
     */
    @Deprecated
    public static void sendEventWithInfo(String strEvent, EventExtraInfo info) {
        StaticInfo.addEvent(strEvent, info, true);
    }

    public static void sendEventByKeyWithInfo(final String strKey, final EventExtraInfo info) {
        StaticInfo.addEvent(strKey, info, false);
    }

    /**
     * Returns the whole widest element of String array.
     * 
     * @param font
     *            Font is used for counting width of each string
     * @param strings
     *            strings
     * @return the whole widest element of String array
     */
    public static int getWidestTextInArray(final Font font, final String[] strings) {
        return StringUtils.getWidestTextInArray(font, strings);
    }

    public static int countTableColumnMinWidth(final TableColumn column, final Font font) {
        return GUIHelper.countTableColumnMinWidth(column, font);
    }

    public static void packTableColumns(final JTable table) {
        GUIHelper.packTableColumns(table);
    }

    public static Point getCenterLocation(final Component parent) {
        return GUIHelper.getCenterLocation(parent);
    }

    public static int convertDbmToWatts(final double dbm) {
        // Converts dBm to whole watts: 10^(dBm/10) gives milliwatts, and dividing by 1000 gives
        // watts. For example, 43 dBm is about 19953 mW, which rounds to 20 W. Anything below about
        // 27 dBm (under 0.5 W) rounds to 0.
        return (int) Math.round(Math.pow(10.0, dbm / 10.0) / 1000.0);
    }
    
    public static int convertWattsToDbm(final int watts) {
        // Converts watts to whole dBm: watts * 1000 gives milliwatts, and 10*log10 of that gives
        // dBm. For example, 20 W is 20000 mW, which gives about 43.01 and rounds to 43. A value of
        // 0 W gives -Infinity, which the int cast turns into Integer.MIN_VALUE. The int product
        // overflows above about 2147483 W.
        return (int) Math.round(10 * Math.log10(watts * 1000));
    } 

    /**
     * Helper method which validates ip address. Allowed parts of the ip 0-255.
     * The address 0.0.0.0 is not allowed.
     * 
     * @param ip
     *            String which will be validated
     * @return true when IP is valid.
     */
    public static boolean validateIpAddress(final String ip) {
        // Empty tokens are skipped by StringTokenizer, so addresses with empty parts such as
        // "1..2.3.4" are refused before the count check.
        if (ip.startsWith(".") || ip.endsWith(".") || ip.indexOf("..") >= 0) {
            return false;
        }
        final StringTokenizer parts = new StringTokenizer(ip, ".");
        if (parts.countTokens() != 4) {
            return false;
        }

        while (parts.hasMoreTokens()) {
            final String part = parts.nextToken();
            final int len = part.length();
            // The 3-character limit rejects forms such as "0010". isAllowedIPPart accepts a
            // leading '-', but the range check rejects negatives anyway.
            if (len < 1 || len > 3 || !Tools.isAllowedIPPart(part)) {
                return false;
            }
        }

        if ("0.0.0.0".equals(ip)) {
            return false;
        }

        return true;
    }

    /**
     * Helper method. Checks if the string is from the allowed area.
     * 
     * @param text
     *            String for the check.
     * @return true when the String is from the allowed area.
     */
    public static boolean isAllowedIPPart(final String text) {
        if (!Tools.isInteger(text)) {
            return false;
        }

        // isInteger has already checked that the text is digits. Long is used so that long digit
        // strings can still be parsed, although they can still overflow a long and throw.
        long value = Long.parseLong(text);
        if (value < 0 || value > 255) {
            return false;
        }
        return true;
    }

    /**
     * Checks if String can be converted to Integer. It tests all characters in
     * the string, and returns true if all characters are integer characters.
     * 
     * @param passedString
     *            String under the check.
     * @return true when String consist only integer characters.
     */
    public static boolean isInteger(final String passedString) {
        
        String string = passedString;

        if (string == null || string.isEmpty()) {
            return false;
        }

        int i = 0;
        // A lone "-" is not an integer. A leading minus followed by digits is accepted.
        if (string.charAt(0) == '-') {
            if (string.length() > 1) {
                i++;
            } else {
                return false;
            }
        }

        for (int n = string.length(); i < n; i++) {
            // Character.isDigit also accepts non-ASCII digits, and Long.parseLong can parse those
            // too.
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Helper method. Replaces {1} in the String.
     * 
     * @param original
     *            String in which we want to do the change.
     * @param param
     *            String which we want to replace.
     * @return resultString where {1} is changed with param.
     * @deprecated
     */
    @Deprecated
    public static String replaceString(final String original, final String param) {
        // The single value becomes {1}, because the array overload shifts all values up by one.
        final String[] params = { param };
        return Tools.replaceString(original, params);
    }

    /**
     * Helper method. substitutes the wildcarded contained in the original
     * string with objects in the list. Obsolete method, if you find this,
     * change it to the method below.
     * 
     * @param original
     *            String in which we want to do the change.
     * @param list
     *            The parameters.
     * @return String where wild card is changed with real values.
     * @deprecated
     */
    @Deprecated
    public static String replaceString(final String original, final List list) {
        return Tools.replaceString(original, list.toArray());
    }

    /**
     * Helper method. substitutes the wildcarded contained in the original
     * string with objects in the array. The wildcards are numbered from {1}.
     * 
     * @param original
     *            String in which we want to do the change.
     * @param aObjectArray
     *            The parameters.
     * @return String where wild card is changed with real values.
     * @deprecated
     */
    @Deprecated
    public static String replaceString(final String original, final Object[] aObjectArray) {
        // Index 0 is left null so that the first caller value fills {1} instead of MessageFormat's
        // {0}. For example, "a {1}" with ["x"] gives "a x". Any {0} in the pattern prints "null".
        final Object[] objectArray = new Object[aObjectArray.length + 1];
        System.arraycopy(aObjectArray, 0, objectArray, 1, aObjectArray.length);
        return MessageFormat.format(original, objectArray);
    }

    /**
     * Helper method which validates mac address. Allowed parts are 00-FF,
     * seprators are spaces, XX XX XX XX XX XX. The address
     * 00 00 00 00 00 00 is not allowed.
     * 
     * @param mac
     *            String which will be validated
     * @return true when MAC address is valid
     */
    public static boolean validateMacAddress(final String mac) {
        final StringTokenizer parts = new StringTokenizer(mac, " ");
        // This literal all-zero check matches only the exact text with single spaces and upper or
        // lower "00" pairs.
        if ((parts.countTokens() != 6) || mac.equals("00 00 00 00 00 00")) {
            return false;
        }

        while (parts.hasMoreTokens()) {
            final String part = parts.nextToken();
            final int len = part.length();
            // Together with the 2-character limit, parseInt with radix 16 accepts a leading sign,
            // so "-1" parses. The range check then rejects it, but "+F" passes.
            if (len < 1 || len > 2 || !Tools.isAllowedMacPart(part)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Helper method, checks if the number is in range of 0xFF.
     * 
     * @param text
     *            The String which will be validated
     * @return true when the number in the String is in range of 0xFF.
     */
    public static boolean isAllowedMacPart(String text) {
        try {
            final int value = Integer.parseInt(text, 16);
            if (value < 0 || value > 255) {
                return false;
            }
            return true;
        } catch (final NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Converts the String to int. If parsing fails, it returns 0.
     * 
     * @param str
     *            String which has to be converted to int.
     * @return 0 on failure, or int when succeed.
     */
    public static int parseInt(final String str) {
        // If the text is null or not a valid int, the method falls back to 0. A real "0" can't be
        // told apart from a failure.
        int intResult = 0;
        try {
            intResult = Integer.parseInt(str);
        } catch (final NumberFormatException nfe) {
            // Do nothing.
        }
        return intResult;
    }

    /**
     * Obtain the number of integer digits needed for the entire set of
     * numerical values to be displayed.
     * 
     * @param digits
     *            [] set of data to find max integer digits for
     * @return int the max number of integer digits needed to display the data
     *         set without grouping separators
     */
    public static int maxIntegerDigits(final double[] digits) {
        int tempDigits = 0;
        int maxLength = 0;
        String intString;

        for (final double digit : digits) {
            // The cast truncates toward zero, and a minus sign counts as a digit. For example,
            // -12.7 becomes "-12", which is length 3. An empty array gives 0.
            tempDigits = (int) digit;
            intString = String.valueOf(tempDigits);
            maxLength = (intString.length() > maxLength) ? intString.length() : maxLength;
        }

        return maxLength;
    }

    public static void setTableColumWidth(final JTable table) {
        GUIHelper.setTableColumWidth(table);
    }

    /**
     * Helper method, calculates the width of the table based on the column
     * titles.
     * 
     * @param table
     *            Table for which we want to calculate width
     * @return width of the table
     */
    public static int calculateTableWidth(final JTable table) {
        final int MARGIN = 5;
        final double MARGINFACTOR = 1.2;
        int width = 0;

        for (int i = 0; i < table.getColumnCount(); i++) {
            String name = table.getModel().getColumnName(i);
            // Each column is 1.2 times the header text width plus 5 px, rounded up. For example, a
            // 50 px title gives ceil(5 + 60) = 65.
            int columnWidth = (int) Math.ceil(MARGIN + MARGINFACTOR
                    * getStringWidth(table.getFont(), name));
            width = width + columnWidth;
        }

        return width;
    }

    /**
     * Returns the string value with specific precision.
     * 
     * @param value
     *            Original value.
     * @param precision
     *            Precision of the string value.
     * @return String value with the specific precision.
     */
    public static String getDecimalwithPrecision(String value, int precision) {
        BigDecimal bd = new BigDecimal(value);
        // Rounds half up to the given number of decimals. For example, "2.345" with precision 2
        // gives "2.35". Invalid text makes BigDecimal throw NumberFormatException.
        return bd.setScale(precision, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Returns TRUE if the string is consist of 3GPP allowed printable
     * characters.
     * 
     * @param str
     *            The value will be checked against the permitted character set.
     * @return True if the param value is consist of only allowed character.
     */
    public static boolean is3GPPPrintableString(String str) {
        // Allowed characters are letters, digits, space and whitespace, and ' = ( ) + , - . / : ?
        // *. An empty string matches. A null string throws.
        String regEx = "[a-zA-Z0-9'=\\(\\)\\+\\,\\-\\./\\:\\?\\*\\s]*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Retains only allowed character in the string. Not allowed character will
     * be removed.
     * 
     * @param str
     *            String will be filtered
     * @return String consist only allowed character.
     */
    public String removeNon3GPPPrintableString(String str) {
        // This is the negated form of the same character set. The * lets whole runs of disallowed
        // characters be removed in one match.
        String regEx2 = "[^a-zA-Z0-9'=\\(\\)\\+\\,\\-\\./\\:\\?\\*\\s]*";
        return str.replaceAll(regEx2, "");
    }

    /**
     * Remove the zero in the pure decimal string.
     */
    public static String subZeroAndDot(String s) {
        String result = "";
        // Text with no '.', or with '.' as its first character, returns an empty string rather
        // than the input.
        if (s.indexOf(".") > 0) {
            // The reluctant 0+? anchored at $ still removes all trailing zeros. For example,
            // "1.500" becomes "1.5" and "2.000" becomes "2.". The next line then removes the dot.
            // Trailing zeros in an integer part before any dot are never reached, because the dot
            // ends the text.
            result = s.replaceAll("0+?$", ""); // Remove zero after numbers
            // after .
            result = result.replaceAll("[.]$", ""); // If the last is '.', then
            // remove it.
        }
        return result;
    }

    /**
     * Removes all unneccessary preceding zeros from the directory numbers.
     * 
     * @param value
     *            original number.
     * @return number without unneccessary preceding zeros.
     */
    public static String removeUnnecessaryNumberPrefix(String value) {

        String numberText = value;

        // A leading '+' is ignored only for the numeric test. The value itself, with its '+', is
        // passed to BigDecimal, which accepts the sign and drops it in its output.
        if (numberText != null && numberText.length() > 1 && numberText.startsWith("+")) {
            numberText = numberText.substring(1);
        }
        if (TextUtils.isNumeric(numberText)) {
            // BigDecimal removes leading zeros: "00123" gives "123". Text such as "1e5" may print
            // in a different form.
            return new BigDecimal(value).toString();
        } else {
            return value;
        }
    }

    /**
     * Returns array representation. Example: 2. 3 and 4. 3, 4, 5 and 6.
     * 
     * @param array
     *            original.
     * @return String representation.
     */

    public static String toString(final int[] array) {
        ResourceBundle baseRB = I18n.getI18n().getBaseBundle();
        StringBuffer result = new StringBuffer();

        for (int idx = 0; idx < array.length; idx++) {
            result.append(array[idx]);
            // Numbers are joined with commas, and the last two with a localized "and". For
            // example, [3,4,5] gives "3, 4 and 5". An empty array gives "".
            if (idx < array.length - 2) {
                result.append(", "); // comma delimeter between numbers
            } else if (idx == array.length - 2) {
                // localized "and" before the last number
                result.append(" ").append(baseRB.getString("AndString_Text")).append(" ");
            }
        }
        return result.toString();
    }


    /**
     * This function saves report
     * @param parentController
     * @param myChooser
     * @param strReport
     * @param myRB
     * @param fileName
     * @param reportTitle
     * @param saveKey
     */
    public static void saveReport(
        final Controller parentController,
        final SaveChooserController myChooser,
        final String strReport,
        final ResourceBundle myRB,
        final String fileName,
        final String reportTitle,
        final String saveKey,
        final String header) {

        //Auto generate file name

        final SaveChooserModel saveModel = myChooser.getModel();

        // The default name gets a date added by CoreUtils, using the bundle's file filter
        // extension.
        saveModel.setDefaultFileName(CoreUtils.addDateToFileName(fileName,
                myRB.getString("FileFilterExtension")));

        saveModel.setDialogTitle(reportTitle);
        saveModel.setSettings(StaticInfo.getSettings());
        saveModel.setSettingsKey(saveKey);
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        final PFileFilter filter = new PFileFilter(
            myRB.getString("FileExtension"), myRB.getString("FileFilterDescription"));

        saveModel.setFileFilter(filter);
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));

        myChooser.setVisible(true);

        // Shows the chooser and waits for a file. A null result means the user cancelled, and
        // nothing is written.
        final File destination = myChooser.selectFile();

        //If the file name is not null, the call the SaveTable to save.

        if (destination != null) {

            // single-cell table holding the report text to be written to the file
            final TableModel tableModel =
                new AbstractTableModel() {

                    public int getColumnCount() {

                        return 1;
                    }

                    public int getRowCount() {

                        return 1;
                    }

                    public Object getValueAt(final int row, final int col) {

                        return strReport;
                    }

                    public String getColumnName(final int col) {

                        return "";
                    }
                };

            // SaveTable takes a list of table models. The report is wrapped as one model whose
            // only cell is the whole text.
            final List tableModels = new ArrayList();

            tableModels.add(tableModel);

            final SaveTableObject saveTableObject =
                new SaveTableObject(tableModels, header, new ArrayList(),
                    destination.getAbsolutePath());

            final SaveTable saveTable =
                new SaveTable(parentController, new JFrame(), saveTableObject);

            saveTable.setPrintLines(true);

            // The save is started here. This method does not wait for it or report whether it
            // worked.
            saveTable.start();

        }
    }

    /**
     * Returns information is the Unit type a REL4 system module based on given unit type string.
     * @param aUnitType Unit Type string
     * @return true if Unit type is Rel4System Module false otherwise
     */
    public static boolean isRel4SystemModule(final String aUnitType) {
        boolean rel4SystemModule = false;

        if (aUnitType != null) {
            // This is a plain substring test, so any type that contains "FSM_Rel4" matches. A null
            // type gives false.
            rel4SystemModule = aUnitType.contains("FSM_Rel4");
        }
        
        return rel4SystemModule;
    }

    /**
     * Creates a Module from given XML module instance. 
     * @param aXmlModule Xml Module from which the module is created.
     * @return Module instance. Can be extended Module instance.
     */
    public static Module createModule(final XMLModule aXmlModule) {
        // Returns null if the class can't be loaded, can't be created with its no-argument
        // constructor, or isn't a Module.
        Module module = null;

        String className = aXmlModule.getOfflineClassName();

        Object object = null;
        Class classDefinition = null;
        try {
            // Uses the class loader of Tools, so the offline class has to be visible from there.
            classDefinition = Class.forName(className);
            object = classDefinition.newInstance();

            if (object instanceof Module) {
                module = (Module) object;
            }
        } catch (Exception e) {
            // class could not be loaded or instantiated; no module is created
        }

        if (module == null) {
            return null;
        }

        // TRS enabled
        module.putClientProperty("hwselection.trsenabled", Boolean.TRUE);

        module.setPreferredSize(aXmlModule.getSize());

        return module;
    }

    /**
     * This method check whether a date string is in an acceptable format.
     * @param date
     * @param format
     * @return true if the date string can be parsed with the given format
     */
    public static boolean isValidDate(String date, String format) {
        if (date == null) {
            return false;
        } else {
            try {
                // The DateFormat used to evaluate the String.
                SimpleDateFormat formatter = new SimpleDateFormat(format);

                // Strict parsing rejects values out of range, such as month 13. parse still
                // accepts extra trailing text after a valid date. An invalid pattern throws, which
                // is caught and gives false.
                formatter.setLenient(false);
                // Verify and parse the String date.
                formatter.parse(date);
            } catch (Exception exception) {
                return false;
            }
        }
        return true;
    }
}
