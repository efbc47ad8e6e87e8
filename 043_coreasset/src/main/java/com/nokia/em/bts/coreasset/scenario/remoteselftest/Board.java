/*
 * Holds one board of a self-test report, read from the child nodes of a board element, and renders
 * it with its CPUs as CRLF-separated text. The constructor parses at once; fields whose element is
 * missing stay null and print as the word null.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Board
{
    private static final String NAME = "name";
    private static final String PRODUCT_NUMBER = "prodNr";
    private static final String SERIAL_NUMBER = "serialNr";
    private static final String CPU = "cpu";
    
    /**
     * Filled during parsing in document order, one CPU per cpu element.
     */
    private List<CPU> myCPUs;
    private String myBoardName;
    private String myBoardProductNumber;
    private String myBoardSerialNumber;
    
    public Board(NodeList node)
    {
        myCPUs = new ArrayList();
        readBoardFromNode(node);
    }
    
    /**
     * Returns the live list, so parsing adds to it directly through this getter.
     */
    public List<CPU> getCPUs()
    {
        return myCPUs;
    }
    
    public void setName(String boardName)
    {
        this.myBoardName = boardName;
    }
    
    public void setSerialNumber(String boardSerialNumber)
    {
        this.myBoardSerialNumber = boardSerialNumber;
    }
    
    public void setProductNumber(String boardProductNumber)
    {
        this.myBoardProductNumber = boardProductNumber;
    }
    
    /**
     * Produces a Board heading, then name, product and serial number lines, then each CPU block in
     * list order.
     */
    public String generateBoardDetails()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("\r\nBoard");
        sb.append("\r\nName: ");
        sb.append(myBoardName);
        sb.append("\r\nProduct number: ");
        sb.append(myBoardProductNumber);
        sb.append("\r\nSerial number: ");
        sb.append(myBoardSerialNumber);
        
        for( CPU cpu : myCPUs) 
        {
            sb.append(cpu.generateCPUDetails());
        }
        return sb.toString();   
    }
    
    private void readBoardFromNode(NodeList node)
    {
        // Only element names match the constants, so text and whitespace nodes between elements
        // are skipped. A repeated name, product or serial element overwrites the earlier value,
        // and each matched element is expected to have a text child, whose value is trimmed.
        for(int i=0; i<node.getLength(); i++)
        {
            Node childNode = node.item(i);
            if(NAME.equals(childNode.getNodeName()))
            {
                setName(childNode.getFirstChild().getNodeValue().trim());
            }
            else if(PRODUCT_NUMBER.equals(childNode.getNodeName()))
            {
                setProductNumber(childNode.getFirstChild().getNodeValue().trim());
            }
            else if(SERIAL_NUMBER.equals(childNode.getNodeName()))
            {
                setSerialNumber(childNode.getFirstChild().getNodeValue().trim());
            }
            else if(CPU.equals(childNode.getNodeName()))
            {
                // The CPU parses its own children, including any POST entries inside testcase
                // elements.
                NodeList cpuChildNodes = childNode.getChildNodes();
                
                CPU cpu = new CPU(cpuChildNodes);
                getCPUs().add(cpu);

            }
        }
    }
        
}
