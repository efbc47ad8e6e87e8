package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintHelper;

/**
 * The ThemedSplitPaneDivider contains the little grip, and the buttons for collapsing the divider.
 * The buttons are painted with themed icons instead of the default painted triangles.
 * 
 */

public class ThemedSplitPaneDivider extends BasicSplitPaneDivider {
	
	/** The shadow color for the icons. */
    protected static Color shadowColor;
    
    /** The white color used when painting the divider. */
    protected static Color whiteColor;
    
    /** The color instance of the background. */
    protected static Color backgroundColor;
    
    /** The highlight color for the icons. */
    protected static Color highlightColor;

    /** The icon for the left button*/
    protected static Icon leftButtonIcon;
    
    /** The icon for right button. */
    protected static Icon rightButtonIcon;
    
    /** The icon for top button. */
    protected static Icon topButtonIcon;
    
    /** The icon for bottom button*/
    protected static Icon bottomButtonIcon;
    
    /** The icon for the horizontal grip*/
    protected static Icon horizontalGripIcon;
    
    /** The icon for the vertical grip*/
    protected static Icon verticalGripIcon;
    
    /** The thickness of the grip*/
    protected static final int GRIP_THICKNESS = 4;
    
    /** The short side for the button*/
    protected static final int BUTTON_SHORT_SIDE = 7;
    
    /** The length for the button grip*/
    protected static final int GRIP_LENGTH = 14;
    
	
    
    public ThemedSplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        setLayout(new ButtonLayout());
        if (backgroundColor == null) {
            backgroundColor = UIManager.getColor(strings[1]);
            highlightColor = UIManager.getColor(strings[0]);
            shadowColor = UIManager.getColor(strings[5]);        
            leftButtonIcon = GraphicsUtil.loadIcon(strings[6]);
            rightButtonIcon = GraphicsUtil.loadIcon(strings[7]);        
            topButtonIcon = GraphicsUtil.loadIcon(strings[3]);
            bottomButtonIcon = GraphicsUtil.loadIcon(strings[4]);        
            horizontalGripIcon = GraphicsUtil.loadIcon(strings[8]);
            verticalGripIcon = GraphicsUtil.loadIcon(strings[2]);
            whiteColor = NokiaLookAndFeel.getWhite();
        }
    }
    
    
    /**
     * Paint method.
     * 
     * Paints the background and draws the grip in the orientation of the split.
     */
    public void paint(Graphics g) {    	
        
        g.setColor(whiteColor);
        
        Rectangle bounds = new Rectangle(0, 0, this.getWidth(), this.getHeight());
        Insets insets = this.getInsets();
        PaintHelper.paintBackgroundShape(this, g, bounds);
        
        Dimension size = this.getSize();
        Icon icon = null;
        int x = 0;
        int y = 0;
        if (insets != null) {
        	size.width -= insets.left + insets.right;
            size.height -= insets.top + insets.bottom;
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
	            //vertical divider
                x = (getDividerSize() - GRIP_THICKNESS) / 2 + 1;
                y = y + insets.top + (size.height - GRIP_LENGTH) / 2;
                icon = verticalGripIcon;
            } else {
            	//horizontal divider
                x = x + insets.left + (size.width - GRIP_LENGTH) / 2;
                y = (getDividerSize() - GRIP_THICKNESS) / 2;
                icon = horizontalGripIcon;
            }
        }

        
        //draw the grip
        if (icon != null) {        
        	icon.paintIcon(this, g, x, y);
        }
    	
    	super.paint(g);
    }

   
    /**
     * Creates a OneTouchButton for moving the divider to the right.
     * 
     * @return The created button
     */
    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton();
    }

 
    /**
     * Creates a OneTouchButton for moving the divider to left.
     * 
     * @return The created button
     */
    protected JButton createLeftOneTouchButton() {
        return new LeftOneTouchButton();
    }

     
    /**
     * A button that paints no focus and no border and is not focusable.
     * 
     * 
     */
    protected class OneTouchButton extends JButton {
    	
        public OneTouchButton() {
           int width = 0;
           int height = 0;
            
        	if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
        		//vertical divider
        		width = 4;
        		height = 6;
        		if (NokiaLookAndFeel.abortFlag != 0) {
        			width = 6;
        			height = 4;
        		}
            } else {
            	//horizontal divider
            	width = 6;
            	height = 4;
            }        	
        	setOpaque(false);
            setMinimumSize(new Dimension(width, height));
            setFocusPainted(false);
            setBorderPainted(false);
            setRequestFocusEnabled(false);
            
        }
       /**
        * Does nothing
        */
       public void setBorder(Border border) {
       // No border is placed around the button.
       }


        /**
         * Returns false to indicate the receiver is not focusable.
         * 
         * @return A boolean
         */
       public boolean isFocusable() {
           return false;
       }
    }

    /**
     * One touch button to collapse the divider to left.
     * 
     * 
     */
    protected class LeftOneTouchButton extends OneTouchButton {

      /**
       * Constructor for the left button.
       */
        protected LeftOneTouchButton() {
            super();
        }

       /**
         * Paints the button 
         * @param g  The graphics object to paint the button with.
         */
        public void paint(Graphics g) {
            JSplitPane     tSplitPane = ThemedSplitPaneDivider.this.splitPane;

            if (tSplitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    //vertical divider
                	int iconWidth = topButtonIcon.getIconWidth();
                    topButtonIcon.paintIcon(
                        this, g, getWidth() - iconWidth, 0);
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }

                //horizontal divider
                int iconHeight = leftButtonIcon.getIconHeight();
                leftButtonIcon.paintIcon(this, g, 0, getHeight() - iconHeight);
            }
        }
   }

    /**
     * One touch button to collapse the divider to right.
     * 
     * 
     */
    protected class RightOneTouchButton extends OneTouchButton {

        /**
          * Constructor for the button.
          */
    	protected RightOneTouchButton() {
            super();
        }

     	/**
         * Paints the button 
         * @param g  The graphics object to paint the button with.
         */
        public void paint(Graphics g) {            
            if (ThemedSplitPaneDivider.this.splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    bottomButtonIcon.paintIcon(this, g, 1, 0);
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }
                rightButtonIcon.paintIcon(this, g, 0, 1);
            }
        }
    }

    
    /** The default layout manager for the themed divider
     */
    protected class ButtonLayout implements LayoutManager {

    	/**
    	 * Constructor for the button layout
    	 */
        protected ButtonLayout() {
            super();
        }

        /** Does nothing */
        public void addLayoutComponent(String string, Component comp) {
        	
        }

        /** Does nothing */
        public void removeLayoutComponent(Component comp) {
        	
        }

        
        /**
         * Return the minimum layout size for the divider.
         * 
         * @param c The parent container for the divider.
         * 
         * @return The minimum size
         */
        public Dimension minimumLayoutSize(Container c) {
        	
        	return preferredLayoutSize(c);
            
        }

        /** Return an empty dimension */
        public Dimension preferredLayoutSize(Container c) {        	
            return new Dimension(0, 0);
        }

        /**
         * Layout the children.
         * 
         * @param c The container for the layout
         */
        public void layoutContainer(Container c) {
        	
            int actualLayout = NokiaLookAndFeel.abortFlag;
            Insets insets = getInsets();

            if (leftButton == null || rightButton == null ||
                    c != ThemedSplitPaneDivider.this) {
                return;
            }
            if (!splitPane.isOneTouchExpandable()) {
            	// If one touch expandable is not turned on, there is no need for the buttons;
            	// instead, they are set to -5,-5 so that there is no collapsing possible.
                leftButton.setBounds(-5, -5, 1, 1);
                rightButton.setBounds(-5, -5, 1, 1);                
                return;
            }

            if (ThemedSplitPaneDivider.this.orientation == JSplitPane.VERTICAL_SPLIT) {
            	//horizontal divider: buttons side by side
            	int buttonW2 = getWidth()/2;
            	
            	int iconW = buttonW2 + GRIP_LENGTH;
            	int iconH = getDividerSize();
            	if (insets != null) {
            	    iconH -= insets.top + insets.bottom;
            	} 
            	int smallerSizeC =  Math.min(iconH, 6);
            	int yPOS = (getDividerSize() - GRIP_THICKNESS)/2 - 1;
            	
            	// the right button first
            	rightButton.setBounds(iconW, yPOS , 6 + 3 , GRIP_THICKNESS);
            	
            	// and the left button beside it
            	iconW += rightButton.getWidth();
            	leftButton.setBounds(iconW, yPOS , BUTTON_SHORT_SIDE , GRIP_THICKNESS);            	
            	
            	if (actualLayout == 0) {
            		return;
            	}
            }

            //vertical divider: buttons stacked
            int buttonH2 = getHeight()/2;
            	            	
            int iconW2 = GRIP_LENGTH; 
            int iconW = iconW2;
            int iconH = getDividerSize();
            if (insets != null) {
                iconH -= insets.left + insets.right;
            }
            int smallerSizeC =  Math.min(iconH, 6);
            int xPOS = (getDividerSize() - GRIP_THICKNESS)/2 - 1;
            iconW += buttonH2;
            	
            // top button            	
            leftButton.setBounds(xPOS, iconW, GRIP_THICKNESS, 6+3);
            	 
            // bottom button
            iconW += leftButton.getHeight();
            rightButton.setBounds(xPOS , iconW, GRIP_THICKNESS, BUTTON_SHORT_SIDE);            	

            if (actualLayout == 0) {
            	return;
            }
                   

            leftButton.setBounds(-5, -5, 1, 1);
            rightButton.setBounds(-5, -5, 1, 1);    
        }       
    }
    
   
    private static final String[] strings;
    static {
    	
        String[] tmp = new String[9];
        char[] b;
        char ch;
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[0] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[1] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[2] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[3] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[4] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[5] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[6] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[7] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = 'r'; break;
                case 2: ch = 'w'; break;
                case 3: ch = '!'; break;
                case 4: ch = '?'; break;
                case 0: ch = '\u001d'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[8] = new String(b).intern();
        strings = tmp;
	}
    
}
