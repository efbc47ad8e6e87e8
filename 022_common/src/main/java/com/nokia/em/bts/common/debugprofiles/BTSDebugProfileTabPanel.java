/*
 * Shows the BTS's active debug profile and its validity, lists the other profiles as inactive
 * ones, and lets the user deactivate the active profile or activate a selected inactive profile
 * with a chosen validity. The panel observes the debug profile model. modelUpdated hands the
 * current and previous state to updateBTSDebugProfilesUI. In-progress states start a progress
 * indicator and lock controls. COMPLETED, FAILED and TIMEOUT branch on the previous state to stop
 * progress, log an event through the controller, show errors and re-enable controls. User input
 * flows the other way: button clicks and list selection write choices into the same model and call
 * controller methods. Snapshot opening and read-only access change both paths.
 */
package com.nokia.em.bts.common.debugprofiles;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PRadioButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Serves as its own listener for the activate, deactivate and validity buttons, and as observer of
 * the model that drives all control enabling.
 */
public class BTSDebugProfileTabPanel extends BTSAbstrDebugProfileTabPanel implements ActionListener, ModelObserver,
        ChangeListener
{
    /**
     * The model shared with the controller; updateBTSDebugProfilesUI does nothing while it is
     * null.
     */
    private BTSDebugProfileModel            myBTSDebugProfileModel;
    /**
     * Caption labels: myActiveNameLabel and myValidityLabel hold fixed text, while activeName and
     * validityLabel further down hold the values read from the model.
     */
    private PLabel                          myActiveNameLabel;
    private PLabel                          myValidityLabel;
    private PButton                         myDeactivateButton;
    private PLabel                          myValidityGroupLabel;
    /**
     * dynamicButton and persisentOverOnResetButton choose the validity sent with an activation;
     * validityButtonGroup keeps at most one of them selected.
     */
    private PRadioButton                    dynamicButton;
    private PRadioButton                    persisentOverOnResetButton;
    private ButtonGroup                     validityButtonGroup;
    private PLabel                          myInActiveDebugProfilesLabel;
    private PButton                         myActivateButton;
    private PPanel                          myBTSDebugProfilePanel;
    private JList                           myInActiveDebugProfilesList;
    /**
     * Backs myInActiveDebugProfilesList; it is only changed through
     * addElementsToInactiveDebugProflieList, so entries added once stay until that method removes
     * them as the excluded name.
     */
    private DefaultListModel<String>        inactiveDebugProfileListModel;
    private PPanel                          myInActiveDebugProfilesPanel;
    /**
     * Value labels filled from the model with the active profile's name and validity, and cleared
     * when no profile is active.
     */
    private PLabel                          activeName;
    private PLabel                          validityLabel;
    /**
     * Values written into the model by actionPerformed when a validity radio button fires: 0L for
     * dynamic, 1L for persistent over one reset.
     */
    private static Long                     DYNAMIC                 = 0L;
    private static Long                     PERSISTENT_OVER_ONE_RESET = 1L;

    /**
     * The order of calls matters: initBTSDebugProfileTabPanel creates every widget and the
     * progress bar, and layoutBTSDebugProfileTab then adds them, so swapping the two calls would
     * dereference null fields.
     */
    public BTSDebugProfileTabPanel( BTSDebugProfilesView m_targetView, BTSDebugProfilesController m_controller,
            BTSDebugProfileModel m_BTSDebugProfileModel, LayoutManager m_layoutManager )
    {
        super( m_controller, m_targetView, m_BTSDebugProfileModel, m_layoutManager );
        myBTSDebugProfileModel = m_BTSDebugProfileModel;
        initBTSDebugProfileTabPanel();
        layoutBTSDebugProfileTab();
    }

    /**
     * Updates from any model type other than IBTSDebugProfileModel are ignored.
     */
    @Override
    public void modelUpdated( Model model )
    {
        if ( model instanceof IBTSDebugProfileModel )
        {
            // When the controller has a view, the elapsed time from that view's progress model is
            // copied into the controller before the UI is redrawn for the new state.
            if ( getController().getMyView() != null )
            {
                getController().setElapsedTime(
                        getController().getMyView().getMyDebugProfilesTabPanel().getMyProgressModel().getElapsedTime() );
            }
            IBTSDebugProfileModel btsDebugProfileModel = (IBTSDebugProfileModel) model;
            updateBTSDebugProfilesUI( btsDebugProfileModel.getState(), btsDebugProfileModel.getPreviousState() );
        }
    }

    /**
     * Only the current state picks the branch; previousState matters only for the COMPLETED,
     * TIMEOUT and FAILED branches, which report on the step that just ended.
     */
    protected void updateBTSDebugProfilesUI( IBTSDebugProfileModel.State state, IBTSDebugProfileModel.State previousState )
    {
        if ( myBTSDebugProfileModel == null )
        {
            return;
        }
        // While a snapshot is opening, the labels and inactive list are filled straight from the
        // model, ahead of the normal state dispatch below.
        if ( ManagerBundle.getSnapshotManager().isSnapshotOpening() )
        {
            String activeNameString = myBTSDebugProfileModel.getDebugProfileNameById( myBTSDebugProfileModel
                    .getActiveProfileId() );
            activeName.setText( activeNameString );
            validityLabel.setText( myBTSDebugProfileModel.getValidity() );
            // An empty name means no profile matched the active id, so the list is not refreshed
            // in that case.
            if ( activeNameString.length() != 0 )
            {
                HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
                addElementsToInactiveDebugProflieList( parameterNameIDMap, activeNameString );
            }
        }

        // Runs on every update, before the state switch.
        getParentView().toggleButtonPanel();
        // Reading, activating, deactivating and set-defaults states each start progress with their
        // own message. TIMEOUT and FAILED share handleFailedState, which passes the state on so
        // displayErrorMessage can tell a non-responding BTS from a plain failure.
        switch ( state )
        {
            case READING:
                startProgress( getString( "BTS_DP.View.DebugProfile.Progress.ReadingAcitveProfileInformation" ), 1 );
                updateUIForReadingActiveProfiles();
                break;
            case COMPLETED:
                handleCompletedState( previousState );
                break;
            case DEACTIVATE_DEBUG_PROFILE:
                startProgress( getString( "BTS_DP.View.DebugProfile.Progress.DeactivateDebugProfile" ), 0 );
                break;
            case READING_DEBUG_PROFILE:
                startProgress( getString( "BTS_DP.View.DebugProfile.Progress.ReadingDebugProfiles" ), 0 );
                // Of the in-progress states, only reading debug profiles also logs an event when
                // it starts.
                getController().addEvent( getString( "BTS_DP.View.DebugProfile.Event.ReadingDebugProfiles" ) );
                break;
            case ACTIVATE_DEBUG_PROFILE:
                startProgress( getString( "BTS_DP.View.DebugProfile.Progress.ActivatingDebugProfile" ), 0 );
                break;
            case TIMEOUT:
                handleFailedState( state, previousState );
                break;
            case FAILED:
                handleFailedState( state, previousState );
                break;
            case SET_DEFAULTS:
                startProgress( getString( "BTS_DP.View.DebugProfile.Progress.RestoreActiveProfilesInfoToDefaults" ), 0 );
                // Locks the activation controls while defaults are restored; deactivate is left as
                // it was.
                updateUIForSetDefults();
                break;
            default:
                break;
        }

    }

    /**
     * Locks every action control, including deactivate, while the active profile is read, so no
     * second request can start during the read.
     */
    private void updateUIForReadingActiveProfiles()
    {
        myDeactivateButton.setEnabled( false );
        dynamicButton.setEnabled( false );
        persisentOverOnResetButton.setEnabled( false );
        myValidityGroupLabel.setEnabled( false );
        myActivateButton.setEnabled( false );
        myInActiveDebugProfilesList.setEnabled( false );
    }

    private void updateUIForSetDefults()
    {
        dynamicButton.setEnabled( false );
        persisentOverOnResetButton.setEnabled( false );
        myValidityGroupLabel.setEnabled( false );
        myActivateButton.setEnabled( false );
        myInActiveDebugProfilesList.setEnabled( false );
    }

    /**
     * previousState names the step that failed, and each branch stops progress with that step's
     * failure text, logs an event and shows an error. A previous state matching no branch still
     * reaches finishCloseMesssage at the end.
     */
    private void handleFailedState( IBTSDebugProfileModel.State state, IBTSDebugProfileModel.State previousState )
    {
        if ( previousState == IBTSDebugProfileModel.State.READING )
        {
            stopProgressFailedState( getString( "BTS_DP.View.DebugProfile.Progress.ReadAcitveProfileInformationFailed" ) );
            getController().addEvent(
                    getString( "BTS_DP.View.DebugProfile.Event.ReadingAcitveProfilesInfoFailed" ) );
            // When the model marks the active profile or validity as illegal after a failed read,
            // the controller is asked to set its default value before the error is shown.
            if ( !myBTSDebugProfileModel.isActiveProfileLegal() || !myBTSDebugProfileModel.isValidityLegal() )
            {
                getController().setDefaultValue();
            }

            displayErrorMessage( state, previousState );

            // This helper enables the list, but the next line disables it again, so after a failed
            // read the list ends up disabled and deactivate stays off.
            updateUIForReadingActiveProfilesFailed();

            myInActiveDebugProfilesList.setEnabled( false );
        }
        else if ( previousState == IBTSDebugProfileModel.State.DEACTIVATE_DEBUG_PROFILE )
        {
            stopProgressFailedState( getString( "BTS_DP.View.DebugProfile.Progress.DeactivateDebugProfileFailed" ) );
            // The active profile's name is looked up by id and passed as the message's first
            // argument to MessageFormat.
            String activeProfileName = myBTSDebugProfileModel.getDebugProfileNameById( myBTSDebugProfileModel
                    .getActiveProfileId() );
            Object[] args =
            { activeProfileName };
            getController().addEvent(
                    MessageFormat.format( getString( "BTS_DP.View.DebugProfile.Event.DeactivateProfilesFailed" ), args ) );
            // Re-enables deactivate, which actionPerformed disabled when the request was sent, so
            // the user can try again.
            myDeactivateButton.setEnabled( true );
            displayErrorMessage( state, previousState );
        }
        else if ( previousState == IBTSDebugProfileModel.State.READING_DEBUG_PROFILE )
        {
            stopProgressFailedState( getString( "BTS_DP.View.DebugProfile.Progress.ReadDebugProfilesFailed" ) );
            getController().addEvent( getString( "BTS_DP.View.DebugProfile.Event.ReadDebugProfilesFailed" ) );
            displayErrorMessage( state, previousState );
        }
        else if ( previousState == IBTSDebugProfileModel.State.ACTIVATE_DEBUG_PROFILE )
        {
            stopProgressFailedState( getString( "BTS_DP.View.DebugProfile.Progress.ActivatingDebugProfileFailed" ) );
            // The activation failure event is logged only when a selected profile name is known
            // (non-null and non-empty).
            String selectedInactiveFailedName = myBTSDebugProfileModel.getSelectedInactiveProfilesPramaName();
            if ( selectedInactiveFailedName != null && selectedInactiveFailedName.length() != 0 )
            {
                Object[] args =
                { selectedInactiveFailedName };
                getController().addEvent(
                        MessageFormat.format( getString( "BTS_DP.View.DebugProfile.Event.ActivatingProfileFailed" ),
                                args ) );

            }
            // Restores the controls that actionPerformed disabled when activate was pressed, so
            // the user can change the selection or validity and retry.
            myActivateButton.setEnabled( true );
            dynamicButton.setEnabled( true );
            persisentOverOnResetButton.setEnabled( true );
            myValidityGroupLabel.setEnabled( true );
            myInActiveDebugProfilesList.setEnabled( true );
            displayErrorMessage( state, previousState );
        }
        else if ( previousState == IBTSDebugProfileModel.State.SET_DEFAULTS )
        {
            stopProgressFailedState( getString( "BTS_DP.View.DebugProfile.Progress.RestoreFactoryDefaultsFailed" ) );
            getController().addEvent(
                    getString( "BTS_DP.View.DebugProfile.Event.RestroreDbgProfileDynamicDefaultValueFailed" ) );
            // After failed defaults, the inactive list is kept disabled.
            myInActiveDebugProfilesList.setEnabled( false );
            displayErrorMessage( state, previousState );

        }
        getParentView().finishCloseMesssage();
    }

    /**
     * Mirrors handleFailedState: previousState picks the success message and event, and the UI
     * refresh for the finished step.
     */
    private void handleCompletedState( IBTSDebugProfileModel.State previousState )
    {
        if ( previousState == IBTSDebugProfileModel.State.READING )
        {
            stopProgressCompleteState( getString( "BTS_DP.View.DebugProfile.Progress.ReadAcitveProfileInformationSuccessfully" ) );
            getController().addEvent(
                    getString( "BTS_DP.View.DebugProfile.Event.ReadingAcitveProfilesInfoSuccessfully" ) );

            // updateUIwithActiveInfo decides between showing a found active profile, showing
            // "Unknown" with an error, or showing no active profile.
            updateUIwithActiveInfo();

        }
        else if ( previousState == IBTSDebugProfileModel.State.DEACTIVATE_DEBUG_PROFILE )
        {
            stopProgressCompleteState( getString( "BTS_DP.View.DebugProfile.Progress.DeactivateDebugProfileSuccessfully" ) );
            // The name is looked up before the active id is cleared a few lines down, so the event
            // names the profile that was just deactivated.
            String activeProfileName = myBTSDebugProfileModel.getDebugProfileNameById( myBTSDebugProfileModel
                    .getActiveProfileId() );
            Object[] args =
            { activeProfileName };
            getController().addEvent(
                    MessageFormat
                            .format( getString( "BTS_DP.View.DebugProfile.Event.DeactivateProfilesSuccessfully" ), args ) );
            // Clears the model's active id and validity so later lookups no longer see the
            // deactivated profile.
            myBTSDebugProfileModel.setActiveProfileId( "" );
            myBTSDebugProfileModel.setValidity( "" );
            updateUIForDeactivateSuccessfully();
        }
        else if ( previousState == IBTSDebugProfileModel.State.READING_DEBUG_PROFILE )
        {
            stopProgressCompleteState( getString( "BTS_DP.View.DebugProfile.Progress.ReadDebugProfilesSuccessfully" ) );
            getController().addEvent( getString( "BTS_DP.View.DebugProfile.Event.ReadDebugProfilesSuccessfully" ) );
        }
        else if ( previousState == IBTSDebugProfileModel.State.ACTIVATE_DEBUG_PROFILE )
        {
            stopProgressCompleteState( getString( "BTS_DP.View.DebugProfile.Progress.ActivatingDebugProfileSuccessfully" ) );
            String selectedInactiveProfilesPramaName = myBTSDebugProfileModel.getSelectedInactiveProfilesPramaName();
            // Same guard as on failure: the success event is logged only for a known, non-empty
            // selected name.
            if ( selectedInactiveProfilesPramaName != null && selectedInactiveProfilesPramaName.length() != 0 )
            {
                Object[] args =
                { selectedInactiveProfilesPramaName };
                getController().addEvent(
                        MessageFormat.format( getString( "BTS_DP.View.DebugProfile.Event.ActivatingProfileSuccessfully" ),
                                args ) );

            }
            // The newly activated profile is the selected one, and the refresh drops it from the
            // inactive list.
            updateUIForActivateSuccessfully();
        }
        else if ( previousState == IBTSDebugProfileModel.State.SET_DEFAULTS )
        {
            stopProgressCompleteState( getString( "BTS_DP.View.DebugProfile.Progress.RestoreActiveProfilesInfoToDefaultsSuccessfully" ) );
            getController().addEvent(
                    getString( "BTS_DP.View.DebugProfile.Event.RestroreDbgProfileDynamicDefaultValueSuccessfully" ) );
            updateUIForSetDefultsSuccessfully();
        }
        getParentView().finishCloseMesssage();
    }

    /**
     * After defaults are restored there is no active profile, so the labels are cleared,
     * deactivate is disabled and only the list is left enabled for a new choice.
     */
    private void updateUIForSetDefultsSuccessfully()
    {
        activeName.setText( "" );
        validityLabel.setText( "" );
        HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
        // Called with no active name to exclude, so every map key not yet in the list is added.
        addElementsToInactiveDebugProflieList( parameterNameIDMap, "" );
        myInActiveDebugProfilesList.setEnabled( true );
        myDeactivateButton.setEnabled( false );
    }

    /**
     * Passes the selected name as the excluded name, which removes it from the inactive list.
     * Deactivate is then enabled, and activate, validity and the list selection controls stay off,
     * apart from the list itself, until the user picks another profile.
     */
    private void updateUIForActivateSuccessfully()
    {
        HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
        String selectedInactiveProfiles = myBTSDebugProfileModel.getSelectedInactiveProfilesPramaName();
        addElementsToInactiveDebugProflieList( parameterNameIDMap, selectedInactiveProfiles );
        myDeactivateButton.setEnabled( true );
        dynamicButton.setEnabled( false );
        persisentOverOnResetButton.setEnabled( false );
        myValidityGroupLabel.setEnabled( false );
        myActivateButton.setEnabled( false );
        myInActiveDebugProfilesList.setEnabled( true );
    }

    /**
     * An active id of "0" is handled as no active profile. Any other id is looked up by name, and
     * an empty result is reported as missing profile information.
     */
    private void updateUIwithActiveInfo()
    {
        String debugProfileId = myBTSDebugProfileModel.getActiveProfileId();
        if ( !"0".equals( debugProfileId ) )
        {
            String activeNameString = myBTSDebugProfileModel.getDebugProfileNameById( debugProfileId );
            // if debug profile name is empty, means that we can not find debug profile
            // information
            if ( activeNameString.length() != 0 )
            {
                // A found profile fills both labels, hides it from the inactive list and disables
                // the list, leaving deactivate as the only action.
                activeName.setText( activeNameString );
                validityLabel.setText( myBTSDebugProfileModel.getValidity() );
                HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
                addElementsToInactiveDebugProflieList( parameterNameIDMap, activeNameString );
                myInActiveDebugProfilesList.setEnabled( false );
                myDeactivateButton.setEnabled( true );
            }
            else
            {
                // The name label shows "Unknown", the list is refreshed without excluding
                // anything, the step is marked failed with an event, and an error dialog is
                // requested.
                activeName.setText( "Unknown" );
                HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
                addElementsToInactiveDebugProflieList( parameterNameIDMap, activeNameString );
                stopProgressFailedState( getString( "BTS_DP.View.DebugProfile.Progress.ReadDebugProfilesFailed" ) );
                getController().addEvent( getString( "BTS_DP.View.DebugProfile.Event.ReadDebugProfilesFailed" ) );
                StaticDialogs.getErrorDialog( getParentView().getTitle(),
                        getString( "BTS_DP.View.NoActiveInfo.Error.Headline" ),
                        getString( "BTS_DP.View.NoActiveInfo.Error.Text" ), null );
            }
        }
        else
            if ( "0".equals( debugProfileId ) )
            {
                // enableValidityRadioButtons(true) turns on five controls, and the lines after it
                // turn four of them off again. The net effect is that only the list is enabled, so
                // a selection is needed before activate becomes usable.
                enableValidityRadioButtons( true );
                activeName.setText( "" );
                validityLabel.setText( "" );
                HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
                addElementsToInactiveDebugProflieList( parameterNameIDMap, "" );
                myInActiveDebugProfilesList.setEnabled( true );
                myDeactivateButton.setEnabled( false );
                dynamicButton.setEnabled( false );
                myValidityGroupLabel.setEnabled( false );
                myActivateButton.setEnabled( false );
                persisentOverOnResetButton.setEnabled( false );
            }
    }

    /**
     * Same end state as after defaults or a failed read: empty labels, full inactive list enabled,
     * deactivate disabled.
     */
    private void updateUIForDeactivateSuccessfully()
    {
        activeName.setText( "" );
        validityLabel.setText( "" );
        HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
        addElementsToInactiveDebugProflieList( parameterNameIDMap, "" );
        myInActiveDebugProfilesList.setEnabled( true );
        myDeactivateButton.setEnabled( false );

    }

    private void updateUIForReadingActiveProfilesFailed()
    {
        activeName.setText( "" );
        validityLabel.setText( "" );
        HashMap<String, Long> parameterNameIDMap = myBTSDebugProfileModel.getParameterNameIDMap();
        addElementsToInactiveDebugProflieList( parameterNameIDMap, "" );
        myInActiveDebugProfilesList.setEnabled( true );
        myDeactivateButton.setEnabled( false );
    }

    /**
     * Error dialogs already open are closed first. TIMEOUT is checked before any previous state,
     * so a timeout always gets the no-response message, and its progress text replaces the one set
     * by the caller.
     */
    protected void displayErrorMessage( IBTSDebugProfileModel.State state, IBTSDebugProfileModel.State previousState )
    {
        getParentView().closeErrorDialogs();
        getParentView().finishCloseMesssage();
        if ( state == IBTSDebugProfileModel.State.TIMEOUT )
        {
            getParentView().showErrorMessage( getParentView().getTitle(), getString( "BTSNotRespondErrorHeadLine" ),
                    getString( "BTSNotRespondErrorText" ) );
            stopProgressFailedState( getString( "BTS_DP.View.DebugProfile.Progress.BTSDoesNotRespond" ) );
        }
        else if ( previousState == IBTSDebugProfileModel.State.READING )
        {
            // A failed read shows the validity message when the validity is illegal; otherwise it
            // shows the active-profile headline with empty body text.
            if ( !myBTSDebugProfileModel.isValidityLegal() )
            {
                getParentView().showErrorMessage( getString( "BTS_DP.View.Caption_Title" ),
                        getString( "BTS_DP.View.GetValidityInfo.Error.Headline" ),
                        getString( "BTS_DP.View.GetValidityInfo.Error.Text" ) );
            }
            else
            {
                getParentView().showErrorMessage( getString( "BTS_DP.View.Caption_Title" ),
                        getString( "BTS_DP.View.GetActiveProfile.Error.Headline" ), "" );
            }
        }
        else if ( previousState == IBTSDebugProfileModel.State.SET_DEFAULTS )
        {
            getParentView().showErrorMessage( getString( "BTS_DP.View.Caption_Title" ),
                    getString( "BTS_DP.View.CanNotRestoreActiveProfiles.Error.Headline" ),
                    getString( "BTS_DP.View.CanNotRestoreActiveProfiles.Error.Text" ) );
        }
        else
            if ( previousState == IBTSDebugProfileModel.State.ACTIVATE_DEBUG_PROFILE )
            {
                getParentView().showErrorMessage( getString( "BTS_DP.View.Caption_Title" ),
                        getString( "BTS_DP.View.Activate.Error.Headline" ),
                        getString( "BTS_DP.View.Activate.Error.Text" ) );
            }
            else
                if ( previousState == IBTSDebugProfileModel.State.DEACTIVATE_DEBUG_PROFILE )
                {
                    getParentView().showErrorMessage( getParentView().getTitle(),
                            getString( "BTS_DP.View.Deactivate.Error.Headline" ),
                            getString( "BTS_DP.View.Deactivate.Error.Text" ) );
                }
                else
                    if ( previousState == IBTSDebugProfileModel.State.READING_DEBUG_PROFILE )
                    {
                        // This branch uses literal texts, not resource keys, unlike the other
                        // branches.
                        getParentView().showErrorMessage( "Debug Profiles",
                                "Cannot find information about debug profiles",
                                "Install the latest version of BTS Site Manager" );
                    }
    }

    /**
     * Updates the list in place instead of rebuilding it. Each map key not already listed is
     * appended unless it matches the excluded name ignoring case, and the excluded name is then
     * removed with an exact-case match. Example: list [A, B], keys {A, B, C}, excluded "B" gives
     * [A, B, C] after the loop and [A, C] after the removal. New names are appended in HashMap
     * iteration order.
     */
    private void addElementsToInactiveDebugProflieList( HashMap<String, Long> parameterNameIDMap,
            String noNeedactiveProfileName )
    {
        Iterator<String> iter = parameterNameIDMap.keySet().iterator();
        while ( iter.hasNext() )
        {

            String elmntNme = iter.next();
            if ( !inactiveDebugProfileListModel.contains( elmntNme ) )
            {
                if ( !elmntNme.equalsIgnoreCase( noNeedactiveProfileName ) )
                {
                    inactiveDebugProfileListModel.addElement( elmntNme );
                }
            }
        }
        // Removal also covers the case where the excluded name was listed by an earlier refresh,
        // such as a profile that has just been activated.
        inactiveDebugProfileListModel.removeElement( noNeedactiveProfileName );
    }

    /**
     * A vertical MigLayout from top to bottom: a 2x2 grid of captions and values, the deactivate
     * button, the inactive list in a scroll pane that takes the spare space (push), then the
     * validity group, activate and progress view. Every widget must already exist.
     */
    private void layoutBTSDebugProfileTab()
    {
        setLayout( new MigLayout( "wrap,insets 12 12 12 12" ) );
        myBTSDebugProfilePanel = new PPanel( new MigLayout( "insets 0 0 0 10", "[grow]", "[grow]" ) );
        // Minimum widths of 250 for the active name, scroll pane and progress view keep the
        // columns from collapsing when labels are empty.
        activeName.setMinimumSize( new Dimension( 250, 0 ) );
        myBTSDebugProfilePanel.add( myActiveNameLabel, "cell 0 0" );
        myBTSDebugProfilePanel.add( myValidityLabel, "cell 0 1" );
        myBTSDebugProfilePanel.add( activeName, "gapright 2,gaptop2,growx,growy,cell 1 0" );
        myBTSDebugProfilePanel.add( validityLabel, "gapright 2,gaptop2,growx,growy,cell 1 1" );

        add( myBTSDebugProfilePanel );
        add( myDeactivateButton, "gaptop 12" );

        myInActiveDebugProfilesPanel = new PPanel( new MigLayout( "insets 0 0 0 2", "[grow]", "[grow]" ) );
        myInActiveDebugProfilesPanel.add( myInActiveDebugProfilesLabel, "span,wrap,growx,growy" );
        // scroll pane.
        final PScrollPane scrollPane = new PScrollPane( myInActiveDebugProfilesList );
        // Copies this panel's autoscroll setting to the scroll pane.
        scrollPane.setAutoscrolls( getAutoscrolls() );
        scrollPane.setMinimumSize( new Dimension( 250, 230 ) );
        myInActiveDebugProfilesPanel.add( scrollPane, "span, wrap, growx, growy" );
        add( myInActiveDebugProfilesPanel, "gaptop 12,span, wrap, growx, growy,push" );

        PPanel validatyGroupPanel = new PPanel();
        validatyGroupPanel.setLayout( new MigLayout( "insets 0 5 10 0" ) );
        validatyGroupPanel.add( myValidityGroupLabel, "cell 0 0" );
        validatyGroupPanel.add( dynamicButton, "cell 1 0" );
        validatyGroupPanel.add( persisentOverOnResetButton, "cell 1 1" );
        // getProgressController needs initiliazeProgressBar from init to have run.
        getProgressController().getView().setMinimumSize( new Dimension( 250, 0 ) );
        add( validatyGroupPanel, "align left" );
        add( myActivateButton );
        add( getProgressController().getView(), "align left, growx,growy,wrap" );

    }

    private void initBTSDebugProfileTabPanel()
    {
        // The progress bar is set up first because layout later adds the progress controller's
        // view.
        initiliazeProgressBar();
        myActiveNameLabel = new PLabel( getString( "BTS_DP.View.ActiveProfile.Name.Text" ) );
        myActiveNameLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        myValidityLabel = new PLabel( getString( "BTS_DP.View.ActiveProfile.Validity.Text" ) );
        myValidityLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        myDeactivateButton = new PButton( getString( "BTS_DP.View.ActiveProfile.Deactivate_Text" ) );
        myDeactivateButton.setMnemonic( getMnemonic( "BTS_DP.View.ActiveProfile.Deactivate_Mnemonic" ) );
        // Every action control starts disabled; the model updates enable them once the active
        // profile information is known.
        myDeactivateButton.setEnabled( false );
        myDeactivateButton.addActionListener( this );

        activeName = new PLabel();
        activeName.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        validityLabel = new PLabel();
        validityLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        myInActiveDebugProfilesLabel = new PLabel( getString( "BTS_DP.View.DebugProfile.InactiveDebugProfilesLabel_Text" ) );

        inactiveDebugProfileListModel = new DefaultListModel<String>();
        myInActiveDebugProfilesList = new JList( inactiveDebugProfileListModel );
        myInActiveDebugProfilesList.addListSelectionListener( new InActiveDebugProfilesListSelectionHandler() );
        // Single selection, because one inactive profile at a time is activated.
        myInActiveDebugProfilesList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        myInActiveDebugProfilesList.setEnabled( false );
        myValidityGroupLabel = new PLabel( getString( "BTS_DP.View.DebugProfile.ValidityLabel_Text" ) );

        myValidityGroupLabel.setEnabled( false );

        dynamicButton = new PRadioButton( getString( "BTS_DP.View.DebugProfile.DynamicRadioButton_Text" ) );
        dynamicButton.setMnemonic( getMnemonic( "BTS_DP.View.DebugProfile.DynamicRadioButton_Mnemonic" ) );
        // Dynamic is preselected in the UI. This panel writes the selected validity to the model
        // only from actionPerformed, when a radio button fires.
        dynamicButton.setSelected( true );
        dynamicButton.setEnabled( false );
        dynamicButton.addActionListener( this );

        persisentOverOnResetButton = new PRadioButton( getString( "BTS_DP.View.DebugProfile.PersistentOverOneResetRadioButton_Text" ) );
        persisentOverOnResetButton.setMnemonic( getMnemonic( "BTS_DP.View.DebugProfile.PersistentOverOneResetRadioButton_Mnemonic" ) );
        persisentOverOnResetButton.setEnabled( false );
        persisentOverOnResetButton.addActionListener( this );

        validityButtonGroup = new ButtonGroup();
        validityButtonGroup.add( dynamicButton );
        validityButtonGroup.add( persisentOverOnResetButton );

        myActivateButton = new PButton( getString( "BTS_DP.View.ActiveProfile.Activate_Text" ) );
        myActivateButton.setEnabled( false );
        myActivateButton.addActionListener( this );
        myActivateButton.setMnemonic( getMnemonic( "BTS_DP.View.ActiveProfile.Activate_Mnemonic" ) );

    }

    /**
     * @return true when the user has chosen an inactive profile to activate but has not sent it:
     *         activate is enabled only between a selection and the press of activate
     */
    public boolean isUserChangeUnsend()
    {
        return myActivateButton.isEnabled() && myInActiveDebugProfilesList.getSelectedIndex() != -1;
    }

    /**
     * Toggles the activate button and the list along with the radio buttons and their label, so
     * true readies the whole activation group.
     */
    private void enableValidityRadioButtons( boolean isEnable )
    {
        dynamicButton.setEnabled( isEnable );
        persisentOverOnResetButton.setEnabled( isEnable );
        myValidityGroupLabel.setEnabled( isEnable );
        myActivateButton.setEnabled( isEnable );
        myInActiveDebugProfilesList.setEnabled( isEnable );
    }

    /**
     * Any action resets the current progress display unless a snapshot is opening or access is
     * read-only.
     */
    @Override
    public void actionPerformed( ActionEvent ae )
    {
        Object obj = ae.getSource();
        if ( !ManagerBundle.getSnapshotManager().isSnapshotOpening() && !ManagerBundle.getReadOnlyAccess() )
        {
            resetCurrentProgress();
        }

        // Deactivate and activate both refuse in read-only mode with a dialog. Otherwise they call
        // the controller and then disable their controls so a request cannot be sent twice; model
        // updates re-enable them. During snapshot opening the method returns before disabling
        // anything.
        if ( obj.equals( myDeactivateButton ) )
        {
            if ( ManagerBundle.getReadOnlyAccess() )
            {
                StaticDialogs.showReadOnlyModeError( this, getString( "BTS_DP.View.Caption_Title" ) );
                return;
            }
            getController().deActivateSetDefaultsToBTS();
            if ( ManagerBundle.getSnapshotManager().isSnapshotOpening() )
            {
                return;
            }
            myDeactivateButton.setEnabled( false );
        }
        else if ( obj.equals( myActivateButton ) )
        {
            if ( ManagerBundle.getReadOnlyAccess() )
            {
                StaticDialogs.showReadOnlyModeError( this, getString( "BTS_DP.View.Caption_Title" ) );
                return;
            }

            getController().activateDebugProfiletoBTS();
            if ( ManagerBundle.getSnapshotManager().isSnapshotOpening() )
            {
                return;
            }
            myActivateButton.setEnabled( false );
            dynamicButton.setEnabled( false );
            persisentOverOnResetButton.setEnabled( false );
            myValidityGroupLabel.setEnabled( false );
            myInActiveDebugProfilesList.setEnabled( false );
        }
        else if ( obj.equals( persisentOverOnResetButton ) )
        {
            // Radio buttons only record the choice in the model; it is sent when activate is
            // pressed.
            myBTSDebugProfileModel.setSelectedValidity( PERSISTENT_OVER_ONE_RESET );
        }
        else if ( obj.equals( dynamicButton ) )
        {
            myBTSDebugProfileModel.setSelectedValidity( DYNAMIC );
        }
    }

    @Override
    public void stateChanged( ChangeEvent e )
    {

    }

    /**
     * This class will handle the list selection events
     */
    private class InActiveDebugProfilesListSelectionHandler implements ListSelectionListener
    {
        /**
         * Ignores intermediate adjusting events and events while the panel is hidden. A selection
         * stores the chosen name in the model and enables the activation group. A cleared
         * selection disables validity and activate but leaves the list usable.
         */
        @Override
        public void valueChanged( ListSelectionEvent e )
        {
            if ( !e.getValueIsAdjusting() && isVisible() )
            {
                if ( !ManagerBundle.getSnapshotManager().isSnapshotOpening() && !ManagerBundle.getReadOnlyAccess() )
                {
                    // Like actionPerformed, a new selection clears the previous progress display
                    // except during snapshot opening or read-only access.
                    resetCurrentProgress();
                }

                if ( myInActiveDebugProfilesList.getSelectedIndex() != -1 )
                {
                    // The selected name is what the activation event messages and
                    // updateUIForActivateSuccessfully later read back from the model.
                    String selectedName = (String) myInActiveDebugProfilesList.getSelectedValue();
                    myBTSDebugProfileModel.setSelectedInactiveProfilesPramaName( selectedName );
                    enableValidityRadioButtons( true );
                }
                else
                {
                    dynamicButton.setEnabled( false );
                    persisentOverOnResetButton.setEnabled( false );
                    myValidityGroupLabel.setEnabled( false );
                    myActivateButton.setEnabled( false );
                }
            }
        }
    }
}
