package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * This is abstract class for Core asset configurations. Normally all of this
 * modules internal states are changed via setParameter methods.
 */
abstract public class AbstractCoreAssetConfiguration implements AutoconfStateHandler { 
    
    /**
     * This value contains all parameters for configuration.
     */
    protected Map<String, String> parameters = new HashMap<String, String>();
    
    /**
     * This value contains RAT type for configuration object if RAT type is
     * set. If RAT type is not set default value is <code>null</code>.
     */
    protected RatType ratType = null;

    /** reference to btsconection */
    protected final BtsConnection btsConnection;

    /** contains all listeners */ 
    private final Vector<ScenarioManager> listeners;
    
    private int mode;
    private int index;

    /** Flag indicates if internal state is modificable */
    private boolean modifiable = false;
    
    protected static final String defaultName;

	public static final String keyConstantP;
	public static final String keyConstantQ;
	public static final String keyConstantR;
	public static final String keyConstantS;
	public static final String keyConstantT;
	public static final String keyConstantU;
	public static final String keyConstantV;
	public static final String keyConstantW;
	public static final String keyConstantX;
	public static final String keyConstantY;

    /** Object owner for this configuration */
    protected final retryCount owner;
    
    private Logger logger;

    private static final String[] stringTable;
    
	public AbstractCoreAssetConfiguration(retryCount parentObject, int parentObjectIndex, int parentObjectMode) {		
		logger = Logger.getLogger(getClass());
		if(parentObject != null){
			btsConnection = parentObject.getBTSConnection();
		}else
		{
			btsConnection = null;
        }
		
		mode = parentObjectMode;
		index = parentObjectIndex;		
		listeners = new Vector<ScenarioManager>(10);
        owner = parentObject;
		parameters = new Hashtable<String,String>(10);
	}
	
	
	protected void replaceParameters(Map<String, String> newParameters)
	{
		parameters = newParameters;
		
	}

	/**
	 * @return the registered listeners
	 */
	@Override
	public final Vector<ScenarioManager> getListeners() {
		return listeners;
	}
		
	/**
	 * Notifies all registered listeners that this configuration object
	 * has been modified.
	 */
    @Override
    public final void notifyListeners()
    {
        Vector<ScenarioManager> listenersTemp;

        synchronized (this) {
           listenersTemp = (Vector<ScenarioManager>) getListeners().clone();               
        }
        
        int size = listenersTemp.size();   
        
        if(size > 0){
            for(int i = 0; i < size; ++i){
                ScenarioManager listener = listenersTemp.elementAt(i);
                try {
                    listener.configurationChanged(this);
                } catch (Exception e) {
                    logger.error(stringTable[12], e);
                }

            }
        }
    }

	/**
	 * Clears all listeners.
	 */
	@Override
	public void clearListeners(){
		listeners.clear();
	}
	
	/**
	 * Notifies all registered listeners about event that configuration 
	 * object has been read.
	 */
    @Override
    public final void notifyListenersDone()
    {
        Vector<ScenarioManager> listenersTemp;
        
        synchronized(this){
            listenersTemp = ((Vector<ScenarioManager>)getListeners().clone());
        } 
       
       int size = listenersTemp.size();
         if(size > 0)
         {
             for(int i = 0; i < size; ++i)
             {
                 ScenarioManager listener = listenersTemp.elementAt(i);
                 try {
                     listener.configurationDone();
                 } catch (Exception e) {                         
                     logger.error(stringTable[17], e);
                 }

             }
         }
    }
    
    @Override
    public final void notifyStatusChanged(int errorCode, int unitIndex)
    {

        Vector<ScenarioManager> listenersTemp = null;
        synchronized(this){
            listenersTemp = ((Vector<ScenarioManager>)getListeners().clone());
        }
        int size = listenersTemp.size();
        if(size > 0){
            for(int i = 0; i < size; ++i){

                ScenarioManager listener = ((ScenarioManager)listenersTemp.elementAt(i));
                try {
                    listener.statusChanged(errorCode, unitIndex);
                } catch (Exception e) {
                    logger.error(stringTable[18], e);
                }
            }
        }
    }
	
	/**
	 * Notifies all registered listeners about event that configuration 
	 * parameter value has changed.
	 * 
	 * @param parameterID ID of parameter, which value has changed
	 * @param newValue new value for configuration parameter
	 */
    @Override
    public final void notifyValueChanged(int parameterID,
                                         int newValue)
    {
            Vector<ScenarioManager> listenersTemp;
    
            synchronized (this) {
               listenersTemp = ((Vector<ScenarioManager>)getListeners().clone());   
            }
    
            int size = listenersTemp.size();
            if(size > 0)
            {
        for(int i = 0; i < size; i++) {
            
            ScenarioManager listener = listenersTemp.elementAt(i);
            
            try {
                listener.valueChanged(parameterID, newValue);
            } catch (Exception e) {
               logger.error(stringTable[14], e);
            }
        }
    }
	}
	
    
    /**
     * Method for adding listener. This method is thread safe.
     * 
     * @param listener listener to add
     */
   @Override
   public final synchronized void addListener(ScenarioManager listener)
   {
        if(listener == null )return;    

        if(listeners.contains(listener)) 
        {
            logger.debug(stringTable[21]);
            return;
        }
        
            listeners.addElement(listener);
            logger.trace(stringTable[20] + listeners.size() + stringTable[22]);

	}
	
    abstract void applyTo(AutoconfStateHandler target);

   @Override
   public final synchronized void removeListener(ScenarioManager listener)
   {
       if(listener != null){
           listeners.removeElement(listener);
       }
   }
	
	/**
	 * Method returns configuration parameter value associated with given
	 * parameter identifier.
	 * 
	 * @param key Identifier of parameters, which value method returns.
	 * @return String value of configuration parameter if it exists,
	 *         otherwise method returns <code>null</code>.
	 */
	@Override
	public String getParameter(String key)
	{
		return (String)parameters.get(key);
	}
	
	/**
	 * Method returns all configuration parameter keys.
	 * 
	 * @return An iterator over all registered configuration keys. 
	 */
	@Override
	public Iterator<String> keyIterator()
	{	    
		return parameters.keySet().iterator();
	}

    /**
     * Method to return value for this configuration. Actual return type varies
     * between implementation classes.
     * 
     * @return &lt;Object&gt; The actual value for this object after evaluation
     *         of it's configuration parameters.
     */
	@Override
	abstract public Object getConfigValue();
	
    /**
     * This method will return <code>this</code> configuration object as an XML
     * {@link java.lang.String}.
     * 
     * @return <code>String</code> XML representation of this object, empty<br>
     *         {@link java.lang.String java.lang.String("")} otherwise.
     */
   @Override
   public String toXmlString()
   {
        String xmlString = "";
        DocumentBuilder db;
        DocumentBuilderFactory dbf;
        Node node;
        
        try{            
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            node = buildNode(db.newDocument());
            xmlString = FileTools.nodeToString(node);
            
        }catch(Exception e){
            logger.error(stringTable[13], e);
        }
        return xmlString;
	}
    
    private Node buildNode(Document xmlDocument)
    {
        Node retVal = createXmlNode(xmlDocument);

        if(parameters.size() > 0 &&  retVal != null){            
            Iterator<String> keys = keyIterator();
            while(keys.hasNext()){

                String key = (String)keys.next();
                String value = getParameter(key);

                try {
                    retVal.appendChild(createElementWithValue(xmlDocument, key, value));

                }catch (DOMException dome ) {
                    logger.debug(stringTable[15] + key + stringTable[16] + value,dome);
                }   
            }            
        } 
        return retVal;
    
    }

    /* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.AutoconfStateHandler#getParameters()
	 */    
    @Override
    public Map<String, String> getParameters()
    {
        return new HashMap<String, String>(parameters);   
    }

    /* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.AutoconfStateHandler#setParameter(java.lang.String, java.lang.String)
	 */
    @Override
    public void setParameter(String key, String value)
    {        
                if(!isModifiable())
                {throw new UnsupportedOperationException(stringTable[25]);}
        parameters.put(key,value);
        notifyListeners();
    }
 
    /* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.AutoconfStateHandler#setParameters(java.util.Map)
	 */
    @Override
    public void setParameters(Map<String, String> parameters)
    {
        if(!isModifiable()){
            throw new UnsupportedOperationException(stringTable[23]);
        }
              
        replaceParameters(parameters);	
        notifyListeners();
    }

    /**
     * Adds all given parameters to the configuration parameters.
     * 
     * @param parameters parameters to add
     */
    @Override
    public void addParameters(Map<String, String> parameters)
    {
        this.parameters.putAll(parameters);
    }
    
    /** This method needs to be overriden in sub-clauses 
     * 
     * @param xmlDocument document used to create the node.
     * @return The XML (Element)node created corresponding to <code>this</code> object.
     */
    protected abstract Node createXmlNode(Document xmlDocument);

    static{
        keyConstantQ = decrypt("");
        keyConstantU = decrypt("");
        defaultName = decrypt("");
        keyConstantP = decrypt("");
        keyConstantW = decrypt("");
        keyConstantR = decrypt("");
        keyConstantV = decrypt("");
        keyConstantT = decrypt("");
        keyConstantX = decrypt("");
        keyConstantY = decrypt("");
        keyConstantS = decrypt("");

        String [] strings = new java.lang.String[26];
        strings[ 0] = decrypt("");
        strings[ 1] = decrypt("");
        strings[ 2] = decrypt("");
        strings[ 3] = decrypt("");
        strings[ 4] = decrypt("");
        strings[ 5] = decrypt("");
        strings[ 6] = decrypt("");
        strings[ 7] = decrypt("");
        strings[ 8] = decrypt("");
        strings[ 9] = decrypt("");
        strings[10] = decrypt("");
        strings[11] = decrypt("");
        strings[12] = decrypt("");
        strings[13] = decrypt("");
        strings[14] = decrypt("");
        strings[15] = decrypt("");
        strings[16] = decrypt("");
        strings[17] = decrypt("");
        strings[18] = decrypt("");
        strings[19] = decrypt("");
        strings[20] = decrypt("");
        strings[21] = decrypt("");
        strings[22] = decrypt("");
        strings[23] = decrypt("");
        strings[24] = decrypt("");
        strings[25] = decrypt("");
        stringTable = strings;
    }

    /** XORs each character with a rotating five-value key. */
    private static String decrypt(String encoded) {
	char[] chars = encoded.toCharArray();
	for(int i = 0; i < chars.length; i++) {
	    int key;
	    switch(i % 5){
	    case 0: key = 75; break;
	    case 1: key = 16; break;
	    case 2: key = 37; break;
	    case 3: key = 26; break;
	    default: key = 89; break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }

	/**
	 * @return the modifiable
	 */
	@Override
	public boolean isModifiable() {
		return modifiable;
	}
	/**
	 * @param modifiable the modifiable to set
	 */
	protected void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}

	/**
     * Method sets RAT type for this object. It can only be called while
	 * this object is modifiable.
	 * @param ratType RAT type for this object.
	 */
	public final void setRatType(RatType ratType) {
        if(!isModifiable()){throw new UnsupportedOperationException(stringTable[24]);}

        this.storeRatType(ratType);
    }
	
	protected final void storeRatType(RatType ratType) {
		this.ratType = ratType;
	}

	/**
     * Method returns RAT type or <code>null</code> if RAT type has not been
	 * defined for this object.
	 * @return RAT type or <code>null</code> if RAT type is not defined.
	 */
	@Override
	public final RatType getRatType() {
		return ratType;
	}
    
    public static String getTypeName(int type)
    {  
        String result;
        
        switch(type){
        case 78: result = stringTable[ 5]; break;
        case 10: result = stringTable[ 7]; break;
        case 48: result = stringTable[10]; break;
        case 12: result = stringTable[ 9]; break;
        case 13: result = stringTable[ 4]; break;
        case 14: result = stringTable[ 8]; break;
        case  3: result = stringTable[ 3]; break;
        case  5: result = stringTable[ 2]; break;
        case 11: result = stringTable[ 6]; break;
        case  4: result = stringTable[ 0]; break;
        default: result = stringTable[ 1]; break;
        }

        return result;
    }

	@Override
	public final int getMode() {
		return mode;
	}
	@Override
	public final void setMode(int mode) {
		this.mode = mode;
	}
	@Override
	public final int getIndex() {
		return index;
	}
	
	protected void setIndexInternal(int index)
	{
	    this.index = index;
	}
	
	@Override
	public final void setIndex(int index) {
                if(!(isModifiable())){
            
            throw new UnsupportedOperationException(stringTable[19]);}
             setIndexInternal(index);
    }
	
    /** Creates an element named tagName that holds the given value as text. */
    protected final Element createElementWithValue(Document xmlDocument, String tagName, Object value){
        Element retVal;
        retVal = xmlDocument.createElement(tagName);

        if(value instanceof Integer)
        {
            if(((Integer)value).intValue() != -1){
                
                retVal.appendChild(xmlDocument.createTextNode(((Integer)value).toString()));

            }
        }else if(value instanceof Float )
        {
            float attrValue = ((Float)value).floatValue();
            if(com.nokia.em.poseidon.util.NumberUtil.isDifferent(attrValue, -1.0)){
                
                retVal.appendChild(xmlDocument.createTextNode(((Float)value).toString()));

            }
        }
        else if(value instanceof String ){
            String strVal = (String)value;
            if(!stringTable[11].equals(strVal)){
                
                retVal.appendChild(xmlDocument.createTextNode(strVal));
                
            }
        } else if(value instanceof Long )
        {
            long longValue = ((Long)value).longValue();
            if(longValue != -1L){
                retVal.appendChild(xmlDocument.createTextNode(((Long)value).toString()));
            }
        }else{
            retVal.appendChild(xmlDocument.createTextNode(""));
        }
        return retVal;
        
    }
}
