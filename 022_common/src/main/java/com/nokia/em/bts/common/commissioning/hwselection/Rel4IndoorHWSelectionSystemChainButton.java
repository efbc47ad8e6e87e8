/*
 * Draws and controls the collapsible header button for the Rel4 indoor system module in the
 * hardware selection view. Its BB models come from the left and right Rel4 module views of the
 * HWSelectionCabinetController, and its radios are the radio module views linked to chain 1. While
 * collapsed, paintComponent paints a radio summary and then an FSM summary, using the radio list
 * and chainable flag it stores just before. Expanding or collapsing shows or hides the child
 * modules and RF chain buttons and hides or shows LED tool buttons in the opposite way. Most
 * methods cast myCabinet to HWSelectionCabinetController, so they need the button to sit in that
 * cabinet type.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.LedToolButton;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.RFChainButton;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SystemChainButton;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.util.ScaleUtils;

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

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Rel4IndoorHWSelectionSystemChainButton extends SystemChainButton {

	/**
	 * Starts with the expanded tree icon and blue border, which is the look setChainExpanded gives
	 * the expanded state.
	 */
	public Rel4IndoorHWSelectionSystemChainButton(ModuleCabinet Cabinet, int chainNumber) {
		super(Cabinet, chainNumber);
		setIcon(UIManager.getIcon("Tree.expandedIcon"));
		setBorder(PBorderFactory.getBlueBorder());	

	}

	public Rel4IndoorHWSelectionSystemChainButton(ModuleCabinet Cabinet, List<BBModel> bbModels) {
		super(Cabinet, bbModels);
		setIcon(UIManager.getIcon("Tree.expandedIcon"));
		setBorder(PBorderFactory.getBlueBorder());
	}

	@Override
	public String getFSMType() {
		// Falls back to the literal "FSM" when the first BB model is null.
		return (getFirstBBModel() == null ? "FSM" : getFirstBBModel().getType());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponentForChild(g);
		setVisible(true);

		// The summary is painted only while the button is not selected, meaning collapsed;
		// myRFList and isConfigurationChainable must be set first because paintRadioSummary reads
		// both fields.
		if (!isSelected()) {
			myRFList = getRadiosInChain();
			isConfigurationChainable = isConfigurationChainable();			
			paintRadioSummary(g);
			paintFSMSummary(g);
		}
	}

	@Override
	protected void paintFSMSummary(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// getBBModels always gives two entries, left then right, so a null left model ends the
		// loop before the right one is painted.
		List<BBModel> fsms = getBBModels();
		int numberOfFsm = fsms.size(); 
		for (BBModel fsm : fsms) {
			if (fsm == null) {
				return;
			}

			// Unselected FSMs are skipped before numberOfFsm is decremented, so only painted FSMs
			// move the vertical midline.
			if (!isSelected(fsm)) {
				continue;
			}
			if(!fsm.exists()){
				g.setColor(EqColors.C_F_LOST);
			}else{
				g.setColor(getPaintTextColor());  
			}

			int x = ScaleUtils.scale(6);
			int y = getMidLineForFSM(g, numberOfFsm);
			if(null != getModuleSystem(fsm)) {
				String mode = getModuleSystem(fsm).getModeText();
				// In hardware selection mode no button is passed to Tools.paintText; otherwise
				// this button is.
				AbstractButton button = myCabinet != null && myCabinet.isHWSelection() ? null : this;  				
				// The baseline is set half a font height below the midline, minus one; with a 12
				// point font and midline 40 it lands at 45.
				Tools.paintText(button, g, mode, x, y + g.getFont().getSize() / 2 - 1, true);				
				
				Font font = g.getFont();
				if(fsm.isMaster()) {
					g.setFont(font.deriveFont(Font.BOLD));
			    }
		    
			// The unit name starts 3 pixels after the mode text, measured in the current font
			// before the bold font for a master FSM is applied.
			x += 3 + SwingUtilities.computeStringWidth(g.getFontMetrics(), mode);
			Tools.paintText(button, g, fsm.getUnitName(), x, y + g.getFont().getSize() / 2 - 1, true);
			g.setFont(font);
			
			// The FSM number column is further right when the configuration is chainable, 167
			// instead of 139 before scaling.
			x = ScaleUtils.scale(139);
			if (isConfigurationChainable) {
				x = ScaleUtils.scale(167);
			}  
			Tools.paintText(button, g, String.valueOf(fsm.getNumber()), x, y + g.getFont().getSize() / 2 - 1, true);
			}
			// This LED step sits outside the module system check, so without a module system the
			// LED is drawn at 6 plus 12 scaled instead of after the number.
			Icon ledIcon = getModuleLed(fsm);
			x += ScaleUtils.scale(12);
			ledIcon.paintIcon(this, g, x, y - ledIcon.getIconHeight() / 2);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setColor(EqColors.C_F_DEFAULT);
			numberOfFsm--;
		}	
	}

	@Override
	protected void paintRadioSummary(Graphics g) { 
		int currentRadioInRFChain = 0;
		int currentUnitNumber = 0;
		int currentUnitNumberConnectedToFSP = 0;
		int currentFSPNumberConnectedToFSP = 0;
		// myRFList is sorted, and a title is painted whenever the tracked unit values differ from
		// those of the previous radio; all trackers start at 0.
		for (RFModel rfModel : myRFList) {  
			List<RFModel> radiosInChain = getRadioInChain(rfModel);
			int rfNumber = rfModel.getNumber();
			int rfFSPNumber = rfModel.getFspNumber();
			int radioCount = radiosInChain.size();
			if(!FlagManager.isLTE1701Supported()){
				if(currentUnitNumber != rfNumber){				
					paintTitle(g, rfModel);
					currentRadioInRFChain = 0;
					currentUnitNumber = rfNumber;
					
				}	
			}else{
				// With the LTE1701 flag a new title also starts when the link master RP3 interface
				// or FSP number changes, and both are stored for the next comparison.
				if((currentUnitNumberConnectedToFSP != rfModel.getLinkMasterRP3Interface()) || (currentFSPNumberConnectedToFSP != rfFSPNumber)){
					paintTitle(g, rfModel);	
					currentRadioInRFChain = 0;
					currentUnitNumber = rfNumber;
					currentUnitNumberConnectedToFSP = rfModel.getLinkMasterRP3Interface();
					currentFSPNumberConnectedToFSP = rfModel.getFspNumber();
				}else if(currentUnitNumber != rfNumber){
					paintTitle(g, rfModel);	
					currentRadioInRFChain = 0;
					currentUnitNumber = rfNumber;
				}
			}

			int x = ScaleUtils.scale(43);
			if (isConfigurationChainable) {
				x = ScaleUtils.scale(63);
			}

			int y = getMidLineForRadio(rfModel);
			Icon ledIcon = getModuleLed(rfModel);
			int iconHeight = ledIcon.getIconHeight();
			int iconWidth = ledIcon.getIconWidth();
			ledIcon.paintIcon(this, g, x, y - iconHeight / 2);
			x += iconWidth + ScaleUtils.scale(2);

			// The counter is incremented first, so a connector follows every radio but the last of
			// its group; for a group of 3 the counter reaches 1 and 2 with connectors and 3
			// without.
			if (++currentRadioInRFChain < radioCount && radioCount > 1) {				
				paintChainConnector(g, x, y, ScaleUtils.scale(17), null);			
			}
			// The identifier column is fixed at 56, or 83 when chainable, so it does not depend on
			// the LED width.
			x = ScaleUtils.scale(56);

			if (isConfigurationChainable) {
				x = ScaleUtils.scale(83);
			}
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(getPaintTextColor());
			Tools.paintText(null, g, rfModel.getIdentifier("."), x, y + g.getFont().getSize() / 2 - 1, true);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
		g.setColor(EqColors.C_F_DEFAULT);
	} 

	@Override
	public List<BBModel> getBBModels() {
		List<BBModel> bbModels = new ArrayList<BBModel>();
		// Builds a new list on each call from the cabinet's Rel4 module view rather than using
		// myBBModels.
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) myCabinet;
		Rel4IndoorSystemModuleHWSelectionModuleView rel4IndoorModuleView = cabinet.getRel4SystemModuleHWSelectionModuleView();
		bbModels.add(((Rel4ModuleSystemIndoor) rel4IndoorModuleView.getLeftRel4ModuleView().getModule()).getHwModel());
		bbModels.add(((Rel4ModuleSystemIndoor) rel4IndoorModuleView.getRightRel4ModuleView().getModule()).getHwModel());
		return bbModels;
	}

	@Override
	protected boolean isConfigurationChainable() {
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) myCabinet;
		return cabinet.isConfigurationChainable();
	}

	public boolean isSelected(BBModel bbModel) {
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) myCabinet;
		Rel4IndoorSystemModuleHWSelectionModuleView rel4IndoorModuleView = cabinet.getRel4SystemModuleHWSelectionModuleView();
		// Matches by reference and returns the selection flag of the matching side; a model that
		// is neither side gives false.
		if (((Rel4ModuleSystemIndoor) rel4IndoorModuleView.getLeftRel4ModuleView().getModule()).getHwModel() == bbModel) {
			return ((Rel4ModuleSystemIndoor) rel4IndoorModuleView.getLeftRel4ModuleView().getModule()).isSelectedModule();
		} else if (((Rel4ModuleSystemIndoor) rel4IndoorModuleView.getRightRel4ModuleView().getModule()).getHwModel() == bbModel) {
			return ((Rel4ModuleSystemIndoor) rel4IndoorModuleView.getRightRel4ModuleView().getModule()).isSelectedModule();
		}
		return false;
	}

	@Override
	protected List<RFModel> getRadioInChain(RFModel rfModel) {
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) myCabinet;
		List<RFModel> result = new ArrayList<RFModel>();
		for (HWSelectionModuleView moduleView : cabinet.getHWModules()) {
			if (moduleView.myController instanceof ModuleRadio) {
				ModuleRadio moduleRadio = (ModuleRadio) moduleView.myController;
				// Keeps radios with the same number as rfModel that are linked to a chain of this
				// button, plus the FSP test when LTE1701 is enabled.
				if ((moduleRadio.getHwModel() != null && moduleRadio.getNumber() == rfModel.getNumber())
						&& (getChainNumbers().contains(moduleRadio.getXML().getLinkMasterNumber())) 
						&& isFSPNumberMatch(rfModel, moduleRadio)) {						
					result.add(moduleRadio.getHwModel());
				}
			}
		}
		// Sorted by RFModel's natural order.
		Collections.sort(result);
		return result;
	}

	private boolean isFSPNumberMatch(RFModel rfModel, ModuleRadio moduleRadio){
		// Without the LTE1701 flag every radio passes the FSP test.
		return FlagManager.isLTE1701Supported() ? moduleRadio.getXML().getTypeVariantNumber().getFSPNumber() == rfModel.getFspNumber() : true;
	}
	protected void setBBModels() {
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) myCabinet;      
		// Refreshes myBBModels from the cabinet's Rel4 system module view.
		myBBModels = cabinet.getRel4SystemModuleHWSelectionModuleView().getModels(); 
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event is not read, so expandChainByChild can pass null.
		toggleChainVisibility();
	}

	@Override
	public Dimension getPreferredSize() {
		// Models are refreshed before the superclass size is computed.
		setBBModels();
		Dimension result = super.getPreferredSize();
		if (!isSelected()) {
			// While collapsed the button takes its parent's width minus 12 scaled, so it needs a
			// parent.
			result.width = getParent().getWidth() - ScaleUtils.scale(12); 
		}		
		return result;
	}

	/**
	 * Set Chain expanded
	 * @param expanded expanded FSM
	 */
	@Override
	public void setChainExpanded(boolean expanded) {
		// Uses the Swing parent as the cabinet, not myCabinet; with no parent nothing changes.
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) getParent();
		if (cabinet == null) {
			return;
		}
		setBorder(expanded ? PBorderFactory.getBlueBorder() : myOriginalBorder);
		setSelected(expanded);
		for (ModuleTreeObject module : getChildModules()) {
			if (module instanceof SystemModuleHWSelectionModuleView) {
				module.getComponent().setVisible(expanded);
			} else if (module instanceof RFChainButton) {
				RFChainButton button = (RFChainButton) module;
				int rfFSMNum = button.getFSMNumber();
				// RF chain buttons are touched only when chainable and attached to a chain of this
				// button; they follow the expanded flag but their chains are hidden and
				// deselected.
				if (cabinet.isConfigurationChainable() && getChainNumbers().contains(rfFSMNum)) {					
					button.setVisible(expanded);
					cabinet.setRFChainVisible(button.getChainNumber(), getChainNumbers().get(0),
							button.getFSPNumber(), false);
					button.setSelected(false);
				}
			} else {
				module.getComponent().setVisible(expanded);
			}
		}

		// refresh led visibility
		for (Iterator<LedToolButton> iter = toolbuttonMap.values().iterator(); iter.hasNext();) { 
			// Removal uses the iterator so the map can change during the loop; LEDs whose model is
			// gone from the cabinet model are dropped from both the map and the button.
			LedToolButton ledbutton = iter.next();
			ObjectModel objectModel = ledbutton.getHwModel();
			int objId = objectModel.getId();
			if (objectModel instanceof RFModel) {
				if (getCabinetModel().getRFModel(objId) == null) { 
					iter.remove();
					remove(ledbutton);
					continue;
				}
			} else if (objectModel instanceof AbstractCellModel) {
				if (getCabinetModel().getCellModel(objId) == null) {
					iter.remove();
					remove(ledbutton);
					continue;
				}
			} else if (objectModel instanceof BBModel) {
				if (getCabinetModel().getBBModel(objId) == null) {
					iter.remove();
					remove(ledbutton);
					continue;
				}
			}
			// Remaining LEDs show only while collapsed, when the summary replaces the child views.
			ledbutton.setVisible(!expanded);
		}

		repaint();
		// The cabinet is revalidated so the new visibility changes its layout.
		cabinet.revalidate();
		cabinet.repaint();
		getRootPane().repaint();
	}

	@Override
	public List<? extends ModuleTreeObject> getChildModules() {
		List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) myCabinet;
		List<Integer> numList = getChainNumbers();
		boolean isConfChainable = cabinet.isConfigurationChainable();
		if (isConfChainable) {
			// Chain buttons come first, for the first chain number and type "FSM".
			result.addAll(myCabinet.getRFChainButtonsForSystemModule(numList.get(0), "FSM"));
		}
		for (HWSelectionModuleView module : cabinet.getHWModules()) {
			Module moduleController = module.myController;           
			if (moduleController instanceof ModuleRadio && 
					moduleController.getXML() != null) {
				int linkMasterNumber = moduleController.getXML().getLinkMasterNumber();
				// Radios already placed under an RF chain button are left out so they are not
				// listed twice.
				if (numList.contains(linkMasterNumber) && !(module.getParentModuleWithoutChainable(isConfChainable) instanceof RFChainButton)) {
					result.add(module);
				}
			}
		}
		SystemModuleHWSelectionModuleView system = cabinet.getSystemModuleHWSelectionModuleView("FSM_Rel4Indoor");
		if (system != null) {
			result.add(system);
		}
		return result;
	}

	@Override
	protected List<RFModel> getRadiosInChain() {
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController) myCabinet;
		List<RFModel> result = new ArrayList<RFModel>();
		for (HWSelectionModuleView moduleView : cabinet.getHWModules()) {
			if (moduleView.myController instanceof ModuleRadio) {
				ModuleRadio moduleRadio = (ModuleRadio) moduleView.myController;
				// Unlike getRadioInChain, this ignores unit number and FSP number and takes every
				// radio linked to chain 1.
				if (moduleRadio.getHwModel() != null && getChainNumbers().contains(moduleRadio.getXML().getLinkMasterNumber())) { 
					result.add(moduleRadio.getHwModel());
				}
			}
		}
		Collections.sort(result);
		return result;
	}

	@Override
	public List<Integer> getChainNumbers() {
		List<Integer> chainNumbers = new ArrayList<Integer>();	
		// The chain list is always exactly [1], so get(0) elsewhere always gives 1.
		chainNumbers.add(1);
		return chainNumbers;
	}

	@Override
	public void expandChainByChild(ObjectModel objectModel) {
		// The button is selected before toggling, and the cabinet work below runs only when the
		// parent is a ModuleCabinet.
		setSelected(true);
		actionPerformed(null);
		if (getParent() instanceof ModuleCabinet) {
			HWSelectionCabinetController cabinet = (HWSelectionCabinetController) getParent();
			int firstChainNum = getChainNumbers().get(0);
			List<RFChainButton> virtualUnits = cabinet.getRFChainButtonsForSystemModule(firstChainNum, getFSMType());
			int[] chainNubmers = getChainNumberFromModule(objectModel);
			for (RFChainButton virtualUnitButton : virtualUnits) {
				int virtalChainNum = virtualUnitButton.getChainNumber();
				// Each chain button whose chain number appears among the object's chain numbers is
				// selected and its RF chain made visible.
				for (int i = 0; i < chainNubmers.length; i++) {
					if (chainNubmers[i] == virtalChainNum) {
						virtualUnitButton.setSelected(true);
						cabinet.setRFChainVisible(virtalChainNum, firstChainNum,
								virtualUnitButton.getFSPNumber(), true);
					}
				}
			}
			// Runs after the matching chains are shown.
			cabinet.setUnitClicked(objectModel, true);
		}
	}
}
