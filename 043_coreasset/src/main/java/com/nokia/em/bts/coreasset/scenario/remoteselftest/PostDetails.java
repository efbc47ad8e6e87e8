/*
 * Holds one POST test entry of a CPU: its name, which CPU takes from the element's name attribute,
 * plus severity and result read from the element's children, and renders them as indented lines.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PostDetails
{
    private static final String SEVERITY = "severity";
    private static final String RESULT = "result";
    
    private String myPostName;
    private String mySeverity;
    private String myResult;
    
    /**
     * The name is set before parsing; severity and result stay null when their elements are
     * absent.
     */
    public PostDetails(String postName, NodeList node)
    {
        super();
        myPostName = postName;
        readPostDetailsFromNode(node);
    }
    
    public void setPostName(String postName)
    {
        this.myPostName = postName;  
    }
        
    public void setSeverity(String severity)
    {
        this.mySeverity = severity;
    }
    
    public void setResult(String result)
    {
        this.myResult = result;
    }
    
    /**
     * A blank line comes first, then three lines indented like the CPU lines so entries line up
     * under their CPU.
     */
    public String generatePostDetails()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n");
        sb.append("\r\n           POST name: ");
        sb.append(myPostName);
        sb.append("\r\n           Severity: ");
        sb.append(mySeverity);
        sb.append("\r\n           Result: ");
        sb.append(myResult);
        
        return sb.toString();
    }
    
    private void readPostDetailsFromNode(NodeList node)
    {
        for(int i=0; i<node.getLength(); i++)
        {
            Node childNode = node.item(i);
            // Later duplicates replace earlier values, and each matched element is expected to
            // hold a text child.
            if(SEVERITY.equals(childNode.getNodeName()))
            {
                setSeverity(childNode.getFirstChild().getNodeValue().trim());
            }
            else if(RESULT.equals(childNode.getNodeName()))
            {
                setResult(childNode.getFirstChild().getNodeValue().trim());
            }
        }
    }
}
