/*
 * Listens to the log settings service and turns each service event into a fixed text key, which it
 * passes to one shared event consumer. By default that consumer adds the key to StaticInfo's event
 * log. One instance is created lazily by getInstance and reused. Log level, fault trigger and
 * restore timeouts reuse their failure keys. On a connection interrupt it asks an optional
 * modification source which settings were edited and reports each lost kind. Snapshot-missing,
 * property-change and log category timeout callbacks do nothing.
 */
package com.nokia.em.bts.common.faultlog.events;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsServiceListener;
import com.nokia.em.bts.common.faultlog.service.FaultTriggerModel;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.function.Consumer;

/**
 * 
 *         Event mediator for event handling Creates internal log text that is not visible by GUI
 * 
 *         This mediator is singleton because BTSLog service uses listener IF that doesn't allow us to pass old and new
 *         mediators to specific service consumers
 */
public class BTSLogSettingsEventMediator implements BTSLogSettingsServiceListener {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static BTSLogSettingsEventMediator myEventMediator = null;

    /**
     * Static and set in the constructor, so every callback of every instance sends its text key
     * through whichever handler was stored last.
     */
    private static Consumer<String> myEventConsumer;

    /**
     * Optional; while null, onConnectionInterrupt reports nothing.
     */
    private BTSLogSettingEventsModifcationSource myModificationSource;

    /**
     * Replaces any earlier source; passing null turns off the lost-settings messages.
     */
    public void setModifSource(BTSLogSettingEventsModifcationSource modificationSource) {
        myModificationSource = modificationSource;
    }

    public static BTSLogSettingsEventMediator getInstance() {
        if (null == myEventMediator) {
            myEventMediator = new BTSLogSettingsEventMediator();
        }
        return myEventMediator;
    }

    /**
     * Default wiring routes every event key to addEvent and from there into StaticInfo's event
     * log.
     */
    private BTSLogSettingsEventMediator() {
        this(BTSLogSettingsEventMediator::addEvent);
    }

    /**
     * Writes the static field, so a second mediator built with another handler would redirect the
     * events of the first one as well.
     */
    private BTSLogSettingsEventMediator(final Consumer<String> eventhandler) {
        myEventConsumer = eventhandler;
    }

    @Override
    public void onSendLogDataLevelStart() {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.Sending");
    }

    @Override
    public void onFetchLogDataLevelStart() {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.Reading");
    }

    @Override
    public void onSendFaultTriggerStart() {
        // Fault trigger and restore events use BTS_FDL.Constant keys and log category events use
        // BTS_LC keys, while log level events use BTS_FDL.View.LogLevel keys.
        myEventConsumer.accept("BTS_FDL.Constant.Text.SendTriggersActive_Text");
    }

    @Override
    public void onFetchFaultTriggerStart(FaultTriggerModel faultTriggerModel) {
        myEventConsumer.accept("BTS_FDL.Constant.Text.ReadTriggersActive_Text");
    }

    @Override
    public void onSendLogCategoriesStart() {
        myEventConsumer.accept("BTS_LC.Constant.Text.SendLogCategories_Text");
    }

    @Override
    public void onFetchLogCategoriesStart() {
        myEventConsumer.accept("BTS_LC.Constant.Text.ReadLogCategories_Text");
    }

    @Override
    public void onRestoreDefaultStart() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.RestoreFactoryDefaults_Text");
    }

    @Override
    public void onSendLogDataLevelSuccess() {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.SendSuccessfully");
    }

    @Override
    public void onSendLogDataLevelFailure() {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.SendFailed");
    }

    @Override
    public void onFetchLogDataLevelSuccess(LogDataLevelModel logLevelModel) {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.ReadSuccessfully");
    }

    @Override
    public void onFetchLogDataLevelFailure() {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.ReadFailed");
    }

    @Override
    public void onFetchFaultTriggerSuccessWithInvalidData(FaultTriggerModel faultTriggerModel) {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.ReadFailed");
    }

    @Override
    public void onSendFaultTriggerSuccess() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.SendTriggersOK_Text");
    }

    @Override
    public void onSendFaultTriggerFailure() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.SendTriggersFailed_Text");
    }

    @Override
    public void onFetchFaultTriggerSuccess(FaultTriggerModel triggerModel) {
        myEventConsumer.accept("BTS_FDL.Constant.Text.ReadTriggersOK_Text");
    }

    @Override
    public void onFetchFaultTriggerFailure() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.ReadTriggersFailed_Text");
    }

    @Override
    public void onSendLogCategoriesSuccess(List<LoggingCategory> logcategories) {
        myEventConsumer.accept("BTS_LC.Constant.Text.SendLogCategoriesOK_Text");
    }

    @Override
    public void onSendLogCategoriesFailure() {
        myEventConsumer.accept("BTS_LC.Constant.Text.SendLogCategoriesFailed_Text");
    }

    @Override
    public void onFetchLogCategoriesSuccess() {
        myEventConsumer.accept("BTS_LC.Constant.Text.ReadLogCategoriesOK_Text");
    }

    @Override
    public void onFetchLogCategoriesFailure() {
        myEventConsumer.accept("BTS_LC.Constant.Text.ReadLogCategoriesFailed_Text");
    }

    @Override
    public void onConnectionInterrupt(ConnectionProgressNotifier progressNotifier) {
        // The two checks are independent, so both messages are sent when log level and triggers
        // were both edited; the progress notifier argument is not used.
        if (null != myModificationSource && myModificationSource.isLogDataLevelModified()) {
            myEventConsumer.accept("BTS_FDL.Constant.Text.LostLogSettings_Text");
        }
        if (null != myModificationSource && myModificationSource.isFaultTriggerModified()) {
            myEventConsumer.accept("BTS_FDL.Constant.Text.LostTriggers_Text");
        }
    }

    /**
     * No event is logged for missing snapshot data, and the same holds for the other empty
     * callbacks below.
     */
    @Override
    public void onSnapshotDataMissing() {
    }

    @Override
    public void onSendLogDataLevelTimeoutFailure() {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.SendFailed");
    }

    @Override
    public void onFetchLogDataLevelTimeoutFailure() {
        myEventConsumer.accept("BTS_FDL.View.LogLevel.Event.ReadFailed");
    }

    @Override
    public void onSendFaultTriggerTimeoutFailure() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.SendTriggersFailed_Text");
    }

    @Override
    public void onFetchFaultTriggerTimeoutFailure() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.ReadTriggersFailed_Text");
    }

    /**
     * Log category timeouts add no event, unlike the log level and trigger timeouts, which reuse
     * their failure keys.
     */
    @Override
    public void onSendLogCategoriesTimeoutFailure() {
    }

    @Override
    public void onFetchLogCategoriesTimeoutFailure() {
    }

    @Override
    public void onFetchLogDataNoSnapshotData() {
    }

    @Override
    public void onFetchFaultTriggerNoSnapshotData() {
    }

    @Override
    public void onPropertyChange(FaultTriggerModel faultTriggerModel) {
    }

    /**
     * Package-private default consumer; it forwards the text to StaticInfo.addEvent with null and
     * false as the other two arguments.
     */
    static void addEvent(final String text) {
        StaticInfo.addEvent(text, null, false);
    }

    @Override
    public void onRestoreDefaultSuccess() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.RestoreFactoryDefaultsOK_Text");
    }

    @Override
    public void onRestoreDefaultFailure() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.RestoreFactoryDefaultsFailed_Text");
    }

    /**
     * A timeout logs the same failure key as onRestoreDefaultFailure.
     */
    @Override
    public void onRestoreDefaultTimeOutFailure() {
        myEventConsumer.accept("BTS_FDL.Constant.Text.RestoreFactoryDefaultsFailed_Text");
    }

    @Override
    public void onFetchLogCategoriesNoSnapshotData() {
    }
}
