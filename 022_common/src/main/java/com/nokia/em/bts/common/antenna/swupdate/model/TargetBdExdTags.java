/*
 * Names of nodes and attributes in a targetBD_EXD structure, held as string constants. The
 * TAG_NODE_ prefix marks element names and TAG_ATTR_ marks attribute names. Values are matched as
 * exact strings, so changing one changes the format that is read or written.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

public final class TargetBdExdTags {
    public static final String TAG_NODE_TARGETBD_EXD = "targetBD_EXD";
    public static final String TAG_NODE_HW_RESOURCE = "hwResource";
    public static final String TAG_NODE_BUILD_ELEMENT = "buildElement";
    public static final String TAG_ATTR_VENDOR_ID = "vendorId";
    public static final String TAG_ATTR_PRODUCT_NUM = "productNumber";
    public static final String TAG_ATTR_HW_VERSION = "hwVersion";
    public static final String TAG_ATTR_RESTRICTED_SWDL = "restrictedSWDL";
    public static final String TAG_ATTR_FORCED_SWDL = "forcedSWDL";
    public static final String TAG_ATTR_REQUESTED_SW_VERSION = "requestedSWVersion";
    public static final String TAG_NODE_SW_FILE_KEY = "swFileKey";
    public static final String TAG_ATTR_SW_FILE_KEY = "swFileKeyName";
    /**
     * Short generic values like "name" and "path" belong to the swFileKey context.
     */
    public static final String TAG_ATTR_SW_FILE_NAME = "name";
    public static final String TAG_ATTR_SW_NR_BLOCKS = "nrOfBlocks";
    public static final String TAG_ATTR_SW_FILE_LEN = "fileLength";
    public static final String TAG_ATTR_SW_FILE_PATH = "path";
    /**
     * This constant lacks the TAG_ATTR_ or TAG_NODE_ prefix used by the others.
     */
    public static final String SUCCESSIVE_ALD_SW_UPDATE = "successiveSWDL";

    /**
     * The private constructor prevents instantiation, so the class only holds constants.
     */
    private TargetBdExdTags() {

    }
}
