/*
 * Modal dialog for FTP settings: a use-external checkbox, host, username and password fields, and
 * OK, Cancel and Help buttons. The constructor lays out the fields, syncs their enabled state with
 * the checkbox, runs the localizer over the components and restores saved bounds; afterwards the
 * checkbox's action listener keeps the fields in step. OK and Cancel save the bounds and hand
 * control to the LicenceFtpController, and the public getters and setters expose the field values.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControllerDialog;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.buttons.ToolbarButton;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.layout.WidgetLayout;
import com.jalsalor.widgets.text.WidgetTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LicenceFtpDialog extends ControllerDialog {
  /**
   * Lookup strings for the resource bundle, the localizer registry and component names, filled by
   * the static initializer at class load.
   */
  private static final String[] strings;
  private JCheckBox useExternalCheckBox = new JCheckBox();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private ToolbarButton helpButton;
  private WidgetTextField ftpHostField = new WidgetTextField();
  private JPasswordField passwordField = new JPasswordField();
  private WidgetTextField ftpUsernameField = new WidgetTextField();
  private WidgetTextField proxyField = new WidgetTextField();
  private LocalizedLabel usernameLabel = new LocalizedLabel();
  private LocalizedLabel passwordLabel = new LocalizedLabel();
  private LocalizedLabel hostLabel = new LocalizedLabel();
  private ResourceNode bundle;
  /**
   * Keeps the controller under its LicenceFtpController type for the button handlers, which call
   * saveFtpSettings, onCancel and onHelp on it.
   */
  LicenceFtpController controller2;

  public LicenceFtpDialog(LicenceFtpController controller, LicenceDialog parent) {
      super(controller, parent);
      controller2 =  controller;
      // Resources are looked up per class, so the title and localized texts come from this
      // dialog's own node.
      bundle = I18nManager.getInstance().getResourceNode(this.getClass());
      setResizable(true);

      this.setTitle(bundle.getString(strings[9])); 
      // layoutFields must run first because it replaces the three label instances made by the
      // field initializers; updateEnabledState then acts on the labels actually placed in the
      // panel.
      layoutFields();
      updateEnabledState();

      // Localizing runs after layout, so the component iterator can reach the components that
      // layoutFields added, including the button panel.
      Localizer localizer = LocalizerRegistry.getLocalizer(strings[8]);
      localizer.setResourceBundle(bundle);
      localizer.localizeAll(new ComponentIterator(this));
      setModal(true);
      // pack sizes the dialog to its preferred layout; restoreBounds comes after it so any bounds
      // it applies are not overwritten by pack.
      pack();
      restoreBounds();
  }
  
  /**
   * Empty View callback: a model update changes nothing in this dialog.
   */
  public void update(View view, Object object){};
 

  private void layoutFields() {
      JPanel mainPanel = new JPanel(new GridBagLayout());

      // Configure the use external checkbox
      useExternalCheckBox.setName(strings[7]);
      useExternalCheckBox.setIconTextGap(6);
      useExternalCheckBox.setBorderPainted(false);
      // Each click re-runs updateEnabledState so the host, username and password rows follow the
      // checkbox.
      useExternalCheckBox.addActionListener(new ActionListener()
          {
              @Override
              public void actionPerformed(ActionEvent e)
              {
                  onUseExternalToggled(e);
              }
          });

      // The checkbox spans both columns; with gridx and gridy left at RELATIVE and nothing added
      // before it, it lands in row 0.
      GridBagConstraints useExternalConstraints = new GridBagConstraints();
      useExternalConstraints.anchor = GridBagConstraints.NORTHWEST;
      useExternalConstraints.gridwidth = 2;
      useExternalConstraints.weightx = 1.0;
      useExternalConstraints.insets = new Insets(12, 12, 0, 0);
      mainPanel.add(useExternalCheckBox, useExternalConstraints);

      // Title
      LocalizedLabel titleLabel = new LocalizedLabel();
      titleLabel.setName(strings[2]);
      titleLabel.setLabelType(WidgetConstants.LABEL_TITLE);

      GridBagConstraints ftpTitleConstraints = new GridBagConstraints();
      ftpTitleConstraints.gridx = 0;
      ftpTitleConstraints.gridy = 1;
      ftpTitleConstraints.weightx = 1.0;
      ftpTitleConstraints.anchor = GridBagConstraints.NORTHWEST;
      ftpTitleConstraints.insets = new Insets(10, 24, 0, 0);

      hostLabel = new LocalizedLabel();
      hostLabel.setName(strings[4]);
      hostLabel.setLabelFor(ftpHostField);
      hostLabel.setLabelType(WidgetConstants.LABEL_FIELD);

      GridBagConstraints hostLabelConstraints = new GridBagConstraints();
      hostLabelConstraints.gridx = 0;
      hostLabelConstraints.gridy = 1;
      hostLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
      // Labels sit in column 0 of rows 1 to 3 with a left inset of 33 against the checkbox's 12,
      // so they appear indented beneath it.
      hostLabelConstraints.insets = new Insets(6, 33, 0, 0);
      mainPanel.add(hostLabel, hostLabelConstraints);

      usernameLabel = new LocalizedLabel();
      usernameLabel.setName(strings[5]);
      usernameLabel.setLabelFor(ftpUsernameField);
      usernameLabel.setLabelType(WidgetConstants.LABEL_FIELD);

      GridBagConstraints usernameLabelConstraints = new GridBagConstraints();
      usernameLabelConstraints.gridx = 0;
      usernameLabelConstraints.gridy = 2;
      usernameLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
      usernameLabelConstraints.insets = new Insets(6, 33, 0, 0);
      mainPanel.add(usernameLabel, usernameLabelConstraints);

      passwordLabel = new LocalizedLabel();
      passwordLabel.setName(strings[6]);
      passwordLabel.setLabelFor(passwordField);
      passwordLabel.setLabelType(WidgetConstants.LABEL_FIELD);

      GridBagConstraints passwordLabelConstraints = new GridBagConstraints();
      passwordLabelConstraints.gridx = 0;
      passwordLabelConstraints.gridy = 3;
      passwordLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
      passwordLabelConstraints.insets = new Insets(6, 33, 12, 0);
      mainPanel.add(passwordLabel, passwordLabelConstraints);

      // Each text field gets 100 by 20 as both minimum and preferred size; GridBagLayout falls
      // back to minimum sizes when the dialog is smaller than preferred, so the fields keep this
      // width instead of shrinking.
      Dimension spacerDimension = new Dimension(100, 20);

      ftpHostField.setName(strings[0]);
      ftpHostField.setText("");
      ftpHostField.setMinimumSize(spacerDimension);
      ftpHostField.setPreferredSize(spacerDimension);

      GridBagConstraints ftpHostConstraints = new GridBagConstraints();
      // Fields occupy column 1 of rows 1 to 3, beside the labels that setLabelFor linked to them.
      ftpHostConstraints.gridx = 1;
      ftpHostConstraints.gridy = 1;
      ftpHostConstraints.anchor = GridBagConstraints.NORTHWEST;
      ftpHostConstraints.insets = new Insets(6, 12, 0, 12);
      mainPanel.add(ftpHostField, ftpHostConstraints);

      ftpUsernameField.setName(strings[3]);
      ftpUsernameField.setText("");
      ftpUsernameField.setPreferredSize(spacerDimension);
      ftpUsernameField.setMinimumSize(spacerDimension);

      GridBagConstraints userNameConstraints = new GridBagConstraints();
      userNameConstraints.gridx = 1;
      userNameConstraints.gridy = 2;
      userNameConstraints.anchor = GridBagConstraints.NORTHWEST;
      userNameConstraints.insets = new Insets(6, 12, 0, 12);
      mainPanel.add(ftpUsernameField, userNameConstraints);

      passwordField.setName(strings[1]);
      passwordField.setText("");
      passwordField.setPreferredSize(spacerDimension);
      passwordField.setMinimumSize(spacerDimension);

      GridBagConstraints passwordFieldConstraints = new GridBagConstraints();
      passwordFieldConstraints.gridx = 1;
      passwordFieldConstraints.gridy = 3;
      passwordFieldConstraints.anchor = GridBagConstraints.LINE_START;
      passwordFieldConstraints.insets = new Insets(6, 12, 12, 12);
      mainPanel.add(passwordField, passwordFieldConstraints);

      JPanel spacerPanel = new JPanel();
      spacerPanel.setPreferredSize(new Dimension(0, 0));

      // Row 4 is an empty zero-size panel with weighty 1.0 and fill BOTH, so extra height on
      // resize goes below the field rows and they stay at the top.
      GridBagConstraints spacerConstraints = new GridBagConstraints();
      spacerConstraints.gridx = 0;
      spacerConstraints.gridy = 4;
      spacerConstraints.gridwidth = GridBagConstraints.REMAINDER;
      spacerConstraints.anchor = GridBagConstraints.NORTHWEST;
      spacerConstraints.weightx = 1.0;
      spacerConstraints.weighty = 1.0;
      spacerConstraints.fill = GridBagConstraints.BOTH;
      mainPanel.add(spacerPanel, spacerConstraints);

      // The same constraints object is reused for row 5; add has already copied it for the spacer,
      // and weightx and weighty of 1.0 carry over, so the button row spans the full width and
      // shares extra height with the spacer.
      spacerConstraints.gridx = 0;
      spacerConstraints.gridy = 5;
      spacerConstraints.gridwidth = GridBagConstraints.REMAINDER;
      spacerConstraints.anchor = GridBagConstraints.NORTHWEST;
      spacerConstraints.fill = GridBagConstraints.HORIZONTAL;
      mainPanel.add(createButtonPanel(), spacerConstraints);

      this.getContentPane().add(mainPanel);
  }

  private void onUseExternalToggled(ActionEvent e) {
      updateEnabledState();
  }


  private JPanel createButtonPanel() {
      // OK and Cancel save the window bounds before handing off to the controller, while Help
      // leaves the bounds untouched.
      JPanel buttonPanel = new JPanel(new WidgetLayout());
      okButton.setName(strings[11]);

      okButton.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                  saveBounds();
                  // saveBounds is called before the controller so the current size and position
                  // are stored whatever the controller then does with the dialog.
                  controller2.saveFtpSettings();
              }
          });
      buttonPanel.add(okButton);

      cancelButton.setName(strings[10]);
      cancelButton.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                  saveBounds();
                  controller2.onCancel();
              }
          });

      buttonPanel.add(cancelButton);

      helpButton = new ToolbarButton();
      helpButton.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                  controller2.onHelp();
              }
          });

      // The help button is added with its own layout constraint string, and the panel is tagged
      // with the button-panel style through a client property.
      buttonPanel.add(helpButton, strings[13]);
      buttonPanel.putClientProperty(strings[12], WidgetConstants.BUTTON_PANEL_STYLE);

      // OK becomes the root pane's default button, so the look and feel's Enter binding activates
      // it.
      this.getRootPane().setDefaultButton(okButton);
      setModal(true);
      return buttonPanel;
  }


  protected void onOk() {
      controller2.onCancel();
  }

  protected void onCancel() {
      controller2.onHelp();
  }

  /**
   * JCheckBox.setSelected fires no action event, so onUseExternalToggled is not called; call
   * updateEnabledState afterwards to bring the fields in line.
   */
  public void setUseExternal(boolean useExternal) {
      useExternalCheckBox.setSelected(useExternal);
  }

  public boolean isUseExternal() {
      return useExternalCheckBox.isSelected();
  }

  public void setFtpHost(String ftpHost) {
      ftpHostField.setText(ftpHost);
  }

  /**
   * Host and username are returned exactly as typed, with no trimming, so surrounding spaces reach
   * the caller.
   */
  public String getFtpHost() {
      return ftpHostField.getText();
  }

  public void setFtpUsername(String username) {
      ftpUsernameField.setText(username);
  }

  public String getFtpUsername() {
      return ftpUsernameField.getText();
  }

  /**
   * JPasswordField hands the password back as a char array rather than a String, so the caller can
   * clear it after use.
   */
  public char[] getPassword() {
      return passwordField.getPassword();
  }

  /**
   * Enables the three labels, the three visible input fields and proxyField when the checkbox is
   * ticked, and disables them otherwise; it is public so callers can resync after setUseExternal.
   */
  public void updateEnabledState() {
      boolean enabled = useExternalCheckBox.isSelected();
      hostLabel.setEnabled(enabled);
      passwordLabel.setEnabled(enabled);
      usernameLabel.setEnabled(enabled);
      ftpHostField.setEnabled(enabled);
      passwordField.setEnabled(enabled);
      proxyField.setEnabled(enabled);
      ftpUsernameField.setEnabled(enabled);
  }

  // Decodes the string table at class load
  static {
      // Each entry is XORed character by character with a five-value key chosen by index modulo 5
      // and interned into the same index of strings.
      String[] encoded = {
          "", "", "", "", "", "", "", "", "", "", "", "", "", ""
      };
      String[] s = new String[14];
      for (int n = 0; n < encoded.length; n++) {
          char[] chars = encoded[n].toCharArray();
          int i = 0;
          do {
              int key;
              switch (i % 5) {
                  case 0:
                      key = 10;
                      break;
                  case 1:
                      key = 83;
                      break;
                  case 2:
                      key = 114;
                      break;
                  case 3:
                      key = 65;
                      break;
                  default:
                      key = 124;
                      break;
              }
              chars[i] = (char) (chars[i] ^ key);
              i++;
          } while (i < chars.length);
          s[n] = new String(chars).intern();
      }
      strings = s;
  }
	
	
}
