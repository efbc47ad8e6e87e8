package com.nokia.widgets.buttons;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegatingLayout;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * A button which displays a popup menu with user selectable options when the
 * button is pressed. It can also work as a split button, where only the arrow
 * part of the button opens the popup menu.
 */
public class MenuButton extends ImageButton implements PopupMenuListener {

	static private final String lookupName = decode("");

	// Encoded string constants, decoded once when the class is loaded
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	/** Width in pixels of the arrow part of the button. */
	private final static int ARROW_WIDTH = 24;

	private final static Insets NORMAL_MARGIN = new Insets(6, 18, 8, 30);
	private final static Insets SPLIT_MARGIN = new Insets(6, 18, 8, 42);
	private static final Insets COMPACT_MARGIN = new Insets(4, 10, 4, 22);
	private static final Insets COMPACT_SPLIT_MARGIN = new Insets(4, 10, 4, 34);
	private static final Insets TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);

	/**
	 * <p>
	 * Popup menu. This popup menu is displayed when button is pressed.
	 * </p>
	 * <p>
	 * NOTE! Do not change this variable directly, configurePopupMenu() must be
	 * called after it is changed!
	 * </p>
	 */
	protected JPopupMenu popupMenu;

	public boolean splitButton = false;
	private int mouseX = -1;

	private static ArrowIcon arrowIcon;
	private static ArrowIcon arrowIconActive;
	private static ArrowIcon arrowIconDisabled;
	private static ArrowIcon arrowIconFocused;
	private ChangeListener menuSelectionListener;
	private boolean arrowIconVisible = true;

	// Client properties which are set to the popup menu
	private static String popupFlagKey = decode("");
	private static String popupFlagOffKey = decode("");

	public MenuButton() {
		init();
	}

	public MenuButton(String text) {
		super(text);
		init();
	}

	public MenuButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public MenuButton(Icon icon) {
		super(icon);
		init();
	}

	protected void init() {
		final int r = ButtonsConfig.mode;
		setUI(MenuButtonUI.createUI(this));

		popupMenu = new JPopupMenu();
		configurePopupMenu();

		// take the client property value from a combo box
		JComboBox box = new JComboBox();
		putClientProperty(STRINGS[11], box.getClientProperty(STRINGS[14]));

		setMargin(NORMAL_MARGIN);
		setToolButton(false);

		setHorizontalTextPosition(SwingConstants.LEADING);

		// add mouse handler replacing the default mouse handler
		MenuMouseHandler mh = new MenuMouseHandler();

		removeMouseHandlers();
		addMouseListener(mh);
		addMouseMotionListener(mh);

		// add keyboard handlers
		getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(STRINGS[10]), STRINGS[9]);
		getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(STRINGS[8]), STRINGS[13]);
		getActionMap().put(STRINGS[12], new ShowPopupAction());

		menuSelectionListener = new MenuSelectionListener();

		if (GlobalFlags.flag) {
			ButtonsConfig.mode = r + 1;
		}
	}

	public void setArrowIconVisible(boolean visible) {

		boolean oldVisible = arrowIconVisible;
		arrowIconVisible = visible;
		if (arrowIconVisible != oldVisible) {
			updateMargin();
		}
	}

	public boolean isArrowIconVisible() {
		return arrowIconVisible;
	}

	private void removeMouseHandlers() {
		final int r = ButtonsConfig.mode;
		MouseListener[] list = getListeners(MouseListener.class);
		for (int i = 0, n = list.length; i < n; i++) {
			MouseListener ml = list[i];

			if (ml instanceof MenuMouseHandler) {
				removeMouseListener(ml);
			}
			if (r != 0) {
				break;
			}
		}
	}

	/**
	 * Configures the popup menu. It makes necessary changes to the popup menu so
	 * that the widgets operate correctly by adding listeners etc. You should
	 * call this method if you decide to change the popup menu. You should call
	 * it after the change. Note that references to old popup menu are no more
	 * valid!
	 */
	protected void configurePopupMenu() {
		LayoutManager layout = popupMenu.getLayout();

		if (layout instanceof LayoutManager2) {
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));
		}
		popupMenu.setBorder(new PopupMenuBorder());
		// set popup menu L&F client property
		popupMenu.putClientProperty(popupFlagKey, Boolean.TRUE);
		popupMenu.putClientProperty(popupFlagOffKey, Boolean.FALSE);
		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);
	}

	@Override
	public void updateUI() {
		setUI(MenuButtonUI.createUI(this));
	}

	@Override
	public void setSizeVariant(String s) {
		putClientProperty(STRINGS[0], s);
		updateMargin();
	}

	private void updateMargin() {
		final int r = ButtonsConfig.mode;
		if (!arrowIconVisible) {
			setMargin(new Insets(3, 3, 3, 3));
			if (r == 0) {
				return;
			}
		}

		if (ComponentUtil.isCompact(this)) {
			setMargin(splitButton ? COMPACT_SPLIT_MARGIN : COMPACT_MARGIN);
			if (r == 0) {
				return;
			}
		}

		setMargin(splitButton ? SPLIT_MARGIN : NORMAL_MARGIN);
	}

	/**
	 * Set the button into read-only mode.
	 */
	public void setReadOnly(boolean isOn) {
		putClientProperty(STRINGS[7], isOn ? Boolean.TRUE : Boolean.FALSE);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!(NORMAL_MARGIN.equals(getMargin()) || TOOLBAR_MARGIN
				.equals(getMargin()))) {
			return;
		}

		if (getParent() instanceof JToolBar) {
			setMargin(TOOLBAR_MARGIN);
			if (ButtonsConfig.mode == 0) {
				return;
			}
		}

		setMargin(ComponentUtil.isCompact(this) ? COMPACT_MARGIN : NORMAL_MARGIN);
	}

	public JMenuItem addMenuItem(JMenuItem mi) {
		return popupMenu.add(mi);
	}

	/**
	 * Adds a separator line before the following menu item.
	 */
	public void addPopupSeparator() {
		popupMenu.addSeparator();
	}

	@Override
	public Component add(Component comp) {
		popupMenu.add(comp);
		return comp;
	}

	/**
	 * Sets the popup menu for this widget.
	 */
	public JPopupMenu setPopupMenu(JPopupMenu menu) {
		if (popupMenu != null) {
			// popup listener is in popup menu, so we must first do this before
			// reset popupMenu variable
			popupMenu.removePopupMenuListener(this);
		}

		popupMenu = menu;
		// L&F mark
		popupMenu.putClientProperty(popupFlagKey, Boolean.TRUE);
		// set border just once
		if (popupMenu.getBorder() instanceof UIResource) {
			popupMenu.setBorder(new PopupMenuBorder());
		}
		LayoutManager layout = menu.getLayout();
		if (layout instanceof LayoutManager2 && layout instanceof UIResource) {
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));
		}

		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);
		return menu;
	}

	/**
	 * Sets whether this button is a split button.
	 */
	public void setSplitButton(boolean v) {
		boolean oldValue = splitButton;
		splitButton = v;

		if (splitButton) {
			setMargin(COMPACT_SPLIT_MARGIN);
			if (ButtonsConfig.mode != 0) {
				setMargin(COMPACT_MARGIN);
			}
		} else {
			setMargin(COMPACT_MARGIN);
		}
		if (oldValue != v) {
			revalidate();
			repaint();
		}
		firePropertyChange(STRINGS[6], oldValue, splitButton);
	}

	/**
	 * Returns true if button is split button.
	 */
	public boolean isSplitButton() {
		return splitButton;
	}

	/**
	 * Sets the visibility of the popup menu.
	 */
	public void setPopupMenuVisible(boolean visible) {
		// this method displays popup menu
		if (visible == isPopupMenuVisible()) {
			return;
		}

		getPopupMenu().putClientProperty(STRINGS[17], Boolean.TRUE);

		if (isEnabled() && !ComponentUtil.isReadOnly(this) || !visible) {
			if (visible && isShowing()) {
				Point p = computePopupLocation();
				getPopupMenu().putClientProperty(STRINGS[19],
						getPopupMenu().getPreferredSize().height);
				getPopupMenu().show(MenuButton.this, p.x, p.y);

				if (ButtonsConfig.mode != 0) {
					getPopupMenu().setVisible(false);
				}
			} else {
				getPopupMenu().setVisible(false);
			}
		}

		MenuSelectionManager.defaultManager().removeChangeListener(
				menuSelectionListener);
		if (visible) {
			JRootPane root = getPopupMenu().getRootPane();
			if (root != null) {
				// the hide action is installed into the popup menu's root pane
				root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
						.put(KeyStroke.getKeyStroke(STRINGS[18]), STRINGS[15]);
				root.getActionMap().put(STRINGS[16], new HidePopupAction());

				MenuSelectionManager.defaultManager().addChangeListener(
						menuSelectionListener);
			}
		}
	}

	/**
	 * Returns the visibility of the popup menu.
	 */
	public boolean isPopupMenuVisible() {
		return popupMenu.isVisible();
	}

	/**
	 * Returns the popup menu belonging to this widget.
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Displays the popup menu.
	 */
	public void showPopupMenu() {
		setPopupMenuVisible(true);
	}

	/**
	 * Hides the popup menu.
	 */
	public void hidePopupMenu() {
		setPopupMenuVisible(false);
	}

	@Override
	public void doClick() {
		int lastX = mouseX;
		mouseX = -1;
		super.doClick();
		mouseX = lastX;
	}

	private boolean isMouseOverArrow() {
		return isSplitButton() && mouseX > 0 && mouseX > getWidth() - ARROW_WIDTH;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (arrowIconVisible) {
			paintArrowIcon(g);
		}
		if (isSplitButton()) {
			paintSeparator(g);
		}
	}

	private void paintArrowIcon(Graphics g) {
		ArrowIcon icon = getArrowIcon();
		icon.setArrowSize(ComponentUtil.isCompact(this) ? 4 : 5);
		if (icon == arrowIcon) {
			arrowIconFocused.setArrowSize(ComponentUtil.isCompact(this) ? 4
					: 5);
			arrowIconFocused.paintIcon(this, g, getWidth()
					- arrowIcon.getIconWidth() - 12, getHeight() / 2
					- arrowIcon.getIconHeight() / 2);
		}
		icon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12,
				getHeight() / 2 - arrowIcon.getIconHeight() / 2 - 1);
	}

	protected ArrowIcon getArrowIcon() {
		final int r = ButtonsConfig.mode;
		ArrowIcon i = arrowIcon;

		if (isEnabled()) {
			if (isFocusOwner()) {
				i = arrowIconFocused;
				if (r == 0) {
					return i;
				}
			}

			if (isSplitButton()) {
				if (!isMouseOverArrow()) {
					return i;
				}

				i = arrowIconActive;
				if (r == 0) {
					return i;
				}
			}
			// mouse over so paint active icon
			if (!model.isRollover()) {
				return i;
			}

			i = arrowIconActive;
			if (r == 0) {
				return i;
			}
		}
		i = arrowIconDisabled;
		return i;
	}

	private void paintSeparator(Graphics g) {
		if (isToolButton()
				&& !((model.isRollover() && !model.isPressed()) || (model
						.isArmed() && isEnabled()))) {
			return;
		}

		int offset = (getModel().isPressed() && model.isArmed() ? 0 : 0);
		//
		// Paint separator
		//
		int xx = getWidth() - ARROW_WIDTH;

		if (getParent() instanceof JToolBar) {
			xx++;
		}

		if (model.isRollover() && !model.isPressed()) {
			g.setColor(ColorScheme.getRolloverColor());
			if (ButtonsConfig.mode != 0) {
				g.setColor(ColorScheme.getSeparatorColor());
			}
		} else {
			g.setColor(ColorScheme.getSeparatorColor());
		}
		g.drawLine(xx + offset, 1 + offset, xx + offset, getHeight() - 4 - 1
				+ offset);
	}

	protected Point computePopupLocation() {
		final int r = ButtonsConfig.mode;
		int x = -1;
		int y = 0;
		final JPopupMenu menu = getPopupMenu();
		final Dimension dim = this.getSize();
		Dimension popupDim = menu.getSize();
		if (popupDim.width == 0) {
			// Size might not be available, at least not while invisible,
			// revert to using preferred size.
			popupDim = popupMenu.getPreferredSize();
		}
		if (menu.getBorder() instanceof PopupMenuBorder
				&& (((PopupMenuBorder) menu.getBorder()).isRightAligned())) {
			// Determine the difference between the popup window and menu
			// button:
			x -= popupDim.width - getWidth() - 2;
		}
		Point location = getLocationOnScreen();
		final Toolkit kit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration conf = this.getGraphicsConfiguration();
		Rectangle bounds = new Rectangle(kit.getScreenSize());

		// Check for multi monitor setup
		final GraphicsDevice[] devices = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getScreenDevices();
		for (int i = 0; i < devices.length; i++) {
			if (devices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				final GraphicsConfiguration deviceconf = devices[i]
						.getDefaultConfiguration();
				if (deviceconf.getBounds().contains(location)) {
					conf = deviceconf;
					if (r == 0) {
						break;
					}
					GlobalFlags.flag = !GlobalFlags.flag;
				}
			}
			if (r != 0) {
				break;
			}
		}
		if (conf != null) {
			bounds = conf.getBounds();
			// Screen insets are used to take into account the space taken by
			// the task bar, dock or menu bar.
			final Insets insets = kit.getScreenInsets(conf);
			bounds.width -= Math.abs(insets.left + insets.right);
			bounds.height -= Math.abs(insets.top + insets.bottom);
			location.x -= Math.abs(insets.left);
			location.y -= Math.abs(insets.top);
		}
		l2: {
			if (ComponentUtil.isLeftToRight(this)) {
				if ((location.x + x + popupDim.width) < (bounds.width + bounds.x)
						|| (bounds.width - dim.width) >= (2 * (location.x - bounds.x))) {
					break l2;
				}
				x = dim.width - popupDim.width - 1;
				if (r == 0) {
					break l2;
				}
			}
			x = dim.width - popupDim.width;
			if (location.x + x < bounds.x) {
				if (bounds.width - dim.width > 2 * (location.x - bounds.x)) {
					x = 0;
				}
			}
		}
		// Calculate component to popup component vertical alignment
		y = dim.height - 4;
		if (((location.y + y + popupDim.height) >= bounds.height)
				&& ((bounds.height - dim.height) < (2 * (location.y - bounds.y)))) {
			y = -popupDim.height + 1;
		}

		return new Point(x, y);
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		mouseX = -1;
		super.processKeyEvent(e);
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		mouseX = e.getX();
		super.processMouseEvent(e);
	}

	private static class PopupMenuLayout extends DelegatingLayout {

		public PopupMenuLayout(LayoutManager2 manager) {
			super(manager);
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			final Dimension dim = super.preferredLayoutSize(parent);
			Component invoker = ((JPopupMenu) parent).getInvoker();
			dim.width = Math.max(dim.width, invoker.getWidth() + 3);
			return dim;
		}
	}

	protected class ShowPopupAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			showPopupMenu();
		}
	}

	protected class HidePopupAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			hidePopupMenu();
		}
	}

	protected class MenuSelectionListener implements ChangeListener {

		// the key binding installed into the popup menu's root pane is
		// removed when the menu selection involves this popup
		private static final String[] strings = { decode(""), decode("") };

		/** Decodes a string constant of this listener. */
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 63;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			MenuSelectionManager selectionManager = (MenuSelectionManager) e
					.getSource();
			MenuElement[] path = selectionManager.getSelectedPath();

			if (path.length == 0) {
				return;
			}

			if (path[0].getComponent().equals(getPopupMenu())) {
				JRootPane root = popupMenu.getRootPane();

				if (root != null) {
					root.getInputMap().remove(
							KeyStroke.getKeyStroke(strings[1]));
					root.getActionMap().remove(strings[0]);
				}
			}
		}
	}

	protected class MenuMouseHandler extends MouseInputAdapter {

		boolean dragged = false;

		@Override
		public void mouseDragged(MouseEvent e) {
			dragged = true;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (isSplitButton() && !isMouseOverArrow()) {

			} else if (!dragged) {
				setPopupMenuVisible(!isPopupMenuVisible());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// we show menu only if mouse press has taken place over the
			// arrow part of the menu
			// otherwise given actions are done by automatically click passing
			// to the model
			if (isSplitButton() && !isMouseOverArrow()) {

			} else if (dragged) {
				setPopupMenuVisible(!isPopupMenuVisible());
			}

			dragged = false;
			if (!SwingUtilities.getLocalBounds(e.getComponent()).contains(
					e.getPoint())) {
				setPopupMenuVisible(false);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			mouseX = -1;
			repaint();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			mouseX = e.getX();
			repaint();
		}
	}

	private static class MenuButtonUI extends NokiaButtonUI {

		static MenuButtonUI instance = new MenuButtonUI();

		public static ComponentUI createUI(JComponent c) {
			return instance;
		}

		@Override
		protected boolean isPressedAndArmed(AbstractButton b) {
			return super.isPressedAndArmed(b)
					|| ((MenuButton) b).getPopupMenu().isVisible();
		}
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		putClientProperty(STRINGS[1], Boolean.TRUE);
		repaint();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		putClientProperty(STRINGS[2], Boolean.FALSE);
		putClientProperty(STRINGS[3], Boolean.FALSE);
		repaint();
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		putClientProperty(STRINGS[4], Boolean.FALSE);
		putClientProperty(STRINGS[5], Boolean.FALSE);
		repaint();
	}

	static {
		arrowIcon = new ArrowIcon(4, 5, Color.decode(STRINGS[21]));
		arrowIconActive = new ArrowIcon(4, 5, ColorScheme.getRolloverColor());
		arrowIconDisabled = new ArrowIcon(4, 5, UIManager
				.getColor(STRINGS[20]));
		arrowIconFocused = new ArrowIcon(4, 5, NokiaLookAndFeel.getWhite());
	}

	/** Decodes a string constant of this class. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
