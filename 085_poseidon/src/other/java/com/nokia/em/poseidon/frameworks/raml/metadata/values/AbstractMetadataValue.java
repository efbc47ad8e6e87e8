/*
 * Base for metadata values built from a DOM element. The constructor stores the name and the
 * owning metadata element, lets the subclass prepare itself through init, then walks the element's
 * children and sends each one to one of three abstract handlers chosen by node name. Subclasses
 * supply the value, default, allowed values and display name, and may use loadChild to build a
 * MetadataSpec from a nested element. In validate, appliesTo is asked first; only when it is false
 * does the owner's registry validator for this name run.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.AttributeGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSpec;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractMetadataValue implements Value, Serializable{

    private static final long serialVersionUID = -4144883409477739749L;
    private String name;

    public static final String typeKey = decode("");

    /**
     * Keyed by attribute name: setAttribute replaces any earlier value for the same name, and
     * getAttribute returns null for a name never set.
     */
    private Map<String, String> attributes;

    private MetadataElement2 owner;

    /**
     * Index 0 is the status compared in appliesTo, and indices 1 to 3 are element names matched
     * while parsing children.
     */
    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

    public static boolean branchFlag;

    // XOR-decodes an embedded string literal
    private static String decode(String encoded){
        // The mask cycles by position modulo 5, so the character at index 7 is XORed with 76;
        // interning makes equal decoded strings share one instance.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++){
            int mask;
            switch(i % 5){
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public AbstractMetadataValue(Node valueNode, String name, MetadataElement2 owner){
        this.owner = owner;
        attributes = new HashMap<String, String>();
        this.name = name;
        // init runs before parseChildren so the handlers can rely on state it sets up. Both run
        // inside this constructor, before any subclass field initialisers, so subclass field
        // declarations must not reset that state.
        init();
        parseChildren(valueNode);
    }

    public void setAttribute(String name, String value){
        attributes.put(name, value);
    }

    public String getAttribute(String name){
        return attributes.get(name);
    }

    @Override
    public Value.Kind getKind(){
        return Value.Kind.SIMPLE;
    }


    private void parseChildren(Node valueNode) {
        NodeList childNodes = valueNode.getChildNodes();
    	Node childNode = null;

        // Every child node is dispatched, including text and comment nodes, which fall through to
        // handleChild along with any element whose name matches neither key.
        for(int i = 0; i < childNodes.getLength(); i++){
            childNode = childNodes.item(i);
            String cName = childNode.getNodeName();
            if(cName.equals(strings[3])){
                handleTypeElement(childNode);
            }
            else if(cName.equals(strings[2])){
                // An element with the attributes name but no attributes is dropped and never
                // reaches handleChild.
                if(childNode.hasAttributes())
                    handleAttributesElement(childNode);
            }
            else{
                handleChild(childNode);
            }
        }
    }

    protected abstract void init();

    // the last matching child wins
    protected MetadataSpec loadChild(Node childNode){
        MetadataSpec mSpec = null;
        NodeList childNodes = childNode.getChildNodes();
        Node childNode2 = null;
        
        // Only direct children are scanned, and the result is null when none has the spec name, so
        // callers must handle a missing spec.
        for(int i = 0; i < childNodes.getLength(); i++){
            childNode2 = childNodes.item(i);
            if(childNode2.getNodeName().equals(strings[1])){
                mSpec = new MetadataSpec(childNode2);
            }
        }
        return mSpec;
    }

    protected abstract void handleChild(Node valueNode1);


    protected abstract void handleTypeElement(Node valueNode1);

    protected abstract void handleAttributesElement(Node valueNode1);

    public abstract boolean hasDefault();

    public abstract <T> T getValue();
    public abstract <T>List<LabeledValue<T>> getAllowedValues();
    public abstract String getDisplayName();




    @Override
    public void validate(RamlDocument2 document, Object owner, Object value) {
        // The validator is looked up by this value's name on every call, after appliesTo has
        // returned false.
        if(!appliesTo(owner, value))
            this.owner.getRegistry().getValidator(name).validate(document, owner, value);
    }

    public boolean appliesTo(Object owner, Object value){
        // The owner must be a MetadataElement2 or this cast throws ClassCastException. The result
        // is true only when the owner's status equals strings[0] and either an element's text is
        // present but empty or an attribute group has at least one attribute; any other value type
        // yields false.
        MetadataElement2 md = (MetadataElement2)owner;
        if(value instanceof RamlElement){
            RamlElement re = (RamlElement)value;
            if(strings[0].equals(md.getStatus()) && re.getText() != null && re.getText().equals("")){
                return true;
            }
        } else if (value instanceof AttributeGroup){
            AttributeGroup ag = (AttributeGroup)value;
            if(strings[0].equals(md.getStatus()) && ag.getAttributes() != null && ag.getAttributes().size() != 0){
                return true;
            }
        }

        return false;
    }
}
