/*
 * Applies loaded initialization data to the commission page. While items are still initializing,
 * the title label shows progress. Otherwise progress is hidden and locked targets are reselected.
 * Each description's message is then handled: RIGHT_AWAY notices are shown directly, and
 * RIGHT_AWAY validation contexts go to the task executor as InfoMessageRunnable tasks. Each
 * message's title is collected for showTitles.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.NoticeMessage;
import com.nokia.em.sitemgr.services.commission.UnitItem;
import com.nokia.em.sitemgr.services.commission.ValidationContext;

import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;

class PageInitializer
  implements Runnable
{
  final List initializing;
  final List descriptions;
  final List titles;
  final List targets;
  final CommissionPage page;

  PageInitializer(CommissionPage page, List initializing, List descriptions, List titles, List targets)
  {
    this.page = page;
    this.initializing = initializing;
    this.descriptions = descriptions;
    this.titles = titles;
    this.targets = targets;
  }

  @Override
  public void run() {
    int f = Flags.flag1;
    // With a non-empty initializing list, targets are left unselected unless flag1 is set.
    if (initializing.size() > 0) {
      FileValidator.showProgress(page.titleLabel);
      if (f != 0) {
        FileValidator.hideProgress();
        selectTargets();
      }
    } else {
      FileValidator.hideProgress();
      selectTargets();
    }

    Iterator iterator = descriptions.iterator();
    UnitItem description;
    while (iterator.hasNext()) {
      description = (UnitItem)iterator.next();
      CommissionMessage msg = description.getKind();

      // A shown notice leaves the block unless flag1 is set, in which case the ValidationContext
      // check also runs on it.
      handling: {
        if (CommissionMessage.Timing.RIGHT_AWAY.equals(msg.getTiming())) {
          if (msg instanceof NoticeMessage)
          {
            FileValidator.showMessage(page.titleLabel, (NoticeMessage)msg);
            if (f == 0) break handling;
          }
          if (msg instanceof ValidationContext)
            TaskExecutor.getInstance().execute(new InfoMessageRunnable(this, msg));
        }
      }
      titles.add(msg.getTitle());
      if (f != 0) {
        break;
      }
    }

    FileValidator.showTitles(titles);
  }

  protected void selectTargets() {
    int f = Flags.flag1;
    for (CommissionableElement configInfo : (List<CommissionableElement>)targets) {
      AbstractButton button = page.findButtonByName(configInfo.getName());

      // A target is reselected only if its name is locked and its button exists and is enabled.
      // Removing the name afterwards keeps a later run from selecting it again.
      if ((page.lockedNames.contains(configInfo.getName())) && 
        (button != null) && (button.isEnabled())) {
        button.setSelected(true);
        page.lockedNames.remove(configInfo.getName());
        page.updateSelection(configInfo.getName());
        page.updateSelectAllState();
      }

      if (f != 0)
        return;
    }
  }
}
