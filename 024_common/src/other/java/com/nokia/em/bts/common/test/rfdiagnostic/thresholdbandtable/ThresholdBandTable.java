/*
 * Swing table for editing RF threshold and band rows, backed by ThresholdBandTableModel. The
 * constructor sets table behaviour, then renderers, then editors. The editors for columns 2 and 3
 * are numeric text fields whose ranges come from the model. The table listens to those fields'
 * documents, so each text change during an edit is parsed and run as a command on the
 * DiagnosticModel. After that, a row is added if the model has no active row, and the parent panel
 * is refreshed. Column 1 is edited through a combo box of fixed offset values.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.ThresholdEntry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticPanel;
import com.nokia.em.bts.common.test.rfdiagnostic.command.RamlDoubleCommand;
import com.nokia.em.bts.common.test.rfdiagnostic.command.RamlDoubleReadCommand;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.LabelCellRenderer;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.table.ComboBoxCellEditor;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.table.HeaderCellRenderer;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Table component for Rf threshold and band editing
 */
public class ThresholdBandTable
    extends EditableTable
    implements DocumentListener
{
    /** Logger */
    private Logger logger = Logger.getLogger(ThresholdBandTable.class);

    /** Model of the table */
    private ThresholdBandTableModel thresholds;

    /** Parent of the table */
    private RfDiagnosticPanel commandModel;

    /**
     * Localization service.
     */
    final MessageBundle localizer = MessageBundleFactory.getInstance().getBundle(getClass());

    /**
     * Runs the edit commands built in applyEdit() and is also handed to the column 0 renderer.
     */
    private DiagnosticModel commandRunner;

    /**
     * Constructor
     * 
     * @param diagnosticsPocket is the command model of the parent
     * @param parent is the parent of this table
     * @param model is the table model of this table
     */
    public ThresholdBandTable(DiagnosticModel diagnosticsPocket,
                              ThresholdBandTableModel model, RfDiagnosticPanel parent)
    {
        // Order matters: initEditors() reads the model's range limits and registers this table as
        // a document listener, so the thresholds field must be set before it runs.
        super(model);
        boolean orig = ThresholdBandTableModel.bypassChecks;
        this.commandRunner = diagnosticsPocket;
        this.thresholds = model;
        commandModel = parent;
        configureTable();
        initRenderers();
        initEditors();

        if (ScfUpdateFlags.active)
        {
            ThresholdBandTableModel.bypassChecks = orig ? false : true;
        }
    }

    private void initEditors()
    {
        boolean orig = ThresholdBandTableModel.bypassChecks;
        int i = 1;
        ComboBox offsetComboBox = new ComboBox();
        offsetComboBox.setHorizontalAlignment(SwingConstants.LEFT);

        DefaultCellEditor offsetCellEditor = new DefaultCellEditor(offsetComboBox);

        // Offers 1 to 44 except 15, 16 and 32, which gives 41 choices.
        for (i = 1; i < 45; ++i)
        {
            if ((i != 15) && (i != 16) && (i != 32))
            {
                offsetComboBox.addItem(i);
            }
            if (orig)
            {
                break;
            }
        }

        // Column 1's combo editor is installed directly. Columns 2 and 3 get range-checked
        // editors, or null when the model lacks a limit.
        getColumnModel().getColumn(1).setCellEditor(offsetCellEditor);
        getColumnModel().getColumn(2).setCellEditor(
            createBandEditor(1, thresholds.getSecondRangeMin(), thresholds.getSecondRangeMax()));

        getColumnModel().getColumn(3).setCellEditor(
            createBandEditor(1, thresholds.getThirdRangeMin(), thresholds.getThirdRangeMax()));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableCellEditor getCellEditor(int row, int col)
    {
        TableCellEditor cellEditor;
        // Column 1 returns the combo editor installed on that column; columns outside 1 to 3 use
        // the normal JTable lookup.
        if (col == 1)
        {
            cellEditor = getColumnModel().getColumn(1).getCellEditor();
        }
        else if (col == 2 || col == 3)
        {
            cellEditor = getColumnModel().getColumn(3).getCellEditor();
        }
        else
        {
            cellEditor = super.getCellEditor(row, col);
        }
        return cellEditor;
    }

    private void initRenderers()
    {
        // Column 4's header shows the icon renderer, while the headers of columns 2 and 3 share
        // one right-aligned renderer.
        getColumnModel().getColumn(4).setHeaderRenderer(new HeaderRenderer(this));
        HeaderCellRenderer headListProdRend = new HeaderCellRenderer();
        headListProdRend.setHorizontalAlignment(SwingConstants.RIGHT);
        getColumnModel().getColumn(2).setHeaderRenderer(headListProdRend);
        getColumnModel().getColumn(3).setHeaderRenderer(headListProdRend);

        getColumnModel().getColumn(2).setCellRenderer(new LabelCellRenderer());
        getColumnModel().getColumn(3).setCellRenderer(new LabelCellRenderer());

        // One right-aligned renderer is both the default for EditableCellRenderer cells and the
        // renderer for column 1.
        AlignedCellRenderer alRend = new AlignedCellRenderer();
        alRend.setHorizontalAlignment(SwingConstants.RIGHT);
        setDefaultRenderer(EditableCellRenderer.class, alRend);
        getColumnModel().getColumn(1).setCellRenderer(alRend);

        getColumnModel().getColumn(0).setCellRenderer(new ThresholdBandCellRenderer(commandRunner));

        ((LabelCellRenderer) getDefaultRenderer(LabelCellRenderer.class))
            .setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * This method creates column editors for second and third columns
     * 
     * @param precision is the precision that is required
     * @param min is the minimum value
     * @param max is the maximum value
     * @return cell editor with range checking, or null if a limit is missing
     */
    private TableCellEditor createBandEditor(int precision, Double min, Double max)
    {
        // With both limits present, builds a number field with the given precision and range,
        // makes this table listen to its document, and wraps it in a cell editor. If either limit
        // is null, it returns null.
        PTextField textfield;
        TableCellEditor editor = null;
        if ((min != null) && (max != null))
        {
            textfield = TextFieldFactory.createNumberField(precision, min.doubleValue(), max.doubleValue());
            textfield.getDocument().addDocumentListener(this);
            editor = new ComboBoxCellEditor(textfield);
        }
        return editor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initColumnWidths()
    {
        boolean orig = ThresholdBandTableModel.bypassChecks;
        // Base widths are set first and then overridden: 24 for column 0, 40 for column 4, and 1.2
        // times the header text width, rounded up, for the others. For example, a 47-pixel name
        // gives ceil(56.4) = 57.
        super.initColumnWidths();
        getColumnModel().getColumn(0).setPreferredWidth(24);

        getColumnModel().getColumn(4).setPreferredWidth(40);
        int i = 0;
        while (i < getColumnCount())
        {
            if ((i != 0) && ((i != 4) || orig))
            {
                String columnName = getModel().getColumnName(i);
                int preferredWidth = (int) Math.ceil(1.2 * BuildFlags.getTextWidth(getFont(),
                    columnName));
                getColumnModel().getColumn(i).setPreferredWidth(preferredWidth);
            }
            ++i;
            if (orig)
            {
                break;
            }
        }
    }

    /**
     * Method to configure common table properties
     */
    private void configureTable()
    {
        setName(messages[0]);
        putClientProperty(messages[1], Boolean.TRUE);

        // Fixed column order keeps view indices equal to the indices used by getColumn()
        // throughout this class.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Typing into a selected cell moves focus into its editor, which is where the document
        // events handled below come from.
        setSurrendersFocusOnKeystroke(true);
        setFocusTraversalKeysEnabled(true);

        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    /**
     * Adds a row to the model if it has no active row.
     */
    public void ensureSaved()
    {
        // Runs after every applied edit, so the first edit on a model with no active row creates
        // one.
        if (!thresholds.hasActiveRow())
        {
            thresholds.addRow();
        }
    }

    /**
     * Implementation of DocumentListener.
     * 
     * {@inheritDoc}
     */
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Each insertion in a band editor's text commits immediately, with no separate
        // stop-editing step.
        commitEdit();
    }

    /**
     * Implementation of DocumentListener
     * 
     * {@inheritDoc}
     */
    @Override
    public void removeUpdate(DocumentEvent e)
    {
        commitEdit();
    }

    /**
     * Implementation of DocumentListener
     * 
     * {@inheritDoc}
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
        commitEdit();
    }

    /**
     * Commit manually edits directly to cell to the model.
     */
    private void commitEdit()
    {
        // Acts only during an edit, because applyEdit() reads the editing row and column.
        if (isEditing())
        {
            applyEdit();
            ensureSaved();
            // The panel is refreshed with its own current state after the command has run.
            commandModel.update(commandModel.getState());
        }
    }

    protected void applyEdit()
    {
        try
        {
            // A failed cast or an unparseable number ends in the catch below, is logged at debug
            // level, and no command is run.
            PTextField editor = (PTextField) getEditorComponent();
            // Empty text, such as after deleting the last digit, sends nothing.
            if ((editor.getText() != null) && (editor.getText().length() > 0))
            {
                int rowNumber = getEditingRow();
                int cellNumber = getEditingColumn();
                Double value = thresholds.toDouble(editor.getText());
                ThresholdEntry threshold = thresholds.getRow(rowNumber);

                // Each command gets the new value and the row's current value for that column:
                // column 2 uses RamlDoubleCommand and column 3 uses RamlDoubleReadCommand. Other
                // columns are ignored.
                if (cellNumber == 2)
                {
                    commandRunner.execute(new RamlDoubleCommand(commandRunner, threshold, value,
                        threshold.getSecondRangeValue()));
                }
                else if (cellNumber == 3)
                {
                    commandRunner.execute(new RamlDoubleReadCommand(commandRunner, threshold, value,
                        threshold.getThirdRangeValue()));
                }
            }
        }
        catch (Exception e1)
        {
            logger.debug(messages[2], e1);
        }
    }

    /**
     * Three entries: slot 0 is the table name, slot 1 a client property key and slot 2 the debug
     * message for failed edits.
     */
    private static final String[] messages;

    static {
        // The default branch fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and
        // publishes the array.
        String[] _decoded = new String[3];
        String[] _result = _decoded;
        int _index = 0;
        String _segment = "";
        int _next = -1;
        decode:
        for(;;)
        {
            int _current = _next;
            char[] chars = _segment.toCharArray();
            int _limit = chars.length;
            boolean _nextRound = _limit > 1;
            int i = 0;
            for(;;)
            {
                if(!_nextRound)
                {
                    char[] cs = chars;
                    int j = i;
                    for(;;)
                    {
                        char c = cs[j];
                        cs[j] = (char)(c ^ ((i % 5 == 0) ? 83 : ((i % 5 == 1) ? 13 : ((i % 5 == 2) ? 127 : ((i % 5 == 3) ? 14 : 71)))));
                        ++i;
                        if(_limit == 0)
                        {
                            _nextRound = true;
                            cs = chars;
                            j = _limit;
                            continue;
                        }
                        break;
                    }
                }
                if(_limit <= i)
                {
                    break;
                }
                _nextRound = false;
            }
            String _str = new String(chars).intern();
            i = _limit;
            switch(_current)
            {
            case 0:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 2;
                _segment = "";
                _next = 1;
                break;
            }
            case 1:
            {
                _result[_index] = _str;
                messages = _decoded;
                break decode;
            }
            default:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 1;
                _segment = "";
                _next = 0;
                break;
            }
            }
        }
    }
}
