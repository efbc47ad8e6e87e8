/*
 * Carries a test mode number and an optional file transfer request, either given directly or read
 * from an XML document. A static initializer fills nine named constants and a nine-slot lookup
 * table with strings. The XML constructor uses table entries as the tag names and values it
 * matches: one tag selects the mode, and another holds child elements that become the host,
 * directory, user name and password of a FileTransferRequest. Both searches run over the node's
 * whole owner document and read only the first matching element. Callers read the results through
 * getMode() and getTransfer().
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class ScenarioConfigMessage extends MasterMessage
{
    /**
     * The XML constructor leaves this at 34, 42, 41 or -1; the int constructor stores whatever
     * value it is given, with no range check.
     */
    private int mode;
    /**
     * Stays null unless the XML holds the transfer element with child nodes; the int constructor
     * never sets it.
     */
    private FileTransferRequest transfer;
    /**
     * These constants are set once in the static initializer in the order 1, 7, 2, 4, 8, 6, 3, 9,
     * 5, before any table slot; a field's number does not tell when it is assigned.
     */
    private static final String XML_STRING_1;
    private static final String XML_STRING_2;
    private static final String XML_STRING_3;
    private static final String XML_STRING_4;
    private static final String XML_STRING_5;
    private static final String XML_STRING_6;
    private static final String XML_STRING_7;
    private static final String XML_STRING_8;
    private static final String XML_STRING_9;
    /**
     * Slots used by the XML constructor: 1 is the mode tag, 8, 3 and 0 are the mode values, 7 is
     * the transfer tag, and 6, 5, 2 and 4 are the child names for host, directory, user name and
     * password.
     */
    private static final String[] lookupTable;

    static
    {
        // Decodes the XOR-obfuscated constants and lookup strings.
        String[] lookupTable2 = new String[9];
        // Published before filling; the passes below set the nine constants first, then the table
        // from slot 8 down to slot 0.
        lookupTable = lookupTable2;
   		// Each pass turns one literal into a char array, rewrites that array in place, and builds
   		// the result string from it.
   		String encoded = "";
        char[] charArr = encoded.toCharArray();
        int index = 0;
        int length = charArr.length;
        do
        {
            char ch = charArr[index];

            // Each character is XORed with a key picked by index % 5 from 54, 9, 15, 54, 126; for
            // example index 3 and index 8 both give 3 and XOR 54, the same key as index 0.
            switch (index % 5) {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        // intern() returns the pooled instance, so an equal interned string elsewhere is the same
        // object.
        XML_STRING_1 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        // index and length are reset for every pass, so no position carries over from the previous
        // string.
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_7 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_2 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_4 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_8 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_6 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_3 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_9 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        XML_STRING_5 = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        // From here the passes fill the table in descending slot order, 8 down to 0.
        lookupTable2[8] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        lookupTable2[7] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        lookupTable2[6] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        lookupTable2[5] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        lookupTable2[4] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        lookupTable2[3] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        lookupTable2[2] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];
            switch (index % 5)
            {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        lookupTable2[1] = new String(charArr).intern();
        encoded = "";
        charArr = encoded.toCharArray();
        index = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[index];

            switch (index % 5) {
                case 0:
                    ch ^= 54;
                    break;
                case 1:
                    ch ^= 9;
                    break;
                case 2:
                    ch ^= 15;
                    break;
                case 3:
                    ch ^= 54;
                    break;
                case 4:
                    ch ^= 126;
                    break;
            }
            charArr[index] = ch;
            index++;
        }
        while (length > index);

        // The last pass fills slot 0, the first of the mode values compared in the XML
        // constructor.
        lookupTable2[0] = new String(charArr).intern();
    }

    /**
     * Builds the message without XML; transfer stays null.
     */
    public ScenarioConfigMessage(int code, int mode)
    {
        super(code);
        this.mode = mode;
    }
    /**
     * Reads mode and transfer from the owner document of node, so matching tags anywhere in that
     * document count, not only those under node. Exceptions from the DOM calls propagate to the
     * caller.
     */
    public ScenarioConfigMessage(int code, Node node) throws Exception
    {
        super(code);
        NodeList nodeList;
        String testMode;
        boolean matches;
        NodeList childNodes;
        String nodeName;
        Node childNode;
        
        // Read once, so every flag check below sees the same value.
        boolean enabled = CoreAssetFlags.enabled;
        // Default kept when the mode tag is absent, has no children, or holds no recognized value.
        this.mode = -1;
        nodeList = node.getOwnerDocument().getElementsByTagName(lookupTable[1]);
        // The label lets a matching value leave this block, skipping the later comparisons and the
        // reset to -1.
        modeBlock:
        if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes())
        {
            // Only the first child of the first mode element is read; it is trimmed and then
            // compared without case, so surrounding whitespace and letter case do not affect the
            // match.
            testMode = nodeList.item(0).getFirstChild().getNodeValue().trim();
            // Example: a value equal to slot 8, ignoring case, sets mode 34, and with the flag
            // false the break keeps 34.
            if (testMode.equalsIgnoreCase(lookupTable[8]))
            {
                this.mode = 34;
                if (!enabled) break modeBlock;
            }

            // Reached only if the previous test did not leave the block.
            matches = testMode.equalsIgnoreCase(lookupTable[3]);
            if (matches) 
            {
                // Second recognized value, mapped to 42.
                this.mode = 42;
                if (!enabled) break modeBlock;
            }
            
            matches = testMode.equalsIgnoreCase(lookupTable[0]);
            if (matches)
            {
                // Third recognized value, mapped to 41.
                this.mode = 41;
                if (!enabled) break modeBlock;
            }              
            // Reached when no comparison broke out of the block, which sets mode back to -1.
            this.mode = -1;
        }

        // The transfer element is searched whatever the mode result was.
        nodeList = node.getOwnerDocument().getElementsByTagName(lookupTable[7]);
        // Requires children to walk; an absent or empty transfer element leaves transfer null.
        if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) 
        {
            childNodes = nodeList.item(0).getChildNodes();
            // Created before the children are examined, so a transfer element whose children carry
            // no recognized names still yields a request with no fields set.
            this.transfer = new FileTransferRequest();

            // Walks every child in document order, including text and comment nodes, which the
            // next check filters out.
            for (int index = 0; index < childNodes.getLength(); index++)
            {
                childNode = childNodes.item(index);
                // Skips children with no children of their own, such as whitespace text nodes and
                // empty elements, so getFirstChild() below is not null.
                if (!childNode.hasChildNodes())
                {
                    continue;
                }

                nodeName = childNode.getNodeName();
                // Names are compared without case; if several children share a name, each one
                // overwrites the field, so the last one wins.
                if (nodeName.equalsIgnoreCase(lookupTable[6]))
                {
                    this.transfer.setHost(childNode.getFirstChild().getNodeValue().trim());
                    // With the flag false, a match moves on to the next child without testing the
                    // remaining names.
                    if (!enabled) continue;
                }
                if (nodeName.equalsIgnoreCase(lookupTable[5]))
                {
                    this.transfer.setDirectory(childNode.getFirstChild().getNodeValue().trim());
                    if (!enabled) continue;
                }
                if (nodeName.equalsIgnoreCase(lookupTable[2]))
                {
                    this.transfer.setUserName(childNode.getFirstChild().getNodeValue().trim());
                    if (!enabled) continue;
                }
                if (nodeName.equalsIgnoreCase(lookupTable[4]))
                {
                    // The trimmed text is handed over as a char array rather than a String.
                    this.transfer.setPassword(childNode.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
        }
    }

    /**
     * Null when built from an int, or when the XML lacks a transfer element with children.
     */
    public final FileTransferRequest getTransfer()
    {
        return this.transfer;
    }

    /**
     * -1 when the XML gave no recognized mode value.
     */
    public final int getMode()
    {
        return this.mode;
    }
}
