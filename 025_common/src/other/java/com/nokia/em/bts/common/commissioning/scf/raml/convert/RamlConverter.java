/*
 * Loads conversion definitions from an XML resource once into a singleton and runs them against a
 * shared map of conversion entries. The constructor parses the document and calls loadEntries,
 * which reads the entries through RamlEntryReader into parsedEntries and builds the ordered list
 * of conversion steps. Each getInstance call then rebuilds the public entries map from
 * parsedEntries, lets ConversionOrderer.filterEntries drop entries whose nodes are absent from the
 * given model, and applies every step to what remains. All of this state is static, so instances
 * share it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * This class controls loading and execution of the conversions needed.
 *
 */
public class RamlConverter
{

    /**
     * Root tag name.
     */
    public static final String ROOT_TAG = decode("");

    /**
     * Entry tag name.
     */
    public static final String ENTRY_TAG = decode("");

    /**
     * Mode tag name.
     */
    public static final String MODE_TAG = decode("");

    /**
     * Separator character.
     */
    public static final String FILE_SEPARATOR = decode("");

    /**
     * Parsed DOM of the converter file, set by the constructor before loadEntries reads tag lists
     * from it.
     */
    private Document document;

    /**
     * Filled by loadEntries in a fixed order: DefaultConversion, then MappedNodeConverter,
     * NodeMergeConverter and DefaultNameConverter, each only when its tag list is non-empty.
     * applyConversions runs the steps in this order.
     */
    private static List<ConversionStep> conversions =
            new ArrayList<ConversionStep>();

    protected static final Logger logger = Logger
            .getLogger(RamlConverter.class);

    /**
     * Created lazily by getInstance. If the constructor throws IOException it stays null, and that
     * call returns null after still running the copy, filter and apply steps.
     */
    private static RamlConverter instance = null;

    /**
     * Working copy rebuilt on every getInstance call. filterEntries removes items from it and
     * every conversion step receives it.
     */
    public static final Map<Integer, ConversionEntry> entries = new HashMap<Integer, ConversionEntry>();

    /**
     * Entries as read from the file, keyed by id. The pipeline only reads this map, so each
     * getInstance call starts from the same set.
     */
    private static Map<Integer, ConversionEntry> parsedEntries =
            new HashMap<Integer, ConversionEntry>();

    /**
     * Looked up by index: 0 is the log prefix, 1 the merge tag, 2 the entry tag, 3 the
     * default-name tag and 4 the mapped-node tag.
     */
    private static final String[] lookupKeys =
            new String[] { decode(""), decode(""), decode(""), decode(""),
                          decode("") };


    /**
     * Decodes a string constant.
     *
     * @param encoded
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(final String encoded)
    {
        // Each character is XORed with a key chosen by its position modulo 5, cycling through 46,
        // 118, 63, 91 and 120. For example, the character at index 7 uses 7 % 5 = 2, so key 63.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Returns singleton object of a raml converter.
     * 
     * @param path
     *            path to the converter file
     * @param tempModel
     *            model raml node
     * @return instance of raml converter
     */
    public static RamlConverter getInstance(final String path,
                                            final RamlNode tempModel)
    {
        // The path is used only on the first call. Later calls reuse the loaded definitions
        // whatever path they pass.
        if (instance == null)
        {
            try
            {
                instance = new RamlConverter(path);
            }
            catch (IOException e)
            {
                logger.error(e);
            }
        }
        // The order matters: copying first lets filtering remove items from a fresh copy rather
        // than from parsedEntries. Filtering before applying means the steps only see entries
        // whose nodes exist in tempModel.
        copyEntries();
        ConversionOrderer.filterEntries(tempModel);
        applyConversions();

        return instance;
    }


    /**
     * Constructs a new raml converter.
     * 
     * @param path
     *            path to the converter file
     * @throws IOException
     *             if closing the converter file fails
     */
    protected RamlConverter(final String path) throws IOException
    {
        // The path is resolved by Class.getResourceAsStream, relative to this class's package
        // unless it starts with "/".
        InputStream in = getClass().getResourceAsStream(path);
        try
        {
            DocumentBuilderFactory db_factory =
                    DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = db_factory.newDocumentBuilder();
            document = builder.parse(in);
            loadEntries();
        }
        catch (Exception e)
        {
            // Parse and load failures are logged, not thrown, so only a failure in close reaches
            // the caller as IOException.
            logger.error(e);
        }
        finally
        {
            in.close();
        }

    }


    /**
     * Loads the conversions.
     */
    protected void loadEntries()
    {
        try
        {
            parsedEntries =
                    RamlEntryReader.parseEntries(document
                            .getElementsByTagName(lookupKeys[2]));

            NodeList ac = document.getElementsByTagName(lookupKeys[1]);

            NodeList dc1 =
                    document.getElementsByTagName(lookupKeys[4]);

            NodeList dc2 =
                    document.getElementsByTagName(lookupKeys[3]);

            try
            {
                // Added unconditionally, so the list always holds at least this step after
                // loading.
                conversions.add(new DefaultConversion());

                if (dc1.getLength() > 0)
                {
                    conversions.add(new MappedNodeConverter(dc1));
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            try
            {
                if (ac.getLength() > 0)
                {
                    conversions.add(new NodeMergeConverter(ac));
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            try
            {
                if (dc2.getLength() > 0)
                {
                    conversions.add(new DefaultNameConverter(dc2));
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        catch (Exception e)
        {
            // Any failure while reading entries or building a converter is logged with the prefix.
            // Steps added before the failure stay in the list.
            logger.error(lookupKeys[0] + e);
        }

    }


    /**
     * Applies the conversions.
     */
    protected static void applyConversions()
    {
        for (ConversionStep step : conversions)
        {
            // Each step mutates the shared entries map, so a later step sees the changes of
            // earlier ones.
            step.apply(entries);
        }
    }


    /**
     * Copies all currently known conversion entries for every build of the model
     * tree.
     */
    protected static void copyEntries()
    {
        Iterator<Entry<Integer, ConversionEntry>> ite =
                parsedEntries.entrySet().iterator();
        // Cleared first so that entries from an earlier call, including ones it filtered, do not
        // carry over.
        entries.clear();
        while (ite.hasNext())
        {
            Entry<Integer, ConversionEntry> e = ite.next();
            // A new object per entry keeps changes made by filtering or the steps out of
            // parsedEntries. Id, node URI, value and name are copied.
            ConversionEntry copiedEntry = new ConversionEntry();
            ConversionEntry originalEntry = e.getValue();
            copiedEntry.setId(originalEntry.getId());
            copiedEntry.setNodeUri(originalEntry.getNodeUri());
            copiedEntry.setValue(originalEntry.getValue());
            copiedEntry.setName(originalEntry.getName());
            entries.put(originalEntry.getId(), copiedEntry);
        }
    }


    /**
     * Returns the conversions.
     * 
     * @return the conversions
     */
    public List<ConversionStep> getConversions()
    {
        // Returns the live static list shared by all callers.
        return conversions;
    }
}
