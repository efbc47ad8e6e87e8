package com.jalsalor.widgets.buttons;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.RolloverButtonUI;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegateLayoutManager2;
import com.jalsalor.widgets.util.ComponentUtil;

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

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 *   A button to show or hide a popup menu. Possibly as a combined
 *  button, containing a regular button and an arrow Type button. On depression
 *  of the arrow mode section the popup menu will appear.
 */
public class SplitButton extends BaseButton implements PopupMenuListener {
    /**
     * Encoded string constants, decoded on class initialisation.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * un-pushed margin in normal mode.
     */
    private static final Insets plainMargin = new Insets(6, 18, 8, 30);
    /**
     * un-pushed margin in normal mode (when there is an arrow).
     */
    private static final Insets plainArrowMargin = new Insets(6, 18, 8, 42);
    /**
     * un-pushed margin in tools mode.
     */
    private static final Insets toolBarMargin = new Insets(4, 10, 4, 22);
    /**
     * un-pushed margin in tools mode (when there is a split).
     */
    private static final Insets toolBarSplitMargin = new Insets(4, 10, 4, 34);
    /**
     * un-pushed margin when placed in a tool bar.
     */
    private static final Insets toolBarSeparatorMargin = new Insets(0, 4, 0, 15);
    /**
     * If there is a split or not.
     */
    public boolean splitButton = false;
    /**
     * Popup menu for the split button.
     */
    protected JPopupMenu popupMenu;
    /**
     * Arrow to denote popup when not splitButton.
     */
    private static ArrowIcon arrowIcon = new ArrowIcon(4, 5, Color.decode(strings[9]));
    /**
     * Arrow to denote popup when not splitButton, when over.
     */
    private static ArrowIcon arrowHoverIcon = new ArrowIcon(4, 5, ColorPalette.getRolloverColor());
    /**
     * Arrow to denote popup when not splitButton, when disabled.
     */
    private static ArrowIcon arrowDisabledIcon = new ArrowIcon(4, 5, UIManager.getColor(strings[10]));
    /**
     * Arrow to denote popup when not splitButton, when focused.
     */
    private static ArrowIcon arrowFocusIcon = new ArrowIcon(4, 5, CustomMetalLookAndFeel.getWhite());
    /**
     * Flag to indicate the PopUp.
     */
    private static String popupFlagKey;
    /**
     * Client property key set to false on the popup menu.
     */
    private static String popupStateKey;
    /**
     * Last position of the mouse.
     */
    private int mouseX = -1;

    static {
        popupFlagKey = decode("");
        popupStateKey = decode("");
    }

    /**
     *   Constructor.
     */
    public SplitButton() {
        super();
        init();
    }

    /**
     *   Constructor.
     *
     * @param text Text to display on the button.
     */
    public SplitButton(String text) {
        super(text);
        init();
    }

    /**
     *   Constructor.
     *
     * @param text Text to display on the button.
     * @param icon Icon to display on the button.
     */
    public SplitButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    /**
     *   Constructor.
     *
     * @param icon Icon to display on the button.
     */
    public SplitButton(Icon icon) {
        super(icon);
        init();
    }

    /**
     *   Decodes a string constant.
     *
     * @param encoded Encoded string.
     * @return String Returns the decoded string.
     */
    private static String decode(String encoded) {
        char[] characters = encoded.toCharArray();
        for (int index = 0; index < characters.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 77;
                    break;
            }
            characters[index] = (char) (characters[index] ^ key);
        }
        return new String(characters).intern();
    }

    /**
     *   Initialises the component.
     */
    protected void init() {
        setUI(PopupButtonUI.createUI(this));

        popupMenu = new JPopupMenu();
        configurePopupMenu();

        JComboBox box = new JComboBox();
        putClientProperty(strings[7], box.getClientProperty(strings[7]));

        setMargin(plainMargin);
        setToolButton(false);
        setHorizontalTextPosition(LEADING);
        ArrowMouseHandler handler = new ArrowMouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(strings[6]), strings[8]);
        getActionMap().put(strings[8], new ShowPopupAction());
    }

    /**
     *   Initialises the popup menu.
     */
    protected void configurePopupMenu() {
        LayoutManager layout = popupMenu.getLayout();
        if (layout instanceof LayoutManager2) {
            popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));
        }
        popupMenu.setBorder(new PopupMenuBorder());
        popupMenu.putClientProperty(popupFlagKey, true);
        popupMenu.putClientProperty(popupStateKey, false);
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }

    /**
     *   Overidden for custom UI.
     * @see javax.swing.AbstractButton#updateUI()
     */
    public void updateUI() {
        setUI(PopupButtonUI.createUI(this));
    }

    /**
     *   @see com.jalsalor.widgets.buttons.BaseButton#setSizeVariant(java.lang.String)
     */
    public void setSizeVariant(String size) {
        putClientProperty(strings[4], size);
        updateMargin();
    }

    /**
     *   Updates the margin.
     */
    private void updateMargin() {
        if (ComponentUtil.isSmallVariant(this)) {
            setMargin(splitButton ? toolBarSplitMargin : toolBarMargin);
            if (sharedFlag == 0) {
                return;
            }
        }
        setMargin(splitButton ? plainArrowMargin : plainMargin);
    }

    /**
     *   Overidden, updates the margin.
     * @see java.awt.Component#addNotify()
     */
    public void addNotify() {
        super.addNotify();
        if (plainMargin.equals(getMargin()) || toolBarSeparatorMargin.equals(getMargin())) {
            if (getParent() instanceof JToolBar) {
                setMargin(toolBarSeparatorMargin);
                if (sharedFlag == 0) {
                    return;
                }
            }
            setMargin(ComponentUtil.isSmallVariant(this) ? toolBarMargin : plainMargin);
        }
    }

    /**
     *   Adds an item to the popup menu.
     *
     * @param menuItem Menu item to add to this popup.
     */
    public JMenuItem addMenuItem(JMenuItem menuItem) {
        return popupMenu.add(menuItem);
    }

    /**
     *   Adds a separator to the popup menu.
     */
    public void addSeparator() {
        popupMenu.addSeparator();
    }

    /**
     *   Overidden.
     *
     * @see java.awt.Container#add(java.awt.Component)
     */
    public Component add(Component component) {
        popupMenu.add(component);
        return component;
    }

    /**
     *   Sets the popup menu.
     *
     * @param newMenu Menu to set.
     */
    public JPopupMenu setPopupMenu(JPopupMenu newMenu) {
        if (this.popupMenu != null) {
            this.popupMenu.removePopupMenuListener(this);
        }
        this.popupMenu = newMenu;
        this.popupMenu.putClientProperty(SplitButton.popupFlagKey, true);
        if (this.popupMenu.getBorder() instanceof UIResource) {
            this.popupMenu.setBorder(new PopupMenuBorder());
        }
        LayoutManager layout = newMenu.getLayout();
        if ((layout instanceof LayoutManager2) && (layout instanceof UIResource)) {
            this.popupMenu.setLayout(new SplitButton.PopupMenuLayout((LayoutManager2) layout));
        }
        this.popupMenu.setInvoker(this);
        this.popupMenu.addPopupMenuListener(this);
        return newMenu;
    }

    /**
     *   Sets the split button mode.
     *
     * @param newSplitButton If true the split button is displayed.
     */
    public void setSplitButton(boolean newSplitButton) {
        boolean oldSplit = this.splitButton;
        this.splitButton = newSplitButton;
        if (this.splitButton) {
            setMargin(toolBarSplitMargin);
            if (sharedFlag != 0) {
                setMargin(toolBarMargin);
            }
        } else {
            setMargin(toolBarMargin);
        }

        if (oldSplit != newSplitButton) {
            revalidate();
            repaint();
        }
        firePropertyChange(strings[5], oldSplit, this.splitButton);
    }

    /**
     *   Gets the split button mode.
     *
     * @return boolean Returns true if in split mode. 
     */
    public boolean isSplitButton() {
        return splitButton;
    }

    /**
     *   Sets the popup menu state.
     *
     * @param visible true to have the popup menu visible.
     */
    public void setPopupMenuVisible(boolean visible) {
        boolean show = isPopupMenuVisible();
        if (visible == show) {
            return;
        }
        getPopupMenu().putClientProperty(strings[1], true);
        if (isEnabled() || !visible) {
            if (visible && isShowing()) {
                Point loc = computePopupLocation();
                getPopupMenu().putClientProperty(strings[0], getPopupMenu().getPreferredSize().height);
                getPopupMenu().show(this, loc.x, loc.y);
                if (sharedFlag == 0) {
                    return;
                }
            }
            getPopupMenu().setVisible(false);
        }
    }

    /**
     *   Gets the popup menu state.
     *
     * @return boolean Returns true if the popup menu is visible
     */
    public boolean isPopupMenuVisible() {
        return popupMenu.isVisible();
    }

    /**
     *   Gets the popup menu.
     *
     * @return JPopupMenu Returns the popup menu.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     *   Displays the popup menu.
     */
    public void showPopupMenu() {
        setPopupMenuVisible(true);
    }

    /**
     *   Hides the popup menu.
     */
    public void hidePopupMenu() {
        setPopupMenuVisible(false);
    }

    /**
     *   Inner class used for shorcut show keystroke.
     */
    protected class ShowPopupAction extends AbstractAction {
        /**
         *   ShowPopupAction constructor.
         */
        protected ShowPopupAction() {
            super();
        }

        /**
         *   Overidden. Invoked when an action occurs.
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            showPopupMenu();
        }
    }

    /**
     *   Inner class used to record mouse position.
     */
    protected class ArrowMouseHandler extends MouseInputAdapter {

        /**
         *   Handles mouseReleased event.
         *
         * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
         */
        public void mouseReleased(MouseEvent event) {
            if (!SwingUtilities.getLocalBounds(event.getComponent()).contains(event.getPoint())) {
                setPopupMenuVisible(false);
            }
        }

        /**
         *   Handles mouseExited event.
         *
         * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
         */
        public void mouseExited(MouseEvent event) {
            mouseX = -1;
            repaint();
        }

        /**
         *   Handles mouseMoved event.
         *
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
         */
        public void mouseMoved(MouseEvent event) {
            mouseX = event.getX();
            repaint();
        }
    }

/*************************************************************************/
/* Methods of the PopupMenuListener interface							 */
/*************************************************************************/

    /**
     *   Called when the popup menu is about to be made visible
     *
     * @param e PopupMenuEvent identifying the popup menu about to be made visible.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        putClientProperty(strings[3], true);
        repaint();
    }

    /**
     *   Called when the popup menu is about to be made invisible.
     *
     * @param e PopupMenuEvent identifying the popupMenu about to be made invisible.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putClientProperty(strings[3], false);
        putClientProperty(strings[2], false);
        repaint();
    }

    /**
     *   Called when the popup menu is cancelled.
     *
     * @param e PopupMenuEvent identifying the popup menu which was cancelled.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        putClientProperty(strings[3], false);
        putClientProperty(strings[2], false);
        repaint();
    }

    /**
     *   Determine if the arrow has been picked.
     *
     * @return true if the arrow is hit.
     */
    private boolean isOverArrow() {
        return isSplitButton() && mouseX > 0 && mouseX > getWidth() - 24;
    }

    /**
     *   Paints the component.
     *
     * @param graphics Graphics to paint the component.
     */
    protected void paintComponent(Graphics graphics) {
        boolean b = sharedFlag != 0;
        super.paintComponent(graphics);
        ArrowIcon link = arrowIcon;
        chooseIcon:
        {
            if (isEnabled()) {
                if (isFocusOwner()) {
                    link = arrowFocusIcon;
                    if (!b) {
                        break chooseIcon;
                    }
                }
                if (isSplitButton()) {
                    if (!isOverArrow()) {
                        break chooseIcon;
                    }
                    link = arrowHoverIcon;
                    if (!b) {
                        break chooseIcon;
                    }
                }
                if (model.isRollover()) {
                    link = arrowHoverIcon;
                    if (b) {
                        link = arrowDisabledIcon;
                    }
                }
            } else {
                link = arrowDisabledIcon;
            }
        }

        link.setArrowSize(ComponentUtil.isSmallVariant(this) ? 4 : 5);
        if (link == arrowIcon) {
            arrowFocusIcon.setArrowSize(ComponentUtil.isSmallVariant(this) ? 4 : 5);
            arrowFocusIcon.paintIcon(this, graphics, getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2);
        }
        link.paintIcon(this, graphics, getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2 - 1);
        if (isSplitButton()) {
            paintSeparator(graphics);
        }
    }

    /**
     *   Draws a separator.
     *
     * @param graphics Graphics to paint the separator.
     */
    private void paintSeparator(Graphics graphics) {
        if (!isToolButton() || model.isRollover() && !model.isPressed() || model.isArmed() && isEnabled()) {
            int selected = getModel().isPressed() && model.isArmed() ? 0 : 0;

            int separatorPos = getWidth() - 24;
            if (getParent() instanceof JToolBar) {
                ++separatorPos;
            }

            if (!model.isRollover() || model.isPressed()) {
                graphics.setColor(ColorPalette.getSeparatorColor());
            } else {
                graphics.setColor(ColorPalette.getRolloverColor());
                if (sharedFlag != 0) {
                    graphics.setColor(ColorPalette.getSeparatorColor());
                }
            }
            graphics.drawLine(separatorPos + selected, 1 + selected, separatorPos + selected, getHeight() - 5 + selected);
        }
    }

    /**
     *   Overidden.
     *
     * @see javax.swing.AbstractButton#fireActionPerformed(java.awt.event.ActionEvent)
     */
    protected void fireActionPerformed(ActionEvent event) {
        if ((!isSplitButton()) || isOverArrow()) {
            setPopupMenuVisible(!isPopupMenuVisible());
            if (sharedFlag == 0) {
                return;
            }
        }
        super.fireActionPerformed(event);
    }

    /**
     *   Compute the location of the popup menu.
     *
     * @return Point Returns the location of the top left corner of the popup menu.
     */
    protected Point computePopupLocation() {
        int width = -1;
        int height = 0;
        boolean b = sharedFlag != 0;
        JPopupMenu popupMenu = getPopupMenu();
        Dimension buttonSize = getSize();
        Dimension menuSize = popupMenu.getSize();
        if (menuSize.width == 0) {
            menuSize = popupMenu.getPreferredSize();
        }

        Point menuLocation = getLocationOnScreen();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration gc = getGraphicsConfiguration();
        Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
        GraphicsDevice[] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        if (b) {
            WidgetFlags.toggleFlag = !WidgetFlags.toggleFlag;
        }
        for (int j = 0; j < gs.length; ++j) {
            if (gs[j].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration dgc = gs[j].getDefaultConfiguration();
                if (dgc.getBounds().contains(menuLocation)) {
                    gc = dgc;
                    if (!b) {
                        break;
                    }
                }
            }
        }

        if (gc != null) {
            screenBounds = gc.getBounds();
            Insets insets = toolkit.getScreenInsets(gc);
            screenBounds.width -= Math.abs(insets.left + insets.right);
            screenBounds.height -= Math.abs(insets.top + insets.bottom);
            menuLocation.x -= Math.abs(insets.left);
            menuLocation.y -= Math.abs(insets.top);
        }

        horizontal:
        {
            if (ComponentUtil.isLeftToRight(this)) {
                // keep the left aligned position unless the menu runs off the screen
                if ((menuLocation.x + width + menuSize.width < screenBounds.width + screenBounds.x) || (screenBounds.width - buttonSize.width >= 2 * (menuLocation.x - screenBounds.x))) {
                    break horizontal;
                }
                width = buttonSize.width - menuSize.width - 1;
                if (!b) {
                    break horizontal;
                }
            }
            width = buttonSize.width - menuSize.width;
            if (menuLocation.x + width < screenBounds.x && screenBounds.width - buttonSize.width > 2 * (menuLocation.x - screenBounds.x)) {
                width = 0;
            }
        }

        height = buttonSize.height - 4;
        if ((menuLocation.y + height + menuSize.height >= screenBounds.height) && (screenBounds.height - buttonSize.height < 2 * (menuLocation.y - screenBounds.y))) {
            height = -menuSize.height + 1;
        }

        return new Point(width, height);
    }

    /**
     *   Overidden, resets the mouse position on keyboard input.
     *
     * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
     */
    protected void processKeyEvent(KeyEvent event) {
        mouseX = -1;
        super.processKeyEvent(event);
    }

    /**
     *   Overidden, records the mouse position.
     *
     * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
     */
    protected void processMouseEvent(MouseEvent event) {
        mouseX = event.getX();
        super.processMouseEvent(event);
    }

    /**
     *   Inner class, implements the PopUp menu button UI.
     */
    private static class PopupButtonUI extends RolloverButtonUI {
        static PopupButtonUI INSTANCE = new PopupButtonUI();

        public static ComponentUI createUI(JComponent component) {
            return INSTANCE;
        }

        @Override
        protected boolean isPressedArmed(AbstractButton button) {
            return super.isPressedArmed(button) || ((SplitButton) button).getPopupMenu().isVisible();
        }
    }

    /**
     *   Inner class implementing a decorator, this extends the
     *  predefined ones.
     */
    private static class PopupMenuLayout extends DelegateLayoutManager2 {
        /**
         *   PopupMenuLayout constructor.
         *
         * @param layoutManager Layout manager to wrap.
         */
        public PopupMenuLayout(LayoutManager2 layoutManager) {
            super(layoutManager);
        }

        /**
         *   Overidden, set width of the dropdown to the width of the parent.
         *
         * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
         */
        public Dimension preferredLayoutSize(Container container) {
            Dimension size = super.preferredLayoutSize(container);
            Component invoker = ((JPopupMenu) container).getInvoker();
            size.width = Math.max(size.width, invoker.getWidth() + 3);
            return size;
        }
    }
}
