/*
 * Editable combo box that filters one table column by typed or chosen text and is painted to blend
 * into the table header. Typing restarts a 400 ms one-shot timer whose action writes the text into
 * a ColumnFilter, reapplies the filters on the table's RowMappingModel and repaints that column's
 * header cell. Choosing an item goes through the editor's setItem, which sets the filter directly.
 * The drop-down list is filled lazily: opening the popup starts a SuggestionLoader whenever loaded
 * is false, and typing, table data changes and model swaps clear loaded. The package-private
 * fields are shared with SuggestionLoader and the inner classes, and updating and settingItem keep
 * the listeners from reacting to changes the code makes itself.
 */
package com.nokia.laf.table;

import com.nokia.laf.borders.BaseBorder;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.ComboBoxCellRenderer;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ResourceUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class TableFilterBox extends PComboBox implements DocumentListener,
		PopupMenuListener, TableModelListener {
	/**
	 * Placeholder entry shown as empty text; when it is selected, the editor sets the filter to
	 * null.
	 */
	public static final Object EMPTY_ITEM = new EmptyItem();

	final JTable table;

	ColumnFilter filter = null;

	/**
	 * Model column index; it is converted to a view index wherever the table's view is needed,
	 * such as the header rectangle and the column class.
	 */
	int column = -1;

	/**
	 * One-shot timer that delays applying typed text until 400 ms after the last edit.
	 */
	private Timer delayTimer;

	/**
	 * True while the suggestion list matches the table data; false makes the next popup open start
	 * a new load.
	 */
	boolean loaded = false;

	/**
	 * Raised by SuggestionLoader while it rebuilds the list.
	 */
	boolean updating = false;

	/**
	 * True while setItem writes text into the editor, so the resulting document events do not
	 * restart the timer.
	 */
	private boolean settingItem = false;

	/**
	 * Most recently started loader, kept so that closing the popup or pressing keys can cancel it.
	 */
	private BackgroundTask<List<Object>> loadTask;

	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(
			2, 3, 2, 4);

	public static int instanceCount;

	/**
	 * Keys for client properties, size variants and resource strings, looked up by index below.
	 */
	private static final String[] labelKeys = decode(new int[] { 22, 68, 57,
			107, 124 }, "", "", "", "", "", "", "", "", "", "");

	/**
	 * Decodes strings stored XOR-encoded with a five-value key.
	 */
	static String[] decode(int[] key, String... encoded) {
		// Each character is XORed with key[i % 5], cycling through the five key values: for
		// example, the character at position 7 uses key[2]. XOR undoes itself, so the same routine
		// maps the text both ways. Results are interned.
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ key[i % 5]);

			decoded[n] = new String(chars).intern();
		}

		return decoded;
	}

	/**
	 * setEditable makes the UI install an editor through setEditor, which always substitutes a
	 * FilterComboBoxEditor; configureEditor below then adds the prompt and this box's document
	 * listener.
	 */
	public TableFilterBox(final JTable table, int column) {
		this.table = table;
		setSizeVariant(labelKeys[3]);
		setUI(new FilterComboBoxUI());
		filter = new ColumnFilter(null, column);
		this.column = column;

		setEditable(true);

		// Runs 400 ms after the last edit. Empty text first resets the filter to null; any other
		// text becomes the filter value.
		delayTimer = new Timer(400, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String item = ((JTextComponent) getEditorField()).getText();

				if (item != null && "".equals(item)) {
					filter.setValue(null);
					if (instanceCount != 0 ) filter.setValue(item);
				} else
					filter.setValue(item);

				refreshHeader();
			}
		});

		// Not repeating, so each burst of typing applies the filter once.
		delayTimer.setRepeats(false);

		ToolTipManager.sharedInstance().registerComponent(this);

		putClientProperty(labelKeys[2], Boolean.TRUE);

		// filtering box model
		FilterComboBoxModel model = new FilterComboBoxModel();
		// The empty item is the only entry until the first popup loads suggestions.
		model.addElement(EMPTY_ITEM);
		setModel(model);

		setSelectedItem(EMPTY_ITEM);

		setMaximumRowCount(16);

		addPopupMenuListener(this);

		// Data changes in the model mark the list stale, and the watched table property lets
		// propertyChange move this listener when the model is swapped.
		table.getModel().addTableModelListener(this);
		table.addPropertyChangeListener(labelKeys[1], this);
		setPackPopupWidth(true);
		setRenderer(new ComboBoxCellRenderer(this, table, column));

		configureEditor();

		setHorizontalAlignment();

		putClientProperty(labelKeys[0], LafDefaults
				.getDefault());
		
		if (BaseBorder.countingEnabled)
			TableFilterBox.instanceCount++;
	}

	/**
	 * Always installs the filter UI in place of the look-and-feel default, so look-and-feel
	 * changes keep the header-style painting.
	 */
	public void updateUI() {
		setUI(new FilterComboBoxUI());
	}

	/**
	 * Selects the empty item and then empties the editor text.
	 */
	public void clearSelection() {
		PTextField editorField = (PTextField) getEditorField();

		setSelectedItem(EMPTY_ITEM);
		editorField.setText("");
	}

	/**
	 * The argument is never installed: a FilterComboBoxEditor always takes its place. The document
	 * listener is added to the new field only through configureEditor, which runs only for a
	 * non-null argument.
	 */
	public void setEditor(ComboBoxEditor edtr) {
		// detach from the old editor
		PTextField field = (PTextField) getEditorField();

		if (field != null)
			field.removeDocumentListener(this);

		super.setEditor(new FilterComboBoxEditor());

		if (edtr != null) configureEditor();
	}

	/**
	 * Registers this box as the field's document listener, which is what drives the delay timer.
	 */
	private void configureEditor() {
		PTextField field = (PTextField) getEditorField();

		field.setClearable(true);
		field.setPrompt(ResourceUtil.getString(labelKeys[7]));
		field.putClientProperty(labelKeys[6], true);

		field.addDocumentListener(this);
		field.setSizeVariant(labelKeys[8]);
	}

	public boolean isFiltering() {
		return filter.isActive();
	}

	public TableRowFilter createFilterModel() {
		return new RowFilterAdapter(this);
	}

	public void setComboBoxButtonVisible(boolean visible) {
		putClientProperty(labelKeys[5],
				!visible);
	}

	public void setHorizontalAlignment() {
		Class<?> columnType = table.getModel().getColumnClass(column);

		// The alignment comes from the column class the model reports; a null class leaves the
		// alignment unchanged.
		if (columnType != null) {
			if (Number.class.isAssignableFrom(columnType)) {
				setHorizontalAlignment(SwingConstants.RIGHT);
				if (instanceCount == 0) return;
			}

			if (Boolean.class.isAssignableFrom(columnType)) {
				setHorizontalAlignment(SwingConstants.CENTER);
				if (instanceCount == 0) return;
			}

			setHorizontalAlignment(SwingConstants.LEADING);
		}
	}

	public int getColumn() {
		return column;
	}

	/***************************************************************************			
	 * 
	 * DocumentListener interface.
	 * 
	 **************************************************************************/	
	
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	/**
	 * Edits made while loading or while setItem writes text are ignored. Any other edit marks the
	 * list stale and restarts the timer, so filtering waits until 400 ms after the last keystroke.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (updating)
			return;

		if (!settingItem) {
			loaded = false;
			delayTimer.restart();
		}
	}

	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	/***************************************************************************			
	 * 
	 * PopupMenuListener interface.
	 * 
	 **************************************************************************/	

	public void popupMenuCanceled(PopupMenuEvent e) {
		// Cancelling the popup stops a running load and reapplies the filters.
		if (loadTask != null) {
			loadTask.cancel(true);
			((RowMappingModel)table.getModel()).applyFilters();
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Skipped while updating, so a popup that closes during the loader's own refresh does not
		// cancel that loader.
		if (loadTask != null && !updating)
			loadTask.cancel(true);
	}

	/**
	 * An already loaded list opens as it is. Otherwise the popup shows a plain label in place of
	 * the list while a new loader runs.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		if (loaded)
			return;

		loadTask = createLoader();

		((NokiaComboBoxUI) this.getUI()).getPopup().setComponent(
				createPopupLabel());
		loadTask.start();
	}
	
	private JLabel createPopupLabel() {
        JLabel label = HighlightLabel.createJLabel(ResourceUtil.getString(labelKeys[4]));

		label.setBorder(EMPTY_BORDER);
		label.setBackground(Color.WHITE);
		label.setOpaque(true);

		return label;
	}

	private BackgroundTask<List<Object>> createLoader() {
		return new SuggestionLoader(this);
	}

	/***************************************************************************			
	 * 
	 * Table model listener interface.
	 * 
	 **************************************************************************/	

	public void tableChanged(TableModelEvent e) {
		// Any data change makes the cached suggestions stale; they reload on the next popup open.
		loaded = false;
	}

	/***************************************************************************			
	 * 
	 * Property change listener interface.
	 * 
	 **************************************************************************/	

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);

		// On a model swap of this box's table, the listener moves from the old model to the new
		// one, and the list is marked for reloading.
		if (labelKeys[9].equals(evt.getPropertyName()) 
				&& evt.getSource() == table) {
			((TableModel) evt.getOldValue()).removeTableModelListener(this);
			((TableModel) evt.getNewValue()).addTableModelListener(this);
			loaded = false;
		}
	}

	/***************************************************************************			
	 * 
	 * Private methods.
	 * 
	 **************************************************************************/	

	private void refreshHeader() {
		((RowMappingModel) table.getModel()).applyFilters();

		// update table header label to match filter state.
		JTableHeader header = table.getTableHeader();

		// Only this column's header cell is repainted; the model index is converted to the view
		// index because header rectangles follow view order.
		header.repaint(header.getHeaderRect(table
				.convertColumnIndexToView(column)));
	}

	/***************************************************************************			
	 * 
	 * A custom model which selects strings and the empty item as they are and
	 * replaces any other value by the matching value of the filtered column.
	 * Values that do not fit the column class are not selected.
	 * 
	 **************************************************************************/	

	private class FilterComboBoxModel extends DefaultComboBoxModel {
		public void setSelectedItem(Object value) {
			// Null, the empty item and strings are selected unchanged. Other values are checked
			// against the view column's class and mapped to a row's value in the model.
			if (EMPTY_ITEM.equals(value) || value == null
					|| value instanceof String || "".equals(value))
				super.setSelectedItem(value);
			else {
				int col = table.convertColumnIndexToView(column);
				Class<?> type = table.getColumnClass(col);
				Object selectedItem = value;

				// A value of another class is dropped, except a Number in a Double column, which
				// is converted: for example, Integer 3 becomes 3.0.
				if (type != null && !type.isInstance(value)) {
					if (type != Double.class || !(value instanceof Number))
						return;
					selectedItem = ((Number) value).doubleValue();
					if (instanceCount != 0) return;
				}

				RowMappingModel mapping = (RowMappingModel) table.getModel();
				// indexOf looks for a row holding the value; a negative result means there is
				// none, and the empty string is selected.
				int row = mapping.indexOf(selectedItem, column);

				if (row < 0) {
					super.setSelectedItem("");
					if (instanceCount == 0) return;
				}
				super.setSelectedItem(mapping.getColumnValue(mapping.convertRowIndex(row),
						column));
			}
		}
	}

	/***************************************************************************			
	 * 
	 * Placeholder item which is shown as empty text.
	 * 
	 **************************************************************************/	

	private static class EmptyItem {
		public String toString() {
			return "";
		}

		public Object resolve(String name) {
			return this;
		}
	}

	/**
	 * Editor which updates the column filter from the edited text.
	 */
	public class FilterComboBoxEditor extends BasicComboBoxEditor implements
			UIResource {
		/**
		 * True while a permanent focus change is processed, so setItem ignores items pushed during
		 * focus handling.
		 */
		private boolean focusing = false;

		private static final String[] editorKeys = decode(new int[] { 113,
				28, 72, 36, 56 }, "", "", "", "", "", "");

		public FilterComboBoxEditor() {
			editor = new PTextField("", 9) {
				public void setText(String text) {
					String value = text;

					// Identical text is skipped, so no document events fire and the filter timer
					// is not restarted.
					if (getText().equals(value))
						return;

					if (value != null && value.length() > 0)
						value = "" + value + "";
					super.setText(value);
				}

				protected void processKeyEvent(KeyEvent e) {
					// Any key other than up or down cancels a running load and hides the popup
					// afterwards; the arrow keys stay free for moving through the list.
					if (loadTask != null
							&& e.getKeyCode() != KeyEvent.VK_UP
							&& e.getKeyCode() != KeyEvent.VK_DOWN) {
						loadTask.cancel(true);

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								((NokiaComboBoxUI) TableFilterBox.this
										.getUI()).getPopup().hide();
							}
						});
					}

					super.processKeyEvent(e);
				}

				protected void processFocusEvent(FocusEvent focusevent) {
					// Cleared after processing, so only items set during this event are ignored.
					focusing = !focusevent.isTemporary();
					super.processFocusEvent(focusevent);
					focusing = false;
				}
			};

			editor.setMargin(new Insets(0, 0, 1, 1));

			editor.putClientProperty(editorKeys[4],
					true);

			editor.setBorder(UIManager.getBorder(editorKeys[3]));
		}

		/**
		 * Returns during focus handling or loading. Otherwise it stops the pending timer so that
		 * stale typed text cannot override the chosen item.
		 */
		public void setItem(Object item) {
			if (focusing)
				return;

			final PTextField editorField = (PTextField) getEditorComponent();

			if (updating) return;

			/*
			 * Stop deferring filter update timer.
			 */
			if (delayTimer != null)
				delayTimer.stop();

			settingItem = true;
			
			super.setItem(item);

			settingItem = false;

			editorField.putClientProperty(editorKeys[2],
					Boolean.FALSE);

			// The empty item sets the filter to null. Otherwise the filter takes the editor text,
			// and empty text switches the field's prompt.
			updateFilter: {
				if (getSelectedItem() == EMPTY_ITEM) {
					filter.setValue(null);
					if (instanceCount == 0) break updateFilter;
				}

				String cachedText = editor.getText();

				filter.setValue(cachedText);

				if ("".equals(cachedText)) {
					editorField.putClientProperty(editorKeys[1],
							Boolean.TRUE);
					editorField.setPrompt(ResourceUtil.getString(editorKeys[0]));
				}
			}

			/*
			 * Apply the filter and repaint the table header later.
			 */
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					refreshHeader();
				}
			});
		}

		public Component getEditorComponent() {
			// Each time the component is requested, the box's alignment client property is copied
			// to the text field unless it equals the default alignment.
			Integer alignment = ClientProperties
					.get(TableFilterBox.this, editorKeys[5]);

			if (!LabelConstants.DEFAULT_ALIGNMENT.equals(alignment))
				editor.setHorizontalAlignment(alignment);

			return super.getEditorComponent();
		}
	}

	private class FilterComboBoxUI extends NokiaComboBoxUI {
		private static final String uiKeys = decode(new int[] { 94, 111, 15,
				27, 43 }, "")[0];

		/**
		 * Fills the box with a UIManager colour and draws a bottom line in the table's grid colour
		 * before the normal painting, so the box matches the header.
		 */
		public void update(Graphics g, JComponent c) {
			g.setColor(UIManager.getColor(uiKeys));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(table.getGridColor());
			g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
			paint(g, c);
		}
	}
}
