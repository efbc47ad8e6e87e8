package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.SettingsController;
import com.nokia.em.bts.common.commissioning.model.CommissioningDevice;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings;
import com.nokia.em.bts.common.commissioning.model.ComboItemListModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FlowPanelLayout;
import com.nokia.widgets.layout.GridBagConfig;
import com.nokia.widgets.layout.LinePanelLayout;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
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
 * The <code>TmaretSettingsView</code> is the view class for TMA and/or RET
 * device settings.
 */
public class TmaretSettingsView extends ValidatingPanel implements
    CommissioningDialogView
{
  /** Component names and resource keys used by this view, stored encoded. */
  private static final String[] resourceKeys;

  static
  {
    final String[] encoded = new String[] {
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""
    };
    resourceKeys = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      resourceKeys[i] = decode(encoded[i]);
    }
  }

  /**
   * Decodes a string by XOR-ing each character with a repeating five-value key.
   *
   * @param value the encoded string
   * @return the decoded, interned string
   */
  private static String decode(final String value)
  {
    final char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      final int key;
      switch (i % 5)
      {
        case 0:
          key = 95;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 39;
          break;
        default:
          key = 22;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /** This list component (used with scroll pane) lists the devices. */
  protected JList entryList;

  /** The scroll pane for the list. */
  protected JScrollPane listScrollPane;

  /** The label for the first combo. */
  protected FormLabel firstLabel;

  /** The first combo box of the upper panel. */
  protected SelectableComboBox firstCombo;

  /** The label for the list. */
  protected FormLabel listLabel;

  /** The check box for enabling the device. */
  protected JCheckBox enableCheckBox;

  /** The label for the second combo. */
  protected FormLabel secondLabel;

  /** The second combo box of the upper panel. */
  protected SelectableComboBox secondCombo;

  /** The label for the third combo. */
  protected FormLabel thirdLabel;

  /** The third combo box of the upper panel. */
  protected SelectableComboBox thirdCombo;

  /** The menu button holding the delete and reset menu items. */
  protected MenuButton menuButton;

  /** The action button of the settings view. */
  protected JButton actionButton;

  /** The settings controller for the settings views. */
  protected SettingsController controller;

  /** The upper partial panel for the combo components. */
  protected WidgetPanel upperPanel;

  /** The lower partial panel for the combo components. */
  protected WidgetPanel lowerPanel;

  /** The main panel for all the components. */
  protected WidgetPanel mainPanel;

  /** The preferred size of the buttons. */
  protected Dimension buttonSize;

  /** The lower panel fourth label. */
  protected FormLabel lowerFourthLabel;

  /** The lower panel first label. */
  protected FormLabel lowerFirstLabel;

  /** The lower panel second label. */
  protected FormLabel lowerSecondLabel;

  /** The lower panel fifth label. */
  protected FormLabel lowerFifthLabel;

  /** The combo to be used on the lower panel. */
  protected SelectableComboBox lowerFourthCombo;

  /** The combo to be used on the lower panel. */
  protected SelectableComboBox lowerFifthCombo;

  /** The delete menu item of the menu button. */
  private JMenuItem deleteMenuItem;

  /** The reset menu item of the menu button. */
  private JMenuItem resetMenuItem;

  /**
   * Action for the action button executed when the button is pressed.
   */
  class ButtonListener implements ActionListener
  {
    /** Default constructor */
    public ButtonListener(final TmaretSettingsView parentView)
    {
    }

    /**
     * Listens to the actions performed on the button.
     * 
     * @param ae a <code>ActionEvent</code> where the press is happened.
     */
    @Override
    public void actionPerformed(final ActionEvent ae)
    {
      refreshContents();
      getSettingsModel().executeAction();
    }
  }

  /**
   * Action to be used as shortcut action for the action button.
   */
  class ShortcutAction extends AbstractAction
  {
    /** Parent view. */
    private TmaretSettingsView parentView;

    /**
     * Default constructor.
     * 
     * @param view The settings view.
     */
    public ShortcutAction(TmaretSettingsView view)
    {
      parentView = view;
    }

    /**
     * Listens to the action on the shortcut.
     * 
     * @param e the <code>ActionEvent</code> object.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
      if (actionButton.isEnabled())
      {
        actionButton.doClick();
      }
    }
  }

  /**
   * Listens to selection changes in the device list.
   */
  private class SelectionChangeListener implements ListSelectionListener
  {
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
      if (!e.getValueIsAdjusting() && isVisible())
      {
        final List<CommissioningDevice> itemList = getSettingsModel().getDevices();
        CommissioningDevice selectedItem = null;
        final int index = entryList.getSelectedIndex();
        // check if we're currently in eq simu state
        final EqUpdater eqUpdater = 
          ((SettingsController) getController()).getEqUpdater();
      
        // if user clicked on empty line of list -> go back to deactive state
        if (index == -1 && 
          eqUpdater != null &&
          eqUpdater.findEqInfo() != null &&
          eqUpdater.isActive())
        {
          ((SettingsController) getController()).getEqUpdater().findEqInfo().deactivate();
          return;
        }
          
        if ((index > -1) && (itemList.size() > index))
        {
          selectedItem = (CommissioningDevice) itemList.get(index);
        }
        
        getSettingsModel().setSelectedIndex(index);
        if (selectedItem != null)
        {
          switchPanel();
          refreshCombos();
        }
      }
    }
  }

  /**
   * Listens to the actions performed on the check box.
   */
  class CheckBoxListener implements ActionListener
  {
    /**
     * Constructor
     * @param parentView This panel.
     */
    public CheckBoxListener(final TmaretSettingsView parentView)
    {
      // Do nothing
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent ae)
    {
      getSettingsModel().setActive(enableCheckBox.isSelected());
    }
  }

  /**
   * The constructor that just passes the MVC related objects to the super.
   * 
   * @param controller The settings controller.
   * @param model The settings model.
   */
  public TmaretSettingsView(Controller controller, CommissioningPageModel model)
  {
    super(controller, model);
    this.controller = (SettingsController) controller;
    final int d = LafUtils.getSizeOffset();
    buttonSize = new Dimension(119 + d * 3, 27 + d);
  }

  /**
   * Reset the view
   */
  @Override
  public void resetView()
  {
    if (getSettingsModel().isEditable())
    {
      entryList.setSelectedIndex(getSettingsModel().getSelectedIndex());
    }
    updateComponents();
    
    // update ok button status
    if (controller != null)
    {
      controller.setOkEnabled(isContentValid());
    }
  }

  /**
   * Creates the components and builds the panels.
   */
  @Override
  public void refreshView()
  {
    createFields();
    buildMainPanel();
  }

  /** 
   * Creates all the visual components. 
   */
  private void createFields()
  {
    // Create the label for the list
    listLabel = new FormLabel();
    listLabel.setName(resourceKeys[12]);
    listLabel.setLabelType(LabelType.HEADING);

    // Create the list
    entryList = new JList(getSettingsModel().getListModel());
    entryList.setName(resourceKeys[9]);
    entryList.setCellRenderer(new EntryCellRenderer(getSettingsModel().getListModel()));
    final int d = LafUtils.getSizeOffset();
    final Dimension cellSize = new Dimension(120 + d * 3, 20);
    entryList.setFixedCellWidth(cellSize.width);
    entryList.setFixedCellHeight(cellSize.height);
    entryList.setVisibleRowCount(12);
    entryList.addListSelectionListener(new SelectionChangeListener());

    // Create the scroll pane
    listScrollPane = new JScrollPane(entryList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    listScrollPane.setPreferredSize(new Dimension(cellSize.width, 250));

    // The label for the first combo
    firstLabel = new FormLabel();
    firstLabel.setName(resourceKeys[6]);
    firstLabel.setLabelType(LabelType.FIELD);


    // The first combo box
    firstCombo = new SelectableComboBox(getSettingsModel().getSettings().getFirstModel());
    firstCombo.setName(resourceKeys[15]);
    firstCombo.setEmptyItem(ComboItemListModel.EMPTY_ITEM);
    firstLabel.setLabelFor(firstCombo);

    /**
     * The enable device check box
     */
    enableCheckBox = new JCheckBox();
    enableCheckBox.setName(resourceKeys[0]);
    enableCheckBox.setText(translator.translate(resourceKeys[16]));
    enableCheckBox.setMnemonic(translator.getMnemonic(resourceKeys[7]));
    enableCheckBox.addActionListener(new CheckBoxListener(this));

    // The second label
    secondLabel = new FormLabel();
    secondLabel.setName(resourceKeys[13]);
    secondLabel.setLabelType(LabelType.FIELD);

    // The second combo box
    secondCombo = new SelectableComboBox(getSettingsModel().getSettings().getSecondModel());
    secondCombo.setName(resourceKeys[1]);
    secondLabel.setLabelFor(secondCombo);

    thirdLabel = new FormLabel();
    thirdLabel.setName(resourceKeys[8]);
    thirdLabel.setLabelType(LabelType.FIELD);

    // Create a combo box for the third value.
    thirdCombo = new SelectableComboBox(getSettingsModel().getSettings().getThirdModel());
    thirdCombo.setName(resourceKeys[3]);
    thirdLabel.setLabelFor(thirdCombo);

    /*
     * The components of the lower panel
     */
    lowerFirstLabel = new FormLabel();
    lowerFirstLabel.setLabelType(LabelType.FIELD);
    lowerFirstLabel.setName(resourceKeys[5]);
    
    lowerSecondLabel = FormLabel.createValueLabel();
    lowerSecondLabel.setName(resourceKeys[14]);
    
    lowerFourthLabel = new FormLabel();
    lowerFourthLabel.setLabelType(LabelType.FIELD);
    lowerFourthLabel.setName(resourceKeys[11]);

    lowerFifthLabel = new FormLabel();
    lowerFifthLabel.setLabelType(LabelType.FIELD);
    lowerFifthLabel.setName(resourceKeys[10]);

    lowerFourthCombo = new SelectableComboBox(getSettingsModel().getSettings().getLowerFourthModel());
    lowerFourthCombo.setName(resourceKeys[2]);
    lowerFourthCombo.setEmptyItem(ComboItemListModel.EMPTY_ITEM);
    lowerFourthLabel.setLabelFor(lowerFourthCombo);

    lowerFifthCombo = new SelectableComboBox(getSettingsModel().getSettings().getLowerFifthModel());
    lowerFifthCombo.setName(resourceKeys[4]);

    createActionButton();
  }

  /**
   * Creates the menu button and the action button.
   */
  private void createActionButton()
  {
    createMenuButton();

    /**
     * The action button
     */
    actionButton = new JButton();
    actionButton.setName(resourceKeys[22]);
    actionButton.setMinimumSize(buttonSize);
    actionButton.setPreferredSize(buttonSize);
    actionButton.setMaximumSize(buttonSize);
    actionButton.addActionListener(new ButtonListener(this));

    ShortcutAction action = new ShortcutAction(this);

    /**
     * Key stroke that triggers the button while the window has focus
     */
    (actionButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)).put(KeyStroke
        .getKeyStroke(resourceKeys[21]), resourceKeys[20]);

    (actionButton.getActionMap()).put(resourceKeys[23], action);

  }

  /**
   * Creates a menu button that activates a small menu with menu items.
   */
  private void createMenuButton()
  {
    menuButton = new MenuButton();
    menuButton.setName(resourceKeys[26]);
    menuButton.setMinimumSize(buttonSize);
    menuButton.setPreferredSize(buttonSize);
    menuButton.setMaximumSize(buttonSize);

    MenuActionListener listener = new MenuActionListener();

    deleteMenuItem = new JMenuItem(translator.translate(resourceKeys[27]));
    deleteMenuItem.addActionListener(listener);
    if (getSettingsModel().hasDeleteAction())
    {
      menuButton.addMenuItem(deleteMenuItem);
    }

    resetMenuItem = new JMenuItem(translator.translate(resourceKeys[25]));
    resetMenuItem.addActionListener(listener);
    menuButton.addMenuItem(resetMenuItem);
  }

  /**
   * <code>ActionListener</code> for the items of the menu button.
   */
  private class MenuActionListener implements ActionListener
  {
    public MenuActionListener()
    {
      // Do nothing
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {

      if (e.getSource() == deleteMenuItem)
      {
        getSettingsModel().deleteSelected();
        if (!flag)
        {
          refreshContents();
          return;
        }
      }

      if (e.getSource() == resetMenuItem)
      {
        getSettingsModel().resetSettings();
      }

      refreshContents();
    }
  }

  /**
   * Switches between the upper and lower panels depending on the selected device.
   */
  private void switchPanel()
  {
    final CommissioningDevice item = getSettingsModel().getSelectedDevice();

    if (hasUnsetItems(item) || isItemActive(item))
    {
      if (upperPanel.isShowing())
      {
        repaint();
        return;
      }
      mainPanel.remove(lowerPanel);
      mainPanel.add(upperPanel);
      if (!flag)
      {
        repaint();
        return;
      }
    }

    if (!lowerPanel.isShowing())
    {
      mainPanel.remove(upperPanel);
      mainPanel.add(lowerPanel);
    }
    repaint();
  }

  /**
   * Returns <code>true</code> if item is already commissioned and
   * active, <code>false</code> otherwise.
   * @param item the commissioning item to check
   * @return <code>true</code> if item is already commissioned and
   * active, <code>false</code> otherwise.
   */
  private boolean isItemActive(final CommissioningDevice item)
  {
    return (item != null) && item.isCommissioned() && getSettingsModel().isDeviceActive();
  }

  /**
   * Returns <code>true</code> if given item hasn't been commissioned and
   * there're other devices waiting for commissioning, <code>false</code>
   * otherwise.
   * @param item the item to check for the commissioning status.
   * @return <code>true</code> if given item hasn't been commissioned and
   * there're other devices waiting for commissioning, <code>false</code>
   * otherwise.
   */
  private boolean hasUnsetItems(final CommissioningDevice item)
  {
    return (item == null || item != null && !item.isCommissioned()) && !getSettingsModel().getPendingDevices().isEmpty();
  }

  /**
   * Builds the main panel including both upper and lower panels, and add both button and list
   * components.
   */
  private void buildMainPanel()
  {
    buildUpperPanel();
    buildLowerPanel();

    /*
     * The main panel for all the components
     */
    mainPanel = new WidgetPanel(new FlowPanelLayout(0, 0, 6, 6));
    
    // add left segment with button and list to main panel
    final WidgetPanel leftPanel = new WidgetPanel(new LinePanelLayout(0, 6, 6, 6));

    leftPanel.add(listLabel);
    leftPanel.add(listScrollPane);
    leftPanel.add(menuButton);
    leftPanel.add(actionButton);
    mainPanel.add(leftPanel);
    
    // add upper panel to panel
    mainPanel.add(upperPanel);

    /*
     * Add the main panel where all the components are
     */
    add(mainPanel, resourceKeys[18]);

    /**
     * Apply internationalization to all widgets.
     */
    final Localizer localizer = LocalizerFactory.getLocalizer(resourceKeys[17]);
    localizer.setResourceBundle(translator);
    localizer.localize(new SwingLocalizer(this));
  }

  /**
   * Builds the upper panel with the check box and combo widgets.
   */
  private void buildUpperPanel()
  {
    setHeaderText(translator.translate(resourceKeys[24]));
    // the upper panel is the place where the combos are placed
    final GridBagLayout gbLayout = new GridBagLayout();
    final GridBagConfig gbConfig = new GridBagConfig();
    upperPanel = new WidgetPanel(gbLayout);

    // for padding
    gbConfig.setAnchor(19);
    gbConfig.clearFill();
    gbConfig.setGridWidth(0);
    upperPanel.add(Box.createVerticalStrut(6), gbConfig);

    // first row
    gbConfig.setGridHeight(1);
    gbConfig.clearFill();
    gbConfig.setIndent(6);
    upperPanel.add(firstLabel, gbConfig);

    gbConfig.nextColumn();
    gbConfig.insets = new Insets(0, 12, 6, 0);
    upperPanel.add(firstCombo, gbConfig);
    upperPanel.add(Box.createHorizontalStrut(120 + LafUtils.getSizeOffset() * 3), gbConfig);
    
    // check box row
    gbConfig.nextRow();
    gbConfig.insets = new Insets(0, 12, 6, 0);
    gbConfig.setFill(1);
    gbConfig.setGridWidth(1);
    gbConfig.setWeightX(0.0);
    upperPanel.add(enableCheckBox, gbConfig);

    // second row
    gbConfig.nextRow();
    gbConfig.setIndent(6);
    gbConfig.setGridWidth(1);
    upperPanel.add(secondLabel, gbConfig);
    
    gbConfig.insets = new Insets(0, 12, 6, 0);
    gbConfig.nextColumn();
    upperPanel.add(secondCombo, gbConfig);

    // third row
    gbConfig.nextRow();
    gbConfig.insets = new Insets(0, 0, 0, 0);
    gbConfig.setIndent(6);
    gbConfig.setGridWidth(1);
    upperPanel.add(thirdLabel, gbConfig);
    
    gbConfig.nextColumn();
    gbConfig.insets = new Insets(0, 12, 6, 0);
    upperPanel.add(thirdCombo, gbConfig);
    
    // Add glue to bottom
    gbConfig.nextRow();
    gbConfig.setGridHeight(0);
    gbConfig.setWeightY(1.0);
    upperPanel.add(Box.createVerticalGlue(), gbConfig);

    // Add glue to right
    gbConfig.nextColumn();
    gbConfig.setGridWidth(0);
    gbConfig.setWeightX(1.0);
    upperPanel.add(Box.createHorizontalGlue(), gbConfig);
    final int d = LafUtils.getSizeOffset();
    upperPanel.setBorder(new EmptyBorder(26 + d, 0, 0, 0));
  }

  /**
   * Builds the lower panel components.
   */
  protected void buildLowerPanel()
  {
    lowerPanel = new WidgetPanel(
        new GridBagLayout());
    final GridBagConfig gbConfig = new GridBagConfig();
    // first row
    gbConfig.setGridWidth(1);
    gbConfig.setIndent(6);
    lowerPanel.add(lowerFirstLabel, gbConfig);
    
    gbConfig.nextColumn();
    gbConfig.setGridWidth(2);
    gbConfig.setIndent(12);
    lowerPanel.add(lowerSecondLabel, gbConfig);

    // next row
    gbConfig.nextRow();
    gbConfig.setGridWidth(1);
    gbConfig.setIndent(6);
    lowerPanel.add(lowerFourthLabel, gbConfig);
    
    gbConfig.nextColumn();
    gbConfig.setIndent(12);
    gbConfig.clearFill();
    lowerPanel.add(lowerFourthCombo, gbConfig);
    lowerPanel.add(Box.createHorizontalStrut(
        120 + LafUtils.getSizeOffset() * 3), gbConfig);

    
    gbConfig.nextColumn();
    gbConfig.setIndent(6);
    lowerPanel.add(lowerFifthLabel, gbConfig);
    gbConfig.nextRow();
    gbConfig.setGridWidth(1);
    gbConfig.nextColumn();
    gbConfig.setIndent(12);
    lowerPanel.add(lowerFifthCombo, gbConfig);

    // glue to the bottom
    gbConfig.nextRow();
    gbConfig.setIndent(6);
    gbConfig.setGridHeight(0);
    gbConfig.setWeightY(1.0);
    lowerPanel.add(Box.createVerticalGlue(), gbConfig);
    // glue to the right
    gbConfig.nextColumn();
    gbConfig.setGridWidth(0);
    gbConfig.setWeightX(1.0);
    lowerPanel.add(Box.createHorizontalGlue(), gbConfig);
    final int d = LafUtils.getSizeOffset();
    lowerPanel.setBorder(new EmptyBorder(26 + d, 0, 0, 0));
    /** Apply internationalization to all widgets. */
    final Localizer localizer = LocalizerFactory.getLocalizer(resourceKeys[19]);
    localizer.setResourceBundle(translator);
    localizer.localize(new SwingLocalizer(lowerPanel));
  }

  /**
   * Reloads the model settings and refreshes the view.
   */
  protected void reload()
  {
    getSettingsModel().reloadSettings();
    refreshContents();
    requestFocusInWindow();
  }

  /**
   * Refreshes all view's contents and combos to match the changed model data.
   */
  private void refreshContents()
  {
    entryList.setSelectedIndex(getSettingsModel().getSelectedIndex());
    entryList.revalidate();
    listScrollPane.revalidate();
    entryList.repaint();
    updateComponents();
    refreshCombos();
    // make sure no item is still selected onscreen if devices hasn't been
    // commissioned yet
    if (getSettingsModel().getSelectedDevice() == null || !getSettingsModel().getSelectedDevice().isCommissioned())
    {
      entryList.clearSelection();
    }
    this.repaint();
  }

  /**
   * Refreshes the combo contents to match the current settings saved in the model.
   */
  private void refreshCombos()
  {
    final CommissioningSettings settings = getSettingsModel().getSettings();

    if (getSettingsModel().isDeviceActive())
    {
      firstCombo.setSelectedItem(settings.getFirstModel().getSelectedItem());
      secondCombo.setSelectedItem(settings.getSecondModel().getSelectedItem());
      thirdCombo.setSelectedItem(settings.getThirdModel().getSelectedItem());
      firstCombo.repaint();
      secondCombo.repaint();
      thirdCombo.repaint();
      if (!flag)
      {
        return;
      }
    }

    lowerFourthCombo.setSelectedItem(settings.getLowerFourthModel().getSelectedItem());
    lowerFifthCombo.setSelectedItem(settings.getLowerFifthModel().getSelectedItem());
  }

  /**
   * Updates components according to the changes in the model state.
   */
  protected void updateComponents()
  {
    // Update components state
    final boolean enableFields = getSettingsModel().isEditable();

    firstLabel.setEnabled(enableFields);
    firstCombo.setEnabled(enableFields);
    firstCombo.setMandatoryEntry(enableFields);
    enableCheckBox.setEnabled(enableFields);
    enableCheckBox.setSelected(getSettingsModel().isDeviceEnabled());

    // Update the states of widgets.
    secondLabel.setEnabled(isSecondFieldEnabled());
    secondCombo.setEnabled(isSecondFieldEnabled());
    secondCombo.setMandatoryEntry(isSecondFieldEnabled());
    secondCombo.repaint();
    thirdLabel.setEnabled(isThirdFieldEnabled());
    thirdCombo.setEnabled(isThirdFieldEnabled());

    actionButton.setEnabled(enableFields);

    /**
     * Rebuilds the items of the menu button.
     */
    if (!getSettingsModel().canDelete())
    {
      /* Only the reset menu item is offered */
      menuButton.getPopupMenu().removeAll();
      menuButton.addMenuItem(resetMenuItem);
      if (flag)
      {
        menuButton.getPopupMenu().removeAll();
        menuButton.addMenuItem(deleteMenuItem);
        menuButton.addMenuItem(resetMenuItem);
      }
    }
    else
    {
      /* Both delete and reset menu items are offered */
      menuButton.getPopupMenu().removeAll();
      menuButton.addMenuItem(deleteMenuItem);
      menuButton.addMenuItem(resetMenuItem);
    }

    menuButton.setEnabled((getSettingsModel().getChangedDevices().size() > 0)
        || getSettingsModel().canDelete());

    // Update list states
    entryList.setEnabled(enableFields);
    listScrollPane.setEnabled(enableFields);
    entryList.repaint();
    listScrollPane.repaint();

    // Update the status of combo in lower panel.
    lowerFourthCombo.setEnabled(enableFields);
    lowerFourthCombo.setMandatoryEntry(enableFields);
    lowerFifthCombo.setEnabled(isLowerComboEnabled());

    // Update the states of labels in lower panel.
    lowerFirstLabel.setEnabled(enableFields);
    lowerSecondLabel.setEnabled(enableFields);
    lowerFifthLabel.setEnabled(enableFields);
    lowerFourthLabel.setEnabled(enableFields);

    switchPanel();
  }

  /**
   * Enables and disables the second field depending on the values the first field has.
   * 
   * @return <code>true</code> if the field has to be enabled otherwise <code>false</code>.
   */
  private boolean isSecondFieldEnabled()
  {
    final CommissioningSettings settings = getSettingsModel().getSettings();
    return getSettingsModel().isEditable() && !"".equals(settings.getFirstModel().getSelectedItem().toString());
  }

  /**
   * Enables and disables the third field depending on the values the first and second field have.
   * 
   * @return <code>true</code> if the third field has to be enabled otherwise <code>false</code>.
   */
  private boolean isThirdFieldEnabled()
  {
    final CommissioningSettings settings = getSettingsModel().getSettings();
    return getSettingsModel().isEditable() && !"".equals(settings.getFirstModel().getSelectedItem().toString())
        && !"".equals(settings.getSecondModel().getSelectedItem().toString());
  }

  /**
   * Enables and disables the last combo box of the lower panel depending on the
   * value of the other lower combo.
   * 
   * @return <code>true</code> if the combo has to be enabled otherwise <code>false</code>.
   */
  protected boolean isLowerComboEnabled()
  {
    final CommissioningSettings settings = getSettingsModel().getSettings();
    return !"".equals(settings.getLowerFourthModel().getSelectedItem().toString());
  }

  /**
   * Returns the model instance.
   * 
   * @return a <code>TMARETSettingsModel</code> instance.
   */
  public TMARETSettingsModel getSettingsModel()
  {
    return (TMARETSettingsModel) super.getModel();
  }

  /**
   * Applies the data from the view to the model.
   */
  @Override
  public void applyChanges()
  {
    getSettingsModel().applyChanges(this);
  }

  /**
   * Returns the balloon request of this view.
   */
  @Override
  public BalloonRequest createPolicy()
  {
    return BalloonRequest.none();
  }

  /**
   * Returns <code>true</code> if the model reports no errors.
   */
  @Override
  protected boolean isContentValid()
  {
    return getSettingsModel().getErrorCount() == 0;
  }

  /**
   * Hides the popup menu of the menu button if it is showing. Used to unpress
   * the menu button when page changes.
   */
  public void dismissMenu()
  {
    if (menuButton.isPopupShowing())
      menuButton.hidePopupMenu();
  }
  
  /**
   * Called when the view is shown.
   */
  @Override
  public void onShow()
  {
    // Does nothing.
  }

  /**
   * Returns the model of this view.
   */
  @Override
  public CommissioningPageModel getModel()
  {
    return getSettingsModel();
  }

  /**
   * Shows given message in the view's balloon.
   * @param request the message request to show
   */
  @Override
  public void showMessage(final BalloonRequest request)
  {
    // do nothing
  }
  
  /**
   * Called when the model has been updated.
   */
  @Override
  public void onModelUpdate(final Object id)
  {
    // update ok button status
    if (controller != null)
    {
      controller.setOkEnabled(isContentValid());
    }
    
    // refresh the components
    updateComponents();
  }

}
