package com.soltario.jad.cache;

/**
 * An entry of {@link LruCache}: the cached object and the value of the cache's use counter at its
 * last use. The entry with the lowest count is the least recently used.
 */
public class LruCacheObject {

	private Object object;

	private int count;

	public LruCacheObject(Object object, int count) {
		this.object = object;
		this.count = count;
	}

	public Object getObject() {
		return object;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
