package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.TmaretSettingsController;
import com.nokia.em.bts.common.commissioning.model.ChoiceModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningBase2;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel2;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.eqview.EquipmentPanel;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.laf.CompileFlags;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.layout.RowLayout;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View for TMA/RET Settings editing.
 */
public class TmaretSettingsView
    extends ValidatingBalloonPanel
    implements CommissioningListener
{
    /** Short description label for the entry list */
    protected FormLabel listLabel;

    /** List showing all entries */
    protected JList entryList;

    /** Scroll bar for list */
    protected JScrollPane listScroll;

    /** Short description label for the type field */
    protected FormLabel typeLabel;

    /** Selection field to select TMA or RET Type */
    protected CellEditorHelper typeSelector;

    /** Checkbox */
    protected JCheckBox enableCheckBox;

    /** Short description label for the sub type field */
    protected FormLabel subtypeLabel;

    /** Selection field to select TMA or RET Sub-Type */
    protected CellEditorHelper subtypeSelector;

    /** Short description label for the level field */
    protected FormLabel levelLabel;

    /** Selection field to select TMA or RET level */
    protected CellEditorHelper levelSelector;

    /** Menu Button */
    protected MenuButton menuButton;

    /** Action Button */
    protected JButton actionButton;

    /** Controller for this view */
    protected TmaretSettingsController controller;

    /** Panel for add/edit editing operations. */
    protected Panel mainPanel;

    /** Panel for showing detailed information of the selected entry */
    protected Panel detailPanel;

    /** Panel that shows either entry details or editor fields */
    protected Panel rootPanel;

    /** Preferred size of buttons */
    protected Dimension buttonSize;

    /** Short description label for the range field */
    protected FormLabel rangeLabel;

    /** Title of the selected TMA/RET or title of the chosen item type */
    protected FormLabel titleLabel;

    /** Description of the item type */
    protected FormLabel summaryLabel;

    /** Short description label for the unit field */
    protected FormLabel unitLabel;

    /** Selection field to select the TMA/RET range */
    protected CellEditorHelper rangeSelector;

    /** Selection field to select the TMA/RET unit */
    protected CellEditorHelper unitSelector;

    /**
     * Creates a view for TMA/RET Settings editing
     * 
     * @param controller
     *        Controller for this view
     * @param model
     *        Model shown by this view
     */
    public TmaretSettingsView(MvcContext controller,
                              CommissioningModel5 model)
    {
        super(controller, model);

        // Controller to complete user interaction
        this.controller = (TmaretSettingsController) controller;

        int noDpi = CompileFlags.getSizeOffset();
        buttonSize = new Dimension(119 + noDpi * 3,
                                   27 + noDpi);
    }

    /** {@inheritDoc} */
    @Override
    public void loadContent()
    {
        if (getModel3().isEditable())
        {
            entryList.setSelectedIndex(getModel3().getSelectedIndex());
        }

        updateEnabledState();

        if (controller != null)
        {
            // Toggle state of the save button
            controller.setSaveEnabled(isEntryValid());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void clearContent()
    {
        createComponents();
        createLayout();
    }

    private void createComponents()
    {
        listLabel = new FormLabel();
        listLabel.setName(resourceKeys[3]);
        listLabel.setLabelType(LabelType.HEADER);

        entryList = new JList(getModel3().getListModel());
        entryList.setName(resourceKeys[6]);
        entryList.setCellRenderer(new AntennaCellRenderer(getModel3().getListModel()));
        int noDpi = CompileFlags.getSizeOffset();
        Dimension entrySize = new Dimension(120 + noDpi * 3, 20);
        entryList.setFixedCellWidth(entrySize.width);
        entryList.setFixedCellHeight(entrySize.height);
        entryList.setVisibleRowCount(12);
        entryList.addListSelectionListener(new ListSelectionHandler());
        listScroll = new JScrollPane(entryList,
                                     ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScroll.setPreferredSize(new Dimension(entrySize.width, 250));

        typeLabel = new FormLabel();
        typeLabel.setName(resourceKeys[7]);
        typeLabel.setLabelType(LabelType.NORMAL);
        typeSelector = new CellEditorHelper(getModel3().getSelectorModel()
                        .getMainTree());
        typeSelector.setName(resourceKeys[4]);
        typeSelector.setEmptyItem(ChoiceModel.EMPTY_ITEM);
        typeLabel.setLabelFor(typeSelector);

        // The actual checkbox
        enableCheckBox = new JCheckBox();
        enableCheckBox.setName(resourceKeys[11]);
        enableCheckBox.setText(localizer.getText(resourceKeys[10]));
        enableCheckBox.setMnemonic(localizer.getMnemonic(resourceKeys[8]));
        enableCheckBox.addActionListener(new EnableCheckBoxListener(this));

        subtypeLabel = new FormLabel();
        subtypeLabel.setName(resourceKeys[18]);
        subtypeLabel.setLabelType(LabelType.NORMAL);
        subtypeSelector = new CellEditorHelper(getModel3().getSelectorModel()
                        .getUnitTree());
        subtypeSelector.setName(resourceKeys[13]);
        subtypeLabel.setLabelFor(subtypeSelector);

        levelLabel = new FormLabel();
        levelLabel.setName(resourceKeys[2]);
        levelLabel.setLabelType(LabelType.NORMAL);
        levelSelector = new CellEditorHelper(getModel3().getSelectorModel()
                        .getCellTree());
        levelSelector.setName(resourceKeys[16]);
        levelLabel.setLabelFor(levelSelector);

        // Summary area
        titleLabel = new FormLabel();
        titleLabel.setLabelType(LabelType.NORMAL);
        titleLabel.setName(resourceKeys[12]);
        summaryLabel = FormLabel.createMultiLineLabel();
        summaryLabel.setName(resourceKeys[9]);

        rangeLabel = new FormLabel();
        rangeLabel.setLabelType(LabelType.NORMAL);
        rangeLabel.setName(resourceKeys[17]);

        unitLabel = new FormLabel();
        unitLabel.setLabelType(LabelType.NORMAL);
        unitLabel.setName(resourceKeys[15]);

        rangeSelector = new CellEditorHelper(getModel3().getSelectorModel()
                        .getSiteTree());
        rangeSelector.setName(resourceKeys[14]);
        rangeSelector.setEmptyItem(ChoiceModel.EMPTY_ITEM);
        rangeLabel.setLabelFor(rangeSelector);

        unitSelector = new CellEditorHelper(getModel3().getSelectorModel()
                        .getParamTree());
        unitSelector.setName(resourceKeys[5]);

        createButtons();
    }

    private void createButtons()
    {
        createMenu();

        actionButton = new JButton();
        actionButton.setName(resourceKeys[26]);
        actionButton.setMinimumSize(buttonSize);
        actionButton.setPreferredSize(buttonSize);
        actionButton.setMaximumSize(buttonSize);
        actionButton.addActionListener(new ActionButtonListener(this));
        // Key binding for the action button, active in the whole window
        ActionButtonKeyAction keyAction = new ActionButtonKeyAction(this);
        actionButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                        .put(KeyStroke.getKeyStroke(resourceKeys[24]),
                             resourceKeys[25]);
        actionButton.getActionMap().put(resourceKeys[27],
                                        keyAction);
    }

    private void createMenu()
    {
        menuButton = new MenuButton();
        menuButton.setName(resourceKeys[21]);
        menuButton.setMinimumSize(buttonSize);
        menuButton.setPreferredSize(buttonSize);
        menuButton.setMaximumSize(buttonSize);

        MenuActionListener menuListener = new MenuActionListener();

        deleteItem = new JMenuItem(localizer.getText(resourceKeys[22]));
        deleteItem.addActionListener(menuListener);
        if (getModel3().isDeleteAllowed())
        {
            menuButton.addMenuItem(deleteItem);
        }
        // Reset is always shown
        resetItem = new JMenuItem(localizer.getText(resourceKeys[23]));
        resetItem.addActionListener(menuListener);
        menuButton.addMenuItem(resetItem);
    }

    /**
     * Updates the view details area, either to show the details for an
     * uncommitted entry or to display the editable fields.
     */
    private void switchPanel()
    {
        CommissioningBase2 cm = getModel3().getActiveEntry();
        if (hasPendingEntries(cm) || hasActiveEntry(cm))
        {
            // Check whether input panel is already shown, or whether details
            // should be replaced
            if (mainPanel.isShowing())
            {
                repaint();
                return;
            }
            else
            {
                // Switch from details panel to editor panel
                rootPanel.remove(detailPanel);
                rootPanel.add(mainPanel);
                if (ValidatingBalloonPanel.flowState == 0)
                {
                    repaint();
                    return;
                }
            }
        }

        // Otherwise show the details panel
        if (!detailPanel.isShowing())
        {
            rootPanel.remove(mainPanel);
            rootPanel.add(detailPanel);
        }
        repaint();
    }

    /**
     * Checks if an active entry is available, i.e. an entry selected in the
     * list, while the type selection is active in the model.
     * 
     * @param cm
     *        Active entry to check for
     * @return <code>true</code> if the specified entry is available and
     *         currently selected and the type selection is active
     */
    private boolean hasActiveEntry(CommissioningBase2 cm)
    {
        return ((cm != null) && cm.isSelected() && getModel3().isTypeSelectionActive());
    }

    /**
     * Checks if pending entries are available in the model while no active
     * entry is selected.
     * 
     * @param cm
     *        Active entry to check for
     * @return <code>true</code> if no entry is selected and the model holds
     *         pending entries, <code>false</code> otherwise
     */
    private boolean hasPendingEntries(CommissioningBase2 cm)
    {
        return (((cm == null) || !cm.isSelected()) && !getModel3().getPendingEntries().isEmpty());
    }

    private void createLayout()
    {
        // Create main panel
        buildMainPanel();

        // Detail Panel
        buildDetailPanel();

        // Add main and detail panel to the view
        rootPanel = new Panel(new RowLayout(0,
                                            0,
                                            6,
                                            6));

        // Add list as its own panel to the overall panel
        Panel listPanel = new Panel(new ColumnLayout(0,
                                                     6,
                                                     6,
                                                     6));
        listPanel.add(listLabel);
        listPanel.add(listScroll);
        listPanel.add(menuButton);
        listPanel.add(actionButton);

        rootPanel.add(listPanel);

        // Initially, show the editor panel
        rootPanel.add(mainPanel);
        add(rootPanel,
            resourceKeys[1]);

        Localizer localizer2 = LocalizerFactory.getLocalizer(resourceKeys[0]);
        localizer2.setResourceBundle(localizer);
        localizer2.addTarget(new ContainerLocalizer(this));
    }

    /**
     * Creates the main panel, showing input fields.
     */
    private void buildMainPanel()
    {
        setMessage(localizer.getText(resourceKeys[20]));

        int SPACING = 6;

        GridBagLayout outerLayout = new GridBagLayout();
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();

        mainPanel = new Panel(outerLayout);

        constraints.setAnchor(19);
        constraints.spanRemaining();
        constraints.setFill(0);
        mainPanel.add(Box.createVerticalStrut(6),
                      constraints);

        constraints.setAlignment(1);
        constraints.spanRemaining();
        constraints.setSpacing(SPACING);
        mainPanel.add(typeLabel,
                      constraints);

        constraints.nextColumn();
        constraints.insets = new Insets(0,
                                        12,
                                        6,
                                        0);
        mainPanel.add(typeSelector,
                      constraints);
        mainPanel.add(Box.createHorizontalStrut(120
                                                + (CompileFlags.getSizeOffset() * 3)),
                      constraints);

        constraints.nextRow();
        constraints.insets = new Insets(0,
                                        12,
                                        6,
                                        0);
        constraints.setGridWidth(1);
        constraints.setFill(1);
        constraints.setWeightX(0d);
        mainPanel.add(enableCheckBox,
                      constraints);

        constraints.nextRow();
        constraints.setSpacing(SPACING);
        constraints.setFill(1);
        mainPanel.add(subtypeLabel,
                      constraints);
        constraints.insets = new Insets(0,
                                        12,
                                        6,
                                        0);
        constraints.nextColumn();
        mainPanel.add(subtypeSelector,
                      constraints);

        constraints.nextRow();
        constraints.insets = new Insets(0,
                                        0,
                                        0,
                                        0);
        constraints.setSpacing(SPACING);
        constraints.setFill(1);
        mainPanel.add(levelLabel,
                      constraints);
        constraints.nextColumn();
        constraints.insets = new Insets(0,
                                        12,
                                        6,
                                        0);
        mainPanel.add(levelSelector,
                      constraints);

        constraints.nextRow();
        constraints.setAlignment(0);
        constraints.setWeightY(1d);
        mainPanel.add(Box.createVerticalGlue(),
                      constraints);

        constraints.nextColumn();
        constraints.setFill(0);
        constraints.setWeightX(1d);
        mainPanel.add(Box.createHorizontalGlue(),
                      constraints);

        int d = CompileFlags.getSizeOffset();
        mainPanel.setBorder(new EmptyBorder(26 + d,
                                            0,
                                            0,
                                            0));
    }

    /**
     * Creates the detail panel, showing additional information about the
     * currently selected item.
     */
    protected void buildDetailPanel()
    {
        detailPanel = new Panel(new GridBagLayout());
        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();

        // Display item title as main headline
        constraints.setFill(1);
        constraints.setSpacing(6);
        detailPanel.add(titleLabel,
                        constraints);

        // Summary text directly below
        constraints.nextColumn();
        constraints.setFill(2);
        constraints.setSpacing(12);

        detailPanel.add(summaryLabel,
                        constraints);

        constraints.nextRow();
        constraints.setFill(1);
        constraints.setSpacing(6);
        detailPanel.add(rangeLabel,
                        constraints);

        constraints.nextColumn();
        constraints.setSpacing(12);
        constraints.spanRemaining();
        detailPanel.add(rangeSelector,
                        constraints);

        detailPanel.add(Box.createHorizontalStrut(120
                                                  + (CompileFlags.getSizeOffset() * 3)),
                        constraints);

        constraints.nextColumn();
        constraints.setSpacing(6);
        detailPanel.add(unitLabel,
                        constraints);

        constraints.nextRow();
        constraints.setFill(1);
        constraints.nextColumn();
        constraints.setSpacing(12);
        detailPanel.add(unitSelector,
                        constraints);

        constraints.nextRow();
        constraints.setSpacing(6);
        constraints.setAlignment(0);
        constraints.setWeightY(1d);
        detailPanel.add(Box.createVerticalGlue(),
                        constraints);

        constraints.nextColumn();
        constraints.setFill(0);
        constraints.setWeightX(1d);
        detailPanel.add(Box.createHorizontalGlue(),
                        constraints);

        int d = CompileFlags.getSizeOffset();
        detailPanel.setBorder(new EmptyBorder(26 + d,
                                              0,
                                              0,
                                              0));

        Localizer l2 = LocalizerFactory.getLocalizer(resourceKeys[19]);
        l2.setResourceBundle(localizer);
        l2.addTarget(new ContainerLocalizer(detailPanel));
    }

    /** Refreshes the model and updates the view accordingly. */
    protected void reload()
    {
        getModel3().refresh();

        // Update view
        refreshSelection();

        // Ensure that focus is set on this panel to react on keyboard events
        requestFocusInWindow();
    }

    /** Updates view according to selection state */
    private void refreshSelection()
    {
        entryList.setSelectedIndex(getModel3().getSelectedIndex());
        entryList.revalidate();
        listScroll.revalidate();
        entryList.repaint();
        updateEnabledState();
        refreshSelectors();

        if ((getModel3().getActiveEntry() == null) || !getModel3().getActiveEntry().isSelected())
        {
            // No selected entry, clear selection
            entryList.clearSelection();
        }

        repaint();
    }

    /** Sets actual selector values from editor to display field */
    private void refreshSelectors()
    {
        CommissioningModel2 unionControllerModel = getModel3().getSelectorModel();

        if (getModel3().isTypeSelectionActive())
        {
            typeSelector.setSelectedItem(unionControllerModel.getMainTree().getSelectedItem());
            subtypeSelector.setSelectedItem(unionControllerModel.getUnitTree().getSelectedItem());
            levelSelector.setSelectedItem(unionControllerModel.getCellTree().getSelectedItem());

            typeSelector.repaint();
            subtypeSelector.repaint();
            levelSelector.repaint();

            if (ValidatingBalloonPanel.flowState == 0)
            {
                return;
            }
        }

        rangeSelector.setSelectedItem(unionControllerModel.getSiteTree().getSelectedItem());
        unitSelector.setSelectedItem(unionControllerModel.getParamTree().getSelectedItem());
    }

    /**
     * Updates the enabled state for all fields, depending on the current
     * selection and command state.
     */
    protected void updateEnabledState()
    {
        boolean selected = getModel3().isEditable();

        // Select box depends on actual selection
        typeLabel.setEnabled(selected);
        typeSelector.setEnabled(selected);
        typeSelector.setMandatoryEntry(selected);

        // Checkbox depends as well on selected item
        enableCheckBox.setEnabled(selected);
        enableCheckBox.setSelected(getModel3().isEnableSelected());

        subtypeLabel.setEnabled(isFirstFieldSet());
        subtypeSelector.setEnabled(isFirstFieldSet());
        subtypeSelector.setMandatoryEntry(isFirstFieldSet());
        subtypeSelector.repaint();

        levelLabel.setEnabled(isFirstTwoFieldsSet());
        levelSelector.setEnabled(isFirstTwoFieldsSet());

        // Add button depends on selected item only
        actionButton.setEnabled(selected);

        // Menu depends on current command state, fix its layout as well
        if (!getModel3().isEditMode())
        {
            // Add mode
            menuButton.getPopupMenu().removeAll();
            menuButton.addMenuItem(resetItem);
            if (ValidatingBalloonPanel.flowState != 0)
            {
                menuButton.getPopupMenu().removeAll();
                menuButton.addMenuItem(deleteItem);
                menuButton.addMenuItem(resetItem);
            }
        }
        else
        {
            // Edit/delete mode
            menuButton.getPopupMenu().removeAll();
            menuButton.addMenuItem(deleteItem);
            menuButton.addMenuItem(resetItem);
        }

        // Enable menu only, if some fields have been set
        menuButton.setEnabled((getModel3().getChanges().size() > 0) || getModel3().isEditMode());

        // List depends actually on selected item
        entryList.setEnabled(selected);
        listScroll.setEnabled(selected);
        entryList.repaint();
        listScroll.repaint();

        rangeSelector.setEnabled(selected);
        rangeSelector.setMandatoryEntry(selected);

        // Unit depends on range selection
        unitSelector.setEnabled(isUnitSet());

        // Selection fields depends on general enabled state
        titleLabel.setEnabled(selected);
        summaryLabel.setEnabled(selected);
        unitLabel.setEnabled(selected);
        rangeLabel.setEnabled(selected);

        // Update dynamic layout
        switchPanel();
    }

    /**
     * Checks if the first field, i.e. the type selection, is currently set. This
     * is the case if it is not set to the empty entry.
     * 
     * @return <code>true</code> if the first field, i.e. the type is set,
     *         <code>false</code> otherwise
     */
    private boolean isFirstFieldSet()
    {
        CommissioningModel2 unionControllerModel = getModel3().getSelectorModel();
        return (getModel3().isEditable() && !"".equals(unionControllerModel.getMainTree()
                        .getSelectedItem()
                        .toString()));
    }

    /**
     * Checks if the first two fields, i.e. the type and sub-type selection
     * fields are currently set. This is the case if both are not set to the
     * empty entry.
     * 
     * @return <code>true</code> if the first two fields, i.e. the type and
     *         sub-type fields are set, <code>false</code> otherwise
     */
    private boolean isFirstTwoFieldsSet()
    {
        CommissioningModel2 unionControllerModel = getModel3().getSelectorModel();
        return (getModel3().isEditable()
                && !"".equals(unionControllerModel.getMainTree()
                                .getSelectedItem()
                                .toString())
                && !"".equals(unionControllerModel.getUnitTree()
                                .getSelectedItem()
                                .toString()));
    }

    /**
     * Checks if the range field is currently set, i.e. not set to the empty
     * entry.
     * 
     * @return <code>true</code> if the range is set, <code>false</code>
     *         otherwise
     */
    protected boolean isUnitSet()
    {
        CommissioningModel2 unionControllerModel = getModel3().getSelectorModel();
        return (!"".equals(unionControllerModel.getSiteTree().getSelectedItem().toString()));
    }

    /**
     * Gets the appropriate TMA/RET settings model.
     * 
     * @return Me as TMA/RET settings model
     */
    public TMARETSettingsModel getModel3()
    {
        return (TMARETSettingsModel) super.getModel();
    }

    /** {@inheritDoc} */
    @Override
    public void commitContent()
    {
        getModel3().commit(this);
    }

    /** {@inheritDoc} */
    @Override
    public EventSink2 getTipInfo()
    {
        return EventSink2.getDefault();
    }

    /**
     * The entry is valid if the model reports no errors.
     * 
     * {@inheritDoc}
     */
    @Override
    protected boolean isEntryValid()
    {
        return (getModel3().getErrorCount() == 0);
    }

    /**
     * Force closing menu command, if it is currently displayed.
     */
    public void closeMenu()
    {
        if (menuButton.isMenuVisible())
        {
            menuButton.closeMenu();
        }
    }

    /** Listener for the delete and reset menu entries */
    private class MenuActionListener
        implements ActionListener
    {
        /**
         * Handles menu entry selection.
         * 
         * @param e
         *        Related event
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == deleteItem)
            {
                getModel3().deleteEntry();

                if (ValidatingBalloonPanel.flowState == 0)
                {
                    refreshSelection();
                    return;
                }
            }

            if (e.getSource() == resetItem)
            {
                getModel3().reset();
            }

            refreshSelection();
        }
    }

    /** Listener to react on user actions for list selection */
    private class ListSelectionHandler
        implements ListSelectionListener
    {

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            if (e.getValueIsAdjusting() || !isVisible())
                // Do nothing, because we are not active
                return;

            List devices = getModel3().getEntries();
            CommissioningBase2 selected = null;
            int index = entryList.getSelectedIndex();

            EquipmentPanel equipmentPanel = ((TmaretSettingsController) getController()).getEquipmentPanel();

            // Nothing selected while the equipment panel is editing: stop editing
            if (index == -1 && equipmentPanel != null
                && equipmentPanel.getEditor() != null
                && equipmentPanel.isEditing())
            {
                ((TmaretSettingsController) getController()).getEquipmentPanel()
                                .getEditor()
                                .stopEditing();
                return;
            }

            if ((index > -1) && (devices.size() > index))
                selected = (CommissioningBase2) devices.get(index);

            // Set selection and update view
            getModel3().setSelectedIndex(index);

            // Now handle details
            if (selected != null)
            {
                // Switch details and editor panel
                switchPanel();

                // Refresh selectors
                refreshSelectors();
            }
        }

    }

    @Override
    public void onStatusChanged(EventSink2 eventType)
    {
        // NOP - not used
    }

    @Override
    public void onUpdate(Object source)
    {
        if (controller != null)
        {
            controller.setSaveEnabled(isEntryValid());
        }
        updateEnabledState();
    }

    @Override
    public void onDetach()
    {
        // NOP - not used
    }

    @Override
    public CommissioningModel5 getModel()
    {
        return (getModel3());
    }

    /** Label for delete editor operation, kept for enable/disable operations */
    private JMenuItem deleteItem;

    /** Label for reset editor operation, kept for enable/disable operations */
    private JMenuItem resetItem;

    /**
     * Keys table for language resources and component names.
     */
    private static final String[] resourceKeys;

    // Resource keys are stored XOR-encoded and decoded on class initialization
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "",
                             "", "", "", "", "", "", "", "",
                             "", "", "", "", "", "", "", "",
                             "", "", "", "" };
        resourceKeys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 34;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            resourceKeys[index] = new String(chars).intern();
        }
    }
}
