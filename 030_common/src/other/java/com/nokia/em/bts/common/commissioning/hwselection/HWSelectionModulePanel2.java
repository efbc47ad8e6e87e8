/*
 * Draws a collapsed summary of one or more cabinet units as a single cell: a column of radio cell
 * icons and labels grouped by number, then a line with the selected system's title, unit label,
 * unit number and unit type icon. paintComponent gathers the radio models through getModules and
 * passes them to paintSlots in the moduleList field; getChildren counts each group so paintSlots
 * knows where brackets go. setChainExpanded and selectItem switch between this summary and an
 * expanded view in which child groups, radio panels and the slot panel are shown instead. They
 * share the selected flag that paintComponent checks. Lookups go through the owning
 * HWSelectionCabinetController, and several loops stop after one pass when
 * HWSelectionPanel.loopGuard is nonzero.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ColorPalette;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleGroup;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleToggleButton;
import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem2;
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

/**
 * Cabinet panel that draws the radio cells belonging to its units together
 * with a summary line for the selected unit of the system.
 */
public class HWSelectionModulePanel2
    extends ModuleCell2 {

    /**
     * Table of six strings built once at class load. Entries 4 and 5 are icon keys, 0 and 2 take
     * part in the auto-configuration test, 1 is a resource key for the system type name, and 3
     * prefixes the separator.
     */
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[6];

        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");

        lookupStrings = strings;
    }

    /** Reverses the XOR scrambling applied to the lookup strings. */
    private static String decode(String scrambled) {
        // Each character is XORed with a key picked by its index modulo 5, so the key cycle
        // repeats every five characters and index 5 uses the same key as index 0.
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared canonical instance, so equal table entries are one object.
        return new String(chars).intern();
    }

    /**
     * Create new module cell panel for given module.
     * @param cabinet Cabinet where panel is to be added.
     * @param moduleId Id of the module which is represented by this panel.
     */
    public HWSelectionModulePanel2(ModuleCabinet cabinet, int moduleId) {
        // Both constructors set up the panel in the same way and differ only in the icon key they
        // pass to UIManager.
        super(cabinet, moduleId);
        setIcon(UIManager.getIcon(lookupStrings[5]));
        setBorder(WidgetBorders.createBorder());
    }

    /**
     * Builds the panel for an explicit list of units rather than a single module id.
     */
    public HWSelectionModulePanel2(ModuleCabinet cabinet, List<CabinetUnit> modules) {
        super(cabinet, modules);
        setIcon(UIManager.getIcon(lookupStrings[4]));
        setBorder(WidgetBorders.createBorder());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Only the background is painted through the superclass; the cell content is drawn by the
        // overrides below.
        super.paintBackground(g);

        setVisible(true);

        // When selected, the panel is expanded and its child components show the details, so only
        // the background is drawn. When collapsed, the radio list and compact flag are refreshed
        // on every paint before paintSlots and paintUnits read them.
        if (!isSelected()) {
            moduleList = getModules();
            
            compactMode = isCompact();
            paintSlots(g);
            paintUnits(g);
        }
    }

    @Override
    protected void paintSlots(Graphics g) {
        // Nonzero loopGuard changes control flow below: the label checks fall through instead of
        // stopping at the first match, and the loop ends after the first module.
        int flag = HWSelectionPanel.loopGuard;
        int curSector = 0;
        int curCell = 0;
        int curSectorGroup = 0;
        int curIdx = 0;
        // moduleList is sorted, so modules with the same number arrive together. A new id label is
        // painted each time the number, or with the feature flag the cell or sector, changes. That
        // change also restarts the per-group index.
        for (HwCell curModule : moduleList) {
            int resLevel = getChildren(curModule).size();
            // With loopGuard zero, at most one id label is painted per module. The first branch
            // applies only with the feature flag off; the other two apply only with it on, and the
            // cell/sector check takes priority over a plain number change.
            sectorCheck: {
                if (!FeatureFlags.isEnabled() && curSector != curModule.getNumber()) {
                    paintIdLabel(g, curModule);
                    curIdx = 0;
                    curSector = curModule.getNumber();
                    if (flag == 0) {
                        break sectorCheck;
                    }
                }
                if (FeatureFlags.isEnabled()
                        && (curCell != curModule.getCellId() || curSectorGroup != curModule.getSector())) {
                    paintIdLabel(g, curModule);
                    curIdx = 0;
                    curSector = curModule.getNumber();
                    curCell = curModule.getCellId();
                    curSectorGroup = curModule.getSector();
                    if (flag == 0) {
                        break sectorCheck;
                    }
                }
                if (FeatureFlags.isEnabled() && curSector != curModule.getNumber()) {
                    paintIdLabel(g, curModule);
                    curIdx = 0;
                    curSector = curModule.getNumber();
                }
            }
            // The icon column starts further right in chain (compact) mode to leave room for the
            // chain layout.
            int startX = WidgetSizes.scale(43);
            if (compactMode) {
                startX = WidgetSizes.scale(63);
            }

            // The icon is vertically centred on the module's reference y by shifting it up half
            // its height.
            int moduleTop = getIconY(curModule);
            Icon i = getIconFor((HardwareUnit) curModule);
            i.paintIcon(this, g, startX, moduleTop - (i.getIconHeight() / 2));

            startX += i.getIconWidth() + WidgetSizes.scale(2);

            // curIdx counts modules since the last label, and resLevel is the number of matching
            // radios for this cell. Example: with resLevel 3, curIdx becomes 1, 2 and 3, so
            // brackets join the first two entries to the next one and none follows the last.
            if (++curIdx < resLevel && resLevel > 1) {
                paintBracket(g, startX, moduleTop, WidgetSizes.scale(17), null);
            }

            int labelStart = WidgetSizes.scale(56);
            if (compactMode) {
                labelStart = WidgetSizes.scale(83);
            }
            Graphics2D g2 = (Graphics2D) g;
            // Antialiasing is switched on only around the title text and switched off again before
            // the next icon is painted.
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(getTextColor());

            // title
            ColorPalette.drawText(null, g, curModule.getLabel(""), labelStart,
                moduleTop + g.getFont().getSize() / 2 - 1, true);

            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            if (flag != 0) {
                break;
            }
        }
        // The shared Graphics colour is reset so later painting does not inherit the text colour.
        g.setColor(ModuleColors.DEFAULT_COLOR);
    }

    @Override
    protected void paintUnits(Graphics g) {

        // Draws the summary line for the currently selected unit below the slot list; with no
        // selected unit nothing is drawn.
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        CabinetUnit unit = getSelectedUnit();
        if (unit == null) {
            return;
        }
        // Unavailable units are drawn in the unavailable colour unless loopGuard is nonzero, in
        // which case the normal text colour is used.
        if (!unit.isAvailable()) {
            g.setColor(ModuleColors.UNAVAILABLE_COLOR);
            if (HWSelectionPanel.loopGuard != 0) {
                g.setColor(getTextColor());
            }
        }
        else {
            g.setColor(getTextColor());
        }

        int texStart = WidgetSizes.scale(6);

        int textTop = getBottomY(g);
        // isAuto compares a configuration property of the unit with a fixed table entry. When it
        // holds, the unit label is not drawn and the separator has no prefix.
        boolean isAuto = lookupStrings[0].equals(unit.getConfiguration().getProperty(
            lookupStrings[2]));
        String systemTitle = getSelectedSystem().getDisplayText();

        ColorPalette.drawText(null, g, systemTitle,
            texStart, textTop + g.getFont().getSize() / 2 - 1, true);

        Font origFont = g.getFont();
        HWSelectionCabinetController cabCon = (HWSelectionCabinetController) cabinet;
        // Bold applies to the unit label and separator only, since the system title has already
        // been drawn with the original font. It is used for the primary unit, or when the cabinet
        // shows a single system.
        if (unit.isPrimary() || cabCon.getSystemViews().size() == 1) {
            g.setFont(origFont.deriveFont(Font.BOLD));
        }

        // The system title's width is measured with the original font, and 3 pixels of spacing are
        // added before the unit label.
        texStart += 3 + SwingUtilities
            .computeStringWidth(g.getFontMetrics(), systemTitle);

        if (!isAuto) {
            // unit title
            ColorPalette
                .drawText(null, g, unit.getLabel(),
                    texStart, textTop + g.getFont().getSize() / 2 - 1, true);
        }

        g.setFont(origFont);

        // Separator after the unit label for a primary unit with a code name,
        // or for a system of another type or with a custom configuration.
        boolean sep = false;
        // Looks up the system for the unit's slot to decide on the separator. This expects
        // findSystemBySlot to return a panel for that number.
        ModuleSystem system = (ModuleSystem)
            cabCon.findSystemBySlot(unit.getNumber()).getModule();

        // A separator is needed when the system's type name differs from the resource string, or
        // when the system has a custom configuration.
        if (!iconLoader.getString(lookupStrings[1]).equals(system.getTypeName())
                || system.getCustomConfig() != null) {
            sep = true;
        }
        if (unit.isPrimary() && unit.getCodeName() != null || sep) {
            // Places the separator right after the unit label, measured with the font restored
            // above.
            texStart += SwingUtilities.computeStringWidth(g.getFontMetrics(), unit.getLabel());

            String str = HwModelConstants.SEPARATOR;
            if (!isAuto) {
                str = lookupStrings[3] + HwModelConstants.SEPARATOR;
            }
            ColorPalette.drawText(null, g, str, texStart, textTop + g.getFont().getSize() / 2 - 1, true);
        }

        // Unit number.
        int x = WidgetSizes.scale(156);

        ColorPalette.drawText(null, g, String.valueOf(unit.getNumber()), x, textTop + g.getFont().getSize() / 2 - 1, true);

        // Unit type icon.
        Icon icon = getSystemIcon(unit);
        icon.paintIcon(this, g, x + WidgetSizes.scale(12), textTop - icon.getIconHeight() / 2);

        // The antialiasing hint and colour are restored so they do not leak into later painting
        // with the same Graphics.
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(ModuleColors.DEFAULT_COLOR);
    }

    protected ModuleSystem getSelectedSystem() {
        HWSelectionCabinetController cabCon = (HWSelectionCabinetController) cabinet;
        // The system is taken from the first of this panel's unit ids. getUnitIds must therefore
        // not be empty, or List.get throws IndexOutOfBoundsException.
        return cabCon.getSystemAt(getUnitIds().get(0));
    }

    protected CabinetUnit getSelectedUnit() {
        ModuleSystem system = getSelectedSystem();
        // May return null, which paintUnits treats as nothing to draw.
        return system == null ? null : system.getSelectionItem();
    }

    @Override
    protected boolean isCompact() {
        HWSelectionCabinetController cabinetController = (HWSelectionCabinetController) cabinet;
        // Compact layout is tied to the controller's chain mode.
        return cabinetController.isChainMode();
    }

    @Override
    protected List<HwCell> getChildren(HwCell module) {
        int flag = HWSelectionPanel.loopGuard;

        // Collects the radio models that count as children of the given cell. A radio matches when
        // it has a model, the same number as the cell and a hardware id among this panel's units,
        // and it passes matchesRadio. paintSlots uses the size of the result to place brackets.
        HWSelectionCabinetController cabCont = (HWSelectionCabinetController) cabinet;
        List<HwCell> children = new ArrayList<HwCell>();
        for (HWSelectionPanel panel : cabCont.getModules()) {
            if (panel.module instanceof ModuleRadio) {
                ModuleRadio radio = (ModuleRadio) panel.module;
                if (radio.getRadioModel() != null
                        && radio.getNumber() == module.getNumber()
                        && getUnitIds().contains(radio.getHwModel().getId())
                        && matchesRadio(module, radio)) {
                    children.add(radio.getRadioModel());
                }
            }
            if (flag != 0) {
                break;
            }
        }
        // Sorting uses the natural ordering of HwCell, so the elements must be mutually
        // comparable.
        Collections.sort(children);
        return children;
    }

    private boolean matchesRadio(HwCell cell, ModuleRadio ra) {
        // With the feature flag off every radio matches; with it on, the radio's unit slot must
        // equal the cell's sector.
        if (!FeatureFlags.isEnabled()) {
            return true;
        }
        return ra.getHwModel().getUnit().getSlot() == cell.getSector();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension retVal = super.getPreferredSize();
        if (!isSelected()) {
            // When collapsed, the panel stretches to its parent's width minus a scaled 12-pixel
            // margin; when expanded, the superclass size is kept.
            retVal.width = getParent().getWidth() - WidgetSizes.scale(12);
        }
        return retVal;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is ignored, which is why selectItem can call this with null.
        updateSelection();
    }

    @Override
    public void setChainExpanded(boolean chainExpanded) {
        int flag = HWSelectionPanel.loopGuard;
        // A panel not yet added to a controller is left unchanged.
        HWSelectionCabinetController cabin = (HWSelectionCabinetController) getParent();
        if (cabin == null) {
            return;
        }
        setBorder(chainExpanded ? WidgetBorders.createBorder() : defaultBorder);
        // The selected flag mirrors the expanded state and makes paintComponent stop drawing the
        // summary while expanded.
        setSelected(chainExpanded);

        List<? extends ModuleNode> children = getChildModules();
        for (ModuleNode child : children) {
            childCheck: {
                // Slot panels and non-group nodes simply follow the expanded state. A group is
                // shown only in chain mode when its shelf is one of this panel's units; its RF
                // chain is then hidden and it is deselected, so selection starts fresh.
                if (child instanceof ModuleSlotPanel) {
                    child.asComponent().setVisible(chainExpanded);
                    if (flag == 0) {
                        break childCheck;
                    }
                }
                if (child instanceof ModuleGroup) {
                    ModuleGroup group = (ModuleGroup) child;
                    if (cabin.isChainMode() && getUnitIds().contains(group.getShelf())) {
                        group.setVisible(chainExpanded);
                        cabin.setRFChainVisible(group.getSlot(), getUnitIds().get(0),
                            group.getSubSlot(), false);
                        group.setSelected(false);
                    }
                    if (flag != 0) {
                        child.asComponent().setVisible(chainExpanded);
                    }
                }
                else {
                    child.asComponent().setVisible(chainExpanded);
                }
            }

            if (flag != 0) {
                break;
            }
        }
        // Toggle buttons whose item no longer resolves in the cabinet are dropped both from
        // itemPanels and from this panel. Removal goes through the iterator so the map is not
        // modified while it is being iterated.
        Iterator<ModuleToggleButton> it = itemPanels.values().iterator();
        while (it.hasNext()) {
            ModuleToggleButton tog = it.next();
            HwItem2 item = tog.getItem();
            itemCheck: {
                // Each item kind is resolved by a different cabinet lookup: cells by id, cell
                // models by code, units by type. A found item leaves the block and keeps its
                // button.
                if (item instanceof HwCell) {
                    if (getCabinet().findById(item.getId()) != null) {
                        break itemCheck;
                    }
                    it.remove();
                    remove(tog);
                    if (flag == 0) {
                        continue;
                    }
                }
                if (item instanceof CellHwModel) {
                    if (getCabinet().findByCode(item.getId()) != null) {
                        break itemCheck;
                    }
                    it.remove();
                    remove(tog);
                    if (flag == 0) {
                        continue;
                    }
                }
                if ((item instanceof CabinetUnit) && getCabinet().findByType(item.getId()) == null) {
                    it.remove();
                    remove(tog);
                    if (flag == 0) {
                        continue;
                    }
                }
            }
            // Remaining buttons are visible only while collapsed, the opposite of the child
            // modules.
            tog.setVisible(!chainExpanded);
            if (flag != 0) {
                break;
            }
        }
        repaint();
        // The parent is revalidated because child visibility changed its layout, and the root pane
        // is repainted so overlapping areas refresh.
        cabin.revalidate();
        cabin.repaint();
        getRootPane().repaint();
    }

    @Override
    public List<? extends ModuleNode> getChildModules() {
        int flag = HWSelectionPanel.loopGuard;

        // Children are listed in a fixed order: chain groups (chain mode only), then radio panels
        // of this panel's units, then the system slot panel.
        List<ModuleNode> children = new ArrayList<ModuleNode>();
        HWSelectionCabinetController cabCont = (HWSelectionCabinetController) cabinet;
        if (cabCont.isChainMode()) {
            children.addAll(cabinet.findChainGroups(getFirstUnitId(),
                HwModelConstants.CHAIN_KEY));
        }
        for (HWSelectionPanel panel : cabCont.getModules()) {
            Module module = panel.module;
            if (module instanceof ModuleRadio && module.getHwModel() != null) {
                int slot = module.getHwModel().getId();
                // Radios that sit inside a ModuleGroup are skipped because they are reached
                // through their group.
                if (getUnitIds().contains(slot) && !(panel.getParentModule() instanceof ModuleGroup)) {
                    children.add(panel);
                }
            }
            if (flag != 0) {
                break;
            }
        }
        // The slot panel for the first unit is added only when the controller finds one.
        ModuleSlotPanel pan = cabCont.findSystemBySlot(getUnitIds().get(0));
        if (pan != null) {
            children.add(pan);
        }

        return children;
    }

    @Override
    public void selectItem(HwItem2 select) {
        int flag = HWSelectionPanel.loopGuard;
        // Selecting first marks the panel selected and refreshes the selection state through
        // actionPerformed.
        setSelected(true);
        actionPerformed(null);

        // The parent is cast to the controller subclass whenever it is any ModuleCabinet.
        if (getParent() instanceof ModuleCabinet) {
            HWSelectionCabinetController cabin = (HWSelectionCabinetController) getParent();
            List<ModuleGroup> groups = cabin.findChainGroups(getFirstUnitId(), getLabel());
            // Every chain group whose slot equals one of the item's cell ids is selected and has
            // its RF chain shown. Example: with cell ids {2, 4}, the groups in slots 2 and 4 are
            // marked. When loopGuard is nonzero, only the first cell of the first group is
            // compared.
            int[] cells = getCellIds(select);
            for (ModuleGroup group : groups) {
                for (int i = 0; i < cells.length; i++) {
                    if (cells[i] == group.getSlot()) {
                        group.setSelected(true);
                        cabin.setRFChainVisible(group.getSlot(), getUnitIds().get(0),
                            group.getSubSlot(), true);
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            // The controller is told about the clicked item after the groups have been updated.
            cabin.setUnitClicked(select, true);
        }
    }

    /**
     * Collects the radio models of the radios that belong to this panel's
     * units.
     * 
     * @return Sorted list of the radio models.
     */
    @Override
    protected List<HwCell> getModules() {
        // Unlike getChildren, this does not filter by cell number or sector, so it returns every
        // radio model of this panel's units. paintComponent stores the result in moduleList for
        // paintSlots.
        int flag = HWSelectionPanel.loopGuard;
        HWSelectionCabinetController cabCon = (HWSelectionCabinetController) cabinet;
        List<HwCell> allMods = new ArrayList<HwCell>();
        for (HWSelectionPanel panel : cabCon.getModules()) {
            if (panel.module instanceof ModuleRadio) {
                ModuleRadio radio = (ModuleRadio) panel.module;
                if (radio.getRadioModel() != null
                        && getUnitIds().contains(radio.getHwModel().getId())) {
                    allMods.add(radio.getRadioModel());
                }
            }
            if (flag != 0) {
                break;
            }
        }
        // Sorting groups equal numbers together, which the label-change detection in paintSlots
        // relies on.
        Collections.sort(allMods);
        return allMods;
    }
}
