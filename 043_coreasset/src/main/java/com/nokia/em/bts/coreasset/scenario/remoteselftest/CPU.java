/*
 * Represents one CPU inside a board of a self-test report: its node name, POST and BIST results
 * and its list of POST test details. It is built from the children of a cpu element and renders
 * itself as indented text that Board appends after its own lines.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CPU
{
    private static final String NODE = "node";
    private static final String POST_RESULT = "postResult";
    private static final String BIST_RESULT = "bistResult";
    private static final String TEST_CASE = "testcase";
    private static final String POST = "POST";
    
    /**
     * One entry per POST element found in any testcase child, in document order across all
     * testcases.
     */
    private List<PostDetails> myPostDetails; 
    private String myNode;
    private String myPostResult;
    private String myBistResult;
    
    public CPU(NodeList node)
    {
        myPostDetails = new ArrayList();
        readCPUFromNode(node);
    }
    
    public List<PostDetails> getPostDetails()
    {
        return myPostDetails;
    }
    
    public void setNode(String node)
    {
        this.myNode = node;
    }
    
    public void setPostResult(String postResult)
    {
        this.myPostResult = postResult;
    }
    
    public void setMyBistResult(String bistResult)
    {
        this.myBistResult = bistResult;
    }
    
    /**
     * Each block starts with a blank line, followed by Node, POST result and BIST result lines
     * indented by eleven spaces, then the text of each POST entry.
     */
    public String generateCPUDetails()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n");
        sb.append("\r\n           Node: ");
        sb.append(myNode);
        sb.append("\r\n           POST result: ");
        sb.append(myPostResult);
        sb.append("\r\n           BIST result: ");
        sb.append(myBistResult);
        
        for(PostDetails postDetails : myPostDetails)
        {
            sb.append(postDetails.generatePostDetails());
        }
        
        return sb.toString();
    }
    
    private void readCPUFromNode(NodeList node)
    {
        for(int i=0; i<node.getLength(); i++)
        {
            Node childNode = node.item(i);
            // Repeated node, postResult or bistResult elements overwrite earlier values; unmatched
            // children are ignored.
            if(NODE.equals(childNode.getNodeName()))
            {
                setNode(childNode.getFirstChild().getNodeValue().trim());
            }
            else if(POST_RESULT.equals(childNode.getNodeName()))
            {
                setPostResult(childNode.getFirstChild().getNodeValue().trim());
            }
            else if(BIST_RESULT.equals(childNode.getNodeName()))
            {
                setMyBistResult(childNode.getFirstChild().getNodeValue().trim());
            }
            else if(TEST_CASE.equals(childNode.getNodeName()))
            {
                NodeList testcaseChildNodes = childNode.getChildNodes();
                // Only POST children of a testcase are read; several testcase elements all add to
                // the same list.
                for(int j=0; j< testcaseChildNodes.getLength(); j++) 
                {
                    Node postNode = testcaseChildNodes.item(j);
                    if(POST.equals(postNode.getNodeName()) )
                    {
                        NodeList postChildNodes = postNode.getChildNodes();
                    
                        // The POST element must carry a name attribute; its value becomes the POST
                        // name, and the element's children supply severity and result.
                        PostDetails postDetails = new PostDetails(postNode.getAttributes().getNamedItem("name").getNodeValue(), postChildNodes);
                        getPostDetails().add(postDetails);
                    }
                }
            }
        }
    }
    
}
