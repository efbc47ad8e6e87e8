/*
 * Metal-based radio button UI delegate that reads its icons, icon-text gap and style from
 * UIManager keys built from getPropertyPrefix() plus entries of a decoded string table, so a
 * subclass changes the whole key set by overriding the prefix. installDefaults attaches a
 * ComponentStatus client property that uninstallDefaults looks up, disconnects and clears, and
 * installListeners pairs with uninstallListeners for the LafUpdateListener registration. update
 * paints the background, then paint lays out icon and text with SwingUtilities.layoutCompoundLabel
 * and passes the resulting rectangles to paintIcon and paintLabel. Many branches test
 * ThemeManager.depth: at zero they return after the first step that applies, otherwise they fall
 * through and also paint the later steps.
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
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.text.status.ComponentStatus;
import com.nokia.widgets.util.ComponentUtil;

public class ThemedRadioButtonUI
        extends MetalRadioButtonUI {

    /**
     * Shared by every button, so per-button data is kept on the button as client properties, never
     * in fields.
     */
    private static final ThemedRadioButtonUI sharedInstance;
    private static final String[] decodedStrings;

    static {
        // string table, XOR-decoded with a five-step rotating key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
        decodedStrings = strings;
        sharedInstance = new ThemedRadioButtonUI();
    }

    public static ComponentUI createUI(JComponent component) {
        return sharedInstance;
    }

    @Override
    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        button.setRolloverEnabled(true);
        LafUtils.configureButton(button);
        // UIManager.getInt yields 0 when no Integer is stored under the prefixed key, giving no
        // gap.
        button.setIconTextGap(UIManager.getInt(this.getPropertyPrefix() + decodedStrings[9]));
        LafUtils.applyPrefixedStyle(button, this.getPropertyPrefix());
        // The status object is stored on the button itself because the delegate instance is
        // shared.
        button.putClientProperty(decodedStrings[8], ComponentStatus.forButton(button));
    }

    @Override
    protected void uninstallDefaults(AbstractButton button) {
        super.uninstallDefaults(button);
        // The status may be absent, so it is null-checked before being disconnected from the
        // button.
        ComponentStatus status = (ComponentStatus)button.getClientProperty(decodedStrings[4]);
        if (status != null) {
            status.disconnect((JComponent) button);
        }

        button.putClientProperty(decodedStrings[3], null);
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        AbstractButton button = (AbstractButton)component;
        String text = button.getText();
        Icon icon;
        // && binds tighter than ||, so the standard size is used when the button has children or
        // non-empty text.
        if (component.getComponentCount() > 0 || text != null && text.length() > 0) {
            return super.getPreferredSize(component);
        } else {
            icon = button.getIcon();
            if (icon == null) {
                // An icon-only button without its own icon is measured by the themed icon, with a
                // different key for compact buttons.
                icon = UIManager.getIcon(this.getPropertyPrefix() + (ComponentUtil.isCompact((Component) button) ? decodedStrings[7] : decodedStrings[6]));
            }

            if (icon == null) {
                return super.getPreferredSize(component);
            } else {
                // The size is the icon plus the insets; for example, a 16x16 icon with insets of 2
                // on every side gives 20x20.
                int width = icon.getIconWidth();
                int height = icon.getIconHeight();
                Insets insets = button.getInsets();
                width += insets.left + insets.right;
                height += insets.top + insets.bottom;
                return new Dimension(width, height);
            }
        }
    }

    @Override
    public void update(Graphics graphics, JComponent component) {
        // Read once so every branch below sees the same nesting state.
        boolean nested = ThemeManager.depth != 0;
        if (component.isOpaque()) {
            // Inside a CellRendererPane the superclass update does the standard fill instead of
            // the themed painting.
            if (component.getParent() instanceof CellRendererPane) {
                super.update(graphics, component);
                return;
            }

            if (component.getBackground() instanceof UIResource) {
                PaintHelper.paintBackground(component, graphics);
                // At depth zero the PaintHelper background is final; when nested, the code falls
                // through and also runs the painter or flat fill below.
                if (!nested) {
                    this.paint(graphics, component);
                    return;
                }
            }

            if (component.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter painter = (BackgroundPainter)component.getBackground();
                painter.paintBackground(graphics, component);
                // Both the unsized call and the sized call with the full component width and
                // height are made.
                painter.paintBackgroundSized(graphics, component, component.getWidth(), component.getHeight());
                if (nested) {
                    graphics.setColor(component.getBackground());
                    graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
                }
            } else {
                graphics.setColor(component.getBackground());
                graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
            }
        }

        // Non-opaque buttons skip all background work and only paint the icon and label.
        this.paint(graphics, component);
    }

    @Override
    protected void installListeners(AbstractButton button) {
        BasicButtonListener listener = this.createButtonListener(button);
        if (listener != null) {
            // Compact buttons get no mouse, motion or focus listener, so press and rollover are
            // not tracked for them, while property and change events are always handled.
            if (!ComponentUtil.isCompactButton(button)) {
                button.addMouseListener(listener);
                button.addMouseMotionListener(listener);
                button.addFocusListener(listener);
            }

            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }

        // Registers the button for look-and-feel updates; uninstallListeners removes it again.
        LafUpdateListener.getInstance().install(button);
    }

    @Override
    protected void uninstallListeners(AbstractButton button) {
        super.uninstallListeners(button);
        LafUpdateListener.getInstance().uninstall(button);
    }

    @Override
    public synchronized void paint(Graphics graphics, JComponent component) {
        ThemeManager.applyRenderingHints(graphics);
        AbstractButton button = (AbstractButton)component;
        button.setFocusPainted(false);
        Dimension size = component.getSize();
        graphics.setFont(component.getFont());
        FontMetrics metrics = graphics.getFontMetrics();
        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Insets insets = component.getInsets();
        viewRect.x += insets.left;
        viewRect.y += insets.top;
        // viewRect.x already holds insets.left, so the width shrinks by both side insets; for
        // example, width 100 with insets 4 and 4 gives 92.
        viewRect.width = viewRect.width - (insets.right + viewRect.x);
        viewRect.height = viewRect.height - (insets.bottom + viewRect.y);
        Icon icon = button.getIcon();
        Icon defaultIcon;
        // This themed icon only sizes the layout when the button has no icon of its own; compact
        // buttons use entry 1 unless nested, when entry 2 replaces it.
        if (ComponentUtil.isCompact((Component) button)) {
            defaultIcon = UIManager.getIcon(this.getPropertyPrefix() + decodedStrings[1]);
            if (ThemeManager.depth != 0) {
                defaultIcon = UIManager.getIcon(this.getPropertyPrefix() + decodedStrings[2]);
            }
        } else {
            defaultIcon = UIManager.getIcon(this.getPropertyPrefix() + decodedStrings[2]);
        }

        // Fills iconRect and textRect and returns the text, which Swing may shorten to fit
        // viewRect.
        String clippedText = SwingUtilities.layoutCompoundLabel(component, metrics, button.getText(), icon != null ? icon : defaultIcon, button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(), button.getHorizontalTextPosition(), viewRect, iconRect, textRect, button.getIconTextGap());
        this.paintIcon(graphics, button, iconRect);
        this.paintLabel(graphics, button, clippedText, textRect, metrics, iconRect);
    }

    @Override
    protected void paintIcon(Graphics graphics, AbstractButton button, Rectangle iconRect) {
        boolean nested = ThemeManager.depth != 0;
        ButtonModel model = button.getModel();
        Icon icon = button.getIcon();
        // The button's own icon is swapped for a state-specific variant: disabled, then pressed
        // and armed, then selected (with rollover), then plain rollover. At depth zero the first
        // state that applies decides; for example, an enabled, selected, rolled-over button
        // without a rollover-selected icon gets the selected icon.
        if (icon != null) {
            chooseIcon: {
                if (!model.isEnabled()) {
                    if (model.isSelected()) {
                        icon = button.getDisabledSelectedIcon();
                        if (!nested) {
                            break chooseIcon;
                        }
                    }

                    icon = button.getDisabledIcon();
                    if (!nested) {
                        break chooseIcon;
                    }
                }

                if (model.isPressed() && model.isArmed()) {
                    icon = button.getPressedIcon();
                    if (icon != null) {
                        break chooseIcon;
                    }

                    icon = button.getSelectedIcon();
                    if (!nested) {
                        break chooseIcon;
                    }
                }

                if (model.isSelected()) {
                    if (button.isRolloverEnabled() && model.isRollover()) {
                        icon = button.getRolloverSelectedIcon();
                        if (icon != null) {
                            break chooseIcon;
                        }

                        icon = button.getSelectedIcon();
                        if (!nested) {
                            break chooseIcon;
                        }
                    }

                    icon = button.getSelectedIcon();
                    if (!nested) {
                        break chooseIcon;
                    }
                }

                if (button.isRolloverEnabled() && model.isRollover()) {
                    icon = button.getRolloverIcon();
                }
            }

            // Any state variant that was not set falls back to the plain icon, so paintIcon never
            // gets a null here.
            if (icon == null) {
                icon = button.getIcon();
            }

            icon.paintIcon(button, graphics, iconRect.x, iconRect.y);
            if (!nested) {
                return;
            }
        }

        // Without a button icon (or when nested), compact buttons use the prefixed entry 5 icon,
        // and other buttons use the default icon installed by the superclass.
        if (ComponentUtil.isCompact((Component) button)) {
            icon = UIManager.getIcon(this.getPropertyPrefix() + decodedStrings[5]);
            icon.paintIcon(button, graphics, iconRect.x, iconRect.y);
            if (!nested) {
                return;
            }
        }

        icon = this.getDefaultIcon();
        icon.paintIcon(button, graphics, iconRect.x, iconRect.y);
    }

    protected void paintLabel(Graphics graphics, AbstractButton button, String text, Rectangle textRect, FontMetrics metrics, Rectangle iconRect) {
        boolean nested = ThemeManager.depth != 0;
        if (text != null) {
            // A View stored under table entry 0 renders the text instead of drawing a plain
            // string.
            View view = (View) button.getClientProperty(decodedStrings[0]);
            if (view != null) {
                view.paint(graphics, textRect);
                if (!nested) {
                    return;
                }
            }

            // -1 draws no mnemonic underline, which is used for disabled buttons.
            int mnemonicIndex = -1;
            if (button.isEnabled()) {
                mnemonicIndex = button.getDisplayedMnemonicIndex();
            }

            if (button.getModel().isEnabled()) {
                graphics.setColor(button.getForeground());
                // The string is drawn on its baseline, the top of textRect plus the font ascent.
                BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemonicIndex, textRect.x, textRect.y + metrics.getAscent());
                // When nested, the text is drawn a second time in the disabled color over the
                // foreground pass.
                if (nested) {
                    graphics.setColor(this.getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemonicIndex, textRect.x, textRect.y + metrics.getAscent());
                }
            } else {
                graphics.setColor(this.getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemonicIndex, textRect.x, textRect.y + metrics.getAscent());
            }

            if (button.hasFocus() && button.isFocusPainted()) {
                this.paintFocusRing(graphics, button, textRect, iconRect);
            }

        }
    }

    private void paintFocusRing(Graphics graphics, AbstractButton button, Rectangle textRect, Rectangle iconRect) {
        boolean nested = ThemeManager.depth != 0;
        // The ring surrounds the text only when the text has an area; otherwise it surrounds the
        // icon, grown by 1 pixel on each side.
        if (textRect.width > 0 && textRect.height > 0) {
            // The ring starts 3 pixels left of the text and is 5 wider and 1 taller. For example,
            // text at (20,2,50,14) in a 60x18 button gives (17,2,55,15), which is clipped to
            // (17,2,43,15).
            Rectangle ring = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
            Rectangle bounds = button.getBounds();
            // The bounds are moved to the origin so the clipping is done in the button's own
            // coordinates.
            bounds.y = 0;
            bounds.x = 0;
            Rectangle clipped = ring.intersection(bounds);
            LafUtils.paintFocusRectangle(graphics, clipped.x, clipped.y, clipped.width, clipped.height);
            if (!nested) {
                return;
            }
        }

        LafUtils.paintFocusRectangle(graphics, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
    }
}
