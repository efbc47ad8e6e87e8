package com.nokia.em.arieltrs.gui.commissioning.ipsec;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;

import java.util.ArrayList;
import java.util.List;

/**
* Controller for IP Security policies configuration page for Commissioning Wizard.
*/
public class IpSecConfigurationPageControl extends CommissioningWizardPageControl {
    private CWIpSecConfigurationControl myCwIpSecConfControl;
    private IpSecConfigurationPageView myIpSecConfPageView;

    /**
    * Ctor.
    * @param parentController parent main page controller.
    * @param name parent page title
    */
    public IpSecConfigurationPageControl(CommissioningMainControl parentController, String name) {
        super(parentController, name);

        SecurityModelGroup modelGroup = myParentController.getModelRoot().getModelGroup(
                SecurityModelGroup.class);
        // The controller needs this page to request saves and toggle Next, so it receives this
        // before the view is built.
        myCwIpSecConfControl = new CWIpSecConfigurationControl(this, parentController, modelGroup);

        myIpSecConfPageView = new IpSecConfigurationPageView(this, myCwIpSecConfControl.getPropertiesView());

        setView(myIpSecConfPageView);
        setFinishEnabled(false);
    }

    /**
    * Invoked when the wizard is activated.
    *
    */
    protected void activatePanel() {
        myCwIpSecConfControl.activateNotify();

        setNextEnabled(myCwIpSecConfControl.isApplyAllowed());
    }

    /**
    * Help ID
    * @return help ID for this page
    */
    public String getHelpID() {
        return "TRS_Commissioning_IPSecurityPolicies";
    }

    /**
    * Get wizard page title.
    * @return page title
    */
    public String getDescription() {
        return myResourceBundle.getString("IpSecCwView.PageTitle_Text");
    }

    /**
    * Does most of the business logic for the update scenario.
    * @param validate If to run data validation procedure.
    * @param showError If to show error to the user if validation is unsuccessful.
    * @return result True if update operation is successful, false otherwise.
    */
    protected boolean saveChangesRequest(boolean validate, boolean showError) {
        boolean result = true;

        // Validate ANY actions
        if (validate) {
            if (showError) {
                result = myCwIpSecConfControl.validateSubtreeChangesAndShowError();
            } else {
                result = myCwIpSecConfControl.validateSubtreeChanges();
            }
        }

        if (result) {
            // Save all notifications from warning subtree
            myCwIpSecConfControl.storeChangesToDataModel();

            // Perform apply to DB
            saveModelChanges();
        }

        return result;
    }

    /**
    * Goto next panel.
    * @return TRUE if was success.
    */
    public boolean doNext() {
        // Next requires both a successful save and complete policies for the basic services.
        boolean isComplete = saveChangesRequest(true, true);

        if (isComplete) {
            isComplete = validatePolicies();
        }

        if (isComplete) {
            // all OK, goto next panel
            getParentControl().activateNextPanel(this);
        }

        return isComplete;
    }

    /**
    * Checks if there are missing Ipsec policies for the basic services.
    */
    private boolean validatePolicies() {
        // addresses that lack IPSEC rules for protection or have policies which discard traffic
        List<String> policyMissingAddresses = new ArrayList<String>(5);
        List<String> policyDiscardingAddresses = new ArrayList<String>(5);

        SecurityModelGroup modelGroup =
            myParentController.getModelRoot().getModelGroup(SecurityModelGroup.class);
        // With IPSec disabled, or on non-LN products, no checks run and validation passes.
        if (modelGroup.getIpSecConfiguration().isIpSecEnabled()) {
            // ipsec is enabled
            DcnModelGroup dcnModelGroup = modelGroup.getModelRoot()
                    .getModelGroup(DcnModelGroup.class);
            SystemTimeModelGroup systemTimeModelGroup = modelGroup
                    .getModelRoot().getModelGroup(SystemTimeModelGroup.class);

            if (myMainControl.isLnProduct()) {
                // check Ipsec policies only for LN products

                // check the IPSEC rule for OAM ip address
                List<Integer> omsPorts = new ArrayList<Integer>(2);

                // check what type of TLS is currently in use
                switch (dcnModelGroup.getIpNe().getOmsTls()) {
                    case FORCED:
                        // oms ssl
                        omsPorts.add(8003);
                        break;
                    case OFF:
                        // oms without ssl
                        omsPorts.add(8002);
                        break;
                    case PROBING:
                        // oms with and without ssl
                        omsPorts.add(8003);
                        omsPorts.add(8002);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown OMS TLS enum: " + dcnModelGroup
                                .getIpNe().getOmsTls());
                }

                IpInfo omsIpInfo = dcnModelGroup.findIpInfo("OmsIpInfo");


                // since probing is used it's enough if IPSEC protects just one of the ports,
                // either SSL or non-SSL ports
                int portIndex = 0;
                RoutingHelper.RoutingProfile profile;
                // Loop runs at least once; it stops at the first port whose policy is usable,
                // otherwise the last port's profile is reported.
                do {
                    profile = RoutingHelper.getRoutingProfile(RoutingHelper.RoutingType.BTS,
                            AddressType.OMS_IP, modelGroup.getModelRoot(),
                            omsIpInfo.getPublicIpAddress(), omsPorts.get(portIndex));

                    // stop at the first port with a usable policy
                    ++portIndex;
                } while (portIndex < omsPorts.size() && !isPolicyOk(profile));

                addMissing("OAM system", policyMissingAddresses, policyDiscardingAddresses, profile);

                // check the IPSEC rules for NTP server addresses
                List<NtpServer> ntpServers = systemTimeModelGroup.getSystemTime().getNtpServers();

                // Each NTP server is checked on port 123; duplicates collapse because addMissing
                // skips repeated entries.
                for (NtpServer server : ntpServers) {
                    profile = RoutingHelper.getRoutingProfile(RoutingHelper.RoutingType.BTS,
                            AddressType.NTP_SERVER, modelGroup.getModelRoot(),
                            server.getIpAddress(), 123);

                    addMissing("NTP server ", policyMissingAddresses, policyDiscardingAddresses, profile);
                }

                // check the IPSEC  rule for primary LDAP server
                IpAddress ldapAddress = modelGroup.getAccountManager().getPrimaryLdapIpAddress();
                // LDAP and CMP checks are skipped when their address is empty.
                if (!ldapAddress.isEmpty()) {
                    profile = RoutingHelper.getRoutingProfile(RoutingHelper.RoutingType.BTS,
                            AddressType.LDAP_SERVER, modelGroup.getModelRoot(), ldapAddress,
                            modelGroup.getAccountManager().getPrimaryLdapIpPort());

                    addMissing("LDAP server", policyMissingAddresses, policyDiscardingAddresses, profile);
                }

                // check the IPSEC rule for Cmp server
                IpAddress cmpServerAddress = modelGroup.getCertificateManager().getCmpServerAddress();
                if (!cmpServerAddress.isEmpty()) {
                    profile = RoutingHelper.getRoutingProfile(RoutingHelper.RoutingType.BTS,
                            AddressType.CMP_SERVER, modelGroup.getModelRoot(), cmpServerAddress,
                            modelGroup.getCertificateManager().getCmpServerPort());

                    addMissing("CMP/CA server", policyMissingAddresses, policyDiscardingAddresses, profile);
                }

                if (dcnModelGroup.getTimingOverPacket() != null
                        && dcnModelGroup.getTimingOverPacket().isInUse()) {

                    // every timing over packet port must have a usable policy;
                    // the first port lacking one is reported
                    IpAddress masterIpAddress =
                            dcnModelGroup.getTimingOverPacket().getMasterIpAddr();

                    // Both ports must pass; the loop breaks at the first failing one, so the
                    // report uses that port's profile, or port 320's when both pass.
                    int[] toPorts = {319, 320};

                    for (int port : toPorts) {
                        profile = RoutingHelper.getRoutingProfile(RoutingHelper.RoutingType.BTS,
                                                                  AddressType.TIMING_OVER_PACKET,
                                                                  modelGroup.getModelRoot(),
                                                                  masterIpAddress,
                                                                  port);

                        if (!isPolicyOk(profile)) {
                            break;
                        }
                    }

                    addMissing("Timing Over Packet",
                            policyMissingAddresses,
                            policyDiscardingAddresses,
                            profile);
                }
            }
        }

        // generate alert text
        StringBuilder messageBuilder = new StringBuilder(100);
        // The alert opens with <html> only once, whichever list is non-empty first, and closes it
        // once at the end.
        if (!policyMissingAddresses.isEmpty()) {
            messageBuilder.append("<html><p>");
            messageBuilder.append("The following addresses have no IPSec policy:");
            messageBuilder.append(toHtmlList(policyMissingAddresses));
            messageBuilder.append("</p>");
        }
        if (!policyDiscardingAddresses.isEmpty()) {
            if (messageBuilder.length() == 0) {
                messageBuilder.append("<html>");
            }

            messageBuilder.append("<p>");
            messageBuilder.append("IPSec policies are <i>discarding</i> packets" +
                    " sent to the following addresses:");

            messageBuilder.append(toHtmlList(policyDiscardingAddresses));
            messageBuilder.append("</p>");
        }
        if (messageBuilder.length() > 0) {
            messageBuilder.append("<p>");
            messageBuilder.append("Please create IPSec policies that allow traffic to these addresses.");
            messageBuilder.append("</p></html>");

            // Any missing or discarding address blocks Next and shows a balloon.
            myIpSecConfPageView.showValidationBalloon("Incomplete IPSec Configuration", messageBuilder.toString());
            return false;
        } else {
            return true;
        }
    }

    /**
    * Formats a list of strings as HTML bullet list.
    */
    private String toHtmlList(List<?> objects) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("<ul>");
        for (Object object : objects) {
            sb.append("<li>").append(object).append("</li>");
        }
        sb.append("</ul>");
        return sb.toString();
    }

    /**
    * Adds an address to either of the error lists if IPSec policy is missing or discarding for the address.
    * @param addressPrefix    Description of the address, ie. the application or server that uses
    *                         the address.
    * @param missingAddresses Addresses that lack IPSEC policies.
    * @param discardingAddresses Addresses whose IPSEC policies discard traffic.
    * @param profile          profile for the address
    */
    private void addMissing(String addressPrefix, List<String> missingAddresses,
                            List<String> discardingAddresses,
                            RoutingHelper.RoutingProfile profile) {
        // Entry text is the prefix, one space, then the address; the NTP prefix already ends in a
        // space, so it gets two.
        String address = addressPrefix + ' ' + profile.getApplicationAddress();

        // NO_POLICY and POLICY_DISCARDS go to separate lists without duplicates; any other status
        // adds nothing.
        switch (profile.getStatus()) {
            case NO_POLICY:
                if (!missingAddresses.contains(address)) {
                    missingAddresses.add(address);
                }
                break;
            case POLICY_DISCARDS:
                if (!discardingAddresses.contains(address)) {
                    discardingAddresses.add(address);
                }
                break;
            case IPSEC_OFF: // ok
            case IPSEC_ON: // ok
            default: // ignored, should never happen
                break;
        }
    }


    /**
    * @return true if status is IPSEC_OFF or IPSEC_ON, false otherwise
    */
    private boolean isPolicyOk(RoutingHelper.RoutingProfile profile) {
        switch (profile.getStatus()) {
            case NO_POLICY:
            case POLICY_DISCARDS:
                return false;
            case IPSEC_OFF:
            case IPSEC_ON:
                return true;
            default:
                // Unlike addMissing, an unrecognised status here throws instead of being ignored.
                throw new IllegalArgumentException("unknown profile status: " + profile.getStatus());
        }
    }


    /**
    * Goto previous panel.
    * @return TRUE if was success.
    */
    public boolean doPrevious() {
        // Going back saves silently when applicable but always navigates.
        if (myCwIpSecConfControl.isApplyAllowed()) {
            saveChangesRequest(true, false);
        }

        return super.doPrevious();
    }
}
