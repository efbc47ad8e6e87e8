/*
 * Builds a message object from a DOM node by reading numeric and text values out of two kinds of
 * section elements and exposing them through getters. The constructor walks the node's direct
 * children and, for each one whose name matches stringTable[17] or stringTable[13], walks that
 * element's children and parses each one whose name matches a table entry into the matching field.
 * The static initializer fills stringTable when the class loads, before any constructor runs, so
 * every tag-name comparison and log message depends on it. A bad value is logged and skipped, so
 * parsing goes on with the remaining tags.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains all the CoreAssetInfo tags information
 */
public class CoreAssetInfo extends BaseMessage {

    /**
     * Per-instance logger named after the runtime class, so a subclass would log under its own
     * name.
     */
    private Logger log = Logger.getLogger(this.getClass());

    /**
     * Holds 21 strings filled in by the static block. From their uses, entries 17 and 13 are
     * section tag names, 0, 6, 8, 9, 12 and 14 are tag names in the first section, 1, 3, 7, 10,
     * 15, 16 and 20 are tag names in the second, and 2, 4, 5, 11, 18 and 19 are pieces of error
     * messages.
     */
    private static final String[] stringTable = new String[21];

    // -1 marks a value that was not given in the message
    private float scale = -1f;
    private long offset = -1l;
    private long duration = -1l;
    private long timeout = -1l;
    private long interval = -1l;
    /**
     * Has no -1 marker and stays null when neither section supplies a value for it.
     */
    private String label;
    private float weight = -1f;
    private float factor = -1f;
    private long size = -1l;
    private long count = -1l;
    private long limit = -1l;
    private long period = -1l;

    /**
    * Creates a new instance of CoreAssetInfo
    */
   public CoreAssetInfo(int messageType , Node messageNode) throws Exception{

        // Only the message type goes to the base class; the node itself is read only inside this
        // constructor and is not stored.
        super(messageType);

        String tagName = "";
        String tagChildName = "";
        Node childNode = null;
        // Extracting all Request tags
        NodeList childNodes = messageNode.getChildNodes();
        // Only direct children are checked here. A child that matches neither section name is
        // skipped, and if a section appears more than once, values from the later one overwrite
        // earlier ones.
        for(int i = 0 ; i < childNodes.getLength() ; i++){
            childNode = childNodes.item(i);
            tagName = childNode.getNodeName();
            if(tagName.equals(stringTable[17])){
                //Getting element names under the first section node
                NodeList innerChildNodes = childNode.getChildNodes();
                for(int j = 0 ; j < innerChildNodes.getLength() ; j++){
                    // The outer try makes one bad tag cost only its own value: the exception is
                    // logged and the loop moves on to the next tag.
                    try{
                        Node innerNode = innerChildNodes.item(j);
                        tagChildName = innerNode.getNodeName();
                        // This inner catch only rethrows, so every failure lands in the outer
                        // catch below.
                        try{
                            if(tagChildName.equals(stringTable[8])){
                                // If the element has no child, getFirstChild returns null and the
                                // call throws NullPointerException. Text that is not a number
                                // throws NumberFormatException. In both cases the field keeps its
                                // earlier value, which is -1 unless an earlier tag set it.
                                scale= Float.parseFloat(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[9])){
                                // Both sections can set the label, so whichever matching tag comes
                                // last in document order wins.
                                label= innerNode.getFirstChild().getNodeValue().trim();
                            } else if(tagChildName.equals(stringTable[12])){
                                timeout= Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[6])){
                                interval= Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[0])){
                                offset= Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[14])){
                                duration= Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            }
                        }catch(Exception e){
                            throw e;
                        }
                    }catch (Exception e){
                        // Joins table entries 4, 11 and 18 around the tag name and the exception
                        // message. The message can be null, for example from a
                        // NullPointerException, and string concatenation then inserts "null".
                        log.error(stringTable[4] + tagChildName + stringTable[11] + e.getMessage() + stringTable[18]);
                    }
                }//end for j ....inner child nodes
            }
            else if(childNode.getNodeName().equals(stringTable[13])){
                //Getting element names under the second section node
                NodeList innerChildNodes = childNode.getChildNodes();
                // Handled the same way as the first section, with its own tag names and its own
                // log text.
                for(int j = 0 ; j < innerChildNodes.getLength() ; j++){
                    try{
                        Node innerNode = innerChildNodes.item(j);
                        tagChildName = innerNode.getNodeName();
                        try{
                            // This weight check is a separate if, not part of the chain below it,
                            // so a matching tag is also compared against the remaining names,
                            // which it does not match.
                            if(tagChildName.equals(stringTable[10])){
                                weight= Float.parseFloat(innerNode.getFirstChild().getNodeValue().trim());
                            }
                            if(tagChildName.equals(stringTable[16])){
                                factor= Float.parseFloat(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[20])){
                                // Sets the same label field as the first section, using table
                                // entry 20 as the tag name.
                                label= innerNode.getFirstChild().getNodeValue().trim();
                            } else if(tagChildName.equals(stringTable[1])){
                                size = Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[7])){
                                count = Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[15])){
                                limit= Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            } else if(tagChildName.equals(stringTable[3])){
                                period = Long.parseLong(innerNode.getFirstChild().getNodeValue().trim());
                            }
                        }catch(Exception e){
                            throw e;
                        }
                    }catch (Exception e){
                        // Uses table entries 2, 19 and 5 around the tag name, so log lines show
                        // which section the failure came from.
                        log.error(stringTable[2] + tagChildName + stringTable[19] + e.getMessage() + stringTable[5]);
                    }
                }//end for j ....inner child nodes

            }
        }
    }

    /**
     * This getter and the ones after it return the parsed value, or -1 (null for the label) when
     * the tag was missing or could not be parsed. A message that really carries -1 cannot be told
     * apart from an absent one.
     */
    public float getScale() {
        return scale;
    }

    public long getOffset() {
        return offset;
    }

    public long getDuration() {
        return duration;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getInterval() {
        return interval;
    }

    public String getLabel() {
        return label;
    }

    public float getWeight() {
        return weight;
    }

    public float getFactor() {
        return factor;
    }

    public long getSize() {
        return size;
    }

    public long getCount() {
        return count;
    }

    public long getLimit() {
        return limit;
    }

    public long getPeriod() {
        return period;
    }


 static {
 {
// Runs once when the class initializes and fills all 21 slots, indexes 0 through 20, from
// character codes.
stringTable[0] = new String(new char[] { 120, 121, 89, 100, 107, 113, 105 });
stringTable[1] = new String(new char[] { 108, 124, 86, 102, 98, 98, 115 });
stringTable[2] = new String(new char[] { 106, 122, 94, 111, 99, 102, 103 });
stringTable[3] = new String(new char[] { 114, 126, 82, 96, 107, 113, 105 });
stringTable[4] = new String(new char[] { 98, 108, 126, 111, 101, 118 });
stringTable[5] = new String(new char[] { 110, 126, 93, 103, 98, 118 });
stringTable[6] = new String(new char[] { 104, 107, 86, 108, 105, 114, 102 });
stringTable[7] = new String(new char[] { 98, 112, 93, 116, 104, 96 });
stringTable[8] = new String(new char[] { 97, 110, 85, 116, 110, 98 });
stringTable[9] = new String(new char[] { 118, 127, 66, 124, 102 });
stringTable[10] = new String(new char[] { 123, 102, 80, 102, 125, 111, 102, 90, 109, 117, 109, 119 });
stringTable[11] = new String(new char[] { 111, 124, 93, 107, 107, 100, 97, 125, 107 });
stringTable[12] = new String(new char[] { 120, 107, 97, 90, 107, 111, 107 });
stringTable[13] = new String(new char[] { 111, 96, 71, 97, 123, 102, 104 });
stringTable[14] = new String(new char[] { 120, 121, 89, 108, 109, 99, 105 });
stringTable[15] = new String(new char[] { 119, 125, 90, 99, 102, 98, 100 });
stringTable[16] = new String(new char[] { 106, 122, 93, 103, 103, 111, 123 });
stringTable[17] = new String(new char[] { 120, 122, 94, 110, 103, 106, 122, 102 });
stringTable[18] = new String(new char[] { 64, 102, 107, 117, 101, 103, 113, 39, 87, 117, 106, 118, 107, 98, 98, 126, 35, 33, 33, 54, 72, 111, 120, 102, 113, 109, 125, 88, 103, 114, 109, 100, 126, 35 });
stringTable[19] = new String(new char[] { 120, 122, 89, 105, 106, 108, 121 });
stringTable[20] = new String(new char[] { 98, 119, 123, 104, 104, 108, 110, 105 });
}
}

}
