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

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;

public class NokiaSplitPaneDivider extends BasicSplitPaneDivider
{
    protected static Color focusColor;
    protected static Color backgroundColor;
    protected static Color highlightColor;
    protected static Color shadowColor;
    protected static Icon leftArrowIcon;
    protected static Icon rightArrowIcon;
    protected static Icon leftArrowIconVertical;
    protected static Icon rightArrowIconVertical;
    protected static Icon dividerGripIcon;
    protected static Icon verticalGripIcon;
    protected static final int arrowThickness = 4;
    protected static final int arrowLength = 7;
    protected static final int gripLength = 14;

    public NokiaSplitPaneDivider(BasicSplitPaneUI basicsplitpaneui)
    {
        super(basicsplitpaneui);
        setLayout(new DividerLayout());

        if (highlightColor == null)
        {
            highlightColor =  UIManager.getColor(strings[6]);
            shadowColor = UIManager.getColor(strings[7]);
            focusColor = UIManager.getColor(strings[3]);
            leftArrowIcon = LookAndFeelUtil.getIcon(strings[8]);
            rightArrowIcon = LookAndFeelUtil.getIcon(strings[0]);
            leftArrowIconVertical = LookAndFeelUtil.getIcon(strings[2]);
            rightArrowIconVertical = LookAndFeelUtil.getIcon(strings[5]);
            dividerGripIcon = LookAndFeelUtil.getIcon(strings[4]);
            verticalGripIcon = LookAndFeelUtil.getIcon(strings[1]);
            backgroundColor = NokiaLookAndFeel.getWhite();
        }
    }

    @Override
    public void paint(Graphics g)
    {
        int x = 0;
        int y = 0;

        Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
        Insets insets = getInsets();
        
        g.setColor(backgroundColor);       
        BackgroundPainter.paintBackground(this, g, bounds);
        
        Dimension size = getSize();
        Icon gripIcon = null;
        
        if (insets != null)
        {
            size.width -= insets.left + insets.right;
            size.height -= insets.top + insets.bottom;
            
            if (this.orientation == JSplitPane.HORIZONTAL_SPLIT)
            {
                x = (getDividerSize() - arrowThickness) / 2 + 1;
                y += insets.top + (size.height - gripLength) / 2;
                gripIcon = verticalGripIcon;
            }
            else                    
            {
                x += insets.left + (size.width - gripLength) / 2;
                y = (getDividerSize() - arrowThickness) / 2;
                gripIcon = dividerGripIcon;
            }
        }
                
        if (gripIcon != null)
        {
            gripIcon.paintIcon(this, g, x, y);
        }
        super.paint(g);
    }

    @Override
    protected JButton createLeftOneTouchButton()
    {
        return new LeftArrowButton();
    }

    @Override
    protected JButton createRightOneTouchButton()
    {
        return new RightArrowButton();
    }

    protected class DividerArrowButton extends JButton
    {
        public DividerArrowButton()
        {
            int height, width;
            
            if (orientation == JSplitPane.HORIZONTAL_SPLIT)
            {
                height = 6; 
                width = arrowThickness;
                
                if (NokiaLookAndFeel.guard != 0)
                {
                    height = arrowThickness;
                    width = 6;
                }
            }
            else
            {
                height = arrowThickness;
                width = 6;
            }
            
            setOpaque(false);
            setMinimumSize(new Dimension(width, height));
            setFocusPainted(false);
            setBorderPainted(false);
            setRequestFocusEnabled(false);            
        }

        @Override
        public void setBorder(Border border) {}

        @Override
        public boolean isFocusable()
        {
            return false;
        }
    }

    protected class RightArrowButton extends DividerArrowButton
    {
        protected RightArrowButton()
        {
            super();
        }

        @Override
        public void paint(Graphics g)
        {
            if (splitPane != null)
            {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT)
                {
                    rightArrowIconVertical.paintIcon(this, g, 1, 0);
                    if (NokiaLookAndFeel.guard == 0)
                    {
                        return;
                    }
                }
                rightArrowIcon.paintIcon(this, g, 0, 1);
            }
        }
    }

    protected class LeftArrowButton extends DividerArrowButton
    {
        protected LeftArrowButton()
        {
            super();
        }

        @Override
        public void paint(Graphics g)
        {
            if (splitPane != null)
            {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT)
                {                
                    int x = leftArrowIconVertical.getIconWidth();                
                    leftArrowIconVertical.paintIcon(this, g, getWidth() - x, 0);
                    if (NokiaLookAndFeel.guard == 0)
                    {
                        return;
                    }
                }
                int y = leftArrowIcon.getIconHeight();
                leftArrowIcon.paintIcon(this, g, 0, getHeight() - y);
            }
        }
    }

    protected class DividerLayout implements LayoutManager
    {
        @Override
        public void layoutContainer(Container container)
        {            
            int discard = NokiaLookAndFeel.guard;
            Insets insets = getInsets();

            if (leftButton != null 
                    && rightButton != null
                    && container == NokiaSplitPaneDivider.this)
            {

                if (splitPane.isOneTouchExpandable())
                {
                    int bw, bl;
                    
                    if (orientation == JSplitPane.VERTICAL_SPLIT)
                    {                        
                        bw = getWidth() / 2 + gripLength;
                        bl = getDividerSize();
                        if (insets != null)
                        {
                            bl -= insets.top + insets.bottom;
                        }
                        bl = Math.min(bl, 6);
                        int bh = (getDividerSize() - arrowThickness) / 2 - 1;
                        
                        rightButton.setBounds(bw, bh, arrowLength + 2, arrowThickness);
                        leftButton.setBounds(bw + rightButton.getWidth(), bh, arrowLength, arrowThickness);                               
                        
                        if (discard == 0) 
                        {
                            return;
                        }
                    }

                    bw = getHeight() / 2 + gripLength;

                    bl = getDividerSize();
                    if (insets != null)
                    {
                        bl -= insets.left + insets.right;
                    }
                    bl = Math.min(bl, 6);

                    int bh = (getDividerSize() - arrowThickness) / 2 - 1;
                    
                    leftButton.setBounds(bh, bw, arrowThickness, arrowLength + 2);
                    rightButton.setBounds(bh, bw + leftButton.getHeight(), arrowThickness, arrowLength);

                    if (discard == 0)
                    {
                        return;
                    }
                }
                leftButton.setBounds(-5, -5, 1, 1);
                rightButton.setBounds(-5, -5, 1, 1);
            }
        }
 
        @Override
        public Dimension minimumLayoutSize(Container container)
        {
            return preferredLayoutSize(container);
        }

        @Override
        public Dimension preferredLayoutSize(Container container)
        {
            return new Dimension(0, 0);
        }

        @Override
        public void removeLayoutComponent(Component component) {}

        @Override
        public void addLayoutComponent(String string, Component component) {}
    }
    
	// ------------------------------------------------------------------------
	//	Strings
	// ------------------------------------------------------------------------
    
	private static final String[] strings;
	static 
	{
		String[] encoded = new String[9];
		encoded[0] = " ~jRV\u0017v";
		encoded[1] = "Yr*N\u0015CR<q{=~`){U\u0000\r";
		encoded[2] = "Yr*N\u0015CR<q{=~`){G\u0000\r";
		encoded[3] = "VsyG#\u000e_}=I";
		encoded[4] = "Yr*N\u0015CR<q{=~`){I)Z\u007f6I";
		encoded[5] = " ~jRV\u0017v{G\u0000\r";
		encoded[6] = "tsrt, 5qlwvqu{";
		encoded[7] = "!sjyw~94eq{=wj}";
		encoded[8] = "Yr*N\u0015CR<q{=~`){k\u0015wiln";
		// Each string is stored XOR-masked with a five-value key
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				switch (i % 5)
				{
					case 0:
						chars[i] ^= 107;
						break;
					case 1:
						chars[i] ^= 87;
						break;
					case 2:
						chars[i] ^= 8;
						break;
					case 3:
						chars[i] ^= 59;
						break;
					default:
						chars[i] ^= 55;
						break;
				}
			}
			encoded[n] = new String(chars).intern();
		}
		strings = encoded;
	}
}
