package com.jalsalor.widgets;

import com.jalsalor.laf.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.UIManager;

import com.jalsalor.widgets.util.Messages;

/**
 * A checkbox that opens a JColorChooser when clicked.
 * Provides quick color choosing by checkbox.
 *
 */
public class ColorCheckBox extends JCheckBox implements ActionListener {
  
  /**
   * Icon of the check box.
   * Paints the color of ColorCheckBox.
   *
   */
  protected class ColorIcon implements Icon {
    private int width = 12, height = 12;
    private Color color;

    /**
     * Returns the color
     * @return Color
     */
    public Color getColor() {
      return color;
    }
    
    /**
     * Sets the color
     * @param color the color
     */
    public void setColor(Color color) {
      this.color = color;
    }

    /**
     * Sets the height.
     * @param height int
     */
    public void setHeight(int height) {
      this.height = height;
    }
    
    /**
     * Sets the width.
     * @param width int
     */
    public void setWidth(int width) {
      this.width = width;
    }
    
    public int getIconHeight() {
      return height;
    }

    public int getIconWidth() {
      return width;
    }

    private static final String rolloverColorKey = "".intern();
    public void paintIcon(Component c, Graphics g, int x, int y) {
      Color oldColor = g.getColor();
      
      g.setColor(color);
      g.fillRect(x + 1, y + 1, width - 1, height - 1); // filling a rectangle
      
        if (model.isEnabled()) {
          g.setColor(ColorPalette.getBorderColor());
          if (LayoutFlags.inverseLeftAndRight != 0) {
            g.setColor(ColorPalette.getDisabledColor());
          }
        } else {
          g.setColor(ColorPalette.getDisabledColor());
        }
      g.drawRoundRect(x, y, width, height, 2, 2);
      
      if (ColorCheckBox.this.model.isRollover()) {
        g.setColor(UIManager.getColor(rolloverColorKey));
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
      }
      
      g.setColor(oldColor);
    }
  }

  /**
   * Internal color icon.
   */
  private ColorIcon icon = new ColorIcon(); 
  /**
   * The chooser dialog.
   */
  static JColorChooser chooser = null;
  
  /**
   * Creates of checkbox - with white background color.
   */
  public ColorCheckBox() {
    this(Color.white, null);
  }
  
  /**
   * Creates of checkbox - with specified background color.
   * @param color the Color
   */
  public ColorCheckBox(Color color) {
    this(color, null);
  }

  /**
   * Creates of checkbox - with specified background color.
   * @param color the Color
   * @param title the text of the check box
   */
  public ColorCheckBox(Color color, String title) {
    super(title);
    icon.setColor(color);
    setIcon(icon);
    super.addActionListener(this);
  }
  
  /**
   * Adds a listener and keeps this check box's own listener last.
   * @param al ActionListener
   */
  public void addActionListener(ActionListener al) {
    removeActionListener(this);
    super.addActionListener(al);   
    super.addActionListener(this);
  }
  
  /**
   * Sets the icon color
   * @param newColor Color
   */
  public void setColor(Color newColor) {
    icon.setColor(newColor);
    repaint();
  }
 
  /**
   * Returns the icon color
   * @return selected color
   */
  public Color getColor() {
    return icon.getColor();
  }
  
  public void setIconHeight(int height) {
    icon.setHeight(height);
    repaint();
  }
  
  public void setIconWidth(int width) {
    icon.setWidth(width);
    repaint();
  }

  /**
   *
   * @return int
   */
  public int getIconHeight2() {
    return this.icon.getIconHeight();
  }
  
  /**
   *
   * @return int
   */
  public int getIconWidth2() {
    return this.icon.getIconWidth();
  }
 
  /**
   * Returns the color chooser.
   * @return JColorChooser
   */
  public JColorChooser getColorChooser() {
    if (chooser == null) {
      chooser = new JColorChooser(getColor());
    }
    return chooser;
  }
  
  /**
   * Sets new chooser for the widget.
   * @param colorChooser JColorChooser
   */
  public static void setChooserPane(JColorChooser colorChooser) {
    if (colorChooser != null) {
      chooser = colorChooser;
    }
  }
  
  private static final String titleKey = "".intern();
  /**
   * Opens the dialog with color chooser tools/palette.
   */
  private void showColorDialog() {
    String title = Messages.getString(titleKey);
    ActionListener okListener = new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        Color newColor = chooser.getColor();
        setColor(newColor);
      }
    };
    
    JDialog dialog = JColorChooser.createDialog(this, title, true,
        getColorChooser(), okListener, null);
    dialog.setVisible(true);
  }
  
  /**
   * ActionListener method: opens the color chooser
   * if the check box is enabled.
   */
  public void actionPerformed(ActionEvent e) {
    if (isEnabled()) {
      showColorDialog();
    }
  }
 
}
