/*
 * Builds a plain-text report and writes it to a PrintWriter: a header with the user name, the
 * latest connected-state connection info and a timestamp; optional banners; and a footer with a
 * localized welcome message. Each section is centered to a 100-character width and framed by
 * blank-line rows. The writer is set only by the ReportOutput constructor, so the print and write
 * methods need that constructor. The String-based instances can only build strings. Resource keys
 * and separators come from the strings table, which decode fills when the class loads.
 */
package com.nokia.em.poseidon.util.helper;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.gui.treeview.BaseTreeItem;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventQuery;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyFlags;
import com.jalsalor.widgets.text.DateFormatter;
import com.jalsalor.widgets.text.TimeZoneFormatter;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportPrinter {

	private static final String SPACE = " ";

	/** Encoded strings, decoded when the class is loaded */
	private final static String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	private static final BaseTreeItem LINE_WRAP = null;

	/**
	 * Joins wrapped pieces in wrapText and lines in formatLines; the system property key is itself
	 * decoded.
	 */
	private static final String NEWLINE = System.getProperty(decode(""));
	
	/*
	 * Shared counter, increased by printHeader() while ConcurrencyFlags.trackThreads is set
	 */
	public static int printCount;

	/**
	 * Maximum line length that shouldn't be exceeded.
	 */
	private static final int MAX_LINE_LENGTH = 100;

	/**
	 * PrintWriter the report is written to
	 */
	private PrintWriter mPrintWriter;

	/**
	 * The current user name
	 */
	private String mUserName;

    /**
     * Set only by enableConnectionInfo; when true, formatTimestamp appends one more localized
     * message after its label.
     */
    private boolean connectionInfoShown;

	private ResourceNode mMessages = I18nManager
			.getInstance().getResourceNode(getClass());

	private Logger logger = Logger.getLogger(getClass());

	public ReportPrinter(ReportOutput outputHandler) {
		mPrintWriter = outputHandler.getPrintWriter();
		mUserName = outputHandler.getUserName();
	}

	/**
	 * Leaves mPrintWriter null, so printHeader, printBanner, printFooter and write would throw
	 * NullPointerException.
	 */
	public ReportPrinter(String userName) {
		mUserName = userName;
	}

	/**
	 * The order is a blank row, the wrapped header, a blank row, then two empty lines; the counter
	 * rises only while the shared flag is set.
	 */
	public void printHeader() {
		String headerText = buildHeaderLine();

		printBlankLine();
		mPrintWriter.println();
		write(wrapText(headerText, MAX_LINE_LENGTH));
		mPrintWriter.println();
		printBlankLine();
		mPrintWriter.println();
		mPrintWriter.println();
		
		if (ConcurrencyFlags.trackThreads) printCount++;
	}

	public void printBanner(String... lines) {
		printBlankLine();
		mPrintWriter.println();
		write(formatLines(lines));
		mPrintWriter.println();
		printBlankLine();
		mPrintWriter.println();
		mPrintWriter.println();
	}
	
	/**
	 * The line equal to the first element replaces mUserName, and the built header is emitted in
	 * its place. Every line whose text differs from the last element gets NEWLINE after it. A line
	 * that throws is logged and skipped, while the other lines are still built.
	 */
	public String formatLines(String... lines) {
		/* Initialize both iterator and string builder */
		List<String> lineList = Arrays.asList(lines);
		// The capacity of 3 is only a starting size; the builder grows as lines are appended.
		StringBuilder sb = new StringBuilder(3);
		Iterator<String> iter = lineList.iterator();

		while (iter.hasNext()) {
			String line = iter.next();
			try {
				/*
				 * The first element becomes the user name and is printed as
				 * the header line with the current timestamp
				 */
				if (line.equals(lineList.get(0))) {
					mUserName = line;
					sb.append(wrapText(buildHeaderLine(), MAX_LINE_LENGTH));
				} else {
					sb.append(wrapText(line, MAX_LINE_LENGTH));
				}
				/* The last element needs no newline to terminate */
				if (!line.equals(lineList.get(lineList.size() - 1))) {
					sb.append(NEWLINE);
				}

			} catch (Exception e) {
				logger.error(strings[4],
						e);
			}
		}
		return sb.toString();
	}

	public String buildHeaderLine() {
		// User info, connection info and timestamp are joined by the same separator that wrapText
		// splits on.
		return formatUserInfo() + strings[2] + getConnectionInfo() + strings[2] + formatTimestamp();
	}

	/**
	 * Text that fits is centered. Longer text is cut at the last separator at or before maxLength;
	 * the head is centered, and the trimmed tail is wrapped recursively. For example, with 150
	 * characters and a separator at index 90, the head gets 5 spaces and a 60-character tail gets
	 * 20. The outer centerText adds nothing, because the combined string exceeds 100.
	 */
	public String wrapText(String text, int maxLength) {
		if (text == null)
			return "";
		if (text.length() <= maxLength) {
			return centerText(text);
		} else {
			String result = "";
			// If no separator occurs in reach, idx is -1 and the substring call throws.
			int idx = text.lastIndexOf(strings[2], maxLength);
			result = text.substring(0, idx);
			if (result.length() <= maxLength)
				result = centerText(result);
			return centerText(result + NEWLINE + wrapText(text.substring(idx).trim(), maxLength));
		}
	}

	/**
	 * Always centers against MAX_LINE_LENGTH, not wrapText's maxLength: 37 characters get
	 * (100-37)/2 = 31 spaces, and text of 100 or more gets none.
	 */
	public String centerText(String text) {
		String buffer = text;
		int times = (MAX_LINE_LENGTH - buffer.length()) / 2;

		while (times > 0) {
			buffer = " " + buffer;
			times--;
		}
		return buffer;
	}

	public String formatUserInfo() {
		return mUserName + SPACE + mMessages.getString(strings[3]);
	}

	/**
	 * Returns an empty string when the service is not registered or no connected event exists.
	 */
	public String getConnectionInfo() {
		ConnectionInfoService service = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
		if (service != null) {
			ConnectionEvent event = service.getLatestConnectionEvent(
					new ConnectionEventQuery(ConnectionState.CONNECTED));
			if (event != null) {
				return event.getInfo();
			}
		}
		return "";
	}

	public String formatTimestamp() {
		Date now = new Date(System.currentTimeMillis());
		String connectionInfo = connectionInfoShown ? SPACE + mMessages.getString(strings[1]) : "";

		String result = DateFormatter.formatDate(now) + SPACE
				+ TimeZoneFormatter.formatTimeZone(Calendar.getInstance().getTimeZone(), now) + SPACE
				+ mMessages.getString(strings[0]) + connectionInfo;
		
		if (printCount != 0)
			ConcurrencyFlags.trackThreads = !ConcurrencyFlags.trackThreads;

		return result;
	}

	/**
	 * Unlike printHeader, it ends after the closing blank row with no trailing newline.
	 */
	public void printFooter() {
		printBlankLine();
		mPrintWriter.println();
		write(wrapText(formatWelcome(), MAX_LINE_LENGTH));
		mPrintWriter.println();
		printBlankLine();
	}

	/**
	 * Writes no line terminator; callers add println themselves.
	 */
	public void write(String msg) {
		mPrintWriter.write(msg.toCharArray(), 0, msg.length());
	}

	/**
	 * The user name fills argument {0} of the localized pattern, so quotes and braces in that
	 * pattern follow MessageFormat rules.
	 */
	public String formatWelcome() {
		Object[] toks = { mUserName };
		String result = MessageFormat.format(mMessages.getString(strings[5]), toks);
		return result;
	}

	private void printBlankLine() {
		write(buildBlankLine());
	}

	public String buildBlankLine() {
		int j = 0;
		StringBuilder result = new StringBuilder(MAX_LINE_LENGTH);
		while (j < MAX_LINE_LENGTH) {
			result.append("");
			j++;
		}
		return result.toString();
	}

	public void enableConnectionInfo() {
		connectionInfoShown = true;
	}

	public PrintWriter getWriter() {
		return mPrintWriter;
	}

	public String getUserName() {
		return mUserName;
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index mod 5, so applying decode
	 * twice restores the input; results are interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
