/*
 * Wires an RxtxMonitorModel, a snapshot report writer and a ReportBuilder into the MVC framework.
 * Construction rejects any null part, registers the writer with the shared DefaultSnapshotSaver
 * and subscribes a message-showing listener to the model. Attaching a view links it to the report
 * and the model and makes this object its exporter, so the view's export calls reach ReportBuilder
 * and its field edits reach the model. execute needs an attached view, open starts monitoring, and
 * close and refresh both ask the model's current state to prepare.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.test.DefaultSnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxDefaultListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxMonitorModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportBuilder;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.TabContext;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.ViewExporter;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.OutputStream;
import java.util.Date;

/**
 * Controller of the RX/TX monitoring test.
 */
public class RxtxController extends AbstractController
        implements ExecutableAction, ViewExporter
{
    /**
     * Texts stored XOR-masked, unmasked when the class loads.
     */
    private static final String[] TEXTS = { decode(""), decode("") };

    private RxtxMonitorModel model;

    private RxtxReportWriter snapshotListener;

    private ReportBuilder report;

    public RxtxController(RxtxMonitorModel model,
                          RxtxReportWriter snapshotListener,
                          ReportBuilder report)
    {
        if (!allNonNull(model, snapshotListener, report))
        {
            // Rejected before any field is set or anything is registered, so a failed construction
            // leaves nothing registered.
            throw new IllegalArgumentException(TEXTS[0]);
        }
        this.model = model;
        this.snapshotListener = snapshotListener;
        this.report = report;
        // Must come after the assignments above, since registerSnapshotTask reads
        // snapshotListener.
        registerSnapshotTask();
        // addListener calls onResult on the new listener at once; this listener ignores that call
        // and reacts only to lifecycle and connection events.
        model.addListener(new RxtxDefaultListener());
    }

    /**
     * Each char is XORed with a mask picked by its index modulo 5, so the pattern repeats every
     * five chars; for example index 7 gives 7 % 5 = 2 and mask 20.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    private boolean allNonNull(Object... objects)
    {
        for (Object o : objects)
        {
            if (null == o)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Register snapshot process listener
     */
    private void registerSnapshotTask()
    {
        DefaultSnapshotSaver.getInstance().addTask(snapshotListener);
    }

    /**
     * Process test
     */
    @Override
    public void execute()
    {
        if (null == view)
        {
            throw new IllegalStateException(TEXTS[1]);
        }

        // SFP data is loaded only when a snapshot is being opened and the model holds no pairs
        // yet, so an open with pairs already present does not load again.
        if (CoreContext.current().isSnapshotOpening() && model.hasNoPairs())
        {
            snapshotListener.loadSfpData();
        }

        setActive(true);
    }

    public void refresh()
    {
        model.prepare();
    }

    @Override
    public void onViewAttached(View view)
    {
        super.onViewAttached(view);
        // The cast throws ClassCastException unless the view implements TabContext; the same view
        // is then subscribed to the model and receives onResult right away.
        report.setTabContext((TabContext) view);
        model.addListener((TabContext) view);
        ((TabContext) view).setViewExporter(this);
    }

    @Override
    public void open()
    {
        model.startMonitoring();
    }

    @Override
    public void close()
    {
        model.prepare();
    }

    @Override
    public void flush()
    {
        // Saves the model with the current time as the report date.
        report.save(model, new Date());
    }

    @Override
    public void writeTo(OutputStream target)
    {
        report.write(model, target);
    }

    @Override
    public void writeEntry(String name, CableField field)
    {
        model.updateField(name, field);
    }
}
