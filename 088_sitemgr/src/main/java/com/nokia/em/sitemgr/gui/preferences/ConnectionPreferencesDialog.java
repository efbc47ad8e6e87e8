/*
 * A modal Swing dialog for editing connection preferences: whether to disconnect, after how many
 * minutes, which of three idle modes to use, and whether to prompt. The constructor builds the
 * form with buildUi. Then setPreferenceValues loads a ConnectionSettings into the widgets, and
 * applySettings reads them back into a new ConnectionSettings that it hands to the
 * PreferencesHandler. Settings hold the timeout in milliseconds, while the form shows whole
 * minutes. Separate listener classes use the dialog's protected fields to keep the timeout row,
 * the OK button and the mode selection consistent, and dispose unregisters the handler from the
 * runtime.
 */
package com.nokia.em.sitemgr.gui.preferences;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.PanelTypes;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * A dialog for setting Connection preferences
 */
public class ConnectionPreferencesDialog extends JDialogViewBase
{

    /**
     * Inset in pixels that lines up the headings and first-column rows on the left.
     */
    private static final int MARGIN = 18;

    /**
     * Upper limit in minutes for the timeout, given both to the text field factory and to the
     * IntegerDocument.
     */
    protected static final int MAX_TIMEOUT = 120;

    /**
     * Digit limit passed to the IntegerDocument together with MAX_TIMEOUT.
     */
    protected static final int MAX_DIGITS = 10;

    /**
     * Minutes filled into an empty timeout field when the disconnect box is checked.
     */
    protected static final int DEFAULT_TIMEOUT = 30;

    protected JFrame frame;

    protected PreferencesHandler handler;

    protected ResourceBundle messages;

    /**
     * Replaced in buildUi by a field from TextFieldFactory; the listeners and settings code work
     * with that replacement.
     */
    protected PTextField timeoutField = new PTextField();

    protected JCheckBox disconnectCheckBox;

    /**
     * The three mode radios are likewise replaced in buildUi; each maps to an idle mode value of
     * 0, 2 or 4 in selectMode and applySettings.
     */
    protected JRadioButton mode0Radio = new JRadioButton();

    protected JRadioButton mode2Radio = new JRadioButton();

    protected JRadioButton mode4Radio = new JRadioButton();

    protected JCheckBox promptCheckBox;

    protected PButton okButton;

    protected JButton destroyButton;

    protected PHelpButton helpButton;

    protected PPanel buttonPanel;

    protected StyledLabel timeoutLabel;

    protected StyledLabel minutesLabel;

    protected PPanel formPanel;

    /**
     * Last settings passed to setPreferenceValues; applySettings builds a fresh object instead of
     * editing this one.
     */
    protected ConnectionSettings settings;

    /**
     * Shared GridBag cursor that buildUi moves row by row; each add uses its current gridx, gridy,
     * span and insets.
     */
    protected GridBagConstraints constraints;

    public static int updateCount;

    // Resource keys and component names are stored encoded and decoded once at class load.
    private static final String[] STRINGS;

    /**
     * Every entry is decoded with the same five masks, and code elsewhere refers to entries by
     * index, so the order of this array must not change.
     */
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            STRINGS[index] = decode(encoded[index], 12, 96, 67, 41, 58);
        }
    }

    /**
     * Decodes a string whose characters were XORed with a repeating five-value mask.
     */
    static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // Character i uses the mask at position i % 5, so index 7 takes mask2 and index 10
            // wraps to mask0; XOR with the same mask twice restores a character.
            switch (index % 5)
            {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interned so equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    public ConnectionPreferencesDialog(PreferencesHandler aHandler, JFrame aFrame)
    {
            super(aHandler, aFrame);
        frame = aFrame;
        handler = aHandler;
        setDestroyOnClose(true);
        
        // The bundle must be loaded before buildUi, which reads the title and labels from it.
        messages = I18n.getI18n().getBundle(getClass());
        buildUi();
        init();
        pack();
    }

    /**
     * Copies a settings object into the widgets: disconnect state, timeout, mode and prompt. It
     * must run after buildUi, since it writes to components that buildUi creates.
     */
    public void setPreferenceValues(ConnectionSettings aSettings)
    {
        settings = aSettings;
        disconnectCheckBox.setSelected(aSettings.isDisconnectEnabled());
        if (aSettings.isDisconnectEnabled())
        {
            timeoutField.setEnabled(true);
            timeoutLabel.setEnabled(true);
            minutesLabel.setEnabled(true);
        }
        else
        {
            timeoutField.setEnabled(false);
            timeoutLabel.setEnabled(false);
            minutesLabel.setEnabled(false);
        }

        selectMode(aSettings.getIdleMode());

        if (!disconnectCheckBox.isSelected())
        {
            timeoutField.setText("");
        }
        else
        {
            // Stored milliseconds become whole minutes: 1800000 / 60000 gives 30, and integer
            // division drops any remainder, so 90000 shows 1.
            timeoutField.setText(String.valueOf(aSettings.getTimeout() / 60000));
        }

        promptCheckBox.setSelected(aSettings.isPromptEnabled());

        // With disconnect off the timeout is blank, so OK is enabled here; with it on, the button
        // is left as it is.
        if (!disconnectCheckBox.isSelected())
        {
            okButton.setEnabled(true);
        }
    }
    
    /**
     * Only 0, 2 and 4 match a radio; any other value keeps the current selection. Selecting a
     * radio makes the ButtonGroup clear the previously selected one.
     */
    protected void selectMode(int idleMode)
    {
        if(idleMode == 0)
        {
            mode0Radio.setSelected(true);            
        }
        if(idleMode == 2)
        {
            mode2Radio.setSelected(true);            
        }
        if(idleMode == 4)
        {
            mode4Radio.setSelected(true);            
        }        
    }

    /**
     * Lays out the form with one shared GridBagConstraints, so each block first adjusts gridx,
     * gridy, gridwidth and insets and then adds. Content starts in column 1, and a span of 2
     * covers both the label column and the value column.
     */
    protected void buildUi()
    {
        timeoutField.setName(STRINGS[6]);
        setTitle(messages.getString(STRINGS[18]));
        PPanel panel = new PPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        setContentPane(panel);
        formPanel = new PPanel();
        formPanel.setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();
        panel.add(formPanel);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.BASELINE_LEADING;
        constraints.insets = new Insets(12, 12, 0, 12);
        constraints.gridheight = 0;
        constraints.gridx++;
        constraints.gridheight =1;
        constraints.insets = new Insets(12, MARGIN, 0, MARGIN);
        constraints.gridwidth = 2;
        StyledLabel columnHead = new StyledLabel(
        messages.getString(STRINGS[16]));
        columnHead.setLabelType(PanelTypes.HEADING);
        formPanel.add(columnHead, constraints);
        constraints.gridy++;
        constraints.insets = new Insets(6, MARGIN, 0, 0);
        disconnectCheckBox = createDisconnectCheckBox();
        formPanel.add(disconnectCheckBox, constraints);
        constraints.gridwidth = 1;
        constraints.gridy++;
        constraints.insets = new Insets(10, 40, 0, 12);                
        
        // Timeout row: label in column 1, with the field and the minutes hint both in column 2; a
        // 66-pixel left inset pushes the hint past the three-column field.
        timeoutLabel = StyledLabel.createPlain(messages.getString(STRINGS[7]));
        timeoutLabel.setDisplayedMnemonic(messages.getMnemonic(
        STRINGS[13]));
        formPanel.add(timeoutLabel, constraints);
        constraints.insets = new Insets(8, 2, 0, 12);
        constraints.gridx++;
        timeoutField = TextFieldFactory.createIntegerTextField(0, MAX_TIMEOUT);
        timeoutField.setHorizontalAlignment(SwingConstants.LEFT);
        timeoutLabel.setLabelFor(timeoutField);
        timeoutField.setDocument(new IntegerDocument(MAX_DIGITS, MAX_TIMEOUT));
        // Re-evaluates OK whenever the field fires a property change. It is attached before
        // okButton exists, which is why that listener checks for null.
        timeoutField.addPropertyChangeListener(new TimeoutFieldListener());
        timeoutField.setMandatoryEntry(true);
        timeoutField.setColumns(3);
        formPanel.add(timeoutField, constraints);
        constraints.insets = new Insets(10, 66, 0, 12);
        minutesLabel =
        StyledLabel.createHint(messages.getString(STRINGS[11]));
        formPanel.add(minutesLabel, constraints);
        constraints.gridx--;
        constraints.gridy++;
        
        constraints.insets = new Insets(12, MARGIN, 0, 12);
        constraints.gridy++;
        constraints.insets = new Insets(18, MARGIN, 0, 12);
        constraints.gridwidth = 2;
        StyledLabel acceptanceTitle = new StyledLabel(
        messages.getString(STRINGS[4]));
        acceptanceTitle.setLabelType(PanelTypes.HEADING);
        formPanel.add(acceptanceTitle, constraints);
        constraints.gridwidth = 1;
        constraints.gridy++;

        constraints.insets = new Insets(11, MARGIN, 0, 12);                
        StyledLabel modeLabel = new StyledLabel(
            messages.getString(STRINGS[19]));
        modeLabel.setLabelType(PanelTypes.SECONDARY);
        formPanel.add(modeLabel, constraints);
        constraints.insets = new Insets(9, 2, 0, 12);
        constraints.gridx++;

        // ButtonGroup.add deselects a newly added selected button once the group has a selection.
        // So although createRadioButton selects each radio, mode0Radio stays the selected one
        // until selectMode runs.
        ButtonGroup modeGroup = new ButtonGroup();
        mode0Radio = createRadioButton(
        STRINGS[5]);        
        modeGroup.add(mode0Radio);
        formPanel.add(mode0Radio, constraints);
        
        // The mode descriptions share column 2 with the radios and sit beside them through large
        // left insets: 120 for the info icon and 142 for the text.
        StyledLabel mode0Details = new StyledLabel(CommonIcons.getInfoIcon());
        StyledLabel mode0Label = StyledLabel.createPlain(
        messages.getString(STRINGS[17]));
        StyledLabel mode2Label = StyledLabel.createPlain(
        messages.getString(STRINGS[10]));
        StyledLabel mode4Label = StyledLabel.createPlain(
        messages.getString(STRINGS[8]));        
        constraints.insets = new Insets(12, 120, 0, 12);
        formPanel.add(mode0Details, constraints);
        constraints.insets = new Insets(11, 142, 0, MARGIN);                
        formPanel.add(mode0Label, constraints);
        int inset = 0;
        // Pull the following radio rows up when the radio buttons are tall
        if (mode0Radio.getPreferredSize().height >= 20)
        {
            inset = -2;
        }
        int radioInset = inset;
        constraints.gridy++;
        constraints.insets = new Insets(radioInset, 2, 0, 12);
        mode2Radio = createRadioButton(
        STRINGS[14]);
        modeGroup.add(mode2Radio);
        formPanel.add(mode2Radio, constraints);
        constraints.insets = new Insets(0, 142, 0, 12);
        formPanel.add(mode2Label, constraints);
        constraints.gridy++;

        constraints.insets = new Insets(radioInset, 2, 0, 12);                
        mode4Radio = createRadioButton(
        STRINGS[9]);
        modeGroup.add(mode4Radio);
        formPanel.add(mode4Radio, constraints);
        // A negative top inset pulls the last description up by two pixels, as the radio rows
        // above are pulled up.
        constraints.insets = new Insets(-2, 142, 0, 12);                
        formPanel.add(mode4Label, constraints);
        constraints.gridx--;
        constraints.gridy++;

        constraints.gridwidth = 2;
        constraints.insets = new Insets(10, MARGIN, 16, 100);
        promptCheckBox = new JCheckBox();
         
        promptCheckBox.setName(STRINGS[12]);
        formPanel.add(promptCheckBox, constraints);
        // Buttons must exist before createButtonPanel, which adds okButton, destroyButton and
        // helpButton in that order.
        okButton = createApplyButton();
        destroyButton = createDestroyButton();
        helpButton = createHelpButton();
        buttonPanel = createButtonPanel();
        panel.add(buttonPanel);
        // The components above get names but no text. The localizer walks this dialog's component
        // tree with the messages bundle, so this must come after every named component is added.
        Localizer localizer = LocalizerRegistry.lookup(STRINGS[15]);
        localizer.setResourceBundle(messages);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        setResizable(false);
        setModal(true);
        pack();
    }

    /**
     * Unregisters the handler from the runtime before the window is released; ApplyListener saves
     * settings first and only then calls this.
     */
    @Override
    public void dispose()
    {
        PoseidonRuntime.getRuntime().removeObject(handler);
        super.dispose();
    }

    protected PButton createApplyButton()
    {
        PButton button = new PButton();
        button.setDefaultButton(true);
        button.setName(STRINGS[20]);
        button.setIconTextGap(2);
        button.addActionListener(new ApplyListener(this));
        return button;

    }

    /**
     * Builds a new ConnectionSettings from the widgets and passes it to the handler; the settings
     * loaded by setPreferenceValues are not modified.
     */
    public void applySettings()
    {
        ConnectionSettings modifiedSettings = new ConnectionSettings();
        modifiedSettings.setDisconnectEnabled(disconnectCheckBox.isSelected());
        modifiedSettings.setDisconnectEnabled(disconnectCheckBox.isSelected());
        try
        {
            String integer = timeoutField.getText();
            int timeout = Integer.parseInt(integer);
            // Minutes to milliseconds: 30 gives 30 * 60 * 1000 = 1800000, and MAX_TIMEOUT of 120
            // gives 7200000, well within int range.
            modifiedSettings.setTimeout(timeout * 60 * 1000);
        }
        catch (NumberFormatException nfe)
        {
            // Leave the timeout unset when the field holds no number
        }
        // Radios map back to 0, 2 and 4, mirroring selectMode; with no radio selected the idle
        // mode is not set.
        if (mode0Radio.isSelected())
        {
            modifiedSettings.setIdleMode(0);
        }
        if (mode2Radio.isSelected())
        {
            modifiedSettings.setIdleMode(2);
        }
        if (mode4Radio.isSelected())
        {
            modifiedSettings.setIdleMode(4);
        }
        modifiedSettings.setPromptEnabled(promptCheckBox.isSelected());
        handler.saveSettings(modifiedSettings);
    }
    
    
    /**
     * Shows a warning owned by the main frame, with two message lines and a button label from the
     * bundle; its one extra action is DestroyAction.
     */
    public void showConfirmation()
    {
        String message = messages.getString(STRINGS[2]);
        String secondMessage = messages.getString(STRINGS[3]);
        String button = messages.getString(STRINGS[1]);

        Action[] actions = new Action[] { new DestroyAction() };
        PStaticDialogs.showWarningDialog(frame, message, secondMessage, button, null, actions);

    }
    


    protected JButton createDestroyButton()
    {
        JButton button = new JButton();
        button.setName(STRINGS[21]);
        button.addActionListener(new DestroyListener(this));
        return button;
    }

    protected PHelpButton createHelpButton()
    {
        PHelpButton button = new PHelpButton();
        button.addActionListener(new HelpActionListener(this));

        return button;
    }
    
    protected PPanel createButtonPanel()
    {
        PPanel p = new PPanel();
        p.add(okButton);
        p.add(destroyButton);
        p.add(helpButton);
        p.setVisibleUpperEdge(true);
        p.setPanelType(PanelTypes.BUTTON_BAR);
        p.setLayout(new PButtonRowLayout());
        return p;
    }
    
    /**
     * Every radio starts selected, and the ButtonGroup decides which selection survives; the key
     * listener lets Enter pick a mode.
     */
    protected JRadioButton createRadioButton(String aName)
    {
        JRadioButton button = new JRadioButton();
        button.setName(aName);
        button.setSelected(true);
        button.addKeyListener(new RadioEnterKeyListener(this));
        return button;
    }
    
    /**
     * The listener receives the box itself as well as the dialog, so it can read the box's state
     * when it is toggled.
     */
    protected JCheckBox createDisconnectCheckBox()
    {
        JCheckBox result = new JCheckBox();
        result.setName(STRINGS[0]);
        result.addActionListener(new DisconnectCheckBoxListener(this, result));        
        return result;
    }
    

    /**
     * Enables OK when disconnect is off or the field has text, so a checked disconnect box with an
     * empty timeout cannot be applied.
     */
    protected class TimeoutFieldListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // okButton is still null while buildUi runs, because this listener is attached before
            // the button is created.
            if (okButton != null)
            {
                okButton.setEnabled(!disconnectCheckBox.isSelected() || !timeoutField.getText().isEmpty());
            }
        }

    }


    /**
     * Action offered by the confirmation warning. Both keys are decoded per instance: the second
     * is the Action property key and the first is the bundle key for its value.
     */
    protected class DestroyAction extends AbstractAction
    {
        private final String[] labelKeys = {
            decode("", 100, 40, 92, 104, 10),
            decode("", 100, 40, 92, 104, 10)
        };

        protected DestroyAction()
        {
            putValue(labelKeys[1], messages.getString(labelKeys[0]));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Without a controller there is nothing to destroy, so the action then does nothing.
            if(getController() != null)
            {
                getController().destroy();
            }
        }
    }
}
