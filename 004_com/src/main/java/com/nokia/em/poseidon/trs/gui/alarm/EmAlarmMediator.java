package com.nokia.em.poseidon.trs.gui.alarm;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntry;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroup;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Bridges the alarm model and the alarm view service, keeping two maps between model and GUI
 * entries in step.
 */
public abstract class EmAlarmMediator implements PAlarmGuiListener,
                                                 ModelChangeListener,
                                                 PropertyChangeListener
{

    /* ************************************************************************
     * Constants
     * ***********************************************************************/

    public static final String ATTR_KEY_ADDITIONAL_INFO = "Alarm.AdditionalInfo";

    // Visible for subclasses
    protected static final String COMPONENT_NAME = "ALARMGUI";
    /**
     * Indexed by model severity 0 to 4; other values throw and fall back to severity 0.
     */
    protected static final int[] SEVERITY_LUT = { 0,
                                                  0,
                                                  1,
                                                  2,
                                                  3 };


    /* ************************************************************************
     * Instance variables
     * ***********************************************************************/

    /** The control that owns this control. */
    protected EmMainControl myMainControl;

    /** The alarm model holder. */
    protected AlarmModelGroup myModel;

    /** The alarm service we are dealing with */
    protected PAlarmService myAlarmService;

    /** The alarm view service we are dealing with */
    protected PAlarmViewService myAlarmViewService;

    /** In whoms context we are running? */
    protected Poseidon myPoseidon;

    /** Who are we, logging as. */
    protected Logger myLogger;

    /** Resource bundle used for localisation. */
    protected ResourceBundle myResourceBundle;

    /** Are we in the history mode? */
    protected boolean myIsHistoryShown = false;

    /** Helper mapping. */
    protected Map myModelToGuiMap = new HashMap();

    /** Helper mapping. */
    protected Map myGuiToModelMap = new HashMap();

    /**
     * Last known state of the main control.
     */
    private int myMainControlState = 0;


    /* ************************************************************************
     * Constructors
     * ***********************************************************************/

    /**
     * Constructor.
     */
    public EmAlarmMediator(EmMainControl aParentControl)
    {
        myMainControl = aParentControl;
        myLogger = Logger.getLogger(this.getClass());

        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        // Grap the Poseidon in whose context we are running
        myPoseidon = aParentControl.getPoseidon();
        // If the group is missing the constructor returns early, leaving the services and
        // listeners unset.
        myModel = (AlarmModelGroup) aParentControl.getModelRoot().getModelGroup(AlarmModelGroup.class);

        if (myModel == null)
        {
            myLogger.error("Alarm Model Group is unavailable: "
                           + "EmAlarmControl couldn't get alarm model group from model root. "
                           + "Alarm controller is not created.");
            return;
        }

        // grap the services
        myLogger.debug("Trying to initialise the Alarm GUI service");
        myAlarmService = myPoseidon.getService(PAlarmService.class);
        myAlarmViewService = myPoseidon.getService(PAlarmViewService.class);

        // register the alarm change listener
        myAlarmService.addAlarmChangeListener(myAlarmViewService);

        // register the alarm events notification listener
        myAlarmViewService.addAlarmListener(this);

        // attach the help requester listener
        myAlarmViewService.addHelpRequestListener(myMainControl.getHelpRequestListener());

        // register to state transitions
        myMainControl.addStatusListener(this);

        // change the details view of the alarm view service to ours
        EmAlarmDetailsView newDetailsView = new EmAlarmDetailsView(this, myResourceBundle);
        // Passing this mediator lets the details view look up model alarms from GUI selections.
        myAlarmViewService.setDetailsView(myMainControl, newDetailsView);

        // Listener to the EM trs model.
        myModel.addChangeListener(this);
    }


    /* ************************************************************************
     * Inquieries
     * ***********************************************************************/

    /**
     * @return The encapsulated view drivable by the encapsulating control.
     */
    public JPanel getView()
    {
        return (myAlarmViewService.getAlarmView());
    }


    /**
     * This is a helper for higher level components to be able to map GUI
     * alarm entries to the model alarm entries.
     * 
     * @param aGuiEntry GUI alarm entry.
     * @return Corresponding model entry, <code>null</code> if not found.
     */
    public AlarmEntry mapGuiEntryToModelEntry(PAlarmEntry aGuiEntry)
    {
        return (AlarmEntry) myGuiToModelMap.get(aGuiEntry);
    }


    /**
     * This is a helper for higher level components to be able to map model
     * alarms to the GUI alarms.
     * 
     * @param aModelEntry Model alarm entry.
     * @return Corresponding GUI alarm entry, <code>null</code> if not found.
     */
    public PAlarmEntry mapModelEntryToGuiEntry(AlarmEntry aModelEntry)
    {
        return (PAlarmEntry) myModelToGuiMap.get(aModelEntry);
    }


    /* ************************************************************************
     * PropertyChangeListener overrides
     * ***********************************************************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent aEvent)
    {
        // Follow the main control state change.
        if ("state".equals(aEvent.getPropertyName()))
        {
            // The state is stored on every change, though only STATE_DISCONNECTED triggers any action here.
            myMainControlState = ((Integer) aEvent.getNewValue()).intValue();

            switch (myMainControlState)
            {
                case EmMainControl.STATE_DISCONNECTED:
                {
                    // Remove this application's alarms from the alarm service.
                    if (myAlarmService != null)
                    {
                        // In state 1 this application's alarms are removed from the service, but
                        // the mapping maps are kept.
                        myAlarmService.removeAlarms(myMainControl);
                    }
                    break;
                }

                default:
            }
        }
    }


    /* ************************************************************************
     * PAlarmGuiListener callbacks
     * ***********************************************************************/

    /**
     * This method is called when the alarm is selected.
     * 
     * @param aEntry GUI alarm entry selected.
     */
    public void alarmSelectedNotify(PAlarmEntry aEntry)
    {
        // Clear all the highlights
        clearHighlights();

        // Highlight the selected alarm corresponding to this gui alarm
        AlarmEntry modelAlarm = (AlarmEntry) myGuiToModelMap.get(aEntry);

        if (modelAlarm == null)
        {
            myLogger.debug("Alarm " + aEntry + " was selected in the GUI, but there "
                    + "is no corresponding model object in the data model.");
        }
        else
        {
            // This message says deselected although the branch handles a selection.
            myLogger.info("Alarm model was deselected in the GUI.\n" + modelAlarm);
            highlightAlarm(modelAlarm);
        }
    }


    /**
     * This method is called when the alarm is deselected.
     * 
     * @param aEntry GUI alarm entry that was deselected.
     */
    public void alarmDeselectedNotify(PAlarmEntry aEntry)
    {
        AlarmEntry modelAlarm = (AlarmEntry) myGuiToModelMap.get(aEntry);

        if (modelAlarm == null)
        {
            myLogger.debug("Alarm " + aEntry + " was deselected in the GUI, but there "
                    + "is no corresponding model object in the data model.");
        }

        // Highlights are cleared even when no model alarm matches the entry.
        myLogger.info("Alarm model was deselected in the GUI.\n");
        clearHighlights();
    }


    /**
     * This is called when the user selects or deselects showing of the alarm
     * history.
     * 
     * @param aToSet Whether the alarm history is shown after this call.
     */
    public void showAlarmHistory(boolean aToSet)
    {
        myIsHistoryShown = aToSet;
    }


    /**
     * Selects the given alarm and highlights its source.
     * 
     * @param aEntry Alarm table entry.
     */
    public void switchAndHighlightSource(PAlarmEntry aEntry)
    {
        alarmSelectedNotify(aEntry);
    }


    /**
     * This method is called when user changes the filtering criteria in the
     * GUI.
     * 
     * @param aNewCriteria Filtering criteria that is set.
     */
    public void filteringCriteriaChangedNofity(PFilteringCriteria aNewCriteria)
    {
        // nothing to do here
    }


    /* ************************************************************************
     * Other internal helpers
     * ***********************************************************************/

    /**
     * This method will be called whenever model data changes.
     * 
     * {@inheritDoc}
     */
    @Override
    public void modelChanged(ModelChangeEvent aEvent)
    {
        AlarmEntry alarm;

        switch (aEvent.getChangeType())
        {
            case ModelChangeEvent.TYPE_CREATE:
                // Add the new alarm to the GUI view service
                raiseAlarm((AlarmEntry) aEvent.getModelObject());
                break;

            // TYPE_MODIFY is expected only when an alarm is cleared; a still-active alarm is
            // logged as bad data.
            case ModelChangeEvent.TYPE_MODIFY:
                alarm = (AlarmEntry) aEvent.getModelObject();

                if (!alarm.isActive())
                {
                    clearAlarm(alarm);
                }
                else
                {
                    myLogger.error("Invalid alarm data: AlarmMediator: Data of the existing alarm has changed, but the alarm is not cleared. The only change that should happen is clearing the alarm.\n"
                            + alarm.toString());
                }
                break;

            // Change type 4 rebuilds the whole table and both maps from the model.
            case ModelChangeEvent.TYPE_HIERARCHY:
                refreshAll();
                break;

            default:
        }
    }


    /** Helper method to return the additional information. */
    protected abstract String getAdditionalInfo(AlarmEntry aAlarm);


    /**
     * Localise the string describing the cause of alarm.
     * 
     * @param aAlarm Alarm being localised.
     * @return Localised alarm description.
     */
    protected abstract String localiseAlarmDescription(AlarmEntry aAlarm);


    /**
     * Highlight the alarm source in the UIs.
     * 
     * @param aSelected Alarm to be highlighted.
     */
    protected abstract void highlightAlarm(AlarmEntry aSelected);


    /** Clear all current highlights. */
    protected abstract void clearHighlights();


    /**
     * Helper method to map the alarm to a help context identification. The
     * help view will use this to lookup the correct documentation id.
     * 
     * @param aAlarm Model level alarm entry
     * @return Alarm help context identification.
     */
    protected abstract String getHelpIdForAlarm(AlarmEntry aAlarm);


    /**
     * Refresh the whole alarm table from the model.
     */
    protected void refreshAll()
    {
        PAlarmEntry guiAlarmEntry;
        Collection modelAlarms;
        List guiAlarms;

        try
        {

            // Remove existing alarms from the GUI.
            myAlarmService.removeAlarms(myMainControl);

            // clear the temporary mappings
            myModelToGuiMap.clear();
            myGuiToModelMap.clear();

            // Then insert all alarms
            modelAlarms = myModel.getAlarms();

            // With an empty model the service and maps are simply left empty.
            if (modelAlarms.size() > 0)
            {
                guiAlarms = new ArrayList(modelAlarms.size());

                // Build gui alarms
                for (Iterator it = modelAlarms.iterator(); it.hasNext();)
                {
                    AlarmEntry alarm = (AlarmEntry) it.next();
                    guiAlarmEntry = createGuiAlarmEntry(alarm);

                    guiAlarms.add(guiAlarmEntry);

                    myModelToGuiMap.put(alarm, guiAlarmEntry);
                    myGuiToModelMap.put(guiAlarmEntry, alarm);
                }

                // The alarms are raised in one call after both maps are filled, so selection
                // lookups can find them.
                myAlarmService.raiseAlarms(guiAlarms);
            }
        }
        catch (Throwable e)
        {
            // This function can be called from almost anywhere,
            // so context usage would be dangerous.
            myMainControl.handleProgrammingError(e);
        }
    }


    /**
     * Raise a specific alarm to the GUI.
     * 
     * @param aAlarm Alarm added.
     */
    protected void raiseAlarm(AlarmEntry aAlarm)
    {
        PAlarmEntry guiAlarmEntry;

        try
        {

            guiAlarmEntry = createGuiAlarmEntry(aAlarm);

            // Update the mappings
            myModelToGuiMap.put(aAlarm, guiAlarmEntry);
            myGuiToModelMap.put(guiAlarmEntry, aAlarm);

            myAlarmService.raiseAlarm(guiAlarmEntry);
        }
        catch (Throwable e)
        {
            // This function can be called from almost anywhere,
            // so context usage would be dangerous.
            myMainControl.handleProgrammingError(e);
        }
    }


    /**
     * Clear a given alarm from the GUI.
     * 
     * @param aAlarm Alarm to be cleared in the GUI.
     */
    protected void clearAlarm(AlarmEntry aAlarm)
    {
        PAlarmEntry guiAlarmEntry;

        try
        {
            // Alarms raised before a refresh or removed in state 1 may be missing here; they are
            // skipped.
            if (myModelToGuiMap.containsKey(aAlarm) == false)
            {
                myLogger.debug("Model tried to clear alarm that wans't raised: "
                        + "Alarms model notified clearing of non existing alarm " 
                        + aAlarm + ".");
                return;
            }

            guiAlarmEntry = (PAlarmEntry) myModelToGuiMap.get(aAlarm);

            // The existing GUI entry is updated in place, keeping both maps valid for it.
            guiAlarmEntry.setIsActive(aAlarm.isActive());
            guiAlarmEntry.setClearTime(aAlarm.getClearTime());

            myAlarmService.clearAlarm(guiAlarmEntry);
        }
        catch (Throwable e)
        {
            // This function can be called from almost anywhere,
            // so context usage would be dangerous.
            myMainControl.handleProgrammingError(e);
        }
    }


    /**
     * Helper method to create a GUI alarm entry from the model entry.
     * 
     * @param aModelEntry Alarm entry from the model.
     * @return Alarm entry that can be passed on to the GUI.
     */
    protected PAlarmEntry createGuiAlarmEntry(AlarmEntry aModelEntry)
    {
        PAlarmEntry entry = new PAlarmEntry();
        String helpId;

        entry.setApplication(myMainControl);
        entry.setTime(aModelEntry.getTime());
        entry.setDescription(aModelEntry.getText());
        entry.setSource(aModelEntry.getSource());
        entry.setAlarmCode(aModelEntry.getCode());
        entry.setIsActive(aModelEntry.isActive());

        // The clear time is copied only for alarms that are no longer active.
        if (aModelEntry.isActive() == false)
        {
            entry.setClearTime(aModelEntry.getClearTime());
        }

        // See if we can find help context identification
        helpId = getHelpIdForAlarm(aModelEntry);

        try
        {
            // The lookup only checks that the help id exists in the base bundle; if it fails,
            // including for a null id, no help id is set.
            I18n.getI18n().getBaseBundle().getString(helpId);
            entry.setHelpRequestId(helpId);
        }
        catch (Throwable t)
        {
            // No help text for this id; leave the help request id unset.
        }

        // Map the model severity to the GUI severity
        int severity = 0;
        try
        {
        	severity = SEVERITY_LUT[aModelEntry.getSeverity()];
        }
        catch (IndexOutOfBoundsException e)
        {
        	myLogger.debug("Unknown severity in alarm entry: Model alarm entry "
        			+ aModelEntry 
        			+ " has unknown severity of " 
        			+ aModelEntry.getSeverity());
        }
        
        entry.setSeverity(severity);

        // Add some extra information to the alarm
        String additionalInfo = getAdditionalInfo(aModelEntry);

        if (additionalInfo != null)
        {
        	entry.put(ATTR_KEY_ADDITIONAL_INFO, additionalInfo);
        }

        return (entry);
    }


    /**
     * Check whether the attribute of the model alarm has a mapping to the
     * alarm view entry.
     * 
     * @param aKey Alarm entry identification attribute key.
     * @return <code>true</code> if it has a mapping, <code>false</code> if
     *         there is no such mapping.
     */
    protected boolean isMappedAttributeKey(String aKey)
    {
        return "alarmSource".equals(aKey)
                || "alarmCode".equals(aKey)
                || "alarmSeverity".equals(aKey)
                || "alarmType".equals(aKey)
                || "alarmText".equals(aKey)
                || "alarmTime".equals(aKey)
                || "alarmClearTime".equals(aKey);
    }


    /**
     * This method centers a JDialog to the main view of the "current"
     * Poseidon.
     * 
     * @param aDialog The JDialog to be moved to the center of the main view.
     */
    protected void centerToMainView(JDialog aDialog)
    {
        Dimension dialogSize = aDialog.getSize();

        Rectangle parentBounds = myPoseidon.getMainView().getBounds();

        // Example: parent 800 wide at x 100 and dialog 200 wide give x = (800 - 200) / 2 + 100 =
        // 400; a dialog larger than the parent gets a position left of or above it.
        aDialog.setBounds(new Rectangle(((parentBounds.width - dialogSize.width) / 2)
                + parentBounds.x, ((parentBounds.height - dialogSize.height) / 2)
                + parentBounds.y, dialogSize.width, dialogSize.height));
    }


    /**
     * Return the date format used by the alarm view service.
     *
     * @return The alarm date format.
     */
    protected DateFormat getAlarmServiceDateFormat()
    {
        return myAlarmViewService.getAlarmDateFormat();
    }

} // EmAlarmMediator
