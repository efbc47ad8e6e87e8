/*
 * Printable section contract that also accepts a list of events to print.
 */
package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.frameworks.print.PPrintableSection;

import java.util.List;

public interface EventPrinter extends PPrintableSection {
    public void printEvents(List events);
}
