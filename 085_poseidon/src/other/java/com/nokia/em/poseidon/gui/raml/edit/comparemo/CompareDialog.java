/*
 * Builds and runs a modal Swing dialog that compares two RAML nodes row by row, lets the user copy
 * values between them, and writes the edited values back. The constructor stores the left, right
 * and candidate nodes, then builds a header with filter combos, a five-column table whose node
 * columns carry combo-box headers, and a button bar. Every button and filter combo reports to
 * actionPerformed, which sends buttons to handleButton and combos to handleFilterChange. On OK,
 * applyChanges finds whichever node is named in each column header and saves only the cells that
 * differ from that node's current values. Shared static state in ComparisonTable.mode selects
 * between branches in several methods.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FlagValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LinkValue;
import com.nokia.em.poseidon.gui.raml.edit.RamlNode;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.ButtonBar;
import com.jalsalor.widgets.buttons.ToolbarButton;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.table.AlignedHeaderRenderer;
import com.jalsalor.widgets.table.ComboBoxCellEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

public class CompareDialog implements ActionListener {

	private static final ResourceNode resources;

	/**
	 * Filled once by the static block below and then read by fixed index as resource keys and
	 * MigLayout constraints throughout the class, so each index must keep its meaning.
	 */
	private static final String[] strings = new String[38];

	static {
		// Encrypted literals, decoded with a rotating XOR key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", //$NON-NLS-1$
				"", "", "", "", "", "", "", "", "", "", //$NON-NLS-1$
				"", "", "", "", "", "", "", "", "", "", //$NON-NLS-1$
				"", "", "", "", "", "", "", "" }; //$NON-NLS-1$
		// Each character is XORed with one of five keys chosen by its position modulo 5, then the
		// result is interned.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:key = 0x76;break;
				case 1:key = 0x1e;break;
				case 2:key = 0x4c;break;
				case 3:key = 0x6f;break;
				default:key = 0x1b;break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
		// Fetched after the array is filled, so every later resources.getString call can use the
		// strings entries.
		resources = I18nManager.getInstance().getResourceNode();
	}

	/** The dialog to show */
	private JDialog dialog;
	/**
	 * Receives help requests; no other calls to it appear in this class.
	 */
	private ComparePresenter presenter;

	// Left node in comparison(raml on display)
	private RamlNode leftNode;
	// Right node in comparison(opened in dialogue)
	private RamlNode rightNode;
	// Collection including left and right nodes
	private List<RamlNode> nodes;

	/** The table in which the data is shown */
	private ComparisonTable table;
	/**
	 * Set in buildTable after configureTable has swapped in a CompareTableHeader; stays null until
	 * then, which is why stopEditing checks it.
	 */
	private CompareTableHeader header;

	/** The page buttons */
	private JButton copyLeftButton;
	private JButton copyRightButton;
	private JButton okButton;
	private JButton cancelButton;

	/** The filters combo */
	private JComboBox leftFilter;
	private JComboBox rightFilter;

	/** The table structure */
	private CompareTableModel tableModel;

	/**
	 * Left raw; its model is attached in buildTable once the table exists.
	 */
	private TableRowSorter sorter;

	private ToolbarButton helpButton;

	/**
	 * The nodes must be stored before buildContent runs, because buildRows reads leftNode and
	 * rightNode and the header and combo columns read nodes. headInfo[0] is appended to the title
	 * and headInfo[1] becomes the description label.
	 */
	public CompareDialog(ComparePresenter comparePageMediator, String[] headInfo, Object[][] data, RamlNode left, RamlNode right, List<RamlNode> nodes) {
		int mode=ComparisonTable.mode;
		this.presenter = comparePageMediator;

		// Create dialog
		dialog = new JDialog();
		dialog.setTitle(resources.getString(strings[0]) + " " + headInfo[0]);
		dialog.setModal(true);

		// Save nodes
		setLeftNode(left);
		setRightNode(right);
		setNodes(nodes);

		// Build dialog contents
		buildContent(headInfo[1], leftNode, rightNode, data);

		// Calculate size
		final int WIDTH = 735;
		final int HEIGHT = 400;
		// The same 735 by 400 size is used as both preferred and minimum size, so the dialog
		// cannot be shrunk below its packed size.
		dialog.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		dialog.setMinimumSize(dialog.getPreferredSize());
		dialog.pack();

		// Center on screen
		dialog.setLocationRelativeTo(null);
		
		// The shared mode counter is changed only after this dialog has finished building, so the
		// branches chosen while building are not affected.
		if(NamedThread.trackThreads){
			mode++;
			ComparisonTable.mode=mode;
		}
	}

	/** Setup the dialog based on the given data */
	private void buildContent(String description, RamlNode left, RamlNode right, Object[][] data) {
		// Setup layout
		dialog.setLayout(new BorderLayout());
		// Build proprietary contents
		buildHeader(description);
		buildTable(left, right, data);
		buildButtons();
	}

	private void buildHeader(String description) {
		JPanel panel = new JPanel(new MigLayout(strings[24]));
		JLabel filterLabel = new JLabel(resources.getString(strings[37]));
		leftFilter = new JComboBox<>();
		leftFilter.addItem(resources.getString(strings[21]));
		leftFilter.addItem(resources.getString(strings[19]));
		// The selection is set before the listener is added at the end of this method, so no
		// filter event fires; it matches the applyRowFilter call at the end of buildTable.
		leftFilter.setSelectedIndex(1); // For initial state
		JPanel panel2 = new JPanel(new MigLayout(strings[33]));
		JLabel leftFilterLabel = new JLabel(resources.getString(strings[32]));
		rightFilter = new JComboBox<>();
		rightFilter.addItem(resources.getString(strings[18]));
		rightFilter.addItem(resources.getString(strings[20]));
		panel2.add(filterLabel, strings[36]);
		panel2.add(leftFilter, strings[23]);
		panel2.add(rightFilter, strings[29]);
		panel2.add(leftFilterLabel, strings[27]);
		leftFilter.addActionListener(this);
		rightFilter.addActionListener(this);
		// Right panels
		JPanel rightPanel = new JPanel(new MigLayout(strings[26]));
		rightPanel.add(new JLabel(resources.getString(strings[31])), strings[36]);
		rightPanel.add(new LocalizedLabel(description), strings[35]);
		panel.add(rightPanel, strings[30]);
		// Main panel settings
		panel.add(panel2, strings[28]);
		panel.setName(strings[25]);
		dialog.add(panel, strings[34]);
	}

	private void buildButtons() {
		copyLeftButton = new JButton(resources.getString(strings[8]));
		copyLeftButton.setMnemonic(resources.getMnemonic(strings[11]));
		// The underline is fixed at character index 9 of the label text, so a new label text needs
		// this index rechecked.
		copyLeftButton.setDisplayedMnemonicIndex(9);
		copyRightButton = new JButton(resources.getString(strings[12]));
		copyRightButton.setMnemonic(resources.getMnemonic(strings[6]));
		okButton = new JButton(resources.getString(strings[5]));
		okButton.setMnemonic(resources.getMnemonic(strings[4]));
		cancelButton = new JButton(resources.getString(strings[10]));
		copyLeftButton.addActionListener(this);
		copyRightButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		helpButton = new ToolbarButton();
		helpButton.addActionListener(this);

		// The help and copy buttons go to the bar's left group and OK and Cancel to its right
		// group; the middle group is null.
		List<AbstractButton> left = new ArrayList<AbstractButton>();
		left.add(helpButton);
		left.add(copyLeftButton);
		left.add(copyRightButton);
		List<AbstractButton> right = new ArrayList<AbstractButton>();
		right.add(okButton);
		right.add(cancelButton);
		ButtonBar panel = new ButtonBar(left.toArray(new AbstractButton[] {}), null, right.toArray(new AbstractButton[] {}));
		panel.setName(strings[7]);
		dialog.add(panel, strings[9]);
	}

	/**
	 * Disabling auto-creation keeps the table from replacing the sorter set here, and the sorter
	 * is then pointed at the table's own model before the table's installRowSorter is called.
	 */
	private void buildTable(RamlNode left, RamlNode right, Object[][] data) {
		// Table panel
		JPanel panel = new JPanel(new MigLayout(strings[14]));
		// Data
		Object[][] rows = buildRows(left, right, data);
		String[] columnNames = buildColumnNames(left, right);
		tableModel = new CompareTableModel(rows, columnNames, left, right);
		sorter = new TableRowSorter();
		table = new ComparisonTable(tableModel);
		table.setAutoCreateRowSorter(false);
		table.setRowSorter(sorter);
		table.setFocusable(true);
		sorter.setModel(table.getModel());
		table.installRowSorter(sorter, false);
			
		configureTable(table);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(dialog.getMinimumSize());
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		panel.add(scrollPane, strings[13]);
		header = (CompareTableHeader) table.getTableHeader();
		panel.setName(strings[16]);
		dialog.add(panel, strings[15]);
	
		// The row filter starts applied, in step with the left filter combo's initial selection.
		table.applyRowFilter();

		// Register the handlers that will stop editing when resize or click occurs
		dialog.addMouseListener(new MouseHandler());
		dialog.addComponentListener(new ResizeHandler());
	}

	/**
	 * The five names give the column layout used everywhere else: key, left node, indicator, right
	 * node, and a last column.
	 */
	private String[] buildColumnNames(RamlNode left, RamlNode right) {
		return new String[] { resources.getString(strings[1]), left.getDisplayName(), resources.getString(strings[3]),
				right.getDisplayName(), resources.getString(strings[2]) };
	}

	/**
	 * Each data row yields a row of key, left value, an empty indicator cell, right value, and
	 * data's second cell in column 4. For metadata rows that second cell must be a two-element
	 * List array. For link rows it must be the Integer index of an earlier metadata row. data
	 * needs at least one row, because the row width is read from data[0].
	 */
	private Object[][] buildRows(RamlNode left, RamlNode right, Object[][] data) {
		int boolPosition=ComparisonTable.mode;
		// Each row gets four extra cells next to the given data
		Object[][] rows = new Object[data.length][data[0].length + 4];
		int i = 0;
		for (Object[] row : data) {
			// Null cells in the caller's data array are replaced in place with empty strings.
			for (int j = 0; j < data[0].length; j++) {
				if (data[i][j] == null) {
					data[i][j] = ""; //$NON-NLS-1$
				}
			}
			// Key
			rows[i][0] = row[0];
			rows[i][1] = new String();
			rows[i][2] = new String();
			// Right content
			rows[i][3] = new String();
			if (rows[i][0] instanceof MetadataElement2) {

				MetadataElement2 metadataElement = (MetadataElement2) row[0];

				// In mode 0 a title row shows strings[22] on both sides and the labelled break
				// skips evaluation. An identifier row shows each node's identifier, and any other
				// element shows the evaluated value.
				evaluate: {
					if (metadataElement.isTitle()) {

						rows[i][1] = strings[22];
						rows[i][3] = strings[22];
						if (boolPosition == 0) {
							break evaluate;
						}
					}
					if (metadataElement.isIdentifier()) {

						rows[i][1] = left.getIdentifier();
						rows[i][3] = right.getIdentifier();
						if (boolPosition != 0) {
							rows[i][1] = evaluateValue(leftNode, metadataElement);
							rows[i][3] = evaluateValue(rightNode, metadataElement);
						}
					} else {

						rows[i][1] = evaluateValue(leftNode, metadataElement);
						rows[i][3] = evaluateValue(rightNode, metadataElement);
					}
				}

			} else if (rows[i][0] instanceof LinkValue) {

				// Example: a link row whose second cell is 2 takes the metadata element from
				// rows[2][0], evaluates the link on both nodes, and appends true or false to
				// rows[2][4][0] for the left side and rows[2][4][1] for the right. Row 2 must
				// already have been built for this to work.
				LinkValue linkValue = (LinkValue) row[0];
				MetadataElement2 metadataElement = (MetadataElement2) rows[(Integer) row[1]][0];
				rows[i][1] = evaluateLink(leftNode, linkValue, metadataElement);
				rows[i][3] = evaluateLink(rightNode, linkValue, metadataElement);
				// Collect the link results on the referenced row
				List[] linkValues = (List[]) rows[(Integer) row[1]][4]; // Left and right evaluation
				linkValues[0].add(Boolean.parseBoolean((String) rows[i][1]));
				linkValues[1].add(Boolean.parseBoolean((String) rows[i][3]));
			}
			rows[i][4] = row[1];
			i++;
		}

		return rows;
	}

	/**
	 * The element's evaluated text must parse as a decimal integer. The match result is returned
	 * as the string "true" or "false", which buildRows parses back to a Boolean.
	 */
	private Object evaluateLink(RamlNode node, LinkValue link, MetadataElement2 metadataElement) {

		return link.matches(Integer.parseInt(LogicalEvaluator.evaluate(node.getElement(metadataElement.getName()))))
				? Boolean.TRUE.toString() : Boolean.FALSE.toString();
	}

	/**
	 * Gets the evaluated string value of raml node and given meta data element
	 * 
	 * @param ramlNode
	 * @param metadataElement
	 * @return value for defined metadata, empty if the node has no such element
	 */
	protected static String evaluateValue(RamlNode ramlNode, MetadataElement2 metadataElement) {

		RamlElement element = ramlNode.getElement(metadataElement.getName());

		if (element == null) {
			return ""; //$NON-NLS-1$
		}

		return LogicalEvaluator.evaluate(element);
	}

	/**
	 * The header is replaced before the columns are reordered, so the combo columns live under a
	 * CompareTableHeader built with the full node list.
	 */
	private void configureTable(JTable t) {
		// Single row selection
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Configure header
		JTableHeader header = t.getTableHeader();
		t.setTableHeader(new CompareTableHeader(header, nodes));

		TableColumnModel columnModel = t.getColumnModel();
		// Set the specific columns
		reorderColumns(columnModel);
		// Specify renderers for read only columns
		configureColumn(columnModel, 0, new DisplayValueRenderer(), 160);
		// Column 2 uses a single IndicatorCell type both to render and to edit, and is kept narrow
		// at 30 pixels; column 0 is widened to 160 pixels.
		configureColumn(columnModel, 2, new IndicatorCell(), new IndicatorCell(), 30);
		configureColumn(columnModel, 4, new DisplayValueRenderer());
		
		// Combo based editor columns
		setupComboColumns(columnModel);
		
		// Specify special header renderers
		AlignedHeaderRenderer centered = new AlignedHeaderRenderer();
		centered.setHorizontalAlignment(SwingConstants.CENTER);
		columnModel.getColumn(2).setHeaderRenderer(centered);

		// Set viewport to adapt to maximum viewable panel size
		t.setPreferredScrollableViewportSize(t.getPreferredSize());
		
		TableNavigation.installAction(t, TableNavigation.NavigationAction.SELECT_NEXT_COLUMN_CELL);
		TableNavigation.installAction(t, TableNavigation.NavigationAction.SELECT_PREVIOUS_COLUMN_CELL);
		TableNavigation.installActions(t);
	}

	/** Replaces the node columns with combo header columns */
	private void reorderColumns(TableColumnModel columnModel) {
		// Columns 1 and 3 are copied into ComboTableColumns before every column is removed and
		// added back. In mode 0 the five columns return as 0, left combo, 2, right combo, 4, so
		// indexes 1 and 3 now hold the combo columns that setupComboColumn configures.
		int mode=ComparisonTable.mode;
		int count = columnModel.getColumnCount();
		TableColumn[] columns = new TableColumn[count];
		ComboTableColumn leftColumnCombo = new ComboTableColumn();
		leftColumnCombo.copyFrom(columnModel.getColumn(1));
		ComboTableColumn rightColumnCombo = new ComboTableColumn();
		rightColumnCombo.copyFrom(columnModel.getColumn(3));
		for (int i = 0; i < count; i++) {
			columns[i] = columnModel.getColumn(i);
		}
		for (int i = 0; i < count; i++) {
			columnModel.removeColumn(columns[i]);
		}
		// Now populate to new order
		for (int i = 0; i < count; i++) {
			if (i == 1) {
				columnModel.addColumn(leftColumnCombo);
				if (mode == 0) {
					continue;
				}
			}
			if (i == 3) {
				columnModel.addColumn(rightColumnCombo);
				if (mode != 0) {
					columnModel.addColumn(columns[i]);
				}
			} else {
				columnModel.addColumn(columns[i]);
			}
		}
	}

	private void setupComboColumns(TableColumnModel tableModel) {
		setupComboColumn(tableModel, 1, leftNode);
		setupComboColumn(tableModel, 3, rightNode);
	}
	
	/**
	 * The header combo lists every node in nodes, and its header value wraps the preselected node.
	 * applyColumn later reads this header value, so choosing another node in the combo changes
	 * which node receives that column on OK. Columns that are not ComboTableColumns are left
	 * unchanged.
	 */
	private void setupComboColumn(TableColumnModel tableModel, final int columnIndex, final RamlNode selectedItem) {
		// Setup the combo
		JComboBox combo = new JComboBox<>();
		for(RamlNode node : nodes) {
			combo.addItem(new NodeWrapper(node));
		}
		
		// Get table's original column
		TableColumn column = tableModel.getColumn(columnIndex);
		if(column instanceof ComboTableColumn) {
			// Set values
			((ComboTableColumn) column).setHeaderValue(new NodeWrapper(selectedItem));
			((ComboTableColumn) column).setHeaderRenderer(new BorderedCellRenderer());
			((ComboTableColumn) column).setHeaderEditor(new ComboBoxCellEditor(combo));
		}
	}
	
	private void configureColumn(TableColumnModel columnModel, int column, TableCellRenderer renderer, int width) {
		configureColumn(columnModel,column,renderer);
		columnModel.getColumn(column).setPreferredWidth(width);
	}
	
	private void configureColumn(TableColumnModel columnModel, int column, TableCellRenderer renderer) {
		columnModel.getColumn(column).setCellRenderer(renderer);
	}

	private void configureColumn(TableColumnModel columnModel, int column, TableCellRenderer renderer, TableCellEditor editor) {
		configureColumn(columnModel,column,renderer);
		columnModel.getColumn(column).setCellEditor(editor);
	}
	
	private void configureColumn(TableColumnModel columnModel, int column, TableCellRenderer renderer, TableCellEditor editor, int width) {
		configureColumn(columnModel,column,renderer,editor);
		columnModel.getColumn(column).setPreferredWidth(width);
	}

	/**
	 * In mode 0 a button event returns here; combo events go to handleFilterChange.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();

		if (source instanceof JButton) {
			handleButton(source);
			if(ComparisonTable.mode == 0){return;}
		}
		if (source instanceof JComboBox ) {
			handleFilterChange(source);
		}
	}

	/**
	 * In mode 0, choosing the strings[21] item on the left clears the row filter and choosing the
	 * strings[19] item reapplies it. On the right, the strings[18] item expands rows unless they
	 * are already expanded, and the strings[20] item collapses them only when expanded.
	 */
	private void handleFilterChange(Object source) {
		int boolIter=ComparisonTable.mode;
		String keyName;
		JComboBox tempObj=(JComboBox)source;
		if(source.equals(leftFilter)){
			keyName=(String)tempObj.getSelectedItem();
			if(resources.getString(strings[21]).equals(keyName)){
				table.clearRowFilter();
				if(boolIter==0){
					return;
				}
			}
			if(!resources.getString(strings[19]).equals(keyName)){
				return;
			}
			table.applyRowFilter();
			if(boolIter==0){
				return;
			}
		}
		
		if (source.equals(rightFilter)) {
			keyName=(String)tempObj.getSelectedItem();
			if(resources.getString(strings[18]).equals(keyName))
			{
				if(tableModel.isExpanded()){
					return;
				}
				table.expandRows();
				if(boolIter==0){
					return;
				}
			}
			if(resources.getString(strings[20]).equals(keyName) && tableModel.isExpanded()){
				table.collapseRows();
			}
		}
	}

	/**
	 * Handles all buttons in the compare dialog
	 * 
	 * @param sourceObj
	 *            the pressed button
	 */
	private void handleButton(Object sourceObj) {
		int boolIter=ComparisonTable.mode;
		if(sourceObj.equals(copyLeftButton)){
			// Values move from column 1 to column 3 only for rows isRowCopyable accepts, so
			// titles, identifiers, flags, read-only elements and logical links keep their values.
			// Indexes are in view order, so they follow the current sort and filter.
			for (int seqCount = 0; seqCount < table.getRowCount(); seqCount++) {
				if (isRowCopyable(seqCount)) {
					table.setValueAt(table.getValueAt(seqCount, 1), seqCount,3);
				}
			}
			table.repaint();
			if(boolIter==0)
				return;
		}

		if (sourceObj.equals(copyRightButton)) {
			for (int seqCount = 0; seqCount < table.getRowCount(); seqCount++) {
				if (isRowCopyable(seqCount)) {
					table.setValueAt(table.getValueAt(seqCount,3), seqCount, 1);
				}
			}
			table.repaint();
			if(boolIter==0)
				return;
		}

		// Changes are written to the nodes before the dialog is disposed. Because the dialog is
		// modal, disposing it also returns control to the caller of show.
		if (sourceObj.equals(okButton)) {
			applyChanges();
			dialog.dispose();
			if(boolIter==0)
				return;
		}
		
		if (sourceObj.equals(cancelButton)){
			dialog.dispose();
			if(boolIter==0)
				return;
		}
			
		if(sourceObj instanceof ToolbarButton){
			// The dialog is passed as the owner of the help, together with a fixed help key.
			presenter.showHelp(getDialog(), strings[17]);
		}
	}

	private boolean isRowCopyable(int row) {

		Object obj = table.getValueAt(row, 0);

		// Rows that are not links are cast to MetadataElement2; a null key is passed on, and
		// isCopyableValue reports it as not copyable.
		if (obj instanceof LinkValue) {
			// Can be copied if is not logical
			return !((LinkValue) obj).isLogical();
		} else {
			// Copyable if is value
			return isCopyableValue((MetadataElement2) obj);
		}
	}

	/**
	 * Can the metadata be copied
	 * 
	 * @param metaDataElement
	 * @return true if can copy
	 */
	protected static boolean isCopyableValue(MetadataElement2 metaDataElement) {
		// All five conditions must hold: the element is present and is not a flag, an identifier,
		// a title or read-only.
		if (metaDataElement != null && !(metaDataElement.getValue() instanceof FlagValue)
				&& !metaDataElement.isIdentifier() && !metaDataElement.isTitle() && !metaDataElement.isReadOnly()) {
			return true;
		}

		return false;
	}

	/** Applies changes to edited node */
	private void applyChanges() {

		TableColumnModel columnModel = table.getColumnModel();
		applyColumn(columnModel, 1);
		applyColumn(columnModel, 3);
	}

	protected void applyColumn(TableColumnModel columModel, int columnIndex) {

		TableColumn column = columModel.getColumn(columnIndex);
		// Find the node that matches the node currently in column header
		RamlNode node = findNode((NodeWrapper)column.getHeaderValue(), nodes);
		// Try to save the column for given node
		saveColumn(node, columnIndex);
	}

	protected static RamlNode findNode(NodeWrapper searchedNode, List<RamlNode> nodes) {
		
		for(RamlNode node: nodes){
			if(node.equals(searchedNode.getNode()))
				return node;
		}
		
		return null;
	}

	/**
	 * Writes the edited column values back to the given node
	 * 
	 * @param columnNode
	 *            the node where data is taken in
	 * @param modelIndex
	 *            column index in table's table model from where to take node
	 *            data
	 */
	private void saveColumn(RamlNode columnNode, int modelIndex) {
		int boolIter=ComparisonTable.mode;
		int rVal=table.getRowCount();
		// In mode 0, link and title rows are skipped. Every other row compares its edited cell
		// text with the node's current text: the identifier for identifier rows, otherwise the
		// element's value, or "" if the node has no such element. setValue is called only when
		// they differ. Example: with no element and an edited cell of "", nothing is written; with
		// an edited cell of "5", the value is set.
		for (int seqCount = 0; seqCount < rVal; seqCount++) {
			if (table.getValueAt(seqCount, 0) instanceof LinkValue && boolIter == 0) {
				continue;
			}
			MetadataElement2 metadataElement = (MetadataElement2) table.getValueAt(seqCount, 0);

			if (metadataElement.isTitle() && boolIter == 0) {
				continue;
			}
			String editValue = table.getValueAt(seqCount, modelIndex).toString();
			String previousValue;

			resolve: {
				if (metadataElement.isIdentifier()) {
					previousValue = columnNode.getIdentifier();
					if (boolIter == 0) {
						break resolve;
					}
				}
				// Logical column
				RamlElement nodeElement = columnNode.getElement(metadataElement.getName());

				if (nodeElement == null) {
					previousValue = ""; //$NON-NLS-1$
					if (boolIter != 0) {
						previousValue = nodeElement.getValue();
					}
				} else {
					previousValue = nodeElement.getValue();
				}
			}
			if (previousValue == null && editValue != null || !previousValue.equals(editValue)) {
				columnNode.setValue(metadataElement, editValue);
			}
		}
	}

	public JDialog getDialog() {
		return dialog;
	}

	public void show() {
		// Blocks until the modal dialog is disposed by OK or Cancel.
		dialog.setVisible(true);
	}

	/**
	 * Read while building rows, the header and the combo columns, and again on OK, so it must be
	 * set before the content is built.
	 */
	public void setNodes(List<RamlNode> nodes) {
		this.nodes = nodes;
	}

	public void setLeftNode(RamlNode node) {
		leftNode = node;
	}

	public void setRightNode(RamlNode node) {
		rightNode = node;
	}

	private class MouseHandler extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent event) {
			stopEditing();
		}

		@Override
		public void mouseClicked(MouseEvent e) {

			stopEditing();
		}

		@Override
		public void mouseReleased(MouseEvent e) {

			stopEditing();
		}
	}

	private class ResizeHandler extends ComponentAdapter {

		@Override
		public void componentResized(ComponentEvent e) {

			stopEditing();
		}
	}

	/**
	 * Commits a pending header combo edit so the chosen node is stored in the column header before
	 * any other action reads it.
	 */
	private void stopEditing() {

		if (header != null && header.isEditing()) {
			header.getEditor().stopCellEditing();
		}
	}
}
