package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Holds a long value sent between two communicating modules.
 */
public class LongValueMessage extends BaseMessage {

    private static final String tagNameA = decode( "" );

    private static final String[] tagNames = new String[] {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),};

	/** value for which to hold onto*/
	private long value;

    /**
     * Restores a tag name stored in obfuscated form.
     * @param encoded the obfuscated text.
     * @return the plain tag name.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

	/**
	 * Constructs the a long value message.
	 * @param messageId correlation id from current session.
	 * @param value a long type value.
	 */
	public LongValueMessage( int messageId, long value ) {
		super( messageId );
		this.value = value;
	}

	/**
	 * Creates a {@link LongValueMessage} object from an XML element.
	 * @param messageId correlation id from current session.
	 * @param element to get attribute.
	 * @exception Exception thrown in case of errors.
	 **/
	public LongValueMessage( int messageId, Node element ) throws Exception {
		super( messageId );

		String tmp = tagNames[1];
		value = -1;
		NodeList l = element.getChildNodes();

		try {
			for ( int i = 0; i < l.getLength(); i++ ) {
				// skip empty children
				if ( l.item( i ).getFirstChild() == null ) {
					continue;
				}
				if ( l.item( i ).getNodeName().equals( tagNames[3] ) ) {
					try {
						tmp = l.item( i ).getFirstChild().getNodeValue().trim();
						value = Long.parseLong( tmp );
					} catch( Exception e ) {
						throw new Exception( tagNames[0] + tmp + tagNames[2] );
					}
				}
			}
		} catch ( Exception e ) {
			throw e;
		}
	}

	/**
	 * Returns the value specified in this message, if available.
	 * @return the long value specified in this message.
	 */
	public final long getValue() {
		return value;
	}
}
