package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class implementation for RAML related parameters metadata.
 */
public class RAMLRelatedParams {

    private List<RAMLRelatedParameter> myRelatedParams = new ArrayList<RAMLRelatedParameter>();
    private RAMLDescription myDescription = null;

    /**
     * Reads related parameters.
     * 
     * @param node
     *            Node pointing to related parameters
     */
    public void readRelatedParameters(Node node) {
        NodeList child = node.getChildNodes();
        Node item = null;
        for (int i = 0; i < child.getLength(); i++) {
            item = child.item(i);
            if (item.getNodeName().equals("description")) {
                // A repeated description element replaces the earlier one.
                myDescription = new RAMLDescription(item);
            } else if (item.getNodeName().equals("pRef")) {
                NamedNodeMap attrs = item.getAttributes();
                String className = attrs.getNamedItem("class").getNodeValue();
                String paramName = attrs.getNamedItem("name").getNodeValue();
                // class, name and hidden are all required on each pRef; a missing one throws.
                String hidden = attrs.getNamedItem("hidden").getNodeValue();
                RAMLRelatedParameter relatedParam = new RAMLRelatedParameter(className, paramName, hidden);
                setRelatedParamDesc(item, relatedParam);
                myRelatedParams.add(relatedParam);
            }
        }
    }

    /**
     * Read and set description of a relatedParameter.
     * 
     * @param relatedParameter
     *            Node pointing to a related parameter
     * @param relatedParam
     *            RAMLRelatedParameter object to be filled
     */
    private void setRelatedParamDesc(Node relatedParameter, RAMLRelatedParameter relatedParam) {
        NodeList child = relatedParameter.getChildNodes();
        Node item = null;
        for (int j = 0; j < child.getLength(); j++) {
            item = child.item(j);
            // If several pRefDesc children exist, the last one is kept.
            if (item.getNodeName().equals("pRefDesc")) {
                RAMLDescription description = new RAMLDescription(item);
                relatedParam.setDescription(description);
            }
        }

    }

    /**
     * Gets all related parameters.
     * 
     * @return List containing all parameters
     */
    public List<RAMLRelatedParameter> getRelatedParams() {
        // Returns the live list in document order.
        return myRelatedParams;
    }

    /**
     * Gets description of related parameters.
     * 
     * @return RAMLDescription of related parameters
     */
    public RAMLDescription getDescription() {
        return myDescription;
    }

    /**
     * Gets String containing all related parameters.
     * 
     * @return String containing info
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Related params description: ");
        sb.append(myDescription);
        sb.append(" params: ").append(myRelatedParams);
        return sb.toString();
    }

    /**
     * @return the related parameters as a "relatedParameters" element of the metadata XML
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<relatedParameters>");
        tagData.append("\n");
        if (myDescription != null) {
            tagData.append(myDescription.toXmlString());
        }
        for (RAMLRelatedParameter relatedParam : myRelatedParams) {
            tagData.append(relatedParam.toXmlString());
        }
        tagData.append("</relatedParameters>");
        tagData.append("\n");
        return tagData.toString();
    }
}
