/*
 * Runs the step that follows switching the torch on, after a delay. It moves the owning flow
 * controller's state machine to its lit state, enables authentication scanning, restarts frame
 * processing and tells the controller's callback that authentication can start.
 */
package com.melletra.mobile.android_sdk.controllers;

import android.util.Log;

import com.melletra.mobile.android_sdk.def.CodeData;

public final class DelayedActionTask implements Runnable {

    /**
     * Selects the flow. 0 treats owner as a DoublePingFlowController and any other value as a
     * ThreeStepsFlowController, so a mismatched owner fails with ClassCastException in run.
     */
    public final int kind;
    public final Object owner;


    public DelayedActionTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
            {
                DoublePingFlowController controller = (DoublePingFlowController) this.owner;
                // The whole step runs under the controller's lock, so it cannot interleave with
                // state changes the controller makes while handling camera results.
                synchronized (DoublePingFlowController.lock) { // !!!MUST!!!
                    CodeData params = controller.pingManager.getCurrentParams();
                    // With no current parameters nothing happens, and the light state is never
                    // entered.
                    if (params != null) {
                        controller.stateMachine.triggerLightOn();
                        if (params.hasServerSettings()) {
                            controller.cameraManager.setAuthParams(params);
                        }
                        controller.cameraManager.setAuthScanning(true);
                        controller.callback.onReadyForAuth();
                        Log.d("Controller", "light");
                        controller.cameraManager.restartProcessing();
                    }
                }

                break;
            }
            default:
            {
                ThreeStepsFlowController zCntrlr = (ThreeStepsFlowController)owner;

                // ThreeStepsFlowController posts this with kind 1, 500 ms after turning the torch
                // on. Step 4 is recorded before processing restarts.
                synchronized (ThreeStepsFlowController.LOCK) { // !!!MUST!!!
                    zCntrlr.stateMachine.triggerLightIsOn();
                    zCntrlr.cameraManager.setAuthScanning(true);
                    //FOR DEBUGGING ONLY
                    zCntrlr.lastStep = 4;
                    zCntrlr.lastRescanTime = System.currentTimeMillis();
                    zCntrlr.cameraManager.restartProcessing();
                    zCntrlr.callback.onReadyForAuth();
                }

                break;
            }
        }

    }

}
