/*
 * Paints the border of a ModuleCell as the part of a large ellipse that falls inside a rectangle
 * sized from the shared cell size. createBounds builds that rectangle, createEllipse builds the
 * ellipse, and createClippedArea intersects them; the outer and border shapes are made this way.
 * The background is shifted and narrowed depending on where the cell sorts among cells that share
 * its best slot.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.WidgetSizes;

public class ModuleCellBorder2 extends ModuleBorder {

  private static final long serialVersionUID = 1L;

  public ModuleCellBorder2() {
    super();
  }
  
  /**
   * Presets the stored width and height, which initialize overwrites on each paint.
   */
  public ModuleCellBorder2(Dimension cellSize) {
    super();
    this.width = cellSize.width;
    this.height = cellSize.height;
  }
  
  @Override
  protected void paintFocusLine(Graphics2D graphics) {
    // Starts at x 0 and stops 13 pixels short of the right edge, unlike the base line.
    graphics.drawLine(0, 2, button.getWidth() - 13, 2);
  }
  
  @Override 
  protected boolean isButton(Component component) {
    // Only ModuleCell components are painted, which is what lets getButton cast the stored button
    // to that type.
    return component instanceof ModuleCell;
  }
  
  @Override
  protected ModuleCell getButton() {
    return (ModuleCell) super.getButton();
  }
  
  @Override
  public Insets getBorderInsets(Component component) {
    return super.getBorderInsets(component);
  }
  
  @Override
  protected Shape getOuterShape() {
    return createClippedArea(0, 0, 0, 0,
                    createEllipse(-1, 0, 0));
  }
  
  /**
   * The ellipse starts 34 pixels left and 10 above the origin, and dh grows it by dh at top and
   * bottom. For width 100, height 40, right inset 6, bottom inset 4, dx -1 and dh 0, it is x -35,
   * y -10, 128 by 56.
   */
  protected Ellipse2D.Double createEllipse(int dx, int dy, int dh) {
    return new Ellipse2D.Double(-34 + dx, -10 + dy - dh,
                    width + 34 - BorderInsets.getInsets(getButton()).right,
                    height + 20 + 2 * dh - BorderInsets.getInsets(getButton()).bottom);
  }
  
  @Override  
  protected Shape getBorderShape() {
    // Cells in ColorPalette state 1 get a border shape one pixel lower and one pixel shorter than
    // the outer shape.
    if (ColorPalette.hasState((JComponent) getButton(), 1))
      return createClippedArea(0, 1, 0, -1,
                      createEllipse(-1, 0, 0));
    return createClippedArea(0, 0, 0, 0,
                    createEllipse(-1, 0, 0));
  }
  
  @Override
  protected void paintClipped(Graphics2D graphics) {
    // The rollover is limited to the part of the border shape that also lies in the cell's clip
    // area.
    Area clip = new Area(getBorderShape());
    clip.intersect(getButton().getClipArea());
    PaintUtils.paintRollover(graphics, clip);
  }
  
  /**
   * The inset terms cancel out, so the width is cell width plus cellOverlap plus dw minus 1, the
   * height is cell height plus dh minus 1, and x starts cellOverlap to the left. For a 60 by 30
   * cell, an overlap of 5 and zero offsets: x -5, y at the top inset, 64 by 29.
   */
  protected Shape createBounds(int dx, int dy, int dw, int dh) {
    Dimension cellSize = new Dimension(getCellSize());
    Insets insets = BorderInsets.getInsets(getButton());
    int x = -ColorPalette.cellOverlap + dx;
    int y = dy + insets.top;
    int width  = cellSize.width + insets.right + ColorPalette.cellOverlap + dw - 1 - insets.right;
    int height = cellSize.height + insets.top + insets.bottom + dh - insets.top - insets.bottom - 1;
    Rectangle2D bounds = new Rectangle2D.Double();
    bounds.setFrame(x, y, width, height);
    return bounds;
  }
  
  protected static Dimension getCellSize() {
    return BorderInsets.getSize(ModuleCell.class);
  }
  
  protected Area createClippedArea(int dx, int dy, int dw, int dh, Shape clip) {
    Area clippedArea = new Area(createBounds(dx, dy, dw, dh));
    if (clip != null)
      clippedArea.intersect(new Area(clip));
    return clippedArea;
  }
  
  @Override
  protected void paintBackground(Graphics2D graphics, Color color) {
    boolean optimize = ModuleView.fastPath != 0;
    ModuleCell owner = (ModuleCell) button;
    int x = WidgetSizes.scale(-10);
    int width = button.getWidth() + WidgetSizes.scale(8);
    int height = button.getHeight();
    // Cells in state 5 get no background. Otherwise, where scale leaves values unchanged and the
    // button is 100 wide: the first cell of its slot gets x -10 and width 108, a later one x 62
    // and width 36, and a later selected one x 5 and width 92.
    if (ColorPalette.hasState((JComponent) owner, 5))
      return;  
    CellHwModel.SlotKey key = owner.getCellModel().getBestSlot();
    List<CellHwModel>selectedCells = new ArrayList<CellHwModel>(); 
    for (CellHwModel rf : (List<CellHwModel>) owner.getCabinet().getCellContainer().getCells()) {
      if (rf.getBestSlot().equals(key))
        selectedCells.add(rf);
      if (optimize)
        break;
    }
    // Sorting uses CellHwModel's natural order, which decides which cell counts as first.
    Collections.sort(selectedCells);
    if(selectedCells.indexOf(owner.getCellModel()) >= 1) {
      x += WidgetSizes.scale(72);
      width -= WidgetSizes.scale(72);
      if (button.isSelected()) {
        x -= WidgetSizes.scale(57);
        width = button.getWidth() - WidgetSizes.scale(8);
      }
    }

    PaintUtils.paintBackground(graphics, getButton(), x, 0, width, height, 15);
  }
}
