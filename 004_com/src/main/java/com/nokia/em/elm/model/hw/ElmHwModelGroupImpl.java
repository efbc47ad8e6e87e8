/*
 * Keeps the hardware part of the model: one network element object that is itself a unit and holds
 * the other units and the radio links, plus the user level and logon banner. Operation responses
 * arrive in processOperationResponse and are dispatched by operation type to add, modify and
 * remove helpers. These helpers keep the root's object registry and the network element's
 * collections in step and fire change events. A refresh read clears the group and starts or
 * reactivates a shared status polling task, and clearImpl deactivates that task again.
 * setupPersistenceDelegates tells a java.beans Encoder how to write the group and each concrete
 * hardware class.
 */
package com.nokia.em.elm.model.hw;

import com.nokia.em.elm.comm.q1.hw.InstallOperation;
import com.nokia.em.elm.comm.q1.hw.RefreshLinksAndFarEndGroupOperation;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.GroupOperationCompleteModelChangeEvent;
import com.nokia.em.elm.model.hw.fxfa.BtsFiu2GNeModelImpl;
import com.nokia.em.elm.model.hw.fxfa.BtsFiu3GNeModelImpl;
import com.nokia.em.elm.model.hw.fxfa.BtsFiuModelImpl;
import com.nokia.em.elm.model.hw.fxfa.EXUPluginModelImpl;
import com.nokia.em.elm.model.hw.fxfa.FlexiHopperModelImpl;
import com.nokia.em.elm.model.hw.fxfa.IF16x2MPluginModelImpl;
import com.nokia.em.elm.model.hw.fxfa.IF4x2MPluginModelImpl;
import com.nokia.em.elm.model.hw.fxfa.MetroHopperModelImpl;
import com.nokia.em.elm.model.hw.persistence.AbstractRadioPersistenceDelegate;
import com.nokia.em.elm.model.hw.persistence.ConcreteElmUnitPersistenceDelegate;
import com.nokia.em.elm.model.hw.persistence.ConcreteNetworkElementPersistenceDelegate;
import com.nokia.em.elm.model.hw.persistence.ConcreteRadioPersistenceDelegate;
import com.nokia.em.elm.model.hw.persistence.ElmNetworkElementPersistenceDelegate;
import com.nokia.em.elm.model.hw.persistence.ElmUnitPersistenceDelegate;
import com.nokia.em.elm.model.hw.persistence.HwModelGroupPersistenceDelegate;
import com.nokia.em.elm.model.hw.persistence.RadioLinkPersistenceDelegate;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.elm.model.hw.xc.XCMOModelImpl;
import com.nokia.em.elm.model.hw.xc.XCOUModelImpl;
import com.nokia.em.elm.model.hw.xc.persistence.XCMOModelPersistenceDelegate;
import com.nokia.em.elm.model.hw.xc.persistence.XCOUModelPersistenceDelegate;
import com.nokia.em.elm.model.persistence.PersistableModelGroup;
import com.nokia.em.elm.util.poller.PollExecutor;
import com.nokia.em.elm.util.poller.PollingService;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.beans.Encoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Also a listener on the root. The constructor registers it, so every root change event reaches
 * modelChanged, which passes it on to the network element.
 */
public class ElmHwModelGroupImpl extends ElmModelGroupImpl implements ElmHwModelGroup, ModelChangeListener, ModelOperationResponseHandler, PersistableModelGroup {

    /**
     * Stays Admin until a UserLevelImpl object is added, and goes back to Admin in clearImpl.
     */
    private ElmModelRoot.UserLevel myUserLevel = ElmModelRoot.UserLevel.Admin;
    /**
     * Null until a UserLevelImpl object is added, and an empty string after clearImpl.
     */
    private String logonBanner;

    /**
     * Root of the hardware tree. It is null until a network element object is added, and null
     * again after clearImpl or after the element itself is removed. The lookup methods return null
     * or an empty result while it is null.
     */
    private ElmNetworkElementImpl myNetworkElement = null;

    public ElmHwModelGroupImpl(String name, ElmModelRootImpl root, ModelOperationFactory factory,ModelDataMapper dataMapper) {
        super(name, root, factory,dataMapper);
        root.addChangeListener(this);
    }

    /**
     * The network element's own SDN is checked first, and only otherwise is the lookup delegated
     * to getUnit. With no network element the result is null.
     */
    public ElmUnit getUnitBySDN(String sdn)
    {
        ElmUnit unit = null;
        if(null != myNetworkElement)
        {
            if(myNetworkElement.getSDN().equals(sdn))
            {
                unit = myNetworkElement;
            }
            else
            {
                unit = myNetworkElement.getUnit(sdn);
            }
        }
        return unit;
    }

    /**
     * The sdn argument is a regular expression that must match the whole unit SDN, because
     * matches() is used rather than find(). For example "A.*" selects "AB" but not "BA". Only the
     * element's unit collection is scanned; the element itself is not tested. Any exception is
     * logged, and the units collected up to that point are returned, including a bad pattern or a
     * missing network element.
     */
    public List<ElmUnit> getMatchingUnits(String sdn, boolean onlyInstalledOnes)
    {
        List<ElmUnit> units = new ArrayList<ElmUnit>();
        try
        {
            Iterator<ElmUnit> elmUnitIter = myNetworkElement.getUnits().iterator();
            Pattern pattern = Pattern.compile(sdn);

            while(elmUnitIter.hasNext())
            {
                ElmUnit unit = elmUnitIter.next();

                // With onlyInstalledOnes false every unit is tested; with it true only units
                // reporting isPresent are.
                if((unit.isPresent()) || (!onlyInstalledOnes))
                {
                    Matcher matcher = pattern.matcher(unit.getSDN());
                    if(matcher.matches())
                    {
                        units.add(unit);
                    }
                }
            }
        }
        catch(Exception e)
        {
            Logger.getLogger(this.getClass()).error("Pattern " + sdn + " matching failed");
        }

        return units;
    }

    public RadioLink getLinkBySDN(String sdn)
    {
        if(null != myNetworkElement)
        {
           return myNetworkElement.getLink(sdn);
        }
        return null;
    }

    public List<RadioLink> getRadioLinks()
    {
        if(null != myNetworkElement)
        {
            return myNetworkElement.getLinks();
        }
        return Collections.emptyList();
    }

    /**
     * Only sets the reference. Registering it in the root and adding its links happens in
     * addHwModelObject.
     */
    public void setNetworkElement(ElmNetworkElementImpl aElement)
    {
        myNetworkElement = aElement;
    }

    public void addUnit(ElmUnitImpl aUnit)
    {
        // Goes through the same path as a create response, so the unit is registered in the root,
        // attached to the element and its links, and a create event is fired.
        addHwModelObject(aUnit, true);
    }

    /**
     * Unlike removeHwModelObject, this only drops the unit from the element's collection. It does
     * not touch the root registry, the links or listeners.
     */
    public void removeUnit(ElmUnitImpl aUnit)
    {
        if((null != myNetworkElement) && (null != aUnit))
        {
            myNetworkElement.removeUnit(aUnit.getSDN());
        }
    }

    public void setUserLevel(ElmModelRoot.UserLevel aLevel)
    {
        myUserLevel = aLevel;
    }

    public ElmModelRoot.UserLevel getUserLevel()
    {
        return myUserLevel;
    }

    @Override
    public void processOperationResponse(ModelOperationImpl aOperation)
    {
        Logger.getLogger(getClass()).debug("HW Model processOperationResponse()");
        if (!aOperation.isSuccessful())
        {
            return;
        }

        if (aOperation instanceof RefreshLinksAndFarEndGroupOperation)
        {
            this.fireModelChanged(new GroupOperationCompleteModelChangeEvent(this, aOperation));
        }
        else
        {
            // Let's add/update the objects

            if (null != aOperation.getResponse()) {
                // A read loads a full set with one summary event, a create adds objects
                // with an event each, a modify merges a new state into the current one, and a delete
                // removes the listed objects.
                switch (aOperation.getOperationType())
                {
                    case ModelOperationImpl.OPER_TYPE_READ:
                        if (aOperation instanceof RefreshOperation)
                        {
                            // A refresh read replaces the whole model, so the old tree is cleared
                            // and polling restarted before the new set is added.
                            clear();
                            startPolling();
                        }
                        addHwModelObjects((Collection) aOperation.getResponse(), false);
                        break;
                    case ModelOperationImpl.OPER_TYPE_CREATE:
                        addHwModelObjects((Collection) aOperation.getResponse(), true);
                        break;
                    case ModelOperationImpl.OPER_TYPE_MODIFY:
                        boolean refreshLinks = true;
                        // A refresh modify response is treated as a full snapshot. Passing false
                        // makes updateCurrentHwModel also delete any current unit missing from it.
                        // Other modify responses only apply the objects they list.
                        if (aOperation instanceof RefreshOperation)
                        {
                            refreshLinks = false;
                        }
                        updateCurrentHwModel((Collection) aOperation.getResponse(),refreshLinks);
                        break;
                    case ModelOperationImpl.OPER_TYPE_DELETE:
                        this.removeHwModels((Collection) aOperation.getResponse());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The task is looked up by class name in the shared PollExecutor, so at most one is created
     * through this path and later calls reuse it. The two flags undo what clearImpl sets.
     */
    private void startPolling() {
        PollingService poll = PollExecutor.getInstance();
        HwStatusPollingTask oTask = (HwStatusPollingTask) poll
                .getTask(HwStatusPollingTask.class.getName());
        if (oTask == null) {
            oTask = new HwStatusPollingTask(this);
            poll.addTask(oTask);
        }
        oTask.setActive(true);
        oTask.setRemoved(false);
    }

    /**
     * The new installed flag is set on a copy, and modifyHwModelObject then copies the values onto
     * the live unit. Other holders of the unit see the change, and a modify event is fired. An
     * unknown SDN does nothing.
     */
    private void updateInstallationStatus( InstallOperation aInstallOperation)
    {
        ElmUnitImpl targetUnit = (ElmUnitImpl)getUnitBySDN(aInstallOperation.getTargeSdn());
        if(targetUnit != null)
        {
            ElmUnitImpl copyUnit = (ElmUnitImpl)targetUnit.getCopy();
            copyUnit.setInstalled(aInstallOperation.isInstallOperation());
            modifyHwModelObject(targetUnit,copyUnit);
        }
    }


    /**
     * Each element must be a ModelObjectImpl. removeHwModelObject then acts only on unit copies
     * whose id is still registered.
     */
    private void removeHwModels(Collection aHwModels)
    {
        if(null != aHwModels)
        {
            Iterator objects = aHwModels.iterator();
            while(objects.hasNext())
            {
                ModelObjectImpl modelObject = (ModelObjectImpl) objects.next();
                removeHwModelObject(modelObject);
            }
        }
    }




    /**
     * When areLinksRefreshed is false, the current units absent from aHwModels are detected. A
     * deleted copy of each is appended to aHwModels, so the second loop removes it. For example,
     * current units A, B, C and a response of A, C append a deleted copy of B. This branch needs a
     * network element and a collection that supports add.
     */
    private void updateCurrentHwModel(Collection aHwModels, boolean areLinksRefreshed)
    {
        if(null == aHwModels)
        {
            return;
        }
        if(!areLinksRefreshed)
        {
            // need to find removed objects
            List<ModelObject> deletedUnits = new ArrayList<ModelObject>();
            Iterator<ElmUnit> units =  getNetworkElement().getUnits().iterator();
            while(units.hasNext())
            {
                ElmUnit unit = units.next();
                boolean found = false;
                Iterator objects = aHwModels.iterator();
                while(objects.hasNext())
                {
                    ModelObjectImpl modelObject = (ModelObjectImpl) objects.next();
                    // Matching uses ElmUnit.equals against the incoming objects. The loop
                    // continues after a hit, but the result is the same.
                    if(unit.equals(modelObject))
                    {
                        found=true;
                    }
                }
                if((!found) && (unit instanceof ElmUnit))
                {

                    ModelObject unitCopy = unit.getCopy();
                    unitCopy.delete();
                    deletedUnits.add(unitCopy);
                }

            }
            aHwModels.addAll(deletedUnits);
        }


        // Deleted objects are removed. Ids unknown to the root are added with an event. Known
        // objects are changed in place only when compare reports a difference, so identical
        // entries fire no event.
        Iterator objects = aHwModels.iterator();
        while(objects.hasNext())
        {
            ModelObjectImpl modelObject = (ModelObjectImpl) objects.next();

            ModelObjectImpl current = getModelRootImpl().getObject(modelObject.getObjectId());
            if (modelObject.isDeleted())
            {
                removeHwModelObject(modelObject);
            }
            else
            {
                if(null == current)
                {
                    addHwModelObject(modelObject, true);
                }
                else
                {
                    if (!current.compare(modelObject))
                        modifyHwModelObject(current, modelObject);
                }
            }
        }
    }

    private void removeHwModelObject(ModelObjectImpl aHwModelObject) {
        // Removal is driven by a copy carrying the id; the live object is looked up in the root.
        // Anything that is not an ElmUnitImpl copy is ignored.
        if((aHwModelObject instanceof ElmUnitImpl) && (aHwModelObject.isCopy()))
        {
            ModelObjectImpl current = getModelRootImpl().getObject(aHwModelObject.getObjectId());
            if(null != current)
            {
                // The snapshot is taken before the live object is destroyed, so the delete event
                // can still carry its data.
                ElmUnitImpl oldModel = (ElmUnitImpl)current.getDeepCopy();
                if (current instanceof ElmNetworkElementImpl)
                {
                    // The group's reference is dropped before the element is unregistered, so
                    // lookups stop returning it.
                    setNetworkElement(null);
                    this.myRoot.removeObject(current);
                }
                else if (current instanceof ElmUnitImpl)
                {
                    if(null != myNetworkElement)
                    {
                        myNetworkElement.removeUnit(((ElmUnitImpl) current).getSDN());
                        myNetworkElement.removeUnitFromLink(((ElmUnitImpl) current));
                    }
                }
                else if(current instanceof RadioLinkImpl)
                {
                    if(null != myNetworkElement)
                    {
                        myNetworkElement.removeLink(((ElmUnitImpl) current).getSDN());
                    }
                }
                current.deepDestroyImpl();
                // Listeners get the snapshot, not the destroyed live object. The snapshot is
                // destroyed right after they return, so they must not keep it.
                this.fireModelChanged(new ModelChangeEvent(this, oldModel, ModelChangeEvent.TYPE_DELETE));
                oldModel.destroyImpl();
            }
        }
    }

    private void modifyHwModelObject(ModelObjectImpl fromObject, ModelObjectImpl toObject) {
        // The live object keeps its identity and takes the new values, so references held
        // elsewhere stay valid.
        fromObject.setValuesFrom(toObject);
        this.fireModelChanged(new ModelChangeEvent(this, fromObject, ModelChangeEvent.TYPE_MODIFY));
    }

    private void addHwModelObject(ModelObjectImpl aHwModel, boolean aFireModelChanged) {
        // Objects stored in the model are never copies, because removeHwModelObject treats copies
        // as removal requests.
        aHwModel.clearCopyFlag(); // new objects can not be copies
        if (aHwModel instanceof ElmNetworkElementImpl)
        {
            // Its links are registered in the root here, next to the element.
            setNetworkElement((ElmNetworkElementImpl) aHwModel);
            this.myRoot.addObject(aHwModel);
            Iterator iter = ((ElmNetworkElementImpl) aHwModel).getLinks().iterator();
            while(iter.hasNext())
            {
                RadioLink link = (RadioLink)iter.next();
                this.myRoot.addObject((ModelObjectImpl)link);
            }
        }
        else if (aHwModel instanceof ElmUnitImpl)
        {
            ElmUnitImpl unit  = (ElmUnitImpl)aHwModel;
            this.getModelRootImpl().addObject(unit);
            // A unit is attached to the element, its parent and its links only if the element
            // already exists. A unit added earlier is only registered in the root, so the element
            // has to arrive first.
            if(null != myNetworkElement)
            {
                myNetworkElement.addUnit(unit);
                unit.setParent(myNetworkElement);
                myNetworkElement.updateLinkWithUnit(unit);
            }
        }
        else if (aHwModel instanceof RadioLink)
        {
            RadioLink link  = (RadioLink)aHwModel;
            myNetworkElement.addLink(link);
        }
        else if (aHwModel instanceof UserLevelImpl) {
        	UserLevelImpl ul = (UserLevelImpl) aHwModel;
        	ElmModelRoot.UserLevel aLevel=ElmModelRoot.UserLevel.Admin;
        	if (((UserLevelImpl)aHwModel).getUserLevel().equals(UserLevelImpl.Power)) aLevel=ElmModelRoot.UserLevel.PowerUser;
        	if (((UserLevelImpl)aHwModel).getUserLevel().equals(UserLevelImpl.User)) aLevel=ElmModelRoot.UserLevel.User;
        	logonBanner = ul.getLogonBanner();
        	setUserLevel(aLevel);       
        }
        else
        {
            Logger.getLogger(this.getClass()).error("Given model object does not belong to HW-group: Model object: " + aHwModel.getClass().getName());
        }
        // The create event is fired for unknown types too, after the error is logged.
        if(aFireModelChanged)
        this.fireModelChanged(new ModelChangeEvent(this, aHwModel, ModelChangeEvent.TYPE_CREATE));
    }


    /**
     * With per-object events off, one summary event follows the whole batch. The group is marked
     * complete even for an empty collection, but not for null.
     */
    private void addHwModelObjects(Collection aHwModels, boolean aFireChangeEventPerObject) {
        if (null == aHwModels) {
            return;
        }
        Iterator objects = aHwModels.iterator();
        while (objects.hasNext()) {
            ModelObjectImpl modelObject = (ModelObjectImpl) objects.next();
            addHwModelObject(modelObject, aFireChangeEventPerObject);
        }
        myIsComplete = true;
        if(!aFireChangeEventPerObject)
            this.fireModelChanged(new ModelChangeEvent(this));
    }


    public ElmNetworkElement getNetworkElement() {
        return myNetworkElement;
    }

    /**
     * The element comes first, then its units. The list is new, so callers may change it.
     */
    public List<ElmUnit> getUnits() {
        List<ElmUnit> units = new ArrayList<ElmUnit>();
        if(null != myNetworkElement)
        {
            units.add(myNetworkElement);
            units.addAll(myNetworkElement.getUnits());
        }
        return units;
    }

    /**
     * The operation comes from the factory for the given SDN, gets the listener, and is run before
     * being returned to the caller.
     */
    public ModelOperation applyUnitOperation(UnitOperationType aOperation, String aSDN, PProgressListener aProgressListener) {
        ModelOperationImpl operation = null;
        switch(aOperation)
        {
            case INSTALL:
                operation = getElmOperationFactory().getInstallUnitOperation(aSDN);
                break;
            case RESET:
                operation = getElmOperationFactory().getResetUnitOperation(aSDN);
                break;
            case UNINSTALL:
                operation = getElmOperationFactory().getUninstallUnitOperation(aSDN);
                break;
        }
        operation.addProgressListener(aProgressListener);
        operation.run();
        return operation;
    }


    /**
     * Only the network element is a direct child; units and links are reached through it.
     */
    public Collection<ModelObject> getChildren()
    {
        Collection<ModelObject> children = new ArrayList<ModelObject>();
        if(null != myNetworkElement)
        {
            children.add(myNetworkElement);
        }
        return children;
    }

    @Override
    public void clearImpl() {

        // The element is cleared before it is destroyed, and the reference is dropped so no lookup
        // returns it afterwards.
        if (null != myNetworkElement) {
            myNetworkElement.clear();
            myNetworkElement.destroyImpl();
            myNetworkElement = null;
        }

        // The polling task is only marked inactive and removed, not deleted from the executor, so
        // startPolling can find it and reactivate it.
        HwStatusPollingTask oTask = (HwStatusPollingTask) PollExecutor
                .getInstance().getTask(HwStatusPollingTask.class.getName());
        if (oTask != null) {
            oTask.setActive(false);
            oTask.setRemoved(true);
        }

        logonBanner = "";
        myUserLevel = ElmModelRoot.UserLevel.Admin;
        // Banner and user level are reset before the superclass clear runs.
        super.clearImpl();
    }

    public void destroy() {
        // The group is cleared before the superclass teardown.
        this.clear();
        super.destroy();
    }

    /**
     * Every root event is forwarded to the network element and dropped when there is none.
     */
    public void modelChanged(ModelChangeEvent aChangeEvent)
    {
        if(null != getNetworkElement())
        {
            getNetworkElement().modelChanged(aChangeEvent);
        }
    }

    private ElmHwModelOperationFactory getElmOperationFactory()
    {
        // The factory given to the constructor must implement ElmHwModelOperationFactory, or this
        // cast throws on first use.
        return (ElmHwModelOperationFactory)super.getOperationFactory();
    }

    /**
     * Asks the root for a delayed refresh. Then it starts the link refresh operation unless the
     * factory gives none or it is still running, so runs do not overlap.
     */
    void doStatusCheck()
    {
        getModelRoot().doDelayedRefresh();
        ModelOperationImpl linkRefreshOperation = ((ElmHwModelOperationFactory) myOperationFactory).getLinkRefreshOperation();
        if (linkRefreshOperation != null && !linkRefreshOperation.isRunning())
        {
            linkRefreshOperation.run();
        }
    }

    /**
     * Registers every non-copy link of the element in the root. It needs a network element.
     */
    public void synchronizeRadioLinks()
    {
        Iterator<RadioLink> iter = myNetworkElement.getLinks().iterator();
        while(iter.hasNext())
        {
            RadioLink link = iter.next();
            if(!link.isCopy())
            {
                getModelRootImpl().addObject((RadioLinkImpl)link);
            }
        }
    }

    /**
     * Each concrete class is mapped to a delegate explicitly, because an Encoder looks delegates
     * up per class. Several concrete types share one delegate type.
     */
    public void setupPersistenceDelegates(Encoder aEncoder) {
        aEncoder.setPersistenceDelegate(this.getClass(), new HwModelGroupPersistenceDelegate());

        aEncoder.setPersistenceDelegate(EXUPluginModelImpl.class, new ConcreteElmUnitPersistenceDelegate());
        aEncoder.setPersistenceDelegate(BtsFiuModelImpl.class, new ConcreteElmUnitPersistenceDelegate());
        aEncoder.setPersistenceDelegate(IF16x2MPluginModelImpl.class, new ConcreteElmUnitPersistenceDelegate());
        aEncoder.setPersistenceDelegate(IF4x2MPluginModelImpl.class, new ConcreteElmUnitPersistenceDelegate());

        aEncoder.setPersistenceDelegate(XCMOModelImpl.class, new XCMOModelPersistenceDelegate());
        aEncoder.setPersistenceDelegate(FHXCModelImpl.class, new ConcreteNetworkElementPersistenceDelegate());
        aEncoder.setPersistenceDelegate(BtsFiu2GNeModelImpl.class, new ConcreteNetworkElementPersistenceDelegate());
        aEncoder.setPersistenceDelegate(BtsFiu3GNeModelImpl.class, new ConcreteNetworkElementPersistenceDelegate());

        aEncoder.setPersistenceDelegate(FlexiHopperModelImpl.class, new ConcreteRadioPersistenceDelegate());
        aEncoder.setPersistenceDelegate(MetroHopperModelImpl.class, new ConcreteRadioPersistenceDelegate());

        aEncoder.setPersistenceDelegate(XCOUModelImpl.class, new XCOUModelPersistenceDelegate());

        aEncoder.setPersistenceDelegate(AbstractRadio.class, new AbstractRadioPersistenceDelegate());

        aEncoder.setPersistenceDelegate(ElmNetworkElementImpl.class, new ElmNetworkElementPersistenceDelegate());
        aEncoder.setPersistenceDelegate(ElmUnitImpl.class, new ElmUnitPersistenceDelegate());
        aEncoder.setPersistenceDelegate(RadioLinkImpl.class, new RadioLinkPersistenceDelegate());
    }

    @Override
    public String getLogonBanner() {
    	return logonBanner;
    }
    
	@Override
	public boolean isDefaultAdminPassword() {
		// True only when a network element exists and the connection's user and password both
		// equal its default admin name and password.
		boolean isDefaultAdmin = false;
		
		String pw=getModelRoot().getConnectionInfo().getPassword();
		String user=getModelRoot().getConnectionInfo().getUser();
        if ((getNetworkElement()!=null) && getNetworkElement().getDefaultAdminName().equals(user) && getNetworkElement().getDefaultAdminPassword().equals(pw)) isDefaultAdmin = true;
        
        return isDefaultAdmin;
	}
	
    /**
     * Each unit, the element included, is probed with isUninstallAllowed. Its SDN is collected
     * when the check throws a PException with severity above 1. Lower severities and passing
     * checks leave it out.
     */
    public List<String> getCrossConnectedUnits() {
    	List<String> ccUnit = new ArrayList<String>();
    	Iterator<ElmUnit> i = getUnits().iterator();
    	while(i.hasNext()) {
	       	ElmUnit u = i.next();
	       	try { 
	       		isUninstallAllowed(u.getSDN());
       		}
	       	catch(PException e) {
	       		if (e.getSeverity()>1)
       			ccUnit.add(u.getSDN());
       		}
    	}
    	return ccUnit;
    }


	/**
	 * Refusal is reported by throwing PException. With no network element nothing is thrown.
	 */
	@Override
	public void isUninstallAllowed(String aSdn) throws PException {
		if (getNetworkElement() !=null) getNetworkElement().isUninstallAllowed(aSdn);
	}


	/**
	 * Same contract as isUninstallAllowed. With no network element the check passes silently.
	 */
	@Override
	public void isInstallAllowed(String aSdn) throws PException {
		if (getNetworkElement() !=null) getNetworkElement().isInstallAllowed(aSdn);
	}
}
