/*
 * A field view that, for a JTextField with no selection whose "labelType" client property is
 * system text or title, draws the whole text through NetUtils.drawStringWithOffset with offsets 0
 * and -1 instead of the normal line drawing. Any other container, label type or a present
 * selection uses the inherited drawing. The two-argument constructor sets a zero text offset in
 * NetFieldView.
 */
package com.nokia.laf.text;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.text.Element;

public class NetStaticLabelView extends NetFieldView {

  public NetStaticLabelView(Element elem, int viewHeightIncrement) {
    super(elem, viewHeightIncrement, 0);
  }

  public NetStaticLabelView(Element elem) {
    super(elem);
  }

  @Override
  protected void drawLine(int lineIndex, Graphics g, int x, int y) {
    Container container = getContainer();
    if (container instanceof JTextField) {
      JTextField textField = (JTextField) container;

      Integer labelType = ClientPropertyUtil.integerValue(textField, "labelType");

      // The offset path draws the field's full text rather than only line lineIndex, so it suits
      // single-line label fields.
      if (textField.getSelectedText() == null &&
          (labelType.equals(ClientProperties.LABEL_SYSTEM_TEXT) ||
           labelType.equals(ClientProperties.LABEL_TITLE))) {
        // System text and Title are drawn with an offset to align the text
        // together with the visible caret.
        NetUtils.drawStringWithOffset(textField, g, textField.getText(), x, y, 0, -1);
      } else {
        super.drawLine(lineIndex, g, x, y);
      }
    } else {
      super.drawLine(lineIndex, g, x, y);
    }
  }

}
