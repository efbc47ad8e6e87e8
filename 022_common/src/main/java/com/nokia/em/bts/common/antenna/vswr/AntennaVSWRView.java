package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is window view of antenna vswr.
 */
public class AntennaVSWRView extends ManagerDialogView implements PropertyChangeListener
{
    /** The width of the dialog. */
    public final int DIALOG_WIDTH = 600;

    private final static String VSWR_HELPID = "BTS_VSWRThresholdTuning"; //$NON-NLS-1$

    private static final int I_NORMAL = 12;

    /** AntennaVSWRView resource bundle. */
    protected final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    /** Antenna vswr tab pane */
    protected JTabbedPane myTabbedPane;

    /** Antenna vswr tuning view. */
    protected AntennaVSWRTuneView myAntennaVSWRTuneView;

    /** Antenna vswr monitoring view. */
    private AntennaVSWRMonitorView myAntennaVSWRMonitorView;

    /** Antenna vswr tuning model. */
    protected AntennaVSWRTuneModel myAntennaVSWRTuneModel;

    /** AntennaVSWR Monitor model */
    private AntennaVSWRMonitorModel myAntennaVSWRMonitorModel;
    
    /** AntennaVSWR Model for Tuning and Monitoring model */
    protected AntennaVSWRModel myAntennaVSWRModel;

    /**
     * Constructor.
     * 
     * @param controller reference to the controller
     * @param vswrModel model holding the tuning and monitoring models
     * 
     */
    public AntennaVSWRView(final Controller controller, final AntennaVSWRModel vswrModel)
    {

        // The help id is passed to the base dialog, which has to exist before any child view or
        // listener is created.
        super(controller, VSWR_HELPID);
        initView(vswrModel);
    }

    /**
     * Method to create user interface components and set attributes for components.
     * Create and initialise the child views of the dialog view.
     * @param vswrModel model holding the tuning and monitoring models
     */
    protected void initView(final AntennaVSWRModel vswrModel)
    {
        // The tune and monitor models are read here because createVSWRViews builds its views from
        // them, so they must be set before that call.
        myAntennaVSWRModel = vswrModel;
        myAntennaVSWRTuneModel = vswrModel.getAntennaVSWRTuneModel();
        myAntennaVSWRMonitorModel = vswrModel.getAntennaVSWRMonitorModel();
        createVSWRViews();
        myTabbedPane = new JTabbedPane();
        myTabbedPane.add(myAntennaVSWRTuneView, myResourceBundle.getString("VSWRTuneView_Text")); //$NON-NLS-1$
        myTabbedPane.add(myAntennaVSWRMonitorView, myResourceBundle.getString("VSWRMoniterView_Text")); //$NON-NLS-1$
        myTabbedPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[] {
            1
        });

        // Switching to tab 0 (tuning) notifies the monitor view and switching to tab 1
        // (monitoring) notifies the tune view, so the view being left is the one told.
        myTabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(final ChangeEvent e)
            {
                if (((JTabbedPane) e.getSource()).getSelectedIndex() == 0)
                {
                    myAntennaVSWRMonitorView.onSwitchTab();
                }
                else if (((JTabbedPane) e.getSource()).getSelectedIndex() == 1)
                {
                    myAntennaVSWRTuneView.onSwitchTab();
                }
            }
        });

        // Set layout manager
        getUpperPanel().setLayout(new BorderLayout(0, 0));
        getUpperPanel().setBorder(new EmptyBorder(I_NORMAL, 0, 0, 0));

        // Add components
        getUpperPanel().add(myTabbedPane, BorderLayout.CENTER);

        // Localise
        setTitle(myResourceBundle.getString("VSWRTitle_Text"));
        localise(this);

        // Dialog properties
        setResizable(true);
        // Modal, so the caller blocks until the dialog is closed.
        setModal(true);
        pack();
        setLocation(Tools.getCenterLocation(this));
        // The minimum size is taken from the packed preferred size, so a resize can never go below
        // the initial layout.
        setMinimumSize(getPreferredSize());
        // Saved settings are restored after pack and centring, so they can override the default
        // size and location.
        restoreSettings();
        setDefaultButton(closeButton);
        addPropertyChangeListener();
        // Registers for connection events; connectionInterrupted is the callback that closes the
        // dialog when the link drops.
        StatusListenerHandler.addConnectionListener(this);
    }

    /**
     * Add PropertyChangeListener to FrModel
     */
    protected void addPropertyChangeListener()
    {
        // Each RF listener is removed before it is added, so calling this again never registers
        // the same RF twice.
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        if (cabinet != null)
        {
            for (RFModel fr : cabinet.getRFModels())
            {
                fr.removePropertyChangeListener(this);
                // Only RFs that support monitoring, or that have at least one antenna able to
                // measure VSWR, report existState changes to this view.
                if (fr.isVSWRMonitoringSupported() || isAtLeastOneSupportVSWRMeasurment(fr))
                {
                    fr.addPropertyChangeListener(this, "existState");
                }
            }
        }
    }

    /**
     * Checks whether any antenna of the given RF supports VSWR measurement.
     */
    private boolean isAtLeastOneSupportVSWRMeasurment(final RFModel fr)
    {
        for (AntennaModel ant : fr.getAntennas())
        {
            if (ant.isVSWRMeasurementSupported())
            {
                return true;
            }
        }
        return false;
    }

    private void createVSWRViews()
    {
        myAntennaVSWRTuneView = new AntennaVSWRTuneView(myAntennaVSWRTuneModel, this);
        myAntennaVSWRMonitorView = new AntennaVSWRMonitorView(myAntennaVSWRMonitorModel, this);
    }

    /**
     * The checks run in priority order: a timeout with no monitoring closes at once, then a
     * pending start, test or stop tuning step, then active tuning, then ongoing monitoring each
     * show their own dialog instead of closing.
     */
    protected void closeButton_actionPerformed()
    {
        // Only this path releases the listeners and models through destory before closing.
        if (isTuneTimeOutAndMonitorNotStarted())
        {
            // destroy
            destory();
            super.closeButton_actionPerformed();
        }
        else if (myAntennaVSWRTuneModel.isStartTuningInProgress() && !myAntennaVSWRTuneModel.isTuningStarted())
        {
            // Currently in the start tuning procedure, no tuning notification received from BTS
            myAntennaVSWRTuneView.showStartInProgressInfoDialog();
        }
        else if (myAntennaVSWRTuneModel.isTestValueInProgress() && myAntennaVSWRTuneModel.isTuningStarted())
        {
            // Currently in the test value procedure, no test response received from BTS
            myAntennaVSWRTuneView.showTestInProgressInfoDialog();
        }
        else if (myAntennaVSWRTuneModel.isStopTuningInProgress() && myAntennaVSWRTuneModel.isTuningStartedWhenClickClose())
        {
            // Currently in the stop tuning procedure, no stopped notification received from BTS
            myAntennaVSWRTuneView.showStopInProgressInfoDialog();
        }
        else if (myAntennaVSWRTuneModel.isTuningStarted()) // any of above statements starts to be false, and tuning mode is still ON.
        {
            // Reached when no start, test or stop step is pending but tuning mode is still on.
            myAntennaVSWRTuneView.showTuningInProgressInfoDialog();
        }
        else if (myAntennaVSWRModel.isMonitoringOngoing())
        {
            showCloseDialogWhenOperationIsOnGoing();
        }
        else
        {
            super.closeButton_actionPerformed();
        }

    }

    /**
     * Closes through the base class without any of the tuning or monitoring checks.
     */
    protected void dialogCloseButton_actionPerformed()
    {
        super.closeButton_actionPerformed();
    }

    /**
     * Shows the close confirmation for the currently ongoing monitoring operation.
     */
    private void showCloseDialogWhenOperationIsOnGoing()
    {
        // Stays empty if monitoring is ongoing but none of the three states matches.
        String operation = "";
        if (myAntennaVSWRModel.isStartMonitorInProgress())
        {
            operation = myResourceBundle.getString("VSWRMonitor.StartingVSWRMonitoringOperation_Text");
        }
        else if (myAntennaVSWRModel.isStopMonitorInProgress())
        {
            operation = myResourceBundle.getString("VSWRMonitor.StoppingVSWRMonitoringOperation_Text");
        }
        else if (myAntennaVSWRModel.isMonitorStarted())
        {
            operation = myResourceBundle.getString("VSWRMonitor.VSWRMonitoringOperation_Text");
        }
        showCloseDialogWhenOperationIsOnGoing(operation);
    }

    /**
     * Checks whether a tuning operation has timed out while no monitoring is ongoing.
     */
    private boolean isTuneTimeOutAndMonitorNotStarted()
    {
        // True only when monitoring is not ongoing and at least one of the start, test or stop
        // tuning steps has timed out.
        return (!myAntennaVSWRModel.isMonitoringOngoing())
                && (myAntennaVSWRTuneModel.isStartTuningTimeout() || myAntennaVSWRTuneModel.isTestValueTimeout() || myAntennaVSWRTuneModel
                        .isStopTuningTimeout());
    }

    /**
     * Releases listeners and references of the tuning and monitoring parts.
     */
    private void destory()
    {
        // The table's antenna listeners are removed before the tune model reference is cleared,
        // since afterwards it can no longer be reached.
        myAntennaVSWRTuneModel.getTableModel().removePropertyChangeListenerForAntennas();
        myAntennaVSWRTuneModel = null;
        // destroy Possible FR
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        if (cabinet != null)
        {
            for (RFModel fr : cabinet.getRFModels())
            {
                // Drops the existState listener added in addPropertyChangeListener, so released
                // RFs no longer call back into this dialog.
                fr.removePropertyChangeListener(this, "existState");
            }
        }
        myAntennaVSWRTuneView = null;
        // destroy monitor
        myAntennaVSWRMonitorModel.removeDataSaveStatusListener();
        myAntennaVSWRMonitorModel = null;
        myAntennaVSWRMonitorView = null;
        // Every model and view field is null after this, so the dialog must not be used again.
        myAntennaVSWRModel = null;
    }

    /**
     * Closes the dialog if the user chose to continue and close.
     * 
     * @param operation the ongoing operation shown in the confirmation
     */
    private void showCloseDialogWhenOperationIsOnGoing(final String operation)
    {
        // The returned dialog is read after it has been shown; the chosen option is taken from its
        // JOptionPane.
        JDialog jd = myAntennaVSWRMonitorView.getCloseDialogWhenOperationIsOnGoingDlg(operation);

        if (jd != null)
        {
            // Assumes the option pane is the first component of the dialog's content pane.
            JOptionPane optionPane = (JOptionPane) jd.getContentPane().getComponent(0);
            if (optionPane.getValue() instanceof JButton)
            {
                JButton selectedButton = (JButton) optionPane.getValue();
                // The dialog closes only when the pressed button is named ContinueAndCloseButton;
                // any other choice keeps it open.
                if (selectedButton != null && "ContinueAndCloseButton".equals(selectedButton.getName()))
                {
                    super.closeButton_actionPerformed();
                }

            }
        }
    }

    /**
     * @return the closeButton
     */
    public JButton getCloseButton()
    {
        return closeButton;
    }

    /**
     * @return the helpButton
     */
    public JButton getHelpButton()
    {
        return helpButton;
    }

    /**
     * Get the reference of CloseConfirmationMessage implemented
     */
    public CloseConfirmationMessage getCloseMessage()
    {
        return myCloseMessage;
    }

    /**
     * It will be called when connection breaks to BTS during VSWR Tuning/Monitoring. It updates the internal model of Monitoring.
     */

    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        // Open dialogs are closed and monitoring is marked stopped before the window closes, so no
        // stale state is left behind.
        myAntennaVSWRTuneView.closeAllOpenedDialogs();
        myAntennaVSWRMonitorView.closeAllOpenedDialogs();
        myAntennaVSWRMonitorModel.setMonitorStarted(false);
        myAntennaVSWRMonitorModel.stopMonitoringForAntennas();
        // Unregisters before closing so this listener gets no further connection events.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        super.closeButton_actionPerformed();
        return true;
    }

    /**
     * Handle the change for rf
     */
    public void propertyChange(final PropertyChangeEvent evt)
    {
        if ("existState".equals(evt.getPropertyName()))
        {
            // The new value is unboxed to Boolean for the tune view; the monitor view only needs
            // the RF source.
            myAntennaVSWRTuneView.handleRFLost((RFModel) evt.getSource(), (Boolean) evt.getNewValue());
            myAntennaVSWRMonitorView.handleRFLost((RFModel) evt.getSource());
        }

    }
}
