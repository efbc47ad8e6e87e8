/*
 * Builds the table data for comparing two EditNodes and opens a CompareDialog on it as soon as it
 * is constructed. The constructor sizes the row array with countRows and computes the parent path
 * and the siblings that match the left node. It then fills the rows from the left node's metadata,
 * keeping only entries that EditableFilter accepts, and passes everything to the dialog.
 * findByName and showHelpFor remain callable after construction and work on the state built there.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ConstantValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NodeBasedValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.NodeMatcher;
import com.nokia.em.poseidon.gui.raml.edit.RamlTreeModel;
import com.nokia.em.poseidon.gui.raml.edit.ValueFormatter;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.util.NumberUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class ComparisonModel {

	private EditNode left;
	private EditNode right;
	private RamlTreeModel tree;
	private String path;
	/**
	 * Column 0 holds a metadata entry or a BooleanArrayValue item; column 1 holds the value built
	 * by valueOf or, for an item, the Integer index of its owning entry's row.
	 */
	private Object[][] rows;
	private PHelp help;
	protected final int leftColumn = 0;
	protected final int rightColumn = 1;
	private String initial;
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };
	
	/**
	 * Replaced in the constructor by the result of matchingSiblings, so the empty list only exists
	 * until then.
	 */
	private List<EditNode> matching = new ArrayList<EditNode>(0);
	
	private CompareDialog dialog;

	
	public ComparisonModel(EditNode left, EditNode right, RamlTreeModel tree) {		
		this.left = left;
		this.right = right;
		this.initial = this.left.getName().split("")[0];
		this.tree = tree;	
		// Must be allocated before fillRows runs; countRows applies the same filter and the same
		// item expansion, so the array is filled exactly.
		this.rows = new Object[countRows(this.left)][2];
		// The left node must have a parent here, since pathOf and matchingSiblings both cast
		// getParent() and use the result.
		this.path = pathOf((EditNode) this.left.getParent());	
		this.matching = (matchingSiblings(this.left));
		
		fillRows();
		
		String[] names = new String[] {
				initial, this.path, this.left.getName(), this.right.getName() };
		dialog = new CompareDialog(this, names, rows, left, right, matching);
		// The dialog is shown last, after rows, path and matching are complete, so creating the
		// model is enough to display the comparison.
		dialog.show();
	}

	// XOR-decodes an obfuscated literal with a repeating five-character key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Example: an accepted plain entry, an accepted BooleanArrayValue with three items and a
	 * hidden entry give 1 + (1 + 3) = 5 rows.
	 */
	private int countRows(EditNode edit) {
		int count = 0;
		for (RamlMetadataEntry entry : edit.getMetadata()){
			if (!EditableFilter.accepts(entry)){
				continue;
			}
			count = count + 1;
			if (entry.getValue() instanceof BooleanArrayValue){
				count = count + ((BooleanArrayValue) entry.getValue()).getItems().size();
			}			
		}
		return count;
	}

	/**
	 * Assumes rows was sized by countRows for the same left node; with the example of countRows,
	 * row 0 is the plain entry, row 1 the boolean array, and rows 2 to 4 its items, each pointing
	 * to row 1.
	 */
	public void fillRows() {
		List<RamlMetadataEntry> metadata = left.getMetadata();
		int index = 0;
		for (RamlMetadataEntry entry : metadata){
			if (!EditableFilter.accepts(entry)){
				continue;
			}
			rows[index][0] = entry;
			setRowValue(entry, index);
			index = index + 1;
			if (entry.getValue() instanceof BooleanArrayValue){
				// item rows point back to the row of their owning entry
				Integer p = index - 1;
				for (ConstantValue c : ((BooleanArrayValue) entry.getValue()).getItems()){
					rows[index][0] = c;
					rows[index][1] = p;
					index = index + 1;
				}
			}
		}		
	}

	private void setRowValue(RamlMetadataEntry entry, int index) {
		rows[index][1] = valueOf(entry);
	}

	/**
	 * Root-type entries are handled before any message key is checked. Other keys give formatted
	 * range text, the list's items, a two-item list of "true" and "false", an Integer, or an array
	 * of two empty lists, and an unmatched key gives null.
	 */
	private Object valueOf(RamlMetadataEntry entry) {
		NodeBasedValue value = (NodeBasedValue) entry.getValue();
		
		if (entry.isRootType()){
			return strings[4];
		}			
		
		if (value.getMessageKey().equals(strings[1])){
			return integerText(value);
		}
		if (value.getMessageKey().equals(strings[3])){
			return decimalText(value);				
		}		
		if (value.getMessageKey().equals(strings[0])){
			return ((ListValue) value).getItems();				
		}		
		if (value.getMessageKey().equals(strings[2])){
			List<String> items = new ArrayList<String>();
			items.add(Boolean.toString(true));
			items.add(Boolean.toString(false));
			
			return items;
		}
		if (value.getMessageKey().equals(strings[6])){
			return new Integer(((IntegerValue) value).getValue());
		}		
		if (value.getMessageKey().equals(strings[5])){
			return new List<?>[]{ 
					new ArrayList<Object>(0),
					new ArrayList<Object>(0) };
		}	
		return null;
	}

	private Object decimalText(NodeBasedValue value) {
		String name = ((DecimalRangeValue) value).getLabel();
		Double min = ((DecimalRangeValue) value).getMinimum();
		Double max = ((DecimalRangeValue) value).getMaximum();
		Double step = ((DecimalRangeValue) value).getStep();
		int precision = ((DecimalRangeValue) value).getPrecision();
		
		// The third value is min + step unless step is null or min + step equals max, in which
		// case it is null; min 0, step 0.5, max 10 gives 0.5, while min 0, step 10, max 10 gives
		// null.
		return name + " " + ValueFormatter.format((DecimalRangeValue) value, min, max, 
				step == null || NumberUtil.areEqual(min.doubleValue()+step.doubleValue(), max.doubleValue()) ? null : min.doubleValue()+step.doubleValue(), precision);
		
	}

	private Object integerText(NodeBasedValue value) {
		String name = ((IntegerRangeValue) value).getLabel();
		
		Integer min = ((IntegerRangeValue) value).getMinimum();
		Integer max = ((IntegerRangeValue) value).getMaximum();
		Integer step = ((IntegerRangeValue) value).getStep();
		
		// Same rule as decimalText with integers and no precision: min 1, step 1, max 5 passes 2,
		// while min 4, step 1, max 5 passes null.
		return name + " " + ValueFormatter.format((IntegerRangeValue) value, min, max, 
				step == null || NumberUtil.areEqual(min.intValue()+step.intValue(), max.intValue()) ? null : min.intValue()+step.intValue());
		
	}

	/**
	 * Recurses up to the node with no parent and appends names on the way back, so the root's name
	 * comes first and node's name last.
	 */
	private String pathOf(EditNode node) {
		if (node.getParent()== null){
			return node.getName() + "";
		}
		return pathOf((EditNode) node.getParent()) + node.getName() + "";
	}		

	public EditNode getLeft() {
		return left;
	}

	public void setLeft(EditNode left) {
		this.left = left;
	}

	public EditNode getRight() {
		return right;
	}

	public void setRight(EditNode right) {
		this.right = right;
	}

	public RamlTreeModel getTree() {
		return tree;
	}

	public void setTree(RamlTreeModel tree) {
		this.tree = tree;
	}

	/**
	 * The node itself is always included through the equals check; the order follows the parent's
	 * children list.
	 */
	public List<EditNode> matchingSiblings(EditNode node) {
		List<EditNode> siblings = ((EditNode) node.getParent()).getChildren();
		List<EditNode> matching = new ArrayList<EditNode>(0);
		for (EditNode n :  siblings){
			if (node.equals(n) || NodeMatcher.matches(node, n)){
				matching.add(n);
			}
		}
		return matching;
	}

	/**
	 * Compares each matching sibling's getPath(), not its name, with the argument and returns the
	 * first hit, or null when none match.
	 */
	public EditNode findByName(String name) {
		for (EditNode n : matching){
			if (n.getPath().equals(name)){
				return n;
			}
		}
		return null;
	}	
	
	protected void showHelpFor(Window dialog, String key){
		// The service is looked up lazily and cached; if it is unavailable nothing is shown, and
		// the lookup is tried again on the next call.
		if (help == null){
			help = PoseidonRuntime.getInstance().getService(PHelp.class);
		}
		if (help != null){
			help.showHelp(dialog, key);
		}
	}
	 
}
