/*
 * Chooses the CMPanel subclass for a model object by testing its class name against a fixed
 * sequence of exact, case-sensitive names; the first match wins. A null object gets an EmptyPanel,
 * and "HAND_MADE_PANEL" yields null. "XCOU" gets its own panel only when the class version is
 * "1.3"; every name not matched falls through to a plain BasicPanel.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.CMModelObject;

/**
 * Implementation of a CM panel factory.
 */
public class PanelFactoryImpl implements PanelFactory {

    @Override
    public CMPanel buildPanel(CMModelObject theCMMO, CMPanelControl thePanelControl) {

        CMPanel cmPanel = null;
        if (theCMMO == null) {
            cmPanel = new EmptyPanel();
        } else if (theCMMO.getClassName().equals("HAND_MADE_PANEL")) {
            // No panel is built for a hand made panel; null is returned.
        } else if (theCMMO.getClassName().equals("BTSFIU_NE_Dcn_NTP_Ariel")) {
            cmPanel = new ArielNTPPanel(theCMMO, thePanelControl);
        } else if (theCMMO.getClassName().equals("BTSFIU_NE_Dcn_NTP_Epsilon")) {
            cmPanel = new EpsilonNTPPanel(theCMMO, thePanelControl);
        } else if (theCMMO.getClassName().equals("BTSFIU_NE_Dcn_Q1")) {
            cmPanel = new Q1DcnPanel(theCMMO, thePanelControl);
        } else if (theCMMO.getClassName().equals("XTIM")) {
            cmPanel = new XCNTPPanel(theCMMO, thePanelControl);
        } else if (theCMMO.getClassName().equals("XHOP")) {
            cmPanel = new XHOPPanel(theCMMO, thePanelControl);
        } else if (theCMMO.getClassName().equals("XCOU") && "1.3".equals(theCMMO.getClassVersion())) {
            // Writing "1.3".equals keeps a null class version from throwing; such an XCOU object
            // falls through to BasicPanel.
            cmPanel = new XCOU_13Panel(theCMMO, thePanelControl);
        } else {
            cmPanel = new BasicPanel(theCMMO, thePanelControl);
        }
        return cmPanel;
    }
}
