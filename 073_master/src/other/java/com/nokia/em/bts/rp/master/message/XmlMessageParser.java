/*
 * Turns a BtsMessage into a typed BtsResponse by parsing the text returned by its getType() as XML
 * with a DOM builder that does not fetch external entities or DTDs. The constructor prepares one
 * shared builder. parse walks the root element's children in document order: a header child
 * supplies the transaction id, format id and status, and the first recognised body child decides
 * which response class is built. Element names and log texts come from a static string table that
 * the class initializer fills once. Any failure while parsing is logged and rethrown as an
 * InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.BtsMessage;
import com.nokia.em.bts.rp.master.connection.MessageHandler;

public class XmlMessageParser implements MessageHandler {
  
  /**
   * Shared by every parse call and left null if factory setup fails. In that case the parse call
   * throws a NullPointerException, which the generic Exception handler turns into an
   * InstantiationException.
   */
  private DocumentBuilder builder;
  private final Logger logger = Logger.getLogger(getClass());
  
  // Parse problems are reported through the exceptions thrown by the builder, not here
  private final ErrorHandler errorHandler = new ErrorHandler() {
    
    @Override
    public void warning(SAXParseException exception) {
    
    }
    
    
    @Override
    public void fatalError(SAXParseException exception) {
    
    }
    
    
    @Override
    public void error(SAXParseException exception) {
    
    }
  };
  
  
  // External entities and DTDs resolve to empty content instead of being fetched
  private final EntityResolver entityResolver = new EntityResolver() {
    
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
    
      return new InputSource(new StringReader(""));
    }
  };
  
  
  public XmlMessageParser() {
  
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // With validation on, validity problems go to the error handler's empty error method and are
    // ignored, so they do not stop the parse.
    factory.setValidating(true);
    factory.setXIncludeAware(false);
    factory.setExpandEntityReferences(false);
    
    // If any of these features is unsupported, ParserConfigurationException is thrown before
    // newDocumentBuilder runs, so the builder stays unset.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      builder = factory.newDocumentBuilder();
      builder.setErrorHandler(errorHandler);
      builder.setEntityResolver(entityResolver);
    } catch (ParserConfigurationException e) {
      logger.error(strings[36], e);
    }
  }
  
  
  /**
   * Synchronized because all calls share one DocumentBuilder, which is not safe to use from
   * several threads at once. The method returns null when the root name does not match or when no
   * child is recognised. The header child must come before the body child, because a response
   * takes the values read so far.
   */
  @Override
  public synchronized BtsResponse parse(BtsMessage btsMessage)
  throws InstantiationException {
  
    BtsResponse btsResponse = null;
    int transactionId = 0;
    int formatId = 0;
    int status = 0;
    
    try {
      
      // getBytes() uses the platform default charset, so the byte encoding depends on the JVM
      // settings.
      Element root = builder.parse(new ByteArrayInputStream(btsMessage.getType().getBytes()))
      .getDocumentElement();
      
      // A root with an unexpected name is not an error: the caller simply receives null.
      if (root.getNodeName().compareTo(strings[35]) != 0) {
        return null;
      }
      
      NodeList nodeList = root.getChildNodes();
      for (int i = 0; i < nodeList.getLength(); i++) {
        if (nodeList.item(i).getNodeName().compareTo(strings[2]) == 0) {
          NodeList attributeList = nodeList.item(i).getChildNodes();
          for (int a = 0; a < attributeList.getLength(); a++) {
            if (attributeList.item(a).getNodeName().compareTo(strings[23]) == 0) {
              // Parses the element's first child text after trimming, so " 42 " becomes 42. A
              // missing child or non-numeric text raises an exception that the Exception handler
              // catches.
              transactionId = Integer.parseInt(attributeList.item(a).getFirstChild().getNodeValue()
              .trim());
            } else {
              if (attributeList.item(a).getNodeName().compareTo(strings[32]) == 0) {
                formatId = Integer.parseInt(attributeList.item(a).getFirstChild().getNodeValue()
                .trim());
              } else {
                if (attributeList.item(a).getNodeName().compareTo(strings[10]) == 0) {
                  status = Integer.parseInt(attributeList.item(a).getFirstChild().getNodeValue()
                  .trim());
                }
              }
              
            }
            
          }
        } else {
          // Children that are neither the header nor a known body name, such as whitespace text
          // nodes, fall through to the trace log and the loop continues.
          String nodeName = nodeList.item(i).getNodeName();
          Node node = nodeList.item(i);
          if (nodeName.compareTo(strings[20]) == 0) {
            
            btsResponse = new StatusMessage(transactionId, node);
            
          } else if (nodeName.compareTo(strings[15]) == 0) {
            
            btsResponse = new AlarmMessage(transactionId, node);
            
          } else if (nodeName.compareTo(strings[33]) == 0) {
            
            btsResponse = new FileListMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[16])) {
            
            btsResponse = new ResetResponse(transactionId, node);
            
          } else if (nodeName.equals(strings[22])) {
            
            btsResponse = new ValueCodeMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[6])) {
            
            btsResponse = new TypeCodeMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[27])) {
            
            btsResponse = new ResultMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[19])) {
            
            btsResponse = new EntryArrayMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[26])) {
            
            btsResponse = new TypedEntryMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[17])) {
            
            btsResponse = new TextMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[24])) {
            
            btsResponse = new FlagMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[0])) {
            
            btsResponse = new ElementMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[30])) {
            
            btsResponse = new ServiceResponse(transactionId, node);
            
          } else if (nodeName.equals(strings[28])) {
            
            btsResponse = new TransferMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[1])) {
            
            btsResponse = new PayloadMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[8])) {
            
            btsResponse = new ContentMessage(transactionId, node);
            
          } else if (nodeName.equals(strings[18])) {
            
            // This is the only response type built without the DOM node, from the transaction id
            // alone.
            btsResponse = new AckResponse(transactionId);
            
          } else {
            logger.trace(strings[13] + nodeName + strings[7]);
          }
          // The first recognised body child ends the loop. For example, a header with id 7
          // followed by a body child returns that response with id 7. If the body child comes
          // first, the id is still 0 and the call fails.
          if (btsResponse != null) {
            if (transactionId > 0) {
              
              btsResponse.setFormatId(formatId);
              btsResponse.setStatus(status);
              
              // The flag is true only when the message code is exactly 401.
              btsResponse.setUnauthorized(btsMessage.getCode() == 401);
              return btsResponse;
            } else {
              logger.error(strings[3]);
              // InstantiationException is a checked Exception, so this throw is caught by the
              // catch (Exception e) clause below, logged again and rethrown with that clause's
              // message.
              throw new InstantiationException(strings[31]);
            }
          }
        }
      }
    } catch (SAXParseException e) {
      // The log text includes the line number and system id reported by the parser, to help find
      // the fault in the input.
      String errorLocation =
      strings[21] + e.getLineNumber() + strings[14] + e.getSystemId();
      logger.error(strings[29] + errorLocation);
      throw new InstantiationException(strings[5] + e + "");
    } catch (SAXException e) {
      logger.error(strings[12], e);
      throw new InstantiationException(strings[9] + e + "");
    } catch (Exception e) {
      logger.error(strings[25], e);
      throw new InstantiationException(strings[11] + e + "");
    } catch (Throwable t) {
      logger.error(strings[4], t);
      throw new InstantiationException(strings[34] + t + "");
    }
    return btsResponse;
  }
  
  /**
   * The table is filled once in the static block below and then indexed by parse, both for element
   * names and for log messages.
   */
  private static final String[] strings;
  
  // Each string is stored XOR-ed with a repeating five-value key
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        // The key repeats every five characters, so position 7 gives 7 % 5 = 2 and key 78.
        // Applying XOR a second time with the same key restores the original char.
        switch (pos % 5) {
          case 0:
            key = 17;
            break;
          case 1:
            key = 51;
            break;
          case 2:
            key = 78;
            break;
          case 3:
            key = 94;
            break;
          default:
            key = 62;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      // intern() returns the JVM's canonical instance, so equal decoded strings share one object.
      decoded[i] = new String(chars).intern();
    }
    strings = decoded;
  }
}
