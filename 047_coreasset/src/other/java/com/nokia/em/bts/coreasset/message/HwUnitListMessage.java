/*
 * Builds a list of HwUnit objects, each from an id and an investment figure read out of an XML
 * answer. The data constructor searches the whole owner document of the given node for unit
 * elements by tag name. For each unit it reads id and investment from child elements whose names
 * match case-insensitively. The one-argument constructor never assigns units, so getUnits returns
 * null for such an instance.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwUnitListMessage extends MasterMessage
{
    public HwUnitListMessage(int aMsgSetId)
    {
        super(aMsgSetId);
    }

    public HwUnitListMessage(int aMsgSetId, Node aAnsNode) throws Exception
    {
 
        super(aMsgSetId);
        
        // The search covers the entire document, not just the subtree under aAnsNode, and returns
        // matches in document order.
        NodeList elemList = aAnsNode.getOwnerDocument().getElementsByTagName(tagNames[0]);
        
        units = new ArrayList<HwUnit>();
                    
        for (int i=0; i<elemList.getLength(); i++)
        {
            Node element = elemList.item(i);
            NodeList nlist = element.getChildNodes();
            // The -1 defaults stay when a child is absent: a unit with only id 5 becomes HwUnit(5,
            // -1.0).
            int id = -1;
            float investment = -1;

            for (int j=0; j<nlist.getLength(); j++)
            {
                Node node = nlist.item(j);
                // Empty elements and whitespace text nodes have no children and are skipped here.
                if (!node.hasChildNodes())
                {
                    continue;
                }
                String tagName = node.getNodeName();
                // Only the first child's value is read, after trimming, so " 12 " is parsed as 12.
                String tagVal = node.getFirstChild().getNodeValue().trim();
                if (tagNames[1].equalsIgnoreCase(tagName))
                {
                    // Non-numeric text throws NumberFormatException out of the constructor. If the
                    // tag repeats, the last value wins.
                    id = Integer.valueOf(tagVal);
                }
                else if (tagNames[2].equalsIgnoreCase(tagName))
                {
                    investment = Float.valueOf(tagVal);
                }
            }
            
            // One HwUnit is added for every unit element, even one without either child.
            units.add(new HwUnit(id, investment));
        }    
    }

    /**
     * Returns the internal list without copying it, or null after the one-argument constructor.
     */
    public final List<HwUnit> getUnits()
    {
        return units;
    }


    private List<HwUnit> units;
    private static final String UNIT_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?85:((i%5==1)?105:((i%5==2)?59:((i%5==3)?34:85))))); 
        }

        UNIT_TAG = new String(charArray).intern();
    }
    private static final String ID_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?85:((i%5==1)?105:((i%5==2)?59:((i%5==3)?34:85))))); 
        }

        ID_TAG = new String(charArray).intern();
    }
    private static final String INVESTMENT_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?85:((i%5==1)?105:((i%5==2)?59:((i%5==3)?34:85))))); 
        }

        INVESTMENT_TAG = new String(charArray).intern();
    }
    
    /**
     * The order here fixes the indexes used above: 0 unit element, 1 id, 2 investment.
     */
    private static final String[] tagNames = new String[]
    {
        UNIT_TAG
        ,
        ID_TAG
        ,
        INVESTMENT_TAG
    };
    
}
