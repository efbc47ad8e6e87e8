/*
 * Swing table for editing the rows of a RetSettingsTableModel. The constructor sets up the header,
 * column widths, renderers and editors. After that, columns 2 to 5 are edited through
 * range-bounded text fields, and column 0 shows a status icon. Two paths share the one balloon
 * field: prepareEditor opens an instructions balloon while column 3 or 4 is edited, and
 * tableChanged opens a validation balloon on column 5 of a row whose value there is invalid.
 * Several methods cast getModel() to RetSettingsTableModel, so the model passed in must be of that
 * type.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RetSettingsTableModel;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Commissioning table
 * 
 */
public class CommissioningTable extends BaseTable {
    
    /** balloon */
    private Balloon balloon;

    /** Client property key set on the table */
    private static final String EDIT_TABLE_PROPERTY = decode("");

    /** Message key of the validation balloon text */
    private static final String BALLOON_TEXT_KEY = decode("");

    /** Message key of the validation balloon label */
    private static final String BALLOON_LABEL_KEY = decode("");

    /** Message key of the instructions balloon label */
    private static final String INSTRUCTIONS_LABEL_KEY = decode("");

    /** Message key of the instructions balloon text */
    private static final String INSTRUCTIONS_TEXT_KEY = decode("");

    /** translator */
    static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(CommissioningTable.class);

    /**
     * Constant for maximum width
     */
    private static final int MAX_WIDTH = 130;
    
    /**
     * Constructor
     * @param model table model
     */
    public CommissioningTable(final TableModel model) {
        // The calls run in this order after super(model) has built the column model.
        // setColumnWidth and installEditors look up columns 0 to 7 by index, so the model must
        // supply at least eight columns.
        super(model);
        configureTableHeader();
        setColumnWidth();
        installRenderers();
        installEditors();
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     * @param encoded obfuscated string
     * @return decoded string
     */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned. For example, index 7 gives 7 % 5 = 2, so it uses key 74.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**@see com.nokia.widgets.table.BaseTable#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(final TableModelEvent event) {
        // The base class handles the event first so the view is updated before the balloon logic
        // runs. A first row of -1 (as in a structure change) gives no row to check, so the method
        // stops there.
        super.tableChanged(event);
        final int column = event.getColumn();
        int row = event.getFirstRow();
        if (row == -1) {
            return;
        }
        // Only changes to columns 3, 4 or 5, or events covering every column (column -1,
        // TableModelEvent.ALL_COLUMNS), lead to column 5 being rechecked.
        if (column == 3 || column == 4 || column == 5 || column == -1) {
        	final RetSettingsTableModel tableModel = (RetSettingsTableModel) getModel();
        	// A balloon is shown only when column 5 of the row is invalid while the model still
        	// counts the row itself as valid. The earlier balloon is closed first so that only the
        	// newest one is shown.
        	if(!tableModel.isValid(row, 5) && tableModel.isValidRow(row)){
        		closeBalloon();
        		// The balloon is anchored at cell (row, 5) within the parent container and shown
        		// with display(true), whereas the instructions balloon uses open().
        		balloon = new Balloon(this, row, 5,
                        getParent(), 
                        messages.translate(BALLOON_LABEL_KEY),
                        messages.translate(BALLOON_TEXT_KEY),
                        0, 0);
                balloon.display(true);
                if(ValidatingBalloonPanel.singleFlag == 0){
                	return;
                }
        	}
        	
        	// Reached when the check above does not keep a balloon open, so any earlier balloon is
        	// closed, including an instructions balloon.
        	closeBalloon();
        }
    }
    
    /**
     * Closes balloon, if there is any for table.
     */
    public void closeBalloon() {
    	// The field is not set to null after closing, so a later call invokes close() on the same
    	// balloon again. Before any balloon exists, the call does nothing.
    	if (balloon != null) {
            balloon.close();
        }
    }
    
    /**
     * Install table editors
     */
    private void installEditors() {
        // ContentSource cells get an editor tied to the model. Columns 2 to 5 get range editors
        // whose bounds come from static getters of RetSettingsTableModel. If a bound is null,
        // createRangeEditor returns null, so that column has no editor of its own and JTable uses
        // the default editor for its column class.
        setDefaultEditor(ContentSource.class, 
                new ContentSourceEditor(((RetSettingsTableModel)getModel())));
    	getColumnModel().getColumn(2)
    		.setCellEditor(createRangeEditor(
    				RetSettingsTableModel.getMinDistance(), 
    				RetSettingsTableModel.getMaxDistance()));
    	getColumnModel().getColumn(3)
    		.setCellEditor(createRangeEditor(
    				RetSettingsTableModel.getMinGain(), 
    				RetSettingsTableModel.getMaxGain()));
    	getColumnModel().getColumn(4)
    		.setCellEditor(createRangeEditor(
    				RetSettingsTableModel.getMinTilt(),
    				RetSettingsTableModel.getMaxTilt()));
    	getColumnModel().getColumn(5)
		.setCellEditor(createRangeEditor(
				RetSettingsTableModel.getMinPower(),
				RetSettingsTableModel.getMaxPower()));
    }
    
    /**
     * Create range editor based on provided min and max values
     * @param min minimum value
     * @param max maximum value
     * @return editor created, or null if either bound is missing
     */
    private TableCellEditor createRangeEditor(final BigDecimal min, final BigDecimal max) {
        final TableCellEditor result;
        // The bounds are converted to doubles for the text field factory, so any BigDecimal
        // precision beyond a double is lost.
        if (min != null && max != null) {
            final PTextField textField =
                    RangeTextFieldFactory.createField(1, 
                            min.doubleValue(), max.doubleValue());
            // The next line calls setClickCountToStart(1) so that a single click starts editing,
            // instead of the two clicks DefaultCellEditor sets for a text field. The cast works
            // only because RangeCellEditor is a DefaultCellEditor.
            result = new RangeCellEditor(this, textField);
            ((DefaultCellEditor) result).setClickCountToStart(1);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Installs some custom renderers
     */
    private void installRenderers() {
        // Column 0 uses StatusCellRenderer, which reads each row's unit from the model to choose
        // its icon and tooltip.
        setDefaultRenderer(ContentSource.class, new EditTableRenderer());
        getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer(this, 4));
    }
    
    /**
     * Function used set the width of
     * different columns of commissioning
     * table
     */
    public void setColumnWidth() {
        // adjustColumnWidths sizes the columns first. Column 0 is then widened by 20 percent, and
        // the int cast truncates the result: 50 pixels becomes 60, and 47 becomes 56 (from 56.4).
        // Column 1 is capped at MAX_WIDTH.
        adjustColumnWidths();
        TableColumn statusColumn = getColumnModel().getColumn(0);
        statusColumn.setPreferredWidth((int)(statusColumn.getPreferredWidth() * 1.2));
        getColumnModel().getColumn(1).setMaxWidth(MAX_WIDTH);  
        statusColumn = getColumnModel().getColumn(6);
        statusColumn.setPreferredWidth(statusColumn.getPreferredWidth());  
        statusColumn = getColumnModel().getColumn(7);
        statusColumn.setPreferredWidth(statusColumn.getPreferredWidth());
    }

    /**
     * Configures table header
     */
    private void configureTableHeader() {
        // Reordering and resizing are disabled. This keeps view column indexes equal to model
        // indexes, so the fixed indexes used by the editors, renderers and tableChanged stay on
        // the intended columns.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        putClientProperty(EDIT_TABLE_PROPERTY, Boolean.TRUE);
    }
    
    /**
     * Displays an instructions balloon on top of the table when column 3 or 4 is edited.
     *
     * @see javax.swing.JTable#prepareEditor(javax.swing.table.TableCellEditor, int, int)
     */
    @Override
    public Component prepareEditor(final TableCellEditor editor, final int row, final int column) {
        // Editing column 3 or 4 replaces any current balloon with an instructions balloon at that
        // cell. Other columns leave an existing balloon in place. The base class prepares the
        // editor component in every case.
        if (column == 3 
                || column == 4) {
            if (balloon != null) {
                balloon.close();
            }
            balloon = new Balloon(this, row, column, getParent(), 
                    messages.translate(INSTRUCTIONS_LABEL_KEY), 
                    messages.translate(INSTRUCTIONS_TEXT_KEY), 
                    1, 0);
            balloon.open();
        }
        return super.prepareEditor(editor, row, column);
    }

    /**
     * Ignores selection changes made with toggle.
     */
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
    	// A toggle request (a Ctrl-click in the default look and feel) is dropped, so a selected
    	// row cannot be deselected that way. Plain and extend changes are passed on to JTable.
    	if(toggle) {
    		return;
    	}
    	super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
}
