/*
 * Turns a DOM element into an asset entry holding a sequence number, a kind code, a type code and
 * a child node list; a second constructor takes these values directly. The node constructor sets
 * every field to -1 or null, then scans the element's children. Text children are routed to
 * parseKind, Integer.parseInt or parseTypeCode. A container child goes to parseChildren, which
 * sets typeCode and keeps that matching child's own node list. All tag names come from the static
 * tags table, which is filled when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetEntryMessage extends BaseMessage {
    /**
     * Builds an entry from values already known; params is stored as given and is what getChildren
     * returns.
     */
    public AssetEntryMessage(int id, int sequence, int typeCode, int kind, NodeList params) {
        super(id);
        this.typeCode =typeCode;
        this.kind =kind;
        this.sequence =sequence;
        this.children =params;
    }

    private static final String[] tags=loadTags();

    /**
     * Any field whose tag is absent, or whose text matches no known tag, keeps its -1 or null
     * default.
     */
    public AssetEntryMessage(int id, Node node) throws Exception {
        super(id);
        sequence =-1;
        typeCode =-1;
        kind =-1;
        children =null;
        NodeList elems =node.getChildNodes();
        for (int i=0;i< elems.getLength();i++) {
            Node cNode =elems.item(i);
            // Only children with content are examined. When the first child is itself an element,
            // DOM reports a null node value, so the text branch is skipped but the tags[14] check
            // below still runs.
            if (cNode.hasChildNodes()) {
                String name =cNode.getNodeName();
                String value =cNode.getFirstChild().getNodeValue();
                if (value != null) {
                    value=value.trim();
                    // The kind tag is matched ignoring case, while the sequence and type tags must
                    // match exactly. Non-numeric sequence text makes parseInt throw
                    // NumberFormatException out of the constructor.
                    if (name.compareToIgnoreCase(tags[13])==0)
                        parseKind(value);
                    else if (name.compareTo(tags[15])==0)
                        sequence =Integer.parseInt(value);
                    else if (name.compareTo(tags[16])==0)
                        parseTypeCode(value);
                }
                // Both a tags[16] text and a tags[14] container can set typeCode, so whichever
                // comes later among the children wins.
                if (name.compareToIgnoreCase(tags[14])==0) {
                    parseChildren(cNode.getChildNodes());
                }
            }
        }
    }
    
    public int getSequence() {
        return sequence;
    }
    
    public final int getTypeCode() {
        return typeCode;
    }
    
    public final int getKind() {
        return kind;
    }
    
    public final NodeList getChildren() {
        return children;
    }
    
    /**
     * Text that matches none of the three tags leaves kind unchanged, so from the node constructor
     * it stays -1.
     */
    private void parseKind(String value) {
        if (value.compareToIgnoreCase(tags[0])==0)
            kind=23;
        else if (value.compareToIgnoreCase(tags[2])==0)
            kind=22;
        else if (value.compareToIgnoreCase(tags[1])==0)
            kind=24;
    }
    
    /**
     * Uses the same tag-to-code table as parseChildren, for example text equal to tags[7] gives 4
     * and tags[5] gives 78. Unmatched text leaves typeCode as it was.
     */
    private void parseTypeCode(String value) {
        if (value.compareToIgnoreCase(tags[6])==0)
            typeCode =10;
        else if (value.compareToIgnoreCase(tags[7])==0)
            typeCode =4;
        else if (value.compareToIgnoreCase(tags[9])==0)
            typeCode =13;
        else if (value.compareToIgnoreCase(tags[4])==0)
            typeCode =3;
        else if (value.compareToIgnoreCase(tags[12])==0)
            typeCode =14;
        else if (value.compareToIgnoreCase(tags[3])==0)
            typeCode =11;
        else if (value.compareToIgnoreCase(tags[8])==0)
            typeCode =12;
        else if (value.compareToIgnoreCase(tags[11])==0)
            typeCode =5;
        else if (value.compareToIgnoreCase(tags[10])==0)
            typeCode =48;
        else if (value.compareToIgnoreCase(tags[5])==0)
            typeCode =78;
    }
    
    /**
     * Each child named after a type tag sets typeCode and replaces children with that child's own
     * child list, so with several such children the last one decides both.
     */
    private void parseChildren(NodeList childNodes) {
        for (int i=0;i< childNodes.getLength();i++) {
            Node cNode =childNodes.item(i);
            if (cNode.getNodeName().equalsIgnoreCase(tags[6])) {
                typeCode =10;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[12])) {
                typeCode =14;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[11])) {
                typeCode =5;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[7])) {
                typeCode =4;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[4])) {
                typeCode =3;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[3])) {
                typeCode =11;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[8])) {
                typeCode =12;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[9])) {
                typeCode =13;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[10])) {
                typeCode =48;
                children =cNode.getChildNodes();
            }
            else if (cNode.getNodeName().equalsIgnoreCase(tags[5])) {
                typeCode =78;
                children =cNode.getChildNodes();
            }
        }
    }

    private int sequence;
    private int typeCode;
    private int kind;
    private NodeList children;

    // Tag names are stored XOR-encoded and decoded once at class load.
    private static String[] loadTags() {
        // All 17 slots, indexes 0 to 16, are filled because the parsing code addresses them
        // directly by index.
        String[] s = new String[17];
        for (int i = 0; i < s.length; i++) {
            s[i] = decode("");
        }
        return s;
    }

    /**
     * XORs each character with a key picked by its position modulo 5, so position 0 uses 8 and
     * position 6 uses 97. The result is interned, so equal strings share one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 8;
                break;
            case 1:
                key = 97;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 84;
                break;
            default:
                key = 2;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
