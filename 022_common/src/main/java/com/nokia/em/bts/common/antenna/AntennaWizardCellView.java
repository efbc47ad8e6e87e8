package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * Antenna wizard panel that binds cells (LCR ids) with their serial numbers.
 */
public final class AntennaWizardCellView extends AntennaWizardPanelView implements ActionListener,
                                                                                   CellEditorListener {
    /** The controller of this view. */
    private AntennaWizardCellController controller;

    /** The parent view of this class. */
    private AntennaWizardView parentView;

    /** Contains the serial numbers in the form of checkboxes. */
    private JCheckBox[] chBoxSns;

    /** Contains additional labels for the checkboxes. */
    private PLabel[] chBoxInfo;

    /** The index of the list. */
    private int lcrIndex;

    /**
     * Constructor.
     * 
     * @param parCtrlr The antenna wizard cell controller instance
     * @param parView parent antenna wizard view instance
     */
    public AntennaWizardCellView(final AntennaWizardCellController parCtrlr,
                                 final AntennaWizardView parView) {
        super(parCtrlr, parView);
        controller = parCtrlr;
        parentView = parView;

        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
            theLogger.error("AntennaWizardCellView initialization failed: ", ex);
        }
    }

    /**
     * Method is called when user enters this panel.
     */
    public void panelActivated() {
        try {
            initData();
        } catch (Exception e) {
            theLogger.error("PanelActivation failed: ", e);
        }
    }

    /**
     * Stops the editing process.
     * 
     * @return <code>true</code> if the editing has stopped correctly.
     */
    protected boolean stopEditing() {
        // Stopping the edit fires editingStopped synchronously, which sets blnErroneousId, so the
        // flag read below reflects this edit's validation.
        lcrIdEditor.stopCellEditing();

        return !blnErroneousId;
    }

    /** Cancels the editing process. */
    protected void cancelEditing() {
        lcrIdEditor.cancelCellEditing();
    }

    /**
     * Asks the user whether to continue with the mismatching LCR ids.
     * 
     * @param btsValues Contains all mismatching LCR ids
     * @return <code>true</code> for continuing, <code>false</code> for
     *         rejecting the changes.
     */
    protected boolean showDifferentLcrIdInfo(final String[] btsValues) {
        //Internationalized message => BTS-ids joined
        final StringBuffer sb = new StringBuffer();
        sb.append(getString("AntennaWizardCellNotificationStart_Text")).append(" (");

        // Ids are joined with commas and no spaces, e.g. {"12","34"} gives "(12,34)." after the
        // start text.
        for (int i = 0; i < btsValues.length; i++) {
            sb.append(btsValues[i]);

            if (i != btsValues.length - 1) {
                sb.append(",");
            }
        }

        sb.append(").");

        // Only the explicit continue choice returns true; closing the dialog or any other result
        // counts as rejecting the changes.
        if ("AntennaWizardCellNotificationContinue".equals(StaticDialogs.getConfirmationDialog(getString("AntennaWizardTitle_Text")
                                                                                                + " - "
                                                                                                + getString("AntennaWizardCell_Title"),
                                                                                               getString("AntennaWizardCellNotification_Title"),
                                                                                               sb.toString(),
                                                                                               new String[] { "AntennaWizardCellNotificationContinue",
                                                                                                             "AntennaWizardCellNotificationCancel" },
                                                                                               0,
                                                                                               null))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a balloon message that the LCR-id is invalid and in case of an
     * empty id force editing of it.
     * 
     * @param errorType empty or format error
     * @param serialNo The unique serial number to be compared with.
     */
    protected void showInvalidLcrIdError(final int errorType, final String serialNo) {
        // The balloon is anchored to the currently selected row, so it is shown before the
        // selection moves to the faulty row.
        showErrorBalloonMessage(lcrList, getString("AntennaWizardCellEmptyError_Text"));

        // With no specific serial number the faulty row is the one currently being edited, so no
        // search over the list is needed.
        if (serialNo.equals(AntennaWizardCellView.S_ANY_SN)) {
            forceEditingFaultyId(lcrIndex);

            return;
        }

        //when editing an invalid id, the model value is empty string
        final int numLcrs = lcrListModel.getRowCount();

        for (int i = 0; i < numLcrs; i++) {
            // Every model value is cast to String; non-string cell values would fail here.
            final String strId = ((String)lcrListModel.getValueAt(i, 0)).trim();

            // Only rows bound to the given serial number (binding 1) are candidates for forced
            // editing; the first matching row wins.
            if (controller.getNumberBinding(strId, serialNo) == 1) {
                if (errorType == AntennaWizardCellView.I_ERR_ID_FORMAT) {
                    try {
                        // A row whose id does not parse as an int is the one with the format
                        // error.
                        Integer.parseInt(strId);
                    } catch (NumberFormatException nfe) {
                        forceEditingFaultyId(i);

                        return;
                    }
                } else if (errorType == AntennaWizardCellView.I_ERR_ID_EMPTY) {
                    // A row still showing the placeholder text counts as empty, as does a blank
                    // id.
                    if ((strId != null && strId.length() == 0) || strId.equals(defaultText)) {
                        forceEditingFaultyId(i);

                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the default text shown for ids not yet entered.
     * 
     * @return defaultText
     */
    protected String getDefaultId() {
        return defaultText;
    }

    /** LcrId List. */
    private final DefaultTableModel lcrListModel = new DefaultTableModel();

    /** LcrId List. */
    private JTable lcrList;

    /** The rename button for the list. */
    private final JButton changeButton = new JButton();

    /** Last LcrId selected. */
    private String lcrId = "";

    /** Default text for input text fields */
    private String defaultText;

    /** editor that allows editing only 9 digit integers to list */
    private DefaultCellEditor lcrIdEditor;

    /** <code>true</code> if last editing LCR ID was wrong. */
    private boolean blnErroneousId = false;

    /** Balloon message for error information. */
    private Balloon myErrorMessage;

    /** Serial number panel width. */
    private static final int SN_WIDTH = 385;

    /** Serial number panel height. */
    private static final int SN_HEIGHT = 430;

    /** Error type: empty id. */
    protected static final int I_ERR_ID_EMPTY = 1;

    /** Error type: id format. */
    protected static final int I_ERR_ID_FORMAT = 2;

    /** No specific serial number. */
    protected static final String S_ANY_SN = "";

    /**
     * Initialises the layout and all the widgets.
     * 
     * @throws Exception in case there is a problem in building the widgets
     */
    private void init() throws Exception {
        infoLabel.setText(getString("AntennaWizardCellInfo_Text"));

        //default text shown in rows without an id
        defaultText = getString("enterLCRId_Text");

        //build the ui gadgets
        lcrList = new PTable() {
            // Returning null suppresses the table header so the list looks like a plain
            // single-column list.
            protected JTableHeader createDefaultTableHeader() {
                return null;
            }
        };

        listLabel = new PLabel(getString("AntennaWizardCellList_Text"));
        listLabel.setLabelType(ClientProperties.LABEL_TITLE);
        listLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardCellList_Mnemonic"));
        listLabel.setLabelFor(lcrList);
        // The model has exactly one unnamed column; all row access below uses column 0.
        lcrListModel.addColumn("");
        lcrList.setBorder(BorderFactory.createEmptyBorder());
        lcrList.setModel(lcrListModel);
        lcrList.setShowGrid(false);
        lcrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lcrScroll = new JScrollPane(lcrList);
        // The column header is cleared on the scroll pane too, otherwise an empty header strip
        // could still appear.
        lcrScroll.setColumnHeader(null);
        lcrScroll.getViewport().setBackground(Color.white);

        // The editor accepts only integers from 0 to 999999999, i.e. at most nine digits.
        final PTextField tmp = TextFieldFactory.createIntegerTextField(0, 999999999);
        // The focus handler cancels an edit left empty, so an empty id is never committed by
        // losing focus.
        tmp.addFocusListener(new EditFocusHandler());

        tmp.setBorder(new LineBorder(Color.BLACK));
        lcrIdEditor = new DefaultCellEditor(tmp);
        // Registering this view makes editingStopped validate every committed id.
        lcrIdEditor.addCellEditorListener(this);
        lcrList.getColumnModel().getColumn(0).setCellEditor(lcrIdEditor);

        //edit id, refresh sn values
        lcrList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent lse) {
                // Intermediate selection events are ignored so checkbox states are refreshed once
                // per final selection.
                if (!lse.getValueIsAdjusting()) {
                    final ListSelectionModel lsm = (ListSelectionModel)lse.getSource();

                    if (!lsm.isSelectionEmpty()) {
                        lcrIndex = lsm.getMinSelectionIndex();
                        lcrId = (String)lcrListModel.getValueAt(lcrIndex, 0);

                        // chBoxSns is built in updateSerialNumbersPanel; initData runs that before
                        // updateLCRList selects a row, so the array exists when this fires.
                        for (int i = 0; i < chBoxSns.length; i++) {
                            updateCheckBoxOutlook(lcrId, i);
                        }
                    }
                }

                repaint();
            }
        });

        //remember to enable/disable with lcr-list state
        changeButton.setName("AntennaWizardCellChangeButton");
        changeButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                // Edits the currently selected row; lcrIndex is kept in step with the selection by
                // the listener above.
                lcrList.editCellAt(lcrIndex, 0);

                final Component comp = lcrList.getEditorComponent();
                ((JTextField)comp).getCaret().setVisible(true);
                comp.requestFocus();
            }
        });

        //build the ui panels
        listPanel = new PPanel(new PVerticalLayout(I_VERT_NO,
                                                   I_HORZ_NO,
                                                   I_MTRX_NO,
                                                   I_MTRX_LEFT));
        listPanel.add(listLabel);
        listPanel.add(Box.createVerticalStrut(5));
        listPanel.add(lcrScroll);
        listPanel.add(Box.createVerticalStrut(5));
        listPanel.add(changeButton);
        localise(listPanel);

        setTitle(getString("AntennaWizardCell_Title"));
    }

    /**
     * Updates the serial number panel.
     */
    private void updateSerialNumbersPanel() {
        final PPanel snPanel = new PPanel(new PVerticalLayout(I_VERT_NO,
                                                              I_MTRX_NO,
                                                              I_MTRX_NO,
                                                              I_MTRX_LEFT));
        final PLabel snLabel = new PLabel(getString("AntennaWizardCellNumbers_Text"));
        snLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardCellNumbers_Mnemonic"));
        snLabel.setLabelType(ClientProperties.LABEL_TITLE);
        snPanel.add(snLabel);

        //two columns: checkbox and its info label
        final PPanel cbPanel = new PPanel(new PMatrixLayout(2,
                                                            I_MTRX_NO,
                                                            I_MTRX_NO,
                                                            I_HORZ_NO,
                                                            I_MTRX_NO));
        // Serial numbers are sorted so the checkbox order is stable between activations.
        final String[] arrSns = controller.getAllSerialNumbers();
        Arrays.sort(arrSns);
        // The checkbox arrays are rebuilt on every activation, one checkbox and one info label per
        // serial number at matching indexes.
        chBoxSns = new JCheckBox[arrSns.length];
        chBoxInfo = new PLabel[arrSns.length];

        for (int i = 0; (i < arrSns.length); i++) {
            chBoxSns[i] = new JCheckBox(arrSns[i]);
            chBoxInfo[i] = new PLabel();
            chBoxInfo[i].setMinimumSize(new Dimension(300, 21));
            chBoxInfo[i].setPreferredSize(new Dimension(300, 21));
            chBoxSns[i].addActionListener(this);
            cbPanel.add(chBoxSns[i]);
            cbPanel.add(chBoxInfo[i]);
        }

        // The mnemonic target is the first checkbox; with no serial numbers the label has no
        // target.
        if (chBoxSns.length > 0 && null != chBoxSns[0]) {
            snLabel.setLabelFor(chBoxSns[0]);
        }

        snPanel.add(cbPanel);

        Dimension dimSettings = new Dimension(AntennaWizardCellView.SN_WIDTH,
                                              AntennaWizardCellView.SN_HEIGHT);
        snPanel.setPreferredSize(dimSettings);
        snPanel.setMinimumSize(dimSettings);
        snPanel.setMaximumSize(dimSettings);

        final Border snBorder = BorderFactory.createEtchedBorder();

        //lcrScroll new height
        final Border buttonBorder = changeButton.getBorder();
        // The list height is the fixed serial number panel height minus borders, button and title
        // heights, so both columns line up. For example 430 minus 2+2 etched insets, a 25 button
        // and a 16 label leaves about 385 before the button border insets.
        dimSettings = new Dimension(changeButton.getPreferredSize().width,
                                    snPanel.getPreferredSize().height
                                            - snBorder.getBorderInsets(snPanel).bottom
                                            - snBorder.getBorderInsets(snPanel).top
                                            - changeButton.getPreferredSize().height
                                            - listLabel.getPreferredSize().height
                                            - buttonBorder.getBorderInsets(lcrScroll).top
                                            - buttonBorder.getBorderInsets(listPanel).bottom
                                            - buttonBorder.getBorderInsets(changeButton).bottom);
        lcrScroll.setPreferredSize(dimSettings);
        lcrScroll.setMinimumSize(dimSettings);
        lcrScroll.setMaximumSize(dimSettings);

        final PPanel mainPanel = new PPanel(new PHorizontalLayout(I_HORZ_NO,
                                                                  I_HORZ_NO,
                                                                  I_MTRX_NO,
                                                                  I_VERT_LEFT));
        mainPanel.add(listPanel);
        mainPanel.add(Box.createHorizontalStrut(I_HORZ_NORMAL));
        mainPanel.add(snPanel);
        listPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        snPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        cbPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        mainPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        // The work area is cleared first because this panel is rebuilt on every activation.
        panelArea.removeAll();
        panelArea.add(mainPanel);
    }

    /**
     * Refills the LCR-id list from the controller values.
     */
    private void updateLCRList() {
        //remove rows
        for (int i = lcrListModel.getRowCount(); i > 0; i--) {
            // Always removing row 0 empties the model without index shifting.
            lcrListModel.removeRow(0);
        }

        //add current lcr ids
        final Object[] row = new Object[1];
        final String[] lcrIds = controller.getLcrIds();
        int rowIndex = 0;

        if (lcrIds != null) {
            for (; rowIndex < lcrIds.length; rowIndex++) {
                row[0] = lcrIds[rowIndex];
                lcrListModel.addRow(row);
            }
        }

        //add empty texfields to match cell count
        final int numMaxRows = Math.min(controller.getMaxNumberOfCells(),
                                        controller.getAllSerialNumbers().length);

        for (int i = rowIndex; i < numMaxRows; i++) {
            row[0] = defaultText;
            lcrListModel.addRow(row);
        }

        // Resetting the index before selecting row 0 keeps lcrIndex valid even when the list is
        // empty.
        lcrIndex = 0;

        if (lcrListModel.getRowCount() > 0) {
            lcrList.getSelectionModel().setSelectionInterval(0, 0);
        }

        changeButton.setEnabled(lcrListModel.getRowCount() > 0);

        //next button is enabled only when no antenna is left unbound
        parentView.setNextButtonEnabled(!controller.isAnyAntennaUnbound());
    }

    /**
     * Initialises the data for all the serial number checkboxes and shows who
     * is connected with whom.
     * 
     * @throws Exception When updating the panel fails.
     */
    private void initData() throws Exception {
        // The panel must be built before the list so that the selection listener finds the new
        // checkbox arrays.
        updateSerialNumbersPanel();
        updateLCRList();
        updateSerailNumberTexts();
    }

    /** Refreshes the texts for each serial number. */
    private void updateSerailNumberTexts() {
        if (chBoxSns != null) {
            for (int i = 0; i < chBoxSns.length; i++) {
                // lcrIds is fetched again for every checkbox; a later matching id overwrites the
                // text set by an earlier one.
                final String[] lcrIds = controller.getLcrIds();

                if (lcrIds != null) {
                    for (int j = 0; j < lcrIds.length; j++) {
                        final int binding = controller.getNumberBinding(lcrIds[j],
                                                                        chBoxSns[i].getText());

                        // A label is only ever set here, never cleared, so a stale text stays
                        // until a checkbox action or updateCheckBoxOutlook resets it.
                        if (binding == 1) {
                            chBoxInfo[i].setText(" "
                                                 + MessageFormat.format(getString("AntennaWizardCellString_Text"),
                                                                        lcrIds[j]));
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the checkbox display of serial numbers connected to specific cell.
     * 
     * @param id The given id to be compared with.
     * @param cbIndex the checkbox index.
     */
    private void updateCheckBoxOutlook(final String id, final int cbIndex) {
        final int binding = controller.getNumberBinding(id, chBoxSns[cbIndex].getText());

        // Binding 1 means bound to this id, 2 disables the checkbox, and any other value leaves it
        // free and unchecked.
        if (binding == 1) {
            chBoxSns[cbIndex].setEnabled(true);
            chBoxSns[cbIndex].setSelected(true);
            chBoxInfo[cbIndex].setEnabled(true);
            chBoxInfo[cbIndex].setText(" "
                                       + MessageFormat.format(getString("AntennaWizardCellString_Text"),
                                                              id));
            repaint();
        } else if (binding == 2) {
            chBoxSns[cbIndex].setEnabled(false);
            chBoxSns[cbIndex].setSelected(false);
            chBoxInfo[cbIndex].setEnabled(false);
        } else {
            chBoxSns[cbIndex].setEnabled(true);
            chBoxSns[cbIndex].setSelected(false);
            chBoxInfo[cbIndex].setText("");
            chBoxInfo[cbIndex].setEnabled(false);
        }
    }

    /** Notifies the user about double lcrIds. */
    private void showDoubleLcrIdError() {
        showErrorBalloonMessage(lcrList, getString("AntennaWizardCellDoubleError_Text"));
    }

    /** Shows the balloon error for Antenna-Cell linking. */
    private void showAmbiguousLcrIdError() {
        showErrorBalloonMessage(lcrList, getString("AntennaWizardCellLinkError_Text"));
    }

    /**
     * Shows the error message in the specified table.
     * 
     * @param comp Table where the error occurred.
     * @param strMsg The error message.
     */
    private void showErrorBalloonMessage(final JComponent comp, final String strMsg) {
        // Only one balloon is open at a time; the previous one is closed first.
        if (myErrorMessage != null) {
            myErrorMessage.close();
        }

        if (comp instanceof JTable) {
            final JTable table = (JTable)comp;
            final int row = table.getSelectedRow();
            final int column = table.getSelectedColumn();

            // No balloon is shown when the table has no selected cell.
            if (row > -1 && column > -1) {
                myErrorMessage = new Balloon(table,
                                             row,
                                             column,
                                             parentView,
                                             strMsg,
                                             getString("AntennaWizardCellErrorHeader_Text"),
                                             0);
                myErrorMessage.showBalloon();
            }
        }
    }

    /**
     * Forces editing id on a given row.
     * 
     * @param row A row specified.
     */
    private void forceEditingFaultyId(final int row) {
        lcrList.setRowSelectionInterval(row, row);
        // The cell is emptied so the editor opens blank instead of with the faulty value.
        lcrListModel.setValueAt("", row, 0);
        lcrListModel.fireTableCellUpdated(row, 0);
        // Editing opens at lcrIndex, not at row; the selection change above updates lcrIndex
        // through the listener.
        lcrList.editCellAt(lcrIndex, 0);

        final Component comp = lcrList.getEditorComponent();
        ((JTextField)comp).getCaret().setVisible(true);
        comp.requestFocus();
        comp.repaint();
    }

    /**
     * The logger is shared by all instances and also used by the constructor.
     */
    private static Logger theLogger = Logger.getLogger(AntennaWizardCellView.class);

    /** The LCR panel. */
    private PPanel listPanel;

    /** The LCR list title label. */
    private PLabel listLabel;

    /** The Scroll Panel for the LCRs. */
    private JScrollPane lcrScroll;

    /**
     * When the editing of the LCR ids is finished the new id is checked and,
     * if valid, passed to the controller.
     * 
     * @param ce The change event.
     */
    public void editingStopped(final ChangeEvent ce) {
        // The flag is reset first so that a valid edit clears an earlier error.
        blnErroneousId = false;
        String newLcrId;

        final int lcrIdCount = lcrListModel.getRowCount();

        if (lcrIdCount > 0) {
            newLcrId = ((String)lcrListModel.getValueAt(lcrIndex, 0)).trim();
        } else {
            // With an empty model "-1" is used as the id; it matches no row, so it goes straight
            // to the controller.
            newLcrId = "-1";
        }

        // An empty id is rejected and the row is restored to the last accepted id.
        if ((newLcrId != null) && (newLcrId.length() == 0)) {
            cancelEditing();
            showInvalidLcrIdError(AntennaWizardCellView.I_ERR_ID_EMPTY,
                                  AntennaWizardCellView.S_ANY_SN);
            blnErroneousId = true;
            lcrListModel.setValueAt(lcrId, lcrIndex, 0);
            repaint();

            return;
        }

        for (int i = 0; (i < lcrIdCount); i++) {
            // Duplicate check: the same id on any other row is rejected and this row is restored
            // to its previous value.
            if (newLcrId.equals(lcrListModel.getValueAt(i, 0)) && !(lcrIndex == i)) {
                cancelEditing();
                showDoubleLcrIdError();
                blnErroneousId = true;
                lcrListModel.setValueAt(lcrId, lcrIndex, 0);
                repaint();

                return;
            }
        }

        //update serial number list
        controller.changeCellId(lcrId, newLcrId);
        lcrId = newLcrId;
        updateSerailNumberTexts();
    }

    /**
     * Not used.
     * 
     * @param ce The change event.
     */
    public void editingCanceled(final ChangeEvent ce) {
        // intentionally blank
    }

    /**
     * Some actions have to be performed according to the checkbox state.
     * 
     * @param ae The action event.
     */
    public void actionPerformed(final ActionEvent ae) {
        final Object source = ae.getSource();

        // The class is compared exactly, so subclasses of JCheckBox are not handled here.
        if (source.getClass().equals(JCheckBox.class)) {
            final String newLcrId = (String)lcrListModel.getValueAt(lcrIndex, 0);
            final int lcrIdCount = lcrListModel.getRowCount();

            for (int i = 0; i < lcrIdCount; i++) {
                // A binding is refused while the selected id also appears on another row, and the
                // checkbox is unchecked again.
                if (newLcrId.equals(lcrListModel.getValueAt(i, 0)) && (lcrIndex != i)) {
                    showAmbiguousLcrIdError();
                    ((JCheckBox)source).setSelected(false);

                    return;
                }
            }

            // The selected state after the click is passed, so unchecking removes the binding.
            controller.setNumberBinding((String)lcrListModel.getValueAt(lcrIndex, 0),
                                        ((JCheckBox)source).getText(),
                                        ((JCheckBox)source).isSelected());

            // update cell information
            for (int i = 0; i < chBoxSns.length; i++) {
                // Checkboxes are matched by their serial number text; the sorted list holds each
                // text once unless the controller returns duplicates.
                if (((JCheckBox)source).getText().equals(chBoxSns[i].getText())) {
                    if (((JCheckBox)source).isSelected()) {
                        chBoxInfo[i].setText(" "
                                             + MessageFormat.format(getString("AntennaWizardCellString_Text"),
                                                                    newLcrId));
                    } else {
                        chBoxInfo[i].setText("");
                    }
                }
            }

            //next button is enabled only when no antenna is left unbound
            parentView.setNextButtonEnabled(!controller.isAnyAntennaUnbound());
        }
    }

    /**
     * Focus listener in order to cancel editing when focus is lost and not
     * leave room for empty id.
     */
    public class EditFocusHandler extends FocusAdapter {
        /**
         * When the focus is lost the editing cancels, but only if nothing is
         * typed.
         * 
         * @param fe The Focus Event
         */
        public void focusLost(final FocusEvent fe) {
            final String lcrValue = (String)lcrIdEditor.getCellEditorValue();

            // Only an empty edit is cancelled; typed text is kept for editingStopped to validate.
            if ((lcrValue != null) && (lcrValue.length() == 0)) {
                cancelEditing();
            }
        }
    }
}
