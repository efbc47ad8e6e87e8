/*
 * Paints a marker icon at the right edge of a button when the button's selected state differs from
 * a value stored in a client property, and reserves a 10-pixel right inset for the icon only when
 * another client property is true. getBorderInsets starts from the base insets and zeroes the
 * right side unless that property is set. paintBorder compares getSelected against the stored
 * value and hands drawing to paintIcon. Subclasses can change what counts as the selection by
 * overriding getSelected.
 */
package com.nokia.laf.borders;



import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Border that paints an icon at the right edge when the component's selection
 * differs from the value stored in a client property.
 */

public class SelectionIconBorder extends BaseBorder {

    // Horizontal alignment for the icon
    private static final int iconOffsetX = -2;
    // Right inset
    private static final int rightInset = 10;

    /**
     * Client-property keys filled once by the static block: index 0 gates the right inset, and
     * index 1 holds the value compared against the selection.
     */
    private static final String decodedStrings[];

    // Strings are stored XOR-encoded with a repeating five-value key
    static {
        String as[] = new String[] {"", ""};
        for (int n = 0; n < as.length; n++) {
            char ac[] = as[n].toCharArray();
            for (int index = 0; index < ac.length; index++) {
                int key;
                // The key cycles with index % 5, so index 5 reuses the key of index 0 and index 7
                // reuses the key of index 2.
                switch (index % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 111;
                        break;
                }
                ac[index] = (char) (ac[index] ^ key);
            }
            as[n] = new String(ac).intern();
        }
        decodedStrings = as;
    }

    public SelectionIconBorder() {
        // The right inset of 10 leaves room for the marker icon; getBorderInsets takes it away
        // when the flag property is not true.
        super(new Insets(0, 0, 0, 10));
    }

    @Override
    public Insets getBorderInsets(Component comp) {
        // A fresh Insets is passed on each call because the two-argument overload may set right to
        // 0 on the object it returns.
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets insets) {
        Insets borderInsets = super.getBorderInsets(comp, insets);
        // The cast requires a JComponent. Unless the property keyed by decodedStrings[0] is true,
        // the reserved right space is dropped, so a right inset of 10 becomes 0.
        if (!ClientProperties.isTrue((JComponent) comp, decodedStrings[0])) {
            borderInsets.right = 0;
        }
        return borderInsets;
    }

    @Override
    public void paintBorder(Component comp, Graphics graphics, int x, int y, int w, int h) {
        Graphics2D g2 = (Graphics2D) graphics;
        JComponent component = (JComponent) comp;
        Object expected = component.getClientProperty(decodedStrings[1]);
        // Draws only when a value is stored and differs from the selection. The comparison uses
        // toString and ignores case, so a stored "TRUE" matches a selected button's Boolean.TRUE.
        if (expected != null && getSelected(component) != null
                && !getSelected(component).toString().equalsIgnoreCase(expected.toString())) {
            // An unselected radio button never shows the marker, even when its state differs from
            // the stored value.
            if (comp instanceof JRadioButton && !((JRadioButton) comp).isSelected()) {
                return;
            }
            paintIcon(g2, component, IconFactory.getIcon(component, IconFactory.getMarkerIcon()), -2, -1);
        }
    }

    // Paints the icon right-aligned and vertically centred, shifted by the given offsets
    private void paintIcon(Graphics2D g2, JComponent component, Icon icon, int dx, int dy) {
        // For a 100-wide, 30-high component, a 16x16 icon and offsets -2 and -1, x = 100 - 16 - 2
        // = 82 and y = 15 - 8 - 1 = 6. Integer division rounds odd heights down.
        icon.paintIcon(component, g2, component.getWidth() - icon.getIconWidth() + dx,
                component.getHeight() / 2 - icon.getIconHeight() / 2 + dy);
    }

    protected Object getSelected(JComponent component) {
        // The cast limits the base class to buttons. The boolean is boxed so that paintBorder can
        // compare its string form.
        return ((AbstractButton) component).isSelected();
    }
}
