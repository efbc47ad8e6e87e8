/*
 * Lays out a row of equally sized buttons against the right edge of the container, with a
 * PHelpButton, if present, placed at the left. findMaxDimension measures the visible components
 * and records the help button. Both preferredLayoutSize and layoutContainer call it first, so the
 * help button is known only after one of them has run. Children are read from the container on
 * every call, so the add and remove callbacks do nothing. Margins and the gap can be changed
 * through the setters.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

public class PButtonRowLayout implements LayoutManager
{

    /**
     * Set by findMaxDimension when it meets a visible PHelpButton; nothing in this class sets it
     * back to null.
     */
    private JButton myHelpButton;
    // Default values of hgap, vmargin and hmargin
    protected static final int HGAP = 5;
    protected static final int HMARGIN = 17;
    /**
     * The vertical margin is 12 in the condensed theme and 18 otherwise, fixed when the class
     * loads.
     */
    protected static final int VMARGIN = SystemUtils.isCondensedTheme() ? 12 : 18;

    private int myHgap = HGAP;
    private int myHmargin = HMARGIN;
    private int myVmargin = VMARGIN;

    public void addLayoutComponent(String name, Component comp)
    {
    }

     public void removeLayoutComponent(Component comp)
     {
     }

    public void setVMargin(int vmargin)
    {
        myVmargin = vmargin;
    }

    public void setHMargin(int hmargin)
    {
        myHmargin = hmargin;
    }

    public void setHGap(int hgap)
    {
        myHgap = hgap;
    }

    public int getVMargin()
    {
        return myVmargin;
    }

    public int getHMargin()
    {
        return myHmargin;
    }

    public int getHGap()
    {
        return myHgap;
    }

    public Dimension preferredLayoutSize(Container target)
    {
        Dimension max = new Dimension();
        int buttonsAndGaps = findMaxDimension(max, target);

        Insets insets = target.getInsets();
        // For 3 visible buttons with the widest at 80 and a gap of 5, buttonsAndGaps is 250; with
        // zero insets and a horizontal margin of 17, the width is 284.
        int totalWidth = insets.left + insets.right
                + (myHmargin*2) + buttonsAndGaps;
        // The tallest visible component, help button included, plus the top and bottom margins.
        int totalHeight = insets.top + insets.bottom + (myVmargin*2)
                + (max.height);

        if (myHelpButton != null) {
            // Needs room for help button
            totalWidth += 2 * (myHelpButton.getPreferredSize().width + myHgap);
        }
        return new Dimension(totalWidth, totalHeight);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        // The row cannot shrink below its preferred size.
        return preferredLayoutSize(target);
    }

    /**
     * Determine the maximum preferred height for the components.
     *
     * @param target The container that contains the components.
     * @return The maximum preferred height.
     */
    private int getMaxHeight(Container target)
    {
        // Unlike findMaxDimension, this counts invisible components too.
        Component[] comps = target.getComponents();
        int result = 0;
        
        for (int idx = 0; idx < comps.length; ++idx)
        {
            result = Math.max(result, comps[idx].getPreferredSize().height);
        }

        return result;
    }

    public void layoutContainer(Container target)
    {
        Dimension max = new Dimension();
        findMaxDimension(max, target);
        Insets insets = target.getInsets();
        int maxHeight = getMaxHeight(target);
        int componentTop = insets.top + myVmargin;

        int numComponents = target.getComponentCount();
        // Starts at the inner right edge and moves left as each button is placed.
        int leading = target.getWidth() - insets.right - myHmargin;
        // Walking backwards puts the last child at the far right, keeping container order from
        // left to right.
        for (int i = numComponents - 1; i >= 0; i--)
        {
            Component comp = target.getComponent(i);
            if (comp.isVisible() && !comp.equals(myHelpButton)) {

                // Every button gets the widest visible width and the tallest visible height, so
                // all are the same size.
                leading -= max.width;

                // Centers by preferred height within the tallest; with maxHeight 30 and a
                // preferred height of 24, y is componentTop plus 3.
                int y = componentTop + (maxHeight - comp.getPreferredSize().height) / 2;
                
                comp.setLocation(leading, y);
                comp.setSize(max);
                leading -= myHgap;
            }
        }

        // The help button keeps its own preferred size and is placed 2 pixels inside the left
        // margin.
        if (myHelpButton != null) {
            Dimension helpBtnSize = myHelpButton.getPreferredSize();
            int y = componentTop + (maxHeight - helpBtnSize.height) / 2;
            // Help button is displayed to the left.
            myHelpButton.setLocation(
                    insets.left + myHmargin + 2,
                    y);
            myHelpButton.setSize(helpBtnSize);
        }
    }

    public String toString()
    {
        return getClass().getName();
    }

    protected int getLeading(Container target, int buttonsAndGaps,
            Dimension max)
    {
        double width = target.getSize().getWidth();
        return target.getComponentOrientation().isLeftToRight() ?
                (int) (width - (buttonsAndGaps)) / 2 :
                (int) (width + (buttonsAndGaps)) / 2 - max.width;
    }

    /**
     * Finds the maximum dimension for the components.
     *
     * @param max The max size will be set to this Dimension instance.
     * @param target The container that contains the components.
     * @return The the size of the area for the components.
     */
    protected int findMaxDimension(Dimension max, Container target)
    {
        int numComponents = target.getComponentCount();
        int maxWidth = 0, maxHeight = 0, numVisibleComponents = 0;

        for (int i = 0; i < numComponents; i++) {
            Component comp = target.getComponent(i);
            if (comp.isVisible()) {
                Dimension compPrefSize = comp.getPreferredSize();
                // The help button is recognized by type here, while layoutContainer leaves it out
                // by equality with myHelpButton.
                if (!(comp instanceof PHelpButton)) {
                    // Help button is not part of the normal set of buttons
                    ++numVisibleComponents;
                    maxWidth = Math.max(maxWidth, compPrefSize.width);
                }
                else {
                    // Remember the help button
                    myHelpButton = (JButton)comp;
                }
                maxHeight = Math.max(maxHeight, compPrefSize.height);
            }
        }
        max.setSize(maxWidth, maxHeight);
        // The widths of the equal buttons plus the gaps between them; 4 buttons 70 wide with a gap
        // of 5 give 295.
        return numVisibleComponents * maxWidth +
            (numVisibleComponents - 1) * myHgap;
    }
}
