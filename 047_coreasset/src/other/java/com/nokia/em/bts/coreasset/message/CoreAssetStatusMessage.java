/*
 * Holds a status result code for a master message, either given directly or derived from an XML
 * body. The body-based constructor finds the first element whose tag name is a key-table entry,
 * anywhere in the body's owning document. It trims the text of that element's first child and
 * compares it with the other entries of the same table in a fixed order, mapping each to an
 * integer code. The static initializer fills the text fields and the key table through decode, so
 * the table exists before any constructor runs. getResultCode exposes the stored code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends MasterMessage {

        /**
         * Holds -1 until a constructor assigns a code, and -1 also means the body matched no known
         * key.
         */
        private int resultCode = -1;
        private static final String ninthStatusText;
        private static final String tenthStatusText;
        private static final String fourthStatusText;
        private static final String sixthStatusText;
        private static final String firstStatusText;
        private static final String eleventhStatusText;
        private static final String seventhStatusText;
        private static final String eighthStatusText;
        private static final String secondStatusText;
        private static final String fifthStatusText;
        private static final String thirdStatusText;
        /**
         * Eleven entries: index 4 names the element to look up, and the other ten are the texts
         * compared against its value.
         */
        private static final String lookupKeys[];

        /**
         * Stores the caller's code as given, with no check against the set of codes the XML
         * constructor can produce.
         */
        public CoreAssetStatusMessage(int msgType, int result) {
                super(msgType);
                resultCode = result;
        }

        public CoreAssetStatusMessage(int msgType, Node messageBody) throws
                java.lang.Exception {
                super(msgType);
                // Read once here. When it is 0, the first matching comparison returns with its
                // code.
                int flag = PlatformUtil.flag;
                resultCode = -1;
                NodeList causeNodes = null;
                // Searches the whole owner document rather than just messageBody, so a matching
                // element outside the body still counts. With no such element, item(0) yields null
                // and the next dereference throws.
                causeNodes = messageBody.getOwnerDocument().
                             getElementsByTagName(lookupKeys[4]);
                // compareTo equal to 0 means exact, case-sensitive equality after trimming. For
                // example, a value equal to lookupKeys[6] gives 34.
                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[6]) == 0) {
                        resultCode = 34;
                        if (flag == 0) return;
                }
                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[10]) == 0) {
                        resultCode = 39;
                        if (flag == 0) return;
                }
                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[5]) == 0) {
                        resultCode = 40;
                        if (flag == 0) return;
                }

                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[2]) == 0) {
                        resultCode = 58;
                        if (flag == 0) return;
                }
                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[3]) == 0) {
                        resultCode = 59;
                        if (flag == 0) return;
                }

                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[8]) == 0) {
                        resultCode = 105;
                        if (flag == 0) return;
                }
                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[7]) == 0) {
                        resultCode = 106;
                        if (flag == 0) return;
                }

                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[1]) == 0) {
                        resultCode = 107;
                        if (flag == 0) return;
                }
                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[0]) == 0) {
                        resultCode = 108;
                        if (flag == 0) return;
                }

                if (causeNodes.item(0).getFirstChild().getNodeValue().
                    trim().compareTo(lookupKeys[9]) == 0) {
                        resultCode = 27;
                        if (flag == 0) return;
                }
                // Reached only when no earlier branch returned, and it sets -1.
                resultCode = -1;
        }

        /**
         * Final, so subclasses cannot change how the code is reported.
         */
        public final int getResultCode() {
                return resultCode;
        }

        // Decodes an encoded string by XOR-ing each character with a repeating five-value mask.
        private static String decode(String text) {
                // Works on a new character array, so the input string is left unchanged.
                char achar[] = text.toCharArray();
                for (int i = 0; i < achar.length; i++) {
                        int mask;
                        // The mask cycles every five positions, so index 7 uses the same mask as
                        // index 2, which is 56.
                        switch (i % 5) {
                        case 0:
                                mask = 35;
                                break;
                        case 1:
                                mask = 64;
                                break;
                        case 2:
                                mask = 56;
                                break;
                        case 3:
                                mask = 47;
                                break;
                        default:
                                mask = 37;
                                break;
                        }
                        // XOR with the same mask is its own inverse, so applying decode twice
                        // restores the original text.
                        achar[i] = (char) (achar[i] ^ mask);
                }
                // intern returns the pooled instance, so equal decoded texts share one object.
                return (new String(achar)).intern();
        }

        static {
                // Runs once when the class is initialized, before either constructor can read
                // lookupKeys.
                firstStatusText = decode("");
                secondStatusText = decode("");
                thirdStatusText = decode("");
                fourthStatusText = decode("");
                fifthStatusText = decode("");
                sixthStatusText = decode("");
                seventhStatusText = decode("");
                eighthStatusText = decode("");
                ninthStatusText = decode("");
                tenthStatusText = decode("");
                eleventhStatusText = decode("");

                // Sized to exactly eleven, matching the indices 0 to 10 that the constructor
                // reads.
                lookupKeys = new String[11];
                lookupKeys[0] = decode("");
                lookupKeys[1] = decode("");
                lookupKeys[2] = decode("");
                lookupKeys[3] = decode("");
                lookupKeys[4] = decode("");
                lookupKeys[5] = decode("");
                lookupKeys[6] = decode("");
                lookupKeys[7] = decode("");
                lookupKeys[8] = decode("");
                lookupKeys[9] = decode("");
                lookupKeys[10] = decode("");
        }
}
