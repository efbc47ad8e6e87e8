/*
 * Holds the one system time model object for this group and gives access to it, while creating new
 * objects is handed to the group's data mapper. The mapper must be a SystemTimeModelDataMapper, or
 * the cast in createSystemTime fails. Removing an NTP server acts only on servers held by the
 * current system time; other object types are just logged. Clearing deep-destroys the held object
 * before the superclass clears the rest.
 */
package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementaion for SystemTimeModelGroup interface; provides interface for
 * system time models
 */


public class SystemTimeModelGroupImpl extends ModelGroupImpl implements SystemTimeModelGroup
{

    /**
     * Stays null until setSystemTime is called; getChildren and clearImpl treat null as "no system
     * time".
     */
    private SystemTimeImpl mySystemTime=null;

    /**
     * Constructor
     * @param root
     * @param factory
     * @param dataMapper
     */
    public SystemTimeModelGroupImpl(ModelRootImpl root, ModelOperationFactory factory,
            ModelDataMapper dataMapper)
    {
        super(root, factory, dataMapper);
    }

    /**
     * Gets system time models
     */
    public SystemTime getSystemTime()
    {
        return mySystemTime;
    }


    /**
     * Sets system time model
     * @param model
     */
    public void setSystemTime(SystemTimeImpl model)
    {
        mySystemTime = model;
    }

    public SystemTime createSystemTime(){
    	// Returns a new object from the mapper without storing it here; call setSystemTime to make
    	// it the group's object.
    	return ((SystemTimeModelDataMapper)getDataMapper()).createSystemTime();
    }

    public void removeNtpServer(ModelObjectImpl modelObject){
    	if(modelObject instanceof NtpServerImpl){
    		// A server that is not in the current list is ignored without a log entry.
    		if(mySystemTime.getNtpServers().contains(modelObject))
    			mySystemTime.removeNtpServer((NtpServerImpl) modelObject);
    	}else
    		myLogger.error("Given model object does not belong to SystemTime model; " +
    				"Model object: " + modelObject.getClass().getName());

    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.trs.model.ModelGroup#getChildren()
     */
    public Collection<SystemTimeImpl> getChildren()
    {
        // Capacity 1 because the group never has more than one child; the list is empty when
        // nothing is held.
        List<SystemTimeImpl> l = new ArrayList<SystemTimeImpl>(1);
        if (mySystemTime!=null)
            l.add(mySystemTime);
        return l;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.bts.trs.model.ModelGroup#clearImpl()
     */
    public void clearImpl()
    {
        if (mySystemTime != null)
        {
            mySystemTime.deepDestroyImpl();
            // The reference is dropped only after the deep destroy, so getSystemTime never returns
            // a destroyed object.
            mySystemTime = null;
        }
        super.clearImpl();
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelGroupImpl#destroy()
     */
    public void destroy()
    {
        // Clearing is skipped when no system time is held; the superclass destroy always runs.
        if (null != mySystemTime)
        {
            clear();
        }
        super.destroy();
    }
}
