/*
 * Swing panel for editing the entries of a TMARETSettingsModel: a list on the left, a menu button
 * that adds entries, an action button that removes the selected entry, and on the right either a
 * form of value, site and cell combos or a detail form of unit and module combos. List selection
 * flows through SelectionListener into the model's selected index, after which updatePanels picks
 * the right-hand form and refreshCombos copies the binder's selected items into the combos. Every
 * model change made here (add, remove, enable toggle) ends in refreshSelection or
 * updateEnabledState, which recompute enabled and mandatory flags, rebuild the menu and rerun
 * updatePanels. createView must run before refreshView, dismissWith or any listener, since it
 * creates every widget those touch. The validity reported to the controller is true only while the
 * model counts no entry ports.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.TmaRetSettingsController;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem2;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.SelectionComboModel;
import com.nokia.em.bts.common.commissioning.model.SettingsBinder;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.eqview.EQViewUpdater;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.buttons.MenuButton;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.LayoutConstraints;
import com.jalsalor.widgets.layout.PaddingLayout;
import com.jalsalor.widgets.layout.PaddingLayout2;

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

public class TmaRetSettingsPanel extends BalloonValidationView implements CommissioningDialog
{
  protected TextLabel listLabel;
  protected JList list;
  protected JScrollPane listScrollPane;
  protected TextLabel firstLabel;
  protected ComboBox firstCombo;
  protected JCheckBox enableCheckBox;
  protected TextLabel secondLabel;
  protected ComboBox secondCombo;
  protected TextLabel thirdLabel;
  protected ComboBox thirdCombo;
  protected MenuButton menuButton;
  protected JButton actionButton;
  protected TmaRetSettingsController controller;
  /**
   * Edit form holding the value, site and cell combos; it shares mainPanel with detailPanel, and
   * updatePanels swaps one of the two in for the other.
   */
  protected BasePanel formPanel;
  /**
   * Unit and module form; built in layoutDetailPanel but added to mainPanel only when updatePanels
   * swaps it in.
   */
  protected BasePanel detailPanel;
  protected BasePanel mainPanel;
  /**
   * Size shared by menuButton and actionButton, set as their minimum, preferred and maximum so
   * layouts cannot stretch or shrink them.
   */
  protected Dimension buttonSize;
  protected TextLabel fourthLabel;
  protected TextLabel titleLabel;
  protected TextLabel unitLabel;
  protected TextLabel lastLabel;
  protected ComboBox fourthCombo;
  protected ComboBox lastCombo;
  /**
   * Adds an antenna entry; whether it sits in the popup is decided afresh by updateEnabledState
   * from hasFreeAntenna.
   */
  private JMenuItem firstMenuItem;
  /**
   * Adds a RET entry; it is put back into the popup every time the menu is rebuilt.
   */
  private JMenuItem secondMenuItem;
  /**
   * Widget names, resource keys and layout constraints, filled once by the static block below and
   * read only by index.
   */
  private static final String[] strings10;

  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
    };
    // Each entry is transformed character by character and interned, so the result array keeps the
    // same indexes as the source array.
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      int pos = 0;
      // every character is XOR-ed with a repeating five-value key; the first character is always read
      do
      {
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 79;
          break;
        case 1:
          key = 116;
          break;
        case 2:
          key = 43;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 69;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ key);
        pos++;
      }
      while (pos < chars.length);
      decoded[n] = new String(chars).intern();
    }
    strings10 = decoded;
  }

  public TmaRetSettingsPanel(MvcModel paramMvcModel, CommissioningModel paramCommissioningModel)
  {
    super(paramMvcModel, paramCommissioningModel);
    this.controller = ((TmaRetSettingsController)paramMvcModel);
    int i = LafMetrics.getSizeIncrement();
    // The button size grows with the look-and-feel size increment; with an increment of 2 it is
    // 125 by 29 pixels.
    this.buttonSize = new Dimension(119 + 3 * i, 27 + i);
  }

  /**
   * Model events are ignored; the panel is refreshed through refreshView, dismissWith and its own
   * widget listeners instead.
   */
  @Override
  public void handleEvent(ModelEvent paramModelEvent, Object arg)
  {
  }

  @Override
  public void refreshView()
  {
    if (getModel().hasEntries())
      this.list.setSelectedIndex(getModel().getSelectedIndex());
    updateEnabledState();
    this.controller.updateValid(isAdditionallyValid());
  }

  @Override
  public void createView()
  {
    createControls();
    layoutMainPanel();
  }

  private void createControls()
  {
    this.listLabel = new TextLabel();
    this.listLabel.setName(strings10[5]);
    this.listLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);

    // The list shows the model's provider, and the renderer reads from the same provider, so each
    // cell matches its list index.
    this.list = new JList(getModel().getProvider());
    this.list.setName(strings10[13]);
    this.list.setCellRenderer(new HardwareListRenderer(getModel().getProvider()));
    int i = LafMetrics.getSizeIncrement();
    // Cell width is 120 + 3 × increment (126 at increment 2); the same formula sizes the
    // horizontal struts in both forms.
    Dimension localDimension = new Dimension(120 + 3 * i, 20);
    this.list.setFixedCellWidth(localDimension.width);
    this.list.setFixedCellHeight(localDimension.height);
    this.list.setVisibleRowCount(12);
    this.list.addListSelectionListener(new SelectionListener());

    // 20 and 31 are the ScrollPaneConstants for a vertical bar shown as needed and no horizontal
    // bar; the pane is exactly one cell wide.
    this.listScrollPane = new JScrollPane(this.list, 20, 31);
    this.listScrollPane.setPreferredSize(new Dimension(localDimension.width, 250));

    this.firstLabel = new TextLabel();
    this.firstLabel.setName(strings10[12]);
    this.firstLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);
    this.firstCombo = new ComboBox(getModel().getHelper().getValue());
    this.firstCombo.setName(strings10[7]);
    // Only firstCombo and fourthCombo get an empty item; isFirstFilled and isFourthFilled test the
    // binder selections behind these combos for empty text.
    this.firstCombo.setEmptyItem(SelectionComboModel.emptyValue);
    this.firstLabel.setLabelFor(this.firstCombo);

    this.enableCheckBox = new JCheckBox();
    this.enableCheckBox.setName(strings10[9]);
    this.enableCheckBox.setText(this.resourceBundle.getText(strings10[0]));
    this.enableCheckBox.setMnemonic(this.resourceBundle.getMnemonic(strings10[3]));
    this.enableCheckBox.addActionListener(new CheckBoxListener(this));

    this.secondLabel = new TextLabel();
    this.secondLabel.setName(strings10[8]);
    this.secondLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);
    this.secondCombo = new ComboBox(getModel().getHelper().getSiteTree());
    this.secondCombo.setName(strings10[11]);
    this.secondLabel.setLabelFor(this.secondCombo);

    this.thirdLabel = new TextLabel();
    this.thirdLabel.setName(strings10[15]);
    this.thirdLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);
    this.thirdCombo = new ComboBox(getModel().getHelper().getCellTree());
    this.thirdCombo.setName(strings10[14]);
    this.thirdLabel.setLabelFor(this.thirdCombo);

    this.titleLabel = new TextLabel();
    this.titleLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);
    this.titleLabel.setName(strings10[2]);

    this.unitLabel = TextLabel.createValueLabel();
    this.unitLabel.setName(strings10[4]);

    this.fourthLabel = new TextLabel();
    this.fourthLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);
    this.fourthLabel.setName(strings10[1]);

    this.lastLabel = new TextLabel();
    this.lastLabel.setLabelType(WidgetConstants.LABEL_TYPE_DEFAULT);
    this.lastLabel.setName(strings10[16]);

    this.fourthCombo = new ComboBox(getModel().getHelper().getUnitTree());
    this.fourthCombo.setName(strings10[6]);
    this.fourthCombo.setEmptyItem(SelectionComboModel.emptyValue);
    this.fourthLabel.setLabelFor(this.fourthCombo);

    this.lastCombo = new ComboBox(getModel().getHelper().getModuleTree());
    this.lastCombo.setName(strings10[10]);

    createActionButton();
  }

  private void createActionButton()
  {
    createMenuButton();
    this.actionButton = new JButton();
    this.actionButton.setName(strings10[21]);
    this.actionButton.setMinimumSize(this.buttonSize);
    this.actionButton.setPreferredSize(this.buttonSize);
    this.actionButton.setMaximumSize(this.buttonSize);
    this.actionButton.addActionListener(new ButtonListener(this));
    ReloadAction localReloadAction = new ReloadAction(this);
    this.actionButton.getInputMap(2).put(KeyStroke.getKeyStroke(strings10[22]), strings10[24]);
    this.actionButton.getActionMap().put(strings10[23], localReloadAction);
  }

  private void createMenuButton()
  {
    this.menuButton = new MenuButton();
    this.menuButton.setName(strings10[18]);
    this.menuButton.setMinimumSize(this.buttonSize);
    this.menuButton.setPreferredSize(this.buttonSize);
    this.menuButton.setMaximumSize(this.buttonSize);

    MenuListener localMenuListener = new MenuListener();

    this.firstMenuItem = new JMenuItem(this.resourceBundle.getText(strings10[20]));
    this.firstMenuItem.addActionListener(localMenuListener);
    if (getModel().hasEditableAntennas())
      this.menuButton.addMenuItem(this.firstMenuItem);

    this.secondMenuItem = new JMenuItem(this.resourceBundle.getText(strings10[19]));
    this.secondMenuItem.addActionListener(localMenuListener);
    this.menuButton.addMenuItem(this.secondMenuItem);
  }

  private void updatePanels()
  {
    CommissioningItem2 localCommissioningItem2 = getModel().getSelectedEntry();
    if ((isAddAllowed(localCommissioningItem2)) || (isSelectedAndActive(localCommissioningItem2)))
    {
      if (this.formPanel.isShowing())
      {
        repaint();
        return;
      }
      this.mainPanel.remove(this.detailPanel);
      this.mainPanel.add(this.formPanel);
      // With breakFlag zero the swap ends here. With any other value control falls through,
      // detailPanel was just removed and so is not showing, and the detail form replaces the edit
      // form again.
      if (BalloonValidationView.breakFlag == 0)
      {
        repaint();
        return;
      }
    }
    if (!this.detailPanel.isShowing())
    {
      this.mainPanel.remove(this.formPanel);
      this.mainPanel.add(this.detailPanel);
    }
    repaint();
  }

  private boolean isSelectedAndActive(CommissioningItem2 paramCommissioningItem2)
  {
    return (paramCommissioningItem2 != null) && (paramCommissioningItem2.isActive()) && (getModel().isAntennaSelected());
  }

  private boolean isAddAllowed(CommissioningItem2 paramCommissioningItem2)
  {
    return ((paramCommissioningItem2 == null) || (!paramCommissioningItem2.isActive())) && (!getModel().getUnassignedDevices().isEmpty());
  }

  private void layoutMainPanel()
  {
    layoutFormPanel();
    layoutDetailPanel();
    this.mainPanel = new BasePanel(new PaddingLayout(0, 0, 6, 6));
    BasePanel localBasePanel = new BasePanel(new PaddingLayout2(0, 6, 6, 6));
    localBasePanel.add(this.listLabel);
    localBasePanel.add(this.listScrollPane);
    localBasePanel.add(this.menuButton);
    localBasePanel.add(this.actionButton);
    this.mainPanel.add(localBasePanel);
    this.mainPanel.add(this.formPanel);
    add(this.mainPanel, strings10[26]);
    Localizer localLocalizer = LocalizerFactory.create(strings10[25]);
    localLocalizer.setResourceBundle(this.resourceBundle);
    localLocalizer.register(new SwingLocalizerAdapter(this));
  }

  private void layoutFormPanel()
  {
    int j = 6;
    setTitle(this.resourceBundle.getText(strings10[27]));

    GridBagLayout localGridBagLayout = new GridBagLayout();
    LayoutConstraints localLayoutConstraints = new LayoutConstraints();

    this.formPanel = new BasePanel(localGridBagLayout);
    localLayoutConstraints.setAnchor(19);
    localLayoutConstraints.fillHorizontal();
    localLayoutConstraints.setGridWidth(0);
    this.formPanel.add(Box.createVerticalStrut(j), localLayoutConstraints);
    localLayoutConstraints.setGridHeight(1);
    localLayoutConstraints.fillHorizontal();
    localLayoutConstraints.setIndent(j);
    this.formPanel.add(this.firstLabel, localLayoutConstraints);

    localLayoutConstraints.nextColumn();
    // Insets of 12 on the left and 6 at the bottom separate each combo from its label and from the
    // next row.
    localLayoutConstraints.insets = new Insets(0, 12, 6, 0);
    this.formPanel.add(this.firstCombo, localLayoutConstraints);
    this.formPanel.add(Box.createHorizontalStrut(120 + 3 * LafMetrics.getSizeIncrement()), localLayoutConstraints);

    localLayoutConstraints.nextRow();
    localLayoutConstraints.insets = new Insets(0, 12, 6, 0);
    localLayoutConstraints.setGridX(1);
    localLayoutConstraints.setGridWidth(1);
    localLayoutConstraints.setWeightX(0.0D);
    this.formPanel.add(this.enableCheckBox, localLayoutConstraints);

    localLayoutConstraints.nextRow();
    localLayoutConstraints.setIndent(j);
    localLayoutConstraints.setGridWidth(1);
    this.formPanel.add(this.secondLabel, localLayoutConstraints);

    localLayoutConstraints.insets = new Insets(0, 12, 6, 0);
    localLayoutConstraints.nextColumn();
    this.formPanel.add(this.secondCombo, localLayoutConstraints);

    localLayoutConstraints.nextRow();
    // Insets go back to zero for the label; the combo after it sets its own insets again.
    localLayoutConstraints.insets = new Insets(0, 0, 0, 0);
    localLayoutConstraints.setIndent(j);
    localLayoutConstraints.setGridWidth(1);
    this.formPanel.add(this.thirdLabel, localLayoutConstraints);

    localLayoutConstraints.nextColumn();
    localLayoutConstraints.insets = new Insets(0, 12, 6, 0);
    this.formPanel.add(this.thirdCombo, localLayoutConstraints);

    localLayoutConstraints.nextRow();
    localLayoutConstraints.setGridHeight(0);
    localLayoutConstraints.setWeightY(1.0D);
    this.formPanel.add(Box.createVerticalGlue(), localLayoutConstraints);

    localLayoutConstraints.nextColumn();
    localLayoutConstraints.setGridWidth(0);
    localLayoutConstraints.setWeightX(1.0D);
    this.formPanel.add(Box.createHorizontalGlue(), localLayoutConstraints);

    int i = LafMetrics.getSizeIncrement();
    // A top border of 26 + increment pixels (28 at increment 2); layoutDetailPanel uses the same
    // border, so both forms start at the same height when swapped.
    this.formPanel.setBorder(new EmptyBorder(26 + i, 0, 0, 0));
  }

  protected void layoutDetailPanel()
  {
    this.detailPanel = new BasePanel(new GridBagLayout());
    LayoutConstraints localLayoutConstraints = new LayoutConstraints();
    localLayoutConstraints.setGridWidth(1);
    localLayoutConstraints.setIndent(6);
    this.detailPanel.add(this.titleLabel, localLayoutConstraints);
    localLayoutConstraints.nextColumn();
    localLayoutConstraints.setGridWidth(2);
    localLayoutConstraints.setIndent(12);
    this.detailPanel.add(this.unitLabel, localLayoutConstraints);
    localLayoutConstraints.nextRow();
    localLayoutConstraints.setGridWidth(1);
    localLayoutConstraints.setIndent(6);
    this.detailPanel.add(this.fourthLabel, localLayoutConstraints);
    localLayoutConstraints.nextColumn();
    localLayoutConstraints.setIndent(12);
    localLayoutConstraints.fillHorizontal();
    this.detailPanel.add(this.fourthCombo, localLayoutConstraints);
    this.detailPanel.add(Box.createHorizontalStrut(120 + 3 * LafMetrics.getSizeIncrement()), localLayoutConstraints);
    localLayoutConstraints.nextColumn();
    localLayoutConstraints.setIndent(6);
    this.detailPanel.add(this.lastLabel, localLayoutConstraints);
    localLayoutConstraints.nextRow();
    localLayoutConstraints.setGridWidth(1);
    localLayoutConstraints.nextColumn();
    localLayoutConstraints.setIndent(12);
    this.detailPanel.add(this.lastCombo, localLayoutConstraints);
    localLayoutConstraints.nextRow();
    localLayoutConstraints.setIndent(6);
    localLayoutConstraints.setGridHeight(0);
    localLayoutConstraints.setWeightY(1.0D);
    this.detailPanel.add(Box.createVerticalGlue(), localLayoutConstraints);
    localLayoutConstraints.nextColumn();
    localLayoutConstraints.setGridWidth(0);
    localLayoutConstraints.setWeightX(1.0D);
    this.detailPanel.add(Box.createHorizontalGlue(), localLayoutConstraints);

    int i = LafMetrics.getSizeIncrement();
    this.detailPanel.setBorder(new EmptyBorder(26 + i, 0, 0, 0));
    Localizer localLocalizer = LocalizerFactory.create(strings10[17]);
    localLocalizer.setResourceBundle(this.resourceBundle);
    localLocalizer.register(new SwingLocalizerAdapter(this.detailPanel));
  }

  protected void reload()
  {
    getModel().removeSelected();
    refreshSelection();
    requestFocusInWindow();
  }

  private void refreshSelection()
  {
    this.list.setSelectedIndex(getModel().getSelectedIndex());
    this.list.revalidate();
    this.listScrollPane.revalidate();
    this.list.repaint();
    updateEnabledState();
    refreshCombos();
    // While the panel is visible, clearSelection fires SelectionListener with index -1, which
    // either clears the EQ view selection or stores -1 in the model.
    if ((getModel().getSelectedEntry() == null) || (!getModel().getSelectedEntry().isActive()))
      this.list.clearSelection();
    repaint();
  }

  private void refreshCombos()
  {
    SettingsBinder localSettingsBinder = getModel().getHelper();
    if (getModel().isAntennaSelected())
    {
      this.firstCombo.setSelectedItem(localSettingsBinder.getValue().getSelectedItem());
      this.secondCombo.setSelectedItem(localSettingsBinder.getSiteTree().getSelectedItem());
      this.thirdCombo.setSelectedItem(localSettingsBinder.getCellTree().getSelectedItem());
      this.firstCombo.repaint();
      this.secondCombo.repaint();
      this.thirdCombo.repaint();
      // With any nonzero breakFlag the unit and module combos are updated as well.
      if (BalloonValidationView.breakFlag == 0)
        return;
    }
    this.fourthCombo.setSelectedItem(localSettingsBinder.getUnitTree().getSelectedItem());
    this.lastCombo.setSelectedItem(localSettingsBinder.getModuleTree().getSelectedItem());
  }

  protected void updateEnabledState()
  {
    boolean bool = getModel().hasEntries();
    this.firstLabel.setEnabled(bool);
    this.firstCombo.setEnabled(bool);
    this.firstCombo.setMandatoryEntry(bool);
    this.enableCheckBox.setEnabled(bool);
    this.enableCheckBox.setSelected(getModel().isSelectedEntryEnabled());
    this.secondLabel.setEnabled(isFirstFilled());
    this.secondCombo.setEnabled(isFirstFilled());
    this.secondCombo.setMandatoryEntry(isFirstFilled());
    this.secondCombo.repaint();
    this.thirdLabel.setEnabled(isSecondFilled());
    this.thirdCombo.setEnabled(isSecondFilled());
    this.actionButton.setEnabled(bool);

    if (getModel().hasFreeAntenna())
    {
      this.menuButton.getPopupMenu().removeAll();
      this.menuButton.addMenuItem(this.firstMenuItem);
      this.menuButton.addMenuItem(this.secondMenuItem);
    }
    else
    {
      this.menuButton.getPopupMenu().removeAll();
      this.menuButton.addMenuItem(this.secondMenuItem);
      // A nonzero breakFlag rebuilds the popup with both items after all.
      if (BalloonValidationView.breakFlag != 0)
      {
        this.menuButton.getPopupMenu().removeAll();
        this.menuButton.addMenuItem(this.firstMenuItem);
        this.menuButton.addMenuItem(this.secondMenuItem);
      }
    }
    // The button is enabled only when the model has new devices or a free antenna, whatever items
    // the popup holds.
    this.menuButton.setEnabled((getModel().getNewDevices().size() > 0) || (getModel().hasFreeAntenna()));

    this.list.setEnabled(bool);
    this.listScrollPane.setEnabled(bool);
    this.list.repaint();
    this.listScrollPane.repaint();
    this.fourthCombo.setEnabled(bool);
    this.fourthCombo.setMandatoryEntry(bool);
    this.lastCombo.setEnabled(isFourthFilled());
    this.titleLabel.setEnabled(bool);
    this.unitLabel.setEnabled(bool);
    this.lastLabel.setEnabled(bool);
    this.fourthLabel.setEnabled(bool);
    updatePanels();
  }

  private boolean isFirstFilled()
  {
    SettingsBinder localSettingsBinder = getModel().getHelper();
    return (getModel().hasEntries()) && (!"".equals(localSettingsBinder.getValue().getSelectedItem().toString()));
  }

  private boolean isSecondFilled()
  {
    SettingsBinder localSettingsBinder = getModel().getHelper();
    return (getModel().hasEntries()) && (!"".equals(localSettingsBinder.getValue().getSelectedItem().toString())) && (!"".equals(localSettingsBinder.getSiteTree().getSelectedItem().toString()));
  }

  protected boolean isFourthFilled()
  {
    return !"".equals(getModel().getHelper().getUnitTree().getSelectedItem().toString());
  }

  public TMARETSettingsModel getModel()
  {
    return (TMARETSettingsModel)super.getSettings();
  }

  @Override
  public void attachToModel()
  {
    getModel().attachDialog(this);
  }

  @Override
  public ViewState getViewState()
  {
    return ViewState.create();
  }

  @Override
  protected boolean isAdditionallyValid()
  {
    return getModel().countEntryPorts() == 0;
  }

  @Override
  public void showMessage(ViewState paramViewState)
  {
  }

  @Override
  public void cleanup()
  {
  }

  public void closeMenuIfOpen()
  {
    if (this.menuButton.isPopupVisible())
      this.menuButton.hidePopup();
  }

  @Override
  public CommissioningModel getSettings() {
    return getModel(); }

  @Override
  public void dismissWith(Object paramObject) {
    this.controller.updateValid(isAdditionallyValid());
    updateEnabledState();
  }

  private class MenuListener
    implements ActionListener
  {
    private MenuListener()
    {
    }

    public void actionPerformed(ActionEvent paramActionEvent)
    {
      if (paramActionEvent.getSource() == TmaRetSettingsPanel.this.firstMenuItem)
      {
        TmaRetSettingsPanel.this.getModel().addAntennaEntry();
        // With breakFlag zero handling ends here. Otherwise control falls through, the second-item
        // test fails for this source, and refreshSelection runs a second time.
        if (BalloonValidationView.breakFlag == 0)
        {
          TmaRetSettingsPanel.this.refreshSelection();
          return;
        }
      }
      if (paramActionEvent.getSource() == TmaRetSettingsPanel.this.secondMenuItem)
        TmaRetSettingsPanel.this.getModel().addRetEntry();
      // Runs for any source, including one that is neither menu item.
      TmaRetSettingsPanel.this.refreshSelection();
    }
  }

  private class SelectionListener
    implements ListSelectionListener
  {
    private SelectionListener()
    {
    }

    public void valueChanged(ListSelectionEvent paramListSelectionEvent)
    {
      // Skips intermediate adjusting events and any change made while the panel is hidden, so such
      // selections never reach the model.
      if ((paramListSelectionEvent.getValueIsAdjusting()) || (!TmaRetSettingsPanel.this.isVisible()))
        return;
      List localList = TmaRetSettingsPanel.this.getModel().getEntries();
      CommissioningItem2 localCommissioningItem2 = null;
      int i = TmaRetSettingsPanel.this.list.getSelectedIndex();
      EQViewUpdater localEQViewUpdater = ((TmaRetSettingsController)TmaRetSettingsPanel.this.getController()).getEqViewUpdater();
      // A cleared selection with a present, enabled EQ view clears that view's selection instead,
      // and the model's index is left unchanged.
      if ((i == -1) && (localEQViewUpdater != null) && (localEQViewUpdater.getEQView() != null) && (localEQViewUpdater.isEnabled()))
      {
        ((TmaRetSettingsController)TmaRetSettingsPanel.this.getController()).getEqViewUpdater().getEQView().clearSelection();
        return;
      }

      // An index past the end of the entry list leaves the item null, yet the index is still
      // stored in the model below.
      if ((i > -1) && (localList.size() > i))
        localCommissioningItem2 = (CommissioningItem2)localList.get(i);
      TmaRetSettingsPanel.this.getModel().setSelectedIndex(i);
      // Panels and combos are refreshed only for a real entry; an empty or out-of-range selection
      // only updates the model's index.
      if (localCommissioningItem2 != null)
      {
        TmaRetSettingsPanel.this.updatePanels();
        TmaRetSettingsPanel.this.refreshCombos();
      }
    }
  }
}
