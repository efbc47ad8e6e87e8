/*
 * Wraps a RAML document as one node of an editable tree. Each node holds its RamlDocument, a
 * parent link, child nodes and RamlItem entries built from the document's elements. Trees grow by
 * loading child documents (loadChildren), by creating children from metadata (createChild,
 * createChildFromName), or by copying a template node through cloneChild and the copy
 * constructors. The document's metadata decides which children and items may exist, how key values
 * are checked, and which properties collectRamlNodes writes back out. Hidden and secure state come
 * from the parent and inherited and flagged state from the root, while refresh and updateMetadata
 * walk the subtree top down.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeOption;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.NodeTypeUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.frameworks.raml.RamlLookup;
import com.nokia.em.poseidon.frameworks.raml.RamlStructure;
import com.nokia.em.poseidon.frameworks.raml.RamlValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BaseValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TextValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMap;
import com.nokia.em.poseidon.gui.raml.edit.EditChoice;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditParent;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Both warnings are suppressed because of the raw Comparable and the many (List)(List) casts
 * applied to metadata lists below.
 */
@SuppressWarnings( { "rawtypes", "unchecked" } )
public class RamlNode extends BaseRamlNode implements Comparable, EditParent
{
   private static final Logger _logger = Logger.getLogger( RamlNode.class );
   // Shared translator for validation error titles and messages and for the words in range texts.
   private static final Translator messages = TranslatorFactory.getInstance().getTranslator();

   // Filled on the first checkCardinality call from FactoryConfig's alternate mode and kept from
   // then on for this node.
   private String platformName = null;

   // The document this node edits. setSequence, updateChildren and refreshChildren keep its raw
   // name equal to getFullPath, and documents made for children and copies reuse its lookup.
   protected RamlDocument ramlNode = null;

   // Final list, sorted with compareTo after each insertion or removal; getChildren hands out this
   // same list, so callers see and can change it directly.
   protected final List<RamlNode> children;

   // Null only for the root; getRoot, getFullPath, isInherited, isFlagged, isHidden and isSecure
   // all climb through this link.
   private RamlNode parent;

   // Instance sequence, which getName returns as the node's name; setSequence drops any fraction
   // from numeric values.
   private String sequence = null;

   private static final String labelKey = decode( "" );

   /**
    * Custom label for clones
    */
   private String label;

   private static final String nameKey = decode( "" );

   private static final String typeKey = decode( "" );

   // Items kept sorted by ItemComparator after each change; findItemByName scans it in that order
   // by definition name.
   protected List<RamlItem> items = new ArrayList<RamlItem>();

   // Lets resolveReferences prune this node only once.
   private boolean initialized = false;

   protected HwModel hwModel;

   public static boolean debugMode = false;

   // Leaves ramlNode null, so setRamlNode must run before any method that reads the document.
   public RamlNode()
   {
      children = new ArrayList<RamlNode>();
      label = strings[13];
      registerEditParent( this );
   }

   // Unlike the three-argument constructor, this one calls loadItems, so items exist as soon as
   // the node is built; the default flag is applied afterwards.
   public RamlNode( RamlDocument ramlNode, String sequence )
   {
      this.ramlNode = ramlNode;
      this.sequence = sequence;
      children = new ArrayList<RamlNode>();
      label = strings[20];
      loadItems();

      registerEditParent( this );

      applyDefaultFlag( ramlNode );
   }

   // Sets the parent but loads no items; callers that need items must add them afterwards.
   public RamlNode( RamlDocument ramlNode, RamlNode parent, String sequence )
   {
      this.ramlNode = ramlNode;
      this.parent = parent;
      this.sequence = sequence;
      children = new ArrayList<RamlNode>();
      label = strings[27];

      registerEditParent( this );

      applyDefaultFlag( ramlNode );
   }

   // Sets a boolean attribute on the document when its raw name contains a fixed marker; both
   // document constructors and setRamlNode call it, so each wrapped document is checked.
   private void applyDefaultFlag( RamlDocument node )
   {
      String raw = node.getRawName();
      if ( raw.indexOf( strings[9] ) >= 0 )
      {
         node.setAttribute( strings[8], Boolean.valueOf( true ) );
      }
   }

   public RamlNode( RamlNode node, RamlNode parent )
   {
      // Passes copy as false, so the whole subtree, children and items included, is rebuilt
      // through initFrom.
      this( node, parent, false );
   }

   /**
    * Creates a copy of the given node attached to the given parent.
    * 
    * @param node
    *           - copy from here
    * @param parent
    *           - new instance is attached to this parent
    * @param copy
    *           - copy only the values of the template instead of the
    *           whole subtree
    */
   public RamlNode( RamlNode node, RamlNode parent, boolean copy )
   {
      children = new ArrayList<RamlNode>();

      // With copy false, initFrom rebuilds the full subtree; with copy true only single simple
      // values are taken from the template and no children or items are added.
      if ( !copy )
         initFrom( node, parent );
      else
      {
         items = new ArrayList<RamlItem>();

         label = strings[14];
         this.parent = parent;
         // The sequence comes from getSuffix, which subclasses may override. The new document
         // takes the template's class name, shares its lookup, and gets a raw name built from the
         // parent's full path, that class name and this sequence.
         sequence = getSuffix();
         ramlNode = createDocument( ( parent == null ? getRamlName() : parent
               .getFullPath() )
               + "" + node.getRamlName() + "" + sequence,
               node.getRamlName(), node.getRamlNode().getLookup() );

         // Values are stored before the flag setters run, because setReadOnly and setHidden each
         // call updateMetadata, which then reapplies metadata over the copied properties.
         copyFromTemplate( node );
         setReadOnly( node.isHidden() );
         setHidden( node.isSecure() );
         setInherited( node.isInherited() );
         setFlagged( node.isFlagged() );

         registerEditParent( this );

      }

   }

   // Walks the template's single, simple metadata in sorted order. A preset optional value the
   // template lacks is marked missing; unset values are skipped; key values are cleared, so the
   // copy starts without the template's key; masked values get a fixed replacement text; all other
   // values are copied as they are.
   private void copyFromTemplate( RamlNode node )
   {
      for ( Metadata meta : node.getSortedMetadata() )
      {
         // Needed for instantiation such that values are copied from
         // the template.
         if ( meta.isSimple() && meta.getMultiplicity() == 1 )
         {
            Property from = node.getProperty( meta.getName() );
            // isMissingRequired only holds when the property is absent, so this test must come
            // before the null check below, which would otherwise skip the value silently.
            if ( isMissingRequired( meta, from ) )
            {
               markMissing( meta );
               continue;
            }

            if ( from == null || from.getContent().isUnset() )
               continue;
            if ( meta.isKey() )
            {
               storeValue( meta.getName(), "" );
               continue;
            }
            if ( meta.isMasked() )
            {
               storeValue( from.getName(), strings[19] );
               continue;
            }

            storeValue( from.getName(), from.getValue() );
         }
      }
   }

   // Full copy: builds a new document, copies single simple values through copyMetadata, then
   // copies each child and item that is not template-only into this node.
   private void initFrom( RamlNode node, RamlNode parent )
   {
      items = new ArrayList<RamlItem>();
      label = strings[5];
      this.parent = parent;
      sequence = getSuffix();
      ramlNode = createDocument( ( parent == null ? getRamlName() : parent
            .getFullPath() )
            + "" + node.getRamlName() + "" + sequence, node.getRamlName(),
            node.getRamlNode().getLookup() );
      for ( Metadata meta : node.getSortedMetadata() )
      {
         // Needed for instantiation such that values are copied from
         // the template.
         if ( !meta.isSimple() || meta.getMultiplicity() != 1 )
            continue;

         Property from = node.getProperty( meta.getName() );
         if ( from == null || from.getContent().isUnset() )
            continue;

         copyMetadata( meta, from );
      }

      for ( RamlNode child : node.getChildren() )
      {
         // addEditNode on the child calls cloneChild with this new node as the target, which runs
         // the copy constructor again, so the recursion rebuilds the whole subtree below.
         if ( !child.getMetadata().getTemplateMetadata().isTemplateOnly() )
            child.addEditNode( this );
      }
      for ( RamlItem i : node.getItems() )
      {
         if ( !i.getDefinition().isTemplateOnly() )
         {
            // Each copied item's element is added to the new document so that collectRamlNodes and
            // the document stay in step.
            RamlItem j = (RamlItem) i.copyTo( this );
            ramlNode.addElement( j.getElement() );
         }
      }
      setReadOnly( node.isHidden() );
      setHidden( node.isSecure() );
      setInherited( node.isInherited() );
      setFlagged( node.isFlagged() );

      registerEditParent( this );
   }

   // Differs from copyFromTemplate in one rule: a required, preset, simple value whose type has no
   // default is cleared, so it has to be entered again on the copy. Keys are cleared and masked
   // values get a fixed text, as in copyFromTemplate.
   private void copyMetadata( Metadata meta, Property from )
   {
      if ( meta.isKey() )
      {
         storeValue( meta.getName(), "" );
         return;
      }
      if ( meta.isRequired() && meta.isPreset() && meta.isSimple()
            && !( (TypedValue) meta.getValueType() ).hasDefault() )
      {
         storeValue( from.getName(), "" );
         return;
      }
      if ( meta.isMasked() )
      {
         storeValue( from.getName(), strings[30] );
         return;
      }
      storeValue( from.getName(), from.getValue() );
   }

   /**
    * Suffix used as the sequence of copied nodes; subclasses may
    * override it.
    * 
    * @return the suffix
    */
   protected String getSuffix()
   {
      return "";
   }

   public void addValidator( RamlValidator validator )
   {
      getRamlNode().addValidator( validator );
   }

   // Adds errors to v for this node, then recurses into every child, so one call checks the whole
   // subtree. Returns at once when the entry has no template metadata, and in that case the
   // children are skipped too.
   public void validate( RamlValidator v )
   {
      Metadata meta = getRamlNode().getMetadataEntry().getTemplateMetadata();

      if ( meta == null )
         return;

      // A null or empty sequence means the key has no value, and that case gets its own error with
      // the key's name and display name.
      if ( getName() == null || getName().isEmpty() )
      {
         RamlError e = new RamlError( RamlError.RamlErrorKind.ERROR );
         e.setAttributeName( meta.getName() );
         e.setRawName( getRamlNode().getRawName() );
         e.setVersion( getRamlNode().getVersion() );
         e.setTitle( messages.getString( strings[35] ) );
         e.setMessage( MessageFormat.format(
               messages.getString( strings[36] ),
               new Object[] { meta.getName(), meta.getDisplayName() } ) );
         v.addError( e );
         e.setDocument( getRamlNode() );

      }
      else if ( meta.isSimple() && !meta.isMasked() )
      {
         // Only simple, unmasked keys have their value checked against the range of their type.
         boolean valid = true;
         String range = "";
         TypedValue rangeValue = (TypedValue) meta.getValueType();

         if ( rangeValue.getTypeCode().equals( strings[31] )
               || rangeValue.getTypeCode().equals( strings[33] ) )
         {
            RangeValue r = (RangeValue) rangeValue;
            // The bounds are read through toString and parsed as doubles, so whatever RangeValue
            // prints for them must be a valid number.
            double min = Double.parseDouble( r.getMin().toString() );
            double max = Double.parseDouble( r.getMax().toString() );

            /*
             * The getName() must be casted to double property in order
             * to compare. Value can be an alphanumeric or numeric.
             */

            double val = -1.0d;
            /*
             * If casting the getName fails, since it is initialized to
             * -1, the comparison of min, max would fail.
             */
            try
            {
               if ( ObjectUtil.isDouble( getName() ) )
                  val = Double.parseDouble( getName() );
            }
            catch ( Exception e )
            {
               e.printStackTrace();
            }

            // Example: range 1 to 100 with sequence "250" gives val 250, which is above max, so
            // the error shows "1" and "100", both passed through formatNumber.
            if ( val > max || val < min )
            {
               valid = false;
               range = formatRange( formatNumber( min ),
                     formatNumber( max ) );
            }
         }
         else if ( rangeValue.getTypeCode().equals( strings[37] ) )
         {
            TextValue range_value = (TextValue) rangeValue;
            double min;
            double max;

            // A length of -1 means a min and max length apply; any other value is an exact length,
            // so a length of 4 accepts only four-character sequences.
            if ( range_value.getLength() == -1 )
            {
               min = range_value.getMinLength();
               max = range_value.getMaxLength();
            }
            else
            {
               min = max = range_value.getLength();
            }

            if ( getName().length() > max
                  || getName().length() < min )
            {
               valid = false;
               range = formatRangeError( min, max );
            }
         }

         // At most one range error is added per node; its message arguments are the key name, the
         // display name, the current sequence and the range text.
         if ( !valid )
         {
            RamlDocument doc = getRamlNode();
            RamlError e = new RamlError( RamlError.RamlErrorKind.ERROR );
            e.setAttributeName( meta.getName() );
            e.setRawName( doc.getRawName() );
            e.setVersion( doc.getVersion() );
            e.setTitle( messages.getString( strings[32] ) );
            e.setMessage( MessageFormat.format(
                  messages.getString( strings[34] ),
                  new Object[] { meta.getName(), meta.getDisplayName(), getName(),
                        range } ) );
            v.addError( e );
            e.setDocument( doc );
         }
      }

      for ( RamlNode child : getChildren() )
         child.validate( v );
   }

   // Prints whole values without a fraction: 5.0 gives "5" and 5.5 gives "5.5", because
   // Math.round(5.0) minus 5.0 is zero.
   public static String formatNumber( double d )
   {
      if ( Math.round( d ) - d == 0 )
         return String.valueOf( (long) d );
      else
         return String.valueOf( d );
   }

   // Builds the range text from two translated labels, each followed by a space and its bound,
   // with a fixed separator between the pairs. A null bound is replaced by a translated
   // placeholder.
   private String formatRange( Object min, Object max )
   {
      StringBuilder sb = new StringBuilder();

      sb.append( messages.getString( strings[2] ) );
      sb.append( " " );
      sb.append( min == null ? messages.getString( strings[0] )
            : min );

      sb.append( strings[1] );

      sb.append( messages.getString( strings[4] ) );
      sb.append( " " );
      sb.append( max == null ? messages.getString( strings[3] )
            : max );

      return sb.toString();
   }

   // Text-length variant; min and max arrive as boxed doubles, so they print with a fraction, e.g.
   // a range of 2 to 8 appears as 2.0 and 8.0.
   private String formatRangeError( Object min, Object max )
   {
      StringBuilder sb = new StringBuilder();

      sb.append( messages.getString( strings[15] ) );
      sb.append( " " );
      sb.append( min );
      sb.append( " " );
      sb.append( messages.getString( strings[16] ) );
      sb.append( " " );
      sb.append( messages.getString( strings[17] ) );
      sb.append( " " );
      sb.append( max );

      return sb.toString();
   }

   public String getValueOf( String name )
   {
      // Expects the named property to exist and returns the text of its content.
      return getProperty( name ).getContent().getText();
   }

   // For an item whose type is a value map, returns the display name of the map entry under
   // vmapKey; returns null when there is no such item or the type is not a map.
   public String getStringValue( String key, String vmapKey )
   {
      RamlItem item = findItemByName( key );
      if ( item != null )
      {
         BaseValue v = (BaseValue) item.getDefinition().getValueType();
         if ( v instanceof ValueMap )
            return ( (ValueMap) v ).getMetadata( vmapKey ).getDisplayName();
      }

      return null;
   }

   // Once per node, removes properties that have no metadata and prunes elements through
   // pruneEntry, then recurses into the children. initialized is set only after the children are
   // done, so a later call on this node returns at once.
   public void resolveReferences()
   {
      if ( !initialized )
      {
         // prune any values that are not backed by metadata; copies
         // of the lists avoid concurrent modification while removing
         List<Property> props = new ArrayList<Property>(
               ramlNode.getProperties() );
         for ( int i = 0; i < props.size(); i++ )
         {
            Property p = props.get( i );
            if ( !hasTemplateEntry( p ) )
               ramlNode.removeProperty( p.getName() );
         }

         List<RamlElement2> entries = new ArrayList<RamlElement2>(
               ramlNode.getElements() );
         for ( int i = 0; i < entries.size(); i++ )
            pruneEntry( entries.get( i ) );

         for ( RamlNode child : getChildren() )
            child.resolveReferences();

         initialized = true;

      }
   }

   // Also false when the document has no metadata entry at all, so in that case resolveReferences
   // removes every property.
   private boolean hasTemplateEntry( Property prop )
   {
      MetadataEntry meta = ramlNode.getMetadataEntry();
      if ( meta != null && meta.getMetadata( prop.getName() ) != null )
         return true;
      else
         return false;
   }

   // Removal rules: an element with a definition whose type is not a value map and that holds no
   // values is removed; an array with no definition is removed; a structure without a definition
   // or without records is removed, and otherwise each record loses the properties its value map
   // does not define. Other undefined elements are kept.
   private void pruneEntry( RamlElement2 entry )
   {
      // prune values that contain vals that are not present
      // in the metadata
      if ( entry.getDefinition() != null )
      {
         if ( !( entry.getDefinition().getValueType() instanceof ValueMap )
               && entry.getValues().size() == 0 )
            ramlNode.removeElement( entry.getName() );
      }
      if ( entry instanceof RamlArray && entry.getDefinition() == null )
      {
         ramlNode.removeElement( entry.getName() );
      }
      else if ( entry instanceof RamlStructure )
      {
         RamlStructure structure = (RamlStructure) entry;

         List<PropertyStore> values = structure.getRecords();

         if ( structure.getDefinition() == null || values.size() == 0 )
         {
            ramlNode.removeElement( structure.getName() );
         }
         else
         {
            // Structure definitions are expected to carry a ValueMap type; the cast fails for any
            // other type.
            ValueMap map = (ValueMap) structure.getDefinition().getValueType();
            for ( int r = 0; r < values.size(); r++ )
            {
               PropertyStore store = values.get( r );
               List<Property> props = new ArrayList<Property>(
                     store.getProperties() );
               for ( int i = 0; i < props.size(); i++ )
               {
                  Property p = props.get( i );
                  if ( map.getMetadata( p.getName() ) == null )
                     store.removeProperty( p.getName() );
               }
            }
         }
      }
   }

   @Override
   public void setReadOnly( boolean readOnly )
   {
      // Each call walks the whole subtree through updateMetadata, so a change to the flag is
      // applied to every descendant's properties and items at once.
      super.setReadOnly( readOnly );
      updateMetadata();
   }

   @Override
   public void setHidden( boolean hidden )
   {
      // Same reapplication as in setReadOnly.
      super.setHidden( hidden );
      updateMetadata();
   }

   /**
    * Reports an error when a key value is already used by a sibling;
    * otherwise delegates to the base check.
    */
   @Override
   public RamlError checkAndBuildError( Metadata meta, String value )
   {
      // Index 0 of the stack trace is getStackTrace and index 1 is this method, so index 2 names
      // the method that called checkAndBuildError; the second check below depends on it.
      String method = Thread.currentThread().getStackTrace()[2]
            .getMethodName();
      RamlNode parent = (RamlNode) getParent();
      // Key uniqueness: a non-empty key value is rejected when, after FontUtil.normalize, it
      // equals the sequence of another sibling with the same class name. Example: a sibling of the
      // same class already has sequence "2", so entering "2" here returns the error.
      if ( meta.isKey() && value != null && !value.isEmpty()
            && parent != null
            && parent.hasSiblingWithSameName( meta.getOwner().getClassName(),
                  FontUtil.normalize( value ), this ) )
      {
         RamlError error = RamlError.createError();

         error.setTitle( strings[55] );
         error.setMessage( strings[58] );

         return error;
      }
      // For one fixed metadata name, and only when called from one fixed method, the decision goes
      // to the buildError hook instead of the base check.
      if ( strings[56].equals( meta.getName() )
            && strings[57].equals( method ) )
      {
         return buildError( parent, value );
      }

      return super.checkAndBuildError( meta, value );
   }

   // Hook for subclasses; here it returns an empty error.
   protected RamlError buildError( RamlNode parent, String value )
   {
      return RamlError.createEmpty();
   }

   protected String getLabel()
   {
      // Custom label that collectRamlNodes copies onto the generated document.
      return label;
   }

   public void setLabel( String label )
   {
      this.label = label;
   }

   /**
    * Checks if a child other than the given one has the given class
    * name and name.
    * 
    * @param prop
    *           - class name of the sibling
    * @param name
    *           - name of the sibling
    * @param child
    *           - child that is excluded from the check
    * @return true if such a sibling exists
    */
   public boolean hasSiblingWithSameName( String prop, String name,
         RamlNode child )
   {

      for ( RamlNode n : getChildren() )
      {
         // equals is called on child, so child must not be null; a sibling matches only when both
         // its sequence and its class name are equal.
         if ( !child.equals( n ) )
         {
            if ( n.getName().equals( name )
                  && n.getRamlName().equals( prop ) )
               return true;
         }
      }
      return false;
   }

   @Override
   public void setValue( Metadata meta, String value )
   {
      // A key value becomes the node's sequence rather than a property. Example: with sequence
      // "1", entering "1" returns at once; entering "2" renames this document and the raw names of
      // its subtree, then calls update.
      if ( meta.isKey() )
      {
         if ( getName().equals( value ) )
            return;

         setSequence( value );
         update();
         return;
      }
      super.setValue( meta, value );
   }

   // Root nodes skip this step. For each linked metadata, looks under the root for the referenced
   // node class with the same sequence as this node and copies the referenced value when both
   // metadata are simple and share a type code. Example: a node with sequence "3" takes the value
   // from the referenced node whose sequence is also "3".
   protected void applyInherited()
   {
      if ( parent == null )
         return;

      for ( Metadata meta : getSortedMetadata() )
      {

         if ( meta.isLinked() )
         {
            MetadataReference r = meta.getReference();

            RamlNode node = getRoot().findNode( r.getNodeName(), sequence );

            if ( node != null )
            {

               // The definition is looked up by this metadata's name on the other node, but the
               // value is read by the reference's item name.
               Metadata def = node.getMetadataItem( meta.getName() );
               String defValue = node.getAttributeValue( r.getItemName() );

               if ( def.isSimple() && defValue != null )
               {
                  TypedValue refValue = (TypedValue) def.getValueType();
                  TypedValue dataValue = (TypedValue) meta.getValueType();

                  if ( refValue.getTypeCode().equals(
                        dataValue.getTypeCode() ) )
                  {
                     setValue( meta, defValue );
                     _logger.debug( strings[44]
                           + getFullName()
                           + strings[43]
                           + meta.getName()
                           + strings[45]
                           + node.getFullName() );
                  }
               }

            }
         }

      }
   }

   // Data moves from dest into src: each attribute of dest is copied onto the attribute of src
   // with the same key, and src gets a new attribute under its next free name when it has none.
   public void mergeItems( RamlItem src, RamlItem dest )
   {
      for ( RamlAttribute dMa : dest.getAttributes() )
      {
         RamlAttribute m = src.getAttribute( dMa.getKey() );
         if ( m == null )
         {
            m = (RamlAttribute) src.addAttribute( src.nextAttributeName() );
         }
         m.copyFrom( dMa );
      }
   }

   // Depth-first, pre-order search over the descendants only, not this node; returns the first
   // node whose class name and sequence both match, or null.
   public RamlNode findNode( String ramlName, String sequence )
   {
      for ( RamlNode n : getChildren() )
      {
         if ( n.getRamlName().equals( ramlName )
               && n.getName().equals( sequence ) )
            return n;
         else
         {
            RamlNode node = n.findNode( ramlName, sequence );
            if ( node != null )
               return node;
         }
      }
      return null;
   }

   // Searches the parent's items, not this node's, by full name; always null for the root.
   protected RamlItem findItem( String ramlName )
   {
      if ( parent != null )
      {
         for ( RamlItem i : parent.getItems() )
         {
            if ( i.getFullName().equals( ramlName ) )
            {
               return i;
            }
         }
      }
      return null;
   }

   // Makes an item for each element that has a definition which is neither excluded nor ignored.
   // createItem returns null for internal definitions, and those are left out. The list is sorted
   // once, after the loop.
   protected void loadItems()
   {
      List<RamlElement2> entries = ramlNode.getElements();
      RamlElement2 entry;
      Metadata m;

      RamlItem item;

      for ( int i = 0; i < entries.size(); i++ )
      {
         entry = entries.get( i );
         m = entry.getDefinition();
         if ( m == null )
            continue;
         if ( !m.isExcluded() && !isIgnored( entry, m ) )
         {
            item = createItem( entry, entry.getDefinition() );

            if ( item != null )
            {
               item.load();
               items.add( item );
            }
         }

      }
      sortItems( items );
   }

   protected boolean isIgnored( RamlElement2 entry, Metadata meta )
   {
      // An element that may be empty and holds no values gets no item; subclasses can widen this
      // rule.
      return meta.allowsEmpty() && entry.getValues().isEmpty();
   }

   // Looks up the metadata by the element's name, loads the new item and keeps the item list
   // sorted.
   public RamlItem addItem( RamlElement2 entry )
   {
      RamlItem item = createItem( entry, getMetadataItem( entry.getName() ) );
      item.load();
      items.add( item );
      sortItems( items );
      return item;
   }

   // With a null entry, a fresh item is built from meta. Otherwise the entry is tied to this
   // document and wrapped, unless its definition is missing or internal, in which case null is
   // returned. The element is added to the document only when no element of that name exists yet,
   // so existing elements are not added twice.
   protected RamlItem createItem( RamlElement2 entry, Metadata meta )
   {
      RamlItem item = null;
      if ( entry != null )
      {
         entry.setDocument( ramlNode );
      }
      if ( entry == null )
      {
         // creates an item from scratch
         item = new RamlItem( meta, this );
         item.getElement().setDocument( ramlNode );
      }
      else
      {
         if ( entry.getDefinition() == null || entry.getDefinition().isInternal() )
            return null;
         item = new RamlItem( entry, this );
      }

      if ( item != null )
      {
         // add to the content
         if ( ramlNode.getElement( item.getElement().getName() ) == null )
         {
            ramlNode.addElement( item.getElement() );
         }
      }
      return item;
   }

   // wrapNode uses this to derive a child's sequence from its raw name and class name.
   public static String stripSuffix( String name, String suffix )
   {
      if ( name.indexOf( "" ) == -1 )
         return name.replaceFirst( suffix + "", "" );
      else
         return name
               .substring( name.lastIndexOf( "" ) )
               .replaceFirst( "" + suffix + "", "" );
   }

   /**
    * Sets the sequence of this node and updates the raw names of the
    * subtree.
    * 
    * @param sequence
    *           - a sequence as a string.
    */
   public void setSequence( String sequence )
   {
      // To remove the decimal value
      if ( ObjectUtil.isNumber( sequence ) && !"".equals( sequence ) )
      {
         // Numeric sequences are cut toward zero: "3.7" becomes "3" and "-2.5" becomes "-2";
         // values beyond the int range are capped by intValue.
         Double number = new Double( sequence );
         number = Double.valueOf( number.intValue() );
         this.sequence = String.valueOf( number.intValue() );
      }
      else
      {
         this.sequence = sequence;
      }

      // The raw name is rebuilt first, and the children follow, since each child's full path
      // starts with this node's path.
      ramlNode.setRawName( getFullPath() );

      updateChildren();
   }

   // Recursive, so every descendant's raw name is rebuilt from its new full path.
   protected void updateChildren()
   {
      for ( RamlNode child : children )
      {
         child.setRamlName( child.getFullPath() );
         child.updateChildren();
      }
   }

   public void setRamlNode( RamlDocument node )
   {
      ramlNode = node;
      // Checks the new document for the default marker, as the document constructors do.
      applyDefaultFlag( ramlNode );
   }

   @Override
   public RamlDocument getRamlNode()
   {
      return ramlNode;
   }

   public void setHwModel( HwModel model )
   {
      hwModel = model;
   }

   public HwModel getHwModel()
   {
      return hwModel;
   }

   @Override
   protected void addProperty( Property prop )
   {
      // findOrCreateValue relies on this to attach a new property to this node's document.
      getRamlNode().addProperty( prop );
   }

   @Override
   public Property getProperty( String name )
   {
      return ramlNode.getProperty( name );
   }

   public RamlElement2 getEntry( String name )
   {
      return ramlNode.getElement( name );
   }

   // Wraps the document's direct child documents whose class has metadata and is listed among this
   // entry's child definitions, loads each child's own children recursively, then sorts the list.
   // Child documents of other classes get no node.
   public void loadChildren()
   {
      List<RamlNode> children;
      List<RamlDocument> loaded = ramlNode.getChildDocuments( 1 );

      List<String> allowed = getAllowedNames();

      RamlNode child;
      RamlDocument raw;

      for ( int i = 0; i < loaded.size(); i++ )
      {
         raw = loaded.get( i );

         if ( getMetadataByName( raw.getClassName() ) != null )
         {
            if ( allowed.contains( raw.getClassName() ) )
            {
               children = this.children;
               child = wrapNode( raw );
               children.add( child );
               child.loadChildren();
            }
         }
      }

      Collections.sort( this.children );
   }

   /**
    * Returns the names of the child definitions in the metadata, or an
    * empty list if there are none.
    * 
    * @return the allowed child names
    */
   protected List<String> getAllowedNames()
   {
      List<String> str = new ArrayList<String>();
      if ( ramlNode.getMetadataEntry() == null || ramlNode.getMetadataEntry().getChildDefinitions() == null )
         return str;

      for ( ChildDefinition definition : (List<ChildDefinition>) (List) ramlNode.getMetadataEntry().getChildDefinitions() )
         str.add( definition.getName() );
      return str;
   }

   // Matches on sequence alone, across all child classes, and returns the first match in sorted
   // order; the cast is unchecked, so the caller chooses the type.
   public <T> T findChildByName( String sequence )
   {
      for ( RamlNode child : getChildren() )
         if ( child.getName().equals( sequence ) )
            return (T) child;
      return null;
   }

   // Adds each value to the named array, or to a new array when none exists, so earlier values
   // stay; the array is then added to the document.
   public void setListValue( String key, List<String> values )
   {
      RamlArray array = (RamlArray) getEntry( key );
      if ( array == null )
      {
         array = new RamlArray();
         array.setName( key );
      }
      for ( String value : values )
      {
         array.addValue( new Property( key, value ) );
      }
      getRamlNode().addElement( array );
   }

   @Override
   public String getName()
   {
      // The sequence is the node's name, so comparing names compares sequences.
      return sequence;
   }

   /**
    * Children by default have no key, hence both are false.
    */
   @Override
   public boolean isMultiValued()
   {
      return false;
   }

   @Override
   public boolean isSingleton()
   {
      return false;
   }

   /**
    * Sets the raw name of the underlying document.
    * 
    * @param name
    *           - a name for the child
    */
   public void setRamlName( String name )
   {
      ramlNode.setRawName( name );
   }

   public String getRamlName()
   {
      // Class name of the document, as opposed to the raw name, which holds the full path.
      return ramlNode.getClassName();
   }

   // Builds the child's raw name from this node's full path, the class name and the sequence. Type
   // and version fall back to fixed defaults when this document has none. The new document shares
   // this lookup and has this document as its parent. The child's sequence is normalized and the
   // child refreshed before it is added and the list sorted.
   public <T> T createChild( String name, String sequence )
   {
      RamlNode child;
      RamlDocument raw;
      String ramlName = getFullPath() + "" + name + "" + sequence;

      String type = ramlNode.getType() == null ? strings[18]
            : ramlNode.getType();
      String schema = ramlNode.getVersion() == null ? FactoryConfig.getDefaultVersion()
            : ramlNode.getVersion();

      RamlDocument node = new RamlDocument( name, ramlName, type, schema,
            ramlNode.getLookup(), getRamlNode() );

      raw = node;
      child = wrapNode( raw );
      child.setSequence( sequence );
      child.refresh();

      children.add( child );

      Collections.sort( children );

      return (T) child;
   }

   // Uses the constructor that loads items, takes the sequence from stripSuffix, and sets the
   // parent only after construction, so nothing in the constructor can climb to the parent.
   protected RamlNode wrapNode( RamlDocument raw )
   {
      RamlNode n = new RamlNode( raw, stripSuffix( raw.getRawName(),
            raw.getClassName() ) );
      n.setParent( this );
      return n;
   }

   // Order matters: mandatory items are created first (when inherited), then node and item flags
   // are applied (when flagged), then metadata is reapplied, then linked values are pulled in, and
   // only then are the children refreshed.
   public void refresh()
   {
      if ( isInherited() )
         ensureMandatory();

      if ( isFlagged() )
      {
         applyNodeFlags();
         for ( RamlItem item : getItems() )
            item.applyFlags();
      }

      updateMetadata();

      applyInherited();

      for ( RamlNode child : getChildren() )
      {
         child.refresh();
      }
   }

   public void refreshTree()
   {
      // Does nothing for the whole subtree unless ConnInfo reports an online connection.
      if ( ConnInfo.isOnline() )
      {
         refreshState();
         for ( RamlNode child : getChildren() )
         {
            child.refreshTree();
         }
      }
   }

   @Override
   public boolean isInherited()
   {
      // Below the root, the root's flag is used, so a value set on a child does not change what
      // this returns.
      return getParent() == null ? super.isInherited() : getRoot()
            .isInherited();
   }

   @Override
   public boolean isFlagged()
   {
      // Same rule as isInherited: only the root's flag counts.
      return getParent() == null ? super.isFlagged() : getRoot().isFlagged();
   }

   public MetadataEntry getMetadata()
   {
      return ramlNode.getMetadataEntry();
   }

   public MetadataEntry getMetadataByName( String name )
   {
      return ramlNode.findMetadataEntry( name );
   }

   @Override
   public Metadata getMetadataItem( String key )
   {
      // Assumes this document has a metadata entry.
      return getMetadata().getMetadata( key );
   }

   @Override
   public Metadata getMetadataForPath( String p, String key )
   {
      // Uses this node's entry when p is its own class name and otherwise looks the entry up by
      // name; when the key is not defined directly, findInTemplate searches inside the value maps.
      MetadataEntry meta;

      if ( getRamlName().equals( p ) )
         meta = getMetadata();
      else
      {
         meta = getMetadataByName( p );
      }

      Metadata item;

      if ( meta != null )
      {
         item = meta.getMetadata( key );
         if ( item == null )
         {
            item = findInTemplate( key, meta );
         }

         return item;
      }
      else
         return null;
   }

   // Returns the first match in metadata list order; every non-simple metadata is cast to
   // ValueMap.
   private Metadata findInTemplate( String key, MetadataEntry meta )
   {
      // look up the key among the entries of the value maps
      for ( Metadata m : (List<Metadata>) (List) meta.getMetadataList() )
      {
         if ( !m.isSimple() )
         {
            ValueMap vmap = (ValueMap) m.getValueType();
            Metadata cog = vmap.getMetadata( key );
            if ( cog != null ) return cog;
         }
      }
      return null;
   }

   public void setParent( RamlNode parent )
   {
      this.parent = parent;
   }

   // Applies the definitions to each property except the template's own, updates every item, then
   // recurses, so one call refreshes the whole subtree.
   public void updateMetadata()
   {
      List<Property> properties = ramlNode.getProperties();

      Metadata def = getMetadata().getTemplateMetadata();

      for ( int i = 0; i < properties.size(); i++ )
      {
         Property p = properties.get( i );
         Metadata item = getMetadataItem( p.getName() );

         applyItemValue( def, p, item );
      }

      for ( RamlItem item : items )
      {
         item.update();
      }

      for ( RamlNode child : getChildren() )
      {
         child.updateMetadata();
      }
   }

   /**
    * Applies the definition to the given property unless the property
    * is the one of the template or has no definition.
    * 
    * @param def
    * @param p
    * @param item
    */
   public void applyItemValue( Metadata def, Property p, Metadata item )
   {
      // The template's own property and properties without metadata are left as they are. When
      // needsEmit returns true, the property is only logged and left unchanged; otherwise
      // applyValue runs with the root's secure flag.
      if ( !( def != null && def.getName().equals( p.getName() ) ) )
      {
         if ( item != null )
         {
            if ( needsEmit( p, item ) )
            {
               _logger.debug( strings[12]
                     + item.getDisplayName()
                     + strings[10]
                     + item.getName()
                     + strings[11] );
               return;
            }

            BaseRamlNode.applyValue( p, item, getRoot().isSecure() );
         }
      }
   }

   @Override
   protected boolean isHidden()
   {
      // Climbs to the root, so only the root's hidden state counts.
      RamlNode parent = (RamlNode) getParent();
      return parent == null ? super.isHidden() : parent.isHidden();
   }

   @Override
   protected boolean isSecure()
   {
      // Same as isHidden, for the secure state.
      RamlNode parent = (RamlNode) getParent();
      return parent == null ? super.isSecure() : parent.isSecure();
   }

   /**
    * Generates the RAML documents of the children of this node.
    * 
    * @param forTemplate
    *           - skip content that is only meant for templates.
    * @return the documents of the subtree
    */
   public List<RamlDocument> collectRamlNodes( RamlDocument document,
         boolean forTemplate )
   {
      // Linked values and linked items are refreshed first, so the output reflects the current
      // references. A new document is then built with this node's full path and class name and
      // filled from the filtered properties, the items, the label and the attributes.
      Metadata meta;
      List<RamlDocument> nodes = new ArrayList<RamlDocument>();

      applyInherited();

      applyTemplateMetadata();

      RamlDocument copy = new RamlDocument( getFullPath(), getRamlName(),
            document.getLookup() );

      List<Property> properties = ramlNode.getProperties();
      meta = getMetadata().getTemplateMetadata();

      for ( int i = 0; i < properties.size(); i++ )
      {
         Property p = properties.get( i );
         Metadata item = getMetadataItem( p.getName() );

         // Properties pass three filters: shouldSkip, needsEmit and the excluded or internal
         // flags; only single-valued ones are written.
         if ( shouldSkip( forTemplate, meta, p, item ) )
            continue;

         if ( needsEmit( p, item ) )
         {
            _logger.debug( strings[49]
                  + item.getDisplayName()
                  + strings[52]
                  + item.getName()
                  + strings[53] );
            continue;
         }

         if ( item.isExcluded() || item.isInternal() )
         {
            _logger.debug( strings[51]
                  + item.getDisplayName()
                  + strings[48]
                  + item.getName()
                  + strings[47] );
            continue;
         }

         if ( item.getMultiplicity() == 1 )
         {
            // Non-empty numeric values are replaced by their normalized form before being added.
            if ( p.getValue() != null && p.getValue().length() != 0
                  && item.getValueType() instanceof NumberValue )
            {
               p.setValue( p.getNormalizedValue() );
            }
            copy.addProperty( p );
         }

      }

      for ( RamlItem item : items )
      {
         // toElement returns null when an item has nothing to write.
         RamlElement2 entry = item.toElement( forTemplate );

         if ( entry != null )
            copy.addElement( entry );
      }

      copy.setLabel( getLabel() );

      List<String> keys = ramlNode.getAttributeNames();
      for ( int i = 0; i < keys.size(); i++ )
      {
         String key = keys.get( i );
         // Every attribute is copied except the one with a fixed name.
         if ( !key.equals( strings[50] ) )
         {
            copy.setAttribute( key, ramlNode.getAttribute( key ) );
         }
      }

      // The version comes from the root document through getRootName.
      copy.setVersion( getRootName() );

      // This copy is passed to the children as the document whose lookup their copies share.
      collectChildNodes( nodes, copy, forTemplate );

      return nodes;
   }

   protected boolean shouldSkip( boolean forTemplate, Metadata def,
         Property p, Metadata item )
   {
      // Skips properties with no metadata, the template's own property, and template-only ones
      // when output is for a template.
      if ( item == null )
         return true;
      // skip values definition metadata
      if ( ( def != null && def.getName().equals( p.getName() ) ) )
         return true;

      // skip keys that should not be emitted
      if ( forTemplate && item.isTemplateOnly() )
         return true;

      return false;
   }

   /**
    * Tells whether a property is skipped when definitions are applied
    * or documents are generated.
    * 
    * @param p
    * @param item
    * @return
    */
   protected boolean needsEmit( Property p, Metadata item )
   {
      // A true result means skip. Example: an optional property whose value the metadata does not
      // accept gives true; an optional empty one also gives true; a required property always gives
      // false, so required properties are kept even when empty or invalid.
      String value = p.getValue();
      if ( value != null && !"".equals( value ) )
         return !item.isRequired() && !item.accepts( p );
      else
         return !item.isRequired();
   }

   public List<RamlNode> getChildren()
   {
      // Returns the live list, so changes by callers affect the tree directly.
      return children;
   }

   public void sortChildren()
   {
      Collections.sort( children );
   }

   protected void collectChildNodes( List<RamlDocument> nodes,
         RamlDocument byMetadata, boolean forTemplate )
   {
      RamlDocument document;
      List<RamlNode> copies = new ArrayList<RamlNode>();
      copies.addAll( getChildren() );

      for ( RamlNode child : copies )
      {
         // A null template-only flag counts as false; with forTemplate false, every child is
         // included.
         if ( !forTemplate
               || !Optional.ofNullable(
                     child.getKeyMetadata().isTemplateOnly() ).orElse( false ) )
         {
            document = byMetadata;
            nodes.addAll( child.collectRamlNodes( document,
                  forTemplate ) );
         }
      }
   }

   public String getFullPath()
   {
      // Joins the class names and sequences of all ancestors from the root down to this node.
      RamlNode parent = (RamlNode) getParent();
      if ( parent == null )
         return getRamlName() + "" + getName();
      else
         return parent.getFullPath() + "" + getRamlName() + "" + getName();
   }

   @Override
   public String toString()
   {
      List<RamlNode> children = getChildren();
      // Prints the child list through its own toString, which recurses through the subtree.
      return getFullName()
            + " "
            + ( children == null ? strings[29] : children );
   }

   public EditNode getOrCreateEdit( String value )
   {
      Metadata meta = getMetadataItem( value );

      // A value that names a child definition creates a child node; any other value creates an
      // item from its metadata, without the attribute and flags that getOrCreateEditNode adds.
      if ( hasMetadataEntry( value ) )
         return createChildFromName( value );
      else
      {
         RamlItem item = createItemFor( meta );
         items.add( item );
         return item;
      }
   }

   /**
    * Applies the default value of the key as sequence when only one
    * instance of this node is allowed.
    */
   private void applyDefaultValue()
   {
      // Applies only when at most one instance is allowed. The key's type must be a NumberValue;
      // for example, a default of 1 gives sequence "1".
      if ( getMaxCount() == 1 )
      {
         Metadata meta = getKeyMetadata();

         if ( meta != null && meta.hasDefaultValue() )
         {
            NumberValue value = (NumberValue) meta.getValueType();
            setSequence( "" + value.getDefaultValue().getValue() );
         }
      }
   }

   // Returns the first key in sorted metadata order, or null when there is none.
   public Metadata getKeyMetadata()
   {
      for ( Metadata meta : getSortedMetadata() )
      {
         if ( meta.isKey() )
            return meta;
      }
      return null;
   }

   /**
    * Merges the items of referenced nodes into the items of this node,
    * creating the items if needed.
    */
   protected void applyTemplateMetadata()
   {
      // For linked metadata that is not a single simple value, finds the referenced node with this
      // node's sequence under the root, creates the local item when it is missing, and copies the
      // referenced item's attributes into it through mergeItems.
      for ( Metadata meta : getSortedMetadata() )
      {
         if ( meta.isLinked()
               && ( !meta.isSimple() || meta.getMultiplicity() > 1 ) )
         {
            RamlItem item = findItemByName( meta.getName() );

            MetadataReference reference = meta.getReference();
            RamlNode ref = getRoot().findNode( reference.getNodeName(), getName() );
            if ( ref != null )
            {
               if ( item == null )
               {
                  item = createItem( null, meta );
                  items.add( item );
                  sortItems( items );
               }

               mergeItems( item, ref.findItemByName( reference.getItemName() ) );
            }
         }
      }
   }

   @Override
   public void ensureMandatory()
   {
      // Creates a generated item for each required list or structured metadata that has no item
      // yet, skipping internal, excluded and template-only definitions.
      for ( Metadata meta : (List<Metadata>) (List) getMetadata().getMetadataList() )
      {
         if ( ( meta.getMultiplicity() > 1 || !meta.isSimple() ) && !meta.isInternal()
               && !meta.isExcluded() )
         {
            if ( meta.isRequired() && findItemByName( meta.getName() ) == null )
            {
               if ( !meta.isTemplateOnly() )
               {
                  RamlItem item = createItem( null, meta );
                  item.setGenerated( meta.getName(), true );
                  items.add( item );
                  sortItems( items );
               }
            }
         }
      }
   }

   // True when the name is one of this entry's child definitions; getOrCreateEdit and
   // getOrCreateEditNode use this to choose between a child and an item.
   private boolean hasMetadataEntry( String sequence )
   {
      for ( ChildDefinition key : (List<ChildDefinition>) (List) getMetadata().getChildDefinitions() )
      {
         if ( key.getName().equals( sequence ) )
            return true;
      }
      return false;
   }

   @Override
   public List<EditNode> getEditChildren()
   {
      // A new list, with child nodes first and items after them.
      List<EditNode> clist = new ArrayList<EditNode>( getChildren() );
      clist.addAll( getItems() );
      return clist;
   }

   public List<RamlItem> getItems()
   {
      return items;
   }

   @Override
   public String getDocumentation()
   {
      if ( getMetadata().getDocumentation() != null )
      {
         return getMetadata().getDocumentation().getText();
      }
      return null;
   }

   @Override
   public String getFullName()
   {
      // Class name plus sequence only, without the ancestors that getFullPath includes.
      return getRamlName() + "" + getName();
   }

   @Override
   public void removeEdit( EditNode unit )
   {
      // Nodes are removed through replaceChild; items lose their element in the document, matched
      // by definition name, and leave the item list.
      if ( unit instanceof RamlNode )
      {
         replaceChild( (RamlNode) unit );
      }
      else
      {
         ramlNode.removeElement( ( (RamlItem) unit ).getDefinition()
               .getName() );
         items.remove( unit );
         sortItems( items );

      }
   }

   // When the list holds this very node, its document is unregistered from the lookup, the node is
   // removed, and its children are removed recursively; the loop runs backwards because each call
   // removes from that same list. Otherwise the first child with the same sequence, of any class,
   // is removed instead.
   public void replaceChild( RamlNode unit )
   {
      if ( children.contains( unit ) )
      {
         ramlNode.getLookup().unregister( unit.getRamlNode() );
         children.remove( unit );
         Collections.sort( children );

         List<RamlNode> unchildren = unit.getChildren();
         for ( int index = unchildren.size() - 1; index >= 0; index-- )
         {
            unit.replaceChild( unchildren.get( index ) );
         }
      }
      else
      {
         for ( int index = 0; index < children.size(); index++ )
         {
            RamlNode n = children.get( index );
            if ( n.getName().equals( unit.getName() ) )
            {
               ramlNode.getLookup().unregister( n.getRamlNode() );
               children.remove( index );
               Collections.sort( children );
               List<RamlNode> unchildren = n.getChildren();
               for ( int p = unchildren.size() - 1; p >= 0; p-- )
               {
                  unit.replaceChild( unchildren.get( p ) );
               }
               break;
            }
         }
      }
   }

   public void addChild( RamlNode unit )
   {
      // Sets the parent before inserting and keeps the list sorted.
      unit.setParent( this );
      children.add( unit );

      Collections.sort( children );
   }

   @Override
   public List<Metadata> getSortedMetadata()
   {
      // Sorts the list returned by the metadata entry itself; no copy is made here.
      List<Metadata> all = getMetadata().getMetadataList();
      Collections.sort( all );
      return all;
   }

   @Override
   public <T> T getParent()
   {
      return (T) parent;
   }

   @Override
   public boolean canAddChild()
   {
      // The root answers false. The count covers all children of this node's class, this one
      // included; example: with a min count of 1 and a single instance, the answer is false.
      // getRoot never returns null, so the final step always gives true.
      if ( isRootNode() )
         return false;

      List<RamlNode> nodes = parent.getChildrenNamed( getRamlName() );

      if ( nodes.size() <= getMetadata().getMinCount() )
         return false;

      else if ( isExtendable() )
         return true;

      Metadata mda = getMetadata().getTemplateMetadata();

      if ( mda != null )
      {
         if ( mda.isMasked() ) return false;
         else if ( mda.isTemplateOnly() ) return false;
      }

      return getRoot() != null;
   }

   private boolean isRootNode()
   {
      return getParent() == null;
   }

   @Override
   public boolean isValid()
   {
      // Invalid children or items make the node invalid before any metadata is checked.
      for ( EditNode child : getEditChildren() )
      {
         if ( !child.isValid() )
            return false;
      }

      RamlValidator validator = new RamlValidator( "" );

      for ( Metadata meta : getSortedMetadata() )
      {
         // The validator is reset for each metadata, so errors from one check do not affect the
         // next one.
         validator.reset();

         if ( meta.isKey() )
         {
            // validate also recurses into the children, so a key check covers the whole subtree
            // again.
            validate( validator );
            if ( validator.getErrors().size() != 0 )
            {
               return false;
            }
         }
         else if ( meta.isRequired() && meta.isSimple() && !meta.isInternal()
               && !meta.isExcluded() && !meta.isKey() )
         {
            // A required simple value passes when its property validates; failing that, an item
            // with the same name must exist and be valid.
            if ( !meta.validate( validator, getProperty( meta.getName() ) ) )
            {
               if ( findItemByName( meta.getName() ) == null )
                  return false;
               else if ( !findItemByName( meta.getName() )
                     .isValid() )
                  return false;
            }
         }
         else if ( meta.isRequired() && !meta.isSimple() && !meta.isInternal()
               && !meta.isExcluded() && !meta.isKey() )
         {
            if ( findItemByName( meta.getName() ) == null )
               return false;
         }

      }

      return true;
   }

   @Override
   public boolean isMissingRef( Metadata meta )
   {
      // True only for linked metadata whose referenced node, with this node's sequence, is absent
      // under the root.
      if ( !meta.isLinked() )
         return false;
      MetadataReference ref = meta.getReference();
      RamlNode node = getRoot().findNode( ref.getNodeName(), getName() );
      if ( node == null )
         return true;
      else
         return false;
   }

   public int getMaxCount()
   {
      // Returns -1 for the root and when none of the parent's child definitions matches this
      // class. The entry limit wins over the definition's bound; for example, an entry limit of -1
      // with an upper bound of 4 gives 4.
      if ( parent == null )
         return -1;

      for ( ChildDefinition meta : (List<ChildDefinition>) (List) parent.getMetadata().getChildDefinitions() )
      {
         MetadataEntry entry = getMetadataByName( meta.getName() );
         if ( meta.getName().equals( getRamlName() ) )
         {
            int entryLimit = entry.getUpperLimit();
            if ( entryLimit == -1 )
            {
               // fall-back to upper bound of the child definition
               entryLimit = meta.getUpperBound();
            }

            return entryLimit;
         }

      }

      return -1;
   }

   public List<EditChoice> getEditChoices()
   {
      // Child choices come first, then item choices, each group sorted by ByNameComparator. Child
      // definitions that are not within limits or are template-only are left out, as are
      // definitions whose template metadata is masked or internal; entries without template
      // metadata are offered.
      List<EditChoice> choices = new ArrayList<EditChoice>();

      // add children based on the metadata.
      for ( ChildDefinition meta : (List<ChildDefinition>) (List) getMetadata().getChildDefinitions() )
      {
         MetadataEntry entry = getMetadataByName( meta.getName() );

         if ( isAllowedKey( meta ) && !entry.getTemplateMetadata().isTemplateOnly() )
         {
            String documentation = null;
            if ( entry.getDocumentation() != null )
            {
               documentation = entry.getDocumentation().getText();
            }
            Metadata mda = entry.getTemplateMetadata();

            if ( mda != null && !mda.isMasked() && !mda.isInternal() )
            {
               choices.add( new EditChoice( meta
                     .getName(), documentation, meta.getName(), entry.getDisplayName() ) );
            }
            else if ( mda == null )
            {
               choices.add( new EditChoice( meta
                     .getName(), documentation, meta.getName(), entry.getDisplayName() ) );
            }
         }
      }

      ByNameComparator comparator = new ByNameComparator( this );

      Collections.sort( choices, comparator );

      List<EditChoice> temp = new ArrayList<EditChoice>();
      // add items based on definitions of the use case.
      for ( Metadata m : (List<Metadata>) (List) getMetadata().getMetadataList() )
      {
         if ( isSelectable( m ) )
         {
            String documentation = m.getDocumentation() != null ? m.getDocumentation().getText() : null;
            temp.add( new EditChoice(
                  m.getDisplayName(), documentation, m.getName(), m
                        .getDisplayName() ) );
         }
      }

      Collections.sort( temp, comparator );
      choices.addAll( temp );

      return choices;
   }

   protected boolean isSelectable( Metadata m )
   {
      // An item is offered only when it is user-addable, its type is a value map or it has several
      // values, and it is not yet present; template-only, excluded, internal, and masked preset
      // metadata are never offered.
      return !m.isTemplateOnly() && !( m.isMasked() && m.isPreset() ) && !m.isExcluded()
            && !m.isInternal() && m.isUserAddable()
            && ( m.getValueType() instanceof ValueMap || m.getMultiplicity() > 1 )
            && findItemByName( m.getName() ) == null;
   }

   protected boolean isAllowedKey( ChildDefinition meta )
   {
      // Hook that subclasses can narrow; here only the count limits apply.
      return isWithinLimit( meta );
   }

   // Order of precedence: the cardinality text, then the entry's upper limit, then the child
   // definition's upper bound, where -1 means no limit. Example: a limit of 2 with two existing
   // instances gives false.
   protected boolean isWithinLimit( ChildDefinition meta )
   {
      // retrieve all instantiated children
      List<RamlNode> viable = getChildrenNamed( meta.getName() );

      MetadataEntry entry = getMetadataByName( meta.getName() );
      if ( entry == null )
         return false;

      int entryLimit = entry.getUpperLimit();
      String cardinalityLimit = entry.getCardinality();
      // a cardinality restriction takes priority over the count limits
      if ( cardinalityLimit != null )
      {
         return checkCardinality( viable.size(), cardinalityLimit );
      }
      else
      {
         if ( entryLimit > -1 )
         {
            return viable.size() < entryLimit;
         }
         else
         {
            // fall-back to upper bound of the child definition
            int mdaLimit = meta.getUpperBound();
            return mdaLimit == -1 || viable.size() < mdaLimit;
         }
      }

   }

   // The first pair whose platform matches decides: with tokens [2, P, 5, Q] on platform Q the
   // limit is 5, so sizes 0 to 4 pass. When no platform matches, or parsing fails and is logged,
   // the result is true.
   private boolean checkCardinality( int size, String cardinality )
   {
      if ( platformName == null )
      {
         platformName = FactoryConfig.isAlternateMode() ? strings[25]
               : strings[24];
      }

      try
      {
         String[] combinations = cardinality.split( "" );
         // entries come in pairs of a limit followed by a platform name
         for ( int i = 1; i < combinations.length; i += 2 )
         {
            if ( platformName.equals( combinations[i] ) )
            {
               int limitOnPlatform = Integer
                     .parseInt( combinations[i - 1] );
               return size < limitOnPlatform;
            }
         }

      }
      catch ( Exception e )
      {
         _logger.error( strings[26], e );
      }

      return true;
   }

   public <T> T getChildrenNamed( String name )
   {
      // Returns a new sorted list of the children with the given class name; the cast is
      // unchecked, so callers assign it to a list of RamlNode.
      return (T) getChildren()
            .stream().filter( child -> child.getRamlName().equals( name ) )
            .sorted().collect( Collectors.toList() );
   }

   public <T> T findChildByNames( String ramlName, String name )
   {
      // findAny on a parallel stream: when several children match, which one is returned is not
      // fixed.
      return (T) getChildren()
            .parallelStream().filter(
                  child -> child.getRamlName().equals( ramlName )
                        && child.getName().equals( name ) )
            .findAny().orElse( null );
   }

   public <T> T findChildByRawName( String rawName )
   {
      // Same as findChildByNames: with duplicate raw names, any of the matches may be returned.
      return (T) getChildren().parallelStream()
            .filter( child -> child.getRamlNode().getRawName().equals( rawName ) )
            .findAny().orElse( null );
   }

   public List<ConcurrentModeOption> getCommissioningEntries()
   {
      List<ConcurrentModeOption> result = new ArrayList<ConcurrentModeOption>();
      // Reads the item with a fixed name. Each edit child must be a RamlScfNode; detail and extra
      // are set only when their attributes are present.
      RamlItem item = findItemByName( strings[40] );
      if ( item != null )
      {
         for ( EditNode elem : item.getEditChildren() )
         {
            RamlScfNode node = (RamlScfNode) elem;
            String key = node.getAttributeValue( strings[39] );
            boolean flag = node.getFlagValue( strings[41] );
            String detail = node.getAttributeValue( strings[42] );
            ConcurrentModeOption entry = new ConcurrentModeOption(
                  key, flag );
            if ( detail != null ) entry.setDetail( detail );

            String extra = node.getAttributeValue( strings[38] );
            if ( extra != null ) entry.setExtra( extra );
            result.add( entry );
         }
      }
      return result;
   }

   public List<CommissioningItem> getCommissioningItems()
   {
      List<CommissioningItem> result = new ArrayList<CommissioningItem>();
      // Same pattern as getCommissioningEntries; the value is also stored as the detail whenever
      // it is present.
      RamlItem item = findItemByName( strings[22] );
      if ( item != null )
      {
         for ( EditNode elem : item.getEditChildren() )
         {
            String key;
            String value;
            CommissioningItem entry;

            RamlScfNode node = (RamlScfNode) elem;

            key = node
                  .getAttributeValue( strings[23] );
            value = node.getAttributeValue( strings[21] );

            entry = new CommissioningItem( key, value );
            if ( value != null ) entry.setDetail( value );

            result.add( entry );
         }
      }
      return result;
   }

   public RamlItem findItemByName( String name )
   {
      // Linear scan in sorted order; returns the first item whose definition name matches.
      for ( RamlItem item : items )
      {
         if ( item.getDefinition().getName().equals( name ) )
            return item;
      }
      return null;
   }

   public RamlNode getRoot()
   {
      // Recursive; always returns a node, this one when it has no parent.
      if ( getParent() != null )
         return ( (RamlNode) getParent() ).getRoot();
      else
         return this;
   }

   public String getRootName()
   {
      // Returns the root document's version, the value collectRamlNodes writes as each document's
      // version.
      if ( getParent() == null )
         return ramlNode.getVersion();
      else
         return getRoot().getRootName();
   }

   @Override
   public EditNode addEditNode( EditNode unit )
   {
      // Deep copy: this node and its subtree are copied under unit.
      return cloneChild( unit, false );
   }

   public EditNode cloneChild( EditNode target, boolean shallow )
   {
      RamlNode copy = null;
      try
      {
         // The constructor is looked up on the runtime class, so subclasses produce copies of
         // their own type. A subclass without a (own class, RamlNode, boolean) constructor, or a
         // target that is not a RamlNode, makes the call throw; the exception is logged at debug
         // level and null is returned. shallow is passed as the copy flag, so true copies only
         // values.
         if ( isCloneDisabled() )
            return null;

         Class clazz = getClass();

         Constructor c = clazz.getConstructor( clazz, RamlNode.class,
               boolean.class );

         copy = (RamlNode) c.newInstance( this, target, shallow );

         linkClone( target, copy );

         target.addChildNode( copy );
         copy.setCopied( true );
         copy.setGenerated( true );

      }
      catch ( Exception e )
      {
         Logger.getLogger( getClass() ).debug(
               strings[54] + target.toString(), e );
      }
      return copy;
   }

   protected boolean isCloneDisabled()
   {
      // A null template-only flag counts as false.
      return Optional.ofNullable(
            getMetadata().getTemplateMetadata().isTemplateOnly() ).orElse( false );
   }

   protected void linkClone( EditNode target, RamlNode copy )
   {
      // When the copy goes under a node other than this node's parent, it takes this node's
      // sequence; under the same parent it keeps the sequence from getSuffix.
      if ( !getParent().equals( target ) )
      {
         copy.setSequence( getName() );
      }
   }

   public boolean canInstantiate()
   {
      // False for the root and for masked or template-only templates. A cardinality text wins;
      // otherwise the count of same-class siblings is compared with getMaxCount, where -1 means no
      // limit. Example: max 3 with three instances gives false.
      if ( isRootNode() )
         return false;

      int types = getMaxCount();

      List<RamlNode> nodes = parent.getChildrenNamed( getRamlName() );

      Metadata mda = getMetadata().getTemplateMetadata();

      if ( mda != null )
      {
         if ( mda.isMasked() ) return false;
         else if ( mda.isTemplateOnly() ) return false;
      }

      String card = getMetadata().getCardinality();
      if ( card != null )
      {
         return checkCardinality( nodes.size(), card );

      }
      else
      {
         return types == -1 ? true : nodes.size() < types;
      }

   }

   @Override
   public void addChildNode( EditNode node )
   {
      // Nodes go through addChild. Items are added to the list and the document unless their
      // definition is masked; the list is sorted in both cases.
      if ( node instanceof RamlNode )
      {
         addChild( (RamlNode) node );
         return;
      }

      if ( node instanceof RamlItem )
      {
         RamlItem item = (RamlItem) node;
         if ( !item.getDefinition().isMasked() )
         {
            items.add( item );
            ramlNode.addElement( item.getElement() );
         }
         sortItems( items );
      }
   }

   public void registerNode( RamlNode node )
   {
      ramlNode.getLookup().register( node.getRamlNode() );
   }

   private void sortItems( List<RamlItem> items )
   {
      // A new ItemComparator for this node is made on each sort.
      Collections.sort( items, new ItemComparator( this ) );
   }

   @Override
   public int compareTo( Object other )
   {
      // Sorts by class name first, then by numeric sequence, falling back to text comparison when
      // either sequence is not numeric. Example: "2" against "10" gives 2 - 10 = -8, so 2 comes
      // first, while text order would put "10" first. Null or blank sequences are replaced by
      // fixed texts before parsing.
      RamlNode o = (RamlNode) other;
      if ( equals( o ) ) return 0;

      String tName = ramlNode.getClassName();
      if ( tName == null ) return 1;
      if ( o.getRamlName() == null ) return -1;

      int order = tName.compareTo( o.ramlNode.getClassName() );
      if ( order != 0 ) return order;

      String tSequence = ( sequence != null && sequence.trim().length() != 0 )
            ? sequence
            : strings[6];
      String oSequence = ( o.sequence != null && o.sequence.length() != 0 )
            ? o.sequence
            : strings[7];

      try
      {
         return Integer.parseInt( tSequence ) - Integer.parseInt( oSequence );
      }
      catch ( Exception e )
      {
         // fall back to regular way.
         return sequence.compareTo( o.sequence );
      }

   }

   public void ensureChildCounts()
   {
      List<RamlNode> named;
      MetadataEntry meta;

      // For countable child definitions whose min count exceeds the number present, generated
      // children are created, and then every child, including the new ones, is processed the same
      // way.
      for ( ChildDefinition key : (List<ChildDefinition>) (List) getMetadata().getChildDefinitions() )
      {
         meta = getMetadataByName( key.getName() );
         if ( meta != null )
         {
            named = getChildrenNamed( meta.getName() );
            if ( isCountable( meta ) )
            {
               int min = meta.getMinCount();
               if ( min > 0 )
               {
                  if ( min > named.size() )
                  {
                     // named is a separate list, so its size stays fixed during the loop and
                     // exactly min minus size children are created; example: min 3 with one
                     // present creates two.
                     for ( int i = 0; i < ( min - named
                           .size() ); i++ )
                     {
                        createChildNamed( meta.getName() );
                     }
                  }
               }
            }
         }
      }
      for ( RamlNode child : children )
      {
         child.ensureChildCounts();
      }
   }

   /**
    * Creates a child with the given class name and an empty sequence.
    * 
    * @param p
    *           - class name of the child
    * @return the new child
    */
   protected RamlNode createChildNamed( String p )
   {
      RamlNode child = (RamlNode) createChild( p, "" );
      child.setGenerated( true );
      return child;
   }

   public boolean isCountable( MetadataEntry meta )
   {
      // Countability depends only on NodeTypeUtil's list of supported types.
      return NodeTypeUtil.isSupportedType( meta.getName() );
   }

   public boolean isTopLevelEditable()
   {
      // False whenever the full path contains a fixed marker; otherwise the class must be a
      // supported type.
      return getFullPath().contains( strings[28] )
            ? false
            : NodeTypeUtil.isSupportedType( getRamlName() );
   }

   @Override
   public EditNode getOrCreateEditNode( String value, boolean inherited )
   {
      EditNode edit;
      // A child definition name yields a child node. Otherwise an item is made with an attribute
      // named after its metadata, marked generated by the inherited flag, and its flags are
      // applied. The returned node is marked generated by the same flag.
      if ( hasMetadataEntry( value ) )
      {
         edit = createChildFromName( value );
      }
      else
      {
         Metadata meta = getMetadataItem( value );
         RamlItem item = createItemFor( meta );
         item.addAttribute( meta.getName() ).setGenerated( inherited );
         item.applyFlags();
         edit = item;
      }
      if ( edit != null )
         edit.setGenerated( inherited );

      return edit;
   }

   public RamlItem createItemFor( Metadata meta )
   {
      // createItem already adds the element to the document, so only the list has to change here.
      RamlItem item = createItem( null, meta );
      items.add( item );
      sortItems( items );

      return item;
   }

   public RamlNode createChildFromName( String name )
   {
      // buildChildPath lets subclasses change the raw name. Each child's required children are
      // created before refresh, and the default key is applied last.
      String ramlName = buildChildPath( name, getFullPath() + "" + name + "" );
      RamlDocument raw = createDocument( ramlName, name, ramlNode.getLookup() );
      RamlNode child = createChildNode( raw );
      child.ensureChildCounts();
      child.refresh();

      // After refresh inspect the metadata for default value and apply
      // the default value as a refinement
      child.applyDefaultValue();

      // Added and sorted only after applyDefaultValue, so the child's place in the list reflects
      // its final sequence.
      children.add( child );

      Collections.sort( children );
      return child;
   }

   protected String buildChildPath( String name, String path )
   {
      // Hook that returns the path unchanged here.
      return path;
   }

   protected RamlNode createChildNode( RamlDocument raw )
   {
      // Hook for subclasses that need their own node type; here it wraps the document with this
      // node as parent.
      return wrapNode( raw );
   }

   private RamlDocument createDocument( String ramlName, String name,
         RamlLookup lu )
   {
      RamlDocument raw;
      raw = new RamlDocument( ramlName, name, lu );
      return raw;
   }

   public void copyChildMetadata( EditNode child )
   {
      // For each single simple metadata of the child, takes the child's property, or creates an
      // empty one when empty values are allowed, and stores it here through copyValueIfSet.
      // Creating the property also adds it to the child's document.
      for ( Metadata mda : (List<Metadata>) (List) child.getSortedMetadata() )
      {
         if ( mda.isSimple() && mda.getMultiplicity() == 1 )
         {
            Property p = findOrCreateValue( child, mda );
            if ( p != null )
               copyValueIfSet( mda, p );
         }
      }
   }

   public void mergeMetadata( EditNode template )
   {
      // Preset optional values missing from the template are marked missing. Other values are
      // copied when needsCopy holds and the metadata is not mergeable, so mergeable values keep
      // this node's own value.
      for ( Metadata mda : (List<Metadata>) (List) template.getSortedMetadata() )
      {
         Property from = template.getProperty( mda.getName() );
         if ( isMissingRequired( mda, from ) )
         {
            markMissing( mda );
            continue;
         }

         if ( needsCopy( mda, from ) )
         {

            if ( !isMergeable( mda ) )
            {
               Property p = findOrCreateValue( template, mda );
               if ( p != null )
                  storeValue( p.getName(), p.getValue() );
            }
         }
      }
   }

   private boolean isMergeable( Metadata mda )
   {
      // Mergeable means the metadata allows empty values and is preset.
      return mda.allowsEmpty() && mda.isPreset();
   }

   private boolean needsCopy( Metadata mda, Property from )
   {
      // Only plain values qualify: present, simple, single, and neither masked, excluded,
      // internal, derived, template-only nor a key.
      return !mda.isMasked() && from != null && !mda.isExcluded()
            && !mda.isInternal() && mda.isSimple() && mda.getMultiplicity() == 1
            && !mda.isDerived() && !mda.isTemplateOnly()
            && !mda.isKey();
   }

   private boolean isMissingRequired( Metadata mda, Property from )
   {
      // Holds only for a preset, optional, single simple value the template lacks, and only when
      // none of the masked, template-only, key, excluded or internal flags is set.
      return from == null && mda.isPreset() && !mda.isRequired()
            && !mda.isMasked() && !mda.isTemplateOnly()
            && !mda.isKey() && !mda.isExcluded()
            && !mda.isInternal() && mda.isSimple()
            && mda.getMultiplicity() == 1;
   }

   private Property findOrCreateValue( EditNode child, Metadata mda )
   {
      // A new empty property is attached to the child's document only when the child is a
      // RamlNode; for other edit nodes it is returned but not stored anywhere.
      Property p = child.getProperty( mda.getName() );

      if ( p == null && mda.allowsEmpty() )
      {
         p = new Property( mda.getName(), "" );
         if ( child instanceof RamlNode )
         {
            RamlNode base = (RamlNode) child;
            p.setDocument( base.getRamlNode() );
            base.addProperty( p );
         }
      }

      return p;
   }

   private void copyValueIfSet( Metadata mda, Property from )
   {
      // Only the flags are checked here, not the value; key, derived, masked and template-only
      // values are never stored.
      if ( !mda.isKey() && !mda.isDerived()
            && !mda.isMasked() && !mda.isTemplateOnly() )
         storeValue( from.getName(), from.getValue() );
   }

   @Override
   public void refreshChildren()
   {
      // Only the direct children are visited; each gets its raw name rebuilt from its full path
      // and is then updated.
      List<RamlNode> nodes = getChildren();
      if ( nodes == null || nodes.size() == 0 ) return;
      for ( RamlNode node : nodes )
      {
         // refresh name as sequence number may have changed.
         node.setRamlName( node.getFullPath() );
         node.update();
      }
   }

   @Override
   public void onAdded( Property property )
   {
      // does nothing.
   }

   public RamlItem addItemFromEntry( RamlElement2 entry )
   {
      // Like addItem, but the item wraps a copy of the entry made by createItemFrom.
      RamlItem item = createItemFrom( entry,
            getMetadataItem( entry.getName() ) );
      item.load();
      items.add( item );
      sortItems( items );
      return item;
   }

   protected RamlItem createItemFrom( RamlElement2 entry, Metadata meta )
   {
      // The entry is cloned, and the original is used when cloning fails; no item is made when the
      // element has no definition. A null entry builds an item from meta. The element is added to
      // the document only when no element of that name exists.
      RamlItem item = null;
      if ( entry != null )
      {
         // adds an item from a copy of the template entry
         RamlElement2 o = cloneEntry( entry );
         if ( o == null )
            o = entry;

         o.setDocument( ramlNode );
         if ( o.getDefinition() != null )
         {
            item = new RamlItem( o, this );
         }
      }

      if ( entry == null )
      {
         // creates an item from scratch
         item = new RamlItem( meta, this );
         item.getElement().setDocument( ramlNode );
      }
      if ( item != null )
      {
         // add to the content
         if ( ramlNode.getElement( item.getElement().getName() ) == null )
         {
            ramlNode.addElement( item.getElement() );
         }
      }
      return item;
   }

   public static RamlElement2 cloneEntry( RamlElement2 template )
   {
      RamlElement2 copy;

      try
      {
         // Needs a public no-argument constructor on the runtime class; otherwise the failure is
         // logged at debug level and null is returned. The copy gets the template's name and each
         // of its values in order.
         copy = template.getClass().newInstance();
         copy.setName( template.getName() );

         for ( Object value : template.getValues() )
         {
            copy.addValue( value );
         }
         return copy;
      }
      catch ( Exception e )
      {
         Logger.getLogger( RamlNode.class ).debug( strings[46], e );

         return null;
      }
   }

   public RamlDocument getNode()
   {
      // Same document as getRamlNode.
      return ramlNode;
   }

   // strings are stored masked and decoded once at class initialization
   private static String decode( String toDecode )
   {
      String code = "";
      char[] unMasked = toDecode.toCharArray();

      for ( int index = 0, len = unMasked.length; index < len; index++ )
      {
         char chunk = unMasked[index];
         int mask;

         // Each character is XORed with one of five fixed values chosen by its position modulo 5,
         // so the pattern repeats every five characters, and applying it twice gives back the
         // input.
         switch ( index % 5 )
         {
         case 0:
            mask = 5;
            break;
         case 1:
            mask = 68;
            break;
         case 2:
            mask = 44;
            break;
         case 3:
            mask = 126;
            break;
         default:
            mask = 65;
            break;
         }
         unMasked[index] = (char) ( chunk ^ mask );
      }

      code = new String( unMasked );

      // Interned, so equal texts share a single instance.
      return code.intern();
   }

   // Static fields are initialized in textual order. No static initializer above this one reads
   // the array, so it is ready before any constructor or method indexes it; a new static field
   // placed above that read it would see null.
   private static final String[] strings = {
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
         decode( "" ), decode( "" ), decode( "" ), decode( "" ) };
}
