/*
 * Builds a panel of module settings: a title, a table backed by the ModuleSettingsModel's
 * CommissioningTableModel, and a hint, stacked with MigLayout. clearContent drives construction:
 * it gets a translator, builds the components, lays them out, lets subclasses add more, and adds
 * the result to this panel. The fourth column edits through the editor from createCellEditor, a
 * ComboCellEditor by default. Selecting a row sends the text in its first column to the model as
 * the selected module. Layout constraints, component names and text keys come from lookupStrings,
 * which the static initializer fills before any instance exists.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.CommissioningTableModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.CellEditor;
import com.nokia.widgets.table.DataTable;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.util.Scaling;

import javax.swing.JCheckBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class ModuleSettingsPanel extends ValidatingBalloonPanel
  implements ListSelectionListener
{
    private static final long serialVersionUID = 7728814094294989051L;
    /**
     * Built in initTable; null until clearContent has run, so createPanel and valueChanged depend
     * on that call.
     */
    protected DataTable m_table;
    protected FormLabel m_titleLabel;
    protected FormLabel m_hintLabel;
    /**
     * Added to one scaled unit to give the checkbox column its preferred width.
     */
    protected static final int columnPadding = 15;
    /**
     * Eleven entries, indexes 0 to 10, used as layout constraints, component names, translation
     * keys, an icon key and a client property key.
     */
    private static final String[] lookupStrings;

    public ModuleSettingsPanel(MvcContext paramMvcContext, CommissioningModel5 paramCommissioningModel5)
    {
        super(paramMvcContext, paramCommissioningModel5);
    }

    @Override
    public void clearContent()
    {
        // Must be assigned before initComponents, because the title and hint labels read their
        // text and icon from it.
        this.localizer = TranslatorFactory.getInstance().getTranslator(getClass());
        initComponents();
        // createPanel reads the labels and table, so it has to follow initComponents.
        Panel localPanel = createPanel();
        // Subclasses get the finished panel here, before it joins this panel.
        addCustomComponents(localPanel);
        // The panel is added with lookupStrings[8] as its layout constraint.
        add(localPanel, lookupStrings[8]);
    }

    protected void initComponents()
    {
        initTitleLabel();
        initTable();
        initHintLabel();
    }

    protected Panel createPanel()
    {
        Panel localPanel = new Panel();
        localPanel.setLayout(new MigLayout());
        localPanel.add(this.m_titleLabel, lookupStrings[4]);
        // A JTable shows its header automatically only inside a JScrollPane, so the header is
        // added as its own component above the table.
        localPanel.add(this.m_table.getTableHeader(), lookupStrings[7]);
        localPanel.add(this.m_table, lookupStrings[6]);
        localPanel.add(this.m_hintLabel, lookupStrings[5]);
        return localPanel;
    }

    /**
     * Empty by default; override to add extra components to the already laid-out panel.
     */
    protected void addCustomComponents(Panel paramPanel)
    {
    }

    protected void initTable()
    {
        // The cast requires getModel to return a ModuleSettingsModel; the DataTable then shares
        // that model's table model with ComboCellEditor.
        CommissioningTableModel localCommissioningTableModel = ((ModuleSettingsModel)getModel()).getTableModel();
        this.m_table = new DataTable(localCommissioningTableModel);
        this.m_table.setName(lookupStrings[3]);
        // With fixed column order and width, the column indexes 0 to 3 used below stay valid while
        // the table is shown.
        this.m_table.getTableHeader().setReorderingAllowed(false);
        this.m_table.getTableHeader().setResizingAllowed(false);
        // The listener is attached before the first selection, so selecting row 0 at once reaches
        // valueChanged and sets the model's selected module. setRowSelectionInterval throws
        // IllegalArgumentException if the model has no rows.
        this.m_table.getSelectionModel().addListSelectionListener(this);
        this.m_table.setRowSelectionInterval(0, 0);
        NumberUtil.configureTable(this.m_table);
        // All preferred widths are multiples of this scaled unit; if scaling leaves 50 unchanged,
        // the four columns ask for 150, 100, 65 and 150 pixels.
        int unit = Scaling.scale(50);
        this.m_table.getColumnModel().getColumn(0).setPreferredWidth(3 * unit);
        this.m_table.getColumnModel().getColumn(1).setPreferredWidth(2 * unit);
        TableColumn checkColumn = this.m_table.getColumnModel().getColumn(2);
        JCheckBox localJCheckBox = new JCheckBox();
        // 0 is SwingConstants.CENTER, so the checkbox sits in the middle of the cell.
        localJCheckBox.setHorizontalAlignment(0);
        checkColumn.setCellEditor(new CellEditor(localJCheckBox));
        checkColumn.setPreferredWidth(columnPadding + unit);
        HeaderRenderer localHeaderRenderer = new HeaderRenderer(this.m_table);
        // 2 is SwingConstants.LEFT, so the checkbox column's header text is left-aligned.
        localHeaderRenderer.setHorizontalAlignment(2);
        checkColumn.setHeaderRenderer(localHeaderRenderer);
        TableColumn valueColumn = this.m_table.getColumnModel().getColumn(3);
        // The editor comes from an overridable factory, so subclasses can change how values are
        // edited while keeping this renderer.
        valueColumn.setCellEditor(createCellEditor(localCommissioningTableModel));
        valueColumn.setCellRenderer(new EditTableRenderer());
        valueColumn.setPreferredWidth(3 * unit);
        // Hook for columns past index 3; it receives the table model and the scaled unit so extra
        // widths match the rest.
        configureExtraColumns(localCommissioningTableModel, unit);
    }

    protected void initTitleLabel()
    {
        // The title text is looked up with key lookupStrings[10]; the component name comes from
        // lookupStrings[9].
        this.m_titleLabel = FormLabel.create(this.localizer.getText(lookupStrings[10]));
        this.m_titleLabel.setName(lookupStrings[9]);
        this.m_titleLabel.setLabelType(LabelType.TITLE);
    }

    protected void initHintLabel()
    {
        this.m_hintLabel = FormLabel.create(this.localizer.getText(lookupStrings[2]));
        this.m_hintLabel.setLabelType(LabelType.HINT);
        this.m_hintLabel.setIcon(this.localizer.getIcon(lookupStrings[1]));
        // 1 is SwingConstants.TOP, placing the hint text at the top next to its icon.
        this.m_hintLabel.setVerticalTextPosition(1);
        // Sets the client property named by lookupStrings[0] to Boolean.FALSE on the hint label.
        this.m_hintLabel.putClientProperty(lookupStrings[0], Boolean.FALSE);
    }

    protected void configureExtraColumns(CommissioningTableModel paramCommissioningTableModel, int paramInt)
    {
    }

    /**
     * Override to give the value column another editor; the default passes this panel so the
     * editor can reach the model's choices.
     */
    protected CellEditor createCellEditor(CommissioningTableModel paramCommissioningTableModel)
    {
        return new ComboCellEditor(this, new CellEditorHelper(), paramCommissioningTableModel);
    }

    @Override
    public void commitContent()
    {
    }

    @Override
    public void loadContent()
    {
    }

    @Override
    public EventSink2 getTipInfo()
    {
        // Returns the shared default EventSink2 rather than panel-specific tip information.
        return EventSink2.getDefault();
    }

    @Override
    public void valueChanged(ListSelectionEvent paramListSelectionEvent)
    {
        // Events fired while the selection is still changing are skipped, so the model is updated
        // once per completed selection.
        if (!paramListSelectionEvent.getValueIsAdjusting())
        {
            ModuleSettingsModel localModuleSettingsModel = (ModuleSettingsModel)getModel();
            int row = this.m_table.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected; otherwise column 0 must hold a
            // non-null value, as toString is called on it.
            if (row != -1)
                localModuleSettingsModel.setSelectedModule(this.m_table.getValueAt(row, 0).toString());
        }
    }

    // Decodes the XOR-masked string table.
    static
    {
        // Eleven slots, one per string the switch below stores.
        String[] strings = new String[11];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // Step -1 picks the default branch first, which stores index 0. Each later case stores the
        // current index and advances index and step by one, until case 9 stores index 10.
        int step = -1;
        decode: while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
                state = 0;
            else
                state = 1;
            while (true)
            {
                if (state == 0)
                {
                    buffer = chars;
                    int at = pos;
                    while (true)
                    {
                        int ch = buffer[at];
                        int key;
                        // The XOR key cycles through five values according to the character
                        // position modulo 5.
                        switch (pos % 5)
                        {
                        case 0:
                            key = 117;
                            break;
                        case 1:
                            key = 96;
                            break;
                        case 2:
                            key = 70;
                            break;
                        case 3:
                            key = 25;
                            break;
                        default:
                            key = 42;
                            break;
                        }
                        buffer[at] = (char)(ch ^ key);
                        pos++;
                        limit = limit;
                        if (limit != 0)
                            break;
                        buffer = chars;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos)
                {
                    // Decoded strings are interned, so equal constants share one instance.
                    String decoded = new String(chars).intern();
                    int lastLimit = limit;
                    switch (step)
                    {
                    case 0:
                        target[index] = decoded;
                        target = strings;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        target = strings;
                        index = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        target[index] = decoded;
                        target = strings;
                        index = 4;
                        encoded = "";
                        step = 3;
                        continue decode;
                    case 3:
                        target[index] = decoded;
                        target = strings;
                        index = 5;
                        encoded = "";
                        step = 4;
                        continue decode;
                    case 4:
                        target[index] = decoded;
                        target = strings;
                        index = 6;
                        encoded = "";
                        step = 5;
                        continue decode;
                    case 5:
                        target[index] = decoded;
                        target = strings;
                        index = 7;
                        encoded = "";
                        step = 6;
                        continue decode;
                    case 6:
                        target[index] = decoded;
                        target = strings;
                        index = 8;
                        encoded = "";
                        step = 7;
                        continue decode;
                    case 7:
                        target[index] = decoded;
                        target = strings;
                        index = 9;
                        encoded = "";
                        step = 8;
                        continue decode;
                    case 8:
                        target[index] = decoded;
                        target = strings;
                        index = 10;
                        encoded = "";
                        step = 9;
                        continue decode;
                    case 9:
                        target[index] = decoded;
                        // lookupStrings is set only after all eleven slots are filled.
                        lookupStrings = strings;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = strings;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }

}
