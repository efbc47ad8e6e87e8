package com.nokia.em.bts.gui.nora.facility;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Table header cell renderer. It allows to render headerTokens from multiple,
 * separate lines.<br>
 * <em><b>Scope</b></em> <br>
 */
public class MultiLineHeaderRenderer extends JList implements TableCellRenderer {

	/** Font scaler which is used for adjusting the header font size */
	private float fFontScaler;

	/**
	 * CTOR. Builds up a special renderer specialized for rendering multiline
	 * table headers (default without any additional font scaling).
	 */
	public MultiLineHeaderRenderer() {
		this(1.0f);
	}

	/**
	 * CTOR. Builds up a special renderer specialized for rendering multiline
	 * table headers.
	 *
	 * @param fFontScaler
	 *            a font scale factor
	 */
	public MultiLineHeaderRenderer(float fFontScaler) {
		this.fFontScaler = fFontScaler;
		setOpaque(true);
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		ListCellRenderer dlcr = getCellRenderer();
		((JLabel) dlcr).setHorizontalAlignment(SwingConstants.CENTER);
		setCellRenderer(dlcr);
	}

	/**
	 * Returns the widest token, when a header value string is given, where the
	 * "<CR>" tags are used for separation. If it exist more than one widest token
	 * with same length, the first occurrent token is returned.
	 *
	 * @param headerValue
	 *            the header value
	 */
	public final String getWidestRow(String headerValue) {
		Vector tokens = collectHeaderTokens(headerValue);
		int result = 0;
		String widest = "";
		int headerSize = tokens.size();
		for (int i = 0; i < headerSize; i++) {
			String cur = tokens.get(i).toString();
			int width = cur.length();
			// Strictly greater keeps the first of several equally long lines; width is measured in
			// characters, not pixels.
			if (width > result) {
				result = width;
				widest = cur;
			}
		}
		return widest;
	}

	/**
	 * Collects a set of strings from a single header value string. Each of them
	 * will fit to one line, after char sequence "<CR>" in header value string.
	 *
	 * @param fullHeaderStr
	 *            The single string which includes multiline header.
	 * @return Vector The set of the single header lines.
	 */
	private final Vector collectHeaderTokens(String fullHeaderStr) {
		Vector v = new Vector(3);
		int stringSize = -1;
		int current = 0;
		int startFrom = 0;
		int fullHeaderStrLength = fullHeaderStr.length();
		do {
			// Each "<CR>" ends one line; the text after the last one, possibly empty, becomes the
			// final line. Example: "A<CR>B" gives ["A", "B"], and "A<CR>" gives ["A", ""].
			current = fullHeaderStr.indexOf("<CR>", startFrom);
			stringSize = (current == -1) ? fullHeaderStrLength : current;
			v.addElement(fullHeaderStr.substring(startFrom, stringSize));
			// Skips the four characters of "<CR>". When no tag was found, stringSize equals the
			// full length, so the loop ends before this start value is used.
			startFrom = current + 4;
		} while (stringSize < fullHeaderStrLength);
		return v;
	}

	/**
	 * Returns this list filled with the header lines of the given value.
	 *
	 * @param table
	 *            the Table
	 * @param value
	 *            the value(header value)
	 * @param isSelected
	 *            if the rendering is selected
	 * @param hasFocus
	 *            if the rendering has the focus
	 * @param row
	 *            the row
	 * @param column
	 *            the column
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Font f = table.getFont();
		// Scales the table font for each header cell, e.g. a 12pt font with a factor of 1.5 gives
		// 18pt.
		setFont(f.deriveFont(fFontScaler * f.getSize()));
		// A null header value is rendered as one empty line.
		setListData(collectHeaderTokens(value == null ? "" : value.toString()));
		return this;
	}
}
