/*
 * Uninstall panel that stops the user from moving on while checkIfCLIsRunning reports that the
 * tool is still running. setupUI stores the controller and proxy and builds a transparent HTML
 * pane. panelIsDisplayed shows the notice text followed by the reserved JRE list. okToContinue
 * refreshes that text, runs the check and allows Next only when $CL_RUNNING$ reads "false".
 */
package com.jalsalor.btssitemanagerinstaller.checkrunningbtssm;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class BTSSiteManagerCLIsRunningUninstallPanel extends CustomCodePanel {

    private JEditorPane myInstallerTextPane = new JEditorPane(
            new HTMLEditorKit().getContentType(), "");
    
    SiteMgrInstController myController;
    
    CustomCodePanelProxy myPanelProxy;

    @Override
    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        myController = SiteMgrInstController.getInstance();
        myPanelProxy = customCodePanelProxy;
        
        // The panel font is copied into the HTML body style so the rendered text matches the
        // installer's look.
        Font font = getFont();
        String bodyRule = "body { font-family: " + font.getFamily() + "; "
                + "font-size: " + font.getSize() + "pt; }";
        ((HTMLDocument) myInstallerTextPane.getDocument()).getStyleSheet()
                .addRule(bodyRule);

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
    	String myReservedJreStrings = "";
    	// Each list entry is followed by a line break, so entries "a" and "b" become "a<br>b<br>".
    	// An empty list adds nothing after the notice.
    	for (int i = 0; i<myController.getReservedJreList().size(); i++){
    		myReservedJreStrings+=myController.getReservedJreList().get(i);
    		myReservedJreStrings+="<br>";
    	}
        String text = "<html>"+myController.resolveText(myPanelProxy.getValue("BTSSiteManagerCheckIfCLRunningUninstallPanel.uninstallNoticeText"))+"<br><br>"+myReservedJreStrings+"</html>";
        
        myInstallerTextPane.setText(text);
    }
    
    
    public boolean okToContinue() {
        // The text is rebuilt before the check, so each Next attempt shows the current reserved
        // JRE list.
        panelIsDisplayed();
        myController.checkIfCLIsRunning();
        String clRunning = myController.getIAVariable("$CL_RUNNING$");
        // Only "false", in any letter case, lets the user continue. An unset or unexpected value
        // keeps the user on the panel.
        if ("false".equalsIgnoreCase(clRunning)){
        	return true;
        } else {
        	return false;
        }
    }
    
    public boolean okToPrevious() {
        return true;
    }
    
    public String getTitle() {
        // The title is read from a different variable key than the notice text uses.
        return myController.resolveText(myPanelProxy.getValue("BTSSiteManagerCheckIfCLRunningPanel.title"));
    }

}
