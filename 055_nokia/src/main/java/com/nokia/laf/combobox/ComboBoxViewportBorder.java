/*
 * Border for the scroll pane of a combo box popup. It draws a rounded outline with a filled
 * 5-pixel cap at the bottom, or at the top when the combo's "OrangeTouch.popupAboveCombo" property
 * is true. The outline uses the theme focus color while the combo is focused. The property is read
 * again on every paint and insets call, so both always reflect its current value.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Combo pop-up menu border.
 */
public class ComboBoxViewportBorder extends AbstractBorder {

    private JComboBox myComboBox;

    public ComboBoxViewportBorder(JComboBox combo) {
        myComboBox = combo;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int height) {
        // The cast requires the border to be installed on a JScrollPane; any other component
        // throws ClassCastException.
        JScrollPane scroll = (JScrollPane) c;
        int width = w;
        if (NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar())) {
            // With a visible vertical scrollbar, the drawn shape is 10 pixels wider than the
            // border area; for example, w 120 becomes 130.
            width += 10;
        }
        boolean popupAboveCombo = ClientPropertyUtil.booleanValue(myComboBox, "OrangeTouch.popupAboveCombo");
        Color background = UIManager.getColor("ComboBox.background");
        Color outline = getOutlineColor();
        // The last argument is 5 when the popup opens above the combo and 1 otherwise, matching
        // the top inset from getBorderInsets.
        NetUtils.drawRoundRectWithFilledCap(scroll, g, x, y, width, height, background, outline, popupAboveCombo ? 5 : 1);
    }

    public Insets getBorderInsets(Component c) {
        Insets insets = new Insets(1, 1, 5, 1);
        if (ClientPropertyUtil.booleanValue(myComboBox, "OrangeTouch.popupAboveCombo")) {
            insets.top = 5;
            insets.bottom = 1;
        }
        return insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }

    private Color getOutlineColor() {
        return NetUtils.isFocused(myComboBox) ? NetLookAndFeel.getCurrentTheme().getFocusColor() : NetTheme.getComponentOutlineColor();
    }
}
