package com.nokia.em.bts.common.srvc.utils;

import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is used for UI data fetching and processing.
 * <p>
 * Since all the methods are stateless, they could be used from anywhere.
 */

public final class ServiceAccessRAMLUtils {

    private static final String SECADM_MO_NAME = "SECADM";

    private static final String SECADM_DIST_NAME = "/SECADM-1";

    private static final String CREATE = "create";

    private ServiceAccessRAMLUtils() {

    }

    /**
     * Create a SECADM Managed Object from root 
     * Add all the simple type parameters from MetaData with their default values 
     * @param managedObject the root M.O.
     * @return
     *          RAMLManagedObject the SECADM file
     */
    public static RAMLManagedObject createSECADMMoFromRoot(RAMLManagedObject managedObject) {

        final RAMLMetaManagedObject secadmMetaMO = managedObject.getMetaData(SECADM_MO_NAME);

        // The child's name is the root name with "/SECADM-1" appended; it is marked "create" and
        // shares the root's version and CM data.
        final RAMLManagedObject mySecadmManagedObject = new RAMLManagedObject(SECADM_MO_NAME, managedObject.getDistName() + SECADM_DIST_NAME, CREATE, managedObject
                .getVersion(), managedObject.getCMData());

        // Without SECADM metadata, the object is still created and attached, but it has no
        // parameters.
        if (secadmMetaMO != null) {
            List<RAMLMetaParameter> secadmMetaParameterList = secadmMetaMO.getMetaParameters();

            for (RAMLMetaParameter metaParameter : secadmMetaParameterList) {
                final String metaParameterName = metaParameter.getName();

                // Only simple-type parameters are added; complex parameters such as lists are left
                // out.
                if (metaParameter.isSimpleType()) {

                    RAMLSimpleType simpleType = (RAMLSimpleType) metaParameter.getValueType();
                    String baseType = simpleType.getBaseType();
                    String defaultValue = null;

                    // The enum default is stored as its text, not as its index.
                    if (baseType.equals("enumeration")) {

                        defaultValue = ServiceAccessRAMLMetaUtils.getEnumTypeDefaultValue(metaParameter);
                    } else {

                        if (baseType.equals("boolean")) {
                            defaultValue = ServiceAccessRAMLMetaUtils.getBooleanTypeDefaultValue(metaParameter);

                        } else {
                            final RAMLDefaultValue<Object> ramlDefaultValue = (RAMLDefaultValue<Object>) simpleType.getDefaultValue();

                            if (ramlDefaultValue != null && ramlDefaultValue.getValue() != null) {
                                defaultValue = ramlDefaultValue.getValue().toString();
                            }
                        }
                    }
                    // Parameters without a default are still added, with a null value.
                    mySecadmManagedObject.setParameter(new RAMLParameter(metaParameterName, defaultValue));
                }

            }
        }

        // The new SECADM object becomes a child of the given root as a side effect.
        managedObject.addChild(mySecadmManagedObject);

        return mySecadmManagedObject;
    }

    /**
     * 
     * Gets the root M.O. of the received SCF, or an empty M.O. if no SCF is available.
     * 
     * @return RAMLManagedObject the root MO file
     */
    public static RAMLManagedObject getRootRAMLManagedObjectFromSCF() {
        final SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);

        final RAMLEntry ramlEntry = scfReceiver.getCopyRAMLEntry();
        // The received SCF is returned only when it has fully arrived, no transfer is running and
        // a copy exists.
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && ramlEntry != null) {
            return ramlEntry.getRootObject();
        } else {
            // The fallback is an empty MO with null name, dist name and operation, never null.
            return new RAMLManagedObject(null, null, null);
        }

    }

    /**
     * 
     * Saves the SCF built from the root M.O. of the UI and returns the handled root M.O.
     * 
     * @param myLogger
     *            Logger
     * @param managedObject
     *            the Root MO from UI
     * @return RAMLManagedObject the root MO file
     */
    public static RAMLManagedObject getRAMLEntryfromUI(Logger myLogger, RAMLManagedObject managedObject) {
        try {

            final RAMLEntry entry = new RAMLEntry(managedObject);
            // The entry is never null after the constructor, so only the version check decides
            // this branch.
            if (entry != null && entry.getVersion() != null) {
                final RAMLMetaDataFile ramlMetaDataFile = RAMLUtils.getRAMLMetaDataFile(entry.getVersion());
                if (ramlMetaDataFile != null) {
                    final SCFBean scfBean = new SCFBean(entry, ramlMetaDataFile);
                    final RAMLEntry handledEntry = scfBean.saveSCF();
                    return handledEntry.getRootObject();
                }
            }

            // log notification
            myLogger.error("Save SCF failed when sending Service Access Settings test delta and entry is null from UI...");
            // On any failure the previously received SCF is returned instead, so callers always
            // get a root object.
            return getRootRAMLManagedObjectFromSCF();

        } catch (Exception e) {
            myLogger.error("Save SCF failed when sending Service Access Settings test delta...", e);
        }

        return getRootRAMLManagedObjectFromSCF();
    }

    /**
     * 
     * The method is used to check if the parameter is empty
     * 
     * @param parameter
     *            The Parameter to check
     * @return boolean if the parameter is empty
     */
    public static boolean isValueEmpty(RAMLParameter parameter) {
        // Null parameters, null values and zero-length values all count as empty; whitespace does
        // not.
        if (parameter == null || parameter.getValue() == null || parameter.getValue().length() == 0) {
            return true;
        }
        return false;
    }
}
