/*
 * Draws the border of module components, with paintBorder as the entry point: initialize checks
 * the component and stores it, the graphics and the bounds in fields, then the graphics state is
 * saved, one paint variant is chosen from the component's state, and the state is restored. Each
 * variant draws shapes from the get...Shape methods, which are all built through createRectangle
 * from the stored width and height, so subclasses change the geometry by overriding those. The
 * fields hold per-paint state shared by the helpers, so the predicates and shape methods give
 * meaningful results only after initialize has returned true.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.LafColors;
import com.nokia.laf.util.PaintUtils;

public class ModuleBorder extends AbstractBorder {
  
  private static final long        serialVersionUID = 1L;
        
          /**
           * These fields are set by initialize on each paint call, and the helpers read them
           * instead of taking parameters, so one instance holds the state of one paint at a time.
           */
          protected AbstractButton   button;
          protected Graphics2D       graphics;
          protected int              left;
          protected int              top;
          protected int              width;
          protected int              height;
  /**
   * Holds the value from PaintUtils.saveState until restoreGraphicsState hands it back at the end
   * of paintBorder.
   */
  private          Object           savedState;
  
  /**
   * Key passed to UIManager.getColor for the focus outline colour in paintOutline.
   */
  private static final String      colorKey;

  static {
    // Decode the obfuscated literal by XOR with a repeating 5-value key
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 53;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 26;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 120;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    colorKey = new String(chars).intern();
  }
  
  public ModuleBorder() {
    savedState = null;
    return;
  }
  
  /**
   * Returns false when graphics is null or isButton rejects the component, so paintBorder draws
   * nothing. Otherwise it stores the graphics, the component and the bounds in the fields the
   * helpers read.
   */
  protected boolean initialize(Component component, Graphics graphics, int x, int y, int width, int height) {
    if (isPaintable(component, graphics) == false) return false;
    this.graphics = (Graphics2D) graphics;
    this.button = (AbstractButton) component;
    this.left = x;
    this.top = y;
    this.width = width;
    this.height = height;
    return true;
  }
  
  @Override
  public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    if (!initialize(component, g, x, y, width, height))
      return;
    // Paired with restoreGraphicsState below; no branch returns early, so every paint that passes
    // initialize reaches the restore.
    saveGraphicsState();
    if (isDesignMode() == true) {
      paintPlain(graphics);
    } else if (isToggleButton() == true) {
      paintRaised(graphics);
    } else if (isHighlighted() == true) {
      paintPressed(graphics);
    } else if (isMenuLike() == true) {
      paintHover(graphics);
    } else {
      // Active models get paintFocused with the selected background; others get the standard
      // border and background.
      if (isSelectedState() == true) {
        paintFocused(graphics);
        if (ModuleView.fastPath != 0)
          paintStandard(graphics);
      } else {
        paintStandard(graphics);
      }
      // The overlays are drawn after the base in a fixed order: focus outline, then rollover, then
      // the inner outline, so each later one lies over the earlier ones.
      if (isFocused() == true) paintOutline(graphics);
      if (isRolledOver() == true) paintClipped(graphics);
      if (isExpandable() == true) paintInnerOutline(graphics);
    }
    restoreGraphicsState();
  }

  protected void saveGraphicsState() {
    savedState = PaintUtils.saveState(graphics);
  }
  
  protected void restoreGraphicsState() {
    PaintUtils.restoreState(graphics, savedState);
  }
  
  /**
   * paintPlain and paintRaised fall back to the standard look here, but they stay separate
   * protected hooks that a subclass can override one by one.
   */
  protected void paintPlain(Graphics2D graphics) {
    paintStandard(graphics);
  }
  
  protected void paintRaised(Graphics2D graphics) {
    paintStandard(graphics);
  }
  
  protected void paintPressed(Graphics2D graphics) {
    paintWithColor(graphics, ModuleColors.BORDER);
  }
  
  protected void paintHover(Graphics2D graphics) {
    paintWithColor(graphics, ModuleColors.BORDER);
  }
  
  /**
   * Like paintStandard, this skips the background while ModuleView is locked.
   */
  protected void paintFocused(Graphics2D graphics) {
    paintWithColor(graphics, ModuleColors.BORDER);
    if (!ModuleView.isLocked())
      paintBackground(graphics, ModuleColors.SELECTED_BACKGROUND);
  }
  
  /**
   * Draws the outer shape, then the background. In between it draws a line in the look-and-feel
   * line colour, but only for a ModuleView that is neither highlighted nor focus owner while views
   * are unlocked.
   */
  protected void paintStandard(Graphics2D graphics) {
    paintWithColor(graphics, ModuleColors.BORDER);
    if (button instanceof ModuleView &&
            ! ((ModuleView) button).isHighlighted() &&
            ! button.isFocusOwner() &&
            ! ModuleView.isLocked()) {
      graphics.setColor(LafColors.getLineColor());
      paintFocusLine(graphics);
    }
    if (!ModuleView.isLocked())
      paintBackground(graphics, ModuleColors.BACKGROUND);
  }
  
  /**
   * Draws a horizontal line at y 2 from x 7 to nine pixels short of the right edge; a
   * 100-pixel-wide button gets a line from 7 to 91.
   */
  protected void paintFocusLine(Graphics2D graphics) {
    graphics.drawLine(7,2,button.getWidth() - 9,2);
  }
  
  /**
   * Empty here, so the base border paints no background; subclasses supply the fill.
   */
  protected void paintBackground(Graphics2D graphics, Color color) {};
  
  protected void paintWithColor(Graphics2D graphics, Color color) {
    graphics.setColor(color);
    graphics.draw(getOuterShape());
  }
  
  protected void paintClipped(Graphics2D graphics) {
    PaintUtils.paintRollover(graphics, getBorderShape() );
  }
  
  protected void paintOutline(Graphics2D graphics) {
    Shape clip = getBorderShape();
    graphics.setColor(UIManager.getColor(colorKey));
    graphics.draw(clip);
  }
  
  protected void paintInnerOutline(Graphics2D graphics) {
    graphics.setColor(ModuleColors.OUTLINE);
    graphics.draw(getInnerShape());
  }

  /**
   * The outer, border and inner shapes all default to the full rectangle; subclasses override them
   * to tell the outline, rollover area and inner outline apart.
   */
  protected Shape getOuterShape() {
    return createInsetShape(0);
  }
  
  protected Shape getInnerShape() {
    return getBorderShape();
  }
  
  protected Shape getBorderShape() {
    return createInsetShape(0);
  }
  
  protected Shape getBoundsShape() {
    return getOuterShape();
  }
  
  /**
   * Moves the rectangle in by inset on each side and takes one more pixel off width and height,
   * because a drawn rectangle covers width plus one pixels. With width 50, height 20 and inset 2,
   * the result is x 2, y 2, 45 by 15.
   */
  protected Shape createInsetShape(int inset) {
    return createRectangle(inset, inset,
                    -(inset * 2 + 1), -(inset * 2 + 1));
  }
  
  /**
   * Offsets are relative to the origin, not to the left and top given to paintBorder; dw and dh
   * adjust the stored width and height.
   */
  protected Shape createRectangle(int dx, int dy, int dw, int dh) {
    return new Rectangle(dx, dy, width + dw, height + dh);
  }
  
  protected final boolean isPressed2() {
    return button.getModel().isPressed();
  }
  
  /**
   * The type-specific predicates return false for any component not of the expected class, so each
   * can be asked of every border target.
   */
  protected final boolean isMenuLike() {
    return button instanceof ModuleLabel2 ?
                    ((ModuleLabel2) button).isMenu() : false;
  }
  
  protected final boolean isSelectedState() {
    return ColorPalette.isActive(button.getModel());
  }
  
  protected final boolean isNotSelectedState() {
    return !isSelectedState();
  }
  
  protected final boolean isToggleButton() {
    return button instanceof ModuleView ?
                    ((ModuleView) button).isUpdating() : false;
  }
  
  protected final boolean isExpandable() {
    return button instanceof ModuleCellPainter ?
                    ((ModuleCellPainter) button).isSelected2() : false;
  }
  
  protected final boolean isDesignMode() {
    return ModuleView.isLocked();
  }
  
  protected final boolean isMarked() {
    return button instanceof ModuleView ?
                    ((ModuleView) button).isGone() : false;
  }
  
  protected final boolean isRolledOver() {
    return button.getModel().isRollover();
  }
  
  protected final boolean isFocused() {
    return button.isFocusOwner();
  }

  /**
   * Checks ModuleView, then ModuleUnitView, then ModuleWidget; the first matching type decides,
   * and any other component counts as not highlighted.
   */
  protected final boolean isHighlighted() {
    if (button instanceof ModuleView)
      return ((ModuleView) button).isModelReady();
    if (button instanceof ModuleUnitView)
      return ((ModuleUnitView) button).isUnavailable();
    if (button instanceof ModuleWidget)
      return ((ModuleWidget) button).isUnavailable();
    return false;
  }
  
  protected AbstractButton getButton() {
    return button;
  }
  
  protected final boolean isPaintable(Component component, Graphics graphics) {
    return graphics != null && isButton(component);
  }
  
  /**
   * Subclasses override this to accept only their own component type; initialize rejects whatever
   * it refuses.
   */
  protected boolean isButton(Component component) {
    return component instanceof AbstractButton;
  }
}
