/*
 * Shows a chart for the counter selected in the inherited tree, for the element selected in the
 * list. resetView hides the container's details and clears the status, summary and extra area,
 * then fills them through fillDetails. fillDetails asks PerformanceChartBuilder for a secondary
 * chart and shows the counter description. lastNode and inCounterGroup remember the last counter
 * leaf, so an empty tree selection can redraw it.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ChartSeriesSpec;
import com.nokia.em.bts.common.pm.PerformanceChartBuilder;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.PmTreeNode;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class CounterPanel extends BasePmPanel {
	private JComponent detailComponent = null;
	private String selectedKey = null;
	private String selectedLabel = null;
	/**
	 * Last leaf whose parent is a PmTreeNode; together with inCounterGroup it lets resetView
	 * redraw after the tree selection is cleared.
	 */
	private DefaultMutableTreeNode lastNode;
	private boolean inCounterGroup;

	public CounterPanel( TreeListModelHolder model, JPanel panel ){
		super(model,panel);
		buildLayout();
	}
	/**
	 * Rebuilds the detail area for the current tree selection.
	 */
	@Override
	public void resetView(){
		int skipMode = skipFlag;
		if( tree!=null ){
			((PmContainerPanel)container).setDetailsVisible(false);
			extraPanel.removeAll();
			boolean itemselected = false;
			statusLabel.setText( " " );
			summaryLabel.setText( " " );
			selectedKey = null;
			selectedLabel = null;
			DefaultMutableTreeNode dmn = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			// A node counts as a counter only when its parent is a PmTreeNode. With skipFlag 0, a
			// non-counter selection leaves the area empty and a counter selection is drawn from
			// that node. When nothing is selected, the last counter is redrawn if the previous
			// selection was one.
			selection: {
				if( dmn!=null ){
					currentNode = dmn;
					if (!(dmn.getParent() instanceof PmTreeNode)){
						inCounterGroup = false;
						if (skipMode == 0){
							break selection;
						}
					}
					inCounterGroup = true;
					lastNode = dmn;
					itemselected = fillDetails( dmn );
					if (skipMode == 0){
						break selection;
					}
				}
				if((lastNode != null)&& (inCounterGroup)){ 
					currentNode = lastNode;
					itemselected = fillDetails( lastNode );
				}
			}
			// The chart is attached only when fillDetails succeeded and a chart component exists;
			// otherwise only the status text shows.
			if( itemselected && detailComponent != null ){
				((PmContainerPanel)container).setDetailsVisible(true);
				extraPanel.setBorder( BorderFactory.createEmptyBorder(18,0,0,0) );
				extraPanel.add( detailComponent,strings6[0] );
			}
		}
		repaint();
		revalidate();
	}
	/**
	 * Returns false when the list has no selection, or when the group's ChartConfig name differs
	 * (ignoring case) from the parent's text. Otherwise it sets the description for the leaf's
	 * counter id and returns true, building a new chart only when that id is non-null. The
	 * previous chart's children are removed before it is replaced.
	 */
	private boolean fillDetails( DefaultMutableTreeNode churn ){
		boolean ret = false;
		PmTreeNode parent = (PmTreeNode) churn.getParent();
		ChartConfig counterstuff = (ChartConfig) parent.getUserObject();
		PmElement elem = (PmElement)list.getSelectedValue();
		if( elem!=null ){
			selectedLabel = elem.toString();
			selectedKey = elem.getKey();
			String id = ((ChartSeriesSpec)churn.getUserObject()).getCounterId();
			if( counterstuff.getName().equalsIgnoreCase(parent.toString())){
				if( id != null ){
					if( detailComponent!=null ) detailComponent.removeAll();
					detailComponent = PerformanceChartBuilder.getInstance().createSecondaryChart(selectedLabel, selectedKey,null,id, counterstuff);
					if (null != detailComponent) {
						detailComponent.setName(strings6[1]);
					}
					
				}
				statusLabel.setText( counterstuff.getDescription(id) );
				ret = true;
			}
		}
		return ret;
	
	}
	private static final String[] strings6;
	static {
		String[] encoded = {"", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decodeString(encoded[index]);
		}
		strings6 = decoded;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 71;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
