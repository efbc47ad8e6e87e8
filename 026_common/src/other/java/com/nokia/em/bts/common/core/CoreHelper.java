/*
 * Static helpers shared by the core classes. They replace state holders in the state service, push
 * clock and time-zone changes to the event view and alarm controller, wrap objects in concurrency
 * proxies, and build progress, event and display strings. The translation bundle and a string
 * table are set up once in the static initializer. The text helpers use both, either translating
 * table entries as bundle keys or appending them as fixed text. The private constructor keeps the
 * class from being instantiated.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.alarm.AlarmController;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.progress.ProgressInfo;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyWrapper;
import com.nokia.em.sitemgr.services.event.EventDetails;
import com.jalsalor.widgets.text.DateFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

public final class CoreHelper
{
  /**
   * Subjects longer than this are shortened by buildMessage.
   */
  private static final int MAX_SUBJECT_LENGTH = 45;
  /**
   * Fetched from I18nProvider once the string table is complete. createProgress, createEvent and
   * formatSiteStamp all depend on it.
   */
  private static MessageBundle translator;
  private static final String[] STRINGS;
  
  // Decodes the string table used by this class, then loads the translator.
  static
  {
    // Same slot-by-slot scheme as CommSettings: a five-key XOR per string, with steps -1 to 6
    // filling slots 0 to 7 in order.
    String[] decoded = new String[8];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int nextStep = -1;
    outer: while (true)
    {
      int step = nextStep;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true)
      {
        if (state == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char ch = work[at];
            int key;
            switch (pos % 5)
            {
            case 0:
              key = 72;
              break;
            case 1:
              key = 54;
              break;
            case 2:
              key = 38;
              break;
            case 3:
              key = 104;
              break;
            default:
              key = 7;
              break;
            }
            work[at] = (char)(ch ^ key);
            pos++;
            if (limit != 0) {
              break;
            }
            work = buffer;
            at = limit;
          }
          state = 1;
          continue;
        }
        if (limit <= pos)
        {
          String value = new String(buffer).intern();
          int end = limit;
          switch (step)
          {
          case 0:
            target[index] = value;
            target = decoded;
            index = 2;
            encoded = "";
            nextStep = 1;
            continue outer;
          case 1:
            target[index] = value;
            target = decoded;
            index = 3;
            encoded = "";
            nextStep = 2;
            continue outer;
          case 2:
            target[index] = value;
            target = decoded;
            index = 4;
            encoded = "";
            nextStep = 3;
            continue outer;
          case 3:
            target[index] = value;
            target = decoded;
            index = 5;
            encoded = "";
            nextStep = 4;
            continue outer;
          case 4:
            target[index] = value;
            target = decoded;
            index = 6;
            encoded = "";
            nextStep = 5;
            continue outer;
          case 5:
            target[index] = value;
            target = decoded;
            index = 7;
            encoded = "";
            nextStep = 6;
            continue outer;
          case 6:
            target[index] = value;
            STRINGS = decoded;
            // Loaded right after STRINGS is published, inside class initialization, so both are
            // set before any helper runs.
            translator = I18nProvider.getInstance().getBundle();
            break outer;
          default:
            target[index] = value;
            target = decoded;
            index = 1;
            encoded = "";
            nextStep = 0;
            continue outer;
          }
        }
        state = 0;
      }
    }
  }
  
  private CoreHelper() {}
  
  /**
   * Removes each listed holder that is an instance of sh's class, subclasses included, then adds
   * sh, so a new holder replaces earlier ones of its kind. When CoreRegistry.enabled is set, the
   * scan stops after the first listed holder.
   */
  public static void registerStateHolder(StateHolder sh)
  {
    StateService ssrv = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
    for (StateHolder oldSh : (List<StateHolder>)(List)ssrv.getStateHolders())
    {
      if (sh.getClass().isInstance(oldSh)) {
        ssrv.removeStateHolder(oldSh);
      }
      if (CoreRegistry.enabled) {
        break;
      }
    }
    ssrv.addStateHolder(sh);
  }
  
  public static void updateClock(boolean timeZoneChanged)
  {
    // The event view's zone label and the alarm formatter's time zone both come from this
    // calendar, so they show the same offset.
    Calendar c = TimeZoneUtil.getCalendar();
    String timezoneString = TimeZoneUtil.formatOffset(c.getTimeZone());
    EventView eventController = EventView.getInstance();
    EventNotifier notifier = new EventNotifier(eventController, c, timezoneString);
    // The event view is updated later on the Swing event thread, not on the caller's thread.
    SwingUtilities.invokeLater(notifier);
    AlarmController alarmController = BaseView.getAlarmController();
    // Without an alarm controller, only the event view is updated.
    if (alarmController != null)
    {
      DateFormat formatter = DateFormats.getDateTimeFormat();
      formatter.setTimeZone(c.getTimeZone());
      // The formatter gets a second TimeZoneUtil.getCalendar() result rather than c itself.
      formatter.setCalendar(TimeZoneUtil.getCalendar());
      alarmController.setDateFormat(formatter, timeZoneChanged);
    }
  }
  
  /**
   * Wraps original in a ConcurrencyWrapper and returns its proxy through an unchecked cast to T;
   * addSynchronized receives an empty Class array.
   */
  public static <T> T wrapSynchronized(T original)
  {
    ConcurrencyWrapper wrapper = new ConcurrencyWrapper(original);
    wrapper.addSynchronized(new Class[0]);
    return (T)wrapper.getProxy();
  }
  
  public static <T> T wrapThreadSafe(T original)
  {
    ConcurrencyWrapper wrapper = new ConcurrencyWrapper(original);
    wrapper.addThreadSafe(new Class[0]);
    return (T)wrapper.getProxy();
  }
  
  /**
   * Same as wrapThreadSafe, but also calls setCopy(needCopy) on the wrapper before the proxy is
   * taken.
   */
  public static <T> T wrapThreadSafeWithFlag(T original, boolean needCopy)
  {
    ConcurrencyWrapper wrapper = new ConcurrencyWrapper(original);
    wrapper.addThreadSafe(new Class[0]);
    wrapper.setCopy(needCopy);
    return (T)wrapper.getProxy();
  }
  
  /**
   * description is a bundle key, not display text; its translation becomes the progress
   * description.
   */
  static ProgressInfo createProgress(String description)
  {
    ProgressInfo progress = new ProgressInfo();
    progress.setDescription(translator.getString(description));
    return progress;
  }
  
  /**
   * The event title and field label are bundle keys from table slots 6 and 7, while subject and
   * message are used without translation.
   */
  static EventDetails createEvent(String subject, String message)
  {
    EventDetails event = new EventDetails(translator.getString(STRINGS[6]), subject);
    event.addField(translator.getString(STRINGS[7]), message);
    return event;
  }
  
  /**
   * Example: a 60-character subject is cut to its first 45 characters, then back to its last
   * space; if that space is at index 40, 40 characters remain, and with no space all 45 stay.
   * Table strings surround the subject and message, and each newline in message becomes slot 4.
   * Neither argument may be null.
   */
  public static String buildMessage(String subject, String message)
  {
    String localSubject = subject;
    if (localSubject.length() > 45)
    {
      localSubject = subject.substring(0, 45);
      // Cut back to the last word boundary if there is one
      int lastSpace = localSubject.lastIndexOf(" ");
      if (lastSpace >= 0) {
        localSubject = localSubject.substring(0, lastSpace);
      }
    }
    StringBuilder sb = new StringBuilder(100);
    sb.append(STRINGS[5]);
    sb.append(localSubject);
    sb.append(STRINGS[2]);
    sb.append(message.replace("\n", STRINGS[4]));
    sb.append(STRINGS[3]);
    return sb.toString();
  }
  
  public static String formatTitle(String title1, String title2)
  {
    return formatSiteStamp(title1, null, title2);
  }
  
  /**
   * Builds title1, then the site name if the hardware model has one, then title2 if not null, then
   * the current time in the slot 1 pattern, then title3. The empty string literals add nothing to
   * the result.
   */
  public static String formatSiteStamp(String title1, String title2, String title3)
  {
    SiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
    String result = title1;
    if ((siteModel != null) && (siteModel.getSiteName() != null))
    {
      String siteName = siteModel.getSiteName();
      // An empty site name is shown as the translated slot 0 text instead.
      if (siteName.isEmpty()) {
        siteName = translator.getString(STRINGS[0]);
      }
      result = result + "" + siteName;
    }
    if (title2 != null) {
      result = result + "" + title2;
    }
    // A new SimpleDateFormat is created on each call, so no formatter instance is shared across
    // calls.
    SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[1]);
    result = result + "" + sdf.format(new Date());
    result = result + title3;
    return result;
  }
}
