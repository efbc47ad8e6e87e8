/*
 * Builds the module settings page: a title label, a table of modules and a note label, laid out in
 * a MigLayout panel. refreshContent loads the translator, builds the widgets, lays them out, adds
 * the panel and then localizes the view. The table is backed by the settings model's table model:
 * column 2 is edited with a check box and column 3 with a ModuleComboEditor, whose choices also
 * come from the settings model. Selecting a row passes that row's key to the settings model and
 * clears the selection in every other table registered with this view. Subclasses can change the
 * page through initWidgets, addComponents, customizePanel and createCellEditor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsTableModel;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.HeaderRenderer2;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.table.TableCellEditor2;
import com.nokia.widgets.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * View class for modules page.
 */
public class ModuleSettingsView extends CommissioningPanel {
    
    private static final long serialVersionUID = 7728814094294989051L;
    
    /**
     * Every TableSelectionListener adds its table here when it is built, so a selection in any one
     * of them can clear the others.
     */
    private List<BaseTable> tableListeners = new ArrayList<>();
    
    protected static final int cellPadding = 15;
    /**
     * Unit for the column widths. If scale returned 50, columns 0 and 3 would get 150, column 1
     * would get 100 and the check box column 65.
     */
    protected static final int columnUnit = SizeUtil.scale(50);
    protected BaseTable table;
    protected StatusLabel titleLabel;
    protected StatusLabel noteLabel;
    
    public ModuleSettingsView(Controller controller, CommissioningModel3 model) {
        super(controller, model);
    }
    
    @Override
    public void refreshContent() {
        // The bundle has to be loaded before initWidgets, because the title and note labels read
        // their text and icon from it.
        this.resourceBundle = TranslatorFactory.getInstance().getTranslator(this.getClass());
        initWidgets();
        LayoutPanel mainPanel = createPanel();
        customizePanel(mainPanel);
        this.add(mainPanel, lookupStrings[3]);
        Localizer localizer = LocalizerFactory.getLocalizer(lookupStrings[2]);
        localizer.setResourceBundle(resourceBundle);
        // Localization runs last, once every widget has been created and added to this panel.
        localizer.localize(new SwingLocalizerBinding(this));
    }
    
    protected void initWidgets() {
        createTitleLabel();
        createTable();
        createNoteLabel();
    }
    
    protected LayoutPanel createPanel() {
        LayoutPanel mainPanel = new LayoutPanel();
        mainPanel.setLayout(new MigLayout());
        addComponents(mainPanel);
        return mainPanel;
    }
    
    protected void addComponents(LayoutPanel mainPanel) {
        mainPanel.add(titleLabel, lookupStrings[6]);
        // The header is added as a component of its own, since the table sits directly in the
        // panel rather than in a scroll pane that would show it.
        mainPanel.add(table.getTableHeader(), lookupStrings[7]);
        mainPanel.add(table, lookupStrings[8]);
        mainPanel.add(noteLabel, lookupStrings[5]);
    }
    
    /**
     * Empty hook that subclasses can use to adjust the panel before it is added.
     */
    protected void customizePanel(LayoutPanel mainPanel) {}
    
    @Override
    public void build() {}

    protected void createTable() {
        // The column settings below use indices 0 to 3, so the table model must have at least four
        // columns.
        ModuleSettingsTableModel tableModel = getSettingsModel().getTableModel();
        table = new BaseTable(tableModel);
        table.setName(lookupStrings[4]);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        // The listener's constructor also registers this table in tableListeners.
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener(table));
        
        FontMetricsUtil.adjustRowHeight(table);
        
        // set preferred column widths
        table.getColumnModel().getColumn(0).setPreferredWidth(3 * columnUnit);
        table.getColumnModel().getColumn(1).setPreferredWidth(2 * columnUnit);
        
        // configure the check box column
        TableColumn editable = table.getColumnModel().getColumn(2);
        JCheckBox cb = new JCheckBox();
        cb.setHorizontalAlignment(JCheckBox.CENTER);
        // The check box is centred so that it lines up with the values shown in that column.
        TableCellEditor2 tce = new TableCellEditor2(cb);
        editable.setCellEditor(tce);
        editable.setPreferredWidth(columnUnit + cellPadding);
        HeaderRenderer2 hr = new HeaderRenderer2(table);
        hr.setHorizontalAlignment(SwingConstants.LEFT);
        editable.setHeaderRenderer(hr);
        
        TableColumn moduleSetting = table.getColumnModel().getColumn(3);
        // The combo editor refills its choices for each row, so the same editor serves every row
        // of this column.
        moduleSetting.setCellEditor(createCellEditor(tableModel));
        moduleSetting.setCellRenderer(new LabelRenderer());
        moduleSetting.setPreferredWidth(3 * columnUnit);
    }
    
    protected void createTitleLabel() {
        titleLabel = StatusLabel.create(resourceBundle.getText(lookupStrings[1]));
        titleLabel.setName(lookupStrings[0]);
        titleLabel.setLabelType(PanelStyles.TITLE);
    }
    
    protected void createNoteLabel() {
        noteLabel = StatusLabel.create(resourceBundle.getText(lookupStrings[10]));
        noteLabel.setLabelType(PanelStyles.NOTE);
        noteLabel.setIcon(resourceBundle.getIcon(lookupStrings[11]));
        noteLabel.setVerticalTextPosition(SwingConstants.TOP);
        noteLabel.putClientProperty(lookupStrings[9], Boolean.FALSE);
    }
    
    /**
     * @return custom TableCellEditor2 that corresponds to ModuleSetting (Module setting column of module settings table).
     */
    protected TableCellEditor2 createCellEditor(ModuleSettingsTableModel tableModel) {
        // Each call creates a new combo, so editors from different calls never share one
        // component.
        return new ModuleComboEditor(this, new ComboBoxEditorField(), tableModel);
    }

    @Override
    public void populate() { /* Populating done in refreshContent(). Left empty. */}

    @Override
    public ConfirmationRequest getSettings() {
        // The page collects no settings, so an empty request is returned.
        return ConfirmationRequest.create();
    }
    
    public ModuleSettingsModel getSettingsModel() {
        // Fails with ClassCastException if the model given to the constructor is not a
        // ModuleSettingsModel.
        return (ModuleSettingsModel)super.getModel();
    }
    
    @Override
    public CommissioningModel3 getModel() {
        return getSettingsModel();
    }
    
    /**
     * Passes the key of the selected row to the settings model and clears the selection of the other registered tables.
     */
    protected class TableSelectionListener implements ListSelectionListener {

        private BaseTable table;

        /**
         * The default key is the toString of column 0 in the selected row, so that column must not
         * hold null. The lambda reads the table field when it runs, not when it is created.
         */
        private Function<Integer, String> rowKeyFunction = createRowKeyFunction();

        public TableSelectionListener(BaseTable newTable) {
            this.table = newTable;
            registerTable();
        }

        private void registerTable() {
            tableListeners.add(table);
        }

        private Function<Integer, String> createRowKeyFunction() {
            return integer -> table.getValueAt(integer, 0).toString();
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Events that are still adjusting, such as those fired during a mouse drag, are
            // skipped so that the model is told only once.
            if (e.getValueIsAdjusting()) {
                return;
            }

            int selectedRow = table.getSelectedRow();
            // A cleared selection also gives -1. When clearOtherSelections clears the other
            // tables, their listeners stop here instead of selecting again.
            if (selectedRow == -1) {
                return;
            }

            // The row index is a view index, and getValueAt on the table also takes view indices.
            getSettingsModel().selectModule(rowKeyFunction.apply(selectedRow));
            clearOtherSelections(table);

        }

        private void clearOtherSelections(BaseTable triggeredByTable) {
            // Null entries and the table that fired the event are skipped, so only the other
            // tables lose their selection.
            tableListeners.stream()
            .filter(table -> table != null && table != triggeredByTable)
            .forEach(table -> table.clearSelection());
        }

        public void setRowKeyFunction(Function<Integer, String> rowKeyFunction) {
            this.rowKeyFunction = rowKeyFunction;
        }
    }


    /**
     * Filled once when the class loads. Each index is used for one fixed purpose: the component
     * names, text keys, layout constraints and the client property set above.
     */
    private static final String[] lookupStrings;
    static {
        String[] lookup = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", };
        for (int i = 0; i < lookup.length; i++) {
            lookup[i] = decode(lookup[i]);
        }
        lookupStrings = lookup;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
