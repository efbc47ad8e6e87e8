/*
 * Supplies a list of software update entries; CabinetSwUpdateSource implements it by reading
 * cabinet units from the hardware model.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.util.List;

public interface SwUpdateSource {

    public abstract List<SwUpdateEntry> getSwUpdates();

}
