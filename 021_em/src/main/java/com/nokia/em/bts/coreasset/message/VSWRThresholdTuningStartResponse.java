/*
 * Decodes the response that starts VSWR threshold tuning. The constructor looks up
 * _vswrThresholdMajor and _vswrThresholdMinor in the whole document that owns the given node and
 * converts each to a float through parseResult. If an element is missing, empty or not numeric,
 * the result falls back to -1.0. The logger is created before parsing because parseResult writes
 * its errors through it, and the getters only return the two stored values.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Class for decoding VSWRThresholdTuningStartResponse.
*/
public class VSWRThresholdTuningStartResponse extends BTSMessage
{
	//--------------------------------------------------------------------------------
	// References
	//--------------------------------------------------------------------------------

	private Logger				myLogger;

	//--------------------------------------------------------------------------------
	// Defines
	//--------------------------------------------------------------------------------

	private static final String MAJOR_LIMIT_NODENAME = "_vswrThresholdMajor";

	/**
	 * Both names are searched across the entire owner document, not only under the given node.
	 */
	private static final String MINOR_LIMIT_NODENAME = "_vswrThresholdMinor";

	//--------------------------------------------------------------------------------
	// Attributes
	//--------------------------------------------------------------------------------

	private float myMajorLimit;

	/**
	 * Holds -1.0 when the minor value could not be read.
	 */
	private float myMinorLimit;

	//--------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public VSWRThresholdTuningStartResponse(int aMessageIdentifier, Node aNode) throws Exception
	{
		// Set the message identifier
		super(aMessageIdentifier);

		// Init logger
		myLogger = Logger.getLogger(this.getClass());

		// Parse the VSWRThresholdTuningStartResponse
		myMajorLimit = parseResult(aNode.getOwnerDocument().getElementsByTagName(MAJOR_LIMIT_NODENAME));
		// Each limit is parsed on its own, so a bad major value still leaves the minor value
		// parsed normally.
		myMinorLimit = parseResult(aNode.getOwnerDocument().getElementsByTagName(MINOR_LIMIT_NODENAME));
	}

	//--------------------------------------------------------------------------------
	// Public methods
	//--------------------------------------------------------------------------------

	/**
	 * Returns major limit
	 */
	public float getMajorLimit()
	{
		return myMajorLimit;
	}

	/**
	 * Returns minor limit
	 */
	public float getMinorLimit()
	{
		return myMinorLimit;
	}

	//--------------------------------------------------------------------------------
	// Private methods
	//--------------------------------------------------------------------------------

    /**
     * Parses e.g. '13.0' from nodelist.
     * If result cannot be parsed -1.0 is set as result.
     *
     * @return Result from node list.
     */
    private float parseResult(NodeList aNodeList)
    {
        // This -1.0 is returned unchanged in three cases: no matching element, a matching element
        // with no children, or text that Float.parseFloat rejects.
        float result = -1.0f;    // init to error value

        // Have we an list with items
        if( aNodeList.getLength() > 0 )
        {
            // Only the first matching element is read; any later duplicates are ignored.
            if( aNodeList.item(0).hasChildNodes() )
            {
                try
                {
                    // Trimming lets text such as " 13.0 " parse to 13.0. If the first child is not
                    // a text node, its node value is null and the resulting exception is caught
                    // below.
                    result = Float.parseFloat(aNodeList.item(0).getFirstChild().getNodeValue().trim());
                }
                catch( Exception e )
                {
                    // Any failure, whether a bad number or a null value, is logged here, and the
                    // result stays at -1.0.
                    myLogger.error("Cannot parse result.", e);
                }
            }
        }

        return result;
    }
}
