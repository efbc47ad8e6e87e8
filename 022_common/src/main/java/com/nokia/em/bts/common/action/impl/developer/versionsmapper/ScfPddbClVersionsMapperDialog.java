/*
 * Builds a dialog, titled and owned by the given frame, holding two tabs, automatic and free
 * mapping, whose panels share the controller. The controller calls the set docs methods to show a
 * message with a colour, weight and font size on the matching panel.
 */
package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class ScfPddbClVersionsMapperDialog extends JDialog implements ActionListener {
	
	private QuickMapPanel  myQuickMapPanel;
	private FreeMapPanel   myFreeMapPanel;
	private JTabbedPane    myTabbedPane;
	private ScfPddbClVersionsMapperController myController;
	
	public ScfPddbClVersionsMapperDialog(ScfPddbClVersionsMapperController controller,JFrame owner) {
		super(owner, "CL and SCF Files Mapper");
		this.myController = controller;
		buildUI();
    	pack();
    	setLocationRelativeTo(owner);
	}

	/**
	 * The panels are created with the controller, so it must be set before this runs, as the
	 * constructor does.
	 */
	private void buildUI(){
		myFreeMapPanel    = new FreeMapPanel(myController);
		myQuickMapPanel   = new QuickMapPanel(myController);
		myTabbedPane      = new JTabbedPane();
		myTabbedPane.add("Auto Map", myQuickMapPanel);
		myTabbedPane.add("Free Map", myFreeMapPanel);
		add(myTabbedPane);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		
		
	}
	
	public void setFreeMapDocs(String message, Color col, boolean bold, int fontSize){
		myFreeMapPanel.setDocs(message,col,bold,fontSize);
	}
	
	public void setQuickMapDocs(String message, Color col, boolean bold, int fontSize){
		myQuickMapPanel.setDocs(message,col,bold,fontSize);
	}

}
