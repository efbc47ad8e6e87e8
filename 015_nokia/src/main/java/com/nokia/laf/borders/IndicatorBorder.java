package com.nokia.laf.borders;


import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * A border for indicating selected value. 
 * 
 */public class IndicatorBorder extends BaseBorder {

    private static final int  rightPadding  = 10;
    private static final int  iconXOffset   = -2;
    private static final String[] strings;

    static {
        strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
    }

    public IndicatorBorder() {

        super(new Insets(0, 0, 0, rightPadding));
    }

    /**
     * Decodes a string stored in masked form.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] ^= mask(index);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static char mask(final int index) {
        switch (index % 5) {
            case 0:
                return 48;
            case 1:
                return 113;
            case 2:
                return 25;
            case 3:
                return 117;
            default:
                return 78;
        }
    }

    /**
     * Return insets for this border.
     * 
     * @param component its client property decides the right inset.
     * @return Insets for this border.
     */
    @Override
    public Insets getBorderInsets(Component component) {

        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    /**
     * Return insets for this border.
     * 
     * @param component its client property decides the right inset.
     * 
     * @param insets Object into which to store/return insets
     * @return modified Insets object.
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {

        insets = super.getBorderInsets(component, insets);

        if (!ClientProperties.containsKey((JComponent)component, strings[1])) {
            insets.right = 0;
        }

        return insets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {

        final Graphics2D g2 = (Graphics2D)g;

        JComponent component2 = (JComponent)component;

        Object comparisonObject = component2.getClientProperty(strings[0]);

        if ((null != comparisonObject) && (null != getSelectedValue(component2))
                && !(getSelectedValue(component2).toString().equalsIgnoreCase(comparisonObject.toString()))) {

            if (component instanceof JRadioButton) {
                if (!((JRadioButton)component).isSelected()) {
                    return;
                }
            }

            Icon ignoredButtonIcon = IconFactory.getIcon(component2, IconFactory.getIndicatorIcon());

            paintIcon(g2, component2, ignoredButtonIcon, iconXOffset, -1);

        }

    }

    private void paintIcon(Graphics2D g2, JComponent component2, Icon icon, int iconXOffset2, int iconYOffset) {

        icon.paintIcon(
                component2,
                g2,
                component2.getWidth() - icon.getIconWidth() + iconXOffset2,
                component2.getHeight() / 2 - icon.getIconHeight() / 2 + iconYOffset);

    }

    /**
     * Returns the selected value of the component.
     * 
     * @param component Component for which selected value depends on some underlying model.
     * @return Object the selected value
     */
    protected Object getSelectedValue(JComponent component) {

        return ((AbstractButton)component).isSelected();

    }

}
