/*
 * Picks one value for each backhaul parameter (IP address, gateway, VLAN and route address) from a
 * preferred and a fallback source carried by a BackhaulParamsData. All resolution runs once, in
 * the constructor, and the getters then return the stored results. For IP, gateway and VLAN, a
 * valid address and mask pair is taken whole, preferred first and fallback second; otherwise
 * address and mask are each chosen on their own through pickValue. pickValue also records, in the
 * modified flag and the debug log, any input it had to discard. Route mask, gateway and interface
 * are stored as given and only checked when read through the OrEmpty getters.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.TextFieldValidator;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsData;

import org.apache.log4j.Logger;

public class BackhaulParamsResolver
{
    private String ipAddress = "";
    private String ipMask = "";
    private String gateway = "";
    private String gatewayMask = "";
    private String vlanAddress = "";
    private String vlanMask = "";
    private String routeAddress = "";
    private String routeMask = "";
    private String routeGateway = "";
    private String routeInterface = "";
    /**
     * Only ever set to true, inside logConflict, and never reset, so after construction it reports
     * whether any pickValue call met a non-empty value that failed validation.
     */
    private boolean modified = false;
    private Logger logger = Logger.getLogger( getClass() );
    /**
     * Message prefixes for the two debug cases in logConflict; they are built once when the class
     * loads.
     */
    private static final String[] TEXTS = decode( "", "" );

    /**
     * The instance fields, including the logger, are initialized before this body runs, so
     * pickValue can already log here.
     */
    public BackhaulParamsResolver( final BackhaulParamsData backhaulParams )
    {
        resolveIpAddress( backhaulParams.getPreferredIpAddress(), backhaulParams.getFallbackIpAddress(),
                backhaulParams.getPreferredIpMask(), backhaulParams.getFallbackIpMask() );

        resolveGateway( backhaulParams.getPreferredGateway(), backhaulParams.getFallbackGateway(),
                backhaulParams.getPreferredGatewayMask(), backhaulParams.getFallbackGatewayMask() );

        resolveVlan( backhaulParams.getPreferredVlanAddress(), backhaulParams.getFallbackVlanAddress(),
                backhaulParams.getPreferredVlanMask(), backhaulParams.getFallbackVlanMask() );

        // The route address has no paired mask in the source data, so it is chosen value by value.
        routeAddress = pickValue( backhaulParams.getPreferredRouteAddress(), backhaulParams.getFallbackRouteAddress() );

        // Route mask, gateway and interface have one source each and are kept unvalidated; callers
        // that need a checked value use the OrEmpty getters.
        routeMask = backhaulParams.getRouteMask();

        routeGateway = backhaulParams.getRouteGateway();

        routeInterface = backhaulParams.getRouteInterface();
    }

    /**
     * The pair rule keeps an address and its mask from the same source: if only the fallback pair
     * is valid, both the fallback address and the fallback mask are used, even when the preferred
     * address alone would pass.
     */
    private void resolveIpAddress( final String acbValue, final String cmmValue, final String acbMask, final String cmmMask )
    {
        if ( isPreferredValid( acbValue, acbMask ) )
        {
            ipAddress = acbValue;
            ipMask = acbMask;
        }
        else if ( isFallbackValid( cmmValue, cmmMask ) )
        {
            ipAddress = cmmValue;
            ipMask = cmmMask;
        }
        else
        {
            // Neither pair is valid, so address and mask may now come from different sources, and
            // either one can end up as an empty string when neither of its values is valid.
            ipAddress = pickValue( acbValue, cmmValue );
            ipMask = pickValue( acbMask, cmmMask );
        }
    }

    /**
     * Same three-step rule as resolveIpAddress: preferred pair, then fallback pair, then each
     * value picked separately.
     */
    private void resolveGateway( final String oamGw, final String gwAddress, final String oamMask, final String gwMask )
    {
        if ( isPreferredValid( oamGw, oamMask ) )
        {
            gateway = oamGw;
            gatewayMask = oamMask;
        }
        else if ( isFallbackValid( gwAddress, gwMask ) )
        {
            gateway = gwAddress;
            gatewayMask = gwMask;
        }
        else
        {
            gateway = pickValue( oamGw, gwAddress );
            gatewayMask = pickValue( oamMask, gwMask );
        }
    }

    /**
     * Same three-step rule as resolveIpAddress, applied to the VLAN address and mask.
     */
    private void resolveVlan( final String oamVlan, final String nocVlan, final String oamVlanMask, final String nocVlanMask )
    {
        if ( isPreferredValid( oamVlan, oamVlanMask ) )
        {
            vlanAddress = oamVlan;
            vlanMask = oamVlanMask;
        }
        else if ( isFallbackValid( nocVlan, nocVlanMask ) )
        {
            vlanAddress = nocVlan;
            vlanMask = nocVlanMask;
        }
        else
        {
            vlanAddress = pickValue( oamVlan, nocVlan );
            vlanMask = pickValue( oamVlanMask, nocVlanMask );
        }
    }

    private boolean isPreferredValid( final String oamParam, final String oamMask )
    {
        return BackhaulParamsUtil.isValidPreferredPair( oamParam, oamMask );
    }

    private boolean isFallbackValid( final String cmmParam, final String cmmMask )
    {
        return BackhaulParamsUtil.isValidFallbackPair( cmmParam, cmmMask );
    }

    /**
     * Returns the preferred value if it validates, else the fallback value if it validates, else
     * an empty string. For example, an invalid preferred value with a valid fallback returns the
     * fallback. If both are invalid the result is empty.
     */
    private String pickValue( final String oamParam, final String cmmParam )
    {
        boolean oamIsValid = BackhaulParamsUtil.isValidPreferredValue( oamParam );
        boolean cmmIsValid = TextFieldValidator.isValidFallbackValue( cmmParam );

        // Runs before the choice is made, so every call can mark the resolver as modified, even
        // one that still returns a valid value from the other source.
        logConflict( oamParam, cmmParam, oamIsValid, cmmIsValid );

        String value = "";
        if ( oamIsValid )
        {
            value = oamParam;
        }
        else if ( cmmIsValid )
        {
            value = cmmParam;
        }
        return value;
    }

    /**
     * && binds tighter than ||, so the else-if is two separate cases: a non-empty invalid
     * preferred value with an empty fallback, or a non-empty invalid fallback value with an empty
     * preferred. For example, preferred "" with an invalid non-empty fallback matches the second
     * case and logs with TEXTS[0]. If both values are non-empty and both invalid, the first branch
     * logs with TEXTS[1]. If both values are empty, nothing is logged.
     */
    private void logConflict( final String oamParam, final String cmmParam, final boolean oamIsValid, final boolean cmmIsValid )
    {
        if ( !oamIsValid && !oamParam.isEmpty() && !cmmIsValid && !cmmParam.isEmpty() )
        {
            modified = true;
            logger.debug( TEXTS[1] + oamParam + " " + cmmParam );
        }
        else if ( !oamIsValid && !oamParam.isEmpty() && cmmParam.isEmpty() || !cmmIsValid && !cmmParam.isEmpty() && oamParam.isEmpty() )
        {
            modified = true;
            logger.debug( TEXTS[0] + oamParam + " " + cmmParam );
        }
    }

    public boolean isModified()
    {
        return modified;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public String getIpMask()
    {
        return ipMask;
    }

    public String getGateway()
    {
        return gateway;
    }

    public String getGatewayMask()
    {
        return gatewayMask;
    }

    public String getVlanAddress()
    {
        return vlanAddress;
    }

    public String getVlanMask()
    {
        return vlanMask;
    }

    public String getRouteAddress()
    {
        return routeAddress;
    }

    /**
     * Returns an empty string instead of a route mask that fails validation; getRouteMask returns
     * the raw stored value.
     */
    public String getRouteMaskOrEmpty()
    {
        return BackhaulParamsUtil.isValidRouteMask( routeMask ) ? routeMask : "";
    }

    public String getRouteMask()
    {
        return routeMask;
    }

    public String getRouteGatewayOrEmpty()
    {
        return BackhaulParamsUtil.isValidRouteGateway( routeGateway ) ? routeGateway : "";
    }

    public String getRouteGateway()
    {
        return routeGateway;
    }

    public String getRouteInterfaceOrEmpty()
    {
        return BackhaulParamsUtil.isValidRouteInterface( routeInterface ) ? routeInterface : "";
    }

    public String getRouteInterface()
    {
        return routeInterface;
    }

    // Restores the XOR-masked message texts
    private static String[] decode( final String... encoded )
    {
        // Each character is XORed with a key that repeats every five positions, and the output
        // array has the same length and order as the input.
        String[] decoded = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ )
        {
            char[] chars = encoded[index].toCharArray();
            for ( int position = 0; position < chars.length; position++ )
            {
                chars[position] = (char) ( chars[position] ^ maskAt( position ) );
            }
            // Interning lets the decoded texts share the pooled instances of equal string
            // literals.
            decoded[index] = new String( chars ).intern();
        }
        return decoded;
    }

    /**
     * The key depends only on position modulo 5. For example, position 7 gives 7 % 5 = 2 and
     * therefore 97.
     */
    private static int maskAt( final int position )
    {
        switch ( position % 5 )
        {
            case 0:
                return 72;
            case 1:
                return 20;
            case 2:
                return 97;
            case 3:
                return 81;
            default:
                return 47;
        }
    }

}
