/*
 * Builds a modal dialog with a summary tab, driven by the cabinet status model, and a details tab,
 * driven by the passive-units status model, both taken from one VswrModel. It subscribes to
 * property changes on hardware cells and to connection events. A matching cell change is passed to
 * both panels, and a lost connection clears the panels and closes the dialog. Closing runs a fixed
 * chain of checks. Depending on model state, it disposes the models, asks the summary panel to
 * confirm, shows a status message, or simply hides the dialog.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.StatusBar;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * This class is a view for VSWR dialog. Shows a summary tab and a details tab.
 */
public class VswrDialog extends HelpDialog implements PropertyChangeListener
{
    public final int DIALOG_WIDTH = 600;
    private static final String TITLE_KEY;
    /**
     * Empty space in pixels above the tabbed pane, applied as a top-only border.
     */
    private static final int PADDING_TOP = 12;
 
    /**
     * Looked up with the runtime class, so a subclass gets its own bundle.
     */
    protected final MessageBundle messages = 
        MessageBundleFactory.getFactory().getBundle(getClass());
    
    protected JTabbedPane tabbedPane;
    protected Logger2 summaryPanel;
    /**
     * Package-private so TabChangeListener can stop its refresh.
     */
    PropertyView detailsPanel;
    protected CabinetStatusModel cabinetModel;
    private PassiveUnitsProcessor statusModel;
    protected VswrModel vswrModel;    

    /**
     * Keys and names used throughout the dialog, each selected by its array index at the point of
     * use.
     */
    private static final String[] STRINGS;

    /**
     * Runs once at class load, so every constant is ready before any constructor uses STRINGS.
     */
    static
    {
        TITLE_KEY = decode("");
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Decodes an XOR-encoded string constant.
     * 
     * @param encoded encoded string
     * @return decoded string
     */
    private static String decode(String encoded)
    {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles through five values by position. For example, index 7 gives 7 % 5 = 2
            // and key 113, and index 5 reuses the key of index 0.
            switch (i % 5)
            {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 55;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this twice restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so equal constants share one String object.
        return new String(chars).intern();
    }

    /**
     * Create view with given controller and models.
     * @param controller Reference to controller class.
     * @param model VswrModel. 
     */
    public VswrDialog(final Controller controller, final VswrModel model)
    {
        // The superclass receives one constant at construction. The visible title is replaced
        // later with a localized one.
        super(controller, STRINGS[7]);
        initPanels(model);
    }
    
    /**
     * Initializes panels for this view and registeres listener for connection events.
     * @param model VswrModel.
     */
    protected void initPanels(final VswrModel model)
    {
        // The flag is read once, so every later check in this method sees the same value.
        boolean flowFlag = Logger2.flowFlag;
        
        // The models must be stored before createPanels, which builds the panels from cabinetModel
        // and statusModel.
        vswrModel = model;
        cabinetModel = vswrModel.getCabinetModel();
        statusModel = vswrModel.getStatusModel();
        
        createPanels();

        tabbedPane = new JTabbedPane();
        // Summary is added first and details second. TabChangeListener relies on these indices
        // being 0 and 1.
        tabbedPane.add(summaryPanel, messages.getString(STRINGS[5]));
        tabbedPane.add(detailsPanel, messages.getString(STRINGS[2]));
        tabbedPane.putClientProperty(
                STRINGS[4], new int[]{1});
        // The listener is attached only after both tabs exist. The selection change caused by
        // adding the first tab therefore does not trigger any stop calls.
        tabbedPane.addChangeListener(new TabChangeListener(this));

        getTopPanel().setLayout(new BorderLayout(0, 0));
        getTopPanel().setBorder(
                new EmptyBorder(PADDING_TOP, 0, 0, 0));
        getTopPanel().add(tabbedPane, STRINGS[3]);

        setTitle(messages.getString(STRINGS[1]));
        localize(this);
        setResizable(true);
        setModal(true);
        // The dialog is packed before centering so that its size is known. The packed preferred
        // size then becomes the minimum, so resizing cannot shrink below the initial layout.
        pack();
        setLocation(com.nokia.em.bts.common.util.WindowPositioner.getCenteredLocation(this));
        setMinimumSize(getPreferredSize());

        initButtons();
        setDefaultButton2(closeButton);

        // Subscribes to cell property changes only after the panels exist, because propertyChange
        // writes to both of them.
        refreshCabinets();

        // Registers for connection events so that connectionInterrupted is called when the link is
        // lost.
        ConnectionListeners.addPermanentListener(this);
        
        // When the flag is set, the shared static counter on ScfUpdateState is incremented.
        if (flowFlag)
        {
            int tmp = ScfUpdateState.flowCounter;
            tmp++;
            ScfUpdateState.flowCounter = tmp;
        }       
    }

    /**
     * Refresh cabinets and register the {@code VswrDialog} as a property listener.
     */
    protected void refreshCabinets() 
    {
        boolean flowFlag = Logger2.flowFlag;
        
        // The cabinet model comes from the runtime hardware service. If it is null, no cell
        // listeners are registered at all.
        CabinetModel cabinetModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
        .getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        if (cabinetModel == null)
        {
            return;
        }
        Iterator it = cabinetModel.getCells().iterator();
        while (it.hasNext())                                              
        {
            HwCell cabinet = (HwCell) it.next();
            // Drops this dialog as a listener of the cell before deciding whether to listen again.
            cabinet.removeListener(this);

            // Only enabled cells, or disabled cells with an active alarm, are watched. A disabled
            // cell without an alarm stays unsubscribed.
            if (cabinet.isEnabled() || hasAlarm(cabinet))
            {
                cabinet.addPropertyListener(this, new String[] 
                    {STRINGS[8]});                 
            }                                                              
            // With the flag set, the loop stops after the first cell.
            if (flowFlag)
            {
                break;
            }
        }
    }

    /**
     * Check if alarm is reported for the given cabinet.
     * 
     * @param cabinet The cabinet to be checked.
     * @return True if the the given cabinet has an alarm, otherwise false.
     */
    private boolean hasAlarm(HwCell cabinet)
    {
        boolean flowFlag = Logger2.flowFlag;
        
        // Returns true at the first item with an active alarm. A cell with no items yields false.
        for (HwItem alarm : cabinet.getItems())
        {
            if (alarm.isAlarmActive())
            {
                return true;
            }
            if (flowFlag)
            {
                break;
            }
        }
        return false;
    }

    /**
     * Create panels for this view.
     */
    private void createPanels()
    {
        // Both panels receive this dialog, so they can call back into it.
        summaryPanel = new Logger2(cabinetModel, this);
        detailsPanel = new PropertyView(statusModel, this);
    }

    /**
     * Hide this dialog and cleanup data.
     */
    protected void cleanup()
    {
        boolean flowFlag = Logger2.flowFlag;
        
        // Resetting takes priority over every other check. Idle models whose cabinet list,
        // configuration or connection changed are disposed before the dialog is hidden.
        if (needsReset())
        {
            disposeModels();
            super.cleanup();
            if (!flowFlag)
            {
                return;
            }
        }

        // Each check below normally returns after handing the decision to the summary panel. The
        // dialog is hidden here only when none of them matches.
        if (cabinetModel.hasPendingChanges() && !cabinetModel.isMeasurementStarted())
        { 
            summaryPanel.confirmDiscardChanges();
            if (!flowFlag)
            {
                return;
            }
        }

        // Unsaved results only matter while a measurement is started. Pending changes without a
        // measurement were already handled above.
        if (cabinetModel.hasUnsavedResults() && cabinetModel.isMeasurementStarted())
        {
            summaryPanel.confirmStopMeasurement();
            if (!flowFlag)
            {
                return;
            }
        }

        // Requests are considered outstanding only when there are pending requests and the model
        // is also waiting for a response.
        if (cabinetModel.hasPendingRequests() && cabinetModel.isWaitingForResponse())
        {
            summaryPanel.confirmCancelRequests();
            if (!flowFlag)
            {
                return;
            }
        }

        if (cabinetModel.isMeasurementStarted())
        {
            summaryPanel.confirmClose();
            if (!flowFlag)
            {
                return;
            }
        }

        // A still-running scan, measurement or monitor blocks closing. A status message is shown
        // instead, and showMessage may close the dialog itself.
        if (vswrModel.isRunning())
        {
            showStatusMessage();
            if (!flowFlag)
            {
                return;
            }
        }
        
        super.cleanup();
    }

    /**
     * Closes the dialog without disposing the models.
     */
    protected void resetPanels()
    {
        // Hides the dialog through the superclass but keeps all models and panels, so the same
        // dialog can be shown again.
        super.cleanup();
    }

    /**
     * Shows status message for closing the VSWR dialog.
     */
    private void showStatusMessage()
    {
        boolean flowFlag = Logger2.flowFlag;
        
        String message = "";
        // Precedence is scan, then measurement, then monitor. For example, with both a scan and
        // the monitor running, only the scan message is shown.
        if (vswrModel.isScanRunning())
        {
            message = messages.getString(STRINGS[10]);
            if (!flowFlag)
            {
                showMessage(message);
                return;
            }
        }
        if (vswrModel.isMeasurementRunning())
        {  
            message = messages.getString(STRINGS[12]);
            if (!flowFlag)
            {
                showMessage(message);
                return;
            }
        } 
        if (vswrModel.isMonitorRunning())
        {
            message = messages.getString(STRINGS[11]);
        }
        // If none of the three is running, an empty message is shown.
        showMessage(message);
    }
    
    /**
     * Check if the models should be reset.
     * 
     * @return True if the model should be reset, otherwise false.
     */
    private boolean needsReset()
    {
        // A running model blocks a reset even when the cabinet list, configuration or connection
        // has changed.
        return !vswrModel.isRunning() 
            && (cabinetModel.isCabinetListChanged() 
                    || cabinetModel.isConfigurationChanged() || cabinetModel.isConnectionChanged());
    }

    /**
     * Unregister as all property listener. Dispose all models.
     */
    private void disposeModels()
    {
        boolean flowFlag = Logger2.flowFlag;
        
        // The cabinet data is disposed before the reference is cleared, because afterwards nothing
        // in this dialog can reach it.
        cabinetModel.getCabinetData().dispose();
        cabinetModel = null;
        
        CabinetModel cells = ((BTSHwModelService) PoseidonRuntime.getInstance()
        .getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        if (cells != null)
        {
            Iterator it = cells.getCells().iterator();
            while (it.hasNext())
            {
                HwCell cell = (HwCell) it.next();
                // Unsubscribes from every cell of the current hardware model. Cells are iterated
                // again because the set may differ from the one registered earlier.
                cell.removePropertyListener(this, new String[] {STRINGS[0]});
                if (flowFlag)
                {
                    break;
                }
            }    
        } 
        summaryPanel = null;
        
        // The status model is released before its reference is dropped. After this method every
        // model and panel field is null.
        statusModel.release();
        statusModel = null;
        detailsPanel = null;
        vswrModel = null;
    }

    /**
     * Displays a message inside a JOptionPane.
     * 
     * @param message text to display
     */
    private void showMessage(final String message)
    {
        // The details panel builds and shows the message dialog. A null result means there is no
        // answer to inspect, and the dialog stays open.
        JDialog d = detailsPanel.showMessageDialog(message);
        if (d != null)
        {
            // The option pane is taken to be the first component of the returned dialog's content
            // pane.
            JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);

            if (pane.getValue() instanceof JButton)
            {
                JButton button = (JButton) pane.getValue();
                // The dialog closes only when the selected value is a button whose name matches
                // STRINGS[9]. Any other answer leaves it open.
                if (button != null && 
                        STRINGS[9]
                        .equals(button.getName()))
                {
                    super.cleanup();
                }
            }
        }
    }

    /**
     * Returns the apply button.
     * 
     * @return Apply button.
     */
    public JButton getApplyButton()
    {
        return closeButton;
    }

    /**
     * Returns the cancel button.
     * 
     * @return Cancel button.
     */
    public JButton getCancelButton()
    {
        return helpButton;
    }

    /**
     * Returns the status bar for this view.
     */
    public StatusBar getStatusBar()
    {
        // The status bar is the superclass's commonGui component.
        return commonGui;
    }
    
    /**
     * Method will be invoked if the connection to BTS has been lost.
     * 
     * @param event The connection event.
     * @return Success.
     * @throws Exception if connection cannot be interrupted.
     */
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception
    {
        summaryPanel.clearSummary();
        detailsPanel.clearDetails();
        // The status model is marked inactive before it is stopped. The method then always returns
        // true after hiding the dialog.
        statusModel.setActive(false);
        statusModel.stop();
        ConnectionListeners.removeTemporaryListener(this);
        
        super.cleanup();
        return true;                                              
    }
    
    /**
     * Method which will be invoked if model changes.
     * 
     * @param evt The property change event.
     */
    public void propertyChange(final PropertyChangeEvent evt)
    {
        // Only one property name is handled. Its source must be an HwCell and its new value a
        // Boolean, which is passed to the summary panel before the details panel is told which
        // cell changed.
        if (STRINGS[6].equals(evt.getPropertyName()))
        {
            summaryPanel.updateCabinet((HwCell) evt.getSource(), 
                    ((Boolean) evt.getNewValue()).booleanValue());
            detailsPanel.cabinetChanged((HwCell) evt.getSource());
        }
    }         
}
