package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A button icon that shows another image while the button is rolled over, pressed or
 * disabled.
 */
public class ButtonIcon implements Icon {
    private int width;
    private int height;
    private Icon icon;
    private Icon rolloverIcon;
    private Icon disabledIcon;
    private int type;

    public ButtonIcon() {
        this(16, 16, (Image) null, 0);
    }

    public ButtonIcon(int width, int height, Image image, int type) {
        this.width = width;
        this.height = height;
        this.icon = image == null ? null : new ImageIcon(image);
        this.type = type;
    }

    public ButtonIcon(Icon icon, Icon rolloverIcon, Icon disabledIcon) {
        this(icon.getIconWidth(), icon.getIconHeight(), (Image) null, 0);
        this.icon = icon;
        this.rolloverIcon = rolloverIcon;
        this.disabledIcon = disabledIcon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setImage(Image image) {
        icon = image == null ? null : new ImageIcon(image);
    }

    public void setRolloverImage(Image image) {
        rolloverIcon = image == null ? null : new ImageIcon(image);
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Icon current = icon;
        if (c instanceof AbstractButton) {
            ButtonModel model = ((AbstractButton) c).getModel();
            if (!model.isEnabled() && disabledIcon != null) {
                current = disabledIcon;
            } else if ((model.isRollover() || model.isPressed()) && rolloverIcon != null) {
                current = rolloverIcon;
            }
        }
        if (current != null) {
            current.paintIcon(c, g, x + (width - current.getIconWidth()) / 2,
                    y + (height - current.getIconHeight()) / 2);
        }
    }
}
