/*
 * Wraps a radio module managed object from the RAML tree and exposes its parameters as typed
 * getters and setters, each reading or writing one named parameter through the inherited
 * ManagedObjectBean accessors. Three nested lists (connections, external alarms and external
 * controls) are converted between RAML list items and plain bean objects. The getters walk a
 * list's child items and build new beans, while the setters and adders create the list when needed
 * and write item parameters. The parameter name of the external alarm 3G flag comes from the
 * inherited resource bundle at run time, so alarm reads and writes both go through
 * getUsedIn3GString. A UnitModel can be attached, but it lives only in this Java object and not
 * among the RAML parameters.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RMODBean extends ManagedObjectBean
{

    /**
     * Names of the RAML class and of the parameters that the typed accessors below read and write.
     */
    public final static String RMOD_CLASS_NAME              = "RMOD";
    public final static String MODULE_LOCATION              = "moduleLocation";
    public final static String PRODUCT_CODE                 = "prodCode";
    public final static String RADIO_MODULE_ID              = "rModId";
    public final static String SYSTEM_MODULE_ID             = "sModId";
    public final static String SERIAL_NUMBER                = "serNum";
    public final static String RADIO_SITE_ID                = "radioSiteId";
    public final static String CLIMATE_CONTROL              = "climateControlProfiling";
    public final static String LINKSPEED                    = "linkSpeed";
    public final static String RMOD_GPSINUSE                = "rModGpsInUse";
    public final static String RMOD_GPS_CABLELENGTH         = "rModGpsCableLength";
    
    /**
     * Stays null until setUnitModel is called; the copy constructor does not carry it over, so a
     * copy made by copyInto starts with null.
     */
    private UnitModel myUnitModel = null;
    public final static String MECHNICAL_ANGLE              = "tiltAngleMechanical";

    /**
     * Wraps an existing RAML managed object under the given name.
     */
    public RMODBean(RAMLManagedObject itsOtherRMOD, String name)
    {
        super(itsOtherRMOD, name);
    }

    /**
     * Creates a copy of another RMOD bean attached to a new parent; copyInto relies on this
     * constructor.
     */
    public RMODBean(RMODBean itsOtherRMOD, ManagedObjectBean aNewParent)
    {
        super(itsOtherRMOD, aNewParent);
    }

    /**
     * The copy is marked modifiable and registered as a child of itsParent before being returned.
     * itsParent must really be a ManagedObjectBean, or the cast throws ClassCastException.
     */
    public RAMLNode copyInto(RAMLNode itsParent)
    {
        RMODBean sean = new RMODBean(this, (ManagedObjectBean) itsParent);
        sean.setModifiable(true);
        itsParent.addChildNode(sean);
        return sean;
    }

    
    /**
     * Always returns a new list, which is empty when there is no "connectionList". Each child is
     * cast to ListItemBean and wrapped together with this bean's id.
     */
    public List<ConnectionListBean> getConnectionList()
    {
        List<ConnectionListBean> aList = new ArrayList<ConnectionListBean>();
        
        ListBean aListBean = getListBean("connectionList");
        if (aListBean!=null)
        {
            Iterator<RAMLNode> aIterator = (aListBean.getChilds()).iterator();
            while (aIterator.hasNext())
            {
                ListItemBean aItemBean = (ListItemBean)aIterator.next();
                ConnectionListBean cf = new ConnectionListBean(getId(), aItemBean);
                aList.add(cf);
            }
        }
        
        return aList;

    }
    
    /**
     * Builds a fresh "connectionList" list bean on every call and writes linkId, positionInChain
     * and sModId as int parameters for each entry. An empty input gives an empty list bean, and a
     * null input throws NullPointerException at iterator().
     */
    public void setConnectionList(List<ConnectionListBean> list)
    {
        RAMLList aList = new RAMLItemList();
        aList.setName("connectionList");
        ListBean aListBean = createListBean(aList);
        
        Iterator<ConnectionListBean> aIterator = (list).iterator();
        while (aIterator.hasNext())
        {
            ConnectionListBean cf = aIterator.next();
            ListItemBean ib = aListBean.addListItemBean();
            ib.setIntParameter("linkId", cf.getLinkID());
            ib.setIntParameter("positionInChain", cf.getPositionInChain());
            ib.setIntParameter("sModId", cf.getSModId());
        }
    }
    
    /**
     * Builds ExternalAlarmBeans from "extAlList" and skips any item without an id. A missing
     * polarity or severity becomes the empty string, a missing delay becomes 0, and descr may stay
     * null. The fifth constructor argument is always passed as null.
     */
    public List<ExternalAlarmBean> getExternalAlarmList()
    {
        List<ExternalAlarmBean> aList = new ArrayList<ExternalAlarmBean>();

        ListBean aListBean = getListBean("extAlList");
        if (null != aListBean)
        {
            Iterator<RAMLNode> aIterator = (aListBean.getChilds()).iterator();
            while (aIterator.hasNext())
            {
                ListItemBean item = (ListItemBean)aIterator.next();
                // id can't be empty
                if(null == item.getIntParameterValue("id"))
                    continue;
                
                // Unboxing cannot throw here, because items with a null id were skipped above.
                int id=item.getIntParameterValue("id");
                
                boolean usedInGeran = item.getBooleanParameterValue("usedInGeran");
                // The flag's parameter name is resolved through the resource bundle, so it must
                // match the name that addExternalAlarm writes with.
                boolean usedIn3G = item.getBooleanParameterValue(getUsedIn3GString());
                String polarity="";
                if(item.getEnumParameterValue("polarity")!=null)
                	polarity = item.getEnumParameterValue("polarity");
                
                String severity="";
                if(item.getEnumParameterValue("severity")!=null)
                	severity = item.getEnumParameterValue("severity");
                // startDelay and cancelDelay read back as 0 when not set.
                Integer startDelayValue = item.getIntParameterValue("startDelay");
                int startDelay = (startDelayValue != null) ? startDelayValue : 0;
                Integer cancelDelayValue = item.getIntParameterValue("cancelDelay");
                int cancelDelay = (cancelDelayValue != null) ? cancelDelayValue : 0;
                
                String description = item.getParameterValue("descr");
                
                ExternalAlarmBean e = new ExternalAlarmBean(id, usedIn3G, usedInGeran, description, null, polarity, severity, startDelay, cancelDelay );
                aList.add(e);
            }
        }
        return aList;
    }
    
    /**
     * Creates "extAlList" on first use, then appends exactly one item. The id is written as a
     * decimal string (7 becomes "7") while the reader parses it with getIntParameterValue; both
     * delays are written as ints.
     */
    public void addExternalAlarm(ExternalAlarmBean eab)
    {
        ListBean list = getListBean("extAlList");
        if (list == null)
        {
            RAMLList rlist = new RAMLItemList();
            rlist.setName("extAlList");
            list = createListBean(rlist);
        }

        ListItemBean li = list.addListItemBean();
        li.setParameterValue("id", Integer.toString(eab.getId()));
        li.setParameterValue("descr", eab.getDescription());
        li.setBooleanParameter("usedInGeran", eab.getUsedInGeran());
        li.setBooleanParameter(getUsedIn3GString(), eab.getUsedInUtran());
        li.setParameterValue("polarity", eab.getPolarity());
        li.setParameterValue("severity", eab.getSeverity());
        li.setIntParameter("startDelay", eab.getStartDelay());
        li.setIntParameter("cancelDelay",  eab.getCancelDelay());
    }
    
    /**
     * Builds ExternalControlBeans from "extCtrlList" and skips items whose id is missing. A
     * missing initState becomes the empty string, and the fourth constructor argument is always
     * null.
     */
    public List<ExternalControlBean> getExternalControlList()
    {
        List<ExternalControlBean> aList = new ArrayList<ExternalControlBean>();

        ListBean aListBean = getListBean("extCtrlList");
        if (null != aListBean)
        {
            Iterator<RAMLNode> aIterator = (aListBean.getChilds()).iterator();
            while (aIterator.hasNext())
            {
                ListItemBean item = (ListItemBean) aIterator.next();
                // id can't be empty
                if(null == item.getIntParameterValue("id"))
                    continue;
                int id=item.getIntParameterValue("id");
       
                boolean inUse = item.getBooleanParameterValue("inUse");
                String initState = "";
                if(item.getEnumParameterValue("initState")!=null)
                	initState = item.getEnumParameterValue("initState");
                String description = item.getParameterValue("descr");
                
                ExternalControlBean e = new ExternalControlBean(id, inUse, initState, null, description);
                
                aList.add(e);
            }
        }
        return aList;
    }
    
    
    /**
     * Appends one control item per call and creates "extCtrlList" first if it does not exist yet.
     */
    public void addExternalControlList(ExternalControlBean ecb)
    {
        ListBean list = getListBean("extCtrlList");
        if (list == null)
        {
            RAMLList rlist = new RAMLItemList();
            rlist.setName("extCtrlList");
            list = createListBean(rlist);
        }

        ListItemBean li = list.addListItemBean();
        li.setIntParameter("id", ecb.getId());
        li.setParameterValue("initState", ecb.getInitState());
        li.setBooleanParameter("inUse", ecb.getInUse());
        li.setParameterValue("descr", ecb.getDescription());
    }
    
    
    public String getModuleLocation()
    {
        return getParameterValue(MODULE_LOCATION);
    }

    public void setModuleLocation(String location)
    {
        setParameterValue(MODULE_LOCATION, location);
    }
    
    public void setProductCode(String code)
    {
        setParameterValue(PRODUCT_CODE, code);
    }

    public void setRadioModuleId(int id)
    {
        setIntParameter(RADIO_MODULE_ID,id);
    }

    public void setSystemModuleId(int id)
    {
        setIntParameter(SYSTEM_MODULE_ID,id);
    }
    
    public String getSerialNumber()
    {
        return getParameterValue(SERIAL_NUMBER);
    }

    public void setSerialNumber(String serialNumber)
    {
        setParameterValue(SERIAL_NUMBER, serialNumber);
    }

    /**
     * Returns the radio site id, or "0" when it is not set or empty.
     */
    public String getRadioSiteID()
    {
        String radioSiteID="0";
        // The empty first branch keeps the default, so a null or "" value yields "0", while "12"
        // yields "12".
        if(getParameterValue(RADIO_SITE_ID)==null || "".equals(getParameterValue(RADIO_SITE_ID)))
        {
        }
        else
        {
            radioSiteID = getParameterValue(RADIO_SITE_ID);
        }
        return radioSiteID;
    }

    public void setRadioSiteID(String radioSiteID)
    {
        setParameterValue(RADIO_SITE_ID, radioSiteID);
    }
    
    /**
     * Held in memory only; nothing here writes it into the RAML parameters.
     */
    public void setUnitModel(UnitModel model)
    {
        myUnitModel=model;
    }
    
    public UnitModel getUnitModel()
    {
        return myUnitModel;
    }
    
    /**
     * Looks up the resource bundle key "EACSettings.usedIn3G" on each call and returns the
     * parameter name for the alarm 3G flag.
     */
    public String getUsedIn3GString()
    {
    	return myResourceBundle.getString("EACSettings.usedIn3G");
    }
    
    public void setClimateControlProfile(String profile)
    {
    	setParameterValue(CLIMATE_CONTROL, profile);
    }
    
    
    public String getClimateControlProfile()
    {
    	return getParameterValue(CLIMATE_CONTROL);
    }
    
    /**
     * Stored as a double parameter under tiltAngleMechanical and read back by
     * getAASMechnicalAngle.
     */
    public void setAASMechnicalAngle(double angle)
    {
    	setDoubleParameter(MECHNICAL_ANGLE,angle);
    	
    }
       /**
        * Writes the rModGpsInUse flag that getGPSInUse reads back.
        */
       public void setGPSInUse(boolean inUse)
    	{

	           setBooleanParameter(RMOD_GPSINUSE, inUse);
	      }

    
         public boolean getGPSInUse()
      	{

	          return getBooleanParameterValue(RMOD_GPSINUSE);
	      }
     
         /**
          * The GPS cable length is stored and returned as a plain string; no number format is
          * enforced here.
          */
         public void setCableLength(String length)
      	{

	           setParameterValue(RMOD_GPS_CABLELENGTH,length);
	      }

         
          public String getCableLength()
          	{

	               return getParameterValue(RMOD_GPS_CABLELENGTH);
	          }

    
    
    public double getAASMechnicalAngle()
	{
    	return getDoubleParameterValue(MECHNICAL_ANGLE);
	}
    
    /**
     * The link speed is kept as a free-form string parameter.
     */
    public void setLinkSpeed(String linkspeed)
    {
    	setParameterValue(LINKSPEED, linkspeed);
    }
    
    
    public String getLinkSpeed()
    {
    	return getParameterValue(LINKSPEED);
    }
    
    /**
     * Returns the product code cut at its first dot: "ABC.12" becomes "ABC", a code without a dot
     * is returned unchanged, and null stays null.
     */
    public String getGenericProductCode()
    {
    	String prodCode=getParameterValue(PRODUCT_CODE);
    	// drop everything from the first dot on
    	if(prodCode!=null && prodCode.indexOf(".")!=-1)
    		prodCode=prodCode.substring(0,prodCode.indexOf("."));
    	return prodCode;
    }
    
}
