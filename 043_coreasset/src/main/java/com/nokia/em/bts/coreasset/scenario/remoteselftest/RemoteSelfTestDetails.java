/*
 * Models the parsed content of a self-diagnostic report: module identity, a summary with timestamp
 * and overall test result, and the boards with their CPUs and POST entries. The parser passes the
 * root element's children to the constructor, which reads everything at once, and Board, CPU and
 * PostDetails each parse their own subtree the same way. generateSelfTestDetails then builds the
 * whole report as one CRLF-separated text, appending each nested part's own text in document
 * order.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteSelfTestDetails
{
    private static final String NAME = "name";
    private static final String PRODUCT_NUMBER = "prodNr";
    private static final String SERIAL_NUMBER = "serialNr";
    private static final String MODULE = "module";
    private static final String SUMMARY = "summary";
    private static final String TIME_STAMP = "timestamp";
    private static final String TEST_RESULT = "testresult";
    /**
     * Only the root's children are matched against module, summary and board; the other names are
     * looked up one level deeper, inside module or summary.
     */
    private static final String BOARD = "board";
    
    private String myName;
    private String myProductNumber;
    private String mySerialNumber;
    private String myTimeStamp;
    private String myTestResult;
    private List<Board> myBoards;

    public RemoteSelfTestDetails(NodeList node)
    {
        // Explicit nulls mark values not found in the report; they print as null in the generated
        // text.
        myName = null;
        myProductNumber = null;
        mySerialNumber = null;
        myTimeStamp = null;
        myTestResult = null;
        myBoards = new ArrayList();
        
        readSelfTestDetailsFromNode(node);
    }
    
    public String getMyName()
    {
        return myName;
    }

    public void setMyName(String name)
    {
        this.myName = name;
    }

    public String getMyProductNumber()
    {
        return myProductNumber;
    }

    public void setMyProductNumber(String productNumber)
    {
        this.myProductNumber = productNumber;
    }

    public String getMySerialNumber()
    {
        return mySerialNumber;
    }

    public void setMySerialNumber(String serialNumber)
    {
        this.mySerialNumber = serialNumber;
    }

    public String getMyTimeStamp()
    {
        return myTimeStamp;
    }

    public void setMyTimeStamp(String timeStamp)
    {
        this.myTimeStamp = timeStamp;
    }
    
    public String getMyTestResult()
    {
        return myTestResult;
    }

    public void setMyTestResult(String testResult)
    {
        this.myTestResult = testResult;
    }

    public List<Board> getMyBoards()
    {
        return myBoards;
    }

    /**
     * Replaces the list outright, and the text output then uses whatever list was set here.
     */
    public void setMyBoards(List<Board> boards)
    {
        this.myBoards = boards;
    }
    
    /**
     * Example layout: Module, then Name, Product number and Serial number lines, a blank line,
     * Summary with Time and Test result lines, a blank line, then each board block, which itself
     * starts with a line break.
     */
    public String generateSelfTestDetails()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Module");
        sb.append("\r\nName: ");
        sb.append(myName);
        sb.append("\r\nProduct number: ");
        sb.append(myProductNumber);
        sb.append("\r\nSerial number: ");
        sb.append(mySerialNumber);
        sb.append("\r\n");
        sb.append("\r\nSummary");
        sb.append("\r\nTime: ");
        sb.append(myTimeStamp);
        sb.append("\r\nTest result: ");
        sb.append(myTestResult);
        sb.append("\r\n");
        for(Board board : myBoards)
        {
            sb.append(board.generateBoardDetails());
        }
        return sb.toString();
    }
    
    private void readSelfTestDetailsFromNode(NodeList node)
    {
        for(int i=0; i<node.getLength(); i++)
        {
            Node childNode = node.item(i);
            // Module and summary elements are flattened into the top-level fields; if either
            // appears twice, its later values win.
            if(MODULE.equals(childNode.getNodeName()))
            {
                NodeList moduleChildNodes = childNode.getChildNodes();
                for(int j=0; j< moduleChildNodes.getLength(); j++)
                {
                    Node subNode = moduleChildNodes.item(j);
                    // Each matched element is expected to contain a text node, and its trimmed
                    // value is stored.
                    if(NAME.equals(subNode.getNodeName()))
                    {
                        setMyName(subNode.getFirstChild().getNodeValue().trim());
                    }
                    else if(PRODUCT_NUMBER.equals(subNode.getNodeName()))
                    {
                        setMyProductNumber(subNode.getFirstChild().getNodeValue().trim());
                    }
                    else if(SERIAL_NUMBER.equals(subNode.getNodeName()))
                    {
                        setMySerialNumber(subNode.getFirstChild().getNodeValue().trim());
                    }
                }
            }
            else if(SUMMARY.equals(childNode.getNodeName()))
            {
                NodeList summaryChildNodes = childNode.getChildNodes();
                for(int j=0; j < summaryChildNodes.getLength(); j++)
                {
                    Node subNode = summaryChildNodes.item(j);
                    if(TIME_STAMP.equals(subNode.getNodeName()))
                    {
                        setMyTimeStamp(subNode.getFirstChild().getNodeValue().trim());
                    }
                    else if(TEST_RESULT.equals(subNode.getNodeName()))
                    {
                        setMyTestResult(subNode.getFirstChild().getNodeValue().trim());
                    }
                }
            }
            else if(BOARD.equals(childNode.getNodeName()))
            {
                // Every board element adds a new Board, so boards keep their document order.
                NodeList boardChildNodes = childNode.getChildNodes();
                Board board = new Board(boardChildNodes);
                getMyBoards().add(board);
            }
        }
    }
}
