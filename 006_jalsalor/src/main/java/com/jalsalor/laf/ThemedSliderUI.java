/*
 * Swing slider delegate built on Metal that draws the track, the filled part, the ticks and the
 * thumb from images and colors looked up in UIManager through the strings table. The colors and
 * tickY are static and shared by every slider using this UI; installUI loads them once, and the
 * paint methods read them. installListeners picks which mouse listeners to keep depending on
 * whether ComponentUtil reports a simulator slider and on CustomMetalLookAndFeel.controlFlag, and
 * registers the slider with ButtonRegistry until uninstallListeners unregisters it. Many painting
 * branches also switch on controlFlag, so the layout and drawing differ when it is zero.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.util.ComponentUtil;

/**
 * Slider UI that paints the track, ticks and thumb from theme images.
 */
public class ThemedSliderUI extends MetalSliderUI 
{
  /**
   * Static, so all installed sliders share one set of colors; loaded in installUI only while
   * fillColor is still null.
   */
  protected static Color fillColor; 
  protected static Color disabledTickColor;
  protected static Color tickColor;

  /**
   * Also loaded by installUI, but no method shown here reads these three.
   */
  public static Color highlightColor;
  public static Color shadowColor;
  public static Color borderColor;
  /** Offset of the tick lines within the tick area */
  public static int tickY;
  
  /** Mouse event handler */
  protected MouseInputListener mouseHandler = new SliderMouseHandler();
  /**
   * UIManager keys read by position: color keys in installUI and in the fill, and image and icon
   * keys in paintTrack and paintThumb.
   */
  private static final String[] strings;
  // Decodes the obfuscated string table
  static  
  {
    String tmp[] = new String[22];
    for (int i = 0; i < tmp.length; i++)
    {
      String s = "";
      char ac[] = s.toCharArray();
      int l = 0;
      do
      {
        int key;
        switch (l % 5)
        {
          case 0:
            key = 74;
            break;
          case 1:
            key = 25;
            break;
          case 2:
            key = 20;
            break;
          case 3:
            key = 59;
            break;
          default:
            key = 65;
            break;
        }
        ac[l] = (char) (ac[l] ^ key);
        l++;
      } while (l < ac.length);
      tmp[i] = (new String(ac)).intern();
    }
    strings = tmp;
  }

  
  /**
   * Installed in installListeners (in simulator mode only when controlFlag is non-zero) and
   * uninstalled in uninstallListeners.
   */
  MousePositionTracker sliderHelper = new MousePositionTracker();

  /**
   * Creates the UI delegate.
   *
   * @param c Component.
   * @return ComponentUI
   */
  public static ComponentUI createUI(JComponent c) 
  {
    return new ThemedSliderUI();
  }

  /**
   * Constructor.
   */
  protected ThemedSliderUI()
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void installKeyboardActions(JSlider slider) 
  {
    // Simulator sliders get no keyboard bindings at all, so the arrow and page keys do not move
    // them.
    if(ComponentUtil.isSimulator(slider))
      return;
    
    super.installKeyboardActions(slider);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void installUI(JComponent c)
  {
    // Only the first install loads the shared colors; later installs reuse them. If the key for
    // fillColor has no color, fillColor stays null and every install repeats the lookup.
    if (fillColor == null)
    {
      fillColor = UIManager.getColor(strings[3]);
      disabledTickColor = UIManager.getColor(strings[2]);
      tickColor = UIManager.getColor(strings[5]);
      highlightColor = UIManager.getColor(strings[0]);
      shadowColor = UIManager.getColor(strings[1]);
      borderColor = UIManager.getColor(strings[4]);
      tickY = 2;
    }

    super.installUI(c);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void installListeners(JSlider slider)
  {
    super.installListeners(slider);
    // For simulator sliders the base track listener is removed, so clicking or dragging no longer
    // moves the thumb; the helper and press handler are added back only when controlFlag is
    // non-zero.
    boolean bSimulator = ComponentUtil.isSimulator(slider);
    if(bSimulator){
        slider.removeMouseListener(trackListener);
        slider.removeMouseMotionListener(trackListener);
      if(com.jalsalor.laf.CustomMetalLookAndFeel.controlFlag != 0){
        sliderHelper.install(slider);
        slider.addMouseListener(mouseHandler);
      }
    }else{    
		  sliderHelper.install(slider);
		  slider.addMouseListener(mouseHandler);
    }
    // Runs for every slider, simulator or not; uninstallListeners undoes it.
    ButtonRegistry.getInstance().register(slider);
    // Tab and Shift+Tab stay normal focus keys only for non-simulator sliders.
    slider.setFocusTraversalKeysEnabled(!bSimulator);
  }

  /**
   * This method returns the tick length
   * @return int, tick length
   */
  @Override
  public int getTickLength()
  {
    // Horizontal adds 2 to tickLength and vertical adds 7; with tickLength 8 this gives 10 and 15.
    return slider.getOrientation() == JSlider.HORIZONTAL ? tickLength + 4 - 2 : tickLength + 4 + 3;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void uninstallListeners(JSlider slider)
  {
    super.uninstallListeners(slider);
    sliderHelper.uninstall(slider);
    slider.removeMouseListener(mouseHandler);
    ButtonRegistry.getInstance().unregister(slider);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected int getTrackWidth()
  {
    // One pixel narrower than Metal's track; getThumbOverhang and paintTrack both use this width.
    return super.getTrackWidth() - 1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Dimension getThumbSize()
  {
    // A fixed 16 by 16 size whatever the orientation or the thumb icon's real size.
    Dimension size = new Dimension();
    size.width = 16;
    size.height = 16;
    return size;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected int getThumbOverhang()
  {
    if (slider.getOrientation() == JSlider.HORIZONTAL)
    {
      // Half of the thumb's extent beyond the track, using integer division: with a 16 pixel thumb
      // and a 7 pixel track, (16 - 7) / 2 = 4.
      return ((int)getThumbSize().getHeight() - getTrackWidth()) / 2;
    }
    else
    {
      return ((int)getThumbSize().getWidth() - getTrackWidth()) / 2;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void update(Graphics g, JComponent c)
  {
    // A BackgroundPainter background is painted twice, through two overloads, and is then filled
    // over with the plain fill when controlFlag is non-zero. Other opaque sliders get only the
    // plain fill, and non-opaque ones get no background.
    if ((c.isOpaque()) && (c.getBackground() instanceof BackgroundPainter)) 
    {
      BackgroundPainter localBackground = (BackgroundPainter)c.getBackground();
      localBackground.paintBackground(g, c);
      localBackground.paintBackground( g, c, c.getWidth(), c.getHeight());
      if(CustomMetalLookAndFeel.controlFlag != 0){
          PainterUtil.fillBackground(c, g); 
      }
    }
    else if(c.isOpaque()) 
    {
        PainterUtil.fillBackground(c, g); 
    }
    paint(g, c);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintHorizontalLabel(Graphics g, int i, Component component)
  {
    // Null label components are skipped. Only a foreground that came from the look and feel (a
    // UIResource) is replaced with the theme's control color, so colors set by the application
    // stay.
    if(component != null) {
      if (component.getForeground() instanceof UIResource) {
        component.setForeground(CustomMetalLookAndFeel.getCurrentTheme().getControlInfo());
      }
      super.paintHorizontalLabel(g, i, component);
    }
  }
  

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintVerticalLabel(Graphics g, int i, Component component)
  {
    // Same rule as paintHorizontalLabel: a UIResource foreground is replaced with the theme's
    // control info color.
    if(component != null) {
      if (component.getForeground() instanceof UIResource) {
        component.setForeground(CustomMetalLookAndFeel.getCurrentTheme().getControlInfo());
      }
      super.paintVerticalLabel(g, i, component);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paintTrack(Graphics g)
  {
    // This local is true exactly when controlFlag is zero; it does not depend on
    // ComponentUtil.isSimulator, which the image choice checks separately.
    boolean simulator = true;
    if(CustomMetalLookAndFeel.controlFlag != 0){
      simulator = false;
    }
    boolean rtlEnabled = ComponentUtil.isRightToLeft((Component) slider);
    // All track drawing below is in track-relative coordinates; the matching translate at the end
    // of the method restores the origin.
    g.translate(trackRect.x, trackRect.y);
    //Retrieve the value for the positions with respect to the Container Slider
    int iLeftEdge = 0;
    int iRightEdge = 0;
    int iTopEdge = 0;
    int iBottomEdge = 0;

    if (slider.getOrientation() == JSlider.HORIZONTAL) 
    {
      // The track is placed above the lower overhang: with trackRect.height 16, overhang 4 and
      // track width 7, the bottom edge is 11 and the top edge is 5.
      iBottomEdge = trackRect.height - 1 - getThumbOverhang();
      iTopEdge = iBottomEdge - (getTrackWidth() - 1);

      iRightEdge = trackRect.width - 1;
      // When controlFlag is non-zero, a horizontal track takes the vertical layout: a narrow
      // column for its left and right edges and the full height for its bottom edge.
      if(!simulator){
        iLeftEdge = getThumbOverhang();
        iRightEdge = getThumbOverhang() + getTrackWidth() - 1;
        iBottomEdge = trackRect.height - 1;
      }
    }
    else 
    {

      // A right-to-left vertical slider with controlFlag zero is anchored to the right side: with
      // width 20, overhang 4 and track width 7, the left edge is 9 and the right edge is 15.
      if(simulator && rtlEnabled){
        iLeftEdge =  trackRect.width - getThumbOverhang() - getTrackWidth();
        iRightEdge = trackRect.width - getThumbOverhang() - 1;
      }else{
      iLeftEdge = getThumbOverhang();
      iRightEdge = getThumbOverhang() + getTrackWidth() - 1;
      }
      iBottomEdge = trackRect.height - 1;
    }

    ImageIcon hStartImage = null;
    ImageIcon hMiddleImage = null;
    ImageIcon hEndImage = null;
    if (slider.getOrientation() == JSlider.HORIZONTAL)
    {
      // Images in the enabled style are used only for an enabled, non-simulator slider with
      // controlFlag zero; every other case uses the other set.
      if (slider.isEnabled() && !ComponentUtil.isSimulator(slider) && simulator) {
        hStartImage = (ImageIcon) UIManager.get(strings[10]);
        hMiddleImage = (ImageIcon) UIManager.get(strings[17]);
        hEndImage = (ImageIcon) UIManager.get(strings[6]);
      } else {
        hStartImage = (ImageIcon) UIManager.get(strings[18]);
        hMiddleImage = (ImageIcon) UIManager.get(strings[19]);
        hEndImage = (ImageIcon) UIManager.get(strings[13]);
      }
      //Track body
      g.drawImage(hStartImage.getImage(), iLeftEdge, iTopEdge - 2, (iRightEdge - iLeftEdge) - 1, hStartImage.getIconHeight(),null);
      //Left end
      g.drawImage(hMiddleImage.getImage(), iLeftEdge, iTopEdge - 2, hMiddleImage.getIconWidth(), hMiddleImage.getIconHeight(),null);
      //Right end
      g.drawImage(hEndImage.getImage(), (iRightEdge-1), iTopEdge - 2, hEndImage.getIconWidth(), hEndImage.getIconHeight(),null);
    }
    // Vertical sliders draw the column images; horizontal sliders draw them too when controlFlag
    // is non-zero, on top of the horizontal images already drawn.
    if (slider.getOrientation() != JSlider.HORIZONTAL || !simulator)
    {
      ImageIcon sStartImage = null;
      ImageIcon sMiddleImage = null;
      ImageIcon sEndImage = null;
      if (slider.isEnabled() && !ComponentUtil.isSimulator(slider) && simulator) {
        sStartImage = (ImageIcon) UIManager.get(strings[9]);
        sMiddleImage = (ImageIcon) UIManager.get(strings[15]);
        sEndImage = (ImageIcon) UIManager.get(strings[8]);
      } else {
        sStartImage = (ImageIcon) UIManager.get(strings[7]);
        sMiddleImage = (ImageIcon) UIManager.get(strings[11]);
        sEndImage = (ImageIcon) UIManager.get(strings[12]);
      }
      //Track body
      g.drawImage(sStartImage.getImage(), iLeftEdge, iTopEdge, sStartImage.getIconWidth(), (iBottomEdge - iTopEdge) - 1,null);
      //Top end
      g.drawImage(sMiddleImage.getImage(), iLeftEdge, iTopEdge - 1, sMiddleImage.getIconWidth(), sMiddleImage.getIconHeight(),null);
      //Bottom end
      g.drawImage(sEndImage.getImage(), iLeftEdge, iBottomEdge - 5, sEndImage.getIconWidth(), sEndImage.getIconHeight(),null);
    }


    //Filled part on the track
    if (filledSlider) 
    {
      // Bounds of the filled area, in the same track-relative coordinates as the edges above.
      int iWidth;
      int iHeight;
      int iFillLeft = 0;
      int iFillRight = 0;
      int iFillTop = 0;
      int iFillBottom = 0;
      if (slider.getOrientation() == JSlider.HORIZONTAL) 
      {
        // Thumb center relative to the track: with thumbRect.x 50, width 16 and trackRect.x 10, 50
        // + 8 - 10 = 48.
        iWidth = thumbRect.x + thumbRect.width / 2 - trackRect.x;
        iFillTop = (!slider.isEnabled()) ? iTopEdge : iTopEdge - 1;
        iFillBottom = (!slider.isEnabled()) ? iBottomEdge - 1 : iBottomEdge - 1;

        // The fill normally runs from the left edge to the thumb center. When the slider is
        // inverted or controlFlag is non-zero, it runs from the center to the right edge instead.
        if (!drawInverted() && simulator)
        {
          iFillLeft = (!slider.isEnabled()) ? iLeftEdge : iLeftEdge + 1;
          iFillRight = iWidth;
        }
        else
        {
          iFillLeft = iWidth;
          iFillRight = !slider.isEnabled() ? iRightEdge - 1 : iRightEdge - 2;
        }
      }
      // Runs for vertical sliders and also for horizontal ones when controlFlag is non-zero, so in
      // that case the left and right bounds set above are overwritten.
      if (slider.getOrientation() != JSlider.HORIZONTAL || !simulator)
      {
        // Vertical thumb center relative to the track top; a non-inverted slider fills from that
        // center down to the bottom edge.
        iHeight = thumbRect.y + thumbRect.height / 2 - trackRect.y;
        iFillLeft = (!slider.isEnabled()) ? iLeftEdge : iLeftEdge;
        iFillRight = (!slider.isEnabled()) ? iRightEdge - 1 : iRightEdge + 1;
        if (!drawInverted()) 
        {
          iFillTop = iHeight;
          iFillBottom = !slider.isEnabled() ? iBottomEdge - 1 : iBottomEdge;
          // With controlFlag non-zero, the non-inverted fill runs from the top edge down to the
          // thumb center instead.
          if(!simulator)
          {
            iFillTop = (!slider.isEnabled() ? iTopEdge : iTopEdge + 1);
            iFillBottom = iHeight;
          }
        }
        else 
        {
          iFillTop = (!slider.isEnabled() ? iTopEdge : iTopEdge + 1);
          iFillBottom = iHeight;
        }
      }
      // The fill is drawn only for enabled sliders; a disabled slider shows just the track images.
      if ( slider.isEnabled()) 
      {
        //Fill the background of the track
        g.setColor(fillColor);
        if (slider.getOrientation() == JSlider.HORIZONTAL){
          g.fillRect(iFillLeft, iFillTop, (iFillRight - iFillLeft), iFillBottom - iFillTop + 1);
          // The oval, as wide as the track is tall, rounds off the left end of the horizontal
          // fill.
          g.fillOval(iLeftEdge, iTopEdge, iBottomEdge - iTopEdge , iBottomEdge - iTopEdge);
          g.setColor( UIManager.getColor(strings[14]) );
          // With controlFlag non-zero, a second rectangle and oval are painted in the other color
          // from the inset column bounds computed above.
          if(!simulator)
          {
            g.fillRect(iFillLeft + 1, iFillTop +1, (iFillRight - iFillLeft), (iFillBottom - iFillTop) - 3);
            g.fillOval(iLeftEdge + 2, iBottomEdge - 7 , (iRightEdge - iLeftEdge) , (iRightEdge - iLeftEdge));
            g.setColor( UIManager.getColor(strings[16]) );
          }
        }else{
          g.fillRect(iFillLeft + 1, iFillTop +1, (iFillRight - iFillLeft), (iFillBottom - iFillTop) - 3);
          g.fillOval(iLeftEdge + 2, iBottomEdge - 7 , (iRightEdge - iLeftEdge) , (iRightEdge - iLeftEdge));
          g.setColor( UIManager.getColor(strings[16]) );
        }
        
      }
    } 
    // Must mirror the earlier translate, or everything painted after the track (ticks, thumb,
    // labels) would be offset by the track position.
    g.translate(-trackRect.x, -trackRect.y);
  }

  /**
   * Overriding BasicSliderUI's method
   */
  @Override
  public void setThumbLocation(int x, int y)
  {
    // The base class repaints only the old and new thumb areas; vertical sliders also repaint the
    // whole component on every thumb move.
    super.setThumbLocation(x, y);
    if (slider.getOrientation() == JSlider.VERTICAL)
    {
      slider.repaint();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintMinorTickForHorizSlider(Graphics g, Rectangle rectangle, int x)
  {
    // Minor ticks are half the length of major ones, starting at tickY: with tickY 2 and
    // tickLength 8, minor ticks span 2 to 5 and major ticks span 2 to 9.
    g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
    g.drawLine( x, tickY, x, tickY + (tickLength / 2) - 1 );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintMajorTickForHorizSlider(Graphics g, Rectangle rectangle, int x)
  {
    g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
    g.drawLine( x, tickY, x, tickY + tickLength - 1 );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintMinorTickForVertSlider(Graphics g, Rectangle rectangle, int y)
  {
    g.setColor(slider.isEnabled() ? tickColor : disabledTickColor );
    // Right-to-left ticks start at tickY. When controlFlag is non-zero, the left-to-right tick
    // from 0 is drawn as well.
    if(ComponentUtil.isRightToLeft((Component) slider))
    {
      g.drawLine(tickY, y, tickY + (tickLength / 2) - 1, y );
      if(CustomMetalLookAndFeel.controlFlag == 0){
        return;
      }
    }
    
    g.drawLine( 0, y, tickLength / 2, y );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintMajorTickForVertSlider(Graphics g, Rectangle rectangle, int y)
  {
    g.setColor(slider.isEnabled() ? tickColor : disabledTickColor );
    // Same right-to-left rule as the minor tick, at full tickLength.
    if(ComponentUtil.isRightToLeft((Component) slider))
    {
      g.drawLine(tickY, y, tickY + tickLength - 1, y );
      if(CustomMetalLookAndFeel.controlFlag == 0){
        return;
      }
    }
    
    g.drawLine( 0, y, tickLength, y );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paintThumb(Graphics g)
  {
     // A horizontal slider paints its own thumb icon; with controlFlag non-zero it falls through
     // and the vertical icon is painted over it at the same spot.
     if (slider.getOrientation() == JSlider.HORIZONTAL)
     {   
      Icon thumbImage = UIManager.getIcon(strings[21]);
      thumbImage.paintIcon( slider, g, thumbRect.x, thumbRect.y);
            if(CustomMetalLookAndFeel.controlFlag == 0){
                return;
            }
     }
     Icon thumbImage = UIManager.getIcon(strings[20]);
     thumbImage.paintIcon( slider, g, thumbRect.x, thumbRect.y);
  }

  /**
   * Sets slider client properties on mouse press and release.
   */
  public class SliderMouseHandler extends MouseInputAdapter {
    private static final String[] strings;
    // Decodes the obfuscated string table
    static 
    {
      String tmp[] = new String[2];
      for (int i = 0; i < tmp.length; i++)
      {
        String s = "";
        char ac[] = s.toCharArray();
        int l = 0;
        do
        {
          int key;
          switch (l % 5)
          {
            case 0:
              key = 66;
              break;
            case 1:
              key = 50;
              break;
            case 2:
              key = 13;
              break;
            case 3:
              key = 124;
              break;
            default:
              key = 93;
              break;
          }
          ac[l] = (char) (ac[l] ^ key);
          l++;
        } while (l < ac.length);
        tmp[i] = (new String(ac)).intern();
      }
      strings = tmp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseEntered(MouseEvent e) {
      // Treats entering like a move, so any mouseMoved override sees the entry position.
      mouseMoved(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent me) {
       // Flags the press through a client property and repaints at once, so painting code that
       // reads the property can show the pressed state.
       slider.putClientProperty( strings[0], true );
       slider.repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent me) {
      super.mouseReleased(me);
      // Release sets a different table entry to false and does not repaint.
      slider.putClientProperty(strings[1], false);
    }
  }
}
