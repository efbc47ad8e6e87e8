package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.table.TableCellShowInfoTipTrigger;
import com.nokia.em.bts.common.logcollection.table.TableInfoTipProvider;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * LogCollectionTtiTracePanel implementation class.
 */
public class LogCollectionTtiTracePanel extends PPanel {
    /** infobutton row id for header layout */
    private static final int INFOBUTTON_INDEX = 2;

    /** a reference to ResourceBundle */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /** checkbox */
    private PCheckBox myTtiTracelogCheckBox;

    /** tti trace log label */
    private PLabel myTtiTracelogCurrentStatus;

    /** the info icon next to the current status label **/
    private InfoButton myTtiTraceLogStatusInfoButton;

    /** fetching level label */
    private PLabel myFetchingLevelLabel;

    /** fetching level combobox */
    private PComboBox myFetchingLevelBox;

    /** trace ID table */
    private LogCollectionTtiTraceTable myTraceTable;

    /** fetching level table */
    private LogCollectionTtiFetchingTable myFetchingTable;

    /** table model for bbTrace list */
    private LogCollectionTtiTraceTableModel myTraceModel;

    /** table model for fetching level group */
    private LogCollectionTtiFetchingTableModel myFetchingTableModel;

    /** viewUpdater */
    private LogCollectionViewUpdater myLogCollectionViewUpdater;

    /** cell label of traceable resources */
    private PLabel myTraceableResourcesLabel;

    /** default value of string for the column name header */
    private String DEFAULT_VALUE_STRING = "";

    /**
     * Constructor
     * 
     * @param logCollectionViewUpdater
     */
    public LogCollectionTtiTracePanel(final LogCollectionViewUpdater logCollectionViewUpdater) {
        // The updater is stored before anything else, because the action listeners created in the
        // following steps capture it.
        myLogCollectionViewUpdater = logCollectionViewUpdater;
        setPanelProperties();
        instantiatePanelElements();
        // The combobox is needed before the fetching table, which attaches a listener to it and
        // selects its first entry.
        instantiateFetchingLevelComponents();
        // Creates the trace table, which the fetching group table and the layout both rely on, so
        // this runs before setUpLayout.
        instantiateTraceListTable();
        instantiateFetchingGroupTable();
        // Adds the components in a fixed order; showStatusInfoButton swaps the child at index 2
        // and therefore depends on it.
        setUpLayout();
    }

    /**
     * set MigLayout
     */
    private void setPanelProperties() {
        setLayout(new MigLayout("insets 0", "[grow][grow]", "[grow][grow]"));
    }

    /**
     * instantiate checkbox, status label, info button and traceable resources label
     */
    private void instantiatePanelElements() {
        createTtiTracelogCheckBox();
        createTtiTracelogCurrentStatus();
        // create the info button for view tooltip for starting
        // logcollection action failed
        createTtiTracelogStatusInfoButton();
        // create the label of trace resources table and fetching table
        createTraceableResourcesLabel();
        // update the checkbox button size to info button size,
        // make them align with each other
        myTtiTracelogCheckBox.setMinimumSize(myTtiTraceLogStatusInfoButton.getMinimumSize());
    }

    /**
     * create the label of trace resources table and fetching table
     */
    private void createTraceableResourcesLabel() {
        myTraceableResourcesLabel = new PLabel(
                myRB.getString("BTS_LogCollection.View.Component.TtiTraceableResources_Text"));
    }

    /**
     * create the info button for view tooltip for starting logcollection action
     * failed
     */
    private void createTtiTracelogStatusInfoButton() {
        myTtiTraceLogStatusInfoButton = new InfoButton(
                myRB.getString("BTS_LogCollection.View.Message.TtiTraceLogStatus_Message_Text"));
        // adjust the tool tip to left side of the info button.
        myTtiTraceLogStatusInfoButton.setTipLocation(new Point(-152, 30));
    }

    /**
     * create the initial label for tti tracelog state.
     */
    private void createTtiTracelogCurrentStatus() {
        myTtiTracelogCurrentStatus = new PLabel("");
        myTtiTracelogCurrentStatus.setForeground(Color.BLACK);
    }

    /**
     * create the checkbox which to indicate whether the trace log needs to be
     * collected
     */
    private void createTtiTracelogCheckBox() {
        // trace log check box
        myTtiTracelogCheckBox = new PCheckBox(
                myRB.getString("BTS_LogCollection.View.Component.TtiTraceLogLabel_Text"));
        myTtiTracelogCheckBox.setMnemonic(
                myRB.getMnemonic("BTS_LogCollection.View.Component.TtiTraceLogLabel_Mnemonic"));
        // Action listeners run in reverse order of registration, so the enabler below runs before
        // the clearing action above.
        myTtiTracelogCheckBox
                .addActionListener(new LogCollectionTtiTraceTableClearCheckboxAction(this));
        myTtiTracelogCheckBox
                .addActionListener(new LogCollectionStartAndStopButtonUpdaterAction(myLogCollectionViewUpdater));
        myTtiTracelogCheckBox
                .addActionListener(new LogCollectionCheckboxUpdaterAction(myLogCollectionViewUpdater));
        myTtiTracelogCheckBox
                .addActionListener(new LogCollectionTtiTracePanelEnablerAction(myLogCollectionViewUpdater, this));
    }

    /**
     * instantiate the fetching level combobox and label
     */
    private void instantiateFetchingLevelComponents() {
        createFetchingLevelLabel();
        createFetchingLevelBox();
        myFetchingLevelLabel.setLabelFor(myFetchingLevelBox);
    }

    /**
     * create the fetching level label
     */
    private void createFetchingLevelLabel() {
        // fetching level label
        myFetchingLevelLabel = new PLabel(
                myRB.getString("BTS_LogCollection.View.Component.FetchingLevelLabel_Text"));
        myFetchingLevelLabel.setDisplayedMnemonic(
                myRB.getMnemonic("BTS_LogCollection.View.Component.FetchingLevelLabel_Mnemonic"));
        myFetchingLevelLabel.setForeground(Color.BLACK);
    }

    /**
     * create the fetching level box
     */
    private void createFetchingLevelBox() {
        // fetching level combobox
        myFetchingLevelBox = new PComboBox();
        myFetchingLevelBox.addItem(
                myRB.getString("BTS_LogCollection.View.Component.FetchingLevelCombobox_LCR"));
        myFetchingLevelBox.addItem(
                myRB.getString("BTS_LogCollection.View.Component.FetchingLevelCombobox_LCG"));
    }

    /**
     * instantiate the trace traceID list and its table. The traceIDs are read
     * from the resource bundle and used to initialize the table model.
     */
    private void instantiateTraceListTable() {

        // create trace list model
        // create trace table
        final String[] tableModelHeader = { DEFAULT_VALUE_STRING,
                myRB.getString("BTS_LogCollection.Constant.Text.TraceID.Header_Text"),
                myRB.getString("BTS_LogCollection.Constant.Text.Masking.Header_Text") };
        final List<String> tableModelSource = getTraceIDList();
        createTtiTraceModel(tableModelHeader, tableModelSource);
        createTtiTraceTable();
        myTtiTracelogCheckBox
                .addActionListener(new LogCollectionTtiTraceTableBalloonDestroyerAction(myTraceTable));
        final CheckBoxHeaderRenderer renderer = new CheckBoxHeaderRenderer(myTraceTable);
        renderer.getCheckBox()
                .addActionListener(new LogCollectionStartAndStopButtonUpdaterAction(myLogCollectionViewUpdater));
        // Column 0 is the selection column, so the select-all header checkbox is placed on it.
        myTraceTable.getColumnModel().getColumn(0).setHeaderRenderer(renderer);
    }

    /**
     * create the traceIDtable and set its view characters
     */
    private void createTtiTraceTable() {
        myTraceTable = new LogCollectionTtiTraceTable(myTraceModel, myLogCollectionViewUpdater);
        myTraceTable.setSize(280, 100);
        // The preferred viewport is fixed at 280 by 100, the size set just before.
        myTraceTable.setPreferredScrollableViewportSize(myTraceTable.getSize());
        myTraceTable.setFillsViewportHeight(true);
        addCellInfoTrigger();
    }

    /**
     * Add the cell info tip trigger for tti trace table.
     */
    private void addCellInfoTrigger() {
        final Map<Integer, Integer> myCellMap = new HashMap<>();
        // Maps column 1 to 4, the values passed on to TableCellShowInfoTipTrigger for the trace id
        // column.
        myCellMap.put(1, 4);
        final TableInfoTipProvider myTableTipProvider = new TTITraceTableInfoTipProvider(myTraceTable);
        final TableCellShowInfoTipTrigger tableTipTrigger = new TableCellShowInfoTipTrigger(myTraceTable,
                myTableTipProvider, myCellMap);

        myTraceTable.addMouseListener(tableTipTrigger);
    }

    /**
     * create the table model for trace list
     *
     * @param tableModelHeader
     *            is the array of trace list default column title
     * @param tableModelSource
     *            is the content source of the table content
     */
    private void createTtiTraceModel(final String[] tableModelHeader,
            final List<String> tableModelSource) {
        myTraceModel = new LogCollectionTtiTraceTableModel(tableModelHeader, tableModelSource);
        myTraceModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent event) {
                // Any change in the trace model triggers a recheck of the start and stop buttons.
                myLogCollectionViewUpdater.updateStartAndStopButton();
            }
        });
    }

    /**
     * get the selected fetching level text
     *
     * @return fetching level
     */
    public String getFetchingLevel() {
        return myFetchingLevelBox.getSelectedItem() == null ? ""
                : myFetchingLevelBox.getSelectedItem().toString();
    }

    /**
     * get the selected trace IDs with their bit masks
     *
     * @return map of selected trace ID text to its bit mask
     */
    public Map<String, String> getSelectedBbTraceList() {
        final Map<String, String> bbTraceList = new HashMap<>();
        final LogCollectionTtiTraceTableModel traceModel = myTraceTable
                .getModel();

        for (int i = 0; i < traceModel.getRowCount(); i++) {
            // The cast assumes column 0 returns a non-null Boolean for every row.
            if ((boolean) traceModel.getValueAt(i, 0)) {
                // Keys on the trace id text, so duplicate ids collapse into one entry where the
                // last mask wins.
                bbTraceList.put(traceModel.getValueAt(i, 1).toString(), traceModel.getBitMask(i));
            }
        }
        return bbTraceList;
    }

    /**
     * get the selected fetching level IDs.
     * 
     * @return the selected level ids
     */
    public List<String> getSelectedFetchingLevelIds() {
        final List<String> fetchingLevelIds = new ArrayList<>();
        final LogCollectionTtiFetchingTableModel fetchingModel = (LogCollectionTtiFetchingTableModel) myFetchingTable
                .getModel();

        for (int i = 0; i < fetchingModel.getRowCount(); i++) {
            // The model returns "" rather than null for a null id, so in practice this check never
            // skips a row.
            if (fetchingModel.getValueAt(i, 1) != null) {
                if ((boolean) fetchingModel.getValueAt(i, 0)) {
                    fetchingLevelIds.add(fetchingModel.getValueAt(i, 1).toString());
                }
            }
        }
        return fetchingLevelIds;
    }

    /**
     * get the current status text
     * 
     * @return the string of the message
     */
    public String getTtiTracelogCurrentStatusText() {
        return myTtiTracelogCurrentStatus.getText();
    }

    /**
     * get the TraceID content from the resource bundle
     * 
     * @return list of trace IDs
     */
    private List<String> getTraceIDList() {
        final String traceString = myRB.getString("BTS_LogCollection.Constant.Text.TraceIDList");
        // An empty bundle value gives a single row holding an empty id; a space after a comma
        // stays in the id.
        return Arrays.asList(traceString.split(","));
    }

    /**
     * instantiate the fetching group table and its model.
     */
    private void instantiateFetchingGroupTable() {

        // create fetching group model
        final String[] tableModelHeader = { "",
                myRB.getString("BTS_LogCollection.Constant.Text.Fetching.Header_Text") };

        myFetchingTableModel = new LogCollectionTtiFetchingTableModel(tableModelHeader);
        myFetchingTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent event) {
                myLogCollectionViewUpdater.updateStartAndStopButton();
            }
        });

        // create fetching table (use its model)
        myFetchingTable = new LogCollectionTtiFetchingTable(myFetchingTableModel,
                myLogCollectionViewUpdater);
        // register the auto update method on action
        myFetchingLevelBox.addActionListener(new LogCollectionTtiFetchingLevelBoxAction(myFetchingTableModel));
        myFetchingTable.setSize(160, 80);
        myFetchingTable.setPreferredScrollableViewportSize(myFetchingTable.getSize());
        myFetchingTable.setFillsViewportHeight(true);
        // Selecting index 0 fires the box action and so fills the fetching table for the first
        // level.
        myFetchingLevelBox.setSelectedIndex(0);

        final CheckBoxHeaderRenderer fetchingRenderer = new CheckBoxHeaderRenderer(myFetchingTable);
        fetchingRenderer.getCheckBox()
                .addActionListener(new LogCollectionStartAndStopButtonUpdaterAction(myLogCollectionViewUpdater));
        myFetchingTable.getColumnModel().getColumn(0).setHeaderRenderer(fetchingRenderer);
    }

    /**
     * Set Layout
     */
    private void setUpLayout() {
        // Components 0 to 2 form the header row; the empty label added at index 2 is what
        // showStatusInfoButton later swaps out.
        add(myTtiTracelogCheckBox, "split 3,spanx,gapbefore 2px");
        // gap left 0, label will be close to checkbox.
        add(myTtiTracelogCurrentStatus, "align left,gapleft 0,gap after 2");
        add(new PLabel(), "grow, wrap");
        // create internal panel to hold the labels, combobox and tables
        final PPanel panel = new PPanel(new MigLayout("fill, insets 0"));

        // add traceable resources label
        panel.add(myTraceableResourcesLabel, "grow");
        // label for fetching level combobox
        panel.add(myFetchingLevelLabel, "gapleft 1, align left");
        panel.add(myFetchingLevelBox, "align left, wrap, push");
        final JScrollPane traceListPane = new JScrollPane(myTraceTable);
        panel.add(traceListPane, "align left, grow, push");
        final JScrollPane fetchingPane = new JScrollPane(myFetchingTable);
        panel.add(fetchingPane, "spanx 2, align left, growx, top");
        // adding the internal panel
        add(panel, "wrap, grow, spanx, gapright 2");

    }

    /**
     * enables or disables the traceable resources label, the fetching level
     * label and combobox and both tables.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        // The status checkbox and its label are left alone, so the user can still toggle tracing
        // while the panel is disabled.
        myTraceableResourcesLabel.setEnabled(enabled);
        myFetchingLevelLabel.setEnabled(enabled);
        myFetchingLevelBox.setEnabled(enabled);
        // don't set the scroll bars enabled, therefore, let the panel
        // gives the value enabled and let the children components decide
        // if their scrollbar needs to be enabled.
        myTraceTable.setEnabled(enabled);
        myFetchingTable.setEnabled(enabled);
    }

    /**
     * check if the checkbox of tti trace is checked
     *
     * @return if checkbox of tti trace is checked
     */
    public boolean isTtiTracelogCheckBoxChecked() {
        return myTtiTracelogCheckBox.isSelected();
    }

    /**
     * clear the checkboxes
     */
    public void clearCheckboxes() {
        myTraceModel.clearAllCheckbox();
        myFetchingTableModel.clearAllCheckbox();
    }

    /**
     * sets the enabled flag of the checkbox for traceable resources
     *
     * @param enabled
     *            enabled or not
     */
    public void setTtiTracelogCheckboxEnabled(final boolean enabled) {
        myTtiTracelogCheckBox.setEnabled(enabled);
    }

    /**
     * sets the enabled flag of the text display for current status
     *
     * @param enabled
     *            if it is enabled
     */
    public void setTtiTracelogStatusEnabled(final boolean enabled) {
        myTtiTracelogCurrentStatus.setEnabled(enabled);
        myTtiTraceLogStatusInfoButton.setEnabled(enabled);
    }

    /**
     * Need to check both trace table and fetching table.
     *
     * @return true if valid, false when is non valid.
     */
    public boolean isTtiTracePanelValid() {
        // Valid only when a trace id is checked with all of them valid and at least one fetching
        // level is checked.
        if (!myTraceModel.hasTraceIDCheckedAndAllValid()
                || !myFetchingTableModel.hasFetchingLevelChecked()) {
            return false;
        }

        return true;
    }

    /**
     * get the check box for Trace log.
     * 
     * @return the checkbox Tti tracelog.
     */
    public PCheckBox getTtiTracelogCheckBox() {
        return myTtiTracelogCheckBox;
    }

    /**
     * get the information label for current status.
     * 
     * @return the label.
     */
    public PLabel getTtiTracelogCurrentStatus() {
        return myTtiTracelogCurrentStatus;
    }

    /**
     * display the information button or not based on the current status
     * information
     */
    public void showStatusInfoButton() {
        // The info button appears only while the status text matches the started text, compared
        // without regard to case.
        if (myRB.getString("BTS_LogCollection.View.Component.CurrentStatus_Started_Text")
                .equalsIgnoreCase(myTtiTracelogCurrentStatus.getText())) {
            // Index 2 is the third child of the header row added in setUpLayout; the order must
            // stay the same there.
            remove(INFOBUTTON_INDEX);
            add(myTtiTraceLogStatusInfoButton, "wrap", INFOBUTTON_INDEX);
        } else {
            remove(INFOBUTTON_INDEX);
            add(new PLabel(), "grow, wrap", INFOBUTTON_INDEX);
        }
    }

    /**
     * Provide the infotipprovider for the cell which is rendered by a
     * LogCollectionTtiDescriptionRenderer.
     *
     */
    private class TTITraceTableInfoTipProvider extends TableInfoTipProvider {

        /** Icon size **/
        private static final int ICON_SIZE = 24;

        /**
         * Constructor
         *
         * @param table
         */
        public TTITraceTableInfoTipProvider(final JTable table) {
            super(table);
        }

        /**
         * Define the location of the rectangle for the info tip.
         * 
         * @param column
         * @param row
         * @return the rectangle
         */
        @Override
        protected Rectangle getRectangleForInfoTip(final int column, final int row) {
            Rectangle cellRectangle = super.getRectangleForInfoTip(column, row);
            TableCellRenderer renderer = myTraceTable.getCellRenderer(row, column);

            if (renderer instanceof LogCollectionTtiDescriptionRenderer) {

                // Shrinks the tip area to the 24-pixel square at the bottom-right corner; for a
                // 100x30 cell at (0,0) that is (76,6,24,24).
                cellRectangle.x = cellRectangle.x + cellRectangle.width - ICON_SIZE;
                cellRectangle.y = cellRectangle.y + cellRectangle.height - ICON_SIZE;
                cellRectangle.height = ICON_SIZE;
                cellRectangle.width = ICON_SIZE;
            }

            return cellRectangle;
        }
    }
}
