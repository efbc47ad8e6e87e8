/*
 * Paints a single-box system module: drawName writes the mode text and the unit label next to the
 * LED icon, drawChildren outlines the TRS subrack below the radio sub-modules and labels it, and
 * getIconPosition places the icons that the text layout depends on. All drawing goes through the
 * inherited myGrp graphics and myFm font metrics. drawName first asks getIconPosition for the LED
 * position and then lays out both text lines relative to it.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SingleBoxModuleSystemUI extends ModuleUI
{
  
  /**
   * 
   * factory-method for the UI-object
   * @param c
   * @return componentUI
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new SingleBoxModuleSystemUI();
  }

  /**
   * 
   * default constructor
   */
  public SingleBoxModuleSystemUI()
  {
    super();
  }

  /**
   * 
   * overridden method
   * @return module
   */
  @Override
  protected SingleBoxModuleSystem getObject()
  {
    // The cast assumes the component this UI is installed on is a SingleBoxModuleSystem; createUI
    // does not check its argument.
    return (SingleBoxModuleSystem)super.getObject();
  } 
  @Override
  protected void drawName()
  {
    ModuleSystem moduleSystem = getObject();
    BBModel model = moduleSystem.getHwModel();
    // Nothing is drawn without a font or a hardware model.
    if (moduleSystem.getFont() == null || model == null)
    {
      return;
    }
    // isOnlyTRS holds outside BTS commissioning when the model has no variant; then only the mode
    // line is painted and the label is skipped. The variant is tested here, before the unknown
    // marker is cleared further down.
    boolean isOnlyTRS = !Boolean.TRUE.equals(moduleSystem.getClientProperty("hwselection.btsInCommissioning")) && model.getVariant().isEmpty();
    Font oldFont = myGrp.getFont(); // remember the current font before change it to bold
    int yOffset = model.isSIMO() ? 2 : 0; // 2 is maybe a magic number but looks fine
    String type = model.getType();
    if ("".equals(type))
    { // no type is available
      return;
    }
    String variant = model.getVariant();
    if (variant.equals("Coreasset_Unknown"))
    {
      variant = "";
    }
    
    String extra = model.getUnitName();
    // The label is the unit name unless that is the unknown marker (compared ignoring case), in
    // which case type and cleaned variant are joined, so type X with variant Coreasset_Unknown
    // gives just X.
    String t = extra.equalsIgnoreCase("Coreasset_Unknown") ? type + variant : extra;
    // first paint the mode line
    String mode = moduleSystem.getModeText();
    // get the LED icon (icon id 0)
    Icon icon = moduleSystem.getIcon(0);
    // Falls back to a resource icon so the text position below can still be derived from an icon
    // size.
    if (icon == null)
    {
      icon = moduleSystem.getResourceIcon("FlexiUnknownLed");
    }
    Point point = getIconPosition(0, icon);
    // and paint text
    myGrp.setColor(getFontColor());

    Insets insets = getObject().getInsets();
    int x = com.nokia.em.bts.common.component.module.Tools.MODULE_TEXT_INSETS_LEFT + insets.left;
    // Text starts below the LED icon; getIconPosition returns a shared Point, so point.y is read
    // here before any further call can overwrite it.
    int y = point.y + icon.getIconHeight() + insets.top;
    // When the model is neither SIMO nor a Rel3 indoor unit the mode line is raised one font
    // height, putting the label on the line below it; otherwise modeOffset is 1 and, with
    // nameOffset and the yOffset change below, both share one baseline. Example for SIMO: mode at
    // y+myOffset-1-2-2 and label at y+myOffset-(2+1)-2, both y+myOffset-5.
    int modeOffset = !model.isSIMO() && !model.isRel3IndoorUnit() ? myFm.getHeight() : 1;
    if (isOnlyTRS)
    {
      paintText(mode, x + myOffset, y + myOffset - yOffset);
    }
    else
    {
      paintText(mode, x + myOffset + 5, y + myOffset - modeOffset - yOffset - 2); // just a magic number here to set the text exactly
    }
    // we have to set the new font bold
    if (model.isMaster()) // change the font bold for the master module
    {
      Font newFont = oldFont.deriveFont(Font.BOLD);
      myGrp.setFont(newFont);
    }
    // now paint the model type
    int nameOffset = !model.isSIMO() && !model.isRel3IndoorUnit() ? 0 : myFm.stringWidth(mode) + ScaleUtils.scale(8);
    if (model.isSIMO() || model.isRel3IndoorUnit())
    {
      yOffset += modeOffset;
    }
    if (!isOnlyTRS)
    {
      paintText(t, x + myOffset + nameOffset + 6, y + myOffset - yOffset - 2);
    }

    // reset font back in case it was changed to bold
    myGrp.setFont(oldFont);
  }

  @Override
  protected void drawChildren()
  {
    SingleBoxModuleSystem module = getObject();
    BBModel bbModel = module.getHwModel();
    // A TRS frame is normally drawn when the module has a sub-module, but for a Rel3 system module
    // with a TRS model only when an external TRS unit is connected.
    boolean sub = module.hasSubModule();
    if(bbModel  != null && bbModel.isRel3SystemModule() && getObject().getHwModel() != null && getObject().getHwModel().getTRSModel()!= null)
    {
      sub = getObject().getHwModel().getTRSModel().isExternalTRSUnitConnected();
    }    
    Insets insets = module.getInsets();
    boolean isOfflineTRSNeeded = false;
    // During TRS commissioning the frame is also drawn for a selectable module if
    // CommonTools.chatWithTRS(51, null) returns a non-empty list; a null result counts as empty.
    if(Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection.trs.commission")))
    {
      List<?> allowedTrs = (List<?>) CommonTools.chatWithTRS(51, null);
      isOfflineTRSNeeded = allowedTrs != null && allowedTrs.size() > 0;
    }
    
    boolean isHWSelection = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection"));
    if (sub || (isOfflineTRSNeeded && module.isHWSelectable()))
    {
      // the system subrack, placed below the radio sub-modules
      Rectangle trsRect = module.getTRSRect();
      trsRect.height--;
      // The frame is right-aligned below the stacked radio sub-modules: its top is their summed
      // height minus 2 plus the top inset, e.g. radios of 40 and 50 give 88 plus insets.top; with
      // no radios it starts at the top inset.
      int radioModuleHeight = module.getRadioSubModuleList().isEmpty() ? 0 : getRadioModulesHeight(module.getRadioSubModuleList()) - 2;
      Shape subShape = NetUtils.getRoundedRect(module, module.getWidth() - trsRect.width - insets.left,
          radioModuleHeight + insets.top, trsRect.width, trsRect.height, 10, 5, 7);
      myGrp.setColor(EqColors.C_BO_OUTER);
      myGrp.draw(subShape);
      myGrp.setColor(getFontColor());
      boolean hasSubModule = module.hasSubModule();
      String trsName = bbModel != null ? bbModel.getCoreEditableModel().getCustomAttributeValue("hwselection.trsName") : null;
      // In HW selection the TRS text is shown when TRS commissioning is flagged or a sub-module
      // exists, with a mandatory stripe if isTrsMissing is true; otherwise a stored
      // hwselection.trsName attribute is shown if present, and with neither the frame stays
      // unlabeled.
      if (isHWSelection && (Boolean.TRUE.equals(module.getClientProperty("hwselection.trsInCommissioning")) || hasSubModule))
      {
        Tools.drawText(getObject(), myGrp, subShape.getBounds(), module.getTrsText(), -10001, -10001, myOffset, myOffset, !isDown() || !isRollover());

        // Draw mandatory stripe when TRS is missing, i.e. no TRS has been added for this system module.
        if (isTrsMissing(module))
        {
          drawMandatoryStripeForSubTRS(subShape.getBounds());
        }
      }
      else if (trsName != null)
      {
        Tools.drawText(getObject(), myGrp, subShape.getBounds(), trsName, -10001, -10001, myOffset, myOffset, !isDown() || !isRollover());
      }
    }
  }
  /**
   * Sums the heights of the given radio modules; an empty list gives 0.
   */
  protected int getRadioModulesHeight(List<ModuleRadio> myRadioSubModuleList)
  {
    int height = 0;
    for(ModuleRadio radio : myRadioSubModuleList)
    {
      height += radio.getHeight();
    }
    return height;
  }

  /**
   * 
   * this method normalize the icon-position for the LED images
   * and for the texthandling
   * @param iconID
   * @param icon
   * @return point
   */
  @Override
  protected Point getIconPosition(int iconID, Icon icon)
  {
    // Positions are computed inside the insets and written into the shared myPoint, which every
    // call overwrites.
    Insets insets = getObject().getInsets();
    int width = myRect.width - insets.left - insets.right;
    int height = myRect.height - insets.top - insets.bottom;

    if (iconID == 2)
    {
      int x = (width / 7) - (icon.getIconWidth() / 2) + insets.left;
      int y = (height / 5) - (icon.getIconHeight() / 2) + insets.top;
      myPoint.setLocation(x, y);
    }
    else if (iconID == 0)
    {
      // The LED sits near the bottom-right corner, 19 px from the right and 9 px from the bottom
      // of the inner area, unscaled; e.g. inner width 134, icon width 12 and left inset 2 give x =
      // 105.
      int x = (width - icon.getIconWidth()) - 19 + insets.left;
      int y = (height - icon.getIconHeight()) - 9 + insets.top;
      myPoint.setLocation(x, y);
    }
    else if (iconID == 1)
    {
      // Net offsets come to scale(43) minus scale(5) from the right and scale(12) minus scale(3)
      // from the bottom.
      int x = (width - icon.getIconWidth()) - ScaleUtils.scale(43) + insets.left;
      int y = (height - icon.getIconHeight()) - ScaleUtils.scale(12) + insets.top;
      x = x + ScaleUtils.scale(5);
      y = y + ScaleUtils.scale(3);
      myPoint.setLocation(x, y); // OEM brand
    }
    else
    {
      super.getIconPosition(iconID, icon);
    }
    return myPoint;
  }
  private void drawMandatoryStripeForSubTRS(Rectangle r)
  {
    // The 9 px stripe starts 8 px left of the frame, so it overlaps the frame's left edge by one
    // pixel, and is one pixel taller than the frame.
    NetUtils.paintMandatoryStripe(myGrp, getObject(), r.x - 8, r.y, 9, r.height + 1, true);
  }
  @Override
  protected boolean drawBack()
  {
    // The background is painted by ModuleUI, but false is returned whatever the superclass
    // reported.
    super.drawBack();
    return false;
  }
  @Override
  public boolean contains(JComponent c, int x, int y)
  {
    return super.contains(c, x, y);
  }
}
