/*
 * Builds and drives a Swing panel for tuning a BTS clock by hand: a read-only table of
 * synchronisation sources, a manual tuning area that reads and sends a DAC word, block and unblock
 * buttons, and a frequency history table that takes turns with a progress view. The panel starts
 * work through three injected controllers (sync source, DAC word, frequency history) and the main
 * dialog's block/unblock controller, and those controllers report back through the public and
 * protected show*, operationalState*, *Failed and frequencyDifference* methods. Callers must set
 * the controllers and the main dialog before visibilityChanged, onReconnect or refreshButtonStates
 * run, because these dereference them without null checks. After most state changes,
 * fireActionTriggered tells the single registered TuneClockManuallyViewActionListener. Layout
 * depends on the main dialog's sync mode, so relayoutPanels rebuilds the containers around the
 * same component instances when the panel becomes visible.
 */
package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.save.SaveTableObject;
import com.nokia.em.bts.common.supervision.DACWordValidator;
import com.nokia.em.bts.common.synchronisation.controller.DACWordController;
import com.nokia.em.bts.common.synchronisation.controller.FrequencyHistoryController;
import com.nokia.em.bts.common.synchronisation.controller.SyncSourceController;
import com.nokia.em.bts.common.synchronisation.FreqHistoryTableNARenderer;
import com.nokia.em.bts.common.synchronisation.TableHeaderColumnIconRenderer;
import com.nokia.em.bts.common.synchronisation.ReadOnlyTableModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.gui.shortcircuitbutton.ExecutableButton;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;
import com.nokia.em.sitemgr.operations.executor.ActionExecutorListner;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Every button built here registers this panel as its ActionListener, and
 * actionPerformedForLifeMode tells them apart by event source; the three history actions are
 * separate AbstractAction inner classes.
 */
public class TuneClockManuallyPanel extends JPanelViewBase implements ActionListener {

    private static final long serialVersionUID = 1L;
    /** Column number from which review calibrated data conditionally displays "Not Available" **/
    private static final int COLUMN_WORD = 2;
    /** Column number from which review calibrated data conditionally displays "Not Available" **/
    private static final int COLUMN_DIFFERENCE = 4;
    /** Column number from which review calibrated data displays "Not Available" **/
    private static final int COLUMN_REJECTED = 5;
    /** Column number from which review calibrated data displays "Not Available" **/
    private static final int COLUMN_GPS_SAT_AMOUNT = 6;
    /**
     * Base size of the history area; createHistoryProgressPanel adds 40 pixels of width and 12 of
     * height per font size increment, so an increment of 2 gives 700 by 224 before the panel's own
     * preferred height is added.
     */
    protected static final int HISTORY_TABLE_NORMAL_WIDTH = 620;
    protected static final int HISTORY_TABLE_NORMAL_HEIGHT = 200;

    /**
     * Appended to most resource keys to get display text; mnemonics, tooltips and icons use the
     * "_Mnemonic", "_Tooltip" and "_Icon" suffixes instead.
     */
    protected static final String TEXT_SUFFIX = "_Text";
    /** Logger used by this class **/
    protected Logger myLogger = Logger.getLogger(TuneClockManuallyPanel.class);
    /** Resource bundle to access resources of TuneBTSClockManually dialog **/
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(TuneClockManuallyPanel.class);

    /** Table component to display selected BTS synchronisation sources **/
    protected JTable mySyncSourceTable;
    /** Vector of synchronisation source table columns **/
    protected Vector<String> mySyncSourceColumns;
    /** Vector of synchronisation source table values **/
    protected Vector<Vector<Object>> mySyncSourceTableData;

    /** Progress model for the progress panel in the upper right corner of the dialog **/
    protected ProgressBarModel myProgressModel;
    /** Progress controller for the progress panel in the upper right corner of the dialog **/
    protected ProgressController myUpperProgressController;

    /** Balloon for the information about the frequency history report not being available **/
    protected Balloon myFrequencyErrorBallon;
    /** Balloon for the information about the effects of changing BTS synchronisation source **/
    protected Balloon mySyncSourceErrorBalloon;
    /** Label for current DAC word **/
    protected PLabel myOldValueField;
    /** Text field for new DAC word **/
    protected PTextField myNewValueField;
    /** Variable maintain current new value **/
    protected String myCurrentNewValue = "";
    /** Read DAC word button **/
    protected JButton myReadDACWordButton;
    /** Send DAC word button **/
    protected JButton mySendDACWordButton;
    /** Refresh frequency history button **/
    protected JButton myRefreshHistoryButton;
    /** Save frequency history button **/
    protected JButton mySaveHistoryButton;
    /** Print frequency history button **/
    protected JButton myPrintHistoryButton;
    /** Scroll pane for frequency difference table **/
    protected JScrollPane myHistoryDataScrollPane;
    /** Panel holding the frequency history progress **/
    protected PPanel myHistoryProgressPanel;
    /** Action for refreshing frequency history **/
    protected AbstractAction myRefreshHistoryAction;
    /** Action for saving frequency history **/
    protected AbstractAction mySaveHistoryAction;
    /** File chooser **/
    protected SaveChooserController myChooser;
    /** Action for printing frequency history **/
    protected AbstractAction myPrintHistoryAction;
    /** Model data for the BTS frequency history table **/
    protected Vector myFrequencyHistoryTableData = new Vector();
    /** Component for the BTS frequency error history table **/
    protected JTable myHistoryTable;
    /** Button for blocking BTS **/
    protected JButton myBlockBTSButton;
    /** Button for unblocking BTS **/
    protected JButton myUnblockBTSButton;
    /** Vector of the frequency error table columns **/
    protected Vector<String> myFrequencyDifferenceColumns;
    /** Flag indicating that BTS frequency error history transfer was aborted **/
    protected boolean isHistoryTransferCancelled = false;
    /** Progress controller for the frequency error reading progress panel **/
    protected ProgressController myFreqHistoryProgressController;
    /** Progress model for the progress panel which overlaps the frequency difference table **/
    protected ProgressBarModel myFreqHistoryProgressModel;
    /** Cancel button for the progress panel **/
    protected JButton myProgressCancelButton;
    /**
     * This label and newDacWordLimitLabel are enabled and disabled together with myNewValueField
     * throughout the class, so all three always look the same.
     */
    protected PLabel newValueLabel;
    protected PLabel newDacWordLimitLabel;
    /** Empty panel to fill space in frequency error table scroll pane viewport initially **/
    protected PPanel myEmptyPanel;
    /** Flag indicating that BTS is blocked by current instance of the GUI application **/
    protected boolean myBlockedByMe;
    /**
     * Set by blockUnblockOngoing and cleared by each full pass of refreshButtonStates; callers
     * read it through isButtonClicked().
     */
    private boolean isButtonClicked;
    /** Command bar for the action buttons above the frequency history table **/
    protected CommandBar myCommandBar;
    /**
     * Both error dialogs are kept so closeOpenedDialogs can dispose whichever is still open; a new
     * failure overwrites the reference.
     */
    private JDialog myTransferErrorMessageBox = null;
    private JDialog myDACWordErrorMessageBox = null;
    /**
     * Raw text captured when sending; showUpdateSuccess fills both DAC word fields from it after
     * an Integer round trip, so "0100" is shown as "100".
     */
    private String myNewDACWordToBeSent;
    /** Upper panel which contains Synchronisation Source table **/
    protected PPanel upperPanel;
    /** Lower panel which contains manual tuning and tuning history parts. **/
    protected PPanel lowerPanel;
    /** Main dialog to which this Panel belongs **/
    protected AbstractTuneClockManuallyViewBase myMainDialog;
    /**
     * Only one listener is held; addListener replaces any earlier one, and every fire* helper does
     * nothing while it is null.
     */
    private TuneClockManuallyViewActionListener myListener;
    /**
     * The three controllers are injected through their setters and stay null until then; most
     * start, stop and refresh methods call them without checking.
     */
    protected SyncSourceController mySyncSourceController;
    protected DACWordController myDacWordController;
    protected FrequencyHistoryController myFrequencyHistoryController;
    /** Label for SyncSource table **/
    protected PLabel mySynchronizationSouceLabel;
    /** PPanel for Manual tuning section **/
    protected PPanel myManualTuningPanel;
    /** Panel for tuning history section **/
    private PPanel myTuningHistoryPanel;

    /** Label for manual tuning section **/
    protected PLabel myManualTuningLabel;
    /** Label for current DAC word. **/
    protected PLabel myCurrentDacWordLabel;
    /** Label for comments. **/
    protected PLabel myCommentsLabel;
    /** Label for tuning history. **/
    protected PLabel myTuningHistoryLabel;
    /**
     * Holds both the history scroll pane and the progress panel with hidemode 3, so only the
     * visible one takes up space.
     */
    private PPanel myTablePanel;
    private PPanel myProgressPanel;

    /**
     * The whole UI is built here, while myMainDialog is still null, so isPhaseSyncMode() is false
     * and the non-phase manual tuning layout is used until relayoutPanels runs.
     */
    public TuneClockManuallyPanel(Controller ctrlr) {
        super(ctrlr);
        buildUi();
    }

    /**
     * Components must exist before layoutComponents adds them to containers, so creation comes
     * first.
     */
    public void buildUi() {
        initializeComponents();
        layoutComponents();
    }

    private void initializeComponents() {
        initializeUpperPanelComponents();
        initializeLowerPanelComponents();

    }

    protected void initializeUpperPanelComponents() {
        createSynchronizationSourceLabel();
        createSynchronizationSourceTable();
    }

    private void createSynchronizationSourceLabel() {
        mySynchronizationSouceLabel = new PLabel(myResourceBundle
                .getString("TuneFlexiClockManually.SyncSourceTitle" + TEXT_SUFFIX));
        mySynchronizationSouceLabel.setLabelType(ClientProperties.LABEL_TITLE);
    }

    /**
     * The data vector starts empty; initSyncSourceValues later fills a new vector and
     * readCurrentSyncSourceValues installs it in a fresh model. Column 0 holds the active-source
     * icon, drawn by SyncTableIconRenderer, and gets an icon header renderer by index.
     */
    protected void createSynchronizationSourceTable() {
        mySyncSourceTableData = new Vector<Vector<Object>>();
        mySyncSourceColumns = new Vector<String>();
        mySyncSourceColumns.add(myResourceBundle.getString("TuneFlexiClockManually.SyncSourceActive" + TEXT_SUFFIX));
        mySyncSourceColumns.add(myResourceBundle.getString("TuneFlexiClockManually.SyncSourcePriority" + TEXT_SUFFIX));
        mySyncSourceColumns.add(myResourceBundle.getString("TuneFlexiClockManually.SyncSourceTitle" + TEXT_SUFFIX));
        mySyncSourceColumns.add(myResourceBundle
                .getString("TuneFlexiClockManually.SyncSourceAvailability" + TEXT_SUFFIX));

        mySyncSourceTable = new PTable();

        // Reordering is turned off because column 0 is addressed by index for its header renderer.
        mySyncSourceTable.getTableHeader().setReorderingAllowed(false);
        mySyncSourceTable.setDefaultRenderer(Icon.class, new SyncTableIconRenderer());
        mySyncSourceTable.setFocusable(true);
        mySyncSourceTable.setModel(new ReadOnlyTableModel(mySyncSourceTableData, mySyncSourceColumns));

        mySyncSourceTable.getColumnModel().getColumn(0).setHeaderRenderer(new TableHeaderColumnIconRenderer());
        setSyncSourceTableWidth();
    }

    /**
     * createColumnHeaders has to run before createHistoryTable, whose model is built from that
     * column vector, and createFreqHistoryProgressPanel must build myProgressPanel before
     * layoutTuningHistoryPanel adds it.
     */
    protected void initializeLowerPanelComponents() {
        createBTSButton();
        createColumnHeaders();
        createHistoryTable();
        createCurrentDacWordInfo();
        createNewDacWordInfo();
        createReadSendDacWordButton();
        createHistoryProgressPanel();
        createFreqHistoryProgressPanel();
        createProgressModel();
        createCommandBar();
        createLabels();
    }

    /**
     * Both buttons start disabled and myBlockedByMe starts false; refreshButtonStates and the
     * operationalState* callbacks set them later. Only the block button carries the
     * read-only-session flag, and the unblock button gets no execution parameters.
     */
    private void createBTSButton() {
        myBlockBTSButton = new ExecutableButton(myResourceBundle.getString("TuneBTSClockManually.BlockBTSButton"
                + TEXT_SUFFIX), new ActionExecutionParameter[] { ActionExecutorListner.ActionExecutorFlag.ALLOWED_IN_READ_ONLY_SESSION });
        myBlockBTSButton.addActionListener(this);
        myBlockBTSButton.setEnabled(false);
        myUnblockBTSButton = new ExecutableButton(myResourceBundle.getString("TuneBTSClockManually.UnblockBTSButton"
                + TEXT_SUFFIX), new ActionExecutionParameter[] {});
        myUnblockBTSButton.addActionListener(this);
        myUnblockBTSButton.setEnabled(false);
        myBlockedByMe = false;
    }

    /**
     * Builds the seven history headers in the order that the COLUMN_* indexes rely on (word 2,
     * difference 4, rejected 5, GPS satellites 6). The time header gets the current timezone text
     * through MessageFormat, and showTable calls this again after clearing the vector so that text
     * is refreshed.
     */
    protected void createColumnHeaders() {
        myFrequencyDifferenceColumns = new Vector<String>();
        myFrequencyDifferenceColumns.add(MessageFormat.format(
                myResourceBundle.getString("bcfhTimeColumn" + TEXT_SUFFIX), TimeInfo.getTimezoneText()));
        myFrequencyDifferenceColumns.add(myResourceBundle.getString("bcfhActiveClockColumn" + TEXT_SUFFIX));
        myFrequencyDifferenceColumns.add(myResourceBundle.getString("bcfhAverageDACColumn" + TEXT_SUFFIX));
        myFrequencyDifferenceColumns.add(myResourceBundle
                .getString("TuneBTSClockManually.ManualDACWordChanging" + TEXT_SUFFIX));
        myFrequencyDifferenceColumns.add(myResourceBundle.getString("bcfhDifferenceColumn" + TEXT_SUFFIX));
        myFrequencyDifferenceColumns.add(myResourceBundle.getString("bcfhRejectedSamplesColumn" + TEXT_SUFFIX));
        myFrequencyDifferenceColumns.add(myResourceBundle.getString("bcfhAverageGPSSatColumn" + TEXT_SUFFIX));
    }

    /**
     * Renderers are chosen by column class: String cells use the "Not Available" renderer built
     * with COLUMN_WORD and Integer cells the one built with COLUMN_DIFFERENCE.
     * changeProgressToTable later replaces the model with one that reports those classes.
     */
    private void createHistoryTable() {
        myHistoryTable = new PTable(new DefaultTableModel(myFrequencyHistoryTableData, myFrequencyDifferenceColumns));
        myHistoryTable.getTableHeader().setReorderingAllowed(false);
        myHistoryTable.setDefaultRenderer(String.class, new FreqHistoryTableNARenderer(COLUMN_WORD));
        myHistoryTable.setDefaultRenderer(Integer.class, new FreqHistoryTableNARenderer(COLUMN_DIFFERENCE));
        myHistoryTable.setBorder(BorderFactory.createEmptyBorder());
        myHistoryTable.setFocusable(false);
        Tools.packTableColumns(myHistoryTable);
    }

    /**
     * myOldValueField starts with the placeholder text, and showReadFailure puts it back; the
     * send-enable checks compare the new value against whatever text this label holds.
     */
    private void createCurrentDacWordInfo() {
        myOldValueField = new PLabel(myResourceBundle.getString("TuneBTSClockManually.CurrentDacWordInitValue"
                + TEXT_SUFFIX));
        PLabel oldValueLabel = new PLabel(myResourceBundle.getString("TuneBTSClockManually.CurrentDacWordLabel"));
        oldValueLabel.setLabelFor(myOldValueField);
        oldValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    }

    private void createNewDacWordInfo() {
        newDacWordLimitLabel = new PLabel(myResourceBundle.getString("TuneBTSClockManually.NewDacWordLimitLabel"
                + TEXT_SUFFIX));
        newDacWordLimitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // The text field accepts integers from 0 to 4095, is mandatory, and stays disabled until a
        // read completes or the BTS is blocked; FieldListener reacts to every edit.
        myNewValueField = TextFieldFactory.createIntegerTextField(0, 4095);
        myNewValueField.setColumns(4);
        myNewValueField.setName("NewValueField");
        myNewValueField.addValidationListener(new DACWordValidator());
        myNewValueField.setMandatoryEntry(true);
        myNewValueField.setEnabled(false);
        myNewValueField.addDocumentListener(new FieldListener());

        newValueLabel = PLabel.createSystemText(myResourceBundle.getString("TuneBTSClockManually.NewDacWordLabel"
                + TEXT_SUFFIX));
        newValueLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("TuneBTSClockManually.NewDacWordLabel"
                + "_Mnemonic"));
        newValueLabel.setLabelFor(myNewValueField);
        newValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        newValueLabel.setEnabled(false);
    }

    /**
     * Reading is enabled from the start, while the send button is tied to the system and
     * application admin roles through ExecutableButton parameters and starts disabled.
     */
    private void createReadSendDacWordButton() {
        myReadDACWordButton = new PButton(myResourceBundle.getString("TuneBTSClockManually.DacWordReadButton"
                + TEXT_SUFFIX));
        myReadDACWordButton
                .setMnemonic(myResourceBundle.getMnemonic("TuneBTSClockManually.DacWordReadButton" + "_Mnemonic"));
        myReadDACWordButton.setToolTipText(myResourceBundle.getString("TuneBTSClockManually.DacWordReadButton"
                + "_Tooltip"));
        myReadDACWordButton.addActionListener(this);
        myReadDACWordButton.setEnabled(true);

        mySendDACWordButton = new ExecutableButton(myResourceBundle.getString("TuneBTSClockManually.DacWordUpdateButton"
                + TEXT_SUFFIX), new ActionExecutionParameter[] { UserProf.UserAccountRole.SYSTEM_ADMIN,
                UserProf.UserAccountRole.APPLICATION_ADMIN });
        mySendDACWordButton.setMnemonic(myResourceBundle
                .getMnemonic("TuneBTSClockManually.DacWordUpdateButton" + "_Mnemonic"));
        mySendDACWordButton.setToolTipText(myResourceBundle.getString("TuneBTSClockManually.DacWordUpdateButton"
                + "_Tooltip"));
        mySendDACWordButton.addActionListener(this);
        mySendDACWordButton.setEnabled(false);
    }

    /**
     * The scroll pane shows an empty panel and is hidden until changeProgressToTable puts the
     * history table in its viewport.
     */
    private void createHistoryProgressPanel() {

        int tableWidth = HISTORY_TABLE_NORMAL_WIDTH + 40 * NetLookAndFeel.getFontSizeIncrement();
        int tableHeight = HISTORY_TABLE_NORMAL_HEIGHT + 12 * NetLookAndFeel.getFontSizeIncrement();

        myEmptyPanel = new PPanel();
        myHistoryDataScrollPane = new PScrollPane();

        myHistoryDataScrollPane.setPreferredSize(new Dimension(tableWidth, (int) getPreferredSize().getHeight()
                + tableHeight));
        myHistoryDataScrollPane.getViewport().add(myEmptyPanel);
        myHistoryDataScrollPane.setVisible(false);
    }

    /**
     * This progress bar sits where the history table goes while data is fetched; its cancel button
     * is routed through actionPerformed to actionForCancelButton.
     */
    protected void createFreqHistoryProgressPanel() {
        myFreqHistoryProgressModel = new ProgressBarModel();
        myFreqHistoryProgressModel.setProperty("animation", true);
        myFreqHistoryProgressModel.setActionButtonVisible(false);
        myFreqHistoryProgressModel.setIndeterminatedAnimationDirection(1);
        myFreqHistoryProgressController = ProgressFactory.createProgressBarControl(myFreqHistoryProgressModel);
        myProgressCancelButton = new ExecutableButton(myResourceBundle.getString("cancelButton" + TEXT_SUFFIX),
                new ActionExecutionParameter[] {});
        myProgressCancelButton.setMnemonic(myResourceBundle.getMnemonic("TuneBTSClockManually.CancelButton"
                + "_Mnemonic"));

        myProgressCancelButton.addActionListener(this);
        myProgressPanel = new PPanel(new PHorizontalLayout(2, 12, 0, 0));
        myProgressPanel.add(myFreqHistoryProgressController.getView());
        myProgressPanel.add(myProgressCancelButton);
    }

    /**
     * The upper progress model starts in progress state 2, the same value resetProgressState and
     * updateButtonAndPenIcon set when clearing status.
     */
    private void createProgressModel() {
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty("animation", true);
        myProgressModel.setIndeterminatedAnimationDirection(1);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setProperty("progresstate", 2);

        myUpperProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
    }

    /**
     * All three actions start disabled: changeProgressToTable enables save and print once data is
     * shown, and updateProgressController or frequencyDifferenceDataReceived enables refresh. The
     * refresh button is kept so showUpdateSuccess can move focus to it.
     */
    private void createCommandBar() {

        mySaveHistoryAction = new SaveHistoryAction();
        myPrintHistoryAction = new PrintHistoryAction();
        myRefreshHistoryAction = new RefreshHistoryAction();
        myRefreshHistoryAction.setEnabled(false);
        mySaveHistoryAction.setEnabled(false);
        myPrintHistoryAction.setEnabled(false);
        myCommandBar = new CommandBar();
        myCommandBar.add(mySaveHistoryAction, "East");
        myCommandBar.addSeparator();

        myCommandBar.add(myPrintHistoryAction, "East");
        myRefreshHistoryButton = myCommandBar.add(myRefreshHistoryAction, "West");

    }

    private void createLabels() {
        myManualTuningLabel = PLabel.createTitle(myResourceBundle.getString("TuneBTSClockManually.ManualTuningTitle"
                + TEXT_SUFFIX));
        myCurrentDacWordLabel = PLabel.createSystemText(myResourceBundle
                .getString("TuneBTSClockManually.CurrentDacWordLabel" + TEXT_SUFFIX));
        myCommentsLabel = PLabel.createSystemText(myResourceBundle.getString("TuneBTSClockManually.Comments"
                + TEXT_SUFFIX));

        myTuningHistoryLabel = PLabel.createTitle(myResourceBundle
                .getString("TuneBTSClockManually.FrequencyHistoryTitle" + TEXT_SUFFIX));

    }

    /**
     * A new MigLayout is installed each time because relayoutPanels calls this again after
     * removeAll.
     */
    protected void layoutComponents() {
        setLayout(new MigLayout());
        layoutUpperPanel();
        layoutLowerPanel();

    }

    /**
     * The table is not in a scroll pane, so its header is added as a separate component above it,
     * and "wrap 0" leaves no gap between them.
     */
    protected void layoutUpperPanel() {
        upperPanel = new PPanel(new MigLayout("ins 0"));
        upperPanel.add(mySynchronizationSouceLabel, "wrap 12");
        upperPanel.add(mySyncSourceTable.getTableHeader(), "wrap 0");
        upperPanel.add(mySyncSourceTable);

        add(upperPanel, "wrap");

    }

    /**
     * New container panels are created on every layout pass around the same components. Ending
     * with changeTableToProgress when there is no data starts the history progress animation, so a
     * relayout with empty data restarts it.
     */
    private void layoutLowerPanel() {

        layoutManualTuningPanel();
        layoutTuningHistoryPanel();
        lowerPanel = new PPanel(new MigLayout("ins 0"));

        lowerPanel.add(myManualTuningPanel, "wrap");
        lowerPanel.add(myTuningHistoryPanel, "push, grow");

        add(lowerPanel, "push, grow");

        if (!myFrequencyHistoryTableData.isEmpty()) {
            changeProgressToTable();
        } else {
            changeTableToProgress();
        }

    }

    protected void layoutManualTuningPanel() {

        // Four columns with gaps of 4, 20 and 40 pixels; the upper progress view spans three rows
        // in the last column under the id "upperProgress".
        myManualTuningPanel = new PPanel(new MigLayout("insets 12 0 0 0", "[]4[]20[]40[]", "[][][][][]"));
        myManualTuningPanel.add(myManualTuningLabel, "spanx, wrap 12");
        // First row items
        myManualTuningPanel.add(myCurrentDacWordLabel);
        myManualTuningPanel.add(myOldValueField, "gapleft 8");
        myManualTuningPanel.add(myReadDACWordButton, "grow");

        // Phase sync mode adds the comments label and the block/unblock buttons; "skip 2" places
        // the buttons in the third column under the read and send buttons, with the progress view
        // beside them.
        if (isPhaseSyncMode()) {
            // Second row items
            myManualTuningPanel.add(myCommentsLabel, "spany 2,top,wrap");
            myManualTuningPanel.add(newValueLabel);
            myManualTuningPanel.add(myNewValueField, "gapleft 8");
            myManualTuningPanel.add(mySendDACWordButton, "grow,wrap");
            myManualTuningPanel.add(newDacWordLimitLabel, "gapleft 8, skip 1,wrap");
            // Block/unblock rows
            myManualTuningPanel.add(myBlockBTSButton, "skip 2,grow");
            myManualTuningPanel.add(myUpperProgressController.getView(), "id upperProgress,spany 3,wrap");
            myManualTuningPanel.add(myUnblockBTSButton, "skip 2,growx,wrap");
        } else {
            // Outside phase sync mode there are no comments or block/unblock buttons.
            myManualTuningPanel.add(myUpperProgressController.getView(), "id upperProgress,spany 3,wrap");
            // Second row items
            myManualTuningPanel.add(newValueLabel);
            myManualTuningPanel.add(myNewValueField, "gapleft 8");
            myManualTuningPanel.add(mySendDACWordButton, "wrap");
            myManualTuningPanel.add(newDacWordLimitLabel, "gapleft 8, skip 1,wrap");
        }
    }

    /**
     * The scroll pane and progress panel share myTablePanel, and changeProgressToTable and
     * changeTableToProgress switch their visibility; hidemode 3 keeps the hidden one from holding
     * space.
     */
    private void layoutTuningHistoryPanel() {
        myHistoryProgressPanel = new PPanel(new MigLayout("", "grow", "grow"));
        myHistoryProgressPanel.add(myProgressPanel, "grow");
        myTablePanel = new PPanel(new MigLayout("ins 0", "grow", "grow"));
        myTablePanel.add(myHistoryDataScrollPane, "push, grow, hidemode 3");

        myTablePanel.add(myHistoryProgressPanel, "hidemode 3");

        myTuningHistoryPanel = new PPanel(new MigLayout("ins 0"));
        myTuningHistoryPanel.add(myTuningHistoryLabel, "newline 24, spanx, wrap, north");
        myTuningHistoryPanel.add(myCommandBar, "spanx, dock north,wrap");
        myTuningHistoryPanel.add(myTablePanel, "push, grow");
    }

    public void addListener(TuneClockManuallyViewActionListener listener) {
        myListener = listener;

    }

    /**
     * refreshButtonStates runs at once and uses the dialog's block/unblock controller, and while
     * the BTS is blocked also myDacWordController, so parentDialog must be non-null and the DAC
     * word controller set first.
     */
    public void setMainDialog(AbstractTuneClockManuallyViewBase parentDialog) {
        myMainDialog = parentDialog;
        refreshButtonStates();

    }

    protected AbstractTuneClockManuallyViewBase getMainDialog() {
        return myMainDialog;
    }

    /**
     * These sync mode queries, like the ones below, answer false while no main dialog is set,
     * which is why the constructor's first layout is the non-phase one.
     */
    protected boolean isPhaseSyncMode() {
        if (myMainDialog != null) {
            return myMainDialog.isPhaseSyncMode();
        }
        return false;
    }

    protected boolean isFreqSyncMode() {
        if (myMainDialog != null) {
            return myMainDialog.isFreqSyncMode();
        }
        return false;
    }

    protected boolean isLoosePhaseAndTimeSyncMode() {
        if (myMainDialog != null) {
            return myMainDialog.isLoosePhaseAndTimeSyncMode();
        }
        return false;
    }

    /**
     * Rebuilds the containers so a change of sync mode reaches the layout; validate lays out the
     * new containers.
     */
    public void relayoutPanels() {

        removeAll();
        layoutComponents();
        repaint();
        validate();
    }

    /**
     * These fire helpers pass events on to the listener if one is set; the no-argument and boolean
     * forms call different listener methods.
     */
    private void fireActionTriggered() {
        if (myListener != null) {
            myListener.onActionTriggered();
        }
    }

    private void fireActionTriggered(boolean isEnabled) {
        if (myListener != null) {
            myListener.onActionTriggered(isEnabled);
        }
    }

    private void fireOperationFinished() {
        if (myListener != null) {
            myListener.onOperationFinished();
        }

    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        actionPerformedForLifeMode(source);
    }

    /**
     * The listener is told with false before any branch runs, even for a source that matches no
     * button; several handlers then fire again without an argument when they finish.
     */
    protected void actionPerformedForLifeMode(Object source) {
        fireActionTriggered(false);
        if (source.equals(myProgressCancelButton)) {
            actionForCancelButton();
        } else if (source.equals(myReadDACWordButton)) {
            actionForReadDACWordButton();
        } else if (source.equals(mySendDACWordButton)) {
            actionForSaveDACWordButton();
        } else if (source.equals(myBlockBTSButton)) {
            actionForBlockBTSButton();
        } else if (source.equals(myUnblockBTSButton)) {
            actionForUnblockBTSButton();
        }
    }

    /**
     * Only the controller is aborted here; the progress and button changes are made in
     * frequencyHistoryFetchingCancelled.
     */
    protected void actionForCancelButton() {
        myFrequencyHistoryController.abortScenario();
    }

    /**
     * updateProgressController runs first to hide the cancel button and enable refresh; the flag
     * is then set so error callbacks that arrive after the abort show nothing.
     */
    protected void frequencyHistoryFetchingCancelled() {
        updateProgressController();
        isHistoryTransferCancelled = true;
        myFreqHistoryProgressModel.setProperty("progresstext",
                myResourceBundle.getString("TuneBTSClockManually.FrequencyHistoryTransferCancelled" + TEXT_SUFFIX));
        myFreqHistoryProgressController.fail();
        myProgressCancelButton.setEnabled(false);
        fireActionTriggered();
    }

    /**
     * All editing is disabled while the read runs; showReadSuccess or showReadFailure enables it
     * again. Animation direction 1 is used for reading and 0 for sending.
     */
    protected void actionForReadDACWordButton() {
        myProgressModel.setProperty("progresstext",
                myResourceBundle.getString("TuneFlexiClockManually.ReadingDacWord" + TEXT_SUFFIX));

        myProgressModel.setIndeterminatedAnimationDirection(1);
        myUpperProgressController.start();
        myReadDACWordButton.setEnabled(false);

        myNewValueField.setEnabled(false);
        newDacWordLimitLabel.setEnabled(false);
        mySendDACWordButton.setEnabled(false);
        newValueLabel.setEnabled(false);

        myDacWordController.readDACWord();
    }

    private void actionForSaveDACWordButton() {
        // Trimmed blank text does nothing at all, so neither the progress nor the listener is
        // touched.
        String word = myNewValueField.getText().trim();
        if (!word.isEmpty()) {
            String msg = myResourceBundle.getString("TuneFlexiClockManually.SendingDacWord" + TEXT_SUFFIX);
            myProgressModel.setProperty("progresstext", msg);
            myProgressModel.setIndeterminatedAnimationDirection(0);
            myUpperProgressController.start();
            mySendDACWordButton.setEnabled(false);
            myReadDACWordButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            newValueLabel.setEnabled(false);
            newDacWordLimitLabel.setEnabled(false);

            // Sets the field's unmodified value from the old word before the field is disabled,
            // while its text still holds the value being sent.
            actionForChangeDACWordFieldStatus();

            myNewDACWordToBeSent = word;
            // The field only takes integers, so parseInt receives digits; the text is kept in
            // myNewDACWordToBeSent for showUpdateSuccess.
            myDacWordController.updateDACWord(Integer.parseInt(word));

            fireActionTriggered();
        }
    }

    /**
     * Gives the field the old DAC word as its unmodified value when the text is non-empty and
     * differs from both the last sent value and the current word, and null otherwise. With current
     * "2000" and nothing sent yet, "2100" sets "2000" and "2000" sets null.
     */
    protected void actionForChangeDACWordFieldStatus() {
        String dacWord = myNewValueField.getText();
        if (!dacWord.equals(myCurrentNewValue) && !dacWord.isEmpty() && !dacWord.equals(myOldValueField.getText())) {
            myNewValueField.setUnmodifiedValue(myOldValueField.getText());
        } else {
            myNewValueField.setUnmodifiedValue(null);
        }
    }

    /**
     * Blocking goes ahead only when the dialog returns "BU.BTSBlockButton"; entry is disabled
     * before the request, and refreshButtonStates, operationalStateBlocked or blockFailed set it
     * again. The listener is fired whether or not the user confirmed.
     */
    protected void actionForBlockBTSButton() {
        String answer = BlockUnblockDialogs.showBTSBlock(getSiteModel().getInstanceName());

        if ("BU.BTSBlockButton".equals(answer)) {
            myBlockedByMe = true;
            mySendDACWordButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            myNewValueField.setUnmodifiedValue(null);
            newDacWordLimitLabel.setEnabled(false);
            newValueLabel.setEnabled(false);
            myMainDialog.getBTSBlockUnblockController().block();
        }

        fireActionTriggered();
    }

    /**
     * The answer is compared ignoring case, unlike blocking. Unblocking also disables the read
     * button and the history actions; unblockFailed enables them again if the request fails.
     */
    protected void actionForUnblockBTSButton() {
        String answer = BlockUnblockDialogs.showBTSUnblock(getSiteModel().getInstanceName());
        if ("BU.BTSUnblockButton".equalsIgnoreCase(answer)) {
            myBlockedByMe = false;

            mySendDACWordButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            myNewValueField.setUnmodifiedValue(null);
            newDacWordLimitLabel.setEnabled(false);

            newValueLabel.setEnabled(false);
            myRefreshHistoryAction.setEnabled(false);
            mySaveHistoryAction.setEnabled(false);
            myPrintHistoryAction.setEnabled(false);
            myReadDACWordButton.setEnabled(false);

            myMainDialog.getBTSBlockUnblockController().unblock();
        }

        fireActionTriggered();
    }

    /**
     * Marks a block or unblock as in progress until refreshButtonStates clears the flag.
     */
    public void blockUnblockOngoing() {
        isButtonClicked = true;
    }

    /**
     * Builds one row per map entry in the map's iteration order, with priority counting up from 1.
     * "Active" gives Available with no icon, "Current" gives Available plus the sync icon, and any
     * other value or null gives Not Available. The key plus "_Text" is looked up as the source
     * name. Rows are only stored here and shown by readCurrentSyncSourceValues.
     */
    public void initSyncSourceValues(final Map<String, String> syncSourceMap) {
        mySyncSourceTableData = new Vector<Vector<Object>>();
        int priority = 1;
        Iterator<Entry<String, String>> iter = syncSourceMap.entrySet().iterator();
        while (iter.hasNext()) {

            Entry<String, String> entry = iter.next();
            String value = entry.getValue();
            String availability = myResourceBundle.getString("TuneFlexiClockManually.AvailabilityNotAvailable"
                    + TEXT_SUFFIX);

            Vector<Object> datas = new Vector<Object>();
            Icon activeSourceIcon = null;
            if (value != null && "Active".equals(value)) {
                availability = myResourceBundle.getString("TuneFlexiClockManually.AvailabilityAvailable" + TEXT_SUFFIX);
            } else if (value != null && "Current".equals(value)) {
                availability = myResourceBundle.getString("TuneFlexiClockManually.AvailabilityAvailable" + TEXT_SUFFIX);
                activeSourceIcon = myResourceBundle.getImageIcon("TuneBTSClockManually.Synchronisation" + "_Icon");
            }

            datas.add(activeSourceIcon);

            datas.add(Integer.valueOf(priority));

            datas.add(myResourceBundle.getString(entry.getKey() + TEXT_SUFFIX));
            datas.add(availability);
            mySyncSourceTableData.add(datas);
            priority++;
        }

    }

    public void readCurrentSyncSourceValues() {
        // setModel rebuilds the table's columns, so the icon header renderer on column 0 has to be
        // set again afterwards.
        mySyncSourceTable.setModel(new ReadOnlyTableModel(mySyncSourceTableData, mySyncSourceColumns));

        mySyncSourceTable.getColumnModel().getColumn(0).setHeaderRenderer(new TableHeaderColumnIconRenderer());
        ((DefaultTableModel) mySyncSourceTable.getModel()).fireTableDataChanged();
        setSyncSourceTableWidth();
    }

    /**
     * After packing, the column whose identifier equals the source title text gets three times its
     * computed minimum width as minimum, preferred and current width, so a 60-pixel minimum
     * becomes 180. Other columns keep their packed widths.
     */
    protected void setSyncSourceTableWidth() {
        Tools.packTableColumns(mySyncSourceTable);

        for (int i = 0; i < mySyncSourceTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = mySyncSourceTable.getColumnModel().getColumn(i);

            if (myResourceBundle.getString("TuneFlexiClockManually.SyncSourceTitle" + TEXT_SUFFIX).equals(
                    column.getIdentifier())) {
                int width = Tools.countTableColumnMinWidth(column, getFont());

                width *= 3;
                column.setMinWidth(width);
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }
        mySyncSourceTable.repaint();
    }

    /**
     * Only the two balloons are hidden; table data and field values are left as they are.
     */
    public void clear() {
        if (isPanelDisabled()) {
            return;
        }
        hideFrequencyErrorBalloon();
        hideSyncSourceErrorBalloon();
    }

    public void discardChange() {
        // Emptying the field also notifies FieldListener; the explicit call then disables send and
        // makes the field mandatory again.
        myNewValueField.setText("");
        updateButtonAndPenIcon();
    }

    protected String getMsgForNotSynchronized() {
        return myResourceBundle.getString("TuneClockManually.SyncSourceNotSyncEvent" + TEXT_SUFFIX);
    }

    /**
     * Closes any earlier balloon so only one shows. The type is 1 when syncSource equals the "not
     * synchronised" text, with its own message, and 0 otherwise.
     */
    public void showSynchronisationChangeBalloon(String syncSource) {
        String msg = getMsgForSynchronizationChange(syncSource);
        int balloonType = 0;

        if (myResourceBundle.getString("TuneClockManually.SyncSourceNotSync" + TEXT_SUFFIX).equals(syncSource)) {
            msg = getMsgForNotSynchronized();
            balloonType = 1;
        }

        hideSyncSourceErrorBalloon();
        mySyncSourceErrorBalloon = new Balloon(mySyncSourceTable, this, msg, "", balloonType, 0);
        mySyncSourceErrorBalloon.showBalloon();
    }

    public String getMsgForSynchronizationChange(String syncSource) {
        return MessageFormat.format(myResourceBundle.getString("TuneClockManually.SyncSourceChanged" + TEXT_SUFFIX),
                syncSource);
    }

    /**
     * Reason 0 matches neither special reason in showReadFailure, so the generic read failure
     * texts are shown.
     */
    protected void showReadFailure() {
        showReadFailure(0);
    }

    protected void showReadSuccess(final int dacWord) {

        // Calls from other threads are re-posted to the Swing event thread and return, so the
        // controller may report from any thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showReadSuccess(dacWord);
                }
            });
            return;
        }
        myProgressModel.setProperty("progresstext",
                myResourceBundle.getString("TuneFlexiClockManually.DacWordCompleted" + TEXT_SUFFIX));
        myUpperProgressController.stop();
        myOldValueField.setText(String.valueOf(dacWord));

        // The unmodified value follows the new word only while the field is editable.
        if (myNewValueField.isEnabled()) {
            myNewValueField.setUnmodifiedValue(String.valueOf(dacWord));
        }
        myReadDACWordButton.setEnabled(true);
        enableOrDisableSendButton();
        refreshDefaultButton();
        showNewDACWordField();

        fireActionTriggered();
    }

    /**
     * Enables the entry controls whatever the block state; callers that need them off must disable
     * them afterwards.
     */
    protected void showNewDACWordField() {
        myNewValueField.setEnabled(true);
        myNewValueField.setMandatoryEntry(true);
        newDacWordLimitLabel.setEnabled(true);
        newValueLabel.setEnabled(true);
    }

    protected void showUpdateSuccess(int dacWord) {
        myMainDialog.closeOptionDialog();
        // The elapsed time is read before stop() and written back afterwards; the property must
        // hold an Integer or the cast fails.
        int elapsedTime = (Integer) myProgressModel.getProperty("elapsedtime");

        myOldValueField.setText(String.valueOf(Integer.parseInt(myNewDACWordToBeSent)));
        myNewValueField.setText(String.valueOf(Integer.parseInt(myNewDACWordToBeSent)));

        myProgressModel.setProperty("progresstext", showUpdateSucessGetMessage());
        myProgressModel.setElapsedTime(elapsedTime);
        myUpperProgressController.stop();
        // Recording the sent value lets updateButtonAndPenIcon keep the success text while the
        // field still shows it, and send stays disabled because the old and new words now match.
        myCurrentNewValue = myNewValueField.getText();
        mySendDACWordButton.setEnabled(false);
        myNewValueField.setEnabled(true);
        myNewValueField.setUnmodifiedValue(null);
        newDacWordLimitLabel.setEnabled(true);
        myReadDACWordButton.setEnabled(true);
        newValueLabel.setEnabled(true);
        myRefreshHistoryButton.requestFocusInWindow();
        fireActionTriggered();
        fireOperationFinished();

    }

    /**
     * The same completion text is also used by showTable when history data arrives.
     */
    private String showUpdateSucessGetMessage() {

        return myResourceBundle.getString("TuneFlexiClockManually.DacWordSend_Completed" + TEXT_SUFFIX);
    }

    protected void updateButtonAndPenIcon() {
        String text = myNewValueField.getText();
        // An edit to a non-empty value other than the last sent one clears the previous progress
        // status to state 2, zero time and blank text.
        if (!text.isEmpty() && !myCurrentNewValue.equals(text)) {
            myProgressModel.setProgressState(2);
            myProgressModel.setElapsedTime(0);
            myProgressModel.setProperty("progresstext", " ");
        }
        String strText = text;
        if (strText.length() > 0) {

            // parseInt relies on the field holding only digits. With old "2000", text "2100"
            // enables send and clears the mandatory mark, while "2000" or anything above 4095
            // disables send and makes the field mandatory.
            if ((Integer.parseInt(strText) <= 4095) && (!strText.equals(myOldValueField.getText()))) {
                mySendDACWordButton.setEnabled(true);
                myNewValueField.setMandatoryEntry(false);
                actionForChangeDACWordFieldStatus();
            } else {
                mySendDACWordButton.setEnabled(false);
                actionForChangeDACWordFieldStatus();
                myNewValueField.setMandatoryEntry(true);
            }
        } else {
            mySendDACWordButton.setEnabled(false);
            actionForChangeDACWordFieldStatus();
            myNewValueField.setMandatoryEntry(true);
        }
    }

    /**
     * The balloon is anchored on the command bar, which lets the refresh action tell it apart from
     * other balloons by host.
     */
    protected void showReportNotAvailableInfo(String message) {
        hideFrequencyErrorBalloon();
        myFrequencyErrorBallon = new Balloon(myCommandBar, myMainDialog, message, "", 0, 0);
        myFrequencyErrorBallon.showBalloon();
    }

    /**
     * The dialog is kept in a field so closeOpenedDialogs can dispose it if it is still open.
     */
    private void showTransferError(String title, String header, String message) {
        myTransferErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title, header, message,
                new String[] { "ManagerDialogView.CloseButton" }, 0, null);
        myTransferErrorMessageBox.setVisible(true);
    }

    /**
     * Closes the balloon and repaints to remove it from the screen.
     */
    protected void hideSyncSourceErrorBalloon() {
        if (mySyncSourceErrorBalloon != null) {
            mySyncSourceErrorBalloon.close();
            repaint();
        }
    }

    protected void hideFrequencyErrorBalloon() {
        if (myFrequencyErrorBallon != null) {
            myFrequencyErrorBallon.close();
            repaint();
        }
    }

    protected void changeProgressToTable() {
        // A new read-only model is built on each call from the current data and column vectors,
        // and reports column classes so the class-based renderers set in createHistoryTable apply.
        TableModel model = new DefaultTableModel(myFrequencyHistoryTableData, myFrequencyDifferenceColumns) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            public Class getColumnClass(int columnIndex) {
                return getProgressTableColumnClass(columnIndex);
            }
        };
        myHistoryTable.setEnabled(true);
        myHistoryTable.setFocusable(true);
        myHistoryTable.setModel(model);

        // Runs after setModel because setting the model rebuilds the table's columns, which would
        // bring back any removed ones.
        hideColumns();

        Tools.packTableColumns(myHistoryTable);

        if (myHistoryDataScrollPane.getColumnHeader() != null) {
            myHistoryDataScrollPane.getColumnHeader().setVisible(true);
        }

        myHistoryProgressPanel.setVisible(false);
        myHistoryDataScrollPane.setVisible(true);

        myHistoryDataScrollPane.getViewport().add(myHistoryTable);
        myHistoryDataScrollPane.getViewport().setViewSize(myHistoryTable.getSize());

        // Keeps the panel from being shrunk below the size needed for the table now shown.
        setMinimumSize(getPreferredSize());

        mySaveHistoryAction.setEnabled(true);
        myPrintHistoryAction.setEnabled(true);

        repaint();

    }

    protected void hideColumns() {
        // Hook for subclasses to hide history table columns.
    }

    /**
     * Word, difference, rejected samples and GPS satellites (indexes 2, 4, 5, 6) report Integer
     * and use the difference-based renderer; all others, such as index 3 for manual changes,
     * report String.
     */
    protected Class<?> getProgressTableColumnClass(int columnIndex) {
        Class<?> columnClass;
        switch (columnIndex) {
        case COLUMN_WORD:
        case COLUMN_DIFFERENCE:
        case COLUMN_REJECTED:
        case COLUMN_GPS_SAT_AMOUNT:
            columnClass = Integer.class;
            break;
        default:
            columnClass = String.class;
            break;
        }
        return columnClass;
    }

    /**
     * @return checks if new DAC word field has been modified or not.
     * */
    public boolean isDACWordModified() {
        // The new text is trimmed but the old label text is not; while the label holds its
        // placeholder, any non-empty number counts as modified.
        boolean newValueNotEmpty = !myNewValueField.getText().trim().isEmpty();
        boolean newValueDiffersFromOld = !myNewValueField.getText().trim().equals(myOldValueField.getText());
        return newValueNotEmpty && newValueDiffersFromOld;
    }

    public boolean isBlockedByMe() {
        return myBlockedByMe;

    }

    /**
     * Cancels only the chooser from the latest save action, and only while it is visible.
     */
    public void closeSaveDialog() {

        if (myChooser != null && myChooser.isVisible()) {

            ((SaveChooserView) myChooser.getView()).cancelSelection();

        }

    }

    /**
     * On show, the relayout comes first so the layout matches the current sync mode; the last sent
     * value is then cleared and both reads start. Button states are refreshed here only in phase
     * sync mode. On hide, any read in progress is stopped.
     */
    public void visibilityChanged(boolean isVisible) {
        if (isVisible) {
            relayoutPanels();
            myCurrentNewValue = "";
            startDACWordReading();
            startFrequencyHistoryFetching();
            if (isPhaseSyncMode()) {

                refreshButtonStates();
                isHistoryTransferCancelled = false;
            }

        } else {
            stopOngoingProgress();
        }
    }

    /**
     * The progress display is reset before each abort so no running animation is left behind, and
     * only operations still in progress are aborted.
     */
    private void stopOngoingProgress() {
        if (myDacWordController.isReadDACWordInProgress()) {
            resetDACWordProgressState();
            myDacWordController.abortScenario();
        }
        if (myFrequencyHistoryController.isReadTuningHistoryInProgress()) {
            resetFrequencyHistoryProgressState();
            myFrequencyHistoryController.abortScenario();
        }
    }

    protected void resetDACWordProgressState() {
        stopProgressState(myUpperProgressController.getModel());
        resetProgressState(myUpperProgressController.getModel());
        myProgressModel.setProperty("progresstext", "");
    }

    protected void resetFrequencyHistoryProgressState() {
        stopProgressState(myFreqHistoryProgressController.getModel());
        resetProgressState(myFreqHistoryProgressController.getModel());
        myFreqHistoryProgressModel.setProperty("progresstext", "");
    }

    /**
     * Puts a progress model back to state 2 with zero elapsed time and stops its timer.
     */
    protected void resetProgressState(ProgressModel progressModel) {
        progressModel.setProgressState(2);
        progressModel.setElapsedTime(0);
        progressModel.stopElapsedTimeTimer();
    }

    /**
     * Moves the model from state 0 to state 1 and leaves any other state untouched.
     */
    protected void stopProgressState(ProgressModel progressModel) {
        if (progressModel.getProgressState() == 0) {
            progressModel.setProgressState(1);
        }
    }

    /**
     * Each call creates a new chooser controller and stores it in myChooser, so closeSaveDialog
     * acts on the latest one. The default file name is the resource name with a date added by
     * CoreUtils, starting in the user's home directory and checked by FileNameCharacterValidator.
     */
    private SaveChooserModel createSaveModel() {
        String titleName = myResourceBundle.getString("TuneBTSClockManually.SaveFrequencyHistoryDialogTitle"
                + TEXT_SUFFIX);
        String defaultName = myResourceBundle.getString("TuneBTSClockManually.SaveFrequencyHistoryFileName"
                + TEXT_SUFFIX);
        String fileKey = "btsgui.dacWordSaveKey";
        String extension = myResourceBundle.getString("FileFilterExtension");
        myChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
        SaveChooserModel saveModel = myChooser.getModel();

        saveModel.setDefaultFileName(CoreUtils.addDateToFileName(defaultName, extension));
        saveModel.setSettings(PSettings.getInstance());
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setDialogTitle(titleName);
        saveModel.setSettingsKey(fileKey);
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));

        return saveModel;
    }

    /**
     * updateProgressController always runs, hiding cancel and enabling refresh; the failure text,
     * dialog and disabled save/print follow only when the transfer was not cancelled by the user.
     */
    public void showErrorForCannotTransferReportFile(String message) {
        updateProgressController();
        if (!isHistoryTransferCancelled) {

            String header = myResourceBundle.getString("TuneBTSClockManually.CannotTransferReportHeader" + TEXT_SUFFIX);
            myFreqHistoryProgressModel.setProperty(
                    "progresstext",
                    myResourceBundle.getString("TuneBTSClockManually.FrequencyHistoryTransferFailed" + TEXT_SUFFIX));
            String title = myResourceBundle.getString("TuneBTSClockManually.CannotTransferReportTitle" + TEXT_SUFFIX);
            myFreqHistoryProgressController.fail();
            showTransferError(title, header, message);
            myLogger.debug("Receiving frequency difference data failed: " + message);
            mySaveHistoryAction.setEnabled(false);

            myPrintHistoryAction.setEnabled(false);

        }
    }

    /**
     * Uses the history title with the unresponsive-BTS header and message also used for DAC word
     * failures.
     */
    public void showErrorForTimeout() {
        updateProgressController();
        if (!isHistoryTransferCancelled) {

            myFreqHistoryProgressModel.setProperty(
                    "progresstext",
                    myResourceBundle.getString("TuneBTSClockManually.FrequencyHistoryTransferFailed" + TEXT_SUFFIX));
            String header = myResourceBundle
                    .getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr" + TEXT_SUFFIX);
            String title = myResourceBundle.getString("TuneBTSClockManually.FrequencyHistoryTitle" + TEXT_SUFFIX);
            String message = myResourceBundle.getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive"
                    + TEXT_SUFFIX);
            myFreqHistoryProgressController.fail();
            showTransferError(title, header, message);
            myLogger.debug("Receiving frequency difference data failed: " + message);
            mySaveHistoryAction.setEnabled(false);

            myPrintHistoryAction.setEnabled(false);

        }
    }

    /**
     * Switches back to the progress view, which starts the progress controller, then fails it and
     * hides cancel; the report-not-available balloon replaces an error dialog.
     */
    public void showErrorForNoFileInBts(String message) {
        updateProgressController();
        if (!isHistoryTransferCancelled) {
            changeTableToProgress();
            myFreqHistoryProgressController.fail();
            myProgressCancelButton.setVisible(false);
            myFreqHistoryProgressModel.setProperty("progresstext", myResourceBundle
                    .getString("TuneBTSClockManually.FrequencyHistoryNotAvailable" + TEXT_SUFFIX));
            showReportNotAvailableInfo(message);
            myLogger.debug("Receiving frequency difference data failed: " + message);
            mySaveHistoryAction.setEnabled(false);

            myPrintHistoryAction.setEnabled(false);

        }
    }

    /**
     * Cancel is enabled before the progress starts, and updateProgressCancelButton then shows it
     * only if the model reached state 0.
     */
    private void changeTableToProgress() {
        myFreqHistoryProgressModel.setProperty(
                "progresstext",
                myResourceBundle.getString("TuneBTSClockManually.FrequencyHistoryTransferProgressLabel" + TEXT_SUFFIX));
        myHistoryDataScrollPane.setVisible(false);
        myHistoryProgressPanel.setVisible(true);
        setMinimumSize(getPreferredSize());
        validate();
        hideFrequencyErrorBalloon();
        myProgressCancelButton.setEnabled(true);
        myFreqHistoryProgressController.start();
        updateProgressCancelButton();
    }

    /**
     * paintImmediately clears the old table from the screen at once instead of waiting for a later
     * repaint. The switch to the progress view is skipped while its timer is already running, so a
     * second start does not restart it.
     */
    public void frequencyDifferenceDataStarted() {
        myFrequencyHistoryTableData.clear();
        myHistoryDataScrollPane.getViewport().setView(myEmptyPanel);
        myHistoryDataScrollPane.paintImmediately(new Rectangle(myHistoryDataScrollPane.getSize()));
        myRefreshHistoryAction.setEnabled(false);
        fireActionTriggered(false);
        mySaveHistoryAction.setEnabled(false);

        myPrintHistoryAction.setEnabled(false);

        if (!myFreqHistoryProgressModel.isTimerStarted()) {
            changeTableToProgress();
        }
    }

    /**
     * An empty data vector also disables save and print; cancel is hidden and refresh enabled in
     * every case, since the fetch has ended.
     */
    private void updateProgressController() {

        if (myFrequencyHistoryTableData.size() == 0) {
            mySaveHistoryAction.setEnabled(false);
            myPrintHistoryAction.setEnabled(false);
        }

        myProgressCancelButton.setVisible(false);
        myRefreshHistoryAction.setEnabled(true);
        fireActionTriggered();
    }

    public void frequencyDifferenceDataReceived(Vector data) {
        myLogger.debug("Frequency difference data received.");
        myRefreshHistoryAction.setEnabled(true);
        showTable(data);
        fireActionTriggered();
    }

    /**
     * Null or empty data only rebuilds the headers and leaves the current view unchanged.
     * Otherwise the new vector becomes the table data, the progress stops with the completion
     * text, and the table is shown.
     */
    private void showTable(Vector data) {
        myFrequencyDifferenceColumns.clear();
        createColumnHeaders();

        if (data != null && data.size() > 0) {
            myFrequencyHistoryTableData = data;
            myFreqHistoryProgressController.stop();
            myFreqHistoryProgressModel.setProperty("progresstext", showUpdateSucessGetMessage());
            changeProgressToTable();
            setMinimumSize(new Dimension((int) getPreferredSize().getWidth(), (int) getPreferredSize().getHeight()));
        }

    }

    public void refreshButtonStates() {

        if (isPanelDisabled()) {
            return;
        }

        isHistoryTransferCancelled = false;
        updateProgressCancelButton();

        // While a block or unblock is still running, every entry control and both block buttons
        // are disabled and the method returns early.
        if (!myMainDialog.getBTSBlockUnblockController().isIdle()) {
            mySendDACWordButton.setEnabled(false);
            newValueLabel.setEnabled(false);
            myBlockBTSButton.setEnabled(false);
            myUnblockBTSButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            myNewValueField.setMandatoryEntry(false);
            newDacWordLimitLabel.setEnabled(false);
            isButtonClicked = false;
            fireActionTriggered();
            return;
        }
        // An unblocked BTS clears the entry. Editing needs the BTS blocked, no DAC word update in
        // progress and one of the three sync modes; for example, blocked in frequency sync mode
        // with no update running gives editable, and enableOrDisableSendButton then decides send
        // from the text.
        boolean isBlock = myMainDialog.getBTSBlockUnblockController().isBlocked();
        if (!isBlock) {
            myNewValueField.setText("");
            myNewValueField.setUnmodifiedValue("");
        }

        myBlockBTSButton.setEnabled(!isBlock);
        myUnblockBTSButton.setEnabled(isBlock);

        boolean isEnabled = isBtsSyncModeNormal();

        boolean isEditable = isBlock && !myDacWordController.isUpdateDACWordInProgress() && isEnabled;
        mySendDACWordButton.setEnabled(isEditable);
        if (isEditable) {
            enableOrDisableSendButton();
        }
        myNewValueField.setEnabled(isEditable);
        myNewValueField.setMandatoryEntry(isEditable);
        newDacWordLimitLabel.setEnabled(isEditable);
        newValueLabel.setEnabled(isEditable);
        isButtonClicked = false;
        fireActionTriggered();
    }

    /**
     * True in phase, frequency or loose phase-and-time sync mode; with no main dialog all three
     * are false.
     */
    private boolean isBtsSyncModeNormal() {

        return isPhaseSyncMode() || isFreqSyncMode() || isLoosePhaseAndTimeSyncMode();

    }

    /**
     * The cancel button is visible only while the history progress model is in state 0.
     */
    private void updateProgressCancelButton() {
        boolean isFreqHistoryProgressModelStarted = 0 == myFreqHistoryProgressModel.getProgressState();
        myProgressCancelButton.setVisible(isFreqHistoryProgressModelStarted);
    }

    public void closeOpenedDialogs() {
        closeSaveDialog();
        if (myTransferErrorMessageBox != null) {
            myTransferErrorMessageBox.dispose();
            myTransferErrorMessageBox = null;
        }
        if (myDACWordErrorMessageBox != null) {
            myDACWordErrorMessageBox.dispose();
            myDACWordErrorMessageBox = null;
        }
    }

    /**
     * @return current BTS HW model
     */
    public AbstractSiteModel getSiteModel() {
        // The hardware model service is looked up on every call.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        return hwService.getSiteModel(AbstractSiteModel.class);
    }

    /**
     * After a failed unblock the BTS counts as still blocked, so unblock and editing come back on,
     * and send is enabled only if the new word differs from the current one.
     */
    public void unblockFailed() {
        if (isPanelDisabled()) {
            return;
        }
        myBlockBTSButton.setEnabled(false);
        myUnblockBTSButton.setEnabled(true);

        myNewValueField.setEnabled(true);
        newDacWordLimitLabel.setEnabled(true);
        newValueLabel.setEnabled(true);
        myReadDACWordButton.setEnabled(true);
        if (!isDACWordModified()) {
            mySendDACWordButton.setEnabled(false);

        } else {
            mySendDACWordButton.setEnabled(true);
        }

        myRefreshHistoryAction.setEnabled(true);
        mySaveHistoryAction.setEnabled(true);
        myPrintHistoryAction.setEnabled(true);

        fireActionTriggered();
    }

    /**
     * After a failed block the BTS counts as unblocked: block is offered again and the value field
     * stays disabled, while read and the history actions are enabled again.
     */
    public void blockFailed() {

        if (isPanelDisabled()) {
            return;
        }

        myBlockedByMe = false;
        myBlockBTSButton.setEnabled(true);
        myUnblockBTSButton.setEnabled(false);

        myNewValueField.setEnabled(false);
        newDacWordLimitLabel.setEnabled(false);
        newValueLabel.setEnabled(false);
        myReadDACWordButton.setEnabled(true);
        if (!isDACWordModified()) {
            mySendDACWordButton.setEnabled(false);

        } else {
            mySendDACWordButton.setEnabled(true);
        }

        myRefreshHistoryAction.setEnabled(true);
        mySaveHistoryAction.setEnabled(true);
        myPrintHistoryAction.setEnabled(true);

        fireActionTriggered();
    }

    /**
     * Both block buttons and all DAC word entry are disabled and the field is cleared.
     */
    public void operationalStateDeferred() {

        if (isPanelDisabled()) {
            return;
        }

        myBlockedByMe = false;
        myBlockBTSButton.setEnabled(false);
        myUnblockBTSButton.setEnabled(false);
        myNewValueField.setText("");
        myNewValueField.setUnmodifiedValue("");
        myNewValueField.setEnabled(false);
        newDacWordLimitLabel.setEnabled(false);
        newValueLabel.setEnabled(false);
        mySendDACWordButton.setEnabled(false);
    }

    /**
     * Offers only unblock and enables the cleared value field; myBlockedByMe is set to false here
     * as well.
     */
    public void operationalStateBlocked() {
        if (isPanelDisabled()) {
            return;
        }
        myBlockedByMe = false;
        myBlockBTSButton.setEnabled(false);
        myUnblockBTSButton.setEnabled(true);

        newDacWordLimitLabel.setEnabled(true);
        enableOrDisableSendButton();
        myNewValueField.setText("");
        myNewValueField.setUnmodifiedValue("");
        showNewDACWordField();
    }

    /**
     * The field, label and send button are enabled only in frequency or loose phase-and-time sync
     * mode; the block button is left as it was.
     */
    public void operationalStateUnblocked() {
        if (isPanelDisabled()) {
            return;
        }

        myBlockedByMe = false;

        myUnblockBTSButton.setEnabled(false);

        myNewValueField.setEnabled(false);
        newDacWordLimitLabel.setEnabled(false);
        boolean isEnabled = isFreqSyncMode() || isLoosePhaseAndTimeSyncMode();
        newValueLabel.setEnabled(isEnabled);
        mySendDACWordButton.setEnabled(isEnabled);

        myNewValueField.setText("");
        myNewValueField.setUnmodifiedValue("");
        myNewValueField.setEnabled(isEnabled);
        myNewValueField.setMandatoryEntry(isEnabled);
        newDacWordLimitLabel.setEnabled(isEnabled);
    }

    public boolean isButtonClicked() {
        return isButtonClicked;
    }

    public DACWordController getDACWordController() {
        return myDacWordController;
    }

    public SyncSourceController getSyncSourceController() {
        return mySyncSourceController;
    }

    public FrequencyHistoryController getFrequencyHistoryController() {
        return myFrequencyHistoryController;
    }

    protected void showReadFailure(final int reason) {

        // Opening a snapshot suppresses the dialog and blanks the progress text. Otherwise reason
        // 117 selects the unauthorized-operation title, header and message, reason 68 the
        // unresponsive-BTS header and message, and any other reason the generic read failure
        // texts.
        myUpperProgressController.fail();
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myProgressModel.setProperty("progresstext",
                    myResourceBundle.getString("TuneFlexiClockManually.ReadingDacWordFailed" + TEXT_SUFFIX));
            String header = getDACWordReadFailureMessage();
            String message = myResourceBundle.getString("TuneBTSClockManually.DacWordReadFailure" + TEXT_SUFFIX);
            String title = myResourceBundle.getString("TuneBTSClockManually.DialogTitle" + TEXT_SUFFIX);
            if (reason == 117) {
                message = myResourceBundle.getString("Unauthorized_Operation_Error" + TEXT_SUFFIX);
                header = myResourceBundle.getString("Unauthorized_Operation_Error" + "_Header");
                title = myResourceBundle.getString("Unauthorized_Operation_Error" + "_Title");
            }
            if (reason == 68) {
                message = myResourceBundle
                        .getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive" + TEXT_SUFFIX);
                header = myResourceBundle.getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr"
                        + TEXT_SUFFIX);
            }

            myDACWordErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title, header, message,
                    new String[] { "ManagerDialogView.CloseButton" }, 0, null);

            myDACWordErrorMessageBox.setVisible(true);
        } else {
            myProgressModel.setProperty("progresstext", "");
        }
        // The current word goes back to its placeholder and entry is enabled, so the user can
        // still type a value.
        myOldValueField.setText(myResourceBundle.getString("TuneBTSClockManually.CurrentDacWordInitValue"
                + TEXT_SUFFIX));

        showNewDACWordField();
        myCurrentNewValue = "";
        myNewValueField.setUnmodifiedValue("");
        myReadDACWordButton.setEnabled(true);
        enableOrDisableSendButton();
        refreshDefaultButton();

        fireActionTriggered();
    }

    /**
     * Send is enabled only for non-empty text that differs from the current-word label: "2100"
     * against "2000" enables it, while "2000" or "" disables it.
     */
    private void enableOrDisableSendButton() {
        if (myNewValueField.getText().length() > 0 && !myNewValueField.getText().equals(myOldValueField.getText())) {
            mySendDACWordButton.setEnabled(true);
        } else {
            mySendDACWordButton.setEnabled(false);
        }
    }

    /**
     * @return DAC word read failure error title message.
     */
    public String getDACWordReadFailureMessage() {

        return myResourceBundle.getString("TuneBTSClockManually.DacWordReadFailureHdr" + TEXT_SUFFIX);
    }

    public void refreshDefaultButton() {

        // Makes whichever of send or read is usable the Enter-key default and gives it focus, with
        // send taking precedence when enabled.
        JButton defaultButton = mySendDACWordButton.isEnabled() ? mySendDACWordButton : myReadDACWordButton;

        setDefaultButton(defaultButton);
        defaultButton.requestFocusInWindow();
    }

    public void showUpdateFailure(final int reason) {

        // The option dialog is closed and the operation reported finished before the error dialog
        // is shown.
        myMainDialog.closeOptionDialog();
        fireOperationFinished();
        String header = getDACWordUpdateFailureMessage();
        String message = myResourceBundle.getString("TuneFlexiClockManually.DacWordUpdateFailure" + TEXT_SUFFIX);
        String title = myResourceBundle.getString("TuneBTSClockManually.DialogTitle" + TEXT_SUFFIX);

        // Reason 68 selects the unresponsive-BTS header and message, and 117 the
        // unauthorized-operation title, header and message; any other reason keeps the update
        // failure texts.
        if (reason == 68) {
            myLogger.debug("Timeout!");
            message = myResourceBundle
                    .getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive" + TEXT_SUFFIX);
            header = myResourceBundle.getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr"
                    + TEXT_SUFFIX);
        }
        if (reason == 117) {
            message = myResourceBundle.getString("Unauthorized_Operation_Error" + TEXT_SUFFIX);
            header = myResourceBundle.getString("Unauthorized_Operation_Error" + "_Header");
            title = myResourceBundle.getString("Unauthorized_Operation_Error" + "_Title");
        }

        String updateFailureGetMessage = myResourceBundle
                .getString("TuneFlexiClockManually.SendingDacWordFailed" + TEXT_SUFFIX);

        myProgressModel.setProperty("progresstext", updateFailureGetMessage);
        myUpperProgressController.fail();

        myDACWordErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title, header, message,
                new String[] { "ManagerDialogView.CloseButton" }, 0, null);
        myDACWordErrorMessageBox.setVisible(true);

        myReadDACWordButton.setEnabled(true);
        myNewValueField.setEnabled(true);
        newDacWordLimitLabel.setEnabled(true);
        newValueLabel.setEnabled(true);
        enableOrDisableSendButton();
        refreshDefaultButton();

        fireActionTriggered();

        // Recomputes the field's unmodified value from the text that failed to send.
        actionForChangeDACWordFieldStatus();
    }

    /**
     * @return DAC word update failure error title message.
     */
    public String getDACWordUpdateFailureMessage() {

        return myResourceBundle.getString("TuneFlexiClockManually.DacWordUpdateFailureHdr" + TEXT_SUFFIX);
    }

    /**
     * sets the progress for reading DACWord
     */
    public void setReadDACWordOngoing() {
        // Starts the same progress display as the read button, but leaves button and field states
        // as they are.
        myProgressModel.setProperty("progresstext",
                myResourceBundle.getString("TuneFlexiClockManually.ReadingDacWord" + TEXT_SUFFIX));

        myProgressModel.setIndeterminatedAnimationDirection(1);
        myUpperProgressController.start();
    }

    /**
     * @return true if tuning history reading is already in progress.
     */
    public boolean isReadTuningHistoryInProgress() {
        return myFrequencyHistoryController.isReadTuningHistoryInProgress();
    }

    /**
     * @return true if DAC word reading is already in progress.
     */
    public boolean isReadDACWordInProgress() {
        return myDacWordController.isReadDACWordInProgress();
    }

    /**
     * @return true if panel is disabled
     */
    public boolean isPanelDisabled() {
        // This panel is never disabled; subclasses may override.
        return false;
    }

    public void setSyncSourceController(SyncSourceController controller) {

        mySyncSourceController = controller;
    }

    public void setDACWordController(DACWordController controller) {

        myDacWordController = controller;

    }

    public void setFrequencyHistoryController(FrequencyHistoryController controller) {

        myFrequencyHistoryController = controller;
    }

    /**
     * Balloons are hidden before all three reads restart, so stale warnings do not outlive the
     * reconnect.
     */
    public void onReconnect() {
        hideFrequencyErrorBalloon();
        hideSyncSourceErrorBalloon();
        startSynchronizationSource();
        startDACWordReading();
        startFrequencyHistoryFetching();

    }

    public void startDACWordReading() {
        if (isPanelDisabled()) {
            return;
        }
        // The read button is disabled even when no read starts because an update is running;
        // showReadSuccess or showReadFailure enables it again.
        myReadDACWordButton.setEnabled(false);
        if (!myDacWordController.isUpdateDACWordInProgress()) {
            clear();
            if (!myDacWordController.isReadDACWordInProgress()) {
                myDacWordController.readDACWord();
            }
        }
    }

    public void startFrequencyHistoryFetching() {
        if (isPanelDisabled()) {
            return;
        }
        // The guard keeps a second history scenario from starting while one is running.
        if (!myFrequencyHistoryController.isReadTuningHistoryInProgress()) {
            this.frequencyDifferenceDataStarted();
            myFrequencyHistoryController.startFrequencyDifferenceDataScenario();
        }

    }

    public void startSynchronizationSource() {
        if (isPanelDisabled()) {
            return;
        }
        mySyncSourceController.initialiseModel();
    }

    protected void setDefaultButton(JButton defaultButton) {
        // Requires myMainDialog, which must be set before any default-button change.
        myMainDialog.getRootPane().setDefaultButton(defaultButton);
    }

    /**
     * Insert, remove and attribute events are all handled the same way.
     */
    private class FieldListener implements DocumentListener {
        /**
         * Field text has been inserted
         * 
         * @param e
         *            DocumentEvent
         */
        public void insertUpdate(DocumentEvent e) {
            handleDocEvent();
        }

        /**
         * Field text has been removed
         * 
         * @param e
         *            DocumentEvent
         */
        public void removeUpdate(DocumentEvent e) {
            handleDocEvent();
        }

        /**
         * Field attribute has been changed
         * 
         * @param e
         *            DocumentEvent
         */
        public void changedUpdate(DocumentEvent e) {
            handleDocEvent();
        }

        /**
         * Recomputes send state first, then makes send the Enter default for a non-empty value
         * different from the current word and read otherwise.
         */
        private void handleDocEvent() {

            updateButtonAndPenIcon();
            String dacWord = myNewValueField.getText();
            String oldDacWord = myOldValueField.getText();
            if (!dacWord.isEmpty() && !dacWord.equals(oldDacWord)) {
                setDefaultButton(mySendDACWordButton);
            } else {
                setDefaultButton(myReadDACWordButton);
            }
        }
    }

    private class SaveHistoryAction extends AbstractAction {

        public SaveHistoryAction() {
            putValue(Action.NAME,
                    myResourceBundle.getString("TuneBTSClockManually.SaveFrequencyDifferenceHistoryButton" + TEXT_SUFFIX));
            putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());
            putValue(Action.MNEMONIC_KEY, myResourceBundle
                    .getMnemonic("TuneBTSClockManually.SaveFrequencyDifferenceHistoryButton" + "_Mnemonic"));
        }

        /**
         * Builds a new chooser and shows it; a null result from selectFile saves nothing.
         */
        public void actionPerformed(ActionEvent e) {
            SaveChooserModel saveModel = createSaveModel();
            PFileFilter filter = new PFileFilter(myResourceBundle.getString("FileExtension"),
                    myResourceBundle.getString("FileFilterDescription"));

            saveModel.setFileFilter(filter);

            myChooser.setVisible(true);

            File destination = myChooser.selectFile();
            if (destination != null) {

                createNewSaveTable(destination);

            }
        }

        /**
         * The history controller and the application frame are passed to SaveTable, which then
         * runs with printed lines turned on.
         */
        private void createNewSaveTable(File destination) {
            SaveTable saveTable = new SaveTable(myFrequencyHistoryController, PoseidonRuntime
                    .getRuntime().getService(UserInterface.class).getFrame(), createSaveTableObject(destination));
            saveTable.setPrintLines(true);
            saveTable.start();
        }

        /**
         * Only the history table's current model is saved; the report header key is looked up
         * without the "_Text" suffix.
         */
        private SaveTableObject createSaveTableObject(File destination) {
            List tableModels = new ArrayList();
            tableModels.add(myHistoryTable.getModel());
            return new SaveTableObject(tableModels,
                    myResourceBundle.getString("TuneBTSClockManually.FrequencyHistoryReportHeader"), new ArrayList(),
                    destination.getAbsolutePath());
        }
    }

    private class PrintHistoryAction extends AbstractAction {

        public PrintHistoryAction() {
            putValue(Action.NAME,
                    myResourceBundle.getString("TuneBTSClockManually.PrintFrequencyDifferenceHistoryButton" + TEXT_SUFFIX));
            putValue(Action.SMALL_ICON, CommonIcons.getPrintIcon());
            putValue(Action.MNEMONIC_KEY, myResourceBundle
                    .getMnemonic("TuneBTSClockManually.PrintFrequencyDifferenceHistoryButton" + "_Mnemonic"));
        }

        public void actionPerformed(ActionEvent e) {
            // Prints from the history table through TuneBTSPrintDialog.
            TuneBTSPrintDialog td = new TuneBTSPrintDialog(myHistoryTable);
            td.printData();
        }

    }

    private class RefreshHistoryAction extends AbstractAction {

        public RefreshHistoryAction() {
            putValue(Action.NAME,
                    myResourceBundle.getString("TuneBTSClockManually.RefreshFrequencyDifferenceHistoryButton" + TEXT_SUFFIX));
            putValue(Action.SMALL_ICON, CommonIcons.getRefreshIcon());
            putValue(Action.MNEMONIC_KEY, myResourceBundle
                    .getMnemonic("TuneBTSClockManually.RefreshFrequencyDifferenceHistoryButton" + "_Mnemonic"));
        }

        public void actionPerformed(ActionEvent e) {

            // The cancelled flag is cleared and cancel shown before the permission check, and
            // cancel is hidden again if the read-only-session check refuses.
            isHistoryTransferCancelled = false;
            myProgressCancelButton.setVisible(true);

            if (ActionExecutableMonitor
                    .checkExecutable(new Object[] { ActionExecutorListner.ActionExecutorFlag.ALLOWED_IN_READ_ONLY_SESSION })) {
                // The data is cleared and progress started before the scenario begins; only a
                // balloon anchored on the command bar, the one showReportNotAvailableInfo creates,
                // is closed here.
                frequencyDifferenceDataStarted();
                if (myFrequencyErrorBallon != null && myFrequencyErrorBallon.getHost().equals(myCommandBar)) {
                    hideFrequencyErrorBalloon();
                }
                myFrequencyHistoryController.startFrequencyDifferenceDataScenario();
            } else {
                myProgressCancelButton.setVisible(false);
            }
        }
    }

}
