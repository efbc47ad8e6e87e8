/*
 * A Metal-based slider delegate that paints the track from UIManager images chosen by orientation
 * and enabled state, fills the part between the track start and the thumb center, and draws ticks
 * and the thumb from UIManager colors and icons. An opaque slider first gets its background from a
 * BackgroundPainter or from GradientUtil. The first installUI reads the colors into static fields
 * that every instance then shares. Sliders that ComponentUtil reports as read-only lose their
 * keyboard actions, the base track listener and focus traversal. Other sliders get a
 * MousePositionTracker and a SliderMouseHandler, which write client properties on press and
 * release. Several paint paths also change when NokiaLookAndFeel.abortFlag is nonzero.
 */
package com.nokia.laf;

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

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentUtil;

public class ThemedSliderUI
   extends MetalSliderUI
{

   /**
    * These static fields are shared by every slider that uses this delegate and are filled only
    * while filledTrackColor is still null, so a later UIManager change does not reach them.
    */
   protected static Color filledTrackColor;
   protected static Color disabledTickColor;
   protected static Color enabledTickColor;
   public static Color highlightColor;
   public static Color accentColor;
   public static Color disabledFillColor;
   /**
    * Pixel gap between the edge of the tick area and the start of each tick line. installUI sets
    * it to 2.
    */
   public static int tickOffset;

   /**
    * Each call returns a new delegate because the mouse handler and the tracker are instance
    * fields tied to one slider.
    */
   public static ComponentUI createUI(JComponent p_c)
   {
      return new ThemedSliderUI();
   }
   
   protected ThemedSliderUI()
   {
   }

   /**
    * These objects stay per instance so that uninstallListeners removes the same objects that
    * installListeners added.
    */
   protected MouseInputListener mouseHandler = new SliderMouseHandler();
   MousePositionTracker sliderHelper = new MousePositionTracker();
 
   @Override
   protected void installKeyboardActions(JSlider slider)
   {
      // A read-only slider gets no key bindings, so the keyboard cannot change its value.
      if(ComponentUtil.isReadOnly(slider))
         return;
      super.installKeyboardActions(slider);
   }

   @Override
   public void installUI(JComponent c)
   {
      // The null test makes the lookup run once for the class. If the theme has no color under
      // that key, the lookup runs again on every install.
      if(filledTrackColor == null)
      {
      	  filledTrackColor = UIManager.getColor(strings[17]);
      	  disabledTickColor = UIManager.getColor(strings[20]);
      	  enabledTickColor = UIManager.getColor(strings[16]);
      	  highlightColor = UIManager.getColor(strings[18]);
      	  accentColor = UIManager.getColor(strings[21]);
      	  disabledFillColor = UIManager.getColor(strings[19]);
      	  tickOffset = 2;
      }
      super.installUI(c);
   }

   @Override
   protected void installListeners(JSlider slider)
   {
      // The base listeners are installed first, so the track listener exists before it is removed
      // for a read-only slider.
      super.installListeners(slider);
      boolean standAloneSettings = ComponentUtil.isReadOnly(slider);
      if (standAloneSettings) {
         // Without the track listener, clicks and drags on the track no longer move the thumb.
         slider.removeMouseListener(this.trackListener);
         slider.removeMouseMotionListener(this.trackListener);
         if(NokiaLookAndFeel.abortFlag != 0){
            this.sliderHelper.install(slider);
            slider.addMouseListener(this.mouseHandler);
         }
      } else {
         this.sliderHelper.install(slider);
         slider.addMouseListener(this.mouseHandler);
      }

      // This is paired with the uninstall call in uninstallListeners. Registering without that
      // call would keep the slider in the singleton.
      LafUpdateListener.getInstance().install(slider);

      // Read-only sliders cannot take part in focus traversal by key. All other sliders keep it.
      slider.setFocusTraversalKeysEnabled(!standAloneSettings);
   }

   @Override
   public int getTickLength()
   {
      // The tick area is longer than Metal's. For example, a tickLength of 6 gives 8 for a
      // horizontal slider and 13 for a vertical one.
      if(this.slider.getOrientation() == JSlider.HORIZONTAL){
		  return tickLength + 4 - 2;
	  }
      else{
		  return tickLength + 4 + 3;
	  }
   }

   @Override
   protected void uninstallListeners(JSlider slider)
   {
      super.uninstallListeners(slider);
      this.sliderHelper.uninstall(slider);
      slider.removeMouseListener(this.mouseHandler);
      
      LafUpdateListener.getInstance().uninstall(slider);
   }

   @Override
   protected int getTrackWidth()
   {
       // The track is one pixel thinner than in Metal. getThumbOverhang and paintTrack both build
       // on this value.
       return super.getTrackWidth() - 1;
   }

    @Override
    protected Dimension getThumbSize()
    {
        // The thumb size is fixed at 16 by 16 no matter what UIManager holds.
        Dimension size = new Dimension();

        size.width = 16;
        size.height = 16;

        return size;
    }
    @Override
    protected int getThumbOverhang()
    {
        // Orientation 0 is JSlider.HORIZONTAL. The overhang is half the gap between the thumb and
        // track thickness, and the cast happens before the integer division. A track width of 6
        // gives (16-6)/2 = 5, and a width of 7 gives 9/2 = 4.
        if (this.slider.getOrientation() == 0)
        {
            return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
        }
        else
        {
            return (int) (getThumbSize().getWidth() - getTrackWidth()) / 2;            
        }
    }

    @Override
    public void update(Graphics g, JComponent c)
    {
       // Only an opaque slider gets a background. When abortFlag is nonzero, the gradient is
       // painted over the painter's output. The slider itself is always painted afterwards.
       if(c.isOpaque())
       {
          if(c.getBackground() instanceof BackgroundPainter)
          {
             BackgroundPainter b = (BackgroundPainter) c.getBackground();

             b.prepare(g, c);

             b.paint(g, c, c.getWidth(), c.getHeight());
             if(NokiaLookAndFeel.abortFlag != 0)
             	GradientUtil.paintBackground(c,g);

          }
          else
          {
             GradientUtil.paintBackground(c, g);
          }
       }
       paint(g, c);
    }    

  @Override
    protected void paintHorizontalLabel(Graphics g, int x, Component label)
    {
        if (label != null)
        {
           // Only a foreground that came from the look and feel is replaced, so a color set by the
           // application stays.
           if(label.getForeground() instanceof UIResource)
          {
               label.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
          }
           super.paintHorizontalLabel(g, x, label);
        }
    }

    @Override
    protected void paintVerticalLabel(Graphics g, int y, Component label)
    {
        if (label != null)
        {
           // This uses the same rule as paintHorizontalLabel: a UIResource foreground takes the
           // theme's control info color.
           if(label.getForeground() instanceof UIResource)
          {
               label.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
          }
           super.paintVerticalLabel(g, y, label);
        }
    }


    @Override
	public void paintTrack(Graphics g)
	{
      int debug = NokiaLookAndFeel.abortFlag;
      boolean leftToRightTrack = ComponentUtil.isLeftToRight((Component) slider);
      int x = 0, y = 0, w = 0, h = 0;
      // Drawing happens in track-relative coordinates, and the translation is undone at the end of
      // this method. Here w and h are right and bottom coordinates, not sizes. For a horizontal
      // track 20 high with an overhang of 5 and a track width of 6, h is 14 and y is 9.
      g.translate(trackRect.x, trackRect.y);
      if (slider.getOrientation() == JSlider.HORIZONTAL)
      {
         h = trackRect.height - 1 - getThumbOverhang();
         y = h - (getTrackWidth() - 1);
         w = trackRect.width - 1;
      }
      // For a vertical left-to-right track 20 wide, the values are x = 20-5-6 = 9 and w = 14. A
      // right-to-left track gives x = 5 and w = 10. When abortFlag is nonzero, this block also
      // runs for a horizontal slider and overwrites its x, w and h.
      if (slider.getOrientation() != JSlider.HORIZONTAL || debug != 0)
      {
         if (leftToRightTrack) {
            x = trackRect.width - getThumbOverhang() - getTrackWidth();
            w = trackRect.width - getThumbOverhang() - 1;
            if(debug!=0)
            {
               x = getThumbOverhang();
               w = getThumbOverhang() + getTrackWidth() - 1;
            }
         } else {
            x = getThumbOverhang();
            w = getThumbOverhang() + getTrackWidth() - 1;
         }
         h = trackRect.height - 1;
      }
      
      // Each UIManager key must hold an ImageIcon. A missing entry makes the draw calls throw
      // NullPointerException, and another type throws ClassCastException. Enabled sliders that are
      // not read-only use one image set, and all others use the disabled set.
      ImageIcon l,m,r;
      if (slider.getOrientation() == JSlider.HORIZONTAL)
      {
         if (slider.isEnabled() && (!ComponentUtil.isReadOnly(slider)))
         {
            l = (ImageIcon) UIManager.get(strings[8]);
            m = (ImageIcon) UIManager.get(strings[13]);
            r = (ImageIcon) UIManager.get(strings[7]);
            
            if(debug!=0)
            {
               l = (ImageIcon) UIManager.get(strings[9]);
               m = (ImageIcon) UIManager.get(strings[14]);
               r = (ImageIcon) UIManager.get(strings[4]);
            }
         }
         else
         {
            l = (ImageIcon) UIManager.get(strings[9]);
            m = (ImageIcon) UIManager.get(strings[14]);
            r = (ImageIcon) UIManager.get(strings[4]);
         }
         // The first image is stretched across the track. The other two are drawn at natural size
         // at the left end and at w-1, all 2 pixels above y.
         g.drawImage(l.getImage(),x,y - 2,w-x - 1,l.getIconHeight(),null);
         g.drawImage(m.getImage(),x,y - 2,m.getIconWidth(),m.getIconHeight(),null);
         g.drawImage(r.getImage(),w-1,y - 2,r.getIconWidth(),r.getIconHeight(),null);
      }
      if (slider.getOrientation() != JSlider.HORIZONTAL || debug != 0)
      {
         if (slider.isEnabled() && (!ComponentUtil.isReadOnly(slider)))
         {
            l = (ImageIcon) UIManager.get(strings[12]);
            m = (ImageIcon) UIManager.get(strings[3]);
            r = (ImageIcon) UIManager.get(strings[10]);
            if(debug!=0)
            {
               l = (ImageIcon) UIManager.get(strings[6]);
               m = (ImageIcon) UIManager.get(strings[15]);
               r = (ImageIcon) UIManager.get(strings[11]);
            }
         }
         else
         {
            l = (ImageIcon)UIManager.get(strings[6]);
            m = (ImageIcon)UIManager.get(strings[15]);
            r = (ImageIcon)UIManager.get(strings[11]);
         }
         // Vertically, the first image is stretched from y to h-1. The second sits at the top and
         // the third at h-5.
         g.drawImage(l.getImage() ,x,y,l.getIconWidth(), h - y - 1,null);
         g.drawImage(m.getImage() ,x,y - 1,m.getIconWidth() ,m.getIconHeight(),null);
         g.drawImage(r.getImage() ,x,h - 5,r.getIconWidth() ,r.getIconHeight(),null);
      }
      // The fill runs from the track start to the thumb center, or from the thumb center to the
      // far end when the slider is inverted. x2 and w2 (or y2 and h2) are start and end
      // coordinates.
      if (filledSlider)
      {
         int h2 = 0, w2 = 0, x2 = 0, y2 = 0;

         if (slider.getOrientation() == JSlider.HORIZONTAL)
         {
            // The thumb center is measured from the track origin. For example, thumbRect.x 50,
            // width 16 and trackRect.x 10 give 48.
            int thumbCenter = thumbRect.x + thumbRect.width / 2 - trackRect.x;
            y2= !slider.isEnabled() ? y : y - 1;
            h2= !slider.isEnabled() ? h - 1 : h - 1;
            if (!drawInverted())
            {
                   x2 = !slider.isEnabled() ? x : x + 1;
                   w2 = thumbCenter;
                   if (debug != 0)
                   {
                      x2 = thumbCenter;
                      w2 = !slider.isEnabled() ? w - 1 : w - 2;
                   }
            }
            else
            {

                  x2 = thumbCenter;
                  w2 = !slider.isEnabled() ? w - 1 : w - 2;

            }
         }
         if (slider.getOrientation() != JSlider.HORIZONTAL || debug != 0)
         {
            int thumbCenter = thumbRect.y + thumbRect.height / 2 - trackRect.y;
            x2= !slider.isEnabled() ? x : x;
            w2= !slider.isEnabled() ? w - 1 : w + 1;
            // A vertical slider fills from the top to the thumb when inverted. Otherwise it fills
            // from the thumb down to the bottom.
            if (drawInverted())
            {
              y2 = !slider.isEnabled() ? y : y + 1;
              h2 = thumbCenter;

            }
            else
            {
                  y2 = thumbCenter;
                  h2 = !slider.isEnabled() ? h - 1 : h;
                  if (debug != 0)
                  {
                     y2 = !slider.isEnabled() ? y : y + 1;
                     h2 = thumbCenter;
                  }

            }
         }
         // A disabled slider gets no fill at all.
         if(slider.isEnabled())
         {
            g.setColor(filledTrackColor);
            if (slider.getOrientation() == JSlider.HORIZONTAL)
            {
               // With y = 9 and h = 14 on an enabled slider, y2 is 8 and h2 is 13, so the height
               // is 13-8+1 = 6, equal to the track width. The circle rounds off the start of the
               // fill.
               g.fillRect(x2,y2,w2-x2,h2-y2+1);
               g.fillOval(x,y,h-y,h-y);
               
               g.setColor(UIManager.getColor(strings[2]));
               if(debug!=0)
               {
                  g.fillRect(x2+1,y2+1,w2-x2,h2-y2-3);
                  g.fillOval(x+2,h-7,w-x,w-x);
                  g.setColor(UIManager.getColor(strings[5]));
               }
            }
            else
            {

                  // Vertically, the fill is inset by one pixel and the circle sits near the
                  // bottom, with its diameter equal to the track's x span.
                  g.fillRect(x2+1,y2+1,w2-x2,h2-y2-3);
                  g.fillOval(x+2,h-7,w-x,w-x);
                  g.setColor(UIManager.getColor(strings[5]));
            }
         }

      }
      g.translate(-trackRect.x, -trackRect.y);
   
    }

    @Override
    public void setThumbLocation(int x, int y)
    {
        // A vertical slider repaints the whole component after each move. A horizontal one keeps
        // the base repaint of the old and new thumb areas.
        super.setThumbLocation(x, y);
        if (slider.getOrientation() == JSlider.VERTICAL)
            slider.repaint();

    }

    @Override
    protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
    {
        g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
        // A minor tick is half the length of a major one. With a tickLength of 6 it spans rows 2
        // to 4, while a major tick spans rows 2 to 7.
        g.drawLine(x, tickOffset, x, tickOffset + ((tickLength / 2) - 1));
    }

    @Override
    protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
    {
       g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
       g.drawLine(x, tickOffset, x, tickOffset + (tickLength-1));
    }

    @Override
    protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
    {
       g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
       // Left-to-right vertical ticks start at tickOffset. Right-to-left ticks start at 0 without
       // the offset. A nonzero abortFlag draws both.
       if (ComponentUtil.isLeftToRight((Component) slider)) {
          g.drawLine(tickOffset, y, tickOffset + ((tickLength / 2) - 1), y);
          if (NokiaLookAndFeel.abortFlag == 0) return;
       }
       g.drawLine(0, y, tickLength / 2, y);
    }

    @Override
    protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
    {
       g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
       // Major vertical ticks follow the same placement rule as the minor ones, at full
       // tickLength.
       if (ComponentUtil.isLeftToRight((Component) slider)) {
          g.drawLine(tickOffset, y, tickOffset + tickLength - 1, y);
          if (NokiaLookAndFeel.abortFlag == 0) return;
       }
       g.drawLine(0, y, tickLength, y);
    }

    @Override
    public void paintThumb(Graphics g)
    {
       Icon imap;
       // The horizontal and vertical thumbs use different UIManager icons, and a missing icon
       // throws NullPointerException. When abortFlag is nonzero, the vertical icon is painted over
       // the horizontal one.
       if(slider.getOrientation() == JSlider.HORIZONTAL){
          imap = UIManager.getIcon(strings[0]);
          imap.paintIcon(slider,g,thumbRect.x,thumbRect.y);
          if(NokiaLookAndFeel.abortFlag == 0) return;
       }
       
       imap = UIManager.getIcon(strings[1]);
       imap.paintIcon(slider,g,thumbRect.x,thumbRect.y);
    }

   /**
    * Its client property writes fire property change events on the slider, which other code can
    * observe.
    */
   public class SliderMouseHandler extends MouseInputAdapter
   {

      @Override
      public void mouseEntered(MouseEvent e)
      {
         this.mouseMoved(e);
      }

      @Override
      public void mousePressed(MouseEvent e)
      {
         // The repaint makes the pressed state visible at once.
         slider.putClientProperty(keys[0], true);
         slider.repaint();
      }

      @Override
      public void mouseReleased(MouseEvent e)
      {
         super.mouseReleased(e);
         slider.putClientProperty(keys[1], false);
      }

      private static final String[] keys = new String[2];

      static
      {
         // The table is filled once when the class initializes, before any handler reads it.
         for (int i = 0; i < keys.length; i++)
         {
            keys[i] = decode("");
         }
      }

      // XOR-decodes an obfuscated client property key
      private static String decode(String encoded)
      {
         // Each character is XORed with one of five values chosen by its index modulo 5. Applying
         // the same table twice restores the input. The result is interned, so equal keys share
         // one instance.
         char[] chars = encoded.toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 115;
                  break;
               case 1:
                  key = 110;
                  break;
               case 2:
                  key = 68;
                  break;
               case 3:
                  key = 42;
                  break;
               default:
                  key = 61;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars).intern();
      }
   }

   private static final String[] strings = new String[22];

   static
   {
      // The table is filled once at class initialization, before any instance looks up colors or
      // images.
      for (int i = 0; i < strings.length; i++)
      {
         strings[i] = decode("");
      }
   }

   // XOR-decodes an obfuscated UIManager key
   private static String decode(String encoded)
   {
      // The cycle works the same way as in the handler's decode but uses its own five values, so
      // results from the two methods are not interchangeable.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 7;
               break;
            case 1:
               key = 15;
               break;
            case 2:
               key = 77;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 84;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

}
