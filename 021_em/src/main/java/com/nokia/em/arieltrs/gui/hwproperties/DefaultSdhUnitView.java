package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.util.PListFocusTraversalPolicy;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Unit properties view of an SDH unit: the unit header and actual type with its most critical
 * alarm, the SDH interfaces table (SdhInterfacePropView) and the interface loop test and trail
 * traces buttons. The SDH twin of DefaultPdhUnitView.
 */
public class DefaultSdhUnitView extends ViewBase
{
  private static final long     serialVersionUID = 1L;
  /**
   * Texts shared with the PDH view reuse DefaultPdhUnitView bundle keys; only the interfaces label
   * and the trail traces action have SDH keys.
   */
  private static final String   SDH_ACTUAL_TYPE_TOOLTIP = "DefaultPdhUnitView.actualType_ToolTipText";
  private static final String   SDH_ACTUAL_TYPE_LABEL = "DefaultPdhUnitView.actualTypeLabel";
  private static final String   SDH_INTERFACES_LABEL = "DefaultSdhUnitView.interfacesLabel";
  private static final String   SDH_MULTI_SLOT_TITLE_LABEL = "DefaultPdhUnitView.multiSlotTitleLabel_Text";
  private static final String   SDH_SINGLE_SLOT_TITLE_LABEL = "DefaultPdhUnitView.singleSlotTitleLabel_Text";
  private static final String   TESTS_ACTION = "DefaultPdhUnitView.testsAction";
  private static final String   TRAIL_TRACES_ACTION = "DefaultSdhUnitView.trailTracesAction";

  protected DefaultSdhUnitControl myController;
  private SdhInterfacePropView myInterfacesView;
  private PLabel myHeaderLabel;
  private PStaticLabel myActualType;
  private JLabel myUnitAlarmLabel;
  private JButton myInterfaceLoopsButton = new JButton();
  private JButton myTrailTracesButton = new JButton();
  private JPanel mySdhUnitPanel;
  private PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
  private Unit myOrigSdhUnit;
  private Unit myCopySdhUnit;
  private Icon myWarningAlarmIcon;
  private Icon myMinorAlarmIcon;
  private Icon myMajorAlarmIcon;
  private Icon myCriticalAlarmIcon;

  public DefaultSdhUnitView(DefaultSdhUnitControl controller, SdhInterfacePropView sdhInterfacesView)
  {
    super(controller);
    this.myController = controller;
    this.myInterfacesView = sdhInterfacesView;
    // initComponents must run before buildUI, since the content area places the labels created
    // there.
    initComponents();
    buildUI();
  }

  private void initComponents()
  {
    this.myHeaderLabel = new PLabel("Header");
    this.myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
    this.myActualType = new PStaticLabel();
    this.myActualType.setToolTipText(this.myResourceBundle.getString(SDH_ACTUAL_TYPE_TOOLTIP));
    this.myUnitAlarmLabel = new JLabel();
    this.myInterfaceLoopsButton.setName(TESTS_ACTION);
    this.myTrailTracesButton.setName(TRAIL_TRACES_ACTION);
    this.myWarningAlarmIcon = this.myResourceBundle.getImageIcon("WarningAlarm_Icon");
    this.myMinorAlarmIcon = this.myResourceBundle.getImageIcon("MinorAlarm_Icon");
    this.myMajorAlarmIcon = this.myResourceBundle.getImageIcon("MajorAlarm_Icon");
    this.myCriticalAlarmIcon = this.myResourceBundle.getImageIcon("CriticalAlarm_Icon");
  }

  private void initListeners()
  {
    this.myInterfaceLoopsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Clicks during a refresh, while actions are disabled, are ignored.
        if (DefaultSdhUnitView.this.isProcessActionsEnabled()) {
          DefaultSdhUnitView.this.myController.showTestRequest();
        }
      }
    });
    this.myTrailTracesButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (DefaultSdhUnitView.this.isProcessActionsEnabled()) {
          DefaultSdhUnitView.this.myController.showTrailTracesDialog();
        }
      }
    });
  }

  public void clear()
  {
    this.myActualType.setText("");
    this.myUnitAlarmLabel.setIcon(null);
    this.myOrigSdhUnit = null;
    this.myCopySdhUnit = null;
  }

  public void dispose()
  {
    // The unit references are cleared before the components are dropped.
    clear();
    this.myActualType = null;
    this.myInterfaceLoopsButton = null;
    this.myTrailTracesButton = null;
    this.myFocusPolicy = null;
    this.mySdhUnitPanel = null;
    this.myInterfacesView = null;
    this.myController = null;
    super.dispose();
  }

  /**
   * Focus goes to the interface table when an interface unit is selected.
   */
  public void setSelectedItem(ModelObject object)
  {
    this.myInterfacesView.requestFocus();
  }

  /**
   * Called when the shown unit is (re)loaded. sdhUnit is the original, copySdhUnit the working
   * copy. Actions stay disabled during the refresh so that it raises no edit events.
   */
  public void setUsedModel(Unit sdhUnit, Unit copySdhUnit)
  {
    setProcessActions(false);
    if (sdhUnit == null) {
      return;
    }
    this.myOrigSdhUnit = sdhUnit;
    this.myCopySdhUnit = copySdhUnit;
    // The bundle key is "Unit" followed by the actual type and "_Text". The header uses the
    // configured type, so the two texts can differ.
    this.myActualType.setText(this.myResourceBundle.getString("Unit" + sdhUnit.getActualType() + "_Text"));
    // The unit fields must be set first, because the title and the alarm icon read myOrigSdhUnit.
    updateViewTitle();
    updateAlarms();
    updateGuiState();
    setProcessActions(true);
  }

  protected void setFocus()
  {
    this.myInterfacesView.requestFocus();
  }

  private Icon getAlarmIcon(AlarmEntry alarm)
  {
    // Severities 1 to 4 map to warning, minor, major and critical; any other value shows no icon.
    switch (alarm.getSeverity())
    {
    case 1:
      return this.myWarningAlarmIcon;
    case 2:
      return this.myMinorAlarmIcon;
    case 3:
      return this.myMajorAlarmIcon;
    case 4:
      return this.myCriticalAlarmIcon;
    }
    return null;
  }

  private void updateAlarms()
  {
    AlarmEntry alarm = this.myController.getMostCriticalAlarmForTheObject(this.myOrigSdhUnit);
    this.myUnitAlarmLabel.setIcon(alarm != null ? getAlarmIcon(alarm) : null);
  }

  private void updateViewTitle()
  {
    // In a multi-slot rack the title takes the slot number as {0} and the type text as {1};
    // otherwise it takes only the type text as {0}.
    if (this.myOrigSdhUnit.getRack().getNumSlots() > 1)
    {
      String title = this.myResourceBundle.getString(SDH_MULTI_SLOT_TITLE_LABEL);
      Object[] args = { Integer.valueOf(this.myOrigSdhUnit.getSlot()), this.myResourceBundle.getString("Unit" + this.myOrigSdhUnit.getConfiguredType() + "_Text") };
      this.myHeaderLabel.setText(MessageFormat.format(title, args));
    }
    else
    {
      String title = this.myResourceBundle.getString(SDH_SINGLE_SLOT_TITLE_LABEL);
      Object[] args = { this.myResourceBundle.getString("Unit" + this.myOrigSdhUnit.getConfiguredType() + "_Text") };
      this.myHeaderLabel.setText(MessageFormat.format(title, args));
    }
  }

  private boolean isCommissioning()
  {
    return this.myController.isCommissioning();
  }

  private void initFocusPolicy()
  {
    for (Component comp : this.myInterfacesView.getFocusableComponents()) {
      this.myFocusPolicy.add(comp);
    }
    this.myFocusPolicy.add(this.myInterfaceLoopsButton);
    this.myFocusPolicy.add(this.myTrailTracesButton);
    // The approval bar buttons take focus only outside commissioning, the same condition under
    // which updateGuiState enables them.
    if (!isCommissioning())
    {
      this.myFocusPolicy.add(this.myApprovalBar.getPrimaryButton());
      this.myFocusPolicy.add(this.myApprovalBar.getSecondaryButton());
    }
  }

  public List<Component> getFocusableComponents()
  {
    return this.myFocusPolicy.getComponents();
  }

  private GridBagConstraints createConstraintTemplate()
  {
    return new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
  }

  /**
   * Loop tests and trail traces need an applied configuration, so they are disabled while edits
   * are pending.
   */
  public void setEditingEnabled(boolean isEnabled)
  {
    // The buttons also stay off while no copy is loaded, for example after clear.
    boolean testsEnabled = isEnabled && (this.myCopySdhUnit != null) && !this.myController.doModificationsExists();
    this.myInterfaceLoopsButton.setEnabled(testsEnabled);
    this.myTrailTracesButton.setEnabled(testsEnabled);
  }

  public void updateGuiState()
  {
    // Does nothing until the view is displayable, even though setUsedModel calls it on every load.
    if (isDisplayable())
    {
      setEditingEnabled(this.myController.isModifyingAllowed());
      if (!isCommissioning())
      {
        if (this.myController.doModificationsExists()) {
          this.myApprovalBar.enableButtons();
        } else {
          this.myApprovalBar.disableButtons();
        }
      }
    }
  }

  protected JPanel buildContentArea()
  {
    this.mySdhUnitPanel = new JPanel(new GridBagLayout());
    int currRow = 0;
    GridBagConstraints con = createConstraintTemplate();
    // In commissioning the header and actual type rows are left out, so the interfaces label
    // starts at row 0.
    if (!isCommissioning())
    {
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.insets = new Insets(12, 12, 0, 0);
      this.mySdhUnitPanel.add(this.myHeaderLabel, con);
      currRow++;

      con = createConstraintTemplate();
      con.gridy = currRow;
      PLabel actualTypeLabel = new PLabel();
      actualTypeLabel.setName(SDH_ACTUAL_TYPE_LABEL);
      actualTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      con.insets = new Insets(12, 12, 6, 0);
      this.mySdhUnitPanel.add(actualTypeLabel, con);
      con.gridx = 1;
      con.insets = new Insets(12, 5, 12, 6);
      this.mySdhUnitPanel.add(this.myUnitAlarmLabel, con);
      con.gridx = 2;
      con.gridwidth = 2;
      con.weightx = 1.0D;
      con.insets = new Insets(12, 0, 6, 0);
      this.mySdhUnitPanel.add(this.myActualType, con);
      currRow++;
    }

    PLabel sdhInterfacesLabel = new PLabel();
    sdhInterfacesLabel.setName(SDH_INTERFACES_LABEL);
    sdhInterfacesLabel.setLabelType(ClientProperties.LABEL_TITLE);
    con = createConstraintTemplate();
    con.gridy = currRow;
    // con is reused below, so the interfaces view and the button panel also span 3 columns.
    con.gridwidth = 3;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.weightx = 1.0D;
    con.insets = new Insets(0, 12, 12, 0);
    this.mySdhUnitPanel.add(sdhInterfacesLabel, con);
    currRow++;

    con.gridy = currRow;
    con.fill = GridBagConstraints.BOTH;
    con.insets = new Insets(0, 12, 0, 0);
    this.mySdhUnitPanel.add(this.myInterfacesView, con);
    currRow++;

    PButtonRowLayout buttonRowLayout = new PButtonRowLayout();
    buttonRowLayout.setHMargin(0);
    JPanel buttonPanel = new JPanel(buttonRowLayout);
    buttonPanel.add(this.myInterfaceLoopsButton);
    buttonPanel.add(this.myTrailTracesButton);
    con.gridy = currRow;
    con.fill = GridBagConstraints.VERTICAL;
    con.insets = new Insets(0, 12, 0, 12);
    this.mySdhUnitPanel.add(buttonPanel, con);
    currRow++;

    JPanel bottomFillPanel = new JPanel(null);
    // The filler sits far right in column 20 with both weights 1.0 and absorbs the spare space, so
    // the rows keep to the top left.
    this.mySdhUnitPanel.add(bottomFillPanel, new GridBagConstraints(20, currRow, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

    // The focus order needs the interface view's components, so it is built only after that view
    // is placed. Listeners are attached once here.
    initFocusPolicy();
    initListeners();
    // In commissioning the panel is returned without a scroll pane.
    if (isCommissioning()) {
      return this.mySdhUnitPanel;
    }
    JScrollPane jscroll = new JScrollPane(this.mySdhUnitPanel);
    jscroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    jscroll.setViewportBorder(BorderFactory.createEmptyBorder());
    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.add(jscroll, BorderLayout.CENTER);
    return contentPanel;
  }
}
