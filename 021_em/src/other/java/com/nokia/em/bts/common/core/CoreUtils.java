package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.alarm.AlarmMediator;
import com.nokia.em.bts.common.view.event.EventComponent;
import com.nokia.em.bts.common.view.event.EventController;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.concurrency.InterfaceProxyHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * CoreUtils can contain various kinds of useful utility methods.
 * The class can define new and new convenience methods but try
 * to maintain the method naming consistency as it is now.
 *
 */
public class CoreUtils {


    
    /**
     * Limit for the headline in formatCLMessage, counted in chars.
     */
    private static final int MAX_LINE_LENGTH = 45; // Max 45 chars per line
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();


    /**
     * Store a state holder in PStateManager.
     * This method runs on the same thread as the caller so there is no 
     * need to worry about thread switches or such.
     * 
     * @param stateHolder The state pHolder to add.
     */
    public static void addStateHolder(PStateHolder stateHolder) {
        // Holders whose class matches, or is a subclass of, the new holder's class are removed
        // first, so at most one holder of that type stays registered.
        PStateManager sm = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);

        // Remove old ones of same type first
        List<PStateHolder> holders = (List<PStateHolder>) (List) sm.getStateHolders();
        // Removing while iterating relies on getStateHolders returning a list that is not affected
        // by removeStateHolder.
        for (PStateHolder nextHolder : holders) {
            if (stateHolder.getClass().isInstance(nextHolder)) {
                sm.removeStateHolder(nextHolder);
            }
        }

        sm.addStateHolder(stateHolder);
    }
    /**
     * Updates timezones to UI views
     */   
    public static void updateTimezones(boolean alarmFormatUpdateOnly) {

        // Read on the calling thread; only the event view update is posted to the Swing thread,
        // while the alarm and PM updates run right away.
        final Calendar calendar = TimeInfo.getBTSCalendar();
        
        //EventComponent view 
        final String timezoneText = TimeInfo.getTimezoneText(calendar.getTimeZone());
        final EventController eventController = EventController.getInstance();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

               if(eventController!=null){
                   ((EventComponent) eventController).setTime(calendar, timezoneText);
               }
            }
        });  
        
        //AlarmComponent view
        AlarmMediator am = AbstractViewFactory.getAlarmMediator();
        if (am != null) {
            // Dates use the base bundle's locale with the BTS time zone, for example MEDIUM date
            // and time.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, theRB.getLocale());
            df.setTimeZone(calendar.getTimeZone());
            df.setCalendar(TimeInfo.getBTSCalendar());
            am.setDateFormat(df, alarmFormatUpdateOnly);
        }
        
        //PM Gui
        PMMainController pm = (PMMainController)PoseidonRuntime.getRuntime().getService(PMMainController.class);
        if (pm != null) {
            pm.updateTimeZone(TimeInfo.getTimezoneText());
        }
    }

    /**
     * Helper method spinning off a proxy instance around given <code>obj</code>.
     * The proxy avoids the EDT. As all interfaces in the given <code>obj</code> are
     * wrapped, be careful to be able to know when to switch threads...
     *
     * @param <T> Generic type for the instance passed by caller
     * @param obj The object to wrap to spin off proxy around it
     *
     * @return Returns the proxy instance around given <code>obj</code>
     */
    public static <T> T spinOff(T obj) {
        // avoidEdt makes calls through the proxy run off the Swing event thread; spinOver does the
        // reverse with useEdt.
        InterfaceProxyHandler hand = new InterfaceProxyHandler(obj);

        hand.avoidEdt();

        return (T) hand.getProxy();
    }

    /**
     * Helper method spinning over a proxy instance around given <code>obj</code>
     *
     * @param <T> Generic type for the instance passed by caller
     * @param obj The object to wrap to spin over proxy around it
     *
     * @return Returns the proxy instance around given <code>obj</code>
     */
    public static <T> T spinOver(T obj) {
        InterfaceProxyHandler hand = new InterfaceProxyHandler(obj);

        hand.useEdt(); // Uses the EDT

        return (T) hand.getProxy();
    }

    static PProgressEvent buildEvent(String key) {
        PProgressEvent event = new PProgressEvent();
        event.setOperation(theRB.getString(key));
        return event;
    }

    static final EventExtraInfo getConnectedExtraInfo(final String localIP, final String btsIP) {
        EventExtraInfo connectedExtraInfo = new EventExtraInfo(theRB.getString("LocalIPLabel_Text"), 
                                                               localIP);

        connectedExtraInfo.addInfoRow(theRB.getString("HostLabel_Text"), btsIP);
        return connectedExtraInfo;
    }
    /**
     * Format a message that is otherwise ready but its length is inappropriate, and/or
     * maybe it is written without html formatting.
     * <html> tags are added, and a headline longer than 45 chars is cut at the last space.
     * New-line chars are replaced with a break character
     * Html <head> tag is used to format the headline.
     */
    public static String formatCLMessage(String headLine, String text) {

        // Limit headline
        if (headLine.length() > MAX_LINE_LENGTH) 
        {
            // A headline of 60 chars is cut to its first 45 and then back to the last space within
            // them; if they hold no space, all 45 chars are kept.
            String tmp = headLine.substring(0, MAX_LINE_LENGTH);
            int lastSpace = tmp.lastIndexOf(" ");
            headLine = lastSpace >= 0 ? tmp.substring(0, lastSpace) : tmp;
        }

        StringBuilder sb = new StringBuilder(100);
        sb.append("<html>");
        sb.append("<head><h3>");
        sb.append(headLine);
        sb.append("</h3>");
        // Add break to text
        String temp = text.replace("\n", "<br/>");
        sb.append(temp);
        sb.append("</head>");
        sb.append("</html>");
        return sb.toString();
    }

    /** 
     * Creates filename containing the baseName, site name and current date.
     * Example: EventLog_MySite_20111122.txt
     */
    public static String addDateToFileName(String baseName, String extension) {

        return addDateToFileName(baseName, null, extension);
    }

    /** Method with qualifier param */
    public static String addDateToFileName(String baseName, String qualifier, String extension) {

        BTSHwModelService btsModelService = 
            (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // A site model without a name gives no site part; a missing model service or site model
        // throws.
        String siteName = btsModelService.getSiteModel(SiteModel.class).getName();
        String name = baseName;
        if (siteName != null) {
            name = baseName+"_"+siteName;
        }
        if (qualifier != null) {
            name += ("_" + qualifier);
        }
        // A new formatter per call with the default time zone, for example
        // EventLog_MySite_20111122.txt.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd"); 
        name += "_"+df.format(new Date());
        name += extension;

        return name;
    }
}
