/*
 * Element and attribute names shared by the parser and the writer, so both sides agree on the file
 * layout: a targetBD_EXD root holding hwResource and buildElement elements.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

public class TargetBdExdTags {

    public final static String TAG_NODE_TARGETBD_EXD = "targetBD_EXD";
    public final static String TAG_NODE_HW_RESOURCE = "hwResource";
    public final static String TAG_NODE_BUILD_ELEMENT = "buildElement";

    public final static String TAG_ATTR_VENDOR_ID = "vendorId";
    public final static String TAG_ATTR_PRODUCT_NUM = "productNumber";
    public final static String TAG_ATTR_HW_VERSION = "hwVersion";
    public final static String TAG_ATTR_RESTRICTED_SWDL = "restrictedSWDL";
    public final static String TAG_ATTR_FORCED_SWDL = "forcedSWDL";
    public final static String TAG_ATTR_REQUESTED_SW_VERSION = "requestedSWVersion";

    /**
     * swFileKey is a child element of hwResource, while swFileKeyName is an attribute of
     * buildElement; their values must match for the parser to link them.
     */
    public final static String TAG_NODE_SW_FILE_KEY = "swFileKey";
    public final static String TAG_ATTR_SW_FILE_KEY = "swFileKeyName";
    public final static String TAG_ATTR_SW_FILE_NAME = "name";
    public final static String TAG_ATTR_SW_NR_BLOCKS = "nrOfBlocks";
    public final static String TAG_ATTR_SW_FILE_LEN = "fileLength";
    public final static String TAG_ATTR_SW_FILE_PATH = "path";

}
