/*
 * Holds the BTS settings shown during commissioning and renders them as a tree of translated
 * label/value table rows. The constructor registers this object as an observer of a sub-model
 * looked up by key and creates an inner SCF listener; dispose later detaches that listener from
 * the SCF receiver service. When an SCF is delivered and the site is not locked, the listener
 * reads the BTS id from the receiver, blanks it if it falls outside the range held in the static
 * bounds, and stores it as the display value. buildTreeNodes builds a root node, a details node of
 * cell and hardware unit rows, and an optional passive units node, with protected hooks that
 * subclasses can override. The item list, the id bounds and the last SCF name are static, so every
 * instance shares them.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.BtsSettingsTemplate;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.Initializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.ScfTemplate;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.stream.Collectors;

public class BTSSettingsModel extends BaseSettingsModel implements Observer {
	
    /**
     * Shared by all instances; when it is non-null, setValue searches it to move selectedIndex,
     * and when it is null no search is made.
     */
    private static Object[] items;
    /**
     * Index into items of the first entry whose text contains value; a failed search leaves the
     * old index in place, so read isFound first.
     */
    private int selectedIndex;
    private String value;
    private final CommissioningModel2 _model;
    private String title;
    private String btsId;
    private String btsName;
    private String location;
    /**
     * Replaced wholesale by setProperties; getProperty returns null for a key that was never set.
     */
    private Map<String, String> properties = new HashMap<String, String>();
    private int status;
    protected Translator localizer;
    private boolean enabled;
    private String extraInfo;
    /**
     * Result of the most recent updateSelectedIndex search only; setSelectedIndex does not change
     * it.
     */
    private boolean found;
    /**
     * Kept as decimal strings and parsed on every isInRange call, so both must hold parseable
     * integers before any matching text is checked, or Integer.parseInt throws
     * NumberFormatException.
     */
    private static String minBtsId;
    private static String maxBtsId;
    private static String lastScf;
    private static int minValue;
    private static int maxValue;
    private static int defaultValue;
    protected String caption;
    protected String description;
    /**
     * Starts empty rather than null.
     */
    protected String displayValue = ""; 
    protected String tooltip;
    private boolean visible;
    private boolean editable;
    private boolean required;
    private boolean pending;
    private String detail;
    protected ScfListener scfListener;
    protected DefaultTreeNode root;
    /**
     * Keys filled by the static block and read by index: the sub-model lookups, the translation
     * keys for row labels and the pattern used by isInRange.
     */
    private static final String[] strings;

    // string table, XOR-decoded when the class is loaded
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends only on the character position modulo 5, so the same five keys
                // repeat along each entry; for example position 7 uses the key for 7 % 5 = 2.
                switch (i % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 43;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal entries share one String instance.
            strings[index] = new String(chars).intern();
        }
    }
    
    /**
     * The translator comes from getClass(), the runtime class, so a subclass gets its own
     * translations; a null model skips the observer registration.
     */
    public BTSSettingsModel(CommissioningModel2 model, ScfProcessor processor, Initializer mdInitializer) {
        super(model, processor, mdInitializer);
        localizer = TranslatorFactory.getInstance().getTranslator(getClass());
        _model = model;
        if (model != null) {
            // Subscribes this object to changes of that sub-model; update is empty, so these
            // notifications currently have no effect.
            model.getModel(strings[2]).addObserver(this);
        }
        
        // Only created here; dispose removes it from the SCF receiver, and getScfListener hands it
        // out.
        scfListener = new ScfListener();
    }
    
    public void setCaption(final String caption) {
        this.caption = caption;
    }
    
    public String getCaption() {
        return caption;
    }
    
    public void setDescription(final String description) {
        this.description = description;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getDisplayValue() {
        return displayValue;
    }
    
    /**
     * Text that passes isInRange is rewritten through Integer.parseInt, which drops leading zeros,
     * and the model is flagged as changed; any other text is stored verbatim without that flag.
     * The argument must not be null, because isInRange calls matches on it.
     */
    public void setDisplayValue(final String displayValue) {
    	if (isInRange(displayValue) ) {
    		this.displayValue = String.valueOf(Integer.parseInt(displayValue));
    		setChanged();
    		return;
    	} 
        this.displayValue = displayValue;
    }    
    
    /**
     * Only text that matches the pattern in strings[13] is parsed, and both bounds are inclusive:
     * with min "1" and max "10", "10" gives true and "11" gives false. Any text that does not
     * match gives false without reading the bounds.
     */
    public boolean isInRange(String text){
    	if(text.matches(strings[13])){
    		int min = Integer.parseInt(getMinBtsId());
			int max = Integer.parseInt(getMaxBtsId());	   
			int number = Integer.valueOf(text);
			return (number >= min) && (number <= max);
    	}
    	
    	return false;
    }
    
    public String getTooltip() {
        return tooltip;
    }
    
    public void setTooltip(final String tooltip) {
        this.tooltip = tooltip;
    }
    
    public final String getValue() {
        return value;
    }
    
    /**
     * The model is flagged as changed even when no item matches the new value.
     */
    public final void setValue(String value) {
        this.value = value;
        if (items != null) {
        	updateSelectedIndex();
        }
        setChanged();
    }
    
    public final Object[] getItems() {
        return items;
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }
    
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    public String getTitle() {
    	return title;
	}
    
    public final void setTitle(final String title) {
    	this.title = title;
	}
	
    public final String getBtsId() {
        return btsId;
    }
    
    public final String getBtsName() {
        return btsName;
    }
    
    public void setEnabled(final boolean isEnabled) {
        this.enabled = isEnabled;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public String getExtraInfo() {
    	return extraInfo;
	}
	
    public void setExtraInfo(final String extraInfo) {
    	this.extraInfo = extraInfo;
	}
	
    public final void setBtsId(final String btsId) {
    	this.btsId = btsId;
	}
    
    public final void setBtsName(final String btsName) {
        this.btsName = btsName;
    }
    
    public final void setLocation(final String location) {
        this.location = location;
    }
    
    public final String getLocation() {
        return location;
    }
    
    public final CommissioningModel2 getModel() {
        return _model;
    }
    
    public final int getStatus() {
        return status;
    }
    
    public static void setItems(final Object[] items) {
    	BTSSettingsModel.items = items;
	}
	
    /**
     * Substring match, first hit wins: with value "1" and items "10", "1", index 0 is chosen. A
     * null value throws NullPointerException from indexOf.
     */
    private void updateSelectedIndex() {
    	found = false;
    	for (int i = 0; i < items.length; i++) {
    		if (items[i].toString().indexOf(value) != -1) {
    			selectedIndex = i;
    			found = true;
    			break;
    		}
    	}
	}
	
    public boolean isFound() {
		return found;
	}
	
    @Override
    protected Validator createValidator(String key) {
		// The key is ignored, and the lookup uses this class rather than the runtime subclass, so
		// every instance gets the same validator.
		return ValidatorFactory.getInstance().getValidator(BTSSettingsModel.class);
	}
	
	@Override
	public List<TreeItem> buildTreeNodes(CommissionContext context) {
		// A new root is made on each call, so the details and passive unit helpers must run after
		// this line.
		root = new DefaultTreeNode(localizer.translate(strings[10]), false, 1, null);
		TableNode tableNode = new TableNode(false, false);
		root.addChild(tableNode);
		
		Vector<String> v = new Vector<String>();
		v.add(localizer.translate(strings[9]));
		v.add(getBtsIdValue());
		tableNode.addRow(v);
		
		v = new Vector<String>();
		v.add(localizer.translate(strings[8]));
		v.add(getDisplayText());
		tableNode.addRow(v);
		
		// Row order is: BTS id, display value, optional title, value, then any subclass extras.
		addTitleRow(tableNode);
		
		v = new Vector<String>();
		v.add(localizer.translate(strings[7]));
		v.add(getValueText());
		tableNode.addRow(v);
		
		addExtraRows(tableNode);
		addDetailNodes();
		addPassiveUnitNode();
		
		List<TreeItem> nodes = new ArrayList<TreeItem>();
		nodes.add(root);
		return nodes;
	}
	
	/**
	 * Depends on root already being set by buildTreeNodes; cell rows come before hardware unit
	 * rows in the one table.
	 */
	protected void addDetailNodes() {
		DefaultTreeNode detailsNode = new DefaultTreeNode(localizer.translate(strings[12]), true, 1, null);
		TableNode tableNode = new TableNode(false, false);		
		detailsNode.addChild(tableNode);		
		addCellRows(tableNode);
		addUnitRows(tableNode);
		root.addChild(detailsNode);
	}
	
	protected void addUnitRows(TableNode tableNode) {
		// Unit types flagged by HwModelChecks.isIgnoredType are filtered out before any rows are
		// added.
		Iterator<HwUnit> units = getHwModel().getHwUnits().stream()
			.filter(p -> !(HwModelChecks.isIgnoredType(p.getType()))).collect(Collectors.toList()).iterator();

		// The restricted and offline flags are checked on each pass, so in restricted or offline
		// mode no unit rows are added at all.
		while (!FactoryFlags.isRestricted() && !ConnInfo.isOffline() && units.hasNext()) 
		{
			HwUnit btsUnit = (HwUnit) units.next();
			Vector<String> rowData = new Vector<String>();
			// Concatenating with "" turns the id into its string form for the row.
			rowData.add(btsUnit.getId() + "");
			rowData.add(btsUnit.getDisplayName());
			tableNode.addRow(rowData);
		}
	}
	
	protected void addCellRows(TableNode tableNode) {
		Iterator<BtsUnit> it = getHwModel().getBtsUnits().iterator();
		while (it.hasNext()) {
			BtsUnit btsUnit = (BtsUnit) it.next();
			Vector<String> rowData = new Vector<String>();
			rowData.add(btsUnit.getId() + "");
			rowData.add(btsUnit.getDisplayName());
			tableNode.addRow(rowData);
		}
	}

	/**
	 * When no passive units model is found, the tree simply has no node for it.
	 */
	protected void addPassiveUnitNode() {
		PassiveUnitsModel toolSettings = getPassiveUnitsModel();
		if (toolSettings != null) {
			root.addChild(toolSettings.createTreeNode());
		}
	}

	/**
	 * This and the next two methods are hooks that let subclasses change a row's text without
	 * rebuilding the table.
	 */
	protected String getBtsIdValue() {
		return getBtsId();
	}
	
	protected String getDisplayText() {
    	return getDisplayValue();
	}
	
	protected String getValueText() {
		return getValue();
	}     
    
    /**
     * The cast throws ClassCastException if the model stored under that key is of another type.
     */
    protected PassiveUnitsModel getPassiveUnitsModel() {
        return (PassiveUnitsModel) getCommissioningModel().getModel(strings[4]);
    }
    
    protected void addTitleRow(final TableNode tableNode) {
    	// The null check is on getTitle, while the row text comes from the getTitleValue hook.
    	if (getTitle() != null) {
    		final Vector<String> v = new Vector<String>();
    		v.add(localizer.translate(strings[11]));
    		v.add(getTitleValue());
    		tableNode.addRow(v);
    	}
	}
    
    protected String getTitleValue() {
    	return getTitle();
	}
   
    public boolean isVisible() {
    	return visible;
    }
    
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
    
    public boolean isEditable() {
		return editable;
	}
	
    public void setEditable(final boolean isEditable) {
    	this.editable = isEditable;
	}
	
    public boolean isRequired() {
    	return required;
    }
    
    public void setRequired(final boolean required) {
        this.required = required;
    }
    
    /**
     * Empty hook, called after the value row and before the details node is added.
     */
    protected void addExtraRows(TableNode tableNode) {
    }

    protected void addLocationRow(TableNode node) {
		Vector<String> row = new Vector<String>();
		row.add(localizer.translate(strings[3]));
		row.add(getLocationText());
		node.addRow(row);
	}
	
    protected void addEditableRow(TableNode node) {
		Vector<String> row = new Vector<String>();
		row.add(localizer.translate(strings[5]));
		row.add(getEditableText());
		node.addRow(row);
	}
	
    protected void addRequiredRow(TableNode node) {
		Vector<String> row = new Vector<String>();
		row.add(localizer.translate(strings[6]));
		row.add(getRequiredText());
		node.addRow(row);
	}
	
    /**
     * The pending row is always added; the detail row is added only when the item is pending and
     * the connection is up.
     */
    protected void addPendingRows(TableNode tableNode) {
    	Vector<String> v = new Vector<String>();
        v.add(localizer.translate(strings[0]));
        String pendingText = getPendingText();       
        v.add(pendingText);
        tableNode.addRow(v);
        
        // getDetail may be null here, and it is put into the row as is.
        if (isPending() && ConnInfo.isConnected()) {
            v = new Vector<String>();
            v.add(localizer.translate(strings[1]));
            v.add(getDetail());
            tableNode.addRow(v);
        }
    }
	
	protected String getLocationText() {
		return formatBoolean(isVisible(), BooleanFormat.YES);
	}
	
    protected String getEditableText() {
    	return formatBoolean(isEditable(), BooleanFormat.YES);
	}
    
    protected String getRequiredText() {
        return formatBoolean(isRequired(), BooleanFormat.YES);
    }
    
    protected String getPendingText() {
        return formatBoolean(isPending(), BooleanFormat.YES);
    }
    
    public boolean isPending() {
        return pending;
    }
    
    public void setPending(final boolean pending) {
        this.pending = pending;
    }
    
    public String getDetail() {
        return detail;
    }
    
    public void setDetail(final String detail) {
        this.detail = detail;
    }

	@Override
	public void update(Observable o, Object arg) {
	}
	
    /**
     * Static bounds, read by isInRange in every instance.
     */
    public static String getMinBtsId() {
        return minBtsId;
    }
    
    public static void setMinBtsId(String minBtsId) {
        BTSSettingsModel.minBtsId = minBtsId;
    }
    
    public static String getMaxBtsId() {
        return maxBtsId;
    }
    
    public static void setMaxBtsId(String maxBtsId) {
        BTSSettingsModel.maxBtsId = maxBtsId;
    }
    
    public static int getMinValue() {
        return minValue;
    }
    
    public static void setMinValue(int minValue) {
        BTSSettingsModel.minValue = minValue;
    }

    public static int getMaxValue() {
        return maxValue;
    }
    
    public static void setMaxValue(int maxValue) {
        BTSSettingsModel.maxValue = maxValue;
    }

    public static int getDefaultValue() {
        return defaultValue;
    }
    
    public static void setDefaultValue(int defaultValue) {
        BTSSettingsModel.defaultValue = defaultValue;
    }
    
    @Override
	public void dispose() {
		// The superclass cleanup runs first, then the listener is removed from the SCF receiver
		// found through the runtime.
		super.dispose();
		((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(
				scfListener);
	}

	public ScfListener getScfListener() {
		return scfListener;
	}
	
	/**
	 * Takes the BTS id from the delivered SCF; an id outside the allowed range is replaced by an empty value.
	 */
	protected void refreshBtsIdFromScf() {
		String id = ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getBTSIDFromSCF();
		
		// A null id leaves the display value untouched, and an id outside the range is blanked
		// before it is stored. isInRange needs both bounds set before this runs.
		if (id != null) {
			if(!isInRange(id)) {
				id = "";
			}
			this.setDisplayValue(id);
		}
	}
	
    public Map<String, String> getProperties() {
        return properties;
    }
    
    public void setProperties(final Map<String, String> properties) {
		this.properties = properties;
	}
	
    public String getProperty(final String key) {
		return properties.get(key);
	}
	
    public void setProperty(final String key, final String value) {
    	properties.put(key, value);
	}
    
    /**
     * Static setter paired with an instance getter; the value is shared by every instance.
     */
    public static void setLastScf(String scf) {
    	lastScf = scf;
	}
	
    public String getLastScf() {
        return lastScf;
    }
    
    /**
	 * Returns true if the plan holds a template that is not a BtsSettingsTemplate,
	 * or if no plan is available.
	 */
    public boolean hasOtherModelNodes() {
    	if (getCommissioningModel() != null && getCommissioningModel().getPlan() != null) {
    		List<ScfTemplate> templates = getCommissioningModel().getPlan().getTemplates();  
    		// A null template list gives false, unlike a missing plan, which gives true; an empty
    		// list also gives false.
    		if(templates ==null ) return false;
    		for (ScfTemplate t : templates) {
    			if (!(t instanceof BtsSettingsTemplate)) {
    				return true;
    			}
    		}
    		return false;   				    	
    	} 
    	return true;
    }
    
    /**
     * A missing hardware model counts as unlocked, so SCF ids are then still applied.
     */
    public boolean isSiteLocked() {
        if (getHwModel() == null)
        	return false;
        
        return getHwModel().getSiteInfo().isLocked();
    }
    
    /**
     * Non-static inner class, so each listener works on the fields of the BTSSettingsModel that
     * created it.
     */
    public class ScfListener implements SCFDeliveryListener {

		protected ScfListener() {

		}

		@Override
		public boolean acceptsSCF(String scfName) {
			// A null name throws NullPointerException from startsWith.
			return scfName.startsWith(ScfConstants.SCF_NAME_PREFIX);
		}

		@Override
		public void scfDelivered(RamlDocument document, String fileName) {

			// The delivered document and file name are not read; the id is fetched again from the
			// receiver service.
			if (!isSiteLocked())
				refreshBtsIdFromScf();
		}

		@Override
		public void nonRAMLFileDelivered(File scfFile, String scfName) {

		}

		@Override
		public void scfDeliveryFailed(String reason) {
		}

		@Override
		public void scfDeliveryStarted() {
		}
	};
    
}
