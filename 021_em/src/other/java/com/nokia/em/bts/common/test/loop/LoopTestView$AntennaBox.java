/*
 * Check box for one loopable test object. It is labelled with the object's viewable name,
 * registered with the view and uses the view's button model, and the view listens to its item
 * events. Its tooltip comes from the test object.
 */
package com.nokia.em.bts.common.test.loop;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

class LoopTestView$AntennaBox extends JCheckBox
{
  private LoopableObject testObject;
  final LoopTestView view;

  LoopTestView$AntennaBox(LoopTestView view, LoopableObject testObject)
  {
    super(testObject.getViewableName());
    this.view = view;
    this.testObject = testObject;

    LoopTestView.registerTestObject(view, testObject);
    setModel(LoopTestView.getButtonModel(view));
    // 4 is SwingConstants.RIGHT, so the label is right-aligned.
    setHorizontalAlignment(4);
    Insets borderInsets = getMargin();
    borderInsets.right = 20;
    setMargin(borderInsets);
    addItemListener(view);
    // A non-null empty tip registers the box with the tooltip manager, so the overriding
    // getToolTipText is consulted.
    setToolTipText("");
    LoopTestView.getButtonModel(view).setActivityFlagValue(LoopTestView.getActivityFlag(view));
  }

  public final void setForcedEnable(boolean state) {
    this.testObject.setForcedEnabled(state);
  }

  public final String getToolTipText(MouseEvent e) {
    return this.testObject.getToolTipText();
  }

  public final LoopableObject getTestObject() {
    return this.testObject;
  }
}
