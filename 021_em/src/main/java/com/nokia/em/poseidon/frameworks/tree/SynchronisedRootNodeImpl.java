/*
 * Runs the tree operations of a root under the root's own monitor: each method here only adds
 * synchronized around the inherited call. Attached nodes forward their operations to the root, so
 * those forwarded calls also run under this lock. Nested calls take the same lock again, which
 * Java's reentrant monitors allow. For example, createBranch attaches the new branch through
 * setParentFor.
 */
package com.nokia.em.poseidon.frameworks.tree;

import java.util.List;

/**
 * Synchronised {@code RootNode} implementation.
 */
final class SynchronisedRootNodeImpl extends RootNodeImpl {

    @Override
    public synchronized void add(BranchNode aParent, Node aNode) {
        // Detaching the node from its old parent, appending it and re-sorting happen as one locked
        // step.
        super.add(aParent, aNode);
    }

    @Override
    public synchronized void add(Node aNode) {
        super.add(aNode);
    }

    @Override
    public synchronized BranchNode createBranch() {
        return (super.createBranch());
    }

    @Override
    public synchronized BranchNode createBranch(int aWeight) {
        return (super.createBranch(aWeight));
    }

    @Override
    public synchronized Object find(BranchNode aStartFrom, Object anId) {
        // Mutations made through this root cannot interleave with a search of the subtree.
        return (super.find(aStartFrom, anId));
    }

    @Override
    public synchronized Object find(Object anId) {
        return (super.find(anId));
    }

    @Override
    public synchronized Node findNode(Node aStartFrom, String anId) {
        return (super.findNode(aStartFrom, anId));
    }

    @Override
    public synchronized Node findNode(String anId) {
        return (super.findNode(anId));
    }

    @Override
    public synchronized List<Node> getChildren() {
        // The copy is made under the lock, so the caller can iterate it without locking, though it
        // may go stale.
        return (super.getChildren());
    }

    @Override
    public synchronized List<Node> getChildrenOf(BranchNode aParent) {
        return (super.getChildrenOf(aParent));
    }

    @Override
    public synchronized String getId() {
        return (super.getId());
    }

    @Override
    public synchronized String getIdOf(Node aNode) {
        return (super.getIdOf(aNode));
    }

    @Override
    public synchronized BranchNode getParent() {
        return (super.getParent());
    }

    @Override
    public synchronized BranchNode getParentOf(Node aNode) {
        return (super.getParentOf(aNode));
    }

    @Override
    public synchronized Node[] getPath() {
        return (super.getPath());
    }

    @Override
    public synchronized Node[] getPathTo(Node aNode) {
        return (super.getPathTo(aNode));
    }

    @Override
    public synchronized RootNode getRoot() {
        return (super.getRoot());
    }

    @Override
    public synchronized int getWeight() {
        return (super.getWeight());
    }

    @Override
    public synchronized int getWeightOf(Node aNode) {
        return (super.getWeightOf(aNode));
    }

    @Override
    public synchronized void remove(BranchNode aParent, Node aNode) {
        super.remove(aParent, aNode);
    }

    @Override
    public synchronized void remove(Node aNode) {
        super.remove(aNode);
    }

    @Override
    public synchronized void setId(String anId) {
        super.setId(anId);
    }

    @Override
    public synchronized void setIdFor(Node aNode, String anId) {
        super.setIdFor(aNode, anId);
    }

    @Override
    public synchronized void setParent(BranchNode aParent) {
        super.setParent(aParent);
    }

    @Override
    public synchronized void setParentFor(Node aNode, BranchNode aParent) {
        super.setParentFor(aNode, aParent);
    }

    @Override
    public synchronized void setWeight(int aWeight) {
        super.setWeight(aWeight);
    }

    @Override
    public synchronized void setWeightFor(Node aNode, int aWeight) {
        // Changing the weight and re-sorting the parent's children happen together, so other calls
        // on this root never see the list mid-sort.
        super.setWeightFor(aNode, aWeight);
    }
}
