package com.nokia.em.arieltrs.gui.util;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for storing functions for translating trs-classes to readable strings
 */
public abstract class GuiModelHelper {
    /** Atm Interface to gui text
    *
    * @param rb            ResourceBundle
    * @param withUnit      Parameter indicating inclusion of associated Unit
    * @param withUnitType  Parameter indicating inclusion of associated Unit type
    * @param atmInterface  Atm Interface-type to translate to readable String
    * @return  Text matching the specified parameters
    */
    public static final String atmInterfaceToGuiText(
        ResourceBundle rb,
        final boolean  withUnit,
        final boolean  withUnitType,
        AtmInterface   atmInterface)
    {
        String rc;

        if (atmInterface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            // The IMA group check comes before the tunnel check. The associated interface is cast
            // according to whichever flag matches first.
            if (atmInterface.isImaGroup())
            {
                // The ImaGroup cast relies on isImaGroup(). In the other branch, the Interface
                // cast below assumes any non-IMA, non-tunnel ATM interface wraps a hardware
                // Interface.
                rc = GuiModelHelper.imaGroupToGuiText(rb, withUnit, (ImaGroup) atmInterface.getAssociatedInterface());
            }
            else if (atmInterface.isPwTunnel())
            {
                // A tunnel is shown only by a fixed label, and withUnit and withUnitType are
                // ignored. The VirtualChannel overload is the one that resolves the individual
                // pseudowire.
                rc = rb.getString("GuiModelHelper.PseudowireTunnel_Text");
            }
            else
            {
                rc = GuiModelHelper.interfaceToGuiText(rb, withUnit, withUnitType, (Interface) atmInterface.getAssociatedInterface());
            }
        }
        return rc;
    }

    /**
    * Atm Interface to gui text
    *
    * @param rb                          ResourceBundle
    * @param withAssociatedUnit          Parameter indicating inclusion of associated Unit
    * @param withUnitType                Parameter indicating inclusion of associated Unit type
    * @param virtualChannel              Virtual Channel to fetch AtmInterface from
    * @return  Text matching the specified parameters
    */
    public static final String atmInterfaceToGuiText(
        ResourceBundle        rb,
        final boolean         withAssociatedUnit,
        final boolean         withUnitType,
        final VirtualChannel  virtualChannel)
    {
        // Unlike the other overload, this one has no null guard. A null channel, virtual path or
        // ATM interface throws here instead of producing the unknown text.
        final AtmInterface atmInterface = virtualChannel.getVirtualPath().getAtminterface();

        // Non-tunnel interfaces take the plain ATM interface path. Only pseudowire tunnels need
        // the channel to find the specific pseudowire.
        if (!atmInterface.isPwTunnel())
        {
            return atmInterfaceToGuiText(rb, withAssociatedUnit, withUnitType, atmInterface);
        }

        // The cast relies on isPwTunnel() meaning the associated interface is a PseudowireTunnel.
        final PseudowireTunnel pseudowireTunnel = (PseudowireTunnel) atmInterface.getAssociatedInterface();
        final Pseudowire pseudowire             = pseudowireTunnel.findPseudowire(virtualChannel);

        // The tunnel may carry no pseudowire for this channel, so the generic unknown text is
        // shown.
        if (pseudowire==null)
        {
            return rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            return pseudowireToGuiText(rb, pseudowire);
        }
    }

    /**
     * Computes the relative share of sum.
     *
     * @param value the value of which to compute the relative share
     * @param sum   the sum
     *
     * @return the relative share in percent
     */
    public static double computeRelativeShare(final int value, final float sum)
    {
        double rc = 0.0;

        // A zero or negative value, or a zero or negative sum, yields 0.0 without dividing. This
        // keeps a zero sum from producing Infinity or NaN.
        if (value > 0 && sum > 0)
        {
            // Rounds to one decimal place: the ratio is scaled to tenths of a percent, rounded,
            // then divided by 10. Example: value 1, sum 3 gives 0.3333 * 100 * 10 = 333.33,
            // rounded to 333, so the result is 33.3.
            rc = Math.round(((float)value/sum) * 100f * 10.0) / 10.0;
        }
        return rc;
    }

    /**
     * Computes the relative share of sum.
     *
     * @param value the value of which to compute the relative share
     * @param sum   the sum
     *
     * @return the relative share in percent as formatted string
     */
    public static String computeRelativeShareUIString(final int value, final float sum)
    {
        // The result is already rounded to tenths, so the "0.0" pattern below prints it as-is.
        // Example: value 1, sum 3 prints "33.3%", and value 0 prints "0.0%".
        final double relativeShare = computeRelativeShare(value, sum);

        // format output
        final DecimalFormat decimalFormat = new DecimalFormat("0.0");

        return decimalFormat.format(relativeShare) + "%";
    }

    /**
    * Ethernet Interface to gui text.
    *
    * @param rb                     ResourceBundle
    * @param withUnit               Parameter indicating inclusion of associated Unit
    * @param ethernetInterface      Ethernet interface to translate to readable String
    * @return  Text matching the specified parameters
    */
    public static final String ethernetInterfaceToGuiText(ResourceBundle rb, boolean withUnit, EthernetInterface ethernetInterface)
    {
        final String rc;

        if (ethernetInterface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(2);
            final String pattern;

            // The with-unit pattern is only used when a unit exists, so its slot placeholder
            // always has an argument.
            if ((withUnit) && (ethernetInterface.getUnit() != null))
            {
                args.add(String.valueOf(ethernetInterface.getUnit().getSlot()));

                pattern = rb.getString("GuiModelHelper.EthernetInterfaceWithUnit_Text");
            }
            else
            {
                pattern = rb.getString("GuiModelHelper.EthernetInterface_Text");
            }
            int interfacePosition = ethernetInterface.getPosition();
            // The offset is applied whether or not withUnit is set. It depends only on the unit's
            // actual type, so the same interface shows the same number in both forms.
            if (ethernetInterface.getUnit() != null)
            {
                // FTIA, FTJA, FTIB, FIIB, FTLB, FILB
                if ((ethernetInterface.getUnit().getActualType() == 13) ||
                    (ethernetInterface.getUnit().getActualType() == 14) ||
                    (ethernetInterface.getUnit().getActualType() == 16) ||
                    (ethernetInterface.getUnit().getActualType() == 20) ||
                    (ethernetInterface.getUnit().getActualType() == 18) ||
                    (ethernetInterface.getUnit().getActualType() == 21))
                {
                    // On these unit types the raw position is offset by 4 before display. A
                    // position of 5 is shown as 1.
                    interfacePosition -= 4;
                }
                // FTFB, FSIB
                else if ((ethernetInterface.getUnit().getActualType() == 19) ||
                         (ethernetInterface.getUnit().getActualType() == 22))
                {
                    // On these unit types the raw position is offset by 16 before display. A
                    // position of 17 is shown as 1.
                    interfacePosition -= 16;
                }
            }
            // The position is added after the optional slot. This way the slot is argument 0 and
            // the position is argument 1 in the with-unit pattern, and the position is argument 0
            // otherwise.
            args.add(String.valueOf(interfacePosition));
            rc = MessageFormat.format(pattern, args.toArray());
        }
        return rc;
    }

    /**
     * Gets the Lm Addr to gui text.
     *
     * @param rb         ResourceBundle
     * @param ethernetIf EthernetDcnIface
     * @return  Text matching the specified parameters
     */
    public static String getLmpAddrToGuiText(ResourceBundle rb, EthernetDcnIface ethernetIf)
    {
        final String lmpPrefix              = rb.getString("GuiModelHelper.Lmp_Text");
        final String defaultLmpIPAddress    = "192.168.255.129";
        final StringBuilder strBuilder      = new StringBuilder();

        strBuilder.append(lmpPrefix);
        strBuilder.append(" - ");
        // When no broadcast address is set, a fixed default address is shown instead.
        if (ethernetIf.getBroadcastAddr() == null)
        {
            strBuilder.append(defaultLmpIPAddress);
        }
        else
        {
            strBuilder.append(ethernetIf.getBroadcastAddr());
        }
        return strBuilder.toString();
    }

    /**
    * Get a string containing OSPF area parameters.
    *
    * @param rb         ResourceBundle
    * @param ospfArea  OSPF Area.
    * @return   String being represent of OSPF area parameters.
    */
    public static String getOspfAreaToGuiText(ResourceBundle rb, OspfArea ospfArea)
    {
        final StringBuilder strBuilder = new StringBuilder(50);
        String ospfLabel = rb.getString("GuiModelHelper.OspfLabel_Text");

        strBuilder.append(ospfLabel);
        strBuilder.append(' ');
        // ospfArea must not be null, and neither may its area address, because equals() is called
        // on it below.
        strBuilder.append(ospfArea.getAreaIpAddr());
        // The all-zero area address gets an extra backbone label after the address. Any other
        // address is shown alone.
        if (ospfArea.getAreaIpAddr().equals("0.0.0.0"))
        {
            String backBone = rb.getString("GuiModelHelper.BackBone_Text");

            strBuilder.append(' ');
            strBuilder.append(backBone);
        }
        return strBuilder.toString();
    }

    /** IMA Frame Length to string.
    *
    * @param value  int parameter to display
    * @param resources  ResourceBundle
    * @return   string
    */
    public static String ImaFrameLengthToGuiText(int value, ResourceBundle resources)
    {
        String text = null;
        Object obj = null;

        // Only the listed values are passed through to the pattern. Any other value is displayed
        // as 0, the same as an explicit 0.
        switch (value)
        {
            case 32:
                obj = Integer.valueOf(value);
                break;

            case 64:
                obj = Integer.valueOf(value);
                break;

            case 128:
                obj = Integer.valueOf(value);
                break;

            case 256:
                obj = Integer.valueOf(value);
                break;

            case 1:
                obj = Integer.valueOf(value);
                break;

            case 0:
                obj = Integer.valueOf(value);
                break;

            default:
                obj = Integer.valueOf(0);
                break;
        }

        text = MessageFormat.format(resources.getString("GuiModelHelper.ImaFrameLength_Text"), obj);

        return(text);
    }

    /** IMA Group State to string
    *
    * @param value  int parameter to display
    * @param resources  ResourceBundle
    * @return   string
    */
    public static String ImaGroupStateToGuiText(int value, ResourceBundle resources)
    {
        String text = null;

        // Case order follows no numeric sequence; each state code maps independently. Unlisted
        // codes fall back to the unknown text.
        switch (value)
        {
            case 0:
                text = resources.getString("GuiModelHelper.ImaGroupStateUnknown_Text");

                break;

            case 3:
                text = resources.getString("GuiModelHelper.ImaGroupStateOperational_Text");

                break;

            case 4:
                text = resources.getString("GuiModelHelper.ImaGroupStateBlocked_Text");

                break;

            case 5:
                text = resources.getString("GuiModelHelper.ImaGroupStateInsufficientLinks_Text");

                break;

            case 10:
                text = resources.getString("GuiModelHelper.ImaGroupStateStartUp_Text");

                break;

            case 9:
                text = resources.getString("GuiModelHelper.ImaGroupStateStartUpAck_Text");

                break;

            case 8:
                text = resources.getString("GuiModelHelper.ImaGroupStateConfigAbortUnsuppertedM_Text");

                break;

            case 7:
                text = resources.getString("GuiModelHelper.ImaGroupStateConfigAbortIncompatibleSymmetry_Text");

                break;

            case 6:
                text = resources.getString("GuiModelHelper.ImaGroupStateConfigAbortOther_Text");

                break;

            case 2:
                text = resources.getString("GuiModelHelper.ImaGroupStateConfigAbortUnsuppertedImaVersion_Text");

                break;

            case 1:
                text = resources.getString("GuiModelHelper.ImaGroupStateNotAvailable_Text");

                break;

            case 11:
                text = resources.getString("GuiModelHelper.ImaGroupStateNotConfigured_Text");

                break;

            default:
                text = resources.getString("GuiModelHelper.UnknownValue_Text");

                break;
        }

        return(text);
    }

    /**
     * Ima group to gui text.
     *
     * @param rb         ResourceBundle
     * @param withUnit   Parameter indicating inclusion of Unit
     * @param imaGroup   ima group
     * @return  Text matching the specified parameters
     */
    public static final String imaGroupToGuiText(
        ResourceBundle rb, boolean withUnit, ImaGroup imaGroup)
    {
        final String rc;

        if (imaGroup == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(2);
            final String pattern;

            // The unit is taken from the physical interface of the group's first link, as returned
            // by the iterator. If any step in that chain is missing, the unknown text fills the
            // slot argument instead.
            if ((withUnit) && (imaGroup.getImaLinks().size() > 0))
            {
                final ImaLink imaLink = imaGroup.getImaLinks().iterator().next();
                if (imaLink != null)
                {
                    final Interface imaInterface = imaLink.getPhysicalInterface();
                    if (imaInterface != null)
                    {
                        final Unit parentUnit = imaInterface.getUnit();
                        if (parentUnit != null)
                        {
                            final String unitNumber = String.valueOf(parentUnit.getSlot());

                            args.add(unitNumber);
                        }
                    }
                }
                // This guarantees argument 0 exists for the with-unit pattern, so the group id
                // always lands at argument 1.
                if (args.isEmpty())
                {
                    args.add(rb.getString("GuiModelHelper.UnknownValue_Text"));
                }
                pattern = rb.getString("GuiModelHelper.ImaGroupWithUnit_Text");
            }
            else
            {
                pattern = rb.getString("GuiModelHelper.ImaGroup_Text");
            }
            // The group id is added last. It is argument 0 in the plain pattern and argument 1 in
            // the with-unit pattern.
            args.add(String.valueOf(imaGroup.getGroupId()));

            rc = MessageFormat.format(pattern, args.toArray());
        }
        return rc;
    }

    /** IMA Link State to string
    *
    * @param value  int parameter to display
    * @param resources  ResourceBundle
    * @return   string
    */
    public static String ImaLinkStateToGuiText(int value, ResourceBundle resources)
    {
        String text = null;

        switch (value)
        {
            case 0:
                text = resources.getString("GuiModelHelper.ImaLinkStateUnknown_Text");

                break;

            case 1:
                text = resources.getString("GuiModelHelper.ImaLinkStateActive_Text");

                break;

            case 2:
                text = resources.getString("GuiModelHelper.ImaLinkStateUsable_Text");

                break;

            case 3:
                text = resources.getString("GuiModelHelper.ImaLinkStateUnusableNoReason_Text");

                break;

            case 4:
                text = resources.getString("GuiModelHelper.ImaLinkStateUnusableMisconnected_Text");

                break;

            case 5:
                text = resources.getString("GuiModelHelper.ImaLinkStateUnusableInhibited_Text");

                break;

            case 6:
                text = resources.getString("GuiModelHelper.ImaLinkStateUnusableFailed_Text");

                break;

            case 7:
                text = resources.getString("GuiModelHelper.ImaLinkStateUnusableFault_Text");

                break;

            case 8:
                text = resources.getString("GuiModelHelper.ImaLinkStateNotInGroup_Text");

                break;

            case 9:
                text = resources.getString("GuiModelHelper.ImaLinkStateNotAvailable_Text");

                break;

            default:
                text = resources.getString("GuiModelHelper.UnknownValue_Text");

                break;
        }

        return(text);
    }

    /** IMA Link to gui text.
    *
    * @param rb                   ResourceBundle
    * @param withAssociatedGroup  Parameter indicating inclusion of associated group
    * @param withAssociatedUnit   Parameter indicating inclusion of associated unit
    * @param withUnitType         Parameter indicating inclusion of Unit type
    * @param imaLink              Link to be translated to readable String
    * @return  Text matching the specified parameters
    */
    public static String imaLinkToGuiText(
        ResourceBundle rb,
        boolean withAssociatedGroup,
        boolean withAssociatedUnit,
        boolean withUnitType,
        ImaLink imaLink)
    {
        final String rc;

        if (imaLink == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            // When the group is shown, the unit is folded into the group text, so the link's own
            // interface text is built with withUnit false. This avoids printing the slot twice.
            if ((withAssociatedGroup) && (imaLink.getImaGroup() != null))
            {
                final List<String> args = new ArrayList<String>(2);

                args.add(GuiModelHelper.imaGroupToGuiText(rb, withAssociatedUnit, imaLink.getImaGroup()));
                args.add(GuiModelHelper.interfaceToGuiText(rb, false, withUnitType, imaLink.getPhysicalInterface()));

                rc = MessageFormat.format(rb.getString("GuiModelHelper.ImaLinkWithImaGroup_Text"), args.toArray());
            }
            else
            {
                rc = GuiModelHelper.interfaceToGuiText(rb, withAssociatedUnit, withUnitType, imaLink.getPhysicalInterface());
            }
        }
        return rc;
    }

    /** IMA Version to string.
    *
    * @param value  int parameter to display
    * @param resources  ResourceBundle
    * @return   string
    */
    public static String ImaVersionToGuiText(int value, ResourceBundle resources)
    {
        String text = null;

        switch (value)
        {
            case 3:
                text = resources.getString("ImaGroupPropertyView.ImaVersion10_Text");

                break;

            case 2:
                text = resources.getString("ImaGroupPropertyView.ImaVersion10Alt_Text");

                break;

            case 4:
                text = resources.getString("ImaGroupPropertyView.ImaVersion11_Text");

                break;

            case 5:
                text = resources.getString("ImaGroupPropertyView.ImaVersionAutomatic_Text");

                break;

            case 0:
                text = resources.getString("ImaGroupPropertyView.ImaVersionUnknown_Text");

                break;

            default:
                text = resources.getString("GuiModelHelper.UnknownValue_Text");

                break;
        }

        return(text);
    }

    /** Interface to gui text.
    *
    * @param rb          ResourceBundle
    * @param withUnit    Parameter indicating inclusion of Unit
    * @param withType    Parameter indicating inclusion of Unit type
    * @param iface       Interface which is to be converted to readable String
    * @return  Text matching the specified parameters
    */
    public static String interfaceToGuiText(
        ResourceBundle rb,
        final boolean  withUnit,
        final boolean  withType,
        final Interface iface)
    {
        final String rc;

        if (iface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(3);
            final String pattern;

            // When withUnit is set but the interface has no unit, no slot is added. The with-unit
            // pattern is still chosen below, so the position moves into the slot's placeholder and
            // the trailing placeholder has no argument.
            if (withUnit && (iface.getUnit() != null))
            {
                args.add(String.valueOf(iface.getUnit().getSlot()));
            }
            // Argument order is slot (optional), then position, then type (optional). The four
            // patterns below must match that order.
            args.add(String.valueOf(iface.getPosition()));

            if (withType)
            {
                args.add(GuiModelHelper.interfaceTypeToGuiText(rb, iface));
            }

            if (withUnit && withType)
            {
                pattern = rb.getString("GuiModelHelper.InterfaceWithUnitAndType_Text");
            }
            else if (withUnit)
            {
                pattern = rb.getString("GuiModelHelper.InterfaceWithUnit_Text");
            }
            else if (withType)
            {
                pattern = rb.getString("GuiModelHelper.InterfaceWithType_Text");
            }
            else
            {
                pattern = rb.getString("GuiModelHelper.Interface_Text");
            }
            rc = MessageFormat.format(pattern, args.toArray());
        }
        return rc;
    }

    /**
     * Interface type to gui text.
     *
     * @param rb          ResourceBundle
     * @param iface       Interface which type is to be converted to readable String
     * @return  Text matching the specified parameters
     */
    public static String interfaceTypeToGuiText(ResourceBundle rb, final Interface iface)
    {
        final String rc;

        if (iface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final int ifaceType = iface.getType();

            // Type codes are only meaningful per subclass. The same number is read against the PDH
            // table or the SDH table depending on the runtime class, and any other Interface is
            // unknown.
            if (iface instanceof PdhInterface)
            {
                switch (ifaceType)
                {
                    case 1:
                        rc = rb.getString("GuiModelHelper.PdhInterfaceTypeE1_Text");
                        break;

                    case 2:
                        rc = rb.getString("GuiModelHelper.PdhInterfaceTypeT1_Text");
                        break;

                    case 3:
                        rc = rb.getString("GuiModelHelper.PdhInterfaceTypeJT1_Text");
                        break;

                    case 4:
                        rc = rb.getString("GuiModelHelper.PdhInterfaceTypeJT2_Text");
                        break;

                    default:
                        rc = rb.getString("GuiModelHelper.UnknownValue_Text");
                        break;
                }
            }
            else if (iface instanceof SdhInterface)
            {
                switch (ifaceType)
                {
                    case 100:
                        rc = rb.getString("GuiModelHelper.SdhInterfaceTypeSTM_0_Text");
                        break;

                    case 101:
                        rc = rb.getString("GuiModelHelper.SdhInterfaceTypeSTM_1_Text");
                        break;

                    case 102:
                        rc = rb.getString("GuiModelHelper.SdhInterfaceTypeSTS_1_Text");
                        break;

                    case 103:
                        rc = rb.getString("GuiModelHelper.SdhInterfaceTypeSTS_3C_Text");
                        break;

                    default:
                        rc = rb.getString("GuiModelHelper.UnknownValue_Text");
                        break;
                }
            }
            else
            {
                rc = rb.getString("GuiModelHelper.UnknownValue_Text");
            }
        }
        return rc;
    }

    /**
    * PseudoWire to AtmInterface string (PW tunnel name, PW name).
    *
    * @param rb ResourceBundle
    * @param pseudowire to display names
    * @return   string
    */
    public static final String pseudowireToAtmInterfaceGuiText(
        ResourceBundle rb, final Pseudowire pseudowire)
    {
        final String rc;

        if (pseudowire == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else if (pseudowire instanceof PseudowireMpls)
        {
            final List<String> args = new ArrayList<String>(2);
            final String pattern = rb.getString("GuiModelHelper.PseudowireAsAtmInterface_Text");

            // Argument 0 is the tunnel label and argument 1 is the pseudowire id text.
            args.add(GuiModelHelper.pseudowireTunnelToGuiText(rb, pseudowire.getPwTunnel()));
            args.add(GuiModelHelper.pseudowireToGuiText(rb, pseudowire));

            rc = MessageFormat.format(pattern, args.toArray());
        }
        else
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        return rc;
    }

    /**
    * PseudoWire to gui text.
    *
    * @param rb ResourceBundle
    * @param pseudowire
    * @return   string
    */
    public static final String pseudowireToGuiText(
        ResourceBundle rb, final Pseudowire pseudowire)
    {
        final String rc;

        if (pseudowire == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else if (pseudowire instanceof PseudowireMpls)
        {
            final List<String> args = new ArrayList<String>(1);
            final String pattern;

            args.clear();
            args.add(String.valueOf(pseudowire.getPwId()));

            pattern = rb.getString("GuiModelHelper.PseudowireMpls_Text");
            rc = MessageFormat.format(pattern, args.toArray());
        }
        else
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        return rc;
    }

    /**
    * PseudoWire to gui text.
    *
    * @param rb ResourceBundle
    * @param pseudowire
    * @param withTunnel Parameter indicating inclusion of associated tunnel.
    * @param withTunnelUnit Parameter indicating inclusion of Unit in associated tunnel's info.
    * @return   string
    */
    public static final String pseudowireToGuiText(
        ResourceBundle rb,
        final Pseudowire pseudowire,
        final boolean withTunnel,
        final boolean withTunnelUnit)
    {
        final String rc;

        if (pseudowire == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            if (withTunnel)
            {
                final List<String> args = new ArrayList<String>(2);
                final String pattern = rb.getString("GuiModelHelper.PseudowireWithTunnel_Text");

                // The tunnel text comes first and the pseudowire text second, matching the
                // PseudowireWithTunnel pattern.
                args.add(GuiModelHelper.pseudowireTunnelToGuiText(rb, pseudowire.getPwTunnel(), withTunnelUnit));
                args.add(GuiModelHelper.pseudowireToGuiText(rb, pseudowire));

                rc = MessageFormat.format(pattern, args.toArray());
            }
            else
            {
                rc = GuiModelHelper.pseudowireToGuiText(rb, pseudowire);
            }
        }
        return rc;
    }

    /**
    * PseudoWireTunnel to gui text.
    *
    * @param rb ResourceBundle
    * @param pwTunnel to convert to text
    * @return   string
    */
    public static final String pseudowireTunnelToGuiText(
        ResourceBundle rb, final PseudowireTunnel pwTunnel)
    {
        // The tunnel object itself contributes nothing but presence. Every non-null tunnel gets
        // the same fixed label.
        return rb.getString(pwTunnel==null ? "GuiModelHelper.UnknownValue_Text" :
                            "GuiModelHelper.PseudowireTunnel_Text");
    }

    /**
    * PseudoWireTunnel to gui text.
    *
    * @param rb ResourceBundle
    * @param pwTunnel to convert to text
    * @param withUnit Parameter indicating inclusion of Unit info in tunnel.
    * @return   string
    */
    public static final String pseudowireTunnelToGuiText(
        ResourceBundle rb,
        final PseudowireTunnel pwTunnel,
        final boolean withUnit)
    {
        final String rc;

        if (pwTunnel == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            if (withUnit)
            {
                final List<String> args = new ArrayList<String>(2);
                final String pattern = rb.getString("GuiModelHelper.PseudowireTunnelWithUnit_Text");

                // The unit is looked up from the tunnel through ModelHelper. If no parent unit is
                // found, unitToGuiText supplies the unknown text.
                args.add(GuiModelHelper.unitToGuiText(rb, false, ModelHelper.getParentUnit(pwTunnel)));
                args.add(GuiModelHelper.pseudowireTunnelToGuiText(rb, pwTunnel));

                rc = MessageFormat.format(pattern, args.toArray());
            }
            else
            {
                rc = GuiModelHelper.pseudowireTunnelToGuiText(rb, pwTunnel);
            }
        }
        return rc;
    }

    /**
    * TrdeServiceCategory to string.
    * Note: ubr and ubrPlus have same id, therefore we have added additional parameter.
    *       If ubrPlus is true and the conformance definition is 16, the 'ubr+' text is returned.
    *
    * @param serviceCategory    int parameter to display
    * @param conformanceDefinition  int parameter to display
    * @param ubrPlus    is 'ubr+' parameter
    * @param resources  ResourceBundle
    * @return   string
    */
    public static String TrdeServiceCategoryToGuiText(
        int serviceCategory, int conformanceDefinition, boolean ubrPlus, ResourceBundle resources)
    {
        String text = null;

        // Service category codes are single-bit values. Codes 0, 2, 4 and 8 share one generic
        // label, and only 1 and 16 get specific texts.
        switch (serviceCategory)
        {
            case 1:
                text = resources.getString("TrdePropertyView.serviceGatCbCbr1_Text");

                break;

            case 0:
            case 2:
            case 4:
            case 8:
                text = resources.getString("TrdePropertyView.serviceGatCbUnknown_Text");

                break;

            case 16:

                // For category 16, conformance 16 together with ubrPlus selects the ubr+ text.
                // Conformance 16 without ubrPlus gives the first UBR text, and any other
                // conformance gives the second.
                if ((conformanceDefinition == 16) && ubrPlus)
                {
                    text = resources.getString("TrdePropertyView.ubrPlus_Text");
                }
                else if (conformanceDefinition == 16)
                {
                    text = resources.getString("TrdePropertyView.serviceGatCbUbr1_Text");
                }
                else
                {
                    text = resources.getString("TrdePropertyView.serviceGatCbUbr2_Text");
                }

                break;

            default:
                text = resources.getString("GuiModelHelper.UnknownValue_Text");

                break;
        }

        return(text);
    }

    /**
    * TrdeServiceCategory to string.
    *
    * @param serviceCategory    int parameter to display
    * @param conformanceDefinition  int parameter to display
    * @param resources  ResourceBundle
    * @return   string
    */
    public static String TrdeServiceCategoryToGuiText(
        int serviceCategory, int conformanceDefinition, ResourceBundle resources)
    {
        String text = null;

        switch (serviceCategory)
        {
            case 1:
                text = resources.getString("TrdePropertyView.serviceGatCbCbr1_Text");

                break;

            case 0:
            case 2:
            case 4:
            case 8:
                text = resources.getString("TrdePropertyView.serviceGatCbUnknown_Text");

                break;

            case 16:

                if (conformanceDefinition == 16)
                {
                    text = resources.getString("TrdePropertyView.serviceGatCbUbr1_Text");
                }
                else
                {
                    text = resources.getString("TrdePropertyView.serviceGatCbUbr2_Text");
                }

                break;

            default:
                text = resources.getString("GuiModelHelper.UnknownValue_Text");

                break;
        }

        return(text);
    }

    /**
     * Gets the Traffic descriptor text.
     *
     * The text conversion is based on following rules:
     *
     * traffic descriptor userLabel + service category + (ubrPlus and UBR -> desired cell rate, otherwise -> peak cell rate)
     *
     * @param trafficDescriptor TrafficDescriptor
     * @param resourceBundle    RexourceBundle
     * @param ubrPlus flag
     * @return text
     */
    public static String getTrafficDescriptorText(
        final TrafficDescriptor trafficDescriptor,
        ResourceBundle resourceBundle,
        boolean ubrPlus)
    {
        final StringBuilder trafficDescriptorSb = new StringBuilder(50);
        // trafficDescriptor must not be null.
        final int serviceCategory = trafficDescriptor.getServiceCategory();
        final int conformanceDefinition = trafficDescriptor.getConformanceDefinition();

        trafficDescriptorSb.append(trafficDescriptor.getUserLabel());
        trafficDescriptorSb.append(" - ");
        trafficDescriptorSb.append(GuiModelHelper.TrdeServiceCategoryToGuiText(serviceCategory,
                                                                               conformanceDefinition,
                                                                               ubrPlus,
                                                                               resourceBundle));
        trafficDescriptorSb.append('/');

        // This condition must stay in step with the ubr+ branch in TrdeServiceCategoryToGuiText.
        // With ubrPlus set, any category 16 shows the desired rate, even when its conformance is
        // not 16.
        if (ubrPlus && (serviceCategory == 16))
        {
            trafficDescriptorSb.append(trafficDescriptor.getDesiredCellRate());
        }
        else
        {
            trafficDescriptorSb.append(trafficDescriptor.getPeekCellRate());
        }
        return trafficDescriptorSb.toString();
    }

    /** Unit to gui text.
    *
    * @param rb          ResourceBundle
    * @param withType    Parameter indicating inclusion of Unit type
    * @param unit        Unit which is to be converted to readable String
    * @return  Text matching the specified parameters
    */
    public static String unitToGuiText(
        ResourceBundle rb,
        final boolean  withType,
        final Unit     unit)
    {
        final String rc;

        if (unit == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(2);
            final String pattern;

            args.add(String.valueOf(unit.getSlot()));

            if (withType)
            {
                // The type text uses the configured type, while ethernetInterfaceToGuiText offsets
                // positions by the actual type. These two can differ.
                args.add(GuiModelHelper.unitTypeToGuiText(rb, unit.getConfiguredType()));

                pattern = rb.getString("GuiModelHelper.UnitWithSlotAndUnitType_Text");
            }
            else
            {
                pattern = rb.getString("GuiModelHelper.UnitWithSlot_Text");
            }
            rc = MessageFormat.format(pattern, args.toArray());
        }
        return rc;
    }

    /**
     * Unit type to gui text.
     *
     * @param rb         ResourceBundle
     * @param unitType   int unit type, TRS type
     * @return  Text matching the specified parameters
     */
    public static String unitTypeToGuiText(ResourceBundle rb, int unitType)
    {
        final String rc;

        switch (unitType)
        {
            case 13:
                rc = rb.getString("GuiModelHelper.UnitTypeFtia_Text");
                break;

            case 14:
                rc = rb.getString("GuiModelHelper.UnitTypeFtja_Text");
                break;

            case 12:
                rc = rb.getString("GuiModelHelper.UnitTypeFtfa_Text");
                break;

            case 11:
                rc = rb.getString("GuiModelHelper.UnitTypeFtoa_Text");
                break;

            case 19:
                rc = rb.getString("GuiModelHelper.UnitTypeFtfb_Text");
                break;

            case 15:
                rc = rb.getString("GuiModelHelper.UnitTypeFtha_Text");
                break;

            case 16:
                rc = rb.getString("GuiModelHelper.UnitTypeFtib_Text");
                break;

            case 18:
                rc = rb.getString("GuiModelHelper.UnitTypeFtlb_Text");
                break;

            case 9:
                rc = rb.getString("GuiModelHelper.UnitTypeFtea_Text");
                break;

            case 10:
                rc = rb.getString("GuiModelHelper.UnitTypeFteb_Text");
                break;

            case 21:
                rc = rb.getString("GuiModelHelper.UnitTypeFilb_Text");
                break;

            case 20:
                rc = rb.getString("GuiModelHelper.UnitTypeFiib_Text");
                break;

            case 7:
                rc = rb.getString("GuiModelHelper.UnitTypeFtpa_Text");
                break;

            case 8:
                rc = rb.getString("GuiModelHelper.UnitTypeFtpb_Text");
                break;

            case 22:
                rc = rb.getString("GuiModelHelper.UnitTypeFsib_Text");
                break;

            default:
                rc = rb.getString("GuiModelHelper.UnknownValue_Text");
                break;
        }
        return rc;
    }

    /**
     * Virtual Channel to gui text.
     *
     * @param rb                  ResourceBundle
     * @param withAtmInterface    Parameter indicating inclusion of ATM interface
     * @param withVirtualPath     Parameter indicating inclusion of virtual path
     * @param withVirtualPathVpi  Parameter indicating inclusion of ATM unit in the virtual path text
     * @param withType            Parameter indicating inclusion of ATM type in the virtual path text
     * @param virtualChannel      Virtual Channel to be translated to readable String
     * @return  Text matching the specified parameters
     */
    public static String virtualChannelToGuiText(
        ResourceBundle rb,
        boolean withAtmInterface,
        boolean withVirtualPath,
        boolean withVirtualPathVpi,
        boolean withType,
        VirtualChannel virtualChannel)
    {
        final String rc;

        if (virtualChannel == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(2);
            final String pattern;

            // display ATM interface name (tunnel, pw)
            if (withAtmInterface &&
                (virtualChannel.getVirtualPath() != null) &&
                (virtualChannel.getVirtualPath().getAtminterface() != null) &&
                virtualChannel.getVirtualPath().getAtminterface().isPwTunnel())
            {
                // The cast relies on isPwTunnel() meaning the associated interface is a
                // PseudowireTunnel.
                final PseudowireTunnel pseudowireTunnel =
                    (PseudowireTunnel)virtualChannel.getVirtualPath().getAtminterface().getAssociatedInterface();

                pattern = rb.getString("GuiModelHelper.VirtualChannelIdentifierWithAtmInterfaceAndVirtualPathIdentifier2_Text");
                args.add(pseudowireToAtmInterfaceGuiText(rb, pseudowireTunnel.findPseudowire(virtualChannel)));
                args.add(virtualPathToGuiText(rb, false, false, false, virtualChannel.getVirtualPath()));
            }
            else if (withVirtualPath && (virtualChannel.getVirtualPath() != null))
            {
                pattern = rb.getString("GuiModelHelper.VirtualChannelIdentifierWithAtmInterfaceAndVirtualPathIdentifier_Text");
                args.add(
                    virtualPathToGuiText(
                        rb, withAtmInterface, withVirtualPathVpi, withType, virtualChannel.getVirtualPath()));
            }
            else
            {
                pattern = rb.getString("GuiModelHelper.VirtualChannelIdentifier_Text");
            }
            // The VCI is always added last, so it is the final placeholder in every channel
            // pattern.
            args.add(String.valueOf(virtualChannel.getVci()));
            final String format = pattern;

            rc = MessageFormat.format(format, args.toArray());
        }
        return rc;
    }

    /**
     * Virtual path to gui text
     *
     * @param rb                  ResourceBundle
     * @param withAtmInterface    Parameter indicating inclusion of ATM interface
     * @param withAtmUnit         Parameter indicating inclusion of ATM unit
     * @param withAtmType         Parameter indicating inclusion of ATM type
     * @param virtualPath         Virtual path to be translated to readable String
     * @return  Text matching the specified parameters
     */
    public static String virtualPathToGuiText(
        ResourceBundle rb,
        boolean withAtmInterface,
        boolean withAtmUnit,
        boolean withAtmType,
        VirtualPath virtualPath)
    {
        final String rc;

        if (virtualPath == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(2);
            final String pattern;

            if (withAtmInterface && (virtualPath.getAtminterface() != null))
            {
                pattern = rb.getString("GuiModelHelper.VirtualPathIdentifierWithAtmInterface_Text");
                args.add(
                    atmInterfaceToGuiText(rb, withAtmUnit, withAtmType, virtualPath.getAtminterface()));
            }
            else
            {
                pattern = rb.getString("GuiModelHelper.VirtualPathIdentifier_Text");
            }
            // The VPI is added last, after the optional interface text, matching both path
            // patterns.
            args.add(String.valueOf(virtualPath.getVpi()));
            final String format = pattern;

            rc = MessageFormat.format(format, args.toArray());
        }
        return rc;
    }

    /**
     * This method converts an ethernet dcn interface to text.
     *
     * @param  rb  ResourceBundle to handle locale specific resource retrieval.
     * @param  ethernetDcnInterface  Interface which is to be converted to text.
     * @param  longForm true if the long text is needed.
     * @return  Text matching the specified parameters.
     */
    public static String ethernetDcnInterfaceToGuiText(
        final ResourceBundle  rb,
        final EthernetDcnIface ethernetDcnInterface,
        final boolean         longForm)
    {
        final String rc;

        if (ethernetDcnInterface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else if (ethernetDcnInterface instanceof VlanInterface)
        {
            final VlanInterface vlanInterface = (VlanInterface) ethernetDcnInterface;

            rc = longForm ? vlanInterfaceToGuiText(rb, vlanInterface) :
                            vlanToGuiText(rb, vlanInterface);
        }
        else
        {
            // With multiple interfaces supported, the plain interface number is formatted into the
            // text. Otherwise a fixed label is used.
            if (FlagManager.isMultipleIeifSupported())
            {
                final int ethernetInterfaceNr = ethernetDcnInterface.getPlainInterfaceNumber();

                rc = MessageFormat.format(
                    rb.getString(longForm ?
                                 "GuiModelHelper.TransportEthernetInterfaceNr_Text" :
                                 "GuiModelHelper.TransportEthernetInterfaceShortNr_Text"),
                    ethernetInterfaceNr);
            }
            else
            {
                rc = rb.getString(
                    longForm ?
                    "GuiModelHelper.TransportEthernetInterface_Text" :
                    "GuiModelHelper.TransportEthernetInterfaceShort_Text");
            }
        }
        return rc;
    }

    /**
     * This method converts a vlan interface to string.
     *
     * @param rb  ResourceBundle to handle locale specific resource retrieval.
     * @param vlanInterface Vlan interface to convert to a string.
     *
     * @return Vlan interface converted to a string.
     */
    public static String vlanInterfaceToGuiText(final ResourceBundle rb, final VlanInterface vlanInterface)
    {
        final String rc;

        if (vlanInterface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(1);
            final String pattern;

            // getVlanId() returns an Integer, and a null id throws on toString().
            final Integer vlanId = vlanInterface.getVlanId();

            args.add(vlanId.toString());

            pattern = rb.getString("GuiModelHelper.VlanInterface_Text");
            final String format = pattern;

            rc = MessageFormat.format(format, args.toArray());
        }
        return rc;
    }

    /**
     * This method converts a vlan to string.
     *
     * @param rb                 ResourceBundle to handle locale specific resource retrieval.
     * @param vlanInterface     Vlan to convert to a string.
     * @return  Text matching the specified parameters.
     */
    public static String vlanToGuiText(final ResourceBundle rb, final VlanInterface vlanInterface)
    {
        final String rc;

        if (vlanInterface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            final List<String> args = new ArrayList<String>(1);
            final String pattern;

            final Integer vlanId = vlanInterface.getVlanId();

            args.add(vlanId.toString());

            pattern = rb.getString("GuiModelHelper.Vlan_Text");
            final String format = pattern;

            rc = MessageFormat.format(format, args.toArray());
        }
        return rc;
    }

    /**
     * This method converts a CES interface to string.
     *
     * @param  rb  ResourceBundle to handle locale specific resource retrieval.
     * @param  cesInterface  CesInterface which is to be converted to text.
     * @return  Text matching the CES Interface.
     */
    public static String cesToGuiText(
        final ResourceBundle  rb,
        final CesInterface     cesInterface)
    {
        final String rc;

        if (cesInterface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            rc = rb.getString("GuiModelHelper.CesInterface_Text");
        }
        return rc;
    }

    /**
     * This method converts a CES tunnel to string.
     *
     * @param  rb  ResourceBundle to handle locale specific resource retrieval.
     * @param  cesTunnel  CesTunnel which is to be converted to text.
     * @return  Text matching the CES Tunnel.
     */
    public static String cesTunnelToGuiText(
        final ResourceBundle  rb,
        final CesPseudowireTunnel     cesTunnel)
    {
        final String rc;

        if (cesTunnel == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {
            rc = rb.getString("GuiModelHelper.CesTunnel_Text");
        }
        return rc;
    }

    /**
     * This method converts a CES Pseudowire to string.
     *
     * @param  rb  ResourceBundle to handle locale specific resource retrieval.
     * @param  cesPwInterface  CesPwInterface which is to be converted to text.
     * @return  Text matching the CES PW Interface.
     */
    public static String cesPwToGuiText(
        final ResourceBundle  rb,
        final CesPseudowire     cesPwInterface)
    {
        final String rc;

        if (cesPwInterface == null)
        {
            rc = rb.getString("GuiModelHelper.UnknownValue_Text");
        }
        else
        {

            final String pattern = rb.getString("GuiModelHelper.CesPseudowire_Text");

            final List<Integer> arguments = new ArrayList<Integer>(1);

            // The id is passed as a number rather than a string. Its display form therefore comes
            // from MessageFormat's number formatting, which may add grouping separators.
            arguments.add(cesPwInterface.getCesPwId());

            rc = MessageFormat.format(pattern, arguments.toArray());
        }

        return rc;
    }

    /**
     * This method converts PerHopBehaviour enum to text.
     *
     * @param  rb                      ResourceBundle to handle locale specific resource retrieval.
     * @param  perHopBehaviour         The PerHopBehaviour which is to be converted to text.
     * @param  longForm                Is long text needed or not
     * @return                         Test describing the PerHopBehaviour according to the options.
     */
    public static String perHopBehaviourToGuiText(final ResourceBundle              rb,
                                                  final PhbEntry.PerHopBehaviour    perHopBehaviour,
                                                  final boolean                     longForm)
    {
        String resourceKey = null;

        if (perHopBehaviour == null)
        {
            return rb.getString("GuiModelHelper.UnknownValue_Text");
        }

        switch (perHopBehaviour)
        {
            case AF1:
                resourceKey = "GuiModelHelper.PhbAf1";
                break;

            case AF11:
                resourceKey = "GuiModelHelper.PhbAf11";
                break;

            case AF12:
                resourceKey = "GuiModelHelper.PhbAf12";
                break;

            case AF2:
                resourceKey = "GuiModelHelper.PhbAf2";
                break;

            case AF21:
                resourceKey = "GuiModelHelper.PhbAf21";
                break;

            case AF22:
                resourceKey = "GuiModelHelper.PhbAf22";
                break;

            case AF3:
                resourceKey = "GuiModelHelper.PhbAf3";
                break;

            case AF31:
                resourceKey = "GuiModelHelper.PhbAf31";
                break;

            case AF32:
                resourceKey = "GuiModelHelper.PhbAf32";
                break;

            case AF4:
                resourceKey = "GuiModelHelper.PhbAf4";
                break;

            case AF41:
                resourceKey = "GuiModelHelper.PhbAf41";
                break;

            case AF42:
                resourceKey = "GuiModelHelper.PhbAf42";
                break;

            case BE:
                resourceKey = "GuiModelHelper.PhbBe";
                break;

            case EF:
                resourceKey = "GuiModelHelper.PhbEf";
                break;

            default:
                break;
        }

        // An enum constant without a case above leaves the key null and falls back to the unknown
        // text.
        if (resourceKey == null)
        {
            return rb.getString("GuiModelHelper.UnknownValue_Text");
        }

        // Each behaviour needs two resource keys, the base key plus "_Text" and plus "Short_Text".
        // Example: AF11 in short form reads "GuiModelHelper.PhbAf11Short_Text".
        return rb.getString(resourceKey + (longForm ? "_Text" :  "Short_Text"));
    }
}
