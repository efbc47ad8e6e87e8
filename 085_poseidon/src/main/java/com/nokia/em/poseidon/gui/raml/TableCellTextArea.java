package com.nokia.em.poseidon.gui.raml;

import com.nokia.widgets.text.PTextArea;

/**
 * Read-only text area for a table cell: wraps the text at word boundaries, so its preferred
 * height at a given width covers every wrapped line.
 */
public class TableCellTextArea extends PTextArea {

  public TableCellTextArea() {
    super();
    setLineWrap(true);
    // Word wrapping takes effect only because line wrap is switched on above.
    setWrapStyleWord(true);
    setEditable(false);
  }

}
