/*
 * Border for text components that reserves a status column on the right (20 px by default) and
 * paints a marker there only when the component is an editable JTextComponent. The marker is a
 * mandatory asterisk when ComponentUtils reports a required value as missing; otherwise it is an
 * edit icon when the modified client property is TRUE. The asterisk wins when both apply. The
 * icon's horizontal position uses a status area width of 31 px, or 21 px for small components.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class NetTextAreaBorder extends BaseBorder {
    private static final int STATUS_AREA_WIDTH = 31;

    public NetTextAreaBorder() {
        super(new Insets(2, 2, 2, 20));
    }

    public NetTextAreaBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    public Insets getBorderInsets(Component comp) {
        // Delegates to the two-argument overload with a new Insets object on each call.
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D)g;
        Object oldAa = NetUtils.antiAliasingOn(g2d);
        JComponent component = (JComponent) c;
        boolean istextComponent = component instanceof JTextComponent;
        // Components that are not text components, or are read-only, get no painting, and
        // antialiasing is restored on both paths.
        if (istextComponent && ((JTextComponent)component).isEditable()) {
            paintStatusArea(g2d, component);
            NetUtils.setAntialiasing(g2d, oldAa);
            return;
        }
        NetUtils.setAntialiasing(g2d, oldAa);
    }

    public void paintStatusArea(Graphics2D g2d, JComponent component) {
        if (ComponentUtils.isRequiredButMissing(component)) {
            // The asterisk's y offset is 12 - height/2, for example -3 for a 30 px tall component.
            // Its x offset is 3 for small components and 0 otherwise.
            NetUtils.paintMandatoryAsterisk(g2d, component,
                                            ComponentUtils.isSmall(component) ? 3 :0,
                                            12 - component.getHeight()/2);
        } else
        if (isPenIconShown(component)) {
            Rectangle visibleRectangle = component.getVisibleRect();
            // The icon is placed at the top of the visible rectangle, so it stays in view when the
            // area is scrolled.
            int yOffset = (int)visibleRectangle.getMinY();
            Icon editIcon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());
            paintIconToStatusArea(g2d, component, editIcon,
                ComponentUtils.isSmall(component) ? -4 : 4,
                yOffset);
        }
    }

    private boolean isPenIconShown(JComponent component) {
        JComponent componentToCheck = component;
        return Boolean.TRUE.equals(componentToCheck.getClientProperty("BlueTouch.isModified"));
    }

    private void paintIconToStatusArea(Graphics2D g2d, JComponent component, Icon icon, int xOffset, int yOffset) {
        // For example, at normal size with a 16 px icon and offset 4: x = width - 31 + 8 + 4 =
        // width - 19.
        icon.paintIcon(component, g2d,
            component.getWidth() - getStatusAreaWidth(component) + icon.getIconWidth()/2 + xOffset,
            yOffset);
    }

    private static int getStatusAreaWidth(final JComponent comp) {
        return ComponentUtils.isSmall(comp) ? 21 : STATUS_AREA_WIDTH;
    }

}
