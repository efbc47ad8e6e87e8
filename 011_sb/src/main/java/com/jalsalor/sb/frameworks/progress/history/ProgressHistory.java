package com.jalsalor.sb.frameworks.progress.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The states a site has gone through while its operations ran, oldest first.
 */
public class ProgressHistory
{
    private final List<String> myEntries = new ArrayList<String>();

    public synchronized void addEntry(String aEntry)
    {
        myEntries.add(aEntry);
    }

    public synchronized List<String> getEntries()
    {
        // A copy is returned, so callers can iterate while other threads add entries; entries
        // added later don't appear in it.
        return Collections.unmodifiableList(new ArrayList<String>(myEntries));
    }

    public synchronized void clear()
    {
        myEntries.clear();
    }
}
