/*
 * Parses a rad parameter reply from its DOM node into a map from parameter index to value, sorted
 * by index, and keeps the raw XML as the coded message. Each element child of the reply is treated
 * as one register. The integer text of its _paramIndexNumber and _paramValue children is parsed,
 * and -1 is used when either is missing or cannot be parsed. Errors are logged for each register,
 * so one bad register does not stop the others from being read.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.tool.Tools;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadParamsGetResponse extends BTSMessage
{

	/**
	 * TreeMap keeps entries ordered by parameter index. A later register with the same key
	 * replaces the earlier one, so several registers that lack a key collapse into a single -1
	 * entry.
	 */
	private Map<Integer, Integer> myRadParams = new TreeMap<Integer, Integer>();
	private static final String KEY_NODENAME = "_paramIndexNumber";
	private static final String VALUE_NODENAME = "_paramValue";
	private Logger myLogger;

	public RadParamsGetResponse(int p_llibSap, Node p_message) throws Exception
	{
		super(p_llibSap);
		myLogger = Logger.getLogger(getClass());
		// keep the raw xml message
		setCodedMessage(Tools.xmlToString(p_message));
		// Each child element is taken as one register whose children hold a key and a value.
		NodeList registerList = p_message.getChildNodes();
		int index;
		int regIndex;
		int key, value;
		Node singleRegister;
		NodeList singleParamList;

		for (index = 0; index < registerList.getLength(); index++)
		{
			try
			{
				singleRegister = registerList.item(index);
				// Whitespace text between registers is skipped here, so it is not inserted as a
				// -1/-1 pair.
				if (singleRegister.getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}
				singleParamList = singleRegister.getChildNodes();
				key = -1; // default values used in case not found from list
				value = -1;
				for (regIndex = 0; regIndex < singleParamList.getLength(); regIndex++)
				{
					Node p = singleParamList.item(regIndex);
					// Children with no child nodes of their own, such as whitespace text or an
					// empty element, are ignored and the defaults stay in place.
					if (p.hasChildNodes())
					{
						if (p.getNodeName().equals(KEY_NODENAME))
						{
							try
							{
								key = Integer.parseInt(p.getFirstChild().getNodeValue().trim());
							} catch (Exception e)
							{
								myLogger.warn("Cannot parse key, using -1.", e);
							}
						} else if (p.getNodeName().equals(VALUE_NODENAME))
						{
							try
							{
								value = Integer.parseInt(p.getFirstChild().getNodeValue().trim());
							} catch (Exception e)
							{
								myLogger.warn("Cannot parse value, using -1.", e);
							}
						} else
						{
							myLogger.info("Has invalid xml tag, " + p.getNodeName());
						}
					}
				}
				// populate to map
				myLogger.trace("Insert rad param. key:" + key + ", value:" + value);
				myRadParams.put(key, value);
			} catch (Exception e2)
			{
				// log error and continue to next param
				myLogger.error("Cannot parse single rad param, continuing on next one. ", e2);
			}
		}
	}

	/**
	 * Returns the live map rather than a copy, so changes made by the caller are seen through this
	 * message.
	 */
	public Map<Integer, Integer> getRadParams()
	{
		return myRadParams;
	}

}
