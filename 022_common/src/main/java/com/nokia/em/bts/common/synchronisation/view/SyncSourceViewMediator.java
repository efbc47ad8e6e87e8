package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.bts.common.synchronisation.model.SyncSourceListener;

import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Mediator class for the synchronisation source user interface events and data changes (coming from Model)
 *
 * Changes of the state are mediated to the UI component.
 */
public class SyncSourceViewMediator implements SyncSourceListener {

    // *********************************
    // Data
    // *********************************

    /**
     * The TuneClockManuallyPanel the view is representing UI user interface now.
     */
    protected TuneClockManuallyPanel myView;

    /**
     * Constructor
     *
     * @param view
     *        Object of TuneClockManuallyPanel class
     */
    public SyncSourceViewMediator(TuneClockManuallyPanel view) {
        // Model callbacks may arrive on any thread; each one hands the panel update to the Swing
        // event thread.
        myView = view;
    }

    /**
     * Notifies GUI that subscription of synchronisation sources is ready, and gives the list of current synchronisation sources.
     *
     * @param isUncommisioned
     *        TRUE if BTS is uncomissioned.
     * @param coreModuleSyncInputList
     *        BTS CM Firmware List is saved in this CSV Format string (core1-gps;core1-smuc;core2-gps;core2-smuc)
     * @param syncSourceValuesMap
     *        The current synchronisation source value <Map>
     */
    public void onSubscribe(boolean isUncommisioned, String coreModuleSyncInputList,
            final Map<String, String> syncSourceValuesMap) {

        // isUncommisioned and coreModuleSyncInputList are not passed on; only the values map
        // reaches the view.
        Runnable runnable = new Runnable() {
            public void run() {
                // initialise the list of available synchronisation source values on this BTS
                myView.initSyncSourceValues(syncSourceValuesMap);
                // Read Current Synchronisation Source from BTS.
                myView.readCurrentSyncSourceValues();
            }
        };
        // The values are initialised before the current source is read, since reading relies on
        // the list set up first.
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Notifies GUI that synchronisation has changed, and gives the current synchronisation source.
     *
     * @param currentClockText
     *        Current synchronisation source name
     */
    public void onSynchronisationChange(final String currentClockText) {

        Runnable runnable = new Runnable() {
            public void run() {
                // Only shows a balloon; the stored source values are not refreshed here.
                myView.showSynchronisationChangeBalloon(currentClockText);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Notifies GUI that sync source values has changed.
     *
     * @param syncSourceValuesMap
     *        The current synchronisation source values
     */
    public void onSyncSourceValueChange(final Map<String, String> syncSourceValuesMap) {

        // Handled like onSubscribe: the values are set again and then the current source is read
        // again.
        Runnable runnable = new Runnable() {
            public void run() {
                // initialise the list of available synchronisation source values on this BTS
                myView.initSyncSourceValues(syncSourceValuesMap);
                // Read Current Synchronisation Source from BTS.
                myView.readCurrentSyncSourceValues();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
}
