/*
 * Builds a modal dialog that shows the current port security status, with enable and disable
 * buttons, a button status line, a progress label and a progress bar, all placed by SpringLayout
 * in the upper panel. A button click resets the progress, closes any balloon and asks the view
 * handler to refresh the state. It may then show a confirmation dialog that depends on the master
 * system module release check. Only after that does it record the intended state in myAccessState
 * and pass the action to the handler. Public setters let outside code update status, progress,
 * buttons and error dialogs. Closing the dialog uses myAccessState to choose the text it asks with
 * while an access operation is still running.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.gui.shortcircuitbutton.ExecutableButton;
import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SpringLayout;

/**
 * Ethernet port security tool user interface
 */
public class EthernetPortSecurityView extends ManagerDialogView {

    /**
     * Handler that refreshes the port security state, starts the enable and disable actions and
     * reports whether an access operation is still running.
     */
    private EthernetPortSecurityViewHandler myViewHandler;

    private PPanel myUpperPanel;

    private PLabel myStatusValueLabel;

    private SpringLayout myLayout;

    private PLabel myStatusHeading;

    private PLabel myProgressLabel;

    private PLabel myButtonStatusLabel;

    private JButton myEnableButton;

    private JButton myDisableButton;

    private ProgressController myProgressController;

    /**
     * Last requested or applied state, true meaning enabled; it is set before the handler is
     * called so the close handling can pick the matching "operation ongoing" text.
     */
    private boolean myAccessState;

    /**
     * Balloon currently shown next to the status value, or null; closeBalloon closes and clears it
     * before every new action.
     */
    private Balloon myBalloon;

    /** Serial version id */
    private static final long serialVersionUID = 1L;

    /** Horizontal space in east (east border of panel) */
    private static final int GAP_HORIZONTAL_EAST = 17;

    /** Horizontal space in west (west border of panel) */
    private static final int GAP_HORIZONTAL_WEST = 12;

    /** Vertical space between components */
    private static final int GAP_VERTICAL = 12;
    
    /** Warning dialog handler */
    private final OptionDialogHandler myWarningDialogHandler = new OptionDialogHandler();
    
    /**
     * Last state-change error dialog; it is kept so it can be hidden when the connection is
     * interrupted or the function is not supported.
     */
    private JDialog myErrorDialog;

    /**
     * Constructor
     * 
     * @param ethernetPortSecurityController
     *            controller of the view
     * @param viewhandler
     *            view handler
     * @param parent
     *            parent frame
     * @param helpId
     *            help ID string
     */
    public EthernetPortSecurityView(Controller ethernetPortSecurityController,
            EthernetPortSecurityViewHandler viewhandler, JFrame parent, String helpId) {
        super(ethernetPortSecurityController, parent, helpId);
        myViewHandler = viewhandler;

        // initUI also sizes, centres and registers the dialog, so the view is complete when the
        // constructor returns.
        initUI();
    }

    /**
     * Does initiating UI.
     */
    private void initUI() {
        // get upper panel from parent
        myUpperPanel = getUpperPanel();
        // Empty border of 6 pixels on the left side only.
        myUpperPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        myLayout = new SpringLayout();
        myUpperPanel.setLayout(myLayout);

        // set title
        setTitle(getString(getString("EthernetPortSecurityTitle_Text")));
        setName(getString(getString("EthernetPortSecurityTitle_Text")));

        myStatusHeading = new PLabel(getString("EthernetPortSecurityCurrentStatus_text"));
        myStatusHeading.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // The status starts with the disabled text until setAccessEnabled applies the real state.
        myStatusValueLabel = new PLabel(
                getString("EthernetPortSecurityCurrentStatusValueDisable_Text"));
        myStatusValueLabel.setForeground(Color.black);

        myEnableButton = createEnableButton();
        myDisableButton = createDisableButton();

        // default focus goes to enable button
        myDisableButton.setEnabled(false);

        myButtonStatusLabel = new PLabel(" ");
        myButtonStatusLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        myButtonStatusLabel.setEnabled(true);
        // Hidden until outside code calls setButtonStatusVisible(true).
        setButtonStatusVisible(false);

        myProgressLabel = new PLabel(" ");
        myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        // Starts disabled; setProgressEnabled enables it the first time it is called, whatever its
        // arguments.
        myProgressLabel.setEnabled(false);

        ProgressBarModel model = new ProgressBarModel();

        model.setProperty("animation", true);
        // Uses the same progress state value, 2, that resetProgress sets, so a fresh bar and a
        // reset bar look the same.
        model.setProperty("progresstate", 2);
        model.setActionButtonVisible(false);

        myProgressController = ProgressFactory.createProgressBarControl(model);

        // The bar view stays disabled until setProgressEnabled(true, ...) is called.
        myProgressController.getView().setEnabled(false);

        myUpperPanel.add(myStatusHeading);
        myUpperPanel.add(myStatusValueLabel);
        myUpperPanel.add(myEnableButton);
        myUpperPanel.add(myDisableButton);
        myUpperPanel.add(myButtonStatusLabel);
        myUpperPanel.add(myProgressLabel);
        // Every component must be added before layoutUI, because its constraints refer to these
        // components.
        myUpperPanel.add(myProgressController.getView());

        // localise components
        localise(this);
        // layout
        layoutUI();

        // The width is three times the pixel width of the heading text, so a 100-pixel heading
        // gives a 300-pixel dialog; the preferred height is kept.
        Dimension preferredSize = getPreferredSize();
        preferredSize.width = myStatusHeading.getFontMetrics(myStatusHeading.getFont())
                .stringWidth(myStatusHeading.getText()) * 3;

        setPreferredSize(preferredSize);
        // The minimum size and the size both take this preferred size before pack lays the dialog
        // out.
        setMinimumSize(getPreferredSize());
        setSize(getMinimumSize());
        pack();
        setModal(true);
        setResizable(false);
        // The dialog is centred only after it has been sized, since the centre location depends on
        // its size.
        setLocation(Tools.getCenterLocation(this));

        // Registers the dialog for connection status events so that connectionInterrupted is
        // called on it.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

    }

    /**
     * Layout UI components
     */
    private void layoutUI() {
        // ----------------------------------------------//
        // Current Status
        // ----------------------------------------------//
        myLayout.putConstraint(SpringLayout.WEST, myStatusHeading, GAP_HORIZONTAL_WEST,
                SpringLayout.WEST, myUpperPanel);
        // The status value uses the same top offset as the heading, so both sit on one row.
        myLayout.putConstraint(SpringLayout.NORTH, myStatusHeading, GAP_VERTICAL,
                SpringLayout.NORTH, myUpperPanel);

        myLayout.putConstraint(SpringLayout.WEST, myStatusValueLabel, GAP_HORIZONTAL_WEST,
                SpringLayout.EAST, myStatusHeading);
        myLayout.putConstraint(SpringLayout.NORTH, myStatusValueLabel, GAP_VERTICAL,
                SpringLayout.NORTH, myUpperPanel);

        // ----------------------------------------------//
        // Enable and Disable buttons
        // ----------------------------------------------//
        myLayout.putConstraint(SpringLayout.WEST, myEnableButton, GAP_HORIZONTAL_WEST,
                SpringLayout.WEST, myUpperPanel);
        // The button row starts 12 pixels below the heading; the disable button gets the same top
        // offset.
        myLayout.putConstraint(SpringLayout.NORTH, myEnableButton, GAP_VERTICAL, SpringLayout.SOUTH,
                myStatusHeading);

        // The disable button sits 12 pixels to the right of the enable button.
        myLayout.putConstraint(SpringLayout.WEST, myDisableButton, GAP_HORIZONTAL_WEST,
                SpringLayout.EAST, myEnableButton);
        myLayout.putConstraint(SpringLayout.NORTH, myDisableButton, GAP_VERTICAL,
                SpringLayout.SOUTH, myStatusHeading);

        // ----------------------------------------------//
        // Button Status
        // ----------------------------------------------//
        myLayout.putConstraint(SpringLayout.WEST, myButtonStatusLabel, GAP_HORIZONTAL_WEST,
                SpringLayout.WEST, myUpperPanel);
        // The button status line is placed under the enable button.
        myLayout.putConstraint(SpringLayout.NORTH, myButtonStatusLabel, GAP_VERTICAL,
                SpringLayout.SOUTH, myEnableButton);

        // ----------------------------------------------//
        // Progress Message
        // ----------------------------------------------//
        myLayout.putConstraint(SpringLayout.WEST, myProgressLabel, GAP_HORIZONTAL_WEST,
                SpringLayout.WEST, myUpperPanel);
        // The progress label comes under the button status line, and the bar follows with no gap
        // under the label.
        myLayout.putConstraint(SpringLayout.NORTH, myProgressLabel, GAP_VERTICAL, SpringLayout.SOUTH,
                myButtonStatusLabel);

        // ----------------------------------------------//
        // Progress Bar
        // ----------------------------------------------//
        myLayout.putConstraint(SpringLayout.WEST, myProgressController.getView(), GAP_HORIZONTAL_WEST,
                SpringLayout.WEST, myUpperPanel);
        myLayout.putConstraint(SpringLayout.NORTH, myProgressController.getView(), 0,
                SpringLayout.SOUTH, myProgressLabel);
        // Ties the panel's bottom edge to the bar plus 17 pixels, so the panel height follows its
        // contents.
        myLayout.putConstraint(SpringLayout.SOUTH, myUpperPanel, GAP_HORIZONTAL_EAST,
                SpringLayout.SOUTH, myProgressController.getView());

        // The cast expects the inherited button panel to use RowAlignLayout; any other layout
        // throws ClassCastException.
        RowAlignLayout buttonPanelLayout = (RowAlignLayout) getButtonPanel().getLayout();

        // The button row uses the same 17-pixel margin as the bottom of the upper panel.
        buttonPanelLayout.setHMargin(GAP_HORIZONTAL_EAST);
    }

    /**
     * Create enable ethernet button.
     * 
     * @return Enable button.
     */
    private JButton createEnableButton() {
        // Gets an empty parameter array; its behaviour comes from the action listener added below.
        JButton enableButton = new ExecutableButton(new ActionExecutionParameter[0]);
        enableButton.setName("EthernetPortSecurityEnableButton");
        enableButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent ae) {
                enableButtonActionPerformed();
            }
        });
        return enableButton;
    }

    /**
     * The action runs only if updateEPSState returns true and the user confirms. The enable button
     * is then disabled against a second click, and the state is set to true before the handler
     * starts the operation.
     */
    private void enableButtonActionPerformed() {
        resetProgress();
        closeBalloon();
        if (myViewHandler.updateEPSState() && showEnablingConfirmationDialog()) {
            // Check if user gave permission to continue.
            myEnableButton.setEnabled(false);
            myAccessState = true;
            myViewHandler.enableButtonActionPerformed();
        }
    }

    /**
     * Applies a state that arrived from outside: it updates the buttons and status text, then
     * shows a balloon on the status value with a header that matches the new state.
     */
    public void showStatusAlreadyChangedBalloon(boolean enableState) {
        closeBalloon();
        myAccessState = enableState;
        setAccessEnabled(myAccessState);
        String balloonHeader = myAccessState ?
                getString("EthernetPortSecurity.CNNTriggeredEnable_Header") :
                getString("EthernetPortSecurity.CNNTriggeredDiable_Header");
        myBalloon = new Balloon(myStatusValueLabel, this, null, balloonHeader, 0);
        myBalloon.showBalloon();
    }

    /**
     * With no balloon open, it only clears the field.
     */
    private void closeBalloon() {
        if (myBalloon != null) {
            myBalloon.close();
        }
        myBalloon = null;
    }

    /**
     * Picks the warning text by the release check and returns true only when the returned choice
     * equals the first button key; cancel or a null choice gives false, because equals(null) is
     * false.
     */
    private boolean showDisablingConfirmationDialog() {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractSiteModel siteModel = service.getSiteModel(AbstractSiteModel.class);
        String disablingEthernetPortSecurity;
        if (siteModel.getCabinet().isMasterSystemModuleReleaseBiggerOREqual3()) {
            disablingEthernetPortSecurity = getString("EthernetPortSecurityConfirmationDialog.Disabling.Rel3_Text");
        } else {
            disablingEthernetPortSecurity = getString("EthernetPortSecurityConfirmationDialog.Disabling.Rel2_Text");
        }
        String[] buttons = new String[] {
                "EthernetPortSecurityConfirmationDialogDisableButton",
                "EthernetPortSecurityCancelButton"
         };
        
        String choice = StaticDialogs.getWarningDialog(
                this, getString("EthernetPortSecurityConfirmationDialog_Title"),
                getString("EthernetPortSecurityConfirmationDialog.Disabling_Headline"),
                disablingEthernetPortSecurity,
                buttons, 1,
                myWarningDialogHandler);

        return buttons[0].equals(choice);
    }

    /**
     * Asks for confirmation only when the release check is true; otherwise it returns true at once
     * and enabling goes ahead without a dialog.
     */
    private boolean showEnablingConfirmationDialog() {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractSiteModel siteModel = service.getSiteModel(AbstractSiteModel.class);
        if (siteModel.getCabinet().isMasterSystemModuleReleaseBiggerOREqual3()) {
            String[] buttons = new String[] {
                    "EthernetPortSecurityConfirmationDialogEnableButton",
                    "EthernetPortSecurityCancelButton"
             };
            
            String choice = StaticDialogs.getWarningDialog(
                    this, getString("EthernetPortSecurityConfirmationDialog_Title"),
                    getString("EthernetPortSecurityConfirmationDialog.Enabling_Headline"),
                    getString("EthernetPortSecurityConfirmationDialog.Enabling_Text"),
                    buttons, 1,
                    myWarningDialogHandler);
            
            return buttons[0].equals(choice);
        }
        else {
            // If release is smaller than 3, don't show the confirmation dialog
            return true;
        }
    }

    /**
     * Mirrors createEnableButton, but routes clicks to the disable flow.
     */
    private JButton createDisableButton() {
        JButton disableButton = new ExecutableButton(new ActionExecutionParameter[0]);
        disableButton.setName("EthernetPortSecurityDisableButton");
        disableButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent ae) {
                disableButtonActionPerformed();
            }
        });
        return disableButton;
    }

    /**
     * Follows the same order as the enable flow, but records false and uses the disabling
     * confirmation, which is always shown.
     */
    private void disableButtonActionPerformed() {
        resetProgress();
        closeBalloon();
        if (myViewHandler.updateEPSState() && showDisablingConfirmationDialog()) {
            // Check if user gave permission to continue.
            myDisableButton.setEnabled(false);
            myAccessState = false;
            myViewHandler.disableButtonActionPerformed();
        }
    }

    /**
     * Restores the initial progress state, zeroes the elapsed time and puts back the one-space
     * text.
     */
    public void resetProgress() {
        myProgressController.getModel().setProgressState(2);
        myProgressController.getModel().setElapsedTime(0);
        setProgressText(" ");
    }

    /**
     * Exactly one of the two buttons is enabled. If enableState is true, the disable button is
     * enabled and becomes the default. If it is false, the enable button is enabled and the close
     * button becomes the default.
     */
    public void setAccessEnabled(boolean enableState) {

        myAccessState = enableState;
        myEnableButton.setEnabled(!enableState);
        myDisableButton.setEnabled(enableState);

        if (enableState) {
            setDefaultButton(myDisableButton);
            myStatusValueLabel.setText(getString("EthernetPortSecurityCurrentStatusValueEnable_Text"));
        } else {
            setDefaultButton(closeButton);
            myStatusValueLabel.setText(getString("EthernetPortSecurityCurrentStatusValueDisable_Text"));
        }
    }

    /**
     * With state true, the bar starts in indeterminate mode and the close button is disabled. With
     * state false, the bar stops and the close button is enabled again. Only status 3 changes the
     * progress state, and every stop notifies myCloseMessage.
     */
    public void setProgressEnabled(boolean state, int status) {
        myProgressController.getView().setEnabled(state);
        myProgressController.getModel().setActionButtonEnabled(state);
        myProgressLabel.setEnabled(true);
        closeButton.setEnabled(!state);
        
        ProgressBarModel model = (ProgressBarModel) myProgressController.getModel();
        model.setProperty("indeterminated", state);
        if (state) {
            myProgressController.start();
        } else {
            myProgressController.stop();
            // status 3 marks a failed operation
            if (status == 3) {
                model.setProgressState(3);
            }
            myCloseMessage.operationFinished(this);
        }
    }

    /**
     * Disables both buttons, which setAccessEnabled never does, since it always leaves one of them
     * enabled.
     */
    public void disableButtons() {
        myEnableButton.setEnabled(false);
        myDisableButton.setEnabled(false);
    }

    public void clearElapsedTime() {
        myProgressController.getModel().setElapsedTime(0);
    }

    public void setProgressText(String text) {
        myProgressLabel.setText(text);
    }

    public void setButtonStatusText(String text) {
        myButtonStatusLabel.setText(text);
    }

    public void setButtonStatusVisible(boolean visible) {
        myButtonStatusLabel.setVisible(visible);
    }

    public void showNotResponseErrorDialog() {
        StaticDialogs.getErrorDialog(this, getString("EthernetPortSecurityTitle_Text"),
                getString("BTSNotRespondErrorHeadLine"), getString("BTSNotRespondErrorText"), null);
    }

    /**
     * Stores the dialog in myErrorDialog before showing it, so connection interruption and
     * functionNotSupported can hide it.
     */
    public void showStateChangeErrorDialog(boolean enableState) {
        if (enableState) {
            myErrorDialog = StaticDialogs.getErrorDialogBox(this,
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityEnablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityEnablingErrorMsg_Text"),
                    new String[] { "CloseButton" }, 0, null);
        } else {
            myErrorDialog = StaticDialogs.getErrorDialogBox(this, 
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityDisablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityDisablingErrorMsg_Text"),
                    new String[] { "CloseButton" }, 0, null);
        }
        myErrorDialog.setVisible(true);
    }

    /**
     * Despite the parameter name, this toggles enabled state, and it does so for both the enable
     * and the disable button. Callers that need only one of them enabled follow it with
     * setAccessEnabled. Focus moves to the enable button only when enabling.
     */
    public void setComponentsEnabled(boolean visible) {
        closeButton.setEnabled(visible);
        helpButton.setEnabled(visible);

        myEnableButton.setEnabled(visible);
        myDisableButton.setEnabled(visible);

        myStatusValueLabel.setEnabled(visible);
        myStatusHeading.setEnabled(visible);

        if (visible) {
            myEnableButton.requestFocus();
        }
    }

    /**
     * Closes the balloon, the warning dialog and the error dialog, then calls the superclass close
     * directly. This skips the ongoing-operation confirmation in the override below.
     */
    public void functionNotSupported() {
    	closeBalloon();
        myWarningDialogHandler.closeDialog();
        if (myErrorDialog != null) {
        	myErrorDialog.setVisible(false);
        }
        super.closeButton_actionPerformed();
    }

    @Override
    protected void closeButton_actionPerformed() {
    	closeBalloon();
    	// While an operation runs, the user is asked whether to close anyway, using text chosen by
    	// myAccessState; if they decline, the method returns and the dialog stays open.
    	if (myViewHandler.isAccessOngoing()) {   
            String caseId = myAccessState ?
                    "EthernetPortSecurity.CloseDialog.Operation.Enabling_Text" :
                        "EthernetPortSecurity.CloseDialog.Operation.Disabling_Text";
            if (!myCloseMessage.closeAndContinueRequested(
                    this,
                    getString("EthernetPortSecurityTitle_Text"),
                    getString(caseId))) {
                return;
            }
        }
        // Checks again so that the progress is reset only when no operation is running; a close
        // confirmed during an operation leaves the progress as it is.
        if(!myViewHandler.isAccessOngoing()) {
            resetProgress(); 
        }
        super.closeButton_actionPerformed();
    }
    
    /**
     * Closes open dialogs when the connection is interrupted.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // Closes the warning and error dialogs before the inherited interruption handling runs.
        myWarningDialogHandler.closeDialog();
        if (myErrorDialog != null) {
            myErrorDialog.setVisible(false);
        }
        return super.connectionInterrupted(progressNotifier);
    }

    /**
     * Method to check a progress controller state
     * @return the state of progress controller 
     */
    public boolean getProgressState() {
        // True from setProgressEnabled(true, ...) until the next setProgressEnabled(false, ...).
        return myProgressController.isStarted();
    }
}
