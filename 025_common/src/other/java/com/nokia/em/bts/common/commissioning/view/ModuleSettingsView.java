/*
 * Shows a titled settings table above an icon label, all in a MigLayout panel, and reports the row
 * the user selects back to the ModuleSettingsModel. refreshContent fetches the translator, builds
 * the title, table and icon label, lays them out using constraint strings from STRINGS, and adds
 * the panel to this view. createPanel reads the three component fields, so buildComponents must
 * run first. The fourth column edits values through a SettingsCellEditor, which fills its combo
 * box from the model's option sets. Subclasses can change the result through the empty
 * customizePanel and customizeTable hooks and through createCellEditor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.SettingsTableModel;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.table.BaseCellEditor;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.ComboBoxCellRenderer;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.UiScale;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class ModuleSettingsView extends ValidatingPanel implements ListSelectionListener {

    private static final long serialVersionUID = 7728814094294989051L;

    /**
     * Created in createTable and later read by createPanel and valueChanged; it stays null until
     * refreshContent has run.
     */
    protected BaseTable table;
    protected LabelWidget titleLabel;
    protected LabelWidget iconLabel;

    /** Additional column padding */
    protected static final int COLUMN_PADDING = 15;

    /** UI strings, stored XOR-encoded and decoded once at class load */
    private static final String[] STRINGS;

    static {
        // Runs once per class load, and the rest of the class reads entries by index, so changing
        // the order of the entries changes which text each component gets.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * XORs each character with one of five masks chosen by its position mod 5, so positions 0, 5
     * and 10 use 46 and positions 1 and 6 use 11. The output is as long as the input, and applying
     * the method twice gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    public ModuleSettingsView(MvcController controller, ModuleView model) {
        super(controller, model);
    }


    @Override
    public void refreshContent() {
        // The translator is set before buildComponents because createTitle and createIconLabel
        // read their text and icon through resources.
        resources = TranslatorFactory.getInstance().getTranslator(getClass());

        // Build components
        buildComponents();

        // Layout components
        LayoutPanel p = createPanel();
        // Runs after createPanel has added the four standard components, so an override adjusts a
        // finished panel.
        customizePanel(p);

        // STRINGS[10] is passed as the layout constraint for the panel inside this view.
        this.add(p, STRINGS[10]);
    }

    protected void buildComponents() {
        createTitle();
        createTable();
        createIconLabel();
    }

    protected LayoutPanel createPanel() {
        LayoutPanel layoutPanel = new LayoutPanel();

        layoutPanel.setLayout(new MigLayout());

        layoutPanel.add(titleLabel, STRINGS[5]);
        // The header is added as its own component because the table is placed directly, with no
        // scroll pane that would show its header.
        layoutPanel.add(table.getTableHeader(), STRINGS[4]);
        layoutPanel.add(table, STRINGS[3]);
        layoutPanel.add(iconLabel, STRINGS[6]);

        return layoutPanel;
    }

    /**
     * Empty hook that refreshContent calls after layout.
     */
    protected void customizePanel(LayoutPanel panel) {}

    protected void createTable() {
        // The cast requires the view's model to be a ModuleSettingsModel; any other ModuleView
        // throws ClassCastException here.
        ModuleSettingsModel model = (ModuleSettingsModel) getModel();
        SettingsTableModel tableModel = model.getTableModel();

        // Table
        table = new BaseTable(tableModel);
        table.setName(STRINGS[9]);
        // Users cannot reorder or resize columns, so the columns keep the view indexes 0 to 3
        // configured below and read in valueChanged.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);


        // The listener is attached before row 0 is selected, so the model is told about the first
        // row at once. With an empty table model, setRowSelectionInterval throws
        // IllegalArgumentException.
        table.getSelectionModel().addListSelectionListener(this);         
        table.setRowSelectionInterval(0, 0);
        StringUtil.setupTable(table);

        // Widths are multiples of one scaled unit. If scale returns 50, the columns get 150, 100,
        // 65 and 150 pixels, and the third column's 65 is one unit plus COLUMN_PADDING.
        int width = UiScale.scale(50);
        table.getColumnModel().getColumn(0).setPreferredWidth(width*3);
        table.getColumnModel().getColumn(1).setPreferredWidth(width*2);

        // "Boolean" column
        TableColumn column = table.getColumnModel().getColumn(2);
        JCheckBox cellEditorCheckBox = new JCheckBox();
        cellEditorCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellEditor(new BaseCellEditor(cellEditorCheckBox));

        column.setPreferredWidth(width+COLUMN_PADDING);
        TableHeaderRenderer headerRenderer = new TableHeaderRenderer(table);
        headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        column.setHeaderRenderer(headerRenderer);

        column = table.getColumnModel().getColumn(3);
        // The editor comes from createCellEditor, so a subclass can replace the combo-box editor
        // while this column keeps the combo-box renderer.
        column.setCellEditor(createCellEditor(tableModel));
        column.setCellRenderer(new ComboBoxCellRenderer());
        column.setPreferredWidth(width*3);

        // Called last, so an override sees every default column setting and gets the same scaled
        // width unit.
        customizeTable(tableModel, width);
    }

    protected void createTitle() {
        // resources must already be set, which refreshContent ensures before calling
        // buildComponents.
        titleLabel = LabelWidget.createLabel(resources.getText(STRINGS[7]));
        titleLabel.setName(STRINGS[8]);
        titleLabel.setLabelType(LabelType.TITLE);
    }

    protected void createIconLabel() {
        iconLabel = LabelWidget.createLabel(resources.getText(STRINGS[1]));
        iconLabel.setLabelType(LabelType.INFO);
        iconLabel.setIcon(resources.getIcon(STRINGS[2]));
        iconLabel.setVerticalTextPosition(SwingConstants.TOP);
        iconLabel.putClientProperty(STRINGS[0], Boolean.FALSE);
    }

    protected void customizeTable(SettingsTableModel tableModel, int width) {}

    /**
     * The editor gets this view so that it reads the model's option sets each time editing starts,
     * and it gets the table model so that it can find the row's setting.
     */
    protected BaseCellEditor createCellEditor(SettingsTableModel tableModel) {
        return new SettingsCellEditor(this, new SelectableComboBox(), tableModel);
    }

    @Override
    public void saveContent() {
    }

    @Override
    public void resetContent() {
    }

    @Override
    public MeasurementProcess createHelpInfo() {
        return MeasurementProcess.getDefault();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events fired while a selection is still changing, so the model
        // gets one update per final selection.
        if (!e.getValueIsAdjusting()) {
            ModuleSettingsModel model = (ModuleSettingsModel) getModel();
            int selectedRow = table.getSelectedRow();
            // A result of -1 means no row is selected, and the model then keeps its previous
            // setting.
            if(selectedRow != -1) {
                // The setting name is the text of view column 0 in the selected row.
                model.setSelectedSetting((String)(table.getValueAt(selectedRow, 0).toString()));
            }
        }
    }

}
