/*
 * Shows a Rel4 indoor system module component together with a column of hardware selectors: one
 * unit selector and three FSP (signal processor) selectors. The constructor creates the selectors,
 * and setSelectorInModule must then add them into the module component, where the inner layout
 * manager stacks them along its right edge. updateFSPSubmoduleSelections fills each FSP selector
 * with items from the HW selection model, depending on whether a signal processor exists at that
 * slot, and hides a selector whose list is empty. The view listens to its selectors:
 * actionPerformed checks radio counts, passes FSP choices to the enclosing system module view and
 * then enables or disables the cabinet's chain buttons.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.HWSelectionValidator;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.module.SystemChainButton;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.jalsalor.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Supports HW Change. This is the view class of a module (e.g. RF unit/SIGNAL PROCESSOR unit) in REL4 indoor system.
 *
 */
public class HWSelectionRel4IndoorModuleView extends JPanel implements ModuleTreeObject, ActionListener {

    /**
     * Module component shown in the centre; several methods cast it to Rel4ModuleSystemIndoor or
     * ModuleSystem, so those paths only work for modules of those types.
     */
    protected Module myController;
    protected XMLCabinet myXMLCabinet;
    /**
     * Selector for the module itself; its width also acts as the switch in the layout manager,
     * where zero width skips positioning.
     */
    protected HWSelector myRel4UnitSelector;
    /**
     * FSP selectors 1 to 3, matching the numbers accepted by getFSPSelectorByNum and the slot
     * numbers used in updateFSPSubmoduleSelections.
     */
    protected HWSelector myFirstFSPSelector;
    protected HWSelector mySecondFSPSelector;
    protected HWSelector myThirdFSPSelector;
    /**
     * Empty panel placed on the east side; it holds no selectors itself, and its layout manager
     * positions the selectors inside the module component.
     */
    protected JPanel myHWSelectorContainer;

    protected HWSelectionModel myHWSelectionModel;
    protected ResourceBundle myRB;
    protected HWSelectionCabinetController myCabinet;

    /**
     * Defaults to 1 but is always overwritten by the constructor; getAlignmentY uses it when the
     * module has no HW model.
     */
    protected int myPositionInChain = 1;
    protected boolean myIsBBExtensionModuleExist = false;

    protected boolean myIsRadioConnectedToFSP = false;
    /**
     * Position name of the module; the value "FSM_Rel4_left" (case ignored) selects the flush
     * layout without the one-pixel overlap.
     */
    private String myPosition;

    /**
     * Static and final, so all views share this single list; only the reference is fixed, and its
     * contents can still change.
     */
    public static final List<HWSelectionItem> myLatestSelectedRM = new ArrayList<HWSelectionItem>();

    /**
     * Scaled pixel sizes of a selector segment. With a scale factor of 1, the unit selector's
     * initial height is 92 - 3 * 22 = 26, which leaves room for the three FSP selectors in a
     * 92-pixel module.
     */
    public static final int SELECTOR_WIDTH = ScaleUtils.scale(14);
    public static final int SELECTOR_HEIGHT = ScaleUtils.scale(22);

    /**
     * Creates a new module view with its unit selector and the three FSP selectors.
     *
     * @param cabinet
     *            The cabinet controller this view belongs to.
     * @param controller
     *            The module shown in this view.
     * @param model
     *            The HW selection model.
     * @param positionInChain
     *            The position of the module in the chain.
     * @param xmlCabinet
     *            The XML cabinet.
     * @param position
     *            The position name of the module.
     */
    public HWSelectionRel4IndoorModuleView(HWSelectionCabinetController cabinet, Module controller, HWSelectionModel model, int positionInChain,
            XMLCabinet xmlCabinet, String position) {

        // Resources are looked up by this class, so subclasses get their own bundle for the dialog
        // and remove-item texts.
        myRB = I18n.getI18n().getBundle(getClass());
        myPositionInChain = positionInChain;

        setLayout(new BorderLayout());
        setBorder(null);
        setFocusable(false);
        setRequestFocusEnabled(false);
        myPosition = position;

        myCabinet = cabinet;

        // The selectors are not added to the module here; setSelectorInModule must be called
        // before they become visible inside it.
        myController = controller;
        myXMLCabinet = xmlCabinet;
        myController.setFocusable(false);
        myController.setRequestFocusEnabled(false);
        // The unit selector alone gets the chain position and the module as its controller; the
        // FSP selectors get controllers later in updateFSPSelector.
        myRel4UnitSelector = new HWSelector(positionInChain);
        myRel4UnitSelector.setModuleController(myController);
        myRel4UnitSelector.setVisible(true);
        // Height is whatever the three FSP selectors leave of the scaled 92-pixel module height.
        myRel4UnitSelector.setSize(SELECTOR_WIDTH, ScaleUtils.scale(92) - 3 * SELECTOR_HEIGHT);

        myFirstFSPSelector = new HWSelector();
        myFirstFSPSelector.setName("FSP1Rel4IndoorSelector");
        myFirstFSPSelector.setVisible(true);
        myFirstFSPSelector.setSize(SELECTOR_WIDTH, SELECTOR_HEIGHT);

        mySecondFSPSelector = new HWSelector();
        mySecondFSPSelector.setName("FSP2Rel4IndoorSelector");
        mySecondFSPSelector.setVisible(true);
        mySecondFSPSelector.setSize(SELECTOR_WIDTH, SELECTOR_HEIGHT);

        myThirdFSPSelector = new HWSelector();
        myThirdFSPSelector.setName("FSP3Rel4IndoorSelector");
        myThirdFSPSelector.setVisible(true);
        // initial actual height to a wrong value makes the RMs' locations wrong
        myThirdFSPSelector.setSize(SELECTOR_WIDTH, SELECTOR_HEIGHT + 1);

        myHWSelectorContainer = new JPanel();
        myHWSelectorContainer.setLayout(new Rel4ModuleViewPanelLayoutManager());

        // The model is given the XML cabinet at once, because the item queries in
        // updateFSPSelector rely on it.
        myHWSelectionModel = model;
        myHWSelectionModel.setXMLCabinet(xmlCabinet);

        // Module in the centre, selector container on the east; the container's preferred width is
        // 0, so the module takes the whole width.
        add(controller, BorderLayout.CENTER);
        add(myHWSelectorContainer, BorderLayout.EAST);
        revalidate();
        repaint();
    }

    /**
     * @return Returns the module managed by this view.
     */
    public Module getModule() {
        return myController;
    }

    public void setModule(Module controller) {
        myController = controller;
    }

    /**
     * @return Returns the position.
     */
    public String getPosition() {
        return myPosition;
    }

    /**
     * set fspSelectors and rel4IndoorSelectors in rel4IndoorModule;
     */
    public void setSelectorInModule(){
        // Added in the order third, second, first, unit; Swing paints lower-index children on top,
        // so where the third and second selectors overlap by one pixel, the third is drawn above.
        if (myController != null) { // add the selectors into the module controller
            myController.add(myThirdFSPSelector);
            myController.add(mySecondFSPSelector);
            myController.add(myFirstFSPSelector);
            myController.add(myRel4UnitSelector);
        }
    }

    /**
     * @return HWSelectionCabinetController
     */
    public HWSelectionCabinetController getCabinet() {
        return myCabinet;
    }

    @Override
    public Dimension getPreferredSize() {
        // Only radio unit modules with a hidden unit selector get special handling: the width
        // still comes from the panel, but the height is the module's scaled normal height, if it
        // has one.
        if (myController != null && isRadioUnit(myController.getType())) {
            if (!myRel4UnitSelector.isVisible()) {
                // Hidden unit selector: use the module's normal height
                Dimension result = super.getPreferredSize();
                Dimension normalSize = myController.getNormalSize();
                if (normalSize != null) {
                    result.height = ScaleUtils.scale(normalSize.height);
                }
                return result;
            }
        }

        return super.getPreferredSize();
    }

    /**
     * Call this to update the fspSelectors of the system module.
     */
    protected void updateFSPSubmoduleSelections() {
        // While the unit selector is in adding mode, or without a model, the FSP lists are left as
        // they are and only a repaint is done.
        if (myRel4UnitSelector.isAdding() || myHWSelectionModel == null) {

            revalidate();
            repaint();
            return;
        }

        // Cast requires the module to be a Rel4ModuleSystemIndoor; other module types fail here.
        Rel4ModuleSystemIndoor module = (Rel4ModuleSystemIndoor) myController;

        BBModel bbModel = module.getHwModel();

        // The two visibility calls below both set plain visibility, so each selector ends up
        // visible only when the module is selected, and updateFSPSelector may hide it again when
        // its list is empty.
        if (bbModel.isSIMO() || bbModel.isRel4SystemModule()) {
            setSubModuleSelectorVisibility(true, myFirstFSPSelector);
            setSubModuleSelectorVisibility(true, mySecondFSPSelector);
            setSubModuleSelectorVisibility(true, myThirdFSPSelector);

            boolean isSelected = module.isSelectedModule();
            setSubModuleSelectorVisible(isSelected, myFirstFSPSelector);
            setSubModuleSelectorVisible(isSelected, mySecondFSPSelector);
            setSubModuleSelectorVisible(isSelected, myThirdFSPSelector);

            // The three selectors cover slots first, first + 1 and first + 2, which are 1, 2 and
            // 3, since the first number is always 1.
            int firstFSPNumber = getFirstPluggableFSPNumber();
            updateFSPSelector(firstFSPNumber, module, myFirstFSPSelector, isSelected);
            updateFSPSelector(firstFSPNumber + 1, module, mySecondFSPSelector, isSelected);
            updateFSPSelector(firstFSPNumber + 2, module, myThirdFSPSelector, isSelected);

        } else {
            // Other hardware models get no FSP selectors: they are taken out of the module, and
            // every FSP submodule loses its HW model.
            myController.remove(myFirstFSPSelector);
            myController.remove(mySecondFSPSelector);
            myController.remove(myThirdFSPSelector);

            Set<ModuleFSP> fspModules = module.getFSPSubModules();
            for (ModuleFSP fsp : fspModules) {
                fsp.setHwModel(null);
            }
        }
        revalidate();
        repaint();
    }

    private void updateFSPSelector(int theFSPNumber, Rel4ModuleSystemIndoor module, HWSelector selector, boolean isSelected) {
        // The clearing happens before the lookup, so for an unselected module the lookup below
        // runs against an emptied signal processor list.
        BBModel bbModel = module.getHwModel();
        if (!isSelected) // an unselected system module has no signal processors
            bbModel.getSignalProcessors().clear();
        SignalProcessorModel fsp = bbModel.getPlugableSignalProcessor(theFSPNumber);

        List<HWSelectionItem> items = null;

        // No processor in this slot: the submodule is dropped, the selector is detached, and it
        // offers the items for adding a missing signal processor with this number.
        if (fsp == null) {
            module.removeFSPSubModule(theFSPNumber);
            selector.setModuleController(null);
            items = myHWSelectionModel.getHWSelectionItemsForMissingUnit(HWConstants.SIGNAL_PROCESSOR, theFSPNumber, 0, 1, myCabinet
                    .getModelObject(), false);

            if (checkVoidItem(items, module, selector))
                return;

        } else {
            Unit unit = fsp.getCoreEditableModel();
            items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(unit, myCabinet.getModelObject(), false);

            // The empty-list check comes before the remove item is added, so an existing unit with
            // no other items gets a hidden selector even if it could be removed.
            if (checkVoidItem(items, module, selector))
                return;

            addRemoveItem(unit, items);
            // The selector is bound to the FSP submodule, so actionPerformed can find the existing
            // unit through it.
            selector.setModuleController(module.getFSPSubModule(theFSPNumber));
        }
        // Link master number 1 means no items are filtered out by the flexible baseband check in
        // updateSelectionList.
        updateSelectionList(selector, items, HWConstants.SIGNAL_PROCESSOR, theFSPNumber, 1);
    }

    /**
     * Returns the number of the first pluggable fsp, which is always 1.
     */
    protected int getFirstPluggableFSPNumber() {

        // Cast requires the HW model to be a BBModel or null; both branches return 1.
        BBModel bbModel = (BBModel) myController.getHwModel();
        if (bbModel != null && bbModel.isRel4SystemModule()) {
            return 1;
        }
        return 1;
    }

    /**
     * Check if the list of HWSelectionItems is a void item, then hide the fsp selector. Return if it is a void item.
     */
    private boolean checkVoidItem(List<HWSelectionItem> items, Rel4ModuleSystemIndoor system, HWSelector selector) {
        // An empty or null list hides the selector, records the hidden state as a client property
        // on the cabinet component and lays out the module's children again, so the remaining
        // selectors close the gap.
        if (isVoid(items)) {
            setSubModuleSelectorVisibility(false, selector);
            myController.getCabinet().putClientProperty("hwselection.fspSelectorVisible", false);
            system.layoutChildren();
            return true;
        } else
            return false;
    }

    /**
     * Return if this is a system module and the master FSM
     */
    public boolean isMasterFSM() {
        // True only for a ModuleSystem of the commissioning type with number 1 whose BB model is
        // not another technology; for example, number 2 of the same type gives false.
        if (myController instanceof ModuleSystem) {
            BBModel bbModel = (BBModel) myController.getHwModel();
            boolean isCommissing = myController.getType().equals(HWConstants.SYSTEM_COMMISSIONG_TYPE);
            return (isCommissing && myController.getNumber() == 1 && !bbModel.isAnotherTechnology());
        }

        return false;

    }

    protected void setSubModuleSelectorVisibility(boolean visible, HWSelector subSelector) {
        subSelector.setVisible(visible);
    }

    /**
     * @return If the given list is <code>null</code> or <code>size == 0</code>.
     */
    protected boolean isVoid(List list) {
        return list == null || list.size() == 0;
    }

    protected void setSubModuleSelectorVisible(boolean isVisible, HWSelector subSelector) {
        subSelector.setVisible(isVisible);
    }

    /**
     * Replaces the selection list of the selector with the given items.
     *
     * @param selector
     *            The selector which selection list will be updated.
     * @param items
     *            The <code>List</code> of new <code>HWSelectionItem</code>'s
     * @param unitType
     *            The name used for items without a name.
     * @param unitNumber
     *            The unit number used for items without a unit number.
     * @param linkMasterNumber
     *            The link master number.
     */
    protected void updateSelectionList(HWSelector selector, List<HWSelectionItem> items, String unitType, int unitNumber, int linkMasterNumber) {
        // The listener is removed while the list is rebuilt, so the item and selection changes
        // below do not reach actionPerformed; it is added back at the end.
        selector.removeActionListener(this);
        selector.removeAllItems();

        for (HWSelectionItem item : items) {
            // for link master 2 only items supporting flexible baseband config are listed
            if (linkMasterNumber == 2) {
                // Items without an item property are always kept; items with a property are kept
                // only if it reports flexible baseband support as "true", ignoring case.
                if (item.getItemProperty() != null && !"true".equalsIgnoreCase(item.getItemProperty().getSuppFlexBBConfig())) {
                    continue;
                }
            }

            String variant = item.getVariant();
            String itemName = item.getName();
            // Missing values are filled in on the item objects themselves: the name becomes
            // unitType, a negative unit number becomes unitNumber, and the text becomes the name
            // followed by the variant.
            if (itemName == null) {
                item.setName(unitType);
            }
            int itemUnitNum = item.getUnitNumber();
            if (itemUnitNum < 0) {
                item.setUnitNumber(unitNumber);
            }
            if (item.getText() == null) {
                item.setText(item.getName() + variant);
            }
            selector.addItem(item);
        }

        // Outside adding mode no entry is preselected (index -1), so any later choice by the user
        // fires an action.
        if (!selector.isAdding()) {
            selector.setSelectedIndex(-1);
        }
        selector.addActionListener(this);
    }

    /**
     * In adding mode the module is hidden and the unit selector switches mode; the layout's
     * preferred height then falls back to the scaled 26 pixels, and updateFSPSubmoduleSelections
     * stops refreshing the lists.
     */
    public void setAddingView(boolean aVal) {
        myController.setVisible(!aVal);

        myRel4UnitSelector.setAdding(aVal);

        revalidate();
        repaint();
    }

    /**
     * Add a remove item if the unit can be removed.
     *
     * @param unit
     *            The unit which item may be added.
     * @param items
     *            The list of items.
     */
    protected void addRemoveItem(Unit unit, List<HWSelectionItem> items) {
        // The remove entry is appended last, with localized text and icon, and only when the model
        // reports the unit as removable.
        if (myHWSelectionModel.isRemovable(unit)) {
            String removeText = myRB.getString("HWSelection.RemoveUnit_Text");
            Icon removeIcon = myRB.getImageIcon("HWSelection.RemoveUnit_Icon");
            items.add(HWSelectionItem.createRemoveItem(removeText, removeIcon));
        }
    }

    public HWSelector getUnitSelector() {
        return myRel4UnitSelector;
    }

    /**
     * Call this to set those components to zero width.
     */
    public void setSelectorSize() {
        // Zero width on the unit selector makes layoutContainer take its else branch, so the
        // selectors are no longer positioned; heights are kept.
        myRel4UnitSelector.setSize(0, myRel4UnitSelector.getHeight());
        myFirstFSPSelector.setSize(0, myFirstFSPSelector.getHeight());
        mySecondFSPSelector.setSize(0, mySecondFSPSelector.getHeight());
        myThirdFSPSelector.setSize(0, myThirdFSPSelector.getHeight());

        myHWSelectorContainer.setSize(0, myHWSelectorContainer.getHeight());
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent aEvent) {
        HWSelector selector = (HWSelector) aEvent.getSource();

        // The release and link number are set on the item before the "Add..." check, so even title
        // items are changed.
        HWSelectionItem hwItem = (HWSelectionItem) selector.getSelectedItem();
        hwItem.setHwRelease("4");
        hwItem.setLinkNum(this.myController.getHwModel().getCoreEditableModel().getNumber());
        if (hwItem.isAddTitle()) {
            return; // When select an "Add..." item, ignore it
        }
        // The existing unit is found through the selector's module controller; it stays null for
        // an empty slot, which is the only case validateRadioSelection checks.
        Unit unit = null;
        if (selector.getModuleController() != null) {
            UnitModel unitModel = (UnitModel) selector.getModuleController().getHwModel();
            if (unitModel != null) {
                unit = unitModel.getCoreEditableModel();
            }
        }
        if (!validateRadioSelection(unit, hwItem)) {
            return;
        }

        // FSP choices mark radio connections as changed, then go to the view two parents up, which
        // must be a Rel4IndoorSystemModuleHWSelectionModuleView whose parent is the cabinet
        // controller; otherwise the casts fail.
        if (selector == myFirstFSPSelector || selector == mySecondFSPSelector || selector == myThirdFSPSelector) {
            setRadioModuleConnectionsChanged();
            Rel4IndoorSystemModuleHWSelectionModuleView tempview = (Rel4IndoorSystemModuleHWSelectionModuleView) this.getParent().getParent();
            ((HWSelectionCabinetController) tempview.getParent()).setHWSelectionItem(hwItem);
            tempview.handleSubModuleAction(hwItem, unit, selector);
            selector.setPopupVisible(false); // hide the popup after the sub module action has been handled
        }
        // A chain button is disabled when it has no BB models and either has no radios or its
        // first chain number is 2 and the choice is a remove item; for example, a chain with two
        // radios and no BB models stays enabled unless it is chain 2 and a remove was chosen.
        for (SystemChainButton fsmButton : myCabinet.getSystemChains()) {
            if (fsmButton instanceof Rel4IndoorHWSelectionSystemChainButton) {
                Rel4IndoorHWSelectionSystemChainButton chainButton = (Rel4IndoorHWSelectionSystemChainButton) fsmButton;
                if (chainButton.getBBModels() == null &&
                        (chainButton.getRadiosInChain().size() == 0 ||
                                (chainButton.getChainNumbers().get(0).intValue() == 2 &&
                                hwItem.isRemover()))) {
                    chainButton.setEnabled(false);
                } else {
                    chainButton.setEnabled(true);
                }
            }
        }

    }

    private void setRadioModuleConnectionsChanged() {
        // Only a concurrent-mode page of the right type gets the flag; a missing page or another
        // type is ignored.
        PageModel pageModel = this.getHWConfigurationModel().getParentModel().get("CONCURRENT_MODE_SETTINGS");
        if (pageModel != null && pageModel instanceof ConcurrentModeSettingsModel) {
            ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel) pageModel;
            concurrentModeSettingsModel.setRadioModuleConnectionsChanged(true);
        }
    }

    /**
     * @return the system unit of the cabinet whose id matches the module's link master number, or <code>null</code>.
     */
    protected Unit getFSM() {
        // Scans every unit of the cabinet; if several system units share the link master number as
        // their id, the last one found is returned.
        int linkMasterNumber = myController.getXML().getLinkMasterNumber();
        Unit fsm = null;

        if (myCabinet.getModelObject() == null) {
            return fsm;
        }

        List<Unit> cabUnits = myCabinet.getModelObject().getUnits();
        for (Unit unit : cabUnits) {
            if (UnitHelper.isSystemUnit(unit)) {
                if (linkMasterNumber == unit.getId()) {
                    fsm = unit;
                }
            }
        }
        return fsm;
    }

    /**
     * Validates that the selected RM keeps the radio counts of the BTS and of the FSM chain valid.
     */
    protected boolean validateRadioSelection(Unit unit, HWSelectionItem hwItem) {
        // Choices for an existing unit are not checked; only choices in an empty slot can add a
        // radio.
        if (unit != null) {
            return true;
        }

        boolean validSelecting = true;
        boolean isRadioSelecting = isRadioSelecting(hwItem);
        if (isRadioSelecting) {
            HWSelectionValidator validator = getHWConfigurationModel().createHWSelectionValidator();

            Unit fsm = getFSM();
            // Without a matching FSM or without radios chained to it, the choice is accepted.
            if (fsm == null || !validator.hasChainedRadios(fsm)) {
                return validSelecting;
            }
            int unitNumber = myController.getXML().getTypeVariantNumber().getNumber();
            // BTS-wide counts are checked first; the chain count for this module's unit number is
            // only checked if they pass.
            validSelecting = validator.checkRadioCountsInBTS(fsm);
            if (validSelecting) {
                validSelecting = validator.checkRadioCountsInChainForFSM(fsm, unitNumber);
            }

            // On failure the unit selector goes back to its first entry before the warning dialog
            // is shown, and false stops actionPerformed.
            if (!validSelecting) {
                restoreToDefault();
                showWarningDialog(validator, fsm);
            }
        }

        return validSelecting;
    }

    /**
     * Checks if the item that was selected is a radio unit.
     *
     * @param hwItem
     * @return true if the item selected is a radio unit and not a removal item.
     */
    protected boolean isRadioSelecting(HWSelectionItem hwItem) {
        // Remove items never count as radio selections, even when their type is a radio.
        return isRadioUnit(hwItem.getItemType()) && !hwItem.isRemover();
    }

    /**
     * Shows warning dialog to user if selected radio is not allowed.
     *
     * @param validator
     * @param fsm
     */
    protected void showWarningDialog(HWSelectionValidator validator, Unit fsm) {
        String headLine = myRB.getString("IncorrectHWConfiguration_Headline");
        // The message text comes from the validator, using the configuration model and this view's
        // bundle.
        StringBuilder message = validator.getMessageForWrongRadioCounts(getHWConfigurationModel(), myRB, fsm);
        JDialog dialog = StaticDialogs.getInformationDialog("", headLine, message.toString(), null);
        dialog.setVisible(true);
    }

    protected HWConfigurationModel getHWConfigurationModel() {
        // Cast requires the HW selection model to also be a HWConfigurationModel; validation and
        // the concurrent-mode update depend on it.
        return (HWConfigurationModel) myHWSelectionModel;
    }

    /**
     * Set selector to initial state.
     */
    protected void restoreToDefault() {
        // Only the unit selector is reset, even when the failing choice came from an FSP selector.
        myRel4UnitSelector.setSelectedIndex(0); // Set initial state again
        myRel4UnitSelector.setPopupVisible(false);
    }

    protected HWSelectionValidator createHWSelectionValidator() {
        return new HWSelectionValidator(myCabinet.getModelObject());
    }

    public void setRFCustomAttribute(int unitNumber, Unit newUnit) {
        // Do nothing
    }

    /**
     * Removes all signal processors within FSM unit
     *
     * @param unit
     *            FSM unit
     */
    protected void removeContainedFSPsAndTrs(Unit unit) {
        // Only FSM units are handled; the related-unit list is copied first because related units
        // are removed during the loop.
        if ("FSM".equals(unit.getUnitType())) {
            List<Unit> tempList = new ArrayList<Unit>(unit.getRelatedUnits());
            for (Unit subUnit : tempList) {
                if (HWConstants.SIGNAL_PROCESSOR.equals(subUnit.getUnitType())) {
                    unit.getCabinet().deleteUnit(subUnit);
                    unit.removeRelatedUnit(subUnit);
                }
            }
        }
    }

    /**
     * Called when the given unit has been removed from system.
     *
     * @param unitToRemove
     *            removed unit.
     */
    public void subUnitRemoved(Unit unitToRemove) {
        // Only signal processor removals update the module, by dropping the FSP submodule with the
        // same number; the cast requires a ModuleSystem.
        if (HWConstants.SIGNAL_PROCESSOR.equals(unitToRemove.getUnitType())) {
            ((ModuleSystem) myController).removeFSPSubModule(unitToRemove.getNumber());
        }
    }

    /**
     * @return the alignmentY
     */
    public float getAlignmentY() {
        float alignmentY = 0.0f;
        // Non-radio modules align at the top (0.0); radios align at the bottom (1.0) when their HW
        // model supports chaining, or, with no model, when they sit after position 1, for example
        // at position 2.
        if (isRadioUnit(myController.getXML().getType())) {
            if (myController.getHwModel() != null) {
                alignmentY = myController.getHwModel().isChainingSupported() ? 1.0f : 0.0f;
            } else {
                alignmentY = myPositionInChain > 1 ? 1.0f : 0.0f;
            }
        }
        return alignmentY;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleTreeObject#getButton()
     */
    public JToggleButton getButton() {
        // The view is a leaf in the module tree: it has no button, children, parent or insets of
        // its own.
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleTreeObject#getChildModules()
     */
    public List<? extends ModuleTreeObject> getChildModules() {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleTreeObject#getComponent()
     */
    public Component getComponent() {
        return this;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleTreeObject#getLeftInset()
     */
    public int getLeftInset() {
        return 0;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleTreeObject#getParentModule()
     */
    public ModuleTreeObject getParentModule() {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleTreeObject#getTopInset()
     */
    public int getTopInset() {
        return 0;
    }

    protected boolean isRadioUnit(String unitType) {
        return HWConstants.RADIO.equals(unitType);
    }

    /**
     * @see javax.swing.JComponent#paintBorder(java.awt.Graphics)
     */
    @Override
    protected void paintBorder(Graphics g) {
        // After the normal border, a line in the outer border colour is drawn at half height from
        // x = 0 to the module's left border inset; for a height of 92 it runs at y = 46.
        super.paintBorder(g);

        g.setColor(EqColors.C_BO_OUTER);
        g.drawLine(0, getHeight() / 2, SizeUtils.getBorderInsets(myController).left, getHeight() / 2);
    }

    /**
     * Returns the unit selector associated with this component.
     */
    public HWSelector getSelector() {
        return myRel4UnitSelector;
    }

    /**
     * Getter for the first fspSelector.
     */
    public HWSelector getFirstFSPSelector() {
        return myFirstFSPSelector;
    }

    public HWSelector getSecondFSPSelector() {
        return mySecondFSPSelector;
    }

    public HWSelector getThirdFSPSelector() {
        return myThirdFSPSelector;
    }

    public HWSelector getFSPSelectorByNum(int num) {
        // Numbers outside 1 to 3 give null.
        if (num == 1)
            return myFirstFSPSelector;
        else if (num == 2)
            return mySecondFSPSelector;
        else if (num == 3)
            return myThirdFSPSelector;

        return null;
    }

    /**
     * Returns the associated UnitModel instance.
     *
     * @return the registered UnitModel instance.
     */
    public UnitModel getHWModel() {
        return myController.getHwModel();
    }

    public int getLinkMasterNumber() {
        // Without module XML the link master number falls back to 1.
        if (getModule().getXML() == null) {
            return 1;
        } else {
            return getModule().getXML().getLinkMasterNumber();
        }
    }

    /**
     * @return myPositionInChain.
     */
    public int getPositionInChain() {
        return myPositionInChain;
    }

    private class Rel4ModuleViewPanelLayoutManager extends LayoutAdapter {
        @Override
        public Dimension preferredLayoutSize(Container parent) {

            // Width 0 keeps the east panel from taking space; the height follows the module's
            // preferred height, or is the scaled 26 pixels while the module is hidden in adding
            // mode.
            return new Dimension(0, myController.isVisible() ? myController.getPreferredSize().height : ScaleUtils.scale(26));

        }

        @Override
        public void layoutContainer(Container parent) {
            // Selectors are stacked from top: third, second, first FSP selector, then the unit selector
            if (myRel4UnitSelector.getWidth() > 0) {
                Rel4ModuleSystemIndoor rel4ModuleController = (Rel4ModuleSystemIndoor) myController;

                // Positions are in the module's own coordinates, since the selectors are its
                // children; for example, width 200, left inset 2 and selector width 14 give x =
                // 188.
                int height = rel4ModuleController.getFspHight();
                int width = rel4ModuleController.getWidth();
                Insets insets = rel4ModuleController.getInsets();
                int xLocation = insets.left + width - SELECTOR_WIDTH;
                myThirdFSPSelector.setLocation(xLocation, insets.top);
                // For the left position the third selector is exactly one FSP height tall and the
                // second sits directly below it, with "middle" segments at the top and bottom.
                if ("FSM_Rel4_left".equalsIgnoreCase(myPosition)){
                    myRel4UnitSelector.setSegmentPosition("middle");
                    myThirdFSPSelector.setSegmentPosition("middle");
                    myThirdFSPSelector.setSize(SELECTOR_WIDTH, height);
                    mySecondFSPSelector.setLocation(xLocation, myThirdFSPSelector.getY() + myThirdFSPSelector.getHeight());
                } else{
                    myRel4UnitSelector.setSegmentPosition("last");
                    myThirdFSPSelector.setSegmentPosition("first");
                    // With FSP height 20 and top inset 3, the third spans 3 to 23 (21 pixels), the
                    // second starts at 23, overlapping it by one pixel, the first at 43 and the
                    // unit selector at 63.
                    myThirdFSPSelector.setSize(SELECTOR_WIDTH, height +1);// the third selector is 1 pixel higher than the others
                    mySecondFSPSelector.setLocation(xLocation, myThirdFSPSelector.getY() + myThirdFSPSelector.getHeight()-1);
                }
                mySecondFSPSelector.setSize(SELECTOR_WIDTH, height);
                myFirstFSPSelector.setLocation(xLocation, mySecondFSPSelector.getY() + mySecondFSPSelector.getHeight());
                myFirstFSPSelector.setSize(SELECTOR_WIDTH, height);
                
                myRel4UnitSelector.setLocation(xLocation, myFirstFSPSelector.getY() + myFirstFSPSelector.getHeight());

                // The unit selector takes the module height minus three FSP heights; for example
                // 92 - 3 * 20 = 32.
                myRel4UnitSelector.setSize(SELECTOR_WIDTH, rel4ModuleController.getHeight() - height * 3);
                myFirstFSPSelector.setSegmentPosition("middle");
                mySecondFSPSelector.setSegmentPosition("middle");
            } else{
                // With a zero-width unit selector nothing is positioned, and the container is kept
                // at zero width.
                myHWSelectorContainer.setSize(0, myHWSelectorContainer.getHeight());
            }
        }

    }
}
