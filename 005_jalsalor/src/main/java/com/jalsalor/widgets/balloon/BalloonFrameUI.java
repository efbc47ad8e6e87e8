/*
 * Gives a Balloon internal frame its look: a translucent title strip built as the frame's north
 * pane, plus a shaped background painted on each update. The constructor reads the heading once,
 * and createTitlePanel builds the strip from it. The label, panel and close button each paint with
 * an alpha composite taken from the balloon's opacity. The close button routes clicks back through
 * close() to the balloon. Look-up keys for the title font, the background and the close button's
 * client property come from static string tables filled when the class loads.
 */
package com.jalsalor.widgets.balloon;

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
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.labels.StyledLabel;

/**
 * Balloon frame UI.
 */
public class BalloonFrameUI extends BasicInternalFrameUI {
	/** Reference to balloon parent. */	
	private Balloon balloon;
	/** This is the title of the frame. */
	private String title = null;
	
	/** String table. */
	private static final String[] strings;
	static {
		// Fills the three slots in a fixed order driven by sid: the default branch fills slot 0,
		// case 0 fills slot 1, and case 1 fills slot 2, publishes the array and leaves the loop.
		String[] S = new String[3];
		int i_ = 0;
		String s_="";
		int sid=-1;
		loop: while (true){
			switch(sid){
				case (0): {
					S[i_]= new String( decode(s_.toCharArray()) ).intern() ;
					i_=2;
					s_= "" ;
					sid=1;
					break;
				}
				case (1): {
					S[i_]= new String( decode(s_.toCharArray()) ).intern() ;
					strings=S;
					break loop;
				}
				default: {
					S[i_]= new String( decode(s_.toCharArray()) ).intern() ;
					i_=1;
					s_= "" ;
					sid=0;
				}
			}
		}
	}

	/**
	 * Reverses the XOR encoding of the string table.
	 * 
	 * @param chars The encoded characters, decoded in place.
	 * 
	 * @return The decoded characters.
	 */
	private static char[] decode(char[] chars) {
		// The key cycles with the index modulo 5, so index 7 gives 7 % 5 = 2 and key 12; applying
		// the same pass twice gives back the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 22; break;
				case 1: key = 61; break;
				case 2: key = 12; break;
				case 3: key = 83; break;
				default: key = 42; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return chars;
	}

	/**
	 * Constructor.
	 * 
	 * @param balloon Balloon parent.
	 */
	public BalloonFrameUI(Balloon balloon) {
		super(balloon);
		this.balloon = balloon;
		// The heading is captured once here, so a later heading change shows only if this UI is
		// rebuilt.
		title = balloon.getHeading();
	}

	/**
	 * Create the north pane.
	 * 
	 * @param frame The JInternalFrame.
	 *
	 * @return a {@link JComponent} representing the north component.
	 */
	@Override
	protected JComponent createNorthPane(JInternalFrame frame) {
		return createTitlePanel();
	}

	/**
	 * Create a new Balloon UI.
	 * 
	 * @param frame The balloon.
	 * 
	 * @return The UI.
	 */
	public static ComponentUI createUI(final JComponent frame) {
		// Throws ClassCastException if handed any component that is not a Balloon.
		return new BalloonFrameUI((Balloon) frame);
	}

	/**
	 * Get the name key.
	 * 
	 * @return The name key.
	 */
	public String getNameKey() {
		return strings[1];
	}

	/**
	 * Close the balloon.
	 */
	public void close() {
		balloon.closeBalloon();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		// Recreate the frame
		Insets i = c.getInsets();

		RectangularShape frame = GraphicsUtil.createFrameShape(c);

		// Shrinks the shape by the insets but adds one pixel back on each axis; a 200 pixel wide
		// shape with left and right insets of 5 becomes 200 - 10 + 1 = 191 wide, starting at x =
		// 5.
		frame.setFrame(i.left, i.top,
						frame.getWidth()-(i.left + i.right)+1,
						frame.getHeight() -(i.top + i.bottom)+1);
		
		// The background is painted before the regular paint call so that children draw on top of
		// it.
		PaintUtil.paintShapeBackground(c, g, strings[2], frame);
		paint(g, c);
	}

	/**
	 * Create a title panel for the balloon frame.
	 * 
	 * @return The JPanel for this frame.
	 */
	private JPanel createTitlePanel() {
		JLabel titleLabel;
		BalloonPanel titlePanel;
		uninstallListeners();

		titlePanel = new BalloonPanel();
		titlePanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.insets = new Insets(10,10,8,10);
		c.anchor = GridBagConstraints.FIRST_LINE_START;

		titleLabel = new BalloonLabel(null);
		titleLabel.setHorizontalAlignment(StyledLabel.LEADING);

		// A non-empty heading gets the UI font and white text; when Balloon.mode is non-zero the
		// message then replaces the heading text but keeps that styling, and with no heading the
		// message is shown in the label's default font.
		if (title != null && title.length() > 0) {
			titleLabel.setFont(UIManager.getFont(strings[0]));
			titleLabel.setForeground(Color.WHITE);
			titleLabel.setText(title);

			if (Balloon.mode != 0) {
				titleLabel.setText( balloon.getMessage());
			}
		} else {
			titleLabel.setText( balloon.getMessage());
		}

		c.gridx = 1;
		c.gridy = 0;
		// Giving the label the only non-zero weightx makes it take all spare width, which pushes
		// the close button to the trailing edge.
		c.weightx = 1.0;
		c.insets = new Insets(12,15,0,4);
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		titlePanel.add(titleLabel, c);

		ButtonIcon icon = new ButtonIcon();
		icon.setIconSize(16);
		icon.setFilled(true);
		icon.setColorIndex(5);
		icon.setShadowPosition(2);

		// Non-closable balloons get no close button at all, so close() is then reachable only by
		// calling it directly.
		if ( balloon.isClosable()) {
			final JButton closeButton = new CloseButton(icon);
			closeButton.setRolloverIcon(icon);

			c.gridx = 3;
			c.gridy = 0;
			c.insets = new Insets(14,2,0,10);
			c.anchor = GridBagConstraints.FIRST_LINE_END;
			titlePanel.add(closeButton, c);
		}

		return titlePanel;
	}

	private final class BalloonLabel extends StyledLabel {

		/**
		 * 
		 * @param icon The icon.
		 */
		private BalloonLabel(Icon icon){
			super(icon);
			setAutoTooltipEnabled(false);
			setForeground(Color.WHITE);
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = ((Graphics2D) g);
			// Reads the balloon's current opacity on every paint, so changes to it take effect on
			// the next repaint without rebuilding the label.
			float opacity = balloon.opacity; 
			AlphaComposite composit = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,opacity);

			g2.setComposite(composit);			
			super.paintComponent(g);
			// Resets to Balloon.defaultComposite rather than to the composite that was in place
			// before, so painting after this call is not faded.
			g2.setComposite(Balloon.defaultComposite);
		}
	}

	private final class BalloonPanel extends JPanel {
		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = ((Graphics2D) g);
			this.setOpaque(false);
			// Uses the same opacity as the label so the strip and its text fade together.
			AlphaComposite composit = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,balloon.opacity);
			g2.setComposite(composit);
			super.paintComponent(g);
			g2.setComposite(Balloon.defaultComposite);
		}
	}


	private final class CloseButton extends JButton {
		/**
		 * Fixed to the icon's own dimensions and returned as the preferred, minimum and maximum
		 * size, so the layout never stretches or squeezes the button.
		 */
		private Dimension size;
		private static final String strings;
		static {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0: key = 47; break;
					case 1: key = 45; break;
					case 2: key = 101; break;
					case 3: key = 31; break;
					default: key = 82; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings = new String( chars ).intern();
		}
		/**
		 * Create a new close button.
		 * 
		 * @param icon The icon for this button.
		 */
		CloseButton(Icon icon) {
			super(icon);

			this.setOpaque(false);
			size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			putClientProperty(strings,
							Boolean.TRUE);
			// Not focusable, so clicking the button leaves focus where it was.
			setFocusable(false);
			setBorderPainted(false);
			addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event)
				{
					// Delegates to the outer UI's close(), which asks the balloon to close itself.
					close();
				}
			});
			setContentAreaFilled(false);
		}

		/* (non-Javadoc)
		 * @see java.awt.Component#getPreferredSize()
		 */
		@Override
		public Dimension getPreferredSize() {
			return size;
		}

		/* (non-Javadoc)
		 * @see java.awt.Component#getMinimumSize()
		 */
		@Override
		public Dimension getMinimumSize() {
			return size;
		}

		/* (non-Javadoc)
		 * @see java.awt.Component#getMaximumSize()
		 */
		@Override
		public Dimension getMaximumSize() {
			return size;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
		protected void paintComponent(final Graphics g)
		{
			Graphics2D g2 = ((Graphics2D) g);
			// Same opacity handling as the label and panel, so the button fades along with the
			// rest of the title strip.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,balloon.opacity));
			super.paintComponent(g);
			g2.setComposite(Balloon.defaultComposite);
		}
	}
}
