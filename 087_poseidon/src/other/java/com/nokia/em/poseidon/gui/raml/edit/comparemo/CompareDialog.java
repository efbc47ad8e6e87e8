/*
 * Builds the row data for comparing one edit node with another and passes it to a CompareDialog2
 * table, which the constructor shows right away. The constructor sizes a two-column row array by
 * counting the visible RAML nodes of the left node plus the entries of their list values, then
 * fills it in the same order. This means countRows and fillRows must apply the same visibility and
 * list rules. Each node row holds the node and a value chosen by its value type, and each list
 * entry row holds the entry and the index of its parent row. Sibling nodes equal or comparable to
 * the left node become candidates, which findNodeByName searches by path name.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractValueMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FloatRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListEntryValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListMetaValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StringValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.NodeUtils;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;
import com.nokia.em.poseidon.gui.raml.edit.RangeFormatter;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.util.NumberUtils;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class CompareDialog {
	
	private EditNode leftNode, rightNode;
	private RamlEditor editor;
	private String path;
	/**
	 * Two cells per row, sized by countRows before fillRows writes into it.
	 */
	private Object[][] rows;
	private PHelp help;
		
	protected final int labelColumn = 0; // column holding the node or list entry
	protected final int valueColumn = 1; // column holding the node's value or the parent row index
	private String rootName;
	private List<EditNode> candidates = new ArrayList<EditNode>(0);
	
	private CompareDialog2 table;
	
	// labels compared with the value type names in valueFor
	private static final String[] labels = { "", "", "", "", "", "", "" };

	public CompareDialog(EditNode l, EditNode r, RamlEditor editor) {
		super();
		
        leftNode = l;
        rightNode = r;
        rootName = leftNode.getName().split("")[0];
        this.editor = editor;
        // Must run before fillRows, which expects exactly one slot per visible node and per list
        // entry; if the two methods disagree, fillRows overflows the array or leaves null rows.
        this.rows = new Object[countRows(leftNode)][2];
        // Both this call and findCandidates cast and use the left node's parent, so the left node
        // needs a parent EditNode.
        this.path = pathOf((EditNode) leftNode.getParentNode());
        candidates = findCandidates(leftNode);
        fillRows();
        String[] cNames = new String[] { rootName, path, leftNode.getName(), rightNode.getName()};
        this.table = new CompareDialog2(this, cNames, this.rows, leftNode, rightNode, candidates); 
        this.table.showDialog();
       
    }
    
    // counts the visible nodes plus the entries of their list values
    private int countRows(EditNode root) {
    	// For example, three visible nodes, one of which has a list value with two entries, give 3
    	// + 2 = 5 rows.
    	int ct = 0;
    	for (RamlNode node : root.getRamlNodes()) {
    		if (VisibilityFilter.isVisible(node)) {
	    		ct++;
	    		// calculate number of list values
	    		if (node.getValueMetadata() instanceof ListMetaValue)
	    			ct += ((ListMetaValue) node.getValueMetadata()).getEntries().size(); 
    		}
    	}
    	return ct;
    }

    
    
    // fills the table rows
    public void fillRows() {
    	int i = 0;
    	for (RamlNode node : leftNode.getRamlNodes()) {
    		if (VisibilityFilter.isVisible(node)) {
    			rows[i][labelColumn] = node;
    			setRowLabel(node, i); // require knowledge of its type
    			i++;
    			// add list values as children
    			if (node.getValueMetadata() instanceof ListMetaValue) {
    				// i has already moved past the node row, so the parent is at i - 1. For
    				// example, a list node at row 3 with two entries fills rows 4 and 5, and each
    				// of them stores 3.
    				Integer parentRow = i - 1;
    				for (Object entry : ((ListMetaValue) node.getValueMetadata()).getEntries()) {
    					rows[i][labelColumn] = (ListEntryValue) entry;
    					rows[i][valueColumn] = parentRow;
    					i++;
    				}
    			}
    		}
    	}
    }
    
    
    private void setRowLabel(RamlNode node, int row) {
    	Object value = valueFor(node);
    	rows[row][valueColumn] = value;
	}

    
	private Object valueFor(RamlNode node) {
        AbstractValueMetadata k1 = (AbstractValueMetadata) node.getValueMetadata();
        // Plain-type nodes are checked before any type name comparison, so their metadata type is
        // never consulted.
        if (node.isPlainType()) {
            return labels[2]; 
        } else if (k1.getTypeName().equals(labels[1])) {
            // format range
           return formatIntRange(k1);
        } else if (k1.getTypeName().equals(labels[5])) {
        	return formatFloatRange(k1);
        } else if (k1.getTypeName().equals(labels[0])) {
        	return ((StringValue) k1).getCurrentValue();
        } else if (k1.getTypeName().equals(labels[3])) {
        	// This branch offers the strings "true" and "false" as a list of choices.
        	List<String> l = new ArrayList<String>();
        	l.add(Boolean.toString(true));
        	l.add(Boolean.toString(false));
        	return l;
        } else if (k1.getTypeName().equals(labels[6])) {
        	return new Integer(((IntValue) k1).getCurrentValue());
        } else if (k1.getTypeName().equals(labels[4])) {
        	// The two lists start empty. CompareTableBuilder later appends the formatted left and
        	// right values of this node's list entry rows, found through the parent index stored
        	// in those rows.
        	List<Object>[] k2 = new List[2];  
        	k2[0] = new ArrayList<Object>(0);  
        	k2[1] = new ArrayList<Object>(0);  
        	return k2; 
        }
        // Returned when no type name matches; the value cell is then left null.
        return null;
    }
	
	private Object formatFloatRange(AbstractValueMetadata k1) {
    	String valueName = ((FloatRangeValue) k1).getValueName();
        Double min = (Double) ((FloatRangeValue) k1).getMin();
        Double max = (Double) ((FloatRangeValue) k1).getMax();
        Double currValue = (Double) ((FloatRangeValue) k1).getCurrentValue();
        int decimals = ((FloatRangeValue) k1).getDecimals();
        // The current value is treated as an offset from min, and the sum is passed on unless it
        // equals max. For example, min 1.5 + current 2.0 with max 10.0 passes 3.5, while min 0 +
        // current 10 with max 10 passes null. A null current also passes null, and min and max
        // must be non-null whenever current is set.
        if ((currValue != null) && !NumberUtils.isEqual(min.doubleValue() + currValue.doubleValue(), max.doubleValue())) {
            currValue = Double.valueOf(min.doubleValue() + currValue.doubleValue());
        } else {
            currValue = null;
        }
        return valueName + " " + RangeFormatter.format((FloatRangeValue) k1, min, max, currValue, 
                decimals);
	}

	/**
     * Range formatter
     */
    private Object formatIntRange(AbstractValueMetadata k1) {
    	String valueName = ((IntRangeValue) k1).getValueName();
        Integer min = (Integer) ((IntRangeValue) k1).getMin();
        Integer max = (Integer) ((IntRangeValue) k1).getMax();
        Integer currValue = (Integer) ((IntRangeValue) k1).getCurrentValue();
        // Same offset rule for integers: min 5 + current 3 with max 20 passes 8, and a sum equal
        // to max passes null.
        if ((currValue != null) && !NumberUtils.isEqual(min.intValue() + currValue.intValue(), max.intValue())) {
            currValue = Integer.valueOf(min.intValue() + currValue.intValue());
        } else {
            currValue = null;
        }
        return valueName + " " + RangeFormatter.format((IntRangeValue) k1, min, max, currValue);    	
    }
    
    private String pathOf(EditNode e) {
    	// Recurses to the root first, so names are joined from the root down and end with this
    	// node's own name.
    	return (e.getParentNode() == null) ? e.getName() + "" : pathOf((EditNode) e.getParentNode()) +  e.getName() + "";
    }
    
    // getters and setters
	public EditNode getLeftNode() {
		return leftNode;
	}
	public void setLeftNode(EditNode l) {
		this.leftNode = l;
	}
	public EditNode getRightNode() {
		return rightNode;
	}
	public void setRightNode(EditNode r) {
		this.rightNode = r;
	}
	
	public RamlEditor getRamlEditor() {
		return this.editor;
	}
	public void setEditor(RamlEditor e) {
		this.editor = e;
	}
	
	// selects possible candidates to compare
	public List<EditNode> findCandidates(EditNode n) {
		// The node itself stays in the list through the equals check, alongside every sibling
		// NodeUtils reports as comparable.
		List<EditNode> likeMine = ((EditNode) n.getParentNode()).getChildNodes();
		List<EditNode> candidates = new ArrayList<EditNode>(0);
		for (EditNode l : likeMine) 
			if (n.equals(l) || NodeUtils.isComparable(n, l))
				candidates.add(l);
		
		return candidates;
	}
	
	public EditNode findNodeByName(String pathName) {
		for (EditNode n : candidates) {
		  // Returns the first candidate with a matching path name, or null if none matches.
		  if (n.getPathName().equals(pathName))
			  return n;
		}
		return null;
	}
	
	
	protected void showHelpTopic(Window parent, String helpID) {
        // The help service is looked up on first use and kept; if the lookup returns null, it is
        // retried on the next call and no help is shown.
        if (this.help == null) {
            this.help = ((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class));
        }
        if (this.help != null) {
            this.help.showHelp(parent, helpID);
        }
    }

}
