/*
 * Swing license-agreement page for the installer: setupUI builds a title, a read-only HTML license
 * view and an approve/disapprove radio pair, and panelIsDisplayed reloads the license text each
 * time the page appears. The radio choice drives the Next button, sets the $ACCEPT_LICENSE$
 * variable and is logged through LicenseAgreementController, which also supplies the earlier saved
 * choice that preselects a button. Choosing disapprove opens a modal warning that can abort the
 * installation. setupUI must run before panelIsDisplayed or actionPerformed, since they use the
 * proxy, buttons and controller it stores.
 */
package com.jalsalor.btssitemanagerinstaller.licenseagreement;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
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

public class LicenseAgreementPanel extends CustomCodePanel implements ActionListener {
	
	 /**
	  * Shared singleton that logs the agreement choice and reads back the previously saved one.
	  */
	 private LicenseAgreementController myController = LicenseAgreementController.getInstance();
	
	 /**
	  * Separate HTML panes for the license and for the warning dialog, so the style rules added to
	  * one do not affect the other.
	  */
	 private JEditorPane theInstallerTextPane = new JEditorPane(new HTMLEditorKit().getContentType(),"");
	 private JEditorPane theInstallerDialogTextPane = new JEditorPane(new HTMLEditorKit().getContentType(),"");
	 
	 /**
	  * Read once when the class loads and lower-cased so isUnix can use plain substring tests.
	  */
	 private static String theOperatingSystemName = System.getProperty("os.name").toLowerCase();
	
	 /**
	  * Keeps the components from being built twice when the installer calls setupUI again.
	  */
	 private boolean uiInitiated = false;
	 
	 SiteMgrInstController theController;
	 CustomCodePanelProxy thePanelProxy;
	 
	 private JRadioButton myDisapproveButton;
	 private JRadioButton myApproveButton;
	 
	  public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
		  theController=SiteMgrInstController.getInstance();
		  
		  // The proxy and controller are refreshed on every call, even when the early return below
		  // skips building the components.
		  thePanelProxy = customCodePanelProxy;
		  
		  theController.logEntry("BTSSiteManagerCustomLicenseAgreement: initializing license agreement ");
		  		  
		  if (uiInitiated == true) {
			  
			  return true;
		  }		  		  		  		  		  
		  uiInitiated = true;
		  
		  Font font = new Font("Courier", Font.PLAIN, 12);
		  Font radioFont = new Font("Arial", Font.PLAIN, 10);
		  String bodyRule = "body { font-family: " + font.getFamily() + "; " +
		                      "font-size: " + font.getSize() + "pt; }"; 		  		   		  		    
		  
		  // Style the read-only license text pane.
		  ((HTMLDocument)theInstallerTextPane.getDocument()).getStyleSheet().addRule(bodyRule);
		  // Disabled so the text cannot be edited or take focus; the disabled text color keeps it
		  // black instead of greyed out.
		  theInstallerTextPane.setOpaque(false);
		  theInstallerTextPane.setBorder(null);
		  theInstallerTextPane.setEditable(false);
		  theInstallerTextPane.setEnabled(false);
		  theInstallerTextPane.setDisabledTextColor(Color.BLACK);
		  
		  JScrollPane editorScrollPaneHtml = new JScrollPane(theInstallerTextPane);
		  editorScrollPaneHtml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);    
		  editorScrollPaneHtml.setOpaque(false);
		  editorScrollPaneHtml.getViewport().setOpaque(false);
		  editorScrollPaneHtml.setBorder(new LineBorder(Color.BLACK, 1));
		  setLayout(new BorderLayout());
		  		  		  		  		  
		  // The prompt, approve and disapprove labels are looked up by proxy key and passed
		  // through resolveText before display.
		  JLabel title = new JLabel(new String(theController.resolveText(customCodePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.stepPrompt"))));
		  title.setFont(getFont().deriveFont(Font.BOLD));
		  		  		  		  		  		  
		  JPanel radioPanel = new JPanel();
		  radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.PAGE_AXIS));
		  radioPanel.setBackground(Color.WHITE);
		  
		  myApproveButton = new JRadioButton(theController.resolveText(customCodePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.approve")));
		  myApproveButton.setBackground(Color.WHITE);
		  myApproveButton.setActionCommand("approve");
		  myApproveButton.addActionListener(this);
		  myApproveButton.setFont(radioFont);
		  
		  myDisapproveButton = new JRadioButton(theController.resolveText(customCodePanelProxy.getValue("BTSiteManagerCustomLicenseAgreement.disapprove")));
		  myDisapproveButton.setBackground(Color.WHITE);
		  myDisapproveButton.setActionCommand("disapprove");
		  myDisapproveButton.addActionListener(this);
		  myDisapproveButton.setFont(radioFont);
		  
		  // Must run after both buttons exist, because it sets the state of each.
		  setSelectedButton();
		  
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

	private void setSelectedButton() {
		// Any saved value other than I_AGREE, including the I_DISAGREE returned when no log is
		// found, selects disapprove.
		if(myController.getSavedChoice().equals(LicenseAgreementController.I_AGREE)){
			  myApproveButton.setSelected(true);
			  myDisapproveButton.setSelected(false);
		  } else {
			  myApproveButton.setSelected(false);
			  myDisapproveButton.setSelected(true);
		  }		
	}


private void setNextButtonEnabledStatus(boolean value) {
	GUIAccess gui=(GUIAccess)thePanelProxy.getService(GUIAccess.class);				
	gui.setNextButtonEnabled(value);								
}

	 
	 
	 public void panelIsDisplayed(){		 
		      // The license is reloaded on every display, and the caret is reset so the view
		      // starts at the top.
		      theInstallerTextPane.setText(theController.getTheLicense());
		      theInstallerTextPane.setCaretPosition(0);
		      		      
		      // Only disables Next here; when approve is preselected, the Next button is left as
		      // it is.
		      if(myDisapproveButton.isSelected()){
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
		// Approve enables Next, sets $ACCEPT_LICENSE$ to 1 and logs the choice code I_AGREE, whose
		// value is "0".
		if ("approve".equals(e.getActionCommand())) {			
			setNextButtonEnabledStatus(true);
			SiteMgrInstController.getInstance().setIAVariable("$ACCEPT_LICENSE$","1");
			myController.saveChoice(LicenseAgreementController.I_AGREE);			
			
	    } else if ("disapprove".equals(e.getActionCommand())) {
	    	setNextButtonEnabledStatus(false);	    	
	    	SiteMgrInstController.getInstance().setIAVariable("$ACCEPT_LICENSE$","0");
	    	
	    	// The modal warning is shown before the disagree choice is logged.
	    	showWarningDialog();  
	    	myController.saveChoice(LicenseAgreementController.I_DISAGREE);
	    }

	}
	
	public void showWarningDialog()
    {
        String warningMessage="<h3>Warning!</h3><br/>If you do not accept the terms of the License Agreement you will not be allowed to continue with this installation.<br/><br/>";
        String title = "License Agreement Warning";
        // The button order is reversed on Unix-like systems, and quitOption follows that order:
        // index 1 of {Quit, Resume} and index 0 of {Resume, Quit} both give Resume, so Resume is
        // the initial selection in both layouts.
        String[] choices = {"Quit", "Resume"};
        int quitOption = 1;
        
        if(isUnix()) {
        	choices = new String[]{"Resume","Quit"};
        	quitOption = 0;        	
        }

        Font h3font = new Font("Dialog", Font.PLAIN, 12);
        Font bodyfont = new Font("SansSerif", Font.PLAIN, 10);

        // Margins and padding are zeroed so the heading and text fit in the small fixed-size
        // dialog.
        String h3Rule = "h3 { font-family: " + h3font.getFamily() + "; " +
            "font-size: " + h3font.getSize() + "pt;  margin:0pt; padding:0pt }";
        String bodyRule = "body { font-family: " + bodyfont.getFamily() + "; " +
            "font-size: " + bodyfont.getSize() + "pt; margin:0pt; padding:0pt }";

        ((HTMLDocument)theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(bodyRule);
        ((HTMLDocument)theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(h3Rule);
        theInstallerDialogTextPane.setOpaque(false);
        theInstallerDialogTextPane.setBorder(null);
        theInstallerDialogTextPane.setEditable(false);
        
        theInstallerDialogTextPane.setText(warningMessage);

        // Changes a global UIManager default, so right-aligned option buttons also apply to later
        // option panes in this JVM.
        UIManager.getDefaults().put("OptionPane.buttonOrientation", SwingUtilities.RIGHT);
        JOptionPane optionPane = new JOptionPane( theInstallerDialogTextPane,
                                                  JOptionPane.WARNING_MESSAGE,
                                                  JOptionPane.YES_NO_OPTION,
                                                  null,
                                                  choices,
                                                  choices[quitOption]);

        // createDialog returns a modal dialog, so setVisible blocks until a button is pressed or
        // the window is closed.
        JDialog optionPaneDialog = optionPane.createDialog(this, title);
        optionPaneDialog.setSize(410, 165);
        optionPaneDialog.setVisible(true);
        optionPaneDialog.setLocationRelativeTo(SwingUtilities.getRoot(this));

        // getValue holds the chosen button's string; closing the window without choosing gives a
        // value that fails the Quit test, so the installation continues.
        Object optionPaneValue = optionPane.getValue();

        if ((optionPaneValue instanceof String) && "Quit".equals((String)optionPaneValue))
        {
            thePanelProxy.abortInstallation(0);
        }
    }
	
	/**
	 * Substring checks on the lower-cased OS name; for example "linux" matches through "nux",
	 * while "windows 10" matches none.
	 */
	private static boolean isUnix() {
	    return (theOperatingSystemName.indexOf("nix") >= 0 ||
	            theOperatingSystemName.indexOf("nux") >= 0 ||
	            theOperatingSystemName.indexOf("aix") > 0 );
	  }


}
