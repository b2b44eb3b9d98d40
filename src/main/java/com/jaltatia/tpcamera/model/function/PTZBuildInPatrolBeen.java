/*
 * A plain holder of one built-in patrol, read and written only through its getters and setters: x
 * and y give the position it starts at and are 0 until set, while value and token stay null until
 * set.
 */
package com.jaltatia.tpcamera.model.function;

/**
 * A built-in patrol of the camera, from the position it starts at.
 */
public class PTZBuildInPatrolBeen {
    private int x;
    private int y;
    private String value;
    private String token;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
