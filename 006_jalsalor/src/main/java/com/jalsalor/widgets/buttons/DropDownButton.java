package com.jalsalor.widgets.buttons;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.SkinButtonUI;
import com.jalsalor.widgets.WidgetConfig;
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
import javax.swing.Icon;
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

/**
 * Button that shows a popup menu, optionally split into a button part and an arrow part.
 */
public class DropDownButton extends BaseButton implements PopupMenuListener {
    private static final String[] STRINGS;
    static {
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")
        };
    }

    private static final int ARROW_WIDTH  = 24; //width of arrow to show popup
    private static final Insets DEFAULT_MARGIN = new Insets(6, 18, 8, 30);
    private static final Insets SPLIT_MARGIN   = new Insets(6, 18, 8, 42);
    private static final Insets COMPACT_MARGIN = new Insets(4, 10, 4, 22);
    private static final Insets COMPACT_SPLIT_MARGIN = new Insets(4, 10, 4, 34);
    private static final Insets TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);

    // The popup menu, can be a custom JPopupMenu subclass
    protected JPopupMenu popupMenu;

    private static ArrowIcon arrowIcon =
            new ArrowIcon(4, 5, Color.decode(STRINGS[15]));
    private static ArrowIcon arrowIconRollover =
            new ArrowIcon(4, 5, LafColors.getRolloverColor());
    private static ArrowIcon arrowIconDisabled =
            new ArrowIcon(4, 5, UIManager.getColor(STRINGS[16]));
    private static ArrowIcon arrowIconInverted =
            new ArrowIcon(4, 5, CustomMetalLookAndFeel.getWhite());

    // client property keys set on the popup menu
    private static String popupTrueKey = decode(""),
            popupFalseKey = decode("");

    // If the button is split it has two parts and an arrow
    public boolean splitButton = false;
    private int mouseX = -1; //x-coordinate of the mouse (required and used only for split button)

    /**
     * Decodes a stored string by XOR-ing its characters with a repeating five-value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DropDownButton() {
        super();
        initButton();
    }

    public DropDownButton(String s) {
        super(s);
        initButton();
    }

    public DropDownButton(String s, Icon icon) {
        super(s, icon);
        initButton();
    }

    public DropDownButton(Icon i) {
        super(i);
        initButton();
    }

    /**
     * Installs the UI and the popup menu, copies a client property from a combo box
     * and registers the mouse handler and the key binding that shows the popup.
     */
    protected void initButton() {
        setUI(DropDownButtonUI.createUI(this));
        popupMenu = new JPopupMenu();
        configurePopupMenu();
        JComboBox combo = new JComboBox();
        putClientProperty(STRINGS[8], combo.getClientProperty(STRINGS[12]));
        setMargin(DEFAULT_MARGIN);
        setToolButton(false);
        setHorizontalTextPosition(SwingConstants.LEADING);

        //add popup listener
        MouseInputAdapter mi = new PopupMouseHandler();
        removePopupMouseListeners();
        addMouseListener(mi);
        addMouseMotionListener(mi);
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(STRINGS[11]), STRINGS[10]);
        getActionMap().put(STRINGS[9], new ShowPopupAction());
    }

    /**
     * Searches for and removes any installed PopupMouseHandlers from the button.
     * A new one will be added immediately, so we need to be certain we don't get more
     * than one per button.
     */
    private void removePopupMouseListeners() {
        boolean altMode = BaseButton.altMode;
        MouseListener[] l = getListeners(MouseListener.class);
        for (MouseListener listener : l) {
            if (listener instanceof PopupMouseHandler) {
                removeMouseListener(listener);
            }
            if (altMode)
                break;
        }
    }

    /**
     * Wraps a LayoutManager2 of the popup menu in a PopupLayout, installs the popup border
     * and client properties, and registers this button as invoker and listener.
     */
    protected void configurePopupMenu() {
        LayoutManager l = popupMenu.getLayout();
        if (l instanceof LayoutManager2) {
            popupMenu.setLayout(new PopupLayout((LayoutManager2) l));
        }
        popupMenu.setBorder(new PopupMenuBorder());
        popupMenu.putClientProperty(popupTrueKey, true);
        popupMenu.putClientProperty(popupFalseKey, false);

        //Set invoker & add listener
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }

    @Override
    public void updateUI() {
        setUI(DropDownButtonUI.createUI(this));
    }

    /**
     * Stores the size variant and updates the margin to match it.
     * @param s The size variant string.
     */
    @Override
    public void setSizeVariant(String s) {
        putClientProperty(STRINGS[0], s);
        updateMargin();
    }

    private void updateMargin() {
        if (ComponentUtil.isCompact((Component) this)) {
            setMargin(splitButton ? COMPACT_SPLIT_MARGIN : COMPACT_MARGIN);
            if (!BaseButton.altMode)
                return;
        }
        setMargin(splitButton ? SPLIT_MARGIN : DEFAULT_MARGIN);
    }

    /**
     * Sets the read-only client property of the drop down.
     * @param b the read-only value.
     */
    public void setReadOnly(boolean b) {
        putClientProperty(STRINGS[1], b);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // only adjust the margin if it has not been changed from one of the defaults
        if (!DEFAULT_MARGIN.equals(getMargin()) && !TOOLBAR_MARGIN.equals(getMargin()))
            return;
        if (getParent() instanceof JToolBar) {
            setMargin(TOOLBAR_MARGIN); //toolbars need just a few pixels on left and right
            if (!BaseButton.altMode)
                return;
        }
        setMargin(ComponentUtil.isCompact((Component) this) ? COMPACT_MARGIN : DEFAULT_MARGIN);
    }

    /**
     * Sets the popup menu for this button to the same one that gets passed in.
     * A popup border replaces a UIResource border, and a LayoutManager2 that is a
     * UIResource is wrapped in a new PopupLayout.
     *
     * @param popup The popup menu to use on this button.
     * @return The popup menu passed in.
     */
    public JPopupMenu setPopupMenu(JPopupMenu popup) {
        if (popupMenu != null)
            popupMenu.removePopupMenuListener(this);
        popupMenu = popup;
        popupMenu.putClientProperty(popupTrueKey, true);
        // only replace a border that was not explicitly set
        if (popupMenu.getBorder() instanceof UIResource) {
            popupMenu.setBorder(new PopupMenuBorder());
        }

        LayoutManager lm = popup.getLayout();
        if (lm instanceof LayoutManager2 && lm instanceof UIResource) {
            popupMenu.setLayout(new PopupLayout((LayoutManager2) lm));
        }

        //Set invoker & add listener
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
        return popup;
    }

    /**
     * Append a menu item to the popup menu for this button.
     *
     * @param item A menu item.
     */
    public JMenuItem addMenuItem(JMenuItem item)
    {
        return popupMenu.add(item);
    }

    /**
     * Appends a new separator at the end of the popup for this button.
     */
    public void addSeparator()
    {
        popupMenu.addSeparator();
    }

    /**
     * Appends the specified component to the end of the popup menu for this button.
     *
     * @param component the component to add
     * @return The component added.
     */
    @Override
    public Component add(final Component component)
    {
        popupMenu.add(component);
        return component;
    }

    /**
     * Set whether the button can be split or not.
     * Setting this to <code>true</code> may adjust the size of the button.
     * @param set Whether the button should be split or not.
     */
    public void setSplitButton(boolean set) {
        boolean old = this.splitButton;
        this.splitButton = set;
        if (splitButton) {
            setMargin(COMPACT_SPLIT_MARGIN);
            if (BaseButton.altMode)
                setMargin(COMPACT_MARGIN);
        } else {
            setMargin(COMPACT_MARGIN);
        }
        if (old != set) {
            revalidate();
            repaint();
        }
        firePropertyChange(STRINGS[4], old, splitButton);
    }

    public boolean isSplitButton() {
        return this.splitButton;
    }

    public void setPopupMenuVisible(boolean v) {
        if (v == isPopupVisible()) {
            return;
        }
        getPopupMenu().putClientProperty(STRINGS[2], true);
        // Only show the popup if the button is enabled, not compact and showing on the screen.
        if ((isEnabled() && !ComponentUtil.isCompact(this) || !v)) {
            if (v && isShowing()) {
                Point p = computePopupLocation();
                getPopupMenu().putClientProperty(STRINGS[3], getPopupMenu().getPreferredSize().height);
                getPopupMenu().show(this, p.x, p.y);
                if (!BaseButton.altMode)
                    return;
            }
            getPopupMenu().setVisible(false);
        }
    }

    /**
     * @return True if the popup menu is shown.
     */
    public boolean isPopupVisible()
    {
        return popupMenu.isVisible();
    }

    public JPopupMenu getPopupMenu()
    {
        return popupMenu;
    }

    /** Shows the popup menu. */
    public void showPopupMenu()
    {
        setPopupMenuVisible(true);
    }

    /** Hides the popup menu. */
    public void hidePopupMenu()
    {
        setPopupMenuVisible(false);
    }

    private boolean isOverArrow()
    {
        return isSplitButton() && mouseX > 0 && mouseX > (getWidth() - ARROW_WIDTH);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        putClientProperty(STRINGS[5], true);
        repaint();
    }
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putClientProperty(STRINGS[7], false);
        putClientProperty(STRINGS[6], false);
        repaint();
    }
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
            putClientProperty(STRINGS[13], false);
            putClientProperty(STRINGS[14], false);
            repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // draw the drop down arrow near the right edge; its variant depends on whether
        // the button is compact

        ArrowIcon arrow = arrowIcon;
        chooseArrow: {
            if (isEnabled()) {
                if (isFocusOwner()) {
                    arrow = arrowIconInverted;
                    if (!BaseButton.altMode)
                        break chooseArrow;
                }
                if (isSplitButton()) {
                    if (!isOverArrow())
                        break chooseArrow;
                    arrow = arrowIconRollover;
                    if (!BaseButton.altMode)
                        break chooseArrow;
                }
                if (model.isRollover()) {
                    arrow = arrowIconRollover;
                    if (BaseButton.altMode)
                        arrow = arrowIconDisabled;
                }
            } else {
                arrow = arrowIconDisabled;
            }
        }
        arrow.setVariant(ComponentUtil.isCompact((Component) this) ? 4 : 5);
        // draw inverted shadow
        if (arrow == arrowIcon) {
            arrowIconInverted.setVariant(ComponentUtil.isCompact((Component) this) ? 4 : 5);
            // x = width - arrow-size - 12
            arrowIconInverted.paintIcon(this, g, getWidth() -  arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2);
        }
        // draw the arrow
        // x = width - arrow-size - 12
        arrow.paintIcon(this, g, getWidth() -  arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2 -1);

        // paint separator
        if (isSplitButton())
            paintSeparator(g);
    }

    private void paintSeparator(Graphics g) {
        if (!isToolButton() || model.isRollover() && !model.isPressed() || model.isArmed() && isEnabled()) {
            int offset = (getModel().isPressed() && model.isArmed() ? 0 : 0);
            int x = getWidth() - ARROW_WIDTH;
            if (getParent() instanceof JToolBar) {
                x += 1;
            }
            if (model.isRollover() && !model.isPressed()) {
                g.setColor(LafColors.getRolloverColor());
                if (BaseButton.altMode)
                    g.setColor(LafColors.getSeparatorColor());
            } else {
                g.setColor(LafColors.getSeparatorColor());
            }
            g.drawLine(x + offset, 1 + offset, x + offset, getHeight() - 5 + offset);
        }
    }

    protected Point computePopupLocation() {
        JPopupMenu pop = getPopupMenu();
        Dimension size = getSize();
        Dimension popSize = pop.getSize();
        if (popSize.width == 0) {
            popSize = pop.getPreferredSize();
        }
        Point p = getLocationOnScreen();
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Use the screen that contains the button location
        GraphicsConfiguration gc = this.getGraphicsConfiguration();
        Rectangle screenRect = new Rectangle(tk.getScreenSize());
        GraphicsDevice[] gdArr = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int i=0; i<gdArr.length; i++) {
            if (gdArr[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration dgc = gdArr[i].getDefaultConfiguration();
                if (dgc.getBounds().contains(p)) {
                    gc = dgc;
                    if (!BaseButton.altMode)
                        break;
                    WidgetConfig.screenMatchCount++;
                }
            }
            if (BaseButton.altMode)
                break;
        }
        // Let's check the dimensions and insets of the screen where this button is
        if (gc != null) {
            screenRect = gc.getBounds();
            Insets screenInsets = tk.getScreenInsets(gc);
            screenRect.width -= Math.abs(screenInsets.left + screenInsets.right);
            screenRect.height -= Math.abs(screenInsets.top + screenInsets.bottom);
            p.x -= Math.abs(screenInsets.left);
            p.y -= Math.abs(screenInsets.top);
        }
        // calculate x-coordinate of popup menu
        int x = -1;
        computeX: {
            if (ComponentUtil.isRightToLeft((Component) this)) {
                // keep x if the popup fits on the screen or there is more room on the right
                if ((p.x + x + popSize.width) < (screenRect.x + screenRect.width) ||
                        screenRect.width - size.width >= 2 * (p.x - screenRect.x)) {
                    break computeX;
                }
                x = size.width - popSize.width - 1;
                if (!BaseButton.altMode)
                    break computeX;
            }
            x = size.width - popSize.width;
            if (p.x + x < screenRect.x && screenRect.width - size.width > 2 * (p.x - screenRect.x)) {
                // popup would extend outside the left side of the screen
                x = 0;
            }
        }

        // calculate the y-coordinate of the popup menu
        int y = size.height - 4;

        // Compute a popup y-location that is legal on the current screen.
        if ((p.y + y + popSize.height) >= (screenRect.y + screenRect.height) &&
                screenRect.height - size.height < 2 * (p.y - screenRect.y)) {
            y = -popSize.height + 1;
        }
        return new Point(x, y);
    }

    /**
     * Resets the tracked mouse x-coordinate on key events.
     */
    @Override
    protected void processKeyEvent(KeyEvent ke) {
        mouseX = -1;
        super.processKeyEvent(ke);
    }

    /**
     * Tracks the mouse x-coordinate of each mouse event.
     */
    @Override
    protected void processMouseEvent(MouseEvent me){
        // We always want to know where the mouse X is, for paint effects and hit testing.
        mouseX = me.getX();
        super.processMouseEvent(me);
    }

    protected class ShowPopupAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            showPopupMenu();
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
            if ((!isSplitButton() || isOverArrow()) && !dragged) {
                setPopupMenuVisible(!isPopupVisible());
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if ((!isSplitButton() || isOverArrow()) && dragged) {
                setPopupMenuVisible(!isPopupVisible());
            }
            dragged = false;
            // Hide the menu if the mouse was released outside the component.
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

    /**
     * Button UI that also treats the button as armed and pressed while its popup is visible.
     */
    private static class DropDownButtonUI extends SkinButtonUI {
        static DropDownButtonUI INSTANCE = new DropDownButtonUI();

        public static ComponentUI createUI(JComponent c) {
            return INSTANCE;
        }

        @Override
        protected boolean isArmedAndPressed(AbstractButton button) {
            return super.isArmedAndPressed(button) || ((DropDownButton)button).isPopupVisible();
        }
    }

    /**
     * Popup layout that makes the popup at least as wide as its invoker plus three pixels.
     */
    private static class PopupLayout extends DelegateLayoutManager2 {
        public PopupLayout(LayoutManager2 delegate) {
            super(delegate);
        }

        @Override
        public Dimension preferredLayoutSize(Container target) {
            Dimension d = super.preferredLayoutSize(target);

            // We have to adjust the width of the popup to fit the button at the very least.
            Component invoker = ((JPopupMenu) target).getInvoker();
            d.width = Math.max(d.width, invoker.getWidth() + 3);

            return d;
        }
    }

}
