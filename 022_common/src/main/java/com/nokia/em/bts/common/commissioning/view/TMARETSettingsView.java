/*
 * Shows a page that lists TMA/RET units on the left, with New and Delete buttons, and on the right
 * one of two detail panels: a TMA/RET form or a RET control-line form. The Swing components are
 * bound straight to the combo box and list models that the page model exposes, and user actions
 * write into that model. The model then calls modelChanged(Object), which updates the Next button
 * from the RET error count and runs updateComponentsState. That method re-enables components,
 * rebuilds the New menu and picks the visible panel with swapPanels. buildUI must run before
 * activated or any listener callback, because those use the components it creates.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.TMARETSettingsController;
import com.nokia.em.bts.common.commissioning.model.ModifiableComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.SiemensRET;
import com.nokia.em.bts.common.commissioning.model.TMARETComboModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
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

/**
 * The view class of page TMA/RET, which enables the user to set antenna configuration.
 */
public class TMARETSettingsView extends PageView implements PageModelListener {

    protected PLabel myTMARETListTitle;

    /**
     * Backed by the model's TMA/RET list model. TMARETListSelectionHandler copies each settled
     * selection index back into the model.
     */
    protected JList myTMARETList;

    protected JScrollPane myTMARETListScrollPane;

    @RAMLInfo(moName = "MHA", pName = "mhaType")
    protected PLabel myTMARETTypeLabel;

    protected PComboBox myTMARETTypeCombo;

    /**
     * Each click is written to the model at once. updateComponentsState then resets the tick from
     * isRETUsedByCurrentTMARET, so the model decides the shown state.
     */
    protected JCheckBox myRETInUse;

    @RAMLInfo(moName = "MHA", pName = "scannedAntennaInterface")
    protected PLabel myNodeB0AntennaLabel;

    protected PComboBox myNodeB0AntennaCombo;

    @RAMLInfo(moName = "MHA", pName = "scannedAntennaInterface")
    protected PLabel myNodeB1AntennaLabel;

    protected PComboBox myNodeB1AntennaCombo;

    /**
     * Its popup items are not fixed. updateComponentsState clears them and adds them again on
     * every call.
     */
    protected MenuButton myNewUnitButton;

    protected JButton myDeleteTMARETButton;

    protected TMARETSettingsController myTMARETSettingsController;

    /**
     * Exactly one of myTMARETPanel and myRETPanel is a child of myMainPanel at a time. layoutUI
     * starts with this one, and swapPanels exchanges them.
     */
    protected PPanel myTMARETPanel;

    protected PPanel myRETPanel;

    protected PPanel myMainPanel;

    /**
     * One size shared by the New and Delete buttons, set as minimum, preferred and maximum so
     * neither can grow or shrink.
     */
    protected Dimension myButtondimension;

    @RAMLInfo(moName = "RET", pName = "antlIdList")
    protected PLabel myControlLineLbl;

    protected PLabel myRETTypeTitleLbl;

    protected PLabel myRETTypeInfoLbl;

    protected PLabel myControlLineInfoLbl;

    protected PComboBox myControlLineCombo;

    /**
     * Enabled only while the control line combo has a non-empty selection; see
     * isRETCommissionedAntenna2Enabled.
     */
    protected PComboBox mySiemensRETAntennasCombo;

    /**
     * Kept as fields so NewUnitListener can tell which item was clicked by reference, and so
     * updateComponentsState can put the same items back into the rebuilt menu.
     */
    private JMenuItem myNewTMARET;

    private JMenuItem myNewRET;

    /**
     * The constructor.
     * 
     * @param controller The controller associated with this view.
     * @param model The model for this view.
     */
    public TMARETSettingsView(Controller controller, PageModel model) {
        super(controller, model);
        // The cast assumes the controller is a TMARETSettingsController. Any other controller type
        // fails here with a ClassCastException.
        myTMARETSettingsController = (TMARETSettingsController)controller;
        int fontSizeInc = NetLookAndFeel.getFontSizeIncrement();
        // Button size grows with the look-and-feel font increment: 3 pixels wider and 1 taller per
        // step. For example, an increment of 2 gives 125 by 29.
        myButtondimension = new Dimension(119 + fontSizeInc * 3, 27 + fontSizeInc);
    }

    @Override
    public void activated() {
        // Selection is restored only when settings exist. setSelectedIndex fires
        // TMARETListSelectionHandler, which writes the same index back to the model.
        if (getModel().hasAnySettings()) {
            myTMARETList.setSelectedIndex(getModel().getSelectionIndex());
        }
        updateComponentsState();
        //set the value that indicates next is enabled
        if (myTMARETSettingsController != null) {
            // Next is enabled only when the model reports zero RET errors. The null check covers a
            // controller cast that produced null.
            myTMARETSettingsController.setNextEnabled(validateAll());
        }
    }

    @Override
    public void buildUI() {
        createUIComponents();
        layoutUI();
    }

    /**
     * Creates the UI components and sets them on the View.
     */
    private void createUIComponents() {
        myTMARETListTitle = new PLabel();
        myTMARETListTitle.setName("TMARET.TMARETListTitle");
        myTMARETListTitle.setLabelType(ClientProperties.LABEL_TITLE);

        myTMARETList = new JList(getModel().getTMARETListModel());
        myTMARETList.setName("TMARETList");
        // The renderer gets the same list model as the list, so the row icons come from the same
        // data as the rows.
        myTMARETList.setCellRenderer(new CommissioningStateIconListCellRenderer(getModel().getTMARETListModel()));
        int textSize = NetLookAndFeel.getFontSizeIncrement();
        // Cell width follows the same formula as the buttons minus one: 120 plus 3 per font step.
        // With increment 0, cells are 120 by 20 and the scroll pane is 120 by 250.
        Dimension tmaRetListSize = new Dimension(120 + textSize * 3, 20);
        myTMARETList.setFixedCellWidth(tmaRetListSize.width);
        myTMARETList.setFixedCellHeight(tmaRetListSize.height);
        myTMARETList.setVisibleRowCount(12);
        myTMARETList.addListSelectionListener(new TMARETListSelectionHandler());

        myTMARETListScrollPane = new JScrollPane(myTMARETList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        myTMARETListScrollPane.setPreferredSize(new Dimension(tmaRetListSize.width, 250));

        myTMARETTypeLabel = new PLabel();
        myTMARETTypeLabel.setName("TMARET.TMARETType");
        myTMARETTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myTMARETTypeCombo = new PComboBox(getModel().getComboBoxModel().getTMARETTypeComboModel());
        myTMARETTypeCombo.setName("TMARETTypeComboBox");
        myTMARETTypeCombo.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        myTMARETTypeLabel.setLabelFor(myTMARETTypeCombo);

        myRETInUse = new JCheckBox();
        myRETInUse.setName("RETInUseCheckBox");
        myRETInUse.setText(myRB.getString("TMARET.RETInUse_Text"));
        myRETInUse.setMnemonic(myRB.getMnemonic("TMARET.RETInUse_Mnemonic"));
        // The model is updated directly here rather than through the controller.
        myRETInUse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                getModel().setRetInUse(myRETInUse.isSelected());
            }
        });

        myNodeB0AntennaLabel = new PLabel();
        myNodeB0AntennaLabel.setName("TMARET.NodeB0AntennaLabel");
        myNodeB0AntennaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myNodeB0AntennaCombo = new PComboBox(getModel().getComboBoxModel().getNodeB0ComboModel());
        myNodeB0AntennaCombo.setName("NodeB0AntennaComboBox");
        myNodeB0AntennaLabel.setLabelFor(myNodeB0AntennaCombo);

        myNodeB1AntennaLabel = new PLabel();
        myNodeB1AntennaLabel.setName("TMARET.NodeB1AntennaLabel");
        myNodeB1AntennaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myNodeB1AntennaCombo = new PComboBox(getModel().getComboBoxModel().getNodeB1ComboModel());
        myNodeB1AntennaCombo.setName("NodeB1AntennaComboBox");
        myNodeB1AntennaLabel.setLabelFor(myNodeB1AntennaCombo);

        myRETTypeTitleLbl = new PLabel();
        myRETTypeTitleLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRETTypeTitleLbl.setName("TMARET.AISG11RETType");

        myRETTypeInfoLbl = PLabel.createValueText();
        myRETTypeInfoLbl.setName("TMARET.AISG11RETTypeValue");

        myControlLineLbl = new PLabel();
        myControlLineLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myControlLineLbl.setName("RETSettings.Antennas");

        myControlLineInfoLbl = new PLabel();
        myControlLineInfoLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myControlLineInfoLbl.setName("TMARET.ControlLineInfo");

        myControlLineCombo = new PComboBox(getModel().getComboBoxModel().getControlLineComboModel());
        myControlLineCombo.setName("ControlLineCombo");
        myControlLineCombo.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        myControlLineLbl.setLabelFor(myControlLineCombo);

        // Bound to the model's AISG11Antenna2 combo model, which updateView resyncs for non-TMA
        // selections.
        mySiemensRETAntennasCombo = new PComboBox(getModel().getComboBoxModel().getAISG11Antenna2ComboModel());
        mySiemensRETAntennasCombo.setName("SiemensRETAntennasCombo");

        createControlButtons();
    }

    /**
     * Creates the new unit and delete buttons.
     */
    private void createControlButtons() {
        initUnitCreationComponent();

        myDeleteTMARETButton = new JButton();
        myDeleteTMARETButton.setName("TMARET.DeleteButton");
        myDeleteTMARETButton.setMinimumSize(myButtondimension);
        myDeleteTMARETButton.setPreferredSize(myButtondimension);
        myDeleteTMARETButton.setMaximumSize(myButtondimension);
        // Both the button click and the Delete key lead to deleteCurrentUnit, so they behave the
        // same way.
        myDeleteTMARETButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                deleteCurrentUnit();
            }
        });

        Action delete = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                deleteCurrentUnit();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Delete trigger the action while any component in the window
        // has focus, not only this button.
        myDeleteTMARETButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"), "delete");
        myDeleteTMARETButton.getActionMap().put("delete", delete);
    }

    private void initUnitCreationComponent() {
        myNewUnitButton = new MenuButton();
        myNewUnitButton.setName("TMARET.NewUnit");
        myNewUnitButton.setMinimumSize(myButtondimension);
        myNewUnitButton.setPreferredSize(myButtondimension);
        myNewUnitButton.setMaximumSize(myButtondimension);

        // One listener serves both menu items; it tells them apart by event source.
        ActionListener l = new NewUnitListener();

        myNewTMARET = new JMenuItem(myRB.getString("TMARET.NewTMARET_Text"));
        myNewTMARET.addActionListener(l);

        // This only sets the initial menu. updateComponentsState rebuilds it from
        // hasAnyFreeAntennaLineForTMARET without checking isTMARETSupported.
        if (getModel().isTMARETSupported()) {
            myNewUnitButton.add(myNewTMARET);
        }

        myNewRET = new JMenuItem(myRB.getString("TMARET.NewRET_Text"));
        myNewRET.addActionListener(l);
        myNewUnitButton.add(myNewRET);
    }

    private void swapPanels() {

        SiemensRET settings = getModel().getSelectedSettings();

        // The RET panel is shown only when a new TMA/RET cannot be placed and the selection is not
        // an editable TMA/RET; every other case shows the TMA/RET panel. For example, with no
        // selection and no free antennas, the RET panel appears.
        if (!hasFreeAntennasForTMARET(settings) && !isSelectedTMARET(settings)) {
            // The isShowing checks skip the remove and add when the wanted panel is already
            // displayed.
            if (!myRETPanel.isShowing()) {
                myMainPanel.remove(myTMARETPanel);
                myMainPanel.add(myRETPanel);
            }
        } else {
            if (!myTMARETPanel.isShowing()) {
                myMainPanel.remove(myRETPanel);
                myMainPanel.add(myTMARETPanel);
            }
        }

        // Revalidate is needed after swapping children, or the new panel would not be laid out.
        myMainPanel.revalidate();
        repaint();
    }

    private boolean isSelectedTMARET(SiemensRET settings) {
        // True only for a non-null, editable selection that the model also reports as a TMA/RET.
        return settings != null && settings.isEditable() && getModel().isSelectedTMARET();
    }

    private boolean hasFreeAntennasForTMARET(SiemensRET settings) {
        // Free antennas count only when nothing editable is selected. An editable selection makes
        // this false even if antennas are free.
        return (settings == null || !settings.isEditable()) && !getModel().getFreeAntennasForTMARET().isEmpty();
    }

    /**
     * Layout the UI components in the panel and adds the panel to the View.
     */
    private void layoutUI() {

        // Both panels must exist before myMainPanel is filled, and swapPanels later depends on
        // both fields being non-null.
        createTMARETPanelLayout();
        createRETPanelLayout();

        myMainPanel = new PPanel(new PHorizontalLayout(0, 0, 6, 6));

        PPanel leftPanel = new PPanel(new PVerticalLayout(0, 6, 6, 6));

        leftPanel.add(myTMARETListTitle);
        leftPanel.add(myTMARETListScrollPane);
        leftPanel.add(myNewUnitButton);
        leftPanel.add(myDeleteTMARETButton);

        myMainPanel.add(leftPanel);
        myMainPanel.add(myTMARETPanel);

        add(myMainPanel, BorderLayout.CENTER);

        // Texts are applied from myRB by component name, by walking this view's Swing hierarchy.
        // myRETPanel is not attached at this point, which is why createRETPanelLayout localizes it
        // separately.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    private void createTMARETPanelLayout() {
        int firstColIndent = 6;
        // Also sets the page info text, so the TMA/RET layout must be built for the page to get
        // its description.
        setInfoText(myRB.getString("TMARET.PageInfo_Text"));

        GridBagLayout layout = new GridBagLayout();
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();

        myTMARETPanel = new PPanel(layout);

        c.setAnchor(GridBagConstraints.PAGE_START);
        c.fillBoth();
        //Add a vertical strut at the top.
        c.setColumnWidth(0);
        myTMARETPanel.add(Box.createVerticalStrut(6), c);

        c.setColumnHeight(1);
        c.fillBoth();

        //**** First row, TMA/RET type label
        c.setLeftInset(firstColIndent);
        c.setColumnWidth(1);
        myTMARETPanel.add(myTMARETTypeLabel, c);

        //**** First row, TMA/RET type combo
        c.nextColumn();
        // 12 pixels left and 6 below separate each combo from its label and from the next row.
        c.insets = new Insets(0, 12, 6, 0);
        myTMARETPanel.add(myTMARETTypeCombo, c);
        // This strut shares the combo's constraints, so it fixes a minimum width for that column
        // equal to the list cell width formula.
        myTMARETPanel.add(Box.createHorizontalStrut(120 + NetLookAndFeel.getFontSizeIncrement() * 3), c);

        //**** Second row, RET in use checkbox
        c.nextRow();
        c.insets = new Insets(0, 12, 6, 0);
        // Skipping the label column puts the check box under the combos rather than under the
        // labels.
        c.skipColumns(1);
        c.setColumnWidth(1);
        c.setColumnHorizontalWeigth(0);
        myTMARETPanel.add(myRETInUse, c);

        //**** Third row, NodeB0 antenna label
        c.nextRow();
        c.setLeftInset(firstColIndent);
        c.setColumnWidth(1);
        myTMARETPanel.add(myNodeB0AntennaLabel, c);

        c.insets = new Insets(0, 12, 6, 0);

        //**** Third row, NodeB0 antenna combo
        c.nextColumn();
        myTMARETPanel.add(myNodeB0AntennaCombo, c);

        //**** Fourth row, NodeB1 antenna label
        c.nextRow();
        // Resets the insets left from the third row, so only the left indent applies to this
        // label.
        c.insets = new Insets(0, 0, 0, 0);
        c.setLeftInset(firstColIndent);
        c.setColumnWidth(1);
        myTMARETPanel.add(myNodeB1AntennaLabel, c);

        //**** Fourth row, NodeB1 antenna combo
        c.nextColumn();
        c.insets = new Insets(0, 12, 6, 0);
        myTMARETPanel.add(myNodeB1AntennaCombo, c);

        // Add glue to the last cell of the table to align the UI components :
        c.nextRow();
        // The glue row and column take all spare space, so the grid stays packed at the top left.
        c.setColumnHeight(0);
        c.setColumnVerticalWeigth(1);
        myTMARETPanel.add(Box.createVerticalGlue(), c);

        c.nextColumn();
        c.setColumnWidth(0);
        c.setColumnHorizontalWeigth(1);
        myTMARETPanel.add(Box.createHorizontalGlue(), c);

        int textSize = NetLookAndFeel.getFontSizeIncrement();
        // Both panels use the same top border of 26 plus the font increment, for example 28 at
        // increment 2, so swapping panels does not shift the rows vertically.
        final int emptyLabelHeight = 26 + textSize;
        myTMARETPanel.setBorder(new EmptyBorder(emptyLabelHeight, 0, 0, 0));
    }

    protected void createRETPanelLayout() {
        myRETPanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();

        c.setColumnWidth(1);
        c.setLeftInset(6);

        myRETPanel.add(myRETTypeTitleLbl, c);

        c.nextColumn();
        c.setColumnWidth(2);
        c.setLeftInset(12);
        myRETPanel.add(myRETTypeInfoLbl, c);

        //********************** Control line ***********************
        c.nextRow();
        c.setColumnWidth(1);
        c.setLeftInset(6);
        myRETPanel.add(myControlLineLbl, c);

        c.nextColumn();
        c.setLeftInset(12);
        c.fillBoth();

        myRETPanel.add(myControlLineCombo, c);

        // Same minimum-width strut as in the TMA/RET panel, so the control line combo column
        // matches the TMA/RET combos in width.
        myRETPanel.add(Box.createHorizontalStrut(120 + NetLookAndFeel.getFontSizeIncrement() * 3), c);

        c.nextColumn();
        c.setLeftInset(6);
        myRETPanel.add(myControlLineInfoLbl, c);

        //********************** AISG 1.1 antenna configuration ********************
        c.nextRow();
        // This row has no label: the first cell is left empty and nextColumn moves on, so the
        // antenna combo lines up under the control line combo.
        c.setColumnWidth(1);

        c.nextColumn();
        c.setLeftInset(12);
        myRETPanel.add(mySiemensRETAntennasCombo, c);

        c.nextRow();
        c.setLeftInset(6);
        c.setColumnHeight(0);
        c.setColumnVerticalWeigth(1);
        myRETPanel.add(Box.createVerticalGlue(), c);

        c.nextColumn();
        c.setColumnWidth(0);
        c.setColumnHorizontalWeigth(1);
        myRETPanel.add(Box.createHorizontalGlue(), c);

        int textSize = NetLookAndFeel.getFontSizeIncrement();
        final int emptyLabelHeight = 26 + textSize;
        myRETPanel.setBorder(new EmptyBorder(emptyLabelHeight, 0, 0, 0));

        // Localized here because this panel is outside the view hierarchy until swapPanels first
        // adds it.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(myRETPanel));
    }

    /**
     * Deletes the selected unit and refreshes the list selection.
     */
    protected void deleteCurrentUnit() {
        // The model removes the selected unit and picks the new selection index. The view then
        // mirrors that index.
        getModel().deleteSelectedSettings();
        updateRETListSelection();
        // Returns keyboard focus to the view after the list and panels are refreshed.
        requestFocusInWindow();
    }

    private void updateRETListSelection() {
        // This fires TMARETListSelectionHandler, which stores the index in the model again and may
        // swap panels and resync combos.
        myTMARETList.setSelectedIndex(getModel().getSelectionIndex());
        myTMARETList.revalidate();
        myTMARETListScrollPane.revalidate();
        myTMARETList.repaint();
        updateComponentsState();
        updateView();

        // A missing or non-editable selection is cleared from the list. The resulting -1 selection
        // event goes through the handler and is written to the model, unless an active
        // equalization view takes the early return.
        if (getModel().getSelectedSettings() == null || !getModel().getSelectedSettings().isEditable()) {
            myTMARETList.clearSelection();
        }

        repaint();
    }

    private void updateView() {
        TMARETComboModel comboModel = getModel().getComboBoxModel();

        // Only the combos of the panel that fits the selection are resynced from their models.
        if (getModel().isSelectedTMARET()) {
            myTMARETTypeCombo.setSelectedItem(comboModel.getTMARETTypeComboModel().getSelectedItem());
            myNodeB0AntennaCombo.setSelectedItem(comboModel.getNodeB0ComboModel().getSelectedItem());
            myNodeB1AntennaCombo.setSelectedItem(comboModel.getNodeB1ComboModel().getSelectedItem());
            myTMARETTypeCombo.repaint();
            myNodeB0AntennaCombo.repaint();
            myNodeB1AntennaCombo.repaint();
        } else {
            myControlLineCombo.setSelectedItem(comboModel.getControlLineComboModel().getSelectedItem());
            mySiemensRETAntennasCombo.setSelectedItem(comboModel.getAISG11Antenna2ComboModel().getSelectedItem());
        }
    }

    /**
     * Method to update the state of all components according to the model.
     */
    protected void updateComponentsState() {
        // Whether any unit exists gates nearly every control below.
        boolean settingDefined = getModel().hasAnySettings();

        myTMARETTypeLabel.setEnabled(settingDefined);
        myTMARETTypeCombo.setEnabled(settingDefined);
        myTMARETTypeCombo.setMandatoryEntry(settingDefined);

        myRETInUse.setEnabled(settingDefined);
        myRETInUse.setSelected(getModel().isRETUsedByCurrentTMARET());

        // The NodeB0 antenna combo unlocks only after a TMA/RET type is chosen. The NodeB1 combo
        // also needs a NodeB0 antenna, so the fields are filled in order.
        myNodeB0AntennaLabel.setEnabled(isNodeB0Enabled());
        myNodeB0AntennaCombo.setEnabled(isNodeB0Enabled());
        myNodeB0AntennaCombo.setMandatoryEntry(isNodeB0Enabled());
        myNodeB0AntennaCombo.repaint();

        myNodeB1AntennaLabel.setEnabled(isNodeB1Enabled());
        myNodeB1AntennaCombo.setEnabled(isNodeB1Enabled());

        myDeleteTMARETButton.setEnabled(settingDefined);

        // The menu is rebuilt from scratch each call, so the items are never added twice. Without
        // a free antenna line for a TMA/RET, only New RET is offered.
        if (!getModel().hasAnyFreeAntennaLineForTMARET()) {
            myNewUnitButton.getPopupMenu().removeAll();
            myNewUnitButton.add(myNewRET);
        } else {
            myNewUnitButton.getPopupMenu().removeAll();
            myNewUnitButton.add(myNewTMARET);
            myNewUnitButton.add(myNewRET);
        }
        // New stays enabled while either a free antenna for a RET or a free antenna line for a
        // TMA/RET exists. For example, zero free RET antennas and no free TMA/RET line disables
        // it.
        myNewUnitButton.setEnabled((getModel().getFreeAntennasForRET().size() > 0) || getModel().hasAnyFreeAntennaLineForTMARET());

        myTMARETList.setEnabled(settingDefined);
        myTMARETListScrollPane.setEnabled(settingDefined);
        myTMARETList.repaint();
        myTMARETListScrollPane.repaint();

        myControlLineCombo.setEnabled(settingDefined);
        myControlLineCombo.setMandatoryEntry(settingDefined);
        mySiemensRETAntennasCombo.setEnabled(isRETCommissionedAntenna2Enabled());

        myRETTypeTitleLbl.setEnabled(settingDefined);
        myRETTypeInfoLbl.setEnabled(settingDefined);
        myControlLineInfoLbl.setEnabled(settingDefined);
        myControlLineLbl.setEnabled(settingDefined);

        // Runs last so the panel choice uses the state just applied.
        swapPanels();
    }

    /**
     * Method to check the state of nodeB0 antenna combo box.
     * 
     * @return boolean true if it's enabled.
     */
    private boolean isNodeB0Enabled() {
        TMARETComboModel comboModel = getModel().getComboBoxModel();

        // An empty string from the selected item's toString means no type is chosen. The selected
        // item must not be null, or this throws.
        return getModel().hasAnySettings() && !comboModel.getTMARETTypeComboModel().getSelectedItem().toString().isEmpty();
    }

    /**
     * Method to check the state of node B1 antenna combo box.
     * 
     * @return <code>true</code> if node B1 antenna combo should be enabled, <code>false</code> otherwise
     */
    private boolean isNodeB1Enabled() {
        TMARETComboModel comboModel = getModel().getComboBoxModel();

        // Same empty-string test as isNodeB0Enabled, applied to both the type and NodeB0
        // selections.
        return getModel().hasAnySettings()
                    && !"".equals(comboModel.getTMARETTypeComboModel().getSelectedItem().toString())
                    && !"".equals(comboModel.getNodeB0ComboModel().getSelectedItem().toString());
    }

    /**
     * Method to check the state of RET commissioned antenna 2 combo box.
     * 
     * @return boolean true if it's enabled.
     */
    protected boolean isRETCommissionedAntenna2Enabled() {
        TMARETComboModel comboModel = getModel().getComboBoxModel();

        // Unlike the NodeB checks, this does not test hasAnySettings; only the control line
        // selection matters.
        return !comboModel.getControlLineComboModel().getSelectedItem().toString().isEmpty();
    }

    @Override
    public TMARETSettingsModel getModel() {
        return (TMARETSettingsModel)super.getModel();
    }

    @Override
    public void initData() {
        //Start listening to model changes.
        getModel().addPageModelListener(this);
    }

    @Override
    public ValidationResult validateUserInput() {
        // Always succeeds. Page validity is judged instead by validateAll through the model's RET
        // error count.
        return ValidationResult.createOkResult();
    }

    @Override
    protected boolean validateAll() {
        // Drives the Next button in activated and modelChanged(Object).
        return getModel().getRETErrorCount() == 0;
    }

    /**
     * Closes the new unit popup menu if it is visible.
     */
    public void closePopupMenu() {
        // The visibility check keeps closePopupMenu from being called on a menu that is already
        // closed.
        if (myNewUnitButton.isPopupMenuVisible()) {
            myNewUnitButton.closePopupMenu();
        }
    }

    //*****************
    //******* MODEL LISTENER METHODS
    //******************

    @Override
    public void modelDataValidated(ValidationResult validationResult) {
    }

    /**
     * Left empty; this view reacts to model changes only in modelChanged(Object).
     */
    @Override
    public void modelChanged() {
    }

    @Override
    public void modelChanged(Object source) {
        if (myTMARETSettingsController != null) {
            //set the value that indicates next is enabled
            myTMARETSettingsController.setNextEnabled(validateAll());
        }

        // After every model change the controls and the visible panel are brought back in line
        // with the model.
        updateComponentsState();
    }

    private class TMARETListSelectionHandler implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate events while the selection is still changing, and any events
            // fired while the view is hidden.
            if (e.getValueIsAdjusting() || !isVisible()) {
                return;
            }

            List<SiemensRET> rets = getModel().getSettingsList();
            SiemensRET selected = null;

            int index = myTMARETList.getSelectedIndex();

            // The controller must be a TMARETSettingsController here too; the equalization view it
            // returns may be null.
            PageEQView tmaretEQV = ((TMARETSettingsController)getController()).getPageEQView();

            //Nothing selected: clear the selections of the active equalization view
            if (index == -1 && (tmaretEQV != null
                        && tmaretEQV.getEQView() != null && tmaretEQV.isActive())) {
                ((TMARETSettingsController)getController()).getPageEQView().getEQView().clearAll();
                // Returning here leaves the model's selection index unchanged.
                return;
            }

            // The bounds check guards against the list model and the settings list being out of
            // step; in that case selected stays null.
            if (index > -1 && rets.size() > index) {
                selected = rets.get(index);
            }

            // Stored even when it is -1, so the model also records that nothing is selected.
            getModel().setSelectionIndex(index);

            // Panels and combos are refreshed only for a real selection.
            if (selected != null) {
                swapPanels();
                updateView();
            }

        }
    }

    private class NewUnitListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Items are compared by reference, so only the two stored menu items trigger a create.
            if (e.getSource() == myNewTMARET) {
                getModel().createTMARET();
            } else if (e.getSource() == myNewRET) {
                getModel().createSiemensRET();
            }

            // Shows the selection index the model holds after the create and refreshes all
            // controls.
            updateRETListSelection();
        }

    }
}
