/*
 * Groups the motion, sound and cry detection settings, each of which may be null, and supports the
 * two operations ModeConfig relies on: clone, which deep-copies whichever parts exist, and merge,
 * which lays another Detect's non-null values over this one. Merge edits the existing sub-objects
 * in place and clones a source part only when this side lacks it, so afterwards this object holds
 * none of the caller's MotionDetect, SoundDetect or CryDetect instances.
 */
package com.jaltatia.mode.config;

public class Detect {
    public transient CryDetect cryDetect;
    public transient MotionDetect motionDetect;
    public transient SoundDetect soundDetect;

    @Override
    public Detect clone() {
        // Only present parts are cloned; absent ones stay null, so a partial Detect copies to an
        // equally partial one.
        Detect detect = new Detect();
        if (this.motionDetect != null) {
            detect.setMotionDetect(getMotionDetect().clone());
        }
        if (this.soundDetect != null) {
            detect.setSoundDetect(getSoundDetect().clone());
        }
        if (this.cryDetect != null) {
            detect.setCryDetect(getCryDetect().clone());
        }
        return detect;
    }

    /** Copies the non-null settings of the given detect into this one. */
    public final void merge(Detect detect) {
        // The argument must be non-null. A null field in the source means "leave unchanged", so
        // merge can set values but never clear one back to null; e.g. this sensitivity "high"
        // merged with source enable false and sensitivity null ends as enable false, sensitivity
        // "high".
        if (detect.getMotionDetect() != null) {
            if (getMotionDetect() != null) {
                MotionDetect motionDetect = getMotionDetect();
                MotionDetect otherMotionDetect = detect.getMotionDetect();
                if (otherMotionDetect.getEnable() != null) {
                    motionDetect.setEnable(otherMotionDetect.getEnable());
                }
                if (otherMotionDetect.getSensitivity() != null) {
                    motionDetect.setSensitivity(otherMotionDetect.getSensitivity());
                }
                if (otherMotionDetect.getMotionTracking() != null) {
                    motionDetect.setMotionTracking(otherMotionDetect.getMotionTracking());
                }
                if (otherMotionDetect.getDetectRegion() != null) {
                    // The region is copied into a new array so later changes to the source's array
                    // do not show up here; the Integer elements are immutable and can be shared.
                    Integer[] detectRegion = new Integer[otherMotionDetect.getDetectRegion().length];
                    for (int i = 0; i < otherMotionDetect.getDetectRegion().length; i++) {
                        detectRegion[i] = otherMotionDetect.getDetectRegion()[i];
                    }
                    motionDetect.setDetectRegion(detectRegion);
                }
            } else {
                // With no motion settings of its own, this side takes a full clone of the source's
                // rather than the same object.
                setMotionDetect(detect.getMotionDetect().clone());
            }
        }
        if (detect.getSoundDetect() != null) {
            if (getSoundDetect() != null) {
                SoundDetect soundDetect = getSoundDetect();
                SoundDetect otherSoundDetect = detect.getSoundDetect();
                if (otherSoundDetect.getAutoThreshold() != null) {
                    soundDetect.setAutoThreshold(otherSoundDetect.getAutoThreshold());
                }
                if (otherSoundDetect.getEnable() != null) {
                    soundDetect.setEnable(otherSoundDetect.getEnable());
                }
                if (otherSoundDetect.getSensitivity() != null) {
                    soundDetect.setSensitivity(otherSoundDetect.getSensitivity());
                }
                if (otherSoundDetect.getThreshold() != null) {
                    soundDetect.setThreshold(otherSoundDetect.getThreshold());
                }
            } else {
                setSoundDetect(detect.getSoundDetect().clone());
            }
        }
        if (detect.getCryDetect() != null) {
            if (getCryDetect() != null) {
                CryDetect cryDetect = getCryDetect();
                CryDetect otherCryDetect = detect.getCryDetect();
                if (otherCryDetect.getEnable() != null) {
                    cryDetect.setEnable(otherCryDetect.getEnable());
                }
            } else {
                setCryDetect(detect.getCryDetect().clone());
            }
        }
    }

    public CryDetect getCryDetect() {
        return this.cryDetect;
    }

    public MotionDetect getMotionDetect() {
        return this.motionDetect;
    }

    public SoundDetect getSoundDetect() {
        return this.soundDetect;
    }

    public void setCryDetect(CryDetect cryDetect) {
        this.cryDetect = cryDetect;
    }

    public void setMotionDetect(MotionDetect motionDetect) {
        this.motionDetect = motionDetect;
    }

    public void setSoundDetect(SoundDetect soundDetect) {
        this.soundDetect = soundDetect;
    }
}
