/*
 * Editable combo box placed over a JTable column that filters the table's rows by the text typed
 * into its editor and offers the column's values in its dropdown. Each edit restarts a 400 ms
 * one-shot timer; its action pushes the text into a ColumnFilter, refilters the FilteredTableModel
 * and repaints the column header. The dropdown is filled by a PopupLoader whenever it opens while
 * popupLoaded is false, and editor edits, table model events and a model swap on the table reset
 * that flag. The loading and suppressSearch flags mark text and model changes made by code, so
 * those changes do not start a new search. The table's model is cast to FilteredTableModel
 * throughout.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.table.ComboBoxTableRenderer;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.LocalizedText;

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

/**
 * {@link MediaComboBox} based component for searching entries of a table column.
 * <br><br>
 * Filters the table model while text is entered in the editor.
 */
public class TableComboBox extends PComboBox implements DocumentListener, PopupMenuListener, TableModelListener
{
    /**
     * Empty placeholder item of the combo box.
     */
    public static final Object emptyItem = new EmptyValue();

    /**
     * Table whose model this combo filters; it is also read by the UI delegate, the renderer and
     * ColumnTypedModel.
     */
    final JTable table;

    /**
     * Table filter used by combo box.
     */
    ColumnFilter filter = null;

    /**
     * Column in table this combo filters.
     */
    int column = -1;

    /**
     * 400 ms timer that delays filtering while characters are entered.
     */
    private Timer searchTimer;

    /**
     * Whether the popup list is loaded for the current editor text and table data.
     */
    boolean popupLoaded = false;

    /**
     * True only while PopupLoader.onDone rebuilds the model; insertUpdate, SearchEditor.setItem
     * and popupMenuWillBecomeInvisible check it.
     */
    boolean loading = false;

    /**
     * Set around super.setItem in SearchEditor so text placed by code does not reset popupLoaded
     * or restart the search timer.
     */
    private boolean suppressSearch = false;

    /**
     * Most recently started loader; closing the popup and key presses cancel it, and it is never
     * set back to null.
     */
    private BackgroundTask<List<Object>> loadTask;

    private static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);

    /**
     * Incremented in the constructor only when NokiaLookAndFeel.abortFlag is non-zero; several
     * methods here and PopupLoader.onDone branch on whether it is zero.
     */
    public static int instanceCount;
    /**
     * Client property, size variant and localization keys, decoded once when the class loads.
     */
    private static final String[] strings = {
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern(),
        decode("".toCharArray()).intern()};

    /**
     * table is assigned before setUI because TableComboUI.update reads it, and column is set
     * before the renderer and setHorizontalAlignment, which both use it.
     */
    public TableComboBox(JTable table, int column)
    {
        this.table = table;
        setSizeVariant(strings[3]);
        setUI(new TableComboUI());
        filter = new ColumnFilter(null, column);
        this.column = column;
        setEditable(true);
        searchTimer = new Timer(400, new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                // Empty text clears the filter with null, which, when instanceCount is non-zero,
                // is then replaced by the empty text; any other text becomes the filter text.
                // repaintHeader then refilters the table.
                String text = ((JTextComponent)getEditorField()).getText();
                if(text != null && "".equals(text))
                {
                    filter.setFilterText(null);
                    if(TableComboBox.instanceCount != 0)
                        filter.setFilterText(text);
                } else
                {
                    filter.setFilterText(text);
                }
                repaintHeader();
            }

        });
        // One-shot: because insertUpdate restarts the timer on every edit, a burst of typing
        // filters only once, 400 ms after the last keystroke.
        searchTimer.setRepeats(false);
        ToolTipManager.sharedInstance().registerComponent(this);
        putClientProperty(strings[2], Boolean.TRUE);
        // ColumnTypedModel maps selections made from the list to the value stored in the table.
        DefaultComboBoxModel model = new ColumnTypedModel();
        model.addElement(emptyItem);
        setModel(model);
        setSelectedItem(emptyItem);
        setMaximumRowCount(16);
        addPopupMenuListener(this);
        // Listening to the table's model makes data changes invalidate the loaded popup; the
        // property listener on the next line handles the table switching to another model.
        this.table.getModel().addTableModelListener(this);
        this.table.addPropertyChangeListener(strings[4], this);
        setPackPopupWidth(true);
        setRenderer(new ComboBoxTableRenderer(this, table, this.column));
        configureEditor();
        setHorizontalAlignment();
        putClientProperty(strings[1], LafDefaults.getDefault());
        if(NokiaLookAndFeel.abortFlag != 0)
            instanceCount++;
    }

    /**
     * Always reinstalls TableComboUI, so a look-and-feel change keeps the table-styled background
     * painting.
     */
    public void updateUI()
    {
        setUI(new TableComboUI());
    }

    /**
     * Selects the placeholder first, then empties the editor; the text change reaches insertUpdate
     * and restarts the search timer unless a load is in progress.
     */
    public void clearSelection()
    {
        PTextField field = (PTextField)getEditorField();
        setSelectedItem(emptyItem);
        field.setText("");
    }

    /**
     * Ignores the editor passed in and always installs a new SearchEditor. The old field's
     * document listener is removed first so that field stops triggering searches, and
     * configureEditor runs only when a non-null editor was requested.
     */
    public void setEditor(ComboBoxEditor editor)
    {
        PTextField field = (PTextField)getEditorField();
        if(field != null)
            field.removeDocumentListener(this);
        super.setEditor(new SearchEditor());
        if(editor != null)
            configureEditor();
    }

    /**
     * The editor field must be a PTextField; the field gets a clear button, a localized prompt and
     * this combo as its document listener.
     */
    private void configureEditor()
    {
        PTextField field = (PTextField)getEditorField();
        field.setClearable(true);
        field.setPrompt(LocalizedText.getString(strings[7]));
        field.putClientProperty(strings[9], true);
        field.addDocumentListener(this);
        field.setSizeVariant(strings[8]);
    }

    public boolean isFiltered()
    {
        return filter.isActive();
    }

    /**
     * Creates a suggestion source for the column of this combo box.
     */
    public TableRowFilter createSuggestions()
    {
        return new RowFilterAdapter(this);
    }

    public void setComboBoxButtonVisible(boolean buttonVisible)
    {
        // Stores the inverse of buttonVisible under the client property key in strings[0].
        putClientProperty(strings[0], !buttonVisible);
    }

    /**
     * Sets horizontal alignment based on the column class.
     */
    public void setHorizontalAlignment()
    {
        // Number columns get 4 (right) and Boolean columns get 0 (center); anything else gets 10
        // (leading). For example, an Integer column with instanceCount zero gets 4 and returns.
        // When instanceCount is non-zero, each branch falls through and 10 is set last. A null
        // column class leaves the alignment unchanged.
        int axeX = instanceCount;
        Class columnClass = table.getModel().getColumnClass(column);
        if(columnClass != null)
        {
            if(Number.class.isAssignableFrom(columnClass))
            {
                setHorizontalAlignment(4);
                if(axeX == 0)
                    return;
            }
            if(Boolean.class.isAssignableFrom(columnClass))
            {
                setHorizontalAlignment(0);
                if(axeX == 0)
                    return;
            }
            setHorizontalAlignment(10);
        }
    }

    public int getColumn()
    {
        return column;
    }

    /**
     * Attribute changes and removals are routed through insertUpdate, so every kind of edit is
     * handled the same way.
     */
    public void changedUpdate(DocumentEvent e)
    {
        insertUpdate(e);
    }

    public void insertUpdate(DocumentEvent e)
    {
        // Edits made while PopupLoader rebuilds the model must not invalidate the list that is
        // being loaded.
        if(loading)
            return;
        if(!suppressSearch)
        {
            // Typed text changes the filter, so the loaded list is marked stale and the delayed
            // search is rescheduled.
            popupLoaded = false;
            searchTimer.restart();
        }
    }

    public void removeUpdate(DocumentEvent e)
    {
        insertUpdate(e);
    }

    /**
     * Cancelling the popup stops a pending load and refilters the table.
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
        // A load whose onDone is already running (loading is true) is left to finish; otherwise
        // closing the popup cancels the load.
        if(loadTask != null && !loading)
            loadTask.cancel(true);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // A loaded list is reused as is; otherwise a new loader is created, a loading label is
        // shown in the popup, and the task is started, with PopupLoader later filling the model.
        if(popupLoaded)
        {
            return;
        } else
        {
            loadTask = createLoadTask();
            ((NokiaComboBoxUI)getUI()).getPopup().setComponent(createLoadingLabel());
            loadTask.start();
            return;
        }
    }

    /**
     * White, opaque label padded with emptyBorder, shown in the popup until the values arrive.
     */
    private JLabel createLoadingLabel()
    {
        JLabel label = HighlightLabel.createJLabel(LocalizedText.getString(strings[6]));
        label.setBorder(emptyBorder);
        label.setBackground(Color.WHITE);
        label.setOpaque(true);
        return label;
    }

    private BackgroundTask<List<Object>> createLoadTask()
    {
        return new PopupLoader(this);
    }

    private void repaintHeader()
    {
        ((FilteredTableModel)table.getModel()).refilter();
        // Only this column's header cell is repainted; the model column index is converted to a
        // view index because header rectangles are laid out in view order.
        JTableHeader header = table.getTableHeader();
        header.repaint(header.getHeaderRect(table.convertColumnIndexToView(column)));
    }

    public void tableChanged(TableModelEvent e)
    {
        // Any change to the table's data makes the loaded dropdown values stale.
        popupLoaded = false;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        super.propertyChange(event);
        // When the table gets a new model, the listener is moved from the old model to the new one
        // and the popup is reloaded on its next opening.
        if(strings[5].equals(event.getPropertyName()) && event.getSource() == table)
        {
            ((TableModel)event.getOldValue()).removeTableModelListener(this);
            ((TableModel)event.getNewValue()).addTableModelListener(this);
            popupLoaded = false;
        }
    }

    /** Paints a filled background with a bottom grid line before painting the combo box. */
    private class TableComboUI extends NokiaComboBoxUI
    {

        /**
         * UIManager color key for the combo background, decoded once in the static block.
         */
        private static final String backgroundKey;

        static
        {
            backgroundKey = decode("".toCharArray()).intern();
        }

        public TableComboUI()
        {
        }

        /**
         * Fills the whole component with the UIManager color, then draws a bottom line in the
         * table's grid color so the combo blends into the table. paint is called directly rather
         * than through super.update.
         */
        public void update(Graphics g, JComponent c)
        {
            g.setColor(UIManager.getColor(backgroundKey));
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            g.setColor(table.getGridColor());
            g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
            paint(g, c);
        }

        /**
         * Same in-place XOR scheme as the outer decode, with its own five values.
         */
        private static String decode(char chars[])
        {
            for(int j = 0; j < chars.length; j++)
            {
                int k;
                switch(j % 5)
                {
                case 0:
                    k = 123;
                    break;

                case 1:
                    k = 94;
                    break;

                case 2:
                    k = 64;
                    break;

                case 3:
                    k = 72;
                    break;

                default:
                    k = 41;
                    break;
                }
                chars[j] = (char)(chars[j] ^ k);
            }

            return new String(chars);
        }

    }

    /**
     * Placeholder item: toString gives an empty label, equals is identity, and resolve returns the
     * same instance for any text.
     */
    private static class EmptyValue
    {

        public String toString()
        {
            return "";
        }

        public Object resolve(String s)
        {
            return this;
        }

    }

    private class ColumnTypedModel extends DefaultComboBoxModel
    {

        /**
         * Null, String and placeholder items are selected unchanged. Any other item must be an
         * instance of the column class, except that a Number in a Double column is converted to
         * double; when instanceCount is non-zero that conversion returns without selecting
         * anything, and other mismatches are ignored. For example, Integer 5 in a Double column
         * becomes 5.0, and findRow(5.0, column) either selects the raw value of the matching model
         * row or selects an empty string when no row matches.
         */
        public void setSelectedItem(Object item)
        {
            int mode = instanceCount;
            if(!emptyItem.equals(item) && item != null && !(item instanceof String) && !"".equals(item))
            {
                int viewColumn = table.convertColumnIndexToView(column);
                Class columnClass = table.getColumnClass(viewColumn);
                Object value = item;
                if(columnClass != null && !columnClass.isInstance(item))
                {
                    if(columnClass == java.lang.Double.class && (item instanceof Number))
                    {
                        value = ((Number)item).doubleValue();
                        if(mode != 0)
                            return;
                    } else
                    {
                        return;
                    }
                }
                FilteredTableModel model = (FilteredTableModel)table.getModel();
                int i = model.findRow(value, column);
                if(i < 0)
                {
                    super.setSelectedItem("");
                    if(mode == 0)
                        return;
                }
                super.setSelectedItem(model.getRawValueAt(model.toModelRow(i), column));
            } else
            {
                super.setSelectedItem(item);
            }
        }

    }


    /**
     * Combo editor built around a PTextField that keeps the table filter in step with the item
     * shown.
     */
    public class SearchEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource
    {

        /**
         * True only during a permanent focus change, so setItem calls made while the focus event
         * is handled are ignored.
         */
        private boolean userFocused = false;
        private static final String[] strings = {
            decode("".toCharArray()).intern(),
            decode("".toCharArray()).intern(),
            decode("".toCharArray()).intern(),
            decode("".toCharArray()).intern(),
            decode("".toCharArray()).intern(),
            decode("".toCharArray()).intern()
        };

        public Component getEditorComponent()
        {
            // The alignment from the component property is applied unless it equals
            // LabelConstants.DEFAULT_ALIGNMENT.
            Integer integer = ComponentProperties.getIntegerProperty(TableComboBox.this, strings[5]);
            if(!LabelConstants.DEFAULT_ALIGNMENT.equals(integer))
                editor.setHorizontalAlignment(integer);
            return super.getEditorComponent();
        }

        /**
         * Skipped during focus handling and while a load rebuilds the model. Otherwise it stops
         * any pending search and sets the text with suppressSearch raised, so no new timer run
         * starts. It then updates the filter directly and refilters in a later event via
         * invokeLater.
         */
        public void setItem(Object anObject)
        {
            PTextField field;
            if(userFocused)
                return;
            field = (PTextField)getEditorComponent();
            if(TableComboBox.this.loading)
                return;
            if(searchTimer != null)
                searchTimer.stop();
            suppressSearch = true;
            super.setItem(anObject);
            suppressSearch = false;
            field.putClientProperty(strings[3], Boolean.FALSE);
            boolean emptySelected = getSelectedItem() == emptyItem;
            // The placeholder clears the filter. Otherwise the editor text becomes the filter
            // text, and when that text is empty the prompt is shown again.
            if(emptySelected)
                filter.setFilterText(null);
            if(!emptySelected || instanceCount != 0)
            {
                String text = editor.getText();
                filter.setFilterText(text);
                if("".equals(text))
                {
                    field.putClientProperty(strings[2], Boolean.TRUE);
                    field.setPrompt(LocalizedText.getString(strings[4]));
                }
            }
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    repaintHeader();
                }

            });
        }

        public SearchEditor()
        {
            editor = new PTextField("", 9) {

                // Returning early on unchanged text avoids document events that would reset
                // popupLoaded and restart the search timer.
                public void setText(String s)
                {
                    String text = s;
                    if(getText().equals(text))
                        return;
                    if(text != null && text.length() > 0)
                        text = (new StringBuilder("")).append(text).append("").toString();
                    super.setText(text);
                }

                protected void processKeyEvent(KeyEvent e)
                {
                    // Any key other than VK_UP (38) or VK_DOWN (40) cancels the pending load and
                    // hides the popup in a later event, so the arrow keys can still move through
                    // the list.
                    if(loadTask != null && e.getKeyCode() != 38 && e.getKeyCode() != 40)
                    {
                        loadTask.cancel(true);
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                ((NokiaComboBoxUI)TableComboBox.this.getUI()).getPopup().hide();
                            }

                        });
                    }
                    super.processKeyEvent(e);
                }

                protected void processFocusEvent(FocusEvent e)
                {
                    // userFocused is true only while a non-temporary focus event is being
                    // processed.
                    userFocused = !e.isTemporary();
                    super.processFocusEvent(e);
                    userFocused = false;
                }

            };
            editor.setMargin(new Insets(0, 0, 1, 1));
            editor.putClientProperty(strings[1], true);
            editor.setBorder(UIManager.getBorder(strings[0]));
        }

        private static String decode(char chars[])
        {
            for(int j = 0; j < chars.length; j++)
            {
                int k;
                switch(j % 5)
                {
                case 0:
                    k = 90;
                    break;

                case 1:
                    k = 62;
                    break;

                case 2:
                    k = 127;
                    break;

                case 3:
                    k = 85;
                    break;

                default:
                    k = 68;
                    break;
                }
                chars[j] = (char)(chars[j] ^ k);
            }

            return new String(chars);
        }
    }


    /**
     * XORs each char in place with one of five values chosen by its index modulo 5 and returns the
     * result as a new String.
     */
    private static String decode(char chars[])
    {
        for(int j = 0; j < chars.length; j++)
        {
            int k;
            switch(j % 5)
            {
            case 0:
                k = 60;
                break;

            case 1:
                k = 101;
                break;

            case 2:
                k = 103;
                break;

            case 3:
                k = 15;
                break;

            default:
                k = 14;
                break;
            }
            chars[j] = (char)(chars[j] ^ k);
        }

        return new String(chars);
    }

}
