/*
 * Presents a commissioning configuration read-only as a tree of labelled nodes and two-column
 * tables, and checks that the configuration's cell ids exist in the editable site model.
 * applyConfiguration and onSiteUpdated route into setConfiguration, which keeps the field and the
 * RamlEditor pointing at the same object. buildTree then calls addRootNode, which recurses through
 * addTreeNode, buildSubTreeNodes, buildCellItems and addMetadataRows to fill the panels.
 * Configuration change notifications are applied to the stored configuration in place and followed
 * by fireModelChanged. collectErrors runs the configuration's own validation first and calls the
 * located validator only when that yields no messages.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.RNWFileEditModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditItem;
import com.nokia.em.bts.common.commissioning.scf.raml.EditNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ItemNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningItem;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.SiteModelDetails;
import com.nokia.em.bts.common.scf.ConfigurationChangeNotification;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ScfReceiverListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationReport;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.ValueFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.UnitValueType;
import com.nokia.em.poseidon.gui.raml.edit.EditableNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditorProvider;
import com.nokia.em.poseidon.gui.treeview.TablePanel;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Model class for RNW file edit view
 */
public class RNWFileEditModel extends BaseSettingsModel implements RamlEditorProvider, CommissioningController, ScfReceiverListener {

	/**
	 * Bundle keyed by this class; every lookup in this class takes its key from the strings table
	 * rather than from a literal.
	 */
	protected MessageBundle i18n = TranslatorFactory.getInstance().getBundle(RNWFileEditModel.class);
	/**
	 * One editor instance for the life of the model; setConfiguration re-points its input and
	 * edited item instead of replacing it.
	 */
	protected RamlEditor ramlEditor = new RamlEditor();

	/**
	 * Null until setConfiguration runs; buildTree, collectErrors and getConfigurationName
	 * dereference it without a check, so a configuration must be set before they are called.
	 */
	protected RamlCommissioningItem configuration;

	/**
	 * Looked up on the first getEditableSite call and reused after that.
	 */
	private BTSHwModelService hwModelService;

	/**
	 * Constructor
	 * 
	 * @param model commisioning model
	 */
	public RNWFileEditModel(CommissioningModelProvider model) {
		// Passes null for the factory and the third argument; the view starts in tree mode and
		// read-only.
		super(model, null, null);
		this.setTreeView(true);
		setReadOnly(true);
		// Registers for configuration change notifications only when a model is given; dispose
		// deregisters through the same runtime service.
		if (model != null) {
			ConfigurationChangeReceiver receiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
			receiver.addConfigurationChangeListener(this);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param model commisioning model
	 * @param metadataFileFactory MetaDataFileFactory
	 */
	public RNWFileEditModel(CommissioningModelProvider model, ModelFactory metadataFileFactory) {
		// Same as the one-argument constructor except that the given factory is handed to the base
		// class.
		super(model, metadataFileFactory, null);
		this.setTreeView(true);
		setReadOnly(true);
		if (model != null) {
			ConfigurationChangeReceiver receiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
			receiver.addConfigurationChangeListener(this);
		}
	}

	@Override
	public void dispose() {
		// Removes the listener added in the constructor before the base class disposes.
		ConfigurationChangeReceiver receiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
		receiver.removeConfigurationChangeListener(this);
		super.dispose();
	}

	@Override
	public void applyConfiguration(RamlCommissioningItem configuration) {
		// A null configuration is ignored and the current one is kept.
		if (configuration != null) {
			setConfiguration(configuration);
		}
	}

	@Override
	public void onSiteUpdated(ScfMessage message) {
		// A non-null message is cast directly, so it must be a RamlCommissioningItem; refresh runs
		// even when the message is null and the old configuration stays.
		if (message != null) {
			setConfiguration((RamlCommissioningItem) message);
		}

		refresh();
	}

	@Override
	public List<TreeElement> buildTree(CommissionContext context) {

		// The root is labelled from the bundle; its single-row panel pairs a caption with the
		// configuration's target name, and addRootNode then hangs the whole configuration tree
		// under the same root.
		TreeElement rnwFileNode = new TreeNode(i18n.getString(strings[6]), true, 1, null);

		TablePanel rnwPanel = new TablePanel(true, false);

		Vector<String> rnwText = new Vector<String>();

		rnwText.add(i18n.getString(strings[7]));
		rnwText.add(getConfigurationName());
		rnwPanel.addRow(rnwText);

		rnwFileNode.addChild(rnwPanel);

		addRootNode(rnwFileNode);

		// Only this one root is returned; every other node is below it.
		List<TreeElement> nodes = new ArrayList<TreeElement>();

		nodes.add(rnwFileNode);

		return nodes;
	}

	/**
	 * Builds one tree node per edit item: items with cells get one child node per cell, other
	 * items get a detail table of their own metadata.
	 */
	private TreeElement[] buildSubTreeNodes(ConfigNode node) {
		boolean singlePass = BaseSettingsModel.singlePass;

		List nodes = node.getEditItems();
		List<TreeElement> result = new ArrayList<TreeElement>();

		for (EditItem item : (List<EditItem>) nodes) {

			TreeNode treeNode = new TreeNode(item.getLabel(), true, 1, null);

			// Without singlePass an item with cells shows only its cell nodes; with singlePass it
			// shows the first cell and its own detail table as well.
			if (item.hasCells()) {
				List<TreeElement> cellItemsResult = buildCellItems(item);
				for (TreeElement treeElement : cellItemsResult) {
					treeNode.addChild(treeElement);

					if(singlePass) {
						break;
					}
				}
				
				if(singlePass) {
					treeNode.addChild(buildDetailView(item));
				}
			} else {
				treeNode.addChild(buildDetailView(item));
			}

			result.add(treeNode);

			if(singlePass) {
				break;
			}
		}

		// An item-less config node gives an empty array, which addTreeNode checks before adding
		// children.
		return result.toArray(new TreeElement[result.size()]);
	}

	/**
	 * Wraps one edit item's metadata rows in a table panel of its own.
	 */
	private TreeElement buildDetailView(EditItem item) {
		List <RamlMetadataItem> metadata = item.getMetadata();
	    TablePanel panel = new TablePanel(true, false);
	    addMetadataRows(metadata, item, panel);
	    return panel;
	}
	

	/**
	 * Each cell gets a labelled tree node holding a table of that cell's metadata rows; with
	 * singlePass only the first cell is built.
	 */
	private List<TreeElement> buildCellItems(EditItem node) {
		boolean singlePass = BaseSettingsModel.singlePass;

		List<TreeElement> result = new ArrayList<TreeElement>();

		for (EditNode item : node.getCellItems()) {

			TreeNode itemNode = new TreeNode(item.getLabel(), true, 1, null);
			TablePanel panel = new TablePanel(true, false);
			addMetadataRows(item.getMetadata(), item, panel);

			itemNode.addChild(panel);
			result.add(itemNode);

			if(singlePass) {
				break;
			}

		}

		return result;
	}

	/**
	 * Adds a row per shown attribute of source, then one row per metadata item of each child node,
	 * and reports whether any row was added. When the metadata list is non-empty and singlePass is
	 * off, the method returns after the first part, so child rows appear only for sources with no
	 * metadata of their own.
	 */
	private boolean addMetadataRows(List<RamlMetadataItem> metadataItems, EditableNode source, TablePanel panel) {
		boolean singlePass = BaseSettingsModel.singlePass;
		boolean hasRows = false;

		if (metadataItems.size() > 0) {
			String nodeName = "";
			for (RamlMetadataItem item : metadataItems) {

				// Only items that are visible, not hidden, not internal, not structural and at
				// verbosity 1 produce rows.
				if (!item.isHidden() && !item.isInternal() && !item.isStructure()
						&& item.isVisible() && item.getVerbosity() == 1) {

					Vector<String> rowData = new Vector<String>();

					// Concatenating an empty string turns a null display name into the text null
					// instead of throwing.
					rowData.add(item.getDisplayName() + "");

					RamlAttribute attribute = source.getAttribute(item.getName());

					String unit = "";

					// A unit gets a leading space, so a value 5 with unit dB reads as 5 dB; an
					// empty unit adds nothing.
					if (item.getValueType() instanceof UnitValueType) {
						unit = ((UnitValueType) item.getValueType()).getUnit();
						unit = unit.isEmpty() ? "" :  " " + unit;
					}

					// The value cell is empty when the attribute is missing or formats to null or
					// empty text; the unit is appended only to a non-empty value.
					rowData.add(attribute!= null && ValueFormatter.format(attribute)!= null 
							&& !ValueFormatter.format(attribute).isEmpty()? 
							ValueFormatter.format(attribute) + unit : ""); 

					// Optional items without an attribute are left out; a mandatory item without
					// one still gets a row with an empty value.
					if (attribute == null && item.isOptional()) {

					} else {
						panel.addRow(rowData);
						hasRows = true;
					}
				}

				if(singlePass) {
					break;
				}
			}

			// Without singlePass, a source with metadata of its own stops here and its children
			// are not listed.
			if(!singlePass) {
				return hasRows;
			}
		}

		// The raw double cast re-types the children list; each element must be an EditableNode or
		// the loop throws ClassCastException.
		List<EditableNode> subNodes = (List<EditableNode>) (List) source.getChildren();

		for (EditableNode node : subNodes) {
			List<RamlMetadataItem> nodeMetadata = (List<RamlMetadataItem>) (List) node.getMetadata();

			for (RamlMetadataItem item : nodeMetadata) {
				Vector<String> rowData = new Vector<String>();

				// The label cell is added only for a non-empty label, so such rows may hold one
				// cell instead of two.
				if (node.getLabel() != null && !node.getLabel().isEmpty()) {
					rowData.add(node.getLabel() + "");
				}

				RamlAttribute attribute = node.getAttribute(item.getName());

				// Unlike the first part, every metadata item of a child yields a row, with no
				// visibility or optional filtering.
				rowData.add(attribute==null ? "" : ValueFormatter.format(attribute));
				panel.addRow(rowData);
				hasRows = true;

				if(singlePass) {
					break;
				}
			}

			if(singlePass) {
				break;
			}
		}

		return hasRows;
	}

	/**
	 * Attaches a node for this config node under parent, holding its metadata table first, then
	 * its edit-item subtrees, then each visible child config node by recursion, giving a
	 * depth-first copy of the configuration hierarchy.
	 */
	public void addTreeNode(ConfigNode node, TreeElement parent) {
		boolean singlePass = BaseSettingsModel.singlePass;
		TreeElement configNode = new TreeNode(node.getLabel(), true, 1, null);
		parent.addChild(configNode);

		TreeElement[] treeNodes = this.buildSubTreeNodes(node);

		TablePanel panel = new TablePanel(true, false);
		addMetadataRows(node.getMetadata(), node, panel);
		configNode.addChild(panel);

		if (treeNodes.length > 0) {
			configNode.addChildren(treeNodes);
		}

		for (ConfigNode childNode : node.getChildNodes()) {
			// A hidden child is skipped together with its whole subtree.
			if (isVisibleNode(childNode)) {
				addTreeNode(childNode, configNode);
			}

			if(singlePass) {
				break;
			}
		}
	}

	/**
	 * The other entry points that take a new configuration go through here.
	 */
	public void setConfiguration(RamlCommissioningItem configuration) {
		this.configuration = configuration;
		this.ramlEditor.setInput(configuration);
		this.ramlEditor.setEditedItem(configuration);
	}

	public RamlCommissioningItem getConfiguration() {
		return configuration;
	}

	@Override
	public RamlEditor getEditor() {
		return ramlEditor;
	}

	/**
	 * Validate used cell ids.
	 * 
	 * @param validationResult
	 */
	public void validateCells(final ValidationMessage validationResult) {
		// Marks validationResult as an error when some item's cell id matches no cell of the
		// editable site; nothing is set when the required model or the site is missing or when
		// every id matches.
		boolean singlePass = BaseSettingsModel.singlePass;

		// Validation runs only if some registered provider supplies a model under this key.
		CommissioningModel requiredModel = lookupItem(strings[3]);
		SiteModelDetails site = getEditableSite();

		if (requiredModel != null && site != null) {
			// Get the cells of the site document
			List cellModels = site.getCells();

			@SuppressWarnings("unchecked")
			List<ItemNode> editItemNodes = (List<ItemNode>) (List)
					getConfiguration().getItems();

			// Gather wrong cell ids from linked cells list
			List<String> wrongCellIds = new ArrayList<String>();

			for (ItemNode node : editItemNodes) {

				// Each item must carry a CELL_ID attribute; the item label, not the id, is what
				// gets reported.
				String linkedSector = node.getAttribute(ItemNode.CELL_ID).getValue();

				if (findCellById(linkedSector, cellModels) == null) {
					wrongCellIds.add(node.getLabel());
				}

				if(singlePass) {
					break;
				}
			}

			// Labels are joined, each followed by a separator taken from the table.
			if (wrongCellIds.size() > 0) {
				StringBuilder cellIdString = new StringBuilder();
				for (String str : wrongCellIds) {
					cellIdString.append(str);
					cellIdString.append(strings[5]);

					if(singlePass) {
						break;
					}
				}

				validationResult.setLevel(ValidationMessage.ValidationLevel.ERROR);
				validationResult.setTitle(i18n.getString(strings[1]));
				validationResult.setSource("");
				String singlePluralText = "";
				// Two or more wrong ids pick the plural text, one picks the singular text.
				if (wrongCellIds.size() > 1) {
					singlePluralText = i18n.getString(strings[0]);
				} else {
					singlePluralText = i18n.getString(strings[2]);
				}

				// Drops the final two characters, which removes the trailing separator only if it
				// is two characters long; labels A and B with separator s give AsBs, trimmed to
				// AsB before it goes into the bundle pattern.
				final String CELL_IDS_STRING = MessageFormat.format(i18n
						.getString(strings[4]), 
						cellIdString.toString().substring(
								0, cellIdString.toString().length() - 2));

				validationResult.setDescription(CELL_IDS_STRING + " " + singlePluralText);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.commissioning.model.BaseSettingsModel#
	 * createValidator(java.lang.String)
	 */
	@Override
	protected ModelValidator createValidator(String key) {

		// The key is ignored; every call returns the validator registered for this class, which
		// collectErrors casts to RNWFileEditModelValidator.
		return ValidatorLocator.getInstance().validatorFor(RNWFileEditModel.class);

	}

	/**
	 * Returns the details of the editable site model, or null if there is
	 * none
	 * 
	 * @return
	 */
	public SiteModelDetails getEditableSite() {
		if (hwModelService == null) {
			hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		}
		// Asks for the editable site model under a key from the table; the method returns null
		// when the service has none.
		SiteModel site = hwModelService.getEditableSiteModel(
				SiteModel.class, strings[14]);

		if (site != null) {
			return site.getDetails();
		}

		return null;
	}

	/**
	 * Find cell from list by ID
	 * 
	 * @param wantedId
	 * @param hwModelCells
	 * @return
	 */
	private static CellModel findCellById(String wantedId, List<CellModel> hwModelCells) {
		// Compares the wanted id with String.valueOf of each cell id, so the text 7 matches cell 7
		// but 07 does not; a null wantedId throws.
		boolean singlePass = BaseSettingsModel.singlePass;
		for (CellModel cellModel : hwModelCells) {
			if (wantedId.equals(String.valueOf(cellModel.getCellId()))) {
				return cellModel;
			}

			if(singlePass) {
				break;
			}
		}

		return null;

	}

	/**
	 * Get model by key
	 * 
	 * @param key model key
	 * @return found model. null if not found.
	 */
	@SuppressWarnings("unchecked")
	protected CommissioningModel lookupItem(String key) {
		// Queries the registered providers in the order the runtime returns them and takes the
		// first non-null model.
		boolean singlePass = BaseSettingsModel.singlePass;
		List<CommissioningModelProvider> models = (List<CommissioningModelProvider>) (List) 
				PoseidonRuntime.getInstance().getServices(CommissioningModelProvider.class);

		for (CommissioningModelProvider cModel : models) {
			CommissioningModel matchingModel = cModel.getModel(key);
			if (matchingModel != null) {
				return matchingModel;
			}

			if(singlePass) {
				break;
			}
		}

		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ValidationReport collectErrors() {
		// The report holds either the configuration's own validation messages or, when there are
		// none, the messages from the class validator.
		boolean singlePass = BaseSettingsModel.singlePass;
		ValidationReport errorCollector = 
				new ValidationReport(strings[13]);

		configuration.validate(errorCollector);

		// Class-level checks run only once the configuration validates without messages, so the
		// two kinds are not reported together.
		if (errorCollector.getMessages().size() == 0) {
			RNWFileEditModelValidator validator = (RNWFileEditModelValidator) 
					createValidator(null);

			final List<ValidationMessage> resultList = 
					new ArrayList<ValidationMessage>();

			validator.validate(this, resultList);

			for (ValidationMessage result : resultList) {
				errorCollector.addMessage(result);

				if(singlePass) {
					break;
				}
			}
		}

		return errorCollector;
	}

	@Override
	public boolean hasPendingChanges() {
		// The view is read-only, so this always reports no unsaved edits.
		return false;
	}

	@Override
	public RamlCommissioningItem getCurrentConfiguration() {

		return this.getConfiguration();
	}

	/**
	 * Returns whether the given node is shown in the tree.
	 * @param visibleNode
	 * @return
	 */
	public boolean isVisibleNode(ConfigNode visibleNode) {
		// A node is hidden when its name contains any of four table strings or one translated
		// bundle string.
		return !visibleNode.getName().contains(strings[9]) && 
				!visibleNode.getName().contains(
						i18n.getString(strings[8])) && 
				!visibleNode.getName().contains(
						strings[11]) && 
				!visibleNode.getName().contains(
						strings[12]) && 
				!visibleNode.getName().contains(
						strings[10]);
	}
	
	/**
	 * Changes are applied only when a configuration is set and has a container; otherwise the
	 * notification is dropped and no model change fires.
	 */
	@Override
	public void configurationChangeNotificationReceived(
			ConfigurationChangeNotification notification) {
		/** Apply notification to model data */
		if (configuration != null && configuration.getContainer()!=null) {
			// Mutates the stored configuration in place, then tells listeners the model changed.
			notification.applyTo(configuration);
			fireModelChanged();

		}
	}

	/**
	 * Requires a configuration to be set.
	 */
	protected String getConfigurationName() {
		return configuration.getTargetName();
	}

	/**
	 * Subclasses can override this to root the tree differently; here the whole configuration goes
	 * under the given node.
	 */
	protected void addRootNode(TreeElement rootNode) {
		addTreeNode(configuration, rootNode);
	}

	/**
	 * Fifteen entries used as bundle keys, a separator, a model key and name fragments, filled
	 * once by the static initializer below.
	 */
	private final static String[] strings;

	static {
		// Decodes the string table of this class
		String[] table = new String[15];
		String[] target = table;
		int index = 0;
		String buffer = "";
		int step = -1;
		// Each pass builds one entry from buffer: state 1 checks whether every character is done,
		// state 0 XORs the character at position with a key, and once position reaches the length
		// the interned text is stored at index.
		nextString : while (true) {
			int current = step;
			char[] chars = buffer.toCharArray();
			int length = chars.length;
			int position = 0;
			int size = length;
			char[] data = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = data;
					int at = position;
					while (true) {
						char code = work[at];
						int key;
						// The key depends on position modulo 5, so positions 0 and 5 use the same
						// key.
						switch (position % 5) {
						case 0 : key = 44;
						break;
						case 1 : key = 67;
						break;
						case 2 : key = 11;
						break;
						case 3 : key = 118;
						break;
						default : key = 50;
						break;
						}
						work[at] = (char) (code ^ key);
						position++;
						if (size != 0) {
							break;
						}
						work = data;
						at = size;
					}
					state = 1;
					continue;
				}
				if (size <= position) {
					String value = new String(data).intern();
					// step names the slot just filled: the default case fills slot 0, case k fills
					// slot k+1 and prepares the next, and case 13 fills slot 14, publishes the
					// table and ends the loop.
					switch (current) {
					case 0 : target[index] = value;
					target = table;
					index = 2;
					buffer = "";
					step = 1;
					continue nextString;
					case 1 : target[index] = value;
					target = table;
					index = 3;
					buffer = "";
					step = 2;
					continue nextString;
					case 2 : target[index] = value;
					target = table;
					index = 4;
					buffer = "";
					step = 3;
					continue nextString;
					case 3 : target[index] = value;
					target = table;
					index = 5;
					buffer = "";
					step = 4;
					continue nextString;
					case 4 : target[index] = value;
					target = table;
					index = 6;
					buffer = "";
					step = 5;
					continue nextString;
					case 5 : target[index] = value;
					target = table;
					index = 7;
					buffer = "";
					step = 6;
					continue nextString;
					case 6 : target[index] = value;
					target = table;
					index = 8;
					buffer = "";
					step = 7;
					continue nextString;
					case 7 : target[index] = value;
					target = table;
					index = 9;
					buffer = "";
					step = 8;
					continue nextString;
					case 8 : target[index] = value;
					target = table;
					index = 10;
					buffer = "";
					step = 9;
					continue nextString;
					case 9 : target[index] = value;
					target = table;
					index = 11;
					buffer = "";
					step = 10;
					continue nextString;
					case 10 : target[index] = value;
					target = table;
					index = 12;
					buffer = "";
					step = 11;
					continue nextString;
					case 11 : target[index] = value;
					target = table;
					index = 13;
					buffer = "";
					step = 12;
					continue nextString;
					case 12 : target[index] = value;
					target = table;
					index = 14;
					buffer = "";
					step = 13;
					continue nextString;
					case 13 : target[index] = value;
					strings = table;
					break nextString;
					default : target[index] = value;
					target = table;
					index = 1;
					buffer = "";
					step = 0;
					continue nextString;
					}
				}
				state = 0;
			}
		}
	}
}
