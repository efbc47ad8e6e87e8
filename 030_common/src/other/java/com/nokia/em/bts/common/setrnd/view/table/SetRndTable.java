package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.ActionIconRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditTableRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconHeaderRenderer;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.AlignedRenderer;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.SimTable;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * SetRndTable extends the SimTable with per-column renderers and editors for the setrnd rows.
 * <p>
 * The cell editors are created by a {@link CellEditorFactory}.
 * <p>
 * This table will also contain a reference to the balloon to hide the balloon in certain cases.
 */
public class SetRndTable extends SimTable {

    public static final int COLUMN_INDEX_0 = 0;
    public static final int COLUMN_INDEX_1 = 1;
    public static final int COLUMN_INDEX_2 = 2;
    public static final int COLUMN_INDEX_3 = 3;
    public static final int COLUMN_INDEX_4 = 4;
    public static final int COLUMN_INDEX_5 = 5;

    private final int narrowWidth = 30;
    private final int iconWidth = 60;
    private final int wideWidth = 162;

    private Balloon balloon;
    private CellEditorFactory editorFactory;
    private static final String iconKey = decode("");

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void setEditorFactory(CellEditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    /**
     * Creates a new SetRndTable and calls the initTable method and thus sets the column widths
     */
    public SetRndTable() {
        super(new SetRndTableModel());
        initTable();

    }

    /**
     * initTable calls methods that set the width of table columns, renderers and such
     */
    private void initTable() {
        configureTable();
        setupHeaderRenderer();
        setupHeader();
        setColumnWidths();
        setupRenderers();
    }

    /**
     * Sets fixed widths for the first and last columns and a preferred width for the fifth column.
     */
    private void setColumnWidths() {
        // fixedColumns
        setFixedWidth(COLUMN_INDEX_0, narrowWidth);
        setFixedWidth(COLUMN_INDEX_5, iconWidth);
        // preferredColumn
        setPreferredWidth(COLUMN_INDEX_4, wideWidth);

    }

    /**
     * Sets the minimum and maximum widths for a column
     */
    private void setFixedWidth(int columnIndex, int width) {
        TableColumn column = getColumnModel().getColumn(columnIndex);
        column.setMinWidth(width);
        column.setMaxWidth(width);
    }

    /**
     * Set preferred width and column minimum width.
     */
    private void setPreferredWidth(int columnIndex, int width) {
        TableColumn column = getColumnModel().getColumn(columnIndex);
        column.setPreferredWidth(width);
        column.setMinWidth(width);
    }

    /**
     * Set the table component properties.
     */
    private void configureTable() {
        setStandalone(true);
        // Disable automatic dragging of rows.
        setDragEnabled(false);
        setAutoscrolls(true);
        getTableHeader().setResizingAllowed(true);
        getTableHeader().setReorderingAllowed(false);

        // Single row selection
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }

    /**
     * Sets cell renderers for the columns.
     */
    private void setupRenderers() {
        setupIconRenderer();
        setupColumnOneRenderer();
        setupColumnTwoRenderer();
        setupColumnThreeRenderer();
        setupComboRenderer();
        setupActionRenderer();
    }

    /**
     * Sets the first column renderer to use icons.
     */
    private void setupIconRenderer() {
        getColumnModel().getColumn(COLUMN_INDEX_0).setCellRenderer(
            new EditTableRenderer(Icons.getRowIcon(), iconKey, 0));
    }

    /**
     * Sets the second column's renderer.
     */
    private void setupColumnOneRenderer() {
        getColumnModel().getColumn(COLUMN_INDEX_1).setCellRenderer(
            new AlignedRenderer(JLabel.RIGHT));
    }

    /**
     * Sets the third column's renderer.
     */
    private void setupColumnTwoRenderer() {
        getColumnModel().getColumn(COLUMN_INDEX_2).setCellRenderer(
            new AlignedRenderer(JLabel.RIGHT));
    }

    /**
     * Sets the fourth column's renderer.
     */
    private void setupColumnThreeRenderer() {
        getColumnModel().getColumn(COLUMN_INDEX_3).setCellRenderer(
            new AlignedRenderer(JLabel.RIGHT));
    }

    /**
     * Sets the fifth column's renderer.
     */
    private void setupComboRenderer() {
        getColumnModel().getColumn(COLUMN_INDEX_4).setCellRenderer(new ComboBoxCellEditor());

    }

    /**
     * Sets the action column's renderer.
     */
    private void setupActionRenderer() {
        getColumnModel().getColumn(COLUMN_INDEX_5).setCellRenderer(new ActionIconRenderer(1));
    }

    public void showBalloon(int row, int column, String caption, String msg) {
        hideBalloon();
        this.balloon = new Balloon(this, row, column, this, msg, caption, 2);
        this.balloon.display();

    }

    public void hideBalloon() {
        if (balloon != null) {
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * Sets the header value and the header renderer for the remove action icon.
     */
    private void setupHeader() {
        IconTextValue removeIcon = new IconTextValue(Icons.getRemoveIcon());
        getColumnModel().getColumn(COLUMN_INDEX_5).setHeaderValue(removeIcon);
        getColumnModel().getColumn(COLUMN_INDEX_5).setHeaderRenderer(new IconHeaderRenderer());
    }

    /**
     * Sets a right-aligned header renderer for the numeric columns
     */
    private void setupHeaderRenderer() {
        DefaultTableCellRenderer defAlignRdr = new DefaultTableCellRenderer();
        defAlignRdr.setHorizontalAlignment(JLabel.RIGHT);
        getColumnModel().getColumn(COLUMN_INDEX_1).setHeaderRenderer(defAlignRdr);
        getColumnModel().getColumn(COLUMN_INDEX_2).setHeaderRenderer(defAlignRdr);
        getColumnModel().getColumn(COLUMN_INDEX_3).setHeaderRenderer(defAlignRdr);
    }

    /**
     * Returns the table model cast to its concrete type.
     * 
     * @return SetRndTableModel
     */
    public SetRndTableModel getTableModel() {
        return (SetRndTableModel) super.getModel();
    }

    public void refresh() {
        // SwingUtilities put the runnable to the end of Swing Thread event pool.
        SwingUtilities.invokeLater(new RepaintRunnable(this));
    }

    public boolean hasErrors() {
        return getTableModel().hasErrors();

    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (editorFactory == null) {
            return super.getCellEditor(row, column);
        }
        if (column == COLUMN_INDEX_1) {
            return editorFactory.createIntegerEditor();
        } else if (column == COLUMN_INDEX_2) {
            return editorFactory.createShortEditor();
        } else if (column == COLUMN_INDEX_3) {
            return editorFactory.createLongEditor();

        } else if (column == COLUMN_INDEX_4) {
            return editorFactory.createComboEditor();

        } else if (column == COLUMN_INDEX_5) {
            return editorFactory.createButtonEditor();
        }

        return super.getCellEditor(row, column); // NOPMD

    }

    @Override
    public TableModel getModel() {
        return getTableModel();
    }

}
