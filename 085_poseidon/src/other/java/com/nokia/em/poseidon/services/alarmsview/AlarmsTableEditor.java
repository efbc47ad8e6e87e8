package com.nokia.em.poseidon.services.alarmsview;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import com.nokia.em.poseidon.gui.common.edittable.EditContext;

/** Provides, if a popup menu exists, the popup location coordinate and the definition of the
 * JPopupMenu to display (Alarms table). */
class AlarmsTableEditor extends EditContext {

  /** Reference to the top level Alarms view. */
  final AlarmsView view;

  /** Creates an instance, configuring the specified top level Alarms view. */
  AlarmsTableEditor(AlarmsView aView, TableModel tableModel) {
    super(tableModel);
    view = aView;
  }
     
  /** @return A valid popup menu location. */
  @Override
  public Point getPopupLocation(MouseEvent e) {
    if (e == null) {
      Rectangle r = getCellRect(getSelectedRow(), getSelectedColumn(), false);
      int x = (int)(r.getX() + r.width / 4);
      int y = (int)(r.getY() + r.height / 2);
      return new Point(x, y);
    }
    else return super.getPopupLocation(e);
  } 
  
  /** @return The popup menu component, or null if no row selected. */
  @Override
  public JPopupMenu getComponentPopupMenu() {
    JPopupMenu menu;
    if (this.getSelectedRow() == -1) menu = null;
    else {
      view.buildPopupMenu();
      menu = view.popupMenu;
    }
    return menu;
  } 

}
