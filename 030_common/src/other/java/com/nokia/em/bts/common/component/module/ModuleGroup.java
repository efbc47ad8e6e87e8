package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.bts.common.view.properties.Property;
import com.nokia.laf.util.PaintUtils;
import com.nokia.laf.util.ShapeUtils;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.util.WidgetSizes;

/**
 * Each {@link ModuleCabinet} contains one or more ModuleGroups. ModuleGroup contain all
 * the modules that are in the same "slot" and thus some trays have more than one module inside.
 * 
 */
public class ModuleGroup extends ModuleButton {

    private static final long serialVersionUID = 8675917338419152120L;

    private final int defaultWidth = WidgetSizes.scale(270);

    private final int collapsedHeight = WidgetSizes.scale(25);

    protected int slot;

    protected int shelf;

    protected int subSlot;

    protected int unit;

    public ModuleGroup(ModuleCabinet parent, int slot, int shelf, int subslot, int unit) {
        super(parent);
        this.shelf = shelf;
        setUI(new ModuleGroupUI());
        this.slot = slot;
        this.subSlot = subslot;
        this.unit = unit;
        addActionListener(this);
        getModel().addItemListener(this);
        setName(
            StringUtils.formatI18nSingle(
                iconLoader.translateText(strings[4]),
                this.shelf + "" + this.subSlot + "" + this.slot
                    + "" + this.unit));
        if (!parent.isModelReady()) {
            populateChildren();
        }
    }
    
    public ModuleGroup(ModuleCabinet parent, HwCell module) {
        
        this(parent, module.getSlot(), module.getShelf(), module.getSubSlot(), module.getSlot());
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + slot;
        result = prime * result + shelf;
        return result;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object)
            return true;
        if (object == null)
            return false;
        if (getClass() != object.getClass())
            return false;
        ModuleGroup other = (ModuleGroup) object;
        if (slot != other.slot)
            return false;
        if (shelf != other.shelf)
            return false;
        if (subSlot != other.subSlot)
            return false;
        if (unit != other.unit)
            return false;
        return true;
    }
    
    @Override
    public void setVisible(boolean flag) {

        if (!flag) {
            setChainExpanded(false);
        }
        super.setVisible(flag);
    }

    private void populateChildren() {
        
        for (HwCell unit : getModules()) {
            ModuleObjectToggleButton button = null;
            
            if (!itemPanels.containsKey(unit.getId())) {
                button =
                    new ModuleObjectToggleButton(this, getUnitIcon(unit), unit, unit.getName(),
                        cabinet);
                itemPanels.put(unit.getId(), button);
                add(button);
            }
            
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
    }
    
    @Override
    public void setChainExpanded(boolean flag) {

        if (!getHardwareModel().hasAnyConfigured()) {
            return;
        }
        
        ModuleCabinet panel = (ModuleCabinet) getParent();
        if (panel == null) {
            return;
        }
        setBorder(flag ? WidgetBorders.highlightBorder() : defaultBorder);
        setSelected(flag);
        List<HwCell> units = getModules();
        
        for (ModuleRadio radio : panel.getRadios()) {
            HwCell unit = radio.getRadioModel();
            if (unit == null && ModuleView.fastPath == 0) {
                continue;
            }
            
            if (units.contains(unit)) {
                radio.setVisible(flag);
            }
            
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        
        for (ModuleToggleButton item : itemPanels.values()) {
            item.setVisible(!flag);
            
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        panel.refreshLayout();
        panel.repaint();
        repaint();
    }

    @Override
    public void updateUI() {
        
        super.updateUI();
        setUI(new ModuleGroupUI());
    }

    /**
     * Get the position(slot) of the ModuleGroup
     * 
     * @return the position
     */
    public int getSlot() {
        return slot;
    }

    @Override
    protected void handleUnitClick(HwItem2 unit) {
        setSelected(true);
        actionPerformed(null);
        
        if (getParent() instanceof ModuleCabinet) {
            ((ModuleCabinet) getParent()).setUnitClicked(unit, false);
        }
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if(!isSelected()) {
            moduleList = getModules();
            
            if (moduleList.size() == 0) {
                ModuleCabinet cabinet = (ModuleCabinet) getParent();
                cabinet.remove(this);
                cabinet.getItemContainer().remove(this);
                cabinet.refreshLayout();
                return;
            }
            
            paintLabel(g);
            if (!getHardwareModel().isOverlayHidden()) {
                paintStatusIcon(g);
            }
            paintCellIcons(g);
            paintUnits(g);
            
            paintIcons(g);
            paintStatusIcons(g);
            
            Iterator<ModuleToggleButton> iterator = itemPanels.values().iterator();
            
            while (iterator.hasNext()) {
                ModuleToggleButton button = iterator.next();
                HwItem2 item = button.getItem();
                
                if (item instanceof HardwareUnit
                    && (getHardwareModel().hasModelWithType(item.getId()) == null || !moduleList
                        .contains(getHardwareModel().hasModelWithType(item.getId())))) {
                    
                    iterator.remove();
                    remove(button);
                    if (ModuleView.fastPath == 0) {
                        continue;
                    }
                }
                
                if (item instanceof CellHwModel
                    && getHardwareModel().findCellById(((CellHwModel) item).getCellId()) == null) {
                    iterator.remove();
                    remove(button);
                }
                
                if (ModuleView.fastPath != 0) {
                    break;
                }
            }
            
            setSize(getPreferredSize());
        }
    }

    @Override
    protected int getIndent() {
        return cabinet.getCabinetWidth() - cabinet.getUnits().get(0).getWidth() / 2
            + WidgetSizes.scale(13); 
    }
    
    private void paintStatusIcon(Graphics g) {
        int x = WidgetSizes.scale(16); 
        Icon icon = getStatusIcon();
        
        if (icon != null) {
            Insets inset = DimensionUtil.getInsets();
            icon.paintIcon(this, g, x, (this.getHeight() - inset.top - inset.bottom) / 2
                - icon.getIconHeight() / 2 + inset.top);
        }
    }
    
    private Icon getStatusIcon() {
        
        Icon icon;
        
        if (ModuleView.isLocked() && !cabinet.isModelReady()) {
            return null;
        }
        
        for (HwCell module : moduleList) {
            if (module.isInstalled() && !module.isConfigured()) {
                icon = iconLoader.loadIcon(strings[7]);
                return icon;
            }
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        
        for (HwCell module : moduleList) {
            if (module.isInstalled() && !module.isCommissioned()) {
                icon = iconLoader.loadIcon(strings[6]);
                return icon;
            }
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        
        for (HwCell module : moduleList) {
            if (module.isInstalled() && module.getStatusCode() == 67) {
                icon = iconLoader.loadIcon(strings[5]);
                return icon;
            }
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        
        for (HwCell module : moduleList) {
            for (HwSite site : getHardwareModel().getSites()) {
                if (!site.isHidden() && site.isActive() && site.getCell() != null
                    && site.getCell().equals(module) && isRelevantUnit(site)) {
                    return Icons.getAlarmIcon();
                }
                if (ModuleView.fastPath != 0) {
                    break;
                }
            }
            
            for (CellSettings cs : getHardwareModel().getCellSettings()) {
                if (!cs.isHidden() && cs.isActive() && cs.getCell() != null
                    && cs.getCell().equals(module) && isSubrackRelevant(cs)) {
                    return Icons.getAlarmIcon();
                }
                if (ModuleView.fastPath != 0) {
                    break;
                }
            }
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        return null;
    }
    
    
    protected void paintCellIcons(Graphics g) {
        int gap = 4; // The gap between cell icons.
        int width = 14;
        int x = WidgetSizes.scale(188); 
        
        if (hasCabinetContent()) {
            x += WidgetSizes.scale(41);
        }
        
        List<CellHwModel> cells = getHardwareModel().getCells();
        Collections.sort(cells);
        Map<String, Integer> cellIconPos = new HashMap<String, Integer>();
        
        for (CellHwModel cell : cells) {
            ModuleToggleButton button;
            
            if (cell.getModels().size() == 0 || !isTargetOf(cell)) {
                if (itemPanels.containsKey(cell.getId())) {
                    remove(itemPanels.get(cell.getId()));
                    itemPanels.remove(cell.getId());
                    if (ModuleView.fastPath == 0) {
                        continue;
                    }
                }
                else {
                    continue;
                }
            }

            Icon icon = cell.getIconForState();

            if (icon == null && ModuleView.fastPath == 0) {
                continue;
            }
            
            CellHwModel.SlotKey best = cell.getBestSlot();
            int y = 0;
            String key = "";
            
            if (best != null && best.getModel() != null) {
                key = best.getModel().getName("");
                y = getIconY(best.getModel()) - icon.getIconHeight() / 2;
            }
            
            Integer currentX = cellIconPos.get(key);
            
            if (currentX == null) {
                currentX = x;
                cellIconPos.put(key, currentX);
            }
            
            cellButton: {
                if (cabinet.isModelReady()) {
                    icon.paintIcon(this, g, currentX, y);
                    if (ModuleView.fastPath == 0) {
                        break cellButton;
                    }
                }
                if (itemPanels.containsKey(cell.getId())) {
                    button = itemPanels.get(cell.getId());
                    
                    if (ModuleView.isCompactMode()) {
                        button.setVisible(false);
                    }
                    if (button.getIcon() != icon) {
                        button.setIcon(icon);
                    }
                }
                else {
                    button =
                        new ModuleCellToggleButton(this, icon, cell, String.valueOf(cell.getCellId()),
                            cabinet);
                    itemPanels.put(cell.getId(), button);
                    add(button);
                }
                
                button.setBounds(currentX - 2, y - 1, 20, 15); 
                button.setHorizontalAlignment(SwingConstants.CENTER);
            }
            cellIconPos.put(key, currentX + (width + WidgetSizes.scale(gap)));
            
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
    }

    protected void paintLabel(Graphics g) {

        int x = WidgetSizes.scale(100); 
        int y = WidgetSizes.scale(17); 
        String label;
        label = getLabelText();
        
        for (HwCell cell : moduleList) {
            if (cell.hasCustomName()) {
                label = cell.getCustomName();
                if (ModuleView.fastPath == 0) {
                    break;
                }
            }
            
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(getLineColor(moduleList));
        ShapeBuilder.drawLabel(cabinet == null || !cabinet.isCabinetFlag() ? this : null, g,
            label, x, y, true);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    private String getLabelText() {
        String label;

        if (FeatureFlags.isEnabled()) {
            label = StringUtils.formatI18n(strings[2],
                new Object[] { subSlot > 0 ? subSlot + "" + unit : Integer.valueOf(slot) });
        } else {
            label = StringUtils.formatI18nValue(strings[3], Integer.valueOf(unit > 0 ? unit : slot));
        }
        return label;
    }
 
    protected void paintUnits(Graphics g) {

        int count = 0;
        int childCount = moduleList.size();
        
        for (HwCell unit : moduleList) {
            int xOffset = WidgetSizes.scale(42) + DimensionUtil.getInsets(cabinet).left; 
            int yOffset = getIconY(unit);
            ModuleToggleButton button; 
            Icon icon = getUnitIcon(unit);
            
            unitButton: {
                if (cabinet != null && cabinet.isModelReady()) {
                    if (icon == null) {
                        break unitButton;
                    }
                    icon.paintIcon(this, g, xOffset, yOffset - icon.getIconHeight() / 2);
                    if (ModuleView.fastPath == 0) {
                        break unitButton;
                    }
                }
                if (itemPanels.containsKey(unit.getId())) {
                    button = itemPanels.get(unit.getId());
                    ((ModuleObjectToggleButton) button).setCorrespondObject();
                    if (button.getIcon() != icon) {
                        button.setIcon(icon);
                    }
                }
                else {
                    button =
                        new ModuleObjectToggleButton(this, icon, unit, unit.getName(), cabinet);
                    itemPanels.put(unit.getId(), button);
                    add(button);
                }
                xOffset = adjustLeft(xOffset, 9);
                button.setBounds(xOffset - 5, yOffset - 8, 16, 16);
                button.setHorizontalAlignment(SwingConstants.CENTER);
            }
            
            if (icon != null) {
                xOffset += icon.getIconWidth() + WidgetSizes.scale(2); 
            }
            
            if (++count < childCount) {
                paintBracket(g, xOffset, yOffset, WidgetSizes.scale(17), moduleList);
            }
            
            xOffset = WidgetSizes.scale(59) + DimensionUtil.getInsets(cabinet).left; 
            Graphics2D g2d = (Graphics2D) g;
            
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            
            if(!unit.isInstalled()){
                g.setColor(ModuleColors.UNINSTALLED_TEXT);
                
                if(ModuleView.fastPath != 0) {
                    g.setColor(getBorderColor());
                }
            }
            else {
                g.setColor(getBorderColor());
            }
            ModuleGroup target = cabinet == null || !cabinet.isCabinetFlag() ? this : null;
            xOffset = adjustLeft(xOffset, 9);
            
            ShapeBuilder.drawLabel(target, g, unit.getName(""), xOffset, yOffset + g.getFont().getSize() / 2 - 1, true);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        g.setColor(ModuleColors.TEXT);
    }

    @Override
    protected List<HwCell> getModules() {
        return getHardwareModel().getItemsAt(
            shelf, 
            slot,
            subSlot,
            unit);
    }

    protected Icon getUnitIcon(HwCell cell) {

        Icon icon;

        if (cell == null || (!cell.isInstalled() || ModuleView.isLocked()) && !cell.isSpecial()) {
            icon = iconLoader.loadIcon(strings[0]);
        }
        else {
            if (cell.isSpecial()) {
                icon = iconLoader.loadIcon(strings[1]); 
            } else {
                icon = cell.getIcon();
            }
        }
        return icon;
    }

    @Override
    public Dimension getPreferredSize() {
        
        if (isSelected()) {
            return iconSize;
        }
        ModuleCabinet panel = (ModuleCabinet) getParent();
        Dimension size = super.getPreferredSize();
        
        if (panel == null) {
            return size;
        }
        
        int childCount = getModules().size();
        
        if (childCount == 1) {
            size.height = collapsedHeight;
            
            if (ModuleView.fastPath != 0) {
                size.height = WidgetSizes.scale(11) 
                    + childCount * WidgetSizes.scale(16); 
            }
        }
        else {
            size.height = WidgetSizes.scale(11) + childCount * WidgetSizes.scale(16); 
        }
        
        size.width = computePreferredWidth();
        
        if (size.width <= 0) {
            size.width = defaultWidth;
            
            if (hasCabinetContent()) {
                size.width += WidgetSizes.scale(41); 
            }
        }
        
        if (matchesCabinet(panel) && panel.isModelSet()
            && panel.getCellModel().getItemsAt(shelf, slot, subSlot).size() > 0) {
            
            if (panel.getCellModel().getChangedItems().size() > 0) {
                size.width += WidgetSizes.scale(16); 
            }
            
            if (panel.getPanelWidth() > 0) {
                size.width += WidgetSizes.scale(40); 
                
                if (panel.getCellModel().getChangedItems().size() > 0) {
                    Insets insets = DimensionUtil.getInsets();
                    size.width += insets.left + insets.right;
                    size.height += insets.top + insets.bottom;
                    return size;
                }
               
                size.width += WidgetSizes.scale(16);
                if (ModuleView.fastPath == 0) {
                    Insets insets = DimensionUtil.getInsets();
                    size.width += insets.left + insets.right;
                    size.height += insets.top + insets.bottom;
                    return size;
                }
            }
            
            if (hasCabinetContent()) {
                size.width += WidgetSizes.scale(92);
                if (ModuleView.fastPath != 0) {
                    size.width += WidgetSizes.scale(51);
                }
            }
            else {
                size.width += WidgetSizes.scale(51); 
            }
        }
        Insets insets = DimensionUtil.getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        
        return size;
    }

    private int computePreferredWidth() {

        int gap = 4; // The gap between cell icons.
        int width = 14;
        int x = WidgetSizes.scale(188); 
        
        if (hasCabinetContent()) {
            x += WidgetSizes.scale(41);
        }
        List<CellHwModel> cells = getHardwareModel().getCells();
        Collections.sort(cells);
        Map<String, Integer> cellIconPos = new HashMap<String, Integer>();
        
        for (CellHwModel cell : cells) {

            if (cell.getModels().size() == 0 && ModuleView.fastPath == 0) {
                continue;
            }

            Icon icon = cell.getIconForState();

            if (icon == null && ModuleView.fastPath == 0) {
                continue;
            }
            
            CellHwModel.SlotKey best = cell.getBestSlot();
            String key = "";
            
            if (best != null && best.getModel() != null) {
                key = best.getModel().getName("");
            }
            
            Integer currentX = cellIconPos.get(key);
            
            if (currentX == null) {
                currentX = x;
                cellIconPos.put(key, currentX);
            }
            
            cellIconPos.put(key, currentX + (width + WidgetSizes.scale(gap)));
            
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        int max = x;
        
        for (Integer currentX : cellIconPos.values()) {
            max = Math.max(max, currentX);
            
            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        
        if (getParent() instanceof ModuleCabinet) {
            max =
                Math.max(((ModuleCabinet) getParent()).getPanelWidth() - WidgetSizes.scale(22), 
                    max);
        }
        return Math.max(WidgetSizes.scale(272), max); 
    }

    public int getShelf() {
        return shelf;
    }

    public int getSubslot() {
        return subSlot;
    }
    
    /**
     * @return the unit
     */
    public int getUnit() {
        return unit;
    }
    
    @Override
    public int compareTo(ModuleButton o) {
        
        if (!(o instanceof ModuleGroup)) {
            return -1;
        }
        ModuleGroup other = (ModuleGroup) o;
        
        if (this.shelf != other.getShelf()) {
            return this.shelf - other.getShelf();
        }
        
        if (this.subSlot != other.getSubslot() && FeatureFlags.isEnabled()) {
            return this.subSlot - other.getSubslot();
        }
        
        if (this.slot != other.getSlot()) {
            return this.slot - other.getSlot();
        }
        
        if (this.unit != other.getUnit()) {
            return this.unit - other.getUnit();
        }
        
        return 0;
      }

    @Override
    public List<? extends ModuleNode> getChildModules() {

        List<ModuleNode> childModules = new ArrayList<ModuleNode>();
        if (!cabinet.hasRadioItems()) {
            return childModules;
        }
        for (ModuleRadio radio : cabinet.getRadios()) {
            
            if (FeatureFlags.isEnabled()) {
                if (radio.getRadioModel() != null
                    && radio.getRadioModel().getSlot() == this.slot
                    && radio.getRadioModel().getShelf() == this.shelf
                    && !radio.getRadioModel().isSecondary()
                    && this.subSlot == 0) {
                    
                    childModules.add(radio);
                    if (ModuleView.fastPath == 0) {
                        continue;
                    }
                }
                if (radio.getRadioModel() != null && radio.getRadioModel().isSecondary()
                    && radio.getRadioModel().getSubSlot() == this.subSlot
                    && radio.getRadioModel().getSlot() == this.unit
                    && radio.getRadioModel().getShelf() == this.shelf
                    && this.subSlot > 0) {
                    childModules.add(radio);
                    if (ModuleView.fastPath == 0) {
                        continue;
                    }
                }
                else if (ModuleView.fastPath == 0) {
                    continue;
                }
                else {
                    break;
                }
            }

            if (radio.getRadioModel() != null && radio.getRadioModel().getPosition() == slot
                && radio.getRadioModel().getShelf() == shelf) {
                childModules.add(radio);
            }

            if (ModuleView.fastPath != 0) {
                break;
            }
        }
        return childModules;
    }

    @Override
    public int getDepth() {
        return 20;
    }
    
    @Override
    public ModuleNode getParentNode() {
        
        ModuleSystem system =
            cabinet.findSystem(shelf, HwModelConstants.SYSTEM_TYPE);
        if (system.hasNoHwModel()) {
            return null;
        }
        return cabinet.findUnit(shelf, HwModelConstants.SYSTEM_TYPE,
            system.getHwUnit().getUnitIndex());
    }
    
    @Override
    public int getIndex() {
        return isSelected() ? -getHeight() : 6;
    }
 
    @Override
    protected List<Integer> getRowIndices(HardwareUnit hardwareUnit) {
        
        List<Integer> indices = new ArrayList<Integer>();
        List<HwCell> units = getModules();
        
        if (hardwareUnit instanceof AddressModel) {
            
            for (int i = 0; i < units.size(); i++) {
                HwCell unit = units.get(i);
                
                if (unit != null && unit.matchesAddress((AddressModel) hardwareUnit)) {
                    indices.add(i);
                }
                if (ModuleView.fastPath != 0) {
                    break;
                }
            }
            
            if (ModuleView.fastPath == 0) {
                return indices;
            }
        }
        
        if (hardwareUnit instanceof CabinetUnit) {
            
            for (int i = 0; i < units.size(); i++) {
                HwCell unit = units.get(i);
                
                if (unit != null && (unit.matchesCabinetUnit((CabinetUnit) hardwareUnit)
                    || unit.hasCustomName()
                    && ((CabinetUnit) hardwareUnit).matchesCell(unit))) {
                    indices.add(i);
                }
                if (ModuleView.fastPath != 0) {
                    break;
                }
            }
        }
        return indices;
    }
    
    
    @Override
    protected boolean isBottomJoined() {

        return true;
    }
    
    private class ModuleGroupUI extends ModuleButton.IconButtonUI {

        @Override
        public void update(Graphics g, JComponent c) {

            Shape clip = null;

            boolean painted = false;
            rows: {
                if (isSelected()) {
                    clip = ShapeUtils.createShape(c, 0, 0, c.getWidth(), c.getHeight());
                }
                else {
                    Insets insets = DimensionUtil.getInsets();
                    clip = ShapeBuilder.createInsetShape(c, insets.left, insets.top, 
                        -insets.left - insets.right, -insets.top - insets.bottom, true, -1, -1);
                    ModuleCabinet cabinet = (ModuleCabinet) getParent();
                    Property property = cabinet.getViewProperty();
                    
                    if (property instanceof ModuleFSP) {
                        if (!isSystemVisible(((ModuleFSP) property).getSystem())) {
                            break rows;
                        }
                        paintRows(((ModuleFSP) property).getSystem(), c, g, clip);
                        painted = true;
                        if (ModuleView.fastPath == 0) {
                            break rows;
                        }
                    }
                    
                    if (property instanceof ModuleSystem
                        && shelf == ((ModuleSystem) property).getHwUnit().getShelf()) {
                        if (isSystemVisible((ModuleSystem) property)) {
                            paintRows(((ModuleSystem) property).getHwUnit(), c, g, clip);
                            painted = true;
                        }
                    }
                }
            }

            if (!painted) {
                
                if (ModuleView.isCompactMode() && cabinet != null && !cabinet.isModelReady()) {
                    PaintUtils.paintGradient(c, g, new Color[]{ ModuleColors.GRADIENT_START,
                        ModuleColors.GRADIENT_END }, clip);
                    if (ModuleView.fastPath != 0) {
                        PaintUtils.paintBackground(g, c, clip);
                    }
                }
                else {
                    PaintUtils.paintBackground(g, c, clip); // Draw background
                }
            }
            
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            
            if (matchesCabinet(cabinet)) {
                g.setColor(lightGray);
                Rectangle bounds = cabinet.getCabinetLayout().getBounds(cabinet, SiteSettings.Level.CELL);
                g.drawLine(bounds.x + bounds.width - getX(), 1, bounds.x + bounds.width
                    - getX(), getHeight() - 2);
            }
            ShapeBuilder.paintOutline(c, g, clip);
            paint(g, c);
        }
        
        private boolean isSystemVisible(ModuleSystem system) {

            List<HwCell> units = getModules();
            if (system.hasNoHwModel()) {
                return false;
            }
            
            if (!system.getHwUnit().isLinked() && units.size() > 0) {
                if (units.get(0) != null && units.get(0).matchesUnit(system.getHwUnit())) {
                    return true;
                }
            }
            else if (system.getHwUnit().isLinked()) {
                
                for (int i = 0; i < units.size(); i++) {
                    HwCell unit = units.get(i);
                    
                    if (unit != null && (unit.matchesUnit(system.getHwUnit())
                        || unit.hasCustomName()
                        && system.getHwUnit().matchesCell(unit))) {
                        return true;
                    }
                    if (ModuleView.fastPath != 0) {
                        break;
                    }
                }
            }
            return false;
        }
        
        protected boolean hasMatchingUnit(AddressModel address) {

            for (HwCell unit : getModules()) {
                
                if (unit != null && unit.matchesAddress(address)) {
                    return true;
                }
                
                if (ModuleView.fastPath != 0) {
                    break;
                }
            }
            return false;
        }
        
    }

    /** Text and icon keys used by this component, decoded when the class loads. **/
    private static final String[] strings;

    static {
        final String[] out = new String[8];
        final String[] in = new String[] { "³u­C×Î©ÙÏÒÌ}sii}\u000B©",
            "³u­C×Î©ÙÏÒÌ}sii}\u000B©£ÃÓÖÏÊ", "m¬ÅþÉ×ÈÿÄã", "m´ÎüÆÖËü°\u0007æèîÙÄÇ",
            "ó×ÇÅûÙÏó\u0005þÆýüÌðÊÍÃ",
            "³u­C×Î©ÙÏÒÌ}sii}",
            "y´¿OÓÇÎ¬\b³÷ñãÚ×ÐÐý",
            "y¹ÎOËÙÕá±\u0016³ùÄùÔÕÕÁõÌÐÄ£Çò\u0005þµ\f\u0007\b\u0007" };
        // Decipher.
        for (int d = 0; d < out.length; ++d) {
            final char[] key = in[d].toCharArray();
            for (int i = 0, last = key.length; (last > 1) ? i < last : i <= 0; ++i) {
                char xorChar;

                switch (i % 5) {
                case 0:
                    xorChar = 51;
                    break;
                case 1:
                    xorChar = 11;
                    break;
                case 2:
                    xorChar = 27;
                    break;
                case 3:
                    xorChar = 114;
                    break;
                default:
                    xorChar = 124;
                    break;
                }
                key[i] = (char) (key[i] ^ xorChar);
            }
            out[d] = new String(key).intern();
        }
        strings = out;
    }
}
