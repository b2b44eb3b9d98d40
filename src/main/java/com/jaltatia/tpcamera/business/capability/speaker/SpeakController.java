/*
 * Reports whether the camera has a speaker, judged from the module list that ResolutionController
 * caches for it, so the answer depends on loadModules having run.
 */
package com.jaltatia.tpcamera.business.capability.speaker;

import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;

/**
 * Whether the camera has a speaker to talk through.
 */
public class SpeakController {
    private final CameraBeen camera;

    public SpeakController(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
    }

    public boolean isSupported() {
        return ResolutionController.modules(camera).getSpeakerBeen() != null;
    }
}
