/*
 * Read-only HTML intro panel for the uninstaller. setupUI builds a transparent, borderless editor
 * pane inside a scroll pane and stores the controller and panel proxy. panelIsDisplayed and
 * getTitle depend on those two fields, so they must run after setupUI. Each time the panel is
 * shown, it hides the Previous button and reloads the intro text, resolved through the controller.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class NewUninstallationIntroPanel extends CustomCodePanel {

    private JEditorPane myInstallerTextPane = new JEditorPane(
            new HTMLEditorKit().getContentType(), "");
    
    SiteMgrInstController myController;
    
    CustomCodePanelProxy myPanelProxy;
    

    @Override
    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        
        myController = SiteMgrInstController.getInstance();
        myPanelProxy = customCodePanelProxy;
        
        // The panel's own font is copied into a CSS body rule so the HTML text matches the
        // surrounding installer UI instead of the editor kit's default font.
        Font font = getFont();
        String bodyRule = "body { font-family: " + font.getFamily() + "; "
                + "font-size: " + font.getSize() + "pt; }";
        ((HTMLDocument) myInstallerTextPane.getDocument()).getStyleSheet()
                .addRule(bodyRule);

        // Transparency on the pane, the scroll pane and its viewport together lets the panel
        // background show through with no visible frame.
        myInstallerTextPane.setOpaque(false);
        myInstallerTextPane.setBorder(null);
        myInstallerTextPane.setEditable(false);
        
        
        JScrollPane editorScrollPaneHtml = new JScrollPane(myInstallerTextPane);
        
        editorScrollPaneHtml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        editorScrollPaneHtml.setOpaque(false);
        editorScrollPaneHtml.getViewport().setOpaque(false);
        editorScrollPaneHtml.setBorder(null);

        setLayout(new BorderLayout());
        add(editorScrollPaneHtml, BorderLayout.CENTER);
        return true;
    }
    
    
    public void panelIsDisplayed() {
        // Previous is hidden as well as refused by okToPrevious, so the user can only move forward
        // from this panel.
        GUIAccess gui = (GUIAccess) myPanelProxy.getService(GUIAccess.class);
        gui.setPreviousButtonVisible(false);
        
        // The text is re-read and resolved on every display, so changes to the underlying variable
        // appear the next time the panel is shown.
        String text = "<html>"+myController.resolveText(myPanelProxy.getValue("NewUninstallationIntroPanel.uninstallIntroText"))+"</html>";
        
        myInstallerTextPane.setText(text);
    }
    
    
    public boolean okToContinue() {
        return true;
    }
    
    public boolean okToPrevious() {
        return false;
    }
    
    public String getTitle() {

        return myController.resolveText(myPanelProxy.getValue("NewUninstallationIntroPanel.title"));
    }

}
