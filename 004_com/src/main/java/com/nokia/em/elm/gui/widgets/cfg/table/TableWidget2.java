/*
 * Shows a CfgTable configuration item as an editable Swing JTable, placed under its label in a
 * JGoodies form panel, with add-row and delete-row button cells and per-column editors chosen from
 * the type of each column's default item. createEditorComponent builds the model, an optional
 * PTableModelSorter, the renderers and editors, and an anonymous JTable that picks the add-row
 * cells, resolves conditional renderers and editors per cell, and records the editing cell. Every
 * editor listener sends the user's value through cellValueEdited, which finds the cell's CfgItem
 * from the recorded view row, mapped to the model row by getSortedIndex, and colours the editor by
 * validity. prepareEditor must set editingRowIndex, editingColumnIndex, currentEditorComponent and
 * isEditorPreparing before any listener acts on them. calcColumnWidths sizes each column from its
 * header and content, capped at 200 pixels and then raised to the column's minimum width.
 */
package com.nokia.em.elm.gui.widgets.cfg.table;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.widgets.VTextField;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.gui.widgets.cfg.ComboBoxEntry;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreferenceMap;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgIPOrInterface;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgPasswordString;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.em.poseidon.widgets.uicl.table.PSpinnerRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableCellRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Table configuration widget.
 */
public class TableWidget2 extends AbstractWidget
{
    /**
     * Pixel cap applied before the per-column minimum, so a larger minimum still wins: content 250
     * becomes 200, but a minimum of 220 gives 220.
     */
    private static final int MAX_COLUMN_WIDTH = 200;

    private JTable table;
    private TableWidget2TableModel tableModel;
    private TableCellRenderer plainWhiteCellRenderer;
    private TableCellRenderer addNewRowRenderer;
    private TableCellEditor addNewRowEditor;
    /**
     * View row of the cell being edited, set in prepareEditor; the editor listeners and the delete
     * button map it with getSortedIndex before touching the model.
     */
    private int editingRowIndex;
    /**
     * View column of the cell being edited; it is passed to the table model unmapped.
     */
    private int editingColumnIndex;
    /**
     * Component returned by the last prepareEditor call; cellValueEdited colours it after each
     * write.
     */
    private Component currentEditorComponent;
    private PTableModelSorter psorter;
    /**
     * True only while super.prepareEditor loads the cell's current value into the editor
     * component.
     */
    private boolean isEditorPreparing = false;

    /**
     * Constructor.
     * @param item CfgTable item
     * @param wpm WidgetPreferenceMap instance
     * @param manager balloon manager
     */
    public TableWidget2(CfgTable item, WidgetPreferenceMap wpm, BalloonManager manager)
    {
        super(item, wpm, false, item.getLabel(), 12, manager);
    }

    @Override
    protected void buildUI(boolean aNeedsReloadButton, String aItemLabel, int aItemLabelWidth,
            JComponent aEditorComponent)
    {
        // The panel hands right-clicks on the table up to this widget's popup menu.
        aEditorComponent.setInheritsPopupMenu(true);

        // Column 1 stays empty, so aItemLabelWidth acts as a left indent; the label and the table
        // share column 2, and the balloon component sits in the 4px column 3 beside the table.
        String colSpec = aItemLabelWidth + "px," + "pref" + "," + "4px";

        // Rows: a zero-height spacer, the label row, the editor row (at least 21px high, aligned
        // to the top) and a 6px bottom gap.
        FormLayout layout = new FormLayout(colSpec, "0px," + "pref" + ",top:max(21px;pref)," + "6px");
        PanelBuilder builder = new PanelBuilder(layout, this);
        CellConstraints cc = new CellConstraints();
        int col = 2;

        builder.add(super.createLabelPanel(aItemLabel), cc.xy(col, 2));
        builder.add(aEditorComponent, cc.xy(col, 3, "fill, center"));
        builder.add(super.getComponentForBalloon(), cc.xy(col + 1, 3));

    }

    @Override
    protected JComponent createEditorComponent()
    {
        // Renderer and editor each get their own AddRowButton, because the editor's button becomes
        // a live child of the table while the renderer's is only used for painting.
        plainWhiteCellRenderer = new SolidColorCellRenderer(Color.WHITE);
        addNewRowRenderer = new ButtonCellRenderer(new AddRowButton());
        // Clicking the add button appends an empty row to the CfgTable; nothing here refreshes the
        // view.
        addNewRowEditor = new ButtonCellEditor(new AddRowButton(), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ((CfgTable) configItem).addEmptyRow();
            }
        });

        // Wraps the CfgTable; the JTable uses it directly, or through a sorter when the item is
        // sortable.
        tableModel = new TableWidget2TableModel((CfgTable) configItem);

        table = new JTable()
        {
            public TableCellRenderer getCellRenderer(int arg0, int arg1)
            {
                // arg0 is a view row, so it is mapped to the model row before the add-row test; in
                // the add row, column 0 shows the add button and every other column shows plain
                // white.
                if (tableModel.isAddRowIndex(getSortedIndex(arg0)))
                {
                    if (arg1 == 0)
                    {
                        return addNewRowRenderer;
                    }
                    else
                    {
                        return plainWhiteCellRenderer;
                    }
                }
                else
                {
                    TableCellRenderer renderer = super.getCellRenderer(arg0, arg1);
                    if (renderer instanceof ConditionalCellRenderer)
                    {
                        ((ConditionalCellRenderer) renderer).setCfgItem(tableModel.getCfgItem(getSortedIndex(arg0),
                                arg1));
                        // The concrete renderer is returned rather than the wrapper, so painting
                        // does not depend on the wrapper's item staying unchanged.
                        renderer = ((ConditionalCellRenderer) renderer).getRenderer(arg0, arg1);
                    }
                    return renderer;
                }
            }

            public javax.swing.table.TableCellEditor getCellEditor(int arg0, int arg1)
            {
                // Only column 0 of the add row gets the button editor; other add-row columns fall
                // through to their column's editor.
                if (tableModel.isAddRowIndex(getSortedIndex(arg0)) && arg1 == 0)
                {
                    return addNewRowEditor;
                }
                else
                {
                    // This is the column's own editor if one was installed, otherwise the JTable
                    // default for the column class.
                    TableCellEditor editor = super.getCellEditor(arg0, arg1);
                    if (editor instanceof ConditionalCellEditor)
                    {
                        ((ConditionalCellEditor) editor).setCfgItem(tableModel.getCfgItem(getSortedIndex(arg0), arg1));
                        // JTable then keeps the concrete editor, so stop and cancel calls reach it
                        // directly instead of being resolved again.
                        editor = ((ConditionalCellEditor) editor).getEditor();
                    }
                    return editor;
                }
            }

            public Component prepareEditor(TableCellEditor editor, int arg0, int arg1)
            {
                // The cell is recorded before super.prepareEditor, because loading the value can
                // fire editor listeners that read these fields.
                editingRowIndex = arg0;
                editingColumnIndex = arg1;
                isEditorPreparing = true;
                currentEditorComponent = super.prepareEditor(editor, arg0, arg1);
                isEditorPreparing = false;
                // Colours the new editor from the model's validity of the value already stored in
                // the cell, before any user input.
                showEditorValidity(currentEditorComponent, tableModel.isValid(getSortedIndex(arg0), arg1));

                return currentEditorComponent;
            }

        };
        // With a sorter installed, psorter is non-null and getSortedIndex maps view rows to model
        // rows; without one, view and model rows are the same.
        if (((CfgTable)configItem).getSortOptions().isSortable())
        {
            psorter = new PTableModelSorter(tableModel);
            table.setModel(psorter);
            int defaultSortColumnIndex = ((CfgTable)configItem).getSortOptions().getDefaultSortColumnIndex();
            // A default index of -1 means no initial sort; otherwise the table is sorted once on
            // that column, and a failure is logged without its exception while creation goes on.
            if (defaultSortColumnIndex != -1)
            {
                try
                {
                    psorter.sort( true, defaultSortColumnIndex );
                }
                catch (Exception ex)
                {
                    Logger.getLogger(getClass()).error("Exception in table sorting");
                }
            }

        }
        else
        {
            table.setModel(tableModel);
        }
        
        // Column dragging is off because setupColumnRenderersAndEditors, calcColumnWidths and
        // editingColumnIndex all assume view column positions equal the model's.
        table.getTableHeader().setReorderingAllowed(false);
        // The enabled state is copied once, at creation.
        table.setEnabled(configItem.isEnabled());
        // This must follow setModel, because JTable creates its TableColumn objects from the model
        // at that point.
        setupColumnRenderersAndEditors();

        // set component names
        table.setName(configItem.getItemId());
        table.getTableHeader().setName(configItem.getItemId() + "_header");

        // Runs after the renderers are installed, because the widths come from each column's
        // renderer components.
        calcColumnWidths();

        // The table is not in a scroll pane, so its header is added by hand above it in a vertical
        // box.
        JPanel editorComponent = new JPanel();
        editorComponent.setLayout(new BoxLayout(editorComponent, BoxLayout.Y_AXIS));
        editorComponent.add(table.getTableHeader());
        editorComponent.add(table);
        return editorComponent;
    }

    @Override
    protected JComponent[] getFocusableComponents()
    {
        // Only a read-write item exposes the table for focus; any other access level gives an
        // empty array.
        if (configItem.getAccess() == CfgItemAccess.READ_AND_WRITE)
        {
            return new JComponent[] { table };
        }
        return new JComponent[0];
    }

    @Override
    protected JComponent getTableCellEditor()
    {
        return null;
    }

    @Override
    public void setPenIconVisible(boolean aValue)
    {
        // do nothing
    }

    @Override
    protected void showValueAsInvalid(boolean b)
    {
        // The flag is not consulted; the table is repainted so each cell renders from the current
        // model state.
        table.repaint();
    }

    /**
     * Each view column is either the delete column or is mapped to its CfgTable column, whose
     * default item's type selects the setup; a type that matches none of the tests keeps the
     * JTable defaults.
     */
    private void setupColumnRenderersAndEditors()
    {
        // This local CfgTable shadows the field, so the JTable is reached as this.table inside the
        // loop.
        CfgTable table = (CfgTable) configItem;
        for (int i = 0; i < tableModel.getColumnCount(); i++)
        {
            TableColumn column = this.table.getColumnModel().getColumn(i);

            if (tableModel.isDeleteColumnIndex(i))
            {
                setupDeleteColumn(column);
            }
            else
            {
                CfgItem columnType = table.getColumn(
                        tableModel.getModelColumnIndexForVisibleColumnIndex(i)).getColumnDefaultItem();
                // The first matching instanceof test wins, so CfgPasswordString is tested before
                // CfgString and CfgIPOrInterface before CfgIP, and a type matching both gets the
                // earlier setup.
                if (columnType instanceof CfgPasswordString)
                {
                    setupPasswordColumn(column);
                }
                else if (columnType instanceof CfgString)
                {
                    setupStringColumn(column);
                }
                else if (columnType instanceof CfgInt)
                {
                    setupIntColumn(column, (CfgInt) columnType);
                }
                else if (columnType instanceof CfgBoolean)
                {
                    setupBooleanColumn(column);
                }
                else if (columnType instanceof CfgEnum)
                {
                    setupEnumColumn(column, (CfgEnum) columnType);
                }
                else if (columnType instanceof CfgIPOrInterface)
                {
                    setupIPOrInterfaceColumn(column);
                }
                else if (columnType instanceof CfgIP)
                {
                    setupIPColumn(column);
                }
            }
        }
    }

    /**
     * Creates the renderer and editor components for the "delete" column. 
     * @param column
     */
    private void setupDeleteColumn(TableColumn column)
    {
        // The editor's button has no row of its own; the row comes from editingRowIndex, which
        // prepareEditor set when the button cell started editing.
        ButtonCellEditor driverEditor = new ButtonCellEditor(new DeleteRowButton(), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CfgTable table = (CfgTable)TableWidget2.this.configItem; 
                // The row deleted is the model row of the one recorded when the button editor was prepared.
                table.deleteRow(getSortedIndex(editingRowIndex));
            }
        });
        column.setCellRenderer(new ButtonCellRenderer(new DeleteRowButton()));
        column.setCellEditor(driverEditor);
    }

    /**
     * Creates the renderer and editor components for String column. 
     * @param column
     */
    private void setupStringColumn(TableColumn column)
    {
        final VTextField textField = new VTextField();
        // All three document callbacks send the full text, so the model is updated and validity is
        // recoloured on every keystroke.
        textField.addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                cellValueEdited(textField.getText());
            }

            public void removeUpdate(DocumentEvent e)
            {
                changedUpdate(e);
            }

            public void insertUpdate(DocumentEvent e)
            {
                changedUpdate(e);
            }
        });
        column.setCellRenderer(new PTableCellRenderer());
        column.setCellEditor(new PDefaultCellEditor(textField));
    }

    /**
     * Creates the renderer and editor components for password column. 
     * @param column
     */
    private void setupPasswordColumn(TableColumn column)
    {
        final PPasswordField passwordField = new PPasswordField();
        passwordField.addDocumentListener(new DocumentListener()
        {

            public void changedUpdate(DocumentEvent evt)
            {
                // The password characters are turned into a String before being stored in the
                // cell's item.
                cellValueEdited(new String(passwordField.getPassword()));
            }

            public void removeUpdate(DocumentEvent e)
            {
                changedUpdate(e);
            }

            public void insertUpdate(DocumentEvent e)
            {
                changedUpdate(e);
            }
        });
        column.setCellRenderer(new PTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // Shows a fixed mask of eight asterisks unless the row is new and its value is
                // empty, so a blank new row stays blank while any stored or typed password hides
                // its length.
                if (!((CfgTable) configItem).isNewRow(row) || value.toString().length() != 0)
                {
                    value = "********";
                }
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });
        column.setCellEditor(new PDefaultCellEditor(passwordField));
    }
    /**
     * Creates the renderer and editor components for integer column. 
     * @param column
     */
    private void setupIntColumn(TableColumn column, final CfgInt cfgInt)
    {
        // A null minimum or maximum leaves that side open, using the full int range.
        int min = cfgInt.getMinimum() != null ? (int) cfgInt.getMinimum().longValue() : Integer.MIN_VALUE;
        int max = cfgInt.getMaximum() != null ? (int) cfgInt.getMaximum().longValue() : Integer.MAX_VALUE;

        final PSpinner spinner = new PSpinner(new SpinnerIntegerModel(min, min, max, 1));
        // A one-element array lets the anonymous listener read a flag that the enclosing method
        // clears after registration, so a validation fired while adding the listener is ignored.
        final boolean[] ignoreFirstEvent = new boolean[]
        { true };
        spinner.addValidationListener(new PValidationListener()
        {
            public void validate(PValidationEvent aEvent) throws PValidationException
            {
                if (!ignoreFirstEvent[0])
                {
                    // store the latest editor value and check its validity
                    try
                    {
                        String value = aEvent.getDocument().getText(0, aEvent.getDocument().getLength());
                        // Empty text writes nothing to the model and raises no validation error.
                        if (!StringUtils.isEmpty(value))
                        {
                            Long number = Long.parseLong(value);
                            // The value is stored first and then checked through the model;
                            // throwing PValidationException marks the spinner invalid, while the
                            // stored value stays in the model.
                            cellValueEdited(number);
                            if (!tableModel.isValid(getSortedIndex(editingRowIndex), editingColumnIndex))
                            {
                                throw new PValidationException();
                            }
                        }
                    }
                    catch (BadLocationException e)
                    {
                        Logger.getLogger(this.getClass()).error("Exception occured", e);
                    }
                }
            }
        });
        ignoreFirstEvent[0] = false;

        column.setCellEditor(new PDefaultCellEditor(spinner));
        final PSpinnerRenderer rendererForEnabledCase = new PSpinnerRenderer();
        final PTableCellRenderer rendererForDisabledCase = new PTableCellRenderer();
        if (rendererForDisabledCase instanceof JLabel)
        {
            ((JLabel)rendererForDisabledCase).setHorizontalAlignment(JLabel.RIGHT);
        }
        // Editable cells are drawn as spinners and read-only cells as right-aligned plain labels;
        // calcColumnWidths also gives spinner cells a fixed 100px width.
        column.setCellRenderer(new ConditionalCellRenderer()
        {
            public TableCellRenderer getRenderer(int row, int column)
            {
                if (tableModel.isCellEditable(row, column))
                {
                    return rendererForEnabledCase;
                }

                return rendererForDisabledCase;
            }
        });
    }

    private TableCellEditor createEnumCellEditor(final ComboBoxEntry[] entries)
    {
        // DefaultCellEditor passes the cell's stored value, a plain string, to setSelectedItem;
        // this override swaps in the entry with that value so the right choice shows, and
        // unmatched strings or other objects pass through unchanged.
        final JComboBox combo = new JComboBox(entries)
        {
            public void setSelectedItem(Object item)
            {
                if (item instanceof String)
                {
                    for (int i = 0; i < entries.length; i++)
                    {
                        if (entries[i].getValue().equals(item))
                        {
                            item = entries[i];
                            break;
                        }
                    }
                }
                super.setSelectedItem(item);
            }

        };
        // Every selection change writes the chosen entry's value; the event fired while the editor
        // is being prepared is dropped by cellValueEdited.
        combo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cellValueEdited(((ComboBoxEntry) combo.getSelectedItem()).getValue());
            }
        });

        return new DefaultCellEditor(combo);
    }

    private TableCellRenderer createEnumCellRenderer(final ComboBoxEntry[] entries)
    {
        return new PComboBoxRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // Maps the stored value to its label, so an entry with label "Enabled" and value
                // "1" shows "Enabled" for a cell holding "1"; a value with no entry renders as
                // null.
                String label = null;
                for (int i = 0; i < entries.length; i++)
                {
                    if (entries[i].getValue().equals(value))
                    {
                        label = entries[i].getLabel();
                        break;
                    }
                }
                return super.getTableCellRendererComponent(table, label, isSelected, hasFocus, row, column);
            }
        };
    }

    /**
     * Creates the renderer and editor components for enum column. 
     * @param column
     */
    private void setupEnumColumn(TableColumn column, CfgEnum cfgEnum)
    {
        // Labels and values are paired by index, so the labels array must be at least as long as
        // the values array.
        String[] choiceLabels = cfgEnum.getChoiceLabels();
        String[] choiceValues = cfgEnum.getChoiceValues();
        ComboBoxEntry[] entries = new ComboBoxEntry[choiceValues.length];
        for (int i = 0; i < choiceValues.length; i++)
        {
            entries[i] = new ComboBoxEntry(choiceLabels[i], choiceValues[i]);
        }

        column.setCellEditor(createEnumCellEditor(entries));
        column.setCellRenderer(createEnumCellRenderer(entries));
    }

    /**
     * Creates the renderer and editor components for boolean column. 
     * @param column
     */
    private void setupBooleanColumn(TableColumn column)
    {
        // The renderer and editor use separate check boxes; the editor's action writes the Boolean
        // selection state.
        JCheckBox rendererCheckBox = new JCheckBox();
        rendererCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
        column.setCellRenderer(new ButtonCellRenderer(rendererCheckBox));
        
        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        column.setCellEditor(new ButtonCellEditor(checkBox, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cellValueEdited(((JCheckBox) e.getSource()).isSelected());
            }
        }));
    }

   
    /**
     * Creates the renderer and editor components for interface or IP address column. 
     * @param column
     */
    private void setupIPOrInterfaceColumn(TableColumn column)
    {
        // Both the IP and the interface editors and renderers are built once per column; the
        // conditional wrappers pick one per cell from the cell's CfgIPOrInterface.
        final TableCellEditor editorIP = createIPCellEditor();
        final TableCellRenderer rendererIP = createIPCellRenderer();
        
        // Interface labels and values are paired by index into combo entries, as for enum columns.
        ComboBoxEntry[] entries = new ComboBoxEntry[CfgIPOrInterface.INTERFACE_VALUES.length];
        for (int i = 0; i < CfgIPOrInterface.INTERFACE_VALUES.length; i++)
        {
            entries[i] = new ComboBoxEntry(CfgIPOrInterface.INTERFACE_LABELS[i], CfgIPOrInterface.INTERFACE_VALUES[i]);
        }
        
        final TableCellEditor editorCombo = createEnumCellEditor(entries);
        final TableCellRenderer rendererCombo = createEnumCellRenderer(entries);
        
        column.setCellEditor(new ConditionalCellEditor()
        {
            public TableCellEditor getEditor()
            {
                // cfgItem is the cell's item, set by the JTable's getCellEditor override just
                // before this call.
                return ((CfgIPOrInterface)cfgItem).isInterface() ? editorCombo : editorIP; 
            }
        });
        column.setCellRenderer(new ConditionalCellRenderer()
        {
            public TableCellRenderer getRenderer(int row, int column)
            {
                return ((CfgIPOrInterface)cfgItem).isInterface() ? rendererCombo : rendererIP; 
            }
        });
        
    }
    
    /**
     * Chooses a concrete renderer per cell from the CfgItem set by the JTable's getCellRenderer
     * override; that item is shared across the column, so getRenderer is only meaningful for the
     * cell last set.
     */
    private abstract class ConditionalCellRenderer implements TableCellRenderer
    {
        protected CfgItem cfgItem;

        public void setCfgItem(CfgItem cfgItem)
        {
            this.cfgItem = cfgItem;
        }

        public CfgItem getCfgItem()
        {
            return cfgItem;
        }

        public abstract TableCellRenderer getRenderer(int row, int column);

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            // When used directly as a renderer it delegates to the renderer chosen for the current
            // item.
            TableCellRenderer renderer = getRenderer(row, column);
            return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

    /**
     * Forwards every TableCellEditor call to whichever editor getEditor selects at that moment, so
     * adding and removing a listener reach the same editor only if cfgItem is unchanged in
     * between.
     */
    private abstract class ConditionalCellEditor implements TableCellEditor
    {
        protected CfgItem cfgItem;

        public void setCfgItem(CfgItem cfgItem)
        {
            this.cfgItem = cfgItem;
        }

        public abstract TableCellEditor getEditor();

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            TableCellEditor editor = getEditor();
            return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public void addCellEditorListener(CellEditorListener l)
        {
            getEditor().addCellEditorListener(l);
        }

        public void cancelCellEditing()
        {
            getEditor().cancelCellEditing();
        }

        public Object getCellEditorValue()
        {
            return getEditor().getCellEditorValue();
        }

        public boolean isCellEditable(EventObject anEvent)
        {
            return getEditor().isCellEditable(anEvent);
        }

        public void removeCellEditorListener(CellEditorListener l)
        {
            getEditor().removeCellEditorListener(l);
        }

        public boolean shouldSelectCell(EventObject anEvent)
        {
            return getEditor().shouldSelectCell(anEvent);
        }

        public boolean stopCellEditing()
        {
            return getEditor().stopCellEditing();
        }
    }

    /**
     * Creates cell renderer for IP address.
     * @return cell renderer for IP address.
     */
    private TableCellRenderer createIPCellRenderer()
    {
        return new PTableCellRenderer();
    }

    /**
     * Creates cell editor for IP address.
     * @return cell editor for IP address.
     */
    private TableCellEditor createIPCellEditor()
    {
        PIpAddressField ipField = new PIpAddressField();
        // Validation is not run on focus loss; it runs through the listener below, which writes
        // each value to the model.
        ipField.setValidateOnFocusLost(false);
        
        // Ignores any validation fired during registration, in the same way as the integer
        // spinner.
        final boolean[] ignoreFirstEvent = new boolean[]
        { true };
        ipField.addValidationListener(new PValidationListener()
        {
            public void validate(PValidationEvent aEvent) throws PValidationException
            {
                if (!ignoreFirstEvent[0])
                {
                    // store the latest editor value and check its validity
                    String value = ipField.getText();

                    // The text is stored first and then checked through the model; an invalid
                    // value stays stored while the field is marked invalid.
                    cellValueEdited(value);
                    if (!tableModel.isValid(getSortedIndex(editingRowIndex), editingColumnIndex))
                    {
                        throw new PValidationException();
                    }
                }
            }
        });
        ignoreFirstEvent[0] = false;

        return new PDefaultCellEditor(ipField);
    }
    
    /**
     * Creates renderer and editor for IP address column. 
     * @param column
     */
    private void setupIPColumn(TableColumn column)
    {
        column.setCellEditor(createIPCellEditor());
        column.setCellRenderer(createIPCellRenderer());
    }

    /**
     * Returns configuration item for table cell specified by coordinates.
     * @param row row in UI table (if cfg table is sorted, actual row index for in cfg table model can be different 
     * because of sorting)
     * @param column column index in UI table
     * @return configuration item for cell specified by coordinates.
     */
    private CfgItemImpl getCfgItem(int row, int column)
    {
        // Only the row needs mapping; the column index goes to the table model as given.
        return this.tableModel.getCfgItem(getSortedIndex(row), column);
    }

    /**
     * Is called whenever table cell content is changed by user. And updated value of table cell value to model object.
     * If table is sorted, editingRowIndex is not directly a row index of table model, because
     * the location of the row has changed, when table is sorted. So the original row index has to be
     * retrieved.
     * @param value new value
     */
    private void cellValueEdited(Object value)
    {
        // Editor listeners fired while prepareEditor loads a cell's existing value return here, so
        // only user edits write to the model.
        if (this.isEditorPreparing) {
            return;
        }

        // A cell with no CfgItem is ignored, with no write and no recolouring.
        CfgItemImpl cellItem = getCfgItem(this.editingRowIndex, this.editingColumnIndex);
        if (cellItem != null)
        {
            // The ignore flag is raised before setValue, so it is already set when the write
            // produces any change event.
            super.setCfgItemChangeEventIgnoreFlag();
            ValidationResult vr = cellItem.setValue(value);
            // The editor's colour follows the result of this write, not a fresh check of the
            // model.
            showEditorValidity(currentEditorComponent, vr.isValid());
        }
    }

    /**
     * Show table cell editor validity level.
     * @param aCurrentEditorComponent editor component
     * @param isValid whether the value is valid
     */
    private void showEditorValidity(Component aCurrentEditorComponent, boolean isValid)
    {
        // Only VTextField editors are coloured; any other component is left unchanged.
        if (aCurrentEditorComponent instanceof VTextField)
        {
            ((VTextField) aCurrentEditorComponent).setTextFieldRed(!isValid);
        }
    }

    /**
     * Computes the table column widths.
     */
    public void calcColumnWidths()
    {
        // Get the table's header.
        JTableHeader header = table.getTableHeader();

        // Initialise the variables for the header renderer and its width.
        TableCellRenderer headerRenderer = null;
        // Holds the preferred width of the last header measured.
        int headerWidth = 0;

        // If the header isn't null ...
        if (header != null)
        {
            // ... get its (default) renderer.
            headerRenderer = header.getDefaultRenderer();
        }

        // Get the column model (will be needed to get the table columns).
        TableColumnModel colModel = table.getColumnModel();

        // Get the table model (will be needed to get the values to set the coolumn widths).
        TableModel model = table.getModel();

        // Keep track of the total width all all the columns.
        int columnMargin = colModel.getColumnMargin();
        int totalWidth = 0;
        // table.getModel() is the sorter when sorting is on; it has the same rows in view order,
        // so the widest value found is the same either way.
        int rowCount = model.getRowCount();
                
        // For each column ...
        for (int i = colModel.getColumnCount() - 1; i >= 0; i--)
        {
            // Get the column we wish to change the width for.
            TableColumn column = colModel.getColumn(i);

            // Get the model index for the column we want to adjust.
            int columnIndex = column.getModelIndex();

            // Initialise the new column width.
            int newColumnWidth = -1;

            // Get the header for this column ...
            TableCellRenderer renderer = column.getHeaderRenderer();

            // ... if there is no renderer ...
            if (renderer == null)
            {
                // ... use the default header renderer.
                renderer = headerRenderer;
            }

            // If we have a renderer ...
            if (renderer != null)
            {
                // Ask the renderer for its prefered size.
                Component comp = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, i);

                // Get the preferred width for this column.
                headerWidth = comp.getPreferredSize().width;

                // Update the preferred width for the column.
                newColumnWidth = headerWidth;
            }
            
            // columnIndex is the model index, equal to the view index i because column dragging is
            // off; a negative result, as for a column with no CfgTable column, leaves the item
            // null.
            int configItemIndex = tableModel.getModelColumnIndexForVisibleColumnIndex(columnIndex);
            CfgItem columnCfgItem = null;
            if (configItemIndex >= 0) {
                columnCfgItem = ((CfgTable) configItem).getColumn(configItemIndex).getColumnDefaultItem();
            }
            
            // Enum columns are sized from every choice value passed through the row-0 renderer,
            // which shows labels, so the width does not depend on the rows present.
            if (columnCfgItem != null && columnCfgItem instanceof CfgEnum)
            {
                TableCellRenderer valueRenderer = table.getCellRenderer(0, i);
                for (String value : ((CfgEnum) columnCfgItem).getChoiceValues())
                {
                    Component comp = valueRenderer.getTableCellRendererComponent(table, value, false, false, 0, i);
                    newColumnWidth = Math.max(newColumnWidth, comp.getPreferredSize().width);
                }
            }
            else
            {
                // Go through all the rows and get the preferred width for the value.            
                for (int rowIndex = rowCount - 1; rowIndex >= 0; rowIndex--)
                {
                    // Get the renderer for the cell value ...
                    TableCellRenderer valueRenderer = table.getCellRenderer(rowIndex, i);
                    
                    if (valueRenderer instanceof PSpinnerRenderer)
                    {
                        // Spinner cells are not measured; each one counts as 100 pixels.
                        newColumnWidth = Math.max(newColumnWidth, 100);
                    }
                    else
                    {
    
                        // .. and get the component to render the cell.
                        Component comp = valueRenderer.getTableCellRendererComponent(table, model.getValueAt(rowIndex, columnIndex), false, false, rowIndex, i);
    
                        // Combine the preferred width of this value with the current column's width.
                        newColumnWidth = Math.max(newColumnWidth, comp.getPreferredSize().width);
                    }
                }
            }

            // The width stays -1 only if there is no header renderer and no row was measured; the
            // column then keeps its current width.
            if (newColumnWidth >= 0)
            {
                if (newColumnWidth > MAX_COLUMN_WIDTH)
                {
                    newColumnWidth = MAX_COLUMN_WIDTH;
                }
                int configItemIndex2 = tableModel.getModelColumnIndexForVisibleColumnIndex(i);
                // With a margin of 1, content of 240 is capped to 200, raised to a minimum of 220
                // and stored as 221.
                if (configItemIndex2 != -1) 
                {
                    int minimumWidth = ((CfgTable) configItem).getColumn(configItemIndex2).getMinWidth();
                    if (newColumnWidth < minimumWidth)
                    {
                        newColumnWidth = minimumWidth;
                    }
                }
                // ... update the table column model.
                column.setPreferredWidth(newColumnWidth + columnMargin);
            }

            // Add the widths together.
            totalWidth += column.getPreferredWidth();
        }
    }

    /**
     * Returns index, which takes sorting in account. E.g. if table is sorted, that model and view order of rows is 
     * different.
     * @param index index in view
     * @return index in model, if table is sorted the it takes that in account
     */
    private int getSortedIndex(int index)
    {
        // Without a sorter, view and model rows match, so the index comes back unchanged;
        // otherwise the sorter maps a view row to the model row it shows, for example view row 0
        // showing model row 3 gives 3.
        if (psorter == null)
        {
            return index;
        }
        return psorter.getOriginalIndex(index);
    }

}
