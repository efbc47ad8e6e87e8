package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Loop test report reader. reads report file and holds parsed data.
 */
public class LoopTestReportReaderImpl implements LoopTestReportReader {

    // logger
    private static final Logger theLogger = Logger.getLogger(LoopTestReportReaderImpl.class);

    private final List<LoopTestSingleLoopData> myLoopData = new ArrayList<LoopTestSingleLoopData>();

  
    /**
     * Reads results from report file. 
	 * @param input FileInputStream of results file.
	 * @return true if result file could be parsed, false otherwise.
     */
    @Override
    public boolean readLoopTestResults(FileInputStream input)
    {

        // Any exception during parsing or storing yields false; the list may then hold the entries
        // stored before the failure.
        boolean success = false;
        try
        {
            // parse inputstream
            storeInformation(XmlTools.parseDoc(input, true));
            success = true;
        }
        catch (Exception e)
        {
            theLogger.error("readLoopTestResults() : failed to parse XML file <" + input + ">");
            theLogger.debug("", e);
        }
        return success;
       
    }

   
    /**
     * 
     * @return loop test data for single loop ( includes data from one file)
     */
    @Override
    public final List<LoopTestSingleLoopData> getLoopData()
    {
        return myLoopData;
    }

    /**
     * Parses data from parsed document to local list
     * 
     * @param document
     */
    private void storeInformation(Document document)
    {
        // The list is cleared on each read, so the reader holds only the latest file's entries.
        myLoopData.clear();
        // parse single loop data from document and store to myLoopData

        Node node = null;
        Node ent = null;
        NodeList list = document.getElementsByTagName(LoopTestReportTags.S_CONN_ENTRY);

        String name = null;

        LoopTestSingleLoopData singleLoopData = null;
        NodeList entryParts = null;
        // Each ConnectionEntry element becomes one entry in order; unknown child elements are
        // ignored.
        for (int i = 0, I = list.getLength(); i < I;)
        {
            singleLoopData = new LoopTestSingleLoopData();
            entryParts = list.item(i++).getChildNodes();
            for (int k = 0, K = entryParts.getLength(); k < K;)
            {
                ent = entryParts.item(k++);
                name = ent.getNodeName();

                // value
                if (name.equals(LoopTestReportTags.S_ENTRY_VALUE))
                {
                    // getFirstChild is assumed present; an empty element throws and makes the
                    // whole read return false.
                    singleLoopData.setValue(getAttributeValue(ent, LoopTestReportTags.S_ATTR_TYPE), ent.getFirstChild().getNodeValue());

                    // Success
                }
                else if (name.equals(LoopTestReportTags.S_CONN_SUCCESS))
                {
                    singleLoopData.setSuccess(getAttributeValue(ent, LoopTestReportTags.S_ATTR_SCOPE), ent.getFirstChild().getNodeValue());

                    // connection status
                }
                else if (name.equals(LoopTestReportTags.S_CONN_STATUS))
                {
                    singleLoopData.setConnectionStatus(ent.getFirstChild().getNodeValue());
                    // antenna and resource data

                }
                else if (name.equals(LoopTestReportTags.S_LOOPED_RESOURCES))
                {
                    NodeList resources = ent.getChildNodes();
                    String resourceName = null;
                    Node resource = null;
                    // <resourceItem>,<antennanumber>,<resourceId>
                    for (int j = 0, J = resources.getLength(); j < J;)
                    {
                        resource = resources.item(j++);
                        resourceName = resource.getNodeName();
                        if (resourceName.equals(LoopTestReportTags.S_ANT_NUMBER))
                        {
                            // An unparsable antenna number is stored as -1.
                            singleLoopData.setAntennaNumber(parseInt(resource.getFirstChild().getNodeValue()));
                        }
                        else if (resourceName.equals(LoopTestReportTags.S_RESOURCE))
                        {
                            // A missing id attribute becomes "-1", which setResourceId then
                            // rejects and logs.
                            singleLoopData.setResourceId(
                                    parseInt(getAttributeValue(resource, LoopTestReportTags.S_ATTR_ID)),
                                    resource.getFirstChild().getNodeValue());
                        }
                    }
                }
            }

            // add testunitdata to list
            myLoopData.add(singleLoopData);
        }

    }

    /**
     * Finds the attribute value of node with specified name.
     * 
     * @param node
     * @param attrName name of attribute
     * @return value of attribute in node with specified attribute name.
     */
    private String getAttributeValue(Node node, String attrName)
    {
        String value = null;

        Node attr = node.getAttributes().getNamedItem(attrName);
        if (attr == null)
        {
            // A missing attribute yields the string "-1" so numeric parsing gives -1 and map keys
            // stay non-null.
            value = "-1";
            theLogger.error("getAttributeValue(): failed get attribute <" + attrName + ">.");
            return value;
        }

        value = attr.getNodeValue();
        return value;
    }
    /**
     * Parses given string to integer
     * 
     * @param number string to be parset to number
     * @return int of number or -1 if int not parsable from string.
     */
    private final int parseInt(String number)
    {
        // Returns -1 for null or non-numeric input, so -1 cannot be told apart from a real -1 in
        // the report.
        int value = -1;
        try
        {
            value = Integer.parseInt(number);
        }
        catch (Exception e)
        {
            // log and return -1
            theLogger.error("parseInt(): failed to parse <" + number + "> to integer");
            theLogger.debug("", e);
        }
        return value;
    }
}
