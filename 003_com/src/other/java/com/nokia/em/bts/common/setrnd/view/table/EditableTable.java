/*
 * Builds a single-selection Swing table over an EditableModel with six fixed columns. The
 * constructor sets it up once, in this order: table behaviour, the action header icon, column
 * widths and per-column renderers. Cell editors come per column from an optional
 * CellEditorFactory, and the ID, NAME and CODE columns report Integer as their class. At most one
 * balloon is shown at a time, held in the balloon field. getModel and getEditableModel both return
 * the same model, cast to EditableModel.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.poseidon.gui.common.edittable.IconHeader;
import com.nokia.em.poseidon.gui.common.edittable.renderers.ActionCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconHeaderRenderer;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.AlignedCellRenderer;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.TextCellRenderer;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class EditableTable extends BaseTable {

     /**
      * These indexes serve as both model and view column numbers. They line up only because
      * configureTable turns column reordering off, and the widths, renderers and editors are all
      * looked up by these values.
      */
     public static final int COLUMN_ICON = 0;
     public static final int COLUMN_ID = 1;
     public static final int COLUMN_NAME = 2;
     public static final int COLUMN_CODE = 3;
     public static final int COLUMN_DESCRIPTION = 4;
     public static final int COLUMN_ACTION = 5;
    /**
     * Widths are in pixels. The icon and action columns are fixed at theirs, and the description
     * column gets its value as both preferred and minimum width.
     */
    private final int ICON_COLUMN_WIDTH = 30;
    private final int ACTION_COLUMN_WIDTH = 60;
    private final int DESCRIPTION_COLUMN_WIDTH = 162;

    /**
     * This holds the balloon currently on display, or null. showBalloon and hideBalloon keep at
     * most one alive.
     */
    private Balloon balloon;

    /**
     * While this is null, getCellEditor falls back to JTable's default editor lookup.
     */
    private CellEditorFactory editorFactory;
    /**
     * Decoded once at class load and passed to the icon column renderer.
     */
    private static final String lookupStrings =
            decode("");

    /**
     * constructor
     */
    public EditableTable() {
        // initLayout reads columns 0 to 5 from the column model, so the model has to be in place
        // before it runs.
        super(new EditableModel());
        initLayout();
    }

    /**
     * Decodes a string embedded with a per-position XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * sets the cell editor factory
     * 
     * @param editorFactory
     *            the editorFactory to set
     */
    public void setEditorFactory(CellEditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    /**
     * Initialize table's layout.
     */
    private void initLayout() {
        configureTable();
        setHeaderIcon();
        configureColumnWidths();
        registerRenderers();
    }

    /**
     * Set columns widths.
     */
    private void configureColumnWidths() {
        setFixedWidth(COLUMN_ICON, ICON_COLUMN_WIDTH);
        setFixedWidth(COLUMN_ACTION, ACTION_COLUMN_WIDTH);
        setPreferredWidth(COLUMN_DESCRIPTION,
                DESCRIPTION_COLUMN_WIDTH);
    }

    /**
     * Set column fixed width.
     * 
     * @param col
     *            column index
     * @param width
     *            column width
     */
    private void setFixedWidth(int col, int width) {
        TableColumn column = this.getColumnModel().getColumn(col);
        // Equal minimum and maximum hold the column at this width through user resizing and table
        // layout.
        column.setMinWidth(width);
        column.setMaxWidth(width);
    }

    /**
     * Set column preferred and minimum width.
     * 
     * @param col
     *            column index
     * @param width
     *            column width
     */
    private void setPreferredWidth(int col, int width) {
        TableColumn column = this.getColumnModel().getColumn(col);
        column.setPreferredWidth(width);
        // Raising the minimum as well stops the description column being squeezed below this width
        // when the table shrinks.
        column.setMinWidth(width);
    }

    /**
     * set user interface details
     */
    private void configureTable() {
        setStandalone(true);
        setDragEnabled(false);
        setAutoscrolls(true);
        // Columns may be resized but not reordered, which keeps view column indexes equal to the
        // COLUMN_ constants.
        getTableHeader().setResizingAllowed(true);
        getTableHeader().setReorderingAllowed(false);
        // Only one row can be selected, which matches the one-row intervals set by
        // TableController.selectRow.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void registerRenderers() {
        setIconRenderer();
        setColumn1Renderer();
        setColumn2Renderer();
        setColumn3Renderer();
        setColumn4Renderer();
        setColumn5Renderer();
    }

    /**
     * sets the icon renderer
     */
    private void setIconRenderer() {
        this.getColumnModel()
                .getColumn(COLUMN_ICON)
                .setCellRenderer(
                        new IconCellRenderer(IconFactory
                                .getRowIcon(), lookupStrings, 0));
    }

    /**
     * set the renderer according to the first column type
     */
    private void setColumn1Renderer() {
        // ID, NAME and CODE are right-aligned, in line with the Integer class that getColumnClass
        // reports for them.
        this.getColumnModel().getColumn(COLUMN_ID)
                .setCellRenderer(new AlignedCellRenderer(SwingConstants.RIGHT));
    }

    /**
     * set renderer according to the second column type
     */
    private void setColumn2Renderer() {
        this.getColumnModel().getColumn(COLUMN_NAME)
                .setCellRenderer(new AlignedCellRenderer(SwingConstants.RIGHT));
    }

    /**
     * set renderer according to the code column type
     */
    private void setColumn3Renderer() {
        this.getColumnModel().getColumn(COLUMN_CODE)
                .setCellRenderer(new AlignedCellRenderer(SwingConstants.RIGHT));
    }

    /**
     * set renderer according to the description column type
     */
    private void setColumn4Renderer() {
        this.getColumnModel().getColumn(COLUMN_DESCRIPTION).setCellRenderer(new TextCellRenderer());
    }

    private void setColumn5Renderer() {
        this.getColumnModel()
                .getColumn(COLUMN_ACTION)
                .setCellRenderer(
                        new ActionCellRenderer(1));
    }

    /**
     * displays balloon within specified cell
     * 
     * @param row
     *            row index
     * @param col
     *            column index
     * @param shortTip
     *            short tip
     * @param longTip
     *            long tip
     */
    public void showBalloon(int row, int col, String shortTip, String longTip) {
        // Any earlier balloon is disposed first, so a new balloon replaces it rather than
        // stacking.
        hideBalloon();

        balloon = new Balloon(this, row, col, this, longTip,
                shortTip, 2);

        balloon.display();
    }

    /**
     * hides balloon
     */
    public void hideBalloon() {
        // Nothing happens when no balloon is shown, so callers can hide unconditionally.
        if (balloon != null) {
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * Sets header's default icon on action column.
     */
    private void setHeaderIcon() {
        // The icon becomes the action column's header value, and IconHeaderRenderer is installed
        // to draw that header.
        IconHeader icon = new IconHeader(IconFactory.getActionIcon());
        this.getColumnModel().getColumn(COLUMN_ACTION)
                .setHeaderValue(icon);
        this.getColumnModel()
                .getColumn(COLUMN_ACTION)
                .setHeaderRenderer(new IconHeaderRenderer());
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // The column is used directly as a model index. JTable's version converts from view to
        // model first, which gives the same result here because reordering is off. When no factory
        // is set, JTable also uses this class to choose its default editor.
        if (isNumericColumn(column)) {
            return Integer.class;
        } else {
            return super.getColumnClass(column);
        }
    }

    private boolean isNumericColumn(int column) {
        return (column == COLUMN_ID || column == COLUMN_NAME ||
                column == COLUMN_CODE);
    }

    /**
     * The model having the actual editing methods.
     * 
     * @return the EditableModel
     */
    public EditableModel getEditableModel() {
        // This calls super.getModel rather than getModel, because getModel is overridden below to
        // call this method and would otherwise recurse forever.
        return (EditableModel) super.getModel();
    }

    public void refreshLater() {
        // The refresh is posted to the Swing event thread and runs after pending events. Several
        // calls in one action each queue their own RefreshRunnable.
        SwingUtilities.invokeLater(new RefreshRunnable(this));
    }

    public boolean isComplete() {
        EditableModel model = getEditableModel();
        // Completeness is decided entirely by the model.
        return model.isComplete();
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Without a factory, every column uses JTable's own lookup.
        if (editorFactory == null) {
            return super.getCellEditor(row, column);
        }

        if (column == COLUMN_ID) {
            return editorFactory.getIdEditor();
        } else if (column == COLUMN_NAME) {
            return editorFactory.getNameEditor();
        } else if (column == COLUMN_CODE) {
            return editorFactory.getCodeEditor();
        } else if (column == COLUMN_DESCRIPTION) {
            return editorFactory.getDescriptionEditor();
        } else if (column == COLUMN_ACTION) {
            return editorFactory.getActionEditor();
        } else {
            // COLUMN_ICON and any unknown index fall back to the default editor.
            return super.getCellEditor(row, column);
        }
    }

    @Override
    public TableModel getModel() {

        // Every caller of getModel receives the EditableModel instance.
        return getEditableModel();
    }
}
