/*
 * Shows a ProgressModel as a Swing panel, either as a compact row or as a full progress-bar layout
 * with header and details columns. init reads the model from modelProvider and picks layouts from
 * model.isActive() and the shared static mode. It then sets accessible text, updates borders and
 * queues a ProgressUpdater. refreshState and setEnabled keep the bar, labels and status icon in
 * step with the model's integer state codes. ProgressUpdater later reads and changes this panel's
 * model, label and progressBar fields directly, so they must stay reachable from that class.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.HighlightLabel;
import com.jalsalor.widgets.layout.FormLayout;
import com.jalsalor.widgets.layout.InsetLayout;
import com.jalsalor.widgets.progress.ProgressContext;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.util.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel extends BaseProgressView implements ActionListener {
  protected JProgressBar progressBar;
  protected JLabel label;
  protected ProgressModel model;
  /**
   * Keys for client properties, layout constraints, the style name and message lookups, filled
   * once by the static block below.
   */
  private static final String[] STRINGS;

  static {
    String[] strings = new String[8];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    STRINGS = strings;
  }

  // Undoes the character-wise XOR applied to the string constants
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    // The loop switches between transforming chars[index], with a key chosen by index modulo 5,
    // and testing for the end; strings longer than one char are tested before the first transform.
    boolean checkLength = length > 1;
    while (true) {
      if (!checkLength) {
        int key;
        switch (index % 5) {
          case 0:
            key = 78;
            break;
          case 1:
            key = 52;
            break;
          case 2:
            key = 47;
            break;
          case 3:
            key = 15;
            break;
          default:
            key = 91;
            break;
        }
        chars[index] = (char)(chars[index] ^ key);
        index++;
        checkLength = true;
        continue;
      }
      if (length <= index) {
        return new String(chars).intern();
      }
      checkLength = false;
    }
  }

  public ProgressPanel(ProgressContext context) {
    super(context);
    // Registers this view's style name in the inherited styleNames collection once the base view
    // is built.
    styleNames.add(STRINGS[6]);
  }

  @Override
  protected void init() {
    // Carries a client property of the previous bar over to the bar rebuilt below; on the first
    // init there is no bar, so Boolean.TRUE is used.
    Object clientValue = Boolean.TRUE;
    if (progressBar != null) {
      clientValue = progressBar.getClientProperty(STRINGS[4]);
    }
    super.init();
    // The provider must supply a ProgressModel, or this cast throws ClassCastException.
    model = (ProgressModel)modelProvider.getModel();
    setLayout(new BorderLayout());
    // An active model always gets the compact layout; in mode 0 it gets nothing else, while in any
    // other mode the full bar layout is added under a second constraint as well.
    layout: {
      if (model.isActive()) {
        buildLabels();
        layoutCompact();
        if (mode == 0) {
          break layout;
        }
      }
      layoutProgressBar();
      if (progressBar != null) {
        progressBar.putClientProperty(STRINGS[5], clientValue);
      }
    }
    // A bar exists only if one of the layouts built it; the compact layout builds one only when
    // the model has details or a header.
    if (progressBar != null) {
      setAccessibleText();
    }
    updateBorders();
    // The queued ProgressUpdater runs after init returns, so the first values and text reach the
    // widgets on a later event-queue pass.
    scheduleUpdate();
    revalidate();
  }

  public void setStringPaintedOnTrack(boolean stringPaintedOnTrack) {
    // Needs a bar built by init first; before that progressBar is null and this throws.
    progressBar.putClientProperty(STRINGS[0], stringPaintedOnTrack);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Returns early when nothing changes, so child widgets and the status icon are only touched on
    // a real switch.
    if (super.isEnabled() == enabled)
      return;

    super.setEnabled(enabled);
    if (progressBar != null)
      progressBar.setEnabled(enabled);
    if (detailsLabel != null)
      detailsLabel.setEnabled(enabled);
    if (detailsValue != null)
      detailsValue.setEnabled(enabled);
    if (headerLabel != null)
      headerLabel.setEnabled(enabled);
    if (headerValue != null)
      headerValue.setEnabled(enabled);
    // In mode 0, a disabled active panel keeps the disabled icon; in other modes control falls
    // through and the enabled icon is set last.
    if (model.isActive()) {
      if (!enabled) {
        statusLabel.setIcon(disabledIcon);
        if (mode == 0) {
          return;
        }
      }
      statusLabel.setIcon(enabledIcon);
    }
  }

  /**
   * Stacks a row of the bar and optional action button over a two-column block of labels and
   * values.
   */
  protected void layoutProgressBar() {
    Box bar = Box.createHorizontalBox();
    progressBar = new JProgressBar();
    bar.add(progressBar);
    if (model.hasAction()) {
      bar.add(Box.createHorizontalStrut(12));
      bar.add(actionButton);
      buildIcons();
    }
    Box headingBox = Box.createVerticalBox();
    Box contentBox = Box.createVerticalBox();
    Box detailBox = Box.createHorizontalBox();
    if (model.hasHeader()) {
      headingBox.add(headerLabel);
      contentBox.add(headerValue);
    }
    if (model.hasDetails()) {
      // The 6-pixel gaps go in only when both header and details rows exist, so both columns stay
      // aligned row for row.
      if (model.hasHeader()) {
        headingBox.add(Box.createRigidArea(new Dimension(0, 6)));
        contentBox.add(Box.createRigidArea(new Dimension(0, 6)));
      }
      headingBox.add(detailsLabel);
      contentBox.add(detailsValue);
    }
    // The glue at the bottom of each column and the right of the block pushes the content to the
    // top left.
    headingBox.add(Box.createVerticalGlue());
    contentBox.add(Box.createVerticalGlue());
    detailBox.add(headingBox);
    detailBox.add(Box.createHorizontalStrut(6));
    detailBox.add(contentBox);
    detailBox.add(Box.createHorizontalGlue());
    Box v = Box.createVerticalBox();
    v.add(bar);
    v.add(Box.createVerticalStrut(6));
    v.add(detailBox);
    add(v, STRINGS[3]);
    // State code 2 disables the panel; every other state enables it.
    setEnabled(model.getState() != 2);
  }

  protected void layoutCompact() {
    InsetLayout insetLayout = new InsetLayout(4, 3, 6, 6);
    insetLayout.setAlignment(0);
    JPanel insetPanel = new JPanel(insetLayout);
    Box hb = Box.createHorizontalBox();
    // Runs before label is assigned, so refreshState skips its label step here and leaves the bar
    // alone when no bar has been built yet.
    refreshState();
    label = HighlightLabel.createHeadingLabel(model.getText());
    label.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
    insetPanel.add(label);
    // With details or a header, a disabled, fixed 170x15 bar is shown, followed by the status
    // label only when mode is not 0; without them only the status label is shown.
    if (model.hasDetails() || model.hasHeader()) {
      progressBar = new JProgressBar();
      progressBar.setPreferredSize(new Dimension(170, 15));
      progressBar.setIndeterminate(model.isIndeterminate());
      progressBar.setEnabled(false);
      hb.add(progressBar);
      if (mode != 0) {
        hb.add(statusLabel);
      }
    } else {
      hb.add(statusLabel);
    }
    if (model.hasAction()) {
      hb.add(Box.createHorizontalStrut(12));
      hb.add(actionButton);
      buildIcons();
    }
    hb.add(Box.createHorizontalGlue());
    insetPanel.add(hb);
    FormLayout layout = new FormLayout(2, 12, 0, 0, 0);
    layout.setSpacing(4);
    JPanel infoPanel = new JPanel(layout);
    // Header pairs join the form only for stacked models, while details pairs are always added
    // when present.
    if (model.hasHeader() && model.isStacked()) {
      infoPanel.add(headerLabel);
      infoPanel.add(headerValue);
    }
    if (model.hasDetails()) {
      infoPanel.add(detailsLabel);
      infoPanel.add(detailsValue);
    }
    if (model.hasHeader() || model.hasDetails()) {
      insetPanel.add(infoPanel);
    }
    add(insetPanel, STRINGS[7]);
  }

  @Override
  protected void refreshState() {
    // Reads mode before the super call, so the branch choices below use its value on entry.
    int internalProgressBarMode = mode;
    super.refreshState();
    if (progressBar != null && model != null && model.isActive()) {
      if (label != null)
        label.setVisible(!"".equals(label.getText()));
      // In mode 0 each matching state sets the bar and returns. In other modes control falls
      // through to the end, so every state leaves a determinate bar at value 0.
      if (model.getState() == 0) {
        progressBar.setIndeterminate(true);
        progressBar.setEnabled(true);
        if (internalProgressBarMode == 0) {
          return;
        }
      }
      if (model.getState() == 1) {
        progressBar.setIndeterminate(false);
        progressBar.setValue(progressBar.getMaximum());
        if (internalProgressBarMode == 0) {
          return;
        }
      }
      if (model.getState() == 3) {
        progressBar.setIndeterminate(false);
        progressBar.setValue(0);
        if (internalProgressBarMode == 0) {
          return;
        }
      }
      progressBar.setIndeterminate(false);
      progressBar.setValue(0);
    }
  }

  @Override
  protected void scheduleUpdate() {
    super.scheduleUpdate();
    // invokeLater queues the updater on the AWT event dispatch thread behind any pending events.
    EventQueue.invokeLater(new ProgressUpdater(this));
  }

  private void setAccessibleText() {
    progressBar.getAccessibleContext().setAccessibleName(MessageUtil.getMessage(STRINGS[1]));
    progressBar.getAccessibleContext().setAccessibleDescription(MessageUtil.getMessage(STRINGS[2]));
  }

  public AccessibleContext getProgressBarAccessibleContext() {
    // Returns null until a bar has been built.
    return (progressBar == null) ? null : progressBar.getAccessibleContext();
  }
}
