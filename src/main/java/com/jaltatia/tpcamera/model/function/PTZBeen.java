/*
 * Extends the inherited option fields with eight nested OptsBaseBeen entries, four integer angles
 * and one list of axis names. Each nested entry carries its own factory, opts, property and type,
 * so those values must be read from that entry, not from the PTZBeen itself. No method here
 * compares the angles with each other or with the axis list.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class PTZBeen extends OptsBaseBeen{
    /**
     * Null until set, like every other OptsBaseBeen field below, so read it through the getter
     * only after a null check.
     */
    private OptsBaseBeen all_stop;
    /**
     * Spelled axises in the field, getter and setter alike. The list is stored by reference.
     */
    private List<String> axises;
    private OptsBaseBeen basis;
    /**
     * The four angle fields are primitive ints, so an unset angle reads 0 and cannot be told apart
     * from a real 0.
     */
    private int bottom_angle;
    private OptsBaseBeen build_in_patrol;
    private OptsBaseBeen coordinate;
    private OptsBaseBeen coordinate_by_offset;
    private OptsBaseBeen coordinate_target;
    private int left_angle;
    private OptsBaseBeen patrol;
    private int right_angle;
    private OptsBaseBeen speed;
    private int top_angle;

    public OptsBaseBeen getAll_stop() {
        return all_stop;
    }

    public List<String> getAxises() {
        return axises;
    }

    public OptsBaseBeen getBasis() {
        return basis;
    }

    public int getBottom_angle() {
        return bottom_angle;
    }

    public OptsBaseBeen getBuild_in_patrol() {
        return build_in_patrol;
    }

    public OptsBaseBeen getCoordinate() {
        return coordinate;
    }

    public OptsBaseBeen getCoordinate_by_offset() {
        return coordinate_by_offset;
    }

    public OptsBaseBeen getCoordinate_target() {
        return coordinate_target;
    }

    public int getLeft_angle() {
        return left_angle;
    }

    public OptsBaseBeen getPatrol() {
        return patrol;
    }

    public int getRight_angle() {
        return right_angle;
    }

    public OptsBaseBeen getSpeed() {
        return speed;
    }

    public int getTop_angle() {
        return top_angle;
    }

    public void setAll_stop(OptsBaseBeen all_stop) {
        this.all_stop = all_stop;
    }

    public void setAxises(List<String> axises) {
        this.axises = axises;
    }

    public void setBasis(OptsBaseBeen basis) {
        this.basis = basis;
    }

    public void setBottom_angle(int bottom_angle) {
        this.bottom_angle = bottom_angle;
    }

    public void setBuild_in_patrol(OptsBaseBeen build_in_patrol) {
        this.build_in_patrol = build_in_patrol;
    }

    public void setCoordinate(OptsBaseBeen coordinate) {
        this.coordinate = coordinate;
    }

    public void setCoordinate_by_offset(OptsBaseBeen coordinate_by_offset) {
        this.coordinate_by_offset = coordinate_by_offset;
    }

    public void setCoordinate_target(OptsBaseBeen coordinate_target) {
        this.coordinate_target = coordinate_target;
    }

    public void setLeft_angle(int left_angle) {
        this.left_angle = left_angle;
    }

    public void setPatrol(OptsBaseBeen patrol) {
        this.patrol = patrol;
    }

    public void setRight_angle(int right_angle) {
        this.right_angle = right_angle;
    }

    public void setSpeed(OptsBaseBeen speed) {
        this.speed = speed;
    }

    public void setTop_angle(int top_angle) {
        this.top_angle = top_angle;
    }
}
