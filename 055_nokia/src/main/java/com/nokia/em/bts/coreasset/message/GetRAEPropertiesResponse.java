/*
 * Parses a GetRAEPropertiesResponse XML element into a list of RAEFileData, four weight-parameter
 * strings and a list of RAEFrequencyData. The constructor checks the root name, and
 * parseGetRAEPropertiesResponse then sends the Files, WeightParameters and Frequencies children to
 * their own parsers. Each parser scans child elements by exact name and ignores the rest. Unlike
 * the beam, direction and weight responses, it extends BTSInboundMessage and reads no _cause or
 * _operationFeedback. Results are read through the getters after construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFileData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to store the GetRAEPropertiesResponse information from scenario
 */
public class GetRAEPropertiesResponse extends BTSInboundMessage
{
    private static final String GET_RAE_PROPERTIES_RESPONSE = "GetRAEPropertiesResponse";
    private static final String FILES = "Files";
    private static final String WEIGHT_PARAMETERS = "WeightParameters";
    private static final String FREQUENCIES = "Frequencies";

    private static final String FILE = "File";
    private static final String FILE_INDEX = "_fileIndex";
    private static final String RAE_TYPE = "_raetype";
    private static final String FILE_NAME = "_fileName";

    private static final String FORMATTING_CODE = "_formattingCode";
    private static final String FILE_VERSION = "_fileVersion";
    private static final String FILE_INFORMATION = "_fileInformation";
    private static final String ADVANCED_PARAMETERS = "_advancedParameters";

    private static final String FREQUENCY = "Frequency";
    private static final String FREQUENCY_LOW = "_low";
    private static final String FREQUENCY_HIGH = "_high";

    /**
     * Starts empty, so getFiles returns an empty list, not null, when no Files element is present
     * or the root name does not match; the same holds for myFrequencies.
     */
    private List<RAEFileData> myFiles = new ArrayList<>();

    /**
     * These four stay null unless a WeightParameters child supplies the matching element.
     */
    private String myFormattingCode;
    private String myFileVersion;
    private String myFileInformation;
    private String myAdvancedParameter;

    private List<RAEFrequencyData> myFrequencies = new ArrayList<>();

    /**
     * Constructor of GetRAEPropertiesResponse
     *
     * @param intSeqNbr - sequence number
     * @param xmlNode   -  Node
     */
    public GetRAEPropertiesResponse(int intSeqNbr, Node xmlNode)
    {
        super(intSeqNbr);

        // On a root with another name nothing is parsed: the lists stay empty and the four strings
        // stay null.
        if(!GET_RAE_PROPERTIES_RESPONSE.equals(xmlNode.getNodeName()))
        {
            return;
        }

        parseGetRAEPropertiesResponse(xmlNode);
    }

    /**
     * parse GetRAEPropertiesResponse message
     *
     * @param xmlNode - Node
     */
    private void parseGetRAEPropertiesResponse(Node xmlNode)
    {
        NodeList getRAEPropertiesResponseChilds = xmlNode.getChildNodes();

        for(int childIndex = 0; childIndex < getRAEPropertiesResponseChilds.getLength(); childIndex++)
        {
            Node child = getRAEPropertiesResponseChilds.item(childIndex);

            // Text nodes and unknown elements fall through without effect.
            switch(child.getNodeName())
            {
                case FILES:
                {
                    parseFiles(child);
                    break;
                }
                case WEIGHT_PARAMETERS:
                {
                    parseWeightParameters(child);
                    break;
                }
                case FREQUENCIES:
                {
                    parseFrequencies(child);
                    break;
                }
            }
        }
    }

    private void parseFiles(Node node)
    {
        NodeList fileList = node.getChildNodes();
        // The list is replaced rather than appended to, so if the response holds two Files
        // elements only the entries of the last one remain.
        myFiles = new ArrayList<>();

        for(int fileNum = 0; fileNum < fileList.getLength(); fileNum++)
        {
            Node fileNode = fileList.item(fileNum);

            if(FILE.equals(fileNode.getNodeName()))
            {
                // One RAEFileData is created for each File element, in document order; its fields
                // come from _fileIndex, _raetype and _fileName as raw text, and a missing field is
                // simply not set.
                RAEFileData fileData = new RAEFileData();

                NodeList fileInfoList = fileNode.getChildNodes();

                for(int index = 0; index < fileInfoList.getLength(); index++)
                {
                    Node fileInfoNode = fileInfoList.item(index);
                    String nodeName = fileInfoNode.getNodeName();
                    String nodeValue = fileInfoNode.getTextContent();

                    if(FILE_INDEX.equals(nodeName))
                    {
                        fileData.setFileIndex(nodeValue);
                    }
                    else if(RAE_TYPE.equals(nodeName))
                    {
                        fileData.setRAEType(nodeValue);
                    }
                    else if(FILE_NAME.equals(nodeName))
                    {
                        fileData.setFileName(nodeValue);
                    }
                }

                myFiles.add(fileData);
            }
        }
    }

    private void parseWeightParameters(Node node)
    {
        NodeList weightParametersList = node.getChildNodes();

        for(int index = 0; index < weightParametersList.getLength(); index++)
        {
            Node weightParamNode = weightParametersList.item(index);
            String nodeName = weightParamNode.getNodeName();
            String nodeValue = weightParamNode.getTextContent();

            // Each matching element overwrites its field, so with repeated tags the last one wins,
            // and a later WeightParameters element replaces values from an earlier one.
            if(FORMATTING_CODE.equals(nodeName))
            {
                myFormattingCode = nodeValue;
            }
            else if(FILE_VERSION.equals(nodeName))
            {
                myFileVersion = nodeValue;
            }
            else if(FILE_INFORMATION.equals(nodeName))
            {
                myFileInformation = nodeValue;
            }
            else if(ADVANCED_PARAMETERS.equals(nodeName))
            {
                myAdvancedParameter = nodeValue;
            }
        }
    }

    private void parseFrequencies(Node node)
    {
        NodeList frequencyList = node.getChildNodes();
        // Replaced in the same way as myFiles, so only the last Frequencies element counts.
        myFrequencies = new ArrayList<>();

        for(int freqNum = 0; freqNum < frequencyList.getLength(); freqNum++)
        {
            Node freqNode = frequencyList.item(freqNum);

            if(FREQUENCY.equals(freqNode.getNodeName()))
            {
                RAEFrequencyData frequencyData = new RAEFrequencyData();

                NodeList freqInfoList = freqNode.getChildNodes();

                for(int index = 0; index < freqInfoList.getLength(); index++)
                {
                    Node freqInfoNode = freqInfoList.item(index);
                    String nodeName = freqInfoNode.getNodeName();

                    if(FREQUENCY_LOW.equals(nodeName))
                    {
                        // Integer.valueOf throws NumberFormatException on text that is
                        // non-numeric, padded with spaces or outside the int range, and the
                        // exception propagates out of the constructor; 1800 parses to 1800, but
                        // 1.8e3 fails.
                        frequencyData.setLow(Integer.valueOf(freqInfoNode.getTextContent()));
                    }
                    else if(FREQUENCY_HIGH.equals(nodeName))
                    {
                        frequencyData.setHigh(Integer.valueOf(freqInfoNode.getTextContent()));
                    }
                }

                myFrequencies.add(frequencyData);
            }
        }
    }

    /**
     * getter for property of data Files
     *
     * @return files
     */
    public List<RAEFileData> getFiles()
    {
        // Returns the internal list itself, so changes made by callers show up here.
        return myFiles;
    }

    /**
     * getter for property of data formatting code
     *
     * @return formatting code
     */
    public String getFormattingCode()
    {
        return myFormattingCode;
    }

    /**
     * getter for property of data file version
     *
     * @return file version
     */
    public String getFileVersion()
    {
        return myFileVersion;
    }

    /**
     * getter for property of data file Information
     *
     * @return file Information
     */
    public String getFileInformation()
    {
        return myFileInformation;
    }

    /**
     * getter for property of data advanced Parameter
     *
     * @return advanced Parameter
     */
    public String getAdvancedParameter()
    {
        return myAdvancedParameter;
    }

    /**
     * getter for property of data Frequencies
     *
     * @return frequencies
     */
    public List<RAEFrequencyData> getFrequencies()
    {
        return myFrequencies;
    }

}
