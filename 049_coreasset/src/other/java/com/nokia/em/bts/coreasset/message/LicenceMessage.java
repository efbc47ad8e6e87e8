/*
 * Builds a licence message from a DOM node by walking its children: a state element becomes a
 * numeric state code, and each entry element becomes a LicenceEntry built from its details and
 * properties children. parseDetails and parseProperties compare child element names with entries
 * of the decoded string table and call the matching setter. A value that fails to parse is logged
 * and skipped rather than aborting the message. All date fields go through one shared static
 * SimpleDateFormat, and mode and kind texts become small integers, with -1 for unknown values.
 * Callers read the results through getState and getEntries.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceProperties;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;

public class LicenceMessage extends BaseMessage
{
    /**
     * Decoded lookup table of element names, compared values and log texts; code refers to entries
     * only by index, so the order of the encoded array must stay fixed.
     */
    private static final String[] strings;
    
    /**
     * Shared by every instance; SimpleDateFormat keeps mutable state while parsing, so parsing
     * from several threads at once needs outside synchronisation.
     */
    private static final SimpleDateFormat dateFormat;
    
    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Decodes the 39 entries in array order, so strings[i] always comes from encoded[i].
        String[] s = new String[39];
        for (int i = 0; i < s.length; i++)
        {
            s[i] = decode(encoded[i]);
        }
        strings = s;
        // Must run after strings is assigned, because the date pattern is the entry at index 38.
        dateFormat = new SimpleDateFormat(strings[38]);
    }
    
    /**
     * XORs each char with one of five fixed keys chosen by its position modulo 5, so positions 0
     * and 5 both use 123 and position 1 uses 75; the result is interned so equal texts share one
     * String instance.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5) {
            case 0: 
                key = 123;
                break;
            case 1: 
                key = 75;
                break;
            case 2: 
                key = 50;
                break;
            case 3: 
                key = 61;
                break;
            default: 
                key = 90;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    private Logger log = Logger.getLogger(getClass());
    /**
     * Numeric licence state; -1 until a recognised state element is read, and a later state
     * element overwrites an earlier one.
     */
    private int state;
    /**
     * Raw list of LicenceEntry objects in document order.
     */
    private List entries;
    
    /**
     * Constructor of LicenceMessage class.
     * @param nodeId node id
     * @param flmMessage the whole em file in dom object.
     * @throws Exception when error occurs while getting message.
     */
    public LicenceMessage(int nodeId, Node flmMessage)
    throws Exception
    {
        super(nodeId);
        // Read once per construction; with checkFlag at 0, each recognised child ends its
        // iteration with continue, so the node-type check below only sees the remaining children.
        int flag = ChannelMessage.checkFlag;
        
        parseProperties(ArchiveTypes.getContentNodes(flmMessage));
        entries = new ArrayList();
        // Stays -1 when there is no state element with content, or when its text matches none of
        // the four compared table entries.
        state = -1;
        
        NodeList nodeList = flmMessage.getChildNodes();
        
        for (int i = 0; i < nodeList.getLength(); i++) {
            // A state element counts only if it has a first child; that child's trimmed value is
            // compared with four table entries, each setting a different code.
            if ((nodeList.item(i).getNodeName().compareTo(strings[35]) == 0) && 
            (nodeList
            .item(i).getFirstChild() != null))
            {
                String licenceState = nodeList.item(i).getFirstChild().getNodeValue().trim();
                if (licenceState.compareTo(strings[32]) == 0) {
                    state = 36;
                    if (flag == 0) continue;
                }
                if (licenceState.compareTo(strings[30]) == 0) {
                    state = 77;
                    if (flag == 0) continue;
                }
                if (licenceState.compareTo(strings[36]) == 0) {
                    state = 78;
                    if (flag == 0) continue;
                }
                if (licenceState.compareTo(strings[34]) == 0) {
                    state = 83;
                }
                // State text that matches nothing leaves state unchanged but still skips the
                // node-type check.
                if (flag == 0) continue;
            }
            // Each entry element yields exactly one LicenceEntry, even with no details or
            // properties child; a repeated details or properties child calls the setter again with
            // the later value.
            if (nodeList.item(i).getNodeName().compareTo(strings[29]) == 0) {
                LicenceEntry entry = new LicenceEntry();
                
                NodeList childNodes = nodeList.item(i).getChildNodes();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node node = childNodes.item(j);
                    if (node.getNodeName().compareTo(strings[37]) == 0) {
                        LicenceDetails details = parseDetails(node.getChildNodes());
                        entry.setDetails(details);
                    }
                    if (node.getNodeName().compareTo(strings[33]) == 0) {
                        LicenceProperties properties = parseProperties(node.getChildNodes());
                        entry.setProperties(properties);
                    }
                    if (flag != 0) break;
                }
                entries.add(entry);
                if (flag == 0) continue;
            }
            // Only text nodes may appear besides state and entry elements.
            if (nodeList.item(i).getNodeType() != 3)
            {
                // Any child that is neither a recognised element nor a text node, such as an
                // unknown element or a comment, aborts construction, so no message object is
                // produced.
                throw new InstantiationException(strings[31]);
            }
            if (flag != 0) break;
        }
    }
    
    /**
     * Gets the state of licence.
     * @return the state of licence.
     */
    public final int getState()
    {
        return state;
    }
    
    /**
     * Gets the licence entries of the license message.
     * @return the licence entries of the license message.
     */
    public final LicenceEntry[] getEntries()
    {
        // ArrayList.toArray copies into a new typed array on each call, so callers changing the
        // returned array do not change entries; order matches the document.
        return (LicenceEntry[])(LicenceEntry[])entries.toArray(new LicenceEntry[0]);
    }
    
    /**
     * Creates a licence details from the specified nodes.
     * @param nodes the child nodes of the dom node representing a licence details.
     * @return the licence details object.
     */
    private LicenceDetails parseDetails(NodeList nodes)
    {
        int flag = ChannelMessage.checkFlag;
        LicenceDetails details = new LicenceDetails();
        for (int i = 0; i < nodes.getLength(); i++) {
            try {
                Node node = nodes.item(i);
                // Children without content are skipped, and only the first child's value is read.
                if (node.getFirstChild() != null) {
                    if (node.getNodeName().compareTo(strings[16]) == 0)
                    {
                        details.setCode(node.getFirstChild().getNodeValue().trim());
                    }
                    else if (node.getNodeName().compareTo(strings[10]) == 0)
                    {
                        String startDate = node.getFirstChild().getNodeValue().trim();
                        
                        // Only the first 14 characters are parsed, so a 20-character value uses
                        // characters 0 to 13; a value shorter than 14 throws
                        // StringIndexOutOfBoundsException, which the generic catch below logs.
                        details.setStartDate(dateFormat.parse(startDate.substring(0, 14)));
                    }
                    else if (node.getNodeName().compareTo(strings[13]) == 0)
                    {
                        String endDate = node.getFirstChild().getNodeValue().trim();
                        details.setEndDate(dateFormat.parse(endDate.substring(0, 14)));
                    }
                    else if (node.getNodeName().compareTo(strings[15]) == 0)
                    {
                        String kpiValue = node.getFirstChild().getNodeValue();
                        if (kpiValue != null)
                        {
                            String kpiDate = kpiValue.trim();
                            details.setCapacityKpiStartTime(dateFormat.parse(kpiDate.substring(0, 14)));
                        }
                    }
                    else if (node.getNodeName().compareTo(strings[12]) == 0)
                    {
                        String versionString = node.getFirstChild().getNodeValue().trim();
                        // Parsed as int and then widened to long, so a value outside the int range
                        // throws NumberFormatException, is logged, and leaves version unset by
                        // this method.
                        long version = Integer.parseInt(versionString);
                        details.setVersion(version);
                    }
                    else if (node.getNodeName().compareTo(strings[9]) == 0)
                    {
                        String tac = node.getFirstChild().getNodeValue().trim();
                        details.setTac(Integer.parseInt(tac));
                    }
                }
            } catch (ParseException ex) {
                log.error(strings[11], ex);
            } catch (Exception ex) {
                log.error(strings[14], ex);
            }
            
            if (flag != 0) break;
        }
        return details;
    }
    
    /**
     * Creates a licence properties object from the specified nodes.
     * @param nodes the child nodes of the licence properties node.
     * @return the created licence properties object.
     */
    private LicenceProperties parseProperties(NodeList nodes)
    {
        int flag = ChannelMessage.checkFlag;
        LicenceProperties properties = new LicenceProperties();
        for (int i = 0; i < nodes.getLength(); i++) {
            try {
                Node node = nodes.item(i);
                // Childless elements are only logged at debug level and otherwise ignored.
                if (node.hasChildNodes()) {
                    String key = node.getNodeName();
                    String value = node.getFirstChild().getNodeValue().trim();
                    // Numeric fields go through Long.parseLong, so a non-numeric value throws
                    // NumberFormatException, which the catch below logs before moving to the next
                    // node.
                    if (key.compareTo(strings[23]) == 0)
                    {
                        properties.setFeatureCode(Long.parseLong(value));
                    }
                    else if (key.compareTo(strings[21]) == 0)
                    {
                        properties.setFeatureName(value);
                    }
                    else if (key.compareTo(strings[28]) == 0)
                    {
                        properties.setMode(parseMode(value));
                    }
                    else if (key.compareTo(strings[27]) == 0)
                    {
                        properties.setCapacity(Long.parseLong(value));
                    }
                    else if (key.compareTo(strings[17]) == 0)
                    {
                        properties.setLowerLimit(Long.parseLong(value));
                    }
                    else if (key.compareTo(strings[18]) == 0)
                    {
                        long d = Long.parseLong(value);
                        properties.setUpperLimit(d);
                    }
                    else if (key.equals(strings[19]))
                    {
                        properties.setKind(parseKind(value));
                    }
                    else
                    {
                        // An unknown element name is logged between two table texts and is
                        // otherwise ignored.
                        log.error(strings[25] + key + strings[22]);
                    }
                } else {
                    log.debug(strings[26] + node.getNodeName() + strings[20]);
                }
            } catch (Exception ex) {
                log.error(strings[24], ex);
            }
            
            if (flag != 0) break;
        }
        return properties;
    }
    
    /**
     * Parsing em mode string to integer.
     * @param mode the em operational mode string.
     * @return the mode as integer, or -1 if the mode is not known.
     */
    private int parseMode(String mode)
    {
        int flag = ChannelMessage.checkFlag;
        
        // Matching ignores case; the first of three table entries that matches gives 1, 2 or 3,
        // and no match gives -1.
        int parsedMode = -1;
        if (mode.equalsIgnoreCase(strings[8])) {
            parsedMode = 1;
            if (flag == 0) return parsedMode;
        }
        if (mode.equalsIgnoreCase(strings[7])) {
            parsedMode = 2;
            if (flag == 0) return parsedMode;
        }
        if (mode.equalsIgnoreCase(strings[6])) {
            parsedMode = 3;
        }
        return parsedMode;
    }
    
    /**
     * Parsing em kind string to integer.
     * @param kind the em kind string.
     * @return the kind as integer, or -1 if the kind is not known.
     */
    private int parseKind(String kind)
    {
        int flag = ChannelMessage.checkFlag;
        
        // Matching is case-sensitive, unlike parseMode; the four known kinds map to 1 through 4.
        int parsedKind = -1;
        if (kind.equals(strings[0])) {
            parsedKind = 1;
            if (flag == 0) return parsedKind;
        }
        if (kind.equals(strings[2])) {
            parsedKind = 2;
            if (flag == 0) return parsedKind;
        }
        if (kind.equals(strings[5])) {
            parsedKind = 3;
            if (flag == 0) return parsedKind;
        }
        if (kind.equals(strings[1])) {
            parsedKind = 4;
            if (flag == 0) return parsedKind;
        }
        // Only reached when no kind matched, so the error log names the unknown text and -1 is
        // returned.
        log.error(strings[3] + kind + strings[4]);
        return parsedKind;
    }
}
