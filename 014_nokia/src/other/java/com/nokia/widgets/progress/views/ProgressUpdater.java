/*
 * Runnable queued by ProgressBarPanel.scheduleUpdate that copies the panel's model into its Swing
 * components on the event dispatch thread. It takes one of three paths: label-panel mode refreshes
 * the state and status text, indeterminate mode toggles the animation and shows an empty or full
 * bar, and otherwise range, value and text are copied. It then re-derives the enabled state from
 * the model and repaints.
 */
package com.nokia.widgets.progress.views;

/**
 * update progressbar view, helper class
 * 
 */
class ProgressUpdater implements Runnable
{
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
    };

    /**
     * Fields of the panel are read directly through package access rather than getters.
     */
    final private ProgressBarPanel panel;

    ProgressUpdater(ProgressBarPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Reverses the XOR scrambling of the string table.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        if (panel.model.hasLabelPanel()) {
            panel.updateState();
            if (panel.statusLabel != null && panel.model != null) {
                panel.statusLabel.setText(panel.model.getText());
            }
        }
        else if (panel.model.isIndeterminate()) {
            // Only state 0 animates; other states show a static bar.
            panel.progressBar.setIndeterminate(panel.model.getState() == 0);
            panel.progressBar.setStringPainted(panel.model.isTextPainted());
            panel.progressBar.setString(panel.model.getText());
            panel.progressBar.putClientProperty(STRINGS[0], panel.model.getClientValue());
            // States 2 and 3 show an empty bar and all other states a full one.
            if (panel.model.getState() == 2
                || panel.model.getState() == 3) {
                panel.progressBar.setValue(panel.progressBar.getMinimum());
            }
            else {
                panel.progressBar.setValue(panel.progressBar.getMaximum());
            }
        }
        else {
            panel.progressBar.putClientProperty(STRINGS[1], panel.model.getClientValue());

            int min = panel.model.getMinimum();
            int max = panel.model.getMaximum();
            int value = panel.model.getValue();
            // The bar's range model keeps the value within its minimum and maximum, so a model
            // value outside the range is clamped.
            panel.progressBar.setMinimum(min);
            panel.progressBar.setMaximum(max);
            panel.progressBar.setValue(value);
            panel.progressBar.setStringPainted(panel.model.isTextPainted());
            if (panel.model.isTextPainted()) {
                String text = panel.model.getText();
                if (text == null || text.length() == 0) {
                    // Without model text the bar shows a truncated percentage of value over max,
                    // for example value 37 and max 200 give 18.5 and "18"; the minimum is not
                    // subtracted, and a max of 0 yields a float infinity or NaN that the cast
                    // turns into Integer.MAX_VALUE or 0.
                    text = (int)((float)value / max * 100) + ""; //$NON-NLS-1$
                }
                panel.progressBar.setString(text);
            }
        }
        if (panel.model != null) {
            // State 2 disables the panel and its children, matching the rule used when the bar
            // layout is built.
            panel.setEnabled(panel.model.getState() != 2);

        }
        panel.repaint();

    }
}
