/*
 * Shows a modal dialog that compares the values of two nodes side by side in a five-column table
 * and lets the user copy values from one side to the other before writing them back. The
 * constructor stores the two nodes and the candidate list, then buildLayout adds the header with
 * its two filter combo boxes, the table and the button row. The fields must be set first because
 * the table setup reads them. The filter combo boxes and all buttons report to actionPerformed,
 * which routes to handleComboBox or handleButton. Apply finds the node named by each node column's
 * header and writes changed cell text into it; cancel only closes the dialog.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.GroupValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NonCopyableValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.table.CenterHeaderRenderer;
import com.nokia.widgets.table.ComboBoxEditor;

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
 * Acts as the single action listener for its own filter combo boxes and buttons, so every event is
 * told apart by comparing its source with the stored component fields.
 */
public class CompareDialog2 implements ActionListener {

    /**
     * Root of the localization tree; every label, filter entry and column title is looked up
     * through it by a key taken from the strings table.
     */
    static private final LocalizedNode localizer = I18nManager.getInstance().getRoot();
    /**
     * Holds 44 entries filled once by the static initializer and used below as localization keys,
     * MigLayout constraints, component names and a help topic id.
     */
    private static final String[] strings = new String[44];

    static {
        // Each loop pass turns the current string into one table entry and then moves a small
        // state machine to the next slot.
        String string = "";
        // The first pass runs state 43, which stores its result as the title instead of in the
        // table; its nextState of -1 then falls into the default branch.
        int nextState = 43;
        int index = 0;
        String title = null;
        decode:
        do {
            int state = nextState;
            char[] chars = string.toCharArray();
            int value = 0;
            // Each character is XORed with a value chosen by its position modulo five, so the key
            // repeats every five characters.
            do {
                chars[value] = (char) (chars[value] ^ (value % 5 == 0 ? 39 : value % 5 == 1 ? 103 : value % 5 == 2 ? 46 : value % 5 == 3 ? 74 : 114));
                value++;
            } while (value < chars.length);

            // Interning lets later lookups that use the same text share one String instance.
            string = new String(chars).intern();
            // The states form a chain: 43, then default (slot 0), then 0 (slot 1), 1 (slot 2) and
            // so on up to 42 (slot 43), which ends the loop. Each state stores the current string
            // at index, sets index to the next slot and resets string for the next pass, so all 44
            // slots are filled in order.
            switch (state) {
				case 0:
					strings[index] = string;
					index = 2;
					string = "";
					nextState = 1;
					break;
				case 1:
					strings[index] = string;
					index = 3;
					string = "";
					nextState = 2;
					break;
				case 2:
					strings[index] = string;
					index = 4;
					string = "";
					nextState = 3;
					break;
				case 3:
					strings[index] = string;
					index = 5;
					string = "";
					nextState = 4;
					break;
				case 4:
					strings[index] = string;
					index = 6;
					string = "";
					nextState = 5;
					break;
				case 5:
					strings[index] = string;
					index = 7;
					string = "";
					nextState = 6;
					break;
				case 6:
					strings[index] = string;
					index = 8;
					string = "";
					nextState = 7;
					break;
				case 7:
					strings[index] = string;
					index = 9;
					string = "";
					nextState = 8;
					break;
				case 8:
					strings[index] = string;
					index = 10;
					string = "";
					nextState = 9;
					break;
				case 9:
					strings[index] = string;
					index = 11;
					string = "";
					nextState = 10;
					break;
				case 10:
					strings[index] = string;
					index = 12;
					string = "";
					nextState = 11;
					break;
				case 11:
					strings[index] = string;
					index = 13;
					string = "";
					nextState = 12;
					break;
				case 12:
					strings[index] = string;
					index = 14;
					string = "";
					nextState = 13;
					break;
				case 13:
					strings[index] = string;
					index = 15;
					string = "";
					nextState = 14;
					break;
				case 14:
					strings[index] = string;
					index = 16;
					string = "";
					nextState = 15;
					break;
				case 15:
					strings[index] = string;
					index = 17;
					string = "";
					nextState = 16;
					break;
				case 16:
					strings[index] = string;
					index = 18;
					string = "";
					nextState = 17;
					break;
				case 17:
					strings[index] = string;
					index = 19;
					string = "";
					nextState = 18;
					break;
				case 18:
					strings[index] = string;
					index = 20;
					string = "";
					nextState = 19;
					break;
				case 19:
					strings[index] = string;
					index = 21;
					string = "";
					nextState = 20;
					break;
				case 20:
					strings[index] = string;
					index = 22;
					string = "";
					nextState = 21;
					break;
				case 21:
					strings[index] = string;
					index = 23;
					string = "";
					nextState = 22;
					break;
				case 22:
					strings[index] = string;
					index = 24;
					string = "";
					nextState = 23;
					break;
				case 23:
					strings[index] = string;
					index = 25;
					string = "";
					nextState = 24;
					break;
				case 24:
					strings[index] = string;
					index = 26;
					string = "";
					nextState = 25;
					break;
				case 25:
					strings[index] = string;
					index = 27;
					string = "";
					nextState = 26;
					break;
				case 26:
					strings[index] = string;
					index = 28;
					string = "";
					nextState = 27;
					break;
				case 27:
					strings[index] = string;
					index = 29;
					string = "";
					nextState = 28;
					break;
				case 28:
					strings[index] = string;
					index = 30;
					string = "";
					nextState = 29;
					break;
				case 29:
					strings[index] = string;
					index = 31;
					string = "";
					nextState = 30;
					break;
				case 30:
					strings[index] = string;
					index = 32;
					string = "";
					nextState = 31;
					break;
				case 31:
					strings[index] = string;
					index = 33;
					string = "";
					nextState = 32;
					break;
				case 32:
					strings[index] = string;
					index = 34;
					string = "";
					nextState = 33;
					break;
				case 33:
					strings[index] = string;
					index = 35;
					string = "";
					nextState = 34;
					break;
				case 34:
					strings[index] = string;
					index = 36;
					string = "";
					nextState = 35;
					break;
				case 35:
					strings[index] = string;
					index = 37;
					string = "";
					nextState = 36;
					break;
				case 36:
					strings[index] = string;
					index = 38;
					string = "";
					nextState = 37;
					break;
				case 37:
					strings[index] = string;
					index = 39;
					string = "";
					nextState = 38;
					break;
				case 38:
					strings[index] = string;
					index = 40;
					string = "";
					nextState = 39;
					break;
				case 39:
					strings[index] = string;
					index = 41;
					string = "";
					nextState = 40;
					break;
				case 40:
					strings[index] = string;
					index = 42;
					string = "";
					nextState = 41;
					break;
				case 41:
					strings[index] = string;
					index = 43;
					string = "";
					nextState = 42;
					break;
				// Last state: it fills slot 43 and leaves the labelled outer loop, the only exit
				// from the otherwise endless do-while.
				case 42:
					strings[index] = string;
					break decode;
				case 43:
					title = string;
					string = "";
					nextState = -1;
					break;
				// Reached only from state 43 through nextState -1; it fills slot 0 and starts the
				// numbered chain at state 0.
				default:
					strings[index] = string;
					index = 1;
					string = "";
					nextState = 0;
			}

        }
        while (true);
        // A static final field may be assigned here by its simple name even though it is declared
        // further down, as long as this happens exactly once during class initialization.
        defaultTitle = title;
    }

    /**
     * Set in buildTable by a cast, which works only because configureTable has already installed a
     * CompareTableHeader; stopEditing checks it for null so events that arrive earlier are
     * ignored.
     */
    private CompareTableHeader header;
    private JButton copyLeftButton;
    private JButton copyRightButton;
    private JButton applyButton;
    private JButton cancelButton;

    /**
     * The table shows view rows through rowSorter, so the row indexes used in handleButton and
     * refreshValues are view indexes, and filtered-out rows are skipped.
     */
    private CompareTable compareTable;
    private JComboBox leftFilter;
    private JComboBox rowFilter;
    private CompareTableModel tableModel;
    private TableRowSorter rowSorter;

    private EditNode leftNode;
    private EditNode rightNode;
    /**
     * Every node the node columns can switch between; it fills the header combo boxes and is
     * searched by findNode when the user applies.
     */
    private List<EditNode> candidates;

    private JDialog dialog;
    private ToggleButton helpButton;
    private CompareDialog parentDialog;
    private static final String defaultTitle;

    /**
     * titles[0] is appended to the window title and titles[1] becomes the header text, so titles
     * needs at least two entries; rows go to CompareTableBuilder for the table data.
     */
    public CompareDialog2(CompareDialog parentDialog, String[] titles, Object[][] rows, EditNode leftNode,
            EditNode rightNode, List<EditNode> candidates) {
        this.parentDialog = parentDialog;
        // The dialog belongs to the application's main frame, which it gets from the UserInterface
        // service.
        dialog = new JDialog(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
        dialog.setTitle(localizer.getString(strings[9]) + " " + titles[0]);
        dialog.setModal(true);
        // These setters must run before buildLayout, because configureTable reads candidates and
        // configureNodeColumns reads leftNode and rightNode from the fields.
        setLeftNode(leftNode);
        setRightNode(rightNode);
        setCandidates(candidates);
        buildLayout(titles[1], this.leftNode, this.rightNode, rows);
        // The 735 by 400 preferred size also becomes the minimum size, so the dialog cannot be
        // made smaller than its first layout.
        Dimension pref = new Dimension(735, 400);
        dialog.setPreferredSize(pref);
        dialog.setMinimumSize(dialog.getPreferredSize());

        dialog.pack();
        dialog.setLocationRelativeTo(null);
    }

    /**
     * The order matters for the table: buildTable reads the dialog's minimum size and installs the
     * mouse and resize handlers, so all three panels are in place before the constructor packs the
     * dialog.
     */
    private void buildLayout(String title, EditNode leftNode, EditNode rightNode, Object[][] rows) {
        dialog.setLayout(new BorderLayout());
        buildHeader(title);
        buildTable(leftNode, rightNode, rows);
        buildButtons();
    }

    private void buildHeader(String title) {

        JPanel panel = new JPanel(new MigLayout(strings[11]));
        JLabel leftLabel = new JLabel(localizer.getString(strings[24]));
        leftFilter = new JComboBox();
        leftFilter.addItem(localizer.getString(strings[12]));
        leftFilter.addItem(localizer.getString(strings[18]));
        // Starts on the second entry; handleComboBox compares the selected text, not this index,
        // so any change to the entries must be made in both places.
        leftFilter.setSelectedIndex(1);

        JPanel filter = new JPanel(new MigLayout(strings[21]));
        JLabel filterLabel = new JLabel(localizer.getString(strings[19]));
        rowFilter = new JComboBox();
        rowFilter.addItem(localizer.getString(strings[25]));
        rowFilter.addItem(localizer.getString(strings[13]));
        rowFilter.addItem(localizer.getString(strings[10]));

        filter.add(leftLabel, strings[14]);
        filter.add(leftFilter, strings[26]);
        filter.add(rowFilter, strings[23]);
        filter.add(filterLabel, strings[22]);

        // Both combo boxes fire actionPerformed on every selection change, including ones made in
        // code after this point.
        leftFilter.addActionListener(this);
        rowFilter.addActionListener(this);

        JPanel main = new JPanel(new MigLayout(strings[20]));
        JLabel mainLabel = new JLabel(localizer.getString(strings[17]));
        main.add(mainLabel, strings[28]);

        TextLabel mainText = new TextLabel(title);
        main.add(mainText, strings[16]);
        panel.add(main, strings[27]);

        panel.add(filter, strings[30]);
        panel.setName(strings[15]);
        dialog.add(panel, strings[29]);
    }

    private void buildButtons() {
        copyLeftButton = new JButton(localizer.getString(strings[34]));
        copyLeftButton.setMnemonic(localizer.getChar(strings[36]));
        // Underlines the character at position 9 of the localized label, so a translation shorter
        // than ten characters would not show the marked character.
        copyLeftButton.setDisplayedMnemonicIndex(9);
        copyRightButton = new JButton(localizer.getString(strings[32]));
        copyRightButton.setMnemonic(localizer.getChar(strings[39]));

        applyButton = new JButton(localizer.getString(strings[37]));
        applyButton.setMnemonic(localizer.getChar(strings[40]));
        cancelButton = new JButton(localizer.getString(strings[38]));

        copyLeftButton.addActionListener(this);
        copyRightButton.addActionListener(this);
        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // The toggle button is the help control; handleButton knows it by type, not by field,
        // because it is not a JButton.
        helpButton = new ToggleButton();
        helpButton.addActionListener(this);
        // The help and copy buttons go in the first group and apply and cancel in the last; null
        // leaves the middle group empty.
        ButtonPanel buttonPanel = new ButtonPanel(new AbstractButton[]{ helpButton, copyLeftButton, copyRightButton },
                null, new AbstractButton[]{ applyButton, cancelButton });
        buttonPanel.setName(strings[33]);
        dialog.add(buttonPanel, strings[35]);
    }

    private void buildTable(EditNode leftNode, EditNode rightNode, Object[][] rows) {
        JPanel panel = new JPanel(new MigLayout(strings[3]));

        // build rows
        CompareTableBuilder builder = new CompareTableBuilder(leftNode, rightNode);
        // Turns the raw rows into table data for the two nodes; the first column later holds
        // either a GroupValue or a MetadataNode, which isRowSelectable and refreshValues rely on.
        Object[][] data = builder.buildRows(rows);

        // build columns
        String[] titles = buildColumnTitles(leftNode, rightNode);

        // build table
        tableModel = new CompareTableModel(data, titles, leftNode, rightNode);
        // The sorter is created empty, given the table's model and then set up by the table
        // itself; auto-created sorting is turned off so this sorter is not replaced.
        rowSorter = new TableRowSorter();
        compareTable = new CompareTable(tableModel);
        compareTable.setAutoCreateRowSorter(false);
        compareTable.setRowSorter(rowSorter);
        compareTable.setFocusable(true);
        rowSorter.setModel(compareTable.getModel());
        compareTable.configureSorter(rowSorter, false);
        configureTable(compareTable);

        JScrollPane spane = new JScrollPane(compareTable);
        // Takes the dialog's minimum size as it is at this point; the constructor sets the 735 by
        // 400 minimum only after buildLayout returns.
        spane.setPreferredSize(dialog.getMinimumSize());
        spane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        panel.add(spane, strings[2]);
        header = (CompareTableHeader) compareTable.getTableHeader();
        panel.setName(strings[1]);
        dialog.add(panel, strings[0]);

        // The starting view shows only differing rows from the left side, which matches the left
        // filter starting on its second entry.
        compareTable.showDifferentRows();
        compareTable.showLeftRows();

        // Both handlers end any header edit in progress, so a header combo box does not stay open
        // while the user clicks elsewhere in the dialog or resizes it.
        dialog.addMouseListener(new MouseHandler());
        dialog.addComponentListener(new ResizeHandler());
    }

    private String[] buildColumnTitles(EditNode leftNode, EditNode rightNode) {
        // Columns 1 and 3 carry the node titles and are the ones copied between and written back;
        // columns 0, 2 and 4 hold localized labels.
        String[] titles = new String[5];
        titles[0] = localizer.getString(strings[42]);

        // left node
        titles[1] = leftNode.getTitle();

        titles[2] = localizer.getString(strings[41]);
        titles[3] = rightNode.getTitle();
        titles[4] = localizer.getString(strings[43]);
        return titles;
    }

    /**
     * Builds node information text.
     * 
     * @deprecated
     */
    @Deprecated
    protected static String describe(EditNode parent, MetadataNode leaf) {
        return CompareTableBuilder.describe(parent, leaf);
    }

    /**
     * Steps must run in this order: the header is replaced first, arrangeColumns then swaps in
     * CompareColumn objects, and only after that are renderers, widths and node headers set on the
     * new column objects.
     */
    private void configureTable(JTable table) {
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // use our own header
        JTableHeader header = table.getTableHeader();
        // Wraps the default header together with the candidate list; the header field in
        // buildTable depends on this replacement.
        table.setTableHeader(new CompareTableHeader(header, candidates));

        // set column renderers and editors
        TableColumnModel colModel = table.getColumnModel();
        arrangeColumns(colModel);
        setColumnRenderer(colModel, 0, new TextCellRenderer(), 160);
        // Column 2 is a narrow 30-pixel column that uses ConfigHolder both to draw and to edit its
        // cells, with a centred header.
        setColumnRendererEditor(colModel, 2, new ConfigHolder(), new ConfigHolder(), 30);
        setColumnRenderer(colModel, 4, new TextCellRenderer());

        configureNodeColumns(colModel);

        CenterHeaderRenderer headerRenderer = new CenterHeaderRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        colModel.getColumn(2).setHeaderRenderer(headerRenderer);

        // Sizes the visible area to the full table so the scroll pane starts out showing all
        // columns.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());

        // keyboard actions
        TableKeyboardActions.install(table, TableKeyboardActions.Action.SELECT_NEXT_COLUMN_CELL);
        TableKeyboardActions.install(table, TableKeyboardActions.Action.SELECT_PREVIOUS_COLUMN_CELL);
        TableKeyboardActions.install(table);
    }

    /**
     * The columns are first copied into an array because removing a column from the model shifts
     * the later indexes; adding them back in the same loop order keeps the positions, with columns
     * 1 and 3 replaced by CompareColumn copies.
     */
    private void arrangeColumns(TableColumnModel colModel) {
        // Replace columns 1 and 3 with CompareColumn copies, keeping the order
        int colCount = colModel.getColumnCount();
        TableColumn[] tmpColumns = new TableColumn[colCount];
        CompareColumn tmpColumn1 = new CompareColumn();
        tmpColumn1.copyFrom(colModel.getColumn(1));
        CompareColumn tmpColumn3 = new CompareColumn();
        tmpColumn3.copyFrom(colModel.getColumn(3));
        for (int i = 0; i < colCount; i++) {
            tmpColumns[i] = colModel.getColumn(i);
        }
        for (int i = 0; i < colCount; i++) {
            colModel.removeColumn(tmpColumns[i]);
        }
        for (int i = 0; i < colCount; i++) {
            if (i == 1) {
                colModel.addColumn(tmpColumn1);
            } else if (i == 3) {
                colModel.addColumn(tmpColumn3);
            } else {
                colModel.addColumn(tmpColumns[i]);
            }
        }
    }

    private void configureNodeColumns(TableColumnModel colModel) {
        setNodeColumn(colModel, 1, leftNode);
        setNodeColumn(colModel, 3, rightNode);
    }

    /**
     * Fills a combo box with one ColumnHeaderValue for each candidate and sets the column's header
     * to the given node. When the user applies, refreshColumn reads that header value back to
     * choose the node that is written. Columns that are not CompareColumn keep their header
     * unchanged.
     */
    private void setNodeColumn(TableColumnModel colModel, int index, EditNode node) {
        JComboBox comboBox = new JComboBox();
        for (EditNode child : candidates) {
            comboBox.addItem(new ColumnHeaderValue(child));
        }
        TableColumn column = colModel.getColumn(index);
        if (column instanceof CompareColumn) {
            ((CompareColumn) column).setHeaderValue(new ColumnHeaderValue(node));
            ((CompareColumn) column).setHeaderRenderer(new WrappedHeaderRenderer());
            ((CompareColumn) column).setEditor(new ComboBoxEditor(comboBox));
        }
    }

    /**
     * Preferred width is set after the renderer, and only on overloads that take a width; the
     * other columns keep the width the table model gives them.
     */
    private void setColumnRenderer(TableColumnModel colModel, int col, TableCellRenderer renderer, int width) {
        setColumnRenderer(colModel, col, renderer);
        colModel.getColumn(col).setPreferredWidth(width);
    }

    private void setColumnRenderer(TableColumnModel colModel, int col, TableCellRenderer renderer) {
        TableColumn column = colModel.getColumn(col);
        column.setCellRenderer(renderer);
    }

    private void setColumnRendererEditor(TableColumnModel colModel, int col, TableCellRenderer renderer,
            TableCellEditor editor) {
        setColumnRenderer(colModel, col, renderer);
        colModel.getColumn(col).setCellEditor(editor);
    }

    private void setColumnRendererEditor(TableColumnModel colModel, int col, TableCellRenderer renderer,
            TableCellEditor editor, int width) {
        setColumnRendererEditor(colModel, col, renderer, editor);
        colModel.getColumn(col).setPreferredWidth(width);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof JButton) {
            handleButton(source);
        }
        if (source instanceof JComboBox) {
            handleComboBox(source);
        }
    }

    /**
     * Each branch compares the selected text with a localized string; text that matches no branch
     * changes nothing.
     */
    private void handleComboBox(Object source) {
        JComboBox comboBox = (JComboBox) source;
        if (source.equals(leftFilter)) {
            String value = (String) comboBox.getSelectedItem();
            if (localizer.getString(strings[7]).equals(value)) {
                compareTable.showAllRows();
                return;
            }
            if (localizer.getString(strings[5]).equals(value)) {
                compareTable.showDifferentRows();
                return;
            }
        }
        if (source.equals(rowFilter)) {
            String value = (String) comboBox.getSelectedItem();
            if (localizer.getString(strings[6]).equals(value)) {
                // Returns early when the model already shows the chosen subset, so choosing the
                // same entry again does not filter the table a second time.
                if (tableModel.isLeftShown()) {
                    return;
                }
                compareTable.showLeftRows();
                return;
            }
            if (localizer.getString(strings[8]).equals(value)) {
                if (tableModel.isRightShown()) {
                    return;
                }
                compareTable.showRightRows();
                return;
            }
            if (localizer.getString(strings[4]).equals(value)) {
                if (tableModel.isCommonShown()) {
                    return;
                }
                compareTable.showCommonRows();
                return;
            }
        }
    }

    /**
     * The copy buttons walk all visible rows and copy column 1 into column 3, or column 3 into
     * column 1, only where isRowSelectable allows. Changes stay in the table until apply writes
     * them to the nodes.
     */
    private void handleButton(Object source) {
        if (source.equals(copyLeftButton)) {
            for (int i = 0; i < compareTable.getRowCount(); i++) {
                if (isRowSelectable(i)) {
                    Object data = compareTable.getValueAt(i, 1);
                    compareTable.setValueAt(data, i, 3);
                }
            }
            compareTable.repaint();
            return;
        }
        if (source.equals(copyRightButton)) {
            for (int i = 0; i < compareTable.getRowCount(); i++) {
                if (isRowSelectable(i)) {
                    Object data = compareTable.getValueAt(i, 3);
                    compareTable.setValueAt(data, i, 1);
                }
            }
            compareTable.repaint();
            return;
        }
        // Values are written back before the dialog closes, because refreshColumns reads from the
        // live table.
        if (source.equals(applyButton)) {
            refreshColumns();
            dialog.dispose();
            return;
        }
        if (source.equals(cancelButton)) {
            dialog.dispose();
            return;
        }
        // Any ToggleButton reaches this branch, which passes the dialog and a fixed topic key to
        // the parent dialog's help display.
        if (source instanceof ToggleButton) {
            parentDialog.showHelpTopic(getDialog(), strings[31]);
        }
    }

    /**
     * Group rows depend only on their disabled flag; every other row's first cell is cast to
     * MetadataNode, so that column must hold one of these two types.
     */
    private boolean isRowSelectable(int rowIndex) {
        Object data = compareTable.getValueAt(rowIndex, 0);
        if (data instanceof GroupValue) {
            return !((GroupValue) data).isDisabled();
        }
        return isSelectable((MetadataNode) data);
    }

    /**
     * True only for a non-null node whose value is not NonCopyableValue and which is not root, not
     * plain type, not enabled and not filtered; any one of these checks failing gives false.
     */
    protected static boolean isSelectable(MetadataNode node) {
        boolean result = false;
        if (node != null) {
            Object value = node.getValue();
            if (!(value instanceof NonCopyableValue) && !node.isRoot() && !node.isPlainType() && !node.isEnabled()
                    && !node.isFiltered()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Only the two node columns are written back; columns 0, 2 and 4 are never written to nodes.
     */
    private void refreshColumns() {
        TableColumnModel colModel = compareTable.getColumnModel();
        refreshColumn(colModel, 1);
        refreshColumn(colModel, 3);
    }

    /**
     * The header value must be a ColumnHeaderValue, as set by setNodeColumn; the node it names is
     * looked up again among the candidates before values are written.
     */
    protected void refreshColumn(TableColumnModel colModel, int index) {
        TableColumn column = colModel.getColumn(index);
        ColumnHeaderValue headerValue = (ColumnHeaderValue) column.getHeaderValue();
        EditNode node = findNode(headerValue, candidates);
        refreshValues(node, index);
    }

    /**
     * Compares each candidate with the header's node using equals and returns the first match, or
     * null when none matches.
     */
    protected static EditNode findNode(ColumnHeaderValue headerValue, List<EditNode> candidates) {
        for (EditNode parent : candidates) {
            if (parent.equals(headerValue.getNode())) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Visits each visible row except group rows and plain-type nodes and compares the cell text
     * with the node's current value. A root row compares against the parent's own value; any other
     * row compares against the property of the same name, or an empty string when the parent has
     * none. For example, a stored 3 and a cell 5 cause setValue with 5, while a cell of 3 is
     * skipped.
     */
    private void refreshValues(EditNode parent, int column) {
        int rowCount = compareTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            if (!(compareTable.getValueAt(i, 0) instanceof GroupValue)) {
                MetadataNode node = (MetadataNode) compareTable.getValueAt(i, 0);
                if (!node.isPlainType()) {
                    // The cell value is turned into text with toString, so whatever object the
                    // column holds is written as its string form.
                    String text = compareTable.getValueAt(i, column).toString();
                    String prev = "";
                    if (node.isRoot()) {
                        prev = parent.getValue();
                    } else {
                        Property property = parent.getProperty(node.getName());
                        if (property == null) {
                            prev = "";
                        } else {
                            prev = property.getValue();
                        }
                    }
                    if (prev == null && text != null || !prev.equals(text)) {
                        parent.setValue(node, text);
                    }
                }
            }
        }
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * The dialog is modal, so this call blocks until apply or cancel disposes it.
     */
    public void show() {
        dialog.setVisible(true);
    }

    public void setCandidates(List<EditNode> candidates) {
        this.candidates = candidates;
    }

    public void setLeftNode(EditNode leftNode) {
        this.leftNode = leftNode;
    }

    public void setRightNode(EditNode rightNode) {
        this.rightNode = rightNode;
    }

    private class ResizeHandler extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            stopEditing();
        }

    }

    private class MouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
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

    /**
     * Ends only a header edit; stopping it through the editor lets Swing commit the chosen value,
     * so the header value that refreshColumn reads is the one the user picked.
     */
    private void stopEditing() {
        if (header != null && header.isEditing()) {
            header.getCellEditor().stopCellEditing();
        }
    }

}
