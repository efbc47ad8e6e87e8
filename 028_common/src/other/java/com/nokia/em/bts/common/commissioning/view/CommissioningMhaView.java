/*
 * Builds and drives a commissioning panel that lists MHA and antenna settings from a
 * TMARETSettingsModel and edits the selected one. refreshContent must run first: createFields
 * makes the list, combos, labels and buttons, then layoutMainPanel places the list column beside a
 * detail slot that holds either the MHA panel or the antenna panel. A settled list selection is
 * pushed into the model, and updatePanelVisibility and updateCombos then swap the detail slot and
 * copy each combo's selection from the HardwareTreeModel submodels. build registers the view as a
 * model listener, so each model change reruns validation and updateEnabledStates.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.TMARETController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HardwareTreeModel;
import com.nokia.em.bts.common.commissioning.model.ModelItem;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.OptionComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.LafSizes;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.GridConstraints;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CommissioningMhaView extends CommissioningPanel implements ModelListener {
   protected StatusLabel listLabel;
   protected JList antennaList;
   protected JScrollPane listScroll;
   @RAMLInfo(moName = "MHA", pName = "mhaType")
   protected StatusLabel mhaTypeLabel;
   protected ComboBoxEditorField mhaTypeCombo;
   protected JCheckBox enableCheckBox;
   @RAMLInfo(moName = "MHA", pName = "scannedAntennaInterface")
   protected StatusLabel interfaceLabel;
   protected ComboBoxEditorField interfaceCombo;
   @RAMLInfo(moName = "MHA", pName = "scannedAntennaInterface")
   protected StatusLabel scannedAntennaLabel;
   protected ComboBoxEditorField scannedAntennaCombo;
   protected MenuButton menuButton;
   protected JButton shortcutButton;
   /**
    * The superclass controller cast once to TMARETController; populate and onModelChanged check it
    * for null before reporting validity.
    */
   protected TMARETController controller;
   protected LayoutPanel mhaPanel;
   protected LayoutPanel antennaPanel;
   protected LayoutPanel mainPanel;
   /**
    * Shared fixed size for the menu and shortcut buttons, computed in the constructor before
    * createFields reads it.
    */
   protected Dimension buttonSize;
   @RAMLInfo(moName = "RET", pName = "antlIdList")
   protected StatusLabel antlIdLabel;
   protected StatusLabel firstLabel;
   protected StatusLabel secondLabel;
   protected StatusLabel thirdLabel;
   protected ComboBoxEditorField antlIdCombo;
   protected ComboBoxEditorField thirdCombo;
   /**
    * Kept as fields so MenuItemListener can tell the two items apart by event source and
    * updateEnabledStates can rebuild the popup from them.
    */
   private JMenuItem resetMenuItem;
   private JMenuItem clearMenuItem;
   /**
    * Component names, resource keys and layout keys, filled once by the static initializer and
    * read by index throughout the view.
    */
   private static final String[] strings4;

   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      // Results are stored in the same order as the input, so each index into strings4 matches the
      // same index in the input array.
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = decode(encoded[i]);
      }
      strings4 = decoded;
   }

   // Reverses the XOR encoding of the component names and resource keys; at least one character is always processed.
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      int i = 0;
      do {
         int key;
         // The key cycles with period five over character positions, so position 7 uses the key
         // chosen for 7 % 5 = 2.
         switch (i % 5) {
            case 0:
               key = 91;
               break;
            case 1:
               key = 69;
               break;
            case 2:
               key = 109;
               break;
            case 3:
               key = 36;
               break;
            default:
               key = 13;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < chars.length);
      // The result is interned, so equal decoded strings share one instance.
      return new String(chars).intern();
   }

   /**
    * Shared by both popup items: reset restores the model's settings, clear empties them, and in
    * each case the list selection and field states are then refreshed from the model.
    */
   private class MenuItemListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent e) {
         if (e.getSource() == CommissioningMhaView.this.resetMenuItem) {
            CommissioningMhaView.this.getModel2().resetSettings();
            // When loopGuard is zero the reset path refreshes and returns here; otherwise it goes
            // on to the clear check below and refreshes again at the end.
            if (CommissioningPanel.loopGuard == 0) {
               CommissioningMhaView.this.refreshSelection();
               return;
            }
         }

         if (e.getSource() == CommissioningMhaView.this.clearMenuItem) {
            CommissioningMhaView.this.getModel2().clearSettings();
         }

         CommissioningMhaView.this.refreshSelection();
      }
   }
   /**
    * Pushes the list selection into the model, but only after a selection gesture has settled and
    * while the view is visible.
    */
   private class ListSelectionHandler implements ListSelectionListener {
      @Override
      public void valueChanged(ListSelectionEvent e) {
         if (!e.getValueIsAdjusting() && CommissioningMhaView.this.isVisible()) {
            List settingsList = CommissioningMhaView.this.getModel2().getSettingList();
            ModelItem item = null;
            int index = CommissioningMhaView.this.antennaList.getSelectedIndex();
            EqViewModel eqModel = ((TMARETController)CommissioningMhaView.this.getController()).getEqViewModel();
            // An empty selection while an active equipment view has a selected node is handed back
            // to that node through reselect, and the model's selected index is left unchanged.
            if (index == -1 && eqModel != null && eqModel.getSelectedNode() != null && eqModel.isActive()) {
               ((TMARETController)CommissioningMhaView.this.getController()).getEqViewModel().getSelectedNode().reselect();
            } else {
               // The bounds check keeps item null for index -1 or an index past the setting list,
               // for example index 3 when there are two settings.
               if (index > -1 && settingsList.size() > index) {
                  item = (ModelItem)settingsList.get(index);
               }

               // The index is stored even when it is -1, but the detail panel and combos are
               // updated only for a real item.
               CommissioningMhaView.this.getModel2().setSelectedIndex(index);
               if (item != null) {
                  CommissioningMhaView.this.updatePanelVisibility();
                  CommissioningMhaView.this.updateCombos();
               }

            }
         }
      }
   }
   public CommissioningMhaView(Controller controller, CommissioningModel model) {
      super(controller, model);
      this.controller = (TMARETController)controller;
      // Sizes grow with the look-and-feel increment; with an increment of 2 the buttons are 125 by
      // 29 pixels.
      int scale = LafSizes.getSizeIncrement();
      this.buttonSize = new Dimension(119 + scale * 3, 27 + scale);
   }

   /**
    * Restores the model's selected index into the list when there are entries, then refreshes
    * enabled states and reports validity to the controller.
    */
   @Override
   public void populate() {
      if (this.getModel2().hasEntries()) {
         this.antennaList.setSelectedIndex(this.getModel2().getSelectedIndex());
      }

      this.updateEnabledStates();
      if (this.controller != null) {
         this.controller.setValid(this.isInputValid());
      }

   }

   /**
    * Recreates every component and the whole layout; the fields have to exist before
    * layoutMainPanel adds them.
    */
   @Override
   public void refreshContent() {
      this.createFields();
      this.layoutMainPanel();
   }

   /**
    * Each combo is bound to a submodel of the tree model, so its choices and selection live there,
    * and each field label is tied to its combo with setLabelFor.
    */
   private void createFields() {
      this.listLabel = new StatusLabel();
      this.listLabel.setName(strings4[11]);
      this.listLabel.setLabelType(PanelStyles.TITLE_LABEL);
      this.antennaList = new JList(this.getModel2().getListData());
      this.antennaList.setName(strings4[22]);
      this.antennaList.setCellRenderer(new SettingsRenderer(this.getModel2().getListData()));
      int unit = LafSizes.getSizeIncrement();
      // Cell width follows the look-and-feel increment, for example 126 pixels for an increment of
      // 2, the same formula as the struts in both detail panels.
      Dimension defaultSize = new Dimension(120 + unit * 3, 20);
      this.antennaList.setFixedCellWidth(defaultSize.width);
      this.antennaList.setFixedCellHeight(defaultSize.height);
      this.antennaList.setVisibleRowCount(12);
      this.antennaList.addListSelectionListener(new CommissioningMhaView.ListSelectionHandler());
      // In ScrollPaneConstants, 20 is a vertical scroll bar as needed and 31 is no horizontal
      // scroll bar.
      this.listScroll = new JScrollPane(this.antennaList, 20, 31);
      this.listScroll.setPreferredSize(new Dimension(defaultSize.width, 250));
      this.mhaTypeLabel = new StatusLabel();
      this.mhaTypeLabel.setName(strings4[9]);
      this.mhaTypeLabel.setLabelType(PanelStyles.FIELD_LABEL);
      this.mhaTypeCombo = new ComboBoxEditorField(this.getModel2().getTreeModel().getMhaTypeModel());
      this.mhaTypeCombo.setName(strings4[24]);
      this.mhaTypeCombo.setEmptyItem(OptionComboBoxModel.EMPTY);
      this.mhaTypeLabel.setLabelFor(this.mhaTypeCombo);
      this.enableCheckBox = new JCheckBox();
      this.enableCheckBox.setName(strings4[15]);
      this.enableCheckBox.setText(this.resourceBundle.getString(strings4[18]));
      this.enableCheckBox.setMnemonic(this.resourceBundle.getMnemonic(strings4[21]));
      // Toggling the box writes the active flag of the selected entry straight to the model.
      this.enableCheckBox.addActionListener(new EnabledCheckListener(this));
      this.interfaceLabel = new StatusLabel();
      this.interfaceLabel.setName(strings4[13]);
      this.interfaceLabel.setLabelType(PanelStyles.FIELD_LABEL);
      this.interfaceCombo = new ComboBoxEditorField(this.getModel2().getTreeModel().getInterfaceModel());
      this.interfaceCombo.setName(strings4[25]);
      this.interfaceLabel.setLabelFor(this.interfaceCombo);
      this.scannedAntennaLabel = new StatusLabel();
      this.scannedAntennaLabel.setName(strings4[16]);
      this.scannedAntennaLabel.setLabelType(PanelStyles.FIELD_LABEL);
      this.scannedAntennaCombo = new ComboBoxEditorField(this.getModel2().getTreeModel().getScannedAntennaModel());
      this.scannedAntennaCombo.setName(strings4[10]);
      this.scannedAntennaLabel.setLabelFor(this.scannedAntennaCombo);
      this.firstLabel = new StatusLabel();
      this.firstLabel.setLabelType(PanelStyles.FIELD_LABEL);
      this.firstLabel.setName(strings4[23]);
      // Created as a value label rather than a field label, unlike the other labels here.
      this.secondLabel = StatusLabel.createValueLabel();
      this.secondLabel.setName(strings4[19]);
      this.antlIdLabel = new StatusLabel();
      this.antlIdLabel.setLabelType(PanelStyles.FIELD_LABEL);
      this.antlIdLabel.setName(strings4[20]);
      this.thirdLabel = new StatusLabel();
      this.thirdLabel.setLabelType(PanelStyles.FIELD_LABEL);
      this.thirdLabel.setName(strings4[12]);
      this.antlIdCombo = new ComboBoxEditorField(this.getModel2().getTreeModel().getAntlIdModel());
      this.antlIdCombo.setName(strings4[14]);
      this.antlIdCombo.setEmptyItem(OptionComboBoxModel.EMPTY);
      this.antlIdLabel.setLabelFor(this.antlIdCombo);
      // Backed by the dependent submodel; updateEnabledStates enables it only once an antenna line
      // id is selected.
      this.thirdCombo = new ComboBoxEditorField(this.getModel2().getTreeModel().getDependentModel());
      this.thirdCombo.setName(strings4[17]);
      this.createButton();
   }

   /**
    * Builds the menu first, then the fixed-size shortcut button, which reloads the model both on
    * click and through a keystroke binding.
    */
   private void createButton() {
      this.createMenu();
      this.shortcutButton = new JButton();
      this.shortcutButton.setName(strings4[2]);
      this.shortcutButton.setMinimumSize(this.buttonSize);
      this.shortcutButton.setPreferredSize(this.buttonSize);
      this.shortcutButton.setMaximumSize(this.buttonSize);
      this.shortcutButton.addActionListener(new ResetButtonListener(this));
      ResetAction action = new ResetAction(this);
      // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the keystroke is active anywhere in the window,
      // not only when the button has focus.
      this.shortcutButton.getInputMap(2).put(KeyStroke.getKeyStroke(strings4[0]), strings4[3]);
      this.shortcutButton.getActionMap().put(strings4[1], action);
   }

   /**
    * The reset item is added only when the model has an active site, the clear item in every case;
    * updateEnabledStates later rebuilds this popup.
    */
   private void createMenu() {
      this.menuButton = new MenuButton();
      this.menuButton.setName(strings4[6]);
      this.menuButton.setMinimumSize(this.buttonSize);
      this.menuButton.setPreferredSize(this.buttonSize);
      this.menuButton.setMaximumSize(this.buttonSize);
      CommissioningMhaView.MenuItemListener listener = new CommissioningMhaView.MenuItemListener();
      this.resetMenuItem = new JMenuItem(this.resourceBundle.getString(strings4[4]));
      this.resetMenuItem.addActionListener(listener);
      if (this.getModel2().hasActiveSite()) {
         this.menuButton.addMenuItem(this.resetMenuItem);
      }

      this.clearMenuItem = new JMenuItem(this.resourceBundle.getString(strings4[5]));
      this.clearMenuItem.addActionListener(listener);
      this.menuButton.addMenuItem(this.clearMenuItem);
   }

   /**
    * Picks the detail panel beside the list: the MHA panel when there are pending settings and no
    * marked selection, or when a marked selection is an MHA setting; otherwise the antenna panel.
    */
   private void updatePanelVisibility() {
      ModelItem selSetting = this.getModel2().getSelectedSetting();
      if (this.hasItemsUnselected(selSetting) || this.isSelectedAndActive(selSetting)) {
         // isShowing avoids removing and re-adding a panel already in place; only a repaint is
         // needed then.
         if (this.mhaPanel.isShowing()) {
            this.repaint();
            return;
         }

         this.mainPanel.remove(this.antennaPanel);
         this.mainPanel.add(this.mhaPanel);
         // With a non-zero loopGuard the code continues into the antenna branch below, which swaps
         // the MHA panel back out if the antenna panel is not showing.
         if (CommissioningPanel.loopGuard == 0) {
            this.repaint();
            return;
         }
      }

      if (!this.antennaPanel.isShowing()) {
         this.mainPanel.remove(this.mhaPanel);
         this.mainPanel.add(this.antennaPanel);
      }

      this.repaint();
   }

   private boolean isSelectedAndActive(ModelItem selSetting) {
      return selSetting != null && selSetting.isMarked() && this.getModel2().isMhaSetting();
   }

   /**
    * True when no marked setting is selected but the model still has pending settings.
    */
   private boolean hasItemsUnselected(ModelItem selSetting) {
      return (selSetting == null || !selSetting.isMarked()) && !this.getModel2().getPendingSettings().isEmpty();
   }

   /**
    * Both detail panels are built but only the MHA panel is added at first; the antenna panel
    * waits for updatePanelVisibility. Localization runs last so it reaches every child already in
    * the tree.
    */
   private void layoutMainPanel() {
      this.layoutMhaPanel();
      this.layoutAntennaPanel();
      this.mainPanel = new LayoutPanel(new ButtonRowLayout(0, 0, 6, 6));
      LayoutPanel inner = new LayoutPanel(new ColumnLayout(0, 6, 6, 6));
      inner.add(this.listLabel);
      inner.add(this.listScroll);
      inner.add(this.menuButton);
      inner.add(this.shortcutButton);
      this.mainPanel.add(inner);
      this.mainPanel.add(this.mhaPanel);
      this.add(this.mainPanel, strings4[8]);
      Localizer loc = LocalizerFactory.getLocalizer(strings4[7]);
      loc.setResourceBundle(this.resourceBundle);
      loc.localize(new SwingLocalizerBinding(this));
   }

   /**
    * Sets the view caption, then lays out the MHA fields in grid rows: type, enable box, interface
    * and scanned antenna, followed by glue that absorbs extra space.
    */
   private void layoutMhaPanel() {
      this.setCaption(this.resourceBundle.getString(strings4[27]));
      GridBagLayout layout = new GridBagLayout();
      GridConstraints cons = new GridConstraints();
      this.mhaPanel = new LayoutPanel(layout);
      cons.setAnchor(19);
      cons.resetPosition();
      cons.setFill(0);
      this.mhaPanel.add(Box.createVerticalStrut(6), cons);
      cons.setGridHeight(1);
      cons.resetPosition();
      cons.setSpacing(6);
      cons.setFill(1);
      this.mhaPanel.add(this.mhaTypeLabel, cons);
      cons.nextColumn();
      cons.insets = new Insets(0, 12, 6, 0);
      this.mhaPanel.add(this.mhaTypeCombo, cons);
      // The strut uses the same width formula as the list cells, 120 plus three look-and-feel
      // increments.
      this.mhaPanel.add(Box.createHorizontalStrut(120 + LafSizes.getSizeIncrement() * 3), cons);
      cons.nextRow();
      cons.insets = new Insets(0, 12, 6, 0);
      cons.setGridWidth(1);
      cons.setFill(1);
      cons.setWeightX(0.0D);
      this.mhaPanel.add(this.enableCheckBox, cons);
      cons.nextRow();
      cons.setSpacing(6);
      cons.setFill(1);
      this.mhaPanel.add(this.interfaceLabel, cons);
      cons.insets = new Insets(0, 12, 6, 0);
      cons.nextColumn();
      this.mhaPanel.add(this.interfaceCombo, cons);
      cons.nextRow();
      cons.insets = new Insets(0, 0, 0, 0);
      cons.setSpacing(6);
      cons.setFill(1);
      this.mhaPanel.add(this.scannedAntennaLabel, cons);
      cons.nextColumn();
      cons.insets = new Insets(0, 12, 6, 0);
      this.mhaPanel.add(this.scannedAntennaCombo, cons);
      cons.nextRow();
      cons.setGridHeight(0);
      cons.setWeightY(1.0D);
      this.mhaPanel.add(Box.createVerticalGlue(), cons);
      cons.nextColumn();
      cons.setFill(0);
      cons.setWeightX(1.0D);
      this.mhaPanel.add(Box.createHorizontalGlue(), cons);
      int scale = LafSizes.getSizeIncrement();
      // The top border matches the antenna panel's, so swapping panels keeps the fields at the
      // same height.
      this.mhaPanel.setBorder(new EmptyBorder(26 + scale, 0, 0, 0));
   }

   /**
    * Lays out a value label row, the antenna line id combo and the dependent combo with its label;
    * it is localized here because it is not yet inside the view when layoutMainPanel localizes the
    * view.
    */
   protected void layoutAntennaPanel() {
      this.antennaPanel = new LayoutPanel(new GridBagLayout());
      GridConstraints cons = new GridConstraints();
      cons.setFill(1);
      cons.setSpacing(6);
      this.antennaPanel.add(this.firstLabel, cons);
      cons.nextColumn();
      cons.setFill(2);
      cons.setSpacing(12);
      this.antennaPanel.add(this.secondLabel, cons);
      cons.nextRow();
      cons.setFill(1);
      cons.setSpacing(6);
      this.antennaPanel.add(this.antlIdLabel, cons);
      cons.nextColumn();
      cons.setSpacing(12);
      cons.resetPosition();
      this.antennaPanel.add(this.antlIdCombo, cons);
      this.antennaPanel.add(Box.createHorizontalStrut(120 + LafSizes.getSizeIncrement() * 3), cons);
      cons.nextColumn();
      cons.setSpacing(6);
      this.antennaPanel.add(this.thirdLabel, cons);
      cons.nextRow();
      cons.setFill(1);
      cons.nextColumn();
      cons.setSpacing(12);
      this.antennaPanel.add(this.thirdCombo, cons);
      cons.nextRow();
      cons.setSpacing(6);
      cons.setGridHeight(0);
      cons.setWeightY(1.0D);
      this.antennaPanel.add(Box.createVerticalGlue(), cons);
      cons.nextColumn();
      cons.setFill(0);
      cons.setWeightX(1.0D);
      this.antennaPanel.add(Box.createHorizontalGlue(), cons);
      int scale = LafSizes.getSizeIncrement();
      this.antennaPanel.setBorder(new EmptyBorder(26 + scale, 0, 0, 0));
      Localizer loc = LocalizerFactory.getLocalizer(strings4[26]);
      loc.setResourceBundle(this.resourceBundle);
      loc.localize(new SwingLocalizerBinding(this.antennaPanel));
   }

   /**
    * Called by the shortcut button and its key binding: reloads the model, pushes its selection
    * back into the list and fields, and returns focus to the view.
    */
   protected void reloadModel() {
      this.getModel2().reload();
      this.refreshSelection();
      this.requestFocusInWindow();
   }

   /**
    * Syncs the list and fields with the model, then drops the list selection unless the selected
    * setting is marked, so after a refresh an unmarked entry is not shown selected.
    */
   private void refreshSelection() {
      this.antennaList.setSelectedIndex(this.getModel2().getSelectedIndex());
      this.antennaList.revalidate();
      this.listScroll.revalidate();
      this.antennaList.repaint();
      this.updateEnabledStates();
      this.updateCombos();
      // Clearing the selection can fire ListSelectionHandler, which then stores index -1 in the
      // model unless the equipment view takes the reselect path.
      if (this.getModel2().getSelectedSetting() == null || !this.getModel2().getSelectedSetting().isMarked()) {
         this.antennaList.clearSelection();
      }

      this.repaint();
   }

   /**
    * Copies each submodel's selected item into its combo; for an MHA setting the three MHA combos
    * are set and, when loopGuard is zero, the antenna combos are left alone.
    */
   private void updateCombos() {
      HardwareTreeModel treeModel = this.getModel2().getTreeModel();
      if (this.getModel2().isMhaSetting()) {
         this.mhaTypeCombo.setSelectedItem(treeModel.getMhaTypeModel().getSelectedItem());
         this.interfaceCombo.setSelectedItem(treeModel.getInterfaceModel().getSelectedItem());
         this.scannedAntennaCombo.setSelectedItem(treeModel.getScannedAntennaModel().getSelectedItem());
         this.mhaTypeCombo.repaint();
         this.interfaceCombo.repaint();
         this.scannedAntennaCombo.repaint();
         if (CommissioningPanel.loopGuard == 0) {
            return;
         }
      }

      this.antlIdCombo.setSelectedItem(treeModel.getAntlIdModel().getSelectedItem());
      this.thirdCombo.setSelectedItem(treeModel.getDependentModel().getSelectedItem());
   }

   /**
    * Most fields follow hasEntries; the interface combo also needs an MHA type, the scanned
    * antenna combo needs a type and an interface, and the dependent combo needs an antenna line
    * id. It ends by choosing the detail panel.
    */
   protected void updateEnabledStates() {
      boolean hasEntries = this.getModel2().hasEntries();
      this.mhaTypeLabel.setEnabled(hasEntries);
      this.mhaTypeCombo.setEnabled(hasEntries);
      this.mhaTypeCombo.setMandatoryEntry(hasEntries);
      this.enableCheckBox.setEnabled(hasEntries);
      this.enableCheckBox.setSelected(this.getModel2().isSelectedEntryActive());
      this.interfaceLabel.setEnabled(this.isInterfaceEnabled());
      this.interfaceCombo.setEnabled(this.isInterfaceEnabled());
      this.interfaceCombo.setMandatoryEntry(this.isInterfaceEnabled());
      this.interfaceCombo.repaint();
      this.scannedAntennaLabel.setEnabled(this.isAntennaEnabled());
      this.scannedAntennaCombo.setEnabled(this.isAntennaEnabled());
      this.shortcutButton.setEnabled(hasEntries);
      // Without unused settings the popup holds only the clear item when loopGuard is zero; in the
      // other cases it lists reset then clear.
      if (!this.getModel2().hasUnusedSettings()) {
         this.menuButton.getPopupMenu().removeAll();
         this.menuButton.addMenuItem(this.clearMenuItem);
         if (CommissioningPanel.loopGuard != 0) {
            this.menuButton.getPopupMenu().removeAll();
            this.menuButton.addMenuItem(this.resetMenuItem);
            this.menuButton.addMenuItem(this.clearMenuItem);
         }
      } else {
         this.menuButton.getPopupMenu().removeAll();
         this.menuButton.addMenuItem(this.resetMenuItem);
         this.menuButton.addMenuItem(this.clearMenuItem);
      }

      // The menu stays usable while the model reports unused items or unused settings.
      this.menuButton.setEnabled(this.getModel2().getUnusedItems().size() > 0 || this.getModel2().hasUnusedSettings());
      this.antennaList.setEnabled(hasEntries);
      this.listScroll.setEnabled(hasEntries);
      this.antennaList.repaint();
      this.listScroll.repaint();
      this.antlIdCombo.setEnabled(hasEntries);
      this.antlIdCombo.setMandatoryEntry(hasEntries);
      this.thirdCombo.setEnabled(this.isAntlIdEnabled());
      this.firstLabel.setEnabled(hasEntries);
      this.secondLabel.setEnabled(hasEntries);
      this.thirdLabel.setEnabled(hasEntries);
      this.antlIdLabel.setEnabled(hasEntries);
      this.updatePanelVisibility();
   }

   /**
    * Enabled only when there are entries and the selected MHA type prints as non-empty text.
    */
   private boolean isInterfaceEnabled() {
      HardwareTreeModel treeModel = this.getModel2().getTreeModel();
      return this.getModel2().hasEntries() && !treeModel.getMhaTypeModel().getSelectedItem().toString().isEmpty();
   }

   private boolean isAntennaEnabled() {
      HardwareTreeModel treeModel = this.getModel2().getTreeModel();
      return this.getModel2().hasEntries() && !"".equals(treeModel.getMhaTypeModel().getSelectedItem().toString()) && !"".equals(treeModel.getInterfaceModel().getSelectedItem().toString());
   }

   /**
    * Unlike the MHA checks this ignores hasEntries; only the antenna line id selection counts.
    */
   protected boolean isAntlIdEnabled() {
      return !this.getModel2().getTreeModel().getAntlIdModel().getSelectedItem().toString().isEmpty();
   }

   /**
    * Casts the superclass model; every method in this view relies on it being a
    * TMARETSettingsModel.
    */
   public TMARETSettingsModel getModel2() {
      return (TMARETSettingsModel)super.getModel();
   }

   @Override
   public void build() {
      this.getModel2().addModelListener(this);
   }

   /**
    * This view contributes no confirmation request of its own.
    */
   @Override
   public ConfirmationRequest getSettings() {
      return ConfirmationRequest.empty();
   }

   /**
    * Valid only while the model reports zero errors; populate and onModelChanged forward the
    * result to the controller.
    */
   @Override
   protected boolean isInputValid() {
      return this.getModel2().getErrorCount() == 0;
   }

   public void closeMenu() {
      if (this.menuButton.isPopupVisible()) {
         this.menuButton.hidePopup();
      }

   }

   @Override
   public void onStateChanged(ConfirmationRequest request) {}

   @Override
   public void onDetached() {}

   /**
    * Runs on each notification from the model registered in build: validity is reported first,
    * then enabled states are updated, which also picks the detail panel.
    */
   @Override
   public void onModelChanged(Object invoker) {
      if (this.controller != null) {
         this.controller.setValid(this.isInputValid());
      }

      this.updateEnabledStates();
   }

   @Override
   public CommissioningModel getModel() {
      return this.getModel2();
   }
}
