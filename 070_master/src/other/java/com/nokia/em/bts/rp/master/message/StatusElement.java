/*
 * Turns the child nodes of an XML node into one status entry. The text of a value child becomes
 * value, and when that text equals one of the known names, code gets that name's number. empty and
 * code start as true and -1, and they stay that way when no value child has content. Parsing also
 * appends a tag and label description to the inherited info string, while the other constructors
 * set the fields directly.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusElement extends DefaultMessage
{

	/**
	 * Delegates with isEmpty true, which gives an empty entry with code -1 and the default value.
	 */
	public StatusElement(final int msgId)
	{
		this(msgId, true);
	}

	public StatusElement(final int msgId, final boolean isEmpty)
	{
		super(msgId);
		empty = isEmpty;
		code = -1;
		value = defaultValue;
	}

	public StatusElement(final int msgId, final Node xmlNode)
		throws Exception
	{
		super(msgId);
		// strictMode is read once here, so changing it while parsing is under way does not affect
		// this object.
		final boolean strict = DefaultMessage.strictMode;
		empty = true;
		code = -1;
		value = labels[5];
		final NodeList statusElements = xmlNode.getChildNodes();
		// The loop ends only through the return once the index passes the last child, or through
		// an exception. The child count is read again on each pass.
		for(int k = 0; ; k++)
		{
			// in strict mode the first pass skips the bound check
			if((k > 0 || !strict) && k >= statusElements.getLength())
			{
				// Runs once, after every child has been scanned, even when none of them matched.
				setInfo((new StringBuilder(String.valueOf(getInfo()))).append(mainElementPlaceholder).append(getTag()).append(MessageIdPlaceholder).append(getLabel()).append(valueReplacer).toString());
				return;
			}
			// A value child that has no child node is not taken as a value. It falls through to
			// the text-node check and throws.
			if(statusElements.item(k).getNodeName().compareTo(valueTag) == 0
				&& statusElements.item(k).getFirstChild() != null)
			{
				empty = false;
				value = statusElements.item(k).getFirstChild().getNodeValue().trim();
				// Names are tried in this order, and outside strict mode the first match sets code
				// and moves on to the next child. A later value child overwrites value, but if its
				// text matches no name, code keeps its earlier number: a port status match gives
				// 29, and it stays 29.
				if(value.compareTo(CellNameName) == 0)
				{
					code = CellNameCode;
					if(!strict)
						continue;
				}
				if(value.compareTo(SystemTypeStatusName) == 0)
				{
					code = SystemTypeStatusCode;
					if(!strict)
						continue;
				}
				if(value.compareTo(PortStatusName) == 0)
				{
					code = PortStatusCode;
					if(!strict)
						continue;
				}
				if(value.compareTo(UsmSyncStatusName) == 0)
				{
					code = UsmSyncStatusCode;
					if(!strict)
						continue;
				}
				if(value.compareTo(GsmSyncStatusName) == 0)
				{
					code = GsmSyncStatusCode;
					if(!strict)
						continue;
				}
				if(value.compareTo(ResetTypeName) == 0)
				{
					code = ResetTypeCode;
					if(!strict)
						continue;
				}
				if(value.compareTo(SyncStatusName) == 0)
				{
					code = SyncStatusCode;
					if(!strict)
						continue;
				}
				// Text that matches no name still sets value and clears empty, but it leaves code
				// unchanged.
				if(value.compareTo(EquipmentStatusName) != 0)
					continue;
				code = EquipmentStatusCode;
				if(!strict)
					continue;
			}
			// anything else must be a text node
			if(statusElements.item(k).getNodeType() != 3)
				throw new InstantiationException(wrongStatusElement);
		}
	}

	public final boolean getEmpty()
	{
		return empty;
	}

	public final int getCode()
	{
		return code;
	}

	public final String getValue()
	{
		return value;
	}

	private boolean empty;
	private int code;
	private String value;
	private static final String labels[] = {
		"", "", "", "", "", "", "", "", "", "", 
		"", "", "", "", ""
	};
	private static final String defaultValue = labels[0];
	private static final String valueTag = labels[10];
	private static final String wrongStatusElement = labels[6];
	private static final String mainElementPlaceholder = labels[11];
	private static final String MessageIdPlaceholder = labels[1];
	private static final String valueReplacer = labels[12];
	private static final String EquipmentStatusName = labels[2];
	private static final int EquipmentStatusCode = 68;
	private static final String PortStatusName = labels[8];
	private static final int PortStatusCode = 29;
	private static final String SyncStatusName = labels[7];
	private static final int SyncStatusCode = 125;
	private static final String GsmSyncStatusName = labels[3];
	private static final int GsmSyncStatusCode = 31;
	private static final String UsmSyncStatusName = labels[4];
	private static final int UsmSyncStatusCode = 30;
	private static final String SystemTypeStatusName = labels[9];
	private static final int SystemTypeStatusCode = 28;
	private static final String CellNameName = labels[14];
	private static final int CellNameCode = 27;
	private static final String ResetTypeName = labels[13];
	private static final int ResetTypeCode = 37;

}
