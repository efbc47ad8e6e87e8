/*
 * Extends UnitPane with one query that returns connector lists grouped under string keys.
 */
package com.nokia.em.elm.gui.equipment;

import java.util.List;
import java.util.Map;

/**
 * Displays indoor unit status.
 *
 */
public interface IndoorUnitPane extends UnitPane{
    public Map<String, List<Connector>> getIndoorUnitConnectors();
}
