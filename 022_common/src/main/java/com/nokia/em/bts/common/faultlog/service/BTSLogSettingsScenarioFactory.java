package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;

import java.io.InputStream;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * This class encapsulate the logic for getting the data and producing some useful object. The goal
 * is that the scenarios involved can be directly changed.
 */
public class BTSLogSettingsScenarioFactory {

  /**
   * Reference to function for scenario that save the log data level to BTS.
   */
  private Function<BTSLogSettingsOnlineService, BiFunction<Integer, List<RadParam>, Scenario>>
    mySaveLogDataLevelToBTSScenarioFactory =
    service ->
      (validity, radParams) ->
        ManagerBundle
          .getScenarioManager()
          .getRadParamsSetScenenario(CoreUtils.spinOver(service),
                                    validity,
                                    radParams);

  /**
   * Reference to function for scenario that read log categories.
   */
  private Function<BTSLogSettingsOnlineService, Scenario> myReadLogCategoriesScenarioFactory =
    service -> ManagerBundle.getScenarioManager().getExtendedLoggingGetScenario(CoreUtils
      .spinOver(service));

  /**
   * Reference to function for scenario that reads the rad params from BTS.
   */
  private BiFunction<BTSLogSettingsOnlineService, String, Scenario> myReadScenarioFactory =
    (service, btsSWCS) -> ManagerBundle.getScenarioManager().getRadParamsGetScenario(CoreUtils
                                                                                       .spinOver(service),
                                                                                     btsSWCS);

  /**
   * Reference to function for scenario that send a log categories to BTS.
   */
  private BiFunction<BTSLogSettingsOnlineService, List<LoggingCategory>, Scenario> mySendCategoriesToBTSScenarioFactory =
    (service, loggingCategories) -> ManagerBundle
      .getScenarioManager()
      .getExtendedLoggingSetScenario(CoreUtils.spinOver(service), loggingCategories);

  /**
   * Reference of the scenario for restoring default data.
   */
  private BiFunction<BTSLogSettingsOnlineService, String, Scenario> myRestoreDefaultScenarioFactory =
    (service, btsSwSC) -> ManagerBundle.getScenarioManager().getRadParamsResetScenario(
      CoreUtils.spinOver(service), btsSwSC);

  /**
   * Reference to the function that will allow fault triggers to be send.
   */
  private BTSLogSettingsSendTriggersToBTS mySendFaultTriggersToBTS =
    (service, btsSWCS, validity, triggerModel) -> ManagerBundle
      .getScenarioManager().getRadParamsSetScenario(CoreUtils.spinOver(service),
                                                    btsSWCS, validity, triggerModel);

  /**
   * Reference for the input stream of the model.
   */
  private Supplier<InputStream> myInputStreamSupplier;

  private static final String LOG_DATA_LEVEL_FILENAME = "LogDataLevel.xml"; //$NON-NLS-1$

  /**
   * The default supplier opens the resource each time it is called, through this class's class
   * loader. It gives null if LogDataLevel.xml is not on that loader's path.
   */
  public BTSLogSettingsScenarioFactory() {
    this.myInputStreamSupplier = () -> {
      return this.getClass().getClassLoader().getResourceAsStream(LOG_DATA_LEVEL_FILENAME);
    };
  }

  /**
   * Gets the scenario responsible of sending fault trigger to BTS. {@link
   * BTSLogSettingsSendTriggersToBTS}
   *
   * @return the function;
   */
  public BTSLogSettingsSendTriggersToBTS getSendTriggerToBTSScenarioFactory() {
    // The setters below allow any scenario to be swapped in. Changes only reach a service built
    // after the setter is called, because the constructor copies the references once.
    return this.mySendFaultTriggersToBTS;
  }

  /**
   * Sets the scenario responsible of sending fault triggers to the BTS.
   *
   * @param factory factory for the scenario;
   */
  public void setSendTriggerToBTSScenarioFactory(BTSLogSettingsSendTriggersToBTS factory) {
    this.mySendFaultTriggersToBTS = factory;
  }

  /**
   * Gets a function responsible of producing a scenario for reading the categories.
   *
   * @return read factory.
   */
  public Function<BTSLogSettingsOnlineService, Scenario> getReadLogCategoriesScenarioFactory() {
    return this.myReadLogCategoriesScenarioFactory;
  }

  /**
   * Sets a read scenario for reading log categories.
   *
   * @param readLogCategoriesScenarioFactory the read scenario for reading categories
   */
  public void setReadLogCategoriesScenarioFactory(
    Function<BTSLogSettingsOnlineService, Scenario> readLogCategoriesScenarioFactory) {
    this.myReadLogCategoriesScenarioFactory = readLogCategoriesScenarioFactory;
  }

  /**
   * Gets the scenario factory responsible of producing a scenario for reading the params from BTS.
   *
   * @return read factory.
   */
  public BiFunction<BTSLogSettingsOnlineService, String, Scenario> getReadScenarioFactory() {
    return this.myReadScenarioFactory;
  }

  /**
   * Sets the {@link Scenario} used for reading the params from BTS. The string passe as second
   * parameters is to refine the read parameters.
   *
   * @param readScenarioFactory the read scenario factory.
   */
  public void setReadScenarioFactory(
    BiFunction<BTSLogSettingsOnlineService, String, Scenario> readScenarioFactory) {
    this.myReadScenarioFactory = readScenarioFactory;
  }

  /**
   * Gets the scenario factory for sending the log data to BTS
   *
   * @return send factory.
   */
  public Function<BTSLogSettingsOnlineService, BiFunction<Integer, List<RadParam>, Scenario>>
  getSendLogDataLevelToBTSScenarioFactory() {
    // The getter and setter names differ (Send versus Save), but both access the same field.
    return this.mySaveLogDataLevelToBTSScenarioFactory;
  }

  /**
   * Sets the scenario factory responsible of sending log data level to BTS.
   *
   * @param saveLogDataLevelToBTSScenarioFactory the save factory.
   */
  public void setSaveLogDataLevelToBTSScenarioFactory(
    Function<BTSLogSettingsOnlineService, BiFunction<Integer, List<RadParam>, Scenario>>
      saveLogDataLevelToBTSScenarioFactory) {
    this.mySaveLogDataLevelToBTSScenarioFactory = saveLogDataLevelToBTSScenarioFactory;
  }

  /**
   * Gets the scenario factory responsible of sendin the categories.
   *
   * @return send categories factory.
   */
  public BiFunction<BTSLogSettingsOnlineService, List<LoggingCategory>, Scenario>
  getSendCategoriesToBTSScenarioFactory() {
    return this.mySendCategoriesToBTSScenarioFactory;
  }

  /**
   * Sets the factory that will produces the scenario for sending the categories to the BTS. {@link
   * #getSendCategoriesToBTSScenarioFactory()}
   *
   * @param sendCategoriesToBTSScenarioFactory scenario factory for sending the categories to BTS.
   */
  public void setSendCategoriesToBTSScenarioFactory(
    BiFunction<BTSLogSettingsOnlineService, List<LoggingCategory>, Scenario>
      sendCategoriesToBTSScenarioFactory) {
    this.mySendCategoriesToBTSScenarioFactory = sendCategoriesToBTSScenarioFactory;
  }

  /**
   * Get the scenario factory for restoring the default setting.
   *
   * @return the restore default scenario factory.
   */
  public BiFunction<BTSLogSettingsOnlineService, String, Scenario> getRestoreDefaultScenarioFactory() {
    return this.myRestoreDefaultScenarioFactory;
  }

  /**
   * Sets the factory that will produce the scenario used for restoring the default values. {@link
   * #getRestoreDefaultScenarioFactory()}
   *
   * @param restoreDefaultScenarioFactory the restore default scenario factory.
   */
  public void setRestoreDefaultScenarioFactory(
    BiFunction<BTSLogSettingsOnlineService, String, Scenario> restoreDefaultScenarioFactory) {
    this.myRestoreDefaultScenarioFactory = restoreDefaultScenarioFactory;
  }

  /**
   * This returns the supplier, not an open stream. The consumer decides when to open the stream
   * and is responsible for closing it.
   */
  protected Supplier<InputStream> getInputStream() {
    return this.myInputStreamSupplier;
  }

  /**
   * This must be set before the factory is passed to the service constructor, which reads the
   * supplier once.
   */
  public void setInputStream(Supplier<InputStream> is) {
    this.myInputStreamSupplier = is;

  }
}
