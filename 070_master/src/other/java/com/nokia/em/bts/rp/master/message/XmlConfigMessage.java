/*
 * Turns an XML DOM node into a configuration message: the second constructor searches the node's
 * whole owner document for known element names, picks an integer message code from them, and calls
 * one of three parsers that copy child-element text into the timing, power or header holder. The
 * strictMode flag, read once into a local in each method, decides whether a match ends the search
 * at once or lets later checks run too. All tag names, compared values and the error prefix come
 * from stringTable, which the static block fills once at class load through decode.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigMessage extends DefaultMessage
{

    /**
     * Builds a message whose code is given directly; no XML is read, so the three holders keep
     * their freshly constructed state.
     */
    public XmlConfigMessage(int messageType, int messageCode)
    {
        super(messageType);
        this.messageCode = messageCode;
    }

    public XmlConfigMessage(int messageType, Node messageInput) throws Exception
    {
        super(messageType);
        boolean strictCheckSaved = strictMode;
        // -1 marks that no code has been chosen yet; outside strict mode each path below sets a
        // real code before returning, or throws.
        messageCode = -1;
        // Searches the whole owner document, not just the subtree under messageInput, so a
        // matching element anywhere in the document counts.
        NodeList bscConfigNodeList = messageInput.getOwnerDocument().getElementsByTagName(stringTable[6]);
        if(bscConfigNodeList.getLength() == 0)
        {
            // With no stringTable[6] element the code is 34 whatever follows; timing data is read
            // from the first stringTable[11] element when one exists.
            messageCode = 34;
            NodeList subMessageConfigNodeList = messageInput.getOwnerDocument().getElementsByTagName(stringTable[11]);
            try
            {
                if(subMessageConfigNodeList.getLength() > 0)
                    parseTimingNodes(subMessageConfigNodeList);
            }
            catch(Exception e)
            {
                // The exception is rethrown unchanged, so a timing parse failure aborts
                // construction.
                throw e;
            }
            bscConfigNodeList = messageInput.getOwnerDocument().getElementsByTagName(stringTable[14]);
            // No stringTable[14] element leaves the message at code 34 with only timing data
            // filled.
            if(bscConfigNodeList.getLength() <= 0)
                return;
            parsePowerNodes(bscConfigNodeList);
            if(!strictCheckSaved)
                return;
        }
        // The message name is the trimmed text of the first child of the first stringTable[6]
        // element; that element needs a child, since getFirstChild returning null would make this
        // call throw NullPointerException.
        String messageName = bscConfigNodeList.item(0).getFirstChild().getNodeValue().trim();
        // Each name test sets one code; for example a name equal to stringTable[15] gives 30 and,
        // outside strict mode, returns before the later tests run.
        if(messageName.compareTo(stringTable[4]) == 0)
        {
            messageCode = 75;
            if(!strictCheckSaved)
                return;
        }
        if(messageName.compareTo(stringTable[15]) == 0)
        {
            messageCode = 30;
            if(!strictCheckSaved)
                return;
        }
        if(messageName.compareTo(stringTable[13]) == 0)
        {
            messageCode = 76;
            if(!strictCheckSaved)
                return;
        }
        if(messageName.compareTo(stringTable[2]) == 0)
        {
            messageCode = 116;
            // Header data is parsed only when exactly one stringTable[5] element exists; zero or
            // several leave the code at 116 with the header holder untouched.
            NodeList subMessageConfigNodeList = messageInput.getOwnerDocument().getElementsByTagName(stringTable[5]);
            if(subMessageConfigNodeList.getLength() != 1)
                return;
            parseHeaderNodes(subMessageConfigNodeList);
            if(!strictCheckSaved)
                return;
        }
        if(messageName.compareTo(stringTable[16]) == 0)
        {
            messageCode = 140;
            NodeList subMessageConfigNodeList = messageInput.getOwnerDocument().getElementsByTagName(stringTable[9]);
            // Code 140 stands even when no stringTable[9] element exists; timing data is then left
            // as constructed.
            if(subMessageConfigNodeList.getLength() <= 0)
                return;
            parseTimingNodes(subMessageConfigNodeList);
            if(!strictCheckSaved)
                return;
        }
        // Two different names map to the same code 118.
        if(messageName.compareTo(stringTable[7]) == 0 || messageName.compareTo(stringTable[10]) == 0)
        {
            messageCode = 118;
            if(!strictCheckSaved)
                return;
        }
        if(messageName.compareTo(stringTable[3]) == 0)
        {
            messageCode = 141;
            if(!strictCheckSaved)
                return;
        }
        if(messageName.compareTo(stringTable[12]) == 0)
        {
            messageCode = 142;
            if(!strictCheckSaved)
                return;
        }
        // A name matching none of the tests ends construction with an InstantiationException whose
        // text is stringTable[8] followed by that name.
        throw new InstantiationException((new StringBuilder()).append(stringTable[8]).append(messageName).toString());
    }

    /**
     * Copies the text of recognised children of the first element in the list into timingParams;
     * only direct children are examined and children with other names are ignored.
     */
    private void parseTimingNodes(NodeList messageNodes)
    {
        boolean strictCheckSaved = strictMode;
        NodeList childNodes = messageNodes.item(0).getChildNodes();
        // In strict mode the first child is visited without checking the bound
        boolean skipBoundCheck = strictCheckSaved;
        for(int i = 0; skipBoundCheck || i < childNodes.getLength(); i++)
        {
            skipBoundCheck = false;
            Node childNode = childNodes.item(i);
            if(stringTable[21].equals(childNode.getNodeName()))
            {
                // A stringTable[21] child with no content is skipped, leaving the enabled flag
                // unchanged; the other tags are read without this check, so each needs a text
                // child.
                if(!childNode.hasChildNodes())
                    continue;
                // Enabled becomes true only when the text equals stringTable[20] ignoring case;
                // the text is not trimmed, so surrounding spaces give false.
                timingParams.setEnabled(stringTable[20].equalsIgnoreCase(childNode.getFirstChild().getNodeValue()));
                if(!strictCheckSaved)
                    continue;
            }
            if(stringTable[18].equals(childNode.getNodeName()))
            {
                timingParams.setName(childNode.getFirstChild().getNodeValue().trim());
                if(!strictCheckSaved)
                    continue;
            }
            if(stringTable[19].equals(childNode.getNodeName()))
            {
                timingParams.setValue(childNode.getFirstChild().getNodeValue().trim());
                if(!strictCheckSaved)
                    continue;
            }
            if(stringTable[17].equals(childNode.getNodeName()))
                timingParams.setDescription(childNode.getFirstChild().getNodeValue().trim());
        }
    }

    /**
     * Same walk as parseTimingNodes, filling type, name, value and unit of powerParams from four
     * tag names; every matched child needs a text child.
     */
    private void parsePowerNodes(NodeList messageNodes)
    {
        boolean strictCheckSaved = strictMode;
        NodeList childNodes = messageNodes.item(0).getChildNodes();
        // In strict mode the first child is visited without checking the bound
        boolean skipBoundCheck = strictCheckSaved;
        for(int i = 0; skipBoundCheck || i < childNodes.getLength(); i++)
        {
            skipBoundCheck = false;
            Node childNode = childNodes.item(i);
            if(stringTable[22].equals(childNode.getNodeName()))
            {
                powerParams.setType(childNode.getFirstChild().getNodeValue().trim());
                if(!strictCheckSaved)
                    continue;
            }
            if(stringTable[25].equals(childNode.getNodeName()))
            {
                powerParams.setName(childNode.getFirstChild().getNodeValue().trim());
                if(!strictCheckSaved)
                    continue;
            }
            if(stringTable[24].equals(childNode.getNodeName()))
            {
                powerParams.setValue(childNode.getFirstChild().getNodeValue().trim());
                if(!strictCheckSaved)
                    continue;
            }
            if(stringTable[23].equals(childNode.getNodeName()))
                powerParams.setUnit(childNode.getFirstChild().getNodeValue().trim());
        }
    }

    /**
     * Fills name and value of headerParams from the children of the first element in the list.
     */
    private void parseHeaderNodes(NodeList messageNodes)
    {
        boolean strictCheckSaved = strictMode;
        NodeList childNodes = messageNodes.item(0).getChildNodes();
        // In strict mode the first child is visited without checking the bound
        boolean skipBoundCheck = strictCheckSaved;
        for(int i = 0; skipBoundCheck || i < childNodes.getLength(); i++)
        {
            skipBoundCheck = false;
            Node childNode = childNodes.item(i);
            // Children that are null, empty, or whose first child has no node value, such as a
            // nested element, are skipped before any name test.
            if(childNode == null || childNode.getFirstChild() == null || childNode.getFirstChild().getNodeValue() == null)
                continue;
            if(childNode.getNodeName().equals(stringTable[0]))
            {
                headerParams.setName(childNode.getFirstChild().getNodeValue().trim());
                if(!strictCheckSaved)
                    continue;
            }
            if(childNode.getNodeName().equals(stringTable[1]))
                headerParams.setValue(childNode.getFirstChild().getNodeValue().trim());
        }
    }

    /**
     * Returns the code set by whichever constructor built this message.
     */
    public final int getMessageCode()
    {
        return messageCode;
    }

    public final AccessRights getTimingParams()
    {
        return timingParams;
    }

    public final PowerParams getPowerParams()
    {
        return powerParams;
    }

    public HeaderParams getHeaderParams()
    {
        return headerParams;
    }

    private int messageCode;
    /**
     * The holders are created with the object and never reassigned in this class, so the getters
     * return a holder even when no element fed it.
     */
    private HeaderParams headerParams = new HeaderParams();
    private AccessRights timingParams = new AccessRights();
    private PowerParams powerParams = new PowerParams();
    public static final String constantD;
    public static final String constantE;
    public static final String constantF;
    public static final String constantG;
    public static final String constantH;
    public static final String constantI;
    public static final String constantJ;
    public static final String constantK;
    public static final String constantL;
    public static final String constantM;
    /**
     * Read by index, from 0 to 25, in the constructor and the three parsers.
     */
    private static final String stringTable[];

    // Strings are stored XOR-obfuscated and decoded once at class load
    private static String decode(String encoded)
    {
        // Each character is XORed with a key picked by its position modulo 5 from 126, 61, 12, 39
        // and 103; for example position 7 gives 7 % 5 = 2 and key 12. XOR with the same key undoes
        // itself, so applying decode twice returns the input.
        char ac[] = encoded.toCharArray();
        for(int l = 0; l < ac.length; l++)
        {
            int key;
            switch(l % 5)
            {
            case 0:
                key = 126;
                break;

            case 1:
                key = 61;
                break;

            case 2:
                key = 12;
                break;

            case 3:
                key = 39;
                break;

            default:
                key = 103;
                break;
            }
            ac[l] = (char)(ac[l] ^ key);
        }
        // Interning makes equal results share one String instance.
        return (new String(ac)).intern();
    }

    /**
     * Runs once when the class loads, so the constants and stringTable are set before any
     * constructor runs.
     */
    static 
    {
        constantD = decode("");
        constantM = decode("");
        constantF = decode("");
        constantG = decode("");
        constantL = decode("");
        constantJ = decode("");
        constantK = decode("");
        constantH = decode("");
        constantI = decode("");
        constantE = decode("");
        stringTable = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
    }
}
