package com.soltario.jad.cache.resource;

/**
 * This class represent basic functionality of resource that is stored in cache.
 * This class is the base class and the cached resource should extend it.
 * 
 */
public abstract class BasicCachedResource implements ICachedResource {

    protected Object realResource;
    long ttl;
    long whenUpdated;
    long refreshRate;
    String resourceDescription;
    boolean pushEnabled;
    int hits; // resource usage.

    /**
     * Wraps a fresh placeholder Object so realResource is never null after construction.
     */
    public BasicCachedResource() {
        this(new Object());
    }

    public BasicCachedResource(Object realResource) {
        this.realResource = realResource;
        // Creation counts as the first update, so the TTL window starts now.
        this.whenUpdated = System.currentTimeMillis();
        this.ttl = ICachedResource.DEFAULT_TTL;
        this.pushEnabled = false;
    }

    @Override
    public long getTtl() {
        return this.ttl;
    }

    @Override
    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getWhenUpdated() {
        return whenUpdated;
    }

    public void setWhenUpdated(long whenUpdated) {
        this.whenUpdated = whenUpdated;
    }

    @Override
    public long getRefreshRate() {
        return refreshRate;
    }

    @Override
    public void setRefreshRate(long refreshRate) {
        this.refreshRate = refreshRate;
    }

    @Override
    public String getResourceDescription() {
        return resourceDescription;
    }

    @Override
    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    @Override
    public boolean isExpired() {

        // TTL needs to be set to -1 for a resource to be invalidated when explicit invalidation is needed.
        if (ttl == -1) {
            return false;
        }

        // get current time in milliseconds
        long now = System.currentTimeMillis();
        // Example: updated at 1,000 ms with the 60,000 ms default TTL, this is expired only once
        // now exceeds 61,000; at exactly 61,000 it is still valid.
        if (this.whenUpdated + this.ttl < now) { // if true the resource is expired
            return true;
        }
        return false;
    }

    public Object getRealResource() {
        // Every read counts as a hit, including reads made while comparing resources.
        hits++; // increase usage
        return this.realResource;
    }

    public void setRealResource(Object realResource) {
        this.realResource = realResource;
        // Replacing the value restarts the TTL window.
        whenUpdated = System.currentTimeMillis();
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public abstract BasicCachedKey getKey();

    abstract public void dumpCachedResource();

    public boolean isIdenticalTo(ICachedResource source) {
        // The base treats any two resources as identical; subclasses override this to compare
        // content.
        return true;
    }

}
