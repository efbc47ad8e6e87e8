/*
 * Counts how many of a batch of site nodes have finished and reports that count to its own
 * observers. launchProgress starts a new batch once every earlier node has finished; otherwise it
 * merges the new nodes into the running batch, and in both cases it observes each node. Node
 * changes (modelUpdated) and finishCurrentProgress recount through update and then notify. A
 * shared ReentrantLock serialises recounts and notifications, and myStart is true only while a new
 * batch is being announced.
 */
package com.jalsalor.sb.ui.progress;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.sb.frameworks.SiteNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

public class SBProgress extends ModelBase implements Service {

	private int myNodeCount;

	private int myFinishedCount;

	private Set<SiteNode> myNodes;

	private boolean myStart;

	private ReentrantLock myLock = new ReentrantLock();

	/**
	 * This method starts the in SBProgressUI showed ProgressBar.
	 * 
	 * @param nodeList
	 *            SiteNode List.
	 */
	public void launchProgress(List<SiteNode> nodeList) {
		// Equal counts mean the previous batch is done, or none has run yet with both counts at
		// zero, so a fresh batch replaces it.
		if (myFinishedCount == myNodeCount) {
			myLock.lock();
			removeObservers();
			myNodeCount = nodeList.size();
			myFinishedCount = 0;
			myNodes = new HashSet<SiteNode>(nodeList);
			for (SiteNode node : myNodes) {
				node.addObserver(this);
			}
			myStart = true;
			notifyObservers(this);
			// Reset right after the notification so that later notifications read as progress
			// updates, not as a new start.
			myStart = false;
			myLock.unlock();
		} else {
			myLock.lock();
			for (SiteNode node : nodeList) {
				// Set.add returns false for a node that is already tracked, so each node is
				// observed only once.
				if (myNodes.add(node)) {
					node.addObserver(this);
				}
			}
			myNodeCount = myNodes.size();
			update();
			notifyObservers(this);
			myLock.unlock();
		}
	}

	/**
	 * At the end of one operation this method will update the GUI thread.
	 */
	public void finishCurrentProgress(SiteNode node) {
		final SBProgress progress = this;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myLock.lock();
				update();
				notifyObservers(progress);
				myLock.unlock();
			}
		});

	}

	public int getNodeCount() {
		return myNodeCount;
	}

	public int getFinishedCount() {
		return myFinishedCount;
	}

	public boolean isStart() {
		return myStart;
	}

	public void modelUpdated(Model model) {
		if (model instanceof SiteNode) {
			myLock.lock();
			update();
			notifyObservers(this);
			myLock.unlock();
		}
	}

	private void removeObservers() {
		if (myNodes != null) {
			for (SiteNode node : myNodes) {
				node.removeObserver(this);
			}
		}
	}

	/**
	 * This method update the counter from the finished nodes.
	 */
	private void update() {
		int counter = 0;
		for (SiteNode node : myNodes) {
			// A node counts as finished in any state other than RUNNING or NONE; for three nodes
			// in RUNNING, NONE and one other state, the count is 1.
			if (!node.getProcessIconState().equals(
					SiteNode.ProcessIconState.RUNNING)
					&& !node.getProcessIconState().equals(
							SiteNode.ProcessIconState.NONE)) {
				counter++;
			}
		}
		myFinishedCount = counter;
	}

	public void start() {
	}

	public void stop() {
	}

}
