package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMChartFactory;
import com.nokia.em.bts.common.pm.modelholder.DefaultUIModelHolder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Measurements Graph view.
 * This view displays the measured data inside a graph (a graphic representation)
 * of the selected counter.
 */
@SuppressWarnings("serial")
public class MeasurementsGraphView extends MeasurementsSubView {
	
	/** The chart view of the measured counter */
	private JComponent chartView = null ;
	
	/* (non-javadoc)
	 * Keeps track of the cell name of the currently displayed chart
	 */
	private String myDisplayedCellName = null ; 	

	/* (non-javadoc)
	 * Keeps track of the cell id of the currently displayed chart
	 */
	private String myDisplayedCellId = null ; 

	/**
	 * This remembers the last counter leaf so the chart can be redrawn when the tree selection is
	 * cleared, for example after a local cell change.
	 */
	private DefaultMutableTreeNode myPreviousSelectedNode;

	private boolean isPreviousCounterTreeNode;
	
	/** 
	 * Creates an instance of this view.
	 * 
	 * @param measureUIModelHolder - DefaultUIModelHolder -> the reference to the current model holder
	 * 
	 * @param measureParentView - JPanel -> the reference to the parent view
	 * (in this case: {@link MeasurementsView})
	 */
	public MeasurementsGraphView(DefaultUIModelHolder measureUIModelHolder, JPanel measureParentView) {
		super(measureUIModelHolder, measureParentView) ;
		
		buildUI() ;
	}

	/**
	 * Called when a counter node is selected in the counter tree.
	 * It builds and shows the chart associated to the selected counter.
	 */
	@Override
	public void counterTreeSelected() {

		if (this.myCounterTree != null) {
			
			((MeasurementsView)myParentView).setButtonVisibility(false);

			myGraphCenterPanel.removeAll() ;

			boolean isUpdated = false;
			
			// Clear graph description
			this.myInfoLabel.setText(" ") ;
			
			// Clear graph title
			this.myGraphTitle.setText(" ") ;

			myDisplayedCellName = null ; 
			myDisplayedCellId = null ;
			
			// Get the selected node object from the counter tree
			DefaultMutableTreeNode selectedNode = 
					(DefaultMutableTreeNode) this.myCounterTree.getLastSelectedPathComponent() ;
			if (selectedNode != null) {
				mySelectedNode = selectedNode;
				//check if it is a counter or not
				if (!(selectedNode.getParent() instanceof GroupNode)) {
					isPreviousCounterTreeNode = false;
				} else {

					isPreviousCounterTreeNode = true;
					myPreviousSelectedNode = selectedNode;
					isUpdated = checkSelection(selectedNode);

				}
			}else if (myPreviousSelectedNode != null && isPreviousCounterTreeNode) {
				mySelectedNode = myPreviousSelectedNode;
				isUpdated = checkSelection(myPreviousSelectedNode);
			}
			
			if (isUpdated && chartView != null) {
				((MeasurementsView)myParentView).setButtonVisibility(true);
				myGraphCenterPanel.setBorder(
		                BorderFactory.createEmptyBorder(18, 0, 0, 0));
				myGraphCenterPanel.add(createChartScrollPane(chartView), BorderLayout.CENTER) ;
			} 
		}
		
		// The panel is repainted and revalidated even when nothing changed, so a cleared panel
		// does not keep stale content.
		this.repaint() ;
		this.revalidate() ;
	}
	
	private JScrollPane createChartScrollPane(JComponent chart){ 
		JScrollPane scrollPane = new JScrollPane(chart); 
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.putClientProperty("OceanTouch.paintBorderOutline", false);
		scrollPane.putClientProperty("OrangeTouch.headerGradientPainted", false); 
		return scrollPane; 
		} 
	
	/**
	 * Checks that the selected node is an apropiate one to create the chart.
	 * 
	 * @param selectedNode the selected node.
	 * @return false when chart can not be created due to selection is not apropriate. True otherwise.
	 */
	private boolean checkSelection(DefaultMutableTreeNode selectedNode) {
		boolean isUpdated = false;
		// Get the groupModel for the selected leaf
		GroupNode parentNode = (GroupNode) selectedNode.getParent() ;
		PIGroupModel selectedGroupModel = (PIGroupModel) parentNode.getUserObject();

		// obtain cell name and cell id for the selected local cell 
		LocalCellModel localCell = (LocalCellModel) this.myLocalCellList.getSelectedValue() ;
			
		if (localCell != null) {
			myDisplayedCellId = localCell.toString() ;
			myDisplayedCellName = localCell.getCellName() ;
		
			// Create the correct chart view
			String counterID = ((PIData)selectedNode.getUserObject()).getID() ;
			
			// A chart is built only when the group model's name matches the parent node's label,
			// ignoring case; otherwise the selection is reported as not updated.
			if (selectedGroupModel.getPIGroupName().equalsIgnoreCase(parentNode.toString())) {
				// Removes old chart if any
				
				// Chart view for single cell view
				if (counterID != null) {
					if (chartView != null) {
						// The old chart's children are removed before it is replaced; if the
						// factory then returns null, the panel shows no chart.
						chartView.removeAll() ;
					}
					
						chartView =  PMChartFactory.getInstance().getCountersChartView(
											myDisplayedCellId, 
											myDisplayedCellName, 
											null, 
											counterID, 
											selectedGroupModel);	
					
					if (chartView != null) {
						chartView.setName("ChartView") ;
					}
				}

				// Update description label value
				this.myInfoLabel.setText(selectedGroupModel.getDescription(counterID)) ;
				
				isUpdated = true;
				}
		}
		
		return isUpdated;
	}	
}
