/*
 * Reports a setting whose parent carries more value names than the count in the inherited value
 * attribute. validate casts its arguments to MetadataElement2 and RamlElement, builds the text
 * with MetadataText.describeSetting and adds one ValidationMessage to the document.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import org.w3c.dom.Node;

public class MinItemsCheck extends MetadataElement
{
    private static final long serialVersionUID = 19710177836742503L;

    /**
     * Constructor.
     * 
     * @param node
     *            XML DOM node
     * @param parent
     *            Parent element
     */
    public MinItemsCheck(Node node, RamlNode parent)
    {

        super(node, parent);
    }

    @Override
    public void validate(RamlDocument2 document, Object value1, Object value2)
    {

        // value2 must be a RamlElement and value1 a MetadataElement2, or the casts throw
        // ClassCastException.
        RamlElement valueRef = (RamlElement)value2;
        MetadataElement2 metadataElement2 = (MetadataElement2)value1;
        // Passes when the count is at most the limit: with value 4, four names pass and five
        // report.
        if (parent.getValueNames().size() <= ValidationSupport.toInt(value))
        {
            return;
        }
        String text = MetadataText.describeSetting(metadataElement2, valueRef, parent, value);
        ValidationMessage message = ValidationSupport.createMessage(metadataElement2, valueRef, text);
        // Only the message is added here, whereas ArrayItemsConstraint adds the offending object
        // first.
        document.addEntry(message);

    }
}
