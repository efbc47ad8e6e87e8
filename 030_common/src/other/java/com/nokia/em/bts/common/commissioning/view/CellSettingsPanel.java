/*
 * Builds a Swing panel for per-cell commissioning settings: a single-selection list of cells and,
 * outside factory mode, an enable checkbox, three mutually exclusive mode buttons, a bounded
 * numeric value field and a document field. refreshView builds the widgets, registers listeners,
 * hands placement to the subclass's createLayout and sets up localization, in that order. List
 * selection pushes the chosen index into the model, and updateEnabledState pulls the model's
 * enabled flag and mode back into the widgets and binds the selected cell's document. applyModel
 * reports the model's canApply result to the controller as validity.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ItemController;
import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.Tally;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.ui.IconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class CellSettingsPanel extends ValidatingPanel implements CommissioningDialogView {

    /**
     * Created anew on each refreshView call and added to this panel; subclasses fill it in
     * createLayout.
     */
    protected WidgetPanel contentPanel;

    protected FormLabel listLabel;
    protected JRadioButton firstRadioButton;
    protected JRadioButton secondRadioButton;
    protected ButtonGroup listButtonGroup;

    protected FormLabel modeLabel;
    protected JCheckBox enableCheckBox;
    protected FormLabel enableLabel;

    protected JRadioButton optionRadioButton;
    protected JRadioButton optionRadioButton2;
    protected JRadioButton optionRadioButton3;
    protected ButtonGroup optionButtonGroup;

    protected FormLabel valueLabel;
    protected FormLabel valueInfoLabel;
    protected PTextField valueField;

    protected FormLabel listCaptionLabel;
    protected JList cellList;

    protected FormLabel nameLabel;
    protected FormLabel documentLabel;
    protected PTextField documentField;
    protected FormLabel infoLabel;
    protected FormLabel documentTypeLabel;

    /**
     * Filled once by the static initializer and read by index as component names, translator keys,
     * the localizer name and UIManager colour keys.
     */
    private static final String[] strings4;

    /**
     * Resolved once at class load; CellRenderer loads the icon of this name for rows that show no
     * status icon.
     */
    private static final String ICON_NAME = decode("", 98, 111, 91, 2, 104);

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""};
        strings4 = new String[encoded.length];
        // Every entry is decoded with the same five-value key, so the table is complete before any
        // instance method reads it.
        for (int index = 0; index < encoded.length; index++) {
            strings4[index] = decode(encoded[index], 57, 70, 68, 7, 96);
        }
    }

    // XOR-decodes an obfuscated literal with a key that repeats every five characters
    private static String decode(String value, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Index 7 gives 7 % 5 = 2 and uses key2; index 10 wraps back to key0.
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // Applying XOR with the same key twice restores the original character, so this
            // routine maps in both directions.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Only passes controller and model to ValidatingPanel; no widgets exist until refreshView
     * runs.
     */
    public CellSettingsPanel(Controller controller, CommissioningModel3 model) {
        super(controller, model);
    }

    @Override
    public void refreshView() {
        // createListPanel must run before registerListeners and createLayout, because both
        // dereference the fields it assigns; calling those first would throw NullPointerException.
        this.contentPanel = new WidgetPanel();
        setCurrentText(this.translator.getString(strings4[8]));
        createListPanel();
        registerListeners();
        createLayout();
        add(this.contentPanel, strings4[7]);

        // The localizer is created after the content panel is added and uses the same translator
        // as the widgets.
        Localizer localizer = LocalizerFactory.create(strings4[9]);
        localizer.setResourceBundle(this.translator);
        localizer.register(new SwingLocalizer(this));
    }

    /**
     * Subclasses arrange the widgets created by createListPanel into contentPanel; it runs after
     * listeners are attached.
     */
    protected abstract void createLayout();

    /**
     * Casts the inherited model, so a model that is not a LocalCellSettingsModel raises
     * ClassCastException on first access.
     */
    public LocalCellSettingsModel getModel5() {
        return (LocalCellSettingsModel) super.getModel();
    }

    @Override
    public CommissioningModel3 getModel() {
        // Routes through the cast, so callers of getModel get the same object and the same type
        // check.
        return getModel5();
    }

    @Override
    public void applyChanges() {
        // Cells are sanitized first so the checkbox and the later updateEnabledState read the
        // cleaned state; the checkbox exists only outside factory mode, hence the guard.
        getModel5().sanitizeCells();
        if (!FactoryMode.isFactory()) {
            this.enableCheckBox.setSelected(getModel5().isEnabled());
        }
        updateEnabledState();
        getModel5().handleRaml(this);
    }

    @Override
    public void applyModel() {
        // Widget states are refreshed before validity is pushed, and the controller is assumed to
        // be an ItemController.
        updateEnabledState();
        ((ItemController) getController()).setValid(isContentValid());
    }

    @Override
    public void onEvent(Object p) {
    }

    @Override
    public void showMessage(BalloonRequest p) {
    }

    @Override
    public void resetView() {
        // Outside factory mode the model saves the mode, refreshes cells and saves the value, in
        // that order.
        if (!FactoryMode.isFactory()) {
            getModel5().saveMode();
            getModel5().refreshCells();
            getModel5().saveValue();
        }
        // With no hardware items the list is left without a forced selection.
        if (!getModel5().getHardwareItems().isEmpty()) {
            ensureListSelection();
        }
    }

    @Override
    public boolean isContentValid() {
        return getModel5().canApply();
    }

    @Override
    public BalloonRequest createPolicy() {
        // Returns an empty request, so this panel contributes no balloon message.
        return BalloonRequest.empty();
    }

    protected void ensureListSelection() {
        // Resets an invalid selection to the first row: an index of -1 with nothing selected, or 5
        // in a 3-row list, both become 0.
        if ((this.cellList.getSelectedIndex() < 0) || (this.cellList.getSelectedIndex() >= this.cellList.getModel().getSize())) {
            this.cellList.setSelectedIndex(0);
        }
        repaint();
    }

    protected void bindDocument(CommissioningDefaults doc) {
        // With no selected cell the field keeps its current document.
        if (doc == null) {
            return;
        }

        if (!FactoryMode.isFactory()) {
            // This panel is detached from the field's validation while the document is swapped for
            // the selected cell's width document, then reattached.
            this.documentField.removeValidationListener(this);
            this.documentField.setDocument(doc.getWidthDocument());
            this.documentField.addValidationListener(this);
        }
    }

    protected void updateEnabledState() {
        // Binding the document first means the field already holds the selected cell's data when
        // it is enabled below.
        CommissioningDefaults selected = getModel5().getSelectedCell();
        bindDocument(selected);

        // Stays false in factory mode, so setListEnabled(false) then greys out the list.
        boolean enabled = false;

        if (!FactoryMode.isFactory()) {
            enabled = getModel5().isEnabled();
            boolean modeThree = getModel5().isModeThree();

            this.enableLabel.setEnabled(enabled);
            this.documentLabel.setEnabled(enabled);
            this.documentField.setEnabled(enabled);
            this.documentField.setMandatoryEntry(enabled);
            this.documentField.setName(strings4[6]);
            this.documentTypeLabel.setEnabled(enabled);
            this.infoLabel.setEnabled(enabled);
            this.nameLabel.setEnabled(enabled);

            // Value widgets need both mode three and the enabled flag; enabled with mode one
            // leaves them disabled.
            this.valueLabel.setEnabled((modeThree) && (enabled));
            this.valueInfoLabel.setEnabled((modeThree) && (enabled));
            this.valueField.setEnabled((modeThree) && (enabled));
            this.valueField.setMandatoryEntry((modeThree) && (enabled));
            this.valueField.setName(strings4[5]);
            // The field uses the model's value document, so clearing the text here also empties
            // that document whenever the field is disabled.
            if (!this.valueField.isEnabled()) {
                this.valueField.setText("");
            }

            this.enableCheckBox.setSelected(enabled);

            this.optionRadioButton.setEnabled(enabled);
            this.optionRadioButton2.setEnabled(enabled);
            this.optionRadioButton3.setEnabled(enabled);

            // The radio buttons mirror the model's three mode flags; their ButtonGroup keeps at
            // most one selected.
            this.optionRadioButton.setSelected(getModel5().isModeOne());
            this.optionRadioButton2.setSelected(getModel5().isModeTwo());
            this.optionRadioButton3.setSelected(getModel5().isModeThree());
        }

        setListEnabled(enabled);
    }

    protected void createListPanel() {
        this.firstRadioButton = new JRadioButton();
        this.firstRadioButton.setName(strings4[2]);
        this.firstRadioButton.setMnemonic(this.translator.getMnemonic(strings4[3]));

        this.secondRadioButton = new JRadioButton();
        this.secondRadioButton.setName(strings4[0]);

        // Grouping makes the two list buttons mutually exclusive.
        this.listButtonGroup = new ButtonGroup();
        this.listButtonGroup.add(this.firstRadioButton);
        this.listButtonGroup.add(this.secondRadioButton);

        this.listCaptionLabel = new FormLabel();
        this.listCaptionLabel.setName(strings4[4]);
        this.listCaptionLabel.setLabelType(LabelType.TITLE);

        this.cellList = new JList();
        this.cellList.setName(strings4[1]);
        this.cellList.setModel(getModel5().getListModel());
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one cell is selected.
        this.cellList.setSelectionMode(0);
        this.cellList.setBorder(WidgetBorders.createBorder(LafColors.BORDER));

        int padding = LafUtils.getPadding();
        // With a padding of 4 each cell is 105 + 12 = 117 pixels wide and 16 high; the preferred
        // height then becomes 16 * 16 + 4 * 4 = 272.
        Dimension size = new Dimension(105 + 3 * padding, 16);

        this.cellList.setFixedCellWidth(size.width);
        this.cellList.setFixedCellHeight(size.height);
        this.cellList.setVisibleRowCount(12);
        this.cellList.setPreferredSize(new Dimension(size.width, 16 * size.height + 4 * padding));
        this.cellList.setCellRenderer(new CellRenderer());
        this.listCaptionLabel.setLabelFor(this.cellList);

        // Option widgets are built only outside factory mode, and the methods here that touch them
        // check the same flag.
        if (!FactoryMode.isFactory()) {
            createOptionFields();
        }
    }

    protected void createOptionFields() {
        this.modeLabel = new FormLabel();
        this.modeLabel.setName(strings4[19]);
        this.modeLabel.setLabelType(LabelType.FIELD);

        this.enableCheckBox = new JCheckBox();
        this.enableCheckBox.setName(strings4[13]);

        this.enableLabel = new FormLabel();
        this.enableLabel.setName(strings4[17]);
        this.enableLabel.setLabelType(LabelType.FIELD);

        this.optionRadioButton = new JRadioButton();
        this.optionRadioButton.setName(strings4[10]);
        this.optionRadioButton.setMnemonic(this.translator.getMnemonic(strings4[14]));

        this.optionRadioButton2 = new JRadioButton();
        this.optionRadioButton2.setName(strings4[23]);

        this.optionRadioButton3 = new JRadioButton();
        this.optionRadioButton3.setName(strings4[15]);

        this.optionButtonGroup = new ButtonGroup();
        this.optionButtonGroup.add(this.optionRadioButton);
        this.optionButtonGroup.add(this.optionRadioButton2);
        this.optionButtonGroup.add(this.optionRadioButton3);

        this.valueLabel = new FormLabel();
        this.valueLabel.setName(strings4[16]);
        this.valueLabel.setLabelType(LabelType.FIELD);

        // The model's maximum chooses the field: with 20, a range field from 15 to 20 with preset
        // values 1 to 12 and an info text showing 20.
        int max = getModel5().getMaxValue();

        this.valueInfoLabel = new FormLabel();
        this.valueInfoLabel.setLabelType(LabelType.FIELD);

        if ((max > 15)) {
            this.valueField = TextFieldFactory.createRangeFieldWithValues(15, getModel5().getMaxValue(), new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                    11, 12});
            this.valueInfoLabel.setText(StringUtils.formatI18n(strings4[22], CommissioningDefaults.getDefaultLabelFallback(),
                    Integer.valueOf(getModel5().getMaxValue())));
        }
        if ((max <= 15) || flag) {
            // Outside factory mode a maximum of 13 to 15 is clamped, so 14 yields a field from 1
            // to 12 and an info text showing 12.
            if ((!FactoryMode.isFactory()) && (max > 12)) {
                max = 12;
            }

            this.valueField = TextFieldFactory.createRangeField(1, max);
            this.valueInfoLabel.setText(StringUtils.formatI18n(strings4[20], CommissioningDefaults.getDefaultLabelFallback(),
                    Integer.valueOf(max)));
        }

        // The field validates on focus loss and edits the model's value document directly.
        this.valueField.setValidateOnFocusLost(true);
        this.valueField.setColumns(6);
        this.valueField.setDocument(getModel5().getValueDocument());
        this.valueLabel.setLabelFor(this.valueField);

        this.nameLabel = new FormLabel();
        this.nameLabel.setName(strings4[21]);
        this.nameLabel.setLabelType(LabelType.TITLE);

        this.documentLabel = new FormLabel();
        this.documentLabel.setName(strings4[11]);
        this.documentLabel.setLabelType(LabelType.FIELD);

        // Created without a cell document; bindDocument assigns the selected cell's width document
        // later.
        this.documentField = new PTextField();
        this.documentField.setFlashUsage(false);
        this.documentField.setValidateOnFocusLost(true);
        this.documentField.setColumns(6);
        this.documentLabel.setLabelFor(this.documentField);

        this.documentTypeLabel = new FormLabel();
        this.documentTypeLabel.setName(strings4[18]);
        this.documentTypeLabel.setLabelType(LabelType.UNIT);

        this.infoLabel = new FormLabel();
        // The info text is default label B, a space, then the translated pattern filled with the
        // default width and height.
        String infoStr = this.translator.getString(strings4[12]) + " ";
        String infoText = CommissioningDefaults.getDefaultLabelB() + " " + StringUtils.formatI18n(infoStr,
                String.valueOf(CommissioningDefaults.getDefaultWidth()),
                String.valueOf(CommissioningDefaults.getDefaultHeight()));
        
        this.infoLabel.setText(infoText);
        
        this.infoLabel.setLabelType(LabelType.INFO);
    }

    protected void registerListeners() {
        // Option handlers each receive this panel; in factory mode these widgets do not exist and
        // no listeners are added.
        if (!FactoryMode.isFactory()) {
            this.enableCheckBox.addActionListener(new EnableActionHandler(this));
            this.optionRadioButton.addActionListener(new FirstModeActionHandler(this));
            this.optionRadioButton2.addActionListener(new SecondModeActionHandler(this));
            this.optionRadioButton3.addActionListener(new ThirdModeActionHandler(this));
            this.valueField.addValidationListener(this);
            this.documentField.addValidationListener(this);
        }

        // The selection listener is attached in every mode, since the list always exists.
        this.cellList.getSelectionModel().addListSelectionListener(new SelectionChangeHandler());
    }

    protected void setListEnabled(boolean enabled) {
        if (enabled) {
            // A fresh JList supplies the look-and-feel's default background and selection colours,
            // restoring them after a disabled state.
            JList defaultList = new JList();
            this.cellList.setEnabled(true);
            this.cellList.setBackground(defaultList.getBackground());
            this.cellList.setSelectionBackground(defaultList.getSelectionBackground());
            this.listCaptionLabel.setEnabled(true);

            if (!flag) {
                this.cellList.repaint();
                return;
            }
        }

        this.cellList.setEnabled(false);
        // The disabled look takes both colours from UIManager keys instead of the list defaults.
        this.cellList.setBackground(UIManager.getColor(strings4[24]));
        this.cellList.setSelectionBackground(UIManager.getColor(strings4[25]));
        this.listCaptionLabel.setEnabled(false);
        
        this.cellList.repaint();
    }

    /**
     * Picks each row's icon from the model's tally at that row index; selected rows always get the
     * default icon.
     */
    protected final class CellRenderer extends IconListCellRenderer {
        /**
         * Loaded once per renderer from the translator, not per painted row.
         */
        private final ImageIcon defaultIcon = translator.getIcon(ICON_NAME);

        protected CellRenderer() {
        }

        @Override
        public Icon getItemIcon(JList list, Object value, int index, boolean selected,
                boolean focused) {
            Tally tally = getModel5().getCellStatus(index);
            ImageIcon icon = null;

            // Both unselected branches return the status icon: total 0 with count 2 shows it,
            // while zeros in both, or selection, show the default icon.
            if ((!(selected)) && (tally.getTotal() > 0)) {
                icon = Icons.getStatusIcon();
            } else if ((!(selected)) && (tally.getCount() > 0)) {
                icon = Icons.getStatusIcon();
            } else {
                icon = this.defaultIcon;
            }

            return icon;
        }
    }

    /**
     * Pushes user selections into the model and repaints so the renderer's icons follow the new
     * selection.
     */
    public class SelectionChangeHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // An empty selection reports -1 and is ignored, so the model keeps its previous index.
            if (cellList.getSelectedIndex() < 0) {
                return;
            }

            // Intermediate drag events and events while the panel is hidden do not change the
            // model.
            if ((!(event.getValueIsAdjusting())) && (isVisible())) {
                getModel5().setSelectedIndex(cellList.getSelectedIndex());
                repaint();
            }
        }
    }
}
