/*
 * Shows and hides an info tip under a text component as the mouse moves across it. Entering the
 * component counts as a move, while pressing a button or leaving hides the tip. On each move the
 * tip pops up with a default cursor if the pointer is in the indicator zone at the right end;
 * otherwise it is hidden and the text cursor is restored. Two client properties, keyed by the
 * strings table, gate this: the first switches the listener on (default true) and the second
 * allows the popup. setTipText swaps in a new tip object.
 */
package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

class HoverInfoTipListener extends MouseAdapter implements MouseMotionListener {

    private final JTextComponent textComponent;

    private InfoTip infoTip;

    /**
     * Filled once by the static block; entries 0 and 1 are the client property keys read in
     * mouseMoved.
     */
    private static final String[] strings;

    public HoverInfoTipListener(JTextComponent textComponent, String tipText) {
        this.textComponent = textComponent;
        setTipText(tipText);
    }

    public void setTipText(String text) {
        if (infoTip != null) infoTip.setVisible(false);
        // A fresh tip is built each time rather than updated, and the old one is hidden first so
        // it is not left on screen; a null text throws NullPointerException at toString.
        infoTip = new InfoTip(textComponent, text.toString());
        infoTip.setDisplayStrategy(3);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        mouseMoved(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (infoTip != null) infoTip.setVisible(false);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (infoTip != null) infoTip.setVisible(false);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!ClientProperties.getBoolean(textComponent, strings[0], true) || infoTip == null) return;
        // Skips the work when the tip is already visible and the pointer is still over the
        // indicator, so a shown tip is not moved or re-shown on every move.
        if (textComponent.isEnabled() && (!infoTip.isVisible() || !isOverIndicator(e.getPoint()))) {

            if (infoTip != null && isOverIndicator(e.getPoint()) && ClientProperties.getBoolean(textComponent, strings[1])
                    && ComponentUtil.isShowingOnScreen(textComponent) && !ComponentUtil.isRightToLeft((Component) textComponent)) {
                textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                Insets insets = infoTip.getInsets();
                // Right-aligns the tip just below the component; for example, tip width 120,
                // component width 200 and insets 2 and 2 give x = -120 + 200 + 2 + 2 + 4 = 88 and
                // y = height + 1.
                infoTip.setPreferredLocation(new Point(-infoTip.getPreferredSize().width + textComponent.getWidth() + insets.left + insets.right + 4,
                        textComponent.getHeight() + 1));
                infoTip.setArrowXLocation(textComponent.getWidth() - 10);
                infoTip.show();                
                // While the static abort flag is 0 the method returns here and keeps the tip up;
                // otherwise control falls through and the tip is hidden again.
                if (com.nokia.laf.NokiaLookAndFeel.abortFlag == 0) return;
            }

            // Reached when the pointer is off the indicator, the popup property is false, the
            // component is not on screen or its orientation is right-to-left.
            if (infoTip != null) {
                infoTip.setVisible(false);
                textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {

    }

    protected boolean isOverIndicator(Point mouseLocation) {
        if (!ComponentUtil.isShowingOnScreen(textComponent)) return false;
        // The zone is a square as wide as the component is high at the right edge, plus 2 pixels;
        // with width 200 and height 24, any x above 178 counts.
        if (mouseLocation.x > textComponent.getWidth() - textComponent.getHeight() + 2) return true;
        return false;
    }

    // XOR-decodes the masked strings; the first character is always processed
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            do {
                char key;
                // The key repeats every five characters, so the character at index 7 uses the same
                // key as index 2.
                switch (i % 5) {
                case 0:
                    key = '?';
                    break;
                case 1:
                    key = '\034';
                    break;
                case 2:
                    key = '%';
                    break;
                case 3:
                    key = 'h';
                    break;
                default:
                    key = '}';
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

}
