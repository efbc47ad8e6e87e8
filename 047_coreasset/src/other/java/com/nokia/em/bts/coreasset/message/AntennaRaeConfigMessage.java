/*
 * Parses an XML DOM answer node into antenna RAE configuration data: a list of RaeEntry objects, a
 * list of RaeValue objects and four header strings (code, label, description, unit). The
 * constructor accepts the node only when its name equals tagNames[0]. It then walks the node's
 * direct children and hands each recognised section to one of three private parsers, which fill
 * the instance fields. Every tag is matched by exact node name against a fixed index into
 * tagNames, so the order of that array is part of the parsing contract. Callers read the results
 * afterwards through the getters, and any section missing from the XML leaves its field at its
 * initial value.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValue;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaRaeConfigMessage extends MasterMessage
{
    /**
     * A node whose name is not the expected root is not an error: the message is still built, with
     * empty lists and null header strings. Field initializers run after super() and before this
     * body, so the parsers below replace those initial values rather than being overwritten by
     * them.
     */
    public AntennaRaeConfigMessage(int aMsgSetId, Node aAnsNode)
    {
        super(aMsgSetId);

        if (tagNames[0].equals(aAnsNode.getNodeName()))
        {
            parseElements(aAnsNode);
        }
    }
    /**
     * Only direct children of the root are examined, and they may come in any order. Text, comment
     * or unknown nodes match no tag and are skipped. If a section repeats, a later entries or
     * values section replaces the earlier list, while header fields are overwritten one by one.
     */
    private void parseElements(Node aNode)
    {
        NodeList elemList = aNode.getChildNodes();
        for (int i=0; i<elemList.getLength(); i++)
        {
            Node curElem = elemList.item(i);
            String nodeName = curElem.getNodeName();
            if (tagNames[4].equals(nodeName))
            {
                parseRaeEntries(curElem);
            }
            else if (tagNames[6].equals(nodeName))
            {
                parseHeaderFields(curElem);
            }
            else if (tagNames[5].equals(nodeName))
            {
                parseRaeValues(curElem);
            }
        }                
    }
    private void parseRaeEntries(Node aRaeEntriesNode)
    {
        NodeList elemList = aRaeEntriesNode.getChildNodes();
        // A fresh list is created per section, so entries from an earlier section of the same kind
        // are discarded rather than merged.
        raeEntries = new ArrayList<RaeEntry>();

        for (int i=0; i<elemList.getLength(); i++)
        {
            Node curElem = elemList.item(i);
            // Only children named tagNames[9] become entries; whitespace text and other nodes
            // between them are ignored.
            if (tagNames[9].equals(curElem.getNodeName()))
            {
                RaeEntry r = new RaeEntry();
                NodeList entryElems = curElem.getChildNodes();

                // getTextContent returns the text of the whole subtree, not just a direct text
                // child. If a field tag repeats inside one entry, the last occurrence wins, and a
                // missing field tag leaves that setter uncalled on the new RaeEntry.
                for (int j=0; j<entryElems.getLength(); j++)
                {
                    Node entryElem = entryElems.item(j);
                    String nodeType = entryElem.getNodeName();
                    String nodeVal = entryElem.getTextContent();
                    if (tagNames[10].equals(nodeType)) r.setName(nodeVal);
                    else if (tagNames[8].equals(nodeType)) r.setType(nodeVal);
                    else if (tagNames[7].equals(nodeType)) r.setValue(nodeVal);
                }
                // The entry is added even when none of its three fields was found, so the list
                // length equals the number of matching entry elements.
                raeEntries.add(r);
            }        
        }
    }
    /**
     * Only fields whose tag appears are assigned, so a header section that lacks, for example, the
     * unit tag leaves unit at its previous value (null on first use).
     */
    private void parseHeaderFields(Node aHeaderDataNode)
    {
        NodeList elemList = aHeaderDataNode.getChildNodes();
        for (int i=0; i<elemList.getLength(); i++)
        {
            Node curElem = elemList.item(i);
            String nodeType = curElem.getNodeName();
            String nodeVal = curElem.getTextContent();

            if (tagNames[11].equals(nodeType)) code = nodeVal;
            else if (tagNames[13].equals(nodeType)) label = nodeVal;
            else if (tagNames[14].equals(nodeType)) description = nodeVal;
            else if (tagNames[12].equals(nodeType)) unit = nodeVal;
        }        
    }
    private void parseRaeValues(Node aRaeValuesNode)
    {
        NodeList elemList = aRaeValuesNode.getChildNodes();
        // As with entries, each values section starts a new list.
        raeValues = new ArrayList<RaeValue>();

        for (int i=0; i<elemList.getLength(); i++)
        {
            Node curElem = elemList.item(i);
            if (tagNames[1].equals(curElem.getNodeName()))
            {
                RaeValue r = new RaeValue();
                NodeList entryElems = curElem.getChildNodes();

                for (int j=0; j<entryElems.getLength(); j++)
                {
                    Node entryElem = entryElems.item(j);
                    String nodeType = entryElem.getNodeName();
                    // The text is converted before the name is checked, so every child node of a
                    // value element, of any name, must hold decimal integer text. Otherwise
                    // Integer.valueOf throws NumberFormatException, which leaves the constructor.
                    // For example, text "7" under the index tag gives setIndex(7).
                    int nodeVal = Integer.valueOf(entryElem.getTextContent());

                    if (tagNames[3].equals(nodeType)) r.setIndex(nodeVal);
                    else if (tagNames[2].equals(nodeType)) r.setValue(nodeVal);
                }
                // One RaeValue is appended per matching element, whether or not index and value
                // were both present.
                raeValues.add(r);
            }
        }                
        
    }

    /**
     * Returns the internal list itself, so changes made by a caller are visible through later
     * calls.
     */
    public List<RaeEntry> getRaeEntries()
    {
        return raeEntries;
    }

    public String getCode()
    {
        return code;
    }

    public String getLabel()
    {
        return label;
    }

    public String getDescription()
    {
        return description;
    }

    public String getUnit()
    {
        return unit;
    }

    /**
     * Like getRaeEntries, this hands out the internal list.
     */
    public List<RaeValue> getRaeValues()
    {
        return raeValues;
    }

    /**
     * Starts as an empty list so that getRaeEntries never returns null when no entries section is
     * parsed.
     */
    private List<RaeEntry> raeEntries = new ArrayList<RaeEntry>();
    private String code;
    private String label;
    private String description;
    private String unit;
    private List<RaeValue> raeValues = new ArrayList<RaeValue>();
 
    /**
     * Each tag constant below is computed once when the class loads, in its own static block, and
     * interned.
     */
    private static final String ENTRIES_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        ENTRIES_TAG = new String(charArray).intern();
    }
    private static final String ENTRY_TYPE_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        ENTRY_TYPE_TAG = new String(charArray).intern();
    }
    private static final String RAE_VALUE_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        RAE_VALUE_TAG = new String(charArray).intern();
    }
    private static final String HEADER_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        HEADER_TAG = new String(charArray).intern();
    }
    private static final String UNIT_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        UNIT_TAG = new String(charArray).intern();
    }
    private static final String INDEX_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        INDEX_TAG = new String(charArray).intern();
    }
    private static final String LABEL_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        LABEL_TAG = new String(charArray).intern();
    }
    private static final String ENTRY_VALUE_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        ENTRY_VALUE_TAG = new String(charArray).intern();
    }
    private static final String ENTRY_NAME_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        ENTRY_NAME_TAG = new String(charArray).intern();
    }
    private static final String VALUE_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        VALUE_TAG = new String(charArray).intern();
    }
    private static final String RAE_ENTRY_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        RAE_ENTRY_TAG = new String(charArray).intern();
    }
    private static final String VALUES_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        VALUES_TAG = new String(charArray).intern();
    }
    private static final String CODE_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        CODE_TAG = new String(charArray).intern();
    }
    private static final String DESCRIPTION_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        DESCRIPTION_TAG = new String(charArray).intern();
    }
    private static final String ROOT_TAG;
    static
    {
        char[] charArray = "".toCharArray();
        for (int i=0; i<charArray.length; i++)
        {
            charArray[i] = (char)(charArray[i]^((i%5==0)?121:((i%5==1)?28:((i%5==2)?27:((i%5==3)?71:7))))); 
        }

        ROOT_TAG = new String(charArray).intern();
    }

    /**
     * Static initialisation runs in textual order, so every constant above is already assigned
     * when this array is built; moving the array above them would fill it with nulls. The indexes
     * used by the parsers are 0 root, 1 value element, 2 and 3 its value and index, 4–6 the three
     * sections, 7–10 entry parts, and 11–14 header fields.
     */
    private static final String[] tagNames = new String[]
    {
        ROOT_TAG
        ,
        RAE_VALUE_TAG
        ,
        VALUE_TAG
        ,
        INDEX_TAG
        ,
        ENTRIES_TAG
        ,
        VALUES_TAG
        ,
        HEADER_TAG
        ,
        ENTRY_VALUE_TAG
        ,
        ENTRY_TYPE_TAG
        ,
        RAE_ENTRY_TAG
        ,
        ENTRY_NAME_TAG
        ,
        CODE_TAG
        ,
        UNIT_TAG
        ,
        LABEL_TAG
        ,
        DESCRIPTION_TAG
    };
}
