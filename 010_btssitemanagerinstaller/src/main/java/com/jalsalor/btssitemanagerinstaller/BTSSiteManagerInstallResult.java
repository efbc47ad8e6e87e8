/*
 * Shows the installer's closing page: an HTML pane filled by the controller and, only when
 * $CL_RUNNING$ is "false", two check boxes offering the readme and a launch of the program.
 * setupUI builds the components once but saves license choice "1" on every call. panelIsDisplayed
 * chooses between the cannot-install message and the pre-installer result, and getTitle chooses
 * the matching title; both decide from $CL_RUNNING$. okToContinue stores the check box states in
 * SHOW_README and OPEN_BTSSM.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.jalsalor.btssitemanagerinstaller.licenseagreement.LicenseAgreementController;
import com.jalsalor.btssitemanagerinstaller.utils.WrapHTMLEditorKit;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;

/**
 * Final info panel.
 * Prompts if user wants to run BTSSiteManager or to open read/me file.
 */
public class BTSSiteManagerInstallResult extends CustomCodePanel {
	private JEditorPane myInstallerPane;
    /**
     * Set on the first setupUI call; later calls return early, so the components are never built
     * twice and the first layout is reused.
     */
    private boolean isUiInitialized = false;
    
	/**
	 * Both check boxes stay null when initBottomPane never ran, which okToContinue checks before
	 * reading them.
	 */
	private JCheckBox myShowReadmeCheckBox;
	private JCheckBox myRunBTSSMCheckBox;
	
	private SiteMgrInstController myController;
    private CustomCodePanelProxy myProxy;
	private LicenseAgreementController myLicenseAgreement;
	
    private JScrollPane editorScrollPaneHtml;
    private JPanel bottomPanel;
	
	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
		// Saved before the initialization guard, so the choice is recorded on every setup, not
		// only the first.
		myLicenseAgreement = LicenseAgreementController.getInstance();
		myLicenseAgreement.saveChoice( "1" );
		
        // Controller and proxy are refreshed on every call, also before the guard.
        myController = SiteMgrInstController.getInstance();
        myProxy = customCodePanelProxy;

        if (isUiInitialized) {
            return true;
        }

        isUiInitialized = true;


        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        initScrollPane();

        // The pane fills its cell, and both rows get weighty 0.5, so spare height splits evenly
        // between them; without the check box row the pane alone takes it.
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 0.5;
        c.weightx = 1;
        
        mainPanel.add(editorScrollPaneHtml, c);

        // Comparing from the literal also handles null: any value other than "false" leaves out
        // the check boxes.
        if ( "false".equals(myController.getIAVariable("$CL_RUNNING$"))) {
        	initBottomPane();
        	// Row 1 places the check boxes under the pane, pinned to the top-left.
        	c.gridy = 1;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(0,0,0,0);
            mainPanel.add(bottomPanel,c);
        }
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);

        return true;
    }
	
	private void initEditorPane() {
        myInstallerPane = new JEditorPane();
        myInstallerPane.setEditable(false);
        myInstallerPane.setOpaque(false);
        myInstallerPane.setContentType("text/html");
        myInstallerPane.setEditorKit(new WrapHTMLEditorKit());
        myInstallerPane.setDocument(new HTMLDocument());
        myInstallerPane.setBorder(null);
        
        // Makes the HTML body use the panel's font; a 12 point Dialog font gives "body {
        // font-family: Dialog; font-size: 12pt; }".
        Font font = getFont();
        String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                "font-size: " + font.getSize() + "pt; }";
        ((HTMLDocument)myInstallerPane.getDocument()).getStyleSheet().addRule(bodyRule);
    }
	
	private void initScrollPane() {
    	initEditorPane();
        editorScrollPaneHtml = new JScrollPane(myInstallerPane);
        // Neither scroll bar is ever shown; the scroll pane acts only as a transparent, borderless
        // frame.
        editorScrollPaneHtml.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        editorScrollPaneHtml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        editorScrollPaneHtml.setOpaque(false);
        editorScrollPaneHtml.setBorder(null);
        // The viewport paints its own background, so it must be non-opaque too for the panel
        // background to show through.
        editorScrollPaneHtml.getViewport().setOpaque(false);
    }
	
	private void initBottomPane() {
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		bottomPanel.setOpaque(false);
        //
        // myShowReadmeCheckBox
        //
        myShowReadmeCheckBox = new JCheckBox(myController.getLocalizedText("BTSiteManagerInstallResult.readmeCheckbox"));
        myShowReadmeCheckBox.setOpaque(false);
        bottomPanel.add(myShowReadmeCheckBox);
        //
        // myRunBTSSMCheckBox
        //
        myRunBTSSMCheckBox = new JCheckBox(myController.getLocalizedText("BTSiteManagerInstallResult.openBTSSMCheckbox"));
        myRunBTSSMCheckBox.setOpaque(false);
        bottomPanel.add(myRunBTSSMCheckBox);
	}
	public void panelIsDisplayed() {
		// Runs on each display, so the text follows the variable's value at that moment.
		if ( IAConstants.TRUE.toString().equals(myController.getIAVariable("$CL_RUNNING$") )) {
			myInstallerPane.setText(myController.getCannotInstallMessage());
		} else {
			myInstallerPane.setText(myController.getPreInstallerResult());
		}
    }

    public String getTitle() {

    	if ( "true".equals(myController.getIAVariable("$CL_RUNNING$") )) {
    		return myProxy.getValue("BTSiteManagerInstallResult.failedTitle");
    	}
        return myProxy.getValue("BTSiteManagerInstallResult.title");
    }

    /**
     * After completing installation, save user's choices.
     */
    public boolean okToContinue() {
		// The check boxes exist only when the installation was not blocked.
		if (myShowReadmeCheckBox != null && myRunBTSSMCheckBox != null) {
			// Stored as "true" or "false" through String.valueOf.
			myController.setIAVariable("SHOW_README", String.valueOf(myShowReadmeCheckBox.isSelected()));
			myController.setIAVariable("OPEN_BTSSM", String.valueOf(myRunBTSSMCheckBox.isSelected()));
		}
		
		// Continuing is never refused here.
		return true;
    }
    
    public boolean okToPrevious() {
    	return true;
    }
}
