/*
 * Parses a GetRAEPropertiesResponse XML node into RAE file records, four weight-parameter strings
 * and frequency ranges. The constructor creates empty lists before checking the root name. On a
 * mismatch the list getters therefore return empty lists and the string getters return null.
 * parseGetRAEPropertiesResponse dispatches each child to parseFiles, parseWeightParameters or
 * parseFrequencies by exact element name.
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
 * Java class for GetRAEProperties response
 */
public class GetRAEPropertiesResponse extends BTSInboundMessage {

  private final static String GET_RAE_PROPERTIES_RESPONSE = "GetRAEPropertiesResponse";
  private final static String FILES = "Files";
  private final static String WEIGHT_PARAMETERS = "WeightParameters";
  private final static String FREQUENCIES = "Frequencies";
  private final static String FILE = "File";
  private final static String FILE_INDEX = "_fileIndex";
  private final static String RAE_TYPE = "_raetype";
  private final static String FILE_NAME = "_fileName";
  private final static String FORMATTING_CODE = "_formattingCode";
  private final static String FILE_VERSION = "_fileVersion";
  private final static String FILE_INFORMATION = "_fileInformation";
  private final static String ADVANCED_PARAMETERS = "_advancedParameters";
  private final static String FREQUENCY = "Frequency";
  private final static String FREQUENCY_LOW = "_low";
  private final static String FREQUENCY_HIGH = "_high";

  private List<RAEFileData> myFiles;
  private String myFormattingCode;
  private String myFileVersion;
  private String myFileInformation;
  private String myAdvancedParameter;
  private List<RAEFrequencyData> myFrequencies;

  /**
   * Unlike the RAE response classes, this class extends BTSInboundMessage directly, so it has no
   * cause or operation-feedback fields.
   */
  public GetRAEPropertiesResponse(final int intSeqNbr, final Node xmlNode) {
    super(intSeqNbr);
    myFiles = new ArrayList<>();
    myFrequencies = new ArrayList<>();

    if (!GET_RAE_PROPERTIES_RESPONSE.equals(xmlNode.getNodeName())) {
      return;
    }
    parseGetRAEPropertiesResponse(xmlNode);
  }

  /**
   * Parses the RAE data
   *
   * @param xmlNode xmlNode
   */
  private void parseGetRAEPropertiesResponse(final Node xmlNode) {
    NodeList getRAEPropertiesResponseChilds = xmlNode.getChildNodes();

    for (int childIndex = 0; childIndex < getRAEPropertiesResponseChilds.getLength(); childIndex++) {
      Node child = getRAEPropertiesResponseChilds.item(childIndex);
      // Text nodes and unknown elements fall to the default case and are ignored.
      switch (child.getNodeName()) {
        case FILES:
          parseFiles(child);
          break;
        case WEIGHT_PARAMETERS:
          parseWeightParameters(child);
          break;
        case FREQUENCIES:
          parseFrequencies(child);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Parses the value of the Files
   *
   * @param xmlNode xmlNode
   */
  private void parseFiles(final Node xmlNode) {
    NodeList fileList = xmlNode.getChildNodes();
    // The list is replaced on each call. If two Files elements appear, only the entries from the
    // last one remain.
    myFiles = new ArrayList<>();
    for (int fileNum = 0; fileNum < fileList.getLength(); fileNum++) {
      Node fileNode = fileList.item(fileNum);
      if (FILE.equals(fileNode.getNodeName())) {
        NodeList fileInfoList = fileNode.getChildNodes();
        RAEFileData fileData = new RAEFileData();
        for (int index = 0; index < fileInfoList.getLength(); index++) {
          Node fileInfoNode = fileInfoList.item(index);
          String nodeName = fileInfoNode.getNodeName();
          String nodeValue = fileInfoNode.getTextContent();
          // Values are the untrimmed text content. If a field repeats within one File, the last
          // value wins.
          if (FILE_INDEX.equals(nodeName)) {
            fileData.setFileIndex(nodeValue);
          } else if (RAE_TYPE.equals(nodeName)) {
            fileData.setRAEType(nodeValue);
          } else if (FILE_NAME.equals(nodeName)) {
            fileData.setFileName(nodeValue);
          }
        }
        // A File element is added even when none of its fields were recognized, so every property
        // may be unset.
        myFiles.add(fileData);
      }
    }
  }

  /**
   * Parses the value of the WeightParameters.
   *
   * @param xmlNode xmlNode
   */
  private void parseWeightParameters(final Node xmlNode) {
    // The four fields are set independently. A repeated element overwrites only its own field, and
    // an absent one leaves its field unchanged (null unless set earlier).
    NodeList weightParametersList = xmlNode.getChildNodes();
    for (int index = 0; index < weightParametersList.getLength(); index++) {
      Node weightParamNode = weightParametersList.item(index);
      String nodeName = weightParamNode.getNodeName();
      String nodeValue = weightParamNode.getTextContent();
      if (FORMATTING_CODE.equals(nodeName)) {
        myFormattingCode = nodeValue;
      } else if (FILE_VERSION.equals(nodeName)) {
        myFileVersion = nodeValue;
      } else if (FILE_INFORMATION.equals(nodeName)) {
        myFileInformation = nodeValue;
      } else if (ADVANCED_PARAMETERS.equals(nodeName)) {
        myAdvancedParameter = nodeValue;
      }
    }
  }

  /**
   * Parses the value of the Frequencies.
   *
   * @param xmlNode xmlNode
   */
  private void parseFrequencies(final Node xmlNode) {
    NodeList frequencyList = xmlNode.getChildNodes();
    // As with Files, a later Frequencies element discards the ranges collected from earlier ones.
    myFrequencies = new ArrayList<>();
    for (int freqNum = 0; freqNum < frequencyList.getLength(); freqNum++) {
      Node freqNode = frequencyList.item(freqNum);
      if (FREQUENCY.equals(freqNode.getNodeName())) {
        NodeList freqInfoList = freqNode.getChildNodes();
        RAEFrequencyData frequencyData = new RAEFrequencyData();
        for (int index = 0; index < freqInfoList.getLength(); index++) {
          Node freqInfoNode = freqInfoList.item(index);
          String nodeName = freqInfoNode.getNodeName();
          // Only the _low and _high children are parsed as integers. A non-numeric value in either
          // throws NumberFormatException, and that aborts the constructor.
          if (FREQUENCY_LOW.equals(nodeName)) {
            // The text is not trimmed, so a value padded with whitespace such as " 700" also fails
            // to parse.
            frequencyData.setLow(Integer.valueOf(freqInfoNode.getTextContent()));
          } else if (FREQUENCY_HIGH.equals(nodeName)) {
            frequencyData.setHigh(Integer.valueOf(freqInfoNode.getTextContent()));
          }
        }
        // A Frequency with neither _low nor _high is still added, with both bounds left unset.
        myFrequencies.add(frequencyData);
      }
    }
  }

  /**
   * Returns the internal list itself; callers that change it change this message's data.
   */
  public List<RAEFileData> getFiles() {
    return myFiles;
  }

  public String getFormattingCode() {
    return myFormattingCode;
  }

  public String getFileVersion() {
    return myFileVersion;
  }

  public String getFileInformation() {
    return myFileInformation;
  }

  public String getAdvancedParameter() {
    return myAdvancedParameter;
  }

  public List<RAEFrequencyData> getFrequencies() {
    return myFrequencies;
  }
}
