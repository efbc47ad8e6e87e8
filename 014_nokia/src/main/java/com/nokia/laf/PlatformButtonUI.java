/*
 * Paints and wires Swing buttons for the platform look and feel on top of Metal's button delegate.
 * createUI hands most buttons one shared delegate, so the listener objects it creates lazily are
 * shared by every button it serves. Install steps set defaults, skip mouse, focus and keyboard
 * handling for inactive buttons, and add property listeners that manage the root pane's default
 * button and trim margins. At paint time update picks a gradient state key from the model, focus
 * and client properties, fills the focus shape with it, then calls paint, which draws the icon and
 * shadowed text through the overridden hooks. Property keys and state names come from static
 * tables built once by unmask.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ClientProperties;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconTinter;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Platform look and feel implementation of javax.swing.plaf.ButtonUI.
 *
 */
public class PlatformButtonUI extends MetalButtonUI {

    /**
     * Shared table of property keys and gradient state names, filled once in the static block
     * below and read by index throughout the class.
     */
    private static final String[] strings;
    static {
        String[] values = new String[30];
        values[0] = "";
        values[1] = "";
        values[2] = "";
        values[3] = "";
        values[4] = "";
        values[5] = "";
        values[6] = "";
        values[7] = "";
        values[8] = "";
        values[9] = "";
        values[10] = "";
        values[11] = "";
        values[12] = "";
        values[13] = "";
        values[14] = "";
        values[15] = "";
        values[16] = "";
        values[17] = "";
        values[18] = "";
        values[19] = "";
        values[20] = "";
        values[21] = "";
        values[22] = "";
        values[23] = "";
        values[24] = "";
        values[25] = "";
        values[26] = "";
        values[27] = "";
        values[28] = "";
        values[29] = "";
        // Decodes the table in place before any instance field initializer reads it, since static
        // initializers run in textual order ahead of the instance created below.
        strings = unmask(values, 79, 6, 111, 79, 113);
    }

    /**
     * Single delegate returned by createUI for ordinary buttons, so any state it holds is shared
     * across all of them.
     */
    private static final PlatformButtonUI instance = new PlatformButtonUI();

    /**
     * State keys handed to GradientUtil.paintGradient to choose the fill for each button state;
     * pressedText, focusText and the others are keys, not display text.
     */
    protected String defaultText = PlatformButtonUI.strings[13];
    protected String pressedText =  PlatformButtonUI.strings[10];
    protected String focusText =   PlatformButtonUI.strings[11];
    protected String rolloverIcon =   PlatformButtonUI.strings[7];
    protected String focusedRolloverText =  PlatformButtonUI.strings[14];
    protected String disabledText =   PlatformButtonUI.strings[12];
    protected String defaultPressedText =   PlatformButtonUI.strings[9];
    protected String disabledIcon =   PlatformButtonUI.strings[8];

    /**
     * Created lazily on first install and then reused for every button this delegate is installed
     * on.
     */
    protected DefaultButtonListener defaultButtonListener;
    protected MarginListener marginListener;

    /**
     * Reverses the character masking of a string table, cycling through five mask values.
     */
    private static String[] unmask(String[] values, int mask0, int mask1, int mask2, int mask3, int mask4) {
        for (int index = 0; index < values.length; index++) {
            char[] chars = values[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask is picked by character position modulo five, so position 7 uses mask2
                // and position 10 starts over with mask0; XOR with the same mask restores the
                // value.
                switch (pos % 5) {
                    case 0:
                        mask = mask0;
                        break;
                    case 1:
                        mask = mask1;
                        break;
                    case 2:
                        mask = mask2;
                        break;
                    case 3:
                        mask = mask3;
                        break;
                    default:
                        mask = mask4;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interned so that the keys compare by identity as well as by equals with other
            // interned strings.
            values[index] = new String(chars).intern();
        }
        return values;
    }

    /**
     * Returns the shared delegate unless the button's client property at table index 26 is
     * Boolean.TRUE, in which case a separate AlternateButtonUI is created.
     */
    public static ComponentUI createUI(JComponent b) {
        if(Boolean.TRUE.equals(b.getClientProperty(PlatformButtonUI.strings[26]))) {
            return AlternateButtonUI.createUI(b);
        }
        return instance;
    }

    @Override
    public void installDefaults(AbstractButton b) {
        // Metal's defaults are installed first so the calls below can override them.
        super.installDefaults(b);
        GraphicsUtil.installButtonDefaults(b);
        // installProperty sets the value only when client code has not already set that property
        // explicitly.
        LookAndFeel.installProperty(b, PlatformButtonUI.strings[19], 7);
        b.setRolloverEnabled(true);
        b.setOpaque(false);

        // Buttons flagged by this client property get a prefixed border and colors and lose
        // focusability, so they never become focus owners.
        if(Boolean.TRUE.equals(b.getClientProperty(PlatformButtonUI.strings[16]))) {
            LookAndFeel.installBorder(b, getPropertyPrefix() + PlatformButtonUI.strings[18]);
            LookAndFeel.installColors(b, PlatformButtonUI.strings[15], getPropertyPrefix() + PlatformButtonUI.strings[17]);
            b.setFocusable(false);
        }
        // Prefix-specific defaults run last and therefore take precedence over the generic ones
        // installed above.
        GraphicsUtil.installButtonDefaults(b, getPropertyPrefix());
    }

    @Override
    protected void installListeners(AbstractButton button) {
        BasicButtonListener listener = createButtonListener(button);
        if (listener != null) {
            // isDefaultButtonEnabled is always true here, so inactive buttons get no mouse, motion
            // or focus handling, while property and model changes are still tracked.
            if(!(ComponentUtil.isInactive(button) && isDefaultButtonEnabled(button))) {
                button.addMouseListener(listener);
                button.addMouseMotionListener(listener);
                button.addFocusListener(listener);
            }
            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }
        // The listener is built once and registered on each button under a property name from the
        // table.
        if (defaultButtonListener == null) {
            defaultButtonListener = createDefaultButtonListener();
        }
        button.addPropertyChangeListener(PlatformButtonUI.strings[5], defaultButtonListener);

        if (marginListener == null) {
            marginListener = createMarginListener();
        }
        button.addPropertyChangeListener(PlatformButtonUI.strings[4], marginListener);
        // Registers the button with the shared look-and-feel update listener; uninstallListeners
        // removes it again.
        LafUpdateListener.getInstance().install(button);
    }

    @Override
    protected void installKeyboardActions(AbstractButton button) {
        // Inactive buttons receive no key bindings, matching the missing mouse and focus
        // listeners.
        if(!ComponentUtil.isInactive(button)) {
            super.installKeyboardActions(button);
        }
    }

    @Override
    protected void uninstallListeners(AbstractButton button) {
        super.uninstallListeners(button);
        button.removePropertyChangeListener(PlatformButtonUI.strings[2], defaultButtonListener);
        button.removePropertyChangeListener(PlatformButtonUI.strings[3], marginListener);
        LafUpdateListener.getInstance().uninstall(button);
    }

    protected DefaultButtonListener createDefaultButtonListener() {
        return new DefaultButtonListener();
    }

    protected MarginListener createMarginListener() {
        return new MarginListener();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        AbstractButton button = (AbstractButton)c;
        ButtonModel model = button.getModel();
        // The rollover overlay is drawn only when hovering without pressing and when the client
        // property at index 6 is absent (null, not merely false).
        if (model.isRollover() && !model.isPressed() &&
                null == button.getClientProperty(PlatformButtonUI.strings[6])) {

            paintRollover(button, g);
        }
    }

    @Override
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        AbstractButton button = (AbstractButton)c;
        Icon icon = button.getIcon();

        // A focused variant of the icon is generated and painted at the icon rectangle's origin
        // only when the button shows focus or is selected and the system setting enables automatic
        // focused icons.
        if(isIconPaintable(button, icon) && com.nokia.widgets.util.SystemUtils.isFocusedIconAutoCreated()) {
            icon = com.nokia.widgets.util.ImageUtils.createFocusedIcon(c, icon);
            icon.paintIcon(button, g, iconRect.x, iconRect.y);
        } else {
            super.paintIcon(g, button, iconRect);
        }
    }

    protected boolean isIconPaintable(AbstractButton button, Icon icon) {
        // True for a non-null icon on a button that owns focus with focus painting on, or on any
        // selected button regardless of focus.
        return  icon != null && ((button.isFocusOwner() && button.isFocusPainted()) || isSelectedState(button));
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        AbstractButton b = (AbstractButton)c;
        // Size comes entirely from GraphicsUtil, with the icon-text gap passed in; Metal's
        // calculation is not used.
        return GraphicsUtil.getPreferredButtonSize(b, b.getIconTextGap());
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        Dimension d = super.getMaximumSize(c);
        AbstractButton ab = (AbstractButton) c;
        // minimum height for toolbar buttons
        if ((ClientProperties.isPropertyTrue(c, PlatformButtonUI.strings[29]) ||
                (c.getParent() instanceof JToolBar)) &&
                ab.getBorder() instanceof UIResource) {

            Insets i = ab.getInsets();
            // Toolbar buttons with a UI-installed border get a height of at least 16 plus vertical
            // insets; with insets of 3 and 3 a maximum height of 18 is raised to 22.
            int height = 16 + i.top + i.bottom;
            if (d.height < height) {
                d.height = height;
            }
        }
        return d;
    }

    /**
     * Intentionally empty hook called from paint; subclasses can draw a rollover overlay here.
     */
    protected void paintRollover(AbstractButton b, Graphics g) {
    }

    /**
     * Empty override that suppresses Metal's focus rectangle; focus is shown through the gradient
     * state chosen in update instead.
     */
    @Override
    protected void paintFocus(Graphics g, AbstractButton b,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // Filled buttons get a gradient clipped to the focus shape, using the selected-pressed key
        // for selected buttons; unfilled buttons fall back to Metal's pressed fill.
        if ( b.isContentAreaFilled()) {
            String state = pressedText;
            if(isSelectedState(b)) {
                state = defaultPressedText;
            }
            GradientUtil.paintGradient(b, g, state, getFocusShape(b));
            if (NokiaLookAndFeel.abortFlag != 0) {
                super.paintButtonPressed(g,b);
            }
        } else {
            super.paintButtonPressed(g,b);
        }
        // Applies the text shift offset after the pressed background is drawn, and paintText adds
        // getTextShiftOffset to both coordinates.
        setTextShiftOffset();
    }

    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        int guard = NokiaLookAndFeel.abortFlag;
        AbstractButton button = (AbstractButton)c;
        ButtonModel model = button.getModel();
        FontMetrics fm = g.getFontMetrics();

        int mnemonicIndex = button.getDisplayedMnemonicIndex();
        // Defaults for unselected text: shadow in the foreground color, the look and feel's shadow
        // color for the second color, and a multiplier of 1.
        Color shadow = button.getForeground();
        Color shadowDisabled = LafDefaults.getShadowColor();
        int textPosMultiplier = 1;
        boolean selected = isSelectedState(button);
        boolean noShadows = ClientProperties.isPropertyTrue(button, PlatformButtonUI.strings[20]);

        if(selected) {
            // Selected buttons use white for the shadow unless the foreground was set by client
            // code, switch the second color to a UIManager entry and pass -1 as the multiplier.
            shadow = button.getForeground() instanceof UIResource ? NokiaLookAndFeel.getWhite(): button.getForeground();
            shadowDisabled = UIManager.getColor(PlatformButtonUI.strings[22]);
            textPosMultiplier = -1;
        }

        // Enabled text with shadows allowed is drawn once with the mnemonic underline index; the y
        // coordinate adds the font ascent so textRect.y becomes the baseline.
        if (model.isEnabled() && !noShadows) {
            /*
             * Make sure the text color gets set from the component
             */
            g.setColor(button.getForeground());
            Color colorShadow = shadow;
            GraphicsUtil.drawShadowedString(g, text, mnemonicIndex,
                    textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset(), colorShadow, shadowDisabled, textPosMultiplier );
            // With abortFlag zero the enabled shadowed text is final and the plain drawing below
            // is skipped.
            if (guard == 0) return;
        }

        // Reached for disabled text or when shadows are turned off; the string is drawn with -1 as
        // the mnemonic index and a null second color.
        Color disabledColor;
        if(selected) {
            disabledColor = UIManager.getColor(PlatformButtonUI.strings[21]);
            if(guard != 0) {
                disabledColor = getDisabledTextColor();
            }
        } else {
            disabledColor = getDisabledTextColor();
        }
        // disabled or no shadow
        GraphicsUtil.drawShadowedString(g, text, -1,
                textRect.x + getTextShiftOffset(),
                textRect.y + fm.getAscent() + getTextShiftOffset(), disabledColor, null, textPosMultiplier);
    }

    protected boolean isDefaultButtonEnabled(AbstractButton button) {
        return true;
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new BasicNetButtonListener(b, getPropertyPrefix());
    }

    @Override
    public void update(Graphics g, JComponent c) {
        int guard = NokiaLookAndFeel.abortFlag;
        // Only opaque buttons get a background; UI-provided colors get the gradient background and
        // client colors a flat fill of the whole bounds.
        if (c.isOpaque()) {
            if(c.getBackground() instanceof UIResource) {
            GradientUtil.paintBackground(c, g);
            if(guard != 0) {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        NokiaLookAndFeel.applyRenderingHints(g);

        AbstractButton button = (AbstractButton) c;
        ButtonModel model = button.getModel();
        Color backgroundColor = button.getBackground();
        // Toolbar treatment applies when the client property at index 1 is TRUE or the parent is a
        // JToolBar.
        boolean toolbarRollover = Boolean.TRUE.equals(button.getClientProperty(PlatformButtonUI.strings[1])) || (button.getParent() instanceof JToolBar);

        // Hovered toolbar buttons paint the focused-rollover or focus gradient over the default
        // shape, not the focus shape, and only when the content area is filled.
        if (toolbarRollover && model.isRollover()) {
            // Toolbar rollover button
            if (button.isContentAreaFilled()) {
                // Standard toolbar button
                GradientUtil.paintGradient(c, g, button.isFocusOwner() ? focusedRolloverText : focusText, GraphicsUtil.getDefaultShape ( c ) );
            }
            paint(g, c);
        }
        else {
            Shape s = getFocusShape(c);
            // Disabled or inactive buttons outside toolbars, when GraphicsUtil says a disabled
            // background applies, get the gradient background plus the focus shape filled with a
            // UIManager color, and then stop.
            if ((!toolbarRollover) && ((!button.isEnabled() || ComponentUtil.isInactive(button)) && GraphicsUtil.paintsDisabledBackground(c))) {
                // disabled button
                GradientUtil.paintBackground(c, g);
                g.setColor(UIManager.getColor(PlatformButtonUI.strings[0]));
                ((Graphics2D) g).fill(s);
                paint(g, c);
                return;
            }

            else if(model.isRollover() && !isSelectedState(button) && button.isContentAreaFilled()) {
                // The graphics color is saved so the fills in this branch do not leak into later
                // painting of the caller.
                Color old = g.getColor();
                // paint rollover state
                if ( backgroundColor instanceof javax.swing.plaf.UIResource ) {
                    GradientUtil.paintGradient(c, g, focusText, s);
                    if(guard != 0) {
                        g.setColor(NokiaLookAndFeel.getWhite());
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }
                } else {
                    // A button with a client-set background is filled with white on rollover
                    // instead of a gradient.
                    g.setColor(NokiaLookAndFeel.getWhite());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }

                paint(g, c);
                g.setColor(old);
                // With abortFlag zero a rollover repaint ends here, so the state gradient below is
                // not painted over it.
                if (guard == 0) return;
            }

            if ( backgroundColor instanceof javax.swing.plaf.UIResource ) {
                Color old = g.getColor();
                // For UI-provided backgrounds the gradient key comes from getStateText, which
                // accounts for enabled, pressed, selected and focus state.
                String state = getStateText(button, toolbarRollover);

                // Toolbar buttons in the default state skip the gradient, so idle toolbar buttons
                // stay unfilled and only their content is painted.
                if((!toolbarRollover) || !state.equals(defaultText)) {
                    if (button.isContentAreaFilled()) {
                        GradientUtil.paintGradient(c, g, state, s);
                    }
                }
                paint(g, c);
                g.setColor(old);
                if (guard == 0) return;
            }

            // Buttons with a client-set background that did not match a branch above are painted
            // by Metal's update.
            super.update(g, button);
        }
    }

    /**
     * Maps button state to a gradient key. Worked case: an enabled, unselected, pressed and armed
     * button gets pressedText, but if it also owns focus the final check replaces that with
     * rolloverIcon, or the index 28 entry when the model is in rollover.
     */
    private String getStateText(AbstractButton button, boolean toolbar) {
        int guard = NokiaLookAndFeel.abortFlag;
        ButtonModel model = button.getModel();
        String state = defaultText;

        boolean pressed = isPressedAndArmed ( button );
        boolean selected = isSelectedState ( button );

        // With abortFlag zero the first matching rule wins: disabled or inactive (ignored for
        // toolbars), then pressed and unselected, then selected, which picks the rollover key or
        // rolloverIcon unless pressed.
        stateSelection: {
            if( !((button.isEnabled() && !ComponentUtil.isInactive(button)) || toolbar)) {
                state = selected ? disabledIcon : disabledText;
                if(guard == 0) {
                    break stateSelection;
                }
            }
            if(pressed && !selected) {
                state = pressedText;
                if(guard == 0) {
                    break stateSelection;
                }
            }
            if(selected) {
                if(!pressed) {
                    state = model.isRollover() ? PlatformButtonUI.strings[27] : rolloverIcon;
                } else {
                    state = defaultPressedText;
                    if(guard != 0) {
                        state = model.isRollover() ? PlatformButtonUI.strings[27] : rolloverIcon;
                    }
                }
            }
        }

        // Focus overrides every result above: enabled focus owners get the index 28 entry on
        // rollover or rolloverIcon otherwise, and disabled ones get disabledIcon.
        if(button.isFocusOwner()) {
            state = (button.isEnabled() ? (model.isRollover() ? PlatformButtonUI.strings[28] : rolloverIcon) : disabledIcon);
        }
        return state;

    }

     /**
      * Requires both flags, so a button held down while the pointer has left it (pressed but no
      * longer armed) is painted as not pressed.
      */
     protected boolean isPressedAndArmed(AbstractButton b) {
        ButtonModel model = b.getModel();
        return (model.isPressed() && model.isArmed());
    }

    /**
     * Client properties at indexes 25, 23 and 24 are checked in that order and the first true one
     * picks the shape; an 80 by 24 button with only index 24 set gets createRoundedShape(c, 0, 0,
     * 79, 23, 20, 7).
     */
    protected Shape getFocusShape(JComponent c) {
        if (ClientProperties.isPropertyTrue(c, PlatformButtonUI.strings[25])) {
            // Inset by two pixels left and one top, three pixels smaller than the component in
            // each direction.
            return GraphicsUtil.createRoundedShape(c, 2, 1, c.getWidth()-3, c.getHeight() - 3, 14, 5);
        }
        if (ClientProperties.isPropertyTrue(c, PlatformButtonUI.strings[23])) {
            return GraphicsUtil.createRoundedShape(c, 2, 1, c.getWidth()-3, c.getHeight() - 3, 14, 1);
        }
        if (ClientProperties.isPropertyTrue(c, PlatformButtonUI.strings[24])) {
            return GraphicsUtil.createRoundedShape(c, 0, 0, c.getWidth()-1, c.getHeight() - 1, c.getHeight()-4, 7);
        }

        return GraphicsUtil.getDefaultShape ( c );
    }

    /**
     * Selection is decided by GraphicsUtil.isSelectedButton, which is shared by icon, text,
     * pressed and state-key painting.
     */
    protected boolean isSelectedState(AbstractButton button) {
        return GraphicsUtil.isSelectedButton(button);
    }

    /**
     * Keeps the root pane's default button in step with a per-button property; the source
     * component must be a JButton because it is cast when made default.
     */
    protected static class DefaultButtonListener implements PropertyChangeListener, HierarchyListener {

        /**
         * This table is private to the listener and decoded with its own five masks by the outer
         * class's unmask.
         */
        private static final String[] strings;
        static {
            String[] values = new String[6];
            values[0] = "";
            values[1] = "";
            values[2] = "";
            values[3] = "";
            values[4] = "";
            values[5] = "";
            strings = unmask(values, 14, 126, 60, 2, 58);
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            int guard = NokiaLookAndFeel.abortFlag;
            JComponent component = (JComponent)e.getSource();
            // Reacts only to the table's index 3 property; a TRUE new value asks for the button to
            // become default, anything else withdraws it.
            if (DefaultButtonListener.strings[3].equals(e.getPropertyName())) {
                boolean isDefault = Boolean.TRUE.equals(e.getNewValue());
                JRootPane rootPane = SwingUtilities.getRootPane(component);

                if (isDefault) {
                    if (rootPane != null) {
                        JComponent defaultButton = (JComponent)
                            rootPane.getClientProperty(DefaultButtonListener.strings[1]);
                        // The button recorded on the root pane under index 1 loses its flag, so at
                        // most one button keeps it after this change.
                        if (defaultButton != null &&
                            defaultButton != component) {
                            defaultButton.putClientProperty(DefaultButtonListener.strings[2], null);
                        }

                        // If another default button currently owns focus it stays default and this
                        // button is only recorded on the root pane; otherwise this button becomes
                        // the default at once.
                        JButton defaultRealButton = rootPane.getDefaultButton();
                        if(defaultRealButton != null &&
                        defaultRealButton != component && defaultRealButton.isFocusOwner()) {
                            rootPane.putClientProperty(DefaultButtonListener.strings[0], component);
                            if(guard != 0) {
                                rootPane.setDefaultButton((JButton)component);
                            }
                        } else {
                            rootPane.setDefaultButton((JButton)component);
                        }
                    }
                    // The hierarchy listener is attached once so the default can be reapplied when
                    // the button moves; if it is already present the method returns immediately.
                    if(!ComponentUtil.hasListener(component, HierarchyListener.class, this)) {
                        component.addHierarchyListener(this);
                    } else {
                        return;
                    }
                    if(guard == 0) {
                        return;
                    }
                }

                // Withdrawing clears the default only when this button holds it; with abortFlag
                // zero nothing else happens afterwards.
                if (rootPane != null) {
                    if (rootPane.getDefaultButton() == component) {
                        rootPane.setDefaultButton(null);
                    } else {
                        return;
                    }
                    if(guard == 0) {
                        return;
                    }
                }
                // Also reached when the button has no root pane yet, so hierarchyChanged can act
                // once it is added to a window.
                if(!ComponentUtil.hasListener(component, HierarchyListener.class, this)) {
                    component.addHierarchyListener(this);
                }
            }
        }

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // Only parent changes matter; after moving, the button is made default again if its
            // flag at index 5 is true, otherwise it gives up the default role in its new root
            // pane.
            if((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                JButton button = (JButton)e.getComponent();
                JRootPane rootPane = SwingUtilities.getRootPane(button);
                if(rootPane != null) {

                    // Clears the flag on the previous default button before taking over, so the
                    // old button does not keep claiming the role.
                    if (ClientProperties.isPropertyTrue(button, DefaultButtonListener.strings[5])) {
                        JButton oldDefault = rootPane.getDefaultButton();
                        if (oldDefault != null && oldDefault != button) {
                            oldDefault.putClientProperty(DefaultButtonListener.strings[4], null);
                        }
                        rootPane.setDefaultButton(button);
                        if(NokiaLookAndFeel.abortFlag == 0) {
                            return;
                        }
                    }
                    // Unflagged buttons that the new root pane still treats as default are removed
                    // from that role.
                    if(rootPane.getDefaultButton() == button) {
                        rootPane.setDefaultButton(null);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shrinks vertical margins for buttons that opt in through a client property.
     */
    protected static class MarginListener implements PropertyChangeListener {

        private static final String[] strings;
        static {
            String[] values = new String[2];
            values[0] = "";
            values[1] = "";
            strings = unmask(values, 30, 84, 56, 3, 16);
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            AbstractButton button = (AbstractButton)e.getSource();
            // Acts only on the listened property and only when the button's client property at
            // index 1 is true.
            if (MarginListener.strings[0].equals(e.getPropertyName())) {
                if (ClientProperties.isPropertyTrue(button, MarginListener.strings[1])) {
                    Insets ins = button.getMargin();
                    // Top margin becomes 0 and bottom 1 while left and right are kept, so (2, 14,
                    // 2, 14) becomes (0, 14, 1, 14); revalidate and repaint then apply the new
                    // size.
                    button.setMargin(new Insets(0, ins.left, 1, ins.right));
                    button.revalidate();
                    button.repaint();
                }
            }
        }
    }
}
