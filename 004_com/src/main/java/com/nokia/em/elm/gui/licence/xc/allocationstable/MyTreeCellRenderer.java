/*
 * Tree cell renderer that gives each LicensableValueTreeNode a green bullet when it has a licence
 * and a red bullet otherwise, and clears the icon on every other node. The icons come from the
 * base resource bundle. A file-based image is used instead when the bundle image has no width.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TreeCellRenderer for showing module/unit licensables in a tree and
 * for displaying a green/red bullet icon where appropriate.
 * 
 */
public class MyTreeCellRenderer extends DefaultTreeCellRenderer 
{
    /**
     * Both icons are looked up when the renderer is created, before the constructor body runs its
     * width checks.
     */
    private ImageIcon bulletGreenIcon = I18n.getI18n().getBaseBundle().getImageIcon("Bullet_Green");
    private ImageIcon bulletRedIcon   = I18n.getI18n().getBaseBundle().getImageIcon("Bullet_Red");

    //------------------------------------------------------------------
    public MyTreeCellRenderer() 
    {
        // ImageIcon reports a width of -1 for an image that failed to load, so a width of zero or
        // less means no usable bundle image.
        if (bulletGreenIcon.getIconWidth()<=0) {
            bulletGreenIcon = new ImageIcon("c:/USERS/workspace-2.1_ultrafresh/ElmEM/class/com/nokia/em/elm/res/bullet_green.gif");
        }
        if (bulletRedIcon.getIconWidth()<=0) {
            bulletRedIcon = new ImageIcon("c:/USERS/workspace-2.1_ultrafresh/ElmEM/class/com/nokia/em/elm/res/bullet_red.gif");
        }
    }

    //------------------------------------------------------------------
    public Component getTreeCellRendererComponent(JTree ltree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) 
    {
        Component comp = super.getTreeCellRendererComponent(ltree, value, selected, expanded, leaf, row, hasFocus);
        // Icons can only be set on a label, so any other component is returned unchanged.
        if (comp instanceof JLabel) {
            JLabel name = (JLabel)comp;
            ImageIcon icon = null;
            if (value instanceof LicensableValueTreeNode) {
                LicensableValueTreeNode ni = (LicensableValueTreeNode)value;
                icon = ni.hasLicence() ? bulletGreenIcon : bulletRedIcon;
            }
            // The icon is null for nodes that are not licensable values, such as the item name
            // node, which replaces the default folder and leaf icons with nothing.
            name.setIcon(icon);
            // The same icon is set as the disabled icon, so a disabled tree still shows the
            // coloured bullet instead of a greyed version.
            name.setDisabledIcon(icon);
        }
        return comp;
    }
}
