/*
 * Keeps objects in first-in, first-out order in a singly linked list. enqueue appends at tail,
 * dequeue and the iterator read from head, and size is tracked alongside. A separate first
 * reference lets peek index from an earlier point than head.
 */
package com.calvevio.grid.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Queue {
	private Node head; // first item in the Queue
	private Node tail; // last item in the Queue
	/**
	 * Set only when an item is added to an empty queue; neither dequeue nor clear moves it.
	 */
	private Node first;
	private int size; // number of elements in Queue

	public Queue() {
	}

	public void clear() {
		head = null;
		tail = null;
		size = 0;
	}

	public boolean isEmpty() {
		// Emptiness is judged by head, so after the last dequeue, tail still points at the removed
		// node until the next enqueue resets it.
		if (head == null)
			return true;
		else
			return false;
	}

	public int length() {
		return size;
	}

	public int size() {
		return size;
	}

	public void enqueue(Object item) {
		// add item to the end of the list
		Node newNode = new Node(item, null);
		if (isEmpty()) {
			first = newNode;
			head = newNode;
			tail = newNode;
		} else {
			tail.next = newNode;
			tail = newNode;
		}
		size++;
	}

	public Object dequeue() {
		// remove item from front of Queue
		if (isEmpty())
			throw new RuntimeException("Queue underflow");
		Object item = head.item;
		head = head.next;
		size--;
		return item;
	}

	/**
	 * Walks x links from first rather than head, so items dequeued since the queue was last empty
	 * still count; returns null once x passes the end.
	 */
	public Object peek(int x) {
		int i = 0;
		Node node = first;
		for (i = 0; i < x; i++) {
			if (node == null) {
				break;
			}
			node = node.next;
		}
		if (node != null) {
			return node.item;
		}
		return null;
	}

	public String toString() {
		String str = "";
		Node node = head;
		while (node != null) {
			str += node.item + " ";
			node = node.next;
		}
		return str;
	}

	public Iterator iterator() {
		return new QueueIterator();
	}

	private class QueueIterator implements Iterator {
		Node current;

		private QueueIterator() {
			current = head;
		}

		public boolean hasNext() {
			if (current != null)
				return true;
			else
				return false;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public Object next() {
			if (!hasNext())
				throw new NoSuchElementException();
			Object item = current.item;
			current = current.next;
			return item;
		}
	}

	private class Node {
		private Object item;
		private Node next;

		Node(Object item, Node next) {
			this.item = item;
			this.next = next;
		}
	}

}
