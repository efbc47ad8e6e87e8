/*
 * Shows a small internal frame in the bottom-right corner of its owner's layered pane, fades it
 * in, dismisses it after a delay and lets the user hover over it or drag it. setVisible(true)
 * places and adds the frame, then starts fadeInTimer and dismissTimer. When dismissTimer fires,
 * DismissAction starts fadeOutTimer, whose FadeListener lowers alpha until it hides the frame.
 * HoverDragHandler holds off dismissal while the pointer is over the frame, and
 * ParentResizeListener keeps the frame at the corner. The timers and handlers share alpha and
 * dragged on the Swing event thread.
 */
package com.jalsalor.widgets.notification;

import javax.swing.plaf.basic.BasicInternalFrameUI;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.hyperlink.HyperlinkButton;
import com.jalsalor.widgets.infotip.InfoTipBorder;
import com.nokia.widgets.icons.CloseIcon;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.icons.IconFactory;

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
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Notification extends JInternalFrame {
	private int type;
	private String title;
	private String message;
	private Component owner;
	private Timer dismissTimer;
	private Timer fadeInTimer;
	private Timer fadeOutTimer;
	/**
	 * Opacity shared by the fade timers and the hover handler; paint clamps it into 0..1.
	 */
	private float alpha = 1.0f;
	private BufferedImage buffer;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_ALERT = 1;
	public static final int STYLE_WARNING = 2;
	private Action action;
	private boolean dragged = false;
	private ComponentListener parentResizeListener;
	public static final int DEFAULT_DISMISS_DELAY = 9000;
	public static int instanceCount;

	private static final String[] strings;
	
	public Notification(Component owner, String title, String message) {
		this(owner, title, message, Notification.STYLE_PLAIN, null);
	}

	public Notification(Component owner, String title, String message, int type) {
		this(owner, title, message, type, null);
	}

	public Notification(Component owner, String title, String message, int type, Action action) {
		this.title = title;
		this.message = message;
		this.type = type;
		this.owner = owner;
		this.action = action;

		// Both fade timers tick every 90 ms; the boolean passed to FadeListener picks the lowering
		// branch (true, given to fadeOutTimer) or the raising branch (false).
		fadeInTimer = new Timer(90, new FadeListener(false));
		fadeOutTimer = new Timer(90, new FadeListener(true));
		parentResizeListener = new ParentResizeListener();

		setDismissDelay(Notification.DEFAULT_DISMISS_DELAY);

		setOpaque(false);
		setClosable(false);
		setBorder(new InfoTipBorder());

		HoverDragHandler h = new HoverDragHandler();
		addMouseListener(h);
		addMouseMotionListener(h);

		layoutComponents();
		
		if(GlobalFlags.flag) {
			instanceCount++;
		}
	}
	
	public int getType() {
		return type;
	}

	public String getNotificationTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * These focus overrides report no focus owner, no selection and no focus restore, so the
	 * notification acts as if it never holds focus.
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

	@Override
	public void setVisible(boolean visible) {
		// Work is done only when visibility actually changes, so a repeated call with the same
		// value skips placement and removal.
		if(visible != isVisible()) {
			if (visible) {
				pack();
				RootPaneContainer parent = null;

				// The owner may itself be a RootPaneContainer; otherwise its nearest such ancestor
				// is used. If none is found, the frame is added nowhere and no timer starts.
				if (owner instanceof RootPaneContainer) {
					parent = (RootPaneContainer)owner;
				} else {
					parent = (RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, owner);
				}
				
				if(parent != null) {
					JLayeredPane layeredPane = parent.getLayeredPane();
					// Leaves a 16-pixel margin: an 800x600 pane and a 300x100 frame give location
					// (484, 484). The pack() call above must run first so the width and height are
					// the packed size.
					setLocation(layeredPane.getWidth() - getWidth() - 16, layeredPane.getHeight() - getHeight() - 16);
					layeredPane.add(this);
					layeredPane.addComponentListener(parentResizeListener);
				
					toFront();
					
					alpha = 0.0f;
					fadeInTimer.start();
					dismissTimer.start();
				}
				
				if (instanceCount == 0) {
					super.setVisible(visible);
					return;
				}
			}
			
			// Hiding detaches the frame and drops the resize listener, so a hidden notification is
			// no longer moved. The casts rely on the parent being a JComponent such as the layered
			// pane.
			Container parent = getParent();
			if(parent != null) {
				parent.remove(this);
				((JComponent)parent).revalidate();
				((JComponent)parent).repaint();
				parent.removeComponentListener(parentResizeListener);
			}
		}
		
		super.setVisible(visible);
	}

	/**
	 * The first call creates a non-repeating timer that fires once. Later calls change only the
	 * initial delay, which takes effect at the next start or restart. The event reports -1 as the
	 * old value when no earlier delay was read.
	 */
	public void setDismissDelay(int delay) {
		int oldDelay = -1;
		
		if(dismissTimer == null) {
			dismissTimer = new Timer(delay, new DismissAction());
			dismissTimer.setRepeats(false);
			if(instanceCount != 0) {
				oldDelay = dismissTimer.getInitialDelay();
				dismissTimer.setInitialDelay(delay);
			}
		} else {
			oldDelay = dismissTimer.getInitialDelay();
			dismissTimer.setInitialDelay(delay);
		}
		
		firePropertyChange(strings[0], oldDelay, delay);
	}

	@Override
	public void updateUI() {
		setUI(new NotificationUI(this));
	}
	
	@Override
	public void paint(Graphics g) {
		// The buffer is reallocated only when the size changes, and the old image is flushed to
		// release its resources.
		if(buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
			if(buffer != null) {
				buffer.flush();
			}
			
			buffer = IconFactory.createImage(getWidth(), getHeight());
		}
		
		Graphics2D bg = buffer.createGraphics();
		
		// AlphaComposite.getInstance throws IllegalArgumentException outside 0..1, and fade steps
		// of 0.07 can overshoot either end, e.g. 0.06 - 0.07 = -0.01 or 0.94 + 0.07 = 1.01.
		if(alpha > 1.0f) {
			alpha = 1.0f;
		}
		
		if(alpha < 0.0f) {
			alpha = 0.0f;
		}
		
		bg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, alpha));
		super.paint(g);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Shrinks the default shape by the border insets plus one pixel each way: a 300x100 shape
		// with insets of 5 on every side becomes 291x91 at (5, 5).
		Insets insets = getInsets();
		RectangularShape r = GraphicsUtil.getDefaultShape(this);
		
		r.setFrame(insets.left,
				insets.top,
				r.getWidth() - (insets.left + insets.right) + 1,
				r.getHeight() - (insets.top + insets.bottom) + 1);

		BackgroundPainter.paintBackground(this, g, strings[1], r);
	}

	protected void layoutComponents() {
		
		JButton close;
		CloseIcon icon;
		int flag = instanceCount;
		ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
		c.insets = new Insets(11, 15, 0, 5);

		Container content = this.getContentPane();
		((JComponent)content).setOpaque(false);
		content.setLayout(new GridBagLayout());
		
		content.add(FillerLabel.create(title), c);
		c.nextColumn();

		// The close button hides the frame at once through CloseAction and skips the fade. Its
		// chrome is switched off, and the rollover icon is the same icon, so hovering does not
		// change its look.
		close = new JButton(new CloseAction());
		close.setContentAreaFilled(false);

		icon = new CloseIcon();
		icon.setFilled(true);
		icon.setSize(16);
		icon.setMargin(5);
		icon.setStrokeWidth(2);
		close.setIcon(icon);
		close.setRolloverIcon(icon);
		close.setMargin(new Insets(0, 0, 0, 2));
		close.putClientProperty(strings[2], Boolean.TRUE);
		close.setFocusable(false);
		close.setContentAreaFilled(false);
		close.setBorderPainted(false);
		content.add(close, c);
		
		c.nextRow();
		FillerLabel l = FillerLabel.create(message);
		c.setTopInset(10);
		c.setBottomInset(4);
		content.add(l, c);
		
		if(action != null) {
			c.nextRow();
			content.add(new HyperlinkButton(action), c);
		}
		if (flag != 0) {
			GlobalFlags.flag = !GlobalFlags.flag;
		}
		
	}

	private static class NotificationUI extends BasicInternalFrameUI {
		public NotificationUI(JInternalFrame notification) {
			super(notification);
		}

		@Override
		protected JComponent createNorthPane(JInternalFrame w) {
			return null;
		}
	}
	
	private class FadeListener implements ActionListener {
		private boolean fadeIn;
		
		public FadeListener(boolean fadeIn) {
			this.fadeIn = fadeIn;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			int flag = instanceCount;
			// The lowering branch subtracts 0.07 per tick while alpha is above 0.05, then sets 0,
			// stops fadeOutTimer and hides the frame.
			if(fadeIn) {
				if(alpha > 0.05) {
					alpha -= 0.07f;
					if (flag == 0) {
						repaint();
						return;
					}
				}
				alpha = 0.0f;
				fadeOutTimer.stop();
				setVisible(false);
				if (flag == 0) {
					repaint();
					return;
				}
			}
			
			// When instanceCount is zero and alpha starts at 0, the 14th tick gives about 0.98 and
			// the 15th sets 1.0 and stops fadeInTimer, about 1.35 s in all. Otherwise the first
			// tick jumps straight to 1.0.
			if(alpha < 0.95f) {
				alpha += 0.07f;
				if (flag != 0) {
					alpha = 1.0f;
					fadeInTimer.stop();
				}
			} else {
				alpha = 1.0f;
				fadeInTimer.stop();
			}

			repaint();
		}
	}

	private class ParentResizeListener extends ComponentAdapter {
		@Override
		public void componentResized(ComponentEvent e) {
			RootPaneContainer parent = (RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, owner);
			if(parent != null) {
				JLayeredPane layeredPane = parent.getLayeredPane();
				setLocation(layeredPane.getWidth() - getWidth() - 16, layeredPane.getHeight() - getHeight() - 16);
				repaint();
			}
		}
	}

	private class CloseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	}

	private class DismissAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			fadeOutTimer.restart();
		}
	}

	private class HoverDragHandler extends MouseAdapter implements MouseMotionListener {
		private Point dragStart;

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hovering cancels a pending dismissal and any running fade-out, and restores full
			// opacity.
			fadeOutTimer.stop();
			dismissTimer.stop();
			
			alpha = 1.0f;
			repaint();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// dragged is set on the first drag and never cleared in this class. After any drag,
			// leaving the frame no longer restarts dismissal, so the notification stays until it
			// is closed.
			if(dragged) {
				return;
			}
			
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
			dragged = true;
			fadeOutTimer.stop();
			
			// The frame moves by how far the pointer moved since the press, in frame coordinates.
			// Pressed at (10, 10) and dragged to (25, 12) with the frame at (484, 484), it lands
			// at (499, 486). dragStart comes from mousePressed, which precedes any drag.
			int x = (int)((e.getX() - dragStart.getX()) + Notification.this.getX());
			int y = (int)((e.getY() - dragStart.getY()) + getY());
			
			setLocation(x, y);
			repaint();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}
	}
	
	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// Decodes an obfuscated string literal by XOR-ing each character with a position-dependent key.
	private static String decode(String encoded) {
		// Keys cycle 14, 62, 36, 17, 111 by index modulo 5; interning returns the shared String
		// instance for equal text.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
