package com.jalsalor.widgets.icons;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.jalsalor.widgets.util.ImageUtils;

/**
 * The standard message, tree and frame icons of the widgets, taken from the plain Metal look
 * and feel so that a look and feel can install them under its own keys.
 */
public final class IconFactory {
    private static UIDefaults metalDefaults;

    private IconFactory() {
    }

    private static synchronized Icon metalIcon(String key) {
        if (metalDefaults == null) {
            metalDefaults = new MetalLookAndFeel().getDefaults();
        }
        return metalDefaults.getIcon(key);
    }

    public static Icon getInfoIcon() {
        return metalIcon("OptionPane.informationIcon");
    }

    public static Icon getWarningIcon() {
        return metalIcon("OptionPane.warningIcon");
    }

    public static Icon getErrorIcon() {
        return metalIcon("OptionPane.errorIcon");
    }

    public static Icon getQuestionIcon() {
        return metalIcon("OptionPane.questionIcon");
    }

    /** The icon of an expanded tree node. */
    public static Icon getDefaultIcon() {
        return metalIcon("Tree.expandedIcon");
    }

    public static Icon getCollapsedIcon() {
        return metalIcon("Tree.collapsedIcon");
    }

    public static Image getCloseImage() {
        return ImageUtils.iconToImage(null, metalIcon("InternalFrame.closeIcon"));
    }
}
