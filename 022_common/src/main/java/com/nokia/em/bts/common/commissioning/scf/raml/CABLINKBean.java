package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * An MO bean for CABLINK object.
 */
public class CABLINKBean extends LinkBean {

    /** The CABLINK ID. */
    public static final String CABLINK_ID = "cablinkId";

    /** The CABLINKBean class name. */
    public static final String CABLINK_CLASS_NAME = "CABLINK";

    /** The QSFP name. */
    public static final String QSFP = "QSFP";

    /** The OPT name. */
    public static final String OPT = "OPT";

    /** The SRIO name. */
    public static final String SRIO = "SRIO";

    /** The linkSpeed parameter. */
    public static final String LINK_SPEED = "linkSpeed";

    /** The iqCompression parameter. */
    public static final String IQ_COMPRESSION = "iqCompression";

    /** The AUTO enum value for linkSpeed parameter. */
    public static final String AUTO = "Auto";

    /** The Obsai3Gbps enum value for linkSpeed parameter. */
    public static final String OBSAI3GBPS = "Obsai3Gbps";

    /** The Obsai6Gbps enum value for linkSpeed parameter. */
    public static final String OBSAI6GBPS = "Obsai6Gbps";

    /** The Cpri2 enum value for linkSpeed parameter. */
    public static final String CPRI2 = "Cpri2";

    /** The Cpri3 enum value for linkSpeed parameter. */
    public static final String CPRI3 = "Cpri3";

    /** The Cpri5 enum value for linkSpeed parameter. */
    public static final String CPRI5 = "Cpri5";

    /** The Cpri6 enum value for linkSpeed parameter. */
    public static final String CPRI6 = "Cpri6";

    /** The Cpri7 enum value for linkSpeed parameter. */
    public static final String CPRI7 = "Cpri7";

    /** The 3Gbps enum value for linkSpeed parameter. */
    public static final String THREEGBPS = "3Gbps";

    /** The 6Gbps enum value for linkSpeed parameter. */
    public static final String SIXGBPS = "6Gbps";

    /** The none enum value for iqCompression parameter. */
    public static final String NONE = "none";

    /** The 9bits enum value for iqCompression parameter. */
    public static final String NINEBITS = "9bits";

    /** The 12bits enum value for iqCompression parameter. */
    public static final String TWELVEBITS = "12bits";

    /** The FSIH enum value for iqCompression parameter. */
    public static final String IQCOMPRESSION_FSIH = "FSIH";

    /** The FBIH enum value for iqCompression parameter. */
    public static final String IQCOMPRESSION_FBIH = "FBIH";

    /** The ABIA enum value for iqCompression parameter. */
    public static final String IQCOMPRESSION_ABIA = "ABIA";

    /**
     * The name of FSMF hardware unit
     */
    public static final String UNIT_NAME_FSMF = "FSMF";

    /**
     * The name of MDEA hardware unit
     */
    public static final String UNIT_NAME_MDEA = "MDEA";

    /**
     * The name of AFAA hardware unit
     */
    public static final String UNIT_NAME_AFAA = "AFAA";

    /**
     * CABLINK objects can be neither deleted nor copied by the user.
     */
    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    /**
     * Constructor for CABLINKBean.
     *
     * @param object the CABLINK RAML object
     * @param id the id for this CABLINK object
     */
    public CABLINKBean(final RAMLManagedObject object, final String id) {
        super(object, id);
    }

    /**
     * Constructor for CABLINKBean.
     *
     * @param source the source CABLINK object
     * @param newParent parent managed object bean
     */
    public CABLINKBean(final CABLINKBean source, final ManagedObjectBean newParent) {
        this(source, newParent, false);
    }

    /**
     * Constructor for CABLINKBean.
     *
     * @param source the source CABLINKBean object
     * @param newParent parent managed object bean
     * @param copyBeanOnlyWithoutParams copy bean without parameters or not
     */
    public CABLINKBean(final CABLINKBean source, final ManagedObjectBean newParent,
        final boolean copyBeanOnlyWithoutParams) {
        super(source, newParent, copyBeanOnlyWithoutParams);
    }

    /**
     * A method to return DistName identifier.
     *
     * @return distname, or an empty string if there is no managed object
     */
    public String getDistName() {
        // A missing managed object gives an empty dist name rather than null.
        return getManagedObject() == null ? "" : getManagedObject().getDistName();
    }

    /**
     * Gets the parameter name from RDM meta-parameter short name.
     *
     * @param parameterName
     *            the short parameter name
     * @return the parameter name
     */
    public String getParameterName(final String parameterName) {
        // Assumes the metadata has this short name; if the lookup returns null, this throws
        // NullPointerException.
        return getMetaData().getMetaParameter(parameterName).getName();
    }

    /**
     * Gets the parameter full name from RDM meta-parameter short name.
     *
     * @param parameterName
     *            the short parameter name
     * @return the parameter full name
     */
    public String getParameterFullName(final String parameterName) {
        // Same lookup as getParameterName, so the same assumption applies.
        return getMetaData().getMetaParameter(parameterName).getFullName();
    }

    /**
     * Returns the value of the CABLINK.linkSpeed parameter.
     * @return the linkSpeed parameter
     */
    public String getLinkSpeed() {
        return getParameterValue(LINK_SPEED);
    }

    /**
     * Sets the CABLINK.linkSpeed parameter.
     * @param linkSpeed the linkSpeed parameter
     */
    public void setLinkSpeed(final String linkSpeed) {
        setParameterValue(LINK_SPEED, linkSpeed);
    }

    /**
     * Removes the CABLINK.linkSpeed parameter.
     */
    public void removeLinkSpeed() {
        // Removes the parameter from the object entirely, which is not the same as setting an
        // empty value.
        myObject.removeParameter(LINK_SPEED);
    }

    /**
     * Returns the value of the CABLINK.iqCompression parameter.
     *
     * @return the iqCompression parameter
     */
    public String getIqCompression() {
        return getParameterValue(IQ_COMPRESSION);
    }

    /**
     * Sets the CABLINK.iqCompression parameter.
     *
     * @param iqCompression the iqCompression parameter
     */
    public void setIqCompression(final String iqCompression) {
        setParameterValue(IQ_COMPRESSION, iqCompression);
    }

    /**
     * Removes the CABLINK.iqCompression parameter.
     */
    public void removeIqCompression() {
        // Removes the parameter from the object entirely, which is not the same as setting an
        // empty value.
        myObject.removeParameter(IQ_COMPRESSION);
    }
}
