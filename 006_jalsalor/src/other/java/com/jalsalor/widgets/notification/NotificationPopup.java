/*
 * Shows a short message as a borderless internal frame on the owner's layered pane, with a
 * heading, a close button, the message and an optional link built from an Action. Making it
 * visible packs it, puts it in the pane's bottom-right corner and starts two timers: fadeInTimer
 * raises alpha step by step, and dismissTimer, when it fires, starts fadeOutTimer, which lowers
 * alpha and then hides the popup. While the popup is in the pane, a listener on the pane moves it
 * back to the corner whenever the pane is resized. A mouse handler pauses dismissal while the
 * pointer is over the popup and lets the user drag it.
 */
package com.jalsalor.widgets.notification;

import com.jalsalor.laf.BaseFrameUI;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.hyperlink.HyperlinkButton;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.infotip.InfotipBorder;
import com.jalsalor.widgets.labels.HighlightLabel;
import com.jalsalor.widgets.layout.GridConstraints;
import com.jalsalor.widgets.util.IconUtil;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class NotificationPopup extends JInternalFrame {
	
	/**
	 * Stored by the constructors and returned by getPosition.
	 */
	public static final int POSITION_TOP = 0;
	public static final int POSITION_BOTTOM = 1;
    public static final int POSITION_CENTER = 2;
	private int position;
	private String title;
	private String message;
	private Component owner;
	private Timer dismissTimer;
	private Timer fadeInTimer;
	private Timer fadeOutTimer;
	private Action action;
	/**
	 * Fade level, moved in 0.07 steps by FadeListener and clamped to 0..1 in paint.
	 */
	private float alpha = 1.0f;
	private java.awt.image.BufferedImage buffer;
	private boolean dragging = false;
	private ComponentListener resizeListener;
	public static boolean stateFlag;
	/**
	 * Gap in pixels between the popup and the right and bottom edges of the layered pane.
	 */
	private static final int MARGIN = 16;
	private static final String[] strings;
    /**
     * In milliseconds; the constructor passes it to setDismissDelay, so a popup with no other
     * delay starts fading 9 seconds after it is shown.
     */
    public static final int DEFAULT_DISMISS_DELAY = 9000;	

	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	/** XORs each character with a five-value rotating key */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int ec;
			switch (i % 5) {
				case 0:
					ec = 7;
					break;
				case 1:
					ec = 6;
					break;
				case 2:
					ec = 28;
					break;
				case 3:
					ec = 114;
					break;
				default:
					ec = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ ec);
		}
		return new String(chars).intern();
	}

	public NotificationPopup(Component owner, String title, String message) {
		this(owner, title, message, POSITION_TOP, null);
	}

	public NotificationPopup(Component owner, String title, String message, int position) {
		this(owner, title, message, position, null);
	}

	/**
	 * The fade timers tick every 90 ms. setDismissDelay must run before setVisible(true), because
	 * setVisible starts dismissTimer, which that call creates.
	 */
	public NotificationPopup(Component owner, String title, String message, int position, Action action) {
		boolean dfc = stateFlag;
		this.title = title;
		this.message = message;
		this.position = position;

		this.owner = owner;
		this.action = action;

		fadeInTimer = new Timer(90, new FadeListener(false));
		fadeOutTimer = new Timer(90, new FadeListener(true));
		resizeListener = new RepositionListener();
		setDismissDelay(DEFAULT_DISMISS_DELAY);
		setOpaque(false);
		setClosable(false);
		setBorder(new InfotipBorder());
		DragHandler dh = new DragHandler();
		addMouseListener(dh);
		addMouseMotionListener(dh);
		buildContents();
		if (com.jalsalor.widgets.WidgetConfig.instanceCount != 0) {
			stateFlag = !dfc;
		}
	}

	public int getPosition() {
		return position;
	}

	public String getHeading() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * This method and the three after it make the popup report no focus owner and never count as
	 * the selected frame.
	 */
	@Override
	public Component getMostRecentFocusOwner() {
		return null;
	}

	@Override
	public void restoreSubcomponentFocus() {
	}

	@Override
	public Component getFocusOwner() {
		return null;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	/**
	 * Calls that repeat the current visibility do nothing.
	 */
	@Override
	public void setVisible(boolean vis) {
		// Only change visibility if different
		if (vis != isVisible()) {
			// If making visible, try adding to the layered pane, else remove from
			// parent
			if (vis) {
				pack();
				RootPaneContainer root = null;
				if (owner instanceof RootPaneContainer) {
					root = (RootPaneContainer)owner;
				}
				else {
					root = (RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, owner);
				}

				// Place in the bottom-right corner and start fading in
                	if (root != null) {
					JLayeredPane pane = root.getLayeredPane();
					// Bottom-right placement, for example a 800x600 pane and a 300x100 popup give
					// (800-300-16, 600-100-16) = (484, 484).
					setLocation(pane.getWidth() - getWidth() - MARGIN, pane.getHeight() - getHeight() - MARGIN);
					pane.add(this);
					pane.addComponentListener(resizeListener);
					toFront();
					// Starts fully transparent so the fade-in ramps up from zero.
					alpha = 0.0f;
					fadeInTimer.start();
					dismissTimer.start();
				}
				if (!stateFlag) {
					super.setVisible(vis);
					return;
				}
			}
			// Hiding takes the popup out of its container and drops the resize listener, so a
			// hidden popup is no longer moved when the pane resizes.
			Container parent = getParent();
			if (parent != null) {
				parent.remove(this);
				((JComponent)parent).revalidate();
				((JComponent)parent).repaint();
				parent.removeComponentListener(resizeListener);
			}
		}
		super.setVisible(vis);
	}

	/**
	 * The first call creates a one-shot timer whose delay is millis and reports -1 as the previous
	 * value unless stateFlag is set; later calls only change the initial delay, which takes effect
	 * the next time the timer is started.
	 */
	public void setDismissDelay(int millis) {
		int previous = -1;
		if (dismissTimer == null) {
			dismissTimer = new Timer(millis, new RestartTimerAction());
			dismissTimer.setRepeats(false);
			if (stateFlag) {
				previous = dismissTimer.getInitialDelay();
                dismissTimer.setInitialDelay(millis);
			}
		}
		else {
			previous = dismissTimer.getInitialDelay();
			dismissTimer.setInitialDelay(millis);
		}
		firePropertyChange(strings[0], previous, millis);
	}

	@Override
	public void updateUI() {
		setUI(new PopupUI(this));
	}

	@Override
	public void paint(Graphics g) {
		// Re-create buffer as needed
		if (buffer == null || buffer.getWidth() != getWidth()
			|| buffer.getHeight() != getHeight()) {
			if (buffer != null) {
				buffer.flush();
			}
			buffer = IconUtil.createBuffer(getWidth(), getHeight());
		}

		// Get the offscreen graphics context and set the alpha composite on it
		Graphics2D offGraphics = buffer.createGraphics();
		if (alpha > 1.0f) {
			alpha = 1.0f;
		}
		if (alpha < 0.0f) {
			alpha = 0.0f;
		}
		offGraphics.setComposite(java.awt.AlphaComposite.getInstance(AlphaComposite.SRC,
			alpha));

		// Paint the delegate
		super.paint(g);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Insets ins = getInsets();
		java.awt.geom.RectangularShape rs = ColorUtil.createShape(this);
		// Shrinks the shape to the area inside the border insets, one pixel larger in each
		// direction.
		rs.setFrame(ins.left, ins.top, rs.getWidth() - (ins.left + ins.right) + 1.0f,
			rs.getHeight() - (ins.top + ins.bottom) + 1.0f);
		PainterUtil.paintShape(this, g, strings[2], rs);
	}

	protected void buildContents() {
		boolean dfc = stateFlag;
		// One constraints object is reused for every child, so its row and column calls between
		// adds decide where the heading, close button, message and link go.
		GridConstraints gbc = new GridConstraints();
		gbc.insets = new Insets(11, 15, 0, 5);
		Container cp = getContentPane();
		((JComponent)cp).setOpaque(false);
		cp.setLayout(new GridBagLayout());
		HighlightLabel title = HighlightLabel.createStyledLabel(this.title);
		cp.add(title, gbc);  
		gbc.endRow();

		JButton closeButton = new JButton(new CloseAction());
		closeButton.setContentAreaFilled(false);
		ButtonIcon closeIcon = new ButtonIcon();
		closeIcon.setShowBorder(true);
		closeIcon.setIconSize(16);
		closeIcon.setPadding(5);
		closeIcon.setStyle(2);
		closeButton.setIcon(closeIcon);
		closeButton.setRolloverIcon(closeIcon);
		closeButton.setMargin(new Insets(0, 0, 0, 2));
		closeButton.putClientProperty(strings[1], Boolean.TRUE);
        closeButton.setFocusable(false);
		closeButton.setContentAreaFilled(false);
		closeButton.setBorderPainted(false);
		cp.add(closeButton, gbc);

		gbc.nextColumn();
        HighlightLabel messageLabel = HighlightLabel.createStyledLabel(message);
        gbc.setPadX(10);
        gbc.setPadY(4);
        cp.add(messageLabel, gbc);

		if (action != null) {
			gbc.spanRow();
			cp.add(new HyperlinkButton(action), gbc);
		}
        if (dfc) {
			int countTemp = com.jalsalor.widgets.WidgetConfig.instanceCount;
			countTemp++;
			com.jalsalor.widgets.WidgetConfig.instanceCount = countTemp;
		}
	}

	/**
	 * Fired once by dismissTimer, it starts the fade-out; restart begins the fade from the first
	 * tick even if a fade was already running.
	 */
	private class RestartTimerAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			fadeOutTimer.restart();
		}
	}

	/**
	 * Private listener for handling events associated with the fade timers
	 *
	 */
	private final class FadeListener implements ActionListener {
		/**
		 * Default constructor
		 *
		 * @param fadeOut whether or not we are fading out
		 */
		public FadeListener(boolean fadeOut) {
			this.fadeOut = fadeOut;
		}
		/** Whether or not are performing a fade out operation */
		private boolean fadeOut;
		/** The static amount of alpha amount to adjust by */
		private static final float FADE_STEP = 0.07f;
		@Override
		public void actionPerformed(ActionEvent ae) {
			boolean dfc = stateFlag;
			// Adjust the alpha accordingly and call repaint
			if (fadeOut) {
				// When stateFlag is false, each 90 ms tick takes 0.07 off alpha: from 1.0, the
				// 14th tick leaves about 0.02, and the 15th tick finds alpha at or below 0.05,
				// sets it to zero, stops the timer and hides the popup, about 1.35 s in all.
				if (alpha > 0.05) {
					alpha -= FADE_STEP;
					if (!dfc) {
						repaint();
						return;
					}
				}
				alpha = 0.0f;
				fadeOutTimer.stop();
				setVisible(false);
				if (!dfc) {
					repaint();
					return;
				}
			}
			// When stateFlag is false, fading in from zero reaches about 0.98 after 14 ticks, and
			// the next tick sets alpha to exactly 1 and stops the timer; when it is true, the
			// first tick goes straight to full opacity.
			if (alpha < .95f) {
				alpha += FADE_STEP;
				if (dfc) {
					alpha = 1.0f;
					fadeInTimer.stop();
				}
			}
			else {
				alpha = 1.0f;
				fadeInTimer.stop();
			}
			repaint();
		}
	}
	/**
	 * Supplies no north pane, so the frame has no title bar and the content pane holds the whole
	 * popup.
	 */
	private static class PopupUI extends BaseFrameUI {
		public PopupUI(JInternalFrame frame) {
			super(frame);
		}
		@Override
		protected JComponent createNorthPane(JInternalFrame frame) {
			return null;
		}
	}
	private class CloseAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	}

	private class RepositionListener extends ComponentAdapter {
		@Override
		public void componentResized(ComponentEvent e) {
			// Uses the same corner formula as setVisible, worked out from the pane's current size.
			RootPaneContainer root = (RootPaneContainer)SwingUtilities.getAncestorOfClass(
				RootPaneContainer.class, owner);
			if (root != null) {
				JLayeredPane pane = root.getLayeredPane();
				NotificationPopup.this.setLocation(pane.getWidth()
					- NotificationPopup.this.getWidth() - MARGIN, pane.getHeight()
					- NotificationPopup.this.getHeight() - MARGIN);
				repaint();
			}
		}
	}

	private class DragHandler extends MouseAdapter implements MouseMotionListener {
		private Point dragStart;
		@Override
		public void mouseEntered(MouseEvent e) {
			// Hovering cancels a pending or running fade-out and shows the popup at full opacity.
			fadeOutTimer.stop();
			dismissTimer.stop();
			alpha = 1.0f;
			repaint();
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			if (dragging) {
				return;
			}
			// Leaving gives the user the full dismiss delay again, unless dragging is set.
			dismissTimer.restart();
			repaint();
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			dragStart = null;
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			dragStart = e.getPoint();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			dragging  = true;
			fadeOutTimer.stop();
			// Moves the popup by how far the pointer has moved since the press. For example, with
			// the popup at (100, 50), a press at (10, 10) and a drag event at (15, 12), it moves
			// to (105, 52).
			int x = (int)(e.getX() - dragStart.getX() + NotificationPopup.this.getX());
			int y = (int)(e.getY() - dragStart.getY() + NotificationPopup.this.getY());
			setLocation(x, y);
			repaint();
		}
		
		@Override
		public void mouseMoved(MouseEvent e) {
		}
	}
}
