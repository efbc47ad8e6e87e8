package com.nokia.em.bts.common.test.loop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Class represents data for single loop
 */
public class LoopTestSingleLoopData {

    private int myAntennaNumber;
    private String myConnectionStatus = null;

    private Map<String, String> mySuccessHash = new HashMap<String, String>();
    private Map<String, String> myValueHash = new HashMap<String, String>();
    private Map<Integer, String> myResourceHash = new HashMap<Integer, String>();

    /**
     * 
     * @param antnum antenna number used in loop
     */
    public final void setAntennaNumber(int antnum) {
        myAntennaNumber = antnum;
    }
    /**
     * 
     * @param resourceId id of resource used in loop
     * @param resourceName name of resource used in loop
     */
    public final void setResourceId(int resourceId, String resourceName) {
      // Negative ids, including the -1 from failed parsing, and null names are dropped; a repeated
      // id replaces the earlier name.
      if(resourceId >= 0 && resourceName != null) {
        myResourceHash.put(resourceId, resourceName);
      } else {
        Logger.getLogger(getClass()).error("setResourceId() : id < 0 or name is NULL.");
      }
    }
    
    /**
     * Sets connection status.
     * @param status
     */
    public final void setConnectionStatus(String status) {
        myConnectionStatus = status;
    }
    /**
     * 
     * @param scope scope of loop data success
     * @param value
     */
    public final void setSuccess(String scope, String value) {
        try
        {
            // HashMap accepts null keys and values, so this catch does not fire for nulls.
            mySuccessHash.put(scope, value);
        } catch(NullPointerException npe) {
            Logger.getLogger(getClass()).error("setSuccess() : scope/value is NULL.");
        }
    }

    public final void setValue(String type, String value) {
        try
        {
            myValueHash.put(type, value);
        } catch(NullPointerException npe) {
            Logger.getLogger(getClass()).error("setValue() : scope/value is NULL.");
        }
    }

   
/**
 * 
 * @return antenna number 
 */
    public final int getAntennaNumber() {
        return myAntennaNumber;
    }
    /**
     * 
     * @return connection status string
     */
    public final String getConnectionStatus() {
        return myConnectionStatus;
    }
    /**
     * 
     * @param scope scope for given value
     * @return value for given scope or "Unknown" if there is no value for given scope.
     */
    public final String getSuccess(String scope) {
        
              // A stored null value also gives "Unknown".
              String value = mySuccessHash.get(scope);
              if(value != null) {
               return value;
                 
              }
        return "Unknown";
    
    }
    /**
     * 
     * @param type type of value
     * @return value for given type
     */
    public final String getValue(String type) {
    
        // Returns null when no value of this type was read.
        return myValueHash.get(type);
    
    
    }
        /**
         * get resource indices used in loop
         * @return resource indices used in loop
         */
    public final Set<Integer> getResourceIds() {
        
        // The live key set is returned; changes through it alter this object.
        return myResourceHash.keySet();
    }
    
    
    /**
     * get resource id
     * @return resource id
     */
    public final int getResourceId(String resourceName)
    {
        Iterator<Integer> it = myResourceHash.keySet().iterator();
        Integer resourceId = null;
        while(it.hasNext()){
          resourceId = it.next();
          // Matches by substring, so the first name containing the text wins; HashMap order
          // decides among several matches.
          if(myResourceHash.get(resourceId).indexOf(resourceName) > -1) {
              return resourceId.intValue(); 
          }
        }
       
        return -1;
    }
    /**
     * Get channel/carrier number of resource
     * @param resourceInfo 
     * @return channel number
     */
    public final String getResourceNumber(String resourceInfo)
    {
        Iterator<Integer> it = myResourceHash.keySet().iterator();
        Integer resourceId = null;
        while(it.hasNext()){
          resourceId = it.next();
          if(myResourceHash.get(resourceId).indexOf(resourceInfo) > -1) {
              return extractNumber(myResourceHash.get(resourceId));
          }
        }
        // if resource name is not found return "Unknown"
        return "Unknown"; 
        
      
    }
/**
 * extract number from string
 * @param name string from which number is to be extracted
 * @return number
 */
    private final String extractNumber(String name)
    {
        String ret = null;
       // last 5 chars
        int Is = 5;
        if(name.contains("_"))
        {
          // Takes the last five characters and turns underscores into dots, for example
          // "carrier_10_1" gives "10.1"; names shorter than five characters throw.
          ret = name.substring( name.length() -Is ).replaceAll("_",".");
        }
        else
        {
            // Without an underscore only the final character is returned, for example "TX3" gives
            // "3".
            ret = name.substring( name.length() - 1);  
        }
       
       return ret;
       
       
    }

   
}
