package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * Object factory.
 *
 */
public class EqFactory
{
    /**
     * Hashtable of all cached instances. Uses model as a key and eqo as a value.
     */
    private Hashtable<ObjectModel,EqObject> myInstances = new Hashtable<ObjectModel,EqObject>();
    /**
     * Radio EQ key.
     */
    public static final String EQ_RADIO = HWConstants.RADIO;
    /**
     * FHA EQ key.
     */
    public static final String EQ_FHA = HWConstants.FHA;
    /**
     * GPS EQ key.
     */
    public static final String EQ_GPS = "FYG";

    /**
     * FSM key.
     */
    public static final String EQ_SYSTEM = "FSM";
    /**
     * SFN Antenna EQ key.
     */
    public static final String EQ_SFNANT = "SFN Antenna";
    /**
     * MHA EQ key.
     */
    public static final String EQ_MHA = HWConstants.MHA;
    /**
     * Tilt antenna EQ key.
     */
    public static final String EQ_TILT = HWConstants.TILT;
    /**
     * RAE EQ key.
     */
    public static final String EQ_RAE = HWConstants.RAE;
    /**
     * Cell EQ key.
     */
    public static final String EQ_CELL = HWConstants.CELL;
    /**
     * Cell group EQ key.
     */
    public static final String EQ_CELLGROUP = HWConstants.CELL_GROUP_TYPE;
    /**
     * Owner cabinet instance.
     */
    private ModuleCabinet myCabinet;

    /**
     * Try to determine a class for given type.
     *
     * @param key type
     * @return class
     */
    public Class getClass(String key)
    {
        // Stays null when the type has no configuration entry, the class cannot be loaded, or any
        // other exception is thrown; every failure is swallowed.
        Class retVal = null;
        try
        {
            retVal = Class.forName(XMLUtils.getXMLByType(getXML(), key).getClassName());
        }
        catch(Exception ex)
        {
            // ignore
        }
        return retVal;

    }

    /**
     * Get type associated with given class.
     *
     * @param clazz class
     * @return type
     */
    public String getKey(Class clazz)
    {
        // A null class never matches a configured class name.
        if(clazz == null) return null;
        List<XMLObject> xmls = getCabinet().getXML().getUnits();
        // Units are scanned in list order, so if two units name the same class, the first one's
        // name is returned.
        for(XMLObject xml : xmls)
        {
            String name = xml.getClassName();
            if(clazz.getName().equals(name))
            {
                return xml.getName();
            }
        }
        return null;
    }

    /**
     * Gets instances hashtable.
     *
     * @return instances table
     */
    public Hashtable<ObjectModel,EqObject> getInstances()
    {
        return myInstances;
    }

    /**
     * Get an owner cabinet instance.
     *
     * @return current cabinet
     */
    public ModuleCabinet getCabinet()
    {
        return myCabinet;
    }

    /**
     * Get current owner configuration.
     *
     * @return current configuration
     */
    public XMLCabinet getXML()
    {
        return getCabinet().getXML();
    }

    /**
     * Set owner cabinet instance.
     *
     * @param cab owner cabinet to set
     */
    public void setCabinet(ModuleCabinet cab)
    {
        myCabinet = cab;
    }

    /**
     * Check if specified type is supported (by the owner config file).
     *
     * @param type type to check
     * @return true, if type is supported. False otherwise
     */
    protected boolean isSupportedType(String type)
    {
        try
        {
            // Unknown types yield false here, and so does any exception from the lookup, such as a
            // missing cabinet.
            XMLObject xmlObject = XMLUtils.getXMLByType(getXML(), type);
            if(xmlObject == null)
                return false;

            return xmlObject.isSupported();
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * Gets a currently cached instance of specified model.
     *
     * @param key model key
     * @return cahced instance
     */
    public EqObject getCachedInstance(ObjectModel key)
    {
        // Null keys are rejected because Hashtable.get throws on a null key.
        return (key == null) ? null : myInstances.get(key);
    }

    /**
     * Get GUI instance for given model.
     *
     * @param model domain model
     * @return GUI instance or null if the model is hidden or has no configuration
     *
     */
    protected EqObject getInstance(ObjectModel model)
    {
        if(model == null)
        {
            throw new IllegalArgumentException( "Null model detected." );
        }

        // Each model has at most one instance, so a repeated request returns the cached object
        // without building a new one.
        EqObject eqo = getCachedInstance(model);
        if(eqo != null)
            return eqo;

        try
        {
            // Hidden models return null before anything is cached, so the visibility check runs
            // again on every later call.
            if(shouldBeHidden(model))
            {
                return null;
            }

            XMLObject xml = null;
            // Base band models choose their configuration through subrack and outdoor checks;
            // radio models pass their lite flag; all other models use the plain lookup.
            if(model instanceof BBModel)
            {
                xml = getBBModelXMLObject(model);
            }
            else if(model instanceof RFModel)
            {
                RFModel radioModel = (RFModel)model;
                xml = XMLUtils.getXML(getXML(), model, radioModel.isLiteBTSUnit());
            }
            else
            {
                xml = XMLUtils.getXML(getXML(), model);
            }

            if(xml == null)
            {
                log("xml is null:"+model);
                return null;
            }

            // The configured class must have an accessible no-argument constructor and must be an
            // EqObject; otherwise the catch below rethrows.
            eqo = (EqObject)Class.forName(xml.getClassName()).newInstance();

            // The instance is cached before setValues and objectConstructed run, so anything
            // reached during that setup that looks up this model gets the same object rather than
            // building a second one.
            addCachedInstance(model, eqo);

            // Set to listen the global UI state.
            eqo.setGUIListener(getCabinet());

            eqo.setValues(getCabinet(), xml, model);
            eqo.objectConstructed();

            return eqo;
        }
        catch(Exception ex)
        {
            // A failure part way through drops the half-initialised instance, so a later call can
            // try again instead of getting a broken cached object.
            removeCachedInstance(model);
            throw new RuntimeException(log("Cannot create GUI equipment instance:" + ex));
        }
    }

    /**
     * Returns correct object type XML object based on the 
     * systemModelType.
     * 
     * @param model base band model
     * @return matching XML object
     */
    private XMLObject getBBModelXMLObject(ObjectModel model) 
    {
        XMLObject xml;
        BBModel system = (BBModel)model;

        // A subrack number other than -1 takes priority over the outdoor flag. For example, type
        // "X" with subrack 0 is looked up as "X_Rel4Indoor".
        if(system.getSubRackNumber() != -1)
        {
            String modelType = model.getType() + "_Rel4Indoor";
            xml = XMLUtils.getXMLByType(getXML(), modelType);
        } 
        else if(system.isRel4OutdoorUnit()) 
        {
            String modelType = model.getType() + "_Rel4Outdoor";
            xml = XMLUtils.getXMLByType(getXML(), modelType);
        } 
        else 
        {
            xml = XMLUtils.getXML(getXML(), model, system.isSingleBoxUnit());
        }
        return xml;
    }

    /**
     * Determine whether some EQO should be hidden.
     * If so, null object gets shown in gui.
     *
     * @param model domain model
     * @return true, if EQO should be hidden
     */
    private boolean shouldBeHidden(ObjectModel model)
    {
        // An FHA is hidden when any base band has an FTLB transport model; the check is only made
        // when the cabinet has a model.
        if(model.getType().equals(EQ_FHA) && getCabinet().hasModel())
        {
            for(BBModel baseBand : getCabinet().getHwModel().getBBModels())
            {
                if(baseBand.getTRSModel()!= null && baseBand.getTRSModel().isFTLB())
                {
                    // if FHA is connected in FTLB
                    return true;
                }
            }
        }
        else if(model.getType().equals(EQ_GPS))
        {
            // internal GPS is not shown
            return ((GPSModel)model).isInternalGPS();
        }
        return false;
    }

    /**
     * Add a key-value pair to cache.
     *
     * @param key key
     * @param eq value
     */
    public void addCachedInstance(ObjectModel key, EqObject eq)
    {
        // Hashtable.put rejects null keys and values, so both arguments must be non-null.
        boolean already = myInstances.put(key, eq) != null;
        // On a duplicate key the new value has already replaced the old one before this exception
        // is thrown.
        if(already)
        {
            throw new RuntimeException(log("Cache error detected."));
        }
    }

    /**
     * Remove cached key-value pair associated with given key.
     *
     * @param key key to remove
     * @return true if removed, false otherwise
     */
    public boolean removeCachedInstance(ObjectModel key)
    {
        // Returns false for a null key, and also when nothing was cached under it.
        return key != null && myInstances.remove(key) != null;
    }

    /**
     * Clears cache completely.
     */
    public void clearCache()
    {
        myInstances.clear();
    }

    /**
     * Get current cache size.
     *
     * @return current size.
     */
    public int getCacheSize()
    {
        return myInstances.size();
    }

    /**
     * Log given message.
     *
     * @param str message to log
     * @return the same message
     */
    private String log(String str)
    {
        return Tools.log(str, 2);
    }

    /**
     * Get a collection of all currently cached instances.
     *
     * @return all values
     */
    public Collection<EqObject> values()
    {
        // The returned collection is a live view of the cache, so later adds and removals show
        // through it.
        return myInstances.values();
    }
}
