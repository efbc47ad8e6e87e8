/*
 * Builds and drives a modal Swing dialog that shows the active and passive SW versions, lets the
 * user pick an XML or ZIP update package, and starts, stops or rolls back an update through
 * SWUpdateController. Choosing a file fires the combo's item listener. For an archive,
 * checkSelection first extracts it on a background thread into one temp folder while a progress
 * dialog is shown, and the extracted target BD XML then replaces the ZIP in the combo. A valid XML
 * is read by a TargetBdCollector, and its data and version are cached by path and pushed into
 * SWUpdateModel. Model changes come back through SWUpdateModelObserver, which sets the status text
 * and enables or disables controls. initToDefault has to run before the dialog is used, because it
 * builds the layout and registers the button listeners.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ManagerFileFilter;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.open.FileSelectionListener;
import com.nokia.em.bts.common.open.SWFileChooser;
import com.nokia.em.bts.common.software.util.SWUpdateRAMLUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.gui.shortcircuitbutton.ExecutableButton;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.laf.text.NetBasicCaret;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.AbstractProgressDialog;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Software Update Management dialog.
 */
public class SWUpdateView extends ManagerDialogView implements ActionListener, FileSelectionListener {

    /**
     * The components below are created once in the constructor and only configured later in
     * initializeView, so every initToDefault call reuses the same instances instead of building
     * new ones.
     */
    private final PLabel mySWVersionsHeader;
    private final PLabel myActiveSWVersionLabel;
    private final PStaticLabel myActiveSWVersionValueLabel;
    private final PLabel myPassiveSWVersionLabel;
    private final PStaticLabel myPassiveSWVersionValueLabel;
    private final PLabel myFileSelectionHeader;
    private final PLabel myTargetBDFileLabel;
    private final FileComboBox myTargetBDFileCombo;
    private final PLabel myTargetBDTypeLabel;
    private final PStaticLabel myTargetBDTypeValueLabel;
    private final PLabel myTargetBDVersionLabel;
    private final PStaticLabel myTargetBDVersionValueLabel;
    private final JCheckBox myActivateSWCheckBox;
    private final JButton myUpdateButton;
    /**
     * Created only when StaticInfo.isSmallCell() is true and null otherwise; initializeView and
     * addObjectsToLayout test for null before using it.
     */
    private final InfoButton myBTInfoButton;
    private final PLabel myProgressHeaderLabel;
    private final PStaticLabel myStatusValueLabel;
    /** Progress view of the SW update files */
    private SWUpdateProgressView myProgressView;
    private final JButton myStopButton;
    private final PLabel myWarningLabel;
    private final JButton myViewReportButton;
    private final JButton myRollbackButton;
    private static final long serialVersionUID = 2641605712039867215L;
    /** Currently selected SW version from the file combo */
    private String strSelectedSwVersion = null;
    /** SW version per selected file path */
    private final Map<String, String> myVersionHash = new HashMap<String, String>();
    /** List of SW Update data from .xml file */
    private final Map<String, List<SWUpdateData>> myFileSetsHash = new HashMap<String, List<SWUpdateData>>();
    /**
     * Update data read by checkSelection from the last XML it parsed; the combo's item listener
     * copies it into myFileSetsHash and the model once the check has passed.
     */
    private List<SWUpdateData> vecSelectedSwFiles;
    private final SWUpdateController mySWUpdateController;
    private final SWUpdateModel myModel;
    /** Collector reading the target BD file */
    private TargetBdCollector myCollector = null;
    /**
     * Wrapper for the currently accepted file, set by the item listener after checkSelection
     * passes or by setSWUpdateFile. It supplies stop titles and messages;
     * displayErrorStoppingFailed and displayErrorConnectionInterupted expect it to be set already.
     */
    private SwUpdateFile updateFile;
    private final SWFileChooser mySWFileChooser;
    /**
     * At most one balloon is open at a time: showErrorBalloon, displayErrorPortIsUsed and
     * stopSWUpdateAndShowNoLicenseBalloon each call closeErrorBalloon first, which disposes the
     * old balloon and clears this field.
     */
    private Balloon fileErrorBalloon;
    private final Logger myLogger;
    private final ResourceBundle myRB;
    /**
     * Held only while the stop confirmation is open; displayStopConfirmation resets it to null
     * right after reading the pressed button.
     */
    private JOptionPane stopConfirmationPane;
    /**
     * These dialog references are kept so that the invalidatePending methods and
     * setRollbackButtonProperties can hide a question that is still open when the model reaches a
     * state where it no longer applies.
     */
    private JDialog myStopConfirmationDialog;
    private JDialog myDisconnectDialog;
    private JDialog myStopFailedDialog;
    private JDialog myCloseResetDialog;
    private JDialog myRollbackConfirmDialog;
    /**
     * Built once by initializeDecompressingProgressDlg in the constructor and reused for every ZIP
     * extraction.
     */
    private ProgressDialogController myDecompressingProgressController = null;
    /**
     * Entry name of the target BD XML found in the last archive, written by the extraction thread;
     * unZipFile turns it into a full path under the temp folder. It is set to null on extraction
     * errors, on a stop from the progress dialog, when a selection fails, and after the item
     * listener has used it.
     */
    private String myTargetBDfilename;
    private final PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
    /**
     * Error flag for the selection being checked. checkSelection clears it first, and unZipFile or
     * the extraction balloon helpers may set it while the check is still running.
     */
    private boolean myBlnError;
    
    /**
     * Written on the event thread and read in the extraction thread's loop, hence volatile;
     * setting it to false from the progress dialog's stop choice ends extraction before the next
     * archive entry is read.
     */
    private volatile boolean isDecompressing;
    /**
     * Folder holding the accepted ZIP extraction; checkSelection keeps only one such folder by
     * deleting whichever of the old and new one is not kept.
     */
    private File myTempFolder;
    private SWUpdateReportController swUpdateReportController;

    /**
     * Constructor for the SWUpdate manager
     * 
     * @param controller the controller of the view
     * @param model the model of the view
     */
    SWUpdateView(final SWUpdateController controller, final SWUpdateModel model) {
        super(controller, "BTS_UpdateSWtoBTSsite");

        // The window's close box does not hide the dialog by itself; hiding is done explicitly in
        // closeButton_actionPerformed once the controller's state has been checked.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        myModel = model;
        mySWUpdateController = controller;

        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        // The progress view must exist before the observers are added below, since it is
        // registered both as a model observer and as a progress observer.
        myProgressView = new SWUpdateProgressView(this);

        mySWVersionsHeader = PLabel.createTitle(myRB.getString("SWUpdate.SWVersionsHeader"));
        myActiveSWVersionLabel = PLabel.createSystemText(myRB.getString("SWUpdate.ActiveSWVersion"));
        myPassiveSWVersionLabel = PLabel.createSystemText(myRB.getString("SWUpdate.PassiveSWVersion"));
        myFileSelectionHeader = PLabel.createTitle(myRB.getString("SWUpdate.FileSelectionHeader_Text"));
        myTargetBDFileLabel = PLabel.createSystemText(myRB.getString("SWUpdate.File_Text"));
        myTargetBDTypeLabel = PLabel.createSystemText(myRB.getString("SWUpdate.Type_Text"));
        myTargetBDVersionLabel = PLabel.createSystemText(myRB.getString("SWUpdate.NewVersion_Text"));
        myBTInfoButton = StaticInfo.isSmallCell() ? new InfoButton(myRB.getString("SWUpdate.InfoMessage_Text")) : null;
        myProgressHeaderLabel = PLabel.createTitle(myRB.getString("SWUpdate.ProgressHeader_Text"));
        myWarningLabel = PLabel.createSystemText(myRB.getString("SWUpdate.WarningMessage_Text"));
        myActiveSWVersionValueLabel = new PStaticLabel();
        myPassiveSWVersionValueLabel = new PStaticLabel();
        myTargetBDFileCombo = new FileComboBox(
                "_DefaultSettingsKey", "_DefaultDirectory", PSettings.getInstance(), FileComboBox.SELECTION_TYPE.FILE_SELECTION);
        myTargetBDFileCombo.setName("FileCombo");
        mySWFileChooser = new SWFileChooser(this);
        myTargetBDTypeValueLabel = new PStaticLabel();
        myTargetBDVersionValueLabel = new PStaticLabel();
        myActivateSWCheckBox = new JCheckBox();
        // An ExecutableButton with no execution parameters; pressing it reaches
        // updateButton_actionPerformed through this view's actionPerformed.
        myUpdateButton = new ExecutableButton(new ActionExecutionParameter[0]);
        myStatusValueLabel = new PStaticLabel();
        myStopButton = new JButton();
        myViewReportButton = new JButton();
        myRollbackButton = new JButton();

        // Observers are added here exactly once, whereas action listeners are added in
        // initToDefault, which removes the button listeners first so repeated calls do not
        // register them twice.
        myModel.addObserver(new SWUpdateModelObserver());
        myModel.addObserver(myProgressView);
        myModel.addProgressObserver(myProgressView);
        addFileChooser();
        // The decompressing dialog is prepared ahead of time so unZipFile only has to show it.
        initializeDecompressingProgressDlg();
    }

    /**
     * Resets every component to its starting state and rebuilds the layout; initToDefault calls it
     * each time the dialog is prepared, so values left by an earlier update are overwritten here.
     */
    private void initializeView() {
        setTitle(myRB.getString("SWUpdate.Title_Text"));
        setName(myRB.getString("SWUpdate.Title_Text"));
        // Enter triggers the update button, which stays disabled until a selected file passes
        // checkSelection.
        getRootPane().setDefaultButton(myUpdateButton);

        // show border above buttons
        getButtonPanel().setVisibleUpperEdge(true);

        // set versions
        setSWVersionsNotAvailable();

        // make sw version labels read only / not copyable
        myActiveSWVersionValueLabel.getTextField().setCaret(new MyInvisibleCaret());
        myPassiveSWVersionValueLabel.getTextField().setCaret(new MyInvisibleCaret());

        // SW Update file combo is emptied
        myTargetBDFileLabel.setLabelFor(myTargetBDFileCombo);
        myTargetBDFileLabel.setDisplayedMnemonic(myRB.getMnemonic("SWUpdate.File_Mnemonic"));

        ((FileComboBoxModel) myTargetBDFileCombo.getModel()).removeAllElements();

        // The combo list was emptied just above, so earlier choices are dropped and a new file has
        // to be picked.
        myTargetBDFileCombo.setMandatoryEntry(true);
        myTargetBDTypeValueLabel.setText("");
        myTargetBDVersionValueLabel.getTextField().setCaret(new MyInvisibleCaret());
        myTargetBDVersionValueLabel.setText("");

        myActivateSWCheckBox.setName("SWUpdate.ActivateNowReset");
        myActivateSWCheckBox.setText(myRB.getString("SWUpdate.ActivateNowReset_Text"));
        // Checked and editable by default; refreshActChkBoxAndTRSBar changes text, state and
        // editability once the selected file's target type is known.
        myActivateSWCheckBox.setSelected(true);
        myActivateSWCheckBox.setEnabled(true);
        
        myUpdateButton.setName("SWUpdate.UpdateButton");
        myUpdateButton.setEnabled(false);

        if (myBTInfoButton != null) {
            myBTInfoButton.setFocusable(true);
            // The tip is anchored at the button's right edge, measured by its preferred width.
            myBTInfoButton.setTipLocation(new Point(myBTInfoButton.getPreferredSize().width, 0));
        }

        myStatusValueLabel.setText("");
        myStatusValueLabel.setEnabled(false);

        myProgressView.initializeView();

        myStopButton.setName("SWUpdate.StopButton");
        myStopButton.setEnabled(false);
        myWarningLabel.setIcon(CommonIcons.getWarningIcon());
        myWarningLabel.setVerticalTextPosition(SwingConstants.TOP);

        myRollbackButton.setName("SWUpdate.RollbackButton");
        myRollbackButton.setEnabled(false);

        myViewReportButton.setName("SWUpdate.ViewReportButton");
        // While a snapshot is opening, the report button is usable only if the controller finds a
        // stored report file, and the disabled state gets its own tooltip; outside snapshot
        // opening it is always enabled here.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            if (!mySWUpdateController.isSWDLReportFileExist()) {
                myViewReportButton.setEnabled(false);
                // To distinguish when button is enabled/disabled following attribute has been set.
                myViewReportButton.setToolTipText(myRB.getString("SWUpdate.ViewReportButton_DisableTooltip"));
            } else {
                myViewReportButton.setEnabled(true);
            }
        } else {
            myViewReportButton.setEnabled(true);
        }

        localise(myViewReportButton);

        addObjectsToLayout();
        addFocusTraversalPolicy();

        // Localisation walks the whole component tree of the dialog, so it runs after the layout
        // has attached every component.
        localise(this);
        setResizable(true);

        // The minimum size is fixed at the preferred size of the fresh layout so the dialog cannot
        // be shrunk below it; pack then settles the final size before the dialog is centred and
        // made modal.
        setMinimumSize(getPreferredSize());
        setSize(getMinimumSize());
        pack();
        setLocation(Tools.getCenterLocation(this));
        setModal(true);
    }

    /**
     * Keeps the current width but snaps the height to the preferred height; e.g. a 600x420 dialog
     * whose content now prefers 380 pixels becomes 600x380. The minimum size is cleared first so
     * setSize may shrink the window, then set to the new size so the user cannot drag it smaller.
     */
    public void resetHeightToPreferredHeight() {
        final Dimension preferred = getPreferredSize();
        final Dimension current = getSize();

        if (current.height != preferred.height) {
            current.height = preferred.height;
        }

        setMinimumSize(null);
        setSize(current);
        setMinimumSize(getSize());
    }

    /**
     * Stacks three groups in one MigLayout panel: the version labels; file selection with type,
     * version, activation checkbox and update button; then status, progress view, stop button and
     * warning. removeAll clears what an earlier call added, so re-running it does not duplicate
     * components.
     */
    private void addObjectsToLayout() {
        PPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout());

        // The row constraint puts a zero gap after the fifth row; the 50-pixel label widths used
        // in the sub-panels line up their value columns.
        final JPanel containerPanel = new JPanel(new MigLayout("insets 0 0 0 0", "", "[][][][][]0[][][][][]"));
        upperPanel.removeAll();
        upperPanel.add(containerPanel);

        // first group
        containerPanel.add(mySWVersionsHeader, "gapbottom 7, wrap");

        final PPanel swVersionPanel = new PPanel(new MigLayout("fill, insets 0 0 0 0", "[][]", ""));
        swVersionPanel.add(myActiveSWVersionLabel, "width 50");
        swVersionPanel.add(myActiveSWVersionValueLabel, "wrap");
        swVersionPanel.add(myPassiveSWVersionLabel, "width 50");
        swVersionPanel.add(myPassiveSWVersionValueLabel, "wrap");
        containerPanel.add(swVersionPanel, "wrap");

        // second group
        containerPanel.add(myFileSelectionHeader, "gaptop 7, gapbottom 7, wrap");
        containerPanel.add(myTargetBDFileLabel, "split 2, width 50");
        containerPanel.add(myTargetBDFileCombo, "wrap, width 300");
                
        final PPanel targetVersionPanel = new PPanel(new MigLayout("fill, insets 0 0 0 0", "[][]", ""));
        targetVersionPanel.add(myTargetBDTypeLabel, "width 50");
        targetVersionPanel.add(myTargetBDTypeValueLabel, "wrap");
        targetVersionPanel.add(myTargetBDVersionLabel, "width 50");
        targetVersionPanel.add(myTargetBDVersionValueLabel, "gapbottom 0, wrap");
        containerPanel.add(targetVersionPanel, "wrap");
        containerPanel.add(myActivateSWCheckBox, "gapbottom 4, wrap");
        // Without an info button the update button ends its row; otherwise split 2 puts the info
        // button on the same row right after it.
        if (myBTInfoButton == null) {
            containerPanel.add(myUpdateButton, "wrap, width 75");
        } else {
            containerPanel.add(myUpdateButton, "split 2, width 75");
            containerPanel.add(myBTInfoButton, "wrap");
        }

        // third group
        containerPanel.add(myProgressHeaderLabel, "wrap, gaptop 12");
        containerPanel.add(myStatusValueLabel, "wrap, gaptop 3");
        containerPanel.add(myProgressView, "wrap");
        containerPanel.add(myStopButton, "wrap, gaptop 2, width 75");
        containerPanel.add(myWarningLabel, "gaptop 11, gapright 12");

        addAllFunctionButtons();
    }
    
    /**
     * Adds the function buttons; the rollback button only for LTE
     */
    private void addAllFunctionButtons() {
        if (StaticInfo.isLTE()) {
            addFunctionButtonsToButtonPane(new JButton[] { myRollbackButton, myViewReportButton });
        } else {
            addFunctionButtonsToButtonPane(new JButton[] { myViewReportButton });
        }
    }

    @Override
    protected PPanel createButtonPanel() {
        // Reuses the base class's panel but turns off component scaling in its RowAlignLayout; the
        // cast expects the base panel to be laid out with RowAlignLayout.
        PPanel buttonPanel = super.createButtonPanel();
        RowAlignLayout layout = (RowAlignLayout)buttonPanel.getLayout();
        layout.setComponentScaled(false);
        return buttonPanel;
    }

    /**
     * Caret that is never visible, used on read-only <code>javax.swing.JTextField</code>s.
     */
    private static final class MyInvisibleCaret extends NetBasicCaret {
        private static final long serialVersionUID = -2046646017476067709L;

        @Override
        public boolean isVisible() {
            return false;
        }
    }

    /**
     * Disconnects the current session through the state manager
     */
    private void disconnect() {
        final PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        final DisconnectState desiredState = new DisconnectState();

        // The disconnect is requested without saving, and the state change is sent for the
        // application's current session.
        desiredState.setShouldSave(false);
        stateManager.notifyStateChanged(new PStateEvent(this, desiredState, StaticInfo.getBTSApplication().getCurrentSession()));
    }

    /**
     * Adds a file chooser
     */
    private void addFileChooser() {
        // This settings key stores the last used folder; restoreFilePath reads it to choose where
        // the chooser opens.
        final String fileKey = "btsgui.updateSWOpenKey";
        final String[][] fileExtensions = {
            { myRB.getString("XMLorZIPFileFilterExtension"), myRB.getString("XMLorZIPFileFilterDescription") } };

        mySWFileChooser.setDialogTitle(getString("SWUpdate.FileSelectionDialogTitle_Text"));
        mySWFileChooser.setCurrentDirectory(new File(restoreFilePath(fileKey)));
        // Only the XML/ZIP filter is offered, with no all-files option.
        mySWFileChooser.setAcceptAllFileFilterUsed(false);

        // Set filters for xml or zip files
        try {
            final ManagerFileFilter[] myFilters = new ManagerFileFilter[fileExtensions.length];
            for (int i = 0; i < fileExtensions.length; i++) {
                // A missing resource string falls back to the generic filter extension or
                // description.
                fileExtensions[i][0] = (fileExtensions[i][0] == null) ? myRB.getString("FileFilterExtension")
                        : fileExtensions[i][0];
                fileExtensions[i][1] = (fileExtensions[i][1] == null) ? myRB.getString("FileFilterDescription")
                        : fileExtensions[i][1];
                myFilters[i] = new ManagerFileFilter(fileExtensions[i][0], fileExtensions[i][1]);
                mySWFileChooser.addChoosableFileFilter(myFilters[i]);
            }
        } catch (Exception e) {
            // A failure here is only logged; the balloon listeners and the combo's chooser are
            // still set up below.
            myLogger.error("Settings file filters failed : ", e);
        }
        closeErrorBalloonOnFilenameFieldKeyPressed();
        closeErrorBalloonOnFileSelectionChange();
        myTargetBDFileCombo.setFileChooser(mySWFileChooser);
    }

    /**
     * Returns the saved folder for fileKey, or the user home plus a separator when nothing is
     * saved. If the user home is not an existing directory, that path is created with a
     * single-level mkdir and returned as an absolute path ending in a separator; e.g. a saved
     * /data/sw comes back as /data/sw/.
     */
    private String restoreFilePath(final String fileKey) {
        final String FILE_SEPARATOR = System.getProperty("file.separator");
        final PSettings settings = StaticInfo.getSettings();
        String finalPath = "";
        final String userHome = PoseidonRuntime.getRuntime().getUserHome();
        File dir = new File(userHome);
        if (!dir.isDirectory()) {
            finalPath = settings.get(fileKey, userHome + FILE_SEPARATOR);
            File folder = new File(finalPath);
            try {
                folder.mkdir();
            } catch (Exception ex) {
                myLogger.error("Making directory failed : ", ex);
            }
            finalPath = folder.getAbsolutePath() + FILE_SEPARATOR;
        } else {
            finalPath = settings.get(fileKey, userHome + FILE_SEPARATOR);
        }
        return finalPath;
    }

    /**
     * Compares the path with the string form of every combo item ignoring case, so C:\PKG\A.XML
     * and c:\pkg\a.xml count as the same file.
     */
    private boolean isFileSelected(final String filename) {
        for (int i = 0; i < myTargetBDFileCombo.getItemCount(); i++) {
            if (myTargetBDFileCombo.getItemAt(i).toString().toUpperCase().equals(filename.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the dialog for showing: resets the view, removes and re-adds this view as listener
     * on the four buttons so each keeps a single registration, then asks the controller for the
     * site's SW versions.
     */
    protected void initToDefault() {
        initializeView();
        myUpdateButton.removeActionListener(this);
        myStopButton.removeActionListener(this);
        myRollbackButton.removeActionListener(this);
        myViewReportButton.removeActionListener(this);
        addActionListeners();
  
        mySWUpdateController.getSWVersion();
    }

    /**
     * gets the new version from the currently opened XML
     * 
     * @return sw version
     */
    protected final String getNewVersion() {
        // Reads from the collector of the last parsed file; myCollector is null until a file has
        // been parsed, so this is only usable after a selection.
        return myCollector.getSwVersion();
    }

    @Override
    protected final void closeButton_actionPerformed() {
        // The controller's state decides what closing means: during loading it becomes a confirmed
        // stop, while stopping or rolling back it asks whether to disconnect, while waiting for a
        // resume it asks whether to close anyway, and only with none of these does the dialog
        // close directly.
        if (mySWUpdateController.isLoading(true)) {
            stopButton_actionPerformed(true);
        } else if (mySWUpdateController.isStopping()) {
            confirmDisconnectDuringSWDLStop();
        } else if (mySWUpdateController.isWaitingForResume() || mySWUpdateController.isWaitingForRollbackResume()) {
            confirmDialogCloseDuringReset();
        } else if (mySWUpdateController.isRollbackOngoing()) {
            confirmDisconnectDuringRollback();
        } else {
            mySWUpdateController.close();
            setVisible(false);
        }
    }

    /**
     * Asks whether to disconnect while a rollback runs; only the second button, the disconnect
     * choice, calls disconnect(), and any other outcome, including closing the question, does
     * nothing.
     */
    private void confirmDisconnectDuringRollback() {
        final String mainInst = TextUtils.format(getString("StopAndDisconnectHeadline_Text"), myRB.getString("SWUpdate.RollbackAction"));
        final String suppInst = TextUtils.format(getString("SWUpdate.Rollback.StopAndDisconnectText_Text"),
                TextUtils.upperFirstLetter(getString("SWUpdate.RollbackAction")), getString("SWUpdate.RollbackAction"),
                getString("SiteType_Text"));
        final String[] buttons = new String[] { "StopAndDisconnectContinue", "StopAndDisconnectDisconnect" };

        myDisconnectDialog = StaticDialogs.getConfirmationDialogBox("", mainInst, suppInst, buttons, -1, null);
        myDisconnectDialog.setVisible(true);
        // The pressed button is read from the JOptionPane that StaticDialogs places as the first
        // child of the content pane; the cast relies on that structure.
        JOptionPane optionPane = (JOptionPane) myDisconnectDialog.getContentPane().getComponent(0);
        Object button = optionPane.getValue();

        if (button != null && button instanceof JButton && buttons[1].equals(((JButton) button).getName())) {
            disconnect();
        }
    }

    /**
     * Only the continue-and-close button closes the controller and hides this dialog; cancel or
     * closing the question leaves everything as it was.
     */
    private void confirmDialogCloseDuringReset() {
    	
        final String mainInst = getString("SWUpdate.CloseReset_MainInst");
        final String suppInst = getString("SWUpdate.CloseReset_SuppInst");
        final String[] buttons = new String[] { "ContinueAndCloseButton", "CancelButton" };

        myCloseResetDialog = StaticDialogs.getConfirmationDialogBox("", mainInst, suppInst, buttons, 0, null);
        myCloseResetDialog.setVisible(true);
        JOptionPane optionPane = (JOptionPane) myCloseResetDialog.getContentPane().getComponent(0);
        Object button = optionPane.getValue();

        if (button != null && button instanceof JButton && buttons[0].equals(((JButton) button).getName())) {
            mySWUpdateController.close();
            setVisible(false);
        }
    }

    /**
     * Same disconnect question as for a rollback, but with its own title and with the stop action
     * named in the texts; only the disconnect button calls disconnect().
     */
    private void confirmDisconnectDuringSWDLStop() {
        final String title = myRB.getString("SWUpdate.GoingOnTitle_Text");
        final String headline = TextUtils.format(getString("StopAndDisconnectHeadline_Text"),
                myRB.getString("SWUpdate.StopDisconnect.Action"));
        final String message = TextUtils.format(getString("StopAndDisconnectText_Text"),
                TextUtils.upperFirstLetter(getString("SWUpdate.StopDisconnect.Action")),
                getString("SWUpdate.StopDisconnect.Action"), getString("SiteType_Text"));
        final String[] buttons = new String[] { "StopAndDisconnectContinue", "StopAndDisconnectDisconnect" };
        myDisconnectDialog = StaticDialogs.getConfirmationDialogBox(title, headline, message, buttons, -1, null);
        myDisconnectDialog.setVisible(true);
        JOptionPane optionPane = (JOptionPane) myDisconnectDialog.getContentPane().getComponent(0);
        Object button = optionPane.getValue();

        if (button != null && button instanceof JButton && buttons[1].equals(((JButton) button).getName())) {
            disconnect();
        }
    }

    /**
     * Shows the report from the given file, or an error dialog if no file name is given.
     * 
     * @param strFileName Path to the report file
     */
    protected final void showReport(final String strFileName) {
    	// Re-enables the report button that viewReportButton_actionPerformed disabled while the
    	// report was fetched. An empty name means no report was obtained and shows an error on the
    	// main frame; otherwise the report controller is created later on the event thread and
    	// kept for getSWUpdateReport. The name must not be null.
    	myViewReportButton.setEnabled(true);
        
        if (strFileName.equalsIgnoreCase("")) {
            StaticDialogs.getErrorDialog(
                    PoseidonRuntime.getRuntime().getService(UserInterface.class)
                            .getFrame(),
                    myRB.getString("SWUpdate.Title_Text"),
                    myRB.getString("SWUpdate.ReportFailedHeader_Text"),
                    myRB.getString("SWUpdate.ReportFailedMessage_Text"),
                    null);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    swUpdateReportController = new SWUpdateReportController(strFileName);
                }
            });
        }
        
    }

    protected void enableStopping() {
        myStopButton.setEnabled(true);
    }

    @Override
    protected void localise(final Container container) {
        // Applies this dialog's resource bundle through the swing localizer to every component
        // under container.
        final Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));
    }

    /**
     * Unzips zip file.
     * 
     * @param archiveFile the new zip file chosen by user
     */
    protected void unZipFile(final File archiveFile) {
        // The previous extraction folder is kept here. checkSelection removes it once the new
        // package is accepted, so only one temp folder is kept per dialog.

        final String archiveName = archiveFile.getName();
        // The output folder is named after the archive up to the first .zip, ignoring case; e.g.
        // Pkg.ZIP gives Pkg. A name without .zip would make indexOf return -1 and substring throw,
        // so only names ending in .zip are passed in, as checkSelection does.
        final String outputDirName = archiveName.substring(0, archiveName.toLowerCase().indexOf(".zip"));
        myTempFolder = PFileUtils.createTempDir(outputDirName);
        // A temp folder that cannot be written fails the check with an error balloon before any
        // extraction starts.
        if (!myTempFolder.canWrite()) {
            myBlnError = true;
            showErrorBalloon(myRB.getString("SWUpdate.CannotExtractUserRightsMessage_Text"),
                             myRB.getString("SWUpdate.CannotExtractHeader_Text"));
            return;
        }

        // Extraction runs on its own thread so the event thread can show the progress dialog; the
        // thread ends its work by closing that dialog.
        Thread decompressingThread = new Thread() {
            @Override
            public void run() {
                extractFromArchive(archiveFile, myTempFolder);
            }
        };

        // The flag is set before the thread starts, because the thread's entry loop stops as soon
        // as it reads false.
        isDecompressing = true;
        decompressingThread.start();
        showDecompressingProgress();

        // Modify the name of potential xml based on temporary folder
        if(myTargetBDfilename != null) {
            // E.g. an entry sub/TargetBD_x.xml in folder /tmp/Pkg1 becomes
            // /tmp/Pkg1/sub/TargetBD_x.xml; a failure to resolve the folder is shown as an
            // extraction error.
            try {
                myTargetBDfilename = myTempFolder.getCanonicalPath() + File.separator + myTargetBDfilename;

            } catch (IOException ioe) {
                displayBalloonZipError();
                myLogger.error("IOException unZipIfZipFile failed.", ioe);
            }
        }
    }

    /**
     * Sets dialog visibility after moving focus to the file combo
     * 
     * @param blnVisible visibility
     */
    @Override
    public final void setVisible(final boolean blnVisible) {
        myTargetBDFileCombo.grabFocus();
        super.setVisible(blnVisible);
    }

    public void setSWVersionsNotAvailable() {
        setActiveSWVersion(getString("NotAvailable_Text"));
        setPassiveSWVersion(getString("NotAvailable_Text"));
    }

    public void setActiveSWVersion(final String version) {
        // A null or blank value shows the not-available text; anything else is shown trimmed, e.g.
        // " X1 " as "X1".
        final boolean hasVersion = version != null && version.trim().length() > 0;
        final String finalVersion = hasVersion ? version.trim() : getString("NotAvailable_Text").trim();

        myActiveSWVersionValueLabel.setText(finalVersion);
        myActiveSWVersionValueLabel.repaint();
    }

    /**
     * Besides showing the version, decides whether a rollback target exists by comparing with the
     * not-available text, ignoring case; null or blank input counts as absent. While the model
     * reports an ongoing operation the rollback button is left untouched.
     */
    public void setPassiveSWVersion(final String rawVersion) {
        final String notAvailableString = getString("NotAvailable_Text").trim();
        String version = notAvailableString;

        if (rawVersion != null && rawVersion.trim().length() > 0) {
            version = rawVersion.trim();
        }
        final boolean hasVersion = !notAvailableString.equalsIgnoreCase(version);
        myPassiveSWVersionValueLabel.setText(version);
        myPassiveSWVersionValueLabel.repaint();

        if (!myModel.hasOperationOngoing()) {
            setRollbackButtonProperties(hasVersion);
        }
    }

    /**
     * Without a passive version the button is disabled with an explanatory tooltip and any open
     * rollback confirmation is hidden; with one, the tooltip is cleared.
     */
    private void setRollbackButtonProperties(final boolean hasVersion) {
        myRollbackButton.setEnabled(hasVersion);

        if (hasVersion) {
            myRollbackButton.setToolTipText(null);
        } else {
            myRollbackButton.setToolTipText(getString("SWUpdate.Rollback.ToolTipText_disabled"));
            invalidatePendingRollbackDialog();
        }
    }

    private void invalidatePendingRollbackDialog() {
        if (myRollbackConfirmDialog != null) {
            myRollbackConfirmDialog.setVisible(false);
        }
    }

    /**
     * Parses the file to cache its data under its absolute path, then clears the selection before
     * selecting it, so that the selection changes and the combo's item listener runs even for the
     * file already shown. A file already listed, compared ignoring case, is not added again; null
     * is ignored.
     */
    public void setSelectedFile(final File file) {
        if (file != null) {
            final String filename = file.getAbsolutePath();
            List<SWUpdateData> datas = getSwUpdateDatasFromFile(file);

            myFileSetsHash.put(filename, datas);
            myTargetBDFileCombo.setSelectedIndex(-1);

            if (!isFileSelected(filename)) {
                myTargetBDFileCombo.addItem(file);
            }

            myTargetBDFileCombo.setSelectedItem(file);
        }
    }

    /**
     * Replaces myCollector and strSelectedSwVersion as a side effect and caches the version under
     * the absolute path. Any failure is logged and returns null instead of throwing, and then no
     * version is cached for that path.
     */
    public List<SWUpdateData> getSwUpdateDatasFromFile(final File file) {
        List<SWUpdateData> datas;

        try {
            myCollector = TargetBdCollectorFactory.getInstance().createTargetBdCollector(file.getAbsolutePath());
            datas = myCollector.getSwUpdateDatas();
            strSelectedSwVersion = myCollector.getSwVersion();

            myVersionHash.put(file.getAbsolutePath(), strSelectedSwVersion);
        } catch (Exception e) {
            myLogger.error(e);

            datas = null;
        }

        return datas;
    }

    /**
     * Looks up the version cached under the selected item's string form; a selected item is
     * required, and a path missing from myVersionHash gives null.
     */
    public String getNewSWVersion() {
        final String source = myTargetBDFileCombo.getSelectedItem().toString();

        return myVersionHash.get(source);
    }

    /**
     * Type reported by the last parsed file, or empty text before any file was parsed;
     * updateComponents and refreshActChkBoxAndTRSBar compare it with fixed type names.
     */
    public String getSwTargetType() {
        if (myCollector != null) {
            return myCollector.getCollectorType();
        }

        return "";
    }

    /**
     * Hides any open disconnect question before showing the error; the title is taken from
     * updateFile, which has to be set by then.
     */
    public void displayErrorStoppingFailed() {
        invalidatePendingDisconnectDialog();
        myStopFailedDialog = StaticDialogs.getErrorDialogBox(updateFile.getStopTitle(),
                myRB.getString("SWUpdate.StopErrorHeader_Text"), myRB.getString("SWUpdate.StopErrorMessage_Text"),
                new String[] { "SWUpdate.CloseButton" }, -1, null);
        myStopFailedDialog.setVisible(true);
    }

    /**
     * Returns true only when the stop button was pressed; cancel, closing the window, or a hide
     * through invalidatePendingStopDialog leaves a pane value that is not the stop button and
     * gives false. Without an update file the default title and message are used.
     */
    public boolean displayStopConfirmation() {
        String confirmMessage = SwUpdateFile.getDefaultStopConfirmMessage();
        String stopTitle = SwUpdateFile.getDefaultStopTitle();

        if (updateFile != null) {
            confirmMessage = updateFile.getStopConfirmMessage();
            stopTitle = updateFile.getStopTitle();
        }

        final String stopButtonName = "SWUpdate.StopButton";

        stopConfirmationPane = StaticDialogs.getConfirmationDialogWindow(
                myRB.getString("SWUpdate.StopConfirmHeader_Text"), confirmMessage, new String[] { stopButtonName, "SWUpdate.CancelButton" },
                1, null);
        myStopConfirmationDialog = stopConfirmationPane.createDialog(this, stopTitle);
        // createDialog gives a modal dialog, so setVisible returns only after the user answers or
        // the dialog is hidden.
        myStopConfirmationDialog.setVisible(true);

        final Object paneValue = stopConfirmationPane.getValue();

        stopConfirmationPane = null;

        if (paneValue instanceof JButton) {
            JButton pressedButton = (JButton) paneValue;
            return pressedButton != null && pressedButton.getName().equals(stopButtonName);
        }
        return false;
    }

    /**
     * Displays the Nothing Updated dialog.
     * 
     * @param resetCoverage reset coverage that selects the shown message
     */
    public void displayNoFilesDownloadedDialog(final int resetCoverage) {
        // resetCoverage 1 or 2 selects the site-reset message, 3 the activation message, and any
        // other value keeps the nothing-updated message. The dialog is shown later on the event
        // thread, and the message is copied into a final local because strMessage is reassigned
        // and an anonymous class can capture only an effectively final variable.
        String strMessage = myRB.getString("SWUpdate.NothingUpdatedMessage_Text");
        final boolean isResetNeeded = (resetCoverage == 1) || (resetCoverage == 2);

        if (isResetNeeded) {
            strMessage = myRB.getString("SWUpdate.SiteWillReset_Text");
        } else if (resetCoverage == 3) {
            strMessage = myRB.getString("SWUpdate.SiteWillActivate_Text");
        }

        final String strMessageClone = strMessage;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                StaticDialogs.getInformationDialog(mySWUpdateController.getView(),
                        myRB.getString("SWUpdate.Title_Text"), myRB.getString("SWUpdate.NothingUpdatedHeader_Text"), strMessageClone, null)
                        .setVisible(true);
            }
        });
    }

    /**
     * This and the next three methods hide a dialog left open from an earlier question once the
     * model makes it obsolete; a field still null means that kind of dialog was never shown.
     */
    public void invalidatePendingStopDialog() {
        if (myStopConfirmationDialog != null) {
            myStopConfirmationDialog.setVisible(false);
        }
    }

    public void invalidatePendingDisconnectDialog() {
        if (myDisconnectDialog != null) {
            myDisconnectDialog.setVisible(false);
        }
    }

    public void invalidatePendingCloseResetDialog() {
        if (myCloseResetDialog != null) {
            myCloseResetDialog.setVisible(false);
        }
    }

    public void invalidatePendingStopFailedDialog() {
        if (myStopFailedDialog != null) {
            myStopFailedDialog.setVisible(false);
        }
    }

    /**
     * Logs the update-failed event, then shows an error with one localised close button that
     * disposes the dialog, which also closes by itself after five seconds. The dialog is held in a
     * one-element array so the listener, created before the dialog exists, can still reach it.
     */
    public void displayErrorConnectionInterupted() {
        invalidatePendingDisconnectDialog();
        StaticInfo.addEvent(getSwUpdateFile().getUpdateFailedMessage(), null, false);

        final String[] detailedMessage = { myRB.getString("SWUpdate.ConnectionLostHeader_Text"),
                myRB.getString("SWUpdate.ConnectionLostMessage_Text") };
        final JOptionPane errorOptionPane = new JOptionPane(detailedMessage, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
        final JDialog[] dialog = new JDialog[1];
        final JButton tempCloseButton = new JButton();

        tempCloseButton.setName("SWUpdate.CloseButton");
        localise(tempCloseButton);
        tempCloseButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent ae) {
                dialog[0].dispose();
            }
        });

        errorOptionPane.setOptions(new Object[] { tempCloseButton });
        dialog[0] = errorOptionPane.createDialog(SWUpdateView.this, myRB.getString("SWUpdate.Title_Text"));
        showDialogForFiveSeconds(dialog[0]);
    }

    public void showErrorConnection() {
        // Queued on the event thread, so callers on any thread can use it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                StaticDialogs.getErrorDialog(mySWUpdateController.getView(), myRB.getString("SWUpdate.Title_Text"),
                        myRB.getString("SWUpdate.FailedHeader_Text"), myRB.getString("SWUpdate.FailedConnectionResumed_Text"), null);
            }
        });
    }

    public void displaySWUpdateRejected() {
        String mainInst = getString("SWUpdate.FailedHeader_Text");
        String suppInst = getString("SWUpdate.Rejected_Text");

        StaticDialogs.getErrorDialog("", mainInst, suppInst, null);
    }

    /**
     * A non-empty reason from the BTS is inserted into the reason message; null or empty keeps the
     * generic text. The error offers view report and close plus a help link; the listener on the
     * dialog's default button requests the report.
     */
    void displayErrorAfterFailiure(final String errorResult) {
    	myLogger.debug("update failed with message from BTS: " + errorResult);
        String content = myRB.getString("SWUpdate.FailedMessage_Text");
        
        if(null != errorResult && !errorResult.isEmpty()) {
            content = TextUtils.format(myRB.getString("SWUpdate.FailedMessage_Reason_Text"), errorResult);
        }
        
        final String viewReportButtonStr = "SWUpdate.ViewReportButton";
        final String[] allButtons = { viewReportButtonStr, "SWUpdate.CloseButton" };
        final String title = myRB.getString("SWUpdate.Title_Text");
        final String header = myRB.getString("SWUpdate.FailedHeader_Text");
        final PLabel linkLabel = new PLabel(myRB.getString("SWUpdate.PLabel.linkLabel_Text"));
        final JPanel infoPanel = buildInfoPanel(linkLabel);
        final JDialog dialog = StaticDialogs.getErrorDialogBoxWithPanel(this, title, header, content, allButtons, 0, null, infoPanel);

        linkLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
                // A click on the link opens the help topic for SWDL errors over the error dialog.
                helpService.showHelp(dialog, "BTS_SWDLError");
            }
        });
        
        final JButton defaultButton = dialog.getRootPane().getDefaultButton();
        defaultButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                viewReportButton_actionPerformed();
            }
        });

        dialog.setVisible(true);
    }

    /**
     * An info icon and the link share the first row; the last label is indented by the icon width
     * plus 4 pixels so its text starts under the link text, e.g. a 16-pixel icon gives gapleft 20.
     */
    private JPanel buildInfoPanel(final PLabel linkLabel) {
        final JPanel infoPanel = new JPanel(new MigLayout("insets 16 0 0 0, wrap 1"));
        final PLabel iconLabel = new PLabel(myRB.getString("SWUpdate.PLabel.iconLabel_Text"));
        final PLabel lastLabel = new PLabel(myRB.getString("SWUpdate.PLabel.lastLabel_Text"));
        final ImageIcon icon = myRB.getImageIcon("Info16");

        iconLabel.setIcon(icon);
        linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        final int gap = icon.getIconWidth() + 4;
        infoPanel.add(iconLabel, "split 2");
        infoPanel.add(linkLabel, "gapleft 0, wrap");
        infoPanel.add(lastLabel, "gaptop 0, gapleft " + gap + ", wrap");
        return infoPanel;
    }

    /**
     * Displays warning that operation was not able to complete in snapshot mode.
     */
    void displayErrorSnapshotMode() {
        // The report button is disabled and the shared snapshot-mode error is shown with this
        // dialog's title.
        myViewReportButton.setEnabled(false);
        StaticDialogs.showSnapshotModeError(SWUpdateView.this, myRB.getString("SWUpdate.Title_Text"));
    }

    /**
     * Displays warning that operation was not able to complete in read only mode.
     */
    void displayErrorReadOnlyMode() {
        myViewReportButton.setEnabled(false);
        StaticDialogs.showReadOnlyModeError(SWUpdateView.this, myRB.getString("SWUpdate.Title_Text"));
    }

    /**
     * Displays warning that operation was not able to complete, because the port is used.
     */
    void displayErrorPortIsUsed() {
        // Unlike showErrorBalloon, this balloon is anchored at the update button inside this
        // dialog rather than at the file chooser's name field.
        myViewReportButton.setEnabled(false);
        closeErrorBalloon();
        fileErrorBalloon = new Balloon(myUpdateButton, this, myRB.getString("SWUpdate.FTPPortInUseMessage_Text"),
                myRB.getString("SWUpdate.FTPPortInUseHeader_Text"), 0, 0);
        fileErrorBalloon.showBalloon();
    }

    public void displayRollbackRejected() {
        final String mainInst = getString("SWUpdate.Rollback.FailedState");
        final String suppInst = getString("SWUpdate.Rollback.Rejected_Message");

        StaticDialogs.getErrorDialog("", mainInst, suppInst, null);
    }

    public void displayTimeoutError(final String headline, final String message) {
        StaticDialogs.getErrorDialog("", headline, message, null);
    }

    /**
     * A first line is formatted from the error only when there is one, and it is then formatted
     * into the failure message; null or empty error leaves that first line empty. If the dialog
     * returns the view report button name, the report is requested.
     */
    public void displayRollbackFailedError(final String error) {
        String reason = "";

        if (error != null && !error.isEmpty()) {
            reason = TextUtils.format(getString("SWUpdate.Rollback.Failed_FirstLine"), error);
        }

        final String mainInst = getString("SWUpdate.Rollback.FailedState");
        final String suppInst = TextUtils.format(getString("SWUpdate.Rollback.Failed_Message"), reason);
        final String[] buttons = { "SWUpdate.CloseButton" };
        final String option = StaticDialogs.getErrorDialog("", mainInst, suppInst, buttons, 0, null);

        if ("SWUpdate.ViewReportButton".equals(option)) {
            viewReportButton_actionPerformed();
        }
    }
    
    /**
     * Any key typed in the chooser's file name field hides the current error balloon; if the field
     * cannot be found, no listener is added.
     */
    private void closeErrorBalloonOnFilenameFieldKeyPressed() {
        JTextField fileNameField = (JTextField) mySWFileChooser.searchFileNameFieldComponent();
        if (fileNameField != null) {
            fileNameField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    closeErrorBalloon();
                }
            });
        }
    }

    private void closeErrorBalloonOnFileSelectionChange() {
        // Picking another file in the chooser also hides the balloon.
        mySWFileChooser.addPropertyChangeListener(evt -> {
            if ("SelectedFileChangedProperty".equals(evt.getPropertyName())) {
                closeErrorBalloon();
            }
        });
    }

    /**
     * The item listener is the main selection path: it turns a ZIP entry into its extracted XML
     * and selects that, and for an XML it runs checkSelection, caches the data, fills the model
     * and updates labels, tooltip and update button.
     */
    private void addActionListeners() {
        myUpdateButton.addActionListener(this);
        myStopButton.addActionListener(this);
        myRollbackButton.addActionListener(this);
        myViewReportButton.addActionListener(this);

        // reset components & info balloon when new file is selected
        myTargetBDFileCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // Each change of selection fires DESELECTED for the old item and SELECTED for the
                // new one; only the new selection is handled.
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }

                // Null selections and typed entries that are not File objects are ignored.
                if (myTargetBDFileCombo.getSelectedItem() instanceof File) {
                    File file = (File) myTargetBDFileCombo.getSelectedItem();

                    // The .ZIP test ignores case. myTargetBDfilename must already hold the
                    // extracted XML path here, as checkSelection set it for this archive.
                    if (file.toString().toUpperCase().endsWith(".ZIP")) {
                        // Selecting the extracted XML below fires this listener again, which then
                        // takes the XML path further down and validates it.
                        myTargetBDFileCombo.setSelectedIndex(-1);
                        myTargetBDFileCombo.removeItem(file);
                        // Replace the zip entry with the extracted target BD file
                        file = new File(myTargetBDfilename);

                        final String relFileName = file.getName();
                        // Walks from the end down to index 1 looking for an older entry with the
                        // same file name, ignoring case, and removes the first match.
                        for(int i = myTargetBDFileCombo.getItemCount() - 1; i > 0; i-- ) {
                            if(((File)myTargetBDFileCombo.getItemAt(i)).getName().equalsIgnoreCase(relFileName)) {
                                myTargetBDFileCombo.removeItem(i);
                                break;
                            }
                        }
                        // The combo ends up holding only the extracted XML, which is then
                        // selected.
                        myTargetBDFileCombo.removeAllItems();
                        myTargetBDFileCombo.addItem(file);
                        myTargetBDFileCombo.setSelectedItem(file);
                        return;
                    }

                    // Removes entries from the end down to index 2, so at most two remain; e.g.
                    // with four items, indexes 3 and 2 go and indexes 0 and 1 stay.
                    for(int i = myTargetBDFileCombo.getItemCount() -1; i > 1; i-- ){
                        File oldXMLFile = (File) myTargetBDFileCombo.getItemAt(i) ;
                        myTargetBDFileCombo.removeItem(oldXMLFile);
                    }

                    // checkSelection fills vecSelectedSwFiles and strSelectedSwVersion, and the
                    // maps below are rebuilt from them, so it must run before them. When
                    // validation fails, update is disabled and nothing is cached for the file.
                    if (!checkSelection(file.getAbsolutePath())) {
                        myUpdateButton.setEnabled(false);
                        myTargetBDfilename = null;
                        return;
                    }
                    updateFile = new SwUpdateFile(file);
                    // Both maps are cleared so they hold only the accepted file, keyed by its
                    // absolute path, and the model gets that file's data.
                    myVersionHash.clear();
                    myVersionHash.put(updateFile.getAbsolutePath(), strSelectedSwVersion);
                    myFileSetsHash.clear();
                    myFileSetsHash.put(updateFile.getAbsolutePath(), vecSelectedSwFiles);
                    myModel.setData(myFileSetsHash.get(updateFile.getAbsolutePath()));
                    // Runs after checkSelection, which set myCollector whose type drives the
                    // checkbox and progress mode.
                    refreshActChkBoxAndTRSBar();

                    // set new information to target BD group label
                    myTargetBDTypeValueLabel.setText(updateFile.getType());

                    String releaseVersion = myVersionHash.get(updateFile.getAbsolutePath());

                    // A path missing from the map shows an empty version instead of failing on
                    // null.
                    releaseVersion = (releaseVersion == null) ? "" : releaseVersion;
                    myTargetBDVersionValueLabel.setText(releaseVersion.trim());
                    localise(myUpdateButton);
                    myUpdateButton.grabFocus();

                    // Measures the full path in the combo's font and uses it as tooltip only if it
                    // is wider than the combo, e.g. 420 pixels of text in a 300-pixel combo.
                    // getGraphics needs the dialog to be displayable here.
                    Graphics2D graphics = (Graphics2D) getGraphics();
                    TextLayout layout = new TextLayout(updateFile.getAbsolutePath(), myTargetBDFileCombo.getFont(),
                            graphics.getFontRenderContext());
                    graphics.dispose();
                    double textBounds = layout.getBounds().getBounds().getWidth();
                    double comboBoxWidth = myTargetBDFileCombo.getWidth();

                    if (textBounds > comboBoxWidth) {
                        myTargetBDFileCombo.setToolTipText(updateFile.getAbsolutePath());
                    } else {
                        myTargetBDFileCombo.setToolTipText(null);
                    }

                    // The extracted name has been used, so it is cleared for the next archive.
                    myTargetBDfilename = null;
                    // Update becomes enabled only when the model reports at least one available
                    // file; zero leaves it disabled.
                    myUpdateButton.setEnabled(myModel.getNumberOfAvailableFiles() != 0);
                    resetHeightToPreferredHeight();
                }
            }
        });
    }

    /**
     * Logic for Activate checkbox and Total Progress bar based on selected sw type
     */
    private void refreshActChkBoxAndTRSBar() {
        // ADA leaves activation unchecked and locked, EXD and RFM force it checked and locked, and
        // any other type restores the editable activate-and-reset option; only these three named
        // types switch the progress view to its ADA/EXD mode.
        final String swTargetType = getSwTargetType();

        if ("ADA".equals(swTargetType)) {
            myActivateSWCheckBox.setText(myRB.getString("SWUpdate.ActivateNow_Text"));
            myActivateSWCheckBox.setSelected(false);
            myActivateSWCheckBox.setEnabled(false);
            myProgressView.setADAorEXDUpdate(true);
        } else if ("EXD".equals(swTargetType)) {
            myActivateSWCheckBox.setText(myRB.getString("SWUpdate.ActivateNow_Text"));
            myActivateSWCheckBox.setSelected(true);
            myActivateSWCheckBox.setEnabled(false);
            myProgressView.setADAorEXDUpdate(true);
        } else if ("RFM".equals(swTargetType)) {
            myActivateSWCheckBox.setText(myRB.getString("SWUpdate.ActivateNow_Text"));
            myActivateSWCheckBox.setSelected(true);
            myActivateSWCheckBox.setEnabled(false);
            myProgressView.setADAorEXDUpdate(true);
        } else {
            myActivateSWCheckBox.setText(myRB.getString("SWUpdate.ActivateNowReset_Text"));
            myActivateSWCheckBox.setSelected(true);
            myActivateSWCheckBox.setEnabled(true);
            myProgressView.setADAorEXDUpdate(false);
        }
        // The overall progress bar is reset on every selection, whatever the type.
        myProgressView.resetOverallProgressBar();
        myActivateSWCheckBox.repaint();
    }
    
    private void addFocusTraversalPolicy() {
        // Tab order runs from the file combo through the action buttons to close and help.
        myFocusPolicy.add(myTargetBDFileCombo);
        myFocusPolicy.add(myActivateSWCheckBox);
        myFocusPolicy.add(myUpdateButton);
        myFocusPolicy.add(myBTInfoButton);
        myFocusPolicy.add(myStopButton);
        myFocusPolicy.add(myRollbackButton);
        myFocusPolicy.add(myViewReportButton);
        myFocusPolicy.add(closeButton);
        myFocusPolicy.add(helpButton);
        setFocusTraversalPolicy(myFocusPolicy);
    }

    /**
     * It shows a modal view for a few seconds and closes it after that
     * 
     * @param dialog a modal dialog to be shown
     */
    private void showDialogForFiveSeconds(final JDialog dialog) {
        // The one-shot timer starts before the modal setVisible blocks, so it fires on the event
        // thread while the dialog is open and hides and disposes it after 5000 ms; if the user
        // already closed it, isShowing is false and the timer does nothing.
        final Timer dialogTimer = new Timer(5000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        });

        dialogTimer.setRepeats(false);
        dialogTimer.start();
        dialog.setVisible(true);
    }

    private void updateButton_actionPerformed() {
        // FZAP or SFN products may update only while the model reports the uncommissioned state;
        // otherwise an information dialog explains why and nothing starts.
        if (ProductInfo.isFZAPOrSFN() && !myModel.isBTSInUncommissionedState()) {
            StaticDialogs.getInformationDialog(this, myRB.getString("SWUpdate.CannotSWUpdateForFZAPTitle_Text"),
                    myRB.getString("SWUpdate.CannotSWUpdateForFZAPHeader_Text"), myRB.getString("SWUpdate.CannotSWUpdateForFZAPMessage_Text"),
                    null).setVisible(true);
            return;
        }

        // With activation selected, the controller's TRS activation check must pass; if it fails,
        // updateComponents(false) re-enables the controls, the report button is disabled, and
        // nothing starts.
        if (myActivateSWCheckBox.isSelected() && !mySWUpdateController.isTRSSwActivationAllowed()) {
            updateComponents(false);
            myViewReportButton.setEnabled(false);
            
            return;
        }

        // On FZM or FZAP, a DHCP state of probing or failed while autoconnection is not Completed
        // asks the user first; cancelling or closing the warning stops here.
        if (ProductInfo.isFZM() || ProductInfo.isFZAP()) {
            final SiteModel siteModel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
                    .getSiteModel(SiteModel.class);
            final String autoconnectionState = siteModel.getAutoconnectionState();
            final String autoConnectionDhcpState = siteModel.getDhcpConnectionState();

            if (("probing".equals(autoConnectionDhcpState) || "failed".equals(autoConnectionDhcpState))
                    && !"Completed".equals(autoconnectionState)) {
                final boolean continueUpdate = showPreWarningForAutoconnectionOnGoing();

                if (continueUpdate == false) {
                    return;
                }
            }
        }
        
        // The selected path's string form and the activation choice go to the controller, which
        // runs the update.
        mySWUpdateController.startUpdate(myTargetBDFileCombo.getSelectedItem().toString(), myActivateSWCheckBox.isSelected());
    }

    /**
     * True only when the Continue button was pressed; Cancel or closing the dialog gives false.
     */
    private boolean showPreWarningForAutoconnectionOnGoing() {
        final String[] buttons = new String[] { "Continue", "CancelButton" };
        final JDialog preWarning = StaticDialogs.getInformationDialog(myRB.getString("SWUpdate.CannotSWUpdateWithAutoConnectionOngoingTitle_Text"),
                myRB.getString("SWUpdate.CannotSWUpdateWithAutoConnectionOngoingHead_Text"),
                myRB.getString("SWUpdate.CannotSWUpdateWithAutoConnectionOngoingMessage_Text"), buttons, 1, null);
        
        preWarning.setVisible(true);
        final JOptionPane optionPane = (JOptionPane) preWarning.getContentPane().getComponent(0);
        final Object button = optionPane.getValue();

        return button != null && button instanceof JButton && buttons[0].equals(((JButton) button).getName());
    }

    /**
     * The headline names the passive version shown in the dialog. The rollback starts only when
     * the confirm button was pressed and ActionExecutableMonitor allows execution; the dialog is
     * kept so setRollbackButtonProperties can hide it if the passive version disappears meanwhile.
     */
    private void rollbackButton_actionPerformed() {
        final String mainInst = TextUtils.format(getString("SWUpdate.RollbackConfirmHeadline"), myPassiveSWVersionValueLabel.getText());
        final String suppInst = getString("SWUpdate.Rollback.Message");
        final String[] buttons = new String[] { "SWUpdate.RollbackConfirmButton", "CancelButton" };

        myRollbackConfirmDialog = StaticDialogs.getConfirmationDialogBox("", mainInst, suppInst, buttons, 1, null);
        myRollbackConfirmDialog.setVisible(true);

        JOptionPane optionPane = (JOptionPane) myRollbackConfirmDialog.getContentPane().getComponent(0);
        Object button = optionPane.getValue();

        if (button != null && button instanceof JButton && buttons[0].equals(((JButton) button).getName())
                && ActionExecutableMonitor.checkExecutable(new Object[0])) {
            mySWUpdateController.startRollback();
        }
    }

    /**
     * While running, close, file combo, update and report buttons are disabled, and enabled again
     * otherwise. The activation checkbox follows only for the "BTS Site SW" type; other types keep
     * the state refreshActChkBoxAndTRSBar gave them.
     */
    private void updateComponents(final boolean isRunning) {
        // disable components if agent is running
        final boolean enabled = !isRunning;

        closeButton.setEnabled(enabled);
        myTargetBDFileCombo.setEnabled(enabled);
        myUpdateButton.setEnabled(enabled);
        myViewReportButton.setEnabled(enabled);

        if ("BTS Site SW".equals(getSwTargetType())) {
            myActivateSWCheckBox.setEnabled(enabled);
        }

        updateRollbackButton(isRunning);
        repaint();
    }

    /**
     * Disables the rollback button while running, otherwise refreshes it from the passive SW version.
     * 
     * @param isRunning true if an operation is running
     */
    private void updateRollbackButton(boolean isRunning) {
        // Re-applies the passive version shown in the label, which re-evaluates the rollback
        // button; setPassiveSWVersion skips that while the model still reports an ongoing
        // operation.
        if (isRunning) {
            myRollbackButton.setEnabled(false);
            myRollbackButton.setToolTipText(null);
        } else {
            setPassiveSWVersion(myPassiveSWVersionValueLabel.getText());
        }
    }

    private void stopButton_actionPerformed(boolean isConfirmationNeeded) {
    	myLogger.debug("User's action: 'stop' button pressed or dialog closed " + isConfirmationNeeded);
        mySWUpdateController.stopUpdate(isConfirmationNeeded);
    }

    private void viewReportButton_actionPerformed() {
        // Stays disabled until showReport re-enables it once the controller has delivered the
        // report file name.
        myViewReportButton.setEnabled(false);
        mySWUpdateController.getSWReport();
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        // Dispatches by event source among the four buttons registered in addActionListeners; any
        // other source is ignored.
        final Object source = ae.getSource();

        if (source.equals(myUpdateButton)) {
            updateButton_actionPerformed();
        } else if (source.equals(myStopButton)) {
            stopButton_actionPerformed(true);
        } else if (source.equals(myViewReportButton)) {
            viewReportButton_actionPerformed();
        } else if (source.equals(myRollbackButton)) {
            rollbackButton_actionPerformed();
        }
    }

    /**
     * Validates a chosen path and returns true only if every check passes, otherwise showing the
     * last recorded error in a balloon. In order: printable ASCII characters, no & in the file
     * name, existence, ZIP extraction yielding a target BD XML, an .xml or .zip name, a collector
     * parse with no missing SW files, a version and data, the LN-against-WN5.0 rule, and on LTE
     * Macro the EXD feature check.
     */
    @Override
    public boolean checkSelection(final String strFile) {
        // The balloon and error flag belong to the previous check, so both are cleared before this
        // path is checked.
        closeErrorBalloon();
        myBlnError = false; // reset error state
        String strErrorMsg = null;
        String strErrorHdr = null;
        String strFileName = strFile;
        final StringBuilder sb = new StringBuilder("");
        String withS = null;
        // Validate the file name
        final File archiveFile = new File(strFileName);
        final boolean isFileExists = archiveFile.exists();
        final int nameLen = strFileName.length();

        // Collects each distinct character outside the range 32 to 126 once, separated by ", ",
        // and marks the path invalid.
        for (int i = 0; i < nameLen; i++) {
            final char ch = strFileName.charAt(i);

            if ((ch < 32) || (ch > 126)) {
                if (sb.indexOf(String.valueOf(ch)) == -1) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(ch);
                }
                myBlnError = true;
            }
        }

        if (myBlnError) {
            // withS depends on the builder's length: one bad character gives length 1 and no s,
            // while two distinct ones, e.g. a tab and an é, give "\t, é" of length 4 and an s.
            withS = sb.length() > 1 ? "s" : "";
            strErrorMsg = MessageFormat.format(myRB.getString("SWUpdate.InvalidFilePathMessage_Text"), sb.toString(), withS);
            strErrorHdr = myRB.getString("SWUpdate.InvalidFilePathHeader_Text");
        }


        // Takes the name after the last platform separator; a path ending in a separator leaves
        // fileStart equal to its length, which skips the & test.
        final int fileStart = strFile.lastIndexOf(System.getProperty("file.separator")) + 1;

        if (!myBlnError && ((fileStart < nameLen) && (strFile.substring(fileStart).indexOf('&') > -1))) {
            myBlnError = true;
            strErrorMsg = myRB.getString("SWUpdate.InvalidFileNameMessage_Text");
            strErrorHdr = myRB.getString("SWUpdate.InvalidFileNameHeader_Text");
        }

        // A missing file replaces any earlier message, since this test runs regardless of the
        // earlier result.
        if (!isFileExists) {
            myBlnError = true;
            strErrorMsg = myRB.getString("FileChooserBase.FileNotValid_Text");
            strErrorHdr = myRB.getString("FileChooserBase.FileNotValid_Title");
        }

        // Remembered so a failed check can put it back after unZipFile has replaced myTempFolder.
        final File previousTempFolder = myTempFolder;
        if (!myBlnError && strFileName.toUpperCase().endsWith(".ZIP")) {
            // Cleared so that only an entry found in this archive counts.
            myTargetBDfilename = null;
            unZipFile(archiveFile);
            // isDecompressing left false by the progress dialog's stop choice fails without a new
            // message; an extraction error already set myBlnError and showed its own balloon; no
            // target BD entry gives the invalid ZIP message; otherwise the extracted XML path is
            // checked from here on.
            if (!isDecompressing) {
                myBlnError = true;
            } else if (!myBlnError && myTargetBDfilename == null) {
                myBlnError = true;
                strErrorMsg = myRB.getString("SWUpdate.InvalidZipFileMessage_Text");
                strErrorHdr = myRB.getString("SWUpdate.InvalidZipFileHeader_Text");
            } else {
                strFileName = myTargetBDfilename;
            }

            // On success every extracted file is marked for deletion when the JVM exits. Which
            // temp folder is deleted is decided below, once all checks have run.
            if (!myBlnError) {
                registerTempFileToDeleteOnExist(myTempFolder);
            }
        }

        if (!myBlnError) {
            // Only names ending in .xml or .zip pass; an .xml, which an extracted archive now is,
            // is parsed below.
            if (!strFileName.toUpperCase().endsWith(".XML") && !strFileName.toUpperCase().endsWith(".ZIP")) {
                myBlnError = true;
                strErrorMsg = myRB.getString("SWUpdate.InvalidFileTypeMessage_Text");
                strErrorHdr = myRB.getString("SWUpdate.InvalidFileTypeHeader_Text");
            } else if (strFileName.toUpperCase().endsWith(".XML")) {
                try {
                    // Reset first, so an exception from the collector factory leaves an empty list
                    // rather than the previous file's data.
                    vecSelectedSwFiles = new ArrayList<SWUpdateData>();
                    myCollector = TargetBdCollectorFactory.getInstance().createTargetBdCollector(strFileName);

                    // One missing SW file is named in the message, more than one gets a general
                    // message; version and data are still read afterwards.
                    if (myCollector.getMissingSwFileCount() == 1) {
                        myBlnError = true;
                        strErrorMsg = MessageFormat
                                .format(myRB.getString("SWUpdate.OnlyOneMissingSwFileMessage_Text"), myCollector.getMissingSwFileName());
                        strErrorHdr = myRB.getString("SWUpdate.MissingSwFileHeader_Text");
                    } else if (myCollector.getMissingSwFileCount() > 1) {
                        myBlnError = true;
                        strErrorMsg = myRB.getString("SWUpdate.MultipleMissingSwFilesMessage_Text");
                        strErrorHdr = myRB.getString("SWUpdate.MissingSwFileHeader_Text");
                    }
                    vecSelectedSwFiles = myCollector.getSwUpdateDatas();
                    strSelectedSwVersion = myCollector.getSwVersion();
                    // A missing version or empty data becomes an exception, so it takes the same
                    // invalid-file path as a parse error and replaces any missing-file message.
                    if (myCollector.getSwVersion() == null || myCollector.getSwUpdateDatas().isEmpty()) {
                        throw new Exception("Not a valid target BD file");
                    }
                    
                    // A package whose version starts with LN is refused while the active version
                    // shown starts with WN5.0.
                    if ((strSelectedSwVersion.startsWith("LN")) && (myActiveSWVersionValueLabel.getText().startsWith("WN5.0"))){
                      myBlnError = true;
                      strErrorMsg = myRB.getString("SWUpdate.InvalidSwPackageMessage_Text");
                      strErrorHdr = myRB.getString("SWUpdate.InvalidSwPackageHeader_Text");
                    }
                } catch (Exception e) {
                    myLogger.error("XML document creation failed", e);
                    myBlnError = true;
                    strErrorMsg = myRB.getString("SWUpdate.InvalidFileMessage_Text");
                    strErrorHdr = myRB.getString("SWUpdate.InvalidFileHeader_Text");
                }
            }
        }
        // Macro
        if (!myBlnError && ProductInfo.isLTEMacro()) {
            // On LTE Macro, a file name containing EXD needs SWUpdateRAMLUtils to report the ALD
            // SW update feature as activated.
            String name = strFileName.substring(strFileName.lastIndexOf(File.separator) + 1);
            if (name.indexOf("EXD") != -1 && SWUpdateRAMLUtils.getInstance().isALDSWUpdateActivated() == false) {
                myBlnError = true;
                strErrorMsg = myRB.getString("SWUpdate.FeatureNotActivatedMessage_Text");
                strErrorHdr = myRB.getString("SWUpdate.FeatureNotActivatedHeader_Text");
            }
        }
        // A new extraction replaces the previous one only when every check passed. Otherwise it
        // is deleted in the background and the previous, still selected package is kept.
        if (myTempFolder != previousTempFolder) {
            // E.g. previous folder A and new extraction B: on success A is deleted in the
            // background and B kept; on failure B is deleted and myTempFolder goes back to A.
            // Without a new extraction both are the same and nothing is deleted.
            deleteFile(myBlnError ? myTempFolder : previousTempFolder);
            if (myBlnError) {
                myTempFolder = previousTempFolder;
            }
        }
        // A failure that recorded no text, such as a stopped extraction, returns false without a
        // balloon.
        if (myBlnError && strErrorMsg != null && strErrorHdr != null) {
            showErrorBalloon(strErrorMsg, strErrorHdr);
        }

        return !myBlnError;
    }

    /**
     * Runs on the extraction thread: reads entries in order until the archive ends or
     * isDecompressing turns false, copies each under outputDir through a 1024-byte buffer, and
     * keeps the last entry name containing TargetBD but not TargetBD_ANT. Errors show an
     * extraction balloon; in every case the progress dialog is then closed on the event thread.
     */
    private void extractFromArchive(final File archiveFile, final File outputDir) {
    	myLogger.debug("extract archive " + archiveFile.getAbsolutePath() + ", to directory " + outputDir.getAbsolutePath());
        byte[] buffer = new byte[1024];
        FileInputStream stream = null;
        ZipInputStream in = null;
        FileOutputStream out = null;

        try {
            stream = new FileInputStream(archiveFile);
            in = new ZipInputStream(stream);

            while (isDecompressing) {
                ZipEntry zipExtract = in.getNextEntry();
                if (zipExtract == null) {
                    break;
                }

                // skip entries that would be written outside the output directory
                if (!new File(outputDir, zipExtract.getName()).getCanonicalPath()
                        .startsWith(outputDir.getCanonicalPath() + File.separator)) {
                    // E.g. an entry named ../x.xml resolves outside outputDir and is skipped; the
                    // separator added to the prefix also rejects a sibling folder such as out2
                    // next to out.
                    myLogger.error("Skipping archive entry outside target directory " + zipExtract.getName());
                    in.closeEntry();
                    continue;
                }

                // The name is kept relative to the archive; unZipFile later prefixes the temp
                // folder path.
                if(zipExtract.getName().indexOf("TargetBD") > -1 && zipExtract.getName().indexOf("TargetBD_ANT") < 0) {
                    myTargetBDfilename = zipExtract.getName();
                }

                final File outFile = new File(outputDir, zipExtract.getName());
                final File parent = outFile.getParentFile();

                // Parents are created for entries whose directory entries come later or are
                // absent; a failure is only logged, and the following write then fails into the
                // catch blocks.
                if (parent != null && !parent.exists()) {
                    if (!parent.mkdirs()) {
                        myLogger.error("Failed to create new directory " + parent.getPath());
                    }
                }

                if (!zipExtract.isDirectory()) {
                    out = new FileOutputStream(outFile);

                    // Copies the current entry; read returns -1 at the entry's end, which closes
                    // the output file and ends the copy.
                    for (;;) {
                        final int nRead = in.read(buffer, 0, buffer.length);

                        if (nRead <= 0) {
                            IOUtils.closeQuietly(out);
                            break;
                        }
                        out.write(buffer, 0, nRead);
                    }
                } else {
                    if (!outFile.mkdirs()) {
                        myLogger.error("Failed to create new directory " + outFile.getPath());
                    }
                }
                
                in.closeEntry();
            }

        } catch (final EOFException ex) {
            // End-of-file, ZIP format and file-not-found errors all show the general extraction
            // error and clear the found name.
            displayBalloonZipError();
            myLogger.error("EOFException, extractFromArchive failed.", ex);
        } catch (final ZipException ex) {
            displayBalloonZipError();
            myLogger.error("ZipException, extractFromArchive failed.", ex);
        } catch (final FileNotFoundException ex) {
            displayBalloonZipError();
            myLogger.error("FileNotFoundException extractFromArchive failed.", ex);
        } catch (final IOException ioe) {
            // An IOException whose message contains both "process" and "locked" is shown as the
            // general extraction error; any other IOException is reported as lack of disk space.
            final String message = ioe.getMessage();

            if (message != null && message.contains("process") && message.contains("locked")) {
                displayBalloonZipError();
            } else {
                displayBalloonOutOfSpace();
            }
            myLogger.error("IOException extractFromArchive failed.", ioe);
        } finally {
            // out is closed here too, covering a write that failed partway through an entry.
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(stream);
        }

        // Closing is handed to the event thread, where Swing components have to be changed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeDecompressingProgress();
            }
        });
    }

    /**
     * Marks the current check as failed and drops any found XML name, so checkSelection rejects
     * the archive.
     */
    private void displayBalloonOutOfSpace() {
        myBlnError = true;
        myTargetBDfilename = null;
        showErrorBalloon(myRB.getString("SWUpdate.CannotExtractEnoughSpaceMessage_Text"),
                myRB.getString("SWUpdate.CannotExtractHeader_Text"));
    }

    /**
     * Shows Error Balloon when extracting zip file
     */
    private void displayBalloonZipError() {
        myBlnError = true;
        myTargetBDfilename = null;
        showErrorBalloon(myRB.getString("SWUpdate.CannotExtractGeneral_Text"),
                myRB.getString("SWUpdate.CannotExtractHeader_Text"));
    }

    /**
     * Disposes windows owned by the progress dialog, such as an open stop question, then hides the
     * dialog and stops its controller. Update is enabled when the combo holds more than one item,
     * e.g. two items enable it and one does not. Errors are logged instead of thrown.
     */
    public void closeDecompressingProgress() {
        try {
            if (myDecompressingProgressController != null) {
                Arrays.stream(myDecompressingProgressController.getView().getOwnedWindows()).forEach(window -> window.dispose());
                myDecompressingProgressController.setVisible(false);
                myDecompressingProgressController.getProgressController().stop();
            }
            myUpdateButton.setEnabled(myTargetBDFileCombo.getItemCount() > 1);
        } catch (Exception e) {
            myLogger.error("closeDecompressingProgress failed.", e);
        }
    }

    /** Initializes the Decompressing progress dialog */
    private void initializeDecompressingProgressDlg() {
        // initialize progress window
        final ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(myRB.getString("SWUpdate.Title_Text"));
        dialogModel.setHeadingText(myRB.getString("SWUpdate.Decompressing_Text"));
        dialogModel.setActionButtonVisible(false);
        // A blocking dialog with no action button, whose indeterminate bar shows no estimated
        // duration and no elapsed-time timer.
        dialogModel.setBlocking(true);

        final ProgressBarModel progressModel = new ProgressBarModel();
        progressModel.setProperty("progresstate", 2);
        progressModel.setActionButtonVisible(false);
        progressModel.setIndeterminated(true);
        progressModel.setEstimatedDurationVisible(false);
        progressModel.setProgressTextVisibile(true);
        progressModel.setProgressText("");
        progressModel.stopElapsedTimeTimer();

        myDecompressingProgressController = ProgressFactory.createProgressBarDialog(PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame(), dialogModel, progressModel);

        final AbstractProgressDialog progressBarView = myDecompressingProgressController.getView();
        progressBarView.setResizable(false);
        progressBarView.setIconImage(null);
        // Closing the progress window asks whether to stop extraction. Stop closes the progress,
        // drops the found XML name and clears isDecompressing, so the extraction thread quits
        // before its next entry and checkSelection fails the archive; Cancel leaves extraction
        // running.
        progressBarView.setProgressWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                final String[] buttons = { "SWUpdate.StopDecompressButton", "CancelButton" };
                final JOptionPane optionPane = StaticDialogs.getConfirmationDialogWindow(
                        myRB.getString("SWUpdate.StopDecompress_Headline"), myRB.getString("SWUpdate.StopDecompress_Text"), buttons, 0, null);

                showConfirmationDialog(optionPane);

                if (buttons[0].equals(getConfirmationDialogChoice(optionPane))) {
                    closeDecompressingProgress();
                    myTargetBDfilename = null;
                    isDecompressing = false;
                    myUpdateButton.setEnabled(myTargetBDFileCombo.getItemCount() > 1);
                }
            }
        });
    }

    /**
     * The question is owned by the progress dialog, so closeDecompressingProgress disposes it if
     * extraction finishes while it is still open.
     */
    private void showConfirmationDialog(final JOptionPane optionPane) {
        final JDialog dialog = optionPane.createDialog(myDecompressingProgressController.getView(), myRB.getString("SWUpdate.StopDecompress_Title"));
        dialog.setVisible(true);
    }

    /**
     * Name of the pressed button, or empty text when the dialog was closed or disposed without
     * one.
     */
    private String getConfirmationDialogChoice(final JOptionPane optionPane) {
        final Object selectionValue = optionPane.getValue();

        if (selectionValue instanceof JButton) {
            return ((JButton) selectionValue).getName();
        }
        return "";
    }

    private void showDecompressingProgress() {
        // Update stays disabled during extraction; closeDecompressingProgress decides its state
        // afterwards.
        myUpdateButton.setEnabled(false);
        myDecompressingProgressController.show();
    }

    @Override
    public boolean isDialogClosingDenied() {
        return true;
    }
    
    /**
     * shows an error balloon at the file name field of the file chooser
     * 
     * @param message message to be shown
     * @param header header to be shown
     */
    private void showErrorBalloon(String message, String header) {
        // Anchored at the chooser's file name field, so the message appears where the path was
        // entered.
        closeErrorBalloon();
        fileErrorBalloon = new Balloon(mySWFileChooser.searchFileNameFieldComponent(),
                mySWFileChooser, message, header, 0, 0);
        fileErrorBalloon.showBalloon();
    }

    public void stopSWUpdateAndShowNoLicenseBalloon(){
        // Stop is disabled and the no-license balloon is anchored at the progress view.
        myStopButton.setEnabled(false);
        closeErrorBalloon();
        fileErrorBalloon = new Balloon(myProgressView, this,
                myRB.getString("SWUpdate.NoLicense.Message_Text"), myRB.getString("SWUpdate.NoLicense.Header_Text"), 0, 0);
        fileErrorBalloon.showBalloon();
    }
    
    private void closeErrorBalloon() {
        if (fileErrorBalloon != null) {
            fileErrorBalloon.dispose();
            fileErrorBalloon = null;
        }
    }

    public SwUpdateFile getSwUpdateFile() {
        return updateFile;
    }

    public void setSWUpdateFile(final File file) {
        updateFile = new SwUpdateFile(file);
    }

    public String getSWUpdateReport() {
        // Null until showReport has created a report controller on the event thread.
        if (swUpdateReportController == null) {
            return null;
        }
        return swUpdateReportController.getSWUpdateReport();
    }

    /**
     * Deletes a temp file or folder in a background thread
     * @param file temp file or folder
     */
    private void deleteFile(final File file) {
        // Deletion runs on its own thread so removing a large extraction folder does not hold up
        // the caller; null is ignored.
        if (file != null) {
            final Thread runner = new Thread() {
                @Override
                public void run() {
                    PFileUtils.delete(file);
                }
            };

            runner.start();
        }
    }

    /**
     * Registers all the folders and files for deletion
     * on JVM shutdown.
     */
    private void registerTempFileToDeleteOnExist(final File file) {
        // Registers the folder before its contents; File.deleteOnExit deletes in reverse
        // registration order, so the children go first and the folder is already empty when its
        // own turn comes.
        if (file != null && file.exists()) {
            file.deleteOnExit();
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if(files != null) {
                    for (File subFile : files) {
                        registerTempFileToDeleteOnExist(subFile);
                    }
                }
            }
        }
    }

    /**
     * Reacts to the key the model reports as last updated: a scenario state change runs
     * handleStateChange, a server activity change while loading refreshes the status unless
     * stopping, and a progress change while loading switches between the starting and downloading
     * texts.
     */
    private class SWUpdateModelObserver implements ModelObserver {

        @Override
        public void modelUpdated(final Model updated) {
            if (!(updated instanceof SWUpdateModel)) {
                return;
            }
            final SWUpdateModel model = (SWUpdateModel) updated;
            final String lastKey = model.getLastUpdatedKey();
            if ("currentSWUpdateState".equals(lastKey)) {
                handleStateChange(model);
            } else if ("isServerActive".equals(lastKey) && model.isLoading(false)) {
                handleServerStatusChange(model);
            } else if ("anyProgress".equals(lastKey) && model.isLoading(true)) {
                setDownloadingStatus(model.hasAnyProgress());
            }
        }

        private void handleServerStatusChange(final SWUpdateModel model) {
            if (!model.isStopping()) {
                tryToSetDownloadStatus(model);
            }
        }

        /**
         * With the server inactive and no progress shown, the status reads idle; otherwise it
         * shows the starting or downloading text.
         */
        private void tryToSetDownloadStatus(final SWUpdateModel model) {
            if (!model.isServerActive() && !myProgressView.isProgressEnabled()) {
                myStatusValueLabel.setText(myRB.getString("SWUpdate.ServerIdle"));
            } else {
                setDownloadingStatus(model.hasAnyProgress());
            }
        }

        private void setDownloadingStatus(final boolean anyProgress) {
            final String text = myRB.getString(anyProgress ? "SWUpdate.ProgressDownloadingFile_Text" : "SWUpdate.ProgressStartDownloading_Text");
            myStatusValueLabel.setText(text);
            // Stop is enabled only once some progress exists.
            myStopButton.setEnabled(anyProgress);
        }

        /**
         * Maps each scenario state to status text and control states. INTERRUPTED keeps controls
         * disabled like LOADING; ROLLBACK_COMPLETED and ROLLBACK_FAILED re-enable controls but
         * keep update disabled until a new file is selected; IDLE only clears the status.
         */
        private void handleStateChange(final SWUpdateModel model) {
            final SWUpdateState state = model.getScenarioState();
            if (state == SWUpdateState.LOADING) {
                updateComponents(true);
                tryToSetDownloadStatus(model);
            } else if (state == SWUpdateState.WAIT_RESUME) {
                // Waiting for a resume hides any open disconnect question and disables stop.
                invalidatePendingDisconnectDialog();
                myStatusValueLabel.setText(myRB.getString("SWUpdate.ProgressReset_Text"));
                myStopButton.setEnabled(false);
            } else if (state == SWUpdateState.COMPLETED) {
                handleSWUpdateCompleted(model);
            } else if (state == SWUpdateState.FAILED) {
                invalidatePendingStopFailedDialog();
                myStatusValueLabel.setText(myRB.getString("SWUpdate.ProgressFailed_Text"));
                updateComponents(false);
                myStopButton.setEnabled(false);
            } else if (state == SWUpdateState.STOPPING) {
                myStatusValueLabel.setText(myRB.getString("SWUpdate.ProgressStopping_Text"));
                myStopButton.setEnabled(false);
            } else if (state == SWUpdateState.STOPPED) {
                invalidatePendingDisconnectDialog();
                myStatusValueLabel.setText(myRB.getString("SWUpdate.ProgressStopped_Text"));
                updateComponents(false);
                myStopButton.setEnabled(false);
            } else if (state == SWUpdateState.INTERRUPTED) {
                myStatusValueLabel.setText(myRB.getString("SWUpdate.ProgressFailed_Text"));
                updateComponents(true);
                myStopButton.setEnabled(false);
            } else if (state == SWUpdateState.IDLE) {
                myStatusValueLabel.setText("");
            } else if (state == SWUpdateState.ROLLBACK_ONGOING) {
                clearNonRollbackComponents();
                updateComponents(true);
                myActivateSWCheckBox.setEnabled(false);
                myStatusValueLabel.setText(getString("SWUpdate.Rollback.OngoingState"));
            } else if (state == SWUpdateState.ROLLBACK_WAIT_RESUME) {
                invalidatePendingDisconnectDialog();
                myStatusValueLabel.setText(myRB.getString("SWUpdate.ProgressReset_Text"));
            } else if (state == SWUpdateState.ROLLBACK_COMPLETED) {
                updateComponents(false);
                myUpdateButton.setEnabled(false);
                invalidatePendingCloseResetDialog();
                myActivateSWCheckBox.setEnabled(true);
                myStatusValueLabel.setText(getString("SWUpdate.Rollback.CompletedState"));
            } else if (state == SWUpdateState.ROLLBACK_FAILED) {
                updateComponents(false);
                myUpdateButton.setEnabled(false);
                invalidatePendingDisconnectDialog();
                myActivateSWCheckBox.setEnabled(true);
                myStatusValueLabel.setText(getString("SWUpdate.Rollback.FailedState"));
            }
        }

        /**
         * The message key is built from the reset flag and the file count: e.g. reset needed with
         * 3 files gives SWUpdate.UpdateCompleteReset_Multiple formatted with 3, no reset with 1
         * file gives SWUpdate.UpdateComplete_Single, and 0 files gives the _Zero variant.
         */
        private void handleSWUpdateCompleted(final SWUpdateModel model) {
            invalidatePendingDisconnectDialog();
            invalidatePendingCloseResetDialog();
            invalidatePendingStopFailedDialog();
            final int numFiles = model.getNumberOfCompletedFiles();
            String key = "SWUpdate.UpdateComplete" + (model.isResetNeeded() ? "Reset" : "");
            if (numFiles == 1) {
                myStatusValueLabel.setText(myRB.getString(key + "_Single"));
            } else if (numFiles > 1) {
                myStatusValueLabel.setText(MessageFormat.format(myRB.getString(key + "_Multiple"), numFiles));
            } else { // nothing updated
                myStatusValueLabel.setText(myRB.getString(key + "_Zero"));
            }

            updateComponents(false);
            myStopButton.setEnabled(false);
        }

        /**
         * Clears the file selection and target labels before a rollback, so nothing from a chosen
         * package stays shown, and restores the default activation text and check.
         */
        private void clearNonRollbackComponents() {
            myTargetBDFileCombo.setSelectedItem(null);
            myTargetBDTypeValueLabel.setText("");
            myTargetBDVersionValueLabel.setText("");
            myActivateSWCheckBox.setText(myRB.getString("SWUpdate.ActivateNowReset_Text"));
            myActivateSWCheckBox.setSelected(true);
        }
    }
}
