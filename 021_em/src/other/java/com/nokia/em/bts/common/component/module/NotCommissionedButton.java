/*
 * Group button for units tied to one antenna model, always placed in the unit rack. Its properties
 * actions and popup menu depend on the lost-unit count from the superclass: none offers only the
 * base choices, one offers single removal and more offer multiple removal. The visit methods
 * answer queries with id 1 by checking whether a cell, or any cell of a group, is linked to the
 * antenna.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.view.properties.PropertiesActions;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;

public class NotCommissionedButton extends UnitGroupButton {

  public NotCommissionedButton(ModuleCabinet mc, List<ModuleUnit> us, AntennaModel am) {
    super(mc, us, am);
    setName("EQ_Not_Commissioned_Button");
    doLocalization();
  }
  
  @Override
  public EqRack.Rack getRack() { 
    return EqRack.Rack.UNIT; }
  
  @Override
  public String propertyHeader() {
    String s = myRB.getString("EQ_Not_Commissioned_Unit_Properties_Title_Text");
    // Fills the title template with the antenna owner's name and the antenna's name, separated by
    // a space.
    RFModel o = myAntenna.getOwner();
    s = TextUtils.format(s, o.getName() + " " + myAntenna.getName());
    return s; }
  
  @Override
  public void propertyActions(PropertiesActions actions) {
    
    int size = getLostUnitCount();
    
    // The two antenna actions are always added; the lost-unit count then decides whether a remove
    // action follows.
    actions.addAction(myAntennaRetDialogAction);
    actions.addAction(myRETAndMHAInfoAction);
    
    if (size == 0) {
      return; }
    
    if (size == 1) {
      actions.addAction(myRemoveUnitAction); } 
    else {
      actions.addAction(myRemoveUnitsAction); } 
  }
  
  @Override
  public Object visit(ModuleCell mc, int visitID, Object object) {
    // Only visit id 1 is answered; this version returns null for other ids or a cell without a
    // model, while the group version returns false.
    if (visitID != 1) {
      return null; }
    
    if (mc.getHwModel() != null) {
      return myAntenna.getLinkedCells().contains(mc.getHwModel()); }
    return null; }
  
  @Override
  public Object visit(ModuleCellGroup mcg, int visitID, Object object) {
    if (visitID != 1) {
      return false; }
    
    for (CellModel m : myAntenna.getLinkedCells()) {
      if (mcg.getHwModel().getCells().contains(m)) {
        return true; } }
    
    return false; }
  
  @Override
  protected boolean doPaintComponent(Graphics2D g) {
    super.doPaintComponent(g);
    // The warning icon is always painted after the superclass, and the not-commissioned icon only
    // when isPrintWarning is false.
    doPaintWarningIcon(g);
    
    if (isPrintWarning == false)
      doPaintNotCommissionedIcon(g);
    
    return true; }

  public void showPopupMenu(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      return; }
    if (popupMenuAllowed() == false) {
      return; }
    // Zero lost units open the help popup, one opens the single-unit popup and any larger count
    // opens the multi-unit popup.
    int size = getLostUnitCount();
    if (size == 0) {
      myHelpPopup.show(this, e.getX(), e.getY());
    } else if (size == 1) {
      mySinglePopup.show(this, e.getX(), e.getY());
    } else {
      myMultiPopup.show(this, e.getX(), e.getY()); } }

  protected void doPaintNotCommissionedIcon(Graphics2D g) {
    Icon ico = myRB.getImageIcon("NotCommissionedState");
    if (ico == null) {
      return; }
    Point p = getIconPosition(ico);
    // Keeps the vertical position from getIconPosition but centres the icon horizontally. When
    // pressed it is drawn one pixel down and right, and the image is painted only while the view
    // is connected.
    p.x = getWidth() / 2 - ico.getIconWidth() / 2;
    if (EqObject.isDisconnected()) {
      getDisabledIcon();
    } else if (Tools.isDown(getModel())) {
      ico.paintIcon(this, g, p.x + 1, p.y + 1);
    } else {
      ico.paintIcon(this, g, p.x, p.y); } } 
}
