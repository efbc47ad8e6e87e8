package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.ConfigMessage;
import com.nokia.em.bts.rp.master.tool.XmlFileUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Alarm data together with custom properties read from its XML source.
 */
public class AlarmConfig {
	public static final int ALARM_CODE_1  = 1;
	public static final int ALARM_CODE_2  = 2;
	public static final int ALARM_CODE_3  = 3;
	public static final int ALARM_CODE_7  = 7;
	public static final int ALARM_CODE_135 = 135;
	public static final int ALARM_CODE_154 = 154;
	public static final int ALARM_CODE_155 = 155;
	public static final int ALARM_CODE_MINUS_2 = -2;
	public static final int ALARM_CODE_134 = 134;
	public static final int ALARM_CODE_136 = 136;
	public static final int ALARM_CODE_8  = 8;
	public static final int ALARM_CODE_9  = 9;
	public static final int ALARM_CODE_101 = 101;
	public static final int ALARM_CODE_1011 = 1011;
	public static final int ALARM_CODE_1012 = 1012;
	public static final int ALARM_CODE_1013 = 1013;
	public static final int ALARM_CODE_102 = 102;
	public static final int ALARM_CODE_1021 = 1021;
	public static final int ALARM_CODE_150 = 150;
	public static final int ALARM_CODE_111 = 111;
	public static final int ALARM_CODE_112 = 112;
	public static final int ALARM_CODE_133 = 133;
	public static final int ALARM_CODE_151 = 151;
	public static final int ALARM_CODE_152 = 152;
	public static final int ALARM_CODE_153 = 153;
	public static final int ALARM_CODE_156 = 156;
	public static final int ALARM_CODE_16 = 16;
	public static final int ALARM_CODE_17 = 17;
	public static final int ALARM_CODE_18 = 18;
	public static final int ALARM_CODE_19 = 19;
	public static final int ALARM_CODE_22 = 22;
	public static final int ALARM_CODE_23 = 23;
	public static final int ALARM_CODE_24 = 24;
	public static final int ALARM_CODE_25 = 25;
	public static final int ALARM_CODE_26 = 26;
	private static final String NAMESPACE;
	
	private static final int MAX_NAME_LENGTH = 19;
    /**
     * Alarm group. Initialized with -1 as default value.
     */
    private int alarmGroup;
    /**
     * Alarm code. Initialized with -1 as default value.
     */
    private int alarmCode;
    /**
     * Probable cause. Initialized with -1 as default value.
     */
    private int probableCause;
    /**
     * Alarm level. Initialized with -1 as default value.
     */
    private int alarmLevel;
    /**
     * Alarm type. Initialized with -1 as default value.
     */
    private int alarmType;
    /**
     * Descriptive name associated with the alarm.
     */
    private String alarmName;
    /**
     * Alarm Details.
     */
    private AlarmDetails details;
    /**
     * Description of the alarm.
     */
    private String description;
    /**
     * A map of attributes associated with this alarm.
     */
    private Map<String, String> attributes;
    /**
     * A map of extra attributes associated with this alarm.
     */
    private Map<String, String> extraAttributes;
    /**
     * Source of the alarm.
     */
    private String source;
    /**
     * Start time of the alarm.
     *  Initialized with -1 as default value.
     */
    private int startTime;
    /**
     *  Sequence number. Initialized with -1 as default value.
     */
    private int sequenceNumber;
    /**
     *  Alarm flags. Initialized with -1 as default value.
     */
    private int flags;
    /**
     *  Alarm priority. Initialized with -1 as default value.
     */
    private int priority;
    /**
     *  Version of the alarm object. Initialized with -1 as default value.
     */
    private int version;
    /**
     * Initialized with -1 as default value.
     */
    private int state;
    /**
     * Alarm owner name.
     */
    private String ownerName;
    /**
     * Initialized with -1 as default value.
     */
    private int ownerId;
    /**
     * Alarm owner type.
     */
    private String ownerType;
    /**
     * Initialized with -1 as default value.
     */
    private int count;
    /**
     * List which contain related children.
     */
    private List<AlarmItem> children;
    /**
     * Alarm depth.
     */
    private int depth;
    
    private static final int HASH_PRIME = 29;
    /**
     * Source XML string.
     */
    private String xmlSource;
    /**
     * Custom defined properties map.
     */
	private Map<String,String> extraProperties;
	public static int created = 0;
    
	/**
	 * Default constructor.
	 */
	public AlarmConfig() {
		this(-1, -1, -1, -1, -1, strings[2], new AlarmDetails(), strings[1], new HashMap(), new HashMap(), strings[4], -1, -1, -1, -1, -1, -1, strings[3], -1, strings[5], -1, new ArrayList(), -1);
	}
    
    public AlarmConfig(int alarmType, int alarmGroup, int alarmCode, int probableCause, int alarmLevel, String alarmName, AlarmDetails details,
            String description, Map attributes,
            Map extraAttributes, String source,  int time, int sequenceNumber, int flags, int priority, int version, int state,
           String ownerName, int ownerId, String ownerType, int count, List<AlarmItem> children, int depth) {
        boolean cond = BaseMessage.counter == 0;
    	this.details = new AlarmDetails();
    	this.alarmType = alarmType;
        this.alarmGroup = alarmGroup;
        this.alarmCode = alarmCode;
        this.probableCause = probableCause;
        this.alarmLevel = alarmLevel;
        this.alarmName = alarmName;
        this.details = details;
        this.description = description;
        this.attributes = attributes;
        this.extraAttributes = extraAttributes;
        this.source = source;
        this.startTime = time;
        this.sequenceNumber = sequenceNumber;
        this.flags = flags;
        this.priority = priority;
        this.version = version;
        this.state=state;
        this.ownerName=ownerName;
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.count = count;
        this.children = children;
        this.depth = depth;
        this.extraProperties = new HashMap<String, String>();
		if (!cond) {
			AlarmConfig.created++;
		}
        
    }

    /**
     * Constructor used to update all fields at once
     * @param configMsg Configuration message that contains information about alarm
     */
    public AlarmConfig(ConfigMessage configMsg) {
        this(configMsg.getAlarmType(), configMsg.getAlarmGroup(), configMsg.getAlarmCode(), configMsg.getProbableCause(),
        	configMsg.getAlarmLevel(), configMsg.getAlarmName(), configMsg.getAlarmDetails(), configMsg.getDescription(),
        	configMsg.getAttributes(), configMsg.getExtraAttributes(), configMsg.getSource(), configMsg.getStartTime(),
        	configMsg.getSequenceNumber(), configMsg.getFlags(), configMsg.getPriority(), configMsg.getVersion(),
        	configMsg.getState(), configMsg.getOwnerName(), configMsg.getOwnerId(), configMsg.getOwnerType(),
        	configMsg.getCount(), configMsg.getChildren(), configMsg.getDepth());
        this.xmlSource = configMsg.getXmlSource();
        parseXml(xmlSource);
    }

    /**
     * Set Alarm State.
     *
     * @param state
     */
    public final void setState(int state){
    	this.state=state;
    }
   
    /**
     * Set Alarm Owner Name.
     *
     * @param ownerName
     */
    public final void setOwnerName(String ownerName){
    	this.ownerName=ownerName;
    }
    
    /**
     * Sets Alarm Owner Id.
     *
     * @param ownerId
     */
    public final void setOwnerId(int ownerId){
    	this.ownerId=ownerId;
    }
    /**
     * Sets Alarm Count.
     *
     * @param count
     */
    public final void setCount(int count){
    	this.count=count;
    }
    /**
     * Sets Alarm Owner Type.
     *
     * @param ownerType
     */
    public final void setOwnerType(String ownerType){
    	this.ownerType=ownerType;
    }
    /**
     * Sets List which contain related children.
     *
     * @param children
     */
    public final void setChildren(List<AlarmItem> children){
    	this.children = children;
    }
    /**
     * Set Alarm Type.
     *
     * @param alarmType
     */
    public final void setAlarmType(int alarmType){
    	this.alarmType=alarmType;
    }
    /**
     * Set Alarm Group.
     *
     * @param alarmGroup
     */
    public final void setAlarmGroup(int alarmGroup){
    	this.alarmGroup=alarmGroup;
    }
    /**
     * Sets Alarm Code.
     *
     * @param alarmCode
     */
    public final void setAlarmCode(int alarmCode){
    	this.alarmCode= alarmCode;
    }
    /**
     * Sets Probable Cause.
     *
     * @param probableCause
     */
    public final void setProbableCause(int probableCause){
    	this.probableCause = probableCause;
    }
    /**
     * Sets Alarm Level.
     *
     * @param alarmLevel
     */
    public final void setAlarmLevel(int alarmLevel){
    	this.alarmLevel=alarmLevel;
    }
    /**
     * Sets Alarm Name.
     *
     * @param alarmName
     */
    public final void setAlarmName(String alarmName){
    	this.alarmName=alarmName;
    }
    /**
     * Sets Description.
     *
     * @param description
     */
    public final void setDescription(String description){
    	this.description=description;
    }
    /**
     * Adds Attribute.
     *
     * @param name 
     * @param value of attribute.
     */
    public final void putAttribute(String name, String value){
    	this.attributes.put(name, value);
    }
    /**
     * Adds Extra Attributes.
     *
     * @param name 
     * @param value
     */
    public final void putExtraAttribute(String name, String value){
    	this.extraAttributes.put(name, value);
    }
    /**
     * Sets Source of Alarm.
     *
     * @param source
     */
    public final void setSource(String source){
    	this.source=source;
    }
    /**
     * Set start time of alarm.
     *
     * @param time - start time
     */
    public final void setStartTime(int time){
    	this.startTime=time;
    }
    /**
     *Sets Sequnce Number.
     *
     * @param sequenceNumber
     */
    public final void setSequenceNumber(int sequenceNumber){
    	this.sequenceNumber=sequenceNumber;
    }
    /**
     * Sets Alarm Flags.
     *
     * @param flags
     */
    public final void setFlags(int flags){
    	this.flags=flags;
    }
   /**
    *  Sets Alarm Depth.
    *
    * @param depth
    */
    public final void setDepth(int depth){
    	this.depth=depth;
    }
    /**
     * Set Alarm Priority.
     *
     * @param priority
     */
    public final void setPriority(int priority){
    	this.priority=priority;
    }
    /**
     * Set Alarm Version.
     *
     * @param version
     */
    public final void setVersion (int version){
    	this.version=version;
    }
    
    /**
     *Gets Current Alarm State.
     *
     * @return State
     */
    public final int getState() {
		return state;
	}
    
    /**
     * Gets Current Alarm Owner Name.
     */
    public final String getOwnerName() {
		return ownerName;
	}
    
    /**
     * Gets Current Alarm Owner Id.
     */
    public final int getOwnerId() {
		return ownerId;
	}
    
    /**
     * Gets Current Alarm Owner Type.
     */
    public final String getOwnerType() {
		return ownerType;
	}
    
    /**
     * Gets Current Alarm Count.
     */
    public final int getCount() {
		return count;
	}
    
    /**
     * Gets Current Alarm Children.
     */
    public final List<AlarmItem> getChildren() {
		return children;
	}

    /**
     * Gets Current Alarm Group.
     */
    public final int getAlarmGroup() {
        return alarmGroup;
    }
    
    /**
     * Gets Current Alarm Code.
     */
    public final int getAlarmCode() {
        return alarmCode;
    }
  
    /**
     * Gets Current Alarm Type.
     */
    public final int getAlarmType() {
        return alarmType;
    }
    
    /**
     * Gets Current probable cause.
     */
    public final int getProbableCause() {
        return probableCause;
    }
    
    /**
     * Gets Current Alarm Level.
     */
    public final int getAlarmLevel() {
        return alarmLevel;
    }
    
    /**
     * Gets Current Alarm Name.
     */
    public final String getAlarmName() {
        return alarmName;
    }
    
    /**
     * Gets Alarm Details.
     */
   public final AlarmDetails getAlarmDetails() {
       return details;
   }
   
   /**
    * Gets Current Alarm Description.
    */
    public final String getDescription() {
        return description;
    }
    
    /**
     * Checks if length of description is longer than 19
     *
     * @return true if description is longer than 19, false otherwise.
     */
    public boolean isNameLong() {
    	boolean isLong=false;
    	
    	if ((description != null) && (description.length()>MAX_NAME_LENGTH)) {
    		isLong=true;
    	}
    	return isLong;
    }
    
    /**
     * Gets value for given alarm attribute's key.
     *
     * @param key for attribute
     */
    public final String getAttribute(String key) {
        return attributes.get(key);
    }
    
    /**
     * Gets value for given extra alarm attribute's key.
     *
     * @param extraKey key for extra attribute
     */
    public final String getExtraAttribute(String extraKey) {
        return extraAttributes.get(extraKey);
    }
    
    /**
     * Get Extra Attributes.
     */
    public final Map<String, String> getExtraAttributes() {
		return extraAttributes;
	}
    
    /**
     * Gets Source of Alarm.
     */
    public final String getSource() {
        return source;
    }
    
    /**
     * Gets start time of alarm.
     */
    public final int getSequenceNumberOrTime() {
        return startTime;
    }
    
    /**
     * Gets Sequence Number.
     */
    public final int getSequenceNumber() {
        return sequenceNumber;
    }
    
    /**
     * Get Alarm Flags.
     */
    public final int getFlags() {
        return flags;
    }
    
    /**
     * Gets Alarm Depth.
     */
    public final int getDepth() {
        return depth;
    }
    
    /**
     * Get Alarm Priority.
     */
    public final int getPriority() {
        return priority;
    }
    
    /**
     * Gets Alarm Version.
     */
    public final int getVersion() {
        return version;
    }

    /**
     * Sets Extra defined properties.
     *
     * @param key The key of property
     * @param value The property value
     */
	public void putExtraProperty(String key, String value) {
		extraProperties.put(key, value);
	}

	 /**
     * Gets Extra defined properties.
     *
     * @param key The key of property
     * @return The value of the property
     */
	public String getExtraProperty(String key) {
		return extraProperties.get(key);
	}

	public final String toXml() {
		String ACONFIG = strings[6];
		String CONFIG = strings[7];
		boolean cond = created != 0;
        Element root = XmlFileUtils.parseXmlString(xmlSource);
        Document doc = root.getOwnerDocument();

        NodeList nl = root.getElementsByTagName(CONFIG);  
        Node sub = null;
        if (nl != null && nl.getLength() != 0) {
        	sub = nl.item(0);
        } else {
        	sub = doc.createElement(ACONFIG);
		    root.appendChild(sub);
        }
        //Append the elements
        Iterator<String> it = extraProperties.keySet().iterator();
        while (cond || it.hasNext()) {
	        cond = false;
	        String key = it.next();
	        String value = extraProperties.get(key);

	        NodeList node = doc.getElementsByTagName(key);  
	       
	        Node e = null;
	        if (node.getLength() == 0)
	        	e = doc.createElement(key);
	        else
	        	e = node.item(0);
	        
	        //Replace Value
	        if (e.hasChildNodes()) {
	        	e.removeChild(e.getFirstChild());	
	        }

	        Text t = doc.createTextNode(value);
	        e.appendChild(t);
	       
	        //Add the node
	        sub.appendChild(e);
        }

        return XmlFileUtils.nodeToString(root);
	}
	
	private void parseXml(String xml) {
		boolean cond = created != 0;
		String ACONFIG = strings[0];
		
        Element root = XmlFileUtils.parseXmlString(xml);

        NodeList node = root.getElementsByTagName(ACONFIG);  
        if (node != null && node.getLength() != 0) {
        	Node config = node.item(0);
        	NodeList elements = config.getChildNodes();
        	int i = 0;
			while (cond || i< elements.getLength()) {
		        cond = false;
		        Node n = elements.item(i);
		        
		        String key = n.getNodeName();
		        String value = n.getFirstChild().getNodeValue();
		        value = value.trim();
			    putExtraProperty(key, value);
			    i++;
        	}
        }
	}
    /**
     * Equals with other alarm object.
     * @param obj other alarm to be compared with
     * @return true if both objects represent the same alarm, false otherwise
     */
    @Override
    public boolean equals(Object obj) {
    	boolean cond = created != 0;
        boolean equals = true;
        
        if (this == obj) {
            return true;
        }
        
        if (obj instanceof AlarmConfig) {
            AlarmConfig object = (AlarmConfig)obj;
            
            if (alarmCode != object.alarmCode) return false;
            if (state != object.state) return false;
            if (ownerName != null && !ownerName.equals(object.ownerName)) return false;
            if (ownerId != object.ownerId) return false;
            if (ownerType != null && !ownerType.equals(object.ownerType)) return false;
            if (count != object.count) return false;
            if (alarmGroup != object.alarmGroup) return false;
            if (priority != object.priority) return false;
            if (startTime != object.startTime) return false;
            if (alarmType != object.alarmType) return false;
            if (sequenceNumber != object.sequenceNumber) return false;
            if (flags != object.flags) return false;
            if (probableCause != object.probableCause) return false;
            if (depth != object.depth) return false;
            if (alarmLevel != object.alarmLevel) return false;
           
            if (alarmName != null && !alarmName.equals(object.alarmName)) return false;
            if( alarmName == null && object.alarmName != null) return false;
            
            if (description != null && !description.equals(object.description)) return false;
            if (description == null && object.description != null) return false;
            
            if (attributes != null && !attributes.equals(object.attributes)) return false;
            if( attributes== null && object.attributes != null) return false;
            
            if (extraAttributes != null && !extraAttributes.equals(object.extraAttributes)) return false;
            if(extraAttributes == null && object.extraAttributes != null) return false;
            
            if (source != null && !source.equals(object.source)) return false;
            if(source==null && object.source !=null) return false;
            
            if (version != object.version) return false;
            
            if (children != null && object.children != null) {
            	if (children.size() != object.children.size()) {
            		return false;
            	}
            	int i = 0;
            	while (cond || i < children.size()) {
            		cond = false;
            		AlarmItem item1 = children.get(i);
            		AlarmItem item2 = object.children.get(i);
            		if ((item1 != null) && (item2 != null)) {
            			if (item1.getType() != item2.getType()) {
            				return false;
            			}
            			if (item1.getId() != item2.getId()) {
            				return false;
            			}
            			if (item1.getState() != item2.getState()) {
            				return false;
            			}
            		} else if ((item1 == null) || (item2 == null)) {
            			return false;
            		}
            		i++;
            	}
            }
            
            if (children == null && object.children != null) {
            	return false;
            }
            if (children !=null && object.children == null) {
            	return false;
            }
            
            if (!details.getProductCode().equals(object.getAlarmDetails().getProductCode())) return false;
            if (!details.getSerialNumber().equals(object.getAlarmDetails().getSerialNumber())) return false;
            if (!details.getVendorCode().equals(object.getAlarmDetails().getVendorCode())) return false;           
        } else {
            equals = false;
        }
        
        return equals;
    }
    /**
     * Gets object's hash code. Used with equals method to
     * compare similar alarms
     *
     * @return object's hash code
     */
    @Override
    public int hashCode() {
    	boolean cond = created == 0;
    	 int hash = HASH_PRIME * alarmGroup + alarmCode;
         hash = HASH_PRIME * hash + probableCause;
         hash = HASH_PRIME * hash + alarmLevel;
         hash = HASH_PRIME * hash + alarmType;
         hash = HASH_PRIME * hash + version;
         hash = HASH_PRIME * hash + state;
        
         hash = HASH_PRIME * hash + ownerId; 
         hash = HASH_PRIME * hash + count;
         
         if (ownerName != null) {
        	 hash = HASH_PRIME * hash + ownerName.hashCode();
        	 BaseMessage.counter = !cond ? BaseMessage.counter + 1 : BaseMessage.counter;
        	 hash = !cond ? HASH_PRIME * hash : hash;
         } else {
        	 hash = HASH_PRIME * hash;
         }
         if (ownerType != null) {
        	 hash = HASH_PRIME * hash + ownerType.hashCode();
        	 hash = !cond ? HASH_PRIME * hash : hash;
         } else {
        	 hash = HASH_PRIME * hash;
         }
         if (alarmName != null) {
        	 hash = HASH_PRIME * hash + alarmName.hashCode();
        	 hash = !cond ? HASH_PRIME * hash : hash;
         } else {
        	 hash = HASH_PRIME * hash;
         }
         if (description != null) {
        	 hash = HASH_PRIME * hash + description.hashCode();
        	 hash = !cond ? HASH_PRIME * hash : hash;
         } else {
        	 hash = HASH_PRIME * hash;
         }
         if (attributes != null) {
        	 hash = HASH_PRIME * hash + attributes.hashCode();
        	 hash = !cond ? HASH_PRIME * hash : hash;
         } else {
        	 hash = HASH_PRIME * hash;
         }
         if (extraAttributes != null) {
        	 hash = HASH_PRIME * hash + extraAttributes.hashCode();
        	 hash = !cond ? HASH_PRIME * hash : hash;
         } else {
        	 hash = HASH_PRIME * hash;
         }
         if (source != null) {
        	 hash = HASH_PRIME * hash + source.hashCode();
         } 
         if (children != null) {
        	 hash = HASH_PRIME * hash + children.hashCode();
        	 hash = !cond ? HASH_PRIME * hash : hash;
         } else {
        	 hash = HASH_PRIME * hash;
         }
         
         hash = HASH_PRIME * hash + startTime;
         hash = HASH_PRIME * hash + sequenceNumber;
         hash = HASH_PRIME * hash + flags;
         hash = HASH_PRIME * hash + priority;
         hash = HASH_PRIME * hash + depth;
         hash = HASH_PRIME * hash + details.getProductCode().hashCode();
         hash = HASH_PRIME * hash + details.getSerialNumber().hashCode();
         hash = HASH_PRIME * hash + details.getVendorCode().hashCode();
         return hash;
    }

	// Decodes the string table.
	private static final String[] strings = new String[8];
	static {
		String[] target=strings;
		String encoded="";
		String namespace=null;
		int step=7;
		decode:
		while (true) {
			String value=encoded;
			char[] chars=value.toCharArray();
			int len=chars.length;
			for(int i=0;i<len;i++) {
				int key=0;
				switch (i%5) {
					case 0:key=117;break;
					case 1:key=77;break;
					case 2:key=3;break;
					case 3:key=21;break;
					default:key=50;break;
				}
				int ch=chars[i];
				int x=ch^key;
				char decoded=(char) x;
				chars[i]=decoded;
			}
			value=new String(chars);value = value.intern();
			switch (step) {
				case 0:target[1]=value;target=strings;encoded="";step=1;break;
				case 1:target[2]=value;target=strings;encoded="";step=2;break;
				case 2:target[3]=value;target=strings;encoded="";step=3;break;
				case 3:target[4]=value;target=strings;encoded="";step=4;break;
				case 4:target[5]=value;target=strings;encoded="";step=5;break;
				case 5:target[6]=value;target=strings;encoded="";step=6;break;
				case 6:target[7]=value;break decode;
				case 7:namespace=value;encoded="";step=-1;break;
				default:target[0]=value;target=strings;encoded="";step=0;break;
			}
		}
		NAMESPACE=namespace;
	}

}
