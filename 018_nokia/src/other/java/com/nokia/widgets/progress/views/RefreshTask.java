/*
 * Runnable queued by ProgressBarView.scheduleRefresh that copies the current model into the view's
 * widgets on the event thread. The text style refreshes the state and the label text, an
 * indeterminate model drives the bar's animation and fill, and a determinate one copies its
 * bounds, value and caption. Every branch then sets the view's enabled state from the model state
 * and repaints.
 */
package com.nokia.widgets.progress.views;

class RefreshTask implements Runnable
{
    /**
     * The task reads the view's package-visible fields, so it expects initComponents to have set
     * model and, outside text style, progressBar.
     */
    final ProgressBarView view;

    private static final String[] strings;

    static
    {
        // encoded strings, decoded once when the class is loaded
        final String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Same per-position XOR scheme as ProgressBarView, with its own five values.
     */
    private static String decode(String encodedString)
    {
        final char[] charArray = encodedString.toCharArray();
        for (int i = 0; i < charArray.length; ++i)
        {
            int decodedChar;
            switch (i % 5)
            {
                case 0:
                    decodedChar = 123;
                    break;

                case 1:
                    decodedChar = 48;
                    break;

                case 2:
                    decodedChar = 25;
                    break;

                case 3:
                    decodedChar = 92;
                    break;

                default:
                    decodedChar = 124;
                    break;
            }

            charArray[i] = (char)(charArray[i] ^ decodedChar);
        }
        return new String(charArray).intern();
    }

    RefreshTask(ProgressBarView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        // Text style goes through updateState, which leaves the bar alone when none exists.
        if (view.model.isTextStyle())
        {
            view.updateState();
            if (view.statusLabel != null && view.model != null)
            {
                view.statusLabel.setText(view.model.getText());
            }
        }
        else if (view.model.isIndeterminate())
        {
            // update the progress bar
            view.progressBar.setIndeterminate(view.model.getState() == 0);
            view.progressBar.setStringPainted(view.model.isStringPainted());
            view.progressBar.setString(view.model.getText());
            view.progressBar.putClientProperty(strings[1], view.model.getBarStyle());
            // The bar animates only in state 0; states 2 and 3 show it empty, and all others show
            // it full.
            if (view.model.getState() == 2 || view.model.getState() == 3)
            {
                view.progressBar.setValue(view.progressBar.getMinimum());
            }
            else
            {
                view.progressBar.setValue(view.progressBar.getMaximum());
            }
        }
        else
        {
            view.progressBar.putClientProperty(strings[0], view.model.getBarStyle());
            // update the bounds
            int min = view.model.getMinimum();
            int max = view.model.getMaximum();
            int value = view.model.getValue();

            // The value is set after the bounds because JProgressBar clamps it to the range in
            // force at the time it is set.
            view.progressBar.setMinimum(min);
            view.progressBar.setMaximum(max);
            view.progressBar.setValue(value);
            view.progressBar.setStringPainted(view.model.isStringPainted());
            if(view.model.isStringPainted() )
            {
                String valueStr = view.model.getText();
                if(valueStr == null || valueStr.length() == 0)
                {
                    // Without model text the caption is value/max as a whole percent: value 30
                    // with max 200 gives 0.15 * 100 = 15, shown as "15". If max is 0, a positive
                    // value gives Infinity, which the int cast turns into Integer.MAX_VALUE, and a
                    // value of 0 gives NaN, which becomes 0.
                    valueStr=(int) ((float) value / max * 100.0F)+"";
                }
                view.progressBar.setString(valueStr);
            }
        }

        // Same rule as createBarPanel: state 2 disables, and setEnabled does nothing when the flag
        // is unchanged.
        if (view.model != null) view.setEnabled(view.model.getState() != 2);

        view.repaint();
    }
}
