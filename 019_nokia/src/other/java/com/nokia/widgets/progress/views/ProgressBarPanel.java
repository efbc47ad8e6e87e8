/*
 * A Swing panel that shows a progress controller's model as a progress bar with caption and value
 * rows, laid out in either a full or a compact arrangement. buildLayout takes the model from the
 * controller, picks a layout by isCompact, then installs listeners and calls refresh, which queues
 * a ProgressUpdater to copy model values into the components on the event thread. ProgressUpdater
 * reads the progressBar, textLabel and model fields directly, and refresh is called only after
 * buildLayout has set them. setEnabled and updateState keep the bar, labels and compact icon in
 * step with the model's state.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.util.ResourceUtil;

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

public class ProgressBarPanel
  extends ProgressPanelBase
  implements ActionListener
{
  /**
   * Stays null until a layout creates it. The compact layout creates it only when the model has
   * primary or secondary details, so callers must expect null.
   */
  protected JProgressBar progressBar;
  protected JLabel textLabel;
  /**
   * Cached from the controller on each buildLayout and read by ProgressUpdater without going
   * through the controller.
   */
  protected ProgressModel2 model;
  private static final String[] STRINGS;

  // Decodes the string table used by this panel.
  static
  {
    String[] decoded = new String[8];
    String[] target = decoded;
    int slot = 0;
    String encoded = "";
    int nextCase = -1;
    outer: while (true) {
      int currentCase = nextCase;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int remaining = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] work = buffer;
          int index = pos;
          while (true) {
            char ch = work[index];
            int key;
            switch (pos % 5) {
              case 0:
                key = 110;
                break;
              case 1:
                key = 5;
                break;
              case 2:
                key = 94;
                break;
              case 3:
                key = 32;
                break;
              default:
                key = 18;
                break;
            }
            work[index] = (char) (ch ^ key);
            pos++;
            if (remaining != 0) {
              break;
            }
            work = buffer;
            index = remaining;
          }
          phase = 1;
          continue;
        }
        if (remaining <= pos) {
          String value = new String(buffer).intern();
          switch (currentCase) {
            case 0:
              target[slot] = value;
              target = decoded;
              slot = 2;
              encoded = "";
              nextCase = 1;
              continue outer;
            case 1:
              target[slot] = value;
              target = decoded;
              slot = 3;
              encoded = "";
              nextCase = 2;
              continue outer;
            case 2:
              target[slot] = value;
              target = decoded;
              slot = 4;
              encoded = "";
              nextCase = 3;
              continue outer;
            case 3:
              target[slot] = value;
              target = decoded;
              slot = 5;
              encoded = "";
              nextCase = 4;
              continue outer;
            case 4:
              target[slot] = value;
              target = decoded;
              slot = 6;
              encoded = "";
              nextCase = 5;
              continue outer;
            case 5:
              target[slot] = value;
              target = decoded;
              slot = 7;
              encoded = "";
              nextCase = 6;
              continue outer;
            case 6:
              target[slot] = value;
              STRINGS = decoded;
              break outer;
            default:
              target[slot] = value;
              target = decoded;
              slot = 1;
              encoded = "";
              nextCase = 0;
              continue outer;
          }
        }
        phase = 0;
      }
    }
  }
  
  public ProgressBarPanel(ProgressController controller)
  {
    super(controller);
    
    // Adds one entry from the string table to the inherited names collection when the panel is
    // constructed.
    this.names.add(STRINGS[6]);
  }
  

  @Override
  protected void buildLayout()
  {
    // Reads a client property from the old bar before the rebuild replaces it, using TRUE when no
    // bar exists yet. Only the full layout puts that value on the new bar.
    Object previousProperty = Boolean.TRUE;
    if (this.progressBar != null) {
      previousProperty = this.progressBar.getClientProperty(STRINGS[3]);
    }
    super.buildLayout();
    // The cast requires the controller's model to be a ProgressModel2; any other model type throws
    // ClassCastException here.
    this.model = ((ProgressModel2)this.controller.getModel());
    
    setLayout(new BorderLayout());
    if (this.model.isCompact()) {
      initCompactComponents();
      buildCompactLayout();
    } else {
      buildFullLayout();
      if (this.progressBar != null) {
        this.progressBar.putClientProperty(STRINGS[4], previousProperty);
      }
    }
    // Guarded because a compact layout without details has no bar to describe.
    if (this.progressBar != null) {
      initAccessibility();
    }
    installListeners();
    // refresh defers the copy of model values to the event queue, so the components show current
    // data only after that queued task runs.
    refresh();
    
    revalidate();
  }
  
  /**
   * Requires an existing bar. Call this only after buildLayout has created one, or it throws
   * NullPointerException.
   */
  public void setStringPaintedOnTrack(boolean paintedOnTrack) {
    this.progressBar.putClientProperty(STRINGS[5], Boolean.valueOf(paintedOnTrack));
  }
  
  @Override
  public void setEnabled(boolean enabled)
  {
    // Returns early when the state does not change, so child components are updated only on a real
    // transition.
    if (super.isEnabled() == enabled) {
      return;
    }
    super.setEnabled(enabled);
    if (this.progressBar != null) {
      this.progressBar.setEnabled(enabled);
    }
    if (this.primaryCaption != null) { this.primaryCaption.setEnabled(enabled);
    }
    if (this.primaryValue != null) this.primaryValue.setEnabled(enabled);
    if (this.secondaryCaption != null) { this.secondaryCaption.setEnabled(enabled);
    }
    if (this.secondaryValue != null) { this.secondaryValue.setEnabled(enabled);
    }
    
    // In compact mode the icon label stands in for the bar, so its enabled look comes from
    // swapping between the two stored icons.
    if (this.model.isCompact()) {
      if (enabled) {
        this.iconLabel.setIcon(this.enabledIcon);
      } else {
        this.iconLabel.setIcon(this.disabledIcon);
      }
    }
  }
  
  /**
   * The bar shares a row with the optional action button, which sits 12 pixels away. Below it,
   * captions and values form two aligned columns: secondary above primary, with a 6-pixel gap only
   * when both are present. Glue pushes everything to the top left.
   */
  protected void buildFullLayout()
  {
    Box barRow = Box.createHorizontalBox();
    this.progressBar = new JProgressBar();
    
    barRow.add(this.progressBar);
    if (this.model.hasActionButton()) {
      barRow.add(Box.createHorizontalStrut(12));
      barRow.add(this.actionButton);
      initActionButton();
    }
    Box captionColumn = Box.createVerticalBox();
    Box valueColumn = Box.createVerticalBox();
    Box detailsRow = Box.createHorizontalBox();
    if (this.model.hasSecondaryDetails()) {
      captionColumn.add(this.secondaryCaption);
      valueColumn.add(this.secondaryValue);
    }
    if (this.model.hasPrimaryDetails()) {
      if (this.model.hasSecondaryDetails()) {
        captionColumn.add(Box.createRigidArea(new Dimension(0, 6)));
        valueColumn.add(Box.createRigidArea(new Dimension(0, 6)));
      }
      captionColumn.add(this.primaryCaption);
      valueColumn.add(this.primaryValue);
    }
    captionColumn.add(Box.createVerticalGlue());
    valueColumn.add(Box.createVerticalGlue());
    detailsRow.add(captionColumn);
    detailsRow.add(Box.createHorizontalStrut(6));
    detailsRow.add(valueColumn);
    detailsRow.add(Box.createHorizontalGlue());
    
    Box content = Box.createVerticalBox();
    content.add(barRow);
    content.add(Box.createVerticalStrut(6));
    content.add(detailsRow);
    add(content, STRINGS[7]);
    // State 2 disables the panel. ProgressUpdater applies the same rule after each update.
    setEnabled(this.model.getState() != 2);
  }
  
  /**
   * Stacks the text label, a row holding either a bar or the icon label plus an optional action
   * button, and then a details panel that is added only when there are details to show.
   */
  protected void buildCompactLayout()
  {
    MarginLayout marginLayout = new MarginLayout(4, 3, 6, 6);
    marginLayout.setAlignment(0);
    JPanel mainPanel = new JPanel(marginLayout);
    Box barRow = Box.createHorizontalBox();
    // Runs before this method creates the bar and label. On a first build progressBar is still
    // null, so only the inherited update has an effect.
    updateState();
    this.textLabel = HighlightLabel.createTypeJ(this.model.getText());
    this.textLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
    mainPanel.add(this.textLabel);
    
    if ((this.model.hasPrimaryDetails()) || (this.model.hasSecondaryDetails())) {
      this.progressBar = new JProgressBar();
      this.progressBar.setPreferredSize(new Dimension(170, 15));
      this.progressBar.setIndeterminate(this.model.isIndeterminate());
      // The bar starts disabled, and updateState enables it once the model reports state 0.
      this.progressBar.setEnabled(false);
      barRow.add(this.progressBar);
    } else {
      barRow.add(this.iconLabel);
    }
    if (this.model.hasActionButton()) {
      barRow.add(Box.createHorizontalStrut(12));
      barRow.add(this.actionButton);
      initActionButton();
    }
    barRow.add(Box.createHorizontalGlue());
    mainPanel.add(barRow);
    
    SpacingLayout spacingLayout = new SpacingLayout(2, 12, 0, 0, 0);
    spacingLayout.setVerticalGap(4);
    JPanel detailsPanel = new JPanel(spacingLayout);
    // The secondary pair needs both details and the model's consent to show it in compact mode.
    // The primary pair needs only details.
    if ((this.model.hasSecondaryDetails()) && (this.model.showsSecondaryInCompact())) {
      detailsPanel.add(this.secondaryCaption);
      detailsPanel.add(this.secondaryValue);
    }
    if (this.model.hasPrimaryDetails()) {
      detailsPanel.add(this.primaryCaption);
      detailsPanel.add(this.primaryValue);
    }
    if ((this.model.hasSecondaryDetails()) || (this.model.hasPrimaryDetails())) {
      mainPanel.add(detailsPanel);
    }
    add(mainPanel, STRINGS[0]);
  }
  
  @Override
  protected void updateState() {
    super.updateState();
    
    if ((this.progressBar != null) && (this.model != null) && (this.model.isCompact())) {
      if (this.textLabel != null) {
        this.textLabel.setVisible(!"".equals(this.textLabel.getText()));
      }
      if (this.model.getState() == 0) {
        this.progressBar.setIndeterminate(true);
        this.progressBar.setEnabled(true);
      } else if (this.model.getState() == 1) {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setValue(this.progressBar.getMaximum());
      } else if (this.model.getState() == 3) {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setValue(0);
      } else {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setValue(0);
      }
    }
  }
  
  @Override
  protected void refresh()
  {
    super.refresh();
    // invokeLater makes the updater run on the event dispatch thread after pending events,
    // whichever thread calls refresh.
    EventQueue.invokeLater(new ProgressUpdater(this));
  }
  


  private void initAccessibility()
  {
    // The name and description come from resource lookups, so they follow whatever text the
    // resources hold.
    this.progressBar.getAccessibleContext().setAccessibleName(ResourceUtil.getString(STRINGS[2]));
    this.progressBar.getAccessibleContext().setAccessibleDescription(ResourceUtil.getString(STRINGS[1]));
  }
  

  /**
   * Returns null when no bar exists, for example in a compact layout without details.
   */
  public AccessibleContext getProgressBarAccessibleContext() { return this.progressBar == null ? null : this.progressBar.getAccessibleContext(); }
}
