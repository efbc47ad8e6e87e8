/*
 * Base Swing panel for editing per-cell shutdown settings in commissioning, backed by a
 * LocalCellSettingsModel. It always builds a mode radio pair and a cell list; outside factory mode
 * it also builds a shutdown check box, three option radio buttons, a value field and a timeout
 * field. refreshContent builds the controls and registers listeners, build resets the model, and
 * populate loads data and selects a row. Listeners push user choices into the model, and
 * updateControls reads the model back into the controls. Shutdown controls exist only outside
 * factory mode, so every method that touches them checks FactoryFlags the same way.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.view.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings;
import com.nokia.em.bts.common.commissioning.model.Cursor;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.BorderedListCellRenderer;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.ViewController;
import com.nokia.laf.ComponentBase;
import com.nokia.laf.LookAndFeel;
import com.nokia.widgets.Borders;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * AbstractCellSettingsView implements some common basic view methods which are
 * commonly used in different commissioning views.
 * 
 */
public abstract class AbstractCellSettingsView extends CommissioningPanel implements ModelListener {

    /**
     * Created anew on each refreshContent call and added to this panel under the layout key
     * TEXTS[20].
     */
    protected LayoutPanel contentPanel;
    protected StatusLabel titleLabel;

    /* List Panel */
    protected JRadioButton modeRadioA;
    /**
     * Grouped with modeRadioA so at most one is selected; no listener is attached to either button
     * in this class.
     */
    protected JRadioButton modeRadioB;
    protected ButtonGroup modeGroup;
    /* Shutdown Panel */
    @RAMLInfo(moName = "BTSSC_Name", pName = "intShutdownInUse")
    protected StatusLabel shutdownLabel;
    /**
     * Stays null in factory mode because buildShutdownPanel is skipped. Its selection is
     * overwritten from the model's isEditable in build and updateControls.
     */
    protected JCheckBox shutdownCheckBox;
    @RAMLInfo(moName = "BTSSC_Name", pName = "mainsPowerAlarmId")
    protected StatusLabel mainsPowerLabel;
    protected JRadioButton selectionRadioOne;
    protected JRadioButton selectionRadioTwo;
    protected JRadioButton selectionRadioThree;
    /**
     * Holds the three option buttons so only one can be selected; their selected state is set from
     * the model's option flags.
     */
    protected ButtonGroup selectionGroup;
    @RAMLInfo(moName = "BTSSC_Name", pName = "mainsPowerAlarmId")
    protected StatusLabel alarmLabel;
    protected StatusLabel valueRangeLabel;
    /**
     * Range-checked field whose bounds depend on the model count; its document is the model's
     * document, so text typed here lands in the model.
     */
    protected PTextField valueField;
    protected StatusLabel listLabel;
    /**
     * Single-selection list that shares the model's list model; selection changes are forwarded to
     * the model by SelectionChangeListener.
     */
    protected JList cellList;
    protected StatusLabel auxLabel;
    @RAMLInfo(moName = "LCEL_Name", pName = "intShutdownTimeout")
    protected StatusLabel timeoutLabel;
    /**
     * Has no document of its own until showInfoDialog attaches the current settings' gain
     * document.
     */
    protected PTextField timeoutField;
    protected StatusLabel infoLabel;
    protected StatusLabel helpLabel;

    /** Encoded texts of this view, decoded on class load. */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Encoded icon key of the cell renderer, decoded on class load. */
    private static final String ICON_KEY = decodeIconKey("");

    /**
     * Construct AbstractCellSettingsView.
     * 
     * @param controller
     * @param model
     */
    public AbstractCellSettingsView(ViewController controller, CommissioningModel model) {
        // No controls are created here; they exist only after refreshContent has run.
        super(controller, model);
    }

    /**
     * Decodes a text of this view.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its index mod 5; for example,
        // index 7 gives 7 % 5 = 2 and uses mask 75. The sequence repeats every five characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 119;
                    break;
                default:
                    mask = 111;
                    break;
            }
            // XOR is its own inverse, so running the same masks over a result gives the input
            // back.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Decodes the icon key of the cell renderer.
     */
    private static String decodeIconKey(String encoded) {
        // Same scheme as decode but with a different mask sequence, so a string encoded for one
        // decoder comes out differently through the other.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.view.CommissioningPanel#refreshContent()
     */
    @Override
    public void refreshContent() {

        // Order matters: buildListPanel creates the controls that initListeners attaches to, and
        // initSubclassControls runs after both so the subclass sees built controls. The localizer
        // is bound last, after the content panel has been added.
        contentPanel = new LayoutPanel();
        setTitle(resourceBundle.getString(TEXTS[18]));
        buildListPanel();
        initListeners();
        initSubclassControls();
        add(contentPanel, TEXTS[20]);
        Localizer localizer = LocalizerFactory.create(TEXTS[19]);
        localizer.setResourceBundle(resourceBundle);
        localizer.bind(new SwingLocalizerBinding(this));

    }

    /**
     * Returns current model of the panel.
     * 
     * @return the current model.
     */
    public LocalCellSettingsModel getLocalModel() {
        // Throws ClassCastException if the panel was constructed with a model of another type.
        return (LocalCellSettingsModel) super.getModel();
    }

    /**
     * Sets panel to its initial values. Outside factory mode the shutdown
     * check box is set back to the current value.
     * 
     */
    @Override
    public void build() {
        // Reset runs first so the check box and updateControls read the reset state; the view
        // registers as a model listener only at the end.
        getLocalModel().reset();

        if (!FactoryFlags.isFactoryMode()) {
            // Guarded because shutdownCheckBox exists only outside factory mode.
            shutdownCheckBox.setSelected(getLocalModel().isEditable());
        }

        updateControls();

        getLocalModel().addListener(this);
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.view.CommissioningPanel#applySettings()
     */
    @Override
    public void applySettings() {
        // updateControls can clear the value field, whose document belongs to the model, so it
        // runs before validity is read from the model.
        updateControls();
        // The controller must be a CommissioningController or the cast fails.
        CommissioningController controller = (CommissioningController) getController();
        controller.updateValidity(isSettingsValid());
    }

    /**
     * Empty implementation of ModelListener method.
     * 
     */
    @Override
    public void onEvent(Object data) {
        // do nothing
    }

    /**
     * Empty implementation of ModelListener method.
     * 
     */
    @Override
    public void onStatus(ConfirmationRequest data) {
        // do nothing
    }

    /**
     * Initialises data in the panel based on the Cell Parameters data model.
     * 
     */
    @Override
    public void populate() {

        if (!FactoryFlags.isFactoryMode()) {
            // Outside factory mode the model is filled in this order: defaults, then applyEdits,
            // then refreshCellData.
            getLocalModel().loadDefaults();

            getLocalModel().applyEdits();

            getLocalModel().refreshCellData();
        }
        // ensure a row is selected
        if (!getLocalModel().getCellItems().isEmpty()) {
            ensureSelection();
        }

    }

    /**
     * @see com.nokia.em.bts.common.commissioning.view.CommissioningPanel#isSettingsValid()
     */
    @Override
    public boolean isSettingsValid() {
        return getLocalModel().isValid();
    }

    /**
     * Returns a new ConfirmationRequest.
     */
    @Override
    public ConfirmationRequest getSettings() {
        // Returns a fresh request on each call; no value from this view's controls goes into it.
        return ConfirmationRequest.create();
    }

    /**
     * Makes sure a row of the list is selected.
     */
    protected void ensureSelection() {

        // if there is no valid selection select the first row
        if (cellList.getSelectedIndex() < 0 || cellList.getSelectedIndex() >= cellList.getModel().getSize()) {
            // Covers both no selection (index -1) and a stale index after the list shrank; for
            // example, index 5 in a 3-row list falls back to row 0. This selection change reaches
            // the model through SelectionChangeListener only while the panel is visible.
            cellList.setSelectedIndex(0);
        }

        repaint();
    }

    /**
     * Binds the timeout field to the document of the given settings.
     * 
     * @param info
     *            is Commisioning settings.
     */
    protected void showInfoDialog(CommissioningSettings info) {

        // Null settings leave the timeout field on whatever document it already has.
        if (info == null) {
            return;
        }

        if (!FactoryFlags.isFactoryMode()) {
            // The view is detached while the document is swapped and attached again afterwards, so
            // the swap happens without it listening.
            timeoutField.removeFieldListener(this);
            Document document = info.getGainDocument();
            timeoutField.setDocument(document);
            timeoutField.addFieldListener(this);
        }
    }

    /**
     * Updates controls based on selections.
     * 
     */
    protected void updateControls() {
        showInfoDialog(getLocalModel().getCurrentSettings());

        // Stays false in factory mode, so the cell list is always disabled there.
        boolean flag = false;
        if (!FactoryFlags.isFactoryMode()) {
            flag = getLocalModel().isEditable();
            boolean optionThree = getLocalModel().isOptionThree();

            mainsPowerLabel.setEnabled(flag);
            timeoutLabel.setEnabled(flag);
            timeoutField.setEnabled(flag);
            timeoutField.setMandatoryEntry(flag);
            timeoutField.setName(TEXTS[0]);
            helpLabel.setEnabled(flag);
            infoLabel.setEnabled(flag);
            auxLabel.setEnabled(flag);

            // Value controls are enabled only when the model is editable and option three is
            // chosen; for example, editable with option two leaves the value field disabled.
            alarmLabel.setEnabled(flag && optionThree);
            valueRangeLabel.setEnabled(flag && optionThree);
            valueField.setEnabled(flag && optionThree);
            valueField.setMandatoryEntry(flag && optionThree);
            valueField.setName(TEXTS[1]);
            if (!valueField.isEnabled()) {
                // Clearing writes to the model's document, so a disabled value field leaves no
                // value in the model.
                valueField.setText("");
            }

            // Resyncs the check box and option buttons from the model, overriding whatever the
            // user last clicked if the model disagrees.
            shutdownCheckBox.setSelected(flag);
            selectionRadioOne.setEnabled(flag);
            selectionRadioTwo.setEnabled(flag);
            selectionRadioThree.setEnabled(flag);
            selectionRadioOne.setSelected(getLocalModel().isOptionOne());
            selectionRadioTwo.setSelected(getLocalModel().isOptionTwo());
            selectionRadioThree.setSelected(getLocalModel().isOptionThree());
        }
        setListEnabled(flag);
    }

    /**
     * Builds the list panel controls: the mode radio buttons and the cell
     * list. Outside factory mode the shutdown panel is built too.
     */
    protected void buildListPanel() {
        // Only modeRadioA gets a mnemonic; neither mode button gets a listener here.
        modeRadioA = new JRadioButton();
        modeRadioA.setName(TEXTS[23]);
        modeRadioA.setMnemonic(resourceBundle.getMnemonic(TEXTS[22]));

        modeRadioB = new JRadioButton();
        modeRadioB.setName(TEXTS[25]);

        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioA);
        modeGroup.add(modeRadioB);

        listLabel = new StatusLabel();
        listLabel.setName(TEXTS[21]);
        listLabel.setLabelType(PanelStyles.SECTION);

        cellList = new JList();
        cellList.setName(TEXTS[24]);
        // The list shows the model's list model directly, so model changes appear without copying.
        cellList.setModel(getLocalModel().getListModel());
        cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Border border = Borders.create(LookAndFeel.BORDER_COLOR);
        cellList.setBorder(border);
        int unitSize = ComponentBase.getUnitSize();
        // Width is 61 + 3 units + 44; with a unit size of 8 that is 129 pixels, and each row is 16
        // pixels high.
        Dimension cellSize = new Dimension(61 + unitSize * 3 + 44, 16);
        cellList.setFixedCellWidth(cellSize.width);
        cellList.setFixedCellHeight(cellSize.height);
        cellList.setVisibleRowCount(12);
        // Preferred height fits 16 rows plus 4 units; with a unit size of 8 that is 16 * 16 + 32 =
        // 288 pixels.
        cellList.setPreferredSize(new Dimension(cellSize.width, cellSize.height * 16 + unitSize * 4));
        cellList.setCellRenderer(new CellIconRenderer());

        listLabel.setLabelFor(cellList);

        if (!FactoryFlags.isFactoryMode()) {
            // In factory mode the shutdown fields stay null, which the guarded code in build,
            // updateControls, showInfoDialog and initListeners depends on.
            buildShutdownPanel();
        }
    }

    /**
     * Builds the shutdown panel controls: the check box, the option radio
     * buttons, the value and timeout fields and their labels.
     */
    protected void buildShutdownPanel() {
        shutdownLabel = new StatusLabel();
        shutdownLabel.setName(TEXTS[14]);
        shutdownLabel.setLabelType(PanelStyles.NORMAL);

        shutdownCheckBox = new JCheckBox();
        shutdownCheckBox.setName(TEXTS[4]);

        mainsPowerLabel = new StatusLabel();
        mainsPowerLabel.setName(TEXTS[8]);
        mainsPowerLabel.setLabelType(PanelStyles.NORMAL);

        selectionRadioOne = new JRadioButton();
        selectionRadioOne.setName(TEXTS[6]);
        selectionRadioOne.setMnemonic(resourceBundle.getMnemonic(TEXTS[5]));

        selectionRadioTwo = new JRadioButton();
        selectionRadioTwo.setName(TEXTS[11]);

        selectionRadioThree = new JRadioButton();
        selectionRadioThree.setName(TEXTS[15]);

        selectionGroup = new ButtonGroup();
        selectionGroup.add(selectionRadioOne);
        selectionGroup.add(selectionRadioTwo);
        selectionGroup.add(selectionRadioThree);

        alarmLabel = new StatusLabel();
        alarmLabel.setName(TEXTS[17]);
        alarmLabel.setLabelType(PanelStyles.NORMAL);

        // The model count chooses the value range and the range label text below.
        int count = getLocalModel().getCount();
        valueRangeLabel = new StatusLabel();
        valueRangeLabel.setLabelType(PanelStyles.NORMAL);
        // Above 15 the field accepts 15 up to the count, with values 1 to 12 passed as excluded;
        // for example, count 20 gives 15 to 20.
        if (count > 15) {
            int[] excluded = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
            valueField = RangeTextFieldFactory.create(15, getLocalModel().getCount(),
                    excluded);
            String text = ComponentUtils.formatText(TEXTS[12], CommissioningSettings.getHeaderAlias(),
                    getLocalModel().getCount());
            valueRangeLabel.setText(text);
        }
        else {
            // Outside factory mode a count of 13 to 15 is capped at 12, so the range becomes 1 to
            // 12; a count of 10 gives 1 to 10.
            if (!FactoryFlags.isFactoryMode() && count > 12) {
                count = 12;
            }
            valueField = RangeTextFieldFactory.create(1, count);
            String text = ComponentUtils.formatText(TEXTS[13], CommissioningSettings.getHeaderAlias(),
                    count);
            valueRangeLabel.setText(text);                
        }

        valueField.setValidateOnFocusLost(true);
        valueField.setColumns(6);
        // Replaces the field's own document with the model's, so edits in the field go straight to
        // the model.
        valueField.setDocument(getLocalModel().getDocument());
        alarmLabel.setLabelFor(valueField);

        auxLabel = new StatusLabel();
        auxLabel.setName(TEXTS[10]);
        auxLabel.setLabelType(PanelStyles.SECTION);

        timeoutLabel = new StatusLabel();
        timeoutLabel.setName(TEXTS[7]);
        timeoutLabel.setLabelType(PanelStyles.NORMAL);

        // No document is set here; showInfoDialog attaches one from the current settings.
        timeoutField = new PTextField();
        timeoutField.setFlashUsage(false);
        timeoutField.setValidateOnFocusLost(true);
        timeoutField.setColumns(6);
        timeoutLabel.setLabelFor(timeoutField);

        helpLabel = new StatusLabel();
        helpLabel.setName(TEXTS[9]);
        helpLabel.setLabelType(PanelStyles.HELP);

        infoLabel = new StatusLabel();
        // The info text is the settings subtitle, a space, and the resource text with a trailing
        // space, formatted with the minimum and maximum values.
        String string = resourceBundle.getString(TEXTS[16]);
        string = string + " ";
        string = CommissioningSettings.getSubtitle() + " "
                + ComponentUtils.formatText(string, String.valueOf(CommissioningSettings.getMinValue()), String
                        .valueOf(CommissioningSettings.getMaxValue()));
        infoLabel.setText(string);
        infoLabel.setLabelType(PanelStyles.INFO);
    }

    /**
     * Registers the listeners of the controls.
     */
    protected void initListeners() {
        // Shutdown listeners are added only outside factory mode, matching where those controls
        // are built. The view itself listens to both fields.
        if (!FactoryFlags.isFactoryMode()) {
            shutdownCheckBox.addActionListener(new ShutdownCheckBoxListener(this));
            selectionRadioOne.addActionListener(new SelectOneActionListener(this));
            selectionRadioTwo.addActionListener(new SelectTwoActionListener(this));
            selectionRadioThree.addActionListener(new SelectThreeActionListener(this));
            valueField.addFieldListener(this);
            timeoutField.addFieldListener(this);
        }
        // The list listener is always registered, in factory mode as well.
        cellList.getSelectionModel().addListSelectionListener(new SelectionChangeListener());
    }

    /**
     * Initialises the controls of the subclass.
     */
    protected abstract void initSubclassControls();

    /**
     * @see com.nokia.em.bts.common.commissioning.view.CommissioningPanel#getModel()
     */
    @Override
    public CommissioningModel getModel() {
        // Returns the same object as getLocalModel, typed as the base model.
        return this.getLocalModel();
    }

    /**
     * Enables or disables the cell list.
     * 
     * @param enabled
     */
    protected void setListEnabled(boolean enabled) {
        // List state
        if (enabled) {
            // A throwaway JList supplies the default background and selection colors, so the
            // enabled list looks like a default list.
            JList list = new JList();
            cellList.setEnabled(true);
            cellList.setBackground(list.getBackground());
            cellList.setSelectionBackground(list.getSelectionBackground());

            listLabel.setEnabled(true);
        }
        else {
            cellList.setEnabled(false);
            // Disabled colors come from UIManager under the keys TEXTS[2] and TEXTS[3].
            cellList.setBackground(UIManager.getColor(TEXTS[2]));
            cellList.setSelectionBackground(UIManager.getColor(TEXTS[3]));

            listLabel.setEnabled(false);
        }
        cellList.repaint();
    }

    /**
     * ListSelectionListener.
     */
    public class SelectionChangeListener implements ListSelectionListener {
        /**
         * Passes selection changes of the list to the model.
         * 
         * @param e
         *            event
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Nothing is forwarded while no row is selected.
            if (cellList.getSelectedIndex() < 0) {
                return;
            }

            // Only the final event of an adjusting sequence is forwarded, and only while the panel
            // is visible; changes made while hidden never reach the model.
            if (!e.getValueIsAdjusting() && isVisible()) {
                getLocalModel().setSelectedIndex(cellList.getSelectedIndex());
                repaint();
            }

        }
    }

    /**
     * BorderedListCellRenderer.
     */
    protected final class CellIconRenderer extends BorderedListCellRenderer {

        /**
         * Loaded once when the renderer is created and reused for every row.
         */
        private final ImageIcon defaultIcon = resourceBundle.getIcon(ICON_KEY);

        @Override
        public Icon getIcon(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // An unselected row gets the warning icon when its cursor has a column or row above 0;
            // for example, column 0 with row 2 still warns. Selected rows always show the default
            // icon.
            Cursor cursor = getLocalModel().getCursor(index);
            ImageIcon icon = null;

            if (!isSelected && cursor.getColumn() > 0) {
                icon = IconFactory.getWarningIcon();
            }
            else if (!isSelected && cursor.getRow() > 0) {
                icon = IconFactory.getWarningIcon();
            }
            else {
                icon = defaultIcon;
            }
            return icon;
        }
    }
}
