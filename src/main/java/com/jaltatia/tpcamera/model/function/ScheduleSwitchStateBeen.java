/*
 * Pairs a user string with an on/off schedule flag that is set at construction.
 */
package com.jaltatia.tpcamera.model.function;

public class ScheduleSwitchStateBeen {
   private String user;
   private boolean schedule;

    /**
     * state is a Boolean unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public ScheduleSwitchStateBeen(String user, Boolean state) {
        this.user=user;
        this.schedule=state;
    }

    public String getUser() {
        return user;
    }

    public boolean isSchedule() {
        return schedule;
    }

    public void setSchedule(boolean schedule) {
        this.schedule = schedule;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
