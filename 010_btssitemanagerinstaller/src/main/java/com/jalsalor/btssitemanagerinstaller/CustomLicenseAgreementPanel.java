/*
 * Shows the license text in a read-only HTML pane with approve and disapprove radio buttons, and
 * keeps the installer's Next button and the $ACCEPT_LICENSE$ variable in step with the choice.
 * setupUI builds the components once. panelIsDisplayed loads the license text from
 * SiteMgrInstController on every display and disables Next while disapprove is selected. Choosing
 * approve enables Next and sets the variable to 1. Choosing disapprove disables Next, sets the
 * variable to 0 and opens a modal warning that can abort the installation.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * CustomCodePanel for casing the license agreement. The idea is simple:
 * 1) the content of the license is retrieved from the SiteMgrInstController class, where we have implemented the license
 * retrieval.
 * 2) By selecting a radio button, the Next button is enabled/disabled, when the user decides to approve/disapprove the
 * license.
 * 3) We warn the user if he/she really wants to disapprove the license.
 */
public class CustomLicenseAgreementPanel extends CustomCodePanel implements ActionListener {

    /**
     * Two separate HTML panes are kept: one for the license body and one that every warning dialog
     * reuses.
     */
    private JEditorPane theInstallerTextPane = new JEditorPane(new HTMLEditorKit().getContentType(), "");
    private JEditorPane theInstallerDialogTextPane = new JEditorPane(new HTMLEditorKit().getContentType(), "");
    /**
     * Read once when the class is initialized; isUnix matches against this lower-cased name.
     */
    private static String theOperatingSystemName = System.getProperty("os.name").toLowerCase();

    /**
     * Guards setupUI so the components are built only on the first call; later calls still refresh
     * the controller and proxy fields above the guard.
     */
    private boolean uiInitiated = false;
    SiteMgrInstController theController;
    CustomCodePanelProxy thePanelProxy;
    private JRadioButton myDisapproveButton;
    private JRadioButton myApproveButton;

    @Override
    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        theController = SiteMgrInstController.getInstance();
        thePanelProxy = customCodePanelProxy;
        SiteMgrInstController.logEntry("BTSSiteManagerCustomLicenseAgreement: initializing license agreement ");

        if (uiInitiated) {
            return true;
        }
        uiInitiated = true;

        Font font = new Font("Courier", Font.PLAIN, 12);
        Font radioFont = new Font("Arial", Font.PLAIN, 10);
        // The CSS rule sets the HTML body font to the Courier family at 12pt, so the license text
        // renders in that font whatever the pane's own font is.
        String bodyRule = "body { font-family: " + font.getFamily() + "; "
                + "font-size: " + font.getSize() + "pt; }";
        ((HTMLDocument) theInstallerTextPane.getDocument()).getStyleSheet().addRule(bodyRule);
        theInstallerTextPane.setOpaque(false);
        theInstallerTextPane.setBorder(null);
        theInstallerTextPane.setEditable(false);
        // Disabling the pane blocks selection and caret interaction; the black disabled text color
        // keeps the text from being greyed out.
        theInstallerTextPane.setEnabled(false);
        theInstallerTextPane.setDisabledTextColor(Color.BLACK);

        JScrollPane editorScrollPaneHtml = new JScrollPane(theInstallerTextPane);
        editorScrollPaneHtml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        editorScrollPaneHtml.setOpaque(false);
        editorScrollPaneHtml.getViewport().setOpaque(false);
        editorScrollPaneHtml.setBorder(new LineBorder(Color.BLACK, 1));

        setLayout(new BorderLayout());

        // The prompt and radio labels are looked up through the panel proxy and then passed
        // through the controller's resolveText.
        JLabel title = new JLabel(new String(
                theController.resolveText(customCodePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.stepPrompt"))));
        title.setFont(getFont().deriveFont(Font.BOLD));

        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.PAGE_AXIS));
        radioPanel.setBackground(Color.WHITE);
        myApproveButton = new JRadioButton(
                theController.resolveText(customCodePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.approve")));
        myApproveButton.setBackground(Color.WHITE);
        myApproveButton.setActionCommand("approve");
        myApproveButton.addActionListener(this);
        myApproveButton.setFont(radioFont);
        myDisapproveButton = new JRadioButton(
                theController.resolveText(customCodePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.disapprove")));
        myDisapproveButton.setBackground(Color.WHITE);
        myDisapproveButton.setActionCommand("disapprove");
        // Disapprove starts selected, so the license is not accepted until the user picks approve;
        // panelIsDisplayed relies on this to disable Next on first display.
        myDisapproveButton.setSelected(true);
        myDisapproveButton.addActionListener(this);
        myDisapproveButton.setFont(radioFont);
        // The ButtonGroup makes the two choices mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(myApproveButton);
        buttonGroup.add(myDisapproveButton);
        radioPanel.add(myApproveButton);
        radioPanel.add(myDisapproveButton);

        add(title, BorderLayout.NORTH);
        add(editorScrollPaneHtml, BorderLayout.CENTER);
        add(radioPanel, BorderLayout.SOUTH);
        return true;
    }

    private void setNextButtonEnabledStatus(boolean value) {
        // Looks up the GUIAccess service on each call, so thePanelProxy must already have been set
        // by setupUI.
        GUIAccess gui = (GUIAccess) thePanelProxy.getService(com.zerog.ia.api.pub.GUIAccess.class);
        gui.setNextButtonEnabled(value);
    }

    @Override
    public void panelIsDisplayed() {
        // The license text is reloaded on every display, replacing whatever was shown before.
        theInstallerTextPane.setText(theController.getTheLicense());
        // Needed for scrolling to the top of the editor text!
        theInstallerTextPane.setCaretPosition(0);
        // This only disables Next; when approve is selected Next is left as the approve handler
        // set it.
        if (myDisapproveButton.isSelected()) {
            setNextButtonEnabledStatus(false);
        }
    }

    @Override
    public boolean okToContinue() {
        return true;
    }

    @Override
    public boolean okToPrevious() {
        return true;
    }

    @Override
    public String getTitle() {
        // Unlike the labels in setupUI, the title value is returned without resolveText.
        return this.thePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.title");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("approve".equals(e.getActionCommand())) {
            setNextButtonEnabledStatus(true);
            SiteMgrInstController.getInstance().setIAVariable("$ACCEPT_LICENSE$", "1");
        } else if ("disapprove".equals(e.getActionCommand())) {
            setNextButtonEnabledStatus(false);
            SiteMgrInstController.getInstance().setIAVariable("$ACCEPT_LICENSE$", "0");
            showWarningDialog();
        }
    }

    /**
     * Shows a dialog that warns the user about canceling the installation.
     */
    public void showWarningDialog() {
        String warningMessage =
                "<h3>Warning!</h3><br/>If you do not accept the terms of the License Agreement you will not be allowed to continue"
                        + " with this installation.<br/><br/>";
        String title = "License Agreement Warning";
        // Display the dialog and see what button the user presses. If the user
        // presses Quit,
        // then exit the installation.
        String[] choices = {"Quit", "Resume"};
        // Despite its name, index 1 here and index 0 on Unix both point to Resume, so Resume is
        // the preselected button on every platform; only the order differs, with Resume first on
        // Unix.
        int quitOption = 1;
        if (isUnix()) {
            choices = new String[]{"Resume", "Quit"};
            quitOption = 0;
        }
        Font h3font = new java.awt.Font("Dialog", Font.PLAIN, 12);
        Font bodyfont = new java.awt.Font("SansSerif", Font.PLAIN, 10);

        String h3Rule = "h3 { font-family: " + h3font.getFamily() + "; "
                + "font-size: " + h3font.getSize() + "pt;  margin:0pt; padding:0pt }";
        String bodyRule = "body { font-family: " + bodyfont.getFamily() + "; "
                + "font-size: " + bodyfont.getSize() + "pt; margin:0pt; padding:0pt }";
        ((HTMLDocument) theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(bodyRule);
        ((HTMLDocument) theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(h3Rule);
        theInstallerDialogTextPane.setOpaque(false);
        theInstallerDialogTextPane.setBorder(null);
        theInstallerDialogTextPane.setEditable(false);
        theInstallerDialogTextPane.setText(warningMessage);

        // This changes a global Swing default, so it affects every option pane created afterwards
        // in the process, not only this one.
        UIManager.getDefaults().put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
        JOptionPane optionPane = new JOptionPane(theInstallerDialogTextPane,
                JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, null, choices, choices[quitOption]);
        // createDialog returns a modal dialog, so setVisible(true) below blocks until the user
        // presses a button or closes the window.
        JDialog optionPaneDialog = optionPane.createDialog(this, title);
        optionPaneDialog.setSize(410, 165);
        optionPaneDialog.setVisible(true);
        optionPaneDialog.setLocationRelativeTo(SwingUtilities.getRoot(this));
        Object optionPaneValue = optionPane.getValue();
        // getValue holds the chosen label when a button was pressed; closing the window leaves no
        // String there, which is treated like Resume.
        if (optionPaneValue instanceof String && "Quit".equals((String) optionPaneValue)) {
            thePanelProxy.abortInstallation(0);
        }
    }

    private static boolean isUnix() {
        // These are substring checks on the OS name: for example "linux" matches nux and "aix"
        // matches aix, while a Windows name matches none of them.
        return theOperatingSystemName.indexOf("nix") >= 0
                || theOperatingSystemName.indexOf("nux") >= 0
                || theOperatingSystemName.indexOf("aix") >= 0;
    }
}
