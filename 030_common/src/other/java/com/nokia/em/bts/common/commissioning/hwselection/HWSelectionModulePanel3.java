/*
 * Cabinet cell that shows the radio chains of the currently active Rel4 indoor unit as a collapsed
 * summary, and expands into the individual radio, combiner and slot modules when selected. Lookups
 * go through the parent HWSelectionCabinetController: getUnitIds takes the active Rel4 view's unit
 * number, and getModules, getChildren and getChildModules filter the controller's HWSelectionPanel
 * list down to radios of that unit. paintComponent paints the base and, only while collapsed,
 * refreshes cells and compactMode before drawing slots and then units. setChainExpanded and
 * selectItem switch between the two states, showing or hiding child modules and toggle buttons and
 * telling the controller which RF chains to show.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleToggleButton;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ColorPalette;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleGroup;
import com.nokia.em.bts.common.component.module.ModuleView;
import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HWSelectionModulePanel3 extends ModuleCell2
{

  /**
   * Label keys: indexes 1 and 2 are UIManager icon keys for the two constructors, and index 0
   * names the slot panel looked up in getChildModules.
   */
  private static final String[] CHAIN_LABELS;

  static
  {
    // strings are stored XOR-encoded with a five-value key
    int[] key = { 74, 23, 23, 4, 87 };
    String[] labels = { "", "", "" };

    for (int index = 0; index < labels.length; index++)
    {
      char[] chars = labels[index].toCharArray();

      for (int i = 0; i < chars.length; i++)
      {
        chars[i] = (char)(chars[i] ^ key[i % 5]);
      }

      labels[index] = new String(chars).intern();
    }

    CHAIN_LABELS = labels;
  }


  /**
   * The row-count constructor loads the icon for key 2 and the unit-list constructor the icon for
   * key 1; both start with the highlight border.
   */
  public HWSelectionModulePanel3(ModuleCabinet controller, int rowCount)
  {
    super(controller, rowCount);

    setIcon(UIManager.getIcon(CHAIN_LABELS[2]));
    setBorder(WidgetBorders.getHighlightBorder());
  }

  public HWSelectionModulePanel3(ModuleCabinet controller, List<CabinetUnit> units)
  {
    super(controller, units);

    setIcon(UIManager.getIcon(CHAIN_LABELS[1]));
    setBorder(WidgetBorders.getHighlightBorder());
  }


  @Override
  public String getLabel()
  {
    if (getFirstUnit() == null)
      return HwModelConstants.DEFAULT_LABEL;

    return getFirstUnit().getLabelText();
  }


  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintBase(g);

    setVisible(true);

    if (isSelected())
    {
      // do not paint the contents while the chain is expanded
      return;
    }

    // cells and compactMode are refreshed on every paint so that paintSlots and paintUnits, which
    // read them, use the current radio list and layout mode.
    cells = getModules();
    compactMode = isCompact();

    paintSlots(g);
    paintUnits(g);
  }

  @Override
  protected void paintUnits(Graphics g)
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(
        RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    // getUnits returns primary then secondary; counter starts at the list size and drops only for
    // painted units, so if the primary is inactive the secondary is drawn with row index 2.
    List<CabinetUnit> units = getUnits();

    int counter = units.size();

    for (CabinetUnit unit : units)
    {
      // A null unit ends painting, so no unit after it is drawn.
      if (unit == null)
      {
        break;
      }
      else if (!isUnitActive(unit) && !debugMode)
      {
        continue;
      }

      // Use the inactive text colour if the Rel4 Indoor Unit is not selected.
      if (!unit.isSelected() )
      {
        g.setColor(ModuleColors.INACTIVE_TEXT);

        if ( debugMode )
        {
          g.setColor( getTextColor() );
        }
      }
      else
      {
        // For other use default.
        g.setColor( getTextColor() );
      }

      // x advances only inside the system branch; without a system, the icon is placed relative to
      // scale(6) instead of the id column at scale(139), or scale(167) in compact mode.
      int x = WidgetSizes.scale(6);
      int y = getRowY(g, counter);

      if (null != (findSystem(unit)) )
      {

        String val = findSystem(unit).getSystemLabel();
        // In print mode drawString receives null instead of this component.
        HWSelectionModulePanel3 controller = this.cabinet != null && this.cabinet.isPrintMode() ?
            null : this;

        // print system module label
        ColorPalette.drawString(controller, g, val, x, y + g.getFont().getSize() / 2 - 1, true);

        // print Rel4 Indoor Unit
        Font orgFont = g.getFont();
        if ( unit.isHighlighted() )
        {
          g.setFont(orgFont.deriveFont(Font.BOLD));
        }

        // The name starts 3 pixels after the system label's width, measured in the current font,
        // which is already bold for a highlighted unit.
        int offset = SwingUtilities.computeStringWidth(g.getFontMetrics(), val);
        x += 3 + offset;
        val = unit.getName();
        ColorPalette.drawString(controller, g, val, x, y + g.getFont().getSize() / 2 - 1, true);
        // Restores the original font so the id column and the next unit use the regular face.
        g.setFont(orgFont);


        // print Unit Id
        x = WidgetSizes.scale(139);
        if (compactMode)
          x = WidgetSizes.scale(167);

        ColorPalette.drawString(controller, g, String.valueOf(unit.getNumber()), x, y + g.getFont().getSize() / 2 - 1, true);

      }
      // print Unit icon

      Icon icon = getSystemIcon(unit);
      // getSystemIcon is dereferenced directly, so it must return an icon for every unit that
      // reaches this point.
      icon.paintIcon(this, g, x + WidgetSizes.scale(12), y - icon.getIconHeight() / 2);


      // Each painted unit leaves the Graphics with antialiasing off and the default text colour.
      g2d.setRenderingHint(
          RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      g.setColor(ModuleColors.DEFAULT_TEXT);

      counter--;

      if (debugMode) break;
    }
  }

  @Override
  protected void paintSlots(Graphics g)
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    int counter = 0;

    // The three prev values remember the grouping of the last chain header; they start at 0, so a
    // first cell with sector 0 (and, with the feature flag on, chain 0 and tx mode 0) paints no
    // header.
    int prevChain  = 0;
    int prevSector = 0;
    int prevdB     = 0;

    for (HwCell cell : cells)
    {
      List<HwCell> siblings = getChildren(cell);

      int sector = cell.getNumber();
      int dB     = cell.getTxMode();

      int count = siblings.size();

      // Without the feature flag, a header is painted whenever the sector changes; with it, a
      // change of chain id or tx mode starts a new header, and the second check then catches a
      // sector change within the same chain and mode.
      if (! FeatureFlags.isEnabled())
      {
        if (prevSector != sector)
        {
          // reset counter every time we step to new sector
          counter = 0;

          paintRFChain(g, cell);
          prevSector = sector;
        }
      }
      else
      {
        if ( (prevChain != cell.getChainId()) ||
             (prevdB != dB) )
        {
          // reset counter every time we step to new sector
          counter = 0;

          paintRFChain(g, cell);
          prevSector = sector;
          prevChain = cell.getChainId();
          prevdB = cell.getTxMode();
        }

        if ((FeatureFlags.isEnabled()) && prevSector != sector )
        {
            counter = 0;
            // reset counter every time we step to new sector
            paintRFChain(g, cell);
            prevSector = sector;
        }

      }


      int x = WidgetSizes.scale(43);

      if (compactMode)
        x = WidgetSizes.scale(63);

      int y = getIconY(cell);

      // Every cell is cast to HardwareUnit for icon lookup.
      Icon icon = getIconFor((HardwareUnit)cell);
      int cellHeight = icon.getIconHeight();
      int cellWidth = icon.getIconWidth();

      icon.paintIcon(this, g, x, y - (cellHeight / 2));

      x = x + cellWidth + WidgetSizes.scale(2);

      counter += 1;

      // counter counts cells since the last header, while count is the size of the cell's sibling
      // list; with count 3, connectors follow the cells where counter is 1 and 2 only.
      if ((counter < count) && (count > 1))
      {
        paintConnector(g, x, y, WidgetSizes.scale(17), null);
      }

      x = WidgetSizes.scale(56);

      if (compactMode)
        x = WidgetSizes.scale(83);

      int rfChainLabelX = x;

      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(
          RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setColor(getTextColor());

      ColorPalette.drawString(null, g, cell.getDisplayName(""), rfChainLabelX, y + g.getFont().getSize() / 2 - 1, true);

      g2d.setRenderingHint(
          RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

      if (debugMode) break;
    }

    // Leaves the default text colour set for whatever paints next.
    g.setColor(ModuleColors.DEFAULT_TEXT);
  }


  @Override
  public List<CabinetUnit> getUnits()
  {

    // Rebuilt on each call from the first Rel4 view, primary unit first and secondary second; the
    // units field set by refreshRadioCount is not read here.
    List<CabinetUnit> list = new ArrayList<CabinetUnit>();
    CabinetModulePanel panel = ((HWSelectionCabinetController)this.cabinet).getFirstRel4View();

    list.add(((Rel4ModuleSystemIndoor)panel.getPrimaryView().getModule()).getCabinetUnit());
    list.add(((Rel4ModuleSystemIndoor)panel.getSecondaryView().getModule()).getCabinetUnit());

    return list;

  }

  @Override
  protected boolean isCompact()
  {
    return ((HWSelectionCabinetController)cabinet).isCompactMode();
  }


  /**
   * Matches by reference identity against the two views' cabinet units; a unit belonging to
   * neither view is reported inactive.
   */
  public boolean isUnitActive(CabinetUnit unit)
  {

    CabinetModulePanel panel = ((HWSelectionCabinetController)this.cabinet).getFirstRel4View();

    if (((Rel4ModuleSystemIndoor)panel.getPrimaryView().getModule()).getCabinetUnit() == unit)
    {
      return ((Rel4ModuleSystemIndoor)panel.getPrimaryView().getModule()).isActive();
    }
    else if (((Rel4ModuleSystemIndoor)panel.getSecondaryView().getModule()).getCabinetUnit() == unit)
    {
      return ((Rel4ModuleSystemIndoor)panel.getSecondaryView().getModule()).isActive();
    }

    return false;

  }


  @Override
  protected List<HwCell> getChildren(HwCell cell)
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    HWSelectionCabinetController controller = (HWSelectionCabinetController)this.cabinet;
    List<HwCell> list = new ArrayList<HwCell>();

    // Keeps radio models whose sector number equals the cell's, whose unit is in getUnitIds and
    // which pass matchesChain, then sorts them by their natural order.
    for (HWSelectionPanel panel : controller.getModules())
    {
      if (panel.module instanceof ModuleRadio)
      {
        ModuleRadio rel4Radio = (ModuleRadio)panel.module;

        if ((rel4Radio.getRadioModel() != null) &&
            (rel4Radio.getNumber() == cell.getNumber()) &&
            (getUnitIds().contains(rel4Radio.getUnitModel().getUnitNumber())) &&
            matchesChain(cell, rel4Radio))
        {
          list.add(rel4Radio.getRadioModel());
        }
      }

      if (debugMode) break;
    }

    // sort cells
    Collections.sort(list);

    return list;
  }

  private boolean matchesChain(HwCell cell, ModuleRadio radio)
  {
    // With the feature flag off, every radio matches, so grouping is by sector and unit alone.
    if (FeatureFlags.isEnabled())
    {
      return radio.getUnitModel().getTxConfig().getTxMode() == cell.getTxMode();
    }
    else
    {
      return true;
    }
  }


  protected void refreshRadioCount()
  {
    HWSelectionCabinetController controller = (HWSelectionCabinetController)this.cabinet;
    // Replaces units with the first Rel4 view's hardware models; getPreferredSize calls this
    // before measuring so layout reflects current data.
    this.units = controller.getFirstRel4View().getHwModels(); // new data to be rendered
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    // Any action re-runs updateSelection; selectItem calls this with a null event.
    updateSelection();
  }


  @Override
  public Dimension getPreferredSize()
  {
    refreshRadioCount();

    Dimension size = super.getPreferredSize();

    // When collapsed, the cell spans the parent's width minus a scaled 12-pixel margin, so the
    // parent must already be set; when expanded, it keeps the inherited preferred width.
    if (! isSelected())
    {
      size.width = getParent().getWidth() - WidgetSizes.scale(12);
    }

    return size;
  }


  @Override
  public void setChainExpanded(boolean enabled)
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    HWSelectionCabinetController cabinetController = (HWSelectionCabinetController)getParent();

    // A null parent returns before any border, selection or visibility change.
    if (cabinetController == null) return;

    // highlight border when expand is activated
    setBorder(enabled ? WidgetBorders.getHighlightBorder() : defaultBorder);

    // The selected flag is what paintComponent and getPreferredSize check, so expanding stops the
    // summary painting and frees the width.
    setSelected(enabled);

    for (ModuleView unit : getChildModules())
    {
      // Slot panels and other child modules follow the expanded state; combiner groups are touched
      // only in compact mode and only for this unit, and each time their RF chain is hidden and
      // the group deselected.
      if (unit instanceof ModuleSlotPanel)
      {
        unit.getComponent().setVisible(enabled);
      }
      else if (unit instanceof ModuleGroup)
      {
        ModuleGroup hwCombiner = (ModuleGroup)unit;

        int moduleId = hwCombiner.getUnitId();

        if (((HWSelectionCabinetController)cabinetController).isCompactMode() )
        {
            if (getUnitIds().contains(moduleId))
            {
                hwCombiner.setVisible(enabled);
                cabinetController.setRFChainVisible(hwCombiner.getSector(), getUnitIds().get(0), hwCombiner.getLabel(), false);
                hwCombiner.setSelected(false);
            }
        }

        if (debugMode)
        {
          unit.getComponent().setVisible(enabled);
        }
      }
      else
      {
        unit.getComponent().setVisible(enabled);
      }

      if (debugMode) break;
    }

    // Buttons whose item no longer exists in the hardware model are dropped from the map and the
    // component; removing through the iterator avoids a ConcurrentModificationException on the
    // values view. Remaining buttons are shown only while collapsed.
    for (Iterator<ModuleToggleButton> itr = this.buttons.values().iterator();
    itr.hasNext(); )
    {
      ModuleToggleButton button = (ModuleToggleButton)itr.next();
      HwItem2 item = button.getItem();

      int id = item.getId();

      if (item instanceof HwCell)
      {
        HwCell model = getHwModel().findCell(id);

        if (model == null)
        {
          // component does not contain this element, no point retaining it

          itr.remove();
          remove(button);

          if (debugMode) break;

          continue;
        }
      }
      else if (item instanceof CellHwModel)
      {
        CellHwModel model = getHwModel().findCellModel(id);

        if (model == null)
        {
          // component does not contain this element, no point retaining it

          itr.remove();
          remove(button);

          if (debugMode) break;

          continue;
        }
      }
      else if (item instanceof CabinetUnit)
      {
        CabinetUnit unit2 = getHwModel().findUnit(id);

        if (unit2 == null)
        {
          // component does not contain this element, no point retaining it

          itr.remove();
          remove(button);

          if (debugMode) break;

          continue;
        }
      }

      button.setVisible(! enabled);

      if (debugMode) break;
    }

    repaint();

    // The controller is revalidated because this cell's preferred size and its children's
    // visibility have changed.
    cabinetController.revalidate();
    cabinetController.repaint();

    // repaint container
    getRootPane().repaint();

  }


  @Override
  public List<? extends ModuleView> getChildModules()
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    List<ModuleView> heirs = new ArrayList<ModuleView>();

    HWSelectionCabinetController controller = (HWSelectionCabinetController)this.cabinet;


    //add combiner module
    if ( controller.isCompactMode() )
    {
        // In compact mode, the combiner groups for this unit with the default label are listed
        // first.
        heirs.addAll(this.cabinet.getModuleGroups(getUnitIds().get(0), HwModelConstants.DEFAULT_LABEL));
    }

    for (HWSelectionPanel self : controller.getModules())
    {
      Module module = self.module;

      boolean accept = true;

      if (module instanceof ModuleRadio)
      {
        ModuleRadio rel4Radio = (ModuleRadio)module;
        if (rel4Radio.getUnitModel() != null)
        {
          int unitNumber = rel4Radio.getUnitModel().getUnitNumber();
          accept &= getUnitIds().contains(unitNumber);
          // Only radios of this unit that are not owned by a ModuleGroup are listed; radios
          // without a unit model are skipped.
          accept = accept && !(self.getOwner() instanceof ModuleGroup);
          if (accept)
          {
            heirs.add(self);
          }
        }
      }

      if (debugMode) break;
    }

    // add the slot panel module
    ModuleSlotPanel monolithicSlot = controller.findSlotPanel(CHAIN_LABELS[0]);

    // The named slot panel is appended last, only if the controller has one.
    if (monolithicSlot != null)
      heirs.add(monolithicSlot);

    return heirs;
  }


  @Override
  protected List<HwCell> getModules()
  {
    HWSelectionCabinetController controller = (HWSelectionCabinetController)this.cabinet;
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    List<HwCell> list = new ArrayList<HwCell>();

    // Unlike getChildren, this applies no sector or chain filter: it returns every radio model of
    // this unit, sorted.
    for (HWSelectionPanel self : controller.getModules())
    {
      if (self.module instanceof ModuleRadio)
      {
        ModuleRadio rel4Radio = (ModuleRadio)self.module;

        if ((rel4Radio.getRadioModel() != null) &&
            (getUnitIds().contains(rel4Radio.getUnitModel().getUnitNumber())))
        {
          list.add(rel4Radio.getRadioModel());
        }
      }

      if (debugMode) break;
    }

    Collections.sort(list);

    return list;
  }


  @Override
  public List<Integer> getUnitIds()
  {

        // Always returns exactly one id, the active Rel4 view's unit number, or 1 when that view
        // has no cabinet unit; callers rely on get(0).
        List<Integer> ids = new ArrayList<Integer>();
        HWSelectionCabinetController controller = (HWSelectionCabinetController)this.cabinet;

        CabinetUnit unit = ((Rel4ModuleSystemIndoor)controller.getFirstRel4View().getActiveView().getModule()).getCabinetUnit();
        if ( unit == null )
        {
            ids.add(1);
            return ids;
        }
        ids.add(unit.getNumber());
        return ids;

  }

  @Override
  public void selectItem(HwItem2 self)
  {
    boolean debugMode = HWSelectionPanel.debugMode != 0;

    // The cell is marked selected and updateSelection runs before the combiner search.
    setSelected(true);

    actionPerformed(null);

    // find selected combiner
    if (getParent() instanceof ModuleCabinet)
    {
        // Each combiner group of this unit and label whose sector equals any id from getCellIds is
        // selected and its RF chain made visible; for example, cell ids {2, 3} select the groups
        // with sector 2 or 3. The controller is then told the item was clicked.
        HWSelectionCabinetController controller = (HWSelectionCabinetController)getParent();
        int unitId = getUnitIds().get(0);

        List<ModuleGroup> hwGroups = controller.getModuleGroups(unitId, getLabel());
        int[] cellIds = getCellIds(self);

        for (ModuleGroup combiner : hwGroups)
        {
            int sectorA = combiner.getSector();
            loop:
            for (int j=0; j<cellIds.length; j++)
            {
                int sectorB = cellIds[j];

                if (sectorA == sectorB)
                {
                    combiner.setSelected(true);
                    controller.setRFChainVisible(sectorA, unitId, combiner.getLabel(), true);
                }
                // With debugMode nonzero, only the first cell id is compared for each group, and
                // only the first group is examined.
                if (debugMode) break loop;
            }
            if (debugMode) break;
        }

        controller.setUnitClicked(self, true);
    }
  }

}
