package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.frameworks.print.PrintSource;

import java.util.List;

public interface EventPrinter extends PrintSource {
    public void printEvents(List events);
}
