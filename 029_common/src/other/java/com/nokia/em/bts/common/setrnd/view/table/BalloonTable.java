/*
 * Builds a six-column Swing table over a SetRndTableModel and sets its look once at construction:
 * single-row selection, locked column order, pinned or minimum column widths, per-column renderers
 * and an icon header on the last column. Cell editors come from an optional CellEditorFactory that
 * is looked up on every edit request, so it can be set after construction. One Balloon popup at a
 * time can be anchored to a cell, and refreshes are queued onto the Swing event thread.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.em.poseidon.gui.common.edittable.renderers.ActionCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconHeaderRenderer;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.AlignedCellRenderer;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.IntegerEditor;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class BalloonTable extends BaseTable {
    public static final int COLUMN_0 = 0;
    public static final int COLUMN_1 = 1;
    public static final int COLUMN_2 = 2;
    public static final int COLUMN_3 = 3;
    public static final int COLUMN_4 = 4;
    public static final int COLUMN_5 = 5;

    /**
     * Pixel widths for setColumnWidths: the narrow and medium ones pin columns 0 and 5, and the
     * wide one is the floor for column 4.
     */
    private final int narrowWidth = 30; private final int mediumWidth = 60; private final int wideWidth = 162;
    private Balloon balloon;
    /**
     * Stays null until setEditorFactory is called, and while null getCellEditor falls back to the
     * default editors.
     */
    private CellEditorFactory editorFactory;

    // XOR key for the encoded string constant
    private static final char[] STRING_KEY = { 53, 53, 101, 66, 112 };

    private static final String headerText = decode("");

    /**
     * XORs each char with the key char at index i modulo the key length, so the sixth char reuses
     * the first key char, then interns the result.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= STRING_KEY[i % STRING_KEY.length];
        }
        return new String(chars).intern();
    }

    public BalloonTable() {
        // The model must be in place before initTable, because every step reaches columns through
        // the column model built from it; with fewer than six columns getColumn throws.
        super(new SetRndTableModel());
        initTable();
    }

    public void setEditorFactory(final CellEditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    private void initTable() {
        configureTable();
        setHeaderRenderer2();
        setColumnWidths();
        setRenderers();
    }

    private void setColumnWidths() {
        final int narrowWidth = this.narrowWidth;
        final int mediumWidth = this.mediumWidth;
        final int wideWidth = this.wideWidth;

        this.setFixedWidth(COLUMN_0, narrowWidth);
        this.setFixedWidth(COLUMN_5, mediumWidth);
        this.setPreferredWidth(COLUMN_4, wideWidth);
    }

    /**
     * Equal min and max lock the width, so header resizing leaves this column unchanged.
     */
    private void setFixedWidth(final int column, final int width) {
        final TableColumn tableColumn = this.getColumnModel().getColumn(column);
        tableColumn.setMinWidth(width);
        tableColumn.setMaxWidth(width);
    }

    /**
     * Setting the minimum too lets the column grow beyond the width but never shrink below it.
     */
    private void setPreferredWidth(final int column, final int width) {
        final TableColumn tableColumn = this.getColumnModel().getColumn(column);
        tableColumn.setPreferredWidth(width);
        tableColumn.setMinWidth(width);
    }

    private void configureTable() {
        this.setStandalone(true);
        this.setDragEnabled(false);
        this.setAutoscrolls(true);
        this.getTableHeader().setResizingAllowed(true);
        this.getTableHeader().setReorderingAllowed(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION, one row at a time.
        this.setSelectionMode(0);
    }

    private void setRenderers() {
        setColumn0Renderer();
        setColumn1Renderer();
        setColumn2Renderer();
        setColumn3Renderer();
        setColumn4Renderer();
        setColumn5Renderer();
    }

    private void setColumn0Renderer() {
        this.getColumnModel().getColumn(COLUMN_0).setCellRenderer(new IconCellRenderer(IconFactory.getStatusIcon(), BalloonTable.headerText, 0));
    }

    private void setColumn1Renderer() {
        this.getColumnModel().getColumn(COLUMN_1).setCellRenderer(new AlignedCellRenderer(4));
    }

    private void setColumn2Renderer() {
        this.getColumnModel().getColumn(COLUMN_2).setCellRenderer(new AlignedCellRenderer(4));
    }

    private void setColumn3Renderer() {
        this.getColumnModel().getColumn(COLUMN_3).setCellRenderer(new AlignedCellRenderer(4));
    }

    private void setColumn4Renderer() {
        this.getColumnModel().getColumn(COLUMN_4).setCellRenderer(new IntegerEditor());
    }

    private void setColumn5Renderer() {
        this.getColumnModel().getColumn(COLUMN_5).setCellRenderer(new ActionCellRenderer(1));
    }


    public void showBalloon(final int row, final int column, final String title, final String header) {
        // Closing first keeps at most one balloon alive, so a second call replaces the popup
        // instead of stacking another.
        this.closeBalloon();
        this.balloon = new Balloon(this, row, column, this, header, title, 2);
        this.balloon.display();
    }

    public void closeBalloon() {
        if (this.balloon != null) {
            // Clearing the reference turns repeated calls into no-ops.
            this.balloon.dispose();
            this.balloon = null;
        }
    }

    private void setHeaderRenderer2() {
        // The header value holds an icon instead of text and is paired with the icon header
        // renderer set next.
        final EditTableCell valueObject = new EditTableCell(IconFactory.getHeaderIcon());
        this.getColumnModel().getColumn(COLUMN_5).setHeaderValue(valueObject);
        this.getColumnModel().getColumn(COLUMN_5).setHeaderRenderer(new IconHeaderRenderer());
    }

    @Override
    public Class<?> getColumnClass(final int column) {
        // Columns 1 to 3 report Integer, so JTable's class-based defaults treat them as numbers,
        // while the other columns defer to the superclass.
        if (this.isNumericColumn(column)) {
            return Integer.class;
        }
        return super.getColumnClass(column);
    }

    private boolean isNumericColumn(final int column) {
        return column == BalloonTable.COLUMN_1 || column == BalloonTable.COLUMN_2 || column == BalloonTable.COLUMN_3;
    }

    public SetRndTableModel getTableModel() {
        return (SetRndTableModel)super.getModel();
    }

    public void updateLater() {
        // The task runs later on the event dispatch thread, so callers on other threads do not
        // touch Swing state directly.
        SwingUtilities.invokeLater(new TableUpdateTask(this));
    }

    public boolean isContentValid() {
        return getTableModel().isContentValid();
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        // The factory is checked on each call, so setting it late still affects the next edit;
        // column 0 and unknown columns always get the default editor.
        if (editorFactory == null) {
            return super.getCellEditor(row, column);
        }

        if (column == COLUMN_1) {
            return editorFactory.getColumn1Editor();
        } else if (column == COLUMN_2) {
            return editorFactory.getColumn2Editor();
        } else if (column == COLUMN_3) {
            return editorFactory.getColumn3Editor();
        } else if (column == COLUMN_4) {
            return editorFactory.getColumn4Editor();
        } else if (column == COLUMN_5) {
            return editorFactory.getColumn5Editor();
        } else {
            return super.getCellEditor(row, column);
        }
    }

    @Override
    public TableModel getModel() {
        // getTableModel reads super.getModel, so this override does not recurse; a model of
        // another type makes the cast throw ClassCastException.
        return getTableModel();
    }
}
