/*
 * Shows band records from a ThresholdBandModel in five fixed columns: a state icon, a band number
 * chosen from a combo box, two numeric power fields bounded by the model's ranges, and a column
 * with an icon header. Each keystroke in a numeric editor reaches this table as a document event.
 * That event commits the edit at once by sending a value or limit command through the
 * CommandExecutor. It then commits model changes and has the panel scroll and recompute whether a
 * run is allowed.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlRecord;
import com.nokia.em.bts.common.test.rfdiagnostic.CommandExecutor;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticPanel;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetBandLimitCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetBandValueCommand;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditableRenderer;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.table.TableCellEditor2;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

public class ThresholdBandTable extends EditTable implements DocumentListener {
	
    /**
     * Preferred pixel widths for the state column 0 and the icon-header column 4; the other
     * columns are sized from their header text.
     */
    private static final int        iconColumnWidth         = 24;
    private static final int        actionColumnWidth       = 40;
    
	private ThresholdBandModel      model;

	private RfDiagnosticPanel       controller;
    /**
     * Package-visible so HeaderIconRenderer can load its header icon through it.
     */
    final Translator                localizer               = TranslatorFactory.getInstance().getTranslator(getClass());
    private CommandExecutor         commandExecutor;
	private Logger                    logger = Logger.getLogger(ThresholdBandTable.class);
	
	/**
	 * Index 0 is the debug log message, 1 a client property key and 2 the component name.
	 */
	private static final String[] STRINGS = {
	        decode(""),
	        decode(""),
	        decode("")
	};
	
	// Decodes the obfuscated string constants.
	private static String decode(String encoded) {
	    char[] chars = encoded.toCharArray();
	    int index = 0;
	    do {
	        int key;
	        switch (index % 5) {
	            case 0:
	                key = 56;
	                break;
	            case 1:
	                key = 1;
	                break;
	            case 2:
	                key = 81;
	                break;
	            case 3:
	                key = 101;
	                break;
	            default:
	                key = 61;
	                break;
	        }
	        chars[index] = (char) (chars[index] ^ key);
	        index++;
	    } while (index < chars.length);
	    return new String(chars).intern();
	}
	
    public ThresholdBandTable(            
            CommandExecutor commandExecutor,
            ThresholdBandModel model,
    		RfDiagnosticPanel controller) {
        super(model);
        this.commandExecutor = commandExecutor;
        this.model = model;
        this.controller = controller;
        // These three calls run only after the fields are set, because the column 0 renderer takes
        // commandExecutor and the editors read their ranges from model.
        configureTable();
        initRenderers();        
        initCellEditors();
    }
    
    
    
    private void initCellEditors() {
        ComboBoxEditorField comboBox = new ComboBoxEditorField();
        comboBox.setHorizontalAlignment(SwingConstants.LEFT);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        int bandCount = model.getBandCount().intValue();
        // With a band count of 70, the loop offers 1-14, 17-31, 33-45 and 65-70, which is 48
        // numbers in all; a count of zero or less leaves the combo box empty.
        for (int i = 1; i <= bandCount; ++i) {
            // some band numbers are not offered for selection
            if (
                    i != 15
                    &&
                    i != 16  
                    &&
                    i != 32
                        &&
                        (
                            i > 64
                            ||
                            i < 46))
            {
                comboBox.addItem(i);
            }
        }
        getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        
        // Uses one decimal place; if the model reports no minimum or maximum, createRangeEditor
        // returns null and that null is set as the column editor.
        TableCellEditor powerValueCellEditor = createRangeEditor(1, model.getPowerValueMinimum(), model.getPowerValueMaximum());
        getColumnModel().getColumn(2).setCellEditor(powerValueCellEditor);
        
        TableCellEditor powerLimitCellEditor = createRangeEditor(1, model.getPowerLimitMinimum(), model.getPowerLimitMaximum());
        getColumnModel().getColumn(3).setCellEditor(powerLimitCellEditor);
    }



	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Column 1 always gets the band combo editor, and column 0, column 4 and any later column
		// fall back to EditTable's own choice.
		TableCellEditor cellEditor;
		if (column == 1) {
			cellEditor = getColumnModel().getColumn(1).getCellEditor();
		} else if (column == 2 || column == 3) {
			cellEditor = getColumnModel().getColumn(3).getCellEditor();
		} else {
			cellEditor = super.getCellEditor(row, column);
		}
		return cellEditor;
	}
    

    private void initRenderers() {
    	getColumnModel().getColumn(4)
    		.setHeaderRenderer(new HeaderIconRenderer(this));

        HeaderRenderer headerRenderer = new HeaderRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        getColumnModel().getColumn(2).setHeaderRenderer(headerRenderer);
        getColumnModel().getColumn(3).setHeaderRenderer(headerRenderer);
        
	    getColumnModel().getColumn(2).setCellRenderer(new EditableRenderer());
	    getColumnModel().getColumn(3).setCellRenderer(new EditableRenderer());
	    
	    
    	AlignedRenderer defaultRenderer = new AlignedRenderer();
        defaultRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // The same right-aligned renderer is the default for cells keyed by LabelRenderer and also
        // renders the band number column.
        this.setDefaultRenderer(LabelRenderer.class, defaultRenderer);
        getColumnModel().getColumn(1).setCellRenderer(defaultRenderer);
        

        getColumnModel().getColumn(0).setCellRenderer(
        	new BandStateRenderer(commandExecutor));

        ((EditableRenderer)this.getDefaultRenderer(EditableRenderer.class))
            .setHorizontalAlignment(SwingConstants.RIGHT);
    }
    

    /**
     * Returns null unless both bounds are present. Registering this table as the document listener
     * is what makes every keystroke in the field call onEditChanged.
     */
    private TableCellEditor createRangeEditor(int decimals, Double min, Double max) {
        if (min == null || max == null) {
            return null;
        }
        PTextField editor = RangeTextFieldFactory.createRangeField(decimals, min, max);
        editor.getDocument().addDocumentListener(this);
        return new TableCellEditor2(editor);
    }


	@Override
	public void initColumnWidths() {
		super.initColumnWidths();
        getColumnModel().getColumn(0).setPreferredWidth(iconColumnWidth);
        getColumnModel().getColumn(4).setPreferredWidth(actionColumnWidth);
        
        // Columns 0 and 4 keep their fixed widths; every other column gets 120% of its header text
        // width, rounded up, so a 47-pixel header gives ceil(56.4) = 57.
        l1: for (int i = 0; i < getColumnCount(); ++i) {
        	switch (i) {
        	case 0:
        	case 4:
        		continue l1;
        	}
            String columnHeader = getModel().getColumnName(i);
            final double columnHeaderPercent = 1.20;
            int headerWidth = (int)Math.ceil(columnHeaderPercent  * FontMetricsUtil.getStringWidth(getFont(), columnHeader));
            getColumnModel().getColumn(i).setPreferredWidth(headerWidth);
        }
	}
	
	
	
	private void configureTable() {
		setName(STRINGS[2]);
		putClientProperty(STRINGS[1], Boolean.TRUE);
        // Reordering is turned off so the hard-coded column indices used throughout this class
        // keep matching the visible columns.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSurrendersFocusOnKeystroke(true);
        setFocusTraversalKeysEnabled(true);
        this.setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
	}
    
    
    /**
     * Does nothing when the model has no pending changes; otherwise it commits them and asks the
     * panel to scroll the table to the bottom.
     */
    public void flushChanges() {
        if (model.hasChanges()) {
	        model.commitChanges();
	        controller.scrollTableToBottom();
        }
    }

	@Override
	public void insertUpdate(DocumentEvent e) {
		onEditChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		onEditChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		onEditChanged();
	}
	
	
	
	/**
	 * Runs on every insert, removal or attribute change in a range editor's text, but only while a
	 * cell is being edited. It sends the current text as a command, commits the model, then
	 * recomputes whether the panel's run action is enabled.
	 */
	private void onEditChanged() {
	    if (isEditing()) {
	    	commitEdit();
	    	flushChanges();
	    	controller.setRunEnabled(controller.canRun());	
	    }
	}
	
	/**
	 * Treats the editing component as a PTextField, and empty text sends nothing. Any exception,
	 * such as a failed cast, parse or command, is caught by the outer handler and only logged at
	 * debug level, so the edit is dropped without telling the user.
	 */
	protected void commitEdit() {
	    try {
            PTextField editor = (PTextField)getEditorComponent();
	        try {
	            if (editor.getText() == null || editor.getText().length() <= 0) {
	                return;
	            }
	        } catch (Exception e) {
	            throw e;
	        }
	        
	        int row = getEditingRow();
            int column = getEditingColumn();
            Double value = model.parseValue(editor.getText());
            ScfRamlRecord band = model.getBand(row);
            // The flag is read before the command runs, so the decision below uses the band's
            // state from before the command.
            boolean updateValueOnFailingCommand = band.isUpdateValueOnFailingCommand();
            try {
                // Column 2 sends a value command and column 3 a limit command, each carrying the
                // parsed value and the band's current one; other columns send nothing.
                if (column == 2) {
                    commandExecutor.execute(new SetBandValueCommand(commandExecutor, band, value, band.getPowerValue()));
                } else if (column == 3) {
                    commandExecutor.execute(new SetBandLimitCommand(commandExecutor, band, value, band.getPowerLimit()));
                }
            } catch (Exception e) {
                throw e;
            }
                // The model row is refreshed only when the band's isUpdateValueOnFailingCommand
                // flag is set and the text parsed to a non-null value.
                if (updateValueOnFailingCommand) {
                    if (value != null) {
                            model.updateBand(row, column, band);
                    }
                }
            
        } catch (Exception e) {
        	final String txt =
        		STRINGS[0];
            logger.debug(txt, e);
        }
	   
	}
}
