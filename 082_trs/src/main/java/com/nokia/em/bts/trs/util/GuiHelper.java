package com.nokia.em.bts.trs.util;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.MasterClockState;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.AntiReplayWindowSize;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.Authentication;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.EncryptionMethod;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.IkeEncryptionMethod;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.IkeProtocol;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.IpSecStatus;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.TextUtils;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.JWindow;

/**
 * Helper class that contains static functions that are related to the GUI.
 */
public final class GuiHelper
{
    private static final String CANNOT_CANCEL_OPERATION_TEXT = "GuiHelper.CannotCancelOperation_Text";
    private static final String 	CANNOT_CANCEL_OPERATION_DESCRIPTION_TEXT = "GuiHelper.CannotCancelOperationDescription_Text";
    
    private static final String STOP_OPERATION_CLOSE_TEXT = "GuiHelper.CloseButton_Text";
    private static final String 	STOP_OPERATION_CLOSE_MNEMONIC = "GuiHelper.CloseButton_Mnemonic";
    
    /** Message when an address beginning with 127 is entered. */
    private static final String BEGIN127_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressBegin127_Text";
    /** Message when a broadcast address is entered. */
    private static final String BROADCAST_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressBroadcast_Text";
    /** Message when a Class E address is entered. */
    private static final String CLASS_E_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressClassE_Text";
    /** Icon for Critical Alarm */
    private static final String CRITICAL_ALARM_ICON = "CriticalAlarm_Icon";
    /** Common portion of the key that will be used to show the lost changes dialog. */
    private static final String LOST_CHANGES_DIALOG_BASETEXT = "GuiHelper.LostChangesWarning";
    /** Icon for Major Alarm */
    private static final String MAJOR_ALARM_ICON = "MajorAlarm_Icon";
    /** Icon for Minor Alarm */
    private static final String MINOR_ALARM_ICON = "MinorAlarm_Icon";
    /** Message when a multicast address is entered. */
    private static final String MULTICAST_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressMulticast_Text";
    /** Message when a network address is entered. */
    private static final String NETWORK_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressNetwork_Text";
    /** Message when a not valid address is entered. */
    private static final String NOT_VALID_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressNotValid_Text";
    /** Message when a null address is entered. */
    private static final String NULL_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressNull_Text";
    /** Message when a private address is entered. */
    private static final String PRIVATE_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddressPrivate_Text";
    /** Message when a special broadcast address is entered. */
    private static final String SPECIAL_BROADCAST_ADDRESS_MESSAGE = "GuiHelper.InvalidIpAddress255_Text";

    /** Cancel button action key for the 'STOP OPERATION' dialog. */
    private static final String STOP_OPERATION_CANCEL_ACTION = "GuiHelper.CancelButton";
    /** Close button action key for the 'STOP OPERATION' dialog. */
    private static final String STOP_OPERATION_CLOSE_ACTION = "GuiHelper.CloseButton";
    /** Default key for the text for a default stop action.*/
    private static final String STOP_OPERATION_DEFAULT_ACTION_TEXT = "GuiHelper.StopOperationDefault_Text";
    /** Key for the text of the description for stopping an operation. */
    private static final String STOP_OPERATION_DESCRIPTION_TEXT = "GuiHelper.StopOperationDescription_Text";
    /** Key for the text of the headline for stopping an operation. */
    private static final String STOP_OPERATION_HEADLINE_TEXT = "GuiHelper.StopOperationHeadline_Text";
    /** Icon for an alarm of unknown severity */
    private static final String UNKNOWN_ALARM_ICON = "EmptyMenuItem_Icon";
    /** Icon for Warning Alarm */
    private static final String WARNING_ALARM_ICON = "WarningAlarm_Icon";

    /**
     * Possible return codes for IPV4 addresses.
     */
    public enum IpAddressCode
    {
        /** 127.x.x.x */
        BEGIN_127(GuiHelper.BEGIN127_ADDRESS_MESSAGE), 
        /** Broadcast address is given */
        BROADCAST(GuiHelper.BROADCAST_ADDRESS_MESSAGE),
        /** in the Class E range (future usage) */
        CLASS_E(GuiHelper.CLASS_E_ADDRESS_MESSAGE),
        /** in the multicast range */
        MULTICAST(GuiHelper.MULTICAST_ADDRESS_MESSAGE),
        /** The address is the network address for the current subnet. */
        NETWORK(GuiHelper.NETWORK_ADDRESS_MESSAGE),
        /** Invalid */
        NOT_VALID(GuiHelper.NOT_VALID_ADDRESS_MESSAGE), 
        /** 0.0.0.0 */
        NULL_ADDRESS(GuiHelper.NULL_ADDRESS_MESSAGE), 
        /** The address is valid */
        OK(null),
        /** Address in the private address range is given */
        PRIVATE(GuiHelper.PRIVATE_ADDRESS_MESSAGE), 
        /** Special broadcast address is given */
        SPECIAL_BROADCAST(GuiHelper.SPECIAL_BROADCAST_ADDRESS_MESSAGE);

        private String myKey;

        private IpAddressCode(String key)
        {
            myKey = key;
        }

        /**
         * @return the myKey
         */
        public String getKey()
        {
            return myKey;
        }
        
    }
    
    /** Reference to the Balloon widget. It is based on the JComponent class, but this way we can delete it */
    private static Balloon theBalloonWidget = null;

    /**
     * Get the icon that corresponds to the severity of the alarm.
     * 
     * @param theResourceBundle
     *            A reference to the resource bundle.
     * @param theSeverity
     *            The severity (1 warning, 2 minor, 3 major, 4 critical).
     * 
     * @return A reference to an {@link Icon} object.
     */
    public static Icon getAlarmIconForSeverity(ResourceBundle theResourceBundle, int theSeverity)
    {
        Icon theIcon;
        
        // Assign an icon given the alarm severity
        switch (theSeverity)
        {
            // The severity runs from 1 for warning to 4 for critical. Any other value gets the
            // empty menu item icon.
            case 4:
                theIcon = theResourceBundle.getImageIcon(GuiHelper.CRITICAL_ALARM_ICON);
                
                break;
            case 3:
                theIcon = theResourceBundle.getImageIcon(GuiHelper.MAJOR_ALARM_ICON);
                
                break;
            case 2:
                theIcon = theResourceBundle.getImageIcon(GuiHelper.MINOR_ALARM_ICON);
                
                break;
            case 1:
                theIcon = theResourceBundle.getImageIcon(GuiHelper.WARNING_ALARM_ICON);
                
                break;
            default:
                theIcon = theResourceBundle.getImageIcon(GuiHelper.UNKNOWN_ALARM_ICON);
        }
        
        return theIcon;
    }

    /**
     * Get the string for the alarm type.
     * 
     * @param theType
     *            The alarm type (1 communication, 2 environmental, 3 equipment,
     *            4 processing error, 5 quality of service).
     * 
     * @param theResourceBundle
     *            A reference to the resource bundle.
     * 
     * @return The localized string.
     */
    public static String getAlarmTypeText(int theType, ResourceBundle theResourceBundle)
    {
        String theTypeText;
        
        switch (theType)
        {
            // Values outside 1 to 5 map to the unknown type text.
            case 1:
                theTypeText = theResourceBundle.getString("EmAlarmDetailsView.AlarmTypeCommunication_Text");
                break;
            case 2:
                theTypeText = theResourceBundle.getString("EmAlarmDetailsView.AlarmTypeEnvironmental_Text");
                break;
            case 3:
                theTypeText = theResourceBundle.getString("EmAlarmDetailsView.AlarmTypeEquipment_Text");
                break;
            case 4:
                theTypeText = theResourceBundle.getString("EmAlarmDetailsView.AlarmTypeProcessingError_Text");
                break;
            case 5:
                theTypeText = theResourceBundle.getString("EmAlarmDetailsView.AlarmTypeQualityOfService_Text");
                break;
            default:
                theTypeText = theResourceBundle.getString("EmAlarmDetailsView.AlarmTypeUnknown_Text");
        }
        
        return theTypeText;
    }

    /**
     * Map the IP address code result into a string.
     * 
     * @param theErrorCode
     *            The IP address error Code.
     * 
     * @return The corresponding string key from the respective Resource Bundle.
     */
    public static String getIpAddressCode(IpAddressCode theErrorCode)
    {
        String theKey;
        
        // This must be kept in step with the constants. A constant with no case here reaches the
        // AssertionError. OK maps to null, which callers treat as valid.
        switch (theErrorCode)
        {
            case BEGIN_127:
                theKey = GuiHelper.BEGIN127_ADDRESS_MESSAGE;
                break;
            case BROADCAST:
                theKey = GuiHelper.BROADCAST_ADDRESS_MESSAGE;
                break;
            case CLASS_E:
                theKey = GuiHelper.CLASS_E_ADDRESS_MESSAGE;
                break;
            case MULTICAST:
                theKey = GuiHelper.MULTICAST_ADDRESS_MESSAGE;
                break;
            case NETWORK:
                theKey = GuiHelper.NETWORK_ADDRESS_MESSAGE;
                break;
            case PRIVATE:
                theKey = GuiHelper.PRIVATE_ADDRESS_MESSAGE;
                break;
            case NULL_ADDRESS:
                theKey = GuiHelper.NULL_ADDRESS_MESSAGE;
                break;
            /* this is not an error, so return always null */ 
            case OK:
                theKey = null;
                break;
            case NOT_VALID:
                theKey = GuiHelper.NOT_VALID_ADDRESS_MESSAGE;
                break;
            case SPECIAL_BROADCAST:
                theKey = GuiHelper.SPECIAL_BROADCAST_ADDRESS_MESSAGE;
                break;
            default:
                throw new AssertionError("Unexpected enumerated value!");
        }
        
        return theKey;
    }
    
    /* this value is used as a correction, when a method computes the width required to layout some
     * content available in a text field, the width returned should be modified according to the font size increments.*/
    private static double theFontIncrementStep = 0.06;

    /**
     * Computes the required width for a text area, given its default value is the normalWidth
     * @param normalWidth the default width of the text area (as it is computed by its minimum or max size)
     * @return the width to be returned.
     */
	public static int getRequiredTextWidth(int normalWidth) 
	{
		// Widens or narrows the width by 6% for each font size step. For example, an increment of
		// 2 gives a ratio of 1.12, so 100 becomes 112. An increment of -1 gives 0.94, so 100
		// becomes 94. Math.ceil rounds any fraction up, so 95.1 becomes 96.
		int fontIncr = NetLookAndFeel.getFontSizeIncrement();
		if (fontIncr != 0)
		{
			double step = theFontIncrementStep * Math.abs(fontIncr);
			double ratio = 1.0;
			if (fontIncr < 0)
				ratio -= step;
			else
				ratio += step;
			int newVal =  (int) Math.ceil(Integer.valueOf(normalWidth).doubleValue() * ratio);
			return newVal;
		}
		return normalWidth;
	}
    /**
     * Compose the address and the subnet mask to have the full range of IPV4
     * addresses for the given subnet.
     * 
     * @param theSubnetAddress
     *            A reference to the {@link IpAddress} object for the subnet.
     * @param theNetmask
     *            The mask that results in the beginning of the subnet.
     * 
     * @return A string {@code "subnet - broadcast address"} corresponding to
     *         the range of IP addresses for the current subnet.
     */
    public static String getSubnetRange(IpAddress theSubnetAddress,
                                        SubnetMask theNetmask)
    {
        // The capacity of 33 fits two dotted addresses of at most 15 characters each plus the
        // 3-character separator.
        StringBuilder theBuffer = new StringBuilder(33);
        
        theBuffer.append(theSubnetAddress.applyNetmask(theNetmask));
        theBuffer.append(" - ");
        theBuffer.append(theSubnetAddress.getBroadcastAddress(theNetmask));
        
        return theBuffer.toString();
    }

    /**
     * Close the balloon widget, if set.
     */
    public static void hideBalloonHelp()
    {
        if (GuiHelper.theBalloonWidget != null)
        {
            GuiHelper.theBalloonWidget.close();
            GuiHelper.theBalloonWidget = null;
        }
    }

    
    /**
     * Hides an existing message box.
     * @param id unique messagebox id.
     */
    public static void hideMessageBox(int id)
    {
    	// Relies on theService having been set by an earlier showMessage call. The id is the value
    	// that showMessage returned for the message.
    	theService.removeMessageFromQueue(id);
    }
    
    /**
     * Check the IPv4 address string. If it is valid, or not, and what kind 
     * of address we are dealing is given as a return value.
     * 
     * @param theAddress
     *            A reference to the {@link IpAddress} object.
     * 
     * @return A value corresponding to the {@link IpAddressCode} enumerated data
     *         type.
     */
    public static IpAddressCode isValidIpAddress(IpAddress theAddress)
    {
        IpAddressCode theErrorCode;
        
        if (theAddress != null && theAddress.isValid())
        {
            if (Helper.validateAddress(theAddress.getAddress()).equals("0.0.0.0"))
            {
                theErrorCode = IpAddressCode.NULL_ADDRESS;
            }
            else if (theAddress.getAddress().equals("255.255.255.255"))
            {
                theErrorCode = IpAddressCode.SPECIAL_BROADCAST;
            }
            else if (theAddress.getAddress().startsWith("127."))
            {
                theErrorCode = IpAddressCode.BEGIN_127;
            }
            /* The private address range is 192.168.254.0/24 and 192.168.255.0/24 .*/
            else if (theAddress.getAddress().startsWith("192.168.254.") || theAddress.getAddress().startsWith("192.168.255."))
            {
                theErrorCode = IpAddressCode.PRIVATE;
            }
            /* IANA has reserved the IPv4 Class D address range from 224.0.0.0 
            through 239.255.255.255 for IP multicasting. */
            else if ((theAddress.getAddressLong() & 0xF0000000L) == 0xE0000000L)
            {
                theErrorCode = IpAddressCode.MULTICAST;
            }
            else
            {
                String[] parts = theAddress.getAddress().split("\\.");
                // An address without exactly four dot-separated parts is rejected, even if isValid
                // accepted it.
                if (parts == null || parts.length != 4)
                {
                    theErrorCode = IpAddressCode.NOT_VALID;
                }
                else
                {
	                /* Class E reserved Block (240.0.0.0/4) */
	                if ((theAddress.getAddressLong() & 0xFFFFFFFFF0000000L) == 0xf0000000L)
	                {
	                    theErrorCode = IpAddressCode.CLASS_E;
	                }
	                else
	                {	                    	
	                	theErrorCode = IpAddressCode.OK;
	                }
                }
            }
        }
        else
        {
            // A null address or one that fails isValid is reported as NOT_VALID.
            theErrorCode = IpAddressCode.NOT_VALID;
        }
        
        return theErrorCode;
    }

    /**
     * Check what kind of address we are dealing is given as a return value. The
     * address is transformed into an index of the resources message array
     * 
     * @param theAddress
     *            A reference to the {@link IpAddress} object.
     * 
     * @return If {@code null}, the address is valid. Otherwise, the
     *         non-localized string key corresponding to the value of the
     *         IpAddressCode.
     */
    public static String isValidIpAddressResource(IpAddress theAddress)
    {
        // Returns null when the address is valid, otherwise a bundle key, not localized text.
        return GuiHelper.getIpAddressCode(GuiHelper.isValidIpAddress(theAddress));
    }
    
    
    /**
     * Helper function - translates a string with parameters (java defined) in an
     * final string after parameter substitution.
     * It accepts an list, wrapper over the localise(String, ResourceBundle, Object...) implementation.
     * @param key the key as defined in resources.
     * @param bundle the resource bundle where the provided string key exists.
     * @param args  the arguments; may be null.
     * @return translated string with parameter values or null if the key is null.
     */
    public static String   localise(String key, ResourceBundle bundle, List<?> args)
    {
   		// A null list is turned into an empty array so that no formatting is done.
   		return localise(key, bundle, args == null ? new Object[] {} : args.toArray()); 
    }
    
    /** Helper function - translates a string with parameters (java defined) in an
     * final string after parameter substitution.
     * @param key the key as defined in resources.
     * @param bundle the resource bundle where the provided string key exists.
     * @param args the arguments. If null or empty, no substitution is done.
     * @return translated string with parameter values or null if the key is null. 
     */
    public static String   localise(String key, ResourceBundle bundle, Object ... args)
    {
    	if (key == null)
           return null;
        // Without args the bundle text is returned as is, so braces and quotes stay literal. With
        // args, MessageFormat rules apply, including single quotes acting as escapes.
        String theFormattedString = bundle.getString(key); 
        if(args != null && args.length > 0)
        	theFormattedString = MessageFormat.format(theFormattedString,  args);
        return theFormattedString;
    }
    
    /**
     * Check if the address is a broadcast or a network address for the given
     * subnet address.
     * 
     * @param theAddress
     *            A reference to the {@link IpAddress} object that corresponds
     *            to the address entered by the user.
     * @param theCurrentAddress
     *            A reference to the {@link IpAddress} object that corresponds
     *            to the current OAM address.
     * @param theMask
     *            A reference to the {@link SubnetMask} object that was entered
     *            by the user.
     * 
     * @return {@link IpAddressCode#NETWORK} if the address is the network address for
     *         the given subnet, {@link IpAddressCode#BROADCAST} if it is a broadcast
     *         address, or {@link IpAddressCode#OK} if it is valid.
     */
    public static IpAddressCode networkAndBroadcastCheck(IpAddress theAddress,
                                                         IpAddress theCurrentAddress,
                                                         SubnetMask theMask)
    {
        IpAddressCode theReturnCode;
        
        // The broadcast test comes first, so if the broadcast and network addresses coincide for a
        // mask, BROADCAST is returned.
        if (theAddress.equals(theCurrentAddress.getBroadcastAddress(theMask)))
        {
            theReturnCode = IpAddressCode.BROADCAST;
        }
        else if (theAddress.equals(theCurrentAddress.applyNetmask(theMask)))
        {
            theReturnCode = IpAddressCode.NETWORK;
        }
        else
        {
            theReturnCode = IpAddressCode.OK;
        }
        
        return theReturnCode;
    }

    /**
     * Like {@link #networkAndBroadcastCheck(IpAddress, IpAddress, SubnetMask)}
     * but instead of returning error code it returns the resource key
     * that corresponds to the error.
     * 
     * @param theAddress
     *            A reference to the {@link IpAddress} object that corresponds
     *            to the address entered by the user.
     * @param theCurrentAddress
     *            A reference to the {@link IpAddress} object that corresponds
     *            to the current OAM address.
     * @param theMask
     *            A reference to the {@link SubnetMask} object that was entered
     *            by the user.
     * 
     * @return The corresponding string key from the respective Resource Bundle.
     */
    public static String networkAndBroadcastCheckResource(IpAddress theAddress,
                                                          IpAddress theCurrentAddress,
                                                          SubnetMask theMask)
    {
        return GuiHelper.getIpAddressCode(GuiHelper.networkAndBroadcastCheck(theAddress,
                                                                             theCurrentAddress,
                                                                             theMask));
    }
    
	/**
     * Scroll the specified {@link Component} so that it is visible.
     * 
     * @param theComponent
     *            A reference to the {@link Component}.
     * @param theRectangle
     *            A reference to the {@link Rectangle} of the target.
     */
    public static void scrollToVisible(Container theComponent,
                                       Rectangle theRectangle)
    {
        Container theIterator = theComponent;
        
        while (theIterator != null)
        {
            if (theIterator instanceof JViewport)
            {
                ((JViewport)theIterator).scrollRectToVisible(theRectangle);
                theIterator = null;
            }
            else
            {
                // The rectangle is shifted into each ancestor's coordinates until a JViewport is
                // reached. The caller's Rectangle object is changed in place. If no ancestor is a
                // JViewport, the loop ends at the root and nothing is scrolled.
                theRectangle.translate(theIterator.getX(), theIterator.getY());
                theIterator = theIterator.getParent();
            }
        }
    }

    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * selected object.
     * @param theObject The component that will be used as an anchor for the balloon
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpText String that will be used to show ballon helptext.
     * @param theBalloonHelpHeader String that will contain the header of the balloon help,
     *        e.g. "Invalid Fan Controller Address Message". If null or empty, it will show a default
     *        message from the resource bundle.
     */
    public static void showBalloonHelp(final JComponent theObject,
                                             final Object theParent,
                                             final ResourceBundle theResourceBundle,
                                             final String theBalloonHelpText,
                                             final String theBalloonHelpHeader)
    {
        // A maxWidth of 0 is passed through to Balloon unchanged.
        showBalloonHelp(theObject,
                        theParent,
                        theResourceBundle,
                        theBalloonHelpText,
                        theBalloonHelpHeader,
                        0);
    }
    
    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * selected object, with the text and header taken from a validation result.
     * @param theObject The component that will be used as an anchor for the balloon
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpData validation result object containing specific help text.
     */
    public static void showBalloonHelp(final JComponent theObject,
                                       final Object theParent,
                                       final ResourceBundle theResourceBundle,
                                       final ValidationResult theBalloonHelpData)
    {
        // Text that comes from a ValidationResult is wrapped at 60 characters by default.
        showBalloonHelp (theObject,
                		 theParent,
                		 theResourceBundle,
                		 theBalloonHelpData,
                		 60);
    }

    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * selected object, with the text and header taken from a validation result.
     * @param theObject The component that will be used as an anchor for the balloon
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpData validation result object containing specific help text.
     * @param maxWidth line length used when wrapping the help text
     */
    public static void showBalloonHelp(final JComponent theObject,
                                       final Object theParent,
                                       final ResourceBundle theResourceBundle,
                                       final ValidationResult theBalloonHelpData,
                                       int maxWidth)
    {
        String theBalloonHelpText = theBalloonHelpData.getBalloonText();
        // The text is wrapped with newline breaks before display. The header is passed on
        // unwrapped.
        final String wrapperText = TextUtils.textWrap(theBalloonHelpText, "\n", maxWidth);
        showBalloonHelp(theObject,
                        theParent,
                        theResourceBundle,
                        wrapperText,
                        theBalloonHelpData.getBalloonHeader());
    }
    
    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * selected object.
     * @param theObject The component that will be used as an anchor for the balloon
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpText String that will be used to show ballon helptext.
     * @param theBalloonHelpHeader String that will contain the header of the balloon help,
     *        e.g. "Invalid Fan Controller Address Message". If null or empty, it will show a default
     *        message from the resource bundle.
     * @param maxWidth max width of text to be shown inside the ballon (aka the width of the ballooning cell)
     */
    public static void showBalloonHelp(final JComponent theObject,
                                       final Object theParent,
                                       final ResourceBundle theResourceBundle,
                                       final String theBalloonHelpText,
                                       final String theBalloonHelpHeader,
                                       int maxWidth)
    {
        String theBalloonHelpHeaderFinal = theBalloonHelpHeader;
        
        // getBounds is relative to the parent, so the walk starts at the parent so that the
        // coordinates line up.
        scrollToVisible(theObject.getParent(), theObject.getBounds());
        
        // Check if there was a previously opened Balloon Tip? Close it first
        if (GuiHelper.theBalloonWidget != null)
        {
            GuiHelper.theBalloonWidget.close();
            GuiHelper.theBalloonWidget = null;
        }
        
        // Create a Balloon Tip and show it.
        if (theBalloonHelpHeaderFinal == null || theBalloonHelpHeaderFinal.equals(""))
        {
            theBalloonHelpHeaderFinal = theResourceBundle.getString("BalloonHelp.DefaultHeaderWrongInput_Text");
        }

        // theParent must be a JDialog, JFrame, JInternalFrame or JWindow. For any other type no
        // new balloon is created here, and showBalloon below is called on the field as it stands.
        if (theParent instanceof JDialog)
        {
            GuiHelper.theBalloonWidget = new Balloon(theObject,
                                                     (JDialog)theParent,
                                                     theBalloonHelpText,
                                                     theBalloonHelpHeaderFinal, 0, maxWidth);
        }
        else if (theParent instanceof JFrame)
        {
            GuiHelper.theBalloonWidget = new Balloon(theObject,
                                                     (JFrame)theParent,
                                                     theBalloonHelpText,
                                                     theBalloonHelpHeaderFinal, 0, maxWidth);
        }
        else if (theParent instanceof JInternalFrame)
        {
            GuiHelper.theBalloonWidget = new Balloon(theObject,
                                                     (JInternalFrame)theParent,
                                                     theBalloonHelpText,
                                                     theBalloonHelpHeaderFinal, 0, maxWidth);
        }
        else if (theParent instanceof JWindow)
        {
            GuiHelper.theBalloonWidget = new Balloon(theObject,
                                                     (JWindow)theParent,
                                                     theBalloonHelpText,
                                                     theBalloonHelpHeaderFinal, 0, maxWidth);
        }
        
        GuiHelper.theBalloonWidget.showBalloon();
    }

    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * given table cell.
     * @param theTable Table where balloon should be shown.
     * @param theSelectedRow selected row
     * @param theSelectedColumn selected column
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpText String that will be used to show ballon helptext.
     * @param theBalloonHelpHeader String that will contain the header of the balloon help,
     *        e.g. "Invalid Fan Controller Address Message". If null or empty, it will show a default
     *        message from the resource bundle.
     */
    public static void showBalloonHelpForTable(final JTable theTable,
    										   final int theSelectedRow,
    										   final int theSelectedColumn,
                                               final Object theParent,
                                               final ResourceBundle theResourceBundle,
                                               final String theBalloonHelpText,
                                               final String theBalloonHelpHeader)
    {
        showBalloonHelpForTable(theTable, 
        						theSelectedRow, 
        						theSelectedColumn, 
        						theParent, 
        						theResourceBundle, 
        						theBalloonHelpText, 
        						theBalloonHelpHeader,
        						0);
    }
    
    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * given table cell, with the text and header taken from a validation result.
     * @param theTable Table where balloon should be shown.
     * @param theSelectedRow selected row
     * @param theSelectedColumn selected column
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpData validation result object containing specific help text.
     */
    public static void showBalloonHelpForTable(final JTable theTable,
                                               final int theSelectedRow,
    										   final int theSelectedColumn,
                                               final Object theParent,
                                               final ResourceBundle theResourceBundle,
                                               final ValidationResult theBalloonHelpData)
    {
        showBalloonHelpForTable (theTable,
        						 theSelectedRow,
        						 theSelectedColumn,
        						 theParent,
                				 theResourceBundle,
                				 theBalloonHelpData,
                				 60);
    }
    
    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * given table cell, with the text and header taken from a validation result.
     * @param theTable Table where balloon should be shown.
     * @param theSelectedRow selected row
     * @param theSelectedColumn selected column
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpData validation result object containing specific help text.
     * @param maxWidth line length used when wrapping the help text
     */
    public static void showBalloonHelpForTable(final JTable theTable,
                                               final int theSelectedRow,
    										   final int theSelectedColumn,
                                               final Object theParent,
                                               final ResourceBundle theResourceBundle,
                                               final ValidationResult theBalloonHelpData,
                                               int maxWidth)
    {
        String theBalloonHelpText = theBalloonHelpData.getBalloonText();
        final String wrapperText = TextUtils.textWrap(theBalloonHelpText, "\n", maxWidth);
        showBalloonHelpForTable(theTable,
        						theSelectedRow,
        						theSelectedColumn,
                                theParent,
                                theResourceBundle,
                                wrapperText,
                                theBalloonHelpData.getBalloonHeader());
    }
    
    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * given table cell.
     * @param theTable Table where balloon should be shown.
     * @param theSelectedRow selected row
     * @param theSelectedColumn selected column
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpText String that will be used to show ballon helptext.
     * @param theBalloonHelpHeader String that will contain the header of the balloon help,
     *        e.g. "Invalid Fan Controller Address Message". If null or empty, it will show a default
     *        message from the resource bundle.
     * @param maxWidth max width of text to be shown inside the ballon (aka the width of the ballooning cell)
     */
    public static void showBalloonHelpForTable(final JTable theTable,
    										   final int theSelectedRow,
    										   final int theSelectedColumn,
                                               final Object theParent,
                                               final ResourceBundle theResourceBundle,
                                               final String theBalloonHelpText,
                                               final String theBalloonHelpHeader,
                                               int maxWidth)
    {
        String theBalloonHelpHeaderFinal = theBalloonHelpHeader;

        // Scroll to visible.
        scrollToVisible(theTable, theTable.getCellRect(theSelectedRow, 
        											   theSelectedColumn, 
        											   true));

        // Check if there was a previously opened Balloon Tip? Close it first 
        // if any!
        if (GuiHelper.theBalloonWidget != null)
        {
            GuiHelper.theBalloonWidget.close();
            GuiHelper.theBalloonWidget = null;
        }
        
        // Create a Balloon Tip and show it.
        if (theBalloonHelpHeaderFinal == null || theBalloonHelpHeaderFinal.equals(""))
        {
            theBalloonHelpHeaderFinal = theResourceBundle.getString("BalloonHelp.DefaultHeaderWrongInput_Text");
        }
        
        if (theParent instanceof JDialog)
        {
            GuiHelper.theBalloonWidget = new Balloon(theTable,
            										 theSelectedRow, 
            										 theSelectedColumn, 
            										 (JDialog)theParent, 
            										 theBalloonHelpText, 
            										 theBalloonHelpHeaderFinal, 
            										 0, 
            										 maxWidth);
        }
        else if (theParent instanceof JFrame)
        {
            GuiHelper.theBalloonWidget = new Balloon(theTable,
                    								 theSelectedRow, 
                    								 theSelectedColumn,
   				                                     (JFrame)theParent, 
   				                                     theBalloonHelpText, 
   				                                     theBalloonHelpHeaderFinal, 
                                                     0, 
                                                     maxWidth);
        }
        else if (theParent instanceof JInternalFrame)
        {
            GuiHelper.theBalloonWidget = new Balloon(theTable,
                    								 theSelectedRow, 
                    								 theSelectedColumn, 
                                                     (JInternalFrame)theParent, 
                                                     theBalloonHelpText, 
                                                     theBalloonHelpHeaderFinal, 
                                                     0, 
                                                     maxWidth);
        }
        else if (theParent instanceof JWindow)
        {
            GuiHelper.theBalloonWidget = new Balloon(theTable,
                    								 theSelectedRow, 
                    								 theSelectedColumn, 
                                                     (JWindow)theParent, 
                                                     theBalloonHelpText, 
                                                     theBalloonHelpHeaderFinal, 
                                                     0, 
                                                     maxWidth);
        }
        
        GuiHelper.theBalloonWidget.showBalloon();
    }

    /**
     * Helper method that will show the balloon help (aka info bubble) over the top of the 
     * currently selected cell in the table.
     * @param theTable Table where balloon should be shown.
     * @param theParent The parent component of the anchor (top-most)
     * @param theResourceBundle The object that will be used in case the string is not valid,
     *        in order to provide a localized string.
     * @param theBalloonHelpText String that will be used to show ballon helptext.
     * @param theBalloonHelpHeader String that will contain the header of the balloon help,
     *        e.g. "Invalid Fan Controller Address Message". If null or empty, it will show a default
     *        message from the resource bundle.
     */
    public static void showBalloonHelpForTable(final JTable theTable,
                                               final Object theParent,
                                               final ResourceBundle theResourceBundle,
                                               final String theBalloonHelpText,
                                               final String theBalloonHelpHeader)
    {
        String theBalloonHelpHeaderFinal = theBalloonHelpHeader;
        
        // Scroll to visible.
        scrollToVisible(theTable, theTable.getCellRect(theTable.getSelectedRow(), theTable.getSelectedColumn(), true));

        // Check if there was a previously opened Balloon Tip? Close it first if any!
        if (GuiHelper.theBalloonWidget != null)
        {
            GuiHelper.theBalloonWidget.close();
            GuiHelper.theBalloonWidget = null;
        }

        // Create a Balloon Tip and show it.
        if (theBalloonHelpHeaderFinal == null || theBalloonHelpHeaderFinal.equals(""))
        {
            theBalloonHelpHeaderFinal = theResourceBundle.getString("BalloonHelp.DefaultHeaderWrongInput_Text");
        }
        
        if (theParent instanceof JDialog)
        {
            // This overload anchors on the current selection and always passes 0 as the width.
            GuiHelper.theBalloonWidget = new Balloon(theTable,
                                                     theTable.getSelectedRow(), theTable.getSelectedColumn(),
                                                     (JDialog)theParent, theBalloonHelpText, theBalloonHelpHeaderFinal, 0, 0);
        }
        else if (theParent instanceof JFrame)
        {
            GuiHelper.theBalloonWidget = new Balloon(theTable,
                                                     theTable.getSelectedRow(), theTable.getSelectedColumn(),
                                                     (JFrame)theParent, theBalloonHelpText, theBalloonHelpHeaderFinal, 0, 0);
        }
        else if (theParent instanceof JInternalFrame)
        {
            GuiHelper.theBalloonWidget = new Balloon(theTable,
                                                     theTable.getSelectedRow(), theTable.getSelectedColumn(),
                                                     (JInternalFrame)theParent, theBalloonHelpText, theBalloonHelpHeaderFinal, 0, 0);
        }
        else if (theParent instanceof JWindow)
        {
            GuiHelper.theBalloonWidget = new Balloon(theTable,
                                                     theTable.getSelectedRow(), theTable.getSelectedColumn(),
                                                     (JWindow)theParent, theBalloonHelpText, theBalloonHelpHeaderFinal, 0, 0);
        }
        
        GuiHelper.theBalloonWidget.showBalloon();
    }
    
    /**
     * Show lost changes warning. 
     *
     * @param theControl
     *            The current {@link EmMainControl} object.
     * @param theKey
     *            The basic key for showing the dialog. See class constant for
     *            construction. If {@code null} the default for all
     *            configuration changes is used.
     * @param theResourceBundle
     *            The resource bundle.
     */
	public static void showLostChangesWarning(EmMainControl theControl,
                                              String theKey,
                                              ResourceBundle theResourceBundle)
    {
        // Load the title
        String theDialogKey = theKey == null ? LOST_CHANGES_DIALOG_BASETEXT : theKey;
        // The dialog key is extended with three suffixes: "_Title", "Header_Text" and
        // "Description_Text". All three entries must exist in the bundle.
        String theTitle = theResourceBundle.getString(theDialogKey + "_Title");
        String theHeadline = theResourceBundle.getString(theDialogKey + "Header_Text");
        String theDescription = theResourceBundle.getString(theDialogKey + "Description_Text");
        Action[] theActions = new Action[] { new CustomAction("CloseAction", theResourceBundle) };
        showMessage(theControl, new PAppMessage(theTitle, theHeadline, theDescription, PAppMessage.MessageLevel.WARNING, theActions));
    }
    
    private static NotificationService theService;

	 /**
     * Shows an inline message box.
     * @param theControl handle to main control.
     * @param theMessage message to present
     * @return unique id of the message.
     */
    public static int showMessage(final EmMainControl theControl, PAbstractAppMessage theMessage)
	{
    	// The looked-up service is kept in a static field because hideMessageBox reuses it. This
    	// means showMessage must have run at least once before any message box can be hidden.
    	theService =
											PoseidonRuntime.getRuntime().getService(NotificationService.class);
		return theService.sendMessage(theMessage);
	}
    
    /**
     * Entry point to the window that will provide the critical warning.
     * 
     * 
     * @param theControl
     *            The objects that can deliver all the current parameters
     * @param theResourceBundle
     *            The resource bundle.
     *            
     * @return  true if the close action was chosen
     */
	public static boolean stopOngoingOperationWarning(EmMainControl theControl, 
    		                                          ResourceBundle theResourceBundle)
	{
		return stopOngoingOperationWarning(theControl, null, theResourceBundle);
	}

    /**
     * Entry point to the window that will provide the critical warning.
     * 
     * 
     * @param theControl
     *            The objects that can deliver all the current parameters
     * @param theResourceBundle
     *            The resource bundle.
     * @param theInvoker
     *            Not used.
     *            
     * @return  true if the close action was chosen
     */
	public static boolean stopOngoingOperationWarning(EmMainControl theControl, 
	                                                  ResourceBundle theResourceBundle, Component theInvoker)
    {
        // theInvoker is ignored, and the default operation text is used.
        return stopOngoingOperationWarning(theControl, null, theResourceBundle);
    }

    /**
     * Entry point to the window that will provide the critical warning.
     * 
     * 
     * @param theControl
     *            The objects that can deliver all the current parameters
     * @param theKey
     *            Resource key of the operation text. If {@code null} the
     *            default text is used.
     * @param theResourceBundle
     *            The resource bundle.
     *            
     * @return  true if the close action was chosen
     */
    public static boolean stopOngoingOperationWarning(EmMainControl theControl, 
												      String theKey,
												      ResourceBundle theResourceBundle)
    {
    	// The result is read as soon as showMessage returns, so it is true only if the close
    	// action's listener has already run by then. Otherwise the method returns false, the
    	// MutableBoolean default.
    	final MutableBoolean retVal = new MutableBoolean();
    	// Compose the replacement text.
        String theSplashText = theResourceBundle.getString(theKey == null ? STOP_OPERATION_DEFAULT_ACTION_TEXT : theKey);
        String theHeadline = MessageFormat.format(theResourceBundle.getString(STOP_OPERATION_HEADLINE_TEXT), theSplashText);
        String theDescription = MessageFormat.format(theResourceBundle.getString(STOP_OPERATION_DESCRIPTION_TEXT), theSplashText);
        CustomAction theCloseAction = new CustomAction(STOP_OPERATION_CLOSE_ACTION, theResourceBundle,           		 
           		 new ActionListener()
           		 {          			 
					public void actionPerformed(ActionEvent e) 
					{
						retVal.set(true);
					}           			
           		 });
         Action theCancelAction = new CustomAction(STOP_OPERATION_CANCEL_ACTION ,theResourceBundle);
       Action[] theActions = new Action[] { theCloseAction,  theCancelAction};
    
       showMessage(theControl, new PAppMessage(theSplashText, theHeadline, theDescription, PAppMessage.MessageLevel.WARNING, theActions));
       return retVal.get();
    }

    /**
     * A JDialog window that could be used by the caller to 
     * create a notification that operation cannot be stopped.
     * @param theMainFrameComp frame where the message 
     *                         should be centered on.
     * @param theSplashText resource key or text used as the title of the notification.
     * @param theResourceBundle  resource bundle to be used for obtaining  localized strings.
     */
    public static void cannotCancelOngoingOperationWarning(final JFrame theMainFrameComp,
    													   String theSplashText, 
    													   ResourceBundle theResourceBundle)
    {
    	String theTitle;
    	
    	if (theSplashText != null)
    	{
	    	// A value that is not a bundle key is used literally as the title.
	    	try
	    	{
	    		/** If the splash text (i.e. the key) does not come in resource compile format, then an exception 
	    		 * is thrown here.*/
	    		theTitle = theResourceBundle.getString(theSplashText);
	    	}catch(MissingResourceException ex)
	    	{
	    		theTitle = theSplashText;
	    	}
    	}
    	else
    	{
    		theTitle = theResourceBundle.getString(STOP_OPERATION_DEFAULT_ACTION_TEXT);
    	}
    
    	final String theCannotCancelAction = theResourceBundle.getString(CANNOT_CANCEL_OPERATION_TEXT);
    	final String theCannotCancelDescription = theResourceBundle.getString(CANNOT_CANCEL_OPERATION_DESCRIPTION_TEXT);
    	final JOptionPane pane = new JOptionPane(new Object[] {theCannotCancelAction, theCannotCancelDescription}, JOptionPane.WARNING_MESSAGE);
    	JButton closeButton = new JButton(theResourceBundle.getString(STOP_OPERATION_CLOSE_TEXT));
		closeButton.setMnemonic(theResourceBundle.getMnemonic(STOP_OPERATION_CLOSE_MNEMONIC));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) 
			{					
				// Setting a value on the pane closes the dialog that createDialog made, which ends
				// the modal wait.
				pane.setValue(Boolean.TRUE);
			}
    		});
		pane.setOptions(new Object[] {closeButton});
    	// The dialog is stored in a static field so that hideCannotCancelOngoingOperationWarning
    	// can close it from elsewhere. setVisible(true) on the modal dialog blocks this call until
    	// the dialog is closed.
    	theStopOperationDialog = pane.createDialog(theMainFrameComp, theTitle);
        theStopOperationDialog.setModal(true);
        theStopOperationDialog.setVisible(true);
    }
    
    private static  JDialog theStopOperationDialog;
    /*
     * Caller should invoke this function, if it wants the notification for 
     * cannot cancel the operation to be closed.
     * e.g. when state machine of underlying plan moves into a non interrupted state.
     */
    public static void  hideCannotCancelOngoingOperationWarning()
    {
    	// Does nothing if the dialog was never shown or is already hidden.
    	if ((theStopOperationDialog != null) && (theStopOperationDialog.isVisible()))
    		theStopOperationDialog.setVisible(false);
    }

    /**
     * Get the text for the Master Clock State enumerated type.
     * 
     * @param theClockState
     *            The clock state.
     * @param theResourceBundle
     *            The resource bundle to be used for localization.
     * 
     * @return Text representation of the provided value. The unknown state
     *         text if the value is undefined.
     */
    public static String getTextForTopMasterClockState(MasterClockState theClockState,
                                                       ResourceBundle theResourceBundle)
    {
        String theText;
        
        // theClockState must not be null, because switching on a null enum throws.
        switch (theClockState)
        {
            case DISABLED:
                theText = theResourceBundle.getString("TimingOverPacketView.ClockStateDisabled_Text");
                
                break;
            case NOK:
                theText = theResourceBundle.getString("TimingOverPacketView.ClockStateNok_Text");
                
                break;
            case OK:
                theText = theResourceBundle.getString("TimingOverPacketView.ClockStateOk_Text");
                
                break;
            default:
                theText = theResourceBundle.getString("TimingOverPacketView.ClockStateUnknown_Text");
        }
        
        return theText;
    }

	/**
	 * Get the text for the IPSec authentication enumerated type.
	 * 
	 * @param theAuthentication
	 *            The Authentication method.
	 * @param theResourceBundle
	 *            The resource bundle to be used for localization.
	 * 
	 * @return Text representation of the provided value. Null if the value is
	 *         undefined.
	 */
	public static String getTextForIpSecAuthentication(
			Authentication theAuthentication, ResourceBundle theResourceBundle) 
	{
		// theAuthentication must not be null, because equals is called on it. Any other value
		// returns null.
		if (theAuthentication.equals(Authentication.certificate)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.AuthenticationMethod.Certificate");
		}
		if (theAuthentication.equals(Authentication.psk)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.AuthenticationMethod.Psk");
		}
		return null;
	}

	/**
	 * Get the text for the IPSec Action enumerated type.
	 * 
	 * @param theIPSecStatus
	 *            The IPSec Status
	 * @param theResourceBundle
	 *            The resource bundle to be used for localization.
	 * 
	 * @return Text representation of the provided value. Null if the value is
	 *         undefined.
	 */
	public static String getTextForIpSecAction(IpSecStatus theIPSecStatus,
			ResourceBundle theResourceBundle) 
	{
		// theIPSecStatus must not be null. Values other than PROTECT, BYPASS and DISCARD return
		// null.
		if (theIPSecStatus.equals(IpSecStatus.PROTECT)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.IpSecStatus.Protect");
		} 
		else if (theIPSecStatus.equals(IpSecStatus.BYPASS)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.IpSecStatus.Bypass");
		} 
		else if (theIPSecStatus.equals(IpSecStatus.DISCARD)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.IpSecStatus.Discard");
		}
		return null;
	}

	/**
	 * Get the text for the IPSec anti-replay window size.
	 * 
	 * @param theAntiReplayWindow
	 *            The IPSec AntiReplayWidnow size.
	 * @param theResourceBundle
	 *            The resource bundle to be used for localization.
	 * 
	 * @return Text representation of the provided value. Null if the value is
	 *         null or undefined. 
	 */
	public static String getTextForAntiReplayWinSize(
	        AntiReplayWindowSize theAntiReplayWindow,
			ResourceBundle theResourceBundle)
	{
	    // A null window size, or a size other than 64, 128, 256 or 512, returns null.
	    if (theAntiReplayWindow == null)
	        return null;
	    
		if (theAntiReplayWindow.equals(AntiReplayWindowSize.SIZE_64)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.AntiWindowSize.64");
		} 
		else if (theAntiReplayWindow.equals(AntiReplayWindowSize.SIZE_128)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.AntiWindowSize.128");
		} 
		else if (theAntiReplayWindow.equals(AntiReplayWindowSize.SIZE_256)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.AntiWindowSize.256");
		} 
		else if (theAntiReplayWindow.equals(AntiReplayWindowSize.SIZE_512)) 
		{
			return theResourceBundle
					.getString("IpSecPolicyView.AntiWindowSize.512");
		}
		return null;
	}

	/**
	 * Returns the EncryptionMethod for IPSec as String
	 * 
	 * @param theEncryptionMethod
	 *            The IPSec EncryptionMethod.
	 * @param theResourceBundle
	 *            The resource bundle to be used for localization.
	 * 
	 * @return Text representation of the provided value. The null method text
	 *         if the value is null. Null if the value is undefined.
	 */
	public static String getTextForIpSecEncyptMethod(
			EncryptionMethod theEncryptionMethod,
			ResourceBundle theResourceBundle) 
	{
	    // For ESP encryption, null and ENC_NULL both map to the Null text. The IKE variant below
	    // returns null for these instead.
	    if (theEncryptionMethod == null || theEncryptionMethod.equals(EncryptionMethod.ENC_NULL))
	    {
	        return theResourceBundle.getString("IpSecPolicyView.EncryptionMethod.Null");
	    }
		if (theEncryptionMethod.equals(EncryptionMethod.ENC_AES_128_CBC)) 
		{
			return theResourceBundle.getString("IpSecPolicyView.EncryptionMethod.128");
		}
		
		if (theEncryptionMethod.equals(EncryptionMethod.ENC_3DES_192_CBC)) 
		{
			return theResourceBundle.getString("IpSecPolicyView.EncryptionMethod.192");
		}
		
		if (theEncryptionMethod.equals((EncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC))) 
		{
			return theResourceBundle.getString("IpSecPolicyView.EncryptionMethod.128_or192");
		}
		
		return null;
	}
	
	/**
	 * Get the text for the IPSec IKE protocol enumerated type.
	 * 
	 * @param theProtocol  IPSec IKE protocol.
	 * @param theResourceBundle The resource bundle to be used for localization.
	 * 
	 * @return Text representation of the provided value. Null if the value is
	 *         undefined.
	 */
	public static String getTextForIpSecIKEProtocol(
			IkeProtocol theProtocol,
			ResourceBundle theResourceBundle) 
	{
		// Unknown protocols, like null, give null.
		if (theProtocol == null)
		{
		    return null;
		}
		if (theProtocol.equals(IkeProtocol.IKE_V1)) 
		{
			return theResourceBundle.getString("IpSecPolicyView.IKEVariant.V1");
		}
		
		if (theProtocol.equals(IkeProtocol.IKE_V2)) 
		{
			return theResourceBundle.getString("IpSecPolicyView.IKEVariant.V2");
		}
		
		return null;
	}

	/**
	 * Returns the EncryptionMethod for IPSec IKE
	 * 
	 * @param theEncryptionMethod  The IKE EncryptionMethod.
	 * @param theResourceBundle The resource bundle to be used for localization.
	 * 
	 * @return Text representation of the provided value. Null if the value is
	 *         null, the null method or undefined.
	 */
	public static String getTextForIpSecIkeEncyptMethod(
			IkeEncryptionMethod theEncryptionMethod,
			ResourceBundle theResourceBundle) 
	{
		// For IKE, null and ENC_NULL give no text at all.
		if ((theEncryptionMethod == null) || (theEncryptionMethod.equals(IkeEncryptionMethod.ENC_NULL)))
		{
			return null;
		}
		if (theEncryptionMethod.equals(IkeEncryptionMethod.ENC_AES_128_CBC)) 
		{
			return theResourceBundle.getString("IpSecPolicyView.EncryptionMethod.128");
		}
		
		if (theEncryptionMethod.equals(IkeEncryptionMethod.ENC_3DES_192_CBC)) 
		{
			return theResourceBundle.getString("IpSecPolicyView.EncryptionMethod.192");
		}
		
		if (theEncryptionMethod.equals((IkeEncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC))) 
		{
			return theResourceBundle.getString("IpSecPolicyView.EncryptionMethod.128_or192");
		}
		
		return null;
	}


    /**
     * Disable no-instance
     */
    private GuiHelper()
    {
    }
}
