/*
 * Paints and drives Swing buttons for a Metal-based look and feel, choosing a background through a
 * state key that it resolves from the button model and client properties. update picks one
 * background case, has BackgroundPainter fill the matching shape, and then calls paint, which in
 * turn uses the overridden paintIcon, paintButtonPressed and paintText. createUI hands out one
 * shared instance, so all per-button state lives on the button, and the two lazily created
 * property listeners are shared by every button using that instance. DefaultButtonListener keeps a
 * root pane's default button in step with a button property and with parent changes, and
 * MarginChangeListener rewrites margins. The property names come from string tables filled by
 * static initializers, which must finish before INSTANCE is built.
 */
package com.jalsalor.laf;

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

import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Shared MetalButtonUI subclass; it holds no per-button fields, only the state key names and two
 * listener objects reused across every button it is installed on.
 */
public class RolloverButtonUI extends MetalButtonUI
{
    /**
     * Filled once by the static initializer; every lookup below uses a fixed position in this
     * table.
     */
    private static final String[] strings;
    /**
     * Built as the last step of the static initializer, after strings is assigned.
     */
    private static final RolloverButtonUI INSTANCE;
    /**
     * Instance field initializers read strings, so they run inside the constructor and need the
     * table already in place; subclasses can reassign these protected keys to point the
     * backgrounds at other look-and-feel entries.
     */
    protected String normalKey = RolloverButtonUI.strings[5];
    protected String pressedKey = RolloverButtonUI.strings[9];
    protected String rolloverKey = RolloverButtonUI.strings[4];
    protected String selectedKey = RolloverButtonUI.strings[10];
    protected String focusedRolloverKey = RolloverButtonUI.strings[3];
    protected String disabledKey = RolloverButtonUI.strings[8];
    protected String selectedPressedKey = RolloverButtonUI.strings[7];
    protected String disabledSelectedKey = RolloverButtonUI.strings[6];
    /**
     * Created lazily in installListeners and then reused, so with the shared INSTANCE one listener
     * object serves all installed buttons.
     */
    protected DefaultButtonListener defaultButtonListener;
    protected MarginChangeListener marginListener;
    
    /**
     * Boolean.TRUE.equals treats a missing or non-Boolean client property as false, so only an
     * explicit TRUE routes the button to ToolBarButtonUI; every other button gets the shared
     * INSTANCE.
     */
    public static ComponentUI createUI(final JComponent c) {
        if (Boolean.TRUE.equals(c.getClientProperty(RolloverButtonUI.strings[17]))) {
            return ToolBarButtonUI.createUI(c);
        }
        return RolloverButtonUI.INSTANCE;
    }
    
    @Override
    public void installDefaults(final AbstractButton b) {
        // The Metal defaults go in first so the calls below can build on or replace them.
        super.installDefaults(b);
        
        GraphicsUtil.installButton(b);
        
        // LookAndFeel.installProperty only sets the value if the client has not already set that
        // property explicitly.
        LookAndFeel.installProperty(b, RolloverButtonUI.strings[20], 7);
        
        // Rollover must be enabled for model.isRollover() to turn true, and update and paint both
        // branch on it.
        b.setRolloverEnabled(true);
        // Non-opaque makes update skip its full-rectangle fill, so only the shaped background is
        // drawn and the parent shows around it.
        b.setOpaque(false);
        
        // Only an explicit TRUE property switches to the prefixed border and colors, and such
        // buttons stop taking focus; installBorder and installColors leave client-set,
        // non-UIResource values alone.
        if (Boolean.TRUE.equals(b.getClientProperty(RolloverButtonUI.strings[19]))) {
            LookAndFeel.installBorder(b, this.getPropertyPrefix() + RolloverButtonUI.strings[18]);
            LookAndFeel.installColors(b, RolloverButtonUI.strings[22], this.getPropertyPrefix() + RolloverButtonUI.strings[21]);
            b.setFocusable(false);
        }
        // Runs after all of the settings above.
        GraphicsUtil.installDefaults(b, this.getPropertyPrefix());
    }
    
    /**
     * Does not call super; it registers BasicButtonListener's parts itself so that a read-only
     * button can be kept from getting mouse and focus input.
     */
    @Override
    protected void installListeners(final AbstractButton b) {
        final BasicButtonListener listener = this.createButtonListener(b);
        if (listener != null) {
            // Mouse, motion and focus listeners are skipped only when the button is read-only and
            // isTextEnabled is true; with this class's isTextEnabled that reduces to skipping them
            // for read-only buttons.
            if (!ComponentUtil.isReadOnly(b) || !this.isTextEnabled(b)) {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }
            // Property and change listeners are always added, so a read-only button still repaints
            // when its model or properties change.
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        if (this.defaultButtonListener == null) {
            this.defaultButtonListener = this.createDefaultButtonListener();
        }
        // Registered under one property name, so only changes to that property reach the listener.
        b.addPropertyChangeListener(RolloverButtonUI.strings[26], this.defaultButtonListener);
        if (this.marginListener == null) {
            this.marginListener = this.createMarginListener();
        }
        b.addPropertyChangeListener(RolloverButtonUI.strings[25], this.marginListener);
        
        // Paired with unregister in uninstallListeners.
        ButtonRegistry.getInstance().register(b);
    }
    
    @Override
    protected void installKeyboardActions(final AbstractButton b) {
        // A read-only button gets none of Basic's key bindings, so the keyboard cannot press it
        // either.
        if (!ComponentUtil.isReadOnly(b)) {
            super.installKeyboardActions(b);
        }
    }
    
    @Override
    protected void uninstallListeners(final AbstractButton b) {
        // Super removes the Basic listeners first, then the two named property listeners go;
        // removal by name only detaches a listener that was added under that same name.
        super.uninstallListeners(b);
        b.removePropertyChangeListener(RolloverButtonUI.strings[15], this.defaultButtonListener);
        b.removePropertyChangeListener(RolloverButtonUI.strings[14], this.marginListener);
        
        ButtonRegistry.getInstance().unregister(b);
    }
    
    /**
     * Factory hooks so subclasses can supply their own listener types; each is called at most once
     * per UI instance.
     */
    protected DefaultButtonListener createDefaultButtonListener() {
        return new DefaultButtonListener();
    }
    
    protected MarginChangeListener createMarginListener() {
        return new MarginChangeListener();
    }
    
    @Override
    public void paint(final Graphics g, final JComponent c) {
        // Super paints icon, text and the pressed state through the overrides below, so the
        // rollover overlay is drawn over them.
        super.paint(g, c);
        final AbstractButton b = (AbstractButton)c;
        final ButtonModel model = b.getModel();
        // The overlay is drawn only while hovering without pressing, and only when the client
        // property is absent (null); paintRollover does nothing here, so any visible overlay comes
        // from a subclass.
        if (model.isRollover() && !model.isPressed() && null == b.getClientProperty(RolloverButtonUI.strings[16])) {
            this.paintRollover(b, g);
        }
    }
    
    @Override
    protected void paintIcon(final Graphics g, final JComponent c, final Rectangle iconRect) {
        final AbstractButton button = (AbstractButton)c;
        final Icon icon = button.getIcon();
        // The icon from ImageUtils.grayIcon replaces the normal one only when isIconFocusPainted
        // holds and DoubleUtil's auto-create flag is on; otherwise Metal paints the icon in the
        // usual way.
        if (this.isIconFocusPainted(button, icon) && DoubleUtil.isFocusedIconAutoCreated()) {
            ImageUtils.grayIcon(c, icon).paintIcon(button, g, iconRect.x, iconRect.y);
            return;
        }
        super.paintIcon(g, button, iconRect);
    }
    
    /**
     * False for a button with no icon; otherwise true when the button owns focus with focus
     * painting on, or when GraphicsUtil reports it as selected.
     */
    protected boolean isIconFocusPainted(final AbstractButton b, final Icon icon) {
        return icon != null && ((b.isFocusOwner() && b.isFocusPainted()) || this.isSelected(b));
    }
    
    @Override
    public Dimension getPreferredSize(final JComponent c) {
        final AbstractButton b = (AbstractButton)c;
        // Sizing is done entirely by GraphicsUtil, which is given the button's icon-text gap;
        // super's size is not consulted.
        return GraphicsUtil.getPreferredSize(b, b.getIconTextGap());
    }
    
    @Override
    public Dimension getMaximumSize(final JComponent c) {
        // Starts from Metal's maximum and can only raise its height, never lower it.
        final Dimension d = super.getMaximumSize(c);
        final AbstractButton b = (AbstractButton)c;
        // Applies to buttons that have the property set or sit directly in a JToolBar, and only
        // while the border is a UIResource, meaning the look and feel owns it.
        if ((PropertyUtil.isPropertySet(c, RolloverButtonUI.strings[0]) || c.getParent() instanceof JToolBar) && b.getBorder() instanceof UIResource) {
            final Insets margin = b.getInsets();
            // getInsets includes border and margin; for example top 3 and bottom 3 give a floor of
            // 16+3+3 = 22, so a super height of 20 is raised to 22.
            final int height = 16 + margin.top + margin.bottom;
            if (d.height < height) {
                d.height = height;
            }
        }
        return d;
    }
    
    /**
     * Called from paint after the content is drawn; empty here, so subclasses override it to draw
     * a hover effect.
     */
    protected void paintRollover(final AbstractButton b, final Graphics g) {
    }
    
    /**
     * Left empty so Metal's focus rectangle is never drawn; focus is shown instead by the focused
     * state keys in update and getStateKey and by the focus-painted icon.
     */
    @Override
    protected void paintFocus(final Graphics g, final AbstractButton b, final Rectangle viewRect, final Rectangle textRect, final Rectangle iconRect) {
    }
    
    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton b) {
        // With the content area filled, the pressed background is drawn in the same shape update
        // uses; a selected button gets the selected-pressed key.
        if (b.isContentAreaFilled()) {
            String stateKey = this.pressedKey;
            if (this.isSelected(b)) {
                stateKey = this.selectedPressedKey;
            }
            BackgroundPainter.paintBackground(b, g, stateKey, this.getButtonShape((JComponent)b));
            if (CustomMetalLookAndFeel.abortRequested) {
                super.paintButtonPressed(g, b);
            }
        }
        else {
            super.paintButtonPressed(g, b);
        }
        // BasicButtonUI.paint clears the shift before calling this method and paints the text
        // afterwards, so setting it here offsets the text of a pressed button.
        this.setTextShiftOffset();
    }
    
    @Override
    protected void paintText(final Graphics g, final JComponent c, final Rectangle textRect, final String text) {
        // The flag is read once so every branch below sees the same value.
        final boolean bool = CustomMetalLookAndFeel.abortRequested;
        final AbstractButton b = (AbstractButton)c;
        final ButtonModel model = b.getModel();
        final FontMetrics fm = g.getFontMetrics();
        final int mnemIndex = b.getDisplayedMnemonicIndex();
        Color foreground = b.getForeground();
        Color shadowColor = Palette.getShadowColor();
        int shadowDirection = 1;
        final boolean isSelected = this.isSelected(b);
        // A button with this property set is drawn through the disabled-text path below even when
        // it is enabled.
        final boolean isTextLabel = PropertyUtil.isPropertySet(b, RolloverButtonUI.strings[28]);
        // Selected text turns white unless the client set its own foreground, takes its shadow
        // color from UIManager, and flips the shadow direction from 1 to -1.
        if (isSelected) {
            foreground = ((b.getForeground() instanceof UIResource) ? CustomMetalLookAndFeel.getWhite() : b.getForeground());
            shadowColor = UIManager.getColor(RolloverButtonUI.strings[27]);
            shadowDirection = -1;
        }
        if (model.isEnabled() && !isTextLabel) {
            g.setColor(b.getForeground());
            // Baseline is textRect.y plus the font ascent plus the shift; for example y 4, ascent
            // 12 and shift 1 give 17, with x moved by the same shift so pressed text moves
            // diagonally.
            GraphicsUtil.drawString(g, text, mnemIndex, textRect.x + this.getTextShiftOffset(), textRect.y + fm.getAscent() + this.getTextShiftOffset(), foreground, shadowColor, shadowDirection);
            // When the flag is false, enabled text stops here; otherwise the disabled pass below
            // draws over it.
            if (!bool) {
                return;
            }
        }
        Color disabledForeground;
        if (isSelected) {
            // Selected disabled text uses its own UIManager color; unselected text uses Metal's
            // disabled text color.
            disabledForeground = UIManager.getColor(RolloverButtonUI.strings[29]);
            if (bool) {
                disabledForeground = this.getDisabledTextColor();
            }
        }
        else {
            disabledForeground = this.getDisabledTextColor();
        }
        // Passes -1 as the mnemonic index and a null shadow, so disabled text is drawn with no
        // mnemonic underline and no shadow.
        GraphicsUtil.drawString(g, text, -1, textRect.x + this.getTextShiftOffset(), textRect.y + fm.getAscent() + this.getTextShiftOffset(), disabledForeground, null, shadowDirection);
    }
    
    /**
     * Always true here; installListeners uses it to decide whether a read-only button keeps its
     * mouse and focus listeners, so a subclass returning false keeps them.
     */
    protected boolean isTextEnabled(final AbstractButton c) {
        return true;
    }
    
    @Override
    protected BasicButtonListener createButtonListener(final AbstractButton b) {
        // installListeners adds this listener's mouse, focus, property and change parts itself,
        // since it does not call super.
        return new ButtonStateListener(b, this.getPropertyPrefix());
    }
    
    @Override
    public void update(final Graphics g, final JComponent c) {
        final boolean bool = CustomMetalLookAndFeel.abortRequested;
        // Opaque buttons are filled first: a UIResource background lets the parent's background
        // show through, while a client-set color fills the whole rectangle.
        if (c.isOpaque()) {
            if (c.getBackground() instanceof UIResource) {
                BackgroundPainter.paintParentBackground(c, g);
                if (bool) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        // Hints are applied before any shape fill so the shaped backgrounds and text come out with
        // them set.
        CustomMetalLookAndFeel.applyRenderingHints(g);
        final AbstractButton b = (AbstractButton)c;
        final ButtonModel model = b.getModel();
        final Color backgroundColor = b.getBackground();
        // Rollover style is the client property set to TRUE or a JToolBar parent; such buttons are
        // meant to show a background mainly while hovered.
        final boolean makeItRollover = Boolean.TRUE.equals(b.getClientProperty(RolloverButtonUI.strings[23])) || b.getParent() instanceof JToolBar;
        // The rollover-style hover case uses the default shape, not getButtonShape, and picks the
        // focused rollover key when the button owns focus.
        if (makeItRollover && model.isRollover()) {
            if (b.isContentAreaFilled()) {
                BackgroundPainter.paintBackground(c, g, b.isFocusOwner() ? this.focusedRolloverKey : this.rolloverKey, GraphicsUtil.getDefaultShape(c));
            }
            this.paint(g, c);
            return;
        }
        // Resolved once and reused by the disabled and state-key cases below.
        final Shape shapePath = this.getButtonShape(c);
        // Only non-rollover-style buttons that are disabled or read-only, and for which
        // GraphicsUtil reports a disabled background, get this flat fill.
        if (!makeItRollover && (!b.isEnabled() || ComponentUtil.isReadOnly(b)) && GraphicsUtil.hasDisabledBackground((JComponent)b)) {
            BackgroundPainter.paintParentBackground(c, g);
            // The shape is filled over the parent background with a UIManager color, then paint
            // draws the content on top.
            g.setColor(UIManager.getColor(RolloverButtonUI.strings[24]));
            ((Graphics2D)g).fill(shapePath);
            this.paint(g, c);
            return;
        }
        // Hovering over an unselected filled button: a UIResource background uses the rollover
        // key, while a client-set color is replaced by a white rectangle during hover.
        if (model.isRollover() && !this.isSelected(b) && b.isContentAreaFilled()) {
            final Color temp = g.getColor();
            if (backgroundColor instanceof UIResource) {
                BackgroundPainter.paintBackground(c, g, this.rolloverKey, shapePath);
                if (bool) {
                    g.setColor(CustomMetalLookAndFeel.getWhite());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else {
                g.setColor(CustomMetalLookAndFeel.getWhite());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
            this.paint(g, c);
            // Restores the graphics color that paint may have changed, so later painting on this
            // Graphics starts from the caller's color.
            g.setColor(temp);
            if (!bool) {
                return;
            }
        }
        // For look-and-feel backgrounds, getStateKey picks the key; in rollover style the normal
        // key draws nothing, which leaves an idle toolbar button flat.
        if (backgroundColor instanceof UIResource) {
            final Color temp = g.getColor();
            final String stateKey = this.getStateKey(b, makeItRollover);
            if (!makeItRollover || !stateKey.equals(this.normalKey)) {
                if (b.isContentAreaFilled()) {
                    BackgroundPainter.paintBackground(c, g, stateKey, shapePath);
                }
            }
            this.paint(g, c);
            g.setColor(temp);
            if (!bool) {
                return;
            }
        }
        // Reached when the background is a client color and no case above returned, leaving the
        // fill and paint to MetalButtonUI.update.
        super.update(g, b);
    }
    
    /**
     * Resolves a background key by precedence: disabled or read-only first (only outside rollover
     * style), then pressed, then selected, with normalKey as the default; when the flag is false
     * each match leaves the block through break resolve.
     */
    private String getStateKey(final AbstractButton b, final boolean makeItRollover) {
        final boolean bool = CustomMetalLookAndFeel.abortRequested;
        final ButtonModel model = b.getModel();
        String stateKey = this.normalKey;
        // Computed once up front, so each test in the block below sees the same model snapshot.
        final boolean pressedArmed = this.isPressedArmed(b);
        final boolean selected = this.isSelected(b);
        resolve: {
            if ((!b.isEnabled() || ComponentUtil.isReadOnly(b)) && !makeItRollover) {
                // For example a disabled, selected, non-rollover-style button gets
                // disabledSelectedKey and the pressed and selected tests are skipped.
                stateKey = (selected ? this.disabledSelectedKey : this.disabledKey);
                if (!bool) {
                    break resolve;
                }
            }
            // An unselected button that is pressed while the mouse stays over it gets pressedKey.
            if (pressedArmed && !selected) {
                stateKey = this.pressedKey;
                if (!bool) {
                    break resolve;
                }
            }
            if (selected) {
                if (pressedArmed) {
                    stateKey = this.selectedPressedKey;
                    if (bool) {
                        stateKey = (model.isRollover() ? RolloverButtonUI.strings[1] : this.selectedKey);
                    }
                }
                else {
                    // A selected, not pressed button uses a separate key while hovered and
                    // selectedKey otherwise.
                    stateKey = (model.isRollover() ? RolloverButtonUI.strings[1] : this.selectedKey);
                }
            }
        }
        // the focus state overrides any of the states above
        if (b.isFocusOwner()) {
            // For example an enabled, unselected button that owns focus and is not hovered ends
            // with selectedKey, so focus reuses the selected background; a disabled one gets
            // disabledSelectedKey.
            stateKey = (b.isEnabled() ? (model.isRollover() ? RolloverButtonUI.strings[2] : this.selectedKey) : this.disabledSelectedKey);
        }
        return stateKey;
    }
    
    protected boolean isPressedArmed(final AbstractButton b) {
        final ButtonModel model = b.getModel();
        // Armed drops while the pressed mouse is dragged off the button, so the pressed background
        // goes away until the mouse comes back.
        return model.isPressed() && model.isArmed();
    }
    
    /**
     * The three client properties are checked in order and the first one set wins; the last two
     * createShape arguments are passed through unchanged to GraphicsUtil.
     */
    protected Shape getButtonShape(final JComponent c) {
        Shape p;
        if (PropertyUtil.isPropertySet(c, RolloverButtonUI.strings[11])) {
            // For example a 100x30 button gets a shape at (2,1) with size 97x27.
            p = GraphicsUtil.createShape(c, 2, 1, c.getWidth() - 3, c.getHeight() - 3, 14, 5);
        }
        else if (PropertyUtil.isPropertySet(c, RolloverButtonUI.strings[13])) {
            p = GraphicsUtil.createShape(c, 2, 1, c.getWidth() - 3, c.getHeight() - 3, 14, 1);
        }
        else if (PropertyUtil.isPropertySet(c, RolloverButtonUI.strings[12])) {
            // Uses the full bounds less one pixel and a value taken from the height, so a
            // 30-pixel-high button passes 26.
            p = GraphicsUtil.createShape(c, 0, 0, c.getWidth() - 1, c.getHeight() - 1, c.getHeight() - 4, 7);
        }
        else {
            // With none of the properties set, the shape matches the one used in update's
            // rollover-style case.
            p = GraphicsUtil.getDefaultShape(c);
        }
        return p;
    }
    
    protected boolean isSelected(final AbstractButton b) {
        // Every selected test in this class goes through here, so a subclass override changes
        // painting, icon focus and state keys all together.
        return GraphicsUtil.isSelected(b);
    }
    
    static {
        // decodes the string table
        final String[] decoded = new String[30];
        // Entries are built one at a time; index names the slot for the entry now being built, and
        // next tells the switch below which slot follows.
        int index = 0;
        String text = "";
        int next = -1;
    outer:
        while (true) {
            final int current = next;
            final char[] chars = text.toCharArray();
            int pos = 0;
            final int length = chars.length;
            int state = ((length <= 1) ? 0 : 1);
            while (true) {
                if (state == 0) {
                    int charIndex = pos;
                    while (true) {
                        final char ch = chars[charIndex];
                        int key = 0;
                        switch (pos % 5) {
                            case 0: {
                                key = 34;
                                break;
                            }
                            case 1: {
                                key = 117;
                                break;
                            }
                            case 2: {
                                key = 86;
                                break;
                            }
                            case 3: {
                                key = 59;
                                break;
                            }
                            default: {
                                key = 65;
                                break;
                            }
                        }
                        // Each character is XORed with a key that repeats every five positions.
                        chars[charIndex] = (char)(ch ^ key);
                        ++pos;
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    state = 1;
                }
                else {
                    if (length <= pos) {
                        // Interning makes each table entry the canonical String instance for its
                        // text.
                        text = new String(chars).intern();
                        // Each case stores the finished entry and moves index and next on by one,
                        // so entries fill slots 0 through 29 in order.
                        switch (current) {
                            default: {
                                decoded[index] = text;
                                next = 0;
                                text = "";
                                index = 1;
                                continue outer;
                            }
                            case 0: {
                                decoded[index] = text;
                                next = 1;
                                text = "";
                                index = 2;
                                continue outer;
                            }
                            case 1: {
                                decoded[index] = text;
                                next = 2;
                                text = "";
                                index = 3;
                                continue outer;
                            }
                            case 2: {
                                decoded[index] = text;
                                next = 3;
                                text = "";
                                index = 4;
                                continue outer;
                            }
                            case 3: {
                                decoded[index] = text;
                                next = 4;
                                text = "";
                                index = 5;
                                continue outer;
                            }
                            case 4: {
                                decoded[index] = text;
                                next = 5;
                                text = "";
                                index = 6;
                                continue outer;
                            }
                            case 5: {
                                decoded[index] = text;
                                next = 6;
                                text = "";
                                index = 7;
                                continue outer;
                            }
                            case 6: {
                                decoded[index] = text;
                                next = 7;
                                text = "";
                                index = 8;
                                continue outer;
                            }
                            case 7: {
                                decoded[index] = text;
                                next = 8;
                                text = "";
                                index = 9;
                                continue outer;
                            }
                            case 8: {
                                decoded[index] = text;
                                next = 9;
                                text = "";
                                index = 10;
                                continue outer;
                            }
                            case 9: {
                                decoded[index] = text;
                                next = 10;
                                text = "";
                                index = 11;
                                continue outer;
                            }
                            case 10: {
                                decoded[index] = text;
                                next = 11;
                                text = "";
                                index = 12;
                                continue outer;
                            }
                            case 11: {
                                decoded[index] = text;
                                next = 12;
                                text = "";
                                index = 13;
                                continue outer;
                            }
                            case 12: {
                                decoded[index] = text;
                                next = 13;
                                text = "";
                                index = 14;
                                continue outer;
                            }
                            case 13: {
                                decoded[index] = text;
                                next = 14;
                                text = "";
                                index = 15;
                                continue outer;
                            }
                            case 14: {
                                decoded[index] = text;
                                next = 15;
                                text = "";
                                index = 16;
                                continue outer;
                            }
                            case 15: {
                                decoded[index] = text;
                                next = 16;
                                text = "";
                                index = 17;
                                continue outer;
                            }
                            case 16: {
                                decoded[index] = text;
                                next = 17;
                                text = "";
                                index = 18;
                                continue outer;
                            }
                            case 17: {
                                decoded[index] = text;
                                next = 18;
                                text = "";
                                index = 19;
                                continue outer;
                            }
                            case 18: {
                                decoded[index] = text;
                                next = 19;
                                text = "";
                                index = 20;
                                continue outer;
                            }
                            case 19: {
                                decoded[index] = text;
                                next = 20;
                                text = "";
                                index = 21;
                                continue outer;
                            }
                            case 20: {
                                decoded[index] = text;
                                next = 21;
                                text = "";
                                index = 22;
                                continue outer;
                            }
                            case 21: {
                                decoded[index] = text;
                                next = 22;
                                text = "";
                                index = 23;
                                continue outer;
                            }
                            case 22: {
                                decoded[index] = text;
                                next = 23;
                                text = "";
                                index = 24;
                                continue outer;
                            }
                            case 23: {
                                decoded[index] = text;
                                next = 24;
                                text = "";
                                index = 25;
                                continue outer;
                            }
                            case 24: {
                                decoded[index] = text;
                                next = 25;
                                text = "";
                                index = 26;
                                continue outer;
                            }
                            case 25: {
                                decoded[index] = text;
                                next = 26;
                                text = "";
                                index = 27;
                                continue outer;
                            }
                            case 26: {
                                decoded[index] = text;
                                next = 27;
                                text = "";
                                index = 28;
                                continue outer;
                            }
                            case 27: {
                                decoded[index] = text;
                                next = 28;
                                text = "";
                                index = 29;
                                continue outer;
                            }
                            case 28: {
                                decoded[index] = text;
                                // strings must be assigned before the constructor runs, because
                                // the instance field initializers index into it; constructing
                                // first would throw a NullPointerException.
                                strings = decoded;
                                INSTANCE = new RolloverButtonUI();
                                break outer;
                            }
                        }
                    }
                    state = 0;
                }
            }
        }
    }
    
    /**
     * Reacts to one property change on buttons that carry a client property by zeroing the top
     * margin and setting the bottom to 1, while keeping the left and right values.
     */
    protected static class MarginChangeListener implements PropertyChangeListener
    {
        private static final String[] strings;
        
        @Override
        public void propertyChange(final PropertyChangeEvent e) {
            final AbstractButton src = (AbstractButton)e.getSource();
            // Both checks must pass: the changed property must match and the source button must
            // have the property set.
            if (MarginChangeListener.strings[1].equals(e.getPropertyName()) && PropertyUtil.isPropertySet(src, MarginChangeListener.strings[0])) {
                final Insets margin = src.getMargin();
                // A new Insets is built, so the button's own margin object is left as it was.
                src.setMargin(new Insets(0, margin.left, 1, margin.right));
                // Revalidation is needed because the margin changes the insets, and therefore the
                // preferred and maximum sizes computed above.
                src.revalidate();
                src.repaint();
            }
        }
        
        static {
            // decodes the string table
            final String[] decoded = new String[2];
            // Same construction as the outer table, with a two-slot array and its own
            // five-position key cycle.
            int index = 0;
            String text = "";
            int next = -1;
        outer:
            while (true) {
                final int current = next;
                final char[] chars = text.toCharArray();
                int pos = 0;
                final int length = chars.length;
                int state = ((length <= 1) ? 0 : 1);
                while (true) {
                    if (state == 0) {
                        int charIndex = pos;
                        while (true) {
                            final char ch = chars[charIndex];
                            int key = 0;
                            switch (pos % 5) {
                                case 0: {
                                    key = 48;
                                    break;
                                }
                                case 1: {
                                    key = 72;
                                    break;
                                }
                                case 2: {
                                    key = 61;
                                    break;
                                }
                                case 3: {
                                    key = 100;
                                    break;
                                }
                                default: {
                                    key = 45;
                                    break;
                                }
                            }
                            chars[charIndex] = (char)(ch ^ key);
                            ++pos;
                            if (length != 0) {
                                break;
                            }
                            charIndex = length;
                        }
                        state = 1;
                    }
                    else {
                        if (length <= pos) {
                            text = new String(chars).intern();
                            switch (current) {
                                default: {
                                    decoded[index] = text;
                                    next = 0;
                                    text = "";
                                    index = 1;
                                    continue outer;
                                }
                                case 0: {
                                    decoded[index] = text;
                                    // The table becomes visible only once both slots are filled.
                                    strings = decoded;
                                    break outer;
                                }
                            }
                        }
                        state = 0;
                    }
                }
            }
        }
    }
    
    /**
     * Keeps a root pane's default button in step with a property on the button; because the button
     * may have no root pane when the property changes, it also listens for parent changes and
     * settles the default button then.
     */
    protected static class DefaultButtonListener implements PropertyChangeListener, HierarchyListener
    {
        private static final String[] strings;
        
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // The flag is read once so every branch of this call sees the same value.
            final boolean bool = CustomMetalLookAndFeel.abortRequested;
            final JComponent comp = (JComponent)evt.getSource();
            if (DefaultButtonListener.strings[5].equals(evt.getPropertyName())) {
                // Anything but Boolean.TRUE, including null, counts as turning the property off.
                final boolean enabled = Boolean.TRUE.equals(evt.getNewValue());
                final JRootPane rp = SwingUtilities.getRootPane(comp);
                if (enabled) {
                    if (rp != null) {
                        // The component stored on the root pane under this key, if it is another
                        // component, has its client property cleared before comp takes over.
                        final JComponent clientProperty = (JComponent)rp.getClientProperty(DefaultButtonListener.strings[3]);
                        if (clientProperty != null && clientProperty != comp) {
                            clientProperty.putClientProperty(DefaultButtonListener.strings[4], null);
                        }
                        // When a different default button currently owns focus, comp is only
                        // recorded on the root pane, so the focused default keeps its role;
                        // otherwise comp becomes the default at once, which requires it to be a
                        // JButton.
                        if (rp.getDefaultButton() != null && rp.getDefaultButton() != comp && rp.getDefaultButton().isFocusOwner()) {
                            rp.putClientProperty(DefaultButtonListener.strings[2], comp);
                            if (bool) {
                                rp.setDefaultButton((JButton)comp);
                            }
                        }
                        else {
                            rp.setDefaultButton((JButton)comp);
                        }
                    }
                    // The listener object is shared, so this check prevents adding it twice to one
                    // component; if it is already there, nothing more is done.
                    if (ComponentUtil.containsListener(comp, HierarchyListener.class, this)) {
                        return;
                    }
                    comp.addHierarchyListener(this);
                    if (!bool) {
                        return;
                    }
                }
                // When the property is off and comp is the current default, the root pane's
                // default is cleared; a different default button is left alone.
                if (rp != null) {
                    if (rp.getDefaultButton() != comp) {
                        return;
                    }
                    rp.setDefaultButton(null);
                    if (!bool) {
                        return;
                    }
                }
                // With no root pane yet, hierarchy listening lets hierarchyChanged settle the
                // default once the button is added to a window.
                if (!ComponentUtil.containsListener(comp, HierarchyListener.class, this)) {
                    comp.addHierarchyListener(this);
                }
            }
        }
        
        @Override
        public void hierarchyChanged(final HierarchyEvent e) {
            // 0x1 is HierarchyEvent.PARENT_CHANGED, so only parent changes are handled; other
            // hierarchy events are ignored.
            if ((e.getChangeFlags() & 0x1L) != 0x0L) {
                final JButton button = (JButton)e.getComponent();
                final JRootPane rootPane = SwingUtilities.getRootPane(button);
                // With no root pane, as after removal from a window, nothing changes.
                if (rootPane != null) {
                    // A button with the property set takes over as default, and a previous default
                    // that is another button has its client property cleared first.
                    if (PropertyUtil.isPropertySet(button, DefaultButtonListener.strings[0])) {
                        final JButton oldDefault = rootPane.getDefaultButton();
                        if (oldDefault != null && oldDefault != button) {
                            oldDefault.putClientProperty(DefaultButtonListener.strings[1], null);
                        }
                        rootPane.setDefaultButton(button);
                        if (!CustomMetalLookAndFeel.abortRequested) {
                            return;
                        }
                    }
                    // Without the property, the button gives up the default role only if it
                    // currently holds it.
                    if (rootPane.getDefaultButton() == button) {
                        rootPane.setDefaultButton(null);
                    }
                }
            }
        }
        
        static {
            // decodes the string table
            final String[] decoded = new String[6];
            // Same construction as the outer table, with six slots and its own key cycle.
            int index = 0;
            String text = "";
            int next = -1;
        outer:
            while (true) {
                final int current = next;
                final char[] chars = text.toCharArray();
                int pos = 0;
                final int length = chars.length;
                int state = ((length <= 1) ? 0 : 1);
                while (true) {
                    if (state == 0) {
                        int charIndex = pos;
                        while (true) {
                            final char ch = chars[charIndex];
                            int key = 0;
                            switch (pos % 5) {
                                case 0: {
                                    key = 35;
                                    break;
                                }
                                case 1: {
                                    key = 41;
                                    break;
                                }
                                case 2: {
                                    key = 72;
                                    break;
                                }
                                case 3: {
                                    key = 87;
                                    break;
                                }
                                default: {
                                    key = 61;
                                    break;
                                }
                            }
                            chars[charIndex] = (char)(ch ^ key);
                            ++pos;
                            if (length != 0) {
                                break;
                            }
                            charIndex = length;
                        }
                        state = 1;
                    }
                    else {
                        if (length <= pos) {
                            text = new String(chars).intern();
                            switch (current) {
                                default: {
                                    decoded[index] = text;
                                    next = 0;
                                    text = "";
                                    index = 1;
                                    continue outer;
                                }
                                case 0: {
                                    decoded[index] = text;
                                    next = 1;
                                    text = "";
                                    index = 2;
                                    continue outer;
                                }
                                case 1: {
                                    decoded[index] = text;
                                    next = 2;
                                    text = "";
                                    index = 3;
                                    continue outer;
                                }
                                case 2: {
                                    decoded[index] = text;
                                    next = 3;
                                    text = "";
                                    index = 4;
                                    continue outer;
                                }
                                case 3: {
                                    decoded[index] = text;
                                    next = 4;
                                    text = "";
                                    index = 5;
                                    continue outer;
                                }
                                case 4: {
                                    decoded[index] = text;
                                    // The table is assigned only after all six slots are filled,
                                    // so reading it earlier would see null.
                                    strings = decoded;
                                    break outer;
                                }
                            }
                        }
                        state = 0;
                    }
                }
            }
        }
    }
}
