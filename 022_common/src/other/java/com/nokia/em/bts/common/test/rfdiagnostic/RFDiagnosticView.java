/*
 * Shows the modal RF diagnostic dialog, which has a setup tab and a test-results tab over a shared
 * model. It observes the model, and when the status reaches SendingComplete, SendingFailed or
 * CannotSendDelta it tells the close-message helper that the operation has finished. The
 * controller drives updateResultTabState after SCF and configuration changes, and this enables the
 * results tab only when result nodes exist. Closing is guarded: a running send needs confirmation,
 * and unsent changes need a discard confirmation unless access is read-only or a snapshot is
 * opening. The dialog height depends on the font-size setting.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel.RFDiagnosticTestStatus;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PTabbedPane;

import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class RFDiagnosticView extends ManagerDialogView implements ModelObserver{
    /**
     * The three heights are chosen by getHightForCurrentFont from the fontsizeincrement setting.
     * The width stays at DIALOG_WIDTH_NORMAL for every setting.
     */
    private static final int DIALOG_HEIGHT_LARGE = 791;
    private static final int DIALOG_HEIGHT_MEDIUM = 732;

    public static final int DIALOG_WIDTH_NORMAL = 1000;
    public static final int DIALOG_HEIGHT_NORMAL = 669;
    public  static final String RFDIAGNOSTIC_HELPID = "BTS_RFDiagnosticTest";
    private Logger myLogger = Logger.getLogger(getClass());
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private RFDiagnosticController myRFDiagnosticController;
    private RFDiagnosticModel myRFDiagnosticModel;
    
    private PTabbedPane myMainPane;
    private static final int SETUP_TAB_INDEX = 0;
    private static final int TEST_RESULT_TAB_INDEX = 1;
    
    private TestSetupTab mySetUpTab;
    private TestResultTab myResultTab;
    
    public RFDiagnosticView(RFDiagnosticController dlgController, RFDiagnosticModel model){
        super(dlgController,RFDIAGNOSTIC_HELPID);
        this.myRFDiagnosticController = dlgController;
        this.myRFDiagnosticModel = model;
        // Registered as an observer before the tabs are built, so status changes reach
        // statusUpdate from the start.
        myRFDiagnosticModel.addObserver(this);
        setTitle(myRB.getString("RFDiagnosticDialog_Title_Text"));
        setDefaultFocus(closeButton);
        
        buildUI();
        setResizable(true);
        setModal(true);
        setLocation(Tools.getCenterLocation(this));

        myLogger.debug("RF diagnostic test, View constructed.");
    }

    private void buildUI() {
        setBackground(getUpperPanel().getBackground());
        mySetUpTab = new TestSetupTab(myRFDiagnosticController,myRFDiagnosticModel);
        myResultTab = new TestResultTab(myRFDiagnosticModel,this);

        myMainPane = new PTabbedPane();
        myMainPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[] {1});
        myMainPane.add(getString("RFDiagnosticDialog.Tab.SetUp_Text"), mySetUpTab);
        myMainPane.setMnemonicAt(SETUP_TAB_INDEX, getMnemonic("RFDiagnosticDialog.Tab.SetUp_Mnemonic"));
        myMainPane.add(getString("RFDiagnosticDialog.Tab.TestResults_Text"), myResultTab);
        myMainPane.setMnemonicAt(TEST_RESULT_TAB_INDEX, getMnemonic("RFDiagnosticDialog.Tab.TestResults_Mnemonic"));

        // Each tab switch clears hidden balloon messages and closes any open ones, so messages
        // from one tab do not remain over the other.
        myMainPane.addChangeListener(new ChangeListener() {
            
            @Override
            public void stateChanged(ChangeEvent e) {
                removeHideddBalloonMessages();
                if (hasOpenBalloonMessages())
                    closeOpenBalloonMessages();
            }
        });
        
        getUpperPanel().setBorder(new EmptyBorder(0, 0, 0, 0));
        getUpperPanel().setLayout(new MigLayout("insets 12 0 12 12"));
        getUpperPanel().setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        getUpperPanel().add(myMainPane,"push, grow");
        restoreSettings();
        localise(this);
        setResizable(true);
        setDefaultButton(closeButton);
    }
    
    /**
     * Pack runs first, then the size is fixed to the normal width and the font-dependent height.
     * The minimum size is set to the same values, so the user can enlarge the dialog but cannot
     * shrink it below its opening size.
     */
    public void setVisible(boolean b) {
        if (b) { 
            pack();
            setMinimumSize(new Dimension(DIALOG_WIDTH_NORMAL, getHightForCurrentFont()));
            setSize(new Dimension(RFDiagnosticView.DIALOG_WIDTH_NORMAL, getHightForCurrentFont()));
            setLocation(Tools.getCenterLocation(this));
            closeButton.requestFocus();
        }
        super.setVisible(b);
    }
    /**
     * Example: a setting of 2 gives 732 and 4 gives 791. Any other number gives 669. A missing
     * setting becomes the text "null", fails to parse, is logged, and also gives 669.
     */
    public int getHightForCurrentFont(){
        int currentHight=DIALOG_HEIGHT_NORMAL;
        int fontType=0;
        try {
            fontType= Integer.valueOf(String.valueOf((Object) PSettings.getInstance().get("fontsizeincrement")));
        } catch (Exception e) {          
            myLogger.error("RF Diagnostic test, Get current font failed. ", e);
        } 
        if(2==fontType){
            currentHight = DIALOG_HEIGHT_MEDIUM;
        }else if(4==fontType){
            currentHight = DIALOG_HEIGHT_LARGE;
        }
        return currentHight;
    }
    
    /**
     * Passing true forces the setup tab to be selected, which execute does whenever the dialog
     * opens. The results tab is enabled only when the model holds at least one result node.
     */
    public void updateResultTabState(boolean isDefaultSelected) {
        if (isDefaultSelected) {
            myMainPane.setSelectedIndex(SETUP_TAB_INDEX);
        }
        if (myRFDiagnosticModel.getTestResultNodes().length == 0) {
            disabledResultTab();
        } else {
            enabledResultTab();
        }
    }

    /**
     * The setup tab is selected before the results tab is left disabled, so a disabled tab is
     * never the visible one. The tooltip explains why it is disabled.
     */
    protected void disabledResultTab() {
        myMainPane.setEnabledAt(TEST_RESULT_TAB_INDEX, false);
        myMainPane.setSelectedIndex(SETUP_TAB_INDEX);
        myMainPane.setToolTipTextAt(TEST_RESULT_TAB_INDEX, myRB.getString("RFDiagnosticDialog.TestResult.Disabled"));
    }

    protected void enabledResultTab() {
        myMainPane.setEnabledAt(TEST_RESULT_TAB_INDEX, true);
        myMainPane.setEnabledAt(TEST_RESULT_TAB_INDEX, true);
        myMainPane.setToolTipTextAt(TEST_RESULT_TAB_INDEX, null);
    }

    public void modelUpdated(Model model) {
        statusUpdate(myRFDiagnosticModel.getCurrentStatus());
    }
    
    /**
     * Only the three terminal statuses notify the close-message helper. Editing and Sending are
     * ignored here.
     */
    public void statusUpdate(RFDiagnosticTestStatus status){
        switch (status) {
            case SendingComplete:
            case SendingFailed:
            case CannotSendDelta:
                myCloseMessage.operationFinished(this);
                break;
    
            default:
                break;
        }
    }

    /**
     * A running send closes only after confirmation. Unsent edits open the discard dialog, and
     * cancelling it keeps the dialog open. The superclass close runs after any branch that does
     * not return early.
     */
    protected void closeButton_actionPerformed() {
        RFDiagnosticTestStatus currentStatus = myRFDiagnosticModel.getCurrentStatus();
        myLogger.debug("RF diagnostic test, closeButton_actionPerformed status: " + currentStatus);
        if (RFDiagnosticTestStatus.Sending.equals(currentStatus)) {
            if (!getUserConfirmationAndHide()) {
                return;
            }
            setVisible(false);
        } else if (!ManagerBundle.getReadOnlyAccess() && !ManagerBundle.getSnapshotManager().isSnapshotOpening() && checkModelStatusWhenNotSending(currentStatus)){
            if (!showSaveParamsMessage()) {
                return;
            }
        } else {
            setVisible(false);
        }
        super.closeButton_actionPerformed();
    }
    
    /**
     * Only Editing or SendingFailed combined with a changed configuration count as unsent work.
     * Other statuses close without asking.
     */
    private boolean checkModelStatusWhenNotSending(RFDiagnosticTestStatus currentStatus){
        return (RFDiagnosticTestStatus.Editing.equals(currentStatus) || RFDiagnosticTestStatus.SendingFailed.equals(currentStatus)) 
                && myRFDiagnosticModel.isConfigurationChanged();
    }
    
    protected boolean getUserConfirmationAndHide(){
        return myCloseMessage.closeAndContinueRequested(this,getTitle(),getString("RFDiagnosticDialog_Title_Text"));
    }
    /**
     * Returns true only when the user picks the discard button. Discarding also resets the status
     * to Editing.
     */
    public boolean showSaveParamsMessage() {
        final String[] buttons = new String[] { "DiscardAndCloseButton", "CancelButton" };
        boolean isDiscard = buttons[0].equals(StaticDialogs.getConfirmationDialog(this, TextUtils.format("ClosingTitleBar_Text",
                getTitle()), getString("CloseAndDiscardHeadline_Text"), TextUtils.format("CloseAndDiscardUnsentContent_Text",
                getTitle()), buttons, 1, null));
        if(isDiscard){
            myRFDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.Editing);   
        }
        return isDiscard;
    }
    
    /**
     * The failure reason is inserted into the localized detail text with MessageFormat, and the
     * same instruction text serves as both title and headline.
     */
    public void showFailedDialog(String failedReason){
        String title = myRB.getString("RFDiagnosticDialog.SetUp.Dialog.Send.Failed.Instruction");
        String error = MessageFormat.format(myRB.getString("RFDiagnosticDialog.SetUp.Dialog.Send.Failed.Detail"), failedReason);
        StaticDialogs.getErrorDialog(this, title, title, error, null, this);
    }
}
