/*
 * A button that owns a JPopupMenu and opens it beside itself. In split mode only the rightmost 24
 * pixels open the menu, and the rest acts as a normal button press. Mouse and key events keep
 * lastMouseX up to date, and isMouseOverArrow, getArrowIcon and ButtonMouseHandler all read it.
 * setPopupMenuVisible places the menu through computePopupLocation and installs root-pane key
 * bindings that MenuSelectionListener later takes away. The button listens to its own popup so it
 * repaints when the popup opens or closes, and PopupButtonUI paints it pressed while the popup is
 * showing.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegateLayoutManager2;
import com.nokia.widgets.util.ComponentUtils;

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
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class SplitPopupButton extends PToolButton implements PopupMenuListener
{
    /**
     * Client-property keys, key-stroke texts and UI key names used by the rest of the class,
     * looked up by index; it must be filled before the static arrow icons below read entries 20
     * and 21.
     */
    private static final String[]  strings;

    static
    {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * The right inset is always the widest so that text never runs under the painted arrow; each
     * split variant adds 12 more pixels for the divider zone, for example 30 becomes 42 and 22
     * becomes 34.
     */
    private static final Insets    plainMargin       = new Insets(6,18,8,30);
    private static final Insets    splitMargin       = new Insets(6,18,8,42);
    private static final Insets    arrowOnlyMargin   = new Insets(4,10,4,22);
    private static final Insets    splitArrowMargin  = new Insets(4,10,4,34);
    private static final Insets    toolBarMargin     = new Insets(0,4,0,15);

    protected JPopupMenu           popupMenu;

    /**
     * Public, so a direct write skips the margin update and repaint that setSplitButton performs.
     */
    public boolean                 splitButton       = false;
    /**
     * X of the last mouse event in button coordinates; -1 means the pointer is outside or the last
     * input came from a key, and isMouseOverArrow then reports false.
     */
    private int                    lastMouseX        = -1;

    private javax.swing.event.ChangeListener menuChangeListener;

    private                        boolean arrowIconVisible = true;

    /**
     * These icons are static and shared by every instance, so the arrow size that paintArrowIcon
     * sets on one button stays in force until the next paint sets it again.
     */
    private static ArrowIcon       normalArrowIcon   = new ArrowIcon(4, 5, Color.decode(strings[21]));
    private static ArrowIcon       hoverArrowIcon    = new ArrowIcon(4, 5, LafDefaults.getRolloverColor());
    private static ArrowIcon       disabledArrowIcon = new ArrowIcon(4, 5, UIManager.getColor(strings[20]));
    private static ArrowIcon       focusArrowIcon    = new ArrowIcon(4, 5, NokiaLookAndFeel.getWhite());

    private static String          popupFlagKey      = decode("");
    private static String          popupFlagKeyAlt   = decode("");

    public SplitPopupButton()
    {
        super();
        initButton();
    }

    public SplitPopupButton(String text)
    {
        super(text);
        initButton();
    }

    public SplitPopupButton(String text, Icon icon)
    {
        super(text, icon);
        initButton();
    }
    

    public SplitPopupButton(Icon icon)
    {
        super(icon);
        initButton();
    }

    // Strings are stored XOR-encoded with a five-character cyclic key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The decoded text is interned, so every equal result shares one instance.
        return new String(chars).intern();
    }

    protected void initButton()
    {
        // This sets the shared PopupButtonUI instance, and updateUI does the same, so a
        // look-and-feel change never replaces it.
        setUI(PopupButtonUI.createUI(this));

        popupMenu = new JPopupMenu();
        // configurePopupMenu needs popupMenu to be assigned first, because it wraps the popup's
        // layout and registers this button as the invoker.
        configurePopupMenu();

        JComboBox box = new JComboBox();
        // Copies a client property value from a freshly made JComboBox onto this button under a
        // key taken from the string table.
        putClientProperty(strings[7], box.getClientProperty(strings[6]));

        setMargin(plainMargin);
        setToolButton(false);
        // 10 is SwingConstants.LEADING.
        setHorizontalTextPosition(10);

        ButtonMouseHandler mouseHandler = new ButtonMouseHandler();

        // Any earlier ButtonMouseHandler is dropped first, so a second call to initButton does not
        // leave two handlers that would each toggle the popup on one click.
        removeMouseHandlers();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        // Both key strokes are bound in the focused input map, and the action behind them opens
        // the popup through ShowPopupAction.
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(strings[8]), strings[10]);
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(strings[4]), strings[9]);
        getActionMap().put(strings[5], new ShowPopupAction());

        menuChangeListener = new MenuSelectionListener();
    }

    public void setArrowIconVisible(boolean arrowIconVisible)
    {
        // The margin is recomputed only on a real change; hiding the arrow gives a uniform 3-pixel
        // margin, and showing it again restores the arrow margin.
        boolean changed = this.arrowIconVisible != arrowIconVisible;
        this.arrowIconVisible = arrowIconVisible;
        if(changed)
        {
            updateMargin();
        }
    }

    public boolean isArrowIconVisible()
    {
        return arrowIconVisible;
    }

    private void removeMouseHandlers()
    {
        for(MouseListener ml : getListeners(MouseListener.class))
            if(ml instanceof ButtonMouseHandler)
                removeMouseListener(ml);
    }

    protected void configurePopupMenu()
    {
        // Only a LayoutManager2 can be wrapped, and the wrapper keeps the popup at least as wide
        // as the button.
        LayoutManager layout = popupMenu.getLayout();
        if(layout instanceof LayoutManager2)
            popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));

        popupMenu.setBorder(new PopupMenuBorder());

        popupMenu.putClientProperty(popupFlagKey, Boolean.TRUE);
        popupMenu.putClientProperty(popupFlagKeyAlt, Boolean.FALSE);

        // Registering this button as the invoker is required, because PopupMenuLayout and show()
        // both rely on it.
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }

    public void updateUI()
    {
        setUI(PopupButtonUI.createUI(this));
    }

    public void setSizeVariant(String variant)
    {
        // The variant is stored before updateMargin runs, so the margin follows the new size
        // variant.
        putClientProperty(strings[18], variant);
        updateMargin();
    }

    private void updateMargin()
    {
        if(!arrowIconVisible)
        {
            setMargin(new Insets(3, 3, 3, 3));
            return;
        }
        setMargin(getArrowMargin());
    }

    /**
     * The margin that leaves room for the arrow, for the current size variant and split mode.
     */
    private Insets getArrowMargin()
    {
        // Small buttons use the tighter 4/10 insets, and larger ones use the 6/18 insets.
        if(ComponentUtils.isSmall((Component) this))
        {
            return splitButton ? splitArrowMargin : arrowOnlyMargin;
        }
        return splitButton ? splitMargin : plainMargin;
    }

    public void setReadOnly(boolean readOnly)
    {
        putClientProperty(strings[19], readOnly);
    }

    public void addNotify()
    {
        super.addNotify();

        // The margin is adjusted only while it is still one of the two defaults, so a margin set
        // by the caller, including a split margin, is left as it is.
        if ((plainMargin.equals(getMargin())) || (toolBarMargin.equals(getMargin())))
        {
            if (getParent() instanceof JToolBar)
            {
                setMargin(toolBarMargin);
                return;
            }

            setMargin(ComponentUtils.isSmall((Component) this) ? arrowOnlyMargin : plainMargin);
        }
    }

    public JMenuItem addMenuItem(JMenuItem item)
    {
        return popupMenu.add(item);
    }

    public void addPopupSeparator()
    {
        popupMenu.addSeparator();
    }

    /**
     * Components added to this button go into its popup menu rather than into the button.
     */
    public Component add(Component comp)
    {
        popupMenu.add(comp);
        return comp;
    }

    public JPopupMenu setPopupMenu(JPopupMenu popupMenu)
    {
        // The listener is detached from the old menu so that a replaced menu no longer repaints
        // this button; the new menu must not be null, because the next line dereferences it.
        if (this.popupMenu != null)
            this.popupMenu.removePopupMenuListener(this);

        this.popupMenu = popupMenu;

        this.popupMenu.putClientProperty(popupFlagKey, Boolean.TRUE);
        // Border and layout are replaced only when they came from the look and feel, so a border
        // or layout set by the caller on the supplied menu is kept.
        if (this.popupMenu.getBorder() instanceof UIResource) {
			this.popupMenu.setBorder(new PopupMenuBorder());
		}

        LayoutManager layout = popupMenu.getLayout();
        if ((layout instanceof LayoutManager2) && (layout instanceof UIResource)) {
			this.popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));
		}

        this.popupMenu.setInvoker(this);
        this.popupMenu.addPopupMenuListener(this);

        return popupMenu;
    }

    public void setSplitButton(boolean splitButton)
    {
        boolean old = this.splitButton;

        this.splitButton = splitButton;
        // Unlike setArrowIconVisible, this always applies the arrow margin for the new mode.
        setMargin(getArrowMargin());

        if (old != splitButton)
        {
            revalidate();
            repaint();
        }

        // The boolean overload of firePropertyChange sends nothing when the old and new values are
        // equal.
        firePropertyChange(strings[2], old, this.splitButton);
    }

    public boolean isSplitButton()
    {
        return this.splitButton;
    }

    public void setPopupMenuVisible(boolean visible) {
        // Returning early avoids showing the popup twice or tearing down and re-adding the
        // selection listener for no reason.
        if (visible == isPopupMenuVisible())
            return;

        getPopupMenu().putClientProperty(strings[17], Boolean.TRUE);

        // Opening requires the button to be enabled and not read-only, but hiding is always
        // allowed.
        if ((isEnabled() && !ComponentUtils.isReadOnly(this)) || !visible) {
            if ((visible) && (isShowing())) {
                Point menuLoc = computePopupLocation();

                // The popup's preferred height is stored on it before show, under a key from the
                // string table.
                getPopupMenu().putClientProperty(strings[16], Integer.valueOf(getPopupMenu().getPreferredSize().height));

                getPopupMenu().show(this, menuLoc.x, menuLoc.y);
            } else {
                getPopupMenu().setVisible(false);
            }
        }

        // The listener is always removed before it may be added again, so repeated opening never
        // registers it twice.
        MenuSelectionManager.defaultManager().removeChangeListener(menuChangeListener);

        if (visible)
        {
            JRootPane rp = getPopupMenu().getRootPane();

            if (rp != null)
            {
                // Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the binding works while
                // focus is anywhere inside the popup's root pane; when there is no root pane,
                // nothing is installed.
                rp.getInputMap(1).put(KeyStroke.getKeyStroke(strings[15]), strings[13]);
                rp.getActionMap().put(strings[14], new HidePopupAction());

                MenuSelectionManager.defaultManager().addChangeListener(menuChangeListener);
            }
        }
    }

    public boolean isPopupMenuVisible()
    {
        return popupMenu.isVisible();
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public void showPopupMenu()
    {
        setPopupMenuVisible(true);
    }

    public void hidePopupMenu()
    {
        setPopupMenuVisible(false);
    }

    public void doClick()
    {
        // lastMouseX is cleared for the duration of a programmatic click, so a stale pointer
        // position cannot make the click count as an arrow click; the old value is restored
        // afterwards.
        int oldValue = lastMouseX;
        lastMouseX = -1;

        super.doClick();
        lastMouseX = oldValue;
    }

    // The arrow part of a split button is the rightmost 24 pixels
    private boolean isMouseOverArrow()
    {
        // For example, with a width of 100 only x values from 77 to 99 count; the check lastMouseX
        // > 0 also keeps out the -1 sentinel.
        return (isSplitButton()) && (lastMouseX > 0) && (lastMouseX > getWidth() - 24);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // The arrow is painted on top of the normal button rendering, and the divider after it.
        if(arrowIconVisible)
            paintArrowIcon(g);
        if (isSplitButton())
            paintSplitDivider(g);
    }

    private void paintArrowIcon(Graphics g)
    {
         ArrowIcon arrowIcon = getArrowIcon();
         arrowIcon.setArrowSize(ComponentUtils.isSmall((Component) this) ? 4 : 5);
         // For the normal arrow, the white focus icon is drawn first at the same x but one pixel
         // lower than the arrow, which leaves a white line beneath the arrow.
         if(arrowIcon == normalArrowIcon)
         {
             focusArrowIcon.setArrowSize(ComponentUtils.isSmall((Component) this) ? 4 : 5);
             focusArrowIcon.paintIcon(this, g, getWidth() - normalArrowIcon.getIconWidth() - 12, getHeight() / 2 - normalArrowIcon.getIconHeight() / 2);
         }
         arrowIcon.paintIcon(this, g, getWidth() - normalArrowIcon.getIconWidth() - 12, getHeight() / 2 - normalArrowIcon.getIconHeight() / 2 - 1);
    }


    protected ArrowIcon getArrowIcon()
    {
        // Precedence is disabled, then focused, then (for a split button) hover only when the
        // pointer is in the arrow zone, then general rollover, and finally normal.
        ArrowIcon icon = normalArrowIcon;

        if (isEnabled())
        {
            if (isFocusOwner())
            {
                icon = focusArrowIcon;
                return icon;
            }

            if (isSplitButton())
            {
                if (isMouseOverArrow())
                    icon = hoverArrowIcon;

                return icon;
            }

            if (model.isRollover())
            {
                icon = hoverArrowIcon;

                return icon;
            }

            return icon;
        }

        icon = disabledArrowIcon;

        return icon;
    }

    private void paintSplitDivider(Graphics g)
    {
        // On a tool button the divider is drawn only during rollover without a press, or while
        // armed and enabled; on other buttons it is always drawn.
        if (!((!isToolButton())
                || ((model.isRollover()) && (!model.isPressed()))
                || ((model.isArmed()) && (isEnabled()))))
        {
            return;
        }

        int dx = (getModel().isPressed()) && (model.isArmed()) ? 0 : 0;

        // This is the same 24-pixel arrow zone that isMouseOverArrow tests; inside a JToolBar the
        // line moves one pixel to the right.
        int x = getWidth() - 24;

        if ((getParent() instanceof JToolBar))
            x++;

        if ((!model.isRollover()) || (model.isPressed()))
        {
            g.setColor(LafDefaults.getSeparatorColor());
        }
        else
        {
            g.setColor(LafDefaults.getRolloverColor());
        }


        g.drawLine(x + dx, 1 + dx, x + dx, getHeight() - 5 + dx);
    }

    protected Point computePopupLocation()
    {
        JPopupMenu popup = getPopupMenu();

        Dimension buttonSize = getSize();
        // Despite its name, invokerSize holds the popup's size; the preferred size stands in
        // before the popup has been laid out, when its width is still 0.
        Dimension invokerSize = popup.getSize();
        if (invokerSize.width == 0) {
			invokerSize = popup.getPreferredSize();
		}

        int xPoint = -1;
        int yPoint = 0;

        if(popup.getBorder() instanceof PopupMenuBorder) {
            PopupMenuBorder popupBorder = (PopupMenuBorder) popup.getBorder();
            // A right-aligned border shifts the popup left so that its right edge lines up with
            // the button: a popup 150 wide under a button 100 wide gives -1 - 48 = -49.
            if(popupBorder.isRightAligned())
                xPoint -= invokerSize.width - getWidth() - 2;
        }

        Point invokerOriginOnScreen = getLocationOnScreen();


        Toolkit toolkit = Toolkit.getDefaultToolkit();

        GraphicsConfiguration gc = getGraphicsConfiguration();
        Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();

        // The first raster screen whose bounds contain the button's origin is used, which picks
        // the right monitor in a multi-screen setup; otherwise the button's own configuration is
        // kept.
        for (int i = 0; i < gd.length; i++)
        {
            if (gd[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
            {
                GraphicsConfiguration dgc = gd[i].getDefaultConfiguration();
                if (dgc.getBounds().contains(invokerOriginOnScreen))
                {
                    gc = dgc;
                    break;
                }
            }
        }

        if (gc != null)
        {
            screenBounds = gc.getBounds();

            // Screen insets shrink the usable area and move the origin into the same reduced
            // space, so the overflow tests below measure against the usable part of the screen.
            Insets screenInsets = toolkit.getScreenInsets(gc);

            screenBounds.width -= Math.abs(screenInsets.left + screenInsets.right);
            screenBounds.height -= Math.abs(screenInsets.top + screenInsets.bottom);

            invokerOriginOnScreen.x -= Math.abs(screenInsets.left);
            invokerOriginOnScreen.y -= Math.abs(screenInsets.top);
        }

        if (ComponentUtils.isLeftToRight((Component) this))
        {

            // The popup flips to the button's right edge only when it would overflow on the right
            // and there is more room to the left of the button than to its right.
            if ((invokerOriginOnScreen.x + xPoint + invokerSize.width >= screenBounds.width + screenBounds.x) &&
                (screenBounds.width - buttonSize.width < 2 * (invokerOriginOnScreen.x - screenBounds.x)))
            {
                xPoint = buttonSize.width - invokerSize.width - 1;
            }
        } else {
            // Right-to-left starts right-aligned and moves to x = 0 only when it would overflow on
            // the left and more room lies to the right.
            xPoint = buttonSize.width - invokerSize.width;
            if((invokerOriginOnScreen.x + xPoint < screenBounds.x) &&
                    (screenBounds.width - buttonSize.width > 2 * (invokerOriginOnScreen.x - screenBounds.x)))
                xPoint = 0;
        }

        // The popup overlaps the button's bottom edge by 4 pixels; it opens above the button
        // instead only when it would overflow below and there is more room above.
        yPoint = buttonSize.height - 4;

        if ((invokerOriginOnScreen.y + yPoint + invokerSize.height >= screenBounds.height + screenBounds.y) &&
                (screenBounds.height - buttonSize.height < 2 * (invokerOriginOnScreen.y - screenBounds.y)))
        {
            yPoint = -invokerSize.height + 1;
        }

        return new Point(xPoint, yPoint);
    }

    protected void processKeyEvent(KeyEvent e)
    {
        // Keyboard input clears the pointer position, so key presses are never treated as clicks
        // on the arrow.
        lastMouseX = -1;

        super.processKeyEvent(e);
    }

    protected void processMouseEvent(MouseEvent e)
    {
        lastMouseX = e.getX();

        super.processMouseEvent(e);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // Each popup transition updates client properties on the button and repaints it, which
        // lets PopupButtonUI switch between its pressed and normal look.
        putClientProperty(strings[3], Boolean.TRUE);
        repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        putClientProperty(strings[0], Boolean.FALSE);
        putClientProperty(strings[1], Boolean.FALSE);

        repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        putClientProperty(strings[12], Boolean.FALSE);
        putClientProperty(strings[11], Boolean.FALSE);

        repaint();
    }

    private static class PopupMenuLayout extends DelegateLayoutManager2
    {
        public PopupMenuLayout(LayoutManager2 baseLayout)
        {
            super(baseLayout);
        }

        public Dimension preferredLayoutSize(Container parent)
        {
            Dimension baseSize = super.preferredLayoutSize(parent);

            JPopupMenu popup = (JPopupMenu) parent;
            Component invoker = popup.getInvoker();

            // For example, a button 80 wide makes the popup at least 83 wide; the popup's invoker
            // must be set before layout, or this line fails.
            baseSize.width = Math.max(baseSize.width, invoker.getWidth() + 3);

            return baseSize;
        }
    }

    protected class HidePopupAction extends AbstractAction
    {
        public HidePopupAction()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            hidePopupMenu();
        }

    }

    protected class MenuSelectionListener implements javax.swing.event.ChangeListener
    {
        private static final String[] strings = { decode(""), decode("") };

        // Strings are stored XOR-encoded with a five-character cyclic key
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        public void stateChanged(javax.swing.event.ChangeEvent e)
        {
            MenuSelectionManager msm = (javax.swing.MenuSelectionManager) e.getSource();
            MenuElement[] selectedPath = msm.getSelectedPath();

            // Once the user's menu selection path starts at this popup, a key binding and an
            // action are taken off the popup's root pane.
            if ((selectedPath.length != 0) && (selectedPath[0].getComponent().equals(getPopupMenu())))
            {
                JRootPane rp = popupMenu.getRootPane();

                if (rp != null)
                {
                    rp.getInputMap().remove(KeyStroke.getKeyStroke(strings[1]));
                    rp.getActionMap().remove(strings[0]);
                }
            }
        }
    }

    protected class ShowPopupAction extends AbstractAction
    {

        public ShowPopupAction()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            showPopupMenu();
        }

    }

    protected class ButtonMouseHandler extends javax.swing.event.MouseInputAdapter
    {
        /**
         * Set by any drag, and cleared on each release.
         */
        boolean dragged;

        public ButtonMouseHandler()
        {
            dragged = false;
        }

        public void mouseDragged(MouseEvent e)
        {
            dragged = true;
        }

        public void mouseClicked(MouseEvent e)
        {
            // A plain button toggles the popup from anywhere on it, and a split button only from
            // its arrow zone; dragged clicks are handled in mouseReleased instead.
            if(((!isSplitButton()) || (isMouseOverArrow())) && (dragged == false))
            {
                setPopupMenuVisible(!isPopupMenuVisible());
            }

        }

        public void mouseReleased(MouseEvent e)
        {
            // After a drag, a release in the allowed area toggles the popup, so press-drag-release
            // also works.
            if(((!isSplitButton()) || (isMouseOverArrow())) && (dragged == true))
            {
                setPopupMenuVisible(!isPopupMenuVisible());
            }

            dragged = false;

            // A release outside the button always closes the popup.
            if(SwingUtilities.getLocalBounds(e.getComponent()).contains(e.getPoint()) == false) {
                setPopupMenuVisible(false);
			}
        }

        public void mouseExited(MouseEvent e)
        {
            lastMouseX = -1;
            repaint();
        }

        public void mouseMoved(MouseEvent e)
        {
            // Each move records the position and repaints, so the arrow's hover icon follows the
            // pointer into and out of the arrow zone.
            lastMouseX = e.getX();
            repaint();
        }
    }

    private static class PopupButtonUI extends NokiaButtonUI
    {
        /**
         * One UI delegate is shared by every SplitPopupButton, and createUI ignores its argument.
         */
        static PopupButtonUI instance = new PopupButtonUI();

        public static ComponentUI createUI(JComponent c)
        {
            return instance;
        }

        @Override
        protected boolean isPressedAndArmed(AbstractButton button)
        {
            // The button paints as pressed while its popup is visible; this cast requires the
            // delegate to be installed only on SplitPopupButton instances.
            return (super.isPressedAndArmed(button)) || ((SplitPopupButton) button).getPopupMenu().isVisible();
        }
    }
}
