/*
 * A slot button that stands for one RF chain, meaning the controller's radio modules that share
 * its slot, rack and subrack. While not selected it paints a title and a row of unit icons with
 * labels, joined by connectors. While selected it leaves that row out and draws the inherited
 * border. Expanding the chain or clicking a unit selects the button and asks the controller to
 * show the chain for the same slot, rack and subrack. Each paint also drops sub-buttons whose
 * hardware unit the controller no longer finds.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ClassNames;
import com.nokia.em.bts.common.component.module.Colors;
import com.nokia.em.bts.common.component.module.ModuleActionButton;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSlot;
import com.nokia.em.bts.common.component.module.PaintUtils;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class HWSelectionChainButton
  extends ModuleSlot
{

  private static final long serialVersionUID = 288965673540867512L;
  private HWSelectionCabinetController controller;

  public HWSelectionChainButton(final HWSelectionCabinetController controller, final int slot, final int index,
                                final int subindex, final int lineNumber)
  {
    super(controller, slot, index, subindex, lineNumber);
    this.controller = controller;
    setBorder(WidgetBorders.createDefaultBorder());
  }

  @Override
  protected void paintComponent(Graphics g)
  {
	boolean bp = ModuleSelectionPanel.loopGuard;
    super.paintContent(g);
    

    setVisible(true);
    if (!isSelected())
    {
      // hwItems is refreshed from getModules before paintUnits reads it, so the icons follow the
      // current module views on every repaint.
      this.hwItems = getModules();
      paintTitle(g);
      paintUnits(g);
    }

    // An explicit Iterator is used so that stale entries can be dropped from subComponents with
    // it.remove() during the walk, which a for-each loop would not allow.
    Iterator<ModuleActionButton> it = subComponents.values().iterator();
    while (it.hasNext()) {
      ModuleActionButton b = (ModuleActionButton)it.next();
      Flags fl = b.getHardwareModel();
      if (fl instanceof HwUnit) {
        HwUnit u = (HwUnit)fl;
        Object search = controller.findUnit(u.getKey());
        // A unit the controller no longer finds is removed both from the map and from this
        // container as a child component.
        if (search == null) {
          it.remove();
          remove(b);
        }
      }
      if (bp) {
    	  break;
      }
    }
  }

  @Override
  protected void paintBorder(Graphics g) {
	  // When selected, the inherited border is drawn and, unless loopGuard is set, the method
	  // returns before the custom outline below.
	  if (this.isSelected()) {
		  super.paintBorder(g);
		  if (!ModuleSelectionPanel.loopGuard) {
			  return;
		  }
	  }

    Insets borderInset = ClassNames.getBorderInsets();
    int x = borderInset.left;
    int y = borderInset.top;
    // w and h hold only the negated sums of the horizontal and vertical insets; insets of 2 on
    // every side give x=2, y=2, w=-4, h=-4, passed as they are to createBorderShape.
    int w = -borderInset.left - borderInset.right;
    int h = -borderInset.top - borderInset.bottom;
    Shape border = PaintUtils.createBorderShape(this, x, y, w, h, true, -1, -1);
    Graphics2D g2 = (Graphics2D)g;
    g2.setColor(LafColors.getBorderColor());
    g2.draw(border);
    // On rollover the same shape is drawn a second time in the rollover colour, over the plain
    // border colour.
    if (getModel().isRollover()) {
      g2.setColor(LafColors.getRolloverColor());
      g2.draw(border);
    }

    ShapeUtils.paintOverlay(g2, this, 0, 0, asComponent().getWidth(), asComponent().getHeight());
  }

  @Override
  protected void paintUnits(Graphics g) {
	  boolean bp = ModuleSelectionPanel.loopGuard;
  
    // count lets the loop skip the connector after the last unit: with three boards, connectors
    // follow only the first and second.
    int count = this.hwItems.size();
    int index = 0;

    for (BoardModel board : hwItems) {
      // Every row restarts at a scaled x of 39; only the vertical position from computeY differs
      // per board.
      int x = ScaleUtils.scale(39);
      int y = computeY(board);

      Icon icon = getUnitIcon(board);
      if (icon != null)
      {
        // The icon is centred on y by subtracting half its height; y 30 with a 16-pixel icon puts
        // its top at 22. x then moves past the icon plus a scaled 2, where the connector starts.
        int offset = y - icon.getIconHeight() / 2;

        icon.paintIcon(this, g, x, offset);
        x = x + (icon.getIconWidth() + ScaleUtils.scale(2));
      }

      index++;

      if (index < count) {
        paintConnector(g, x, y, ScaleUtils.scale(17), null);
      }
      // Labels start at a fixed scaled x of 59, whether or not an icon was drawn.
      x = ScaleUtils.scale(59);
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setColor(getBorderLineColor());

      // The baseline sits half the font size below y, minus one, to centre the text on the row;
      // text antialiasing is on only for this call and is switched off again after it.
      PaintUtils.drawText(null, g, board.getLabel("."), x, y + 
        g.getFont().getSize() / 2 - 1, true);

      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      
      if (bp) {
    	  break;
      }
    }

    // Restores the foreground colour after the loop set the border line colour.
    g.setColor(Colors.FOREGROUND);
  }

  @Override
  public void setChainExpanded(boolean b)
  {
    // The selection state and the controller's chain visibility are set to the same value for this
    // slot, rack and subrack.
    setSelected(b);
    controller.setRFChainVisible(this.slot, this.rack, this.subRack, b);
  }

  @Override
  public List<? extends ModuleNode> getChildren()
  {
	boolean bp = ModuleSelectionPanel.loopGuard;
    List<ModuleNode> subItems = new ArrayList<ModuleNode>();

    // Children are the controller's module views whose radio address matches this slot, rack and
    // subrack; views of other module types are skipped.
    for (ModuleSelectionPanel c : controller.moduleViews) {
      if ((c.module instanceof ModuleRadio)) {
        ModuleRadio d = (ModuleRadio)c.module;
        if ((d.getLocation().getAddress().getSlot() == this.slot) && (d.getLocation().getRack() == this.rack) && 
          (d.getLocation().getAddress().getSubRack() == this.subRack)) {
          subItems.add(c);
        }
      }
      if (bp) {
    	  break;
      }
    }

    return subItems;
  }

  @Override
  public ModuleNode getParentModule()
  {
    // The parent is always the controller's rack for this button, with no separate chain-layout
    // case.
    return this.controller.findRack(this.rack);
  }

  @Override
  protected List<BoardModel> getModules()
  {
	  boolean bp = ModuleSelectionPanel.loopGuard;
    List<BoardModel> mods = new ArrayList<BoardModel>();
    
    for (ModuleSelectionPanel m : this.controller.moduleViews)
    {
      if ((m.module instanceof ModuleRadio)) {
        ModuleRadio r = (ModuleRadio)m.module;

        // Only radios that have a radio model are taken, matched on getNumber against the slot
        // plus rack and subrack; the list holds those radio models, not the views.
        if ((r.getRadioModel() != null) && 
          (r.getNumber() == this.slot) && (r.getLocation().getRack() == this.rack) && 
          (r.getLocation().getAddress().getSubRack() == this.subRack)) {
          mods.add(r.getRadioModel());
        }
      }
      if (bp) {
    	  break;
      }
    }
    
    return mods;
  }

  /**
   * Left empty, so no cells are painted for this button.
   */
  @Override
  protected void paintCells(Graphics g)
  {
  }
  
  @Override
  public void setVisible(boolean aFlag) {
	  super.setVisible(aFlag);
  }
  
  @Override
  protected void updateState() {
    super.updateState();
    // Repaints the whole root pane, not only this button, after the inherited state update.
    getRootPane().repaint();
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();

    // When not selected, the width becomes the parent's width minus a scaled 36; when selected the
    // inherited size is kept. The parent must be set for this call.
    if (!isSelected()) {
      d.width = (getParent().getWidth() - ScaleUtils.scale(36));
    }
    return d;
  }

  @Override
  protected void selectUnit(Flags m)
  {
    setSelected(true);

    controller.setRFChainVisible(this.slot, this.rack, this.subRack, true);
    // The click is passed on only to a ModuleCabinet parent; with any other parent the button is
    // just selected and the chain shown.
    if ((getParent() instanceof ModuleCabinet)) {
      ((ModuleCabinet)getParent()).setUnitClicked(m, false);
    }
  }
}
