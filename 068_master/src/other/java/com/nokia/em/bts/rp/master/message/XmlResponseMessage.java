package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	This class parses an xml response message.
 */
public class XmlResponseMessage extends DefaultMessage {

	/**
	 *	Class constructor
	 *
	 *	@param idMessage The id message of this message.
	 *	@param statusCode The status code of this message.
	 */
	public XmlResponseMessage(int idMessage, int statusCode) {

		super(idMessage);
		this.statusCode = statusCode;
	}


	/**
	 *	Class constructor
	 *
	 *	@param idMessage The id message of this message.
	 *	@param content A node of the xml document to parse.
	 *
	 * @throws Exception if the status code value of the document is not recognised.
	 */
	public XmlResponseMessage(int idMessage, Node content) throws Exception {

		super(idMessage);

		// no status code known yet
		this.statusCode = -1;

		boolean iBreakForTest =  DefaultMessage.strictMode;

		//Verify if the document contains a status code element
		NodeList statusCodeList = content.getOwnerDocument().getElementsByTagName(elementNames[16]);

		boolean requestWellFormed = (statusCodeList.getLength() == 0);

		//without a status code element the header and the body are parsed
		if(requestWellFormed){

			this.statusCode = 34;

			NodeList headerList = content.getOwnerDocument().getElementsByTagName(elementNames[9]);

			try{

				//Parsing the header
				if(headerList.getLength() > 0)
					parseHeader(headerList);
			}catch(Exception err1){
				throw err1;
			}

			statusCodeList = content.getOwnerDocument().getElementsByTagName(elementNames[6]);

			try{

				if(statusCodeList.getLength() <= 0)
					return;

				parseBody(statusCodeList);
				if(!iBreakForTest)
					return;

			}catch(Exception err1){
				throw err1;
			}

		}


		//get the status code value
		String objectType = statusCodeList.item(0).getFirstChild().getNodeValue().trim();


		try{

			if(objectType.compareTo(elementNames[15]) == 0 ){
				this.statusCode = 75;

				if(!iBreakForTest)
					return;
			}


			if(objectType.compareTo(elementNames[5]) == 0 ){
				this.statusCode = 30;

				if(!iBreakForTest)
					return;
			}


			if(objectType.compareTo(elementNames[19]) == 0 ){
				this.statusCode = 76;

				if(!iBreakForTest)
					return;
			}

			if(objectType.compareTo(elementNames[13]) == 0 ){

				this.statusCode = 116;

				NodeList resourceStatusCodeList = content.getOwnerDocument().getElementsByTagName(elementNames[12]);

				try{
					//Parsing the params only when exactly one element is present
					if(resourceStatusCodeList.getLength() != 1) {
						return;
					}

					parseParams(resourceStatusCodeList);

					if(!iBreakForTest)
						return;

				}catch(Exception err1){
					throw err1;
				}
			}



			if((objectType.compareTo(elementNames[8]) == 0 )){

				this.statusCode = 140;
				NodeList headerListTimeout = content.getOwnerDocument().getElementsByTagName(elementNames[4]);

				try{
					if(headerListTimeout.getLength() <= 0)
						return;

					//Parsing the header
					parseHeader(headerListTimeout);

					if(!iBreakForTest)
						return;

				}catch(Exception err1){
					throw err1;
				}
			}

			if(objectType.compareTo(elementNames[10]) == 0 ||
					objectType.compareTo(elementNames[7]) == 0){
				this.statusCode = 118;

				if(!iBreakForTest)
					return;
			}


			if(objectType.compareTo(elementNames[14]) == 0 ){
				this.statusCode = 141;

				if(!iBreakForTest)
					return;
			}

			if(objectType.compareTo(elementNames[11]) == 0 ){
				this.statusCode = 142;

				if(!iBreakForTest)
					return;
			}

			if(objectType.compareTo(elementNames[3]) == 0 ){
				this.statusCode = 147;

				if(!iBreakForTest)
					return;
			}

			if(objectType.compareTo(elementNames[18]) == 0 ){
				this.statusCode = 148;

				if(!iBreakForTest)
					return;
			}

			if(objectType.compareTo(elementNames[17]) == 0 ){
				this.statusCode = 149;

				if(!iBreakForTest)
					return;
			}

			// the value matched none of the known status codes
			throw new InstantiationException(elementNames[2]+objectType);

		}catch(Exception err){
			throw err;
		}
	}


	/**Parsing the entries that correspond to the header of the xml message
	 *
	 * @param headerList The node list with the xml header data.
	 */
	private void parseHeader(NodeList headerList) {

		boolean iBreakForTest =  DefaultMessage.strictMode;
		NodeList childNodes = headerList.item(0).getChildNodes();

		for(int ii = 0; (iBreakForTest && ii == 0) || ii < childNodes.getLength(); ii++) {

			Node headerNode = childNodes.item(ii);

			if(elementNames[26].equals(headerNode.getNodeName())) {
				if(!headerNode.hasChildNodes())
					continue;
				header.setCharacterEncoded(elementNames[28].equalsIgnoreCase(headerNode.getFirstChild().getNodeValue()));
				if(!iBreakForTest)
					continue;
			}

			if(elementNames[29].equals(headerNode.getNodeName())) {
				header.setConnection(headerNode.getFirstChild().getNodeValue().trim());
				if(!iBreakForTest)
					continue;
			}

			if(elementNames[27].equals(headerNode.getNodeName())) {
				header.setDate(headerNode.getFirstChild().getNodeValue().trim());
				if(!iBreakForTest)
					continue;
			}

			if(elementNames[25].equals(headerNode.getNodeName())) {
				header.setTransferEncoding(headerNode.getFirstChild().getNodeValue().trim());
				if(!iBreakForTest)
					continue;
			}

			if(elementNames[24].equals(headerNode.getNodeName())) {
				header.setServer(headerNode.getFirstChild().getNodeValue().trim());
			}
		}
	}


	/**
	 * Parsing the entries that correspond to the body of the xml message
	 *
	 * @param bodyList The node list with the xml body data.
	 */
	private void parseBody(NodeList bodyList) {

		boolean iBreakForTest =  DefaultMessage.strictMode;
		NodeList childNodes = bodyList.item(0).getChildNodes();

		for(int ii = 0; (iBreakForTest && ii == 0) || ii < childNodes.getLength(); ii++) {

			Node bodyNode  = childNodes.item(ii);

			if(bodyNode.hasChildNodes()){
				if(elementNames[21].equals(bodyNode.getNodeName())) {
					body.setTypeRequest(bodyNode.getFirstChild().getNodeValue().trim());
					if(!iBreakForTest)
						continue;
				}

				if(elementNames[22].equals(bodyNode.getNodeName())) {
					body.setPathResponse(bodyNode.getFirstChild().getNodeValue().trim());
					if(!iBreakForTest)
						continue;
				}

				if(elementNames[20].equals(bodyNode.getNodeName())) {
					body.setId(bodyNode.getFirstChild().getNodeValue().trim());
					if(!iBreakForTest)
						continue;
				}

				if(elementNames[23].equals(bodyNode.getNodeName())) {
					body.setRequestMethod(bodyNode.getFirstChild().getNodeValue().trim());
				}
			}//if(bodyNode.hasChildNodes())
		}//for cycle
	}


	/**
	 *	Parses the entries that correspond to the params of the xml message
	 *
	 *	@param statusCodeList The node list with the params.
	 */
	private void parseParams(NodeList statusCodeList) {

		boolean iBreakForTest =  DefaultMessage.strictMode;
		NodeList childNodes = statusCodeList.item(0).getChildNodes();

		for(int ii = 0; (iBreakForTest && ii == 0) || ii < childNodes.getLength(); ii++) {

			Node codeStatusNode = childNodes.item(ii);

			if(codeStatusNode == null || codeStatusNode.getFirstChild() == null ||
					codeStatusNode.getFirstChild().getNodeValue() == null)
				continue;

			if(codeStatusNode.getNodeName().equals(elementNames[0])) {

				params.setCode(codeStatusNode.getFirstChild().getNodeValue().trim());
				if(!iBreakForTest)
					continue;
			}

			if(codeStatusNode.getNodeName().equals(elementNames[1])){
				params.setMessage(codeStatusNode.getFirstChild().getNodeValue().trim());
			}
		}
	}

	/**
	 * Status code of this message.
	 *
	 * @return status code.
	 */
	public final int getStatusCode() {
		return this.statusCode;
	}


	/**
	 *	Provides access to the parsed header.
	 *
	 *	@return The header.
	 */
	public final MessageHeader getHeader() {
		return header;
	}

	/**
	 *	Provides access to the parsed body.
	 *
	 *	@return The body.
	 */
	public final MessageBody getBody() {
		return body;
	}

	/**provide access to the parsed params
	 * @return The params.
	 */
	public MessageParams getParams() {
		return params;
	}

	private int statusCode;
	private MessageParams params = new MessageParams();
	private MessageHeader header = new MessageHeader();
	private MessageBody body = new MessageBody();

	// decoded in the static initializer
	private static final String tagLabel01;
	private static final String tagLabel02;
	private static final String tagLabel03;
	private static final String tagLabel04;
	private static final String tagLabel05;
	private static final String tagLabel06;
	private static final String tagLabel07;
	private static final String tagLabel08;
	private static final String tagLabel09;
	private static final String tagLabel10;
	private static final String tagLabel11;
	private static final String tagLabel12;
	private static final String tagLabel13;
	private static final String tagLabel14;
	private static final String tagLabel15;
	private static final String tagLabel16;
	private static final String tagLabel17;
	private static final String tagLabel18;
	private static final String tagLabel19;
	private static final String tagLabel20;
	private static final String tagLabel21;
	public static final String tagLabel22;
	public static final String tagLabel23;
	public static final String tagLabel24;
	public static final String tagLabel25;
	public static final String tagLabel26;
	public static final String tagLabel27;
	public static final String tagLabel28;
	public static final String tagLabel29;
	public static final String tagLabel30;
	public static final String tagLabel31;

	/** Static array that is going to store all the string object that will be use in this class */
	private static final String [] elementNames;

	static {
		tagLabel16 = decode("");
		tagLabel25 = decode("");
		tagLabel18 = decode("");
		tagLabel03 = decode("");
		tagLabel07 = decode("");
		tagLabel23 = decode("");
		tagLabel17 = decode("");
		tagLabel30 = decode("");
		tagLabel08 = decode("");
		tagLabel20 = decode("");
		tagLabel15 = decode("");
		tagLabel10 = decode("");
		tagLabel13 = decode("");
		tagLabel04 = decode("");
		tagLabel19 = decode("");
		tagLabel11 = decode("");
		tagLabel22 = decode("");
		tagLabel01 = decode("");
		tagLabel24 = decode("");
		tagLabel26 = decode("");
		tagLabel02 = decode("");
		tagLabel09 = decode("");
		tagLabel31 = decode("");
		tagLabel21 = decode("");
		tagLabel12 = decode("");
		tagLabel14 = decode("");
		tagLabel06 = decode("");
		tagLabel29 = decode("");
		tagLabel28 = decode("");
		tagLabel27 = decode("");
		tagLabel05 = decode("");

		elementNames = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	/**
	 * Decodes a string encoded with a repeating five value xor key.
	 *
	 * @param encoded The encoded string.
	 * @return The decoded, interned string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
