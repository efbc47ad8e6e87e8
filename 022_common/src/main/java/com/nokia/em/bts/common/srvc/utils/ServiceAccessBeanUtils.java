package com.nokia.em.bts.common.srvc.utils;

import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for Service Access bean for data fetching and processing.
 * <p>
 * Since the stateless logic is grouped here, the methods from here could be used anywhere.
 * 
 */
public final class ServiceAccessBeanUtils {
    private static final String SECADM_MO_NAME = "SECADM";
    private static final String KEY_DESCRIPTION = "keyDescription";
    private static final String KEY_VALUE = "keyValue";

    private ServiceAccessBeanUtils() {

    }

    /**
     * Get SECADM model bean from the Root M.O.
     * 
     * 
     * @param managedObject
     *            the root MO file in RAML format
     * @return SECADMBean
     *         <b>SECADM</b> MO file in SecadmBean format
     */
    public static SECADMBean getBeanFromRootMO(RAMLManagedObject managedObject) {
        if (managedObject != null) {
            final List<RAMLManagedObject> mo = managedObject.getChildMOsByClass(SECADM_MO_NAME);
            // Only the first SECADM child is used; any further SECADM children under the root are
            // ignored.
            if (mo != null && !mo.isEmpty()) {
                RAMLManagedObject secadmMO = mo.get(0);
                return new SECADMBean(secadmMO, secadmMO.getId());
            } else {
                // With no SECADM child present, a new one is built from metadata defaults and
                // attached to the root, so this call changes the given root object.
                RAMLManagedObject secadmMO = ServiceAccessRAMLUtils.createSECADMMoFromRoot(managedObject);
                return new SECADMBean(secadmMO, secadmMO.getId());
            }
        } else {
            // A null root yields an empty bean rather than null, so callers never need a null
            // check.
            return new SECADMBean();
        }

    }

    /**
     * Get the key List from ramlList serviceUserPublicKeys and convert it into KeyFile format. An empty list is returned if the SECADMBean is null.
     * 
     * 
     * @param modelBean
     *            SECADMBean
     * @return List of KeyFile
     *         the keyfile list used for UI display
     */
    public static List<KeyFile> getKeyList(SECADMBean modelBean) {
        // A new list is always returned, empty when the bean or its key list is null.
        List<KeyFile> keys = new ArrayList<KeyFile>();
        if (modelBean != null) {
            final RAMLList<?> ramlList = modelBean.getServiceUserPublicKeys();
            if (ramlList != null) {
                keys.addAll(createKeyList(ramlList.getListObjects()));
            }
        }

        return keys;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<KeyFile> createKeyList(List<?> ramlKeyList) {
        List<KeyFile> keys = new ArrayList<KeyFile>();
        final int ramlKeyListSize = ramlKeyList.size();
        for (int i = 0; i < ramlKeyListSize; i++) {
            // Every list element must be a RAMLItem, otherwise this cast throws
            // ClassCastException.
            RAMLItem item = (RAMLItem) ramlKeyList.get(i);
            // Items without a keyValue parameter are skipped, while a missing keyDescription
            // becomes an empty string.
            if (item.getParameter(KEY_VALUE) != null) {
                keys.add(new KeyFile(getParameterValue(item, KEY_DESCRIPTION), getParameterValue(item, KEY_VALUE)));
            }
        }
        return keys;
    }

    private static String getParameterValue(RAMLItem item, String paramName) {
        final RAMLParameter param = item.getParameter(paramName);
        return param != null ? param.getValue() : "";
    }

}
