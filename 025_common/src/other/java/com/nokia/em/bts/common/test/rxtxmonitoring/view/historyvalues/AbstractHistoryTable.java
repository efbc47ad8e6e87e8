/*
 * Shared base for the history tables: the constructor passes the model up, sets the empty-table
 * text from a resource key, then runs initLayout. initLayout fixes single-row selection and calls
 * the subclass hooks in a set order: configureColumns, refreshColumnValues, configureViewport,
 * then applyLayout. These hooks run inside the superclass constructor, so subclass overrides must
 * not depend on subclass instance fields set by ordinary initializers. setModel accepts only a
 * ParserTableModel, and every model event reruns refreshColumnValues so the special column labels
 * follow the data.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringResources;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedRenderer;
import com.nokia.widgets.table.HeaderRenderer;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Default view for ParserTableModel, a table to hold and provide 
 * necessary formatting to display history values.
 */
@SuppressWarnings("serial")
public abstract class AbstractHistoryTable extends AbstractValueTable {
    /**
     * Row height in pixels from which FullHistoryTable derives its visible row count.
     */
    protected static final int defaultRowHeight = 30;    
    
    /**
     * Message for the IllegalArgumentException thrown by setModel; it is restored once, at class
     * load, by decode.
     */
    private static final String invalidModelMessage = decode("", 59, 16, 53, 43, 1);

    protected AbstractHistoryTable(final ParserTableModel model, String titleTextKey) {
        super(model);

        setEmptyText(MonitoringResources.getText(titleTextKey));
        initLayout();
    }

    protected void initLayout() {
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // applyLayout comes last, after the subclass has set renderers, labels and viewport size.
        configureColumns();
        refreshColumnValues();
        configureViewport();
        applyLayout();
    }

    protected abstract void configureColumns();

    /**
     * Allows subclass to specify values of special columns 
     */
    protected abstract void refreshColumnValues();

    protected abstract void configureViewport();

    /**
     * Adds up the preferred widths of all columns; for example, columns of 75, 100 and 50 pixels
     * give 225.
     */
    protected int getPreferredTableWidth() {
        int width = 0;
        TableColumnModel model = getColumnModel();
        for (int i = 0; i < getColumnCount(); i++) {
            width += model.getColumn(i).getPreferredWidth();
        }

        return width;
    }

    protected abstract int getVisibleRowCount();

    /**
     * Gives the column right-aligned cell and header renderers.
     */
    protected void configureColumnRenderers(int columnIdx) {
        AlignedRenderer alignedRenderer = new AlignedRenderer(SwingConstants.RIGHT);

        HeaderRenderer hr = new HeaderRenderer();
        hr.setHorizontalAlignment(SwingConstants.RIGHT);

        // A new renderer pair is made on each call, so every configured column gets its own
        // instances.
        TableColumn column = getColumnModel().getColumn(columnIdx);
        column.setCellRenderer(alignedRenderer);
        column.setHeaderRenderer(hr);
    }

    @Override
    public void setModel(TableModel model) {
        try {
            // Anything other than a ParserTableModel is rejected, because refresh and the
            // subclasses cast the model to that type or a subtype.
            if (!(model instanceof ParserTableModel)) {
                throw new IllegalArgumentException(invalidModelMessage);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        super.setModel(model);
    }

    /**
     * Refreshes the values of the special columns after the table data changed.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // The base table handles the event first, so the labels are recomputed from the model's
        // updated state.
        super.tableChanged(e);
        refreshColumnValues();
    }

    /**
     * Restores a string that is stored XOR-encoded with a repeating key.
     */
    private static String decode(String encoded, int... key) {
        // Each char is XORed with key[i % key.length], so the key repeats along the string; the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
