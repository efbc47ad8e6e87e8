package com.jalsalor.btssitemanagerinstaller;

import com.jalsalor.btssitemanagerinstaller.utils.WrapHTMLEditorKit;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;

/**
 * This class implements the InstallAnywhere panel that offers the user the option to resume installation or
 * exit the installation. It is activated from inside the BTS Site Manager installation wizard when BTS Site
 * Manager is already installed. The user can choose to install and overwrite the existing installation,
 * or exit the installation.
 *
 */
public class BTSSiteManagerCheckPanel extends com.zerog.ia.api.pub.CustomCodePanel {

    /** The private members in the BTSSiteManagerCheckPanel class */
    private JEditorPane myEditorPane;
    private JScrollPane editorScrollPaneHtml;
    private boolean isUiInitialized = false;
    private boolean isDefaultInstallLocationSet = false;

    private SiteMgrInstController myController;
    private CustomCodePanelProxy myProxy;

    public boolean setupUI(CustomCodePanelProxy cusPanelPrx) {
        
        myController = SiteMgrInstController.getInstance();
        myProxy = cusPanelPrx;

        if (!myController.isCleanInstall()) {
                
            // An earlier installation forces the install folder to that location and hides the
            // folder choice; otherwise the folder page stays visible.
            if(!myController.earlierInstallationExists()) {
            	myController.setIAVariable(IAVariableName.DISPLAY_INSTALL_FOLDER, "true");
            }else{
                // Stores the current location before it is overwritten, so the clean-install
                // branch can restore it later.
                myController.storeInstallLocation(myController.getCurrentInstallLocation());
                myController.setRuntimeInstallLocation(myController.getEarlierInstallLocation());
                
                myController.setIAVariable(IAVariableName.DISPLAY_INSTALL_FOLDER, "false");

                // The layout is built only once, but the location handling above runs again on
                // every call.
                if (isUiInitialized) {                
                    return true;
                }

                isUiInitialized = true;

                this.setLayout(new BorderLayout());

                /* Adds a Custom code to init Editor Pane*/
                initScrollPane();
                
                /*Adds the scroll pane to the corresponding container*/
                add(editorScrollPaneHtml, BorderLayout.CENTER);
                
                // Returns true only when an earlier installation exists; in every other case the
                // wizard skips this panel.
                return true;
            }
        }
        else {
            // The first visit applies the default location. Later visits restore the stored
            // location, unless the stored value is empty.
            if(!isDefaultInstallLocationSet)
            {
                isDefaultInstallLocationSet = true;
                myController.setRuntimeInstallLocation(myController.getDefaultInstallLocation());
            }
            else
            {
                String localStorage = myController.getStoredInstallLocation();
                if(!"".equals(localStorage))
                    myController.setRuntimeInstallLocation(localStorage);
            }
            
            // The clean-install path always shows the folder selection page.
            myController.setIAVariable(IAVariableName.DISPLAY_INSTALL_FOLDER, "true");
        }

        // Returning false hides this panel for clean installs and for cases with no earlier
        // installation.
        return false;
    }

    /**
     * Initialize myEditorPane panel
     */
    private void initEditorPane() {

        myEditorPane = new JEditorPane();
        myEditorPane.setEditable(false);
        myEditorPane.setOpaque(false);
        myEditorPane.setContentType("text/html");
        // The editor kit is replaced before the document is set, and the style rule is then added
        // to that new document.
        myEditorPane.setEditorKit(new WrapHTMLEditorKit());
        myEditorPane.setDocument(new HTMLDocument());
        myEditorPane.setBorder(null);
        
        // We use font size from OS 
        Font font = this.getFont();
        // For example, a 12pt "Dialog" panel font gives "body { font-family: Dialog; font-size:
        // 12pt; }".
        StringBuilder rule = new StringBuilder("body { font-family: ").append(font.getFamily()).append("; ").append("font-size: ").append(font.getSize()).append("pt; }");
        ((HTMLDocument) myEditorPane.getDocument()).getStyleSheet().addRule(rule.toString());
      
    }

    /**
     * Adds Editor Pane to a Scroll Pane
     */
    private void initScrollPane() {

        initEditorPane();
        editorScrollPaneHtml = new JScrollPane(myEditorPane);
        // Both scroll bars are disabled, so text that does not fit is cut off rather than
        // scrolled.
        editorScrollPaneHtml.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        editorScrollPaneHtml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        editorScrollPaneHtml.setOpaque(false);
        editorScrollPaneHtml.setBorder(null);
        editorScrollPaneHtml.getViewport().setOpaque(false);
    
    }

    public void panelIsDisplayed() {

        // Assumes setupUI created the editor pane; that happens only on the earlier-installation
        // path.
        myEditorPane.setText(myController.getInstallationCheckNoticeText(myProxy.getValue("BTSiteManagerCheckPanel.installationCheckNoticeText")));

    }

    public boolean okToContinue() {

        return true;

    }


    public boolean okToPrevious() {
        return true ;
    }

    public String getTitle() {

        return myProxy.getValue("BTSiteManagerCheckPanel.title");
    }

}
