package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.message.BtsResponse;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * <code>AlarmRecord</code> is the Bean-style alarm representation,
 * built from an alarm message and convertible to <code>XML</code>.
 */
public class AlarmRecord
{
	// Global switch; when set, the loops below stop after their first pass
	public static boolean enabled;

	//
	// Alarm codes.
	//
	public static final int ALARM_CODE_1 = 1;
	
	public static final int ALARM_CODE_2 = 2;
	
	public static final int ALARM_CODE_3 = 3;
	
	public static final int ALARM_CODE_7 = 7;
	
	public static final int ALARM_CODE_134 = 134;	
	
	public static final int ALARM_CODE_8 = 8;
	
	public static final int ALARM_CODE_9 = 9;
	
	public static final int ALARM_CODE_101 = 101;
	
	public static final int ALARM_CODE_1011 = 1011;
	
	public static final int ALARM_CODE_1012 = 1012;
	
	public static final int ALARM_CODE_102 = 102;
	
	public static final int ALARM_CODE_1021 = 1021;
	
	public static final int ALARM_CODE_111 = 111;
	
	public static final int ALARM_CODE_112 = 112;
	
	public static final int ALARM_CODE_133 = 133;
	
	public static final int ALARM_CODE_16 = 16;
	
	public static final int ALARM_CODE_17 = 17;
	
	public static final int ALARM_CODE_18 = 18;
	
	public static final int ALARM_CODE_19 = 19;
	
	public static final int ALARM_CODE_22 = 22;
	
	public static final int ALARM_CODE_23 = 23;
	
	public static final int ALARM_CODE_24 = 24;

	public static final int ALARM_CODE_25 = 25;
	
	public static final int ALARM_CODE_26 = 26;
	
	//
	// Alarm category, unit id, zone id, slot id, port id.
	//
	private int unitId;
	private int zoneId;
	private int slotId;
	private int portId;
	private int category;
	
	//
	// Alarm name and details, alarm text and events.
	//
	private String name;
	private AlarmDetails detail = new AlarmDetails();
	private String text;
	private Map<String, String> attributes;
	private Map<String, String> extras;
	private String remark;
	private int priority;
	private int probableCause;
	private int specificProblem;
	private int layer;
	private int count;
	
	//
	// Alarm severity, location, time stamp, source, sequence
	// 
	private int severity;
	private String location;
	private int timeStamp;
	private String source;
	private int sequence;
	private List<AlarmItem> items;
	private int flags;

	// The alarm XML
	private String xml;
	// The properties mapping with XML tags
	private Map<String, String> properties;
	
	/**
	 * Constructs <code>AlarmRecord</code> by splitting field
	 * settings. </p>
	 * 
	 * @param category is the alarm category.
	 * @param unitId indicates the unit id.
	 * @param zoneId indicates the zone id.
	 * @param slotId indicates the slot id.
	 * @param portId indicates the port id.
	 * @param name indicates the alarm name.
	 * @param detail indicates the alarm details.
	 * @param text indicates the alarm text.
	 * @param attributes indicates the alarm attributes.
	 * @param extras indicates the alarm extras.
	 * @param remark is the alarm remark.
	 * @param priority indicates the alarm priority.
	 * @param probableCause indicates the probable cause.
	 * @param specificProblem indicates the specific problem.
	 * @param layer indicates the alarm layer.
	 * @param count indicates the alarm count.
	 * @param severity indicates the severity.
	 * @param location indicates the location.
	 * @param timeStamp indicates the timestamp.
	 * @param source indicates the alarm source.
	 * @param sequence indicates the alarm sequence.
	 * @param items indicates the items.
	 * @param flags indicates the alarm flags.
	 */
	public AlarmRecord(int category, int unitId, int zoneId, int slotId, int portId,
			String name, AlarmDetails detail, String text, Map attributes, Map extras, String remark,
			int priority, int probableCause, int specificProblem, int layer, int count,
			int severity, String location, int timeStamp, String source, int sequence,
			List<AlarmItem> items, int flags)
	{
		boolean flag = enabled;
		
		setCategory(category);
		setUnitId(unitId);
		setZoneId(zoneId);
		setSlotId(slotId);
		setPortId(portId);
		setName(name);
		this.detail = detail;
		setText(text);
		this.attributes = attributes;
		this.extras = extras;
		setRemark(remark);
		setPriority(priority);
		setProbableCause(probableCause);
		setSpecificProblem(specificProblem);
		setLayer(layer);
		setCount(count);		
		
		setSeverity(severity);
		setLocation(location);
		setTimeStamp(timeStamp);
		setSource(source);
		setSequence(sequence);
		setItems(items);
		setFlags(flags);
		
		properties = new HashMap<String, String>();
		
		if (BtsResponse.counter != 0)
		{
			enabled = !flag;
		}
	}

	/**
	 * Constructs <code>AlarmRecord</code> according to the 
	 * alarm message.
	 * 
	 * @param message is the specific alarm message.
	 */
	public AlarmRecord(AlarmMessage message)
	{
		this(message.getCategory(), message.getUnitId(), message.getZoneId(), message.getSlotId(), message.getPortId(),
				message.getName(), message.getDetail(), message.getText(), message.getAttributes(), message.getExtras(),
				message.getRemark(), message.getPriority(), message.getProbableCause(), message.getSpecificProblem(), message.getLayer(),
				message.getCount(), message.getSeverity(), message.getLocation(), message.getTimeStamp(), message.getSource(),
				message.getSequence(), message.getItems(), message.getFlags());
		
		xml = message.getXml();
		parseXml(xml);		
	}
	
	/**
	 * Default constructor.
	 */
	public AlarmRecord()
	{
		this(-1, -1, -1, -1, -1, STRINGS[3], new AlarmDetails(), STRINGS[6], new HashMap(),
				new HashMap(), STRINGS[5], -1, -1, -1, -1, -1, -1, STRINGS[4], -1, STRINGS[7], -1,
				new ArrayList<AlarmItem>(), -1);
	}

	/**
	 * Sets alarm severity.
	 * 
	 * @param severity is the alarm severity.
	 */
	public final void setSeverity(int severity)
	{
		this.severity = severity;
	}

	/**
	 * Sets location.
	 * 
	 * @param location indicates the location.
	 */
	public final void setLocation(String location)
	{
		this.location = location;
	}

	/**
	 * Sets alarm time stamp.
	 * 
	 * @param timeStamp is the alarm time stamp.
	 */
	public final void setTimeStamp(int timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	/**
	 * Sets alarm sequence.
	 * 
	 * @param sequence is the alarm sequence.
	 */
	public final void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	/**
	 * Sets alarm source.
	 * 
	 * @param source is the alarm source.
	 */
	public final void setSource(String source)
	{
		this.source = source;
	}
	
	/**
	 * Sets alarm items.
	 * 
	 * @param items is the alarm item list.
	 */
	public final void setItems(List<AlarmItem> items)
	{
		this.items = items;
	}

	/**
	 * Sets alarm category.
	 * 
	 * @param category is the alarm category.
	 */
	public final void setCategory(int category)
	{
		this.category = category;
	}

	/**
	 * Sets unit id.
	 * 
	 * @param unitId indicates the unit id.
	 */
	public final void setUnitId(int unitId)
	{
		this.unitId = unitId;
	}

	/**
	 * Sets zone id.
	 * 
	 * @param zoneId indicates the zone id.
	 */
	public final void setZoneId(int zoneId)
	{
		this.zoneId = zoneId;
	}

	/**
	 * Sets slot id.
	 * 
	 * @param slotId indicates the slot id.
	 */
	public final void setSlotId(int slotId)
	{
		this.slotId = slotId;
	}

	/**
	 * Sets port id.
	 * 
	 * @param portId indicates the port id.
	 */
	public final void setPortId(int portId)
	{
		this.portId = portId;
	}
	
	/**
	 * Sets alarm name.
	 * 
	 * @param name is the alarm name.
	 */
	public final void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Sets alarm text.
	 * 
	 * @param text is the alarm text.
	 */
	public final void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Sets alarm remark.
	 * 
	 * @param remark is the alarm remark.
	 */
	public final void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	/**
	 * Puts alarm attribute.
	 * 
	 * @param category indicates attribute category.
	 * @param value is the attribute value.
	 */
	public final void putAttribute(String category, String value)
	{
		this.attributes.put(category, value);
	}
	
	/**
	 * Puts alarm extra.
	 * 
	 * @param category indicates extra category.
	 * @param value is the extra value.
	 */
	public final void putExtra(String category, String value)
	{
		this.extras.put(category, value);
	}
	
	/**
	 * Sets alarm priority.
	 * 
	 * @param priority indicates alarm priority.
	 */
	public final void setPriority(int priority)
	{
		this.priority = priority;
	}
	
	/**
	 * Sets alarm probable cause.
	 * 
	 * @param probableCause indicates probable cause.
	 */
	public final void setProbableCause(int probableCause)
	{
		this.probableCause = probableCause;
	}
	
	/**
	 * Sets alarm specific problem.
	 * 
	 * @param specificProblem indicates specific problem.
	 */
	public final void setSpecificProblem(int specificProblem)
	{
		this.specificProblem = specificProblem;
	}
	
	/**
	 * Sets alarm flags.
	 * 
	 * @param flags indicates alarm flags.
	 */
	public final void setFlags(int flags)
	{
		this.flags = flags;
	}

	/**
	 * Sets alarm layer.
	 * 
	 * @param layer indicates alarm layer;
	 */
	public final void setLayer(int layer)
	{
		this.layer = layer;
	}
	
	/**
	 * Sets alarm count.
	 * 
	 * @param count indicates alarm count;
	 */
	public final void setCount(int count)
	{
		this.count = count;
	}
	
	/**
	 * Returns alarm severity.
	 * 
	 * @return the alarm severity
	 */
	public final int getSeverity()
	{
		return severity;
	}

	/**
	 * Returns alarm location.
	 * 
	 * @return the alarm location
	 */
	public final String getLocation()
	{
		return location;
	}

	/**
	 * Returns alarm time stamp.
	 * 
	 * @return the time stamp
	 */
	public final int getTimeStamp()
	{
		return timeStamp;
	}

	/**
	 * Returns alarm source
	 * 
	 * @return the alarm source
	 */
	public final String getSource()
	{
		return source;
	}

	/**
	 * Returns alarm sequence.
	 * 
	 * @return the alarm sequence
	 */
	public final int getSequence()
	{
		return sequence;
	}

	/**
	 * Returns alarm items.
	 * 
	 * @return the alarm items
	 */
	public final List<AlarmItem> getItems() 
	{
		return items;
	}
	
	/**
	 * Returns alarm category.
	 * 
	 * @return the category
	 */
	public final int getCategory() 
	{
		return category;
	}

	/**
	 * Returns unit id.
	 * 
	 * @return the unit id
	 */
	public final int getUnitId() 
	{
		return unitId;
	}

	/**
	 * Returns zone id.
	 * 
	 * @return the zone id
	 */
	public final int getZoneId() 
	{
		return zoneId;
	}

	/**
	 * Returns slot id.
	 * 
	 * @return the slot id
	 */
	public final int getSlotId() 
	{
		return slotId;
	}

	/**
	 * Returns port id.
	 * 
	 * @return the port id
	 */
	public final int getPortId() 
	{
		return portId;
	}

	/**
	 * Returns alarm name.
	 * 
	 * @return the alarm name
	 */
	public final String getName() 
	{
		return name;
	}
	
	/**
	 * Returns alarm details.
	 * 
	 * @return the details
	 */
	public final AlarmDetails getDetail() 
	{
		return detail;
	}

	/**
	 * Returns alarm text.
	 * 
	 * @return the alarm text.
	 */
	public final String getText() 
	{
		return text;
	}
	
	/**
	 * Returns alarm attribute.
	 * 
	 * @param namespace is the namespace.
	 * @return the attribute
	 */
	public final String getAttribute(String namespace) 
	{
		return attributes.get(namespace);
	}

	/**
	 * Returns alarm extra.
	 * 
	 * @param namespace is the namespace.
	 * @return the extra
	 */
	public final String getExtra(String namespace)
	{
		return extras.get(namespace);
	}
	
	/**
	 * Returns alarm extras.
	 * 
	 * @return the extras
	 */
	public final Map<String, String> getExtras()
	{
		return extras;
	}

	/**
	 * Returns alarm remark.
	 * 
	 * @return the alarm remark
	 */
	public final String getRemark() 
	{
		return remark;
	}
	
	/**
	 * Returns alarm priority.
	 * 
	 * @return the priority
	 */
	public final int getPriority()
	{
		return priority;
	}
	
	/**
	 * Returns alarm probable cause.
	 * 
	 * @return the probable cause
	 */
	public final int getProbableCause()
	{
		return probableCause;
	}
	
	/**
	 * Returns alarm specific problem.
	 * 
	 * @return the specific problem
	 */
	public final int getSpecificProblem()
	{
		return specificProblem;
	}
	
	/**
	 * Returns alarm flags.
	 * 
	 * @return the alarm flags
	 */
	public final int getFlags()
	{
		return flags;
	}

	/**
	 * Returns alarm layer.
	 * 
	 * @return the alarm layer.
	 */
	public final int getLayer()
	{
		return layer;
	}
	
	/**
	 * Returns alarm count.
	 * 
	 * @return the alarm count.
	 */
	public final int getCount()
	{
		return count;
	}
	
	/**
	 * Puts alarm property.
	 * 
	 * @param tag is the XML tag name.
	 * @param value is the XML property value.
	 */
	public void putProperty(String tag, String value)
	{
		properties.put(tag, value);
	}
	
	/**
	 * Returns attribute value defined with the XML tag.
	 * 
	 * @param tag is the XML tag mapping with attribute.
	 * @return the attribute value
	 */
	public String getProperty(String tag)
	{
		return properties.get(tag);
	}
	
	/**
	 * Returns alarm record in <code>XML</code> format.
	 * 
	 * @return the alarm in <code>XML</code> format
	 */
	public final String toXml()
	{
		boolean flag = enabled;
		
		//
		// Parses the alarm source.
		//
		Element root = XmlUtils.toElement(xml);
		Document doc = root.getOwnerDocument();
				
		//
		// Gets the properties container node, otherwise appends
		// a new container node to the root.
		//
		NodeList lists = root.getElementsByTagName(STRINGS[0]);
		NodeList list = null;
		Node node = null;
		Node attach = null;
		
		if (lists == null || lists.getLength() == 0)
		{
			node = doc.createElement(STRINGS[1]);
			root.appendChild(node);
		}
		else
		{
			node = lists.item(0);
		}

		//
		// Attaches properties items if arrive.
		//
		for (String tag : properties.keySet())
		{
			//
			// Gets the item node, otherwise creates a new one
			// to add inside the container.
			//
			String value = properties.get(tag);
			list = doc.getElementsByTagName(tag);
			attach = null;
			
			if (list.getLength() == 0)
			{
				attach = doc.createElement(tag);
			}
			else
			{
				attach = list.item(0);
			}
			
			//
			// Detaches existing item value, replaced by new value.
			//
			if (attach.hasChildNodes())
			{
				attach.removeChild(attach.getFirstChild());
			}
			
			attach.appendChild(doc.createTextNode(value));
			node.appendChild(attach);
			
			if (flag)
			{
				break;
			}
		}	
			
		//
		// Saves document.
		//
		return XmlUtils.toXmlString(root);
	}
	
	/*
	 * Parses alarm properties.
	 */
	private void parseXml(String document)
	{
		boolean flag = enabled;
		
		//
		// Parses the alarm source.
		//
		Element root = XmlUtils.toElement(document);
		
		//
		// Gets the properties container node.
		//
		NodeList lists = root.getElementsByTagName(STRINGS[2]);
		
		if (lists == null || lists.getLength() == 0)
		{
			return;
		}
		
		/* 
		 * Gets alarm properties.
		 */
		NodeList list = lists.item(0).getChildNodes();
		Node node = null;
		
		for (int i = 0; i < list.getLength(); i++)
		{
			node = list.item(i);
			
			//
			// Puts once property into the property table.
			//
			putProperty(node.getNodeName(), 
					node.getFirstChild().getNodeValue().trim());
			
			if (flag)
			{
				break;
			}
		}
	}

	/*
	 * Compares alarm records.
	 */
	public boolean equals(Object object)
	{		
		boolean flag = enabled;
		
		if (this == object)
		{
			return true;
		}
		
		if (!(object instanceof AlarmRecord))
		{
			return false;
		}
		
		AlarmRecord record = (AlarmRecord) object;
		
		if (zoneId != record.zoneId)
		{
			return false;
		}
		
		if (severity != record.severity)
		{
			return false;
		}
		
		if (location != null && !(location.equals(record.location)))
		{
			return false;
		}
		
		if (timeStamp != record.timeStamp)
		{
			return false;
		}
		
		if (source != null && !(source.equals(record.source)))
		{
			return false;
		}
		
		if (sequence != record.sequence)
		{
			return false;
		}
		
		if (unitId != record.unitId)
		{
			return false;
		}
		
		if (layer != record.layer)
		{
			return false;
		}
		
		if(priority != record.priority)
		{
			return false;
		}
		
		if (category != record.category)
		{
			return false;
		}
		
		if (specificProblem != record.specificProblem)
		{
			return false;
		}
		
		if (probableCause != record.probableCause)
		{
			return false;
		}
		
		if (slotId != record.slotId)
		{
			return false;
		}
		
		if (flags != record.flags)
		{
			return false;
		}
		
		if (portId != record.portId)
		{
			return false;
		}
		
		if (name != null && !(name.equals(record.name)))
		{
			return false;
		}
		
		if (name == null && record.name != null)
		{
			return false;
		}
		
		if (text != null && !(text.equals(record.text)))
		{
			return false;
		}
		
		if (text == null && record.text != null)
		{
			return false;
		}
		
		if (attributes != null && !attributes.equals(record.attributes))
		{
			return false;
		}

		if (attributes == null && record.attributes != null)
		{
			return false;
		}
		
		if (extras != null && !extras.equals(record.extras))
		{
			return false;
		}
		
		if (extras == null && record.extras != null)
		{
			return false;
		}
		
		if (remark != null && !(remark.equals(record.remark)))
		{
			return false;
		}
		
		if (remark == null && record.remark != null)
		{
			return false;
		}
		
		if (count != record.count)
		{
			return false;
		}
		
		if (items != null && record.items != null)
		{
			if (items.size() != record.items.size())
			{
				return false;
			}

			for (int i = 0; i < items.size(); i++)
			{
				AlarmItem rightItem = items.get(i);
				AlarmItem leftItem = record.items.get(i);
				
				//
				// Compares two items.
				//
				if (rightItem != null && leftItem != null)
				{
					//
					// Compares the item tags.
					//
					if (rightItem.getTag() != leftItem.getTag())
					{
						return false;
					}
					
					//
					// Compares the item offsets.
					//
					if (rightItem.getOffset() != leftItem.getOffset())
					{
						return false;
					}
					
					//
					// Compares the item values.
					//
					if (rightItem.getValue() != leftItem.getValue())
					{
						return false;
					}
				}
				else if (rightItem == null || leftItem == null)
				{
					return false;
				}
				
				if (flag)
				{
					break;
				}
			}
		}
		
		if (items == null && record.items != null)
		{
			return false;
		}
		
		if (items != null && record.items == null)
		{
			return false;
		}
		
		if (!detail.getAlarmType().equals(record.getDetail().getAlarmType()))
		{
			return false;
		}
		
		if (!detail.getAlarmClass().equals(record.getDetail().getAlarmClass()))
		{
			return false;
		}
		
		if (!detail.getAlarmSource().equals(record.getDetail().getAlarmSource()))
		{
			return false;
		}
		
		return true;
	}
	
	/*
	 * Calculates the alarm hash code.
	 */
	public int hashCode()
	{
		boolean flag = enabled;
		int result = unitId;
		result = 29 * result + zoneId;
		result = 29 * result + slotId;
		result = 29 * result + portId;
		result = 29 * result + category;
		result = 29 * result + count;		
		result = 29 * result + severity;
		result = 29 * result + timeStamp;
		result = 29 * result + sequence;
		
		if (location != null)
		{
			result = 29 * result + location.hashCode();
			
			if (flag)
			{
				BtsResponse.counter++;
				result = 29 * result;
			}
		}
		else
		{
			result = 29 * result;
		}
		
		if (source != null)
		{
			result = 29 * result + source.hashCode();
			
			if (flag)
			{
				result = 29 * result;
			}
		}
		else
		{
			result = 29 * result;
		}
		
		if (name != null)
		{
			result = 29 * result + name.hashCode();
			
			if (flag)
			{
				result = 29 * result;
			}
		}
		else
		{
			result = 29 * result;
		}
		
		if (text != null)
		{
			result = 29 * result + text.hashCode();
			
			if (flag)
			{
				result = 29 * result;
			}
		}
		else
		{
			result = 29 * result;
		}
		
		if (attributes != null)
		{
			result = 29 * result + attributes.hashCode();
			
			if (flag)
			{
				result = 29 * result;
			}
		}
		else
		{
			result = 29 * result;
		}
		
		if (extras != null)
		{
			result = 29 * result + extras.hashCode();
			
			if (flag)
			{
				result = 29 * result;
			}
		}
		else
		{
			result = 29 * result;
		}
		
		if (remark != null)
		{
			result = 29 * result + remark.hashCode();
		}
		
		if (items != null)
		{
			result = 29 * result + items.hashCode();
			
			if (flag)
			{
				result = 29 * result;
			}
		}
		else
		{
			result = 29 * result;
		}
		
		result = 29 * result + priority;
		result = 29 * result + probableCause;
		result = 29 * result + specificProblem;
		result = 29 * result + layer;
		result = 29 * result + flags;
		
		//
		// Counts for alarm details.
		//
		result = 29 * result + detail.getAlarmType().hashCode();
		result = 29 * result + detail.getAlarmClass().hashCode();
		result = 29 * result + detail.getAlarmSource().hashCode();
		return result;
	}
	
	// Local strings table, XOR-decoded with a five-step key at class load
	private static final String[] STRINGS;

	static 
	{
		String[] tmp = new String[] 
		{
			"", "", "", "", "", "", "", ""
		};
		
		for (int i = 0; i < tmp.length; i ++)
		{
			char[] ch = tmp[i].toCharArray();
			
			for (int j = 0; j < ch.length; j ++)
			{
				int key;
				
				switch (j % 5)
				{
				case 0:
					key = 37;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 42;
					break;
				}
				
				ch[j] ^= key;
			}
			
			tmp[i] = new String(ch).intern();
		}
			
		STRINGS = tmp;
	}
	
}
