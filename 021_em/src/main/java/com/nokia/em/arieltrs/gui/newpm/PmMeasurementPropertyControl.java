/*
 * Controls a performance-measurement property view: it holds the object being shown, turns it into
 * a flat list of PmMeasurement entries and passes that list to a PmMeasurementPropertyView. Static
 * lists of measurement IDs, grouped by counter family, are filled on every constructor call and
 * back the static isX lookups that classify a measurement name. Callers choose what to show
 * through setUsedModel, which clears the old state, stores the new model and refreshes the view.
 * The getChartModels family maps the type of a network object to a PI group name, asks the
 * PmModelGroup for matching chart models and gives each one a tabular title built from the view.
 * The edit hooks inherited from ControlBase do nothing, except doModificationsExist, which throws.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.Aal2ProfileImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.pm.PmAllChartViewBuilder;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmChartViewBuilder;
import com.nokia.em.bts.trs.model.pm.PmCounter;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.ArrayList;
import java.util.List;

public class PmMeasurementPropertyControl extends ControlBase {

  /**
   * Enumeration class telling what is the type of a IP measurement shown in a measurement control.
   */
  public static enum IpMeasumentTypes {
    /**
     * Used as model values in their own right: isIcmpModel, isIpModel and isModelForThisController
     * compare the current model against these constants with equals.
     */
    IP, ICMP;
  }
  
  /**
   * Five category constants; nothing in this class reads them.
   */
  public static enum PmMeasurementCategories {
    HW,
    IMA,
    ATM,
    IP,
    AOE
  }

  /**
   * ICMP measurement names.
   */
  private static List<String> theIcmpMeasurementIDs;

  /**
   * IP measurement names.
   */
  private static List<String> theIpMeasurementIDs;

  /**
   * Ethernet statistics measurement names, filled by init with four IDs and read by
   * isEthernetStatisticsMeasurement.
   */
  private static List<String> theEthernetStatisticsMeasurementIDs;

  /**
   * PHB EF Counter measurement names.
   */
  private static List<String> thePhbEfMeasurementIDs;
  
  /**
   * PHB AF4 Counter measurement names.
   */
  private static List<String> thePhbAf4MeasurementIDs;
  
  /**
   * PHB AF3 Counter measurement names.
   */
  private static List<String> thePhbAf3MeasurementIDs;
  
  /**
   * PHB AF2 Counter measurement names.
   */
  private static List<String> thePhbAf2MeasurementIDs;

  /**
   * PHB AF1 Counter measurement names.
   */
  private static List<String> thePhbAf1MeasurementIDs;
  
  /**
   * PHB BE Counter measurement names.
   */
  private static List<String> thePhbBeMeasurementIDs;

  /**
   * AAL2 QoS queue 1 measurement names.
   */
  private static List<String> theAal2QosQ1MeasurementIDs;

  /**
   * AAL2 QoS queue 2 measurement names.
   */
  private static List<String> theAal2QosQ2MeasurementIDs;

  /**
   * AAL2 QoS queue 3 measurement names.
   */
  private static List<String> theAal2QosQ3MeasurementIDs;

  /**
   * AAL2 QoS queue 4 measurement names.
   */
  private static List<String> theAal2QosQ4MeasurementIDs;

  /**
   * BTS firewall counter measurement names.
   */
  private static List<String> theBtsFirewallMeasurementIDs;

  /**
   * CAC counter measurement names.
   */
  private static List<String> theCacMeasurementIDs;
  
  /**
   * IPSec counter measurement names.
   */
  private static List<String> theIPSecMeasurementIDs;
  
  /**
   * Parent properties controller; it supplies the main control, the unit-info, graphical-mode and
   * ATM-over-Ethernet flags, and whether the PHB licence must be checked.
   */
  private PmPropertiesControlBase myControl;
  
  /**
   * Source of every chart model and measurement list that this control returns.
   */
  private PmModelGroup myPmModelGroup;

  /**
   * Method for icmp Measurement.
   */
  public static boolean isIcmpMeasurement(String aMeasName) {
    // The lookup goes through a static list that init fills, so an instance must have been
    // constructed first; doDestroy sets this list and the IP list back to null.
    return theIcmpMeasurementIDs.contains(aMeasName);
  }

  /**
   * Method for IP Measurement.
   */
  public static boolean isIpMeasurement(String aMeasName) {
    // Same precondition as the ICMP check: the static list exists only after a constructor has run
    // and before doDestroy clears it.
    return theIpMeasurementIDs.contains(aMeasName);
  }

  /**
  * Method for Ethernet statistics Measurement.
  */
 public static boolean isEthernetStatisticsMeasurement(String aMeasurementName) {
   // Matches only the four IDs added in init; any other name, including null, gives false.
   return theEthernetStatisticsMeasurementIDs.contains(aMeasurementName);
 }

 /**
  * Method for PHB EF Measurement.
  */
 public static boolean isPhbEfMeasurement(String aMeasurementName) {
   // Each PHB list holds 24 IDs: six counter suffixes repeated under four measurement prefixes, so
   // a name matches only with both its prefix and its suffix.
   return thePhbEfMeasurementIDs.contains(aMeasurementName);
 }

 public static boolean isPhbAf4Measurement(String aMeasurementName){
   return thePhbAf4MeasurementIDs.contains(aMeasurementName);
 }
 
 public static boolean isPhbAf3Measurement(String aMeasurementName) {
   return thePhbAf3MeasurementIDs.contains(aMeasurementName);
 }

 public static boolean isPhbAf2Measurement(String aMeasurementName) {
   return thePhbAf2MeasurementIDs.contains(aMeasurementName);
 }

  public static boolean isPhbAf1Measurement(String aMeasurementName) {
    return thePhbAf1MeasurementIDs.contains(aMeasurementName);
  }  

  public static boolean isPhbBeMeasurement(String aMeasurementName) {
    return thePhbBeMeasurementIDs.contains(aMeasurementName);
  }  

  public static boolean isAal2QosQ1Measurement(String aMeasurementName) {
    return theAal2QosQ1MeasurementIDs.contains(aMeasurementName);
  }  

  public static boolean isAal2QosQ2Measurement(String aMeasurementName) {
    return theAal2QosQ2MeasurementIDs.contains(aMeasurementName);
  }  

  public static boolean isAal2QosQ3Measurement(String aMeasurementName) {
    return theAal2QosQ3MeasurementIDs.contains(aMeasurementName);
  }  

  public static boolean isAal2QosQ4Measurement(String aMeasurementName) {
    return theAal2QosQ4MeasurementIDs.contains(aMeasurementName);
  }  

  public static boolean isBtsFirewallMeasurement(String aMeasurementName) {
    return theBtsFirewallMeasurementIDs.contains(aMeasurementName);
  }  

  public static boolean isCacMeasurement(String aMeasurementName) {
    return theCacMeasurementIDs.contains(aMeasurementName);
  }  
  
  public static boolean isIpSecMeasurement(String aMeasurementName) {
    return theIPSecMeasurementIDs.contains(aMeasurementName);
  }  
  
  public static List<String> getIpSecMeasurementNames() {
    // Returns the shared static list itself, so any change a caller makes to it is seen by every
    // later isIpSecMeasurement call.
    return theIPSecMeasurementIDs;
  }  

  public static List<String> getPmBtsFirewallCounter() {
    // Returns the shared static firewall list, not a copy.
    return theBtsFirewallMeasurementIDs;
  }

  /**
   * Measurement names of the AAL2 QoS queue of the given counter.
   */
  public static List<String> getAal2QosMeasurementNames(Aal2QosCounter aCounter) {
    // Queue indexes 1 to 4 select the matching static list; for example index 2 gives M5115C1,
    // M5115C5 and M5115C9. Any other index gives a new empty list, so callers get no names rather
    // than null.
    switch (aCounter.getQueueIndex()) {
    case 1:
      return theAal2QosQ1MeasurementIDs;

    case 2:
      return theAal2QosQ2MeasurementIDs;

    case 3:
      return theAal2QosQ3MeasurementIDs;

    case 4:
      return theAal2QosQ4MeasurementIDs;

    default:
      return new ArrayList<String>(0);
    }
  }
  
  /**
   * View built by the constructor; every refresh, print and title request goes through it, and
   * doDestroy sets it to null.
   */
  private PmMeasurementPropertyView myView;
  
  /**
   * The object currently shown: a list of PmChartModel, one of the IpMeasumentTypes constants, or
   * another model object; null after clear.
   */
  private Object myModel;

  /**
   * Stored by setUsedModel and reported by isAalModel; clear resets it to false.
   */
  private boolean myIsAalMeasurement;
  
  /**
   * Reset to null by clear and doDestroy and passed along by getMeasurementsForModel.
   */
  private List<String> myMeasurementsFilter;

  /**
   * Set only by the three-argument setUsedModel that takes an AoE flag, and read through
   * isAoeMode.
   */
  private boolean myIsAoeMode;

  /**
   * When non-null the control is in report mode; clear sets it back to null.
   */
  private PmMeasurementProperty.PmReportTypes myReportType;

  /**
   * Chart view builder handed in through setUsedModel and returned unchanged by
   * getChartViewBuilder.
   */
  private PmChartViewBuilder myChartViewBuilder;
  
  /**
   * Constructor.
   * 
   * @param aControl PmPropertiesControlBase
   * @param aPmModelGroup PmModelGroup
   */
  public PmMeasurementPropertyControl(PmPropertiesControlBase aControl, PmModelGroup aPmModelGroup) {
    
     // The view is created and registered before init runs, so while the view of the very first
     // instance is being built, the static ID lists are still null.
     super(aControl);
     myControl = aControl;
     myPmModelGroup = aPmModelGroup;
     myView = new PmMeasurementPropertyView(this);
     setView(myView);
     // Rebuilds every static ID list, replacing the lists that earlier instances created.
     init();
     
  }

  /**
   * Init.
   */
  private void init() {
    // The capacities given to the lists match the number of IDs added to them: 4 ICMP, 11 IP, 3
    // per AAL2 queue and 6 IPSec.
    theIcmpMeasurementIDs = new ArrayList<String>(4);
    theIcmpMeasurementIDs.add("icmpInMsgs");
    theIcmpMeasurementIDs.add("icmpInErrors");
    theIcmpMeasurementIDs.add("icmpOutMsgs");
    theIcmpMeasurementIDs.add("icmpOutErrors");

    theIpMeasurementIDs = new ArrayList<String>(11);
    theIpMeasurementIDs.add("ipInReceives");
    theIpMeasurementIDs.add("ipInHdrErrors");
    theIpMeasurementIDs.add("ipInAddrErrors");
    theIpMeasurementIDs.add("ipForwDatagrams");
    theIpMeasurementIDs.add("ipInDiscards");
    theIpMeasurementIDs.add("ipInDelivers");
    theIpMeasurementIDs.add("ipOutRequests");
    theIpMeasurementIDs.add("ipOutDiscards");
    theIpMeasurementIDs.add("ipOutNoRoutes");
    theIpMeasurementIDs.add("ipFragOKs");
    theIpMeasurementIDs.add("ipFragFails");

    theEthernetStatisticsMeasurementIDs = new ArrayList<String>();
    theEthernetStatisticsMeasurementIDs.add("M5125C0");
    theEthernetStatisticsMeasurementIDs.add("M5125C1");
    theEthernetStatisticsMeasurementIDs.add("M5125C2");
    theEthernetStatisticsMeasurementIDs.add("M5125C3");
    
    // Each PHB class list adds the same six-suffix pattern under prefixes M5118, M5123, M51121 and
    // M51128; the suffixes move up by four per class, for example C1, C0, C3, C2, C25, C24 for EF
    // and C5, C4, C7, C6, C27, C26 for AF4.
    thePhbEfMeasurementIDs = new ArrayList<String>();

    thePhbEfMeasurementIDs.add("M5118C1");
    thePhbEfMeasurementIDs.add("M5118C0");
    thePhbEfMeasurementIDs.add("M5118C3");
    thePhbEfMeasurementIDs.add("M5118C2");
    thePhbEfMeasurementIDs.add("M5118C25");
    thePhbEfMeasurementIDs.add("M5118C24");
    thePhbEfMeasurementIDs.add("M5123C1");
    thePhbEfMeasurementIDs.add("M5123C0");
    thePhbEfMeasurementIDs.add("M5123C3");
    thePhbEfMeasurementIDs.add("M5123C2");
    thePhbEfMeasurementIDs.add("M5123C25");
    thePhbEfMeasurementIDs.add("M5123C24");
    thePhbEfMeasurementIDs.add("M51121C1");
    thePhbEfMeasurementIDs.add("M51121C0");
    thePhbEfMeasurementIDs.add("M51121C3");
    thePhbEfMeasurementIDs.add("M51121C2");
    thePhbEfMeasurementIDs.add("M51121C25");
    thePhbEfMeasurementIDs.add("M51121C24");
    thePhbEfMeasurementIDs.add("M51128C1");
    thePhbEfMeasurementIDs.add("M51128C0");
    thePhbEfMeasurementIDs.add("M51128C3");
    thePhbEfMeasurementIDs.add("M51128C2");
    thePhbEfMeasurementIDs.add("M51128C25");
    thePhbEfMeasurementIDs.add("M51128C24");

    thePhbAf4MeasurementIDs = new ArrayList<String>();

    thePhbAf4MeasurementIDs.add("M5118C5");
    thePhbAf4MeasurementIDs.add("M5118C4");
    thePhbAf4MeasurementIDs.add("M5118C7");
    thePhbAf4MeasurementIDs.add("M5118C6");
    thePhbAf4MeasurementIDs.add("M5118C27");
    thePhbAf4MeasurementIDs.add("M5118C26");
    thePhbAf4MeasurementIDs.add("M5123C5");
    thePhbAf4MeasurementIDs.add("M5123C4");
    thePhbAf4MeasurementIDs.add("M5123C7");
    thePhbAf4MeasurementIDs.add("M5123C6");
    thePhbAf4MeasurementIDs.add("M5123C27");
    thePhbAf4MeasurementIDs.add("M5123C26");
    thePhbAf4MeasurementIDs.add("M51121C5");
    thePhbAf4MeasurementIDs.add("M51121C4");
    thePhbAf4MeasurementIDs.add("M51121C7");
    thePhbAf4MeasurementIDs.add("M51121C6");
    thePhbAf4MeasurementIDs.add("M51121C27");
    thePhbAf4MeasurementIDs.add("M51121C26");
    thePhbAf4MeasurementIDs.add("M51128C5");
    thePhbAf4MeasurementIDs.add("M51128C4");
    thePhbAf4MeasurementIDs.add("M51128C7");
    thePhbAf4MeasurementIDs.add("M51128C6");
    thePhbAf4MeasurementIDs.add("M51128C27");
    thePhbAf4MeasurementIDs.add("M51128C26");

    thePhbAf3MeasurementIDs = new ArrayList<String>();

    thePhbAf3MeasurementIDs.add("M5118C9");
    thePhbAf3MeasurementIDs.add("M5118C8");
    thePhbAf3MeasurementIDs.add("M5118C11");
    thePhbAf3MeasurementIDs.add("M5118C10");
    thePhbAf3MeasurementIDs.add("M5118C29");
    thePhbAf3MeasurementIDs.add("M5118C28");
    thePhbAf3MeasurementIDs.add("M5123C9");
    thePhbAf3MeasurementIDs.add("M5123C8");
    thePhbAf3MeasurementIDs.add("M5123C11");
    thePhbAf3MeasurementIDs.add("M5123C10");
    thePhbAf3MeasurementIDs.add("M5123C29");
    thePhbAf3MeasurementIDs.add("M5123C28");
    thePhbAf3MeasurementIDs.add("M51121C9");
    thePhbAf3MeasurementIDs.add("M51121C8");
    thePhbAf3MeasurementIDs.add("M51121C11");
    thePhbAf3MeasurementIDs.add("M51121C10");
    thePhbAf3MeasurementIDs.add("M51121C29");
    thePhbAf3MeasurementIDs.add("M51121C28");
    thePhbAf3MeasurementIDs.add("M51128C9");
    thePhbAf3MeasurementIDs.add("M51128C8");
    thePhbAf3MeasurementIDs.add("M51128C11");
    thePhbAf3MeasurementIDs.add("M51128C10");
    thePhbAf3MeasurementIDs.add("M51128C29");
    thePhbAf3MeasurementIDs.add("M51128C28");

    thePhbAf2MeasurementIDs = new ArrayList<String>();

    thePhbAf2MeasurementIDs.add("M5118C13");
    thePhbAf2MeasurementIDs.add("M5118C12");
    thePhbAf2MeasurementIDs.add("M5118C15");
    thePhbAf2MeasurementIDs.add("M5118C14");
    thePhbAf2MeasurementIDs.add("M5118C31");
    thePhbAf2MeasurementIDs.add("M5118C30");
    thePhbAf2MeasurementIDs.add("M5123C13");
    thePhbAf2MeasurementIDs.add("M5123C12");
    thePhbAf2MeasurementIDs.add("M5123C15");
    thePhbAf2MeasurementIDs.add("M5123C14");
    thePhbAf2MeasurementIDs.add("M5123C31");
    thePhbAf2MeasurementIDs.add("M5123C30");
    thePhbAf2MeasurementIDs.add("M51121C13");
    thePhbAf2MeasurementIDs.add("M51121C12");
    thePhbAf2MeasurementIDs.add("M51121C15");
    thePhbAf2MeasurementIDs.add("M51121C14");
    thePhbAf2MeasurementIDs.add("M51121C31");
    thePhbAf2MeasurementIDs.add("M51121C30");
    thePhbAf2MeasurementIDs.add("M51128C13");
    thePhbAf2MeasurementIDs.add("M51128C12");
    thePhbAf2MeasurementIDs.add("M51128C15");
    thePhbAf2MeasurementIDs.add("M51128C14");
    thePhbAf2MeasurementIDs.add("M51128C31");
    thePhbAf2MeasurementIDs.add("M51128C30");

    thePhbAf1MeasurementIDs = new ArrayList<String>();

    thePhbAf1MeasurementIDs.add("M5118C17");
    thePhbAf1MeasurementIDs.add("M5118C16");
    thePhbAf1MeasurementIDs.add("M5118C19");
    thePhbAf1MeasurementIDs.add("M5118C18");
    thePhbAf1MeasurementIDs.add("M5118C33");
    thePhbAf1MeasurementIDs.add("M5118C32");
    thePhbAf1MeasurementIDs.add("M5123C17");
    thePhbAf1MeasurementIDs.add("M5123C16");
    thePhbAf1MeasurementIDs.add("M5123C19");
    thePhbAf1MeasurementIDs.add("M5123C18");
    thePhbAf1MeasurementIDs.add("M5123C33");
    thePhbAf1MeasurementIDs.add("M5123C32");
    thePhbAf1MeasurementIDs.add("M51121C17");
    thePhbAf1MeasurementIDs.add("M51121C16");
    thePhbAf1MeasurementIDs.add("M51121C19");
    thePhbAf1MeasurementIDs.add("M51121C18");
    thePhbAf1MeasurementIDs.add("M51121C33");
    thePhbAf1MeasurementIDs.add("M51121C32");
    thePhbAf1MeasurementIDs.add("M51128C17");
    thePhbAf1MeasurementIDs.add("M51128C16");
    thePhbAf1MeasurementIDs.add("M51128C19");
    thePhbAf1MeasurementIDs.add("M51128C18");
    thePhbAf1MeasurementIDs.add("M51128C33");
    thePhbAf1MeasurementIDs.add("M51128C32");

    thePhbBeMeasurementIDs = new ArrayList<String>();

    thePhbBeMeasurementIDs.add("M5118C21");
    thePhbBeMeasurementIDs.add("M5118C20");
    thePhbBeMeasurementIDs.add("M5118C23");
    thePhbBeMeasurementIDs.add("M5118C22");
    thePhbBeMeasurementIDs.add("M5118C35");
    thePhbBeMeasurementIDs.add("M5118C34");
    thePhbBeMeasurementIDs.add("M5123C21");
    thePhbBeMeasurementIDs.add("M5123C20");
    thePhbBeMeasurementIDs.add("M5123C23");
    thePhbBeMeasurementIDs.add("M5123C22");
    thePhbBeMeasurementIDs.add("M5123C35");
    thePhbBeMeasurementIDs.add("M5123C34");
    thePhbBeMeasurementIDs.add("M51121C21");
    thePhbBeMeasurementIDs.add("M51121C20");
    thePhbBeMeasurementIDs.add("M51121C23");
    thePhbBeMeasurementIDs.add("M51121C22");
    thePhbBeMeasurementIDs.add("M51121C35");
    thePhbBeMeasurementIDs.add("M51121C34");
    thePhbBeMeasurementIDs.add("M51128C21");
    thePhbBeMeasurementIDs.add("M51128C20");
    thePhbBeMeasurementIDs.add("M51128C23");
    thePhbBeMeasurementIDs.add("M51128C22");
    thePhbBeMeasurementIDs.add("M51128C35");
    thePhbBeMeasurementIDs.add("M51128C34");

    // For AAL2 queue n the IDs are M5115C(n-1), C(n+3) and C(n+7); queue 1 therefore holds C0, C4
    // and C8.
    theAal2QosQ1MeasurementIDs = new ArrayList<String>(3);
    theAal2QosQ1MeasurementIDs.add("M5115C0");
    theAal2QosQ1MeasurementIDs.add("M5115C4");
    theAal2QosQ1MeasurementIDs.add("M5115C8");

    theAal2QosQ2MeasurementIDs = new ArrayList<String>(3);
    theAal2QosQ2MeasurementIDs.add("M5115C1");
    theAal2QosQ2MeasurementIDs.add("M5115C5");
    theAal2QosQ2MeasurementIDs.add("M5115C9");

    theAal2QosQ3MeasurementIDs = new ArrayList<String>(3);
    theAal2QosQ3MeasurementIDs.add("M5115C2");
    theAal2QosQ3MeasurementIDs.add("M5115C6");
    theAal2QosQ3MeasurementIDs.add("M5115C10");

    theAal2QosQ4MeasurementIDs = new ArrayList<String>(3);
    theAal2QosQ4MeasurementIDs.add("M5115C3");
    theAal2QosQ4MeasurementIDs.add("M5115C7");
    theAal2QosQ4MeasurementIDs.add("M5115C11");

    // Firewall IDs come in pairs under three prefixes, giving six names.
    theBtsFirewallMeasurementIDs = new ArrayList<String>();
    theBtsFirewallMeasurementIDs.add("M5117C5");
    theBtsFirewallMeasurementIDs.add("M5117C6");

    theBtsFirewallMeasurementIDs.add("M5124C5");
    theBtsFirewallMeasurementIDs.add("M5124C6");

    theBtsFirewallMeasurementIDs.add("M51126C0");
    theBtsFirewallMeasurementIDs.add("M51126C1");

    // CAC IDs are C7 to C10 under two prefixes, giving eight names.
    theCacMeasurementIDs = new ArrayList<String>();
    theCacMeasurementIDs.add("M5117C7");
    theCacMeasurementIDs.add("M5117C8");
    theCacMeasurementIDs.add("M5117C9");
    theCacMeasurementIDs.add("M5117C10");

    theCacMeasurementIDs.add("M5124C7");
    theCacMeasurementIDs.add("M5124C8");
    theCacMeasurementIDs.add("M5124C9");
    theCacMeasurementIDs.add("M5124C10");
    
    theIPSecMeasurementIDs = new ArrayList<String>(6);
    theIPSecMeasurementIDs.add("M51125C0");
    theIPSecMeasurementIDs.add("M51125C1");
    theIPSecMeasurementIDs.add("M51125C2");
    theIPSecMeasurementIDs.add("M51125C3");
    theIPSecMeasurementIDs.add("M51125C4");
    theIPSecMeasurementIDs.add("M51125C5");
    
    }
  
  /**
   * Releases the instance references and then empties and drops the static ICMP and IP lists,
   * which every instance shares. The other static lists stay filled until the next constructor
   * call rebuilds them.
   */
  @Override
  public void doDestroy() {
    myControl = null;
    myPmModelGroup = null;
    myView = null;
    myModel = null;
    myMeasurementsFilter = null;
    if (theIcmpMeasurementIDs != null) {
      theIcmpMeasurementIDs.clear();
      theIcmpMeasurementIDs = null;
    }

    if (theIpMeasurementIDs != null) {
      theIpMeasurementIDs.clear();
      theIpMeasurementIDs = null;
    }

    super.doDestroy();
  }
  
  /**
   * @param aModel 
   * @param aIsAalMeasurement 
   * @param isAoeMode 
   */
  public void setUsedModel(Object aModel, boolean aIsAalMeasurement, boolean isAoeMode) {
    // Builds a PmAllChartViewBuilder for the main control's current transport mode and delegates
    // to the other overload. That overload refreshes the view before myIsAoeMode is set here, so
    // isAoeMode still returns the previous value during that refresh.
    setUsedModel(aModel, aIsAalMeasurement, new PmAllChartViewBuilder(getMainControl().getCurrentTransportMode()));
    myIsAoeMode = isAoeMode;
  }


  /**
   * @param aModel 
   * @param aIsAalMeasurement 
   * @param aChartViewBuilder 
   */
  public void setUsedModel(Object aModel, boolean aIsAalMeasurement, PmChartViewBuilder aChartViewBuilder) {
    // clear comes first so that the filter and report type from the previous model never carry
    // over to the new one; refresh then pushes the new model's measurements to the view.
    clear();
    myModel = aModel;
    myChartViewBuilder = aChartViewBuilder;
    myIsAalMeasurement = aIsAalMeasurement;
    refresh();
  }

  /**
   * Delegates to the view, which decides how the ID is matched.
   */
  public void setMeasurementVisible(String aId) {
    myView.setMeasurementVisible(aId);
  }

  /**
   * Switches the view between availability and normal presentation.
   */
  public void setPresentationType(boolean aIsAvailabilityViewInUse) {
    myView.setPresentationType(aIsAvailabilityViewInUse);
  }

  /**
   * Collects the measurements of all chart models when the model is a list of chart models.
   * 
   * @param aModel 
   * @param aIsAalMeasurement 
   * @param aMeasFilter 
   * @return measurements of the model, empty if the model is not a list
   */
  public List<PmMeasurement> getMeasurementsForModel(Object aModel, boolean aIsAalMeasurement, List<String> aMeasFilter) {
    // Only a List model gives results: the measurements of each chart model are appended in list
    // order, so chart models with 3 and 2 measurements give 5 entries. The AAL flag and the filter
    // are not read, and any other model gives an empty list.
    List<PmMeasurement> ret = new ArrayList<PmMeasurement>();

    if (aModel instanceof List) {
      ret = new ArrayList<PmMeasurement>();
      // Unchecked cast: an element that is not a PmChartModel fails with ClassCastException inside
      // the loop.
      List<PmChartModel> ip = (List<PmChartModel>) aModel;
      for (PmChartModel pmChartModel : ip) {
        ret.addAll(pmChartModel.getPmMeasurements());
      }
    }

    return ret;
  }

  public List<PmMeasurement> getMeasurementsForModel() {
    // Uses the stored model, AAL flag and filter, so the result changes with every setUsedModel or
    // clear.
    return getMeasurementsForModel(myModel,myIsAalMeasurement,myMeasurementsFilter);
  }

  public Object getPrintablePmData() {
    // Both overloads leave the building of printable data to the view.
    return myView.getPrintablePmData();
  }

  public Object getPrintablePmData(Object aModel, boolean aIsAalMeasurement,
      List<String> aNames, List<PmMeasurement> aMeasurements) {
    return myView.getPrintablePmData(aModel, aIsAalMeasurement, aNames, aMeasurements);
  }

  public Object getModel() {
    return myModel;
  }

  public boolean isAalModel() {
    return myIsAalMeasurement;
  }

  public boolean isIcmpModel() {
    // The model counts as ICMP only when it is the ICMP enum constant itself; a null model gives
    // false.
    if(myModel != null)
    {
      return myModel.equals(IpMeasumentTypes.ICMP); 
    }
    return false;
  }

  public boolean isIpModel() {
    if(myModel != null)
    {
      // Same test against the IP constant.
      return myModel.equals(IpMeasumentTypes.IP); 
    }
    return false;
  }
  
  public boolean isDcnModel() {
    // Only an AtmDcnIface model counts as DCN; null gives false through instanceof.
    return myModel instanceof AtmDcnIface; 
  }

  public boolean isPhbModel() {
    return isPhbModel(myModel);
  }

  /**
   * Method is PHB model.
   * 
   * @return boolean  
   */
  public boolean isPhbModel(Object aModel)
  {
    // For a non-empty list of chart models, only the user object of the first element is checked,
    // and that decides for the whole list. An empty list, or a first element of another type,
    // falls through to the direct type test, which a list never passes.
    if (aModel instanceof List && !((List)aModel).isEmpty() && ((List)aModel).get(0) instanceof PmChartModel)
    {
      return ((PmChartModel)(((List)aModel).get(0))).getUserObject() instanceof PhbEntry.PerHopBehaviour;
    }
    return aModel instanceof PhbEntry.PerHopBehaviour; 
  }
  
  /**
   * Get whether is AOE (Ethernet QoS) mode.
   * 
   * @return <code>true</code> if is AOE mode, <code>false</code> otherwise
   */
  public boolean isAoeMode() {
    return myIsAoeMode;
  }

  public List<String> getMeasurementsFilter()
  {
    return myMeasurementsFilter;
  }
  
  /**
   * Asks the parent controller whether unit information should be shown.
   */
  public boolean showUnitInfo()
  {
    return myControl.showUnitInfo();
  }
  
  /**
   * Resets the model, the AAL flag, the filter and the report type before the base class clears
   * its own state; the chart view builder and the AoE flag are kept.
   */
  @Override
  public void clear() {
    myModel = null;
    myIsAalMeasurement = false;
    myMeasurementsFilter = null;
    myReportType = null;
    super.clear();
  }
  
  /**
   * @see ControlBase#updateHasChangesState()
   */
  @Override
  public void updateHasChangesState() {
    // not needed
  }

  public void applyChangesRequest() {
    // not needed
  }

  @Override
  public boolean doModificationsExist() {
    // Throws an Error instead of returning, so any caller of this hook fails at once.
    throw new Error("not used");    
  }

  /**
   * @see ControlBase#cancelChangesRequest()
   */
  @Override
  public void cancelChangesRequest() {
    // not needed
  }

  /**
   * @see ControlBase#storeChangesToDataModel()
   */
  @Override
  public void storeChangesToDataModel() {
   // not needed
  }

  /**
   * @see ControlBase#isModelForThisController(java.lang.Object)
   */
  @Override
  public boolean isModelForThisController(Object aModel) {
    // Accepts any ModelObject, either IP measurement type constant, or any PmCounter; the
    // instanceof tests come first, so a matching model never reaches the equals calls.
    return aModel instanceof ModelObject
        || aModel.equals(IpMeasumentTypes.IP) 
        || aModel.equals(IpMeasumentTypes.ICMP)  
        || aModel instanceof PmCounter;
  }

  /**
   * Refresh.
   */
  @Override
  public void refresh() {
    // Recomputes the measurement list from the stored model each time and passes it to the view,
    // which shows no measurements when the model is not a list.
    myView.setUsedModel(getMeasurementsForModel());
  }
  
  protected Object getThresholdValue(Object anObject) {
    // Both threshold lookups delegate to static helpers of PmPropertiesControlBase.
    return PmPropertiesControlBase.getThresholdValue(anObject);
  }

  protected Number getThresholdCoefficientValue(String aName) {
    return PmPropertiesControlBase.getThresholdCoefficientValue(aName);
  }

  protected boolean isReportMode()
  {
    // Report mode depends only on the stored report type, which clear resets to null.
    return myReportType != null;
  }

  protected boolean isGraphicalPresentationMode()
  {
    // Presentation mode comes from the parent controller, not from this control.
    return myControl.isGraphicalPresentationMode();
  }

  protected PmMeasurementProperty.PmReportTypes getReportType()
  {
    return myReportType;
  }

  protected PmPropertiesControlBase getPmParentController() {
    return myControl;
  }

  /**
   * Get the first QoS enabled ethernet interface, otherwise the first ethernet interface.
   * 
   * @return the ethernet interface or <code>null</code> if does not exist
   */
  public EthernetDcnIface getEthernetDcnIface() {
    // Reaches the DCN model group through parent, main control and model root; a missing group or
    // an empty interface list gives null.
    DcnModelGroup dcnModelGroup = myControl.getMainControl().getModelRoot().getModelGroup(DcnModelGroup.class);
    if (dcnModelGroup == null || dcnModelGroup.getEthernetDcnIfaces().isEmpty()) {
      return null;
    }
    else {
      // Take first QoS enabled, otherwise first available
      List<EthernetDcnIface> ethernetDcnIfaceList = (List<EthernetDcnIface>) (List) dcnModelGroup.getEthernetDcnIfaces();
      // The first interface with QoS enabled wins; if none has it, the first interface in the list
      // is returned, so interfaces A (no QoS) and B (QoS) give B, while A and C, both without QoS,
      // give A.
      for (EthernetDcnIface iface: ethernetDcnIfaceList) {
        if (iface.isQosEnabled()) {
          return iface;
        }
      }
      return dcnModelGroup.getEthernetDcnIfaces().get(0);
    }
  }
  
  public boolean isAtmOverEthernetMode() {
    // Delegates the ATM-over-Ethernet mode check to the parent controller.
    return myControl.isAtmOverEthernetMode();
  }
  
  /**
   * Has licence of firewall.
   * 
   * @return boolean license
   */
  public boolean hasFirewallLicence() {

    // The licence code is read from this class's resource bundle under its key and checked with
    // the inherited isLicenceActive.
    return isLicenceActive(     I18n.getI18n().getBundle(this.getClass()).getString("Licence_FirewallCounterLicenceCode")  );
  }

  /**
   * Has licence of PHB.
   * 
   * @return boolean license
   */
  public boolean hasPhbLicence() {
    // The PHB licence is checked only when the parent asks for it; otherwise the answer is true
    // without any lookup.
    if (myControl.isCheckPhbLicence())
    {
      return isLicenceActive(     I18n.getI18n().getBundle(this.getClass()).getString("Licence_PhbCounterLicenceCode")  );
    }
    return true;
  }

  public boolean hasMeasurements() {
    // True when the model group holds at least one measurement.
    return myPmModelGroup.getMeasurements().size() > 0;
  }

  public List<PmChartModel> getChartModels(Object aObject) {
    // The first branch whose instanceof test matches picks the PI group name, so the order of the
    // branches matters when types overlap. A type that no branch matches leaves the result null
    // and skips the titles.
    List<PmChartModel> ret = null;
    if (aObject instanceof PdhInterface) {
      ret = myPmModelGroup.getChartModels("PDH", aObject);
    }
    else if (aObject instanceof SdhInterface) {
      ret = myPmModelGroup.getChartModels("SDH", aObject);
    }
    else if (aObject instanceof EthernetInterface) {
      ret = myPmModelGroup.getChartModels("EIF", aObject);
    }
    else if (aObject instanceof EthernetDcnIface) {
      // Only an interface that is both an EthernetDcnIface and a VlanInterface gets the VLAN
      // group; every other Ethernet DCN interface uses the transport Ethernet interface group.
      String groupName = aObject instanceof VlanInterface ? "VLAN" : "TRS ETH IF";
      ret = myPmModelGroup.getChartModels(groupName, aObject);
    }
    else if (aObject instanceof PmBtsFirewallCounter || aObject instanceof RmRuleSet) {
      ret = myPmModelGroup.getChartModels("IP filtering", aObject);
    }
    else if (aObject instanceof PmCacCounter) {
      ret = myPmModelGroup.getChartModels("CAC", aObject);
    }
    else if (aObject instanceof TimingOverPacket) {
      ret = myPmModelGroup.getChartModels("Timing over Packet", aObject);
    }
    else if (aObject instanceof PmIpSecCounter) {
      ret = myPmModelGroup.getChartModels("IP Security", aObject);
    }
    else if (aObject instanceof AtmInterface) {
      // An ATM interface bound to an IMA group is charted under the IMA group name, any other
      // under ATM.
      if (((AtmInterface) aObject).getAssociatedInterface() instanceof ImaGroup) {
        ret = myPmModelGroup.getChartModels("IMA GROUP", aObject);
      }
      else {
        ret = myPmModelGroup.getChartModels("ATM", aObject);
      }
    }
    else if (aObject instanceof VirtualPath) {
      ret = myPmModelGroup.getChartModels("VP", aObject);
    }
    else if (aObject instanceof VirtualChannel) {
      ret = myPmModelGroup.getChartModels("VC", aObject);
    }
    else if (aObject instanceof PseudowireTunnel) {
      ret = myPmModelGroup.getChartModels("PSN TUNNEL", aObject);
    }
    else if (aObject instanceof Pseudowire) {
      ret = myPmModelGroup.getChartModels("PSEUDOWIRE", aObject);
    }
    else if (aObject instanceof Aal2QosCounter) {
      // The group name is built from the queue index, so index 3 asks for group "Q3".
      ret = myPmModelGroup.getChartModels("Q" + ((Aal2QosCounter)aObject).getQueueIndex(), aObject);
    }
    else if (aObject instanceof CesInterface) {
      ret = myPmModelGroup.getChartModels("CES over PSN", aObject);
    }
    else if (aObject instanceof CesPseudowireTunnel) {
      ret = myPmModelGroup.getChartModels("CES PSN tunnel", aObject);
    }
    else if (aObject instanceof CesPseudowire) {
      ret = myPmModelGroup.getChartModels("CES pseudowire", aObject);
    }
    // Titles are set only when a list came back for a non-null object.
    if (aObject != null && ret != null) {
      setTabularTitleForChartModels(aObject, ret);
    }
    return ret;
  }

  public List<PmChartModel> getChartModelsForVlanCounter(Object aObject, boolean aIsVirtual) {
    // The group name starts empty, so a type that no branch matches queries the model group with
    // "".
    List<PmChartModel> ret = null;
    String groupName = "";
    if (aObject instanceof PmPhbCounter) {
      // For a virtual interface the counter's own PI group name gets the prefix VLAN_; the
      // firewall and CAC branches below do the same with fixed names, so a CAC counter on a
      // virtual interface uses VLAN_CAC.
      groupName = aIsVirtual ? "VLAN_" + ((PmCounter) aObject).getPIGroupName() : ((PmCounter) aObject).getPIGroupName();
    }
    else if (aObject instanceof PmBtsFirewallCounter) {
      groupName = aIsVirtual ? "VLAN_IP filtering" : "IP filtering";
    }
    else if (aObject instanceof PmCacCounter) {
      groupName = aIsVirtual ? "VLAN_CAC" : "CAC";
    }
    else if (aObject instanceof PmEthernetStatisticsCounter) {
      // Ethernet statistics counters always use their own group name, whatever aIsVirtual is.
      groupName = ((PmEthernetStatisticsCounter)aObject).getPIGroupName();
    }
    ret = myPmModelGroup.getChartModels(groupName, aObject);
    // Titles are set without a null check, so the model group must return a list, even for the
    // empty group name.
    setTabularTitleForChartModels(aObject, ret);
    return ret;
  }

  public List<PmChartModel> getChartModelsForReport(Object aObject, PmMeasurementProperty.PmReportTypes aReportType) {
    // Uses the same type-to-group mapping as getChartModels but asks for report charts of the
    // given type; the branches come in a different order, with pseudowire types tested before ATM
    // types.
    List<PmChartModel> ret = null;
    if (aObject instanceof PdhInterface) {
      ret = myPmModelGroup.getChartModelsForReport("PDH", aObject, aReportType);
    }
    else if (aObject instanceof SdhInterface) {
      ret = myPmModelGroup.getChartModelsForReport("SDH", aObject, aReportType);
    }
    else if (aObject instanceof EthernetInterface) {
      ret = myPmModelGroup.getChartModelsForReport("EIF", aObject, aReportType);
    }
    else if (aObject instanceof PseudowireTunnel) {
      ret = myPmModelGroup.getChartModelsForReport("PSN TUNNEL", aObject, aReportType);
    }
    else if (aObject instanceof Pseudowire) {
      ret = myPmModelGroup.getChartModelsForReport("PSEUDOWIRE", aObject, aReportType);
    }
    else if (aObject instanceof AtmInterface) {
      if (((AtmInterface) aObject).getAssociatedInterface() instanceof ImaGroup) {
        ret = myPmModelGroup.getChartModelsForReport("IMA GROUP", aObject, aReportType);
      }
      else {
        ret = myPmModelGroup.getChartModelsForReport("ATM", aObject, aReportType);
      }
    }
    else if (aObject instanceof VirtualPath) {
      ret = myPmModelGroup.getChartModelsForReport("VP", aObject, aReportType);
    }
    else if (aObject instanceof VirtualChannel) {
      ret = myPmModelGroup.getChartModelsForReport("VC", aObject, aReportType);
    }
    else if (aObject instanceof EthernetDcnIface) {
      ret = aObject instanceof VlanInterface ? myPmModelGroup.getChartModelsForReport("VLAN", aObject, aReportType) : 
                                               myPmModelGroup.getChartModelsForReport("TRS ETH IF", aObject, aReportType);
    }
    else if (aObject instanceof PmBtsFirewallCounter || aObject instanceof RmRuleSet) {
      ret = myPmModelGroup.getChartModelsForReport("IP filtering", aObject, aReportType);
    }
    else if (aObject instanceof PmCacCounter) {
      ret = myPmModelGroup.getChartModelsForReport("CAC", aObject, aReportType);
    }
    else if (aObject instanceof TimingOverPacket) {
      ret = myPmModelGroup.getChartModelsForReport("Timing over Packet", aObject, aReportType);
    }
    else if (aObject instanceof PmIpSecCounter) {
      ret = myPmModelGroup.getChartModelsForReport("IP Security", aObject, aReportType);
    }
    else if (aObject instanceof Aal2QosCounter) {
      // AAL2 QoS queue counters go through the non-report lookup, so the report type is ignored
      // for them.
      ret = myPmModelGroup.getChartModels("Q" + ((Aal2QosCounter)aObject).getQueueIndex(), aObject);
    }
    else if (aObject instanceof Aal2ProfileImpl) {
      // AAL2 profiles have no report charts
      return null;
    }
    else if (aObject instanceof CesInterface) {
      ret = myPmModelGroup.getChartModelsForReport("CES over PSN", aObject, aReportType);
    }
    else if (aObject instanceof CesPseudowireTunnel) {
      ret = myPmModelGroup.getChartModelsForReport("CES PSN tunnel", aObject, aReportType);
    }
    else if (aObject instanceof CesPseudowire) {
      ret = myPmModelGroup.getChartModelsForReport("CES pseudowire", aObject, aReportType);
    }
    // An unmatched type or an AAL2 profile gives null, and no titles are set.
    if (ret != null && aObject != null) {
      setTabularTitleForChartModels(aObject, ret);
    }
    return ret;
  }

  public List<PmChartModel> getChartModelsForVlanCountersForReport(Object aObject, boolean aIsVirtual,
      PmMeasurementProperty.PmReportTypes aReportType) {
    // Same group-name rules as getChartModelsForVlanCounter, with the report type passed to the
    // model group.
    List<PmChartModel> ret = null;
    String groupName = "";
    if (aObject instanceof PmPhbCounter) {
      groupName = aIsVirtual ? "VLAN_" + ((PmCounter) aObject).getPIGroupName() : ((PmCounter) aObject)
          .getPIGroupName();
    }
    else if (aObject instanceof PmBtsFirewallCounter) {
      groupName = aIsVirtual ? "VLAN_IP filtering" : "IP filtering";
    }
    else if (aObject instanceof PmCacCounter) {
      groupName = aIsVirtual ? "VLAN_CAC" : "CAC";
    }
    else if (aObject instanceof PmEthernetStatisticsCounter) {
      groupName = ((PmEthernetStatisticsCounter)aObject).getPIGroupName();
    }
    ret = myPmModelGroup.getChartModelsForReport(groupName, aObject, aReportType);

    // As in the non-report variant, the returned list must be non-null, because titles are set
    // without a check.
    setTabularTitleForChartModels(aObject, ret);
    return ret;
  }
  
  /**
   * set tabular title for chart models list.
   * 
   * @param aObject Object 
   * @param aChartModels List
   */
  private void setTabularTitleForChartModels(Object aObject, List<PmChartModel> aChartModels) {
    // Each chart model builds its tabular title from the view's title text for the object, so the
    // view must still exist and every model in the list receives a title.
    for (PmChartModel chartModel : aChartModels) {
      chartModel.setTabularTitle(chartModel.getChartName(myView.getTitleText(aObject)));
    }
  }

  public PmChartViewBuilder getChartViewBuilder() {
    // Returns the builder given to the last setUsedModel call; clear does not reset it.
    return myChartViewBuilder;
  }
}
