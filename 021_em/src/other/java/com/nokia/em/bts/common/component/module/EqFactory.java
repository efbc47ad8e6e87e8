/*
 * Builds the GUI object for each hardware model element and caches it per model. getInstance looks
 * up the model's XML description through the cabinet and loads the named class reflectively. It
 * then caches the new object, wires it to the cabinet and lets it finish construction. A failure
 * removes the cache entry and surfaces as a RuntimeException. setCabinet must be called first,
 * because every XML lookup goes through the cabinet; getClass and getKey map between XML entries
 * and classes in both directions.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class EqFactory
{
	// cache of created GUI objects, keyed by model

	private Hashtable<ObjectModel, EqObject> myInstances = new Hashtable<>();

	// heirs
	public static final String EQ_RADIO = HWConstants.RADIO;
	/**
	 * shouldBeHidden uses this type to pick out objects that may be suppressed.
	 */
	public static final String EQ_FHA = HWConstants.FHA;
	public static final String EQ_GPS = HWConstants.GPS;
	public static final String EQ_SYSTEM = HWConstants.SYSTEM;
	public static final String EQ_GERANSYSTEM = HWConstants.GERANSYSTEM;
	public static final String EQ_MHA = HWConstants.MHA;
	public static final String EQ_TILT = HWConstants.TILT;
	public static final String EQ_RAS = HWConstants.RAS;
	public static final String EQ_CELL = HWConstants.CELL_TYPE;
	public static final String EQ_CELLGROUP = HWConstants.CELL_GROUP_TYPE;
	// heirs

	// instances

	private ModuleCabinet myCabinet;

	// methods

	public Class getClass(String templateID)
	{
		Class result = null;
		try {
            // Any failure, including a missing XML entry or an unknown class name, yields null.
            result = Class.forName(XMLUtils.getXMLByType(getXML(),
                    templateID).getClassName());
        } catch (Exception e) {};
        return result;
	}

	public String getKey(Class clazz)
	{
		if (clazz == null)
			return null;
		// Linear scan comparing fully qualified class names; the first matching unit's name wins,
		// and null means no unit matched.
		Vector<XMLObject>classes = getCabinet().getXML().getUnits();
		for (XMLObject unit : classes)
		{
			String name = unit.getClassName();
			if (clazz.getName().equals(name))
				return unit.getName();
		}
		return null;
	}

	public Hashtable<ObjectModel, EqObject> getInstances()
		{return myInstances;}

	public ModuleCabinet getCabinet()
		{return myCabinet;}
	
	public XMLCabinet getXML()
		{return getCabinet().getXML();}

	public void setCabinet(ModuleCabinet target)
		{myCabinet = target;}

	protected boolean isSupportedType(String type)
	{
		boolean result = false;
		try
		{
			XMLObject xml = XMLUtils.getXMLByType(getXML(),
				type);
			result = (xml == null) ? false : xml.isSupported();
		}
		catch (Exception exception)
			{return false;}
		return result;
	}

	public EqObject getCachedInstance(ObjectModel key)
	{
		// The null check is needed because Hashtable.get throws on a null key.
		return (key == null) ? null : myInstances.get(key);
	}

	protected EqObject getInstance(ObjectModel key)
	{
		if (key == null)
			throw new IllegalArgumentException("Null model detected.");
		// Hidden models and models without an XML entry return null without being cached, so each
		// call repeats these checks. The object is cached before its setup calls; if any of them
		// throws, the catch drops the entry and a later call starts over.
		EqObject result = getCachedInstance(key);
		if (result != null)
			return result;
		try
		{
			if (shouldBeHidden(key))
				return null;
			XMLObject xml = XMLUtils.getXML(getXML(), key);
			if (xml == null)
				return null;
			result = (EqObject)Class.forName(xml.getClassName()).newInstance();
			if (result == null)
				System.out.println("eqo is null");
			if (result==null) return null;
			addCachedInstance(key, result);

			result.setGUIListener(getCabinet());
			result.setValues(getCabinet(), xml, key);
			result.objectConstructed();
		}
		catch (Exception exception)
		{
			removeCachedInstance(key);
			throw new RuntimeException(log("Cannot create GUI " +
				"equipment instance:" + exception));
		}
		return result;
	}
	
	// FHA objects are hidden when any baseband model has an FTLB transport
	private boolean shouldBeHidden(ObjectModel model)
	{
		// Any exception while walking the BBModel entries is printed and treated as not hidden.
		try
		{
			if (model.getType().equals(EQ_FHA))
			{
				Iterator iter = getCabinet().getHwModel().getBBModels().iterator();
				while (iter.hasNext())
				{
					BBModel bbModel = (BBModel)iter.next();
					if (bbModel.getTRSModel() == null)
						continue;
					if (bbModel.getTRSModel().isFTLB())
						return true;
				}
				return false;									
			}
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public void addCachedInstance(ObjectModel key, EqObject value)
	{
		// Hashtable.put returns the previous value, so a non-null result means the key was already
		// cached; by the time the exception is thrown, the new value has already replaced the old
		// one.
		if (myInstances.put(key, value) != null) {

			throw new RuntimeException(log("Cache error detected."));
		}
	}

	public boolean removeCachedInstance(ObjectModel key)
	{
		return myInstances.remove(key) != null;
	}

	public void clearCache()
		{myInstances.clear();}

	public int getCacheSize()
		{return myInstances.size();}

	public boolean isCacheEmpty()
		{return getCacheSize() == 0;}

	// utilities

	private String log(String target)
		{return Tools.log(target, 2);}

	/**
	 * Returns a live view backed by the cache: later additions show up in it, and removing from it
	 * removes cache entries.
	 */
	public Collection<EqObject> values()
		{return myInstances.values();}
}
