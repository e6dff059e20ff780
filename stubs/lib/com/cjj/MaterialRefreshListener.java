/*
 * Stand-in for the MaterialRefreshLayout library (com.cjj), which no registry serves here: only the
 * members this app calls. The app only subclasses it anonymously and overrides onRefresh.
 */
package com.cjj;

/**
 * Told by MaterialRefreshLayout when the user has pulled the list down far enough to refresh.
 */
public abstract class MaterialRefreshListener {

    /**
     * Called once per pull on the UI thread; the layout stays refreshing until finishRefresh().
     */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
