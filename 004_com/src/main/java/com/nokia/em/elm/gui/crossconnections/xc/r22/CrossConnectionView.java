/*
 * Shows one cross-connection bank. The constructor keeps the controller and bank and builds a
 * CrossConnectionMainPanel, which buildContentArea wraps in a borderless scroll pane.
 * updateGuiState reads the controller's modify permission and copy-modified flag to switch panel
 * editing and the approval bar. setBank hands a new bank to the same panel without rebuilding the
 * layout.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.crossconnections.xc.r22.sector.CrossConnectionMainPanel;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionBankXC;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is main view class.
 *  
 */
public class CrossConnectionView extends ViewBase {

	private static final long serialVersionUID = 270276L;

	/** Controller of this view. */
	private CrossConnectionController controller;	
	
	/** Keeps the GUI graphics*/
	private CrossConnectionMainPanel mainPanel;
    
	private CrossConnectionBankXC crossConnectionBank;
	
	/**
	 * Constructor.
	 * 
	 * @param controller	Controller of this view
	 */
    public CrossConnectionView(CrossConnectionController controller, CrossConnectionBankXC crossConnectionBank) {
        super(controller);
        setName("Cross-connection view");
        this.controller = controller;
        this.crossConnectionBank = crossConnectionBank;
        // mainPanel is assigned before buildUI is called, because buildContentArea reads it.
        mainPanel = new CrossConnectionMainPanel(this.controller, crossConnectionBank);  
        buildUI();
    }
    
    public void updateGuiState() {
    	setEditingEnabled(controller.isModifyingAllowed());

    	// Apply is enabled:
    	if(controller.isCopyModelModified()) {
    		myApprovalBar.showBar();
    		if(!controller.isModifyingAllowed()) {
    			myApprovalBar.disableSendButton();
    		}
    	} else {
    		myApprovalBar.hideBar();
    	}        
    }

	public void setEditingEnabled(boolean enabled) {
				
		mainPanel.setEditingEnabled(enabled);
	}

	public void clear() {
		
	}
	
    /**
     * Builds content area GUI.
     */
    protected JPanel buildContentArea() {
    	JPanel jGridHolder = new JPanel();
    	JPanel jCenter = new JPanel(new BorderLayout());
    	// The columns are a 5px margin, an empty pref column, a growing column and a 5px margin.
    	// The rows are 5px, pref and 5px. The panel sits in cell (3,2), the growing column of the
    	// middle row.
    	FormLayout layout  = new FormLayout("5px, pref, fill:pref:grow, 5px", "5px, pref, 5px");
    	jGridHolder.setLayout(layout);
    	
    	CellConstraints cc = new CellConstraints();    	
    	jGridHolder.add(mainPanel, cc.xy(3, 2));   
    	  	
    	
    	JScrollPane gridScrollPane = new JScrollPane(jGridHolder);
    	gridScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());    	
       	// A zero preferred size keeps the scroll pane from asking the surrounding layout for the
       	// grid's full size. The BorderLayout centre still stretches it, and the scroll bars handle
       	// overflow.
       	gridScrollPane.setPreferredSize(new Dimension(0,0));
    	gridScrollPane.setBorder(null);
    	jCenter.add(gridScrollPane);
    	
		return jCenter;
    }	
    
    
    /**
     * Get the center panel of the GUI (contains the grid)
     * 
     * @return the main panel
     */
    public CrossConnectionMainPanel getGridPanel() {
    	return mainPanel;
    }

	public CrossConnectionBank getBank() {
		return crossConnectionBank;
	}
	
	/**
	 * The panel is updated in place, not rebuilt, so its position in the layout is kept.
	 */
	public void setBank(CrossConnectionBankXC bank) {		
		this.crossConnectionBank = bank;
		mainPanel.updateCrossConnectionBank(bank);
	}
	
	

    
}
