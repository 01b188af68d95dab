/*
 * Wraps any non-null object as a cache key, passing equality and hashing to it and unwrapping
 * another wrapper before comparing.
 */
package com.soltario.jad.cache.resource;

public class BasicCachedKeyImpl extends  BasicCachedKey {
	private Object o;
	
	public BasicCachedKeyImpl(Object o) {
		this.o = o; 
	}

	public boolean equals(Object key) {
    	return o.equals(key instanceof BasicCachedKeyImpl ? ((BasicCachedKeyImpl) key).o : key);
	}

	public int hashCode() {
		return o.hashCode();
	}
}
