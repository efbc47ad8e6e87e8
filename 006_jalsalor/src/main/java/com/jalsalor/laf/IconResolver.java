package com.jalsalor.laf;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.metal.MetalIconFactory;

import com.jalsalor.widgets.icons.DotIcon;
import com.jalsalor.widgets.icons.IconFactory;

/**
 * The icons of the AppLookAndFeel's defaults: the ThemeIcons of the look and feel, with the icons
 * named as the AppLookAndFeel asks for them.
 */
public class IconResolver extends ThemeIcons
{
    protected IconResolver()
    {
    }

    public static Icon getCheckboxIcon()
    {
        return getCheckBoxIcon();
    }

    /** The arrow pointing down, as on a combo box button. */
    public static Icon getArrowIcon()
    {
        return createArrowIcon(false);
    }

    public static Icon getScrollUpIcon()
    {
        return createArrowIcon(true);
    }

    public static Icon getScrollDownIcon()
    {
        return createArrowIcon(false);
    }

    public static Icon createToggleIcon(boolean up)
    {
        return createArrowIcon(up);
    }

    public static Icon createPlaceholderIcon()
    {
        return createDefaultIcon();
    }

    public static Icon getTabIcon()
    {
        return getMediumIcon();
    }

    public static Icon createStateIcon(String basic, String rollOver, String disabled, String pressed)
    {
        return createSpinnerArrows(basic, rollOver, disabled, pressed);
    }

    public static Icon getExpandedIcon()
    {
        return getActiveToggleIcon();
    }

    public static Icon getCollapsedIcon()
    {
        return getInactiveToggleIcon();
    }

    public static Icon getBulletIcon()
    {
        return new DotIcon();
    }

    public static Icon getCloseIcon()
    {
        Image image = IconFactory.getCloseImage();
        return image != null ? new ImageIcon(image) : createDefaultIcon();
    }

    public static Icon getMinimizeIcon()
    {
        return MetalIconFactory.getInternalFrameMinimizeIcon(16);
    }

    public static Icon getInfoIcon()
    {
        return IconFactory.getInfoIcon();
    }

    public static Icon getWarningIcon()
    {
        return IconFactory.getWarningIcon();
    }

    public static Icon getErrorIcon()
    {
        return IconFactory.getErrorIcon();
    }
}
