/*
 * Builds a message from an XML element that lists tech log files and measurements. The constructor
 * stores the element's XML text as the body, then walks the element's direct children and turns
 * each recognized child into a TechLogFile2 entry or a TechLogFile measurement. Three kinds of
 * child are recognized by node name, and each is parsed in its own try block, so a bad section is
 * logged and skipped while later siblings are still read. All node names and log texts come from
 * stringTable, which the static initializer fills once through decode before any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2.TechLogFileState;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message consisting the list of tech log files that can be fetched from the
 * BTS. Measurement information also included.
 */
public class TechLogFilesMessage2 extends BaseMessage
{
    /**
     * Failures inside a recognized section are caught and logged, so only errors from the
     * superclass constructor, from XmlUtil.toXmlString or from reading the top-level child list
     * reach the caller.
     */
    public TechLogFilesMessage2(final int msgId, final Node element)
            throws Exception
    {
        super(msgId);
        // The body keeps the whole element as received, including children that none of the
        // branches below recognize.
        setBody(XmlUtil.toXmlString(element));

        Node techLogFilesElement = null;
        final NodeList childNodes = element.getChildNodes();

        // Only direct children are examined here; each branch descends into its own child's
        // subtree, and children with any other name are silently ignored.
        for (int i = 0; i < childNodes.getLength(); ++i)
        {
            techLogFilesElement = childNodes.item(i);

            if (stringTable[11]
                    .equals(techLogFilesElement.getNodeName()))
            {
                // The whole inner loop sits inside this try, so one failing child, such as a first
                // child whose node value is null and then gets trimmed, drops the entire entry
                // instead of only that field.
                try
                {
                    String id = null;
                    String name = null;
                    TechLogFileState state = null;
                    String tags = null;
                    String locale = null;

                    final NodeList childNodes_ = techLogFilesElement
                            .getChildNodes();

                    for (int i_ = 0; i_ < childNodes_.getLength(); ++i_)
                    {
                        final Node childNode = childNodes_.item(i_);

                        try
                        {
                            // Skips empty elements and whitespace text nodes, since neither has
                            // children, so each field below can read getFirstChild without a null
                            // check.
                            if (!childNode.hasChildNodes())
                            {
                                continue;
                            }

                            if (stringTable[7]
                                    .equals(childNode.getNodeName()))
                            {
                                // When a field appears more than once, each later occurrence
                                // overwrites the earlier one, so the last value wins; id and state
                                // are trimmed, while name, tags and locale keep their surrounding
                                // whitespace.
                                id = childNode.getFirstChild().getNodeValue()
                                        .trim();
                            }
                            else if (stringTable[30]
                                    .equals(childNode.getNodeName()))
                            {
                                String state_ = childNode.getFirstChild()
                                        .getNodeValue().trim();

                                // The state text is compared case-insensitively; a value matching
                                // neither entry is logged and leaves state null, which later
                                // blocks the entry from being added.
                                if (stringTable[36]
                                        .equalsIgnoreCase(state_))
                                {
                                    state = TechLogFileState.ACTIVE;
                                }
                                else if (stringTable[38]
                                        .equalsIgnoreCase(state_))
                                {
                                    state = TechLogFileState.INACTIVE;
                                }
                                else
                                {
                                    // Unknown state text is only logged; parsing continues with
                                    // the remaining fields of the same entry.
                                    logger.error(stringTable[34]
                                            + state_);
                                }
                            }
                            else if (stringTable[10]
                                    .equals(childNode.getNodeName()))
                            {
                                name = childNode.getFirstChild().getNodeValue();
                            }
                            else if (stringTable[25]
                                    .equals(childNode.getNodeName()))
                            {
                                tags = childNode.getFirstChild().getNodeValue();
                            }
                            else if (stringTable[17]
                                    .equals(childNode.getNodeName()))
                            {
                                locale = childNode.getFirstChild()
                                        .getNodeValue();
                            }
                            else
                            {
                                logger.error(stringTable[24]
                                        + childNode.getNodeName());
                            }
                        }
                        catch (final Exception x)
                        {
                            throw x;
                        }
                    }

                    // The constructor is chosen by which fields were found, most complete first;
                    // tags and locale may still be null in the first case. Example: an entry with
                    // only id and a valid state skips this branch and takes the two-argument one
                    // below.
                    if (id != null && state != null && name != null)
                    {
                        logger.trace(stringTable[3] + id
                                + stringTable[23] + state
                                + stringTable[27] + name
                                + stringTable[0] + tags
                                + stringTable[28] + locale);

                        m_techLogFiles.add(new TechLogFile2(
                                stringTable[18], state,
                                name, tags, locale));
                    }
                    else if (id != null && state != null)
                    {
                        // Reached when a name is missing but id and state are present; the entry
                        // is built from the parsed id.
                        logger.trace(stringTable[2] + id
                                + stringTable[26] + state);

                        m_techLogFiles.add(new TechLogFile2(id, state));
                    }
                    else if (id == null && state != null)
                    {
                        // An entry that has a state but no id is still recorded, using a fixed
                        // identifier from the table.
                        logger.trace(stringTable[20] + state);
                        m_techLogFiles.add(new TechLogFile2(
                                stringTable[1], state));
                    }
                    else
                    {
                        // Without a state no entry is added at all, whatever else was parsed.
                        logger.error(stringTable[16] + id
                                + stringTable[35] + state);
                    }
                }
                catch (final Exception e)
                {
                    // Logging here, rather than rethrowing, lets the outer loop go on to the next
                    // sibling section.
                    logger.error(stringTable[33], e);
                }
            }
            else if (stringTable[4]
                    .equals(techLogFilesElement.getNodeName()))
            {
                try
                {
                    final NodeList childNodes_ = techLogFilesElement
                            .getChildNodes();

                    for (int i_ = 0; i_ < childNodes_.getLength(); ++i_)
                    {
                        final Node childNode = childNodes_.item(i_);

                        // Only children with this name count as measurements; any other child of
                        // the section is skipped without a log.
                        if (stringTable[9]
                                .equals(childNode.getNodeName()))
                        {
                            String name = null;
                            // A measurement without a value element keeps 0. Example: a name child
                            // of "x" and no value child adds TechLogFile("x", 0.0).
                            double value = 0;

                            final NodeList childNodes__ = childNode
                                    .getChildNodes();

                            for (int i__ = 0; i__ < childNodes__.getLength(); ++i__)
                            {
                                final Node childNode_ = childNodes__.item(i__);

                                try
                                {
                                    if (!childNode_.hasChildNodes())
                                    {
                                        continue;
                                    }

                                    if (stringTable[19]
                                            .equals(childNode_.getNodeName()))
                                    {
                                        name = childNode_.getFirstChild()
                                                .getNodeValue().trim();
                                    }
                                    else if (stringTable[29]
                                            .equals(childNode_.getNodeName()))
                                    {
                                        // Non-numeric text throws NumberFormatException, which the
                                        // section's catch handles; measurements already added stay
                                        // in the list, but later ones in the same section are not
                                        // read.
                                        value = Double.valueOf(childNode_
                                                .getFirstChild().getNodeValue()
                                                .trim());
                                    }
                                    else
                                    {
                                        logger.error(stringTable[37]
                                                + childNode_.getNodeName());
                                    }
                                }
                                catch (final Exception x)
                                {
                                    throw x;
                                }
                            }

                            // A measurement without a name is dropped without logging, even when
                            // it carries a value.
                            if (name == null)
                            {
                                continue;
                            }

                            logger.trace(stringTable[22]
                                    + name + stringTable[6]
                                    + value);

                            m_measurements.add(new TechLogFile(name, value));
                        }
                    }
                }
                catch (final Exception e)
                {
                    // The measurements list may be left partly filled when this catch runs.
                    logger.error(stringTable[14], e);
                }
            }
            else if (stringTable[13]
                    .equals(techLogFilesElement.getNodeName()))
            {
                try
                {
                    // Starts as NOTFOUND rather than null, so unrecognized text still produces an
                    // entry with that state.
                    TechLogFileState state = TechLogFileState.NOTFOUND;

                    // Here the state is the section element's own text; an element with no
                    // children makes getFirstChild return null, and the resulting exception lands
                    // in the catch below.
                    final String state_ = techLogFilesElement.getFirstChild()
                            .getNodeValue().trim();

                    if (stringTable[31]
                            .equalsIgnoreCase(state_))
                    {
                        state = TechLogFileState.ACTIVE;
                    }
                    else if (stringTable[5]
                            .equalsIgnoreCase(state_))
                    {
                        state = TechLogFileState.INACTIVE;
                    }
                    else
                    {
                        // After this log the entry is still added below, carrying NOTFOUND.
                        logger.error(stringTable[12]
                                + state_);
                    }

                    if (state != null)
                    {
                        logger.trace(stringTable[15] + state);
                        m_techLogFiles.add(new TechLogFile2(
                                stringTable[21], state));
                    }
                    else
                    {
                        logger.error(stringTable[32]);
                    }
                }
                catch (final Exception e)
                {
                    // Logged and swallowed like the other sections, so parsing moves on to the
                    // next sibling.
                    logger.error(stringTable[8], e);
                }
            }
        }
    }

    /**
     * @return list of tech log files
     */
    public List<TechLogFile2> getTechLogFiles()
    {
        // Returns the message's own list, not a copy, so changes made by a caller are visible
        // through this message.
        return m_techLogFiles;
    }

    /**
     * @return measurement info
     */
    public List<TechLogFile> getMeasurements()
    {
        // Returns the same list object the constructor filled, so callers share it with this
        // message.
        return m_measurements;
    }

    /**
     * Field initializers run after super(msgId) returns and before the constructor body, so both
     * lists exist by the time parsing adds to them.
     */
    private List<TechLogFile2> m_techLogFiles = new ArrayList<TechLogFile2>();
    private static final String stringConst1;
    private static final String stringConst2;
    private static final String stringConst3;
    private static final String stringConst4;
    private static final String stringConst5;
    private static final String stringConst6;
    private static final String stringConst7;
    private static final String stringConst8;
    private List<TechLogFile> m_measurements = new ArrayList<TechLogFile>();
    private static final String stringConst9;
    private static final String stringConst10;
    private static final String stringConst11;
    private static final String stringConst12;

    /**
     * Uses the runtime class, so a subclass would log under its own logger name.
     */
    private Logger logger = Logger.getLogger(this.getClass());

    private static final String[] stringTable;

    // Strings are stored XOR-masked and unmasked once when the class is loaded
    private static String decode(final String masked)
    {
        // Works on a copy of the characters; the argument string itself is left unchanged.
        final char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; ++i)
        {
            int key;

            // The key cycles with the character position in a period of five. Example: index 7
            // gives 7 % 5 = 2, so that character is XORed with 11, and index 10 wraps back to key
            // 23.
            switch (i % 5)
            {
                case 0:
                    key = 23;
                    break;

                case 1:
                    key = 60;
                    break;

                case 2:
                    key = 11;
                    break;

                case 3:
                    key = 123;
                    break;

                default:
                    key = 50;
                    break;
            }

            // XOR with the same key is its own inverse, so applying the same position-based keys
            // again restores the stored form.
            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    static
    {
        stringConst7 = decode("");
        stringConst9 = decode("");
        stringConst1 = decode("");
        stringConst5 = decode("");
        stringConst10 = decode("");
        stringConst6 = decode("");
        stringConst3 = decode("");
        stringConst12 = decode("");
        stringConst11 = decode("");
        stringConst4 = decode("");
        stringConst2 = decode("");
        stringConst8 = decode("");

        // Thirty-nine slots cover indices 0 to 38, the highest index the constructor reads.
        String[] strArray = new String[39];
        strArray[0] = decode("");
        strArray[1] = decode("");
        strArray[2] = decode("");
        strArray[3] = decode("");
        strArray[4] = decode("");
        strArray[5] = decode("");
        strArray[6] = decode("");
        strArray[7] = decode("");
        strArray[8] = decode("");
        strArray[9] = decode("");
        strArray[10] = decode("");
        strArray[11] = decode("");
        strArray[12] = decode("");
        strArray[13] = decode("");
        strArray[14] = decode("");
        strArray[15] = decode("");
        strArray[16] = decode("");
        strArray[17] = decode("");
        strArray[18] = decode("");
        strArray[19] = decode("");
        strArray[20] = decode("");
        strArray[21] = decode("");
        strArray[22] = decode("");
        strArray[23] = decode("");
        strArray[24] = decode("");
        strArray[25] = decode("");
        strArray[26] = decode("");
        strArray[27] = decode("");
        strArray[28] = decode("");
        strArray[29] = decode("");
        strArray[30] = decode("");
        strArray[31] = decode("");
        strArray[32] = decode("");
        strArray[33] = decode("");
        strArray[34] = decode("");
        strArray[35] = decode("");
        strArray[36] = decode("");
        strArray[37] = decode("");
        strArray[38] = decode("");
        // The table is published only after every slot has been set, so code reading stringTable
        // never sees a partly filled array.
        stringTable = strArray;
    }
}
