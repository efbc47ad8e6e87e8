package com.nokia.em.arieltrs.gui.ipproperties.btsrouting;

import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;

/**
 * Control class for BTS routing view.
 *
 */
public class BtsRoutingsControl extends IpRoutingsControl {

    /**
     * Constructor.
     * @param structureCtrl
     *            IP structure top control
     * @param mainControl
     *            My main control
     * @param emModelGroup
     *            Routing model
     * @param dcnModelGroup
     *            DCN model
     */
    public BtsRoutingsControl(final IpSubviewControl structureCtrl, final EmMainControl mainControl,
            final IpRoutingModelGroup emModelGroup, final DcnModelGroup dcnModelGroup) {
        // Both constructors only pass their arguments to the routing base control; this class adds
        // BTS-specific view creation and static route count validation.
        super(structureCtrl, mainControl, emModelGroup, dcnModelGroup);
    }

    /**
     * Constructor.
     * @param mainControl
     *            My main control
     * @param emModelGroup
     *            Routing model
     * @param dcnModelGroup
     *            DCN model
     */
    public BtsRoutingsControl(final EmMainControl mainControl, final IpRoutingModelGroup emModelGroup,
            final DcnModelGroup dcnModelGroup) {
        super(mainControl, emModelGroup, dcnModelGroup);
    }

    /**
     * Validate number of static routes in Routing model for BTS.
     * @return true if number of static routes is within limit.
     */
    public boolean validateStaticRouteCount() {
        // Delegates to the view created in createRoutingsView, so it only works after the view has
        // been built.
        return myView.validateStaticRouteCount();
    }

    @Override
    protected void createRoutingsView() {

        // myView is assigned before setView so that validateStaticRouteCount can delegate to it;
        // until this runs, that call has no view to use.
        myView = new BtsRoutingsView(this);
        setView(myView);
    }
}
