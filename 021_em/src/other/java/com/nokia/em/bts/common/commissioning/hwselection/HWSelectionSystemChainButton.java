/*
 * Paints and drives the system (FSM) row of the hardware selection cabinet view, keyed by its
 * chain number, which radios carry as their link master number. The HWSelectionCabinetController
 * held in myCabinet supplies the system module, its baseband model, the radio module views and the
 * RF chain buttons, and every lookup rescans those lists. While collapsed, the button paints a
 * summary: a title per radio unit number, each radio's LED, connector and identifier, then the FSM
 * line with mode, unit name, transport tag, number and LED. setChainExpanded shows or hides the
 * children, leaves RF chain buttons collapsed, prunes stale LED buttons and revalidates the
 * cabinet. expandChainByChild opens the system and then the RF chains that hold a given object.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.LedToolButton;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.RFChainButton;
import com.nokia.em.bts.common.component.module.SystemChainButton;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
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
 * System chain button.
 */
public class HWSelectionSystemChainButton extends SystemChainButton {
    /**
     * Creates new instance.
     * @param moduleCabinet Parent cabinet.
     * @param chainNumber Chain number of the system.
     */
    public HWSelectionSystemChainButton(ModuleCabinet moduleCabinet, int chainNumber) {
        super(moduleCabinet, chainNumber);
        // Uses the look and feel's expanded tree icon.
        setIcon(UIManager.getIcon("Tree.expandedIcon"));
    }
    
    /**
     * Same scheme as the RF chain button: inherited child painting, forced visibility, and
     * summaries only while collapsed. LED pruning here happens in setChainExpanded rather than
     * during painting.
     */
    protected void paintComponent(Graphics g) {
        // Do not call component paintComponent as we are handling this specially.
        super.paintComponentForChild(g);
        setVisible(true);
        if (!isSelected()) {
            paintRadioSummary(g);
            paintFSMSummary(g);
        }
    }
    
    protected void paintRadioSummary(Graphics g) {
        List<RFModel> radiosInSystem = getRadiosInSystem();
        List<RFModel> radiosInChain; 
        int radioCount;
        int currentRadioInRFChain = 0;
        int currentUnitNumber = 0;
        // Radios arrive sorted from getRadiosInSystem. A title is painted each time the unit
        // number differs from the previous radio's, and the per-unit counter restarts; for unit
        // numbers 1, 1, 2, titles come before the first and third radio.
        for (RFModel rfModel : radiosInSystem) {
            radiosInChain = getRadioInChain(rfModel);
            radioCount = radiosInChain.size();
            
            if(currentUnitNumber != rfModel.getNumber()) {
                paintTitle(g, rfModel);
                currentRadioInRFChain = 0;
                currentUnitNumber = rfModel.getNumber();
            }
            
            // In a chainable configuration the LED and text move right, from 43 to 63 and from 56
            // to 83 (scaled).
            int x = ScaleUtils.scale(43);
            if (isConfigurationChainable()) {
                x = ScaleUtils.scale(63);
            }
            int y = getMidLineForRadio(rfModel);
            Icon ledIcon = getModuleLed(rfModel);
            ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
            x += ledIcon.getIconWidth() + ScaleUtils.scale(2);
            
            // Counts radios within the current unit, and a connector follows each one except the
            // last. A unit with two radios gets one connector, and a single radio gets none.
            currentRadioInRFChain++;
            if (currentRadioInRFChain < radioCount && radioCount > 1) {
                paintChainConnector(g, x, y, ScaleUtils.scale(17));
            }

            x = ScaleUtils.scale(56);
            if (isConfigurationChainable()) {
                x = ScaleUtils.scale(83);
            }

            // Anti Aliasing Start
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // Lost colour while the view is disconnected or the radio's model reports it does not
            // exist.
            if (EqObject.isDisconnected() || !rfModel.exists()) {
                g.setColor(EqColors.C_F_LOST);
            } else {
                g.setColor(EqColors.C_F_DEFAULT);
            }
            g.drawString(rfModel.getIdentifier("."), x, y + g.getFont().getSize() / 2 - 1);

            // Anti Aliasing End
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        // Puts the default colour back after the loop.
        g.setColor(EqColors.C_F_DEFAULT);
    }
    
    protected void paintFSMSummary(Graphics g) {
        int y;
        String modeText;

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        BBModel fsm;
        fsm = getBBModel();
        // With no system module or baseband model, nothing is drawn.
        if(fsm == null) {
            return;
        }
        // The lost colour then applies to the mode text, unit name, number and LED; the transport
        // tag sets its own colour.
        if (EqObject.isDisconnected() || !fsm.exists()) {
            g.setColor(EqColors.C_F_LOST);
        }

        int x = ScaleUtils.scale(6);
        y = getMidLineForFSM(g);
        // isOnlyTRS is true only when the FSM's hwselection.btsInCommissioning attribute equals
        // FALSE. In that case the unit name is left out and the transport tag is drawn without the
        // slash separator.
        boolean isOnlyTRS = "FALSE".equals(fsm.getCoreEditableModel().getCustomAttributeValue("hwselection.btsInCommissioning"));
        modeText = getSystemModule().getModeText();
        g.drawString(modeText, x, y + g.getFont().getSize() / 2 - 1);
        Font font = g.getFont();
        HWSelectionCabinetController cabinet = (HWSelectionCabinetController)myCabinet;
        // The unit name goes bold for the master FSM, or when the cabinet holds a single system
        // module view; the saved font is restored right after.
        if (fsm.isMaster() || cabinet.getSystemModuleHWSelectionModuleViews().size() == 1) {
            g.setFont(font.deriveFont(Font.BOLD));
        }
        // The unit name starts 3 pixels past the mode text. With x at 6 and a mode text 40 wide,
        // it starts at 49.
        int textXOffset = x + 3 + SwingUtilities.computeStringWidth(g.getFontMetrics(), modeText);
        if(!isOnlyTRS){
          g.drawString(fsm.getUnitName(), textXOffset, y + g.getFont().getSize() / 2 - 1);
        }
        g.setFont(font);
        boolean isExistTRS = false;
        SystemModuleHWSelectionModuleView systemHWSelectionView = cabinet.getSystemModuleHWSelectionModuleView(fsm.getNumber());
        ModuleSystem moduleSystem = (ModuleSystem)systemHWSelectionView.getModule();
        // Transport counts as present when the system module's transport text is anything other
        // than the add transport resource string, or when it has a sub module.
        if (!myRB.getString("HWSelection.AddTransport").equals(moduleSystem.getTrsText()) || 
                moduleSystem.getSubModule() != null) {
            isExistTRS = true;
        }
        // By Java precedence this reads as (master and has a TRS model) or isExistTRS.
        if (fsm.isMaster() && fsm.getTRSModel() != null || isExistTRS){
            textXOffset += SwingUtilities.computeStringWidth(g.getFontMetrics(), fsm.getUnitName());
            String trsName = HWConstants.TRS;
            // The transport tag is always in the default colour, and the previous colour is put
            // back afterwards.
            Color color = g.getColor();
            g.setColor(EqColors.C_F_DEFAULT);
            if (!isOnlyTRS) {
                trsName = " / " + HWConstants.TRS;
            }
            g.drawString(trsName, textXOffset, y + g.getFont().getSize() / 2 - 1);
            g.setColor(color);
        }
        // The FSM number is drawn at a fixed 156, with its LED 12 further right (both scaled).
        x = ScaleUtils.scale(156);
        g.drawString("" + fsm.getNumber(), x, y + g.getFont().getSize() / 2 - 1);
        Icon ledIcon = getModuleLed(fsm);
        x += ScaleUtils.scale(12);
        ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(EqColors.C_F_DEFAULT);
    }
    
    /**
     * @see com.nokia.em.bts.common.component.module.SystemChainButton#getSystemModule()
     */
    protected ModuleSystem getSystemModule(){
        // Looks the system module up in the controller by this button's chain number; a null
        // result passes on through getBBModel.
        HWSelectionCabinetController cabinet = (HWSelectionCabinetController)myCabinet;
        return cabinet.getSystemModule(getChainNumber());
    }
    
    /**
     * @see com.nokia.em.bts.common.component.module.SystemChainButton#getBBModel()
     */
    protected BBModel getBBModel(){
        ModuleSystem system = getSystemModule();
        return system == null ? null : system.getHwModel();
    }
    
    /**
     * @see com.nokia.em.bts.common.component.module.SystemChainButton#isConfigurationChainable()
     */
    protected boolean isConfigurationChainable(){
        HWSelectionCabinetController cabinet = (HWSelectionCabinetController)myCabinet;
        return cabinet.isConfigurationChainable();
    }
    
    /**
     * @see com.nokia.em.bts.common.component.module.SystemChainButton#getRadioInChain(com.nokia.em.bts.common.hwmodel.RFModel)
     */
    protected List<RFModel> getRadioInChain(RFModel rfModel){
        // Collects radios of this system that have a hardware model and share rfModel's unit
        // number, sorted. paintRadioSummary uses the size of this list to decide on connectors.
        HWSelectionCabinetController cabinet = (HWSelectionCabinetController)myCabinet;
        List<RFModel> result = new ArrayList<RFModel>();
        for (HWSelectionModuleView moduleView : cabinet.getHWModules()) {
            if (moduleView.myController instanceof ModuleRadio) {
                ModuleRadio moduleRadio = (ModuleRadio) moduleView.myController;
                if ((moduleRadio.getHwModel() != null) &&(moduleRadio.getNumber() == rfModel.getNumber()) && (moduleRadio.getXML().getLinkMasterNumber() == getChainNumber())) {
                    result.add(moduleRadio.getHwModel());
                }
            }
        }
        Collections.sort(result);
        return result;
    }
    
    /**
     * To get all radios in current system.
     * @return List<RFModel>
     */
    protected List<RFModel> getRadiosInSystem(){
      // Every radio view with a hardware model whose link master number equals this chain number,
      // sorted by RFModel's natural ordering.
      HWSelectionCabinetController cabinet = (HWSelectionCabinetController)myCabinet;
      List<RFModel> result = new ArrayList<RFModel>();
      for (HWSelectionModuleView moduleView : cabinet.getHWModules()) {
          if (moduleView.myController instanceof ModuleRadio) {
              ModuleRadio moduleRadio = (ModuleRadio) moduleView.myController;
              if ((moduleRadio.getHwModel() != null) && (moduleRadio.getXML().getLinkMasterNumber() == getChainNumber())) {
                  result.add(moduleRadio.getHwModel());
              }
          }
      }
      Collections.sort(result);
      return result;
    }
    
    /**
     * When collapsed, the width fills the parent less 12 (scaled), against the 36 that RF chain
     * buttons subtract.
     */
    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        if (!isSelected()) {
            result.width = getParent().getWidth() - ScaleUtils.scale(12);
        }
        return result;
    }
    
    /**
     * A click only toggles the chain; expandChainByChild also calls this, with a null event.
     */
    public void actionPerformed(ActionEvent e) {
        toggleChainVisibility();
    }
    
    /**
     * Sets the chain visibility.
     * @param expanded <code>true</code> if chain will be visible, <code>false</code> otherwise.
     */
    public void setChainExpanded(boolean expanded) {
        // Returns early when the button has no parent.
        HWSelectionCabinetController cabinet = (HWSelectionCabinetController)getParent();
        if(cabinet == null) {
            return;
        }
        // A blue border marks the expanded state, and myOriginalBorder is put back on collapse.
        setBorder(expanded ? PBorderFactory.getBlueBorder() : myOriginalBorder);
        setSelected(expanded);
        // Make sure the chain contents are visible
        for (ModuleTreeObject module : getChildModules()) {
            if (module instanceof SystemModuleHWSelectionModuleView) {
                module.getComponent().setVisible(expanded);
            } else if (module instanceof RFChainButton) {
                RFChainButton button = (RFChainButton) module;
                // RF chain buttons are touched only in a chainable configuration and only when
                // they belong to this FSM. They follow the system's visibility but are always left
                // collapsed and deselected, so expanding a system shows its RF chains closed.
                if (cabinet.isConfigurationChainable() && button.getFSMNumber() == getChainNumber()) {
                    button.setVisible(expanded);
                    cabinet.setRFChainVisible(button.getChainNumber(), getChainNumber(), false);
                    button.setSelected(false);
                }
            } else {
                module.getComponent().setVisible(expanded);
            }
        }


        // LED buttons whose radio, cell or baseband model is gone from the cabinet model are
        // dropped from both the map and the component; the iterator's remove keeps the loop valid.
        // The remaining LEDs are shown only while the chain is collapsed.
        Iterator<LedToolButton> it = toolbuttonMap.values().iterator();
        while (it.hasNext()) {
            LedToolButton ledbutton = it.next();
            ObjectModel objectModel = ledbutton.getHwmodel();
            if (objectModel instanceof RFModel) {
                if (getCabinetModel().getRFModel(objectModel.getId()) == null) {
                    it.remove();
                    remove(ledbutton);
                    continue;
                }
            } else if (objectModel instanceof CellModel) {
                if (getCabinetModel().getCellModel(objectModel.getId()) == null) {
                    it.remove();
                    remove(ledbutton);
                    continue;
                }
            } else if (objectModel instanceof BBModel) {
                if (getCabinetModel().getBBModel(objectModel.getId()) == null) {
                    it.remove();
                    remove(ledbutton);
                    continue;
                }
            }
            ledbutton.setVisible(!expanded);
        }

        // Revalidates the cabinet because child visibility changed, then repaints up to the root
        // pane.
        repaint();
        cabinet.revalidate();
        cabinet.repaint();
        getRootPane().repaint();
    }
    
    /**
     * Returns the child modules: the RF chain buttons, the radios not placed under an RF chain
     * button and the system module view.
     * @return <code>List</code> of <code>ModuleTreeObject</code>s, which includes all child modules.
     */
    public List<? extends ModuleTreeObject> getChildModules() {
        // Order of the result: RF chain buttons (chainable configurations only), then radios of
        // this system not parented by an RF chain button, then the system module view if one
        // exists.
        List<ModuleTreeObject> result =  new ArrayList<ModuleTreeObject>();
        HWSelectionCabinetController cabinet = (HWSelectionCabinetController)myCabinet;
        
        if (cabinet.isConfigurationChainable()) {
            result.addAll(myCabinet.getRFChainButtonsForSystemModule(getChainNumber(), HWConstants.SYSTEM));
        }

        for (HWSelectionModuleView module : cabinet.getHWModules()) {
            Module moduleController = module.myController;
            if (moduleController instanceof ModuleRadio) {
                if (moduleController != null && moduleController.getXML() != null) {
                    int linkMasterNumber = moduleController.getXML().getLinkMasterNumber();
                    if (linkMasterNumber == getChainNumber()) {
                        // Radios under an RF chain button are reached through that button, so they
                        // are not listed here as well.
                        if (!(module.getParentModule() instanceof RFChainButton)) {
                            result.add(module);
                        }
                    }
                } 

            }
        }
        SystemModuleHWSelectionModuleView system = cabinet.getSystemModuleHWSelectionModuleView(getChainNumber());
        if (system != null) {
            result.add(system);
        }
        return result;
    }
    
    /**
     * Expand the SystemChainButton and VirtualUnitGroupButton contained its content and dispaly highlight border.
     * @param objectModel ObjectModel which to be expanded.
     */
    public void expandChainByChild(ObjectModel objectModel) {
        // Selects the button and toggles it through actionPerformed. It then opens every RF chain
        // button of this system whose chain number is among the object's chain numbers, and
        // finally has the cabinet show the object's unit.
        setSelected(true);
        actionPerformed(null);
        if(getParent() instanceof ModuleCabinet) {
            HWSelectionCabinetController cabinet = (HWSelectionCabinetController)getParent();
            List<RFChainButton> virtualUnits = cabinet.getRFChainButtonsForSystemModule(getChainNumber(), getFSMType());
            int[] chainNubmers = getChainNumberFromModule(objectModel);
            // For chain numbers {2, 3}, the buttons numbered 2 and 3 are selected and made visible
            // through the controller, and the others keep their state.
            for(RFChainButton virtualUnitButton : virtualUnits) {
                for(int i = 0; i < chainNubmers.length; i++) {
                    if(chainNubmers[i] == virtualUnitButton.getChainNumber()) {
                        virtualUnitButton.setSelected(true);
                        cabinet.setRFChainVisible(virtualUnitButton.getChainNumber(), getChainNumber(), true);
                    }
                }
            }
            //Make the object panel in RH visible.
            cabinet.setUnitClicked(objectModel, true);
        }
    }
    
    protected List<RFModel> getRadiosInChain() {
    	// Overrides the inherited lookup with the same whole-system selection as
    	// getRadiosInSystem: every radio with a hardware model under this link master number,
    	// sorted.
    	HWSelectionCabinetController cabinet = (HWSelectionCabinetController)myCabinet;
        List<RFModel> result = new ArrayList<RFModel>();
        for (HWSelectionModuleView moduleView : cabinet.getHWModules()) {
            if (moduleView.myController instanceof ModuleRadio) {
                ModuleRadio moduleRadio = (ModuleRadio) moduleView.myController;
                if ((moduleRadio.getHwModel() != null) && ((moduleRadio.getXML().getLinkMasterNumber() == getChainNumber()))) {
                	result.add(moduleRadio.getHwModel());
                }
            }
        }
        Collections.sort(result);
        return result;
    }
}
