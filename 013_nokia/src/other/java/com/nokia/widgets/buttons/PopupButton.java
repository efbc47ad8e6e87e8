package com.nokia.widgets.buttons;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.ScrollArrowIcon;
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
 * Menu button with toolbar or menu button style appearance.
 * 
 * <p>
 * PopupButton class supports drop down popup menu functionality. A popup
 * indicator is visible as part of the button. This class also supports split
 * separator when {@link #setSplitButton(boolean)} called with true.
 * </p>
 */
public class PopupButton extends StyledButton implements PopupMenuListener {
	private static final String lookupName = decode("");
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
	private static final int ARROW_AREA_WIDTH = 24;
	private static final Insets standardMargin = new Insets(6, 18, 8, 30);
	private static final Insets popupMargin = new Insets(6, 18, 8, 42);
	private static final Insets compactMargin = new Insets(4, 10, 4, 22);
	private static final Insets compactSplitMargin = new Insets(4, 10, 4, 34);
	private static final Insets toolBarMargin = new Insets(0, 4, 0, 15);
	
	protected JPopupMenu popupMenu;
	private static ScrollArrowIcon arrowIcon = new ScrollArrowIcon(4, 5, Color.decode(STRINGS[21]));
	private static ScrollArrowIcon rolloverArrowIcon = new ScrollArrowIcon(4, 5, LafPalette.getRolloverColor());
	private static ScrollArrowIcon disabledArrowIcon = new ScrollArrowIcon(4, 5, UIManager.getColor(STRINGS[20]));
	private static ScrollArrowIcon focusArrowIcon = new ScrollArrowIcon(4, 5, NokiaLookAndFeel.getWhite());
	private static String resizablePopupKey = decode("");
	private static String fixedPopupKey = decode("");
	public boolean splitButton = false;
	private int mouseX = -1;
	private ChangeListener menuSelectionListener;
	private boolean arrowIconVisible = true;

	/**
	 * Creates button without text or icon.
	 */
	public PopupButton() {
		super();
		init();
	}

	/**
	 * Creates button with text.
	 * 
	 * @param text
	 *            the text for the button
	 */
	public PopupButton(String text) {
		super(text);
		init();
	}

	/**
	 * Creates button with text and {@link Icon}.
	 * 
	 * @param text
	 *            the text for the button
	 * @param icon
	 *            the {@link Icon} for the button
	 */
	public PopupButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	/**
	 * Creates button with {@link Icon}.
	 * 
	 * @param icon
	 *            the {@link Icon} for the button
	 */
	public PopupButton(Icon icon) {
		super(icon);
		init();
	}

	/**
	 * Decodes an obfuscated string constant with the default key.
	 */
	private static String decode(String value) {
		return decode(value, 108, 102, 93, 60, 16);
	}

	/**
	 * Decodes an obfuscated string constant by XOR-ing each character with a
	 * five part repeating key.
	 */
	private static String decode(String value, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	protected void init() {
		boolean flag = StyledButton.controlFlag;
		setUI(PopupButtonUI.createUI(this));
		
		popupMenu = new JPopupMenu();
		configurePopup();
		JComboBox comboMock = new JComboBox();
		putClientProperty(STRINGS[16], comboMock.getClientProperty(STRINGS[18]));
		setMargin(standardMargin);
		setToolButton(false);
		setHorizontalTextPosition(LEADING);
		PopupMouseHandler handler = new PopupMouseHandler();
		removeMouseHandlers();
		addMouseListener(handler);
		addMouseMotionListener(handler);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(STRINGS[15]), STRINGS[13]);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(STRINGS[14]), STRINGS[17]);
		getActionMap().put(STRINGS[19], new ShowPopupAction());
		menuSelectionListener = new MenuSelectionListener();
		if (LafUtils.controlCounter != 0) {
			StyledButton.controlFlag = !flag;
		}
	}

	/**
	 * Shows or hides the popup arrow indicator.
	 * 
	 * @param b
	 *            true to show the arrow
	 */
	public void setArrowIconVisible(boolean b) {
		boolean prevValue = arrowIconVisible;
		arrowIconVisible = b;
		if (arrowIconVisible != prevValue) {
			updateMargin();
		}
	}
	
	/**
	 * @return true if the popup arrow indicator is shown
	 */
	public boolean isArrowIconVisible() {
		return arrowIconVisible;
	}
	
	/**
	 * Removes mouse handlers of this class that are already registered.
	 */
	private void removeMouseHandlers() {
		boolean flag = StyledButton.controlFlag;
		MouseListener[] listeners = getListeners(MouseListener.class);
		int length = listeners.length;
		int index = 0;
		boolean skipCheck = flag;
		while (skipCheck || index < length) {
			skipCheck = false;
			MouseListener ml = listeners[index];
			if (ml instanceof PopupMouseHandler) {
				removeMouseListener(ml);
			}
			index++;
		}
	}

	protected void configurePopup() {
		final LayoutManager layout = popupMenu.getLayout();
		if (layout instanceof LayoutManager2) {
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));
		}
		popupMenu.setBorder(new PopupMenuBorder());
		popupMenu.putClientProperty(resizablePopupKey, Boolean.TRUE);
		popupMenu.putClientProperty(fixedPopupKey, Boolean.FALSE);
		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);
	}
	
	@Override
	public void updateUI() {
		setUI(PopupButtonUI.createUI(this));
	}

	/**
	 * Sets the size variant of the button and updates its margin.
	 * 
	 * @param variant
	 *            the size variant
	 */
	@Override
	public void setSizeVariant(String variant) {
		putClientProperty(STRINGS[5], variant);
		updateMargin();
	}
	
	private void updateMargin() {
		boolean flag = StyledButton.controlFlag;
		if(!arrowIconVisible){
			setMargin(new Insets(3, 3, 3, 3));
			if(!flag)
				return;
		}
		if (ComponentUtil.isSmallVariant(this)) {
			setMargin(splitButton ? compactSplitMargin : compactMargin);
			if(!flag)
				return;
		}
		
		setMargin(splitButton ? popupMargin : standardMargin);
	}
	
	/**
	 * Sets readonly property.
	 * 
	 * @param b
	 *            the readonly value
	 */
	public void setReadOnly(boolean b) {
		putClientProperty(STRINGS[6], Boolean.valueOf(b));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!standardMargin.equals(getMargin()) && !toolBarMargin.equals(getMargin())) {
			return;
		}
		if (getParent() instanceof JToolBar) {
			setMargin(toolBarMargin);
			if (!StyledButton.controlFlag) {
				return;
			}
		}
		setMargin(ComponentUtil.isSmallVariant(this) ? compactMargin : standardMargin);
	}

	/**
	 * Adds <code>JMenuItem</code> to the popup menu.
	 * 
	 * @param item
	 *            the {@link javax.swing.JMenu} or {@link JMenuItem} item to
	 *            add to the popup menu.
	 * @return the added item
	 */
	public JMenuItem addMenuItem(JMenuItem item) {
		return popupMenu.add(item);
	}

	/**
	 * Adds a new separator at the end of the menu.
	 */
	public void addPopupSeparator() {
		popupMenu.addSeparator();
	}

	/**
	 * Add any component to the popup.
	 * 
	 * @param component
	 *            Swing component to add to menu
	 * @return the added component
	 */
	@Override
	public Component add(Component component) {
		popupMenu.add(component);
		return component;
	}

	/**
	 * Sets the JPopupMenu object of the button. The listener of this button
	 * is moved from the previous popup menu to the new one.
	 * 
	 * @param pMenu
	 *            the JPopupMenu to add.
	 * @return Added JPopupMenu object.
	 */
	public JPopupMenu setPopupMenu(JPopupMenu pMenu) {
		if (popupMenu != null) {
			popupMenu.removePopupMenuListener(this);
		}
		popupMenu = pMenu;
		popupMenu.putClientProperty(resizablePopupKey, Boolean.TRUE);
		if (popupMenu.getBorder() instanceof UIResource) {
			popupMenu.setBorder(new PopupMenuBorder());
		}
		final LayoutManager lm = pMenu.getLayout();
		if (lm instanceof LayoutManager2 && lm instanceof UIResource) {
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) lm));
		}
		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);
		return pMenu;
	}

	/**
	 * Changes the button style to popup button.
	 * 
	 * @param b
	 *            if true, making button to popup split button.
	 */
	public void setSplitButton(boolean b) {
		boolean oldValue = splitButton;
		splitButton = b;
		if (splitButton) {
			setMargin(compactSplitMargin);
			if(StyledButton.controlFlag){
				setMargin(compactMargin);
			}
		} else {
			setMargin(compactMargin);
		}
		if (oldValue != b) {
			revalidate();
			repaint();
		}
		firePropertyChange(STRINGS[7], oldValue, splitButton);
	}

	/**
	 * Gets the style of the button.
	 * 
	 * @return true if the button style is split popup button, otherwise false.
	 * 
	 * @see #setSplitButton(boolean)
	 */
	public boolean isSplitButton() {
		return splitButton;
	}

	/**
	 * Sets popup menu visible or not.
	 * 
	 * @param visible
	 *            if true, popup is set to visible, otherwise not visible.
	 */
	public void setPopupMenuVisible(boolean visible) {
		if (visible == isPopupMenuVisible()) {
			return;
		}
		getPopupMenu().putClientProperty(STRINGS[11], Boolean.TRUE);
		if (isEnabled() && !ComponentUtil.isReadOnly(this) || !visible) {
			if (visible && isShowing()) {
				final Point pos = getPopupLocation();
				getPopupMenu().putClientProperty(STRINGS[12], Integer.valueOf(getPopupMenu().getPreferredSize().height));
				getPopupMenu().show(this, pos.x, pos.y);
				if(StyledButton.controlFlag){
					getPopupMenu().setVisible(false);
				}
			} else {
				getPopupMenu().setVisible(false);
			}
		}
		MenuSelectionManager.defaultManager().removeChangeListener(menuSelectionListener);
		if (visible) {
			final JRootPane root = getPopupMenu().getRootPane();
			if (root != null) {
				root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(STRINGS[8]), STRINGS[10]);
				root.getActionMap().put(STRINGS[9], new HidePopupAction());
				MenuSelectionManager.defaultManager().addChangeListener(menuSelectionListener);
			}
		}
	}

	/**
	 * Tests whether the popup is visible or not.
	 * 
	 * @return true if popup menu is visible, otherwise false.
	 */
	public boolean isPopupMenuVisible() {
		return popupMenu.isVisible();
	}

	/**
	 * Returns popup menu associated with this button.
	 * 
	 * @return associated popup menu
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Shows the popup menu.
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

	/**
	 * Programmatically perform a "click". This does the same thing as if the
	 * user had pressed and released the button.
	 */
	@Override
	public void doClick() {
		int oldx = mouseX;
		mouseX = -1;
		super.doClick();
		mouseX = oldx;
	}

	private boolean isMouseOverArrow() {
		if (isSplitButton() && mouseX > 0 && mouseX > (getWidth() - 24)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (arrowIconVisible)
			paintArrow(g);
		if (isSplitButton()) {
			paintDivider(g);
		}
        
	}

	private void paintArrow(Graphics g) {
		ScrollArrowIcon icon = getArrowIcon();
		icon.setArrowSize(ComponentUtil.isSmallVariant(this) ? 4 : 5);
		if (icon == arrowIcon) {
			// the plain arrow gets a white copy one pixel below it
			focusArrowIcon.setArrowSize(ComponentUtil.isSmallVariant(this) ? 4 : 5);
			focusArrowIcon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12, (getHeight() / 2) - (arrowIcon.getIconHeight() / 2));
		}
		icon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12, (getHeight() / 2) - (arrowIcon.getIconHeight() / 2) - 1);
	}

	protected ScrollArrowIcon getArrowIcon() {
		boolean flag = StyledButton.controlFlag;
		ScrollArrowIcon icon = arrowIcon;
		if (isEnabled()) {
			if (isFocusOwner()) {
				icon = focusArrowIcon;
				if(!flag)
					return icon;
			}
			if (isSplitButton()) {
				if (!isMouseOverArrow()) {
					return icon;
				}
				icon = rolloverArrowIcon;
				if(!flag)
					return icon;
			}
			if (!getModel().isRollover()) {
				return icon;
			}
			icon = rolloverArrowIcon;
			if(!flag)
				return icon;
		}
		icon = disabledArrowIcon;
		return icon;
	}

	private void paintDivider(Graphics g) {
		if (!isToolButton() || (getModel().isRollover() && !getModel().isPressed()) || (getModel().isArmed() && isEnabled())) {
			int pressed = getModel().isPressed() && getModel().isArmed() ? 0 : 0;
			int x = getWidth() - ARROW_AREA_WIDTH;
			
			if (getParent() instanceof JToolBar) {
				x++;
			}

			if (getModel().isRollover() && !getModel().isPressed()) {
				g.setColor(LafPalette.getRolloverColor());
				if(StyledButton.controlFlag){
					g.setColor(LafPalette.getDividerColor());
				}
			} else {
				g.setColor(LafPalette.getDividerColor());
			}
 
			g.drawLine(x + pressed, 1 + pressed, x + pressed, getHeight() - 5 + pressed);
		}
	}

	protected Point getPopupLocation() {
		boolean flag = StyledButton.controlFlag;
		int xpos = -1;
		JPopupMenu pm = getPopupMenu();
		Dimension btnSize = getSize();
		
		Dimension pmSize = pm.getSize();
		if (pmSize.width == 0) {
			pmSize = pm.getPreferredSize();
		}
		
		if (pm.getBorder() instanceof PopupMenuBorder && (((PopupMenuBorder)pm.getBorder()).isRightAligned())) {
			xpos -= (pmSize.width - getWidth() - 2 );
		}
		
		Point btnLocation = getLocationOnScreen();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gc = getGraphicsConfiguration();
		Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
		final GraphicsDevice gds[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		if (flag) {
			LafUtils.controlCounter++;
		}
		int i = 0;
		boolean skipCheck = flag;
		while (skipCheck || i < gds.length) {
			skipCheck = false;
			if(gds[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				final GraphicsConfiguration dgc = gds[i].getDefaultConfiguration();
				if(dgc.getBounds().contains(btnLocation)) {
					gc = dgc;
					if (!flag) {
						break;
					}
				}
			}
			i++;
		}
		if (gc != null) {
			screenBounds = gc.getBounds();
			Insets insets = toolkit.getScreenInsets(gc);
			screenBounds.width -= Math.abs((insets.left + insets.right));
			screenBounds.height -= Math.abs((insets.top + insets.bottom));
			btnLocation.x -= Math.abs(insets.left);
			btnLocation.y -= Math.abs(insets.top);
		}

		boolean alignRight = true;
		if (ComponentUtil.isLeftToRight(this)) {
			alignRight = false;
			if (((btnLocation.x + xpos + pmSize.width) >= (screenBounds.width + screenBounds.x)) && (screenBounds.width - btnSize.width ) < 2 * (btnLocation.x - screenBounds.x)) {
				xpos = (btnSize.width - pmSize.width) - 1;
				alignRight = flag;
			}
		}
		if (alignRight) {
			xpos = btnSize.width - pmSize.width;
			if (((btnLocation.x + xpos) < screenBounds.x) && (screenBounds.width - btnSize.width ) > 2 * (btnLocation.x - screenBounds.x)) {
				xpos = 0;
			}
		}
		int ypos = btnSize.height-4;
		
		if (((btnLocation.y + ypos + pmSize.height) >= screenBounds.height) && (screenBounds.height - btnSize.height) < 2 * (btnLocation.y - screenBounds.y)) {
			ypos = -pmSize.height + 1;
					
		}
		
		return new Point(xpos, ypos);
	}

	@Override
	protected void processKeyEvent(KeyEvent ke) {
		mouseX = -1;
		super.processKeyEvent(ke);
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		mouseX = e.getX();
		super.processMouseEvent(e);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		putClientProperty(STRINGS[4], Boolean.TRUE);
		repaint();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		putClientProperty(STRINGS[3], Boolean.FALSE);
		putClientProperty(STRINGS[2], Boolean.FALSE);
		repaint();
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		putClientProperty(STRINGS[0], Boolean.FALSE);
		putClientProperty(STRINGS[1], Boolean.FALSE);
		repaint();
	}

	private static class PopupButtonUI extends NokiaButtonUI {
		static PopupButtonUI instance = new PopupButtonUI();

		public static ComponentUI createUI(JComponent c) {
			return instance;
		}

		@Override
		protected boolean isPressedAndArmed(AbstractButton b) {
			return super.isPressedAndArmed(b) || (((PopupButton) b).getPopupMenu().isVisible());
		}
	}

	private static class PopupMenuLayout extends DelegatingLayout {
		public PopupMenuLayout(LayoutManager2 l) {
			super(l);
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension d = super.preferredLayoutSize(parent);
			Component invoker = ((JPopupMenu) parent).getInvoker();
			d.width = Math.max(d.width, invoker.getWidth() + 3);
			return d;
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
		private static final String[] KEYS = {
				decode("", 83, 34, 87, 60, 93), decode("", 83, 34, 87, 60, 93) };

		@Override
		public void stateChanged(ChangeEvent e) {
			MenuSelectionManager msm = (MenuSelectionManager) e.getSource();
			MenuElement sel[] = msm.getSelectedPath();
			if (sel.length != 0 && sel[0].getComponent().equals(getPopupMenu())) {
				final JRootPane root = popupMenu.getRootPane();
                if( root != null ) {
                	root.getInputMap().remove(KeyStroke.getKeyStroke(KEYS[0]));
                	root.getActionMap().remove(KEYS[1]);
                }
				return;
			}
		}
	}

	protected class PopupMouseHandler extends MouseInputAdapter {
		boolean dragged = false;

		@Override
		public void mouseDragged(MouseEvent e) {
			dragged = true;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (!isSplitButton() || isMouseOverArrow()) {
				if (!dragged) {
					setPopupMenuVisible(!isPopupMenuVisible());
				}
			} 
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (!isSplitButton() || isMouseOverArrow()) {
				if (dragged)
					setPopupMenuVisible(!isPopupMenuVisible());
			}
			dragged = false;
			if (!SwingUtilities.getLocalBounds(e.getComponent()).contains(e.getPoint())) {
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
}
