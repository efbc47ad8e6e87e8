/*
 * Modal dialog that shows whether Ethernet port security is enabled and lets the user enable or
 * disable it, with a progress label and bar below the buttons. Each button action resets progress,
 * closes any balloon and passes several gates: executability, a state refresh through
 * EthernetPortSecurityViewHandler, a read-only check and a confirmation dialog. Only then does it
 * record the requested state in myAccessState and hand the operation to the view handler.
 * Progress, results and errors are reported back through the public methods, which the mediator
 * calls. The dialog also listens for connection status so it can close its open dialogs when the
 * connection is interrupted.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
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
 * <p>
 * View for BTS Ethernet Port Security setting
 */
public class EthernetPortSecurityView extends ManagerDialogView
{

    /**
     * Supplies the state refresh, the start of enable and disable operations, and the
     * ongoing-operation check used when closing.
     */
    private EthernetPortSecurityViewHandler            myViewHandler;
    /**
     * upper panel
     */
    private PPanel                                     myUpperPanel;
    /**
     * Shows the current status value
     */
    private PLabel                                     myStatusValueLabel;
    private SpringLayout                               myLayout;
    private PLabel                                     myStatusHeading;
    private PLabel                                     myProgressLabel;
    private JButton                                    myEnableButton;
    private JButton                                    myDisableButton;
    private ProgressController                         myProgressController;


    /**
     * Set true on an enable request and false on a disable request, and overwritten by
     * setAccessEnabled and showStatusAlreadyChangedBalloon. It picks the enabling or disabling
     * text when closing during an operation.
     */
    private boolean                                    myAccessState;

    /**
     * Kept so closeBalloon can close it before the next button action or close; null when no
     * balloon is shown.
     */
    private Balloon                                    myBalloon;
    private static final long                          serialVersionUID         = 1L;
    /**
     * Horizontal dialog gap (to be used between dialog edges and components)
     */
    private static final int                           GAP_HORIZONTAL_EAST      = 17;
    /**
     * Horizontal dialog gap (to be used between dialog edges and components)
     */
    private static final int                           GAP_HORIZONTAL_WEST      = 12;
    /**
     * Vertical dialog gap (to be used between component rows)
     */
    private static final int                           GAP_VERTICAL             = 12;
    /**
     * Shared by both confirmation dialogs so connectionInterrupted can close whichever one is
     * open.
     */
    private final OptionDialogHandler                  myWarningDialogHandler   = new OptionDialogHandler();
    /**
     * Holds only the last state-change error dialog, which connectionInterrupted hides. The
     * not-responding dialog is not stored here.
     */
    private JDialog                                    myErrorDialog;


    /**
     * Constructor
     * 
     * @param controller
     * @param viewHandler
     * @param parent
     * @param helpId
     */
    public EthernetPortSecurityView(Controller controller, EthernetPortSecurityViewHandler viewHandler, JFrame parent,
            String helpId) 
    {
        super(controller, parent, helpId);
        myViewHandler = viewHandler;
        initUI();
    }


    /** Initializes UI */
    private void initUI()
    {
        myUpperPanel = getUpperPanel();
        myUpperPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myLayout = new SpringLayout();
        myUpperPanel.setLayout(myLayout);
        setTitle(getString(getString("EthernetPortSecurityTitle_Text")));
        setName(getString(getString("EthernetPortSecurityTitle_Text")));

        // Create new Labels
        myStatusHeading = new PLabel(getString("EthernetPortSecurityCurrentStatus_text"));
        myStatusHeading.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The initial display shows the disabled state and greys out the Disable button until
        // setAccessEnabled sets the real state.
        myStatusValueLabel = new PLabel(getString("EthernetPortSecurityCurrentStatusValueDisable_Text"));
        myStatusValueLabel.setForeground(Color.black);

        // Create Buttons
        myEnableButton = createEnableButton();
        myDisableButton = createDisableButton();
        myDisableButton.setEnabled(false);

        // Create progress label
        myProgressLabel = new PLabel(" ");
        myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        // Stays greyed until setProgressEnabled enables it.
        myProgressLabel.setEnabled(false);

        // Create progress bar
        ProgressBarModel model = new ProgressBarModel();
        model.setProperty("animation", true);
        model.setProperty("progresstate", 2);
        model.setActionButtonVisible(false);
        myProgressController = ProgressFactory.createProgressBarControl(model);
        // The bar stays greyed until an operation starts through setProgressEnabled(true, ...).
        myProgressController.getView().setEnabled(false);

        // Add components to the UpperPanel
        myUpperPanel.add(myStatusHeading);
        myUpperPanel.add(myStatusValueLabel);
        myUpperPanel.add(myEnableButton);
        myUpperPanel.add(myDisableButton);
        myUpperPanel.add(myProgressLabel);
        myUpperPanel.add(myProgressController.getView());

        // Runs after every component has been added to the panel; the buttons were created with a
        // name and no text.
        localise(this);

        // The constraints must be set after the components are in the panel, because SpringLayout
        // constrains components of that container.
        layoutUI();

        Dimension preferredSize = getPreferredSize();
        // Keeps the laid-out height but sets the width to three times the heading's pixel width.
        // For example, a 120 px heading gives a 360 px wide dialog.
        preferredSize.width = myStatusHeading.getFontMetrics(myStatusHeading.getFont()).stringWidth(
                myStatusHeading.getText()) * 3;

        setPreferredSize(preferredSize);
        // Minimum, size and preferred size are made equal before pack, and the dialog is not
        // resizable, so this width stays fixed.
        setMinimumSize(getPreferredSize());
        setSize(getMinimumSize());
        pack();
        setModal(true);
        setResizable(false);
        // Centred only after the final size is set, so the centring uses that size.
        setLocation(Tools.getCenterLocation(this));

        // Registers this dialog for connection status events, which reach connectionInterrupted
        // below.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }


    /**
     * Set the layout for the dialog
     */
    private void layoutUI()
    {
        // Heading and value label share the top row, 12 px below the panel top. The value label
        // sits 12 px right of the heading's east edge.
        myLayout.putConstraint(SpringLayout.WEST, myStatusHeading, GAP_HORIZONTAL_WEST, SpringLayout.WEST,
                myUpperPanel);

        myLayout.putConstraint(SpringLayout.NORTH, myStatusHeading, GAP_VERTICAL, SpringLayout.NORTH, myUpperPanel);

        myLayout.putConstraint(SpringLayout.WEST, myStatusValueLabel, GAP_HORIZONTAL_WEST, SpringLayout.EAST,
                myStatusHeading);
        myLayout.putConstraint(SpringLayout.NORTH, myStatusValueLabel, GAP_VERTICAL, SpringLayout.NORTH, myUpperPanel);

        // The Enable and Disable buttons form the second row, 12 px below the heading, with
        // Disable placed 12 px right of Enable.
        myLayout.putConstraint(SpringLayout.WEST, myEnableButton, GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
        myLayout.putConstraint(SpringLayout.NORTH, myEnableButton, GAP_VERTICAL, SpringLayout.SOUTH, myStatusHeading);

        myLayout.putConstraint(SpringLayout.WEST, myDisableButton, GAP_HORIZONTAL_WEST, SpringLayout.EAST,
                myEnableButton);
        myLayout.putConstraint(SpringLayout.NORTH, myDisableButton, GAP_VERTICAL, SpringLayout.SOUTH, myStatusHeading);

        // The progress label is 12 px below the Enable button, and the bar sits directly under the
        // label with no gap.
        myLayout.putConstraint(SpringLayout.WEST, myProgressLabel, GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
        myLayout.putConstraint(SpringLayout.NORTH, myProgressLabel, GAP_VERTICAL, SpringLayout.SOUTH, myEnableButton);

        myLayout.putConstraint(SpringLayout.WEST, myProgressController.getView(), GAP_HORIZONTAL_WEST,
                SpringLayout.WEST, myUpperPanel);
        myLayout.putConstraint(SpringLayout.NORTH, myProgressController.getView(), 0, SpringLayout.SOUTH,
                myProgressLabel);

        // Ties the panel's bottom to 17 px below the bar, so the panel height follows its content.
        myLayout.putConstraint(SpringLayout.SOUTH, myUpperPanel, GAP_HORIZONTAL_EAST, SpringLayout.SOUTH,
                myProgressController.getView());

        ((RowAlignLayout)getButtonPanel().getLayout()).setHMargin(GAP_HORIZONTAL_EAST);

    }


    /** Enable button */
    private JButton createEnableButton()
    {
        JButton enableButton = new JButton();
        enableButton.setName("EthernetPortSecurityEnableButton");

        enableButton.addActionListener(new ActionListener()
        {

            /** {@inheritDoc} */
            public final void actionPerformed(ActionEvent ae)
            {
                enableButtonActionPerformed();
            }
        });

        return enableButton;
    }


    /** action for ENABLE button */
    private void enableButtonActionPerformed()
    {
        // Progress and balloon are cleared before any gate, so even a rejected click leaves them
        // reset.
        resetProgress();
        closeBalloon();
        if (!ManagerBundle.isExecutable(this, getString("EthernetPortSecurityTitle_Text")))
        {
            return;
        }
        // check that there is changes in Eth. Port Security comparing with the BTS and Manager Side
        if (myViewHandler.updateEPSState())
        {
            // check for BTS readonly access
            if (ManagerBundle.getReadOnlyAccess())
            {
                StaticDialogs.showReadOnlyModeError(this, getString("EthernetPortSecurityTitle_Text"));
                return;
            }
            // check for confirmation dialog
            if (showEnablingConfirmationDialog())
            {
                // The button is disabled before the operation starts, which blocks a second click.
                // myAccessState is set first, so a close during the operation shows the enabling
                // text.
                myEnableButton.setEnabled(false);
                myAccessState = true;
                myViewHandler.enableButtonActionPerformed();
            }
        }
    }


    /**
     * Show status already changed balloon
     * 
     * @param enableState Current access state
     */
    public void showStatusAlreadyChangedBalloon(boolean enableState)
    {
        // Updates the stored state and buttons to the given state before showing the balloon, so
        // the dialog reflects it. A true value selects the enable-failure header.
        myAccessState = enableState;
        setAccessEnabled(myAccessState);
        String balloonHeader = myAccessState ? getString("EthernetPortSecurity.EnableFail_Header") : 
                                               getString("EthernetPortSecurity.DisableFail_Header");
        // The balloon is anchored to the status value label and kept in myBalloon for a later
        // closeBalloon.
        myBalloon = new Balloon(myStatusValueLabel, this, null, balloonHeader, 0);
        myBalloon.showBalloon();
    }


    /**
     * Close balloon
     */
    private void closeBalloon()
    {
        if (myBalloon != null)
        {
            myBalloon.close();
        }
        // Cleared even when no balloon was shown, so the field is null after every call.
        myBalloon = null;
    }


    /**
     * Shows confirmation dialog
     * 
     * @return true if disabling was confirmed
     */
    private boolean showDisablingConfirmationDialog()
    {
        String disablingEthernetPortSecurity;
        AbstractSiteModel siteModel = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class).getSiteModel(AbstractSiteModel.class);
        // The message text depends on the master system module release check; the dialog itself is
        // shown in both cases.
        if (siteModel.getCabinet().isMasterSystemModuleReleaseBiggerOREqual3())
        {
            disablingEthernetPortSecurity = getString("EthernetPortSecurityConfirmationDialog.Disabling.Rel3_Text");
        }
        else
        {
            disablingEthernetPortSecurity = getString("EthernetPortSecurityConfirmationDialog.Disabling.Rel2_Text");
        }
        // The array holds resource keys; the returned choice is compared with the first key.
        String[] buttons = new String[]
        {
         "EthernetPortSecurityConfirmationDialogDisableButton",
         "EthernetPortSecurityCancelButton"
        };

        String choice = StaticDialogs.getWarningDialog(
                this,
                getString("EthernetPortSecurityConfirmationDialog_Title"),
                getString("EthernetPortSecurityConfirmationDialog.Disabling_Headline"),
                disablingEthernetPortSecurity,
                buttons,
                1,
                myWarningDialogHandler);
        // Calling equals on the constant key gives false for a null or Cancel choice, so only an
        // explicit Disable confirms.
        return (buttons[0].equals(choice));
    }

    /**
     * Shows confirmation dialog
     * 
     * @return true if enabling was confirmed or no confirmation is needed
     */
    private boolean showEnablingConfirmationDialog()
    {
        AbstractSiteModel siteModel = PoseidonRuntime.getRuntime().
                                        getService(BTSHwModelService.class).getSiteModel(AbstractSiteModel.class);
        // Unlike disabling, enabling asks for confirmation only when the release check is true;
        // otherwise it proceeds without a dialog.
        if (siteModel.getCabinet().isMasterSystemModuleReleaseBiggerOREqual3())
        {
            String[] buttons = new String[]
            {
             "EthernetPortSecurityConfirmationDialogEnableButton",
             "EthernetPortSecurityCancelButton"
            };

            String choice = StaticDialogs.getWarningDialog(
                    this,
                    getString("EthernetPortSecurityConfirmationDialog_Title"),
                    getString("EthernetPortSecurityConfirmationDialog.Enabling_Headline"),
                    getString("EthernetPortSecurityConfirmationDialog.Enabling_Text"),
                    buttons,
                    1,
                    myWarningDialogHandler);
            return (buttons[0].equals(choice));
        }
        else
        {
            return true;
        }
    }


    /** Disable button */
    private JButton createDisableButton()
    {
        JButton disableButton = new JButton();
        disableButton.setName("EthernetPortSecurityDisableButton");

        disableButton.addActionListener(new ActionListener()
        {

            /** {@inheritDoc} */
            public final void actionPerformed(ActionEvent ae)
            {
                disableButtonActionPerformed();
            }
        });
        return disableButton;
    }


    /** action for Disable button */
    private void disableButtonActionPerformed()
    {
        // Mirrors the enable action with the same gate order, but ends by setting myAccessState to
        // false and starting the disable operation.
        resetProgress();
        closeBalloon();
        if (!ManagerBundle.isExecutable(this, getString("EthernetPortSecurityTitle_Text")))
        {
            return;
        }
        // check that there is changes in Eth. Port Security comparing with the BTS and Manager Side
        if (myViewHandler.updateEPSState())
        {
            // check for BTS read only access right
            if (ManagerBundle.getReadOnlyAccess())
            {
                StaticDialogs.showReadOnlyModeError(this, getString("EthernetPortSecurityTitle_Text"));
                return;
            }
            // check for confirmation dialog
            if (showDisablingConfirmationDialog())
            {
                myDisableButton.setEnabled(false);
                myAccessState = false;
                myViewHandler.disableButtonActionPerformed();
            }
        }
    }


    /**
     * Reset progress bar
     */
    public void resetProgress()
    {
        // Returns the model to the same progress state set in initUI and clears the elapsed time.
        // The label gets a single space, as at creation.
        myProgressController.getModel().setProgressState(2);
        myProgressController.getModel().setElapsedTime(0);
        setProgressText(" ");
    }


    /**
     * Set access enabled/disabled state
     * 
     * @param enableState Access state
     */
    public void setAccessEnabled(boolean enableState)
    {
        myAccessState = enableState;
        // The two buttons are always opposite: enabled state turns Disable on and Enable off, and
        // the reverse for disabled.
        myEnableButton.setEnabled(!enableState);
        myDisableButton.setEnabled(enableState);
        if (enableState)
        {
            // Enter then triggers Disable when port security is on, and Close when it is off.
            setDefaultButton(myDisableButton);
            myStatusValueLabel.setText(getString("EthernetPortSecurityCurrentStatusValueEnable_Text"));

        }
        else
        {
            setDefaultButton(closeButton);
            myStatusValueLabel.setText(getString("EthernetPortSecurityCurrentStatusValueDisable_Text"));
        }
    }


/**
   * Set progress enabled state
   *
   * @param state Progress state
   * @param status Progress updating status
   */
  public void setProgressEnabled(boolean state, int status)
  {
      // Shows a running operation with state true and a finished one with false. Callers in the
      // mediator pass (true, 0), (false, 1) and (false, 3).
      myProgressController.getView().setEnabled(state);
      myProgressController.getModel().setActionButtonEnabled(state);
      // The label is enabled on both paths, so a final text stays readable after the bar stops.
      myProgressLabel.setEnabled(true);

      // Close is disabled only while the bar runs.
      closeButton.setEnabled(!state);

      ProgressBarModel model = (ProgressBarModel)myProgressController.getModel();

      model.setProperty("indeterminated", state);

      if (state)
      {
          myProgressController.start();
      }
      else
      {
          myProgressController.stop();
          // Only a status of 3 changes the model state after stopping; other values leave it as it
          // was.
          if (status == 3)
          {
              model.setProgressState(3);
          }
          // Sent on every stop, whether the operation completed, failed or was interrupted.
          myCloseMessage.operationFinished(this);
      }
  }
  
  /**
   * Clear elapsed time
   */
  public void clearElapsedTime()
  {
      // Resets only the elapsed time, leaving the progress state and text unchanged.
      myProgressController.getModel().setElapsedTime(0);
  }

    /**
     * Set progressbar label text
     * 
     * @param text Set progresslabel text
     */
    public void setProgressText(String text)
    {
        myProgressLabel.setText(text);
    }


    /** Show Not Responding error dialog */
    public void showNotResponseErrorDialog()
    {
        // This dialog is not stored, so connectionInterrupted does not hide it.
        StaticDialogs.getErrorDialog(this,
                getString("EthernetPortSecurityTitle_Text"),
                getString("BTSNotRespondErrorHeadLine"),
                getString("BTSNotRespondErrorText"),
                null);
    }


    /**
     * Show status change error dialog
     * 
     * @param enableState True if enabling failed. false if disabling failed
     */
    public void showStateChangeErrorDialog(boolean enableState)
    {
        if (enableState)
        {
            // Kept in myErrorDialog so a connection interruption can hide it; each call replaces
            // the previous reference.
            myErrorDialog = StaticDialogs.getErrorDialogBox(
                    this,
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityEnablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityEnablingErrorMsg_Text"),
                    new String[]
                    { "CloseButton" },
                    0,
                    null);
        }
        else
        {
            myErrorDialog = StaticDialogs.getErrorDialogBox(
                    this,
                    getString("EthernetPortSecurityTitle_Text"),
                    getString("EthernetPortSecurityDisablingErrorHeadline_Text"),
                    getString("EthernetPortSecurityDisablingErrorMsg_Text"),
                    new String[]
                    { "CloseButton" },
                    0,
                    null);
        }
        myErrorDialog.setVisible(true);
    }


    /**
     * Enable/Disable all components
     * 
     * @param visible Component Visibility
     */
    public void setComponentsEnabled(boolean visible)
    {
        // The parameter sets enabled state, not visibility. A true value turns both Enable and
        // Disable on, so callers must follow with setAccessEnabled to make them opposite again.
        closeButton.setEnabled(visible);
        helpButton.setEnabled(visible);
        myEnableButton.setEnabled(visible);
        myDisableButton.setEnabled(visible);
        myStatusValueLabel.setEnabled(visible);
        myStatusHeading.setEnabled(visible);

        if (visible)
        {
            // Focus goes to Enable even when port security is already on.
            myEnableButton.requestFocus();
        }
    }


    /** {@inheritDoc} */
    protected void closeButton_actionPerformed()
    {
        closeBalloon();

        // During a running operation, closing needs confirmation, and the text follows
        // myAccessState. Declining returns and leaves the dialog open.
        if (myViewHandler.isAccessOngoing())
        {
            String caseId = myAccessState ? 
                    "EthernetPortSecurity.CloseDialog.Operation.Enabling_Text":
                    "EthernetPortSecurity.CloseDialog.Operation.Disabling_Text";
            if (!myCloseMessage.closeAndContinueRequested(this, 
                    getString("EthernetPortSecurityTitle_Text"), getString(caseId)))
            {            
                return;
            } 
        }

        // The handler is asked again after the confirmation. Progress is reset only when no
        // operation is still running, so an operation left running keeps its progress.
        if (!myViewHandler.isAccessOngoing())
        {
            resetProgress();
        }
        super.closeButton_actionPerformed();        
    }

    /** {@inheritDoc} */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        // Closes whichever confirmation dialog or stored state-change error dialog is open before
        // the inherited handling runs.
        myWarningDialogHandler.closeDialog();
        if (myErrorDialog != null)
        {
            myErrorDialog.setVisible(false);
        }
        return super.connectionInterrupted(progressNotifier);
    }
    
    /**
     * Return progress state
     * @return Progress state
     */
    public boolean getProgressState()
    {
        // True from setProgressEnabled(true, ...) until setProgressEnabled(false, ...) stops the
        // bar.
        return myProgressController.isStarted();
    }
}
