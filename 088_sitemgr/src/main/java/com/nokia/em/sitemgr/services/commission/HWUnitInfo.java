package com.nokia.em.sitemgr.services.commission;

import java.io.Serializable;

/**
 * A hardware unit of the site as the managers tell each other about it: its id, its unit type
 * name and its position (the slot, as text).
 */
public class HWUnitInfo implements Serializable {

    /**
     * A fixed id keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final int id;

    private final String type;

    private final String position;

    /**
     * @param id the id of the unit
     * @param type the unit type name
     * @param position the position (slot) of the unit, as text
     */
    public HWUnitInfo(int id, String type, String position) {
        this.id = id;
        this.type = type;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // The result is type and position only; the id is left out. Type "X" at position "2" gives
        // "X (2)".
        return type + " (" + position + ")";
    }
}
