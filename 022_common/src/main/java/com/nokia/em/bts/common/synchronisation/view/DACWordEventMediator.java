package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.synchronisation.model.DACWordModelListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Mediator class for the DAC word events.
 *
 */
public class DACWordEventMediator implements DACWordModelListener {

    /** ResourceBundle for the events. */
    protected ResourceBundle myResourceBundle;

    /**
     * The constructor.
     */
    public DACWordEventMediator() {
        // The bundle is looked up by this class, so subclasses still use this class's event texts.
        myResourceBundle = I18n.getI18n().getBundle(DACWordEventMediator.class);
    }

    /**
     * Called when DAC Word reading starts. No event is logged.
     */
    public void onReadDACWordStarted() {
        // No logging for read
    }

    /**
     * Called when DAC Word reading has succeeded. No event is logged.
     *
     * @param dacWord
     *        The DAC Correction Word value, which has been read from BTS.
     */
    public void onReadDACWordSucceeded(int dacWord) {
        // No logging for read
    }

    /**
     * Called when DAC Word reading has failed. No event is logged.
     */
    public void onReadDACWordFailed() {
        // No logging for read
    }

    /**
     * Called when DAC Word reading has failed. No event is logged.
     *
     * @param reason
     *        Identifier of the reason which caused reading of DAC Word to fail.
     */
    public void onReadDACWordFailed(int reason) {
        // No logging for read
    }

    /**
     * Adds an Event to the Event Journal regarding that Changing DAC Word has been succeeded.
     *
     * @param value
     *        The value which is changed DAC correction word.
     */
    public void onChangeDACWordSucceeded(int value) {
        // The new value is logged with the event; read outcomes are never logged.
        StaticInfo.addEvent(myResourceBundle.getString("DacWordChangeOk_Event"), String.valueOf(value));
    }

    /**
     * Adds an Event to the Event Journal regarding that Changing DAC Word has failed.
     *
     * @param reason
     *        Reason that caused changing DAC Correction Word to fail.
     */
    public void onChangeDACWordFailed(int reason) {
        // The reason is not written to the event journal.
        StaticInfo.addEvent(myResourceBundle.getString("DacWordChangeFailed_Event"));
    }
}
