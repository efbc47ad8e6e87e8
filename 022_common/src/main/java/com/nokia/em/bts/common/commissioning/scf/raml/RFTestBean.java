/*
 * Wraps a test managed object and reads its testType and targetId parameters by name through the
 * inherited getParameterValue; the constants hold the class, parameter and value names used with
 * this object.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RFTestBean extends ManagedObjectBean {

    public final static String TEST_CLASS_NAME = "TEST";
    public final static String TEST_ID = "testId";
    public static final String TEST_TYPE = "testType";
    public static final String INITIATE_TEST = "initiateTest";
    public static final String TARGET_ID = "targetId";

    public static final String RF_TEST_TYPE_VALUE = "RfTest";

    public RFTestBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    public String getTestType() {
        return getParameterValue(TEST_TYPE);
    }

    public String getTargetId() {
        return getParameterValue(TARGET_ID);
    }

}
