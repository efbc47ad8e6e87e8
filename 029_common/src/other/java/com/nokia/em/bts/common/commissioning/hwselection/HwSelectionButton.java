/*
 * A Swing button that stands for one system module in a hardware-selection view. When it is not
 * selected it paints a summary row (system name, module number, icon) and then one row per radio
 * cell belonging to its unit ids. Cells come from the HWSelectionCabinetController's panels:
 * getCells filters and sorts them, paintComponent stores them in the cells and compact fields, and
 * paintCellIcons and paintLabels read those fields, so paintComponent must refresh them before
 * either runs. setChainExpanded switches between this summary and the child panels, and prunes
 * item views whose models have left the hardware model. Most loops read the static
 * HWSelectionPanel.controlFlag: when it is nonzero they stop after the first element.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.HwModelView;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleUnitButton;
import com.nokia.em.bts.common.component.module.ThemeColors;
import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.util.UiMetrics;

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
 * Button whose selected state means "expanded": selected buttons paint only the base button, and
 * the children are shown instead.
 */
public class HwSelectionButton extends ModuleUnitButton {
    /**
     * Seven entries filled by the static block in index order 0 to 6: icon keys (5, 6), a
     * descriptor property key and the value compared with it (1, 2), a selector key (3), a chain
     * model name (4) and a label prefix (0).
     */
    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] table = new String[7];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int state = -1;
        // A small state machine: state starts at -1, so the default branch stores index 0 first.
        // Each case stores the just-decoded value at the current index and moves to the next
        // index. Case 5 stores index 6 and publishes the table to STRINGS, which ends the loop.
        outer: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int decoded;
            // decoded alternates between an XOR pass over characters (0) and a check of whether
            // every character has been processed (1).
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The XOR key cycles through five values by character position, e.g.
                        // position 7 gives 7 % 5 = 2, key 91. Applying the same key again restores
                        // the character.
                        switch (pos % 5) {
                            case 0:
                                key = 3;
                                break;
                            case 1:
                                key = 20;
                                break;
                            case 2:
                                key = 91;
                                break;
                            case 3:
                                key = 57;
                                break;
                            default:
                                key = 119;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        // With a nonzero length this handles one character per pass and then
                        // returns to the completion check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    decoded = 1;
                    continue;
                }
                if (limit <= pos) {
                    // Interning makes equal strings share one instance.
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = table;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = table;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = table;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = table;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            STRINGS = table;
                            break outer;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                decoded = 0;
            }
        }
    }

    /**
     * Builds the button for a single unit number, with the icon looked up under STRINGS[6] and a
     * default border.
     */
    public HwSelectionButton(ModuleCabinet cabinet, int unitNumber) {
        super(cabinet, unitNumber);
        setIcon(UIManager.getIcon(STRINGS[6]));
        setBorder(UiBorders.createBorder());
    }

    /**
     * Builds the button for a list of units; only the icon key (STRINGS[5]) differs from the other
     * constructor.
     */
    public HwSelectionButton(ModuleCabinet cabinet, List<HwUnit2> units) {
        super(cabinet, units);
        setIcon(UIManager.getIcon(STRINGS[5]));
        setBorder(UiBorders.createBorder());
    }

    @Override
    protected void paintComponent(Graphics g) {

        // The base button is always painted. Cell and label rows are painted only while collapsed,
        // after refreshing the cells and compact fields that the two paint methods read.
        super.paintButton(g);
        setVisible(true);
        if (!isSelected()) {
            cells = getCells();
            compact = isCompactView();

            paintCellIcons(g);
            paintLabels(g);
        }
    }

    @Override
    protected void paintCellIcons(Graphics g) {
        // When the flag is zero, each title check below stops after the first title it draws. When
        // it is nonzero, title checks fall through and only the first cell is painted.
        int flag = HWSelectionPanel.controlFlag;
        int n = 0;
        int lastRack = 0;
        int lastCabinet = 0;
        int lastSlot = 0;
        // The cells arrive sorted, so equal module, cabinet and slot numbers are adjacent. A title
        // is drawn at each change. Since the last* trackers start at 0, a first cell numbered 0
        // gets no title.
        for (HardwareUnit item : cells) {
            List<HardwareUnit> cellsOfModule = getCellsOf(item);
            int total = cellsOfModule.size();
            titles: {
                if (!BtsFeatures.isSlotBased() && (lastRack != item.getModuleNumber())) {
                    paintCellTitle(g, item, total);
                    n = 0;
                    lastRack = item.getModuleNumber();
                    if (flag == 0) {
                        break titles;
                    }
                }
                // In slot-based mode a change of cabinet or slot starts a group. For example,
                // (cabinet 1, slot 2, module 3) followed by (1, 2, 4) skips this check and is
                // caught by the module-number check below.
                if (BtsFeatures.isSlotBased() && (lastCabinet != item.getCabinetNumber() || lastSlot != item.getSlotNumber())) {
                    paintCellTitle(g, item, total);
                    n = 0;
                    lastRack = item.getModuleNumber();
                    lastCabinet = item.getCabinetNumber();
                    lastSlot = item.getSlotNumber();
                    if (flag == 0) {
                        break titles;
                    }
                }
                if (BtsFeatures.isSlotBased() && (lastRack != item.getModuleNumber())) {
                    paintCellTitle(g, item, total);
                    n = 0;
                    lastRack = item.getModuleNumber();
                }
            }
            // The icon column moves right in compact (RF chain) mode: 63 instead of 43 before
            // scaling.
            int x = UiMetrics.scale(43);
            if (compact) {
                x = UiMetrics.scale(63);
            }
            int y = getCellY(item);
            Icon icon = getIconFor((HwUnit) item);
            // Centres the icon vertically on the row's y coordinate.
            icon.paintIcon(HwSelectionButton.this, g, x, y - icon.getIconHeight() / 2);
            x += icon.getIconWidth() + UiMetrics.scale(2);
            // n counts cells painted since the last title. A count marker goes after every cell of
            // a multi-cell group except the last, e.g. with total 3, n = 1 and 2 draw it and n = 3
            // does not.
            if (++n < total && total > 1) {
                paintCount(g, x, y, UiMetrics.scale(17), null);
            }
            x = UiMetrics.scale(56);
            if (compact) {
                x = UiMetrics.scale(83);
            }
            Graphics2D g2 = ((Graphics2D) g);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(getTextColor());
            // Adding half the font size minus one turns the row centre y into a text baseline that
            // centres the name.
            LabelPainter.drawText(null, g, item.getDisplayName(""), x, y + g.getFont().getSize() / 2 - 1, true);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            if (flag != 0) {
                break;
            }
        }
        // Leaves the graphics colour at the title colour for whatever paints next.
        g.setColor(ThemeColors.TITLE_TEXT);
    }

    @Override
    protected void paintLabels(Graphics g) {
        Graphics2D g2 = ((Graphics2D) g);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        HwUnit2 system = getSystemUnit();
        // With no system unit nothing else is drawn.
        if (system == null) {
            return;
        }

        if (!system.isEnabled()) {
            g.setColor(ThemeColors.DISABLED_TEXT);
            // A disabled system normally uses the disabled colour; a nonzero controlFlag overrides
            // this with the regular text colour.
            if (HWSelectionPanel.controlFlag != 0) {
                g.setColor(getTextColor());
            }
        } else {
            g.setColor(getTextColor());
        }

        int x = UiMetrics.scale(6);
        int y = getFirstRowY(g);
        // The name is hidden only when the descriptor property under STRINGS[1] equals STRINGS[2].
        // Calling equals on the constant makes an absent (null) property count as not hidden.
        boolean nameHidden = STRINGS[2].equals(system.getDescriptor().getProperty(STRINGS[1]));
        String bts = getSystem().getSystemName();
        LabelPainter.drawText(null, g, bts, x, y + g.getFont().getSize() / 2 - 1, true);
        Font origFont = g.getFont();
        HWSelectionCabinetController controller = (HWSelectionCabinetController) this.controller;
        // The unit name is bold for the primary system, or when the controller holds exactly one
        // system module.
        if (system.isPrimary() || controller.getSystemModules().size() == 1) {
            g.setFont(origFont.deriveFont(Font.BOLD));
        }
        // The name starts 3 unscaled pixels after the system name, measured in the font in effect
        // at this point.
        x += 3 + SwingUtilities.computeStringWidth(g.getFontMetrics(), bts);
        if (!nameHidden) {
            LabelPainter.drawText(null, g, system.getName(), x, y + g.getFont().getSize() / 2 - 1, true);
        }
        g.setFont(origFont);

        boolean locked = false;
        ModuleHwSelectionPanel slot = controller.findModuleByNumber(system.getModuleNumber());
        ModuleSystem module = (ModuleSystem) slot.getModule();
        // The module counts as locked when its selected value differs from the selector's value
        // under STRINGS[3], or when it has a reference set.
        if (!extraSelector.getValue(STRINGS[3]).equals(module.getSelectedValue()) || module.getReference() != null) {
            locked = true;
        }
        // && binds tighter than ||, so the suffix is drawn either for a primary unit with a linked
        // unit or for any locked module. The STRINGS[0] prefix is added only when the name is
        // visible.
        if (system.isPrimary() && system.getLinkedUnit() != null || locked) {
            x += SwingUtilities.computeStringWidth(g.getFontMetrics(), system.getName());
            String product = HWModelTypes.SUFFIX;
            if (!nameHidden) {
                product = STRINGS[0] + HWModelTypes.SUFFIX;
            }
            LabelPainter.drawText(null, g, product, x, y + g.getFont().getSize() / 2 - 1, true);
        }


        // The module number and the system icon use a fixed column at 156 scaled pixels; the icon
        // sits 12 scaled pixels to its right.
        x = UiMetrics.scale(156);
        LabelPainter.drawText(null, g, String.valueOf(system.getModuleNumber()), x, y + g.getFont().getSize() / 2 - 1, true);

        Icon icon = getIconFor(system);

        icon.paintIcon(HwSelectionButton.this, g, x + UiMetrics.scale(12), y - icon.getIconHeight() / 2);


        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(ThemeColors.TITLE_TEXT);
    }

    protected ModuleSystem getSystem() {
        // Resolves the system from the first unit id, so getUnitIds must not be empty.
        return ((HWSelectionCabinetController) controller).findSystem(getUnitIds().get(0));
    }

    protected HwUnit2 getSystemUnit() {
        ModuleSystem system = getSystem();
        return system == null ? null : system.getUnit();
    }

    @Override
    protected boolean isCompactView() {
        // Compact layout is used exactly when the controller is in RF chain mode.
        return ((HWSelectionCabinetController) controller).isRfChainMode();
    }

    @Override
    protected List<HardwareUnit> getCellsOf(HardwareUnit parent) {
        int flag = HWSelectionPanel.controlFlag;
        HWSelectionCabinetController controller = (HWSelectionCabinetController) this.controller;
        List<HardwareUnit> cells = new ArrayList<HardwareUnit>();
        for (HWSelectionPanel cabinet : controller.getCells()) {

            if (cabinet.module instanceof ModuleRadio) {
                ModuleRadio module = (ModuleRadio) cabinet.module;
                if (module.getRadioModel() != null
                        && module.getNumber() == parent.getModuleNumber()
                        && getUnitIds().contains(module.getLocation().getUnitId())
                        && matchesRadio(parent, module)) {
                    cells.add(module.getRadioModel());
                }
            }
            if (flag != 0) {
                break;
            }
        }
        Collections.sort(cells);
        return cells;
    }

    private boolean matchesRadio(HardwareUnit parent, ModuleRadio radio) {
        // Outside slot-based mode every radio that passed the other filters matches.
        if (BtsFeatures.isSlotBased()) {
            return radio.getLocation().getSlot().getNumber() == parent.getSlotNumber();
        } else {
            return true;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // While collapsed the button stretches to its parent's width minus 12 scaled pixels, so it
        // needs a parent at that point.
        Dimension d = super.getPreferredSize();
        if (!isSelected()) {
            d.width = getParent().getWidth() - UiMetrics.scale(12);
        }
        return d;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        refresh();
    }

    @Override
    public void setChainExpanded(boolean expanded) {
        int flag = HWSelectionPanel.controlFlag;
        HWSelectionCabinetController cabinet = (HWSelectionCabinetController) getParent();
        if (cabinet == null) {
            return;
        }
        setBorder(expanded ? UiBorders.createBorder() : defaultBorder);
        setSelected(expanded);
        List<? extends ModuleComponent> children = getChildren();
        for (ModuleComponent child : children) {
            visibility: {
                // The module's own selection panel just follows the expanded state.
                if (child instanceof ModuleHwSelectionPanel) {
                    child.getComponent().setVisible(expanded);
                    if (flag == 0) {
                        break visibility;
                    }
                }
                if (child instanceof ModuleCell2) {
                    ModuleCell2 cell = (ModuleCell2) child;
                    // In RF chain mode, cells whose rack is one of this button's units follow the
                    // expanded state, and their RF chains are hidden and deselected. Other
                    // ModuleCell2 children are left unchanged unless the flag is nonzero.
                    if (cabinet.isRfChainMode() && getUnitIds().contains(cell.getRack())) {

                        cell.setVisible(expanded);
                        cabinet.setRFChainVisible(cell.getSlot(), getUnitIds().get(0), cell.getShelf(), false);
                        cell.setSelected(false);
                    }
                    if (flag != 0) {
                        child.getComponent().setVisible(expanded);
                    }
                } else {
                    child.getComponent().setVisible(expanded);
                }
            }
            if (flag != 0) {
                break;
            }
        }


        // Drops views whose hardware unit, cell or system unit is no longer found in the hardware
        // model. With a zero flag, a removed view is skipped before its visibility is set. A
        // remaining view is visible only while collapsed.
        for (Iterator iter = itemViews.values().iterator(); iter.hasNext();) {
            HwModelView view = (HwModelView) iter.next();
            HwModel model = view.getModel();
            check: {
                if (model instanceof HardwareUnit) {
                    if (getHardwareModel().findHardwareUnit(model.getId()) != null) {
                        break check;
                    }
                    iter.remove();
                    remove(view);
                    if (flag == 0) {
                        continue;
                    }
                }
                if (model instanceof Cell) {
                    if (getHardwareModel().findCell(model.getId()) != null) {
                        break check;
                    }
                    iter.remove();
                    remove(view);
                    if (flag == 0) {
                        continue;
                    }
                }
                if (model instanceof HwUnit2 && getHardwareModel().findSystemUnit(model.getId()) == null) {
                    iter.remove();
                    remove(view);
                    if (flag == 0) {
                        continue;
                    }
                }
            }
            view.setVisible(!expanded);
            if (flag != 0) {
                break;
            }
        }

        // Both the button and the cabinet are revalidated and repainted, because children changed
        // visibility and views may have been removed.
        repaint();
        cabinet.revalidate();
        cabinet.repaint();
        getRootPane().repaint();
    }

    @Override
    public List<? extends ModuleComponent> getChildren() {
        int flag = HWSelectionPanel.controlFlag;
        List<ModuleComponent> results = new ArrayList<ModuleComponent>();
        HWSelectionCabinetController controller = (HWSelectionCabinetController) this.controller;
        boolean rfchain = controller.isRfChainMode();
        if (rfchain) {
            results.addAll(this.controller.findChains(getFirstUnitId(), STRINGS[4]));
        }
        for (HWSelectionPanel cabinet : controller.getCells()) {
            Module module = cabinet.module;
            if (module instanceof ModuleRadio && module.getLocation() != null) {
                int unitId = module.getLocation().getUnitId();
                if (getUnitIds().contains(unitId) && !(cabinet.findModule(rfchain) instanceof ModuleCell2)) {
                    results.add(cabinet);
                }
            }
            if (flag != 0) {
                break;
            }
        }
        ModuleHwSelectionPanel controller2 = controller.findModuleByNumber(getUnitIds().get(0));
        if (controller2 != null)
            results.add(controller2);
        return results;
    }

    @Override
    public void selectFor(HwModel unit) {
        int flag = HWSelectionPanel.controlFlag;
        setSelected(true);
        actionPerformed(null);
        if (getParent() instanceof ModuleCabinet) {
            HWSelectionCabinetController cabinet = (HWSelectionCabinetController) getParent();
            List<ModuleCell2> chains = (List<ModuleCell2>) cabinet.findChains(getFirstUnitId(), getModelName());
            int[] cellNumbers = getCellNumbers(unit);
            for (ModuleCell2 chain : chains) {
                for (int i = 0; i < cellNumbers.length; i++) {
                    if (cellNumbers[i] == chain.getSlot()) {
                        chain.setSelected(true);
                        cabinet.setRFChainVisible(chain.getSlot(), getUnitIds().get(0), chain.getShelf(), true);
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            cabinet.setUnitClicked(unit, true);
        }
    }

    @Override
    protected List<HardwareUnit> getCells() {
        int flag = HWSelectionPanel.controlFlag;
        HWSelectionCabinetController controller = (HWSelectionCabinetController) this.controller;
        List<HardwareUnit> cells = new ArrayList<HardwareUnit>();
        for (HWSelectionPanel cabinet : controller.getCells()) {
            if (cabinet.module instanceof ModuleRadio) {
                ModuleRadio module = (ModuleRadio) cabinet.module;
                if (module.getRadioModel() != null && getUnitIds().contains(module.getLocation().getUnitId())) {
                    cells.add(module.getRadioModel());
                }
            }
            if (flag != 0) {
                break;
            }
        }
        Collections.sort(cells);
        return cells;
    }
}
