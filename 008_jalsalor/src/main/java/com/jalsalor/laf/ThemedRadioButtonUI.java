/*
 * Provides the look-and-feel delegate for radio buttons: one shared instance installs defaults and
 * listeners on each button, reports its preferred size, and paints the background, icon, text and
 * focus ring. Defaults are read from UIManager under the prefix that getPropertyPrefix returns, so
 * a subclass that overrides the prefix reuses all painting with its own keys. Painting runs from
 * update, which fills the background, to paint, which lays out icon and text and passes the
 * resulting rectangles to paintIcon and paintText. A flag read from CustomMetalLookAndFeel changes
 * several of these steps. Each button is registered with ButtonRegistry while its listeners are
 * installed.
 */
package com.jalsalor.laf;

import java.awt.Color;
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

import com.jalsalor.laf.painters.TexturedBackground;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.ComponentUtil;

public class ThemedRadioButtonUI extends MetalRadioButtonUI {

    /**
     * Key suffixes, built once at class load, that are either appended to the property prefix for
     * UIManager lookups or used as client property names.
     */
    private final static String[] lookupKeys = obfCreator();

    private final static String[] obfCreator() {
        final String[] val = new String[10];
        val[9] = "".intern();
        val[8] = "".intern();
        val[7] = "".intern();
        val[6] = "".intern();
        val[5] = "".intern();
        val[4] = "".intern();
        val[3] = "".intern();
        val[2] = "".intern();
        val[1] = "".intern();
        val[0] = "".intern();
        return val;
    }

    /**
     * One instance serves every button, so per-button data lives in the button's client properties
     * and not in fields.
     */
    private final static ThemedRadioButtonUI sharedInstance = new ThemedRadioButtonUI();

    public static ComponentUI createUI(final JComponent c) {
        return sharedInstance;
    }

    /**
     * Runs the Metal defaults first, so the prefixed values applied below override them. Rollover
     * is forced on, which paintIcon needs to choose rollover icons.
     */
    public void installDefaults(final AbstractButton button) {
        super.installDefaults(button);
        button.setRolloverEnabled(true);
        GraphicsUtil.configureButton(button);

        button.setIconTextGap(UIManager.getInt(getPropertyPrefix() + lookupKeys[7]));
        GraphicsUtil.applyPrefixedDefaults(button, getPropertyPrefix());
        // A ValueHighlighter bound to this button is stored as a client property so that
        // uninstallDefaults can find it again.
        button.putClientProperty(lookupKeys[6], ValueHighlighter.create(button));
    }

    protected void uninstallDefaults(final AbstractButton button) {
        super.uninstallDefaults(button);
        // If a ValueHighlighter is found under this key, it is told the button is being removed
        // before the client property below is cleared.
        final ValueHighlighter componentBinding = (ValueHighlighter)button.getClientProperty(lookupKeys[4]);
        if (componentBinding != null) {
            final JComponent c = (JComponent)button;
            componentBinding.componentRemoved(c);
        }
        button.putClientProperty(lookupKeys[3], null);
    }

    /**
     * Text or child components use the Metal size. A bare button is sized to its icon plus insets:
     * for example, a 13x13 icon with insets of 2 on every side gives 17x17.
     */
    public Dimension getPreferredSize(final JComponent c) {
        Dimension size;
        Icon focusIcon;
        int width;
        int height;
        final AbstractButton button = (AbstractButton)c;
        final String text = button.getText();
        if (c.getComponentCount() > 0 || (text != null && text.length() > 0)) {
            return super.getPreferredSize(c);
        } else {
            focusIcon = button.getIcon();
            if (focusIcon == null) {
                // With no icon of its own, the button falls back to the theme icon for its style.
                // That matches the icon paint uses for layout, so the reported size fits what is
                // drawn.
                focusIcon = UIManager.getIcon(getPropertyPrefix()
                    + (ComponentUtil.isAlternateStyle(button) ? lookupKeys[8] : lookupKeys[9]));
            }

            if (focusIcon == null) {
                return super.getPreferredSize(c);
            } else {
                width = focusIcon.getIconWidth();
                height = focusIcon.getIconHeight();
                final Insets insets = button.getInsets();
                width = width + insets.left + insets.right;
                height = height + insets.top + insets.bottom;
                size = new Dimension(width, height);
                return size;
            }
        }
    }

    /**
     * Fills the background of an opaque button before painting it. A button that is not opaque
     * gets no background fill and goes straight to paint.
     */
    public void update(final Graphics g, final JComponent c) {
        final boolean b = CustomMetalLookAndFeel.abortRequested;

        if (c.isOpaque()) {
            final Component parent = c.getParent();
            // Inside a CellRendererPane, as when the button is used as a renderer, the standard
            // update fills and paints it, skipping the themed background.
            if (parent instanceof CellRendererPane) {
                super.update(g, c);
                return;
            }
            // A background that is still a UIResource comes from the theme, so BackgroundPainter
            // draws it. When the flag is false, painting ends here without the fills below.
            if (c.getBackground() instanceof UIResource) {
                BackgroundPainter.paintBackground(c, g);

                if (!b) {
                    paint(g, c);
                    return;
                }
            }

            final Color back = c.getBackground();

            // A TexturedBackground needs prepare called with the graphics and component before it
            // paints across the full component size.
            if (back instanceof TexturedBackground) {
                final TexturedBackground texture = (TexturedBackground)back;

                texture.prepare(g, c);
                texture.paint(g, c, c.getWidth(), c.getHeight());

                if (b) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        this.paint(g, c);
    }

    /**
     * Does not call the superclass version, so the listener from createButtonListener is wired up
     * here by hand.
     */
    protected void installListeners(final AbstractButton button) {
        final BasicButtonListener listener = createButtonListener(button);
        if (listener != null) {
            // buttons that take no user input get no mouse or focus listeners
            if (!ComponentUtil.isReadOnly(button)) {
                button.addMouseListener(listener);
                button.addMouseMotionListener(listener);
                button.addFocusListener(listener);
            }
            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }
        // Registration here is paired with the unregister in uninstallListeners, so a button is
        // tracked only while this UI is installed on it.
        ButtonRegistry.getInstance().register(button);
    }

    protected void uninstallListeners(final AbstractButton button) {
        super.uninstallListeners(button);
        ButtonRegistry.getInstance().unregister(button);
    }

    /**
     * The shared instance paints every button, so this lock means only one button at a time is
     * painted through it.
     */
    public synchronized void paint(final Graphics g, final JComponent c) {
        CustomMetalLookAndFeel.applyRenderingHints(g);
        final boolean b = CustomMetalLookAndFeel.abortRequested;

        final AbstractButton button = (AbstractButton)c;
        button.setFocusPainted(false);
        final Dimension d = c.getSize();

        g.setFont(c.getFont());
        final FontMetrics fm = g.getFontMetrics();

        final Rectangle viewR = new Rectangle(d);
        final Rectangle iconR = new Rectangle();
        final Rectangle textR = new Rectangle();

        final Insets i = c.getInsets();
        // The view rectangle starts at the origin with the component size and is shrunk by the
        // insets. For a 100x20 button with top 2, left 4, bottom 2 and right 4, this gives x=4,
        // y=2, width 100-(4+4)=92 and height 20-(2+2)=16.
        viewR.x += i.left;
        viewR.y += i.top;
        viewR.width -= viewR.x + i.right;
        viewR.height -= viewR.y + i.bottom;

        final Icon icon = button.getIcon();
        final Icon altIcon;

        // Picks the theme icon for the button's style. It is used for layout when the button has
        // no icon of its own.
        if (ComponentUtil.isAlternateStyle(button) && !b) {
            altIcon = UIManager.getIcon(getPropertyPrefix() + lookupKeys[2]);
        } else {
            altIcon = UIManager.getIcon(getPropertyPrefix() + lookupKeys[1]);
        }

        // Fills iconR and textR with the icon and text positions inside viewR. The returned string
        // may be shortened to fit, and that shortened text is what gets drawn.
        final String text =
            SwingUtilities.layoutCompoundLabel(c,
                                               fm,
                                               button.getText(),
                                               icon != null ? icon : altIcon,
                                               button.getVerticalAlignment(),
                                               button.getHorizontalAlignment(),
                                               button.getVerticalTextPosition(),
                                               button.getHorizontalTextPosition(),
                                               viewR,
                                               iconR,
                                               textR,
                                               button.getIconTextGap());

        // Paint the Icon
        paintIcon(g, button, iconR);

        // Paint the Text
        paintText(g, button, text, textR, fm, iconR);
    }

    /**
     * A button with its own icon gets the variant that matches its model state. A button without
     * one gets the alternate-style theme icon or the Metal default radio icon.
     */
    protected void paintIcon(final Graphics g, final AbstractButton b, final Rectangle iconRect) {
        final boolean b1 = CustomMetalLookAndFeel.abortRequested;
        final ButtonModel model = b.getModel();
        final Icon icon = b.getIcon();
        Icon tmpIcon = null;

        if (icon != null) {
            // States are checked in order: disabled, then pressed and armed, then selected (with
            // rollover), then rollover. When the flag is false, the first state that sets a
            // variant ends the search.
            chooseIcon: {
                if (!model.isEnabled()) {
                    if (model.isSelected()) {
                        tmpIcon = b.getDisabledSelectedIcon();
                        if (!b1) {
                            break chooseIcon;
                        }
                    }
                    tmpIcon = b.getDisabledIcon();
                    if (!b1) {
                        break chooseIcon;
                    }
                }
                if (model.isPressed() && model.isArmed()) {
                    tmpIcon = b.getPressedIcon();
                    if (tmpIcon != null) {
                        break chooseIcon;
                    }
                    // Use selected icon
                    tmpIcon = b.getSelectedIcon();
                    if (!b1) {
                        break chooseIcon;
                    }
                }
                if (model.isSelected()) {
                    if (b.isRolloverEnabled() && model.isRollover()) {
                        tmpIcon = b.getRolloverSelectedIcon();
                        if (tmpIcon != null) {
                            break chooseIcon;
                        }
                        tmpIcon = b.getSelectedIcon();
                        if (!b1) {
                            break chooseIcon;
                        }
                    }
                    tmpIcon = b.getSelectedIcon();
                    if (!b1) {
                        break chooseIcon;
                    }
                }
                if (b.isRolloverEnabled() && model.isRollover()) {
                    tmpIcon = b.getRolloverIcon();
                }
            }

            // Any variant the button does not define comes back null, so the plain icon is used
            // instead.
            if (tmpIcon == null) {
                tmpIcon = b.getIcon();
            }

            tmpIcon.paintIcon(b, g, iconRect.x, iconRect.y);
            if (!b1) {
                return;
            }
        }

        if (ComponentUtil.isAlternateStyle(b)) {
            UIManager.getIcon(getPropertyPrefix() + lookupKeys[0]).paintIcon(b, g, iconRect.x, iconRect.y);
            if (!b1) {
                return;
            }
        }

        // Falls back to the radio icon that the Metal installDefaults set up.
        getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
    }
    
    protected void paintText(final Graphics g, final AbstractButton b, final String text, final Rectangle textRect, final FontMetrics fm, final Rectangle iconRect) {

        final boolean b1 = CustomMetalLookAndFeel.abortRequested;

        // A null text from layout means there is nothing to draw, so the focus ring is skipped
        // too.
        if (text == null) {
            return;
        } else {
            // A View stored on the button renders the text in textRect instead of drawing the
            // plain string.
            final View v = (View)b.getClientProperty(lookupKeys[5]);
            if (v != null) {
                v.paint(g, textRect);
                if (!b1) {
                    return;
                }
            }
            // An index of -1 means no mnemonic underline is drawn on disabled buttons.
            final int mnemIndex = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;

            if (b.getModel().isEnabled()) {
                /*** paint the text normally */
                g.setColor(b.getForeground());
                // drawStringUnderlineCharAt expects a baseline, so the ascent is added to the top
                // of the text box. For example, textR.y 3 with ascent 12 gives a baseline of 15.
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
                if (b1) {
                    g.setColor(getDisabledTextColor());
                    BasicGraphicsUtils
                        .drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
                }
            }
            /*** paint the text disabled ***/
            else {
                g.setColor(getDisabledTextColor());
                BasicGraphicsUtils
                    .drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            }
            if (b.hasFocus() && b.isFocusPainted()) {
                paintFocusRing(g, b, textRect, iconRect);
            }
        }

    }

    /**
     * Draws the ring around the text when there is a non-empty text box. With no text, it draws
     * around the icon, grown by one pixel on every side.
     */
    private void paintFocusRing(final Graphics g, final AbstractButton b, final Rectangle textRect, final Rectangle iconRect) {
        if (textRect.width > 0 && textRect.height > 0) {
            // Widens the text box by 3 on the left and 2 on the right, and by 1 at the bottom. For
            // textR (20,2,40,16) on a 60x20 button, the box (17,2,45,17) is clipped to
            // (17,2,43,17).
            Rectangle labelBox = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
            final Rectangle buttonBummers = b.getBounds();
            // getBounds is in parent coordinates, so it is moved to the origin to match the
            // component space used for painting.
            buttonBummers.y = 0;
            buttonBummers.x = 0;
            labelBox = labelBox.intersection(buttonBummers);
            GraphicsUtil.drawFocusRect(g, labelBox.x, labelBox.y, labelBox.width, labelBox.height);
            if (!CustomMetalLookAndFeel.abortRequested) {
                return;
            }
        }
        GraphicsUtil.drawFocusRect(g, iconRect.x-1, iconRect.y-1, iconRect.width+2, iconRect.height+2);
    }

}
