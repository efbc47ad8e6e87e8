/*
 * Provides an editable combo box that sits over one table column and filters the table's rows by
 * the text typed or picked in it. Typing restarts a one-shot 400 ms timer that writes the text
 * into a ColumnFilter and refilters the RowMappingTableModel. Picking an item goes through
 * FilterEditor.setItem, which sets the filter at once. Drop-down values come from an
 * AsyncItemLoader started when the popup opens, and dataLoaded decides whether a reload is needed.
 * Text edits, table changes and model swaps clear that flag. The loading and settingItem flags
 * mute document events while the code itself writes the editor.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.LafDefaults;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.ComboBoxTableCellRenderer;
import com.nokia.widgets.table.RowMappingTableModel;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.Messages;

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
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

@SuppressWarnings("serial")
public class FilterComboBox extends PComboBox implements
		DocumentListener, PopupMenuListener, TableModelListener {
	private static final String[] STRINGS = {
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53),
			decode("", 67, 12, 92, 32, 53) };
	/**
	 * Sentinel meaning no filter. Its toString is empty, and selecting it sets the filter text to
	 * null.
	 */
	public static final Object EMPTY_ITEM = new EmptyItem();
	final JTable table;
	ColumnFilter filter = null;
	/**
	 * Model column index. The view index is derived with convertColumnIndexToView wherever the
	 * table is asked by view position.
	 */
	int column = -1;
	private Timer filterTimer;
	/**
	 * True while the drop-down holds current values. An opening popup skips the reload only when
	 * this is set.
	 */
	boolean dataLoaded = false;
	/**
	 * Set by AsyncItemLoader during its model rewrite. Document events and setItem calls that
	 * arrive meanwhile are ignored.
	 */
	boolean loading = false;
	/**
	 * Set around super.setItem in FilterEditor so the document events it causes neither restart
	 * the timer nor clear dataLoaded.
	 */
	private boolean settingItem = false;
	/**
	 * The most recent loader, kept so that closing or cancelling the popup and key presses can
	 * cancel it.
	 */
	private BackgroundTask<List<Object>> loader;
	private static final Border emptyBorder = BorderFactory
			.createEmptyBorder(2, 3, 2, 4);

	/**
	 * Decodes an XOR-encoded string constant with a five character key cycle.
	 */
	static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = s.toCharArray();
		int index = 0;
		do {
			int key;
			// The key is chosen by the character index modulo 5: index 7 gives 7 % 5 = 2 and uses
			// k2, and index 10 wraps back to k0. The result is interned.
			switch (index % 5) {
			case 0:
				key = k0;
				break;
			case 1:
				key = k1;
				break;
			case 2:
				key = k2;
				break;
			case 3:
				key = k3;
				break;
			default:
				key = k4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public FilterComboBox(JTable table, int column) {
		this.table = table;
		setSizeVariant(STRINGS[4]);
		setUI(new GridBackgroundUI());
		filter = new ColumnFilter(null, column);
		this.column = column;
		setEditable(true);
		// Each restart from insertUpdate pushes the 400 ms delay back, so the table refilters
		// once, after typing pauses. Empty editor text becomes a null filter text, not an empty
		// one.
		filterTimer = new Timer(400, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String text = ((JTextComponent) getEditorField()).getText();
				if (text != null && "".equals(text)) {
					FilterComboBox.this.filter.setFilterText(null);
				} else {
					filter.setFilterText(text);
				}
				refreshTable();
			}
		});
		filterTimer.setRepeats(false);
		ToolTipManager.sharedInstance().registerComponent(this);
		putClientProperty(STRINGS[3], Boolean.TRUE);
		// The model starts with only the empty item, selected. Real values are added later by
		// AsyncItemLoader.
		DefaultComboBoxModel model = new FilteredComboModel();
		model.addElement(EMPTY_ITEM);
		setModel(model);
		setSelectedItem(EMPTY_ITEM);
		setMaximumRowCount(16);
		addPopupMenuListener(this);
		// Table model events clear dataLoaded. The property listener on the table lets
		// propertyChange move this listener when the table gets a new model.
		table.getModel().addTableModelListener(this);
		table.addPropertyChangeListener(STRINGS[2], this);
		setPackPopupWidth(true);
		setRenderer(new ComboBoxTableCellRenderer(this, table, column));
		configureEditor();
		setHorizontalAlignment();
		putClientProperty(STRINGS[1], LafDefaults.getDefault());
	}

	/**
	 * Update the LAF ui for grid painting.
	 */
	@Override
	public void updateUI() {
		setUI(new GridBackgroundUI());
	}

	/**
	 * Clears the editor text and resets the selection.
	 */
	public void resetEditor() {
		// The selection is reset before the text is cleared. The text change then restarts the
		// filter timer unless loading is set.
		PTextField field = (PTextField) getEditorField();
		setSelectedItem(EMPTY_ITEM);
		field.setText("");
	}

	/**
	 * Installs a FilterEditor in place of the given editor.
	 */
	@Override
	public void setEditor(ComboBoxEditor anEditor) {
		// A FilterEditor is always installed, whatever editor is passed. The old field's document
		// listener is removed first so it is not notified twice, and configureEditor runs only for
		// a non-null argument.
		PTextField field = (PTextField) getEditorField();
		if (field != null) {
			field.removeDocumentListener(this);
		}
		super.setEditor(new FilterEditor());
		if (anEditor != null) {
			configureEditor();
		}
	}

	/**
	 * Required actions for replacing the editor
	 */
	private void configureEditor() {
		// Registers this combo box as document listener, so running it twice on one field without
		// removing the listener would double every event.
		PTextField field = (PTextField) getEditorField();
		field.setClearable(true);
		field.setPrompt(Messages.get(STRINGS[8]));
		field.putClientProperty(STRINGS[7], true);
		field.addDocumentListener(this);
		field.setSizeVariant(STRINGS[6]);
	}

	/**
	 * @return true if this filter is currently filtered.
	 */
	public boolean isFiltered() {
		return filter.isActive();
	}

	/**
	 * 
	 * @return a
	 * {@link com.nokia.widgets.table.TableRowFilter} for this combobox.
	 */
	public TableRowFilter createRowFilter() {
		return new RowFilterAdapter(this);
	}

	public void setComboBoxButtonVisible(boolean visible) {
		// The client property holds the inverse of the argument.
		putClientProperty(STRINGS[5], !visible);
	}

	/**
	 * Set the horizontal alignment of the cbo according to the columns class.
	 */
	public void setHorizontalAlignment() {
		// Numbers align right, Booleans centre and other classes leading. A null column class
		// leaves the alignment unchanged.
		Class<?> columnClass = table.getModel().getColumnClass(column);
		if (columnClass != null) {
			if (Number.class.isAssignableFrom(columnClass)) {
				setHorizontalAlignment(SwingConstants.RIGHT);
				return;
			}
			if (Boolean.class.isAssignableFrom(columnClass)) {
				setHorizontalAlignment(SwingConstants.CENTER);
				return;
			}
			setHorizontalAlignment(SwingConstants.LEADING);
		}
	}

	public int getColumn() {
		return column;
	}

	/**
	 * Any change of the editor text restarts the delayed filter update.
	 * 
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Edits during loading are ignored entirely. Edits from setItem keep the flags and timer.
		// Any other edit marks the values stale and restarts the timer.
		if (loading) {
			return;
		}
		if (!settingItem) {
			dataLoaded = false;
			filterTimer.restart();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		// Cancelling the popup stops the loader and refilters the table.
		if (loader != null) {
			loader.cancel(true);
			((RowMappingTableModel) table.getModel()).refilter();
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// On close the loader is cancelled only while onDone is not running, so a finishing load
		// can complete its model rewrite.
		if (loader != null && !loading) {
			loader.cancel(true);
		}
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// With values loaded the existing list is shown. Otherwise a label replaces the popup
		// contents until AsyncItemLoader restores the scroller.
		if (dataLoaded) {
			return;
		}
		loader = createLoader();
		((NokiaComboBoxUI) getUI()).getPopup().setComponent(
				createPopupLabel());
		loader.start();
	}

	private JLabel createPopupLabel() {
		JLabel label = HighlightLabel.createJLabel(Messages.get(STRINGS[9]));
		label.setBorder(emptyBorder);
		label.setBackground(Color.WHITE);
		label.setOpaque(true);
		return label;
	}

	private BackgroundTask<List<Object>> createLoader() {
		return new AsyncItemLoader(this);
	}

	private void refreshTable() {
		((RowMappingTableModel) table.getModel()).refilter();
		JTableHeader tableHeader = table.getTableHeader();
		// Only this column's header rectangle is repainted, located by its view index.
		tableHeader.repaint(tableHeader.getHeaderRect(table
				.convertColumnIndexToView(column)));
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		dataLoaded = false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Only the property named by STRINGS[0] from this table moves the model listener from the
		// old model to the new one.
		if (STRINGS[0].equals(evt.getPropertyName())
				&& evt.getSource() == table) {
			((TableModel) evt.getOldValue())
					.removeTableModelListener(this);
			((TableModel) evt.getNewValue()).addTableModelListener(this);
			// Reload the drop-down items for the new model.
			dataLoaded = false;
		}
	}

	/**
	 * A combobox model that rejects values not matching the column class.
	 */
	private class FilteredComboModel extends DefaultComboBoxModel {
		@SuppressWarnings("unchecked")
		@Override
		public void setSelectedItem(Object anObject) {
			// The empty item, null and any String are accepted as they are. Other values must be
			// instances of the column class, found by view index. Any Number is converted to a
			// Double for a Double column, and all other values are dropped silently. For example,
			// Integer 3 in a Double column becomes 3.0, and the display value of the row found by
			// indexOf is then selected. A value that no row holds selects the empty item's string.
			if (EMPTY_ITEM.equals(anObject) || anObject == null
					|| anObject instanceof String
					|| "".equals(anObject)) {
				super.setSelectedItem(anObject);
			} else {
				int index = table.convertColumnIndexToView(column);
				Class<?> columnClass = table.getColumnClass(index);
				Object value = anObject;
				if (columnClass != null && !columnClass.isInstance(anObject)) {
					if (columnClass != Double.class
							|| !(anObject instanceof Number)) {
						return;
					}
					value = ((Number) anObject).doubleValue();
				}
				RowMappingTableModel model = (RowMappingTableModel) table
						.getModel();
				int row = model.indexOf(value, column);
				if (row < 0) {
					super
							.setSelectedItem(EMPTY_ITEM
									.toString());
					return;
				}
				super.setSelectedItem(model.getDisplayValue(model
						.getRow(row), column));
			}
		}
	}

	private class GridBackgroundUI extends NokiaComboBoxUI {
		private static final String colorKey = decode("", 109, 51, 89, 93, 94);

		@Override
		public void update(Graphics g, JComponent c) {
			// Fills the background with a UI colour and draws a bottom line in the table's grid
			// colour, then paints the combo box normally.
			g.setColor(UIManager.getColor(colorKey));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(table.getGridColor());
			g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
			paint(g, c);
		}
	}

	/**
	 * The text editor of the filter combo box.
	 */
	public class FilterEditor extends BasicComboBoxEditor implements
			javax.swing.plaf.UIResource {
		private boolean permanentFocus = false;
		private static final String[] EDITOR_KEYS = {
				decode("", 91, 39, 20, 19, 42),
				decode("", 91, 39, 20, 19, 42),
				decode("", 91, 39, 20, 19, 42),
				decode("", 91, 39, 20, 19, 42),
				decode("", 91, 39, 20, 19, 42),
				decode("", 91, 39, 20, 19, 42) };

		public FilterEditor() {
			editor = new PTextField("", 9) {
				@Override
				public void setText(String t) {
					// Setting the current text again returns at once, firing no document events.
					if (getText().equals(t)) {
						return;
					}
					if (t != null && t.length() > 0) {
						t = new StringBuilder("").append(t).append("").toString();
					}
					super.setText(t);
				}

				@Override
				protected void processKeyEvent(KeyEvent e) {
					// Any key except up and down cancels a loader and hides the popup later on the
					// event queue. Arrow keys are left free to move through the list.
					if (loader != null && e.getKeyCode() != KeyEvent.VK_UP
							&& e.getKeyCode() != KeyEvent.VK_DOWN) {
						loader.cancel(true);
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								((NokiaComboBoxUI) FilterComboBox.this.getUI()).getPopup()
										.hide();
							}
						});
					}
					super.processKeyEvent(e);
				}

				@Override
				protected void processFocusEvent(FocusEvent e) {
					// True only while a permanent focus event is processed, so setItem calls made
					// during that processing are skipped.
					permanentFocus = !e.isTemporary();
					super.processFocusEvent(e);
					permanentFocus = false;
				}
			};
			editor.setMargin(new Insets(0, 0, 1, 1));
			editor.putClientProperty(EDITOR_KEYS[4], true);
			editor.setBorder(UIManager.getBorder(EDITOR_KEYS[5]));
		}

		/**
		 * Updates the column filter from the new item, unless the editor has
		 * permanent focus or the items are being loaded.
		 */
		@Override
		public void setItem(Object anObject) {
			if (permanentFocus) {
				return;
			}
			PTextField editorComponent = (PTextField) getEditorComponent();
			if (loading) {
				return;
			}
			// Stops a pending timer so that a delayed text update cannot override the filter this
			// item sets.
			if (filterTimer != null) {
				filterTimer.stop();
			}
			settingItem = true;
			super.setItem(anObject);
			settingItem = false;
			editorComponent.putClientProperty(EDITOR_KEYS[3], Boolean.FALSE);
			// Identity check against the sentinel. The empty item clears the filter, and any other
			// item filters by the editor text. When that text is empty, a client property and a
			// prompt are also set.
			if (getSelectedItem() == EMPTY_ITEM) {
				filter.setFilterText(null);
			} else {
				String text = editor.getText();
				filter.setFilterText(text);
				if ("".equals(text)) {
					editorComponent.putClientProperty(EDITOR_KEYS[2],
							Boolean.TRUE);
					editorComponent.setPrompt(Messages
							.get(EDITOR_KEYS[1]));
				}
			}
			// The refilter is deferred to the event queue, so it runs after this setItem and the
			// events it causes have finished.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					refreshTable();
				}
			});
		}

		/**
		 * Applies the alignment stored on the combo box to the editor.
		 */
		@Override
		public Component getEditorComponent() {
			// The alignment comes from a client property on the combo box and is applied unless it
			// equals the default constant.
			Integer alignment = ClientProperties
					.getInteger(FilterComboBox.this, EDITOR_KEYS[0]);
			if (!LabelConstants.DEFAULT_ALIGNMENT.equals(alignment)) {
				editor.setHorizontalAlignment(alignment);
			}
			return super.getEditorComponent();
		}
	}

	/**
	 * equals is not overridden, so only the EMPTY_ITEM instance matches the sentinel. parse maps
	 * any string back to that same instance.
	 */
	private static class EmptyItem {
		@Override
		public String toString() {
			return "";
		}

		public Object parse(String value) {
			return this;
		}
	}
}
