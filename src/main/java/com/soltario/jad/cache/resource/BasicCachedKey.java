/*
 * Abstract cache key type that makes subclasses supply their own equals and hashCode.
 */
package com.soltario.jad.cache.resource;

public abstract class BasicCachedKey {
	public abstract boolean equals(Object key);
	public abstract int hashCode();
}
