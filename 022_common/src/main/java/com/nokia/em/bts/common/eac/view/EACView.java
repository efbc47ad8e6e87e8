package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.eac.model.EACStatusControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACStatusTableModel;
import com.nokia.em.bts.common.eac.model.EACTableModel;
import com.nokia.em.bts.common.eac.model.EACTestAlarmTableModel;
import com.nokia.em.bts.common.eac.model.EACTestControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACTestLine;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.common.hwmodel.EACControlLineModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Base view for the EAC alarm and control dialogs; it listens to both table models so the Close
 * and Send buttons and the module column widths follow every model change.
 */
public abstract class EACView extends ManagerDialogView implements TableModelListener {

    private Logger myLogger;
    private static final int BUTTON_MARGINS = 15;
    private static final int CELL_MARGINS = 10;
    private final int MODULE_COL_ADDRESS_ALARMS = 0;
    private final int MODULE_COL_ADDRESS_CONTROLS = 1;

    /**
     * Static, so the widest module text seen is shared by all instances and only grows; a later
     * dialog with shorter addresses keeps the wider column. MIN_VALUE makes the first measured row
     * always win.
     */
    private static int largestAlarmValueLength = Integer.MIN_VALUE;
    private static int largestControlValueLength = Integer.MIN_VALUE;

    protected PPanel myAlarmsPanel;
    protected PTable myAlarmsTable;
    protected PPanel myControlsPanel;
    protected PTable myControlsTable;
    protected JTabbedPane myMainPanel;
    protected ResourceBundle myRB;
    protected EACUIModel myUIModel;
    private Controller myEACController;
    // send buttons by EAC line type
    private Map<EAC_TYPE, JButton> mySendButtons;
    private String mySendButtonName = "EACStates.SendButton";

    /**
     * Order matters: the send button name, controller, model and bundle must be set before
     * buildUI, because building the tables reads myUIModel and myRB.
     */
    public EACView(final Controller dlgController, final EACUIModel uiModel, String helpId, String sendButtonName) {

        super(dlgController, helpId);

        mySendButtonName = sendButtonName;
        myEACController = dlgController;
        this.myLogger = Logger.getLogger(this.getClass());

        myUIModel = uiModel;

        myRB = I18n.getI18n().getBundle(this.getClass());

        mySendButtons = new HashMap<EAC_TYPE, JButton>();

        buildUI();

        setResizable(true);
        // The minimum size is taken from the preferred size, so the dialog can grow from 640 x 360
        // but never shrink below it.
        setPreferredSize(new Dimension(640, 360));
        setMinimumSize(getPreferredSize());

        // layoutUI needs myMainPanel, which only exists after buildUI; restoreSettings runs last
        // so stored settings override the defaults set here.
        layoutUI();
        restoreSettings();
    }

    /**
     * Create the GUI components of myAlarmsPanel and myControlsPanel. Put myAlarmsPanel and myControlsPanel in myMainPanel.
     * 
     */
    public void buildUI() {
        buildAlarmsTable();
        buildControlsTable();

        myMainPanel = new JTabbedPane();

        myMainPanel.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[] { 1 });

        myMainPanel.add(myRB.getString("TestInPanel_Title"), myAlarmsPanel);
        myMainPanel.add(myRB.getString("TestOutPanel_Title"), myControlsPanel);

        // Tab indexes 0 and 1 follow the add order above; reordering the tabs requires swapping
        // these mnemonics too.
        myMainPanel.setMnemonicAt(0, myRB.getMnemonic("TestInPanel_Title_Mnemonic"));
        myMainPanel.setMnemonicAt(1, myRB.getMnemonic("TestOutPanel_Title_Mnemonic"));
    }

    /**
     * Create and fill the myAlarmsPanel.
     */
    private void buildAlarmsTable() {
        myAlarmsTable = new PTable(myUIModel.getAlarmsTableModel());
        myAlarmsTable.setEmptyText(myRB.getString("noExternalFaults"));
        // This view is registered on the alarms model so tableChanged fires for alarm updates.
        myAlarmsTable.getModel().addTableModelListener(this);

        JScrollPane alarmsScrollPane = new JScrollPane(myAlarmsTable);

        myAlarmsPanel = new PPanel();
        myAlarmsPanel.setLayout(new BorderLayout());
        myAlarmsPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        myAlarmsPanel.add(alarmsScrollPane, BorderLayout.CENTER);
    }

    /**
     * Create and fill the myControlsPanel.
     */
    private void buildControlsTable() {

        myControlsTable = new PTable(myUIModel.getControlsTableModel());
        myControlsTable.setEmptyText(myRB.getString("noExternalControlLines"));
        // This view is registered on the controls model so tableChanged fires for control updates.
        myControlsTable.getModel().addTableModelListener(this);

        JScrollPane controlsScrollPane = new JScrollPane(myControlsTable);

        myControlsPanel = new PPanel();
        myControlsPanel.setLayout(new BorderLayout());
        myControlsPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        myControlsPanel.add(controlsScrollPane, BorderLayout.CENTER);
    }

    /**
     * Creates the Send button.
     * 
     * @return Button
     */
    protected JButton createSendButton(final EAC_TYPE type) {
        // One button is kept per line type; creating a second button for the same type replaces
        // the map entry, and the old button is no longer enabled or disabled here.
        JButton sendButton = new JButton();
        sendButton.setName(mySendButtonName);
        mySendButtons.put(type, sendButton);
        // enable the related send button
        setCloseButtonState();
        enableSendButtons();

        sendButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent ae) {
                // Both checks show an error dialog when they block, so the data is only sent when
                // neither a snapshot nor read-only access is active.
                if ((!isSnapshotMode()) && (!isReadOnlyMode())) {
                    myUIModel.getEACModel().sendData(type);
                }
            }
        });
        return sendButton;
    }

    /**
     * Creates a panel for placing the Send button.
     * 
     * @return PPanel
     */
    protected PPanel createSendButtonWithPanel(final EAC_TYPE type) {

        PPanel panel = new PPanel();

        panel.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));

        FlowLayout layout = new FlowLayout();
        layout.setHgap(0);
        layout.setAlignment(FlowLayout.TRAILING);
        panel.setLayout(layout);

        panel.add(createSendButton(type));
        return panel;
    }

    /**
     * Sets the panel visible or invisible according to the parameter.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Close gets focus and becomes the default button, so Enter closes the dialog instead
            // of triggering Send.
            closeButton.requestFocus();
            this.getRootPane().setDefaultButton(closeButton);
        }
        super.setVisible(visible);
    }

    /**
     * Handles the action when the Close button is pressed.
     */
    @Override
    protected void closeButton_actionPerformed() {
        EACTestLine eacLine;

        // A non-null line means a test or state change is still running; in that case the user is
        // asked whether to close and let it continue.
        eacLine = myUIModel.getEACModel().getRunningEACTestLineOnProgress();
        if (eacLine == null) {
            if ((ManagerBundle.getSnapshotManager().isSnapshotOpening()) || (ManagerBundle.getReadOnlyAccess())) {
                clearAfterClose();
            } else {
                boolean isLineChanged = false;
                // Only the first line type with unsent changes prompts; the loop breaks after one
                // dialog, so the user is never asked twice.
                Iterator<Entry<EAC_TYPE, JButton>> it = mySendButtons.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<EAC_TYPE, JButton> e = it.next();

                    if (myUIModel.getEACModel().isLinesModifield(e.getKey())) {
                        isLineChanged = true;

                        String[] buttons = { "DiscardAndCloseButton", "CancelButton" };
                        String retval = StaticDialogs.getConfirmationDialog(this, TextUtils.format("ClosingTitleBar_Text", getTitle()),
                                getString("CloseAndDiscardHeadline_Text"), TextUtils.format("CloseAndDiscardUnsentContent_Text", getTitle()), buttons,
                                1, null);

                        // Any answer other than discard, including closing the dialog, leaves the
                        // window open with the edited lines untouched.
                        if (buttons[0].equals(retval)) {
                            // The model lines are restored before disposing, so discarded edits do
                            // not survive into the next opening.
                            myUIModel.restoreEACLines();
                            clearAfterClose();
                        }
                        break;
                    }
                }
                if (!isLineChanged) {
                    clearAfterClose();
                }
            }
        } else {

            String operation = getString("EACTest.SendOperationControls_Text");
            String operationName = getString("EACTest.SendOperationNameControls_Text");
            // The control texts are the default; only input lines switch to the fault texts.
            if (eacLine.getType() == EAC_TYPE.INPUT) {
                operation = getString("EACTest.SendOperationFaults_Text");
                operationName = getString("EACTest.SendOperationNameFaults_Text");
            }

            if (myCloseMessage.closeAndContinueRequested(this, getTitle(), operation, operationName)) {
                super.closeButton_actionPerformed();
            }
        }

    }

    private void clearAfterClose() {
        // The controller's view is disposed as well as this dialog being closed.
        myEACController.getView().dispose();
        super.closeButton_actionPerformed();
    }

    /**
     * Returns the maximum of a column of text length.
     * 
     * @param font
     *            Font to use.
     * @param col
     *            Value of column.
     * @param model
     *            EAC table model.
     * @return Maximum length of text in a specified column
     */
    private int getMaxTextWidth(Font font, int col, EACTableModel model) {

        // Returns the widest cell text plus a single icon width. The icon width is taken from
        // whatever row set it last, not the widest icon.
        int width = 0;
        int iconWidth = 0;

        for (int i = 0; i < model.getRowCount(); i++) {
            // Used as a fallback; cells that are neither String, PTextIconValue nor Enum are
            // measured as an empty string.
            String value = getValueAt(model, i, col);
            // special handling of IconTextValues, ComboBoxes and the "SendButton" column
            Object cellValue = model.getValueAt(i, col);

            if (cellValue instanceof String) {
                value = (String) cellValue;
                if (col == model.getColumnIndex(1)) {
                    // Plain strings in the column at model.getColumnIndex(1) add just 1 pixel
                    // instead of an icon width.
                    iconWidth = 1;
                }
            } else if (cellValue instanceof PTextIconValue) {
                value = ((PTextIconValue) cellValue).getText();
                iconWidth = ((PTextIconValue) cellValue).getIcon().getIconWidth();
            } else if (cellValue instanceof Enum) {
                // An Enum cell is drawn as the sending text with a progress icon, so it is
                // measured that way; 6 pixels of gap are added after the icon. For example, a 16
                // pixel icon gives 22.
                value = myRB.getString("EAC_StateChange_Sending");
                iconWidth = myRB.getImageIcon("ProgressTask.ongoing").getIconWidth() + 6;
            }

            // A throwaway AWT Button is used only to obtain FontMetrics for the font.
            width = Math.max(width, (new Button()).getFontMetrics(font).stringWidth(value));
        }
        return width + iconWidth;
    }

    private String getValueAt(EACTableModel model, int row, int col) {
        Object value = model.getValueAt(row, col);
        if (value instanceof String) {
            return value.toString();
        } else if (value instanceof PTextIconValue) {
            return ((PTextIconValue) value).getText();
        }
        return "";

    }

    /**
     * Finds if the table is a combobox column of control
     * 
     * @return true when the column is combobox column
     * @param table
     *            The table
     * @param realColumnIndex
     *            Column index
     */
    private boolean isComboboxColumn(JTable table, int realColumnIndex) {
        // Real column indexes 3 and 4 of the controls table are edited with combo boxes; the
        // alarms table has none.
        return ((table == myControlsTable) && ((realColumnIndex == 4) || (realColumnIndex == 3)));
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected boolean isSnapshotMode() {
        // Besides the check, this shows the snapshot error dialog, so callers must call it only
        // when an edit is being attempted.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            // a snapshot is currently opened, so no modification is allowed
            // display a message to the user
            if (myEACController instanceof EACTestController) {
                StaticDialogs.showSnapshotModeError(this, getString("TestMainDialogTitle_Text"));
            } else {
                StaticDialogs.showSnapshotModeError(this, getString("eacStatesMain_Title"));
            }
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected boolean isReadOnlyMode() {
        // Like isSnapshotMode, this shows the read-only error dialog as a side effect of returning
        // true.
        if (ManagerBundle.getReadOnlyAccess()) {
            if (myEACController instanceof EACTestController) {
                StaticDialogs.showReadOnlyModeError(this, getString("TestMainDialogTitle_Text"));
            } else {
                StaticDialogs.showReadOnlyModeError(this, getString("eacStatesMain_Title"));
            }
            return true;
        }
        return false;
    }

    /**
     * Puts the main panel in the layout of the upper panel.
     * 
     */
    protected void layoutUI() {
        getUpperPanel().setLayout(new GridBagLayout());
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(12, 6, 0, 6);
        getUpperPanel().add(myMainPanel, c);
        // The dialog is centred only after the main panel is added, so the centring uses the
        // laid-out size.
        setLocation(Tools.getCenterLocation(this));
        setModal(true);
        localise(this);
    }

    /**
     * Sets the preferred width of the columns from the header and cell texts and limits the maximum width of most
     * columns.
     * 
     * @param table
     *            Table.
     * @param combo
     *            Combo box used in the combo box columns.
     */
    protected void setColumnWidths(JTable table, PComboBox combo) {
        // Reordering is switched off because the columns are addressed by fixed indexes here and
        // in changeModuleColWidth*.
        table.getTableHeader().setReorderingAllowed(false);

        // comboWidth is never reset inside the loop, so it carries the widest combo item across
        // all combo columns.
        int maxCellTextWidth = 0;
        int comboWidth = 0;
        Font headerFont = table.getTableHeader().getFont();
        FontMetrics headerFontMetrics = (new JButton()).getFontMetrics(headerFont);

        Font textFont = table.getFont();
        EACTableModel model = (EACTableModel) table.getModel();

        for (int i = 0; i < model.getColumnCount(); i++) {
            // Decisions use the real model column index, while getColumn(i) and getMaxTextWidth
            // use the visible index i.
            int realColumnIndex = model.getRealColumnIndex(i);

            Font font = textFont;
            // set the fontsize for comboboxes
            int buttonExtra = 0;

            table.getColumnModel().getColumn(i).setResizable(true);
            // Real column 8 is only capped at 30 pixels and gets no preferred width.
            if (realColumnIndex == 8) {
                TableColumn col = table.getColumnModel().getColumn(i);
                col.setMaxWidth(30);
            } else if (realColumnIndex == 2) {
                // Real column 2 keeps the table's default width.
                continue;
            } else {
                if (isComboboxColumn(table, realColumnIndex)) {
                    font = combo.getFont();
                    // Reserves room for the combo arrow. Its size comes from combo.getWidth(),
                    // which is 0 for a combo that was never laid out.
                    buttonExtra = combo.getWidth() + BUTTON_MARGINS;
                    FontMetrics comboTextFontMetrics = (new JButton()).getFontMetrics(font);
                    for (int j = 0; j < combo.getItemCount(); j++) {

                        String comboText = combo.getItemAt(j).toString();
                        int comboTextWidth = SwingUtilities.computeStringWidth(comboTextFontMetrics, comboText);
                        if (comboTextWidth > comboWidth) {
                            comboWidth = comboTextWidth;
                        }
                    }
                }
                TableColumn col = table.getColumnModel().getColumn(i);

                int headerTextWidth = SwingUtilities.computeStringWidth(headerFontMetrics, model.getColumnName(i));
                maxCellTextWidth = getMaxTextWidth(font, i, model) + buttonExtra;
                // if there is a combo box with longer label, take the width of the combo box label
                if ((isComboboxColumn(table, realColumnIndex)) && (realColumnIndex == 4)) {
                    // Only real column 4 is widened to the longest combo item; for example, an 80
                    // pixel item with 35 of button extra gives at least 115 before the margin.
                    maxCellTextWidth = Math.max(comboWidth + buttonExtra, maxCellTextWidth);
                }
                // Example: header 60, cells 90 gives a width of 100 with the 10 pixel margin.
                int width = CELL_MARGINS + Math.max(headerTextWidth, maxCellTextWidth);
                col.setPreferredWidth(width);

                // Real columns 5 and 6 have no maximum, so they take extra space when the dialog
                // is widened.
                if ((realColumnIndex != 5) && (realColumnIndex != 6)) {
                    col.setMaxWidth(width);
                }
            }
        }
    }

    /**
     * Sets the icon for a cell in a column in a table and sets the table cell renderer. Used only Modification status
     * column in Control table.
     * 
     * @param table
     *            Table.
     * @param columnIndex
     *            Column of the table to have the icon.
     */
    protected void setModifieldIcon(JTable table, int columnIndex) {

        // The edit icon is placed to the west of the centred text.
        PTextIconTableCellRenderer mod = new PTextIconTableCellRenderer(CommonIcons.getEditIcon(), "West", SwingConstants.CENTER);

        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setCellRenderer(mod);
    }

    /**
     * Sets the cell renderer for the progress column in a table.
     * 
     * @param table
     *            Table.
     * @param columnIndex
     *            Column of the table which is the progress column.
     */
    protected void setProgress(JTable table, int columnIndex) {

        EACProgressCellRenderer prog = new EACProgressCellRenderer();

        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setCellRenderer(prog);
    }

    /**
     * Sets the PComboBox for the status column.
     * 
     * @param columnIndex
     *            Column of the table which is the status column.
     * @param texts
     *            Texts in strings for the PComboBox.
     * @return The created status combo box.
     */
    protected PComboBox setPComboBox(int columnIndex, String[] texts) {
        // The combo is always placed on the controls table; the index is a view column of that
        // table.
        TableColumn column = myControlsTable.getColumnModel().getColumn(columnIndex);

        // Set up the editor for the status cells.
        PComboBox combo = new PComboBox(texts);
        column.setCellEditor(new DefaultCellEditor(combo));

        // The PComboBoxRenderer makes cells look like combos even when they are not being edited.
        column.setCellRenderer(new PComboBoxRenderer());
        return combo;
    }

    /**
     * 
     * The tableChanged function can:
     * 
     * - Check if the parser has got a not testable EAC line - Enable the close button and the send buttons - Set the
     * module column widths
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        myLogger.debug("tableChanged()");
        // this function will be called by the table model indirect. It does not make sence,
        // to listen here on a single table test model. It will check in this fucntion the changes
        // by updating the table models in the GUI.
        EACTestLine eacLine = myUIModel.getEACModel().getRunningEACTestLineOnProgress();

        List<EACTestLine> errorLines = new ArrayList<EACTestLine>();

        List<EACTestLine> lines = myUIModel.getEACModel().getEACLines();

        if ((e.getSource() instanceof EACStatusControlsTableModel) || (e.getSource() instanceof EACStatusTableModel)) {
            // we will handle control table events and alarm table events
            for (EACTestLine line : lines) {
                myLogger.debug("Line line.isToTest()= " + line.isToTest() + ", line.isModified()= " + line.isModified() + " getTestStatus()="
                        + line.getTestStatus().toString());
                // In status mode, only lines with a parser code are errors: 0x22 and the reset
                // value -1 are excluded. Lines without a line model are skipped.
                if ((line.getEACLineModel() != null) && (line.getEACLineModel().getStateChangeCode() != 0x22)
                        && (line.getEACLineModel().getStateChangeCode() != -1)) {
                    errorLines.add(line);
                }
            }

        } else {
            for (EACTestLine line : lines) {
                myLogger.debug("Line line.isToTest()= " + line.isToTest() + ", line.isModified()= " + line.isModified() + " getTestStatus()="
                        + line.getTestStatus().toString());
                // In test mode, every line marked for testing whose code is not 0x22 counts as an
                // error, including the reset value -1. getEACLineModel() must not be null here.
                if ((line.isToTest()) && (line.getEACLineModel().getStateChangeCode() != 0x22)) {
                    errorLines.add(line);
                }
            }
        }

        // Errors are reported only once no state change is running, so intermediate updates do not
        // pop up dialogs.
        if (!myUIModel.getEACModel().isChanginStates(null)) {
            if (!errorLines.isEmpty()) {
                showMessages(errorLines);
                errorLines = null;
            }
        }

        setCloseButtonState();

        enableSendButtons();

        repaint();
        // The close helper is told the operation has finished once no test line is running.
        if (eacLine == null) {
            myCloseMessage.operationFinished(this);
        }

        // Only the test table models trigger module column resizing; the status models do not.
        if ((e.getSource() instanceof EACTestAlarmTableModel) && ((myAlarmsTable != null) && (myAlarmsTable.getModel() != null))) {
            changeModuleColWidthAlarmTable();

        }
        if ((e.getSource() instanceof EACTestControlsTableModel) && ((myControlsTable != null) && (myControlsTable.getModel() != null))) {
            changeModuleColWidthControlTable();
        }
    }

    /*
     * Resize module col width - alarms
     */
    private void changeModuleColWidthAlarmTable() {
        int rowCount = myAlarmsTable.getModel().getRowCount();
        int textWidth;
        for (int i = 0; i < rowCount; i++) {
            // The module cell is cast to String; a non-String value throws ClassCastException.
            textWidth = (this.getFontMetrics(getFont()).stringWidth((String) myAlarmsTable.getValueAt(i, MODULE_COL_ADDRESS_ALARMS))) + CELL_MARGINS;
            if (textWidth > largestAlarmValueLength) {
                largestAlarmValueLength = textWidth;
            }

        }
        // change the width of the Module column (first column of the table) to largestValueLength
        myAlarmsTable.getColumnModel().getColumn(MODULE_COL_ADDRESS_ALARMS).setMaxWidth(largestAlarmValueLength);
        myAlarmsTable.getColumnModel().getColumn(MODULE_COL_ADDRESS_ALARMS).setPreferredWidth(largestAlarmValueLength);
    }

    /*
     * Resize module col width - controls
     */
    private void changeModuleColWidthControlTable() {
        int rowCount = myControlsTable.getModel().getRowCount();
        int textWidth;

        for (int i = 0; i < rowCount; i++) {
            // The controls table keeps its module address in view column 1, unlike the alarms
            // table.
            textWidth = (this.getFontMetrics(getFont()).stringWidth((String) myControlsTable.getValueAt(i, MODULE_COL_ADDRESS_CONTROLS))) + CELL_MARGINS;
            if (textWidth > largestControlValueLength) {
                largestControlValueLength = textWidth;
            }
        }
        // change the width of the Module column (second column of the table) to largestValueLength
        myControlsTable.getColumnModel().getColumn(MODULE_COL_ADDRESS_CONTROLS).setMaxWidth(largestControlValueLength);
        myControlsTable.getColumnModel().getColumn(MODULE_COL_ADDRESS_CONTROLS).setPreferredWidth(largestControlValueLength);
    }

    /**
     * set close button state
     */
    private void setCloseButtonState() {
        // Close is disabled while any state change runs, so the dialog cannot close mid-operation
        // through this button.
        closeButton.setEnabled(!myUIModel.getEACModel().isChanginStates(null));
    }

    /**
     * set Send button states
     */
    private void enableSendButtons() {
        Set<Map.Entry<EAC_TYPE, JButton>> set = mySendButtons.entrySet();
        Iterator<Entry<EAC_TYPE, JButton>> it = set.iterator();
        while (it.hasNext()) {
            Entry<EAC_TYPE, JButton> e = it.next();
            // Send is enabled only when that type has unsent modifications and no state change is
            // running.
            e.getValue().setEnabled(myUIModel.getEACModel().isLinesModifield(e.getKey()) && !myUIModel.getEACModel().isChanginStates(null));
        }
    }

    /*
     * notify the user that there are no EAC data for testing
     */
    public void showEmptyEacsInfo() {
        StaticDialogs.getErrorDialog(this, myRB.getString("eacStatesMain_Title"), myRB.getString("eacStatesNoEacsInfo_Header"),
                myRB.getString("eacStatesNoEacsInfo_Title"), null);
    }

    /*
     * 
     * show a message for control and alarm error
     */
    private void showMessages(List<EACTestLine> errorLines) {

        // An array, so the anonymous Runnable can read the texts. The last error line with a known
        // code decides the message shown, and only one dialog appears for all lines.
        final String[] message = new String[2];
        for (EACTestLine l : errorLines) {
            switch (l.getEACLineModel().getStateChangeCode()) {

            case 0x1c:
            case 0x1d:
            case 0x1e:
            case 0x1f:
            case 0x32:
            // These codes share one generic error text, chosen by whether the line is a control or
            // an alarm line.
            case 0x3e: {
                if (l.getEACLineModel() instanceof EACControlLineModel) {
                    message[0] = getString("eacStatesControlErrorHeader_Text");
                    message[1] = getString("eacStatesControlErrors_Text");
                } else {
                    message[0] = getString("eacStatesAlarmErrorHeader_Text");
                    message[1] = getString("eacStatesAlarmErrors_Text");
                }
                break;
            }
            // 0x44 gets the no-response text, whatever kind of line it is.
            case 0x44: {
                message[0] = getString("BTSNotRespondErrorHeadLine");
                message[1] = getString("BTSNotRespondErrorText");
                break;
            }
            default: {
                // not found
                break;
            }
            }// end switch case

            // The code is reset to -1 so the same error is not reported again on the next table
            // event; in status mode -1 is also excluded from the error lines.
            l.getEACLineModel().setStateChangeCode(-1);// reset the parser error !!!

        }// end for each line
        // display the message window later on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            /**
             * {@inheritDoc}
             * 
             */
            @Override
            public void run() {
                // Unknown codes leave the texts null, so no dialog is shown for them.
                if ((message[0] != null) && (message[1] != null)) {
                    StaticDialogs.getErrorDialog(((Component) myEACController.getView()), getTitle(), message[0], message[1], null);
                }

            }
        });
    }
}
