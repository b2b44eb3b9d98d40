/*
 * Top of the settings tree: holds an optional home mode and away mode and offers deep copying and
 * merging of whole configurations. deepCopy and clone build an independent copy by cloning each
 * present mode, while merge walks both trees in step, lays the other config's non-null values over
 * this one and clones any branch this side is missing. Merge changes this object in place and
 * leaves the argument untouched.
 */
package com.jaltatia.mode.config;

public class ModeConfig {
    public transient AwayMode awayMode;
    public transient HomeMode homeMode;

    public ModeConfig deepCopy() {
        ModeConfig modeConfig = new ModeConfig();
        if (this.homeMode != null) {
            modeConfig.setHomeMode(getHomeMode().clone());
        }
        if (this.awayMode != null) {
            modeConfig.setAwayMode(getAwayMode().clone());
        }
        return modeConfig;
    }

    /** Copies the non-null settings of the given config into this one. */
    public final void merge(ModeConfig modeConfig) {
        // The argument must be non-null. Home and away are merged independently by the same rule:
        // if this side lacks a mode or section it takes a clone of the other's, and if both have
        // it, Detect.merge or Notification.merge overwrite only the fields the other sets.
        if (modeConfig.getHomeMode() != null) {
            if (getHomeMode() != null) {
                HomeMode homeMode = getHomeMode();
                HomeMode otherHomeMode = modeConfig.getHomeMode();
                if (otherHomeMode.getDetect() != null) {
                    if (homeMode.getDetect() != null) {
                        homeMode.getDetect().merge(otherHomeMode.getDetect());
                    } else {
                        homeMode.setDetect(otherHomeMode.getDetect().clone());
                    }
                }
                if (otherHomeMode.getNotification() != null) {
                    if (homeMode.getNotification() != null) {
                        homeMode.getNotification().merge(otherHomeMode.getNotification());
                    } else {
                        homeMode.setNotification(otherHomeMode.getNotification().clone());
                    }
                }
            } else {
                setHomeMode(modeConfig.getHomeMode().clone());
            }
        }
        if (modeConfig.getAwayMode() != null) {
            if (getAwayMode() != null) {
                AwayMode awayMode = getAwayMode();
                AwayMode otherAwayMode = modeConfig.getAwayMode();
                if (otherAwayMode.getDetect() != null) {
                    if (awayMode.getDetect() != null) {
                        awayMode.getDetect().merge(otherAwayMode.getDetect());
                    } else {
                        awayMode.setDetect(otherAwayMode.getDetect().clone());
                    }
                }
                if (otherAwayMode.getNotification() != null) {
                    if (awayMode.getNotification() != null) {
                        awayMode.getNotification().merge(otherAwayMode.getNotification());
                    } else {
                        awayMode.setNotification(otherAwayMode.getNotification().clone());
                    }
                }
            } else {
                setAwayMode(modeConfig.getAwayMode().clone());
            }
        }
    }

    @Override
    public Object clone() {
        // Returns Object, unlike the other clone methods, so callers need a cast; deepCopy gives
        // the typed result.
        return deepCopy();
    }

    public AwayMode getAwayMode() {
        return this.awayMode;
    }

    public HomeMode getHomeMode() {
        return this.homeMode;
    }

    public void setAwayMode(AwayMode awayMode) {
        this.awayMode = awayMode;
    }

    public void setHomeMode(HomeMode homeMode) {
        this.homeMode = homeMode;
    }
}
