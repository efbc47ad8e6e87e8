/*
 * Modal, fixed-size dialog that lists six titled values from DefaultSystemInfoProvider, with OK
 * and copy buttons and Escape to close. The constructor builds everything through buildLayout,
 * while the buttons and Escape route through SystemInfoController. The copy path calls back into
 * buildSummary, which reads the labels again, so it relies on buildLayout having run. Message
 * keys, the Escape action key, a layout constraint and a root pane client property key all come
 * from the decoded string table.
 */
package com.jalsalor.widgets.systeminfo;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.ZoneLayout;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.labels.TextFieldLabel;
import com.jalsalor.widgets.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class SystemInfoDialog extends JDialog {

    private JFrame owner;

    private StyledLabel titleLabel1;
    private TextFieldLabel valueLabel1;
    private StyledLabel titleLabel2;
    private TextFieldLabel valueLabel2;
    private StyledLabel titleLabel3;
    private TextFieldLabel valueLabel3;
    private StyledLabel titleLabel4;
    private TextFieldLabel valueLabel4;
    private StyledLabel titleLabel5;
    private TextFieldLabel valueLabel5;
    private StyledLabel titleLabel6;
    private TextFieldLabel valueLabel6;

    private JButton okButton;

    /**
     * Package-private so that CopyAction and OkAction in this package can reach the controller.
     */
    SystemInfoController controller;

    public static int counter = 0;

    /**
     * Used by index. Entry 0 is the separator property key, 1 to 4 are the button message keys and
     * 5, 6, 7, 12, 13 and 14 are the six title keys. Entry 8 is the Escape action key, 9 a root
     * pane client property, 10 the copy button constraint and 11 the title key.
     */
    private static final String[] encodedStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

    /**
     * Width and height given to setSize, so centerOnOwner, which runs before the final pack,
     * measures a 400 by 300 window.
     */
    private static final int[] dimensions = new int[] { 400, 300 };

    public SystemInfoDialog(SystemInfoController systemInfoController, JFrame owner) {
        super(owner);
        this.controller = systemInfoController;
        this.owner = owner;

        // okButton is only created inside buildLayout, so requestFocus has to come after it.
        buildLayout();
        okButton.requestFocus();
        pack();
    }

    private void buildLayout() {

        Container content = getContentPane();
        content.removeAll();
        content.setLayout(new GridBagLayout());

        
        GridBagConstraints gc = new GridBagConstraints();
        // standard settings
        gc.gridx = 0;
        gc.gridy = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the main panel spans the row. With
        // both weights at 1.0 and fill set to BOTH, it takes all the extra space.
        gc.gridwidth = 0;
        gc.gridheight = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        
        WidgetFlags mainPanel = new WidgetFlags(new PVerticalLayout(4, 0, 0, 0));
        mainPanel.setPanelType(PanelTypes.MAIN);
        mainPanel.setVisibleLowerEdge(true);
        content.add(mainPanel, gc);

        
        setSize(new Dimension(dimensions[0], dimensions[1]));
        setResizable(false);
        setTitle(Messages.getMessage(encodedStrings[11]));

        // create the panel with properties
        
        WidgetFlags propertiesPanel = new WidgetFlags(new GridBagLayout());
        mainPanel.add(propertiesPanel);

        // create the buttons
        
        WidgetFlags buttonPanel = new WidgetFlags(new ZoneLayout());
        buttonPanel.setPanelType(PanelTypes.FOOTER);
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // A gridy of -1 is RELATIVE, which puts the footer just below the main panel. Setting
        // weighty to 0 leaves all extra height to the main panel, and HORIZONTAL fill only widens
        // the footer.
        gc.gridy = -1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        content.add(buttonPanel, gc);

        buttonPanel.add(createOkButton());
        // The OK button gets the layout's default placement, while the copy button uses table
        // entry 10 as its ZoneLayout constraint.
        buttonPanel.add(createCopyButton(), encodedStrings[10]);

        /* **********************************************************
         * Get information from data model
         * **********************************************************/
        
        
        DefaultSystemInfoProvider infoProvider = DefaultSystemInfoProvider.getInstance();
        // Titles pair with provider values in row order: property summary, locale name, secondary,
        // combined, system and tertiary property.
        titleLabel1 = StyledLabel.createWarning(Messages.getMessage(encodedStrings[7]));
        valueLabel1 = new TextFieldLabel(infoProvider.getPropertySummary());
        titleLabel2 = StyledLabel.createWarning(Messages.getMessage(encodedStrings[12]));
        valueLabel2 = new TextFieldLabel(infoProvider.getLocaleName());
        titleLabel3 = StyledLabel.createWarning(Messages.getMessage(encodedStrings[6]));
        valueLabel3 = new TextFieldLabel(infoProvider.getSecondaryProperty());
        titleLabel4 = StyledLabel.createWarning(Messages.getMessage(encodedStrings[5]));
        valueLabel4 = new TextFieldLabel(infoProvider.getCombinedProperty());
        titleLabel5 = StyledLabel.createWarning(Messages.getMessage(encodedStrings[14]));
        valueLabel5 = new TextFieldLabel(infoProvider.getSystemProperty());
        titleLabel6 = StyledLabel.createWarning(Messages.getMessage(encodedStrings[13]));
        valueLabel6 = new TextFieldLabel(infoProvider.getTertiaryProperty());

        getRootPane().putClientProperty(encodedStrings[9], true);

        /**
         * ************************************************************
         * Arrange components
         * ************************************************************
         */
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        // Insets are top, left, bottom, right. The first row gets 12 on top and the last row 12 at
        // the bottom. Titles keep 26 on the left and values 26 on the right.
        gbc.insets = new Insets(12, 26, 5, 12);
        gbc.gridx = 0;
        gbc.gridy = 0;
        propertiesPanel.add(titleLabel1, gbc);
        gbc.gridy += 1;
        gbc.insets = new Insets(0, 26, 5, 12);
        propertiesPanel.add(titleLabel2, gbc);
        gbc.gridy += 1;
        propertiesPanel.add(titleLabel3, gbc);
        gbc.gridy += 1;
        propertiesPanel.add(titleLabel4, gbc);
        gbc.gridy += 1;
        propertiesPanel.add(titleLabel5, gbc);
        gbc.gridy += 1;
        
        
        gbc.insets = new Insets(0, 26, 12, 12);
        propertiesPanel.add(titleLabel6, gbc);

        // Values go in column 1 on the same rows 0 to 5 as their titles, so gridy restarts at 0.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(12, 0, 5, 26);
        propertiesPanel.add(valueLabel1, gbc);
        gbc.gridy += 1;
        gbc.insets = new Insets(0, 0, 5, 26);
        propertiesPanel.add(valueLabel2, gbc);
        gbc.gridy += 1;
        propertiesPanel.add(valueLabel3, gbc);
        gbc.gridy += 1;
        propertiesPanel.add(valueLabel4, gbc);
        gbc.gridy += 1;
        propertiesPanel.add(valueLabel5, gbc);
        gbc.gridy += 1;
        gbc.insets = new Insets(0, 0, 12, 26);
        propertiesPanel.add(valueLabel6, gbc);

        // WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is inside the dialog. Entry 8
        // links the key binding to CloseAction in the action map.
        mainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), encodedStrings[8]);
        mainPanel.getActionMap().put(encodedStrings[8], new CloseAction());

        centerOnOwner();

        pack();
        // Being modal, a later setVisible(true), for example from SystemInfoController.showDialog,
        // blocks until the dialog is hidden.
        setModal(true);
    }

    private JButton createCopyButton() {
        JButton copyButton = new JButton();
        copyButton.addActionListener(new CopyAction(this));
        copyButton.setText(Messages.getMessage(encodedStrings[2]));
        copyButton.setMnemonic(Messages.getMnemonic(encodedStrings[3]));
        copyButton.setToolTipText(Messages.getMessage(encodedStrings[4]));

        return copyButton;

    }

    private JButton createOkButton() {
        okButton = new JButton();
        okButton.addActionListener(new OkAction(this));
        okButton.setText(Messages.getMessage(encodedStrings[1]));

        // As the default button, OK fires when Enter is pressed anywhere in this root pane.
        getRootPane().setDefaultButton(okButton);

        return okButton;
    }

    // centers the dialog over the owner frame
    private void centerOnOwner() {

        Rectangle bounds = null;
        // Example: an owner at x 100 with width 800 and a dialog of width 400 give x = (800 - 400)
        // / 2 + 100 = 300. Without an owner, the dialog is centred on the screen.
        if (null != owner) {
            bounds = owner.getBounds();
            Dimension size = getSize();
            setLocation((bounds.width - size.width) / 2 + bounds.x, (bounds.height - size.height) / 2 + bounds.y);
        } else {
            setLocationRelativeTo(null);
        }
    }

    /**
     * Builds six "title value" lines joined by the value of property key 0, with nothing after the
     * last line. CopyAction sends this text to the clipboard through the controller.
     */
    public String buildSummary() {
        int outer = counter;
        StringBuffer sb = new StringBuffer();
        sb.append(titleLabel1.getText()).append(" ").append(valueLabel1.getText());
        sb.append(System.getProperty(encodedStrings[0])); //$NON-NLS-1$
        sb.append(titleLabel2.getText()).append(" ").append(valueLabel2.getText());
        sb.append(System.getProperty(encodedStrings[0])); //$NON-NLS-1$
        sb.append(titleLabel3.getText()).append(" ").append(valueLabel3.getText());
        sb.append(System.getProperty(encodedStrings[0])); //$NON-NLS-1$
        sb.append(titleLabel4.getText()).append(" ").append(valueLabel4.getText());
        sb.append(System.getProperty(encodedStrings[0])); //$NON-NLS-1$
        sb.append(titleLabel5.getText()).append(" ").append(valueLabel5.getText());
        sb.append(System.getProperty(encodedStrings[0])); //$NON-NLS-1$
        sb.append(titleLabel6.getText()).append(" ").append(valueLabel6.getText());
            String out = sb.toString();
        if (outer != 0) WidgetFlags.toggleState = !WidgetFlags.toggleState;
        return out;
    }

    // reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        // Uses the same position-mod-5 XOR scheme as DefaultSystemInfoProvider.decode but with its
        // own five masks, so the two tables are not interchangeable.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    // defines action to take if "esc" is pressed
    private class CloseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Escape hides the dialog only through the controller, unlike OkAction, which also
            // hides the dialog directly.
            controller.hideDialog();
        }
    }
}
