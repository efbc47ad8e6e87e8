/*
 * Editable combo box bound to one column of a table whose model must be a FilteredTableModel. Text
 * typed into its editor becomes that column's filter, and the drop-down lists the column's values.
 * Each edit restarts a one-shot 400 ms timer, which then sets the filter text, refilters the model
 * and repaints the column's header cell. Opening the popup starts an ItemLoader unless items are
 * already loaded. Typing, table model events and a model swap clear itemsLoaded, so the next
 * opening reloads. The loading and settingItem flags keep the document listener quiet while the
 * code itself changes the text.
 */
package com.nokia.laf.table;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.AlignmentConstants;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.TableComboRenderer;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ComponentProperties;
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

/** Editable combo box that filters a table column by the entered text */
public class TableComboBox extends ComboBox implements DocumentListener, PopupMenuListener, TableModelListener
{
	/**
	 * Holds the current filter text; RowFilterDelegate queries it for each row and for whether
	 * filtering is on.
	 */
	ColumnFilter autoComplete;
	/** table whose column this combo box filters */
	final JTable table;
	/**
	 * Model column index; converted to a view index wherever the table's view API is used, since
	 * columns may be reordered.
	 */
	int columnIndex;
	private Timer delayTimer;
	/**
	 * True after a successful load; cleared by edits, table changes, model replacement or a failed
	 * load.
	 */
	boolean itemsLoaded;
	boolean loading;
	/**
	 * True only around super.setItem in CellEditor, so text that comes from picking an item does
	 * not restart the filter timer.
	 */
	private boolean settingItem;
	/**
	 * Most recently started loader; cancelled when the popup closes or is cancelled, or when a key
	 * other than up or down is pressed.
	 */
	private BackgroundTask<List<Object>> loadTask;

	public TableComboBox(JTable table, int columnIndex)
	{
		autoComplete = null;
		this.columnIndex = -1;
		itemsLoaded = false;
		loading = false;
		settingItem = false;
		this.table = table;
		setSizeVariant(lookupStrings[6]);
		setUI(new CellComboUI());
		autoComplete = new ColumnFilter(null, columnIndex);
		this.columnIndex = columnIndex;
		setEditable(true);
		// Debounces typing: each document change restarts this timer, so three keystrokes 100 ms
		// apart yield a single filter update 400 ms after the last one.
		delayTimer = new Timer(400, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String newText = ((JTextComponent)getTextField()).getText();
				// Empty text clears the filter with null instead of filtering on an empty string.
				if(newText != null && "".equals(newText))
				{
					autoComplete.setFilterText(null);
					if(controlFlag != 0)
						autoComplete.setFilterText(newText);
				} else
				{
					autoComplete.setFilterText(newText);
				}
				repaintHeader();
			}

		});
		delayTimer.setRepeats(false);
		ToolTipManager.sharedInstance().registerComponent(this);
		putClientProperty(lookupStrings[3], Boolean.TRUE);
		// Starts with only the blank item; the list is filled lazily by ItemLoader when the popup
		// first opens.
		DefaultComboBoxModel model = new ValueComboModel();
		model.addElement(TableComboBox.blankItem);
		setModel(model);
		setSelectedItem(TableComboBox.blankItem);
		setMaximumRowCount(16);
		addPopupMenuListener(this);
		table.getModel().addTableModelListener(this);
		// A model replacement on the table arrives in propertyChange, which moves the table-model
		// listener to the new model.
		table.addPropertyChangeListener(lookupStrings[4], this);
		setPackPopupWidth(true);
		setRenderer(new TableComboRenderer(this, table, columnIndex));
		configureEditor();
		setHorizontalAlignment();
		putClientProperty(lookupStrings[5], LafDefaults.getComboClientProperty());
		if(WidgetConfig.controlFlag != 0)
			controlFlag++;
	}

	/** Decodes a string literal by XOR-ing each character with a repeating five-value key. */
	static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
	{
		// Each character is XOR-ed with the key chosen by its position modulo 5; for example,
		// index 7 gives 7 % 5 = 2, so k2 is used.
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++)
		{
			int key;
			switch(index % 5)
			{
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
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public void updateUI()
	{
		// Reinstalls CellComboUI on every look-and-feel change so the cell-style painting is kept.
		setUI(new CellComboUI());
	}

	public void clearSelection()
	{
		PTextField textField = (PTextField)getTextField();
		setSelectedItem(blankItem);
		textField.setText("");
	}

	/**
	 * The argument serves only as a null check; a fresh CellEditor is always installed. The
	 * listener comes off the old text field first so that field stops driving the filter.
	 */
	public void setEditor(ComboBoxEditor editor)
	{
		PTextField textField = (PTextField)getTextField();
		if(textField != null)
			textField.removeDocumentListener(this);
		super.setEditor(new CellEditor());
		if(editor != null)
			configureEditor();
	}

	/**
	 * Registers this combo as the text field's document listener; setEditor removes it again
	 * before replacing the editor.
	 */
	private void configureEditor()
	{
		PTextField textField = (PTextField)getTextField();
		textField.setClearable(true);
		textField.setPrompt(Messages.get(lookupStrings[7]));
		textField.putClientProperty(lookupStrings[8], true);
		textField.addDocumentListener(this);
		textField.setSizeVariant(lookupStrings[9]);
	}

	public boolean isFiltered()
	{
		return autoComplete.isActive();
	}

	public TableRowFilter createRowFilter()
	{
		return new RowFilterDelegate(this);
	}

	public void setComboBoxButtonVisible(boolean disabled)
	{
		// Stores the inverse of the argument, so passing true stores FALSE.
		putClientProperty(TableComboBox.lookupStrings[0], Boolean.valueOf(!disabled));
	}

	/**
	 * Uses the SwingConstants values RIGHT (4) for numeric columns, CENTER (0) for Boolean columns
	 * and LEADING (10) for other columns.
	 */
	public void setHorizontalAlignment()
	{
		boolean flag = controlFlag != 0;
		Class columnClass = table.getModel().getColumnClass(columnIndex);
		if(columnClass != null)
		{
			if(Number.class.isAssignableFrom(columnClass))
			{
				setHorizontalAlignment(4);
				if(!flag)
					return;
			}
			if(Boolean.class.isAssignableFrom(columnClass))
			{
				setHorizontalAlignment(0);
				if(!flag)
					return;
			}
			setHorizontalAlignment(10);
		}
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	public void changedUpdate(DocumentEvent e)
	{
		insertUpdate(e);
	}

	/**
	 * All three document callbacks route here, so insertions, removals and attribute changes are
	 * debounced alike.
	 */
	public void insertUpdate(DocumentEvent documentevent)
	{
		if(loading)
			return;
		if(!settingItem)
		{
			itemsLoaded = false;
			delayTimer.restart();
		}
	}

	public void removeUpdate(DocumentEvent e)
	{
		insertUpdate(e);
	}

	/**
	 * Unlike popupMenuWillBecomeInvisible, this cancels even during loading, and it refilters so
	 * the table reflects the current filter.
	 */
	public void popupMenuCanceled(PopupMenuEvent e)
	{
		if(loadTask != null)
		{
			loadTask.cancel(true);
			((FilteredTableModel)table.getModel()).refilter();
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// Skipped while loading, because finished() is then already applying results to the model.
		if(loadTask != null && !loading)
			loadTask.cancel(true);
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		if(itemsLoaded)
			return;
		// While the loader runs, the popup shows a placeholder label in place of the list.
		loadTask = createLoader();
		((NokiaComboBoxUI)getUI()).getComboPopup().setComponent(createPlaceholderLabel());
		loadTask.start();
	}

	private JLabel createPlaceholderLabel()
	{
		JLabel placeholder = LabelFactory.createLabel(Messages.get(lookupStrings[1]));
		placeholder.setBorder(TableComboBox.popupBorder);
		placeholder.setBackground(Color.WHITE);
		placeholder.setOpaque(true);
		return placeholder;
	}

	private BackgroundTask<List<Object>> createLoader()
	{
		return new ItemLoader(this);
	}

	/**
	 * Refilters first, then repaints only this column's header rectangle, which is looked up by
	 * view index.
	 */
	private void repaintHeader()
	{
		((FilteredTableModel)table.getModel()).refilter();
		JTableHeader header = table.getTableHeader();
		header.repaint(header.getHeaderRect(table.convertColumnIndexToView(columnIndex)));
	}

	public void tableChanged(TableModelEvent e)
	{
		// Any model event, even one that touches another column, marks the list stale.
		itemsLoaded = false;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		super.propertyChange(e);
		// Only the table's model-change property is handled. The listener is moved from the old
		// model to the new one, so both values are assumed to be non-null TableModels.
		if(lookupStrings[2].equals(e.getPropertyName()) && e.getSource() == table)
		{
			((TableModel)e.getOldValue()).removeTableModelListener(this);
			((TableModel)e.getNewValue()).addTableModelListener(this);
			itemsLoaded = false;
		}
	}

	/**
	 * Renders as an empty string; equals is not overridden, so only the singleton blankItem
	 * matches itself.
	 */
	private static class BlankValue
	{

		public String toString()
		{
			return "";
		}

		public Object withValue(String value)
		{
			return this;
		}

	}

	/**
	 * Normalises selections to objects stored in the table so the editor shows the table's own
	 * value.
	 */
	private class ValueComboModel extends DefaultComboBoxModel
	{

		public void setSelectedItem(Object anObject)
		{
			boolean flag = controlFlag != 0;
			// The blank item, null and any String are kept as given without a row lookup.
			if(TableComboBox.blankItem.equals(anObject) || anObject == null || (anObject instanceof String) || "".equals(anObject))
			{
				super.setSelectedItem(anObject);
				return;
			}
			// table.getColumnClass expects a view index, hence the conversion.
			int index = table.convertColumnIndexToView(columnIndex);
			Class c = table.getColumnClass(index);
			Object value = anObject;
			if(c != null && !c.isInstance(anObject))
			{
				// only numbers can be converted to a Double column value
				if(c != Double.class || !(anObject instanceof Number))
					return;
				// An Integer 5 on a Double column becomes 5.0 before the row lookup.
				value = ((Number)anObject).doubleValue();
				if(flag)
					return;
			}
			FilteredTableModel model = (FilteredTableModel)table.getModel();
			int dataIndex = model.findRow(value, columnIndex);
			if(dataIndex < 0)
			{
				super.setSelectedItem("");
				if(!flag)
					return;
			}
			super.setSelectedItem(model.getCellValue(model.getModelRow(dataIndex), columnIndex));
		}

	}

	public class CellEditor extends BasicComboBoxEditor
		implements javax.swing.plaf.UIResource
	{
		private static final String lookupStrings[];
		/**
		 * True only while a non-temporary focus event is being processed; setItem then returns
		 * early so focus changes do not overwrite typed text.
		 */
		private boolean permanentFocus;

		public void setItem(Object anObject)
		{
			if(permanentFocus)
				return;
			PTextField textField = (PTextField)getEditorComponent();
			if(loading)
				return;
			// Stops any pending typed-text update so it cannot override the filter set from the
			// chosen item.
			if(delayTimer != null)
				delayTimer.stop();
			settingItem = true;
			super.setItem(anObject);
			settingItem = false;
			textField.putClientProperty(CellEditor.lookupStrings[2], Boolean.FALSE);
			boolean flag = controlFlag != 0;
			boolean blankSelected = getSelectedItem() == TableComboBox.blankItem;
			// Choosing the blank item clears the filter; any other item filters on the editor's
			// resulting text.
			if(blankSelected)
			{
				autoComplete.setFilterText(null);
			}
			if(!blankSelected || flag)
			{
				String s = editor.getText();
				autoComplete.setFilterText(s);
				if("".equals(s))
				{
					textField.putClientProperty(CellEditor.lookupStrings[4], Boolean.TRUE);
					textField.setPrompt(Messages.get(CellEditor.lookupStrings[3]));
				}
			}
			// The header repaint is deferred to a later event-queue pass, after the current
			// selection handling finishes.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					repaintHeader();
				}
			});
		}

		public Component getEditorComponent()
		{
			// Applies the combo's alignment property on every call unless it is UNSPECIFIED.
			Integer alignment = ComponentProperties.getDefaultIntegerProperty(TableComboBox.this, CellEditor.lookupStrings[5]);
			if(!AlignmentConstants.UNSPECIFIED.equals(alignment))
				editor.setHorizontalAlignment(alignment.intValue());
			return super.getEditorComponent();
		}


		public CellEditor()
		{
			permanentFocus = false;
			editor = new PTextField("", 9)
			{

				public void setText(String s)
				{
					// Setting identical text returns early and fires no document events, so the
					// filter timer is not restarted.
					if(getText().equals(s))
						return;
					if(s != null && s.length() > 0)
						s = "" + s + "";
					super.setText(s);
				}

				protected void processKeyEvent(KeyEvent e)
				{
					// any key except up/down arrows stops loading and closes the popup
					if(loadTask != null && e.getKeyCode() != 38 && e.getKeyCode() != 40)
					{
						loadTask.cancel(true);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								((NokiaComboBoxUI)TableComboBox.this.getUI()).getComboPopup().hide();
							}
						});
					}
					super.processKeyEvent(e);
				}

				protected void processFocusEvent(FocusEvent e)
				{
					// Set before and reset after the superclass handling, so that any setItem call
					// made during focus processing sees it.
					permanentFocus = !e.isTemporary();
					super.processFocusEvent(e);
					permanentFocus = false;
				}

			};
			editor.setMargin(new Insets(0, 0, 1, 1));
			editor.putClientProperty(CellEditor.lookupStrings[1], true);
			editor.setBorder(UIManager.getBorder(CellEditor.lookupStrings[0]));
		}

		static
		{
			String encoded[] = {
				"", "", "", "", "", ""
			};
			String decoded[] = new String[encoded.length];
			for(int index = 0; index < encoded.length; index++)
				decoded[index] = TableComboBox.decode(encoded[index], 44, 12, 15, 99, 112);
			lookupStrings = decoded;
		}
	}

	private class CellComboUI extends NokiaComboBoxUI
	{
		private static final String backgroundKey;

		/**
		 * Fills the background and draws a bottom line in the table's grid colour, so the combo
		 * looks like a table cell, then paints normally.
		 */
		public void update(Graphics g, JComponent c)
		{
			g.setColor(UIManager.getColor(CellComboUI.backgroundKey));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(table.getGridColor());
			g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
			paint(g, c);
		}

		static 
		{
			backgroundKey = TableComboBox.decode("", 67, 75, 7, 47, 87);
		}
	}

	/**
	 * Runs before any instance exists, so the lookup strings, blankItem and popupBorder are ready
	 * when the constructor uses them.
	 */
	static
	{
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", ""
		};
		String decoded[] = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++)
			decoded[index] = decode(encoded[index], 27, 92, 112, 49, 71);
		lookupStrings = decoded;
		blankItem = new BlankValue();
		popupBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);
	}
	
	public static final Object blankItem;
	private static final Border popupBorder;
	/**
	 * Incremented by each construction while WidgetConfig.controlFlag is non-zero; several methods
	 * branch on whether it is non-zero.
	 */
	public static int controlFlag;
	private static final String lookupStrings[];

}
