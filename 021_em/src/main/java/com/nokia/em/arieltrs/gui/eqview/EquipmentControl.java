package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.arieltrs.gui.main.CommissioningStateEvent;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Rack;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelTypeDefinitions;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller for the Equipment View.
 *
 * This class is responsible for creation and updating of the
 * {@link EquipmentView} component.
 */
public class EquipmentControl extends ControlBase
implements ModelChangeListener, PropertyChangeListener, PProgressListener,
CommissioningStateListener
{

    private EmMainControlImpl myMainControl;
    private EquipmentView myView;
    private HwModelGroup myModelGroup;
    private List<EqViewListener> myListeners;
    private ModelOperation myOperation;

    /**
     * Constructs the controller for equipment view.
     *
     * @param aMainControl
     *            Application.
     */
    public EquipmentControl(EmMainControlImpl aMainControl)
    {
        super(aMainControl);
        // The listener list is created before the view, which may call back into this controller.
        myListeners = new ArrayList<EqViewListener>();

        myMainControl = aMainControl;
        myMainControl.addStatusListener(this);

        // Registers as a listener on the hardware model group; doDestroy removes it again.
        myModelGroup = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
        myModelGroup.addChangeListener(this);

        myMainControl.getCommissioningStateNotifier().addCommissioningStateListener(this);
        // The view is built last, after every listener is registered and the model group is known.
        myView = new EquipmentView(myMainControl, this);
        myView.setUsedModel(myModelGroup);

        setView(myView);
    }

    /**
     * Adds a listener for event, which informs of the user actions defined
     * in {@link EqViewEvent}.
     *
     * @param aListener
     *            Listener
     */
    public void addEqViewListener(EqViewListener aListener)
    {
        // A listener that is already registered is not added a second time, so it receives each
        // event only once.
        if (!myListeners.contains(aListener))
        {
            myListeners.add(aListener);
        }
    }

    /**
     * Removes listener for event, which informs of the user actions defined
     * in {@link EqViewEvent}.
     *
     * @param aListener
     *            Listener
     */
    public void removeEqViewListener(EqViewListener aListener)
    {
        // The list is null after doDestroy, so removal after destruction does nothing.
        if (myListeners != null)
        {
            myListeners.remove(aListener);
        }
    }

    /**
     * Sets collection of model objects, which are highlighted. Objects
     * must be either interfaces or units. Units are specified by their
     * slot number.
     *
     * @param aHighlightedObjects
     *            List of objects to be highlighted (Interface or Unit objects)
     */
    public void setHighlightedItems(Collection<? extends ModelObject> aHighlightedObjects)
    {
        // A null collection clears the highlights, but the null is still passed on to the view
        // afterwards.
        if (aHighlightedObjects == null)
        {
            clearHighlightedItems();
        }
        myView.setHighlightedItems(aHighlightedObjects);
    }

    /**
     * Clears all highlighted items.
     */
    public void clearHighlightedItems()
    {
        myView.clearHighlightedItems();
    }

    /**
     * Adds alarm highlighting (border) to one or more interfaces or units.
     *
     * @param aAlarmObjects
     *            Objects (Interface or is an Unit type object).
     * @param aAlarmHighlight
     *            Level of the alarm, one of AlarmHighlightable.ALARM_HIGHLIGHT_
     *            constants
     */
    public void addAlarmHighlights(List<ModelObject> aAlarmObjects, int aAlarmHighlight)
    {
        // A null or empty list does nothing.
        if (aAlarmObjects == null || aAlarmObjects.size() == 0)
        {
            return;
        }
        for (ModelObject modelObject : aAlarmObjects)
        {
            addAlarmHighlight(modelObject, aAlarmHighlight);
        }
    }

    /**
     * Adds alarm highlighting (border) to one interface or unit.
     *
     * @param aAlarmObject
     *            Object (Interface or Unit type object).
     * @param aAlarmHighlight
     *            Level of the alarm, one of AlarmHighlightable.ALARM_HIGHLIGHT_
     *            constants
     */
    public void addAlarmHighlight(ModelObject aAlarmObject, int aAlarmHighlight)
    {
        // A null object is ignored.
        if (aAlarmObject == null)
        {
            return;
        }
        myView.addAlarmHighlight(aAlarmObject, aAlarmHighlight);
    }

    /**
     * Clears alarm highlights, which has earlier added to interfaces and units.
     */
    public void clearAlarmHighlights()
    {
        myView.clearAlarmHighlights();
    }

    /**
     * Selects TRS NEF in the equipment view.
     */
    public void selectNetworkElement()
    {
        myView.selectNetworkElement();
    }

    /**
     * Selects the wanted unit in current rack.
     *
     * @param aUnit
     *            PEU number/slot.
     */
    public void selectUnit(int aUnit)
    {
        myView.selectUnit(aUnit);
        Logger.getLogger(getClass()).info("User selected unit in " + aUnit);
    }

    /**
     * Creates a new button component, which presents Equipment View information
     * and allows navigation between objects (networkelement, racks, units and
     * interfaces).
     *
     * @return The new button component.
     */
    public MiniEqViewButton createMiniEqViewButton()
    {
        return myView.createMiniEqViewButton();
    }

    /**
     * Creates a new component, which presents Equipment View information
     * and allows navigation between objects (networkelement, racks, units and
     * interfaces).
     *
     * @return The new component.
     */
    public MiniEqView createMiniEqView()
    {
        return myView.createMiniEqView();
    }
    
    @Override
    public void doDestroy()
    {
        // Every listener registration is undone before the references are nulled; the event
        // methods check myView for null.
        if (myModelGroup != null)
        {
            myModelGroup.removeChangeListener(this);
            myModelGroup = null;
        }
        if (myMainControl != null)
        {
            myMainControl.getCommissioningStateNotifier().removeCommissioningStateListener(this);
        }
        if (myListeners != null)
        {
            myListeners.clear();
            myListeners = null;
        }
        myView = null;
        myMainControl = null;
        super.doDestroy();        
    }

    @Override
    public boolean doModificationsExist()
    {
        // Calling this always throws an Error.
        throw new Error("not used");
    }

    @Override
    public boolean isModelForThisController(Object aModel)
    {
        // Calling this always throws an Error.
        throw new Error("not used");
    }

    /**
     * Shows help for Equipment view.
     */
    public void showHelpRequest()
    {
        myMainControl.helpRequested("TRS_Equipment_view");
    }

    /**
     * update view due to configuration loading is done
     *
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent aEvent)
    {
        if (myView == null)
        {
            return;
        }
        // Only "state" changes are handled: state 1 reloads the whole view, state 14 skips the GUI
        // state update, and every other state only updates the GUI state.
        if ("state".equals(aEvent.getPropertyName()))
        {
            switch (((Integer) aEvent.getNewValue()).intValue())
            {
            case 1:
                myView.refreshAll();
                break;
            case 14:
                return;
            default:
                // no processing
            }
            myView.updateGuiState();
        }
    }

    /**
     * contents of the view depend on the contents of the model
     *
     * @see com.nokia.em.bts.trs.model.ModelChangeListener#modelChanged(com.nokia.em.bts.trs.model.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent aEvent)
    {
        // Model changes are ignored while an operation runs or changes are being saved;
        // operationCompleted refreshes the whole view once the operation ends.
        if (myOperation == null &&
                !myMainControl.isSavingChanges())
        {
            if (null != myView)
            {
                if (aEvent.getModelGroup() instanceof HwModelGroupImpl)
                {
                    // A change with no model object means no single object can be refreshed, so
                    // the whole view is redrawn.
                    if (aEvent.getModelObject() == null)
                    {
                        // something major happened, call for these
                        myView.refreshAll();
                    }
                    else
                    {
                        myView.refresh(aEvent);
                    }
                }
            }
        }
    }

    /**
     * Determines whether hardware configuration data are available or not.
     * @return True if HW configuration data tree is available.
     */
    public boolean isHwDataAvailable()
    {
        return (myModelGroup != null && myModelGroup.isAvailable());
    }

    /**
     * Determines whether selection of network element or units in eq view
     * component is allowed at the moment. Selection may be possible even if
     * data is not available.
     *
     * @return True if selection is allowed.
     */
    public boolean isEqViewSelectionAllowed()
    {
        int guiState = myMainControl.getGuiState();
        // Selection is refused in GUI states 10, 4 and 7 and while the main control is blocked.
        return (guiState != 10 &&
                guiState != 4 &&
                guiState != 7 &&
                !myMainControl.isBlocked());
    }

    /**
     * @see com.nokia.em.arieltrs.gui.main.CommissioningStateListener#commissioningStateChanged(com.nokia.em.arieltrs.gui.main.CommissioningStateEvent)
     */
    public void commissioningStateChanged(CommissioningStateEvent aEvent)
    {
        // The commission status is set on NetworkElementButtonUI through a static call, so it
        // applies to every network element button.
        NetworkElementButtonUI.setCommissionStatus(aEvent.isCommissioned());
        myView.repaint();
    }

    /**
     * Method which informs action listeners of selections done in the UI.
     *
     * @param aModifiers   Modifiers (Shift, Ctrl, etc.) as defined in
     *                     SwingEvent.
     */
    void selectNetworkElementNotify(int aModifiers)
    {
        Logger.getLogger(getClass()).info("User selected network element in equipment view");
        fireEqViewEvent(myModelGroup.getNetworkElement(),
                        aModifiers,
                        EqViewEvent.EVENT_TYPE_NETWORK_ELEMENT_SELECTION);
    }

    /**
     * Method which informs action listeners of selections done in the UI.
     *
     * @param aRackNum     Number of rack, in which the unit is.
     * @param aSlot        Slot where the unit is located.
     * @param aModifiers   Modifiers (Shift, Ctrl, etc.) as defined in
     *                     SwingEvent.
     */
    void selectUnitNotify(int aRackNum, int aSlot, int aModifiers)
    {
        Logger.getLogger(getClass()).info("User selected unit in rack " + aRackNum + ", slot " + aSlot);
        // findUnit may return null, and EqViewEvent then throws when it reads the class of its
        // source.
        fireEqViewEvent(myModelGroup.findUnit(aRackNum, aSlot),
                aModifiers,
                EqViewEvent.EVENT_TYPE_UNIT_SELECTION);
    }

    /**
     * Method which informs action listeners of selections done in the UI.
     *
     * @param aRackNum     Number of rack, in which the interface is.
     * @param aSlot        Slot where the interface is located.
     * @param aIface       Index of interface
     * @param aModifiers   Modifiers (Shift, Ctrl, etc.) as defined in
     *                     SwingEvent.
     */
    void selectInterfaceNotify(int aRackNum, int aSlot, int aIface, int aModifiers)
    {
        Logger.getLogger(getClass()).info("User selected interface " + aIface +
                " in rack " + aRackNum + ", unit " + aSlot);
        fireEqViewEvent(myModelGroup.findInterface(aRackNum, aSlot, aIface),
                        aModifiers,
                        EqViewEvent.EVENT_TYPE_INTERFACE_CLICK);
    }

    /**
     * Sets unit type for a unit in offline configuration.
     * <br>
     * Note: If there's no unit in specified 'slot', a new one of the
     * specified type is added there.
     *
     * @param aRackNum
     *            Number of rack in question.
     * @param aSlot
     *            Slot of the unit.
     * @param aType
     *            Type of unit to be set.
     */
    void setOfflineUnitType(int aRackNum, int aSlot, HwModelTypeDefinitions.FlexiUnitType aType)
    {
        Rack rack = myModelGroup.findRack(aRackNum);
        if (rack != null)
        {
            Unit currentUnit = rack.findUnit(aSlot);
            if (currentUnit != null)
            {
                try
                {
                    Logger.getLogger(getClass()).info("Changing offline unit type from " + currentUnit.getConfiguredType()
                            + " to " + aType + " in rack " + aRackNum + ", slot " + aSlot);
                    // The old unit's configuration is removed before the copy with the new type is
                    // added.
                    ModelHelper.removeUnitConfiguration(currentUnit, myModelGroup.getModelRoot());
                    Unit unit = (Unit) currentUnit.getCopy();
                    unit.setConfiguredType(aType.getType());
                    myModelGroup.addChanges(unit);
                    // The model is saved twice: once to apply the type change, then again after
                    // the ATM interfaces have been removed.
                    myMainControl.saveModelChangesRequest(false, ""); // let's save here
                    // remove ATM interfaces after the type change and save again
                    ModelHelper.removeAtmInterfaces(myModelGroup.getModelRoot());
                    myMainControl.saveModelChangesRequest(false, ""); // let's save here
                    myView.refreshAll();
                } catch (Throwable e) {
                    myMainControl.handleProgrammingError(e);
                }
            }
            else
            {
                // An empty slot gets a new unit of the requested type.
                addOfflineUnit(aRackNum, aSlot, aType.getType());
            }
        }
    }

    /**
     * Adds a new unit to offline configuration.
     *
     * @param aRackNum
     *            Number of rack in question.
     * @param aSlot
     *            Slot where the unit is going to be added.
     * @param aUnitType
     *            Type of the unit which is to be added.
     */
    void addOfflineUnit(int aRackNum, int aSlot, int aUnitType)
    {
        Rack rack = myModelGroup.findRack(aRackNum);
        if (rack != null)
        {
            try
            {
                Logger.getLogger(getClass()).info("Adding offline unit type " + aUnitType +
                                " to rack " + aRackNum + ", slot " + aSlot);
                // The new unit is saved at once and the whole view is redrawn.
                myModelGroup.addChanges(rack.createUnit(aSlot, aUnitType));
                myMainControl.saveModelChangesRequest(false, ""); // let's save here
                myView.refreshAll();
            } catch (Throwable e) {
                myMainControl.handleProgrammingError(e);
            }
        }
    }

    /**
     * Removes unit from offline configuration.
     *
     * @param aRackNum
     *            Number of rack in question.
     * @param aSlot
     *            Slot which is to be removed.
     */
    void removeUnit(int aRackNum, int aSlot)
    {
        Rack rack = myModelGroup.findRack(aRackNum);
        if (rack != null)
        {
            try
            {

                // An empty slot does nothing.
                Unit unit = rack.findUnit(aSlot);
                if (unit != null)
                {
                    Logger.getLogger(getClass()).info("Removing unit of type " + unit.getConfiguredType()
                            + " from rack " + aRackNum + ", slot " + aSlot);
                    // unit configuration is removed first
                    ModelHelper.removeUnitConfiguration(unit, myModelGroup.getModelRoot());
                    // unit removal
                    unit = (Unit) unit.getCopy();
                    // A copy is marked deleted and submitted as a change; the unit is not removed
                    // directly.
                    unit.delete();
                    myModelGroup.addChanges(unit);
                    myMainControl.saveModelChangesRequest(false, ""); // let's save here
                    myView.refreshAll();
                }
            } catch (Throwable e) {
                myMainControl.handleProgrammingError(e);
            }
        }
    }

    /**
     * Changes offline configuration rack type.
     *
     * @param aRackType     Rack type to change to.
     */
    void changeOfflineRackType(int aRackType)
    {
        // Only the first rack is changed; an empty rack list throws IndexOutOfBoundsException.
        Rack rack = myModelGroup.getRacks().get(0);
        rack = (Rack) rack.getCopy();
        Logger.getLogger(getClass()).info("Changing rack type from " + rack.getType() + " to " + aRackType + " in rack 1");
        rack.setType(aRackType);
        myModelGroup.addChanges(rack);
        myMainControl.saveModelChangesRequest(false, ""); // let's save here
        myView.refreshAll();
    }
    
    /**
     * Fires eq view event with given attributes to all equipment view action listeners.
     * @param aObject      Model object related to the event
     * @param aModifiers   Modifiers (Shift, Ctrl, etc.) as defined in
     *                     SwingEvent.
     * @param aType        Event type. See {@link EqViewEvent} documentaton for details.
     */
    private void fireEqViewEvent(ModelObject aObject, int aModifiers, int aType)
    {
        EqViewEvent action = new EqViewEvent(aObject, aModifiers, aType);
        // Iterating over a copy lets listeners add or remove listeners during dispatch.
        Iterator iterator = new ArrayList<EqViewListener>(myListeners).iterator();
        while (iterator.hasNext())
        {
            // A listener that fails is reported without stopping delivery to the remaining
            // listeners.
            try
            {
                EqViewListener listener = (EqViewListener) iterator.next();
                listener.eqViewActionPerformed(action);
            }
            catch (Throwable e)
            {
                myMainControl.handleProgrammingError(e);
            }
        }
    }

    // project synchronization
    /**
     * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationUpdated(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
     */
    public void operationUpdated(PProgressEvent aEvent)
    {
        // not used        
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
     */
    public void operationCompleted(PProgressEvent aEvent)
    {
        // Completion is acted on only while an operation is tracked; it is then unregistered and
        // the view is fully refreshed.
        if (myOperation != null)
        {
            myOperation.removeProgressListener(this);
            myOperation = null;
            myView.refreshAll();
        }
    }
        
}
