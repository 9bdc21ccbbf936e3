/*
 * Pairs a branch value with the node it leads to; both are fixed at construction and exposed only
 * through getters.
 */
package com.talreza.dpa.dt3;

public class Branch<V, N>
{
	private V _value;

	private N _node;


	public Branch(V value, N node)
	{
		_value = value;
		_node = node;
	}


	public V get_value()
	{
		return _value;
	}


	public N get_node()
	{
		return _node;
	}

}
