/*
 * An editable table of threshold and band rows backed by a ThresholdBandTableModel, with a combo
 * box for item ids in column 1, decimal editors for columns 2 and 3, and an icon header on column
 * 4. The table listens to the documents of its own decimal editors. Each keystroke commits the
 * edited value through session commands, appends a blank row once the last row is complete, and
 * refreshes the panel's send button.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntry;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticSession;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticPanel;
import com.nokia.em.bts.common.test.rfdiagnostic.command.BandCommands;
import com.nokia.em.bts.common.test.rfdiagnostic.command.ThresholdCommands;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.NumberRenderer;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.table.FieldCellEditor;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.NumericValue;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

public class ThresholdBandTable extends EditTable implements DocumentListener
{
    private static final int MAX_ITEM_ID = 45;
    private ThresholdBandTableModel bands;
    private RfDiagnosticPanel context;
    /**
     * Package-visible so that InfoHeaderRenderer can look up its header icon through the owning
     * table.
     */
    final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    private DiagnosticSession session;
    private Logger logger = Logger.getLogger(ThresholdBandTable.class);
    private static final int COLUMN0_WIDTH = 24;
    private static final int COLUMN4_WIDTH = 40;
    private static final String[] STRINGS;

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    static
    {
        STRINGS = new String[] { decode(""), decode(""), decode("") };
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The order matters: session and bands must be assigned before the setup calls.
     * SessionCellRenderer receives the session, and the range editors read their limits from the
     * model.
     */
    public ThresholdBandTable(DiagnosticSession session, ThresholdBandTableModel model, RfDiagnosticPanel context)
    {
        super(model);
        this.session = session;
        this.bands = model;
        this.context = context;
        configureTable();
        initRenderers();
        initCellEditors();
    }

    /**
     * The combo box offers the ids 1 to 44, skipping 15, 16 and 32, which leaves 41 entries.
     * Alignment 2 is left-aligned.
     */
    private void initCellEditors()
    {
        SelectableComboBox cb = new SelectableComboBox();
        cb.setHorizontalAlignment(2);
        DefaultCellEditor itemIdCellEditor = new DefaultCellEditor(cb);
        for (int i = 1; i < 45; i++)
        {
            if (i != 15 && i != 16 && i != 32)
            {
                cb.addItem(Integer.valueOf(i));
            }
        }
        getColumnModel().getColumn(1).setCellEditor(itemIdCellEditor);
        // If the model reports a null limit, createRangeEditor returns null and the column keeps
        // no custom editor.
        getColumnModel().getColumn(2).setCellEditor(createRangeEditor(1, this.bands.getThresholdMin(), this.bands.getThresholdMax()));
        getColumnModel().getColumn(3).setCellEditor(createRangeEditor(1, this.bands.getBandMin(), this.bands.getBandMax()));
    }

    /**
     * Column 1 gets its combo editor. Columns 2 and 3 are both served by the editor installed on
     * column 3. All other columns use the default lookup.
     */
    public TableCellEditor getCellEditor(int row, int col)
    {
        if (col == 1)
        {
            return getColumnModel().getColumn(1).getCellEditor();
        }
        if ((col == 2) || (col == 3))
        {
            return getColumnModel().getColumn(3).getCellEditor();
        }
        return super.getCellEditor(row, col);
    }

    /**
     * Alignment 4 is right-aligned. A single HeaderRenderer instance is shared by the headers of
     * columns 2 and 3.
     */
    private void initRenderers()
    {
        getColumnModel().getColumn(4).setHeaderRenderer(new InfoHeaderRenderer(this));
        HeaderRenderer headerRenderer = new HeaderRenderer();
        headerRenderer.setHorizontalAlignment(4);
        getColumnModel().getColumn(2).setHeaderRenderer(headerRenderer);
        getColumnModel().getColumn(3).setHeaderRenderer(headerRenderer);
        getColumnModel().getColumn(2).setCellRenderer(new AlignedRenderer());
        getColumnModel().getColumn(3).setCellRenderer(new AlignedRenderer());
        NumberRenderer numberRenderer = new NumberRenderer();
        numberRenderer.setHorizontalAlignment(4);
        setDefaultRenderer(NumericValue.class, numberRenderer);
        getColumnModel().getColumn(1).setCellRenderer(numberRenderer);
        getColumnModel().getColumn(0).setCellRenderer(new SessionCellRenderer(this.session));
        ((AlignedRenderer)getDefaultRenderer(AlignedRenderer.class)).setHorizontalAlignment(4);
    }

    /**
     * The scale is the number of decimal places the field accepts, bounded by min and max.
     * Registering this table on the field's document is what drives updateEditingValue on every
     * edit.
     */
    private TableCellEditor createRangeEditor(int scale, Double min, Double max)
    {
        if (min != null && max != null)
        {
            PTextField minTextField = TextFieldFactory.createDecimalField(scale, min.doubleValue(), max.doubleValue());

            minTextField.getDocument().addDocumentListener(this);
            return new FieldCellEditor(minTextField);
        }
        return null;
    }

    /**
     * Columns 0 and 4 get fixed widths. Every other column is sized from its header text alone, at
     * 1.2 times the text width rounded up. For example, a 47-pixel title gives ceil(56.4) = 57.
     */
    @Override
    public void adjustColumnWidths()
    {
        super.adjustColumnWidths();
        getColumnModel().getColumn(0).setPreferredWidth(24);
        getColumnModel().getColumn(4).setPreferredWidth(40);
        for (int col = 0; col < getColumnCount(); col++)
        {
            if (col != 0 && col != 4)
            {
                String title = getModel().getColumnName(col);
                int headerWidth = (int)Math.ceil(1.2D * StringUtil.getTextWidth(getFont(), title));
                getColumnModel().getColumn(col).setPreferredWidth(headerWidth);
            }
        }
    }

    /**
     * Selection mode 0 allows one row at a time, and auto-resize mode 1 adjusts only the next
     * column. With header reordering disabled, the column indexes used throughout this class stay
     * fixed.
     */
    private void configureTable()
    {
        setName(STRINGS[1]);
        putClientProperty(STRINGS[0], Boolean.TRUE);
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        setSelectionMode(0);
        setSurrendersFocusOnKeystroke(true);
        setFocusTraversalKeysEnabled(true);
        setAutoResizeMode(1);
    }

    /**
     * A new empty row is appended only when the last row is complete, so the table always ends
     * with one blank row for new input. The panel then scrolls to it.
     */
    public void saveBands()
    {
        if (this.bands.isLastRowComplete())
        {
            this.bands.addEmptyRow();
            this.context.scrollToLastRow();
        }
    }

    /**
     * All three document callbacks forward to the same handler, so inserts, removals and attribute
     * changes are treated alike.
     */
    public void insertUpdate(DocumentEvent e)
    {
        updateEditingValue();
    }

    public void removeUpdate(DocumentEvent e)
    {
        updateEditingValue();
    }

    public void changedUpdate(DocumentEvent e)
    {
        updateEditingValue();
    }

    /**
     * The isEditing guard skips events that fire while no cell is being edited. The value is
     * committed before saveBands and canSend run, so both see the updated model.
     */
    private void updateEditingValue()
    {
        if (isEditing())
        {
            commitEditValue();
            saveBands();
            this.context.setSendEnabled(this.context.canSend());
        }
    }

    /**
     * Empty text returns without touching the model. Any exception here, including a failed cast
     * when the editor is not a PTextField, is logged at debug level and leaves the edit
     * uncommitted.
     */
    protected void commitEditValue()
    {
        try
        {
            PTextField editTxtField = (PTextField)getEditorComponent();
            if ((editTxtField.getText() == null) || (editTxtField.getText().length() <= 0))
            {
                return;
            }
            int editingRow = getEditingRow();
            int editingColumn = getEditingColumn();
            Double secValue = this.bands.parseValue(editTxtField.getText());
            RamlEntry scfEle = this.bands.getElement(editingRow);
            // The changed flag is read before the command runs. The model row is therefore
            // refreshed only when the element was already marked changed before this edit.
            boolean isScfElementChged = scfEle.isChanged();
            if (editingColumn == 2)
            {
                // The command receives both the new value and the element's current threshold. The
                // band command for column 3 follows the same pattern.
                this.session.execute(new ThresholdCommands(this.session, scfEle, secValue, scfEle.getThreshold()));
            }
            else if (editingColumn == 3)
            {
                this.session.execute(new BandCommands(this.session, scfEle, secValue, scfEle.getBand()));
            }
            if ((isScfElementChged) && (secValue != null))
            {
                this.bands.updateElement(editingRow, editingColumn, scfEle);
            }
        }
        catch (Exception e)
        {
            this.logger.debug(STRINGS[2], e);
        }
    }
}
