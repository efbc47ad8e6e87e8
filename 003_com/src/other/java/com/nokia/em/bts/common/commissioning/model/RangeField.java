/*
 * Numeric input field backed by a DecimalDocument limited to a min and max, which reports every
 * text change to registered DialogCallback listeners. The inner watcher forwards each insert,
 * remove or attribute change of the document to notifyListeners. Listeners can then read the
 * number back through getValue or test it with isInRange. The value -1.0 serves as the empty
 * marker in both getValue and setValue. Display and range text are built from stored message
 * templates.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.RangeFormat;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RangeField {

	private DocumentListener documentWatcher;

	public RangeField(final double min, final double max) {
		document = new DecimalDocument(1, min, max);
		documentWatcher = new DocumentWatcher();
		document.addDocumentListener(documentWatcher);
		this.max = max;
		this.min = min;
		rangeFormat = new RangeFormat(min, max);
		// CopyOnWriteArraySet drops duplicate callbacks and lets listeners be added or removed
		// while a notification is iterating.
		listeners = new CopyOnWriteArraySet<DialogCallback>();
	}

	private class DocumentWatcher implements DocumentListener {
		@Override
		public void insertUpdate(final DocumentEvent e) {
			notifyListeners();
		}

		@Override
		public void removeUpdate(final DocumentEvent e) {
			notifyListeners();
		}

		@Override
		public void changedUpdate(final DocumentEvent e) {
			notifyListeners();
		}
	}

	private Set<DialogCallback> listeners;

	public DecimalDocument getDocument() {
		return document;
	}

	public RangeFormat getRangeFormat() {
		return rangeFormat;
	}

	/**
	 * Returns -1.0 when the document is empty or its text cannot be read as a number, so callers
	 * cannot tell those cases from a real -1.0.
	 */
	public double getValue() {
		double ret = -1.0d;
		if (!document.isEmpty()) {
			try {
				ret = document.getDoubleValue();
			} catch (final Exception e) {
				// value stays -1.0 when the document cannot be read as a number
			}
		}
		return ret;
	}

	/**
	 * Passing -1.0 clears the document, mirroring the sentinel that getValue returns. The
	 * bit-level comparison matches -1.0 exactly; other values are written into the document.
	 */
	public void setValue(final double value) {
		if (Double.doubleToLongBits(value) != Double.doubleToLongBits(-1.0d)) {
			document.setDoubleValue(value);
			if (!BaseSettingsModel.controlFlag) {
				return;
			}
		}
		document.clear();
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	/**
	 * Empty text counts as in range, and unreadable text as out of range. The bounds are
	 * inclusive, so with min 0 and max 10 the value 10 passes and 10.5 fails.
	 */
	public boolean isInRange() {
		try {
			if (document.isEmpty()) {
				return true;
			}

			double value = 0.0d;
			try {
				value = document.getDoubleValue();
			} catch (final Exception e) {
				return false;
			}
			if (value >= min) {
				return value <= max;
			}
			return false;
		} catch (final Exception e) {
			throw e;
		}
	}

	private DecimalDocument document;
	private RangeFormat rangeFormat;
	private double min = -1.0d;
	private double max = -1.0d;
	private String text = "";
	private boolean enabled = true;

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Inserts the stored text into a message template through ComponentText.
	 */
	public String getDisplayText() {
		return ComponentText.formatSingle(messages[2], text);
	}

	/**
	 * min and max are formatted with the same DecimalFormat pattern before being placed into the
	 * range template.
	 */
	public String getRangeText() {
		final DecimalFormat df = new DecimalFormat(messages[0]);
		return ComponentText.formatMessage(messages[1], df.format(min), df.format(max));
	}

	public void addListener(final DialogCallback p_callback) {
		listeners.add(p_callback);
	}

	public void removeListener(final DialogCallback p_callback) {
		listeners.remove(p_callback);
	}

	/**
	 * Calls each callback with this field. When BaseSettingsModel.controlFlag, read once before
	 * the loop, is set, only the first callback in iteration order is notified.
	 */
	protected void notifyListeners() {
		final boolean controlFlag = BaseSettingsModel.controlFlag;
		for (final DialogCallback callback : listeners) {
			callback.valueChanged(this);
			if (controlFlag) {
				break;
			}
		}
	}

	private static final String[] messages;
	static {
		final String[] strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		messages = strings;
	}

	// Decodes an encoded string constant by XOR with a repeating five-value key.
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 5) {
			case 0:
				key = 4;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
