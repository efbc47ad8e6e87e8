/*
 * Configures a table for editing key entries in four columns: a modified indicator with an edit
 * icon, an editable key description, an editable key value and a delete check box. buildUI must be
 * called after the table has its KeyFileConfigurationTableModel and columns. It wires the mouse,
 * key, ancestor, selection and editor-field listeners to the single handler passed in, so user
 * actions on the table and in its editors reach that handler. Widths are set in two passes: first
 * a preferred width per column, then setColumnWidths pins the first and last columns so that
 * resizing only affects the two text columns. processKeyEvent lets Ctrl+Tab and Ctrl+Shift+Tab
 * move focus out of the table.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.renderers.KeyFileConfigurationDefaultTableCellRenderer;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.renderers.KeyFileConfigurationTableHeaderRenderer;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.renderers.KeyFileConfigurationTextIconTableCellRenderer;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableDefaultListSelectionModel;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableModel;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationTableFieldsDocumentListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationTableFieldsFocusListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationTableKeyAdapter;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationTableMouseAdapter;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationTablePropertyChangeListener;
import com.nokia.widgets.icons.CommonIcons;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table component for key configuration editor
 * 
 */
@SuppressWarnings("serial")
public class KeyFileConfigurationTable extends PTable
{
    /**
     * Used by setColumnWidths as preferred, minimum and maximum width for column 0, as 60 is for
     * column 3.
     */
    private static final int DEFAULT_MODIFIED_INDICATOR_COLUMN_WIDTH = 30;
    private static final int DEFAULT_DELETE_COLUMN_WIDTH = 60;
    /**
     * Only an initial preferred width. setColumnWidths later replaces it with 30 for column 0, and
     * replaces 10 with 60 for column 3.
     */
    private static final int DEFAULT_MODIFIED_INDICATOR_COLUMN_PREFERRED_WIDTH = 5;
    private static final int DEFAULT_KEY_DESCRIPTION_COLUMN_PREFERRED_WIDTH = 50;
    private static final int DEFAULT_KEY_VALUE_COLUMN_PREFERRED_WIDTH = 30;
    private static final int DEFAULT_DELETE_COLUMN_PREFERRED_WIDTH = 10;
    /**
     * Maximum characters accepted by the key value editor, against 100 for the description editor.
     */
    private static final int KEY_VALUE_FIELD_MAX_INPUT = 1000;
    private static final int KEY_DESCRIPTION_FIELD_MAX_INPUT = 100;
    private static final String KEY_VALUE_FIELD_NAME_STRING = "Key Value";
    private static final String KEY_DESCRIPTION_FIELD_NAME_STRING = "Key Description";
    private static final int SINGLE_CLICK_COUNT = 1;

    /**
     * Each editor component is shared by every row of its column, so the listeners attached to it
     * see edits in any row.
     */
    private PTextField myKeyDescriptionField;
    private PTextField myKeyValueField;
    private JCheckBox myKeyDeleteField;
    private KeyFileConfigurationTableFieldsDocumentListener myFieldsDocumentListener;
    private KeyFileConfigurationTableFieldsFocusListener myFieldsFocusListener;

    /**
     * Initializes the UI component of the table
     */
    public void buildUI(KeyFileConfigurationTableHandler handler)
    {
        getTableHeader().setResizingAllowed(true);
        getTableHeader().setReorderingAllowed(false);
        setDragEnabled(false);
        // With this set, a keystroke that starts editing moves focus into the editor field, where
        // the field focus listener can observe it.
        setSurrendersFocusOnKeystroke(true);
        setFocusTraversalKeysEnabled(true);
        // Extra width is spread over all columns, but columns 0 and 3 are pinned later, so only
        // the description and value columns change size.
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The listeners are created before the fields because the field builders attach them. In
        // the reverse order, the fields would be built before the listeners exist.
        initFieldListeners(handler);
        initFields();
        initializeColumn(0, DEFAULT_MODIFIED_INDICATOR_COLUMN_PREFERRED_WIDTH);
        setColumnTableCellRenderer(0, new KeyFileConfigurationTextIconTableCellRenderer(CommonIcons
                .getEditIcon(),"West",SwingConstants.CENTER));
        initializeTextFieldColumn(1, myKeyDescriptionField,
                DEFAULT_KEY_DESCRIPTION_COLUMN_PREFERRED_WIDTH);
        setColumnTableCellRenderer(1, new KeyFileConfigurationDefaultTableCellRenderer(handler));
        initializeTextFieldColumn(2, myKeyValueField, DEFAULT_KEY_VALUE_COLUMN_PREFERRED_WIDTH);
        initializeCheckBoxColumn(3, myKeyDeleteField, DEFAULT_DELETE_COLUMN_PREFERRED_WIDTH);
        setColumnHeaderRenderer(3, new KeyFileConfigurationTableHeaderRenderer());
        addMouseListener(new KeyFileConfigurationTableMouseAdapter(handler));
        addKeyListener(new KeyFileConfigurationTableKeyAdapter(handler));
        // The "ancestor" property fires when the table is added to or removed from a component
        // hierarchy.
        addPropertyChangeListener("ancestor", new KeyFileConfigurationTablePropertyChangeListener(
                handler));
        setSelectionModel(new KeyFileConfigurationTableDefaultListSelectionModel(handler));
        // Runs last so that its fixed widths for columns 0 and 3 override the preferred widths set
        // above.
        setColumnWidths();
    }

    private void initFieldListeners(KeyFileConfigurationTableHandler keyFileConfigurationTableHandler)
    {
        myFieldsDocumentListener = new KeyFileConfigurationTableFieldsDocumentListener(
                keyFileConfigurationTableHandler);
        myFieldsFocusListener = new KeyFileConfigurationTableFieldsFocusListener(
                keyFileConfigurationTableHandler);
    }

    private void initFields()
    {
        myKeyDescriptionField = createTextFieldForTableEditors(KEY_DESCRIPTION_FIELD_MAX_INPUT,
                KEY_DESCRIPTION_FIELD_NAME_STRING);
        myKeyValueField = createTextFieldForTableEditors(KEY_VALUE_FIELD_MAX_INPUT,
                KEY_VALUE_FIELD_NAME_STRING);
        initKeyDeleteField();
    }

    private void initKeyDeleteField()
    {
        myKeyDeleteField = new JCheckBox();
        myKeyDeleteField.setHorizontalAlignment(SwingConstants.CENTER);
        // Only the focus listener is attached, since a check box has no document for the document
        // listener.
        myKeyDeleteField.addFocusListener(myFieldsFocusListener);
    }

    private void initializeCheckBoxColumn(int columnIndex, JCheckBox checkBox, int preferredWidth)
    {
        TableColumn column = initializeColumn(columnIndex, preferredWidth);
        column.setCellEditor(new DefaultCellEditor(checkBox));
    }

    private void initializeTextFieldColumn(int columnIndex, JTextField textField, int preferredWidth)
    {
        TableColumn column = initializeColumn(columnIndex, preferredWidth);
        column.setCellEditor(createEditorForTextFieldColumn(textField));
    }

    private TableColumn initializeColumn(int columnIndex, int preferredWidth)
    {
        TableColumn column = getColumnModel().getColumn(columnIndex);
        column.setPreferredWidth(preferredWidth);
        return column;
    }

    private void setColumnTableCellRenderer(int columnIndex, TableCellRenderer tableRenderer)
    {
        TableColumn column = getColumnModel().getColumn(columnIndex);
        column.setCellRenderer(tableRenderer);
    }

    private void setColumnHeaderRenderer(int columnIndex, TableCellRenderer tableRenderer)
    {
        TableColumn column = getColumnModel().getColumn(columnIndex);
        column.setHeaderRenderer(tableRenderer);
    }

    private PDefaultCellEditor createEditorForTextFieldColumn(JTextField textField)
    {
        PDefaultCellEditor editor = new PDefaultCellEditor(textField);
        // Editing a text cell starts on the first click in the cell.
        editor.setClickCountToStart(SINGLE_CLICK_COUNT);
        return editor;
    }

    private PTextField createTextFieldForTableEditors(int maxChars, String name)
    {
        PTextField textField = TextFieldFactory.createAlphaNumericTextField(maxChars, true);
        textField.setName(name);
        textField.addDocumentListener(myFieldsDocumentListener);
        textField.addFocusListener(myFieldsFocusListener);
        return textField;
    }

    /**
     * Set up the dimensions of columns in the table
     */
    protected void setColumnWidths()
    {
        getTableHeader().setReorderingAllowed(false);

        // The cast requires the table's model to be a KeyFileConfigurationTableModel. The loop
        // also assumes the column model holds as many columns as the model reports.
        KeyFileConfigurationTableModel model = (KeyFileConfigurationTableModel) getModel();

        for (int i = 0; i < model.getColumnCount(); i++)
        {
            getColumnModel().getColumn(i).setResizable(true);
            TableColumn col = getColumnModel().getColumn(i);

            // Setting preferred, minimum and maximum to the same value, such as 30 for column 0,
            // keeps the column at that width even though setResizable(true) was just called.
            if (i == 0)
            {
                col.setPreferredWidth(DEFAULT_MODIFIED_INDICATOR_COLUMN_WIDTH);
                col.setMaxWidth(DEFAULT_MODIFIED_INDICATOR_COLUMN_WIDTH);
                col.setMinWidth(DEFAULT_MODIFIED_INDICATOR_COLUMN_WIDTH);
            }
            else if (i == 3)
            {
                col.setPreferredWidth(DEFAULT_DELETE_COLUMN_WIDTH);
                col.setMaxWidth(DEFAULT_DELETE_COLUMN_WIDTH);
                col.setMinWidth(DEFAULT_DELETE_COLUMN_WIDTH);
            }
        }
    }

    /**
     * Changes the component's key processing mechanism. If the pressed key is not a TAB together
     * with the control key, the event is processed as usual. Otherwise the key event is consumed
     * and the Java focus is moved to the next (ctrl + TAB) or previous (ctrl + SHIFT + TAB) focus
     * traversal enabled component.
     * 
     * @param ke the key event.
     */
    protected void processKeyEvent(KeyEvent ke)
    {
        if (ke.getKeyChar() == '\t')
        {
            // Only KEY_PRESSED is intercepted. The typed and released events of a Ctrl+Tab still
            // reach the table's normal handling.
            if (ke.getID() == KeyEvent.KEY_PRESSED)
            {
                KeyboardFocusManager focusManager = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();

                if (ke.isControlDown() && ke.isShiftDown())
                {
                    focusManager.focusPreviousComponent();
                    // Consuming the event and returning keeps the table from also acting on this
                    // Tab, for example by moving the cell selection.
                    ke.consume();
                    return;
                }
                else if (ke.isControlDown())
                {
                    focusManager.focusNextComponent();
                    ke.consume();
                    return;
                }
            }

            // A Tab pressed without Control, and any non-pressed Tab event, falls through to
            // normal table handling.
            super.processKeyEvent(ke);
        }
        else
        {
            super.processKeyEvent(ke);
        }
    }

}
