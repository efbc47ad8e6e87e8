/*
 * Paints Swing buttons with gradient backgrounds chosen from state keys, on top of the Metal
 * button delegate. createUI gives each button one shared delegate, or the alternate delegate when
 * a client property is TRUE. installDefaults and installListeners attach shared property listeners
 * that move the root pane's default button and adjust margins. Painting runs through update, which
 * picks a background from toolbar membership, enabled state, rollover, selection and focus, fills
 * it in the button's shape, and then calls paint, which draws the icon, the pressed state and
 * shadowed text. When BaseBorder.countingEnabled is set, several early returns are skipped, so
 * later painting steps also run.
 */
package com.nokia.laf;


import com.nokia.widgets.icons.IconFactory;
import com.nokia.laf.borders.BaseBorder;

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
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

public class CustomButtonUI extends MetalButtonUI {

    /**
     * State keys passed to GradientUtil.paintBackground to pick a gradient; they are read from the
     * static string table when the shared instance is constructed, so that table must already be
     * filled.
     */
    protected String idleKey         = strings[8];
    protected String pressedKey      = strings[9];
    protected String rolloverKey     = strings[6];
    protected String selectedKey     = strings[10];
    protected String focusedRolloverKey  = strings[5];
    protected String disabledKey     = strings[4];
    protected String pressedSelectedKey = strings[3];
    protected String disabledSelectedKey   = strings[7];

    /**
     * The single delegate handed out by createUI for buttons it does not route elsewhere; it is
     * built in the static block only after the string table is decoded, because its key fields
     * read that table.
     */
    private static final CustomButtonUI instance;

    /**
     * Created lazily by installListeners and kept on the shared delegate, so one listener object
     * serves every button installed through it.
     */
    protected DefaultButtonListener defaultButtonListener;
    protected MarginPropertyListener marginListener;

    /**
     * Only Boolean.TRUE in client property strings[0] selects the alternate delegate; any other
     * value, null included, gets the shared instance, which is why this delegate keeps no
     * per-button fields beyond the shared listeners.
     */
    public static ComponentUI createUI(final JComponent c) {
        if (Boolean.TRUE.equals(c.getClientProperty(strings[0]))) {
            return AlternateButtonUI.createUI(c);
        } else {
            return  instance;
        }
    }

    /**
     * Applies the superclass and utility defaults, then forces rollover tracking on and opacity
     * off so that update draws its own shaped background. When client property strings[18] is
     * TRUE, the button also gets a prefixed border and colors and is made unfocusable. The
     * prefixed GraphicsUtil call runs last, after that branch.
     */
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        GraphicsUtil.installButtonDefaults(b);

        // installProperty leaves the value alone if the application already set that property
        // itself, unlike calling the setter directly.
        LookAndFeel.installProperty(b, strings[15], 7);
        b.setRolloverEnabled(true);
        b.setOpaque(false);

        if (Boolean.TRUE.equals(b.getClientProperty(strings[18]))) {
            LookAndFeel.installBorder(b, getPropertyPrefix() + strings[16]);
            LookAndFeel.installColors(b, strings[19], getPropertyPrefix() + strings[17]);
            b.setFocusable(false);
        }

        GraphicsUtil.installButtonDefaults(b, getPropertyPrefix());
    }

    /**
     * Replaces the superclass listener setup. Legacy buttons that report themselves as custom
     * painted get no mouse, motion or focus listeners, so they get no press or rollover tracking
     * from the button listener. Because isCustomPainted returns true here, that covers every
     * legacy button unless a subclass overrides it. Property and change listeners are added in
     * every case.
     */
    protected void installListeners(AbstractButton b) {
        BasicButtonListener buttonListener = createButtonListener(b);
        if (buttonListener != null) {
            if (!ComponentUtil.isLegacy(b) || !isCustomPainted(b)) {
                b.addMouseListener(buttonListener);
                b.addMouseMotionListener(buttonListener);
                b.addFocusListener(buttonListener);
            }
            b.addPropertyChangeListener(buttonListener);
            b.addChangeListener(buttonListener);
        }
        // Listeners are created once on the shared delegate and reused for every later button.
        if (defaultButtonListener == null) {
            defaultButtonListener = createDefaultButtonListener();
        }
        b.addPropertyChangeListener(strings[2], defaultButtonListener);
        if (marginListener == null) {
            marginListener = createMarginListener();
        }
        b.addPropertyChangeListener(strings[1], marginListener);
        // Registers the button with the shared update listener; uninstallListeners removes it
        // again.
        LafUpdateListener.getInstance().install(b);
    }

    /**
     *  Avoid installing keyboard actions for legacy components.
     */
    protected void installKeyboardActions(AbstractButton b) {
        if (!ComponentUtil.isLegacy(b)) {
            super.installKeyboardActions(b);
        }
    }

    protected void uninstallListeners(AbstractButton button) {
        // The superclass runs first so the button listener is removed, then the shared property
        // listeners and the update registration are detached.
        super.uninstallListeners(button);
        button.removePropertyChangeListener(strings[11], defaultButtonListener);
        button.removePropertyChangeListener(strings[12], marginListener);
        LafUpdateListener.getInstance().uninstall(button);
    }

    protected DefaultButtonListener createDefaultButtonListener() {
        return new DefaultButtonListener();
    }

    protected MarginPropertyListener createMarginListener() {
        return new MarginPropertyListener();
    }

    /**
     * Lets Metal paint the icon, text and focus through the overridden hooks. It then runs
     * paintRollover only while the mouse is over an unpressed button and client property
     * strings[13] is unset. That hook does nothing here, so subclasses supply the rollover look.
     */
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        if (model.isRollover() && 
                !model.isPressed() && 
                null == b.getClientProperty(strings[13])) {
            paintRollover(b, g);
        }
    }

    /**
     * Focused buttons that paint focus, and selected buttons, take their icon from IconFactory
     * when PlatformUtil.isSupported holds; it is drawn at the icon rectangle's top-left corner.
     * All other buttons use the superclass path, which also handles the pressed, disabled and
     * rollover icons.
     */
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        AbstractButton b = (AbstractButton) c;
        Icon icon = b.getIcon();
        if (isFocusedIcon(b, icon) && PlatformUtil.isSupported()) {
            Icon iconToPaint = IconFactory.getIcon(c, icon);
            iconToPaint.paintIcon(b, g, iconRect.x, iconRect.y);
        } else {
            super.paintIcon(g, b, iconRect);
        }
    }
    
    /**
     * A null icon never counts as focused, so paintIcon falls back to the superclass.
     */
    protected boolean isFocusedIcon(AbstractButton b, Icon icon) {
        return icon != null && 
            ((b.isFocusOwner() && b.isFocusPainted()) || isSelectedButton(b));
    }

    public Dimension getPreferredSize(JComponent c) {
        AbstractButton a = (AbstractButton) c;        
        // The size comes from GraphicsUtil using the button's icon-text gap, not from the
        // superclass layout.
        return GraphicsUtil.getPreferredButtonSize(a, a.getIconTextGap());
    }

    /**
     * For buttons flagged by strings[14] or placed in a JToolBar, and only while their border is a
     * look-and-feel resource, the maximum height is raised to at least 16 plus the vertical
     * insets. For example, insets of 3 top and 3 bottom give 22, so a superclass maximum height of
     * 20 becomes 22 while 25 stays 25.
     */
    public Dimension getMaximumSize(JComponent c) {
        Dimension maximumSize = super.getMaximumSize(c);
        AbstractButton button = (AbstractButton) c;
        if ((ClientProperties.hasFlag(c, strings[14]) || 
                c.getParent() instanceof JToolBar) &&
                button.getBorder() instanceof UIResource) {
            Insets i = button.getInsets();
            int preferredHeight = 16 + i.top + i.bottom;
            if (maximumSize.height < preferredHeight) {
                maximumSize.height = preferredHeight;
            }
        }
        return maximumSize;
    }
    
    /**
     * Empty hook called from paint; subclasses draw rollover decoration here.
     */
    protected void paintRollover(AbstractButton b, Graphics g) {
    }

    /**
     * Left empty so the Metal focus rectangle is never drawn; focus shows only through the
     * background key and the icon.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    }
    
    /**
     * With the content area filled, the pressed look is a gradient in the button shape, using the
     * pressed-selected key for selected buttons; the Metal pressed fill is drawn over it only when
     * counting is enabled. Without a filled content area, only the Metal path runs.
     * setTextShiftOffset runs in both cases, so paintText moves the text by the shift offset while
     * the button is pressed.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton button) {
        if (button.isContentAreaFilled()) {
            String stateKey = pressedKey;            
            if (isSelectedButton(button)) {
                stateKey = pressedSelectedKey;
            }
            GradientUtil.paintBackground(button, g, stateKey, getButtonShape((JComponent) button));
            if (BaseBorder.countingEnabled) {
                super.paintButtonPressed(g, button);
            }
        } else {
            super.paintButtonPressed(g, button);
        }
        setTextShiftOffset();    
    }
    
    /**
     * Enabled buttons that are not flagged as menu items by strings[24] get a shadowed string in
     * fg over the default color br, with glow 1. Selected buttons switch to white, unless the
     * application set its own foreground, take br from UIManager, and use glow -1. Disabled or
     * menu-item text skips that step and is drawn with mnemonic index -1, so nothing is
     * underlined, and with a null shadow color.
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        final boolean countEnabled = BaseBorder.countingEnabled;        
        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();
        final FontMetrics fm = g.getFontMetrics();
        final int mnemonicIndex = b.getDisplayedMnemonicIndex();

        Color fg = b.getForeground();
        Color br = LafDefaults.getDefaultColor();
        int glow = 1;
        boolean isSelected = isSelectedButton(b);
        boolean menuItem   = ClientProperties.hasFlag(b, strings[24]);
        if (isSelected) {
            fg = (b.getForeground() instanceof UIResource ?
                  NokiaLookAndFeel.getWhite() : b.getForeground());
            br = UIManager.getColor(strings[23]);
            glow = -1;
        }

        if (model.isEnabled() && !menuItem) {
            g.setColor(b.getForeground());
            // The baseline is the top of the text rectangle plus the font ascent, and both
            // coordinates add the pressed shift offset; with textRect.y 4, ascent 12 and offset 1,
            // the string is drawn at y 17.
            GraphicsUtil.drawShadowedString(g, 
                    text, 
                    mnemonicIndex, 
                    textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset(), 
                    fg, 
                    br, 
                    glow);
            // Normally the enabled text is finished here; with counting enabled, the disabled
            // rendering below is drawn over it as well.
            if (!countEnabled) {
                return;
            }
        }

        // disabled state
        Color disabledText;
        // Selected disabled text takes a UIManager color; counting enabled replaces it with the
        // same superclass disabled color used for unselected buttons.
        if (isSelected) {
            disabledText = UIManager.getColor(strings[22]);
            if (countEnabled) {
                disabledText = getDisabledTextColor();
            }
        } else {
            disabledText = getDisabledTextColor();
        }
        GraphicsUtil.drawShadowedString(g, 
                text, 
                -1, 
                textRect.x + getTextShiftOffset(),
                textRect.y + fm.getAscent() + getTextShiftOffset(), 
                disabledText, 
                null,
                glow);
    }

    /**
     * Always true here, so installListeners withholds mouse and focus listeners from every legacy
     * button; a subclass can return false to keep them.
     */
    protected boolean isCustomPainted(AbstractButton b) {
        return true;    
    }
    
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // Builds a listener with this delegate's property prefix in place of the plain Basic
        // listener.
        return new BasicNetButtonListener(b, getPropertyPrefix());
    }

    /**
     * An opaque button first gets a gradient over its whole area when its background is a
     * UIResource, or a flat fill in the color the application chose. After that, one branch
     * normally paints and returns: toolbar rollover, disabled or legacy painted by the
     * look-and-feel, unselected rollover, or the state-key gradient. super.update is reached only
     * when none of these applied. With counting enabled, the later branches also run after an
     * earlier one.
     */
    public void update(Graphics g, JComponent c) {
        final boolean countEnabled = BaseBorder.countingEnabled;        
        if (c.isOpaque()) {
            if (c.getBackground() instanceof UIResource) {
                GradientUtil.paintBackground(c, g);
                if (countEnabled) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        // Applied after the rectangular fill and before the shaped backgrounds and the content
        // that paint draws.
        NokiaLookAndFeel.applyRenderingHints(g);
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Color bgColor = b.getBackground();
        // A button counts as being in a toolbar either when client property strings[21] is TRUE or
        // when its parent is a JToolBar.
        boolean inToolbar = Boolean.TRUE.equals(b.getClientProperty(strings[21])) ||
            b.getParent() instanceof JToolBar;        
        // Toolbar buttons under the mouse get the focused or plain rollover gradient in the
        // default shape, ignoring the flagged shapes of getButtonShape, and nothing else is
        // painted behind them.
        if (inToolbar && model.isRollover()) {
            if (b.isContentAreaFilled()) {
                GradientUtil.paintBackground(c,
                        g,
                        b.isFocusOwner() ? focusedRolloverKey : rolloverKey,
                                GraphicsUtil.getDefaultShape(c));
            }
            paint(g, c);
            return;
        }

        Shape shape = getButtonShape(c);
        // Outside toolbars, disabled or legacy buttons that GraphicsUtil marks as painted by the
        // look-and-feel get the plain gradient and then a fill of the button shape in UIManager
        // color strings[20].
        if (!inToolbar && (!b.isEnabled() || ComponentUtil.isLegacy(b)) && 
                GraphicsUtil.isPaintedByLaf((JComponent) b)) {
            GradientUtil.paintBackground(c, g);
            g.setColor(UIManager.getColor(strings[20]));
            ((Graphics2D) g).fill(shape);
            paint(g, c);
            return;
        } else if (model.isRollover() && 
                !isSelectedButton(b) && 
                b.isContentAreaFilled()) {
            // The graphics color is saved and restored around paint, so the fill color set here
            // does not carry over to later painting with this Graphics.
            Color prevColor = g.getColor();
            if (bgColor instanceof UIResource) {
                GradientUtil.paintBackground(c, g, rolloverKey, shape);
                if (countEnabled) {
                    g.setColor(NokiaLookAndFeel.getWhite());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(NokiaLookAndFeel.getWhite());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
            paint(g, c);
            g.setColor(prevColor);
            if (!countEnabled) {
                return;
            }
        }
        if (bgColor instanceof UIResource) {
            Color prevColor = g.getColor();
            // Idle buttons in a toolbar skip the background and stay flat until the mouse is over
            // them; all other buttons paint the state gradient when their content area is filled.
            String bgKey = getButtonStateKey(b, inToolbar);
            if (!(inToolbar && bgKey.equals(idleKey)) && 
                    b.isContentAreaFilled()) {
                GradientUtil.paintBackground(c, g, bgKey, shape);
            }
            paint(g, c);
            g.setColor(prevColor);
            if (!countEnabled) {
                return;
            }
        }
        super.update(g, b);
    }

    /**
     * Chooses the gradient key by precedence: disabled or legacy outside a toolbar first, then
     * pressed and armed when not selected, then selected, with strings[26] under rollover. The
     * labeled block is left at the first match unless counting is enabled, in which case later
     * matches overwrite earlier ones. For example, an enabled selected button under the mouse
     * without focus yields strings[26].
     */
    private String getButtonStateKey(AbstractButton b, boolean inToolbar) {
        final boolean countEnabled = BaseBorder.countingEnabled;
        final ButtonModel model = b.getModel();
        String bgKey = idleKey;
        boolean pressedAndArmed = isPressedAndArmed(b);        
        boolean isSelected = isSelectedButton(b);

        // An enabled button that is neither selected nor pressed matches nothing here and keeps
        // idleKey.
        selection: {
            if ((!b.isEnabled() || ComponentUtil.isLegacy(b)) && !inToolbar) {
                bgKey = isSelected ? 
                        disabledSelectedKey : disabledKey;
                if (!countEnabled) {
                    break selection;
                }
            }

            if (pressedAndArmed && !isSelected) {
                bgKey = pressedKey;
                if (!countEnabled) {
                    break selection;
                }
            }

            if (isSelected) {
                if (pressedAndArmed) {
                    bgKey = pressedSelectedKey;
                    if (countEnabled) {
                        bgKey = model.isRollover() ? strings[26] : selectedKey;
                    }
                } else {
                    bgKey = model.isRollover() ? strings[26] : selectedKey;
                }
            }
        }

        // the focus owner overrides any state chosen above
        if (b.isFocusOwner()) {
            // A focused enabled button reads as selected even when it is not, and a focused
            // disabled one as disabled-selected, whatever its pressed state; with rollover the
            // enabled case gives strings[25].
            bgKey = b.isEnabled() ? 
                    (model.isRollover() ? strings[25] : selectedKey) : disabledSelectedKey;
        }

        return bgKey;
    }

    /**
     * Both flags are required, so a press dragged off the button, which leaves it pressed but no
     * longer armed, does not show the pressed key.
     */
    protected boolean isPressedAndArmed(AbstractButton b) {
        ButtonModel m = b.getModel();
        return m.isPressed() && m.isArmed();
    }

    /**
     * Flags strings[27] and strings[28] give a rounded rectangle at (2,1) that is 3 smaller in
     * each dimension; the two differ only in the last argument. strings[29] spans the bounds less
     * one, with height minus 4 as the fifth argument. A 100 by 30 button thus gets 97 by 27, or 99
     * by 29 with 26. Flags are checked in that order, so the first one set wins.
     */
    protected Shape getButtonShape(JComponent c) {
        if (ClientProperties.hasFlag(c, strings[27])) {
            return GraphicsUtil.createRoundRect(c, 2, 1, c.getWidth() - 3, c.getHeight() - 3, 14, 5);
        } else if (ClientProperties.hasFlag(c, strings[28])) {
            return GraphicsUtil.createRoundRect(c, 2, 1, c.getWidth() - 3, c.getHeight() - 3, 14, 1);
        } else if (ClientProperties.hasFlag(c, strings[29])) {
            return GraphicsUtil.createRoundRect(c, 0, 0, c.getWidth() - 1, c.getHeight() - 1, c.getHeight() - 4, 7);
        }
        return GraphicsUtil.getDefaultShape(c);
    }
    
    /**
     * Every selection check in this delegate goes through here, so a subclass can change the rule
     * in one place.
     */
    protected boolean isSelectedButton(AbstractButton b) {
        return GraphicsUtil.isSelectedButton(b);
    }

    /**
     * Keeps the root pane's default button in step with a button property and with the button
     * moving between containers. One instance is shared by all buttons of the delegate, so it
     * reads everything from the event source.
     */
    protected static class DefaultButtonListener implements PropertyChangeListener, HierarchyListener {

        /**
         * Property and client property names for this listener, decoded once when the class is
         * initialized.
         */
        private static final String[] strings;
        static {
            String[] encoded = {
                "", "", "", "", "", ""
            };
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index]);
            }
            strings = decoded;
        }

        // Reverses the XOR encoding of the string table entries.
        private static String decode(String encoded) {
            // Each character is XORed with one of five masks chosen by its index modulo 5, so
            // applying the same masks again restores the input; the result is interned.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 16;
                    break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < length);
            return new String(chars).intern();
        }

        /**
         * Acts only on property strings[4]. When it turns TRUE, the button clears strings[5] on
         * the previous default recorded in the root pane and then becomes the default, unless
         * another default holds focus; in that case it is parked in root pane property strings[3].
         * When the property turns false, the root pane default is cleared only if it is this
         * button. With counting enabled, both halves can run in sequence.
         */
        public void propertyChange(PropertyChangeEvent e) {
            final boolean countEnabled = BaseBorder.countingEnabled;
            JComponent c = (JComponent) e.getSource();
            if (strings[4].equals(e.getPropertyName())) {
                boolean isDefault = Boolean.TRUE.equals(e.getNewValue());
                JRootPane rp = SwingUtilities.getRootPane(c);
                if (isDefault) {
                    if (rp != null) {
                        JComponent oldDefault = (JComponent) rp.getClientProperty(strings[2]);
                        if (oldDefault != null && oldDefault != c) {
                            oldDefault.putClientProperty(strings[5], null);
                        } 
                        // An existing default that holds focus is not replaced; the new button is
                        // only recorded.
                        if (rp.getDefaultButton() == null || 
                                rp.getDefaultButton() == c ||
                                !rp.getDefaultButton().isFocusOwner()) {
                            rp.setDefaultButton((JButton)c);
                        } else {
                            rp.putClientProperty(strings[3], c);
                            if (countEnabled) {
                                rp.setDefaultButton((JButton)c);
                            }
                        }
                    }

                    // hasListener prevents duplicate registration, since the property can turn
                    // TRUE many times for the same button; a listener already present ends the
                    // method.
                    if (!ComponentUtil.hasListener(c, HierarchyListener.class, this)) {
                        c.addHierarchyListener(this);
                    } else {
                        return;
                    }
                    if (!countEnabled) {
                        return;
                    }
                }

                if (rp != null) {
                    // Another button's default role is left alone, so a button losing the property
                    // only clears itself.
                    if (rp.getDefaultButton() == c) {
                        rp.setDefaultButton(null);
                    } else {
                        return;
                    }
                    if (!countEnabled) {
                        return;    
                    }
                }
                if (!ComponentUtil.hasListener(c, HierarchyListener.class, this)) {
                    c.addHierarchyListener(this);
                }
            }
        }

        /**
         * Reacts only to parent changes, since a moved button may land in a different root pane. A
         * button flagged by strings[0] takes over that pane's default after clearing strings[1] on
         * the previous default; otherwise it drops the role if it held it. The cast requires the
         * event's component to be a JButton.
         */
        public void hierarchyChanged(HierarchyEvent e) {
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                JButton c = (JButton) e.getComponent();
                JRootPane rp = SwingUtilities.getRootPane(c);
                if (rp != null) {
                    if (ClientProperties.hasFlag(c, strings[0])) {
                        JButton oldDefault = rp.getDefaultButton();
                        if (oldDefault != null && oldDefault != c) {
                            oldDefault.putClientProperty(strings[1], null);
                        }
                        rp.setDefaultButton(c);
                        if (!BaseBorder.countingEnabled) {
                            return;
                        }
                    }
                    if (rp.getDefaultButton() == c) {
                        rp.setDefaultButton(null);
                    } 
                }
            }
        }
    }

    /**
     * When property strings[1] changes on a button flagged with strings[0], the margin is
     * rewritten to top 0 and bottom 1 while left and right are kept, then the button is
     * revalidated and repainted so the new size shows at once. For example, a margin of (2, 14, 2,
     * 14) becomes (0, 14, 1, 14).
     */
    protected static class MarginPropertyListener implements PropertyChangeListener {

        private static final String[] strings;
        static {
            String[] encoded = {
                "", ""
            };
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index]);
            }
            strings = decoded;
        }

        // Reverses the XOR encoding of the string table entries.
        private static String decode(String encoded) {
            // The same scheme as the other tables, with its own five masks; a character's mask
            // depends only on its index.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 84;
                    break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < length);
            return new String(chars).intern();
        }

        public void propertyChange(PropertyChangeEvent evt) {
            AbstractButton button = (AbstractButton) evt.getSource();
            if (strings[1].equals(evt.getPropertyName())) {                
                if (ClientProperties.hasFlag(button, strings[0])) {
                    // The margin is read after the change, so the left and right values kept are
                    // the ones just set.
                    Insets margin = button.getMargin();
                    button.setMargin(new Insets(0, margin.left, 1, margin.right));
                    button.revalidate();
                    button.repaint();
                }
            }
        }
    }

    /**
     * Property names, client property names and UIManager keys for the delegate, looked up by
     * index.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        // Must follow the assignment above: constructing the instance runs the key field
        // initializers, which index strings and would fail on a null table.
        instance = new CustomButtonUI();
    }

    // Reverses the XOR encoding of the string table entries.
    private static String decode(String encoded) {
        // Works in place on a copy of the characters; the mask cycle restarts every five
        // characters, and the decoded text is interned.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 27;
                break;
            case 1:
                mask = 94;
                break;
            case 2:
                mask = 66;
                break;
            case 3:
                mask = 100;
                break;
            default:
                mask = 35;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }
}
