/*
 * Holds the HSPA page state of a commissioning session: the HSDPA baseband resource allocation,
 * three HSDPA feature flags, three Iub delay thresholds kept in spinner models, the happy bit
 * filter and UPH threshold settings, and HSUPA report data per cell group. Values come in through
 * one of the two init methods, from a site configuration bean or from an XML document. They are
 * then edited through the setters and go out through writeToRAML, which first normalises the Iub
 * thresholds. Limits and defaults are static and shared by every instance, so they must be set
 * before the spinner models are first requested. After init the model observes the cell group
 * model, and with the metadata constructor it also observes the local cell model, whose MIMO
 * changes can switch the allocation.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroupModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.widgets.spinner.SpinnerIntegerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * As an Observer it reacts in update to cell group and local cell changes; the constructor and the
 * init methods register it.
 */
public class HSPASettingsModel extends CommissioningPageModel implements Observer {

  /**
   * Allocation names that are stored in hsdpaSelection and used as keys of myLicenseTexts.
   */
  public static final String HSDPA_BTS = "BTS";
  public static final String HSDPA_CELL = "Cell";
  public static final String HSDPA_FULL = "Full";

  /**
   * Order matters: indices 0, 1 and 2 match the codes from getIntForResourceAllocation, and update
   * picks entries 0 and 2 by index.
   */
  private static String[] hsdpaResourceAllocations =
  { HSDPA_BTS, HSDPA_CELL, HSDPA_FULL };

  /**
   * Static defaults and limits are set through the static setters and shared by all instances; the
   * getters truncate the doubles to int, so 2.9 reads as 2.
   */
  private static boolean myHSDPAQamSupportInUseDefaultValue;
  private static boolean mySharedSchedulerInUseDefaultValue;
  private static boolean myPFRPInUseDefaultValue;

  private static double myHappyBitUphThresholdMinValue;
  private static double myHappyBitUphThresholdMaxValue;
  private static double myHappyBitUphThresholdDefaultValue;

  private static double myMinIubDelayMinValue;
  private static double myMinIubDelayMaxValue;
  private static double myMinIubDelayDefaultValue;
  private static double myMinIubDelayStep;
  private static double myMidIubDelayMinValue;
  private static double myMidIubDelayMaxValue;
  private static double myMidIubDelayDefaultValue;
  private static double myMidIubDelayStep;
  private static double myMaxIubDelayMinValue;
  private static double myMaxIubDelayMaxValue;
  private static double myMaxIubDelayDefaultValue;
  private static double myMaxIubDelayStep;

  /**
   * Static, so each constructor rebuilds the map for every instance; the keys are the three
   * allocation names.
   */
  private static Map<String, String> myLicenseTexts;

  private HSUPATableModel myHsupaTableModel;

  /**
   * Starts empty, so getLicenseText returns null and isFullAllocationSelected returns false until
   * a recognised name is stored.
   */
  private String hsdpaSelection = "";
  private boolean myHSDPAQamSupportInUse;
  private boolean myPFRPInUse;
  private boolean mySharedSchedulerInUse;
  private boolean mySmallTransmission;
  private boolean myUserEqPower;
  /**
   * Zero marks an absent threshold: setUserEqPower(false) writes 0 here.
   */
  private int myUPHThreshold;

  /**
   * Each spinner is built lazily by its getter with the limits current at that moment; later
   * changes to the static limits do not reach a spinner that already exists.
   */
  private SpinnerIntegerModel myMaximumIubDelayModel;
  private SpinnerIntegerModel myMiddleIubDelayModel;
  private SpinnerIntegerModel myMimimumIubDelayModel;
  
  /**
   * The last MIMO state seen by update, so that only a change in MIMO use triggers reallocation;
   * it starts false.
   */
  private boolean myMimoUsed = false;
  
  public static int getHappyBitUphThresholdDefaultValue(){
    return (int)myHappyBitUphThresholdDefaultValue;
  }

  public static int getHappyBitUphThresholdMaxValue(){
    return (int)myHappyBitUphThresholdMaxValue;
  }

  public static int getHappyBitUphThresholdMinValue(){
    return (int)myHappyBitUphThresholdMinValue;
  }
  
  public static Boolean getHSDPAQamSupportInUseDefaultValue(){
    return myHSDPAQamSupportInUseDefaultValue;
  }

  public static int getMaxIubDelayDefaultValue(){
    return (int)myMaxIubDelayDefaultValue;
  }

  public static int getMaxIubDelayMaxValue(){
    return (int)myMaxIubDelayMaxValue;
  }

  public static int getMaxIubDelayMinValue(){
    return (int)myMaxIubDelayMinValue;
  }

  public static int getMaxIubDelayStep(){
    return (int)myMaxIubDelayStep;
  }

  public static int getMidIubDelayDefaultValue(){
    return (int)myMidIubDelayDefaultValue;
  }

  public static int getMidIubDelayMaxValue(){
    return (int)myMidIubDelayMaxValue;
  }

  public static int getMidIubDelayMinValue(){
    return (int)myMidIubDelayMinValue;
  }

  public static int getMidIubDelayStep(){
    return (int)myMidIubDelayStep;
  }

  public static int getMinIubDelayMaxValue(){
    return (int)myMinIubDelayMaxValue;
  }

  public static int getMinIubDelayStep(){
    return (int)myMinIubDelayStep;
  }
  
  public static Boolean getPFRPInUseDefaultValue(){
    return myPFRPInUseDefaultValue;
  }

  public static Boolean getSharedSchedulerInUseDefaultValue(){
    return mySharedSchedulerInUseDefaultValue;
  }
  
  public static void setHappyBitUphThresholdDefaultValue(double anHappyBitUphThresholdDefaultValue){
    myHappyBitUphThresholdDefaultValue = anHappyBitUphThresholdDefaultValue;
  }

  public static void setHappyBitUphThresholdMaxValue(double anHappyBitUphThresholdMaxValue){
    myHappyBitUphThresholdMaxValue = anHappyBitUphThresholdMaxValue;
  }

  public static void setHappyBitUphThresholdMinValue(double anHappyBitUphThresholdMinValue){
    myHappyBitUphThresholdMinValue = anHappyBitUphThresholdMinValue;
  }

  public static void setHSDPAQamSupportInUseDefaultValue(Boolean anHSDPAQamSupportInUseDefaultValue){
    myHSDPAQamSupportInUseDefaultValue = anHSDPAQamSupportInUseDefaultValue;
  }

  public static void setMaxIubDelayDefaultValue(double aMaxIubDelayDefaultValue){
    myMaxIubDelayDefaultValue = aMaxIubDelayDefaultValue;
  }

  public static void setMaxIubDelayMaxValue(double aMaxIubDelayMaxValue){
    myMaxIubDelayMaxValue = aMaxIubDelayMaxValue;
  }

  public static void setMaxIubDelayMinValue(double aMaxIubDelayMinValue){
    myMaxIubDelayMinValue = aMaxIubDelayMinValue;
  }

  public static void setMaxIubDelayStep(double aMaxIubDelayStep){
    myMaxIubDelayStep = aMaxIubDelayStep;
  }

  public static void setMidIubDelayDefaultValue(double aMidIubDelayDefaultValue){
    myMidIubDelayDefaultValue = aMidIubDelayDefaultValue;
  }

  public static void setMidIubDelayMaxValue(double aMidIubDelayMaxValue){
    myMidIubDelayMaxValue = aMidIubDelayMaxValue;
  }

  public static void setMidIubDelayMinValue(double aMidIubDelayMinValue){
    myMidIubDelayMinValue = aMidIubDelayMinValue;
  }

  public static void setMidIubDelayStep(double aMidIubDelayStep){
    myMidIubDelayStep = aMidIubDelayStep;
  }

  public static void setMinIubDelayDefaultValue(double aMinIubDelayDefaultValue){
    myMinIubDelayDefaultValue = aMinIubDelayDefaultValue;
  }

  public static void setMinIubDelayMaxValue(double aMinIubDelayMaxValue){
    myMinIubDelayMaxValue = aMinIubDelayMaxValue;
  }

  public static void setMinIubDelayMinValue(double aMinIubDelayMinValue){
    myMinIubDelayMinValue = aMinIubDelayMinValue;
  }

  public static void setMinIubDelayStep(double aMinIubDelayStep){
    myMinIubDelayStep = aMinIubDelayStep;
  }

  public static void setPFRPInUseDefaultValue(Boolean anPFRPInUseDefaultValue){
    myPFRPInUseDefaultValue = anPFRPInUseDefaultValue;
  }

  public static void setSharedSchedulerInUseDefaultValue(Boolean aSharedSchedulerInUseDefaultValue){
    mySharedSchedulerInUseDefaultValue = aSharedSchedulerInUseDefaultValue;
  }
  
  /**
   * This constructor does not register with the local cell model, so instances built with it never
   * react to MIMO changes.
   */
  public HSPASettingsModel(CommissioningModel aParentModel) {
    super(aParentModel);
    createLicenseTexts();
  }

  /**
   * Only this constructor observes the local cell model, which drives the MIMO branch of update.
   */
  public HSPASettingsModel(CommissioningModel aParentModel, RAMLMetadataInitializer aMetadataInitializer) {
    super(aParentModel, aMetadataInitializer);
    getParentModel().getLCRModel().addObserver(this);
    createLicenseTexts();
  }
  
  /**
   * Normalises the three Iub thresholds before they are written. A null spinner value is replaced
   * by its default for the comparisons, and if the set is out of order or any value is not a
   * multiple of its step, all three are reset to defaults together. For example, min 10, mid 20
   * and max 30 with steps of 10 are kept, but mid 25 gives 25 % 10 = 5, so all three revert. Steps
   * must be non-zero, or the modulo throws ArithmeticException.
   */
  public void checkIubDelayValues(){
    int minValue = getMinIubDelayDefaultValue();
    int midValue = getMidIubDelayDefaultValue();
    int maxValue = getMaxIubDelayDefaultValue();

    if (getMinIubDelayModel().getValue() != null) {
      minValue = (Integer) getMinIubDelayModel().getValue();
    }

    if (getMiddleIubDelayModel().getValue() != null) {
      midValue = (Integer) getMiddleIubDelayModel().getValue();
    }

    if (getMaxIubDelayModel().getValue() != null) {
      maxValue = (Integer) getMaxIubDelayModel().getValue();
    }

    // The rule is min <= mid <= max; equal neighbours pass.
    if (minValue > midValue || midValue > maxValue) {
      setIubDelayToDefaultValues();
    } else {
      int minStep = getMinIubDelayStep();
      int midStep = getMidIubDelayStep();
      int maxStep = getMaxIubDelayStep();

      if (minValue % minStep != 0 || midValue % midStep != 0 || maxValue
          % maxStep != 0) {
        setIubDelayToDefaultValues();
      }

      // A spinner value that is still null also forces a full reset, so the thresholds written
      // later are never null.
      if (getMinIubDelayModel().getValue() == null ||
          getMiddleIubDelayModel().getValue() == null ||
          getMaxIubDelayModel().getValue() == null) {
        setIubDelayToDefaultValues();
      }  
    }
  }
  
  /* (non-Javadoc)
   * @see com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel#getErrorCount()
   */
  @Override
  public int getErrorCount() {
    // Parses each spinner value through its string form; a null value becomes the text "null", and
    // parseInt then throws NumberFormatException.
    int minValue = Integer.parseInt(String.valueOf(getMinIubDelayModel().getValue()));
    int midValue = Integer.parseInt(String.valueOf(getMiddleIubDelayModel().getValue()));
    int maxValue = Integer.parseInt(String.valueOf(getMaxIubDelayModel().getValue()));

    int count = 0;

    // The first test adds one for any ordering violation, and the chain below adds one more. So
    // min 30, mid 20, max 10 gives 2, min 30, mid 20, max 40 also gives 2, and ordered values give
    // 0.
    if (minValue > midValue ||
        midValue > maxValue) {
      count++;
    }

    if (minValue > midValue &&
        midValue > maxValue) {
      count++;
    } else if(minValue > midValue) {
      count++;
    } else if(midValue > maxValue) {
      count++;
    }
    return count;
  }

  public String[] getHsdpaResourceAllocations() {
    return hsdpaResourceAllocations;
  }

  public String getHSDPASelection() {
    return hsdpaSelection;
  }

  public HSUPATableModel getHsupaTableModel() {
    return myHsupaTableModel;
  }

  /**
   * Gets the integer value of the resource allocation
   * @param resourceAllocation
   * @return
   */
  public int getIntForResourceAllocation(String resourceAllocation) {
    if (resourceAllocation != null) {
      if (resourceAllocation.equals(HSDPA_BTS)) {
        return 0;
      } else if (resourceAllocation.equals(HSDPA_CELL)) {
        return 1;
      } else if (resourceAllocation.equals(HSDPA_FULL)) {
        return 2;
      }
    }
    return 0;
  }
  
  public String getLicenseText(){
    // A selection that is not one of the three names, including the initial empty one, is not a
    // key in the map, so the result is null.
    return myLicenseTexts.get(getHSDPASelection());
  }

  public SpinnerIntegerModel getMaxIubDelayModel(){
    // Built on the first call from the static default, minimum, maximum and step, and reused
    // afterwards, so views and this model share one value.
    if(myMaximumIubDelayModel == null){
      myMaximumIubDelayModel = new SpinnerIntegerModel(getMaxIubDelayDefaultValue(), getMaxIubDelayMinValue(), getMaxIubDelayMaxValue(), getMaxIubDelayStep());
    }
    return myMaximumIubDelayModel;
  }

  public SpinnerIntegerModel getMiddleIubDelayModel(){
    if(myMiddleIubDelayModel == null){
      myMiddleIubDelayModel = new SpinnerIntegerModel(getMidIubDelayDefaultValue(), getMidIubDelayMinValue(), getMidIubDelayMaxValue(), getMidIubDelayStep());
    }
    return myMiddleIubDelayModel;
  }

  /**
   * These are instance methods, unlike the other limit getters, but they read the same static
   * fields.
   */
  public int getMinIubDelayDefaultValue(){
    return (int)myMinIubDelayDefaultValue;
  }

  public int getMinIubDelayMinValue(){
    return (int)myMinIubDelayMinValue;
  }

  public SpinnerIntegerModel getMinIubDelayModel(){
    if(myMimimumIubDelayModel == null){
      myMimimumIubDelayModel = new SpinnerIntegerModel(getMinIubDelayDefaultValue(), getMinIubDelayMinValue(), getMinIubDelayMaxValue(), getMinIubDelayStep());
    }
    return myMimimumIubDelayModel;
  }

  @Override
  public List<PAbstractNode> getReportNode(ParameterLevel aLevel) {
    // Builds one root title with an HSDPA branch (allocation, three licence flags, three Iub
    // thresholds) and an HSUPA branch (one node per defined cell group, plus the happy bit
    // settings), and returns it as a single-element list.
    PTitleNode parent = new PTitleNode(myRB.getString("HSPA.ReportTitle_Text"), true, 1, null);

    // HSDPA Title Node
    PTitleNode hsdpaTitle = new PTitleNode(myRB.getString("HSPA.ReportHSDPATitle_Text"), true, 1, null);

    // HSDPA BB Table node
    HSPASettingsModel model = getParentModel().getHSPASettingsModel();

    String hsdpaSelection = model.getHSDPASelection();
    PTableLeafNode hsdpaTable = new PTableLeafNode(false, false);
    Vector hsdpaTableBBResourceAllVec = new Vector();
    hsdpaTableBBResourceAllVec.add(myRB.getString("HSPA.ReportHSDPAResourceAllocation_Text"));
    hsdpaTableBBResourceAllVec.add(hsdpaSelection);
    hsdpaTable.addRow(hsdpaTableBBResourceAllVec);

    hsdpaTitle.addChild(hsdpaTable);

    // Licences
    PTitleNode quantityLicence = new PTitleNode(myRB.getString("HSPA.ReportLicenceTitle_Text"), true, 1, null);

    PTableLeafNode qualityTable = new PTableLeafNode(false, false);
    qualityTable.addRow(createReportChildNode(//
        myRB.getString("HSPA.ReportQAM16SupportLicence_Text"),//
        (isHSDPAQamSupportInUse() ? myRB.getString("yes_Text") : myRB.getString("no_Text"))));

    qualityTable.addRow(createReportChildNode(//
        myRB.getString("HSPA.ReportPFRPLicence_Text"),//
        (isPFRPInUse() ? myRB.getString("yes_Text") : myRB.getString("no_Text"))));

    qualityTable.addRow(createReportChildNode(//
        myRB.getString("HSPA.ReportSharedSchedulerLicence_Text"),//
        (isSharedSchedulerInUse() ? myRB.getString("yes_Text") : myRB.getString("no_Text"))));

    quantityLicence.addChild(qualityTable);
    hsdpaTitle.addChild(quantityLicence);

    // Iub delay thresholds
    PTitleNode iubDelayThreshold = new PTitleNode(myRB.getString("HSPA.IubDelayThresholdTitle_Text"), true, 1, null);

    PTableLeafNode iubTable = new PTableLeafNode(false, false);

    // toString needs a non-null spinner value at this point.
    String minIubDelay = model.getMinIubDelayModel().getValue().toString();
    Vector iubValues = new Vector();
    iubValues.add(myRB.getString("HSPA.IubDelayThresholdMin_Text"));
    iubValues.add(minIubDelay);
    iubTable.addRow(iubValues);

    String middleIubDelay = model.getMiddleIubDelayModel().getValue().toString();
    iubValues = new Vector();
    iubValues.add(myRB.getString("HSPA.IubDelayThresholdMiddle_Text"));
    iubValues.add(middleIubDelay);
    iubTable.addRow(iubValues);

    String maxDelay = model.getMaxIubDelayModel().getValue().toString();
    iubValues = new Vector();
    iubValues.add(myRB.getString("HSPA.IubDelayThresholdMax_Text"));
    iubValues.add(maxDelay);
    iubTable.addRow(iubValues);

    iubDelayThreshold.addChild(iubTable);

    hsdpaTitle.addChild(iubDelayThreshold);

    // HSUPA Title node
    PTitleNode hsupaTitle = new PTitleNode(myRB.getString("HSPA.ReportHSUPATitle_Text"), true, 1, null);

    List<CellGroup> listGroupCells = getParentModel().getCellGroupModel().getCellGroups();

    for (CellGroup cellGroup : listGroupCells) {
      // Cell groups that are not defined are left out of the report entirely.
      if(cellGroup.isDefined()){
        PTitleNode cellGroupTitle =
          new PTitleNode(myRB.getString("HSPA.ReportLocalCellGroup_Text") + " " + cellGroup.getGroupId(), true, 1, null);

        PTableLeafNode cellGroupTable = new PTableLeafNode(false, false);

        Vector respGroup = new Vector();
        respGroup.add(myRB.getString("HSPA.ReportMinimumUsers_Text"));
        respGroup.add(cellGroup.getMinHSPAUsers());
        cellGroupTable.addRow(respGroup);

        respGroup = new Vector();
        respGroup.add(myRB.getString("HSPA.ReportMinimumBBDecodingCapacity_Text"));
        respGroup.add(cellGroup.getMinBBDecodingCapacity().toString());
        cellGroupTable.addRow(respGroup);

        cellGroupTitle.addChild(cellGroupTable);

        hsupaTitle.addChild(cellGroupTitle);
      }
    }

    hsupaTitle.addChild(getHappyBitReport());

    parent.addChild(hsdpaTitle);
    parent.addChild(hsupaTitle);

    List<PAbstractNode> reportNode = new ArrayList<PAbstractNode>();
    reportNode.add(parent);
    return reportNode;
  }

  /**
   * Gets the string for resource allocation
   * @param resourceAllocation
   * @return
   */
  public String getStringForResourceAllocation(String resourceAllocation) {
    if (resourceAllocation != null) {
      if (resourceAllocation.equals(HSDPA_BTS)) {
        return getString("HSPA.MinimumBaseband");
      } else if (resourceAllocation.equals(HSDPA_CELL)) {
        return getString("HSPA.16HSDPAUsersPerCell");
      } else if (resourceAllocation.equals(HSDPA_FULL)) {
        return getString("HSPA.48HSDPAUsersPerCell");
      }
    }
    return null;
  }
  
  public int getUPHThreshold(){
    // A stored value outside the static limits reads as the default. With limits 1 and 31, the 0
    // left when user equipment power is off returns the default, while 15 is returned as it is.
    if(myUPHThreshold < getHappyBitUphThresholdMinValue() || myUPHThreshold > getHappyBitUphThresholdMaxValue()){
      return getHappyBitUphThresholdDefaultValue();
    }
    return myUPHThreshold;
  }

  @Override
  public void init(BTSSCBean aBtsSiteConfigurationBean) {

    // The raw bean value is stored first, so an unrecognised value is still kept;
    // setHSDPASelection then applies its shared scheduler rule and event only for a recognised
    // name.
    hsdpaSelection = aBtsSiteConfigurationBean.getHsdpaBbResAllocation();
    setHSDPASelection(hsdpaSelection);
    // The three flags are set after the selection, so the bean's shared scheduler value overrides
    // whatever setHSDPASelection has just chosen.
    setHSDPAQamSupportInUse(aBtsSiteConfigurationBean.isHSDPA16QamSupportInUse());
    setPFRPInUse(aBtsSiteConfigurationBean.isFairPacketSchedulerInUse());
    setSharedSchedulerInUse(aBtsSiteConfigurationBean.isSharedHSPDASchedulerInUse());

    setMaxIubDelay(aBtsSiteConfigurationBean.getMaxIubDelayThreshold());
    setMiddleIubDelay(aBtsSiteConfigurationBean.getMidIubDelayThreshold());
    setMinIubDelay(aBtsSiteConfigurationBean.getMinIubDelayThreshold());

    Integer smallTransmissionUse = aBtsSiteConfigurationBean.getHappyBitPingFiltUse();
    // Only the value 1 turns the ping filter on; null or any other number turns it off.
    setSmallTransmissionFilteringInUse(smallTransmissionUse != null && smallTransmissionUse.equals(1));
    
    // An empty bean gets user equipment power on with the default threshold. Otherwise the
    // presence of a threshold decides, and a missing one leaves the flag off and the threshold at
    // 0.
    if(aBtsSiteConfigurationBean.isEmpty()){
      setUserEqPower(true);
      setUPHThreshold(getHappyBitUphThresholdDefaultValue());
    }
    else{
      Integer uphThreshold = aBtsSiteConfigurationBean.getHappyBitUphThreshold();
      setUserEqPower(uphThreshold != null);
      if(uphThreshold != null){
        setUPHThreshold(uphThreshold);
      }
    }
    // Registered after the values are loaded, so later cell group changes reach update and fire
    // data-changed events.
    getParentModel().getCellGroupModel().addObserver(this);
  }

  @Override
  public void init(Document aDocument) {

    // Unlike the bean path, the selection is stored raw without setHSDPASelection, so no shared
    // scheduler change or event follows, and the three feature flags are not read.
    hsdpaSelection = XmlTools.getNodeValue(aDocument, "Site", "HSDPA.BB.Resource.Allocation");
    setMaxIubDelay(XmlTools.getNodeValue(aDocument, "Site", "Iub.Delay.Maximum.Threshold"));
    setMiddleIubDelay(XmlTools.getNodeValue(aDocument, "Site", "Iub.Delay.Middle.Threshold"));
    setMinIubDelay(XmlTools.getNodeValue(aDocument, "Site", "Iub.Delay.Minimum.Threshold"));
    String smallTransmissionUse = XmlTools.getNodeValue(aDocument, "Site", "Happy.Bit.Ping.Filter.In.Use");
    // "1" means on; null or any other text means off.
    boolean smallTrans = smallTransmissionUse == null?false:smallTransmissionUse.equals("1") ? true : false;
    setSmallTransmissionFilteringInUse(smallTrans);
    
    String uphThresholdStr = XmlTools.getNodeValue(aDocument, "Site", "Happy.Bit.UPH.Threshold");
    int uphThreshold = 0;
    // An empty threshold string leaves 0, which turns user equipment power off; a positive parsed
    // value turns it on and is stored as the threshold.
    if(!uphThresholdStr.equals("")){
      uphThreshold = Tools.parseInt(uphThresholdStr);
    }
    setUserEqPower(uphThreshold > 0);
    setUPHThreshold(uphThreshold);
    
    getParentModel().getCellGroupModel().addObserver(this);
  }

  /**
   * Returns true if the selected option for the HSDPA resource allocation is
   * Full allocation
   * @return
   */
  public boolean isFullAllocationSelected() {
    // The comparison starts from the constant, so a null selection gives false instead of
    // throwing.
    return HSDPA_FULL.equals(getHSDPASelection());
  }

  public boolean isHappyBitPingFilterInUse(){
    return mySmallTransmission;
  }
  
  public boolean isHSDPAQamSupportInUse() {
    return myHSDPAQamSupportInUse;
  }

  public boolean isPFRPInUse() {
    return myPFRPInUse;
  }

  public boolean isSharedSchedulerInUse() {
    return mySharedSchedulerInUse;
  }

  public boolean isUserEqPower(){
    return myUserEqPower;
  }
  
  public void setHSDPAQamSupportInUse(boolean aHSDPAQamSupportInUse) {
    myHSDPAQamSupportInUse = aHSDPAQamSupportInUse;
    fireDataChanged();
  }

  /**
   * Sets the HSDPA resource allocation
   * @param hsdpaSelection
   */
  public void setHSDPASelection(String hsdpaSelection) {
    // Only names in hsdpaResourceAllocations are accepted; null or unknown input leaves the
    // selection unchanged and fires no event.
    for (int i = 0; i < hsdpaResourceAllocations.length; i++) {
      if ((hsdpaSelection != null) && hsdpaResourceAllocations[i].equals(hsdpaSelection)) {
        this.hsdpaSelection = hsdpaSelection;

        // Full allocation forces the shared scheduler off; otherwise MIMO in any defined cell
        // forces it on, and without MIMO the flag keeps its value.
        if(isFullAllocationSelected()){
          setSharedSchedulerInUse(false);
        }
        else if(isMimoUsed()){
          setSharedSchedulerInUse(true);
        }
        fireDataChanged();
        break;
      }
    }
  }

  /**
   * @param aValue
   */
  public void setMaxIubDelay(String aValue){
    // Null or empty input leaves the spinner untouched, and non-numeric text sets the default;
    // order and step are checked only later, by checkIubDelayValues.
    if(aValue != null && !aValue.equals("")){
      try{
        getMaxIubDelayModel().setValue(Integer.parseInt(aValue));
      }
      catch(NumberFormatException nfe){
        getMaxIubDelayModel().setValue(getMaxIubDelayDefaultValue());
      }
    }
  }

  /**
   * @param aValue
   */
  public void setMiddleIubDelay(String aValue){
    // Same rules as setMaxIubDelay, applied to the middle spinner and its default.
    if(aValue != null && !aValue.equals("")){
      try{
        getMiddleIubDelayModel().setValue(Integer.parseInt(aValue));
      }
      catch(NumberFormatException nfe){
        getMiddleIubDelayModel().setValue(getMidIubDelayDefaultValue());
      }
    }
  }

  /**
   * @param aValue
   */
  public void setMinIubDelay(String aValue){
    // Same rules as setMaxIubDelay, applied to the minimum spinner and its default.
    if(aValue != null && !aValue.equals("")){
      try{
        getMinIubDelayModel().setValue(Integer.parseInt(aValue));
      }
      catch(NumberFormatException nfe){
        getMinIubDelayModel().setValue(getMinIubDelayDefaultValue());
      }
    }
  }

  public void setPFRPInUse(boolean aPFRPInUse) {
    myPFRPInUse = aPFRPInUse;
    fireDataChanged();
  }
  
  public void setSharedSchedulerInUse(boolean aSharedSchedulerInUse) {
    mySharedSchedulerInUse = aSharedSchedulerInUse;
    fireDataChanged();
  }

  public void setSmallTransmissionFilteringInUse(boolean anSmallTransmission){
    // No data-changed event is fired here, unlike the HSDPA flag setters.
    mySmallTransmission = anSmallTransmission;
  }
  
  public void setUPHThreshold(int anUPHThreshold){
    myUPHThreshold = anUPHThreshold;
  }

  public void setUserEqPower(boolean anUserEqPower){
    myUserEqPower = anUserEqPower;
    // Turning user equipment power off also clears the threshold to 0, so turning it back on needs
    // a new threshold or getUPHThreshold may fall back to the default.
    if(!anUserEqPower){
      setUPHThreshold(0);
    }
  }
  
  public boolean isManuaCommissioning(){
    // True when the apply mode of the parent session is MANUAL; update switches the allocation
    // only in that mode.
    return ApplyMode.MANUAL.equals(getParentModel().getCommissioningSession().getMode());
  }
  
  /**
   * True if any defined local cell is a MIMO cell; the loop stops at the first one, and an empty
   * list gives false.
   */
  public boolean isMimoUsed(){
    boolean isMimo = false;
    
    List<CellConfiguration> cellConfigurations = getParentModel().getLCRModel().getDefinedLocalCells();
    for (CellConfiguration cellConfiguration : cellConfigurations) {
      isMimo = cellConfiguration.isMimoCell();
      if(isMimo){
        break;
      }
    }
    return isMimo;
  }
  
  @Override
  public void update(Observable anObservable, Object anArguments){
    // Cell group changes only refresh listeners; local cell changes act only when MIMO use differs
    // from myMimoUsed.
    if(anObservable != null){
      if(anObservable instanceof CellGroupModel){
        fireDataChanged();
      }
      else if((anObservable instanceof LCRModel) && 
          isMimoUsed() != myMimoUsed){
        // In manual commissioning, gaining MIMO selects Full (entry 2), which turns the shared
        // scheduler off. Losing MIMO selects BTS (entry 0), and since no MIMO remains the
        // scheduler flag stays as it was.
        if(isManuaCommissioning()){
          if(isMimoUsed()){
            setHSDPASelection(hsdpaResourceAllocations[2]);
          }
          else{
            setHSDPASelection(hsdpaResourceAllocations[0]);
          }
        }
        // The new state is cached even outside manual mode, so a later switch to manual does not
        // replay this change.
        myMimoUsed = isMimoUsed();
        fireDataChanged();
      }
    }
  }
  
  @Override
  public void writeToRAML(BTSSCBean aBtsSiteConfigurationBean) {
    // Runs first so that the thresholds written below are ordered, aligned to their steps and
    // non-null.
    checkIubDelayValues();
    aBtsSiteConfigurationBean.setHappyBitPingFiltUse(isHappyBitPingFilterInUse() ? 1 : 0);
    // The UPH threshold is written only when user equipment power is on, and getUPHThreshold
    // replaces an out-of-range value with the default.
    if(isUserEqPower()){
      aBtsSiteConfigurationBean.setHappyBitUphThreshold(getUPHThreshold());
    }
    // The allocation name becomes its numeric code, and unknown names go out as 0.
    aBtsSiteConfigurationBean.setHsdpaBbResAllocation(getIntForResourceAllocation(getHSDPASelection()));
    aBtsSiteConfigurationBean.setMaxIubDelayThreshold(getMaxIubDelayModel().getValue().toString());
    aBtsSiteConfigurationBean.setMidIubDelayThreshold(getMiddleIubDelayModel().getValue().toString());
    aBtsSiteConfigurationBean.setMinIubDelayThreshold(getMinIubDelayModel().getValue().toString());

    aBtsSiteConfigurationBean.setHSDPA16QamSupport(isHSDPAQamSupportInUse());
    aBtsSiteConfigurationBean.setFairPacketScheduler(isPFRPInUse());
    aBtsSiteConfigurationBean.setSharedHSPDAScheduler(isSharedSchedulerInUse());
  }
  
  public void writeToXML(Document aDocument) {  }

  private void createLicenseTexts(){
    // Texts come from the resource bundle each time an instance is constructed, so the lookup
    // matches the current locale of that bundle.
    myLicenseTexts = new HashMap<String, String>();
    myLicenseTexts.put(HSDPA_BTS, getString("HSPA.LicenceInfoMinimum_Text"));
    myLicenseTexts.put(HSDPA_CELL, getString("HSPA.LicenceInfo16_Text"));
    myLicenseTexts.put(HSDPA_FULL, "");
  }

  private PTitleNode getHappyBitReport(){
    PTitleNode node = new PTitleNode(myRB.getString("HSPA.HappyBitTitle_Text"), true, 1, null);

    HSPASettingsModel model = getParentModel().getHSPASettingsModel();
    
    PTableLeafNode table = new PTableLeafNode(false, false);
    
    Vector smallTransmission = new Vector();
    smallTransmission.add(myRB.getString("HSPA.HappyBitReportSmallTransmission_Text"));
    smallTransmission.add(model.isHappyBitPingFilterInUse() ? myRB.getString("HSPA.HappyBitReportYes_Text") : myRB.getString("HSPA.HappyBitReportNo_Text"));
    table.addRow(smallTransmission);

    Vector userEq = new Vector();
    userEq.add(myRB.getString("HSPA.HappyBitReportUserEQ_Text"));
    userEq.add(model.isUserEqPower() ? myRB.getString("HSPA.HappyBitReportYes_Text") : myRB.getString("HSPA.HappyBitReportNo_Text"));
    table.addRow(userEq);

    Vector uphThreshold = new Vector();
    uphThreshold.add(myRB.getString("HSPA.HappyBitUPHThreshold_Text"));
    // The threshold cell stays blank when user equipment power is off; otherwise it shows
    // getUPHThreshold, so an out-of-range value appears as the default.
    uphThreshold.add(model.isUserEqPower() ? String.valueOf(getUPHThreshold()) : "");
    table.addRow(uphThreshold);

    node.addChild(table);
    return node;
  }
  
  /**
   * Resets all three spinners together, so one bad threshold reverts the whole set.
   */
  private void setIubDelayToDefaultValues(){
    getMaxIubDelayModel().setValue(getMaxIubDelayDefaultValue());
    getMinIubDelayModel().setValue(getMinIubDelayDefaultValue());
    getMiddleIubDelayModel().setValue(getMidIubDelayDefaultValue());
  }

}
