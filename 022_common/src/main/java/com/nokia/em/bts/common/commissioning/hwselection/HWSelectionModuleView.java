package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.controller.HWSelectionValidator;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.module.SystemChainButton;
import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class HWSelectionModuleView extends JPanel implements ModuleTreeObject, ActionListener
{
	/**
	 * The controller.
	 */
	protected Module myController;

	/**
	 *  Cabinet description file
	 */
	protected XMLCabinet myXMLCabinet;

	protected List<Module> myControllerList;

	/**
	 * Selector of the unit.
	 */
	protected HWSelector myUnitSelector;

	protected HWSelector myTRSSubModuleSelector;

	/** SelectorFSP Sub Module */
	protected HWSelector myFirstFSPSubSelector;

	protected HWSelector mySecondFSPSubSelector;

	protected JPanel myHWSelectorContainer;

	/**
	 * The selection model.
	 */
	protected HWSelectionModel myHWSelectionModel;

	/**
	 * The resource bundle with I18N texts.
	 */
	protected ResourceBundle myRB;

	protected HWSelectionCabinetController myCabinet;

	protected int myPositionInChain = 1;

	protected boolean myIsBBExtensionModuleExist = false;

	protected boolean myIsRadioConnectedToFSP = false;

	/** Indicates if another FSM feature MODULE SYSTEM is selected*/
	protected boolean isOtherFSMViewSelected = false;

	/**
	 * Latest selected RM to populate the pull-down menu.
	 */
	public static final List<HWSelectionItem> myLatestSelectedRM = new ArrayList<HWSelectionItem>();

	/**
	 * Unit number marking items taken from the latest selected RM list.
	 */
	protected static final int myLatestSelectedID = 999;

	/**
	 * Record the old FSM Unit when selecting upgraded FSM unit.
	 */
	protected Unit myOldFSMUnit = null;

	/**
	 * Cache FSP units contained in old FSM units.
	 */
	protected List<Unit> myCachedFSPs = new ArrayList<Unit>();

	/**
	 * Constructor.
	 */
	public HWSelectionModuleView(HWSelectionCabinetController cabinet,
			Module controller, HWSelectionModel model, int positionInChain, XMLCabinet xmlCabinet)
	{
		myRB = I18n.getI18n().getBundle(getClass());
		myPositionInChain = positionInChain;
		setLayout(new BorderLayout());
		setBorder(null);
		setFocusable(false);
		setRequestFocusEnabled(false);
		myCabinet = cabinet;
		myController = controller;
		myXMLCabinet = xmlCabinet;
		myController.setFocusable(false);
		myController.setRequestFocusEnabled(false);
		myUnitSelector = new HWSelector(positionInChain);
		myUnitSelector.setModuleController(myController);
		myTRSSubModuleSelector = new HWSelector();
		myTRSSubModuleSelector.setModuleType(HWConstants.TRS);
		myTRSSubModuleSelector.setName("TRSSubModuleSelector");
		myTRSSubModuleSelector.setVisible(false);

		myFirstFSPSubSelector = new HWSelector();
		myFirstFSPSubSelector.setName("FSP1SubModuleSelector");
		myFirstFSPSubSelector.setVisible(true);

		mySecondFSPSubSelector = new HWSelector();
		mySecondFSPSubSelector.setName("FSP2SubModuleSelector");
		mySecondFSPSubSelector.setVisible(true);

		myHWSelectorContainer = new JPanel();
		myHWSelectorContainer.setLayout(new BoxLayout(myHWSelectorContainer, BoxLayout.Y_AXIS));
		myHWSelectorContainer.add(myTRSSubModuleSelector);
		myHWSelectorContainer.add(myUnitSelector);

		myHWSelectionModel = model;
		myHWSelectionModel.setXMLCabinet(xmlCabinet);

		add(controller, BorderLayout.CENTER);

		add(myHWSelectorContainer, BorderLayout.EAST);

		revalidate();
		repaint();
	}

	public Module getModule()
	{
		return myController;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// A radio shown without its selector takes the scaled normal height of its module, so
		// chained radios line up.
		if (myController != null
				&& isRadioUnit(myController.getType())
				&& !myUnitSelector.isVisible())
		{
			Dimension result = super.getPreferredSize();

			Dimension normalSize = myController.getNormalSize();
			if (normalSize != null)
			{
				result.height = ScaleUtils.scale(normalSize.height);
			}

			return result;
		}
		else
		{
			return super.getPreferredSize();
		}
	}

	/**
	 * 
	 * Update module view into editable mode.
	 * <br>Including:
	 * <br>1. Update myUnitSelector
	 * <br>2. Update Implicitly Connected Subtended FSP Selections
	 * <br>3. Update Implicitly Connected Subtended TRS Selections
	 */
	protected void updateModuleSelections()
	{
		if (myHWSelectionModel == null)
		{
			return;
		}

		Unit unit = null;

		if (myController.getHwModel() != null)
		{
			unit = (Unit) myController.getHwModel().getCAModel();
		}

		XMLUnitType xmlUnit = myController.getXML();
		Cabinet cabinet = myCabinet.getModelObject();
		List<HWSelectionItem> items;
		if (cabinet == null)
		{
			return;
		}

		myController.setHollow(false);

		boolean requiredButMissing = false;
		TypeVariantNumber typeVariantNumber = xmlUnit.getTypeVariantNumber();

		//Only show "FSM" unit in cabinet by default, if other submodule(FSP/TRS)
		// or radio module exists, they will be shown automatically
		if (!myHWSelectionModel.isEnabled(new UnitImpl("FSM", "A", 1)))
		{
			myController.setHollow(true);
			myUnitSelector.setVisible(false);
			updateTRSSubmoduleSelections();
			return;
		}

		if (unit != null)
		{
			// An existing radio counts as chained only when it sits after the first position in
			// the chain.
			boolean isInChain = isRadioUnit(getModule().getType());
			isInChain = isInChain && (getPositionInChain() > 1);
			items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(unit, cabinet, isInChain);

			//Assign default custom attributes for unit read from Cabinet BPF.
			if (isRadioUnit(unit.getUnitType()))
			{
				//Assign PositionInChain for calculating tie number between RM and FSM
				unit.setCustomAttribute("PositionInChain", String.valueOf(myPositionInChain));
				// The RP3 interface attribute is set to the unit's own number.
				unit.setCustomAttribute("LinkMasterRP3Interface", String.valueOf(unit.getNumber()));
				myUnitSelector.setSegmentPosition("only");
			}

			// An existing FSM with no choices of its own can still have FSP and TRS sub
			// selections, so these are updated before returning.
			if (isVoid(items))
			{
				myUnitSelector.setVisible(false);

				if (typeVariantNumber.getType().equals("FSM"))
				{
					updateFSPSubmoduleSelections();
					updateTRSSubmoduleSelections();
				}
				return;
			}
			addRemoveItem(unit, items);
		}
		else
		{
			XMLModule xml = myController.getXML();
			TypeVariantNumber tvn = xml.getTypeVariantNumber();
			items = myHWSelectionModel.getHWSelectionItemsForMissingUnit(
					tvn.getType(), tvn.getNumber(), tvn.getFSPNumber(), xml.getLinkMasterNumber(), cabinet, myPositionInChain > 1);

			requiredButMissing = myHWSelectionModel.isMandatory(
					tvn.getType(), tvn.getNumber(), cabinet, getLinkMasterNumber());
		}

		// With no unit the view switches to adding mode, which hides the module drawing and shows
		// only the selector.
		setAddingView(unit == null);

		// Nothing to offer for a missing unit hides this whole view.
		if (isVoid(items))
		{
			myUnitSelector.setVisible(false);
			setVisible(false);
			return;
		}

		myUnitSelector.setVisible(true);
		String unitType = typeVariantNumber.getType();
		int unitNumber = typeVariantNumber.getNumber();
		if (isRadioUnit(unitType))
		{
			insertLatestSelectedRadioModules(items);
		}
		updateSelectionList(myUnitSelector, items, unitType, unitNumber, getModule().getXML().getLinkMasterNumber());

		myUnitSelector.setMandatoryEntry(requiredButMissing);
		// For a mandatory unit that is missing, the first item acts as the empty entry.
		if (requiredButMissing)
		{
			myUnitSelector.setEmptyItem(myUnitSelector.getItemAt(0));
		}

		if (unitType.equals("FSM"))
		{
			updateTRSSubmoduleSelections();
			updateFSPSubmoduleSelections();
		}
		myCabinet.revalidate();
		myCabinet.repaint();
	}

	/**
	 * 
	 * Insert radio module items to HWSELection item list.
	 *
	 * @param items HWSELection item list.
	 */
	private void insertLatestSelectedRadioModules(List<HWSelectionItem> items)
	{
		List<HWSelectionItem> tempList = new ArrayList<HWSelectionItem>();

		// Positions after the first in a chain offer only recent radio modules whose properties
		// say they support chaining.
		if (myPositionInChain > 1)
		{
			for (HWSelectionItem item : myLatestSelectedRM)
			{
				if (isUnitExistInBpf(item)
						&& Boolean.parseBoolean(item.getItemProperty().getSupportsChaining()))
				{
					tempList.add(item);
				}
			}
		}
		else
		{
			for (HWSelectionItem item : myLatestSelectedRM)
			{
				if (isUnitExistInBpf(item))
				{
					tempList.add(item);
				}
			}
		}

		// Shared latest-selected items go right after the leading "add" title item when there is
		// one, otherwise at the front; items must be non-empty here, or get(0) fails.
		items.addAll(items.get(0).isAddTitle() ? 1 : 0, tempList);

		if (!tempList.isEmpty())
		{
			// The last inserted recent item is drawn underlined, which separates the recent
			// entries from the regular list below them.
			HWSelectionItem temp = tempList.get(tempList.size() - 1);
			((HWSelectionItemRenderer) myUnitSelector.getRenderer()).setItemWithUnderLine(temp);
		}
	}

	private boolean isUnitExistInBpf(HWSelectionItem item)
	{
		HWResource hwRes = BPFHelper.getBTSProperties().getHWResourceByProductCode(item.getProductCode());
		if (hwRes == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Update TRS submodule status.
	 */
	protected void updateTRSSubmoduleSelections()
	{
		myController.putClientProperty("hwselection.trsInCommissioning", Boolean.FALSE);
		// TRS sub selection applies only to a master FSM that is not being added; the client
		// property is reset first so it stays FALSE on every early return.
		if (!myUnitSelector.isAdding() && myHWSelectionModel != null && isMasterFSM())
		{
			ModuleSystemSubTRS subModule = null;
			if (myController instanceof ModuleSystem)
			{
				subModule = ((ModuleSystem) myController).getSubModule();
			}

			myTRSSubModuleSelector.setModuleController(subModule);

			Cabinet offlineCabinet = myController.getCabinet().getModelObject();
			Unit unit = null;
			if (subModule != null)
			{
				UnitModel trsModel = subModule.getHwModel();
				if (trsModel != null)
				{
					unit = trsModel.getCoreEditableModel();
				}
				subModule.setHollow(false);
			}
			//For a Rel3 FSM the existing TRS is only edited if an external TRS is connected.
			boolean isRel3FSM = unit == null ? false : HWSelectionTools.isRel3SystemModule(unit.getParentUnit());
			if (unit != null
					&& (!isRel3FSM || "TRUE"
					.equalsIgnoreCase(unit.getCustomAttributeValue("ExternalTrsConnected"))))
			{
				if (!myHWSelectionModel.isEnabled(unit) || !myHWSelectionModel.isShown(unit.getUnitType()))
				{
					setSubModuleSelectorVisibility(false, myTRSSubModuleSelector);
					// subModule is non-null here, because unit can only be set through it.
					subModule.setHollow(true);
					return;
				}
				List<HWSelectionItem> items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(
						unit, offlineCabinet, false);

				if (isVoid(items))
				{
					setSubModuleSelectorVisibility(false, myTRSSubModuleSelector);
					return;
				}
				updateSubTRSView(unit, items);
				addRemoveItem(unit, items);
				updateSelectionList(myTRSSubModuleSelector, items, unit.getUnitType(), unit.getNumber(), getModule()
						.getXML().getLinkMasterNumber());
			}
			else
			{
				String unitType = HWConstants.TRS;
				int unitNumber = 1;
				List<HWSelectionItem> items = myHWSelectionModel
						.getHWSelectionItemsForMissingUnit(unitType, unitNumber, 0, 1,
								offlineCabinet, false);

				// The cabinet marks the TRS as editable only when more than one item exists, for
				// example a title plus a real choice.
				myController.getCabinet().putClientProperty("hwselection.trs.editable", items.size() > 1);
				if (isVoid(items) || !myHWSelectionModel.isShown(unitType))
				{
					setSubModuleSelectorVisibility(false, myTRSSubModuleSelector);
					if (subModule != null)
					{
						subModule.setHollow(true);
					}
					return;
				}

				int linkMasterNumber = 1;
				if (getModule() != null && getModule().getXML() != null)
				{
					linkMasterNumber = getModule().getXML().getLinkMasterNumber();
				}

				updateSelectionList(myTRSSubModuleSelector, items, unitType, unitNumber,
						linkMasterNumber);
				myController.putClientProperty("hwselection.trsInCommissioning",
						Boolean.TRUE);
			}

			setSubModuleSelectorVisibility(true, myTRSSubModuleSelector);

			// The unit selector gets a top cover only while the TRS selector is visible above it.
			if (myTRSSubModuleSelector.isVisible())
			{
				myUnitSelector.setTopCover(true);
			}

			revalidate();
			repaint();
		}
		else
		{
			revalidate();
			repaint();
		}
	}

	/**
	 * Update TRS submodule view.
	 */
	private void updateSubTRSView(Unit unit, List<HWSelectionItem> hwItems)
	{
		// Properties are copied from the first item only when no item matches the unit's name,
		// taken either as name plus variant or as HW name.
		HWSelectionItem selection = getHWselectionToUpdateSubTRS(unit.getUnitName(), hwItems);
		if (selection != null)
		{
			HWSelectionItem hwItem = hwItems.iterator().next();
			hwItem.copyPropertiesTo(unit);
		}
	}

	/**
	 * Get the selection item to update the TRS view with, i.e. the first item if none of
	 * the items matches the actual unit name, else null.
	 */
	private HWSelectionItem getHWselectionToUpdateSubTRS(String uiName, List<HWSelectionItem> hwItems)
	{
		if (isVoid(hwItems))
		{
			return null;
		}

		for (HWSelectionItem item : hwItems)
		{
			if ((item.getName() + item.getVariant()).equals(uiName) ||
					item.getHwName().equals(uiName))
			{
				return null;
			}
		}
		return hwItems.iterator().next();
	}

	/**
	 * Fetch the number of first pluggable FSP by unit type.
	 */
	protected int getFirstPluggableFSPNumber()
	{
		return 1;
	}

	/**
	 * Update FSP Sub module status.
	 */
	protected void updateFSPSubmoduleSelections()
	{
	}

	/**
	 * Simple check if this titleModule is from master FSM which is not another technology
	 * subsystem.
	 * @return true if this module system is from master FSM
	 */
	public boolean isMasterFSM()
	{
		if (myController instanceof ModuleSystem)
		{
			// This is true only for the system commissioning type with number 1 whose BB model is
			// not another technology; the cast assumes the HW model is a BBModel.
			return myController.getType().equals(HWConstants.SYSTEM_COMMISSIONG_TYPE)
					&& myController.getNumber() == 1
					&& !((BBModel) myController.getHwModel()).isAnotherTechnology();
		}
		return false;
	}

	/**
	 * Simple check if a collection is void.
	 * @return true, if the given List is null or empty, else false.
	 */
	protected boolean isVoid(List list)
	{
		return list == null || list.size() == 0;
	}

	/**
	 * Set sub module selector visibility.
	 */
	protected void setSubModuleSelectorVisibility(boolean visible, HWSelector subSelector)
	{
		subSelector.setVisible(visible);
	}

	/**
	 * Update the selection list.
	 */
	protected void updateSelectionList(HWSelector selector, List<HWSelectionItem> items,
			String unitType, int unitNumber, int linkMasterNumber)
	{
		// The listener is detached while the items are rebuilt, so that removeAllItems and addItem
		// do not fire actionPerformed with half-built selections; it is attached again at the end.
		selector.removeActionListener(this);
		selector.removeAllItems();
		for (HWSelectionItem item : items)
		{
			//On chain BB slave side, only add items supporting flexible BB configuration.
			if (linkMasterNumber == 2 && item.getItemProperty() != null
					&& !"true".equalsIgnoreCase(item.getItemProperty().getSuppFlexBBConfig()))
			{
				continue;
			}

			String variant = item.getVariant();
			if (item.getName() == null)
			{
				item.setName(unitType);
			}
			// A negative unit number means the item has none yet, so the module's own number is
			// used.
			if (item.getUnitNumber() < 0)
			{
				item.setUnitNumber(unitNumber);
			}
			if (item.getText() == null)
			{
				item.setText(item.getName() + variant);
			}
			selector.addItem(item);
		}
		// Unless the selector is in adding mode, nothing is preselected, so choosing the current
		// entry still fires an action.
		if (!selector.isAdding())
		{
			selector.setSelectedIndex(-1);
		}
		selector.addActionListener(this);
	}

	protected void addRemoveItem(Unit unit, List<HWSelectionItem> items)
	{
		if (myHWSelectionModel.isRemovable(unit))
		{
			String removeText = myRB.getString("HWSelection.RemoveUnit_Text");
			Icon removeIcon = myRB.getImageIcon("HWSelection.RemoveUnit_Icon");
			items.add(HWSelectionItem.createRemoveItem(removeText, removeIcon));
		}
	}

	public void setAddingView(boolean adding)
	{
		myController.setVisible(!adding);
		myUnitSelector.setAdding(adding);
		revalidate();
		repaint();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		HWSelector selector = (HWSelector) evt.getSource();
		HWSelectionItem hwItem = (HWSelectionItem) selector.getSelectedItem();

		// Picking the title entry does nothing.
		if (hwItem.isAddTitle())
		{
			return;
		}

		myCabinet.setHWSelectionItem(hwItem);
		Unit unit = null;
		if (selector.getModuleController() != null)
		{
			UnitModel unitModel = (UnitModel) selector.getModuleController().getHwModel();
			if (unitModel != null)
			{
				unit = unitModel.getCoreEditableModel();
			}
		}
		String hwItemModuleClass = null;
		if (hwItem.getModule() != null)
		{
			hwItemModuleClass = hwItem.getModule().getClass().getName();
		}
		boolean isFSP = false;
		if (unit != null)
		{
			isFSP = HWConstants.SIGNAL_PROCESSOR.equalsIgnoreCase(unit.getUnitType());
		}
		String hwViewModuleClass = myController.getClass().getName();
		//Switch to another FSM view if the module class of the selected item differs
		if (hwItemModuleClass != null
				&& !(myController instanceof ModuleRadio)
				&& !isFSP
				&& !hwItemModuleClass.equalsIgnoreCase(hwViewModuleClass))
		{
			// When an FSP-connected radio exists and the new item has no RP3 interfaces, the user
			// may choose Keep, which cancels the change before any state is touched.
			if (checkRadioModuleExisted(hwItem)
					&& showNoRP3InterfaceDialog(hwItem, unit).equals(myRB.getString("Keep_Text")))
			{
				return;
			}
			//Cache FSPs in the deleted FSM
			myCabinet.setRel4View(true);
			isOtherFSMViewSelected = true;
			myOldFSMUnit = unit;
			reserveFSPs(unit);
			unit = null;//delete old unit if needed
		}

		//if selected a new RM module and not edit current RM model
		if (!validateRadioSelection(unit, hwItem))
		{
			return;
		}

		//Add new seleted RM to latest selected list if not exists
		addLatestSelectedRMItem(hwItem);

		if (selector == myUnitSelector)
		{
			setRadioModuleConnectionsChanged();

			handleModuleAction(hwItem, unit);
		}
		else if (selector == myTRSSubModuleSelector)
		{
			handleSubModuleAction(hwItem, unit, selector);
			selector.setPopupVisible(false);
		}
		else if (selector == myFirstFSPSubSelector
				|| selector == mySecondFSPSubSelector)
		{
			setRadioModuleConnectionsChanged();

			handleSubModuleAction(hwItem, unit, selector);
			selector.setPopupVisible(false);
		}

		//Update whether the system chain buttons in BTS cabinet should be enabled or not.
		updateSystemChainButtonEnabled(hwItem);
	}

	/**
	 * Update system chain button enabled/disabled property.
	 */
	protected void updateSystemChainButtonEnabled(HWSelectionItem hwItem)
	{
		HWSelectionSystemChainButton chainButton;
		Rel4IndoorHWSelectionSystemChainButton chainButtonRel4;
		for (SystemChainButton fsmButton : myCabinet.getSystemChains())
		{
			if (fsmButton instanceof HWSelectionSystemChainButton)
			{
				chainButton = (HWSelectionSystemChainButton) fsmButton;
				/*If FSM unit is null or no RM is under FSM unit or RM is FSM's slave and to
				 * be removed */
				if ((chainButton.getBBModel() == null)
						&& (chainButton.getRadiosInChain().size() == 0
						|| ((chainButton.getChainNumbers().get(0) == 2) && hwItem.isRemover())))
				{
					chainButton.setEnabled(false);
				}
				else
				{
					chainButton.setEnabled(true);
				}
			}
			else if (fsmButton instanceof Rel4IndoorHWSelectionSystemChainButton)
			{
				chainButtonRel4 = (Rel4IndoorHWSelectionSystemChainButton) fsmButton;
				if (chainButtonRel4.getBBModels().get(0) == null
						&& (chainButtonRel4.getRadiosInChain().size() == 0
						|| ((chainButtonRel4.getChainNumbers().get(0) == 2) && hwItem.isRemover())))
				{
					chainButtonRel4.setEnabled(false);
				}
				else
				{
					chainButtonRel4.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Add the radio module HWSelection item to the latest selected RM list.
	 */
	private void addLatestSelectedRMItem(HWSelectionItem hwItem)
	{
		if (isRadioUnit(hwItem.getItemType())
				&& !hasLatestSelectedRadioModule(hwItem)
				&& !hwItem.isRemover())
		{
			// The recent copy carries myLatestSelectedID as its unit number, so it can be
			// recognised in handleModuleAction.
			HWSelectionItem item = HWSelectionItem.createTextItem(hwItem
					.getName(), hwItem.getVariant(), myLatestSelectedID, hwItem
					.getProductCode(), hwItem.getHwName(), hwItem.getItemProperty());
			item.setAntennaPort(hwItem.getAntennaPort());
			myLatestSelectedRM.add(0, item);
		}
	}

	/**
	 * Set radioModuleConnectionsChanged variable as true in the concurrent mode settings model
	 */
	protected void setRadioModuleConnectionsChanged()
	{
		PageModel pageModel = getHWConfigurationModel().getParentModel().get("CONCURRENT_MODE_SETTINGS");
		if (pageModel != null && pageModel instanceof ConcurrentModeSettingsModel)
		{
			ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel) pageModel;
			concurrentModeSettingsModel.setRadioModuleConnectionsChanged(true);
		}
	}

	/**
	 * Validate if RM selective item is valid, show WarningDialog if checking results
	 * invalid.
	 * 
	 * @return
	 * 	   false, if the radio counts checked by the HWSelectionValidator are invalid.
	 */
	protected boolean validateRadioSelection(Unit unit, HWSelectionItem hwItem)
	{
		//Not relate to adding/removing operation, it's a RM editing operation,
		//then don't validate current operation.
		if (unit != null)
		{
			return true;
		}

		//Only validate if a radio module is selected for adding.
		boolean validSelecting = true;
		if (isRadioSelecting(hwItem))
		{
			HWSelectionValidator validator = getHWConfigurationModel().createHWSelectionValidator();
			Unit fsm = getFSM();
			if (fsm != null && validator.hasChainedRadios(fsm))
			{
				int unitNumber = myController.getXML().getTypeVariantNumber().getNumber();
				validSelecting = validator.checkRadioCountsInBTS(fsm);
				if (validSelecting)
				{
					validSelecting = validator.checkRadioCountsInChainForFSM(fsm, unitNumber);
				}
				if (!validSelecting)
				{
					//show warning and set selection index back as restored to default
					restoreToDefault();
					showWarningDialog(validator, fsm);
				}
			}
		}

		return validSelecting;
	}

	/**
	 * Get master FSM Unit which the RM selection belongs to.
	 * @return Unit of master FSM.
	 */
	protected Unit getFSM()
	{
		int linkMasterNumber = myController.getXML().getLinkMasterNumber();
		Unit fsm = null;

		if (myCabinet.getModelObject() == null)
		{
			return fsm;
		}

		// If several units match, the last one wins; the result is null when no system unit of
		// this link master number exists.
		for (Unit unit : myCabinet.getModelObject().getUnits())
		{
			if (UnitHelper.isSystemUnit(unit)
					&& linkMasterNumber == unit.getNumber()
					&& !UnitHelper.isAnotherTechnologyUnit(unit))
			{
				fsm = unit;
			}
		}

		return fsm;
	}

	/**
	 * Show warning message  if radio selection is invalid.
	 * 
	 * @param validator
	 * 	  The HWSelectionValidator used for hardware validation.
	 */
	protected void showWarningDialog(HWSelectionValidator validator, Unit fsm)
	{
		String headLine = myRB.getString("IncorrectHWConfiguration_Headline");
		StringBuilder message = validator.getMessageForWrongRadioCounts(getHWConfigurationModel(), myRB, fsm);

		JDialog dialog = StaticDialogs.getInformationDialog("", headLine, message.toString(), null);
		dialog.setVisible(true);
	}

	/**
	 * check if RM selection, check for editing a RM won't be involved, no validation for that
	 * operation.
	 */
	protected boolean isRadioSelecting(HWSelectionItem hwItem)
	{
		return isRadioUnit(hwItem.getItemType()) && !hwItem.isRemover();
	}

	protected HWConfigurationModel getHWConfigurationModel()
	{
		return (HWConfigurationModel) myHWSelectionModel;
	}

	/**
	 * Restore to default HWSelection selection, for example, restoreToDefault to "Add Unit"
	 * from latestSelectedUnit, if maximum radio connections have been reached.
	 */
	protected void restoreToDefault()
	{
		myUnitSelector.setSelectedIndex(0);
		myUnitSelector.setPopupVisible(false);
	}

	protected HWSelectionValidator createHWSelectionValidator()
	{
		return new HWSelectionValidator(myCabinet.getModelObject());
	}

	/**
	 * Simple check to  if radio module exists in a list.
	 * @param hwItem, radio module item which should exist or not
	 * @return
	 * 	  true, if radio module exists in list or one radio module with same product
	 * 	  code with radio module item exists in list
	 */
	protected boolean hasLatestSelectedRadioModule(HWSelectionItem hwItem)
	{
		// Equality or a matching product code counts as a duplicate, so each product appears only
		// once in the recent list.
		if (myLatestSelectedRM.contains(hwItem))
		{
			return true;
		}
		else
		{
			for (HWSelectionItem item : myLatestSelectedRM)
			{
				if (item.getProductCode().equals(hwItem.getProductCode()))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Handle module selection action.
	 */
	protected void handleModuleAction(HWSelectionItem hwItem, Unit unit)
	{
		boolean isSelected = true;
		// For a Rel4 indoor system with a release 4 item, the earlier selected state decides
		// between changing the unit and adding one, and the module is then marked selected.
		if (myController instanceof Rel4ModuleSystemIndoor && "4".equalsIgnoreCase(hwItem.getHwRelease()))
		{
			Rel4ModuleSystemIndoor relModule = (Rel4ModuleSystemIndoor) myController;
			isSelected = relModule.isSelectedModule();
			relModule.setSelectedModule(true);
		}
		if (hwItem.isRemover())
		{
			//Delete the sub radio modules of an extension FSM.
			HWConfigurationModel configurationModel = (HWConfigurationModel) myCabinet.getHWSelectionModel();
			// The unit is non-null here, as a remover item is only offered for existing units.
			if (configurationModel != null
					&& configurationModel.isExtensionFSM(unit.getUnitType(),
							unit.getNumber()))
			{
				myCabinet.deleteSubRFModulesForESM(unit);
			}
			removeContainedFSPsAndTrs(unit);
			myCabinet.getModelObject().deleteUnit(unit);
			myCabinet.removeVirtualUnits(getModule());
			myUnitSelector.setSegmentPosition(null);
		}
		//Change the existing unit
		else if (unit != null && isSelected)
		{
			//Nothing to change if the same product is selected again.
			if (unit.getProductCode().equals(hwItem.getProductCode()))
			{
				return;
			}
			handleUnitChange(hwItem, unit);
			myController.scale();
		}
		else
		{//Add a new unit.
			int unitNumber = hwItem.getUnitNumber();
			if (unitNumber == myLatestSelectedID)
			{//Rely on XMLModule details if it is a radioModule placed at latest selected list
				XMLModule xml = myController.getXML();
				TypeVariantNumber tvn = xml.getTypeVariantNumber();
				unitNumber = tvn.getNumber();
			}

			Unit newUnit = new UnitImpl(hwItem.getName(), hwItem.getVariant(), unitNumber);
			if (hwItem.getHwRelease() != null)
			{
				newUnit.setCustomAttribute("HW.Release", hwItem.getHwRelease());
			}
			if (hwItem.getIndoor() != null)
			{
				newUnit.setCustomAttribute(
						"FSM.Indoor", hwItem.getIndoor().toUpperCase());
			}
			hwItem.copyPropertiesTo(newUnit);
			myHWSelectionModel.updateProperties(newUnit);
			//update HWSelection model fsm to Rel4 fsm model
			updateHWSelectionRadioModule(newUnit);
			
			if (isRadioUnit(newUnit.getUnitType()))
			{
				// PositionInChain is set only for radios that support RF chaining.
				if ("TRUE".equalsIgnoreCase(newUnit.getCustomAttributeValue("Support.Of.Rf.Chaining")))
				{
					newUnit.setCustomAttribute("PositionInChain", String.valueOf(myPositionInChain));

				}
				setRFCustomAttribute(unitNumber, newUnit);
				newUnit.setCustomAttribute(
						"linkMasterNumber", (String
								.valueOf(getModule().getXML().getLinkMasterNumber())));
				newUnit.setCustomAttribute("LinkMasterRP3Interface", String.valueOf(unitNumber));
			}

			// After a view switch, the new FSM gets a fresh site ID, and the cached FSPs, the TRS
			// and the old FSM are deleted. The FSPs are then added again to the new unit by
			// updateConfiguredUnits.
			if(isOtherFSMViewSelected && this instanceof SystemModuleHWSelectionModuleView)
			{
			    isOtherFSMViewSelected = false;
			    int maxId = myCabinet.getModelObject().getSite().getAvailableId();
			    newUnit.setId(maxId);
			    for (Unit fsp : myCachedFSPs)
			    {
			        myCabinet.getModelObject().deleteUnit(fsp);
			        myOldFSMUnit.removeContainedUnit(fsp);
			    }
			    removeContainedTrs(myOldFSMUnit);
			    myCabinet.getModelObject().deleteUnit(myOldFSMUnit);
			}
			// The unit must be added before updateConfiguredUnits, so the re-added FSPs sit under
			// a unit that is already in the cabinet.
			myCabinet.getModelObject().addUnit(newUnit);
			updateConfiguredUnits(newUnit);

			myUnitSelector.setSegmentPosition("only");
		}

		setSize(getPreferredSize());
		myCabinet.refresh();
		revalidate();
		repaint();
	}

	/**
	 * Remove the TRS module for FSM module. If exists
	 */
	protected void removeContainedTrs(Unit unit)
	{
		HWConfigurationModel configurationModel =
				(HWConfigurationModel) myCabinet.getHWSelectionModel();
		if (unit != null && "FSM".equals(unit.getUnitType()))
		{
			// A copy of the list is iterated because removeContainedUnit changes it.
			for (Unit subUnit : new ArrayList<Unit>(unit.getContainedUnits()))
			{
				// A TRS is removed only when the template SCF lists no TRS unit types.
				if (HWConstants.TRS.equals(subUnit.getUnitType())
						&& (configurationModel.getTRSUnitTypesInTemplateSCF() == null || configurationModel
								.getTRSUnitTypesInTemplateSCF().isEmpty()))
				{
					unit.getCabinet().deleteUnit(subUnit);
					unit.removeContainedUnit(subUnit);
				}
			}
		}
	}

	/**
	 * Update the hwSelection radio module view for a new FSM unit which is not a single box unit.
	 * If another FSM view is selected while in Rel4 view, the existing radio module view is removed first.
	 * @param newUnit
	 */
	private void updateHWSelectionRadioModule(Unit newUnit)
	{
		if ("FSM".equals(newUnit.getUnitType()) && !HWSelectionTools.isSingleBoxUnit())
		{
			if (isOtherFSMViewSelected && myCabinet.isRel4View())
			{
				myCabinet.removeHWSelectionRadioModule();
			}
			myCabinet.createHWSelectionComponentBySystem(newUnit);
		}
	}

	/**
	 * Store FSP objects of Original FSM into cache, when changing different views of FSM.
	 * @param oldUnit
	 */
	protected void reserveFSPs(Unit oldUnit)
	{
		if (oldUnit == null)
		{
			return;
		}
		// The cache is replaced, not appended to, so only the FSPs of the latest old FSM are
		// carried over.
		myCachedFSPs.clear();
		for (Unit subUnit : oldUnit.getContainedUnits())
		{
			if (HWConstants.SIGNAL_PROCESSOR.equals(subUnit.getUnitType()))
			{
				myCachedFSPs.add(subUnit);
			}
		}
	}

	/**
	 * Add the cached FSP units to the new unit and to the cabinet.
	 * @param newUnit
	 */
	public void updateConfiguredUnits(Unit newUnit)
	{
		for (Unit fsp : myCachedFSPs)
		{
			newUnit.addContainedUnit(fsp);
			myCabinet.getModelObject().addUnit(fsp);
		}
		// The cache is cleared so the same FSPs are never added to a second unit.
		myCachedFSPs.clear();
	}

	/**
	 * Set RF custom attributes of a new radio unit; does nothing by default.
	 * @param unitNumber
	 * @param newUnit
	 */
	public void setRFCustomAttribute(int unitNumber, Unit newUnit)
	{

	}

	/**
	 * Handle unit change of an existing unit.
	 * @param hwItem
	 * @param unit
	 */
	public void handleUnitChange(HWSelectionItem hwItem, Unit unit)
	{
		hwItem.copyPropertiesTo(unit);

		// Also delete contained TRS and FSP units
		removeContainedFSPsAndTrs(unit);

		myHWSelectionModel.updateProperties(unit);
		unit.setCustomAttribute(
				"PositionInChain", String.valueOf(getPositionInChain()));
		unit.setCustomAttribute("linkMasterNumber", (String
				.valueOf(getModule().getXML().getLinkMasterNumber())));
		myCabinet.unitChanged(unit);
	}

	/**
	 * Remove the contained TRS and FSP unit from system unit.
	 * @param unit
	 */
	protected void removeContainedFSPsAndTrs(Unit unit)
	{
		HWConfigurationModel configurationModel =
				((HWConfigurationModel) myCabinet
				.getHWSelectionModel());

		if ("FSM".equals(unit.getUnitType()))
		{
			for (Unit subUnit : new ArrayList<Unit>(unit.getContainedUnits()))
			{
				if (HWConstants.TRS.equals(subUnit.getUnitType())
						&& (configurationModel.getTRSUnitTypesInTemplateSCF() == null || configurationModel
						.getTRSUnitTypesInTemplateSCF().isEmpty()))
				{
					unit.getCabinet().deleteUnit(subUnit);
					unit.removeContainedUnit(subUnit);
				}
			}

			// FSPs are found among the contained units, like the TRS.
			for (Unit subUnit : new ArrayList<Unit>(unit.getContainedUnits()))
			{
				if (HWConstants.SIGNAL_PROCESSOR.equals(subUnit.getUnitType()))
				{
					unit.getCabinet().deleteUnit(subUnit);
					unit.removeContainedUnit(subUnit);
				}
			}
		}
	}

	/**
	 * Handle sub module selection action.
	 */
	protected void handleSubModuleAction(HWSelectionItem hwItem, Unit unit, HWSelector source)
	{
		if (hwItem.isRemover())
		{
			myController.getModelObject().removeContainedUnit(unit);
			myCabinet.getModelObject().deleteUnit(unit);
		}
		else if (unit == null)
		{
			Unit newUnit = new UnitImpl(hwItem.getName(), hwItem.getVariant(), hwItem.getUnitNumber());
			hwItem.copyPropertiesTo(newUnit);
			// Sub units added from a selector are marked as plug-in units.
			newUnit.setCustomAttribute("Plug.In.Unit", "TRUE");

			myHWSelectionModel.updateProperties(newUnit);
			if (myController.getHwModel() != null)
			{
				myController.getModelObject().addContainedUnit(newUnit);
			}

			myCabinet.getModelObject().addUnit(newUnit);
		}
		else
		{
			hwItem.copyPropertiesTo(unit);
		}

		myCabinet.refresh();
	}

	public boolean checkRadioModuleExisted(HWSelectionItem hwItem)
	{
		myIsRadioConnectedToFSP = false;
		if (myCabinet.getCabinet().getModelObject() == null)
		{
			return false;
		}
		//Check whether exist RM connects to FSP directly.
		List<Unit> units = myCabinet.getCabinet().getModelObject().getUnits();
		for (Unit unit : units)
		{
			// A radio with FSP number 0 counts as connected to an FSP.
			if (UnitHelper.isRadioUnit(unit)
					&& HWSelectionTools.getFSPNumber(unit) == 0)
			{
				myIsRadioConnectedToFSP = true;
			}
		}

		//Check whether new selected RM support RP3 interface.
		boolean isRP3Support = false;
		HWResource hwRes = BPFHelper.getBTSProperties().getHWResourceByProductCode(hwItem
				.getProductCode());
		String rp3Num = hwRes.getProperty("RP3.Interfaces");
		// A non-empty RP3.Interfaces property means RP3 is supported; the resource is expected to
		// exist for the item's product code.
		if (rp3Num.length() > 0)
		{
			isRP3Support = true;
		}

		return myIsRadioConnectedToFSP && !isRP3Support;
	}

	public String showNoRP3InterfaceDialog(HWSelectionItem hwItem, Unit unit)
	{
		//Rel4 RS radio selected but not supports RF chaining, confirm dialog will pop up.
		String headLine = myRB.getString("LTE.HWSelection.RemoveConfirmHeadLine");
		String message = TextUtils.format(myRB
				.getString("HWSelection.IncorrectHWConfiguraitonForSystemModule.Rel4NotSupportRF"),
				hwItem.getHwName(), unit.getUnitName());
		String[] allButtons =
		{ myRB.getString("Remove_Text"), myRB.getString("Keep_Text") };
		String result = StaticDialogs.getConfirmationDialog("", headLine, message, allButtons, 0, null);
		return result;
	}

	/**
	 * Public method to inform the module that it has been removed.
	 * If full delete, the module is removed from cabinet.
	 */
	public void objectRemoved(boolean isFullDelete)
	{
		setAddingView(true);
		myTRSSubModuleSelector.setVisible(false);
		myController.putClientProperty("hwselection.trsInCommissioning", Boolean.FALSE);
		// The module is cleared by setting its model to null; on a full delete the view also
		// leaves the cabinet's module list and layout.
		myController.setValues(myController.getCabinet(), myController.getXML(), null);
		if (isFullDelete)
		{
			myCabinet.getHWModules().remove(this);
			myCabinet.remove(this);
		}
		myCabinet.refresh();
	}

	/**
	 * A sub unit removed, cleaning up associated module controllers
	 * @param unitToRemove, one of TRS or FSP
	 */
	public void subUnitRemoved(Unit unitToRemove)
	{
		if (HWConstants.SIGNAL_PROCESSOR.equals(unitToRemove.getUnitType()))
		{
			((ModuleSystem) myController).removeFSPSubModule(unitToRemove.getNumber());
			// FSP numbers other than the first pluggable one clear the second selector.
			if (unitToRemove.getNumber() == getFirstPluggableFSPNumber())
			{
				myFirstFSPSubSelector.setModuleController(null);
			}
			else
			{
				mySecondFSPSubSelector.setModuleController(null);
			}
		}
		else if (HWConstants.TRS.equals(unitToRemove.getUnitType()))
		{
			((ModuleSystem) myController).removeSubModule();
			myTRSSubModuleSelector.setModuleController(null);
		}
	}

	@Override
	public float getAlignmentY()
	{
		if (!isRadioUnit(myController.getXML().getType()))
		{
			return 0;
		}
		if(myController.getHwModel() != null)
		{
			// Radios that support chaining align to the bottom and others to the top; without a
			// model, positions after the first in the chain align to the bottom.
			return myController.getHwModel().isChainingSupported()?1.0f:Component.TOP_ALIGNMENT;
		} 
		return myPositionInChain>1?1.0f:Component.TOP_ALIGNMENT;
	}

	public HWSelector getSelector()
	{
		return myUnitSelector;
	}

	public UnitModel getHWModel()
	{
		return myController.getHwModel();
	}

	public int getPositionInChain()
	{
		return myPositionInChain;
	}

	public int getLinkMasterNumber()
	{
		if (getModule().getXML() == null)
		{
			return 1;
		}

		return getModule().getXML().getLinkMasterNumber();
	}

	@Override
	public JToggleButton getButton()
	{
		return null;
	}

	@Override
	public List<? extends ModuleTreeObject> getChildModules()
	{
		return null;
	}

	@Override
	public int getLeftInset()
	{
		return 0;
	}

	@Override
	public ModuleTreeObject getParentModule()
	{
		return null;
	}

	public ModuleTreeObject getParentModuleWithoutChainable(boolean isChainable)
	{
		return null;
	}

	@Override
	public int getTopInset()
	{
		return 0;
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintBorder(Graphics g)
	{
		super.paintBorder(g);
		g.setColor(EqColors.C_BO_OUTER);
		// A horizontal connector is drawn at half height across the module's left border inset.
		g.drawLine(0, getHeight() / 2, SizeUtils.getBorderInsets(myController).left, getHeight() / 2);
	}

	protected boolean isRadioUnit(String unitType)
	{
		return HWConstants.RADIO.equals(unitType);
	}
}
