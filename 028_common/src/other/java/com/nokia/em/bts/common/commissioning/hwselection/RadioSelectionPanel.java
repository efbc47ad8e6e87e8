/*
 * Draws a cabinet panel that lists the radio units connected to the systems this panel stands for,
 * and shows a summary line for the selected system's BTS unit. paintComponent refreshes the units
 * and compact fields before it calls paintRadioRows, which reads both, and then paintSelectedInfo.
 * Radios are gathered from the owner's module views, which are used as
 * HWSelectionCabinetController panels, and are sorted so that consecutive entries form groups with
 * a header at each change. setChainExpanded and getChildren switch between chain view and unit
 * view by toggling child visibility and dropping unit items no longer in the configuration. When
 * the static testMode flag is set, most loops stop after their first pass.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.GpsTreeNode;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.RFChainPanel;
import com.nokia.em.bts.common.component.module.UnitItem;
import com.nokia.em.bts.common.component.module.AlarmItem;
import com.nokia.em.bts.common.component.module.BorderShapes;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.util.SizeUtil;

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

public class RadioSelectionPanel extends AlarmItem {

    /**
     * Table filled once by the static block; entries 0 and 5 are icon keys, 1 and 4 form an
     * attribute check, 2 is a configuration key, 3 prefixes the sync mark and 6 is the chain type
     * passed to findChains.
     */
    private static final String[] strings;
    
    static {
        // Entries are built in a local array and assigned to the final field only once every entry
        // is decoded.
        String[] temp = new String[7];
        String[] encoded = { "", "", "", "", "", "", "" };
        
        for (int idx = 0; idx < temp.length; idx++) {
            char[] chars = encoded[idx].toCharArray();
            int len = chars.length;
            int pos = 0;
            
            // Each character is XORed with a five-character rolling key; at least one round always runs
            do {
                char xor;
                // The key is picked by position modulo 5, so position 5 reuses the key of position
                // 0 and position 6 the key of position 1.
                switch (pos % 5) {
                case 0: xor = 'z'; break;
                case 1: xor = 'B'; break;
                case 2: xor = ' '; break;
                case 3: xor = (char) 127; break;
                default: xor = '\f'; break;
                }
                chars[pos] = (char) (chars[pos] ^ xor);
                pos++;
            } while (pos < len);
            
            // Interning makes equal entries share one instance with other interned strings.
            temp[idx] = new String(chars).intern();
        }
        
        strings = temp;
    }
    
    /**
     * Panel for one system number; the icon comes from UIManager under table entry 0.
     */
    public RadioSelectionPanel(ModuleCabinet cabinetController, int systemNumber) {
        super(cabinetController, systemNumber);
        this.setIcon(UIManager.getIcon(strings[0]));
        setBorder(WidgetBorders.createBorder());
    }
    
    /**
     * Panel built from a list of BTS units; the icon comes from UIManager under table entry 5.
     */
    public RadioSelectionPanel(ModuleCabinet cabinetController, List<BtsUnit> btsUnits) {
        super(cabinetController, btsUnits);
        this.setIcon(UIManager.getIcon(strings[5]));
        setBorder(WidgetBorders.createBorder());
    }
    
    /**
     * The base is always painted, but rows and info are skipped while selected; units and compact
     * must be refreshed first because paintRadioRows reads both fields.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintBase(g);
        this.setVisible(true);
        
        if (this.isSelected()) {
            return; // Radios and info are painted only while not selected
        }
        
        this.units = this.collectSelectedRadios();
        this.compact = this.isChainsActive();
        this.paintRadioRows(g);
        this.paintSelectedInfo(g);
    }
    
    /*
     * Paints all the radio rows in the panel
     * @param g Graphics 
     */
    @Override
    protected void paintRadioRows(Graphics g) {
        // radioType, earfcndl and bandWidth hold the previous radio's values so that a header is
        // drawn when they change; i counts the radio's place within its group and is reset at each
        // header.
        boolean testMode = HWSelectionModulePanel.testMode;
        int i=0;
        int radioType 	= 0;
        int earfcndl 	= 0;
        int bandWidth 	= 0;
        
        for (HwUnit radio : this.units) {
            // The size of the radio's group decides whether a connector is drawn below it.
            List<HwUnit> rows = this.collectRadios(radio);           
            int l = rows.size(); 
            
            // Without LTE, a header is drawn when the system number changes; with LTE, when EARFCN
            // or bandwidth changes. break group stops a second header for the same radio, but in
            // testMode the checks fall through. Because the trackers start at 0, the first radio
            // with a nonzero value always gets a header.
            group: {
                if (!CoreSettings.isLteMode() && radioType != radio.getSystemNumber()) {
                    this.paintGroupHeader(g, radio);
                    i = 0;
                    radioType = radio.getSystemNumber();
                    if (!testMode) {
                        break group;
                    }
                }
                if (CoreSettings.isLteMode()
                        && (earfcndl != radio.getEarfcn() || bandWidth != radio.getBandwidth())) {
                    this.paintGroupHeader(g, radio);
                    i = 0;
                    radioType = radio.getSystemNumber();
                    earfcndl = radio.getEarfcn();
                    bandWidth = radio.getBandwidth();
                    if (!testMode) {
                        break group;
                    }
                }
                // Reached with LTE when EARFCN and bandwidth are unchanged but the system number
                // differs, e.g. radios on systems 1 then 2 with the same carrier.
                if (CoreSettings.isLteMode() && radioType != radio.getSystemNumber()) {
                    this.paintGroupHeader(g, radio);
                    i = 0;
                    radioType = radio.getSystemNumber();
                }
            }
            
            // Compact (chain) mode moves the icon 20 unscaled pixels right, from 43 to 63, before
            // scaling.
            int baseX_Row1 = SizeUtil.scale(43);
            if (this.compact) {
                baseX_Row1 = SizeUtil.scale(43 + 20);
            }
            
            /*
             * Row #1 - Paint radio unit's symbol and name
             */
            int baseY_Row1 = this.getRowY(radio);
            // First block: icon
            Icon radioIcon = this.getUnitIcon((HardwareItem) radio);
            // The icon is centred vertically on the row's Y, and X then moves past it plus a
            // 2-pixel gap.
            radioIcon.paintIcon(this, g, baseX_Row1, baseY_Row1 - radioIcon.getIconHeight() / 2);            
            baseX_Row1 += radioIcon.getIconWidth() + SizeUtil.scale(2);         
            
            //Second block: Connector (if not the last one).
            i+=1;
            // i is incremented first, so with l = 3 the connector is drawn for i = 1 and 2 and
            // skipped for the last radio (i = 3).
            if (i < l  && l > 1 ) {
                this.paintConnector(g, baseX_Row1, baseY_Row1, SizeUtil.scale(16 + 1), null);
            }
            
            
            // The name column starts at 56, or at 83 in compact mode, before scaling.
            int baseX_Row2 = SizeUtil.scale(55 + 1);
            if (this.compact) {
                baseX_Row2 = SizeUtil.scale(82 + 1);
            }
      
            //Third block: name
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(this.getTextColor());
            // Adding half the font size minus one to the row centre places the text baseline so
            // the label sits on the row; antialiasing is switched on only around this call.
            BorderShapes.drawString(null, g, radio.getLabel(""), baseX_Row2, baseY_Row1
                    + g.getFont().getSize() / 2 - 1, true);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            // testMode paints only the first radio.
            if (testMode)
            	break;
        }
        g.setColor(ModuleColors.TEXT);
    }

    /*
     * Paints all the selected info to a cabinetitem. 
     * @param g Graphics 
     */
    @Override
    protected void paintSelectedInfo(Graphics g) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        // With no selected unit nothing is drawn.
        BtsUnit selectedUnit = this.getSelectedUnit();
        if (selectedUnit == null) {
            return;
        }
        
        // An inactive unit is muted, except in testMode, which uses the normal text colour.
        if (!selectedUnit.isActive()) {
            g.setColor(ModuleColors.MUTED);
            if (HWSelectionModulePanel.testMode) {
                g.setColor(this.getTextColor());
            }
        }
        else g.setColor(this.getTextColor());
        
        int x = SizeUtil.scale(6);
        int y = this.getInfoY(g);
        
        // When the unit attribute named by entry 1 equals entry 4, the display name and the prefix
        // before the sync mark are left out.
        boolean fGsmOnly = strings[4].equals(selectedUnit.getAttributes().getValue(strings[1]));
        String name = this.getSelectedSystem().getSystemName();
        
        BorderShapes.drawString(null, g, name, x, y + g.getFont().getSize() / 2 - 1, true);
        // This is the font in use before any bolding; it is kept so the font can be restored after
        // the display name.
        Font boldFont = g.getFont();
        
        HWSelectionCabinetController cc = (HWSelectionCabinetController) owner;
        
        // The display name is bold for a primary unit, or when the controller has only one system
        // view.
        if ((selectedUnit.isPrimary())
            || (cc.getSystemViews().size() == 1)) 
        {
            g.setFont(boldFont.deriveFont(Font.BOLD)); 
        }
        
        // The display name starts 3 pixels after the system name's measured width.
        x += 3;
        x += SwingUtilities.computeStringWidth(g.getFontMetrics(), name);
        if (!fGsmOnly) {
            BorderShapes.drawString(null, g, selectedUnit.getDisplayName(), x, y + g.getFont().getSize() / 2 - 1, true);
        }
        g.setFont(boldFont);
        
        boolean selectedUnitAndConfiguredSynchSrcDiffers = false;
        ModuleSystem selectedSystem = (ModuleSystem) cc.findSystemByNumber(selectedUnit.getSystemNumber()).getModule();
        // The mark is also forced when the configured sync source type (key entry 2) differs from
        // the system's type, or when the system has a sync source override.
        if (!this.configMap.getString(strings[2]).equals(selectedSystem.getSyncSourceType())
                || selectedSystem.getSyncSourceOverride() != null) {
            selectedUnitAndConfiguredSynchSrcDiffers = true;
        }
        
        // X moves past the display name's width even when fGsmOnly left it undrawn, so the mark
        // keeps the same column.
        if (((selectedUnit.isPrimary()) && (selectedUnit.getSyncSource() != null))
            || selectedUnitAndConfiguredSynchSrcDiffers) 
        {
            x += SwingUtilities.computeStringWidth(g.getFontMetrics(), selectedUnit.getDisplayName());
            String s = HwModelConstants.SYNC_MARK;
            if (!fGsmOnly) {
                s = strings[3] + HwModelConstants.SYNC_MARK;
            }
            BorderShapes.drawString(null, g, s, x, y + g.getFont().getSize() / 2 - 1, true);
        }
        
        // The system number goes in a fixed column at 156 scaled, and the chain icon 12 scaled
        // pixels after it.
        x = SizeUtil.scale(156);
        BorderShapes.drawString(null, g, String.valueOf(selectedUnit.getSystemNumber()), x, y + g.getFont().getSize()/ 2- 1, true);
        
        Icon chainIcon = this.getUnitIcon(selectedUnit);
        chainIcon.paintIcon(this, g, x + SizeUtil.scale(12), y - chainIcon.getIconHeight() / 2);
        
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(ModuleColors.TEXT);
    }
    
    protected ModuleSystem getSelectedSystem() {
        // Uses the first of this panel's system numbers, so the list must not be empty.
        return ((HWSelectionCabinetController) this.owner).findModuleSystem(((Integer) getSystemNumbers().get(0)).intValue());
    }
    
    protected BtsUnit getSelectedUnit() {
        ModuleSystem selectedSystem = this.getSelectedSystem();
        // Null when the controller finds no module system for that number.
        return selectedSystem == null ? null : selectedSystem.getBtsUnit();
    }
    
    @Override
    protected boolean isChainsActive() {
        // This value feeds the compact flag in paintComponent.
        return ((HWSelectionCabinetController) this.owner).isChainViewActive();
    }
    
    @Override
    protected List<HwUnit> collectRadios(HwUnit unit) {
        // Gathers the group of a radio: modules with a hardware unit, whose number equals the
        // unit's system number, connected to one of this panel's systems and matching in
        // bandwidth. The sorted size drives connector drawing.
        boolean testMode = HWSelectionModulePanel.testMode;
        List<HwUnit> units = new ArrayList<HwUnit>();
        for (HWSelectionModulePanel panel : ((HWSelectionCabinetController) this.owner).getModuleViews()) {
            if (panel.module instanceof ModuleRadio) {
                ModuleRadio module = (ModuleRadio) panel.module;
                if (module.getHwUnit() != null
                        && (module.getNumber() == unit.getSystemNumber())
                        && this.getSystemNumbers().contains(module.getConnection().getConnectedSystem())
                        && this.matchesRadio(unit, module)) {
                    units.add(module.getHwUnit());
                    
                }
            }
            if (testMode)
            	break;
        }
        Collections.sort(units);
        return units;
    }
    
    /**
     * With LTE, a module matches only if its carrier bandwidth equals the unit's bandwidth;
     * otherwise every module matches.
     */
    private boolean matchesRadio(HwUnit rb, ModuleRadio mr) {
    	
        if (CoreSettings.isLteMode()) {
           return ((mr.getConnection().getCarrier().getBandwidth() == rb.getBandwidth()));
        }
        return true;
    }
    
    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // When not selected, the panel stretches to the parent's width minus 12 scaled pixels;
        // this needs a parent.
        if (!this.isSelected()) {
            dim.width = this.getParent().getWidth() - SizeUtil.scale(12);
        }
        return dim;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Every action just refreshes the selection.
        updateSelection();
    }
    
    @Override
    public void setChainExpanded(boolean chainsActive) {
        boolean testMode = HWSelectionModulePanel.testMode;
        // Without a parent nothing changes. The border and the selected state follow chainsActive,
        // children are shown or hidden, stale unit items are removed and the remaining items get
        // the opposite visibility.
        HWSelectionCabinetController cabinetController = (HWSelectionCabinetController) this.getParent();
        if (cabinetController == null) {
            return;
        }     
        
        
        
        this.setBorder(chainsActive ? WidgetBorders.createBorder() : lightBorder);
        this.setSelected(chainsActive);
        
        // getChildren builds a fresh list on each call, so its order (chains, radio panels, system
        // panel) sets the loop order.
        for (GpsTreeNode temp : this.getChildren()) {
            if (temp instanceof ModulePanel) {
                temp.getView().setVisible(chainsActive);
            }
            else if (temp instanceof RFChainPanel) {
                RFChainPanel scsp = (RFChainPanel) temp;
                // Only chains owned by this panel's systems while chain view is active are
                // handled: their panel visibility follows the flag, but the controller hides the
                // chain and the panel is deselected.
                if (cabinetController.isChainViewActive() && this.getSystemNumbers().contains(scsp.getOwnerSystem())) {
                    scsp.setVisible(chainsActive);
                    cabinetController.setRFChainVisible(scsp.getChainNumber(), (Integer) this.getSystemNumbers().get(0), scsp.getChainKey(),
                            false);
                    scsp.setSelected(false);
                }
                if (testMode) {
                	temp.getView().setVisible(chainsActive);
                }
                
            }
            else {
                temp.getView().setVisible(chainsActive);
            }  
            if (testMode)
            	break;
        } 
        
        
        // Handle unit items that were not childs of RFChainPanel components.       
        Iterator<UnitItem> it = this.components.values().iterator();
        while (it.hasNext()) {
            UnitItem item = it.next();
            HwModel model = item.getHardwareModel();
            // break check keeps an item whose model is still in the configuration; continue skips
            // the visibility update for a removed item. In testMode, a removed item falls through
            // to the later checks and the visibility update.
            check: {
                if (model instanceof HwUnit) {
                    if (this.getConfiguration().findUnit(model.getHashKey()) != null) {
                        break check;
                    }
                    it.remove();
                    remove(item);
                    if (!testMode) {
                        continue;
                    }
                }
                if (model instanceof CellModelBase) {
                    if (this.getConfiguration().findCell(model.getHashKey()) != null) {
                        break check;
                    }
                    it.remove();
                    remove(item);
                    if (!testMode) {
                        continue;
                    }
                }
                if (model instanceof BtsUnit && this.getConfiguration().findBts(model.getHashKey()) == null) {
                    it.remove();
                    remove(item);
                    if (!testMode) {
                        continue;
                    }
                }
            }
            // Unit items are visible only while chains are collapsed.
            item.setVisible(!chainsActive);
            if (testMode) {
            	break;
            }
        }
        
        repaint();
        
        // The controller is revalidated because removed items change its layout; the root pane
        // repaint refreshes the whole window.
        cabinetController.revalidate();
        cabinetController.repaint();
        getRootPane().repaint();
    }
    
    @Override
    public List<? extends GpsTreeNode> getChildren() {
        // The list is rebuilt on each call: chains at this position (chain view only), then radio
        // panels connected to this panel's systems, then the system's own panel if found.
        boolean testMode = HWSelectionModulePanel.testMode;
    	List<GpsTreeNode> tempChildren = new ArrayList<GpsTreeNode>();
        HWSelectionCabinetController cabinetController = (HWSelectionCabinetController) this.owner;
        boolean chainsActive = cabinetController.isChainViewActive();
        if (chainsActive) {
            tempChildren.addAll(this.owner.findChains(this.getPosition(), strings[6]));
        }
        

        for (HWSelectionModulePanel panel : cabinetController.getModuleViews()) {
            Module m = panel.module;
            // Radios without a connection are skipped; a radio is left out when its sub selector
            // in the current mode is an RFChainPanel.
            if (m instanceof ModuleRadio && ((ModuleRadio) m).getConnection() != null) {
                ModuleRadio mr = (ModuleRadio) m;
                int conn = mr.getConnection().getConnectedSystem();
                if (this.getSystemNumbers().contains(conn)
                        && !(panel.getSubSelectorFor(chainsActive) instanceof RFChainPanel)) {
                    tempChildren.add(panel);
                }
            }
            if (testMode) {
            	break;
            }
        }
        ModulePanel systemView = cabinetController.findSystemByNumber(((Integer) this.getSystemNumbers().get(0))
                .intValue());
        if (systemView != null) {
            tempChildren.add(systemView);
        }
        return tempChildren;
    }
    
    @Override
    public void selectUnit(HwModel unit) {
        boolean testMode = HWSelectionModulePanel.testMode;
        // Selecting goes through actionPerformed(null) so the selection is updated before chains
        // are touched.
        this.setSelected(true);
        this.actionPerformed(null);
        if (this.getParent() instanceof ModuleCabinet) {
            HWSelectionCabinetController c = (HWSelectionCabinetController) this.getParent();
            List<RFChainPanel> chains = c.findChains(this.getPosition(), this.getChainType());
            // Each chain whose number appears in this array is selected and shown; e.g. {1, 3}
            // against chains 1, 2 and 3 selects chains 1 and 3.
            int[] rfStatus = this.getChainNumbers(unit);
            for (RFChainPanel chain : chains) {
                for (int i = 0; i < rfStatus.length; i++) {
                    if (rfStatus[i] == chain.getChainNumber()) {
                        chain.setSelected(true);
                        c.setRFChainVisible(chain.getChainNumber(), (Integer) this.getSystemNumbers().get(0), chain.getChainKey(),
                                true);
                    }
                    if (testMode) {
                    	break;
                    }
                }
                if (testMode) {
                	break;
                }
            }
            // The controller is told about the click only when the parent is a ModuleCabinet.
            c.setUnitClicked(unit, true);
        }
    }

    @Override
    protected List<HwUnit> collectSelectedRadios() {
        // Collects every radio with a hardware unit connected to any of this panel's systems;
        // headers are drawn at each change between consecutive entries, so grouping depends on the
        // sorted order.
        boolean testMode = HWSelectionModulePanel.testMode;
    	HWSelectionCabinetController cc = (HWSelectionCabinetController) this.owner;
        List<HwUnit> units = new ArrayList<HwUnit>();
        for (HWSelectionModulePanel panel : cc.getModuleViews()) {
            if (panel.module instanceof ModuleRadio) {
                ModuleRadio mr = (ModuleRadio) panel.module;
                if (mr.getHwUnit() != null && this.getSystemNumbers().contains(mr.getConnection().getConnectedSystem())) {
                    units.add(mr.getHwUnit());
                }
            }
            if (testMode)
            	break;
        }
        Collections.sort(units);
        return units;
    }   
}
