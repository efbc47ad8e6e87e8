/*
 * Reads a scenario result XML file into a ScenarioInfo, or returns null when the file is null,
 * cannot be read or parsed, or has the wrong root element. Each parse call builds a fresh DOM
 * parser with this object as its error handler, so parse problems are logged by the handler
 * methods below. The static initializer fills the message table once.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ScenarioFileParser implements ErrorHandler {

  /**
   * Set to null before the static block runs, because static initializers run in source order;
   * moving this line below the block would reset the logger to null.
   */
  private static Logger logger=null;

  // decodes the XOR-obfuscated texts: the first one into decodedText, the rest into strings
  static {
    String[] decStr = new String[7];
    String first = null;
    // Starting at -1 gives eight texts: the first goes to decodedText and the next seven fill
    // strings[0] to strings[6].
    for (int n = -1; n < decStr.length; n++) {
      String tmpStr = "";
      char[] crypt = tmpStr.toCharArray();
      for (int k = 0; k < crypt.length; k++) {
        switch (k % 5) {
          case 0: crypt[k] = (char) (crypt[k] ^ (int) 'O'); break;
          case 1: crypt[k] = (char) (crypt[k] ^ (int) ';'); break;
          case 2: crypt[k] = (char) (crypt[k] ^ (int) 'v'); break;
          case 3: crypt[k] = (char) (crypt[k] ^ (int) 'm'); break;
          default: crypt[k] = (char) (crypt[k] ^ (int) 'o'); break;
        }
      }
      String decoded = new String(crypt).intern();
      if (n < 0) {
        first = decoded;
      } else {
        decStr[n] = decoded;
      }
    }
    decodedText = first;
    strings = decStr;
    logger = Logger.getLogger(ScenarioInfo.class);
  }
  private static final String decodedText;
  private static final String[] strings;
  
  public ScenarioInfo parse(File file) {
    
    if (file == null) {
      return null;
    }
    
    Document document = null;
    DocumentBuilderFactory builderFactory = null;
    try {
      builderFactory = DocumentBuilderFactory.newInstance();
  
      try {
        // the file comes from the BTS, so external entities and DTDs are not resolved
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        builder.setErrorHandler(this);        
        // An IOException here skips the inner catches and is logged by the outer one, which also
        // ends in null.
        document = builder.parse(file);
      } catch (ParserConfigurationException exception) {
        logger.error(strings[3], exception);
      } catch (SAXException exception) {
        logger.error(strings[2]);      
      }

      // Document stays null when configuration or parsing failed above, since those catches only
      // log.
      if (document == null) {
        return null;
      }

      Element rootElement = document.getDocumentElement();
      // A well-formed file with any other root name yields null rather than an empty result.
      if (!strings[5].equals(rootElement.getNodeName())) {
        return null;
      }

      NodeList children = rootElement.getChildNodes();
      return new ScenarioInfo(children);
    } catch (IOException exception) {
      logger.error(strings[4], exception);
    }
 
    return null;
  }
  
  @Override
  public void warning(SAXParseException exception) throws SAXException {
    logger.warn(strings[6], exception);
  }

  /**
   * Logs without rethrowing, so recoverable errors do not stop the parse.
   */
  @Override
  public void error(SAXParseException exception) throws SAXException {
    logger.error(strings[0], exception);
  }

  @Override
  public void fatalError(SAXParseException exception) throws SAXException {
    logger.error(strings[1], exception);   }
}
