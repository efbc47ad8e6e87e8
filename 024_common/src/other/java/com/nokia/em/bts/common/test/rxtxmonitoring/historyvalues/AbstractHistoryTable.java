/*
 * Provides the shared setup for the history tables. It configures single-row selection with fixed
 * column order, then builds columns through three subclass hooks: first columns, data columns,
 * then last columns. After that it calls adjustColumns. Only a BaseTableModel is accepted as the
 * model, and the data columns are rebuilt after every model change.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.BaseTableModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.LabelCellRenderer;
import com.jalsalor.widgets.table.HeaderRenderer;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * History table that holds other types of columns
 * that inherit this class.
 * 
 */
public abstract class AbstractHistoryTable extends HistoryTableBase {
	
	protected static final int rowHeight = 30;

	/**
	 * Text of the IllegalArgumentException thrown by setModel; assigned once by the static
	 * initializer below.
	 */
	private static final String modelErrorMessage;

	// Decodes the error message text
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 100;
				break;
			case 2:
				mask = 90;
				break;
			case 3:
				mask = 4;
				break;
			default:
				mask = 57;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		modelErrorMessage = new String(chars).intern();
	}
	
	protected AbstractHistoryTable(BaseTableModel model, String emptyTextKey) {
        super(model);        
        setEmptyText(RxTxMonitoringUtils.localize(emptyTextKey));
        // The abstract hooks run from inside this constructor, before any subclass field
        // initializers execute, so implementations must not depend on the subclass's own instance
        // fields.
        configureTable();
    }
	
    protected void configureTable() {
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The order matters: first columns, then data columns, then last columns, so every column
        // exists before adjustColumns runs.
        initFirstColumns();
        initDataColumns();
        initLastColumns();
        adjustColumns();
    }
    
    /**
     * Init first columns before data columns
     */
    protected abstract void initFirstColumns();
    
    /**
     * Init data columns
     */
    protected abstract void initDataColumns();
    
    /**
     * Init last columns after data columns
     */
    protected abstract void initLastColumns();
    
    /**
     * Calculate total column width
     * 
     * @return - total column width
     */
    protected int totalColumnWidth() {
    	
    	TableColumnModel columnModel = getColumnModel();
		// Sums the preferred widths over the column model; for example widths 60, 80 and 100 give
		// 240, and a table with no columns gives 0.
		int sum = 0;
		for (int i=0; i<getColumnCount(); i++) {
			sum += columnModel.getColumn(i).getPreferredWidth();
		}
		return sum;
	}
    
	/**
	 * Get table preferred height
	 * 
	 * @return table preferred height
	 */
	protected abstract int getPreferredHeight();
    
    /**
     * Set right aligned renderers for the column and its header
     * 
     * @param columnIndex - column index
     */
    protected void configureColumn(int columnIndex) {
        LabelCellRenderer rightRenderer = new LabelCellRenderer(SwingConstants.RIGHT);
        HeaderRenderer rightCellRenderer = new HeaderRenderer();
        rightCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // The index must be a valid position in the column model; each call installs fresh
        // right-aligned cell and header renderer instances.
        TableColumn tableColumn = getColumnModel().getColumn(columnIndex);
        tableColumn.setCellRenderer(rightRenderer);
        tableColumn.setHeaderRenderer(rightCellRenderer);
    }
    
    /** {@inheritDoc} */
    @Override
    public void setModel(TableModel dataModel) {
        // A null model also fails this instanceof check, so null is rejected with the same
        // exception.
        if (!(dataModel instanceof BaseTableModel)) {
            throw new IllegalArgumentException(modelErrorMessage);
        }
        super.setModel(dataModel);
    }
    
    /** {@inheritDoc} */
    @Override
    public void tableChanged(TableModelEvent e) {
        // The superclass handles the event first so the column model reflects the new structure
        // before the data columns are rebuilt.
        super.tableChanged(e);
        initDataColumns();
    }

}
