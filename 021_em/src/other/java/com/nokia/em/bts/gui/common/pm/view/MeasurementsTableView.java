/*
 * Shows the values of one selected counter for the selected local cell in a table, using a single
 * TableColumnView that is kept and reused across selections. Each tree selection clears the graph
 * area, and only a counter node under a matching GroupNode fills it again. In that case the table
 * is given the cell name, the counter id and whether the counter is one of the HSUPA uplink power
 * counters, then updated and placed in the center. Layout and cell list handling come from
 * MeasurementsSubView.
 */
package com.nokia.em.bts.gui.common.pm.view;

import com.nokia.em.bts.gui.common.pm.GroupNode;
import com.nokia.em.bts.gui.common.pm.LocalCellModel;
import com.nokia.em.bts.gui.common.pm.PIData;
import com.nokia.em.bts.gui.common.pm.PIGroupModel;
import com.nokia.em.bts.gui.common.pm.TableColumnView;
import com.nokia.em.bts.gui.common.pm.modelholder.UIModelHolder;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class MeasurementsTableView extends MeasurementsSubView
{
	/**
	 * One table view for the life of this panel; each selection reconfigures and updates it
	 * instead of creating a new one.
	 */
	private TableColumnView myTableChart = new TableColumnView();
    private String myDisplayedCellName = null;
 
    /**
     * Abbreviations that switch the table into its HSUPA E-DCH power mode; they are compared
     * exactly, case included.
     */
    private final static String HSUPA_E_DCH_POWER_MAX = "HSUPA_UL_PWR_MAX";
    private final static String HSUPA_E_DCH_POWER_MIN = "HSUPA_UL_PWR_MIN";
    private final static String HSUPA_E_DCH_POWER_AVAREGE = "HSUPA_UL_PWR_AVG";    

    /**
     * @param aModelHolder
     * @param aPanel
     */
    public MeasurementsTableView(UIModelHolder aModelHolder, JPanel aPanel)
    {
        super(aModelHolder, aPanel);
        buildUI();
    }

    public void counterTreeSelected(TreeSelectionEvent evt)
    {
        if (myCounterTree != null)
        {
	        ((MeasurementsView) myParentView).setButtonVisibility(false);   

	        // Everything is cleared first, so a group node, a cell node or an empty selection
	        // leaves a blank area with the buttons hidden.
	        myGraphCenterPanel.removeAll();

	        boolean counterSelected = false;

	        myInfoLabel.setText("");

	        myGraphTitle.setText("");

	        if (((DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent()) != null)
	        {
	        	DefaultMutableTreeNode node = ((DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent());
	            mySelectedNode = node;

	            // ignore local cells class nodes
	            if (node.getParent() instanceof GroupNode)
	            {
		 			// group
		 			GroupNode parent = (GroupNode) node.getParent();
		 			PIGroupModel model = (PIGroupModel) parent.getUserObject();
		 			    
		 			// The table is filled only when the group model's name matches the GroupNode's
		 			// label, compared without regard to case.
		 			if (model.getPIGroupName().equalsIgnoreCase(parent.toString()))
		 			{                        	      	                        
						// set name of one cell           	
						myDisplayedCellName = ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName(); 							                                            
						myTableChart.setDisplayedLocalCell(myDisplayedCellName);
						
						String button = "";
						String buttonAbbreviation;
						button = ((PIData) node.getUserObject()).getID();
						
	                	buttonAbbreviation = model.getAbbreviation(button);

	               	  	if (button != null)
	               	  	{
		                   	// For example, an abbreviation of HSUPA_UL_PWR_AVG sets the power flag
		                   	// to true, while any other abbreviation, including one that differs
		                   	// only in case, sets it back to false, so the flag never carries over
		                   	// from the previous counter.
		                   	if ( (buttonAbbreviation.equals(HSUPA_E_DCH_POWER_MAX)) || 
		                   		 (buttonAbbreviation.equals(HSUPA_E_DCH_POWER_MIN))	||
							     (buttonAbbreviation.equals(HSUPA_E_DCH_POWER_AVAREGE)) )
		                   	{
		                   		myTableChart.setHSupaEDCHPower(true);		                   		
		                   	}
		                   	else
		                   	{
		                   		myTableChart.setHSupaEDCHPower(false);		                   			                   		
		                   	}	        
		    
		                   	// The table receives a one-element array, so only the selected counter
		                   	// is shown, and the update reads the selected cell and the node just
		                   	// stored in mySelectedNode.
		                   	myTableChart.setDisplayedCounterNames(new String[]{button});  		                   	
		                   	myTableChart.update(getSelectedCell(), mySelectedNode);
		                   	counterSelected = true;
						
							myInfoLabel.setText(model.getDescription(button));
							myGraphTitle.setText(model.getName(button));
	               	  	}
	            	}
				}	                
	    	}
	        if (counterSelected)
	        {
	        	((MeasurementsView) myParentView).setButtonVisibility(true);
	            myGraphCenterPanel.add(myTableChart.getView(), BorderLayout.CENTER);
	        }	    	
		        
		    // Unlike the graph view, the refresh here runs only when the tree exists.
		    repaint();
		    revalidate();       		    
        }
    }
}
