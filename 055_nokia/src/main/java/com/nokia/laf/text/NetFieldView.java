package com.nokia.laf.text;

import com.nokia.laf.util.NetUtils;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.View;

/**
 * Field view that shifts text right by a fixed offset and pads its preferred size to match.
 */
public class NetFieldView extends FieldView {

  /**
   * Default horizontal offset in pixels; the three-argument constructor can override it, including
   * to 0.
   */
  private int myTextOffset = 3;

  /**
   * myViewHeightIncrement is used to determine how much bigger the view will be
   * than its natural size.  For example, if the view is drawn with a border, or
   * if it has extra space for margins, this amount can be increased to make the
   * view draw correctly.
   */
  private int myViewHeightIncrement = 2;

  public NetFieldView(Element elem, int viewHeightIncrement, int textOffset) {
    super(elem);
    myViewHeightIncrement = viewHeightIncrement;
    myTextOffset = textOffset;
  }

  public NetFieldView(Element elem, int viewHeightIncrement) {
    super(elem);
    myViewHeightIncrement = viewHeightIncrement;
  }

  public NetFieldView(Element elem) {
    super(elem);
  }

  @Override
  protected Rectangle lineToRect(Shape shape, int line) {
    Rectangle rect = super.lineToRect(shape, line);

    // Applied to every line rectangle, so caret and hit positions move together with the painted
    // text.
    rect.x += myTextOffset;

    Container container = getContainer();
    if (container instanceof JTextField) {
      JTextField field = (JTextField) container;
      if (NetUtils.isTableEditorTextField(field)) {
        boolean rightAligned =
            field.getHorizontalAlignment() == JTextField.RIGHT ||
            field.getHorizontalAlignment() == JTextField.TRAILING;
        // vertically re-position the caret inside the text area:
        rect.y++;
        boolean comboEditor = field.getParent() instanceof JComboBox;
        // Table editors nudge the caret: right-aligned by 3 pixels, or by 1 when inside a combo
        // box editor; left-aligned by -1.
        int rightAligOffset = comboEditor?1:3;
        int leftAlignedOffset = -1;
        rect.x += rightAligned ? rightAligOffset : leftAlignedOffset;
      }
    }

    return rect;
  }

  @Override
  public float getPreferredSpan(int axis) {
    float span = super.getPreferredSpan(axis);

    if (axis == View.X_AXIS) {
      // Width grows by both side offsets but at least 2: offset 3 adds 6, offset 0 still adds 2.
      span += Math.max(2 * myTextOffset, 2);
    } else if (axis == View.Y_AXIS) {
      span += myViewHeightIncrement;
    }

    return span;
  }
}
