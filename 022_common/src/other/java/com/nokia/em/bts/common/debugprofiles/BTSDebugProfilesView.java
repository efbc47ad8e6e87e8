/*
 * Modal dialog that hosts one BTSDebugProfileTabPanel bound to the given controller and model. The
 * constructor builds that panel, then initialize places it in the upper panel, localises, packs
 * and centres the dialog, but only when an upper panel exists. On close, while the model reports
 * isSending, myCloseMessage is shown with text naming the running operation and the dialog stays
 * open. Otherwise the dialog closes, the tab panel is unsubscribed from the model and the
 * controller is destroyed. Error dialogs open on the Swing event thread and are tracked so
 * closeErrorDialogs can hide them.
 */
package com.nokia.em.bts.common.debugprofiles;

import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Debug Profiles View is MVC implementation to show Debug Profiles data in a dialog.
 */
public final class BTSDebugProfilesView extends ManagerDialogView implements ActionListener, WindowListener {

    private BTSDebugProfileTabPanel myDebugProfilesTabPanel;
    private Logger myLogger = Logger.getLogger(this.getClass());
    // Buttons
    protected JButton myHelpButton;
    /**
     * Field initializers run after the superclass constructor, so this holds the inherited
     * closeButton as it stands at that point.
     */
    protected JButton myCloseButton = this.closeButton;

    private OptionDialogHandler myCloseWarningDialogHandler;

    private PPanel myUpperPanel;

    private BTSDebugProfileModel myDebugProfilesModel;


    /**
     * Holds every error dialog opened since the last closeErrorDialogs call.
     */
    private List<JDialog> myErrorDialogs;

    public BTSDebugProfilesView(BTSDebugProfilesController dlgController,
            JFrame parent, String strHelp,
            BTSDebugProfileModel btsDebugProfileModel) {
        super(dlgController, parent, strHelp);
        this.myHelpButton = this.helpButton;
        this.myErrorDialogs = new ArrayList<JDialog>();
        myCloseWarningDialogHandler = new OptionDialogHandler();
        this.myDebugProfilesModel = btsDebugProfileModel;
        // Built before initialize, because initialize adds this panel to the upper panel.
        myDebugProfilesTabPanel = new BTSDebugProfileTabPanel(this,
                dlgController, btsDebugProfileModel, new MigLayout());
        initialize();
        myLogger.debug("BTS Debug Profiles View initialized.");
    }

    /**
     * Show error message
     */
    public void showErrorMessage(final String key, final String keyMessage, final String details) {
        // Captured because inside the anonymous Runnable, this refers to the Runnable, not the
        // dialog.
        final BTSDebugProfilesView instance = this;
        //IMPORTANT: All swing operations work on EDT
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dlg = StaticDialogs.getErrorDialogBox(instance, key, keyMessage, details, new String[] { "ManagerDialogView.CloseButton" },
                        0, null);
                // The list is only added to inside this event-thread task.
                myErrorDialogs.add(dlg);
                dlg.setVisible(true);
            }
        });
    }

    private void initialize() {
        setName("BTS_DP.View.Caption");
        setTitle("BTS_DP.View.Caption");
        setModal(true);
        // With no upper panel, none of the layout, localisation, sizing or placement below
        // happens.
        if(this.getUpperPanel() != null) {
            setBackground(getUpperPanel().getBackground());
            setDefaultButton(closeButton);
            myUpperPanel = getUpperPanel();
            myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
            myUpperPanel.setLayout(new MigLayout("insets 0, fill", "[grow]", "[grow]"));
            myUpperPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            myUpperPanel.add(myDebugProfilesTabPanel, "grow,push");
            localise(this);
            setResizable(true);
            pack();
            setLocation(Tools.getCenterLocation(this));
            // Setting the minimum to the packed size lets the user enlarge the dialog but not
            // shrink it below its initial layout.
            setMinimumSize(this.getSize());
        }
    }

    /**
     * Hides visible dialogs without disposing them, skips nulls, then empties the list.
     */
    protected void closeErrorDialogs() {
        for(JDialog dlg : myErrorDialogs) {
            if (dlg != null) {
                if (dlg.isVisible()) {
                    dlg.setVisible(false);
                }
            }
        }
        myErrorDialogs.clear();
    }

    @Override
    protected void closeButton_actionPerformed() {
        // Without a controller, the view just closes; no observer is removed and nothing is
        // destroyed.
        if(getMyController() != null){
                if (myDebugProfilesModel.isSending()) {
                    // Whatever the prompt returns, this handler leaves the dialog open.
                    if (myCloseMessage.stopAndDisconnectRequested(this, this.getTitle(), getStates())) {
                        return;
                    }
                    else {
                        return;
                    }
                }
                else {
                    // Closes first, then detaches the tab panel from the model and destroys the
                    // controller.
                    closeView();
                    destroyControllerAndObserver();
                }
        } else {
            closeView();
        }
    }

    /**
     * Maps exactly the four states that make isSending true to operation text; any other state
     * yields "".
     */
    private String getStates() {
        IBTSDebugProfileModel.State state = myDebugProfilesModel.getState();
        String operation = "";
        switch (state) {
        case READING:
            operation = "reading active profile information";
            break;
        case DEACTIVATE_DEBUG_PROFILE:
            operation = "deactivating profile";
            break;
        case ACTIVATE_DEBUG_PROFILE:
            operation = "activating profile";
            break;
        case SET_DEFAULTS:
            operation = "restoring default values";
            break;
        default:
            break;
        }
        return operation;
    }

    protected void finishCloseMesssage() {
        myCloseMessage.operationFinished(this);
    }

    protected void destroyControllerAndObserver() {
        // Only the tab panel created in the constructor is unsubscribed.
        myDebugProfilesModel.removeObserver(myDebugProfilesTabPanel);
        myController.destroy();
    }

    protected void closeView() {
        super.closeButton_actionPerformed();
    }

    private BTSDebugProfilesController getMyController() {
        // Casts the inherited controller field to the debug-profiles controller type.
        return (BTSDebugProfilesController) myController;
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
    }

    public OptionDialogHandler getCloseWarningDialogHandler() {
        return myCloseWarningDialogHandler;
    }

    public BTSDebugProfileTabPanel getMyDebugProfilesTabPanel() {
        return myDebugProfilesTabPanel;
    }

  /**
   * The close button is enabled only while the controller reports no ongoing operation. With no
   * controller, the button is left as it is.
   */
  protected void toggleButtonPanel() {
    if (getMyController() != null) {
        boolean isEnabled = !getMyController().isAnyOperationOngoing();
        closeButton.setEnabled(isEnabled);
    }
    }
}
