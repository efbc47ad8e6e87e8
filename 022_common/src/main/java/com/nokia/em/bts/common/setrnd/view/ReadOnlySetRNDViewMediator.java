/*
 * Read-only mediator for the Set RnD dialog: Get runs a fetch through the controller, while Set,
 * Restore and Restore All are wired to a read-only action. A get begins in delegateVMStartGet,
 * which starts the table mediator's operation and the progress indicator and disables every
 * button. Each domain's results go to the table mediator as they arrive. The get ends in
 * delegateVMEndGetDone or delegateVMEndGetTimeout, which stop the progress, re-enable buttons and
 * report problems in dialogs. Only a get with no missing or incorrect values saves a data snapshot
 * and the button states.
 */
package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomain;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDGetViewAction;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDReadOnlyViewAction;
import com.nokia.em.bts.common.setrnd.view.table.ReadOnlySetRNDTableViewMediator;

import java.text.MessageFormat;
import java.util.List;

public class ReadOnlySetRNDViewMediator extends SetRNDViewMediator
{
    public ReadOnlySetRNDViewMediator(SetRNDController controller, SetRNDView setRNDView)
    {
        super(controller, setRNDView);        
    }

    /**
     * {@inheritDoc}
     */
    protected void addGetButtonActionListener()
    {
        myView.getGetButton().addActionListener(new SetRNDGetViewAction(myController));
    }

    /**
     * {@inheritDoc}
     */
    protected void addSetButtonActionListener()
    {
        myView.getSetButton().addActionListener(new SetRNDReadOnlyViewAction(myController));
    }

    /**
     * {@inheritDoc}
     */
    protected void addRestoreButtonActionListener()
    {
        myView.getRestoreButton().addActionListener(new SetRNDReadOnlyViewAction(myController));
    }

    /**
     * {@inheritDoc}
     */
    protected void addRestoreAllButtonActionListener()
    {
        myView.getRestoreAllButton().addActionListener(new SetRNDReadOnlyViewAction(myController));
    }

    /**
     * {@inheritDoc}
     */
    protected void createTableViewMediator()
    {
        // The field is created as the read-only subtype, so the cast in getTableViewMediator holds
        // only while the field keeps this type.
        myTableViewMediator = new ReadOnlySetRNDTableViewMediator(this, myView.getTableView());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ReadOnlySetRNDTableViewMediator getTableViewMediator()
    {
        return (ReadOnlySetRNDTableViewMediator) myTableViewMediator;
    }

    /**
     * Opens a get; one of the two end methods must follow, because only they stop the progress and
     * re-enable buttons.
     */
    public void delegateVMStartGet()
    {
        myTableViewMediator.delegateTVMStartOperation();

        String progressText = myRB.getString("SetRnDParameters.Progress.GettingValues_Text");
        myView.getProgressController().start();
        myView.getProgressModel().setProgressText(progressText);

        // Buttons stay disabled until an end method enables Import, Close and Restore All and
        // calls updateButtonStates.
        disableAllButtons();
    }

    public void delegateVMEndGetOneDomainDone(Integer domain, List<SetRNDDomainParamValueValidity> okDPVList)
    {
        getTableViewMediator().delegateTVMEndGetOneDomainDone(domain, okDPVList);
    }

    /**
     * The get succeeds only when all three problem lists are empty; a truncated domain or
     * unfetched rows give just an info message and don't count as failure. isEmpty is called on
     * the three lists, so they must be non-null here, though the show methods accept null.
     */
    public void delegateVMEndGetDone(Integer truncatedDomain, List<SetRNDDomainParamWrapper> unfetchedRows, List<Integer> missingDomains, List<SetRNDDomainParam> missingDPList, List<SetRNDDomainParam> incorrectDPList)
    {
        myTableViewMediator.delegateTVMEndOperation();

        if(missingDomains.isEmpty() && missingDPList.isEmpty() && incorrectDPList.isEmpty())
        {
            String progressText = myRB.getString("SetRnDParameters.Progress.GettingValuesCompleted_Text");
            myView.getProgressController().stop();
            myView.getProgressModel().setProgressText(progressText);
        }
        else
        {
            setProgressToStoppedAndFailed();
        }

        // These three are enabled explicitly, and updateButtonStates then settles the rest.
        myView.getImportButton().setEnabled(true);
        myView.getCloseButton().setEnabled(true);
        myView.getRestoreAllButton().setEnabled(true);

        updateButtonStates();

        // The snapshot, the cleared row-deleted flag and the saved button states happen only after
        // a complete get, so a partial result is never saved as the snapshot.
        if(missingDomains.isEmpty() && missingDPList.isEmpty() && incorrectDPList.isEmpty())
        {
            myTableViewMediator.saveDataSnapshot();
            myTableViewMediator.clearAnyRowDeletedFlag();
            saveButtonStates();
        }

        // Hides a disconnect confirmation dialog that is still open now that the operation has
        // finished.
        myView.invalidateDisconnectDialog();
        // The dialogs come in this order: truncation and unfetched info, then incorrect values,
        // then missing values. Each appears only when it has content.
        showTruncatedOrUnfetchedInfoMessage(truncatedDomain, unfetchedRows);
        showIncorrectValuesErrorMessage(incorrectDPList);
        showMissingValuesErrorMessage(missingDomains, missingDPList);
    }

    private void setProgressToStoppedAndFailed()
    {
        String progressText = myRB.getString("SetRnDParameters.Progress.GettingValuesFailed_Text");
        myView.getProgressController().stop();
        myView.getProgressModel().setProgressText(progressText);
        // Unlike the success path, failure also sets the progress state to 3 after stopping.
        myView.getProgressModel().setProgressState(3);
    }

    /**
     * A timeout always counts as failure: it reports only unfetched rows plus a not-responding
     * error and never saves a snapshot or button states.
     */
    public void delegateVMEndGetTimeout(List<SetRNDDomainParamWrapper> unfetchedList, List<SetRNDDomainParam> missingDPList, List<Integer> missingDomainList, List<SetRNDDomainParam> incorrectDPList)
    {
        myTableViewMediator.delegateTVMEndOperation();
        setProgressToStoppedAndFailed();

        myView.getImportButton().setEnabled(true);
        myView.getCloseButton().setEnabled(true);
        myView.getRestoreAllButton().setEnabled(true);

        updateButtonStates();
        myView.invalidateDisconnectDialog();
        // Null is passed because a timeout has no truncated domain, and that part of the message
        // is skipped on null.
        showTruncatedOrUnfetchedInfoMessage(null, unfetchedList);
        showTimeoutErrorMessage();
    }

    /**
     * Shows info message about truncated domains and unfetched rows
     *
     * @param truncatedDomain  information about truncated domain or null
     * @param unfetchedList information about unfetched rows or null.
     */
    private void showTruncatedOrUnfetchedInfoMessage(Integer truncatedDomain, List<SetRNDDomainParamWrapper> unfetchedList)
    {
        // hasError records whether text has been appended, so the second part gets the blank-line
        // separator only when the first is present.
        boolean hasError = false;
        StringBuilder errorMessage = new StringBuilder("");


        if(truncatedDomain != null)
        {
            // The domain number becomes a hex key string for the message placeholder.
            String hexDomain = SetRNDUtils.createDomainHexKey(new SetRNDDomain(truncatedDomain));

            String formatString = myRB.getString("SetRNDParameters.Info.TruncatedDomain_Text");
            String truncatedError = MessageFormat.format(formatString, hexDomain);

            errorMessage.append(truncatedError);
            hasError = true;
        }

        if(unfetchedList != null && unfetchedList.size() > 0)
        {
            String formatString = myRB.getString("SetRNDParameters.Info.UnfetchedRows_Text");
            String unfetchedString = SetRNDUtils.generateDPWHexKeyList(unfetchedList);
            String unfetchedError = MessageFormat.format(formatString, unfetchedString);

            // With both a truncated domain and unfetched rows, the message reads truncation text,
            // a blank line, then the unfetched text.
            errorMessage.append(hasError ? "\n\n" : "").append(unfetchedError);
            hasError = true;
        }

        // If there is neither a truncated domain nor unfetched rows, no dialog appears.
        if(hasError)
        {
            String header = myRB.getString("SetRNDParameters.Info.TruncatedOrUnfetched_Header");
            myView.showInfoMessage(header, errorMessage.toString());
        }
    }

    /**
     * Shows messagebox with error message when one or more rnd parameter values could not be fetched.
     *
     * @param missingDomainList list of domains whose values could not be fetched.
     * @param missingDPList     list of rnd parameters whose values could not be fetched.
     */
    private void showMissingValuesErrorMessage(List<Integer> missingDomainList, List<SetRNDDomainParam> missingDPList)
    {
        StringBuilder hexKeyList = new StringBuilder("");
        boolean hasError = false;
        if(missingDomainList != null && missingDomainList.size() > 0)
        {
            hexKeyList.append(SetRNDUtils.generateDomainHexKeyList(missingDomainList));
            hasError = true;
        }
        if(missingDPList != null && missingDPList.size() > 0)
        {
            // Domain keys and parameter keys are joined into one list, with ", " between the two
            // groups only when both are present.
            hexKeyList.append(hasError ? ", " : "").append(SetRNDUtils.generateHexKeyList(missingDPList));
            hasError = true;
        }

        if(hasError)
        {
            String header = myRB.getString("SetRnDParameters.Error.GettingValuesHeader_Text");
            String format = myRB.getString("SetRnDParameters.Error.GettingValuesMessage_Text");
            // The whole combined key list fills the format's single placeholder.
            String message = MessageFormat.format(format, hexKeyList.toString());

            myView.showErrorMessage(header, message);
        }
    }

    private void showIncorrectValuesErrorMessage(List<SetRNDDomainParam> incorrectDPList)
    {
        // A null or empty list shows nothing, so callers may pass either.
        if(incorrectDPList != null && incorrectDPList.size() > 0)
        {
            String incorrectDPs = SetRNDUtils.generateHexKeyList(incorrectDPList);
            String header = myRB.getString("SetRnDParameters.Error.GettingValuesHeader_Text");
            String message = MessageFormat.format(myRB.getString("SetRnDParameters.Error.Get.IncorrectValue_Text"), incorrectDPs);

            myView.showErrorMessage(header, message);
        }
    }

    /**
     * Shows error message about BTS not responding.
     */
    private void showTimeoutErrorMessage()
    {
        String header = myRB.getString("BTSNotRespondErrorHeadLine");
        String message = myRB.getString("BTSNotRespondErrorText");

        myView.showErrorMessage(header, message);
    }
}
