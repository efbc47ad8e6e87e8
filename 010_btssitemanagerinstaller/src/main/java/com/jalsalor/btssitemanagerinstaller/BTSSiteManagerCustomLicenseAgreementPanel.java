/*
 * Shows the license text from the controller in a read-only pane with approve and disapprove radio
 * buttons below it, and keeps the wizard's Next button and the $ACCEPT_LICENSE$ variable in step
 * with the choice. setupUI builds the widgets once, panelIsDisplayed loads the text and locks Next
 * while disapprove is chosen, and actionPerformed reacts to each button click. Choosing disapprove
 * opens a modal warning whose Quit option aborts the installation, while Resume or closing the
 * dialog returns to the panel.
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * <p/>
 * This class implements the InstallAnywhere panel that displays the License Agreement to the user and allows
 * him/her to approve/disapprove it via radio buttons.
 *
 */
public class BTSSiteManagerCustomLicenseAgreementPanel extends com.zerog.ia.api.pub.CustomCodePanel
        implements ActionListener {

    /** The private members in the BTSSiteManagerCustomLicenseAgreementPanel class */
    private JEditorPane theInstallerTextPane = new JEditorPane(new HTMLEditorKit().getContentType(), "");
    /**
     * Separate HTML pane for the warning dialog body, reused on every call to showWarningDialog.
     */
    private JEditorPane theInstallerDialogTextPane = new JEditorPane(new HTMLEditorKit().getContentType(), "");
    /**
     * Guards setupUI so the widgets are built and added only on the first call.
     */
    private boolean uiInitiated = false;

    /**
     * Package-private; setupUI assigns both on every call, before its early return, so the proxy
     * stays current even after the widgets exist.
     */
    SiteMgrInstController theController;
    CustomCodePanelProxy thePanelProxy;
    
    private JRadioButton myDisapproveButton;
    private JRadioButton myApproveButton;

    public boolean setupUI(CustomCodePanelProxy cusPanelPrx) {

        theController = SiteMgrInstController.getInstance();
        thePanelProxy = cusPanelPrx;
     
        SiteMgrInstController.logEntry("BTSSiteManagerCustomLicenseAgreement: initializing license agreement ");

        if (uiInitiated) {
            return true;
        }

        uiInitiated = true;

        // Fixed fonts here rather than the OS font: 10pt Arial for the radio labels and 12pt
        // Courier for the license body rule.
        Font radioFont = new Font("Arial", Font.PLAIN, 10);
        Font font = new Font("Courier", Font.PLAIN,12);
        StringBuilder rule = new StringBuilder("body { font-family: ").append(font.getFamily()).append("; ").append("font-size: ").append(font.getSize()).append("pt; }");
        ((HTMLDocument) theInstallerTextPane.getDocument()).getStyleSheet().addRule(rule.toString());
        theInstallerTextPane.setOpaque(false);
        theInstallerTextPane.setBorder(null);
        theInstallerTextPane.setEditable(false);
        // Disabling the pane blocks selection and focus as well as editing; the disabled text
        // colour is set to black so the license is not greyed out.
        theInstallerTextPane.setEnabled(false);
        theInstallerTextPane.setDisabledTextColor(Color.BLACK);

        JScrollPane editorScrollPaneHtml = new JScrollPane(theInstallerTextPane);
        editorScrollPaneHtml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        editorScrollPaneHtml.setOpaque(false);
        editorScrollPaneHtml.getViewport().setOpaque(false);
        editorScrollPaneHtml.setBorder(new LineBorder(Color.BLACK, 1));

        this.setLayout(new BorderLayout());

        // The title and both button labels come from the proxy's resource keys and pass through
        // the controller's resolveText.
        JLabel title = new JLabel(new String(theController.resolveText(cusPanelPrx.getValue("BTSiteManagerCustomLicenseAgreement.stepPrompt"))));
        title.setFont(getFont().deriveFont(Font.BOLD));

        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
        radioPanel.setBackground(Color.WHITE);

        myApproveButton = new JRadioButton(theController.resolveText(cusPanelPrx.getValue("BTSiteManagerCustomLicenseAgreement.approve")));
        myApproveButton.setBackground(Color.WHITE);
        myApproveButton.setActionCommand("approve");
        myApproveButton.addActionListener(this);
        myApproveButton.setFont(radioFont);

        myDisapproveButton = new JRadioButton(theController.resolveText(cusPanelPrx.getValue("BTSiteManagerCustomLicenseAgreement.disapprove")));
        myDisapproveButton.setBackground(Color.WHITE);
        myDisapproveButton.setActionCommand("disapprove");
        // Disapprove starts selected, so Next stays locked until the user picks approve.
        myDisapproveButton.setSelected(true);
        myDisapproveButton.addActionListener(this);
        myDisapproveButton.setFont(radioFont);


        // The group makes the two buttons mutually exclusive; the action commands set above are
        // what actionPerformed compares against.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(myApproveButton);
        buttonGroup.add(myDisapproveButton);


        radioPanel.add(myApproveButton);
        radioPanel.add(myDisapproveButton);

        this.add(title, BorderLayout.NORTH);
        this.add(editorScrollPaneHtml, BorderLayout.CENTER);
        this.add(radioPanel, BorderLayout.SOUTH);

        return true;

    }
    
    
    /**
     * Looks up the GUIAccess service through the panel proxy on each call and sets the wizard's
     * Next button state.
     */
    private void setNextButtonEnabledStatus(boolean value){      
        GUIAccess gui = (GUIAccess) thePanelProxy.getService(GUIAccess.class);
        gui.setNextButtonEnabled(value);
    }

    public void panelIsDisplayed() {

        // The license is reloaded each time the panel shows, and the caret goes to 0 so the view
        // starts at the top.
        theInstallerTextPane.setText(theController.getTheLicense());
        theInstallerTextPane.setCaretPosition(0);
        // Only the locked case is forced here; if approve is still selected from an earlier visit,
        // Next is not touched.
        if (myDisapproveButton.isSelected()){
            setNextButtonEnabledStatus(false);
        }

    }

    public boolean okToContinue() {

        return true;
    }

    public boolean okToPrevious() {

        return true;
    }

    public String getTitle() {

        return thePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.title");
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Approve sets Next enabled and $ACCEPT_LICENSE$ to "1"; disapprove sets Next disabled,
        // the variable to "0", then shows the warning.
        if ("approve".equals(e.getActionCommand())) {
            setNextButtonEnabledStatus(true);
            SiteMgrInstController.getInstance().setIAVariable("$ACCEPT_LICENSE$", "1");
        } else if ("disapprove".equals(e.getActionCommand())) {
            setNextButtonEnabledStatus(false);
            SiteMgrInstController.getInstance().setIAVariable("$ACCEPT_LICENSE$", "0");   
            // The dialog appears on every disapprove click, even on the already selected button,
            // since a radio button fires its action on each click.
            showWarningDialog();
        }

    }
    
        
    /**
     * Initializes and shows a JDialog with an option to quit or resume the installation
     */
    public void showWarningDialog() {
        
        
            String optionPaneMessage = "<h3>Warning!</h3><br/>If you do not accept the terms of the License Agreement you will not be allowed to continue with this installation.<br/><br/>";
            String optionPaneTitle = "License Agreement Warning";

            // Custom button labels; index 1, Resume, is passed as the initial value, so it is the
            // default button.
            String[] returnedOptionDoesnotContain = { "Quit", "Resume" };


            final JDialog lastOptionPaneDialog;

            Font h3font = new Font("Dialog",Font.PLAIN,12);
            Font bodyfont = new Font("SansSerif",Font.PLAIN,10);
            String h3Rule = "h3 { font-family: "+h3font.getFamily()+"; font-size: "+h3font.getSize()+"pt;  margin:0pt; padding:0pt }";
            String bodyRule="body { font-family: "+bodyfont.getFamily()+"; font-size: "+bodyfont.getSize()+"pt; margin:0pt; padding:0pt }";
            ((HTMLDocument) theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(bodyRule);
            ((HTMLDocument) theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(h3Rule);
            theInstallerDialogTextPane.setOpaque(false);   
            theInstallerDialogTextPane.setBorder(null);      
            theInstallerDialogTextPane.setEditable(false);
            theInstallerDialogTextPane.setText(optionPaneMessage);

            // This changes a global UIManager default, so it also affects later option panes in
            // the same JVM; 4 equals SwingConstants.RIGHT.
            UIManager.getDefaults().put("OptionPane.buttonOrientation", new Integer(4));

            final JOptionPane lastOptionPane = new JOptionPane(theInstallerDialogTextPane, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, null, returnedOptionDoesnotContain, returnedOptionDoesnotContain[1]);

            // createDialog returns a modal dialog, so setVisible(true) blocks until the user picks
            // a button or closes the window.
            lastOptionPaneDialog = lastOptionPane.createDialog(this, optionPaneTitle);
            lastOptionPaneDialog.setSize(410, 165);
            lastOptionPaneDialog.setVisible(true);
            lastOptionPaneDialog.setLocationRelativeTo(SwingUtilities.getRoot(this));
            // The value is the chosen label string; closing the window gives null, which, like
            // Resume, leaves the installation running.
            final Object selectedValue = lastOptionPane.getValue();
            // To abort installation
            if (selectedValue instanceof String && ((String) selectedValue).equals("Quit")) {
                // Only the Quit label aborts, passing 0 to abortInstallation.
                thePanelProxy.abortInstallation(0);
                
            }

            
        
    }
}
