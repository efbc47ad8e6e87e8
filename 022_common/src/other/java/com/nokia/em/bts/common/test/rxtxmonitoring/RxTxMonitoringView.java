/*
 * Builds the modal Rx/Tx level monitoring dialog with a current-values tab and a history tab, both
 * registered with the controller as monitoring listeners. The constructor creates the two tab
 * panels first, then lays out the tabbed pane, the upper panel and the Save As and Print buttons,
 * which start disabled until setSavePrintButton enables them. A resize handler passes the window
 * size on to the panels' scroll panes. A toolkit-wide mouse listener closes the panels' balloons
 * on any press inside this window, and dispose removes it. Save As writes through the controller
 * to a chosen text file, Print asks the controller to print, and printReady shows the print
 * dialog.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.CurrentValueTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues.HistoryValueTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringPrintListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringPrintableDoc;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.buttons.PButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Class displays Rx/Tx Level monitoring dialog.
 */
public class RxTxMonitoringView extends ManagerDialogView implements RxTxMonitoringPrintListener {

    /**
     * Settings key passed to the print dialog factory when the print dialog is shown.
     */
    private static final String RX_TX_MONITORING_PRINT_SETTINGS_KEY = "rx.tx.monitoring.print.file";
    /**
     * Settings key given to the save chooser model for the Save As dialog.
     */
    private static final String RX_TX_MONITORING_SAVE_SETTINGS_KEY = "rx.tx.monitoring.save.file";
    /**
     * Gives an eight-digit year, month and day stamp that becomes part of the default save file
     * name.
     */
    private static final String SAVE_DATE_FORMAT = "yyyyMMdd";

    private static final long serialVersionUID = -8605913278916145122L;

    /**
     * Also used as the minimum dialog height and as the reference height for the resize handler's
     * height difference.
     */
    private static final int PREFERRED_HEIGHT = 710;
    /**
     * Used as the minimum dialog width and as the fixed width when the font size is changed.
     */
    private static final int MAX_WIDTH = 950;
    
    private static final String HELP_ID = "BTS_RXTXLevelMonitoring";
    
    private Logger myLogger;

    private PTabbedPane myTabbedPane;
    private HistoryValueTabPanel myHistoryValuePanel;
    private CurrentValueTabPanel myCurrentValuePanel;
    private PPanel myUpperPanel;
    private PButton mySaveAsButton;
    private PButton myPrintButton;
      
    /**
     * Static, so the value is shared by every instance of the dialog; the resize handler
     * overwrites it with the current window width.
     */
    private static int myWidth;
    
    /**
     * Holds this dialog so the inner listener classes can pass it as the owner of the save chooser
     * and error dialogs.
     */
    private RxTxMonitoringView myInstance;

    /**
     * Kept so that dispose can unregister the same listener object from the toolkit.
     */
    private AWTEventListener myGlobalMouseListener;
    

    /**
     * @param controller
     */
    public RxTxMonitoringView(final RxTxMonitoringController controller) {
        super(controller, HELP_ID);
        myLogger = Logger.getLogger(getClass());
        
        //Create the tabbed panels
        myHistoryValuePanel = new HistoryValueTabPanel(controller);
        // Unlike the history panel, the current-values panel also receives this dialog, not just
        // the controller.
        myCurrentValuePanel = new CurrentValueTabPanel(this, controller);

        // Runs before initialise, so any bounds it sets are later recalculated by pack.
        resizeDailog();

        //Register tabpanel to controller
        myInstance = this;
        // Both panels receive the controller's monitoring events from here on.
        controller.addRxTxMonitoringListener(myHistoryValuePanel);
        controller.addRxTxMonitoringListener(myCurrentValuePanel);

        initialise();
        closeButton.requestFocus();
    }

    
    /**
     * Initialize the dialog components
     */
    private void initialise() {
        myTabbedPane = new PTabbedPane();
        setName("RxTxMonitoring.Dialog");
        // Modal, so the owner window is blocked while monitoring is shown.
        setModal(true);
        
        // The dialog background is copied from the upper panel so the two look continuous.
        setBackground(getUpperPanel().getBackground());
        
        initialiseTabbedPane();
        initialiseUpperPanel();
        initialiseButtons();

        //add the global mouse pressed listener for closing balloons when clicking anywhere within the same window
        initaliseGlobalMouseListener();
        localise(this);
        
        setResizable(true);
        // pack sizes the dialog to its contents first; the minimum size set next then keeps it at
        // 950 by 710 or larger.
        pack();

        setMinimumSize(new Dimension(MAX_WIDTH, PREFERRED_HEIGHT));
        
        // Centered only after pack, because the center location depends on the final size.
        setLocation(Tools.getCenterLocation(this));
                      
        //Add resize handling for the scrollpanes
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                // The difference is negative only when the window is shorter than 710 pixels.
                int heightDiff = RxTxMonitoringView.this.getHeight() - PREFERRED_HEIGHT;                
                myWidth = RxTxMonitoringView.this.getWidth();               
                if (heightDiff < 0) {
                    // Shrinking is damped: a height of 650 gives -60, reduced to -5, while a
                    // height of 800 keeps +90 unchanged.
                    heightDiff /= 12;
                }
                // Every scroll pane gets the full window width; the history value scroll pane is
                // the only one that ignores the height difference.
                myCurrentValuePanel.resizeMeasurementScrollPaneSize(myWidth, heightDiff);
                myCurrentValuePanel.resizeStaticParameterScrollPaneSize(myWidth, heightDiff);
                myHistoryValuePanel.resizeValueHistoryScrollPaneSize(myWidth);
                myHistoryValuePanel.resizeHistogramScrollPaneSize(myWidth, heightDiff);                          
            }
        });
    }
    
    
    /**
     * If the Font is set to non-default then 
     * the dialog needs to be resized for all cells of the
     * currentvalues tabbedPanel are visible.
     */
    private void resizeDailog() {
        // A zero increment means the default font size, and the dialog is then left to pack alone.
        if (NetLookAndFeel.getFontSizeIncrement() != 0) {
            myWidth = MAX_WIDTH;
            // The dialog is set to 950 by 710 so that all cells of the current-values tab fit with
            // the larger font.
            this.setBounds(getLocation().x + (myWidth - MAX_WIDTH), getLocation().y - PREFERRED_HEIGHT, MAX_WIDTH, PREFERRED_HEIGHT);
        }
    }


    /**
     * Initialises the tabbedPane
     */
    private void initialiseTabbedPane() {
        myTabbedPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[]{1});
        myTabbedPane.add(getString("RxTxMonitoring.CurrentValueTabTitle_Text"), myCurrentValuePanel);
        // Index 0 refers to the current-values tab because it is added first; the indexes must
        // follow the add order.
        myTabbedPane.setMnemonicAt(0, getMnemonic("RxTxMonitoring.CurrentValueTabTitle_Mnemonic"));
        myTabbedPane.add(getString("RxTxMonitoring.HistoryValueTabTitle_Text"), myHistoryValuePanel);
        myTabbedPane.setMnemonicAt(1, getMnemonic("RxTxMonitoring.HistoryValueTabTitle_Mnemonic"));
    }

    
    /**
     * Initialises the upper panel of the dialog
     */
    private void initialiseUpperPanel() {
        myUpperPanel = getUpperPanel();
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // A single growing row and column, so the tabbed pane fills the whole upper panel.
        myUpperPanel.setLayout(new MigLayout("insets 0, fill", "[grow]", "[grow]"));
        // Only a 12-pixel top gap separates the tabs from the dialog edge.
        myUpperPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
        myUpperPanel.add(myTabbedPane, "grow");
    }

    
    /**
     * Initialises the print and save buttons in the lower panel of the dialog
     */
    private void initialiseButtons() {
        mySaveAsButton = createButton("RxTxMonitoring.SaveAs");
        myPrintButton = createButton("RxTxMonitoring.Print");

        // The buttons start disabled; setSavePrintButton is the only method here that enables
        // them.
        setSavePrintButton(false);

        mySaveAsButton.addActionListener(new SaveActionListener());
        myPrintButton.addActionListener(new PrintActionListener());
        getButtonPanel().add(mySaveAsButton, BorderLayout.WEST);
        getButtonPanel().add(myPrintButton, BorderLayout.WEST);
    }


    /**
     * Initializes the global mouse pressed listener 
     * for closing balloons always when clicking anywhere within the same window.
     */
    private void initaliseGlobalMouseListener() {
        final AWTEventListener listener = new AWTEventListener() {
            public void eventDispatched(final AWTEvent event) {
                // The cast holds because the listener is registered with MOUSE_EVENT_MASK only.
                final MouseEvent me = (MouseEvent)event;
                final Component c = me.getComponent();
                // Presses in other windows are ignored, and so are clicks, releases and enter or
                // exit events in this one.
                if ((SwingUtilities.getWindowAncestor(c) == RxTxMonitoringView.this) && (event.getID() == MouseEvent.MOUSE_PRESSED)) {
                    closeBalloon();
                }
            }
        };

        // The listener is registered on the global toolkit and is removed when the dialog is
        // disposed.
        myGlobalMouseListener = listener;
        // The listener stays active even while the dialog is hidden, until dispose removes it.
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void dispose() {
        // Removed before super.dispose so the toolkit keeps no reference to the disposed dialog.
        Toolkit.getDefaultToolkit().removeAWTEventListener(myGlobalMouseListener);
        super.dispose();
    }

    /**
     * Enables or disables the save and print buttons.
     */
    public void setSavePrintButton(final boolean enabled) {
        mySaveAsButton.setEnabled(enabled);
        myPrintButton.setEnabled(enabled);
    }

    
    /**
     * Overrides the super class close method.
     * Checks if the monitoring is running and asks the user if she
     * really wants to cancel the monitoring when closing the dialog.
     */
    @Override
    protected void closeButton_actionPerformed() {

        // The user is asked to confirm only when a controller exists and the current-values panel
        // reports that monitoring is running.
        if ((getController() != null) && myCurrentValuePanel.isRxTxMonitoring()) {
            // The dialog closes only if the user confirms; otherwise it stays open and monitoring
            // continues.
            if (myCloseMessage.closeAndContinueRequested(this, getString("RxTxMonitoring.Dialog_Text"), getString("RxTxMonitoring.Operation_Text"))) {
                super.closeButton_actionPerformed();
            }
        } else {
            super.closeButton_actionPerformed();
        }
    }

    /**
     * Only the component name is set here; the button has no text or listener yet.
     */
    private PButton createButton(final String name) {
        PButton buttonRet = new PButton();
        buttonRet.setName(name);
        return buttonRet;
    }

    /**
     * Shows the print dialog for the given report.
     */
    public void printReady(final RxTxMonitoringPrintableDoc report) {
        // printReady is the print-listener callback that opens the print dialog for an already
        // prepared report.
        final String title = getString("RxTxMonitoring.Print.Title_Text");
        final String settingsKey = RX_TX_MONITORING_PRINT_SETTINGS_KEY;
        PrintDialogFactory.showPrintdialog(report, title, settingsKey);
    }
    
    
    /**
     * Method closes all currently visible balloons.
     */
    private void closeBalloon() {        
        // Both tabs are asked to close their balloons, whichever tab is currently visible.
        myCurrentValuePanel.closeBaloon();
        myHistoryValuePanel.closeBaloon();
    }

    private final class PrintActionListener implements ActionListener {

        /**
         * The print button only asks the controller to print; the print dialog itself appears in
         * printReady.
         */
        public void actionPerformed(final ActionEvent e) {
            ((RxTxMonitoringController)myController).print();
        }
    }

   
    private final class SaveActionListener implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            String saveTitle = getString("RxTxMonitoring.Save.Title_Text");
            String description = getString("RxTxMonitoring.Save.FileDesc_Text");
            String settingsKey = RX_TX_MONITORING_SAVE_SETTINGS_KEY;
            String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
            String btsSiteName = StaticInfo.getSiteNameWithoutSpaces();
            // A null or empty site name falls back to the localized unknown-BTS name, so the
            // default file name always has a BTS part.
            String btsName = ((btsSiteName != null) && !btsSiteName.isEmpty()) ? btsSiteName : getString("RxTxMonitoring.Save.UnknownBTSFileName_Text");
            DateFormat saveDateFormat =  new SimpleDateFormat(SAVE_DATE_FORMAT);
            String saveDate = saveDateFormat.format(new Date());
            // The pattern gets the BTS name as argument 0 and the eight-digit date as argument 1.
            String defaultFileName = MessageFormat.format(getString("RxTxMonitoring.Save.DefaultFileName_Text"), btsName, saveDate);
            SaveChooserController saveController = new SaveChooserController();
            SaveChooserModel saveModel = saveController.getModel();
            SaveChooserView saveView = new SaveChooserView(saveController, myInstance);
            saveController.setView(saveView);
            saveModel.setSettingsKey(settingsKey);
            saveModel.setDefaultPath(defaultPath);
            saveModel.setDefaultFileName(defaultFileName);
            // With the overwrite query on, the chooser asks before an existing file is replaced.
            saveModel.setOverwriteQuery(true);
            saveModel.setDialogTitle(saveTitle);
            // The chooser filters the file list to the txt extension.
            saveModel.setFileFilter(new PFileFilter("txt", description));
            saveController.setVisible(true);
            // A null result means no file was chosen, and nothing is written.
            File selectedFile = saveController.selectFile();
            if (selectedFile != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    // Opening the stream creates or truncates the chosen file before the
                    // controller writes any data.
                    fileOutputStream = new FileOutputStream(selectedFile);
                } catch (FileNotFoundException e1) {
                    // The failure is logged and shown to the user, and nothing is saved.
                    myLogger.error("Cannot save Rx/Tx monitoring data to file", e1);
                    JOptionPane.showMessageDialog(myInstance, e1.getLocalizedMessage(), saveTitle, JOptionPane.ERROR_MESSAGE);
                    // Returns before the controller's save is reached, so nothing is written when
                    // the file cannot be opened.
                    return;
                }
                ((RxTxMonitoringController) myController).save(fileOutputStream);
            }
        }
    }
}
