/*
 * Callback that the controllers invoke after each successful load of their data.
 */
package com.lornetia.cricket.listener;

public interface RefreshListener {
    public void onRefresh();
}
