package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.RequestSource;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Represents a BTS test list message.
 */
public class BtsTestListMessage extends BaseMessage {

    private static final String tagNameA = decode( "" );
    private static final String tagNameB = decode( "" );
    private static final String tagNameC = decode( "" );
    private static final String tagNameD = decode( "" );
    private static final String tagNameE = decode( "" );
    private static final String tagNameF = decode( "" );

    private static final String[] tagNames = new String[] {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),};


	/** A list of tests. */
	private final Vector tests;

	/** Active test number. */
	private int testNumber;

	/** Current active test. */
	private RequestSource test;

	/** Activate/Deactivate flag. */
	private boolean active;

	/** A tag name. */
	private String name;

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
                    key = 4;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

	/**
	 * Constructs a new BtsTestList message object.
	 * @param messageId correlation id from current session.
	 * @param name the name.
	 * @param testNumber the test number to be activated/deactivated.
	 * @param active the activation flag.
	 */
	public BtsTestListMessage( int messageId, String name, int testNumber, boolean active ) {
		super( messageId );

		this.name = name;
		this.testNumber = testNumber;
		this.active = active;

		// Create a RequestSource instance based on values of this class.
		test = new RequestSource( name, testNumber, active );
		tests = new Vector(10);
		tests.addElement( test );
	}

	/**
	 * Creates a new BtsTestListMessageobject, parsing all required information
	 * from the contents of a given XML <code>element</code>.
	 * @param messageId correlation id from current session.
	 * @param element XML element containing the BTS test message.
	 * @exception Exception thrown in case of errors.
	 */
	public BtsTestListMessage( int messageId, Node element ) throws Exception {
		super( messageId );

		name = tagNames[4];
		testNumber = -1;
		tests = new Vector(10);
		active = false;
		test = null;

		Document doc = element.getOwnerDocument();
		NodeList elements = doc.getElementsByTagName( tagNames[0] );

		try {

			if ( elements.getLength() == 0 ) {
				return;
			}
			NodeList nodes;
			Node node;
			for ( int i = 0; i < elements.getLength(); i++ ) {
				node = elements.item( i );
				if ( node.hasChildNodes() == false ) {
					continue;
				}

				nodes = node.getChildNodes();
				test = null;
				name = tagNames[6];
				testNumber = -1;

				for ( int j = 0; j < nodes.getLength(); j++ ) {
					node = nodes.item( j );

					if ( node.getNodeName().equals( tagNames[7] ) ) {
            name = node.getFirstChild().getNodeValue().trim();
					}

          else if ( node.getNodeName().equals( tagNames[2] ) ) {
						testNumber = Integer.parseInt( node.getFirstChild().getNodeValue().trim() );
					}

          else if ( node.getNodeName().equals( tagNames[1] ) ) {
            if ( node.getFirstChild().getNodeValue().trim().equalsIgnoreCase( tagNames[5] ) ) {
              active = true;
            } else if ( node.getFirstChild().getNodeValue().trim().equalsIgnoreCase( tagNames[3] ) ) {
              active = false;
            }
          }
				}
				// End of a test, create a RequestSource object and eliminate the non-necessary objects.
				test = new RequestSource( name, testNumber, active );
				tests.addElement( test );
			}
		} catch ( Exception e ) {
			throw e;
		}
	}

	/**
	 * Returns the list of tests.
	 * @return list of tests as a Vector.
	 */
	public Vector getTests() {
		return tests;
	}

}
