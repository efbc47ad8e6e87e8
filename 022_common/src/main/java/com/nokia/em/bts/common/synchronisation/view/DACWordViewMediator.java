package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.bts.common.synchronisation.model.DACWordModelListener;

import javax.swing.SwingUtilities;

/**
 * Mediator class for the DAC word user interface events and data changes (coming from Model)
 *
 * Changes of the state are mediated to the UI component.
 */
public class DACWordViewMediator implements DACWordModelListener {

    // *********************************
    // Data
    // *********************************

    /**
     * The panelView.
     */
    protected TuneClockManuallyPanel myPanelView;

    /**
     * Constructor.
     *
     * @param panelView
     *        The TuneClockManuallyPanel the view is representing UI user interface now.
     */
    public DACWordViewMediator(TuneClockManuallyPanel panelView) {
        // The model may call these methods from any thread; each one hands the panel update to the
        // Swing event thread.
        myPanelView = panelView;
    }

    /**
     * Shows on the panel that DAC Word reading is ongoing.
     */
    public void onReadDACWordStarted() {
        Runnable runnable = new Runnable() {
            public void run() {
                myPanelView.setReadDACWordOngoing();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Shows on the panel that DAC Word reading has succeeded.
     *
     * @param dacWord
     *        The DAC Correction Word value, which has been read from BTS.
     */
    public void onReadDACWordSucceeded(final int dacWord) {
        // dacWord is final so the queued runnable can capture it.
        Runnable runnable = new Runnable() {
            public void run() {
                myPanelView.showReadSuccess(dacWord);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Shows on the panel that DAC Word reading has failed.
     */
    public void onReadDACWordFailed() {
        Runnable runnable = new Runnable() {
            public void run() {
                myPanelView.showReadFailure();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Shows on the panel that DAC Word reading has failed.
     *
     * @param reason
     *        Identifier of the reason which caused reading of DAC Word to fail.
     */
    public void onReadDACWordFailed(final int reason) {
        // Unlike the no-argument overload, the reason is passed on so the panel can show a
        // specific failure.
        Runnable runnable = new Runnable() {
            public void run() {
                myPanelView.showReadFailure(reason);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Shows on the panel that Changing DAC Word has been succeeded.
     *
     * @param value
     *        The value which is changed DAC correction word.
     */
    public void onChangeDACWordSucceeded(final int value) {
        Runnable runnable = new Runnable() {
            public void run() {
                myPanelView.showUpdateSuccess(value);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Shows on the panel that Changing DAC Word has failed.
     *
     * @param reason
     *        Reason that caused changing DAC Correction Word to fail.
     */
    public void onChangeDACWordFailed(final int reason) {
        // The reason is captured now and handled later on the event thread.
        Runnable runnable = new Runnable() {
            public void run() {
                myPanelView.showUpdateFailure(reason);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
}
