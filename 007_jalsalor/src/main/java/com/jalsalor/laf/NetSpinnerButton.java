package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * The button that goes on a spinner's increment or decrement possibilities.
 * 
 */
public class NetSpinnerButton extends JButton
{

  /** Our orientation, either {@link SwingConstants#NORTH} or {@link SwingConstants#SOUTH}. */
  private int myDirection;

  /**
   * The enabled Color for the spinner button arrow.
   */
  private Color myEnabledArrowColor;

  /**
   * The disabled Color for the spinner button arrow.
   */
  private Color myDisabledArrowColor;

  /**
   * The single shadowed shared border instance,
   */
  protected static final Border theButtonBorder = new SpinnerButtonBorder();

  /**
   * Creates the button.
   * 
   * @param aDirection either {@link SwingConstants#NORTH} or {@link SwingConstants#SOUTH}.
   */
  public NetSpinnerButton(int aDirection)
  {
    myDirection = aDirection;

    // One border instance is shared by every spinner button.
    setBorder(theButtonBorder);
    // Not focusable, so a click leaves the focus where it was, normally in the spinner's editor.
    setFocusable(false);

    myEnabledArrowColor = UIManager.getColor("Spinner.enabledArrowColor");
    myDisabledArrowColor = UIManager.getColor("Spinner.disabledArrowColor");
    
    putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
  }

  /**
   * {@inheritDoc}
   */
  protected void paintComponent(final Graphics g)
  {
    super.paintComponent(g);

    int fullWidth = getWidth();
    int fullHeight = getHeight();
    // The arrow is a third of the smaller inner dimension (after a 4 pixel margin), and never less
    // than 3 rows; for example, 15x10 gives min(2, 3) = 2, raised to 3.
    int baseWidth = Math.min((fullHeight - 4) / 3, (fullWidth - 4) / 3);
    baseWidth = Math.max(baseWidth, 3);
    int x = (fullWidth - baseWidth) / 2;
    int y = (fullHeight - baseWidth) / 2 + 1;

    // For table cell renderers, change alignment a little since there's no vertical space
    if( fullHeight < 10)
      y = myDirection == SwingConstants.NORTH ? (fullHeight - baseWidth) / 2 : (fullHeight - baseWidth) / 2 + 2;

    paintTriangle(g, x + 1, y, baseWidth, myDirection, isEnabled());
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    
    
    //If the rollover Property is true the draw an additional rectangle to show that effect
    if(getModel().isRollover() && !getModel().isPressed())
    {
        Color oldColor = g.getColor();
        Color rolloverColor = UIManager.getColor("Button.rolloverColor");
        g.setColor(rolloverColor);
        
        int w = getWidth();
        int h = getHeight();
        
        // Assumes the parent is a JComponent; a different parent would throw a ClassCastException.
        JComponent parent = (JComponent) getParent();
        if(NetUtils.isTableCellEditor(parent))
        {
            //In a table cell, only need to paint the outline rectangle.
            g.drawRect(0, 0, w-2, h-1);
        }
        else //must be in a JSpinner 
        {
            g.drawRect(1, 0, w-3, h-2);
        }
        
        g.setColor(oldColor);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public Dimension getPreferredSize()
  {
    // A fixed preferred size, regardless of the font or the arrow color.
    return new Dimension(15, 10);
  }

  /**
   * {@inheritDoc}
   */
  public Dimension getMinimumSize()
  {
    return new Dimension(5, 5);
  }

  /**
   * {@inheritDoc}
   */
  public Dimension getMaximumSize()
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Paints the arrow.
   * 
   * @param g the Graphics to paint to.
   * @param x the x coordinate of the triangle.
   * @param y the y coordinate of the triangle.
   * @param baseWidth the number of rows of the arrow.
   * @param direction either {@link SwingConstants#NORTH} or {@link SwingConstants#SOUTH}.
   * @param enabled whether to paint with the enabled color.
   */
  public void paintTriangle(final Graphics g, final int x, final int y, final int baseWidth, final int direction, final boolean enabled)
  {
    Color oldColor = g.getColor();
    int row = 0;

    // Centre column of the arrow; row i spans 2*i+1 pixels around it.
    int startxOffset = baseWidth / 2 - 1;
    g.translate(x, y);
    g.setColor(enabled ? myEnabledArrowColor : myDisabledArrowColor);

    switch (direction)
    {
    case SwingConstants.SOUTH:
      // SOUTH draws the widest row first, starting one pixel above y, so the point is at the
      // bottom. Any direction other than NORTH or SOUTH draws nothing.
      row = -1;
      for (int i = baseWidth - 1; i >= 0; i--)
      {
        g.drawLine(startxOffset - i, row, startxOffset + i, row);
        row++;
      }
      break;

    case SwingConstants.NORTH:
      for (int i = 0; i < baseWidth; i++)
      {
        g.drawLine(startxOffset - i, row, startxOffset + i, row);
        row++;
      }
      break;
    }

    g.translate(-x, -y);
    g.setColor(oldColor);
  }

  /**
   * A single instance of the spinner button, which is a little shadowed thingy.
   */
  private static class SpinnerButtonBorder extends AbstractBorder
  {
    /** The colour of the shadow. */
    private Color mySpinnerButtonShadow;

    /**
     * Construts the button border.
     */
    private SpinnerButtonBorder()
    {
      mySpinnerButtonShadow = UIManager.getColor("Spinner.buttonBorderColor");
    }

    /**
     * {@inheritDoc}
     */
    public Insets getBorderInsets(final Component c)
    {
      // A new Insets object per call, so callers may modify the result.
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * {@inheritDoc}
     */
    public Insets getBorderInsets(final Component c, final Insets insets)
    {
      insets.right = 1;
      insets.bottom = 1;
      insets.left = 1;
      insets.top = 1;

      return insets;
    }

    /**
     * {@inheritDoc}
     */
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height)
    {
      NetSpinnerButton button = (NetSpinnerButton) c;
      // Casts assume the border is only used on a NetSpinnerButton whose parent is a JSpinner; any
      // other parent throws a ClassCastException.
      JSpinner spinner = (JSpinner) button.getParent();
      ButtonModel model = button.getModel();

      // Drawn as pressed only while the press is still armed, which means the mouse is still over
      // the button.
      boolean pressed = model.isPressed() && model.isArmed();
      boolean enabled = button.isEnabled();
      
      // A disabled button in a table cell editor gets no border.
      if( !enabled && NetUtils.isTableCellEditor((JComponent) button.getParent()) )
        return;

      Color oldColor = g.getColor();
      if( !enabled )
      {
          //Paint a gray border when the Spinner is disabled.
          Color gray = new Color(211,211,211);
          g.setColor(gray);
          g.drawRect(x, y, width-1, height-1);
      }
      else
      {
          if (pressed)
            NetUtils.draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(), x, y, width - 1, height - 1);
          else
          {
            NetUtils.draw3DShadowRect(g, NetLookAndFeel.getWhite(), mySpinnerButtonShadow, x, y, width - 1, height - 1);
            g.setColor(mySpinnerButtonShadow);
            // One shadow pixel at the top-right corner. It uses width - 1 rather than x + width -
            // 1, so it lands in the corner only when x is 0.
            g.drawLine(width - 1, y, width - 1, y);
          }
      }

      // Inside a table the outer edges are redrawn in the selection highlight color so the buttons
      // blend with the cell's edge.
      if(spinner != null && spinner.getParent() instanceof JTable)
      {
        Color blueTouchBlue = UIManager.getColor("Table.selectedHighlight");
        g.setColor(blueTouchBlue);
        
        if(button.myDirection == SwingConstants.NORTH)
        {
          // Paint the top and right edges.
          g.drawLine(x, y, x + width -1, y);
          g.drawLine(x + width -1, y, x + width -1, y + height - 1 );
        }
        else
        {
          // Paint the right and bottom edges
          g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
          g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
        
      }    
      
      g.setColor(oldColor);
    }
  }
}
