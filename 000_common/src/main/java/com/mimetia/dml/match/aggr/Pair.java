/*
 * Holds two values of one type, fixed at construction, such as the two sides of a match.
 */
package com.mimetia.dml.match.aggr;

public class Pair<T> {

	private final T left;

	private final T right;

	public Pair(T left, T right) {
		this.left = left;
		this.right = right;
	}

	public T getLeft() {
		return left;
	}

	public T getRight() {
		return right;
	}

}
