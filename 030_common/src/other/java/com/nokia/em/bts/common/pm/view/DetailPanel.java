/*
 * Shows a performance table for the counter selected in the inherited tree, following the same
 * selection rules as CounterPanel but remembering selectedNode and nodeSelected. The
 * PerformanceTablePanel is created with the controller before buildLayout runs. resetView attaches
 * the table's panel to extraPanel only when fillDetails reports success. fillDetails configures
 * the table for the list element's key and the single counter id, then loads the element and
 * currentNode into it.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ChartSeriesSpec;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PerformanceTablePanel;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.PmTreeNode;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DetailPanel extends BasePmPanel {
	private final static String emptyText = "";
	private final static String blankText = "";
	private final static String spaceText = " ";
	private PerformanceTablePanel detailHolder;
	private String selectedKey = null;
	private DefaultMutableTreeNode selectedNode;
	private boolean nodeSelected;
	
	public DetailPanel(PMMainController controller, TreeListModelHolder model, JPanel panel) {
		super(controller,model,panel);
		detailHolder = new PerformanceTablePanel(controller);
		buildLayout();
	}
	public DetailPanel( TreeListModelHolder model, JPanel panel){
		this(null,model,panel);
	}
	/**
	 * Rebuilds the detail area for the current tree selection.
	 */
	@Override
	public void resetView() {

		int skipMode = skipFlag;	
		
		if (tree != null) {
			((PmContainerPanel) container).setDetailsVisible(false);
			extraPanel.removeAll();

			boolean itemselected = false;
			statusLabel.setText(emptyText);
			summaryLabel.setText(emptyText);
			DefaultMutableTreeNode dmn = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			// With skipFlag 0, a selection whose parent is not a PmTreeNode leaves the area empty
			// and a counter leaf is loaded. An empty selection reloads selectedNode if the last
			// selection was a counter.
			selection: {
				if (dmn != null) {
					currentNode = dmn;
					if (!(dmn.getParent() instanceof PmTreeNode)){
						nodeSelected = false;
						if (skipMode == 0){
							break selection;
						}
					}
					nodeSelected = true;
					selectedNode = dmn;
					// currentNode is set first because fillDetails passes it to loadNode, so this
					// order must stay.
					itemselected = fillDetails(dmn);
					if (skipMode == 0){
						break selection;
					}
				}
				
				if(((selectedNode != null)&& (nodeSelected) )){
					currentNode = selectedNode;
					itemselected = fillDetails(selectedNode);
				}
			}
			
			if (itemselected) {
				((PmContainerPanel) container).setDetailsVisible(true);
				extraPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
				extraPanel.add(detailHolder.getPanel(),strings7[0]);
			}
			repaint();
			revalidate();
		}
	}
	/**
	 * Succeeds only when the ChartConfig name matches the parent's text ignoring case, the list
	 * has a selection, and the leaf's counter id and its unit are both non-null. In that case it
	 * fills the table and sets the description and a summary built from the display name, a space
	 * and the id between blankText.
	 */
	private boolean fillDetails( DefaultMutableTreeNode churn ){
		boolean ret = false;
		PmTreeNode parent = (PmTreeNode) churn.getParent();
		ChartConfig counterstuff = (ChartConfig) parent.getUserObject();
		if (counterstuff.getName().equalsIgnoreCase(parent.toString())) {
			PmElement elem = (PmElement)list.getSelectedValue();
			if(elem != null) {
				selectedKey = elem.getKey();
				detailHolder.setCounterName(selectedKey);
				String id = ((ChartSeriesSpec)churn.getUserObject()).getCounterId();
				String unit = counterstuff.getUnit(id);
				if(id != null && unit != null) {
					// Summing is offered only for the three units in strings7[1] to strings7[3],
					// and a non-zero skipFlag turns it off again; for example, a matching unit
					// with skipFlag 1 ends with sum disabled.
					if( unit.equals( strings7[2] ) || unit.equals( strings7[1] ) || unit.equals( strings7[3] )) {
						detailHolder.setSumEnabled(true);
						if (skipFlag!=0){ 
							detailHolder.setSumEnabled(false);
						}
					} else {
						detailHolder.setSumEnabled(false);
					}
				detailHolder.setCounterIdsAndHide(new String[] {id} );
				detailHolder.loadNode(getSelectedValue(), currentNode);
				ret = true;
				statusLabel.setText(counterstuff.getDescription(id));
				summaryLabel.setText(counterstuff.getDisplayName(id) + spaceText + blankText + id + blankText);

				} 
			}
		}
		return ret;
	}
	private static final String unusedLabelText;
	private static final String unusedTitleText;
	private static final String unusedHintText;
	private static final String[] strings7;
	static {
		unusedTitleText = decodeString("");
		unusedLabelText = decodeString("");
		unusedHintText = decodeString("");
		String[] encoded = {"", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decodeString(encoded[index]);
		}
		strings7 = decoded;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// index % 5 picks the key, so the character at index 5 reuses case 0; each class calls
			// its own private copy of this method, so these keys apply only to its strings.
			switch (index % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 15;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
