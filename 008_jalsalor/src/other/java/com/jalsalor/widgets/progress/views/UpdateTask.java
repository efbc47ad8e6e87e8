/*
 * Runnable queued by ProgressBarView.scheduleUpdate that copies the owner's model into its
 * widgets. Compact views only refresh their state and label text. Indeterminate models set the
 * mode, text and a client property, then pin the bar to its minimum for states 2 and 3 or its
 * maximum otherwise. Other models copy range, value and optional text. Every path ends by
 * reapplying the enabled state and repainting.
 */
package com.jalsalor.widgets.progress.views;

class UpdateTask
implements Runnable
{
  /**
   * Its package-visible fields are read directly, so it relies on buildUi having set model and
   * progressBar.
   */
  final ProgressBarView owner;

  // Encoded string table, XOR-decoded when the class is loaded
  private static final String[] STRINGS = {
    decode(""), decode("")
  };

  /**
   * Same scheme as the view's decoder, with its own five keys.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int key;
      switch (pos % 5) {
      case 0:
        key = 3;
        break;
      case 1:
        key = 98;
        break;
      case 2:
        key = 35;
        break;
      case 3:
        key = 103;
        break;
      default:
        key = 60;
        break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    return new String(chars).intern();
  }

  UpdateTask(ProgressBarView paramProgressBarView)
  {
    this.owner = paramProgressBarView; }

  @Override
  public void run() {
    boolean bool = BaseView.fallThrough;
    update:
    {
      // Compact views stop after the label update, and a missing label or model skips that update.
      if (owner.model.isCompact()) {
        owner.refreshState();
        if ((owner.label == null) || (owner.model == null)) {
          break update;
        }
        owner.label.setText(owner.model.getText());
        if (!bool) break update; 
      }
      if (owner.model.isIndeterminate()) {
        owner.progressBar.setIndeterminate(owner.model.getState() == 0);
        owner.progressBar.setStringPainted(owner.model.isTextPainted());
        owner.progressBar.setString(owner.model.getText());
        owner.progressBar.putClientProperty(STRINGS[0], owner.model.getClientPropertyValue());
        if ((owner.model.getState() == 2) || (owner.model.getState() == 3)) {
          owner.progressBar.setValue(owner.progressBar.getMinimum());
          if (!bool) break update; 
        }
        owner.progressBar.setValue(owner.progressBar.getMaximum());
        if (!bool) break update; 
      }
      owner.progressBar.putClientProperty(STRINGS[1], owner.model.getClientPropertyValue());
      // Sets minimum, then maximum, then value, so the bar's range model can clamp the value to
      // the new range.
      int i = owner.model.getMinimum();
      int j = owner.model.getMaximum();
      int k = owner.model.getValue();

      owner.progressBar.setMinimum(i);
      owner.progressBar.setMaximum(j);
      owner.progressBar.setValue(k);

      owner.progressBar.setStringPainted(owner.model.isTextPainted());
      if (owner.model.isTextPainted()) {
        String str = owner.model.getText();
        // With no text, the value is shown as a percent of the maximum. For example, 25 of 200
        // gives 12.5, which the cast truncates to 12. The minimum is ignored. A zero maximum gives
        // infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        if ((str == null) || (str.length() == 0))
        {
          // fall back to the percentage of the maximum
          str = String.valueOf((int) ((float) k / j * 100.0F)) + "";
        }
        owner.progressBar.setString(str);
      }
    }

    // Runs after every path through the block, including the early breaks.
    if (owner.model != null)
      owner.setEnabled(owner.model.getState() != 2);
    owner.repaint();
  }
}
