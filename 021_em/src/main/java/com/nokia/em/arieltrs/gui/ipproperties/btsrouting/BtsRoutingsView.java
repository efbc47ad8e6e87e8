/*
 * Validates the operator's BTS routing edits before they are stored. It first commits any cell
 * still being edited and prepares one shared address validator for gateway and destination checks.
 * It then checks the default gateway route and every static route in table order. It stops at the
 * first failure and returns false; when help is requested, it also places a balloon on the
 * offending field or table cell.
 */
package com.nokia.em.arieltrs.gui.ipproperties.btsrouting;

import com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsView;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;

import java.util.List;

/**
 * View class for BTS routing.
 *
 */
public final class BtsRoutingsView extends IpRoutingsView {

    /**
     * Constructor.
     *
     * @param structureControl
     *            Control which embeds the view
     */
    public BtsRoutingsView(final BtsRoutingsControl structureControl) {
        super(structureControl);
    }

    /**
     * Validate data from GUI components by creating validators for them.
     *
     * @param showHelp true if some help is displayed to operator at the component
     * @return boolean if all data validations were successfull
     */
    @Override
    public boolean validateChanges(boolean showHelp) {
        // stop the table editing so changes will be fetch from table
        if (myStaticRoutesTable.isEditing()) {
            // Stopping the edit pushes the typed cell value into the table model; without it, the
            // static routes read below would miss the value the operator was still typing.
            myStaticRoutesTable.getCellEditor().stopCellEditing();
        }

        // create validator which supports only two types
        IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myControl.getModelRoot());
        // The validator is cleared and then set up for exactly the two address types used below,
        // so the checks run against freshly initialised state.
        validator.clear();
        validator.initialize(AddressType.BTS_ROUTING_GATEWAY);
        validator.initialize(AddressType.BTS_ROUTING_DESTINATION);

        // An empty default gateway field skips the whole default gateway check, so having no
        // default gateway is accepted.
        if (!myDefaultGatewayIpField.getAddress().isEmpty()) {
            // An existing default gateway route is validated as it is held; the field's text is
            // not written into it here.
            IndirectIpRoute newDefaultGwRoute = myDefaultGatewayRoute == null ? createNewIndirectRouteRequest()
                    : myDefaultGatewayRoute;
            // a newly created route gets the gateway from the field and a default destination
            if (myDefaultGatewayRoute == null) {
                newDefaultGwRoute.setGateway(new IpAddress(myDefaultGatewayIpField.getAddress()));
                newDefaultGwRoute.setDestIpAddr(new IpAddress("0.0.0.0"));
                newDefaultGwRoute.setNetMask(SubnetMask.getByBits(0));
            }
            ValidationResult result = validator.validate(AddressType.BTS_ROUTING_GATEWAY, newDefaultGwRoute,
                    true);
            if (!result.isSuccessful()) {
                if (showHelp) {
                    GuiHelper.showBalloonHelp(myDefaultGatewayIpField, getParentFrame(), myResourceBundle,
                            result);
                }
                return false;
            }
            // check default gateway has direct route ( check after validation above)
            if (showHelp && newDefaultGwRoute.getDirectIpRoute() == null) {
                GuiHelper.showBalloonHelp(myDefaultGatewayIpField, getParentFrame(), myResourceBundle,
                        getGatewayInvalidMsg(), myResourceBundle
                        .getString("BtsRoutingsView.DefaultGatewayHasNoDirectRoute_BalloonHeader"));
                return false;
            }
        }
        List<IndirectIpRoute> staticRoutes = myStaticRoutesTableModel.getStaticRoutes();
        for (IndirectIpRoute route : staticRoutes) {

            ValidationResult result = validator.validate(AddressType.BTS_ROUTING_DESTINATION, route, true);
            if (!result.isSuccessful()) {
                if (showHelp) {
                    // Netmask errors point the balloon at column 2 and all other destination
                    // errors at column 1; gateway errors below use column 4.
                    int column = result.getField() == ValidationResult.ErrorField.NETMASK ? 2 : 1;
                    int row = myStaticRoutesTableModel.getRouteRowIndex(route);
                    GuiHelper.showBalloonHelpForTable(myStaticRoutesTable, row, column, getParentFrame(),
                            myResourceBundle, result);
                }
                return false;
            }

            // The destination is checked before the gateway, so a route with both faults reports
            // its destination fault first.
            result = validator.validate(AddressType.BTS_ROUTING_GATEWAY, route, true);
            if (!result.isSuccessful()) {
                if (showHelp) {
                    int row = myStaticRoutesTableModel.getRouteRowIndex(route);
                    GuiHelper.showBalloonHelpForTable(myStaticRoutesTable, row, 4, getParentFrame(),
                            myResourceBundle, result);
                }
                return false;
            }
        }

        return true;
    }

    private String getGatewayInvalidMsg() {
        // The balloon text depends on the IP mode reported for the DCN model group.
        return ModelHelper.isIupIpMode(myControl.getDcnModelGroup())
                ? myResourceBundle.getString("BtsRoutingsView.DefaultGatewayHasNoDirectRoute_IubIp_BalloonText")
                : myResourceBundle.getString("BtsRoutingsView.DefaultGatewayHasNoDirectRoute_BalloonText");
    }
}
