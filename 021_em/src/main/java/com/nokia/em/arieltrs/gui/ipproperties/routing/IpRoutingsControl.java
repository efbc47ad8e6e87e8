/*
 * Controls the IP routing properties view. It loads the routing model group's static indirect
 * routes, with the default gateway kept apart, and all IP routes into the view, then queues the
 * view's modified static routes back into the group as changes. Change events from the routing and
 * DCN groups reload the view, but only while the control is active and idle and the event concerns
 * a route, a DCN interface or no object. While active in permanent state 3 outside the
 * commissioning wizard, a timer handler refreshes the routing group every 20 seconds. Deactivation
 * and destruction stop that handler.
 */
package com.nokia.em.arieltrs.gui.ipproperties.routing;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.util.PeriodicRefreshOperationHandler;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFrame;

public class IpRoutingsControl extends IpPropertiesControlBase
{
    /**
     * Period in milliseconds handed to the timer service for the periodic route refresh, that is
     * 20 seconds.
     */
    private static final int ROUTE_REFRESH_INTERVAL = 20000;
    /**
     * One shared comparator instance serves every sort in refresh; it holds no state.
     */
    private static final IndirectIpRouteSorter INDIRECT_IP_ROUTE_COMPARATOR = new IndirectIpRouteSorter();
    /**
     * Assigned only in activateNotify when the state condition holds and stays null otherwise,
     * which is why each stop call checks it first.
     */
    private PeriodicRefreshOperationHandler myRefreshHandler = null;
    /**
     * Static route limit for non-LN products; getMaxStaticRoutes chooses between this and the LN
     * limit. Neither limit is final.
     */
    protected static int MAX_COUNT_STATIC_ROUTES = 31;
    protected static int MAX_COUNT_STATIC_ROUTES_LN = 99;
    protected IpRoutingsView myView;
    protected IpRoutingModelGroup myIpRoutingModelGroup;
    protected DcnModelGroup myDcnModelGroup;

    /**
     * Registers this control as change listener on both groups so modelChanged receives their
     * events. The view is created before the fields are assigned, so both group fields are still
     * null while the view is being constructed.
     */
    public IpRoutingsControl(IpSubviewControl parent, EmMainControl emMainControl, IpRoutingModelGroup ipRoutingModelGroup, DcnModelGroup dcnModelGroup)
    {
        super(parent, emMainControl);
        createRoutingsView();

        myIpRoutingModelGroup = ipRoutingModelGroup;
        myIpRoutingModelGroup.addChangeListener(this);

        myDcnModelGroup = dcnModelGroup;
        myDcnModelGroup.addChangeListener(this);
    }

    /**
     * Unlike the other constructor, this one registers no change listeners, so these groups do not
     * drive modelChanged. doDestroy still calls removeChangeListener on them.
     */
    public IpRoutingsControl(EmMainControl emMainControl, IpRoutingModelGroup ipRoutingModelGroup, DcnModelGroup dcnModelGroup)
    {
        super(emMainControl);
        createRoutingsView();

        myIpRoutingModelGroup = ipRoutingModelGroup;
        myDcnModelGroup = dcnModelGroup;
    }

    @Override
    public void doDestroy()
    {
        // Each reference is checked before use, so destroy runs even when a group or the refresh
        // handler was never set. The base class is destroyed last.
        if (myIpRoutingModelGroup != null)
        {
            myIpRoutingModelGroup.removeChangeListener(this);
        }
        myIpRoutingModelGroup = null;

        if (myDcnModelGroup != null)
        {
            myDcnModelGroup.removeChangeListener(this);
        }
        myDcnModelGroup = null;

        if( myRefreshHandler != null )
        {
            TimerService.getInstance().stopTimer(myRefreshHandler);
        }
        myView = null;
        super.doDestroy();
    }

    public boolean doModificationsExist()
    {
        return myView.doModificationsExist();
    }

    public boolean isApplyAllowed()
    {
        return myView.isApplyAllowed();
    }

    public void modelChanged(ModelChangeEvent event)
    {
        // Returns early while inactive or while an operation is running, so the view is not
        // reloaded in the middle of an operation.
        if (!isActive() || hasOngoingOperations())
        {
            return;
        }

        // If others than IP routing or DCN model group has been modified
        // -> ignore.
        if ((event.getModelGroup() instanceof IpRoutingModelGroup) ||
                (event.getModelGroup() instanceof DcnModelGroup))
        {
            ModelObject modelObject = event.getModelObject();
            // A null model object passes this test just like a route or a DCN interface and also
            // triggers the reload.
            if (modelObject == null || isModelForThisController(modelObject))
            {
                // Check potential loosing of unsaved information due to online reconfigure
                // This is executed on unsaved information within this control, and
                // potential error shall be shown also on this controller's view.
                checkForLoosingData();

                // refresh replaces the view's data and resets the unsaved-changes flag, so the
                // check for losing data has to run before it.
                refresh();
            }
        }
    }
    @Override
    public void activateNotify()
    {
        super.activateNotify();
        // The periodic refresh starts only when the main control's permanent state equals 3 and
        // the control is not inside the commissioning wizard. The first run is scheduled at the
        // current time and repeats every ROUTE_REFRESH_INTERVAL.
        if (myMainControl.getPermanentState() == 3 && !isInCommissioningWizard())
        {
            // Each activation overwrites the field with a new handler. The previous handler is
            // stopped only if deactivateNotify ran first.
            myRefreshHandler = new PeriodicRefreshOperationHandler(this, myIpRoutingModelGroup);
            TimerService.getInstance().
                    startTimer(System.currentTimeMillis(), myRefreshHandler, ROUTE_REFRESH_INTERVAL, true, 0, true);
        }
    }
    @Override
    public void deactivateNotify()
    {
        super.deactivateNotify();

        // The reference is kept after stopping, so doDestroy stops the same handler again if it is
        // still set.
        if( myRefreshHandler != null )
        {
            TimerService.getInstance().stopTimer(myRefreshHandler);
        }
    }

    public boolean isModelForThisController(Object modelObject)
    {
        // Any other object reported by the two groups is ignored by modelChanged.
        return (modelObject instanceof IpRoute)||(modelObject instanceof DcnIface);
    }

    public void storeChangesToDataModel()
    {
        // Nothing is queued unless the view reports modifications. Each modified static route from
        // the view is added to the routing group as a separate change.
        if (doModificationsExist())
        {
            for(IndirectIpRoute staticRoute :myView.getModifiedStaticRoutes())
            {
                myIpRoutingModelGroup.addChanges( staticRoute );
            }
        }
    }

    public boolean validateChangesAndShowError()
    {
        // Passing true lets the view show the error to the user. validateChanges passes false and
        // validates silently.
        return myView.validateChanges(true);
    }

    public boolean validateChanges()
    {
        return myView.validateChanges(false);
    }

    public void refresh()
    {
        // Rebuilds the view from getCopy results of the model routes. If several static routes are
        // default gateways, the last one found is kept.
        clear();

        List<IndirectIpRoute> indirectIpRoutes;
        List<IpRoute> ipRoutes;
        IndirectIpRoute defaultGatewayRoute = null;

        // separate default gateway route from the other static routes
        indirectIpRoutes = new ArrayList<IndirectIpRoute>();
        ipRoutes = new ArrayList<IpRoute>();

        for (IndirectIpRoute route :  myIpRoutingModelGroup.getStaticIndirectIpRoutes())
        {
            // The default gateway is excluded from the sorted list and passed to the view
            // separately. It stays null if no static route matches.
            if (isDefaultGateway(route))
            {
                defaultGatewayRoute = (IndirectIpRoute)route.getCopy();
                continue;
            }
            indirectIpRoutes.add( (IndirectIpRoute)route.getCopy() );
        }
        // This list holds every IP route, not only static ones, and keeps the model's order.
        for (IpRoute route :  myIpRoutingModelGroup.getIpRoutes())
        {
            ipRoutes.add( (IpRoute)route.getCopy() );
        }

        // sort static routes (default gateway route is not sorted by this comparator)
        Collections.sort(indirectIpRoutes, INDIRECT_IP_ROUTE_COMPARATOR);

        // routes and default gateway
        myView.setUsedModel(indirectIpRoutes, ipRoutes, defaultGatewayRoute);
        // After a reload the view mirrors the model, so the unsaved flag is cleared before the GUI
        // state is updated.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    protected void createRoutingsView()
    {
        myView = new IpRoutingsView(this);
        setView(myView);
    }

    protected IndirectIpRoute createNewIndirectRouteRequest()
    {
        return myIpRoutingModelGroup.createIndirectIpRoute();
    }

    /**
     * Presets the destination address and netmask to the routing group's default gateway
     * constants. The gateway field is left for the caller to fill.
     */
    protected IndirectIpRoute createDefaultGatewayRouteRequest()
    {
        IndirectIpRoute defaultGateway = myIpRoutingModelGroup.createIndirectIpRoute();
        defaultGateway.setDestIpAddr(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS);
        defaultGateway.setNetMask(IpRoutingModelGroup.DEFAULT_GATEWAY_NETMASK);
        return defaultGateway;
    }

    protected boolean isDefaultGateway(IpRoute ipRoute)
    {
        return myIpRoutingModelGroup.isDefaultGateway(ipRoute);
    }

    protected boolean isRouteModified(IpRoute route)
    {
        IpRoute origData = null;
        // indexOf uses equals to find the model route matching the edited one, which is then asked
        // whether the edit differs. A route absent from the model, such as a new one, counts as
        // not modified.
        int index = myIpRoutingModelGroup.getIpRoutes().indexOf(route);
        if (index != -1)
        {
            origData = myIpRoutingModelGroup.getIpRoutes().get(index);
            return origData.isModified(route);
        }

        return false;
    }

    protected boolean showUnitInfo()
    {
        HwModelGroup hwModelGroup = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
        // Unit information is shown only when ModelHelper does not judge the hardware group to be
        // a single-slot system.
        return !ModelHelper.isSingleSlotSystem(hwModelGroup);
    }

    protected boolean hasInvalidRoutes()
    {
        for( IndirectIpRoute staticRoute : myIpRoutingModelGroup.getStaticIndirectIpRoutes() )
        {
            // A non-default route is invalid if it has no gateway, or if its gateway differs from
            // the MWR public IP and its own validity check fails. Because && binds tighter than
            // ||, a gateway equal to that address passes regardless of isIndirectIpRouteValid.
            if ( !isDefaultGateway(staticRoute) && ( staticRoute.getGateway() == null
                || !isGatewaySameAsMwrIp(staticRoute.getGateway().toString()) &&  !staticRoute.isIndirectIpRouteValid() ) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets a route using passed route's destination IP
     * address and netmask
     *
     * @param routeToExclude route toward which all other
     *        routes are checked (this route itself is never reported)
     * @return null when no such route is found
     */
    protected IpRoute getRouteUsingConfiguredDestinationAndNetmask(IpRoute routeToExclude)
    {
        // Scans all IP routes, not only static ones, and returns the first other route found in
        // model order.
        for(IpRoute currRoute: myIpRoutingModelGroup.getIpRoutes())
        {
            if (!currRoute.equals(routeToExclude))
            {
                if (currRoute.getDestIpAddr().equals(routeToExclude.getDestIpAddr()) && currRoute.getNetMask().equals(routeToExclude.getNetMask()) )
                {   // destination and netmask are identical
                    return currRoute;
                }
            }
        }
        return null;
    }

    public List<IpRoute> getAllRoutes()
    {
        return myIpRoutingModelGroup.getIpRoutes();
    }

    /**
     * Are there any configured OSPF areas.
     *
     * @return <code>true</code> if OSPF areas do exist, otherwise <code>false</code>
     */
    protected boolean isOspfAreasInUse()
    {
        // Looks the DCN group up from the model root instead of using myDcnModelGroup. A missing
        // group means no OSPF areas.
        DcnModelGroup dcnModelGroup = myMainControl.getModelRoot().getModelGroup(DcnModelGroup.class);
        if (dcnModelGroup != null)
        {
            return dcnModelGroup.getOspfAreas().size() > 0;
        }
        return false;
    }

    protected boolean hasMaxStaticRoutes(int countStaticRoutes)
    {
        // The limit counts as reached at equality: on a non-LN product a count of 31 already
        // returns true.
        return (countStaticRoutes >= getMaxStaticRoutes());
    }

    /**
     * return the parent frame.
     * @return the parent frame
     */
    public JFrame getParentFrame()
    {
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }

    /**
     * checks whether the IP address is used as MWR IP Address
     * @param str IP address to check
     * @return true when gateway address same as MWR IP Address
     */
    protected boolean isGatewaySameAsMwrIp(String str)
    {
        // Finds the IP info stored under the key MwrIpInfo and compares its public address as a
        // string. A missing entry or a missing address gives false.
        IpInfo mwrIpInfo = myDcnModelGroup.findIpInfo("MwrIpInfo");
        return (mwrIpInfo != null && mwrIpInfo.getPublicIpAddress() != null &&
                mwrIpInfo.getPublicIpAddress().equals(str));
    }

    public int getMaxStaticRoutes()
    {
        // LN products allow 99 static routes; all others allow 31.
        return (myMainControl.isLnProduct()) ? MAX_COUNT_STATIC_ROUTES_LN : MAX_COUNT_STATIC_ROUTES;
    }
    public ModelRoot getModelRoot()
    {
        return myMainControl.getModelRoot();
    }

    public DcnModelGroup getDcnModelGroup()
    {
        return myDcnModelGroup;
    }

    /**
     * Comparator class to compare static routes for sorting
     */
    protected static class IndirectIpRouteSorter implements Comparator<IndirectIpRoute>
    {

        /**
         * Sorts by descending netmask length. If route1 has 24 bits and route2 has 16, the result
         * is 16 - 24 = -8, so route1 sorts first. Equal lengths fall back to the difference of the
         * destination hash codes, which gives a fixed order that does not follow the addresses.
         */
        public int compare(IndirectIpRoute route1, IndirectIpRoute route2)
        {
            String route1NetMask = route1.getNetMask().toString();
            // Subnet mask with more bits (more significant) informs of closer located route, so it should be located above in routes table
            int result = Helper.getNetmaskBits(route2.getNetMask().toString()) - Helper.getNetmaskBits(route1NetMask);
            // static routes with equal amount of network bits are sorted by the hash code of their destination IP
            if ( result == 0 )
            {
                result = route1.getDestIpAddr().hashCode() - route2.getDestIpAddr().hashCode();
            }
            return result;
        }
    }
}
