/*
 * Shows a summary just before installation: a bold title label above a bordered, scrollable HTML
 * pane whose text comes from the controller. setupUI builds the components once and publishes the
 * installer's GUIAccess service in the static gui field. Each time the panel is displayed it first
 * checks SKIP_PREINSTALL_PAGE; when that is set, it resets CL_RUNNING and the skip flag to false
 * and asks the GUI to go to the previous page. It then refreshes the label and the summary text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Concluding pre-installation summary which is displayed
 * just before the actual installation begins.
 */
public class BTSSiteManagerPreInstallSummary extends CustomCodePanel
{
    private JEditorPane myEditorPane = new JEditorPane(new HTMLEditorKit().getContentType(),""); // Load with the setText method
    private boolean isUiInitiated = false;
    private SiteMgrInstController myController;
    private CustomCodePanelProxy myPanelProxy;
    private JLabel myTitleLabel;
    private JScrollPane myEditorScrollPane;
    /**
     * The installer window of the last summary set up; the install actions that guard the X
     * button reach the frame through it.
     */
    public static GUIAccess gui = null;
    

    public boolean setupUI(CustomCodePanelProxy panelProxy)
    {

        // Returns before any field is set, so a second call keeps the first proxy and controller.
        if (isUiInitiated) {
        	return true;
        }
        
        isUiInitiated = true;
        
    	myController = SiteMgrInstController.getInstance();
        myPanelProxy = panelProxy;
        // Published only on first setup; later setups return before reaching this.
        gui = (GUIAccess) panelProxy.getService(GUIAccess.class);
        
        setLayout(new BorderLayout());

        initTitle();
        add(myTitleLabel, BorderLayout.NORTH);

        initPane();
  
        add(myEditorScrollPane, BorderLayout.CENTER);

        return true;
    }

    public String getTitle()
    {
        return myPanelProxy.getValue("BTSiteManagerPreInstallSummary.title");
    }

    private void initTitle() {
        myTitleLabel = new JLabel();

        // Bold variant of the panel font, keeping its family and size.
        final Font titleFont = getFont().deriveFont(Font.BOLD);
        myTitleLabel.setFont(titleFont);
    }

    private void initPane() {
    	
        Font font = getFont();
 
        String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                "font-size: " + font.getSize() + "pt; }";
        ((HTMLDocument)myEditorPane.getDocument()).getStyleSheet().addRule(bodyRule);
        myEditorPane.setOpaque(false);
        myEditorPane.setBorder(null);
        myEditorPane.setEditable(false);

        myEditorScrollPane = new JScrollPane(myEditorPane);
        myEditorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        myEditorScrollPane.setOpaque(false);
        myEditorScrollPane.getViewport().setOpaque(false);
        // Unlike the borderless pane, the scroll pane keeps a one-pixel black line that frames the
        // summary.
        myEditorScrollPane.setBorder(new LineBorder(Color.BLACK, 1));
    }

    public void panelIsDisplayed()
    {
        // To skip this page, go back to the previous one through the
        // GUIAccess service of the custom code panel proxy.

        if (isSkipPreinstallPage()) {
        	// CL_RUNNING is reset to false before going back.
        	myController.setIAVariable(IAVariableName.CL_RUNNING, IAConstants.FALSE);
        	skipPreinstallPage();
        }

        // Label and summary are refreshed on every display, including right after going back.
        myTitleLabel.setText(customCodePanelProxy.getValue("BTSiteManagerPreInstallSummary.stepPrompt"));
        myEditorPane.setText(getPreInstallSummary());
    }
    
    private boolean isSkipPreinstallPage() {
        // Case is ignored, so "TRUE" also skips; a missing variable compares as not equal.
        return IAConstants.TRUE.toString().equalsIgnoreCase(myController.getIAVariable(IAVariableName.SKIP_PREINSTALL_PAGE));
    }

    private void skipPreinstallPage() {
    	// Avoid to skip page again.
    	myController.setIAVariable(IAVariableName.SKIP_PREINSTALL_PAGE, IAConstants.FALSE);
    	// Looked up afresh from the stored proxy into a local that hides the static field.
    	final GUIAccess gui = (GUIAccess)myPanelProxy.getService(GUIAccess.class);
    	// Go to previous page.
    	gui.goPrevious();
    }

    private String getPreInstallSummary() {
        return myController.getPreInstallSummaryText();
    }
}
