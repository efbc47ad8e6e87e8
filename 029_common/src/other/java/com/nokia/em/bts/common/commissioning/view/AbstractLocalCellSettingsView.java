package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.util.ui.IconListCellRenderer;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.bts.common.commissioning.model.CellDefaults;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.ValidationResult;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.laf.LafMetrics;
import com.nokia.laf.LookAndFeelPalette;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.icons.IconFactory;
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
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A view for displaying and editing local cell settings.
 */
public abstract class AbstractLocalCellSettingsView extends CommissioningBalloonPanel implements ModelListener {

    // components

    /**
     * Panel of this view.
     */
    protected FormPanel mainPanel;

    /**
     * Information label of this view.
     */
    protected FormLabel infoLabel;

    /**
     * First radio button of the mode group.
     */
    protected JRadioButton primaryRadio;

    /**
     * Second radio button of the mode group.
     */
    protected JRadioButton secondaryRadio;

    /**
     * Button group for mode radio buttons.
     */
    protected ButtonGroup modeGroup;

    /**
     * Label for the shutdown-in-use setting.
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "intShutdownInUse")
    protected FormLabel shutdownInUseLabel;

    /**
     * When selected shutdown function is enabled for the cell.
     */
    protected JCheckBox enableCheckBox;

    /**
     * Label for shutdown alarm options component.
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "mainsPowerAlarmId")
    protected FormLabel mainsPowerAlarmLabel;

    // mains power alarm options

    /**
     * Radio button for shutdown alarm option.
     */
    protected JRadioButton firstOptionRadio;

    /**
     * Radio button for shutdown alarm option.
     */
    protected JRadioButton secondOptionRadio;

    /**
     * Radio button for shutdown alarm option.
     */
    protected JRadioButton thirdOptionRadio;

    /**
     * Button group for alarm options.
     */
    protected ButtonGroup optionGroup;

    /**
     * Label for shutdown value field.
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "mainsPowerAlarmId")
    protected FormLabel valueLabel;

    /**
     * Label for shutdown range field.
     */
    protected FormLabel rangeLabel;

    /**
     * Field for shutdown value.
     */
    protected PTextField valueField;

    /**
     * Header label for component list.
     */
    protected FormLabel listLabel;

    /**
     * List for component selection.
     */
    protected JList cellList;

    /**
     * Unit label of the shutdown settings.
     */
    protected FormLabel unitLabel;

    /**
     * Label for shutdown timeout field.
     */
    @RAMLInfo(moName = "LCEL_Name", pName = "intShutdownTimeout")
    protected FormLabel shutdownTimeoutLabel;

    /**
     * Field for shutdown timeout.
     */
    protected PTextField timeoutField;

    /**
     * Summary label built from the cell default values.
     */
    protected FormLabel summaryLabel;

    /**
     * Note label of the shutdown settings.
     */
    protected FormLabel noteLabel;

    // utility constants

    /**
     * Encoded string constants used by this view.
     */
    private static final String[] resourceKeys = {
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
            decodeResourceKey(""),
    };

    /**
     * Construct an instance of this view.
     *
     * @param context
     *            MVC context for this view.
     * @param model
     *            Model attached to this view.
     */
    public AbstractLocalCellSettingsView(MvcContext context, SettingsModel model) {
        super(context, model);
    }

    /**
     * XOR-decodes a string constant of this class.
     */
    private static String decodeResourceKey(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * XOR-decodes the string constant of the cell icon renderer.
     */
    private static String decodeIconKey(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Construct the view.
     */
    @Override
    public void buildView() {
        mainPanel = new FormPanel();

        setTitle(resourceBundle.getString(resourceKeys[19]));

        buildCellList();
        addListeners();
        buildExtra();

        add(mainPanel, resourceKeys[18]);

        Localizer localizer = LocalizerFactory.getLocalizer(resourceKeys[20]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizerBinding(this));
    }

    /**
     * Returns the model of this view.
     *
     * @return Model of this view.
     */
    public LocalCellSettingsModel getLocalCellSettingsModel() {
        return (LocalCellSettingsModel) super.getModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate() {
        getLocalCellSettingsModel().refresh();

        if (!FactoryConfig.isFactoryMode()) {
            enableCheckBox.setSelected(getLocalCellSettingsModel().isShutdownEnabled());
        }
        updateComponents();

        // get changes from model
        getLocalCellSettingsModel().addListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshView() {
        updateComponents();

        ((CommissioningController) getController()).updateValidity(isValid());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanged(Object source) {
    }

    @Override
    public void messageChanged(BalloonMessage message) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void commitChanges() {
        // model will be notified of the new value in the text field if/when
        // the user moves focus away from it so we must check for new values
        // before 'Apply' or other similar operations
        if (!FactoryConfig.isFactoryMode()) {
            getLocalCellSettingsModel().updateShutdownValue();
            getLocalCellSettingsModel().updateShutdownTimeout();
            getLocalCellSettingsModel().updateAlarmOption();
        }
        // make sure the cell list always has a selection
        if (!getLocalCellSettingsModel().getCells().isEmpty()) {
            ensureCellSelected();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid() {
        return getLocalCellSettingsModel().isValid();
    }

    @Override
    public BalloonMessage getMessage() {
        return BalloonMessage.empty();
    }

    /**
     * Updates internal components related to cell selection.
     */
    protected void ensureCellSelected() {
        // select first module by default
        if (cellList.getSelectedIndex() < 0 ||
            cellList.getSelectedIndex() >= cellList.getModel().getSize()) {
            cellList.setSelectedIndex(0);
        }
        repaint();
    }

    /**
     * Updates the components that display the cell defaults.
     *
     * @param defaults storage for data displayed by components.
     */
    protected void updateDefaults(CellDefaults defaults) {
        if (defaults == null)
            return;

        if (!FactoryConfig.isFactoryMode()) {
            timeoutField.removeFieldListener(this);
            timeoutField.setDocument(defaults.getTimeoutDocument());
            timeoutField.addFieldListener(this);
        }
    }

    /**
     * Updates components from the current model state.
     */
    protected void updateComponents() {
        LocalCellSettingsModel model = getLocalCellSettingsModel();
        updateDefaults(model.getCellDefaults());

        boolean enabled = false;
        if (!FactoryConfig.isFactoryMode()) {
            enabled = model.isShutdownEnabled();

            boolean managedRangesEnabled = model.isThirdOptionSelected();
            mainsPowerAlarmLabel.setEnabled(enabled);
            shutdownTimeoutLabel.setEnabled(enabled);
            timeoutField.setEnabled(enabled);
            timeoutField.setMandatoryEntry(enabled);
            timeoutField.setName(resourceKeys[1]);
            noteLabel.setEnabled(enabled);

            summaryLabel.setEnabled(enabled);
            unitLabel.setEnabled(enabled);

            valueLabel.setEnabled(managedRangesEnabled && enabled);
            rangeLabel.setEnabled(managedRangesEnabled && enabled);
            valueField.setEnabled(managedRangesEnabled && enabled);
            valueField.setMandatoryEntry(managedRangesEnabled && enabled);
            valueField.setName(resourceKeys[0]);
            if (!valueField.isEnabled()) {
                valueField.setText("");
            }

            enableCheckBox.setSelected(enabled);
            firstOptionRadio.setEnabled(enabled);
            secondOptionRadio.setEnabled(enabled);
            thirdOptionRadio.setEnabled(enabled);
            firstOptionRadio.setSelected(model.isFirstOptionSelected());
            secondOptionRadio.setSelected(model.isSecondOptionSelected());
            thirdOptionRadio.setSelected(model.isThirdOptionSelected());
        }

        setCellListEnabled(enabled);
    }

    /**
     * Builds the mode buttons and the cell list.
     */
    protected void buildCellList() {
        primaryRadio = new JRadioButton();
        primaryRadio.setName(resourceKeys[23]);
        primaryRadio.setMnemonic(resourceBundle.getMnemonic(resourceKeys[21]));
        secondaryRadio = new JRadioButton();
        secondaryRadio.setName(resourceKeys[22]);

        modeGroup = new ButtonGroup();
        modeGroup.add(primaryRadio);
        modeGroup.add(secondaryRadio);

        listLabel = new FormLabel();
        listLabel.setName(resourceKeys[25]);
        listLabel.setLabelType(LabelTypes.TITLE);

        cellList = new JList();
        cellList.setName(resourceKeys[24]);
        cellList.setModel(getLocalCellSettingsModel().getCellListModel());
        cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cellList.setBorder(UiBorders.createLineBorder(LookAndFeelPalette.BORDER_COLOR));

        // calculate a suitable element size
        final int xUnit = LafMetrics.getUnitSize();
        Dimension listElementSize = new Dimension(105 + xUnit * 3, 16);
        cellList.setFixedCellWidth(listElementSize.width);
        cellList.setFixedCellHeight(listElementSize.height);
        cellList.setVisibleRowCount(12);
        cellList.setPreferredSize(new Dimension(listElementSize.width, listElementSize.height * 16 + xUnit * 4));
        cellList.setCellRenderer(new CellIconRenderer());
        listLabel.setLabelFor(cellList);

        if (!FactoryConfig.isFactoryMode()) {
            buildShutdownComponents();
        }
    }

    /**
     * Builds the shutdown setting components.
     */
    protected void buildShutdownComponents() {
        shutdownInUseLabel = new FormLabel();
        shutdownInUseLabel.setName(resourceKeys[14]);
        shutdownInUseLabel.setLabelType(LabelTypes.NORMAL);

        enableCheckBox = new JCheckBox();
        enableCheckBox.setName(resourceKeys[12]);

        mainsPowerAlarmLabel = new FormLabel();
        mainsPowerAlarmLabel.setName(resourceKeys[5]);
        mainsPowerAlarmLabel.setLabelType(LabelTypes.NORMAL);

        firstOptionRadio = new JRadioButton();
        firstOptionRadio.setName(resourceKeys[16]);
        firstOptionRadio.setMnemonic(resourceBundle.getMnemonic(resourceKeys[11]));
        secondOptionRadio = new JRadioButton();
        secondOptionRadio.setName(resourceKeys[13]);
        thirdOptionRadio = new JRadioButton();
        thirdOptionRadio.setName(resourceKeys[17]);

        optionGroup = new ButtonGroup();
        optionGroup.add(firstOptionRadio);
        optionGroup.add(secondOptionRadio);
        optionGroup.add(thirdOptionRadio);

        valueLabel = new FormLabel();
        valueLabel.setName(resourceKeys[4]);
        valueLabel.setLabelType(LabelTypes.NORMAL);

        // the value field range depends on the model maximum
        LocalCellSettingsModel settingsModel = getLocalCellSettingsModel();
        int maxValue = settingsModel.getMaxShutdownValue();
        rangeLabel = new FormLabel();
        rangeLabel.setLabelType(LabelTypes.NORMAL);
        if (maxValue > 15) {
            // set an explicit list of values
            int[] shutdownValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
            valueField = TextFieldFactory.createIntegerField(
                15, settingsModel.getMaxShutdownValue(), shutdownValues);
            rangeLabel.setText(ComponentUtil.format(resourceKeys[10],
                    CellDefaults.getMinimumValue(), settingsModel.getMaxShutdownValue()));
        }
        if (maxValue <= 15 || breakEarly) {
            if (!FactoryConfig.isFactoryMode() && maxValue > 12)
                maxValue = 12;
            valueField = TextFieldFactory.createIntegerField(1, maxValue);
            rangeLabel.setText(ComponentUtil.format(resourceKeys[7],
                    CellDefaults.getMinimumValue(), maxValue));
        }
        valueField.setValidateOnFocusLost(true);
        valueField.setColumns(6);
        valueField.setDocument(settingsModel.getShutdownValueDocument());
        valueLabel.setLabelFor(valueField);

        unitLabel = new FormLabel();
        unitLabel.setName(resourceKeys[9]);
        unitLabel.setLabelType(LabelTypes.TITLE);

        shutdownTimeoutLabel = new FormLabel();
        shutdownTimeoutLabel.setName(resourceKeys[8]);
        shutdownTimeoutLabel.setLabelType(LabelTypes.NORMAL);

        timeoutField = new PTextField();
        timeoutField.setFlashUsage(false);
        timeoutField.setValidateOnFocusLost(true);
        timeoutField.setColumns(6);
        shutdownTimeoutLabel.setLabelFor(timeoutField);

        // static note text
        noteLabel = new FormLabel();
        noteLabel.setName(resourceKeys[15]);
        noteLabel.setLabelType(LabelTypes.NOTE);

        // summary info
        summaryLabel = new FormLabel();
        String rangeFormat = resourceBundle.getString(resourceKeys[6]) + " ";
        String range = CellDefaults.getParameterName() + " " + ComponentUtil.format(rangeFormat,
                String.valueOf(CellDefaults.getRangeMinimum()),
                String.valueOf(CellDefaults.getRangeMaximum()));
        summaryLabel.setText(range);
        summaryLabel.setLabelType(LabelTypes.DETAIL);
    }

    /**
     * Adds listeners to view components.
     */
    protected void addListeners() {
        if (!FactoryConfig.isFactoryMode()) {
            enableCheckBox.addActionListener(new EnableCheckBoxListener(this));
            firstOptionRadio.addActionListener(new FirstOptionListener(this));
            secondOptionRadio.addActionListener(new SecondOptionListener(this));
            thirdOptionRadio.addActionListener(new ThirdOptionListener(this));
            valueField.addFieldListener(this);
            timeoutField.addFieldListener(this);
        }

        cellList.getSelectionModel().addListSelectionListener(new CellSelectionListener());
    }

    /**
     * Enables or disables the cell selection list and its label.
     *
     * @param enabled {@code true} to enable the component selection list, {@code false}
     * to disable it.
     */
    protected void setCellListEnabled(boolean enabled) {
        if (enabled) {
            // light label and enable list
            JList tempList = new JList();
            cellList.setEnabled(true);
            cellList.setBackground(tempList.getBackground());
            cellList.setSelectionBackground(tempList.getSelectionBackground());
            listLabel.setEnabled(true);
            if (!breakEarly) {
                cellList.repaint();
                return;
            }
        }
        // dim label and disable list
        cellList.setEnabled(false);
        cellList.setBackground(UIManager.getColor(resourceKeys[3]));
        cellList.setSelectionBackground(UIManager.getColor(resourceKeys[2]));
        listLabel.setEnabled(false);
        cellList.repaint();
    }

    /**
     * Creates view components specific to this view type.  Must still add
     * the created components to the main panel.
     */
    protected abstract void buildExtra();

    @Override
    public SettingsModel getModel() {
        return getLocalCellSettingsModel();
    }

    /**
     * Updates sector-specific settings when component selection changes.
     */
    public class CellSelectionListener implements ListSelectionListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (cellList.getSelectedIndex() < 0)
                return;

            // do not request anything on the way to new value
            if (!e.getValueIsAdjusting() && isVisible()) {
                getLocalCellSettingsModel().selectCell(cellList.getSelectedIndex());
                repaint();
            }
        }
    }

    /**
     * Renders custom icons for the module list.
     */
    protected final class CellIconRenderer extends IconListCellRenderer {

        /**
         * Key for the icon displayed here.
         */
        private static final String iconKey = decodeIconKey("");

        /**
         * Icon shown when the cell has no errors or warnings, or is selected.
         */
        private final ImageIcon defaultIcon = resourceBundle.getIcon(iconKey);

        /**
         * {@inheritDoc}
         */
        @Override
        public Icon getIcon(JList aList, Object aValue,
            int index, boolean isSelected, boolean cellHasFocus) {

            ValidationResult status = getLocalCellSettingsModel().getValidationResult(index);
            ImageIcon icon;
            if (!isSelected && status.getErrorCount() > 0) {
                // errors take precedence
                icon = IconFactory.getAlertIcon();
            }
            else if (!isSelected && status.getWarningCount() > 0) {
                // warnings shown unless there's an error
                icon = IconFactory.getAlertIcon();
            }
            else {
                icon = defaultIcon;
            }
            return icon;
        }
    }
}
