/*
 * Paints themed radio buttons from UIManager defaults whose keys are getPropertyPrefix() plus
 * decoded suffixes held in keys. One shared instance serves every button, so per-button data goes
 * into client properties. Installation sets rollover, the icon-text gap and a change marker, and
 * wires listeners. update paints a gradient, painter or flat background and then calls paint.
 * paint lays out the label, and paintIcon and paintText draw it. GraphicsUtil.isCompact switches
 * icons and leaves out the mouse and focus listeners, and a nonzero NokiaLookAndFeel.abortFlag
 * changes which branches run in most paint methods.
 */
package com.nokia.laf;

import com.nokia.laf.util.LafUpdateListener;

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

public class ThemeRadioButtonUI extends MetalRadioButtonUI
{
    /**
     * Shared by all buttons; createUI never builds a new one.
     */
    private static final ThemeRadioButtonUI instance;
    /**
     * Decoded UIManager key suffixes and client-property names; the meaning of each index is fixed
     * by its position in the static initializer's array.
     */
    private static final String[] keys;

    public static ComponentUI createUI(JComponent c)
    {
        return instance;
    }

    /**
     * Metal defaults are installed first so the theme values set afterwards take effect. The gap
     * is read from UIManager under prefix plus keys[4]; UIManager.getInt returns 0 when that key
     * is missing or not an Integer, which gives no gap.
     */
    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        com.nokia.laf.util.GraphicsUtil.installButtonDefaults(b);
        b.setIconTextGap(UIManager.getInt(getPropertyPrefix() + keys[4]));
        com.nokia.laf.util.GraphicsUtil.installButtonDefaults(b, getPropertyPrefix());
        // The marker is kept on the button, not in this shared UI object, so each button has its
        // own.
        b.putClientProperty(keys[3], com.nokia.widgets.text.status.ComponentChangeMarker.createForButton(b));
    }

    protected void uninstallDefaults(AbstractButton b)
    {
        super.uninstallDefaults(b);
        // The marker is detached only when one is found, so uninstalling a button without a marker
        // skips that step.
        com.nokia.widgets.text.status.ComponentChangeMarker info = (com.nokia.widgets.text.status.ComponentChangeMarker)b.getClientProperty(keys[2]);
        if(info != null)
            info.detach((JComponent)b);
        b.putClientProperty(keys[1], null);
    }

    /**
     * A button with no text and no child components is sized to its icon plus insets: a 16x16 icon
     * with insets of 2 on every side gives 20x20. Any other button is measured by the Metal
     * layout.
     */
    public Dimension getPreferredSize(JComponent c)
    {
        AbstractButton b;
        String text;
        b = (AbstractButton)c;
        text = b.getText();
        boolean hasContent;
        if(c.getComponentCount() > 0 || text != null && text.length() > 0)
        {
            hasContent = true;
        } else
        {
            hasContent = false;
        }
        Icon icon = null;
        if(!hasContent)
        {
            icon = b.getIcon();
            // Without a button icon, the theme icon is used; compact buttons look up keys[8] and
            // others keys[7].
            if(icon == null)
            {
                String buf;
                if(com.nokia.laf.util.GraphicsUtil.isCompact(b))
                    buf = keys[8];
                else
                    buf = keys[7];
                icon = UIManager.getIcon(getPropertyPrefix() + buf);
            }
        }
        // If no icon can be found at all, the button also falls back to Metal sizing.
        if(icon != null && !hasContent)
        {
            int iw = icon.getIconWidth();
            int ih = icon.getIconHeight();
            Insets i = b.getInsets();
            iw += i.left + i.right;
            ih += i.top + i.bottom;
            return new Dimension(iw, ih);
        } else
        {
            return super.getPreferredSize(c);
        }
    }

    /**
     * Only opaque buttons get a background; buttons that are not opaque go straight to paint at
     * the end.
     */
    public void update(Graphics g, JComponent c)
    {
        boolean flag = (NokiaLookAndFeel.abortFlag != 0);
        if(c.isOpaque())
        {
            // Buttons used as renderers inside a CellRendererPane, as lists and tables do, are
            // painted fully by the Metal update.
            if(c.getParent() instanceof CellRendererPane)
            {
                super.update(g, c);
                return;
            }
            // A UIResource background means the colour came from the look and feel, so the theme
            // gradient is drawn instead of a flat fill; with abortFlag at 0, painting ends right
            // after paint.
            if(c.getBackground() instanceof javax.swing.plaf.UIResource)
            {
                com.nokia.laf.util.GradientUtil.paintBackground(c, g);
                if(!flag)
                {
                    paint(g, c);
                    return;
                }
            }
            // A background that is also a BackgroundPainter draws itself over the full width and
            // height; any other colour is a plain rectangle fill.
            if(c.getBackground() instanceof com.nokia.laf.painters.BackgroundPainter)
            {
                com.nokia.laf.painters.BackgroundPainter bg = (com.nokia.laf.painters.BackgroundPainter)c.getBackground();
                bg.prepare(g, c);
                bg.paint(g, c, c.getWidth(), c.getHeight());
                if(flag)
                {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else
            {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        paint(g, c);
    }

    /**
     * Replaces the Metal listener setup: compact buttons get only property and change listeners,
     * so the shared BasicButtonListener does not follow mouse, motion or focus on them.
     */
    protected void installListeners(AbstractButton b)
    {
        BasicButtonListener listener = createButtonListener(b);
        if(listener != null)
        {
            if(!com.nokia.laf.util.GraphicsUtil.isCompact(b))
            {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        // Registration with LafUpdateListener is reversed in uninstallListeners.
        LafUpdateListener.getInstance().install(b);
    }

    protected void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
        LafUpdateListener.getInstance().uninstall(b);
    }

    /**
     * Synchronized on the single shared instance, so paint calls for different buttons run one at
     * a time.
     */
    public synchronized void paint(Graphics g, JComponent c)
    {
        boolean flag = (NokiaLookAndFeel.abortFlag != 0);
        NokiaLookAndFeel.applyRenderingHints(g);
        AbstractButton b;
        Rectangle r;
        Rectangle iconRect;
        Rectangle textRect;
        Insets i;
        b = (AbstractButton)c;
        // With focusPainted forced to false, the focus check in paintText is false during this
        // paint.
        b.setFocusPainted(false);
        Dimension size = c.getSize();
        g.setFont(c.getFont());
        FontMetrics fm = g.getFontMetrics();
        r = new Rectangle(size);
        iconRect = new Rectangle();
        textRect = new Rectangle();
        i = c.getInsets();
        // Shrinks r to the area inside the insets. For a size of 100x20 with top 2, left 3, bottom
        // 2 and right 3, r becomes x 3, y 2, width 100-(3+3)=94 and height 20-(2+2)=16.
        r.x += i.left;
        r.y += i.top;
        r.width -= i.right + r.x;
        r.height -= i.bottom + r.y;
        Icon icon = b.getIcon();
        Icon altDefaultIcon;
        // This icon only gives layoutCompoundLabel a size when the button has no icon of its own:
        // compact buttons use keys[5] (keys[6] when abortFlag is nonzero), and others use keys[6].
        if(com.nokia.laf.util.GraphicsUtil.isCompact(b))
        {
            altDefaultIcon = UIManager.getIcon(getPropertyPrefix() + keys[5]);
            if(flag)
                altDefaultIcon = UIManager.getIcon(getPropertyPrefix() + keys[6]);
        } else
        {
            altDefaultIcon = UIManager.getIcon(getPropertyPrefix() + keys[6]);
        }
        // layoutCompoundLabel fills iconRect and textRect and returns the text, clipped with an
        // ellipsis if it does not fit in r.
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), icon != null ? icon : altDefaultIcon, b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), r, iconRect, textRect, b.getIconTextGap());
        paintIcon(g, b, iconRect);
        paintText(g, b, text, textRect, fm, iconRect);
    }

    /**
     * With abortFlag at 0, the first matching state (disabled, pressed and armed, selected,
     * rollover) decides the icon, and a null state icon falls back to getIcon(); a nonzero flag
     * lets later states overwrite earlier choices.
     */
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
    {
        boolean flag = (NokiaLookAndFeel.abortFlag != 0);
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        if(icon != null)
        {
            // Pick the state-specific icon; falls back to the plain icon below
            select:
            {
                if(!model.isEnabled())
                {
                    if(model.isSelected())
                    {
                        icon = b.getDisabledSelectedIcon();
                        if(!flag)
                            break select;
                    }
                    icon = b.getDisabledIcon();
                    if(!flag)
                        break select;
                }
                // A pressed icon wins when it is set; otherwise the selected icon is tried.
                if(model.isPressed() && model.isArmed())
                {
                    icon = b.getPressedIcon();
                    if(icon != null)
                        break select;
                    icon = b.getSelectedIcon();
                    if(!flag)
                        break select;
                }
                if(model.isSelected())
                {
                    if(b.isRolloverEnabled() && model.isRollover())
                    {
                        icon = b.getRolloverSelectedIcon();
                        if(icon != null)
                            break select;
                        icon = b.getSelectedIcon();
                        if(!flag)
                            break select;
                    }
                    icon = b.getSelectedIcon();
                    if(!flag)
                        break select;
                }
                if(b.isRolloverEnabled() && model.isRollover())
                    icon = b.getRolloverIcon();
            }
            if(icon == null)
                icon = b.getIcon();
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            // With abortFlag at 0, a button-supplied icon replaces the theme icons completely.
            if(!flag)
                return;
        }
        // Without a button icon, compact buttons draw the theme icon under prefix plus keys[9],
        // and other buttons draw getDefaultIcon(), both at iconRect's origin.
        if(com.nokia.laf.util.GraphicsUtil.isCompact(b))
        {
            Icon rcIcon = UIManager.getIcon(getPropertyPrefix() + keys[9]);
            rcIcon.paintIcon(b, g, iconRect.x, iconRect.y);
            if(!flag)
                return;
        }
        getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
    }

    protected void paintText(Graphics g, AbstractButton b, String text, Rectangle textRect, FontMetrics fontMetrics, Rectangle iconRect)
    {
        boolean flag = (NokiaLookAndFeel.abortFlag != 0);
        if(text != null)
        {
            // A View stored on the button under keys[0] paints the text itself; with abortFlag at
            // 0, plain string drawing is skipped.
            View v = (View)b.getClientProperty(keys[0]);
            if(v != null)
            {
                v.paint(g, textRect);
                if(!flag)
                    return;
            }
            // The underline appears only on enabled buttons; an index of -1 makes
            // drawStringUnderlineCharAt draw no underline.
            int mnemIndex = -1;
            if(b.isEnabled())
                mnemIndex = b.getDisplayedMnemonicIndex();
            // The text baseline is textRect.y plus the font ascent; a disabled model uses Metal's
            // disabled text colour.
            if(b.getModel().isEnabled())
            {
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fontMetrics.getAscent());
                if(flag)
                {
                    g.setColor(getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fontMetrics.getAscent());
                }
            } else
            {
                g.setColor(getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fontMetrics.getAscent());
            }
            if(b.hasFocus() && b.isFocusPainted())
                paintFocusRing(g, b, textRect, iconRect);
        }
    }

    /**
     * Draws the ring around the text, widened 3 px to the left, 2 px to the right and 1 px
     * downward, then clipped to the component: text at (20,4) sized 40x12 gives (17,4,45,13). With
     * abortFlag at 0, empty text instead gets a ring 1 px outside the icon.
     */
    private void paintFocusRing(Graphics g, AbstractButton b, Rectangle textRect, Rectangle iconRect)
    {
        boolean flag = (NokiaLookAndFeel.abortFlag != 0);
        if(textRect.width > 0 && textRect.height > 0)
        {
            Rectangle r = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
            Rectangle bounds = b.getBounds();
            // Moving the bounds to the origin puts the clip in the button's own coordinates,
            // matching textRect.
            bounds.y = 0;
            bounds.x = 0;
            r = r.intersection(bounds);
            com.nokia.laf.util.GraphicsUtil.drawFocusRect(g, r.x, r.y, r.width, r.height);
            if(!flag)
                return;
        }
        com.nokia.laf.util.GraphicsUtil.drawFocusRect(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
    }

    static 
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[10];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with a five-value rolling key
            do
            {
                int mask;
                switch(index % 5)
                {
                case 0:
                    mask = 108;
                    break;

                case 1:
                    mask = 112;
                    break;

                case 2:
                    mask = 81;
                    break;

                case 3:
                    mask = 92;
                    break;

                default:
                    mask = 19;
                    break;
                }
                chars[index] = (char)(chars[index] ^ mask);
                index++;
            } while(index < chars.length);
            decoded[n] = (new String(chars)).intern();
        }
        keys = decoded;
        // The instance is created only after keys is filled, because every method reads keys.
        instance = new ThemeRadioButtonUI();
    }
}
