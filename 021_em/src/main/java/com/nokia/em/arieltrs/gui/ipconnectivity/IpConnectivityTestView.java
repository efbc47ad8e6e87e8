package com.nokia.em.arieltrs.gui.ipconnectivity;

import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestModel.Scope;
import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestModel.TestCase;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageObserver;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * IP Connectivity Test dialog of Ariel TRx.
 */
public final class IpConnectivityTestView extends DialogViewBase {

    /**
     * {@link TestCaseComparator} test case comparator. Recommended sorting of
     * test cases in GUI is DCN, BTS, All, Others except for UserDefined, which
     * should be always first.
     */
    public final class TestCaseComparator implements Comparator<IpConnectivityTestModel.TestCase> {
        private final ScopeComparator myScopeComparator;

        public TestCaseComparator() {
            myScopeComparator = new ScopeComparator();
        }

        @Override
        public int compare(IpConnectivityTestModel.TestCase o1, IpConnectivityTestModel.TestCase o2) {
            // Test cases are ordered only by scope rank. Two cases with the same scope, such as
            // several BFD entries, compare as equal, so Collections.sort keeps them in their
            // incoming order.
            return myScopeComparator.compare(o1.getScope(), o2.getScope());
        }

        public ScopeComparator getScopeComparator() {
            return myScopeComparator;
        }
    }

    /**
     * {@link ScopeComparator} used during testcase sorting.
     */
    public final class ScopeComparator implements Comparator<IpConnectivityTestModel.Scope> {

        private final Map<IpConnectivityTestModel.Scope, Integer> myOrder;

        /**
         * Constructor.
         */
        public ScopeComparator() {
            // Sized to the number of Scope constants, since each constant gets exactly one rank.
            myOrder = new HashMap<IpConnectivityTestModel.Scope, Integer>(IpConnectivityTestModel.Scope.values().length);
            // Ranks start at 1 and increase in insertion order, so USER_DEFINED gets 1 and sorts
            // first, then the grouped DCN, BTS and All scopes, then single hosts, and
            // DEFAULT_GATEWAY gets 19 and sorts last.
            int i = 1;
            myOrder.put(IpConnectivityTestModel.Scope.USER_DEFINED,         i++);
            myOrder.put(IpConnectivityTestModel.Scope.ALL_VIA_DCN,          i++);
            myOrder.put(IpConnectivityTestModel.Scope.ALL_VIA_BTS,          i++);
            myOrder.put(IpConnectivityTestModel.Scope.ALL,                  i++);
            myOrder.put(IpConnectivityTestModel.Scope.RNC,                  i++);
            myOrder.put(IpConnectivityTestModel.Scope.OMS,                  i++);
            myOrder.put(IpConnectivityTestModel.Scope.NTP_1,                i++);
            myOrder.put(IpConnectivityTestModel.Scope.NTP_2,                i++);
            myOrder.put(IpConnectivityTestModel.Scope.NTP_3,                i++);
            myOrder.put(IpConnectivityTestModel.Scope.LDAP,                 i++);
            myOrder.put(IpConnectivityTestModel.Scope.TOP,                  i++);
            myOrder.put(IpConnectivityTestModel.Scope.BFD,                  i++);
            myOrder.put(IpConnectivityTestModel.Scope.PW_TUNNEL,            i++);
            myOrder.put(IpConnectivityTestModel.Scope.CES_TUNNEL,           i++);
            myOrder.put(IpConnectivityTestModel.Scope.CMP,                  i++);
            myOrder.put(IpConnectivityTestModel.Scope.CR,                   i++);
            myOrder.put(IpConnectivityTestModel.Scope.BTS_DEFAULT_GATEWAY,  i++);
            myOrder.put(IpConnectivityTestModel.Scope.DCN_DEFAULT_GATEWAY,  i++);
            myOrder.put(IpConnectivityTestModel.Scope.DEFAULT_GATEWAY,      i++);
        }

        @Override
        public int compare(IpConnectivityTestModel.Scope o1, IpConnectivityTestModel.Scope o2) {
            // Subtracting ranks is safe from overflow because they run from 1 to 19. A scope
            // missing from myOrder unboxes a null Integer and throws NullPointerException, so
            // every Scope constant must be registered in the constructor.
            return myOrder.get(o1) - myOrder.get(o2);
        }
    }

    /**
     * {@link CellImageObserver} observer for JTable icons.
     */
    private class CellImageObserver implements ImageObserver {

        /**
         * Entries are added but never removed, so a cell keeps being repainted after its icon
         * changes to a still image.
         */
        private ArrayList<TableCellIconToRepaint> myTableCellIconsToRepaints;

        CellImageObserver() {
            myTableCellIconsToRepaints = new ArrayList<TableCellIconToRepaint>();
        }

        /**
         * Is the cell contained in the list of cells which contain an icon
         * whose update is not yet performed?
         */
        private boolean contains(TableCellIconToRepaint tableCellIconToRepaint) {
            for (TableCellIconToRepaint it : myTableCellIconsToRepaints) {
                if (it.equals(tableCellIconToRepaint)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Adds a new cell to the list of cells which contain an icon whose
         * update is not yet performed.
         */
        public void addTableCellIconToRepaint(TableCellIconToRepaint tableCellIconToRepaint) {
            // Duplicates are judged by table, row and column, so this list stays bounded by the
            // number of result cells rather than growing on every render call.
            if (!contains(tableCellIconToRepaint)) {
                myTableCellIconsToRepaints.add(tableCellIconToRepaint);
            }
        }

        @Override
        public boolean imageUpdate(final Image img, int infoflags, int x, int y, int width, int height) {
            // The dialog's own imageUpdate runs first, and its return value is passed back
            // unchanged, so the image keeps loading or animating exactly as it would without this
            // observer.
            final boolean status = IpConnectivityTestView.super.imageUpdate(img, infoflags, x, y, width, height);
            // If the image is complete (ALLBITS) or a new animation frame is ready (FRAMEBITS)
            if ((infoflags & (ALLBITS | FRAMEBITS)) != 0) {
                // Force the update of the present table region
                for (TableCellIconToRepaint tableCellIconToRepaintIt : myTableCellIconsToRepaints) {
                    // Only the rectangle of each registered cell is repainted, not the whole
                    // table. Every registered cell is repainted on each frame, whichever icon
                    // changed.
                    Rectangle rectangle = tableCellIconToRepaintIt.getTable().getCellRect(
                            tableCellIconToRepaintIt.getRow(), tableCellIconToRepaintIt.getColumn(), false);
                    tableCellIconToRepaintIt.getTable().repaint(rectangle);
                }
            }
            return status;
        }

    }

    /**
     * {@link ResultTableModel} implementation. The model contains at least 15
     * rows.
     */
    public final class ResultTableModel extends AbstractTableModel {

        /**
         * These are model column indices, not view positions. The values 100, 300 and 200 are
         * matched by the TableColumn model indices set in initComponents, and getValueAt switches
         * on them. They are not 0 to 2, so code that iterates model columns 0 to
         * getColumnCount()-1 gets null.
         */
        public static final int COLUMN_ADDRESS_INDEX = 100;
        public static final int COLUMN_HOST_INDEX = 300;
        public static final int COLUMN_RESULT_INDEX = 200;

        /**
         * One shared value object is mutated and returned for every result cell, so the renderer
         * must read it before the next getValueAt call overwrites it.
         */
        private final PTextIconValue myTextIconValue = new PTextIconValue("");

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return (columnIndex == COLUMN_RESULT_INDEX) ? PTextIconValue.class : String.class;
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public int getRowCount() {
            // At least MAX_NUMBER_OF_ADDRESSES rows are always reported, so the table keeps a
            // fixed height. The extra rows render as empty cells.
            return Math.max(MAX_NUMBER_OF_ADDRESSES, myTestCases.size());
        }

        @Override
        public Object getValueAt(int row, int col) {
            switch (col) {
                case COLUMN_HOST_INDEX:
                case COLUMN_ADDRESS_INDEX:
                    // With no test run, rows come from the cases of the selected scope. Once a run
                    // exists, the rows come from the run instead.
                    if (myTestRun == null) {

                        // Padding rows beyond the case list return null instead of throwing
                        // IndexOutOfBoundsException.
                        if (row >= myTestCases.size()) {
                            return null;
                        }

                        return (col == COLUMN_HOST_INDEX)
                                ? testCaseToString(myTestCases.get(row), true)
                                : myTestCases.get(row).getAddress();
                    } else {

                        // The run's getTestCase is expected to return null for rows it does not
                        // have, which keeps the padding rows empty.
                        if (myTestRun.getTestCase(row) == null) {
                            return null;
                        } else {
                            return (col == COLUMN_HOST_INDEX)
                                    ? testCaseToString(myTestRun.getTestCase(row), true)
                                    : myTestRun.getTestCase(row).getAddress();
                        }

                    }
                case COLUMN_RESULT_INDEX:
                    // With no run, the status cell is blanked, with no text and no icon.
                    updateTextIconValue((myTestRun == null) ? null : myTestRun.getTestState(row));
                    return myTextIconValue;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        /**
         * Add the correct icon from the icons dir
         */
        private void updateTextIconValue(IpConnectivityTestModel.TestState testState) {
            // A null state means no run has happened or the row is padding. The cell shows
            // nothing.
            if (testState == null) {
                myTextIconValue.setText("");
                myTextIconValue.setIcon(null);
            } else {
                switch (testState) {
                    case CANCELLED:
                        myTextIconValue.setText(myResourceBundle.getString("IpConnectivityTestDialog.TestStateCancelled_Text"));
                        myTextIconValue.setIcon(myResourceBundle.getImageIcon("ProgressTask.cancelled"));
                        break;
                    case ERROR:
                        myTextIconValue.setText(myResourceBundle.getString("IpConnectivityTestDialog.TestStateError_Text"));
                        myTextIconValue.setIcon(myResourceBundle.getImageIcon("ProgressTask.failed"));
                        break;
                    case FAILED:
                        myTextIconValue.setText(myResourceBundle.getString("IpConnectivityTestDialog.TestStateFailed_Text"));
                        myTextIconValue.setIcon(myResourceBundle.getImageIcon("ProgressTask.faliedcontinue"));
                        break;
                    case PASSED:
                        myTextIconValue.setText(myResourceBundle.getString("IpConnectivityTestDialog.TestStatePassed_Text"));
                        myTextIconValue.setIcon(myResourceBundle.getImageIcon("ProgressTask.done"));
                        break;
                    case RUNNING:
                        myTextIconValue.setText(myResourceBundle.getString("IpConnectivityTestDialog.TestStateRunning_Text"));
                        myTextIconValue.setIcon(myResourceBundle.getImageIcon("ProgressTask.ongoing"));
                        break;
                    case WAITING:
                        myTextIconValue.setText(myResourceBundle.getString("IpConnectivityTestDialog.TestStateWaiting_Text"));
                        myTextIconValue.setIcon(myResourceBundle.getImageIcon("ProgressTask.upcoming"));
                        break;
                    default:
                        // A new TestState constant without a case here makes rendering throw.
                        throw new IllegalStateException("no such state");
                }
            }
        }
    }

    /**
     * {@link TableCellIconToRepaint} inner class.
     */
    private class TableCellIconToRepaint {

        private ImageIcon myImageIcon;
        private JTable myTable;
        private int myRow;
        private int myColumn;

        public TableCellIconToRepaint(ImageIcon imageIcon, JTable table, int row, int column) {
            myImageIcon = imageIcon;
            myTable = table;
            myRow = row;
            myColumn = column;
        }

        public JTable getTable() {
            return myTable;
        }

        public int getRow() {
            return myRow;
        }

        public int getColumn() {
            return myColumn;
        }

        public ImageIcon getImageIcon() {
            return myImageIcon;
        }

        @Override
        public boolean equals(Object obj) {
            // If the given object is a TableCellIconToRepaint
            if (obj instanceof TableCellIconToRepaint) {
                // Return whether the instance has the same attributes as the current instance
                final TableCellIconToRepaint otherTableCellIconToRepaint = (TableCellIconToRepaint) obj;
                // The icon is deliberately left out of equality, so a cell that changes icon is
                // still treated as the same entry. No hashCode override exists, so these objects
                // must not be used as keys in hash-based collections.
                return otherTableCellIconToRepaint.getTable().equals(this.getTable())
                        && otherTableCellIconToRepaint.getRow() == this.getRow()
                        && otherTableCellIconToRepaint.getColumn() == this.getColumn();
            } else {
                // A non-matching type falls back to identity equality, which is false for any
                // object that is not this instance.
                return super.equals(obj);
            }
        }

    }

    private static final int MAX_NUMBER_OF_ADDRESSES = 15;
    private static final int MAX_NUMBER_OF_SCOPES = 16;
    private static final int MAX_NUMBER_OF_SRC_ADDRESS = 16;

    protected final PIpAddressField myAddressField = new PIpAddressField();
    protected IpConnectivityTestControl myControl;
    protected IpConnectivityTestModel myModel;
    protected final ResourceBundle myResourceBundle;
    protected final ResultTableModel myResultTableModel = new ResultTableModel();
    protected final PComboBox myScopeCombo = new PComboBox();
    protected final PComboBox mySrcAddressCombo = new PComboBox();
    protected final TestCaseComparator myTestCaseComparator = new TestCaseComparator();
    protected final List<IpConnectivityTestModel.TestCase> myTestCases = new ArrayList<IpConnectivityTestModel.TestCase>(MAX_NUMBER_OF_ADDRESSES);
    protected IpConnectivityTestModel.TestRun myTestRun;

    private TableColumn myAddressColumn;
    private final PLabel myAddressLabel = new PLabel();
    private final JRadioButton myBtsRadio = new JRadioButton();
    private final JButton myCloseButton = new JButton();
    private final JRadioButton myDcnRadio = new JRadioButton();
    private TableColumn myHostColumn;
    private final Dimension myMinimumSize = new Dimension();
    private TableColumn myResultColumn;
    private final JTable myResultTable = new JTable();
    private final PLabel myRoutingLabel = new PLabel();
    private final DefaultComboBoxModel myScopeComboModel = new DefaultComboBoxModel();
    private final DefaultComboBoxModel mySrcAddressComboModel = new DefaultComboBoxModel();
    private final PLabel myScopeLabel = new PLabel();
    private final PLabel mySrcAddressLabel = new PLabel();
    private CellImageObserver myCellImageObserver;
    /**
     * Start button.
     */
    protected final JButton myStartButton = new JButton();
    /**
     * Stop button.
     */
    protected final JButton myStopButton = new JButton();

    /**
     * Constructor.
     */
    public IpConnectivityTestView(final IpConnectivityTestControl control, final JFrame parentWindow, final PSettings settings) {
        super(control, parentWindow);
        // The dialog is hidden rather than destroyed on close, so its fields and listeners live
        // across repeated showRequest calls.
        setDestroyOnClose(false);
        setScaledByFontSize(true);

        myControl = control;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myStartButton.setEnabled(false);
        // Must exist before initComponents, because the result column renderer created there
        // refers to it.
        this.myCellImageObserver = new CellImageObserver();

        // Window
        setModal(true);
        setTitle(myResourceBundle.getString("IpConnectivityTestDialog.Title_Text"));

        // UI
        initComponents();
        buildUi();
        initListeners();

        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                .localizeObjectHierarchy(new SwingHierarchyIterator(IpConnectivityTestView.this));

        // Size
        setSize(ScaleUtils.scaledCopyDimension(myMinimumSize));

        // Settings
        restoreSettings();
    }

    /**
     * This always allows hiding. A running test is asked to stop but is not awaited.
     */
    public boolean canHide() {
        if (myModel.isRunning()) { // If the operation is under progress
            // Interrupt the thread if such exists and is running
            myControl.stopRequest();
        }
        // Hide
        return true;
    }

    @Override
    public void handleWindowClosing() {
        // Hide
        // If the test is under progress
        if (myModel.isRunning()) {
            // Announce to users that they cannot cancel the test
            GuiHelper.cannotCancelOngoingOperationWarning(myControl.getMainControl().getParentFrame(),
                    myResourceBundle.getString("IpConnectivityTestDialog.TestingConnection_Text"), myResourceBundle);
        } else {
            // Hide help markers
            GuiHelper.hideBalloonHelp();
            // If the field content is not defined
            if (myAddressField.isInvalidEntry()) {
                // Clear
                myAddressField.setAddress("");
            }
            // Save setting
            storeSettings();
            // Hide
            super.handleWindowClosing();
        }
    }

    /**
     * Set Scope drop down box selection.
     */
    public void setSelectedScope(IpConnectivityTestModel.Scope scope) {
        // A scope that is not currently offered in the combo is ignored silently, so the selection
        // does not change.
        // The combo holds exactly the model's test cases, so the model finds the one to select.
        if (scope != null) {
            TestCase testCase = myModel.getTestCase(scope);
            if (testCase != null) {
                myScopeCombo.setSelectedItem(testCase);
            }
        }
    }

    /**
     * Set IP connectivity test model.
     */
    public void setUsedModel(IpConnectivityTestModel ipConnectivityTestModel) {
        // To prevent possible index-out-of-bounds
        myTestCases.clear();
        myTestRun = null;
        // Set model
        myModel = ipConnectivityTestModel;
        // The two radio buttons are visible only when a WN product has Ethernet. For an Iub IP
        // model on WN, BTS routing is preselected. Without Ethernet, DCN is forced, because the
        // hidden radios must not leave a BTS selection behind.
        boolean isWN = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class).isWnProduct();
        boolean hasEIF = myModel.isEthernetAvailable() && isWN; // Ethernet interface is available on a WN product
        if (isWN && myModel.isIubIpModel()) {
            myBtsRadio.setSelected(true);
        } else if (!hasEIF) {
            myDcnRadio.setSelected(true);
        }
        myRoutingLabel.setVisible(hasEIF);
        myDcnRadio.setVisible(hasEIF);
        myBtsRadio.setVisible(hasEIF);
        // Save the address value
        final String address = myAddressField.getAddress();
        // Ensure the address value will not remain between updates
        myAddressField.setAddress("");
        // Save the current selection
        int previousScope = myScopeCombo.getSelectedIndex();
        // To prevent unnecessary re-painting in following "for" cycle
        myScopeComboModel.removeAllElements();

        // Save src address
        String prevSrcAddress = (String) mySrcAddressCombo.getSelectedItem();
        // To prevent unnecessary re-painting in following "for" cycle
        mySrcAddressComboModel.removeAllElements();

        // Get test cases list from model
        final List<IpConnectivityTestModel.TestCase> testCases = myModel.getTestCases();
        // Sort cases to the necessary order
        Collections.sort(testCases, myTestCaseComparator);

        // Fill combo box according to sorted cases list
        for (IpConnectivityTestModel.TestCase it : testCases) {
            myScopeComboModel.addElement(it);
        }
        // Set the previous selection if possible
        if (previousScope != -1 && previousScope < myScopeComboModel.getSize()) {
            myScopeCombo.setSelectedIndex(previousScope);
        }
        // Fill combo box according to a list
        for (String srcAddress : myModel.getSrcAddresses()) {
            mySrcAddressComboModel.addElement(srcAddress);
        }
         // Set previous src address if possible
        if (prevSrcAddress != null && mySrcAddressComboModel.getIndexOf(prevSrcAddress)>= 0) {
            mySrcAddressCombo.setSelectedItem(prevSrcAddress);
        }
        // Set the saved address value
        myAddressField.setAddress(address);
        // Update table
        myResultTableModel.fireTableDataChanged();
    }

    /**
     * Show.
     */
    @Override
    public void showRequest() {
        // Save the size
        Dimension formerMinimumSize = ScaleUtils.scaledCopyDimension(myMinimumSize);
        // Setting column minimum sizes
        myHostColumn.setMinWidth(ScaleUtils.scale(Integer.parseInt(myResourceBundle.getString("IpConnectivityTestDialog.TableColumnHostWidth_Text"))));
        myAddressColumn.setMinWidth(ScaleUtils.scale(Integer.parseInt(myResourceBundle.getString("IpConnectivityTestDialog.TableColumnAddressWidth_Text"))));
        myResultColumn.setMinWidth(ScaleUtils.scale(Integer.parseInt(myResourceBundle.getString("IpConnectivityTestDialog.TableColumnResultWidth_Text"))));
        // For DCn and BTS routing tables
        // Pack
        pack();
        // Ensure minimum size
        ensureMinimumSize(formerMinimumSize.width, formerMinimumSize.height);
        // Restore setting
        restoreSettings();
        // Update GUI state
        updateGuiState();
        // Show
        setVisible(true);
    }

    /**
     * Update GUI state.
     */
    public void updateGuiState() {
        // Operation under progress
        final boolean running = myModel.isRunning();

        // Scope combo box and label
        // If the operation is running
        myScopeLabel.setEnabled(!running);
        myScopeCombo.setEnabled(!running);

        // Address label
        // Whether the operation is running and the selected item is a UserDefined test case
        final boolean userDefined = ((TestCase) myScopeCombo.getSelectedItem()).getScope() == Scope.USER_DEFINED;
        myAddressLabel.setEnabled(!running && userDefined);
        // GUI for editing of an address
        // If the operation is running and the selected item is a UserDefined test case
        myAddressField.setEnabled(!running && userDefined);

        // Routing label
        myRoutingLabel.setEnabled(!running && userDefined);
        // DCN radio button
        // If the operation is running or the selected item is not a UserDefined test case or this is IUB channel
        myDcnRadio.setEnabled(!running && userDefined && !myModel.isIubIpModel());
        // BTS radio button
        // If the operation is running or the selected item is not a UserDefined test case
        myBtsRadio.setEnabled(!running && userDefined);

        // Start button
        // Whether the operation is not running and the test is non-empty and (if the used test case
        // is of a UserDefined type, then additionally it must be valid
        myStartButton.setEnabled(!running && myModel.canPing()
                && (!userDefined || isUserDefinedValid()));

        // Stop button
        // Whether the operation is running
        myStopButton.setEnabled(running);

        // Close button
        // If the operation is not running
        myCloseButton.setEnabled(!running);
    }

    /**
     * Call help.
     */
    protected void helpRequest() {
        myControl.helpRequest();
    }

    /**
     * Convert test case object to String.
     *
     * @param testCase
     * @param short_ if a more concise version has to be used for the test case.
     *
     * @return converted test case.
     */
    protected String testCaseToString(final IpConnectivityTestModel.TestCase testCase, final boolean short_) {
        // A null case or scope yields null text. The renderers and the table then show it as
        // empty.
        if (testCase == null || testCase.getScope() == null) {// to avoid NullPointerException
            return null;
        }
        switch (testCase.getScope()) {
            case USER_DEFINED:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeUserDefined_Text");

            case ALL:


                // The label for ALL depends on the product family: the LN product gets the plain
                // text, all others get the BTS and DCN wording.
                return myResourceBundle.getString(
                        PoseidonRuntime.getRuntime()
                        .getApplication(EmMainControlImpl.class).isLnProduct() ?
                            "IpConnectivityTestDialog.ScopeAll_Text" :
                            "IpConnectivityTestDialog.ScopeAllBtsDcn_Text");
            case ALL_VIA_BTS:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeAllBts_Text");
            case ALL_VIA_DCN:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeAllDcn_Text");
            case RNC:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeRnc_Text");

            case NTP_1:
            case NTP_2:
            case NTP_3:
                 // The short form is the table cell, where the address has its own column. The
                 // long form is the combo entry, where the address is built into the label.
                 if (short_) {
                   return myResourceBundle.getString("IpConnectivityTestDialog.ScopeNtp_Text");
                } else {
                    return MessageFormat.format(
                    myResourceBundle.getString("IpConnectivityTestDialog.ScopeNtpAddress_Text"),
                    testCase.getAddress());
                }
            case OMS:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeOms_Text");
            case LDAP:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeLdap_Text");
            case TOP:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeTop_Text");

            case PW_TUNNEL:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopePwTunnel_Text");
            case CES_TUNNEL:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeCesTunnel_Text");

            case CMP:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeCmp_Text");
            case CR:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeCr_Text");

            case BTS_DEFAULT_GATEWAY:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeBtsGateway_Text");
            case DCN_DEFAULT_GATEWAY:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeDcnGateway_Text");
            case DEFAULT_GATEWAY:
                return myResourceBundle.getString("IpConnectivityTestDialog.ScopeGateway_Text");
            case BFD:
                IpConnectivityTestModel.BfdData bfdCaseData = (IpConnectivityTestModel.BfdData) testCase.getTestCaseParam();
                // A BFD case without parameters or without an interface renders as an empty label,
                // not null.
                if (bfdCaseData == null || bfdCaseData.myEthIface == null) {
                    return "";
                }

                // In the long form, getAddress() must not be null, or this throws
                // NullPointerException.
                String victimDesc = short_ ? "" : testCase.getAddress().getAddress(); // be short or put full data
                if (bfdCaseData.myEthIface instanceof VlanInterface) {
                    int vlanId = ((VlanInterface) bfdCaseData.myEthIface).getVlanId();
                    return MessageFormat.format(
                            myResourceBundle.getString("IpConnectivityTestDialog.ScopeVlanBfdAddress_Text"), vlanId, victimDesc);
                } else {
                    // The plain interface number is shown only when multiple interfaces are
                    // supported. Otherwise the placeholder is filled with an empty string.
                    String interfaceNumber = FlagManager.isMultipleIeifSupported() ? String.valueOf(bfdCaseData.myEthIface.getPlainInterfaceNumber()) : "";
                    return MessageFormat.format(
                            myResourceBundle.getString("IpConnectivityTestDialog.ScopePlainEthBfdAddress_Text"), interfaceNumber, victimDesc);
                }
            default:
                // Any new Scope constant needs a case here, and also a rank in ScopeComparator.
                throw new IllegalArgumentException("Unhandled scope-case in IpConnectivityTestView.testCaseToString(TestCase)");
        }
    }

    /**
     * Build GUI.
     */
    private void buildUi() {
        // Buttons
        addButtons(Arrays.asList(myCloseButton), 0, true);
        // The start button must have the focus from the beginning
        setDefaultButton(myStartButton);
        // Upper panel
        myUpperPanel.setLayout(new GridBagLayout());
        // Scroll pane to encapsulate the table
        final JScrollPane scrollPane = new JScrollPane(createTablePane());
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        // Horizontal scrolling is turned off, so the column minimum widths set in showRequest
        // decide how wide the dialog must be.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Layout
        myUpperPanel.add(myScopeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        myUpperPanel.add(myScopeCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 12), 0, 0));
        myUpperPanel.add(myAddressLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
        myUpperPanel.add(myAddressField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));
        // The source address row is laid out only when the flag is set. Its components are still
        // filled, but they are not shown.
        if (FlagManager.isIpSourceAddressForPingSupported()) {
            myUpperPanel.add(mySrcAddressLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
            myUpperPanel.add(mySrcAddressCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));
        }

        myUpperPanel.add(myRoutingLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
        myUpperPanel.add(myDcnRadio, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));
        myUpperPanel.add(myBtsRadio, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 12, 0, 12), 0, 0));
        myUpperPanel.add(createButtonPane(), new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 12), 0, 0));
        myUpperPanel.add(scrollPane, new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), 0, 0));
    }

    /**
     * Create GUI for Start/Stop buttons pane.
     *
     * @return {@link JPanel} containing Start and Stop buttons.
     */
    private JPanel createButtonPane() {
        final JPanel buttonPane = new JPanel(new GridBagLayout());
        buttonPane.add(myStartButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPane.add(myStopButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        // This filler cell takes up the extra space so that Start and Stop stay packed to the
        // left.
        buttonPane.add(new JPanel(null), new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        return buttonPane;
    }

    /**
     * Create the {@link JPanel} for the test result table.
     *
     * @return The {@link JPanel} for the test result table.
     */
    private JPanel createTablePane() {
        final JPanel tablePanel = new JPanel(new GridBagLayout());
        // The header is placed by hand, because the table sits in a plain panel rather than
        // directly in the viewport.
        tablePanel.add(myResultTable.getTableHeader(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        tablePanel.add(myResultTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // This filler at a high grid row absorbs the remaining height, keeping the table at the
        // top.
        tablePanel.add(new JPanel(null), new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        return tablePanel;
    }

    /**
     * Init components.
     */
    private void initComponents() {

        // Minimum size
        myMinimumSize.width = Integer.parseInt(myResourceBundle.getString("IpConnectivityTestDialog.MinimumWidth_Text"));
        myMinimumSize.height = Integer.parseInt(myResourceBundle.getString("IpConnectivityTestDialog.MinimumHeight_Text"));

        // Scope label and combo
        myScopeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myScopeLabel.setLabelFor(myScopeCombo);

        mySrcAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mySrcAddressLabel.setLabelFor(mySrcAddressCombo);

        // Address label and text field
        myAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myAddressLabel.setLabelFor(myAddressField);

        // Routing label
        myRoutingLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // The result table itself
        myResultTable.setAutoCreateColumnsFromModel(false);
        myResultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        myResultTable.setModel(myResultTableModel);
        // Do not allow column reordering and resizing
        myResultTable.getTableHeader().setReorderingAllowed(false);
        myResultTable.getTableHeader().setResizingAllowed(false);

        // Scope combo box
        myScopeCombo.setModel(myScopeComboModel);
        myScopeCombo.setName("ScopeComboBox");
        myScopeCombo.setMaximumRowCount(MAX_NUMBER_OF_SCOPES);

        // Renderer
        myScopeCombo.setRenderer(
                new DefaultListCellRenderer() {
                    @Override
                    public Component getListCellRendererComponent(
                            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

                        return super.getListCellRendererComponent(list, testCaseToString(
                                (TestCase) value, false), index, isSelected, cellHasFocus);
                    }
                });

        // User-defined address field
        myAddressField.setColumns(12);
        myAddressField.setName("UserDefinedAddressField");
        myAddressField.setMandatoryEntry(true);

        // src address combo box
        mySrcAddressCombo.setModel(mySrcAddressComboModel);
        mySrcAddressCombo.setName("SourceAddressComboBox");
        mySrcAddressCombo.setMaximumRowCount(MAX_NUMBER_OF_SRC_ADDRESS);

        // Renderer
        mySrcAddressCombo.setRenderer(
                new DefaultListCellRenderer() {
                    @Override
                    public Component getListCellRendererComponent(
                            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

                        return super.getListCellRendererComponent(list, (String) value, index,
                                isSelected, cellHasFocus);
                    }
                });

        // The button group comprising RadioButtons
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(myDcnRadio);
        buttonGroup.add(myBtsRadio);
        // DCN is the initial routing choice. setUsedModel may replace it later.
        myDcnRadio.setSelected(true);

        // Table colum model
        final DefaultTableColumnModel tableColumnModel = new DefaultTableColumnModel();

        // The column to display test hosts (i.e. all, NTP, etc.)
        myHostColumn = new TableColumn(ResultTableModel.COLUMN_HOST_INDEX);
        myHostColumn.setHeaderValue(myResourceBundle.getString("IpConnectivityTestDialog.TableColumnHostHeader_Text"));

        // The column to display host addresses
        myAddressColumn = new TableColumn(ResultTableModel.COLUMN_ADDRESS_INDEX);
        myAddressColumn.setHeaderValue(myResourceBundle.getString("IpConnectivityTestDialog.TableColumnAddressHeader_Text"));

        // The column to display the test result status
        myResultColumn = new TableColumn(ResultTableModel.COLUMN_RESULT_INDEX);
        myResultColumn.setCellRenderer(new PTextIconTableCellRenderer(null, "West", 2) {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);
                if (value instanceof PTextIconValue) {
                    PTextIconValue cellValue = (PTextIconValue) value;
                    // This writes back into a model whose isCellEditable returns false.
                    // AbstractTableModel.setValueAt does nothing, so these calls have no effect on
                    // the data.
                    myResultTable.setValueAt(cellValue.getText(), rowIndex, columnIndex);
                    ImageIcon cellImage = (ImageIcon) cellValue.getIcon();
                    if (cellImage != null) {
                        // Each rendered icon registers its cell, so animated icons repaint the
                        // cell on every frame through the observer.
                        myCellImageObserver.addTableCellIconToRepaint(new TableCellIconToRepaint(cellImage, table, rowIndex, columnIndex));
                        cellImage.setImageObserver(myCellImageObserver);
                    }
                    myResultTable.setValueAt(cellImage, rowIndex, columnIndex);
                }
                return this;
            }

        });
        myResultColumn.setHeaderValue(myResourceBundle.getString("IpConnectivityTestDialog.TableColumnResultHeader_Text"));

        // Add the columns to the model
        tableColumnModel.addColumn(myHostColumn);
        tableColumnModel.addColumn(myAddressColumn);
        tableColumnModel.addColumn(myResultColumn);
        // Set the result table column model
        myResultTable.setColumnModel(tableColumnModel);
        myResultTable.setName("TestResultTable");

        // Set names
        myScopeLabel.setName("IpConnectivityTestDialog.ScopeLabel");
        myAddressLabel.setName("IpConnectivityTestDialog.AddressLabel");
        mySrcAddressLabel.setName("IpConnectivityTestDialog.SourceAddressLabel");
        myRoutingLabel.setName("IpConnectivityTestDialog.RoutingLabel");
        myDcnRadio.setName("IpConnectivityTestDialog.DcnRoutingTableRadioButton");
        myBtsRadio.setName("IpConnectivityTestDialog.BtsRoutingTableRadioButton");
        myStartButton.setName("IpConnectivityTestDialog.StartButton");
        myStopButton.setName("IpConnectivityTestDialog.StopButton");
        myCloseButton.setName("TRSCloseAction");
    }

    /**
     * Init listeners.
     */
    private void initListeners() {

        // Close button
        myCloseButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        handleWindowClosing();
                    }
                });

        // Scope combo box
        myScopeCombo.addItemListener(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // Only selection events act here, so the paired DESELECTED event does not
                        // reset the table twice.
                        if (e.getStateChange() == ItemEvent.SELECTED) {

                            // Hide help markers
                            GuiHelper.hideBalloonHelp();

                            // The test state has changed
                            myTestRun = null;

                            if (myScopeCombo.getSelectedItem() != null) {
                                // Set the test cases to the rows of the test result table
                                myTestCases.clear();
                                // Get the selected combo box item
                                final TestCase testCaseScope = (TestCase) myScopeCombo.getSelectedItem();
                                // A group scope lists its children. A single non-user scope lists
                                // itself. The user-defined scope leaves the table empty.
                                if (testCaseScope.getChildCases() != null) {
                                    // Populate the result table according to the scope
                                    myTestCases.addAll(testCaseScope.getChildCases());
                                    // Sort by scopes
                                    Collections.sort(myTestCases, myTestCaseComparator);
                                } else if (testCaseScope.getScope() != Scope.USER_DEFINED) {
                                    myTestCases.add(testCaseScope);
                                }
                            }

                            // If the text field content is invalid
                            if (((TestCase) myScopeCombo.getSelectedItem()).getScope()
                                    != Scope.USER_DEFINED && myAddressField.isInvalidEntry()) {
                                // Clear
                                myAddressField.setAddress("");
                            }
                            // Table
                            myResultTableModel.fireTableDataChanged();

                            // Update GUI state
                            updateGuiState();
                        }
                    }
                });

        // Stop button
        myStopButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Interrupt the thread if such exists and is running
                        myControl.stopRequest();
                    }
                });

        // Start button
        myStartButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Scope
                        final TestCase scope = (TestCase) myScopeCombo.getSelectedItem();

                        // If the user-defined test is selected and the address is invalid
                        if (scope.getScope() == Scope.USER_DEFINED
                                && !validateAddress(scope.getAddress())) {
                            // Quit
                            return;
                        }

                        if(FlagManager.isIpSourceAddressForPingSupported()) {
                            // The selected source address may be null when the list is empty, and
                            // the resulting IpAddress is then built from null.
                            String str = (String)mySrcAddressCombo.getSelectedItem();

                            scope.setSrcAddress(
                                        new IpAddress(str));

                        }

                        // Hide help markers
                        GuiHelper.hideBalloonHelp();

                        // The children are sorted again in place, so the run order matches the row
                        // order shown in the table.
                        if (scope.getChildCases() != null) {
                            // To be sure that cases are sorted
                            Collections.sort(scope.getChildCases(),
                                    myTestCaseComparator);
                        }

                        // To avoid clicking on Start - quick movement on Stop - click
                        setDefaultButton(myStopButton);

                        // Start the test
                        myControl.startRequest(scope, new IpConnectivityTestModelListener() {
                            @Override
                            public void testRunStarted(IpConnectivityTestModel.TestRun testRun) {
                                myTestRun = testRun;
                                // Table
                                myResultTableModel.fireTableDataChanged();
                                // Update GUI state
                                updateGuiState();
                                // To avoid quick-clicking on Stop
                                myStopButton.requestFocusInWindow();
                            }

                            @Override
                            public void testRunUpdated(IpConnectivityTestModel.TestRun testRun,
                                    IpConnectivityTestModel.TestCase testCase,
                                    IpConnectivityTestModel.TestState testState) {
                                // Table
                                final int rowIndex = testRun.indexOf(testCase);
                                myResultTableModel.fireTableRowsUpdated(rowIndex, rowIndex);
                                // Show appropriate message
                                if (testState == IpConnectivityTestModel.TestState.ERROR) {
                                    // Build message
                                    final PAppMessage appMessage = new PAppMessage(IpConnectivityTestView.this.getTitle(),
                                            myResourceBundle.getString("IpConnectivityTestDialog.PingFailedMessageTitle_Text"),
                                            myResourceBundle.getString("IpConnectivityTestDialog.PingFailedMessageBody_Text"),
                                            PAppMessage.MessageLevel.ERROR, new Action[]{new CustomAction("CloseAction", myResourceBundle)});

                                    // Show
                                    GuiHelper.showMessage(myControl.getMainControl(), appMessage);
                                }
                            }

                            @Override
                            public void testRunStopped(IpConnectivityTestModel.TestRun testRun) {
                                // To avoid quick-clicking on Start
                                setDefaultButton(myStartButton);
                                // Update GUI state
                                updateGuiState();
                                // To avoid quick-clicking
                                myScopeCombo.requestFocusInWindow();
                            }
                        });
                    }
                });

        // Radio buttons
        ActionListener radioActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateGuiState();
            }
        };

        myBtsRadio.addActionListener(radioActionListener);
        myDcnRadio.addActionListener(radioActionListener);

        // Address text field listener
        // The intention here is to notify the whole GUI to update at each change of the text in the text field
        myAddressField.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Every insert, remove and attribute change is passed to changedUpdate, so the
                // model's user-defined address follows each keystroke.
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Set the user-defined address
                myModel.getTestCase(Scope.USER_DEFINED).setAddress(new IpAddress(myAddressField.getAddress()));

                // Update GUI state
                updateGuiState();
            }
        });
    }

    /**
     * Validate address.
     *
     * @return {@code true} if the address is valid.
     */
    protected boolean validateAddress(IpAddress address) {
        // The reason why the IP address is invalid
        String reason = null;
        // The address cannot be 0.0.0.0
        if (address.equals(new IpAddress("0.0.0.0"))) {
            reason = myResourceBundle.getString("GuiHelper.InvalidIpAddressNull_Text");
        } // the address cannot be 255.255.255.255
        else if (address.equals(new IpAddress("255.255.255.255"))) {
            reason = myResourceBundle.getString("GuiHelper.InvalidIpAddress255_Text");
        }
        // If the reason is set
        if (reason != null) {
            // Show help marker
            GuiHelper.showBalloonHelp(myAddressField, this, myResourceBundle,
                    MessageFormat.format(myResourceBundle.getString("IpConnectivityTestDialog.ValidationMessageBase_Text"), reason),
                    myResourceBundle.getString("IpAddressValidator.IpAddressInvalid_Text"));
            // Cannot validate
            return false;
        }
        return true;
    }

    /**
     * Set the passed button as a default button. This is done via the button
     * panel's RootPane, because that is the place where the default button is
     * set.
     */
    protected void setDefaultButton(JButton buttonToSet) {
        // This needs the button panel to be inside a root pane already. The constructor calls it
        // through buildUi, after the superclass has created the dialog.
        myButtonPanel.getRootPane().setDefaultButton(buttonToSet);
    }

    /**
     * Checks if the information included in the test configuration is
     * sufficient to start a test.
     *
     * @return true, if the configuration is valid, otherwise false.
     */
    private boolean isUserDefinedValid() {
        // Get the user-defined test case
        TestCase testCase = myModel.getTestCase(Scope.USER_DEFINED);
        // Set the routing table
        testCase.setRoutingTable(myBtsRadio.isSelected()
                ? IpConnectivityTestModel.RoutingTable.BTS
                : IpConnectivityTestModel.RoutingTable.DCN);

        return testCase.isValid();
    }

}
