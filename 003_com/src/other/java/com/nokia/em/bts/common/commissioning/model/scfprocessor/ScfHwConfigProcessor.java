/*
 * Maps hardware configuration between a RAML-based site configuration document and an editable
 * hardware model, in both directions. readFromScf either fills settings and warnings only, for a
 * read-only or absent context, or rebuilds the model's config items from the document's SCF items.
 * Boards come first, then child units are attached to board 1 or board 2, and problems become
 * validation results on the model. writeToScf walks the editable site model's units, gives each
 * cell group and board an index, and replaces the document's item list. collectUsedIndexes must
 * run before resolveIndex, because allocation reads the usedIndexes set it fills.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.BaseSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.commissioning.model.validator.ConfigValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfItem;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.factory.FeatureFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.ChildModel;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemList;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.state.CommissioningState;
import com.nokia.em.sitemgr.services.state.ReconfigurationState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Acts as a ModelFactory: the same instance keeps model, validator, usedIndexes and the mode flags
 * between calls, so it holds state for one conversion at a time.
 */
public class ScfHwConfigProcessor implements ModelFactory
{
   protected Logger log = Logger.getLogger( ScfHwConfigProcessor.class );
   /**
    * The bundle is looked up by getClass(), so a subclass gets its own message bundle rather than
    * this class's.
    */
   protected final MessageBundle messages = TranslatorFactory.getInstance().getBundle( getClass() );
   protected HWConfigurationModel model;
   protected ConfigValidator validator;
   private static final String[] strings;
   
   /**
    * Child indexes at or above this value belong to the second board; fillChildUnits subtracts it
    * when reading and collectChildren adds it when writing.
    */
   public static final int MAX_ITEMS = 10;

   @Override
   public void readFromScf( ScfMessage msg, CommissioningModel5 commModel )
   {
      RamlDocument raml = ((RamlDocument) msg);
      this.model = (HWConfigurationModel) commModel;
      // The validator is built before the branch because fillSettings and fillMisc both use it on
      // the read-only path.
      validator = createValidator( raml, model );
      // A null or read-only context only reports settings and warnings and leaves the model's
      // units as they are.
      if( commModel.getContext() == null || commModel.getContext().isReadOnly() )
      {
         // Records which path this call took.
         reading = true;
         fillSettings( raml, (BaseSettingsModel) commModel );
         // outside of manual commissioning also report missing properties
         if( commModel.getContext() != null
               && !CommissionMode.MANUAL.equals( commModel.getContext().getSettings().getCommissionMode() ) )
         {
            fillMisc( raml );
         }
      }
      else
      {
         // The editable path discards the current site model and model state before rebuilding
         // from the document.
         reading = false;
         ((BTSHwModelService)PoseidonRuntime.getInstance().getService( BTSHwModelService.class))
         .destroyEditableSiteModel( strings[7] );
         model.resetModel();
         resetScf( msg );
         // An empty document leaves the model reset, and completeEditing is not called.
         if( raml != null && !raml.isEmpty() )
         {
            readHwUnits( raml, (BaseSettingsModel) commModel );
            finishEditing();
         }
      }
   }
   
   /**
    * 
    * @param msg SCF ramlDocument 
    */
   protected void resetScf( ScfMessage msg )
   {
   }
   
   /**
    * 
    * @param ramlDoc
    * @param model
    * @return ConfigValidator
    */
   protected ConfigValidator createValidator( RamlDocument ramlDoc, HWConfigurationModel model )
   {
      // Passes the field this.model, which readFromScf has already set to the same object as the
      // parameter.
      return new ConfigValidator( ramlDoc, this.model );
   }
   
   protected void finishEditing()
   {
      model.completeEditing();
   }

   protected void fillSettings( RamlDocument raml, BaseSettingsModel model )
   {
      // When there is no cabinet, BTS type, site id and site-id validation are all skipped, but
      // applySettings still runs.
      CabinetType cab = this.model.getCabinet();
      if( cab != null ){
      model.setBtsType( raml, cab.getBtsType() );      
      model.setSiteId( raml, cab.getSiteId() );
      validator.validateSiteId( cab.getSiteId() );
      }
      this.model.applySettings();
   }
   
   /**
    * 
    * @param ramlDoc RamlDocument
    */
   protected void fillMisc( RamlDocument ramlDoc )
   {
      // Missing-property warnings are added before validate() runs its own checks.
      reportMissingProperties( ramlDoc );
      validator.validate();
   }
   
   /**
    * 
    * @param raml RamlDocument
    * @param model BaseSettingsModel
    */
   protected void readHwUnits( RamlDocument raml, BaseSettingsModel model )
   {
      log.debug( strings[33] );
      // New entries are appended directly to the root unit's config item list.
      ConfigItemList list = this.model.getRootUnit().getConfigItems();
      
      List<ScfItem> items = raml.getItems();
      // Holds type plus index keys, for example a board item of index 2 gives its type followed by
      // "2". fillChildUnits uses it to avoid adding the same child twice, and the model receives
      // it at the end.
      List<String> added = new ArrayList<String>();
      List<ScfItem> itemList = new ArrayList<ScfItem>();
      String filename = raml.getFile().getName();
      boolean _2g = false;
      // Distinct property ids of skipped items in first-seen order, later joined into the
      // duplicate warning.
      Set<String> usedProperties = new LinkedHashSet<String>();
      for( ScfItem item : items )
      {
         BtsProperty2 prop = HWConfigurationModel.pointMap().getProperty( item.getPropertyId() );
         
         // A null property is always routed here as skipped, so the branches below never see a
         // null prop.
         if( checkSelection( prop, item, filename, usedProperties ) )
         {
            itemList.add(item);
            continue;
         }
         
         // Group items are only built into entries in full configuration; otherwise they fall
         // through to the board test and the debug log.
         if( isGroupType( prop.getType() ) && this.model.isFullConfiguration() )
         {
            int index = item.getUnitIndex(); 
            // An item reported with unit index -1 is warned about and then treated as unit 1.
            if( !isValidIndex( item, filename ) )
            {
               index = 1;
            }
            // Without multi-unit support only unit indexes 0 and 1 are kept; for example, unit
            // index 3 is dropped silently.
            if( FeatureFactory.isMultiUnitEnabled() || index <= 1 )
            {
               ConfigItem cfg = new ConfigEntry( prop.getType(), prop.getVariant(), item.getGroupIndex() );
               cfg.setPropertyId( item.getPropertyId() );
               cfg.setName( item.getName() );
               cfg.setAttribute( strings[30], String
                        .valueOf( item.getIndex() ) );
               cfg.setAttribute( strings[29], String.valueOf( item
                        .getGroupIndex() ) );
               cfg.setAttribute( strings[38], String.valueOf( index ) );
               cfg.setAttribute( strings[37], prop
                        .getAttribute( strings[28] ) );
               cfg.setAttribute( strings[34], prop
                        .getAttribute( strings[32] ) );
               list.add( cfg );
               added.add( item.getType() + item.getIndex() );
            }
         }
         else if( prop.getType().equals( HwConstants.BOARD_TYPE ) )
         {
            ConfigItem cfg = new ConfigEntry( prop.getType(), prop.getVariant(), item.getIndex() );
            cfg.setPropertyId( item.getPropertyId() );
            cfg.setName( item.getName() );
            cfg.setAttribute( strings[36], prop
                     .getAttribute( strings[35] ) );
            // Outside full configuration, boards are still added but disabled.
            if( !this.model.isFullConfiguration() )
            {
               cfg.setEnabled( false );
            }
            list.add( cfg );
            added.add( item.getType() + item.getIndex() );
            // System type 1 marks the configuration as containing a 2G board, which later controls
            // setTrxAdded and applySettings.
            if( cfg.getSystemType() == 1 )
            {
               _2g = true;
            }
            RamlEntry entry = raml.getEntry( item.getIndex() );
            // Identity is only compared against the document entry with the same index, and never
            // in partial configuration.
            if( !ComponentFactory.isPartialConfiguration() && entry != null )
            {
               checkIdentity( item, entry.getDistName(), entry.getPropertyId() );
            }
         }
         else
         {
            log.debug( strings[31] + item.getType() );
         }
      }
      // Children are attached after the loop so that both boards are already in the list for
      // findByIndex.
      fillChildUnits( raml, list, items, added );
      
      // setTrxAdded(true) is only called when no board had system type 1.
      if( !_2g )
      {
         this.model.setTrxAdded( true );
      }
      
      this.model.setAddedItems( added );
      reportDuplicates( itemList, raml, usedProperties );
      
      StateService stateSrv = (StateService) PoseidonRuntime.getInstance().getService( StateService.class );
      // Transient properties and cabinet settings are only reapplied while commissioning or
      // reconfiguring.
      if( stateSrv.getCurrentState() instanceof CommissioningState
            || stateSrv.getCurrentState() instanceof ReconfigurationState )
      {
         this.model.initTransientProperties();
         CabinetType cab = this.model.getCabinet();
         if( cab != null )
         {
            model.setBtsType( raml, cab.getBtsType() );
            model.setSiteId( raml, cab.getSiteId() );
         }
         if( _2g )
         {
            this.model.applySettings();
         }
      }
   }

   protected void reportDuplicates( List<ScfItem> itemList, RamlDocument raml, Set<String> properties )
   {
      // Nothing is reported unless checkSelection skipped at least one item.
      if( !itemList.isEmpty() )
      {
         StringBuilder names = new StringBuilder();
         
         for( String prop : properties.toArray( new String[properties.size()] ) )
         {
            names.append( prop ).append( strings[18] );
         }
         // Cuts the last two characters off the joined names, where a trailing separator follows
         // the final name.
         String text = names.substring( 0, names.length() - 2 );
         text = ComponentText
                  .formatSingle( strings[17], text );
         model.addValidationResult( ValidationResult
                  .create( true, raml.getFile().getName(), strings[16], text,
                           RamlMessage.Severity.WARNING ) );
      }
   }

   /**
    * 
    * @param raml RamlDocument 
    * @param list list of configuration items
    * @param items List of SCF items
    * @param added List of strings
    */
   protected void fillChildUnits( RamlDocument raml, ConfigItemList list, List<ScfItem> items, List<String> added )
   {
      for( ScfItem item : items )
      {
         if( item.getType().equals( HwConstants.CHILD_TYPE ) )
         {
            String type = item.getType();
            int index = item.getIndex();
            String childtype = type + index;
            int newindex;
            // indexes from MAX_ITEMS on belong to the second board
            boolean inclusive = index < MAX_ITEMS;
            if( inclusive )
            {
               newindex = index;
            }
            else
            {
               newindex = index - MAX_ITEMS;
            }
            ConfigItem cfg = new ConfigEntry( type, item.getVariant(), newindex ); 
            cfg.setAttribute( strings[26],
                     strings[25] );
            cfg.setPropertyId( item.getPropertyId() );
            String com = item.getName();
            // The entry is registered with the model before the capacity check, so it is
            // registered even when it is not attached.
            model.registerConfigItem( cfg );
            if( null != com )
            {
               cfg.setAttribute( strings[27], item.getName() );
               cfg.setName( item.getName() );
            }
            // Board lookup by index: 1 for the primary range, 2 for indexes from MAX_ITEMS on.
            ConfigItem board = HwSelectionUtils.findByIndex( list, inclusive ? 1 : 2 );
            // The duplicate key uses the original index, so children 3 and 13 are distinct, and a
            // board with no child capacity gets no children.
            if( !added.contains( childtype ) && board != null && new BoardModel( board, -2L ).getChildCapacity() > 0 )
            {
               added.add( childtype );
               list.add( cfg );
               board.addChild( cfg );             // added to parent
               cfg.setParent( board );
               checkProperty( item, raml.getFile().getName() );
            }
         }
      }
   }

   @Override
   @SuppressWarnings("unchecked")
   public void writeToScf( ScfMessage msg, CommissioningModel5 commModel )
   {
      RamlDocument raml = (RamlDocument) msg;
      this.model = (HWConfigurationModel) commModel;
      
      // Transient properties are initialised once for an editable context that has not yet been
      // initialised.
      if( commModel.getContext() != null && !commModel.getContext().isReadOnly() && !model.isInitialized() )
      {
         model.initTransientProperties();
      }
      List<HardwareUnit2> units = ((BTSHwModelService)PoseidonRuntime.getInstance().getService( BTSHwModelService.class)) 
               .getEditableSiteModel(AbstractSiteModel.class, strings[24])
               .getHardware().getUnits();
      List<ScfItem> items = new ArrayList<ScfItem>();
      // Must come before the loop: it refills usedIndexes, which resolveIndex reads when it
      // allocates cell indexes.
      collectUsedIndexes( units );
      for( HardwareUnit2 unit : units )
      {
         // Both collectors see every unit and each filters by type, so a unit yields at most a
         // cell group or a board entry.
         collectCell( commModel, raml, items, unit );
         collectChildren( commModel, raml, items, unit );
      }
      // Replaces the document's items with the freshly collected list instead of merging.
      raml.setItems( items );
   }

   private void collectCell( CommissioningModel5 commModel,
            RamlDocument raml, List<ScfItem> items, HardwareUnit2 unit )
   {
      if( isGroupType(unit.getType()) )
      {
         HwUnit2 cell = (HwUnit2)unit;
         String id = buildCellName( cell );
         String name = getUnitName( unit);
         int channelcount = cell.getChannelCount();
         String type = strings[6];
         // Allocates or reuses the cell's index and writes it back to the unit so model and
         // document agree.
         int index = resolveIndex( unit );
        
         RamlGroup group = (RamlGroup) raml.createObject( strings[5], String.valueOf(index));
         unit.setIndex(index);
         group.setIndex( index );
         group.setHardwareUnit( unit );
         List<RamlItem> bands = new ArrayList<RamlItem>(); 
             RamlItem band = new RamlItem(); 
             band.setCellId(cell.getCellId());
             band.setCarrierId(cell.getCarrierId());
             band.setChannelCount(cell.getChannelCount());
         bands.add(band);
         group.setItems( bands );
       
        // Identifiers are only written in read-only mode; a linked cell takes the identifier of
        // its linked unit.
        if( commModel.getContext().isReadOnly() )
         {
            if( cell.isLinked() && cell.getLinkedUnit() != null )
            {
               group.setIdentifier( cell.getLinkedUnit().getIdentifier() );
            }
            else
            {
               group.setIdentifier( unit.getIdentifier() );
            }
         }
         group.setName( name );
         items.add( new ScfItem( id, name, type, channelcount,unit.getVariant() ) );
      }
   }

   
   private void collectChildren( CommissioningModel5 commModel, 
            RamlDocument raml, List<ScfItem> items, HardwareUnit2 unit )
   {
      // A substring test on the board type constant; the exact equals check further down decides
      // whether tag, identifier and name are set.
      if( HwConstants.BOARD_TYPE.contains( unit.getType() ) )
      {
         if( unit instanceof BoardModel )
         {
            // Excluded boards produce no item, no children and no document entry.
            if( ((BoardModel)unit).isExcluded() )
               return;
         }
         String id = defaultName( );
         String name = getUnitName( unit);
         int index = unit.getIndex();
        String type = HwConstants.BOARD_TYPE;
         items.add( new ScfItem( id, name, type, index,unit.getVariant() ) );
         BoardModel board = ((BoardModel) unit );
         for( ChildModel child : board.getChildren() )
         {
            if( board.getChildCapacity() > 0 
                  && child.isEnabled() && !strings[11].equalsIgnoreCase(child.getName()))
            {
               // Children of a non-primary board are shifted up by MAX_ITEMS, so child 3 is
               // written as 13 and fillChildUnits maps it back.
               int childIndex = board.isPrimary() ? child.getIndex() : child.getIndex() + MAX_ITEMS; 
               
               items.add( new ScfItem( id, child.getName(), HwConstants.CHILD_TYPE,
                        childIndex ,child.getVariant()) );
            }
         }
         // For a board this is its own index, so the entry keeps the board's numbering.
         int itemIndex = resolveIndex( unit );
         RamlEntry item = (RamlEntry) raml.createObject( strings[10], String.valueOf(itemIndex) );
         unit.setIndex(itemIndex);
         item.setIndex( itemIndex );
         if( HwConstants.BOARD_TYPE.equals( unit.getType() ) )
         {
            applyTag( item );
            if( commModel.getContext().isReadOnly() )
            {
               // In read-only mode a board with a master unit takes the master's identifier
               // instead of its own.
               item.setIdentifier( board.getMasterUnit() != null ? board.getMasterUnit().getIdentifier() : unit.getIdentifier() );
            }
            item.setName( name );
         }
         item.setHardwareUnit( unit );
      }
   }

   protected void checkProperty( ScfItem newItem, String filename )
   {
      BtsProperty2 prop = HWConfigurationModel.pointMap().getProperty(
               newItem.getPropertyId() );
      // Only unknown property ids produce a warning; the item itself has already been attached.
      if( prop == null )
      {
         model.addValidationResult( ValidationResult
                  .create(
                           false,
                           filename,
                           "",
                           ComponentText.formatSingle(
                                    strings[9], newItem.getType()
                                             + newItem.getVariant() ),
                           RamlMessage.Severity.WARNING ) );
      }
   }
   
   protected boolean checkSelection( BtsProperty2 prop, ScfItem item, String filename, Set<String> properties )
   {
      // An item is kept when its property exists and the parameter flag matches the
      // special-release state. For example, special release with a matching flag keeps it, and a
      // non-special release with a non-matching flag also keeps it.
      boolean special = HwSelectionUtils.isSpecialRelease();
      if( prop != null && special == strings[20].equalsIgnoreCase( prop.getParameter( strings[23] ) ) )
      {
         return false;
      }
      // Set.add returns false for a repeated id, so each skipped property id is warned about once.
      if( properties.add( item.getPropertyId() ) )
      {
         model.addValidationResult( ValidationResult.create( true, filename,
                  strings[21], ComponentText
                           .formatSingle( strings[22], item.getPropertyId() ),
                  RamlMessage.Severity.WARNING ) );
      }
            
      return true;
   }
   
   /**
    * 
    * @param item
    * @param filename
    * @return true/false
    */
   protected boolean isValidIndex( ScfItem item, String filename)
   {
      boolean res = true;
      // -1 is the only unit index treated as invalid here.
      if( item.getUnitIndex() == -1 )
      {
         String msg = MessageFormat.format( messages
                  .getString( strings[15] ), item.getName() );
         model.addValidationResult( ValidationResult.createMessage( true, filename, strings[14], msg ) );
         res = false;
      }
      return res;
   }
   
   /**
    * 
    * @param unit
    * @return the unit name, or the name of the first matching property when the unit has none
    */
   protected String getUnitName( HardwareUnit2 unit )
   {
      String res = unit.getName();
      // Falls back to the first property for the unit's type and variant; if there is none, the
      // original name, even null, is returned.
      if( res == null || "".equals( res ) || strings[19].equals( res ))
      {
         List<BtsProperty2> temp = HWConfigurationModel.pointMap().findProperties(unit.getType(), unit.getVariant());
         if( !temp.isEmpty() )
         res = temp.get( 0 ).getName();
      }
      return res;
   }
   
   protected void applyTag( RamlEntry item )
   {
      item.setTag( strings[2] );        
   }
   
   protected String buildCellName( HwUnit2 cell )
   {
      int cu = cell.getCellId();
      // The id is the cell id appended to one prefix followed by the carrier id appended to
      // another.
      String id = strings[12] + String.valueOf( cu );
      String carrier = strings[13] + cell.getCarrierId();
      return id + "" + carrier;
   }
   
   protected String defaultName( )
   {
      return strings[8];
   }

   protected static final int MIN_INDEX = 1;
   protected static final int MAX_INDEX = 24;

   /**
    * Reused between writeToScf calls; collectUsedIndexes clears it instead of replacing it.
    */
   protected Set<Integer> usedIndexes;
   /**
    * Set when any present board is in dual mode.
    */
   protected boolean hasCcUnit;
   protected boolean reading;
   
   protected void collectUsedIndexes( List<HardwareUnit2> units )
   {
      if( null != usedIndexes )
      {
         usedIndexes.clear();
      }
      else
      {
         usedIndexes = new HashSet<Integer>();
      }
      hasCcUnit = false;
      // Only present units reserve indexes; a cell group's preferred index outside 1..24 reserves
      // nothing.
      for( HardwareUnit2 item : units )
      {
         if( item.isPresent() )
         {
            if( isGroupType(item.getType()) )
            {
               int index = item.getPreferredIndex();
               if( index >= MIN_INDEX && index <= MAX_INDEX )
               {
                  usedIndexes.add( index );
               }
            }
            else if( HwConstants.BOARD_TYPE.contains( item.getType() ) )
            {
               // Casts to BoardModel after a substring match on the type.
               if( ((BoardModel)item).isDualMode() )
               {
                  hasCcUnit = true;
               }
            }
         }
         
      }
   }
   
   /**
    * 
    * @param unit
    * @return index of Hardware unit
    */
   protected int resolveIndex( HardwareUnit2 unit )
   {
      // Units that are neither HwUnit2 nor BoardModel resolve to 0.
      int index = 0;
      if( unit instanceof HwUnit2 ){
      index = allocateIndex( (HwUnit2)unit, usedIndexes );
      }
      else if( unit instanceof BoardModel ){
      index = ((BoardModel) unit).getIndex();}
      return index;
   }
   
   /**
    * 
    * @param carrier HwUnit2
    * @param indexes Set of Integer
    * @return allocated carrier index
    */
   protected int allocateIndex( HwUnit2 carrier, Set<Integer> indexes )
   {
      int index = carrier.getPreferredIndex();
      // A preferred index within 1..24 is returned as is; collectUsedIndexes has already reserved
      // it if the unit is present.
      if( index >= MIN_INDEX && index <= MAX_INDEX )
      {
         return index;
      }
      // Otherwise takes the smallest free index from 1 and reserves it. With {1,2,4} used this
      // returns 3, and the next call returns 5.
      index = MIN_INDEX;
      while( indexes.contains( index ) )
      {
         index++;
      }
      indexes.add( index );
      return index;
   }
   
   protected int getChannelCount( BoardModel board )
   {
      int count = 1;
      // Dual-mode boards count two channels and all others count one.
      if( board.isDualMode() )
      {
         count = 2;
      }
      return count;
   }
   
   protected void reportMissingProperties( RamlDocument ramlDoc )
   {
      List<ScfItem> list = ramlDoc.getItems();
      // Insertion order keeps warnings in document order, one per distinct unknown id.
      Set<String> omit = new LinkedHashSet<String>();
      for( ScfItem item : list )
      {
         if( HWConfigurationModel.pointMap().getProperty( item.getPropertyId() ) == null )
         {
            if( omit.add( item.getPropertyId() ) )
            {
               String filename = ramlDoc.getFile().getName();
               model.addValidationResult( ValidationResult.create( true, filename,
                        strings[0], ComponentText
                                 .formatSingle( strings[1], item.getPropertyId() ),
                        RamlMessage.Severity.WARNING ) );
            }
         }
      }
   }
   private void checkIdentity( ScfItem item, String filename, String oldValue )
   {
      // Warns when the item's property id differs from the one stored on the matching document
      // entry.
      if( ! item.getPropertyId().equals( oldValue ) )
      {
         String msg = MessageFormat.format( messages
                  .getString( strings[3] ), oldValue );
         model.addValidationResult( ValidationResult.createMessage( true, filename, strings[4], msg ) );
      }
   }
   
   protected boolean isGroupType(String rawtype){
     // Exact, case-sensitive comparison with the group type constant.
     return HwConstants.GROUP_TYPE.equals( rawtype );
   }

   // string table, decoded with a rolling XOR key
   static{
     String[] encoded = new String[] {
       "", "", "", "", "", "", "", "", "", "",
       "", "", "", "", "", "", "", "", "", "",
       "", "", "", "", "", "", "", "", "", "",
       "", "", "", "", "", "", "", "", ""
     };
     String[] strings_ = new String[ encoded.length ];
     // Every entry is processed on its own, so its length and index in the resulting table stay
     // the same.
     for( int index = 0; index < encoded.length; index++ )
     {
       char[] chars = encoded[ index ].toCharArray();
       for( int c = 0; c < chars.length; c++ )
       {
         int key;
         // The key cycles every five characters by position: for example, position 7 gives 7 % 5 =
         // 2 and uses key 7.
         switch( c % 5 )
         {
           case 0: key = 35; break;
           case 1: key = 53; break;
           case 2: key = 7; break;
           case 3: key = 48; break;
           default: key = 1;
         }
         chars[ c ] = (char)( chars[ c ] ^ key );
       }
       // Interning lets comparisons elsewhere share one instance per distinct value.
       strings_[ index ] = new String( chars ).intern();
     }
     strings = strings_;
   }
}
