package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.nokia.laf.scrollbar.ArrowButton;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentProperties;

/**
 * ScrollBar UI delegate that paints scroll bars with a rounded track and thumb
 * and highlights the thumb while it is hovered or pressed.
 */
public class ScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener {
    private static Color trackColor =null;
    // width or height of a scroll bar, depending on its orientation
    private int scrollBarWidth;
    private JButton decreaseButton;
    private JButton increaseButton;
    
    protected boolean thumbHovered = false;
    protected boolean thumbHoveredPrev  = false;
    protected boolean thumbPressed = false;

    protected static final int TRACK_OFFSET = 5;

    private static final String[] strings;

    // strings are kept XOR-encoded and decoded once when the class is loaded
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }
    
    // arc size of the rounded track and thumb
    protected static final int ARC = LafDefaults.getArcSize();

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 93;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 100;
                break;
            case 3:
                key = 58;
                break;
            default:
                key = 79;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent component) {
        return new ScrollBarUI();
    }

    protected void installDefaults() {
        scrollBarWidth = UIManager.getInt(strings[14]);
        if(scrollBarWidth <= 0) {
            scrollBarWidth = 17;
        }
        super.installDefaults();
        if(!Boolean.TRUE.equals(this.scrollbar.getClientProperty(strings[13]))) {
            int unitIncrement = UIManager.getInt(strings[15]);
            if(unitIncrement > 0) {
                // the listener is detached so that setting the unit increment is not reported to it
                this.scrollbar.removePropertyChangeListener(this);
                this.scrollbar.setUnitIncrement(unitIncrement);
                this.scrollbar.addPropertyChangeListener(this);
            }
        }
        this.scrollbar.putClientProperty(strings[16], Boolean.TRUE);
        this.scrollbar.setOpaque(false);
    }
    
    protected void uninstallDefaults() {
        super.uninstallDefaults();

        if (this.scrollbar != null)
            this.scrollbar.removePropertyChangeListener(this);
    }

    public void update(final Graphics g, final JComponent c) {
        if (this.scrollbar.isOpaque() && !ComponentProperties.getBooleanProperty(c, strings[7])) {
            GradientUtil.paintBackground(c, g);
        }
        final Color bgColor = g.getColor();
        g.setColor(c.getBackground());
        if(isVertical()) {
            GradientUtil.paintGradient(c, g, strings[6], 1, 
                    scrollBarWidth - 1, c.getWidth() - 1, c.getHeight() - scrollBarWidth * 2 + 1);
            if (NokiaLookAndFeel.abortFlag == 0) {
                g.setColor(bgColor);
                this.paint(g, c);
                return;
            }
        }
        GradientUtil.paintOutline(c, g, strings[8], scrollBarWidth - 1, 
                1, c.getWidth() - scrollBarWidth * 2 + 1, c.getHeight() - 2);
        g.setColor(bgColor);
        this.paint(g, c);
    }
    
    /**
    *  Create default colors needed when scrollbars are in their
    *  normal states.
    */
    protected void configureScrollBarColors() {
        super.configureScrollBarColors();
        if(trackColor == null) {
            trackColor = UIManager.getColor(strings[0]);
        }
    }
    
    /**
     * creates a new decrease button
     */
    protected JButton createDecreaseButton(int orientation) {
        this.decreaseButton = new ArrowButton(orientation, this.scrollBarWidth);
        return this.decreaseButton;
    }

    /**
     * creates a new increase button
     */
    protected JButton createIncreaseButton(int orientation) {
        this.increaseButton = new ArrowButton(orientation, this.scrollBarWidth);
        return this.increaseButton;
    }
    
    public void paint(Graphics g,JComponent c) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        super.paint(g, c);

        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
    *  Paints the track.
    */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
    {
        g.translate(trackBounds.x, trackBounds.y);
        Color trackColor = getTrackColor(c);
        Color highlightColor = getTrackHighlightColor(c);
        
        if(isVertical()) {
            paintVerticalTrack(g, c, trackBounds, trackColor, highlightColor);
            if (NokiaLookAndFeel.abortFlag != 0) {
                paintHorizontalTrack(g, c, trackBounds, trackColor, highlightColor);
            }
        } else {
            paintHorizontalTrack(g, c, trackBounds, trackColor, highlightColor);
        }
        g.translate(-trackBounds.x, -trackBounds.y);
    }
    
    /**
     *  Returns the color used to paint an active scrollbar track.
     *  
     * @param c Component connected to current LAF
     * @return Color used in painting active scrollbar track
     */
    private Color getTrackColor(JComponent c) { 
        if (c.isEnabled()) {
            return trackColor;
        } else {     
            // for disabled scrollbar tracks, if necessary
            return trackColor; 
        }
    }
    
    /**
     *  Returns the color used to paint an active scrollbar 
     *  highlighted track, which lies next to the scroll arrows;
     *  Also, returns highlight track color to as given in Laf interface
     *  for scrollbars and combo boxes. Table view uses theme specificated
     *  values.
     *  
     * @param c Component connected to current LAF
     * @return Color used in painting active scrollbar highlighted track color
     */
    private Color getTrackHighlightColor(JComponent c) {
        if (c.getParent() instanceof JScrollPane) {
            JScrollPane sp = (JScrollPane)c.getParent();
            JViewport vp = sp.getViewport();
            if (vp.getView() instanceof JTable) {
                return GraphicsUtil.getTableBackground(sp);
            }
        }
        if (ComponentProperties.getBooleanProperty(c, strings[17]) && 
            c.getParent() != null && c.getParent().getParent() != null &&
            c.getParent().getParent() instanceof com.nokia.laf.combobox.ComboBoxUI &&
            GraphicsUtil.isComboFocused(((com.nokia.laf.combobox.ComboBoxUI)c.getParent().getParent()).getComboBox())) {
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }
        return getTrackColor(c);
    }
    
    /**
    * Paints the horizontal track. In horizontal case, this is the the track of
    * which the thumb moves.
    */
    private void paintHorizontalTrack(Graphics g, JComponent c, Rectangle trackBounds, Color trackColor, Color highlightColor) {
        g.setColor(trackColor);

        int b = getInnerLength(trackBounds);
        g.drawLine(0, 0, trackBounds.width, 0);
        g.setColor(highlightColor);
        g.drawLine(0, trackBounds.height -1, trackBounds.width, trackBounds.height -1);
                    
        g.setColor(UIManager.getColor(strings[18]));

        RoundRectangle2D.Double trackRect = new RoundRectangle2D.Double(0,
                TRACK_OFFSET, trackBounds.width, b,
                ARC, ARC);
        GradientUtil.paintGradient(c, g, strings[19], trackRect);
    }

    /**
     * Paints the vertical track. In vertical case, this is the the track of
     * which the thumb moves.
     */
    private void paintVerticalTrack(Graphics g, JComponent c, Rectangle trackBounds, Color trackColor, Color highlightColor) {
        g.setColor(trackColor);
            
        int b = getInnerLength(trackBounds);
        g.drawLine(0, 0, 0, trackBounds.height);
        g.setColor(highlightColor); 
        g.drawLine(trackBounds.width-1, 0, trackBounds.width-1, trackBounds.height);
                
        g.setColor(UIManager.getColor(strings[10]));

        RoundRectangle2D.Double trackRect = new RoundRectangle2D.Double(TRACK_OFFSET,
                0, b, trackBounds.height,
                ARC, ARC);
        
        GradientUtil.paintVerticalGradient(c, g, strings[9], trackRect);
    }

    /**
     * Returns the length of the track without the margins to the scrollbars buttons.
     * The track is padded by TRACK_OFFSET pixels on each side.
     */
    private int getInnerLength(Rectangle bounds) {
        int b;
        if(isVertical()) {
            b = bounds.width - (TRACK_OFFSET*2);
        }
        else {
            b = bounds.height - (TRACK_OFFSET*2);
        }
        return b;
    }

    /**
    *  Paints thumb, also takes care of thumb color after scrolling is done.
    */
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.translate(thumbBounds.x, thumbBounds.y);
        Color[] thumbColor;
        if(thumbHovered) {
            thumbColor = (Color[])UIManager.get(strings[1]);
        } else {
            thumbColor = (Color[])UIManager.get(strings[2]);
        }
        // a pressed thumb uses its own colors
        if (thumbPressed) {
            thumbColor = (Color[])UIManager.get(strings[5]);
        }        
        int b = getInnerLength(thumbBounds);

        if(isVertical()) {
            GradientUtil.paintVerticalGradient(c, g, thumbColor,
                    new RoundRectangle2D.Double(TRACK_OFFSET, 0, b,
                    thumbBounds.height, ARC, ARC));

            if(!thumbHovered) {
                g.setColor(UIManager.getColor(strings[4]));
                g.drawLine(5, 3, 5, thumbBounds.height - 4);
            }
            if (NokiaLookAndFeel.abortFlag == 0) {
                 g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
        }

        GradientUtil.paintGradient(c, g, thumbColor,
                new RoundRectangle2D.Double(0, TRACK_OFFSET, thumbBounds.width, 
                b, ARC, ARC));
        if(!thumbHovered) {
            g.setColor(UIManager.getColor(strings[3]));
            g.drawLine(3, 5, thumbBounds.width - 4, 5);
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }
    
    /**
     * @return true iff the scrollbar's orientation is vertical
     */
    private boolean isVertical() {
        return scrollbar.getOrientation() == JScrollBar.VERTICAL;
    }
    
    protected TrackListener createTrackListener() {
        return new ThumbTrackListener();
    }
    
    protected class ThumbTrackListener extends TrackListener {
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            if (!ScrollBarUI.this.scrollbar.isEnabled()) {
                return;
            }

            ScrollBarUI.this.thumbPressed = ScrollBarUI.this.thumbRect.contains(currentMouseX, currentMouseY);
            ScrollBarUI.this.scrollbar.repaint(ScrollBarUI.this.thumbRect);
        }
        
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            ScrollBarUI.this.thumbPressed = false;
            ScrollBarUI.this.scrollbar.repaint(ScrollBarUI.this.thumbRect);
        }

        public void mouseEntered(MouseEvent e) {
            ScrollBarUI.this.thumbHovered = false;
            ScrollBarUI.this.thumbHoveredPrev = false;
            
            if(getThumbBounds().contains(e.getX(), e.getY())) {
                ScrollBarUI.this.thumbHovered = true;
            }
        }
        
        public void mouseExited(MouseEvent e) {
            ScrollBarUI.this.thumbHovered = false;
                
            if(ScrollBarUI.this.thumbHovered != ScrollBarUI.this.thumbHoveredPrev) {
                ScrollBarUI.this.scrollbar.repaint(ScrollBarUI.this.thumbRect);
                ScrollBarUI.this.thumbHoveredPrev = ScrollBarUI.this.thumbHovered;
            }
        }
        
        public void mouseDragged(MouseEvent e) {
            if (getThumbBounds().contains(e.getX(), e.getY()))
                ScrollBarUI.this.thumbHovered = true;
            super.mouseDragged(e);
            // horizontal scroll bars repaint the whole component
            if(ScrollBarUI.this.scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
                ScrollBarUI.this.scrollbar.repaint();
            }
        }

        /**
         * Tracks whether the mouse is over the thumb and repaints the thumb
         * when that changes.
         * @param e the mouse event
         */
        public void mouseMoved(MouseEvent e) {
            if(getThumbBounds().contains(e.getX(), e.getY())) {
                ScrollBarUI.this.thumbHovered = true;
                if(ScrollBarUI.this.thumbHovered == ScrollBarUI.this.thumbHoveredPrev) {
                    return;
                }
                ScrollBarUI.this.scrollbar.repaint(ScrollBarUI.this.thumbRect);
                ScrollBarUI.this.thumbHoveredPrev = ScrollBarUI.this.thumbHovered;
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
            ScrollBarUI.this.thumbHovered = false;
            if(ScrollBarUI.this.thumbHovered != ScrollBarUI.this.thumbHoveredPrev) {
                ScrollBarUI.this.scrollbar.repaint(ScrollBarUI.this.thumbRect);
                ScrollBarUI.this.thumbHoveredPrev = ScrollBarUI.this.thumbHovered;
            }
        }
    }
    
    /**
     *  Marks the scroll bar with a client property when the watched property changes.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if(strings[11].equals(event.getPropertyName()) && this.scrollbar != null) {
            this.scrollbar.putClientProperty(strings[12], Boolean.TRUE);
        }
    }
    
    /**
     *  When scrolling by unit increment, repaint scrollbar immediately.
     */
    protected void scrollByUnit(int direction) {
        super.scrollByUnit(direction);
        this.scrollbar.repaint();
    }
    
 /**
   * Layout the vertical scrollbar. 
   */
  protected void layoutVScrollbar(JScrollBar sb) {
      Dimension sbSize = sb.getSize();
      Insets sbInsets = sb.getInsets();
  
      /*
       * Width and left edge of the buttons and thumb.
       */
      int itemX = sbInsets.left;
      int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
  
      /* Nominal locations of the buttons, assuming their preferred
       * size will fit.
       */
      int decrButtonH = decrButton.getPreferredSize().height;
      int decrButtonY = sbInsets.top;
  
      int incrButtonH = incrButton.getPreferredSize().height;
      int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
  
      /* The thumb must fit within the height left over after we
       * subtract the preferredSize of the buttons and the insets. 
       */
      float trackH = sbSize.height - (sbInsets.top + sbInsets.bottom +
                                          decrButtonH + incrButtonH);
  
      /* Compute the height and origin of the thumb.   The case
       * where the thumb is at the bottom edge is handled specially
       * to avoid numerical problems in computing thumbY.
       */
      float min = sb.getMinimum();
      float extent = sb.getVisibleAmount();
      float range = sb.getMaximum() - min;
      float value = sb.getValue();
  
      int thumbH = (range <= 0)
          ? getMaximumThumbSize().height : (int)(trackH * (extent / range));
      thumbH = Math.max(thumbH, getMinimumThumbSize().height);
      thumbH = Math.min(thumbH, getMaximumThumbSize().height);
  
      int thumbY = incrButtonY - thumbH;
      if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
          float thumbRangeH = trackH - thumbH;
          thumbY = (int)(0.5f + (thumbRangeH * ((value - min) / (range - extent))));
          thumbY += decrButtonY + decrButtonH;
      }
  
      /* If the buttons don't fit, allocate half of the available 
       * space to each and move the lower one (incrButton) down.
       */
      int sbAvailableH = sbSize.height - (sbInsets.top + sbInsets.bottom);
      if (sbAvailableH < (decrButtonH + incrButtonH)) {
          decrButtonH = incrButtonH = sbAvailableH / 2;
          incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
      }
  
      decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
      incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);
      trackRect.setBounds(itemX, decrButtonY + decrButtonH,
                          itemW, incrButtonY - (decrButtonY + decrButtonH));
          
      if (thumbH >= (int)trackH) {
          setThumbBounds(0, 0, 0, 0);
          if (NokiaLookAndFeel.abortFlag == 0) {
              return;
          }
      }
  
      if ((thumbY + thumbH) > incrButtonY - 1) {
          thumbY = incrButtonY - 1 - thumbH;
      }
      if (thumbY < (decrButtonY + decrButtonH + 1)) {
          thumbY = decrButtonY + decrButtonH + 1;
      }
      setThumbBounds(itemX, thumbY, itemW, thumbH);        
 }

 /**
  * Layout a horizontal scrollbar.
  */
 protected void layoutHScrollbar(JScrollBar sb) {
    
     super.layoutHScrollbar(sb);

     Dimension sbSize = sb.getSize();
     Insets sbInsets = sb.getInsets();

     /*
      * Height and top edge of the buttons and thumb.
      */
     int itemY = sbInsets.top;
     int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);

     /* Nominal locations of the buttons, assuming their preferred
      * size will fit.
      */
     boolean leftToRight = sb.getComponentOrientation().isLeftToRight();
     JButton lButton = (leftToRight) ? decrButton : incrButton;
     JButton rButton = (leftToRight) ? incrButton : decrButton;

     int lButtonW = lButton.getPreferredSize().width;
     int lButtonX = sbInsets.left;

     int rButtonW = rButton.getPreferredSize().width;
     int rButtonX = sbSize.width - (sbInsets.right + rButtonW);

     /* The thumb must fit within the width left over after we
      * subtract the preferredSize of the buttons and the insets. 
      */
     float trackW = sbSize.width - (sbInsets.left + sbInsets.right +
                                      lButtonW + rButtonW);

     /* Compute the width and origin of the thumb.  Enforce
      * the thumbs min/max dimensions.  The case where the thumb 
      * is at the right edge is treated specially, to avoid numerical 
      * problems in computing thumbX.
      */
     float min = sb.getMinimum();
     float max = sb.getMaximum();
     float extent = sb.getVisibleAmount();
     float range = max - min;
     float value = sb.getValue();

     int thumbW = (range <= 0)
          ? getMaximumThumbSize().width : (int)(trackW * (extent / range));
     thumbW = Math.max(thumbW, getMinimumThumbSize().width);
     thumbW = Math.min(thumbW, getMaximumThumbSize().width);

     int thumbX = leftToRight ? (rButtonX - thumbW)
                                    : (lButtonX + lButtonW);
     if (sb.getValue() < (max - sb.getVisibleAmount())) {
         float thumbRangeW = trackW - thumbW;
         if (leftToRight) {
             thumbX = (int)(0.5f + (thumbRangeW * ((value - min) / (range - extent))));
             if (NokiaLookAndFeel.abortFlag != 0) {
                thumbX = (int)(0.5f + (thumbRangeW * ((max - extent - value) / (range - extent))));
             }
         } else {
             thumbX = (int)(0.5f + (thumbRangeW * ((max - extent -value) / (range - extent))));
         }
  
         thumbX += lButtonX + lButtonW;
     }

     /* If the buttons don't fit, allocate half of the available 
      * space to each and move the right one over.
      */
     int sbAvailableW = sbSize.width - (sbInsets.left + sbInsets.right);
     if (sbAvailableW < (lButtonW + rButtonW)) {
         lButtonW = rButtonW = sbAvailableW / 2;
         rButtonX = sbSize.width - (sbInsets.right + rButtonW);
     }
  
     lButton.setBounds(lButtonX, itemY, lButtonW, itemH);
     rButton.setBounds(rButtonX, itemY, rButtonW, itemH);
     trackRect.setBounds(lButtonX + lButtonW, itemY,
                         rButtonX - (lButtonX + lButtonW), itemH);
         
     if (thumbW >= (int)trackW) {
         setThumbBounds(0, 0, 0, 0);
         if (NokiaLookAndFeel.abortFlag == 0) {
            return;
         }
     }
  
     if ((thumbX + thumbW) > rButtonX - 1) {
         thumbX = rButtonX - 1 - thumbW;
     }
     if (thumbX < (lButtonX + lButtonW + 1)) {
         thumbX = lButtonX + lButtonW + 1;
     }

     setThumbBounds(thumbX, itemY, thumbW, itemH);
 }
}
