/*
 * A button that opens an attached popup menu on click, drawing an arrow icon at its right edge; in
 * split mode only clicks on the right-hand arrow strip open the menu. Each constructor runs
 * initialize, which installs a UI object shared by every instance, builds the popup, and wires up
 * the mouse handler and a keyboard action. Mouse and key events keep mouseX current, and
 * isClickInArrowArea and painting read it. setPopupMenuVisible places the menu with
 * computePopupLocation. The popup listener callbacks update client properties and repaint.
 * Children added to the button go into the popup instead.
 */
package com.jalsalor.widgets.buttons;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.RolloverButtonUI;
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
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class ComboArrowButton extends BaseButton implements PopupMenuListener {

// ============================================================
// Strings
//=============================================================
    private static final String[] strings;

    static {
        String values[] = new String[17];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        values[10] = decode("");
        values[11] = decode("");
        values[12] = decode("");
        values[13] = decode("");
        values[14] = decode("");
        values[15] = decode("");
        values[16] = decode("");
        strings = values;
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String s) {
        // XORs each character with a key that repeats every five positions, then interns the
        // result so equal constants share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The right inset is larger than the left to leave room for the arrow icon; the wide variants
     * add 12 pixels for the split button's arrow strip.
     */
    private final static Insets regularMargin = new Insets(6, 18, 8, 30);
    private final static Insets wideMargin = new Insets(6, 18, 8, 42);
    private final static Insets compactMargin = new Insets(4, 10, 4, 22);
    private final static Insets compactWideMargin = new Insets(4, 10, 4, 34);
    private final static Insets toolbarMargin = new Insets(0, 4, 0, 15);

    protected JPopupMenu popupMenu;
    public boolean splitButton = false;
    /**
     * These icons are shared by every instance and their colors are resolved once at class load;
     * paintComponent resizes them in place on each paint.
     */
    private static ArrowIcon arrowIcon = new ArrowIcon(4, 5, Color.decode(strings[15]));
    private static ArrowIcon hoverArrowIcon = new ArrowIcon(4, 5, Palette.getRolloverColor());
    private static ArrowIcon disabledArrowIcon = new ArrowIcon(4, 5, UIManager.getColor(strings[16]));
    private static ArrowIcon focusArrowIcon = new ArrowIcon(4, 5, CustomMetalLookAndFeel.getWhite());
    private static String popupTrueKey = decode("");
    private static String popupFalseKey = decode("");

    /**
     * X coordinate of the last mouse event, or -1 after a key event or when the mouse has left, so
     * that isClickInArrowArea is false.
     */
    private int mouseX = -1;

    public ComboArrowButton() {
        initialize();
    }

    public ComboArrowButton(String text) {
        super(text);
        initialize();
    }

    public ComboArrowButton(String text, Icon icon) {
        super(text, icon);
        initialize();
    }

    public ComboArrowButton(Icon icon) {
        super(icon);
        initialize();
    }

    protected void initialize() {
        // The PopupButtonUI instance must be in place before anything else is set up so that a
        // visible popup paints the button as pressed.
        setUI(PopupButtonUI.createUI(this));
        popupMenu = new JPopupMenu();
        initPopupMenu();
        JComboBox w = new JComboBox();
        putClientProperty(strings[4], w.getClientProperty(strings[2]));
        setMargin(regularMargin);
        setToolButton(false);
        setHorizontalTextPosition(SwingConstants.LEADING);
        PopupMouseHandler pmh = new PopupMouseHandler();
        // Removes any PopupMouseHandler left by an earlier run, so this method can run again
        // without adding a second handler.
        removeMouseHandlers();
        this.addMouseListener(pmh);
        this.addMouseMotionListener(pmh);
        InputMap im = getInputMap(WHEN_FOCUSED);
        ActionMap am = getActionMap();

        // Binds a keystroke while focused and registers ShowPopupAction in the action map, so the
        // popup can be opened from the keyboard.
        im.put(KeyStroke.getKeyStroke(strings[5]),
                strings[3]);
        am.put(strings[6], new ShowPopupAction());
    }

    private void removeMouseHandlers() {
        for (MouseListener ml : getListeners(MouseListener.class)) {
            if (ml instanceof PopupMouseHandler) {
                removeMouseListener(ml);
            }
        }
    }

    protected void initPopupMenu() {
        // Any LayoutManager2 is wrapped so that the popup is never narrower than this button.
        LayoutManager lm = popupMenu.getLayout();
        if (lm instanceof LayoutManager2) {
            popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) lm));
        }
        popupMenu.setBorder(new PopupMenuBorder());
        popupMenu.putClientProperty(popupTrueKey, true);
        popupMenu.putClientProperty(popupFalseKey, false);
        // Making this button the invoker is required: PopupMenuLayout reads the invoker's width,
        // and show places the menu relative to it.
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }

    @Override
    public void updateUI() {
        // Reinstalls the shared PopupButtonUI instead of looking up a UI for the current look and
        // feel, so a look-and-feel change keeps this UI.
        setUI(PopupButtonUI.createUI(this));
    }

    @Override
    public void setSizeVariant(String variant) {
        // Stores the variant before updateMargin runs, because updateMargin reads the
        // small-variant state back from the component.
        putClientProperty(strings[0], variant);
        updateMargin();
    }

    private void updateMargin() {
        if (ComponentUtil.isSmallVariant(this)) {
            setMargin(splitButton ? compactWideMargin : compactMargin);
        } else {
            setMargin(splitButton ? wideMargin : regularMargin);
        }
    }

    public void setReadOnly(boolean b) {
        putClientProperty(strings[14], b);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNotify() {
        super.addNotify();
        // Only the regular and toolbar margins are adjusted, compared by value, so a margin set by
        // the caller, including the split-button margins, stays as it is.
        if (regularMargin.equals(getMargin()) || toolbarMargin.equals(getMargin())) {
            if (getParent() instanceof JToolBar) {
                setMargin(toolbarMargin);
            } else {
                setMargin(ComponentUtil.isSmallVariant(this) ? compactMargin : regularMargin);
            }
        }
    }

    public JMenuItem addPopupItem(JMenuItem mi) {
        return popupMenu.add(mi);
    }

    public void addPopupSeparator() {
        popupMenu.addSeparator();
    }

    @Override
    public Component add(Component comp) {
        // Redirects children into the popup menu rather than the button; the returned component is
        // the one passed in.
        popupMenu.add(comp);
        return comp;
    }

    /**
     * Replaces the popup menu. A UIResource border of the given menu is
     * replaced, and a LayoutManager2 layout that is a UIResource is wrapped.
     *
     * @param menu the menu
     * @return the given menu
     */
    public JPopupMenu setPopupMenu(JPopupMenu menu) {
        // Detaches this listener from the old menu so that its events no longer reach this button.
        // A null menu fails at the next statement.
        if (popupMenu != null) {
            popupMenu.removePopupMenuListener(this);
        }
        popupMenu = menu;
        popupMenu.putClientProperty(popupTrueKey, true);
        // Only a border or layout that came from the look and feel (UIResource) is replaced or
        // wrapped, so a custom border or layout on the given menu is kept.
        if (popupMenu.getBorder() instanceof UIResource) {
            popupMenu.setBorder(new PopupMenuBorder());
        }
        LayoutManager lm = menu.getLayout();
        if (lm instanceof LayoutManager2) {
            if (lm instanceof UIResource) {
                popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) lm));
            }
        }
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
        return menu;
    }

    public void setSplitButton(boolean b) {
        boolean oldValue = splitButton;
        splitButton = b;
        // Always chooses a compact margin, whatever the size variant; revalidate and repaint run
        // only when the value changed, but the property change event is fired either way.
        if (splitButton) {
            setMargin(compactWideMargin);
        } else {
            setMargin(compactMargin);
        }

        if (oldValue != b) {
            revalidate();
            repaint();
        }
        firePropertyChange(strings[1], oldValue, splitButton);
    }

    public boolean isSplitButton() {
        return splitButton;
    }

    public void setPopupMenuVisible(boolean b) {
        // Returns early when the menu is already in the requested state, so repeated calls do not
        // show the menu again.
        if (b == isPopupMenuVisible()) {
            return;
        }
        getPopupMenu().putClientProperty(strings[13], true);
        // A disabled or read-only button never opens its menu, though it can still close it.
        if ((!isEnabled() || ComponentUtil.isReadOnly(this)) && b) {
            return;
        }
        // If the button is not on screen, a request to show falls through and hides the menu
        // instead.
        if (b && isShowing()) {
            // Set location of popupMenu (pulldown or pullright)
            Point p = computePopupLocation();
            getPopupMenu().putClientProperty(strings[12], getPopupMenu().getPreferredSize().height);
            getPopupMenu().show(this, p.x, p.y);
        } else {
            getPopupMenu().setVisible(false);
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
     * Whether the last mouse input was over the arrow part of a split button.
     */
    private boolean isClickInArrowArea() {
        // Requires a recorded mouse position inside the rightmost 24 pixels; for a width of 100, x
        // from 77 to 99 qualifies.
        return isSplitButton() && mouseX > 0 && mouseX > getWidth() - 24;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        ArrowIcon usedArrowIcon = arrowIcon;
        // Priority: disabled, then focus, then in split mode hovering the arrow strip, otherwise
        // rollover anywhere on the button.
        if (isEnabled()) {
            if (isFocusOwner()) {
                usedArrowIcon = focusArrowIcon;
            } else if (isSplitButton()) {
                if (isClickInArrowArea()) {
                    usedArrowIcon = hoverArrowIcon;
                }
            } else if (getModel().isRollover()) {
                usedArrowIcon = hoverArrowIcon;
            }
        } else {
            usedArrowIcon = disabledArrowIcon;
        }

        // Resizes the shared icon in place: 4 for the small variant, otherwise 5.
        usedArrowIcon.setSize(
                ComponentUtil.isSmallVariant(this) ? 4 : 5);

        // With the plain icon, the focus-colored icon is first drawn one pixel lower, so it shows
        // beneath the plain icon. Every icon is positioned using arrowIcon's size, 12 pixels in
        // from the right edge.
        if (usedArrowIcon == arrowIcon) {
            focusArrowIcon.setSize(ComponentUtil.isSmallVariant(this) ? 4 : 5);
            focusArrowIcon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2);
        }
        usedArrowIcon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2 - 1);

        if (isSplitButton()) {
            paintSeparator(g);
        }
    }

    private void paintSeparator(Graphics g) {
        // The separator is drawn when there is no strong border, on rollover while not pressed, or
        // when armed and enabled.
        if (!hasStrongBorder() || getModel().isRollover() && !getModel().isPressed()
                || getModel().isArmed() && isEnabled()) {
            int x_offset = getModel().isPressed() && getModel().isArmed() ? 0 : 0;
            int y_offset = getModel().isPressed() && getModel().isArmed() ? 0 : 0;

            // The same 24-pixel boundary used by isClickInArrowArea, moved one pixel right inside
            // a toolbar.
            int x = getWidth() - 24;
            if (getParent() instanceof JToolBar) {
                x += 1;
            }

            if (getModel().isRollover() && !getModel().isPressed()) {
                g.setColor(Palette.getRolloverColor());
            } else {
                g.setColor(Palette.getSeparatorColor());
            }

            g.drawLine(x + x_offset, 1 + y_offset, x + x_offset, getHeight() - 5 + y_offset);
        }
    }

    /**
     * Computes the location of the popup menu relative to this button, trying
     * to keep it on the screen the button is shown on.
     *
     * @return Location to popup menu
     */
    protected Point computePopupLocation() {
        int arrowButtonShiftLeft = -1;
        int yOffset = 0;
        JPopupMenu popup = getPopupMenu();
        Dimension pmSize = getSize();
        // Before the menu has been shown its size can be zero, so the preferred size is used
        // instead.
        Dimension pSize = popup.getSize();

        if (pSize.width == 0) {
            pSize = popup.getPreferredSize();
        }
        Point popupBtmLeft = getLocationOnScreen();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration gc = getGraphicsConfiguration();

        Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice devices[] = env.getScreenDevices();
        // Picks the first raster screen whose bounds contain the button's top-left corner, so the
        // menu is fitted to that monitor.
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration dgc =
                        devices[i].getDefaultConfiguration();
                if (dgc.getBounds().contains(popupBtmLeft)) {
                    gc = dgc;
                    break;
                }
            }
        }

        if (gc != null) {
            screenBounds = gc.getBounds();
            // Take into account screen insets, decrease viewport
            Insets screenInsets = toolkit.getScreenInsets(gc);
            // Removes screen insets such as taskbars from the usable area and moves the button's
            // point by the left and top insets.
            screenBounds.width -= (Math.abs(screenInsets.left + screenInsets.right));
            screenBounds.height -= (Math.abs(screenInsets.top + screenInsets.bottom));
            popupBtmLeft.x -= Math.abs(screenInsets.left);
            popupBtmLeft.y -= Math.abs(screenInsets.top);
        }

        if (ComponentUtil.isLeftToRight(this)) {
            //Align with the left edge, shift left if it doesn't fit on the right
            if (popupBtmLeft.x + arrowButtonShiftLeft + pSize.width >= screenBounds.width + screenBounds.x
                    && screenBounds.width - pmSize.width < 2 * (popupBtmLeft.x - screenBounds.x)) {
                arrowButtonShiftLeft = pmSize.width - pSize.width - 1;
            }
        } else {
            //Align with the right edge, otherwise with the left edge
            arrowButtonShiftLeft = pmSize.width - pSize.width;
            if (popupBtmLeft.x + arrowButtonShiftLeft < screenBounds.x
                    && screenBounds.width - pmSize.width > 2 * (popupBtmLeft.x - screenBounds.x)) {
                arrowButtonShiftLeft = 0;
            }
        }
        //Place above if below section doesn't fit
        yOffset = pmSize.height - 4;
        if (popupBtmLeft.y + yOffset + pSize.height >= screenBounds.height // doesn't fit
                && screenBounds.height - pmSize.height < 2 * (popupBtmLeft.y - screenBounds.y)) {
            yOffset = -pSize.height + 1;
        }

        return new Point(arrowButtonShiftLeft, yOffset);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        // Keyboard input clears the recorded mouse position so that it cannot count as a click in
        // the arrow area.
        mouseX = -1;
        super.processKeyEvent(e);
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        mouseX = e.getX();
        super.processMouseEvent(e);
    }

    protected class ShowPopupAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            showPopupMenu();
        }
    }

    protected class PopupMouseHandler extends MouseInputAdapter {

        /**
         * Set by any drag and cleared on release, so a click toggles the menu and so does press,
         * drag and release.
         */
        boolean dragged = false;

        @Override
        public void mouseDragged(MouseEvent e) {
            dragged = true;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if ((!isSplitButton() || isClickInArrowArea()) && !dragged) {
                setPopupMenuVisible(!isPopupMenuVisible());
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if ((!isSplitButton() || isClickInArrowArea()) && dragged) {
                setPopupMenuVisible(!isPopupMenuVisible());
            }
            dragged = false;

            // Releasing outside the button closes the menu, even if the line above has just opened
            // it.
            if (!SwingUtilities.getLocalBounds(e.getComponent()).contains(e.getPoint())) {
                setPopupMenuVisible(false);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Clears the recorded position and repaints so that the split button's hover arrow
            // turns off.
            mouseX = -1;
            repaint();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            mouseX = e.getX();
            repaint();
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Repaints so that the arrow and the pressed look follow the menu's visibility;
        // PopupButtonUI reports the button as pressed while the menu is visible.
        putClientProperty(strings[11], true);
        repaint();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putClientProperty(strings[10], false);
        putClientProperty(strings[9], false);
        repaint();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        putClientProperty(strings[7], false);
        putClientProperty(strings[8], false);
        repaint();
    }

    private static class PopupMenuLayout extends DelegateLayoutManager2 {

        public PopupMenuLayout(LayoutManager2 delegate) {
            super(delegate);
        }

        @Override
        public Dimension preferredLayoutSize(Container target) {
            Dimension ps = super.preferredLayoutSize(target);
            Component ci = ((JPopupMenu) target).getInvoker();
            // Makes the menu at least 3 pixels wider than the invoker: for a 120-pixel button and
            // an 80-pixel layout, the width becomes 123. The invoker must have been set.
            ps.width = Math.max(ps.width, ci.getWidth() + 3);
            return ps;
        }
    }

    private static class PopupButtonUI extends RolloverButtonUI {

        /**
         * One instance serves every button, so it must not hold any state for a single button.
         */
        static PopupButtonUI instance = new PopupButtonUI();

        public static ComponentUI createUI(JComponent c) {
            return instance;
        }

        /**
         * Also treats the button as pressed while its popup menu is visible.
         */
        @Override
        protected boolean isPressedArmed(AbstractButton b) {
            // The cast means this UI may be installed only on ComboArrowButton instances.
            return super.isPressedArmed(b)
                    || ((ComboArrowButton) b).getPopupMenu().isVisible();
        }
    }
}
