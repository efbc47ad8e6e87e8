package com.nokia.em.elm.gui.equipment;

import java.util.List;
import java.util.Map;

/**
 * Interface to the Outdoor unit pane.
 * 
 */
public interface OutdoorUnitPane extends UnitPane
{
	/**
	 * Returns the outdoor unit connector list.
	 * 
	 * @return Map of lists connectors.
	 */
	Map<String, List<Connector>> getOutdoorUnitConnectors();
}
