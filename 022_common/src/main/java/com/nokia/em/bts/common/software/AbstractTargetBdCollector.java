package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.util.ParseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Abstract class for collecting TargetBD-files
 */
public abstract class AbstractTargetBdCollector implements TargetBdCollector
{

    /**
     * Build element tag
     */
    protected static final String S_TAG_BUILD_ELEM = "buildElement";

    /**
     * Hardware resource tag
     */
    protected static final String S_TAG_HW_RESOURCE = "hwResource";

    /**
     * Build element path tag
     */
    protected static final String S_TAG_PATH = "path";

    /**
     * Build element name tag
     */
    protected static final String S_TAG_NAME = "name";

    /**
     * Build element number of blocks tag
     */
    protected static final String S_TAG_NUM_BLOCKS = "nrOfBlocks";

    /**
     * Build element file length tag
     */
    protected static final String S_TAG_FILE_LENGTH = "fileLength";

    /**
     * Logger
     */
    protected final Logger myLogger = Logger.getLogger(getClass());

    /**
     * List of update information of SW elements
     */
    protected List<SWUpdateData> mySwUpdateDatas = new ArrayList<SWUpdateData>();

    /**
     * Sw revision number
     */
    protected String myVersion;

    /**
     * Software source file
     */
    protected File mySwFile;

    /**
     * Constructor
     * @param filename the filename of the TargetBD file
     * @throws Exception if parsing goes wrong
     */
    public AbstractTargetBdCollector(final String filename) throws Exception
    {
        // Stored before parsing so subclasses can use mySwFile while the constructor's parse steps
        // run.
        mySwFile = new File(filename);
        try
        {
            // getDocument returns null when validation fails, so the next line then throws
            // NullPointerException, which the catch below handles.
            final Document doc = getDocument(mySwFile);
            doc.getDocumentElement().normalize();
            // Order matters: subclasses may fill missing-file data first, then build elements,
            // then the version.
            countMissingSwFiles(doc);
            parseBuildElements(doc);
            parseSwVersion(doc);
        }
        catch (Exception e)
        {
            // On any failure the collected data is reset and the version set empty before the
            // exception is rethrown.
            mySwUpdateDatas.clear();
            myVersion = "";
            myLogger.error("SW versions file parsing failed", e);
            throw e;
        }
    }

    /**
     * Gets List<SWUpdateData> object, which contains update information from build elements.
     * @see SWUpdateData
     * @return List<SWUpdateData>
     */
    public List<SWUpdateData> getSwUpdateDatas()
    {
        return mySwUpdateDatas;
    }

    /**
    * Gets sw update version, which is set in constructor.
    * @return sw update verion, an empty string if parsing failed
    */
    public String getSwVersion()
    {
        return myVersion;
    }

    /**
     * Extract Build element Version
     * @param nodeAttributes attributes of the build element
     * @return build element version
     */
    protected abstract String getBuildElementVersion(NamedNodeMap nodeAttributes);

    /**
     * Validate the document to be correct against the schema and
     * return it.
     * @param file File
     * @return Document object wrapped around file's content. If validation against xsd fails,
     * result is null.
     */
    protected Document getDocument(File file) throws Exception
    {
        // The schema must be on the class path; a missing resource makes getResource return null
        // and this line throws.
        final String schema = getClass().getClassLoader().getResource(getSchemaFileName()).
                toString();
        final ParseHandler handler = new ParseHandler();
        InputStream fins = null;
        Document doc = null;
        try
        {
            fins = new FileInputStream(file);
            doc = XmlTools.parseDoc(fins, schema, handler);
        }
        finally
        {
            // The stream is closed even when parsing throws.
            if (fins != null)
            {
                fins.close();
            }
        }
        // status 3 means parsing succeeded
        if (doc == null || handler.getStatus() != 3)
        {
            doc = null;
        }
        return doc;
    }

    /**
     * Schema file name
     * @return Filename
     */
    protected abstract String getSchemaFileName();

    /**
     * Checks, is build element validate
     * @param nodeAttributes
     * @return true, if build element is validate
     */
    protected abstract boolean isBuildElementValidate(NamedNodeMap nodeAttributes);

    /**
     * Parses update information on build elements 
     * @param doc XML document
     */
    protected void parseBuildElements(Document doc)
    {
        try
        {
            final NodeList elements = doc.getElementsByTagName(S_TAG_BUILD_ELEM);
            final int numElements = elements.getLength();
            for (int i = 0; i < numElements; ++i)
            {
                final NamedNodeMap atrs = elements.item(i).getAttributes();
                final String strBlocks = getAttributeValue(atrs, S_TAG_NUM_BLOCKS);
                // A missing nrOfBlocks attribute counts as one block; a non-numeric value throws
                // and aborts the whole list.
                final int numBlocks = strBlocks.isEmpty() ? 1 : Integer.parseInt(strBlocks);
                String path = getAttributeValue(atrs, S_TAG_PATH);
                String fileName = getAttributeValue(atrs, S_TAG_NAME);
                long fileLength = 0;
                try
                {
                    // Parsed as int then widened to long, so lengths above Integer.MAX_VALUE fail
                    // and fall back to 0.
                    fileLength = Integer.parseInt(getAttributeValue(atrs, S_TAG_FILE_LENGTH));
                }
                catch (NumberFormatException ex)
                {
                    fileLength = 0;
                }
                // Path and name are joined as-is, so path must already end with its separator,
                // e.g. "sw/" + "a.bin" gives "sw/a.bin".
                mySwUpdateDatas.add(new SWUpdateData(path + fileName,
                                                     getBuildElementVersion(atrs),
                                                     numBlocks,
                                                     fileLength,
                                                     false));
            }
            myLogger.info("Parsed " + mySwUpdateDatas.size() + " build elements from " + mySwFile.getName());
        }
        catch (Exception ex)
        {
            // One bad element clears all collected elements; the error is logged, not rethrown, so
            // the constructor still succeeds.
            myLogger.error("SW build elements parsing failed", ex);
            mySwUpdateDatas.clear();
        }
    }

    /**
     * Gets XML attribute value from node attribute map.
     * @param nodeAttributes atribute node map
     * @param attributeName attrinute name
     * @return XML attribute value
     */
    private String getAttributeValue(NamedNodeMap nodeAttributes, String attributeName)
    {
        // Missing attributes yield an empty string rather than null, which callers such as the
        // nrOfBlocks check rely on.
        if (nodeAttributes.getNamedItem(attributeName) != null)
        {
            return nodeAttributes.getNamedItem(attributeName).getNodeValue();
        }
        else
        {
            return "";
        }
    }

    /**
     * Implementations must set myVersion; it is read by getSwVersion.
     */
    protected abstract void parseSwVersion(Document doc);

    /**
     * Runs before parseBuildElements, so implementations cannot rely on mySwUpdateDatas yet.
     */
    protected abstract void countMissingSwFiles(Document doc);
}
