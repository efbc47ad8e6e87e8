/*
 * Holds the domain, product, release and version attributes of a RAML metadata header element,
 * plus its optional description. It renders them either as readable text or as a header XML
 * element. The constructor reads everything from the DOM node at once through readHeader.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLMetaHeader implements Serializable
{

    private static final long serialVersionUID = -4529011217887373312L;
    
    private String myDomain;
    private String myProduct;
    private String myRelease;
    private String myVersion;
    
    private RAMLDescription myDescription;

    public RAMLMetaHeader(Node headerNode)
    {
        readHeader(headerNode);
    }

    public void readHeader(Node headerNode)
    {
        NamedNodeMap attributes = headerNode.getAttributes();

        // All four attributes must be present on the node, since each value is read straight from
        // the getNamedItem result.
        this.myDomain = attributes.getNamedItem("domain").getNodeValue();
        this.myProduct = attributes.getNamedItem("product").getNodeValue();
        this.myRelease = attributes.getNamedItem("release").getNodeValue();
        this.myVersion = attributes.getNamedItem("version").getNodeValue();

        NodeList childNodes = headerNode.getChildNodes();

        Node childNode = null;
        // Each description child found replaces the previous one, so the last one wins. With none
        // present, myDescription keeps its earlier value, which is null for a fresh header.
        for (int i = 0; i < childNodes.getLength(); i++)
        {
            childNode = childNodes.item(i);

            if (childNode.getNodeName().equals("description"))
            {
                this.myDescription = new RAMLDescription(childNode);
            }
        }
    }

    public String getDomain()
    {
        return this.myDomain;
    }

    public String getProduct()
    {
        return this.myProduct;
    }

    public String getRelease()
    {
        return this.myRelease;
    }

    public String getVersion()
    {
        return this.myVersion;
    }

    public RAMLDescription getDescription()
    {
        return this.myDescription;
    }

    @Override
    public String toString()
    {

        StringBuilder sb = new StringBuilder();

        sb.append("Header domain: ");
        sb.append(myDomain);
        sb.append(" product: ");
        sb.append(myProduct);
        sb.append(" release: ");
        sb.append(myRelease);
        sb.append(" version: ");
        sb.append(myVersion);
        sb.append(" ");
        // A header without a description shows "null" here.
        sb.append(myDescription);

        return sb.toString();
    }
    
    public String toXmlString()
    {
    	StringBuilder tagData = new StringBuilder();
    	tagData.append("<header");
    	tagData.append(" domain=\"");
    	// Attribute values are written as stored, in the same order in which readHeader reads
    	// them: domain, product, release, version.
    	tagData.append(getDomain());
    	tagData.append("\" product=\"");
    	tagData.append(getProduct());
    	tagData.append("\" release=\"");
    	tagData.append(getRelease());
    	tagData.append("\" version=\"");
    	tagData.append(getVersion());
    	tagData.append("\"");
    	tagData.append(">");
    	tagData.append("\n");
    	
    	// A header without a description child writes no description element.
    	if (myDescription != null)
    	{
    		tagData.append(myDescription.toXmlString());
    	}
    	
    	tagData.append("</header>");
    	tagData.append("\n");
    	
    	return tagData.toString();
    }

}
