/*
 * Works out which RF test restriction rules currently fail and pushes that list to registered
 * listeners. Every check turns a boolean condition into an Optional rule that is present only when
 * the condition is false. getFailedTestRules gathers fifteen such checks over the BTS operational
 * state, antenna and RF module support, commissioning parameters and feature licences.
 * triggerUpdate recomputes the list and sends it out as an event. The constructor hands this
 * object to licence, configuration change, SCF delivery and hardware model change sources as their
 * trigger.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.RFTestRestrictionService;
import com.nokia.em.bts.common.rf.service.event.RFTestRestrictionServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFLicenceServiceListener;
import com.nokia.em.bts.common.rf.service.listener.RFSCFDeliveryListener;
import com.nokia.em.bts.common.rf.service.listener.RFTestRestrictionServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFCommissioningCheckerFile;
import com.nokia.em.bts.common.rf.service.util.RFHWModelChangeProcessor;
import com.nokia.em.bts.common.rf.service.util.RFHWModelDataRetrieverUtil;
import com.nokia.em.bts.common.rf.view.test.RFTestRestrictionRulesEnum;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * RF Testing Restrictions Service Implementation.
 *
 *
 */
public class RFTestRestrictionServiceImpl implements RFTestRestrictionService, RFServiceTrigger {

  /**
   * Plain ArrayList of listeners that triggerUpdate notifies in insertion order; duplicates are
   * kept.
   */
  private List<RFTestRestrictionServiceListener> myRFTestRestrictionServiceListeners;
  /**
   * Looked up once in the constructor and reused by every licence check.
   */
  private PLicenceService myLicenceService;
  private final Logger myLogger = Logger.getLogger(getClass());

  /**
   * Constructs a RFTestRestrictionServiceImpl.
   */
  public RFTestRestrictionServiceImpl() {
    myRFTestRestrictionServiceListeners = new ArrayList<>();
    myLicenceService = getLicenceService();
    // Each of the four sources is given this object, so a change reported by any of them can lead
    // to triggerUpdate; the licence service must already be stored because isLicenseAvailable
    // reads the field.
    myLicenceService.addLicenceListener(new RFLicenceServiceListener(this));
    getConfigurationChangeReceiver().addConfigurationChangeListener(new RFConfigurationChangeListener(this));
    getSCFReciever().addSCFDeliveryListener(new RFSCFDeliveryListener(this));
    new RFHWModelChangeProcessor().addServiceTrigger(this);
  }

  /**
   * To get the Poseidon Licence Service
   *
   * @return PLicenseService object
   */
  private PLicenceService getLicenceService() {
    // Looked up from the runtime service registry on each call; the constructor calls it only
    // once.
    return PoseidonRuntime.getRuntime().getService(PLicenceService.class);
  }

  /**
   * To get ConfigurationChangeReceiver
   *
   * @return ConfigurationChangeReceiver object
   */
  private ConfigurationChangeReceiver getConfigurationChangeReceiver() {
    return PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
  }

  /**
   * To get SCFReciever object
   *
   * @return SCFReciever object
   */
  private SCFReceiver getSCFReciever() {
    return PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void addRFTestRestrictionServiceListener(RFTestRestrictionServiceListener listener) {
    myRFTestRestrictionServiceListeners.add(listener);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void removeRFTestRestrictionServiceListener(RFTestRestrictionServiceListener listener) {
    myRFTestRestrictionServiceListeners.remove(listener);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void triggerUpdate() {
    // The rule list is computed once per update, but toArray runs inside the lambda, so each
    // listener receives its own array copy of the same rules.
    List<RFTestRestrictionRulesEnum> list = getFailedTestRules();
    myRFTestRestrictionServiceListeners.forEach(listener -> listener
        .restrictionUpdated(new RFTestRestrictionServiceEvent(list
            .toArray(new RFTestRestrictionRulesEnum[list.size()]))));
    // Each rule is followed by a newline; an empty list logs only the prefix.
    myLogger.debug("Restriction rules:"
        + list.stream().map(rule -> rule.toString() + "\n").collect(Collectors.joining()));
  }

  @Override
  public List<RFTestRestrictionRulesEnum> getFailedTestRules() {
    // Argument order fixes the order of rules in the result. Because the operational state cannot
    // equal both 42 and 41, at least one of TEST_DEDICATED_MODE and RF_SCAN_ON_AIR_MODE is always
    // present. Example: with state 42, all support checks true, all three parameters activated,
    // and a product that is not WN BTS, the result is just [RF_SCAN_ON_AIR_MODE].
    return getRestrictionRuleList(getBTSTestDedicatedMode(), getBTSOnAir(),
                                  getAntennaSupportsDesensitization(), getAntennaSupportsDTP(),
                                  getAntennaSupportsDTPCalibrate(), getAntennaSupportsRFScan(),
                                  getRFModulesSupportDesensitization(), getRFModulesSupportDTP(),
                                  getRFModulesSupportDTPCalibration(),
                                  getRFModulesSupportRFScan(), getParameterActivated("actPimTesting"),
                                  getParameterActivated("actDtPim"), getParameterActivated("actRfiTesting"),
                                  getLicenceAvailable("5446"), getLicenceAvailable("5445"));
  }

  /**
   * Drops the empty Optionals and keeps the present rules in argument order; the returned list is
   * a new list built by the collector.
   */
  private List<RFTestRestrictionRulesEnum> getRestrictionRuleList(Optional<RFTestRestrictionRulesEnum> ... optionalRules) {
    return Arrays.asList(optionalRules).stream().filter(Optional::isPresent)
        .map(Optional::get).collect(Collectors.toList());
  }

  /**
   * The rule is present whenever the operational state is anything other than 42.
   */
  private Optional<RFTestRestrictionRulesEnum> getBTSTestDedicatedMode() {
    return getRestrictionRuleIfConditionFailed(RFHWModelDataRetrieverUtil
        .getInstance().getBTSOpertionalState() == 42,
                                               RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE);
  }

  /**
   * The rule is present whenever the operational state is anything other than 41.
   */
  private Optional<RFTestRestrictionRulesEnum> getBTSOnAir() {
    return getRestrictionRuleIfConditionFailed(RFHWModelDataRetrieverUtil.getInstance()
                                                   .getBTSOpertionalState() == 41,
                                               RFTestRestrictionRulesEnum.RF_SCAN_ON_AIR_MODE);
  }

  private Optional<RFTestRestrictionRulesEnum> getAntennaSupportsDTP() {
    return getRestrictionRuleIfConditionFailed(hasTestableAntenna(RFTestEnum.DTP),
                                               RFTestRestrictionRulesEnum.DTP_NO_SUITABLE_ANTENNA);
  }

  private Optional<RFTestRestrictionRulesEnum> getAntennaSupportsDTPCalibrate() {
    return getRestrictionRuleIfConditionFailed(hasTestableAntenna(RFTestEnum.DTP_CALIBRATE),
                                               RFTestRestrictionRulesEnum.DTP_CALIBRATION_NO_SUITABLE_ANTENNA);
  }

  private Optional<RFTestRestrictionRulesEnum> getAntennaSupportsDesensitization() {
    return getRestrictionRuleIfConditionFailed(hasTestableAntenna(RFTestEnum.DESENS),
                                               RFTestRestrictionRulesEnum.DESENSITIZATION_NO_SUITABLE_ANTENNA);
  }

  private Optional<RFTestRestrictionRulesEnum> getAntennaSupportsRFScan() {
    return getRestrictionRuleIfConditionFailed(hasTestableAntenna(RFTestEnum.RFSCAN),
                                               RFTestRestrictionRulesEnum.RF_SCAN_NO_SUITABLE_ANTENNA);
  }

  /**
   * Antenna checks delegate to the singleton data retriever's hasTestableAntenna for the given
   * test type.
   */
  private boolean hasTestableAntenna(RFTestEnum testType) {
    return RFHWModelDataRetrieverUtil.getInstance().hasTestableAntenna(testType);
  }

  private Optional<RFTestRestrictionRulesEnum> getRFModulesSupportDTP() {
    return getRestrictionRuleIfConditionFailed(isRFModulesSupportTest(RFTestEnum.DTP),
                                               RFTestRestrictionRulesEnum.DTP_RF_MODULE_NO_TEST_SUPPORT);
  }
  
  private Optional<RFTestRestrictionRulesEnum> getRFModulesSupportDTPCalibration() {
    return getRestrictionRuleIfConditionFailed(isRFModulesSupportTest(RFTestEnum.DTP_CALIBRATE),
                                               RFTestRestrictionRulesEnum.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT);
  }

  private Optional<RFTestRestrictionRulesEnum> getRFModulesSupportDesensitization() {
    return getRestrictionRuleIfConditionFailed(isRFModulesSupportTest(RFTestEnum.DESENS),
                                               RFTestRestrictionRulesEnum.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT);
  }

  private Optional<RFTestRestrictionRulesEnum> getRFModulesSupportRFScan() {
    return getRestrictionRuleIfConditionFailed(isRFModulesSupportTest(RFTestEnum.RFSCAN),
                                               RFTestRestrictionRulesEnum.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
  }

  /**
   * Module checks delegate to the retriever's doesAntennaSupportTest, not to hasTestableAntenna.
   */
  private boolean isRFModulesSupportTest(RFTestEnum testType) {
    return RFHWModelDataRetrieverUtil.getInstance().doesAntennaSupportTest(testType);
  }

  private Optional<RFTestRestrictionRulesEnum> getLicenceAvailable(String licenceCode) {

    // On any product that is not WN BTS, neither licence rule can ever appear.
    if (!ProductInfo.isWNBTS()) {
      return Optional.empty();
    }
    // Only "5446" gives the desensitization rule; any other code, including "5445", gives the RF
    // scan rule.
    RFTestRestrictionRulesEnum rule = "5446".equals(licenceCode)
        ? RFTestRestrictionRulesEnum.DESENSITIZATION_LICENCE_MISSING : RFTestRestrictionRulesEnum.RF_SCAN_LICENCE_MISSING;
    return getRestrictionRuleIfConditionFailed(isLicenseAvailable(licenceCode), rule);
  }

  /**
   * Checks whether licence is available in the node
   *
   * @param licenceCode
   *          Licence code to check
   * @return true if the licence is available
   */
  private boolean isLicenseAvailable(String licenceCode) {
    // "5446" pairs with actPimTesting; every other code pairs with actRfiTesting.
    String testParam = "5446".equals(licenceCode) ? "actPimTesting" : "actRfiTesting";
    boolean isActSwMonitoringActivated = RFCommissioningCheckerFile.getInstance()
        .isActSwMonitortingActivated();
    // && binds tighter than ||, so this reads A || (B && C && D). The licence counts as available
    // if its own code has feature licences, or else if code "3169" has licences, software
    // monitoring is activated and the paired parameter is activated. An empty Optional from
    // getParameterActivated means activated.
    return !myLicenceService.getFeatureLicences(licenceCode).isEmpty()
        || !myLicenceService.getFeatureLicences("3169").isEmpty() && isActSwMonitoringActivated
           && !getParameterActivated(testParam).isPresent();
  }

  private Optional<RFTestRestrictionRulesEnum> getParameterActivated(String parameterName) {
    // actPimTesting maps to the desensitization rule and actRfiTesting to the RF scan rule; any
    // other name, including actDtPim, maps to DTP_FEATURE_NOT_ACTIVATED.
    RFTestRestrictionRulesEnum rule = "actPimTesting".equals(parameterName)
        ? RFTestRestrictionRulesEnum.DESENSITIZATION_FEATURE_NOT_ACTIVATED
        : "actRfiTesting".equals(parameterName)
            ? RFTestRestrictionRulesEnum.RF_SCAN_FEATURE_NOT_ACTIVATED
            : RFTestRestrictionRulesEnum.DTP_FEATURE_NOT_ACTIVATED;
    boolean condition =
        RFCommissioningCheckerFile.getInstance().isTestParameterActivated(parameterName);
    return getRestrictionRuleIfConditionFailed(condition, rule);
  }

  /**
   * Inverts the condition: a true condition passes and gives empty, while a false one yields the
   * rule.
   */
  private Optional<RFTestRestrictionRulesEnum> getRestrictionRuleIfConditionFailed(boolean condition,
                                                                                   RFTestRestrictionRulesEnum rule) {
    if (!condition) {
      return Optional.of(rule);
    }
    return Optional.empty();
  }
}
