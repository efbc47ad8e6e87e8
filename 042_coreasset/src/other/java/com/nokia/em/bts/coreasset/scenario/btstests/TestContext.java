package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.TestMessage;
import com.nokia.em.bts.coreasset.message.TestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Test context singleton to hold data from single test case.
 *
 * Test context has name of the test case, messages, response,
 * state and number of attempts.
 *
 */
public final class TestContext {    
    private TestContext() {
        name = "";
        state = BtsTest.State.NOT_STARTED;        
    }
    
    /**
     * Get test context singleton object.
     * 
     * @return test context singleton.
     */
    public static synchronized TestContext getInstance() {
        if (instance == null) {
            instance = new TestContext();
        }
        
        return instance;
    }
    
    /**
     * Resets test context and sets new name.
     * 
     * @param name new name of the test case.
     */
    public void setName(String name) {
        this.messages.clear();
        this.response = null;
        this.name = name;
    }
    
    /**
     * Adds message to test context.
     * 
     * @param message message to add.
     */
    public void addMessage(TestMessage message) {
        this.messages.add(message);
    }

    /**
     * Sets response.
     * 
     * @param response response of the test.
     */
    public void setResponse(TestResponse response) {
        this.response = response;
    }

    /**
     * Sets state of a test.
     * 
     * @param state sets state of a test.
     */
    public void setState(BtsTest.State state) {
        this.state = state;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public String getName() {
        return name;
    }

    public List<TestMessage> getMessages() {
        return messages;
    }

    public TestResponse getResponse() {
        return response;
    }

    public BtsTest.State getState() {
        return state;
    }

    public int getAttempts() {
        return attempts;
    }
    
    private static TestContext instance = null;
    private String name;
    private List<TestMessage> messages = new ArrayList<TestMessage>(10);
    private TestResponse response;
    private BtsTest.State state;
    private int attempts;
    
    
}
