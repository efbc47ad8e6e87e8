/*
 * Draws and drives a JSlider on top of the Metal slider delegate. It paints the track, fill, ticks
 * and thumb from images and colours looked up in UIManager under names from a 22-entry key table,
 * which a static initializer builds. The first installUI caches the colours in static fields, and
 * every slider then shares them. Read-only sliders, as ComponentUtil.isReadOnly reports, lose
 * keyboard actions, focus traversal keys and the track listener, and they get the mouse handler
 * and position tracker only when ThemeManager.bypassChecks is set. installListeners attaches the
 * handler and tracker and uninstallListeners removes them; the handler writes slider client
 * properties on press and release.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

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
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.util.ComponentUtil;

public class SliderUI extends MetalSliderUI {
   /**
    * Shared by all instances and filled once from UIManager by the first installUI. Later installs
    * read UIManager again only if thumbFillColor is set back to null.
    */
   protected static Color thumbFillColor;
   protected static Color disabledTickColor;
   protected static Color tickColor;
   public static Color highlightColor;
   public static Color shadowColor;
   public static Color borderColor;
   /**
    * Pixel offset at which tick lines start. installUI sets it to 2 and the tick painters draw
    * from it.
    */
   public static int tickOffset;
   /**
    * Created with the instance; installListeners adds it to the slider and uninstallListeners
    * removes it.
    */
   protected MouseInputListener mouseListener = this.new SliderMouseHandler();
   /**
    * Per-instance helper, installed on the slider together with mouseListener and uninstalled with
    * it.
    */
   MousePositionTracker trackHelper = new MousePositionTracker();
   /**
    * 22 names. Indices 0 to 5 name the colours read in installUI. Indices 12 and 16 name fill
    * colours, 20 and 21 the thumb icons, and the rest name track images.
    */
   private static final String[] resourceKeys;

   // Decodes the key table used below.
   static {
      String[] keys = new String[22];
      String[] target = keys;
      int slot = 0;
      String encoded = "";
      int step = -1;
      // Each pass decodes one string and stores it in slot. The first pass (step -1) fills slot 0
      // and moves on to slot 1, and each later step n fills slot n+1. So step 20 writes slot 21
      // and publishes the array.
      decode: while(true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         if(length <= 1) {
            state = 0;
         } else {
            state = 1;
         }

         while(true) {
            if(state == 0) {
               char[] work = buffer;
               int at = pos;
               while(true) {
                  char ch = work[at];
                  int mask;
                  // The mask is chosen by position modulo 5, so the five values repeat every five
                  // characters.
                  switch(pos % 5) {
                  case 0:
                     mask = 76;
                     break;
                  case 1:
                     mask = 19;
                     break;
                  case 2:
                     mask = 9;
                     break;
                  case 3:
                     mask = 80;
                     break;
                  default:
                     mask = 85;
                     break;
                  }

                  work[at] = (char)(ch ^ mask);
                  ++pos;
                  if((limit = limit) != 0) {
                     break;
                  }

                  work = buffer;
                  at = limit;
               }

               state = 1;
               continue;
            }

            // When pos reaches the length, the decoded buffer is interned and the step decides
            // which slot comes next.
            if((limit = limit) <= pos) {
               String decoded = new String(buffer).intern();
               int end = limit;
               switch(current) {
               case 0:
                  target[slot] = decoded;
                  target = keys;
                  slot = 2;
                  encoded = "";
                  step = 1;
                  continue decode;
               case 1:
                  target[slot] = decoded;
                  target = keys;
                  slot = 3;
                  encoded = "";
                  step = 2;
                  continue decode;
               case 2:
                  target[slot] = decoded;
                  target = keys;
                  slot = 4;
                  encoded = "";
                  step = 3;
                  continue decode;
               case 3:
                  target[slot] = decoded;
                  target = keys;
                  slot = 5;
                  encoded = "";
                  step = 4;
                  continue decode;
               case 4:
                  target[slot] = decoded;
                  target = keys;
                  slot = 6;
                  encoded = "";
                  step = 5;
                  continue decode;
               case 5:
                  target[slot] = decoded;
                  target = keys;
                  slot = 7;
                  encoded = "";
                  step = 6;
                  continue decode;
               case 6:
                  target[slot] = decoded;
                  target = keys;
                  slot = 8;
                  encoded = "";
                  step = 7;
                  continue decode;
               case 7:
                  target[slot] = decoded;
                  target = keys;
                  slot = 9;
                  encoded = "";
                  step = 8;
                  continue decode;
               case 8:
                  target[slot] = decoded;
                  target = keys;
                  slot = 10;
                  encoded = "";
                  step = 9;
                  continue decode;
               case 9:
                  target[slot] = decoded;
                  target = keys;
                  slot = 11;
                  encoded = "";
                  step = 10;
                  continue decode;
               case 10:
                  target[slot] = decoded;
                  target = keys;
                  slot = 12;
                  encoded = "";
                  step = 11;
                  continue decode;
               case 11:
                  target[slot] = decoded;
                  target = keys;
                  slot = 13;
                  encoded = "";
                  step = 12;
                  continue decode;
               case 12:
                  target[slot] = decoded;
                  target = keys;
                  slot = 14;
                  encoded = "";
                  step = 13;
                  continue decode;
               case 13:
                  target[slot] = decoded;
                  target = keys;
                  slot = 15;
                  encoded = "";
                  step = 14;
                  continue decode;
               case 14:
                  target[slot] = decoded;
                  target = keys;
                  slot = 16;
                  encoded = "";
                  step = 15;
                  continue decode;
               case 15:
                  target[slot] = decoded;
                  target = keys;
                  slot = 17;
                  encoded = "";
                  step = 16;
                  continue decode;
               case 16:
                  target[slot] = decoded;
                  target = keys;
                  slot = 18;
                  encoded = "";
                  step = 17;
                  continue decode;
               case 17:
                  target[slot] = decoded;
                  target = keys;
                  slot = 19;
                  encoded = "";
                  step = 18;
                  continue decode;
               case 18:
                  target[slot] = decoded;
                  target = keys;
                  slot = 20;
                  encoded = "";
                  step = 19;
                  continue decode;
               case 19:
                  target[slot] = decoded;
                  target = keys;
                  slot = 21;
                  encoded = "";
                  step = 20;
                  continue decode;
               case 20:
                  target[slot] = decoded;
                  // Published only after slot 21 is written, so readers never see a partly filled
                  // table.
                  resourceKeys = keys;
                  break decode;
               default:
                  target[slot] = decoded;
                  target = keys;
                  slot = 1;
                  encoded = "";
                  step = 0;
                  continue decode;
               }
            }

            state = 0;
         }
      }
   }

   /**
    * Each slider needs its own delegate because mouseListener and trackHelper hold per-slider
    * state.
    */
   public static ComponentUI createUI(JComponent c) {
      return new SliderUI();
   }

   protected SliderUI() {
   }

   protected void installKeyboardActions(JSlider slider) {
      // Read-only sliders are left without the basic key bindings, so keys cannot move their
      // value.
      if(!ComponentUtil.isReadOnly(slider)) {
         super.installKeyboardActions(slider);
      }

   }

   public void installUI(JComponent c) {
      // thumbFillColor doubles as the cache flag, and all six colours are read again while it is
      // null. If the theme has no colour under the first key, the field stays null and the lookup
      // repeats on every install.
      if(thumbFillColor == null) {
         thumbFillColor = UIManager.getColor(resourceKeys[0]);
         disabledTickColor = UIManager.getColor(resourceKeys[5]);
         tickColor = UIManager.getColor(resourceKeys[3]);
         highlightColor = UIManager.getColor(resourceKeys[4]);
         shadowColor = UIManager.getColor(resourceKeys[1]);
         borderColor = UIManager.getColor(resourceKeys[2]);
         tickOffset = 2;
      }

      // The static colours are set before the Metal delegate installs, so they are ready by the
      // first paint.
      super.installUI(c);
   }

   protected void installListeners(JSlider slider) {
      super.installListeners(slider);
      // For a read-only slider the basic track listener is removed, so dragging and track clicks
      // do not change the value. The extra handler and tracker are added only when
      // ThemeManager.bypassChecks is true; editable sliders always get them.
      boolean readOnly = ComponentUtil.isReadOnly(slider);
      if(readOnly) {
         slider.removeMouseListener(this.trackListener);
         slider.removeMouseMotionListener(this.trackListener);
         if(ThemeManager.bypassChecks) {
            this.trackHelper.install(slider);
            slider.addMouseListener(this.mouseListener);
         }
      } else {
         this.trackHelper.install(slider);
         slider.addMouseListener(this.mouseListener);
      }

      // Registered for every slider, read-only or not; uninstallListeners removes it.
      LafRefreshListener.getInstance().install(slider);
      // Turning focus traversal keys off on read-only sliders makes Tab and Shift-Tab arrive at
      // the component as key events instead of moving focus.
      slider.setFocusTraversalKeysEnabled(!readOnly);
   }

   /**
    * Orientation 0 is SwingConstants.HORIZONTAL. Horizontal sliders add 2 to tickLength and
    * vertical ones add 7: tickLength 8 gives 10 or 15.
    */
   public int getTickLength() {
      return this.slider.getOrientation() == 0?this.tickLength + 4 - 2:this.tickLength + 4 + 3;
   }

   protected void uninstallListeners(JSlider slider) {
      // Both the tracker and the handler are removed unconditionally, which pairs with either
      // branch of installListeners.
      super.uninstallListeners(slider);
      this.trackHelper.uninstall(slider);
      slider.removeMouseListener(this.mouseListener);
      LafRefreshListener.getInstance().uninstall(slider);
   }

   /**
    * One pixel narrower than Metal's track width; getThumbOverhang and paintTrack both use this
    * value.
    */
   protected int getTrackWidth() {
      return super.getTrackWidth() - 1;
   }

   /**
    * A fixed 16 by 16 thumb regardless of orientation or theme. Each call returns a new Dimension,
    * so a caller may change it.
    */
   protected Dimension getThumbSize() {
      Dimension size = new Dimension();
      size.width = 16;
      size.height = 16;
      return size;
   }

   /**
    * Half of how far the thumb sticks out past the track across its thickness, measured on height
    * for horizontal sliders and width for vertical ones. If getTrackWidth returned 7, the 16-pixel
    * thumb gives (16 - 7) / 2 = 4, because the integer division drops the half.
    */
   protected int getThumbOverhang() {
      return this.slider.getOrientation() == 0?(int)(this.getThumbSize().getHeight() - (double)this.getTrackWidth()) / 2:(int)(this.getThumbSize().getWidth() - (double)this.getTrackWidth()) / 2;
   }

   public void update(Graphics g, JComponent c) {
      // Only opaque sliders get a background. A BackgroundPainter stored as the background colour
      // is prepared and then painted over the full component size, and ThemeManager.bypassChecks
      // adds the gradient on top. Any other background goes through GradientUtil. paint runs
      // afterwards in every case.
      if(c.isOpaque()) {
         if(c.getBackground() instanceof BackgroundPainter) {
            BackgroundPainter painter = (BackgroundPainter)c.getBackground();
            painter.prepare(g, c);
            painter.paint(g, c, c.getWidth(), c.getHeight());
            if(ThemeManager.bypassChecks) {
               GradientUtil.paintBackground(c, g);
            }
         } else {
            GradientUtil.paintBackground(c, g);
         }
      }

      this.paint(g, c);
   }

   protected void paintHorizontalLabel(Graphics g, int labelTop, Component label) {
      if(label != null) {
         // Only UIResource foregrounds, which the look and feel installed, are replaced with the
         // theme's control info colour. A colour the application set on a label is kept.
         if(label.getForeground() instanceof UIResource) {
            label.setForeground(ThemeManager.getCurrentTheme().getControlInfo());
         }

         super.paintHorizontalLabel(g, labelTop, label);
      }

   }

   protected void paintVerticalLabel(Graphics g, int labelLeft, Component label) {
      if(label != null) {
         // Same rule as the horizontal label painter: only look-and-feel foregrounds are
         // recoloured.
         if(label.getForeground() instanceof UIResource) {
            label.setForeground(ThemeManager.getCurrentTheme().getControlInfo());
         }

         super.paintVerticalLabel(g, labelLeft, label);
      }

   }

   public void paintTrack(Graphics g) {
      boolean bypass = ThemeManager.bypassChecks;
      boolean isLeftToRight = ComponentUtil.isLeftToRight((Component)this.slider);
      // Everything below works in trackRect coordinates; the translate back at the end of the
      // method must stay paired with this one.
      g.translate(this.trackRect.x, this.trackRect.y);
      int trackLeft = 0;
      int trackTop = 0;
      int trackRight = 0;
      int trackBottom = 0;
      // A horizontal track sits at the bottom of trackRect minus the overhang and spans its whole
      // width. A vertical track spans the full height. For left-to-right sliders it sits against
      // the right edge: width 20, overhang 4 and track width 7 give left 9 and right 15. Otherwise
      // it starts at the overhang. With ThemeManager.bypassChecks set, a horizontal track falls
      // through, and the vertical rules overwrite its left, right and bottom.
      bounds: {
         if(this.slider.getOrientation() == 0) {
            trackBottom = this.trackRect.height - 1 - this.getThumbOverhang();
            trackTop = trackBottom - (this.getTrackWidth() - 1);
            trackRight = this.trackRect.width - 1;
            if(!bypass) {
               break bounds;
            }
         }

         if(isLeftToRight) {
            trackLeft = this.trackRect.width - this.getThumbOverhang() - this.getTrackWidth();
            trackRight = this.trackRect.width - this.getThumbOverhang() - 1;
            if(bypass) {
               trackLeft = this.getThumbOverhang();
               trackRight = this.getThumbOverhang() + this.getTrackWidth() - 1;
            }
         } else {
            trackLeft = this.getThumbOverhang();
            trackRight = this.getThumbOverhang() + this.getTrackWidth() - 1;
         }

         trackBottom = this.trackRect.height - 1;
      }

      // Each track is drawn as a stretched middle image plus two end caps. The set depends on
      // whether the slider is enabled and not read-only, and disabled or read-only sliders always
      // get the second set. The horizontal middle is stretched to trackRight - trackLeft - 1 and
      // drawn two pixels above trackTop. With bypassChecks set, a horizontal slider also gets the
      // vertical images.
      images: {
         if(this.slider.getOrientation() == 0) {
            ImageIcon white;
            ImageIcon trackL;
            ImageIcon trackR;
            if(this.slider.isEnabled() && !ComponentUtil.isReadOnly(this.slider)) {
               white = (ImageIcon)UIManager.get(resourceKeys[19]);
               trackL = (ImageIcon)UIManager.get(resourceKeys[10]);
               trackR = (ImageIcon)UIManager.get(resourceKeys[18]);
               if(bypass) {
                  white = (ImageIcon)UIManager.get(resourceKeys[11]);
                  trackL = (ImageIcon)UIManager.get(resourceKeys[9]);
                  trackR = (ImageIcon)UIManager.get(resourceKeys[13]);
               }
            } else {
               white = (ImageIcon)UIManager.get(resourceKeys[11]);
               trackL = (ImageIcon)UIManager.get(resourceKeys[9]);
               trackR = (ImageIcon)UIManager.get(resourceKeys[13]);
            }

            g.drawImage(white.getImage(), trackLeft, trackTop - 2, trackRight - trackLeft - 1, white.getIconHeight(), null);
            // The end caps keep their natural size, one at trackLeft and one at trackRight - 1.
            g.drawImage(trackL.getImage(), trackLeft, trackTop - 2, trackL.getIconWidth(), trackL.getIconHeight(), null);
            g.drawImage(trackR.getImage(), trackRight - 1, trackTop - 2, trackR.getIconWidth(), trackR.getIconHeight(), null);
            if(!bypass) {
               break images;
            }
         }

         ImageIcon white;
         ImageIcon trackL;
         ImageIcon trackR;
         if(this.slider.isEnabled() && !ComponentUtil.isReadOnly(this.slider)) {
            white = (ImageIcon)UIManager.get(resourceKeys[7]);
            trackL = (ImageIcon)UIManager.get(resourceKeys[17]);
            trackR = (ImageIcon)UIManager.get(resourceKeys[14]);
            if(bypass) {
               white = (ImageIcon)UIManager.get(resourceKeys[6]);
               trackL = (ImageIcon)UIManager.get(resourceKeys[8]);
               trackR = (ImageIcon)UIManager.get(resourceKeys[15]);
            }
         } else {
            white = (ImageIcon)UIManager.get(resourceKeys[6]);
            trackL = (ImageIcon)UIManager.get(resourceKeys[8]);
            trackR = (ImageIcon)UIManager.get(resourceKeys[15]);
         }

         // The vertical middle image keeps its own width and is stretched to trackBottom -
         // trackTop - 1.
         g.drawImage(white.getImage(), trackLeft, trackTop, white.getIconWidth(), trackBottom - trackTop - 1, null);
         g.drawImage(trackL.getImage(), trackLeft, trackTop - 1, trackL.getIconWidth(), trackL.getIconHeight(), null);
         // The bottom cap is placed at trackBottom - 5 whatever its own height.
         g.drawImage(trackR.getImage(), trackLeft, trackBottom - 5, trackR.getIconWidth(), trackR.getIconHeight(), null);
      }

      // filledSlider comes from Metal's JSlider.isFilled client property; without it no fill is
      // painted.
      if(this.filledSlider) {
         int fillTop;
         int fillBottom;
         int fillLeft;
         int fillRight;
         fill: {
            if(this.slider.getOrientation() == 0) {
               // Thumb centre in track coordinates: thumbRect.x 50, width 16 and trackRect.x 10
               // give 50 + 8 - 10 = 48. Without inversion the fill runs from the left end to that
               // point; when inverted it runs from that point to the right end.
               int middleOfThumb = this.thumbRect.x + this.thumbRect.width / 2 - this.trackRect.x;
               fillTop = !this.slider.isEnabled()?trackTop:trackTop - 1;
               fillBottom = !this.slider.isEnabled()?trackBottom - 1:trackBottom - 1;
               if(!this.drawInverted()) {
                  fillLeft = !this.slider.isEnabled()?trackLeft:trackLeft + 1;
                  fillRight = middleOfThumb;
                  if(!bypass) {
                     break fill;
                  }
               }

               fillLeft = middleOfThumb;
               fillRight = !this.slider.isEnabled()?trackRight - 1:trackRight - 2;
               if(!bypass) {
                  break fill;
               }
            }

            // For vertical sliders the fill spans the track width. Without inversion it runs from
            // the thumb centre down to the bottom, and inverted it runs from the top down to the
            // thumb centre. With bypassChecks set, the non-inverted case also fills top to centre.
            int middleOfThumb = this.thumbRect.y + this.thumbRect.height / 2 - this.trackRect.y;
            fillLeft = !this.slider.isEnabled()?trackLeft:trackLeft;
            fillRight = !this.slider.isEnabled()?trackRight - 1:trackRight + 1;
            if(!this.drawInverted()) {
               fillTop = middleOfThumb;
               fillBottom = !this.slider.isEnabled()?trackBottom - 1:trackBottom;
               if(bypass) {
                  fillTop = !this.slider.isEnabled()?trackTop:trackTop + 1;
                  fillBottom = middleOfThumb;
               }
            } else {
               fillTop = !this.slider.isEnabled()?trackTop:trackTop + 1;
               fillBottom = middleOfThumb;
            }
         }

         // Fill is painted only for enabled sliders, in thumbFillColor. A horizontal slider gets
         // the rectangle plus a circle as tall as the track at its left end. A vertical slider
         // gets a rectangle inset by one pixel plus a circle as wide as the track, seven pixels
         // above the bottom.
         if(this.slider.isEnabled()) {
            g.setColor(thumbFillColor);
            if(this.slider.getOrientation() == 0) {
               g.fillRect(fillLeft, fillTop, fillRight - fillLeft, fillBottom - fillTop + 1);
               g.fillOval(trackLeft, trackTop, trackBottom - trackTop, trackBottom - trackTop);
               g.setColor(UIManager.getColor(resourceKeys[16]));
               if(bypass) {
                  g.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3);
                  g.fillOval(trackLeft + 2, trackBottom - 7, trackRight - trackLeft, trackRight - trackLeft);
                  g.setColor(UIManager.getColor(resourceKeys[12]));
               }
            } else {
               g.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3);
               g.fillOval(trackLeft + 2, trackBottom - 7, trackRight - trackLeft, trackRight - trackLeft);
               g.setColor(UIManager.getColor(resourceKeys[12]));
            }
         }
      }

      // Undoes the opening translate, so later painting works in component coordinates again.
      g.translate(-this.trackRect.x, -this.trackRect.y);
   }

   public void setThumbLocation(int x, int y) {
      super.setThumbLocation(x, y);
      // Vertical sliders (orientation 1) repaint the whole slider on every thumb move, on top of
      // what the Metal delegate repaints.
      if(this.slider.getOrientation() == 1) {
         this.slider.repaint();
      }

   }

   protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
      // Disabled sliders use disabledTickColor. Minor ticks are half of tickLength and start
      // tickOffset pixels in: tickLength 8 and offset 2 draw from 2 to 5.
      g.setColor(this.slider.isEnabled()?tickColor:disabledTickColor);
      g.drawLine(x, tickOffset, x, tickOffset + this.tickLength / 2 - 1);
   }

   protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
      // Major ticks run the full tickLength: from 2 to 9 when tickLength is 8 and the offset is 2.
      g.setColor(this.slider.isEnabled()?tickColor:disabledTickColor);
      g.drawLine(x, tickOffset, x, tickOffset + (this.tickLength - 1));
   }

   protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
      g.setColor(this.slider.isEnabled()?tickColor:disabledTickColor);
      // Left-to-right sliders draw from tickOffset, as horizontal ticks do. Right-to-left sliders
      // draw from 0 to tickLength / 2, and left-to-right sliders with ThemeManager.bypassChecks
      // set draw that line as well.
      if(ComponentUtil.isLeftToRight((Component)this.slider)) {
         g.drawLine(tickOffset, y, tickOffset + this.tickLength / 2 - 1, y);
         if(!ThemeManager.bypassChecks) {
            return;
         }
      }

      g.drawLine(0, y, this.tickLength / 2, y);
   }

   protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
      g.setColor(this.slider.isEnabled()?tickColor:disabledTickColor);
      // Same layout as minor ticks but full length: from tickOffset to tickOffset + tickLength - 1
      // left to right, or from 0 to tickLength otherwise.
      if(ComponentUtil.isLeftToRight((Component)this.slider)) {
         g.drawLine(tickOffset, y, tickOffset + this.tickLength - 1, y);
         if(!ThemeManager.bypassChecks) {
            return;
         }
      }

      g.drawLine(0, y, this.tickLength, y);
   }

   public void paintThumb(Graphics g) {
      // Horizontal sliders use the icon under key 21 and vertical ones the icon under key 20, both
      // drawn at the thumb rectangle's corner. With bypassChecks set, a horizontal slider gets
      // both icons painted.
      if(this.slider.getOrientation() == 0) {
         UIManager.getIcon(resourceKeys[21]).paintIcon(this.slider, g, this.thumbRect.x, this.thumbRect.y);
         if(!ThemeManager.bypassChecks) {
            return;
         }
      }

      UIManager.getIcon(resourceKeys[20]).paintIcon(this.slider, g, this.thumbRect.x, this.thumbRect.y);
   }

   /**
    * Added by installListeners next to the tracker. It records presses and releases in slider
    * client properties and treats mouse entry as a move.
    */
   public class SliderMouseHandler extends MouseInputAdapter {
      /**
       * Two client property keys: index 0 is set true on press and index 1 is set false on
       * release.
       */
      private static final String[] handlerKeys;

      // Decodes the client property keys used below.
      static {
         String[] keys = new String[2];
         String[] target = keys;
         int slot = 0;
         String encoded = "";
         int step = -1;
         // Same two-pass scheme as the outer table: the first pass fills slot 0, and the second
         // fills slot 1 and publishes the array.
         decode: while(true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if(length <= 1) {
               state = 0;
            } else {
               state = 1;
            }

            while(true) {
               if(state == 0) {
                  char[] work = buffer;
                  int at = pos;
                  while(true) {
                     char ch = work[at];
                     int mask;
                     switch(pos % 5) {
                     case 0:
                        mask = 84;
                        break;
                     case 1:
                        mask = 38;
                        break;
                     case 2:
                        mask = 49;
                        break;
                     case 3:
                        mask = 18;
                        break;
                     default:
                        mask = 67;
                        break;
                     }

                     work[at] = (char)(ch ^ mask);
                     ++pos;
                     if((limit = limit) != 0) {
                        break;
                     }

                     work = buffer;
                     at = limit;
                  }

                  state = 1;
                  continue;
               }

               if((limit = limit) <= pos) {
                  String decoded = new String(buffer).intern();
                  int end = limit;
                  switch(current) {
                  case 0:
                     target[slot] = decoded;
                     handlerKeys = keys;
                     break decode;
                  default:
                     target[slot] = decoded;
                     target = keys;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue decode;
                  }
               }

               state = 0;
            }
         }
      }

      public SliderMouseHandler() {
      }

      public void mouseEntered(MouseEvent evt) {
         // Entry is forwarded to mouseMoved, which MouseInputAdapter leaves empty unless a
         // subclass overrides it.
         this.mouseMoved(evt);
      }

      public void mousePressed(MouseEvent evt) {
         // The repaint makes the slider draw again right after the property changes.
         SliderUI.this.slider.putClientProperty(handlerKeys[0], Boolean.valueOf(true));
         SliderUI.this.slider.repaint();
      }

      public void mouseReleased(MouseEvent evt) {
         // Release writes the index-1 key while press wrote the index-0 key, so the two are
         // separate properties.
         super.mouseReleased(evt);
         SliderUI.this.slider.putClientProperty(handlerKeys[1], Boolean.valueOf(false));
      }

   }
}
