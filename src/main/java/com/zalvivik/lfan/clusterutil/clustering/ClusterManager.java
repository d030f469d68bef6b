package com.zalvivik.lfan.clusterutil.clustering;

/**
 * Groups map items of type T into clusters. Only declared as a field type so far; nothing
 * builds one yet.
 */
public class ClusterManager<T> {
}
