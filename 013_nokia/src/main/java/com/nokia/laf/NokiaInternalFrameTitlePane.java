/*
 * Customizes the Swing internal frame title pane with a border colored by frame state, a layout
 * that sizes the pane to its font and icon and lines up the buttons from one edge, a gradient
 * background, and a title drawn beside the buttons or the menu bar. The constructor installs
 * FrameBorder, and createLayout wraps the superclass layout in TitlePaneLayout. paintComponent
 * paints the background first and then the title, while createButtons and setButtonIcons set
 * pressed icons from keys in resourceKeys, which are filled once at class load.
 * NokiaLookAndFeel.abortFlag, when nonzero, switches several of these choices to a simplified
 * path.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaInternalFrameTitlePane extends BasicInternalFrameTitlePane
{
  
  /**
   * Reads the enclosing pane's frame on every call, so both its insets and its colors follow the
   * frame's current state.
   */
  private class FrameBorder extends AbstractBorder implements UIResource
  {
    public Insets getBorderInsets(Component c)
    {
      return getBorderInsets(c, new Insets(0,0,0,0));
    }
    /**
     * Overwrites and returns the given Insets instead of allocating a new one: one pixel on every
     * side, with the bottom widened to two while the frame is iconified.
     */
    public Insets getBorderInsets(Component c, Insets insets)
    {
      insets.top =    1;
      insets.left =   1;
      insets.right =  1;
      insets.bottom = 1;
      if (frame.isIcon())
      {
        insets.bottom = 2;
      }
      return insets;
    }
    
    /**
     * The translate and the color change are both undone at the end, so the caller gets its
     * Graphics back as it was passed in.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
      ColorUIResource color;
      
      if(frame.isSelected() && frame.isEnabled() )
      {
        color = LafDefaults.getActiveBorderColor();
      } else
      {
        color = LafDefaults.getInactiveBorderColor();
      }

      g.translate(x, y);
      Borders.getColorBorder(color).paintBorder(c, g, 0, 0, w, h);

      Color oldColor = g.getColor();

      g.setColor(color);

      if(!frame.isIcon())
      {

        // Bottom corner pixels stay in the border color, and the bottom row between them (1 to
        // w-2) takes the color stored under borderKeys[0].
        g.drawLine(0, h - 1, 0, h - 1);
        g.drawLine(w - 1, h - 1, w - 1, h - 1);

        g.setColor(UIManager.getColor(borderKeys[0]));
        
        g.drawLine(1, h - 1, w - 2, h - 1);
        
        // In simplified mode a second line is drawn one row higher.
        if ( NokiaLookAndFeel.abortFlag != 0 )
        {
          g.setColor(UIManager.getColor(borderKeys[1]));
          g.drawLine(1, h - 2, w - 2, h - 2);
        }
      }
      else
      {
        // An iconified frame gets only the line at h-2, inside its two-pixel bottom inset.
        g.setColor(UIManager.getColor(borderKeys[1]));
        g.drawLine(1, h - 2, w - 2, h - 2);
      }

      g.setColor(oldColor);
      g.translate(-x, -y);
    }

    private static final String[] borderKeys;

    // UI resource keys are stored masked and unmasked at class load
    static
    {
      String[] encoded = { "", "" };
      borderKeys = new String[encoded.length];
      for ( int k = 0; k < encoded.length; k++ )
      {
        char[] chars = encoded[k].toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
          int mask;
          // The mask cycles with the character index mod 5, so index 6 uses case 1. XORing again
          // with the same mask gives back the input.
          switch (i % 5)
          {
          case 0:
            mask = 74;
            break;

          case 1:
            mask = 100;
            break;

          case 2:
            mask = 11;
            break;

          case 3:
            mask = 78;
            break;

          default:
            mask = 117;
            break;
          }
          chars[i] = (char)(chars[i] ^ mask);
        }
        borderKeys[k] = new String(chars).intern();
      }
    }

  }
  
  /**
   * Passes add, remove and the base width to the wrapped layout, but sets the height and places
   * the buttons itself.
   */
  private class TitlePaneLayout implements LayoutManager
  {
    LayoutManager delegate;
    public TitlePaneLayout(LayoutManager layout)
    {
      delegate = layout;
    }
    public void addLayoutComponent(String name, Component comp)
    {
      delegate.addLayoutComponent(name, comp);
    }
    public void removeLayoutComponent(Component comp)
    {
      delegate.removeLayoutComponent(comp);
    }
    /**
     * The preferred size is the minimum size, so the pane never asks for extra room.
     */
    public Dimension preferredLayoutSize(Container c)
    {
      return minimumLayoutSize(c);
    }
    /**
     * For example, a font height of 16 and a 20-pixel icon (capped to 13) give a height of 16,
     * which the border insets raise to 18, or 19 when iconified.
     */
    public Dimension minimumLayoutSize(Container c)
    {
      Dimension dim = delegate.minimumLayoutSize(c);
      
      final int minIconHeight = 13;
      
      Icon icon = frame.getFrameIcon();
      
      int fontHeight = frame.getFontMetrics( getFont() ).getHeight();
      int iconHeight = 0;
      
      if ( icon != null )
      {
        iconHeight = Math.min( icon.getIconHeight(), minIconHeight);
      }
      
      dim.height = Math.max( fontHeight, iconHeight);
      
      if(getBorder() != null)
      {
        Insets insets = getBorder().getBorderInsets(c);
        dim.height += insets.top + insets.bottom;
        dim.width += insets.left + insets.right;
      }
      
      return dim;
    }
    /**
     * Every button is sized to the close button's icon, so that icon must be non-null. With
     * 16-pixel icons and left-to-right order, close goes at x 3, maximize at 21 and iconify at 39;
     * right-to-left order starts at w-19 and steps left.
     */
    public void layoutContainer(Container c)
    {
      final int buttonSpace = 2;
      
      boolean lf = ComponentUtil.isRightToLeft( (Component)frame );
      
      int w = NokiaInternalFrameTitlePane.this.getWidth();
      int h = NokiaInternalFrameTitlePane.this.getHeight();

      int buttonHeight = closeButton.getIcon().getIconHeight();
      int buttonWidth = closeButton.getIcon().getIconWidth();

      final int leftButtonsOffset = 3;
      final int rightButtonsOffset = w - buttonWidth - 3;

     
      int x = lf ? rightButtonsOffset : leftButtonsOffset; 
      // Centers the buttons and then shifts them one pixel down, for example (18-14)/2+1 = 3.
      // Iconified frames move back up one pixel to match their taller bottom inset.
      int y = (h - buttonHeight)/2 + 1;
      
      if ( frame.isIcon() ) y--;
      
      // The menu bar gets no size, but paintComponent still reads its x and width to place the
      // title.
      menuBar.setBounds(-1, -1,0,0);

      
      if (frame.isClosable())
      {
        closeButton.setBounds(x, y, buttonWidth, buttonHeight);
        // x moves on only after a button is placed, so a missing button leaves no gap.
        x += lf ? -(buttonWidth + buttonSpace) : buttonWidth + buttonSpace;
      }
      
      if (frame.isMaximizable())
      {
        maxButton.setBounds(x, y, buttonWidth, buttonHeight);
        x += lf ? -(buttonWidth + buttonSpace) : buttonWidth + buttonSpace;
      }

      if (frame.isIconifiable())
      {
        iconButton.setBounds(x, y, buttonWidth, buttonHeight);
      }
    }
  }

  /**
   * Twelve keys, used for the background gradient and for the buttons' client properties and
   * pressed icons.
   */
  private static final String resourceKeys[];

  public NokiaInternalFrameTitlePane(JInternalFrame f)
  {
    super(f); 
    // The border is set after super(f), because FrameBorder reads the frame that the superclass
    // stores.
    setBorder( new FrameBorder());
  }

  protected LayoutManager createLayout()
  {
    return new TitlePaneLayout (super.createLayout());
  }

  /**
   * Uses key 1 for a selected frame and key 0 otherwise, painting from y 1 with height h-2 to keep
   * clear of the border rows.
   */
  protected void paintTitleBackground(Graphics g)
  { 
    PaintHelper.paintGradientAltByKey( this, g, 
            frame.isSelected() ? resourceKeys[1] : resourceKeys[0],
            0, 1, getWidth(), getHeight()-2);
  }

  /**
   * Adds nothing, so the superclass's default system menu entries are not added.
   */
  protected void addSystemMenuItems(JMenu menu)
  {
  }

  public JInternalFrame getFrame()
  {
    return frame;
  }

  public void paintComponent(Graphics g) 
  {
    boolean simplified = NokiaLookAndFeel.abortFlag != 0;
    
    NokiaLookAndFeel.applyRenderingHints( g );
 
    paintTitleBackground(g);

    if (frame.getTitle() != null)
    {
      boolean isSelected = frame.isSelected();
     
        Font f = g.getFont();
        g.setFont(getFont());
        // In simplified mode even a selected title uses the unselected text color.
        if (isSelected)
        {
          g.setColor(selectedTextColor);
          if ( simplified )
          {
            g.setColor(notSelectedTextColor);
          }
        }
        else
        {
          g.setColor(notSelectedTextColor);
        }
        

        // Centers the text vertically, for example (18+12-0-3)/2 = 13.
        FontMetrics fm = frame.getFontMetrics(f);
        int baseline = (getHeight() + fm.getAscent() - fm.getLeading() -
                        fm.getDescent()) / 2;
        Rectangle rectToTheLeftOfTitle = new Rectangle(0,0,0,0);

        // Normally the first present button among iconify, maximize and close bounds the title. In
        // simplified mode nothing breaks out early, so the last present one in that order wins,
        // and if no button is present the empty rectangle remains.
        findButton:
        {
          if (frame.isIconifiable())
          {
            rectToTheLeftOfTitle = iconButton.getBounds();
            if ( !simplified )
            {
              break findButton;
            }
          }
          if (frame.isMaximizable())
          {
            rectToTheLeftOfTitle = maxButton.getBounds();
            if ( !simplified )
            {
              break findButton;
            }
          }
          if (frame.isClosable())
          {
            rectToTheLeftOfTitle = closeButton.getBounds();
          }
        }

        String title = frame.getTitle();
        int titleX;
        
        boolean showBetweenButtons = ComponentUtil.isRightToLeft( (Component)frame ); 
        //show title between buttons
        if ( showBetweenButtons )
        {
          // An x of 0 means no button was found, so the frame's inner right edge is used instead.
          if ( rectToTheLeftOfTitle.x == 0 )
          {
            rectToTheLeftOfTitle.x = frame.getWidth() - frame.getInsets().right;
          }
          // The title starts 7 pixels after the menu bar and is cut by getTitle to fit up to 3
          // pixels before the bounding button.
          titleX = menuBar.getX() + menuBar.getWidth() + 7;
          int maxWidth = rectToTheLeftOfTitle.x - titleX - 3;
          title = getTitle( frame.getTitle(), fm, maxWidth );
          
          //show title right before buttons
          if ( simplified )
          {
            titleX = menuBar.getX() - 2  - fm.stringWidth(title);
          }
        } 
        else
        {
          // The full title is right-aligned so it ends 2 pixels left of the menu bar's x.
          titleX = menuBar.getX() - 2  - fm.stringWidth(title);
        }
        
        g.drawString(title, titleX, baseline);
        g.setFont(f);
   
      
    }
  }

  /**
   * Runs after the superclass sets the normal icons. Iconify uses key 10 when iconified (9 in
   * simplified mode) and 9 otherwise; maximize uses key 8 only when maximized and not simplified,
   * and key 11 in every other case.
   */
  protected void setButtonIcons()
  {
    boolean simplified = NokiaLookAndFeel.abortFlag != 0;
    
    super.setButtonIcons();
    if (frame.isIcon())
    {
      iconButton.setPressedIcon(UIManager.getIcon(resourceKeys[10]));
      if ( simplified )
      {
        iconButton.setPressedIcon(UIManager.getIcon(resourceKeys[9]));
      }
    } else
    {
      iconButton.setPressedIcon(UIManager.getIcon(resourceKeys[9]));
    }

    if (frame.isMaximum())
    {
      maxButton.setPressedIcon(UIManager.getIcon(resourceKeys[8]));
      if ( !simplified )
      {
        return;
      }
    }  
    
    maxButton.setPressedIcon(UIManager.getIcon(resourceKeys[11]));
  }

  /**
   * Each button gets a TRUE client property, a pressed icon and no content fill, and all three
   * share one empty border instance.
   */
  protected void createButtons()
  {
    super.createButtons();

    maxButton.putClientProperty(resourceKeys[5], Boolean.TRUE);
    maxButton.setPressedIcon(UIManager.getIcon(resourceKeys[6]));
    maxButton.setContentAreaFilled(false);

    iconButton.putClientProperty(resourceKeys[4], Boolean.TRUE);
    iconButton.setPressedIcon(UIManager.getIcon(resourceKeys[7]));
    iconButton.setContentAreaFilled(false);

    closeButton.putClientProperty(resourceKeys[2], Boolean.TRUE);
    closeButton.setPressedIcon(UIManager.getIcon(resourceKeys[3]));
    closeButton.setContentAreaFilled(false);
    
    Border emptyBorder = BorderFactory.createEmptyBorder();
    closeButton.setBorder(emptyBorder);
    maxButton.setBorder(emptyBorder);
    iconButton.setBorder(emptyBorder);
  }

  // UI resource keys are stored masked and unmasked at class load
  static 
  {
    // Fills resourceKeys once at class load, before any instance can read them.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    resourceKeys = new String[encoded.length];
    for ( int k = 0; k < encoded.length; k++ )
    {
      resourceKeys[k] = decodeKey( encoded[k] );
    }
  }

  /**
   * XORs each character with one of five masks picked by index mod 5, then interns the result so
   * equal keys share one String.
   */
  private static String decodeKey( String encoded )
  {
    char[] chars = encoded.toCharArray();
    for ( int i = 0; i < chars.length; i++ )
    {
      int mask;
      switch ( i % 5 )
      {
      case 0:
        mask = 48;
        break;

      case 1:
        mask = 7;
        break;

      case 2:
        mask = 67;
        break;

      case 3:
        mask = 79;
        break;

      default:
        mask = 15;
        break;
      }
      chars[i] = (char)( chars[i] ^ mask );
    }
    return ( new String( chars ) ).intern();
  }

}
