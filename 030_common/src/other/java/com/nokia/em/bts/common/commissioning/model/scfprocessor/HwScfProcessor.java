/*
 * Moves hardware configuration between a BTS site configuration brick (RamlBts) and the editable
 * hardware configuration model during commissioning, in both directions. When a brick is added,
 * onScfAdded either applies site and cabinet parameters and runs commissionability checks, or
 * rebuilds the selection list from the brick's hardware units: it turns cell and cabinet units
 * into ModuleConfiguration entries and then attaches port entries under their cabinet. When a
 * brick is removed, onScfRemoved walks the editable site model's units, assigns slot numbers and
 * writes cell, cabinet and port hardware units back into the brick. Both callbacks first store the
 * passed model in configModel, which every helper reads and adds warnings to, so the helpers only
 * work inside one of those callbacks.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.validator.ConfigurationValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.HardwareUnit;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter3;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitEntry;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.factory.FeatureToggles;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.state.ConfiguringState;
import com.nokia.em.sitemgr.services.state.OperationalState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Receives commissioning callbacks; the fields below are reassigned on each callback and shared by
 * all helper methods.
 */
public class HwScfProcessor implements CommissioningObserver
{
    /**
     * Port indices of a non-primary cabinet are stored in the brick shifted by this amount, so
     * port 2 becomes 12, and linkDependentUnits reverses the shift; any index below it is treated
     * as a primary-cabinet port.
     */
    public static final int OFFSET_BASE = 10;
    protected Logger logger = Logger.getLogger( HwScfProcessor.class );

    protected final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(
            getClass() );

    /**
     * Set at the start of both callbacks; every helper writes its warnings into this model.
     */
    protected HWConfigurationModel configModel;

    /**
     * Slots 1 to 24 already taken by selected cells; rebuilt by collectUsedSlots and extended by
     * allocateSlot as free slots are handed out.
     */
    protected Set<Integer> usedSlots;
    protected boolean hasFlaggedUnit;

    /**
     * True when onScfAdded took the parameter-applying branch, false when it rebuilt the
     * selections.
     */
    protected boolean initialCommission;

    protected static final int MIN_SLOT = 1;
    /**
     * Inclusive bounds: a cell slot outside 1 to 24 counts as unassigned and is reallocated.
     */
    protected static final int MAX_SLOT = 24;

    /**
     * Built in onScfAdded; applySiteParameters and postProcess use it, so they need onScfAdded to
     * have run first.
     */
    protected ConfigurationValidator validator;

    /**
     * Read only by fixed index throughout the class, so the order of the entries below must stay
     * stable; all 39 indices, 0 to 38, are used.
     */
    private static final String[] STRINGS;

    // the strings are stored XOR-encoded and decoded once when the class is loaded
    static
    {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for( int index = 0; index < encoded.length; index++ )
        {
            STRINGS[index] = decode( encoded[index] );
        }
    }

    private static String decode( String encoded )
    {
        // Works on a char array copy, so the input String itself is unchanged.
        char[] chars = encoded.toCharArray();
        for( int index = 0; index < chars.length; index++ )
        {
            int mask;
            // The mask repeats every five characters: positions 0, 5 and 10 use the first mask,
            // positions 1, 6 and 11 the second, and so on.
            switch( index % 5 )
            {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 20;
                    break;
            }
            // XOR with the same mask is its own inverse, so applying it once restores each
            // character.
            chars[index] = (char)( chars[index] ^ mask );
        }
        // Interning makes each result the same instance as any other interned string with the same
        // text.
        return new String( chars ).intern();
    }

    @Override
    public void onScfAdded( ScfNode scf, CommissioningModel3 commissioningModel )
    {
        // Only RamlBts nodes are accepted; any other ScfNode makes this cast throw
        // ClassCastException.
        RamlBts scfBrick = (RamlBts)scf;
        configModel = (HWConfigurationModel)commissioningModel;

        // Created before either branch, so applySiteParameters and postProcess below have a
        // validator bound to this brick.
        validator = createValidator( scfBrick , configModel );

        // The parameter branch runs when there is no settings model or it is in SCF mode; the
        // rebuild branch runs only when a settings model exists and SCF mode is off.
        if( !( commissioningModel.getSettingsModel() != null
                && !commissioningModel.getSettingsModel().isScfMode() ) )
        {
            initialCommission = true;
            applySiteParameters( scfBrick,
                    (AbstractCommissioningModel)commissioningModel );

            // Commissionability checks are skipped when there is no settings model and in manual
            // commission mode.
            if( commissioningModel.getSettingsModel() != null
                    && !CommissionMode.MANUAL.equals( commissioningModel.getSettingsModel().getCommissionSettings().getCommissionMode() ) )
            {
                postProcess( scfBrick );
            }
        }
        else
        {
            initialCommission = false;

            ( (BTSHwModelService)PoseidonRuntime.getInstance().getService( BTSHwModelService.class ) ).destroyEditableSiteModel(
                    STRINGS[0] );

            // addHardwareItems later reads getConfiguration().getSelections(), so the
            // configuration must be created before it.
            configModel.createConfiguration();

            // Hook for subclasses, run between creating the configuration and filling it.
            onPrepare( scf );
            // A null or disabled brick leaves the new configuration without hardware items and
            // skips validation.
            if( scfBrick != null && !scfBrick.isDisabled() )
            {
                addHardwareItems( scfBrick,
                        (AbstractCommissioningModel)commissioningModel );

                // Validation runs once, after all items and port links are in place.
                finishModelUpdate();
            }
        }
    }

    /**
     * Called after the configuration is created and before the hardware items are added. Does nothing by default.
     *
     * @param scf
     */
    protected void onPrepare(ScfNode scf)
    {
        // nothing
    }

    protected ConfigurationValidator createValidator(RamlBts scfBrick,
            HWConfigurationModel configModel)
    {
        // Uses the field rather than the parameter; both hold the same model when called from
        // onScfAdded.
        return new ConfigurationValidator( scfBrick, this.configModel );
    }

    protected void finishModelUpdate()
    {

        configModel.validate();

    }

    protected void applySiteParameters(RamlBts scfBrick,
            AbstractCommissioningModel commissioningModel)
    {
        // Site/Cabinet parameters.
        final CabinetModel cabinet = configModel.getCabinetModel();
        // Without a cabinet model, site and cabinet parameters are left untouched and only
        // updateParameters runs.
        if( cabinet != null )
        {
            commissioningModel.setSiteParameters( scfBrick,
                    cabinet.getSiteParameters() );
            commissioningModel.setCabinetParameters( scfBrick,
                    cabinet.getCabinetParameters() );
            // Validates the same cabinet parameters just written into the brick.
            validator.validateCabinetParameters( cabinet.getCabinetParameters() );
        }

        configModel.updateParameters();
    }

    protected void postProcess(RamlBts scfBrick)
    {
        // warn about BTS properties which are not present in the configuration.
        warnUnknownBtsProperties( scfBrick );

        // Runs after the unknown-property warnings, so both sets of messages end up in the model.
        validator.checkCommissionable();

    }

    protected void addHardwareItems(RamlBts scfBrick,
            AbstractCommissioningModel commissioningModel)
    {
        logger.debug( STRINGS[16] );

        // Every cell and cabinet item below is appended to this list, which belongs to the
        // configuration created in onScfAdded.
        final ConfigurationList selections = configModel.getConfiguration().getSelections();

        List<HardwareUnit> items = scfBrick.getHardwareUnits();

        List<String> filterIds = new ArrayList<String>();
        List<HardwareUnit> skipped = new ArrayList<HardwareUnit>();
        // Unit names already warned about; insertion order keeps the later skipped-units warning
        // in brick order.
        Set<String> reported = new LinkedHashSet<String>();
        // Becomes true only when a cabinet item ends up selected (selection state 1); it decides
        // the pending state and whether parameters are refreshed.
        boolean hasItems = false;

        String btsId = scfBrick.getIdentity().getId();

        for( HardwareUnit i : items )
        {
            BtsProperty prop = HWConfigurationModel.getBtsProperties().findByName( i.getName() );

            // The method returns true when the unit must be skipped; a unit with no BTS property
            // is always skipped, so prop is non-null below.
            if( isPropertyApplicable( prop,
                    i,
                    btsId,
                    reported ) )
            {
                skipped.add( i );
                continue;
            }

            // Cells become items only when hardware is selectable; otherwise they fall through to
            // the debug branch.
            if( isSpecialType( prop.getType() ) && configModel.isHardwareSelectable() )
            {
                // The suffix number is the cell's slot; when validateSlot finds none (-1), it adds
                // a message and slot 1 is used instead.
                int index = i.getSuffixNumber();
                if( !validateSlot( i,
                        btsId ) )
                {
                    index = MIN_SLOT;
                }

                // Outside demo mode only the cell in slot 1 is kept; a cell with suffix 3 is
                // dropped here with no warning and no filter id.
                if( !FeatureToggles.isDemoMode() && index > MIN_SLOT )
                {
                    continue;
                }

                // Cells are keyed by slot, while cabinets below are keyed by index.
                ModuleConfiguration config = new ConfigItemImpl( prop.getType(),
                        prop.getDescription(),
                        i.getSlot() );

                config.setName( i.getName() );
                config.setTag( i.getTag() );

                config.setAttribute( STRINGS[11],
                        String.valueOf( i.getIndex() ) );
                config.setAttribute( STRINGS[18],
                        String.valueOf( i.getSlot() ) );

                config.setAttribute( STRINGS[13],
                        String.valueOf( index ) );
                config.setAttribute( STRINGS[17],
                        prop.getAttribute( STRINGS[15] ) );
                config.setAttribute( STRINGS[10],
                        prop.getAttribute( STRINGS[9] ) );

                selections.addConfiguration( config );
                // A filter id is the kind followed by the index, so kind K with index 2 gives
                // "K2"; linkDependentUnits builds ids the same way to avoid adding a port twice.
                filterIds.add( i.getKind() + i.getIndex() );

            }
            else if( prop.getType().equals( HwModelConstants.CABINET_TYPE ) )
            {
                ModuleConfiguration config = new ConfigItemImpl( prop.getType(),
                        prop.getDescription(),
                        i.getIndex() );

                config.setName( i.getName() );
                config.setTag( i.getTag() );

                config.setAttribute( STRINGS[12],
                        prop.getAttribute( STRINGS[14] ) );

                // When hardware is not selectable, the cabinet is still listed but cannot be
                // changed.
                if( !configModel.isHardwareSelectable() )
                {
                    config.setEditable( false );
                }

                selections.addConfiguration( config );
                filterIds.add( i.getKind() + i.getIndex() );

                // Only a cabinet that is selected once it is in the list counts as present.
                if( config.getSelectionState() == 1 )
                {
                    hasItems = true;
                }

                // warn if the unit name differs from the cabinet name in the SCF
                RamlParameter3 param = scfBrick.getCabinetParameter( i.getIndex() );

                // Name mismatch warnings are suppressed in factory mode and when the brick has no
                // cabinet parameter for this index.
                if( !FactoryMode.isActive() && param != null )
                {
                    warnNameMismatch( i,
                            param.getBtsId(),
                            param.getCabinetName() );
                }
            }
            else
            {
                logger.debug( STRINGS[19] + i.getKind() );
            }
        }

        // Ports are linked after all cabinets are in the list, because each port needs a parent
        // node found there.
        linkDependentUnits( scfBrick,
                selections,
                items,
                filterIds );

        if( !hasItems )
        {
            // With no selected cabinet, the configuration is marked pending.
            configModel.setPending( true );
        }

        configModel.setFilterIds( filterIds );

        // skipped is non-empty only if reported is too, because isPropertyApplicable records each
        // name before returning true for it the first time.
        reportSkippedUnits( skipped,
                scfBrick,
                reported );

        // Runs last, so the site model receives the finished selections.
        applyIfActiveState( scfBrick,
                commissioningModel,
                hasItems );
    }

    private void applyIfActiveState(RamlBts scf,
            AbstractCommissioningModel commissioningModel,
            boolean hasMasterCab)
    {
        BlockService service = (BlockService)PoseidonRuntime.getInstance().getService(
                BlockService.class );

        // The configuration is written to the site model and the parameters copied back only in
        // the operational or configuring block state; in any other state nothing happens.
        if( service.getCurrentState() instanceof OperationalState
                || service.getCurrentState() instanceof ConfiguringState )
        {
            configModel.saveToSiteModel();

            final CabinetModel cabinet = configModel.getCabinetModel();
            if( cabinet != null )
            {
                commissioningModel.setSiteParameters( scf,
                        cabinet.getSiteParameters() );
                commissioningModel.setCabinetParameters( scf,
                        cabinet.getCabinetParameters() );
            }

            // Parameters are refreshed only when a selected cabinet was found.
            if( hasMasterCab )
            {
                configModel.updateParameters();
            }
        }
    }

    /**
     * Adds a warning that lists the names of the skipped units.
     *
     * @param items
     * @param scf
     * @param reported
     */
    protected void reportSkippedUnits(List<HardwareUnit> items,
            RamlBts scf,
            Set<String> reported)
    {
        // An empty list adds no warning.
        if( !items.isEmpty() )
        {
            StringBuilder list = new StringBuilder();

            // Names come from the reported set, so each appears once even if several units with
            // that name were skipped.
            for( String s : reported.toArray( new String[0] ) )
            {
                list.append( s ).append( STRINGS[26] );
            }
            // Drops the last two characters of the joined text; this needs at least one name,
            // which holds whenever items is non-empty.
            String list2 = list.substring( 0,
                    list.length() - 2 );

            String desc = StringUtils.formatI18nSingle( STRINGS[27],
                    list2 );
            configModel.addMessage( ValidationFactory.create( true,
                    scf.getIdentity().getId(),
                    STRINGS[28],
                    desc,
                    ValidationMessage.Severity.WARNING ) );
        }
    }

    protected void linkDependentUnits(RamlBts aScf,
            ConfigurationList aCfgList,
            List<HardwareUnit> aUnits,
            List<String> aFilterIds)
    {
        for( HardwareUnit hw : aUnits )
        {
            // Only port units are handled here; cells and cabinets were handled in
            // addHardwareItems.
            if( hw.getKind().equals( HwModelConstants.PORT_TYPE ) )
            {
                int lGlobalIndex = hw.getIndex();
                String id = hw.getKind() + lGlobalIndex;

                // An index below 10 means a port of the primary cabinet: index 3 stays port 3 with
                // search type 1, while index 13 becomes port 3 with search type 2.
                boolean lPortType = lGlobalIndex < OFFSET_BASE;

                int lPortIndex = lPortType ? lGlobalIndex : lGlobalIndex
                        - OFFSET_BASE;

                ModuleConfiguration config = new ConfigItemImpl(
                        hw.getKind(),
                        hw.getDescription(),
                        lPortIndex );

                config.setAttribute( STRINGS[34],
                        STRINGS[35] );
                config.setName( hw.getName() );

                String tag = hw.getTag();

                // Any matching existing selection is removed before the port may be re-added
                // below.
                configModel.removeSelection( config );

                // The tag is stored both as an attribute and as the tag, and only when it is
                // present.
                if( null != tag )
                {
                    config.setAttribute( STRINGS[36],
                            hw.getTag() );
                    config.setTag( hw.getTag() );
                }

                final int searchBy = lPortType ? 1 : 2;

                // attach to the first node of the required type
                ModuleConfiguration parent = HwSelectionUtils.findNodeOfType(
                        aCfgList,
                        searchBy );

                // The port is added only once per id, only if a parent of the required type
                // exists, and only if that parent reports at least one port; otherwise it stays
                // removed.
                if( !aFilterIds.contains( id ) && parent != null
                        && new CabinetUnit( parent, -2L ).getPortCount() > 0 )
                {
                    aFilterIds.add( id );

                    aCfgList.addConfiguration( config );
                    parent.addChild( config );
                    config.setParent( parent );
                    // Only ports that were actually attached are checked for a missing property.
                    warnMissingProperty( hw,
                            aScf.getIdentity().getId() );
                }
            }
        }
    }

    @Override
    public void onScfRemoved(ScfNode aScf,
            CommissioningModel3 aCommissioningModel)
    {
        RamlBts scfBrick = (RamlBts)aScf;
        configModel = (HWConfigurationModel)aCommissioningModel;

        // Outside SCF mode, an unlocked configuration is saved to the site model before its units
        // are read back.
        if( aCommissioningModel.getSettingsModel() != null
                && !aCommissioningModel.getSettingsModel().isScfMode() )
        {
            if( !configModel.isLocked() )
            {
                configModel.saveToSiteModel();
            }
        }

        List<HwUnit> units = ( (BTSHwModelService)PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class ) ).getEditableSiteModel(
                AbstractSiteModel.class,
                STRINGS[4] ).getHwModel().getUnits();

        List<HardwareUnit> hu = new ArrayList<HardwareUnit>();

        // Must run before the loop, because allocateSlot, reached through resolveSlotNumber, reads
        // and extends usedSlots.
        collectUsedSlots( units );

        // Each unit is offered to both helpers, and each helper acts only on its own type, so the
        // order of hu follows the site model's unit order.
        for( HwUnit u : units )
        {
            addBtsUnit( aCommissioningModel,
                    scfBrick,
                    hu,
                    u );

            addSubUnitEntries( aCommissioningModel,
                    scfBrick,
                    hu,
                    u );

        }
        // Replaces the brick's hardware unit list with the rebuilt one.
        scfBrick.setHardwareUnits( hu );
    }

    private void addBtsUnit(CommissioningModel3 aCommissioningModel,
            RamlBts aScf,
            List<HardwareUnit> hu,
            HwUnit u)
    {
        // Only cells are handled; other units are ignored here.
        if( isSpecialType( u.getType() ) )
        {
            HwCell cell = (HwCell)u;
            String lKind = buildUnitKey( cell );
            String name = resolveUnitName( u );

            int index = cell.getUnitIndex();
            String type = STRINGS[33];

            // An in-range slot is kept; otherwise the next free slot is taken and reserved.
            int slotNumber = resolveSlotNumber( u );

            // The attribute object is looked up or created by slot number, so two cells with the
            // same slot share one object.
            RamlAttribute attribute = (RamlAttribute)aScf.getOrCreateObject( STRINGS[32],
                    String.valueOf( slotNumber ) );
            // The slot is also written back to the hardware unit, so a later pass sees it as in
            // range.
            u.setSlotNumber( slotNumber );
            attribute.setSlotNumber( slotNumber );
            attribute.setUnit( u );

            // Each cell gets a single unit entry built from its group id, sub id and unit index.
            final List<UnitEntry> entries = new ArrayList<UnitEntry>();
            UnitEntry entry = new UnitEntry();
            entry.setGroupId( cell.getGroupId() );
            entry.setSubId( cell.getSubId() );
            entry.setUnitIndex( cell.getUnitIndex() );
            entries.add( entry );

            attribute.setUnitEntries( entries );

            // The type name is written only in SCF mode, and the linked unit's type name is
            // preferred when there is one.
            if( aCommissioningModel.getSettingsModel().isScfMode() )
            {
                if( cell.hasLinkedUnit()
                        && cell.getLinkedUnit() != null )
                {
                    attribute.setTypeName( cell.getLinkedUnit().getTypeName()
                            );
                }
                else
                {
                    attribute.setTypeName( u.getTypeName() );
                }
            }
            attribute.setUnitName( name );

            // The key from buildUnitKey becomes the kind of the new hardware unit.
            hu.add( new HardwareUnit(
                    lKind,
                    name,
                    type,
                    index,
                    u.getVariant() ) );
        }
    }

    private void addSubUnitEntries(CommissioningModel3 aCommissioningModel,
            RamlBts aScf,
            List<HardwareUnit> hu,
            HwUnit u)
    {
        // contains matches substrings of the type; the later equals check limits label and type
        // name to an exact cabinet type.
        if( HwModelConstants.CABINET_TYPE.contains( u.getType() ) )
        {
            // Excluded cabinets add nothing, neither the cabinet nor its ports.
            if( u instanceof CabinetUnit && ( (CabinetUnit)u ).isExcluded() )
            {
                return;
            }

            String lKind = defaultUnitName();
            String name = resolveUnitName( u );
            int index = u.getIndex();
            String type = HwModelConstants.CABINET_TYPE;

            hu.add( new HardwareUnit(
                    lKind,
                    name,
                    type,
                    index,
                    u.getVariant() ) );

            CabinetUnit cab = (CabinetUnit)u;
            List<AddressModel> refPorts = cab.getPorts();

            for( AddressModel p : refPorts )
            {
                // A port is written only if the cabinet has ports, the port is used, and its name
                // differs, ignoring case, from STRINGS[7].
                if( cab.getPortCount() > 0 && p.isUsed()
                        && !STRINGS[7].equalsIgnoreCase( p.getName() ) )
                {
                    // Non-primary cabinets shift port indices by OFFSET_BASE, matching the split
                    // in linkDependentUnits.
                    int portIndex = cab.isPrimary() ? p.getIndex()
                            : p.getIndex() + OFFSET_BASE;
                    hu.add( new HardwareUnit(
                            lKind,
                            p.getName(),
                            HwModelConstants.PORT_TYPE,
                            portIndex,
                            p.getVariant() ) );
                }
            }

            // For a cabinet, this is its index, not an allocated slot.
            int slotNumber = resolveSlotNumber( u );

            // As with cells, the parameter object is looked up or created by slot number.
            RamlParameter3 param = (RamlParameter3)aScf.getOrCreateObject(
                    STRINGS[8],
                    String.valueOf( slotNumber ) );

            u.setSlotNumber( slotNumber );
            param.setSlotNumber( slotNumber );

            if( HwModelConstants.CABINET_TYPE.equals( u.getType() ) )
            {
                applyLabel( param );

                if( aCommissioningModel.getSettingsModel().isScfMode() )
                {
                    // The linked unit's type name is used when present.
                    param.setTypeName( ( cab.getLinkedUnit() != null ) ? cab.getLinkedUnit().getTypeName() : u.getTypeName() );
                }

                param.setUnitName( name );
            }
            // The unit reference is set for every included cabinet, even when its type is not an
            // exact match.
            param.setUnit( u );
        }
    }

    /**
     * Warns if there is no BTS property for the unit.
     * @param unit
     * @param aBtsId
     */
    protected void warnMissingProperty(HardwareUnit unit,
            String aBtsId)
    {
        // The lookup is by unit name; a found property means no warning.
        if( HWConfigurationModel.getBtsProperties().findByName( unit.getName() ) == null )
        {
            configModel.addMessage( ValidationFactory.create(
                    false,
                    aBtsId,
                    "",
                    StringUtils.formatI18nSingle(
                            STRINGS[6],
                            unit.getKind() + unit.getDescription() ),
                    ValidationMessage.Severity.WARNING ) );
        }
    }

    /**
     * Checks whether the unit has to be skipped and warns once per unit name if so.
     *
     * @param aProp
     * @param aUnit
     * @return true if the unit is skipped
     */
    protected boolean isPropertyApplicable(BtsProperty aProp,
            HardwareUnit aUnit,
            String aBtsId,
            Set<String> aUniqueUnitNames)
    {
        // The unit is kept only when the property exists and its STRINGS[23] option equals
        // STRINGS[21] (ignoring case) exactly when this is a prerelease; for example, a prerelease
        // with a matching option keeps the unit, while a non-prerelease with a matching option
        // skips it.
        final boolean isPrerelease = HwSelectionUtils.isPreRelease();
        if( aProp != null && ( isPrerelease == STRINGS[21].equalsIgnoreCase( aProp.getOption( STRINGS[23] ) ) ) )
        {
            return false;
        }
        // add returns false for a name already seen, so each name is warned about once, yet every
        // unit with that name is still skipped.
        if( aUniqueUnitNames.add( aUnit.getName() ) )
        {
            configModel.addMessage( ValidationFactory.create(
                    true,
                    aBtsId,
                    STRINGS[20],
                    StringUtils.formatI18nSingle(
                            STRINGS[22],
                            aUnit.getName() ),
                    ValidationMessage.Severity.WARNING ) );
        }
        return true;
    }

    /**
     * Validate that unit has slot number.
     *
     * @param aUnit RAML unit to validate
     * @param aBtsId BTS in which unit exists
     * @return true if unit is valid, false otherwise
     */
    protected boolean validateSlot(HardwareUnit aUnit,
            String aBtsId)
    {
        // -1 marks a unit with no slot suffix.
        if( aUnit.getSuffixNumber() == -1 )
        {
            String desc = MessageFormat.format(
                    messages.getString( STRINGS[1] ),
                    aUnit.getTag() );

            configModel.addMessage( ValidationFactory.create( true,
                    aBtsId,
                    STRINGS[2],
                    desc ) );

            return false;
        }

        return true;
    }

    /**
     * Use the name of the unit if it exists. Otherwise use the name from the BTS properties.
     *
     * @param unit
     * @return the resolved name
     */
    protected String resolveUnitName(HwUnit unit)
    {
        String lName = unit.getName();

        // Falls back when the name is null, empty or equal to STRINGS[3]; if no property matches
        // the type and variant, the original value, possibly null, is returned.
        if( lName == null || "".equals( lName )
                || STRINGS[3].equals( lName ) )
        {
            List<BtsProperty> bp = HWConfigurationModel.getBtsProperties().findByType(
                    unit.getType(),
                    unit.getVariant() );
            if( !bp.isEmpty() )
            {
                // The first match wins when several properties share the type and variant.
                lName = bp.get( 0 ).getName();
            }
        }
        return lName;
    }

    protected void applyLabel(RamlParameter3 param)
    {
        param.setLabel( STRINGS[5] );
    }

    protected String buildUnitKey(HwCell aCell)
    {
        int lGroupId = aCell.getGroupId();
        // The key is STRINGS[25], the group id, STRINGS[24] and the sub id, in that order; group 3
        // with sub 1 gives STRINGS[25] + "3" + STRINGS[24] + "1".
        StringBuilder lKeyR = new StringBuilder( STRINGS[25] ).append(
                String.valueOf( lGroupId ) ).append( STRINGS[24] );
        StringBuilder lKey = new StringBuilder( lKeyR ).append( aCell.getSubId() );
        return lKey.toString();
    }

    /**
     * Returns the kind used for cabinet units.
     */
    protected String defaultUnitName()
    {
        return STRINGS[31];
    }

    protected void collectUsedSlots(List<HwUnit> aUnits)
    {
        // An existing set is cleared rather than replaced, so each onScfRemoved starts from an
        // empty set.
        if( null == usedSlots )
        {
            usedSlots = new HashSet<Integer>();
        }
        else
        {
            usedSlots.clear();
        }
        // Reset on each pass; set below when any selected cabinet is flagged.
        hasFlaggedUnit = false;

        for( HwUnit unit : aUnits )
        {
            // Unselected units reserve no slot, so allocateSlot can hand out their slots.
            if( unit.isSelected() )
            {
                // collect slot usage of special units
                if( isSpecialType( unit.getType() ) )
                {
                    int lSlot = unit.getSlotNumber();
                    // Out-of-range slots are not reserved; such cells get a new slot later.
                    if( lSlot >= MIN_SLOT && lSlot <= MAX_SLOT )
                    {
                        usedSlots.add( lSlot );
                    }
                    continue;
                }
                if( HwModelConstants.CABINET_TYPE.contains( unit.getType() ) )
                {
                    CabinetUnit cab = (CabinetUnit)unit;
                    if( cab.isFlagged() )
                    {
                        hasFlaggedUnit = true;
                    }
                    continue;
                }
            }
        }
    }

    /**
     * Return the slot number the unit should have in SCF.
     *
     * For cells, the slot is taken from the HW model or allocated. For cabinets, it is the unit index.
     *
     * @param unit
     * @return the slot number
     */
    protected int resolveSlotNumber(HwUnit unit)
    {
        // Units that are neither cells nor cabinets get slot 0.
        int slotNumber = 0;

        if( unit instanceof HwCell )
        {
            slotNumber = allocateSlot( (HwCell)unit,
                    usedSlots );
        }
        else if( unit instanceof CabinetUnit )
        {
            slotNumber = ( (CabinetUnit)unit ).getIndex();
        }
        return slotNumber;
    }

    /**
     * Allocates slot for cell if needed.
     *
     * @param aUnit
     * @param aUsedSlots
     * @return the slot of the unit if it is in range, otherwise the first free slot
     */
    protected int allocateSlot(HwCell aUnit,
            Set<Integer> aUsedSlots)
    {
        int lSlot = aUnit.getSlotNumber();
        // An in-range slot is returned without being added to the set; collectUsedSlots has
        // already recorded it for selected cells.
        if( lSlot >= MIN_SLOT && lSlot <= MAX_SLOT )
        {
            return lSlot;
        }
        int unallocatedSlot = MIN_SLOT;
        // Searches upward from slot 1: with {1, 2, 4} used, slot 3 is returned and reserved, and
        // the next call returns 5.
        while( aUsedSlots.contains( unallocatedSlot ) )
        {
            unallocatedSlot++;
        }
        aUsedSlots.add( unallocatedSlot );
        return unallocatedSlot;
    }

    protected int getCapacityClass(CabinetUnit aCabinet)
    {
        // Flagged cabinets are class 2; all others are class 1.
        int lClass = 1;
        if( aCabinet.isFlagged() )
        {
            lClass = 2;
        }
        return lClass;
    }

    /**
     * Warns once per unit name about units of the BTS which have no BTS property.
     *
     * @param aBts
     */
    protected void warnUnknownBtsProperties(RamlBts aBts)
    {
        List<HardwareUnit> items = aBts.getHardwareUnits();
        Set<String> warnedSet = new LinkedHashSet<String>();

        for( HardwareUnit i : items )
        {
            BtsProperty prop = HWConfigurationModel.getBtsProperties().findByName( i.getName() );

            // Only units without a BTS property are warned about, once per name.
            if( prop == null )
            {
                if( warnedSet.add( i.getName() ) )
                {
                    configModel.addMessage( ValidationFactory.create( true,
                            aBts.getIdentity().getId(),
                            STRINGS[30],
                            StringUtils.formatI18nSingle(
                                    STRINGS[29],
                                    i.getName() ),
                            ValidationMessage.Severity.WARNING ) );
                }
            }
        }
    }

    private void warnNameMismatch(HardwareUnit unit,
            String aBtsId,
            String cabinetName)
    {
        // Exact, case-sensitive comparison of the unit name with the cabinet name from the brick.
        if( !unit.getName().equals( cabinetName ) )
        {
            String desc = MessageFormat.format(
                    messages.getString( STRINGS[38] ),
                    cabinetName );

            configModel.addMessage( ValidationFactory.create( true,
                    aBtsId,
                    STRINGS[37],
                    desc ) );
        }
    }

    protected boolean isSpecialType(String aType)
    {
        // Only the cell type counts as special; cabinets and ports do not.
        return HwModelConstants.CELL_TYPE.equals( aType );
    }
}
