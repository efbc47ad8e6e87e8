/*
 * Presents a RAML commissioning item as an editable tree and validates it. A root item is set
 * through setConfigRoot, directly or via setCommissionedItem or setCommissioningItem, and it is
 * handed to the shared RamlEditor. createTreeItems then walks that root recursively: addNodeTree,
 * buildChildNodes, buildCellNodes and fillPropertyRows turn nodes, items, attributes and metadata
 * into TreeNode2 and TreeRow entries. validate runs the root's own RAML checks first and the class
 * validator only when those pass; reportMissingCells compares cell ids in the settings with the
 * editable site's hardware model. Configuration change notifications re-apply SCF data to the root
 * while the model is registered as a listener.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.controller.CommissionController;
import com.nokia.em.bts.common.commissioning.model.validator.RNWFileEditModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.OdvSetting;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HwModelList;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.bts.common.util.UnitModeUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.frameworks.raml.RamlValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.PropertyFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditModel;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Edit model implementation for all commissioning components which use the poseidon raml editor.
 * 
 */
public class RNWFileEditModel  extends BaseModel implements RamlEditModel, CommissionController, ConfigurationChangeListener
{
    /**
     * Filled lazily by getEditableSiteInfo on its first call, then reused.
     */
    private BTSHwModelService hwModelService;
    
    /** Used for localizing the strings in this class at run-time */
    protected Translator localizer = TranslatorFactory.getInstance().getTranslator(RNWFileEditModel.class);

    /** Raml editor part */
    protected RamlEditor ramlEditor = new RamlEditor();
    
    /**
     * Null until a root is set; createTreeItems, getRootLabel, addRootNode and validate
     * dereference it, so a root must be set before any of them run.
     */
    protected RamlCommissionItem configRoot;

    /**
     * Holds ten entries built by the static block below and read by index: 0, 1, 4, 5, 6 and 7 as
     * localizer keys, 2 as the site model argument, 3 as the separator between labels, 8 as a
     * section name and 9 as the RamlValidator argument.
     */
    private static final String strings[];

    // Decodes the encoded string table used by this class
    static {
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        char ch = current[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 17;
                                break;
                            case 1:
                                key = 68;
                                break;
                            case 2:
                                key = 38;
                                break;
                            case 3:
                                key = 30;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        current[offset] = (char) (ch ^ key);
                        position++;
                        if ((remaining = remaining) != 0) {
                            break;
                        }
                        current = buffer;
                        offset = remaining;
                    }
                    state = 1;
                    continue;
                }
                if ((remaining = remaining) <= position) {
                    String value = new String(buffer).intern();
                    int end = remaining;
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            nextStep = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            nextStep = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        strings = decoded;
    }
    
    /**
     * Constructor for an edit model
     * 
     * @param parent An AbstractCommissioningModel2 object encapsulating whole commissioning input
     */
    public RNWFileEditModel(AbstractCommissioningModel2 parent)
    {
    	super(parent, null, null);
    	setEditable(true);
    	setVisible(true);
    	
    	// Registers for configuration change notifications only when a parent exists, so a model
    	// built without a parent never receives configurationChangeNotificationReceived.
    	if (parent != null)
    		((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
    }

    /**
     * Constructor for an edit model using the given SCF processor
     * 
     * @param parent An AbstractCommissioningModel2 object encapsulating whole commissioning input
     * @param scfprocessor SCF processor of the model
     */
    public RNWFileEditModel(AbstractCommissioningModel2 parent, ScfProcessor scfprocessor)
    {
        super(parent, scfprocessor, null);
        setEditable(true);
        setVisible(true);
        
    	// Same rule as the other constructor: registration happens only when a parent is given.
    	if (parent != null)
    		((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
    }


    /**
     * Unregisters whether or not the constructor registered, then lets the base class release its
     * own resources.
     */
    @Override
	public void dispose()
	{
		((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).removeConfigurationChangeListener(this);
		super.dispose();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCommissionedItem(RamlCommissionItem commissionedItem) {
        // A null item is ignored, so the previous root and editor state stay in place.
        if(commissionedItem!=null){
        	setConfigRoot(commissionedItem);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setCommissioningItem(CommissioningItem item)
    {
        // The cast happens before the null check; null casts without error, but any non-RAML item
        // throws ClassCastException here.
        RamlCommissionItem dummyItem=(RamlCommissionItem) item;
        if(item!=null){
        	setConfigRoot(dummyItem);
        }
        // The view is refreshed even when item is null and the root did not change.
        updateView();
    }

    @Override
    public List<TreeItem> createTreeItems(CommissionContext serviceContext)
    {
        // The top-level tree holds one localized root node. Its first row pairs a localized
        // caption with the root's display name, and the whole RAML structure is attached beneath
        // it.
        TreeItem rootItem = new TreeNode2(localizer.getString(strings[0]), true, 1, null);
 
        TreeRow topRow = new TreeRow(true, false);
        Vector<Object> labels = new Vector<Object>();
        labels.add(localizer.getString(strings[1]));
        labels.add( getRootLabel() );
        topRow.addRow(labels);
        rootItem.addChild(topRow);
        // Must follow the label row so that the RAML subtree is added after that row under the
        // same root.
        addRootNode(rootItem);
        List<TreeItem> treeview_topNodes = new ArrayList<TreeItem>();
        treeview_topNodes.add(rootItem);
        return treeview_topNodes;

    }

    private TreeItem[] buildChildNodes(RamlNode ramlItem)
    {
        // When BaseModel.singleIteration is set, only the first RAML item and the first attribute
        // node of that item are built.
        boolean singleIteration = BaseModel.singleIteration;
        List<RamlItem> raml_items = ramlItem.getItems();
        List<TreeItem> treeview_items = new ArrayList<TreeItem>();
        for (RamlItem current_raml_item : raml_items) {
            TreeNode2 node2 =
                new TreeNode2(current_raml_item.getLabel(), true, 1, null);
            // An item with attributes gets one child node per attribute, and its own property row
            // is added only when singleIteration is set. An item without attributes gets just its
            // property row.
            if(current_raml_item.hasAttributes()) {
               for(TreeItem item:buildCellNodes(current_raml_item)){
                   node2.addChild(item);
                   if(singleIteration)break;
               }
               if(singleIteration){
                   node2.addChild(createPropertiesNode(current_raml_item));
               }
            }
            else{
                node2.addChild(createPropertiesNode(current_raml_item));
            }
            treeview_items.add(node2);
            if(singleIteration)break;
        }

        return treeview_items.toArray(new TreeItem[treeview_items.size()]);
    }

    /**
     * Wraps the item's editable metadata in a single TreeRow; the row may stay empty if no
     * metadata qualifies.
     */
    private TreeItem createPropertiesNode(RamlItem item)
    {
        List<Metadata> metas = item.getMetadata();
        TreeRow secondRow = new TreeRow(true, false);
        fillPropertyRows(metas, item, secondRow);
        return secondRow;

    }

    private List<TreeItem> buildCellNodes(RamlItem ramlItem)
    {
    	boolean singleIteration = BaseModel.singleIteration;
    	List<TreeItem> allNodes = new ArrayList<TreeItem>();
    	// Each attribute becomes a labelled node holding one row of its own editable properties.
    	for (RamlAttribute odv : ramlItem.getAttributes()){
            TreeNode2 attributenode =
                new TreeNode2(odv.getLabel(), true, 1,
                   null);
            TreeRow attributerow = new TreeRow(true, false);
            fillPropertyRows(odv.getMetadata(), odv, attributerow);
    		attributenode.addChild(attributerow);
    		allNodes.add(attributenode);
            if(singleIteration)break;
    	}
    	 return allNodes;
    }

    /**
     * Adds rows to the table for the editable items in
     * the RAML, and edit items will be displayed a label (gotten from its assigned metadata)
     * with its value (based on the editable item)
     *
     * @param metas List of meta data values
     * @param item Edit node holding the properties
     * @param row Row container the rows are added to
     * @return true if at least one row was added
     */
    private boolean fillPropertyRows(List<Metadata> metas, EditNode item, TreeRow row)
    {
        // Metadata rows are tried first. Component rows are reached only when the metadata list is
        // empty, or when singleIteration is set, because otherwise the method returns right after
        // the metadata loop.
        boolean singleIteration = BaseModel.singleIteration;
        boolean rowAdded = false;
        if(metas.size() > 0)
        {


        String metaname = "";
        for (Metadata oe : metas)
        {
            // Only visible, writable, non-internal scalar edit items qualify; a max count of 1
            // means a single value rather than a list.
            if ((!oe.isHidden()) && // Hidden condition check
                (!oe.isReadOnly()) && // Read-only condition check
                (!oe.isInternal()) &&
                // Just one checked edit item (integer max count in
                // metadata is 1 which means there will be a scalar value)
                (oe.isEditItem() && (oe.getMaxCount() == 1))){


            // Get the current property (only 1 property because
            // scalar token in raml)
            Property p = item.getProperty(oe.getName());
            
            // A missing property still gets a row, with an empty value, unless the metadata is
            // optional or conditional; in that case the row is skipped.
            if (p != null || !(oe.isOptional() || (oe.isConditional())))
            {
                Vector<Object> v = new Vector<Object>();
                v.add(oe.getLabel() + "");
                String v2 = describeValue(oe);
                // Empty or null values show as an empty string without a unit. Otherwise the
                // formatted value is followed by the unit, so a value formatted as 5 with unit MHz
                // shows as 5 MHz.
                v.add((isEmptyValue(p)) ?
                      "" :
                      PropertyFormatter.format(p) +
                      v2);
                row.addRow(v);
                rowAdded = true;
            } // end if (p!=null)
        }
            if(singleIteration)break;
        } // end for (Metadata oe : metas)

        // Returns here whenever metas is non-empty and singleIteration is off, so the component
        // loop below is skipped in that case.
        if(!singleIteration)return rowAdded;

        }
        // Process the components of the item
        List<EditNode> enodes = item.getComponents();
        // Each component contributes one row per metadata entry whose property exists or is not
        // optional. The property is looked up on item, not on the component.
        for (EditNode cle : enodes)
        {
            List<Metadata> mds = cle.getMetadata();
            // Process the edit items
            for (Metadata emd : mds)
            {
                // Get the current property
                Property p = item.getProperty(emd.getName());
                // Create a new row with the component label (if any) and the value of the edit item
                if ((p != null) || !(emd.isOptional()))
                {
                    Vector<Object> newRow;
                    newRow = new Vector<Object>();
                    // Prefix the row with the component's label if it has one
                    if(cle.getLabel() != null &&
                       !cle.getLabel().isEmpty() )
                    {
                          newRow.add(cle.getLabel() + "");
                    }
                    // A null property gives an empty value cell; a row with no component label
                    // holds only that value cell.
                    newRow.add((p == null) ? "" : PropertyFormatter.format(p));
                    row.addRow(newRow);

                    rowAdded = true;
                }

                if(singleIteration)break;
            } //end for Metadata emd : mds

            if(singleIteration)break;
         } //end for (EditNode cle : enodes)

        return rowAdded;

    } //end private boolean fillPropertyRows

    /**
     * Treats null, a null formatted text and an empty formatted text the same way; format is
     * called up to twice.
     */
    private boolean isEmptyValue(Property p)
    {
        return ((p == null) ||
                (PropertyFormatter.format(p) == null) ||
                (PropertyFormatter.format(p).isEmpty()));
    }

    /**
     * Describes what metadata element of value represents, for example 1MHz
     *
     * @param meta Metadata element for which value is being represented
     */
    private String describeValue(Metadata meta)
    {
        String ris = "";
        // Only range-type value definitions carry a unit; every other definition yields an empty
        // suffix.
        if(meta.getValueDefinition() instanceof RangeValue){
            RangeValue rv = (RangeValue) meta.getValueDefinition();
            String text = rv.getUnit();
            // The leading space separates the unit from the number, and an empty unit adds nothing
            // at all.
            ris = (text.isEmpty()) ? "" : " " + text;
        }

        return ris;
    }

    /**
     * Recursive tree builder. It creates a container for the node, adds the node's own property
     * row, then the item nodes from buildChildNodes, then one subtree per child node visible in
     * the current unit mode.
     */
    public void addNodeTree(final RamlNode ramlNode,
                            final TreeItem parentNode)
    {
        boolean singleIteration = BaseModel.singleIteration;
        final TreeItem treeContainer =
            new TreeNode2(ramlNode.getLabel(), true, 1, null);
        parentNode.addChild(treeContainer);
        // Item nodes are built before the row but attached after it, so the property row is always
        // the container's first child.
        TreeItem[] elements = buildChildNodes(ramlNode);
        TreeRow attributerow = new TreeRow(true, false);
        fillPropertyRows(ramlNode.getMetadata(), ramlNode, attributerow);
        treeContainer.addChild(attributerow);

        // Skipped for an empty array, so nodes without items hold only their property row.
        if (elements.length > 0)
            treeContainer.addChildren(elements);
        // Hidden child nodes are skipped with their whole subtree; with singleIteration set, only
        // the first child node is considered at all.
        for (RamlNode childNode : ramlNode.getChildNodes()){
            if(isVisibleFor(childNode)){
                addNodeTree(childNode, treeContainer);
            }
            if(singleIteration)break;
        }
    }

    /**
     * Method sets new raml document root
     * @param root
     */
    public void setConfigRoot(RamlCommissionItem root)
    {
        // The field and the editor are updated together, so getEditor always edits the same item
        // that validate and the tree use.
        configRoot = root;
        ramlEditor.setRoot(root);
        ramlEditor.setEditedItem(root);
    }

 
    public RamlCommissionItem getConfigRoot() {
        return configRoot;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RamlEditor getEditor() {
        return ramlEditor;
    }

    /**
     * Fills the given error only when some setting names a cell id absent from the editable site;
     * otherwise the error object is left untouched.
     */
    public void reportMissingCells(RamlError error)
    {
        boolean singleIteration = BaseModel.singleIteration;
        SettingsModel meta = findMetadataByName(strings[8]);
        HwModelList info = getEditableSiteInfo();
        // Without the named settings section or an editable site model, no check is made and the
        // error stays unchanged.
        if (meta == null || info == null)
        {
            return;
        }

        List<CellModel> cells = info.getCells();
        // The cast assumes every setting of the root is an OdvSetting.
        List<OdvSetting> settings = (List<OdvSetting>)getConfigRoot().getSettings();

        List<String> configEdit = new ArrayList<String>();

        for (OdvSetting odv : settings)
        {
            // Looks up each setting's cell id in the site's cells; each setting without a match
            // adds its label to the report list.
            CellModel siteCell = findCellById(odv.getProperty(OdvSetting.CELL_ID).getValue(), cells);
            if (siteCell == null)
            {
                configEdit.add(odv.getLabel());
            }
            if (singleIteration)
            {
                break;            }
        }

        // The labels are joined with the separator after each one. The last two characters are
        // then cut off the joined text before it is placed in the localized message.
        if (configEdit.size() > 0)
        {
            StringBuilder content = new StringBuilder();
            for (String item : configEdit)
            {
                content.append(item);
                content.append(strings[3]);
                if(singleIteration)break;
            }

            error.setKind(RamlError.RamlErrorKind.ERROR);
            error.setTitle(localizer.getString(strings[6]));
            error.setDetails("");
            // The count picks the word form: two unmatched settings select the entry at index 7,
            // one selects the entry at index 5.
            String cellOrCells = (configEdit.size() > 1) ? localizer.getString(strings[7]) : localizer.getString(strings[5]);
            error.setMessage(MessageFormat.format(localizer.getString(strings[4]),
                                                  content.toString().substring(0,
                                                                               content.toString().length()
                                                                               -
                                                                               2)) + " " +
                                       cellOrCells);
        }
    }
    
    
    @Override
    protected Validator getValidator(String roValue)
    {
       // The argument is ignored; the same validator registered for this class is always returned,
       // and validate casts it to RNWFileEditModelValidator.
       return ValidatorFactory.getInstance().getValidator(RNWFileEditModel.class);
    }

    public HwModelList getEditableSiteInfo() {

        // Fetched from the runtime only on the first call; later calls reuse the cached service.
        if (hwModelService == null) {
            hwModelService =
                    (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        }

        SiteModel siteModel =
            hwModelService.getEditableSiteModel(SiteModel.class, strings[2]);
        // Returns null when no editable site model exists, which callers such as
        // reportMissingCells treat as a reason to skip their check.
        if (siteModel != null)
            return siteModel.getHwModelList();

        return null;
    }
    
    private static CellModel findCellById(String id,
                                                 List<CellModel> cells)
    {
        boolean singleIteration = BaseModel.singleIteration;
        // Matches by text: an id of "12" matches cell id 12, but "012" does not, because the cell
        // id is turned into its decimal string before comparison.
        for (CellModel cell : cells)
        {
            // check the cell id
            if (id.equals(String.valueOf(cell.getCellId())))
            {
                return cell;
            }
            if(singleIteration){
                break;
            }
        }

        return null;
    }

    @SuppressWarnings ("unchecked")
    protected SettingsModel findMetadataByName(String name)
    {
        boolean singleIteration = BaseModel.singleIteration;
        // Searches every registered commissioning model service in runtime order and returns the
        // first non-null section with that name.
        for (AbstractCommissioningModel2 sp :
             (List<AbstractCommissioningModel2>)(List)PoseidonRuntime.getInstance().getServices(AbstractCommissioningModel2.class))
        {
            SettingsModel sm = sp.getSection(name);
            if (sm != null)
            {
                return sm;
            }
            if(singleIteration){
                break;
            }
        }
        return null;
    }
    
    @Override
    public RamlValidator validate()
    {
        boolean singleIteration = BaseModel.singleIteration;
    	// Schema and structure checks on the root come first; the model validator's errors are
    	// added only when the root reports none.
    	RamlValidator validator = new RamlValidator(strings[9]);
    	
    	// Throws if no root has been set yet.
    	configRoot.validate(validator);

        if(validator.getErrors().size() == 0)
        {
            RNWFileEditModelValidator editModelValidator = (RNWFileEditModelValidator) getValidator(null);
            final List<RamlError> errors = new ArrayList<RamlError>();
            editModelValidator.validate(this, errors);
            
            // With singleIteration set, only the first model-level error is copied into the
            // result.
            for (RamlError ramlError : errors)
            {
                validator.addError(ramlError);
                if(singleIteration)break;
            }
        }
        return validator;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModified() {
        // Always reports unmodified, whatever edits were made through the editor.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RamlCommissionItem getRamlCommissionItem() {
        return getConfigRoot();
    }

    /**
     * Checks if the given raml node is visible according to the current
     * unit mode.
     *
     * @param ramlNode to be checked for visibility
     * @return true if raml node is visible for the current unit mode, false otherwise
     */
    public boolean isVisibleFor(RamlNode ramlNode)
    {
        // Visibility depends only on the node's unit modes and the current unit mode as judged by
        // UnitModeUtils.
        return UnitModeUtils.isVisible(ramlNode.getUnitModes());
    }

    @Override
    public void configurationChangeNotificationReceived(ScfMoProcessor scfMoProcessor)
    {
    	// The change is applied only when a root exists and is bound to an SCF managed object;
    	// otherwise nothing happens and no change event fires.
    	if (configRoot != null && configRoot.getScfMo() != null)
    	{
			scfMoProcessor.apply(configRoot);
    		// Fired after apply so that observers read the updated root.
    		fireModelChanged();
    	}
    }


    /**
     * Method returns a label value for root node
     * @return a label value of root node
     */
    protected String getRootLabel()
    {
        // Throws if called before a root has been set, as createTreeItems does.
        return configRoot.getDisplayName();
       }

    /**
     * Method creates a root node into the tree and correct column structure
     * @param rootNode Tree root node
     */
    protected void addRootNode(TreeItem rootNode){

        // The configured root becomes the top container under the given node, with its whole
        // visible subtree.
        addNodeTree(configRoot, rootNode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommissioningItem getCommissioningItem() {
        return getConfigRoot();
    }

}
