/*
 * Extends the inherited option fields with nested OptsBaseBeen entries for detect_region,
 * is_enable and sensitivity. It also holds two grid dimensions and a list of notification strings.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class MotionDetectionBeen extends OptsBaseBeen{
    private OptsBaseBeen detect_region;//检测模式
    private OptsBaseBeen is_enable;//开关状态
    /**
     * matrix_col and matrix_line are primitive ints that read 0 until set. Nothing here checks
     * them against each other or for negative values.
     */
    private int matrix_col;
    private int matrix_line;
    /**
     * Null until set, and stored by reference rather than copied.
     */
    private List<String> notifications;
    private OptsBaseBeen sensitivity;

    public OptsBaseBeen getDetect_region() {
        return detect_region;
    }

    public OptsBaseBeen getIs_enable() {
        return is_enable;
    }

    public int getMatrix_col() {
        return matrix_col;
    }

    public int getMatrix_line() {
        return matrix_line;
    }

    public List<String> getNotifications() {
        return notifications;
    }

    public OptsBaseBeen getSensitivity() {
        return sensitivity;
    }

    public void setDetect_region(OptsBaseBeen detect_region) {
        this.detect_region = detect_region;
    }

    public void setIs_enable(OptsBaseBeen is_enable) {
        this.is_enable = is_enable;
    }

    public void setMatrix_col(int matrix_col) {
        this.matrix_col = matrix_col;
    }

    public void setMatrix_line(int matrix_line) {
        this.matrix_line = matrix_line;
    }

    public void setNotifications(List<String> notifications) {
        this.notifications = notifications;
    }

    public void setSensitivity(OptsBaseBeen sensitivity) {
        this.sensitivity = sensitivity;
    }
}
