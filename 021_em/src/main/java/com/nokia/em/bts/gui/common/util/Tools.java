package com.nokia.em.bts.gui.common.util;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;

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
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class Tools {

	private Tools() {}

	/**
	 * 
	 * @return current factory of the nora application
	 */
	public static final GeneralFactory getNoraFactory() {
		// The nora tools hold the factory of the nora application, set when it is created.
		return com.nokia.em.bts.gui.nora.facility.Tools.getFactory();
	}

	/**
	 * 
	 * @param font
	 * @param str
	 * @return width
	 */
	public static final int getStringWidth(Font font, String str) {
		// An unshown AWT Button is used only to obtain FontMetrics for the font.
		Button button = new Button();

		FontMetrics fm = button.getFontMetrics(font);

		return SwingUtilities.computeStringWidth(fm, str);
	}

	/**
	 * @param first
	 * @param second
	 * @return String
	 */
	public static final String getTwoLineTooltip(String first, String second) {
		return "<HTML>" + first + "<BR>" + second + "</HTML>";
	}

	public static final void sendEventByKey(String str) {
		StaticInfo.addEvent(str, null, false);
	}

	public static final void sendEventWithInfo(String str, EventExtraInfo event) {
		StaticInfo.addEvent(str, event, true);
	}

	public static final void sendEventByKeyWithInfo(String str, EventExtraInfo event) {
		StaticInfo.addEvent(str, event, false);
	}

	/**
	 * 
	 * @param font
	 * @param entrys
	 * @return width
	 */
	public static final int getWidestTextInArray(Font font, String[] entrys) {
		int maxLen = 0;
		int len = 0;
		Button dummyButton = new Button();
		FontMetrics fm = dummyButton.getFontMetrics(font);
		for (int index = 0; index < entrys.length; index++) {
			len = SwingUtilities.computeStringWidth(fm, entrys[index]);
			if (len > maxLen) {
				maxLen = len;
			}
		}

		return maxLen;
	}

	/**
	 * @param col
	 * @param font
	 * @return minimum width fitting the header and the combo box choices
	 */
	public static int countTableColumnMinWidth(TableColumn col, Font font) {
		// The cast fails when the column's editor is not a DefaultCellEditor.
		DefaultCellEditor cellEditor = (DefaultCellEditor) col.getCellEditor();
		int minWidthContent = -1;
		if (cellEditor != null && cellEditor.getComponent() instanceof JComboBox) {
			JComboBox combo = (JComboBox) cellEditor.getComponent();
			ComboBoxModel model = combo.getModel();
			String[] allChoices = new String[model.getSize()];
			for (int i = 0; i < allChoices.length; ++i) {
				allChoices[i] = model.getElementAt(i).toString();
			}

			minWidthContent = getWidestTextInArray(font, allChoices);
		}

		// Returns the larger of the header width and the widest combo choice; without a combo
		// editor the content width is -1, so the header wins.
		int minWidthHeader = getStringWidth(font, col.getHeaderValue().toString());
		if (minWidthHeader > minWidthContent) {
			return minWidthHeader;
		} else {
			return minWidthContent;
		}

	}

	/**
	 * @param cont
	 * @return Point on the middle of the screen
	 */
	public static final Point getCenterLocation(Component cont) {
		int w = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int h = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		int width = (int) cont.getSize().getWidth();
		int height = (int) cont.getSize().getHeight();

		// Centering the point
		w = w / 2 - width / 2;
		h = h / 2 - height / 2;

		return new Point(w, h);
	}

	/**
	 * 
	 * @param dbm
	 * @return int
	 */
	public static int convertDbmToWatts(double dbm) {
		// Reference: P[W] = 10^(P[dBm] / 10) / 1000

		double ret;

		// Example: 43 dBm gives 10^4.3 / 1000, about 19.95, which rounds to 20 W.
		ret = Math.pow(10, dbm / 10);
		ret /= 1000;
		// round to nearest integer
		return (int) Math.round(ret);
	}

	/**
	 * 
	 * @param w
	 * @return int
	 */
	public static int convertWattsToDbm(int w) {
		// Reference: P[dBm] = 10 x log10(P[W]x1000)
		double ret;

		// Example: 20 W gives 10 * log10(20000), about 43.01, which rounds to 43. w * 1000 is int
		// arithmetic and overflows above about 2.1 million W; 0 W gives negative infinity, which
		// casts to Integer.MIN_VALUE.
		ret = 10 * Math.log10(w * 1000);
		// round to nearest integer
		return (int) Math.round(ret);
	}

	/**
	 * 
	 * Validate the ip address if 0.0.0.0 return is false
	 * 
	 * @param ipAddress
	 * @return boolean
	 */
	public static final boolean validateIpAddress(String ipAddress) {
		String pArray;
		// StringTokenizer skips empty tokens, so addresses with empty parts such as "1..2.3.4"
		// are refused before the count check.
		if (ipAddress.startsWith(".") || ipAddress.endsWith(".") || ipAddress.indexOf("..") >= 0) {
			return false;
		}
		StringTokenizer maskParts = new StringTokenizer(ipAddress, ".");

		if (maskParts.countTokens() != 4) { // Must be 4 parts
			return false;
		}

		// Validate each part of the address
		while (maskParts.hasMoreTokens()) {
			pArray = maskParts.nextToken();
			int len = pArray.length();

			// Each part must have 1 to 3 characters
			if ((len < 1) || len > 3) {
				return false;
			}

			// validate each part
			if (!isAllowedIPPart(pArray)) {
				return false;
			}
		}

		if (ipAddress.equals("0.0.0.0")) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param toCheck
	 * @return boolean
	 */
	public static final boolean isAllowedIPPart(String toCheck) {
		if (!isInteger(toCheck)) {
			return false;
		}
		// Long.parseLong accepts a leading sign, so "+1" and "-0" are treated as numbers; -0
		// parses to 0 and passes.
		long maskBit = Long.parseLong(toCheck);

		if ((maskBit < 0) || (maskBit > 255)) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param toCheck
	 * @return boolean
	 */
	public static final boolean isInteger(String toCheck) {
		boolean isInteger = true;
		try {
			Long.parseLong(toCheck);
		} catch (NumberFormatException nfe) {
			isInteger = false;
		}
		return isInteger;
	}

	/**
	 * 
	 * @param toReplace
	 * @param replaceWith
	 * @return resulting string
	 */
	public static final String replaceString(String toReplace, String replaceWith) {
		String[] str = { replaceWith };

		return replaceString(toReplace, str);
	}

	/**
	 * 
	 * @param toReplace
	 * @param replaceWith
	 * @return resulting string
	 */
	public static final String replaceString(String toReplace, List replaceWith) {
		return replaceString(toReplace, replaceWith.toArray());
	}

	/**
	 * 
	 * @param toReplace
	 * @param replaceWith
	 * @return resulting string
	 */
	public static final String replaceString(String toReplace, Object[] replaceWith) {
		// The arguments are shifted by one so the pattern's {1} takes the first replacement; {0}
		// formats the null as "null".
		Object[] argumentsObj = new Object[replaceWith.length + 1];
		System.arraycopy(replaceWith, 0, argumentsObj, 1, replaceWith.length);
		// Set first argument to null!.
		// The method uses the indexes so making it confusing.
		argumentsObj[0] = null;
		return MessageFormat.format(toReplace, argumentsObj);
	}

	/**
	 * 
	 * Validate the mac address
	 * 
	 * @param macAddress
	 * @return boolean
	 */
	public static final boolean validateMacAddress(String macAddress) {
		String pArray;
		// Parts are separated by single or repeated spaces; only the literal all-zero string with
		// single spaces is rejected.
		StringTokenizer maskParts = new StringTokenizer(macAddress, " ");

		if ((maskParts.countTokens() != 6) || (macAddress.equals("00 00 00 00 00 00"))) { // Must
																							// be
																							// 6
																							// (6*8=48)
																							// parts
			return false;
		}

		// Validate each part of the address
		while (maskParts.hasMoreTokens()) {
			pArray = maskParts.nextToken();
			int len = pArray.length();

			// Each part must have 1 to 2 characters
			if ((len < 1) || len > 2) {
				return false;
			}

			// validate each part
			if (!isAllowedMacPart(pArray)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 
	 * @param toCheck
	 * @return boolean
	 */
	public static final boolean isAllowedMacPart(String toCheck) {
		int maskBit;
		try {
			// Hex parsing also accepts a sign, so "-1" is within two characters but fails the
			// range check, while "+F" passes.
			maskBit = Integer.parseInt(toCheck, 16);
		} catch (NumberFormatException nfe) { // Wrong format !
			return false;
		}
		if ((maskBit < 0) || (maskBit > 255)) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param intStr
	 * @return value
	 */
	public static final int parseInt(String intStr) {
		// Unparseable input yields 0, indistinguishable from a real "0".
		int ret = 0;
		try {
			ret = Integer.parseInt(intStr);
		} catch (NumberFormatException nfe) {} // Do nothing

		return ret;
	}

	/**
	 * 
	 * @param frequency
	 * @return maxLength
	 */
	public static int maxIntegerDigits(double[] frequency) {
		int maxLength = 0;

		for (double element : frequency) {
			// The cast truncates toward zero, so -3.7 counts as "-3", two characters including the
			// sign.
			String test = String.valueOf((int) element);
			maxLength = test.length() > maxLength ? test.length() : maxLength;
		}

		return maxLength;
	}
}
