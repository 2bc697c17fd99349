package com.melletra.mobile.android_ui;

/**
 * A listener that triggers when a user clicks on the torch button.
 */
public interface TorchOnClickListener {
    /**
     * Takes no arguments; read torchOn on the scanning UI to get the new state.
     */
    public void onClick();
}
