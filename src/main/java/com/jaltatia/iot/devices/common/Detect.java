/*
 * Groups five optional detection and alert settings: motion, sound, schedule, notification and cry
 * detection. Any of them may be null. mergeFrom lays another Detect over this one section by
 * section. clone builds a new Detect whose non-null sections are the sections' own clones.
 */
package com.jaltatia.iot.devices.common;

public class Detect {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the setters.
     */
    MotionDetect motionDetect;
    SoundDetect soundDetect;
    Scheduled scheduled;
    Notification notification;
    CryDetect cryDetect;

    public CryDetect getCryDetect() {
        return this.cryDetect;
    }

    public MotionDetect getMotionDetect() {
        return this.motionDetect;
    }

    public Notification getNotification() {
        return this.notification;
    }

    public Scheduled getScheduled() {
        return this.scheduled;
    }

    public SoundDetect getSoundDetect() {
        return this.soundDetect;
    }

    /**
     * Only sections that are non-null in the argument change this object, and null sections there
     * leave ours as they are. If ours is missing, we store a clone of theirs rather than their
     * instance. Otherwise we call the section's own mergeFrom. A null argument throws
     * NullPointerException.
     */
    public void mergeFrom(Detect detect) {
        if (detect.getMotionDetect() != null) {
            if (this.motionDetect == null) {
                this.motionDetect = detect.getMotionDetect().clone();
            } else {
                this.motionDetect.mergeFrom(detect.getMotionDetect());
            }
        }
        if (detect.getSoundDetect() != null) {
            if (this.soundDetect == null) {
                this.soundDetect = detect.getSoundDetect().clone();
            } else {
                this.soundDetect.mergeFrom(detect.getSoundDetect());
            }
        }
        if (detect.getScheduled() != null) {
            if (this.scheduled == null) {
                this.scheduled = detect.getScheduled().clone();
            } else {
                this.scheduled.mergeFrom(detect.getScheduled());
            }
        }
        if (detect.getNotification() != null) {
            if (this.notification == null) {
                this.notification = detect.getNotification().clone();
            } else {
                this.notification.mergeFrom(detect.getNotification());
            }
        }
        // Cry detection checks the existing section first, unlike the others, but the result is
        // the same: merge if present, otherwise store a clone.
        if (detect.getCryDetect() != null) {
            if (getCryDetect() != null) {
                getCryDetect().mergeFrom(detect.getCryDetect());
            } else {
                setCryDetect(detect.getCryDetect().clone());
            }
        }
    }

    public void setCryDetect(CryDetect cryDetect) {
        this.cryDetect = cryDetect;
    }

    public void setMotionDetect(MotionDetect motionDetect) {
        this.motionDetect = motionDetect;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setScheduled(Scheduled scheduled) {
        this.scheduled = scheduled;
    }

    public void setSoundDetect(SoundDetect soundDetect) {
        this.soundDetect = soundDetect;
    }

    /**
     * Sections that are null here stay null in the copy. Each non-null one is copied through its
     * own clone method.
     */
    @Override
    public Detect clone() {
        Detect detect = new Detect();
        if (this.getMotionDetect() != null) {
            detect.setMotionDetect(this.getMotionDetect().clone());
        }
        if (this.getSoundDetect() != null) {
            detect.setSoundDetect(this.getSoundDetect().clone());
        }
        if (this.getNotification() != null) {
            detect.setNotification((this.notification.clone()));
        }
        if (this.getScheduled() != null) {
            detect.setScheduled(this.scheduled.clone());
        }
        if (this.getCryDetect() != null) {
            detect.setCryDetect(this.cryDetect.clone());
        }
        return detect;
    }
}
