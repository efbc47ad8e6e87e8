/*
 * A modal, resizable dialog in which the user turns on an external connection with a checkbox and
 * enters a host, a username and a password. The constructor builds a grid form, syncs the enabled
 * state of the inputs to the checkbox, registers a localizer over the dialog, then packs and shows
 * it. Listener objects get the dialog itself, and the getters and setters let the controller read
 * and seed the field contents. Every component name, the title key and the localizer key come from
 * a static lookupStrings table. That table is filled when the class is initialized, so it is
 * always ready before any constructor runs.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer2;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcSwingDialog;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.ButtonPanelLayout;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Define and display a low tech custom dialog box for the entry and
 * editing of ftp settings.
 */
public class FtpLicenceDialog extends MvcSwingDialog {

    /**
     * Package-visible so other classes in this package can reach the controller this dialog
     * reports to.
     */
    FtpSettingsController controller;

    /**
     * Bundle looked up for this dialog's runtime class; it supplies the title and is handed to the
     * localizer.
     */
    private LocalizedNode resourceBundle;

    /**
     * Its selected state is the single input to updateFieldStates.
     */
    private JCheckBox useExternalBox = new JCheckBox();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private ToggleButton browseButton;
    private PTextField ftpHostField = new PTextField();
    private JPasswordField passwordField = new JPasswordField();
    private PTextField ftpDirectoryField = new PTextField();
    private PTextField ftpUsernameField = new PTextField();
    /**
     * The three labels are replaced by new instances in buildFormPanel, so only references taken
     * after that call point at the components actually on screen.
     */
    private TextLabel usernameLabel = new TextLabel();
    private TextLabel passwordLabel = new TextLabel();
    private TextLabel hostLabel = new TextLabel();

    public FtpLicenceDialog(FtpSettingsController controller, LicenceDialog owner) {
        super(controller,owner);
        this.controller = controller;
        
        resourceBundle = I18nManager.getInstance().lookup(getClass());
        super.setResizable(true);
        super.setTitle(resourceBundle.getString(lookupStrings[9]));
        // buildFormPanel must run before updateFieldStates, because it swaps in the label
        // instances that updateFieldStates enables or disables.
        buildFormPanel();                                                                                                                                                        
        updateFieldStates();
        
        Localizer localizer = Localizer2.create(lookupStrings[8]);
        localizer.setResourceBundle(resourceBundle);
        localizer.register(new SwingLocalizer(this));
        
        setModal(true);
        // pack runs after all rows are added so the dialog is sized from their preferred sizes.
        pack();
        display();
    }

    public void modelChanged ( ModelChange arg0, Object arg1 ) {
    }
    
    private void buildFormPanel()
    {
        JPanel formPanel = new JPanel(new GridBagLayout());

        // Row 0 holds the checkbox spanning both columns; weightx 1 gives that column the extra
        // width.
        useExternalBox.setName(lookupStrings[7]);
        useExternalBox.setIconTextGap(6);
        useExternalBox.setBorderPainted(false);
        useExternalBox.addActionListener(new ExternalToggleListener(this));

        GridBagConstraints formGbc = new GridBagConstraints();
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.gridwidth = 2;
        formGbc.weightx = 1;
        formGbc.insets = new Insets(12, 12, 0, 0);
        formPanel.add(useExternalBox, formGbc);

        // This label and its constraints are prepared but never added to the panel
        TextLabel topLabel = new TextLabel();
        topLabel.setName(lookupStrings[1]);
        topLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
        formGbc = new GridBagConstraints();
        formGbc.gridx = 0;
        formGbc.gridy = 1;
        formGbc.weightx = 1;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.insets = new Insets(10, 24, 0, 0);

        // Labels go in column 0 at rows 1 to 3 with a 33 px left inset, indented past the
        // checkbox's 12 px; the matching fields sit in column 1 at the same rows.
        hostLabel = new TextLabel();
        hostLabel.setName(lookupStrings[5]);
        hostLabel.setLabelFor(ftpHostField);
        hostLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);
        formGbc = new GridBagConstraints();
        formGbc.gridx = 0;
        formGbc.gridy = 1;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.insets = new Insets(6, 33, 0, 0);
        formPanel.add(hostLabel, formGbc);

        usernameLabel = new TextLabel();
        usernameLabel.setName(lookupStrings[2]);
        usernameLabel.setLabelFor(ftpUsernameField);
        usernameLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);
        formGbc = new GridBagConstraints();
        formGbc.gridx = 0;
        formGbc.gridy = 2;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.insets = new Insets(6, 33, 0, 0);
        formPanel.add(usernameLabel, formGbc);

        passwordLabel = new TextLabel();
        passwordLabel.setName(lookupStrings[4]);
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setLabelType(WidgetConstants.LABEL_TYPE_FIELD);
        formGbc = new GridBagConstraints();
        formGbc.gridx = 0;
        formGbc.gridy = 3;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        // The 12 px bottom inset on the last label and field row separates the inputs from the
        // filler and the buttons.
        formGbc.insets = new Insets(6, 33, 12, 0);
        formPanel.add(passwordLabel, formGbc);

        // Equal minimum and preferred sizes keep each text field at 100 by 20 instead of
        // collapsing when the dialog is narrower than its preferred width.
        Dimension fieldDim = new Dimension(100, 20);

        ftpHostField.setName(lookupStrings[0]);
        ftpHostField.setText("");
        ftpHostField.setMinimumSize(fieldDim);
        ftpHostField.setPreferredSize(fieldDim);

        formGbc = new GridBagConstraints();
        formGbc.gridx = 1;
        formGbc.gridy = 1;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.insets = new Insets(6, 12, 0, 12);
        formPanel.add(ftpHostField, formGbc);

        ftpUsernameField.setName(lookupStrings[3]);
        ftpUsernameField.setText("");
        ftpUsernameField.setPreferredSize(fieldDim);
        ftpUsernameField.setMinimumSize(fieldDim);
        formGbc = new GridBagConstraints();
        formGbc.gridx = 1;
        formGbc.gridy = 2;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.insets = new Insets(6, 12, 0, 12);
        formPanel.add(ftpUsernameField, formGbc);

        passwordField.setName(lookupStrings[6]);
        passwordField.setText("");
        passwordField.setPreferredSize(fieldDim);
        passwordField.setMinimumSize(fieldDim);
        formGbc = new GridBagConstraints();
        formGbc.gridx = 1;
        formGbc.gridy = 3;
        formGbc.anchor = GridBagConstraints.LINE_START;
        formGbc.insets = new Insets(6, 12, 12, 12);
        formPanel.add(passwordField, formGbc);

        // The zero-size filler at row 4 takes weighty 1 and fills both ways, so extra height from
        // resizing goes below the inputs rather than spreading between them.
        JPanel filler = new JPanel();
        filler.setPreferredSize(new Dimension(0, 0));
        formGbc = new GridBagConstraints();
        formGbc.gridx = 0;
        formGbc.gridy = 4;
        formGbc.gridwidth = GridBagConstraints.REMAINDER;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.weightx = 1;
        formGbc.weighty = 1;
        formGbc.fill = GridBagConstraints.BOTH;
        formPanel.add(filler, formGbc);

        // The filler's constraints object is reused; GridBagLayout copies constraints on add, so
        // changing it afterward does not move the filler, and the button row keeps weightx and
        // weighty of 1.
        formGbc.gridx = 0;
        formGbc.gridy = 5;
        formGbc.gridwidth = GridBagConstraints.REMAINDER;
        formGbc.anchor = GridBagConstraints.NORTHWEST;
        formGbc.fill = GridBagConstraints.HORIZONTAL;
        formPanel.add(createButtonPanel(), formGbc);
        getContentPane().add(formPanel);
    }

    /**
     * Final package-level hook that re-syncs field enablement with the checkbox by delegating to
     * updateFieldStates.
     */
    final void refreshState()
    {
        updateFieldStates();
    }

    /**
     * Create the button panel
     */
    private JPanel createButtonPanel()
    {
        // Buttons are added in the order OK, Cancel, Browse; Browse alone is added with a layout
        // constraint string for ButtonPanelLayout to interpret.
        JPanel buttonPanel=new JPanel(new ButtonPanelLayout());
        
        okButton.setName(lookupStrings[13]);
        okButton.addActionListener(new OkListener(this));
        
        buttonPanel.add(okButton);
        
        cancelButton.setName(lookupStrings[12]);
        cancelButton.addActionListener(new CancelListener(this));
        buttonPanel.add(cancelButton);

        browseButton = new ToggleButton();
        
        browseButton.addActionListener(new BrowseListener(this));
        buttonPanel.add(browseButton, lookupStrings[11]);
        buttonPanel.putClientProperty(lookupStrings[10],WidgetConstants.BUTTON_PANEL_STYLE);
        // Making OK the root pane's default button lets Enter trigger it from any field.
        getRootPane().setDefaultButton(okButton);
        setModal(true);
        
        return buttonPanel;
    }

    protected void onOk()
    {
        controller.onCancel();
    }

    protected void onCancel()
    {
        controller.onHelp();
    }

    public void setUseExternal(boolean useExternal)
    {
        useExternalBox.setSelected(useExternal);
    }

    public boolean isUseExternal()
    {
        return useExternalBox.isSelected();
    }

    public void setFtpHost(String host)
    {
        ftpHostField.setText(host);
    }

    public String getFtpHost()
    {
        return ftpHostField.getText();
    }

    public void setFtpUsername(String name)
    {
        ftpUsernameField.setText(name);
    }

    public String getFtpUsername()
    {
        return ftpUsernameField.getText();
    }

    /**
     * JPasswordField returns a new char array on each call, so callers can clear it after use
     * without touching the field.
     */
    public char[] getFtpPassword()
    {
        return passwordField.getPassword();
    }

    /**
     * Applies one flag to all seven components; for example, with the box unchecked the host,
     * username and password labels and fields and the directory field are all disabled.
     */
    public void updateFieldStates()
    {
        boolean enabled = useExternalBox.isSelected();
        hostLabel.setEnabled(enabled);
        passwordLabel.setEnabled(enabled);
        usernameLabel.setEnabled(enabled);
        ftpHostField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        ftpDirectoryField.setEnabled(enabled);
        ftpUsernameField.setEnabled(enabled);
    }
    /**
     * Fourteen entries indexed 0 to 13 by the code above; static initialization fills them before
     * the constructor uses them.
     */
    private static final String[] lookupStrings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] cs = encoded[index].toCharArray();
            for (int pos = 0; pos < cs.length; pos++) {
                int key;
                // The key cycles through five values by position; for example, position 7 gives 7
                // % 5 = 2 and so key 25. Since XOR is its own inverse, applying the same cycle
                // again restores the input.
                switch (pos % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 98;
                        break;
                }
                cs[pos] = (char) (cs[pos] ^ key);
            }
            // Interning means equal results share one String instance.
            strings[index] = new String(cs).intern();
        }
        lookupStrings = strings;
    }
}
