/*
 * Holds the state of the synchronization commissioning page and renders it as a report. The state
 * covers the synchronization mode, holdover, the GPS and 1PPS input flags, the GPS cable-length
 * choices and the antenna-delay range, the Ext2M048 and TDM inputs, the synchronization outputs
 * and a manual frame timing value. It also keeps parameter full names and distinguished names,
 * which callers set and read back. getReportNode builds a title node with one table leaf, and a
 * fixed chain of protected addReport* methods appends label/value rows to it using resource-bundle
 * text. Subclasses can override empty hooks such as addInternalGPSInUse and
 * addReportForAdditionalGNSSSettings. Among the setters, only setSynchronizationMode calls
 * fireDataChanged.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class SynchronizationSettingsModel extends CommissioningPageModel implements Observer {

   
   /**
    * Expected to hold PHASESYNC or FREQSYNC. Any other value, including null, makes both
    * isPhaseSynchronizationMode and isFreqSynchronizationMode false, and the report shows an empty
    * mode.
    */
   protected String mySynchronizationMode;
   protected boolean myHoldoverModeInUse;
   private double myMinManualFrameTiming;
   private double myMaxManualFrameTiming;
   /**
    * Kept as a String and parsed to double only when the report is built. The min/max frame timing
    * fields beside it are only stored and returned here and are never compared against this value.
    */
   private String myManualFrameTimingAdjustment;
   
   protected boolean myGPSInUse;
   protected boolean myGPSCtrlBlockedInUse;
   protected boolean myGPSCableLengthInUse;
   protected String myGPSCableLength;
   protected boolean myGPSAntDelayInUse;
   protected int myGPSAntDelay;
   private boolean myExt2M048InUse;
   
   private boolean myTDMSyncInUse;
   private boolean myForwardSyncInCoSiting;
   private boolean myExt2M048UseInHoMode;
   private boolean myExt1ppsClkOutOn;
   
   public static final String PHASESYNC = "PhaseSync";
   public static final String FREQSYNC = "FreqSync";   
   public static final String NOTUSED = ""; 
   /**
    * Starts as an empty array, so getDefaultGPSCableLength returns null until setGPSCableLengthes
    * supplies choices.
    */
   protected String[] myGPSCableLengths = {};
   protected int myMinGPSAntDelay;
   protected int myMaxGPSAntDelay;
   protected String myGPSCtrlBlockedInUseValueFromSCF;
   protected String myRootDistName;
   protected String myBTSSCDistName;
   private String myExt2M048UseInHoModeFullName;
   private String myForwardSyncInCoSitingFullName;
   private String myExt1ppsClkOutOnFullName;
   private String myGPSInUseFullName;
   private String myGPSCtrlBlockedInUseFullName;
   private String myHoldOverModeUsedFullName;
   private String myBTSSyncModeFullName;
   private String myGPSCableLengthFullName;
   private String myGPSTotalAntennaLineDelayFullName;
   
   /**
    * Looked up with the runtime class, so a subclass instance passes its own class rather than
    * this one.
    */
   protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
   /**
    * Replaced by a new node on every getReportNode call. The addReport* methods add children to
    * it, so they assume getReportNode has already assigned it.
    */
   protected PTitleNode mySyncSettingsTitleNode;
   
   public SynchronizationSettingsModel(CommissioningModel commissioningModel,
         PageModelSCFProcessor scfProcessor             
         , RAMLMetadataInitializer initializer) {
      super(commissioningModel, scfProcessor, initializer);      
   }
   

   public String getSynchronizationMode(){
      return mySynchronizationMode;
   }
   
   public void setSynchronizationMode(String synchronizationMode){
      mySynchronizationMode = synchronizationMode;
      // Unlike the other setters, this one notifies listeners through fireDataChanged after
      // storing the new mode.
      fireDataChanged();
   }
   public boolean isPhaseSynchronizationMode() {
      return PHASESYNC.equals(mySynchronizationMode);
   }

   public boolean isFreqSynchronizationMode() {
      return FREQSYNC.equals(mySynchronizationMode);
   }
   public boolean isHoldoverModeInUse() {
      return myHoldoverModeInUse;
   }

   public void setHoldoverModeInUse(boolean holdoverModeInUse) {
      this.myHoldoverModeInUse = holdoverModeInUse;
   }
   public boolean is1PPSSyncInputSourceInUse() {
      // True when either GPS input flag is set, e.g. GPS off but control-blocked GPS on still
      // yields true.
      return isGPSInUse() || isGPSCtrlBlockedInUse();
   }

   public final void setGPSInUse(boolean gPSInUse) {
      myGPSInUse = gPSInUse;
   }

   public boolean isGPSInUse() {
      return myGPSInUse;
   }

   public boolean isGPSCtrlBlockedInUse() {
      return myGPSCtrlBlockedInUse;
   }

   public void setGPSCtrlBlockedInUse(boolean GPSCtrlBlockedInUse) {
      this.myGPSCtrlBlockedInUse = GPSCtrlBlockedInUse;
   }

   public void setGPSCtrlBlockedInUseValueFromSCF(String gPSCtrlBlockedInUseValueFromSCF) {
      myGPSCtrlBlockedInUseValueFromSCF = gPSCtrlBlockedInUseValueFromSCF;
   }

   public String getGPSCtrlBlockedInUseValueFromSCF() {
      return myGPSCtrlBlockedInUseValueFromSCF;
   }
   
   public boolean isGPSCableLengthInUse() {
      return myGPSCableLengthInUse;
   }

   public void setGPSCableLengthInUse(boolean GPSCableLengthInUse) {
      this.myGPSCableLengthInUse = GPSCableLengthInUse;
   }

   public String getGPSCableLength() {
      return myGPSCableLength;
   }

   public void setGPSCableLength(String GPSCableLength) {
      this.myGPSCableLength = GPSCableLength;
   }
   public void setGPSCableLengthes(List<String> aGPSCableLengthes) {
      // Copies the list into an array in its original order, so the first list element becomes the
      // default length. Passing a null list throws NullPointerException.
      myGPSCableLengths = aGPSCableLengthes.toArray(new String[aGPSCableLengthes.size()]);
   }
    
   public String[] getGPSCableLengthes() {
      return myGPSCableLengths;
   }
    
   public String getDefaultGPSCableLength() {
      // Returns the first stored choice, or null when no choices were set.
      if (myGPSCableLengths.length > 0) {
         return myGPSCableLengths[0];
      }
      return null;
   }

   public int getGPSAntDelay() {
      return myGPSAntDelay;
   }
   
   public void setGPSAntDelay(int gPSAntDelay) {
      myGPSAntDelay = gPSAntDelay;
   }
   
   public int getMaxGPSAntDelay() {
      return myMaxGPSAntDelay;
   }

   public void setMaxGPSAntDelay(int maxValue) {
      this.myMaxGPSAntDelay = maxValue;
   }
   
   public int getMinGPSAntDelay() {
      return myMinGPSAntDelay;
   }
   
   public void setMinGPSAntDelay(int minValue) {
      this.myMinGPSAntDelay = minValue;
   }
   
   public void setGPSAntDelayInUse(boolean inUse){
      myGPSAntDelayInUse = inUse;
   }
   
   public boolean isGPSAntDelayInUse(){
      return myGPSAntDelayInUse;
   }
   
   public boolean isGPSAntDelayValid(int gPSAntDelay){
      // Both bounds are inclusive: with min 10 and max 100, 10 and 100 pass while 9 and 101 fail.
      // Both bounds default to 0, so before the setters run only 0 passes, and if min is set above
      // max no value passes.
      if(gPSAntDelay >= getMinGPSAntDelay()  && 
            gPSAntDelay <= getMaxGPSAntDelay() ){
         return true;
      }
      return false;
   }

   public boolean isExt2M048InUse() {
      return myExt2M048InUse;
   }

   public void setExt2M048InUse(boolean ext2M048InUse) {
      this.myExt2M048InUse = ext2M048InUse;
   }

   public boolean isTDMSyncInUse() {
      return myTDMSyncInUse;
   }
   
   public void setTDMSyncInUse(boolean tdMSyncInUse) {
      myTDMSyncInUse = tdMSyncInUse;
   }

   public boolean isForwardSyncInCoSiting() {
      return myForwardSyncInCoSiting;
   }
   
   public void setForwardSyncInCoSiting(boolean forwardSyncInCoSiting) {
      myForwardSyncInCoSiting = forwardSyncInCoSiting;
   }

   public boolean isExt2M048UseInHoMode() {
      return myExt2M048UseInHoMode;
   }
   
   public void setExt2M048OutHOInUse(boolean ext2M048OutHOInUse) {
      // Writes the field read by isExt2M048UseInHoMode, even though the setter's name differs from
      // the getter's.
      myExt2M048UseInHoMode = ext2M048OutHOInUse;
   }

   public boolean isExt1ppsClkOutOn() {
      return myExt1ppsClkOutOn;
   }
   
   public void setExt1ppsClkOutOn(boolean ext1ppsClkOutOn) {
      myExt1ppsClkOutOn = ext1ppsClkOutOn;
   }
   

   /**
    * Check if system module release is bigger than 2.x
    * check with master SM
    */
   public boolean isSystemModuleRel3OrBigger() {
      AbstractCabinetModel cabinet = getCabinet();
      // A missing cabinet or a missing master BB model counts as "not release 3", which hides the
      // release-dependent output row in the report.
      if (cabinet == null) {
         return false;
      }
      BBModel masterBBModel = cabinet.getMasterBBModel();
      if (masterBBModel == null) {
         return false;
      }
      return masterBBModel.isReleaseBiggerOREqual3();
   }

   @Override
   public void update(Observable o, Object arg) {
   }
   
   public void setRootDistName(String aDist){
      this.myRootDistName = aDist;
   }
   
   public String getRootDistName(){
      return this.myRootDistName;
   }
   
   public void setBTSSCDistName(String aBtsDistName){
      myBTSSCDistName = aBtsDistName;
   }
   
   public String getBTSSCDistName(){
      return myBTSSCDistName;
   }
   
   public void setExt2M048UseInHoModeFullName(String fullName){
      myExt2M048UseInHoModeFullName = fullName;
   }
   
   public String getExt2M048UseInHoModeFullName(){
      return myExt2M048UseInHoModeFullName;
   }
   
   public void setForwardSyncInCoSitingFullName(String fullName){
      myForwardSyncInCoSitingFullName = fullName;
   }
   
   public String getForwardSyncInCoSitingFullName(){
      return myForwardSyncInCoSitingFullName;
   }
   
   public void setExt1ppsClkOutOnFullName(String fullName){
      myExt1ppsClkOutOnFullName = fullName;
   }
   
   public String getExt1ppsClkOutOnFullName(){
      return myExt1ppsClkOutOnFullName;
   }
   
   public void setGPSInUseFullName(String fullName){
      myGPSInUseFullName = fullName;
   }
   
   public String getGPSInUseFullName(){
      return myGPSInUseFullName;
   }
   
   public void setGPSCtrlBlockedInUseFullName(String fullName){
      myGPSCtrlBlockedInUseFullName = fullName;
   }
   
   public String getGPSCtrlBlockedInUseFullName(){
      return myGPSCtrlBlockedInUseFullName;
   }
   
   public void setHoldOverModeUsedFullName(String fullName){
      myHoldOverModeUsedFullName = fullName;
   }
   
   public String getHoldOverModeUsedFullName(){
      return myHoldOverModeUsedFullName;
   }
   
   public void setMaxManualFrameTiming(double maxValue) {
      this.myMaxManualFrameTiming = maxValue;
   }

   public double getMaxManualFrameTiming() {
      return myMaxManualFrameTiming;
   }
   
   public void setMinManualFrameTiming(double minDouble) {
      this.myMinManualFrameTiming = minDouble;
   }
   
   public double getMinManualFrameTiming() {
      return myMinManualFrameTiming;
   }
   
   public void setBTSSyncModeFullName(String fullName) {
      myBTSSyncModeFullName = fullName;
   }

   public String getBTSSyncModeFullName() {
      return myBTSSyncModeFullName;
   }
  
   public void setGPSCableLengthFullName(String fullName) {
      myGPSCableLengthFullName = fullName;
   }

   public String getGPSCableLengthFullName() {
      return myGPSCableLengthFullName;
   }
   
   public void setGPSTotalAntennaLineDelayFullName(String fullName) {
      myGPSTotalAntennaLineDelayFullName = fullName;
   }

   public String getGPSTotalAntennaLineDelayFullName() {
      return myGPSTotalAntennaLineDelayFullName;
   }
   
   @Override
   public List<PAbstractNode> getReportNode(ParameterLevel level) {
      mySyncSettingsTitleNode = new PTitleNode(myRB.getString("SynchronizationSettingsTitle_Report_Text"), true, 1, null);
      addReportForSyncSettings();
      List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
      nodeList.add(mySyncSettingsTitleNode);
      return nodeList;
   }
   
   protected void addReportForSyncSettings() {
      // A single table leaf collects every row. Calling the sections in this order makes the
      // report list mode and holdover first, then inputs, then additional GNSS rows (none in this
      // class), and finally outputs.
      PTableLeafNode syncSettingsNode = new PTableLeafNode(true, false);
      mySyncSettingsTitleNode.addChild(syncSettingsNode);
      addReportForSyncModeAndOtherTiltNodes(syncSettingsNode);
      addReportForSyncInputSettings(syncSettingsNode);
      addReportForAdditionalGNSSSettings(syncSettingsNode);
      addReportForSyncOutputSettings(syncSettingsNode);
   }

   protected void addReportForSyncInputSettings(PTableLeafNode syncSettingsNode) {
      addReportFor1PPSSyncSettings(syncSettingsNode);
      addExt2408SyncInUse(syncSettingsNode);
      addReportForTDMSyncInUse(syncSettingsNode);
   }


   protected void addReportForSyncModeAndOtherTiltNodes(PTableLeafNode syncSettingsNode) {
      addReportForSynchronizationMode(syncSettingsNode);
      addReportForHoldoverModel(syncSettingsNode);

      // The manual frame timing row is added only when this feature flag reports support;
      // otherwise the report has no such row at all.
      if(FlagManager.isCNI26557Supported()){
         addReportForManualFrameTiming(syncSettingsNode);
      }
   }
   
   protected void addReportForManualFrameTiming(PTableLeafNode syncSettingsNode) {
      // The label is used without an appended colon, unlike most other rows that add ":" to their
      // bundle text.
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("BTSSetting.AirFrameTimingLabel_Text"));
      row.add(getDisplayOfManualFrameTiming());
      syncSettingsNode.addRow(row);
   }

   protected String getDisplayOfManualFrameTiming() {
      String manualFrameTimingAdjustment = getManualFrameTimingAdjustment();
      // Formats the stored string to two decimals followed by the microsecond unit text, e.g.
      // "1.5" becomes "1.50 " plus the unit. Null, empty or the literal text "null" give "". A
      // non-numeric string makes Double.parseDouble throw NumberFormatException. DecimalFormat
      // uses the default locale's decimal separator.
      return manualFrameTimingAdjustment != null && !manualFrameTimingAdjustment.isEmpty()
            && !"null".equals(manualFrameTimingAdjustment) ? new DecimalFormat("0.00").format(Double
            .parseDouble(getManualFrameTimingAdjustment())) + " " + myRB.getString("BTSSetting.MicrosecondUnit_Text") : "";
   }

   public String getManualFrameTimingAdjustment() {
      return this.myManualFrameTimingAdjustment;
   }
   
   public void setManualFrameTimingAdjustment(String manualFrameTiming) {
      this.myManualFrameTimingAdjustment = manualFrameTiming;
   }

   protected void addReportForSynchronizationMode(
         PTableLeafNode syncSettingsNode) {
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.SynchronisationModeLabel_Text"));
      // Shows the localized mode name rather than the raw PHASESYNC/FREQSYNC string.
      row.add(getSynchronizationModeInReport());
      syncSettingsNode.addRow(row);
   }
   
   protected void addReportForHoldoverModel(PTableLeafNode syncSettingsNode) {
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.HoldoverMode_Text")+ ":");
      row.add(getHoldoverModeInReport());
      syncSettingsNode.addRow(row);
   }

   protected void addReportFor1PPSSyncSettings(PTableLeafNode syncSettingsNode) {
      // The order of these calls fixes the row order within the 1PPS block: GPS, internal GPS
      // hook, control-blocked GPS, then cable length and antenna delay.
      addReportForGpsInUse(syncSettingsNode);
      addInternalGPSInUse(syncSettingsNode);
      addReportForGpsCtrlBlockedInUse(syncSettingsNode);      
      addReportForGpsCableLenAndAntDelay(syncSettingsNode);
   }

   /**
    * Empty hook, so in this class no internal GPS row is produced.
    */
   protected void addInternalGPSInUse(PTableLeafNode syncSettingsNode) {

   }

   protected void addReportForGpsInUse(PTableLeafNode syncSettingsNode) {
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.InputSource_GpsInUse_Text")+ ":");
      row.add(getGPSInUseInReport());
      syncSettingsNode.addRow(row);
   }

   protected void addReportForGpsCtrlBlockedInUse(PTableLeafNode syncSettingsNode) {
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.InputSource_GpsControlInterBlocked_Text")+ ":");
      row.add(getGPSCtrlBlockedInUseInReport());
      syncSettingsNode.addRow(row);
   }

   protected void addReportForGpsCableLenAndAntDelay(PTableLeafNode syncSettingsNode) {
      // Each row is added only when its in-use flag is set, so the report can show both rows, one
      // of them or neither.
      if (isGPSCableLengthInUse()) {
         Vector<String> row = new Vector<String>();
         row.add(myRB.getString("SynchronizationSettings.GPSCablelengthRadioButton_Text"));
         // The value can be null if setGPSCableLength was never called while the flag is set.
         row.add(getGPSCableLengthInReport());
         syncSettingsNode.addRow(row);
      }
      if (isGPSAntDelayInUse()) {
         Vector<String> row = new Vector<String>();
         row.add(myRB.getString("SynchronizationSettings.GPSAntDelayRadioButton_Text"));
         row.add(getGPSAntDelayInReport());
         syncSettingsNode.addRow(row);
      }
   }

   protected void addExt2408SyncInUse(PTableLeafNode syncSettingsNode) {
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.Ext2M048CheckBox_Text")+ ":");
      // Boolean values go through getDisplayOfBooleanValue with the YES style, as do most on/off
      // rows below.
      row.add(getExt2M048InUseInReport());
      syncSettingsNode.addRow(row);
   }

   protected void addReportForTDMSyncInUse(PTableLeafNode syncSettingsNode) {
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.TDMSyncCheckBox_Text")+ ":");
      row.add(getTDMSyncInUseInReport());
      syncSettingsNode.addRow(row);
   }

   /**
    * Always adds the forward-sync and Ext2M048 holdover rows; a third row follows only when the
    * master system module is at release 3 or later.
    */
   protected void addReportForSyncOutputSettings(PTableLeafNode leafNode) {
      Vector<String> row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.ForwardSynchronizationCheckBox_Text")+ ":");
      row.add(getForwardSyncInCoSitingInReport());
      leafNode.addRow(row);
      
      row = new Vector<String>();
      row.add(myRB.getString("SynchronizationSettings.Ext2M048OutHOCheckBox_Text")+ ":");
      row.add(getExt2M048UseInHoModeInReport());
      leafNode.addRow(row);
      
      // Depends on cabinet and BB model lookups at report time, so the same state can report
      // differently once hardware information changes.
      if (isSystemModuleRel3OrBigger()) {      
         row = new Vector<String>();
         row.add(myRB.getString("SynchronizationSettings.PPSSyncOutInUseInHOCheckBox_Text")+ ":");
         row.add(getExt1ppsClkOutOnInReport());
         leafNode.addRow(row);
      }
   }

   /**
    * Empty hook, so in this class the report adds no GNSS rows between inputs and outputs.
    */
   protected void addReportForAdditionalGNSSSettings(PTableLeafNode syncSettingsNode) {
   
   }

   protected String getExt1ppsClkOutOnInReport() {
      return getDisplayOfBooleanValue(isExt1ppsClkOutOn(), BooleanDisplayStyle.YES);
   }

   protected String getExt2M048UseInHoModeInReport() {
      return getDisplayOfBooleanValue(isExt2M048UseInHoMode(), BooleanDisplayStyle.YES);
   }

   protected String getForwardSyncInCoSitingInReport() {
      return getDisplayOfBooleanValue(isForwardSyncInCoSiting(), BooleanDisplayStyle.YES);
   }

   protected String getTDMSyncInUseInReport() {
      return getDisplayOfBooleanValue(isTDMSyncInUse(), BooleanDisplayStyle.YES);
   }
   
   protected String getExt2M048InUseInReport() {
      return getDisplayOfBooleanValue(isExt2M048InUse(), BooleanDisplayStyle.YES);
   }

   protected String getGPSAntDelayInReport() {
      // E.g. a delay of 35 with the flag set gives "35 " plus the nanosecond unit text. When the
      // flag is clear the result is "", although the caller adds the row only when the flag is
      // set.
      return isGPSAntDelayInUse() ? String.valueOf(getGPSAntDelay()) + " " +  myRB.getString("SynchronizationSettings.NanosecondUnit_Text"):""; 
   }

   protected String getGPSCableLengthInReport() {
      // Returns the raw stored string without validating it against the list of cable-length
      // choices.
      return isGPSCableLengthInUse() ? getGPSCableLength() : "";
   }

   protected String getGPSCtrlBlockedInUseInReport() {
      return getDisplayOfBooleanValue(isGPSCtrlBlockedInUse(), BooleanDisplayStyle.YES);
   }

   protected String getGPSInUseInReport() {
      return getDisplayOfBooleanValue(isGPSInUse(), BooleanDisplayStyle.YES);
   }
   
   protected String getHoldoverModeInReport() {
      return getDisplayOfBooleanValue(isHoldoverModeInUse(), BooleanDisplayStyle.YES);
   }
   
   protected String getSynchronizationModeInReport() {
      // Converts the stored mode through the same mapping that callers can use for values taken
      // from the user interface.
      return getSynchronizationModeFromUI(getSynchronizationMode());
   }
   public String getSynchronizationModeFromUI(String syncMode) {
      // Maps PHASESYNC and FREQSYNC to their localized labels; any other input, including null,
      // yields "".
      if (PHASESYNC.equals(syncMode)) {
         return myRB.getString("SynchronizationSettings.SynchronisationMode_PhaseSync_Text");
      } else if (FREQSYNC.equals(syncMode)) {
         return myRB.getString("SynchronizationSettings.SynchronisationMode_FrequSync_Text");
      }
      return "";
   }  
   public void setModelChanged(){
      // Only calls the inherited setChanged; nothing is notified from this method.
      this.setChanged();
   }
}
