/*
 * Builds the editable Swing table for RF diagnostic band thresholds, reading its rows and its
 * column 2 and 3 value ranges from a BandThresholdTableModel. The constructor sets table
 * behaviour, then renderers, then editors, in that order. Columns 2 and 3 are edited in
 * range-limited text fields whose documents report back to this table, so each keystroke commits
 * the typed value as a band command run by the RfDiagnosticModel, may append a row, and has the
 * owning panel re-apply its state. The static BandThresholdTableModel.flowFlag is shared by all
 * instances; when it is non-zero, the column 1 item list and the column-width loop stop early.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RangeRow;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticModel;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticPanel;
import com.nokia.em.bts.common.test.rfdiagnostic.command.BandAdjustCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.BandUpdateCommand;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultValueRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.ValueCellRenderer;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.table.AlignedHeaderRenderer;
import com.nokia.widgets.table.CellEditor;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
* RfDiagnostic frequency band settings table
*/
@SuppressWarnings("serial")
public class ThresholdBandTable extends EditTable implements DocumentListener {
	
	/** Upper bound (exclusive) of the selectable numbers in column 1 */
	private static final int ITEM_LIMIT = 45;
	
	/** Row header width */
	private static final int ROW_HEADER_WIDTH = 24;
	
	/** Width of the icon column */
	private static final int NOTE_WIDTH = 40;
	
	/** Tablemodel */
	private BandThresholdTableModel model;
	
	/** Owning view */
	private RfDiagnosticPanel context;
	/**
	 * Package-visible so that ThresholdHeaderRenderer can load its header icon through the owning
	 * table.
	 */
	final MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());
	
	/** RfDiagnosticModel */
	private RfDiagnosticModel diagnostic;
	
    /** Logger. */
    private Logger logger = Logger.getLogger(ThresholdBandTable.class);

    /** Encoded strings, decoded once at class load */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    /**
     * Decodes an encoded string with the class's XOR key.
     */
    private static String decode(String encoded) {
        // Works on a copy of the input characters, so the argument string itself is left as it is.
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key repeats every five characters: position n uses the key chosen by n % 5, so
            // positions 0 and 5 share one key.
            switch (n % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

	/**
	 * Constructor
	 * @param diagnostic
	 * @param tableModel
	 * @param context
	 */
	public ThresholdBandTable(RfDiagnosticModel diagnostic, BandThresholdTableModel tableModel, RfDiagnosticPanel context) {
		super(tableModel);
		// Reads the shared flag before the setup calls, and the increment below is based on this
		// earlier value.
		int flowFlag = BandThresholdTableModel.flowFlag;
		this.diagnostic = diagnostic;
		this.model = tableModel;
        this.context = context;

        // Behaviour is set first, then renderers, then editors; the editors read the column 2 and
        // 3 ranges from the model when they are built.
        configureTable();
        initRenderers();
        initEditors();

        // shared flow flag is advanced when the update state seed is set
        if (ScfUpdateState.flowSeed != 0) {
            // The increment is written back to the static field, so every later table and every
            // later adjustColumnWidths call sees the new value.
            flowFlag++;
            BandThresholdTableModel.flowFlag = flowFlag;
        }
    }

	/**
     * Init cell editors 
     */
    private void initEditors() {
    	// When this is non-zero, the loop below adds only its first item, 1.
    	int flowFlag = BandThresholdTableModel.flowFlag;
    	CellEditorHelper cellEditorHelper = new CellEditorHelper();
        cellEditorHelper.setHorizontalAlignment(SwingConstants.LEFT);
        DefaultCellEditor cellEditor =
            new DefaultCellEditor(cellEditorHelper);

        
        // With the flag at zero, this offers 1 to 44 except 15, 16 and 32, which is 41 items.
        for (int n = 1; n < ITEM_LIMIT; n++) {
        	
        	if (n==15
        			|| n==16
        			|| n==32)
        	{
        		continue;
        	}
        	
            cellEditorHelper.addItem(n);
            
            // Adding happens before this check, so one item is always present.
            if (flowFlag != 0) {
            	break;
            }
        }
        
        // The single DefaultCellEditor wraps the helper, so every item added above appears in the
        // column 1 editor.
        getColumnModel().getColumn(1).setCellEditor(cellEditor);
    	
    	// The first argument is the number of decimals. If the model reports no minimum or
    	// maximum, the editor is null and the column keeps no editor of its own.
    	getColumnModel().getColumn(2).setCellEditor(createRangeEditor(
        		1, model.getBandTwoMin(), model.getBandTwoMax()));
    	
    	getColumnModel().getColumn(3).setCellEditor(createRangeEditor(
        		1, model.getBandThreeMin(), model.getBandThreeMax()));
    	
    	
	}

	/** {@inheritDoc} */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {

		// Column 1 gets the editor installed on its own column.
		if (column==1){
			return getColumnModel().getColumn(1).getCellEditor();
		}else if (column == 2 || column == 3){
			// Columns 2 and 3 both get the editor installed on column 3. Every other column uses
			// the normal JTable lookup.
			return getColumnModel().getColumn(3).getCellEditor();
		}
		return super.getCellEditor(row, column);
	}

	/**
	 * Init cell renderers
	 */
	private void initRenderers() {
		// The header of column 4 shows an icon instead of a text title.
		getColumnModel().getColumn(4).setHeaderRenderer(new ThresholdHeaderRenderer(this));
        
		AlignedHeaderRenderer alignedHeaderRenderer = new AlignedHeaderRenderer();
        alignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // One right-aligned header renderer instance is shared by columns 2 and 3.
        getColumnModel().getColumn(2).setHeaderRenderer(alignedHeaderRenderer);
        getColumnModel().getColumn(3).setHeaderRenderer(alignedHeaderRenderer);
      
        getColumnModel().getColumn(2).setCellRenderer(new DefaultValueRenderer());
        getColumnModel().getColumn(3).setCellRenderer(new DefaultValueRenderer());

        ValueCellRenderer defaultTableRenderer = new ValueCellRenderer();
        defaultTableRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        setDefaultRenderer(EditTableRenderer.class, defaultTableRenderer);
        getColumnModel().getColumn(1).setCellRenderer(defaultTableRenderer);
        
        getColumnModel().getColumn(0).setCellRenderer(new BandStatusRenderer(diagnostic));
    
        // Right-aligns whatever renderer the table returns for DefaultValueRenderer cells.
        DefaultValueRenderer valueRenderer = (DefaultValueRenderer) getDefaultRenderer(DefaultValueRenderer.class);
        valueRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Creates a range editor.
	 *
     * @param decimals
	 * @param min
	 * @param max
	 * @return Returns the editor.
	 */
	private TableCellEditor createRangeEditor(int decimals, final Double min, final Double max) {
        // Stays null unless both bounds are present.
        TableCellEditor editor = null;

        if (min!=null && max!=null){
            PTextField textField = RangeTextFieldFactory.createRangeField(decimals, min.doubleValue(), max.doubleValue());
            // Registers this table as the field's listener, so every text change triggers
            // onDocumentChanged.
            textField.getDocument().addDocumentListener(this);
            editor = new CellEditor(textField);
        }

        return editor;
    }

	/** {@inheritDoc} */
	@Override
	public void adjustColumnWidths() {
		// Read on each call, so an increment made by a later constructor takes effect on the next
		// resize.
		int flowFlag = BandThresholdTableModel.flowFlag;
		super.adjustColumnWidths();

		// row header column width
		getColumnModel().getColumn(0).setPreferredWidth(ROW_HEADER_WIDTH);

		// Columns 0 and 4 keep these fixed widths, and the loop below skips them.
		getColumnModel().getColumn(4).setPreferredWidth(NOTE_WIDTH);

		// adjust column width 
		for (int n = 0; n < getColumnCount(); n++) {
			
			// With the flag at zero, each other column gets 1.2 times its header text width,
			// rounded up. For example, a header 50 pixels wide gives ceil(60.0) = 60.
			if (n != 0 && (n != 4 || flowFlag != 0)) {
				String headerValue = getModel().getColumnName(n);
				int width = (int) Math.ceil(1.2
						* NumberUtil.getStringWidth(getFont(), headerValue));
					
				getColumnModel().getColumn(n).setPreferredWidth(width);
			}
			
			// With a non-zero flag the loop ends after column 0, which it skips, so only the fixed
			// widths above apply.
			if (flowFlag != 0) {
				break;
			}
		}
	}

	/**
	 * Configure table
	 */
	private void configureTable() {
		// Sets the component name and a client property from the decoded strings.
		setName(STRINGS[1]); 
		putClientProperty(STRINGS[0], Boolean.TRUE);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Lets a keystroke on a selected cell start editing and pass focus straight into the
		// editor field.
		setSurrendersFocusOnKeystroke(true);
        setFocusTraversalKeysEnabled(true);
        // Resizing a column takes width only from its right-hand neighbour.
        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}


	/**
	 * Commit if changed
	 */
	public void commitIfChanged() {
		
		// Runs after every committed keystroke, so a new row appears as soon as the model allows
		// one.
		if (this.model.canAddRow()){
			
			this.model.addRow();
			
			// Refreshes the panel only when a row was added.
			context.refreshView();
		}
		
		return;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		// Insert, remove and attribute changes are all handled the same way.
		onDocumentChanged();

	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		onDocumentChanged();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		onDocumentChanged();
	}

	/**
	 * Called when table content has been changed
	 */
	private void onDocumentChanged() {
        // Changes made to the document while no cell is being edited are ignored.
        if (isEditing()) {
           
        	// The value is committed first, so a row check and a state update that follow see the
        	// new value.
        	this.commitEdit();
        	
        	this.commitIfChanged();
        	
        	// Re-applies the panel's current state so it reflects the edited data.
        	context.updateState(context.currentState());
        }
    }

    /**
     * Apply edit in editor component to underlying data model.
     */
    protected void commitEdit() {

    	try{

	        // Assumes a text-field editor; any failure here or below is only logged at debug level
	        // and the edit is dropped.
	        final PTextField editor = (PTextField) getEditorComponent();
	
	        // Empty text leaves the model unchanged.
	        if (editor.getText() == null || editor.getText().length() <= 0) return;
	
	        
	        final int row = getEditingRow();
	        final int col = getEditingColumn();
	
        	final Double value = model.toDouble(editor.getText());
	        	
	        
	        // The row's changed flag is read before any command runs, so it describes the row
	        // before this edit.
	        final RangeRow bandEntry = model.getRow(row);
	
	        
	        // If value has changed
	        boolean isChanged = bandEntry.isChanged();
	
	        
	        	// A column 2 edit runs BandAdjustCommand with the new value and the row's original
	        	// value.
	        	if (col == 2) {
		        	
		        	BandAdjustCommand command = new BandAdjustCommand(
		        			this.diagnostic,
		        			bandEntry,
		        			value,
		        			bandEntry.getOriginalValue()
		        			);   
		        
		        diagnostic.execute(command);
	        	}
	        		
	        	// A column 3 edit runs BandUpdateCommand with the new value and the row's adjusted
	        	// value.
	        	if (col == 3){
			        BandUpdateCommand cmd = new BandUpdateCommand(
			        		this.diagnostic,
			        		bandEntry,
			        		value,
			        		bandEntry.getAdjustedValue());
	
			        	diagnostic.execute(cmd);
	        	}
	        
	
	        // If the row was changed and the value could be parsed
	        if (isChanged && value != null) {
	
	        	// Runs only when the row was already marked changed before this edit and a value
	        	// was read from the text.
	        	model.applyDefaultThresholds(row, col, bandEntry);
	    	}
    	}catch (Exception e) {
            // Exceptions are logged at debug level and never thrown on, so editing goes on after a
            // failed commit.
            logger.debug(STRINGS[2], e);
    	}
    }
    
}
