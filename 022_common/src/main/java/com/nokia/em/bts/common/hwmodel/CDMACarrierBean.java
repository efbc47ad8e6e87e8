package com.nokia.em.bts.common.hwmodel;

/**
 * One CDMA carrier of a radio shared with a CDMA BTS: index, tag, TX and RX frequency, maximum
 * carrier power, TX and RX ports, carrier type and state, in this column order.
 */
public class CDMACarrierBean {

    /** The number of fields of a carrier. */
    public static final int FIELD_COUNT = 9;

    private final String[] myFields = new String[FIELD_COUNT];

    /**
     * @param fields the carrier's fields in column order; missing ones are empty
     */
    public CDMACarrierBean(String[] fields) {
        for (int i = 0; i < FIELD_COUNT; i++) {
            // Extra fields are ignored, and absent or null fields become "". Every field is
            // trimmed, so none is ever null.
            myFields[i] = (fields != null && i < fields.length && fields[i] != null) ? fields[i].trim() : "";
        }
    }

    /**
     * @param column column index, 0 to 8
     * @return the carrier's field for the column
     */
    public String getCDMACarrierItem(int column) {
        // A column outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        return myFields[column];
    }
}
