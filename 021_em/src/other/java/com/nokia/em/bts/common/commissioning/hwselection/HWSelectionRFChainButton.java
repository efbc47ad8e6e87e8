/*
 * Draws and drives one RF chain entry in the hardware selection cabinet view, keyed by a chain
 * number and the FSM (link master) number it belongs to. Radios are found by scanning the cabinet
 * controller's module views for ModuleRadio controllers that match both numbers. While the button
 * is collapsed, painting lists each radio's LED, chain connector and identifier. Expanding and
 * collapsing go through the controller's setRFChainVisible, and the parent in the module tree is
 * the controller's system chain button for the same FSM number. Painting also prunes LED buttons
 * whose unit the controller no longer knows.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.LedToolButton;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.RFChainButton;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class HWSelectionRFChainButton extends RFChainButton {

    private static final long serialVersionUID = 288965673540867512L;
    
    /**
     * Same object as the cabinet handed to the superclass, kept with its HW selection type so
     * myHWModules, getEqObject, setRFChainVisible and getSystemChainButton can be reached without
     * casts.
     */
    private HWSelectionCabinetController myHWSelectionCabinetController;
    
    public HWSelectionRFChainButton(HWSelectionCabinetController cabinet, int chainNumber, int fsmNumber) {
        super(cabinet, chainNumber, fsmNumber);
        myHWSelectionCabinetController = cabinet;
    }

     
    /**
     * Replaces the inherited painting: it paints through paintComponentForChild and forces the
     * button visible. Only when the button is not selected (collapsed) does it draw the title and
     * radio summary on top.
     */
    protected void paintComponent(Graphics g) {
        // Do not call component paintComponent as we are handling this specially.
        super.paintComponentForChild(g);
        setVisible(true);
        if (!isSelected()) {
            paintTitle(g);
            paintRadioSummary(g);
        }
        // Drop the LED buttons whose unit no longer exists in the cabinet.
        Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
        while (it.hasNext()) {
            LedToolButton led = it.next();
            ObjectModel obejct = led.getHwmodel();
            if (obejct instanceof UnitModel) {
                if (myHWSelectionCabinetController.getEqObject(obejct.getId()) == null) {
                    it.remove();
                    remove(led);
                }
            }
        }
    }

    /**
     * Each radio gets one row at getMidLineForRadio, with its LED at x 39 (scaled). When an LED
     * exists the connector starts just after it, otherwise at 39. A connector 17 (scaled) long
     * follows every radio but the last, so three radios give two connectors.
     */
    protected void paintRadioSummary(Graphics g) {
        List<RFModel> radiosInChain = getRadiosInChain();
        int radioCount = radiosInChain.size();
        int currentRadio = 0;
        for (RFModel rfModel : radiosInChain) {
            int x = ScaleUtils.scale(39);
            int y = getMidLineForRadio(rfModel);
            Icon ledIcon = getRadioLed(rfModel);
            if (ledIcon != null) {
                ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
                x += ledIcon.getIconWidth() + ScaleUtils.scale(2);
            }
            
            currentRadio++;
            if (currentRadio < radioCount) {
                paintChainConnector(g, x, y, ScaleUtils.scale(17));
            }

            // Text always starts at a fixed 59 (scaled), whatever the LED width was.
            x = ScaleUtils.scale(59);

            // Anti Aliasing Start
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            
            // A radio is drawn in the lost colour while the view is disconnected or when its model
            // reports it does not exist.
            if (EqObject.isDisconnected() || !rfModel.exists()) {
                g.setColor(EqColors.C_F_LOST);
            } else {
                g.setColor(EqColors.C_F_DEFAULT);
            }

            // Adding half the font size minus one to the midline sets the baseline so the glyphs
            // sit roughly centred on the row.
            g.drawString(rfModel.getIdentifier("."), x, y + g.getFont().getSize() / 2 - 1);

            // Anti Aliasing End
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        // Puts the default colour back, since the loop may leave the lost colour set on the
        // Graphics.
        g.setColor(EqColors.C_F_DEFAULT);
    }

    /**
     * Expansion state is held by the controller, keyed by this chain number and FSM number.
     */
    public void setChainExpanded(boolean expanded) {
        myHWSelectionCabinetController.setRFChainVisible(myChainNumber, myFSMNumber, expanded);
    }

    public List<? extends ModuleTreeObject> getChildModules() {
        List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();

        // Membership here uses the module unit number, as the radio views' getParentModule does,
        // so radios without hardware stay listed; it also requires the same link master (FSM)
        // number.
        for (HWSelectionModuleView moduleView : myHWSelectionCabinetController.myHWModules) {
            if (moduleView.myController instanceof ModuleRadio) {
                ModuleRadio moduleRadio = (ModuleRadio) moduleView.myController;
                if (moduleRadio.getXML().getModuleUnitNumber() == myChainNumber
                        && moduleRadio.getXML().getLinkMasterNumber() == myFSMNumber) {
                    result.add(moduleView);
                }
            }
        }
        return result;
    }

    public ModuleTreeObject getParentModule() {
        return myHWSelectionCabinetController.getSystemChainButton(myFSMNumber);
    }

    /**
     * Unlike getChildModules, this matches on the radio's getNumber and skips radios without a
     * hardware model, so it returns only models that can be painted. The order follows the
     * controller's module list, without sorting.
     */
    protected List<RFModel> getRadiosInChain() {
        List<RFModel> result = new ArrayList<RFModel>();
        for (HWSelectionModuleView moduleView : myHWSelectionCabinetController.myHWModules) {
            if (moduleView.myController instanceof ModuleRadio) {
                ModuleRadio moduleRadio = (ModuleRadio) moduleView.myController;
                if ((moduleRadio.getHwModel() != null) && (moduleRadio.getNumber() == myChainNumber)
                        && moduleRadio.getXML().getLinkMasterNumber() == myFSMNumber) {
                    result.add(moduleRadio.getHwModel());
                }
            }
        }
        return result;
    }

    /**
     * Paints no cell LEDs in this view.
     */
    protected void paintCellLeds(Graphics g) {
        // do nothing
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
    
    /**
     * Repaints the whole root pane rather than only this button, so areas outside it are redrawn
     * as well.
     */
    protected void toggleChainVisibility() {
        super.toggleChainVisibility();
        getRootPane().repaint();
    }
    
    /**
     * When collapsed, the width follows the parent less 36 (scaled); when selected, the inherited
     * size is kept. A parent is needed while the button is collapsed.
     */
    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        if (!isSelected()) {
            result.width = getParent().getWidth() - ScaleUtils.scale(36);
        }
        return result;
    }
    
    /**
     * Selects the button and opens the chain through the controller, then tells a parent cabinet
     * that the module was clicked. It passes false here, where the system chain button passes
     * true.
     */
    protected void expandChainByChild(ObjectModel module) {
        setSelected(true);
        myHWSelectionCabinetController.setRFChainVisible(myChainNumber, myFSMNumber, true);
        if (getParent() instanceof ModuleCabinet) {
            ModuleCabinet cabinet = (ModuleCabinet) getParent();
            cabinet.setUnitClicked(module, false);
        }
    }
    
}
