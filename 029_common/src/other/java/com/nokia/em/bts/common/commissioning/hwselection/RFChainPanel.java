/*
 * Draws one RF chain cell in the hardware selection cabinet, identified by slot, rack and shelf.
 * Its units come from the controller's radio panels whose location matches those coordinates, and
 * painting also drops unit views whose hardware type the cabinet no longer has. Expanding the
 * chain, directly or by selecting a unit, sets the selected flag and asks the controller to show
 * the chain. The collapsed and expanded states differ in border and preferred size.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.em.bts.common.component.module.ThemeColors;
import com.nokia.em.bts.common.component.module.UnitView;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.laf.LookAndFeelPalette;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.util.UiMetrics;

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

public class RFChainPanel extends ModuleCell2 {
    private static final long serialVersionUID = 288965673540867512L;
    private HWSelectionCabinetController cabinet;

    public RFChainPanel(HWSelectionCabinetController aCabinet, int slot,
            int rack, int shelf, int number) {
        super(aCabinet, slot, rack, shelf, number);
        cabinet = aCabinet;
        setBorder(UiBorders.createDefaultBorder());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // setVisible(true) runs on every paint, so the cell is shown once it is painted.
        super.paintCell(g);
        setVisible(true);
        
        // Only the collapsed cell redraws its title and unit list, and it reloads items on each
        // paint so the list follows the current radios.
        if (!isSelected()) {
            items = getItems();
            drawTitle(g);
            drawUnits(g);
        }

        // The iterator's remove is used so that entries can be deleted while walking the map
        // without a concurrent modification error.
        Iterator<UnitView> entries = views.values().iterator();
        
        while (entries.hasNext()) {
            UnitView view = entries.next();
            HwModel  hw   = view.getHwModel();
            
            // Only HwUnit views are checked, and each whose hardware type has no matching module
            // is removed from both the map and the component.
            if ((hw instanceof HwUnit) && (cabinet.findModuleByHwType(hw.getHwType()) == null)) {
                entries.remove();
                remove(view);
            }
        }
    }

    @Override
    protected void paintBorder(Graphics g) {
        if (isSelected()) {
            super.paintBorder(g);
            return;
        }

        // The outline is inset by the border insets on each side, so its width and height shrink
        // by left plus right and top plus bottom.
        Insets insets = ComponentSizes.getBorderInsets();
        Shape sh = LabelPainter.createOutline(this, insets.left, insets.top, -insets.left-insets.right, -insets.top-insets.bottom, true, -1, -1);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(LookAndFeelPalette.getBorderColor());
        g2d.draw(sh);
        
        // On rollover the same shape is stroked again in the rollover colour, over the border
        // colour.
        if (getModel().isRollover()) {
            g2d.setColor(LookAndFeelPalette.getRolloverColor());
            g2d.draw(sh);
        }

        LafShapes.paintOverlay(g2d, this, 0, 0, getContentView().getWidth(), getContentView().getHeight());
    }
    
    @Override
    protected void drawUnits(Graphics g) {
        int count = items.size();
        int index = 0;

        // Each unit starts its icon at a scaled x of 39, centred vertically on the unit's centre
        // line. Its text starts at a scaled 59 whether or not an icon exists.
        for (HardwareUnit unit : items) {
            int x = UiMetrics.scale(39);
            int y = getUnitCenterY(unit);
            Icon icon = getUnitIcon(unit);

            if (icon != null) {
                icon.paintIcon(this, g, x, y - icon.getIconHeight() / 2);
                x = x + icon.getIconWidth() + UiMetrics.scale(2);
            }

            // The pre-increment skips the separator after the last unit: with three units,
            // separators follow the first and second.
            if (++index < count) {
                drawSeparator(g, x, y, UiMetrics.scale(17), null);
            }

            x = UiMetrics.scale(59);

            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(getTextColor());
            // The baseline sits half a font size below the centre minus one pixel, and text
            // antialiasing is on only for this call.
            LabelPainter.drawString(null, g, unit.getQualifiedName("."), x, y + g.getFont().getSize() / 2 - 1, true);
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }

        // The colour is left at the title text colour after the loop.
        g.setColor(ThemeColors.TITLE_TEXT);
    }

    @Override
    public void setChainExpanded(boolean select) {
        // The selected flag and the controller's chain visibility are set together, so the two
        // stay consistent.
        setSelected(select);
        cabinet.setRFChainVisible(slot, rack, shelf, select);
    }

    @Override
    public List<? extends ModuleComponent> getRadios() {
        List<ModuleComponent> result = new ArrayList<ModuleComponent>();
        
        for (HWSelectionPanel panel : cabinet.cells) {
            if (panel.module instanceof ModuleRadio) {
                ModuleRadio radio = (ModuleRadio) panel.module;
                
                // Radios are matched by address slot, rack and shelf, and the matching panels
                // themselves are returned.
                if ((radio.getLocation().getAddress().getSlot() == slot) && (radio.getLocation().getRack() == rack) && (radio.getLocation().getAddress().getShelf() == shelf)) {
                    result.add(panel);
                }
            }
        }

        return result;
    }

    @Override
    public ModuleComponent getChain() {
        return cabinet.getRFChain(rack);
    }

    @Override
    protected List<HardwareUnit> getItems() {
        List<HardwareUnit> result = new ArrayList<HardwareUnit>();

        for (HWSelectionPanel panel : cabinet.cells) {
            if (panel.module instanceof ModuleRadio) {
                ModuleRadio radio = (ModuleRadio) panel.module;
                HardwareUnit hw   = radio.getRadioModel();
                
                if (hw != null) {
                    // Radios without a radio model are skipped. The rest match when their number
                    // equals this cell's slot and their rack and shelf agree.
                    if ((radio.getNumber() == slot) && (radio.getLocation().getRack() == rack) && 
                        (radio.getLocation().getAddress().getShelf() == shelf)) {
                        result.add(hw);
                    }
                }
            }
        }

        return result;
    }

    /**
     * The empty body means no cell icons are drawn for this cell.
     */
    @Override
    protected void drawCellIcons(Graphics g) {
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
    }

    @Override
    protected void updateLayout() {
        super.updateLayout();
        // The whole root pane is repainted, so this needs the cell to be inside a root pane.
        getRootPane().repaint();
    }
    
    @Override
    public Dimension getPreferredSize() {
        // When expanded, the stored preferred size is returned. Collapsed, the height follows the
        // content and the width is the parent's width less a scaled 36, which needs a parent.
        if (isSelected()) {
            return preferredSize;
        }

        Dimension dim = new Dimension();
        dim.height = getContentHeight();
        dim.width = getParent().getWidth() - UiMetrics.scale(36);
        return dim;
    }

    @Override
    protected void selectUnit(HwModel hwModel) {
        // Selecting a unit also expands the chain, then reports the click to a ModuleCabinet
        // parent with false as the second argument.
        setSelected(true);
        cabinet.setRFChainVisible(slot, rack, shelf, true);
        
        if (getParent() instanceof ModuleCabinet) {
            ((ModuleCabinet)getParent()).setUnitClicked(hwModel, false);
        }
    }
}
