package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser of progressTasks message, as the manager's CLCommunication.sendProgressTasksMessage writes it:
 * <progressTasks><operationTimeout>30</operationTimeout><task>..</task>*</progressTasks>
 */
public class ProgressTasks extends CLParser {

  private String myOperationTimeout;

  private String[] myTasks;

  @Override
  public void parseMessage(final Node aMessageNode) {
    // The timeout stays text (seconds); the listener converts it.
    this.myOperationTimeout = XmlUtils.getInstance().getNodeValue(aMessageNode, "operationTimeout");
    List<String> tasks = new ArrayList<String>();
    NodeList children = aMessageNode.getChildNodes();
    // Only direct children are scanned; task elements nested deeper are ignored.
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      // Only task children are read, in their order; an empty task is kept as "".
      if (child.getNodeName().equals("task")) {
        // getTextContent joins the text of all descendants, so markup inside a task is flattened.
        tasks.add(child.getTextContent());
      }
    }
    // With no task children the array is empty, not null.
    this.myTasks = tasks.toArray(new String[tasks.size()]);
  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveProgressTasksMessage(this.myOperationTimeout, this.myTasks);
  }
}
