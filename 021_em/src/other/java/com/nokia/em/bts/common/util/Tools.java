package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.jalsalor.widgets.table.PTable;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class holds static methods.
 * 
 */
public class Tools {
    /** no constructor */
    private Tools() {
        // no constructor - all static methods
    }


    /**
     * Calculates length of string from given Label font.
     * 
     * <b>declaration: getStringWidth(Font font, String s) : int </b>
     * <p>
     * 
     * @param font
     *            Label's font
     * @param s
     *            test to be calculated
     * @return length of String
     */
    public static final int getStringWidth(Font font, String s) {
        int width = 0;

        // a throwaway AWT Button only supplies FontMetrics for the font; this needs a toolkit, so
        // it fails in a headless environment.
        width = SwingUtilities.computeStringWidth(new Button().getFontMetrics(font), s);
        return width;
    }


    /**
     * Get length of longest String object in column.
     * 
     * @param myTable
     *            table to search
     * @param columnNumber
     *            number of column to be checked
     * @return String object with longest lenght
     */
    public static final String getLongestStringInColumn(PTable myTable, int columnNumber) {
        String answer = "";
        String next = "";
        for (int i = 0; i < myTable.getRowCount(); i++) {
            // every cell in the column must be non-null, since toString is called on each; an
            // empty table gives "".
            next = myTable.getValueAt(i, columnNumber).toString();
            if (answer.length() < next.length()) {
                answer = next;
            }
        }
        return answer;
    }


    /**
     * Create tooltip with two lines of text. HTML tags are used here!
     * 
     * @param line1
     *            first line
     * @param line2
     *            second line
     */
    public static final String getTwoLineTooltip(String line1, String line2) {
        StringBuffer buf = new StringBuffer();


        buf.append("<HTML>");
        // the lines are not escaped, so '<' or '&' in them is read as HTML by the tooltip.
        buf.append(line1).append("<BR>").append(line2);
        buf.append("</HTML>");


        return buf.toString();
    }


    /**
     * Sends propagable EventInfo object to the Layer listener thread.
     * 
     * @param eventIndex
     *            index of used event
     */
    public static final void sendEventByKey(String eventIndex) {
        StaticInfo.addEvent(eventIndex, null, false);
    }


    /**
     * Sends propagable EventInfo object to the Layer listener thread.
     * 
     * @param info
     *            EventInfo object with filled propagation parameter
     */
    public static final void sendEventWithInfo(String eventKey, EventExtraInfo info) {
        StaticInfo.addEvent(eventKey, info, true);
    }


    /**
     * Sends not propagable EventInfo object to the Layer listener thread.
     * 
     * @param eventKey
     *            key of used event
     */
    public static final void sendEventByKeyWithInfo(String eventKey, EventExtraInfo info) {
        StaticInfo.addEvent(eventKey, info, false);
    }


    /**
     * Method iterates array of Strings and find the longest String. Returns its
     * length.
     * 
     * @param font
     *            Label's font
     * @param strings
     *            array of Strings to be searched.
     * @return length of longest string
     */
    public static final int getWidestTextInArray(Font font, String[] strings) {
        int longestValue = 0;
        int longestLength = 0;
        FontMetrics fm = new Button().getFontMetrics(font);
        for (String string : strings) {
            longestLength = SwingUtilities.computeStringWidth(fm, string);
            if (longestLength > longestValue) {
                longestValue = longestLength;
            }
        }
        return longestValue;
    }


    /**
     * @param tableColumnIn
     *            column of JTable or PTable
     * @param font
     *            Label's font
     * @return minimum width needed to display column label string and all
     *         possible values of combobox (if applied)
     */
    public static int countTableColumnMinWidth(TableColumn tableColumnIn, Font font) {


        // if the column has combobox as cell editor get minimum length of the
        // widest combobox string value
        DefaultCellEditor de = (DefaultCellEditor) tableColumnIn.getCellEditor();
        int minColumnWidthForCB = -1;
        if (de != null && de.getComponent() instanceof JComboBox) {
            ComboBoxModel cbm = ((JComboBox) de.getComponent()).getModel();
            String[] strs = new String[cbm.getSize()];
            for (int i = 0; i < strs.length; i++) {
                strs[i] = cbm.getElementAt(i).toString();
            }
            // the -1 start lets Math.max fall back to the header width when there is no combobox.
            minColumnWidthForCB = Tools.getWidestTextInArray(font, strs);
        }
        // in all cases count minimum with of column needed to display column
        // label string and compare it with minimum with of display all the
        // values
        // of ... if there are any
        final int answer = Math.max(Tools.getStringWidth(font, tableColumnIn.getHeaderValue().toString()),
                minColumnWidthForCB);


        return answer;
    }


    /**
     * Pack all of the columns in this table, making each as small as possible
     * given the current data.
     * 
     * @param table
     *            PTable or JTable
     */
    public static void packTableColumns(JTable table) {
        TableColumn column = null;
        Component component = null;
        int cellWidth = 0;
        int headerWidth = 0;


        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();


        for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
            column = columnModel.getColumn(columnIndex);


            cellWidth = 0;


            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            component = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0,
                    0);


            headerWidth = component.getPreferredSize().width;


            for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
                TableCellRenderer renderer = table.getCellRenderer(rowIndex, columnIndex);
                component = renderer.getTableCellRendererComponent(table, table.getValueAt(rowIndex, columnIndex),
                        false, false, rowIndex, columnIndex);


                cellWidth = Math.max(cellWidth, component.getPreferredSize().width);
            }


            cellWidth = Math.max(cellWidth, headerWidth);
            // a fixed 10 pixels of padding keeps the widest cell text from touching the cell
            // border.
            cellWidth += 10;
            column.setPreferredWidth(cellWidth);
        }
    }


    /**
     * Gets center of component.
     * 
     * @param c
     *            component to be centered.
     */
    public static final Point getCenterLocation(Component c) {


        int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();


        int markerWidth = (int) c.getSize().getWidth();
        int markerHeight = (int) c.getSize().getHeight();


        // top-left corner that centres c on the primary screen; e.g. a 1920x1080 screen and a
        // 400x300 component give (760, 390).
        return new Point(screenWidth / 2 - markerWidth / 2, screenHeight / 2 - markerHeight / 2);
    }


    /**
     * Tool method coverts dBM to weights.
     * its formula is: mW = 10^(value/10)
     * 
     * @param value
     *            double value to be converted, e.g. 10 dBM
     * @return int value in watts
     */
    public static int convertDbmToWatts(double value) {
        int answer = 0;
        //convert dBM value to mW value, then to W and round it.
        answer = (int) Math.round(Math.pow(10, value / 10) / 1000);


        return answer;
    }


    /**
     * Tool method coverts watts to dBM.
     * its formula is: dBM = 10*log10(mW)
     * 
     * @param value
     *            int value to be converted, e.g. 10 W
     * @return int value of dBM
     */
    public static int convertWattsToDbm(int value) {
        int answer = 0;
        //convert watts to miliwatts.
        answer = (value * 1000);
        //get base-10 logarithm of int value.
        answer = (int) Math.round(10 * Math.log10(answer));


        return answer;
    }


    /**
     * Validates IP address
     * 
     * @param input
     *            string IP address to be checked
     * @return whether the IP address is valid
     */
    public static final boolean validateIpAddress(String input) {
        // StringTokenizer skips empty tokens, so addresses with empty parts such as "1..2.3.4"
        // are refused before this count check.
        if (input.startsWith(".") || input.endsWith(".") || input.indexOf("..") >= 0) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(input, ".");


        if (st.countTokens() != 4) {
            return false;
        }
        int length = 0;
        String part = "";
        while (st.hasMoreTokens()) {
            part = st.nextToken();
            length = part.length();
            if (length < 1 || length > 3) {
                return false;
            }
            if (!isAllowedIPPart(part)) {
                return false;
            }
        }
        // except
        if (input.equals("0.0.0.0")) {
            return false;
        }


        return true;
    }


    /**
     * Validates part of IP address
     * 
     * @param input
     *            string IP address part to be checked
     * @return whether the IP address part is valid
     */
    public static final boolean isAllowedIPPart(String input) {
        boolean answer = false;


        if (!isInteger(input)) {
            return answer;
        }


        // isInteger accepts a sign, so "-0" and "+1" are allowed as parts.
        long value = Long.parseLong(input);
        if (value < 0 || value > 255) {
            return answer;
        }


        answer = true;
        return answer;
    }


    /**
     * Checks whether given String is decimal Integer.
     * 
     * @return whether given String is valid Integer
     */
    public static final boolean isInteger(String input) {
        try {
            Long.parseLong(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * Replaces string - works with String MessageFormating.
     * 
     * pattern looks like: "This is an {1} message from phoenix!".
     * 
     * @param pattern
     *            pattern to be solved
     * @param replacement
     *            object to replace
     * @return string with replacement filled in.
     */
    public static final String replaceString(String pattern, String replacement) {
        String answer = null;


        Object[] list = new String[1];
        list[0] = replacement;


        answer = replaceString(pattern, list);


        return answer;
    }


    /**
     * Replaces string - works with String MessageFormating.
     * 
     * pattern looks like: "This is an {1} message from phoenix!".
     * 
     * @param pattern
     *            pattern to be solved
     * @param list
     *            list of objects to replace
     * @return string with replacement filled in.
     */
    public static final String replaceString(String pattern, List list) {
        String answer = null;


        answer = replaceString(pattern, list.toArray());


        return answer;
    }


    /**
     * Replaces string - works with String MessageFormating.
     * 
     * pattern looks like: "This is an {1} message from phoenix!".
     * 
     * @param pattern
     *            pattern to be solved
     * @param array
     *            array of objects to replace
     * @return string with replacement filled in.
     */
    public static final String replaceString(String pattern, Object[] array) {
        String answer = null;


        // String is formated from array's index 1 so there is need to shift
        // replacements in. Shift means size, source-pos, dest-pos.
        Object[] shiftedArray = new Object[array.length + 1];
        System.arraycopy(array, 0, shiftedArray, 1, array.length);


        answer = MessageFormat.format(pattern, shiftedArray);


        return answer;
    }


    /**
     * Validates MAC address
     * 
     * @param input
     *            string address to be checked
     * @return whether the address is valid or not
     */
    public static final boolean validateMacAddress(String input) {


        // parts are separated by spaces, e.g. "00 1A 2B 3C 4D 5E"; repeated spaces are collapsed
        // by the tokenizer.
        StringTokenizer st = new StringTokenizer(input, " ");


        if (st.countTokens() != 6) {
            return false;
        }
        int length = 0;
        String part = "";
        while (st.hasMoreTokens()) {
            part = st.nextToken();
            length = part.length();
            if (length < 1 || length > 2) {
                return false;
            }
            if (!isAllowedMacPart(part)) {
                return false;
            }
        }


        // except
        if (input.equals("00 00 00 00 00 00")) {
            return false;
        }


        return true;
    }


    /**
     * Checks MAC address part for validity
     * 
     * @param input
     *            string part to be checked
     * @return whether the part is valid or not
     */
    public static final boolean isAllowedMacPart(String input) {


        boolean answer = false;
        try {
            // parseInt accepts a leading sign, so "-1" reaches the range check and is refused
            // there, while "+F" passes.
            int value = Integer.parseInt(input, 16);
            if (value < 0 || value > 255) {
                return answer;
            }
        } catch (NumberFormatException e) {
            return answer;
        }
        answer = true;


        return answer;
    }


    /**
     * Parses String to int. The difference between Integer.parseInt() is that
     * here is no exception thrown in case of input is not parsable to int
     * 
     * @param input
     *            String to be parsed
     * @return int value - 0 is default value if the method fails
     */
    public static final int parseInt(String input) {
        int answer = 0;


        try {
            answer = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            // nothing to do
        }


        return answer;
    }


    /**
     * Returns max length of integer part of double values.
     * 
     * @param values
     *            values to be find the highest lenght of
     * @return max length
     */
    public static int maxIntegerDigits(double[] values) {
        int answer = 0;


        for (double d : values) {
            // the cast truncates towards zero and the minus sign counts as a digit, so -5.7 gives
            // "-5", length 2.
            String val = String.valueOf((int) d);


            answer = val.length() > answer ? val.length() : answer;
        }


        return answer;
    }


    /**
     * Set Preferred Table column width
     * 
     * @param table
     *            <CODE>JTable</CODE>
     * 
     */
    public static void setTableColumWidth(JTable table) {


        for (int i = 0; i < table.getColumnCount(); i++) {
            String columnName = table.getModel().getColumnName(i);
			// the width is 1.2 times the header text width plus 5 pixels, rounded up; e.g. text 50
			// px wide gives 65. calculateTableWidth below repeats this formula and must be kept in
			// step with it.
			int columnWidth = (int) Math.ceil(5.0 + 1.2 * Tools.getStringWidth(table.getFont(), columnName));
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidth);
        }
    }
    
    public static int calculateTableWidth(JTable table) {
    	int answer = 0;
		 
    	for (int i = 0; i < table.getColumnCount(); i++) {
            String columnName = table.getModel().getColumnName(i);
			int columnWidth = (int) Math.ceil(5.0 + 1.2 * Tools.getStringWidth(table.getFont(), columnName));
			answer += columnWidth;
    	}
    	
    	return answer;
    }
}
