/*
 * Presents an antenna wizard step in which a one-column table lists cell IDs and one check box per
 * serial number binds that number to the selected cell. Each activation rebuilds the check boxes,
 * refills the table and restores the bound-cell texts; selecting a row updates lcrIndex and lcrId
 * and redraws the boxes from the controller's binding values. editingStopped rejects empty or
 * duplicate IDs with a balloon and restores the old value, otherwise renames the cell in the
 * controller, and stopEditing reports whether that last edit was rejected. Ticking a box stores
 * the binding and enables Next only while no antenna is unbound.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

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
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

public final class AntennaWizardCellView extends AntennaWizardPanelView implements ActionListener, CellEditorListener {

    private AntennaWizardCellController m_Controller;
    private AntennaWizardView m_ParentView;
    private JCheckBox chBoxSns[];
    private PLabel chBoxInfo[];
    /**
     * Row of the selected cell; editingStopped, the change button and the check boxes all act on
     * this row, and each refill resets it to 0.
     */
    private int lcrIndex;
    private final DefaultTableModel lcrListModel = new DefaultTableModel();
    private JTable lcrList;
    private final JButton changeButton = new JButton();
    /**
     * Value the selected row held when it was selected; it is written back when an edit is
     * rejected and passed as the old ID to changeCellId.
     */
    private String lcrId = "";
    /**
     * Placeholder that fills rows with no cell ID yet; showInvalidLcrIdError treats it like an
     * empty ID.
     */
    private String defaultText;
    private DefaultCellEditor lcrIdEditor;
    /**
     * Set by editingStopped when it rejects an edit and read by stopEditing, so it reflects only
     * the most recent edit.
     */
    private boolean blnErroneousId = false;
    /**
     * Only one balloon is kept; showErrorBalloonMessage closes it before it opens another.
     */
    private Balloon myErrorMessage;
    /**
     * Fixed pixel size of the serial-number panel; the list column is sized to match its height.
     */
    private final static int SN_WIDTH = 385;
    private final static int SN_HEIGHT = 430;
    /**
     * Values accepted as errorId by showInvalidLcrIdError.
     */
    protected final static int I_ERR_ID_EMPTY = 1;
    protected final static int I_ERR_ID_FORMAT = 2;
    protected final static String S_ANY_SN = "";
    private static Logger theLogger = Logger.getLogger(AntennaWizardCellView.class);
    private PPanel listPanel;
    private PLabel listLabel;
    private JScrollPane lcrScroll;

    /**
     * The base constructor has already built infoLabel and panelArea, which init fills; init
     * failures are logged and the view stays partly built.
     */
    public AntennaWizardCellView(AntennaWizardCellController c, AntennaWizardView vp) {
        super(c, vp);

        m_Controller = c;
        m_ParentView = vp;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            theLogger.error("AntennaWizardCellView initialization failed: ", e);
        }

    }// constructor


    /**
     * Rebuilds all contents from the controller on each call; a failure is logged, not thrown.
     */
    public final void panelActivated() {
        /*
		 * This method is executed when this panel is activated.
		 */
        try {
        	
        	initData();
                       
        } catch (Exception e) {
            theLogger.error("PanelActivation failed: ", e);
        }
    }

    /**
     * Cell ID may be empty even completing the task Cell ID editing is canceled
     * (moving to the Next step).
     *
     * @return True, if Cell ID was entered or left unchanged and false if Cell
     * ID was emptied or invalid.
     */
    protected final boolean stopEditing() {
        // The editor notifies editingStopped through the listener registered in init, so the flag
        // read next reflects this edit.
        lcrIdEditor.stopCellEditing();
        return (blnErroneousId == false);
    }

    protected void cancelEditing() {
        lcrIdEditor.cancelCellEditing();
    }

    /**
     * Builds the message as the start text, the IDs in parentheses joined by commas, a newline and
     * the end text; for the IDs 1 and 2 the middle reads " (1,2)" followed by a newline. It
     * returns true only when the dialog's answer equals the continue option; any other answer
     * gives false.
     */
    protected final boolean showDifferentLcrIdInfo(String ids[]) {

        String notification_text;
        StringBuffer buf = new StringBuffer();
        String trueOption = "AntennaWizardCellNotificationContinue";
        String falseOption = "AntennaWizardCellNotificationCancel";

        // The options are resource keys, and the dialog result is compared with trueOption itself.
        String options[] = {trueOption, falseOption};

        buf.append(this.getString("AntennaWizardCellNotificationStart_Text"));
        buf.append(" (");
        for (int i = 0; i < ids.length; i++) {
            buf.append(ids[i]);
            if (i != ids.length - 1) {
                buf.append(",");
            }
        }
        buf.append(")\n");
        buf.append(this.getString("AntennaWizardCellNotificationEnd_Text"));
        notification_text = buf.toString();

        if ((StaticDialogs.getConfirmationDialog(this.getString("AntennaWizardTitle_Text") + " - " + this.getString("AntennaWizardCell_Title"), this.getString("AntennaWizardCellNotification_Title"),
                notification_text, options, 0, null)).equals(trueOption)) {
            return true;
        }
        return false;
    }

    /**
     * Shows error balloon message and selects the erroneous cell ID. Does not
     * allow to complete the antenna cells configuration task with erroneous
     * Cell ID-s.
     *
     * @param errorId Error ID, which could be either I_ERR_ID_EMPTY or
     * I_ERR_ID_FORMAT.
     * @param myId Serial number whose linked Cell ID might be faulty; empty
     * for the currently selected cell.
     */
    protected final void showInvalidLcrIdError(int errorId, String myId) {

        /*
         * No ID. Display error message and start editing.
         */
        String errorMsg;

        errorMsg = this.getString("AntennaWizardCellEmptyError_Text");
        this.showErrorBalloonMessage(lcrList, errorMsg);

        // An empty myId means the error concerns the selected row, so that row is reopened for
        // editing directly.
        if (myId.equals("")) {
            /*
             * edit the currently selected cell
             */
            this.forceEditingFaultyId(lcrIndex);
        } else {
            /*
             * If id format is wrong, find it and start editing. If id is empty,
             * find it and start editing. 
             */

            int cellCount = lcrListModel.getRowCount();
            for (int i = 0; i < cellCount; i++) {
                /**
                 * Loop through cells linked to the given serial number and
                 * check if their IDs are integers and not empty.
                 */
                String cid = ((String) lcrListModel.getValueAt(i, 0)).trim();

                // Only rows whose cell the controller reports as bound (value 1) to serial number
                // myId are checked, and the first offending row is opened before the loop stops.
                if (m_Controller.getNumberBinding(cid, myId) == 1) {
                    if (errorId == this.I_ERR_ID_FORMAT) {
                        // A value such as 12a fails to parse and its row is opened for editing;
                        // rows that parse are skipped.
                        try {
                            /*
                             * Check if id is an integer.
                             */
                            Integer.parseInt(cid);
                        } catch (NumberFormatException nfe) {
                            /*
                             * Id was wrong, cell id is selected, it can be started to edit.
                             */
                            this.forceEditingFaultyId(i);
                            break;
                        }
                    } else if (errorId == this.I_ERR_ID_EMPTY) {
                        // The placeholder counts as empty, so a row that was never given an ID is
                        // also reported.
                        if (cid.equals("") == true || (cid.equals(this.defaultText))) {
                            this.forceEditingFaultyId(i);
                            break;
                        }
                    }
                }
            }// for


        }// else

    }// showInvalidLcrIdError

    protected final String getDefaultId() {
        return defaultText;
    }

    private final void init() throws Exception {

        infoLabel.setText(this.getString("AntennaWizardCellInfo_Text"));

        // Loaded once, so every padded row holds the same placeholder string.
        defaultText = this.getString("enterLCRId_Text");

        // Returning null from createDefaultTableHeader leaves the table without a header; the
        // scroll pane's column header is cleared as well.
        lcrList = new JTable() {
            @Override
            protected JTableHeader createDefaultTableHeader() {
                return null;
            }
        };

        listLabel = new PLabel(this.getString("AntennaWizardCellList_Text"));
        listLabel.setLabelType(ClientProperties.LABEL_TITLE);
        listLabel.setDisplayedMnemonic(this.getMnemonic("AntennaWizardCellList_Mnemonic"));

        listLabel.setLabelFor(lcrList);
        lcrListModel.addColumn("");

        lcrList.setBorder(BorderFactory.createEmptyBorder());
        lcrList.setModel(lcrListModel);
        lcrList.setShowGrid(false);
        lcrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        lcrScroll = new JScrollPane(lcrList);
        lcrScroll.setColumnHeader(null);
        lcrScroll.getViewport().setBackground(Color.white);

        // The editor accepts only integers from 0 to 999999999, and this view listens on it, so
        // each committed edit reaches editingStopped.
        PTextField tf = TextFieldFactory.createIntegerTextField(0, 999999999);
        tf.addFocusListener(new EditFocusHandler());
        tf.setBorder(new javax.swing.border.LineBorder(Color.BLACK));
        lcrIdEditor = new DefaultCellEditor(tf);
        lcrIdEditor.addCellEditorListener(this);
        lcrList.getColumnModel().getColumn(0).setCellEditor(lcrIdEditor);

        lcrList.getSelectionModel().addListSelectionListener(
                new javax.swing.event.ListSelectionListener() {

                    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                        // Adjusting events are skipped so the boxes are redrawn once per finished
                        // selection change; an empty selection leaves lcrIndex and lcrId as they
                        // were.
                        if (!e.getValueIsAdjusting()) {

                            //Ignore extra messages.
                            ListSelectionModel lsm =
                                    (ListSelectionModel) e.getSource();
                            if (lsm.isSelectionEmpty()) {
                            } //no rows are selected
                            else {
                                // chBoxSns must already exist here, which is why initData builds
                                // the serial-number panel before it fills the list.
                                lcrIndex = lsm.getMinSelectionIndex();
                                lcrId = (String) lcrListModel.getValueAt(lcrIndex, 0);
                                /*
                                 *  Update the SN check boxes for the selected cell ID.
                                 */
                                for (int i = 0; i < chBoxSns.length; i++) {
                                    updateCheckBoxOutlook(lcrId, i);
                                }
                            }
                        }
                        repaint();
                    }
                });

        changeButton.setName("AntennaWizardCellChangeButton");
        changeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Starts editing the selected row and gives the editor a visible caret and focus
                // so the user can type at once; updateLCRList disables the button while the table
                // has no rows.
                lcrList.editCellAt(lcrIndex, 0);
                Component editor = lcrList.getEditorComponent();
                ((JTextField) editor).getCaret().setVisible(true);
                editor.requestFocus();
            }
        });

        // Assembled once here; updateSerialNumbersPanel places it beside the serial-number panel
        // on each activation.
        listPanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
        listPanel.add(listLabel);
        listPanel.add(Box.createVerticalStrut(5));
        listPanel.add(lcrScroll);
        listPanel.add(Box.createVerticalStrut(5));
        listPanel.add(changeButton);
        this.localise(listPanel);

        setTitle(this.getString("AntennaWizardCell_Title"));

    }//INIT

    /*
     * Private methods
     */
    private final void updateSerialNumbersPanel() {

        PPanel infoPanel, snPanel;
        Border b, b1, b2;
        Dimension d, d2;

        // Rebuilds everything on each call: panelArea is emptied below and the check box arrays
        // are replaced, so boxes from an earlier activation are dropped.
        infoPanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
        snPanel = new PPanel(new PMatrixLayout(2, 0, 0, 0, 0));
        PLabel snLabel;

        /*
         * Set info text:
         */
        PLabel infoLabel = new PLabel(this.getString("AntennaWizardCellInfo_Text"));

        /*
         * Create labels
         */
        snLabel = new PLabel(this.getString("AntennaWizardCellNumbers_Text"));
        snLabel.setDisplayedMnemonic(this.getMnemonic("AntennaWizardCellNumbers_Mnemonic"));
        snLabel.setLabelType(ClientProperties.LABEL_TITLE);

        infoPanel.add(snLabel);

        /*
         * Create result buttons and box.
         */
        String[] serialNumbers = m_Controller.getAllSerialNumbers();

        // Sorts the returned array in place so the boxes appear in serial-number order.
        Arrays.sort(serialNumbers);

        chBoxSns = new JCheckBox[serialNumbers.length];
        chBoxInfo = new PLabel[serialNumbers.length];

        // Each box is paired with an info label in the two-column matrix, so box i and
        // chBoxInfo[i] share a row; every box click is handled in actionPerformed.
        for (int i = 0; i < serialNumbers.length; i++) {
            chBoxSns[i] = new JCheckBox(serialNumbers[i]);
            chBoxInfo[i] = new PLabel();
            chBoxInfo[i].setMinimumSize(new Dimension(300, 21));
            chBoxInfo[i].setPreferredSize(new Dimension(300, 21));
            chBoxSns[i].addActionListener(this);

            snPanel.add(chBoxSns[i]);
            snPanel.add(chBoxInfo[i]);

        }// for

        // The label's mnemonic moves focus to the first box, when there is one.
        if (chBoxSns.length > 0 && null != chBoxSns[0]) {
            snLabel.setLabelFor(chBoxSns[0]);
        }

        // Make result panel to fit a certain size:
        infoPanel.add(snPanel);
        d = new Dimension(SN_WIDTH, SN_HEIGHT);
        infoPanel.setPreferredSize(d);
        infoPanel.setMinimumSize(d);
        infoPanel.setMaximumSize(d);

        b = BorderFactory.createEtchedBorder();

        // Set list scroll and button size:
        b1 = lcrScroll.getBorder();
        b2 = changeButton.getBorder();
        // The list column takes the button's width and the 430-pixel panel height less the border
        // insets, the button height and the label height, so the label, list and button line up
        // with the serial-number panel.
        d2 = new Dimension(changeButton.getPreferredSize().width, infoPanel.getPreferredSize().height - b.getBorderInsets(infoPanel).bottom - b.getBorderInsets(infoPanel).top - changeButton.getPreferredSize().height - listLabel.getPreferredSize().height - b2.getBorderInsets(lcrScroll).top - b2.getBorderInsets(listPanel).bottom - b2.getBorderInsets(changeButton).bottom);
        lcrScroll.setPreferredSize(d2);
        lcrScroll.setMinimumSize(d2);
        lcrScroll.setMaximumSize(d2);

        /*
         * Add info text and panel to panel area
         */
        PPanel bindPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
        bindPanel.add(listPanel);
        bindPanel.add(Box.createHorizontalStrut(12));
        bindPanel.add(infoPanel);

        listPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        infoPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        snPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        bindPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        panelArea.removeAll();
        panelArea.add(bindPanel);

    }// updateSerialNumbersPanel

    private final void updateLCRList() {

        int i, x;

        /*
         * Clear list.
         */
        x = lcrListModel.getRowCount();
        // Removing row 0 x times empties the model.
        while (x > 0) {
            lcrListModel.removeRow(0);
            x--;
        }// while

        /*
         * Load LCR ID in list
         */
        String[] ids = m_Controller.getLcrIds();
        Object[] lcrData = new Object[1];
        i = 0;

        // With null IDs, i stays 0, so every row becomes a placeholder.
        if (ids != null) {
            for (i = 0; i < ids.length; i++) {
                lcrData[0] = ids[i];
                lcrListModel.addRow(lcrData);
            }// for
        }

        // Pads with placeholder rows up to the smaller of the cell limit and the serial-number
        // count. For example, 2 IDs with a limit of 6 and 4 serial numbers give 2 placeholders and
        // 4 rows, while 5 IDs with a limit of 4 add none.
        x = m_Controller.getMaxNumberOfCells();
        x = Math.min(x, m_Controller.getAllSerialNumbers().length);
        for (int k = i; k < x; k++) {
            lcrData[0] = this.defaultText;
            lcrListModel.addRow(lcrData);
        }// for
        lcrIndex = 0;

        // Selecting row 0 fires the selection listener, which reads that row's ID and redraws the
        // boxes for it.
        if (lcrListModel.getRowCount() > 0) {
            lcrList.getSelectionModel().setSelectionInterval(0, 0);
        }

        changeButton.setEnabled(lcrListModel.getRowCount() > 0);
        // Next stays disabled while the controller reports an unbound antenna.
        m_ParentView.setNextButtonEnabled(!m_Controller.isAnyAntennaUnbound());

    }// updateLCRList

    /**
     * Order matters: the boxes must exist before the list selects its first row, and the text pass
     * then writes the bound cell ID beside every box, including boxes the selection update left
     * unlabelled.
     */
    private final void initData() throws Exception {

        updateSerialNumbersPanel();
        updateLCRList();
        updateSerailNumberTexts();

    }

    /**
     * For each box, writes the ID of a cell bound to it (value 1) into its info label; if several
     * cells report a binding, the last one in getLcrIds order wins, and boxes with no bound cell
     * keep their current text.
     */
    private void updateSerailNumberTexts() {

        if (chBoxSns != null) {

            for (int x = 0; x < chBoxSns.length; x++) {

                String[] ids = m_Controller.getLcrIds();

                if (ids != null) {
                    for (int i = 0; i < ids.length; i++) {
                        if (m_Controller.getNumberBinding(ids[i], chBoxSns[x].getText()) == 1) {
                            chBoxInfo[x].setText(" " + MessageFormat.format(this.getString("AntennaWizardCellString_Text"), ids[i]));
                        }
                    }
                }

            }
        }

    }// updateSerailNumberTexts

    /**
     * Updates sn selection panel
     *
     * @param lcrIdValue Selected cell ID.
     * @param index Index of a current SN check box.
     */
    private final void updateCheckBoxOutlook(String lcrIdValue, int index) {
        /*
         * Check corresponding SN and change its look
         */

        int numberBinding = m_Controller.getNumberBinding(lcrIdValue, chBoxSns[index].getText());

        // Value 1 ticks the box and labels it with this cell's ID; value 2 disables and unticks it
        // but keeps its label text; any other value leaves it enabled, unticked and unlabelled.
        if (numberBinding == 1) {

            chBoxSns[index].setEnabled(true);
            chBoxSns[index].setSelected(true);
            chBoxInfo[index].setEnabled(true);
            chBoxInfo[index].setText(" " + MessageFormat.format(this.getString("AntennaWizardCellString_Text"), lcrIdValue));
            repaint();

        } else if (numberBinding == 2) {

            chBoxSns[index].setEnabled(false);
            chBoxSns[index].setSelected(false);
            chBoxInfo[index].setEnabled(false);

        } else {

            chBoxSns[index].setEnabled(true);
            chBoxSns[index].setSelected(false);
            chBoxInfo[index].setText("");
            chBoxInfo[index].setEnabled(false);

        }

    }// updateCheckBoxOutlook

    private final void showDoubleLcrIdError() {

        String errorMsg;

        errorMsg = this.getString("AntennaWizardCellDoubleError_Text");
        this.showErrorBalloonMessage(lcrList, errorMsg);

    }//showDoubleLcrIdError

    private final void showAmbiguousLcrIdError() {

        String errorMsg;

        errorMsg = this.getString("AntennaWizardCellLinkError_Text");
        this.showErrorBalloonMessage(lcrList, errorMsg);

    }//showAmbiguousLcrIdError

    /**
     * Anchors the balloon at the table's selected cell; with no selected row or column the old
     * balloon is still closed, but no new one is shown.
     */
    private final void showErrorBalloonMessage(JComponent list, String errorMsg) {

        int xRow, xCol;

        if (myErrorMessage != null) {
            myErrorMessage.close();
        }

        Object src = list;

        if (src instanceof JTable) {
            xRow = ((JTable) src).getSelectedRow();
            xCol = ((JTable) src).getSelectedColumn();
            if (xRow > -1 && xCol > -1) {
                myErrorMessage = new Balloon(((JTable) src), xRow, xCol, m_ParentView, errorMsg, this.getString("AntennaWizardCellErrorHeader_Text"), 0);
                myErrorMessage.showBalloon();
            }
        }
    }

    private final void forceEditingFaultyId(int lcrRow) {

        // Selecting the row first lets the selection listener move lcrIndex to it, which
        // editCellAt then uses, and set lcrId to the row's old value before the cell is blanked
        // for a fresh entry.
        lcrList.setRowSelectionInterval(lcrRow, lcrRow);
        lcrListModel.setValueAt("", lcrRow, 0);
        lcrListModel.fireTableCellUpdated(lcrRow, 0);
        lcrList.editCellAt(lcrIndex, 0);
        Component editor = lcrList.getEditorComponent();
        ((JTextField) editor).getCaret().setVisible(true);
        editor.requestFocus();
        editor.repaint();
    }//forceEditingFaultyId

    public final void editingStopped(ChangeEvent e) {

        String newId;
        blnErroneousId = false;

        // Reads the committed value of the selected row, trimmed; when the table has no rows, -1
        // is used instead.
        int cont = lcrListModel.getRowCount();
        if (cont > 0) {
            newId = ((String) lcrListModel.getValueAt(lcrIndex, 0)).trim();
        } else {
            newId = "-1";
        }

        // An empty ID shows the empty-ID error, marks the edit as rejected and writes the previous
        // lcrId back into the row.
        if (newId.equals("")) {

            /*
             * Cell ID was emptied.
             */
            this.cancelEditing();
            showInvalidLcrIdError(this.I_ERR_ID_EMPTY, "");
            blnErroneousId = true;
            /*
             * Restore old Cell Id
             */
            lcrListModel.setValueAt(lcrId, lcrIndex, 0);
            repaint();
            return;

        } else {

            // A match in any other row is a duplicate: typing 7 in row 0 while row 2 holds 7 is
            // rejected and row 0 gets its old ID back, while a match in the edited row itself is
            // allowed.
            for (int i = 0; i < cont; i++) {

                if (newId.equals((String) lcrListModel.getValueAt(i, 0))) {
                    /* ID exists, but not for a current cell. */
                    if (lcrIndex != i) {
                        /*
                         * Cell ID is double.
                         */
                        this.cancelEditing();
                        showDoubleLcrIdError();
                        blnErroneousId = true;
                        /*
                         * Restore old Cell Id
                         */
                        lcrListModel.setValueAt(lcrId, lcrIndex, 0);
                        repaint();
                        return;
                    }
                }

            } //for 
            /*
             * Change successful, update id in controller!
             */
            m_Controller.changeCellId(lcrId, newId);
            lcrId = newId;

        }

    }

    public final void editingCanceled(ChangeEvent e) {
    }

    public final void actionPerformed(ActionEvent e) {

        Object src = e.getSource();
        // The class is compared exactly, so only plain JCheckBox sources are handled.
        if (src.getClass().equals(JCheckBox.class) == true) {
            /*
             * SN is linked to cell Id.
             * Store link to controller. 
             */
            String currentLcrId = (String) lcrListModel.getValueAt(lcrIndex, 0);

            /*
             * Determine if current Cell ID also occurs in another row
             */
            int cont = lcrListModel.getRowCount();
            // If the selected row's ID also appears in another row, the binding is ambiguous: the
            // tick is undone and nothing is stored. For example, two rows still holding the
            // placeholder block ticking until one of them gets an ID.
            for (int i = 0; i < cont; i++) {
                if (currentLcrId.equals((String) lcrListModel.getValueAt(i, 0)) == true) {
                    /* ID exists, but not for a current cell. */
                    if (lcrIndex != i) {
                        /*
                         * Cell ID linkage is ambiguous.
                         */
                        showAmbiguousLcrIdError();
                        ((JCheckBox) src).setSelected(false);
                        return;
                    }
                }
            }

            // Stores the tick or untick for the selected cell and this serial number.
            m_Controller.setNumberBinding((String) lcrListModel.getValueAt(lcrIndex, 0), ((JCheckBox) src).getText(), ((JCheckBox) src).isSelected());

            //update the info text of the clicked check box
            for (int x = 0; x < chBoxSns.length; x++) {
                // Boxes are matched by their text; the label beside the clicked box shows the cell
                // ID when ticked and is cleared when unticked.
                if ((((JCheckBox) src).getText()).equals(chBoxSns[x].getText())) {
                    if (((JCheckBox) src).isSelected() == true) {
                        chBoxInfo[x].setText(" " + MessageFormat.format(this.getString("AntennaWizardCellString_Text"), currentLcrId));
                    } else {
                        chBoxInfo[x].setText("");
                    }
                }
            }

            m_ParentView.setNextButtonEnabled(!m_Controller.isAnyAntennaUnbound());
        }
    }

    /**
     * When the editor loses focus with an empty value, editing is cancelled rather than committed,
     * so editingStopped never sees that empty value on this path.
     */
    public class EditFocusHandler extends FocusAdapter {

        public EditFocusHandler() {
        }

        public void focusLost(FocusEvent e) {
            if (((String) lcrIdEditor.getCellEditorValue()).equals("")) {
                cancelEditing();
            }
        }
    }// EditFocusHandler
}// AntennaWizardCellView
