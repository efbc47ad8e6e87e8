/*
 * Editable combo box over one JTable column that acts as a filter for that column: editor text
 * goes to a ColumnFilter, and the popup lists the column's values loaded by OptionsLoader. Typing
 * restarts a 400 ms one-shot timer whose action sets the filter text, clears the GroupedTableModel
 * cache and repaints this column's header cell. Opening the popup shows a hint label and starts a
 * loader unless popupLoaded says the list is current; typing and table model changes reset
 * popupLoaded. The loading and settingText flags, shared with OptionsLoader and the editor, keep
 * model rebuilds and text set by code from counting as typing.
 */
package com.nokia.laf.table;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.StyledComboBoxUI;
import com.nokia.widgets.AlignmentConstants;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.GlobalState;
import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.table.CellFilter;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.table.TableColumnComboRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundLoader;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.IconLoader;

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

@SuppressWarnings({"serial"})
public class TableComboBox extends GlobalState implements DocumentListener,
    PopupMenuListener, TableModelListener {
    // Filter for this column; its text is set by the delay timer and by the editor's setItem.
    ColumnFilter filter = null;
    // Model column index; it is converted to a view index wherever the header or JTable column
    // class is used.
    int column = -1;
    // One-shot timer restarted on every document change, so the filter updates only after typing
    // pauses for 400 ms.
    private Timer delayTimer;
    // True once OptionsLoader has filled the list; cleared by typing, by table model events and by
    // a model swap so the next popup reloads.
    boolean popupLoaded = false;
    // Set by OptionsLoader while it rebuilds the model; document events and setItem return early
    // while it is true.
    boolean loading = false;
    // True only around BasicComboBoxEditor.setItem, so the text it writes does not restart the
    // delay timer.
    private boolean settingText = false;

    // The most recent loader, kept so that closing the popup or pressing a key can cancel it.
    private BackgroundLoader<List<Object>> loader;

    final JTable table;
    // Shared sentinel for "no value"; its toString is empty, and OptionsLoader puts it at index 0
    // of every loaded list.
    public static final Object emptyItem = new EmptyItem();

    private static final Border hintBorder = BorderFactory.createEmptyBorder(2,
        3, 2, 4);

    // Static, so one value is shared by every instance.
    public static boolean preserveTyping = false;

    public TableComboBox(JTable table, int column) {
        this.table = table;
        setSizeVariant(strings[3]);
        setUI(new TableComboBoxUI());
        filter = new ColumnFilter(null, column);
        this.column = column;
        setEditable(true);
        this.delayTimer = new Timer(
            400,
            new ActionListener() {
                @Override public void actionPerformed(ActionEvent e) {
                    String text = ((JTextComponent)getEditorComponent()).getText();
                    // Empty text clears the filter, and with preserveTyping it is then set to the
                    // empty text. Any other text, including null, is passed on as is.
                    if((text != null) && "".equals(text)) {
                        filter.setFilter(null);
                        if (preserveTyping) {
                            filter.setFilter(text);
                        }
                    } else {
                        filter.setFilter(text);
                    }
                    refreshHeader();
                }
            });
        this.delayTimer.setRepeats(false);
        // Registering with the shared ToolTipManager lets this combo show tooltips.
        ToolTipManager.sharedInstance().registerComponent(this);
        putClientProperty(strings[4], Boolean.TRUE);

        // The custom model checks selected values against the column class, so it is installed
        // before the empty item is selected.
        DefaultComboBoxModel model = new LookupComboBoxModel();
        model.addElement(emptyItem);
        setModel(model);
        setSelectedItem(emptyItem);

        setMaximumRowCount(16);
        addPopupMenuListener(this);
        // Both listeners only reset popupLoaded; propertyChange also moves the model listener when
        // the table's model is replaced.
        table.getModel().addTableModelListener(this);
        table.addPropertyChangeListener(strings[2], this);
        setPackPopupWidth(true);
        setRenderer(new TableColumnComboRenderer(this, table, column));
        // configureField casts the editor component to PTextField, so it relies on setEditor
        // having installed a TableComboBoxEditor.
        configureField();
        setHorizontalAlignment();
        putClientProperty(strings[5], ColorScheme.getDefault());
        if (GlobalFlags.swapPreserve) {
            preserveTyping = !preserveTyping;
        }
    }

    // Every UI update installs a new TableComboBoxUI, so the custom painting survives a
    // look-and-feel change.
    @Override public void updateUI() {
        setUI(new TableComboBoxUI());
    }

    // The sentinel is selected first, and the field text is then emptied explicitly.
    public void clearSelection() {
        PTextField field = (PTextField)getEditorComponent();
        setSelectedItem(emptyItem);
        field.setText("");
    }

    // Whatever editor is passed, a new TableComboBoxEditor is installed; the old field is detached
    // from this listener first so it stops reporting document changes. configureField runs only
    // for a non-null argument.
    @Override public void setEditor(ComboBoxEditor editor) {
        PTextField field = (PTextField)getEditorComponent();
        if(field != null) {
            field.detach(this);
        }

        super.setEditor(new TableComboBoxEditor());

        if(editor != null) {
            configureField();
        }
    }

    // Makes the field clearable, gives it a prompt and attaches this combo, a DocumentListener, to
    // it.
    private void configureField() {
        {
            PTextField field = (PTextField)getEditorComponent();
            field.setClearable(true);
            field.setPrompt(IconLoader.getString(strings[8]));
            field.putClientProperty(strings[7], Boolean.TRUE);
            field.attach(this);
            field.setSizeVariant(strings[9]);
        }
    }

    public boolean isFilterActive() {
        return filter.isActive();
    }

    public CellFilter createEditorModel() {
        return new LookupCellFilter(this);
    }

    public void setComboBoxButtonVisible(boolean value) {
        // The client property stores the inverse of the requested visibility.
        putClientProperty(strings[1], !value);
    }

    // Number columns align right, Boolean columns centered, all others leading; a null column
    // class leaves alignment unchanged. With preserveTyping the later calls run too, ending at
    // LEADING.
    public void setHorizontalAlignment() {
        Class<?> klass = table.getModel().getColumnClass(column);
        if(klass != null) {
            if(Number.class.isAssignableFrom(klass)) {
                setHorizontalAlignment(SwingConstants.RIGHT);
                if (!preserveTyping) {
                    return;
                }
            }

            if(Boolean.class.isAssignableFrom(klass)) {
                setHorizontalAlignment(SwingConstants.CENTER);
                if (!preserveTyping) {
                    return;
                }
            }

            setHorizontalAlignment(SwingConstants.LEADING);
        }
    }

    public int getColumn() {
        return column;
    }

    // Every kind of document change is handled by insertUpdate.
    @Override public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    // Ignores changes made while loading or while settingText; otherwise it marks the list stale
    // and restarts the delay timer.
    @Override public void insertUpdate(DocumentEvent e) {
        if(loading) {
            return;
        }

        if(!settingText) {
            popupLoaded = false;
            delayTimer.restart();
        }
    }

    @Override public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    // Cancelling the popup stops the load and drops the model's cached options, so they are
    // fetched again next time.
    @Override public void popupMenuCanceled(PopupMenuEvent e) {
        if(loader != null) {
            loader.cancel(true);
            ((GroupedTableModel)table.getModel()).clearCache();
        }
    }

    // A pending load is cancelled on close, but not while loading is true, so the rebuild in
    // OptionsLoader.done is not interrupted.
    @Override public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if(loader != null && !loading) {
            loader.cancel(true);
        }
    }

    // A loaded list is reused as is; otherwise the hint label fills the popup until the loader
    // finishes and shows the real list.
    @Override public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        if(popupLoaded) {
            return;
        }

        loader = createLoader();
        ((StyledComboBoxUI)getUI()).getCustomPopup().setComponent(createHintLabel());
        loader.execute();
    }

    private JLabel createHintLabel() {
        JLabel label = Labels.create(IconLoader.getString(strings[6]));
        label.setBorder(hintBorder);
        label.setBackground(Color.WHITE);
        label.setOpaque(true);
        return label;
    }

    private BackgroundLoader<List<Object>> createLoader() {
        BackgroundLoader<List<Object>> loader = new OptionsLoader(this);
        return loader;
    }

    // Clears the cache and repaints only this column's header rectangle, found through its view
    // index.
    private void refreshHeader() {
        ((GroupedTableModel)table.getModel()).clearCache();
        JTableHeader header = table.getTableHeader();
        header.repaint(
            header.getHeaderRect(table.convertColumnIndexToView(column)));
    }

    private static class EmptyItem {
        @Override public String toString() {
            return "";
        }

        @SuppressWarnings({"unused"})
        public Object acceptValue(String text) {
            return this;
        }
    }

    // Any change to the table model makes the loaded list stale.
    @Override public void tableChanged(TableModelEvent e) {
        popupLoaded = false;
    }

    // For an event from this table with the name in strings[0], the listener moves from the old
    // model to the new one and the list is marked stale.
    @Override public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if(strings[0].equals(evt.getPropertyName())
                && evt.getSource() == table) {
            ((TableModel)evt.getOldValue()).removeTableModelListener(this);
            ((TableModel)evt.getNewValue()).addTableModelListener(this);
            popupLoaded = false;
        }
    }

    // Fills the background with the UIManager color under backgroundKey and draws a line in the
    // table grid color along the bottom edge before the normal paint.
    private class TableComboBoxUI extends StyledComboBoxUI {
        private static final String backgroundKey = decode(
            new int[] {51, 89, 69, 104, 58}, "")[0];

        @Override public void update(Graphics g, JComponent c) {
            g.setColor(UIManager.getColor(backgroundKey));
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            g.setColor(table.getGridColor());
            g.drawLine(0, c.getHeight()-1, c.getWidth(), c.getHeight()-1);
            paint(g, c);
        }
    }

    public class TableComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
        /**
         * True during a permanent focus change; setItem returns at once then, so focus handling
         * does not overwrite the typed text.
         */
        private boolean focusInProgress = false;

        private static final String[] strings = decode(
            new int[] {120, 60, 93, 39, 13},
            "", "", "", "", "", "");

        /**
         * The timer is stopped first so an earlier keystroke cannot reset the filter after the
         * item is set; settingText hides the text written by super.setItem from insertUpdate.
         */
        @Override public void setItem(Object item) {
            if(focusInProgress) {
                return;
            }
            PTextField field = (PTextField)getEditorComponent();

            if(loading) {
                return;
            }

            if(delayTimer != null) {
                delayTimer.stop();
            }
            settingText = true;

            super.setItem(item);

            settingText = false;

            field.putClientProperty(strings[3],
                Boolean.FALSE);
            // With the sentinel selected the filter is cleared; otherwise it takes the editor
            // text. In either case, and only with preserveTyping in the first, empty text gets the
            // prompt and client property.
            if(getSelectedItem() == emptyItem) {
                filter.setFilter(null);
                if (preserveTyping) {
                    String text = editor.getText();
                    filter.setFilter(text);
                    if ("".equals(text)) {
                        field.putClientProperty(strings[5],
                            Boolean.TRUE);
                        field.setPrompt(IconLoader.getString(strings[4]));
                    }
                }
            } else {
                String text = editor.getText();
                filter.setFilter(text);
                if ("".equals(text)) {
                    field.putClientProperty(strings[5],
                        Boolean.TRUE);
                    field.setPrompt(IconLoader.getString(strings[4]));
                }
            }

            // Queued with invokeLater so the header is repainted after the current event finishes.
            SwingUtilities.invokeLater(new Runnable() {
                @Override public void run() {
                    refreshHeader();
                }
            });
        }

        /**
         * The alignment client property is applied each time the component is requested, unless it
         * is UNSET.
         */
        @Override public Component getEditorComponent() {
            Integer align = ClientPropertyUtil.getInteger(TableComboBox.this,
                strings[0]);

            if(!AlignmentConstants.UNSET.equals(align)) {
                editor.setHorizontalAlignment(align);
            }
            return super.getEditorComponent();
        }

        public TableComboBoxEditor() {
            editor = new PTextField("", 9) {
                @Override public void setText(String t) {
                    // Equal text returns early, so unchanged text fires no document events.
                    if(getText().equals(t)) {
                        return;
                    }
                    String s = t;
                    if((s != null) && (s.length() > 0)) {
                        s = "" + s + "";
                    }
                    super.setText(s);
                }

                @Override protected void processKeyEvent(KeyEvent e) {
                    // Any key but Up and Down cancels the load and hides the popup on a later
                    // event; the arrow keys still move through an open list.
                    if(loader != null && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
                        loader.cancel(true);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override public void run() {
                                ((StyledComboBoxUI)TableComboBox.this.getUI()).getCustomPopup().hide();
                            }
                        });
                    }
                    super.processKeyEvent(e);
                }

                @Override protected void processFocusEvent(FocusEvent e) {
                    // item updates are ignored while a permanent focus change is processed
                    focusInProgress = !e.isTemporary();
                    super.processFocusEvent(e);
                    // Reset after the event is handled, so later setItem calls act normally.
                    focusInProgress = false;
                }
            };
            editor.setMargin(new Insets(0, 0, 1, 1));
            editor.putClientProperty(strings[1],
                Boolean.TRUE);
            editor.setBorder(UIManager.getBorder(strings[2]));
        }
    }

    @SuppressWarnings({"serial"})
    private class LookupComboBoxModel extends DefaultComboBoxModel {
        // The sentinel, null and Strings pass straight through. Other values must match the column
        // class; a Number in a Double column is converted, so Integer 3 becomes 3.0, and other
        // mismatches leave the selection unchanged. A match is looked up in the model: a value
        // that is not found selects "", and a found one selects the model's own stored value.
        @Override public void setSelectedItem(Object selected) {
            if(emptyItem.equals(selected)) {
                super.setSelectedItem(selected);
            } else if (selected == null || selected instanceof String || "".equals(selected)) {
                super.setSelectedItem(selected);
            } else {
                // JTable.getColumnClass takes a view index, hence the conversion.
                int col = table.convertColumnIndexToView(column);
                Class<?> klass = table.getColumnClass(col);
                if(klass != null) {
                    if(!klass.isInstance(selected)) {
                        if(klass == Double.class
                                && (selected instanceof Number)) {
                            selected = ((Number)selected).doubleValue();
                            if (preserveTyping) {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                }

                GroupedTableModel model = (GroupedTableModel)table.getModel();
                int row = model.indexOf(selected, column);
                if(row < 0) {
                    super.setSelectedItem("");
                    if (!preserveTyping) {
                        return;
                    }
                }
                super.setSelectedItem(model.valueAt(model.toModelRow(row), column));
            }
        }
    }

    private static final String[] strings = decode(
        new int[] {12, 40, 7, 60, 104},
        "", "", "", "", "", "", "", "", "", "");

    // Reverses the XOR with the repeating five-value key applied to the string constants.
    static String[] decode(int[] key, String... encoded) {
        // A key shorter than five entries throws once a string reaches the missing index; for
        // example, character 7 uses key[2]. Results are interned, so equal decoded constants share
        // one instance.
        String[] decoded = new String[encoded.length];
        for(int h = 0; h < encoded.length; h++) {
            char[] c = encoded[h].toCharArray();
            for(int i = 0; i < c.length; i++) {
                c[i] = (char)(c[i] ^ key[i % 5]);
            }
            decoded[h] = new String(c).intern();
        }
        return decoded;
    }
}
