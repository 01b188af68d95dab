/*
 * Contract for a cache entry's lifetime settings, its expiry check and its content comparison.
 */
package com.soltario.jad.cache.resource;

/**
 * This interface represent basic resource in cache.
 * 
 */
public interface ICachedResource {
    /**
     * One minute in milliseconds; BasicCachedResource treats a TTL of -1 as never expiring.
     */
    public static final long DEFAULT_TTL = 1 * 60 * 1000;
    public static final long DEFAULT_REFRESHRATE = 1;

    long getTtl();

    void setTtl(long ttl);

    long getRefreshRate();

    void setRefreshRate(long refreshRate);

    String getResourceDescription();

    void setResourceDescription(String resourceDescription);

    boolean isExpired();

    boolean isIdenticalTo(ICachedResource source);
}
