/*
 * Hosts the antenna PIM monitoring panel in a modal, resizable dialog and keeps it in step with
 * radio and front-haul (FHS) hardware state. Construction builds the panel first. It then
 * registers the dialog for property changes on qualifying radios and FHS units, for connection
 * events and for hardware validation changes. Property and validation events reach the monitor
 * view's handleRFDisabled, and connection loss closes the dialog. Closing depends on the monitor
 * model: an idle session with no temp file unregisters listeners first, an ongoing one asks for
 * confirmation, and any other case just closes.
 */
package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

public class AntennaPIMView extends ManagerDialogView implements  PropertyChangeListener,HWChangeListener
{
    public final int DIALOG_WIDTH = 600;
    private static final String PIM_HELPID = "BTS_MonitoringExternalPIM";
    /**
     * Top inset in pixels of the empty border placed above the monitor panel.
     */
    private static final int I_NORMAL = 12;

    protected final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    private AntennaPIMMonitorView myAntennaPIMMonitorView;
    /**
     * Protected so subclasses can reach it; destory sets it to null on the final close.
     */
    protected AntennaPIMMonitorModel myAntennaPIMMonitorModel;

    /**
     * Constructor
     *
     * @param controller
     *            myController
     * @param pimModel
     *            myAntennaPIMMonitorModel
     */
    public AntennaPIMView(Controller controller, AntennaPIMMonitorModel pimModel)
    {
        super(controller, PIM_HELPID);
        initView(pimModel);
    }

    /**
     * The model must be assigned first, because the monitor view and the FHS check in
     * addPropertyChangeListener both read it. Listeners are registered last, so events only arrive
     * once the monitor view exists.
     */
    protected void initView(AntennaPIMMonitorModel pimModel)
    {
        myAntennaPIMMonitorModel = pimModel;
        myAntennaPIMMonitorView = new AntennaPIMMonitorView(myAntennaPIMMonitorModel, this);

        getUpperPanel().setLayout(new BorderLayout(0, 0));
        getUpperPanel().setBorder(new EmptyBorder(I_NORMAL, 0, 0, 0));
        getUpperPanel().add(myAntennaPIMMonitorView, BorderLayout.CENTER);

        setTitle(myResourceBundle.getString("PIMTitle_Text"));
        localise(this);

        setResizable(true);
        setModal(true);
        // pack must come before centring and setMinimumSize, since both use the size it computes.
        // The minimum then equals the packed preferred size, so the dialog can grow but not shrink
        // below its initial layout.
        pack();

        setLocation(GUIHelper.getCenterLocation(this));
        setMinimumSize(getPreferredSize());

        restoreSettings();
        setDefaultButton(closeButton);

        addPropertyChangeListener();
        StatusListenerHandler.addConnectionListener(this);
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).addHWChangeListener(this);
    }

    /**
     * True only when the radio exists, is commissioned and reports operational state 27; if any
     * one of these fails the result is false.
     */
    public boolean isRFConfigedCorrectlyForPIM(RFModel rfModel)
    {
        return !(!rfModel.exists() || !rfModel.isCommissioned() || rfModel.getOperationalState() != 27);
    }

    /**
     * Subscribes only to radios under FHS units that pass the table model's PIM configuration
     * check. Radios that fail isRFConfigedCorrectlyForPIM at the time of the call get no state
     * listeners from this method.
     */
    protected void addPropertyChangeListener()
    {

        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        // With no cabinet model nothing is registered.
        if (cabinet != null)
        {
            for (FHSModel fhsModel : cabinet.getFHSModels())
            {
                if (!myAntennaPIMMonitorModel.getPIMMonitorAntennaTableModel().isFHSConfigedCorrectlyForPIM(fhsModel))
                {
                    continue;
                }
                List<RFModel> rfModels = fhsModel.getConnectedRadios();
                for (RFModel rfModel : rfModels)
                {
                    // Drops any earlier plain registration of this view on the radio before
                    // deciding whether to add the three named ones.
                    rfModel.removePropertyChangeListener(this);
                    if (isRFConfigedCorrectlyForPIM(rfModel))
                    {
                        rfModel.addPropertyChangeListener(this, "existState");
                        rfModel.addPropertyChangeListener(this, "commissionedState");
                        rfModel.addPropertyChangeListener(this, "operationalState");
                    }
                }
                // The FHS listener is added whatever the radio states are, wrapped by
                // CoreUtils.spinOver; destory removes it through the same wrapping call.
                fhsModel.addPropertyChangeListener(CoreUtils.spinOver(this));
            }
        }
    }

    @Override
    protected void closeButton_actionPerformed()
    {
        // Three outcomes. When idle with no temp file, it unregisters everything and closes. When
        // monitoring is ongoing, it asks for confirmation first. Otherwise it closes without
        // unregistering. For example, isMonitoringOngoing false with isTempFileExist true takes
        // the last branch.
        if (isPIMMonitoringNotStarted() && !myAntennaPIMMonitorModel.isTempFileExist())
        {
            // Unregisters from the hardware models and clears the monitor model, so nothing in
            // this dialog may use the model afterwards.
            destory();
            super.closeButton_actionPerformed();
        }
        else if (myAntennaPIMMonitorModel.isMonitoringOngoing())
        {
            showCloseDialogWhenOperationIsOnGoing();
        }
        else
        {
            super.closeButton_actionPerformed();
        }

    }

    /**
     * Closes through the superclass directly, skipping the monitoring checks and the listener
     * cleanup.
     */
    protected void dialogCloseButton_actionPerformed()
    {
        super.closeButton_actionPerformed();
    }

    /**
     * Picks the text for the first true state, in the order start in progress, stop in progress,
     * started. If none is true, the dialog gets an empty operation text.
     */
    private void showCloseDialogWhenOperationIsOnGoing()
    {
        String operation = "";
        if (myAntennaPIMMonitorModel.isStartMonitorInProgress())
        {
            operation = myResourceBundle.getString("PIMMonitor.StartingPIMMonitoringOperation_Text");
        }
        else if (myAntennaPIMMonitorModel.isStopMonitorInProgress())
        {
            operation = myResourceBundle.getString("PIMMonitor.StoppingPIMMonitoringOperation_Text");
        }
        else if (myAntennaPIMMonitorModel.isMonitorStarted())
        {
            operation = myResourceBundle.getString("PIMMonitor.PIMMonitoringOperation_Text");
        }
        showCloseDialogWhenOperationIsOnGoing(operation);
    }

    private boolean isPIMMonitoringNotStarted()
    {
        return !myAntennaPIMMonitorModel.isMonitoringOngoing();
    }

    /**
     * Undoes the construction-time registrations. It removes the three named state listeners from
     * every connected radio of every FHS, not only those that passed the PIM checks. It also
     * removes the spinOver-wrapped FHS listener and the hardware change listener, then detaches
     * the model's data-save listener and drops the model reference.
     */
    private void destory()
    {

        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        if (cabinet != null)
        {
            for (FHSModel fhsModel : cabinet.getFHSModels())
            {
                for (RFModel fr : fhsModel.getConnectedRadios())
                {
                    fr.removePropertyChangeListener(this, "existState");
                    fr.removePropertyChangeListener(this, "commissionedState");
                    fr.removePropertyChangeListener(this, "operationalState");
                }
                fhsModel.removePropertyChangeListener(CoreUtils.spinOver(this));
            }
        }
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).removeHWChangeListener(this);
        myAntennaPIMMonitorModel.removeDataSaveStatusListener();
        myAntennaPIMMonitorModel = null;
    }

    /**
     * Closes only when the option pane's value is a JButton named ContinueAndCloseButton; a null
     * dialog, a non-button value or any other button leaves the dialog open. The pane is taken as
     * the first child of the content pane, and its value is read right after the dialog getter
     * returns.
     */
    private void showCloseDialogWhenOperationIsOnGoing(String operation)
    {
        JDialog jd = myAntennaPIMMonitorView.getCloseDialogWhenOperationIsOnGoingDlg(operation);
        if (jd != null)
        {
            final JOptionPane optionPane = (JOptionPane) jd.getContentPane().getComponent(0);
            if (optionPane.getValue() instanceof JButton)
            {
                JButton selectedButton = (JButton) optionPane.getValue();
                if (selectedButton != null && "ContinueAndCloseButton".equals(selectedButton.getName()))
                {
                    super.closeButton_actionPerformed();
                }

            }
        }
    }

    /**
     * These accessors return the button and message fields inherited from the superclass.
     */
    public JButton getCloseButton()
    {
        return closeButton;
    }

    public JButton getHelpButton()
    {
        return helpButton;
    }

    public CloseConfirmationMessage getCloseMessage()
    {
        return myCloseMessage;
    }

    /**
     * On connection loss, it closes child dialogs first, marks monitoring stopped in the model and
     * stops listening to connection status. It then closes through the superclass without
     * confirmation and without destory.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        myAntennaPIMMonitorView.closeAllOpenedDialogs();
        myAntennaPIMMonitorModel.setMonitorStarted(false);
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        super.closeButton_actionPerformed();
        return true;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        // Events named objectDestroyed, matched ignoring case, are dropped before the state check.
        if ("objectDestroyed".equalsIgnoreCase(propertyName))
        {
            return;
        }

        // The three radio state names, plus general (the name hwStateChanged uses), all lead to
        // the same handler; any other property is ignored.
        if ("existState".equals(propertyName) || "commissionedState".equals(propertyName)
                || "operationalState".equals(propertyName) || "general".equals(propertyName))
        {
            myAntennaPIMMonitorView.handleRFDisabled(evt);
        }
    }

    @Override
    public void hwStateChanged(ValidationResults result)
    {
        AbstractCabinetModel cabinetModel = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class).getCabinetModel(AbstractCabinetModel.class);
        // Only a successful radio validation with a cabinet present triggers a refresh. It is sent
        // as a synthetic general event with no old or new value, so this path and propertyChange
        // reach handleRFDisabled the same way.
        if (cabinetModel != null && result.hasResultOk(HWValidator.Keys.RADIO))
        {
            myAntennaPIMMonitorView.handleRFDisabled(new PropertyChangeEvent(this, "general", null, null));
        }
    }

    /**
     * Unit addition, loss and removal need no action here.
     */
    @Override
    public void unitAdded(ObjectModel unit)
    {
    }

    @Override
    public void unitLost(ObjectModel unit)
    {
    }

    @Override
    public void unitRemoved(ObjectModel unit)
    {
    }
}
