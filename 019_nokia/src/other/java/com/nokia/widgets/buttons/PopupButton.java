/*
 * PopupButton is a Swing button that opens and closes an attached JPopupMenu. As a split button it
 * opens the menu only when the pointer is inside the rightmost ARROW_AREA_WIDTH pixels. Each
 * constructor runs init, which installs a shared UI delegate, wraps the menu's layout and border,
 * and adds a mouse listener and key bindings that all lead to setPopupMenuVisible. That method
 * places the menu using the offset from getPopupLocation. While the menu is open it adds a hide
 * binding on the menu's root pane, which MenuSelectionListener later removes. The mouseX field is
 * updated by mouse and key events and is read by isOverArrow for both painting and click routing.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.NokiaLookAndFeel;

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

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Button that opens a popup menu, optionally working as a split button.
 */
public class PopupButton extends BaseButton implements PopupMenuListener {

    /**
     * Client property key taken from decode; all strings in this class are later read by position,
     * so the indexes used below must stay in step with the order of this array.
     */
    private static final String CLIENT_KEY = decode("");
    /**
     * Twenty-two entries: indexes 20 and 21 supply arrow colors, and the others serve as client
     * property keys, key stroke strings and action names.
     */
    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };
    /**
     * Width in pixels of the arrow zone at the right edge; isOverArrow and paintSeparator both
     * measure it back from getWidth().
     */
    private static final int ARROW_AREA_WIDTH = 24;
    /**
     * The right inset of 30 leaves room for the painted arrow, and SPLIT_MARGIN adds 12 more
     * pixels for the separator line.
     */
    private static final Insets DEFAULT_MARGIN = new Insets(6, 18, 8, 30);
    private static final Insets SPLIT_MARGIN = new Insets(6, 18, 8, 42);
    private static final Insets RIGHT_TO_LEFT_MARGIN = new Insets(4, 10, 4, 22);
    private static final Insets RIGHT_TO_LEFT_SPLIT_MARGIN = new Insets(4, 10, 4, 34);
    private static final Insets TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);
    protected JPopupMenu popupMenu;
    /**
     * The icons are static, so every PopupButton shares them; paintArrow sets the direction on the
     * shared instance right before each paint.
     */
    private static ArrowIcon arrowIcon = new ArrowIcon(4, 5, Color.decode(lookupStrings[20]));
    private static ArrowIcon activeArrowIcon = new ArrowIcon(4, 5, ColorPalette.getRolloverColor());
    private static ArrowIcon disabledArrowIcon = new ArrowIcon(4, 5, UIManager.getColor(lookupStrings[21]));
    private static ArrowIcon focusArrowIcon = new ArrowIcon(4, 5, NokiaLookAndFeel.getWhite());
    public boolean splitButton = false;
    /**
     * Last pointer x inside the button, or -1 when the pointer is outside or the input came from
     * the keyboard; isOverArrow reads it.
     */
    private int mouseX = -1;
    private ChangeListener menuSelectionListener;
    private boolean arrowIconVisible = true;
    private static String popupStyleKey = decode("");
    private static String popupInheritKey = decode("");

    /**
     * Decodes an XOR-obfuscated string.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the sixth
        // character reuses the first key; interning lets equal results share a single String
        // instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PopupButton() {
        super();
        init();
    }

    public PopupButton(String text) {
        super(text);
        init();
    }

    public PopupButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    public PopupButton(Icon icon) {
        super(icon);
        init();
    }

    /**
     * Each constructor calls this after super. It creates a fresh popupMenu, so calling it again
     * discards any items added before.
     */
    protected void init() {
        boolean flag = controlFlag;
        setUI(PopupButtonUI.createUI(this));
        popupMenu = new JPopupMenu();
        setupPopupMenu();
        // A temporary JComboBox is created only so that one of its client property values can be
        // copied onto this button.
        JComboBox b = new JComboBox();
        putClientProperty(lookupStrings[3],
                b.getClientProperty(lookupStrings[7]));
        setMargin(DEFAULT_MARGIN);
        setToolButton(false);
        setHorizontalTextPosition(SwingConstants.LEADING);
        PopupMouseListener ml = new PopupMouseListener();
        // Removes any PopupMouseListener already present before the new one is added, so a
        // repeated init leaves exactly one such listener.
        removeClickListeners();
        addMouseListener(ml);
        addMouseMotionListener(ml);
        // The two key strokes map to action names, which are resolved at key time through
        // getActionMap.
        getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(lookupStrings[6]), lookupStrings[4]);
        getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(lookupStrings[8]), lookupStrings[5]);
        getActionMap().put(lookupStrings[2], new ShowPopupAction());
        menuSelectionListener = new MenuSelectionListener();
        if (GraphicsUtil.controlFlag) {
            BaseButton.controlFlag = !flag;
        }
    }

    /**
     * The margin is recomputed only when the value actually changes, so repeating the same value
     * keeps any margin set by hand.
     */
    public void setArrowIconVisible(boolean visible) {
        boolean oldValue = arrowIconVisible;
        arrowIconVisible = visible;
        if (arrowIconVisible != oldValue) {
            updateMargin();
        }
    }

    public boolean isArrowIconVisible() {
        return arrowIconVisible;
    }

    /**
     * Only PopupMouseListener instances are removed; other mouse listeners, including those of the
     * UI delegate, stay in place.
     */
    private void removeClickListeners() {
        for (MouseListener l : getListeners(MouseListener.class)) {
            if (l instanceof PopupMouseListener) {
                removeMouseListener(l);
            }
        }
    }

    /**
     * The default layout is wrapped only when it is a LayoutManager2, because PopupLayout
     * delegates to that interface. Making this button the invoker lets PopupLayout read its width
     * and routes popup events to this listener.
     */
    protected void setupPopupMenu() {
        LayoutManager lm = popupMenu.getLayout();
        if (lm instanceof LayoutManager2) {
            popupMenu.setLayout(new PopupLayout((LayoutManager2) lm));
        }
        popupMenu.setBorder(new PopupMenuBorder());
        popupMenu.putClientProperty(popupStyleKey, true);
        popupMenu.putClientProperty(popupInheritKey, false);
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }

    @Override
    public void updateUI() {
        // Returns the shared PopupButtonUI instead of asking UIManager, so a look-and-feel switch
        // keeps this delegate.
        setUI(PopupButtonUI.createUI(this));
    }

    @Override
    public void setSizeVariant(String sizeVariant) {
        putClientProperty(lookupStrings[9], sizeVariant);
        updateMargin();
    }

    /**
     * Picks a margin by priority: a hidden arrow gets uniform 3px insets, a compact button the
     * RIGHT_TO_LEFT pair, and any other button SPLIT_MARGIN or DEFAULT_MARGIN depending on
     * splitButton. When controlFlag is set, the later cases also run and the last setMargin wins.
     */
    private void updateMargin() {
        boolean flag = controlFlag;
        if (!arrowIconVisible) {
            setMargin(new Insets(3, 3, 3, 3));
            if (!flag) {
                return;
            }
        }
        if (ComponentUtil.isCompact(this)) {
            setMargin(splitButton ? RIGHT_TO_LEFT_SPLIT_MARGIN
                    : RIGHT_TO_LEFT_MARGIN);
            if (!flag) {
                return;
            }
        }

        setMargin(splitButton ? SPLIT_MARGIN : DEFAULT_MARGIN);
    }

    public void setReadOnly(boolean readOnly) {
        putClientProperty(lookupStrings[16], readOnly);
    }

    /**
     * The margin is adjusted only while it still equals DEFAULT_MARGIN or TOOLBAR_MARGIN, so a
     * margin set by the caller survives being added to a container.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (DEFAULT_MARGIN.equals(getMargin())
                || TOOLBAR_MARGIN.equals(getMargin())) {
            if (getParent() instanceof JToolBar) {
                setMargin(TOOLBAR_MARGIN);
                if (!controlFlag) {
                    return;
                }
            }

            setMargin(ComponentUtil.isCompact(this) ? RIGHT_TO_LEFT_MARGIN
                    : DEFAULT_MARGIN);
        }
    }

    public JMenuItem addMenuItem(JMenuItem item) {
        return popupMenu.add(item);
    }

    public void addSeparator() {
        popupMenu.addSeparator();
    }

    /**
     * A component passed to add goes into the popup menu, not into the button's own hierarchy, and
     * the same component is returned.
     */
    @Override
    public Component add(Component comp) {
        popupMenu.add(comp);
        return comp;
    }

    /**
     * The argument must be non-null, since a client property is put on it at once. The listener is
     * moved from the old menu to the new one. The border and layout are replaced only when they
     * are UIResource values, so a border or layout the caller chose is kept.
     */
    public JPopupMenu setPopupMenu(JPopupMenu popupMenu) {
        if (this.popupMenu != null) {
            this.popupMenu.removePopupMenuListener(this);
        }
        this.popupMenu = popupMenu;
        this.popupMenu.putClientProperty(popupStyleKey, true);
        if (this.popupMenu.getBorder() instanceof UIResource) {
            this.popupMenu.setBorder(new PopupMenuBorder());
        }
        LayoutManager lm = popupMenu.getLayout();
        if (lm instanceof LayoutManager2 && lm instanceof UIResource) {
            this.popupMenu.setLayout(new PopupLayout((LayoutManager2) lm));
        }
        this.popupMenu.setInvoker(this);
        this.popupMenu.addPopupMenuListener(this);
        return popupMenu;
    }

    public void setSplitButton(boolean b) {
        boolean oldValue = this.splitButton;
        this.splitButton = b;

        if (this.splitButton) {
            setMargin(RIGHT_TO_LEFT_SPLIT_MARGIN);
            if (controlFlag) {
                setMargin(RIGHT_TO_LEFT_MARGIN);
            }
        } else {
            setMargin(RIGHT_TO_LEFT_MARGIN);
        }
        // Revalidate and repaint happen only on a real change; firePropertyChange itself sends
        // nothing when the old and new values are equal.
        if (oldValue != b) {
            revalidate();
            repaint();
        }
        firePropertyChange(lookupStrings[10], oldValue, this.splitButton);
    }

    public boolean isSplitButton() {
        return this.splitButton;
    }

    /**
     * Returns at once if the menu is already in the requested state. The condition parses as
     * (enabled and not compact) or hiding, so hiding always proceeds while showing needs an
     * enabled, non-compact button. A show request for a button that is not on screen takes the
     * else branch and hides the menu.
     */
    public void setPopupMenuVisible(boolean b) {
        if (b == isPopupMenuVisible()) {
            return;
        }
        getPopupMenu().putClientProperty(lookupStrings[11], true);
        if (isEnabled() && !ComponentUtil.isCompact(this) || !b) {
            if (b && isShowing()) {
                Point p = getPopupLocation();

                // The preferred height is stored on the menu as a client property before show,
                // where the menu can read it during display.
                getPopupMenu().putClientProperty(lookupStrings[12],
                        getPopupMenu().getPreferredSize().height);
                getPopupMenu().show(this, p.x, p.y);
                if (controlFlag) {
                    getPopupMenu().setVisible(false);
                }

            } else {
                getPopupMenu().setVisible(false);
            }
        }
        // The selection listener is removed first, so it is never registered twice; it is added
        // back only when showing and the root pane exists.
        MenuSelectionManager.defaultManager().removeChangeListener(
                menuSelectionListener);
        if (b) {
            JRootPane rootPane = getPopupMenu().getRootPane();
            if (rootPane != null) {
                rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(lookupStrings[15]),
                        lookupStrings[13]);
                rootPane.getActionMap().put(lookupStrings[14],
                        new HidePopupAction());
                MenuSelectionManager.defaultManager().addChangeListener(
                        menuSelectionListener);
            }
        }

    }

    public boolean isPopupMenuVisible() {
        return popupMenu.isVisible();
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void showPopupMenu() {
        setPopupMenuVisible(true);
    }

    public void hidePopupMenu() {
        setPopupMenuVisible(false);
    }

    /**
     * Clears mouseX during a programmatic click, so the click never counts as being over the
     * arrow, then restores the pointer position.
     */
    @Override
    public void doClick() {
        int mcopy = mouseX;
        mouseX = -1;
        super.doClick();
        mouseX = mcopy;
    }

    /**
     * Example: with width 100 the zone starts past x 76, so mouseX 80 gives true and mouseX -1
     * gives false. A non-split button always returns false.
     */
    private boolean isOverArrow() {
        if (isSplitButton() && mouseX > 0
                && mouseX > getWidth() - ARROW_AREA_WIDTH) {
            return true;
        }
        return false;
    }

    /**
     * The arrow and separator are drawn after super, so they sit on top of the button background
     * and text.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (arrowIconVisible) {
            paintArrow(g);
        }
        if (isSplitButton()) {
            paintSeparator(g);
        }
    }

    /**
     * Direction 4 or 5 depends on compactness. The x position, width minus icon width minus 12,
     * uses the dimensions of arrowIcon for every icon. With the plain icon, focusArrowIcon is
     * drawn first one pixel lower. Example: height 30 and icon height 5 give y 13 for that copy
     * and 12 for the main icon.
     */
    private void paintArrow(Graphics g) {
        ArrowIcon icon = getArrowIcon();
        icon.setDirection(ComponentUtil.isCompact(this) ? 4 : 5);
        if (icon == arrowIcon) {
            focusArrowIcon
                    .setDirection(ComponentUtil.isCompact(this) ? 4 : 5);
            focusArrowIcon.paintIcon(this, g,
                    getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2
                            - (arrowIcon.getIconHeight()) / 2);
        }
        icon.paintIcon(this, g,
                getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2
                        - (arrowIcon.getIconHeight()) / 2 - 1);
    }

    /**
     * Resulting priority: disabled gives disabledArrowIcon and focused gives focusArrowIcon. A
     * split button gives activeArrowIcon over the arrow zone and arrowIcon elsewhere. Otherwise
     * rollover gives activeArrowIcon and the plain arrowIcon is the fallback.
     */
    protected ArrowIcon getArrowIcon() {
        boolean flag = controlFlag;
        ArrowIcon result = arrowIcon;
        if (isEnabled()) {
            if (isFocusOwner()) {
                result = focusArrowIcon;
                if (!flag) {
                    return result;
                }
            }

            if (isSplitButton()) {
                if (!isOverArrow()) {
                    return result;
                }
                result = activeArrowIcon;
                if (!flag) {
                    return result;
                }
            }

            if (!model.isRollover()) {
                return result;
            }
            result = activeArrowIcon;
            if (!flag) {
                return result;
            }
        }
        result = disabledArrowIcon;
        return result;
    }

    /**
     * Draws a vertical line at the start of the arrow zone, from y 1 down to height minus 5, one
     * pixel further right inside a JToolBar. It uses the rollover color while hovered and not
     * pressed, and the separator color otherwise.
     */
    private void paintSeparator(Graphics g) {
        if ((!isPressedAndArmedState())
                || (model.isRollover() && !model.isPressed())
                || (model.isArmed() && isEnabled())) {
            int off = getModel().isPressed() && model.isArmed() ? 0 : 0;
            int xCordinate = getWidth() - ARROW_AREA_WIDTH;
            if (getParent() instanceof JToolBar) {
                xCordinate = xCordinate + 1;
            }
            if (model.isRollover() && !model.isPressed()) {
                g.setColor(ColorPalette.getRolloverColor());
                if (controlFlag) {
                    g.setColor(ColorPalette.getSeparatorColor());
                }
            } else {
                g.setColor(ColorPalette.getSeparatorColor());
            }
            g.drawLine(xCordinate + off, 1 + off, xCordinate + off, getHeight()
                    - 5 + off);
        }
    }

    /**
     * Returns the popup offset relative to this button's top-left corner. An unrealized menu
     * reports width 0, so its preferred size is used instead.
     */
    protected Point getPopupLocation() {
        boolean flag = controlFlag;
        int x = -1, y = 0;
        JPopupMenu popup = getPopupMenu();
        Dimension popupSize = getSize();
        Dimension myPopupSize = popup.getSize();
        if (myPopupSize.width == 0) {
            myPopupSize = popup.getPreferredSize();
        }
        if (popup.getBorder() instanceof PopupMenuBorder) {
            if (((PopupMenuBorder) popup.getBorder())
                    .isRightAligned()) {
                // Right alignment makes x = width - popupWidth + 1; for example, an 80px button
                // and a 120px menu give -39.
                x -= myPopupSize.width - getWidth() - 2;
            }
        }
        Insets screenInsets;
        Point position = getLocationOnScreen();
        Toolkit toolKit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration gc = getGraphicsConfiguration();
        Rectangle screenSize = new Rectangle(toolKit.getScreenSize());
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        if (flag) {
            GraphicsUtil.controlFlag = !GraphicsUtil.controlFlag;
        }
        // Looks for the raster screen whose bounds contain the button's on-screen origin, so on
        // several monitors the bounds of the right monitor are used.
        for (int j = 0; j < gs.length; j++) {
            if (gs[j].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration gcTemp = gs[j]
                        .getDefaultConfiguration();
                if (gcTemp.getBounds().contains(position)) {
                    gc = gcTemp;
                    if (!flag) {
                        break;
                    }
                }

            }
        }
        // Shrinks the usable area by the screen insets, such as taskbars, and shifts the position
        // by the left and top insets.
        if (gc != null) {
            screenSize = gc.getBounds();
            screenInsets = toolKit.getScreenInsets(gc);
            screenSize.width -= Math.abs(screenInsets.left + screenInsets.right);
            screenSize.height -= Math.abs(screenInsets.top
                    + screenInsets.bottom);
            position.x -= Math.abs(screenInsets.left);
            position.y -= Math.abs(screenInsets.top);
        }

        // Left-to-right: if the menu would pass the right edge and more room lies to the left, its
        // right edge is aligned with the button's. Example: screen 0..1000, an 80px button at x
        // 900 and a 200px menu give 899+200 >= 1000 and 920 < 1800, so x = -121.
        if (ComponentUtil.isLeftToRight(this)) {
            if (((position.x + x) + myPopupSize.width) >= screenSize.width
                    + screenSize.x) {
                if ((screenSize.width - popupSize.width) < ((position.x - screenSize.x) * 2)) {
                    x = popupSize.width - myPopupSize.width - 1;
                }

            }
        } else {
            // Right-to-left starts right-aligned and falls back to x 0 when the menu would cross
            // the left edge and more room lies on the right.
            x = popupSize.width - myPopupSize.width;
            if (((position.x + x) < screenSize.x)
                    && ((screenSize.width - popupSize.width) > ((position.x - screenSize.x) * 2))) {
                x = 0;
            }
        }
        // The menu overlaps the button's bottom by 4px. It flips above when it would pass the
        // bottom and the button sits in the lower half. Example: screen height 800, a 30px button
        // at y 700 and a 200px menu give y = -199.
        y = (popupSize.height) - 4;
        if (((position.y + y) + myPopupSize.height) >= screenSize.height
                + screenSize.y) {
            if ((screenSize.height - popupSize.height) < ((position.y - screenSize.y) * 2)) {
                y = -myPopupSize.height + 1;
            }
        }

        return new Point(x, y);

    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        // Keyboard activation acts on the whole button and never on the arrow zone alone.
        mouseX = -1;
        super.processKeyEvent(e);
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Recorded before the listeners run, so isOverArrow sees the position of the current press
        // or release.
        mouseX = e.getX();
        super.processMouseEvent(e);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Sets a client property and repaints so the button is drawn in its open state while the
        // menu shows.
        putClientProperty(lookupStrings[19], true);
        repaint();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Clears two client properties before the menu closes, whether it was chosen from or
        // dismissed.
        putClientProperty(lookupStrings[0], false);
        putClientProperty(lookupStrings[1], false);
        repaint();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // Cancellation clears two further client properties and repaints.
        putClientProperty(lookupStrings[17], false);
        putClientProperty(lookupStrings[18], false);
        repaint();
    }

    /**
     * UI Class for PopupButton
     */
    private static class PopupButtonUI extends NokiaButtonUI {

        /**
         * One stateless delegate is shared by every PopupButton, and createUI ignores its
         * argument.
         */
        static PopupButtonUI INSTANCE = new PopupButtonUI();

        public static ComponentUI createUI(JComponent c) {
            return INSTANCE;
        }

        @Override
        protected boolean isPressedAndArmed(AbstractButton b) {
            // The button counts as pressed while its menu is visible, so it stays drawn pressed
            // during menu use. The cast assumes this UI is installed only on PopupButtons.
            boolean result = super.isPressedAndArmed(b)
                    || ((PopupButton) b).getPopupMenu().isVisible();
            return result;
        }

    }

    /**
     * Layout manager which makes the popup menu at least 3px wider than its
     * invoker
     */
    private static class PopupLayout extends com.nokia.widgets.layout.LayoutWrapper {

        public PopupLayout(LayoutManager2 lm) {
            super(lm);
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // Example: a preferred width of 90 with a 100px invoker becomes 103. The menu needs a
            // non-null invoker, which setupPopupMenu and setPopupMenu provide.
            Dimension d = super.preferredLayoutSize(parent);
            JPopupMenu popupMenu = (JPopupMenu) parent;
            Component invoker = popupMenu.getInvoker();
            d.width = Math.max(d.width, invoker.getWidth() + 3);
            return d;

        }

    }

    /**
     * Action implementation used with keyboard shortcuts to show popup
     */
    protected class ShowPopupAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Bound in init and reached through the focused key bindings.
            PopupButton.this.showPopupMenu();
        }

    }

    /**
     * Action implementation used with keyboard shortcuts to hide popup
     */
    protected class HidePopupAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Placed on the menu root pane's action map while the menu is shown.
            PopupButton.this.hidePopupMenu();
        }

    }

    /**
     * Listener used to remove key bindings on root pane of menu once the popup
     * menu is part of the menu selection
     */
    protected class MenuSelectionListener implements ChangeListener {

        /**
         * A separate table: index 0 is read as a key stroke and index 1 as an action name.
         */
        private static final String[] lookupStrings = { decode(""), decode("") };

        /**
         * Decodes an XOR-obfuscated string.
         */
        private static String decode(String s) {
            // Same scheme as the outer decode, but with five different keys cycled by index modulo
            // 5.
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 59;
                        break;
                    case 3:
                        key = 70;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            // Acts once the menu selection path starts with this button's menu. It then removes
            // the key stroke from the root pane's default input map and the action name from its
            // action map. An empty path is ignored, and the listener stays registered until the
            // next setPopupMenuVisible call.
            MenuSelectionManager menuselectionmanager = (MenuSelectionManager) e
                    .getSource();
            MenuElement amenuselectionmanager[] = menuselectionmanager
                    .getSelectedPath();
            if (amenuselectionmanager.length != 0 && amenuselectionmanager[0]
                    .getComponent().equals(PopupButton.this.getPopupMenu())) {
                JRootPane rootPane = popupMenu.getRootPane();
                if (rootPane != null) {
                    rootPane.getInputMap().remove(
                            KeyStroke.getKeyStroke(lookupStrings[0]));
                    rootPane.getActionMap().remove(lookupStrings[1]);
                }
                return;
            }
        }

    }

    /**
     * Mouse input listener for PopupButton. Needed to detect user interactions
     * with PopupButton
     */
    protected class PopupMouseListener extends MouseInputAdapter {

        /**
         * Set by any drag and reset on each release; it decides whether mouseClicked or
         * mouseReleased toggles the menu.
         */
        boolean dragged = false;

        @Override
        public void mouseDragged(MouseEvent e) {
            dragged = true;
        }

        @Override
        public void mouseClicked(MouseEvent e) {

            // In split mode only clicks in the arrow zone toggle the menu, while clicks elsewhere
            // are left to the normal button action; the toggle is skipped while dragged is set.
            if (!isSplitButton() || isOverArrow()) {
                if (!dragged) {
                    setPopupMenuVisible(!isPopupMenuVisible());
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // After a drag that ends in the arrow zone or on a plain button, the release toggles
            // the menu. A release outside the button's local bounds then hides it.
            if (!isSplitButton() || isOverArrow()) {
                if (dragged) {
                    setPopupMenuVisible(!isPopupMenuVisible());
                }
            }
            dragged = false;
            Rectangle r = SwingUtilities.getLocalBounds(e.getComponent());
            if (!r.contains(e.getPoint())) {
                setPopupMenuVisible(false);
            }

        }

        @Override
        public void mouseExited(MouseEvent me) {
            // Setting -1 takes the pointer out of the arrow zone, so the arrow and separator
            // return to their idle look.
            mouseX = -1;
            repaint();
        }

        @Override
        public void mouseMoved(MouseEvent me) {
            // Repaints on every move so the arrow icon and separator follow the hover position.
            mouseX = me.getX();
            repaint();
        }
    }

}
