/*
 * Starts a snapshot without a dialog. The constructor only stores the level, path, comment and
 * flags. execute registers a SnapshotSaveObserver with the ObserverManager, then has a fresh
 * SnapshotRequestListener start the snapshot delayed, with default save and error handlers, a
 * no-op handler and an empty list holder.
 */
package com.nokia.em.poseidon.snapshot.view;

import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.snapshot.view.handler.DefaultErrorHandler;
import com.nokia.em.poseidon.snapshot.view.handler.DefaultSaveHandler;
import com.nokia.em.poseidon.snapshot.view.handler.NoOpHandler;
import com.nokia.em.poseidon.snapshot.view.handler.SnapshotListHolder;
import com.nokia.em.poseidon.snapshot.view.listener.SnapshotRequestListener;
import com.nokia.em.poseidon.snapshot.view.listener.observer.SnapshotSaveObserver;
import com.nokia.em.poseidon.snapshot.view.listener.observer.manager.ObserverManager;

import java.io.File;

/**
 * <p>
 * Class for framework based snapshot generation.
 * </p>
 */
public class SnapshotLauncher implements SnapshotCommand {

	private SnapshotLevel snapshotLevel;
	private String path;
	private String comment;
	private int flags;

	public SnapshotLauncher(final SnapshotLevel snapshotLevel, final String path, final String comment, final int flags) {
		this.snapshotLevel = snapshotLevel;
		this.path = path;
		this.comment = comment;
		this.flags = flags;
	}

	@Override
	public void execute() {
		// The observer is added before the request is started, so it is registered ahead of the
		// delayed snapshot.
		ObserverManager.addObserver(new SnapshotSaveObserver());
		new SnapshotRequestListener(new SnapshotListHolder(),
				new DefaultSaveHandler(), new DefaultErrorHandler(), new NoOpHandler())
				.startSnapshotDelayed(snapshotLevel, new File(path), comment, flags);
	}
}
