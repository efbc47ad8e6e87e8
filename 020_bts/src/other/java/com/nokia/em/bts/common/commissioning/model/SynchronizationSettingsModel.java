package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Commissioning page MVC (Model-View-Controller) implementation of synchronization settings
 */
public class SynchronizationSettingsModel extends CommissioningPageModel implements Observer
{
   protected String mySynchronizationMode;
   protected boolean myHoldoverModeInUse;

   /**
    * Each mode constant is the raw value compared in the is...Mode checks and mapped to a
    * localized label in getSynchronizationModeFromUI.
    */
   public final static String PHASESYNC = "PhaseSync";
   public final static String FREQSYNC = "FreqSync";
   public final static String LOOSEPHASEANDTIMESYNC = "LoosePhaseAndTimeSync";
   /**
    * An empty string stands for no mode, so none of the is...Mode checks match it and the report
    * shows an empty label.
    */
   public final static String NOTUSED = "";

   protected String myRootDistName = null;
   protected String mySYNCDistName = null;
   protected String myTIMEDistName = null;
   
   private String myHoldOverModeUsedFullName = null;
   private String myBTSSyncModeFullName = null;

   protected ResourceBundle myRB;
   
   // tags for reporting
   protected PTitleNode mySyncSettingsTitleNode;

   /**
    * @param commissioningModel commissioning model
    * @param scfProcessor SCF processor of the page model
    * @param initializer metadata initializer
    */
   public SynchronizationSettingsModel(CommissioningModel commissioningModel, PageModelSCFProcessor scfProcessor, RAMLMetadataInitializer initializer)
   {
      super(commissioningModel, scfProcessor, initializer);
      // The bundle is looked up by the runtime class, so a subclass reads its own resource bundle,
      // not this class's.
      myRB = I18n.getI18n().getBundle(this.getClass());   
   }

   /**
    * @return synchronization mode
    */
   public String getSynchronizationMode()
   {
      return mySynchronizationMode;
   }

   /**
    * @param synchronizationMode synchronization mode
    */
   public void setSynchronizationMode(String synchronizationMode)
   {
      // Any string is accepted, and a value other than the three constants makes every is...Mode
      // check false.
      mySynchronizationMode = synchronizationMode;
      fireDataChanged();
   }
   /**
    * @returns is "Phase Sync" selected
    */
   public boolean isPhaseSynchronizationMode()
   {
      // Written as constant.equals(...) so a null mode gives false instead of throwing.
      return PHASESYNC.equals(mySynchronizationMode);
   }
   /**
    * @returns is "Freq Sync" selected
    */
   public boolean isFreqSynchronizationMode()
   {
      return FREQSYNC.equals(mySynchronizationMode);
   }
   /**
    * @returns is "Loose Phase And Time Sync" selected
    */
   public boolean isLoosePhaseAndTimeSynchronizationMode()
   {
      return LOOSEPHASEANDTIMESYNC.equals(mySynchronizationMode);
   }
   /**
    * @return holdover mode in use.
    */
   public boolean isHoldoverModeInUse()
   {
      return myHoldoverModeInUse;
   }
   /**
    * @param holdoverModeInUse holdover mode in use.
    */
   public void setHoldoverModeInUse(boolean holdoverModeInUse)
   {
      // Unlike setSynchronizationMode, this does not fire a data change, so views are not told
      // about it.
      myHoldoverModeInUse = holdoverModeInUse;
   }
   
   /**
    * 
    * @return true if BTSSM release is R3 or bigger.
    */
   public boolean isSystemModuleRel3OrBigger()
   {
      // A missing cabinet or master BB model counts as below release 3, never as an error.
      AbstractCabinetModel cabinet = getCabinet();
      if(cabinet == null) return false;
      
      BBModel masterBBModel = cabinet.getMasterBBModel();
      if(masterBBModel == null) return false;
    
      return masterBBModel.isReleaseBiggerOREqual3();
   }


   /**
    * Observer callbacks are ignored, so registering this model as an observer has no effect.
    */
   public void update(Observable o, Object arg)
   {
      // do nothing
   }

   public void setSYNCDistName(String distname)
   {
      mySYNCDistName = distname;
   }
   public String getSYNCDistName()
   {
      return mySYNCDistName;
   }

   public String getTIMEDistName()
   {
      return myTIMEDistName;
   }
   
   public void setTIMEDistName(String timeDistName)
   {
      myTIMEDistName = timeDistName;
   }

   public void setHoldOverModeUsedFullName(String string)
   {
      myHoldOverModeUsedFullName = string;
      
   }
   public String getHoldOverModeUsedFullName()
   {
      return myHoldOverModeUsedFullName;
   }

   public void setBTSSyncModeFullName(String string)
   {
      myBTSSyncModeFullName = string;   
      
   }
   public String getBTSSyncModeFullName()
   {
      return myBTSSyncModeFullName;
   }
   
   /**
    * used for report creation.
    * @return list containing the synchronization settings title node
    */
   public List<PAbstractNode> getReportNode(ParameterLevel level)
   {
      // A new title node is created on every call and stored in the field before the subclass hook
      // runs, because addReportForSyncSettings attaches its rows to this node.
      mySyncSettingsTitleNode = new PTitleNode(myRB.getString("SynchronizationSettingsTitle_Report_Text"),
            true, 1, null);     
      
      // The base hook adds nothing, so without a subclass override the report holds only the
      // title.
      addReportForSyncSettings();

      List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
      nodeList.add(mySyncSettingsTitleNode);
      return nodeList;
   }
   
   /**
    * adds report for synchronization settings inherited by subclasses
    */
   protected void addReportForSyncSettings()
   {
      // to be implemented in subclasses
   }
   
   /**
    * adds report for synchronization mode, air frame timing and max bts time error inherited by
    * subclasses
    * @param syncSettingsNode
    */
   protected void addReportForSyncModeAndOtherTiltNodes(PTableLeafNode syncSettingsNode)
   {
      // report synchronization mode setting
      addReportForSynchronizationMode(syncSettingsNode);      
      // report air frame timing setting
      addReportForAirFrameTiming(syncSettingsNode);
      // report max bts time error setting
      addReportForMaxBtsTimeError(syncSettingsNode);
   }
   
   /**
    * adds report for air frame timing inherited by subclasses
    * @param syncSettingsNode synchronization settings table
    */
   protected void addReportForAirFrameTiming(PTableLeafNode syncSettingsNode)
   {
      // to be implemented in subclasses
   }
   
   
   protected void addReportForMaxBtsTimeError(PTableLeafNode syncSettingsNode)
   {
      // to be implemented in subclasses
   }
   
   /**
    * adds report for synchronization mode inherited by
    * subclasses
    * @param syncSettingsNode synchronization settings table
    *
    */
   protected void addReportForSynchronizationMode(PTableLeafNode syncSettingsNode)
   {
      // Each report row is a two-cell vector of label and value, in that order.
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.SynchronisationModeLabel_Text"));
      row.add(getSynchronizationModeInReport());
      syncSettingsNode.addRow(row);
   }
   
   /**
    * @return synchronization mode in report
    */
   protected String getSynchronizationModeInReport()
   {
      // return synchronization mode
      return getSynchronizationModeFromUI(getSynchronizationMode());
   }
   
   /**
    * @param modeStr
    * @return synchronization mode from UI when commissioning activity
    */
   public String getSynchronizationModeFromUI(String modeStr)
   {
      // A null or unknown mode gives an empty string, so the report row still gets a value cell.
      if(PHASESYNC.equals(modeStr))
      {
         return myRB.getString("SynchronizationSettings.SynchronisationMode_PhaseSync_Text");
      }
      if(FREQSYNC.equals(modeStr))
      {
         return myRB.getString("SynchronizationSettings.SynchronisationMode_FrequSync_Text");
      }
      if(LOOSEPHASEANDTIMESYNC.equals(modeStr))
      {
         return myRB.getString("SynchronizationSettings.SynchronisationMode_LoosePhaseSync_Text");
      }

      return "";
   }

   /**
    *  Marks the model as changed.
    */
   public void setModelChanged()
   {
     // This only sets the Observable changed flag; observers are not notified until
     // notifyObservers is called.
     setChanged();
   }

}
