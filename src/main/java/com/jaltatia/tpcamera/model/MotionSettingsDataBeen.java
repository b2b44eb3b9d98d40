/*
 * Holds motion-detection settings: a row-by-column grid, 12 by 16 until changed, the switch state,
 * the sensitivity and a 0/1 detection grid. Each row or column setter reruns
 * initSupportSelectArea. Set the size before calling setDetectionArea, because it allocates the
 * grid from the current row and col.
 */
package com.jaltatia.tpcamera.model;

import java.io.Serializable;
import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionSettingsDataBeen implements Serializable {

	private static final long serialVersionUID = -9089357943946086097L;
	private int col = 16;
	private int row = 12;

	/** 是否支持选区 */
	private boolean isSupportSelectArea;

	/**
	 * Copies into the given object rather than returning one, and a null target does nothing.
	 * detectionArea must already exist, and clone copies only its outer array, so both objects
	 * share the row arrays.
	 */
	public void clone(MotionSettingsDataBeen settingsDataBeen) {
		if (settingsDataBeen != null) {
			settingsDataBeen.col = col;
			settingsDataBeen.row = row;
			settingsDataBeen.detectionArea = detectionArea.clone();
			settingsDataBeen.mdSwitchState = mdSwitchState;
			settingsDataBeen.sensitivity = sensitivity;
			settingsDataBeen.isSupportSelectArea = isSupportSelectArea;
		}
	}

	/**
	 * 根据行、列判断是否支持选区
	 */
	private void initSupportSelectArea() {
		// More than one cell in either direction allows selection; otherwise both sizes are forced
		// to 1, e.g. setRowCol(0, 1) leaves a 1 by 1 grid with selection off.
		if (1 < row || 1 < col) {
			setSupportSelectArea(true);
		} else {
			row = 1;
			col = 1;
			setSupportSelectArea(false);
		}
	}

	/**
	 * 是否支持手动选区
	 */
	public boolean isSupportSelectArea() {
		return isSupportSelectArea;
	}

	/**
	 * 设置是否支持选区
	 * 
	 * @param isSupportSelectArea
	 */
	public void setSupportSelectArea(boolean isSupportSelectArea) {
		this.isSupportSelectArea = isSupportSelectArea;
	}

	public int[][] getDetectionArea() {
		return detectionArea;
	}

	public String getMdSwitchState() {
		return mdSwitchState;
	}

	public String getSensitivity() {
		return sensitivity;
	}

	/** 检测区域 */
	private int[][] detectionArea;

	/** 开关状态 */
	private String mdSwitchState;

	/** 灵敏度 */
	private String sensitivity;

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public void setCol(int col) {
		this.col = col;
		initSupportSelectArea();
	}

	public void setDetectionArea(final JSONObject data) {
		int[] x_y = { row, col };
		// A fresh all-zero grid replaces the old one first, so null data, or an absent or empty
		// value array, clears the area.
		detectionArea = (int[][]) Array.newInstance(int.class, x_y);
		if (data != null) {
			try {
				JSONArray jsonArray = data.optJSONArray("value");
				if (jsonArray == null || jsonArray.length() == 0) {
					return;
				}

				if (!isSupportSelectArea) {
					detectionArea[0][0] = 1;
				} else {
					// 每行占用的字节数，每个字节表示8列
					final int x = (int) Math.ceil(col / 8.0);
					final int size = jsonArray.length() - 1;
					// With col 16, x is 2, so entry 3 fills row 1, columns 8 to 15, and value 0x81
					// sets columns 8 and 15. The loop stops one entry before the array's end.
					for (int i = 0; i < size; i++) {
						// i行
						final int indexX = i / x;
						// 该字节在所在行中的序号
						final int indexY = i % x;

						int value = 0;
						try {
							value = jsonArray.getInt(i);
						} catch (JSONException e) {
							// An entry that is not an integer is logged and read as 0, which
							// leaves its eight columns clear.
							e.printStackTrace();
						}

						// 从左到右
						int n = 7;
						// 0~7个bit位
						for (int m = 0, len = indexY << 3; m < 8 && len < col; m++, len++) {
							n = 7 - m;
							int bit = 1 << n;
							detectionArea[indexX][len] = (bit & value) >> n;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setDetectionArea(int[][] detectionArea) {
		this.detectionArea = detectionArea;
	}

	public void setMdSwitchState(String mdSwitchState) {
		this.mdSwitchState = mdSwitchState;
	}

	public void setRow(int row) {
		this.row = row;
		initSupportSelectArea();
	}

	public void setRowCol(int row, int col) {
		this.row = row;
		this.col = col;
		initSupportSelectArea();
	}

	public void setSensitivity(String sensitivity) {
		this.sensitivity = sensitivity;
	}

}
