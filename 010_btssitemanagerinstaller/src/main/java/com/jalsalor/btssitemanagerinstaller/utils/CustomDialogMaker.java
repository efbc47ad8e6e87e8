/*
 * Shows a one-button warning dialog as soon as an instance is constructed. The constructor stores
 * the frame, parent component, title and texts, then calls show(), which opens the dialog only
 * while myShowing is false. The message is rendered as HTML in a read-only editor pane, wrapped in
 * a JOptionPane, and shown in a separate modal dialog centred over the stored frame. myShowing is
 * set when the dialog opens and cleared either by the OK button or by closing the window.
 */
package com.jalsalor.btssitemanagerinstaller.utils;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class CustomDialogMaker extends JDialog {
	/**
	 * Guards against opening a second dialog while one is already up; isShowing and show read it.
	 */
	private boolean myShowing = false;
	private String myHeaderText;
	private String myBodyText;
	private String myTitle;
	private JEditorPane theInstallerDialogTextPane = new JEditorPane(new HTMLEditorKit().getContentType(), "");
	private Component myPanel;
	private Frame myFrame;

	public CustomDialogMaker(final Frame frame, final Component panel, final String title, final String headerText, final String bodyText) {
		myTitle = title;
		myPanel = panel;
		myHeaderText = headerText;
		myBodyText = bodyText;
		myFrame = frame;
		// Because display starts here, the modal dialog appears and blocks before the caller gets
		// the new instance.
		show();
	}
	
	public boolean isShowing() {
		return myShowing;
	}
	
	public void show() {
		if (!isShowing()) {
			showWarningDialog();
		}
	}
	
	public void showWarningDialog() {
		myShowing = true;
		// show dialog
		String warningMessage = "<h3>" + myHeaderText + "</h3><br/>";
		warningMessage += myBodyText + "<br/><br/>";
		String[] choices = new String[1];
		choices[0] = "   OK   ";

		Font h3font = new Font("Dialog", Font.PLAIN, 12); // heading font
		Font bodyfont = new Font("SansSerif", Font.PLAIN, 10);  // body text font
		String h3Rule = "h3 { font-family: " + h3font.getFamily() + "; " + "font-size: " + h3font.getSize()+ "pt;  margin:0pt; padding:0pt }";
		String bodyRule = "body { font-family: " + bodyfont.getFamily() + "; " + "font-size: " + bodyfont.getSize() + "pt; margin:0pt; padding:5pt 15pt 20pt 15pt; width:300px; }";
		((HTMLDocument) theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(bodyRule);
		((HTMLDocument) theInstallerDialogTextPane.getDocument()).getStyleSheet().addRule(h3Rule);
		theInstallerDialogTextPane.setOpaque(false);
		theInstallerDialogTextPane.setBorder(null);
		theInstallerDialogTextPane.setEditable(false);
		theInstallerDialogTextPane.setText(warningMessage);

		// This changes the global UI defaults, so every later option pane also places its buttons
		// on the right.
		UIManager.getDefaults().put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
		JOptionPane optionPane = new JOptionPane(theInstallerDialogTextPane, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, null, choices, choices[0]);
		SiteMgrInstController.logEntry("OptionPane Width: " + theInstallerDialogTextPane.getWidth());
		SiteMgrInstController.logEntry("OptionPane Height: " + theInstallerDialogTextPane.getHeight());
		// create the dialog and centre it over the frame
		JDialog optionPaneDialog = optionPane.createDialog(myPanel, myTitle);
		optionPaneDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				myShowing = false;
			}
		});
		SiteMgrInstController.logEntry("OptionPaneDialog Width: " + optionPaneDialog.getWidth());
		SiteMgrInstController.logEntry("OptionPaneDialog Height: " + optionPaneDialog.getHeight());
		// Example: a frame at x 100 that is 800 wide and a dialog 300 wide give x = 100 + (400 -
		// 150) = 350; y is worked out the same way.
		optionPaneDialog.setLocation(
				(int) myFrame.getLocation().getX() + ((myFrame.getWidth() / 2) - (optionPaneDialog.getWidth() / 2)),
				(int) myFrame.getLocation().getY() + ((myFrame.getHeight() / 2) - (optionPaneDialog.getHeight() / 2)));
		// setVisible blocks here until the modal dialog is dismissed.
		optionPaneDialog.setVisible(true);
		Object optionPaneValue = optionPane.getValue();
		// Clicking OK makes getValue return the choice string, while closing the window is handled
		// by the listener above.
		if (optionPaneValue instanceof String)
		{
			optionPaneDialog.dispose();
			myShowing = false;
		}
	}
	
	
}
