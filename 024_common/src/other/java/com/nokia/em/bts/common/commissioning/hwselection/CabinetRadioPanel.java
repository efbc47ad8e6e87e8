package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Colors;
import com.nokia.em.bts.common.component.module.ModuleActionButton;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSlot;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.PaintUtils;
import com.nokia.em.bts.common.core.RuntimeMode;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.jalsalor.widgets.Borders;
import com.jalsalor.widgets.util.UiScale;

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

@SuppressWarnings( { "serial", "unchecked" })
public class CabinetRadioPanel extends ModuleCell2 {

    private static final String[] strings;

    public CabinetRadioPanel(final ModuleCabinet cabinet, final int slot) {
        super(cabinet, slot);

        this.setIcon(UIManager.getIcon(strings[0]));

        this.setBorder(Borders.createSelectionBorder());

    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintContent(g);

        this.setVisible(true);

        if (!isSelected()) {
            this.hwItems = this.getModules();
            this.expanded = this.isExpanded();

            this.paintRows(g);
            this.paintLabels(g);
        }
    }

    @Override
    protected void paintRows(final Graphics g) {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        int boardNumber = 0;
        List<BoardModel> cells;
        int cellX, cellY, connectorX, connectorY;
        int unitTextLeftMargin;
        int rowIndex = 0;
        int segmentIndex = 0;
        final int SPACE = UiScale.scale(2);

        int cellIndex = 0;
        for (final BoardModel board : hwItems) {
            cells = this.getCellsOf(board);
            final int cellCount = cells.size();

            // a new board (or, in segmented layout, a new row/segment) starts here:
            // paint its cell and restart the cell counter
            if ((!RuntimeMode.isSegmentedLayout() && boardNumber != board.getNumber())
                    || (RuntimeMode.isSegmentedLayout() && (rowIndex != board.getRowIndex() || segmentIndex != board
                            .getSegmentIndex()))
                    || (RuntimeMode.isSegmentedLayout() && boardNumber != board.getNumber())) {
                this.paintCell(g, board);

                cellIndex = 0;
                boardNumber = board.getNumber();

                // remember the grid position of the current board
                rowIndex = board.getRowIndex();
                segmentIndex = board.getSegmentIndex();
            }

            cellX = UiScale.scale(43);
            if (expanded) {
                cellX = UiScale.scale(63);
            }
            cellY = getRowCenterY(board);

            final Icon icon = this.getIconFor((HwUnit) board);
            icon.paintIcon(this, g, cellX, cellY - icon.getIconHeight() / 2);

            connectorX = cellX + (icon.getIconWidth() + SPACE);
            connectorY = cellY;

            ++cellIndex;

            // On last cell not have connector.
            if (cellIndex < cellCount && cellCount > 1) {
                this.paintConnector(g, connectorX, connectorY, UiScale.scale(17), null);
            }

            // Painting board labels
            unitTextLeftMargin = UiScale.scale(56);
            if (expanded) {
                unitTextLeftMargin = UiScale.scale(83);
            }

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // Painting board text
            g.setColor(this.getBorderLineColor());
            PaintUtils.drawText(null, g, board.getLabel(""), unitTextLeftMargin, cellY
                    + g.getFont().getSize() / 2 - 1, true);

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

            if (loopGuard) {
                break;
            }
        }

        g.setColor(Colors.DEFAULT_FOREGROUND);
    }

    @Override
    protected void paintLabels(final Graphics g) {

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        final CabinetUnit unit = this.getUnit();
        if (unit == null) {
            return;
        }

        if (!unit.isActive()) {
            g.setColor(Colors.INACTIVE_FOREGROUND);
            if (ModuleSelectionPanel.loopGuard) {
                g.setColor(this.getBorderLineColor());
            }
        } else {
            g.setColor(this.getBorderLineColor());
        }

        int x = UiScale.scale(6);
        final int y = this.getTextBaseline(g);

        final boolean noChangeSystemName = strings[2].equals(unit.getAttributes().getValue(strings[4]));

        final String systemName = this.getSystem().getSystemName();

        PaintUtils.drawText(null, g, systemName, x, y + g.getFont().getSize() / 2 - 1, true);

        Font oldFont = g.getFont();
        final HWSelectionCabinetController controller = (HWSelectionCabinetController) cabinet;

        if (unit.isPrimary() || controller.getSystemViews().size() == 1) {
            g.setFont(oldFont.deriveFont(Font.BOLD));
        }

        x += 3;
        x = x + SwingUtilities.computeStringWidth(g.getFontMetrics(), systemName);

        if (!noChangeSystemName) {
            PaintUtils.drawText(null, g, unit.getDisplayName(), x, y + g.getFont().getSize() / 2 - 1,
                    true);
        }

        g.setFont(oldFont);

        boolean hasBts = false;
        final ModuleSystem system = (ModuleSystem) controller.findSystemByNumber(unit.getNumber()).getModule();
        if (!messages.getString(strings[1]).equals(system.getTypeName())
                || system.getLinkedSystem() != null) {
            hasBts = true;
        }

        if ((unit.isPrimary() && unit.getPairedUnit() != null) || hasBts) {

            x += SwingUtilities.computeStringWidth(g.getFontMetrics(), unit.getDisplayName());

            final String btsLabel = noChangeSystemName ? DeviceProperty.LINKED_MARK
                    : strings[3] + DeviceProperty.LINKED_MARK;

            PaintUtils.drawText(null, g, btsLabel, x, y + g.getFont().getSize() / 2 - 1, true);
        }

        x = UiScale.scale(156);

        PaintUtils.drawText(null, g, Integer.toString(unit.getNumber()), x, y + g.getFont().getSize()
                / 2 - 1, true);

        final Icon icon = getIconFor(unit);
        icon.paintIcon(this, g, x + UiScale.scale(12), y - icon.getIconHeight() / 2);

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

        g.setColor(Colors.DEFAULT_FOREGROUND);
    }

    @Override
    protected ModuleSystem getSystem() {
        return ((HWSelectionCabinetController) cabinet).findSystemModule(this.getSlot());
    }

    @Override
    protected CabinetUnit getUnit() {
        final ModuleSystem system = this.getSystem();

        return system == null ? null : system.getCabinetUnit();
    }

    @Override
    protected boolean isExpanded() {
        return ((HWSelectionCabinetController) cabinet).isExpandedMode();
    }

    @Override
    protected List<BoardModel> getCellsOf(final BoardModel board) {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        final HWSelectionCabinetController controller = (HWSelectionCabinetController) cabinet;

        final List<BoardModel> cells = new ArrayList<BoardModel>();

        for (final ModuleSelectionPanel view : controller.getModuleViews()) {

            if (view.module instanceof ModuleRadio) {

                final ModuleRadio module = (ModuleRadio) view.module;

                if (module.getRadioModel() == null) {
                    if (loopGuard) {
                        break;
                    } else {
                        continue;
                    }

                }

                if (module.getNumber() == board.getNumber()
                        && module.getChainLink().getSystemNumber() == this.getSlot()) {
                    if (this.matchesRadio(board, module)) {
                        cells.add(module.getRadioModel());
                    }
                }
            }

            if (loopGuard) {
                break;
            }
        }

        Collections.sort(cells);

        return cells;

    }

    private boolean matchesRadio(final BoardModel board, final ModuleRadio module) {

        if (RuntimeMode.isSegmentedLayout()) {
            return module.getChainLink().getSegment().getIndex() == board.getSegmentIndex();
        } else {
            return true;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();

        if (!isSelected()) {
            preferredSize.width = this.getParent().getWidth() - UiScale.scale(12);
        }

        return preferredSize;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.updateState();
    }

    @Override
    public void setChainExpanded(final boolean expand) {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;

        final HWSelectionCabinetController container = (HWSelectionCabinetController) this
                .getParent();

        if (container == null) {
            return;
        }

        // check the border state first
        this.setBorder(expand ? Borders.createSelectionBorder() : this.originalBorder);

        this.setSelected(expand);

        for (final ModuleNode child : this.getChildren()) {

            if (child instanceof HWSelectionModulePanel) {
                child.asComponent().setVisible(expand);

            } else if (child instanceof ModuleSlot) {

                final ModuleSlot slot = (ModuleSlot) child;

                if (container.isExpandedMode()) {

                    if (slot.getRack() == this.getSlot()) {
                        slot.setVisible(expand);
                        container.setRFChainVisible(slot.getSlot(), this.getSlot(),
                                slot.getSubRack(), false);
                        slot.setSelected(false);
                    }
                }

            } else {
                child.asComponent().setVisible(expand);
            }

            if (loopGuard) {
                break;
            }
        }

        for (final Iterator<?> i = this.subComponents.values().iterator(); i.hasNext();) {

            final ModuleActionButton b = (ModuleActionButton) i.next();

            final Flags modeModel = b.getHardwareModel();

            if (modeModel instanceof BoardModel) {
                if (this.getHardwareConfig().findBoard(modeModel.getKey()) == null) {
                    i.remove();
                    this.remove(b);
                } else {
                    b.setVisible(!expand);
                }
            } else if (modeModel instanceof CellModel) {
                if (this.getHardwareConfig().findCell(modeModel.getKey()) == null) {
                    i.remove();
                    this.remove(b);
                } else {
                    b.setVisible(!expand);
                }

            } else if (modeModel instanceof CabinetUnit) {
                if (this.getHardwareConfig().findUnit(modeModel.getKey()) == null) {
                    i.remove();
                    this.remove(b);
                } else {
                    b.setVisible(!expand);
                }
            } else {
                b.setVisible(!expand);
            }

            if (loopGuard) {
                break;
            }
        }

        this.repaint();
        container.revalidate();
        container.repaint();

        this.getRootPane().repaint();

    }

    @Override
    public List<? extends ModuleNode> getChildren() {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        final List<ModuleNode> children = new ArrayList<ModuleNode>();
        final HWSelectionCabinetController container = (HWSelectionCabinetController) cabinet;

        if (container.isExpandedMode()) {
            children.addAll(cabinet.getRfChain(getSlot(), DeviceProperty.RF_CHAIN_TYPE));
        }

        // collect radios which are connected with this radio chain and are not
        // shown in a slot
        for (final ModuleSelectionPanel view : container.getModuleViews()) {

            final Module module = view.module;
            if (module instanceof ModuleRadio) {
                // if radio is not connected, it is ignored.
                if (module.getChainLink() == null) {
                    if (loopGuard) {
                        break;
                    }
                    continue;
                }

                if (module.getChainLink().getSystemNumber() == getSlot()
                        && !(view.getParentPanel() instanceof ModuleSlot)) {
                    children.add(view);
                }
            }

            if (loopGuard) {
                break;
            }

        }

        final HWSelectionModulePanel systemPanel = container.findSystemByNumber(this.getSlot());
        if (systemPanel != null) {
            children.add(systemPanel);
        }

        return children;
    }

    @Override
    public void selectFor(final Flags model) {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        this.setSelected(true);

        this.actionPerformed(null);

        if (getParent() instanceof ModuleCabinet) {

            final HWSelectionCabinetController c = (HWSelectionCabinetController) getParent();
            final List<ModuleSlot> chain = c.getRfChain(this.getSlot(), this.getType());

            final int[] cells = this.getCellIndexes(model);

            for (final ModuleSlot slot : chain) {
                for (int i = 0; i < cells.length; i++) {
                    if (cells[i] == slot.getSlot()) {
                        slot.setSelected(true);
                        c.setRFChainVisible(slot.getSlot(), this.getSlot(), slot.getSubRack(), true);
                    }
                    if (loopGuard) {
                        break;
                    }
                }

                if (loopGuard) {
                    break;
                }
            }

            c.setUnitClicked(model, true);
        }
    }

    @Override
    protected List<BoardModel> getModules() {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;

        final HWSelectionCabinetController container = (HWSelectionCabinetController) this.cabinet;
        final List<BoardModel> modules = new ArrayList<BoardModel>();

        // collect radios which are connected with this radio chain
        for (final ModuleSelectionPanel view : container.getModuleViews()) {

            if (view.module instanceof ModuleRadio) {
                final ModuleRadio module = (ModuleRadio) view.module;

                if (module.getRadioModel() == null) {
                    if (loopGuard) {
                        break;
                    } else {
                        continue;
                    }
                }

                if (module.getChainLink().getSystemNumber() == getSlot()) {
                    modules.add(module.getRadioModel());
                }
            }
            if (loopGuard) {
                break;
            }

        }

        Collections.sort(modules);
        return modules;
    }

    static {
        final String[] decoded = new String[5];

        int index = 0;
        String s = "";
        int next = -1;
        block_11: while (true) {
            final int state = next;
            final char[] chars = s.toCharArray();
            final int length = chars.length;
            int i = 0;
            boolean checkEnd = length > 1;
            while (true) {
                if (!checkEnd) {
                    do {
                        final int byteValue;
                        switch (i % 5) {
                            case 0:
                                byteValue = 83;
                                break;
                            case 1:
                                byteValue = 124;
                                break;
                            case 2:
                                byteValue = 58;
                                break;
                            case 3:
                                byteValue = 118;
                                break;
                            default:
                                byteValue = 39;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ byteValue);
                        ++i;
                    } while (length == 0);
                    checkEnd = true;
                    continue;
                }
                if (length <= i) {
                    final String s2 = new String(chars).intern();
                    switch (state) {
                        case 0: {
                            decoded[index] = s2;
                            index = 2;
                            s = "";
                            next = 1;
                            continue block_11;
                        }
                        case 1: {
                            decoded[index] = s2;
                            index = 3;
                            s = "";
                            next = 2;
                            continue block_11;
                        }
                        case 2: {
                            decoded[index] = s2;
                            index = 4;
                            s = "";
                            next = 3;
                            continue block_11;
                        }
                        case 3: {
                            decoded[index] = s2;
                            break block_11;
                        }
                        default: {
                            decoded[index] = s2;
                            index = 1;
                            s = "";
                            next = 0;
                            continue block_11;
                        }
                    }
                }
                checkEnd = false;
            }
        }
        strings = decoded;
    }
}
