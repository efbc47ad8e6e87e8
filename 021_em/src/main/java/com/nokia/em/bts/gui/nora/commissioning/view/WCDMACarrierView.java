/*
 * Builds a wizard page showing one table row per WCDMA carrier, in which only the fourth column,
 * the UARFCN, can be edited, using a shared editable combo box. Each edit passes through
 * CarrierTableModel.setValueAt. That method stores the number, rebuilds every carrier's
 * allowed-value list, runs WCDMACarrierValidator, shows notification balloons and switches the
 * controller's Next button. The model observer callback and initData re-read myCarriers and hand
 * the table model back to the sorter. buildUI must run before any edit because it creates the
 * table, the sorter and the combo box. When the carrier controller fires nextNotify,
 * activatedCheck re-validates every carrier. View rows are mapped to myCarriers through the
 * sorter's original index, because the table model itself works on unsorted rows.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.controller.WCDMACarrierController;
import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;
import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrierModel;
import com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate.WCDMACarrierValidator;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;
import com.jalsalor.widgets.text.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class WCDMACarrierView extends PageView implements Observer, PWizardListener {
    /**
     * Limits both the number of items updateUARFCNColumns puts into the combo box and the number
     * of rows its popup shows.
     */
    private static final int COMBOWIDTH = 5;
    private static Logger myLogger = Logger.getLogger(WCDMACarrierView.class);
    private WCDMACarrierController myController;
    private CarrierTable myTable;
    /**
     * Always replaced by the model's list in initData, buildUI and update, and indexed by unsorted
     * position.
     */
    private List<WCDMACarrier> myCarriers = new ArrayList<WCDMACarrier>();
    private PComboBox myUARFCNCombobox;
    private PTableModelSorter mySorter;
    private JPanel myPanelArea = new JPanel();
    private WCDMACarrierModel myModel = null;
    /**
     * While true, activatedCheck clears the model's errors for TEMPLATE and PLANNED commissioning;
     * callers change it through setShouldEmpty.
     */
    private boolean shouldEmpty = true;
    private WCDMACarrierValidator myValidator;
    private Comparator myComparator;
    private PValidatableTableModel myTableModel;
    /**
     * Set when updateUARFCNColumns rebuilds the combo items and cleared by the next
     * validateFieldBeingEdited call.
     */
    private boolean removedInUARFCN = false;

    /**
     * Registers the view as the model's observer, so model changes reach update, and as a wizard
     * listener, so nextNotify can run activatedCheck. A PageModel that is not a WCDMACarrierModel
     * fails the cast with ClassCastException.
     */
    public WCDMACarrierView(WCDMACarrierController myController, PageModel model) {
        super(myController, model);
        this.myController = myController;
        this.myModel = (WCDMACarrierModel) model;
        this.myModel.addObserver(this);
        this.myValidator = WCDMACarrierValidator.getValidator();
        this.myModel.getParentModel().getCommissioningSession().addWizardListener(this);
    }

    /**
     * The sorter is null until buildUI has run, so an early call only refreshes the carrier list.
     */
    public void initData() {
        this.myCarriers = this.myModel.getCarriers();

        if (mySorter != null) {
            mySorter.setModel(myTableModel);
        }
    }

    public void setShouldEmpty(boolean b) {
        this.shouldEmpty = b;
    }

    /**
     * Delegates to checkUserInput so that a UARFCN edit still in progress is written to the model
     * before the page reports its state.
     */
    @Override
    protected boolean validateAll() {
        return checkUserInput();
    }

    /**
     * If a UARFCN cell is being edited, the text typed so far is pushed into the table model
     * first, so the Next state reflects it. An edit in any other column returns false. With no
     * edit in progress the controller's current Next state is returned.
     */
    private boolean checkUserInput() {
        int row = this.myTable.getEditingRow();
        int col = this.myTable.getEditingColumn();

        if (row != -1 && col != -1) {
            // add checkers if there are other fields
            if (col == 3) {
                // These casts depend on createTableColumns having installed a DefaultCellEditor
                // around the editable PComboBox, whose editor component is a JTextField.
                String value = ((JTextField) ((PComboBox) ((DefaultCellEditor) myTable.getColumnModel()
                                .getColumn(3).getCellEditor()).getComponent()).getEditor()
                                .getEditorComponent()).getText();

                // The table model indexes myCarriers directly, so the view row must first be
                // mapped back through the sorter.
                myTableModel.setValueAt(value, mySorter.getOriginalIndex(row), col);

                return myController.isNextEnabled();
            } else {
                return false;
            }
        } else {
            return myController.isNextEnabled();
        }
    }

    /**
     * Only three validator types have a balloon; any other type falls to the default branch and
     * shows nothing.
     */
    private void showErrorBalloons(WCDMACarrierValidator.ErrorType type, WCDMACarrier carrier) {
        switch (type) {
        case SPACING_PROBLEM:
            showConflictingSpacingError(carrier);
            break;
        case TOO_MANY_DIFF_CARRIERS:
            showTooManyCandidatesError(carrier);
            break;
        case TOO_MANY_SAME_CARRIERS:
            showTooManySameCarriersError(carrier);
            break;
        default:
            break;
        }
    }

    /**
     * The carrier's fault set acts as a shown-once marker: the balloon appears only when this type
     * is first added. setValueAt and checkErrorCarriers empty the set, which lets the balloon
     * appear again. Any balloon already open at the carrier's position in myCarriers, column 3, is
     * closed before the new one opens there.
     */
    private void showTooManyCandidatesError(WCDMACarrier carrier) {
        // If the balloon has been shown which is the same type as this time,
        // we do not have to show twice.

        if (carrier.getFaultSet().contains(WCDMACarrierValidator.ErrorType.TOO_MANY_DIFF_CARRIERS)) {
            return;
        }

        carrier.getFaultSet().add(WCDMACarrierValidator.ErrorType.TOO_MANY_DIFF_CARRIERS);

        String title = this.getString("CommissioningWizardTitle_Text") + " - "
                        + this.getString("wcdmaCarrierTitle_Text");
        String balloonTitle = this.getString("carrierTooManyCandidatesTitle_Text");
        String msg = this.getString("carrierTooManyCandidates_Text");
        // The band string is substituted into the message template by Tools.replaceString.
        msg = Tools.replaceString(msg, carrier.getBandString());

        ValidationResult result = ValidationResult.createNotifyResult(title, balloonTitle, msg, this);
        result.setBalloonPoint((myCarriers.indexOf(carrier)), 3);
        this.closeExistBalloons(myCarriers.indexOf(carrier), 3);
        showBalloonMessage(myTable, result);
    }

    /**
     * Uses the same shown-once marker in the fault set as showTooManyCandidatesError, and the same
     * balloon placement.
     */
    private void showConflictingSpacingError(WCDMACarrier carrier) {
        // If the balloon has been shown which is the same type as this time,
        // we do not have to show it twice.

        if (carrier.getFaultSet().contains(WCDMACarrierValidator.ErrorType.SPACING_PROBLEM)) {
            return;
        }

        carrier.getFaultSet().add(WCDMACarrierValidator.ErrorType.SPACING_PROBLEM);

        String title = this.getString("CommissioningWizardTitle_Text") + " - "
                        + this.getString("wcdmaCarrierTitle_Text");
        String balloonTitle = this.getString("carrierIllegalUARFCNTitle_Text");
        String msg = "";

        // If SAME_CARRIER_SPACING_PROBLEM is already in the fault set, that message is used.
        // Otherwise the generic text is used, with "WMP" or "WPA" substituted according to
        // Tools.isWmpSupported.
        if (carrier.getFaultSet().contains(
                        WCDMACarrierValidator.ErrorType.SAME_CARRIER_SPACING_PROBLEM)) {
            msg = this.getString("carrierSameIllegalUARFCN_Text");
        } else {
            if (Tools.isWmpSupported()) {
                msg = Tools
                                .replaceString(this.getString("carrierIllegalUARFCN_Text"), "WMP");
            } else {
                msg = Tools
                                .replaceString(this.getString("carrierIllegalUARFCN_Text"), "WPA");
            }
        }

        ValidationResult result = ValidationResult.createNotifyResult(title, balloonTitle, msg, this);
        result.setBalloonPoint((myCarriers.indexOf(carrier)), 3);
        this.closeExistBalloons(myCarriers.indexOf(carrier), 3);
        showBalloonMessage(myTable, result);
    }

    /**
     * Keeps the first carrier seen for each band string, so the info panel gets one line per
     * distinct band. For example, carriers with bands A, A and B give the map {A: first carrier,
     * B: third carrier}.
     */
    private PPanel createInfoPart() {
        PLabel infoTitle = new PLabel(getString("carrierInfoTitle_Text"));
        infoTitle.setLabelType(ClientProperties.LABEL_TITLE);
        HashMap infoMap = new HashMap(2);

        for (int i = 0; i < this.myCarriers.size(); i++) {
            WCDMACarrier carrier = this.myCarriers.get(i);

            if (!infoMap.containsKey(carrier.getBandString())) {
                infoMap.put(carrier.getBandString(), carrier);
            }
        }

        AllowedUARFCNValuesPanel panel = new AllowedUARFCNValuesPanel(infoMap);

        PPanel infoPanel = new PPanel(new PVerticalLayout(0, 12, 0, 12));
        infoPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        infoPanel.add(infoTitle);
        infoPanel.add(panel);

        return infoPanel;
    }

    /**
     * Runs from CarrierTable.prepareEditor before any editor is shown. For column 3 it refills the
     * shared combo box with the edited carrier's allowed values, without duplicates and with at
     * most COMBOWIDTH items.
     */
    private void updateUARFCNColumns(int row, int column) {
        // The row is mapped through the sorter for every column, before the column check.
        WCDMACarrier carrier = this.myCarriers.get(this.mySorter.getOriginalIndex(row));

        if (column == 3) {
            // clear all setting in case of editable
            if (isAllEmpty()) {
                int size = this.myCarriers.size();

                for (int i = 0; i < size; i++) {
                    WCDMACarrier wcdmaCarrier = this.myCarriers.get(i);

                    wcdmaCarrier.clearAllowedCarriers();
                }
            }

            // removeAllItems below can change the editor's document; the flag lets
            // validateFieldBeingEdited skip that one event.
            removedInUARFCN = true;

            this.myUARFCNCombobox.removeAllItems();

            List allowedCarrier = carrier.getAllowedCarriers();

            for (int i = 0; i < allowedCarrier.size(); i++) {
                // update the myUARFCNCombobox which will shown in the table.
                if (this.myUARFCNCombobox.getItemCount() < COMBOWIDTH) {
                    if (!combBoxContains((String) allowedCarrier.get(i))) {
                        this.myUARFCNCombobox.addItem(allowedCarrier.get(i));
                    }
                }
            }

        }
    }

    /**
     * Linear scan comparing the string form of each item; every item must be a String or the cast
     * fails.
     */
    private boolean combBoxContains(String s) {
        int size = this.myUARFCNCombobox.getItemCount();

        for (int i = 0; i < size; i++) {
            String oStr = (String) this.myUARFCNCombobox.getItemAt(i);

            if (oStr.equals(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The flag is reset on first use, so only the event straight after a rebuild is skipped; later
     * events reach the normal PageView validation.
     */
    @Override
    public boolean validateFieldBeingEdited(Document document) {
        // the combobox items were just replaced, so skip validation once
        if (removedInUARFCN) {
            removedInUARFCN = false;
            return true;
        }
        return super.validateFieldBeingEdited(document);
    }

    /**
     * Left empty; the page-level check runs through nextNotify instead.
     */
    public void activated() {
    }

    /**
     * Must run before edits, because it creates myTable, myTableModel, mySorter and
     * myUARFCNCombobox, which the other methods dereference. myPanelArea is emptied first, so
     * calling it again replaces the old widgets.
     */
    public void buildUI() {
        String infotext = getString("WCDMACarrierInfoGuidance_Text");

        setInfoText(infotext);

        myCarriers = myModel.getCarriers();

        myPanelArea.removeAll();
        myPanelArea.setLayout(new PVerticalLayout(0));
        this.myTable = new CarrierTable();
        this.myTableModel = new CarrierTableModel();
        mySorter = new PTableModelSorter(myTableModel);

        // Compares numerically when both values parse as integers and by string otherwise; nulls
        // compare equal. For example, "9" and "10" order as 9 before 10, while "A1" and "9" fall
        // back to string order.
        this.myComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                if ((o1 == null) || (o2 == null)) {
                    return 0;
                }

                try {
                    Integer int1 = new Integer(o1.toString());
                    Integer int2 = new Integer(o2.toString());

                    return int1.compareTo(int2);
                } catch (NumberFormatException e) {
                    return o1.toString().compareTo(o2.toString());
                }
            }
        };

        // Only column 0, the cell id, is given this comparator.
        mySorter.addSortColumn(0, this.myComparator);

        // Because the table reads through the sorter, view rows can differ from myCarriers order;
        // this is why getOriginalIndex is used throughout.
        myTable.setModel(mySorter);

        final CarrierTableHeaderRenderer headerRenderer = new CarrierTableHeaderRenderer(myTable
                        .getTableHeader().getDefaultRenderer());
        myTable.getTableHeader().setDefaultRenderer(headerRenderer);
        myTable.setDefaultRenderer(String.class, new CarrierTableRenderer());
        this.myTable.getTableHeader().setReorderingAllowed(false);
        this.myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // A header press stops any cell edit first, so a typed UARFCN is committed through
        // setValueAt before the click takes effect.
        this.myTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = WCDMACarrierView.this.myTable.getEditingRow();
                int column = WCDMACarrierView.this.myTable.getEditingColumn();

                if ((row > -1) && (column > -1)) {
                    WCDMACarrierView.this.myTable.getCellEditor(row, column).stopCellEditing();
                }
            }
        });

        // Relies on the column model already holding the five model columns, so it must follow
        // setModel.
        createTableColumns();

        PVerticalLayout tableLayout = new PVerticalLayout(3, 0, 0, 0);
        PPanel tablePanel = new PPanel(tableLayout);
        // The header is added by hand because the table sits in a plain panel rather than a
        // JScrollPane, which would otherwise supply it.
        tablePanel.add(myTable.getTableHeader());
        tablePanel.add(myTable);

        PPanel infoPanel = createInfoPart();

        PPanel overView = new PPanel(new BorderLayout());

        overView.add(tablePanel, BorderLayout.CENTER);
        overView.add(infoPanel, BorderLayout.SOUTH);

        PLabel tableTitle = new PLabel(getString("carrierTableTitle_Text"));
        tableTitle.setLabelType(ClientProperties.LABEL_TITLE);

        myPanelArea.add(tableTitle);
        myPanelArea.add(overView);

        this.add(myPanelArea, BorderLayout.CENTER);
        localise(this);
    }

    /**
     * Observer callback: does the same refresh as initData whenever the model notifies.
     */
    public void update(Observable obj, Object arguments) {
        myCarriers = myModel.getCarriers();

        if (mySorter != null) {
            mySorter.setModel(myTableModel);
        }
    }

    /**
     * Runs when the Next event arrives from this page's controller. It optionally resets the
     * model's errors, then re-checks carriers that failed earlier. If any carrier is unset,
     * invalid or incorrect, it disables Next and stops. Otherwise it runs the whole-list validator
     * and enables Next only if that reports nothing.
     */
    private void activatedCheck() {
        // Both commissioning types, TEMPLATE and PLANNED, clear errors when shouldEmpty is set;
        // any other type keeps them.
        if ((this.myModel.getParentModel().getCommissioningType() == ApplyMode.TEMPLATE)
                        && shouldEmpty) {
            myModel.makeErrorEmpty();
        } else if ((this.myModel.getParentModel().getCommissioningType() == ApplyMode.PLANNED)
                        && shouldEmpty) {
            myModel.makeErrorEmpty();
        }

        if (0 < this.myValidator.getErrorCarriers().size()) {
            checkErrorCarriers();
        }

        if (!isAllValid() || !isAllCorrect()) {
            this.myController.setNextEnabled(false);

            return;
        }

        // A non-null result is read as [ErrorType, carrier]; only this first error gets a balloon.
        List errorList = this.myValidator.validate(this.myCarriers);

        if (errorList != null) {
            showErrorBalloons((WCDMACarrierValidator.ErrorType) errorList.get(0),
                            (WCDMACarrier) errorList.get(1));

            myController.setNextEnabled(false);
        } else {
            myController.setNextEnabled(true);
        }
    }

    /**
     * Each minimum width is ceil(1.2 × header text width) plus padding of 15, 10, 0, 15 and 10
     * pixels for columns 0 to 4. For example, a 50-pixel header 1 gives ceil(60.0) + 15 = 75.
     */
    private void createTableColumns() {
        // set the widths of the columns to allow text to fit
        this.myTable.getColumnModel().getColumn(0).setMinWidth(
                        (int) Math.ceil(1.2 * Tools.getStringWidth(getFont(),
                                        getString("carrierHeader1_Text"))) + 15);

        this.myTable.getColumnModel().getColumn(1).setMinWidth(
                        (int) Math.ceil(1.2 * Tools.getStringWidth(getFont(),
                                        getString("carrierHeader2_Text"))) + 10);

        this.myTable.getColumnModel().getColumn(2).setMinWidth(
                        (int) Math.ceil(1.2 * Tools.getStringWidth(getFont(),
                                        getString("carrierHeader3_Text"))));

        TableColumn col4 = this.myTable.getColumnModel().getColumn(3);

        col4.setMinWidth((int) Math.ceil(1.2 * Tools.getStringWidth(getFont(),
                        getString("carrierHeader4_Text"))) + 15);

        // One combo box serves every row as the column-3 editor; updateUARFCNColumns resets its
        // items for each edit.
        this.myUARFCNCombobox = new PComboBox();
        this.myUARFCNCombobox.setHorizontalAlignment(SwingConstants.RIGHT);
        this.myUARFCNCombobox.setMaximumRowCount(COMBOWIDTH);
        this.myUARFCNCombobox.setAutoscrolls(false);
        this.myUARFCNCombobox.setEditable(true);
        

        JTextField combEditor = ((JTextField) this.myUARFCNCombobox.getEditor()
                        .getEditorComponent());
        combEditor.enableInputMethods(true);
        IntegerDocument doc = new IntegerDocument(0, 99999);
        // validator checks Integer, min 0, max 99999
        doc.addDocumentListener(this);
        combEditor.setDocument(doc);

        combEditor.setHorizontalAlignment(SwingConstants.RIGHT);

        col4.setCellEditor(new DefaultCellEditor(this.myUARFCNCombobox));

        // Column 3 is drawn right-aligned like its editor; CarrierTable.prepareRenderer then sets
        // its colours.
        PComboBoxRenderer comboRenderer = new PComboBoxRenderer(true);
        comboRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        col4.setCellRenderer(comboRenderer);

        TableColumn col5 = this.myTable.getColumnModel().getColumn(4);

        col5.setMinWidth((int) Math.ceil(1.2 * Tools.getStringWidth(getFont(),
                        getString("carrierHeader5_Text"))) + 10);
    }

    /**
     * Returns false at the first carrier that is invalid or still unset (-1). An empty list gives
     * true.
     */
    private boolean isAllValid() {
        WCDMACarrier wcdmaCarrier = null;

        for (int i = 0; i < this.myCarriers.size(); i++) {
            wcdmaCarrier = this.myCarriers.get(i);

            if (!wcdmaCarrier.isValid() || (wcdmaCarrier.getCarrier() == -1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses the same shown-once marker and balloon placement as the other two error methods, but
     * with its own fixed message.
     */
    private void showTooManySameCarriersError(WCDMACarrier carrier) {
        // If the balloon has been shown which is the same type as this time,
        // we do not have to show twice.

        if (carrier.getFaultSet().contains(WCDMACarrierValidator.ErrorType.TOO_MANY_SAME_CARRIERS)) {
            return;
        }

        carrier.getFaultSet().add(WCDMACarrierValidator.ErrorType.TOO_MANY_SAME_CARRIERS);

        String title = this.getString("CommissioningWizardTitle_Text") + " - "
                        + this.getString("wcdmaCarrierTitle_Text");
        String balloonTitle = this.getString("carrierTooManyError_Title");
        String msg = this.getString("carrierTooManyErrorT_Text");

        ValidationResult result = ValidationResult.createNotifyResult(title, balloonTitle, msg,
                        this);
        result.setBalloonPoint((myCarriers.indexOf(carrier)), 3);
        this.closeExistBalloons(myCarriers.indexOf(carrier), 3);
        showBalloonMessage(myTable, result);
    }

    /**
     * Rebuilds every carrier's allowed list. The carrier's own number comes first, if it is set
     * and valid. Then come distinct numbers from other rows that differ from its own and pass
     * WCDMACarrier.isValid for this carrier's band and range. For example, with rows at 10700,
     * 10725 and unset, the first row gets "10700" and then "10725" if that suits its band, and the
     * unset row can receive both.
     */
    private final void updateAllowedCarriers() {
        ArrayList diffCarriers = new ArrayList();
        WCDMACarrier carrier = null;
        WCDMACarrier carrier2 = null;
        int size = this.myCarriers.size();

        for (int i = 0; i < size; i++) {
            int carrierUint;

            carrier = this.myCarriers.get(i);
            carrier.clearAllowedCarriers();

            if ((carrier.getCarrier() != -1) && carrier.isValid()) {
                carrier.addAllowedCarrier(new Integer(carrier.getCarrier()).toString());
            }

            // Every pair of rows is compared, so the cost grows with the square of the carrier
            // count.
            for (int j = 0; j < size; j++) {
                carrier2 = this.myCarriers.get(j);

                if ((carrier2.getCarrier() != -1)
                                && (carrier2.getCarrier() != carrier.getCarrier())) {
                    carrierUint = carrier2.getCarrier();

                    // The int is autoboxed, so the check compares Integer values; this removes
                    // repeats when several rows share a number.
                    boolean contains = diffCarriers.contains(carrierUint);

                    if (!contains) {
                        boolean valid = WCDMACarrier.isValid(carrier2.getCarrier(),
                                        carrier.getBand(), carrier.getRange());

                        if (valid) {
                            diffCarriers.add(carrierUint);
                        }
                    }
                }
            }

            Iterator carrierIt = diffCarriers.iterator();

            while (carrierIt.hasNext()) {
                Integer carrierInt = (Integer) carrierIt.next();

                // The check runs before each add, so a list stops at five entries.
                if (carrier.getAllowedCarriers().size() <= 4) {
                    carrier.addAllowedCarrier(carrierInt.toString());
                }
            }

            // The scratch list is emptied so the next carrier starts without this carrier's
            // candidates.
            diffCarriers.clear();
        }
    }

    /**
     * True when no carrier is both valid and set. A set but invalid number still counts as empty,
     * and so does an empty list.
     */
    private boolean isAllEmpty() {
        boolean isEmpty = true;
        WCDMACarrier wcdmaCarrier = null;

        for (int i = 0; i < this.myCarriers.size(); i++) {
            wcdmaCarrier = this.myCarriers.get(i);

            if (wcdmaCarrier.isValid()) {
                if (wcdmaCarrier.getCarrier() != -1) {
                    isEmpty = false;
                }
            }
        }

        return isEmpty;
    }

    /**
     * Reads each carrier's correctness flag; setValueAt and checkErrorCarriers set it back to
     * true.
     */
    private boolean isAllCorrect() {
        WCDMACarrier wcdmaCarrier = null;

        for (int i = 0; i < this.myCarriers.size(); i++) {
            wcdmaCarrier = this.myCarriers.get(i);

            if (!wcdmaCarrier.isCorrect()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Re-validates each carrier that the validator recorded as failing against the current list.
     * One still failing is marked again and its balloon requested, which the fault set suppresses
     * if already shown. One now passing is flagged correct, its faults are cleared and it is
     * removed from the validator's collection.
     */
    private void checkErrorCarriers() {
        Iterator i = this.myValidator.getErrorCarriers().iterator();
        WCDMACarrier carrier;
        Object type;

        while (i.hasNext()) {
            carrier = (WCDMACarrier) i.next();
            type = this.myValidator.validate(this.myCarriers, carrier);
            if (type != null) {
                this.myValidator.markErrorCarriers(carrier);
                showErrorBalloons((WCDMACarrierValidator.ErrorType) type, carrier);
            } else {
                carrier.setCorrect(true);
                carrier.getFaultSet().clear();
                this.myValidator.getErrorCarriers().remove(carrier);

                // Removing from the collection invalidates the iterator, so iteration restarts
                // from the beginning. The loop still ends because every restart follows a removal.
                i = this.myValidator.getErrorCarriers().iterator();
            }
        }
    }

    /**
     * Events from other controllers are ignored; only this page's controller triggers the full
     * check.
     */
    public void nextNotify(PWizardEvent e) {
        if (e.getSource() instanceof WCDMACarrierController) {
            activatedCheck();
        }
    }

    public void previousNotify(PWizardEvent e) {
        // no actions
    }

    public void cancelNotify() {
        // no actions
    }

    public void finishNotify() {
        // no actions
    }

    public void activateNotify(PWizardEvent event) {
        // no actions
    }

    /**
     * Table subclass whose editor and renderer hooks both map view rows back to carriers through
     * the sorter.
     */
    private class CarrierTable extends PTable {
        /**
         * If the column is CARRIER_UARFCN, update the content of the JComboBox in the table before show the combobox,
         * so that the content of the JComboBox is what which should be there.
         */

        public Component prepareEditor(TableCellEditor editor, int row, int column) {
            updateUARFCNColumns(row, column);

            return super.prepareEditor(editor, row, column);
        }

        /**
         * If the column is CARRIER_UARFCN and the value is illegal, set it to red.
         */

        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            // Colours the UARFCN cell: an unset carrier is white on black, a set carrier that is
            // correct and valid is white on black, and any other set carrier is red with white
            // text.
            WCDMACarrier carrier;

            if (column == 3) {
                carrier = myCarriers
                                .get(WCDMACarrierView.this.mySorter.getOriginalIndex(row));

                Component comp = super.prepareRenderer(renderer, row, column);

                // Colours are set in every branch, because a renderer component is reused across
                // cells and would otherwise keep red from an earlier row.
                if (carrier.getCarrier() == -1) {
                    comp.setBackground(Color.white);
                    comp.setForeground(Color.black);
                } else {
                    if (carrier.isCorrect()) {
                        if ((carrier.getCarrier() == -1) || carrier.isValid()) {
                            comp.setBackground(Color.white);
                            comp.setForeground(Color.black);
                        } else {
                            comp.setBackground(Color.red);
                            comp.setForeground(Color.white);
                        }
                    } else {
                        comp.setBackground(Color.red);
                        comp.setForeground(Color.white);
                    }
                }

                return comp;
            }

            return super.prepareRenderer(renderer, row, column);
        }
    }

    /**
     * Table model over myCarriers using unsorted row indices. Its listener methods store nothing,
     * so it never fires change events; the view refreshes through repaint and the sorter's
     * setModel instead.
     */
    private class CarrierTableModel implements PValidatableTableModel {
        private String[] columns = {
                        getString("carrierHeader1_Text"),
                        getString("carrierHeader2_Text"),
                        getString("carrierHeader3_Text"),
                        getString("carrierHeader4_Text"),
                        getString("carrierHeader5_Text") };

        /**
         * Only the UARFCN column can be missing, meaning the carrier number is negative.
         */
        public boolean isMissing(int row, int col) {
            if (col == 3) {
                WCDMACarrier carrier = myCarriers.get(row);
                if (carrier.getCarrier() < 0) {
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * Columns other than 3 report false here, even though they are read-only.
         */
        public boolean isValid(int row, int col) {
            if (col == 3) {
                WCDMACarrier carrier = myCarriers.get(row);
                return carrier.isValid();
            }
            return false;
        }

        public boolean isMandatory(int row, int col) {
            if (col == 3) {
                return true;
            }
            return false;
        }

        public int getRowCount() {
            return myCarriers.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int col) {
            return columns[col];
        }

        public Class getColumnClass(int col) {
            return String.class;
        }

        public boolean isCellEditable(int row, int col) {
            if (col == 3) {
                return true;
            }

            return false;
        }

        /**
         * Columns hold the carrier's getLcr() cell id, band string, range spacings, UARFCN and
         * frequency. Columns 3 and 4 show blank while the carrier number is negative.
         */
        public Object getValueAt(int row, int col) {
            switch (col) {
            case 0:

                return myCarriers.get(row).getLcr().getCellId();
            case 1:

                return myCarriers.get(row).getBandString();
            case 2:

                return myCarriers.get(row).getRange().getLCRWPASpacings();
            case 3:

                if (myCarriers.get(row).getCarrier() < 0) {
                    return "";
                } else {
                    return String.valueOf(myCarriers.get(row).getCarrier());
                }
            case 4:

                if (myCarriers.get(row).getCarrier() < 0) {
                    return "";
                } else {
                    return String.valueOf(myCarriers.get(row).getFrequency());
                }
            }

            return "";
        }

        /**
         * Only column 3 is written; calls for other columns return at once.
         */
        public void setValueAt(Object value, int row, int col) {
            try {
                if (col != 3) {
                    return;
                }

                String s = (String) value;
                WCDMACarrier carrier = WCDMACarrierView.this.myCarriers.get(row);
                // An empty string stores -1, meaning unset. Non-numeric text throws
                // NumberFormatException before anything is stored, and the catch below logs it.
                carrier.setCarrier(s.equalsIgnoreCase("") ? -1 : Integer.valueOf(s).intValue());
                // The carrier's flags are reset before re-validation, so errors from an earlier
                // value do not linger.
                carrier.setCorrect(true);
                carrier.getFaultSet().clear();

                // Every carrier's allowed list depends on all the others, so each list is rebuilt
                // after any single edit.
                updateAllowedCarriers();

                WCDMACarrierView.this.myTable.repaint();

                // An unset or invalid number disables Next without running the validator.
                if (!carrier.isValid() || (carrier.getCarrier() == -1)) {
                    WCDMACarrierView.this.myController.setNextEnabled(false);

                    return;
                }

                // A non-null result is the error type for this carrier; the carrier is recorded,
                // its balloon shown and Next disabled.
                Object type = WCDMACarrierView.this.myValidator.validate(
                                WCDMACarrierView.this.myCarriers, carrier);

                if (type != null) {
                    WCDMACarrierView.this.myValidator.markErrorCarriers(carrier);
                    WCDMACarrierView.this.showErrorBalloons((WCDMACarrierValidator.ErrorType) type,
                                    carrier);
                    WCDMACarrierView.this.myController.setNextEnabled(false);

                    return;
                }

                // After this carrier passes, carriers that failed earlier are re-checked, because
                // this edit may have resolved their conflict.
                checkErrorCarriers();

                // The model receives the list only after the edited carrier has passed the
                // validator.
                WCDMACarrierView.this.myModel.setCarriers(WCDMACarrierView.this.myCarriers);
                WCDMACarrierView.this.myModel.updateCells();

                // Next is enabled only when every carrier is correct and valid; the validator's
                // error record is then cleared and open balloons closed.
                if (isAllCorrect() && isAllValid()) {
                    WCDMACarrierView.this.myValidator.getErrorCarriers().clear();

                    WCDMACarrierView.this.closeOpenBalloonMessages();
                    WCDMACarrierView.this.myController.setNextEnabled(true);
                } else {
                    WCDMACarrierView.this.myController.setNextEnabled(false);
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed; steps already done stay done and the Next
                // state is left as it was.
                myLogger.error(e);
            }
        }

        public void addTableModelListener(TableModelListener arg0) {
        }

        public void removeTableModelListener(TableModelListener arg0) {
        }
    }

    /**
     * Class-level renderer for String cells. Column 3 has its own column renderer, so this one
     * draws columns 0, 1, 2 and 4.
     */
    private class CarrierTableRenderer extends PDefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
            // Band and spacing text run left to right; the numeric columns get right-to-left
            // orientation to match the right-aligned headers of columns 0, 3 and 4.
            if ((column == 1) || (column == 2)) {
                Component comp = super.getTableCellRendererComponent(table, value,
                                isSelected, hasFocus, row, column);

                comp
                                .setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

                return comp;
            }

            Component comp = super.getTableCellRendererComponent(table, value,
                            isSelected, hasFocus, row, column);

            comp.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

            return comp;
        }
    }

    /**
     * Wraps the table's original header renderer and only adjusts the alignment of the component
     * it returns.
     */
    private class CarrierTableHeaderRenderer implements TableCellRenderer {
        TableCellRenderer myRenderer;

        public CarrierTableHeaderRenderer(TableCellRenderer aRenderer) {
            myRenderer = aRenderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = myRenderer
                            .getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                            column);

            // A JLabel has columns 0, 3 and 4 right-aligned and the others untouched; a
            // JToggleButton also has columns 1 and 2 set explicitly to left.
            if (c instanceof JLabel) {
                if ((column == 0) || (column == 3) || (column == 4)) {
                    ((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);
                }
            } else if (c instanceof JToggleButton) {
                if ((column == 0) || (column == 3) || (column == 4)) {
                    ((JToggleButton) c).setHorizontalAlignment(SwingConstants.RIGHT);
                } else if ((column == 1) || (column == 2)) {
                    ((JToggleButton) c).setHorizontalAlignment(SwingConstants.LEFT);
                }
            }

            return c;
        }
    }

    /**
     * Lays out one grid row per band: a "band:" label in grid column 0 and "(range, extras)" in
     * grid column 1. The shared info label goes in grid column 1 below the last band row; with no
     * bands it sits at grid column 1, row 0.
     */
    private class AllowedUARFCNValuesPanel extends PPanel {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        /**
         * Maps band string to its value label; it is only written, in the constructor.
         */
        HashMap panelMap;

        public AllowedUARFCNValuesPanel(HashMap infoMap) {
            Insets borderInset = new Insets(6, 0, 6, 0);

            setLayout(gb);
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = borderInset;
            panelMap = new HashMap(2);

            String band;

            for (Iterator i = infoMap.values().iterator(); i.hasNext();) {
                WCDMACarrier carrierTemp = (WCDMACarrier) i.next();
                band = carrierTemp.getBandString() + ":";
                PLabel bandName = new PLabel(band);
                bandName.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

                String uarfcn = '(' + generateBandText(carrierTemp) + ')';
                PLabel bandValue = new PLabel(uarfcn);

                panelMap.put(carrierTemp.getBandString(), bandValue);
                // Inside the loop this replaces borderInset, which therefore applies to the final
                // label only when the map is empty.
                gc.insets = new Insets(0, 0, 0, 12);
                add(bandName, gc);
                gc.gridx++;
                add(bandValue, gc);
                gc.gridx = 0;
                gc.gridy++;
            }

            PLabel tempB = new PLabel(WCDMACarrierView.this.getString("carrierCommonInfo_Text"));

            tempB.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            // After the loop gridx is 0 and gridy is the band count; for two bands the info label
            // lands at column 1, row 2.
            gc.gridx++;

            add(tempB, gc);
        }

        /**
         * Multiplies the minimum and maximum frequency by 5, truncates each to int and joins them
         * with "...". Any additional values are then appended as ", n". For example, a range of
         * 2110.0 to 2170.0 with no extras gives "10550...10850".
         */
        private String generateBandText(WCDMACarrier carrier) {
            StringBuffer returnStr = new StringBuffer();

            int from = (int) (carrier.getRange().getMinFrequency() * 5.0);
            int to = (int) (carrier.getRange().getMaxFrequency() * 5.0);
            String Stringfrom = String.valueOf(from);
            String Stringto = String.valueOf(to);
            String band = Stringfrom + "..." + Stringto;

            returnStr.append(band);

            // A null array means no extras, and only the range is shown.
            int[] addFre = carrier.getAdditionalFrequences();

            if (addFre != null) {
                for (int i = 0; i < addFre.length; i++) {
                    returnStr.append(", " + addFre[i]);
                }
            }

            return returnStr.toString();
        }
    }
}
