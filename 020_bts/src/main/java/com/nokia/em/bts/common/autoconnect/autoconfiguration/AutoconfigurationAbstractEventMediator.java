/*
 * Turns autoconfiguration service callbacks into event text handed to a string consumer. By
 * default, the consumer records each text through StaticInfo.addEvent, the resource bundle comes
 * from I18n for this class, and the hardware model service is looked up in the Poseidon runtime.
 * The three-argument constructor lets callers replace all three. Activation success, activation
 * failure and the clear-and-restart pending callback format a localized template with the site
 * name that each subclass supplies. Two other callbacks pass fixed text, and the rest emit
 * nothing.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class AutoconfigurationAbstractEventMediator implements AutoconfigurationServiceListener {

    /**
     * Receives every event text this mediator produces; it is set once, in the constructor.
     */
    private Consumer<String> myEventConsumer;
    /**
     * Kept as a supplier so that subclasses can fetch the hardware model service when they need
     * it, not at construction.
     */
    protected Supplier<BTSHwModelService> myBtsHwModelSUpplier;
    protected ResourceBundle myRB ;

    /**
     * The bundle supplier is called here once, so the bundle must be obtainable at construction
     * time. The event consumer and the hardware-model supplier are only stored.
     */
    public AutoconfigurationAbstractEventMediator(final Consumer<String> eventConsumer,
            Supplier<BTSHwModelService> btsHwModelSupplier,
            final Supplier<ResourceBundle> resourceBundle) {
        this.myEventConsumer = eventConsumer;
        this.myBtsHwModelSUpplier = btsHwModelSupplier;
        this.myRB = resourceBundle.get();
    }

    public AutoconfigurationAbstractEventMediator() {
        this(AutoconfigurationAbstractEventMediator::addStaticEvent,
                AutoconfigurationAbstractEventMediator::hwModelServiceSupplier,
                AutoconfigurationAbstractEventMediator::resourceBundleSupplier);

    }

    @Override
    public void onConfigurationFailedWhenActivation() {
         myEventConsumer.accept(TextUtils.format(myRB.getString("Autoconfiguration.Event.Failed_Text"), getSiteName()));

    }
    @Override
    public void onConfigurationSuccessWhenActivation() {
        myEventConsumer.accept(TextUtils.format(myRB.getString("Autoconfiguration.Event.successful_Text"), getSiteName()));
    }

    @Override
    public void onUnitAdded() {

    }

    @Override
    public void onAutoconnParamsClearFailed(int failedReason) {
        myEventConsumer.accept("AutoconnectionParametersAction_Event_ClearAndRestartFailed_Text");

    }

    @Override
    public void onAutoconnParamsClearSuccess() {

    }

    @Override
    public void onAutoconnTrsParamsGetSuccess() {
        myEventConsumer.accept("AutoconnectionParametersAction_Event_ClearAndRestartSucceeded_Text");

    }

    @Override
    public void onEnablingPending() {

    }

    @Override
    public void onDisablingPending() {

    }

    @Override
    public void onEnablingFailed() {

    }

    @Override
    public void onDisablingFailed() {

    }

    @Override
    public void onDataUpdated() {

    }

    @Override
    public void onClearAndRestartPending() {
        myEventConsumer.accept(TextUtils.format(myRB.getString("AutoConnPara_ClearAndrestartConfirmed_Event_Text"),getSiteName()));


    }

    @Override
    public void onConnectionResetting() {

    }

    @Override
    public void onBTSDoesNotRespond() {

    }

    /**
     * Supplies the value put into the localized templates; it is called anew for each formatted
     * event.
     */
    protected abstract String getSiteName();

    private static void addStaticEvent(String eventInfo) {
        StaticInfo.addEvent(eventInfo, null, false);
    }

    private static ResourceBundle resourceBundleSupplier() {
        return I18n.getI18n().getBundle(AutoconfigurationAbstractEventMediator.class);
    }

    private static BTSHwModelService hwModelServiceSupplier() {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }
}
