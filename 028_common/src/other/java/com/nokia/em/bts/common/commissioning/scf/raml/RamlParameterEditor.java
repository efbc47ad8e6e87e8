package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.ResourceManager;
import com.nokia.em.poseidon.frameworks.i18n.Resources;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlListAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlReferenceAttribute;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.ValidationResults;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.ObjectMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValueMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.KnownValuesMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValueMetadata;
import com.nokia.em.poseidon.gui.raml.edit.AddableItem;
import com.nokia.em.poseidon.gui.raml.edit.EditItem;

public class RamlParameterEditor extends ManagedObjectNode {
    private Logger logger = Logger.getLogger( RamlParameterEditor.class );
    private Resources messages2 = ResourceManager.getInstance().getResources(getClass());
    
    public RamlParameterEditor() {
        super();
    }

    public RamlParameterEditor( RamlObject ramlObject, String name ) {
        super( ramlObject, name );
    }

    public RamlParameterEditor( RamlObject ramlObject, ManagedObjectNode ramlAttribute, String name ) {
        super( ramlObject, ramlAttribute, name );
    }

    public RamlParameterEditor( ManagedObjectNode ramlAttribute, ManagedObjectNode ramlParent ) {
        super( ramlAttribute, ramlParent );
    }


    @Override
    protected void loadEdits() {
        List<RamlAttribute> attributes = ramlObject.getAttributes();

        for (int i = 0; i < attributes.size(); i++) {
            RamlAttribute attribute = attributes.get( i );
            AttributeMetadata attributeMetadata = attribute.getMetadata();

            if ((attributeMetadata != null) && !attributeMetadata.isHidden()) {

                if (attributeMetadata.isEditable()) {
    
                    if (!isSkipped( attribute, attributeMetadata )) {
                        EditNode edit = createItem( attribute, attribute.getMetadata() );
    
                        if (edit != null) {
                            edit.load();
                            edits.add( edit );
                        }
                    }
                }
            }
        }
    }

    @Override
    protected EditNode createItem( RamlAttribute attribute, AttributeMetadata metadata ) {
        EditNode edit = null;
        
        if (attribute != null) {
            attribute.setOwner(ramlObject);
        }
        
        if (attribute == null) {
            edit = new RamlEntryImpl( metadata, this );
            edit.getAttribute().setOwner(ramlObject);
        }
        else if (attribute.getMetadata() != null) {
            edit = new RamlEntryImpl( attribute, this );
        }
        
        if (edit != null) {            
            if (ramlObject.getAttribute(edit.getAttribute().getName()) == null) {
                ramlObject.addAttribute(edit.getAttribute());
            }
        }
        
        return edit;
    }

    @Override
    public void createMissingEdits() {
        for (AttributeMetadata childMetadata : (List<AttributeMetadata>) (List) this.getMetadata().getChildren()) {
            boolean addEdit = true;
            if (childMetadata.getMaxOccurs() <= 1 && childMetadata.isSimple()) {
                addEdit = false;
            }

            if (addEdit && !childMetadata.isHidden()) {
                if (childMetadata.isMandatory()) {
                    if (childMetadata.isEditable()) {
                        if (findEdit(childMetadata.getName()) == null) {
                            EditNode childEdit = createItem(null, childMetadata);
                            childEdit.setName(childMetadata.getName());
                            edits.add(childEdit);
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<AddableItem> getAddableItems() {
        List<AddableItem> addableItems = new ArrayList<AddableItem>();

        for (ChildInfo childInfo : (List<ChildInfo>) (List) getMetadata().getChildInfos()) {
            if (!isPreferred( childInfo )) {
                ObjectMetadata childMetadata = findInheritedMetadata( childInfo.getName() );
    
                List<?> items = (List<?>) this.getChildrenByName(childInfo.getName());
    
                if (childInfo.getMaxCount() == -1 || items.size() < childInfo.getMaxCount()) {                   
                    String label = null;
                    
                    if (childMetadata.getDocumentation() != null ) {
                        label = childMetadata.getDocumentation().getText(); 
                    }
                    
                    AttributeMetadata itemMetadata = childMetadata.getItemMetadata();
                    
                    if (itemMetadata != null && !itemMetadata.isFixed()) {
                        addableItems.add( new AddableItem( childInfo.getName(), label, childInfo.getName(), childMetadata.getType() ) );                            
                    }

                    if (itemMetadata == null) {
                        addableItems.add( new AddableItem( childInfo.getName(), label, childInfo.getName(), childMetadata.getType() ) );
                    }
                }
            }
        }
        
        // Add any single items
        for (AttributeMetadata childMetadata : (List<AttributeMetadata>) (List) getMetadata().getChildren()) {
            if (childMetadata.isEditable()) {
                if (childMetadata.isFixed() && childMetadata.isFinal()) {
                    // Skip
                }
                else if (!childMetadata.isHidden()) {
                    Object valueMetadata = childMetadata.getValue();

                    if ((valueMetadata instanceof ReferenceValueMetadata) || (childMetadata.getMaxOccurs() > 1)) {
                        if (findEdit( childMetadata.getName() ) == null) {   
                            String label = null;                           
                            if (childMetadata.getDocumentation() != null) {
                                label = childMetadata.getDocumentation().getText();
                            }
                                                    
                            addableItems.add( new AddableItem(childMetadata.getDisplayName(), label, childMetadata.getName()) );
                        }
                    }
                }
            }
        }

        return addableItems;
    }

    @Override
    public void attach(ValidationResults results) {
        for (AttributeMetadata metadata : this.getChildMetadata()) {
            if (metadata.isMandatory()) {
                if (metadata.isHidden()) {
                    continue;
                }

                if (metadata.isReference() || !metadata.isEditable()) {
                    continue;
                }
                
                // Check for cardinality match
                RamlAttribute childAttribute = findAttribute(metadata.getName());
                if (childAttribute instanceof RamlListAttribute) {
                    RamlListAttribute listAttribute = (RamlListAttribute)childAttribute;
                    
                    List<RamlParameter> list = listAttribute.getItems();
                    if (list.size() > metadata.getMaxOccurs()) {
                        ValidationResult resultsItem = new ValidationResult( ValidationResult.Severity.ERROR );
                        resultsItem.setAttributeName( listAttribute.getName() );
                        resultsItem.setFileName( getRootNode().getFileName() );
                        resultsItem.setAnnotation( this.getAnnotation() );
                        resultsItem.setTitle( messages2.getString( messageKeys[4] ) );
                        Object[] args = { listAttribute.getName(), list.size(), metadata.getMaxOccurs() };
                        resultsItem.setMessage( MessageFormat.format( messages2.getString( messageKeys[2] ), args ) ); 
                        results.add( resultsItem );
                        
                        logger.error( messageKeys[5] + resultsItem.getMessage() );
                    }

                    KnownValuesMetadata knownValuesValidator = (KnownValuesMetadata)metadata.getValue();
                    for (int index = 0; index < list.size(); index++) {
                        RamlParameter property = (RamlParameter)list.get( index );

                        String logItemName = MessageFormat.format( messages2.getString( messageKeys[9] ), listAttribute.getName(), Integer.toString( index + 1 ) ); 

                        knownValuesValidator.setProperty( messageKeys[6], logItemName );                            

                        try {
                            knownValuesValidator.validate( results, metadata, property );
                        }
                        catch (Exception ex) {
                            results.setAttribute( listAttribute );
                            results.setIndex( index );

                            ValidationResult resultsItem = new ValidationResult( ValidationResult.Severity.ERROR );
                            resultsItem.setAttributeName( metadata.getName() );
                            resultsItem.setFileName( getRootNode().getFileName() );
                            resultsItem.setAnnotation( this.getAnnotation() );
                            resultsItem.setTitle( messages2.getString( messageKeys[7] ) );
                            Object[] args = { metadata.getName(), metadata.getDisplayName() };
                            resultsItem.setMessage( MessageFormat.format( messages2.getString( messageKeys[8] ), args ) );
                            results.add( resultsItem );
                            
                            logger.error( messageKeys[3] + resultsItem.getMessage() + " " + ex.toString() );
                        }
                    }
                }
                else if (childAttribute instanceof RamlReferenceAttribute) {
                    ReferenceValueMetadata refValueMetadata = (ReferenceValueMetadata)metadata.getValue();
                    refValueMetadata.validate( results, metadata, childAttribute );
                }
                else {
                    metadata.validate(results, createChild(metadata.getName()));
                }
            }
        }
    }

    /**
     * Builds the RAML objects for this node and its children.
     * 
     * @return the RAML objects built from this node
     */
    @Override
    public List<RamlObject> buildRaml(RamlObject dataSet, boolean packageRAML) {
        ArrayList<RamlObject> copysets = new ArrayList<RamlObject>();

        loadEditsInternal();
        resolveAllInternal();

        RamlObject compositeParameter = new RamlObject(getPrefix(), getType(), dataSet.getVersion());
        AttributeMetadata paramMetaData = getMetadata().getItemMetadata();
        
        List<RamlParameter> valueParams = ramlObject.getParameters();
        for (int index = 0; index < valueParams.size(); index++) {
            RamlParameter param = valueParams.get( index );
            AttributeMetadata paramMetadata = findMetadata( param.getName() );

            if (isExcluded( packageRAML, paramMetaData, param, paramMetadata )) {
                continue;
            }

            if (isSkippedParam( param, paramMetadata )) {
                logger.debug( messageKeys[16] + paramMetadata.getDisplayName() + messageKeys[15] + paramMetadata.getName() + messageKeys[12] );
                continue;
            }
            
            if (paramMetadata.isHidden()) {
                logger.debug( messageKeys[10] + paramMetadata.getDisplayName() + messageKeys[14] + paramMetadata.getName() + messageKeys[13] );
                continue;
            }

            if ((paramMetadata.getMaxOccurs() == 1) &&
                    paramMetadata.isEditable() &&
                    paramMetadata.isWritable() && 
                    (!paramMetadata.isHidden())) {
                // Boolean parameters keep the value as it was originally given
                if (param.getValue() != null && param.getValue().length() != 0) {    
                    if (paramMetadata.getValue() instanceof BooleanValueMetadata) {
                        param.setValue( param.getOriginalValue() );
                    }
                }

                compositeParameter.addParameter(param);
            }
        }

        // Build list of added items to the raml
        addOutputItems( packageRAML, compositeParameter );

        // Set the parameter set name
        compositeParameter.setParameterSetName(getParameterSetName());

        // Add any other attributes
        for (String attributeKey : (List<String>) (List) this.ramlObject.getPropertyNames()) {
            if (!attributeKey.equals(messageKeys[11])) {
                compositeParameter.setProperty( attributeKey, this.ramlObject.getProperty( attributeKey ) );
            }
        }

        // Add the annotation
        compositeParameter.setAnnotation(getAnnotation());

        // Build children
        createItemsFor(copysets, compositeParameter, packageRAML);

        return copysets;
    }

    private void addOutputItems(boolean packageRAML, RamlObject compositeParameter) {
        for (EditNode edit : this.edits) {
            if (edit.getMetadata().isEditable()) {
                RamlAttribute ramlAttribute = edit.buildAttribute( packageRAML );

                if (ramlAttribute != null) {
                    compositeParameter.addAttribute( ramlAttribute );
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        // Check all edit nodes are valid
        for (EditItem editNode : this.getEditNodes()) {
            if (!editNode.isValid()) {
                return false;
            }
        }

        // Then check all the single/option items are present
        for (AttributeMetadata metaData : this.getChildMetadata()) {
            ValidationResults results = new ValidationResults( "" );            
            
            if (metaData.isReference()) {
                if (getReferences() == null || getReferences().isEmpty()) {
                    return false;
                }
            }

            if (metaData.isMandatory() && metaData.isSimple() && !metaData.isHidden() && !metaData.isReference()) {
                if (metaData.isEditable()) {
                    if (!metaData.validate(results, createChild(metaData.getName()))) {
                        if (findEdit( metaData.getName() ) == null) {
                            return false;
                        }
                        else if (!findEdit( metaData.getName() ).isValid()) {
                            return false;
                        }
                    }
                }
            }
            else if (metaData.isMandatory() && !metaData.isSimple() && !metaData.isHidden() && !metaData.isReference()) {
                if (metaData.isEditable()) {
                    // but only if there is no matching edit node
                    if (findEdit( metaData.getName() ) == null) {
                        return false;
                    }
                }
            }
        }                  

        return true;
    }

    private boolean isPreferred(ChildInfo info) {
        return (info.getName().contains(messageKeys[0]) || info.getName().contains(messageKeys[1]));
    }

    private static final String[] messageKeys;
    
    static {
        String[] data = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] array = new String[data.length];

        for (int index = 0; index < data.length; index++) {
            char[] cryptedText = data[index].toCharArray();

            // Each character is XOR-ed with a key that repeats every five characters
            for (int keyIndex = 0; keyIndex < cryptedText.length; keyIndex++) {
                cryptedText[keyIndex] = (char)(cryptedText[keyIndex] ^ getKey(keyIndex % 5));
            }

            array[index] = new String(cryptedText).intern();
        }

        messageKeys = array;
    }
    
    private static char getKey(int integer) {
        char key = '\u0000';
        
        switch(integer) {
        case 0: key = 'X'; break;
        case 1: key = ')'; break; 
        case 2: key = '\\'; break; 
        case 3: key = 'I'; break; 
        case 4: key = 'Z';
        }
        
        return key;
    }    
}
