/*
 * Builds and drives a modal Swing dialog for tuning the BTS clock by hand. It shows which sync
 * sources are available, reads the current DAC word, blocks and unblocks the site, and sends a new
 * word in the range 0..4095. It also fetches, saves and prints a frequency-difference history
 * table. User actions enter through actionPerformed, which checks executability and read-only
 * access and then hands the work to the controller. Results come back through callbacks such as
 * showReadSuccess, showUpdateFailure and the frequencyDifference* listener methods. Button and
 * field enablement is recomputed from the controller's in-progress flags, the site model's block
 * state and operation, and the flags isButtonClicked, myBlockedByMe and myScenarioAborted.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.synchronisation.ReadOnlyTableModel;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.save.SaveTableObject;
import com.nokia.em.bts.common.supervision.DACWordValidator;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Acts as the ActionListener for every button it creates, as the listener for the controller's
 * frequency-history scenario, and as a PropertyChangeListener on the site model's blockState
 * property. actionPerformed tells the buttons apart by event source, not by command string.
 */
public class TuneClockManuallyView extends ManagerDialogView implements ActionListener, FrequencyDifferenceHistoryDataListener, PropertyChangeListener {
    /**
     * CloseAction and CancelAction write these tokens into myWarningDialogSelectedButton.
     * CANCEL_BUTTON is also the default option-dialog result and the cancel key in both close
     * confirmations.
     */
    private static final String CLOSE_BUTTON = "CloseButton";
    private static final String CANCEL_BUTTON = "CancelButton";

    /**
     * Model column indices among the seven history columns built by createColumnHeaders: 0 time, 1
     * active clock, 2 average DAC, 3 manual DAC change, 4 difference, 5 rejected samples, 6
     * average GPS satellites. getProgressTableColumnClass reports these four as Integer.
     */
    private static final int COLUMN_WORD = 2;
    private static final int COLUMN_DIFFERENCE = 4;
    private static final int COLUMN_REJECTED = 5;
    private static final int COLUMN_GPS_SAT_AMOUNT = 6;
    /**
     * Base size of the history viewport, grown in layoutUI by the font size increment. At
     * increment 2 the width is 620 + 80 = 700 and the height 230 + 24 = 254.
     */
    protected static final int HISTORY_TABLE_NORMAL_WIDTH = 620;
    protected static final int HISTORY_TABLE_NORMAL_HEIGHT = 230;
    private static final long serialVersionUID = 1L;

    protected PLabel resultPenLabel;
    protected OptionDialogHandler myOptionDialogHandler;
    protected String myDefaultOptionDialogResult;
    protected JTable mySyncSourceTable;
    protected Vector<String> mySyncSourceColumns;
    protected Vector<Vector<Object>> mySyncSourceTableData;
    protected ProgressBarModel myProgressModel;
    protected ProgressController myUpperProgressController;
    protected Balloon myBalloonMessage;
    protected PStaticLabel myOldValueField;
    protected PTextField myNewValueField;
    /**
     * Last DAC word sent successfully from this dialog, or empty. updateButtonAndPenIcon and
     * actionForChangeDACWordFieldStatus compare the typed text with it.
     */
    protected String myCurrentNewValue;
    protected JButton myReadDACWordButton = new JButton();
    protected JButton mySendDACWordButton = new JButton();
    protected JButton myRefreshHistoryButton;
    protected JButton mySaveHistoryButton;
    protected JButton myPrintHistoryButton;
    protected JScrollPane myHistoryDataScrollPane = new JScrollPane();
    protected PPanel myHistoryProgressPanel;
    protected AbstractAction myRefreshHistoryAction;
    protected AbstractAction mySaveHistoryAction;
    protected SaveChooserController myChooser;
    protected AbstractAction myPrintHistoryAction;
    /**
     * Shared with the history table model, so clear() empties what the table shows. showTable
     * replaces it with the vector returned by processData.
     */
    protected Vector myFrequencyHistoryTableData = new Vector();
    protected JTable myHistoryTable;
    protected JButton myBlockBTSButton;
    protected JButton myUnblockBTSButton;
    protected Vector<String> myFrequencyDifferenceColumns = new Vector();
    /**
     * Set when the user cancels a history transfer, so the failure callback that follows shows no
     * error dialog. Cleared by refreshButtonStates, the refresh action and setVisible.
     */
    protected boolean myScenarioAborted = false;

    protected Logger myLogger;

    protected ProgressController myFreqHistoryProgressController;
    protected ProgressBarModel myFreqHistoryProgressModel;
    protected JButton myProgressCancelButton;
    protected PLabel newValueLabel;
    protected PLabel newDacWordLimitLabel;
    protected PPanel emptyPanel = new PPanel();
    /**
     * True only while a block started from this dialog's Block button is in effect.
     * checkBeforeClose uses it to warn before the dialog closes with the site left blocked.
     */
    protected boolean myBlockedByMe;
    /**
     * Set when this dialog starts a block or unblock, so propertyChange ignores the blockState
     * events that follow. refreshButtonStates clears it.
     */
    private boolean isButtonClicked;
    private String mySyncMode;
    private String myClockPPS;
    private ResourceBundle myResourceBundle;
    private CommandBar myCommandBar;
    private JDialog myTransferErrorMessageBox = null;
    private JDialog myDACWordErrorMessageBox = null;
    /**
     * Word handed to the controller by the send action. showUpdateSuccess copies it into both
     * value fields.
     */
    private String myNewDACWordToBeSent;
    protected int myTableWidth;
    protected int myHistoryTableHeight;
    /**
     * Receives CLOSE_BUTTON or CANCEL_BUTTON from the warning dialog's actions. isCloseConfirmed
     * resets it to empty before showing the dialog.
     */
    private String myWarningDialogSelectedButton;
    private PPanel upperPanel;
    private PPanel lowerPanel;

    /**
     * If initialisation fails, the error is logged and construction continues. The blockState
     * listener and the cached sync mode and GPS state are taken after layout. refreshButtonStates
     * runs last because it touches the buttons, fields and progress model that initialise creates.
     */
    protected TuneClockManuallyView(TuneClockManuallyController ctrlr) {
        super(ctrlr, "BTS_TuneBTSClockManually");

        myLogger = Logger.getLogger(getClass());

        setController(ctrlr);

        try {
            initialise();
        } catch (Exception e) {
            myLogger.error("Initialization failed: ", e);
        }

        // register for BlockState change
        getSiteModel().addPropertyChangeListener("blockState", this);

        mySyncMode = getSiteModel().getBtsSyncMode();
        myClockPPS = getSiteModel().getGPSInUseState();

        refreshButtonStates();
    }

    /**
     * Builds and localises the components, then queues frequencyDifferenceDataStarted to switch
     * the history area to its progress panel. The upper progress bar starts with the reading text
     * unless a snapshot is being opened; showReadSuccess stops it and showReadFailure fails it.
     */
    public void initialise() {

        layoutUI();
        localise(this);

        setTitle(getString("TuneBTSClockManually.DialogTitle_Text"));
        setResizable(true);

        setLocation(Tools.getCenterLocation(this));
        setModal(true);
        restoreSettings();

        isButtonClicked = false;

        // Reinitialise the dac current value
        myCurrentNewValue = "";

        frequencyDifferenceDataStarted();

        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myProgressModel.setProperty("progresstext", getString("TuneFlexiClockManually.ReadingDacWord_Text"));
            myUpperProgressController.start();
        }
    }

    /**
     * The minimum width is the table width plus 240, so 860 with no font increment. The minimum
     * height is the preferred height plus the history height. initSyncSourceTable runs first
     * because createUpperPanel adds that table.
     */
    protected void layoutUI() {
        myTableWidth = HISTORY_TABLE_NORMAL_WIDTH + 40 * NetLookAndFeel.getFontSizeIncrement();
        myHistoryTableHeight = HISTORY_TABLE_NORMAL_HEIGHT + 12 * NetLookAndFeel.getFontSizeIncrement();
        initSyncSourceTable();

        PPanel mainPanel = getUpperPanel();
        upperPanel = createUpperPanel();
        lowerPanel = createLowerPanel();

        // Two rows: the upper panel keeps its natural height and the lower panel takes the
        // remaining space.
        mainPanel.setLayout(new MigLayout("", "grow", "[][grow]"));
        mainPanel.add(upperPanel, "wrap");
        mainPanel.add(lowerPanel, "grow");
        setMinimumSize(new Dimension(myTableWidth + 240, (int)getPreferredSize().getHeight() + myHistoryTableHeight));
        setLocationRelativeTo(getParent());
        repaint();
        validate();
    }

    /**
     * Rebuilds only the upper panel and re-adds the existing lower panel, so layoutUI must already
     * have set lowerPanel. The new minimum height is the preferred height alone, without the
     * history height that layoutUI adds.
     */
    public void relayoutUpperPanel() {
        myTableWidth = HISTORY_TABLE_NORMAL_WIDTH + 40 * NetLookAndFeel.getFontSizeIncrement();

        PPanel mainPanel = getUpperPanel();
        // removeAll also drops the lower panel, which is why it is added back below.
        mainPanel.removeAll();
        upperPanel = createUpperPanel();
        mainPanel.add(upperPanel, "wrap");
        mainPanel.add(lowerPanel, "grow");

        setMinimumSize(new Dimension(myTableWidth + 240, (int)getPreferredSize().getHeight()));
        setLocationRelativeTo(getParent());
        repaint();
        validate();
    }

    protected PPanel createUpperPanel() {
        PPanel panel = new PPanel(new MigLayout("insets 0"));

        PLabel firstLabel = new PLabel(getString("TuneFlexiClockManually.SyncSourceTitle_Text"));
        firstLabel.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(firstLabel, "wrap 12");
        // The table is not inside a JScrollPane, so Swing shows no header for it. The header is
        // therefore added as its own row above the table.
        panel.add(mySyncSourceTable.getTableHeader(), "wrap 0");
        panel.add(mySyncSourceTable);
        return panel;
    }

    /**
     * Creates the four column titles and an empty table; readCurrentSyncSourceValues installs the
     * model later. Cells of class Icon are drawn by SyncTableIconRenderer.
     */
    protected void initSyncSourceTable() {

        mySyncSourceColumns = new Vector<String>();
        mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourceActive_Text"));
        mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourcePriority_Text"));
        mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourceTitle_Text"));
        mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourceAvailability_Text"));

        mySyncSourceTable = new PTable();
        mySyncSourceTable.getTableHeader().setReorderingAllowed(false);
        mySyncSourceTable.setDefaultRenderer(Icon.class, new SyncTableIconRenderer());
        mySyncSourceTable.setFocusable(false);
    }

    /**
     * Builds a title plus a label with an info icon and the synchronisation information text. It
     * holds no table.
     */
    protected PPanel createUpperInformationPanel() {
        PPanel panel = new PPanel(new MigLayout("insets 0"));

        // Title
        PLabel firstLabel = new PLabel(getString("TuneFlexiClockManually.SyncSourceTitle_Text"));

        firstLabel.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(firstLabel, "wrap 12");

        PLabel myInfoLabel = new PLabel();
        myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myInfoLabel.setText(getString("Synchronisation_Information_Text"));
        myInfoLabel.setVerticalTextPosition(SwingConstants.TOP);
        myInfoLabel.setIcon(getImageIcon("Info16"));
        panel.add(myInfoLabel);

        return panel;
    }

    /**
     * addButtonsToButtonPanel must run before setCloseButtonState, which enables or disables
     * closeButton. initializeComponents must run before both layout calls, which place its
     * components and the upper progress view.
     */
    protected PPanel createLowerPanel() {
        PPanel panel = new PPanel();
        panel.setLayout(new MigLayout("insets 0", "grow", "[][grow]"));

        addButtonsToButtonPanel(null);

        initializeComponents();
        setCloseButtonState();

        PPanel manualTuningPanel = new PPanel();
        layoutManualTuningPanel(manualTuningPanel);
        panel.add(manualTuningPanel, "wrap");

        PPanel tuningHistoryPanel = new PPanel();
        layoutTuningHistoryPanel(tuningHistoryPanel);
        panel.add(tuningHistoryPanel, "grow");

        return panel;
    }

    /**
     * Order matters here. The column headers feed the history table. createNewDacWordInfo creates
     * the field and label that createReadSendDacWordButton configures. createProgressModel creates
     * the upper progress controller that layoutManualTuningPanel places.
     */
    protected void initializeComponents() {
        createBTSButton();
        createColumnHeaders();
        createHistoryTable();
        createManualTuningLabel();
        createCurrentDacWordInfo();
        createNewDacWordInfo();
        createReadSendDacWordButton();
        createHistoryProgressPanel();
        createProgressModel();
    }

    /**
     * Block is enabled unless the site is blocked with no operation running; Unblock is enabled
     * unless the site is unblocked with no operation running. While an operation runs, both start
     * enabled and refreshButtonStates then disables them.
     */
    private void createBTSButton() {
        myBlockBTSButton = new JButton();
        myUnblockBTSButton = new JButton();

        myBlockBTSButton.setName("TuneBTSClockManually.BlockBTSButton");
        myBlockBTSButton.setEnabled(!isBlocked());
        myBlockedByMe = false;
        myBlockBTSButton.addActionListener(this);

        myUnblockBTSButton.setName("TuneBTSClockManually.UnblockBTSButton");
        myUnblockBTSButton.setEnabled(!isUnblocked());
        myUnblockBTSButton.addActionListener(this);
    }

    /**
     * True only for the UNBLOCKED state with an IDLE block operation; a pending operation makes it
     * false.
     */
    private boolean isUnblocked() {
        return getSiteModel().getBlockState() == ObjectModel.BlockState.UNBLOCKED
                && getSiteModel().getBlockOperation() == ObjectModel.BlockOperation.IDLE;
    }

    private boolean isBlocked() {
        return getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED
                && getSiteModel().getBlockOperation() == ObjectModel.BlockOperation.IDLE;
    }

    protected void createColumnHeaders() {
        myFrequencyDifferenceColumns.add(MessageFormat.format(getString("bcfhTimeColumn_Text"),
                TimeInfo.getTimezoneText()));
        myFrequencyDifferenceColumns.add(getString("bcfhActiveClockColumn_Text"));
        myFrequencyDifferenceColumns.add(getString("bcfhAverageDACColumn_Text"));
        myFrequencyDifferenceColumns.add(getString("TuneBTSClockManually.ManualDACWordChanging_Text"));
        myFrequencyDifferenceColumns.add(getString("bcfhDifferenceColumn_Text"));
        myFrequencyDifferenceColumns.add(getString("bcfhRejectedSamplesColumn_Text"));
        myFrequencyDifferenceColumns.add(getString("bcfhAverageGPSSatColumn_Text"));
    }

    /**
     * DefaultTableModel reports Object for every column. The String and Integer renderers
     * therefore take effect only after changeProgressToTable installs a model that returns those
     * classes.
     */
    private void createHistoryTable() {
        myHistoryTable = new PTable(new DefaultTableModel(myFrequencyHistoryTableData, myFrequencyDifferenceColumns));
        myHistoryTable.getTableHeader().setReorderingAllowed(false);
        myHistoryTable.setDefaultRenderer(String.class, new FreqHistoryTableNARenderer(COLUMN_WORD));
        myHistoryTable.setDefaultRenderer(Integer.class, new FreqHistoryTableNARenderer((COLUMN_DIFFERENCE)));
        myHistoryTable.setBorder(BorderFactory.createEmptyBorder());
        myHistoryTable.setFocusable(false);
        Tools.packTableColumns(myHistoryTable);
    }

    private void createManualTuningLabel() {
        PLabel manualTuningTitle = new PLabel(getString("TuneBTSClockManually.ManualTuningTitle_Text"));
        manualTuningTitle.setLabelType(ClientProperties.LABEL_TITLE);
    }

    /**
     * Shows the placeholder text until a DAC word is read; showReadFailure restores that text.
     */
    private void createCurrentDacWordInfo() {
        myOldValueField = new PStaticLabel();
        myOldValueField.setText(getString("TuneBTSClockManually.CurrentDacWordInitValue_Text"));

        PLabel oldValueLabel = new PLabel();
        oldValueLabel.setName("TuneBTSClockManually.CurrentDacWordLabel");
        oldValueLabel.setLabelFor(myOldValueField);
        oldValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    }

    /**
     * Builds the new-word field, its label and the range text label. The label's mnemonic is the
     * first character of the mnemonic string.
     */
    private void createNewDacWordInfo() {
        newDacWordLimitLabel = new PLabel(getString("TuneBTSClockManually.NewDacWordLimitLabel_Text"));
        newDacWordLimitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myNewValueField = createNewDacWordTextField();
        newValueLabel = new PLabel();
        newValueLabel.setName("TuneBTSClockManually.NewDacWordLabel");
        newValueLabel.setDisplayedMnemonic(getString("TuneBTSClockManually.NewDacWordLabel_Mnemonic").charAt(0));
        newValueLabel.setLabelFor(myNewValueField);
        newValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    }

    /**
     * Read, send and the new-word field all start disabled; showReadSuccess or showReadFailure
     * enables them once the first read ends. The document listener updates the send button and the
     * default button on every edit, including setText calls made by this view.
     */
    private void createReadSendDacWordButton(){
        myReadDACWordButton.addActionListener(this);
        mySendDACWordButton.addActionListener(this);

        myReadDACWordButton.setName("TuneBTSClockManually.DacWordReadButton");
        mySendDACWordButton.setName("TuneBTSClockManually.DacWordUpdateButton");
        myReadDACWordButton.setEnabled(false);
        mySendDACWordButton.setEnabled(false);
        myNewValueField.setEnabled(false);
        newValueLabel.setEnabled(false);

        myNewValueField.addDocumentListener(new FieldListener());
    }

    /**
     * The scroll pane starts hidden and shows an empty panel until changeProgressToTable puts the
     * history table in it.
     */
    private void createHistoryProgressPanel() {
        myHistoryProgressPanel = createFreqHistoryProgressPanel();

        myHistoryDataScrollPane.setPreferredSize(new Dimension(myTableWidth, myHistoryTableHeight));
        myHistoryDataScrollPane.setMinimumSize(getPreferredSize());
        myHistoryDataScrollPane.getViewport().add(emptyPanel);
        myHistoryDataScrollPane.setVisible(false);
    }

    /**
     * Upper progress bar for DAC reads and sends. Its animation direction is set to 1 before reads
     * and to 0 before sends.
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
     * Close is enabled only when the controller reports no DAC read, DAC update or history read in
     * progress.
     */
    private void setCloseButtonState() {
        boolean enable = checkCloseButtonEnabled();
        closeButton.setEnabled(enable);
    }

    /**
     * Shared handler for every button registered with this view, including the history cancel
     * button. It returns when ManagerBundle.isExecutable refuses. Under read-only access only an
     * error dialog appears; otherwise the source is dispatched.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if(!ManagerBundle.isExecutable(this, getString("TuneBTSClockManually.DialogTitle_Text"))) {
            return;
        }

        if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(getString("TuneBTSClockManually.DialogTitle_Text"));
        } else {
            actionPerformedForLifeMode(source);
        }
    }

    /**
     * Close is disabled before dispatch. The block and unblock handlers re-evaluate it at once.
     * Read, send and cancel leave it disabled until their result callbacks call
     * setCloseButtonState. With no current factory the method returns early.
     */
    protected void actionPerformedForLifeMode(Object source) {
        closeButton.setEnabled(false);

        ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected)StaticInfo.getBTSApplication().getCurrentFactory();
        if (factory == null) {
            return;
        }

        ModuleCabinet cabinet = factory.getModuleSite().getCabinet();

        // Cancel frequency history transfer
        if (source.equals(myProgressCancelButton)) {
            actionForCancelButton();
        }

        // Read DAC word
        else if (source.equals(myReadDACWordButton)){
            actionForReadDACWordButton();
        }

        // Save DAC word
        else if (source.equals(mySendDACWordButton)){
            actionForSaveDACWordButton();
        }

        // Block button
        else if (source.equals(myBlockBTSButton)) {
            actionForBlockBTSButton(cabinet);
        }

        // Unblock bts confirmation
        else if (source.equals(myUnblockBTSButton)){
            actionForUnblockBTSButton(factory, cabinet);
        }
    }

    /**
     * Goes ahead only if the dialog answer matches the unblock button key, ignoring case.
     * isButtonClicked stops propertyChange from reacting to the state changes that follow. All DAC
     * and history controls are disabled, and unblockFailed or refreshButtonStates enables them
     * again. The site is flagged as unblock ongoing before the request is issued.
     */
    protected void actionForUnblockBTSButton(ModuleBTSFactoryConnected factory, ModuleCabinet cabinet) {

        String answer = BlockUnblockDialogs.showBTSUnblock(getSiteModel().getInstanceName());
        if ("BU.BTSUnblockButton".equalsIgnoreCase(answer)) {
            isButtonClicked = true;
            myBlockedByMe = false;

            myBlockBTSButton.setEnabled(false);
            myUnblockBTSButton.setEnabled(false);
            mySendDACWordButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            myNewValueField.setUnmodifiedValue(null);
            newDacWordLimitLabel.setEnabled(false);
            newValueLabel.setEnabled(false);

            myRefreshHistoryAction.setEnabled(false);
            mySaveHistoryAction.setEnabled(false);
            myPrintHistoryAction.setEnabled(false);

            myReadDACWordButton.setEnabled(false);

            factory.getModuleSite().setUnblockOngoing(true);
            final TuneClockmoudleBtsBlockUnblock myBlock = new TuneClockmoudleBtsBlockUnblock(getController(), cabinet,
                    2);
            myBlock.unblock();
            getSiteModel().unblock(CoreUtils.spinOver(myBlock));
        }
        // Runs even when the user declined, so close is re-enabled after
        // actionPerformedForLifeMode disabled it.
        setCloseButtonState();
    }

    /**
     * The answer is compared case-sensitively here. Marks the block as owned by this dialog, so
     * closing later asks whether to leave the site blocked. Unlike unblock, this leaves the
     * history actions enabled.
     */
    protected void actionForBlockBTSButton(ModuleCabinet cabinet) {

        String answer = BlockUnblockDialogs.showBTSBlock(getSiteModel().getInstanceName());
        if ("BU.BTSBlockButton".equals(answer)) {

            myBlockedByMe = true;
            isButtonClicked = true;

            myBlockBTSButton.setEnabled(false);
            myUnblockBTSButton.setEnabled(false);
            mySendDACWordButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            myNewValueField.setUnmodifiedValue(null);
            newDacWordLimitLabel.setEnabled(false);
            newValueLabel.setEnabled(false);

            final TuneClockmoudleBtsBlockUnblock myBlock = new TuneClockmoudleBtsBlockUnblock(getController(), cabinet,
                    1);
            myBlock.block();
            getSiteModel().block(CoreUtils.spinOver(myBlock));
        }
        setCloseButtonState();
    }

    /**
     * Empty or blank input does nothing. Read-only access is checked again, and an error shows
     * with this dialog as parent. Otherwise the upper bar shows the sending text and the inputs
     * are disabled. The word is kept for showUpdateSuccess and passed to the controller as an int.
     */
    private void actionForSaveDACWordButton(){
        String word = myNewValueField.getText().trim();
        if (!word.isEmpty()) {
            if (ManagerBundle.getReadOnlyAccess()) {
               StaticDialogs.showReadOnlyModeError(this, getString("TuneBTSClockManually.DialogTitle_Text"));
               setCloseButtonState();
            } else {
                String msg = getString("TuneFlexiClockManually.SendingDacWord_Text");
                myProgressModel.setProperty("progresstext", msg);
                myProgressModel.setIndeterminatedAnimationDirection(0);
                myUpperProgressController.start();
                mySendDACWordButton.setEnabled(false);
                myReadDACWordButton.setEnabled(false);
                myNewValueField.setEnabled(false);
                newValueLabel.setEnabled(false);
                newDacWordLimitLabel.setEnabled(false);

                // Runs while the field still holds the typed word, so the modified marker reflects
                // the word being sent.
                actionForChangeDACWordFieldStatus();
                myNewDACWordToBeSent = word;
                getController().updateDACWord(Integer.parseInt(word));
            }
        }
    }

    /**
     * Clears the field's unmodified value when the text is empty, equals the last sent word, or
     * equals the current word; otherwise sets it to the current word. For example, with current
     * 2048, typing 2100 gives unmodified value 2048, while typing 2048 gives null.
     */
    protected void actionForChangeDACWordFieldStatus(){
        final String dacWord = myNewValueField.getText();
        if(dacWord.equals(myCurrentNewValue) || dacWord.isEmpty() || dacWord.equals(myOldValueField.getText())) {
            myNewValueField.setUnmodifiedValue(null);
        }else{
            myNewValueField.setUnmodifiedValue(myOldValueField.getText());
        }
        repaint();


    }

    /**
     * Sets myScenarioAborted so the failure callback after the abort skips the transfer error
     * dialog. Marks the history progress as failed with the cancelled text.
     */
    protected void actionForCancelButton() {
        getController().abortScenario();
        myScenarioAborted = true;
        myFreqHistoryProgressModel.setProperty("progresstext", getString("TuneBTSClockManually.FrequencyHistoryTransferCancelled_Text"));
        myFreqHistoryProgressController.fail();
        myProgressCancelButton.setEnabled(false);
    }

    /**
     * Shows the reading text, disables the DAC inputs and asks the controller to read. The result
     * arrives through showReadSuccess or showReadFailure.
     */
    protected void actionForReadDACWordButton() {
            myProgressModel.setProperty("progresstext", getString("TuneFlexiClockManually.ReadingDacWord_Text"));
            myProgressModel.setIndeterminatedAnimationDirection(1);
            myUpperProgressController.start();
            myReadDACWordButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            newDacWordLimitLabel.setEnabled(false);
            mySendDACWordButton.setEnabled(false);
            newValueLabel.setEnabled(false);
            getController().readDACWord();
    }

    /**
     * Builds one row per entry from initClocksAvailability. 'Active' means available with no icon,
     * 'Current' means available plus the synchronisation icon, and null or any other value means
     * not available. Priority is the row index plus one, so 1 to 4 with the base mapping.
     * initReferenceSources must return at least as many names as there are availability entries.
     */
    public void readCurrentSyncSourceValues(String clockPPS, String clock2M, String clockFTM, String clockRrhGPS, String clockPPSSyncHubMaster) {

        String clocksAvailability[] = initClocksAvailability(clockPPS, clock2M, clockFTM, clockRrhGPS, clockPPSSyncHubMaster);
        final String referenceSources[] = initReferenceSources();

        mySyncSourceTableData = new Vector<Vector<Object>>();
        for (int i = 0; i < clocksAvailability.length; i++) {
            String availability = getString("TuneFlexiClockManually.AvailabilityNotAvailable_Text");
            final Vector<Object> datas = new Vector<Object>();
            Icon activeSourceIcon = null;
            if (clocksAvailability[i] != null && clocksAvailability[i].equals("Active")) {
                availability = getString("TuneFlexiClockManually.AvailabilityAvailable_Text");
            } else if (clocksAvailability[i] != null && clocksAvailability[i].equals("Current")) {
                availability = getString("TuneFlexiClockManually.AvailabilityAvailable_Text");
                activeSourceIcon = getImageIcon("TuneBTSClockManually.Synchronisation_Icon");
            }
            datas.add(activeSourceIcon);
            datas.add(i+1);
            datas.add(referenceSources[i]);
            datas.add(availability);

            mySyncSourceTableData.add(datas);
        }

        // setModel rebuilds the table columns, so the icon header renderer on column 0 is
        // reinstalled after each model change.
        mySyncSourceTable.setModel(new ReadOnlyTableModel(mySyncSourceTableData, mySyncSourceColumns));
        mySyncSourceTable.getColumnModel().getColumn(0)
        .setHeaderRenderer(new TableHeaderColumnIconRenderer());
        setSyncSourceTableWidth();
    }

    /**
     * Fixes the row order as PPS, SyncHub master, 2M, FTM, and this order must match
     * initReferenceSources.
     */
    protected String[] initClocksAvailability(String clockPPS, String clock2M, String clockFTM, String clockRrhGPS, String clockPPSSyncHubMaster) {
        String clocksAvailability[] = new String[4];
        clocksAvailability[0] = clockPPS;
        clocksAvailability[1] = clockPPSSyncHubMaster;
        clocksAvailability[2] = clock2M;
        clocksAvailability[3] = clockFTM;
        return clocksAvailability;
    }

    /**
     * Row names in the same order as initClocksAvailability.
     */
    protected String[] initReferenceSources() {
        String referenceSources[] = new String[4];
        referenceSources[0] = getString("TuneClockManually.SyncSourcePPS_Text");
        referenceSources[1] = getString("TuneClockManually.SyncSourcePPS_SyncHubMaster_Text");
        referenceSources[2] = getString("TuneClockManually.SyncSourceExt_Text");
        referenceSources[3] = getString("TuneClockManually.SyncSourceFTP_Text");
        return referenceSources;
    }

    /**
     * After packing, the column whose identifier equals the source title text gets three times its
     * computed minimum width, so 60 becomes 180. The match works because a TableColumn without its
     * own identifier returns its header value, which comes from the localised column name.
     */
    protected void setSyncSourceTableWidth() {
        Tools.packTableColumns(mySyncSourceTable);
        int width;
        for (int i = 0; i < mySyncSourceTable.getColumnModel().getColumnCount(); i++) {

            TableColumn column = mySyncSourceTable.getColumnModel().getColumn(i);

            if (getString("TuneFlexiClockManually.SyncSourceTitle_Text").equals(column.getIdentifier())) {
                width = Tools.countTableColumnMinWidth(column, getFont());
                width = width * 3;
                column.setMinWidth(width);
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }
        mySyncSourceTable.repaint();
    }

    /**
     * Closes any balloon, empties the shared history vector and shows the empty panel.
     * paintImmediately repaints at once instead of waiting for a queued repaint.
     */
    public void clear() {
        if (myBalloonMessage != null) {
            myBalloonMessage.close();
        }
        myFrequencyHistoryTableData.clear();

        myHistoryDataScrollPane.getViewport().setView(emptyPanel);
        myHistoryDataScrollPane.paintImmediately(new Rectangle(myHistoryDataScrollPane.getSize()));

    }

    protected String getMsgForNotSynchronized() {
        return getString("TuneClockManually.SyncSourceNotSyncEvent_Text");
    }

    /**
     * If the source equals the not-synchronised text, the message comes from
     * getMsgForNotSynchronized with balloon type 1. Otherwise the source name is formatted into
     * the changed message with type 0. Any existing balloon is closed before the new one opens on
     * getSyncComponent.
     */
    public void showSynchronisationChangeBalloon(String syncSource) {
        String msg = MessageFormat.format(getString("TuneClockManually.SyncSourceChanged_Text"), syncSource);
        int balloonType = 0;
        if (syncSource.equals(getString("TuneClockManually.SyncSourceNotSync_Text"))) {
            msg = getMsgForNotSynchronized();
            balloonType = 1;
        }
        hideBalloon();
        myBalloonMessage = new Balloon(getSyncComponent(), this, msg, "", balloonType, 0);
        myBalloonMessage.showBalloon();
    }

    protected JComponent getSyncComponent() {

        return mySyncSourceTable;
    }

    protected void showReadFailure() {
        showReadFailure(0);
    }

    /**
     * May be called from any thread; off the event thread it re-posts itself with the same word.
     * Send is enabled only when the new field holds text that differs from the word just read;
     * reading 2048 with 2100 typed enables it.
     */
    protected void showReadSuccess(final int dacWord) {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showReadSuccess(dacWord);
                }
            });
            return;
        }

        final String msg = getString("TuneFlexiClockManually.DacWordCompleted_Text");
        myProgressModel.setProperty("progresstext", msg);
        myUpperProgressController.stop();
        myOldValueField.setText(String.valueOf(dacWord));

        // Only an enabled field takes the read word as its unmodified value.
        if (myNewValueField.isEnabled()) {
            myNewValueField.setUnmodifiedValue(String.valueOf(dacWord));
        }
        if (myNewValueField.getText().length() > 0 && !myNewValueField.getText().equals(myOldValueField.getText())) {
            mySendDACWordButton.setEnabled(true);
        }
        myReadDACWordButton.setEnabled(true);
        refreshDefaultButton();
        showNewDACWordField();
        setCloseButtonState();

    }

    /**
     * Enables the new-word field, its labels and its mandatory marking without checking block
     * state.
     */
    protected void showNewDACWordField(){

            myNewValueField.setEnabled(true);
            myNewValueField.setMandatoryEntry(true);
            newDacWordLimitLabel.setEnabled(true);
            newValueLabel.setEnabled(true);
    }

    /**
     * The elapsed time is read first and written back before stop(), so the completed message
     * keeps the send duration. Parsing and reformatting normalises the word, e.g. '0042' becomes
     * '42'. myCurrentNewValue takes the field text, so later edits back to this word do not reset
     * the progress text.
     */
    protected void showUpdateSuccess() {
        getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
        final int elapsedTime = (Integer)myProgressModel.getProperty("elapsedtime");
        myOldValueField.setText(String.valueOf(Integer.parseInt(myNewDACWordToBeSent)));
        myNewValueField.setText(String.valueOf(Integer.parseInt(myNewDACWordToBeSent)));
        myProgressModel.setProperty("progresstext", showUpdateSucessGetMessage());
        myProgressModel.setElapsedTime(elapsedTime);
        myUpperProgressController.stop();
        myCurrentNewValue = myNewValueField.getText();
        mySendDACWordButton.setEnabled(false);
        myNewValueField.setEnabled(true);
        myNewValueField.setUnmodifiedValue(null);
        newDacWordLimitLabel.setEnabled(true);
        myReadDACWordButton.setEnabled(true);
        newValueLabel.setEnabled(true);
        setCloseButtonState();
        myRefreshHistoryButton.requestFocusInWindow();

        myCloseMessage.operationFinished(this);
    }

    private String showUpdateSucessGetMessage() {
        return getString("TuneFlexiClockManually.DacWordSend_Completed_Text");
    }

    /**
     * Integer field limited to 0..4095, four columns wide, with a DACWordValidator and mandatory
     * marking.
     */
    private PTextField createNewDacWordTextField() {
        PTextField valueField = TextFieldFactory.createIntegerTextField(0, 4095);
        valueField.setColumns(4);
        valueField.setName("NewValueField");
        valueField.addValidationListener(new DACWordValidator());
        valueField.setMandatoryEntry(true);
        return valueField;
    }

    /**
     * Any non-empty text that differs from the last sent word resets the upper progress to state
     * 2, zero elapsed time and a blank text, clearing the previous result. Send is enabled when
     * the text is non-empty, at most 4095 and different from the current word. With current 2048,
     * typing 3000 enables it, while 2048 or empty disables it. Mandatory marking is dropped while
     * a sendable word is present.
     */
    protected void updateButtonAndPenIcon() {
        String text = myNewValueField.getText();
        if (!text.isEmpty() && !myCurrentNewValue.equals(text)) {
            myProgressModel.setProgressState(2);
            myProgressModel.setElapsedTime(0);
            myProgressModel.setProperty("progresstext", " ");
        }
        String strText = text;
        if (strText.length() > 0 && Integer.parseInt(strText) <= 4095 && !strText.equals(myOldValueField.getText())) {
            mySendDACWordButton.setEnabled(true);
            myNewValueField.setMandatoryEntry(false);
            actionForChangeDACWordFieldStatus();
        }else{
            mySendDACWordButton.setEnabled(false);
            actionForChangeDACWordFieldStatus();
            myNewValueField.setMandatoryEntry(true);
        }
    }

    /**
     * Anchored on the command bar, which is how the refresh action recognises and closes it.
     */
    private void showReportNotAvailableInfo(String message) {
        hideBalloon();
        myBalloonMessage = new Balloon(myCommandBar, this,
        message, "", 0, 0);
        myBalloonMessage.showBalloon();
    }

    /**
     * Kept in a field so closeOpenedDialogs can dispose it.
     */
    private void showTransferError(String title, String header, String message) {

        myTransferErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title, header, message,
        new String[] { "ManagerDialogView.CloseButton" }, 0, null);

        myTransferErrorMessageBox.setVisible(true);
    }

    protected void hideBalloon() {
        if (myBalloonMessage != null) {
            myBalloonMessage.close();
            repaint();
        }
    }

    /**
     * Wraps the current history vector and columns in a read-only model whose column classes
     * activate the String and Integer renderers. Hides the progress panel, shows the scroll pane
     * and enables save and print. A JViewport holds a single view, so adding the table replaces
     * the empty panel.
     */
    protected void changeProgressToTable() {
        final TableModel model = new DefaultTableModel(myFrequencyHistoryTableData,
                myFrequencyDifferenceColumns) {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                return getProgressTableColumnClass(columnIndex);
            }
        };
        myHistoryTable.setFocusable(true);
        myHistoryTable.setModel(model);
        Tools.packTableColumns(myHistoryTable);

        if (myHistoryDataScrollPane.getColumnHeader() != null) {
            myHistoryDataScrollPane.getColumnHeader().setVisible(true);
        }

        myHistoryProgressPanel.setVisible(false);
        myHistoryDataScrollPane.setVisible(true);
        myHistoryDataScrollPane.getViewport().add(myHistoryTable);
        myHistoryDataScrollPane.getViewport().setViewSize(myHistoryTable.getSize());
        setMinimumSize(getPreferredSize());

        mySaveHistoryAction.setEnabled(true);
        myPrintHistoryAction.setEnabled(true);
        repaint();
    }

    /**
     * Columns 2, 4, 5 and 6 are Integer and the rest String, so column 3 uses the String renderer.
     */
    protected Class<?> getProgressTableColumnClass(int columnIndex) {
        Class<?> columnClass = null;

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
     * Snapshot opening or read-only access closes at once. Otherwise an ongoing DAC update asks
     * first. Failing that, an unsent word asks to discard, clears the field, and then asks about
     * leaving the site blocked if this dialog blocked it. Failing both, only the blocked check
     * applies. clear() runs only when closing goes ahead.
     */
    @Override
    protected void closeButton_actionPerformed() {

        if (ManagerBundle.getSnapshotManager().isSnapshotOpening() || ManagerBundle.getReadOnlyAccess()) {
            super.closeButton_actionPerformed();
        } else {
            boolean doClose = true;

            boolean updateDACWordInProgres = getController().isUpdateDACWordInProgres();
            boolean unsavedChangesOnView = checkIfNewDACWordShouldBeSaved();

            if (updateDACWordInProgres) {
                doClose = displayCloseConfirmationDACUpdateOngoing();
            } else if (unsavedChangesOnView) {
                doClose = displayCloseConfirmationUnsavedChanges();
                if (doClose) {
                    // Clearing the field before the blocked-site prompt resets the send button and
                    // the markers through updateButtonAndPenIcon.
                    myNewValueField.setText("");
                    updateButtonAndPenIcon();
                    if (checkBeforeClose()) {
                        doClose = isCloseConfirmed();
                    }
                }
            } else if (checkBeforeClose()) {
                doClose = isCloseConfirmed();
            }

            if (doClose){
                clear();
                super.closeButton_actionPerformed();
            }
        }
    }

    /**
     * True when the trimmed new text is non-empty and differs from the current-word field. Before
     * any read that field shows placeholder text, so any entry counts.
     */
    protected boolean checkIfNewDACWordShouldBeSaved() {
        final boolean newValueNotEmpty = !myNewValueField.getText().trim().isEmpty();
        final boolean newValueDiffersFromOld = !myNewValueField.getText().trim().equals(myOldValueField.getText());
        return newValueNotEmpty && newValueDiffersFromOld;
    }

    /**
     * A block made elsewhere does not trigger the warning, because myBlockedByMe is false then.
     */
    protected boolean checkBeforeClose() {
        return getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED && myBlockedByMe;
    }

    /**
     * CloseAction or CancelAction returns the choice by writing myWarningDialogSelectedButton. The
     * field is reset first, so a dialog dismissed through neither action counts as not confirmed.
     * myDefaultOptionDialogResult is set to the cancel key.
     */
    protected boolean isCloseConfirmed() {
        Action[] actionButtons = new Action[2];
        actionButtons[0] = new CloseAction();
        actionButtons[1] = new CancelAction();

        myWarningDialogSelectedButton = "";
        myDefaultOptionDialogResult = CANCEL_BUTTON;
        String title = TextUtils.format("TuneClockManually.Title_Bar_Text", getTitle());
        String headline = getString("TuneClockManually.BlockedHeadline_Text");
        String message = getString("TuneClockManually.BlockedContent_Text");

        PStaticDialogs.showWarningDialog(this, title, headline, message, null, actionButtons);
        return CLOSE_BUTTON.equals(myWarningDialogSelectedButton);
    }

    /**
     * True only if the discard button is chosen; the default button index points at cancel.
     */
    private boolean displayCloseConfirmationUnsavedChanges() {

        String[] buttons;
        buttons = new String[] { "DiscardAndCloseButton", CANCEL_BUTTON };
        String title = TextUtils.format("ClosingTitleBar_Text", getTitle());
        String headline = getString("CloseAndDiscardHeadline_Text");
        String message = TextUtils.format("CloseAndDiscardUnsentContent_Text", getTitle());
        int defaultButtonIndex = StaticDialogs.getButtonIndex(buttons, CANCEL_BUTTON);

        return  buttons[0].equals(StaticDialogs.getConfirmationDialog(title, headline, message, buttons,
        defaultButtonIndex, null));
    }


    /**
     * myResourceBundle is loaded in createCommandBar, so this depends on the lower panel having
     * been built. True only if the continue button is chosen.
     */
    protected boolean displayCloseConfirmationDACUpdateOngoing(){
        final String operation = getString("TuneClockManually.Operation_Text");
        final String message = getMessageOfCloseConfirmationDACUpdateOngoingDialog();

        String[] buttons;
        buttons = new String[] { "ContinueAndCloseButton", CANCEL_BUTTON };
        String title = getTitle();
        String headline = MessageFormat.format(
                myResourceBundle.getString("ContinueAndCloseMsgHeadline_Text"), operation);
        int defaultButtonIndex = StaticDialogs.getButtonIndex(buttons, CANCEL_BUTTON);

        return  buttons[0].equals(StaticDialogs.getConfirmationDialog(title, headline, message, buttons,
        defaultButtonIndex, null));
    }

    /**
     * Phase sync mode gets its own text. Otherwise the operation name, first letter upper-cased,
     * and the title bar text are formatted into the generic continue message.
     */
    protected String getMessageOfCloseConfirmationDACUpdateOngoingDialog(){
        String message = null;
        if (isPhaseSyncMode()) {
            message = getString("TuneClockManually.PhaseSyncMode_Content_Text");
        } else {
            message = TextUtils
                    .format(getString("CloseAndContinueContent_Text"),
                    TextUtils.upperFirstLetter(getString("TuneClockManually.Operation_Text")),
                    getString("TuneClockManually.Title_Bar_Text"));
        }
        return message;
    }

    /**
     * Cancels the save chooser if it is visible, e.g. when connectionInterrupted closes open
     * dialogs.
     */
    @Override
    public void closeSaveDialog(){
        if(myChooser != null && myChooser.isVisible()){
            ((SaveChooserView)myChooser.getView()).cancelSelection();
        }

    }

    /**
     * Recomputes button states on both show and hide. On show, the last sent word is forgotten.
     * Unless a history read is still running, the history is cleared and a new transfer started.
     * frequencyDifferenceDataStarted runs before the scenario so the progress panel is in place
     * first.
     */
    @Override
    public void setVisible(boolean visible) {
        refreshButtonStates();
        if (visible) {
            myCurrentNewValue = "";
            if (!getController().isReadTuningHistoryInProgress()) {
                clear();
                frequencyDifferenceDataStarted();
                getController().startFrequencyDifferenceDataScenario();
            }
        }
        if (isPhaseSyncMode() && visible) {
            myScenarioAborted = false;
        }
        super.setVisible(visible);
    }

    /**
     * Created lazily. showUpdateSuccess and showUpdateFailure close its dialog with
     * myDefaultOptionDialogResult.
     */
    protected OptionDialogHandler getOptionDialogHandler() {
        if (myOptionDialogHandler == null) {
            myOptionDialogHandler = new OptionDialogHandler();
        }

        return myOptionDialogHandler;
    }

    /**
     * Creates a new chooser controller on each call and keeps it in myChooser for closeSaveDialog.
     * Adds a date to the default name, then sets the settings key, the home directory as default
     * path and a file name validator on the model.
     */
    private SaveChooserModel createSaveModel() {
        String titleName = getString("TuneBTSClockManually.SaveFrequencyHistoryDialogTitle_Text");
        String defaultName = getString("TuneBTSClockManually.SaveFrequencyHistoryFileName_Text");
        String fileKey = "btsgui.dacWordSaveKey";
        final String extension = getString("FileFilterExtension");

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
     * Reads the site model on each call and is true only when the sync mode string is '1'; null
     * gives false. mySyncMode instead holds the value cached at construction.
     */
    public boolean isPhaseSyncMode() {
        return getSiteModel().getBtsSyncMode() != null && getSiteModel().getBtsSyncMode().equals("1");
    }

    /**
     * True only when the GPS in-use state is 'Current'; null gives false.
     */
    public boolean isClockPPSCurrent() {
        return getSiteModel().getGPSInUseState() != null && getSiteModel().getGPSInUseState().equals("Current");
    }

    /**
     * Lays out four columns with gaps of 4, 20 and 40. Row one holds the title spanning all
     * columns; row two holds the current-word label, its value and the read button;
     * setPhaseSyncMode adds the rest. The layout choice is made once at construction, since
     * relayoutUpperPanel keeps the lower panel.
     */
    private void layoutManualTuningPanel(PPanel manualTuningPanel) {
        manualTuningPanel.setLayout(new MigLayout("insets 12 0 0 0", "[]4[]20[]40[]", "[][][][][]"));
        manualTuningPanel.add(PLabel.createTitle(getString("TuneBTSClockManually.ManualTuningTitle_Text")), "spanx, wrap 12");
        manualTuningPanel.add(PLabel.createSystemText(getString("TuneBTSClockManually.CurrentDacWordLabel_Text")));
        manualTuningPanel.add(myOldValueField, "gapleft 8");
        manualTuningPanel.add(myReadDACWordButton, "grow");
       setPhaseSyncMode(manualTuningPanel);

    }

    /**
     * The title docks north. The scroll pane and the progress panel share the table panel with
     * hidemode 3, so whichever is hidden takes no space.
     */
    protected void layoutTuningHistoryPanel(PPanel tuningHistoryPanel) {

        tuningHistoryPanel.setLayout(new MigLayout("ins 0", "grow", "[grow]"));
        tuningHistoryPanel.add(PLabel.createTitle(getString("TuneBTSClockManually.FrequencyHistoryTitle_Text")),
                "newline 24, spanx, wrap, dock north");
        final PPanel tablePanel = new PPanel();
        tablePanel.setLayout(new MigLayout("ins 0", "grow", "grow"));
        createCommandBar(tablePanel);

        tablePanel.add(myHistoryDataScrollPane,"grow, wrap, hidemode 3");
        tablePanel.add(myHistoryProgressPanel, "hidemode 3");
        tuningHistoryPanel.add(tablePanel, "grow");
    }

    /**
     * Also loads myResourceBundle, which the close confirmation uses later. Save and print sit on
     * the east side and refresh on the west. All three start disabled until history callbacks
     * enable them. The refresh button is kept so showUpdateSuccess can give it focus.
     */
    protected void createCommandBar(PPanel tuningPanel){
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myCommandBar = new CommandBar();


        mySaveHistoryAction = new SaveHistoryAction();
        mySaveHistoryAction.putValue(AbstractAction.NAME, getString("TuneBTSClockManually.SaveFrequencyDifferenceHistoryButton_Text"));
        mySaveHistoryAction.putValue(AbstractAction.SMALL_ICON, CommonIcons.getSaveAsIcon());
        mySaveHistoryAction.putValue(AbstractAction.MNEMONIC_KEY, myResourceBundle.getMnemonic(
        "TuneBTSClockManually.SaveFrequencyDifferenceHistoryButton_Mnemonic"));
        myCommandBar.add(mySaveHistoryAction, "East");
        myCommandBar.addSeparator();

        // Builds a print dialog over the history table each time it is triggered.
        myPrintHistoryAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final TuneBTSPrintDialog td = new TuneBTSPrintDialog(getController(), myHistoryTable);
                td.printData();
            }
        };
        myPrintHistoryAction.putValue(AbstractAction.NAME, getString("TuneBTSClockManually.PrintFrequencyDifferenceHistoryButton_Text"));
        myPrintHistoryAction.putValue(AbstractAction.SMALL_ICON, CommonIcons.getPrintIcon());
        myPrintHistoryAction.putValue(AbstractAction.MNEMONIC_KEY, myResourceBundle.getMnemonic(
        "TuneBTSClockManually.PrintFrequencyDifferenceHistoryButton_Mnemonic"));
        myCommandBar.add(myPrintHistoryAction, "East");

        // Resets the abort flag and shows cancel, hiding it again if ManagerBundle.isExecutable
        // refuses. Then it switches to progress, closes a not-available balloon anchored on the
        // command bar, and restarts the history scenario.
        myRefreshHistoryAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            myScenarioAborted = false;
            myProgressCancelButton.setVisible(true);
            if (!ManagerBundle.isExecutable(
                    (Component) myController.getView(), getString("TuneBTSClockManually.DialogTitle_Text"))) {

                myProgressCancelButton.setVisible(false);
                return;
            }

            frequencyDifferenceDataStarted();

            if (myBalloonMessage != null && myBalloonMessage.getHost().equals(myCommandBar)) {
                hideBalloon();
            }

            getController().startFrequencyDifferenceDataScenario();
            }
        };


        myRefreshHistoryAction.putValue(AbstractAction.NAME, getString("TuneBTSClockManually.RefreshFrequencyDifferenceHistoryButton_Text"));
        myRefreshHistoryAction.putValue(AbstractAction.SMALL_ICON, CommonIcons.getRefreshIcon());
        myRefreshHistoryAction.putValue(AbstractAction.MNEMONIC_KEY, myResourceBundle.getMnemonic(
        "TuneBTSClockManually.RefreshFrequencyDifferenceHistoryButton_Mnemonic"));


        myRefreshHistoryButton = myCommandBar.add(myRefreshHistoryAction, "West");
        myRefreshHistoryAction.setEnabled(false);
        mySaveHistoryAction.setEnabled(false);
        myPrintHistoryAction.setEnabled(false);

        tuningPanel.add(myCommandBar, "spanx, dock north,wrap");
    }


    /**
     * In phase sync mode a comment spans two rows in the fourth column and the limit label sits
     * under the field. The block button goes in the third column beside the upper progress view,
     * which spans three rows, with unblock below it. Otherwise the progress view takes the fourth
     * column of the current-word row for three rows, and the block buttons are not placed.
     */
    private void setPhaseSyncMode(PPanel tuningPanel) {
        if (isPhaseSyncMode()) {
            tuningPanel.add(PLabel.createSystemText(getString("TuneBTSClockManually.Commets_Text")),
                    "spany 2,top,wrap");
            tuningPanel.add(newValueLabel);
            tuningPanel.add(myNewValueField, "gapleft 8");
            tuningPanel.add(mySendDACWordButton, "grow,wrap");
            tuningPanel.add(newDacWordLimitLabel, "gapleft 8, skip 1,wrap");
            tuningPanel.add(myBlockBTSButton, "skip 2,grow");
            tuningPanel.add(myUpperProgressController.getView(), "id upperProgress,spany 3,wrap");
            tuningPanel.add(myUnblockBTSButton, "skip 2,growx,wrap");
        } else {
            tuningPanel.add(myUpperProgressController.getView(), "id upperProgress,spany 3,wrap");
            tuningPanel.add(newValueLabel);
            tuningPanel.add(myNewValueField, "gapleft 8");
            tuningPanel.add(mySendDACWordButton, "wrap");
            tuningPanel.add(newDacWordLimitLabel, "gapleft 8, skip 1,wrap");
        }
    }

    /**
     * Reason 1, which showTable passes for null or empty data, returns the history area to a
     * failed progress panel without cancel. The controller message then appears as a balloon on
     * the command bar, with no dialog. Reason 6 replaces the message and header with the
     * ReadingDacWordFailedBTSUnresponsive texts. Other reasons keep the controller message under
     * the cannot-transfer title. Every reason except 1 opens a dialog kept for closeOpenedDialogs.
     */
    private void showTransferErrorMessage(int failReason) {
        final String title ;
        String message ;
        String header ;

        title = getString("TuneBTSClockManually.FrequencyHistoryTitle_Text");
        message = getController().getTransferErrorMessage(failReason);
        header = getString("TuneBTSClockManually.CannotTransferReportHeader_Text");

        if (failReason == 1) {
            changeTableToProgress();
            myFreqHistoryProgressController.fail();
            myProgressCancelButton.setVisible(false);
            myFreqHistoryProgressModel.setProperty("progresstext",
            getString("TuneBTSClockManually.FrequencyHistoryNotAvailable_Text"));
            showReportNotAvailableInfo(message);

        } else if (failReason == 6) {
            myFreqHistoryProgressModel.setProperty("progresstext",
                    getString("TuneBTSClockManually.FrequencyHistoryTransferFailed_Text"));
            message = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive_Text");
            header = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr_Text");
            message = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive_Text");
            myFreqHistoryProgressController.fail();
            showTransferError(title, header, message);
        } else {
            myFreqHistoryProgressModel.setProperty("progresstext",
                    getString("TuneBTSClockManually.FrequencyHistoryTransferFailed_Text"));
            String titleStr = getString("TuneBTSClockManually.CannotTransferReportTitle_Text");
            myFreqHistoryProgressController.fail();
            showTransferError(titleStr, header, message);
        }
        myLogger.debug("Receiving frequency difference data failed: " + message);
    }

    /**
     * Creates the progress panel only if it is missing, then hides the table, enables cancel and
     * starts the history progress. Cancel visibility is updated after start() because it reads the
     * model's progress state.
     */
    private void changeTableToProgress () {
        if (myHistoryProgressPanel == null) {
            myHistoryProgressPanel = createFreqHistoryProgressPanel();
        }

        myFreqHistoryProgressModel.setProperty("progresstext", getString("TuneBTSClockManually.FrequencyHistoryTransferProgressLabel_Text"));
        myHistoryDataScrollPane.setVisible(false);
        myHistoryProgressPanel.setVisible(true);

        setMinimumSize(getPreferredSize());

        validate();
        myProgressCancelButton.setEnabled(true);
        myFreqHistoryProgressController.start();
        updateProgressCancelButton();
    }


    /**
     * Sets the history progress model, controller and cancel button fields. The cancel button
     * reports to this view, so a click passes the executability and read-only checks in
     * actionPerformed before aborting.
     */
    protected PPanel createFreqHistoryProgressPanel() {

        myFreqHistoryProgressModel = new ProgressBarModel();
        myFreqHistoryProgressModel.setProperty("animation", true);
        myFreqHistoryProgressModel.setActionButtonVisible(false);
        myFreqHistoryProgressModel.setIndeterminatedAnimationDirection(1);

        myFreqHistoryProgressController = ProgressFactory.createProgressBarControl(myFreqHistoryProgressModel);

        myProgressCancelButton = new JButton();
        myProgressCancelButton.setText(getString("cancelButton_Text"));
        myProgressCancelButton.setMnemonic('n');
        myProgressCancelButton.addActionListener(this);

        PPanel progressPanel = new PPanel(new PHorizontalLayout(2, 12, 0, 0));
        progressPanel.add(myFreqHistoryProgressController.getView());
        progressPanel.add(myProgressCancelButton);

        final PPanel progressMainPanel = new PPanel(new MigLayout("", "grow", "grow"));
        progressMainPanel.add(progressPanel, "grow");

        return progressMainPanel;
    }


    /**
     * A listener callback that may come from any thread, so the work is posted to the event
     * thread. Refresh, close, save and print are disabled. The switch to the progress panel is
     * skipped when the history progress model reports its timer as started, so a transfer already
     * on screen is not restarted.
     */
    @Override
    public void frequencyDifferenceDataStarted() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                myRefreshHistoryAction.setEnabled(false);
                closeButton.setEnabled(false);
                mySaveHistoryAction.setEnabled(false);
                myPrintHistoryAction.setEnabled(false);
                if (!myFreqHistoryProgressModel.isTimerStarted()) {
                    changeTableToProgress();
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }


    /**
     * Posted to the event thread. showTable also calls this with reason 1, which queues the
     * handling once more.
     */
    @Override
    public void frequencyDifferenceDataFailed(final int failReason) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
               myLogger.debug("Frequency difference data failed. Reason is " + failReason);
                setProgressController(failReason);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * The in-progress flag is cleared before setCloseButtonState, which reads it. Save and print
     * are disabled when the table is empty or an error is shown. After a user cancel no error
     * dialog appears, and with data present save and print keep their state.
     */
    private void setProgressController(final int failReason) {
        if (myFrequencyHistoryTableData.size() == 0) {
            mySaveHistoryAction.setEnabled(false);
            myPrintHistoryAction.setEnabled(false);
        }
        myProgressCancelButton.setVisible(false);
        myRefreshHistoryAction.setEnabled(true);
        getController().setReadTuningHistoryInProgress(false);
        setCloseButtonState();
        if (!myScenarioAborted) {
            showTransferErrorMessage(failReason);
            mySaveHistoryAction.setEnabled(false);
            myPrintHistoryAction.setEnabled(false);
        }
    }


    /**
     * Posted to the event thread. Clearing the read-in-progress flag before setCloseButtonState
     * lets close become enabled.
     */
    @Override
    public void frequencyDifferenceDataReceived(final Vector data) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                myLogger.debug("Frequency difference data received.");
                myRefreshHistoryAction.setEnabled(true);
                showTable(data);
                getController().setReadTuningHistoryInProgress(false);
                setCloseButtonState();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
    /**
     * The same column vector backs the models, so the columns are cleared and rebuilt each time;
     * without clearing, seven headers would grow to fourteen. Rebuilding also reformats the time
     * header with the current timezone text. Null or empty data goes to
     * frequencyDifferenceDataFailed(1).
     */
    private void showTable(Vector data) {
        myFrequencyDifferenceColumns.clear();
        createColumnHeaders();

        if (data != null && data.size() > 0) {
            myFrequencyHistoryTableData = processData(data);
            myFreqHistoryProgressController.stop();
            myFreqHistoryProgressModel.setProperty("progresstext", showUpdateSucessGetMessage());
            changeProgressToTable();
            setMinimumSize(new Dimension((int)getPreferredSize().getWidth(),(int)getPreferredSize().getHeight()));
        } else {
            frequencyDifferenceDataFailed(1);
        }
    }

    /**
     * Hook applied to received rows. The base version returns the same vector, which then backs
     * the table.
     */
    protected Vector<Vector<Object>> processData(Vector<Vector<Object>> data) {
        return data;
    }

    /**
     * Resets the abort flag and cancel visibility. While a block operation runs, block, unblock,
     * send and the new-word input are disabled and the method returns. Otherwise, when not BLOCKED
     * the field is cleared and send disabled; when BLOCKED, send keeps its state. Unblock follows
     * BLOCKED and block its opposite. The field and labels are enabled only when blocked with no
     * DAC update running.
     */
    public void refreshButtonStates() {
       myScenarioAborted = false;
       updateProgressCancelButton();
       if(getSiteModel().getBlockOperation() != ObjectModel.BlockOperation.IDLE) {

            mySendDACWordButton.setEnabled(false);
            newValueLabel.setEnabled(false);
            myBlockBTSButton.setEnabled(false);
            myUnblockBTSButton.setEnabled(false);
            myNewValueField.setEnabled(false);
            myNewValueField.setMandatoryEntry(false);
            newDacWordLimitLabel.setEnabled(false);
            isButtonClicked = false;
            setCloseButtonState();
            return;
       }

       final boolean isBlock = (getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED);

       if (!isBlock) {
           myNewValueField.setText("");
           myNewValueField.setUnmodifiedValue("");
           mySendDACWordButton.setEnabled(isBlock);
       }

       // A DEFERRED state with an IDLE operation counts as not blocked: block enabled, unblock
       // disabled, and the field cleared and disabled.
       myBlockBTSButton.setEnabled(!isBlock);

       myUnblockBTSButton.setEnabled(isBlock);

       myNewValueField.setEnabled(isBlock && !getController().isUpdateDACWordInProgres());

       myNewValueField.setMandatoryEntry(isBlock && !getController().isUpdateDACWordInProgres());

       newDacWordLimitLabel.setEnabled(isBlock && !getController().isUpdateDACWordInProgres());
       newValueLabel.setEnabled(isBlock && !getController().isUpdateDACWordInProgres());
       isButtonClicked = false;
       setCloseButtonState();
   }

    /**
     * Cancel is visible only while the history progress model's state is 0.
     */
    private void updateProgressCancelButton() {
        final boolean isFreqHistoryProgressModelStarted =
                0 == myFreqHistoryProgressModel.getProgressState();

        myProgressCancelButton.setVisible(isFreqHistoryProgressModelStarted);
    }

    /**
     * Disposes both error dialogs and drops their references, so a second call leaves them alone.
     */
    public void closeOpenedDialogs(){
        closeSaveDialog();
        if(myTransferErrorMessageBox != null) {
            myTransferErrorMessageBox.dispose();
            myTransferErrorMessageBox = null;
        }
        if(myDACWordErrorMessageBox != null){
            myDACWordErrorMessageBox.dispose();
            myDACWordErrorMessageBox = null;
        }
    }

    /**
     * Closes through the superclass directly, skipping the confirmations in
     * closeButton_actionPerformed, and returns true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {

        closeOpenedDialogs();
        super.closeButton_actionPerformed();
        return true;
    }

    /**
     * Closes any balloon, has the controller reload hardware data and repeat its request, and
     * restarts the upper progress bar.
     */
    @Override
    public void connectionResumed() throws Exception {

        hideBalloon();
        getController().initHWData();
        getController().showRequest();
        myUpperProgressController.start();
    }

    /**
     * Looked up from the runtime service on every call, not cached.
     */
    public AbstractSiteModel getSiteModel() {

        final BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
        BTSHwModelService.class);

        return hwService.getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Reacts only to blockState events not caused by this dialog's own block or unblock, and each
     * such event clears myBlockedByMe. DEFERRED disables both buttons and the input. BLOCKED
     * enables unblock and the input. UNBLOCKED enables block and disables the input. All three
     * clear the field; other values change nothing.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName().equals("blockState") && !isButtonClicked ) {
            myBlockedByMe = false;
            if (evt.getNewValue().equals(ObjectModel.BlockState.DEFERRED)) {
                myBlockBTSButton.setEnabled(false);
                myUnblockBTSButton.setEnabled(false);
                myNewValueField.setText("");
                myNewValueField.setUnmodifiedValue("");
                myNewValueField.setEnabled(false);
                newDacWordLimitLabel.setEnabled(false);
                newValueLabel.setEnabled(false);
            } else if (evt.getNewValue().equals(ObjectModel.BlockState.BLOCKED)) {
                myBlockBTSButton.setEnabled(false);
                myUnblockBTSButton.setEnabled(true);

                myNewValueField.setText("");
                myNewValueField.setUnmodifiedValue("");
                myNewValueField.setEnabled(true);
                newDacWordLimitLabel.setEnabled(true);
                newValueLabel.setEnabled(true);

            } else if (evt.getNewValue().equals(ObjectModel.BlockState.UNBLOCKED)) {
                myBlockBTSButton.setEnabled(true);
                myUnblockBTSButton.setEnabled(false);
                myNewValueField.setText("");
                myNewValueField.setUnmodifiedValue("");
                myNewValueField.setEnabled(false);
                newDacWordLimitLabel.setEnabled(false);
                newValueLabel.setEnabled(false);
            }
        }
    }

    /**
     * Returns the controls to the blocked state: unblock and the input enabled, and send enabled
     * only for an unsent word that differs from the current one. The history actions that the
     * unblock handler disabled are enabled again.
     */
    public void unblockFailed() {
        myBlockBTSButton.setEnabled(false);
        myUnblockBTSButton.setEnabled(true);
        myNewValueField.setEnabled(true);
        newDacWordLimitLabel.setEnabled(true);
        newValueLabel.setEnabled(true);
        myReadDACWordButton.setEnabled(true);
        if (!checkIfNewDACWordShouldBeSaved()) {
            mySendDACWordButton.setEnabled(false);
        } else {
            mySendDACWordButton.setEnabled(true);
        }
        myRefreshHistoryAction.setEnabled(true);
        mySaveHistoryAction.setEnabled(true);
        myPrintHistoryAction.setEnabled(true);
        setCloseButtonState();
    }

    /**
     * Returns the controls to the unblocked state and clears myBlockedByMe, so closing does not
     * warn about a block. Send follows checkIfNewDACWordShouldBeSaved, as in unblockFailed.
     */
    public void blockFailed() {
        myBlockedByMe = false;
        myBlockBTSButton.setEnabled(true);
        myUnblockBTSButton.setEnabled(false);
        myNewValueField.setEnabled(false);
        newDacWordLimitLabel.setEnabled(false);
        newValueLabel.setEnabled(false);
        myReadDACWordButton.setEnabled(true);
        if (!checkIfNewDACWordShouldBeSaved()) {
            mySendDACWordButton.setEnabled(false);
        } else {
            mySendDACWordButton.setEnabled(true);
        }
        myRefreshHistoryAction.setEnabled(true);
        mySaveHistoryAction.setEnabled(true);
        myPrintHistoryAction.setEnabled(true);
        setCloseButtonState();
    }

    /**
     * A denied request is handled like a failed one.
     */
    public void blockRequestDenied() {
        blockFailed();
    }

    public void unblockRequestDenied() {
       unblockFailed();
    }

    /**
     * Values cached in the constructor, unlike isPhaseSyncMode and isClockPPSCurrent, which read
     * the site model each time.
     */
    public String getMySyncMode() {
        return mySyncMode;
    }

    public String getMyClockPPS() {
        return myClockPPS;
    }

    protected boolean isButtonClicked() {
        return isButtonClicked;
    }

    /**
     * Sets the upper bar's progress text; the two-argument form also sets the animation direction.
     */
    public void setMyProgressModel(String info) {
        myProgressModel.setProperty("progresstext", info);
    }

    public void setMyProgressModel(String info, int direction) {
        myProgressModel.setProperty("progresstext", info);
        myProgressModel.setIndeterminatedAnimationDirection(direction);
    }

    @Override
    public TuneClockManuallyController getController() {
        return (TuneClockManuallyController) super.getController();
    }

    /**
     * Fails the upper progress. Outside snapshot opening an error dialog is shown. Reason 117 uses
     * the Unauthorized_Operation texts and title, 68 the ReadingDacWordFailedBTSUnresponsive
     * message and header, and others the default read failure texts. The current-word field
     * returns to its placeholder and myCurrentNewValue is reset, so any typed word counts as new.
     * Send is enabled if the field holds text.
     */
    protected void showReadFailure(int reason){
        myUpperProgressController.fail();
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myProgressModel.setProperty("progresstext",getString("TuneFlexiClockManually.ReadingDacWordFailed_Text"));

            String message = getString("TuneBTSClockManually.DacWordReadFailure_Text");
            String header = getString("TuneBTSClockManually.DacWordReadFailureHdr_Text");
            String title = getString("TuneBTSClockManually.DialogTitle_Text");
            if (reason == 117) {
                message = getString("Unauthorized_Operation_Error_Text");
                header = getString("Unauthorized_Operation_Error_Header");
                title = getString("Unauthorized_Operation_Error_Title");
            }

            if(reason == 68) {
                message = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive_Text");
                header = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr_Text");
            }

            myDACWordErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title, header, message,
            new String[] { "ManagerDialogView.CloseButton" }, 0, null);

            myDACWordErrorMessageBox.setVisible(true);
        } else {
          myProgressModel.setProperty("progresstext","");
        }

        myOldValueField.setText(getString("TuneBTSClockManually.CurrentDacWordInitValue_Text"));
        showNewDACWordField();
        myCurrentNewValue = "";
        myNewValueField.setUnmodifiedValue("");

        if(myNewValueField.getText().length() > 0){
            mySendDACWordButton.setEnabled(true);
        }
        myReadDACWordButton.setEnabled(true);
        refreshDefaultButton();
        setCloseButtonState();
    }

    /**
     * Send becomes the default button when enabled, otherwise read; the chosen button also
     * requests focus.
     */
    private void refreshDefaultButton(){
        final JButton defaultButton = mySendDACWordButton.isEnabled() ? mySendDACWordButton : myReadDACWordButton;
        setDefaultButton(defaultButton);
        defaultButton.requestFocusInWindow();
    }


    /**
     * Closes any option dialog and reports the operation finished before the error dialog opens.
     * Reason 68 gives the unresponsive texts, 117 the unauthorized texts with their title, and
     * others the update failure texts. Inputs and both buttons are re-enabled so the same word can
     * be sent again, and the modified marker is recomputed last.
     */
    public void showUpdateFailure(int reason) {
        getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
        myCloseMessage.operationFinished(this);

        String message = getString("TuneFlexiClockManually.DacWordUpdateFailure_Text");
        String header = getString("TuneFlexiClockManually.DacWordUpdateFailureHdr_Text");
        String title = getString("TuneBTSClockManually.DialogTitle_Text");
        if(reason == 68){
            myLogger.debug("Timeout!");
            message = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive_Text");
            header = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr_Text");
        }

        if (reason == 117) {
            message = getString("Unauthorized_Operation_Error_Text");
            header = getString("Unauthorized_Operation_Error_Header");
            title = getString("Unauthorized_Operation_Error_Title");
        }

        final String updateFailureGetMessage = getString("TuneFlexiClockManually.SendingDacWordFailed_Text");
        myProgressModel.setProperty("progresstext", updateFailureGetMessage);
        myUpperProgressController.fail();

        myDACWordErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title, header, message,
        new String[] { "ManagerDialogView.CloseButton" }, 0, null);
        myDACWordErrorMessageBox.setVisible(true);

        mySendDACWordButton.setEnabled(true);
        myReadDACWordButton.setEnabled(true);
        myNewValueField.setEnabled(true);
        newDacWordLimitLabel.setEnabled(true);
        newValueLabel.setEnabled(true);
        refreshDefaultButton();
        setCloseButtonState();
        actionForChangeDACWordFieldStatus();
    }

    /**
     * All three controller flags must be false.
     */
    protected boolean checkCloseButtonEnabled() {
        final TuneClockManuallyController controller = getController();
        return !controller.isReadDACWordInProgress() && !controller.isUpdateDACWordInProgres() && !controller.isReadTuningHistoryInProgress();
    }

    public void setReadDACWordButtonEnabled(boolean enabled) {
        myReadDACWordButton.setEnabled(enabled);
    }


    /**
     * Records CLOSE_BUTTON when chosen in the blocked-site warning; it is not the default action.
     */
    private class CloseAction extends AbstractAction {

        public CloseAction() {
            putValue(Action.NAME, "Close");
            putValue(Action.DEFAULT, false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            myWarningDialogSelectedButton = CLOSE_BUTTON;
        }
    }

    /**
     * Counterpart of CloseAction; records CANCEL_BUTTON.
     */
    private class CancelAction extends AbstractAction {

        public CancelAction() {
            putValue(Action.NAME, "Cancel");
            putValue(Action.DEFAULT, false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            myWarningDialogSelectedButton = CANCEL_BUTTON;
        }
    }
    /**
     * Every insert, removal or attribute change, including setText calls from this view,
     * re-evaluates the send state and the modified marker. It then picks the default button: read
     * when the text is empty or equals the current word, send otherwise.
     */
    private class FieldListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            handleDocEvent();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            handleDocEvent();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            handleDocEvent();
        }

        private void handleDocEvent() {
            updateButtonAndPenIcon();
            final String dacWord = myNewValueField.getText();
            final String oldDacWord = myOldValueField.getText();

            if(dacWord.isEmpty() || dacWord.equals(oldDacWord)) {
                setDefaultButton(myReadDACWordButton);
            }else
                setDefaultButton(mySendDACWordButton);
        }
    }

    /**
     * Opens a new save chooser with the report file filter; a null selection saves nothing.
     */
    private class SaveHistoryAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {

            SaveChooserModel saveModel = createSaveModel();
            final PFileFilter filter = new PFileFilter(getString("FileExtension"), getString("FileFilterDescription"));

            saveModel.setFileFilter(filter);
            myChooser.setVisible(true);
            final File destination = myChooser.selectFile();

            if (destination != null) {
                createNewSaveTable(destination);
            }
        }

        /**
         * Starts a SaveTable with the application frame as parent and line printing on.
         */
        private void createNewSaveTable(File destination) {
            final SaveTable saveTable = new SaveTable(getController(),
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    createSaveTableObject(destination));

            saveTable.setPrintLines(true);
            saveTable.start();
        }

        /**
         * Saves the history table's current model under the report header, with an empty second
         * list, to the chosen absolute path.
         */
        private SaveTableObject createSaveTableObject(File destination) {
            List tableModels = new ArrayList();

            tableModels.add(myHistoryTable.getModel());

            return new SaveTableObject(tableModels,
                    getString("TuneBTSClockManually.FrequencyHistoryReportHeader"),
                    new ArrayList(), destination.getAbsolutePath());
        }
    }

}
