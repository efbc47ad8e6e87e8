/*
 * Swing border that draws a one-pixel frame around ModuleUnit and NotCommissionedButton components
 * and draws nothing for any other type. Dead units get a gray frame. Lost units and a disconnected
 * view get the raised bevel. Otherwise alarm-selected units get a flat red outline, and locked
 * units whose button model is up get a flat locked-colour outline. The rest get a sunken bevel
 * while the button model is down and a raised one otherwise.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.sitemgr.gui.SiteMgrPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

public final class ModuleUnitBorder extends AbstractBorder {
  
  private static final long serialVersionUID = 1L;
  
  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    if (!isValidType(c)) {
      return; }
    // Not-commissioned buttons take their own path, which has no dead, lost or alarm checks.
    if (c instanceof NotCommissionedButton) {
      doPaintNC((NotCommissionedButton)c, g, x, y, w, h); 
      return; }
    
    boolean isAlarmSelected = isAlarmSelected(c);
    EqObject eo = (EqObject) c; 
    if (eo.isDead()) {
      doPaintNotExist(g, x, y, w, h);
      return; }
    
    // isDisconnected is called statically on EqObject, so it reflects a view-wide state rather
    // than this unit.
    if (eo.isLost() || EqObject.isDisconnected()) {
      doPaintNormalUp(g, x, y, w, h);
    } else {
          if (isAlarmSelected) {
            doPaintFlat(g, x, y, w, h, SiteMgrPalette.RED);
            return;
          } else {
            ButtonModel m = ((AbstractButton)c).getModel();
            if (eo.isLocked() && Tools.isUp(m)) {
              doPaintFlat(g, x, y, w, h, Tools.COLOR_BORDER_LOCKED);
              return;
            } else if (Tools.isDown(m)) {
              doPaintNormalDown(g, x, y, w, h);
            } else {
              doPaintNormalUp(g, x, y, w, h); } } } }
  
  protected boolean isValidType(Component c) {
    return c instanceof ModuleUnit || c instanceof NotCommissionedButton; }
 
  protected boolean isAlarmSelected(Component c) {
    return (c instanceof ModuleUnit) ? ((ModuleUnit) c).isAlarmSelected() : false; }
  
  protected void doPaintNC(NotCommissionedButton b, Graphics g, int x, int y, int w, int h) {
    if (EqObject.isDisconnected()) {
      doPaintNormalUp(g, x, y, w, h);
      return; }
    ButtonModel m = b.getModel();
    if (b.isLocked() && Tools.isUp(m)) {
      doPaintFlat(g, x, y, w, h, Tools.COLOR_BORDER_LOCKED);
      return; 
    } else if (Tools.isDown(m)) {
      doPaintNormalDown(g, x, y, w, h);
    } else {
      doPaintNormalUp(g, x, y, w, h); } }
  
  /**
   * Drawing starts at (0,0) and ignores x and y. The outer lines stop one pixel short of each end,
   * leaving the corners open, with a white inner top-left and a separator-coloured inner
   * bottom-right.
   */
  protected void doPaintNormalUp(Graphics g, int x, int y, int w, int h) {
    g.setColor(Tools.COMP_BORDER_COLOR);
    g.drawLine( 1 , 0 , w - 2 , 0 );
    g.drawLine( 0 , 1 , 0 , h - 2 );
    g.drawLine( w - 2 , h - 1 , 1 , h - 1 );
    g.drawLine( w - 1 , h - 2 , w - 1 , 1 );
    
    g.setColor(SiteMgrPalette.WHITE);
    g.drawLine( 1 , 1 , w - 2 , 1 );
    g.drawLine( 1 , 1 , 1 , h - 2 );
    
    g.setColor(Tools.SUBMODULE_SEPARATOR_COLOR);
    g.drawLine(w - 2, h - 2, 2, h - 2);
    g.drawLine(w - 2, h - 2, w - 2, 2); }
  
  /**
   * Sunken look: the inner top-left is black and the inner bottom-right white, the opposite side
   * from where the raised bevel puts white.
   */
  protected void doPaintNormalDown(Graphics g, int x, int y, int w, int h) {    
    g.setColor(Tools.COMP_BORDER_COLOR);
    g.drawLine( 1 , 0 , w - 2 , 0 );
    g.drawLine( 0 , 1 , 0 , h - 2 );
    g.setColor(Color.black);
    g.drawLine( 1 , 1 , w - 2 , 1 );
    g.drawLine( 1 , 1 , 1 , h - 2 );
    
    g.setColor(Tools.COMP_BORDER_COLOR);
    g.drawLine( w - 2 , h - 1 , 1 , h - 1 );
    g.drawLine( w - 1 , h - 2 , w - 1 , 1 );
    
    g.setColor(SiteMgrPalette.WHITE);
    g.drawLine(w - 2, h - 2, 2, h - 2);
    g.drawLine(w - 2, h - 2, w - 2, 2); }
  
  /**
   * Gray frame whose outer bottom and right edges use a second gray and run the full
   * corner-to-corner length.
   */
  protected void doPaintNotExist(Graphics g, int x, int y, int w, int h) {
    g.setColor(SiteMgrPalette.GRAY10);
    g.drawLine( 1 , 0 , w - 1 , 0 );
    g.drawLine( 0 , 1 , 0 , h - 1 );
    g.drawLine( 1 , 0 , w - 2 , 1 );
    g.drawLine( 1 , 1 , 1 , h - 2 );
    g.drawLine( w - 2 , h - 2 , 1 , h - 2 );
    g.drawLine( w - 2 , h - 2 , w - 2 , 1 );
    
    g.setColor(SiteMgrPalette.GRAY4);
    g.drawLine( w - 1 , h - 1 , 0 , h - 1 );
    g.drawLine( w - 1 , h - 1 , w - 1 , 0 ); }
      
  /**
   * Single-colour outline with open corners, used for the alarm and locked states.
   */
  protected void doPaintFlat(Graphics g, int x, int y, int w, int h, Color c) {
    g.setColor(c);
    g.drawLine( 1 , 0 , w - 2 , 0 );
    g.drawLine( 1 , h - 1 , w - 2 , h - 1 );
    g.drawLine( 0 , 1 , 0 , h - 2 );
    g.drawLine( w - 1 , 1 , w - 1 , h - 2 ); }
}
