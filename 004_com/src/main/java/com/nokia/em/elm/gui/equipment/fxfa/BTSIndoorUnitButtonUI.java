package com.nokia.em.elm.gui.equipment.fxfa;

import com.jgoodies.forms.factories.Borders;
import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.gui.equipment.AbstractToggleButtonUI;
import com.nokia.em.elm.gui.equipment.CommonIconCache;
import com.nokia.em.elm.gui.equipment.NetworkElementButtonUI;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.em.poseidon.widgets.nlaf.NetTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public final class BTSIndoorUnitButtonUI extends BasicToggleButtonUI {
  
  /**
   * One stateless instance serves every button, so per-button state must come from the component
   * passed to paint.
   */
  private final static BTSIndoorUnitButtonUI THE_INSTANCE = new BTSIndoorUnitButtonUI(); 
  
  private final Map<RenderingHints.Key,Object> renderingHints; 
  
  private final Color lineColor;
  
  private final Color activeShadowColor;
  
  private final Color activeHighlighColor;
  
  private static Stroke dashStroke = new BasicStroke(1.0f,
                                               BasicStroke.CAP_BUTT, 
                                               BasicStroke.JOIN_BEVEL, 
                                               0f, 
                                               new float[] {1.0f, 1.0f}, 
                                               0f);
  
  private static Color[] GRADIENT_COLOURS = {new ColorUIResource(210, 226, 248),
                                             new ColorUIResource(183, 202, 244)};
  
  private BTSIndoorUnitButtonUI() {
    renderingHints = ElmUtils.getAntiAliasing();
    // Overrides whatever antialiasing value ElmUtils supplies so shapes are always drawn
    // antialiased.
    renderingHints.put(RenderingHints.KEY_ANTIALIASING , 
                       RenderingHints.VALUE_ANTIALIAS_ON);
    // Colours are read once, when the class is loaded; later UIManager changes do not reach this
    // instance.
    this.lineColor = UIManager.getColor("Button.lineColor");
    this.activeHighlighColor = UIManager.getColor("Button.toolBorderHighlight");
    this.activeShadowColor   = UIManager.getColor("Button.toolBorderShadow");
  }

  public static BTSIndoorUnitButtonUI createUI(BTSIndoorUnitButton button) {
    return THE_INSTANCE;
  }
  
  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
    c.setBorder(Borders.EMPTY_BORDER);
    c.setOpaque(false);
  }
  
  @Override
  public void paint(Graphics g, JComponent c) {
    // Works on a copy so translate and hint changes do not leak back into the caller's graphics.
    final Graphics2D g2 = (Graphics2D)g.create();
    g2.setRenderingHints(renderingHints);
    
    BTSIndoorUnitButton indoorUnitButton = (BTSIndoorUnitButton)c;
    JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel) indoorUnitButton.getModel();
    int centerX = indoorUnitButton.getWidth() / 2;
    int centerY = indoorUnitButton.getHeight() / 2;
    
    Icon flexbusIcon = null;
    
    if (model.isEnabled()) {
      // Check if the button is selected or pressed (when neither of these is true
      // then only normal or rollover button drawing is needed).
      if (model.isSelected() || (model.isPressed() && model.isArmed())) {
        paintButton(g2, indoorUnitButton, NokiaPalette.GRAY4, NokiaPalette.WHITE);
        // Shifts everything drawn afterwards by 1 px to give a pressed-in look; getConnectorPoints
        // relies on the same offset.
        g2.translate(1, 1);
      }
      else {
        paintButton(g2, indoorUnitButton, activeHighlighColor, activeShadowColor);
      }
      
      AbstractToggleButtonUI.paintStatusIcon(c, g2, indoorUnitButton.getStatus(), indoorUnitButton.getWidth() - 13, centerY - 5);
      
      // The enabled flexbus icon.
      flexbusIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FLEXBUS_ENABLED);
      g2.setColor(NokiaPalette.BLACK);
    }
    // The button is disabled.
    else {
      paintDisabledButton(g2, indoorUnitButton);
      
      AbstractToggleButtonUI.paintStatusIcon(c, g2, null, indoorUnitButton.getWidth() - 13, centerY - 5);
      
      // The disabled flexbus icon.
      g2.setColor(NokiaPalette.GRAY10);
      flexbusIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FLEXBUS_DISABLED);
    }
    
    // Draw the text label for the indoor unit.
    int ascent = g2.getFontMetrics().getMaxAscent();
    g2.setFont(UIManager.getFont("Label.font"));
    // Text starts at x = 20, to the right of the alarm bell drawn at 4, 4.
    g2.drawString(indoorUnitButton.getUnitText(), 20 , centerY + (ascent / 2));
    
    if (flexbusIcon != null) {
      // Draw the flex bus icons on both sides of the button centre,
      // 15px away from it.
      flexbusIcon.paintIcon(c, g2,
                            centerX - flexbusIcon.getIconWidth() - 15,
                            centerY - flexbusIcon.getIconHeight() / 2);
      
      flexbusIcon.paintIcon(c, g2,
                            centerX + 15,
                            centerY - flexbusIcon.getIconHeight() / 2);
    }
    g2.dispose();
  }
  
  /**
   * Get the shape of the indoor unit button.
   * 
   * @param width The width of the button.
   * @param height The height of the button.
   * @param inset Shape inset (offset).
   * @return The shape of the button with the given size and inset.
   */
  private Shape createButtonShape(int width, int height, int inset) {
    /*
     * Note that button width = shape width - 1 and button height = shape height - 1
     * so when using JButton width and height the values need to be incremented by one.
     * Shape is drawn with clockwise orientation:
     * From upper left to upper right -> down -> left -> up ->...
     * This way inset is always subtracted independent of the context of use.
     */
    final Polygon shape = new Polygon();
    // Four points give a rectangle with its lower left corner cut diagonally by 5 px; the inset
    // moves every edge inward by the same amount.
    shape.addPoint(inset, inset);
    shape.addPoint(width - 1 - inset, inset);
    shape.addPoint(width - 1 - inset, height - 1 - inset);
    shape.addPoint(5 + inset, height - 1 - inset);
    return shape;
  }
  
  /**
   * Draw the indoor unit button.
   * 
   * @param g The graphics context used in drawing.
   * @param indoorUnitButton The button to draw
   * @param lightcolor Color of button's light source.
   * @param shadowColor Button's shadow color.
   */
  private void paintButton(Graphics2D g, BTSIndoorUnitButton indoorUnitButton,
                           Color lightcolor, Color shadowColor) {
    
    // draw the border shape
    Shape outerBorder = createButtonShape(indoorUnitButton.getWidth() + 1, indoorUnitButton.getHeight() + 1, 0);
    if(indoorUnitButton.isHighlighted())  {
      g.setColor(NokiaPalette.RED);
    }
    else {
      g.setColor(lineColor);
    }
    // The outer border is red while highlighted; the inner shape drawn next covers all but a 1 px
    // rim.
    g.fill(outerBorder);
    
    //the inner shape with background color  
    Shape buttonShape = createButtonShape(indoorUnitButton.getWidth() + 1, indoorUnitButton.getHeight() + 1, 1);
    g.setColor(lightcolor);
    g.fill(buttonShape);
    
    // draw the shadow lines on the right hand and bottom side
    int w = indoorUnitButton.getWidth();
    int h = indoorUnitButton.getHeight();
    g.setColor(shadowColor);
    g.drawLine(w - 2, 2 , w - 2,  h - 2);
    g.drawLine(7, h - 2,  w - 2,  h - 2);
    
    // draw rollover effect
    ButtonModel model = indoorUnitButton.getModel();
    int rollOverModifier = 0;
    // Rollover adds two more nested bands and pushes the foreground fill in by one more pixel, or
    // two when selected.
    if (model.isRollover() && !model.isPressed()) {
      rollOverModifier = 1;
      int selectionModifier = model.isSelected() ? 1 : 0;
      
      g.setColor(UIManager.getColor("Button.rolloverColor"));
      buttonShape = createButtonShape(indoorUnitButton.getWidth() + 1, indoorUnitButton.getHeight() + 1, 1 + selectionModifier);
      g.fill(buttonShape);
      
      g.setColor(UIManager.getColor("Button.rolloverColor2"));
      buttonShape = createButtonShape(indoorUnitButton.getWidth() + 1, indoorUnitButton.getHeight() + 1, 2 + selectionModifier);
      g.fill(buttonShape);
    }
    
    // the (foreground) style depends on the button state, currently there
    // are three possible states: normal, selected and pressed.
    final Paint tmpPaint = g.getPaint();
    Shape backgroundShape;
    // Armed is tested before selected, so a selected button being pressed is filled with the
    // background colour.
    if (model.isArmed()) {
      backgroundShape = createButtonShape(indoorUnitButton.getWidth() + 1, indoorUnitButton.getHeight() + 1, 2 + rollOverModifier);
      g.setColor(indoorUnitButton.getBackground());
    }
    else if (model.isSelected()) {
      backgroundShape = createButtonShape(indoorUnitButton.getWidth() + 1, indoorUnitButton.getHeight() + 1, 2 + 2 * rollOverModifier);
      g.setPaint(new GradientPaint(0, 0, GRADIENT_COLOURS[0], 0, h, GRADIENT_COLOURS[1]));
    }
    else {
      backgroundShape = createButtonShape(indoorUnitButton.getWidth() + 1, indoorUnitButton.getHeight() + 1, 2 + rollOverModifier);
      g.setColor(NetworkElementButtonUI.BLUE_TOUCH_BUTTON_COLOR);
    }
    g.fill(backgroundShape);
    // Restores the paint so the gradient does not carry over into the icons and focus lines drawn
    // later.
    g.setPaint(tmpPaint);
    
    if(indoorUnitButton.isHighlighted()) {
      final Point point = indoorUnitButton.getAlarmBellIconPoint();
      final Icon alarmIcon = AbstractToggleButtonUI.getAlarmBellIconForSeverity(indoorUnitButton.getAlarmSeverity());
      // A null point or a severity with no icon skips the bell without error.
      if (point != null && alarmIcon != null) {
        alarmIcon.paintIcon(indoorUnitButton, g, point.x, point.y);
      }
    }
    
    // draw the dashed line rectangle if focused ----
    if (indoorUnitButton.isFocusOwner() && indoorUnitButton.isFocusPainted()) {
      final RenderingHints oldHints = g.getRenderingHints();
      final RenderingHints temp = g.getRenderingHints();
      // The 1 px dash pattern is drawn without antialiasing so the dots stay sharp.
      temp.put(RenderingHints.KEY_ANTIALIASING, 
               RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setRenderingHints(temp);
      g.setColor(NetTheme.COLOR_TABLE_TEXT);
      final Stroke oldStrokes = g.getStroke();
      g.setStroke(dashStroke);
      
      int modifier = model.isSelected() || (model.isPressed() && model.isArmed()) ? 1 : 0;
      
      // Uses the plain width and height, so the dashed outline sits one pixel further in than the
      // filled shapes at the same inset.
      final Shape shape = createButtonShape(indoorUnitButton.getWidth(), indoorUnitButton.getHeight(), 2 + modifier);
      g.draw(shape);
      g.setStroke(oldStrokes);
      g.setRenderingHints(oldHints);
    }
  }

  /**
   * Draw a disabled (grey) button.
   * 
   * @param g The graphics context used for drawing the button.
   * @param indoorUnitButton The button to draw.
   */
  private void paintDisabledButton(Graphics2D g,
                                   BTSIndoorUnitButton indoorUnitButton)
  {
    // Minus one keeps the outline inside the bounds, as drawPolygon strokes the right and bottom
    // edges on the point's own pixel.
    final int w = indoorUnitButton.getWidth() - 1;
    final int h = indoorUnitButton.getHeight() - 1;
    
    final Polygon polygon = new Polygon();
    polygon.addPoint(1, 1);
    polygon.addPoint(w, 1);
    polygon.addPoint(w, h);
    polygon.addPoint(5, h);
    
    g.setColor(NokiaPalette.GRAY10);
    g.drawPolygon(polygon);
  }

}
