package com.jaltatia.tpcamera.utils;

import com.jaltatia.tpcamera.model.function.PTZBeen;

/**
 * Where the camera's pan and tilt stand, in the camera's units between its minimum and maximum,
 * and how a drag across the video turns into a move: dragging the whole width of the screen moves
 * across the whole range.
 */
public class PtzPosition {
    private int centerX;
    private int centerY;
    private int minX = -500;
    private int minY = -50;
    private int maxX = 500;
    private int maxY = 50;
    private int x;
    private int y;
    private int offsetX;
    private int offsetY;
    private int screenWidth = 1;
    private int screenHeight = 1;
    private boolean rotated;
    private boolean flipped;

    /** The range starts as the camera's angles when it names them. */
    public PtzPosition(PTZBeen basis) {
        if (basis != null && basis.getLeft_angle() != basis.getRight_angle()) {
            setMin(basis.getLeft_angle(), basis.getBottom_angle());
            setMax(basis.getRight_angle(), basis.getTop_angle());
        }
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = Math.max(1, width);
        this.screenHeight = Math.max(1, height);
    }

    public void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
        this.x = x;
        this.y = y;
    }

    public void setMin(int x, int y) {
        this.minX = x;
        this.minY = y;
    }

    public void setMax(int x, int y) {
        this.maxX = x;
        this.maxY = y;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /** A drag of dx, dy pixels: the offset that follows from it, kept inside the range. */
    public void move(float dx, float dy) {
        int wantX = (int) (dx * (maxX - minX) / screenWidth) * (rotated ? -1 : 1);
        int wantY = (int) (dy * (maxY - minY) / screenHeight) * (flipped ? -1 : 1);
        int newX = Math.max(minX, Math.min(maxX, x + wantX));
        int newY = Math.max(minY, Math.min(maxY, y + wantY));
        offsetX = newX - x;
        offsetY = newY - y;
        x = newX;
        y = newY;
    }

    public boolean isMoving() {
        return offsetX != 0 || offsetY != 0;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean isAtBoundary() {
        return x == minX || x == maxX || y == minY || y == maxY;
    }

    /** The offset that brings the camera back to its centre. */
    public int getTargetX() {
        int target = centerX - x;
        x = centerX;
        return target;
    }

    public int getTargetY() {
        int target = centerY - y;
        y = centerY;
        return target;
    }

    public int getPatrolX() {
        return x;
    }

    public int getPatrolY() {
        return y;
    }
}
