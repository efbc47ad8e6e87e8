/*
 * Builds a Swing panel with a scroll pane on top and, below it, a horizontal split of a log view
 * and a second scroll pane. The constructor stores the user interface, loads play and pause icons
 * as class resources and then builds the layout. The resource names, layout regions and action
 * labels all come from the static string table. That table is filled during class initialization,
 * so it is ready before any constructor or factory method reads it. The action factories pair
 * table labels with the two icons, and updateProgress hands progress changes to the event dispatch
 * thread.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.logging.LogViewPanel;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.TextLabel;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class TransferPanel extends WidgetPanel {

  JSplitPane horizontalSplit;

  JSplitPane verticalSplit;

  /**
   * The two source fields hold InboundTransfer instances and the two target fields hold
   * OutboundTransfer instances, created in buildLayout with the boolean flag true or false.
   */
  TransferItem inboundSource;

  TransferItem outboundSource;

  TransferItem inboundTarget;

  TransferItem outboundTarget;

  JScrollPane topScroll;

  private JScrollPane rightScroll;

  private ImageIcon playIcon;

  private ImageIcon pauseIcon;

  UserInterface ui;

  /**
   * Written once by the static initializer. The code reads indices 0 through 9, each of them in
   * exactly one place.
   */
  private static final String[] strings;

  // Decodes the string table.
  static {
    // Ten slots match the nine numbered cases plus the default in the switch below. The first pass
    // has next = -1, so the default case stores index 0. Cases 0 to 7 then store indices 1 to 8,
    // and case 8 stores index 9, publishes the array and leaves the loop.
    String[] decoded = new String[10];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int next = -1;
    outer: while (true) {
      int current = next;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if (length <= 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            switch (pos % 5) {
              case 0:
                key = 82;
                break;
              case 1:
                key = 95;
                break;
              case 2:
                key = 60;
                break;
              case 3:
                key = 7;
                break;
              default:
                key = 92;
                break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if ((limit = limit) != 0) {
              break;
            }
            work = buffer;
            at = limit;
          }
          mode = 1;
          continue;
        }
        if ((limit = limit) <= pos) {
          String value = new String(buffer).intern();
          int at = limit;
          switch (current) {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              next = 1;
              continue outer;
            case 1:
              target[index] = value;
              target = decoded;
              index = 3;
              encoded = "";
              next = 2;
              continue outer;
            case 2:
              target[index] = value;
              target = decoded;
              index = 4;
              encoded = "";
              next = 3;
              continue outer;
            case 3:
              target[index] = value;
              target = decoded;
              index = 5;
              encoded = "";
              next = 4;
              continue outer;
            case 4:
              target[index] = value;
              target = decoded;
              index = 6;
              encoded = "";
              next = 5;
              continue outer;
            case 5:
              target[index] = value;
              target = decoded;
              index = 7;
              encoded = "";
              next = 6;
              continue outer;
            case 6:
              target[index] = value;
              target = decoded;
              index = 8;
              encoded = "";
              next = 7;
              continue outer;
            case 7:
              target[index] = value;
              target = decoded;
              index = 9;
              encoded = "";
              next = 8;
              continue outer;
            case 8:
              target[index] = value;
              strings = decoded;
              break outer;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              next = 0;
              continue outer;
          }
        }
        mode = 0;
      }
    }
  }

  public TransferPanel(UserInterface ui) {
    super(new BorderLayout());
    this.ui = ui;
    // getClass().getResource resolves the name against this class's package on the classpath.
    playIcon = new ImageIcon(getClass().getResource(strings[0]));
    pauseIcon = new ImageIcon(getClass().getResource(strings[1]));
    buildLayout();
  }

  private void buildLayout() {
    setLayout(new BorderLayout());
    // The instances are built before the scroll panes and splits. Later code that places them into
    // topScroll or rightScroll can rely on them being set once the constructor returns.
    inboundSource = new InboundTransfer(true);
    outboundSource = new InboundTransfer(false);
    inboundTarget = new OutboundTransfer(true);
    outboundTarget = new OutboundTransfer(false);

    topScroll = new JScrollPane();
    rightScroll = new JScrollPane();
    Logger logger = Logger.getRootLogger();
    LogViewPanel tf = new LogViewPanel(new Logger[] {logger});
    tf.attachAppenders();
    // The BorderLayout leaves a 6-pixel vertical gap between the label and the log view. The
    // border pads the panel by 6 pixels on the top, bottom and right and by 12 on the left.
    WidgetPanel leftPanel = new WidgetPanel(new BorderLayout(0, 6));
    leftPanel.setBorder(new EmptyBorder(6, 12, 6, 6));
    // The table entries passed as second arguments serve as BorderLayout region constraints.
    leftPanel.add(TextLabel.create(strings[2]), strings[4]);
    leftPanel.add(tf, strings[3]);
    horizontalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    horizontalSplit.setLeftComponent(leftPanel);
    horizontalSplit.setRightComponent(rightScroll);
    verticalSplit.setBottomComponent(horizontalSplit);
    verticalSplit.setTopComponent(topScroll);
    // Both dividers are fixed from the frame size read at this moment. For example, an 800 by 1000
    // frame puts the vertical divider at 304 pixels and the horizontal one at 430. A frame not yet
    // sized reports 0, which puts both dividers at 0.
    verticalSplit.setDividerLocation((int) (ui.getFrame().getSize().height * 0.38));
    horizontalSplit.setDividerLocation((int) (ui.getFrame().getSize().width * 0.43));
    add(verticalSplit, strings[5]);
  }

  public Action createStartAction() {
    // The start and retry actions share playIcon, and the stop and cancel actions share pauseIcon.
    // Only the label taken from the table differs.
    return new StartAction(strings[7], playIcon);
  }

  public Action createStopAction() {
    return new StopAction(strings[6], pauseIcon);
  }

  public Action createRetryAction() {
    return new RetryAction(strings[9], playIcon);
  }

  public Action createCancelAction() {
    return new CancelAction(strings[8], pauseIcon);
  }

  /**
   * Schedules a progress update of the given item on the event dispatch thread.
   *
   * @param ti the item to update
   * @param d a <code>double</code> value
   */
  final void updateProgress(TransferItem ti, double d) {
    // Callers can use this from any thread. The ProgressUpdate runs later on the event dispatch
    // thread, after the call has already returned.
    SwingUtilities.invokeLater(new ProgressUpdate(ti, d));
  }

}
