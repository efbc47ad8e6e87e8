/*
 * Builds and drives a Swing panel for editing TMA RET module settings. The left column holds an
 * entry list, a menu button and a key button, and the right side shows either an editable settings
 * panel or a read-only style details panel, swapped according to the selected entry.
 * createComponents must run first: it creates every widget and then lays them out, taking names,
 * texts and menu labels from the STRINGS table and the inherited resources bundle. The model
 * returned by getTmaretModel holds the selection, combo models and error count. Model callbacks,
 * list selection and menu actions all lead into updateEnabledStates and syncCombos, and validity
 * goes to the SettingsController as an error count of zero.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ComboModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.laf.LafColors;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.layout.HorizontalLayout;
import com.nokia.widgets.layout.VerticalLayout;
import com.nokia.em.bts.common.commissioning.controller.SettingsController;
import com.nokia.em.bts.common.commissioning.model.FieldComboModels;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.SettingsEntry;
import com.nokia.em.bts.common.commissioning.view.eqview.EqualizerState;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

/**
 * This class serves as the view for TMA RET module settings.
 */
public class TmaretSettingsView extends ValidatingPanel implements ModuleDialogListener {

    protected LabelWidget labelList;
    protected JList itemList;
    protected JScrollPane listScroll;
    protected LabelWidget firstLabel;
    protected SelectableComboBox firstCombo;
    protected JCheckBox enableCheckBox;
    protected LabelWidget secondLabel;
    protected SelectableComboBox secondCombo;
    protected LabelWidget thirdLabel;
    protected SelectableComboBox thirdCombo;
    protected MenuButton menuButton;
    protected JButton keyButton;
    /**
     * Parent controller cast to SettingsController in the constructor; updateView and modelChanged
     * check it for null before reporting validity.
     */
    protected SettingsController controller;
    /**
     * Exactly one of settingsPanel and detailsPanel is attached to contentPanel at a time;
     * updateLayoutPanel swaps them.
     */
    protected LayoutPanel settingsPanel;
    protected LayoutPanel detailsPanel;
    protected LayoutPanel contentPanel;
    /**
     * Shared fixed size of menuButton and keyButton, computed in the constructor so it exists
     * before createComponents builds the buttons.
     */
    protected Dimension buttonSize;

    protected LabelWidget fifthLabel;
    protected LabelWidget headerLabel;
    protected LabelWidget valueLabel;
    protected LabelWidget sixthLabel;
    protected SelectableComboBox fifthCombo;
    protected SelectableComboBox sixthCombo;
    /**
     * Kept as fields so the menu listener can match the event source by identity and
     * updateEnabledStates can re-add them after clearing the popup.
     */
    private JMenuItem deleteItem, resetItem;
    /**
     * Lookup table of widget names, resource keys, key-stroke and action-map keys, indexed 0 to 27
     * and filled once by the static initializer below.
     */
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        // The 28 slots are filled strictly in order: the first pass stores slot 0, and each later
        // pass stores the next slot.
        String[] decoded = new String[28];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        // Starting at -1 routes the first finished string to the default branch, which stores slot
        // 0 and then selects case 0; case n stores slot n+1.
        int nextCase = -1;
        decode: while (true) {
            int caseIndex = nextCase;
            // toCharArray returns a fresh array, so the in-place changes below never touch the
            // source string.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            // State 0 transforms one character; state 1 checks whether every character has been
            // processed and, if so, stores the result.
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key cycles with the character position modulo 5; for example,
                        // position 7 gives 7 % 5 = 2 and uses key 5.
                        switch (pos % 5) {
                            case 0:
                                key = 69;
                                break;
                            case 1:
                                key = 22;
                                break;
                            case 2:
                                key = 5;
                                break;
                            case 3:
                                key = 29;
                                break;
                            default:
                                key = 10;
                                break;
                        }
                        // Each character is XORed in place with the key for its position, and then
                        // pos advances by one.
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // The loop leaves after a single character, so control goes back to the
                        // state-1 check before the next one is transformed.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches the array length, the whole buffer is turned into an interned
                // String and handed to the branch chosen by caseIndex.
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    // Each case stores the finished value, moves slot forward by one, loads the
                    // next input and sets nextCase, then restarts the outer loop.
                    switch (caseIndex) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            nextCase = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            nextCase = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = decoded;
                            slot = 11;
                            encoded = "";
                            nextCase = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            target = decoded;
                            slot = 12;
                            encoded = "";
                            nextCase = 11;
                            continue decode;
                        case 11:
                            target[slot] = value;
                            target = decoded;
                            slot = 13;
                            encoded = "";
                            nextCase = 12;
                            continue decode;
                        case 12:
                            target[slot] = value;
                            target = decoded;
                            slot = 14;
                            encoded = "";
                            nextCase = 13;
                            continue decode;
                        case 13:
                            target[slot] = value;
                            target = decoded;
                            slot = 15;
                            encoded = "";
                            nextCase = 14;
                            continue decode;
                        case 14:
                            target[slot] = value;
                            target = decoded;
                            slot = 16;
                            encoded = "";
                            nextCase = 15;
                            continue decode;
                        case 15:
                            target[slot] = value;
                            target = decoded;
                            slot = 17;
                            encoded = "";
                            nextCase = 16;
                            continue decode;
                        case 16:
                            target[slot] = value;
                            target = decoded;
                            slot = 18;
                            encoded = "";
                            nextCase = 17;
                            continue decode;
                        case 17:
                            target[slot] = value;
                            target = decoded;
                            slot = 19;
                            encoded = "";
                            nextCase = 18;
                            continue decode;
                        case 18:
                            target[slot] = value;
                            target = decoded;
                            slot = 20;
                            encoded = "";
                            nextCase = 19;
                            continue decode;
                        case 19:
                            target[slot] = value;
                            target = decoded;
                            slot = 21;
                            encoded = "";
                            nextCase = 20;
                            continue decode;
                        case 20:
                            target[slot] = value;
                            target = decoded;
                            slot = 22;
                            encoded = "";
                            nextCase = 21;
                            continue decode;
                        case 21:
                            target[slot] = value;
                            target = decoded;
                            slot = 23;
                            encoded = "";
                            nextCase = 22;
                            continue decode;
                        case 22:
                            target[slot] = value;
                            target = decoded;
                            slot = 24;
                            encoded = "";
                            nextCase = 23;
                            continue decode;
                        case 23:
                            target[slot] = value;
                            target = decoded;
                            slot = 25;
                            encoded = "";
                            nextCase = 24;
                            continue decode;
                        case 24:
                            target[slot] = value;
                            target = decoded;
                            slot = 26;
                            encoded = "";
                            nextCase = 25;
                            continue decode;
                        case 25:
                            target[slot] = value;
                            target = decoded;
                            slot = 27;
                            encoded = "";
                            nextCase = 26;
                            continue decode;
                        // The last case fills slot 27 and only then assigns STRINGS, so the static
                        // final field is written once, with every slot already set.
                        case 26:
                            target[slot] = value;
                            STRINGS = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                // More characters remain, so the loop goes back to state 0 for the next one.
                state = 0;
            }
        }
    }

    /**
     * @param parentController Main Controller Controller
     * @param moduleModel Controllee
     */
    public TmaretSettingsView(MvcController parentController, ModuleView moduleModel) {
        // The superclass receives the model first; the cast below requires parentController to be
        // a SettingsController, or a ClassCastException follows.
        super(parentController, moduleModel);
        controller = (SettingsController) parentController;
        int widthMultiplier = LafColors.getSizeOffset();
        // Width grows three times as fast as height with the look-and-feel size offset; for
        // example, an offset of 2 gives 125 by 29 pixels.
        buttonSize = new Dimension(119 + widthMultiplier * 3, 27 + widthMultiplier);
    }

    @Override
    public void updateView() {
        // The model's index is pushed to the list only when a device is selected; setting it fires
        // SelectionListener, which writes the same index back to the model.
        if (getTmaretModel().isDeviceSelected()) {
            itemList.setSelectedIndex(getTmaretModel().getSelectedIndex());
        }
        // Enabled states and the panel swap are refreshed before validity is reported, so the
        // controller sees the current error count.
        updateEnabledStates();
        if (controller != null) {
            controller.setInputValid(isInputValid());
        }
    }

    /**
     * Creates the components and panels.
     */
    @Override
    public void createComponents() {
        // Order matters: createPanels adds the widgets built by createFields, and those widgets
        // would be null if the panels came first.
        createFields();
        createPanels();
    }

    private void createFields() {
        labelList = new LabelWidget();
        labelList.setName(STRINGS[9]);
        labelList.setLabelType(LabelType.HEADER);
        // The list shares the model's list model directly, so entries added or removed in the
        // model show up without copying.
        itemList = new JList(getTmaretModel().getListModel());
        itemList.setName(STRINGS[17]);
        itemList.setCellRenderer(new AntennaListCellRenderer(getTmaretModel().getListModel()));
        int widthMultiplier = LafColors.getSizeOffset();
        // Cell width follows the same offset rule as the buttons; for example, an offset of 2
        // gives 120 + 6 = 126 pixels, at a fixed height of 20.
        Dimension listCellSize = new Dimension(120 + widthMultiplier * 3, 20);
        itemList.setFixedCellWidth(listCellSize.width);
        itemList.setFixedCellHeight(listCellSize.height);
        itemList.setVisibleRowCount(12);
        // Selection changes go to SelectionListener, which keeps the model's selected index in
        // step with the list.
        itemList.addListSelectionListener(new SelectionListener());
        listScroll = new JScrollPane(itemList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The scroll pane is exactly one cell wide and 250 pixels tall, and the horizontal
        // scrollbar is turned off, so long entries are clipped, not scrolled.
        listScroll.setPreferredSize(new Dimension(listCellSize.width, 250));
        firstLabel = new LabelWidget();
        firstLabel.setName(STRINGS[14]);
        firstLabel.setLabelType(LabelType.FIELD);
        firstCombo = new SelectableComboBox(getTmaretModel().getComboModels().getFirstModel());
        firstCombo.setName(STRINGS[11]);
        // Only the first and fifth combos are given the shared empty item; the second, third and
        // sixth combos are not.
        firstCombo.setEmptyItem(ComboModel.EMPTY_ITEM);
        firstLabel.setLabelFor(firstCombo);
        enableCheckBox = new JCheckBox();
        enableCheckBox.setName(STRINGS[18]);
        // The label text and mnemonic come from the inherited resources bundle, while the
        // component name comes from STRINGS.
        enableCheckBox.setText(resources.getString(STRINGS[13]));
        enableCheckBox.setMnemonic(resources.getMnemonic(STRINGS[23]));
        enableCheckBox.addActionListener(new EnableCheckBoxListener(this));

        secondLabel = new LabelWidget();
        secondLabel.setName(STRINGS[22]);
        secondLabel.setLabelType(LabelType.FIELD);
        secondCombo = new SelectableComboBox(getTmaretModel().getComboModels().getSecondModel());
        secondCombo.setName(STRINGS[16]);
        secondLabel.setLabelFor(secondCombo);
        thirdLabel = new LabelWidget();
        thirdLabel.setName(STRINGS[19]);
        thirdLabel.setLabelType(LabelType.FIELD);
        thirdCombo = new SelectableComboBox(getTmaretModel().getComboModels().getThirdModel());
        thirdCombo.setName(STRINGS[8]);
        thirdLabel.setLabelFor(thirdCombo);

        headerLabel = new LabelWidget();
        headerLabel.setLabelType(LabelType.FIELD);
        headerLabel.setName(STRINGS[10]);
        // The value label comes from a factory method rather than the constructor and has no label
        // type set here.
        valueLabel = LabelWidget.createValueLabel();
        valueLabel.setName(STRINGS[7]);
        fifthLabel = new LabelWidget();
        fifthLabel.setLabelType(LabelType.FIELD);
        fifthLabel.setName(STRINGS[12]);
        sixthLabel = new LabelWidget();
        sixthLabel.setLabelType(LabelType.FIELD);
        sixthLabel.setName(STRINGS[15]);
        fifthCombo = new SelectableComboBox(getTmaretModel().getComboModels().getFifthModel());
        fifthCombo.setName(STRINGS[21]);
        fifthCombo.setEmptyItem(ComboModel.EMPTY_ITEM);
        fifthLabel.setLabelFor(fifthCombo);
        sixthCombo = new SelectableComboBox(getTmaretModel().getComboModels().getSixthModel());
        sixthCombo.setName(STRINGS[20]);
        // Buttons are built last because they depend on buttonSize and on the model's delete
        // support.
        createActionButton();
    }

    private void createActionButton() {
        createMenuButton();
        keyButton = new JButton();
        keyButton.setName(STRINGS[3]);
        // Setting minimum, preferred and maximum sizes to the same value keeps the button from
        // stretching in the vertical layout.
        keyButton.setMinimumSize(buttonSize);
        keyButton.setPreferredSize(buttonSize);
        keyButton.setMaximumSize(buttonSize);
        keyButton.addActionListener(new KeyButtonListener(this));
        KeyButtonAction keyAction = new KeyButtonAction(this);

        // The key stroke is bound in WHEN_IN_FOCUSED_WINDOW, so it fires while any component of
        // the window has focus. It resolves to keyAction only if the input-map value equals the
        // action-map key used on the next line.
        keyButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(STRINGS[5]),
                                                                     STRINGS[4]);
        keyButton.getActionMap().put(STRINGS[6], keyAction);

    }

    private void createMenuButton() {
        menuButton = new MenuButton();
        menuButton.setName(STRINGS[0]);

        menuButton.setMinimumSize(buttonSize);
        menuButton.setPreferredSize(buttonSize);
        menuButton.setMaximumSize(buttonSize);
        ActionListener menuListener = new MenuActionListener();

        // The delete item is always created, even when it is not added now, because
        // updateEnabledStates may add it to the popup later.
        deleteItem = new JMenuItem(resources.getString(STRINGS[2]));
        deleteItem.addActionListener(menuListener);

        if (getTmaretModel().isDeleteSupported()) {
            menuButton.addMenuItem(deleteItem);
        }

        // The reset item is always added, after the delete item, so the popup order is delete then
        // reset whenever both appear.
        resetItem = new JMenuItem(resources.getString(STRINGS[1]));
        resetItem.addActionListener(menuListener);

        menuButton.addMenuItem(resetItem);
    }

    /**
     * Picks which right-hand panel is attached, based on the selected entry, and always ends with
     * a repaint.
     */
    private void updateLayoutPanel() {
        SettingsEntry entry = getTmaretModel().getSelectedEntry();
        // Settings are shown when there are pending items and no configured entry is selected, or
        // when a configured entry is selected and the model is editable.
        if (hasPendingItems(entry) || hasEditableSelection(entry)) {
            // isShowing is false while the view itself is off screen, so the swap may run again;
            // Container.add re-parents a component, so it never appears twice.
            if (settingsPanel.isShowing()) {
                repaint();
                return;
            }
            contentPanel.remove(detailsPanel);
            contentPanel.add(settingsPanel);
            // With stopAfterFirst false, the method ends once settings are attached; otherwise it
            // falls through to the details check below.
            if (!stopAfterFirst) {
                repaint();
                return;
            }
        }
        // Every other case attaches the details panel, unless it is already showing.
        if (!detailsPanel.isShowing()) {
            contentPanel.remove(settingsPanel);
            contentPanel.add(detailsPanel);
        }
        repaint();
    }

    private boolean hasEditableSelection(SettingsEntry entry) {
        // True only for a non-null entry that is configured, in an editable model.
        return entry != null && entry.isConfigured() && getTmaretModel().isEditable();
    }

    private boolean hasPendingItems(SettingsEntry entry) {
        // For example, a null entry with one pending item gives true, while a configured entry
        // gives false whatever is pending.
        return (entry == null || !entry.isConfigured()) && !getTmaretModel().getPendingItems().isEmpty();
    }

    private void createPanels() {
        // Both panels are built up front, but only settingsPanel starts attached; detailsPanel
        // waits until updateLayoutPanel swaps it in.
        createSettingsPanel();
        createDetailsPanel();
        contentPanel = new LayoutPanel(new HorizontalLayout(0, 0,
                6, 6));
        LayoutPanel buttonPanel = new LayoutPanel(new VerticalLayout(
                0, 6, 6, 6));
        // The left column stacks the list header, the scrolling list, the menu button and the key
        // button, top to bottom.
        buttonPanel.add(labelList);
        buttonPanel.add(listScroll);
        buttonPanel.add(menuButton);
        buttonPanel.add(keyButton);
        contentPanel.add(buttonPanel);
        contentPanel.add(settingsPanel);
        add(contentPanel, STRINGS[25]);
        // Localization walks this container after all children are attached; detailsPanel is not
        // attached yet, so createDetailsPanel localizes it separately.
        Localizer localizer = LocalizerFactory
                .getLocalizer(STRINGS[24]);
        localizer.setResourceBundle(resources);
        localizer.localize(new SwingContainerLocalizer(this));
    }

    private void createSettingsPanel() {
        // Sets the inherited second text from resources before the grid is built.
        setText2(resources.getString(STRINGS[26]));
        GridBagLayout layout = new GridBagLayout();
        GridConstraints gbc = new GridConstraints();
        settingsPanel = new LayoutPanel(layout);
        gbc.setAnchor(19);
        gbc.fillHorizontal();
        gbc.setGridWidth(0);
        settingsPanel.add(Box.createVerticalStrut(6), gbc);
        gbc.setGridHeight(1);
        gbc.fillHorizontal();
        gbc.setLeftInset(6);
        settingsPanel.add(firstLabel, gbc);
        gbc.nextColumn();
        gbc.insets = new Insets(0, 12, 6, 0);
        settingsPanel.add(firstCombo, gbc);
        // This strut keeps the combo column at least as wide as a list cell, using the same 120
        // plus three-times-offset formula.
        settingsPanel.add(Box.createHorizontalStrut(120 + LafColors.getSizeOffset() * 3),
                          gbc);
        gbc.nextRow();
        gbc.insets = new Insets(0, 12, 6, 0);
        // The enable check box spans one column in the combo column, without the left label inset
        // used by the rows around it.
        gbc.setFill(1);
        gbc.setGridWidth(1);
        gbc.setWeightX(0.0);
        settingsPanel.add(enableCheckBox, gbc);
        gbc.nextRow();
        gbc.setLeftInset(6);
        gbc.setGridWidth(1);

        settingsPanel.add(secondLabel, gbc);
        gbc.insets = new Insets(0, 12, 6, 0);
        gbc.nextColumn();
        settingsPanel.add(secondCombo, gbc);
        gbc.nextRow();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.setLeftInset(6);
        gbc.setGridWidth(1);

        settingsPanel.add(thirdLabel, gbc);
        gbc.nextColumn();
        gbc.insets = new Insets(0, 12, 6, 0);
        settingsPanel.add(thirdCombo, gbc);

        // The glue cells in the last row and column take the spare weight, so extra space collects
        // there and the fields keep their place in the upper left.
        gbc.nextRow();
        gbc.setGridHeight(0);
        gbc.setWeightY(1.0);
        settingsPanel.add(Box.createVerticalGlue(), gbc);
        gbc.nextColumn();
        gbc.setGridWidth(0);
        gbc.setWeightX(1.0);
        settingsPanel.add(Box.createHorizontalGlue(), gbc);

        int widthMultiplier = LafColors.getSizeOffset();
        // The top border of 26 plus the size offset lines the first row up with the list below the
        // header label on the left.
        settingsPanel.setBorder(new EmptyBorder(26
                + widthMultiplier, 0, 0, 0));
    }

    /**
     * Protected, so a subclass may replace the details layout; updateLayoutPanel only swaps
     * whatever panel this leaves in detailsPanel.
     */
    protected void createDetailsPanel() {

        detailsPanel = new LayoutPanel(new GridBagLayout());

        GridConstraints gbc = new GridConstraints();
        gbc.setGridWidth(1);

        gbc.setLeftInset(6);
        detailsPanel.add(headerLabel, gbc);
        gbc.nextColumn();
        gbc.setGridWidth(2);
        gbc.setLeftInset(12);

        // The value label spans two columns, so it covers both the fifth combo column and the
        // sixth label column below it.
        detailsPanel.add(valueLabel, gbc);
        gbc.nextRow();
        gbc.setGridWidth(1);
        gbc.setLeftInset(6);
        detailsPanel.add(fifthLabel, gbc);
        gbc.nextColumn();
        gbc.setLeftInset(12);
        gbc.fillHorizontal();

        detailsPanel.add(fifthCombo, gbc);
        // The strut shares the fifth combo's cell constraints, so it enforces the same minimum
        // column width as in the settings panel.
        detailsPanel.add(Box.createHorizontalStrut(120 + LafColors.getSizeOffset() * 3),
                         gbc);
        gbc.nextColumn();
        gbc.setLeftInset(6);
        detailsPanel.add(sixthLabel, gbc);

        gbc.nextRow();
        gbc.setGridWidth(1);
        gbc.nextColumn();
        gbc.setLeftInset(12);
        // The sixth combo sits one row below, in the column after the strut, under the sixth
        // label.
        detailsPanel.add(sixthCombo, gbc);

        gbc.nextRow();
        gbc.setLeftInset(6);
        gbc.setGridHeight(0);
        gbc.setWeightY(1.0);
        detailsPanel.add(Box.createVerticalGlue(), gbc);
        gbc.nextColumn();
        gbc.setGridWidth(0);
        gbc.setWeightX(1.0);
        detailsPanel.add(Box.createHorizontalGlue(), gbc);

        int widthMultiplier = LafColors.getSizeOffset();
        detailsPanel.setBorder(new EmptyBorder(26
                + widthMultiplier, 0, 0, 0));
        // detailsPanel is not attached to this view yet, so it is localized on its own, under a
        // localizer key that differs from the one in createPanels.
        Localizer localizer = LocalizerFactory
                .getLocalizer(STRINGS[27]);
        localizer.setResourceBundle(resources);
        localizer.localize(new SwingContainerLocalizer(detailsPanel));
    }

    private class MenuActionListener implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The source is matched by identity against the stored menu items, so only those two
            // items trigger model changes.
            if (e.getSource() == deleteItem) {
                getTmaretModel().deleteSelected();
                // With stopAfterFirst false, a delete refreshes once and returns without reaching
                // the reset check.
                if (!stopAfterFirst) {
                    refreshView();
                    return;
                }
            }
            if (e.getSource() == resetItem) {
                getTmaretModel().resetSelected();
            }
            // Every other event, reset included, ends with one refresh.
            refreshView();
        }

    }

    /**
     * Resets the view.
     */
    protected void resetView() {
        // The model is reset first, so refreshView reads its new selection and combo values.
        getTmaretModel().reset();
        refreshView();
        requestFocusInWindow();
    }

    private void refreshView() {
        // Setting the index fires SelectionListener; if the index is out of range, the list
        // ignores it and the current selection stays.
        itemList.setSelectedIndex(getTmaretModel().getSelectedIndex());
        itemList.revalidate();
        listScroll.revalidate();
        itemList.repaint();
        updateEnabledStates();
        // Combos are synced after the enabled states, so newly enabled combos show the model's
        // values.
        syncCombos();
        // Clearing fires SelectionListener with -1, which writes -1 back to the model, unless an
        // active equalizer view restores its own selection instead.
        if (getTmaretModel().getSelectedEntry() == null ||
            !getTmaretModel().getSelectedEntry().isConfigured()) {
            itemList.clearSelection();
        }
        repaint();

    }

    private void syncCombos() {
        FieldComboModels combos = getTmaretModel().getComboModels();
        // An editable model pushes the first three combo values; with stopAfterFirst false, the
        // fifth and sixth are then left unchanged.
        if (getTmaretModel().isEditable()) {
            firstCombo.setSelectedItem(combos.getFirstModel().getSelectedItem());
            secondCombo.setSelectedItem(combos.getSecondModel().getSelectedItem());
            thirdCombo.setSelectedItem(combos.getThirdModel().getSelectedItem());
            firstCombo.repaint();
            secondCombo.repaint();
            thirdCombo.repaint();
            if (!stopAfterFirst) {
                return;
            }
        }
        // A non-editable model, or stopAfterFirst true, syncs the fifth and sixth combos from
        // their models.
        fifthCombo.setSelectedItem(combos.getFifthModel().getSelectedItem());
        sixthCombo.setSelectedItem(combos.getSixthModel().getSelectedItem());
    }

    /**
     * Updates the enabled/disabled states of the widgets.
     */
    protected void updateEnabledStates() {
        // Most widgets follow this one flag, while the second, third and sixth widgets also depend
        // on earlier combo values.
        boolean deviceSelected = getTmaretModel().isDeviceSelected();
        firstLabel.setEnabled(deviceSelected);
        firstCombo.setEnabled(deviceSelected);
        firstCombo.setMandatoryEntry(deviceSelected);
        enableCheckBox.setEnabled(deviceSelected);
        enableCheckBox.setSelected(getTmaretModel().isDeviceEnabled());
        // The second field opens only once the first has a non-empty value, and it becomes
        // mandatory at the same time.
        secondLabel.setEnabled(hasFirstValue());
        secondCombo.setEnabled(hasFirstValue());
        secondCombo.setMandatoryEntry(hasFirstValue());
        secondCombo.repaint();

        // The third field needs both the first and second values, but it is never made mandatory.
        thirdLabel.setEnabled(hasFirstAndSecond());
        thirdCombo.setEnabled(hasFirstAndSecond());

        keyButton.setEnabled(deviceSelected);
        // The popup is rebuilt on each call, and removeAll comes first so items are never
        // duplicated; delete is shown only when the model allows it, unless stopAfterFirst is set.
        if (!getTmaretModel().isDeleteEnabled()) {
            menuButton.getPopupMenu().removeAll();
            menuButton.addMenuItem(resetItem);
            if (stopAfterFirst) {
                menuButton.getPopupMenu().removeAll();
                menuButton.addMenuItem(deleteItem);
                menuButton.addMenuItem(resetItem);
            }
        } else {
            menuButton.getPopupMenu().removeAll();
            menuButton.addMenuItem(deleteItem);
            menuButton.addMenuItem(resetItem);
        }
        // The menu stays enabled while any item exists, even if delete is not allowed.
        menuButton.setEnabled(getTmaretModel().getItems().size() > 0 || getTmaretModel().isDeleteEnabled());
        
        itemList.setEnabled(deviceSelected);
        listScroll.setEnabled(deviceSelected);
        itemList.repaint();
        listScroll.repaint();

        fifthCombo.setEnabled(deviceSelected);
        fifthCombo.setMandatoryEntry(deviceSelected);

        // The sixth combo depends on the fifth having a value, while the sixth label follows
        // device selection alone.
        sixthCombo.setEnabled(hasOptionalValue());
        headerLabel.setEnabled(deviceSelected);
        valueLabel.setEnabled(deviceSelected);
        sixthLabel.setEnabled(deviceSelected);
        fifthLabel.setEnabled(deviceSelected);

        // The panel swap comes last, after every enabled state has been set from the model.
        updateLayoutPanel();
    }
    
    private boolean hasFirstValue() {
        FieldComboModels combos = getTmaretModel().getComboModels();
        // Compares the toString of the selected item with an empty string, so the first combo
        // model must never report a null selection.
        return getTmaretModel().isDeviceSelected() && 
        !"".equals(combos.getFirstModel().getSelectedItem().toString());
    }
    
    private boolean hasFirstAndSecond() {
        FieldComboModels combos = getTmaretModel().getComboModels();
        return getTmaretModel().isDeviceSelected() && 
        !"".equals(combos.getFirstModel().getSelectedItem().toString()) &&
        !"".equals(combos.getSecondModel().getSelectedItem().toString());
    }

    /**
     * @return TRUE if the fifth combo model has a non-empty selection, FALSE otherwise.
     */
    protected boolean hasOptionalValue() {
        // Unlike the other value checks, this one ignores whether a device is selected.
        return !"".equals(getTmaretModel().getComboModels().getFifthModel().getSelectedItem()
                .toString());
    }

    /**
     * Casts the module model to TMARETSettingsModel.
     * 
     * @return Cast TMARETSettingsModel.
     */
    public TMARETSettingsModel getTmaretModel() {
        // Calls super.getModel rather than getModel, because getModel is overridden below to call
        // this method, and calling it here would recurse forever.
        return (TMARETSettingsModel) super.getModel();
    }

    @Override
    public void registerListeners() {
        // Makes modelChanged the callback for every model change; it must be called before model
        // updates are expected to reach the view.
        getTmaretModel().addListener(this);
    }

    @Override
    public MeasurementProcess getMeasurementProcess() {
        return MeasurementProcess.getDefault();
    }

    @Override
    protected boolean isInputValid() {
        // Input counts as valid only when the model reports zero errors.
        return getTmaretModel().getErrorCount() == 0;
    }

    public void closeMenu() {
        // Only a visible popup is hidden, so calling this with the menu closed does nothing.
        if (menuButton.isPopupVisible()) {
            menuButton.hidePopup();
        }

    }

    private class SelectionListener implements ListSelectionListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
         * .ListSelectionEvent)
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate drag events, and changes while the view is hidden, are ignored, so the
            // model sees only settled selections.
            if (e.getValueIsAdjusting() || !isVisible()) {
                return;
            }
            List entries = getTmaretModel().getEntries();
            SettingsEntry settingsEntry = null;
            int selectedIndex = itemList.getSelectedIndex();
            EqualizerState eqModel = ((SettingsController) getController()).getEqualizerState();
            // When the selection is cleared while the equalizer view is active, that view restores
            // its own selection, and the model's index is left unchanged.
            if (selectedIndex == -1 && eqModel != null && eqModel.getView() != null
                && (eqModel.isActive())) {
                ((SettingsController) getController()).getEqualizerState().getView().restoreSelection();
                return;
            }
            // An index past the end of the entries leaves settingsEntry null, which guards against
            // a list model and entry list of different sizes.
            if (selectedIndex > -1 && entries.size() > selectedIndex) {
                settingsEntry = (SettingsEntry) entries.get(selectedIndex);
            }

            // The raw index, including -1, is written to the model before any view update.
            getTmaretModel().setSelectedIndex(selectedIndex);

            // The panel and combos are updated only for a real entry; a cleared selection updates
            // the model alone.
            if (settingsEntry != null) {
                updateLayoutPanel();
                syncCombos();
            }
        }
    }

    @Override
    public void modelChanged(Object source) {
        // Validity is reported before updateEnabledStates, so the controller sees the new error
        // count even while the panels are being swapped.
        if (controller != null) {
            controller.setInputValid(isInputValid());
        }
        updateEnabledStates();
    }

    @Override
    public void measurementFinished(MeasurementProcess result) {
        // NOP
    }

    @Override
    public void measurementStopped() {
        // NOP
    }

    /**
     * The base view and the controller get the cast TMA RET model through this method.
     */
    @Override
    public ModuleView getModel() {
        return getTmaretModel();
    }
}
