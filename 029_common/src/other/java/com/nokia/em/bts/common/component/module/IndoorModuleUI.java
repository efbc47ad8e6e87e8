/*
 * Swing look-and-feel delegate that paints an indoor system module. One shared instance serves
 * every component, and each paint hook reads the current module through getModule() and draws with
 * the inherited graphics, fontMetrics, bounds and location. Client properties on the module's
 * cabinet choose how the outline is drawn: a filled bar with slot rows, a framed row grid, or line
 * labels painted per row. Label, icon and gradient-body positions come from the FSP preferred
 * height times the hardware unit's row count. Inside the bar, a point is a hit only when it falls
 * on a child component.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.ModuleSelectionPanel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.laf.LookAndFeelPalette;
import com.nokia.laf.util.LafPainter;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiMetrics;

/** This class implements a ModuleUI for Indoor units */
public class IndoorModuleUI extends AbstractModuleLabelUI {

  private static final int INSET = 3;

  public static final int MARGIN = 3;

  /**
   * Single shared delegate handed out by createUI; the class keeps no per-component fields of its
   * own.
   */
  private static final IndoorModuleUI INSTANCE = new IndoorModuleUI();

  /**
   * Indexed constants used as cabinet client-property keys (0, 3, 6, 7), an attribute name (2) and
   * comparison values (1, 4, 5, 8, 9); all are built once when the class loads.
   */
  private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

  /** Restores a string masked with this class's XOR key. */
  private static String decode(String s) {
    // Each character is XORed with one of five keys chosen by its index modulo 5, so applying
    // decode twice returns the input; interning makes equal results share one instance.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 77;
          break;
        case 1:
          key = 80;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 97;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Ignores the component and always returns the singleton.
   */
  public static ComponentUI createUI(JComponent f) {
    return INSTANCE;
  }

  @Override
  protected Rel4ModuleSystemIndoor getModule() {
    return (Rel4ModuleSystemIndoor)super.getModule();
  }

  @Override
  public boolean contains(JComponent c, int x, int y) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    if (getModule() == null) {
      return super.contains(c, x, y);
    }
    if (x >= getModule().getWidth() || y >= getModule().getBarHeight()) {
      return super.contains(c, x, y);
    }
    if (getModule().getHwUnit() == null) {
      return super.contains(c, x, y);
    }
    Point p = new Point(x, y);
    Component[] cl = c.getComponents();
    for (Component co : cl) {
      if (co.getBounds().contains(p)) {
        return super.contains(c, x, y);
      }
      if (loopBreak) {
        break;
      }
    }
    return false;
  }

  /**
   * Paints the unit name vertically centred below the rows of the unit.
   */
  @Override
  protected void paintLabel() {
    Rel4ModuleSystemIndoor module = getModule();
    Font f = module.getFont();
    HwUnit2 e = module.getHwUnit();
    if (f == null || e == null) {
      return;
    }
    // An empty part code suppresses the label entirely.
    String partCode = e.getPartCode();
    if (partCode.length() == 0) {
      return;
    }
    String env = e.getEnvironment();
    // The environment suffix is dropped when it equals STRINGS[8]; it only matters when the
    // product name matches STRINGS[9] and part code plus environment is shown instead.
    if (env.equals(STRINGS[8])) {
      env = "";
    }
    Dimension s0Preferred = ComponentSizes.getPreferredSize(ModuleFSP.class);
    Dimension indoorPreferred = ComponentSizes.getPreferredSize(Rel4ModuleSystemIndoor.class);
    // The row height is one less than the FSP preferred height, and a subrack unit is always
    // treated as three rows.
    int height = (int)s0Preferred.getHeight() - 1;
    int totalHeight = (int)indoorPreferred.getHeight();
    int nrOfRows = e.isSubrackUnit() ? 3 : e.getRowCount();
    int xOffset = UiMetrics.scale(6);
    int freeHeight = (totalHeight - height * nrOfRows);
    // The baseline is centred in the space left under the rows. With row height 49, total 180 and
    // 3 rows, freeHeight is 33 and y is 147 + 16 + ascent/2.
    int centredRow = nrOfRows * height + freeHeight / 2;
    int y = centredRow + fontMetrics.getAscent() / 2;
    graphics.setColor(getLabelColor());
    if (e.isHighlighted()) {
      Font bold = f.deriveFont(Font.BOLD);
      graphics.setFont(bold);
    }
    String productName = e.getProductName();
    String unit = productName.equalsIgnoreCase(STRINGS[9]) ? partCode + env : productName;
    drawString(unit, xOffset + textOffset, y + textOffset);
    // Restores the module font, since bold may have been set for a highlighted unit.
    graphics.setFont(f);
  }

  /**
   * Paints the panel behind an indoor or subrack unit. In a cabinet it fills the bar area and
   * draws the row frame; otherwise it fills a rounded shape and draws slot rows. The cabinet's
   * STRINGS[0] property adds line labels.
   */
  @Override
  protected void paintOutline() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    Rel4ModuleSystemIndoor module = getModule();
    HwUnit2 module2 = module.getHwUnit();
    int width = module.getWidth();
    int height = module.getHeight();
    
    boolean isInCabinet = Boolean.TRUE.equals(module.getCabinet().getClientProperty(
        STRINGS[3]));
    if (isInCabinet) {
      // In a cabinet the module is resized to its scaled default size on each paint. Width and
      // height were read just above, so this paint still uses the old size.
      module.setSize(UiMetrics.scaleSize(module.getDefaultSize()));
    }
    // Only indoor and subrack units get an outline; any other unit returns here, after the resize.
    if (module2 == null || !(module2.isIndoorUnit() || module2.isSubrackUnit())) {
      return;
    }
    graphics.setColor(ThemeColors.PANEL_LIGHT);
    int y = module.getBarHeight();
    int yTCConstant = 0;
    // An unstacked module fills down to its full height instead of only the bar.
    if (!module.isStacked()) {
      yTCConstant = module.getHeight() - y;
    }
    Insets insets = module.getInsets();
    if (isInCabinet) {
      graphics.fillRect(insets.left, insets.top, width - 1, y + yTCConstant);
    }
    if (!isInCabinet || loopBreak) {
      // The rounded fill covers the bar plus 2 pixels, or the full height when the attribute named
      // STRINGS[2] matches STRINGS[1] ignoring case; a missing attribute keeps the short fill.
      int filledHeight1 = y + 2;
      String backPlan = module.getHwUnit().getAttributes().getAttribute(STRINGS[2]);
      boolean bff = backPlan != null && STRINGS[1]
          .equalsIgnoreCase(backPlan);
      if (bff) {
        filledHeight1 = height;
      }
      graphics.fill(LafShapes.createShape(null, 0, 0, width, filledHeight1, 10, 5, 7));
      graphics.setColor(ThemeColors.LAF_FOREGROUND);
      for (int i = 0; i < ModuleIndoorSubrack.Slot.values().length; i++) {
        paintSlotsAt(width, y, module2.getSlotValue());
        if (loopBreak) {
          break;
        }
      }
    }
    graphics.setColor(ThemeColors.LAF_FOREGROUND);
    int rows = module2.getRowCount();
    if (isInCabinet) {
      paintFrame();
    }
    boolean fromBottom = Boolean.TRUE.equals(module.getCabinet()
        .getClientProperty(STRINGS[0]));
    // Line labels are drawn only for cabinets that set STRINGS[0]. Stacked modules get a label and
    // marker at 17 scaled pixels and one more per further row, each a third of the bar lower: with
    // 3 rows and bar 60 at scale 1, that is 17, 37 and 57.
    if (isInCabinet && fromBottom) {
      graphics.setColor(Color.BLACK);
      String line1 = module.getLineLabel();
      int xOffset = UiMetrics.scale(6) + module.getInsets().left;
      int yOffset = UiMetrics.scale(17);
      boolean empty = module.getSubUnits().size() == 0;
      if (module.isStacked()) {
        drawString(line1, xOffset, yOffset);
        LabelPainter.paintMarker(graphics, module, xOffset, yOffset, empty);
      }
      graphics.setColor(ThemeColors.LAF_FOREGROUND);
      graphics.setColor(Color.BLACK);
      for (int i = 0; i < rows - 1; i++) {
        yOffset += y / 3;
        if (module.isStacked()) {
          drawString(line1, xOffset, yOffset);
          LabelPainter.paintMarker(graphics, module, xOffset, yOffset, empty);
        }
        if (loopBreak) {
          break;
        }
      }
      // An unstacked module gets a single label below the advanced offset. With 3 rows and bar 60
      // it lands at 17 + 40 + 20 + 3 = 80.
      if (!module.isStacked()) {
        graphics.setColor(ThemeColors.LAF_FOREGROUND);
        graphics.setColor(Color.BLACK);
        drawString(line1, xOffset, yOffset + (y / 3 + UiMetrics.scale(3)));
        graphics.setColor(ThemeColors.LAF_FOREGROUND);
        graphics.setColor(Color.BLACK);
      }
    }
  }

  /**
   * Draws the cabinet frame: an outline whose shape arguments depend on whether the position is
   * STRINGS[5] or STRINGS[4], a divider, and one line under each row.
   */
  private void paintFrame() {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    Rel4ModuleSystemIndoor module = getModule();
    int width = module.getWidth();
    int height = module.getHeight();
    int y = module.getBarHeight();
    int rows = module.getHwUnit().getRowCount();
    Insets insets = module.getInsets();
    int xr = insets.left;
    int yr = insets.top;
    int wr = width;
    int hr = insets.top;
    Container parent = module.getParent();
    int w0 = 0;
    if (parent instanceof ModuleSelectionPanel) {
      final ModuleSelectionPanel panel = (ModuleSelectionPanel)parent;
      w0 = panel.getSideComponent().getWidth();
    }
    if (STRINGS[5].equals(module.getPosition())) {
      Shape clip =
          LafShapes.createOutline(module, xr, yr, width, height, 10, 3, false);
      graphics.draw(clip);
    }
    if (STRINGS[4].equals(module.getPosition())) {
      Shape clip =
        LafShapes.createOutline(module, xr, yr, width, height, 10, 7, false);
      graphics.draw(clip);
      // Position STRINGS[4] also gets a left edge line in the palette edge colour.
      graphics.setColor(LookAndFeelPalette.getEdgeColor());
      graphics.drawLine(xr, 1, xr, height - 2);
    }
    graphics.setColor(ThemeColors.LAF_FOREGROUND);
    int deltaHeight = 0;
    // For unstacked modules the divider starts below the bar.
    if (!module.isStacked()) deltaHeight = y;

    int deltaX = width - UiMetrics.scale(14) - 1;
    // The divider sits 14 scaled pixels plus one from the right edge and is drawn only when the
    // parent selection panel's side component has non-zero width.
    if (w0 != 0) {
      graphics.drawLine(deltaX, deltaHeight, deltaX, height);
    }    
    // yr and hr advance together, so each line is horizontal. With top inset 2 and rows 20 high,
    // lines fall at 22, 42 and 62.
    for (int i = 0; i < rows; i++) {
      yr += module.getRowHeight();
      hr += module.getRowHeight();
      graphics.drawLine(xr, yr, wr, hr);
      if (loopBreak) {
        break;
      }
    }
  }

  /**
   * Paints the three slot rows of a subrack; only the first row gets rounded corners.
   */
  private void paintSlotsAt(int w, int barHeight, String type) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    boolean leftSlot = ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(type);
    // SLOT0 selects shape argument 3 and any other slot value selects 7; this only affects the
    // first row's shape.
    int pos = (leftSlot ? 3 : 7);
    
    final int roundingX = 5;
    int xPad = 0;
    int yPad = 1;
    // Each row is a third of the bar, and the first row gets one extra pixel that later rows keep.
    // Rows overlap by one pixel: a bar of 30 gives rows 11 high at y=1, 11 and 21.
    int subh = (barHeight / 3);
    for (int i = 0; i < 3; i++) {
      if (i == 0) {
        subh++;
        Shape clip =
            LafShapes.createShape(null, xPad, yPad, w, subh, 10, 
                pos, roundingX);
        graphics.draw(clip);
        if (loopBreak) {
          graphics.drawRect(xPad, yPad, w - 1, subh - 1);
        }
      } else {
        graphics.drawRect(xPad, yPad, w - 1, subh - 1);
      }
      yPad += subh - 1;
      if (loopBreak) {
        break;
      }
    }
  }

  /**
   * Computes the location of an icon for the given position.
   *
   * @param where the icon position
   * @param icon the icon to place
   * @return the shared location point
   */
  @Override
  protected Point getIconLocation(int where, Icon icon) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    Rel4ModuleSystemIndoor module = getModule();
    boolean isInCabinet =
      Boolean.TRUE.equals(module.getCabinet().getClientProperty(STRINGS[6]));
    // The base y sits 6 scaled pixels above the bottom-anchored value from computeIconY.
    int y = computeIconY(icon) - UiMetrics.scale(6);
    int x = 0;
    if (where == 0) {
      int w0 = 0;
      if (module.getParent() instanceof ModuleSelectionPanel) {
        final ModuleSelectionPanel panel =
          (ModuleSelectionPanel)module.getParent();
        w0 = panel.getSideComponent().getWidth();
      }
      // Position 0 sits near the right edge. The gap is 18 scaled pixels for a STRINGS[6] cabinet
      // module inside a selection panel with a sized side component, and 4 otherwise.
      int deltaWidth = (isInCabinet && w0 != 0 ? UiMetrics.scale(18) : UiMetrics.scale(4));
      x = bounds.width - icon.getIconWidth() - deltaWidth;
      if (!loopBreak) {
        location.setLocation(x, y);
        return location;
      }
    }
   
    if (where == 1) {
      // Position 1 sits 22 scaled pixels left of the right edge, with its own base 4 scaled pixels
      // above the bottom.
      x = bounds.width - icon.getIconWidth() - UiMetrics.scale(22);
      y = computeIconY(icon) - UiMetrics.scale(4);
      if (!loopBreak) {
        location.setLocation(x, y);
        return location;
      }
    }
    if (where == 2) {
      // Position 2 is centred horizontally and shifted right by two icon spacings. Any other
      // position keeps x at 0, and the returned point is the inherited location instance, reused
      // on each call.
      x = (bounds.width - icon.getIconWidth()) / 2 + 2 * LabelPainter.ICON_SPACING;
    }   
    location.setLocation(x, y);
    return location;
  }

  private int computeIconY(Icon icon) {
    HwUnit2 module2 = getModule().getHwUnit();
    Dimension s0Preferred = ComponentSizes.getPreferredSize(ModuleFSP.class);
    Dimension indoorPreferred = ComponentSizes.getPreferredSize(Rel4ModuleSystemIndoor.class);
    int height = (int)s0Preferred.getHeight() - 1;
    int totalHeight = (int)indoorPreferred.getHeight();
    int nrOfRows = module2.getRowCount();
    // The row terms cancel, so centredRow always equals totalHeight and the icon's bottom aligns
    // with the indoor preferred height whatever the row count.
    int centredRow = nrOfRows * height + (totalHeight - nrOfRows * height);
    return centredRow - icon.getIconHeight();
  }

  /**
   * Reset the background of cabinet
   *
   * @return always false when the cabinet requests the reset
   */
  @Override
  protected boolean paintBackground() {
    Rel4ModuleSystemIndoor module = getModule();

    boolean needsCabinetReset =
        Boolean.TRUE.equals(module.getCabinet().getClientProperty(STRINGS[7]));

    if (!needsCabinetReset) {
      return super.paintBackground();
    } else {
      // A grounded module skips painting but still returns false.
      final boolean isGrounded = module.isGrounded();
      if (isGrounded) {
        return false;
      }

      final Insets insets = getModule().getInsets();
      // Fills a fixed light grey over the module size, offset by the insets.
      graphics.setColor(new Color(245, 245, 245)); 
      graphics.fillRect(insets.left, insets.top, module.getWidth(),
          module.getHeight());

      return false;
    }
  }

  /**
   * Fill the body using gradient
   *
   * @param g the graphics to paint on
   */
  @Override
  protected void fillBody(Graphics2D g) {
    final int barHeight = getBodyHeight();
    // The gradient runs vertically from the body height to the bottom of bounds and is cyclic, so
    // the colours repeat beyond those points.
    final GradientPaint gradient =
      new GradientPaint(bounds.x, barHeight, startColor, bounds.x, 
        bounds.y + bounds.height, endColor, true);
    // add gradient paint to the graphics
    final Paint savePaint = g.getPaint();
    g.setPaint(gradient);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
       RenderingHints.VALUE_ANTIALIAS_ON);
 
    // With the primary theme start colour, the body shape goes through LafPainter instead of a
    // plain gradient fill.
    if (ThemeColors.UI_PRIMARY.equals(startColor)) {
      LafPainter.paintShape(g, getModule(),  getModule().getBodyShape());
      if (ModuleWidget.loopBreakFlag) {
        g.fill(getModule().getBodyShape());
      }
    } else {
      // pass the area to be rendered
      g.fill(getModule().getBodyShape());
    }
    // Antialiasing is switched off rather than restored to its previous value; the paint is
    // restored.
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setPaint(savePaint);
  }

  /**
   * Row count times the FSP row height (preferred height minus one), matching the label and icon
   * calculations.
   */
  private int getBodyHeight() {
    HwUnit2 module2 = getModule().getHwUnit();
    Dimension s0Preferred = ComponentSizes.getPreferredSize(ModuleFSP.class);
    int height = (int)s0Preferred.getHeight() - 1;
    int nrOfRows = module2.getRowCount();
    return nrOfRows * height;
  }
}
