/*
 * Reads a connection's content as XML with one shared DocumentBuilder, walks the root element's
 * children in document order, and builds the AbstractMessage subclass chosen by the first
 * recognized body element name. A header element met earlier supplies the system ID and two worker
 * IDs, which go into the constructor and setters, so the header must come before the body. The
 * constructor configures the builder once, and parse reuses it under the instance lock. A parsing
 * failure surfaces as InstantiationException, while an unmatched root name or no recognized body
 * yields null.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.ConnectionInfo;
import com.nokia.em.bts.rp.master.connection.MessageFactory;

public class XmlMessageParser implements MessageFactory {
	
	private final Logger log = Logger.getLogger(getClass());
	
	private DocumentBuilder documentBuilder;
	/**
	 * Every callback is empty, so validation errors and warnings are dropped rather than printed.
	 */
	private final ErrorHandler errorHandler;

	
	public XmlMessageParser() {
		errorHandler = new ErrorHandler(){
			//파싱 오류를 콘솔에 표시하지 않고 무시한다
			@Override
			public void error(SAXParseException exception){}
			@Override
			public void fatalError(SAXParseException exception) {}
			@Override
			public void warning(SAXParseException exception) {}
		};
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Validity errors go to errorHandler.error, which ignores them, so a document that breaks
		// its DTD still reaches message building.
		factory.setValidating(true);
		// Each feature sits in its own try, so a parser that rejects one feature still gets the
		// others.
		try {
			//외부 일반 엔터티는 읽지 않는다
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (ParserConfigurationException e) {
			//지원하지 않는 파서에서는 기본 설정을 사용한다
		}
		try {
			//외부 파라미터 엔터티는 읽지 않는다
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			//지원하지 않는 파서에서는 기본 설정을 사용한다
		}
		try {
			//외부 DTD는 읽지 않는다
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			//지원하지 않는 파서에서는 기본 설정을 사용한다
		}
		factory.setXIncludeAware(false);
		try {
			// If creation fails, documentBuilder stays null, and parse then throws
			// NullPointerException, which the generic catch reports as InstantiationException.
			documentBuilder = factory.newDocumentBuilder();
			documentBuilder.setErrorHandler(errorHandler);
			//외부 DTD와 엔터티 참조는 빈 내용으로 대체한다
			documentBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Any external DTD or entity resolves to an empty reader, so nothing is
					// fetched from systemId.
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException e) {
			log.error(strings[31], e);
		}
	}
	
	@Override
	public synchronized AbstractMessage parse(ConnectionInfo connInfo) throws InstantiationException {
		Document xmlDoc = null;
		Element   rootElement;
		AbstractMessage newMsg = null;
		// The IDs start at 0, and a sysId still at 0 when a message is built causes rejection
		// below.
		int      sysId = 0;
		int      sourceWorker = 0;
		int      targetForBackWorker = 0;

		try {//읽기전에 xml 메시지 유효성 확인
			// getBytes uses the platform default charset to turn the content back into bytes for
			// the parser.
			xmlDoc = documentBuilder.parse(new ByteArrayInputStream(connInfo.getContent().getBytes()));
			rootElement = xmlDoc.getDocumentElement();
			// 루트 태그가 일치하는 경우
			if(rootElement.getNodeName().compareTo(strings[3]) == 0)
			{
				NodeList rootChildren = rootElement.getChildNodes();
				for (int rootIndex = 0; rootIndex < rootChildren .getLength(); rootIndex++)
				{	//자식 노드 중 헤더 노드에서 ID 정보를 얻는다.
					// A later header element overwrites IDs set by an earlier one.
					if(rootChildren .item(rootIndex).getNodeName().compareTo(strings[17]) == 0)
					{
						NodeList cmdHeaderChildren  = rootChildren.item(rootIndex).getChildNodes();
						for (int cmdHeaderIndex = 0; cmdHeaderIndex < cmdHeaderChildren .getLength(); cmdHeaderIndex++)
						{	//시스템 ID
							if(cmdHeaderChildren .item(cmdHeaderIndex).getNodeName().compareTo(strings[21]) == 0)
								sysId = Integer.parseInt(cmdHeaderChildren .item(cmdHeaderIndex).getFirstChild().getNodeValue().trim());
							//소스 워커 ID
							else if(cmdHeaderChildren .item(cmdHeaderIndex).getNodeName().compareTo(strings[0]) == 0)
								sourceWorker = Integer.parseInt(cmdHeaderChildren .item(cmdHeaderIndex).getFirstChild().getNodeValue().trim());
							//대상 워커 ID
							else if(cmdHeaderChildren .item(cmdHeaderIndex).getNodeName().compareTo(strings[6]) == 0)
								targetForBackWorker = Integer.parseInt(cmdHeaderChildren .item(cmdHeaderIndex).getFirstChild().getNodeValue().trim());
						}
					}
					else //헤더가 아닌 노드는 메시지 본문으로 처리한다.
					{
						String elementName = rootChildren.item(rootIndex).getNodeName();
						Node ne = rootChildren.item(rootIndex);
						if(elementName.compareTo(strings[12]) == 0)
							newMsg = new NodeMessage(sysId, ne);
						else if(elementName.compareTo(strings[16]) == 0)
							newMsg = new NotificationMessage(sysId, ne);
						else if(elementName.compareTo(strings[30]) == 0)
							newMsg = new AlarmElement(sysId, ne);
						else if(elementName.equals(strings[24]))
							newMsg = new ConfigMessage(sysId, ne);
						else if(elementName.equals(strings[28]))
							newMsg = new StatusMessage(sysId, ne);
						else if(elementName.equals(strings[14]))
							newMsg = new StatusMessage2(sysId, ne);
						else if(elementName.equals(strings[2]))
							newMsg = new AlarmReportMessage(sysId, ne);
						else if(elementName.equals(strings[27]))
							newMsg = new EntryListMessage(sysId, ne);
						else if(elementName.equals(strings[13]))
							newMsg = new FileListMessage(sysId, ne);
						else if(elementName.equals(strings[25]))
							newMsg = new PortElement(sysId, ne);
						else if(elementName.equals(strings[29]))
							newMsg = new FlagMessage(sysId, ne);
						else if(elementName.equals(strings[4]))
							newMsg = new NodeMessage2(sysId, ne);
						else if(elementName.equals(strings[1]))
							newMsg = new RpMessage(sysId, ne);
						else if(elementName.equals(strings[10]))
							newMsg = new FileRequestMessage(sysId, ne);
						else if(elementName.equals(strings[11]))
							newMsg = new RawNodeMessage(sysId, ne);
						else if(elementName.equals(strings[9]))
							newMsg = new ElementMessage(sysId, ne);
						else if(elementName.equals(strings[20]))
							newMsg = new IdMessage(sysId);
						else
							log.trace(new StringBuilder(strings[7]).append(elementName).append(strings[23]).toString());
						//알 수 없는 노드는 건너뛰고 다음 노드를 확인한다.
						if(newMsg != null)
							break;
					}
				}
				//메시지가 생성된 경우에는 헤더 값을 설정한다.
				if(newMsg != null)
				{
					//메시지의 sysID가 0보다 크면
					if(sysId > 0)	//워커 ID와 연결 종류 정보를 설정한다
					{
						newMsg.setSourceWorker(sourceWorker);
						newMsg.setTargetForBackWorker(targetForBackWorker);
						// Subscribed is true only when the connection kind equals 401.
						newMsg.setSubscribed(connInfo.getKind() == 401);
					}
					else { //유효하지 않다.
						log.error(strings[26]);
						// This exception is thrown inside the try, so catch(Exception) catches it,
						// logs again, and throws a new one whose text includes this one.
						throw new InstantiationException(strings[22]);
					}
				}
			}
		} catch(SAXParseException ex) {
			// Only SAXParseException carries a line number and system ID, so its catch precedes
			// the broader SAXException.
			String info = new StringBuilder(strings[19]).append(ex.getLineNumber()).append(strings[15]).append(ex.getSystemId()).toString();
			log.error(new StringBuilder(strings[8]).append(info).toString());
			throw new InstantiationException(new StringBuilder(strings[5]).append(ex).append("").toString());
		} catch(SAXException ex) {
			log.error(strings[8], ex);
			throw new InstantiationException(new StringBuilder(strings[5]).append(ex).append("").toString());
		} catch(Exception ex) {
			log.error(strings[8], ex);
			throw new InstantiationException(new StringBuilder(strings[5]).append(ex).append("").toString());
		}
		//에러를 검출한다.
		catch(Throwable thr) {
			// Errors as well as exceptions end up as the checked InstantiationException, so
			// callers deal with a single failure type.
			log.error(strings[18], thr);
			throw new InstantiationException(new StringBuilder(strings[5]).append(thr).append("").toString());
		}
		// Null here means the root name did not match or no child produced a message.
		return newMsg;
	}
	/**
	 * Filled once during class initialization and indexed throughout parse and the constructor.
	 */
	private static final String strings[];

	//문자열 상수는 XOR로 인코딩되어 있어 클래스 로딩 시 복호화한다
	static 
	{
		String encoded[] = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String as[] = new String[32];
		for(int i = 0; i < as.length; i++) {
			char ac[] = encoded[i].toCharArray();
			// Each character is combined with one of five fixed values chosen by its position
			// modulo 5, and the cycle restarts at every fifth character.
			for(int j = 0; j < ac.length; j++)
				ac[j] ^= ((char) (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 124 : 109 : 56 : 79 : 44));
			// Interning makes equal results share one instance.
			as[i] = new String(ac).intern();
		}
		// The field is assigned only after every entry is filled, so readers never see a partial
		// table.
		strings = as;
	}
}
