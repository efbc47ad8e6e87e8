/*
 * Look-and-feel delegate that paints equipment toggle buttons in this order: background by state,
 * then alarm frame and bell, rollover outline, focus dash and finally the label text. All painting
 * happens on a Graphics copy that is disposed at the end. Subclasses can pull the rollover and
 * focus outlines inward by overriding getSpecialInsets. Static helpers map alarm severity to a
 * bell icon and unit status to an LED icon, so other components can paint the same indicators.
 */
package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.gui.equipment.CommonIconCache.IconKey;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.jalsalor.laf.NetToggleButtonUI;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public abstract class AbstractToggleButtonUI extends NetToggleButtonUI {

    /**
     * Extra margins, zero by default, taken off the rollover and focus rectangles.
     */
    protected Insets getSpecialInsets() {
        return new Insets(0, 0, 0, 0);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // Drawing on a created copy keeps the font and colour changes made here away from the
        // caller's Graphics.
        Graphics2D g2 = (Graphics2D)g.create();
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();

        Dimension size = b.getSize();
        FontMetrics fm = g2.getFontMetrics();

        Insets i = c.getInsets();

        Rectangle viewRect = new Rectangle(size);

        viewRect.x += i.left;
        viewRect.y += i.top;
        // Each axis shrinks by both of its insets. A 100 by 40 button with insets of 2 all round
        // gets a view rectangle of 96 by 36 at (2,2).
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        g2.setFont(c.getFont());
        // Fills iconRect and textRect and returns the possibly clipped text. The icon-text gap is
        // zero when the button has no text.
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(),
                                                         b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
                                                         iconRect, textRect,
                                                         (b.getText() == null ? 0 : b.getIconTextGap()));

        // fill the background
        if (model.isEnabled()) {
            g2.setColor(b.getBackground());
            // Pressed while armed, or selected, uses the pressed painting. Otherwise an enabled
            // button gets the fixed blue fill rather than its own background colour.
            if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
                paintButtonPressed(g2, b);
            } else {
                g2.setColor(NetworkElementButtonUI.BLUE_TOUCH_BUTTON_COLOR);
                g2.fillRect(0, 0, size.width, size.height);
            }
        } else { // disabled state
            g2.setColor(b.getBackground());
            g2.fillRect(0, 0, size.width, size.height);
        }
        
        AbstractButton btn = (AbstractButton)c;
        // Painted after the background so the frame and bell lie on top of it, and before the
        // rollover and focus outlines.
        paintAlarmHilight(g2, btn);
        
        // paint rollover
        drawRolloverHighlight(btn, g2);
        
        // Paint the focus
        if (b.isFocusPainted() && b.hasFocus()) {
            paintFocus(g2, b);
        }

        // Then draw the text
        if (text != null) {
            // HTML text is painted through the view stored in the client property, plain text
            // through paintText. Empty or null text paints nothing.
            if (!text.equals("")) {
                View v = (View)c.getClientProperty(BasicHTML.propertyKey);
                if (v != null) {
                    v.paint(g2, textRect);
                } else {
                    paintText(g2, b, textRect, text);
                }
            }
        }
        g2.dispose();
    }
 
    
    /**
     * @param btn
     * @param g2
     */
    protected void drawRolloverHighlight(AbstractButton btn, Graphics g2) {
        ButtonModel model = btn.getModel();
        // The rollover outline is skipped while the button is pressed and sits one pixel further
        // in when selected. With zero special insets, an unselected 100 by 40 button gets an
        // outline at (1,1) sized 98 by 38, and a selected one at (2,2) sized 96 by 36.
        if (model.isRollover() && !model.isPressed()) {

            int w = btn.getWidth();
            int h = btn.getHeight();
            Insets specialInsets = getSpecialInsets();

            // Add 1 to offset when performing the operation and finding the width/height.
            if (model.isSelected()) {
                NetUtils.drawRollover(g2, 2 + specialInsets.left, 2 + specialInsets.top, w - specialInsets.right - 4, h - specialInsets.bottom - 4);
            } else {
                NetUtils.drawRollover(g2, 1 + specialInsets.left, 1 + specialInsets.top, w - specialInsets.right - 2, h - specialInsets.bottom - 2);
            }
        }
    }
    
    /**
     * Draws a red frame and the alarm bell icon on a highlighted button.
     */
    public void paintAlarmHilight(Graphics g, AbstractButton abtn) {
        // Non-highlightable buttons get nothing. A highlighted button always gets the red frame.
        // The bell is added only when the button gives a point and the severity maps to an icon,
        // so severity 0 or 5 shows a frame without a bell.
        if (abtn instanceof Highlightable) {
            int w = abtn.getWidth();
            int h = abtn.getHeight();
            Highlightable h2 = (Highlightable)abtn;
            if (h2.isHighlighted()) {
                g.setColor(NokiaPalette.RED);
                g.drawRect(0, 0, w - 1, h - 1);
                Point p = h2.getAlarmBellIconPoint();
                int severity = h2.getAlarmSeverity();
                Icon icon = getAlarmBellIconForSeverity(severity);
                if(p != null && icon != null) {
                    int x = p.x;
                    int y = p.y;
                    icon.paintIcon(abtn, g, x, y);
                }
            }
        }
    }
    
    /**
     * Severity 4 is critical, 3 major, 2 minor and 1 warning; any other value returns null.
     */
    public static Icon getAlarmBellIconForSeverity(int alarmSeverity) {
        Icon icon = null;
        switch (alarmSeverity) {
            case 4:
                icon = CommonIconCache.getIcon(IconKey.ALARM_CRITICAL);
                break;
            case 3:
                icon = CommonIconCache.getIcon(IconKey.ALARM_MAJOR);
                break;
            case 2:
                icon = CommonIconCache.getIcon(IconKey.ALARM_MINOR);
                break;
            case 1:
                icon = CommonIconCache.getIcon(IconKey.ALARM_WARNING);
                break;
        }

        return icon;
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        ButtonModel model = b.getModel();

        // Custom pressed painting applies only to filled buttons whose background comes from the
        // look and feel; all others use the superclass. An armed button gets a flat fill.
        // Otherwise buttons up to 26 pixels high get the selected vertical gradient and taller
        // ones the toggle gradient, both inset one pixel on every side.
        if (b.isContentAreaFilled() && b.getBackground() instanceof UIResource) {
            int w = b.getWidth();
            int h = b.getHeight();
            if (model.isArmed()) {
                g.setColor(b.getBackground());
                g.fillRect(0, 0, w, h);
            } else {
                if (h <= 26) {
                    GradientUtils.drawVerticalGradient(b, g, "ToggleButton.selectedGradient", 1, 1, w - 2, h - 2);
                } else {
                    GradientUtils.drawToggleButtonGradient(b, g, 1, 1, w - 2, h - 2);
                }
            }
        } else {
            super.paintButtonPressed(g, b);
        }
        
    }

    protected void paintFocus(Graphics g, AbstractButton b) {
        // Shift the focus dash inward when the button is armed or selected.
        int offset = (b.getModel().isArmed() || b.getModel().isSelected()) ? 1 : 0;
        Insets specialInsets = getSpecialInsets();
        // For a selected 100 by 40 button with zero special insets, the dash starts at (3,3) and
        // spans 94 by 34.
        NetUtils.drawDash(g, specialInsets.left + 2 + offset, specialInsets.top + 2 + offset,
                          b.getWidth() - specialInsets.right - 4 - (2 * offset), b.getHeight() - specialInsets.bottom - 4 - (2 * offset));
    }
        
    /**
     * @param c
     * @param g2
     * @param unitStatus
     * @param x
     * @param y
     */
    public static void paintStatusIcon(JComponent c, Graphics g2, ElmUnit.UnitStatus unitStatus, int x, int y) {
        // A null status paints the disabled LED, and MajorError maps to the warning LED. Any
        // status other than Ok, MajorError and CriticalError paints the unknown LED.
        Icon icon = null;
        if (unitStatus == null) {
            icon = CommonIconCache.getIcon(IconKey.LED_DISABLED);
        } else {
            switch (unitStatus) {
                case Ok:
                    icon = CommonIconCache.getIcon(IconKey.LED_OK);
                    break;
                case MajorError:
                    icon = CommonIconCache.getIcon(IconKey.LED_WARNING);
                    break;
                case CriticalError:
                    icon = CommonIconCache.getIcon(IconKey.LED_ERROR);
                    break;
                default:
                    icon = CommonIconCache.getIcon(IconKey.LED_UNKNOWN);
                    break;
            }
        }
        // The cache can hold null for a missing resource, and then nothing is painted.
        if (icon != null) {
            icon.paintIcon(c, g2, x, y);
        }

    }
}
