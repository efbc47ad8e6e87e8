/*
 * Decides whether the cabinet has a usable antenna configuration and mirrors that in the rule's
 * satisfied flag. onModelCreated binds the cabinet as the observed model and listens to the site
 * model. hwStateChanged rewires listeners on boards and carriers after radio validation, and each
 * property change re-evaluates the flag. While a site test runs, the rule shows a confirmation
 * dialog once through ConfirmDialogTask on the Swing thread. That task lends this rule the
 * dialog's action button so updateButton can keep its enabled state and tooltip current.
 * connectionInterrupted detaches the rule from the site model and closes the dialog.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class Antenna3GPPSupportedRule extends AbstractHWModelRule<Flags> implements ConnectionListener {

    /**
     * Null before onModelCreated and after connectionInterrupted. updateTestState and isConfigured
     * return early on null.
     */
    private SiteModel siteModel;
    /**
     * Latch that lets the dialog appear only once per running test. It is cleared when the site
     * reports no test running.
     */
    private boolean dialogShown;
    /**
     * Set by ConfirmDialogTask while its dialog is open and cleared after the dialog closes.
     * updateButton does nothing while it is null.
     */
    JButton actionButton;

    /**
     * Also read by ConfirmDialogTask to resolve its labels and titles.
     */
    MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
    /**
     * Created by ConfirmDialogTask and disposed by connectionInterrupted.
     */
    JDialog dialog;

    /**
     * Message keys for the action button tooltip: index 0 when no carrier is configured, index 1
     * when one is.
     */
    private static final String[] TEXTS = { decode(""), decode("") };

    public Antenna3GPPSupportedRule() {
        ComponentBinder.register(this);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // Each character is XORed with one of five keys picked by position modulo 5. For
            // example, index 7 gives 7 % 5 = 2, which selects key 88. Applying the same pass twice
            // restores the input.
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning returns the pooled instance, so equal keys share one String object.
        return new String(chars).intern();
    }

    @Override
    protected void onModelCreated() {

        // The cabinet becomes the observed model. siteModel is assigned before updateTestState
        // runs, because that method does nothing while siteModel is null.
        setModel(hwModelService().getSiteModel(SiteModel.class).getCabinet());
        siteModel = hwModelService().getSiteModel(SiteModel.class);
        siteModel.addListener(this);
        // Cleared here so a test already running at creation still opens the dialog.
        dialogShown = false;
        updateTestState();
    }


    @Override
    public void hwStateChanged(ValidationResult validationResult) {
        // Only results containing the RADIO scope rewire listeners. Every result still
        // re-evaluates satisfaction and the button below.
        if (getCabinet() != null && validationResult.contains(HWValidator.Scope.RADIO)) {

            for (BoardModel boardModel : getCabinet().getBoards()) {
                // Detaching before attaching keeps repeated radio validations from stacking
                // registrations, as long as listenerFor gives an equal listener for this rule.
                // Listeners go on every carrier from getAllCarriers, while hasConfiguredUnits
                // checks getCarriers.
                boardModel.removeListener(CoreContext.listenerFor(this));
                boardModel.addListener(CoreContext.listenerFor(this));
                for (Carrier carrier : boardModel.getAllCarriers()) {
                    carrier.removeListener(CoreContext.listenerFor(this));
                    carrier.addListener(CoreContext.listenerFor(this));
                }
            }
        }
        setSatisfied(hasConfiguredUnits());
        updateButton();
    }

    /**
     * Returns true at the first carrier on an enabled board whose RCU and CCU ids are both
     * non-null. A disabled board with both ids set does not count. A null cabinet gives false.
     */
    public boolean hasConfiguredUnits() {


        if (getCabinet() != null) {

            for (BoardModel board : getCabinet().getBoards()) {

                for (Carrier carrier : board.getCarriers()) {

                    String rcuId = carrier.getRcuId();
                    String ccuId = carrier.getCcuId();

                    if (isAvailable(board) &&
                            (rcuId != null) && (ccuId != null)) {
                        return true;

                    }
                }
            }
        }

        return false;
    }

    private boolean isAvailable(BoardModel boardModel) {

        return !boardModel.isDisabled();
    }

    /**
     * Any observed change re-evaluates the flag, refreshes the button and may open the dialog if a
     * test has just started.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        setSatisfied(hasConfiguredUnits());
        updateButton();
        updateTestState();

    }


    @Override
    public boolean connectionInterrupted(ConnectionEvent e) throws Exception {


        try {
            if (siteModel != null) {
                // If removal throws, the exception propagates unchanged and the method exits
                // before siteModel is cleared or the dialog is disposed.
                siteModel.removeListener(this);
            }

        } catch (Exception ex) {
            throw ex;

        }

        siteModel = null;


        if (dialog != null) {
            dialog.dispose();
        }

        // Reports the interruption as handled once the listener is removed and the dialog is
        // closed.
        return true;

    }

    /**
     * In factory mode, whenever a site model with a cabinet exists, the rule is forced unsatisfied
     * whatever value is passed. The site model is fetched from the runtime service on each call.
     */
    @Override
    public void setSatisfied(boolean value) {

        BTSHwModelService dataService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        SiteModel model = dataService.getSiteModel(SiteModel.class);

        if((model != null)&&(model.getCabinet()!=null)&&(FactoryMode.isActive())){
            super.setSatisfied(false);
        }else{
            super.setSatisfied(value);
        }

    }

    /**
     * Aborts need no action here.
     */
    @Override
    public void connectionAborted() throws Exception {
    }

    /**
     * Resuming needs no action here. Listeners are attached again only when onModelCreated runs.
     */
    @Override
    public void connectionResumed() throws Exception {
    }

/***********************************************
 ************* PRIVATE METHODS   **************
 **********************************************/

    private CabinetModel getCabinet() {
        // The observed model is the cabinet set in onModelCreated.
        return (CabinetModel) getModel();
    }

    /**
     * The sequence running, running, stopped, running shows the dialog twice: once at the first
     * call and once after the reset.
     */
    private void updateTestState() {

        if (siteModel != null){

            if (siteModel.isTestRunning() &&
                    !dialogShown) {

                showDialog();
                dialogShown = true;

            }else if(siteModel.isTestRunning()==false){

                dialogShown = false;

            }
        }
    }


    private void showDialog() {

        // The dialog is built later on the Swing event thread. Because the caller sets dialogShown
        // right after this call, further updates do not queue another task.
        SwingUtilities.invokeLater(new ConfirmDialogTask(this));
    }


    /**
     * Unlike hasConfiguredUnits, this ignores whether a board is disabled and reads the cabinet
     * through siteModel. It drives only the dialog button.
     */
    private boolean isConfigured() {

        if (siteModel == null) {
            return false;
        }


        for (BoardModel board : siteModel.getCabinet().getBoards()) {

            for (Carrier carrier : board.getCarriers()) {

                String rcuId = carrier.getRcuId();
                String ccuId = carrier.getCcuId();

                if (
                        (rcuId != null) && (ccuId != null)) {
                    return true;

                }
            }
        }

        return false;
    }

    /**
     * Package-private so ConfirmDialogTask can call it after handing over the button. The button
     * is enabled only when some carrier has both ids, and its tooltip switches between the two
     * TEXTS keys.
     */
    final void updateButton() {


        if (actionButton != null) {

            boolean isConfigured = isConfigured();

            actionButton.setEnabled(isConfigured);

            if (!isConfigured) {

                actionButton.setToolTipText(messages.getString(TEXTS[0]));

            } else {

                actionButton.setToolTipText(messages.getString(TEXTS[1]));

            }
        }

    }
}
