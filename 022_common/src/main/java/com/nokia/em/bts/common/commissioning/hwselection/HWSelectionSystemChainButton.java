/*
 * Paints and toggles one collapsible system-module chain in the hardware-selection cabinet view.
 * When it is collapsed (not selected), each paint rebuilds the list of radios whose XML link
 * master number is in getChainNumbers() and refreshes the chainable flag. paintRadioSummary then
 * draws one LED and identifier row per radio, and paintFSMSummary draws the system module's mode,
 * unit name, TRS label, number and LED. When it is expanded, setChainExpanded shows the child
 * module views, hides the LED tool buttons and drops buttons whose hardware models have left the
 * cabinet model. The code assumes the cabinet is an HWSelectionCabinetController and casts both
 * myCabinet and the parent to it.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.LedToolButton;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.RFChainButton;
import com.nokia.em.bts.common.component.module.SystemChainButton;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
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

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HWSelectionSystemChainButton extends SystemChainButton {
	/**
	 * Both constructors start with the expanded-tree icon and the blue border, which is the same
	 * border setChainExpanded(true) applies.
	 */
	public HWSelectionSystemChainButton(ModuleCabinet moduleCabinet, int fsmNumber) {
		super(moduleCabinet, fsmNumber);
		setIcon(UIManager.getIcon("Tree.expandedIcon"));
		setBorder(PBorderFactory.getBlueBorder());
	}

	public HWSelectionSystemChainButton(ModuleCabinet moduleCabinet, List<BBModel> bbModels) {
		super(moduleCabinet, bbModels);
		setIcon(UIManager.getIcon("Tree.expandedIcon"));
		setBorder(PBorderFactory.getBlueBorder());
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponentForChild(g);
		setVisible(true);
		// Selected means expanded here, because setChainExpanded calls setSelected(expanded), so
		// the summary is painted only for a collapsed chain.
		if (!isSelected()) {
			// Both fields are recomputed on every paint because the two summary painters read
			// them; without this the rows would reflect an older radio set or layout mode.
			myRFList = getRadiosInChain();
			isConfigurationChainable = isConfigurationChainable();
			paintRadioSummary(g);
			paintFSMSummary(g);
		}
	}

	@Override
	protected void paintRadioSummary(final Graphics g) {
		// Counts the radios already painted in the current title group, so it can decide whether a
		// chain connector follows the current LED.
		int radioCnt = 0; // Remote Unit number in Same RF chain
		int currentUnitNum = 0;
		int currentUnitNumConnectedToFSP = 0;
		int currentFSPNumConnectedToFSP = 0;

		for (final Iterator<RFModel> iter = myRFList.iterator(); iter.hasNext();) {
			final RFModel rf = iter.next();
			// remote Unit in Same RF Chain will have same Unit number
			final List<RFModel> rfInChain = getRadioInChain(rf);
			final int rfCnt = rfInChain.size();

			// A new title starts a group and resets radioCnt. Without the flag, a title is painted
			// whenever the unit number changes, so sorted radios numbered 1, 1, 2 get titles
			// before the first and the third. With the flag, a change of link-master RP3 interface
			// or FSP number starts a group first, and a change of unit number only if both of
			// those stayed the same.
			if (!FlagManager.isLTE1701Supported() && (currentUnitNum != rf.getNumber())) {
				paintTitle(g, rf);
				radioCnt = 0; // reset RF count in new RF chain
				currentUnitNum = rf.getNumber(); // initilaze Unit number
			}else if (FlagManager.isLTE1701Supported() && (currentUnitNumConnectedToFSP != rf.getLinkMasterRP3Interface() || currentFSPNumConnectedToFSP != rf.getFspNumber())) {
				paintTitle(g, rf);
				radioCnt = 0; // reset RF count in new RF chain
				currentUnitNum = rf.getNumber(); // initilaze Unit number				
				
				currentUnitNumConnectedToFSP = rf.getLinkMasterRP3Interface();
				currentFSPNumConnectedToFSP = rf.getFspNumber();
			}else if(FlagManager.isLTE1701Supported() && currentUnitNum != rf.getNumber()){
				paintTitle(g, rf);
				radioCnt = 0; // reset RF count in new RF chain
				currentUnitNum = rf.getNumber(); // initilaze Unit number				
			}

			// The LED column is indented further (63 instead of 43 scaled pixels) when the
			// configuration is chainable, leaving room for the RF chain buttons.
			int x = ScaleUtils.scale(43);

			if (isConfigurationChainable) {
				x = ScaleUtils.scale(63);
			}

			final int y = getMidLineForRadio(rf);

			final Icon icon = getModuleLed(rf);
			icon.paintIcon(this, g, x, y - (icon.getIconHeight() / 2));
			x += icon.getIconWidth() + ScaleUtils.scale(2);

			// rfCnt is the size of this radio's own chain group, so a connector follows every LED
			// except the group's last. For rfCnt = 3, radioCnt becomes 1, 2 and 3, and connectors
			// are drawn only after the first two.
			if ((++radioCnt < rfCnt) && (rfCnt > 1)) {
				paintChainConnector(g, x, y, ScaleUtils.scale(17), null);
			}

			// The identifier text column shifts in the same way, from 56 to 83 scaled pixels.
			x = ScaleUtils.scale(56);

			if (isConfigurationChainable) {
				x = ScaleUtils.scale(83);
			}

			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			g.setColor(getPaintTextColor());
			// Adding half the font size, minus one, to the radio's midline gives a baseline that
			// roughly centres the text on the LED.
			Tools.paintText(null, g, rf.getIdentifier("."), x, y + (g.getFont().getSize() / 2) - 1, true);

			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}

		// Restores the default foreground so later painting is not left in the text colour.
		g.setColor(EqColors.C_F_DEFAULT);
	}

	@Override
	protected void paintFSMSummary(final Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		final BBModel fsm = getBBModel();
		// With no system module for the first chain number there is nothing to summarize.
		if ( fsm == null ) {
			return;
		}
		
		// A model that no longer exists is drawn in the lost colour; otherwise the normal text
		// colour is used.
		if (!fsm.exists()) {
			g.setColor(EqColors.C_F_LOST);
		} else {
			g.setColor(getPaintTextColor());
		}
		
		int x = ScaleUtils.scale(6);
		final int y = getMidLineForFSM(g);

		// True only when the custom attribute is exactly "FALSE"; if the attribute is missing, the
		// unit name is still painted.
		boolean isOnlyTRS = "FALSE".equals(fsm.getCoreEditableModel().getCustomAttributeValue("hwselection.btsInCommissioning"));
		String mode = getSystemModule().getModeText();
		Tools.paintText(null, g, mode, x, y + (g.getFont().getSize() / 2) - 1, true);
		Font font = g.getFont();
		HWSelectionCabinetController cab = (HWSelectionCabinetController) myCabinet;
		// The unit name is bold for the master, or when the cabinet has just one system module
		// view.
		if ( fsm.isMaster() || cab.getSystemModuleHWSelectionModuleViews().size() == 1 ) {
			g.setFont(font.deriveFont(Font.BOLD));
		}
		int textXOffset = x + 3 + SwingUtilities.computeStringWidth(g.getFontMetrics(), mode);
		
		if ( !isOnlyTRS ) {
			Tools.paintText(null, g, fsm.getUnitName(), textXOffset, y + (g.getFont().getSize() / 2) - 1, true);
		}

		// Restores the plain font so the TRS suffix and the number are not bold.
		g.setFont(font);
		//paint TRS text if there is any TRS module
		boolean isExistTRS = false;
		SystemModuleHWSelectionModuleView systemHWSelectionView = cab.getSystemModuleHWSelectionModuleView(fsm.getNumber());
		ModuleSystem moduleSystem = (ModuleSystem) systemHWSelectionView.getModule();
		// A TRS is treated as present when the system module's TRS text differs from the "add
		// transport" label, or when it has a sub-module.
		if(!myRB.getString("HWSelection.AddTransport").equals(moduleSystem.getTrsText()) || moduleSystem.getSubModule() != null) {			
			isExistTRS = true;
		}
		// The TRS label starts after the unit name's width. It reads " / " plus TRS when the unit
		// name was painted, and plain TRS otherwise.
		if((fsm.isMaster() && fsm.getTRSModel() != null) || isExistTRS) {
			textXOffset += SwingUtilities.computeStringWidth(g.getFontMetrics(), fsm.getUnitName());
			String trsName = HWConstants.TRS;
			if (!isOnlyTRS) {
				trsName = " / " + HWConstants.TRS;
			}
			Tools.paintText(null, g, trsName, textXOffset, y + (g.getFont().getSize() / 2) - 1, true);
		}

		// The module number sits in a fixed column at 156 scaled pixels, with its LED 12 scaled
		// pixels further right.
		x = ScaleUtils.scale(156);
		Tools.paintText(null, g, String.valueOf(fsm.getNumber()), x, y + (g.getFont().getSize() / 2) - 1, true);

		final Icon icon = getModuleLed(fsm);
		x += ScaleUtils.scale(12);
		icon.paintIcon(this, g, x, y - (icon.getIconHeight() / 2));

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

		g.setColor(EqColors.C_F_DEFAULT);
	}

	protected ModuleSystem getSystemModule() {
		HWSelectionCabinetController cab = (HWSelectionCabinetController) myCabinet;
		// The system module is looked up by the first chain number, so getChainNumbers() must not
		// be empty.
		return cab.getSystemModule(getChainNumbers().get(0));
	}

	protected BBModel getBBModel() {
		ModuleSystem ms = getSystemModule();
		return ms == null ? null: ms.getHwModel();
	}

	@Override
	protected boolean isConfigurationChainable() {
		HWSelectionCabinetController cab = (HWSelectionCabinetController) myCabinet;
		return cab.isConfigurationChainable();
	}

	@Override
	protected List<RFModel> getRadioInChain(final RFModel or) {
		HWSelectionCabinetController cab = (HWSelectionCabinetController) myCabinet;
		final List result = new ArrayList();
		List<HWSelectionModuleView> hwModules = cab.getHWModules();
		for (HWSelectionModuleView view : hwModules) {
			if (!(view.myController instanceof ModuleRadio)) {
				continue;
			}

			ModuleRadio moduleRadio = (ModuleRadio) view.myController;
			if (moduleRadio.getHwModel() == null) {
				continue;
			}

			if (moduleRadio.getNumber() == or.getNumber()
					&& getChainNumbers().contains(moduleRadio.getXML().getLinkMasterNumber())) {
				if ( isFSPNumberMatch(or, moduleRadio)) {
					result.add(moduleRadio.getHwModel());
				}
			}
		}

		Collections.sort(result);
		return result;
	}

	private boolean isFSPNumberMatch(final RFModel or,
			ModuleRadio moduleRadio) {
		// With the flag off, the FSP check always passes.
		return FlagManager.isLTE1701Supported() ? moduleRadio.getXML().getTypeVariantNumber().getFSPNumber() == or.getFspNumber() : true;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension result = super.getPreferredSize();
		// When collapsed, the summary stretches to the parent's width minus 12 scaled pixels; when
		// expanded, it keeps the inherited preferred size.
		if (!isSelected()) {
			result.width = getParent().getWidth() - ScaleUtils.scale(12);
		}
		return result;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		toggleChainVisibility();
	}
	
	@Override
	public void setChainExpanded(final boolean expanded) {
		// If the button has not been added to a cabinet yet, its parent is null and nothing
		// changes.
		HWSelectionCabinetController cabinet = (HWSelectionCabinetController)getParent();
		if ( cabinet == null ) {
			return;
		}
		setBorder(expanded ? PBorderFactory.getBlueBorder() : myOriginalBorder);
		setSelected(expanded);
		for (final ModuleTreeObject m : getChildModules()) {
			//System Module View follows the expanded state.
			if ( m instanceof SystemModuleHWSelectionModuleView ) {
				m.getComponent().setVisible(expanded);
				continue;
			}
			// RF chain buttons are only touched when the configuration is chainable and their FSM
			// number belongs to this chain. They follow the expanded state but are always left
			// collapsed and deselected, so their radios stay hidden until each chain is opened on
			// its own.
			if (m instanceof RFChainButton) {
				RFChainButton chainButton = (RFChainButton) m;
				if (cabinet.isConfigurationChainable() && getChainNumbers().contains(chainButton.getFSMNumber()) ) {
					chainButton.setVisible(expanded);
					cabinet.setRFChainVisible(chainButton.getChainNumber(), getChainNumbers().get(0), chainButton.getFSPNumber(), false);
					chainButton.setSelected(false);
				}
				continue;
			}
			m.getComponent().setVisible(expanded);
		}
		
		// LED buttons are visible only while collapsed. A button whose RF, cell or baseband model
		// is no longer found in the cabinet model is removed from both the map and this component
		// through the iterator, which avoids a concurrent modification of the map.
		for (final Iterator<LedToolButton> i = toolbuttonMap.values().iterator(); i.hasNext();) {
			final LedToolButton ledbutton = i.next();
			final ObjectModel objectModel =  ledbutton.getHwModel();
			if ( objectModel instanceof RFModel ) {
				if ( getCabinetModel().getRFModel(objectModel.getId()) == null ) {
					i.remove();	
					remove(ledbutton);
					continue;
				}
			} else if ( objectModel instanceof AbstractCellModel ) {
				if ( getCabinetModel().getCellModel(objectModel.getId()) == null ) {
					i.remove();					
					remove(ledbutton);
					continue;
				}
			} else if (objectModel instanceof BBModel) {
				if (getCabinetModel().getBBModel(objectModel.getId()) == null) {
					i.remove();	
					remove(ledbutton);					
					continue;
				}
			}
			ledbutton.setVisible(!expanded);
		}
		
		repaint();
		// Visibility changes alter the layout, so the cabinet is revalidated as well as repainted.
		cabinet.revalidate();
		cabinet.repaint();
		getRootPane().repaint();
	}

	@Override
	public List<? extends ModuleTreeObject> getChildModules() {
		// Returns, in order: the RF chain buttons for the first chain number (chainable mode
		// only), the radio views linked to this chain that do not sit under an RF chain button,
		// and finally the system module view if one exists.
		final List<ModuleTreeObject> result = new ArrayList<ModuleTreeObject>();
		HWSelectionCabinetController cab = (HWSelectionCabinetController) myCabinet;

		boolean isConfChainable = cab.isConfigurationChainable();

		if (isConfChainable) {
			result.addAll((myCabinet).getRFChainButtonsForSystemModule(this.getFirstChainNumber(), "FSM"));
		}

		for (final HWSelectionModuleView module : cab.getHWModules()) {
			Module moduleController = module.myController;
			if (!(moduleController instanceof ModuleRadio)
					|| moduleController.getXML() == null) 
			{
				continue;
			}
			
			int linkMasterNumber = moduleController.getXML().getLinkMasterNumber();
			if (getChainNumbers().contains(linkMasterNumber)) {
				if (!(module.getParentModuleWithoutChainable(isConfChainable) instanceof RFChainButton)) {
					result.add(module);
				}
			}
		}
		//Add System Module View
		SystemModuleHWSelectionModuleView system = cab.getSystemModuleHWSelectionModuleView(getChainNumbers().get(0));
		if ( system != null ) {
			result.add(system);
		}
		return result;
	}

	@Override
	public void expandChainByChild(final ObjectModel objectModel) {
		// Marks the chain selected and runs the click action. Then, inside a cabinet, it selects
		// and shows every RF chain button of this system module whose chain number appears among
		// the object's chain numbers, and marks the object as clicked.
		setSelected(true);
		actionPerformed(null);
		if ((getParent() instanceof ModuleCabinet)) {
			HWSelectionCabinetController cab = (HWSelectionCabinetController) getParent();
			List<RFChainButton> virtualUnits = cab.getRFChainButtonsForSystemModule(
					getFirstChainNumber(), getFSMType());
			int[] chainNubmers = getChainNumberFromModule(objectModel);
			for (Iterator<RFChainButton> iterator = virtualUnits.iterator(); iterator.hasNext();) {
				RFChainButton btn = iterator.next();
				for (int i = 0; i < chainNubmers.length; i++) {
					if (chainNubmers[i] == btn.getChainNumber()) {
						btn.setSelected(true);
						cab.setRFChainVisible(btn.getChainNumber(), getChainNumbers().get(0), btn.getFSPNumber(), true);
					}
				}
			}
			cab.setUnitClicked(objectModel, true);
		}
	}

	@Override
	protected List<RFModel> getRadiosInChain() {
		HWSelectionCabinetController cab = (HWSelectionCabinetController) myCabinet;
		final List result = new ArrayList();
		List<HWSelectionModuleView> hwModules = cab.getHWModules();
		for (HWSelectionModuleView view : hwModules) {
			if (!(view.myController instanceof ModuleRadio)) {
				continue;
			}

			ModuleRadio moduleRadio = (ModuleRadio) view.myController;
			if (moduleRadio.getHwModel() == null) {
				continue;
			}

			if (getChainNumbers().contains(moduleRadio.getXML().getLinkMasterNumber())) {
				result.add(moduleRadio.getHwModel());
			}
		}

		Collections.sort(result);
		return result;
	}
}
