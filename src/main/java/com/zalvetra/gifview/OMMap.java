/*
 * Maps a key to a list of values, keeping duplicates; put creates the list lazily, and remove(key,
 * value) drops the key once its list empties.
 */
package com.zalvetra.gifview;

import java.util.ArrayList;
import java.util.HashMap;

public class OMMap<K, V> {
	HashMap<K, ArrayList<V>> map = new HashMap<K, ArrayList<V>>();

	public void clear() {
		map.clear();
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public int size() {
		return map.size();
	}

	public void put(K key, V value) {
		ArrayList<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList<>();
			map.put(key, list);
		}
		list.add(value);
	}

	public ArrayList<V> get(K key) {
		return map.get(key);
	}

	public ArrayList<V> remove(K key) {
		return map.remove(key);
	}

	/**
	 * Removes one equal value and returns how many are left, 0 for an unknown key; with [a, a],
	 * removing a returns 1 and keeps the key.
	 */
	public int remove(K key, V value) {
		ArrayList<V> list = map.get(key);
		int remain = 0;
		if (list != null) {
			list.remove(value);
			remain = list.size();
			if (remain == 0) {
				map.remove(key);
			}
		}
		return remain;
	}
}
