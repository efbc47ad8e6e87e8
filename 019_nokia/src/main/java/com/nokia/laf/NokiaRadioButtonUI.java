/*
 * Paints radio buttons for the Nokia look and feel through one shared, Metal-derived delegate:
 * createUI returns a single instance, so per-button data such as the status binder lives in client
 * properties. installDefaults and installListeners set up each button, and update fills the
 * background by the kind of background color and then calls paint. paint lays out icon and text,
 * then hands off to paintIcon and paintText, which may call paintFocusRect. UIManager keys and
 * client-property names are built from getPropertyPrefix and a table of decoded strings filled at
 * class load. Several branches depend on BaseBorder.countingEnabled: when it is false each chosen
 * step returns or breaks early, and when it is true the code falls through and also runs the later
 * steps.
 */
package com.nokia.laf;

import com.nokia.laf.borders.BaseBorder;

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
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.text.status.StatusBinder;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Main nokia radio button UI delegate class
 */
public class NokiaRadioButtonUI extends MetalRadioButtonUI {
    private static final NokiaRadioButtonUI instance;

    /**
     * Ignores the component and returns the shared instance, so every radio button using this UI
     * gets the same object.
     */
    public static ComponentUI createUI(JComponent component) {
        return instance;
    }

    static {
        instance = new NokiaRadioButtonUI();

    }

    public NokiaRadioButtonUI() {
    }

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // Rollover tracking is switched on so the model reports isRollover, which paintIcon checks
        // to pick the rollover icons.
        b.setRolloverEnabled(true);
        GraphicsUtil.configureButton(b);
        // The gap is an integer default under the property prefix, so the variant subclass, with
        // its own prefix, reads its own gap; a missing key gives 0 from UIManager.getInt, leaving
        // icon and text flush.
        b.setIconTextGap(UIManager.getInt(getPropertyPrefix() + strings[3]));

        // setup the font and color
        GraphicsUtil.installButtonDefaults(b, this.getPropertyPrefix());

        // The binder is kept as a client property because the shared delegate has no per-button
        // field to hold it.
        StatusBinder status = StatusBinder.bindButton(b);
        b.putClientProperty(strings[2], status);
    }

    /**
     * Releases the status binder installed on the button
     */
    @Override
    protected void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);

        StatusBinder status = (StatusBinder) b.getClientProperty(strings[7]);
        if (status != null) {
            // Release happens only when a binder is found, so a button without one is left alone.
            status.release(b);
        }
        b.putClientProperty(strings[6], null);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        AbstractButton b = (AbstractButton) c;
        String text = b.getText();
        // Buttons with children or non-empty text use the Metal size; only a bare button is sized
        // from its icon alone.
        if ((c.getComponentCount() > 0) || ((text != null) && (text.length() > 0))) {
            return super.getPreferredSize(c);
        }
        else {
            // make sure we have an icon
            Icon icon = b.getIcon();
            if (icon == null) {
                // Without its own icon, the button takes the default from UIManager, choosing the
                // right-to-left key when the button is laid out right to left.
                icon = UIManager.getIcon(getPropertyPrefix() + (ComponentUtil.isRightToLeft(b) ? strings[5] : strings[4]));
            }
            if (icon == null) {
                return super.getPreferredSize(c);
            }
            else {
                // return the dimension based on the size of the icon
                int dx = icon.getIconWidth();
                int dy = icon.getIconHeight();
                Insets insets = b.getInsets();
                dx += insets.left + insets.right;
                dy += insets.top + insets.bottom;

                return new Dimension(dx, dy);
            }
        }
    }

    /**
     * Sets the nokia background on the button with all its children
     * 
     * @param g the graphical context
     * @param c the corresponding component the UI delegate is handling
     * @see com.nokia.laf.painters.BackgroundPainter
     */
    @Override
    public void update(Graphics g, JComponent c) {

        // When this flag is set, the early return below is skipped and the later fills also run,
        // so they paint over the gradient.
        boolean bypassChecks = BaseBorder.countingEnabled;

        // paint the background color
        if (c.isOpaque()) {
            // make sure we are not a rendering component
            if (c.getParent() instanceof CellRendererPane) {
                // we are just a simple renderer
                super.update(g, c);
                return;
            }

            // A UIResource background means the look and feel chose the color, so a gradient is
            // painted instead; with the flag clear this path paints the button and returns.
            if (c.getBackground() instanceof UIResource) {
                // use the default UI resource
                GradientUtil.paintBackground(c, g);
                if (bypassChecks) {
                } else {
                    paint(g, c);
                    return;
                }
            }

            // A BackgroundPainter color paints its own background and then its image over the full
            // size; with the flag set, a flat fill in the same color covers both.
            if (c.getBackground() instanceof BackgroundPainter) {
                // use background image
                BackgroundPainter bp = (BackgroundPainter) c.getBackground();
                bp.paintBackground(g, c);
                bp.paint(g, c, c.getWidth(), c.getHeight());
                if (bypassChecks) {
                    // paint other background color
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else {
                // paint the background color
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // Non-opaque buttons also reach this call, so they get icon and text with no background.
        paint(g, c);
    }

    /**
     * Attaches all necessary listeners to the mouse hover effect
     * 
     * @param b the corresponding button to attach the listeners
     */
    @Override
    protected void installListeners(AbstractButton b) {
        // super is not called here: mouse, motion and focus listeners are attached only to
        // left-to-right buttons, while property and change listeners are attached whenever a
        // listener was created.
        BasicButtonListener listener = createButtonListener(b);
        if (listener != null) {
            if (!ComponentUtil.isRightToLeft(b)) {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        // Registers the button with the shared refresh listener; uninstallListeners removes it
        // again, so the two calls stay paired.
        LafRefreshListener.getInstance().install(b);
    }

    @Override
    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        LafRefreshListener.getInstance().uninstall(b);
    }

    /**
     * Lays out and paints the icon and the text of the button.
     * 
     * @param g the graphics context
     */
    @Override
    public synchronized void paint(Graphics g, JComponent c) {

        NokiaLookAndFeel.applyRenderingHints(g);
        AbstractButton b = (AbstractButton) c;
        b.setFocusPainted(false);
        String text = null;
        Icon icon = null;
        Dimension size = c.getSize();
        g.setFont(c.getFont());
        // Metrics come from the button font just set on g, so the layout matches the text drawn
        // later.
        FontMetrics fm = g.getFontMetrics();

        // layout the text and icon
        Rectangle viewRect = new Rectangle(size);
        Rectangle textRect = new Rectangle();
        Rectangle iconRect = new Rectangle();
        Insets insets = c.getInsets();
        // The view is the size minus insets: a 100x20 button with top and bottom 2 and left and
        // right 3 gives x 3, y 2, width 94, height 16.
        viewRect.x += insets.left;
        viewRect.y += insets.top;
        viewRect.width -= insets.right + viewRect.x;
        viewRect.height -= insets.bottom + viewRect.y;

        icon = b.getIcon();
        Icon altIcon;

        // altIcon is used in layout only when the button has no icon, so the label reserves space
        // for the icon paintIcon will draw; right-to-left buttons use a separate key unless the
        // flag is set.
        if (ComponentUtil.isRightToLeft(b)) {
            altIcon = UIManager.getIcon(getPropertyPrefix() + strings[8]);
            if (BaseBorder.countingEnabled) {
                altIcon = UIManager.getIcon(getPropertyPrefix() + strings[9]);
            }
        } else {
            altIcon = UIManager.getIcon(getPropertyPrefix() + strings[9]);
        }

        // layoutCompoundLabel fills iconRect and textRect in place and returns the text, clipped
        // with an ellipsis when it does not fit.
        text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), icon != null ? icon : altIcon, b.getVerticalAlignment(),
                b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect,
                textRect, b.getIconTextGap());

        // render the image
        paintIcon(g, b, iconRect);

        // render the text
        paintText(g, b, text, textRect, fm, iconRect);
    }

    /**
     * Paints the icon matching the state of the button, or the default icon when the button
     * has no icon of its own.
     * 
     * @param b button to paint the icon on
     * @param g the graphics context
     */
    @Override
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
        // With the flag clear, the first matching state in the labeled block sets the icon and
        // breaks out; with it set, branches fall through and later states can override the choice.
        boolean bypassChecks = BaseBorder.countingEnabled;
        ButtonModel model = b.getModel();

        Icon icon = b.getIcon();
        if (icon != null) {
            // Check what kind of icon we should render, then set.
            selection: {
                // Disabled takes precedence: a selected disabled button uses the disabled-selected
                // icon, any other disabled button the disabled icon.
                if (!model.isEnabled()) {
                    //disable
                    if (model.isSelected()) {
                        icon = b.getDisabledSelectedIcon();
                        if (!bypassChecks) {
                            break selection;
                        }
                    }
                    icon = b.getDisabledIcon();
                    if (!bypassChecks) {
                        break selection;
                    }
                }
                // Pressed and armed means the mouse is held down over the button; a missing
                // pressed icon falls back to the selected icon.
                if (model.isPressed() && model.isArmed()) {
                    //pressed
                    icon = b.getPressedIcon();
                    if (icon != null) {
                        // Use pressed icon
                        break selection;
                    }
                    // Use selected icon
                    icon = b.getSelectedIcon();
                    if (!bypassChecks) {
                        break selection;
                    }
                }
                if (model.isSelected()) {
                    //selected
                    if (b.isRolloverEnabled() && model.isRollover()) {
                        //If rollover is enabled
                        icon = b.getRolloverSelectedIcon();
                        if (icon != null) {
                            break selection;
                        }
                        icon = b.getSelectedIcon();
                        if (!bypassChecks) {
                            break selection;
                        }
                    }
                    icon = b.getSelectedIcon();
                    if (!bypassChecks) {
                        break selection;
                    }
                }
                if (b.isRolloverEnabled() && model.isRollover()) {
                    //Rollover
                    icon = b.getRolloverIcon();
                }
            }

            // check if a null condition holds
            if (icon == null) {
                // use default icon
                icon = b.getIcon();
            }
            // paint the button on the component
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            if (!bypassChecks) {
                return;
            }
        }
        // Since we are using the custom icons, use this section
        if (ComponentUtil.isRightToLeft(b)) {
            UIManager.getIcon(getPropertyPrefix() + strings[0]).paintIcon(b, g, iconRect.x, iconRect.y);
            if (!bypassChecks) {
                return;
            }
        }
        // use default icon
        getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
    }

    protected void paintText(Graphics g, AbstractButton b, String text, Rectangle textRect, FontMetrics fm, Rectangle focusRect) {
        boolean bypassChecks = BaseBorder.countingEnabled;

        if (text != null) {
            // A View stored in a client property, such as one built for HTML text, renders the
            // text itself in place of plain string drawing.
            View v = (View) b.getClientProperty(strings[1]);
            if (v != null) {
                v.paint(g, textRect);
                if (bypassChecks) {
                } else {
                    return;
                }
            }
            // An index of -1 suppresses the mnemonic underline, so disabled buttons show none.
            int mnemonicIndex = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;

            if (b.getModel().isEnabled()) {
                // *** paint the text normally
                g.setColor(b.getForeground());
                // The y passed in is a baseline, so the ascent is added: a textRect.y of 4 with
                // ascent 12 draws at baseline 16.
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());

                // With the flag set, the disabled color is drawn over the normal text at the same
                // spot.
                if (bypassChecks) {
                    // *** paint the disabled text
                    g.setColor(getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
                }
            }

            else {
                g.setColor(getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
            }

            if (b.hasFocus() && b.isFocusPainted()) {
                paintFocusRect(g, b, textRect, focusRect);
            }
        }
    }

    private void paintFocusRect(Graphics g, AbstractButton b, Rectangle textRect, Rectangle iconRect) {
        if (textRect.width > 0 && textRect.height > 0) {
            // Grows the text box 3 pixels left, 2 right and 1 down: a textRect of (10, 4, 30, 12)
            // becomes (7, 4, 35, 13).
            Rectangle rect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);

            // getBounds is in parent coordinates; moving it to 0,0 gives the button's own area for
            // the clip below.
            Rectangle bounds = b.getBounds();
            bounds.y = 0;
            bounds.x = 0;

            // keep the focus rect inside the button bounds
            rect = rect.intersection(bounds);
            GraphicsUtil.drawFocusRect(g, rect.x, rect.y, rect.width, rect.height);
            if (!BaseBorder.countingEnabled) {
                return;
            }
        }
        // Reached when the text box is empty, or after the text frame when the flag is set; it
        // frames the icon with a 1-pixel margin.
        GraphicsUtil.drawFocusRect(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
    }

    /**
     * Filled by the static block below, which runs after the block creating instance; the empty
     * constructor reads none of it, and class initialization finishes before any method can use
     * the table.
     */
    private static final String[] strings;//0 - 9
    // Decode the obfuscated strings
    static {
        String[] string = new String[10];
        string[0] = decode("");
        string[1] = decode("");
        string[2] = decode("");
        string[3] = decode("");
        string[4] = decode("");
        string[5] = decode("");
        string[6] = decode("");
        string[7] = decode("");
        string[8] = decode("");
        string[9] = decode("");
        strings = string;
    }

    // XOR-decodes a string with a five-character key
    private static String decode(String encoded) {
        // Each character is XORed with the key chosen by its index mod 5, so indexes 0, 5 and 10
        // share the case-0 key; interning lets equal decoded texts share one String.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
