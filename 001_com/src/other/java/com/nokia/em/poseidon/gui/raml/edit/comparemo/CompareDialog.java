package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ConstantValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ButtonGroupPanel;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.AlignedHeaderRenderer;
import com.nokia.widgets.table.ComboCellEditor;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

/**
 * CompareDialog is de GUI window for comparison
 * It is the responsibility of this window to get user input from all diverse controls
 * (combo boxes, buttons, etc) in such a way that action is taken on the compareTable
 */
public class CompareDialog implements ActionListener {

    private static final ResourceNode localizer = TranslatorFactory.getInstance().getResourceNode();        //static variable for the localizer, use this for language support

    private static final String extraText;
    private static final String[] texts;

    static {
        extraText = decode("");
        String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            texts[i] = decode(encoded[i]);
        }
    }

    /** Decodes an encoded string literal with a repeating five value XOR key */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private JButton copyToRightButton;  //button for copying things from left column to right column
    private JButton copyToLeftButton;   //button for copying things from right column to left column
    private JButton okButton;
    private JButton cancelButton;
    private ComparisonTable compareTable;//Table for comparison
    private JComboBox sideCombo;        //Combo box for the column mode
    private JComboBox modeCombo;        //Combo box for the view mode
    private ComparisonTableModel tableModel; //Model for the compareTable
    private TableRowSorter rowSorter;        //For sorting
    private EditNode leftNode;          //The left node we want to compare
    private EditNode rightNode;         //The right node we want to compare
    private List<EditNode> nodes;       //The node context in which we work (list of all nodes)
    private JDialog dialog;             //The dialog
    private HelpButton helpButton;      //The help button
    private ComparisonModel controller;

    private CompareHeader tableHeader;

    /** Construct a new CompareDialog
    * This is the dialog that handles the whole operation. 
    */
    public CompareDialog(ComparisonModel controller, String[] titles, Object[][] datas,  EditNode leftNode, EditNode rightNode, List<EditNode> nodes) {
        this.controller = controller;
        this.dialog = new JDialog(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
        this.dialog.setTitle(localizer.getString(texts[21]) + " " + titles[0]);
        this.dialog.setModal(true);

        setLeftNode(leftNode);
        setRightNode(rightNode);
        setNodes(nodes);
        buildContent(titles[1], this.leftNode, this.rightNode, datas);      //titles is an array where 0 = the dialog title, 1 = the node name
        dialog.setPreferredSize(new Dimension(735, 400));
        dialog.setMinimumSize(dialog.getPreferredSize());
        dialog.pack();
        dialog.setLocationRelativeTo(null);
    }

    /** Builds the complete content of the compare window */
    private void buildContent(String nodeName, EditNode leftNode, EditNode rightNode, Object[][] rows) {
        dialog.setLayout(new BorderLayout());
        buildHeaderPanel(nodeName);
        buildTable(leftNode, rightNode, rows);
        buildButtons();
    }

    /** Builds the header panel that is initially on top of the window */
    private void buildHeaderPanel(String nodeName) {
        JPanel headerPanel = new JPanel(new MigLayout(texts[20]));

        //Build the combo box to select the column
        JLabel columLabel = new JLabel(localizer.getString(texts[16]));
        sideCombo = new JComboBox();
        sideCombo.addItem(localizer.getString(texts[3]));
        sideCombo.addItem(localizer.getString(texts[1]));
        sideCombo.setSelectedIndex(1);

        //Build the combo box to select the display mode
        JPanel comboPanel = new JPanel(new MigLayout(texts[2]));
        JLabel label = new JLabel(localizer.getString(texts[6]));
        modeCombo = new JComboBox();
        modeCombo.addItem(localizer.getString(texts[8]));
        modeCombo.addItem(localizer.getString(texts[10]));
        modeCombo.addItem(localizer.getString(texts[17]));

        comboPanel.add(columLabel, texts[18]);
        comboPanel.add(sideCombo, texts[11]);
        comboPanel.add(modeCombo, texts[14]);
        comboPanel.add(label, texts[9]);

        sideCombo.addActionListener(this);
        modeCombo.addActionListener(this);

        //Build the title
        JPanel titlePanel = new JPanel(new MigLayout(texts[7]));
        JLabel titleLabel = new JLabel(localizer.getString(texts[19]));
        FormLabel nodeLabel = new FormLabel(nodeName);
        titlePanel.add(titleLabel, texts[5]);
        titlePanel.add(nodeLabel, texts[12]);

        headerPanel.add(titlePanel, texts[4]);
        headerPanel.add(comboPanel, texts[0]);
        headerPanel.setName(texts[15]);

        dialog.add(headerPanel, texts[13]);
    }

    /** Builds the button panel of the compare window */
    private void buildButtons() {
        copyToRightButton = new JButton(localizer.getString(texts[29]));
        copyToRightButton.setMnemonic(localizer.getMnemonic(texts[26]));
        copyToRightButton.setDisplayedMnemonicIndex(9);

        copyToLeftButton = new JButton(localizer.getString(texts[28]));
        copyToLeftButton.setMnemonic(localizer.getMnemonic(texts[30]));

        okButton = new JButton(localizer.getString(texts[24]));
        okButton.setMnemonic(localizer.getMnemonic(texts[27]));

        cancelButton = new JButton(localizer.getString(texts[23]));

        copyToRightButton.addActionListener(this);
        copyToLeftButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        helpButton = new HelpButton();
        helpButton.addActionListener(this);

        ButtonGroupPanel buttonPanel = new ButtonGroupPanel(new AbstractButton[]{helpButton, copyToRightButton, copyToLeftButton}, null, new AbstractButton[]{okButton, cancelButton});
        buttonPanel.setName(texts[22]);
        dialog.add(buttonPanel, texts[25]);
    }

    /**
    * Builds the table and adds it to the dialog
    * This method builds a default window with no values selected
    */
    private void buildTable(EditNode leftNode, EditNode rightNode, Object[][] rows) {
        JPanel middlePanel = new JPanel(new MigLayout(texts[42]));

        ComparisonTableBuilder ctb = new ComparisonTableBuilder(leftNode, rightNode);
        Object[][] newrows = ctb.buildRows(rows);
        String[] titles = columnHeaders(leftNode, rightNode);

        tableModel = new ComparisonTableModel(newrows, titles, leftNode, rightNode);
        rowSorter = new TableRowSorter();

        compareTable = new ComparisonTable(tableModel);
        compareTable.setAutoCreateRowSorter(false);
        compareTable.setRowSorter(rowSorter);
        compareTable.setFocusable(true);

        rowSorter.setModel(compareTable.getModel());
        compareTable.setAllSortable(rowSorter, false);
        configureTable(compareTable);

        JScrollPane scrollPane = new JScrollPane(compareTable);
        scrollPane.setPreferredSize(dialog.getMinimumSize());

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        middlePanel.add(scrollPane, texts[39]);
        tableHeader = (CompareHeader)compareTable.getTableHeader();

        middlePanel.setName(texts[40]);
        dialog.add(middlePanel, texts[41]);

        compareTable.showDifferencesOnly();
        compareTable.sortByThird();

        dialog.addMouseListener(new DialogMouseListener());
        dialog.addComponentListener(new DialogResizeListener());
    }

    /** Returns all column titles for the table */
    private String[] columnHeaders(EditNode leftNode, EditNode rightNode) {
        String[] titles = new String[]{
            localizer.getString(texts[33]),
            leftNode.getName(), localizer.getString(texts[32]),
            rightNode.getName(), localizer.getString(texts[31])
        };
        return titles;
    }

    /**
    * Gets the real name of a raml metadata entry
    * @deprecated Don't call this
    */
    @Deprecated
    protected static String resolveLabel(EditNode node, RamlMetadataEntry metaData) {
        return ComparisonTableBuilder.resolveLabel(node, metaData);
    }

    /**
    * Configures the compare compareTable
    * It adds all required behaviour for this compareTable like
    * e.g. a renderer and an editor for the cells, widths for the columns.
    */
    private void configureTable(JTable compareTable) {
        compareTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //gets the header
        JTableHeader header = compareTable.getTableHeader();

        JTableHeader replacedHeader = new CompareHeader(header, nodes);
        compareTable.setTableHeader(replacedHeader);

        //Get the model of the compareTable
        TableColumnModel tableColumnModel = compareTable.getColumnModel();

        //Reorder the columns
        reorderColumns(tableColumnModel);

        //Configuring the columns
        setRendererWithWidth(tableColumnModel, 0, new ValueCellRenderer(), 160);    //name column set to be 160
        setRendererEditorWidth(tableColumnModel, 2, new CellEditor(), new CellEditor(), 30); //The center column for the equals/not equals sign
        setRenderer(tableColumnModel, 4, new ValueCellRenderer());                  //comments column, no width set
        setupComboColumns(tableColumnModel);                                        //The columns with the values

        AlignedHeaderRenderer alignHeaderRenderer = new AlignedHeaderRenderer();
        alignHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        tableColumnModel.getColumn(2).setHeaderRenderer(alignHeaderRenderer);

        compareTable.setPreferredScrollableViewportSize(compareTable.getPreferredSize());
        TableKeyBindings.registerAction(compareTable, TableKeyBindings.ComparisonTabAction.SELECT_NEXT_COLUMN_CELL);
        TableKeyBindings.registerAction(compareTable, TableKeyBindings.ComparisonTabAction.SELECT_PREVIOUS_COLUMN_CELL);
        TableKeyBindings.registerDefaultActions(compareTable);
    }

    /**
    * Moves the columns into an other order, replacing the node columns by copies
    * @param columnModel The model of the column of the compareTable
    */
    private void reorderColumns(TableColumnModel columnModel) {
        int cols = columnModel.getColumnCount();
        TableColumn[] currentCols = new TableColumn[cols];
        CompareColumn newcol1 = new CompareColumn();

        //Copies the original first column
        newcol1.copyFrom(columnModel.getColumn(1));

        CompareColumn newcol2 = new CompareColumn();
        newcol2.copyFrom(columnModel.getColumn(3));

        //Create a copy of all actual columns
        for (int i = 0; i < cols; i++) {
            currentCols[i] = columnModel.getColumn(i);
        }

        //Remove all columns
        for (int i = 0; i < cols; i++) {
            columnModel.removeColumn(currentCols[i]);
        }

        //Add them all in a new order
        for (int i = 0; i < cols; i++) {
            if (i == 1) {
                columnModel.addColumn(newcol1);
            } else if (i == 3) {
                columnModel.addColumn(newcol2);
            } else {
                columnModel.addColumn(currentCols[i]);
            }
        }
    }

    /** Sets the comboboxes on the two column headers, the one that also shows which node */
    private void setupComboColumns(TableColumnModel cm) {
        setupComboColumn(cm, 1, leftNode);
        setupComboColumn(cm, 3, rightNode);
    }

    private void setupComboColumn(TableColumnModel cm, int columnIndex, EditNode node) {
        JComboBox combo = new JComboBox();

        for (EditNode i : nodes) {
            combo.addItem(new NodeWrapper(i));
        }

        TableColumn column = cm.getColumn(columnIndex);
        if (column instanceof CompareColumn) {
            ((CompareColumn)column).setHeaderValue(new NodeWrapper(node));
            ((CompareColumn)column).setHeaderRenderer(new HeaderRenderer());         //sets a new header renderer
            ((CompareColumn)column).setOwnEditor(new ComboCellEditor(combo)); //set the combo to be the editor for this column
        }
    }

    /** Sets a renderer of a column with a specified width */
    private void setRendererWithWidth(TableColumnModel tableColumnModel, int columnIndex, TableCellRenderer renderer, int width) {
        setRenderer(tableColumnModel, columnIndex, renderer);
        tableColumnModel.getColumn(columnIndex).setPreferredWidth(width); //We only care about the preferred width.          
    }

    /** Sets a renderer of a column */
    private void setRenderer(TableColumnModel tableColumnModel, int columnIndex, TableCellRenderer renderer) {
        tableColumnModel.getColumn(columnIndex).setCellRenderer(renderer);
    }
    
    /** Sets with the same data a renderer and an editor of a column */
    private void setRendererAndEditor(TableColumnModel tableColumnModel, int columnIndex, TableCellRenderer renderer, TableCellEditor editor) {
        setRenderer(tableColumnModel, columnIndex, renderer);
        tableColumnModel.getColumn(columnIndex).setCellEditor(editor);
    }

    /** Sets a painter, editor and a width at the same time */
    private void setRendererEditorWidth(TableColumnModel tableColumnModel, int columnIndex, TableCellRenderer renderer, TableCellEditor editor, int width) {
        setRendererAndEditor(tableColumnModel, columnIndex, renderer, editor);
        tableColumnModel.getColumn(columnIndex).setPreferredWidth(width);
    }

    //Implements the method from ActionListener
    @Override
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();

        if (o instanceof JButton) {
            onButtonClicked(o);
        }
        if (o instanceof JComboBox) {
            onComboChanged(o);
        }
    }

    /** Is called when a combo box is changed */
    private void onComboChanged(Object obj) {
        JComboBox c = (JComboBox)obj;

        if (obj.equals(sideCombo)) {
            String item = (String)c.getSelectedItem();

            if (localizer.getString(texts[35]).equals(item)) {
                compareTable.showAllRows();
            } else if (localizer.getString(texts[37]).equals(item)) {
                compareTable.showDifferencesOnly();
            }
        }
        if (obj.equals(modeCombo)) //if it the combo box
        {
            String item = (String)c.getSelectedItem();

            if (localizer.getString(texts[38]).equals(item)) {
                if(tableModel.isLeftVisible())
                {
                    return;
                }
                compareTable.sortByThird();
                return;
            }
            if (localizer.getString(texts[36]).equals(item)) {
                if(tableModel.isRightVisible())
                {
                    return;
                }
                compareTable.sortByFirst();
                return;
            }
            if (localizer.getString(texts[34]).equals(item)) {
                if(!tableModel.isSortSelected())
                {
                    compareTable.sortBySecond();
                }
            }
        }
    }

    /** Gets the object that was clicked, handles the click */
    private void onButtonClicked(Object obj) {
        if (obj.equals(copyToRightButton)) {
            //Walk through the compareTable 
            for (int i = 0; i < compareTable.getRowCount(); ++i) {
                //The entries in the column are compareable
                if (isCopyable(i)) {
                    compareTable.setValueAt(compareTable.getValueAt(i, 1), i, 3);
                }
            }
            //This is needed to update the changes in the compareTable
            compareTable.repaint();
        }
        if (obj.equals(copyToLeftButton)) {
            //Walk through the compareTable 
            for (int i = 0; i < compareTable.getRowCount(); ++i) {
                //The entries in the column are compareable
                if (isCopyable(i)) {
                    compareTable.setValueAt(compareTable.getValueAt(i, 3), i, 1);
                }
            }
            //This is needed to update the changes in the compareTable
            compareTable.repaint();
        }
        if (obj.equals(okButton)) {
            //Write the values of the table back to the nodes
            refreshComparedColumns();
            dialog.dispose();
        }
        if (obj.equals(cancelButton)) {
            dialog.dispose();
        }
        if (obj instanceof HelpButton) {
            controller.showHelp(getDialog(), texts[43]);
        }
    }

    //Checks if the property is copyable
    private boolean isCopyable(int row) {
        Object val = compareTable.getValueAt(row, 0);

        if (val instanceof ConstantValue) {
            ConstantValue c = (ConstantValue)val;
            return !c.isReadOnly();
        }
        return isDisplayable((RamlMetadataEntry)val);
    }

    /** Is this editor a displayable editor for this kind of value? */
    protected static boolean isDisplayable(RamlMetadataEntry t) {
        if (t != null) {
            return !(t.getValue() instanceof BooleanArrayValue) && !t.isRoot() && !t.isRootType() && !t.isExpanded() && !t.isEditable();
        } else {
            return false;
        }
    }
    
    /** Writes the values of both node columns back to their nodes */
    private void refreshComparedColumns() {
        TableColumnModel tableColumnModel = compareTable.getColumnModel(); //Takes the model of the compareTable
        syncColumnValue(tableColumnModel, 1);
        syncColumnValue(tableColumnModel, 3);
    }

    protected void syncColumnValue(TableColumnModel model, int column) {
        NodeWrapper nWrapper = (NodeWrapper)model.getColumn(column).getHeaderValue();
        EditNode given = findNode(nWrapper, nodes);  //Gives one node out of the node list
        copyColumnValues(given, column);
    }

    /** Finds an editnode for the given nodeWrapper */
    protected static EditNode findNode(NodeWrapper wrapper, List<EditNode> nodes) {
        for (EditNode i : nodes) {
            if (i.equals(wrapper.getNode())) {
                return i;
            }
        }
        return null;
    }

    /** Copies all values from the compareTable and saves it back to the node */
    private void copyColumnValues(EditNode given, int column) {
        int rows = compareTable.getRowCount();
        String oldVal;

        for (int i = 0; i < rows; ++i) {
            if (compareTable.getValueAt(i, 0) instanceof ConstantValue)
            {
                continue;
            }
            RamlMetadataEntry meta = (RamlMetadataEntry)compareTable.getValueAt(i, 0); //Extracts the value out of objects we can work with              
            if(meta.isRootType())
            {
                continue;
            }
            String newVal = compareTable.getValueAt(i, column).toString(); //Finds the current tagged column
            if (meta.isRoot()) {
                oldVal = given.getPath();
            } else {
                Attribute old = given.getValue(meta.getName());
                oldVal = (old == null) ? "" : old.getStringValue(); //Finds the current attribute
            }
            if ((null != oldVal || null == newVal) && oldVal.equals(newVal))
            {
                continue;
            }
            given.setValue(meta, newVal);
        }
    }

    /** Returns the dialog that is managed by CompareDialog */
    public JDialog getDialog() {
        return dialog;
    }

    /** Display the dialog! */
    public void show() {
        dialog.setVisible(true);
    }

    public void setNodes(List<EditNode> nodes) {
        this.nodes = nodes;
    }

    public void setLeftNode(EditNode leftNode) {
        this.leftNode = leftNode;
    }

    public void setRightNode(EditNode rightNode) {
        this.rightNode = rightNode;
    }
    
    private class DialogMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            stopCellEditing2();
        }
        
        @Override
        public void mouseClicked(MouseEvent e) {
            stopCellEditing2();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            stopCellEditing2();
        }
    }
    
    private class DialogResizeListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            stopCellEditing2();
        }
    }

    private void stopCellEditing2(){
        if(tableHeader != null && tableHeader.isEditing())
        {
            tableHeader.getEditor().stopCellEditing();
        }
    }
    
}
