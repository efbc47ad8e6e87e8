/*
 * Replaces the standard internal-frame title bar with a transparent panel holding a title label
 * and, for closable frames, a close button, each painted with the frame's alpha and then resetting
 * the composite. update paints a background shape fitted inside the frame's insets before the
 * normal painting. createUI casts its argument, so this UI only accepts a BalloonInternalFrame. A
 * click on the close button goes through closeFrame to frame.closeBalloon.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.icons.CrossIcon;
import com.nokia.widgets.labels.LabelFactory;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * InternalFrameUI for balloon.
 */
public class BalloonFrameUI extends BasicInternalFrameUI {

	/**
	 * Read once in the constructor, so later title changes do not reach an existing title pane.
	 */
	private String title = null;

	private BalloonInternalFrame frame;

	/** String constants, XOR-decoded once when the class is loaded. */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 79;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 86;
						break;
					case 3:
						mask = 33;
						break;
					default:
						mask = 49;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	public BalloonFrameUI( final BalloonInternalFrame b )  {
		super(b);
		this.frame = b;
		title = b.getBalloonTitle();
	}

	/**
	 * BasicInternalFrameUI calls this while installing components, so the custom pane takes the
	 * place of the standard title bar.
	 */
	protected JComponent createNorthPane(JInternalFrame w) {
		return createTitlePane();
	}
	public static ComponentUI createUI( final JComponent c ) {
		// Any component that is not a BalloonInternalFrame causes a ClassCastException here.
		return new BalloonFrameUI((BalloonInternalFrame)c);
	}

	public String getPaneName() {
		return STRINGS[2];
	}

	public void closeFrame() {
		frame.closeBalloon();
	}

	public void update( final Graphics g, final JComponent c ) {

		final Insets insets = c.getInsets();
		RectangularShape bounds = LafPaintUtil.createShape(c);
		// The shape shrinks to the area inside the insets plus one pixel, e.g. width 200 with left
		// and right insets of 7 gives x = 7 and width 187.
		bounds.setFrame(insets.left, insets.top, bounds.getWidth()-(insets.left+insets.right)+1, bounds.getHeight()-(insets.top+insets.bottom)+1);
		BackgroundPainter.paintBackground( c, g, STRINGS[0], bounds);
		// super.update is not called, so nothing clears the background painted just above.
		paint(g,c);
	}

	private final class TitleLabel extends LabelFactory {
		private TitleLabel(final Icon icon) {
			super(icon);
			setAutoTooltipEnabled(false);
			setForeground(Color.WHITE);
		}

		protected void paintComponent(final Graphics g) {
			final Graphics2D g2 = (Graphics2D) g;
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frame.alpha));
			super.paintComponent(g);
			g2.setComposite(BalloonInternalFrame.DEFAULT_COMPOSITE);
		}
	}

	private final class TitlePanel extends JPanel {
		protected void paintComponent(final Graphics g) {
			final Graphics2D g2 = (Graphics2D) g;
			// Made non-opaque on every paint, so the panel never fills its own background behind
			// the translucent title.
			setOpaque(false);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frame.alpha));
			super.paintComponent(g);
			g2.setComposite(BalloonInternalFrame.DEFAULT_COMPOSITE);
		}
	}

	private final class CloseButton extends JButton {

		private Dimension preferredSize;
		
		private static final String clientPropertyKey;

		static {
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 16;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 19;
						break;
					default:
						mask = 100;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			clientPropertyKey = new String(chars).intern();
		}

		CloseButton(Icon closeIcon) {
			super(closeIcon);
			setOpaque(false);
			// Preferred, minimum and maximum sizes all return this icon-sized Dimension, so the
			// layout cannot stretch the button.
			preferredSize = new Dimension(closeIcon.getIconWidth(), closeIcon.getIconHeight());
			// 12 is Cursor.HAND_CURSOR.
			setCursor(Cursor.getPredefinedCursor(12));
			putClientProperty(clientPropertyKey, Boolean.TRUE);
			// Not focusable, so clicking it does not take focus from the balloon's contents.
			setFocusable(false);
			setBorderPainted(false);
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeFrame();
				}
			});
			setContentAreaFilled(false);
		}

		public Dimension getPreferredSize() {
			return preferredSize;
		}

		public Dimension getMinimumSize() {
			return preferredSize;
		}

		public Dimension getMaximumSize() {
			return preferredSize;
		}

		protected void paintComponent(final Graphics g) {
			final Graphics2D g2 = (Graphics2D) g;
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frame.alpha));
			super.paintComponent(g);
			g2.setComposite(BalloonInternalFrame.DEFAULT_COMPOSITE);
		}
	}

	private JPanel createTitlePane() {
		// Removes the listeners BasicInternalFrameUI installed before building the components, so
		// its default mouse handling does not act on the balloon.
		uninstallListeners();

		JPanel titlePane = new TitlePanel();
		titlePane.setLayout(new GridBagLayout());

		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 0;
		gridBagConstraints.weightx     = 0.0;
		gridBagConstraints.insets      = new Insets(10, 10, 8, 10);
		gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_START;
        TitleLabel titleLabel = new TitleLabel(null);
        titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
        // A non-empty title gets the UIManager font and the title text, or the header text when
        // flowState is non-zero; a null or empty title falls back to the header text in the
        // default font.
        if (title!=null && title.length()>0) {
            titleLabel.setFont(UIManager.getFont(STRINGS[1]));
            titleLabel.setForeground(Color.WHITE);
            titleLabel.setText(title);
            if (BalloonInternalFrame.flowState != 0) {
            	titleLabel.setText(frame.getHeaderText());
            }
        } else {
        	titleLabel.setText(frame.getHeaderText());
        }

		gridBagConstraints.gridx       = 1;
		gridBagConstraints.gridy       = 0;
		// Weight 1.0 lets the label take all spare width, which pushes the close button to the
		// right edge.
		gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.insets      = new Insets(12, 15, 0, 4);
		gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_START;
		titlePane.add(titleLabel, gridBagConstraints);

		final int translucentCloseIconSize = 16;
		final CrossIcon closeIcon = new CrossIcon();
		// 16-pixel filled cross with 5 pixels of padding and a 2-pixel stroke.
		closeIcon.setSize(translucentCloseIconSize);
		closeIcon.setFilled(true);
		closeIcon.setPadding(5);
		closeIcon.setStrokeWidth(2);

		if (frame.isClosable()) {
			CloseButton closeButton = new CloseButton(closeIcon);
			// The rollover icon is the same icon, so hovering does not change the button's look.
			closeButton.setRolloverIcon(closeIcon);

			// Placed in column 3 and anchored to the line end, so it sits at the top right corner.
			gridBagConstraints.gridx       = 3;
			gridBagConstraints.gridy       = 0;
			gridBagConstraints.insets      = new Insets(14, 2, 0, 10);
			gridBagConstraints.anchor      = GridBagConstraints.FIRST_LINE_END;
			titlePane.add(closeButton, gridBagConstraints);
		}

		return titlePane;
	}
}
