/*
 * Simplest concrete cached resource: it holds a value and an optional key wrapped in
 * BasicCachedKeyImpl, and its dump does nothing.
 */
package com.soltario.jad.cache.resource;

/**
 * Most simple cached class.
 * 
 */
public class CachedResourceImpl extends BasicCachedResource {
    BasicCachedKey key;

    public CachedResourceImpl(Object realResource) {
        super(realResource);
    }

    /**
     * Only this constructor sets a key; with the one-argument form getKey returns null.
     */
    public CachedResourceImpl(Object key, Object resource) {
        this(resource);
        this.key = new BasicCachedKeyImpl(key);
        setWhenUpdated(System.currentTimeMillis());
        setTtl(ICachedResource.DEFAULT_TTL);
    }

    @Override
    public BasicCachedKey getKey() {
        return this.key;
    }

    @Override
    public void dumpCachedResource() {
    }

}
