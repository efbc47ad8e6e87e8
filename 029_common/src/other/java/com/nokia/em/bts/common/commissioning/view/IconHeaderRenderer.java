/*
 * Header renderer that ignores the header value and paints a centred icon from the owning
 * ParameterTable's translator, with a look-and-feel border and the inherited margin.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.nokia.widgets.table.TableHeaderRenderer;

class IconHeaderRenderer extends TableHeaderRenderer {

  final ParameterTable owner;

  IconHeaderRenderer(ParameterTable owner) {
    this.owner = owner;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
    // Icon and border are looked up again on every call.
    setIcon(owner.messages.getIcon(strings[0]));
    setBorder(UIManager.getBorder(strings[1]));
    setMargin(margin);
    setHorizontalAlignment(SwingConstants.CENTER);
    return this;
  }

  private static final String[] strings = {"".intern(),"".intern()};

}
