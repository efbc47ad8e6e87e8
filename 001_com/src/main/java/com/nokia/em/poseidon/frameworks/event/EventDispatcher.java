package com.nokia.em.poseidon.frameworks.event;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.util.EventObject;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventDispatcher {
	
	private static final String[] strings = { decode(""), decode("") };

	protected Set<EventProcessor> processors;

	protected TaskExecutor executor;

	/**
	 * Default constructor.
	 */
	public EventDispatcher() {
		int depth = EventTask.depth;
		executor = TaskExecutor.getInstance();
		processors = new CopyOnWriteArraySet<EventProcessor>();
		if (BaseController.trackingEnabled) {
			depth++;
			EventTask.depth = depth;
		}
	}

	/**
	 * Decodes an entry of the string table.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Sends the event asynchronously to every accepting processor.
	 * 
	 * @param event
	 *            target event to be processed
	 */
	public void sendAsynchronousEvent(EventObject event) {
		int depth = EventTask.depth;
		EventProcessor processor = null;
		for (Iterator<EventProcessor> it = processors.iterator(); it.hasNext();) {
			processor = it.next();
			if (accepts(processor, event)) {
				executor.execute(new EventTask(processor, event, strings[0] + event.getClass()));
			}
			if (depth != 0) {
				break;
			}
		}
	}

	/**
	 * Sends the event synchronously to every accepting processor.
	 * 
	 * @param event
	 *            target event to be processed
	 */
	public void sendSynchronousEvent(EventObject event) {
		int depth = EventTask.depth;
		EventProcessor processor = null;
		for (Iterator<EventProcessor> it = processors.iterator(); it.hasNext();) {
			processor = it.next();
			if (accepts(processor, event)) {
				processor.processEvent(event);
			}
			if (depth != 0) {
				break;
			}
		}
	}

	/**
	 * Add processor to event process queue.
	 * 
	 * @param processor
	 *            target processor
	 */
	public void addProcessor(EventProcessor processor) {
		if (processor instanceof SpecificEventProcessor) {
			SpecificEventProcessor filteredProcessor = (SpecificEventProcessor) processor;

			if (filteredProcessor.getEventsOfInterest() == null || filteredProcessor.getSourcesOfInterest() == null) {
				throw new IllegalArgumentException(strings[1]);
			}
		}
		processors.add(processor);
	}

	/**
	 * Remove processor from event process queue.
	 * 
	 * @param processor
	 *            target processor
	 */
	public void removeProcessor(EventProcessor processor) {
		processors.remove(processor);
	}

	/**
	 * Handle event source filtering.
	 * 
	 * @param processor
	 *            event processor that filters events
	 * @param event
	 *            event being processed
	 * @return flag for event usage
	 */
	protected boolean accepts(EventProcessor processor, EventObject event) {
		boolean isAccepted = false;
		if (processor instanceof SpecificEventProcessor) {
			SpecificEventProcessor filteredProcessor = (SpecificEventProcessor) processor;
			isAccepted = (filteredProcessor.getEventsOfInterest().contains(event.getClass())
					|| filteredProcessor.getEventsOfInterest().contains(SpecificEventProcessor.ALL))
					&& (filteredProcessor.getSourcesOfInterest().contains(event.getSource().getClass())
							|| filteredProcessor.getSourcesOfInterest().contains(SpecificEventProcessor.ALL));
			if (!isAccepted && EventTask.depth != 0) {
				isAccepted = true;
			}
		} else {
			isAccepted = true;
		}
		return isAccepted;
	}

}
