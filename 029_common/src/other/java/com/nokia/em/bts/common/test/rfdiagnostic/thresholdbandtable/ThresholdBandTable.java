/*
 * Editable Swing table of band entries whose constructor sets table behaviour, then installs
 * renderers, then editors. The value column uses a combo of allowed integers, and the two band
 * columns use bounded decimal fields that report every text change back to this table. Each such
 * change is committed at once as a set-value command through the command handler. A row may then
 * be added, and the controller's reset state is refreshed.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.BandEntry;
import com.nokia.em.bts.common.test.rfdiagnostic.CommandHandler;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticController;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetFirstValueCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.SetSecondValueCommand;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.RightAlignedRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultEditRenderer;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Table for editing thresholds (values and their corresponding band limits)
 * in radio unit diagnostics.
 */
public class ThresholdBandTable extends EditTable implements DocumentListener {

	/**
	 * Fixed preferred widths for columns 0 and 4, which are skipped by the title-based sizing in
	 * updateColumnWidths.
	 */
	private static final int firstColumnWidth = 24;
	private static final int lastColumnWidth = 40;

	private ThresholdBandTableModel model;
	private DiagnosticController controller;

	/**
	 * Package-visible so IconHeaderRenderer can look up its header icon.
	 */
	final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

	private CommandHandler commandHandler;

	private Logger logger = Logger.getLogger(ThresholdBandTable.class);

	// masked texts, unmasked when the class is loaded
	private static final String[] texts = { reveal(""), reveal(""), reveal("") };

	// Constructors -------------------------------------------------------------

	/**
	 * Creates the table and sets up its renderers and editors.
	 */
	public ThresholdBandTable(CommandHandler commandHandler,
			ThresholdBandTableModel tableModel, DiagnosticController controller) {
		super(tableModel);
		this.commandHandler = commandHandler;
		this.model = tableModel;
		this.controller = controller;

		// Editors come last: initEditors reads the model's limits and registers this table as a
		// document listener.
		configureTable();
		initRenderers();
		initEditors();
	}

	// Private Methods ----------------------------------------------------------

	private static String reveal(String text) {
		// Same repeating five-value XOR scheme as the header renderer, with its own key.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 21;
					break;
				default:
					mask = 80;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	private void initEditors() {
		ComboField powerCombo = new ComboField();
		powerCombo.setHorizontalAlignment(SwingConstants.LEFT);
		DefaultCellEditor editor= new DefaultCellEditor(powerCombo);

		// Each integer from 1 to the model maximum is offered except 15, 16, 32 and 46 to 64; with
		// a maximum of 70 the combo holds 1–14, 17–31, 33–45 and 65–70.
		int maxValue = model.getMaxValue().intValue();
		for (int i = 1; i <= maxValue; i++) {
			if (i != 15 && i != 16 && i != 32 && (i > 64 || i < 46)) {
				powerCombo.addItem(i);
			}
		}

		getColumnModel().getColumn(1).setCellEditor(editor);
		// A band column gets no editor of its own if either of its bounds is null.
		getColumnModel().getColumn(2).setCellEditor(createBandEditor(1, model.getUpperMin(), model.getUpperMax()));
		getColumnModel().getColumn(3).setCellEditor(createBandEditor(1, model.getLowerMin(), model.getLowerMax()));
	}

	/**
	 * Column 1 always uses its own column editor; columns 2 and 3 both get the editor installed on
	 * column 3; other columns use the usual lookup.
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (column == 1) {
			return getColumnModel().getColumn(1).getCellEditor();
		} else if (column == 2 || column == 3) {
			return getColumnModel().getColumn(3).getCellEditor();
		} else {
			return super.getCellEditor(row, column);
		}
	}

	private void initRenderers() {
		// edit icon column renderer
    getColumnModel().getColumn(4).setHeaderRenderer(new IconHeaderRenderer(this));

    // these can share same renderer
    TableHeaderRenderer renderer = new TableHeaderRenderer();
    renderer.setHorizontalAlignment(SwingConstants.RIGHT);
    getColumnModel().getColumn(2).setHeaderRenderer(renderer);
    getColumnModel().getColumn(3).setHeaderRenderer(renderer);
    getColumnModel().getColumn(2).setCellRenderer(new DefaultEditRenderer());
    getColumnModel().getColumn(3).setCellRenderer(new DefaultEditRenderer());

    // integers are right-aligned
    RightAlignedRenderer rightAlignedRenderer = new RightAlignedRenderer();
    rightAlignedRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    setDefaultRenderer(IntegerEditor.class, rightAlignedRenderer);
    getColumnModel().getColumn(1).setCellRenderer(rightAlignedRenderer);

    // Column 0 cells are drawn by a PowerControlController built on the same command handler.
    getColumnModel().getColumn(0).setCellRenderer(new PowerControlController(commandHandler));

    // doubles are right-aligned
    DefaultEditRenderer cellRenderer = (DefaultEditRenderer)

    getDefaultRenderer(DefaultEditRenderer.class);
    // Changes the shared default renderer for that class, so every column falling back to it is
    // right-aligned.
    cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Builds a number field limited to the given bounds and resolution; a null bound yields null,
	 * so no editor is set.
	 */
	private TableCellEditor createBandEditor(int resolution,
			Double lowBound, Double highBound) {
		if (lowBound != null && highBound != null) {
			PTextField textField = TextFieldFactory.createNumberField(resolution,
					lowBound.doubleValue(), highBound.doubleValue());
			// Every keystroke in the field reaches onDocumentChanged through this listener.
			textField.getDocument().addDocumentListener(this);
			return new TextFieldCellEditor(textField);
		} else {
			return null;
		}
	}

	@Override
	public void updateColumnWidths() {
		super.updateColumnWidths();

		// fixed widths for the first and the last column
		getColumnModel().getColumn(0).setPreferredWidth(firstColumnWidth);
		getColumnModel().getColumn(4).setPreferredWidth(lastColumnWidth);

		// Each middle column gets 1.2 times its title width, rounded up: a title 50 pixels wide
		// gives 60, and one 51 wide gives 62.
		for (int i = 0; i < getColumnCount(); i++) {
			if (i == 0 || i == 4) {
				continue;
			}

			String title = getModel().getColumnName(i);
			int width = (int)Math.ceil(1.2 * FontUtil.stringWidth(getFont(), title));
			getColumnModel().getColumn(i).setPreferredWidth(width);
		}
	}

	private void configureTable() {
		setName(texts[0]);
		putClientProperty(texts[1], Boolean.TRUE);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Typing into a selected cell hands focus to the editor component, so its document
		// listener sees the keystrokes.
		setSurrendersFocusOnKeystroke(true);
		setFocusTraversalKeysEnabled(true);
		setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
	}

	/**
	 * Adds a row and notifies the controller only when the model allows another row; otherwise
	 * nothing happens.
	 */
	public void applyPendingChanges() {
		if (model.canAddRow()) {
			model.addRow();
			controller.onRowAdded();
		}
	}

	// Listener override methods ------------------------------------------------

	@Override
	public void insertUpdate(DocumentEvent e) {
		onDocumentChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		onDocumentChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		onDocumentChanged();
	}

	private void onDocumentChanged() {
		// Changes that arrive while no cell is being edited are ignored.
		if (isEditing()) {
			commitEdit();

			// add a row when the model allows it and refresh the reset state
			applyPendingChanges();
			controller.setResetEnabled(controller.isResetAllowed());
		}
	}

	// Other methods ------------------------------------------------------------

	protected void commitEdit() {
		// Any exception here, including an editor that is not a PTextField, is only logged at
		// debug level, and the value is not applied.
		try {
			PTextField textField = (PTextField) getEditorComponent();
			// Empty text sends no command, so clearing a field leaves the stored value as it was.
			if (textField.getText() == null || textField.getText().length() <= 0) {
				return;
			}

			int selectedRow = getEditingRow();
			int selectedCol = getEditingColumn();
			// The value stays null if the text cannot be parsed, and the command is still issued
			// with null.
			Double newValue = model.parseDoubleOrNull(textField.getText());

			BandEntry pendingRow = model.getRow(selectedRow);
			// Read before the command runs, so the fill-in step below depends on the row's state
			// before this edit.
			boolean isNewRow = pendingRow.isNew();
			// The old value is passed with the new one, so the command can restore it.
			if (selectedCol == 2) {// first value
				commandHandler.execute(new SetFirstValueCommand(commandHandler,
						pendingRow, newValue, pendingRow.getFirstValue()));
			} else if (selectedCol == 3) {// second value
				commandHandler.execute(new SetSecondValueCommand(commandHandler,
						pendingRow, newValue, pendingRow.getSecondValue()));
			}
			// complete the values of a row that is still pending
			if (isNewRow && newValue != null) {
				// Runs only for a row that was new and received a parsed value.
				model.fillMissingValues(selectedRow, selectedCol, pendingRow);
			}
		} catch (Exception e) {
			logger.debug(texts[2], e);
		}
	}
}
