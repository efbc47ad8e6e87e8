/*
 * Provides an editable combo box that filters one table column by typed text and lists that
 * column's values in its popup. Typing restarts a 400 ms one-shot timer. When it fires, the editor
 * text goes into a ColumnFilter and the model and this column's header cell are refreshed. Picking
 * an item goes through FilterEditor.setItem, which updates the same filter. Opening the popup
 * starts an OptionLoader that fetches values off the event thread. The loading, settingItem and
 * optionsLoaded flags stop editor changes made by the loader or by setItem from re-arming the
 * timer.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.MetalComboBoxUIAdapter;
import com.jalsalor.laf.Palette;
import com.jalsalor.widgets.ComboBase;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.table.ColumnFilter;
import com.jalsalor.widgets.table.RowFilter;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.TableComboRenderer;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.BackgroundTask;
import com.jalsalor.widgets.util.Messages;
import com.jalsalor.widgets.util.PropertyUtil;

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
import javax.swing.JTextField;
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

/**
 * Text filter for sortable tables.
 * 
 */
public class ColumnFilterComboBox extends ComboBase implements DocumentListener, PopupMenuListener, TableModelListener {

	/**
	 * Table whose model is filtered, listened to and refreshed; its model must be a
	 * SortableTableModel for the casts below.
	 */
	final JTable table;
	/**
	 * Holds the current filter text for the column; RowFilterDelegate reads it on every query.
	 */
	ColumnFilter filter = null;
	/**
	 * Model column index; it is converted to a view index before column class or header lookups on
	 * the table.
	 */
	int columnIndex = -1;
	private Timer debounceTimer;
	/**
	 * Cleared by typing, by any table model event and by a model swap, so the next popup opening
	 * reloads values; set true only after a successful load.
	 */
	boolean optionsLoaded = false;
	/**
	 * True while OptionLoader.done rebuilds the list, so document events and setItem calls caused
	 * by that rebuild are ignored.
	 */
	boolean loading = false;
	/**
	 * True only while FilterEditor.setItem writes text, so the resulting document events do not
	 * restart the debounce timer.
	 */
	private boolean settingItem = false;
	/**
	 * Last loader started by popupMenuWillBecomeVisible; typing, cancelling the popup, or closing
	 * it while not loading cancels it.
	 */
	private BackgroundTask<List<Object>> loadTask;

	private static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);
	public static int dummy_cf;

	/**
	 * Keys built once in the static block below and used by index for client properties, property
	 * names and message lookups.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		// Each character is XORed with a mask picked by its position modulo 5, and the result is
		// interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				int mask;
				switch (c % 5) {
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 118;
					break;
				default:
					mask = 29;
					break;
				}
				chars[c] = (char) (chars[c] ^ mask);
			}
			strings[n] = new String(chars).intern();
		}
	}

	/**
	 * Shared sentinel meaning no selection; its toString is empty, so selecting it leaves the
	 * editor text blank.
	 */
	public static final Object blankItem = new BlankItem();

	public ColumnFilterComboBox(JTable table, final int columnIndex) {
		super();
		this.table = table;

		setSizeVariant(strings[3]);
		setUI(new GridBackgroundUI());

		filter = new ColumnFilter(null, columnIndex);
		this.columnIndex = columnIndex;
		setEditable(true);
		// Fires 400 ms after the last restart; an empty editor sets the filter text to null rather
		// than to an empty string.
		debounceTimer = new Timer(400, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String s = ((JTextComponent) getTextField()).getText();
				if (s != null && "".equals(s)) {// this is when filter field is set to empty string
					filter.setFilterText(null);
					if (dummy_cf != 0) {
						filter.setFilterText(s);
					}
				} else {
					filter.setFilterText(s);
				}
				refreshTable();
			}
		});
		// One-shot, so each pause in typing applies the filter only once.
		debounceTimer.setRepeats(false);
		ToolTipManager.sharedInstance().registerComponent(this);
		putClientProperty(strings[0], Boolean.TRUE);
		DefaultComboBoxModel model = new FilterComboBoxModel();
		// The list starts with only the blank sentinel; real column values are added later by
		// OptionLoader.
		model.addElement(blankItem);
		setModel(model);
		setSelectedItem(blankItem);
		
		setMaximumRowCount(16);
		addPopupMenuListener(this);
		// Any data change in the model marks the options stale; propertyChange moves this listener
		// when the table gets a new model.
		this.table.getModel().addTableModelListener(this);
		this.table.addPropertyChangeListener(strings[1], this);
		setPackPopupWidth(true);
		setRenderer(new TableComboRenderer(this, table, columnIndex));
		// Gives the installed editor's text field its prompt and clear button, and attaches this
		// object as its document listener.
		configureEditor();
		setHorizontalAlignment();
		putClientProperty(strings[2], Palette.current());
		if (GlobalFlags.enabled) {
			dummy_cf += 1;
		}
	}

	/**
	 * Reinstalls GridBackgroundUI on look-and-feel changes instead of the default UI, so the
	 * grid-style painting is kept.
	 */
	public void updateUI() {
		setUI(new GridBackgroundUI());
	}

	private static class BlankItem {

		@Override
		public String toString() {
			return "";
		}

		/**
		 * Returns the sentinel itself for any input.
		 */
		public Object lookup(final String clientValue) {
			return this;
		}
	};

	/**
	 * Accepts blank, null and String selections as they are. Any other object must be an instance
	 * of the column class or the call is ignored. A matching object is replaced by the value that
	 * the model stores at the row findRow locates, so the selection is the model's own instance.
	 */
	private class FilterComboBoxModel extends DefaultComboBoxModel {
		public void setSelectedItem(Object object) {
			if (blankItem.equals(object) || object == null || object instanceof String || "".equals(object)) {
				// this is ok
			} else {
				int index = table.convertColumnIndexToView(columnIndex);
				Class cls = table.getColumnClass(index);
				if (cls != null && !cls.isInstance(object)) {
					return;
				}
				SortableTableModel stm = (SortableTableModel) table.getModel();
				int row = stm.findRow(object, columnIndex);
				// When findRow returns a negative index, the selection falls back to the empty
				// string.
				if (row < 0) {
					super.setSelectedItem("");
					if (dummy_cf == 0) {
						return;
					}
				}
				super.setSelectedItem(stm.getValueAt(stm.toModelRow(row), columnIndex));
				return;
			}

			super.setSelectedItem(object);
		}
	}

	/**
	 * Editor whose text field skips redundant setText calls and cancels a running option load when
	 * the user types. It also marks permanent focus events so that setItem leaves the text alone
	 * while they are processed.
	 */
	public class FilterEditor extends BasicComboBoxEditor implements UIResource {

		/**
		 * True only while a non-temporary focus event is being processed; setItem returns early
		 * during that time.
		 */
		private boolean focusedByUser = false;

		private static final String[] strings;

		static {
			String[] encoded = { "", "", "", "", "", "" };
			strings = new String[encoded.length];
			for (int n = 0; n < encoded.length; n++) {
				char[] chars = encoded[n].toCharArray();
				for (int c = 0; c < chars.length; c++) {
					int mask;
					switch (c % 5) {
					case 0:
						mask = 87;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 98;
						break;
					case 3:
						mask = 41;
						break;
					default:
						mask = 96;
						break;
					}
					chars[c] = (char) (chars[c] ^ mask);
				}
				strings[n] = new String(chars).intern();
			}
		}

		public FilterEditor() {
			editor = new PTextField("", 9) {
				public void setText(String s) {
					final String newText = s;
					// Skipping equal text avoids document events that would restart the debounce
					// timer.
					if (getText().equals(newText)) {
						return;
					}
					if (newText != null && newText.length() > 0) {
						s = "" + s + "";
					}
					super.setText(s);
				}

				// Any key other than the up or down arrow cancels an in-flight option load and
				// hides the popup. Arrow keys are left alone so that moving through the list does
				// not abort the load.
				protected void processKeyEvent(KeyEvent e) {
			        if (loadTask != null) {
			            if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
			                loadTask.cancel(true);
			                ((MetalComboBoxUIAdapter) ColumnFilterComboBox.this.getUI()).getComboPopup().hide();
			            }
			        }
			        super.processKeyEvent(e);
			    }
			    
				@Override
				protected void processFocusEvent(FocusEvent e) {
					focusedByUser = !e.isTemporary();
					super.processFocusEvent(e);
					// Reset right after handling, so the flag covers only setItem calls made
					// synchronously during focus processing.
					focusedByUser = false;
				}
			};

			editor.setMargin(new Insets(0, 0, 1, 1));
			editor.putClientProperty(strings[0], true);
			editor.setBorder(UIManager.getBorder(strings[1]));
		}

		@Override
		public void setItem(Object arg0) {
			if (focusedByUser) {
				return;
			}

			PTextField textField = (PTextField) getEditorComponent();

			if (loading) {
				return;
			}

			// Stops a pending debounce so an older typed value cannot later overwrite the filter
			// set here.
			if (debounceTimer != null) {
				debounceTimer.stop();
			}

			settingItem = true;
			super.setItem(arg0);

			settingItem = false;
			textField.putClientProperty(strings[2], false);
			if (getSelectedItem() == blankItem) {
				filter.setFilterText(null);
				if (dummy_cf != 0) {
					String value = editor.getText();
					filter.setFilterText(value);
					if ("".equals(value)) {
						textField.putClientProperty(strings[3], true);
						textField.setPrompt(Messages.getString(strings[4]));
					}
				}
			} else {
				String value = editor.getText();
				filter.setFilterText(value);
				if ("".equals(value)) {
					textField.putClientProperty(strings[3], true);
					textField.setPrompt(Messages.getString(strings[4]));
				}
			}

			// The refresh is deferred until the current event finishes, so the model refresh runs
			// after the combo has finished changing its selection.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					refreshTable();
				}
			});
		}

		@Override
		public Component getEditorComponent() {
			// Applies the alignment client property each time the component is fetched, if it is
			// set, so changes reach the editor lazily.
			Integer val = PropertyUtil.getIntegerProperty(ColumnFilterComboBox.this, strings[5]);			
			if (!WidgetProperties.UNSET.equals(val)) {
				editor.setHorizontalAlignment(val);
			}
			
			return super.getEditorComponent();
		}

	}

	/**
	 * Whatever editor is passed, a fresh FilterEditor is installed. The old text field's document
	 * listener is removed first so that field stops driving the filter. configureEditor runs only
	 * for a non-null argument.
	 */
	@Override
	public void setEditor(ComboBoxEditor editor) {
		PTextField textField = (PTextField) getTextField();
		if (textField != null) {
			textField.removeDocumentListener(this);
		}
		super.setEditor(new FilterEditor());
		if (editor != null) {
			configureEditor();
		}
	}

	private void configureEditor() {
		PTextField textField = (PTextField) getTextField();
		textField.setClearable(true);
		textField.setPrompt(Messages.getString(strings[7]));
		textField.putClientProperty(strings[6], true);
		textField.addDocumentListener(this);
		textField.setSizeVariant(strings[8]);
	}

	/**
	 * Selects the blank sentinel before emptying the text, so setItem clears the filter before the
	 * document events arrive.
	 */
	public void clearSelection() {
		PTextField textField = (PTextField) getTextField();
		setSelectedItem(blankItem);
		textField.setText("");
	}

	/**
	 * Reports whether the filter currently restricts rows, not whether the option list is loaded.
	 */
	public boolean hasOptions() {
		return filter.isActive();
	}

	public RowFilter createRowFilter() {
		return new RowFilterDelegate(this);
	}

	public void setComboBoxButtonVisible(boolean visible) {
		// Stored inverted: a true property value means the button is hidden.
		putClientProperty(strings[9], !visible);
	}

	/**
	 * Picks the alignment from the model's column class. When dummy_cf is zero, Number columns
	 * align right, Boolean columns are centered and other classes align leading. A null class
	 * leaves the alignment unchanged.
	 */
	public void setHorizontalAlignment() {
		int dummy = dummy_cf;
		Class cls = table.getModel().getColumnClass(columnIndex);
		if (cls != null) {
			if (Number.class.isAssignableFrom(cls)) {
				setHorizontalAlignment(JTextField.RIGHT);
				if (dummy == 0) {
					return;
				}
			}
			if (Boolean.class.isAssignableFrom(cls)) {
				setHorizontalAlignment(JTextField.CENTER);
				if (dummy == 0) {
					return;
				}
			}
			setHorizontalAlignment(JTextField.LEADING);
		}
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * All three document callbacks go through insertUpdate.
	 */
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	/**
	 * Ignores edits made while the loader rebuilds the list or while setItem writes text.
	 * Otherwise it marks the options stale and restarts the timer, so the filter applies once
	 * typing pauses.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (loading) {
			return;
		}

		if (!settingItem) {
			optionsLoaded = false;
			debounceTimer.restart();
		}
	}

	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	/**
	 * Aborts a running load and refreshes the model when the popup is dismissed without a choice.
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		if (loadTask != null) {
			loadTask.cancel(true);
			((SortableTableModel) table.getModel()).refresh();
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Skips cancelling while loading is true, because then the loader's done() is already
		// running on the event thread.
		if (loadTask != null && !loading) {
			loadTask.cancel(true);
		}
	}

	/**
	 * Reloads only when the options are stale. The popup shows a placeholder label until the
	 * loader's done() restores the list scroller.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		if (optionsLoaded) {
			return;
		}
		loadTask = createOptionLoader();
		JLabel popupLabel = createPopupLabel();
		((MetalComboBoxUIAdapter) getUI()).getComboPopup().setComponent(popupLabel);
		loadTask.execute();
	}

	private JLabel createPopupLabel() {
		JLabel label = FillerLabel.create(Messages.getString(strings[4]));
		label.setBorder(emptyBorder);
		label.setBackground(Color.WHITE);
		label.setOpaque(true);
		return label;
	}

	private BackgroundTask<List<Object>> createOptionLoader() {
		return new OptionLoader(this);
	}

	/**
	 * Refreshes the whole model but repaints only this column's header cell, found through its
	 * view position.
	 */
	private void refreshTable() {
		((SortableTableModel) table.getModel()).refresh();
		JTableHeader h = table.getTableHeader();
		h.repaint(h.getHeaderRect(table.convertColumnIndexToView(columnIndex)));
	}

	public void tableChanged(TableModelEvent e) {
		optionsLoaded = false;
	}

	/**
	 * When the table swaps models, moves this listener from the old model to the new one and marks
	 * the options stale.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (strings[5].equals(evt.getPropertyName())) {
			if (evt.getSource() == table) {
				((TableModel) evt.getOldValue()).removeTableModelListener(this);
				((TableModel) evt.getNewValue()).addTableModelListener(this);
				optionsLoaded = false;
			}
		}
	}

	/**
	 * Fills the combo with a UIManager color and draws a bottom line in the table's grid color so
	 * it matches the grid, then lets paint draw the content over that.
	 */
	private class GridBackgroundUI extends MetalComboBoxUIAdapter {

		private static final String strings;

		static {
			char[] chars = "".toCharArray();
			for (int c = 0; c < chars.length; c++) {
				int mask;
				switch (c % 5) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 67;
					break;
				}
				chars[c] = (char) (chars[c] ^ mask);
			}
			strings = new String(chars).intern();
		}

		public void update(Graphics g, JComponent c) {
			g.setColor(UIManager.getColor(strings));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(table.getGridColor());
			g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
			paint(g, c);
		}
	};

}
