package com.nokia.em.bts.trs.gui.alarm;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.util.AbstractActionFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmController;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.nokia.em.poseidon.services.ui.UserInterface;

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
 *   Mediator class that mediates between TRS alarm interfaces and built-in Poseidon alarm services.
 *   Abstract alarm mediator contains the common alarm functionality.
 */

public abstract class EmAlarmMediator 
   implements PAlarmGuiListener, ModelChangeListener, PropertyChangeListener
{

   /** Key for the additional info attribute. Type: String. */
   public static final String ATTR_KEY_ADDITIONAL_INFO = "Alarm.AdditionalInfo";
  
   /** Translation table from model severity values to GUI severity values. */
   protected static final int[] SEVERITY_LUT =
      {
         0,  // index 0 (UNDEFINED in model, not a valid value)
         0,  // index 1 (INFO in model, not a valid value)
         1,  // index 2 (WARNING in model)
         2,  // index 3 (CRITICAL in model)
         3   // index 4 (FATAL in model)
      };
   
   /** This main control instance. */
   protected EmMainControl myMainControl;
   /** Alarm model group giving access to alarms in model.  */
   protected AlarmModelGroup myModel;
   /** Alarm service for TRS */
   protected PAlarmService myAlarmService;
   /** Alarm view service for TRS */
   protected PAlarmViewService myAlarmViewService;
   /** Resource bundle for localisation. */
   protected ResourceBundle myResourceBundle;
   /** Flag that alarm history is being displayed in the main view. */
   protected boolean myIsHistoryShown = false;
   /** Mapping from model (backend) alarm entries to GUI entries. Entries are added to
    *  this map when they are added to the GUI alarm component. Both must be updated 
    *  at the same time. */
   protected Map<AlarmEntry, PAlarmEntry> myModelToGuiMap = new HashMap<AlarmEntry, PAlarmEntry>();
   /** Mapping from GUI alarm entries to model entries. See @link myModelToGuiMap for details. */
   protected Map<PAlarmEntry, AlarmEntry> myGuiToModelMap = new HashMap<PAlarmEntry, AlarmEntry>();
   /** Main control state, see also @link PropertyChangeListener.propertyChange(). */
   private int myMainControlState = 0;
   /** Possible logging for the alarm framework. */
   protected Logger myLogger;
   
   /**
    *  Constructor.
    * 
    *  @param aMainControl  Reference to the main control of TRS GUI, not <code>null</code>.
    *  @param aFactory      Set to alarm view actions, not <code>null</code>.
    * */
   public EmAlarmMediator(EmMainControl aMainControl, AbstractActionFactory aFactory)
   {
      myMainControl = aMainControl;
      // The logger is named after the concrete subclass, so each subclass logs under its own name.
      myLogger = Logger.getLogger(this.getClass()); // per controller instance logger 
      myResourceBundle = I18n.getI18n().getBundle(this.getClass());
      //initialize alarm model
      myModel = myMainControl.getModelRoot().getModelGroup(AlarmModelGroup.class);
      // With no alarm model the constructor stops before any service is wired, leaving the
      // services null; most methods here would then fail.
      if (myModel == null) {
    	  myLogger.error("EmAlarmControl couldn't get alarm model group from model root; Alarm controller is not created");
    	  return;
      }
      myLogger.debug("Trying to initialise the Alarm GUI service");
 
      // Init the alarm services
      myAlarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
      myAlarmViewService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);

      // wire alarm services together
      myAlarmService.addAlarmChangeListener(myAlarmViewService);
      myAlarmViewService.addAlarmListener(this);
      myMainControl.addStatusListener(this);

      // Alarm view setup
      // keep show source visible for all views
      myAlarmViewService.setShowSourceVisible(true);
      // show source will be enabled when an alarm is selected from the list
      myAlarmViewService.setShowSourceEnabled(false);
      
      // show source for detailsView
      EmAlarmDetailsView detailsView = new EmAlarmDetailsView(this, myResourceBundle, aFactory);
      // The details view is registered under this main control.
      myAlarmViewService.setDetailsView(aMainControl, detailsView);
      detailsView.setShowSourceEnabled(false);
      detailsView.setShowSourceVisible(true);
      // wiring done, we're now ready to get notifications from the GUI.
      
      myModel.addChangeListener(this);
   }

   
   /**
    *  Getter for the alarm view.
    * 
    *  @return mediated alarm view.
    */
   public JPanel getView()
   {
      return myAlarmViewService.getAlarmView();
   }
   
   /**
    * Returns alarm details view. This is used
    * by main view to display either alarm list or 
    * details. 
    * 
    * @return Panel that shows more details of a specific alarm or <em>null</em> if 
    *         alarm details are not shown at all.
    */
   public JPanel getDetailsView()
   {
	   // The details view can be reached only through the PAlarmController type; any other
	   // implementation gives null.
	   if (myAlarmViewService instanceof PAlarmController)
       {   
           PAlarmController alarmController = (PAlarmController)myAlarmViewService;
           return alarmController.getDetailsView();
       }
       else
       {   
           return null;
       }
   }   
   

   /**
    * Maps GUI alarm entry to TRS application alarm entry.
    * 
    * @param aGuiEntry  Application GUI alarm entry.
    * @return TRS model alarm entry corresponding the GUI alarm entry, or <code>null</code>
    *         if there is no corresponding entry.
    */
   public AlarmEntry mapGuiEntryToModelEntry (PAlarmEntry aGuiEntry)
   {
      return myGuiToModelMap.get(aGuiEntry);
   }
   
   /**
    * Maps model alarm entry to GUI alarm entry.
    * 
    * @param aModelEntry  TRS application alarm entry.
    * @return Application GUI alarm entry corresponding the model entry, or <code>null</code>
    *         if there is no corresponding entry.
    */
   public PAlarmEntry mapModelEntryToGuiEntry(AlarmEntry aModelEntry)
   {
	   return myModelToGuiMap.get(aModelEntry);
   }

   
   // from PropertyChangeListener
   public void propertyChange(PropertyChangeEvent evt)
   {
      // This compares references, not string contents, so it relies on the event using the same
      // string instance.
      if (evt.getPropertyName() == "state") {
         final int oldState = (Integer) evt.getOldValue();
         myMainControlState = (Integer) evt.getNewValue();
         // ignore the transition from state 9 to state 3
         if (oldState == 9 && myMainControlState == 3) {
            return;
         }
         switch(myMainControlState) {
         case 1:
            // remove alarms of this main control
            if (myAlarmService != null) {
               // State 1 removes this main control's alarms from the service, but the two maps are
               // not cleared here.
               myAlarmService.removeAlarms(myMainControl);
            }
            break;
         case 3:
            refreshAll();
            break;
         default:
            break;
         }
      }
   }

   // from PAlarmGuiListener
   public void alarmSelectedNotify(PAlarmEntry selectedEntry)
   {
      // Highlights are cleared before the lookup, so an unmapped selection still leaves nothing
      // highlighted.
      clearHighlights();

      AlarmEntry alarmEntry = myGuiToModelMap.get(selectedEntry);
      if (alarmEntry == null) {
         myLogger.debug("Alarm " + selectedEntry
               + " was selected in the GUI, but there is no corresponding model object in the data model");
         return;
      }
      myLogger.info("Alarm model was selected in the GUI; " + alarmEntry);
      highlightAlarm(alarmEntry);
   }
   
   // from PAlarmGuiListener
   public void alarmDeselectedNotify(PAlarmEntry deselectedEntry)
   {
      AlarmEntry alarmEntry = myGuiToModelMap.get(deselectedEntry);
      if (alarmEntry == null) {
         myLogger.debug("Alarm " + deselectedEntry
               + " was deselected in the GUI, but there is no corresponding model object in the data model.");
         // continue, highlights are cleared anyway
      }
      myLogger.info("Alarm model was deselected in the GUI");
      clearHighlights();
   }


   // from PAlarmGuiListener
   public void showAlarmHistory(boolean show)
   {
      myIsHistoryShown = show;
   }


   // from PAlarmGuiListener
   public void switchAndHighlightSource(PAlarmEntry entry)
   {
      // Only the highlighting is done; no switching of view happens here.
      alarmSelectedNotify(entry);       
   }

   // from PAlarmGuiListener
   public void filteringCriteriaChangedNofity(PFilteringCriteria filteringCriteria)
   {
   }

   
   // from ModelChangeListener
   public void modelChanged(ModelChangeEvent aChangeEvent)
   {
      AlarmEntry alarmEntry;
      // 1 raises a new alarm, 3 updates or clears an existing one, and 4 rebuilds everything;
      // other change types are ignored.
      switch (aChangeEvent.getChangeType()) {
      case 1:
         alarmEntry = (AlarmEntry) aChangeEvent.getModelObject();
         raiseAlarm(alarmEntry);
         break;

      case 3:
         alarmEntry = (AlarmEntry) aChangeEvent.getModelObject();
         // A change that makes the alarm inactive clears it in place; any other change replaces
         // the GUI entry.
         if (alarmEntry.isActive() == false) {
            clearAlarm(alarmEntry);
         } else {
            updateAlarm(alarmEntry);            
         }
         break;
         
      case 4:
         refreshAll();
         break;
      }
   }


   /**
    * Return additional information field.
    * 
    * @param aEntry  Alarm entry
    * @return Text that is to be shown as additional information from the alarm model entry,
    *         or <code>null</code> if there is none.
    */
   abstract protected String getAdditionalInfo(AlarmEntry aEntry);
   

   /**
    * Localizes alarm description text.
    * @param aModelEntry alarm model entry 
    * @return localized string
    */
   abstract protected String localiseAlarmDescription(AlarmEntry aModelEntry);

   
   /**
    *  Highlight GUI elements that are related to the alarm that has been selected
    *  in the alarm area. Highlight is cleared when alarm is deselected or another
    *  alarm is selected. 
    * 
    *  @param aModelEntry  Alarm model entry, not <code>null</code>.
    */
   abstract protected void highlightAlarm(AlarmEntry aModelEntry);
   
   
   /**
    *  Clears highlighting of GUI elements related to selected alarm.
    */
   abstract protected void clearHighlights();

   /**
    * Returns the help id for the specified alarm entry.
    * @param aEntry  Alarm model entry.
    * @return help request id of the alarm.
    */
   abstract protected String getHelpIdForAlarm(AlarmEntry aEntry);
   
   /**
    *   Replace GUI alarms with fresh alarms from model.
    */
   protected void refreshAll()
   {
      // The service and both maps are emptied first, so after this the maps match exactly the
      // alarms raised below.
      try {
         // remove all old alarms from GUI
         myAlarmService.removeAlarms(myMainControl);
         myModelToGuiMap.clear();
         myGuiToModelMap.clear();

         // add all existing alarms
         Collection modelEntries = myModel.getAlarms();
         if (modelEntries.size() > 0) {
            List guiEntries = new ArrayList(modelEntries.size());
            for (Iterator it = modelEntries.iterator(); it.hasNext(); ) {
               AlarmEntry alarm = (AlarmEntry) it.next();
               PAlarmEntry gui = createGuiAlarmEntry(alarm);
               guiEntries.add(gui);
               myModelToGuiMap.put(alarm, gui);
               myGuiToModelMap.put(gui, alarm);
            }
            // Raised as one batch rather than one call per alarm.
            myAlarmService.raiseAlarms(guiEntries);
         }
      } catch (Throwable t) {
         // Any failure goes to the main control's error handler, so a broken entry cannot escape
         // into the caller.
         myMainControl.handleProgrammingError(t);
      }

   }


   /**
    *   Add alarm to the GUI and map it to the model entry.
    * 
    *   @param aAlarmEntry  Alarm backend entry.
    */
   protected void raiseAlarm(AlarmEntry aAlarmEntry)
   {
      try {
         PAlarmEntry guiAlarm = createGuiAlarmEntry(aAlarmEntry);
         // Tracking which alarm models are in the GUI.
         // Using two maps to have efficient access in both directions.
         myModelToGuiMap.put(aAlarmEntry, guiAlarm);
         myGuiToModelMap.put(guiAlarm, aAlarmEntry);
         // pass the alarm to be shown on GUI
         myAlarmService.raiseAlarm(guiAlarm);
      } catch (Throwable t) {
         myMainControl.handleProgrammingError(t);
      }

   }


   /**
    *   Replace old alarm entry in the GUI with a new entry. 
    * 
    *   @param aModelEntry  Alarm model entry.
    */
   protected void updateAlarm(AlarmEntry aModelEntry)
   {
      try {
         // An update for an alarm never raised is ignored rather than added.
         if (myModelToGuiMap.containsKey(aModelEntry) == false) { 
            myLogger.debug("Alarms model notified updating of non existing alarm " + aModelEntry
                  + ".");
            return;
         }
         PAlarmEntry oldGuiAlarm = myModelToGuiMap.get(aModelEntry);
         myModelToGuiMap.remove(aModelEntry);
         myGuiToModelMap.remove(oldGuiAlarm);
         // data update is simulated by removing the alarm and adding it again.
         myAlarmService.removeAlarm(oldGuiAlarm);
      } catch (Throwable t) {
         myMainControl.handleProgrammingError(t);
      }


      // restore the alarm
      raiseAlarm(aModelEntry);
   }

   
   /**
    *   Clears the GUI entry corresponding the model alarm entry. 
    * 
    *   @param aModelEntry  Alarm model entry.
    */
   protected void clearAlarm(AlarmEntry aModelEntry)
   {
      try {
         if (myModelToGuiMap.containsKey(aModelEntry) == false) {
            myLogger.debug("Alarms model notified clearing of non existing alarm " + aModelEntry);
            return;
         }
         // The existing GUI entry is changed in place and stays in both maps, so a later update
         // still finds it.
         PAlarmEntry oldGuiAlarm = myModelToGuiMap.get(aModelEntry);
         oldGuiAlarm.setIsActive(aModelEntry.isActive());
         oldGuiAlarm.setClearTime(aModelEntry.getClearTime());
         
         myAlarmService.clearAlarm(oldGuiAlarm);
      } catch (Throwable t) {
         myMainControl.handleProgrammingError(t);
      }
   }
    
   /**
    * Creates the GUI alarm information representation out of the alarm model entry.
    * The entry attributes of the GUI alarm entry are set according to the model
    * entry values.
    * 
    * @param anAlarmEntry  Alarm information stored into TRS alarm model. 
    * @return GUI alarm entry, not <em>null</em>.
    */
   protected PAlarmEntry createGuiAlarmEntry(AlarmEntry anAlarmEntry)
   {

      PAlarmEntry guiAlarm = new PAlarmEntry();
      guiAlarm.setApplication(myMainControl);
      guiAlarm.setTime(anAlarmEntry.getTime());
      guiAlarm.setDescription(anAlarmEntry.getText());
      guiAlarm.setSource(anAlarmEntry.getSource());
      guiAlarm.setAlarmCode(anAlarmEntry.getCode());
      guiAlarm.setIsActive(anAlarmEntry.isActive());
      if (anAlarmEntry.isActive() == false) {
         // A clear time is set only for inactive alarms.
         guiAlarm.setClearTime(anAlarmEntry.getClearTime());
      }
      guiAlarm.setTimingSource(getTimeSource(anAlarmEntry.getTimeSource()));
      guiAlarm.setHelpRequestId(getHelpIdForAlarm(anAlarmEntry));
      
      int guiSeverity = 0;
      try {
         // Model severity is the index: 2 gives GUI 1, 3 gives 2, 4 gives 3; 0 and 1 both give 0.
         // Values outside 0 to 4 throw, and the GUI keeps 0.
         guiSeverity = SEVERITY_LUT[anAlarmEntry.getSeverity()];
      } catch (IndexOutOfBoundsException e) {
         myLogger.debug("Model alarm entry " + anAlarmEntry + " has unknown severity of " + anAlarmEntry.getSeverity());
         // use the default, first element in LUT
      }
      guiAlarm.setSeverity(guiSeverity);
            
      // add the additional information attribute
      String additionalInfo = getAdditionalInfo(anAlarmEntry);
      // The attribute is left out, rather than stored as null, when there is no additional
      // information.
      if (additionalInfo != null) {
          guiAlarm.put(ATTR_KEY_ADDITIONAL_INFO, additionalInfo);
      }


      return guiAlarm;
   }
   
   
   /**
    * Returns <em>true</em> if there is already some attribute-entry mapping
    * specified for attribute with specified name. 
    * 
    * @param aKey  Key of the attribute.
    * @return <em>true</em> if there is specific mapping for the attribute.
    */
   protected boolean isMappedAttributeKey(String aKey) 
   {
	   return "alarmSource".equals(aKey) || "alarmCode".equals(aKey) 
	          || "alarmSeverity".equals(aKey) || "alarmType".equals(aKey) 
	          || "alarmText".equals(aKey) || "alarmTime".equals(aKey) 
	          || "alarmClearTime".equals(aKey);
   }


   /**
    *  Centers the dialog to the middle of the main GUI window.
    * 
    *  @param aDialog  Dialog to be centered.
    */
   protected void centerToMainView(JDialog aDialog)
   {
      Dimension prefSize = aDialog.getSize();
      PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
      UserInterface ui = runtime.getService(UserInterface.class);
      Rectangle mainRect = ui.getFrame().getBounds();
      
      // Centers at the dialog's current size: a 1000x800 frame at (100,50) with a 400x300 dialog
      // gives (400,300).
      aDialog.setBounds(new Rectangle(
            (mainRect.width - prefSize.width)/2 + mainRect.x,
            (mainRect.height - prefSize.height)/2 + mainRect.y,
            prefSize.width, 
            prefSize.height));
   }


   /**
    * Returns the DateFormat class that will be used by the alarm service to format the alarms timestamp.
    * 
    * @return The alarm date format.
    */
   protected DateFormat getAlarmServiceDateFormat()
   {
      return myAlarmViewService.getAlarmDateFormat();
   }
   

   /**
    * Maps TRS internal alarm time source to the GUI alarm time source representation.
    * 
    * @param aEntryTimeSource  Time source information from the TRS application alarm model.
    * @return Alarm time source representation for GUI alarm entry.
    */
   private int getTimeSource(AlarmEntry.TimeSource aEntryTimeSource)
   {
       int timeSource;
       switch (aEntryTimeSource)
       {
       // PC time maps to 1; NTP and any other source map to 0. A null source throws from the
       // switch.
       case TIMESOURCE_PC:
           timeSource = 1;
           break;
           
       case TIMESOURCE_NTP:
       default:
           timeSource = 0;
           break;
       }
       return timeSource;
   }
   
}
