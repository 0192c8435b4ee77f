/*
 * Base of parse-tree nodes, keeping a parent link and an ordered child list; subclasses give the
 * node ID and may override parse, canExtend and isEmptyNode. addChild also sets the child's
 * parent, so the tree is linked both ways.
 */
package com.reportengine.parser;

import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.calvevio.grid.evaluator.ParserVisitor;

import java.util.ArrayList;

/**
 * Parent and children of a parsed node; the subclasses say what the node holds.
 */
public abstract class SimpleNode implements Node {

	public static final int EMPTY = 0;
	public static final int CONSTANT = 1;
	public static final int VARIABLE = 2;
	public static final int FUNCTION = 3;

	private Node parent;
	private ArrayList children = new ArrayList(3);

	public void open() {
	}

	public void close() {
	}

	public void setParent(Node n) {
		parent = n;
	}

	public Node getParent() {
		return parent;
	}

	/**
	 * Pads with nulls up to index i and replaces any child there: adding at 3 to an empty node
	 * gives getNumChildren 4, with nulls at 0 to 2.
	 */
	public void addChild(Node n, int i) {
		while (children.size() <= i) {
			children.add(null);
		}
		children.set(i, n);
		n.setParent(this);
	}

	public void addChild(Node n) {
		addChild(n, children.size());
	}

	public Node getChild(int i) {
		return (Node) children.get(i);
	}

	public int getNumChildren() {
		return children.size();
	}

	public Object accept(ParserVisitor visitor, Object data) throws ParseException {
		return visitor.visit(this, data);
	}

	/**
	 * The children's results are dropped and the data passed in is returned.
	 */
	public Object childrenAccept(ParserVisitor visitor, Object data) throws ParseException {
		for (int i = 0; i < children.size(); i++) {
			getChild(i).accept(visitor, data);
		}
		return data;
	}

	public void parse(Object reference) throws ParseException {
	}

	public boolean isEmptyNode() {
		return false;
	}

	public boolean canExtend() {
		return false;
	}
}
