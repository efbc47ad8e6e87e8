package com.jalsalor.laf;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

/**
 * Look and Feel delegate for the JDesktopIcon.
 * 
 */
public class NetDesktopIconUI extends BasicDesktopIconUI
{
    private int myWidth = 0;
    protected JComponent myIconPane;
    
    /** 
     * Creates and returns an instance of NetDesktopIconUI.
     */
    public static ComponentUI createUI(final JComponent theComp) {
        return new NetDesktopIconUI();
    }

    /**
     * Installs the necessary Subcomponents - in this case, the
     * <code>NetInternalFrameTitlePane</code>.
     *
     * @see BasicDesktopIconUI#installComponents()
     */
    protected void installComponents() {
        myIconPane = new NetInternalFrameTitlePane(frame);
        desktopIcon.setLayout(new BorderLayout());
        // The icon gets no border of its own. The frame's border insets are added to its height in
        // getMinimumSize instead.
        desktopIcon.setBorder(BorderFactory.createEmptyBorder());
        desktopIcon.add(myIconPane);
    }

    /**
     * Removes the components added in installComponents.
     *
     * @see BasicDesktopIconUI#uninstallComponents()
     */
    protected void uninstallComponents() {
        desktopIcon.remove(myIconPane);
        desktopIcon.setLayout(null);
        myIconPane = null;
    }

    /**
     * Installs the defaults needed.
     *
     * @see BasicDesktopIconUI#installDefaults()
     */
    protected void installDefaults() {
        super.installDefaults();
        // UIManager.getInt gives 0 when "DesktopIcon.width" is not defined, and that becomes the
        // icon width.
        myWidth = UIManager.getInt("DesktopIcon.width");
    }

    /**
     * Returns the minimum size as the preferred size of a
     * <code>desktopIcon</code>.
     */
    public Dimension getPreferredSize(final JComponent c) {
        return getMinimumSize(c);
    }

    public Dimension getMinimumSize(final JComponent c) {
        // This is a copy, so adding the border height does not change the title pane's own
        // dimension.
        Dimension d = new Dimension(myIconPane.getMinimumSize());

        Border b = frame.getBorder();
        if (b != null)
            d.height += (b.getBorderInsets(frame).bottom +
                         b.getBorderInsets(frame).top);
        // The width is always the configured one, whatever the title pane's minimum width is.
        d.width = myWidth;
        return d;
    }
}
