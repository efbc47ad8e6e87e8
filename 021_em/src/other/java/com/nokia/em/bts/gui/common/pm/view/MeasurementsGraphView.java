/*
 * Shows a chart of one counter for the local cell selected in the shared cell list, rebuilt from
 * scratch by counterTreeSelected each time the counter tree selection changes. Layout, cell list
 * handling and default selections come from MeasurementsSubView. This class only swaps in a chart
 * built by PMChartFactory and shows or hides the parent MeasurementsView's buttons. The last chart
 * is kept in chartView so its children can be removed before the next one replaces it.
 */
package com.nokia.em.bts.gui.common.pm.view;

import com.nokia.em.bts.gui.common.pm.GroupNode;
import com.nokia.em.bts.gui.common.pm.LocalCellModel;
import com.nokia.em.bts.gui.common.pm.PIData;
import com.nokia.em.bts.gui.common.pm.PIGroupModel;
import com.nokia.em.bts.gui.common.pm.PMChartFactory;
import com.nokia.em.bts.gui.common.pm.modelholder.UIModelHolder;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/********************************************************************************
 *	Class description: Displays TimeGraph containing measured values for a 
 *					   particular PI, DC, counter and local cell combination 
 ********************************************************************************/
public class MeasurementsGraphView extends MeasurementsSubView
 {    
    /**
     * Chart currently placed in the center panel; null until a counter has been charted for the
     * first time.
     */
    private JComponent chartView = null;
    private String myDisplayedCellName = null;
    private String myDisplayedCellId = null;

	public MeasurementsGraphView(UIModelHolder aModelHolder, JPanel aPanel)
    {
       super(aModelHolder, aPanel);
       // The base constructor only stores the model holder's list and tree, so the layout and the
       // default cell and tree selection are built here, after the super call.
       buildUI();
    }
    
    public void counterTreeSelected(TreeSelectionEvent evt)
    {        
    	if (myCounterTree != null)
    	{
	        ((MeasurementsView)myParentView).setButtonVisibility(false);
            // Every call starts from an empty center panel with the buttons hidden, so a selection
            // that is not a counter (a group or cell node, or no node at all) leaves the graph
            // area blank.
            myGraphCenterPanel.removeAll();
            boolean chartAvailable = false; 
	        myInfoLabel.setText(" ");
            myGraphTitle.setText("");     
            
            myDisplayedCellName = null;
            myDisplayedCellId = null;
                                    
            if ( ((DefaultMutableTreeNode)myCounterTree.getLastSelectedPathComponent()) != null)
            {
                DefaultMutableTreeNode node = ((DefaultMutableTreeNode)myCounterTree.getLastSelectedPathComponent());
                mySelectedNode = node;
                // Only nodes whose parent is a GroupNode are treated as counters; this branch
                // expects a cell to be selected in the list, since both its id and its name are
                // read from the selected value.
                if (node.getParent() instanceof GroupNode )
                {
                  // group
                  GroupNode parent1 = (GroupNode) node.getParent();
                  PIGroupModel model1 = (PIGroupModel) parent1.getUserObject();
                  String button = "";
                  // The id given to the factory is the list item's toString text, while the name
                  // comes from LocalCellModel.getCellName.
                  myDisplayedCellId = myLocalCellList.getSelectedValue().toString();
                  myDisplayedCellName = ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName();                 
                  button = ((PIData)node.getUserObject()).getID();
                  // A chart is made only when the group model's name matches the GroupNode's
                  // label, compared without regard to case.
                  if ( model1.getPIGroupName().equalsIgnoreCase(parent1.toString()) )
                  {                           
                    String counterName = button; 
                    if (counterName != null)
                    {
                        if (chartView!=null)
                        {
                            chartView.removeAll();
                        }
                        // The cell id and name, the counter id and the group model are what the
                        // factory receives; the third argument is passed as null.
                        chartView = PMChartFactory.getInstance().getCountersChartView(
                                        myDisplayedCellId,
                                        myDisplayedCellName,
                                        null,
                                        button,
                                        model1);                    
                    }                    
                    myInfoLabel.setText(model1.getDescription(button)); 
                    chartAvailable = true;
                  }
                }
            }
	        if (chartAvailable)
	        {
	            ((MeasurementsView)myParentView).setButtonVisibility(true);                  
	            myGraphCenterPanel.add(chartView, BorderLayout.CENTER);
	        }	   
    	}     
    	
   		// Repaint and revalidate run even when the tree is null, so the panel is refreshed on
   		// every call.
   		repaint();
   		revalidate();
    }    
}
