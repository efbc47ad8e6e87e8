/*
 * Runs on the event dispatch thread to copy a ProgressModel's state into ProgressPanel's label and
 * progress bar. For an active model it refreshes state and label text, and stops there in mode 0.
 * Otherwise an indeterminate model gets a bar at its minimum or maximum, and a determinate model
 * gets its range, value and a display string. It ends by enabling the panel unless the state is 2,
 * and repainting.
 */
package com.jalsalor.widgets.progress.views;

class ProgressUpdater implements Runnable {
  final ProgressPanel panel;
  private static final String[] STRINGS;

  static {
    String[] strings = new String[2];
    strings[0] = decode("");
    strings[1] = decode("");
    STRINGS = strings;
  }

  // Undoes the character-wise XOR applied to the string constants
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    boolean checkLength = length > 1;
    while (true) {
      if (!checkLength) {
        int key;
        switch (index % 5) {
          case 0:
            key = 32;
            break;
          case 1:
            key = 1;
            break;
          case 2:
            key = 109;
            break;
          case 3:
            key = 80;
            break;
          default:
            key = 50;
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

  ProgressUpdater(ProgressPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    // Reads the shared static mode once, so every branch below uses the same value.
    int internalProgressBarMode = BaseProgressView.mode;
    update: {
      if (panel.model.isActive()) {
        panel.refreshState();
        // Label text is copied only when the compact layout built a label.
        if (panel.label == null || panel.model == null) {
          break update;
        }
        panel.label.setText(panel.model.getText());
        if (internalProgressBarMode == 0) {
          break update;
        }
      }
      // For an indeterminate model, state 2 or 3 empties the bar and any other state fills it; in
      // modes other than 0 control falls through to the next step and the determinate settings
      // below are applied too.
      if (panel.model.isIndeterminate()) {
        panel.progressBar.setIndeterminate(panel.model.getState() == 0);
        panel.progressBar.setStringPainted(panel.model.isStringPainted());
        panel.progressBar.setString(panel.model.getText());
        panel.progressBar.putClientProperty(STRINGS[1], panel.model.getClientValue());
        if ((panel.model.getState() == 2) || (panel.model.getState() == 3)) {
          panel.progressBar.setValue(panel.progressBar.getMinimum());
          if (internalProgressBarMode == 0) {
            break update;
          }
        }
        panel.progressBar.setValue(panel.progressBar.getMaximum());
        if (internalProgressBarMode == 0) {
          break update;
        }
      }
      // Range and value are copied straight from the model, with no clamping here.
      panel.progressBar.putClientProperty(STRINGS[0], panel.model.getClientValue());
      int min = panel.model.getMinimum();
      int max = panel.model.getMaximum();
      int value = panel.model.getValue();
      panel.progressBar.setMinimum(min);
      panel.progressBar.setMaximum(max);
      panel.progressBar.setValue(value);
      panel.progressBar.setStringPainted(panel.model.isStringPainted());
      if (panel.model.isStringPainted()) {
        String str = panel.model.getText();
        // An empty or null text becomes a whole percentage of value over max, ignoring min. For
        // example, value 45 and max 200 give 0.225 × 100 = 22.5, truncated to 22. With max 0 the
        // float division gives Infinity or NaN, which cast to Integer.MAX_VALUE or 0.
        if ((str == null) || (str.length() == 0)) {
          str = String.valueOf((int)((float)value / max * 100.0F)) + "";
        }
        panel.progressBar.setString(str);
      }
    }
    if (panel.model != null)
      panel.setEnabled(panel.model.getState() != 2);
    panel.repaint();
  }
}
