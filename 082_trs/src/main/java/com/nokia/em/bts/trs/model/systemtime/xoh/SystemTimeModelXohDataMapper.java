package com.nokia.em.bts.trs.model.systemtime.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelDataMapper;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * <span class="en"><code>SystemTimeModelXohDataMapper</code> transforms<code>RAMLManagedObject</code>
 * objects to <code>SystemTimeImpl</code> and <code>NtpServerImpl</code> objects and vice versa. Moreover,
 * this class creates the <code>SystemTimeModelGroupImpl</code> object to which
 * the transformed and created model objects will belong.</span><br/>
 *
 */
public class SystemTimeModelXohDataMapper implements SystemTimeModelDataMapper
{

	// Distributed name for system time model
	private static final String SYSTEMTIME_MOID="DN:IPNO-1/INTP-1";
	//Ntp server model identifiers prefixes.
	private static final String NTPSERVER_MOID = "DN:IPNO-1/INTP-1/NTPSRV-";
	// BTS status mapping table, raml string status to data model digits
	private static HashMap<String, Integer> myNtpSrvStatusToDm = new HashMap<String, Integer>(); 

	// Model group to which the model objects created from the <code>RAMLManagedObjects</code>
	// will be added.
	private SystemTimeModelGroupImpl myModelGroup;
	/**
	 * Called on every successful RAML operation response before it is mapped.
	 */
	private ModelDataValidator myValidator;

	// Initialize ntp server status mapping table.
    static
    {
    	// Maps RAML NTP status strings to model status codes; unknown strings map to null, and 0
    	// is the default set before any status arrives.
    	myNtpSrvStatusToDm.put("clockNotInSync", 3);
        myNtpSrvStatusToDm.put("diffTooBig", 4);
        myNtpSrvStatusToDm.put("notReachable", 2);
        myNtpSrvStatusToDm.put("ntpOk", 1);
        myNtpSrvStatusToDm.put("otherError", 5);
    }

    // AtomicInteger is used here for generating unique id's for ntp servers.
	private final AtomicInteger theNtpServerIdGenerator = new AtomicInteger();
	
	/**
	 * Constructor.
	 */
	public SystemTimeModelXohDataMapper(ModelDataValidator myValidator){
		// Stored as given; processRamlOperation calls it, so it must not be null.
		this.myValidator=myValidator;
	}

	/**
	 * Creates a new ntp server data model object
	 * 
	 * @return NtpServer object
	 */
	public NtpServerImpl createNtpServer()
	{
		// Created without an object id; callers assign one via createObjectId before adding it to
		// the model root.
		NtpServerImpl m = new NtpServerImpl(null, myModelGroup);
		setDefaultValues(m);
		return m;
	}

	/**
     * Creates the SystemTime data model object and its children objects.
     * 
     * @return <code>SystemTime</code> object.
     */
    public SystemTimeImpl createSystemTime()
    {
    	// Created without an object id and not yet added to the model root.
    	SystemTimeImpl m = new SystemTimeImpl(null, myModelGroup);
        setDefaultValues(m);
        return m;
    }
	
	/**
	 * Maps ntpservers to ram "ntpservers" RAMLlist. Creates "ntpServers" RAML parameter 
	 * list and insert it to ramlManagedObject. Used in system time model write process.
	 * @param ntpServers Ntp server data list.
	 * @param ramlManagedObject RAMLManagedObject, if null then one created.
	 * @return Same RAMLManagedObject which was given as parameter or new one if previous ramlManagedObject
	 *         was null.
	 */
    @SuppressWarnings("unchecked")
	public RAMLManagedObject map(List<NtpServerImpl> ntpServers, RAMLManagedObject ramlManagedObject){
		
		// Writes the whole NTP server list as one "ntpServers" list; each entry has an empty name
		// and the server address string as value.
		RAMLManagedObject ramlObject=null;
		if(ramlManagedObject==null){
			//Create a new RAMLManagedObject
			String moid = RamlUtilities.convertLMOIDtoDistName(SYSTEMTIME_MOID);
			ramlObject= new RAMLManagedObject(moid, "INTP","update",null);
		}
		else
			ramlObject=ramlManagedObject;
		RAMLParameterList rpl=new RAMLParameterList();
		rpl.setName("ntpServers");
		for(NtpServerImpl server: ntpServers){
			// A server with a null address throws here.
			IpAddress address=server.getIpAddress();
			RAMLParameter rparam=new RAMLParameter("", address.toString());
			rpl.add(rparam);
		}
		ramlObject.addList(rpl);
		return ramlObject;
	}

	/**
     * Processes the BTS time notification event. Checks if BTS time model needs an update and
     * updates the BTS time model if needed. If BTS time is updated, SystemTime observers will
     * be notified and PmModels are refreshed.
     * @param message Message object containing the new BTS time.
     */
    public void processBtsTimeNotification(PMessage message)
    {
        Logger.getLogger(getClass()).debug("Received new BTS time: " + message.getMessage());
        // Notifications arriving before a system time exists are dropped.
        SystemTimeImpl model = (SystemTimeImpl)myModelGroup.getSystemTime();
        if (model != null)
        {
            if (updateBtsTime(model, (Calendar)message.getMessage()))
            {
                notifyModelObjectChanges(model);

                // Force Pm model update
                try
                {
                    // PM data depends on BTS time, so it is refreshed after a change; any failure
                    // is only logged so the time update still stands.
                    myModelGroup.getModelRoot().getModelGroup(PmModelGroup.class).refresh(null);
                }
                catch (Throwable e)
                {
                    Logger.getLogger(getClass()).error(
                            "Could not refresh PM model: " + e.getStackTrace());
                }
            }
        }
    }
    
	/**
	 * Sets model group for the mapper.
	 */
	public void setModelGroup(com.nokia.em.bts.trs.model.ModelGroupImpl modelGroup) {
		// Must be set before any mapping; the cast throws if a group of another type is given.
		this.myModelGroup=(SystemTimeModelGroupImpl)modelGroup;
		
	}
	
	/**
	 * Adds ntpServer or systemTime to the data model.
	 * All system time model objects should be created and added to the model using this 
	 * method.
	 *  
	 * @param o Object to be added to the model
	 * @param notify If true, model changed event will be fired after adding object(s)
	 * to the model, otherwise no event is fired.
	 */
	private void addSystemTimeDataModelObject(ModelObjectImpl o, boolean notify)
    {
		// A NtpServerImpl is attached to the current system time, so a system time must already be
		// in the group.
		if(o instanceof SystemTimeImpl)
			myModelGroup.setSystemTime((SystemTimeImpl)o);
		else if(o instanceof NtpServerImpl)
			//Add ntpserver to system time model
			myModelGroup.getSystemTime().addNtpServer((NtpServerImpl)o);
        // Model copy flag is cleared before the object is added to the model root
		o.clearCopyFlag();
		// The copy flag is cleared first so the object is stored in the root as the live model
		// object.
		myModelGroup.getModelRootImpl().addObject(o);
		if (notify)
		{
			// Event type 1 is raised for a single added object.
			myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, o, ModelChangeEvent.TYPE_CREATE));
		}
    }
	
	/**
	 * Creates a <code>ModelObjectImpl</code> from the received <code>RAMLManagedObject</code>
	 * and adds the model object to the model.
	 * @param obj <code>RAMLManagedObject</code> received from the BTS
	 * @param notify If <code>true</code>, <code>ModelChangeEvent</code> will be
     * fired so that the observers get informed of the changes in the data model. If
     * <code>false</code>, no notifications will be made to the observers.
	 * @return <code>ModelObjectImpl</code> object.
	 */
	private ModelObjectImpl createModelObject(RAMLManagedObject obj, boolean notify)
	{
		SystemTimeImpl systemTimeModelObject=null;
		// Only "INTP" objects are mapped; any other class returns null and changes nothing.
		if (obj.getMOClass().equals("INTP"))
		{
			// Create system time DM model object
			systemTimeModelObject = createSystemTime(obj,notify);
			//Create Ntp server DM model objects
			createNtpServers(obj, notify);
		}
		return systemTimeModelObject;
	}
	
	/**
	 * Create ntp server objects. Reads difference ntp server dns from "ntpservers"
	 * parameter list. Reads ntp server statuses from "ntpServerStatusList". 
	 * @param obj RAMLManagedObject.
	 * @param notify Model change event if true.
	 */
	@SuppressWarnings("unchecked")
	private void createNtpServers(RAMLManagedObject obj, boolean notify){
		NtpServerImpl ntpServer;
		// Each entry becomes a server with a new generated id, so servers from repeated reads get
		// new ids instead of reusing earlier ones.
		List<RAMLParameter> ntpServersList = RamlUtilities.getRamlParameterList(obj, "ntpServers");
		if(ntpServersList!=null){
			for(RAMLParameter param: ntpServersList){
				ntpServer=createNtpServer();
				ntpServer.setIpAddressImpl((new IpAddress(param.getValue())));
				ntpServer.setObjectId(createObjectId(ntpServer));
				// Avoid sending many notifications (one per NtpServer)
				this.addSystemTimeDataModelObject(ntpServer, false);
			}
		}
		// Statuses are applied after all servers exist, since they are matched to the servers by
		// address.
		updateNtpServerStatus(obj);
		
		if (notify)
		{
			// One event of type 4 covers the whole server list.
			myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, null, ModelChangeEvent.TYPE_HIERARCHY));
		}
	}
	
	  /**
     * Creates Object ID for an <code>NtpServer</code> object.
     * 
     * @param ntpServer The <code>NtpServer</code> object for which the DN is created.
     * @return Created Object ID.
     */
    private Object createObjectId(NtpServerImpl ntpServer)
    {
        // For example, the first three servers get ids NTPSERVER_MOID followed by 0, 1 and 2; the
        // counter is never reset within this mapper.
        StringBuffer moId = new StringBuffer();
        // DN construction: prefix followed by a generated running number
        moId.append(NTPSERVER_MOID).append(theNtpServerIdGenerator.getAndIncrement());
     
        
        return moId.toString();
    }
    
    /**
     * Creates LMO ID for a <code>SystemTime</code> object.
     * 
     * @param model Model object containing information based on which the ID is created.
     * @return Created LMO ID.
     */
    private Object createObjectId(SystemTimeImpl model)
    {
        // Always the same fixed id, since there is only one system time.
        StringBuffer moId = new StringBuffer();
        moId.append(SYSTEMTIME_MOID);
        return moId.toString();
    }

	 /**
     * Creates system time data model object.
     * 
     * @param raml <code>RAMLManagedObject</code> received from the BTS.
     * @param notify If <code>true</code> model change event will be fired,
     * else no notifications will be made to the observers.
     * @return <code>SystemTimeImpl</code> object that was created from the received <code>RAMLManagedObject</code>.
     */
	private SystemTimeImpl createSystemTime(RAMLManagedObject raml, boolean notify)
    {
        // The id is taken from the received distinguished name, not from SYSTEMTIME_MOID.
        String moid = RamlUtilities.convertDistNameToLMOID(raml.getDistName());
        // System time model object is created with distinguished name directly (not via create system time method).
        SystemTimeImpl systemTimeModelObject = new SystemTimeImpl(moid, myModelGroup);
        setDefaultValues(systemTimeModelObject);
        // Update system time parameter values from RAML
        setRamlParametersToDm(raml, systemTimeModelObject); 
        // The application's known BTS time overrides the "currentTime" parameter when that time is
        // newer than year 2000 and differs.
        updateBtsTime(systemTimeModelObject, myModelGroup.getModelRootImpl().getTrsApplication().getBtsTime());
        addSystemTimeDataModelObject(systemTimeModelObject,notify); 
        return systemTimeModelObject;
    }
	
	/**
	 * Delete ntpservers and ntpserver list from system time model.
	 */
	private void deleteNtpServers(){
		// Throws if no system time is set.
		SystemTimeImpl systemTimeModelObject = (SystemTimeImpl) myModelGroup.getSystemTime(); 
    	// The server list is changed while this loop iterates over it; whether that is allowed
    	// depends on what getNtpServers returns.
    	for(NtpServer ns:systemTimeModelObject.getNtpServers())
        {
        	myModelGroup.getModelRootImpl().removeObject(((NtpServerImpl)ns).getObjectId());
        	systemTimeModelObject.removeNtpServer(ns);	
        	((NtpServerImpl)ns).destroyImpl();
        }
	}
	
	 /**
     * Maps a single system time model object into <code>RAMLManagedObject</code> by using
     * the difference between the model object itself and its copy as a basis for
     * the transformation.
     * 
     * @param model1 Model object to be transformed
     * @param model2 A copy of the model object to be transformed
     * @return A collection containing one <code>RAMLManagedObject</code> object
     */
	private Collection<RAMLManagedObject> map(SystemTimeImpl model1, SystemTimeImpl model2)
	{
		// Always one update object with empty CM data; model1 is not used and the id is read from
		// model2.
		List<RAMLManagedObject> l = new ArrayList<RAMLManagedObject>();
		
		String dn = RamlUtilities
				.convertLMOIDtoDistName((String) model2.getPrimaryObjectId());
		l.add(new RAMLManagedObject(dn, "INTP", "update", new RAMLCMData()));

		return l;
	}
	
	 /**
     * Sends a model change event notification about the changes in the data model.
     * 
     * @param changedModelObject The model object whose attributes changed.
     */
    private void notifyModelObjectChanges(ModelObjectImpl changedModelObject)
    {
        // Event type 3 marks an attribute change.
        myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, changedModelObject,
                ModelChangeEvent.TYPE_MODIFY));
    }
	
	/**
     * Processes an off-line modify configuration model operation. The 
     * processing is done by setting new values to the target model object from
     * a definition model object ({@link ModelObjectImpl#setValuesFrom(ModelObjectImpl)}).
     * 
     * @param newValues Model object containing new values for the target model object
     */
    private void processOfflineModifyOperation(ModelObjectImpl newValues)
    {
        // An unknown id is ignored without an event.
        ModelObjectImpl m1 = myModelGroup.getModelRootImpl().getObject(newValues.getObjectId());
        if (m1 != null)
        {
            m1.setValuesFrom(newValues);
            notifyModelObjectChanges(m1);
        }
    }

	/**
	 * Process an off-line model operation.
	 */
	private void processOfflineOperation(ModelOperationImpl offlineOperation){
		
		// Failed operations and operations without a response change nothing.
		if (!offlineOperation.isSuccessful())
            return;
		if(offlineOperation.getResponse()!=null)
        {
            Object ntpServers = offlineOperation.getResponse();
            // The response must be a collection of model objects, or the unchecked cast throws.
            for (ModelObjectImpl modelObject : (Collection<ModelObjectImpl>) ntpServers)
            {
                // Operation types: 2 = create, 4 = delete, 3 = modify
                if (offlineOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE)
                {
                	addSystemTimeDataModelObject(modelObject, true);
                }
                else if (offlineOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE)
                {
                	removeSystemTimeDataModelObject(modelObject);
                }
                else if (offlineOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY)
                {
                	processOfflineModifyOperation(modelObject);
                }
                else
                {
                	Logger.getLogger(getClass()).error("Unsupported offline operation type: " + offlineOperation.getOperationType());
                }
            }
        }
	}
	
	 /**
     * Processes a new <code>RAMLManagedObject</code> object which was received from the BTS as
     * an object creation notification.
     * 
     * @param raml <code>RAMLManagedObject</code> object to process
     */
	private void processRamlCreateOperation(RAMLManagedObject raml)
	{
		// Fires events because this comes from a BTS notification.
		createModelObject(raml, true);
	}
	
	 /**
     * Process a new <code>RAMLManagedObject</code> object which was received
     * from the BTS as an object delete notification.
     * 
     * @param raml <code>RAMLManagedObject</code> object to process
     */
    private void processRamlDeleteOperation(RAMLManagedObject raml)
    {
    	// Only NtpServerImpl targets are removed; deleting any other object, the system time
    	// included, is ignored.
    	String moid = RamlUtilities.convertDistNameToLMOID(raml.getDistName());
		// Object to be deleted
		ModelObjectImpl moi = myModelGroup.getModelRootImpl().getObject(moid);
		if(moi instanceof NtpServerImpl){
			removeSystemTimeDataModelObject((NtpServerImpl)moi); 
		}
    }

	/**
	 * Process notification event.
	 */
	private void processRamlNotificationEvent(RamlNotification notificationEvent)
	{
		// Only "create" and "delete" operations are handled; other operations are ignored.
		Iterator iter = notificationEvent.getRamlObjects().iterator();
		RAMLManagedObject raml;

		while (iter.hasNext())
		{
			raml = (RAMLManagedObject) iter.next();
			// A null operation string throws here.
			if (raml.getOperation().equals("create"))
			{
				processRamlCreateOperation(raml);
			}
			else if (raml.getOperation().equals("delete"))
			{
				processRamlDeleteOperation(raml);
			}
		}
	}

	/**
	 * Processes a RAML operation result according to the operation type.
	 */
    @SuppressWarnings("unchecked")
	private void processRamlOperation(RamlOperation operation) throws PException
    {
        // Unsuccessful operations leave the model unchanged.
        if (operation.isSuccessful())
        {
        	if (operation instanceof RefreshSystemTimeRamlOperation)
        	{
        		// If refresh operation, clear model before adding new objects. 
                myModelGroup.clearImpl();
                // The group stays incomplete until the group refresh result arrives in
                // map(Object), which sets it complete again.
                myModelGroup.setComplete(false);
        	}
        	// Runs after the clear, so the model is empty even if validation throws.
        	myValidator.validate(operation.getResponse());
            // Operation types: 3 = modify, 2 = create, 4 = delete, 1 = read
            if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY)
            	processRamlUpdateOperation((RAMLManagedObject) operation.getResponse());
            else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE)
            	processRamlCreateOperation((RAMLManagedObject) operation.getResponse());
            else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE)
            	processRamlDeleteOperation((RAMLManagedObject) operation.getResponse());
            else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ)
                processRamlQueryOperation((List<RAMLManagedObject>) operation.getResponse());
        }
    }
    
    /**
     * Processes a read operation results. Every received managed object is added to the
     * model; a model change event is fired for the last created object.
     * @param managedObjects list of system time model like objects. This list should include
     * only one managed object.
     */
    private void processRamlQueryOperation(List<RAMLManagedObject> managedObjects)
    {
        // The loop expects one object; if there are several, each one replaces the system time in
        // the group.
        if (managedObjects == null)
            return;
        //Single refresh event
        ModelObjectImpl moi = null;
        // Notify is false, so exactly one event is fired for the whole read.
        for (RAMLManagedObject object : managedObjects)
        	// Create system time model object
        	moi = createModelObject(object, false);
        // Only the last created model object is used in the event.
        if(moi!=null)
        	myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, moi, ModelChangeEvent.TYPE_CREATE));
        
    }
    
    /**
     * Processes a new <code>RAMLManagedObject</code> object which has been received
     * from the BTS as an object modification notification.
     * 
     * @param raml System time <code>RAMLManagedObject</code> object to process
     */
    private void processRamlUpdateOperation(RAMLManagedObject raml)
    {
        // Object identifier from the distinguished name.
    	String moid = RamlUtilities.convertDistNameToLMOID(raml.getDistName());
		 // SystemTime object to be updated
		ModelObjectImpl moi = myModelGroup.getModelRootImpl().getObject(moid);

        // Servers are rebuilt from scratch instead of being matched, so their ids change on every
        // update.
        if (moi instanceof SystemTime && 
       		 raml.getOperation().equals("update")){
       	 	deleteNtpServers();
       	 	createNtpServers(raml, false);
       	 	myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, moi, ModelChangeEvent.TYPE_HIERARCHY));
        }
    }


	/**
	 * Removes SystemTimeImpl or NtpServerImpl model object from the
	 * mode group and model root.
	 * @param modelObject Object to be removed.
	 */
	private void removeSystemTimeDataModelObject(ModelObjectImpl modelObject)
    {
		// A removed system time is not cleared from the group's field here.
		if(modelObject instanceof NtpServerImpl)
		{
			myModelGroup.removeNtpServer(modelObject);
		}        
		// The copy is taken before destruction so listeners get a still-valid snapshot in the
		// event of type 2.
		ModelObjectImpl copy = (ModelObjectImpl) modelObject.getCopy();
		myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, copy, ModelChangeEvent.TYPE_DELETE));
		modelObject.deepDestroyImpl();
		
    }
	
	/**
	 * Sets system time model parameter values. Read values
	 * from RAMLManagedObject parameters.
	 * @param ramlObject
	 * @param newModelItem
	 */
	private void setRamlParametersToDm(RAMLManagedObject ramlObject, SystemTimeImpl newModelItem)
	{	
		// A missing or badly formatted "currentTime" keeps the default time and is only logged at
		// debug level.
		String value;
		try{
			//Read clock.
			if(ramlObject.getParameter("currentTime")!=null){
				value = ramlObject.getParameter("currentTime").getValue();
				newModelItem.setCurrentTime(parseCalendarFromString(value)); 
			}	
		}catch(ParseException e){
			Logger.getLogger(getClass()).debug(e.getMessage());
		}
	}
	
	/**
     * Converts a <code>String</code> into <code>Calendar</code> object. The input String
     * should be in format <em>yyyy-MM-dd'T'HH:mm:ss</em>. The <code>Calendar</code> 
     * object returned by this function will be in GMT time zone.
     * 
     * @param date String to be converted into <code>Calendar</code> object.
     * @return The <code>Calendar</code> object created in GMT time zone.
     * @throws ParseException if the assumed String does not represent a date or time.
     */
    private Calendar parseCalendarFromString(String date) throws ParseException
    {
        // Both the parser and the calendar use GMT, so the text is read as UTC. For example,
        // "2010-05-01T12:00:00" becomes 12:00 GMT.
        Calendar myCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        // A string with no match throws ParseException; trailing text after the pattern is
        // ignored.
        myCal.setTime(df.parse(date));
        myCal.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        
        return myCal;
    }

	 /**
     * Update BTS time model with the time received from the BTS. If new BTS time is different
     * to the current BTS time, the BTS time model parameter will be updated.
     * @param model 
     * @param time New BTS time to be set.
     * @return <code>true</code> If BTS time has changed.
     */
    private boolean updateBtsTime(SystemTimeImpl model, Calendar time)
    {
        // Update the BTS time model parameter only when the
        // BTS time has actually changed
        if (time != null && time.get(Calendar.YEAR) > 2000)
        {
            // Times with year 2000 or earlier, or null, are never set; an equal time returns false
            // so no event fires.
            Calendar btsTime = model.getNeTime();
            if (btsTime == null || !btsTime.equals(time))
            {
                model.setCurrentTimeImpl(time);
                Logger.getLogger(getClass()).debug("BTS time updated: " + time);
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Update NtpServer status model.
     * @param ramlObject RAMLMnagedObject 
     */
    private void updateNtpServerStatus(RAMLManagedObject ramlObject){
    	// Servers with no entry, or with an unknown status string, get a null status.
    	RAMLList ramlList=ramlObject.getList("ntpServerStatusList");
    	Map<String,Integer> ntpServerStatuses=null;
	    
    	// When the list is missing, existing server statuses stay as they are.
    	if(ramlList!=null&&ramlList instanceof RAMLItemList){
    		ntpServerStatuses= new HashMap<String,Integer>();
        	// Process parameters and add them
                Iterator iter = ((RAMLItemList)ramlList).getItems().iterator();
                while (iter.hasNext())
                {
                    String status=null, ipAddress=null;
                    RAMLItem ramlItem = (RAMLItem) iter.next();
                    RAMLParameter ipaddressparam = ramlItem.getParameter("ntpServerIpAddr");
                    RAMLParameter statusparam = ramlItem.getParameter("ntpStatus");
                    //Get parameter values
                    if(ipaddressparam!=null)
                    	ipAddress=Helper.trimAddress(ipaddressparam.getValue());
                    if(statusparam!=null)
                    	status=statusparam.getValue();
                    if(ipAddress!=null&&status!=null){
                    	// If an address appears twice, the later entry wins.
                    	ntpServerStatuses.put(ipAddress, myNtpSrvStatusToDm.get(status));
                    	ramlItem = null;
                    	ipAddress = null;
                    	status = null;
                    }
                }
                
           // Assign statuses to the ntp servers
           for(NtpServer ntpServer:myModelGroup.getSystemTime().getNtpServers()){
        	   ((NtpServerImpl)ntpServer).setStatus(ntpServerStatuses.get(ntpServer.getIpAddress().getAddress()));
           }
    	}
    }

	/**
	 * Sets system time model or ntp server default values.
	 * @param modelobject SystemTimeImpl or NtpServerImpl object. 
	 */
	public void setDefaultValues(ModelObjectImpl modelobject){
		if(modelobject instanceof SystemTimeImpl){
			SystemTimeImpl model=(SystemTimeImpl)modelobject;
			// Current time defaults to now in GMT and NTP to enabled, until a BTS time arrives.
			model.setNtpEnabled(true);
			Calendar cal=Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("GMT"));
			model.setCurrentTime(cal);
		}else if(modelobject instanceof NtpServerImpl){
			NtpServerImpl model = (NtpServerImpl)modelobject;
			// 123 is the standard NTP port; status 0 means no status received yet.
			model.setPort(123);
			model.setStatus(0);
			model.setIpAddressImpl(IpAddress.EMPTY_ADDRESS);
		}
	}
	
	/*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#createObjectId(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public synchronized Object createObjectId(ModelObjectImpl model)
    {
    	// Synchronized so concurrent callers do not interleave id creation and assignment.
    	Object objectId = null;
    	
        if (model == null)
            return null;

        if (model instanceof SystemTimeImpl)
        {
        	SystemTimeImpl systemTimeModel = (SystemTimeImpl)model;
            objectId = createObjectId(systemTimeModel);
        }
        else if(model instanceof NtpServerImpl){
        	NtpServerImpl ntpServerModel = (NtpServerImpl)model;
            objectId = createObjectId(ntpServerModel);
        }
        else
        	throw new Error("Model object " + model.getClass().getName() + " is unknown to the System Time data model");
        
        //Set new id to model object
        model.setObjectId(objectId);
        
        return objectId;
    }
    

	/**
	 * Only create model object, not raml objects.
	 */
	public void createOfflineModel()
	{
		// Create system time data model for offline use
		SystemTimeImpl systemTimeModel=createSystemTime();
		// Add offline system time to the model
		systemTimeModel.setObjectId(createObjectId(systemTimeModel));
		// Offline mode has no RAML source, so the object is added directly without an event.
		systemTimeModel.clearCopyFlag();
		myModelGroup.getModelRootImpl().addObject(systemTimeModel);
		myModelGroup.setSystemTime(systemTimeModel);
	}
	
	/*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#getDataValidator()
     */
	public ModelDataValidator getDataValidator(){
		return myValidator;
	}
	 /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#map(java.lang.Object)
     */
    @SuppressWarnings("unchecked")
	public Collection<? extends ModelObjectImpl> map(Object data) throws PException
    {
        // Always returns an empty list; results reach the model through side effects and events.
        if (data!=null)
        {
        	if (data instanceof RamlOperation)
        	{
        		processRamlOperation((RamlOperation)data);
        	}
        	else if (data instanceof RamlNotification)
        	{
        		processRamlNotificationEvent((RamlNotification)data);
        	}
        	else if (data instanceof SynchronousOfflineOperation)
        	{
        		processOfflineOperation((SynchronousOfflineOperation)data);
        	}
        	else if (data instanceof RefreshSystemTimeRamlGroupOperationImpl)
        	{
        		// Notify group refresh completed
        		if ((((RamlGroupOperationImpl)data).isSuccessful()))
        		{
        			myModelGroup.setComplete(true);
        			myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
        		}
        	}
        }
        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * Maps <code>NtpServerImpl</code> objects to <code>RAMLManagedObjects</code>.
     * This method returns an empty list. 
     * 
     * @param modelObject <code>NtpServerImpl</code> object to be transformed
     * @return always empty list
     */
    public Collection<RAMLManagedObject> map(ModelObjectImpl modelObject)
    {
         // Servers are written as part of the system time list, so no standalone RAML object is
         // made per server.
         return new ArrayList<RAMLManagedObject>(0);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#map(com.nokia.em.bts.trs.model.ModelObjectImpl,
     *      com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public Collection<RAMLManagedObject> map(ModelObjectImpl model1, ModelObjectImpl model2)
    {
        // A mismatched model2 type throws ClassCastException.
        if (model1 instanceof SystemTimeImpl)
            return map((SystemTimeImpl)model1, (SystemTimeImpl)model2);

        return Collections.emptyList();
    }
}
