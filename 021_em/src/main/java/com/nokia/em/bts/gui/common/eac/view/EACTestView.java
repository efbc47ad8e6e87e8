/*
 * Runs a modal two-tab dialog for testing EAC lines: one table lists inputs and one lists outputs,
 * each backed by its own Swing model that initData builds over the shared common model, so
 * initData must run before buildUI. The view listens to both models and handles every cell edit in
 * tableChanged. Changing an output's state sends a control request at once through the output
 * model. Changing a tested status or an input selection stores the test states through the
 * controller and recomputes whether Save As is enabled. While a snapshot is open, these edits are
 * reverted and an error dialog is shown.
 */
package com.nokia.em.bts.gui.common.eac.view;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.eac.controller.EACTestController;
import com.nokia.em.bts.gui.common.eac.model.EACCommonModel;
import com.nokia.em.bts.gui.common.eac.model.EACInputLine;
import com.nokia.em.bts.gui.common.eac.model.EACOutputLine;
import com.nokia.em.bts.gui.common.eac.model.EACOutputSwingModel;
import com.nokia.em.bts.gui.common.eac.model.EACTestInputSwingModel;
import com.nokia.em.bts.gui.common.eac.model.EACTestOutputSwingModel;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class EACTestView extends CommonEACView implements TableModelListener {

    private EACTestInputSwingModel iModel;
    private EACTestOutputSwingModel oModel;
    private EACTestController myController;
    /**
     * One change flag per output row, fixed at seven entries, so only rows 0 to 6 can be flagged;
     * tableChanged sets a flag and testButton_actionPerformed turns the set flags into row indices
     * and then clears them.
     */
    private boolean[] arrBlnOutChangeFlags = new boolean[7];
    private String[] testedTexts;
    private JButton btnSaveAs;
    /**
     * Copy of each input's selected-to-test value taken at construction, used to put input cells
     * back while a snapshot is open.
     */
    private boolean[] mySelectToTestArray = null;

    public EACTestView(EACTestController controller, EACCommonModel model) {
        super(controller, model, "BTS_Commissioning_EACFunctionalityTest");
        myController = controller;
        // Sized from the input list at construction, so it is empty when there are no inputs, and
        // tableChanged handles that case separately.
        mySelectToTestArray = new boolean[model.getInputEACs().size()];
        for (int i = 0; i < mySelectToTestArray.length; i++) {
            mySelectToTestArray[i] = model.getInputEACs().get(i).isSelectedToTest();
        }
    }

    public void initData() {
        super.initData();
        oModel = new EACTestOutputSwingModel(myCommonModel);
        oModel.addTableModelListener(this);
        // The view also registers as a result listener, which is how controlFailed is reached
        // after a control request.
        oModel.addResultListener(this);
        iModel = new EACTestInputSwingModel(myCommonModel);
        iModel.addTableModelListener(this);
    }

    public void tableChanged(TableModelEvent e) {
        int rowIndex = e.getFirstRow();
        int col = e.getColumn();
        if (e.getSource() == oModel) {
            // Column 2 of the output table holds the active or inactive state.
            if (col == 2) {
                if (oModel.isChanged(rowIndex)) {
                    if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                        // Reverts the edit by picking the opposite of the new value: if the cell
                        // now reads inactive, it must have been active before, so active is
                        // written back.
                        String sValue = oModel.getValueAt(rowIndex, 2).equals(myRB.getString("StateInactive")) ?
                                myRB.getString("StateActive"):myRB.getString("StateInactive");
                        StaticDialogs.showSnapshotModeError(getTitle());
                        oModel.setValueAt(sValue, rowIndex, 2);

                    } else {
                        // The row is flagged and the control request goes out immediately, so each
                        // state edit sends only the rows flagged so far.
                        arrBlnOutChangeFlags[rowIndex] = true;
                        testButton_actionPerformed();
                        
                    }
                }
            } else if (col == 3) {
                // Column 3 holds the tested status, which is stored and can change whether any
                // line counts as tested.
                saveOutputTestStates();
                updateSaveAsButtonStatus();
            }
        } else {//from input table
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                // The cell holds a Boolean, which equals() compares against the autoboxed stored
                // value; if they differ, the stored value is written back.
                if (mySelectToTestArray.length > 0 && !iModel.getValueAt(rowIndex, 1).equals(mySelectToTestArray[rowIndex])) {
                    StaticDialogs.showSnapshotModeError(getTitle());
                    iModel.setValueAt(mySelectToTestArray[rowIndex], rowIndex, 1);

                } else if (mySelectToTestArray.length == 0 && iModel.getValueAt(rowIndex, 1).equals(true)) {
                    StaticDialogs.showSnapshotModeError(getTitle());
                    iModel.setValueAt(false, rowIndex, 1);
                    
                }
            } else {
                // A row exposed to test is enough to enable Save As; otherwise every line has to
                // be rescanned, because another line may still count as tested.
                if (iModel.isExposedToTest(rowIndex)) {
                    btnSaveAs.setEnabled(true);
                } else {
                    updateSaveAsButtonStatus();
                }
                repaint();
                saveInputTestStates();
            }
        }
    }

    public JTable getInputTable() {
        return iTable;
    }
    
    public JTable getOutputTable() {
        return oTable;
    }

    public void buildUI() throws Exception {
        // Index 0 is inactive and index 1 is active; setCellRender and the width calculations rely
        // on this order.
        stateTexts = new String[2];
        stateTexts[0] = myRB.getString("StateInactive");
        stateTexts[1] = myRB.getString("StateActive");
        testedTexts = new String[3];
        testedTexts[0] = myRB.getString("TestStatusUndone");
        testedTexts[1] = myRB.getString("TestStatusFaulty");
        testedTexts[2] = myRB.getString("TestStatusOk");
        //Input table
        iTable = new PTable(iModel);
        // toString looks the text up on every call, so the empty-table message always comes from
        // the current resource bundle.
        Object emptyText = new Object() {
            public String toString() {
                return myRB.getString("EACInputEmptyTable_Text");
            }
        };
        iTable.setEmptyText(emptyText);
        iTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        iScrollPane = new JScrollPane(iTable);
        iTable.getTableHeader().setReorderingAllowed(false);

        //Output table
        oTable = new PTable(oModel);
        emptyText = new Object() {
            public String toString() {
                return myRB.getString("EACOutputEmptyTable_Text");
            }
        };
        oTable.setEmptyText(emptyText);
        oTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        oScrollPane = new JScrollPane(oTable);
        oTable.getTableHeader().setReorderingAllowed(false);

        // Must run after both tables and both text arrays exist, since it builds the combo editors
        // from those arrays and sizes the columns.
        setCellRender();

        //Tabbed pane
        PPanel iPanel = new PPanel(new MigLayout("insets 12 12 12 12", "grow"));
        iPanel.add(iScrollPane, "span,grow");
        PPanel oPanel = new PPanel(new MigLayout("insets 12 12 12 12", "grow"));
        oPanel.add(oScrollPane, "span,grow");
        mainPanel = new JTabbedPane();
        mainPanel.putClientProperty("contentBorderPainted", Boolean.TRUE);
        mainPanel.add(myRB.getString("TestInPanel_Title"), iPanel);
        mainPanel.add(myRB.getString("TestOutPanel_Title"), oPanel);
        mainPanel.setMnemonicAt(0, myRB.getMnemonic("TestInPanel_Title_Mnemonic"));
        mainPanel.setMnemonicAt(1, myRB.getMnemonic("TestOutPanel_Title_Mnemonic"));
        
        getUpperPanel().setLayout(new MigLayout("insets 12 0 0 0, fillX"));
        getUpperPanel().add(mainPanel, "grow");

        //Self
        setResizable(true);
        // The dialog is the tab pane's preferred width plus 170 by 400 pixels; for example, a
        // 600-pixel pane gives 770 by 400, which is also the minimum size.
        setSize(mainPanel.getPreferredSize().width + 170, 400);
        setMinimumSize(new Dimension(mainPanel.getPreferredSize().width + 170, 400));
        setLocation(Tools.getCenterLocation(this));
        setTitle(myRB.getString("TestMainDialog_Title"));
        setModal(true);

        btnSaveAs = new JButton();
        // Starts disabled and is later enabled only by tableChanged and updateSaveAsButtonStatus.
        btnSaveAs.setEnabled(false);
        btnSaveAs.setName("EACTestSaveAsButton");
        btnSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myController.saveResults();
            }
        });
        addButtonsToButtonPanel(new JButton[]{btnSaveAs}, true);
       
        // Walks the whole component hierarchy of the dialog and applies myRB to every component it
        // finds.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        setDefaultButton(closeButton);
    }
    
    public void setCommissionInit() {
        setTitle(myRB.getString( "EACTest.Name_Text" ));
        // Finds each tab by its localized title instead of a fixed index, so the mnemonics still
        // land on the right tabs.
        mainPanel.setMnemonicAt(mainPanel.indexOfTab(myRB.getString("TestInPanel_Title")), myRB.getMnemonic("TestInPanel_Title_Mnemonic"));
        mainPanel.setMnemonicAt(mainPanel.indexOfTab(myRB.getString("TestOutPanel_Title")), myRB.getMnemonic("TestOutPanel_Title_Mnemonic"));
    }

    protected void closeButton_actionPerformed() {
        setVisible(false);
    }

    private void testButton_actionPerformed() {
        // Set before sending so that controlFailed reports a failure of this request in a single
        // dialog.
        messageSent = true;
        // For example, flags set at rows 1 and 4 send the vector [1, 4]; clearing afterwards keeps
        // those rows from being sent again with the next edit.
        oModel.sendControlOutputEACs(collectChangeFlags(arrBlnOutChangeFlags));
        clearChangeFlags(arrBlnOutChangeFlags);
    }
    
    private void setCellRender() {
        //Output comboboxes
        TableColumn stateCol = oTable.getColumnModel().getColumn(2);
        PComboBox stateCombo = new PComboBox();
        for (int i = 0; i < 2; i++) {
            stateCombo.addItem(stateTexts[i]);
        }
        stateCol.setCellEditor(new DefaultCellEditor(stateCombo));
        stateCol.setCellRenderer(new PComboBoxRenderer());

        TableColumn testedCol = oTable.getColumnModel().getColumn(3);
        PComboBox testedCombo = new PComboBox();
        for (int i = 0; i < 3; i++) {
            testedCombo.addItem(testedTexts[i]);
        }
        testedCol.setCellEditor(new DefaultCellEditor(testedCombo));
        testedCol.setCellRenderer(new PComboBoxRenderer());

        // The tested-status combo is the reference for sizing both tables.
        setInputColumnWidths(iTable, testedCombo, iModel);
        setOutputColumnWidths(oTable, testedCombo, oModel);
    }

    private void saveInputTestStates() {
        myController.saveTestStates();
    }

    private void saveOutputTestStates() {
        myController.saveTestStates();
    }

    private void updateSaveAsButtonStatus() {
        // Save As is enabled as soon as any input or output line has a status other than undone;
        // the search stops at the first such line, and empty lists leave the button disabled.
        boolean tested = false;
        //Check if any line has been tested
        java.util.List inputs = iModel.getInputEACs();
        for (int i = 0; i < inputs.size(); i++) {
            if (!((EACInputLine)inputs.get(i)).getTestStatus().equals(myRB.getString("TestStatusUndone"))) {
                tested = true;
                break;
            }
        }
        if (!tested) {
            java.util.List outputs = oModel.getOutputEACs();
            Iterator iter = outputs.iterator();
            while (iter.hasNext()) {
                if (!((EACOutputLine)iter.next()).getTestStatus().equals(myRB.getString("TestStatusUndone"))) {
                    tested = true;
                    break;
                }
            }
        }
        btnSaveAs.setEnabled(tested);
    }

    /**
     * Every column except 1 gets a fixed width: the larger of the header text width and the widest
     * cell text plus any combo extra, then 10 more pixels. Setting the maximum width to the same
     * value leaves column 1 to take up any spare space. For example, with a 30-pixel header and a
     * widest number of 7 pixels, column 0 becomes 40 pixels wide.
     */
    protected void setOutputColumnWidths(JTable table, PComboBox comboForCalc, EACOutputSwingModel model) {
        Font hFont = table.getTableHeader().getFont();
        FontMetrics fm = (new Button()).getFontMetrics(hFont);
        int columnWidth;
        Font tableFont = table.getFont();
        Font comboFont = comboForCalc.getFont();
        Font font = null;
        int comboWidthAdd = 0;

        for (int i = 0; i < model.getColumnCount(); i++) {
            font = tableFont;
            comboWidthAdd = 0;
            table.getColumnModel().getColumn(i).setResizable(true);
            //Column 1 is resized automatically
            if (i != 1) {
                if (i == 2) {
                    font = comboFont;
                    // The state column is measured in the combo's font and widened by the combo's
                    // current width plus 15.
                    comboWidthAdd = comboForCalc.getWidth() + 15;
                }
                TableColumn column = table.getColumnModel().getColumn(i);
                columnWidth = Math.max(SwingUtilities.computeStringWidth(fm, model.getColumnName(i)), getOutputMaxTextWidth(font, model.getRowCount(), i) + comboWidthAdd);
                columnWidth += 10;
                column.setPreferredWidth(columnWidth);
                column.setMaxWidth(columnWidth);
            }
        }
    }

    /**
     * Measures the widest possible text in input column 0 (the 1-based row numbers), column 5
     * (state texts) or column 6 (tested texts); any other column gives 0.
     */
    protected int getInputMaxTextWidth(Font font, int rowCount, int columnNum) {
        String[] text = null;
        int maxWidth = 0;
        if (columnNum == 0) { //numbers
            text = new String[rowCount];
            for (int i = 0; i < rowCount; i++) {
                text[i] = String.valueOf(i + 1);//1-relative numbers
            }
            maxWidth = Tools.getWidestTextInArray(font, text);
        } else if (columnNum == 5) {
            maxWidth = Tools.getWidestTextInArray(font, stateTexts);
        } else if (columnNum == 6) {//statuses
            maxWidth = Tools.getWidestTextInArray(font, testedTexts);
        }
        return maxWidth;
    }

	protected int getOutputMaxTextWidth(Font font, int rowCount, int columnNum) {
    	if (columnNum == 0) { //numbers
    	    String[] text = new String[rowCount];
    	    for (int j = 0; j < rowCount; j++) {
    	        text[j] = String.valueOf(j + 1);//1-relative numbers
    	    }
    	    return Tools.getWidestTextInArray(font, text);
    	} else if (columnNum == 2) {
    	    return Tools.getWidestTextInArray(font, stateTexts);
    	} else if (columnNum == 3) { //statuses
    	    // The extra 15 pixels make room beside the tested-status text in the combo cell.
    	    return Tools.getWidestTextInArray(font, testedTexts) + 15;
    	} else{
    		return 0;
    	}
	}

    private final void clearChangeFlags(final boolean[] blnarrChangeFlags) {
        for (int i = 0; i < blnarrChangeFlags.length; i++) {
            blnarrChangeFlags[i] = false;
        }
    }

    /**
     * Returns the indices of the true flags as Integer objects, in ascending order; it returns an
     * empty vector when nothing is flagged.
     */
    private final Vector collectChangeFlags(final boolean[] blnarrChangeFlags) {
        Vector idxChangedFlagsList = new Vector();
        for (int i = 0; i < blnarrChangeFlags.length; i++) {
            if (blnarrChangeFlags[i]) {
                idxChangedFlagsList.add(new Integer(i));
            }
        }
        return idxChangedFlagsList;
    }

    /**
     * Clears pending entries in both models, inputs first and then outputs.
     */
    public void clearPending() {
        iModel.clearPending();
        oModel.clearPending();
    }
    
    /**
     * Shows an error naming the output that failed, looked up by number in the current site model.
     * Resetting messageSent means later failures are not reported until another request is sent.
     */
    public void controlFailed(Object o, int number) {
        if (messageSent) {
            StaticDialogs.getErrorDialog(getTitle(), myRB.getString("eacStatesOutControlErrorHeader_Text"),
                TextUtils.format("eacStatesOutControlError_Text", StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getOutputEAC(number).getName(), String.valueOf(number)), null);
            messageSent = false;
        }
    }
}
