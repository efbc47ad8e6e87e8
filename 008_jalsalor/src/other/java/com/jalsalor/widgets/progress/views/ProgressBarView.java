/*
 * Swing panel that shows a ProgressModel in one of two layouts. The full layout has a bar row,
 * with an optional action component, above a grid of caption and value pairs. The compact layout
 * has a text label over a small bar or a status icon. buildUi reads the model from modelHolder and
 * picks one layout, then queues an UpdateTask on the event thread to copy the model's range,
 * value, text and state into the widgets. Client-property keys, layout constraints and message
 * keys all come from a string table that is decoded when the class initializes.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.LabelFactory;
import com.jalsalor.widgets.layout.LayoutState;
import com.jalsalor.widgets.layout.RowLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.util.Messages;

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

public class ProgressBarView extends BaseView
implements ActionListener
{
  protected JProgressBar progressBar;
  protected JLabel label;
  /**
   * Cached from modelHolder on each buildUi call; refreshState and UpdateTask test it for null
   * before some uses.
   */
  protected ProgressModel model;

  // Encoded string table, XOR-decoded when the class is loaded
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  /**
   * XORs each character with one of five keys, picked by position modulo 5, so the keys repeat
   * along the string. The result is interned, so equal entries share one instance.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int key;
      switch (pos % 5) {
      case 0:
        key = 119;
        break;
      case 1:
        key = 16;
        break;
      case 2:
        key = 110;
        break;
      case 3:
        key = 56;
        break;
      default:
        key = 90;
        break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    return new String(chars).intern();
  }
  
  public ProgressBarView(ProgressController paramProgressBarController)
  {
    super(paramProgressBarController);
    // Adds one table entry to the inherited elementNames list after the base constructor has run.
    this.elementNames.add(STRINGS[2]);
  }
  
  @Override
  protected void buildUi()
  {
    // Defaults to TRUE. On a rebuild, the old bar's client property is read before the bar is
    // replaced, then stored on the new bar under a different table key.
    Object localObject1 = Boolean.TRUE;
    if (this.progressBar != null) {
      localObject1 = this.progressBar.getClientProperty(STRINGS[4]);
    }

    super.buildUi();
    model = ((ProgressModel)modelHolder.getModel());

    setLayout(new BorderLayout());
    build:
    {
      // Compact models take the label row and normally leave the block here. Otherwise the full
      // bar row is built and receives the carried property.
      if (model.isCompact())
      {
        initStatusIcon();
        buildLabelRow();
        if (!fallThrough) {
          break build;
        }
      }
      buildBarRow();
      if (progressBar != null) {
        progressBar.putClientProperty(STRINGS[3], localObject1);
      }
    }
    // The compact row creates no bar when no info is visible, so accessibility text is applied
    // only when a bar exists.
    if (progressBar != null) {
      applyAccessibleText();
    }
    completeLayout();
    // The bar is filled from the model later, on the event thread, not during this build.
    scheduleUpdate();
    revalidate();
  }

  public void setStringPaintedOnTrack(boolean paramBoolean) {
    progressBar.putClientProperty(STRINGS[0], paramBoolean);
  }

  @Override
  public void setEnabled(boolean paramBoolean) {
    // Returns early when the state is unchanged, so repeated calls leave children and icons alone.
    if (super.isEnabled() == paramBoolean) {
      return;
    }
    super.setEnabled(paramBoolean);
    if (progressBar != null) progressBar.setEnabled(paramBoolean);
    if (secondaryCaption != null) secondaryCaption.setEnabled(paramBoolean);
    if (secondaryValue != null) secondaryValue.setEnabled(paramBoolean);
    if (primaryCaption != null) primaryCaption.setEnabled(paramBoolean);
    if (primaryValue != null) { primaryValue.setEnabled(paramBoolean);
    }
    // Uses model without a null check, so it must not run before buildUi has set model.
    if (model.isCompact()) {
      if (!paramBoolean) {
        statusIconLabel.setIcon(disabledIcon);
        if (!fallThrough) return;
      }
      statusIconLabel.setIcon(enabledIcon);
    }
  }

  protected void buildBarRow()
  {
    // Top row: the bar, then a 12-pixel strut and the action component when the model has one.
    Box localBox1 = Box.createHorizontalBox();
    progressBar = new JProgressBar();
    localBox1.add(progressBar);
    if (model.hasActionComponent()) {
      localBox1.add(Box.createHorizontalStrut(12));
      localBox1.add(actionComponent);

      initActionComponent();
    }

    // Captions go in one column and values in another, so each caption lines up with its value.
    // The 6-pixel spacers are added only when both pairs are shown.
    Box localBox2 = Box.createVerticalBox();
    Box localBox3 = Box.createVerticalBox();

    Box localBox4 = Box.createHorizontalBox();

    if (model.isPrimaryInfoVisible())
    {
      localBox2.add(primaryCaption);
      localBox3.add(primaryValue);
    }
    if (model.isSecondaryInfoVisible())
    {
      if (model.isPrimaryInfoVisible())
      {
        localBox2.add(Box.createRigidArea(new Dimension(0, 6)));
        localBox3.add(Box.createRigidArea(new Dimension(0, 6)));
      }

      localBox2.add(secondaryCaption);
      localBox3.add(secondaryValue);
    }

    localBox2.add(Box.createVerticalGlue());
    localBox3.add(Box.createVerticalGlue());

    localBox4.add(localBox2);
    localBox4.add(Box.createHorizontalStrut(6));
    localBox4.add(localBox3);
    localBox4.add(Box.createHorizontalGlue());

    // Stacks the bar row above the info grid, with a 6-pixel gap between them.
    Box localBox5 = Box.createVerticalBox();
    localBox5.add(localBox1);
    localBox5.add(Box.createVerticalStrut(6));
    localBox5.add(localBox4);

    add(localBox5, STRINGS[1]);
    // state 2 means the progress is disabled
    setEnabled(model.getState() != 2);
  }

  protected void buildLabelRow() {
    LayoutState localLayoutState = new LayoutState(4, 3, 6, 6);
    localLayoutState.setAnchor(0);
    JPanel localJPanel = new JPanel(localLayoutState);

    Box localBox = Box.createHorizontalBox();

    // Runs before this build creates its label and small bar.
    refreshState();
    label = LabelFactory.createLabel(model.getText());
    label.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
    localJPanel.add(label);

    // The 170 by 15 bar appears only when some info is visible. It starts disabled and takes
    // indeterminate mode from the model. With no info visible, the status icon takes its place.
    if ((model.isSecondaryInfoVisible()) || (model.isPrimaryInfoVisible()))
    {
      progressBar = new JProgressBar();
      progressBar.setPreferredSize(new Dimension(170, 15));
      progressBar.setIndeterminate(model.isIndeterminate());
      progressBar.setEnabled(false);
      localBox.add(progressBar);
      if (fallThrough) localBox.add(statusIconLabel); 
    }
    else
    {
      localBox.add(statusIconLabel);
    }
    if (model.hasActionComponent()) {
      localBox.add(Box.createHorizontalStrut(12));
      localBox.add(actionComponent);

      initActionComponent();
    }

    localBox.add(Box.createHorizontalGlue());

    localJPanel.add(localBox);

    RowLayout localRowLayout = new RowLayout(2, 12, 0, 0, 0);
    localRowLayout.setAlignment(4);
    JPanel localJPanel2 = new JPanel(localRowLayout);

    // Primary info needs both its visible flag and its compact flag here, while secondary info
    // needs only its visible flag.
    if ((model.isPrimaryInfoVisible()) && (model.isPrimaryInfoVisibleCompact())) {
      localJPanel2.add(primaryCaption);
      localJPanel2.add(primaryValue);
    }
    if (model.isSecondaryInfoVisible()) {
      localJPanel2.add(secondaryCaption);
      localJPanel2.add(secondaryValue);
    }

    // Added whenever either info flag is set, even if the compact flag left the primary pair out.
    if ((model.isPrimaryInfoVisible()) || (model.isSecondaryInfoVisible())) {
      localJPanel.add(localJPanel2);
    }
    add(localJPanel, STRINGS[7]);
  }

  @Override
  protected void refreshState()
  {
    // Copies the shared flag before the base refresh runs.
    boolean bool = fallThrough;
    super.refreshState();
    // Acts only on compact views that have a bar. The label hides when its text is empty. State 0
    // makes the bar indeterminate and enabled, state 1 shows it full, and state 3 or any other
    // state shows it empty.
    if ((progressBar != null) && (model != null) && (model.isCompact())) {
      if (label != null)
        label.setVisible(!"".equals(label.getText()));
      if (model.getState() == 0) {
        progressBar.setIndeterminate(true);
        progressBar.setEnabled(true);
        if (!bool) return;
      }
      if (model.getState() == 1) {
        progressBar.setIndeterminate(false);
        progressBar.setValue(progressBar.getMaximum());
        if (!bool) return;
      }
      if (model.getState() == 3) {
        progressBar.setIndeterminate(false);
        progressBar.setValue(0);
        if (!bool)
          return;
      }
      progressBar.setIndeterminate(false);
      progressBar.setValue(0);
    }
  }

  @Override
  protected void scheduleUpdate()
  {
    super.scheduleUpdate();
    // Queues the copy from model to widgets on the AWT event thread, with this view as the task's
    // owner.
    EventQueue.invokeLater(new UpdateTask(this));
  }

  private void applyAccessibleText() {
    progressBar.getAccessibleContext().setAccessibleName(Messages.getString(STRINGS[6]));

    progressBar.getAccessibleContext().setAccessibleDescription(Messages.getString(STRINGS[5]));
  }

  public AccessibleContext getProgressAccessibleContext() {
    // Returns null until a bar has been built.
    return progressBar == null ? null : progressBar.getAccessibleContext();
  }
}
