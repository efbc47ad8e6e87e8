package com.nokia.widgets.systeminfo;

import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog with the system information of the running program: the Java and operating system
 * properties and the memory, one "name: value" line each, to read or copy.
 */
public class SystemInfoView extends JDialog {

    private final SystemInfoController controller;

    public SystemInfoView(SystemInfoController controller, JFrame owner) {
        // The dialog is modal: setVisible(true) returns only after it closes.
        super(owner, WidgetResources.getString("AboutBox.SystemInfo_Text"), true);
        this.controller = controller;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The text is taken once, so the memory figures stay as they were when the dialog was
        // built.
        JTextArea text = new JTextArea(systemInfo());
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane(text);
        // pack sizes the dialog from this preferred size plus the margin and buttons.
        scroll.setPreferredSize(new Dimension(560, 400));
        JButton close = new JButton(WidgetResources.getString("CloseAction_Text"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closing goes through the controller, which disposes this dialog.
                SystemInfoView.this.controller.closeRequest();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(close);
        JPanel content = new JPanel(new BorderLayout(6, 6));
        // A 12-pixel empty margin on every side.
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The system properties, sorted by name, then the memory of the Java runtime. */
    public static String systemInfo() {
        StringBuilder sb = new StringBuilder();
        Map<String, String> sorted = new TreeMap<String, String>();
        // Only properties with string keys and values are listed. The TreeMap sorts them by name.
        for (String name : System.getProperties().stringPropertyNames()) {
            sorted.put(name, System.getProperty(name));
        }
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        Runtime rt = Runtime.getRuntime();
        // Values in bytes. For example, "memory.max: 268435456" is 256 MB.
        sb.append("memory.total: ").append(rt.totalMemory()).append('\n');
        sb.append("memory.free: ").append(rt.freeMemory()).append('\n');
        sb.append("memory.max: ").append(rt.maxMemory()).append('\n');
        return sb.toString();
    }
}
