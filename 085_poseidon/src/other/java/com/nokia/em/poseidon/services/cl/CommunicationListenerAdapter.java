/*
 * Implements CommunicationListener with an empty body for each callback shown, so a subclass
 * overrides only the events it handles. An instance used unchanged with addCommunicationListener
 * reacts to nothing.
 */
package com.nokia.em.poseidon.services.cl;

import java.util.Map;

import org.w3c.dom.NodeList;

public class CommunicationListenerAdapter implements CommunicationListener {
    /**
     * Receives a command name with its child nodes and attribute map, and ignores all of them
     * here.
     */
    @Override
    public void onCommand(String command, NodeList nodes, Map<String, String> attributes) {
    }

    @Override
    public void onManagerOpened() {
    }

    @Override
    public void onManagerClosed() {
    }

    @Override
    public void onManagerConnected() {
    }

    @Override
    public void onManagerDisconnect() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onNodeListReceived(NodeList nodes) {
    }

    @Override
    public void onCancelReconnect() {
    }

    @Override
    public void onChooseDialog(String dialogId, ItemGroup group) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onInfoDialog(String id, ItemGroup group) {
    }

    @Override
    public void onErrorDisplay(String text) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSetProperty(String propertyId, String value) {
    }

    @Override
    public void onConfirmationRequest(String dialogId, ConfirmationRequest request) {
    }

    @Override
    public void onConfirmationResponse(String dialogId, Map<String, String> response) {
    }
}
