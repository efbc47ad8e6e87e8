/*
 * Turns an XML answer node into one integer result code. The constructor scans the node's direct
 * children. A result element that has a child has its trimmed text compared exactly with three
 * known result strings, and each string maps to a fixed code. Any other child that is not a text
 * node stops construction with an InstantiationException. resultCode stays -1 when no result
 * element has matching text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PortTypeMessage extends MasterMessage
{
    public PortTypeMessage(int aMsgSetId, Node aAnsNode) throws Exception
    {
        super(aMsgSetId);

        NodeList resultNodes = aAnsNode.getChildNodes();

        // Text nodes, such as whitespace between elements, are tolerated and skipped.
        for (int i=0; i<resultNodes.getLength(); ++i) 
        {
            // compareTo(...) == 0 is exact, case-sensitive equality. A result element with no
            // child fails this test and falls into the else branch below, where its element node
            // type makes it throw.
            if (resultNodes.item(i).getNodeName().compareTo(tagNames[2]) == 0 && resultNodes.item(i).getFirstChild() != null)
            {
                String res = resultNodes.item(i).getFirstChild().getNodeValue().trim();
    
                // Text that matches none of the three strings leaves the code unchanged. With
                // several result elements, the last matching one decides the code.
                if (res.compareTo(tagNames[4]) == 0)
                {
                    resultCode = 36;
                }
                else if (res.compareTo(tagNames[1]) == 0)
                {
                    resultCode = 77;
                }
                else if (res.compareTo(tagNames[3]) == 0)
                {
                    resultCode = 37;
                }
            }
            else if (resultNodes.item(i).getNodeType() != 3) //anything but a text node
            {
                // Node type 3 is the DOM text node type, so comments, CDATA sections and unknown
                // elements all reach this line. The exception message is tagNames[0].
                throw new InstantiationException(tagNames[0]);
            }
        }
    }

    /**
     * Returns -1 unless a recognised result string was found.
     */
    public final int getResultCode()
    {
        return resultCode;
    }

    private static final String UNEXPECTED_CONTENT_MESSAGE;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?70:((i%5==1)?80:((i%5==2)?77:((i%5==3)?77:89))))); 
        }

        UNEXPECTED_CONTENT_MESSAGE = new String(charArray).intern();
    }
    private static final String PORT_BUSY_RESULT;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?70:((i%5==1)?80:((i%5==2)?77:((i%5==3)?77:89))))); 
        }

        PORT_BUSY_RESULT = new String(charArray).intern();
    }
    private static final String RESULT_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?70:((i%5==1)?80:((i%5==2)?77:((i%5==3)?77:89))))); 
        }

        RESULT_TAG = new String(charArray).intern();
    }
    private static final String REQUEST_CANCELLED_RESULT;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?70:((i%5==1)?80:((i%5==2)?77:((i%5==3)?77:89))))); 
        }

        REQUEST_CANCELLED_RESULT = new String(charArray).intern();
    }
    private int resultCode = -1;


    /**
     * The four constants above are assigned before this block runs, so the array holds them in the
     * order the constructor indexes them. The fifth entry, index 4, is computed inside this block
     * itself.
     */
    private static final String[] tagNames;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?70:((i%5==1)?80:((i%5==2)?77:((i%5==3)?77:89))))); 
        }

        tagNames = new String[]
        {
            UNEXPECTED_CONTENT_MESSAGE
            ,
            PORT_BUSY_RESULT
            ,
            RESULT_TAG
            ,
            REQUEST_CANCELLED_RESULT
            ,
            new String(charArray).intern()
        };
    }
 }
