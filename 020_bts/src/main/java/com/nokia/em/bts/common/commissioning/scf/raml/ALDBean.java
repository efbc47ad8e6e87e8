/*
 * Represents one antenna line device managed object in a commissioning RAML tree. It builds typed
 * LNA, RET and RAE child beans, exposes the ALD's parameters, and derives a device type from which
 * children exist. Child instance ids are allocated in two steps: generateUsedMHAIds or
 * generateUsedChildrenIds first fills the used-id set from the cabinet's device models, then
 * getChildId picks an id for each device against that set. A scanned antenna link can be attached
 * and later resolved to the distinguished name at its far end.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ALDBean extends ManagedObjectBean
{
	public static final String	ALD_CLASS_NAME		= "ALD";
	public static final String	ALD_CHILD_ALDSPARE_CALSS_NAME		= "ALDSPARE";
	
	public static final String	ALD_ID				= "aldId";
	public static final String	SERNUM				= "serialNumber";
	public static final String	PRODCODE				= "productCode";
	public static final String	CONTROL_PROTOCOL				= "controlProtocol";
	public static final String	MHA_MHATYPE			= "mhaType";
	
	public final static String CWA = "CWA";
	public final static String AISG_20 = "AISG 2.0";
	
	public static final String DEVICE_TYPE_AISG_MHA = "AISG MHA";
	public static final String DEVICE_TYPE_PASSIVE_MHA = "PASSIVE MHA";
	public static final String DEVICE_TYPE_RET = "RET";
	public static final String DEVICE_TYPE_RAE = "RAE";

	public static final String LNA = "LNA";

	
	
	/**
	 * Created per instance from getClass(), so a subclass logs under its own class name.
	 */
	protected Logger myLogger = Logger.getLogger(getClass());
	
	/**
	 * Instance ids already taken by this ALD's devices in the hardware model; rebuilt by
	 * generateUsedChildrenIds and read by getChildId.
	 */
	private Set<Integer> myChildrenIds = new HashSet<Integer>();
	
	public ALDBean(RAMLManagedObject object, String id)
	{
		super(object, id);
	}
	
	public ALDBean(ALDBean source, ManagedObjectBean owner)
	{
		this(source, owner, false);
	}
	
	public ALDBean(ALDBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
	{
		super(source, owner, copyBeanOnlyWithoutParams);
	}
	

	
	/**
	 * Copies the cabinet's MHA models into a list of the base device type and collects used child
	 * ids from them alone.
	 */
	public void generateUsedMHAIds(final AbstractCabinetModel myCabinet)
	{
		List<AntennaLineDeviceModel> deviceModels = new ArrayList<AntennaLineDeviceModel>();
		deviceModels.addAll(myCabinet.getMHAModels());
		generateUsedChildrenIds(deviceModels);
	}
	
	/**
	 * Clears the set, then keeps the instance id of each model whose aldId, as a string, equals
	 * this bean's id, skipping negative ids. Example: with id "3", models (aldId 3, instance 1),
	 * (3, -1) and (4, 2) leave {1}.
	 */
	public void generateUsedChildrenIds(List<AntennaLineDeviceModel> deviceModels)
	{
		myChildrenIds.clear();
		deviceModels.forEach((AntennaLineDeviceModel deviceModel)->	{
			if (getId().equals(String.valueOf(deviceModel.getAldId()))) {
				int instanceId = deviceModel.getInstanceId();
				if (instanceId > -1) {
					myChildrenIds.add(instanceId);
				}
			}});
		myLogger.debug("ALD " + this.getId() + " Generate Children used id in SCF: " + myChildrenIds.toString());
	}
	
	/**
	 * The device's own instance id is offered to MOBeanIdsHelp only when the device belongs to
	 * this ALD; otherwise -1 is passed. If a child with the resulting id already exists, one
	 * replacement id is drawn from the used set, and that id is not checked again.
	 */
	public int getChildId(AntennaLineDeviceModel aldDeviceModel) {
		int originalId =  aldDeviceModel.getInstanceId();
		if (!getId().equals(String.valueOf(aldDeviceModel.getAldId()))) {
			originalId = -1;
		}
		int id = MOBeanIdsHelp.generateId(originalId, myChildrenIds);
		if (getChild(String.valueOf(id)) != null) {
			id = MOBeanIdsHelp.generateNewId(myChildrenIds);
		}
		return id;
	}
	
	@Override
	public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
	{
		// Maps the LNA, RETU and RAEU classes to their typed beans with this ALD as parent; the
		// typed create and get methods below cast on this mapping. Any other class falls through
		// to the superclass.
		if ( LNA.equals(mo.getMOClass()) ){
			LNABean mha = new LNABean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			mha.setParent(this);
			return mha;
		}
		if ( "RETU".equals(mo.getMOClass()) ){
			RETBean ret = new RETBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			ret.setParent(this);
			return ret;
		}
		if ( "RAEU".equals(mo.getMOClass()) ){
			RAEBean rae = new RAEBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			rae.setParent(this);
			return rae;
		}
		
		return super.createChildManagedObject(mo);
	}
	
	public RETBean createRETBean(String id) {
		return (RETBean) createChildBean("RETU", id);
	}
	
	public RAEBean createRAEBean(String id) {
		return (RAEBean) createChildBean("RAEU", id);
	}
	
	public LNABean createLNABean(String id) {
		return (LNABean) createChildBean(LNA, id);
	}
	
	/**
	 * Returns the existing child of that class and id when present, so repeated calls with the
	 * same id yield one bean instead of a duplicate.
	 */
	public <T> T createChildBean(String className, String id) {
		 T childBean = getChildManagedObject(className, id);
		 if (childBean  == null) {
			 childBean = createChildManagedObjectBean(className, id);
		 }
		return childBean;
	}

	@Override
	protected boolean isCreatable(RAMLChildManagedObject cmo)
	{
		// Only ALDSPARE children are left to the superclass rule; every other child class is
		// reported as not creatable.
		return ALD_CHILD_ALDSPARE_CALSS_NAME.equals(cmo.getClassName()) ? super.isCreatable(cmo) : false;
	}


	@Override
	public boolean isDeletable()
	{
		return false;
	}

	@Override
	public boolean isCopyable()
	{
		return false;		
	}
	
	public List<RETBean> getRETs() {
		return (List) getChilds("RETU");
	}
	
	public List<RAEBean> getRAEs() {
		return (List) getChilds("RAEU");
		
	}
	
	/**
	 * RETs come before RAEs in the returned list.
	 */
	public List<TiltBean> getTilts() {
		List<TiltBean> tiltBeans = new ArrayList<TiltBean>();
		tiltBeans.addAll(getRETs());
		tiltBeans.addAll(getRAEs());
		return tiltBeans;
	}
	
	public List<LNABean> getLNAs() {
		return (List) getChilds(LNA);
	}

	/**
	 * AISG MHA - LNA objects under ALD MO and AISG 2.0 control protocol
	 * PASSIVE MHA - LNA objects under ALD MO and any other control protocol
	 * RET - RET object is under ALD MO
	 * RAE - RAE object is under ALD MO
	 * empty string - all other cases
	 * 
	 * @return the device type of this ALD
	 */
	public String getALDDeviceType() {
		String retVal = "";
		// The checks run in this order, so an ALD with both LNA and RET children reports an MHA
		// type, never RET.
		if ( getLNAs().size() > 0 ) {  
			if(AISG_20.equals(getControlProtocol())) {
				retVal = DEVICE_TYPE_AISG_MHA;
			} else {
				retVal = DEVICE_TYPE_PASSIVE_MHA;
			}
		} else if (getRETs().size() > 0) {
			retVal = DEVICE_TYPE_RET;
		} else if (getRAEs().size() > 0) {
			retVal = DEVICE_TYPE_RAE;
		}
		return retVal;
	}

	public String getSerialNumber()
	{
		return getParameterValue(SERNUM);
	}

	public void setSerialNumber(String value)
	{
		setParameterValue(SERNUM, value);
	}
	
	public String getProductCode()
	{
		return getParameterValue(PRODCODE);
	}

	public void setProductCode(String value)
	{
		setParameterValue(PRODCODE, value);
	}
	
	public String getControlProtocol()
	{
		return getEnumParameterValue(CONTROL_PROTOCOL);
	}

	public void setControlProtocol(String value)
	{
		setParameterValue(CONTROL_PROTOCOL, value);
	}
	
	public String getMHAType()
	{
		return getParameterValue(MHA_MHATYPE);
	}

	public void setMHAType(String value)
	{
		setParameterValue(MHA_MHATYPE, value);
	}

	/**
	 * Unit management of the devices under this ALD ("unitMgmt"); only a stored "false", in any
	 * case, counts as inactive, a missing or other value reads as active.
	 */
	public boolean isUnitManagementActive()
	{
		return !"false".equalsIgnoreCase(getParameterValue(SCFConstants.UNIT_MANAGEMENT));
	}

	public void setUnitManagement(boolean isActive)
	{
		setBooleanParameter(SCFConstants.UNIT_MANAGEMENT, isActive);
	}
	
	private LOGLINKBean mySannedAntennaLoglinkBean;
	
	/**
	 * Empty string when no scanned antenna link is set; otherwise the link endpoint opposite this
	 * ALD's generated distinguished name.
	 */
	public String getScannedAntennaDistName() {
		String retVal = "";
		if (mySannedAntennaLoglinkBean != null) {
				retVal = mySannedAntennaLoglinkBean.getAnotherEndpointDN(generateDistName());
		} 
		return retVal;
	}

	public LOGLINKBean getSannedAntennaLoglinkBean() {
		return mySannedAntennaLoglinkBean;
	}

	public void setScannedAntennaLoglinkBean(
			LOGLINKBean loglinkBean) {
			mySannedAntennaLoglinkBean = loglinkBean;
	}
	
	
	
	
	

}
