/*
 * Parses an XOH response, given as a DOM node or a string, into RAML managed objects and error
 * state. parse reads a root flag, an error type, an error message and a repeated list of
 * name/value structs. By name, each struct records the version, compression or encoding, supplies
 * the managed-object attachment, or goes to parseResult, which turns per-object results into
 * RamlMoException entries. After the loop, the attachment is read as a RAML file into
 * managedObjects, and getError folds the collected per-object exceptions into one XohException.
 * managedObjects and moExceptions are created once per parser and only grow, so a second call to
 * parse appends to the earlier results.
 */
package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.util.DomParserHelper;
import com.nokia.em.bts.trs.util.DomParserHelper.AttributeRule;
import com.nokia.em.bts.trs.util.DomParserHelper.StringTarget;
import com.nokia.em.bts.trs.util.DomParserHelper.Struct;
import com.nokia.em.bts.trs.util.DomParserHelper.StructTarget;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class RamlResponseParser {
    private final Logger logger;
    /**
     * Must be a Node or a String; parse casts to one of the two, and any other type fails the
     * cast, which is then rethrown as RamlFormatException.
     */
    private Object source;
    private String encoding;
    private String compression;
    private String version;
    private String errorType;
    private String errorMessage;
    private Throwable error;
    /**
     * Boolean.parseBoolean yields false for null or for any text other than "true" in any letter
     * case.
     */
    private boolean lastMessage;
    private List<RAMLManagedObject> managedObjects;
    private List<RamlMoException> moExceptions;
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // Strings are stored scrambled with a repeating five-value XOR key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public RamlResponseParser(Object obj) {
        managedObjects = new ArrayList<RAMLManagedObject>();
        moExceptions = new ArrayList<RamlMoException>();
        source = obj;
        logger = Logger.getLogger(getClass());
    }

    public List<RAMLManagedObject> parse()
            throws Throwable {
        // Starts empty, so a response without an attachment entry skips parseManagedObjects and
        // parse returns an empty list.
        String mangedAttachment = "";
        try {
            StringTarget rootStringTarget = new StringTarget(strings[19]);
            StringTarget errorTypeTarget = new StringTarget(strings[12]);
            StringTarget errorMsgTarget = new StringTarget(strings[14]);
            StructTarget eventStructTarget = new StructTarget(strings[24], strings[17]);
            eventStructTarget.add(strings[20]);
            eventStructTarget.add(strings[16]);
            // 0x7fffffff is Integer.MAX_VALUE, given as the allowed number of repeated structs.
            eventStructTarget.setMultiplicity(0x7fffffff);
            // The node and string overloads receive the same four targets and differ only in the
            // form of input.
            if (source instanceof Node)
                DomParserHelper.parseTarget((Node) source, rootStringTarget, errorTypeTarget, errorMsgTarget,
                        eventStructTarget);
            else
                DomParserHelper.parseTarget((String) source, rootStringTarget, errorTypeTarget, errorMsgTarget,
                        eventStructTarget);
            lastMessage = Boolean.parseBoolean(rootStringTarget.getValue());
            errorType = errorTypeTarget.getValue();
            errorMessage = errorMsgTarget.getValue();
            // Each entry is a name/value pair; result entries are parsed for per-object errors.
            for (Iterator iterator = eventStructTarget.getValues().iterator(); iterator.hasNext(); ) {
                Struct struct = (Struct) iterator.next();
                String name = struct.get(strings[20]);
                if (strings[4].equals(name)) {
                    version = struct.get(strings[16]);
                    continue;
                }
                if (strings[23].equals(name)) {
                    compression = struct.get(strings[16]);
                    continue;
                }
                if (strings[21].equals(name)) {
                    encoding = struct.get(strings[16]);
                    continue;
                }
                // This name and the next both fill the attachment; if both appear, the later
                // struct wins.
                if (strings[22].equals(name)) {
                    mangedAttachment = struct.get(strings[16]);
                    continue;
                }
                if (strings[13].equals(name)) {
                    mangedAttachment = struct.get(strings[16]);
                    continue;
                }
                // Structs with unrecognised names are skipped; only result entries reach
                // parseResult.
                if (!strings[18].equals(name))
                    continue;
                parseResult(struct.get(strings[16]));
                // Once per-object exceptions exist, getError builds or updates the error and
                // setError replaces it with its copy; with none, getError returns the current
                // error and nothing is stored.
                XohException exc = getError();
                if (null != exc)
                    setError(exc);
            }

        } catch (Throwable t) {
            logger.error(strings[15], t);
            throw new RamlFormatException(strings[0], 2, t,
                    strings[1], RamlFormatErrorType.INVALID);
        }
        // A response-level error type produces a XohException only when no error was already set
        // from the result entries.
        if (null != errorType && null == error)
            error = new XohException(errorType, errorMessage, 2, strings[1]);
        // This runs outside the try block, so failures here come from parseManagedObjects' own
        // rethrow and are not logged by parse.
        if (null != mangedAttachment && mangedAttachment.length() > 0)
            managedObjects.addAll(parseManagedObjects(mangedAttachment));
        return managedObjects;
    }

    /**
     * Each struct gets its fields from attributes. A struct that has the status field
     * (strings[11]) starts a new exception unless that field equals strings[2], in which case it
     * is skipped. rmex carries over between iterations, so a struct without the status field
     * applies its sequence number and operation type to the exception built earlier.
     */
    public void parseResult(String s)
            throws Throwable {
        RamlMoException rmex = null;
        StructTarget structTarget = new StructTarget(strings[6]);
        structTarget.add(strings[4], new AttributeRule(strings[9], strings[4]), "");
        structTarget.add(strings[3], new AttributeRule(strings[9], strings[3]), "");
        structTarget.add(strings[10], new AttributeRule(strings[9], strings[10]), "");
        structTarget.add(strings[7], new AttributeRule(strings[9], strings[7]), "");
        structTarget.add(strings[11], new AttributeRule(strings[9], strings[11]), "");
        structTarget.add(strings[8], new AttributeRule(strings[9], strings[8]), "");
        structTarget.setMultiplicity(0x7fffffff);
        DomParserHelper.parseTarget(s, structTarget);
        for (Iterator iterator = structTarget.getValues().iterator(); iterator.hasNext(); ) {
            Struct struct = (Struct) iterator.next();
            if (null != struct.get(strings[11])) {
                if (struct.get(strings[11]).equals(strings[2]))
                    continue;
                // The dist name and the message come from two different fields, and the
                // constructor splits the message into code and text; severity is fixed at 2.
                rmex = new RamlMoException(struct.get(strings[10]), struct.get(strings[8]), 2, strings[5]);
            }
            if (null != struct.get(strings[3]))
                rmex.setSequenceNumber(Integer.parseInt(struct.get(strings[3])));
            if (null != struct.get(strings[7]))
                rmex.setOperationType(struct.get(strings[7]));
            // Exceptions without a dist name are not recorded, so they never reach getError.
            if (null != rmex && null != rmex.getDistName())
                moExceptions.add(rmex);
        }
    }

    public String getEncoding() {
        return encoding;
    }

    public String getCompression() {
        return compression;
    }

    public String getVersion() {
        return version;
    }

    private List<RAMLManagedObject> parseManagedObjects(String s)
            throws Throwable {
        List<RAMLManagedObject> list = new ArrayList<RAMLManagedObject>();
        try {
            RAMLFile ramlfile = new RAMLFile();
            // String.getBytes uses the platform default charset for the attachment text.
            ramlfile.readFrom(new ByteArrayInputStream(s.getBytes()));
            // Only the first CM data block is read; if there is none, get(0) throws, and the catch
            // below rethrows it as RamlFormatException.
            for (Iterator iterator = ((RAMLCMData) ramlfile.getCMData().get(0)).getMOs().iterator(); iterator.hasNext(); )
                list.add((RAMLManagedObject) iterator.next());
            return list;
        } catch (Throwable t) {
            throw new RamlFormatException(strings[0], 2, t,
                    strings[1], RamlFormatErrorType.INVALID);
        }
    }

    public boolean isLastMessage() {
        return lastMessage;
    }

    public void setError(XohException xohexception) {
        // Keeps the copy returned by getCopy rather than the given instance.
        error = xohexception.getCopy();
    }

    public XohException getError() {
        // With no per-object exceptions, the current error, possibly null, is returned unchanged.
        if (null != moExceptions && 0 < moExceptions.size()) {
            if (null == error) {
                // Only for the config error type with no message is a message built, by joining
                // each exception's getMessage with no separator: messages "A" and "B" give "AB".
                if (null != errorType && errorType.equals(RamlDefinitions.Error.RAML_CONFIG_ERROR.Value())
                        && null == errorMessage) {
                    StringBuilder stringbuilder = new StringBuilder();
                    for (Iterator iterator = moExceptions.iterator(); iterator.hasNext(); )
                        stringbuilder.append(((RamlMoException) iterator.next()).getMessage());

                    errorMessage = stringbuilder.toString();
                }
                error = new XohException(errorType, errorMessage, 2, strings[1]);
            }
            ((XohException) error).setRamlMoException(moExceptions);
        }
        return (XohException) error;
    }

}
