package com.jalsalor.widgets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

import com.jalsalor.widgets.icons.BlankIcon;

/**
 * A Border that paints an icon via the Icon interface.
 */
public class IconBorder extends AbstractBorder { 
  /** the icon model. */
  private transient Icon icon = BlankIcon.INSTANCE; //shared icon 
  /** the gap between icon and content. */
  private int gap = 0;
  /** personal insets. */
  private Insets padding = new Insets(0, 0, 0, 0);
  
  /** alignment. */
  private int horizontalAlignment = SwingConstants.LEFT;
  private int verticalAlignment = SwingConstants.CENTER;
  
     
  /**
   * Creates a default border - blank.
   */
  public IconBorder() {
  }
  
  public IconBorder(int top, int bottom, int left, int right) {
    padding.top = top;
    padding.bottom = bottom;
    padding.left = left;
    padding.right = right;
  }
  
  public IconBorder(int top, int bottom, int left, int right, int gap) {
    this(top, bottom, left, right);
    this.gap = gap;
  }

  /**
   * Creates a border of the specified icon.
   * @param icon an icon for border
   */
  public IconBorder(Icon icon) {
    this.icon = icon;
  }

  /**
   * Sets the icon for this border.
   * @param icon the icon for the border
   */
  public void setIcon(Icon icon) {
    this.icon = icon;
  }
  
  /**
   * Sets padding. Relative to insets of component where border is set.
   * @param insets an insets
   */
  public void setPadding(Insets insets) {
    padding = insets;
  }
  
  public Insets getPadding() {
    return new Insets(padding.top, padding.left, padding.bottom, padding.right);
  }
  
  /**
   * Sets the vertical alignment of icon within border.
   * @param fieldAlignment int alignment
   * @see SwingConstants
   */
  public void setVerticalAlignment(int fieldAlignment) {
    this.verticalAlignment = fieldAlignment;
  }
  
  /**
   * Sets the horizontal alignment of icon within border.
   * @param fieldAlignment int alignment
   * @see SwingConstants
   */
  public void setHorizontalAlignment(int fieldAlignment) {
    this.horizontalAlignment = fieldAlignment;
  }
   
  /**
   * Set gap between icon and content in the component.
   * @param width int
   */
  public void setGap(int width) {
    gap = width;
  }
   
  /**
   * Implementation of AbstractBorder.
   * @see AbstractBorder#getBorderInsets(Component)
   */
  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  /**
   * Reinitializes the <code>top</code>, <code>right</code>,
   * <code>bottom</code> and <code>left</code> fields of the
   * <code>insets</code> parameter to reflect the insets of
   * the horizontal or vertical alignment border,
   * and returns that object.
   *
   * @param c the component whose border is to be measured
   * @param insets object to be reinitialized and returned
   * @return the reinitialized <code>insets</code> parameter
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    int inverse = LayoutFlags.inverseLeftAndRight;
    insets.right = 0; insets.left = 0;
    insets.bottom = 0; insets.top = 0;
    int width = icon.getIconWidth(); 
    int height = icon.getIconHeight();
    
    switch (horizontalAlignment) {
      case SwingConstants.LEFT:
        insets.left = width + gap;
        if (inverse != 0) {
          insets.right = width + gap;
        }
        break;
      case SwingConstants.RIGHT:
        insets.right = width + gap;
        break;
    }
    
    switch (verticalAlignment) {
      case SwingConstants.TOP:
        insets.top = height + gap;
        break;
      case SwingConstants.BOTTOM:
        insets.bottom = height + gap;
        if (inverse != 0) {
          insets.top = height + gap;
        }
    }
    //padding will be added to each part (side)
    insets.top += padding.top;
    insets.bottom += padding.bottom;
    insets.left += padding.left;
    insets.right += padding.right;
    return insets;
  }
  
  /**
   * Paints the border for the specified component with the specified
   * position and size.
   * @param c the component for which this border is being painted
   * @param g the paint graphics
   * @param x the x position of the painted border
   * @param y the y position of the painted border
   * @param width the width of the painted border
   * @param height the height of the painted border
   */
  public void paintBorder(Component c, Graphics g, int x, int y, 
      int width, int height) {
    int inverse = LayoutFlags.inverseLeftAndRight;
    int centerX = 0, centerY = 0;
    
    switch (horizontalAlignment) {
      case SwingConstants.RIGHT:
        centerX = x + width - icon.getIconWidth() - padding.right;
        if (inverse != 0) {
          centerX = x + (width - icon.getIconWidth()) / 2;
        }
        break;
      case SwingConstants.CENTER:
        centerX = x + (width - icon.getIconWidth()) / 2;
        break;
      case SwingConstants.LEFT:
          centerX = x + padding.left;
        if (inverse != 0) {
          centerX = x + (width - icon.getIconWidth()) / 2;
        }
        break;
    }
    
    switch (verticalAlignment) {
      case SwingConstants.TOP:
        centerY = y + padding.top;
        if (inverse != 0) {
          centerY = y + (height - icon.getIconHeight()) / 2;
        }
        break;
      case SwingConstants.BOTTOM:
        centerY = y + height - icon.getIconHeight() - padding.bottom;
        if (inverse != 0) {
          centerY = y + (height - icon.getIconHeight()) / 2;
        }        
        break;
      case SwingConstants.CENTER:
        centerY = y + (height - icon.getIconHeight()) / 2;
        icon.paintIcon(c, g, centerX, centerY);
        return;
    }
    
    icon.paintIcon(c, g, centerX, centerY);
  }
}
