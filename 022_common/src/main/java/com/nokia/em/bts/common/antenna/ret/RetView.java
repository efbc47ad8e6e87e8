/*
 * Modal Swing dialog for editing and sending the settings of remote tilt units, shown as a table
 * over a RetModel taken from a RetControllerImpl. Key, combo and editing listeners write user
 * input straight into the model and keep the send button in step with the model's
 * isDataReadyToSend result. Pressing Send hands the modified rows to the controller and locks the
 * table. The progress methods showRunning, showTiltCompleted and showAllCompleted then advance one
 * shared progress bar, unlock the table and report failures through dialogs. Selecting a row fills
 * a side panel with that unit's hardware details, and error or range problems appear in a single
 * balloon that the view and its table subclass share.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.open.NLFOpenDialog;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusEvent;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusListener;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Main class for the Remote Electrical tilt (RET) view. Implements the
 * <code>CabinetTestsStatusListener</code> interface for listening to cabinet
 * test status changes in the current BTS session.
 */
public class RetView extends ManagerDialogView implements          CabinetTestsStatusListener, TableModelListener {

    /**
     * Dialog size and per-column widths come in three sets, chosen by handleFontDependencies from
     * the look-and-feel font increment; the small set stays in effect when the increment is
     * neither 2 nor 4.
     */
    private static final int I_DIALOG_WIDTH_SMALL  = 910;

    private static final int I_DIALOG_HEIGHT_SMALL = 420;

    /**
     * Preferred pixel widths for table columns 0 to 9 in index order; createRetTable applies only
     * as many entries as the table has columns.
     */
    private static final int[] I_COLUMN_WIDTHS_SMALL = new int[] {
            43, 117, 110, 67, 73, 49, 63, 72, 106, 182
    };

    /**
     * Rejection reason codes, read as the values of the otherNackRows map; handleRejectOperations
     * tests only for NACK_REASON_TIMEOUT, and only on the first entry the map yields.
     */
    protected static final int NACK_REASON_BUSY = 1;

    protected static final int NACK_REASON_NO_RESP = 2;

    protected static final int NACK_REASON_OTHER = 3;

    protected static final int NACK_REASON_TIMEOUT = 4;

    private static final int I_DIALOG_WIDTH_NORMAL = 965;

    private static final int I_DIALOG_HEIGHT_NORMAL = 405;

    private static final int I_DIALOG_WIDTH_LARGE = 1020;

    private static final int I_DIALOG_HEIGHT_LARGE = 425;

    private static final int[] I_COLUMN_WIDTHS_NORMAL = new int[] {
            44, 118, 118, 71, 74, 46, 69, 84, 125, 189
    };

    private static final int[] I_COLUMN_WIDTHS_LARGE = new int[] {
            46, 140, 136, 82, 85, 51, 75, 70, 100, 210
    };

    /**
     * Sentinel for no row or no cell; it also equals what JTable.rowAtPoint returns for a point
     * outside every row, so mouse and selection checks compare against it.
     */
    private static final int I_NONE = -1;

    /** Reference to the package-wide Logger */
    private static final Logger theLogger = Logger.getLogger(RetView.class);

    /**
     * Resource bundle.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(
            RetView.class);

    /**
     * Table model taken from the controller in buildUI; every cell-state check in this class
     * (editable, empty, value ok, modified) asks this model.
     */
    private final RetControllerImpl myRETController;

    private RetModel myTiltData;

    private MyTable table;

    /**
     * Single combo editor shared by all configuration-file cells; ConfigFileActionListener reads
     * its selection together with the table's editing row to know which unit it belongs to.
     */
    private final PComboValueEditor configCombo = new PComboValueEditor();

    /**
     * Row under the last mouse press, set in mousePressed and checked in mouseReleased so an
     * error-code balloon opens only when the press landed on a row.
     */
    private int clickedRow = I_NONE;

    private final JButton sendButton = new JButton();

    private ProgressBarUI myProgressPanelView;

    private ProgressController myProgressCtrlr;

    private ProgressBarModel myModel;

    /**
     * Set by showTermination when a run ends and cleared by MyTable.editingStopped as soon as an
     * edit actually modifies a cell.
     */
    private boolean blnProgressStillEnabled = false;

    /**
     * Tilts finished in the current run and the numerator of the progress text; zeroed when Send
     * starts a run or when showRunning sees an empty target list.
     */
    private int numHandledTilts = 0;

    /**
     * Number of modified tilts captured when Send is pressed; when non-zero, showTiltCompleted
     * uses it instead of targetTilts.size() as the progress denominator.
     */
    private int numModifiedTilts = 0;

    /**
     * Switches the shared angle renderer and editor to absolute notation; while selected,
     * EditorKeyAdapter subtracts the column 2 angle from values typed in columns 3 to 5 before
     * storing them.
     */
    private final JCheckBox showAbsoluteCheckBox = new JCheckBox();

    /**
     * Built around the table in buildUI, added to the keyboard focus manager in showDialog and
     * removed again in doClosing, so each show is paired with one removal.
     */
    private RetKeyEventDispatcher myKeyEventDispatcher;

    /**
     * The one balloon currently tracked, used for error codes as well as angle messages; code that
     * opens a new balloon closes this one first, so only the latest is kept.
     */
    private Balloon myBalloon = null;

    /**
     * Error dialog opened by handleRejectOperations; doClosing disposes it if it is still open
     * when the view closes.
     */
    private JDialog myShownDialog = null;

    /**
     * Table rows of the tilts in the current run; showRunning appends to it, Send replaces it with
     * the modified rows, and showAllCompleted clears it at the end.
     */
    private List<Integer> targetTilts = null;

    private int myDefaultWidth = I_DIALOG_WIDTH_SMALL;

    private int myDefaultHeight = I_DIALOG_HEIGHT_SMALL;

    /**
     * Column widths for the current font size; handleFontDependencies must set it before
     * createRetTable reads it.
     */
    private int[] myColumnWidths = I_COLUMN_WIDTHS_SMALL;

    /** Informational label visible until a table row is selected. */
    private final PLabel instructionLabel = new PLabel();

    /** Panel for showing hardware-related information about the selected tilt */
    private final PPanel hwInfoPanel = new PPanel();

    /**
     * Title of the HW info panel, rewritten for each shown row with the parent RF name and the
     * unit name.
     */
    private PLabel myPropertiesLabel = PLabel.createTitle();

    /** Label text for the manufacturer field */
    private final PLabel myManufactLabel = new PLabel(
            ModuleTiltProperties.S_KEY_MANUF + " ");

    /** Label showing the manufacturer of the tilt */
    private final PLabel manufactLabel = PLabel.createValueText();

    /** Label showing the product code of the tilt */
    private final PLabel prodcodeLabel = PLabel.createValueText();

    /** Label showing the serial number of the tilt */
    private final PLabel serialnoLabel = PLabel.createValueText();

    /** Label showing the antenna model number of the antenna */
    private final PLabel antModelLabel = PLabel.createValueText();

    /** Label showing the serial number of the antenna */
    private final PLabel antSerialLabel = PLabel.createValueText();

    /** Label showing the antenna bearing */
    private final PLabel antBearingLabel = PLabel.createValueText();

    /** Label showing the BTS ID */
    private final PLabel btsIDLabel = PLabel.createValueText();

    /** Label showing the sector ID */
    private final PLabel sectorIDLabel = PLabel.createValueText();

    /**
     * Row for which hardware info should be shown, with -1 meaning no row should
     * be shown
     */
    private int curRowForHwInfo = I_NONE;

    /** Selected row index */
    private int selectedRow = 0;

    /** Selected column index */
    private int selectedCol = 0;

    /** Focus listener for hiding the HW info when a button gains the focus */
    private final MyButtonFocusListener myButtonFocusListener = new MyButtonFocusListener();

    /**
     * Label for showing licence information or that changing the angle is not
     * supported.
     */
    private final PLabel licenceLabel = new PLabel();

    /**
     * Panel shown when the selected tilt is not commissioned
     */
    private final PPanel commissionedPanel = new PPanel(new MigLayout("insets 0"));

    /**
     * Renderer for BigDecimal angle cells; the absolute checkbox switches it together with
     * tableAngleEditor so display and editing use the same notation.
     */
    private AngleTableCellRenderer absoluteRenderer;

    /**
     * Editor for BigDecimal angle cells; its text field carries an EditorKeyAdapter that writes
     * each keystroke's value into the model.
     */
    private RetTableAngleEditor tableAngleEditor;

    /**
     * Constructor for the view. Builds the dialog and sets its initial values.
     */
    RetView(final RetControllerImpl ctrlr) throws Exception {
        // The string passed to the superclass is used as given; the controller is also kept as
        // myRETController for the RET-specific calls.
        super(ctrlr, "BTS_RET");

        myRETController = ctrlr;

        // The window frame's close control does nothing by itself; hiding goes through doClosing,
        // which can first ask the user to confirm.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        try {
            // The view registers for cabinet test status changes before the UI is built;
            // removeListeners takes the registration back.
            CabinetTestsController controller = ActionRegistryAccess
                    .getBTSExecutable(CabinetTestsAction.class);
            controller.addTestsStatusListener(this);
            buildUI();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Shows this dialog.
     *
     * @param shallReset
     *            <code>true</code> if the table values should be reset,
     *            <code>false</code> otherwise
     */
    public void showDialog(final boolean shallReset) {
        // Set private key dispatcher for the table
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                myKeyEventDispatcher);

        // A reset clears the model's values, blanks the estimate, and takes targetTilts from the
        // rows the model still reports as running, so progress counting on reopen includes them.
        if (shallReset) {
            myTiltData.resetValues();
            myModel.setEstimatedDuration("-");
            targetTilts = myTiltData.getRunningTilts();
            repaint();
        }
        CabinetTestsController controller = ActionRegistryAccess
                .getBTSExecutable(CabinetTestsAction.class);
        // A site test status of 1 locks the table and checkbox at show time; later changes arrive
        // through statusChanged.
        int testStatus = controller.getModel().getSiteTestStatus();
        if (testStatus == 1) {
            // disable components
            enableComponents(false);
        }

        // Send starts disabled on each show; the editing listeners enable it once the model
        // reports data ready to send.
        sendButton.setEnabled(false);
        setVisible(true);
    }

    /**
     * Records that the tilt in tiltRow has started. The first call of a run (null or empty list)
     * zeroes the handled count and locks the table; each call appends the row and rebuilds the
     * text, so with two rows added it reads "<operations> 0/2 <complete>".
     */
    protected final void showRunning(final int tiltRow) {
        // If this first item in list of targets, table should be disabled.
        if (targetTilts == null) {
            targetTilts = new ArrayList<Integer>();
        }

        if (targetTilts.size() == 0) {
            numHandledTilts = 0;
            enableComponents(false);
        }

        targetTilts.add(tiltRow);
        createActiveProgressBar(theRB.getString("Ret.ProgressOperations_Text")
                + " " + numHandledTilts + "/" + targetTilts.size() + " "
                + theRB.getString("Ret.ProgressSomeComplete_Text"));
        repaint();
    }

    /**
     * A running external scenario forces the close and bypasses the confirmation checks of
     * isCloseAllowed.
     */
    protected final void closeButton_actionPerformed() {
        doClosing(myRETController.isExternalScenarioRunning());
    }

    /**
     * Closes only when forced or confirmed; it then disposes a still-open rejection dialog, drops
     * the balloon and removes the key dispatcher added in showDialog, so repeated show and close
     * cycles do not stack dispatchers.
     */
    protected final void doClosing(final boolean isForcedClose) {
        if (isForcedClose || isCloseAllowed()) {
            if (myShownDialog != null) {
                myShownDialog.dispose();
                myShownDialog = null;
            }
            table.closeBalloon();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(
                    myKeyEventDispatcher);
            setVisible(false);
        }
    }

    // Closes all windows owned by a visible manager dialog view.
    private void closeAllPopupDialogs() {
        // Scans every window of the application, not only this dialog's, and hides and disposes
        // each one whose owner is a ManagerDialogView that is currently visible.
        Window[] windowList = Window.getWindows();
        for (Window window : windowList) {
            if (window.getOwner() instanceof ManagerDialogView
                    && window.getOwner().isVisible()) {
                window.setVisible(false);
                window.dispose();
            }
        }

    }

    protected final void showTiltCompleted() {
        // The denominator is numModifiedTilts when Send started the run, otherwise the rows
        // showRunning collected; for example, Send with three modified tilts shows "1/3" after the
        // first completion. Open popups are closed after each tilt.
        numHandledTilts++;
        int totalTiltsInRunning = ((numModifiedTilts == 0) ? targetTilts.size()
                : numModifiedTilts);
        createActiveProgressBar(theRB.getString("Ret.ProgressOperations_Text")
                + " " + numHandledTilts + "/" + totalTiltsInRunning + " "
                + theRB.getString("Ret.ProgressSomeComplete_Text"));

        // close all popup dialogs
        closeAllPopupDialogs();
    }

    protected final void showTermination(final boolean operationResult) {
        createInactiveProgressBar(operationResult);
        blnProgressStillEnabled = true;
        enableComponents(true);
        myModel.setEstimatedDuration("-");
        changeHwInfo(false, I_NONE);
    }

    /**
     * The run counts as successful only when both rejection collections are null and no row has an
     * error code; any one of them marks the progress bar as failed.
     */
    protected final synchronized void showAllCompleted(
            final Set<Integer> errCodeRows, final Set<Integer> licenceNackRows,
            final Map<Integer, Integer> otherNackRows, final boolean showDialogs) {
        if ((licenceNackRows == null) && (otherNackRows == null)
                && (errCodeRows.size() == 0)) {
            showTermination(true);
        } else {
            showTermination(false);
        }
        repaint();
        // The licence and rejection dialogs are queued on the event thread, so they appear after
        // this method returns; the close button that SendButtonListener disabled is enabled again
        // here.
        handleMissingLicence(licenceNackRows);
        handleRejectOperations(otherNackRows);
        closeButton.setEnabled(true); // enable closing after operations done

        // Error codes are refreshed for the run's rows before targetTilts is cleared below. The
        // message lists unit numbers, and the balloon opens on the first row the set yields, after
        // the queued dialog call.
        if (errCodeRows.size() > 0 && showDialogs) {
            myTiltData.updateErrorCodes(targetTilts);
            final String strMsg = TextUtils.format(
                    theRB.getString("Ret.BoxOperFailedMsg_Text"),
                    generateIdParamText(getIdsByRows(errCodeRows)))
                    + Const.LF + Const.LF
                    + theRB.getString("Ret.BoxOperFailedCodesSuffix_Text");
            final int firstErrorRow = errCodeRows.iterator().next();

            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    StaticDialogs.getErrorDialog(
                            (Component) myController.getView(),
                            theRB.getString("Ret.Title_Text"),
                            theRB.getString("Ret.BoxOperFailedWithErrorHdr_Text"), strMsg,
                            null);
                    showErrorCodeBalloon(firstErrorRow);
                }
            });
        }
        // On full success an information dialog is queued, followed by a scan that balloons the
        // first angle cell still holding an invalid value, if any.
        if ((licenceNackRows == null) && (otherNackRows == null)
                && (errCodeRows.size() == 0) && showDialogs) {
            new ArrayList<Integer>(targetTilts);

            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    StaticDialogs.getInformationDialog(
                            (Component) myController.getView(),
                            theRB.getString("Ret.Title_Text"),
                            theRB.getString("Ret.BoxOperOkHdr_Text"),
                            theRB.getString("Ret.BoxOperOkMsg_Text"), null).setVisible(true);
                    table.showBalloonMesssageOnErrorCell();
                }
            });
        }
        // An empty list makes the next showRunning call start a new run with a fresh count.
        targetTilts.clear();

        // close all popup dialogs
        closeAllPopupDialogs();
    }

    /**
     * Reports only when there are rejections and the session is still connected. The reason of the
     * first map entry picks the text for every listed unit: a timeout gives the timeout message
     * alone, any other reason gives the failure message plus the extra suffix.
     */
    private void handleRejectOperations(final Map<Integer, Integer> otherNackRows) {
        if ((otherNackRows != null)
                && StaticInfo.getBTSApplication().getCurrentSession().isCurrentlyConnected()) {
            StringBuffer sbMsg = new StringBuffer().append(TextUtils.format(
                    theRB.getString("Ret.BoxOperFailedMsg_Text"),
                    generateIdParamText(getIdsByRows(otherNackRows.keySet()))));

            int nackReason = otherNackRows.values().iterator().next();
            if (nackReason == NACK_REASON_TIMEOUT) {
                sbMsg = new StringBuffer().append(TextUtils.format(
                        theRB.getString("Ret.BoxOperTimeoutMsg_Text"),
                        generateIdParamText(getIdsByRows(otherNackRows.keySet()))));
            } else {
                sbMsg.append(Const.LF).append(Const.LF).append(
                        theRB.getString("Ret.BoxOperFailedOtherSuffix_Text"));
            }
            final String message = sbMsg.toString();

            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    // Kept in myShownDialog so that doClosing can dispose it if the view closes
                    // first.
                    myShownDialog = StaticDialogs.getErrorDialogBox(
                            RetView.this,
                            theRB.getString("Ret.Title_Text"),
                            theRB.getString("Ret.BoxOperFailedHdr_Text"),
                            message, new String[] {
                                "Ret.CloseButton"
                            }, 0, null);
                    myShownDialog.setVisible(true);
                }
            });
        }
    }

    private void handleMissingLicence(final Set<Integer> licenceNackRows) {
        // A null set means no licence rejections; any non-null set, even an empty one, queues the
        // licence dialog.
        if (licenceNackRows != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    StaticDialogs.getInformationDialog(
                            (Component) myController.getView(),
                            theRB.getString("Ret.Title_Text"),
                            theRB.getString("Ret.BoxLicenceHdr_Text"),
                            theRB.getString("Ret.BoxLicenceMsg_Text"), null).setVisible(true);
                }
            });
        }
    }

    /**
     * Overridable so a subclass can supply other instruction text; buildUI reads it through
     * initializeInstructionLabel.
     */
    protected String getInstructionLabelText() {
        return theRB.getString("Ret.InstructionLabel_Text");
    }

    /**
     * Standardizes width of all right side components to match the one with
     * largest preferred width.
     */
    protected void alignRightSideComponentWidths() {
        // Get all components widths
        Dimension dimInf = hwInfoPanel.getPreferredSize();
        Dimension dimIns = instructionLabel.getPreferredSize();
        Dimension dimLic = licenceLabel.getPreferredSize();
        Dimension dimCom = commissionedPanel.getPreferredSize();

        // The four right-side components are stacked in one layout cell, so they get the widest
        // preferred width; for example, widths 200, 150, 300 and 180 become 300 for all four.
        int largestRightSideWidth = 0;
        largestRightSideWidth = Math.max(largestRightSideWidth, dimInf.width);
        largestRightSideWidth = Math.max(largestRightSideWidth, dimIns.width);
        largestRightSideWidth = Math.max(largestRightSideWidth, dimLic.width);
        largestRightSideWidth = Math.max(largestRightSideWidth, dimCom.width);

        // set components to same width
        dimInf.width = largestRightSideWidth;
        dimIns.width = largestRightSideWidth;
        dimLic.width = largestRightSideWidth;
        dimCom.width = largestRightSideWidth;

        hwInfoPanel.setPreferredSize(dimInf);
        instructionLabel.setPreferredSize(dimIns);
        licenceLabel.setPreferredSize(dimLic);
        commissionedPanel.setPreferredSize(dimCom);
    }

    /**
     * Overridable picture source; each call builds a new label with the diagram icon from the
     * resource bundle.
     */
    protected PLabel getAntennaDiagram() {
        PLabel pictureLabel = new PLabel();
        pictureLabel.setIcon(theRB.getImageIcon("Ret.AntennaDiagram_Icon"));
        return pictureLabel;
    }

    /**
     * Builds the complete Gui for this view.
     */
    private void buildUI() {
        // This must run first because it picks myColumnWidths, which createRetTable reads.
        handleFontDependencies();

        PPanel upperPanel = getUpperPanel();

        // With licensing, an extra row holds the licence label. In both layouts the last row,
        // which holds the progress bar, the diagram and the right-side panels, is fixed at 230
        // pixels.
        if (StaticInfo.isLicenseSupported()) {
            upperPanel.setLayout(new MigLayout("hidemode 1", "", "[][][][230!]"));
        } else {
            upperPanel.setLayout(new MigLayout("hidemode 1", "", "[][][230!]"));
        }

        // The checkbox listener refers to the renderer and editor that createRetTable builds
        // below; it reads them only when clicked, after the build has finished.
        initializeAbsoluteCheckbox();

        // Create the table to be shown.
        myTiltData = myRETController.getModel();
        // myTiltData is set here before initializeLicenceLabel, which asks this model whether
        // changing the angle is disabled.
        table = createRetTable(myTiltData);

        // private key dispatcher
        myKeyEventDispatcher = new RetKeyEventDispatcher(table);

        table.setBackground(upperPanel.getBackground());

        JScrollPane scroll = new JScrollPane(table);
        // A minimum height of 120 pixels keeps some rows visible when the dialog shrinks; the
        // width comes from the table's current width.
        scroll.setMinimumSize(new Dimension(table.getWidth(), 120));

        initializeSendButton();
        hwInfoPanel.setLayout(new MigLayout("inset 0 0 0 0", "[]0[]", "[]0[]"));

        addCommonHwInfoLabels();
        initializeInstructionLabel();
        initializeLicenceLabel();
        initializeCommissionedLabel();

        alignRightSideComponentWidths(); // affects upper
                                         // panel
                                         // layout

        createProgressBar();
        // The progress view takes the panel's background so it blends in, like the table above.
        myProgressPanelView.setBackground(getUpperPanel().getBackground());

        final PLabel picLabel = getAntennaDiagram();

        // Construct the dialog
        upperPanel.add(PLabel.createTitle(getString("Ret.HeaderLabel_Text")), "aligny top");
        // "skip" leaves the middle cell of the first row empty, so the checkbox lands in the last
        // cell, aligned right.
        upperPanel.add(showAbsoluteCheckBox, "skip, alignx right, wrap");
        upperPanel.add(scroll, "spanx, grow, push, wrap");
        if (StaticInfo.isLicenseSupported()) {
            upperPanel.add(licenceLabel, "spanx, wrap");
        }
        upperPanel.add(myProgressPanelView, "gaptop 12, gapright 40");
        upperPanel.add(picLabel, "pushx, gapright 40");
        // The instruction label, the HW info panel and the commissioned panel share one cell
        // stacked vertically; hidemode 1 in the panel layout lets the hidden ones give up their
        // size.
        upperPanel.add(instructionLabel, "split 4, flowy, top");
        upperPanel.add(hwInfoPanel, "gaptop 1");
        upperPanel.add(commissionedPanel, "gaptop 12");

        // Initial right-side state: only the instruction is visible; changeHwInfo swaps it for the
        // HW info once a row is selected.
        commissionedPanel.setVisible(false);
        instructionLabel.setVisible(true);
        hwInfoPanel.setVisible(false);

        addButtonToButtonPanel(sendButton);

        // Localization walks the finished component tree, so it has to run after all components
        // are added.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(theRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Force the view to minimum dimensions in this point
        final Dimension defaultSize = new Dimension(1000, 600);
        // A 1000 by 600 size is both preferred and minimum, so pack below cannot make the dialog
        // smaller than that.
        setPreferredSize(defaultSize);
        setMinimumSize(defaultSize);

        // Focus listeners are attached after the send button has joined the button panel, so it is
        // among the panel components found.
        addButtonFocusListeners();

        setModal(true);
        setResizable(true);
        setTitle(theRB.getString("Ret.Title_Text"));
        revalidate();
        pack(); // done only in the end when all components located in dialog
        // Centering needs the packed size, so it follows pack.
        setLocation(Tools.getCenterLocation(this));

    }

    private void initializeLicenceLabel() {
        // One label serves two purposes: it states that angle changes are unsupported when the
        // model disables them, and otherwise shows licence information with the licence icon.
        if (myTiltData.isChangingAngleDisabled()) {
            licenceLabel.setText(theRB.getString("Ret.ChangingAngle_NotSupported_Text"));
            licenceLabel.setIcon(CommonIcons.getInfoIcon());
            licenceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        } else {
            licenceLabel.setText(theRB.getString("Ret.LicenceLabel_Text"));
            licenceLabel.setIcon(CommonIcons.getLicenceInfoIcon());
            licenceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        }
    }

    private void initializeCommissionedLabel() {
        // The not-commissioned icon and text sit side by side in commissionedPanel, which
        // changeCommonHwInfoValues shows for units that are not commissioned.
        final PLabel commissionedLabel = new PLabel(theRB.getString("Ret.CommissionLabel_Text"));
        commissionedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        commissionedPanel.add(new PLabel(theRB.getImageIcon("NotCommissioned_12_Icon")), "gapbottom 12");
        commissionedPanel.add(commissionedLabel);
    }

    private void initializeInstructionLabel() {
        instructionLabel.setText(getInstructionLabelText());
        instructionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    }

    /**
     * Send is the root pane's default button, so Enter triggers it; that is why SendButtonListener
     * stops any cell editor still open before reading modifications.
     */
    private void initializeSendButton() {
        sendButton.setName("Ret.SendButton");
        sendButton.setEnabled(false);
        getRootPane().setDefaultButton(sendButton);
        sendButton.addActionListener(new SendButtonListener());
    }

    private void initializeAbsoluteCheckbox() {
        showAbsoluteCheckBox.setName("Ret.AbsoluteBox");
        showAbsoluteCheckBox.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent ae) {
                // Both the renderer and the editor follow the checkbox, and the repaint redraws
                // every angle cell in the new notation.
                absoluteRenderer.setAbsoluteCheckBoxChecked(showAbsoluteCheckBox.isSelected());
                tableAngleEditor.setAbsoluteCheckBoxChecked(showAbsoluteCheckBox.isSelected());
                table.repaint();
            }
        });
    }

    /**
     * Builds a two-column grid of key labels and value labels. The manufacturer pair uses hidemode
     * 3 so that setManufactureStatus can remove it without leaving an empty line.
     */
    private void addCommonHwInfoLabels() {
        // --title label --- (dynamic)
        hwInfoPanel.add(myPropertiesLabel, "span, wrap 5");

        // --get manufacturer label --- (dynamic)
        myManufactLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        hwInfoPanel.add(myManufactLabel, "hidemode 3");
        hwInfoPanel.add(manufactLabel, "hidemode 3, wrap");

        // --get product code label--- (dynamic)
        PLabel tempLabel = new PLabel(ModuleTiltProperties.S_KEY_PROCO + " ");
        tempLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        hwInfoPanel.add(tempLabel);
        hwInfoPanel.add(prodcodeLabel, "wrap");

        // --get serial no. label --- (dynamic)
        tempLabel = new PLabel(ModuleTiltProperties.S_KEY_SERNU + " ");
        tempLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        hwInfoPanel.add(tempLabel);
        hwInfoPanel.add(serialnoLabel, "wrap");

        // --get antenna model no. label
        hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaModelNumber")
                + " "));
        hwInfoPanel.add(antModelLabel, "wrap");

        // --get antenna serial no. label
        hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaSerialNumber") + " "));
        hwInfoPanel.add(antSerialLabel, "wrap");

        // --get antenna bearing label
        hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaBearing")
                + " "));
        hwInfoPanel.add(antBearingLabel, "wrap");

        // --get BTS ID label
        hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.BaseStationID")
                + " "));
        hwInfoPanel.add(btsIDLabel, "wrap");

        // --get Sector ID label
        hwInfoPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.SectorID") + " "));
        hwInfoPanel.add(sectorIDLabel);
    }

    /**
     * Builds the table and wires its renderers, editors and listeners. Renderers and editors are
     * picked by column class, with BigDecimal for angle cells, PComboValue for configuration
     * files, Boolean for calibration and String for error codes.
     */
    private MyTable createRetTable(final RetModel model) {

        // Set up columns
        MyTable newTable = new MyTable(model);
        // Create common Angle Cell renderer-editor
        absoluteRenderer = new AngleTableCellRenderer();
        tableAngleEditor = new RetTableAngleEditor();

        // Set columns widths according selected font size
        for (int i = 0; (i < newTable.getColumnCount()) && (i < myColumnWidths.length); i++) {
            newTable.getColumnModel().getColumn(i).setPreferredWidth(myColumnWidths[i]);
        }

        // With this property JTable ends the edit when focus leaves the table, for example when a
        // button is clicked.
        newTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Set renderers
        newTable.setDefaultRenderer(Integer.class, new TiltTableCellRenderer(myRETController));

        newTable.setDefaultRenderer(BigDecimal.class, absoluteRenderer);

        newTable.setDefaultRenderer(Boolean.class, new MyTableCalibrateRenderer());

        newTable.setDefaultRenderer(PComboValue.class, new PComboBoxRenderer());

        newTable.setDefaultRenderer(String.class, new ErrCodeTableCellRenderer());

        // Set header renderers
        newTable.getTableHeader().setDefaultRenderer(
                new RetTableHeaderRenderer(newTable.getTableHeader().getDefaultRenderer()));
        // Column 6, the calibration column, gets a checkbox header renderer on top of the wrapped
        // default header renderer.
        newTable.getColumnModel().getColumn(6).setHeaderRenderer(new CheckBoxHeaderRenderer(newTable));
        newTable.packHeader();

        // private focus listener
        newTable.addFocusListener(new FocusAdapter() {
            // When the table regains focus while the HW info is hidden, for instance after a
            // button took focus, the last selected cell is selected again; through changeSelection
            // this shows the HW info and may reopen an editor.
            public void focusGained(final FocusEvent fe) {
                if (curRowForHwInfo == I_NONE) {
                    newTable.changeSelection(selectedRow, selectedCol, false,
                            false);
                }
            }
        });

        // Set editor to combo cells
        configCombo.setRenderer(new RetComboListRenderer(myTiltData));

        // The combo's list renderer reads the model, and its action listener updates the model as
        // soon as a configuration entry is picked.
        configCombo.addActionListener(new ConfigFileActionListener());

        // Set editors for combo and angle cells
        newTable.setDefaultEditor(PComboValue.class, configCombo);
        newTable.setDefaultEditor(BigDecimal.class, tableAngleEditor);

        // Special handling for angle type text field
        PTextField tableAngleTextField = tableAngleEditor.getPTextField();
        // Key releases in the angle editor write each value into the model straight away, so the
        // send button follows typing before editing stops.
        tableAngleTextField.addKeyListener(new EditorKeyAdapter(tableAngleTextField));

        // Listen for mouse clicks on the error code column
        newTable.addMouseListener(new MouseAdapter() {
            // A release on column 8, the error code column, opens the balloon only if the press
            // also hit a row and the released row's error cell holds something.
            public void mouseReleased(final MouseEvent me) {
                int row = newTable.rowAtPoint(me.getPoint());
                if ((newTable.columnAtPoint(me.getPoint()) == 8)
                        && (clickedRow > I_NONE) && (row > I_NONE)
                        && (!myTiltData.isCellEmpty(row, 8))) {
                    showErrorCodeBalloon(row);
                }
            }

            public void mousePressed(final MouseEvent me) {
                clickedRow = newTable.rowAtPoint(me.getPoint());
            }
        });

        return newTable;
    }

    /**
     * Creates the progress model in state 2 with blank text and a hidden action button;
     * disableProgressUIAfterConfig later returns the model to this same state and text.
     */
    private void createProgressBar() {
        myModel = new ProgressBarModel();

        myModel.setActionButtonVisible(false);
        myModel.setIndeterminated(false);
        myModel.setEstimatedDurationVisible(true);
        myModel.setUseIndeterminatedAnimationFile(true);
        myModel.setProgressText(" ");
        myModel.setProgressState(2);

        myProgressCtrlr = ProgressFactory.createProgressBarControl(myModel);
        myProgressPanelView = (ProgressBarUI) myProgressCtrlr.getView();
    }

    /**
     * The text is set at once, while start() is queued on the event thread; the model is fetched
     * again from the controller rather than taken from the field.
     */
    private void createActiveProgressBar(final String handledTilt) {
        myModel = (ProgressBarModel) myProgressCtrlr.getModel();

        myModel.setProgressText(handledTilt);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myProgressCtrlr.start();
            }
        });

    }

    /**
     * State 1 and the final text are set at once. The queued task stops the controller and sets
     * state 1 again after stop(), resets the estimate and drops the tooltip that Send set.
     */
    private void createInactiveProgressBar(final boolean operationResult) {

        myModel = (ProgressBarModel) myProgressCtrlr.getModel();
        myModel.setProgressState(1);
        if (operationResult) {
            myModel.setProgressText(theRB.getString("Ret.ProgressAllComplete_Text"));
        } else {
            myModel.setProgressText(theRB.getString("Ret.ProgressAllComplete_Failed_Text"));
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myProgressCtrlr.stop();
                myModel.setProgressState(1);
                myModel.setEstimatedDuration("-");
                sendButton.setToolTipText(null);
            }
        });
    }

    /**
     * Font increment 2 selects the normal set and 4 the large set; any other value, including 0,
     * keeps the small defaults set in the field initializers.
     */
    private void handleFontDependencies() {
        // Select dialog dimensions and column widths by font size
        int fontIncrement = NetLookAndFeel.getFontSizeIncrement();

        if (fontIncrement == 2) {
            myDefaultWidth = I_DIALOG_WIDTH_NORMAL;
            myDefaultHeight = I_DIALOG_HEIGHT_NORMAL;
            myColumnWidths = I_COLUMN_WIDTHS_NORMAL;
        } else if (fontIncrement == 4) {
            myDefaultWidth = I_DIALOG_WIDTH_LARGE;
            myDefaultHeight = I_DIALOG_HEIGHT_LARGE;
            myColumnWidths = I_COLUMN_WIDTHS_LARGE;
        }
    }

    /**
     * Reads unit IDs (numbers) of target tilt entries.
     *
     * @param rows
     *            target tilt entries.
     * @return ArrayList list of unit IDs
     */
    private List<Integer> getIdsByRows(final Collection<Integer> rows) {
        // Maps table rows to unit numbers in the collection's iteration order, giving the IDs that
        // generateIdParamText formats for messages.
        List<Integer> ids = new ArrayList<Integer>(rows.size());
        for (int row : rows) {
            ids.add(myTiltData.getTiltByRow(row).getNumber());
        }
        return ids;
    }

    /**
     * Closes error code balloon if the balloon related to closing row of the
     * table is visible / active.
     *
     * @param row
     *            the row for which balloon should be closed
     */
    public void closeErrorCodeBalloon(final int row) {
        // Closes only a visible balloon tied to the given row, so a balloon anchored on another
        // row stays open.
        if ((myBalloon != null) && (myBalloon.getTableRow() == row)
                && myBalloon.isVisible()) {
            myBalloon.close();
        }
    }

    /**
     * Shows error code balloon on the selected row of the table.
     */
    private void showErrorCodeBalloon(final int row) {
        // Does nothing when either list is null or empty. With several headers the balloon gets a
        // generic header and one "header : message" block per error, separated by blank lines;
        // with a single header, that header and the first message are used directly.
        List<String> errHdrs = myTiltData.getErrorHeaders(row);
        List<String> errMsgs = myTiltData.getErrorMessages(row);
        if ((errHdrs == null) || (errMsgs == null) || errHdrs.isEmpty()
                || errMsgs.isEmpty()) {
            return;
        }
        StringBuffer sbMsg = new StringBuffer();
        String strHeader = "";
        if (errHdrs.size() > 1) {
            // multiple errors
            strHeader = theRB.getString("Ret.ErrorCodesHeader_Text");
            for (int i = 0; i < errHdrs.size(); i++) {
                sbMsg.append(errHdrs.get(i)).append(" : ").append(errMsgs.get(i)).append(
                        "\n\n");
            }
        } else {
            // one error
            strHeader = errHdrs.get(0);
            sbMsg.append(errMsgs.get(0));
        }
        if (myBalloon != null) {
            myBalloon.close();
        }
        // The balloon is anchored at column 8, the error code column, replacing any balloon closed
        // above.
        myBalloon = new Balloon(table, row, 8, this, sbMsg.toString(), strHeader,
                1, 0);
        myBalloon.showBalloon();
    }

    /**
     * Asks confirmation for closing if there are unsent changes. In such a case
     * asks confirmation from the user to discard existing changes.
     *
     * @return <code>true</code> if dialog can be closed, otherwise
     *         <code>false</code>
     */
    private boolean isCloseAllowed() {

        // Checks run in order: opening a snapshot always allows closing; a running scenario asks
        // whether to continue in the background; only then are pending edits and missing angles
        // examined.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return true;
        }

        if (myRETController.isScenarioRunning()) {
            return showCloseConfirmationBox(theRB.getString("Ret.BoxCloseOngoingMsg_Text"), false, false, true);
        }

        // Check operation pending changes
        boolean unSent = false;
        // Scans rows only until the first modified one; a single pending change is enough to ask.
        final int numRets = myTiltData.getRowCount();
        for (int i = 0; i < numRets; i++) {
            if (myTiltData.isDataModified(i)) {
                unSent = true;
                break;
            }
        }

        // missing angle values in table
        List<Integer> tiltIds = new ArrayList<Integer>();
        // Collects unit numbers of configured tilts whose column 5 angle is editable but empty or
        // invalid.
        for (int i = 0; i < numRets; i++) {
            RetDataItem tilt = myTiltData.getTiltByRow(i);
            if (tilt.isConfigured() && myTiltData.isCellEditable(i, 5)
                    && (myTiltData.isCellEmpty(i, 5) || !myTiltData.isCellValueOk(i, 5))) {
                tiltIds.add(tilt.getNumber());
            }
        }

        String strMessage = "";
        // Missing angles together with pending edits give the combined message; missing angles
        // alone get their own headline and close button; pending edits alone give the generic
        // discard prompt; nothing pending closes without asking.
        if (tiltIds.size() > 0) {
            // missing angle values exist for configured units
            String strIdParam = generateIdParamText(tiltIds);

            if (unSent) {
                // both missing values and modifications
                strMessage = TextUtils.format(
                        theRB.getString("Ret.BoxCloseBothMsg_Text"), strIdParam);
                return showCloseConfirmationBox(strMessage, false, false, false);
            } else {
                // only missing values
                strMessage = TextUtils.format(
                        theRB.getString("Ret.BoxCloseAngleMsg_Text"), strIdParam);
                return showCloseConfirmationBox(strMessage, false, true, false);

            }
        } else if (unSent) {
            // Unsent operation exists without missing angle values
            strMessage = TextUtils.format(theRB.getString("CloseAndDiscardUnsentContent_Text"), theRB.getString("Ret.Title_Text"));
            return showCloseConfirmationBox(strMessage, false, false, false);
        } else {

            return true;
        }
    }

    /**
     * Shows a modal confirmation built from the flags. The default button index is -1, meaning no
     * default, in the ongoing case, and 1 otherwise, which is the second button, the cancel entry
     * of getAllButtons.
     */
    private boolean showCloseConfirmationBox(final String message, final boolean isWarningBox,
            final boolean isOnlyAnglesMissing, final boolean isOngoing) {

        String headLine = getHeadLine(isOnlyAnglesMissing, isOngoing);
        String[] allButtons = getAllButtons(isOnlyAnglesMissing, isOngoing);
        int defaultButtonIndex = isOngoing ? -1 : 1;
        final JOptionPane msgBox = StaticDialogs.getConfirmationDialogWindow(headLine, message, allButtons, defaultButtonIndex,
                null);

        if (isWarningBox) {
            msgBox.setMessageType(JOptionPane.WARNING_MESSAGE);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                msgBox.requestFocus();
            }
        });

        String dialogTitleString = TextUtils.format(
                theRB.getString("ClosingTitleBar_Text"),
                theRB.getString("Ret.Title_Text"));
        // createDialog returns a modal dialog, so this call blocks until the user answers, after
        // which getValue holds the clicked button.
        msgBox.createDialog(this, dialogTitleString).setVisible(true);

        // Closing the box without a button leaves a value that is not a JButton, which counts as
        // not allowed.
        Object answer = msgBox.getValue();
        return (answer != null) && (answer instanceof JButton)
                && isCloseButtonClicked(answer);
    }

    /**
     * check if clicked button's text from translation file
     *
     * @param answer
     * @return True if one of those buttons is clicked --> RET edit dialog
     *         closed
     */
    private boolean isCloseButtonClicked(final Object answer) {
        // Matches the clicked button's text against the translated texts of the three closing
        // buttons; any other button, such as cancel, returns false.
        return ((JButton) answer).getText().equals(
                theRB.getString("Ret.CloseButton_Text"))
                || ((JButton) answer).getText().equals(
                        theRB.getString("DiscardAndCloseButton_Text"))
                || ((JButton) answer).getText().equals(
                        theRB.getString("ContinueAndCloseButton_Text"));
    }

    /**
     * @param isOnlyAnglesMissing
     * @param isOngoing
     * @return right properties para string for the close confirmation dialog
     */
    private String getHeadLine(final boolean isOnlyAnglesMissing,
            final boolean isOngoing) {
        // When both flags are set, the missing-angles headline wins over the ongoing one; with
        // neither set, the discard headline is used.
        String headLine = theRB.getString("CloseAndDiscardHeadline_Text");
        if (isOnlyAnglesMissing) {
            headLine = theRB.getString("CloseRETSettingsHeadline_Text");
        } else if (isOngoing) {
            headLine = theRB.getString("ContinueAndClose_Text");
        }
        return headLine;
    }

    /**
     * @param isOnlyAnglesMissing
     * @param isOngoing
     * @return right properties para string array for the close confirmation
     *         dialog
     */
    private String[] getAllButtons(final boolean isOnlyAnglesMissing,
            final boolean isOngoing) {
        // Each array pairs a closing button with cancel, and the same precedence as getHeadLine
        // picks the pair.
        String[] allButtons = new String[] {
                "Ret.DiscardAndCloseButton", "Ret.CancelButton"
        };
        if (isOnlyAnglesMissing) {
            allButtons = new String[] {
                    "Ret.CloseButton", "Ret.CancelButton"
            };
        } else if (isOngoing) {
            allButtons = new String[] {
                    "ContinueAndCloseButton", "Ret.CancelButton"
            };
        }
        return allButtons;
    }

    /**
     * Generates a human-readable text for unit IDs for use with texts notifying
     * the user the operation results.
     *
     * @param tiltIds
     *            collection of IDs to be formatted
     * @return formatted text
     */
    private String generateIdParamText(final List<Integer> tiltIds) {

        // Joins IDs with commas, with the translated "and" before the last; for [3, 5, 7] the loop
        // appends "3, ", then "5" followed by " and 7", and stops, giving "3, 5 and 7". One ID
        // gives "3", and an empty list gives "".
        StringBuffer sbParam = new StringBuffer(10);

        int numIds = tiltIds.size();
        for (int i = 0; i < numIds; i++) {
            sbParam.append(tiltIds.get(i));

            if (i == numIds - 2) {
                sbParam.append(" ").append(
                        theRB.getString("Ret.BoxIdParamAnd_Text")).append(" ");
                sbParam.append(tiltIds.get(i + 1));
                break;
            } else if (i < (numIds - 2)) {
                sbParam.append(", ");
            }
        }

        return sbParam.toString();
    }

    /**
     * Enables or disables all components of this view in correspondence to
     * given value.
     *
     * @param shallEnable
     *            <code>true</code> if table in this panel shall be enabled,
     *            <code>false</code> otherwise
     */
    private void enableComponents(final boolean shallEnable) {
        // The model is told as well, so its own enabled flag follows the table; tableChanged reads
        // that flag for the send button. The send button itself is not touched here.
        table.setEnabled(shallEnable);
        myTiltData.setTableEnabled(shallEnable);

        showAbsoluteCheckBox.setEnabled(shallEnable);
    }

    /**
     * This method can be used to enable or disable the send button action.
     *
     * @param enabled
     *            <code>true</code> to enable, <code>false</code> to disable.
     */
    public void enableSendButton(final boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /**
     * Removes the listeners this view registered outside itself (the cabinet test status
     * listener of the constructor), so a disposed view is no longer notified.
     */
    public void removeListeners() {
        CabinetTestsController controller = ActionRegistryAccess
                .getBTSExecutable(CabinetTestsAction.class);
        controller.removeTestsStatusListener(this);
    }

    /**
     * Refills the HW info of the row whose info is shown, e.g. after the unit's data changed.
     * Does nothing when no HW info is shown.
     */
    public void changeCurrentRowHwInfo() {
        if (curRowForHwInfo != I_NONE) {
            changeCommonHwInfoValues(curRowForHwInfo);
            repaint();
        }
    }

    /**
     * Showing refills the labels only when the row differs from the shown one, and swaps the
     * instruction for the HW panel on first activation. Hiding, which does nothing when no info is
     * shown, also hides the commissioned panel and restores the instruction.
     */
    private void changeHwInfo(final boolean showHwInfo, final int row) {
        if (showHwInfo) {
            if (row != curRowForHwInfo) {
                changeCommonHwInfoValues(row);
            }
            if (curRowForHwInfo == I_NONE) {
                // hw info mode activated
                instructionLabel.setVisible(false);
                hwInfoPanel.setVisible(true);
            }
            curRowForHwInfo = row;
        } else if (curRowForHwInfo != I_NONE) {
            hwInfoPanel.setVisible(false);
            commissionedPanel.setVisible(false);
            instructionLabel.setVisible(true);
            curRowForHwInfo = I_NONE;
        }
        repaint();
    }

    private void changeCommonHwInfoValues(final int row) {
        // A row without a tilt item leaves the previously shown values in place.
        RetDataItem retData = myTiltData.getTiltByRow(row);
        if (retData == null) {
            return;
        }
        TiltModel tilt = retData.getModel();

        // Common panel -- title
        myPropertiesLabel.setText(TextUtils.format(
                theRB.getString("RETManangement.RETProperties"),
                tilt.getCommissionedParentRFName() + " " + tilt.getName()));

        String strTmp = tilt.getManufacturer();
        // Null values and the "Coreasset_Unknown" value both show as an empty label; the same rule
        // applies to every value field below.
        this.manufactLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        // The manufacturer line is shown only for active units; the hidemode 3 cells collapse when
        // it is hidden.
        if (tilt.isActiveUnit()) {
            setManufactureStatus(true);
        } else {
            setManufactureStatus(false);
        }

        strTmp = tilt.getProductCode();
        this.prodcodeLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        strTmp = tilt.getSerialNumber();
        this.serialnoLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        strTmp = tilt.getAntennaModelNumber();
        this.antModelLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        strTmp = tilt.getAntennaSerialNumber();
        this.antSerialLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        // The bearing is an object and is converted to text only when present, so a null bearing
        // gets the same empty label as other missing values.
        strTmp = tilt.getAntennaBearing() != null ? tilt.getAntennaBearing().toString() : null;
        this.antBearingLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        strTmp = tilt.getBTSID();
        this.btsIDLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        strTmp = tilt.getSectorID();
        this.sectorIDLabel.setText((strTmp == null || strTmp.equals("Coreasset_Unknown")) ? "" : strTmp);

        // The not-commissioned notice follows the unit's state each time a row's info is filled.
        if (tilt.isCommissioned()) {
            commissionedPanel.setVisible(false);
        } else {
            commissionedPanel.setVisible(true);
        }
    }

    private void setManufactureStatus(final boolean isShow) {
        myManufactLabel.setVisible(isShow);
        manufactLabel.setVisible(isShow);
    }

    /**
     * Every button in the button panel, plus Send and the absolute checkbox, hides the HW info
     * when it takes focus permanently.
     */
    private void addButtonFocusListeners() {
        Component[] buttonPanelComps = getButtonPanel().getComponents();
        for (Component element : buttonPanelComps) {
            if (element instanceof JButton) {
                element.addFocusListener(myButtonFocusListener);
            }
        }
        sendButton.addFocusListener(myButtonFocusListener);
        showAbsoluteCheckBox.addFocusListener(myButtonFocusListener);
    }

    /**
     * Resets the progress UI after a finished operation when the
     * configuration is changed again.
     */
    protected void disableProgressUIAfterConfig() {
        // State 1 is what createInactiveProgressBar leaves after a run; an edit after the run puts
        // the model back to the initial state 2 with zero elapsed time and blank text.
        if (myModel.getProgressState() == 1) {
            myModel.setProgressState(2);
            myModel.setElapsedTime(0);
            myModel.setProgressText(" ");
        }
    }

    /**
     * Detects changes in the cabinet test status and enables or disables the
     * components of this view accordingly.
     *
     * @param statusEvent
     *            <code>CabinetTestsStatusEvent</code> for this view
     */
    public void statusChanged(final CabinetTestsStatusEvent statusEvent) {
        // Setting components (table, checkbox) on and off
        int command = statusEvent.getCommand();
        // Commands 0 and 1 lock the table and checkbox, and any other command unlocks them.
        if ((command != 0) && (command != 1)) {
            enableComponents(true);
        } else {
            enableComponents(false);
        }
    }

    /**
     * Detects changes in table contents and updates contents accordingly. Also
     * enables the send button.
     *
     * @param e
     *            the <code>TableModelEvent</code> for this view
     */
    public void tableChanged(final TableModelEvent e) {
        // Only events for column 6, the calibration column, re-evaluate the send button here, and
        // then the model's enabled flag must hold too.
        if (e.getColumn() == 6) {
            sendButton.setEnabled(myTiltData.isDataReadyToSend()
                    && myTiltData.isTableEnabled());
        }

        // Update the estimated duration of the pending operations
        if (0 != myModel.getProgressState()) {
            // While the progress state is not 0 the estimate is recomputed on each model change;
            // zero minutes show as "-".
            int minutes = table.countDuration();
            String estimatedTime = ((minutes == 0) ? "-" : minutes + " "
                    + theRB.getString("Ret.Minutes_Text"));
            myModel.setEstimatedDuration(estimatedTime);
        }

        table.repaint();
    }

    /**
     * Special table for our specific functionality.
     */
    class MyTable extends PEditTable {

        /**
         * Marker for "no balloon-anchored cell", compared with equals against (row, column)
         * points.
         */
        private final Point POINT_BALLOON_NONE = new Point(I_NONE, I_NONE);

        /**
         * Cell, as (row, column), where prepareEditor last opened the angle-range balloon.
         */
        private Point pointBalloon = POINT_BALLOON_NONE;

        /**
         * Row of the balloon opened by showBalloonMesssageOnErrorCell; editingStopped closes that
         * balloon once the row's angles become valid.
         */
        private int angleErrorRow = I_NONE;

        /** No specific requirements for model. */
        MyTable(final TableModel model) {
            super(model);
            setColumnSelectionAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // With autoStartsEdit off, typing in a selected cell does not start editing;
            // changeSelection starts editors for columns 2 to 5 instead.
            putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(true);
        }

        // To determine whether to disable or not.
        public final boolean isCellEditable(final int row, final int col) {
            // Nothing is editable while a scenario runs, whatever the model says.
            return (!myRETController.isScenarioRunning() && myTiltData.isCellEditable(
                    row, col));
        }

        /**
         * Closes any balloon and resets both anchors, so the next prepareEditor or editingStopped
         * check starts clean.
         */
        private void closeBalloon() {
            if (myBalloon != null) {
                myBalloon.close();
            }
            pointBalloon = POINT_BALLOON_NONE;
            myBalloon = null;
            angleErrorRow = I_NONE;
        }

        /**
         * Before an editor opens in column 3 or 4, a balloon warns when the cell equals the unit's
         * hardware value. Closing that balloon reopens the editor through editCellAt, which calls
         * this method again; the matching pointBalloon then just closes the balloon, so the
         * warning does not loop.
         */
        public final Component prepareEditor(final TableCellEditor editor, final int row,
                final int col) {

            // do not show balloon if editor was closed just because of
            // previously opened balloon was tried to open again.
            Point pointCurrentCell = new Point(row, col);
            if (pointBalloon.equals(pointCurrentCell)) {
                closeBalloon();
                return super.prepareEditor(editor, row, col);
            }

            // show balloon when the begin or end angle equals the HW value
            RetDataItem tilt = myTiltData.getTiltByRow(row);
            // The warning fires only for non-empty begin or end angle cells whose value equals
            // tilt.getHwValue for that same column.
            if (((col == 3)
                    && !myTiltData.isCellEmpty(row, col) && getValueAt(row, col).equals(
                    tilt.getHwValue(3)))
                    || ((col == 4)
                            && !myTiltData.isCellEmpty(row, col) && getValueAt(row, col).equals(
                            tilt.getHwValue(4)))) {
                closeBalloon();
                myBalloon = new Balloon(
                        table,
                        row,
                        col,
                        RetView.this,
                        theRB.getString("Ret.ChangeAngleRangeMessage_Text"),
                        theRB.getString("Ret.ChangeAngleRangeHeader_Text"), 1,
                        0);
                myBalloon.addInternalFrameListener(new InternalFrameAdapter() {
                    public void internalFrameClosed(final InternalFrameEvent e) {
                        myBalloon = null;
                        // After the balloon closes, editing restarts on the same cell and focus
                        // moves to the editor on a later event cycle, once the component exists.
                        table.editCellAt(row, col);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (getEditorComponent() != null) {
                                    getEditorComponent().requestFocus();
                                }
                            }
                        });
                    }
                });
                myBalloon.showBalloon();
                pointBalloon = pointCurrentCell;
            }
            return super.prepareEditor(editor, row, col);
        }

        public void editingStopped(final ChangeEvent e) {
            // Row and column are read first, since removeEditor resets editingRow and
            // editingColumn.
            int row = editingRow;
            int col = editingColumn;
            // Only column 6 goes through the superclass, which commits the editor value; other
            // columns just drop the editor, because their listeners have already written the
            // values into the model.
            if (editingColumn == 6) {
                super.editingStopped(e);
            }
            removeEditor();

            // check is need to block progress UI
            if (blnProgressStillEnabled && myTiltData.isCellModified(row, col)) {
                // A real modification after a finished run clears the flag set by showTermination.
                blnProgressStillEnabled = false;
            }

            // automatically close balloon if it is fixed in text field
            if (!isErroneousAngle(row, col) && (row == angleErrorRow)
                    && ((col == 1) || (col == 3) || (col == 4) || (col == 5))) {
                // The balloon from showBalloonMesssageOnErrorCell closes once the edited row is
                // the balloon's row and the edited column (1, 3, 4 or 5) no longer leaves an
                // invalid tilt angle.
                closeBalloon();
            }
            // enable sending in case of modifications are valid
            sendButton.setEnabled(myTiltData.isDataReadyToSend());
            // The progress view resets only when it still shows a finished run, that is, in state
            // 1.
            disableProgressUIAfterConfig();
            theLogger.debug("Sendbutton editingStopped " + myTiltData.isDataReadyToSend());
        }

        public void editingCanceled(final ChangeEvent ce) {
            super.editingCanceled(ce);
            sendButton.setEnabled(myTiltData.isDataReadyToSend());
            theLogger.debug("Sendbutton editingCanceled " + myTiltData.isDataReadyToSend());
        }

        // Rewrote changeSelection - cause we need to deal with editing...
        public void changeSelection(final int row, final int col, final boolean toggle,
                final boolean extend) {
            // After the normal selection update, the error balloon is refreshed, the HW info
            // follows the new row, and columns 2 to 5 start editing at once when the model allows
            // it.
            super.changeSelection(row, col, toggle, extend);

            showBalloonMesssageOnErrorCell();

            changeHwInfo(true, row); // show HW info for new selection

            // If column is interesting and cell is editable -> start editing
            // automatically
            if (((col == 2) || (col == 3) || (col == 4) || (col == 5))
                    && (myTiltData.isCellEditable(row, col))) {
                if (editCellAt(row, col)) {
                    getEditorComponent().requestFocus();
                }
            }

            // Remembered so that the table's focus listener can restore this cell when the table
            // regains focus.
            selectedRow = row;
            selectedCol = col;
        }

        /**
         * Scans rows top to bottom and columns 2 to 5 left to right, and opens a balloon for the
         * first invalid cell only, showing the allowed range for that column.
         */
        public void showBalloonMesssageOnErrorCell() {
            // show balloon informing if there is wrong content in an angle cell

            for (int row = 0; row < getRowCount(); row++) {
                for (int column = 2; column < 6; column++) {
                    if (!myTiltData.isCellValueOk(row, column)) {
                        closeBalloon();

                        if (column == 2) {
                            myBalloon = new Balloon(
                                    this,
                                    row,
                                    column,
                                    RetView.this,
                                    TextUtils.format(
                                            theRB.getString("Ret.IncorrectBalloonMessage_Text"),
                                            "-90.0...90.0"),
                                    TextUtils.format(
                                            theRB.getString("Ret.IncorrectBalloonHeader_Text"),
                                            getColumnName(2)), 0);
                        } else if (column == 3) {
                            // The begin angle must stay 0.1 below the end angle, capped at 90;
                            // with an end angle of 10.0 the range reads "-90.0...9.9", and with an
                            // empty end cell "-90.0...90.0".
                            double maxAng = ((RetModel) getModel()).isCellEmpty(row, 4)
                                    ? 90.0d
                                    : Math.min(Double.valueOf(
                                            ((BigDecimal) getValueAt(row, 4)).subtract(
                                                    BigDecimal.valueOf(0.1)).toString()).doubleValue(),
                                            90.0d);
                            myBalloon = new Balloon(this, row, column, RetView.this, TextUtils.format(
                                    theRB.getString("Ret.IncorrectBalloonMessage_Text"),
                                    "-90.0..." + maxAng),
                                    TextUtils.format(
                                            theRB.getString("Ret.IncorrectBalloonHeader_Text"),
                                            getColumnName(3)), 0);
                        } else if (column == 4) {
                            // The end angle must stay 0.1 above the begin angle, at least -90;
                            // with a begin angle of -5.0 the range reads "-4.9...90.0".
                            double minAng = ((RetModel) getModel()).isCellEmpty(row, 3)
                                    ? -90.0d
                                    : Math.max(Double.valueOf(
                                            ((BigDecimal) getValueAt(row, 3)).add(
                                                    BigDecimal.valueOf(0.1)).toString()).doubleValue(),
                                            -90.0d);
                            myBalloon = new Balloon(this, row, column, RetView.this, TextUtils.format(
                                    theRB.getString("Ret.IncorrectBalloonMessage_Text"), minAng
                                            + "..." + 90.0d),
                                    TextUtils.format(
                                            theRB.getString("Ret.IncorrectBalloonHeader_Text"),
                                            getColumnName(4)), 0);
                        } else if (column == 5) {
                            myBalloon = new Balloon(
                                    this,
                                    row,
                                    5, RetView.this,
                                    theRB.getString("Ret.InvalidTiltAngleMessage_Text"),
                                    theRB.getString("Ret.InvalidTiltAngleHeader_Text"), 0, 0);
                        }

                        // Remembered so that editingStopped can close this balloon once the row is
                        // fixed.
                        angleErrorRow = myBalloon.getTableRow();
                        myBalloon.showBalloon();
                        return; // only the first erroneous cell gets a balloon
                    }
                }
            }

            // When no invalid cell is found, any open balloon, including an error-code one, is
            // closed.
            closeBalloon();
        }

        /*
         * Toggles the calibration checkbox of the selected row when the space
         * key is pressed.
         */
        protected void processKeyEvent(final KeyEvent ke) {

            // Space on column 6 flips the calibration flag: Boolean.FALSE becomes true and any
            // other value becomes false. Consuming the event keeps JTable's default space handling
            // from acting as well.
            int key = ke.getKeyCode();
            if (key == KeyEvent.VK_SPACE) {
                if (ke.getID() == KeyEvent.KEY_PRESSED) {
                    int row = this.getSelectedRow();
                    int col = this.getSelectedColumn();
                    if (col == 6) {
                        if (Boolean.FALSE == getValueAt(row, col)) {
                            setValueAt(true, row, 6);
                        } else {
                            setValueAt(false, row, 6);
                        }
                        ke.consume();
                        return;
                    }
                }
            }
            super.processKeyEvent(ke);
        }

        /**
         * Gives the estimate in minutes as the largest total over antenna interfaces. Each
         * modified step of a row adds 2, and rows on the same interface add up; for example, row A
         * needing config and calibration (4) and row B on the same interface needing tilting (2)
         * give 6.
         */
        protected int countDuration() {
            Map<String, Integer> antIfHash = new Hashtable<String, Integer>();
            String strAntIf;
            int maxMinutes = 0;
            for (int i = 0; i < myTiltData.getRowCount(); i++) {
                /*
                 * If the time for the antenna interface was counted already,
                 * increase the value; otherwise set new string as a key of
                 * HashTable
                 */
                int minutes = 0;
                // Columns 1 and 2 together count as one 2-minute step if either was modified.
                if (myTiltData.isCellModified(i, 1)
                        || myTiltData.isCellModified(i, 2)) {
                    minutes += 2;
                }
                // Config
                if (isConfigCounted(i)) {
                    minutes += 2;
                }
                // Tilting
                if (isTiltingCounted(i)) {
                    minutes += 2;
                }
                // Calibration
                if (isCalibrationCounted(i)) {
                    minutes += 2;
                }

                // The map holds the running total per interface, so the last row of each interface
                // carries that interface's full sum.
                strAntIf = myTiltData.getTiltByRow(i).getScannedAntIf();
                if (antIfHash.containsKey(strAntIf)) {
                    minutes += antIfHash.get(strAntIf).intValue();
                }
                antIfHash.put(strAntIf, minutes);

                if (minutes > maxMinutes) {
                    maxMinutes = minutes;
                }
            }
            return maxMinutes;
        }

        /**
         * A begin or end angle counts only if it is editable, filled and modified; either one
         * counts as a single config step.
         */
        private boolean isConfigCounted(final int row) {
            return (myTiltData.isCellEditable(row, 3)
                    && !myTiltData.isCellEmpty(row, 3) && myTiltData.isCellModified(
                    row, 3))
                    || (myTiltData.isCellEditable(row, 4)
                            && !myTiltData.isCellEmpty(row, 4) && myTiltData.isCellModified(
                            row, 4));
        }

        /**
         * Tilting counts only for an editable, valid and modified column 5 angle.
         */
        private boolean isTiltingCounted(final int row) {
            return (myTiltData.isCellEditable(row, 5)
                    && myTiltData.isCellValueOk(row, 5) && myTiltData.isCellModified(
                    row, 5));
        }

        private boolean isCalibrationCounted(final int row) {
            // An empty calibration cell counts as no calibration.
            if (myTiltData.getValueAt(row, 6) == null) {
                return false;
            }
            return (Boolean) myTiltData.getValueAt(row, 6);
        }

        /**
         * Begin and end angle edits can make the tilt angle invalid, so columns 3 to 5 all count
         * as erroneous when column 5 is editable, filled and invalid.
         */
        public boolean isErroneousAngle(final int row, final int col) {
            return ((col == 3) || (col == 4) || (col == 5))
                    && myTiltData.isCellEditable(row, 5)
                    && !myTiltData.isCellEmpty(row, 5)
                    && !myTiltData.isCellValueOk(row, 5);
        }

    }

    /**
     * Renderer for boolean values.
     *
     */
    protected class MyTableCalibrateRenderer extends PToggleCellRenderer {

        MyTableCalibrateRenderer() {
            super(1);
        }

        /**
         * Returns the component that is represents the calibration cell value.
         *
         * @param tbl
         *            table being rendered
         * @param value
         *            value of the hidden device
         * @param isSelected
         *            selection state
         * @param row
         *            table row
         * @param column
         *            table column
         */
        public Component getTableCellRendererComponent(final JTable tbl, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {

            // A null value or a row whose tilt does not exist falls back to an empty string cell
            // drawn by the String renderer, so no checkbox appears there.
            if (value != null) {
                if (myTiltData.getTiltByRow(row).getExist()) {
                    Component c = super.getTableCellRendererComponent(tbl, value,
                            isSelected, hasFocus, row, column);
                    // Enable the checkbox only if the cell is not disabled and
                    // no scenario is running
                    c.setEnabled(myTiltData.isCellDisabled(row, column) ? false : !myRETController.isScenarioRunning());

                    return c;
                }
            }
            // For filling empty space we use empty string renderer instead of
            // this
            return table.getDefaultRenderer(String.class).getTableCellRendererComponent(
                    tbl, "", isSelected, hasFocus, row,
                    0);

        }
    }

    /**
     * Listener for changes in the configuration file choice combo box.
     */
    protected class ConfigFileActionListener implements ActionListener {

        /**
         * Listener action.
         */
        public void actionPerformed(final ActionEvent ae) {

            // Reacts only while a row is being edited; the combo's selection belongs to that row.
            int row = table.getEditingRow();
            if (row > I_NONE) {

                try {
                    // Picking the browse entry from the open popup opens a file dialog; any other
                    // selection is written to the model directly.
                    if (configCombo.isPopupVisible()
                            && myTiltData.isBrowseItem(configCombo.getSelectedItem())) {
                        handleBrowseSelection(row);
                    } else {

                        Object newSelection = configCombo.getSelectedItem();
                        myTiltData.setSelectedConfigItem(row,
                                configCombo.getSelectedItem());
                        // Choosing a file that differs from the row's current configuration source
                        // sets the calibration flag for that row.
                        if ((newSelection instanceof File)
                                && !myTiltData.isConfigSource(row, newSelection)) {
                            // configuration changed, enable 'calibration'
                            // checkbox
                            myTiltData.setValueAt(true, row, 6);
                        }

                    }
                } catch (Exception e) {
                    // Failures are logged and leave the combo and model as they are.
                    theLogger.error("Problem with config file selection : ", e);
                }
            }
        }

        /**
         * A cancelled dialog (null path) or a file that fails validation changes nothing. A valid
         * file is added to the row's list only if it is not already there, then selected, and the
         * calibration flag is set.
         */
        private void handleBrowseSelection(final int row) {
            // Handle possible "Browse..." selection.
            String strPath = new NLFOpenDialog(
                    PoseidonRuntime.getRuntime().getService(
                            UserInterface.class).getFrame(),
                    theRB.getString("Ret.OpenDialogTitle_Text"),
                    "btsgui.RetOpenKey",
                    theRB.getString("RETFilesExtension"),
                    theRB.getString("RETFilesDescription"), null).showOpenDialog(
                    true);
            if (strPath != null) {
                // File was selected.
                File file = new File(strPath);
                if (TiltConfigurationFile.isFileValid(file, "RETVIEW", RetView.this)) {
                    // Check that file is not on list already
                    if (!myTiltData.isConfigItem(row, file)) {
                        myTiltData.addConfigItem(row, file);
                    }
                    myTiltData.setSelectedConfigItem(row, file);
                    configCombo.setSelectedItem(file);
                    // configuration changed, enable 'calibration' checkbox
                    myTiltData.setValueAt(true, row, 6);
                    sendButton.setEnabled(myTiltData.isDataReadyToSend());
                    theLogger.debug("Sendbutton handleBrowseSelection "
                            + myTiltData.isDataReadyToSend());
                    table.closeBalloon();
                    table.repaint();
                }
            }
        }
    }

    /**
     * Focus listener for the buttons. Hides the HW info when a button gains
     * the focus permanently.
     */
    private class MyButtonFocusListener extends FocusAdapter {
        /**
         * Temporary focus loss, such as opening a popup, keeps the HW info visible.
         */
        public void focusGained(final FocusEvent fe) {
            if (!fe.isTemporary()) {
                changeHwInfo(false, I_NONE);
            }
        }
    }

    /**
     * ActionListener for Send button
     */
    private class SendButtonListener implements ActionListener {

        /**
         * Steps run in order: drop the balloon, refuse in snapshot or read-only mode, commit any
         * open editor, then capture the modified rows and start the operations.
         */
        public void actionPerformed(final ActionEvent ae) {
            int oprationCount = 0;
            table.closeBalloon();

            // Make sure that Snapshot Manager is not opening a snapshot
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs.showSnapshotModeError(
                        (Component) myController.getView(),
                        theRB.getString("Ret.Title_Text"));
                return;
            }

            // Make sure that we are not in read only mode
            if (ManagerBundle.getReadOnlyAccess()) {
                StaticDialogs.showReadOnlyModeError(
                        (Component) myController.getView(),
                        theRB.getString("Ret.Title_Text"));
                return;
            }

            // If user had pressed return at the very moment that editingStopped
            // was not yet called,
            // table.isEditing returns still true
            if (table.isEditing()) {
                // Enter can trigger Send before editingStopped runs, so the open editor is stopped
                // here so its value counts as modified.
                table.getCellEditor().stopCellEditing(); // try to close
                                                         // possible editor
                                                         // before operations
            }

            numHandledTilts = 0;
            // numModifiedTilts is captured here so that showTiltCompleted can use it as the
            // progress denominator.
            numModifiedTilts = myTiltData.getModifiedTilts().size();
            targetTilts = myTiltData.getModifiedTilts();
            sendButton.setEnabled(false); // avoid multi press
            // Send is disabled before starting to prevent a second press. The UI is locked only
            // when the controller reports at least one started operation; otherwise it stays as it
            // is.
            oprationCount = myRETController.startTiltOperations(targetTilts);
            if (oprationCount > 0) {
                createActiveProgressBar(theRB.getString("Ret.ProgressOperations_Text")
                        + " "
                        + numHandledTilts
                        + "/"
                        + targetTilts.size()
                        + " "
                        + theRB.getString("Ret.ProgressSomeComplete_Text"));
                sendButton.setToolTipText(theRB.getString("RETSettings.DisabledSendButtonOperationInProgress_Tooltip"));
                // Closing stays blocked until showAllCompleted enables the close button again.
                closeButton.setEnabled(false); // prevent close of UI with the
                                               // hidden operations
                enableComponents(false);
                repaint();
            }
        }
    }

    /**
     * Special key listener for updating the table contents.
     */
    private class EditorKeyAdapter extends KeyAdapter {

        private PTextField myEditor;

        EditorKeyAdapter(final PTextField editor) {
            myEditor = editor;
        }

        /**
         * Writes the editor text into the model on every key release. Empty text stores null and
         * disables Send for mandatory cells; text that is not a number disables Send and stores
         * nothing.
         */
        public void keyReleased(final KeyEvent ke) {
            int row = table.getEditingRow();
            int col = table.getEditingColumn();
            String edValue = myEditor.getText();
            if ((edValue != null) && (edValue.length() == 0)) {
                myTiltData.setValueAt(null, row, col);
                // Disable send button if mandatory cell is empty
                if (myTiltData.isMandatory(row, col)) {
                    sendButton.setEnabled(false);
                }
            } else if (edValue != null) {
                BigDecimal bdValue = null;
                try {
                    bdValue = new BigDecimal(edValue);
                } catch (Exception e) {
                    theLogger.error("Inappropriate value in cell, cannot determine value.");
                    sendButton.setEnabled(false);
                    return;
                }
                // When given value is with absolute view
                // calculate value with relative value notation before
                // setting it to table.
                if (showAbsoluteCheckBox.isSelected()
                        && ((col == 3) || (col == 4) || (col == 5))
                        && !myTiltData.isCellEmpty(row, 2)) {
                    // In absolute mode the column 2 angle is subtracted for columns 3 to 5; for
                    // example, typing 12.5 with 2.0 in column 2 stores 10.5. An empty column 2
                    // leaves the value as typed.
                    bdValue = bdValue.subtract(myTiltData.getAngleAt(row,
                            2));
                }
                myTiltData.setValueAt(bdValue, row, col);
                // enable send button in case modification had been done to
                // correct value
                sendButton.setEnabled(myTiltData.isDataReadyToSend());
            }
        }

    }
}
