package com.jalsalor.widgets;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RectangularShape;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class WidgetBorders {
  /** Cached border map. key=color, value=Border */
  private static Map colorBorders = new HashMap();
  /** Header border. */
  private static Border headerBorder;
  /** Focus color line border. */
  private static Border focusBorder;
  /** Bottom line border. */
  private static  Border bottomLineBorder;

  /**
   * Static access only.
   */
  private WidgetBorders() {
  }
  
  /**
   * The default border for widgets.
   * @return Border
   */
  public static Border defaultBorder() {
    return colorBorder(ColorPalette.getBorderColor());
  }
  
  /**
   * The border the look and feel installs for widgets: the default border.
   * @return Border
   */
  public static Border createBorder() {
    return defaultBorder();
  }

  /**
   * Returns border for widget in "focus"-state.
   * @return Border
   */
  public static Border focusBorder() {
    if (focusBorder == null) {
      focusBorder = new FocusBorder();
    }
    return focusBorder;
  }
  
  /**
   * Returns border with specific color.
   * @param color Color 
   * @return Border
   */
  public static Border colorBorder(Color color) {
    if (!colorBorders.containsKey(color)) {
      colorBorders.put(color, new ColorBorder(color));
    }
    return (Border) colorBorders.get(color);
  }
  
  /**
   * Returns border for a header area.
   * @return Border
   */
  private static Border shadowBorder;

  public static Border headerBorder() {
    if (headerBorder == null) {
      headerBorder = new HeaderLineBorder();
    }
    return headerBorder;
  }
  
  /**
   * Returns a border that paints a soft shadow along the right and bottom edges.
   * @return Border
   */
  public static Border getShadowBorder() {
    if (shadowBorder == null) {
      shadowBorder = new ShadowBorder();
    }
    return shadowBorder;
  }

  /**
   * Returns border with a bottom line.
   * @return Border
   */
  public static Border bottomLineBorder() {
    if (bottomLineBorder == null) {
      bottomLineBorder = new BottomLineBorder();
    }
    return bottomLineBorder;
  }
 
  /**
   * Creates border with title, spaces and etc.
   * @param title to show.
   * @return Border
   */
  public static Border titledBorder(String title) {
    return titledBorder(title, false);
  }
  
  /**
   * Creates border with title, spaces and etc.
   * @param title to show.
   * @param indented whether the content gets a wider left space
   * @return Border
   */
  public static Border titledBorder(String title, boolean indented) {    
    return new CompoundBorder(
        new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.BELOW_TOP), 
          new EmptyBorder(1, indented ? 15 : 3, 0, 2)
        );
  }

  
   /** Focus border for focused component.     */
   private static class FocusBorder extends EmptyBorder {

     public FocusBorder() {
       super(1, 1, 1, 1);
     }
     /**
      * A border for highlight focus element.
      */
     public void paintBorder(Component c, Graphics g, 
         int x, int y, int width, int height) {
       g.setColor(CustomMetalLookAndFeel.getCurrentTheme().getFocusColor());
       g.drawRect(x, y, width - 1, height - 1);
     }
 }
  
  /** 
   * Bottom line border.
   */
  private static class BottomLineBorder extends EmptyBorder {    
    public BottomLineBorder() {
      super(1, 1, 1, 1);
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, 
        int width, int height) {
      GraphicsUtil.paintLine(g, x, y + height, width, 0);
    }
  }
  
  
  /**
   * A border that draws a rectangular box in the color specified.
   */
  private static class ColorBorder extends EmptyBorder {
    private Color color;

    public ColorBorder(Color color) {
      super(1, 1, 1, 1);
      this.color = color;
    }
    private static final String uiColorKey = "".intern();
    public void paintBorder(Component c, Graphics g, int x, int y, 
        int width, int height) {
      Color useColor = color;
      if (c.isEnabled()) {
        useColor = color; 
        if (LayoutFlags.inverseLeftAndRight != 0) {
          useColor = UIManager.getColor(uiColorKey);
        }
      } else {
        useColor = UIManager.getColor(uiColorKey);
      }
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Color oldColor = g.getColor();
      g.setColor(useColor);
      RectangularShape mainRect = GraphicsUtil.getBorderShape((JComponent) c);
      mainRect.setFrame(x, y, width - 1, height - 1);
      ((Graphics2D) g).draw(mainRect);
      g.setColor(oldColor);
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
  }
  
  /**
   * A header border. Draws three horizontal lines at the top.
   */
  private static class HeaderLineBorder extends EmptyBorder {
    /** UI color keys of the first two lines. */
    private static final String[] uiLineKeys = 
      new String[] {"".intern(), "".intern()};
    
    public HeaderLineBorder() {
      super(new Insets(3, 0, 0, 0));
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      int x2 = 18;
      g.translate(x, y);
      Color oldColor = g.getColor();
      g.setColor(UIManager.getColor(uiLineKeys[0]));
      g.drawLine(x2, 0, width - 1 - x2, 0);
      g.setColor(UIManager.getColor(uiLineKeys[1]));
      g.drawLine(x2, 1, width - 1 - x2, 1);
      g.setColor(new Color(240, 240, 240));
      g.drawLine(x2, 2, width - 1 - x2, 2);
      g.translate(-x, -y);
      g.setColor(oldColor);
    }
    
  }

  /** Two lines of fading shadow at the right and the bottom. */
  private static class ShadowBorder implements Border {
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Color shadow = UIManager.getColor("controlShadow");
      if (shadow == null) {
        shadow = Color.GRAY;
      }
      for (int i = 0; i < 2; i++) {
        g.setColor(new Color(shadow.getRed(), shadow.getGreen(), shadow.getBlue(), 120 / (i + 1)));
        g.drawLine(x + width - 2 + i, y + 2, x + width - 2 + i, y + height - 1);
        g.drawLine(x + 2, y + height - 2 + i, x + width - 1, y + height - 2 + i);
      }
    }

    public Insets getBorderInsets(Component c) {
      return new Insets(0, 0, 2, 2);
    }

    public boolean isBorderOpaque() {
      return false;
    }
  }
}
