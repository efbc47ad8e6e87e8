package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * This class implements the InstallAnywhere panel that offers the user the option to resume installation or
 * exit the installation. It is activated from inside the BTS Site Manager installation wizard when
 * ClusterControlLink is running on the machine.
 */
public class BTSSiteManagerCLIsRunningPanel extends com.zerog.ia.api.pub.CustomCodePanel {

    /** The private members in the BTSSiteManagerCLIsRunningPanel class */
    private JEditorPane myEditorPane = new JEditorPane(new HTMLEditorKit().getContentType(), "");
    private boolean isUiInitiated = false;
    private JScrollPane myEditorScrollPane;
    private SiteMgrInstController myController;
    private CustomCodePanelProxy myPanelProxy;

    /**
     * Builds the panel layout once per panel instance; returning true keeps the panel in the
     * wizard each time it is reached.
     */
    public boolean setupUI(CustomCodePanelProxy cusPanelPrx) {

        if (isUiInitiated) {
            return true;
        }

        // The flag is set before any widget is built, so a later call returns early and never adds
        // a second scroll pane.
        isUiInitiated = true;
        myController = SiteMgrInstController.getInstance();
        myPanelProxy = cusPanelPrx;
        setLayout(new BorderLayout());

        /* Adds a Custom code to init Editor Pane*/
        initPane();

        // view	
        add(myEditorScrollPane, BorderLayout.CENTER);
        return true;

    }

    /**
     * Initializes JEditorPane
     */
    private void initPane() {

        // We use font size from OS 
        Font font = this.getFont();
        StringBuilder rule = new StringBuilder("body { font-family: ").append(font.getFamily()).append("; ").append("font-size: ").append(font.getSize()).append("pt; }");
        ((HTMLDocument) myEditorPane.getDocument()).getStyleSheet().addRule(rule.toString());

        myEditorPane.setOpaque(false);
        myEditorPane.setBorder(null);
        myEditorPane.setEditable(false);

        myEditorScrollPane = new JScrollPane(myEditorPane);
        myEditorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        myEditorScrollPane.setOpaque(false);
        myEditorScrollPane.getViewport().setOpaque(false);
        myEditorScrollPane.setBorder(null);
    }

    public void panelIsDisplayed() {

        // The message is rebuilt on every display so the list of running JRE links reflects the
        // current state.
        myEditorPane.setText(getExistingBTSSMRunningMessage());
        // Marks the preinstall page as skipped once this panel has been shown.
        myController.setIAVariable(IAVariableName.SKIP_PREINSTALL_PAGE, IAConstants.TRUE);
    }

    /**
     * Returns the install notice text with the links of the running JREs appended.
     *
     * @return the multi line message.
     */
    private String getExistingBTSSMRunningMessage() {

        String installNoticeText = myPanelProxy.getValue("BTSSiteManagerCheckIfCLRunningPanel.installNoticeText");
        // The same links are built twice, once for the log and once for the returned text.
        SiteMgrInstController.logEntry(myController.appendRunningJRELinks(installNoticeText));
        return myController.appendRunningJRELinks(installNoticeText);
    }

    public boolean okToContinue() {

        // Refreshes the message before checking again, so a blocked Next shows the current list of
        // running JREs.
        panelIsDisplayed();
        myController.checkIfCLIsRunning();
        String CLRunningStateString = myController.getIAVariable(IAVariableName.CL_RUNNING);

        // Only an explicit false lets the wizard continue; a null or any other value keeps the
        // user on this panel.
        if (IAConstants.FALSE.toString().equalsIgnoreCase(CLRunningStateString)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean okToPrevious() {

        return true;
    }

    public String getTitle() {

        // The title from the proxy passes through the controller's text resolution before display.
        return myController.resolveText(myPanelProxy.getValue("BTSSiteManagerCheckIfCLRunningPanel.title"));
    }

}
