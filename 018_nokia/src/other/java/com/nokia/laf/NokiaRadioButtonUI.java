/*
 * Paints and sizes radio buttons on top of the Metal radio-button delegate, with one shared
 * instance serving every button. Keys for UIManager lookups and client properties come from the
 * decoded strings table, most of them joined to getPropertyPrefix so a subclass can swap the key
 * set. update fills the background and calls paint. paint lays out icon and text with
 * SwingUtilities.layoutCompoundLabel and hands the two rectangles to paintIcon and paintLabelText,
 * which may add a focus ring. ThemeManager.mode is read at each step, and when it is 0 several
 * branches stop at their first match.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.BackgroundUtil;
import com.nokia.laf.util.ComboListenerRegistry;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.text.status.ComponentStatusBinder;
import com.nokia.widgets.util.ComponentUtils;

public class NokiaRadioButtonUI extends MetalRadioButtonUI
{
    private static final NokiaRadioButtonUI instance;
    /**
     * Holds the decoded keys, indexed 0 to 9. Each use site is tied to its key by index, so
     * reordering entries changes which property a method reads.
     */
    private static final String[] strings;

    public static ComponentUI createUI(JComponent c) {
        return NokiaRadioButtonUI.instance;
    }
    
    @Override
    public void installDefaults(final AbstractButton b) {
        // super runs first so that Metal's defaults are in place before rollover, configureButton,
        // the prefixed icon-text gap and the prefixed defaults override them.
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        LafPaintUtil.configureButton(b);
        // Reads an int under the prefix plus strings[7]. UIManager.getInt yields 0 when no Integer
        // is stored under that key, so the gap then becomes 0.
        b.setIconTextGap(UIManager.getInt(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[7]));
        LafPaintUtil.installPrefixDefaults(b, this.getPropertyPrefix());
        // Each install creates a new ComponentStatusBinder for the button and keeps it as a client
        // property under strings[6].
        b.putClientProperty(NokiaRadioButtonUI.strings[6], ComponentStatusBinder.create(b));
    }
    
    @Override
    protected void uninstallDefaults(final AbstractButton b) {
        super.uninstallDefaults(b);
        // Looks up a binder under strings[9] and detaches it only if one is found. The property
        // under strings[8] is then set to null.
        final ComponentStatusBinder componentStatusBinder = (ComponentStatusBinder)b.getClientProperty(NokiaRadioButtonUI.strings[9]);
        if (componentStatusBinder != null) {
            componentStatusBinder.detach((JComponent)b);
        }
        b.putClientProperty(NokiaRadioButtonUI.strings[8], null);
    }
    
    @Override
    public Dimension getPreferredSize(final JComponent c) {
        final AbstractButton button = (AbstractButton)c;
        final String text = button.getText();
        // Buttons with children or non-empty text use Metal's sizing. Only icon-only buttons get
        // the tighter size computed below.
        if (c.getComponentCount() > 0 || (text != null && text.length() > 0)) {
            return super.getPreferredSize(c);
        }
        Icon icon = button.getIcon();
        if (icon == null) {
            // With no button icon, the prefixed UIManager icon is chosen by orientation:
            // strings[3] for right-to-left and strings[2] otherwise. If that lookup also fails,
            // Metal sizing is used.
            icon = UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + (ComponentUtils.isRightToLeft((Component)button) ? NokiaRadioButtonUI.strings[3] : NokiaRadioButtonUI.strings[2]));
        }
        if (icon == null) {
            return super.getPreferredSize(c);
        }
        // The size is the icon plus insets on each axis, with no room for text or gap. A 16x16
        // icon with 2-pixel insets on all sides gives 20x20.
        final int n = icon.getIconWidth() + (button.getInsets().left + button.getInsets().right);
        final int n2 = icon.getIconHeight() + (button.getInsets().top + button.getInsets().bottom);
        return new Dimension(n, n2);
    }
    
    @Override
    public void update(final Graphics graphics, final JComponent component) {
        final int mode = ThemeManager.mode;
        if (component.isOpaque()) {
            // Inside a CellRendererPane, the inherited update fills the plain background color and
            // paints, bypassing the custom background.
            if (component.getParent() instanceof CellRendererPane) {
                super.update(graphics, component);
                return;
            }
            // A UIResource background is painted by BackgroundUtil. With mode 0 that is the final
            // background and paint follows at once; otherwise the checks below may paint over it.
            if (component.getBackground() instanceof UIResource) {
                BackgroundUtil.paintBackground(component, graphics);
                if (mode == 0) {
                    this.paint(graphics, component);
                    return;
                }
            }
            // A BackgroundPainter background paints itself twice, once by component and once with
            // an explicit size. With a mode other than 0, a flat fill in the same color then
            // covers that result.
            if (component.getBackground() instanceof BackgroundPainter) {
                final BackgroundPainter backgroundPainter = (BackgroundPainter)component.getBackground();
                backgroundPainter.paintBackground(graphics, component);
                backgroundPainter.paintBackground(graphics, component, component.getWidth(), component.getHeight());
                if (mode != 0) {
                    graphics.setColor(component.getBackground());
                    graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
                }
            }
            else {
                graphics.setColor(component.getBackground());
                graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
            }
        }
        this.paint(graphics, component);
    }
    
    @Override
    protected void installListeners(final AbstractButton abstractButton) {
        // Unlike the inherited method, mouse, motion and focus listeners are added only for
        // left-to-right buttons. Property and change listeners are added in both orientations.
        final BasicButtonListener buttonListener = this.createButtonListener(abstractButton);
        if (buttonListener != null) {
            if (!ComponentUtils.isRightToLeft(abstractButton)) {
                abstractButton.addMouseListener(buttonListener);
                abstractButton.addMouseMotionListener(buttonListener);
                abstractButton.addFocusListener(buttonListener);
            }
            abstractButton.addPropertyChangeListener(buttonListener);
            abstractButton.addChangeListener(buttonListener);
        }
        // Registration happens even when createButtonListener returns null, and uninstallListeners
        // drops it again.
        ComboListenerRegistry.getInstance().register(abstractButton);
    }
    
    @Override
    protected void uninstallListeners(final AbstractButton abstractButton) {
        super.uninstallListeners(abstractButton);
        ComboListenerRegistry.getInstance().unregister(abstractButton);
    }
    
    /**
     * Painting is synchronized on the shared delegate, so paint calls for different buttons on
     * this UI run one at a time.
     */
    @Override
    public synchronized void paint(final Graphics graphics, final JComponent component) {
        ThemeManager.applyRenderingHints(graphics);
        final AbstractButton button = (AbstractButton)component;
        // Setting this on every paint means a focus-painted value set by the application does not
        // last past the next paint.
        button.setFocusPainted(false);
        final Dimension size = component.getSize();
        // The default icon is chosen by orientation: strings[0] for right-to-left, strings[1]
        // otherwise. With a mode other than 0, strings[1] is used for both, and a button icon
        // overrides either.
        Icon icon = UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + (ComponentUtils.isRightToLeft((Component)button) ? NokiaRadioButtonUI.strings[0] : NokiaRadioButtonUI.strings[1]));
        if (ThemeManager.mode != 0) {
            icon = UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[1]);
        }
        final Icon icon2 = (button.getIcon() != null) ? button.getIcon() : icon;
        graphics.setFont(component.getFont());
        final FontMetrics fontMetrics = graphics.getFontMetrics();
        final Rectangle rectangle = new Rectangle(size);
        final Rectangle rectangle2 = new Rectangle();
        final Rectangle rectangle3 = new Rectangle();
        final Insets insets = component.getInsets();
        rectangle.x += insets.left;
        rectangle.y += insets.top;
        // Shrinks the rectangle to the area inside the insets; since x already equals insets.left,
        // width becomes size.width - left - right. For a 100x20 button with insets top 2, left 4,
        // bottom 2, right 4, this yields x 4, y 2, width 92, height 16.
        rectangle.width -= rectangle.x + insets.right;
        rectangle.height -= rectangle.y + insets.bottom;
        // Fills rectangle2 with the icon bounds and rectangle3 with the text bounds, and returns
        // the text, possibly clipped to fit. Both rectangles feed the painting calls below.
        final String layoutCompoundLabel = SwingUtilities.layoutCompoundLabel(component, fontMetrics, button.getText(), icon2, button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(), button.getHorizontalTextPosition(), rectangle, rectangle2, rectangle3, button.getIconTextGap());
        this.paintIcon(graphics, button, rectangle2);
        this.paintLabelText(graphics, button, layoutCompoundLabel, rectangle3, fontMetrics, rectangle2);
    }
    
    /**
     * Only a button's own icon goes through state selection. Without one, a prefixed UIManager
     * icon or Metal's default icon is painted at the rectangle origin.
     */
    @Override
    protected void paintIcon(final Graphics graphics, final AbstractButton abstractButton, final Rectangle rectangle) {
        final int mode = ThemeManager.mode;
        final ButtonModel model = abstractButton.getModel();
        Icon icon = abstractButton.getIcon();
        if (icon != null) {
            Label_0435: {
                // With mode 0 the first matching state wins, checked in order: disabled (selected
                // or not), then pressed and armed, then selected with or without rollover, then
                // rollover. With other modes a later check can replace an earlier pick.
                if (!model.isEnabled()) {
                    if (model.isSelected()) {
                        icon = abstractButton.getDisabledSelectedIcon();
                        if (mode == 0) {
                            break Label_0435;
                        }
                    }
                    icon = abstractButton.getDisabledIcon();
                    if (mode == 0) {
                        break Label_0435;
                    }
                }
                if (model.isPressed() && model.isArmed()) {
                    icon = abstractButton.getPressedIcon();
                    if (icon != null) {
                        break Label_0435;
                    }
                    icon = abstractButton.getSelectedIcon();
                    if (mode == 0) {
                        break Label_0435;
                    }
                }
                if (model.isSelected()) {
                    if (abstractButton.isRolloverEnabled() && model.isRollover()) {
                        icon = abstractButton.getRolloverSelectedIcon();
                        if (icon != null) {
                            break Label_0435;
                        }
                        icon = abstractButton.getSelectedIcon();
                        if (mode == 0) {
                            break Label_0435;
                        }
                    }
                    icon = abstractButton.getSelectedIcon();
                    if (mode == 0) {
                        break Label_0435;
                    }
                }
                if (abstractButton.isRolloverEnabled() && model.isRollover()) {
                    icon = abstractButton.getRolloverIcon();
                }
            }
            // A state icon left null, for example when no rollover icon is set, falls back to the
            // plain button icon.
            if (icon == null) {
                icon = abstractButton.getIcon();
            }
            icon.paintIcon(abstractButton, graphics, rectangle.x, rectangle.y);
            if (mode == 0) {
                return;
            }
        }
        // Right-to-left buttons without their own icon use the prefixed icon under strings[4].
        // With mode 0 the default icon is then not painted.
        if (ComponentUtils.isRightToLeft((Component)abstractButton)) {
            UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[4]).paintIcon(abstractButton, graphics, rectangle.x, rectangle.y);
            if (mode == 0) {
                return;
            }
        }
        this.getDefaultIcon().paintIcon(abstractButton, graphics, rectangle.x, rectangle.y);
    }
    
    protected void paintLabelText(Graphics graphics, final AbstractButton abstractButton, final String s, final Rectangle rectangle, final FontMetrics fontMetrics, final Rectangle rectangle2) {
        final int mode = ThemeManager.mode;
        // A null text from layoutCompoundLabel means nothing is drawn, including no focus ring.
        if (s == null) {
            return;
        }
        // A View stored under strings[5] renders the text itself inside the text rectangle. With
        // mode 0, the plain string drawing below is skipped.
        final View view = (View)abstractButton.getClientProperty(NokiaRadioButtonUI.strings[5]);
        if (view != null) {
            view.paint(graphics, rectangle);
            if (mode == 0) {
                return;
            }
        }
        // An index of -1 makes drawStringUnderlineCharAt draw no underline, so disabled buttons
        // show no mnemonic.
        final int displayedMnemonicIndex = abstractButton.isEnabled() ? abstractButton.getDisplayedMnemonicIndex() : -1;
        if (abstractButton.getModel().isEnabled()) {
            graphics.setColor(abstractButton.getForeground());
            // The text rectangle's y is its top edge, and adding the ascent gives the baseline.
            // For example, y 4 with ascent 11 draws at 15.
            BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, s, displayedMnemonicIndex, rectangle.x, rectangle.y + fontMetrics.getAscent());
            if (mode != 0) {
                graphics.setColor(this.getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, s, displayedMnemonicIndex, rectangle.x, rectangle.y + fontMetrics.getAscent());
            }
        }
        else {
            graphics.setColor(this.getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, s, displayedMnemonicIndex, rectangle.x, rectangle.y + fontMetrics.getAscent());
        }
        // The ring is drawn after the text, so it stays on top.
        if (abstractButton.hasFocus() && abstractButton.isFocusPainted()) {
            this.paintFocusRing(graphics, abstractButton, rectangle, rectangle2);
        }
    }
    
    /**
     * Outlines the text rectangle widened by 3 pixels on the left, 2 on the right and 1 at the
     * bottom, clipped to the button's own area: text at (20,4,50,12) gives (17,4,55,13). With an
     * empty text area, the icon rectangle grown by 1 pixel on each side is outlined instead. With
     * a mode other than 0, both are outlined.
     */
    private void paintFocusRing(final Graphics graphics, final AbstractButton abstractButton, final Rectangle rectangle, final Rectangle rectangle2) {
        final int mode = ThemeManager.mode;
        Label_0259: {
            if (rectangle.width > 0 && rectangle.height > 0) {
                final Rectangle rectangle3 = new Rectangle(rectangle.x - 3, rectangle.y, rectangle.width + 5, rectangle.height + 1);
                final Rectangle bounds = abstractButton.getBounds();
                // Bounds are in parent coordinates. Zeroing x and y puts them in the button's own
                // space, so the intersection clips to its area.
                bounds.y = 0;
                bounds.x = 0;
                final Rectangle intersection = rectangle3.intersection(bounds);
                LafPaintUtil.paintFocusRect(graphics, intersection.x, intersection.y, intersection.width, intersection.height);
                if (mode == 0) {
                    break Label_0259;
                }
            }
            LafPaintUtil.paintFocusRect(graphics, rectangle2.x - 1, rectangle2.y - 1, rectangle2.width + 2, rectangle2.height + 2);
        }
    }
    
    static {
        // The strings are stored XOR-encoded with a repeating five-value key.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                final int key;
                switch (i % 5) {
                    case 0: {
                        key = 5;
                        break;
                    }
                    case 1: {
                        key = 98;
                        break;
                    }
                    case 2: {
                        key = 1;
                        break;
                    }
                    case 3: {
                        key = 46;
                        break;
                    }
                    default: {
                        key = 51;
                        break;
                    }
                }
                charArray[i] = (char)(charArray[i] ^ key);
            }
            decoded[n] = new String(charArray).intern();
        }
        strings = decoded;
        // The instance is built only after strings is set, so createUI never hands out a delegate
        // whose key table is unset.
        instance = new NokiaRadioButtonUI();
    }
}
