/*
 * Table cell renderer for a message column. It wraps each value in an EditTableCell whose colour
 * comes from a message level and hands that cell to EditCellRenderer for drawing. String values
 * starting with one of three known prefixes are replaced by fixed display texts, blank strings are
 * marked as errors, and other text is shown unchanged. Null or non-String values give an
 * uncoloured-level cell with no text.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Sample;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class MessageTypeCellRenderer extends EditCellRenderer {

	public MessageTypeCellRenderer(String markerText, int markerSize) {
		super(null, markerText, markerSize);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The EMPTY level colour is the fallback kept for null, non-String and unmatched values.
		EditTableCell messageCell = new EditTableCell(ReportUtil.getLevelColor(Sample.MessageLevel.EMPTY));
		if (value != null && value instanceof String) {
			String messageContent = value.toString();
			// The prefixes are tried in this order, so a value matching several of them takes the
			// first branch that matches.
			if (messageContent.startsWith(keys[4])) {
				messageCell.setColor(ReportUtil.getLevelColor(Sample.MessageLevel.ERROR));
				messageCell.setText(keys[3]);
			} else if (messageContent.startsWith(keys[6])) {
				messageCell.setColor(ReportUtil.getLevelColor(Sample.MessageLevel.INFO));
				messageCell.setText(keys[2]);
			} else if (messageContent.startsWith(keys[1])) {
				messageCell.setColor(ReportUtil.getLevelColor(Sample.MessageLevel.ERROR));
				messageCell.setText(keys[0]);
			} else if (messageContent.trim().isEmpty()) {
				messageCell.setColor(ReportUtil.getLevelColor(Sample.MessageLevel.ERROR));
				messageCell.setText(keys[5]);
			} else {
				messageCell.setText(messageContent);
			}

		}
		// The wrapper cell, not the raw value, is what the base renderer receives.
		return super.getTableCellRendererComponent(table,
				messageCell,
				isSelected,
				hasFocus,
				row,
				column);
	}

	/**
	 * Entries 4, 6 and 1 are prefixes to match, and entries 3, 2 and 0 are the texts shown for
	 * them. Entry 5 is the text shown for blank values.
	 */
	private static final String[] keys = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// strings are stored XOR-masked
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Same scheme as the other decoders but with its own masks. For example, index 6 gives
			// 6 % 5 = 1, so that character uses the case-1 mask.
			switch (i % 5) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 125;
					break;
				default:
					mask = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
