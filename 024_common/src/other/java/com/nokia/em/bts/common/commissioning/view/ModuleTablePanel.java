/*
 * Shows a module settings table with a title and a hint, and writes the user's row selection back
 * into the ModuleSettingsModel. load builds the content panel in order: title, table, then hint,
 * all placed in a MigLayout. initTable binds the table to the settings model's table model, fixes
 * column widths, and sets a checkbox editor on column 2 and a combo editor for each row on column
 * 3. Subclasses hook in through addExtras, configureTable and createCellEditor. save and reset do
 * nothing here.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsTableModel;
import com.nokia.em.bts.common.util.TableHelper;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.table.ColumnHeaderRenderer;
import com.jalsalor.widgets.table.ComboBoxCellEditor;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.util.SizeUtil;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class ModuleTablePanel extends BalloonValidationView implements ListSelectionListener {

   
    private static final long serialVersionUID = 7728814094294989051L;

    /**
     * Assigned only in initTable, so it is null until load runs.
     */
    protected WidgetTable table;
    
    /**
     * Extra width added to the checkbox column on top of the scaled padding.
     */
    protected static final int CHECKBOX_PADDING = 15;

    /**
     * Decoded strings used as component names, layout constraints and resource keys, each looked
     * up by a fixed index.
     */
    private static final String[] strings7;

    // The strings are stored encoded and decoded once when the class loads.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        strings7 = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings7[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with one of five keys chosen by its position mod 5, so the sixth
     * character uses the first key again. Running the result through again gives back the input,
     * and interning makes equal results share one instance.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
   
    /**
     * Only passes the models to the superclass; no widgets exist until load.
     */
    public ModuleTablePanel(MvcModel mvcModel, CommissioningModel settings) {
        super(mvcModel, settings);
     }
   
    @Override
    public void load() {
        // The bundle must be assigned before the label factories below, which read resourceBundle.
        resourceBundle = MessageBundleFactory.getInstance().getBundle(this.getClass());
        BasePanel contentPanel = new BasePanel();
        contentPanel.setLayout(new MigLayout());
        TextLabel title = this.createTitleLabel();
        this.initTable();
        TextLabel note = this.createHintLabel();

        // MigLayout places the components in the order they are added, each with its constraint
        // string.
        contentPanel.add(title, strings7[9]);
        contentPanel.add(table.getTableHeader(), strings7[8]);
        contentPanel.add(table, strings7[6]);
        contentPanel.add(note, strings7[10]);

        // Subclass additions go after the hint and before the content panel is attached.
        this.addExtras(contentPanel);

        this.add(contentPanel, strings7[7]);
    }

    protected void addExtras(BasePanel contentPanel) {
    }

    protected void initTable() {
        ModuleSettingsTableModel model = ((ModuleSettingsModel) getSettings()).getTableModel();
        table = new WidgetTable(model);
        table.setName(strings7[5]);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        // The listener is registered before row 0 is selected, so that first selection already
        // reaches valueChanged and is stored in the settings model. JTable rejects row 0 if the
        // model has no rows.
        table.getSelectionModel().addListSelectionListener(this);
        table.setRowSelectionInterval(0, 0);

        TableHelper.configure(table);
        // With a scaled result of 50, the widths come to 150, 100, 65 (50 plus 15) and 150.
        int padding = SizeUtil.scale(50);
        table.getColumnModel().getColumn(0).setPreferredWidth(3 * padding);
        table.getColumnModel().getColumn(1).setPreferredWidth(2 * padding);

        // Setup booleans in their column;
        TableColumn checkBoxColumn = table.getColumnModel().getColumn(2);
        JCheckBox checkBoxCellEditor = new JCheckBox();
        checkBoxCellEditor.setHorizontalAlignment(SwingConstants.CENTER);
        ComboBoxCellEditor checkboxEditor = new ComboBoxCellEditor(checkBoxCellEditor);
        checkBoxColumn.setCellEditor(checkboxEditor);
        checkBoxColumn.setPreferredWidth(padding + CHECKBOX_PADDING);
        ColumnHeaderRenderer checkboxHeader = new ColumnHeaderRenderer(table);
        checkboxHeader.setHorizontalAlignment(SwingConstants.LEFT);
        checkBoxColumn.setHeaderRenderer(checkboxHeader);

        // Setup the options column with a combo box editor;
        TableColumn setupOptionsColumn = table.getColumnModel().getColumn(3);
        // Goes through createCellEditor so that subclasses can supply their own editor; the
        // default rebuilds its choices for each edited row.
        ComboBoxCellEditor cellEditor = createCellEditor(model);
        setupOptionsColumn.setCellEditor(cellEditor);
        setupOptionsColumn.setCellRenderer(new EditableCellRenderer());
        setupOptionsColumn.setPreferredWidth(3 * padding);

        // Runs after the standard column setup, so an override can change it.
        configureTable(model, padding);
    }

    protected TextLabel createTitleLabel() {
        TextLabel title = TextLabel.create(resourceBundle.getString(strings7[1]));
        title.setName(strings7[0]);
        title.setLabelType(WidgetConstants.TITLE);
        return title;
    }

    protected TextLabel createHintLabel() {
        TextLabel note = TextLabel.create(resourceBundle.getString(strings7[4]));
        note.setLabelType(WidgetConstants.HINT);
        note.setIcon(resourceBundle.getIcon(strings7[2]));
        note.setVerticalTextPosition(SwingConstants.TOP);
        note.putClientProperty(strings7[3], false);
        return note;
    }

    protected void configureTable(ModuleSettingsTableModel model, int padding) {
    }
    
    /**
     * A fresh ComboBox is given to each editor, tied to this panel for settings lookup and to the
     * model for row lookup.
     */
    protected ComboBoxCellEditor createCellEditor(ModuleSettingsTableModel model) {
        return new EnumComboEditor(this, new ComboBox(), model);
    }

    @Override
    public void save() {
    }

    @Override
    public void reset() {
    }

    @Override
    public ViewState createRequest() {
        // No view state is gathered; the default is always returned.
        return ViewState.getDefault();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events sent while the selection is still being adjusted are ignored, so only the final
        // row is stored.
        if (e.getValueIsAdjusting() == false) {
            int row = table.getSelectedRow();
            // getSelectedRow gives -1 when nothing is selected; the model then keeps the row it
            // had before.
            if (row != -1) {
                ((ModuleSettingsModel) getSettings()).setSelectedRow(row);
            }
        }
    }

}
