/*
 * An editable combo box that edits a text filter for one column of a JTable. Typing restarts a 400
 * ms one-shot timer, whose action sets the ColumnFilter text, refilters the SortableTableModel and
 * repaints that column's header cell. Choosing a list item instead goes through
 * SelectionGuardModel and FilterEditor.setItem, which apply the filter straight away. The dropdown
 * list is loaded lazily by LoadItemsTask when the popup opens, and it is marked stale when the
 * text changes, when the table data changes or when the table's model is replaced. The shared
 * loading and suppressTimer flags keep text changes made by the code itself from restarting the
 * timer.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.ThemedComboBoxUI;
import com.jalsalor.widgets.ComboBase;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.labels.HighlightLabel;
import com.jalsalor.widgets.table.ColumnFilter;
import com.jalsalor.widgets.table.ComboBoxTableRenderer;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.RowFilter;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.BackgroundTask;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.Messages;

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
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class TableFilterComboBox extends ComboBase implements DocumentListener, PopupMenuListener, TableModelListener {
    /**
     * Shared entry meaning no filter. It is compared by identity or equals throughout, and its
     * empty toString renders it as blank.
     */
    public static final Object placeholder = new PlaceholderItem();
    final JTable table;
    ColumnFilter filter = null;
    /**
     * Model column index. It is converted to a view index before header or JTable column-class
     * lookups.
     */
    int column = -1;
    private Timer delayTimer;
    /**
     * True while the dropdown list reflects the current data. Text edits, table changes and a
     * model swap clear it.
     */
    boolean listLoaded = false;
    /**
     * True only while LoadItemsTask.done() is refilling the list model.
     */
    boolean loading = false;
    /**
     * Raised by FilterEditor.setItem around super.setItem so the resulting document events do not
     * restart the timer or mark the list stale.
     */
    private boolean suppressTimer = false;
    /**
     * The most recently started load task, cancelled by popup and key events.
     */
    private BackgroundTask<List<Object>> loadTask;
    /**
     * Padding for the popup hint label: 2 top, 3 left, 2 bottom, 4 right.
     */
    private static final Border cellBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);
    public static int mode;
    /**
     * Keys for client properties, message lookups and size variants used below.
     */
    private static final String[] strings;

    // String table: every entry is XOR-decoded with a repeating five-value mask
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public TableFilterComboBox(JTable table, int column) {
        int currentMode = mode;
        this.table = table;
        setSizeVariant(strings[6]);
        setUI(new GridCellUI());
        // The filter starts with no text, so it is inactive until the user types or selects.
        this.filter = new ColumnFilter(null, column);
        this.column = column;
        setEditable(true);
        // One-shot debounce: every edit restarts it, so the filter is applied 400 ms after the
        // last keystroke rather than on each one.
        delayTimer = new Timer(400, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String text = ((JTextComponent) TableFilterComboBox.this.getTextField()).getText();
                // An empty field clears the filter with null rather than an empty string.
                if ((text != null) && ("".equals(text))) {
                    TableFilterComboBox.this.filter.setFilterText(null);
                    if (TableFilterComboBox.mode != 0) TableFilterComboBox.this.filter.setFilterText(text);
                } else {
                    TableFilterComboBox.this.filter.setFilterText(text);
                }
                TableFilterComboBox.this.refreshColumnHeader();
            }
        });
        delayTimer.setRepeats(false);
        ToolTipManager.sharedInstance().registerComponent(this);
        putClientProperty(strings[4], Boolean.TRUE);

        // The list starts with only the placeholder, which is selected. Real values arrive from
        // LoadItemsTask.
        DefaultComboBoxModel model = new SelectionGuardModel();
        model.addElement(placeholder);
        setModel(model);
        setSelectedItem(placeholder);

        setMaximumRowCount(16);

        addPopupMenuListener(this);
        // Data changes mark the list stale. The property listener lets propertyChange move this
        // listener when the table's model is replaced.
        table.getModel().addTableModelListener(this);
        table.addPropertyChangeListener(strings[5], this);
        setPackPopupWidth(true);
        setRenderer(new ComboBoxTableRenderer(this, table, column));
        configureEditorField();
        setHorizontalAlignment();

        putClientProperty(strings[3], LafColors.getAccentColor());

        if (WidgetConfig.flag != 0) {
            currentMode++;
            mode = currentMode;
        }
    }

    @Override
    public void updateUI() {
        setUI(new GridCellUI());
    }

    /**
     * Returns the box to its unfiltered look: placeholder selected and empty text.
     */
    public void resetSelection() {
        PTextField field = (PTextField) getTextField();
        setSelectedItem(placeholder);
        field.setText("");
    }

    @Override
    public void setEditor(ComboBoxEditor anEditor) {
        // The argument only decides whether to configure the field. A FilterEditor is always
        // installed, and the document listener is taken off the previous field first so a replaced
        // field stops driving the filter.
        PTextField field = (PTextField) getTextField();
        if (field != null) field.removeDocumentListener(this);
        super.setEditor(new FilterEditor());
        if (anEditor != null) configureEditorField();
    }

    private void configureEditorField() {
        PTextField field = (PTextField) getTextField();
        field.setClearable(true);
        field.setPrompt(Messages.getString(strings[9]));
        field.putClientProperty(strings[7], true);
        field.addDocumentListener(this);
        field.setSizeVariant(strings[8]);
    }

    public boolean isFilterActive() {
        return filter.isActive();
    }

    /**
     * Each call returns a new adapter that reads this box's live filter, so later filter changes
     * reach the table.
     */
    public RowFilter createRowFilter() {
        return new RowFilterAdapter(this);
    }

    public void setComboBoxButtonVisible(boolean visible) {
        // The property stores the inverse of the argument.
        putClientProperty(strings[2], !visible);
    }

    /**
     * The alignment follows the model column class: 4 (RIGHT) for Number, 0 (CENTER) for Boolean
     * and 10 (LEADING) otherwise. A null class leaves the alignment unchanged.
     */
    public void setHorizontalAlignment() {
        int i = mode;
        Class clazz = table.getModel().getColumnClass(column);
        if (clazz != null) {
            if (Number.class.isAssignableFrom(clazz)) {
                setHorizontalAlignment(4);
                if (i == 0) return;
            }
            if (Boolean.class.isAssignableFrom(clazz)) {
                setHorizontalAlignment(0);
                if (i == 0) return;
            }
            setHorizontalAlignment(10);
        }
    }

    public int getColumn() {
        return this.column;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Edits caused while LoadItemsTask fills the list are ignored entirely, including the
        // stale flag.
        if (loading) return;
        // A user edit invalidates the loaded list and restarts the debounce timer.
        if (!suppressTimer) {
            listLoaded = false;
            delayTimer.restart();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // Cancelling the popup abandons a pending load and refilters the table with the current
        // filter.
        if (loadTask != null) {
            loadTask.cancel(true);
            ((SortableTableModel) table.getModel()).refilter();
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // While done() is filling the list, the task is not cancelled from here.
        if ((loadTask != null) && (!loading)) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // A loaded list is reused. Otherwise a heading label fills the popup until the new task's
        // done() restores the list scroller.
        if (listLoaded) return;
        loadTask = createLoadTask();

        ThemedComboBoxUI ui = (ThemedComboBoxUI) getUI();
        ui.getThemedPopup().setComponent(createHintLabel());

        loadTask.execute();
    }

    private JLabel createHintLabel() {
        JLabel label = HighlightLabel.createHeadingLabel(Messages.getString(strings[0]));
        label.setBorder(cellBorder);
        label.setBackground(Color.WHITE);
        label.setOpaque(true);
        return label;
    }

    private BackgroundTask<List<Object>> createLoadTask() {
        return new LoadItemsTask(this);
    }

    /**
     * The model column is converted to a view index because the header is laid out in view order.
     * Only that header cell is repainted.
     */
    private void refreshColumnHeader() {
        ((SortableTableModel) table.getModel()).refilter();
        JTableHeader th = table.getTableHeader();
        th.repaint(th.getHeaderRect(table.convertColumnIndexToView(column)));
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // The reload happens lazily, on the next popup opening, not here.
        listLoaded = false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        if (strings[1].equals(e.getPropertyName())) {
            // When this table's model is replaced, the listener moves from the old model to the
            // new one and the list is marked stale.
            if (e.getSource() == table) {
                ((TableModel) e.getOldValue()).removeTableModelListener(this);
                ((TableModel) e.getNewValue()).addTableModelListener(this);
                listLoaded = false;
            }
        }
    }

    /**
     * The no-filter entry. asItem ignores the text and returns the same instance.
     */
    private static class PlaceholderItem {
        @Override
        public String toString() {
            return "";
        }

        public Object asItem(String text) {
            return this;
        }
    }

    /**
     * An inner class so its painting can read the enclosing table's grid color.
     */
    private class GridCellUI extends ThemedComboBoxUI {
        private static final String strings;

        static {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            strings = new String(chars).intern();
        }

        private GridCellUI() {
        }

        /**
         * Paints the box like a table cell: a background from UIManager, a one-pixel line in the
         * table's grid color along the bottom row, and then the normal content.
         */
        @Override
        public void update(Graphics g, JComponent c) {
            g.setColor(UIManager.getColor(strings));
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            g.setColor(table.getGridColor());
            g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
            paint(g, c);
        }
    }

    /**
     * Editor whose field applies the filter when an item is set and cancels a running load on key
     * input.
     */
    public class FilterEditor extends BasicComboBoxEditor implements UIResource {
        private boolean focused = false;
        private static final String[] strings;

        static {
            String[] encoded = {"", "", "", "", "", ""};
            strings = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    switch (i % 5) {
                        case 0:
                            mask = 18;
                            break;
                        case 1:
                            mask = 125;
                            break;
                        case 2:
                            mask = 92;
                            break;
                        case 3:
                            mask = 32;
                            break;
                        default:
                            mask = 66;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
                }
                strings[n] = new String(chars).intern();
            }
        }

        @Override
        public void setItem(Object anObject) {
            // Selections that arrive during a permanent focus change or while the list is loading
            // are ignored.
            if (focused) return;
            PTextField tf = (PTextField) getEditorComponent();
            if (loading) return;
            // Stopping the timer drops a pending typed filter so it cannot overwrite the filter
            // for the selected item.
            if (delayTimer != null) delayTimer.stop();
            suppressTimer = true;
            super.setItem(anObject);
            suppressTimer = false;
            tf.putClientProperty(strings[2], Boolean.FALSE);
            boolean proceed = true;
            // The placeholder means no filter, so the filter text is cleared.
            if (TableFilterComboBox.this.getSelectedItem() == TableFilterComboBox.placeholder) {
                filter.setFilterText(null);
                if (mode == 0) {
                    proceed = false;
                }
            }
            if (proceed) {
                // Otherwise the field's text after super.setItem becomes the filter. For example,
                // selecting 42 filters on "42".
                String text = editor.getText();
                filter.setFilterText(text);
                // An empty selection shows a prompt in place of text.
                if ("".equals(text)) {
                    tf.putClientProperty(strings[0], Boolean.TRUE);
                    tf.setPrompt(Messages.getString(strings[1]));
                }
            }
            // The header refresh is deferred to a later event so it runs after the selection
            // change has completed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    refreshColumnHeader();
                }
            });
        }

        public FilterEditor() {
            editor = new PTextField("", 9) {
                @Override
                public void setText(String s) {
                    String text = s;
                    // Setting identical text is skipped so that no document events fire.
                    if (getText().equals(text)) return;
                    if ((text != null) && (text.length() > 0)) {
                        text = "" + text + "";
                    }
                    super.setText(text);
                }

                @Override
                protected void processKeyEvent(KeyEvent e) {
                    // Key codes 38 and 40 are the up and down arrows, which move through the list.
                    // Any other key cancels a running load and closes the popup.
                    if ((loadTask != null) && (e.getKeyCode() != 38) && (e.getKeyCode() != 40)) {
                        loadTask.cancel(true);
                        ((ThemedComboBoxUI) TableFilterComboBox.this.getUI()).getThemedPopup().hide();
                    }
                    super.processKeyEvent(e);
                }

                // Selection changes arriving during a permanent focus change are ignored by setItem
                @Override
                protected void processFocusEvent(FocusEvent e) {
                    FilterEditor.this.focused = (!e.isTemporary());
                    super.processFocusEvent(e);
                    FilterEditor.this.focused = false;
                }
            };
            this.editor.setMargin(new Insets(0, 0, 1, 1));
            this.editor.putClientProperty(strings[4], Boolean.valueOf(true));
            this.editor.setBorder(UIManager.getBorder(strings[3]));
        }

        @Override
        public Component getEditorComponent() {
            // The combo's alignment property is reapplied to the field each time the field is
            // fetched, unless it is UNDEFINED.
            Integer align = PropertyUtil.getProperty(TableFilterComboBox.this, strings[5]);
            if (!WidgetKeys.UNDEFINED.equals(align)) {
                this.editor.setHorizontalAlignment(align);
            }
            return super.getEditorComponent();
        }
    }

    private class SelectionGuardModel extends DefaultComboBoxModel {
        @Override
        public void setSelectedItem(Object anObject) {
            // Null, the placeholder and any String, which is typed text, are selected as given
            // without a table lookup.
            if ((TableFilterComboBox.placeholder.equals(anObject)) || (anObject == null) || ((anObject instanceof String)) || ("".equals(anObject))) {
                super.setSelectedItem(anObject);
                return;
            }
            // JTable.getColumnClass takes a view index, hence the conversion.
            int column = TableFilterComboBox.this.table.convertColumnIndexToView(TableFilterComboBox.this.column);
            Class clazz = TableFilterComboBox.this.table.getColumnClass(column);
            // A value of the wrong type for the column is ignored. For example, a Double offered
            // to an Integer column leaves the selection unchanged.
            if ((clazz != null) && (!clazz.isInstance(anObject))) {
                return;
            }

            SortableTableModel model = (SortableTableModel) TableFilterComboBox.this.table.getModel();
            // A negative result means the value was not found in the model column.
            int row = model.findRow(anObject, TableFilterComboBox.this.column);

            if (row < 0) {
                // A value that is not found selects an empty string.
                super.setSelectedItem("");
                if (TableFilterComboBox.mode == 0) return;
            }
            // The found row is passed through convertRowIndex before the raw cell value is read
            // and selected.
            super.setSelectedItem(model.getRawValueAt(model.convertRowIndex(row), TableFilterComboBox.this.column));
        }
    }
}
