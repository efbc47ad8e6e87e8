package com.nokia.widgets.tristatecheckbox;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * A tristate checkbox is a specialized check box that toggles between three states: "off", "pending" and "on". The
 * tristate checkbox will display one of three possible icons, depending on the current state.
 */
public class TristateCheckBox extends PCheckBox {
    private Icon myPendingIcon;

    private Icon myRolloverPendingIcon;
    private Icon myDisabledPendingIcon;
    private Icon myFocusedPendingIcon;
    private Icon myFocusedPressedPendingIcon;
    private Icon myPressedPendingIcon;

    private static final String uiClassID = "TristateCheckBoxUI";

    /**
     * Menu, attached to this checkbox. If not <code>null</code>, then it is opened by Shift+F10, the context menu key
     * or a mouse press on the arrow icon.
     */
    private JPopupMenu myMenu;

    /** Arrow Icon. */
    private PArrowIcon myArrowIcon = new PArrowIcon(3, 3, NetLookAndFeel.getBlack());

    static {
        // Registers the UI delegate once per class load, so UIManager.getUI in updateUI can
        // resolve "TristateCheckBoxUI".
        UIManager.put(uiClassID, TristateCheckBoxUI.class.getName());
    }

    /**
     * Creates an initially unselected check box button with the specified popup-menu. A <code>null</code> popup-menu
     * marks
     * that the check box does not have a menu.
     * 
     * 
     * @param menu The {@link JPopupMenu}
     */
    public TristateCheckBox(JPopupMenu menu) {
        this(null, null, false);
        myMenu = menu;
    }

    /**
     * Creates an initially unselected check box with no text, no icon, and no menu
     */
    public TristateCheckBox() {
        this(null, null, false);
    }

    /**
     * Creates an initially unselected check box button with the specified icon and no menu.
     * @param icon The icon
     */
    public TristateCheckBox(Icon icon) {
        this(null, icon, false);
    }

    /**
     * Creates a check box with the specified icon and selection state, but no text or menu.
     * @param icon The icon
     * @param b A flag indicating whether this item is initially selected or deselected.
     */
    public TristateCheckBox(Icon icon, boolean b) {
        this(null, icon, b);
    }

    /**
     * Creates an initially unselected check box button with text and no menu.
     * @param text The title
     */
    public TristateCheckBox(String text) {
        this(text, null, false);
    }

    /**
     * Creates a check box where properties are taken from the Action supplied and no menu.
     * @param a The Action
     */
    public TristateCheckBox(Action a) {
        this();
        setAction(a);
    }

    /**
     * Creates a check box with text and a selection state and no menu.
     * @param text The title
     * @param b A flag indicating whether this item is initially selected or deselected.
     */
    public TristateCheckBox(String text, boolean b) {
        this(text, null, b);
    }

    /**
     * Creates an initially unselected check box with text and icon, and no menu.
     * @param text The title
     * @param icon The icon
     */
    public TristateCheckBox(String text, Icon icon) {
        this(text, icon, false);
    }

    /**
     * Creates a check box with text and icon, and with the specified selection state and no menu.
     * @param text The title
     * @param icon The icon
     * @param b A flag indicating whether this item is initially selected or deselected.
     */
    public TristateCheckBox(String text, Icon icon, boolean b) {
        // Check box have 'normal' size variant.
        super(text, icon, b);
        // Replaces the model after super has built the button; isPending() and the UI cast the
        // model to TristateButtonModel, so any other model breaks them.
        setModel(new TristateButtonModel());
        // Also loads every pending icon. All icons use the "Small" resources, whatever the
        // variant.
        setSizeVariant("normal");
    }

    /**
     * Sets the popup-menu, associated with this check box.
     * @param menu The {@link JPopupMenu}
     */
    public void setPopupMenu(JPopupMenu menu) {
        myMenu = menu;
    }

    /**
     * Gets the popup-menu, associated with this check box.
     * @return The {@link JPopupMenu}
     */
    public JPopupMenu getPopupMenu() {
        return myMenu;
    }

    /**
     * Processes key events occurring on this checkbox. If a menu is attached, Shift+F10 and the context menu key
     * open it while the parent table is editing; otherwise the event is passed to the superclass.
     * 
     * @param e The <code>KeyEvent</code> to process
     * 
     * @see KeyEvent
     */
    protected void processKeyEvent(KeyEvent e) {
        if (myMenu != null
                && (((e.getKeyCode() == KeyEvent.VK_F10) && e.isShiftDown()) || (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU))
                && isEnabled()) {
            // Assumes the parent is a JTable, as when the box is used as a table cell editor. Any
            // other parent throws ClassCastException. Menu keys are swallowed without opening the
            // menu unless the table is editing.
            JTable table = (JTable) getParent();
            if (table != null && table.isEditing()) {
                // Shows the menu at a fixed offset from the centre, near the arrow drawn at
                // width/2 + 11.
                myMenu.show(this, (getWidth() / 2) + 7, (getHeight() / 2) + 4);
                e.consume();
            }
            return;
        }

        super.processKeyEvent(e);
    }

    /**
     * Processes mouse events occurring on this check box. A mouse press on the attached menu-icon opens the menu;
     * other events are passed to the superclass.
     * 
     * @param e The <code>MouseEvent</code> to process
     * 
     * @see MouseEvent
     */
    protected void processMouseEvent(MouseEvent e) {

        boolean forwardEvent = true;

        if (myMenu != null && e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()) {
            Point p = e.getPoint();

            int arrowX = getArrowLocationX();
            int arrowY = getArrowLocationY();
            // Grows the hit area by 3 pixels on each side of the arrow icon. The comparisons are
            // strict, so a 3x3 icon accepts x from arrowX-2 to arrowX+5.
            int mouseTargetOffset = 3;

            if (p.x > (arrowX - mouseTargetOffset)
                    && p.x < (arrowX + myArrowIcon.getIconWidth() + mouseTargetOffset)
                    && p.y > (arrowY - mouseTargetOffset)
                    && p.y < (arrowY + myArrowIcon.getIconHeight() + mouseTargetOffset)) {
                forwardEvent = false;
            }

            // A press on the arrow opens the menu and is not forwarded, so it does not toggle the
            // box.
            if (!forwardEvent) {
                myMenu.show(this, (getWidth() / 2) + 7, (getHeight() / 2) + 4);
                return;
            }

        }
        super.processMouseEvent(e);
    }

    /**
     * Returns the name of the TristateCheckBoxUI class
     * @return the string "TristateCheckBoxUI"
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Sets the UI delegate.
     * @param ui The {@link TristateCheckBoxUI}
     */
    public void setUI(TristateCheckBoxUI ui) {
        super.setUI(ui);
    }

    /**
     * Update the UI.
     */
    public void updateUI() {
        // The cast requires the registered delegate to be a TristateCheckBoxUI.
        setUI((TristateCheckBoxUI) UIManager.getUI(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (myMenu != null) {
            myArrowIcon.paintIcon(this, g, getArrowLocationX(), getArrowLocationY());
        }
    }

    /**
     * Sets the "pending" icon for this button.
     * @param icon the "pending" icon to set
     */
    public void setPendingIcon(Icon icon) {
        Icon oldValue = myPendingIcon;
        myPendingIcon = icon;
        // Reuses the selected-icon property name for all pending icon changes, so listeners for
        // that property also see pending icon updates.
        firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldValue, icon);
        }

        if (icon != oldValue && isPending()) {
            repaint();
        }
    }

    /**
     * Location of the attached menu-icon.
     * @return icon y-location
     */
    private int getArrowLocationY() {
        // Centres the arrow vertically; for example, height 20 with a 3-pixel icon gives y = 10 -
        // 1 = 9.
        return (getHeight() / 2) - (myArrowIcon.getIconHeight() / 2);
    }

    /**
     * Location of the attached menu-icon.
     * @return icon x-location
     */
    private int getArrowLocationX() {
        // For example, a width of 40 puts the arrow at x = 31.
        return (getWidth() / 2) + 11;
    }

    /**
     * Returns the focused "pending" icon for this tristatecheckbox
     * @return The icon
     */
    protected Icon getFocusedPendingIcon() {
        return myFocusedPendingIcon;
    }

    /**
     * Sets the focused "pending" icon for this tristatecheckbox
     * @param icon The icon
     */
    protected void setFocusedPendingIcon(Icon icon) {
        Icon oldValue = myFocusedPendingIcon;
        myFocusedPendingIcon = icon;

        firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldValue, icon);
        }

        // Enables rollover even though this icon is not a rollover icon, as in the other pending
        // setters.
        setRolloverEnabled(true);
        if (icon != oldValue && isPending() && hasFocus()) {
            repaint();
        }
    }

    /**
     * Returns the focused pressed "pending" icon for this tristatecheckbox.
     * @return The icon
     */
    protected Icon getFocusedPressedPendingIcon() {
        return myFocusedPressedPendingIcon;
    }

    /**
     * Sets the focused pressed "pending" icon for this tristatecheckbox.
     * @param icon The icon
     */
    protected void setFocusedPressedPendingIcon(Icon icon) {
        Icon oldValue = myFocusedPressedPendingIcon;
        myFocusedPressedPendingIcon = icon;

        firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldValue, icon);
        }

        setRolloverEnabled(true);
        if (icon != oldValue && isPending() && isPressed() && hasFocus()) {
            repaint();
        }
    }

    /**
     * Returns the pressed "pending" icon for this tristatecheckbox.
     * @return The icon
     */
    protected Icon getPressedPendingIcon() {
        return myPressedPendingIcon;
    }

    /**
     * Sets the pressed "pending" icon for this tristatecheckbox.
     * @param icon The icon
     */
    protected void setPressedPendingIcon(Icon icon) {
        Icon oldValue = myPressedPendingIcon;
        myPressedPendingIcon = icon;
        firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldValue, icon);
        }

        setRolloverEnabled(true);
        if (icon != oldValue && isPending() && isPressed()) {
            repaint();
        }
    }

    /**
     * Returns the icon used for the tristatecheckbox when it is in "pending" state.
     * @return The "pending" icon.
     */
    public Icon getPendingIcon() {
        return myPendingIcon;
    }

    /**
     * Sets the rollover "pending" icon for this button. It is shown if the button is in "pending" state and the
     * cursor is over the button. Also enables rollover.
     * @param icon The icon
     */
    public void setRolloverPendingIcon(Icon icon) {
        Icon oldValue = myRolloverPendingIcon;
        myRolloverPendingIcon = icon;
        firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldValue, icon);
        }

        // Turn on rollover for the rollover pending icon
        setRolloverEnabled(true);

        if (icon != oldValue && isPending()) {
            repaint();
        }
    }

    /**
     * Returns the rollover "pending" icon.
     * @return The icon
     */
    public Icon getRolloverPendingIcon() {
        return myRolloverPendingIcon;
    }

    /**
     * Sets the disabled "pending" icon for the tristatecheckbox.
     * @param icon The {@link Icon}
     */
    public void setDisabledPendingIcon(Icon icon) {
        Icon oldValue = myDisabledPendingIcon;
        myDisabledPendingIcon = icon;
        firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldValue, icon);
        }
        if (icon != oldValue && !isEnabled() && isPending()) {
            repaint();
        }
    }

    /**
     * Returns the disabled "pending" icon for the tristatecheckbox.
     * @return The icon
     */
    public Icon getDisabledPendingIcon() {
        if (myDisabledPendingIcon == null) {
            // Only an ImageIcon can be grayed. Other icons fall back to the normal disabled icon
            // without caching, and a null pending icon takes this path too.
            if (!(myPendingIcon instanceof ImageIcon)) {
                return getDisabledIcon();
            }
            // The grayed image is cached, so later calls return it until a new disabled icon is
            // set.
            myDisabledPendingIcon =
                    new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) myPendingIcon).getImage()));
        }
        return myDisabledPendingIcon;
    }

    /**
     * Indicates whether the button is in "pending" state or not.
     * 
     * @return <code>true</code> if the button is in "pending" state and <code>false</code> otherwise.
     */
    public boolean isPending() {
        // The cast fails if setModel was given a model other than TristateButtonModel.
        return ((TristateButtonModel) model).isPending();
    }

    /**
     * Sets the "pending" state of the button. If the button is enabled and its "pending" state differs from b, the
     * "pending" state is changed, the selected state is cleared and an <code>ItemEvent</code> is fired.
     * 
     * @param b Should the button be in "pending" state or not
     */
    public void setPending(boolean b) {
        ((TristateButtonModel) model).setPending(b);
    }

    /**
     * This method tells whether the <code>TristateCheckBox</code> is pressed.
     * @return <code>true</code> if the <code>TristateCheckBox</code> is pressed, otherwise <code>false</code>.
     */
    public boolean isPressed() {
        return ((TristateButtonModel) model).isPressed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSizeVariant(String sizeVariant) {
        // The same pending icons are used for every size variant
        Icon img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Normal");
        setPendingIcon(img);

        img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Disabled");
        setDisabledPendingIcon(img);

        img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Rollover");
        setRolloverPendingIcon(img);

        img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Focused");
        setFocusedPendingIcon(img);

        img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.FocusedPressed");
        setFocusedPressedPendingIcon(img);

        img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Pressed");
        setPressedPendingIcon(img);

        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

}
