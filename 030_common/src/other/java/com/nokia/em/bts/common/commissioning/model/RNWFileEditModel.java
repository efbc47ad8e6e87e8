/*
 * Keeps a RAML configuration, hands it to an EditModel for editing and turns it into a read-only
 * tree of branches and rows that summarises the configuration. The constructors register the
 * instance with the ConfigurationChangeReceiver service, and dispose deregisters it, so a pushed
 * change is applied through onConfigChanged until the instance is disposed. createTreeNodes walks
 * the configuration recursively through addTreeNode, buildChildNodes and fillMetadata. Validation
 * runs the configuration's own checks first and runs the registered validator only when those
 * checks produce no messages. When BaseModel.singleIteration is set, every loop here stops after
 * its first element.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController2;
import com.nokia.em.bts.common.commissioning.model.validator.RNWFileEditModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.CellNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ChildNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditableNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ConfigurationCollector;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalValueFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.raml.edit.EditModel;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.em.poseidon.gui.raml.edit.EditableModel;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Editable model for an RNW file.
 */
public class RNWFileEditModel extends BaseModel implements EditableModel, CommissioningController2, ConfigurationChangeListener  {
	/**
	 * Bundle for this class; the keys passed to getString are taken from the strings table.
	 */
	protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(RNWFileEditModel.class);
	/**
	 * Edit model that receives each configuration given to setConfiguration, both as input and as
	 * root.
	 */
	protected EditModel editor = new EditModel();
	/**
	 * Root of the configuration being shown; it stays null until setConfiguration runs, and
	 * getTitle, addChildNode and getFrameworkModel dereference it.
	 */
	protected RamlCommissionable configuration;
    /**
     * Looked up lazily by getHwModel and then reused.
     */
    private BTSHwModelService hwModelService;

    /**
     * Table of 15 strings filled once by the static block; methods below index it for bundle keys,
     * a site model key, a model name, a validation context name and path fragments.
     */
    private static final String[] strings;
    	
	static {
        // The slots are filled in order 0 to 14, and the finished array becomes the strings table.
        String[] decoded = new String[15];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        // Each pass of this loop turns the current encoded text into one string and stores it in
        // the current slot; the switch at the end picks the next slot and the next case number.
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            // State 0 transforms characters and state 1 checks whether the whole buffer is done.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                // One character is transformed per entry into state 0, after which control returns
                // to the completion check in state 1.
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key cycles with period 5 over the character position, so positions
                        // 0, 5 and 10 share a key.
                        switch (position % 5) {
                            case 0:
                                key = 59;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 95;
                                break;
                            case 3:
                                key = 24;
                                break;
                            default:
                                key = 36;
                                break;
                        }
                        // XOR with the chosen key, applied in place on the buffer.
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        offset = remaining;
                    }
                    state = 1;
                    continue;
                }
                // When every character has been processed, the buffer is interned and stored in
                // the current slot.
                if (remaining <= position) {
                    String value = new String(buffer).intern();
                    int offset = remaining;
                    // currentCase starts at -1, so the first string goes through the default
                    // branch into slot 0; cases 0 to 12 then fill slots 1 to 13, and case 13 fills
                    // slot 14 and leaves the loop.
                    switch (currentCase) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            nextCase = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            nextCase = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            nextCase = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            nextCase = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            nextCase = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            nextCase = 13;
                            continue outer;
                        case 13:
                            target[index] = value;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
        
        // Published only after all 15 slots are written.
        strings = decoded;
    }
	
	/**
	 * Creates a new edit model using single commission model.
	 * 
	 * @param model Commissioning model.
	 */
	public RNWFileEditModel(final CommissioningModel2 model) {
		// No observer and no third argument are passed to the base model.
		super(model, null, null);
		setEditable(true);
		setValidating(true);
        // With a null model the instance does not listen for configuration changes, although
        // dispose still removes it from the receiver.
        if (model != null) {
            // Register with RAML update receiver
            ConfigurationChangeReceiver rcv = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);
            // Registers this instance as a listener, so dispose must be called to deregister it.
            rcv.addConfigurationChangeListener(this);
        }
	}
	
	/**
	 * Creates a new edit model using single commission model and observer.
	 * 
	 * @param model Commissioning model.
	 * @param observer Observer to visualize status information.
	 */
	public RNWFileEditModel(final CommissioningModel2 model, final CommissioningObserver observer) {
		super(model, observer, null);
		setEditable(true);
		setValidating(true);
        if (model != null) {
            // Register with RAML update receiver
            ConfigurationChangeReceiver rcv = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);
            rcv.addConfigurationChangeListener(this);
        }
	}

	/**
	 * Deregistration comes before the base dispose so that a pushed change no longer reaches this
	 * instance while it is being torn down.
	 */
	@Override
	public void dispose() {
        // Deregister my self
        ConfigurationChangeReceiver rcv = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
            .getService(ConfigurationChangeReceiver.class);
        rcv.removeConfigurationChangeListener(this);
        super.dispose();
	}

    @Override
    public void applyConfiguration(RamlCommissionable config) {
        // A null config leaves the current configuration unchanged.
        if (config != null) {
            setConfiguration(config);
        }
    }
    
    @Override
    public void onConfigChanged(ScfNode on) {
        // The node is cast to RamlCommissionable, so a pushed node of another type fails here; a
        // null node skips the update but still refreshes.
        if (on != null) {
            setConfiguration((RamlCommissionable)on);
        }
        refresh();
    }
	
	/**
	 * Returns one root branch whose first child is a leaf holding a title row, followed by the
	 * configuration tree added by addChildNode.
	 */
	@Override
	public List<TreeNode2> createTreeNodes(CommissionContext ctx) {
		List<TreeNode2> nodes = new ArrayList<TreeNode2>();

		String title = messages.getString(strings[14]);
		TreeNode2 root = new TreeBranch(title, true, 1, null);
		
		// A linked, non-interactive leaf, like every leaf built in this class.
		boolean link = true;
		boolean interactive = false;
		TreeLeaf leaf = new TreeLeaf(link, interactive);
		
		Vector<String> data = new Vector<String>();
		// The title row has two cells: a label from the bundle and the configuration title.
		data.add(messages.getString(strings[13]));
		data.add(getTitle());
		leaf.addRow(data);
		
		root.addChild(leaf);
		
		// Create tree hierarchy based on model
		addChildNode(root);
		
		nodes.add(root);

		return nodes;
	}

	/**
	 * Builds one branch per child node; a child with editable nodes gets one sub-branch per
	 * editable node, and any other child gets a single leaf of its own metadata.
	 */
	private TreeNode2[] buildChildNodes(RamlNode node) {
		// The same single-iteration check appears in each loop of this class and cuts every loop
		// to its first element.
		boolean keepOneValue = BaseModel.singleIteration && true;
        List<ChildNode> children = node.getChildNodes();
		List<TreeNode2> tnodes = new ArrayList<TreeNode2>();
		for(ChildNode child: children){
			TreeBranch tnode = new TreeBranch(child.getName(), true, 1, null);
			if (child.hasEditableNodes()) {
                for(TreeNode2 node2: buildMetadataNodes(child)) {
                    tnode.addChild(node2);
                    if (keepOneValue) break;
                }
                // In single-iteration mode, a child with editable nodes also gets its own metadata
                // leaf after the first editable sub-branch.
                if (keepOneValue) {
                    tnode.addChild(buildNode(child));
                }
			} else {
				tnode.addChild(buildNode(child));
			}
			tnodes.add(tnode);
			
			if (keepOneValue) break;
		}
		return tnodes.toArray(new TreeNode2[tnodes.size()]);
	}

	/**
	 * Wraps the child's visible metadata rows in one leaf; the leaf is returned even when
	 * fillMetadata adds no row.
	 */
	private TreeNode2 buildNode(ChildNode child) {
        List<RamlMetadata2> metas = child.getMetadata();
		TreeNode2 tnode = null;
		boolean link = true;
		boolean interactive = false;
		TreeLeaf leaf = new TreeLeaf(link, interactive);
		
		fillMetadata(metas, child, leaf);
		
		tnode = leaf;
		return tnode;
	}

    /**
     * Each editable node becomes a branch named after the node, holding one leaf of its metadata
     * rows.
     */
    private List<TreeNode2> buildMetadataNodes(ChildNode child) {
        boolean keepOneValue = BaseModel.singleIteration && true;
        List<TreeNode2> result = new ArrayList<TreeNode2>();
        for (EditableNode node : child.getEditableNodes()) {
            TreeBranch root = new TreeBranch(node.getName(), true, 1, null);
            TreeLeaf leaf = new TreeLeaf(true, false);
            fillMetadata(node.getMetadata(), node, leaf);
            root.addChild(leaf);
            result.add(root);
            if (keepOneValue) break;

        }
        return result;
    }

	/**
	 * Fill metadata to RNW node
	 * 
	 * @param metadata
	 * @param value
	 * @param leaf
	 * @return true if any row was added
	 */
	private boolean fillMetadata(List<RamlMetadata2> metadata, EditableItem value, TreeLeaf leaf) {
		// Returns true when at least one row was added to the leaf.
		boolean keepOneValue = BaseModel.singleIteration && true;
        boolean isAnyValid = false;
		// Non-empty metadata gives label and value rows and returns early in normal mode; empty
		// metadata, or single-iteration mode, goes on to list the item's values instead.
		if (metadata.size() > 0){
			String label = "";
			for(RamlMetadata2 md: metadata){
				// Only visible, non-internal, non-derived, editable, single-occurrence attributes
				// get a row.
				if (!md.isHidden() && !md.isInternal()
						&& !md.isDerived()
						&& md.isEditable() && md.getMaxOccurs() == 1) {
					Vector<String> data = new Vector<String>();
					data.add(md.getLabel() + "");
					RamlAttribute attribute = value.getAttribute(md.getName());
					String rangeValue = "";
                    // For range values a non-empty unit is appended after a space, e.g. a
                    // formatted value of 20 and a unit of ms give "20 ms".
                    if (md.getValueDefinition() instanceof RangeValue) {
                        String m = ((RangeValue)md.getValueDefinition()).getUnit();
                        rangeValue = m.isEmpty() ? "" : " " + m;
                    }
					// The value cell is empty when the attribute is missing or formats to null or
					// empty, so no unit appears without a value.
					data.add(attribute != null && LogicalValueFormatter.format(attribute) != null &&  !LogicalValueFormatter.format(attribute).isEmpty() ? LogicalValueFormatter.format(attribute) + rangeValue: "");
					// A missing attribute still gets a row with an empty value when the metadata
					// is not optional, which keeps mandatory fields visible; missing optional ones
					// are left out.
					if (attribute != null || !md.isOptional()) {
					    leaf.addRow(data);
					    isAnyValid = true;
					}
				}
                if (keepOneValue) {
                    break;
                }
			}
            if (!keepOneValue) {
                return isAnyValid;
            }
		}

		// Lists each value item's attributes; rows here have a name cell only when the item has a
		// non-empty name.
		for(EditableItem editableValue : value.getValues()) {
			for (RamlMetadata2 md: editableValue.getMetadata()) {
				Vector<String> data = new Vector<String>();
				if (editableValue.getName() != null && !editableValue.getName().isEmpty()) {
					data.add(editableValue.getName() + "");
				}
				RamlAttribute attribute = editableValue.getAttribute(md.getName());
				// A missing attribute gives an empty cell; a present one is formatted even if it
				// formats to empty.
				data.add(attribute == null ? "" : LogicalValueFormatter.format(attribute));
				leaf.addRow(data);
				isAnyValid = true;
                if (keepOneValue) {
                    break; // take the first metadata only
                }
			}
            if (keepOneValue) {
                break; // take the first child value only
            }
		}
		
        return isAnyValid;
	}
	
	/**
	 * Add a tree node for RAML presentation data model.
	 * 
	 * @param node
	 * @param root
	 */
	public void addTreeNode(RamlNode node, TreeNode2 root ) {
		// Recursively adds a branch for the node under root; the branch holds a leaf with the
		// node's own metadata, then the branches of its child nodes, then one branch for each
		// displayed sub node.
		boolean keepOnChild = BaseModel.singleIteration && true;

		TreeNode2 tnode = new TreeBranch(node.getName(), true, 1, null);
		root.addChild(tnode);
		
		TreeNode2[] kids = buildChildNodes(node);
		TreeLeaf leaf = new TreeLeaf(true, false);
		// The leaf is added even when no row was written into it.
		fillMetadata(node.getMetadata(), node, leaf);
		tnode.addChild(leaf);
		if (kids.length > 0){
			tnode.addChildren(kids);
		}
		// Sub nodes rejected by shouldDisplay are skipped together with their whole subtree.
		for(RamlNode child : node.getSubNodes()){
			if(shouldDisplay(child)){
				addTreeNode(child, tnode);
			}
			if (keepOnChild) break;
		}
	}
		
	/**
	 * Set root configuration and pass it to the edit model.
	 * 
	 * @param config root of the configuration tree to be viewed
	 */
	public void setConfiguration(RamlCommissionable config) {
		// The field is set before the editor, so getConfiguration already returns the new root
		// while the editor is being updated.
		configuration = config;
		editor.setInput(config);
		editor.setRoot(config);
	}
	
	/**
	 * Get root RAML tree model.
	 * 
	 * @return the RAML tree model.
	 */
	public RamlCommissionable getConfiguration(){
		return configuration;
	}

	@Override
	public EditModel getEditModel() {
		return editor;
	}
	
	/**
	 * Add Missing cell error html table.
	 * @param message
	 */
	@SuppressWarnings("unchecked")
	public void addMissingCellError(ValidationMessage message ) {
		// Fills message with an error listing the configuration's cells whose cell id matches no
		// cell of the hardware cabinet; if no cell is missing, message is not changed.
		boolean keepOnObject = BaseModel.singleIteration && true;
		CommissioningModel3 model = findRamlNode(strings[3]);
		CabinetModel2 cabModel = getHwModel();
		// Without the named model or a cabinet model no check is made.
		if(model != null && cabModel != null){
			List<CellModel> cellDefs = cabModel.getCells();
			// The raw-list cast assumes the configuration's cell nodes are CellNode instances.
			List<CellNode> rnwCells = (List<CellNode>) (List) getConfiguration().getCellNodes();
			List<String> missingCells = new ArrayList<String>();
			for(CellNode rnwCell: rnwCells){
				// Each cell node's CELL_ID value is matched against the cabinet's cell ids as
				// strings.
				CellModel cellModel= findCell(rnwCell.getAttribute(CellNode.CELL_ID).getValue(), cellDefs);
				if (cellModel == null){
					missingCells.add(rnwCell.getName());
				}
				if (keepOnObject) break;
			}
			if (missingCells.size() > 0){
				StringBuilder builder = new StringBuilder();
				for(String missingCell: missingCells){
					builder.append(missingCell);
					builder.append(strings[1]);
					if (keepOnObject) break;
				}
				message.setSeverity(ValidationMessage.Severity.ERROR);
				message.setTitle(
					messages.getString(strings[6])   
					);
				message.setDetails("");
				// The supplementary text switches between two bundle entries for one missing cell
				// and for more than one.
				String suppText = missingCells.size() > 1 ? messages.getString(strings[5]) : messages.getString(strings[4]);
				// A separator is appended after every name, and the last two characters of the
				// joined list are dropped before the list is put into the bundle pattern.
				String noCellMessage = MessageFormat.format(messages.getString(strings[2]),
							builder.toString().substring(0, builder.toString().length() - 2))
								+ " " + suppText;
				message.setText(noCellMessage);
			}
			
		}
	}
	
    @Override
    protected Validator createValidator(String key) {
        // The key is ignored; the registry validator for this class is returned, and
        // getFrameworkModel casts it to RNWFileEditModelValidator.
        return ValidatorRegistry.getInstance().getValidator(RNWFileEditModel.class);
    }
    
    /**
     * Get Cabinet model
     * @return cabinet model
     */
    public CabinetModel2 getHwModel() {
        // The service is fetched on first use only, but the site model is fetched again on every
        // call.
        if(hwModelService == null){
            hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        }
        // Returns null when no editable site model exists for the key, and callers must handle
        // that.
        SiteModel model = hwModelService.getEditableSiteModel(SiteModel.class, strings[0]);
		if (model != null) {
		    return model.getCabinetModel();
		}
        return null;
    }

    /**
     * Returns the first cell whose id, converted with String.valueOf, equals cellId; for example
     * "12" matches a cell whose getCellId() is 12.
     */
    private static CellModel findCell( String cellId, List<CellModel> cells) {
		boolean keepOnModel = BaseModel.singleIteration && true;

    	for (CellModel cell : cells) {
    		if (cellId.equals(String.valueOf(cell.getCellId()))) return cell;
    		if (keepOnModel) break;
    	}
    	return null;
	}
	
	/**
	 * Find node
	 * 
	 * @param name
	 * @return the first matching model, or null
	 */
	@SuppressWarnings("unchecked")
	protected CommissioningModel3 findRamlNode(String name) {
        boolean keepOnNode = BaseModel.singleIteration && true;

		// Searches every registered commissioning model and returns the first non-null result of
		// findModel, in the order the runtime returns the services.
		List<CommissioningModel2> nodes = (List<CommissioningModel2>) (List) PoseidonRuntime.getInstance().getServices(CommissioningModel2.class);
		for(CommissioningModel2 model : nodes) {
			CommissioningModel3 ramlNode = model.findModel(name);
			if (ramlNode != null) {
				return ramlNode;
			}
            if (keepOnNode) break;
		}
		return null;
	}

    /**
     * Create framework data model.
     * 
     * @return framework data model
     */
    @Override
    public ValidationContext getFrameworkModel() {
        // In single-iteration mode the first validator message is returned alone.
        boolean returnOnProblem = BaseModel.singleIteration && true;
        ValidationContext model = new ValidationContext(strings[7]);
        // Requires a configuration to have been set; its own validation writes into the context
        // first.
        configuration.validate(model);
        // The validator runs only when the configuration's own checks left no messages, so the two
        // kinds of message never appear together.
        if(model.getMessages().size() == 0) {
            RNWFileEditModelValidator v = (RNWFileEditModelValidator) createValidator(null);
            List<ValidationMessage> errors = new ArrayList<ValidationMessage>();
            v.validate(this, errors);
            for(ValidationMessage msg : errors) {
                model.addMessage(msg);
                if (returnOnProblem) return model;
            }
        }
        return model;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public RamlCommissionable getScfModel() {
        return getConfiguration();
    }
    
    /**
     * Check if a node should be displayed
     * 
     * @param node
     * @return true to display node otherwise false.
     */
    public boolean shouldDisplay(RamlNode node) {
        // Hides a node whose path contains any of five fragments; one fragment comes from the
        // message bundle and the other four come straight from the strings table.
        return !node.getPath().contains(strings[8]) && !node.getPath().contains(messages.getString(strings[12])) && !node.getPath().contains(strings[10]) 
            && !node.getPath().contains(strings[11]) && !node.getPath().contains(strings[9]);
    }

    @Override
    public void collectConfiguration(ConfigurationCollector collector) {        
        // Nothing is collected, and change tracking is kept, while there is no configuration or it
        // has no root node.
        if (configuration != null && configuration.getRootNode() != null) {
            collector.collect(configuration);
            // Collected changes are cleared so the same edits are not reported again.
            clearChanges();
        }
    }

    /**
     * Get title
     * 
     * @return title
     */
    protected String getTitle() {
        // Requires a configuration to have been set.
        return configuration.getTitle();
    }    

    /**
     * Add child node. Overrideable method
     * 
     * @param node tree node to which the configuration tree is added.
     */    
    protected void addChildNode(TreeNode2 node) {
        // Subclasses override this to change which tree createTreeNodes attaches under its root.
        addTreeNode(configuration, node);
    }
}
