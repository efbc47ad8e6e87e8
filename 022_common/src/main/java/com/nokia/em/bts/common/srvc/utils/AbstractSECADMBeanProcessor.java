package com.nokia.em.bts.common.srvc.utils;

import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses decide how the SECADM child is found and created; key reading and default filling are
 * shared here.
 */
public abstract class AbstractSECADMBeanProcessor {

	//Constants
	protected static final String SECADM_MO_NAME = "SECADM";
	protected static final String SECADM_DIST_NAME = "/SECADM-1";
	public static final String CREATE = "create";

    private static final String KEY_DESCRIPTION = "keyDescription";
    private static final String KEY_VALUE = "keyValue";
    private static final String SERVICE_USER = "Service user";
    /**
     * Upper bound on list positions read per user, not a count of keys returned.
     */
    private static final int MAX_USER_KEY_SIZE = 10;

    /**
     * With a null root this returns an empty bean. Otherwise the first SECADM child found is used,
     * and if there is none, one is created and attached to the root, so this call can change the
     * tree passed in.
     */
    public SECADMBean getBeanFromRootMO(RAMLManagedObject managedObject) {

        SECADMBean modelBean;

        if (managedObject != null) {

            List<RAMLManagedObject> mo = getSECADMChildMO(managedObject);

            if (mo != null && !mo.isEmpty()) {
                RAMLManagedObject secadmMO = mo.get(0);
                modelBean = new SECADMBean(secadmMO, secadmMO.getId());
            } else {
                RAMLManagedObject secadmMO = createSECADMMoFromRoot(managedObject);
                modelBean = new SECADMBean(secadmMO, secadmMO.getId());
            }
        } else {
            modelBean = new SECADMBean();
        }

        return modelBean;
	}
	
	protected abstract List<RAMLManagedObject> getSECADMChildMO(RAMLManagedObject managedObject);
	
	/**
	 * Any account name other than exactly "Service user" reads the root user keys. A null bean or
	 * list gives an empty list, never null.
	 */
	public List<KeyFile> getKeyList(SECADMBean modelBean, String userAccount) {

        List<KeyFile> keys = new ArrayList<KeyFile>();

        if (modelBean != null) {

			RAMLList<?> ramlList = SERVICE_USER.equals(userAccount) ? modelBean.getServiceUserPublicKeys() : modelBean.getRootUserPublicKeys();

            if (ramlList != null) {
				keys.addAll(createKeyList(ramlList.getListObjects()));
			}
		}

		return keys;
    }
	
	/**
     * Returns list of all keys. The default implementation returns only the keys which belong to SERVICE_USER.
     * 
     * @param modelBean
     * @return list of keys
     */
	public List<KeyFile> getKeyList(SECADMBean modelBean) {
		List<KeyFile> keys = new ArrayList<KeyFile>();
		
        if (modelBean != null) {
			RAMLList<?> ramlList = modelBean.getServiceUserPublicKeys();

            if (ramlList != null) {
				keys.addAll(createKeyList(ramlList.getListObjects()));
			}
		}
		
		return keys;
	}

    private List<KeyFile> createKeyList(List<?> ramlKeyList) {

        List<KeyFile> keys = new ArrayList<KeyFile>();

        // Only the first MAX_USER_KEY_SIZE entries are taken, and only those having a key value
        for (int i = 0; i < ramlKeyList.size(); i++) {
            if (i < MAX_USER_KEY_SIZE) {
                // A list element that is not a RAMLItem fails this cast.
                RAMLItem item = (RAMLItem) ramlKeyList.get(i);

                if (item.getParameter(KEY_VALUE) != null) {
					keys.add(new KeyFile(getParameterValue(item, KEY_DESCRIPTION), getParameterValue(item, KEY_VALUE)));
				}
			}
		}

		return keys;
	}

    /**
     * A missing parameter reads as an empty string, so a key without a description still builds.
     */
    private String getParameterValue(RAMLItem item, String paramName) {

        RAMLParameter param = item.getParameter(paramName);
        return param != null ? param.getValue() : "";

	}

	/**
     * This method will be called when root MO doesn't contain SECADM MO. It will create a SECADM MO from Root MO.
     *
     * @param managedObject  Root attribute
     * @return RAMLManagedObject Parent EM SECADM
     */
    private RAMLManagedObject createSECADMMoFromRoot(RAMLManagedObject managedObject) {

        // Create MO and Add SECADM RaML MO
        RAMLManagedObject mySecadmManagedObject = createSECADMMO(managedObject);
        // Set Parameter to the SECADM MO
        RAMLMetaManagedObject secadmMetaMO = managedObject.getMetaData(SECADM_MO_NAME);
        // Parameters are filled before the MO is added to the root, so the attached MO already
        // holds its defaults.
        createDefaultParameters(mySecadmManagedObject, secadmMetaMO);

        // Add SECADM RaML MO
        managedObject.addChild(mySecadmManagedObject);

        return mySecadmManagedObject;
    }
	
	/**
     * Creates an empty SECADM MO for root 
     * @param managedObject Root MO
     * @return SECADM MO
     */
	protected abstract RAMLManagedObject createSECADMMO(RAMLManagedObject managedObject);

    /**
     * This method is responsible for creating and setting default values for all the parameters of SECADM MO.
     *
     * @param mySecadmManagedObject  SECADM MO from Root
     * @param secadmMetaMO  SECADM Meta Mo
     */
    private void createDefaultParameters(RAMLManagedObject mySecadmManagedObject,
            RAMLMetaManagedObject secadmMetaMO) {
        // With no SECADM metadata the new MO is left without parameters.
        if (secadmMetaMO != null) {
            List<RAMLMetaParameter> secadmMetaParameterList = secadmMetaMO.getMetaParameters();

            for (RAMLMetaParameter metaParameter : secadmMetaParameterList) {
                String metaParameterName = metaParameter.getName();

                if (metaParameter.isSimpleType()) {
                    RAMLSimpleType simpleType = (RAMLSimpleType) metaParameter.getValueType();
                    String baseType = simpleType.getBaseType();
                    String defaultValue = null;

                    // Enumeration and boolean defaults come from the helper; other simple types
                    // use the declared default. When a type has none, the parameter is still set,
                    // with a null value.
                    if (baseType.equals("enumeration")) {
                        defaultValue = ServiceAccessRAMLMetaUtils.getEnumTypeDefaultValue(metaParameter);
                    } else if (baseType.equals("boolean")) {
                        defaultValue = ServiceAccessRAMLMetaUtils.getBooleanTypeDefaultValue(metaParameter);
                    } else {
                        @SuppressWarnings("unchecked")
                        RAMLDefaultValue<Object> ramlDefaultValue =
                                (RAMLDefaultValue<Object>) simpleType.getDefaultValue();
                        if (ramlDefaultValue != null && ramlDefaultValue.getValue() != null) {
                            defaultValue = ramlDefaultValue.getValue().toString();
                        }
                    }

                    mySecadmManagedObject.setParameter(new RAMLParameter(metaParameterName, defaultValue));
                }
            }
        }
    }
}
