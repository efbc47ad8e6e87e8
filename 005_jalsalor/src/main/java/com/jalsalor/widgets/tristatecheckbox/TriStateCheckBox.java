/*
 * A check box with a third "pending" state, held in a TriStateCheckBoxModel, that has its own
 * icons for that state and can open an optional popup menu from a small arrow drawn beside the
 * box. All constructors lead to the three-argument one, which installs the model and loads an icon
 * set through setSizeVariant. Each icon setter fires a property change and repaints only when the
 * changed icon is the one shown now. TriStateCheckBoxUI, registered with UIManager when the class
 * loads, reads these icons back when it paints a pending box. A press near the arrow shows the
 * popup instead of toggling the box.
 */
package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.util.Messages;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class TriStateCheckBox extends JCheckBox {

    /**
     * TriStateCheckBoxUI.paintIcon picks one of these pending-state icons by enabled,
     * pressed-and-armed, rollover and focus state; a null entry falls back to the ordinary icon
     * there.
     */
    private Icon pendingIcon;
    private Icon rolloverPendingIcon;
    private Icon disabledPendingIcon;
    private Icon focusedIcon;
    private Icon pressedFocusedIcon;
    private Icon pressedPendingIcon;
    /**
     * Null means no popup: every mouse press is handled normally and no arrow is painted.
     */
    private JPopupMenu popupMenu;
    /**
     * The arrow's reported size sets both where it is painted and the clickable area tested in
     * processMouseEvent.
     */
    private ArrowIcon popupIndicator = new ArrowIcon(3, 3, CustomMetalLookAndFeel.getBlack());
    public static int guardFlag;
    /**
     * Filled once by the static initializer, before any instance exists, and then read by index
     * throughout the class.
     */
    private static final String[] STRINGS;

    static {
        // Strings are stored XOR-encoded and decoded once when the class is loaded.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
        // Registers the UI delegate under the same key that getUIClassID returns, so
        // UIManager.getUI in updateUI resolves to TriStateCheckBoxUI; the static block guarantees
        // this happens before the first constructor runs.
        UIManager.put(STRINGS[17], TriStateCheckBoxUI.class.getName());
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5; for example
     * position 7 uses the key for 7 % 5 = 2. Applying the same pass twice restores the input, and
     * the result is interned so equal strings share one instance.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The popup is attached after the chained constructor returns, so the model and icons are
     * already in place.
     */
    public TriStateCheckBox(JPopupMenu popupMenu) {
        this((String) null, (Icon) null, false);
        this.popupMenu = popupMenu;
    }

    public TriStateCheckBox() {
        this((String) null, (Icon) null, false);
    }

    public TriStateCheckBox(Icon icon) {
        this((String) null, icon, false);
    }

    public TriStateCheckBox(Icon icon, boolean selected) {
        this((String) null, icon, selected);
    }

    public TriStateCheckBox(String text) {
        this(text, (Icon) null, false);
    }

    public TriStateCheckBox(Action action) {
        this();
        // The action is applied after the no-argument chain, so it configures a box that already
        // has the tri-state model and icons.
        this.setAction(action);
    }

    public TriStateCheckBox(String text, boolean selected) {
        this(text, (Icon) null, selected);
    }

    public TriStateCheckBox(String text, Icon icon) {
        this(text, icon, false);
    }

    public TriStateCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        // Replaces the model that JCheckBox created. This must precede setSizeVariant, because the
        // icon setters call isPending, which casts the model to TriStateCheckBoxModel.
        this.setModel(new TriStateCheckBoxModel());
        this.setSizeVariant(STRINGS[14]);
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    /**
     * Only presses on an enabled box that has a popup are tested. All other events, and presses
     * outside the arrow area, go to the normal toggle handling.
     */
    protected void processMouseEvent(MouseEvent event) {
        if (this.popupMenu != null && event.getID() == MouseEvent.MOUSE_PRESSED && this.isEnabled()) {
            Point point = event.getPoint();
            int iconX = this.getIconX();
            int iconY = this.getIconY();
            int margin = 3;
            // A press on or near the popup indicator opens the popup menu instead of toggling.
            if (point.x > iconX - margin && point.x < iconX + this.popupIndicator.getIconWidth() + margin && point.y > iconY - margin && point.y < iconY + this.popupIndicator.getIconHeight() + margin) {
                // The popup is placed relative to this component, to the lower right of its
                // centre. The return skips super, so the press neither arms nor toggles the box.
                this.popupMenu.show(this, this.getWidth() / 2 + 7, this.getHeight() / 2 + 4);
                return;
            }
        }

        super.processMouseEvent(event);
    }

    public String getUIClassID() {
        return STRINGS[17];
    }

    public void setUI(TriStateCheckBoxUI ui) {
        super.setUI(ui);
    }

    public void updateUI() {
        // The cast relies on the registration done in the static block; any other delegate
        // registered under that key would fail here.
        this.setUI((TriStateCheckBoxUI) UIManager.getUI(this));
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (this.popupMenu != null) {
            // The arrow is drawn after the look-and-feel painting so that it lies on top.
            this.popupIndicator.paintIcon(this, graphics, this.getIconX(), this.getIconY());
        }

    }

    /**
     * Every icon setter fires under the same property name, so a listener cannot tell from the
     * name alone which icon changed.
     */
    public void setPendingIcon(Icon icon) {
        Icon oldIcon = this.pendingIcon;
        this.pendingIcon = icon;
        this.firePropertyChange(STRINGS[16], oldIcon, icon);
        if (this.accessibleContext != null) {
            this.accessibleContext.firePropertyChange(STRINGS[15], oldIcon, icon);
        }

        if (icon != oldIcon && this.isPending()) {
            this.repaint();
        }

    }

    private int getIconY() {
        // Centres the arrow vertically with integer division; for example height 20 and arrow
        // height 5 give 10 - 2 = 8.
        return this.getHeight() / 2 - this.popupIndicator.getIconHeight() / 2;
    }

    private int getIconX() {
        // A fixed 11 pixels right of centre, whatever the text or the box size.
        return this.getWidth() / 2 + 11;
    }

    protected Icon getFocusedIcon() {
        return this.focusedIcon;
    }

    /**
     * Like the other pressed and rollover setters, this enables rollover so the UI's rollover
     * branch can be taken. A repaint happens only when this icon could be showing, that is when
     * the box is pending and focused.
     */
    protected void setFocusedIcon(Icon icon) {
        Icon oldIcon = this.focusedIcon;
        this.focusedIcon = icon;
        this.firePropertyChange(STRINGS[16], oldIcon, icon);
        if (this.accessibleContext != null) {
            this.accessibleContext.firePropertyChange(STRINGS[15], oldIcon, icon);
        }

        this.setRolloverEnabled(true);
        if (icon != oldIcon && this.isPending() && this.hasFocus()) {
            this.repaint();
        }

    }

    protected Icon getPressedFocusedIcon() {
        return this.pressedFocusedIcon;
    }

    protected void setPressedFocusedIcon(Icon icon) {
        Icon oldIcon = this.pressedFocusedIcon;
        this.pressedFocusedIcon = icon;
        this.firePropertyChange(STRINGS[16], oldIcon, icon);
        if (this.accessibleContext != null) {
            this.accessibleContext.firePropertyChange(STRINGS[15], oldIcon, icon);
        }

        this.setRolloverEnabled(true);
        if (icon != oldIcon && this.isPending() && this.isPressedState() && this.hasFocus()) {
            this.repaint();
        }

    }

    protected Icon getPressedPendingIcon() {
        return this.pressedPendingIcon;
    }

    protected void setPressedPendingIcon(Icon icon) {
        Icon oldIcon = this.pressedPendingIcon;
        this.pressedPendingIcon = icon;
        this.firePropertyChange(STRINGS[16], oldIcon, icon);
        if (this.accessibleContext != null) {
            this.accessibleContext.firePropertyChange(STRINGS[15], oldIcon, icon);
        }

        this.setRolloverEnabled(true);
        if (icon != oldIcon && this.isPending() && this.isPressedState()) {
            this.repaint();
        }

    }

    public Icon getPendingIcon() {
        return this.pendingIcon;
    }

    public void setRolloverPendingIcon(Icon icon) {
        int flag = guardFlag;
        Icon oldIcon = this.rolloverPendingIcon;
        this.rolloverPendingIcon = icon;
        this.firePropertyChange(STRINGS[16], oldIcon, icon);
        if (this.accessibleContext != null) {
            this.accessibleContext.firePropertyChange(STRINGS[15], oldIcon, icon);
        }

        this.setRolloverEnabled(true);
        if (icon != oldIcon && this.isPending()) {
            this.repaint();
        }
        if (WidgetFlags.variantToggle) {
            flag++;
            guardFlag = flag;
        }

    }

    public Icon getRolloverPendingIcon() {
        return this.rolloverPendingIcon;
    }

    public void setDisabledPendingIcon(Icon icon) {
        Icon oldIcon = this.disabledPendingIcon;
        this.disabledPendingIcon = icon;
        this.firePropertyChange(STRINGS[16], oldIcon, icon);
        if (this.accessibleContext != null) {
            this.accessibleContext.firePropertyChange(STRINGS[15], oldIcon, icon);
        }

        // A repaint is needed only while the box is both disabled and pending, since only then is
        // this icon drawn.
        if (icon != oldIcon && !this.isEnabled() && this.isPending()) {
            this.repaint();
        }

    }

    /**
     * Derives a greyed copy from an ImageIcon pending icon on first use and caches it. Any other
     * icon type falls back to getDisabledIcon each time, without caching.
     */
    public Icon getDisabledPendingIcon() {
        if (this.disabledPendingIcon == null) {
            if (!(this.pendingIcon instanceof ImageIcon)) {
                return this.getDisabledIcon();
            }
            this.disabledPendingIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) this.pendingIcon).getImage()));
            if (guardFlag != 0) {
                return this.getDisabledIcon();
            }
        }

        return this.disabledPendingIcon;
    }

    public boolean isPending() {
        return ((TriStateCheckBoxModel) this.model).isPending();
    }

    /**
     * The model ignores the call when the pending state would not change or the box is disabled.
     */
    public void setPending(boolean pending) {
        ((TriStateCheckBoxModel) this.model).setPending(pending);
    }

    /**
     * Reports the pressed bit only; the UI also checks armed before it uses the pressed icons.
     */
    public boolean isPressedState() {
        return ((TriStateCheckBoxModel) this.model).isPressed();
    }

    /**
     * Comparing the constant to the argument chooses one icon set when they match and the other
     * for any other value, null included; the variant is then stored as a client property.
     */
    public void setSizeVariant(final String sizeVariant) {
        int flag = guardFlag;
        if (STRINGS[12].equals(sizeVariant)) {
            this.setPendingIcon(Messages.getIcon(STRINGS[10]));
            this.setDisabledPendingIcon(Messages.getIcon(STRINGS[7]));
            this.setRolloverPendingIcon(Messages.getIcon(STRINGS[1]));
            this.setFocusedIcon(Messages.getIcon(STRINGS[5]));
            this.setPressedFocusedIcon(Messages.getIcon(STRINGS[2]));
            this.setPressedPendingIcon(Messages.getIcon(STRINGS[8]));
            if (flag == 0) {
                this.putClientProperty(STRINGS[6], sizeVariant);
                return;
            }
            WidgetFlags.variantToggle = !WidgetFlags.variantToggle;
        }
        this.setPendingIcon(Messages.getIcon(STRINGS[4]));
        this.setDisabledPendingIcon(Messages.getIcon(STRINGS[3]));
        this.setRolloverPendingIcon(Messages.getIcon(STRINGS[13]));
        this.setFocusedIcon(Messages.getIcon(STRINGS[11]));
        this.setPressedFocusedIcon(Messages.getIcon(STRINGS[0]));
        this.setPressedPendingIcon(Messages.getIcon(STRINGS[9]));
        this.putClientProperty(STRINGS[6], sizeVariant);
    }
}
