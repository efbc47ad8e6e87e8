/*
 * Renders a cell as a combo box in one of two ways. Editable combos use the inherited button-image
 * snapshot. Non-editable ones paint text plus a static arrow icon, and on rollover they add a
 * gradient background and a thin outline. getTableCellRendererComponent records the rollover state
 * that paintComponent reads afterwards. The constructor chooses the snapshot path from
 * editability, and for editable combos setEnabled changes that choice later.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

import com.nokia.widgets.util.ComponentUtils;

import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils;
import com.nokia.em.poseidon.widgets.nlaf.util.ImageUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class PComboBoxRenderer extends ButtonImageRenderer<JComboBox> {
	private boolean rollovered = false;
	/**
	 * Arrow icons shared by all instances; the disabled icon is placed using the normal icon's
	 * size.
	 */
	protected static Image theNormalArrowIcon = ImageUtils.readImageFromPath(decode(toChars("")));
	protected static Image theDisabledArrowIcon = ImageUtils.readImageFromPath(decode(toChars("")));

	/**
	 * Editable combos take the snapshot path; non-editable ones paint the arrow themselves.
	 */
	public PComboBoxRenderer(boolean isEditable) {
		super(new JComboBox());
		myImageSource.setEditable(isEditable);
		myImageSource.setBorder(BorderFactory.createEmptyBorder());
		setUseButtonImage(isEditable);
	}

	public PComboBoxRenderer() {
		this(false);
	}

	/**
	 * A renderer of a non-editable combo box showing its value with the given horizontal alignment
	 * (a SwingConstants value such as JLabel.LEFT or JLabel.RIGHT).
	 */
	public PComboBoxRenderer(int horizontalAlignment) {
		this(false);
		setHorizontalAlignment(horizontalAlignment);
	}
	
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (!skipChecks) {
			// Non-editable combos never switch to the snapshot, whatever their enabled state.
			if (!myImageSource.isEditable()) {
				return;
			}
		}
		setUseButtonImage(b);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!skipChecks) {
			if (!useButtonImage()) {
				// Rollover counts only for editable cells and is updated only when no snapshot is
				// used.
				rollovered = ComponentUtils.isRolloveredCell(table, row, column) && table.isCellEditable(row, column);
			}
		}
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (!skipChecks) {
			if (rollovered && isEnabled()) {
				if (!skipChecks) {
					if (!myImageSource.isEditable()) {
						// The gradient background is painted only for non-editable combos, beneath
						// the text painted next.
						GradientUtils.drawDoubleGradient(this, g, strings[0], 0, 0, getWidth(), getHeight());
					}
				}
				super.paintComponent(g);
			} else {
				super.paintComponent(g);
			}
			// The parent already drew the snapshot, so the arrow icon is skipped.
			if (useButtonImage()) {
				return;
			}
		} else if (rollovered) {
			return;
		}

		// The arrow sits 3 px from the right edge and is centred vertically; e.g. a 9x5 icon in a
		// 100x20 cell lands at (88, 8).
		g.drawImage(isEnabled() ? theNormalArrowIcon : theDisabledArrowIcon,
				getWidth() - theNormalArrowIcon.getWidth(null) - 3,
				getHeight() / 2 - theNormalArrowIcon.getHeight(null) / 2, null);
		// Publishes the current rollover state as a client property under a key from strings.
		putClientProperty(strings[1], rollovered && isEnabled());
		if (rollovered && isEnabled()) {
			NetUtils.drawThinRollover(g, 0, 0, getWidth(), getHeight());
		}
	}

///////////////////// Utilities ///////////////////////////

	// strings are stored encoded and decoded when the class is loaded
	private final static String[] strings = {decode(toChars("")),
			decode(toChars(""))};

	/**
	 * Input shorter than two chars has its first char XORed once before decode.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	/**
	 * XORs each char in place with one of five keys chosen by index mod 5, then interns the
	 * result.
	 */
	private static String decode(char[] chars) {
		int i = 0;
		do {
			switch (i % 5) {
			case 0: chars[i] ^= 106; break;
			case 1: chars[i] ^= 59; break;
			case 2: chars[i] ^= 93; break;
			case 3: chars[i] ^= 19; break;
			default: chars[i] ^= 29; break;
			}
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	////////////////////////////////////////////////////

}
