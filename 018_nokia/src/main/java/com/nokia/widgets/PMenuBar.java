package com.nokia.widgets;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * The product banner of the main window: a white menu bar that holds the tool bar and, at its
 * right end, the logo of the product.
 */
public class PMenuBar extends JMenuBar {

    private final JLabel myLogoLabel = new JLabel();
    private final JToolBar myToolBar;

    public PMenuBar() {
        // A fresh tool bar and no logo.
        this(null, new JToolBar());
    }

    public PMenuBar(JToolBar toolBar) {
        this(null, toolBar);
    }

    public PMenuBar(Icon logoIcon, JToolBar toolBar) {
        setBackground(Color.WHITE);
        myToolBar = toolBar;
        // A null tool bar is allowed; getToolBar then returns null.
        if (toolBar != null) {
            toolBar.setFloatable(false);
            toolBar.setOpaque(false);
            add(toolBar);
        }
        // The glue pushes the logo to the right end.
        add(Box.createHorizontalGlue());
        myLogoLabel.setOpaque(false);
        add(myLogoLabel);
        setLogoIcon(logoIcon);
    }

    public void setLogoIcon(Icon logoIcon) {
        myLogoLabel.setIcon(logoIcon);
        // Hidden when null so that it takes no space.
        myLogoLabel.setVisible(logoIcon != null);
    }

    public JToolBar getToolBar() {
        return myToolBar;
    }
}
