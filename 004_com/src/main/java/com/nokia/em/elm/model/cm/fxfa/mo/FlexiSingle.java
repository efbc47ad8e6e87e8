package com.nokia.em.elm.model.cm.fxfa.mo;

import com.nokia.em.elm.model.cm.CMModelObjectImpl;

/**
 * Flexi Single for CM
 */
public class FlexiSingle extends CMModelObjectImpl {

}
