/*
 * A Runnable that refresh queues to copy the panel's model into its Swing components on the event
 * thread. It reads the panel's package-visible fields directly and takes one of three paths.
 * Compact mode defers to updateState and the text label. Indeterminate full mode sets the
 * animation and bar string. Determinate full mode copies the range, value and text. Every path
 * ends by syncing the enabled state and repainting.
 */
package com.nokia.widgets.progress.views;

class ProgressUpdater
  implements Runnable
{
  final ProgressBarPanel panel;
  private static final String[] STRINGS;

  // Decodes the string table used by this updater.
  static
  {
    String[] decoded = new String[2];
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
                key = 114;
                break;
              case 1:
                key = 34;
                break;
              case 2:
                key = 30;
                break;
              case 3:
                key = 68;
                break;
              default:
                key = 72;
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
  
  ProgressUpdater(ProgressBarPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void run()
  {
    if (this.panel.model.isCompact()) {
      this.panel.updateState();
      if ((this.panel.textLabel != null) && (this.panel.model != null)) {
        this.panel.textLabel.setText(this.panel.model.getText());
      }
    } else if (this.panel.model.isIndeterminate()) {
      // The bar animates only in state 0. States 2 and 3 show an empty bar and any other state a
      // full one.
      this.panel.progressBar.setIndeterminate(this.panel.model.getState() == 0);
      this.panel.progressBar.setStringPainted(this.panel.model.isStringPainted());
      this.panel.progressBar.setString(this.panel.model.getText());
      this.panel.progressBar.putClientProperty(STRINGS[0], this.panel.model.getBarProperty());
      
      if ((this.panel.model.getState() == 2) || (this.panel.model.getState() == 3))
      {
        this.panel.progressBar.setValue(this.panel.progressBar.getMinimum());
      } else {
        this.panel.progressBar.setValue(this.panel.progressBar.getMaximum());
      }
    } else {
      this.panel.progressBar.putClientProperty(STRINGS[1], this.panel.model.getBarProperty());
      // Copies the model's bounds and value as they are, so the bar's range always matches the
      // model's range.
      int min = this.panel.model.getMinimum();
      int max = this.panel.model.getMaximum();
      int value = this.panel.model.getValue();
      
      this.panel.progressBar.setMinimum(min);
      this.panel.progressBar.setMaximum(max);
      this.panel.progressBar.setValue(value);
      
      this.panel.progressBar.setStringPainted(this.panel.model.isStringPainted());
      if (this.panel.model.isStringPainted()) {
        String text = this.panel.model.getText();
        // With no model text, the label becomes a truncated percentage of value over max. For
        // example, value 37 with max 50 gives 37 / 50 × 100 = 74, shown as "74".
        if ((text == null) || (text.length() == 0)) {
          text = (int)((float) value / max * 100.0F) + "";
        }
        this.panel.progressBar.setString(text);
      }
    }
    
    if (this.panel.model != null) {
      // Matches the rule in buildFullLayout: state 2 disables the panel and any other state
      // enables it. Through setEnabled this also switches the compact icon.
      this.panel.setEnabled(this.panel.model.getState() != 2);
    }
    this.panel.repaint();
  }
}
