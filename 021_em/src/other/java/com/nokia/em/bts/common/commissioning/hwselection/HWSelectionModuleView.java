package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.common.component.xml.DefaultValues;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeAdapter;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * <p>
 * View class for a popup selection button for optional configuration unit
 * selection. This view shows normal module view with popup which allows user to
 * insert, replace or remove optional unit from module.
 * </p>
 */
public class HWSelectionModuleView extends JPanel implements ActionListener
{

    private final ResourceBundle myRB;

    protected Module myController;
    protected HWSelector mySelector;
    protected HWSelector myTRSSubModuleSelector;

    // Added for SIMO
    protected HWSelector myFSP1SubSelector;
    protected HWSelector myFSP2SubSelector;

    protected JPanel myHWSelectorContainer;

    protected HWSelectionModel myHWSelectionModel;
    protected ObjectChangeListener myUnitRemoveHandler = new ObjectChangeHandler();
    private ModuleCabinet myCabinet;
    private Component myVerticalGlue;

    /**
     * Constructor.
     * 
     * @param cabinet
     *            Cabinet controller object.
     * @param controller
     *            Module controller object.
     * @param model
     *            Optional unit selection model containing information about all
     *            possible changes that are currently possible.
     */
    public HWSelectionModuleView(ModuleCabinet cabinet, Module controller, HWSelectionModel model)
    {
        // initialize controller
        this.myRB = I18n.getI18n().getBundle(this.getClass());
        this.setLayout(new BorderLayout());
        this.setBorder(null);
        this.setFocusable(false);
        this.setRequestFocusEnabled(false);
        myCabinet = cabinet;
        myController = controller;
        myController.setFocusable(false);
        myController.setRequestFocusEnabled(false);
        mySelector = new HWSelector();
        mySelector.setModuleController(myController);

        myTRSSubModuleSelector = new HWSelector();
        myTRSSubModuleSelector.setVisible(false);

        myFSP1SubSelector = new HWSelector();
        myFSP1SubSelector.setVisible(false);

        myFSP2SubSelector = new HWSelector();
        myFSP2SubSelector.setVisible(false);

        myHWSelectorContainer = new JPanel();
        myHWSelectorContainer.setLayout(new BoxLayout(myHWSelectorContainer, BoxLayout.Y_AXIS));

        myVerticalGlue = Box.createVerticalGlue();

        myHWSelectorContainer.add(myVerticalGlue);
        myHWSelectorContainer.add(myTRSSubModuleSelector);
        myHWSelectorContainer.add(mySelector);

        myHWSelectionModel = model;

        add(controller, BorderLayout.CENTER);
        add(myHWSelectorContainer, BorderLayout.EAST);

        if (controller.getHwModel() != null && controller.getModelObject() != null)
        {
            controller.getModelObject().addObjectChangeListener(myUnitRemoveHandler);
        }

        revalidate();
        repaint();
    }

    /**
     * Update selectable modules.
     */
    protected void updateModuleSelections()
    {
        if (myHWSelectionModel == null)
        {
            return;
        }

        if (myController.getHwModel() != null && myController.getModelObject() != null)
        {
            myController.getModelObject().addObjectChangeListener(myUnitRemoveHandler);
        }

        // Force visible
        setVisible(true);
        Unit unit = null;
        if (myController.getHwModel() != null)
            unit = (Unit) myController.getHwModel().getCAModel();
        XMLUnitType unitXML = myController.getXML();
        Cabinet cabinet = myCabinet.getModelObject();
        myController.setHollow(false);
        List items = null;
        boolean mandatory = false;

        TypeVariantNumber typeNum = unitXML.getTypeVariantNumber();

        // Check if addition of system module is possible. If not, module is
        // hollowed out and no selections are made available.
        if (!myHWSelectionModel.isEnabled(new UnitImpl(HWConstants.SYSTEM, "A", 1)))
        {
            myController.setHollow(true);
            mySelector.setVisible(false);

            updateTRSSubmoduleSelections();
            return;
        }

        if (unit != null)
        {
            items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(unit, cabinet, false);

            // An existing unit with no alternatives hides only the main selector. A System module
            // still refreshes its FSP and TRS sub selectors, and a GERAN system drops the TRS
            // flag.
            if (isVoid(items))
            {
                mySelector.setVisible(false);

                if (typeNum.getType().equals(HWConstants.SYSTEM))
                {
                    updateFSPSubmoduleSelections();

                    updateTRSSubmoduleSelections();

                }

                if (typeNum.getType().equals(HWConstants.GERANSYSTEM))
                {
                    disbleSubmoduleSelections();
                }

                return;
            }
            // The remove entry is appended only after the void check. So a unit whose only
            // possible change would be removal keeps its selector hidden.
            addRemoveItem(unit, items);
        }
        else
        {
            TypeVariantNumber typeVariantNumber = myController.getXML().getTypeVariantNumber();
            items = myHWSelectionModel.getHWSelectionItemsForMissingUnit(typeVariantNumber.getType(),
                    typeVariantNumber.getNumber(), cabinet, false);
            mandatory = myHWSelectionModel.isMandatory(typeVariantNumber.getType(), typeVariantNumber.getNumber(),
                    cabinet);
        }

        // If unit does not exist...
        setAddingView(unit == null);

        // Hide the whole view when there is nothing to select
        if (isVoid(items))
        {
            mySelector.setVisible(false);
            setVisible(false);
            return;
        }

        mySelector.setVisible(true);

        String type = typeNum.getType();
        int number = typeNum.getNumber();

        updateSelectionList(mySelector, items, type, number, unit);
        // Set mandatory value for this optional unit
        mySelector.setMandatoryEntry(mandatory);

        // For a mandatory unit the first list entry becomes the empty item, so the list has to be
        // filled before this point. An empty list never reaches here, because the void check
        // returns first.
        if (mandatory)
        {
            mySelector.setEmptyItem(mySelector.getItemAt(0));
        }

        // check submodule selections for this System module instance
        if (type.equals(HWConstants.SYSTEM))
        {
            updateTRSSubmoduleSelections();
            updateFSPSubmoduleSelections();
        }

        if (type.equals(HWConstants.GERANSYSTEM))
        {
            disbleSubmoduleSelections();
        }

        myCabinet.revalidate();
        myCabinet.repaint();

    }

    /**
     * Handle updating submodules of System module. Currently only TPL/TRS is
     * possible.
     */
    protected void updateTRSSubmoduleSelections()
    {

        // Default is false, will be changed when needed
        myController.putClientProperty("hwselection.trsenabled", false);

        // The TRS flag has already been reset to false, so every early return leaves TRS selection
        // disabled. Only the empty sub module branch sets it to true again.
        if (mySelector.isAdding() || myHWSelectionModel == null || !isMasterFSM())
        {
            revalidate();
            repaint();
            return;
        }

        ModuleSystemSubTRS subModule = null;
        if (myController instanceof ModuleSystem)
        {
            subModule = ((ModuleSystem) myController).getSubModule();
        }

        // The selector is shown before any checks. Each rejection path below hides it again, and
        // showing the selector also hides the vertical glue.
        setSubModuleSelectorVisibility(true, myTRSSubModuleSelector);
        myTRSSubModuleSelector.setModuleController(subModule);

        Cabinet cabinet = myController.getCabinet().getModelObject();
        Unit subUnit = null;
        if (subModule != null && subModule.getHwModel() != null)
        {
            subUnit = subModule.getHwModel().getCoreEditableModel();
        }

        // process TRS case instances
        if (subUnit != null)
        {
            // isMasterFSM is checked again here, although the guard above already returned when it
            // was false.
            if (!myHWSelectionModel.isEnabled(subUnit)
                    || !myHWSelectionModel.isShown(subUnit.getUnitType()) || !isMasterFSM())
            {
                ((Module) subModule).setHollow(true);

                setSubModuleSelectorVisibility(false, myTRSSubModuleSelector);

                return;
            }
            else
            {
                ((Module) subModule).setHollow(false);
            }

            List items = myHWSelectionModel.getHWSelectionItemsForExistingUnit(subUnit, cabinet, false);
            if (isVoid(items))
            {
                setSubModuleSelectorVisibility(false, myTRSSubModuleSelector);
                return;
            }

            updateSubTRSView(subUnit, items);
            addRemoveItem(subUnit, items);
            updateSelectionList(myTRSSubModuleSelector, items, subUnit.getUnitType(), subUnit.getNumber(), subUnit);

        }
        else
        // process empty module/submodule instances and show all possible
        // variants
        {
            // With no sub unit present, the options offered are those for a missing FT unit with
            // number 1.
            final String submodType = "FT";
            final int submodNumber = 1;
            List items = myHWSelectionModel.getHWSelectionItemsForMissingUnit(submodType, submodNumber, cabinet,
                    false);
            if (isVoid(items) || !myHWSelectionModel.isShown(submodType) || !isMasterFSM())
            {
                setSubModuleSelectorVisibility(false, myTRSSubModuleSelector);
                if (subModule != null)
                {
                    ((Module) subModule).setHollow(true);
                }
                return;
            }
            subUnit = null;
            updateSelectionList(myTRSSubModuleSelector, items, submodType, submodNumber, subUnit);
            if (subModule != null)
            {
                ((Module) subModule).setHollow(false);
            }
            // The TRS flag is set to true only when an empty sub module slot can be filled. An
            // existing TRS unit leaves the flag false.
            myController.putClientProperty("hwselection.trsenabled", true);
        }
        setSubModuleSelectorVisibility(true, myTRSSubModuleSelector);

        int width = DefaultValues.scale(107);
        myTRSSubModuleSelector.setPopupWidth(width);
        revalidate();
        repaint();
    }

    private void updateSubTRSView(Unit subUnit, List items)
    {
        HWSelectionItem selectedItem = getHWselectionToUpdateSubTRS(subUnit.getUnitName(), items);
        if (selectedItem != null)
        {
            // Even when the current name is not found in the list, the first item is used, so the
            // returned item only decides whether to update, never which values are written.
            selectedItem = (HWSelectionItem) items.iterator().next();
            subUnit.setProductCode(selectedItem.getProductCode());
            subUnit.setVariant(selectedItem.getVariant());
            subUnit.setNumber(selectedItem.getUnitNumber());
            subUnit.setUnitName(selectedItem.getHwName());
            subUnit.setCustomAttribute("unitName", selectedItem.getHwName());
        }
    }

    /**
     * Returns null when the options are empty or one item's text equals the current sub unit name.
     * Otherwise it returns the first option, which marks the sub unit as needing an update.
     */
    private HWSelectionItem getHWselectionToUpdateSubTRS(String trsName, List options)
    {
        if (isVoid(options))
        {
            return null;
        }
        for (Object option : options)
        {
            HWSelectionItem item = (HWSelectionItem) option;
            if (item.getText().equals(trsName))
            {
                return null;
            }
        }

        return (HWSelectionItem) options.iterator().next();
    }

    /**
     * Handle updating submodules(Signal processor) of System module.
     */
    protected void updateFSPSubmoduleSelections()
    {
        if (mySelector.isAdding() || myHWSelectionModel == null)
        {
            revalidate();
            repaint();
            return;
        }

        if (myController instanceof ModuleSystem)
        {
            final ModuleSystem subModule = (ModuleSystem) myController;

            BBModel bbModel = (BBModel) subModule.getHwModel();

            // Only SIMO baseband models get FSP sub selectors. Any other model removes them from
            // the container.
            if (bbModel.isSIMO())

            {

                List items = myHWSelectionModel.getHWSelectionItemsForMissingUnit("FSP", 1,
                        (Cabinet) myCabinet.getModelObject(), false);

                if (isVoid(items))
                {
                    myFSP1SubSelector.setHidden(true);
                    myFSP2SubSelector.setHidden(true);
                    subModule.setFSPText("");
                    return;
                }

                // These adds run on every SIMO update. Swing moves a component that is already in
                // this container rather than duplicating it, so each update leaves FSP2 above FSP1
                // at the end of the column.
                myHWSelectorContainer.add(myFSP2SubSelector);
                myHWSelectorContainer.add(myFSP1SubSelector);

                // set FSP1 module
                SignalProcessorModel signaleProsessorModel1 = bbModel.getSignalProcessor(1);
                List items1;

                if (signaleProsessorModel1 == null)
                {
                    items1 = myHWSelectionModel.getHWSelectionItemsForMissingUnit("FSP", 1,
                            (Cabinet) myCabinet.getModelObject(), false);

                    if (isVoid(items1))
                    {
                        myFSP1SubSelector.setHidden(true);
                    }
                    else
                    {
                        updateSelectionList(myFSP1SubSelector, items1, "FSP", 1, null);
                    }
                }
                else

                {
                    Unit subUnit = signaleProsessorModel1.getCoreEditableModel();
                    Cabinet cabinet = (Cabinet) this.myCabinet.getModelObject();
                    List items2 = myHWSelectionModel.getHWSelectionItemsForExistingUnit(subUnit, cabinet, false);

                    if (isVoid(items2))
                    {
                        setSubModuleSelectorVisibility(false, myFSP1SubSelector);
                        return;
                    }

                    // FSP1 can be removed only while no FSP2 exists.
                    if (bbModel.getSignalProcessor(2) == null)
                    {
                        addRemoveItem(subUnit, items2);
                    }

                    // Listen for removal of the signal processor unit
                    ObjectChangeHandler changeHandler = new ObjectChangeHandler();
                    changeHandler.setSubUnit(signaleProsessorModel1.getCoreEditableModel());
                    signaleProsessorModel1.getCoreEditableModel().addObjectChangeListener(changeHandler);

                    updateSelectionList(myFSP1SubSelector, items2, subUnit.getName(),
                            signaleProsessorModel1.getNumber(), null);
                    myFSP1SubSelector.setModuleController(subModule.getFSPSubModule(1));
                }

                myFSP1SubSelector.setVisible(true);

                int width = ScaleUtils.scale(147);
                myFSP1SubSelector.setPopupWidth(width);

                // set FSP2 module
                SignalProcessorModel signalProcessor2 = bbModel.getSignalProcessor(2);
                List items3;

                if (signalProcessor2 == null)
                {
                    items3 = myHWSelectionModel.getHWSelectionItemsForMissingUnit("FSP", 2,
                            (Cabinet) myCabinet.getModelObject(), false);
                    updateSelectionList(myFSP2SubSelector, items3, "FSP", 2, null);
                }
                else
                {
                    Unit subUnit = signalProcessor2.getCoreEditableModel();
                    Cabinet cabinet = (Cabinet) this.myCabinet.getModelObject();
                    List items4 = myHWSelectionModel.getHWSelectionItemsForExistingUnit(subUnit, cabinet, false);
                    // The remove entry is added before the void check, so a list that holds only
                    // removal is still shown.
                    addRemoveItem(subUnit, items4);

                    myFSP2SubSelector.setModuleController(subModule.getFSPSubModule(2));

                    // Listen for removal of the signal processor unit
                    ObjectChangeHandler changeHandler1 = new ObjectChangeHandler();
                    changeHandler1.setSubUnit(signalProcessor2.getCoreEditableModel());
                    signalProcessor2.getCoreEditableModel().addObjectChangeListener(changeHandler1);

                    if (isVoid(items4))
                    {
                        myFSP2SubSelector.setHidden(true);
                    }
                    else
                    {
                        updateSelectionList(myFSP2SubSelector, items4, signalProcessor2.getCoreEditableModel()
                                .getName(), signalProcessor2.getNumber(), null);
                    }

                }

                myFSP2SubSelector.setVisible(true);

                // FSP2 stays hidden until FSP1 exists.
                if (bbModel.getSignalProcessor(1) == null)
                    myFSP2SubSelector.setHidden(true);
                else
                    myFSP2SubSelector.setHidden(false);

                // Before the first layout the width is still 0, so the preferred width is used
                // instead.
                int Width = getWidth() > 0 ? getWidth() : getPreferredSize().width;
                myFSP2SubSelector.setPopupWidth(Width);

            }

            else
            {
                myHWSelectorContainer.remove(myFSP1SubSelector);
                myHWSelectorContainer.remove(myFSP2SubSelector);
            }

        }

        revalidate();
        repaint();
    }

    private void disbleSubmoduleSelections()
    {
        myController.putClientProperty("hwselection.trsenabled", false);
    }

    /**
     * Returns true if the controller is the first system module of the
     * commissioning type, false otherwise.
     */
    public boolean isMasterFSM()
    {
        if (myController instanceof ModuleSystem)
        {
            return myController.getType().equals(HWConstants.SYSTEM_COMMISSIONG_TYPE)
                    && myController.getNumber() == 1;
        }
        return false;
    }

    /**
     * Check if given list is void.
     * 
     * @param items
     *            list to check.
     * @return true if given list in void, false otherwise.
     */
    private boolean isVoid(List items)
    {
        return (items == null || items.size() == 0);
    }

    /**
     * Set visibility of submodule selector and resize module area accordingly.
     * 
     * @param visible
     *            Is submodule selector visible?
     * @param selector
     *            Selector to set visible.
     */
    private void setSubModuleSelectorVisibility(boolean visible, HWSelector selector)
    {
        // The glue and a sub selector are toggled in opposite directions. The glue fills the
        // column's empty space when no sub selector is shown.
        myVerticalGlue.setVisible(!visible);
        selector.setVisible(visible);
    }

    /**
     * Updates given selection list with new items.
     * 
     * @param chooser
     *            Chooser to be updated.
     * @param items
     *            Items to be inserted. Items missing name or unit number get
     *            them from given parameters. Items with empty popup text get
     *            name and variant as text.
     * @param defaultName
     *            Default name of cabinet or unit type.
     * @param defaultNumber
     *            Default number of module.
     * @param unit
     *            Unit
     */
    protected void updateSelectionList(HWSelector chooser, List<HWSelectionItem> items, String defaultName,
            int defaultNumber, Unit unit)
    {
        // The listener is detached while the list is rebuilt. Otherwise removeAllItems and addItem
        // would fire selection events back into actionPerformed.
        chooser.removeActionListener(this);
        chooser.removeAllItems();
        Iterator iter = items.iterator();

        while (iter.hasNext())
        {
            HWSelectionItem item = (HWSelectionItem) iter.next();
            String variant = item.getVariant();

            if (item.getName() == null)
            {
                item.setName(defaultName);
            }

            // A negative unit number means the item has none, so the default number is used. For
            // example, -1 with default 2 becomes 2.
            if (item.getUnitNumber() < 0)
            {
                item.setUnitNumber(defaultNumber);
            }

            if (item.getText() == null)
            {
                // This is plain concatenation, so a name "FSP" and variant "A" give the text
                // "FSPA". A null variant would appear as "null".
                item.setText(item.getName() + variant);
            }

            chooser.addItem(item);

        }

        // Clear selection for all other except single module selector
        if (!chooser.isAdding())
        {
            // A selector in adding mode keeps its first entry selected. Every other list starts
            // with no selection, so choosing any entry fires an action.
            chooser.setSelectedIndex(-1);
        }

        chooser.addActionListener(this);
    }

    /**
     * Adds remove option to list if user is allowed to remove this module.
     * Otherwise nothing happens.
     * 
     * @param unit
     *            pointer to unit.
     * @param items
     *            List items into which remove option will be added.
     */
    private void addRemoveItem(Unit unit, List items)
    {
        // Check if unit can be removed
        if (myHWSelectionModel.isRemovable(unit))
        {
            HWSelectionItem removeItem = HWSelectionItem.createRemoveItem(
                    myRB.getString("HWSelection.RemoveUnit_Text"),
                    myRB.getImageIcon("HWSelection.RemoveUnit_Icon"));
            items.add(removeItem);
        }
    }

    /**
     * Sets up adding module view. This means hiding module along with optional
     * chooser.
     * 
     * @param value
     *            Is in adding mode?
     */
    public void setAddingView(boolean value)
    {
        myController.setVisible(!value);
        mySelector.setAdding(value);
        revalidate();
        repaint();
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent evt)
    {
        HWSelector chooser = (HWSelector) evt.getSource();
        HWSelectionItem item = (HWSelectionItem) chooser.getSelectedItem();

        // if item is add title, do nothing
        if (item.myIsAddTitle)
        {
            return;
        }

        Unit unit = null;
        if (chooser.getModuleController() != null)
        {
            UnitModel unitModel = (UnitModel) chooser.getModuleController().getHwModel();
            if (unitModel != null)
                unit = unitModel.getCoreEditableModel();
        }

        // The chooser is compared by identity to send main-module choices and sub-module choices
        // to different handlers.
        if (chooser == mySelector)
        {
            handleModuleAction(item, unit);
        }
        else if (chooser == myTRSSubModuleSelector || chooser == myFSP1SubSelector
                || chooser == myFSP2SubSelector)
        {
            handleSubModuleAction(item, unit);
        }

    }

    /**
     * Handle module chooser selection.
     * 
     * @param item
     *            Selected item.
     * @param unit
     *            Unit connected to choosen list.
     */
    private void handleModuleAction(HWSelectionItem item, Unit unit)
    {
        // remove current item if remove was selected
        if (item.myIsRemover)
        {
            // FSP units contained in a System unit are deleted first, so none are left behind in
            // the cabinet after their parent is gone.
            removeContainedFSPs(unit);
            myCabinet.getModelObject().deleteUnit(unit);
            setSelectorEnabled(unit.getUnitType(), unit.getNumber(), true);
        }
        // Add new unit if no unit object exists
        else if (unit == null)
        {
            Unit newUnit = new UnitImpl(item.getName(), item.getVariant(), item.getUnitNumber());
            newUnit.setProductCode(item.getProductCode());
            newUnit.setNumber(item.getUnitNumber());
            newUnit.setUnitName(item.getHwName());
            newUnit.setCustomAttribute("unitName", item.getHwName());

            // Update properties for unit if they needed to be
            // modified, like changing some attributes from empty to
            // Initialized

            myHWSelectionModel.updateProperties(newUnit);
            // The remove handler is attached before the unit joins the cabinet, so a later removal
            // resets this view into adding mode.
            newUnit.addObjectChangeListener(myUnitRemoveHandler);
            myCabinet.getModelObject().addUnit(newUnit);
            // Adding a unit disables the conflicting selector and removing one enables it again.
            // The cast requires the cabinet to be an HWSelectionCabinetController.
            setSelectorEnabled(newUnit.getUnitType(), newUnit.getNumber(), false);
        }
        else
        {
            unit.setProductCode(item.getProductCode());
            unit.setVariant(item.getVariant());
            unit.setNumber(item.getUnitNumber());
            unit.setUnitName(item.getHwName());
            unit.setCustomAttribute("unitName", item.getHwName());

            // Remove containing modules beneath unit
            removeContainedFSPs(unit);
            myHWSelectionModel.updateProperties(unit);
            myController.scale();
            myCabinet.refresh();
        }
    }

    private void removeContainedFSPs(Unit unit)
    {
        if (HWConstants.SYSTEM.equals(unit.getUnitType()))
        {
            // The list is iterated over a copy because removeContainedUnit changes the list being
            // walked.
            for (Unit unit2 : new ArrayList<Unit>(unit.getContainedUnits()))
            {
                if (unit2.getUnitType().equals(HWConstants.SIGNAL_PROCESSOR))
                {
                    unit.removeContainedUnit(unit2);
                    unit.getCabinet().deleteUnit(unit2);
                }
            }
        }
    }

    /**
     * Set chooser enabled based on rules found in HW Selection and CE models.
     * 
     * @param unitType
     *            Type of unit.
     * @param number
     *            Number of unit of this type.
     * @param enabled
     *            Is selector enabled?
     */
    private void setSelectorEnabled(String unitType, int number, boolean enabled)
    {
        // Disable double ExtensionFSM selections
        HWSelectionCabinetController controller = (HWSelectionCabinetController) myCabinet;
        HWConfigurationModel HWConfModel = (HWConfigurationModel) controller.getHWSelectionModel();

        if (HWConfModel.isExtensionFSM(unitType, number))
        {
            // An extension FSM blocks the GERAN system selector with number 3, and an ESM blocks
            // the System selector with number 2. The key is formed as the type string followed by
            // the number.
            controller.setHWSelectoreEnabled(HWConstants.GERANSYSTEM + 3, enabled);
        }
        else if (HWConfModel.isESM(unitType))
        {
            controller.setHWSelectoreEnabled(HWConstants.SYSTEM + 2, enabled);
        }
    }

    /**
     * Handle selection from submodule chooser.
     * 
     * @param item
     *            Selected item.
     * @param unit
     *            Unit connected to chooser.
     */
    private void handleSubModuleAction(HWSelectionItem item, Unit unit)
    {
        if (item.myIsRemover)
        {
            myController.getModelObject().removeContainedUnit(unit);
            myCabinet.getModelObject().deleteUnit(unit);
        }
        // Add new unit if no unit object exists
        else if (unit == null)
        {
            Unit subUnit = new UnitImpl(item.getName(), item.getVariant(), item.getUnitNumber());
            subUnit.setCustomAttribute("Plug.In.Unit", "TRUE");
            subUnit.setProductCode(item.getProductCode());
            subUnit.setNumber(item.getUnitNumber());
            subUnit.setUnitName(item.getHwName());
            subUnit.setCustomAttribute("unitName", item.getHwName());

            // Update properties for unit if they needed to be
            // modified, like changing some attributes from empty to
            // Initialized
            myHWSelectionModel.updateProperties(subUnit);
            if (myController.getHwModel() != null)
            {
                // The unit is added as contained only when the module has a hardware model, but it
                // is added to the cabinet in every case.
                myController.getModelObject().addContainedUnit(subUnit);
            }
            myCabinet.getModelObject().addUnit(subUnit);
        }
        else
        {
            unit.setProductCode(item.getProductCode());
            unit.setVariant(item.getVariant());
            unit.setNumber(item.getUnitNumber());
            unit.setUnitName(item.getHwName());
            unit.setCustomAttribute("unitName", item.getHwName());
            myCabinet.refresh();

        }
    }

    /**
     * Returns the selector.
     * 
     * @return Selector.
     */
    public HWSelector getSelector()
    {
        return mySelector;
    }

    private class ObjectChangeHandler extends ObjectChangeAdapter
    {
        private Unit mySubUnit;

        public void setSubUnit(Unit subUnit)
        {
            mySubUnit = subUnit;
        }

        /** {@inheritDoc} */
        public void objectRemoved()
        {
            // A handler with no sub unit watches the module's own unit. A handler with a sub unit
            // watches a single FSP.
            if (mySubUnit == null)
            {
                // If submodules exists we need to hide their selectors
                // or else they're acting bad
                setAddingView(true);
                if (myController.hasModel() && myController.getModelObject() != null)
                {
                    // Removing this listener stops later removal events from reaching a module
                    // that has already been emptied.
                    myController.getModelObject().removeObjectChangeListener(this);
                }
                myTRSSubModuleSelector.setVisible(false);
                myFSP1SubSelector.setVisible(false);
                myFSP2SubSelector.setVisible(false);

                // Construct empty module to avoid some real bad
                // situations
                myController.setValues(myController.getCabinet(), myController.getXML(), null);
                myCabinet.refresh();
            }
            else
            {
                // process FSP subunit deletion
                if (HWConstants.SIGNAL_PROCESSOR.equals(mySubUnit.getUnitType()))
                {
                    ((ModuleSystem) myController).removeFSPSubModule(mySubUnit.getNumber());
                    // Any FSP number other than 1 is treated as FSP2.
                    if (mySubUnit.getNumber() == 1)
                    {
                        myFSP1SubSelector.setModuleController(null);
                    }
                    else
                    {
                        myFSP2SubSelector.setModuleController(null);
                    }
                    myCabinet.refresh();
                }

            }

        }
    }

}
