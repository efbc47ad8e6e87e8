/*
 * Paints radio-style buttons from one shared UI object: createUI hands the same instance to every
 * button, so per-button state lives in client properties such as the ValueHighlighter stored under
 * keys[1]. Installing sets rollover, the icon-text gap and theme properties, and attaches
 * listeners before registering the button with ButtonRegistry; read-only buttons get no input
 * listeners. Painting runs update, which fills the background according to the kind of background
 * color, then paint, which lays out icon and text inside the insets and hands them to paintIcon
 * and paintText. The property keys come from the keys array, which decode fills once when the
 * class loads.
 */
package com.jalsalor.laf;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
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

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.ComponentUtil;

/**
 * 1. Handles the painting of the background using the bg supplied.
 * 2. Installs the basicListener onto the target.
 */
public class BaseLafUI extends MetalRadioButtonUI {
    private static final BaseLafUI sharedInstance;
    private static final String[] keys;
    static{
        // Each key is decoded once here, and decode interns the result, so every lookup uses the
        // same string instance.
        keys=new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
        sharedInstance=new BaseLafUI();
    }

    // Reverses the XOR encoding of the stored property keys.
    private static String decode(String s) {
        // Each character is XORed with one of five values picked by its index modulo 5, so the
        // sixth character reuses the first value.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 88;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    /**
     * Every button shares this one instance, so the UI keeps no per-button fields and ignores the
     * component argument.
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        GraphicsUtil.configureButton(b);
        // UIManager.getInt yields 0 when the key is missing, which leaves no gap between icon and
        // text.
        b.setIconTextGap (UIManager.getInt(getPropertyPrefix() +
                 keys[0]));
        GraphicsUtil.installProperties(b, getPropertyPrefix());
        // The highlighter is kept on the button itself because the shared UI cannot hold it;
        // uninstallDefaults reads it back under the same key.
        ValueHighlighter cmb=ValueHighlighter.create(b);
        b.putClientProperty(keys[1], cmb);
    }
    protected void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);
        ValueHighlighter cmb=(ValueHighlighter)b.getClientProperty(keys[1]);
        // The null check covers a button whose highlighter property is unset, which skips the
        // notification but still clears the key.
        if(cmb!=null){
            cmb.componentRemoved((JComponent)b);
        }
        b.putClientProperty(keys[1], null);
    }
    @Override
    public Dimension getPreferredSize(JComponent c) {

            AbstractButton b = (AbstractButton) c;
            Icon chkIgn=null;
            // Without children and text the size is taken from the icon alone.
            String text = b.getText();
            if (!((c.getComponentCount() > 0) ||  (text != null && text.length() > 0)))
            {
                Icon icon = b.getIcon();
                if (icon == null){
                    // A button with no icon of its own is measured by the theme icon, chosen by
                    // usesAlternateIcon between keys[2] and keys[3].
                    chkIgn = UIManager.getIcon(getPropertyPrefix()+
                            (ComponentUtil.usesAlternateIcon(b)?keys[2]:keys[3]));
                    
                    icon=chkIgn;
                }
                if (icon != null){
                    int w = icon.getIconWidth();
                    int h = icon.getIconHeight();
                    Insets in = b.getInsets();
                    // Example: a 13 by 13 icon with insets of 2 on every side gives a preferred
                    // size of 17 by 17.
                    return new Dimension(w + in.left + in.right,
                                         h + in.top + in.bottom);
                }
                
            }
            
        // When there is text or a child, or no icon is found, the Metal layout computes the size.
        return super.getPreferredSize(c);
       
    }
    @Override
    public void update(Graphics g, JComponent c)
    {
        int flowFlag = ThemeManager.flowFlag;

        if (c.isOpaque()){
            Container parent = c.getParent();
            // Inside a CellRendererPane, as used by renderers, the Metal update does all the
            // painting instead.
            if (parent instanceof CellRendererPane)
            {
                super.update(g, c);
                return;
            }
            if (c.getBackground() instanceof javax.swing.plaf.UIResource){
                // PaintUtil paints a UIResource background; when flowFlag is zero the content is
                // drawn right away and the steps below are skipped.
                PaintUtil.paintBackground(c, g);
                if (flowFlag == 0) {
                    paint(g, c);
                    return;
                }
            }
            if (c.getBackground() instanceof BackgroundPainter){
                // A background that is a BackgroundPainter is prepared first and then paints the
                // full width and height of the component itself.
                BackgroundPainter cm = (BackgroundPainter)(c.getBackground());
                cm.prepare(g, c);
                cm.paint(g, c, c.getWidth(), c.getHeight());
                if (flowFlag != 0)
                {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
            else{
                // Any other background color is a plain solid fill of the component's bounds.
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }   
        }
        // The content is painted after the background so that icon and text stay on top of it.
        paint(g, c);
    }
    protected void installListeners(AbstractButton b) {
        BasicButtonListener listener =  createButtonListener(b);
        if (listener!= null) {
            // Read-only buttons get no mouse, motion or focus listeners, so they do not respond to
            // clicks or focus, but property and change listeners are added in every case.
            if(!ComponentUtil.isReadOnly(b)){
                b.addMouseListener          (listener);
                b.addMouseMotionListener    (listener);
                b.addFocusListener          (listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        // Registration happens whether or not a listener was created; uninstallListeners undoes
        // it.
        ButtonRegistry.getInstance().register(b);
    }

    /**Uninstalls the button's listeners and removes it from the registry.
     */
    @Override
    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        ButtonRegistry.getInstance().unregister(b);
    }
    public  synchronized void paint(java.awt.Graphics g, JComponent c) {
        ThemeManager.applyRenderingHints(g);
        AbstractButton b = (AbstractButton) c;
        b.setFocusPainted(false);

        Dimension size = c.getSize();
        Font f = c.getFont();

        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        Rectangle vr = new Rectangle(size);
        Rectangle iconr = new Rectangle();
        Rectangle textr = new Rectangle();
        Insets insets = c.getInsets();
        // The view rectangle is the component size less its insets; the width subtracts vr.x after
        // vr.x already holds insets.left, so both side insets are removed. Example: a 100 by 20
        // button with insets top 2, left 4, bottom 2, right 4 gives x 4, y 2, width 92, height 16.
        vr.x += insets.left;
        vr.y += insets.top;
        vr.width -= (insets.right + vr.x);
        vr.height -= (insets.bottom + vr.y);
        Icon icon = b.getIcon();
        Icon ichk;
        // When the button has no icon, this theme icon is passed to the layout, so the text is
        // placed as if the theme icon were present.
        if(ComponentUtil.usesAlternateIcon(b)){
            ichk= UIManager.getIcon(getPropertyPrefix()+keys[2]);
            if (ThemeManager.flowFlag != 0) {
                ichk= UIManager.getIcon(getPropertyPrefix()+keys[3]);
            }
        }
        else{
            ichk= UIManager.getIcon(getPropertyPrefix()+keys[3]);
        }
        // layoutCompoundLabel fills iconr and textr, and the text it returns, possibly clipped to
        // fit, is what paintText receives.
        String text = SwingUtilities.layoutCompoundLabel(
            c, fm, b.getText(), (icon==null)?ichk:icon,
            b.getVerticalAlignment(), b.getHorizontalAlignment(),
            b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
            vr, iconr, textr, b.getIconTextGap());

            paintIcon(g, b, iconr);
        
            paintText(g, b, text, textr, fm, iconr);
    }

    /**Paints the button's icon.
     * @param g graphics context
     * @param b button whose icon is painted
     * @param iconRect bounding rectangle for icon
     */
    @Override
    protected void paintIcon(Graphics g, AbstractButton b,
                             Rectangle iconRect)
    {
        int flowFlag = ThemeManager.flowFlag;
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        if (icon != null)
        {
            // When flowFlag is zero, the block picks an icon in this priority order: disabled
            // (disabled-selected when selected), then pressed and armed (pressed, else selected),
            // then selected (rollover-selected on rollover, else selected), then rollover. Each
            // break leaves the block with the current choice.
            iconChoice: {
                if (!model.isEnabled()) {
                    if (model.isSelected()) {
                        icon = b.getDisabledSelectedIcon();
                        if (flowFlag == 0) {
                            break iconChoice;
                        }
                    }
                    icon = b.getDisabledIcon();
                    if (flowFlag == 0) {
                        break iconChoice;
                    }
                }
                if (model.isPressed() && model.isArmed()) {
                    icon = b.getPressedIcon();
                    if (icon != null) {
                        break iconChoice;
                    }
                    // Use selected icon
                    icon = b.getSelectedIcon();
                    if (flowFlag == 0) {
                        break iconChoice;
                    }
                }
                if (model.isSelected()) {
                    if (b.isRolloverEnabled() && model.isRollover()) {
                        icon = b.getRolloverSelectedIcon();
                        if (icon != null) {
                            break iconChoice;
                        }
                        icon = b.getSelectedIcon();
                        if (flowFlag == 0) {
                            break iconChoice;
                        }
                    }
                    icon = b.getSelectedIcon();
                    if (flowFlag == 0) {
                        break iconChoice;
                    }
                }
                if (b.isRolloverEnabled() && model.isRollover()) {
                    icon = b.getRolloverIcon();
                }
            }
            // Any state icon that is not set falls back to the button's own icon.
            if (icon == null) {
                icon = b.getIcon();
            }
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            if (flowFlag == 0) {
                return;
            }
        }
        // A button without its own icon gets the theme icon under keys[2] when usesAlternateIcon
        // holds, and otherwise the Metal default icon.
        if(ComponentUtil.usesAlternateIcon(b)){
           Icon ichk= UIManager.getIcon(getPropertyPrefix()+keys[2]);
           ichk.paintIcon(b, g, iconRect.x, iconRect.y);
           if (flowFlag == 0) {
               return;
           }
        }
        getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
        
    }

    /**Paints the button's text.
     * @param g graphics context
     * @param b button whose text is being painted
     * @param text text to paint
     * @param textRect bounding rectangle for text
     * @param fm font metrics
     * @param iconRect bounding rectangle for icon
     */
    protected void paintText(Graphics g, AbstractButton b,
                             String text, Rectangle textRect, FontMetrics fm,
                             Rectangle iconRect)
    {
        int flowFlag = ThemeManager.flowFlag;
      
        if (text != null)
        {
            // A View stored under keys[4] paints the text itself, and when flowFlag is zero the
            // plain string drawing below is skipped.
            View v = (View) b.getClientProperty(keys[4]);
            if (v != null) {
                v.paint(g, textRect);
                if (flowFlag == 0) {
                    return;
                }
            }

            // An index of -1 draws no mnemonic underline, so disabled buttons show none.
            int mnemIndex = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;

            if(b.getModel().isEnabled())
            {
                /*** paint the text normally */
                g.setColor(b.getForeground());
                // The y argument is the baseline, which is the top of the text rectangle plus the
                // font ascent.
                BasicGraphicsUtils.drawStringUnderlineCharAt(
                    g, text, mnemIndex,
                    textRect.x,
                    textRect.y + fm.getAscent());
                if(flowFlag != 0){
                    g.setColor(getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(
                            g, text, mnemIndex,
                            textRect.x,
                            textRect.y + fm.getAscent());
                }
            }
            else  /*** paint the text disabled ***/
            {
                g.setColor(getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(
                    g, text, mnemIndex,
                    textRect.x,
                    textRect.y + fm.getAscent());
            }
            if(b.hasFocus()&& b.isFocusPainted()){
                paintFocus(g, b, textRect, iconRect);
            }
        }
    }
    private void paintFocus(Graphics g, AbstractButton b,
            Rectangle tr, Rectangle ir) {
        if (tr.width > 0 && tr.height > 0) {
            // The ring starts 3 pixels left of the text, ends 2 past its right edge and 1 below
            // it, and is then clipped to the button's own area at the origin. Example: text
            // rectangle (10, 2, 40, 14) on a 50 by 20 button becomes (7, 2, 45, 15), clipped to
            // (7, 2, 43, 15).
            tr = new Rectangle(tr.x - 3, tr.y, tr.width + 5, tr.height + 1);

            Rectangle r = b.getBounds();
            r.y =0;
            r.x=0;
            tr=tr.intersection(r);
            GraphicsUtil.drawFocusRect(g, tr.x, tr.y,
                    tr.width, tr.height);
            if(ThemeManager.flowFlag == 0)return;
        }
        // With an empty text rectangle the ring is drawn around the icon instead, one pixel
        // outside it on every side.
        GraphicsUtil.drawFocusRect(g, ir.x - 1, ir.y - 1,
                ir.width + 2, ir.height + 2);
    }
    

}
