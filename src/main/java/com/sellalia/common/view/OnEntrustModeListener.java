package com.sellalia.common.view;

/**
 * Receives the chosen mode; EntrustClickListener sends 0 or 1.
 */
public interface OnEntrustModeListener {
    void onModeSelected(int mode);
}
