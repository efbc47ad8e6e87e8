/*
 * Keeps the antenna entries that a separate LCRModel supplies, and decides which of them may be
 * edited or committed based on the cells selected in a concurrent-mode settings model. It shows
 * their measurements and its own mode flags as label/value rows in a display tree. It registers as
 * an observer of the related models in the constructor, and update() refreshes or resets entry
 * states when those models notify it. Entries come from lcrModel, so most methods need the
 * constructor to have found a model manager. It also collects RAML errors, ignoring any that match
 * one already stored.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.BaseValidator;
import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

public class ALMModel
    extends BaseModel
    implements Observer
{

    /**
     * Text and lookup keys, filled once at class load and then read by fixed index by getText
     * calls and by model-manager lookups throughout the class.
     */
    private static final String[] STRINGS;

    /**
     * Each entry is run through decode in the same order, so STRINGS[i] always corresponds to
     * encoded[i] and the indexes used below stay aligned with this table.
     */
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for ( int i = 0; i < encoded.length; i++ )
        {
            STRINGS[i] = decode( encoded[i] );
        }
    }

    // Reverses the XOR scrambling of the stored text keys
    private static String decode( String value )
    {
        // The key for each character depends on its position modulo 5, so positions 0, 5, 10 and
        // so on share a key. Because XOR with the same key twice restores a character, the same
        // routine both scrambles and unscrambles.
        char[] chars = value.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Interning makes equal keys share one String instance across the class.
        return new String( chars ).intern();
    }

    public ALMModel( AbstractCommissioningModel2 commissioningModel, ModelSource modelSource,
                     ModelInitializer modelInitializer )
    {
        // When no model manager is present, nothing is observed and lcrModel stays null. getItems
        // and everything built on it then have no entry source.
        super( commissioningModel, modelSource, modelInitializer );

        // Register as observer of the related models
        if ( getModelManager() == null )
        {
            return;
        }

        // The cast fixes the type of the first observed model. lcrModel is the single source of
        // entries for getItems and getAvailableTypes.
        lcrModel = (LCRModel) getModelManager().getModel( STRINGS[4] );
        lcrModel.addObserver( this );

        getModelManager().getModel( STRINGS[3] ).addObserver( this );

        // Only this third model is null-checked before registering, so it is the one optional
        // dependency. The other two lookups must succeed.
        SettingsModel observedModel = getModelManager().getModel( STRINGS[2] );
        if ( observedModel != null )
        {
            observedModel.addObserver( this );
        }
    }

    /**
     * Creates the engine lazily on first use and registers it once, so later calls return the same
     * instance. isReadyToCommit calls this, so checking readiness can be what first creates the
     * engine.
     */
    public AlmEngine getAlmEngine()
    {
        if ( almEngine == null )
        {
            almEngine = createAlmEngine();

            registerEngine( almEngine );
        }
        return almEngine;
    }

    /**
     * Subclasses can override this to supply a different engine. It is handed the entry list as it
     * stands when the engine is first requested.
     */
    protected AlmEngine createAlmEngine()
    {
        return new AlmEngine( getItems(), this );
    }

    public void refresh()
    {
        applyItemState();
    }

    /**
     * Selects every entry that is available but not yet configured. Entries that are already
     * configured or unavailable keep their current selection.
     */
    protected void applyItemState()
    {
        List<AntennaEntry> modifiedItems = getItems();

        for ( AntennaEntry item : modifiedItems )
        {
            if ( !item.isConfigured() && item.isAvailable() )
            {
                item.setSelected( true );
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
    }

    @Override
    public List<TreeItem> buildTree( CommissionContext commissionProfile )
    {
        // An empty list is returned in offline or limited factory mode, or when neither the site
        // nor the connection is online. Callers must handle an empty tree.
        List<TreeItem> tree = new ArrayList<TreeItem>();
        if ( !FactoryConfig.isOfflineMode() && isOnline() && !FactoryConfig.isLimitedMode() )
        {
            // Per-entry nodes are added to the root before the additional-info node, so entries
            // always appear first in the tree.
            TreeNode2 root = new TreeNode2( getText( STRINGS[15] ), true, 1, null );

            addModelNodes( root );
            TreeNode2 additionalNodes =
                new TreeNode2( getText( STRINGS[16] ), true, 1, null );

            // With a live connection, the writable and enabled rows are shown. Without one, the
            // detail and summary rows are shown instead.
            if ( ConnInfo.isOnline() )
            {
                addTopNodes( root, additionalNodes );

                if ( BaseModel.breakFlag )
                {
                    addBottomNodes( root, additionalNodes );
                }
            }
            else
            {

                addBottomNodes( root, additionalNodes );
            }

            // These two hooks run last and do nothing here. Subclasses can use them to append
            // nodes after the standard ones.
            addCustomNodes( root );
            addExtraNodes( root );
            tree.add( root );
            return tree;
        }
        else
        {
            return tree;
        }
    }

    protected void addCustomNodes( TreeNode2 root )
    {
    }

    protected void addExtraNodes( TreeNode2 root )
    {
    }

    /**
     * Builds one row of label and writable text. A second row with the enabled text is added only
     * when the extended view is on. The additional node is then attached to the root.
     */
    private void addTopNodes( TreeNode2 root, TreeNode2 additionalNodes )
    {
        TreeRow additionalRow = new TreeRow( false, false );
        Vector<String> currRow = new Vector<String>();

        currRow.add( getText( STRINGS[24] ) + "" );
        currRow.add( getWritableText() );
        additionalRow.addRow( currRow );
        additionalNodes.addChild( additionalRow );

        if ( ConnInfo.isExtendedViewEnabled() )
        {
            TreeRow row = new TreeRow( false, false );
            Vector<String> data = new Vector<String>();
            data.add( getText( STRINGS[23] ) + "" );
            data.add( getEnabledText() );
            row.addRow( data );
            additionalNodes.addChild( row );
        }

        root.addChild( additionalNodes );
    }

    /**
     * Detail rows come before the summary row, and both are collected into a single TreeRow that
     * is attached under the additional node.
     */
    private void addBottomNodes( TreeNode2 root, TreeNode2 additionalNodes )
    {
        TreeRow bottomRow = new TreeRow( false, false );

        addDetailRows( bottomRow );

        addSummaryRows( bottomRow );

        additionalNodes.addChild( bottomRow );

        root.addChild( additionalNodes );
    }

    private void addSummaryRows( TreeRow row )
    {
        Vector<String> vec = new Vector<String>();
        vec.add( getText( STRINGS[5] ) );
        // formatBalance returns an empty string when ratio is null. In that case the value cell is
        // left blank instead of showing a unit with no number.
        vec.add( formatBalance().isEmpty() ? "" : formatBalance() + " " + getText( STRINGS[6] ) );
        row.addRow( vec );
    }


    /**
     * Formats ratio using the default-locale number format with the pattern held in STRINGS[19].
     * Returns an empty string when no ratio has been set.
     */
    protected String formatBalance()
    {
        if ( getRatio() == null )
        {
            return "";
        }
        else
        {
            // The cast relies on NumberFormat.getInstance returning a DecimalFormat, which is
            // needed so that applyPattern can be used.
            DecimalFormat ndf = (DecimalFormat) NumberFormat.getInstance();
            ndf.applyPattern( STRINGS[19] );
            return ndf.format( getRatio() );
        }
    }


    /**
     * Each mode is shown as a status row and is followed by its free-text row only when that mode
     * is on. Dedicated mode adds comment, extended adds tag, redundant adds reference, and
     * protected adds note. Nothing is added unless the detailed view is enabled.
     */
    protected void addDetailRows( TreeRow row )
    {
        if ( FactoryConfig.isDetailedViewEnabled() )
        {
            Vector<String> vecSync = new Vector<String>();
            vecSync.add( getText( STRINGS[32] ) + "" );
            vecSync.add( getSynchronizedText() );
            row.addRow( vecSync );

            if ( isDedicatedMode() )
            {

                Vector<String> vecReference = new Vector<String>();
                vecReference.add( getText( STRINGS[34] ) );
                vecReference.add( getComment() );
                row.addRow( vecReference );
            }

            // add status row
            Vector<String> vecStatus = new Vector<String>();
            vecStatus.add( getText( STRINGS[28] ) + "" );
            vecStatus.add( getStatusText() );
            row.addRow( vecStatus );

            if ( isExtendedMode() )
            {
                Vector<String> vecTag = new Vector<String>();
                vecTag.add( getText( STRINGS[29] ) );
                vecTag.add( getTag() );
                row.addRow( vecTag );
            }

            Vector<String> vecCapacity = new Vector<String>();
            vecCapacity.add( getText( STRINGS[31] ) + "" );
            vecCapacity.add( getCapacityText() );
            row.addRow( vecCapacity );

            if ( isRedundantMode() )
            {

                Vector<String> vecNote = new Vector<String>();
                vecNote.add( getText( STRINGS[33] ) );
                vecNote.add( getReference() );
                row.addRow( vecNote );
            }

            Vector<String> vecProtection = new Vector<String>();
            vecProtection.add( getText( STRINGS[27] ) + "" );
            vecProtection.add( getProtectionText() );
            row.addRow( vecProtection );

            if ( isProtectedMode() )
            {
                Vector<String> vecProtectionComment = new Vector<String>();
                vecProtectionComment.add( getText( STRINGS[30] ) );
                vecProtectionComment.add( getNote() );
                row.addRow( vecProtectionComment );
            }
        }
    }


    /**
     * True if the site is available or the global connection reports online. Either one is enough.
     */
    public boolean isOnline()
    {
        return isSiteAvailable() || ConnInfo.isOnline();
    }

    public boolean isConcurrentModeAvailable()
    {
        return BtsFeatures.isConcurrentModeSupported() && isConcurrentModeEnabled();
    }

    /**
     * An entry is editable only if it is targetable and still pending. For an entry that is not
     * targetable, isPending is never consulted.
     */
    public boolean isEditable( AntennaEntry cell )
    {
        return isTargetable( cell ) ? cell.isPending() : false;
    }

    /**
     * Targetable means the entry's unit is among the concurrent-mode selected cells and the entry
     * is supported or partially supported.
     */
    public boolean isTargetable( AntennaEntry cell )
    {
        return isConcurrent( cell ) && isStateValid( cell );
    }

    public boolean isStateValid( AntennaEntry cell )
    {
        return cell.isSupported() || cell.isPartiallySupported();
    }

    public boolean isConcurrent( AntennaEntry cell )
    {
        return isInConcurrentList( cell.getUnit() );
    }

    private boolean isInConcurrentList( HardwareUnit cell )
    {
        return getConcurrentList().contains( cell );
    }

    /**
     * When concurrent mode is off, an empty list is returned. isConcurrent is then false for every
     * entry, so nothing is targetable or editable.
     */
    private List<HardwareUnit> getConcurrentList()
    {
        if ( isConcurrentModeEnabled() )
        {
            return ( (ConcurrentModeSettingsModel) getModelManager().getModel( STRINGS[14] ) )
                .getSelectedCells();
        }
        else
        {
            return new ArrayList<HardwareUnit>();
        }
    }

    /**
     * A missing settings model is treated as concurrent mode being disabled.
     */
    public boolean isConcurrentModeEnabled()
    {
        ConcurrentModeSettingsModel concurrentModeModel =
            (ConcurrentModeSettingsModel) getModelManager().getModel( STRINGS[22] );
        return concurrentModeModel != null ? concurrentModeModel.isModeOne() : false;
    }

    /**
     * Groups entries by unit and keeps only groups whose unit is in the concurrent list and whose
     * entries are all supported or partially supported. It then drops groups with a blocking
     * entry. With activeItemsOnly set, any pending entry blocks the group; otherwise any editable
     * entry does. Example: unit U is selected and has two supported, non-pending entries, so U is
     * kept; if one of them becomes pending, U is dropped.
     */
    public Map<HardwareUnit, List<AntennaEntry>> groupByType( boolean activeItemsOnly )
    {
        // Collectors.groupingBy throws NullPointerException if any entry returns a null unit.
        Map<HardwareUnit, List<AntennaEntry>> cellMap =
            getItems().stream().collect( Collectors.groupingBy( p -> p.getUnit() ) );

        // Units to drop are collected first and removed after the loop. Removing from the map
        // while its keySet iterator is open would throw ConcurrentModificationException.
        Set<HardwareUnit> toRemove = new HashSet<HardwareUnit>();
        Iterator<HardwareUnit> cellUnitI = cellMap.keySet().iterator();

        while ( cellUnitI.hasNext() )
        {
            HardwareUnit unit = cellUnitI.next();
            List<AntennaEntry> entries = cellMap.get( unit );
            boolean hasInactiveCells =
                activeItemsOnly && !BaseModel.breakFlag ? entries.stream().anyMatch( AntennaEntry::isPending )
                    : entries.stream().anyMatch( this::isEditable );
            boolean allDefined = entries.stream().allMatch( this::isStateValid );
            if ( !isInConcurrentList( unit ) || !allDefined || hasInactiveCells )
            {
                toRemove.add( unit );
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }

        toRemove.forEach( cellMap::remove );
        return cellMap;
    }

    /**
     * The text getters below each choose between two label texts based on a single mode flag. The
     * detail and top rows use them as value cells.
     */
    protected String getProtectionText()
    {
        return isProtectedMode() ? getText( STRINGS[25] )
                        : getText( STRINGS[26] );
    }

    protected String getCapacityText()
    {
        return isRedundantMode() ? getText( STRINGS[18] )
                        : getText( STRINGS[17] );
    }

    protected String getStatusText()
    {
        return isExtendedMode() ? getText( STRINGS[20] ) : getText( STRINGS[21] );
    }

    protected String getWritableText()
    {
        return isSharedMode() ? getText( STRINGS[35] ) : getText( STRINGS[36] );
    }

    protected String getEnabledText()
    {
        return isEnabled() ? getText( STRINGS[1] ) : getText( STRINGS[0] );
    }

    protected String getSynchronizedText()
    {
        return isDedicatedMode() ? getText( STRINGS[12] ) : getText( STRINGS[13] );
    }

    /**
     * Adds one node per entry, in the order getItems returns them.
     */
    protected void addModelNodes( TreeNode2 root )
    {
        List<ItemDisplayInfo> wrappers = getModelWrappers();
        for ( ListIterator<ItemDisplayInfo> it = wrappers.listIterator(); it.hasNext(); )
        {
            ItemDisplayInfo wrapper = it.next();

            addModelNode( root, wrapper );

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
    }

    /**
     * Builds fresh wrappers on every call, so display data reflects the entries' current state.
     */
    protected List<ItemDisplayInfo> getModelWrappers()
    {
        return getItems().stream().map( item -> new ItemDisplayInfo( item, this ) )
            .collect( Collectors.toList() );
    }

    /**
     * Group info and the two measurements each get a row only when the wrapper has that data. When
     * measurements are unsupported, a fixed text replaces the measured value.
     */
    protected void addModelNode( TreeNode2 root, ItemDisplayInfo wrapper )
    {
        Vector<String> currRow;
        TreeNode2 sectorNode = new TreeNode2( wrapper.getLabel(), true, 1, null );
        TreeRow row = new TreeRow( false, false );
        if ( wrapper.hasGroupInfo() )
        {
            currRow = new Vector<String>();
            currRow.add( getText( STRINGS[10] ) );
            currRow.add( wrapper.getGroupInfo() );
            row.addRow( currRow );
        }

        if ( wrapper.hasFirstMeasurement() )
        {
            currRow = new Vector<String>();
            currRow.add( getText( STRINGS[7] ) );
            if ( wrapper.isMeasurementSupported() )
            {
                currRow.add( wrapper.getFirstMeasurement() );
                if ( BaseModel.breakFlag )
                {
                    currRow.add( getText( STRINGS[11] ) );
                }
            }
            else
            {
                currRow.add( getText( STRINGS[11] ) );
            }
            row.addRow( currRow );
        }

        if ( wrapper.hasSecondMeasurement() )
        {
            currRow = new Vector<String>();
            currRow.add( getText( STRINGS[8] ) );
            if ( wrapper.isMeasurementSupported() )
            {
                currRow.add( wrapper.getSecondMeasurement() );
                if ( BaseModel.breakFlag )
                {
                    currRow.add( getText( STRINGS[9] ) );
                }
            }
            else
            {
                currRow.add( getText( STRINGS[9] ) );
            }
            row.addRow( currRow );
        }

        // The row container is attached only when it holds at least one row, but the sector node
        // itself is always added, even with no detail rows.
        if ( !row.getRows().isEmpty() )
        {
            sectorNode.addChild( row );
        }
        root.addChild( sectorNode );
    }

    /**
     * Dispatches on which observed model notified. An entries change re-applies the current items.
     * A hardware configuration change resets entry states and may clear mode flags. A
     * concurrent-mode change only resets entry states.
     */
    @Override
    public void update( Observable obj, Object arg )
    {
        if ( obj instanceof LCRModel )
        {
            List<AntennaEntry> activeCells = getItems();

            updateItems( activeCells );
            if ( !BaseModel.breakFlag )
            {
                return;
            }
        }
        if ( obj instanceof HWConfigurationModel )
        {
            // Update the item states
            resetItemStates();
            // Reset global configuration flags when no unit is active
            resetConfigFlags();
            if ( !BaseModel.breakFlag )
            {
                return;
            }
        }
        if ( obj instanceof ConcurrentModeSettingsModel )
        {
            resetItemStates();
        }
    }

    /**
     * Entries whose unit is inactive are forced inactive and skipped. Others become active when
     * their unit is included and the entry is requested. Any entry that meets neither condition
     * keeps its previous active state.
     */
    private void resetItemStates()
    {
        List<AntennaEntry> items = getItems();

        for ( AntennaEntry item : items )
        {
            if ( !item.getUnit().isActive() )
            {
                item.setActive( false );
                if ( !BaseModel.breakFlag )
                {
                    continue;
                }
            }

            if ( isUnitIncluded( item.getUnit() ) && item.isRequested() )
            {
                item.setActive( true );
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
    }

    /**
     * Stops at the first entry whose unit is active and leaves the flags unchanged. Otherwise it
     * clears the dedicated, extended and redundant flags; shared and protected modes are not
     * touched. With no entries at all, the three flags are cleared.
     */
    private void resetConfigFlags()
    {
        List<AntennaEntry> items = getItems();

        for ( AntennaEntry item : items )
        {
            if ( item.getUnit().isActive() )
            {
                return;
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }

        // Arriving here means none of the items are active
        setDedicatedMode( false );
        setExtendedMode( false );
        setRedundantMode( false );
    }

    /**
     * Collects the antenna entries of hardware models that match non-active entries. Duplicates
     * are removed using equals, and the first occurrence keeps its position.
     */
    public List<AntennaEntry> getSelectedItems()
    {
        List<AntennaEntry> items = new ArrayList<AntennaEntry>();
        List<HardwareModel> selectedModels = findMatchingModels();

        for ( HardwareModel element : selectedModels )
        {
            AntennaEntry cell = element.getAntennaEntry();
            if ( !items.contains( cell ) )
            {
                items.add( cell );
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }

        return items;
    }

    public void markChanged()
    {
        setChanged();
    }

    /**
     * Commit is blocked while locked. Otherwise it is allowed when the engine has changes, when
     * some entries are selected, or when no entry is active. Example: unlocked with no changes, no
     * selection and zero active entries gives true.
     */
    public boolean isReadyToCommit()
    {
        return !locked && ( getAlmEngine().hasChanges() || getSelectedItems().size() > 0
                            || getActiveItems().size() == 0 );
    }

    /**
     * Unchecked cast of whatever lcrModel returns. Every entry-based method reads its list through
     * here.
     */
    public List<AntennaEntry> getItems()
    {
        return (List<AntennaEntry>) lcrModel.getAllUnits();
    }

    public List<? extends HardwareUnit> getAvailableTypes()
    {
        return lcrModel.getActiveGroups();
    }

    /**
     * Notifies model listeners after storing, so views see the new SCF update state at once.
     */
    public void setScfUpdate( ScfUpdateState sCFUpdateState )
    {
        scfUpdate = sCFUpdateState;
        fireModelChanged();
    }

    public ScfUpdateState getScfUpdate()
    {
        return scfUpdate;
    }

    /**
     * The same validator type is returned for any model name.
     */
    @Override
    protected BaseValidator createValidator( String modelName )
    {
        return new ALMModelValidator();
    }

    /**
     * Compares each non-active entry with the entries of both the regular and the additional
     * sectors. One entry can match several hardware models, and each match is added.
     */
    private List<HardwareModel> findMatchingModels()
    {
        List<HardwareModel> selectedModels = new ArrayList<HardwareModel>();

        List<AntennaEntry> inactiveItems = getNonActiveItems();

        List<HardwareModel> activeModels = new ArrayList<HardwareModel>();
        activeModels.addAll( getHardwareConfiguration().getSectors() );
        activeModels.addAll( getHardwareConfiguration().getAdditionalSectors() );

        for ( AntennaEntry element : inactiveItems )
        {
            for ( HardwareModel elementC : activeModels )
            {
                if ( element.equals( elementC.getAntennaEntry() ) )
                {
                    selectedModels.add( elementC );
                }

                if ( BaseModel.breakFlag )
                {
                    break;
                }
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
        return selectedModels;
    }

    /**
     * Disabled or unavailable entries. This is the exact complement of the condition in
     * getActiveItems.
     */
    private List<AntennaEntry> getNonActiveItems()
    {

        List<AntennaEntry> ins = new ArrayList<AntennaEntry>();
        List<AntennaEntry> items = getItems();

        for ( AntennaEntry item : items )
        {
            if ( !item.isEnabled() || !item.isAvailable() )
            {
                ins.add( item );
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
        return ins;
    }

    private List<AntennaEntry> getActiveItems()
    {

        List<AntennaEntry> activeItems = new ArrayList<AntennaEntry>();
        List<AntennaEntry> items = getItems();

        for ( AntennaEntry item : items )
        {
            if ( item.isEnabled() && item.isAvailable() )
            {
                activeItems.add( item );
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
        return activeItems;
    }

    /**
     * Only regular sectors are considered; additional sectors are not included, and hidden ones
     * are filtered out.
     */
    public List<HwService> getVisibleSectors()
    {
        List<HwService> sectors = new ArrayList<HwService>();
        Iterator<? extends HwService> iter = getHardwareConfiguration().getSectors().iterator();
        while ( iter.hasNext() )
        {
            HwService sec = iter.next();
            if ( !sec.isHidden() )
            {
                sectors.add( sec );
            }

            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
        return sectors;
    }

    /**
     * True as soon as any entry's unit is active. resetConfigFlags uses the same test before
     * clearing flags.
     */
    public boolean hasLockedItems()
    {
        List<AntennaEntry> activeItems = getItems();

        for ( AntennaEntry item : activeItems )
        {
            if ( item.getUnit().isActive() )
            {
                return true;
            }
            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
        return false;
    }

    public boolean isSharedMode()
    {
        return sharedMode;
    }

    public void setSharedMode( boolean sharedMode )
    {
        this.sharedMode = sharedMode;
    }

    public boolean isDedicatedMode()
    {
        return dedicatedMode;
    }

    public void setDedicatedMode( boolean dedicatedMode )
    {
        this.dedicatedMode = dedicatedMode;
    }

    public boolean isExtendedMode()
    {
        return extendedMode;
    }

    public void setExtendedMode( boolean extendedMode )
    {
        this.extendedMode = extendedMode;
    }

    public boolean isRedundantMode()
    {
        return redundantMode;
    }

    public void setRedundantMode( boolean redundantMode )
    {
        this.redundantMode = redundantMode;
    }

    public boolean isProtectedMode()
    {
        return protectedMode;
    }

    public void setProtectedMode( boolean protectedMode )
    {
        this.protectedMode = protectedMode;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment( String comment )
    {
        this.comment = comment;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag( String tag )
    {
        this.tag = tag;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference( String reference )
    {
        this.reference = reference;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote( String note )
    {
        this.note = note;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked( boolean locked )
    {
        this.locked = locked;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    public double getLowerBound()
    {
        return lowerBound;
    }

    public void setLowerBound( double lowerBound )
    {
        this.lowerBound = lowerBound;
    }

    public double getUpperBound()
    {
        return upperBound;
    }

    public void setUpperBound( double upperBound )
    {
        this.upperBound = upperBound;
    }

    public double getNominalValue()
    {
        return nominalValue;
    }

    public void setNominalValue( double nominalValue )
    {
        this.nominalValue = nominalValue;
    }

    public Double getRatio()
    {
        return ratio;
    }

    public void setRatio( Double ratio )
    {
        this.ratio = ratio;
    }

    /**
     * Adds the error unless a stored one matches on module text, object path, operation, parameter
     * name, fault code, fault string and invalid item. When a match exists, the first error seen
     * is the one kept.
     */
    @Override
    public void addRamlError( RamlError ex )
    {
        // check if we have same like old
        for ( RamlError oldRamlError : ramlErrors )
        {
            if (
            // test module
            oldRamlError.getModule().toString().equals( ex.getModule().toString() )
                            &&
                            // test objectPath
                            oldRamlError.getObjectPath().equals( ex.getObjectPath() ) &&
                            // test operation
                            oldRamlError.getOperation().equals( ex.getOperation() ) &&
                            // test param name
                            oldRamlError.getParameterName().equals( ex.getParameterName() ) &&
                            // test faultcode
                            oldRamlError.getFaultCode().equals( ex.getFaultCode() ) &&
                            // test faultstring
                            oldRamlError.getFaultString().equals( ex.getFaultString() ) &&
                            // test invalid item
                            ObjectUtil.areEqual( oldRamlError.getInvalidItem(),
                                                                                     ex.getInvalidItem() ) )
            {
                // duplicate detected, no need to do anything
                return;
            }
            if ( BaseModel.breakFlag )
            {
                break;
            }
        }
        // if no error found then add it to list of errors
        ramlErrors.add( ex );
    }

    private AlmEngine almEngine;

    /**
     * Set once by the constructor and shared with subclasses. It supplies entries and active
     * groups.
     */
    protected LCRModel lcrModel;

    private ScfUpdateState scfUpdate;

    private boolean sharedMode = false;;

    private boolean dedicatedMode = false;

    private boolean extendedMode = false;

    private boolean redundantMode = false;

    private boolean protectedMode = false;

    private String comment;

    private String tag;

    private String reference;

    private String note;

    /**
     * When true, isReadyToCommit returns false whatever changes exist.
     */
    private boolean locked;

    private boolean enabled = false;

    private double lowerBound;

    private double upperBound;

    private double nominalValue;

    /**
     * Nullable on purpose. Null means no ratio, and formatBalance then returns an empty string.
     */
    private Double ratio;
}
