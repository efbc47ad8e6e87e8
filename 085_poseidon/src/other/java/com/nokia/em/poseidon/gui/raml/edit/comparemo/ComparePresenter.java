/*
 * Builds the data for a dialog that compares the editable properties of a source node with a
 * target node, then opens it. The constructor works in a fixed order: it sizes a two-column row
 * table from the comparable properties, computes the parent path, collects same-type siblings and
 * fills the rows. It then passes rows, nodes and siblings to CompareDialog. Flag properties add
 * one extra row per flag that points back at their property row.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractMetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FlagValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LengthRestriction;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LinkValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.gui.raml.edit.ElementNaming;
import com.nokia.em.poseidon.gui.raml.edit.NodeUtils;
import com.nokia.em.poseidon.gui.raml.edit.RamlNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlTreeModel;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.widgets.util.NumberUtils;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComparePresenter {

	private RamlNode sourceNode;
	private RamlNode targetNode;
	private RamlTreeModel editor;

	private String path;

	/**
	 * Sized by countProperties and filled by fillRows. Both must walk the properties in the same
	 * order with the same filter, or rows stay unfilled or the index runs past the end.
	 */
	private Object[][] rows;
	private PHelp help;

	protected final int nameColumn = 0;
	protected final int valueColumn = 1;

	private String label;

	/**
	 * The nodes the dialog may choose from: the source node and the children of its parent that
	 * NodeUtils treats as the same type.
	 */
	private List<RamlNode> siblings = new ArrayList<>(0);
	private CompareDialog dialog;

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// reverses the XOR obfuscation of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 106;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Runs the whole compare flow and opens the dialog before returning. The source node must have
	 * a parent, since pathOf and findSiblings both read it.
	 */
	public ComparePresenter( RamlNode source, RamlNode target, RamlTreeModel editor) {

		this.sourceNode = source;
		this.targetNode = target;
		this.label =sourceNode.getName().split("")[0];
		this.editor = editor;
		this.rows = new Object[countProperties(sourceNode)][2];
		this.path = pathOf((RamlNode) sourceNode.getParent());


		this.siblings = findSiblings(sourceNode);

		fillRows();

		dialog = new CompareDialog( this, new String[]{label, path, sourceNode.getName(), targetNode.getName()}, rows, sourceNode, targetNode, siblings);
		dialog.open();
	}


	/**
	 * One row per comparable property, plus one per flag of a FlagValue. For example, three
	 * comparable properties where one holds two flags give five rows.
	 */
	private int countProperties(RamlNode node) {
		
		
		int count = 0;
		for (MetadataElement2 element  : node.getProperties()) {
			if (isComparable(element)) {
				count++;
				
				
				if (element.getValue() instanceof FlagValue) {
					count += ((FlagValue) element.getValue()).getFlags().size();
				}
			}
		}
		return count;

	}

 
	/**
	 * A flag row stores the LinkValue as its name and, as its value, the Integer index of its
	 * property row. A flag property on row 2 with two flags fills rows 3 and 4, both with value 2.
	 */
	public void fillRows() {

		List<MetadataElement2> properties = sourceNode.getProperties();
		int row = 0;
		for (MetadataElement2 element : properties) {
			if (isComparable(element)) {
				rows[row][nameColumn] = element;
				setRowValue(element, row);		
				
				row++;
				
				if (element.getValue() instanceof FlagValue) {
					Integer flagRow = row-1;
					for (LinkValue lv: ((FlagValue) element.getValue()).getFlags()){
					rows[row][nameColumn] = lv;
					rows[row][valueColumn] = flagRow;
					row++;
					}
				}

			}
		}
		

	}

	/**
	 * Only properties that are not internal, not read-only and supported, with getMaxOccurs
	 * exactly 1, are compared.
	 */
	private boolean isComparable(MetadataElement2 element) {
		if (!element.isInternal() && !element.isReadOnly() && element.isSupported()
				&& element.getMaxOccurs() == 1) {
			return true;
		}
		return false;
	}

	private void setRowValue(MetadataElement2 property, int itemIndex) {
		rows[itemIndex][valueColumn] = (Object) buildValue(property);
	}

	/**
	 * Picks a display value by the value's display name. A masked element returns STRINGS[0]
	 * before any type check. A value matching none of the names leaves null in its row's value
	 * cell.
	 */
	private Object buildValue(MetadataElement2 element) {
		AbstractMetadataValue value = (AbstractMetadataValue) element.getValue();

		if (element.isMasked()) {
			return STRINGS[0];
		}

		if (value.getDisplayName().equals(STRINGS[3])) {
			return formatIntValue(value);
		} else if (value.getDisplayName().equals(STRINGS[4])) {
			return formatDoubleValue(value);
		} else if (value.getDisplayName().equals(STRINGS[1])) {
			return ((ListValue) value).getItems();
		} else if (value.getDisplayName().equals(STRINGS[6])) {
			
			List<String> listValue = new ArrayList<>();
			listValue.add(Boolean.toString(true));
			listValue.add(Boolean.toString(false));
			return (Object) listValue;
			
		} else if (value.getDisplayName().equals(STRINGS[2])) {
			return (Object) new Integer(((LengthRestriction) value)
					.getMaxLength());
		} else if (value.getDisplayName().equals(STRINGS[5])) {
			return (Object) new List[]{new ArrayList(0), new ArrayList(0)};
		}
		return null; 
		
	}

	/**
	 * The default is minimum + step unless there is no step or minimum + step equals maximum. With
	 * min 0.0, max 10.0 and step 0.5 the default is 0.5; with min 0.0, max 0.5 and step 0.5 it is
	 * null. The unit and a space come before the range text.
	 */
	private Object formatDoubleValue(AbstractMetadataValue value) {
		
		Object newValue;
		String units = ((BooleanValue)value).getUnit();
		Double minimum = (Double) ((BooleanValue)value).getMin();
		Double maximum = (Double) ((BooleanValue)value).getMax();
		Double step = (Double) ((BooleanValue)value).getStep();
		int digits = ((BooleanValue)value).getDigits();
		Double def = (step != null && !(NumberUtils.isEqual(minimum+step, maximum))) ? minimum+step : null;
		newValue = units + " " + ElementNaming.formatDoubleRange(((BooleanValue)value), minimum, maximum, def, digits); 
		 
		return newValue;
	}

	/**
	 * Uses the same default rule with Integer bounds: min 1, max 100, step 1 gives 2, while min 1,
	 * max 2, step 1 gives null.
	 */
	private Object formatIntValue(AbstractMetadataValue value) {
		Object newValue;
		String units = ((IntegerRangeValue)value).getUnit();
		Integer minimum = (Integer) ((IntegerRangeValue)value).getMin();
		Integer maximum = (Integer) ((IntegerRangeValue)value).getMax();
		Integer step = (Integer) ((IntegerRangeValue)value).getStep();
		Integer def = (step != null && !(NumberUtils.isEqual(minimum+step, maximum))) ? minimum+step : null;
		newValue = units + " " + ElementNaming.formatIntRange((IntegerRangeValue)value, minimum, maximum, def ); 
		
		return newValue;
	}

	/**
	 * Recurses up to the root and joins the names root first, so this node's name comes last.
	 */
	private String pathOf(RamlNode node) {
		if (node.getParent() == null)
			return (new StringBuilder(String.valueOf(node.getName())))
					.append("").toString();
		else
			return (new StringBuilder(String.valueOf(pathOf((RamlNode) node
					.getParent())))).append(node.getName()).append("")
					.toString();
	}

	public RamlNode getSourceNode() {
		return sourceNode;
	}

	public void setSourceNode(RamlNode sourceNode) {
		this.sourceNode = sourceNode;
	}

	public RamlNode getTargetNode() {
		return targetNode;
	}

	public void setTargetNode(RamlNode targetNode) {
		this.targetNode = targetNode;
	}

	public RamlTreeModel getEditor() {
		return editor;
	}

	public void setEditor(RamlTreeModel editor) {
		this.editor = editor;
	}

	/**
	 * Keeps the node itself, matched through equals, and every sibling that NodeUtils reports as
	 * the same type, in the parent's child order.
	 */
	public List<RamlNode> findSiblings(RamlNode node) {
		List<RamlNode> allSiblings = ((RamlNode) node.getParent())
				.getChildNodes();
		List<RamlNode> retVal = new ArrayList<RamlNode>(0);
		for (RamlNode child : allSiblings) {
			if (node.equals(child) || NodeUtils.isSameType(node, child))
				retVal.add(child);
		}

		return retVal;
	}

	/**
	 * Searches the siblings found at construction one by one, matching getDisplayName rather than
	 * getName, and returns the first match or null.
	 */
	public RamlNode findNodeByName(String name) {
		Iterator iterator = siblings.iterator();
		do {
			if (!iterator.hasNext())
				break;
			RamlNode node = (RamlNode) iterator.next();
			if (node.getDisplayName().equals(name))
				return node;
		} while (true);
		return null;
	}

	/**
	 * Looks up the help service on first use and caches it. If the runtime has none, help stays
	 * null, the call does nothing and the lookup is tried again next time.
	 */
	protected void showHelp(Window view, String source) {
		if (help == null)
			help = PoseidonRuntime.getInstance()
					.getService(PHelp.class);
		if (help != null)
			help.showHelp(view, source);
	}

}
