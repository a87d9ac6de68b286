/*
 * Turns on the torch of the first camera that reports a flash unit when the activity is created,
 * and turns it off again when the activity is destroyed. onCreate records the lit camera in
 * torchCameraId and onDestroy reads that field, so only that torch is switched off. Nothing is
 * switched if no camera has a flash or if camera access fails.
 */
package com.dorsaria.ledflashlight;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

/**
 * The flashlight: the torch of the first camera with a flash unit is on while this activity lives.
 */
public class FlashlightActivity extends Activity {
    private CameraManager cameraManager;
    private String torchCameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats an absent value the same as false, so such a camera
                // is skipped.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(cameraId, true);
                    // Set only after setTorchMode returns, so a camera whose torch failed to turn
                    // on is never recorded and never switched off.
                    torchCameraId = cameraId;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no flash camera was found or turning the torch on threw.
        if (torchCameraId != null) {
            try {
                cameraManager.setTorchMode(torchCameraId, false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
