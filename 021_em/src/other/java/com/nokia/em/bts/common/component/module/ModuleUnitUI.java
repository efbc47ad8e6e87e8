/*
 * Look-and-feel delegate for ModuleUnit components that positions the device state icon and draws
 * the unit number. createUI hands the same static instance to every component, so the Point
 * returned for the state icon is the shared myPoint, overwritten on the next call.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleUnitUI extends EqObjectUI {

  private final static ModuleUnitUI THE_UI = new ModuleUnitUI();
  
  public static ComponentUI createUI(JComponent c) { 
    return THE_UI; }
  
  protected ModuleUnit getObject() {
    return (ModuleUnit) super.getObject(); }
  
  @Override
  protected Point getIconPosition(int iconID, Icon icon) {
    if (icon == null) {
      return null; }
    
    // icon id 1 is the device state icon
    if (iconID == 1) {
      // Puts the state icon 4 pixels in from the right edge and about halfway down the free
      // height: with a height of 40 and a 16-pixel icon, y starts at 24 and becomes 24 - (12 + 1)
      // = 11.
      int x = myRect.width - icon.getIconWidth() - 4;
      int y = myRect.height - icon.getIconHeight();
      y -= y / 2 + 1; //TODO remove magic 
      myPoint.setLocation(x, y); 
      return myPoint; }
    else {
      // Other icons get the default position only when the unit has no state icon; otherwise they
      // get null.
      if (getObject().getIcon(1) == null) {
        return super.getIconPosition(iconID, icon); }
    }
    return null; }
  
  @Override
  protected void drawText() {
    
    ModuleUnit m = getObject();
    UnitModel um = m.getHwModel();
    if (um == null) {
      return; }
    
    // The unit number is drawn shifted left by half the component width from myOffset, with
    // antialiasing on only for this text.
    String s = String.valueOf(um.getNumber());
    myGrp.setColor(getFontColor());
    setAnti(true);
    int half = m.getWidth() / 2;
    Tools.drawText(myGrp, getObject(), s, -10003, -10001, myOffset - half, myOffset, false);
    setAnti(false);
  }

  
}
