/*
 * Paints and drives the custom title bar of a JRootPane with window decorations: a system-menu
 * bar, a close button and, for frames, minimize and maximize/restore buttons, plus the title text
 * over a curved, gradient-filled tab. The constructor builds buttons and actions from the root
 * pane's decoration style, so that style must be set before a TitleBar is created. addNotify
 * attaches to the ancestor window and registers a window listener and a property listener;
 * removeNotify detaches them. Those listeners, and every paint, feed setActive and updateState,
 * which push the active flag into button client properties and swap button actions, icons and
 * visibility. A static table supplies the UIManager keys and client-property names, and the shared
 * alternate flag, together with GlobalFlags.alternate, changes state handling, colors and layout.
 */
package com.jalsalor.laf.rootpane;

import com.jalsalor.laf.LafConfig;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.buttons.CloseButton;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.icons.SizedIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;

/**
 * Title bar of a decorated root pane, showing the window title and the
 * window control buttons.
 */
public class TitleBar extends JComponent {
	/**
	 * Applied in addNotify only when the window has no minimum size of its own; as a UIResource it
	 * is marked as a look-and-feel value rather than one set by the application.
	 */
	private static final DimensionUIResource minimumSize =
			new DimensionUIResource(150, 55);
	/**
	 * Thirty-seven UIManager keys and client-property names, read by index throughout the class;
	 * the static block below fills every slot once during class initialization.
	 */
	private static final String[] strings;
	static {
		// Each pass of the outer loop turns the current text into one interned string and stores
		// it at the current index, then the switch moves on to the next index, so slots 0 through
		// 36 are filled in order.
		String[] parts = new String[37];
		String[] target = parts;
		int index = 0;
		String text = "";
		int state = -1;
		l1: while (true) {
			int lastState = state;
			char[] chars = text.toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			int loop;
			if (len <= 1) {
				loop = 0;
			} else {
				loop = 1;
			}
			// The inner loop alternates between transforming one character and checking whether
			// the whole buffer is done.
			while (true) {
				if (loop == 0) {
					char[] buf2 = buf;
					int k = pos;
					while (true) {
						char c = buf2[k];
						int key;
						// The key cycles with the position modulo 5; for example the character at
						// position 7 uses 7 % 5 = 2, so key 12.
						switch (pos % 5) {
						case 0:
							key = 3;
							break;
						case 1:
							key = 107;
							break;
						case 2:
							key = 12;
							break;
						case 3:
							key = 61;
							break;
						default:
							key = 68;
							break;
						}
						buf2[k] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						buf2 = buf;
						k = end;
					}
					loop = 1;
					continue;
				}
				// Once pos has reached the end of the buffer, the buffer becomes the finished
				// string for this pass.
				if (end <= pos) {
					String piece = new String(buf).intern();
					int k = end;
					// lastState says which slot the string belongs to: the first pass (state -1)
					// takes the default branch and fills slot 0, case n fills slot n + 1, and case
					// 35 fills slot 36, publishes the array and ends the loop.
					switch (lastState) {
					case 0:
						target[index] = piece;
						target = parts;
						index = 2;
						text = "";
						state = 1;
						continue l1;
					case 1:
						target[index] = piece;
						target = parts;
						index = 3;
						text = "";
						state = 2;
						continue l1;
					case 2:
						target[index] = piece;
						target = parts;
						index = 4;
						text = "";
						state = 3;
						continue l1;
					case 3:
						target[index] = piece;
						target = parts;
						index = 5;
						text = "";
						state = 4;
						continue l1;
					case 4:
						target[index] = piece;
						target = parts;
						index = 6;
						text = "";
						state = 5;
						continue l1;
					case 5:
						target[index] = piece;
						target = parts;
						index = 7;
						text = "";
						state = 6;
						continue l1;
					case 6:
						target[index] = piece;
						target = parts;
						index = 8;
						text = "";
						state = 7;
						continue l1;
					case 7:
						target[index] = piece;
						target = parts;
						index = 9;
						text = "";
						state = 8;
						continue l1;
					case 8:
						target[index] = piece;
						target = parts;
						index = 10;
						text = "";
						state = 9;
						continue l1;
					case 9:
						target[index] = piece;
						target = parts;
						index = 11;
						text = "";
						state = 10;
						continue l1;
					case 10:
						target[index] = piece;
						target = parts;
						index = 12;
						text = "";
						state = 11;
						continue l1;
					case 11:
						target[index] = piece;
						target = parts;
						index = 13;
						text = "";
						state = 12;
						continue l1;
					case 12:
						target[index] = piece;
						target = parts;
						index = 14;
						text = "";
						state = 13;
						continue l1;
					case 13:
						target[index] = piece;
						target = parts;
						index = 15;
						text = "";
						state = 14;
						continue l1;
					case 14:
						target[index] = piece;
						target = parts;
						index = 16;
						text = "";
						state = 15;
						continue l1;
					case 15:
						target[index] = piece;
						target = parts;
						index = 17;
						text = "";
						state = 16;
						continue l1;
					case 16:
						target[index] = piece;
						target = parts;
						index = 18;
						text = "";
						state = 17;
						continue l1;
					case 17:
						target[index] = piece;
						target = parts;
						index = 19;
						text = "";
						state = 18;
						continue l1;
					case 18:
						target[index] = piece;
						target = parts;
						index = 20;
						text = "";
						state = 19;
						continue l1;
					case 19:
						target[index] = piece;
						target = parts;
						index = 21;
						text = "";
						state = 20;
						continue l1;
					case 20:
						target[index] = piece;
						target = parts;
						index = 22;
						text = "";
						state = 21;
						continue l1;
					case 21:
						target[index] = piece;
						target = parts;
						index = 23;
						text = "";
						state = 22;
						continue l1;
					case 22:
						target[index] = piece;
						target = parts;
						index = 24;
						text = "";
						state = 23;
						continue l1;
					case 23:
						target[index] = piece;
						target = parts;
						index = 25;
						text = "";
						state = 24;
						continue l1;
					case 24:
						target[index] = piece;
						target = parts;
						index = 26;
						text = "";
						state = 25;
						continue l1;
					case 25:
						target[index] = piece;
						target = parts;
						index = 27;
						text = "";
						state = 26;
						continue l1;
					case 26:
						target[index] = piece;
						target = parts;
						index = 28;
						text = "";
						state = 27;
						continue l1;
					case 27:
						target[index] = piece;
						target = parts;
						index = 29;
						text = "";
						state = 28;
						continue l1;
					case 28:
						target[index] = piece;
						target = parts;
						index = 30;
						text = "";
						state = 29;
						continue l1;
					case 29:
						target[index] = piece;
						target = parts;
						index = 31;
						text = "";
						state = 30;
						continue l1;
					case 30:
						target[index] = piece;
						target = parts;
						index = 32;
						text = "";
						state = 31;
						continue l1;
					case 31:
						target[index] = piece;
						target = parts;
						index = 33;
						text = "";
						state = 32;
						continue l1;
					case 32:
						target[index] = piece;
						target = parts;
						index = 34;
						text = "";
						state = 33;
						continue l1;
					case 33:
						target[index] = piece;
						target = parts;
						index = 35;
						text = "";
						state = 34;
						continue l1;
					case 34:
						target[index] = piece;
						target = parts;
						index = 36;
						text = "";
						state = 35;
						continue l1;
					case 35:
						target[index] = piece;
						strings = parts;
						break l1;
					default:
						target[index] = piece;
						target = parts;
						index = 1;
						text = "";
						state = 0;
						continue l1;
					}
				}
				loop = 0;
			}
		}
	}
	/**
	 * Read once, when the instance is created; unlike activeForeground it does not vary with the
	 * decoration style.
	 */
	private Color inactiveForeground = UIManager.getColor(strings[3]);
	/**
	 * Set by updateTitleColors according to the decoration style; used when the window is active.
	 */
	private Color activeForeground = null;
	private JRootPane rootPane;
	private Window window;
	/**
	 * Last extended state handled by updateState. It starts at -1 so that the first call, for
	 * example with NORMAL (0), is not skipped as unchanged.
	 */
	private int windowState;

	/**
	 * Created only for frame and dialog decoration styles; for any other style it stays null.
	 */
	private CloseButton closeButton;
	private JButton minimizeButton;
	/**
	 * Shared by two roles: updateState switches it between the restore and maximize actions.
	 */
	private JButton restoreButton;

	/**
	 * Shown on restoreButton while the frame is maximized, together with the restore action;
	 * restoreIcon is shown with the maximize action otherwise.
	 */
	private Icon maximizeIcon;
	private Icon restoreIcon;

	private Action closeAction;
	private Action minimizeAction;
	private Action restoreAction;
	private Action maximizeAction;

	/**
	 * Present only for the FRAME style; layoutContainer places it at the leading edge.
	 */
	private JMenuBar menuBar;

	private WindowListener windowListener;
	private PropertyChangeListener propertyListener;

	/**
	 * Shared by every title bar. When true, frames start as NORMAL, every style uses the default
	 * title color, restoreWindow always clears the maximized bit, and updateState removes the
	 * minimize and restore buttons. layoutContainer flips it whenever GlobalFlags.alternate is
	 * set, and paintComponent flips GlobalFlags.alternate while it is set.
	 */
	public static boolean alternate = false;

	/**
	 * The window is not known yet; only the root pane's decoration style drives construction, and
	 * addNotify attaches to the window later. installButtons must come first because it creates
	 * the actions and buttons the later steps and the layout use.
	 */
	public TitleBar(JRootPane rootPane, LafConfig config) {
		this.rootPane = rootPane;
		windowState = -1;
		installButtons();
		updateTitleColors();
		updateFont();
		setLayout(createLayout());
		// The hand cursor covers the whole bar, including the areas between the buttons.
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/* initializing */

	private void registerListeners() {
		if (window != null) {
			windowListener = createWindowListener();
			window.addWindowListener(windowListener);

			propertyListener = createPropertyListener();
			window.addPropertyChangeListener(propertyListener);
		}
	}

	/**
	 * Called at the start of addNotify, so a repeated addNotify replaces the old listeners instead
	 * of adding a second pair.
	 */
	private void unregisterListeners() {
		if (window != null) {
			window.removeWindowListener(windowListener);
			window.removePropertyChangeListener(propertyListener);
		}
	}

	private WindowListener createWindowListener() {
		return new WindowStateListener();
	}

	private PropertyChangeListener createPropertyListener() {
		return new WindowPropertyListener();
	}

	@Override
	public JRootPane getRootPane() {
		return rootPane;
	}

	/**
	 * Read from the root pane on every call, so later style changes affect colors, icons and state
	 * handling, but not the buttons installed by the constructor.
	 */
	private int getDecorationStyle() {
		return getRootPane().getWindowDecorationStyle();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		unregisterListeners();
		window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			// Frames start from their real extended state (or NORMAL in alternate mode); other
			// windows get NORMAL, and updateState ignores them anyway unless the decoration style
			// is FRAME.
			if (window instanceof Frame) {
				updateState(((Frame) window).getExtendedState());
				if (alternate) {
					updateState(Frame.NORMAL);
				}
			} else {
				updateState(Frame.NORMAL);
			}
			if (!window.isMinimumSizeSet()) {
				window.setMinimumSize(minimumSize);
			}
			// The initial active state is applied before the listeners exist, so the buttons show
			// the right look even if no activation event follows.
			setActive(window.isActive());
			registerListeners();
		}
	}

	@Override
	public void removeNotify() {
		// Clearing window makes getFrame and getWindow return null, so the actions do nothing and
		// updateState returns early until the next addNotify.
		super.removeNotify();
		unregisterListeners();
		window = null;
	}

	/**
	 * FRAME gets the menu bar plus the minimize, restore and close buttons; the seven dialog
	 * styles get only the close button; any other style, such as NONE, gets no children and no
	 * actions.
	 */
	private void installButtons() {
		int style = getDecorationStyle();
		if (style == JRootPane.FRAME) {
			createActions();
			menuBar = createMenuBar();
			add(menuBar);
			createControlButtons();
			add(minimizeButton);
			add(restoreButton);
			add(closeButton);
		} else if (style == JRootPane.PLAIN_DIALOG
				|| style == JRootPane.INFORMATION_DIALOG
				|| style == JRootPane.ERROR_DIALOG
				|| style == JRootPane.COLOR_CHOOSER_DIALOG
				|| style == JRootPane.FILE_CHOOSER_DIALOG
				|| style == JRootPane.QUESTION_DIALOG
				|| style == JRootPane.WARNING_DIALOG) {
			createActions();
			createControlButtons();
			add(closeButton);
		}
	}

	/**
	 * For example ERROR_DIALOG uses key 33, and PLAIN_DIALOG and INFORMATION_DIALOG fall through
	 * to the default key 32.
	 */
	private void updateTitleColors() {
		int decorationStyle = getDecorationStyle();
		switch (decorationStyle) {
		case JRootPane.FRAME:
			activeForeground = UIManager.getColor(strings[31]);
			break;
		case JRootPane.ERROR_DIALOG:
			activeForeground = UIManager.getColor(strings[33]);
			break;
		case JRootPane.COLOR_CHOOSER_DIALOG:
		case JRootPane.FILE_CHOOSER_DIALOG:
		case JRootPane.QUESTION_DIALOG:
			activeForeground = UIManager.getColor(strings[34]);
			break;
		case JRootPane.WARNING_DIALOG:
			activeForeground = UIManager.getColor(strings[30]);
			break;
		default:
			activeForeground = UIManager.getColor(strings[32]);
			break;
		}
		// in alternate mode every style ends up with the default color
		if (alternate) {
			activeForeground = UIManager.getColor(strings[32]);
		}
	}

	private void updateFont() {
		// Looked up with this component's locale, so a locale-specific font entry wins when one
		// exists.
		setFont(UIManager.getFont(strings[25], getLocale()));
	}

	protected JMenuBar createMenuBar() {
		// Assigns the field as well as returning it; installButtons then stores the same instance
		// again. Not focusable, so clicking it does not take focus from the window content.
		menuBar = new SystemMenuBar();
		menuBar.setFocusable(false);
		menuBar.setBorderPainted(true);
		menuBar.add(createMenu());
		return menuBar;
	}

	/**
	 * Posts WINDOW_CLOSING instead of hiding or disposing, so the window's default close operation
	 * and its closing listeners decide what happens.
	 */
	private void closeWindow() {
		Window window = getWindow();
		if (window != null) {
			window.dispatchEvent(new WindowEvent(window,
					WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * ORs ICONIFIED into the last known state so a maximized frame stays maximized underneath; for
	 * example MAXIMIZED_BOTH (6) becomes 7.
	 */
	private void iconifyWindow() {
		Frame frame = getFrame();
		if (frame != null) {
			frame.setExtendedState(windowState | Frame.ICONIFIED);
		}
	}

	/**
	 * Keeps the other state bits; NORMAL (0) becomes 6, and an iconified frame (1) becomes 7.
	 */
	private void maximizeWindow() {
		Frame frame = getFrame();
		if (frame != null) {
			frame.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * An iconified frame only loses the ICONIFIED bit, so 7 becomes 6 and the frame comes back
	 * still maximized; otherwise the maximized bits are cleared, so 6 becomes 0. In alternate mode
	 * both steps run.
	 */
	private void restoreWindow() {
		Frame frame = getFrame();
		if (frame == null) {
			return;
		}
		if ((windowState & Frame.ICONIFIED) != 0) {
			frame.setExtendedState(windowState & ~Frame.ICONIFIED);
			if (!alternate) {
				return;
			}
		}
		frame.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
	}

	/**
	 * The close action exists for every style that has buttons; the other three exist only for
	 * FRAME, so any code touching them must be limited to that style.
	 */
	private void createActions() {
		closeAction = new CloseAction();
		if (getDecorationStyle() == JRootPane.FRAME) {
			minimizeAction = new MinimizeAction();
			restoreAction = new RestoreAction();
			maximizeAction = new MaximizeAction();
		}
	}

	private JMenu createMenu() {
		// An empty-labelled menu; the menu bar's own paint shows an icon instead of menu text.
		JMenu menu = new JMenu("");
		if (getDecorationStyle() == JRootPane.FRAME) {
			populateMenu(menu);
		}
		return menu;
	}

	private void populateMenu(JMenu menu) {
	}

	/**
	 * Not focusable, so clicking a control never moves focus away from the window content; not
	 * opaque, so the title bar background shows through.
	 */
	private JButton createButton() {
		JButton button = new JButton();
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.setOpaque(false);
		return button;
	}

	/**
	 * Needs createActions to have run first, because the actions are attached here. The close
	 * icon's fill is the first color in the style's button color array, and warning and error
	 * dialogs get a white glyph to contrast with it.
	 */
	private void createControlButtons() {
		closeButton = new CloseButton(16, closeAction);
		CloseIcon icon = closeButton.getIcon();
		closeButton.putClientProperty(strings[10], Boolean.TRUE);
		closeButton.setText(null);
		closeButton.putClientProperty(strings[7], strings[8]);
		icon.setFillColor(((Color[]) UIManager.get(getButtonColorKey()))[0]);
		if (getDecorationStyle() == JRootPane.WARNING_DIALOG) {
			icon.setGlyphColor(Color.WHITE);
		}
		if (getDecorationStyle() == JRootPane.ERROR_DIALOG) {
			icon.setGlyphColor(Color.WHITE);
		}
		if (getDecorationStyle() == JRootPane.FRAME) {
			restoreIcon = UIManager.getIcon(strings[11]);
			maximizeIcon = UIManager.getIcon(strings[9]);
			// Minimize and restore buttons show only icons: the text set by setAction is cleared,
			// borders are empty, and client properties name each button's role for its painting.
			minimizeButton = createButton();
			minimizeButton.setAction(minimizeAction);
			minimizeButton.setText(null);
			minimizeButton.putClientProperty(strings[12], Boolean.TRUE);
			minimizeButton.setBorder(BorderFactory.createEmptyBorder());
			minimizeButton.putClientProperty(strings[15], strings[13]);
			minimizeButton.setIcon(UIManager.getIcon(strings[5]));
			restoreButton = createButton();
			restoreButton.setAction(restoreAction);
			restoreButton.putClientProperty(strings[14], Boolean.TRUE);
			restoreButton.setBorder(BorderFactory.createEmptyBorder());
			restoreButton.putClientProperty(strings[6], strings[4]);
			restoreButton.setIcon(restoreIcon);
		}
	}

	private LayoutManager createLayout() {
		return new TitleBarLayout();
	}

	/* rendering */

	private void setActive(boolean active) {
		Boolean b = active ? Boolean.TRUE : Boolean.FALSE;
		closeButton.putClientProperty(strings[20], b);
		if (getDecorationStyle() == JRootPane.FRAME) {
			minimizeButton.putClientProperty(strings[19], b);
			restoreButton.putClientProperty(strings[21], b);
		}
		getRootPane().repaint();
	}

	private void updateState(int state) {
		updateState(state, false);
	}

	/**
	 * Skipped without a window or outside the FRAME style, and skipped when the state is unchanged
	 * unless updateRegardless is set, as the property listener does.
	 */
	private void updateState(int state, boolean updateRegardless) {
		Window window = getWindow();
		if (window == null
				|| getDecorationStyle() != JRootPane.FRAME) {
			return;
		}
		if (windowState == state && !updateRegardless) {
			return;
		}
		Frame frame = getFrame();
		if (frame != null) {
			JRootPane rootPane = getRootPane();
			// A maximized, showing frame loses a border that is null or came from the look and
			// feel; a border set by the application is kept.
			if (((state & Frame.MAXIMIZED_BOTH) != 0)
					&& (rootPane.getBorder() == null || rootPane.getBorder() instanceof UIResource)
					&& frame.isShowing()) {
				rootPane.setBorder(null);
			}
			boolean resizable = frame.isResizable();
			if (resizable) {
				// Maximized frames get the restore action with maximizeIcon, others the maximize
				// action with restoreIcon, and only the matching action is enabled.
				if ((state & Frame.MAXIMIZED_BOTH) != 0) {
					updateRestoreButton(restoreAction, maximizeIcon);
					maximizeAction.setEnabled(false);
					restoreAction.setEnabled(true);
					if (alternate) {
						updateRestoreButton(maximizeAction, restoreIcon);
						maximizeAction.setEnabled(true);
						restoreAction.setEnabled(false);
					}
				} else {
					updateRestoreButton(maximizeAction, restoreIcon);
					maximizeAction.setEnabled(true);
					restoreAction.setEnabled(false);
				}
				// Buttons removed by an earlier non-resizable or alternate state are added back,
				// and the layout is refreshed.
				if (restoreButton.getParent() == null
						|| minimizeButton.getParent() == null) {
					add(restoreButton);
					add(minimizeButton);
					revalidate();
					repaint();
				}
				restoreButton.setText(null);
			}
			// A frame that cannot be resized has no maximize or restore choice, so both actions
			// are disabled and the restore button is taken out.
			if (!resizable || alternate) {
				maximizeAction.setEnabled(false);
				restoreAction.setEnabled(false);
				if (restoreButton.getParent() != null) {
					remove(restoreButton);
					revalidate();
					repaint();
				}
			}
		}
		// Without a Frame, or in alternate mode, all state actions are disabled and both state
		// buttons are removed; close always stays enabled.
		if (frame == null || alternate) {
			maximizeAction.setEnabled(false);
			restoreAction.setEnabled(false);
			minimizeAction.setEnabled(false);
			remove(restoreButton);
			remove(minimizeButton);
			revalidate();
			repaint();
		}
		closeAction.setEnabled(true);
		windowState = state;
	}

	/**
	 * setAction copies the action's name and icon onto the button, so the icon and the empty text
	 * must be applied again after it.
	 */
	private void updateRestoreButton(Action action, Icon icon) {
		restoreButton.setAction(action);
		restoreButton.setIcon(icon);
		restoreButton.setText(null);
	}

	private Frame getFrame() {
		Window window = getWindow();
		if (window instanceof Frame) {
			return (Frame) window;
		}
		return null;
	}

	private Window getWindow() {
		return window;
	}

	/**
	 * Only Frame and Dialog carry titles; any other window gives null, and paintComponent then
	 * skips all title painting.
	 */
	private String getWindowTitle() {
		Window window = getWindow();
		if (window instanceof Frame) {
			return ((Frame) window).getTitle();
		}
		if (window instanceof Dialog) {
			return ((Dialog) window).getTitle();
		}
		return null;
	}

	@Override
	public void paintComponent(Graphics g) {
		BackgroundPainter.paintBackground(this, g);
		if (getFrame() != null) {
			updateState(getFrame().getExtendedState());
		}
		String title = getTitleText();
		JRootPane rootPane = getRootPane();
		// A 0 by 0 icon by default, so the title offset does not grow unless a message icon is
		// found.
		Icon buttonIcon = new SizedIcon(0, 0);
		int w = getWidth();
		int h = getHeight();
		Window window = getWindow();
		// Message dialogs use the option pane's icon, or, when the content pane does not start
		// with a JOptionPane, the icon chosen for the window itself.
		if (hasMessageDialog()) {
			JOptionPane pane = getOptionPane();
			buttonIcon = getIconFor(pane != null ? pane : window);
		}
		// paint the background gradients
		BackgroundPainter.paintGradient(this, g,
				new Color[] { Color.white, Color.white }, 0, 7, getWidth(), 12);
		BackgroundPainter.paintGradient(this, g, new Color[] { Color.white,
				Color.decode(strings[1]) }, 0, 13, getWidth(),
				getHeight() - 12);
		if (title != null) {
			boolean active = window == null ? true : window.isActive();
			// The text starts 13 px in, or 37 px for frames to clear the 18 px menu bar placed at
			// x 6.
			int textOffset = 13;
			if (getDecorationStyle() == JRootPane.FRAME) {
				textOffset += 24;
			}
			// The text is drawn with a 14 pt bold font, but its vertical position and clipping are
			// measured with 16 pt metrics.
			g.setFont(rootPane.getFont().deriveFont(14f).deriveFont(Font.BOLD));
			FontMetrics metrics = g.getFontMetrics(rootPane.getFont()
					.deriveFont(16f));
			// Centres the measured line and adds 3 px; for a height of 30, a line height of 20 and
			// an ascent of 16 this gives 5 + 16 + 3 = 24.
			int yOffset = ((getHeight() - metrics.getHeight()) / 2)
					+ metrics.getAscent()
					+ 3;
			Rectangle r = new Rectangle(0, 0, 0, 0);
			if (minimizeButton != null && minimizeButton.getParent() != null) {
				r = minimizeButton.getBounds();
			}
			// Without a visible minimize button the right limit falls back to 30 px inside the
			// window's right inset; for a 400 px window with a 4 px inset that is 366, leaving 329
			// px of text for a frame.
			if (r.x == 0) {
				r.x = window.getWidth() - window.getInsets().right - 30;
			}
			String clippedTitle = GraphicsUtil.clipText(title, metrics, r.x
					- textOffset);
			((Graphics2D) g).setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
			CustomMetalLookAndFeel.applyRenderingHints(g);
			// The icon's bottom sits 2 px below the baseline, and a non-empty icon pushes the text
			// right by its width plus 6.
			if (buttonIcon != null) {
				buttonIcon.paintIcon(this, g, textOffset, yOffset
						- buttonIcon.getIconHeight() + 2);
				if (buttonIcon.getIconWidth() > 0) {
					textOffset += buttonIcon.getIconWidth() + 6;
				}
			}
			// The shadow, one pixel below the text, appears only on active windows that are not
			// message dialogs.
			if (active && !hasMessageDialog()) {
				g.setColor(Palette.getTitleShadowColor());
				g.drawString(clippedTitle, textOffset, yOffset + 1);
			}
			if (!GraphicsUtil.hasSpecialBorder(rootPane)) {
				CloseIcon icon = closeButton.getIcon();
				// Inactive windows get a close glyph color parsed from table entry 0; active
				// windows reset it to null.
				icon.setGlyphColor(active ? null : Color.decode(strings[0]));
			}
			g.setColor(active ? activeForeground : inactiveForeground);
			g.drawString(clippedTitle, textOffset, yOffset);
			paintTitle(g, w, textOffset, clippedTitle, metrics);
		}
		// GlobalFlags.alternate flips on every paint while alternate is set.
		if (alternate) {
			GlobalFlags.alternate = !GlobalFlags.alternate;
		}
	}

	/**
	 * A message dialog whose option pane message is an array beginning with a String shows that
	 * string instead of the window title; for example a message of { "Save changes?", panel }
	 * gives the title "Save changes?".
	 */
	protected String getTitleText() {
		if (hasMessageDialog()) {
			JOptionPane pane = getOptionPane();
			if (pane != null && pane.getMessage() instanceof Object[]) {
				Object[] array = (Object[]) pane.getMessage();
				if (array.length > 0 && array[0] instanceof String) {
					return array[0].toString();
				}
			}
		}
		return getWindowTitle();
	}

	/**
	 * Returns the JOptionPane component if it is the first direct child of
	 * the content pane
	 * 
	 * @return JOptionPane or null
	 */
	private JOptionPane getOptionPane() {
		Container contentPane = getRootPane().getContentPane();
		if (contentPane.getComponentCount() > 0
				&& contentPane.getComponent(0) instanceof JOptionPane) {
			return (JOptionPane) contentPane.getComponent(0);
		}
		return null;
	}

	private boolean hasMessageDialog() {
		return GraphicsUtil.isMessageDialog(getRootPane());
	}

	private boolean hasSpecialBorder() {
		return GraphicsUtil.hasSpecialBorder(getRootPane());
	}

	/**
	 * A null container gives no icon; an option pane's own icon wins over the icon for its message
	 * type; a JDialog uses the icon for the decoration style; any other container gives null.
	 */
	protected Icon getIconFor(Container container) {
		if (container == null) {
			return null;
		} else if (container instanceof JOptionPane) {
			JOptionPane pane = (JOptionPane) container;
			Icon icon = pane.getIcon();
			if (icon == null) {
				icon = getMessageIcon(pane.getMessageType(), pane);
			}
			return icon;
		} else if (container instanceof JDialog) {
			return getDialogIcon(getDecorationStyle(), (JDialog) container);
		}
		return null;
	}

	protected Icon getMessageIcon(int messageType, JOptionPane pane) {
		// Only the four standard message types 0 through 3 (error, information, warning, question)
		// have icons; PLAIN_MESSAGE (-1) and other values return null.
		if (messageType < 0 || messageType > 3) {
			return null;
		}
		String key = null;
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			key = strings[26];
			break;
		case JOptionPane.INFORMATION_MESSAGE:
			key = strings[28];
			break;
		case JOptionPane.WARNING_MESSAGE:
			key = strings[29];
			break;
		case JOptionPane.QUESTION_MESSAGE:
			key = strings[27];
			break;
		default:
			break;
		}
		return (key != null) ? (Icon) UIManager.get(key) : null;
	}

	/**
	 * Only the information, error, question and warning styles have icons; the question icon comes
	 * from UIManager and the others from IconFactory.
	 */
	protected Icon getDialogIcon(int style, JDialog dialog) {
		Icon icon = null;
		switch (style) {
		case JRootPane.INFORMATION_DIALOG:
			icon = IconFactory.getInformationIcon();
			break;
		case JRootPane.ERROR_DIALOG:
			icon = IconFactory.getErrorIcon();
			break;
		case JRootPane.QUESTION_DIALOG:
			icon = (Icon) UIManager.get(strings[36]);
			break;
		case JRootPane.WARNING_DIALOG:
			icon = IconFactory.getWarningIcon();
			break;
		default:
			break;
		}
		return icon;
	}

	@Override
	public Dimension getPreferredSize() {
		// Width is the title's width in the 14 pt bold font plus 88 px for the buttons and
		// margins, so a 120 px title asks for 208 px; the height comes from the layout manager.
		String title = getTitleText();
		int width = SwingUtilities.computeStringWidth(getFontMetrics(rootPane
				.getFont().deriveFont(14f).deriveFont(Font.BOLD)), title);
		Dimension size = super.getPreferredSize();
		return new Dimension(width + 55 + 9 + 24, size.height);
	}

	/**
	 * The tab reaches 16 px past the end of the text, with a minimum of 50 and a maximum of the
	 * window width minus 66; text ending at 37 + 100 in a 400 px window gives min(153, 334) = 153.
	 */
	private void paintTitle(Graphics g, int titleWidth, int textOffset,
			String fittedText, FontMetrics metrics) {
		int w = Math.min(
				Math.max(textOffset + metrics.stringWidth(fittedText) + 16, 50),
				window.getWidth() - 66);
		Shape clip = createTitleShape(g, titleWidth, w);
		g.setColor(UIManager.getColor(strings[2]));
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The tab shape is filled with the style's button colors, then drawn over with a white
		// layer one pixel lower, limited to y 8 and below, and finally with the style's border
		// gradient; the original clip is restored after each layer.
		BackgroundPainter.fillShape(this, g, getButtonColorKey(), clip);
		Shape g_clip = g.getClip();
		Rectangle rec = g_clip.getBounds();
		g.clipRect(0, 8, getWidth(), getHeight());
		g.translate(0, 1);
		BackgroundPainter.paintGradientShape(
				this,
				g,
				new Color[] { CustomMetalLookAndFeel.getWhite(),
						CustomMetalLookAndFeel.getWhite() }, clip);
		g.translate(0, -1);
		g.setClip(g_clip);

		g.clipRect(0, 1, rec.width + 1, rec.height + 1);
		BackgroundPainter.paintGradientShape(this, g,
				(Color[]) UIManager.get(getBorderColorKey()), clip);
		g.setClip(g_clip);

		Window window = getWindow();
		boolean active = window == null ? true : window.isActive();
		// The highlight line along the tab edge is drawn only for active windows without a special
		// border.
		if (active && !hasSpecialBorder()) {
			paintTitleFrame(g, -100, 5, w, clip);
		}
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Draws a line along y 6 that curves down to (w + 19, 20) at the tab's end, clipped to w + 14
	 * px wide. It is stroked three times with the gradient, each time shifted up, with a white
	 * stroke underneath. Each new color set is derived from the previous one, by 130 then 14, or
	 * 90 then 9 for message dialogs.
	 */
	private void paintTitleFrame(Graphics g, int x, int y, int w, Shape clip) {
		Graphics2D g2 = (Graphics2D) g;
		Shape old = g.getClip();
		g.clipRect(0, 0, w + 14, 100);
		GeneralPath path = new GeneralPath();
		path.moveTo(0, 6);
		path.lineTo(w + 2, 6);
		int d = 38;
		path.quadTo(w + d / 2 - 6, 6, w + d / 2, 13 + 14 / 2);
		Point2D.Float init = new Point2D.Float(0, 0);
		Point2D.Float stop = new Point2D.Float(w + 24, 0);
		float[] fracs = new float[] { 0.0f, 0.34f, 1.0f };

		// The array under this key must hold exactly three colors to match the three gradient
		// fractions.
		Color[] cols = (Color[]) UIManager.get(strings[35]);
		g2.setPaint(new LinearGradientPaint(init, stop, fracs, cols));
		g2.draw(path);
		g2.translate(-1, -1);
		g2.setColor(CustomMetalLookAndFeel.getWhite());
		g2.draw(path);
		int trans = hasMessageDialog() ? 90 : 130;
		cols = new Color[] { GraphicsUtil.adjust(cols[0], trans),
				GraphicsUtil.adjust(cols[1], trans), GraphicsUtil.adjust(cols[2], trans) };
		g2.setPaint(new LinearGradientPaint(init, stop, fracs, cols));
		g2.draw(path);
		g2.translate(0, -1);
		g2.setColor(CustomMetalLookAndFeel.getWhite());
		g2.draw(path);
		trans = hasMessageDialog() ? 9 : 14;
		cols = new Color[] { GraphicsUtil.adjust(cols[0], trans),
				GraphicsUtil.adjust(cols[1], trans), GraphicsUtil.adjust(cols[2], trans) };
		g2.setPaint(new LinearGradientPaint(init, stop, fracs, cols));
		g2.draw(path);
		// Undoes the earlier shifts of (-1, -1) and (0, -1), so the caller's origin is unchanged.
		g2.translate(+1, +2);
		g2.setClip(old);
	}

	/**
	 * Warning and error dialogs get their own button colors; every other style shares one key. The
	 * result feeds both the close icon fill and the tab fill.
	 */
	private String getButtonColorKey() {
		int decorationStyle = getDecorationStyle();
		if (decorationStyle == JRootPane.WARNING_DIALOG) {
			return strings[23];
		} else if (decorationStyle == JRootPane.ERROR_DIALOG) {
			return strings[22];
		} else {
			return strings[24];
		}
	}

	/**
	 * Chosen the same way as the button key: warning and error have their own border gradient,
	 * other styles share one.
	 */
	private String getBorderColorKey() {
		int decorationStyle = getDecorationStyle();
		if (decorationStyle == JRootPane.WARNING_DIALOG) {
			return strings[16];
		} else if (decorationStyle == JRootPane.ERROR_DIALOG) {
			return strings[18];
		} else {
			return strings[17];
		}
	}

	/**
	 * For a title length of 153: from (-2, 0) down to (-2, 6), right to (153, 6), curving through
	 * control (166, 6) to (172, 20), then through (179, 29) to (191, 27), along y 27 to titleWidth
	 * and back up to y 0.
	 */
	private Shape createTitleShape(Graphics g, int titleWidth, int titleLength) {
		GeneralPath path = new GeneralPath();
		path.moveTo(-2, 0);
		path.lineTo(-2, 6);
		path.lineTo(titleLength, 6);
		int d = 38;
		int h = 14;
		path.quadTo(titleLength + d / 2 - 6, 6, titleLength + d / 2, 13 + h / 2);
		path.quadTo(titleLength + d / 2 + 7, 13 + h + 2, titleLength + d, 13
				+ h);
		path.lineTo(titleWidth, 13 + h);
		path.lineTo(titleWidth, 0);
		path.closePath();
		return path;
	}

	/**
	 * A custom layout manager for the title pane. The returned minimum size
	 * is the preferred size.
	 */
	private class TitleBarLayout implements LayoutManager {

		public TitleBarLayout() {
		}

		public void addLayoutComponent(String name, Component c) {
		}

		public void removeLayoutComponent(Component c) {
		}

		/**
		 * Only the height matters: TitleBar.getPreferredSize computes the width itself and keeps
		 * just this height.
		 */
		public Dimension preferredLayoutSize(Container c) {
			int height = getMinimumHeight();
			return new Dimension(height, height);
		}

		public Dimension minimumLayoutSize(Container c) {
			return preferredLayoutSize(c);
		}

		/**
		 * Font height plus 14, and at least 18 for frames; a 16 px font gives 30.
		 */
		private int getMinimumHeight() {
			FontMetrics metrics = rootPane.getFontMetrics(rootPane.getFont());
			int height = metrics.getHeight() + 14;
			int iconHeight = 0;
			if (getDecorationStyle() == JRootPane.FRAME) {
				iconHeight = 18;
			}
			return Math.max(height, iconHeight);
		}

		/**
		 * Buttons are placed right to left from the trailing edge, 5 px down. With a width of 400
		 * and 16 px icons: close at x 379, restore 10 px further left at 353, and minimize 2 px
		 * further at 335.
		 */
		public void layoutContainer(Container c) {
			boolean leftToRight = (window == null) ? getRootPane()
					.getComponentOrientation().isLeftToRight() : window
					.getComponentOrientation().isLeftToRight();

			int w = getWidth();
			int buttonHeight;
			int buttonWidth;

			// The close icon's size sets every button's size; without it, or in alternate mode,
			// buttons are 18 by 18.
			if (closeButton != null && closeButton.getIcon() != null) {
				buttonHeight = closeButton.getIcon().getIconHeight();
				buttonWidth = closeButton.getIcon().getIconWidth();
				if (alternate) {
					buttonHeight = 18;
					buttonWidth = 18;
				}
			} else {
				buttonHeight = 18;
				buttonWidth = 18;
			}

			int yOffset = 5;
			int xOffset = leftToRight ? w : 0;
			int menuBarXOffset = leftToRight ? 6 : w - buttonWidth - 6;
			int correction = -5;

			if (menuBar != null) {
				menuBar.setBounds(menuBarXOffset, yOffset,
						buttonWidth, buttonHeight);
			}

			xOffset += correction + (-buttonWidth);
			if (closeButton != null) {
				closeButton.setBounds(xOffset, yOffset, buttonWidth,
						buttonHeight);
			}

			if (getDecorationStyle() == JRootPane.FRAME) {
				// The restore button is placed only when the platform supports maximizing and the
				// button is currently attached.
				if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
					if (restoreButton.getParent() != null) {
						xOffset += -10 + (-buttonWidth);
						restoreButton.setBounds(xOffset, yOffset, buttonWidth,
								buttonHeight);
					}
				}
				if (minimizeButton != null
						&& minimizeButton.getParent() != null) {
					xOffset += -2 + (-buttonWidth);
					minimizeButton.setBounds(xOffset, yOffset, buttonWidth,
							buttonHeight);
				}
			}

			// Runs at the end of every layout pass, so alternate flips each time while
			// GlobalFlags.alternate is set.
			if (GlobalFlags.alternate) {
				alternate = !alternate;
			}
		}
	}

	/**
	 * Forwards window activation changes to the title bar.
	 */
	private class WindowStateListener extends WindowAdapter {
		public void windowActivated(WindowEvent ev) {
			setActive(true);
		}

		public void windowDeactivated(WindowEvent ev) {
			setActive(false);
		}
	}

	/**
	 * Reacts to property changes of the window.
	 */
	private class WindowPropertyListener implements PropertyChangeListener {
		/**
		 * Five window property names, filled by the static block below in slots 0 through 4 with
		 * the same scheme as the outer table but its own key cycle.
		 */
		private static final String[] propertyKeys;
		static {
			String[] parts = new String[5];
			String[] target = parts;
			int index = 0;
			String text = "";
			int state = -1;
			l1: while (true) {
				int lastState = state;
				char[] chars = text.toCharArray();
				int len = chars.length;
				int pos = 0;
				int end = len;
				char[] buf = chars;
				int loop;
				if (len <= 1) {
					loop = 0;
				} else {
					loop = 1;
				}
				while (true) {
					if (loop == 0) {
						char[] buf2 = buf;
						int k = pos;
						while (true) {
							char c = buf2[k];
							int key;
							switch (pos % 5) {
							case 0:
								key = 57;
								break;
							case 1:
								key = 4;
								break;
							case 2:
								key = 68;
								break;
							case 3:
								key = 26;
								break;
							default:
								key = 46;
								break;
							}
							buf2[k] = (char) (c ^ key);
							pos++;
							if (end != 0) {
								break;
							}
							buf2 = buf;
							k = end;
						}
						loop = 1;
						continue;
					}
					if (end <= pos) {
						String piece = new String(buf).intern();
						int k = end;
						switch (lastState) {
						case 0:
							target[index] = piece;
							target = parts;
							index = 2;
							text = "";
							state = 1;
							continue l1;
						case 1:
							target[index] = piece;
							target = parts;
							index = 3;
							text = "";
							state = 2;
							continue l1;
						case 2:
							target[index] = piece;
							target = parts;
							index = 4;
							text = "";
							state = 3;
							continue l1;
						case 3:
							target[index] = piece;
							propertyKeys = parts;
							break l1;
						default:
							target[index] = piece;
							target = parts;
							index = 1;
							text = "";
							state = 0;
							continue l1;
						}
					}
					loop = 0;
				}
			}
		}

		/**
		 * Names in slots 4 and 1 force a state update from the frame, even when the state looks
		 * unchanged; the name in slot 3 repaints the bar, and slot 0 revalidates and repaints it.
		 * Outside alternate mode each matched group returns at once; in alternate mode later
		 * checks still run.
		 */
		public void propertyChange(PropertyChangeEvent pce) {
			String name = pce.getPropertyName();
			if (propertyKeys[4].equals(name)
					|| propertyKeys[1].equals(name)) {
				Frame frame = getFrame();
				if (frame != null) {
					updateState(frame.getExtendedState(), true);
				}
				if (propertyKeys[2].equals(name)) {
					getRootPane().repaint();
				}
				if (!alternate) {
					return;
				}
			}
			if (propertyKeys[3].equals(name)) {
				repaint();
				if (!alternate) {
					return;
				}
			}
			if (propertyKeys[0].equals(name)) {
				revalidate();
				repaint();
			}
		}
	}

	private class CloseAction extends AbstractAction {

		/**
		 * UIManager key for this action's label, computed once when the class is initialized, with
		 * the same per-character transform as the outer table.
		 */
		private static final String labelKey;
		static {
			char[] chars = "".toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			int loop;
			if (len <= 1) {
				loop = 0;
			} else {
				loop = 1;
			}
			while (true) {
				if (loop == 0) {
					char[] buf2 = buf;
					int k = pos;
					while (true) {
						char c = buf2[k];
						int key;
						switch (pos % 5) {
						case 0:
							key = 98;
							break;
						case 1:
							key = 114;
							break;
						case 2:
							key = 17;
							break;
						case 3:
							key = 33;
							break;
						default:
							key = 104;
							break;
						}
						buf2[k] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						buf2 = buf;
						k = end;
					}
					loop = 1;
					continue;
				}
				if (end <= pos) {
					String piece = new String(buf).intern();
					int k = end;
					labelKey = piece;
					break;
				}
				loop = 0;
			}
		}

		/**
		 * getLocale resolves to the enclosing TitleBar, since AbstractAction has none; the label
		 * becomes the action name, but the button text is cleared after setAction.
		 */
		public CloseAction() {
			super(UIManager.getString(labelKey, getLocale()));
		}

		public void actionPerformed(ActionEvent e) {
			closeWindow();
		}
	}

	private class MinimizeAction extends AbstractAction {

		private static final String labelKey;
		static {
			char[] chars = "".toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			int loop;
			if (len <= 1) {
				loop = 0;
			} else {
				loop = 1;
			}
			while (true) {
				if (loop == 0) {
					char[] buf2 = buf;
					int k = pos;
					while (true) {
						char c = buf2[k];
						int key;
						switch (pos % 5) {
						case 0:
							key = 116;
							break;
						case 1:
							key = 50;
							break;
						case 2:
							key = 15;
							break;
						case 3:
							key = 124;
							break;
						default:
							key = 52;
							break;
						}
						buf2[k] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						buf2 = buf;
						k = end;
					}
					loop = 1;
					continue;
				}
				if (end <= pos) {
					String piece = new String(buf).intern();
					int k = end;
					labelKey = piece;
					break;
				}
				loop = 0;
			}
		}

		public MinimizeAction() {
			super(UIManager.getString(labelKey, getLocale()));
		}

		public void actionPerformed(ActionEvent e) {
			iconifyWindow();
		}
	}

	private class RestoreAction extends AbstractAction {

		private static final String labelKey;
		static {
			char[] chars = "".toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			int loop;
			if (len <= 1) {
				loop = 0;
			} else {
				loop = 1;
			}
			while (true) {
				if (loop == 0) {
					char[] buf2 = buf;
					int k = pos;
					while (true) {
						char c = buf2[k];
						int key;
						switch (pos % 5) {
						case 0:
							key = 57;
							break;
						case 1:
							key = 22;
							break;
						case 2:
							key = 82;
							break;
						case 3:
							key = 81;
							break;
						default:
							key = 9;
							break;
						}
						buf2[k] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						buf2 = buf;
						k = end;
					}
					loop = 1;
					continue;
				}
				if (end <= pos) {
					String piece = new String(buf).intern();
					int k = end;
					labelKey = piece;
					break;
				}
				loop = 0;
			}
		}

		public RestoreAction() {
			super(UIManager.getString(labelKey, getLocale()));
		}

		public void actionPerformed(ActionEvent e) {
			restoreWindow();
		}
	}

	private class MaximizeAction extends AbstractAction {

		private static final String labelKey;
		static {
			char[] chars = "".toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			int loop;
			if (len <= 1) {
				loop = 0;
			} else {
				loop = 1;
			}
			while (true) {
				if (loop == 0) {
					char[] buf2 = buf;
					int k = pos;
					while (true) {
						char c = buf2[k];
						int key;
						switch (pos % 5) {
						case 0:
							key = 30;
							break;
						case 1:
							key = 111;
							break;
						case 2:
							key = 65;
							break;
						case 3:
							key = 81;
							break;
						default:
							key = 51;
							break;
						}
						buf2[k] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						buf2 = buf;
						k = end;
					}
					loop = 1;
					continue;
				}
				if (end <= pos) {
					String piece = new String(buf).intern();
					int k = end;
					labelKey = piece;
					break;
				}
				loop = 0;
			}
		}

		public MaximizeAction() {
			super(UIManager.getString(labelKey, getLocale()));
		}

		public void actionPerformed(ActionEvent e) {
			maximizeWindow();
		}
	}

	private class SystemMenuBar extends JMenuBar {

		/**
		 * UIManager key of the icon painted in place of the menu bar's normal contents.
		 */
		private static final String iconKey;
		static {
			char[] chars = "".toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			int loop;
			if (len <= 1) {
				loop = 0;
			} else {
				loop = 1;
			}
			while (true) {
				if (loop == 0) {
					char[] buf2 = buf;
					int k = pos;
					while (true) {
						char c = buf2[k];
						int key;
						switch (pos % 5) {
						case 0:
							key = 105;
							break;
						case 1:
							key = 80;
							break;
						case 2:
							key = 57;
							break;
						case 3:
							key = 69;
							break;
						default:
							key = 76;
							break;
						}
						buf2[k] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						buf2 = buf;
						k = end;
					}
					loop = 1;
					continue;
				}
				if (end <= pos) {
					String piece = new String(buf).intern();
					int k = end;
					iconKey = piece;
					break;
				}
				loop = 0;
			}
		}

		@Override
		public void paint(Graphics g) {
			if (isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			Icon icon = UIManager.getIcon(iconKey);
			if (icon != null) {
				icon.paintIcon(this, g, 0, 0);
			}
		}

		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		/**
		 * Never smaller than 18 by 18; getMinimumSize returns the same value so the bar cannot
		 * shrink below it.
		 */
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			int width = 18;
			int height = 18;
			return new Dimension(Math.max(width, d.width),
					Math.max(d.height, height));

		}

	}

}
