package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.logging.LogPanel;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.LocalizedLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class TransferDemoPanel extends WidgetPanel
{

    JSplitPane horizontalSplit;
    JSplitPane verticalSplit;

    ConfigPanel cPanelEnabled;
    ConfigPanel cPanelDisabled;
    ConfigPanel bPanelEnabled;
    ConfigPanel bPanelDisabled;
    JScrollPane topScrollPane;
    private JScrollPane rightScrollPane;
    private ImageIcon enabledIcon;
    private ImageIcon disabledIcon;
    UserInterface userInterface;

	/**
	 * Decoded string constants
	 */
    private static final String[] decodedStrings;
    static
    {
        char[] chars;
        int index;
        int i;
        char c;
        char key;

        String[] xorStrings = {
        	"+\"\u000E&7\u007F\u0007*" + "!",
        	"(\u0008,<\u0007(5\u0006,!\u0006+%\u0001&a\u0003*0\u001E*$\u000F1!\"!=",
        	"4<\u0002-!\u000B&'\u001D(",
        	"\u00137\u001F",
        	"\u00137\u0018#",
        	"+\"\u000E\"4\u0002*%",
        	"+\"\u000E\"4N\u0007< ",
        	"+\"\u000E\u0010\"\u0001*8\u000F",
        	"+\"\u000E\u0016);\u0000*5 \u001C"
        };

        // Each string is XOR-ed with a repeating five-character key
        decodedStrings = new String[9];
        for(int j = 0; j < 9; j++)
        {
            chars = xorStrings[j].toCharArray();
            for(i = 0, index = chars.length; i < index; i++)
            {
                c = chars[i];
                switch(i % 5)
                {
                case 0:
                    key = 'X';
                    break;

                case 1:
                    key = '0';
                    break;

                case 2:
                    key = ':';
                    break;

                case 3:
                    key = '#';
                    break;

                default:
                    key = '_';
                    break;
                }
                chars[i] = (char)(c ^ key);
            }

            decodedStrings[j] = (new String(chars)).intern();
        }
    }

    public TransferDemoPanel(UserInterface userInterface2)
    {
        super(new BorderLayout());
        userInterface = userInterface2;

        enabledIcon = new ImageIcon(getClass().getResource(decodedStrings[4]));
        disabledIcon = new ImageIcon(getClass().getResource(decodedStrings[3]));

        buildLayout();
    }

    private void buildLayout()
    {
        setLayout(new BorderLayout());

        cPanelEnabled = new CPanel(true);
        cPanelDisabled = new CPanel(false);
        bPanelEnabled = new BPanel(true);
        bPanelDisabled = new BPanel(false);

        topScrollPane = new JScrollPane();
        rightScrollPane = new JScrollPane();

        LogPanel logPanel = new LogPanel(new Logger[] {
            Logger.getRootLogger()
        });
        logPanel.activate();

        WidgetPanel leftPanel = new WidgetPanel(new BorderLayout(0, 6));
        leftPanel.setBorder(new EmptyBorder(6, 12, 6, 6));
        LocalizedLabel label = LocalizedLabel.create(decodedStrings[1]);
        leftPanel.add(label, decodedStrings[0]);
        leftPanel.add(logPanel, decodedStrings[2]);

        horizontalSplit = new JSplitPane(1);
        verticalSplit = new JSplitPane(0);
        horizontalSplit.setLeftComponent(leftPanel);
        horizontalSplit.setRightComponent(rightScrollPane);
        verticalSplit.setBottomComponent(horizontalSplit);
        verticalSplit.setTopComponent(topScrollPane);
        verticalSplit.setDividerLocation((int)(userInterface.getFrame().getSize().height * 0.38D));
        horizontalSplit.setDividerLocation((int)(userInterface.getFrame().getSize().width * 0.43D));

        add(verticalSplit, decodedStrings[2]);
    }

    public Action createCPanelAction()
    {
        return new AbstractAction(decodedStrings[8], enabledIcon)
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                showPanel(cPanelEnabled, 0.58D);
            }
        };
    }

    public Action createCPanelDisabledAction()
    {
        return new AbstractAction(decodedStrings[6], disabledIcon)
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                showPanel(cPanelDisabled, 0.65D);
            }
        };
    }

    public Action createBPanelAction()
    {
        return new AbstractAction(decodedStrings[5], enabledIcon)
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                showPanel(bPanelEnabled, 0.2D);
            }
        };
    }

    public Action createBPanelDisabledAction()
    {
        return new AbstractAction(decodedStrings[7], disabledIcon)
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                showPanel(bPanelDisabled, 0.38D);
            }
        };
    }

    final void showPanel(final ConfigPanel configPanel, final double heightPercentage)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
			public void run()
            {
                topScrollPane.setViewportView(configPanel);
                horizontalSplit.setRightComponent(configPanel.getDetailComponent());
                verticalSplit.setDividerLocation((int)(userInterface.getFrame().getSize().height * heightPercentage));
                horizontalSplit.setDividerLocation((int)(userInterface.getFrame().getSize().width * 0.43D));
            }
        });
    }

}
