package com.calvevio.grid.evaluator;

/**
 * All AST nodes must implement this interface. It provides basic machinery for
 * constructing the parent and child relationships between nodes.
 */

public interface Node {

	/** This method is called after the node has been made the current node. */
	public void open();

	/**
	 * This method is called after all the child nodes have been added.
	 */
	public void close();

	/** This sets the parent node of this Node. */
	public void setParent(Node n);

	/**
	 * Returns the node set by setParent.
	 */
	public Node getParent();

	/**
	 * This method tells the node to add its argument to the node's list of
	 * children.
	 */
	public void addChild(Node n, int i);

	/**
	 * Adds n to this node's list of children.
	 */
	public void addChild(Node n);

	/** This method returns a child node. The children are numbered from
	   zero, left to right. */
	public Node getChild(int i);

	/** Return the number of children the node has. */
	public int getNumChildren();

	/** Accept the visitor. **/
	public Object accept(ParserVisitor visitor, Object data)
			throws ParseException;

	/**
	 * Parses this node against the given reference object.
	 */
	public void parse(Object reference) throws ParseException;

	/**
	 * Reports whether this node is empty.
	 */
	public boolean isEmptyNode();

	/**
	 * Applies the visitor to each child of this node.
	 */
	public Object childrenAccept(ParserVisitor visitor, Object data)
			throws ParseException;

	public String toString();

	/**
	 * @return id of the node.
	 */
	public int getNodeID();

	/** 指定节点的对象在语法分析阶段是否可以扩展 **/
	public boolean canExtend();
}
