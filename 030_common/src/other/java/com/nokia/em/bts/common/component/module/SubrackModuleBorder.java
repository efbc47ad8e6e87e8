/*
 * Draws the border of a module system that has a subrack area at its top right, sized from
 * ModuleSystemSubTRS. initBounds must run first: it sets subrackSize, trims boxHeight for some
 * cabinet layouts, and then draws the outline into the inherited graphics. computeShape chooses
 * the edge-shape options from the cabinet slots and three Boolean client properties of the
 * cabinet, and createOutline traces a notched path around the subrack and intersects it with that
 * edge shape. paintLine and createOutline read subrackSize, so they depend on initBounds having
 * run.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.widgets.util.WidgetSizes;

/**
 * Border for a ModuleSystem
 *
 */
public class SubrackModuleBorder extends ModuleBorder
{

	private static final long serialVersionUID = 1L;

  /**
   * The dimension of subrack
   */
  private Dimension subrackSize;

	/**
	 * Client property keys read from the cabinet in computeShape; index 2 selects the second
	 * style, index 1 the cabinet option, and index 0 the fitted option.
	 */
	private static final String clientKeys[] = { decode(""), decode(""), decode("") };

  /**
   * Decodes an obfuscated lookup key.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 108;
          break;
        case 1:
          key = 107;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 58;
          break;
        default:
          key = 93;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

	/** Creates a new instance of SubrackModuleBorder */
  public SubrackModuleBorder(ModuleSystem c)
  {
    super();
    this.module = c;
  }

  /**
   * Method prepareLayout for the object
   * SubrackModuleBorder
   *
   */
  @Override
  protected void prepareLayout()
  {
    super.prepareLayout();
  }

  @Override
  protected boolean accepts(Component c)
  {
    // Only ModuleSystem components take this border, which matches the cast in getModule.
    return c instanceof ModuleSystem;
  }

  @Override
  protected ModuleSystem getModule()
  {
    return (ModuleSystem) super.getModule();
  }

  @Override
  public Insets getBorderInsets(Component c)
  {
    return DimensionUtil.getInsets(getModule());
  }

  /**
   * Method paintLine for the object
   * SubrackModuleBorder
   *
   * @param g
   */
  @Override
  protected void paintLine(Graphics2D g)
  {
    // A horizontal line at y = 2 from x = 7 to four pixels left of the subrack area; subrackSize
    // has to be set by initBounds first.
    g.drawLine(7, 2, (int) (module.getWidth()
        - subrackSize.getWidth() - 4 ), 2);
  }

  /**
   * Method initBounds for the object
   * SubrackModuleBorder
   *
   */
  @Override
  protected void initBounds()
  {
    this.subrackSize = DimensionUtil
        .getSize(ModuleSystemSubTRS.class);
    if (getModule() != null && getModule().getHardware() != null)
    {
      CabinetUnit hardware = getModule().getHardware();
      if (hardware.hasTopSlot())
      {
        Dimension dim = DimensionUtil
            .getCellSize(ModuleFSP.class);
        // With a top slot the subrack area is one scaled FSP cell height plus one pixel high,
        // instead of the subrack's own height.
        this.subrackSize.height = WidgetSizes
            .scale(dim.height + 1);
      }
      if (hardware.hasTopSlot() || hardware.hasLeftSlot()
          || hardware.isFspLayout())
      {
        // The header height is taken off only when the box is taller than a plain module system.
        if (this.boxHeight > DimensionUtil
            .getSize(ModuleSystem.class).height)
        {
          this.boxHeight -= getModule().getHeaderHeight();
        }
      }
    }
    super.initBounds();
    graphics.setColor(ModuleColors.OUTLINE);
    if (getModule() != null && getModule().getHardware() != null)
    {
      CabinetUnit hardware = getModule().getHardware();
      if (hardware.hasTopSlot() || hardware.hasExtension())
      {
        Shape clipSave = graphics.getClip();
        // For left-slot and FSP layouts the clip is limited to the band from boxHeight - 2 down,
        // so only the lower part of the outline is drawn.
        if (hardware.hasLeftSlot() || hardware.isFspLayout())
        {
          graphics.clipRect(0, this.boxHeight - 2,
              getModule().getWidth(),
              getModule().getHeight());
        }
        graphics.setColor(ModuleColors.OUTLINE);
        Shape shape = getModule().getOutlineShape();
        if (shape != null)
        {
          graphics.draw(shape);
        }
        // Restoring the clip keeps the band limit out of later drawing on the same graphics.
        graphics.setClip(clipSave);
      }
    }
  }

  /**
   * Method paintBackground for the object
   * SubrackModuleBorder
   *
   * @param g1
   * @param bg
   */
  @Override
  protected void paintBackground(Graphics2D g1, Color bg)
  {
    BackgroundPainter.paint(g1, getModule(), 0, 0, getModule()
        .getWidth(), getModule().getHeight());
  }

  @Override
  protected Shape computeShape(int x, int y, int width,
      int height)
  {
    int fpaty = ModuleView.fastPath;
    Insets insets = getBorderInsets(getModule());
    CabinetUnit hardWare = getModule().getHardware();
    boolean resized = false;
    boolean direction = false;
    boolean seam = false;
    boolean top = false;
    int tempy = y + insets.top;
    int tempwidth = width - insets.left - insets.right;
    int tempheight = height;

    do
    {
      // With a special slot and an extension the shape gets a top and a seam, and its height loses
      // the top inset, the header and one pixel, with 2 pixels given back when the cabinet flag is
      // set; when fastPath is zero the rest of this block is skipped.
      if (hasSpecialSlot(hardWare)
          && hardWare.hasExtension())
      {
        top = true;
        seam = true;
        tempheight = height - (insets.top
            + getModule().getHeaderHeight() + 1)
            + (getModule().isCabinetFlag() ? 2 : 0);
        if (fpaty == 0)
          break;
      }
      if (hardWare.hasRightSlot())
      {
        resized = true;
        direction = true;
        tempy += getModule().getHeaderHeight();
        // A right-slot shape is drawn in the other direction with a negative height; for height
        // -1, header 10, bottom inset 2 and no cabinet flag this gives -((-1 + 10 + 2 + 1) + 1) =
        // -13.
        tempheight = -((tempheight + getModule().getHeaderHeight()
            + insets.bottom + 1)
            + (getModule().isCabinetFlag() ? 0 : 1));
        if (fpaty != 0)
          tempheight = tempheight - insets.top
              - insets.bottom + 1;
      }
      else
      {
        // Example: height -1 with top and bottom insets of 2 gives -1 - 2 - 2 + 1 = -4.
        tempheight = tempheight - insets.top - insets.bottom + 1;
      }
    }
    while (false);

    if (getModule().isSecondCabinetFlag())
    {
      Object fvalue = getModule().getCabinet()
          .getClientProperty(clientKeys[2]);
      boolean f2style = Boolean.TRUE.equals(fvalue);

      Object cabinetValue = getModule().getCabinet()
          .getClientProperty(clientKeys[1]);

      boolean cabinetKey = Boolean.TRUE
          .equals(cabinetValue);

      getModule().getHardware().isStacked();

      Object shopKey = getModule().getCabinet()
          .getClientProperty(clientKeys[0]);

      boolean shopFittedKey = Boolean.TRUE
          .equals(shopKey);

      // Second style without the cabinet option: the shape is resized only when the fitted option
      // is set, and it is returned at once when fastPath is zero.
      if (f2style && !cabinetKey)
      {
    	  resized = shopFittedKey;
    	  if (fpaty == 0)
        return ShapeBuilder.createEdgeShape(getModule(), x
            + insets.left, tempy, tempwidth + 1,
            tempheight, direction, resized, top,
            seam);
      }
      // Cabinet option without the second style: a seam is always drawn, and the shape is resized
      // unless the hardware is standing.
      if (!f2style && cabinetKey)
      {
        if (!getModule().getHardware().isStanding())
        {
          resized = true;
        }
        seam = true;
        if (fpaty == 0)
          return ShapeBuilder.createEdgeShape(getModule(), x
              + insets.left, tempy, tempwidth + 1,
              tempheight, direction, resized, top,
              seam);
      }
      // The remaining cases always draw a seam; standing hardware that is fitted follows the
      // fitted option, standing hardware that is not fitted keeps the earlier resized value, and
      // all other hardware is resized.
      if (getModule().getHardware().isStanding())
      {
        if (getModule().getHardware().isFitted())
        {
          resized = shopFittedKey;
          if (fpaty != 0)
            resized = true;
        }
      }
      else
      {
        resized = true;
      }
      seam = true;
    }

    // The width gets one pixel back after the left and right insets are removed.
    return ShapeBuilder.createEdgeShape(getModule(), x
        + insets.left, tempy, tempwidth + 1,
        tempheight, direction, resized, top, seam);
  }

  /**
   * Method hasSpecialSlot for the object
   * SubrackModuleBorder
   *
   * @param hardwore
   * @return boolean
   */
  private boolean hasSpecialSlot(CabinetUnit hardwore)
  {
    return hardwore.hasTopSlot()
        || hardwore.hasLeftSlot() || hardwore.isFspLayout();
  }

  @Override
  protected Shape createOutline()
  {
    Shape outlineShape = null;

    Area area1 = null;

    Insets insets = getBorderInsets(getModule());
    int width = getModule().getWidth();
    int height = getModule().getHeight();
    // The notched path is used only when there are sub-modules placed right of x = 0; otherwise
    // the inherited outline is used.
    if (getModule().hasSubModules()
        && getModule().getSubModuleLocation().getX() > 0)
    {
      int fpaty = ModuleView.fastPath;
      GeneralPath gs = new GeneralPath();

      do
      {

        // A right-slot module that accepts events gets a plain rectangle starting under the
        // header; when fastPath is zero the notched path below is skipped.
        if (getModule().isAcceptingEvents()
            && getModule().getHardware().hasRightSlot())
        {
          int top = getModule().getHeaderHeight();
          gs.moveTo(insets.left, top);
          gs.lineTo(width - insets.right, top);
          gs.lineTo(width - insets.right, height
              - insets.bottom);
          gs.lineTo(insets.left, height
              - insets.bottom);
          if (fpaty == 0)
            break;
        }
        gs.moveTo(insets.left, insets.top);
        // The top edge stops one pixel left of the subrack area, then drops to the subrack height
        // before it reaches the right inset.
        gs.lineTo(width - insets.right
            - this.subrackSize.width - 1, insets.top);
        gs.lineTo(width - insets.right
            - this.subrackSize.width - 1,
            subrackSize.height);
        gs.lineTo(width - insets.right,
            subrackSize.height);
        gs.lineTo(width - insets.right,
            height - insets.bottom + 1);
        gs.lineTo(insets.left, height
            - insets.bottom + 1);
      }
      while (false);

      gs.closePath();
      outlineShape = gs;
    }
    else
    {
      outlineShape = super.createOutline();
    }

    Shape fs = null;
    // Top, left and FSP layouts with child modules lose two pixels of height; a right-slot shape
    // moves down one pixel; all other cases use the standard -1, -1 size.
    if (getModule().isAcceptingEvents()
        && getModule().getChildModules().size() > 0
        && (getModule().getHardware().hasTopSlot()
            || getModule().getHardware().hasLeftSlot() || getModule()
            .getHardware().isFspLayout()))
    {
      fs = computeShape(0, 0, -1, -2);
    }
    else
    {
      if (getModule().getHardware().hasRightSlot())
      {
        fs = computeShape(0, 1, -1, -1);
      }
      else
      {
        fs = computeShape(0, 0, -1, -1);
      }
    }

    area1 = new Area(outlineShape);
    area1.intersect(new Area(fs));
    return area1;
  }
}
