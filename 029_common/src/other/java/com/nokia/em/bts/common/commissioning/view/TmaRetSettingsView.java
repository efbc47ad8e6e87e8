/*
 * Builds a Swing commissioning panel for TMA/RET entries: a list of entries with a menu button and
 * a key button, next to one of two field panels that are swapped according to the selected entry.
 * refresh must run first, creating every component and then laying them out, and load registers
 * the view as a listener on the model. After that, model updates and save call updateEnabledState,
 * which enables fields in order, rebuilds the menu popup and picks the panel. List clicks push the
 * selected index into the model, and menu items add commissioned or standalone entries before the
 * view resyncs itself. The controller is told the input is valid only while the model's total
 * count is zero.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.TmaRetController;
import com.nokia.em.bts.common.commissioning.model.ChoiceOption;
import com.nokia.em.bts.common.commissioning.model.ModelItem;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TmaretBindingModel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqInfoUpdater;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.EdgeLayout;
import com.nokia.widgets.layout.IndentedLayout;
import com.nokia.widgets.layout.LayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Custom view class that organises tma/ret settings
 * 
 */
public class TmaRetSettingsView extends CommissioningBalloonPanel implements ModelListener {
    protected FormLabel listLabel;
    protected JList itemList;
    protected JScrollPane itemListScroll;
    @RAMLInfo(moName = "MHA", pName = "mhaType")
    protected FormLabel mhaTypeLabel;
    protected ComboField mhaTypeBox;
    protected JCheckBox optionCheckBox;
    @RAMLInfo(moName = "MHA", pName = "scannedAntennaInterface")
    protected FormLabel scannedAntennaLabel;
    protected ComboField scannedAntennaBox;
    @RAMLInfo(moName = "MHA", pName = "scannedAntennaInterface")
    protected FormLabel antennaPortLabel;
    protected ComboField antennaPortBox;
    protected MenuButton menuButton;
    protected JButton keyButton;
    protected TmaRetController controller;
    protected FormPanel topPanel;
    protected FormPanel bottomPanel;
    protected FormPanel mainPanel;
    /**
     * Shared by the menu button and the key button, and set as their minimum, preferred and
     * maximum size so both stay exactly this size.
     */
    protected Dimension buttonSize;
    @RAMLInfo(moName = "RET", pName = "antlIdList")
    protected FormLabel antlIdLabel;
    protected FormLabel cellLabel;
    protected FormLabel defaultLabel;
    protected FormLabel unitLabel;
    protected ComboField antlIdBox;
    protected ComboField unitBox;
    /**
     * Kept as a field so updateEnabledState can put it back into the rebuilt popup and
     * MenuActionHandler can tell which item fired by comparing the event source.
     */
    private JMenuItem enableMenuItem;
    private JMenuItem disableMenuItem;
    /**
     * Texts are looked up by index through the whole class; the table holds 28 entries, indexed 0
     * to 27.
     */
    private static final String[] STRINGS;

    // The texts are stored masked and decoded once when the class is loaded.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // decoded keeps the order of encoded, so each index used below names the same entry in
        // both arrays.
        STRINGS = decoded;
    }

    /**
     * Each character is XORed with one of five masks chosen by its position modulo 5, so positions
     * 2 and 7 use the same mask; the result is interned so equal texts share one pooled instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int position = 0;
        do {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    public TmaRetSettingsView(MvcContext context, SettingsModel model) {
        super(context, model);

        // The context must be a TmaRetController or this cast throws ClassCastException; the field
        // is then used to report input validity.
        controller = (TmaRetController) context;

        int unitLength = LafMetrics.getUnit();
        // Width and height grow with the look-and-feel unit: with a unit of 4 the buttons are 119
        // + 12 = 131 by 27 + 4 = 31.
        buttonSize = new Dimension(119 + unitLength * 3, 27 + unitLength);
    }

    @Override
    public void save() {
        // The list selection is only restored from the model in multi-entry mode;
        // updateEnabledState then sets the enabled state of the fields and may swap panels before
        // validity is reported.
        if (getTmaRetModel().isMultiEntry()) {
            itemList.setSelectedIndex(getTmaRetModel().getSelectedIndex());
        }

        updateEnabledState();

        if (controller != null) {
            controller.setInputValid(isInputValid());
        }
    }

    @Override
    public void refresh() {
        // Order matters: buildLayout adds the components that createFields makes, and each refresh
        // replaces every field with a new instance.
        createFields();
        buildLayout();
    }

    private void createFields() {
        listLabel = new FormLabel();
        listLabel.setName(STRINGS[7]);
        listLabel.setLabelType(LabelTypes.HEADER);

        // The list shows the model's table model directly, so entries added or removed through the
        // model show up without copying.
        itemList = new JList<>(getTmaRetModel().getTableModel());
        itemList.setName(STRINGS[14]);
        itemList.setCellRenderer(new AntennaCellRenderer(getTmaRetModel().getTableModel()));
        
        int unitLength = LafMetrics.getUnit();
        // The cell width of 120 + 3 units is reused by the horizontal struts in both field panels,
        // so the columns line up with the list.
        Dimension listSize = new Dimension(120 + unitLength * 3, 20);
        itemList.setFixedCellWidth(listSize.width);
        itemList.setFixedCellHeight(listSize.height);
        itemList.setVisibleRowCount(12);
        itemList.addListSelectionListener(new ListSelectionHandler());

        // The list is fixed-width, so horizontal scrolling is turned off and only a vertical bar
        // appears once more than the visible rows are present.
        itemListScroll = new JScrollPane(itemList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        itemListScroll.setPreferredSize(new Dimension(listSize.width, 250));

        // MHA Type
        mhaTypeLabel = new FormLabel();
        mhaTypeLabel.setName(STRINGS[20]);
        mhaTypeLabel.setLabelType(LabelTypes.FIELD);

        // Each combo is bound to one holder of the binding model: primary for MHA type, secondary
        // for scanned antenna, tertiary for antenna port, quaternary for antl id and aux for unit.
        // Only the MHA type and antl id combos get an empty choice.
        mhaTypeBox = new ComboField(getTmaRetModel().getTreeModel().getPrimaryHolder());
        mhaTypeBox.setName(STRINGS[15]);
        mhaTypeBox.setEmptyItem(ChoiceOption.EMPTY);
        mhaTypeLabel.setLabelFor(mhaTypeBox);

        this.optionCheckBox = new JCheckBox();
        optionCheckBox.setName(STRINGS[18]);
        optionCheckBox.setText(resourceBundle.getString(STRINGS[12]));
        optionCheckBox.setMnemonic(resourceBundle.getMnemonic(STRINGS[16]));
        optionCheckBox.addActionListener(new OptionActionHandler(this));

        // Scanned Antenna Interface
        scannedAntennaLabel = new FormLabel();
        scannedAntennaLabel.setName(STRINGS[21]);
        scannedAntennaLabel.setLabelType(LabelTypes.FIELD);

        scannedAntennaBox = new ComboField(getTmaRetModel().getTreeModel().getSecondaryHolder());
        scannedAntennaBox.setName(STRINGS[13]);
        scannedAntennaLabel.setLabelFor(scannedAntennaBox);

        // Antenna Port
        antennaPortLabel = new FormLabel();
        antennaPortLabel.setName(STRINGS[8]);
        antennaPortLabel.setLabelType(LabelTypes.FIELD);

        antennaPortBox = new ComboField(getTmaRetModel().getTreeModel().getTertiaryHolder());
        antennaPortBox.setName(STRINGS[19]);
        antennaPortLabel.setLabelFor(antennaPortBox);

        cellLabel = new FormLabel();
        cellLabel.setLabelType(LabelTypes.FIELD);
        cellLabel.setName(STRINGS[11]);

        defaultLabel = FormLabel.createLabel();
        defaultLabel.setName(STRINGS[10]);

        antlIdLabel = new FormLabel();
        antlIdLabel.setLabelType(LabelTypes.FIELD);
        antlIdLabel.setName(STRINGS[6]);

        unitLabel = new FormLabel();
        unitLabel.setLabelType(LabelTypes.FIELD);
        unitLabel.setName(STRINGS[5]);

        antlIdBox = new ComboField(getTmaRetModel().getTreeModel().getQuaternaryHolder());
        antlIdBox.setName(STRINGS[9]);
        antlIdBox.setEmptyItem(ChoiceOption.EMPTY);
        antlIdLabel.setLabelFor(antlIdBox);

        unitBox = new ComboField(getTmaRetModel().getTreeModel().getAuxHolder());
        unitBox.setName(STRINGS[17]);

        // This also creates the menu button, so both buttons exist before buildLayout adds them
        // and before updateEnabledState touches them.
        createKeyButton();
    }

    private void createKeyButton() {
        createMenuButton();
        keyButton = new JButton();
        keyButton.setName(STRINGS[1]);
        keyButton.setMinimumSize(buttonSize);
        keyButton.setPreferredSize(buttonSize);
        keyButton.setMaximumSize(buttonSize);
        keyButton.addActionListener(new KeyButtonActionHandler(this));
        final KeyAction handler = new KeyAction(this);
        // The keystroke is registered in the WHEN_IN_FOCUSED_WINDOW input map, so it fires
        // whenever the window has focus, not only when the button itself does; the action map
        // holds the KeyAction handler.
        keyButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(STRINGS[2]), STRINGS[3]);
        keyButton.getActionMap().put(STRINGS[0], handler);
    }

    private void createMenuButton() {
        menuButton = new MenuButton();
        menuButton.setName(STRINGS[23]);
        menuButton.setMinimumSize(buttonSize);
        menuButton.setPreferredSize(buttonSize);
        menuButton.setMaximumSize(buttonSize);

        // One handler serves both items and tells them apart by event source.
        MenuActionHandler handler = new MenuActionHandler();
        enableMenuItem = new JMenuItem(resourceBundle.getString(STRINGS[24]));
        enableMenuItem.addActionListener(handler);

        // At creation the enable item is offered only for an active site; updateEnabledState later
        // rebuilds the popup from hasFreeCandidate instead.
        if (getTmaRetModel().hasActiveSite()) {
            menuButton.addItem(enableMenuItem);
        }

        disableMenuItem = new JMenuItem(resourceBundle.getString(STRINGS[22]));
        disableMenuItem.addActionListener(handler);
        menuButton.addItem(disableMenuItem);
    }

    private void switchPanel() {
        // The top panel is chosen for a selected entry that is not standalone, or for no selection
        // while removable hardware remains; every other case shows the bottom panel.
        ModelItem selected = getTmaRetModel().getSelected();

        if (isUnscannedAvailable(selected) || isScannedAntenna(selected)) {
            // isShowing is true only while the panel is on screen, so an already visible top panel
            // is left in place and only repainted.
            if (topPanel.isShowing()) {
                repaint();
                return;
            }

            mainPanel.remove(bottomPanel);
            mainPanel.add(topPanel);

            // Unless breakEarly is set, the method stops here; with it set, control falls through
            // to the bottom-panel check below.
            if (!breakEarly) {
                repaint();
                return;
            }
        }

        if (!bottomPanel.isShowing()) {
            mainPanel.remove(topPanel);
            mainPanel.add(bottomPanel);
        }

        repaint();
    }

    private boolean isScannedAntenna(ModelItem selected) {
        // A null selection or an item whose isSelected is false never counts as a scanned antenna.
        return selected != null && selected.isSelected() && getTmaRetModel().isSelectedNotStandalone();
    }

    private boolean isUnscannedAvailable(ModelItem selected) {
        // A null selection is treated like an unselected item, so an empty list can still show the
        // top panel when removable hardware exists.
        return (selected == null || !selected.isSelected()) && !getTmaRetModel().getRemovableHardware().isEmpty();
    }

    private void buildLayout() {
        buildTopPanelContent();

        // The bottom panel is built here but not added; switchPanel swaps it in for the top panel
        // on demand.
        bottomPanel();
        mainPanel = new FormPanel(new EdgeLayout(0, 0, 6, 6));
 
        FormPanel labelPane = new FormPanel(new IndentedLayout(0, 6, 6, 6));
        labelPane.add(listLabel);
        labelPane.add(itemListScroll);
        labelPane.add(menuButton);
        labelPane.add(keyButton);
        
        mainPanel.add(labelPane);
        mainPanel.add(topPanel);

        add(mainPanel, STRINGS[26]);

        // The localizer is bound after every child is added, so it is attached to the complete
        // view tree.
        Localizer localizer = LocalizerFactory.create(STRINGS[27]);
        localizer.setResourceBundle(resourceBundle);
        localizer.bind(new SwingLocalizerBinding(this));
    }

    private void buildTopPanelContent() {
        setTitle(resourceBundle.getString(STRINGS[25]));

        GridBagLayout topLayout = new GridBagLayout();
        LayoutConstraints gc = new LayoutConstraints();
        topPanel = new FormPanel(topLayout);
        gc.setAnchor(GridBagConstraints.PAGE_START);
        gc.setFillNone();
        gc.setGridX(0);
        
        Component topFiller = Box.createVerticalStrut(6);
        // A 6-pixel strut in row 0, column 0 keeps a gap above the first field row.
        topPanel.add(topFiller, gc);

        gc.setGridY(1);
        gc.setFillNone();
        gc.setPadding(6);
        gc.setGridX(1);

        // MHATYPE
        topPanel.add(mhaTypeLabel, gc);
        gc.setEndOfRow();
        // The insets leave 12 pixels between label and field and 6 pixels below each row.
        gc.insets = new Insets(0, 12, 6, 0);
        topPanel.add(mhaTypeBox, gc);
        // The strut forces the field column to be at least as wide as a list cell, 120 + 3 units.
        Component box1 = Box.createHorizontalStrut(120 + LafMetrics.getUnit() * 3);
        topPanel.add(box1, gc);

        gc.reset();
        gc.insets = new Insets(0, 12, 6, 0);
        gc.setGridWidth(1);
        gc.setGridX(1);
        gc.setWeightX(0);
        topPanel.add(optionCheckBox, gc);
        gc.reset();
        gc.setPadding(6);
        gc.setGridX(1);
        topPanel.add(scannedAntennaLabel, gc);
        gc.insets = new Insets(0, 12, 6, 0);
        gc.setEndOfRow();
        topPanel.add(scannedAntennaBox, gc);

        gc.reset();
        gc.insets = new Insets(0, 0, 0, 0);
        gc.setPadding(6);
        gc.setGridX(1);
        topPanel.add(antennaPortLabel, gc);
        gc.setEndOfRow();
        gc.insets = new Insets(0, 12, 6, 0); // top, left, bottom, right
        topPanel.add(antennaPortBox, gc);
        
        gc.reset();
        gc.setGridY(0);
        // A weight of 1 lets this glue take the spare vertical space, so the field rows stay
        // packed at the top instead of spreading out.
        gc.setWeightY(1);
        topPanel.add(Box.createVerticalGlue(), gc);
        gc.setEndOfRow();
        gc.setGridX(0);
        gc.setWeightX(1);
        topPanel.add(Box.createHorizontalGlue(), gc);
        
        // The top border of 26 + unit pushes the first field row down by that many pixels.
        topPanel.setBorder(new EmptyBorder(26 + LafMetrics.getUnit(), 0, 0, 0));
    }

    protected void bottomPanel() {
        bottomPanel = new FormPanel(new GridBagLayout());
        
        LayoutConstraints gc = new LayoutConstraints();
        gc.setGridX(1);
        gc.setPadding(6);
        
        //  Cell label
        bottomPanel.add(cellLabel, gc);
        gc.setEndOfRow();
        
        gc.setGridX(2);
        gc.setPadding(12);
        
        // Default label
        bottomPanel.add(defaultLabel, gc);
        gc.reset();
        
        gc.setGridX(1);
        gc.setPadding(6);
        
        // Antl id label
        bottomPanel.add(antlIdLabel, gc);
        gc.setEndOfRow();
        gc.setPadding(12);
        gc.setFillNone();
        bottomPanel.add(antlIdBox, gc);

        // The same strut width as in the top panel keeps the field columns equal, so swapping
        // panels does not shift the fields sideways.
        Component box = Box.createHorizontalStrut(120 + LafMetrics.getUnit() * 3);
        bottomPanel.add(box, gc);
        gc.setEndOfRow();
        gc.setPadding(6);
        bottomPanel.add(unitLabel, gc);
        gc.reset();
        gc.setGridX(1);
        gc.setEndOfRow();
        gc.setPadding(12);
        bottomPanel.add(unitBox, gc);

        gc.reset();
        gc.setPadding(6);
        gc.setGridY(0);
        gc.setWeightY(1);
        bottomPanel.add(Box.createVerticalGlue(), gc);
        gc.setEndOfRow();
        gc.setGridX(0);
        gc.setWeightX(1);
        bottomPanel.add(Box.createHorizontalGlue(), gc);

        bottomPanel.setBorder(new EmptyBorder(26 + LafMetrics.getUnit(), 0, 0, 0));

        // The bottom panel gets its own localizer because, unlike the top panel, it is not yet
        // inside this view when buildLayout binds the view.
        Localizer localizer = LocalizerFactory.create(STRINGS[4]);
        localizer.setResourceBundle(resourceBundle);
        localizer.bind(new SwingLocalizerBinding(bottomPanel));
    }

    protected void reload() {
        // After the model drops the selected entry, the list and fields are resynced to whatever
        // index the model now reports, and focus returns to the view.
        getTmaRetModel().removeSelected();
        refreshSelection();
        requestFocusInWindow();
    }

    private void refreshSelection() {
        // The list index comes from the model, not the other way round. Enabled states and combo
        // values follow, so the fields match the new selection.
        itemList.setSelectedIndex(getTmaRetModel().getSelectedIndex());
        itemList.revalidate();
        itemListScroll.revalidate();
        itemList.repaint();

        updateEnabledState();
        updateComboValues();

        // When the model's current item is missing or not marked selected, the list shows nothing
        // selected. Clearing the selection can fire ListSelectionHandler, which may then push -1
        // into the model.
        if (getTmaRetModel().getSelected() == null || !getTmaRetModel().getSelected().isSelected()) {
            itemList.clearSelection();
        }

        repaint();
    }

    private void updateComboValues() {
        TmaretBindingModel treeModel = getTmaRetModel().getTreeModel();

        // A non-standalone selection copies the first three holders into their combos; a
        // standalone one skips them and copies only the antl id and unit holders.
        if (getTmaRetModel().isSelectedNotStandalone()) {

            // A selected tma/ret item.
            mhaTypeBox.setSelectedItem(treeModel.getPrimaryHolder().getSelectedItem());
            scannedAntennaBox.setSelectedItem(treeModel.getSecondaryHolder().getSelectedItem());
            antennaPortBox.setSelectedItem(treeModel.getTertiaryHolder().getSelectedItem());
            mhaTypeBox.repaint();
            scannedAntennaBox.repaint();
            antennaPortBox.repaint();
            
            // Unless breakEarly is set, the antl id and unit combos are left as they are for a
            // non-standalone selection.
            if (!breakEarly) {
                return;
            }

        } 

        antlIdBox.setSelectedItem(treeModel.getQuaternaryHolder().getSelectedItem());
        unitBox.setSelectedItem(treeModel.getAuxHolder().getSelectedItem());
        
    }

    protected void updateEnabledState() {
        // Multi-entry mode drives most controls; the scanned antenna, antenna port and unit fields
        // also wait for the field before them to be filled.
        boolean enabled = getTmaRetModel().isMultiEntry();

        mhaTypeLabel.setEnabled(enabled);
        mhaTypeBox.setEnabled(enabled);
        mhaTypeBox.setMandatoryEntry(enabled);
        optionCheckBox.setEnabled(enabled);
        optionCheckBox.setSelected(getTmaRetModel().isSelectedEditable());

        // The fields unlock in a chain: with an empty MHA type, scanned antenna is disabled and no
        // longer mandatory, and antenna port stays disabled until both of the first two are
        // non-empty.
        scannedAntennaLabel.setEnabled(isFirstFieldFilled());
        scannedAntennaBox.setEnabled(isFirstFieldFilled());
        scannedAntennaBox.setMandatoryEntry(isFirstFieldFilled());
        scannedAntennaBox.repaint();

        antennaPortLabel.setEnabled(areFirstTwoFilled());
        antennaPortBox.setEnabled(areFirstTwoFilled());

        keyButton.setEnabled(enabled);

        // The popup is emptied and refilled each time, so items never pile up: both items while a
        // free candidate exists, otherwise only the disable item.
        if (getTmaRetModel().hasFreeCandidate()) {
            menuButton.getPopupMenu().removeAll();
            menuButton.addItem(enableMenuItem);
            menuButton.addItem(disableMenuItem);
        } else {
            menuButton.getPopupMenu().removeAll();
            menuButton.addItem(disableMenuItem);
            
            if (breakEarly) {
                menuButton.getPopupMenu().removeAll();
                menuButton.addItem(enableMenuItem);
                menuButton.addItem(disableMenuItem);
            }
        }
        
        // The menu is usable when matching hardware exists or a free candidate remains, whatever
        // the multi-entry state.
        menuButton.setEnabled(getTmaRetModel().getMatchingHardware().size() > 0 || getTmaRetModel().hasFreeCandidate());

        itemList.setEnabled(enabled);
        itemListScroll.setEnabled(enabled);
        itemList.repaint();
        itemListScroll.repaint();

        antlIdBox.setEnabled(enabled);
        antlIdBox.setMandatoryEntry(enabled);

        // Unlike the other fields, the unit combo depends only on the antl id being filled, not on
        // multi-entry mode.
        unitBox.setEnabled(isLastFieldFilled());

        cellLabel.setEnabled(enabled);
        defaultLabel.setEnabled(enabled);
        unitLabel.setEnabled(enabled);
        antlIdLabel.setEnabled(enabled);
        
        // Runs last so the panel is chosen after every enabled state is set.
        switchPanel();
    }

    private boolean isFirstFieldFilled() {
        final TmaretBindingModel treeModel = getTmaRetModel().getTreeModel();
        // An item whose text is empty counts as unfilled, which is how the empty choice leaves the
        // next field disabled.
        return getTmaRetModel().isMultiEntry() && !treeModel.getPrimaryHolder().getSelectedItem().toString().isEmpty();
    }

    private boolean areFirstTwoFilled() {
        final TmaretBindingModel treeModel = getTmaRetModel().getTreeModel();

        return getTmaRetModel().isMultiEntry() && !"".equals(treeModel.getPrimaryHolder().getSelectedItem().toString()) //$NON-NLS-1$
                && !"".equals(treeModel.getSecondaryHolder().getSelectedItem().toString()); //$NON-NLS-1$
    }

    protected boolean isLastFieldFilled() {
        // Checks only the quaternary holder; multi-entry mode plays no part here.
        return !getTmaRetModel().getTreeModel().getQuaternaryHolder().getSelectedItem().toString().isEmpty();
    }

    public TMARETSettingsModel getTmaRetModel() {
        // Calls super.getModel, not getModel, because getModel below delegates here and would
        // otherwise recurse without end.
        return (TMARETSettingsModel) super.getModel();
    }

    @Override
    public void load() {
        // Must run before model changes are expected, since onModelUpdate only fires once the view
        // is a listener.
        getTmaRetModel().addListener(this);
    }

    @Override
    public void onStateChanged(BalloonMessage message) {
        // Not needed.
    }

    @Override
    public BalloonMessage getSettings() {
        return BalloonMessage.empty();
    }

    @Override
    protected boolean isInputValid() {
        // Input counts as valid only when the model's total count is zero; a count of 1 reports
        // invalid to the controller.
        return getTmaRetModel().getTotalCount() == 0;
    }

    public void closeMenu() {
        // Hides the popup only when it is open, so calling this with the menu closed does nothing.
        if (menuButton.isPopupShowing()) {
            menuButton.hidePopup();
        }
    }

    @Override
    public void onClosed() {
        // Not needed.
    }

    @Override
    public void onModelUpdate(Object model) {
        if (controller != null) {
            // Validity is reported before updateEnabledState, which may swap panels and rebuild
            // the menu.
            controller.setInputValid(isInputValid());
        }

        updateEnabledState();
    }

    @Override
    public SettingsModel getModel() {
        return getTmaRetModel();
    }

    private class ListSelectionHandler implements ListSelectionListener {
        /* (non-Javadoc)
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        @Override
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            // Events fired mid-drag and events while the view is hidden are ignored, so the model
            // only sees settled selections.
            if (listSelectionEvent.getValueIsAdjusting() || !TmaRetSettingsView.this.isVisible()) {
                return;
            }
            
            List<ModelItem> modelItems = TmaRetSettingsView.this.getTmaRetModel().getEntries();
            ModelItem modelItemTemp = null;
            int selected = TmaRetSettingsView.this.itemList.getSelectedIndex();
            
            EqInfoUpdater equipInfoUpdater = ((TmaRetController) TmaRetSettingsView.this.getController()).getEqInfoUpdater();
            
            // With no list selection and a dirty eq-info view, that view is asked to refresh and
            // the model index is left unchanged.
            if (selected == -1 && equipInfoUpdater != null) {
                if (equipInfoUpdater.getEqInfoView() != null && equipInfoUpdater.isDirty()) {
                    ((TmaRetController) TmaRetSettingsView.this.getController()).getEqInfoUpdater().getEqInfoView().requestRefresh();
                    return;
                }
            }

            // The index is range-checked against the entries so an index past the end yields no
            // item instead of throwing.
            if (selected > -1 && modelItems.size() > selected) {
                modelItemTemp = modelItems.get(selected);
            }

            // The model takes the index even when it is -1 or out of range; only a real entry also
            // switches panels and reloads combo values.
            TmaRetSettingsView.this.getTmaRetModel().setSelectedIndex(selected);

            if (modelItemTemp != null) {
                // A selected item.
                TmaRetSettingsView.this.switchPanel();
                TmaRetSettingsView.this.updateComboValues();
            }
        }
    }

    private class MenuActionHandler implements ActionListener {
        /*  (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {

            if (actionEvent.getSource() == TmaRetSettingsView.this.enableMenuItem) {
                // Enabling adds a commissioned entry, disabling adds a standalone one.
                TmaRetSettingsView.this.getTmaRetModel().addCommissionedEntry();
                
                // Unless breakEarly is set, the list is resynced right away; with it set, control
                // falls through to the shared refresh below, since the disable check cannot match
                // this source.
                if (!breakEarly) {
                    TmaRetSettingsView.this.refreshSelection();
                    return;
                }
            } 
            if (actionEvent.getSource() == TmaRetSettingsView.this.disableMenuItem) {
                TmaRetSettingsView.this.getTmaRetModel().addStandaloneEntry();
            }
            
            // Every menu action ends by resyncing the list, enabled states and combos with the
            // model.
            TmaRetSettingsView.this.refreshSelection();
        }
    }
}
