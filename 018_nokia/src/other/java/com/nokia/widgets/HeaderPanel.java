/*
 * Builds a white header holding a title label, an icon-only subtitle label and a small close
 * button in one grid row, then paints a light gradient strip across the top and a filled curved
 * shape behind the content. The panel attaches no listener to the close button; callers reach it
 * through getCloseButton and wire their own action.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.icons.CrossIcon;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.util.Messages;

/**
 * Panel for showing a header
 * 
 */
public class HeaderPanel extends GlobalFlags {

	private JLabel titleLabel;

	private JLabel subtitleLabel;

	private JButton closeButton;

	/**
	 * Lookup keys read by index: [0] is a UIManager color key used in painting, [1] an icon key
	 * for the subtitle, [2] a client property key set on the close button.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XOR-masked with a five-value key
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 41;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 90;
					break;
				default:
					mask = 22;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * Creates a new header panel.
	 * 
	 * @param title
	 *            the title text
	 */
	public HeaderPanel(String title) {
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));
		titleLabel = LabelFactory.createHeaderLabel(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(22, 0, 4, 12));
		// The subtitle label gets only an icon from Messages, with no text.
		subtitleLabel = new JLabel(Messages.getIcon(strings[1]));
		subtitleLabel.setBorder(BorderFactory.createEmptyBorder(6, 64, 2, 12));
		CrossIcon icon = new CrossIcon();
		icon.setStrokeWidth(2);
		closeButton = new JButton(icon);
		closeButton.setFocusable(false);
		closeButton.putClientProperty(strings[2], true);
		// A fixed 22 by 22 preferred size keeps the close button small whatever the icon's own
		// size.
		closeButton.setPreferredSize(new Dimension(22, 22));

		GridConstraints c = new GridConstraints();
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.setAlignment(13);
		c.startRow();
		c.weighty = 1.0;
		c.setAlignment(17);
		add(titleLabel, c);

		c.nextCell();
		c.setAlignment(13);
		add(subtitleLabel, c);

		c.nextCell();
		// With weightx 0 the close button's cell takes no extra width, so spare horizontal space
		// goes to the label cells, and NORTH keeps the button at the top.
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0.0;
		add(closeButton, c);
	}

	/**
	 * @return the close button
	 */
	public JButton getCloseButton() {
		return closeButton;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The superclass paints first, so the gradient and curve are drawn over the filled
		// background.
		super.paintComponent(g);

		// Gradient runs from light gray to white over the full width and only the top 24 pixels.
		BackgroundPainter.paintGradient(this, g, new Color[] {
				new Color(230, 230, 230), new Color(255, 255, 255)}, 0, 0,
				getWidth(), 24);

		// The previous antialiasing value is kept so it can be restored once the curve is filled,
		// leaving later painting with this Graphics unchanged.
		Object aaValue = LafPaintUtil.enableAntialiasing(g);
		// Curve width is the larger of the title width and half the panel width minus 10; for a
		// 400 wide panel and a 120 wide title that is max(120, 190) = 190. Its height skips the 24
		// pixel gradient strip.
		GeneralPath path = LafPaintUtil.createCurvedShape(g, this, Math.max(
				titleLabel.getWidth(), getWidth() / 2 - 10), getHeight() - 24);
		g.setColor(UIManager.getColor(strings[0]));
		((Graphics2D) g).fill(path);
		LafPaintUtil.restoreAntialiasing(g, aaValue);

	}

}
