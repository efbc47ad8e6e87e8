/*
 * Gives a single-box module system an outline with a notch at its top right for the stacked radio
 * modules. createOutline and createInnerOutline each take the radio box size and the insets, trace
 * a closed path along the top edge to the left of the radio column, down past the radios, across
 * to the right edge and around the bottom. The path is then intersected with the cell shape from
 * computeShape, or from computeInnerShape for the inner outline. The height of the notch comes
 * from getRadiosHeight and from whether the hardware configuration is a single box.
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
import java.util.List;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.util.BackgroundPainter;

public class RadioStackBorder extends ModuleBorder
{

  private Dimension radioBox;

  /**
   * Radios whose heights set the depth of the notch; it must be non-null for getRadiosHeight to
   * iterate.
   */
  private List<ModuleRadio> radios;

  /**
   * The constructor for the object RadioStackBorder
   * 
   * @param radios
   * @param module
   */
  public RadioStackBorder(List<ModuleRadio> radios,
      ModuleSystem module)
  {
    super();
    this.radios = radios;
    this.module = module;
  }

  /**
   * @see com.nokia.em.bts.common.component.module.ModuleBorder#getBorderInsets(java.awt.Component)
   */
  @Override
  public Insets getBorderInsets(Component c)
  {
    // The insets come from the module's own size data; the component argument is not used.
    return DimensionUtil.getInsets(getModule());
  }

  /**
   * @param g
   * @param bg
   * @see com.nokia.em.bts.common.component.module.ModuleBorder#paintBackground(java.awt.Graphics2D,
   *      java.awt.Color)
   */
  @Override
  protected void paintBackground(Graphics2D g, Color bg)
  {
    BackgroundPainter.paint(g, getModule(), 0, 0, getModule()
        .getWidth(), getModule().getHeight());
  }

  @Override
  protected Shape computeShape(int x, int y, int width,
      int height)
  {
    Insets insets = getBorderInsets(getModule());
    // Every shape from this border is built resized; the second-cabinet flag only chooses the
    // flags value.
    boolean resized = true;

    int flags = -1;
    int seamDir = -1;
    if (getModule().isSecondCabinetFlag())
    {
      if (getModule().getHardware().isWide())
      {
        flags = 4;
      }
      else
      {
        flags = 3;
      }

    }
    // Each side loses its inset and gains one pixel back; for example width -1 with left and right
    // insets of 2 gives -1 - 2 - 2 + 1 = -4.
    Shape shape = ShapeBuilder.createCellShape(getModule(),
        x + insets.left, y + insets.top, width
            - insets.left - insets.right + 1, height
            - insets.top - insets.bottom + 1, resized,
        flags, seamDir);
    return shape;
  }

  /**
   * @see com.nokia.em.bts.common.component.module.ModuleBorder#createOutline()
   */
  @Override
  protected Shape createOutline()
  {

    GeneralPath gs = new GeneralPath();
    int fpaty = ModuleView.fastPath;
    // Refreshed on each call so the notch width follows the current radio box size.
    this.radioBox = DimensionUtil
        .getSize(SingleBoxModuleRadio.class);
    Insets insets = getBorderInsets(getModule());
    int outline;

    do
    {

      outline = 1;

      // A single box carries one more radio box height under the stacked radios and ends 2 pixels
      // higher.
      if (getModule().hasSubModules() && isSingleBox())
      {
        gs.moveTo(insets.left, insets.top);
        gs.lineTo(boxWidth - radioBox.width
            - insets.right - outline, insets.top);
        gs.lineTo(boxWidth - radioBox.width
            - insets.right - outline, getRadiosHeight()
            + radioBox.height + insets.top - 2);
        gs.lineTo(boxWidth
            - (insets.right + outline), getRadiosHeight()
            + radioBox.height + insets.top - 2);
        gs.lineTo(boxWidth
            - (insets.right + outline), boxHeight
            - (insets.bottom + outline));
        gs.lineTo(insets.left, boxHeight
            - (insets.bottom + outline));
        gs.closePath();
        // When fastPath is zero only the single-box path is traced; otherwise the general path is
        // appended to the same GeneralPath as a second closed figure.
        if (fpaty == 0)
          break;
      }
      int lastidx = 0;
      if (radios != null)
      {
        // One pixel is taken from the notch depth for each radio after the first; with three
        // radios of height 20 and a top inset of 2 the notch ends at 60 + 2 - 2 = 60.
        lastidx = radios.size() - 1;
      }
      gs.moveTo(insets.left, insets.top);
      gs.lineTo(boxWidth - radioBox.width - insets.right
          - outline, insets.top);
      gs.lineTo(boxWidth - radioBox.width - insets.right
          - outline, getRadiosHeight() + insets.top
          - lastidx);
      gs.lineTo(boxWidth
          - (insets.right + outline), getRadiosHeight()
          + insets.top - lastidx);
      gs.lineTo(boxWidth - (insets.right + outline),
          boxHeight - (insets.bottom + outline));
      gs.lineTo(insets.left, boxHeight
          - (insets.bottom + outline));
      gs.closePath();

    }
    while (false);
    Area area = new Area(gs);
    // Clipping to the cell shape leaves only the parts of the path that lie inside the module's
    // edge shape.
    area.intersect(new Area(computeShape(0, 0, -1, -1)));

    return area;
  }

  private boolean isSingleBox()
  {
    // The module passed to the constructor is cast to ModuleSystem; missing hardware or
    // configuration counts as not a single box.
    CabinetUnit cab = ((ModuleSystem) module).getHardware();
    if (cab != null)
    {
      if (cab.getConfiguration() != null)
      {
        return cab.getConfiguration().isSingleBox();
      }
    }
    return false;
  }

  /**
   * Method getRadiosHeight for the object
   * RadioStackBorder
   * 
   * @return int
   */
  protected int getRadiosHeight()
  {
    int radioHeight = 0;
    int fpaty = ModuleView.fastPath;
    for (ModuleRadio moRadio : radios)
    {
      radioHeight += moRadio.getHeight();
      // When fastPath is nonzero the loop stops after the first radio, so only its height is
      // returned; otherwise all heights are summed.
      if (fpaty != 0)
        break;
    }
    return radioHeight;
  }

  /**
   * Method createInnerOutline for the object
   * RadioStackBorder
   * 
   * @return Shape
   */
  @Override
  protected Shape createInnerOutline()
  {
    GeneralPath gs = new GeneralPath();
    int fpaty = ModuleView.fastPath;
    this.radioBox = DimensionUtil
        .getSize(SingleBoxModuleRadio.class);
    Insets insets = getBorderInsets(getModule());
    int thickness = 0;

    do
    {
      // A thick border moves the inner path one pixel further in on the top, left, right and
      // bottom sides.
      thickness = isThickBorder() ? 1 : 0;

      if (getModule().hasSubModules() && isSingleBox())
      {
        gs.moveTo(thickness + insets.left, thickness
            + insets.top);
        gs.lineTo(boxWidth - radioBox.width
            - insets.right, thickness + insets.top);
        gs.lineTo(boxWidth - radioBox.width
            - insets.right, getRadiosHeight()
            + radioBox.height + insets.top - 2);
        gs.lineTo(boxWidth
            - (thickness + insets.right + 1),
            getRadiosHeight() + radioBox.height
                + insets.top - 2);
        gs.lineTo(boxWidth
            - (thickness + insets.right + 1),
            boxHeight - (thickness + insets.bottom
                + 1));
        gs.lineTo(thickness + insets.left, boxHeight
            - (thickness + insets.bottom + 1));
        gs.closePath();
        if (fpaty == 0)
          break;
      }
      thickness = isThickBorder() ? 1 : 0;
      int lastidx = 0;
      if (radios != null)
      {
        lastidx = radios.size() - 1;
      }
      gs.moveTo(thickness + insets.left, thickness
          + insets.top);
      gs.lineTo(boxWidth - radioBox.width - insets.right
          - 1, thickness + insets.top);
      gs.lineTo(boxWidth - radioBox.width - insets.right
          - 1, getRadiosHeight() + insets.top
          - lastidx);
      gs.lineTo(boxWidth
          - (thickness + insets.right + 1),
          getRadiosHeight() + insets.top - lastidx);
      gs.lineTo(boxWidth
          - (thickness + insets.right + 1),
          boxHeight - (thickness + insets.bottom + 1));
      gs.lineTo(thickness + insets.left, boxHeight
          - (thickness + insets.bottom + 1));
      gs.closePath();

    }
    while (false);

    Area area = new Area(gs);
    // thickness keeps the value from the last pass through the loop, so the inner cell shape
    // matches the path just traced.
    area.intersect(new Area(computeInnerShape(thickness)));

    return area;
  }

  /**
   * Method getModule for the object
   * RadioStackBorder
   * 
   * @return SingleBoxModuleSystem
   */
  @Override
  protected SingleBoxModuleSystem getModule()
  {
    // The module given to the constructor has to be a SingleBoxModuleSystem, or this cast fails at
    // run time.
    return (SingleBoxModuleSystem) super
        .getModule();
  }

}
