/*
 * Callback with no arguments for a single dialog action.
 */
package com.selrador.zaome.UI.Dialog;

public interface OnItemClickSpecListener {
    /**
     * 操作回调
     */
    void onItemClick();
}
