package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.List;

import org.w3c.dom.Node;

public interface SFPRamlFileParser
{
    /**
     * The old list supplies the previous values that are needed to carry cumulative counters
     * forward, and it is expected to be non-null.
     */
    public List<OpticalInterface> parseAndResolve(Node entireNode, List<OpticalInterface> oldOpticalInterfaceList);

    /**
     * Hook for processing the distName received in diagnostic data.
     * If not required, the implementation should return the received distName as is.
     *
     * @param diagDataDistName
     *            received distName in diag data
     * @return processed distName or received distName as is
     */
    public String extractDistNameFromDiagData(String diagDataDistName);
}
