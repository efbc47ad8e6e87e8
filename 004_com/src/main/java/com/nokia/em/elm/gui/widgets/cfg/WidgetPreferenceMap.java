package com.nokia.em.elm.gui.widgets.cfg;

import java.util.HashMap;

/**
 * Contains various implementation preferences related to AbstractWidget
 * and derived widget classes modifying its behaviour.
 */
public class WidgetPreferenceMap extends HashMap<WidgetPreference, Object> {

}
