/*
 * Edit model for a RAML commissioning configuration. It keeps the root RamlCommissioning in
 * rootConfig, points the RamlEditHelper at it, renders it as a tree of labelled nodes with
 * caption/value rows, and validates it. The configuration arrives through setConfiguration,
 * onConfigurationChanged or setConfigurationModel. buildTree, validate, getDisplayName and
 * addContentNodes all read rootConfig, so one of those setters must run first. When built with a
 * non-null parent the model registers with the runtime's ConfigurationChangeReceiver, and dispose
 * unregisters it.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.controller.CommissioningControllerListener;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.RNWFileEditModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.AbstractEditNode;
import com.nokia.em.bts.common.commissioning.scf.raml.CommissioningNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlOption;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryCallback;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlValidationResult;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMetadata;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditHelper;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditable;
import com.nokia.em.poseidon.gui.treeview.TextTreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RNWFileEditModel extends
	CommissioningModelBase implements
	RamlEditable,
	CommissioningControllerListener,
	ScfDeliveryCallback {

    /**
     * Localized texts for this class; tree captions, the cell-reference error texts and one
     * isDisplayable filter are looked up here with STRINGS entries as keys.
     */
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(RNWFileEditModel.class);
    /**
     * setConfigurationModel makes the root configuration both its root node and its current edit
     * node; getEditor hands it out.
     */
    protected RamlEditHelper editHelper = new RamlEditHelper();
    /**
     * Null until a configuration is set; the tree-building and validation methods read it without
     * a null check, so it must be set before they run.
     */
    protected RamlCommissioning rootConfig;
    /**
     * Fetched from the runtime on the first getEditableSite call and cached for later calls.
     */
    private BTSHwModelService hwModelService;
    /**
     * Fifteen entries, filled by the static initializer. They serve as bundle keys, isDisplayable
     * name filters, the validation result name, the model name given to findElement, and the
     * second argument of getEditableSiteModel.
     */
    private static final String[] STRINGS;

    // Decodes the XOR-obfuscated string table.
    static {
	String[] table = new String[15];
	String[] target = table;
	int index = 0;
	String encoded = "";
	int next = -1;
	decode: while (true) {
	    int current = next;
	    char[] chars = encoded.toCharArray();
	    int length = chars.length;
	    int pos = 0;
	    int limit = length;
	    char[] buffer = chars;
	    int decoded;
	    if (length <= 1) {
		decoded = 0;
	    } else {
		decoded = 1;
	    }
	    while (true) {
		if (decoded == 0) {
		    char[] work = buffer;
		    int at = pos;
		    while (true) {
			char ch = work[at];
			int key;
			switch (pos % 5) {
			case 0:
			    key = 17;
			    break;
			case 1:
			    key = 34;
			    break;
			case 2:
			    key = 102;
			    break;
			case 3:
			    key = 6;
			    break;
			default:
			    key = 79;
			    break;
			}
			work[at] = (char) (ch ^ key);
			pos++;
			if (limit != 0) {
			    break;
			}
			work = buffer;
			at = limit;
		    }
		    decoded = 1;
		    continue;
		}
		if (limit <= pos) {
		    String text = new String(buffer).intern();
		    switch (current) {
		    case 0:
			target[index] = text;
			target = table;
			index = 2;
			encoded = "";
			next = 1;
			continue decode;
		    case 1:
			target[index] = text;
			target = table;
			index = 3;
			encoded = "";
			next = 2;
			continue decode;
		    case 2:
			target[index] = text;
			target = table;
			index = 4;
			encoded = "";
			next = 3;
			continue decode;
		    case 3:
			target[index] = text;
			target = table;
			index = 5;
			encoded = "";
			next = 4;
			continue decode;
		    case 4:
			target[index] = text;
			target = table;
			index = 6;
			encoded = "";
			next = 5;
			continue decode;
		    case 5:
			target[index] = text;
			target = table;
			index = 7;
			encoded = "";
			next = 6;
			continue decode;
		    case 6:
			target[index] = text;
			target = table;
			index = 8;
			encoded = "";
			next = 7;
			continue decode;
		    case 7:
			target[index] = text;
			target = table;
			index = 9;
			encoded = "";
			next = 8;
			continue decode;
		    case 8:
			target[index] = text;
			target = table;
			index = 10;
			encoded = "";
			next = 9;
			continue decode;
		    case 9:
			target[index] = text;
			target = table;
			index = 11;
			encoded = "";
			next = 10;
			continue decode;
		    case 10:
			target[index] = text;
			target = table;
			index = 12;
			encoded = "";
			next = 11;
			continue decode;
		    case 11:
			target[index] = text;
			target = table;
			index = 13;
			encoded = "";
			next = 12;
			continue decode;
		    case 12:
			target[index] = text;
			target = table;
			index = 14;
			encoded = "";
			next = 13;
			continue decode;
		    case 13:
			target[index] = text;
			STRINGS = table;
			break decode;
		    default:
			target[index] = text;
			target = table;
			index = 1;
			encoded = "";
			next = 0;
			continue decode;
		    }
		}
		decoded = 0;
	    }
	}
    }

    /**
     * Marks the model editable and dirty. With a null parent it does not register for
     * configuration changes, so onConfigurationChanged is then reached only by direct calls.
     */
    public RNWFileEditModel(AbstractCommissioningModel parent) {
        super(parent, null, null);
	setEditable(true);
	setDirty(true);
	if (parent != null) {
	    ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
	}
    }

    /**
     * Same setup as the parent-only constructor, except that the descriptor is passed on to the
     * base class.
     */
    public RNWFileEditModel(AbstractCommissioningModel model, ModelDescriptor descriptor) {
	super(model, descriptor, null);
	setEditable(true);
	setDirty(true);
	if (model != null) {
	    ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
	}
    }

    /**
     * Unregisters from the ConfigurationChangeReceiver before base disposal; this call is made
     * even when the constructor skipped registration.
     */
    @Override
    public void dispose() {
	((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).removeConfigurationChangeListener(this);
	super.dispose();
    }

    @Override
    public void setConfiguration(RamlCommissioning configuration) {
	// A null configuration is ignored, so the previous one stays in place.
	if (configuration != null) {
	    setConfigurationModel(configuration);
	}
    }

    @Override
    public void onConfigurationChanged(CommissioningTarget target) {
	// A null target keeps the current configuration but still refreshes. A non-null target must be
	// a RamlCommissioning, or the cast throws ClassCastException.
	if (target != null) {
	    setConfigurationModel((RamlCommissioning) target);
	}
	refresh();
    }

    /**
     * Returns a one-element list: a root text node whose first child is a two-column row pairing a
     * localized caption with getDisplayName. The root node's later children come from
     * addContentNodes.
     */
    @Override
    public List<TreeNode> buildTree(CommissionContext context) {
	//Add root element
	TreeNode node = new TextTreeNode(messages.getString(STRINGS[6]), true, 1, null);
	TreeOptions val = new TreeOptions(true, false);
	Vector row = new Vector<>();
	row.add(messages.getString(STRINGS[7]));
	row.add(getDisplayName());
	val.addRow(row);
	node.addChild(val);
	// addContentNodes can be overridden; by default it adds rootConfig's whole tree under this
	// root node.
	addContentNodes(node);
	List<TreeNode> results = new ArrayList<TreeNode>();
	results.add(node);
	return results;
    }

    protected String getDisplayName() {
	// Requires rootConfig to be set.
	return rootConfig.getTitle();
    }

    /**
     * Builds list of TreeNode objects with child nodes from parent model
     */
    private TreeNode[] buildSubNodes(RamlTreeNode fieldNode) {
	// Each field of the RAML node becomes one labelled node. A composite field gets one child per
	// edit node, and any other field gets a single options node holding its attribute rows.
	List<CommissioningNode> list = fieldNode.getFields();
	List<TreeNode> children = new ArrayList<TreeNode>();
	for (CommissioningNode node : list) {
	    TextTreeNode newNode = new TextTreeNode(node.getLabel(), true, 1, null);
	    // Composite fields expand into their edit nodes instead of showing rows of their own here.
	    if (node.isComposite()) {
		//build children nodes
		for (TreeNode child : buildChildNodes(node)) {
		    newNode.addChild(child);
		    if (loopBreak != 0) {
			break;
		    }
		}
		if (loopBreak != 0) {
		    newNode.addChild(buildFieldNode(node));
		}
	    } else {
		newNode.addChild(buildFieldNode(node));
	    }
	    children.add(newNode);
	    if (loopBreak != 0) {
		break;
	    }
	}
	return children.toArray(new TreeNode[children.size()]);
    }

    /**
     * Builds child node
     */
    private TreeNode buildFieldNode(CommissioningNode parentNode) {
	// If the field has no attributes, fillMetadataRows falls back to listing its children's
	// attributes inside this options node.
	List<RamlAttributeType> fields = parentNode.getAttributes();
	TreeOptions options = new TreeOptions(true, false);
	fillMetadataRows(fields, parentNode, options);
	return options;
    }

    private List<TreeNode> buildChildNodes(CommissioningNode parentNode) {
	List<TreeNode> children = new ArrayList<TreeNode>();
	// Each edit node becomes a labelled node holding exactly one options node with that edit
	// node's rows.
	for (AbstractEditNode node : parentNode.getEditNodes()) {
	    TextTreeNode newNode = new TextTreeNode(node.getLabel(), true, 1, null);
	    TreeOptions options = new TreeOptions(true, false);
	    fillMetadataRows(node.getAttributes(), node, options);
	    newNode.addChild(options);
	    children.add(newNode);
	    if (loopBreak != 0) {
		break;
	    }
	}
	return children;
    }

    private boolean fillMetadataRows(List<RamlAttributeType> fields, RamlEditNode parentNode, TreeOptions options) {
	// Adds caption/value rows to options and returns whether any row was added. With a non-empty
	// field list, an attribute is shown only when it is not hidden, internal or obsolete, is
	// supported, and has maxOccurs exactly 1; the method returns after that pass. With an empty
	// list it instead lists the attributes of the node's children.
	boolean fieldFound = false;
	if (fields.size() > 0) {
	    for (RamlAttributeType metaData : fields) {
		// Attributes that may repeat, with maxOccurs other than 1, never get a row, because a
		// single value cell cannot show them.
		if (!metaData.isHidden() && !metaData.isInternal() && !metaData.isObsolete() && metaData.isSupported() && metaData.getMaxOccurs() == 1) {
		    Vector row = new Vector<>();
		    row.add((metaData.getCaption()) + "");
		    RamlValue value = null;
		    value = parentNode.getAttributeValue(metaData.getAttributeName());
		    String multiplier = "";
		    // The unit is appended with a leading space only when the definition is ValueMetadata
		    // and its unit text is non-empty. For example, a value formatted as 20 with unit dBm
		    // shows as "20 dBm".
		    if (metaData.getValueDefinition() instanceof ValueMetadata) {
			ValueMetadata vmd = (ValueMetadata) metaData.getValueDefinition();
			String md = vmd.getUnit();
			if (!md.isEmpty()) {
			    multiplier = " " + md;
			}
		    }
		    // The value cell is empty when there is no value or when formatting gives null or
		    // empty text, so a unit is never shown on its own.
		    row.add((value != null && LogicalMetadata.format(value) != null && !LogicalMetadata.format(value).isEmpty()) ? (LogicalMetadata.format(value) + multiplier) : "");
		    // Show attributes that are set, or that are not optional.
		    if (value != null || !metaData.isOptional()) {
			fieldFound = true;
			options.addRow(row);
		    }
		}
		if (loopBreak != 0) {
		    break;
		}
	    }
	    if (loopBreak == 0) {
		return fieldFound;
	    }
	}
	// Fallback path for nodes whose own attribute list is empty. Every attribute of every child is
	// listed here without the hidden, internal or support checks. A row has only one cell when the
	// child's label is null or empty.
	for (RamlEditNode child : (List<RamlEditNode>) (List) parentNode.getChildren()) {
	    for (RamlAttributeType attribute : (List<RamlAttributeType>) (List) child.getAttributes()) {
		//get fields from the child
		Vector row = new Vector<>();
		RamlValue value = null;
		//add column
		if (child.getLabel() != null && !child.getLabel().isEmpty()) {
		    row.add((child.getLabel()) + "");
		}
		value = child.getAttributeValue(attribute.getAttributeName());
		//add value
		row.add((value == null) ? "" : LogicalMetadata.format(value));
		fieldFound = true;
		options.addRow(row);
		if (loopBreak != 0) {
		    break;
		}
	    }
	    if (loopBreak != 0) {
		break;
	    }
	}
	return fieldFound;
    }

    /**
     * Builds tree node including sub-nodes
     */
    public void buildTreeNode(RamlTreeNode base, TreeNode parent) {
	// Adds base under parent, then fills it in this order: its own attribute rows, then its field
	// sub-nodes, then each displayable RAML sub-node through a recursive call.
	TreeNode fieldNode = new TextTreeNode(base.getLabel(), true, 1, null);
	parent.addChild(fieldNode);
	TreeNode[] subNodes = buildSubNodes(base);
	TreeOptions options = new TreeOptions(true, false);
	fillMetadataRows(base.getAttributes(), base, options);
	fieldNode.addChild(options);
	if (subNodes.length > 0) {
	    fieldNode.addChildren(subNodes);
	}
	for (RamlTreeNode xmlElementNode : base.getSubNodes()) {
	    // A sub-node rejected by isDisplayable is skipped together with all its descendants.
	    if (isDisplayable(xmlElementNode)) {
		buildTreeNode(xmlElementNode, fieldNode);
	    }
	    if (loopBreak != 0) {
		break;
	    }
	}
    }

    public void setConfigurationModel(RamlCommissioning configuration) {
	// Unlike setConfiguration, this accepts null and then clears the root and resets the edit
	// helper to null as well.
	rootConfig = configuration;
	editHelper.setRootNode(configuration);
	editHelper.setEditNode(configuration);
    }

    public RamlCommissioning getConfiguration() {
	return rootConfig;
    }

    @Override
    public RamlEditHelper getEditor() {
	return editHelper;
    }

    protected CommissioningModel findElement(String fqModelName) {
	PoseidonRuntime poseidon;
	// Asks each AbstractCommissioningModel service registered in the runtime for the named model
	// and returns the first non-null match. It returns null when no service has that model.
	poseidon = PoseidonRuntime.getInstance();
	List<AbstractCommissioningModel> ams;
	ams = (List<AbstractCommissioningModel>) (List) poseidon.getServices(AbstractCommissioningModel.class);
	for (AbstractCommissioningModel m : ams) {
	    CommissioningModel item = m.getModel(fqModelName);
	    if (item != null) {
		return item;
	    }
	    if (loopBreak != 0) {
		break;
	    }
	}
	return null;
    }

    private static CellModel findCellById(String cellId, List<CellModel> cells) {
	for (CellModel c : cells) {
	    // Compares the given id with the cell id turned into text, so "5" matches a cell whose id
	    // is 5.
	    if (cellId.equals(c.getCellId() + "")) {
		return c;
	    }
	    if (loopBreak != 0) {
		break;
	    }
	}
	return null;
    }

    @Override
    protected ModelValidator getValidator(String field) {
	// The field argument is ignored; the same validator, looked up by this class, is used for
	// every field.
	return ValidatorFactory.getInstance().getValidator(RNWFileEditModel.class);
    }

    /**
     * Checks that cells referenced in cell relation exist
     */
    public void validateCellReferences(RamlMessage msg) {
	// The check runs only when the model named by STRINGS[13] exists and an editable site is
	// found; otherwise msg is left untouched. It collects the names of cell relations whose cell
	// reference matches no cell of the site. If there are any, it fills msg as an error listing
	// them.
	CommissioningModel model = findElement(STRINGS[13]);
	CabinetModel site = getEditableSite();
	if (model != null && site != null) {
	    List<CellModel> cells = site.getCells();
	    List<RamlOption> cellRelations = (List<RamlOption>) (List) getConfiguration().getCellRelations();
	    List<String> invalidCellRefs = new ArrayList<String>();
	    for (RamlOption cellRelation : cellRelations) {
		if (findCellById(cellRelation.getAttribute(RamlOption.CELL_REFERENCE).getText(), cells) == null) {
		    invalidCellRefs.add(cellRelation.getName());
		}
		if (loopBreak != 0) {
		    break;
		}
	    }
	    if (invalidCellRefs.size() > 0) {
		StringBuilder sb = new StringBuilder();
		for (String ref : invalidCellRefs) {
		    sb.append(ref);
		    sb.append(STRINGS[12]);
		    if (loopBreak != 0) {
			break;
		    }
		}
		msg.setSeverity(RamlMessage.Severity.ERROR);
		msg.setTitle(messages.getString(STRINGS[10]));
		msg.setLocation("");
		// One bundle text is chosen for more than one invalid reference and another for exactly
		// one.
		String entity = invalidCellRefs.size() > 1 ? messages.getString(STRINGS[8]) : messages.getString(STRINGS[11]);
		// The joined list loses its last two characters before formatting; this relies on at least
		// one reference having been appended, which the size check above guarantees.
		msg.setDescription(MessageFormat.format(messages.getString(STRINGS[9]), sb.toString().substring(0, sb.toString().length() - 2)) + " " + entity);
	    }
	}
    }

    @Override
    public RamlValidationResult validate() {
	// The configuration's own verify runs first, and the class validator runs only when verify
	// reported nothing. So rule-level messages appear only after structural problems are gone.
	RamlValidationResult result = new RamlValidationResult(STRINGS[0]);
	rootConfig.verify(result);
	if (result.getMessages().size() == 0) {
	    // The factory must return an RNWFileEditModelValidator for this class, or the cast throws
	    // ClassCastException.
	    RNWFileEditModelValidator v = (RNWFileEditModelValidator) getValidator(null);
	    // This local list hides the messages bundle field for the rest of this block.
	    List<RamlMessage> messages = new ArrayList<RamlMessage>();
	    v.collectMessages(this, messages);
	    for (RamlMessage msg : messages) {
		result.addMessage(msg);
		if (loopBreak != 0) {
		    break;
		}
	    }
	}
	return result;
    }

    public boolean isDisplayable(RamlTreeNode node) {
	// A node is hidden when its RAML name contains any of five texts: four from STRINGS and one
	// from the bundle. The test is a case-sensitive substring match.
	return !node.getRamlName().contains(STRINGS[2]) && !node.getRamlName().contains(messages.getString(STRINGS[4])) && !node.getRamlName().contains(STRINGS[3]) && !node.getRamlName().contains(STRINGS[5]) && !node.getRamlName().contains(STRINGS[1]);
    }

    public CabinetModel getEditableSite() {
	if (hwModelService == null) {
	    hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}
	// A missing editable site model gives null here, and callers such as validateCellReferences
	// then skip their checks.
	SiteModel btsSite = hwModelService.getEditableSiteModel(SiteModel.class, STRINGS[14]);
	if (btsSite != null) {
	    return btsSite.getCabinet();
	} else {
	    return null;
	}
    }

    @Override
    public void onProcessed(ScfMoProcessor processor) {
	// The processor runs and listeners are told through modelChanged only when a configuration
	// with an SCF node is set; otherwise nothing happens.
	if (rootConfig != null && rootConfig.getScfNode() != null) {
	    processor.process(rootConfig);
	    modelChanged();
	}
    }

    @Override
    public boolean isModified() {
	return false;
    }

    @Override
    public RamlCommissioning getModelRoot() {
	return getConfiguration();
    }

    protected void addContentNodes(TreeNode parent) {
	// Subclasses can override this to change what appears under the root; by default it renders
	// the whole rootConfig tree.
	buildTreeNode(rootConfig, parent);
    }
}
