/*
 * Keeps the hardware part of a base station commissioning session: a tree of module nodes
 * (`SiteConfig`) that it fills from a shared catalogue of BTS properties and that it offers, as
 * sorted candidate lists and info panels, to a hardware selection view. `loadSelections` fetches
 * the selected codes and items through app-comm messages 51 and 52, and `updateSelectionState`
 * turns them into module and extension nodes. `listAvailableUnits` and `listUnitsAt` build
 * candidates from the selections, the catalogue and the nodes already present. `saveToSiteModel`
 * rebuilds each node's children from the catalogue, pushes the tree into the editable site model
 * of `BTSHwModelService`, then renumbers its cells. The catalogue, the two label caches and the
 * count cache are static, so every instance shares them and each constructor replaces the
 * catalogue. `reload` must run before a save that should detect edited cells, because it records
 * the cell states that `syncEditedItems` compares against.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsPropertiesParser;
import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningManager;
import com.nokia.em.bts.common.commissioning.core.CommissioningUtils;
import com.nokia.em.bts.common.commissioning.hwselection.CandidateItem;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionHandler;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionService;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.component.TextFormatter;
import com.nokia.em.bts.common.component.xml.XmlHandler;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwModuleItem;
import com.nokia.em.bts.common.util.AppCommHelper;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.UnitUtil;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.configuration.SiteConfigImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.validation.Severity;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionEntry;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.commission.CommissioningView;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.em.sitemgr.services.state.OperationalState;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class HWConfigurationModel extends BaseModel implements HwSelectionService, HwSelectionHandler
{
	private final Logger log = Logger.getLogger( HWConfigurationModel.class );
	/**
	 * The edited node tree. Only `createConfiguration` assigns it, so when the constructor skips
	 * that call, methods that dereference it directly (`saveToSiteModel`, `getFirstSingleUnit`,
	 * `getDisplayName`) need it created first.
	 */
	private SiteConfig configuration;
	/**
	 * Cell key to cell state, as recorded by `loadSiteInfo` from the editable site model;
	 * `isChanged` compares current states against it, and `syncEditedItems` uses key presence to
	 * detect added cells.
	 */
	private Map<String, String> originalValues = new HashMap<String, String>();
	/**
	 * Keys of cells that were in the recorded snapshot but have no node with the same id in the
	 * configuration list. Entries are only ever added, so a key stays marked for the life of the
	 * model.
	 */
	private Set<String> addedKeys = new HashSet<String>();
	/**
	 * Default label array that `getLabels` returns as this same instance whenever no catalogue
	 * entry is found.
	 */
	private static final String[] noValues;
	/**
	 * Unit codes chosen for extension units, taken from app-comm message 51; `setSelections` never
	 * leaves it null.
	 */
	protected Collection<String> selections = new ArrayList<String>();
	/**
	 * Items from app-comm message 52. The first element is cast to `CommissionEntry` in
	 * `updateSelectionState` and `isSingleTemplate`, and is compared by `toString` elsewhere.
	 */
	protected List<?> selectedItems;
	protected boolean pendingRefresh = false;
	protected boolean ready = false;
	/**
	 * When set, `findHardware` applies it to every candidate it creates.
	 */
	protected XmlHandler xmlHandler;
	/**
	 * Shared catalogue, replaced by every constructor, so all instances read the one loaded last.
	 * `findHardware` is the only method here that checks it for null.
	 */
	protected static BtsPropertiesParser btsProperties;
	/**
	 * Fixed label candidates keyed by type, seeded in the static block. `registerSelections` adds
	 * more, keyed by the first two characters of each selection.
	 */
	protected static final Map<String, CandidateItem> hardwareByKey;
	/**
	 * Placeholder labels for selectable slots keyed by (pairing, index + position * 100), filled
	 * lazily by `createHardware` and emptied by every constructor.
	 */
	protected static final Map<Point, CandidateItem> hardwareByPoint;
	protected static MessageBundle messages;
	/**
	 * Set by the constructor, by `setLocked` and after `updateSelectionState` creates a unit;
	 * `pruneSelections` clears it. `listAvailableUnits` reads it for the single-unit template
	 * case.
	 */
	protected boolean dirty = false;
	/**
	 * When true, both candidate listing methods return empty lists and `syncEditedItems` does
	 * nothing.
	 */
	protected boolean locked = false;
	protected List<String> filterIds;
	public static final String CONFIG_NAME;
	/**
	 * Known hardware ids from `loadHardwareIds`; a selected item found here suppresses unit
	 * creation in template sessions.
	 */
	private List<String> hardwareIds;
	public static final String TITLE;
	public static final String DESCRIPTION;
	public static final String HELP_TOPIC;
	protected boolean pending = false;
	/**
	 * Sorts candidates by ascending sort key; every candidate list returned by the listing methods
	 * is ordered with it.
	 */
	protected static final Comparator<CandidateItem> hardwareOrder;
	public static final int UNIT_FIRST = 1;
	public static final int UNIT_SECOND = 2;
	public static final int LEVEL_BASIC = 1;
	public static final int LEVEL_EXTENDED = 2;
	public static final int LEVEL_FULL = 3;
	/**
	 * Guards the one-time `updateSelectionState` call in `loadSelections`; `pruneSelections`
	 * resets it so the next load runs that step again.
	 */
	private boolean loaded = false;
	/**
	 * Memo for `countOf` keyed by index. It is static, so the first value computed for an index is
	 * reused by every instance, and nothing in this class removes entries.
	 */
	public static final Map<Integer, Integer> indexCache;
	/**
	 * Lookup table of attribute names, setting names, parameter values and message keys, indexed
	 * by number throughout the class.
	 */
	private static final String[] strings;

	/**
	 * Constants are built first. `messages` is assigned before the label seeding below, because
	 * each seeded label reads its text from that bundle.
	 */
	static
	{
		HELP_TOPIC = decodeString( "" );
		DESCRIPTION = decodeString( "" );
		TITLE = decodeString( "" );
		CONFIG_NAME = decodeString( "" );
		strings = new String[]{
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ),
				decodeString( "" ), decodeString( "" ), decodeString( "" ), decodeString( "" ) };
		noValues = new String[]{ "", "", "", "", "", "" };
		hardwareByKey = new HashMap<String, CandidateItem>();
		hardwareByPoint = new HashMap<Point, CandidateItem>();
		messages = MessageBundleFactory.getInstance().getDefaultBundle();
		// Compares only the sort keys, so candidates with equal keys keep the relative order they
		// had before sorting, since `Collections.sort` is stable.
		hardwareOrder = new Comparator<CandidateItem>()
		{
			@Override
			public int compare( CandidateItem item1, CandidateItem item2 )
			{
				return item1.getSortKey().compareTo( item2.getSortKey() );
			}
		};
		indexCache = new HashMap<Integer, Integer>();
		// Seeds one label candidate for each of six keys: generic, module, two further keys from
		// the table, extension and other-module type. `createHardware` returns these for
		// non-selectable types and for a module at index 2.
		hardwareByKey.put( HwModelConstants.GENERIC_TYPE,
				CandidateItem.createLabel( messages.getString( decodeString( "" ) ), null ) );
		hardwareByKey.put( HwModelConstants.MODULE_TYPE,
				CandidateItem.createLabel( messages.getString( decodeString( "" ) ), null ) );
		String firstKey = decodeString( "" );
		hardwareByKey.put( firstKey, CandidateItem.createLabel( messages.getString( decodeString( "" ) ), null ) );
		String secondKey = decodeString( "" );
		hardwareByKey.put( secondKey, CandidateItem.createLabel( messages.getString( decodeString( "" ) ), null ) );
		hardwareByKey.put( HwModelConstants.EXTENSION_TYPE,
				CandidateItem.createLabel( messages.getString( decodeString( "" ) ), null ) );
		hardwareByKey.put( HwModelConstants.OTHER_MODULE_TYPE,
				CandidateItem.createLabel( messages.getString( decodeString( "" ) ), null ) );
	}

	/**
	 * Reverses the XOR scrambling of the string constants.
	 */
	private static String decodeString( final String encodedString )
	{
		char[] chars = encodedString.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int key;
			// The key cycles with period five by character position, so positions 0 and 5 share a
			// key; because XOR is its own inverse, applying the routine twice returns the input.
			switch( i % 5 )
			{
			case 0:
				key = 32;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 69;
				break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		// Interning makes equal constants share one instance.
		return new String( chars ).intern();
	}

	@Override
	public void reload()
	{
		// The base class reloads first, then the cell-state snapshot is retaken so later change
		// detection compares against the reloaded site.
		super.reload();
		loadSiteInfo();
	}

	/**
	 * Loads the catalogue before `loadHardwareIds`, which reads it. Creates a fresh tree only when
	 * there is no commissionable parent. Marks the model dirty and initialized, forgets selected
	 * items and empties the shared placeholder cache, which also affects other live instances.
	 */
	public HWConfigurationModel( CommissioningObserver aObserver, CommissioningModel2 aParent )
	{
		super( aParent, aObserver );
		btsProperties = CommissioningUtils.loadProperties();
		if( ( aParent == null ) || !aParent.isCommissionable() )
		{
			createConfiguration();
		}
		hardwareIds = loadHardwareIds();
		setDirty( true );
		setInitialized( true );
		selectedItems = null;
		clearHardwareByPoint();
	}

	public String describeSelection()
	{
		// Joins a name for each matching module property, each followed by separator
		// `strings[36]`, then deletes from the position `lastIndexOf` returns to the end of the
		// buffer.
		StringBuilder logbuff = new StringBuilder();
		List<BtsProperty> properties = getMatchingProperties();
		for( BtsProperty entry : properties )
		{
			String name = entry.getCode();
			if( null == name )
			{
				// Properties without a code are named by type plus variant.
				name = entry.getType() + entry.getVariant();
			}
			logbuff.append( name + strings[36] );
		}
		int end = logbuff.lastIndexOf( "" );
		logbuff.delete( end, logbuff.length() );
		return logbuff.toString();
	}

	public void setLoaded( boolean aLoaded )
	{
		loaded = aLoaded;
	}

	/**
	 * Keeps the module-kind catalogue entries whose `strings[11]` attribute equals `strings[10]`,
	 * ignoring case; an entry lacking the attribute never matches. A new list is built on every
	 * call, and `countOf` and `describeSelection` depend on it.
	 */
	public List<BtsProperty> getMatchingProperties()
	{
		List<BtsProperty> properties = new ArrayList<BtsProperty>();
		Collection<BtsProperty> rawList = btsProperties.getEntriesByKind( HwModelConstants.MODULE_TYPE );
		for( BtsProperty property : rawList )
		{
			String parameter = property.getAttribute( strings[11] );
			if( strings[10].equalsIgnoreCase( parameter ) )
			{
				properties.add( property );
			}
		}
		return properties;
	}

	/**
	 * Same filter as `getMatchingProperties`, applied to other-module entries with attribute
	 * `strings[118]` and value `strings[119]`.
	 */
	public List<BtsProperty> getOtherProperties()
	{
		List<BtsProperty> properties = new ArrayList<BtsProperty>();
		Collection<BtsProperty> rawList = btsProperties.getEntriesByKind( HwModelConstants.OTHER_MODULE_TYPE );
		for( BtsProperty property : rawList )
		{
			String parameter = property.getAttribute( strings[118] );
			if( strings[119].equalsIgnoreCase( parameter ) )
			{
				properties.add( property );
			}
		}
		return properties;
	}

	public List<String> loadHardwareIds()
	{
		// The list starts with the fixed entry `strings[106]`, followed by the codes of module
		// entries that pass both attribute tests, in catalogue order.
		List<String> hardwareIds = new ArrayList<String>();
		hardwareIds.add( strings[106] );
		Collection<BtsProperty> rawList = btsProperties.getEntriesByKind( HwModelConstants.MODULE_TYPE );
		for( BtsProperty property : rawList )
		{
			String parameter = property.getAttribute( strings[104] );
			if( strings[105].equalsIgnoreCase( parameter ) )
			{
				if( "".equalsIgnoreCase( property.getAttribute( strings[103] ) ) )
				{
					hardwareIds.add( property.getCode() );
				}
			}
		}
		return hardwareIds;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public boolean isLocked()
	{
		return locked;
	}

	/**
	 * Replaces any existing tree with a new one whose root is an empty `ConfigItem`; any earlier
	 * nodes are dropped.
	 */
	public void createConfiguration()
	{
		configuration = new SiteConfigImpl();
		ConfigItem head = new ConfigItem();
		configuration.setRoot( head );
	}

	/**
	 * Locking also marks the model dirty, and unlocking clears dirty as well.
	 */
	public void setLocked( boolean aLocked )
	{
		locked = dirty = aLocked;
	}

	public static BtsPropertiesParser getBtsProperties()
	{
		return btsProperties;
	}

	/**
	 * Affects every instance, because the field is static.
	 */
	public static void clearBtsProperties()
	{
		btsProperties = null;
	}

	/**
	 * Each selection must have at least two characters or `substring` throws. Selections sharing a
	 * two-character prefix overwrite one another's label in the shared map.
	 */
	public void registerSelections()
	{
		Collection<String> layout = getSelections();
		if( layout != null )
		{
			for( String metaText : layout )
			{
				hardwareByKey.put( metaText.substring( 0, 2 ), CandidateItem.createLabel(
						messages.getString( strings[56] ), null ) );
			}
		}
	}

	/**
	 * True only outside the operational block state and when at least one non-manager view exists;
	 * `hasEditableSession` also returns true when there is no view container.
	 */
	public boolean isEditable()
	{
		BlockService blockService = (BlockService)PoseidonRuntime.getDefault().getService( BlockService.class );
		return !( blockService.getCurrentState() instanceof OperationalState ) && hasEditableSession();
	}

	/**
	 * Unlike `isEditable`, this is true in the operational state, and in any state while a
	 * template view is open.
	 */
	public boolean isHardwareSelectable()
	{
		BlockService blockService = (BlockService)PoseidonRuntime.getDefault().getService( BlockService.class );
		return blockService.getCurrentState() instanceof OperationalState || hasTemplateSession();
	}

	public boolean isEditAllowed()
	{
		return !hasTemplateSession() && hasEditableSession();
	}

	/**
	 * Returns true when there is no configuration or no view container, after logging, and
	 * otherwise when any view is not a `CommissioningManager`. Returns false for a null view list,
	 * an empty list, or a list made only of managers.
	 */
	public boolean hasEditableSession()
	{
		if( getConfigurationOrNull() != null && getConfigurationOrNull().getViewContainer() != null )
		{
			List<CommissioningView> views = getConfigurationOrNull().getViewContainer().getViews();
			if( views == null )
			{
				return false;
			}

			for( CommissioningView view : views )
			{
				if( !( view instanceof CommissioningManager ) )
				{
					return true;
				}
			}
		}
		else
		{
			log.debug( strings[6] );
			return true;
		}
		return false;
	}

	/**
	 * True only when some view's name equals the template name; with no configuration or container
	 * it logs and returns false.
	 */
	public boolean hasTemplateSession()
	{
		if( getConfigurationOrNull() != null && getConfigurationOrNull().getViewContainer() != null )
		{
			List<CommissioningView> views = getConfigurationOrNull().getViewContainer().getViews();
			if( views == null )
			{
				return false;
			}

			for( CommissioningView view : views )
			{
				if( view.getName().equals( CommissioningView.TEMPLATE_NAME ) )
				{
					return true;
				}
			}
		}
		else
		{
			log.debug( strings[15] );
			return false;
		}
		return false;
	}

	public Collection<String> getSelections()
	{
		return selections;
	}

	/**
	 * Null is replaced by a one-element list holding the extension type plus suffix `strings[69]`;
	 * any other collection, including an empty immutable one, is stored as given.
	 */
	public void setSelections( Collection<String> aSelections )
	{
		selections = aSelections;
		if( selections == null )
		{
			selections = new ArrayList<String>();
			selections.add( HwModelConstants.EXTENSION_TYPE + strings[69] );
		}
	}

	public List<String> getHardwareIds()
	{
		return hardwareIds;
	}

	public void setSelectedItems( List<?> aSelectedItems )
	{
		selectedItems = aSelectedItems;
	}

	public List<?> getSelectedItems()
	{
		return selectedItems;
	}

	/**
	 * This model contributes no tree nodes to the commissioning tree.
	 */
	@Override
	public List<TreeNode2> getTreeNodes( CommissionContext context )
	{
		return new ArrayList<TreeNode2>();
	}

	/**
	 * Does nothing without a configuration. Otherwise it empties it, clears the dirty and
	 * initialized flags, then asks it to refresh.
	 */
	public void resetSiteState()
	{
		if( getConfigurationOrNull() != null )
		{
			getConfigurationOrNull().clear();
			setDirty( false );
			setInitialized( false );
			getConfigurationOrNull().refresh();
		}
	}

	public SiteConfig getConfiguration()
	{
		return configuration;
	}

	@Override
	public void onConfigChanged( ModuleConfiguration config )
	{
		// The change is marked first. In a template session, a change to the single unit reloads
		// selections before the session is flagged modified.
		setChanged();
		if( hasTemplateSession() && isSingleUnit( config ) )
		{
			loadSelections();
		}
		updateSessionForHardware( config );
	}

	private void updateSessionForHardware( ModuleConfiguration config )
	{
		// The current session is flagged modified for an extension node while editing is allowed,
		// or for the single unit in any case; with no current session nothing happens.
		if( ( HwModelConstants.EXTENSION_TYPE.equals( config.getType() ) && isEditAllowed() ) || isSingleUnit( config ) )
		{
			CommissioningSession currentSession = ((CommissionSessionFactory)PoseidonRuntime.getDefault()
					.getService( CommissionSessionFactory.class )).getCurrentSession();
			if( currentSession != null )
			{
				currentSession.setModified( true );
			}
		}
	}

	public void loadSelections()
	{
		// In template mode, message 52 supplies selected items, which are replaced only by a
		// non-empty reply. Selections are refreshed from message 51 only when the first single
		// unit has a non-empty variant, so that unit must exist.
		if( getConfigurationOrNull() != null &&
			getConfigurationOrNull().getMode() == CommissionMode.TEMPLATE )
		{
			List<?> layout = (List<?>)AppCommHelper.sendAppCommMessage( 52, null );
			if( layout != null && layout.size() > 0 )
			{
				setSelectedItems( layout );
			}
			if( !getFirstSingleUnit().getVariant().isEmpty() )
			{
				setSelections( (Collection<String>)AppCommHelper.sendAppCommMessage( 51,
						null ) );
			}
		}
		else
		{
			// Outside template mode, message 51 is always asked. A reply that is not a collection
			// falls back to the default single selection through `setSelections(null)`.
			Object retval = AppCommHelper.sendAppCommMessage( 51,
					null );
			if( retval instanceof Collection<?> )
			{
				@SuppressWarnings("unchecked")
				Collection<String> temp = (Collection<String>)retval;
				setSelections( temp );
			}
			else
			{
				setSelections( null );
			}
		}
		// The selection state is built only on the first load after construction, or after
		// `pruneSelections` reset `loaded`.
		if( !loaded )
		{
			updateSelectionState();
			loaded = true;
		}
	}

	@Override
	public void onItemChanged( ModuleConfiguration config )
	{
		// Connection and cable nodes, or a model with no site, skip the invalidation, but the
		// change is marked in every case.
		if( !HwModelConstants.CONNECTION_TYPE.equals( config.getType() )
				&& !HwModelConstants.CABLE_TYPE.equals( config.getType() )
				&& getSite() != null )
		{
			getSiteModel().invalidate( config.getId() );
		}
		setChanged();
	}

	public boolean isTypeAtIndex( String aType, int aIndex )
	{
		// The second module slot is fixed: `createHardware` gives it a constant label and
		// `canPlace` refuses it.
		return HwModelConstants.MODULE_TYPE.equals( aType ) && aIndex == 2;
	}

	public boolean isSingleUnit( ModuleConfiguration aConfig )
	{
		// The type is dereferenced first, so a node with a null type throws here rather than
		// returning false.
		return aConfig.getType().equals( HwModelConstants.MODULE_TYPE ) && aConfig.getIndex() == 1
				&& !HardwareChecks.isExcluded( aConfig );
	}

	public void clearHardwareByPoint()
	{
		hardwareByPoint.clear();
	}

	/**
	 * Rebuilds every selectable-type node's children from the catalogue, refreshes module nodes
	 * and, in extended mode, hangs the unit nodes under the last module node. It then creates or
	 * updates the editable site model, renumbers its cells and calls the subclass hook.
	 */
	public void saveToSiteModel()
	{
		log.debug( strings[85] );
		ConfigurationList configItems = configuration.getConfigurationList();
		// Iterates a clone so that nodes added during child creation do not disturb the loop. The
		// cast requires `getNodes` to return an `ArrayList`, or a `ClassCastException` is thrown.
		List<ModuleConfiguration> units = (List<ModuleConfiguration>)((ArrayList<ModuleConfiguration>)configItems.getNodes()).clone();
		boolean extendedMode = HwSelectionUtils.isExtendedMode();
		List<ModuleConfiguration> updateList = new ArrayList<ModuleConfiguration>();
		ModuleConfiguration template = null;
		for( ListIterator<ModuleConfiguration> it = units.listIterator(); it.hasNext(); )
		{
			ModuleConfiguration config = it.next();
			if ( isSelectableType( config.getType() ) )
			{
				// get rid of all old unit nodes
				config.setOwner( configItems );
				// The children are copied before removal so the loop does not modify the list it
				// walks.
				List<ModuleConfiguration> children = new ArrayList<ModuleConfiguration>( config.getChildren() );
				for( ModuleConfiguration child : children )
				{
					config.removeChild( child );
				}

				// Catalogue parameters are applied before the children are rebuilt, so
				// `createChildren` and `updateUnitPosition` see the merged values.
				applyProperties( config );
				createChildren( config );
				updateUnitPosition( config, configItems );
				if( extendedMode )
				{
					updateList.add( config );
				}
			}
			else if ( config.getType().equals( HwModelConstants.MODULE_TYPE ) )
			{
				config.setOwner( configItems );
				// When hardware is not selectable, the module keeps its children and catalogue
				// values untouched and only parameter `strings[87]` is set to `strings[84]`.
				if( isHardwareSelectable() )
				{
					removeStaleChildren( config );
					applyProperties( config );
					if ( config.getType().equals( HwModelConstants.MODULE_TYPE ) )
					{
						updateStatus( config );
					}
				}
				else
				{
					config.setParameter( strings[87], strings[84] );
				}
				if( extendedMode )
				{
					// If several module nodes exist, the last one seen receives the unit nodes.
					template = config;
				}
			}
		}
		if( template != null && updateList.size() > 0 )
		{
			// add all unit nodes to template
			for( ModuleConfiguration unit : updateList )
			{
				template.addChild( unit );
			}
		}

		BTSHwModelService modelService = (BTSHwModelService)PoseidonRuntime.getDefault().getService( BTSHwModelService.class );
		// With no editable site model yet, one is created from this tree. Otherwise the edited
		// cells are synced first, and a failed update is logged instead of thrown, so renumbering
		// and the hook still run.
		AbstractSiteModel currentSite = modelService.getEditableSiteModel( AbstractSiteModel.class, strings[81] );
		if( currentSite == null )
		{
			modelService.createEditableSiteModel( strings[86], configuration );
		}
		else
		{
			syncEditedItems( modelService );
			try
			{
				modelService.updateEditableSiteModel( strings[82] );
			}
			catch( Exception e )
			{
				log.error( strings[83], e );
			}
		}

		// Renumbering runs whether the site model was just created or updated.
		updateIndexes( modelService );
		onSiteSaved( modelService );
	}

	private void updateUnitPosition( ModuleConfiguration config, ConfigurationList configItems )
	{
		// A position below 1, including an unparsable one if `toInt` maps it so, is replaced by
		// the position of the unit named in parameter `strings[35]`. For example, own position 0
		// with parent value 3, where unit 3 sits at position 5, writes "5" under `strings[34]`. If
		// no such unit is found, the original value is written back.
		int position = WindowPositioner.toInt( config.getParameter( strings[33] ) );
		if( position < 1 )
		{
			String parentId = config.getParameter( strings[35] );
			int parentPosition = WindowPositioner.toInt( parentId );
			if (HwSelectionUtils.findUnit( configItems, parentPosition ) != null)
			{
				position = HwSelectionUtils.findUnit( configItems, parentPosition ).getPosition();
			}
		}
		config.setParameter( strings[34], String.valueOf( position ) );
	}

	private void syncEditedItems( BTSHwModelService modelService )
	{
		// Assumes an editable site model exists; it is called only after `saveToSiteModel` found
		// one. A locked model leaves every cell untouched.
		AbstractSiteModel newSite = modelService.getEditableSiteModel( AbstractSiteModel.class, strings[16] );
		if( !isLocked() )
		{
			for( HwCell currentCell : newSite.getRoot().getCells() )
			{
				try
				{
					// A recorded cell whose id no longer resolves to a node is remembered as added
					// for this and all later syncs.
					if( originalValues.containsKey( currentCell.getKey() )
							&& configuration.getConfigurationList().findById( currentCell.getId() ) == null )
					{
						addedKeys.add( currentCell.getKey() );
					}
					if( isAdded( currentCell ) || isChanged( currentCell ) )
					{
						// For added or changed cells, content, items and configuration children
						// are wiped and then rebuilt from the catalogue; all cells are refreshed
						// and updated either way.
						currentCell.resetContent();
						currentCell.getItems().clear();
						List<ModuleConfiguration> units = new ArrayList<ModuleConfiguration>( currentCell.getConfiguration().getChildren() );
						for( ModuleConfiguration unit : units )
						{
							currentCell.getConfiguration().removeChild( unit );
						}
						currentCell.rebuild();
						createChildren( currentCell.getConfiguration() );
					}
					currentCell.refresh();
					currentCell.update();
				}
				catch( Exception e )
				{
					// A failure is logged per cell, so one bad cell does not stop the remaining
					// ones.
					log.error( strings[17], e );
				}
			}
		}
	}

	private void updateIndexes( BTSHwModelService modelService )
	{
		AbstractSiteModel newSite = modelService.getEditableSiteModel( AbstractSiteModel.class, strings[127] );
		// Cells are renumbered from 1 in site order, so the third cell gets index 3.
		int index = 1;
		for( HwCell current : newSite.getRoot().getCells() )
		{
			current.setIndex( index );
			if( !current.getLocation().isEmpty() )
			{
				// The location is cut after the position that `lastIndexOf` finds, and the new
				// index is appended; empty locations are left alone.
				String location = current.getLocation().substring( 0, current.getLocation().lastIndexOf( "" ) + 1 ) + index;
				current.setLocation( location );
			}
			index++;
		}
	}

	/**
	 * Called last in `saveToSiteModel`, after the site model exists and its cells are renumbered.
	 */
	protected void onSiteSaved( BTSHwModelService modelService )
	{
		// Hook for subclasses
	}

	private void applyProperties( ModuleConfiguration config )
	{
		BtsProperty modelEntry = btsProperties.getEntry( config.getModelKey() );
		if( modelEntry != null )
		{
			Map<String, String> parameters = config.getParameters();
			// Catalogue values overwrite node values on shared keys. Nodes whose model key has no
			// catalogue entry keep their parameters unchanged.
			parameters.putAll( modelEntry.getParameters() );
			config.setParameters( parameters );
		}
	}

	private void createChildren( ModuleConfiguration moduleConfig )
	{
		// The child type is the first `CHILD_TYPES` entry that contains the node type as a
		// substring; if none does, it stays the empty literal.
		String childType = "";
		for( String metaText : HwModelConstants.CHILD_TYPES )
		{
			if( metaText.contains( moduleConfig.getType() ) )
			{
				childType = metaText;
				break;
			}
		}
		String position = moduleConfig.getCode();
		String lineId;
		if( position != null )
		{
			// The line id is the first two characters of the code, which must therefore be at
			// least two long. For example, code "AB12" gives "AB", and a catalogue entry with code
			// "XAB9" would then match.
			lineId = position.substring( 0, 2 );
		}
		else
		{
			lineId = moduleConfig.getType();
		}
		List<BtsProperty> models = btsProperties.findEntries( childType, moduleConfig.getVariant() );
		if( models != null && models.size() > 0 )
		{
			BtsProperty modelEntry;
			boolean found = false;
			for( Iterator<BtsProperty> it = models.iterator(); it.hasNext(); )
			{
				modelEntry = it.next();
				if( ( modelEntry.getCode() != null && modelEntry.getCode().contains( lineId ) ) )
				{
					// Only the first matching entry becomes a child, with index 1 and default
					// parameters overridden by the catalogue's. Subunits are then created beneath
					// it.
					ModuleConfiguration childConfig = new ConfigItemImpl(
							childType, moduleConfig.getVariant(), 1 );
					childConfig.setModelKey( modelEntry.getModelKey() );
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.putAll( childConfig.getParameters() );
					parameters.putAll( modelEntry.getParameters() );

					childConfig.setParameters( parameters );
					moduleConfig.addChild( childConfig );
					createSubunits( moduleConfig, childConfig );
					found = true;
					break;
				}
			}
			// Without a matching child entry, subunits attach straight to the node.
			if( !found )
			{
				createSubunits( moduleConfig, null );
			}
		}
		else
		{
			createSubunits( moduleConfig, null );
		}
	}

	private void createSubunits( ModuleConfiguration parent, ModuleConfiguration subunit )
	{
		log.debug( strings[53] + parent.getVariant() + parent.getIndex() );
		// With no catalogue match it returns at once. A single match is used directly; with
		// several, the head entry is chosen by the parent's model key, and a missing entry also
		// stops the method.
		List<BtsProperty> properties = btsProperties.findEntries( parent.getType(), parent.getVariant() );
		if( properties == null || properties.size() <= 0 )
		{
			return;
		}
		BtsProperty head;
		if( properties.size() > 1 )
		{
			head = btsProperties.getEntry( parent.getModelKey() );
		}
		else
		{
			head = properties.get( 0 );
		}
		if( head == null )
		{
			return;
		}
		String spPrefix;
		String eqPrefix = parent.getCode();
		int index;
		// The prefix is the part of the parent code before its variant; when there is no code or
		// the variant does not occur in it, the parent type is used.
		if( eqPrefix != null )
		{
			index = eqPrefix.indexOf( parent.getVariant() );
			if( index >= 0 )
			{
				spPrefix = eqPrefix.substring( 0, index );
			}
			else
			{
				spPrefix = parent.getType();
			}
		}
		else
		{
			spPrefix = parent.getType();
		}
		List<BtsProperty> children = head.getChildren();
		int position = 1;
		String previousId = null;
		BtsProperty item;
		for( Iterator<BtsProperty> it = children.iterator(); it.hasNext(); )
		{
			item = it.next();
			// Positions restart at 1 whenever the child type changes. Children of types A, A, B
			// get positions 1, 2, 1 when all are found in the catalogue.
			if( previousId != null && !previousId.equals( item.getType() ) )
			{
				position = 1;
			}
			previousId = item.getType();
			ModuleConfiguration child = new ConfigItemImpl( item.getType(), item.getVariant(), position );
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.putAll( child.getParameters() );
			parameters.putAll( item.getParameters() );

			String sprcode = item.getModelKey();
			// A blank model key, or one equal to `strings[52]`, is replaced by a key built from
			// the prefix, child type and child variant.
			if( sprcode == null || "".equals( sprcode.trim() ) || sprcode.equals( strings[52] ) )
			{
				sprcode = spPrefix + "" + child.getType() + "" + child.getVariant();
			}
			BtsProperty entry = btsProperties.getEntry( sprcode );
			// Children without a catalogue entry are skipped and do not use up a position number.
			if( entry != null )
			{
				parameters.putAll( entry.getParameters() );
				child.setParameters( parameters );
				parent.getContainer().register( child );
				// Base and shared child types, or any child when there is no subunit, hang under
				// the parent; all other children go under the subunit.
				if( !HwModelConstants.BASE_CHILD_TYPE.equals( child.getType() )
						&& !HwModelConstants.SHARED_CHILD_TYPE.equals( child.getType() )
						&& subunit != null )
				{
					subunit.addChild( child );
				}
				else
				{
					parent.addChild( child );
				}
				position++;
			}
		}
	}

	/**
	 * Matches by prefix, so any type starting with the extension type counts.
	 */
	protected boolean hasUnitChild( ModuleConfiguration config )
	{
		List<ModuleConfiguration> children = config.getChildren();
		for( int i = 0; i < children.size(); i++ )
		{
			if( children.get( i ).getType().startsWith( HwModelConstants.EXTENSION_TYPE ) )
			{
				return true;
			}
		}
		return false;
	}

	protected void removeStaleChildren( ModuleConfiguration config )
	{
		// Compares the first catalogue entry's child count with the node's, discounting one
		// extension child when there is more than one child. For example, a node with four
		// children including one extension against a catalogue count of three removes nothing.
		List<BtsProperty> entries = btsProperties.findEntries( HwModelConstants.MODULE_TYPE, config.getVariant() );
		if( entries != null && entries.size() > 0 )
		{
			BtsProperty properties = entries.get( 0 );
			int childCount = config.getChildren().size();
			if( hasUnitChild( config ) && ( childCount > 1 ) )
			{
				childCount = childCount - 1;
			}
			if( properties.getChildren().size() == childCount )
			{
				return;
			}
			for( ListIterator<ModuleConfiguration> it = config.getChildren().listIterator(); it.hasNext(); )
			{
				ModuleConfiguration child = it.next();
				// On a count mismatch it removes and unregisters every child that is not an
				// extension and does not carry either of the two marker parameter values tested
				// here.
				if( !child.getType().startsWith( HwModelConstants.EXTENSION_TYPE )
						&& !strings[92].equals( child.getParameter( strings[91] ) )
						&& ( child.getParameter( strings[88] ) == null || !strings[89].equals( child.getParameter( strings[90] ) ) ) )
				{
					it.remove();
					config.getContainer().unregister( child );
				}
			}
		}
	}

	public void updateSelectionState()
	{
		// Finds the first single unit. When hardware is not selectable, that unit is made
		// unselectable and its label cleared.
		ConfigurationList configItems = getConfiguration().getConfigurationList();
		List<ModuleConfiguration> modules = configItems.getNodes();
		ModuleConfiguration selectedUnit = null;
		for( ModuleConfiguration unit : modules )
		{
			if( !isSingleUnit( unit ) )
			{
				continue;
			}
			selectedUnit = unit;
			if( !isHardwareSelectable() )
			{
				selectedUnit.setSelectable( false );
				selectedUnit.setLabel( "" );
			}
			break;
		}
		if( isEditable() )
		{
			// Extension nodes that are no longer selected are pruned before any new node is added.
			pruneSelections();
			// A module node is created when none exists and hardware is either not selectable or
			// items are selected. In extended mode, parameter `strings[79]` records the first
			// selected item's text.
			if( ( selectedUnit == null ) && ( !isHardwareSelectable() || getSelectedItems() != null ) )
			{
				selectedUnit = new ConfigItemImpl( HwModelConstants.MODULE_TYPE, "", 1 );
				if( HwSelectionUtils.isExtendedMode() )
				{
					selectedUnit.setParameter( strings[77], strings[80] );
					if( getSelectedItems() != null )
					{
						selectedUnit.setParameter( strings[79], getSelectedItems().get( 0 ).toString() );
					}
				}
				selectedUnit.setModelKey( "" );
				selectedUnit.setSelectable( isHardwareSelectable() );
				selectedUnit.setParameter( strings[78], String.valueOf( hasTemplateSession() )
						.toUpperCase() );
				configItems.add( selectedUnit );
			}
			// A single selected item produces a unit from its code unless, in a template session,
			// it is a known hardware id. The method then returns, skipping the selection-based
			// path below.
			if( ( getSelectedItems() != null ) && ( getSelectedItems().size() == 1 ) )
			{
				if( !getHardwareIds().contains( getSelectedItems().get( 0 ).toString() )
						 || !hasTemplateSession() )
				{
					createUnit( configItems, selectedUnit, ((CommissionEntry)getSelectedItems().get( 0 )).getCode() );
					dirty = true;
					return;
				}
			}
			// Otherwise, one single selection fills a module that is not yet populated.
			if( isHardwareSelectable() && ( getSelections() != null ) && ( getSelections().size() == 1 ) )
			{
				if( !HwSelectionUtils.isPopulated( selectedUnit ) )
				{
					createUnit( configItems, selectedUnit, (String)new ArrayList<String>( getSelections() ).get( 0 ) );
					dirty = true;
				}
			}
		}
	}

	private List<ModuleConfiguration> getUnitNodes()
	{
		// Collects the extension nodes into a separate list, so `pruneSelections` can remove from
		// the configuration list while looping.
		List<ModuleConfiguration> units = new ArrayList<ModuleConfiguration>();
		for( ModuleConfiguration config : configuration.getConfigurationList().getNodes() )
		{
			if( HwModelConstants.EXTENSION_TYPE.equals( config.getType() ) )
			{
				units.add( config );
			}
		}
		return units;
	}

	protected void createUnit( ConfigurationList configItems, ModuleConfiguration moduleConfig, String code )
	{
		String unitId;
		// A four-character code gives its last two characters as the unit id, so "AB12" gives
		// "12"; any other length uses `strings[4]`.
		if( code.length() == 4 )
		{
			unitId = code.substring( 2, 4 );
		}
		else
		{
			unitId = strings[4];
		}
		ModuleConfiguration child = new ConfigItemImpl( HwModelConstants.EXTENSION_TYPE, unitId, 1 );
		BtsProperty entry = btsProperties.findEntryByCode( code );
		String refCode;
		if( entry == null )
		{
			// When the code is not in the catalogue, the localized text for `strings[2]` stands as
			// the model key.
			refCode = messages.getString( strings[2] );
		}
		else
		{
			refCode = entry.getModelKey();
		}
		child.setParameter( strings[0], code );
		child.setCode( code );
		child.setModelKey( refCode );
		child.setParameter( strings[1], strings[3] );
		// The unit is attached both as a child of the module and as a top-level node of the list.
		moduleConfig.addChild( child );
		configItems.add( child );
	}

	private void pruneSelections()
	{
		for( ModuleConfiguration unit : getUnitNodes() )
		{
			if( unit != null )
			{
				String eqId = unit.getCode();
				// A missing, blank or `strings[51]` code is replaced by type plus variant before
				// the selection check.
				if( ( eqId == null ) || eqId.equals( strings[51] ) || "".equals( eqId.trim() ) )
				{
					eqId = unit.getType() + unit.getVariant();
				}
				if( ( getSelections() != null ) && !getSelections().contains( eqId ) )
				{
					// Removing a unit resets `loaded`, so the next `loadSelections` rebuilds the
					// state, and clears `dirty`.
					configuration.getConfigurationList().remove( unit );
					setLoaded( false );
					dirty = false;
				}
			}
		}
	}

	public List<CommissionEntry> findMatchingUnits( Collection<String> codes )
	{
		List<HardwareUnit> selected = new ArrayList<HardwareUnit>();
		// With codes given, a module of an active cabinet is kept for each code equal to its
		// location. The location is the module code, or type plus number when the code equals
		// `strings[68]`, so duplicate codes add the same module twice.
		if( ( codes != null ) && ( codes.size() > 0 ) )
		{
			for( String code : codes )
			{
				for( CabinetUnit cabinet : getSiteModel().getCabinets() )
				{
					HwModuleItem module = cabinet.getModule();
					if( ( module == null ) || !module.isActive() )
					{
						continue;
					}
					String location = module.getType() + module.getNumber();
					if( !module.getCode()
							.equalsIgnoreCase( strings[68] ) )
					{
						location = module.getCode();
					}
					if( location.equals( code ) )
					{
						selected.add( module );
					}
				}
			}
		}
		else
		{
			// Without codes, the modules of all active cabinets are kept.
			for( CabinetUnit cabinet : getSiteModel().getCabinets() )
			{
				HwModuleItem module = cabinet.getModule();
				if( ( module == null ) || !module.isActive() )
				{
					continue;
				}
				selected.add( module );
			}
		}
		List<CommissionEntry> filtered = new ArrayList<CommissionEntry>();
		for( HardwareUnit unit : selected )
		{
			// Entries use the unit code when present, otherwise type plus number, and always carry
			// "1" as their third value.
			String Id = unit.getType() + unit.getNumber();
			if( unit.getCode() != null )
			{
				Id = unit.getCode();
			}
			CommissionEntry entry = new CommissionEntry( unit.getId(),
					Id, String.valueOf( 1 ) );
			filtered.add( entry );
		}
		return filtered;
	}

	public List<CommissionEntry> getHardwareEntries()
	{
		List<CommissionEntry> units = new ArrayList<CommissionEntry>();
		for( ModuleConfiguration unit : getConfiguration().getConfigurationList().getNodes() )
		{
			if( HwModelConstants.EXTENSION_TYPE.equals( unit.getType() ) )
			{
				// Entries are built only for extension nodes; the code can be null and is passed
				// through as is.
				String id = unit.getCode();
				CommissionEntry entry = new CommissionEntry( unit.getId(), id, String.valueOf( 1 ) );
				units.add( entry );
			}
		}
		return units;
	}

	public void setFilterIds( List<String> ids )
	{
		filterIds = ids;
	}

	@Override
	public List<CandidateItem> listAvailableUnits( ModuleConfiguration parent, ConfigurationList configItems, boolean remove )
	{
		// The availability balloon is refreshed first, even when an empty list is returned.
		updateAvailability();
		List<CandidateItem> retval = new ArrayList<CandidateItem>();
		String type = parent.getType();
		// A locked model, or a selectable type with no catalogue entries for the parent's type and
		// variant, yields an immutable empty list.
		if( locked ||
			( isSelectableType( type ) && btsProperties.findEntries( parent.getType(), parent.getVariant() ).isEmpty() ) )
		{
			return Collections.emptyList();
		}
		if( type.equals( HwModelConstants.EXTENSION_TYPE ) )
		{
			// With both selected items and selections present, selections are emptied and only the
			// panels refresh. The next call then finds no selections and takes the loading path.
			if( ( getSelectedItems() != null ) && ( getSelectedItems().size() > 0 )
				 && ( getSelections() != null ) && ( getSelections().size() > 0 ) )
			{
				setSelections( Collections.<String>emptyList() );
				setPanels( createPanels( configItems ) );
				return retval;
			}
			loadSelections();
			if( ( getSelectedItems() == null ) || ( getSelectedItems().size() < 1 ) )
			{
				// In a template session, one selection fills an empty single unit before
				// candidates are built.
				if( ( getSelections().size() == 1 ) && isEditable() && hasTemplateSession()
						&& !HwSelectionUtils.isPopulated( getFirstSingleUnit() ) )
				{
					createUnit( getConfiguration().getConfigurationList(), getFirstSingleUnit(), (String)getSelections().iterator().next() );
				}
			}
			boolean multi = false;
			Collection<String> items = getSelections();
			if( ( items != null ) && ( items.size() > 1 ) )
			{
				multi = true;
			}
			// Selection candidates are offered only when nothing is selected and there are several
			// selections or the single unit is populated.
			if( ( ( getSelectedItems() == null ) || ( getSelectedItems().size() < 1 ) )
				&& ( multi || HwSelectionUtils.isPopulated( getFirstSingleUnit() ) ) )
			{
				retval.addAll( createSelectedHardware( items, parent.getIndex() ) );
			}
			Collections.sort( retval, hardwareOrder );
			setPanels( createPanels( configItems ) );
			return retval;
		}
		if( type.equals( HwModelConstants.MODULE_TYPE ) )
		{
			// For the single unit of a dirty single-template selection in template mode with a
			// site template, no candidates are offered.
			updateStatus( parent );
			if( ( isSingleUnit( parent ) ) && ( dirty ) && isSingleTemplate() )
			{
				if( ( getConfigurationOrNull().getMode() == CommissionMode.TEMPLATE ) && ( getSiteModel().getTemplate() != null ) )
				{
					return Collections.emptyList();
				}
			}
		}
		mergeProperties( parent );
		List<ModuleConfiguration> children = findNodesOfType( configItems, type );
		// Exactly two nodes of this type, where the first passes the attribute test on
		// `strings[71]`, take the catalogue path. Fewer than two nodes also do, and otherwise
		// `getHardwareForList` decides.
		if( ( children.size() == 2 ) && "".equalsIgnoreCase(
				children.get( 0 ).getParameter( strings[71] ) ) )
		{
			retval.addAll( findHardware( type, parent.getIndex(), remove ) );
			Collections.sort( retval, hardwareOrder );
			setPanels( createPanels( configItems ) );
			return retval;
		}
		if( children.size() < 2 )
		{
			retval.addAll( findHardware( type, parent.getIndex(), remove ) );
		}
		else
		{
			retval.addAll( getHardwareForList( children, parent.getIndex(), remove ) );
		}
		Collections.sort( retval, hardwareOrder );
		setPanels( createPanels( configItems ) );
		return retval;
	}

	protected void mergeProperties( ModuleConfiguration config )
	{
		// Built in a `Hashtable`, so a null parameter key or value makes `putAll` throw.
		Map<String, String> values = new Hashtable<String, String>();
		values.putAll( config.getParameters() );
		if( config.getType().equals( HwModelConstants.OTHER_MODULE_TYPE ) )
		{
			// Other-module nodes take the parameters of the first catalogue entry whose code
			// equals the node code; catalogue values win on shared keys.
			List<BtsProperty> entries = btsProperties.findEntries( config.getType(), config.getVariant() );
			for( BtsProperty item : entries )
			{
				if( item.getCode().equals( config.getCode() ) )
				{
					values.putAll( item.getParameters() );
					break;
				}
			}
			config.setParameters( values );
			return;
		}
		BtsProperty modelEntry = btsProperties.getEntry( config.getModelKey() );
		// Other nodes fall back to the first type and variant match when their model key has no
		// catalogue entry.
		if( modelEntry == null && btsProperties.findEntries( config.getType(), config.getVariant() ).size() > 0 )
		{
			modelEntry = btsProperties.findEntries( config.getType(), config.getVariant() ).get( 0 );
		}
		if( modelEntry != null )
		{
			values.putAll( modelEntry.getParameters() );
		}
		config.setParameters( values );
	}

	protected boolean isSingleTemplate()
	{
		// True only when exactly one item is selected and its code equals `strings[55]` or
		// `strings[54]`.
		if( ( getSelectedItems() != null ) && ( getSelectedItems().size() == 1 ) )
		{
			String item = ((CommissionEntry)getSelectedItems().get( 0 )).getCode();
			if( ( strings[55].equals( item ) )
				 || ( strings[54].equals( item ) ) )
			{
				return true;
			}
		}
		return false;
	}

	public void resetProperties()
	{
		List<ModuleConfiguration> items = configuration.getConfigurationList().getNodes();
		List<ModuleConfiguration> nodes = new ArrayList<ModuleConfiguration>(
				items );
		for( int index = 0; index < nodes.size(); index++ )
		{
			// The node's own values override the catalogue's, the reverse of `applyProperties`.
			// The loop stops at the first node whose model key has no entry, leaving later nodes
			// untouched.
			ModuleConfiguration config = items.get( index );
			BtsProperty entry = btsProperties.getEntry( config.getModelKey() );
			if( entry == null )
			{
				break;
			}
			Map<String, String> values = new Hashtable<String, String>();
			values.putAll( entry.getParameters() );
			values.putAll( config.getParameters() );
			config.setParameters( values );
		}
	}

	public static List<JPanel> createPanels( ConfigurationList configItems )
	{
		List<JPanel> modulePanels = new ArrayList<JPanel>();
		List<BtsProperty> modelEntries = new ArrayList<BtsProperty>();
		// Sorts a copy, so the list order is unchanged. Each distinct catalogue entry yields at
		// most one panel, from the first node in sorted order that uses it.
		List<ModuleConfiguration> items = new ArrayList<ModuleConfiguration>( configItems.getNodes() );
		Collections.sort( items, NodeSorter.comparator() );
		for( ModuleConfiguration config : items )
		{
			String modelId = config.getModelKey();
			BtsProperty modelEntry = btsProperties.getEntry( modelId );
			ModelItem item = createModelItem( modelEntry );
			if( ( modelEntry == null ) || modelEntries.contains( modelEntry )
					 || ( item == null ) )
			{
				continue;
			}
			modelEntries.add( modelEntry );
			// Special types are checked first. The later tests ask whether the constant contains
			// the node type as a substring, not the reverse.
			if( HardwareChecks.isSpecialType( config ) )
			{
				modulePanels.add( item.getSpecialPanel() );
			}
			else if( HwModelConstants.MODULE_TYPE.contains( config.getType() ) )
			{
				modulePanels.add( item.getModulePanel() );
			}
			else if( HwModelConstants.EXTENSION_TYPE.contains( config.getType() )
					&& strings[13].equalsIgnoreCase( config.getParameter( strings[14] ) ) )
			{
				modulePanels.add( item.getUnitPanel( config.getCode() ) );
			}
			else if( HwModelConstants.OTHER_MODULE_TYPE.contains( config.getType() )
					 || HwModelConstants.OTHER_UNIT_TYPE.contains( config.getType() ) )
			{
				modulePanels.add( item.getOtherPanel() );
			}
		}
		return modulePanels;
	}

	protected static String buildDisplayName( ModuleConfiguration config )
	{
		MessageBundle bundle = MessageBundleFactory.getInstance().getBundle( HWConfigurationModel.class );
		StringBuffer value = new StringBuffer();
		String unitPort = bundle.getString( strings[124] );
		// Without identifiers, the first name from `HwCell` is used; without a location parameter,
		// the first identifier plus the port text is returned.
		String[] codes = getIdentifiers( config );
		if (codes == null) return (String)HwCell.getNames( config ).get( 0 );
		String unitName = "";
		String alias = "";
		String locationText = config.getParameter( bundle.getString( strings[126] ) );
		if( locationText == null )
		{
			return codes[0] + unitPort;
		}
		String[] locations = locationText.split( "" );
		String sub = bundle.getString( strings[125] );
		// A single location gives one entry: first identifier, port text, `strings[123]`, the sub
		// text, then that location.
		if( locations.length == 1 )
		{
			value.append( codes[0] )
				.append( unitPort )
				.append( strings[123] )
				.append( sub )
				.append( " " )
				.append( locations[0] )
				.append( "" );
			return value.toString();
		}
		// With several locations, each step uses an identifier pair (name, alias) and every second
		// location. For example, four locations use locations 0 and 2 and identifiers 0 to 3, so
		// the identifier count must keep up with the location count.
		for( int index = 0, number = 0; number < locations.length; index += 2, number += 2 )
		{
			if( !value.toString()
					.isEmpty() )
			{
				value.append( strings[121] );
			}
			unitName = codes[index];
			alias = codes[index + 1];
			value.append( unitName )
				.append( "" )
				.append( alias )
				.append( unitPort )
				.append( strings[122] )
				.append( sub )
				.append( " " )
				.append( locations[number] )
				.append( "" );
		}
		return value.toString();
	}

	protected static String[] getIdentifiers( ModuleConfiguration config )
	{
		// Returns null when parameter `strings[5]` is absent, which `buildDisplayName` treats as
		// having no identifiers.
		String locationId = config.getParameter( strings[5] );
		String[] codes = null;
		if( locationId != null )
		{
			codes = locationId.split( "" );
		}
		return codes;
	}

	protected void updateStatus( ModuleConfiguration moduleConfig )
	{
		// Marks the node with `strings[9]` when it is the single unit, otherwise with
		// `strings[8]`.
		moduleConfig.setParameter( strings[7], ( isSingleUnit( moduleConfig ) )
				? strings[9] : strings[8] );
	}

	@Override
	public List<CandidateItem> listUnitsAt( String type, int index, int position, int pairing, ConfigurationList configItems, boolean remove )
	{
		// Empty when locked, for a module type while hardware is not selectable, or for an
		// extension type while not editable.
		if( locked )
		{
			return Collections.emptyList();
		}
		if( ( ( type.equals( HwModelConstants.MODULE_TYPE ) ) && ( !isHardwareSelectable() ) )
				|| ( ( type.equals( HwModelConstants.EXTENSION_TYPE ) ) && ( !isEditable() ) ) )
		{
			return Collections.emptyList();
		}
		List<CandidateItem> panels = new ArrayList<CandidateItem>();
		// The slot placeholder always comes first, and is the only entry kept when later
		// candidates are added.
		panels.add( createHardware( type, index, position, pairing, remove ) );
		if( type.equals( HwModelConstants.EXTENSION_TYPE ) )
		{
			loadSelections();
			// A single selected item that is a known hardware id yields an empty list.
			if( ( getSelectedItems() != null ) && ( getSelectedItems().size() == 1 )
					&& getHardwareIds().contains( getSelectedItems().get( 0 ).toString() ) )
			{
				panels.clear();
				return panels;
			}
			if( ( getSelections().size() == 1 ) && isEditable() && hasTemplateSession() ) {
				if( !HwSelectionUtils.isPopulated( getFirstSingleUnit() ) )
				{
					createUnit( getConfiguration().getConfigurationList(), getFirstSingleUnit(), (String)getSelections().iterator().next() );
				}
			}
			Collection<String> items = getSelections();
			// Selection candidates are added for several selections, for a populated single unit
			// with any selection, or outside a template session; otherwise even the placeholder is
			// dropped.
			if( ( ( items != null ) && ( items.size() > 1 ) )
				 || ( ( HwSelectionUtils.isPopulated( getFirstSingleUnit() ) == true )
					 && ( items.size() > 0 ) ) || ( hasTemplateSession() == false ) )
			{
				panels.addAll( createSelectedHardware( items, index ) );
			}
			else
			{
				panels.clear();
			}
			Collections.sort( panels, hardwareOrder );
			setPanels( createPanels( configItems ) );
			return panels;
		}
		// Outside the extension type, existing nodes of this type drive `getHardwareForList`, and
		// with none the catalogue is searched directly.
		List<ModuleConfiguration> children = findNodesOfType( configItems, type );
		if( children.size() > 0 )
		{
			panels.addAll( getHardwareForList( children, index, remove ) );
		}
		else
		{
			panels.addAll( findHardware( type, index, remove ) );
		}
		Collections.sort( panels, hardwareOrder );
		setPanels( createPanels( configItems ) );
		return panels;
	}

	protected CandidateItem createHardware( String type, int index, int position, int pairIndex, boolean remove )
	{
		// A module at index 2 gets the fixed `strings[63]` label.
		if( isTypeAtIndex( type, index ) )
		{
			return hardwareByKey.get( strings[63] );
		}
		if( isSelectableType( type ) )
		{
			// Cache key example: pairing 1, index 3, position 2 gives Point(1, 203).
			Point key = new Point( pairIndex, index + position * 100 );
			CandidateItem item = hardwareByPoint.get( key );
			if( item == null )
			{
				if( UnitUtil.EXTENDED_NUMBERING )
				{
					String locationId;
					// With extended numbering, the location id is the index alone at position 0,
					// or the position joined with the index, and it is formatted with the pairing
					// through `strings[61]`.
					if( position == 0 )
					{
						locationId = Integer.toString( index );
					}
					else
					{
						locationId = position + "" + index;
					}
					item = CandidateItem.createLabel(
							TextFormatter.format( strings[61], Integer.valueOf( pairIndex ), locationId ), null );
				}
				else
				{
					item = CandidateItem.createLabel(
							TextFormatter.format( strings[62], Integer.toString( index ) ), null );
				}
				hardwareByPoint.put( key, item );
			}
			// A removal request returns a fresh removal label, but the slot label is still cached
			// for later calls.
			if( remove )
			{
				return CandidateItem.createLabel( messages.getString( strings[60] ), null );
			}
			return item;
		}
		// Non-selectable types fall back to the seeded labels and get null for any type not
		// seeded.
		return hardwareByKey.get( type );
	}

	protected List<CandidateItem> createSelectedHardware( Collection<String> selectedItems, int count )
	{
		List<CandidateItem> hwList = new ArrayList<CandidateItem>();
		for( String code : selectedItems )
		{
			BtsProperty entry = btsProperties.findEntryByCode( code );
			String unitId;
			// Unit ids follow the `createUnit` rule: the last two characters of a four-character
			// code, otherwise `strings[37]`.
			if( code.length() == 4 )
			{
				unitId = code.substring( 2, 4 );
			}
			else
			{
				unitId = strings[37];
			}
			CandidateItem item;
			String name;
			if( entry == null )
			{
				// A code missing from the catalogue becomes an empty extension candidate named by
				// the message for `strings[39]`.
				name = messages.getString( strings[39] );
				item = CandidateItem.createEmpty( HwModelConstants.EXTENSION_TYPE, unitId, count );
				item.setCode( code );
				item.setType( HwModelConstants.EXTENSION_TYPE );
			}
			else
			{
				ModelItem panel = createModelItem( entry );
				name = entry.getModelKey();
				item = CandidateItem.create( HwModelConstants.EXTENSION_TYPE, unitId, count,
						name, entry.getCode(), panel );
				// Suffix `strings[38]` is appended when the panel description, trimmed, is longer
				// than the model key.
				if( panel.getDescription()
						.trim()
						.length() > name.length() )
				{
					name = name + strings[38];
				}
			}
			item.setText( code + strings[40] + name + "" );
			hwList.add( item );
		}
		return hwList;
	}

	public List<CandidateItem> findHardware( String type, int count, boolean remove )
	{
		CommissioningUtils.loadProperties();
		List<CandidateItem> list = new ArrayList<CandidateItem>();
		String[] typeValues = type.split( "" );
		String code;
		for( String typeChild : typeValues )
		{
			code = typeChild;
			if( btsProperties != null )
			{
				// Extended type codes are cut to their first three characters before the catalogue
				// lookup.
				if( WindowPositioner.isExtendedType( code ) )
				{
					code = code.substring( 0, 3 );
				}
				Collection<BtsProperty> models = btsProperties.getEntriesByKind( code );
				for( BtsProperty item : models )
				{
					// An entry's unit-support setting must match the current extended mode, or the
					// entry is skipped.
					boolean unitSupport = strings[116].equalsIgnoreCase(
							item.getSetting( strings[115] ) );
					if( HwSelectionUtils.isExtendedMode() != unitSupport )
					{
						continue;
					}
					// In removal mode, only entries whose `strings[114]` attribute equals
					// `strings[109]` remain.
					if( remove && !strings[109].equalsIgnoreCase(
							item.getAttribute( strings[114] ) ) )
					{
						continue;
					}
					// Selectable types drop entries marked with `strings[107]`, and module entries
					// must pass `isAllowedProperty`.
					if( isSelectableType( code ) && strings[107].equals(
							item.getAttribute( strings[108] ) ) )
					{
						continue;
					}
					if( HwModelConstants.MODULE_TYPE.equals( code ) && !isAllowedProperty( item ) )
					{
						continue;
					}
					String refKey = item.getVariant();
					ModelItem cachedItem = createModelItem( item );
					CandidateItem cacheKey = CandidateItem.createWithFlags( code, refKey, count,
							item.getModelKey(), item.getCode(), cachedItem,
							item.getAttribute( strings[111] ), item.getAttribute( strings[117] ) );
					if( xmlHandler != null )
					{
						HwSelectionUtils.applyXml( cacheKey, xmlHandler );
					}
					// The whole type, not the split part, decides this. Other-module types keep
					// only entries marked `strings[110]`; all other types keep every entry, and
					// selectable types also get a group.
					if( HwModelConstants.OTHER_MODULE_TYPE.equals( type ) )
					{
						if( strings[110].equals( item.getAttribute(
								strings[112] ) ) )
						{
							list.add( cacheKey );
						}
					}
					else
					{
						if( isSelectableType( type ) )
						{
							cacheKey.setGroup( item.getAttribute( strings[113] ) );
						}
						list.add( cacheKey );
					}
				}
			}
		}
		return list;
	}

	private boolean isAllowedProperty( BtsProperty modelEntry )
	{
		// Filters only when exactly one item is selected; otherwise every entry is allowed.
		if( ( getSelectedItems() != null ) && ( getSelectedItems().size() == 1 ) )
		{
			// An entry whose exception list contains the selected item text is rejected.
			String except = modelEntry.getAttribute( strings[48] );
			if( except != null )
			{
				if( except.contains( getSelectedItems().get( 0 ).toString() ) )
				{
					return false;
				}
			}
			boolean isGreaterOrEqual = false;
			String capacity = modelEntry.getAttribute( strings[46] );
			String limit = "";
			if( capacity != null )
			{
				isGreaterOrEqual = Integer.parseInt( capacity ) >= Integer.parseInt( limit );
			}
			boolean isNotBlocking = true;
			String block = modelEntry.getAttribute( strings[41] );
			if( block != null )
			{
				if( strings[45].equalsIgnoreCase( block ) )
				{
					isNotBlocking = false;
				}
			}
			// Items containing `strings[49]` reject entries that lack enough capacity or are
			// marked blocking by `strings[45]`.
			if( ( getSelectedItems().get( 0 ).toString().contains( strings[49] ) )
					&& ( ( isGreaterOrEqual == false ) || ( isNotBlocking == false ) ) )
			{
				return false;
			}
			// Items equal to `strings[44]` or `strings[43]` accept only the one entry code paired
			// with each.
			if( ( getSelectedItems().get( 0 ).toString().equals( strings[44] ) )
					&& ( !strings[42].equals( modelEntry.getCode() ) ) )
			{
				return false;
			}
			if( ( getSelectedItems().get( 0 ).toString().equals( strings[43] ) )
					&& ( !strings[47].equals( modelEntry.getCode() ) ) )
			{
				return false;
			}
			// In extended mode, only the entry whose code equals the selected item text is
			// allowed.
			if( ( HwSelectionUtils.isExtendedMode() == true )
					&& ( !getSelectedItems().get( 0 ).toString().equals( modelEntry.getCode() ) ) )
			{
				return false;
			}
		}
		return true;
	}

	protected List<CandidateItem> getHardwareForList( List<ModuleConfiguration> nodes, int index, boolean remove )
	{
		// Requires a non-empty list; the first node's type picks module-specific filtering or a
		// plain catalogue search.
		ModuleConfiguration item = nodes.get( 0 );
		if( item.getType() != null && item.getType().equals( HwModelConstants.MODULE_TYPE ) )
		{
			return createHardwareList( nodes, index );
		}
		return findHardware( item.getType(), index, remove );
	}

	protected List<CandidateItem> createHardwareList( List<ModuleConfiguration> nodes, int index )
	{
		// Support flags come from the catalogue entries of the module nodes at index 1 and index
		// 2; a missing node means no support.
		BtsProperty unit1Prop = findProperty( nodes, HwModelConstants.MODULE_TYPE, 1 );
		boolean hasSingleSupport = false;
		if( unit1Prop == null )
		{
			hasSingleSupport = false;
		}
		else
		{
			hasSingleSupport = strings[102].equalsIgnoreCase(
					unit1Prop.getSetting( strings[98] ) );
		}
		BtsProperty unit2Prop = findProperty( nodes, HwModelConstants.MODULE_TYPE, 2 );
		boolean hasDualSupport = false;
		if( unit2Prop == null )
		{
			hasDualSupport = false;
		}
		else
		{
			hasDualSupport = strings[97].equalsIgnoreCase(
					unit2Prop.getSetting( strings[95] ) );
		}
		List<CandidateItem> units = new ArrayList<CandidateItem>();
		Collection<BtsProperty> properties = btsProperties.getEntriesByKind( HwModelConstants.MODULE_TYPE );
		for( BtsProperty property : properties )
		{
			boolean unitSupport = strings[96].equalsIgnoreCase(
					property.getSetting( strings[99] ) );
			if( HwSelectionUtils.isExtendedMode() != unitSupport )
			{
				continue;
			}
			boolean isDualCapable = strings[101].equalsIgnoreCase(
					property.getSetting( strings[100] ) );
			// For slot 2, single support on unit 1 admits only dual-capable entries. For slot 1,
			// no dual support on unit 2 drops dual-capable entries. Other indexes are not
			// filtered.
			if( index == 2 )
			{
				if( hasSingleSupport && !isDualCapable )
				{
					continue;
				}
			}
			else if( index == 1 )
			{
				if( !hasDualSupport && isDualCapable )
				{
					continue;
				}
			}
			ModelItem panel = createModelItem( property );
			CandidateItem item = CandidateItem.create( HwModelConstants.MODULE_TYPE, property.getVariant(),
					index, property.getModelKey(), property.getCode(), panel );
			units.add( item );
		}
		return units;
	}

	protected ModuleConfiguration findNode( List<ModuleConfiguration> nodes, String type, int index )
	{
		// The type match ignores case, and the first match wins.
		for( ModuleConfiguration node : nodes )
		{
			if( type.equalsIgnoreCase( node.getType() ) && ( node.getIndex() == index ) )
			{
				return node;
			}
		}
		return null;
	}

	protected BtsProperty findProperty( List<ModuleConfiguration> nodes, String type, int index )
	{
		ModuleConfiguration unitNode = findNode( nodes, type, index );
		if( unitNode != null )
		{
			// Returns null when the node is missing or its model key has no catalogue entry.
			return btsProperties.getEntry( unitNode.getModelKey() );
		}
		return null;
	}

	private void loadSiteInfo()
	{
		BTSHwModelService modelService = (BTSHwModelService)PoseidonRuntime.getDefault().getService( BTSHwModelService.class );
		AbstractSiteModel currentSite = modelService.getEditableSiteModel( AbstractSiteModel.class, strings[76] );
		// The snapshot is replaced only when an editable site model exists; otherwise the previous
		// snapshot stays.
		if( currentSite != null )
		{
			originalValues.clear();
			for( HwCell currentCell : currentSite.getRoot().getCells() )
			{
				originalValues.put( currentCell.getKey(), currentCell.getState() );
			}
		}
	}

	protected List<ModuleConfiguration> findNodesOfType( ConfigurationList configItems, String type )
	{
		List<ModuleConfiguration> children = new ArrayList<ModuleConfiguration>();
		for( ModuleConfiguration node : configItems.getNodes() )
		{
			// Excluded nodes are skipped, and the type must match exactly, including case.
			if( !HardwareChecks.isExcluded( node ) )
			{
				if( node.getType().equals( type ) )
				{
					children.add( node );
				}
			}
		}
		return children;
	}

	@Override
	public boolean isSelectable( ModuleConfiguration item )
	{
		// The single unit is never selectable. Extension nodes are selectable only while the first
		// single unit is populated and the node wraps an active module.
		if( isSingleUnit( item )
			|| ( ( item.getType().equals( HwModelConstants.EXTENSION_TYPE )
				 && HwSelectionUtils.isPopulated( getFirstSingleUnit() ) != true ) ) )
		{
			return false;
		}
		if( item.getType().equals( HwModelConstants.EXTENSION_TYPE ) )
		{
			HwModuleItem module = new HwModuleItem( item );
			if( !module.isActive() )
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isKnownType( String type )
	{
		// Checked in order: editable extension types, other-module types, `strings[59]` prefixes,
		// then selectable types while hardware is selectable or any module prefix.
		if( type.startsWith( HwModelConstants.EXTENSION_TYPE ) && isEditable() )
		{
			return true;
		}
		else if( type.startsWith( HwModelConstants.OTHER_MODULE_TYPE ) )
		{
			return true;
		}
		else if( type.startsWith( strings[59] ) )
		{
			return true;
		}
		else if( ( isSelectableType( type ) && isHardwareSelectable() )
			|| ( type.startsWith( HwModelConstants.MODULE_TYPE ) ) )
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isFixed( ModuleConfiguration item )
	{
		// Returns false only for module types when hardware is not selectable, or extension types
		// when not editable; everything else counts as fixed.
		if( ( item.getType().startsWith( HwModelConstants.MODULE_TYPE ) && !isHardwareSelectable() )
			|| ( item.getType().startsWith( HwModelConstants.EXTENSION_TYPE ) && !isEditable() ) )
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean canPlace( String type, int index, ConfigurationList configItems, int count )
	{
		// Refuses the fixed second module slot. Allows extension types while editable, and
		// selectable types only for a count of at most one with no special unit present. Every
		// other case returns true.
		if( isTypeAtIndex( type, index ) )
		{
			return false;
		}
		if( type.startsWith( HwModelConstants.EXTENSION_TYPE ) && isEditable() )
		{
			return true;
		}
		else if( isSelectableType( type ) && isHardwareSelectable() )
		{
			if( count > 1 )
			{
				return false;
			}
			List<ModuleConfiguration> items = configItems.getNodes();
			for( ModuleConfiguration item : items )
			{
				if( isSpecialUnit( item ) )
				{
					return false;
				}
			}
			return true;
		}
		return true;
	}

	@Override
	public void removeNode( ModuleConfiguration parent )
	{
		// Connection and cable nodes are ignored here and not marked changed.
		if( parent.getType().equals( HwModelConstants.CONNECTION_TYPE ) || parent.getType().equals( HwModelConstants.CABLE_TYPE ) )
		{
			return;
		}
		setChanged();
		List<ModuleConfiguration> children = parent.getConnections();
		for( ModuleConfiguration child : children )
		{
			if( child.getType().equals( HwModelConstants.CONNECTION_TYPE )
				|| child.getType().equals( HwModelConstants.CABLE_TYPE ) )
			{
				// Attached connections and cables are removed and disposed only when the parent is
				// of a selectable type; otherwise they stay in the list.
				if( isSelectableType( parent.getType() ) )
				{
					getConfiguration().getConfigurationList().remove( child );
					child.dispose();
				}
			}
		}
		parent.dispose();
	}

	public void validate()
	{
		// Both checks always run and each adds its own warning; completeness is not checked here.
		CommissioningController controller = new CommissioningController( getConfiguration().getConfigurationList() );
		validateAssigned( controller );
		validateCount( controller );
	}

	protected boolean validateAssigned( CommissioningController controller )
	{
		String location = "";
		List<ModuleConfiguration> mismatched = new ArrayList<ModuleConfiguration>();
		Map<String, List<ModuleConfiguration>> matches = controller.getMismatches();
		// All mismatched nodes are gathered into one warning, and the reported location is the key
		// of the last non-empty entry in iteration order.
		for( Map.Entry<String, List<ModuleConfiguration>> entry : matches.entrySet() )
		{
			if( entry.getValue()
					.size() > 0 )
			{
				mismatched.addAll( entry.getValue() );
				location = entry.getKey();
			}
		}
		if( mismatched.isEmpty() )
		{
			return true;
		}
		addValidationMessage( ValidationFactory.create( true, "", "",
				TextFormatter.format( strings[70], TextFormatter.join( mismatched ), location ),
				Severity.WARNING ) );
		return false;
	}

	protected boolean validateCount( CommissioningController controller )
	{
		// Warns when any node is left unassigned.
		if( controller.getUnassigned()
				.size() == 0 )
		{
			return true;
		}
		addValidationMessage( ValidationFactory.create( true, "", "",
				messages.getString( strings[120] ), Severity.WARNING ) );
		return false;
	}

	protected boolean validateComplete( CommissioningController controller )
	{
		if( controller.isComplete() )
		{
			return true;
		}
		addValidationMessage( ValidationFactory.create( true, "", "",
				TextFormatter.format( messages.getString( strings[50] ), controller.getMissing() ), Severity.WARNING ) );
		return false;
	}

	public void updateAvailability()
	{
		if( ( getConfiguration() != null ) && ( getConfiguration().getConfigurationList() != null ) )
		{
			List<ModuleConfiguration> units = getConfiguration().getConfigurationList().getNodes();
			boolean blocked = false;
			// Blocking starts true when hardware is not selectable; any special unit, or a single
			// unit whose `strings[94]` parameter equals `strings[93]`, also sets it.
			if( !isHardwareSelectable() )
			{
				blocked = true;
			}
			boolean selectionAvailable = false;
			boolean extensionsResolved = false;
			for( ModuleConfiguration unit : units )
			{
				// Special units are skipped for the other two conditions.
				if( isSpecialUnit( unit ) )
				{
					blocked = true;
					continue;
				}
				// A single unit counts as an available selection when its variant is not blank, or
				// when there is no template session.
				if( isSingleUnit( unit )
					&& ( !unit.getVariant().trim().isEmpty() || !hasTemplateSession() ) )
				{
					selectionAvailable = true;
					boolean blocking = strings[93].equalsIgnoreCase(
							unit.getParameter( strings[94] ) );
					if( blocking )
					{
						blocked = true;
					}

					// Set once a unit is left without anything to assign
					extensionsResolved =
						extensionsResolved ||
							!( !HwSelectionUtils.isPopulated( unit )
								&& !hasUnitChild( unit )
								&& isEditable()
								&& ( !ConnInfoChecker.isConnected()
									|| !ConnInfoChecker.isAuthenticated() ) );
				}
			}
			// The balloon shows only when all three flags hold. `extensionsResolved` becomes true
			// once a counted unit is populated, has an extension child, is not editable, or the
			// connection is both up and authenticated.
			if ( blocked && selectionAvailable && extensionsResolved )
			{
				setBalloon( BalloonRequest.show() );
			}
			else
			{
				setBalloon( BalloonRequest.hide() );
			}
		}
	}

	protected boolean isSpecialUnit( ModuleConfiguration config )
	{
		// Special only when the type check passes and parameter `strings[57]` equals "1".
		return HardwareChecks.isSpecialType( config )
			&& String.valueOf( 1 ).equals( config.getParameter( strings[57] ) );
	}

	@Override
	public void reset()
	{
		// Resetting only recomputes the availability balloon.
		updateAvailability();
	}

	public void setPending( boolean pending )
	{
		this.pending = pending;
	}

	public boolean isPending()
	{
		return pending;
	}

	public void finish()
	{
		// Requires a configuration, since `cancel` is called before the null check inside
		// `resetSiteState`.
		getConfigurationOrNull().cancel();
		resetSiteState();
	}

	@Override
	public void removeSelection( ModuleConfiguration node )
	{
		if( node == null )
		{
			return;
		}
		// Looks up the node's catalogue entry by model key, falling back to the code in
		// `strings[12]`; with neither, the node is left unchanged.
		BtsProperty cfgItem = btsProperties.getEntry( node.getModelKey() );
		if( cfgItem == null )
		{
			cfgItem = btsProperties.findEntryByCode(
					node.getParameter( strings[12] ) );
		}
		if( cfgItem == null )
		{
			return;
		}
		// The node's previous parameters are replaced by catalogue defaults, overridden by
		// catalogue parameters plus a primary or secondary role. Null values make the `Hashtable`
		// throw.
		Map<String, String> removed = new Hashtable<String, String>();
		removed.putAll( cfgItem.getDefaults() );
		removed.putAll( cfgItem.getParameters() );
		removed.put( HwModelConstants.ROLE_KEY,
				isSingleUnit( node ) ? HwModelConstants.ROLE_PRIMARY : HwModelConstants.ROLE_SECONDARY );
		node.setParameters( removed );
	}

	@Override
	public String[] getLabels( ModuleConfiguration node )
	{
		String[] values = noValues;
		// Returns the shared default array for a null node, or when neither the model key nor the
		// code parameter finds a catalogue entry.
		if( node == null )
		{
			return values;
		}
		BtsProperty item = btsProperties.getEntry( node.getModelKey() );
		if( item == null )
		{
			item = btsProperties.findEntryByCode( node.getParameter( strings[75] ) );
		}
		if( item == null )
		{
			return values;
		}
		// A non-empty setting `strings[74]` is split into the labels.
		String metaText = item.getSetting( strings[74] );
		if( metaText != null && !metaText.isEmpty() )
		{
			values = metaText.split( "" );
		}
		String codeValue = node.getParameter( strings[73] );
		// For node type `strings[72]`, a code parameter equal to the literal here yields an empty
		// array instead.
		if( strings[72].equalsIgnoreCase( node.getType() )
				 && "".equals( codeValue ) )
		{
			values = new String[0];
		}
		return values;
	}

	public ModuleConfiguration getFirstSingleUnit()
	{
		// Returns the first single unit in list order, or null. Several callers in this class
		// dereference the result without a check.
		if( configuration.getConfigurationList() != null )
		{
			for( ModuleConfiguration moduleConfig : configuration.getConfigurationList().getNodes() )
			{
				if( isSingleUnit( moduleConfig ) )
				{
					return moduleConfig;
				}
			}
		}
		return null;
	}

	public Object getDisplayName()
	{
		for( ModuleConfiguration modulecfg : configuration.getConfigurationList().getNodes() )
		{
			if( isSingleUnit( modulecfg ) )
			{
				// Falls back from a blank or `strings[67]` code to parameter `strings[65]` when
				// `strings[64]` is present. Otherwise it uses type plus variant, with a
				// `strings[66]` variant dropped.
				String name = modulecfg.getCode();
				if( ( name == null ) || name.equalsIgnoreCase(
						strings[67] ) || "".equals( name.trim() ) )
				{
					if( modulecfg.getParameter( strings[64] ) != null )
					{
						name = modulecfg.getParameter(
								strings[65] );
					}
					else
					{
						String locationId = modulecfg.getVariant();
						if( locationId.equalsIgnoreCase( strings[66] ) )
						{
							locationId = "";
						}
						name = modulecfg.getType() + locationId;
					}
				}
				return name;
			}
		}
		// The empty string is returned when no single unit exists.
		return "";
	}

	public static ModelItem createModelItem( BtsProperty property )
	{
		// A null property gives a null item, which makes `createPanels` skip the node.
		if( property == null )
		{
			return null;
		}
		String modelId = property.getAttribute( strings[31] );
		StringBuilder coverageRemarks = new StringBuilder();
		Object[] coverages = property.getCoverages().toArray();
		String retval;
		// Coverages are joined with a newline after every third one, so six coverages form two
		// lines of three.
		for( int i = 0; i < coverages.length; i++ )
		{
			coverageRemarks.append( coverages[i] )
				.append( "" );
			if( ( i + 1 ) % 3 == 0 )
			{
				coverageRemarks.append( "\n" );
			}
		}
		if( coverages.length % 3 == 0 )
		{
			retval = coverageRemarks.substring( 0, coverageRemarks.length() - 2 );
		}
		else
		{
			retval = coverageRemarks.substring( 0, coverageRemarks.length() - 1 );
		}
		String maxCapacity = property.getAttribute( strings[26] );
		String selectionCapacity = property.getAttribute( strings[20] );
		String openSlots = property.getAttribute( strings[23] );
		String usedEIRP = property.getAttribute( strings[24] );
		String connectors = property.getAttribute( strings[29] );
		String minTx = property.getAttribute( strings[25] );
		// Two attribute names come through the message bundle, unlike the others, which are read
		// from the table directly.
		String sprBandMask = property.getAttribute( messages.getString( strings[18] ) );
		String sprBandMaskMatch = property.getAttribute( messages.getString( strings[28] ) );
		String pmax = property.getAttribute( strings[27] );
		String powerLoss = property.getAttribute( strings[30] );
		String dualDC_Reserve = property.getAttribute( strings[19] );
		String powerHR3Reserve = property.getAttribute( strings[21] );
		String powerMRCU = property.getAttribute( strings[22] );
		ModelItem modulePanel = new ModelItem( modelId, retval, maxCapacity,
				selectionCapacity, openSlots, usedEIRP, connectors, minTx,
				sprBandMask, sprBandMaskMatch, pmax, powerLoss, dualDC_Reserve,
				powerHR3Reserve, powerMRCU );
		return modulePanel;
	}

	@Override
	public int countOf( int index )
	{
		// Answers from the shared cache when the index is already known.
		if( indexCache.containsKey( index ) )
		{
			return indexCache.get( index ).intValue();
		}
		// The count is at least 1 and is the largest parsed value found at position `index` across
		// matching properties. For example, capacity fields [2,4] and [3] give 3 for index 0 and 4
		// for index 1, since the second entry has no field at index 1.
		int count = 1;
		List<BtsProperty> models = getMatchingProperties();
		for( BtsProperty modelEntry : models )
		{
			String capacity = modelEntry.getAttribute( strings[32] );
			if( ( capacity != null ) && !capacity.isEmpty() )
			{
				String[] counters = capacity.split( "" );
				if( counters.length > index )
				{
					count = Math.max( count, HwSelectionUtils.parseCount( counters[index] ) );
				}
			}
		}
		indexCache.put( index, count );
		return count;
	}

	public boolean isChanged( HwCell cell )
	{
		// Cells missing from the snapshot are never reported as changed.
		if( originalValues.containsKey( cell.getKey() ) )
		{
			return !cell.getState().equals( originalValues.get( cell.getKey() ) );
		}
		return false;
	}

	public boolean isAdded( HwCell cell )
	{
		// True for keys recorded by `syncEditedItems` as present in the snapshot but lacking a
		// node.
		return addedKeys.contains( cell.getKey() );
	}

	public void markChanged()
	{
		super.setChanged();
	}

	@Override
	protected Validator getValidator( String type )
	{
		// The type is ignored; one validator registered for this class serves every type.
		return ValidatorRegistry.getInstance().getValidator( HWConfigurationModel.class );
	}

	public CommissioningController createController()
	{
		// Builds a fresh controller over the current list on each call, so results reflect the
		// tree at call time.
		return new CommissioningController( getConfiguration().getConfigurationList() );
	}

	public void markConcurrentModeModified()
	{
		// Requires a configuration; the sub-model is marked modified only when it is a
		// `ConcurrentModeSettingsModel`.
		SubModel model = getConfigurationOrNull().getModel( strings[58] );
		if( model != null && model instanceof ConcurrentModeSettingsModel )
		{
			((ConcurrentModeSettingsModel)model).setModified( true );
		}
	}

	@Override
	public void setXmlHandler( XmlHandler xmlHandler )
	{
		// Affects only candidates created by later `findHardware` calls.
		this.xmlHandler = xmlHandler;
	}
}
