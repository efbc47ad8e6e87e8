/* Part of the installer-host stand-in (stands in for the installer program that loads the custom
 * code of com.jalsalor.btssitemanagerinstaller): the window it lends to panels and actions. */
package installerhost;

import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A frame with a page area and Previous, Next and Cancel buttons. Without a display there is no
 * frame; the button states are still kept, so panels run headless.
 */
public class HostWindow implements GUIAccess {

    /** What the user did on the page shown, or NONE. */
    public enum Choice { NONE, NEXT, PREVIOUS, CANCEL }

    private final JFrame frame;
    private final JLabel titleLabel = new JLabel();
    private final JPanel pageArea = new JPanel(new BorderLayout());
    private final JButton previousButton = new JButton("Previous");
    private final JButton nextButton = new JButton("Next");
    private final JButton cancelButton = new JButton("Cancel");
    private Choice choice = Choice.NONE;
    private boolean wentBack;

    public HostWindow(String title) {
        if (GraphicsEnvironment.isHeadless()) {
            frame = null;
            return;
        }
        frame = new JFrame(title);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        pageArea.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancelButton);
        buttons.add(previousButton);
        buttons.add(nextButton);
        previousButton.addActionListener(e -> choose(Choice.PREVIOUS));
        nextButton.addActionListener(e -> choose(Choice.NEXT));
        cancelButton.addActionListener(e -> choose(Choice.CANCEL));
        frame.getContentPane().add(titleLabel, BorderLayout.NORTH);
        frame.getContentPane().add(pageArea, BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setSize(new Dimension(640, 480));
        frame.setLocationRelativeTo(null);
    }

    private synchronized void choose(Choice made) {
        choice = made;
        notifyAll();
    }

    /** Puts the page in the window with all buttons enabled, as a new page starts. */
    public void show(JPanel page, String title) {
        synchronized (this) {
            choice = Choice.NONE;
            wentBack = false;
        }
        nextButton.setEnabled(true);
        previousButton.setEnabled(true);
        previousButton.setVisible(true);
        cancelButton.setEnabled(true);
        if (frame == null) {
            return;
        }
        titleLabel.setText(title);
        pageArea.removeAll();
        pageArea.add(page, BorderLayout.CENTER);
        frame.setVisible(true);
        frame.validate();
        frame.repaint();
    }

    /** Waits up to the given time for the user's choice, and returns it (NONE if none came). */
    public synchronized Choice awaitChoice(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (choice == Choice.NONE && frame != null && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        Choice made = choice;
        choice = Choice.NONE;
        return made;
    }

    public synchronized boolean wentBack() {
        return wentBack;
    }

    public boolean isNextButtonEnabled() {
        return nextButton.isEnabled();
    }

    public void close() {
        if (frame != null) {
            frame.dispose();
        }
    }

    public Frame getFrame() {
        return frame;
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setPreviousButtonEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
    }

    public void setExitButtonEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    public void setPreviousButtonVisible(boolean visible) {
        previousButton.setVisible(visible);
    }

    public synchronized void goPrevious() {
        wentBack = true;
        choose(Choice.PREVIOUS);
    }
}
