/*
 * Builds one display record for a search-result node: its value, description, extra text, tooltip,
 * help text and tree path. The constructor stores the name and path, then loadFrom picks loaders
 * by the node's runtime type. Each loader first sets the value from the root property through
 * applyRecord, then overwrites fields from metadata, so the last setter run wins. A loader that
 * throws logs one of the key messages and leaves fields as far as they got. The static key strings
 * are built once, when the class loads, through decrypt.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlMetadataEditor;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.metadata.Definition;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalMetadata;

import java.util.Optional;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RnwTreeNode {
   /**
    * This is the starting value of every text field, so getters return it until a loader sets
    * something else.
    */
   private static final String EMPTY = "";
    
   private String name;
   private String title = EMPTY;
   private String description = EMPTY;
   private String tooltip = EMPTY;
   private String value = EMPTY;
   private String helpText = EMPTY;
   private String extra = EMPTY;
   /**
    * Starts as the constructor's path. Every loader except loadFromItem replaces it with the
    * node's own tree path.
    */
   private TreePath treePath;

   
   private Logger logger = Logger.getLogger(this.getClass());
   /**
    * Used only to localise keys[4], the value shown for an enabled item that has no property.
    */
   Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());

   static final String keyOne = new String(RnwTreeNode.decrypt("")).intern();
   

   static final String      keyTwo    = new String(RnwTreeNode.decrypt("")).intern();


   static final String                  keyThree                                        = new String(RnwTreeNode.decrypt("")).intern();


   static final String               keyFour             = new String(RnwTreeNode.decrypt("")).intern();
   
   /**
    * By index, keys[0] to keys[3] are the error-log messages of loadFromNode, loadFromElement,
    * loadFromChoice and loadFromItem. keys[4] is the translated placeholder value.
    */
   private static final String[]   keys  = new String[] {new String(RnwTreeNode.decrypt("")).intern(), new String(RnwTreeNode.decrypt("")).intern(), new String(RnwTreeNode.decrypt("")).intern(), new String(RnwTreeNode.decrypt("")).intern(), new String(RnwTreeNode.decrypt("")).intern()};


   // XOR-decodes an encoded string constant
   private static char[] decrypt(final String encoded) {
      // Each char is XORed with a mask chosen by its index mod 5, and the five masks repeat. For
      // example, index 7 gives 7 % 5 = 2, so mask 85. Applying the same masks twice gives back the
      // input.
      final char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 40;
               break;
            case 1:
               mask = 14;
               break;
            case 2:
               mask = 85;
               break;
            case 3:
               mask = 48;
               break;
            default:
               mask = 33;
               break;
         }
         chars[index] = (char) (chars[index] ^ mask);
      }
      return chars;
   }// end of decrypt(String)


   public RnwTreeNode(final Object node,  String  name,  TreePath treePath) {
      // A null name becomes "" so the loaders can call isEmpty, equals and lookups on it.
      this.name = name!=null? name:"";

      this.treePath = treePath;
      
      // Runs after name and treePath are set, because the loaders look items up by name and may
      // replace the path.
      loadFrom(node);
   }// end of RnwTreeNode(Object, String, TreePath) 

   
   private void loadFrom( Object node) {
      // True when singleMatch is 0, the opposite sense from RnwResultFilter. In that case the
      // first matching type's loader is the only one run. Otherwise every type the node implements
      // is loaded in the order RamlNode, RamlScfNode, RamlItem, RamlMetadataEditor, and later
      // loaders overwrite earlier fields.
      final boolean isSingle = MatchState.singleMatch == 0; 
      if (node instanceof RamlNode) {
         loadFromItem((RamlNode) node);   
         if (isSingle) return;
      }
      if (node instanceof RamlScfNode) {
         loadFromChoice((RamlScfNode) node); 
         if (isSingle) return;
      }
      if (node instanceof RamlItem) {
         loadFromNode((RamlItem) node); 
         if (isSingle) return;
      }
      if (node instanceof RamlMetadataEditor) {
         loadFromElement((RamlMetadataEditor) node);
      }
   }// end of loadFrom(Object) 

   
   private void loadFromItem( RamlNode node) {
      try {
         final RamlDocument document = node.getRamlNode();
         final MetadataEntry metaEntry = node.getMetadata();
         
         // The root property's value and the root name are set first. The steps below may replace
         // the value.
         this.applyRecord(document.getRootProperty()); 
         this.setHelpText( node.getRootName());
         
         // Returns early only when the name is empty and there is no metadata entry, which keeps
         // the root value.
         if (name.isEmpty()&&metaEntry==null) return;
         
         // Wrapping the lookup means a missing item gives an empty description and extra text, and
         // treats both required and enabled as false.
         Optional<Metadata> metadata0 = Optional.ofNullable(metaEntry.findMetadata(name)); 
         Optional<String> description = metadata0.map(Metadata::getDescription); 
         Optional<String> extra = metadata0.map(Metadata::getDefinition).map(Definition::getText);
         Optional<Boolean>  required =      metadata0.map(Metadata::isRequired);
         Optional<Boolean>   enabled = metadata0.map(Metadata::isEnabled);
         Property property = document.getPropertyFor(name);


         setDescription(description.orElse(""));
         setExtra(extra.orElse(""));
         
         final boolean IsSingle = MatchState.singleMatch == 0;
         // A required item takes the document default, or EMPTY. When singleMatch is 0 it stops
         // here; otherwise the enabled check and applyRecord below may overwrite it.
         if (Boolean.TRUE.equals(required.orElse(false))){
            setValue((document.getDefaultValue() != null) ? document.getDefaultValue() : EMPTY);if (IsSingle) return;  
         }
         
         // An enabled item with no stored property shows the translated placeholder instead of a
         // value.
         if (Boolean.TRUE.equals(enabled.orElse(false))&&property == null) {setValue(  translator.translate(keys[4])); if (IsSingle) return;  
         }
         // Reached when neither early return fired. A null or blank property sets the value to "".
         this.applyRecord(property);
      }catch( Exception npe) { logger.error(keys[3],npe);}      
      
   }// end of loadFromItem(RamlNode) 


   private void loadFromChoice( RamlScfNode node) {
      try {
         String helpText;
         Optional<Metadata> metadataOpt;
         this.applyRecord(node.getRamlNode().getRootProperty());
         this.setTreePath(node.getRamlNode().getTreePath());
         // Labelled block. When the node's own metadata has this name and singleMatch is 0, break
         // skips the entry lookup, uses the node's metadata and clears the tooltip. For example,
         // metadata "X" with name "X" ends with tooltip "".
         choice: {
            if (node.getMetadata().getName().equals(name)) {
               metadataOpt = Optional.ofNullable(node.getMetadata());
               this.setTooltip("");
               if (MatchState.singleMatch == 0) break choice;
            }
            
            // Otherwise the property is looked up by name. Its metadata drives description and
            // extra text, and its value replaces the root value when present.
            Optional<Property> record = Optional.ofNullable(node.getEntry(name));
             metadataOpt = record.map(Property::getMetadata);
             record.ifPresent(this::applyRecord);
             
             helpText = node.getMetadata().getName();
            // The tooltip shows the node's metadata name only when it differs from this entry's
            // name.
            this.setTooltip(helpText.equals(name)?EMPTY:helpText);
         } 
         
         Optional<String> description = metadataOpt.map(Metadata::getDescription);
         Optional<String> extra = metadataOpt.map(Metadata::getDefinition).map(Definition::getText);
         // When the entry has no metadata, the description falls back to the node's own metadata
         // description.
         setDescription(description.orElse(Optional.ofNullable(node).map(RamlScfNode::getMetadata).map(Metadata::getDescription).orElse("")));
         setExtra(extra.orElse(""));  
         
      }
      catch( Exception npe) { logger.error(keys[2],npe);}
   }// end of loadFromChoice(RamlScfNode) 

   private void loadFromNode( RamlItem node) {
      try {
         // The root property and tree path come through getNode().getRamlNode(), while the
         // description and definition come from getRamlNode() directly.
         this.applyRecord(node.getNode().getRamlNode().getRootProperty());
         this.setTreePath(node.getNode().getRamlNode().getTreePath());
         this.setDescription(node.getRamlNode().getDescription());
         final Definition definition = node.getRamlNode().getDefinition();
         // A missing definition leaves the extra text EMPTY.
         this.setExtra(definition != null ? definition.getText() : EMPTY);
         
      }
      catch( Exception npe) { logger.error(keys[0],npe);}
      
   }// end of loadFromNode(RamlItem) 



   private void loadFromElement( RamlMetadataEditor node) {
      try{
         
         this.applyRecord(node.getRamlNode().getRootProperty());
         this.setTreePath(node.getRamlNode().getTreePath());
         
         this.setDescription(node.getMetadata().getDescription());
         final Definition definition =node.getMetadata().getDefinition();
         this.setExtra(definition != null ? definition.getText() : EMPTY);
         // The value set from the root property above is replaced by the logical form of this
         // name's context.
         this.setValue(LogicalMetadata.create(node.getContextFor(name)));     
         
      }
      catch( Exception npe) { logger.error(keys[1],npe);}      
   }// end of loadFromElement(RamlMetadataEditor) 


   /**
    * Blank means a null property, a null value or a zero-length value.
    */
   public boolean isBlank( final Property property) {
      return (property == null) ||
            (property.getValue()==null) ||
            property.getValue().length() == 0;
   }// end of isBlank(Property) 
   
   private void applyRecord( Property property) {
      // A non-blank property without metadata gives its raw value, and one with metadata gives
      // LogicalMetadata.create(property). When singleMatch is 0 the first setValue reached is
      // final. Otherwise execution continues, and the last assignment run decides the value.
      final boolean isSingle = MatchState.singleMatch == 0;
      
      if (!this.isBlank(property)) {
         if (property.getMetadata() == null) {
            this.setValue(property.getValue());
            if (isSingle) return;
         }
         this.setValue(LogicalMetadata.create(property));
         if (isSingle) return;
      }
      
      setValue("");
   }// end of applyRecord(Property)
   
   private void setHelpText(String helpMessage) {
      this.helpText = helpMessage;
   }// end of setHelpText(String) 


   public void setTitle(String title) {
      this.title = title;
   }// end of setTitle(String) 


   /**
    * Null is reported as EMPTY, so callers get a string.
    */
   public String getTitle() {
      return title != null ? title : EMPTY;
   }// end of getTitle() 


   public void setName(String newName) {
      this.name = newName;
   }// end of setName(String) 


   public String getValue() {
      return value;
   }// end of getValue() 


   public void setValue(String value) {
      this.value = value;
   }// end of setValue(String) 


   public String getName() {
      return name;
   }// end of getName() 


   public String getDescription() {
      return description;
   }// end of getDescription() 


   public void setDescription(String description) {
      this.description = description;
   }// end of setDescription(String) 


   public String getExtra() {
      return extra;
   }// end of getExtra() 


   public void setExtra(String extra) {
      this.extra = extra;
   }// end of setExtra(String)


   public TreePath getTreePath() {
      return treePath;
   }// end of getTreePath()


   public void setTreePath(final TreePath treePath) {
      this.treePath = treePath;
   }// end of setTreePath(TreePath)


   /**
    * Set only by loadFromItem, from the root name.
    */
   public String getHelpText() {
      return helpText;
   }// end of getHelpText()


   /**
    * Set only by loadFromChoice.
    */
   public String getTooltip() {
      return tooltip;
   }// end of getTooltip() 


   public void setTooltip(final String tooltip) {
      this.tooltip = tooltip;
   }// end of setTooltip(String)

   
   
}
