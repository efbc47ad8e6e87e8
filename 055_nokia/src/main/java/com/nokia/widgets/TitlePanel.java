/*
 * Builds a white heading strip that lays out a header label, a logo image and a small close button
 * across one grid-bag row. It then paints a grey-to-white gradient band along the top and a curved
 * shape filled with the toolbar background colour beneath it. The panel attaches no listener to
 * the close button, so callers wire the close behaviour through getCloseButton.
 */
package com.nokia.widgets;

import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class TitlePanel extends PPanel
{
    /**
     *
     * Panel for displaying the heading text, the logo and the close button
     *
     * @param title of the dialog
     */
    public TitlePanel(String title)
    {
        super();

        setLayout(new GridBagLayout());
        setBackground(Color.WHITE);
        // Six pixels of empty space on the top and right keep the close button off the panel
        // edges.
        setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));

        myTitle = PLabel.createHeader(title);
        myTitle.setBorder(BorderFactory.createEmptyBorder(22, 0, 4, 12));

        myLogolabel = new JLabel(WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon"));
        myLogolabel.setBorder(BorderFactory.createEmptyBorder(6,64,2,12));

        CloseIcon icon = new CloseIcon();
        icon.setStrokeWidth(2);

        myCloseButton = new JButton(icon);
        myCloseButton.setFocusable(false);
        myCloseButton.putClientProperty("OrangeTouch.roundedOutline", true);
        // Gives the icon-only button a square 22 by 22 preferred footprint.
        myCloseButton.setPreferredSize(new Dimension(22, 22));

        ExtendedGridBagConstraints gc = new ExtendedGridBagConstraints();

        // A weightx of 1 lets the title and the logo share spare width; the close button later
        // drops it to 0, so it gets no extra width.
        gc.weightx = 1d;
        gc.weighty = 0;

        gc.setAnchor(GridBagConstraints.EAST);
        // With weighty 1 the row takes spare height, so each component's anchor decides where it
        // sits vertically within its cell.
        gc.nextRow(); gc.weighty = 1d;
        gc.setAnchor(GridBagConstraints.WEST);
        add(myTitle, gc);
        gc.nextColumn();
        gc.setAnchor(GridBagConstraints.EAST);
        add(myLogolabel, gc);
        gc.nextColumn();

        // NORTH keeps the close button at the top of its cell instead of centring it vertically.
        gc.anchor = GridBagConstraints.NORTH;
        gc.weightx = 0;
        add(myCloseButton, gc);

    }

    /***
     *
     *
     * @return the close button
     * */
    public JButton getCloseButton()
    {
        return myCloseButton;
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // The gradient covers the full width but only the top 24 pixels, from grey (230,230,230)
        // down to white.
        GradientUtils.drawVerticalGradient(this, g, new Color[]{new Color(230,230,230),Color.WHITE}, new java.awt.Rectangle(0, 0, getWidth(), 24));

        Object oldAa = NetUtils.antiAliasingOn(g);
        // The width is the larger of the title width and half the panel minus 10; for a 400-wide
        // panel with a 150-wide title that gives max(150, 190) = 190, and for an 80-high panel the
        // height is 80 - 24 = 56.
        Shape curve = NetUtils.createCurvedOutline(g, this, Math.max(myTitle.getWidth(), getWidth() / 2 - 10), getHeight()- 24);
        g.setColor(UIManager.getColor("ToolBar.background"));
        ((Graphics2D)g).fill(curve);
        // Restores the previous antialiasing setting, so later painting on the same Graphics is
        // not affected.
        NetUtils.setAntialiasing(g, oldAa);
    }

    private JLabel myTitle;
    private JLabel myLogolabel;
    private JButton myCloseButton;
}
