/*
 * Makes the root pane's default button follow the tabbed pane: with the first tab selected the
 * first tab button becomes default, with the second tab the second button, and any other index
 * leaves the default unchanged. The selection is read when run executes, not when the change event
 * fired.
 */
package com.nokia.em.bts.common.test.loop;

class LoopTestView$1$1
  implements Runnable
{
  final LoopTestView$1 listener;

  LoopTestView$1$1(LoopTestView$1 listener)
  {
    this.listener = listener;
  }

  public void run() {
    int sa = LoopTestView.controlFlag;

    int tabPaneSelection = LoopTestView.getTabbedPane(this.listener.view).getSelectedIndex();
    LoopTestView view;
    if (sa == 0) {
      if (tabPaneSelection == 0)
      {
        this.listener.view.getRootPane().setDefaultButton(LoopTestView.getFirstTabButton(this.listener.view));

        if (sa == 0) return;
      }
      view = this.listener.view;
      if (sa != 0) {
        view.getRootPane().setDefaultButton(LoopTestView.getSecondTabButton(this.listener.view));
        return;
      }
      tabPaneSelection = LoopTestView.getTabbedPane(view).getSelectedIndex();
    }

    if (tabPaneSelection != 1) {
      return;
    }
    view = this.listener.view;
    view.getRootPane().setDefaultButton(LoopTestView.getSecondTabButton(this.listener.view));
  }
}
