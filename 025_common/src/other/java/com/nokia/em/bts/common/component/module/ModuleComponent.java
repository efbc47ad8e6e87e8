/*
 * Swing module button for one hardware unit. It offers the inherited actions through a popup menu
 * and a property menu, and enables the per-unit actions only when the root component is available
 * and operational and no selected unit is in use. It paints focus, rollover, highlight and a
 * centered icon, reports recessed-cell membership for table columns, and builds its accessible
 * text from unit names. Labels come from a table filled by decode in the static initializer.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.view.properties.PropertyMenu;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.ShadowPainter;

public class ModuleComponent extends AbstractModule {
  /**
   * The static initializer finishes before any instance field initializer runs, so labels[1] is
   * already set here.
   */
  protected JPopupMenu popupMenu = new JPopupMenu(labels[1]);
  private static final String[] labels;

  public ModuleComponent(ModuleCabinet moduleCabinet,
                         List<ModuleUnit> cells,
                         HardwareUnit hwUnit) {
    super(moduleCabinet, cells, hwUnit);
    this.setName(labels[2]);
    this.initComponent();
    // The menu is built last, after naming and initComponent.
    buildMenu();
  }

  /**
   * Build the popup menu.
   */
  private void buildMenu() {
    JMenuItem mnuItem = new JMenuItem(this.mainAction);
    mnuItem.setName(this.mainAction.getDescriptor().getId());
    // Created early but added later, so the final order is main, connected, extra, secondary,
    // multi-unit, a separator, then trailing.
    JMenuItem p2 = new JMenuItem(this.secondaryAction);
    p2.setName(this.secondaryAction.getDescriptor().getId());

    popupMenu.add(mnuItem);
    // Connection state, extra-action availability and the selection are read at build time;
    // rebuildMenu reads them again.
    if (ConnectionInfo.isConnected())
    {
    	mnuItem = new JMenuItem(this.connectedAction); 
    	mnuItem.setName(this.connectedAction.getDescriptor().getId());
    	popupMenu.add(mnuItem);
    }
    
    if (isExtraActionAvailable())
    {
      mnuItem = new JMenuItem(this.extraAction);
      mnuItem.setName(this.extraAction.getDescriptor().getId());
      popupMenu.add(mnuItem);
    }

    popupMenu.add(p2);
    if (this.getSelectedUnits().size() > 0)
    {
      mnuItem = new JMenuItem(this.multiUnitAction);
      mnuItem.setName(this.multiUnitAction.getDescriptor().getId());
      popupMenu.add(mnuItem);
    }
    popupMenu.addSeparator();
    mnuItem = new JMenuItem(this.trailingAction);
    mnuItem.setName(this.trailingAction.getDescriptor().getId());
    popupMenu.add(mnuItem);
  }

  protected void rebuildMenu() {
    // Clearing first keeps repeated rebuilds from duplicating items.
    popupMenu.removeAll();
    buildMenu();
  }

  @Override
  public ModuleElement.Type getType() {
    return ModuleElement.Type.UNIT;
  }

  @Override
  public String getDisplayName() {
    String fmtString = labels[4];
    fmtString = this.resources.getString(fmtString);
    String name = this.hwUnit.getParentUnit().getTypeName() + " " + this.hwUnit.getLocation();
    return ComponentText.formatMessage(fmtString, name);
  }

  @Override
  public void fillPropertyMenu(PropertyMenu listener) {
    int reset = BuildFlags.mode;
    List<ModuleUnit> units = this.getSelectedUnits();
    int nUnits = units.size();
    listener.addAction(this.mainAction);
    if (ConnectionInfo.isConnected())
    	listener.addAction(this.connectedAction);
    addCommonProperties(listener);
    listener.addAction(this.secondaryAction);
    // Runs before the early return, so actions update even when nothing is selected. In that case
    // the menu ends with the secondary action.
    updateActions();
    if (nUnits == 0)
      return;
    if (nUnits == 1) {
      listener.addAction(this.singleUnitAction);
      // With a nonzero BuildFlags.mode, a single selection also gets the multi-unit action.
      if (reset != 0)
        listener.addAction(this.multiUnitAction);
    } else {
      listener.addAction(this.multiUnitAction);
    }
    boolean isHealthOK = false;
    // isHealthOK turns true if any examined unit is available and its hardware unit is in use. For
    // example, with two selected units and one in use, both actions are disabled. With a nonzero
    // mode, only the first unit is examined.
    for (ModuleUnit u: units) {
      if (u.isAvailable() && u.getHwUnit().isInUse()) {
        isHealthOK = true;
      }
      if (reset != 0) {
        break;
      }
    }

    if (this.ownerCabinet.getRootComponent().isAvailable() &&
        this.ownerCabinet.getRootComponent().getHwModel().isOperational() &&
        !isHealthOK) {
      this.singleUnitAction.setEnabled(true);
      this.multiUnitAction.setEnabled(true);
      // With a nonzero mode, execution falls through to the disabling lines below.
      if (reset == 0) {
        return;
      }
    }
    this.singleUnitAction.setEnabled(false);
    this.multiUnitAction.setEnabled(false);
  }

  @Override
  public Object getCellValue(ModuleCell cell, int columnIdx, Object value) {
    // Column 1 gets a Boolean for whether the cell is one of the unit's recessed cells. Other
    // columns, and cells without a hardware cell, get null.
    if (columnIdx == 1 && cell.getHwCell() != null) {
      return this.hwUnit.getRecessedCells().contains(cell.getHwCell());
    }
    return null;
  }

  @Override
  public Object getGroupValue(ModuleCellGroup group, int columnIdx, Object value) {
    int reset = BuildFlags.mode;
    // True when the group is available and any recessed cell belongs to its hardware cells. Other
    // columns get false, not null.
    if (columnIdx == 1) {
      for (Object item: this.hwUnit.getRecessedCells()) {
        AbstractCell fillerCell = (AbstractCell) item;
        if (group.isAvailable() && group.getHwGroup().getCells().contains(fillerCell)) {
          return true;
        }
        if (reset != 0) {
          break;
        }
      }
    }
    return false;
  }

  @Override
  protected boolean paintModule(Graphics2D g) {
    super.paintModule(g);

    if (BuildFlags.isDecorationEnabled()) {
      Rectangle sshape = LafShapes.createShape(this).getBounds();

      // The outline shifts down one pixel to follow the offset drawing.
      if (this.buttonStyle.isOffset(this, 1)) {
        sshape.y += 1;
      }

      if (this.isFocusOwner()) {
        g.setColor(UIManager.getColor(labels[0]));
        g.draw(sshape);
      }

      ButtonModel tbm = this.getModel();
      if (tbm.isRollover()) {
        LafShapes.paintRollover(g, sshape);
      }
    }

    if (this.isHighlighted()) {
      this.paintHighlight(g);
    }
    if (!this.iconHidden) {
      paintIcon(g);
    }
    // Always reports that painting was done.
    return true;
  }

  @Override
  public void showPopupOnTrigger(MouseEvent e) {
    if (e.isPopupTrigger() && this.isPopupEnabled()) {
      // Rebuilt on each trigger so the items reflect the current state.
      rebuildMenu();
      popupMenu.show(this, e.getX(), e.getY());
    }
  }

  protected void paintIcon(Graphics2D g) {
    int reset = BuildFlags.mode;
    Icon icon = this.resources.getIcon(labels[3]);
    Point location = this.getIconLocation(icon);
    // Overrides x to center the icon using integer division. For example, a width of 40 and an
    // icon 16 wide give 20 - 8 = 12.
    location.x = getWidth() / 2 - icon.getIconWidth() / 2;
    if (BuildFlags.isIconHidingEnabled() && !isIconAlwaysShown()) {
      return;
    }
    // When pressed, the shadow and icon are drawn one pixel right and down. With a nonzero mode,
    // the unshifted icon is also drawn afterwards.
    if (this.buttonStyle.isPressed(this.getModel())) {
      ShadowPainter.paintShadow(g, this, icon, location.x + 1, location.y + 1);
      icon.paintIcon(this, g, location.x + 1, location.y + 1);
      if (reset == 0) {
        return;
      }
    }
    icon.paintIcon(this, g, location.x, location.y);
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    int reset = BuildFlags.mode;
    // Reassigned on every call. The description is the list's toString, such as "[A, B]", and with
    // a nonzero mode it holds only the first unit's name.
    this.accessibleContext = super.getAccessibleContext();
    String fmtString = labels[5];
    fmtString = this.resources.getString(fmtString);
    this.accessibleContext.setAccessibleName(fmtString);
    List<Object> acName = new ArrayList<Object>();
    for (ModuleUnit unit: this.getUnits()) {
      acName.add(unit.getUnitName());
      if (reset != 0) {
        break;
      }
    }
    this.accessibleContext.setAccessibleDescription(acName.toString());
    return this.accessibleContext;
  }

  @Override
  public ModelType getModelType() {
    // Reports the same value as getType, UNIT.
    return this.getType();
  }

  static {
    labels = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }

  /**
   * Decodes an obfuscated string constant.
   */
  private static String decode(String encoded) {
    // Uses the same XOR scheme as AlarmUtil.decode, but with its own five offsets. For example,
    // index 6 uses 6 % 5 = 1, so the offset is 7.
    char[] chr = encoded.toCharArray();
    for (int idx = 0; idx < chr.length; idx++) {
      int off;
      switch (idx % 5) {

        case 0:
          off = 67;
          break;

        case 1:
          off = 7;
          break;

        case 2:
          off = 96;
          break;

        case 3:
          off = 5;
          break;

        default:
          off = 33;
          break;
      }
      chr[idx] = (char) (chr[idx] ^ off);
    }
    return new String(chr).intern();
  }
}
