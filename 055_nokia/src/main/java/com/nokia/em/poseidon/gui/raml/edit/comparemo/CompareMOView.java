package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.TableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog that shows two managed objects side by side, one row per parameter or bit, with
 * columns name, left value, merge button, right value and range. It writes the edited values back
 * to the tree nodes only when the finish button is pressed.
 */
public class CompareMOView implements ActionListener {

	private final static ResourceBundle RB = I18n.getI18n().getBaseBundle();
	private JButton myCopyLeftToRightButton;
	private JButton myCopyRightToLeftButton;
	private JButton myFinishButton;
	private JButton myCancelButton;
	private CompareMOTable myTable;
	private JComboBox myShowComboBox;
	private JComboBox mySortComboBox;
	private CompareMOTableModel myTableModel;
	private TableRowSorter myTableRowSorter;
	private RAMLNode myFirstNode;
	private RAMLNode mySecondNode;
	private List<RAMLNode> myComparableMOs;
	private JDialog myDialog;
	private PHelpButton myHelpButton;
	private CompareMOHandler myHandler;
	private final static String HELP_ID = "RAML_CompareTo";
	private CompareMOHeader myHeader;

	/**
	 * Creates the modal compare dialog. The first string is appended to the title, the second one is the path shown.
	 */
	public CompareMOView(CompareMOHandler handler, String[] treeMetaParameters, Object[][] tableData, 
			RAMLNode myCurrentNode, RAMLNode myTargetNode, List<RAMLNode> comparableMOs) {

		myHandler = handler;
		myDialog = new JDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
		myDialog.setTitle(new StringBuilder(String.valueOf(RB.getString("RAMLEdit.Compare"))).
				append(" ").
				append(treeMetaParameters[0]).toString());
		myDialog.setModal(true);

		// The nodes and the comparable list must be set before buildUI. consolidateAllData reads
		// myFirstNode and mySecondNode, and configureTable and the header editors read
		// myComparableMOs.
		setCurrentNode(myCurrentNode);
		setTargetNode(myTargetNode);
		setComparableMOs(comparableMOs);
		buildUI(treeMetaParameters[1], myFirstNode, mySecondNode, tableData);

		// The minimum size equals the preferred size, so the dialog can grow but never shrink
		// below 735x400. The scroll pane below reuses this minimum as its own preferred size.
		myDialog.setPreferredSize(new Dimension(735, 400));
		myDialog.setMinimumSize(myDialog.getPreferredSize());
		myDialog.pack();
		myDialog.setLocationRelativeTo(null);
	}

	/**
	 * This method is responsible for creating the user interface.
	 */
	private void buildUI(String pathToMO, RAMLNode currentNode, RAMLNode targetNode, Object[][] data) {
		myDialog.setLayout(new BorderLayout());
		createLabelPanel(pathToMO);
		createTablePanel(currentNode, targetNode, data);
		createButtonPanel();
	}

	/**
	 * Create label panel.
	 */
	private void createLabelPanel(String pathToMO) {
		//set column constraint to fill and add insets on left and right side
		JPanel topPanel = new JPanel(new MigLayout("fill, insets n 17 n 17"));

		//create two combo boxes. One for Show options and another one for Sorting options.
		//item 1 is selected as default in the Show combo box
		JLabel showLabel = new JLabel(RB.getString("RAMLEdit.Compare.Show"));
		myShowComboBox = new JComboBox();
		myShowComboBox.addItem(RB.getString("RAMLEdit.Compare.Show.All"));
		myShowComboBox.addItem(RB.getString("RAMLEdit.Compare.Show.Differences"));
		// Index 1 is selected before the listener is added, so no action event fires here. The
		// table is switched to differences only explicitly in createTablePanel.
		myShowComboBox.setSelectedIndex(1);

		//use default insets for Sort panel
		JPanel sortPanel = new JPanel(new MigLayout("insets n n n n"));

		JLabel sortLabel = new JLabel(RB.getString("RAMLEdit.Compare.Sorting"));
		mySortComboBox = new JComboBox();
		mySortComboBox.addItem(RB.getString("RAMLEdit.Compare.Sorting.Alphabetical"));
		mySortComboBox.addItem(RB.getString("RAMLEdit.Compare.Sorting.RelatedFunctions"));
		mySortComboBox.addItem(RB.getString("RAMLEdit.Compare.Sorting.CreationPriority"));

		//order must be like this. Do not change
		sortPanel.add(showLabel, "dock west");
		sortPanel.add(myShowComboBox, "dock west, gapx 11");
		sortPanel.add(mySortComboBox, "dock east, gapx 11");
		sortPanel.add(sortLabel, "dock east");

		//handle events for both comboboxes
		myShowComboBox.addActionListener(this);
		mySortComboBox.addActionListener(this);

		//create left panel where path label is displayed.
		JPanel leftPanel = new JPanel(new MigLayout("insets n 1 n 0"));
		leftPanel.add(new JLabel(RB.getString("RAMLEdit.Compare.Path")), "dock west");
		leftPanel.add(new PLabel(pathToMO), "dock west, gapx 10, wmin 10");

		//add panels
		topPanel.add(leftPanel, "align left");
		topPanel.add(sortPanel, "align right");

		topPanel.setName("label");

		myDialog.add(topPanel, BorderLayout.NORTH);
	}

	/**
	 * Create button panel.
	 */
	private void createButtonPanel() {
		//Create JButtons.
		myCopyLeftToRightButton = new JButton(RB.getString("RAMLEdit.Compare.CopyLeftToRight"));
		myCopyLeftToRightButton.setMnemonic(RB.getMnemonic("RAMLEdit.Compare.CopyLeftToRight.Mnemonic"));
		// Underlines the character at index 9 of the label text. The label is assumed to have at
		// least ten characters.
		myCopyLeftToRightButton.setDisplayedMnemonicIndex(9);
		myCopyRightToLeftButton = new JButton(RB.getString("RAMLEdit.Compare.CopyRightToLeft"));
		myCopyRightToLeftButton.setMnemonic(RB.getMnemonic("RAMLEdit.Compare.CopyRightToLeft.Mnemonic"));
		myFinishButton = new JButton(RB.getString("RAMLEdit.CompareMO.Save_Changes.Text"));
		myFinishButton.setMnemonic(RB.getMnemonic("RAMLEdit.CompareMO.Save_Changes.Mnemonic"));
		myCancelButton = new JButton(RB.getString("RAMLEdit.Compare.Cancel"));

		//add listeners to buttons
		myCopyLeftToRightButton.addActionListener(this);
		myCopyRightToLeftButton.addActionListener(this);
		myFinishButton.addActionListener(this);
		myCancelButton.addActionListener(this);

		//create help button and add listener
		myHelpButton = new PHelpButton();
		myHelpButton.addActionListener(this);

		//create the button panel
		ButtonPanel buttonPane = new ButtonPanel(
				new AbstractButton[] {myHelpButton, myCopyLeftToRightButton, myCopyRightToLeftButton},
				null,
				new AbstractButton[] {myFinishButton, myCancelButton});
		buttonPane.setName("button");
		myDialog.add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * Create the table panel
	 */
	private void createTablePanel(RAMLNode node1, RAMLNode node2, Object[][] data) {
		//set column constraint to fill and add insets on left and right side
		JPanel middlePanel = new JPanel(new MigLayout("fill, insets 0 16 n 16"));

		//Get data for populating table
		Object[][] allData = consolidateAllData(node1, node2, data);

		//attach this data to data model
		String[] labels = getColumnNames(node1, node2);
		myTableModel = new CompareMOTableModel(allData, labels, node1, node2);

		//instantiate table row sorter
		myTableRowSorter = new TableRowSorter();

		//create the table
		myTable = new CompareMOTable(myTableModel);

		//set row sorter
		myTable.setAutoCreateRowSorter(false);
		// Sorting by clicking a header is disabled for every column. Rows are reordered only
		// through the sort combo box.
		myTable.setRowSorter(myTableRowSorter);
		myTable.setFocusable(true);
		myTableRowSorter.setModel(myTable.getModel());
		myTable.setSortableForAllColumns(myTableRowSorter, false);

		//configure the table
		configureTable(myTable);

		//set scroll pane properties
		JScrollPane sp = new JScrollPane(myTable);
		sp.setPreferredSize(myDialog.getMinimumSize());
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		middlePanel.add(sp, "grow, shrink");
		// This cast works only because configureTable has already replaced the header with a
		// CompareMOHeader.
		myHeader = (CompareMOHeader) myTable.getTableHeader();

		middlePanel.setName("table");
		myDialog.add(middlePanel, BorderLayout.CENTER);

		//by default show only differences to the user
		myTable.showDifferencesOnly();

		//add listeners that stop header editing
		myDialog.addMouseListener(new CompareMOMouseAndComponentAdapter());
		myDialog.addComponentListener(new CompareMOComponentAdapter());
	}

	/**
	 * Return column names for table columns
	 * @param source RAMLNode
	 * @param destination RAMLNode
	 * @return column names [] String
	 */
	private String[] getColumnNames(RAMLNode source, RAMLNode destination) {

		// The order must match the model columns. Indexes 1 and 3 are the node columns used
		// everywhere else.
		String[] returnValue = {RB.getString("RAMLEdit.Compare.Table.ParameterName"), 
				source.getName(),
				RB.getString("RAMLEdit.Compare.Table.Merge"),
				destination.getName(), 
				RB.getString("RAMLEdit.Compare.Table.Range")};
		return returnValue;
	}

	/**
	 * Consolidate the data that is required for populating JTable.
	 * @param source RAMLNode
	 * @param destination RAMLNode
	 * @param data Object [][]
	 * @return allData JTable data Object [][]
	 */
	private Object[][] consolidateAllData(RAMLNode source, RAMLNode destination, Object[][] data) {
		//Table data consist of parameter name, source value, merge, destination value, bit range
		Object [][] allData = new Object[data.length][data[0].length + 4];

		int rowInAllData = 0;
		// Bit rows find their parent parameter through the row index in tableData[1]. That parent
		// row must come earlier, so that its column 0 and its List[] in column 4 are already in
		// place.
		for (Object[] tableData : data) {

			//set null values to ""
			for (int cell = 0; cell < data[0].length; cell++) {
				if (data[rowInAllData][cell] == null) {
					data[rowInAllData][cell] = "";
				}
			}

			//get parameter name
			allData[rowInAllData][0] = tableData[0];

			//prefill with initial values
			allData[rowInAllData][1] = new String();
			allData[rowInAllData][2] = new String();
			allData[rowInAllData][3] = new String();

			// Instance parameters show the node ids. System set parameters show fixed text, and
			// every other parameter shows its UI value from each node.
			if (allData[rowInAllData][0] instanceof RAMLMetaParameter) {
				
				RAMLMetaParameter tmpParameter = (RAMLMetaParameter)tableData[0];

				if (tmpParameter.isSetByTheSystem()) {
					allData[rowInAllData][1] = "Value set by the system";
					allData[rowInAllData][3] = "Value set by the system";
				} else if (tmpParameter.isInstanceParameter()) {
					allData[rowInAllData][1] = source.getId();
					allData[rowInAllData][3] = destination.getId();
				} else {
					allData[rowInAllData][1] = getRAMLParameterUIValue(myFirstNode, tmpParameter);
					allData[rowInAllData][3] = getRAMLParameterUIValue(mySecondNode, tmpParameter);
				}
			} else if (allData[rowInAllData][0] instanceof RAMLBit) {

				RAMLBit tmpBit = (RAMLBit)tableData[0];
				// The parent row's column 0 holds the bit list parameter. For that row,
				// tableData[1], copied into column 4, is a two element array of lists.
				RAMLMetaParameter parameterList = (RAMLMetaParameter)allData[(Integer) tableData[1]][0];

				allData[rowInAllData][1] = getRAMLBitUIValue(myFirstNode, tmpBit, parameterList);
				allData[rowInAllData][3] = getRAMLBitUIValue(mySecondNode, tmpBit, parameterList);

				//remember the bit states of both nodes in the row of the parent bit list
				final List[] bitStateLists = (List[]) allData[(Integer)tableData[1]][4];
				bitStateLists[0].add(Boolean.parseBoolean((String)allData[rowInAllData][1]));
				bitStateLists[1].add(Boolean.parseBoolean((String)allData[rowInAllData][3]));
			}

			// For a bit row this stores the parent index, and for a bit list row it stores the
			// state lists.
			allData[rowInAllData][4] = tableData[1];

			rowInAllData++;
		}

		return allData;
	}

	/**
	 * Returns UIValue of the RAMLBit.
	 */
	private Object getRAMLBitUIValue(RAMLNode node, RAMLBit tmpBit, RAMLMetaParameter parameterList) {

		String parameterName = parameterList.getName();
		RAMLParameter parameterValue = node.
				getParameter(parameterName);
		// The bit list value must parse as a decimal integer, otherwise parseInt throws. The
		// result is "true" or "false", which the state lists above parse back to a boolean.
		String value = parameterValue == null ? null : RAMLLogicalValidatorBase.getUIValue(parameterValue);
		if (value == null || value.length() == 0) {
			return Boolean.FALSE.toString();
		}
		final String tmpUIValue = tmpBit.isBitOn(Integer.parseInt(value)) ? Boolean.TRUE.toString() : 
			Boolean.FALSE.toString();

		return tmpUIValue;
	}

	/**
	 * Return the value for the parameter
	 * @param node RAMLNode
	 * @param parameter RAMLMetaParameter
	 * @return parameter UIValue String
	 */
	protected static String getRAMLParameterUIValue(RAMLNode node, RAMLMetaParameter parameter) {
		String parameterName = parameter.getName();
		RAMLParameter parameterValue = node.getParameter(parameterName);

		// A parameter missing from the node is shown as an empty string, so it compares like an
		// unset value.
		if (parameterValue == null) {
			return "";
		}

		return RAMLLogicalValidatorBase.getUIValue(parameterValue);
	}

	/**
	 * Configures the table.
	 * @param table JTable
	 */
	private void configureTable(JTable table) {

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTableHeader tableHeader = table.getTableHeader();
		// The header is replaced before the column model is touched, so the column and header
		// editors below work on the new header.
		table.setTableHeader(new CompareMOHeader(tableHeader, myComparableMOs));

		//get column model
		TableColumnModel columnModel = table.getColumnModel();

		//modify the column model
		modifyColumnModel(columnModel);

		//initialize first column
		initializeColumn(columnModel, 0, 
				new DisplayValueRenderer(), 
				160);

		//initialize merge column
		initializeColumn(columnModel, 2, 
				new CompareMOButtonEditorAndRenderer(),
				new CompareMOButtonEditorAndRenderer(),
				30);

		//initialize fifth column
		initializeColumn(columnModel, 4, new DisplayValueRenderer());	

		//initialize column headers
		initializeNodeHeader(columnModel);

		TableHeaderRenderer mergeHeaderRenderer = new TableHeaderRenderer();
		mergeHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		columnModel.getColumn(2).setHeaderRenderer(mergeHeaderRenderer);

		// Sizes the viewport to the whole table, so short tables do not leave an oversized empty
		// area.
		table.setPreferredScrollableViewportSize(table.getPreferredSize());

		//override default KeyBindings for moving between columns
		CompareMOTableActions.handleTabActionOnMergeColumn(table, CompareMOTableActions.TabAction.SELECT_NEXT_COLUMN_CELL);
		CompareMOTableActions.handleTabActionOnMergeColumn(table, CompareMOTableActions.TabAction.SELECT_PREVIOUS_COLUMN_CELL);
		//enable entering edit mode and setting values by pressing enter key
		CompareMOTableActions.overrideEnterKeyEventOnMergeColumn(table);
	}

	/**
	 * Modify the column model: replace the node columns with customized columns
	 * so that the nodes can be edited in the column headers.
	 * @param columnModel TableColumnModel
	 */
	private void modifyColumnModel(TableColumnModel columnModel) {

		// The node columns are replaced by CompareColumn copies so their headers can hold an
		// editor. Every column is removed and added again so the order 0 to 4 stays the same.
		int columns = columnModel.getColumnCount();

		TableColumn [] tCols = new TableColumn[columns];

		//use customized table column model for editing Nodes by column header
		CompareColumn sourceNode = new CompareColumn();
		sourceNode.copyFrom(columnModel.getColumn(1));
		CompareColumn destNode = new CompareColumn();
		destNode.copyFrom(columnModel.getColumn(3));

		//copy objects
		for (int index = 0; index < columns; index++) {
			tCols[index] = columnModel.getColumn(index);
		}

		//remove all columns
		for (int index = 0; index < columns; index++) {
			columnModel.removeColumn(tCols[index]);
		}

		//re add columns
		for (int index = 0; index < columns; index++) {
			if (index == 1) {
				//add customized columns
				columnModel.addColumn(sourceNode);
			} else if (index == 3) {
				columnModel.addColumn(destNode);
			} else {
				//if not then just add old ones
				columnModel.addColumn(tCols[index]);
			}
		}
	}

	/**
	 * Call only after modifyColumnModel. Otherwise columns 1 and 3 are not CompareColumn and no
	 * header editor is set.
	 */
	private void initializeNodeHeader(TableColumnModel columnModel) {
		setHeaderEditorAndRenderer(columnModel, 1, myFirstNode);
		setHeaderEditorAndRenderer(columnModel, 3, mySecondNode);
	}

	private void setHeaderEditorAndRenderer(TableColumnModel columnModel, int columnIndex, RAMLNode initialValue) {
		//create combo box editor and add nodes to it
		JComboBox editor = new JComboBox();
		// Each header combo box lists every comparable node, so either side can be switched to
		// another node.
		for (RAMLNode node : myComparableMOs) {
			editor.addItem(new NodeWrapper(node));
		}
		Object headerObject = columnModel.getColumn(columnIndex);

		if (headerObject instanceof CompareColumn) {
			((CompareColumn) headerObject).setHeaderValue(new NodeWrapper(initialValue));
			((CompareColumn) headerObject).setHeaderRenderer(new CompareMOHeaderCellRenderer());
			((CompareColumn) headerObject).setOwnEditor(new PDefaultCellEditor(editor));
		}
	}

	/**
	 * Initialize column for the column model
	 * @param columnModel
	 * @param columnIndex int
	 * @param cellRenderer TableCellRenderer
	 * @param initialWidth
	 */
	private void initializeColumn(TableColumnModel columnModel, int columnIndex, 
			TableCellRenderer cellRenderer, int initialWidth) {
		initializeColumn(columnModel, columnIndex, cellRenderer);
		columnModel.getColumn(columnIndex).setPreferredWidth(initialWidth);
	}

	/**
	 * Add a renderer for the column
	 * @param columnModel
	 * @param columnIndex int
	 * @param cellRenderer TableCellRenderer
	 */
	private void initializeColumn(TableColumnModel columnModel, int columnIndex, 
			TableCellRenderer cellRenderer) {
		columnModel.getColumn(columnIndex).setCellRenderer(cellRenderer);
	}

	/**
	 * Add a renderer and editor for the column
	 * @param columnModel
	 * @param columnIndex int
	 * @param cellRenderer TableCellRenderer
	 * @param cellEditor TableCellEditor
	 */
	private void initializeColumn(TableColumnModel columnModel, int columnIndex, 
			TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
		initializeColumn(columnModel, columnIndex, cellRenderer);
		columnModel.getColumn(columnIndex).setCellEditor(cellEditor);
	}

	/**
	 * Add a renderer, editor and initial width for the column
	 * @param columnModel
	 * @param columnIndex int
	 * @param cellRenderer TableCellRenderer
	 * @param cellEditor TableCellEditor
	 * @param initialWidth int
	 */
	private void initializeColumn(TableColumnModel columnModel, int columnIndex, 
			TableCellRenderer cellRenderer, TableCellEditor cellEditor, int initialWidth) {
		initializeColumn(columnModel, columnIndex, cellRenderer, cellEditor);
		columnModel.getColumn(columnIndex).setPreferredWidth(initialWidth);
	}

	/**
	 *
	 * Button and combo box event handler
	 *
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source instanceof JButton) {
			doButtonAction(source);
		} else if (source instanceof JComboBox) {
			doComboBoxAction(source);
		}
	}
	
	/**
	 * Handle combo box events
	 * @param source Object
	 */
	private void doComboBoxAction(Object source) {
		// Selections are matched by their localized text, so the strings must be the same keys
		// used when the items were added.
		JComboBox cb = (JComboBox)source;

		if (source.equals(myShowComboBox)){
			String selectedValue = (String) cb.getSelectedItem();

			//select what is to be shown
			if (RB.getString("RAMLEdit.Compare.Show.All").equals(selectedValue)) {
				myTable.showAllCells();
			} else if (RB.getString("RAMLEdit.Compare.Show.Differences").equals(selectedValue)) {
				myTable.showDifferencesOnly();
			}
		} else if (source.equals(mySortComboBox)) {
			String selectedValue = (String) cb.getSelectedItem();

			//set sorting
			if (RB.getString("RAMLEdit.Compare.Sorting.Alphabetical").equals(selectedValue)) {
				// Skips sorting again when the model is already in the requested order.
				if (!myTableModel.isSortedAlphabetically()) {
					myTable.sortAlphabetically();
				}
			} else if (RB.getString("RAMLEdit.Compare.Sorting.RelatedFunctions").equals(selectedValue)) {
				if (!myTableModel.isSortedRelatedFunctionFlag()) {
					myTable.sortByRelatedFunctions();
				}
			} else if (RB.getString("RAMLEdit.Compare.Sorting.CreationPriority").equals(selectedValue)) {
				if (!myTableModel.isSortedCreationPriorityFlag()) {
					myTable.sortByCreationPriority();
				}
			}
		}
	}

	/**
	 * Handle button events
	 * @param source Object
	 */
	private void doButtonAction(Object source) {
		if (source.equals(myCopyLeftToRightButton)) {
			// Rows are walked by view index, so only rows the current filter shows are copied.
			for (int row = 0; row < myTable.getRowCount(); row++) {

				//only copyable parameters are updated
				if (isRowCopyEnabled(row)) {
					myTable.setValueAt(myTable.getValueAt(row, 1), 
							row, 3);
				}
			}
			myTable.repaint();
		} else if (source.equals(myCopyRightToLeftButton)) {
			for (int row = 0; row < myTable.getRowCount(); row++) {

				if (isRowCopyEnabled(row)) {
					myTable.setValueAt(myTable.getValueAt(row, 3), 
							row, 1);
				}
			}

			myTable.repaint();
		} else if (source.equals(myFinishButton)) {
			// Both columns are written. Either side may now point at a node other than the one the
			// dialog opened with.
			prepareUpdateTreeModel();
			myDialog.dispose();
		} else if (source.equals(myCancelButton)) {
			myDialog.dispose();
		} else if (source instanceof PHelpButton) {
			myHandler.showHelp(getDialog(), HELP_ID);
		}
	}

	/**
	 * Returns true if values can be copied on this row.
	 * @param row
	 * @return
	 */
	private boolean isRowCopyEnabled(int row) {
		Object tmpParameter = myTable.getValueAt(row, 0);
		// A bit is copyable unless it is fixed. Any other row must hold a RAMLMetaParameter in
		// column 0.
		if (tmpParameter instanceof RAMLBit) {
			RAMLBit tmpBit = (RAMLBit) tmpParameter;
			return !tmpBit.isFixed();
		}

		//not RAMLBit, the parameter is in column 0
		RAMLMetaParameter metaParam = (RAMLMetaParameter)tmpParameter;

		return isParameterCopyable(metaParam);
	}

	protected static boolean isParameterCopyable(RAMLMetaParameter metaParameter) {
		// Bit lists are excluded because their value is changed through the individual bit rows.
		if (    metaParameter == null                               ||
				metaParameter.getValueType() instanceof RAMLBitList ||
				metaParameter.isInstanceParameter()                 ||
				metaParameter.isSetByTheSystem()                    ||
				metaParameter.isLocked()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Iterates the table and updates the treemodel with the correct values.
	 */
	private void prepareUpdateTreeModel() {
		TableColumnModel tcm = myTable.getColumnModel();
		updateTreeModel(tcm, 1);
		updateTreeModel(tcm, 3);
	}
	
	/**
	 * Update MO tree model's node with values from the column.
	 * @param tcm
	 * @param nodeColumnIndex
	 */
	protected void updateTreeModel(TableColumnModel tcm, int nodeColumnIndex) {
        //set parameters for the node selected in the column header
        TableColumn sourceColumn = tcm.getColumn(nodeColumnIndex);
        NodeWrapper sourceHeaderValue = (NodeWrapper) sourceColumn.getHeaderValue();
        // Returns null when the header node is not in the comparable list.
        RAMLNode sourceNode = getNodeFromGroup(sourceHeaderValue, myComparableMOs);
        updateTreeModelNode(sourceNode, nodeColumnIndex);
	}
	
	protected static RAMLNode getNodeFromGroup(NodeWrapper headerNode, List<RAMLNode> nodes) {
		for (RAMLNode node : nodes) {
			if(node.equals(headerNode.getNode())) {
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Update tree model with table values
	 * @param node RAMLNode
	 * @param columnIndex in table
	 */
	private void updateTreeModelNode(RAMLNode node, int columnIndex) {
		// Goes through every row in the current view. Bit rows are skipped and only parameter rows
		// are written.
		final int ROWS = myTable.getRowCount();

		//Loop through table and copy values through node.setValue() method to the tree model, one row at a time
		for (int row = 0; row < ROWS; row++) {
			//check is the row a bit or param
			if (myTable.getValueAt(row, 0) instanceof RAMLBit) {
				//ignore RAMLBits
			}  else {
				RAMLMetaParameter metaParameter = (RAMLMetaParameter)myTable.getValueAt(row, 0);

				//system attributes are ignored
				if (metaParameter.isSetByTheSystem()) {
					//system parameters ignored
				} else {
					final String value = myTable.getValueAt(row, columnIndex).toString();
					String nodeParameterValue;

					// For instance parameters the node id serves as the current value.
					if (metaParameter.isInstanceParameter()) {
						nodeParameterValue = node.getId();
					} else {
						String parameterName = metaParameter.getName();
						RAMLParameter nodeParameter = node.getParameter(parameterName);
						if (nodeParameter == null) {
							nodeParameterValue = "";
						} else {
							nodeParameterValue = nodeParameter.getValue();
						}
					}

					//update the values, if values changed
					if ((nodeParameterValue == null && value != null) || (!nodeParameterValue.equals(value))) {
						node.setValue(metaParameter, value);
					}
				}
			}
		}
	}
	
	//Getters and setters
	public JDialog getDialog() {
		return myDialog;
	}
	
	public void showDialog(){
		myDialog.setVisible(true);
	}
	
	public void setComparableMOs(List<RAMLNode> comparableMOs) {
		myComparableMOs = comparableMOs;
	}
	
	public void setCurrentNode(RAMLNode currentNode) {
		myFirstNode = currentNode;
	}
	
	public void setTargetNode(RAMLNode targetNode) {
		mySecondNode = targetNode;
	}
	
	/**
	 * Stops editing value in header combo box
	 */
	private void stopCellEditing() {
		// Does nothing before the header exists or when no header editor is active.
		if (myHeader != null && myHeader.isEditing()) {
			myHeader.getCellEditor().stopCellEditing();
		}
	}
		
	/**
	 *
	 *MouseAdapter class used for stopping edit mode of combo box when clicking on the dialog
	 *
	 */
	private class CompareMOMouseAndComponentAdapter extends MouseAdapter{

		/**
		 * User clicked on the dialog
		 * @param e MouseEvent
		 */
		@Override
		public void mouseClicked(MouseEvent e){
			stopCellEditing();
		}
		
		/**
		 * User pressed mouse button on the dialog
		 * @param e MouseEvent
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			stopCellEditing();
		}
		
		/**
		 * User released mouse button on the dialog
		 * @param e MouseEvent
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			stopCellEditing();
		}
	}
	
	/**
	 *
	 *ComponentAdapter class used for stopping edit mode of combo box when the dialog is resized
	 *
	 */
	private class CompareMOComponentAdapter extends ComponentAdapter{
		
		/**
		 * Dialog has been resized
		 * @param e ComponentEvent
		 */
		@Override
		public void componentResized(ComponentEvent e) {
			stopCellEditing();
		}
	}
}
