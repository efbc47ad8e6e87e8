package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**
  * This class provides the layout manager for forms where the buttons
  * are always located at the bottom of the dialog
  *
  * PButtonRowLayout keeps all the buttons with the same size. The buttons
  * will expand to the size of the largest button. A help button, if present,
  * is placed at the leading edge.
  */


public class PButtonRowLayout implements LayoutManager
{
    /**
     * This is set as a side effect of findMaxDimension and is never cleared, so a help button that
     * is later hidden or removed stays referenced.
     */
    private JButton myHelpButton;

    protected static final int HGAP = 12;
    protected static final int HMARGIN = 17;
    protected static final int VMARGIN = 12;


    // Adjustable Spacings

    private int myHgap = HGAP;
    private int myHmargin = HMARGIN;
    private int myVmargin = VMARGIN;

    /**
     * Adds the specified component with the specified name to
     * the layout.
     * @param name the component name
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp){}

    /**
     * Removes the specified component from the layout.
     * @param comp the component to remove
     */
    public void removeLayoutComponent(Component comp){}

    public void setVMargin(int pixel)
    {
        myVmargin = pixel;
    }

    public void setHMargin(int pixel)
    {
        myHmargin = pixel;
    }

    public void setHGap(int pixel)
    {
        myHgap = pixel;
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


    /**
     * Calculates the preferred size dimensions for the specified
     * panel given the components in the specified parent container.
     * @param parent the component to be laid out
     * @see #minimumLayoutSize
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        Dimension dim = new Dimension();

        int width = findMaxDimension(dim, parent);

        Insets insets = parent.getInsets();

        // The trailing margin and the leading margin are added on both sides of the button row.
        width += insets.left + insets.right + 2 * myHmargin;

        int height = insets.top + insets.bottom + 2 * myVmargin + dim.height;

        if (myHelpButton != null)
        {
            // Room for the help button and its gap is added twice, which keeps the main buttons
            // clear of it on both sides.
            width += 2*(myHelpButton.getPreferredSize().width + myHgap);
        }

        return new Dimension(width,height);
    }


    private int getMaxHeight(Container parent)
    {
        Component[] components = parent.getComponents();
        int height = 0;
        int i = 0;
        while (i < components.length)
        {
            height = Math.max(height,components[i].getPreferredSize().height);
            i++;
        }
        return height;
    }


    /**
     * Calculates the minimum layout size for this layout manager.
     * This implementation uses the preferredLayoutSize metod.
     * @param parent the container in which is to be laid out
     * @see #preferredLayoutSize
     * @see #setHGap
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }


    /**
     * Lays out the container in the specified panel.
     * @param parent the component which needs to be laid out
     * @see #setHGap
     */
    public void layoutContainer(Container parent)
    {

        // Calculate the dimensions of the buttons
        Dimension buttonSize = new Dimension();

        // This must run before the help button is positioned, because it refreshes myHelpButton.
        findMaxDimension(buttonSize,parent);

        Insets insets;
        int counter = 0;
        int number;
        int width;
        int largestHeight;

        insets = parent.getInsets();

        // find the biggest height;
        largestHeight = getMaxHeight(parent);

        int yPosition = insets.top + myVmargin;
        number = parent.getComponentCount();
        // The cursor starts at the trailing edge and moves toward the leading edge as each button
        // is placed.
        width = parent.getWidth() - insets.right - myHmargin;

        Component button;
        counter = number - 1;

        // Buttons are placed from the trailing edge towards the leading edge.
        while (counter >= 0)
        {
            button = parent.getComponent(counter);
            // Every visible button except the help button gets the same size, the widest preferred
            // width and the tallest height.
            if (button.isVisible() && !button.equals(myHelpButton))
                {
                    width -= buttonSize.width;
                    button.setLocation(width, yPosition + (largestHeight - button.getPreferredSize().height) / 2);
                    button.setSize(buttonSize);
                    width -= myHgap;
                }
            counter--;
        }

        if (myHelpButton !=  null)
        {
            Dimension d = myHelpButton.getPreferredSize();
            // The help button is centered vertically against the tallest component in the row.
            yPosition += (largestHeight - d.height) / 2;

            myHelpButton.setLocation( insets.left + myHmargin, yPosition);
            myHelpButton.setSize(d);
        }
    }

    /**
    * The default implementation returns the class name.
    */
    public String toString()
    {
        return getClass().getName();
    }

    protected int getLeading(Container parent, int trailingAlignement, Dimension dimension)
    {
        double leading;

        leading = parent.getSize().getWidth();

        if (parent.getComponentOrientation().isLeftToRight())
        {
            return (int)(leading - trailingAlignement) / 2;
        }
        // For right-to-left orientation, the dimension width is subtracted from the centered
        // position.
        return (int)(leading + trailingAlignement) / 2 - dimension.width;
    }

    protected int findMaxDimension(Dimension maxButtonsDimension, Container parentContainer)
    {
        int number = parentContainer.getComponentCount();
        int buttonNumber = 0;
        int xSize = 0;
        int ySize = 0;

        for (int counter = 0; counter < number; counter++)
        {

            Component aComponent = parentContainer.getComponent(counter);
            if (aComponent.isVisible())
            {
                Dimension elementSize = aComponent.getPreferredSize();

                // Help buttons are not counted in the total width, but their height still counts
                // toward the row height.
                if (!(aComponent instanceof PHelpButton))
                {
                    buttonNumber++;
                    xSize = Math.max(xSize,elementSize.width);
                }
                else
                {
                    myHelpButton = (JButton)aComponent;
                }
                ySize = Math.max(ySize,elementSize.height);
            }
        }
        maxButtonsDimension.setSize(xSize,ySize);

        // Worked example: 3 buttons that are 80 px wide with a gap of 12 give 264. With no buttons
        // the result is -12.
        return buttonNumber * xSize + (buttonNumber - 1) * myHgap;

    }


}
