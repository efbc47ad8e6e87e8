/*
 * Extends the configuration page view with a live, read-only PC clock shown above the page's own
 * items. prepareCfgItems creates a heading plus date and time string items, and a Swing Timer
 * rewrites those items once per second. The timer runs only between pageEntering and pageExiting.
 * Its callback writes to the items that prepareCfgItems creates, so that method has to run before
 * the page is entered.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.ne;

import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageView;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class TimeManagementPageView extends ConfigurationPageView {

  private CfgString dateItem;
  private CfgString timeItem;

  TimeManagementPageView(ConfigurationPageControl pageControl, String pageDescription) {
    super(pageControl, pageDescription);
    // The timer field's initialiser has already run when this line executes, so the timer exists.
    // A zero initial delay makes the first tick fire right after start instead of after one
    // second.
    timer.setInitialDelay(0);
  }

  private Timer timer = new Timer(1000, new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      Date currentDate = Calendar.getInstance().getTime();
      String dateText = DateFormat.getDateInstance().format(currentDate);
      String timeText = DateFormat.getTimeInstance().format(currentDate);
      dateItem.setValueAsString(dateText);
      timeItem.setValueAsString(timeText);
    }
  });

  @Override
  protected void pageEntering() {
    Logger.getLogger(this.getClass()).debug("PAGE ENTERING says the view");
    super.pageEntering();
    timer.start();
  }

  @Override
  protected void pageExiting() {
    Logger.getLogger(this.getClass()).debug("PAGE EXITING says the view");
    timer.stop();
    super.pageExiting();
  }

  protected List<CfgItem> prepareCfgItems() {
    List<CfgItem> cfgItems = new ArrayList<CfgItem>();

    // ZONE_OFFSET is the raw offset in milliseconds, without daylight saving. Integer division by
    // 3600000 truncates toward zero, so +5:30 gives 5 and -3:30 gives -3.
    int offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 3600000;

    // A plus sign is added only for positive offsets. Negative offsets carry their own minus sign,
    // and zero shows as "GMT 0".
    String heading = "PC current time (GMT " + (offset > 0 ? "+" : "") + offset + ")";
    CfgHeading timeHeading = new CfgHeading();
    timeHeading.setItemId("timedateheading");
    timeHeading.setLabel(heading);
    cfgItems.add(timeHeading);

    dateItem = new CfgString();
    timeItem = new CfgString();
    dateItem.setLabel("Date:");
    timeItem.setLabel("Time:");
    dateItem.setValueAsString("");
    timeItem.setValueAsString("");
    dateItem.setDefaultValueAsString("");
    timeItem.setDefaultValueAsString("");

    dateItem.setAccess(CfgItemAccess.READONLY);
    timeItem.setAccess(CfgItemAccess.READONLY);

    cfgItems.add(dateItem);
    cfgItems.add(timeItem);

    cfgItems.addAll(super.prepareCfgItems());
    return cfgItems;
  }
}
