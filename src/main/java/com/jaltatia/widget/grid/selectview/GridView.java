/*
 * A custom View that shows a row-by-col grid over a background image and keeps each cell's state
 * in an int array, where 1 means selected and 0 means not. On the first layout it creates two
 * off-screen bitmaps, one for grid lines and one for selected cells. Every layout then recomputes
 * the cell size and redraws both, and onDraw stacks the background, the lines and the selection.
 * toggleCell and selectRange, called by a subclass, change the array, hand a copy of the earlier
 * state to the SelectAreaListener and repaint the selection layer. The array is shared with
 * callers through the getters and setArray without copying.
 */
package com.jaltatia.widget.grid.selectview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GridView extends View {
	/**
	 * Set in onLayout from the view size divided by col and row, and zero until the first layout.
	 */
	private float cellWidth, cellHeight; // 单个格子的宽、高
	private Bitmap bgBitmap; // 背景图
	private Canvas gridCanvas;
	private Bitmap gridBitmap;
	private Paint gridPaint; // 格子的画笔
	private Canvas selectCanvas; // 选中部分的画布
	private Bitmap selectBitmap; // 选中部分的图层
	private Paint selectPaint; // 选中格子的画笔
	private Paint bgPaint; // 背景图的画笔
	private RectF bgRect; // 背景图的大小
	private int viewWidth, viewHeight; // view的宽，高
	private int row, col; // 表格的行列数
	private SelectAreaListener selectAreaListener; // 框选监听事件
	/**
	 * Indexed as [row][col].
	 */
	private int[][] array; // 存储格子的选择状态
	/**
	 * True between calls: selectRange sets it false when the range holds a 0 cell and resets it
	 * after filling.
	 */
	private boolean hasEmptyCell = true; // 为false表示选中的区域含有空白格子
	/**
	 * Lets onLayout create the layer bitmaps only once, at the size of the first layout.
	 */
	private boolean initialized = false;

	/**
	 * Receives the array as it was before a change.
	 */
	public interface SelectAreaListener {
		public void onAreaSelected(int[][] array);
	};

	public GridView(Context context, AttributeSet attrs, Bitmap bgBitmap,
			int row, int col, int[][] array) {
		super(context, attrs);
		this.bgBitmap = bgBitmap;
		// 判断是根据2维数组还是row/col初始化array
		if (array != null) {
			this.array = array;
			this.row = array.length;
			this.col = array[0].length;
		} else {
			this.row = row;
			this.col = col;
			int[][] a = new int[row][col];
			this.array = a;
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					this.array[i][j] = 0;
				}
			}
		}
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public GridView(Context context, AttributeSet attrs, Bitmap bgBitmap) {
		super(context, attrs);
		this.bgBitmap = bgBitmap;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Leaves the array unset and row and col at 0, so setArray is needed before any cell can be
	 * drawn or selected.
	 */
	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 初始化所有bitmap
	private void initBitmaps() {
		// Runs on the first onLayout, once the view has a width and height to size the bitmaps.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		// 初始化背景图片
		bgPaint = new Paint(Paint.DITHER_FLAG);
		gridBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888); // 建立新的位图,前两个参数是新图的宽和高
		gridCanvas = new Canvas(gridBitmap);
		// 初始化格子
		gridPaint = new Paint();
		gridPaint.setColor(Color.rgb(222, 222, 222));
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(2);

		selectBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		selectCanvas = new Canvas(selectBitmap);
		selectPaint = new Paint();
		selectPaint.setStyle(Paint.Style.FILL);
		selectPaint.setColor(Color.argb(170, 0, 180, 235));
	}

	// 画网格
	private void drawGrid() {
		// 1. 画整个大框
		gridCanvas.drawRect(0, 0, 0 + cellWidth * col, 0 + cellHeight
				* row, gridPaint);
		// 2.画横向 y 非row-1此循环
		for (int i = 0; i < row - 1; i++) {
			// Only the inner lines are drawn here, row - 1 horizontal and col - 1 vertical,
			// because the outer frame above already covers the edges.
			gridCanvas.drawLine(0, (i + 1) * cellHeight + 0, col * cellWidth
					+ 0, (i + 1) * cellHeight + 0, gridPaint);
		}
		// 3 画纵向 x非col-1次循环
		for (int j = 0; j < col - 1; j++) {
			gridCanvas.drawLine((j + 1) * cellWidth + 0, 0, 0 + (j + 1)
					* cellWidth, 0 + row * cellHeight, gridPaint);
		}
	}

	// 画框框
	private void drawSelected() {
		// CLEAR first wipes the whole selection layer to transparent, so cells turned off since
		// the last pass disappear.
		Paint p = new Paint();
		// 清除画布
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		selectCanvas.drawPaint(p);
		// 重置模式
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// Only cells holding exactly 1 are filled, each with a translucent blue rectangle
				// at its column and row offset.
				if (array[i][j] == 1) {
					// 选中效果
					selectCanvas.drawRect(0 + j * cellWidth, 0 + i * cellHeight,
							0 + (j + 1) * cellWidth, 0 + (i + 1) * cellHeight,
							selectPaint);
				}
			}
		}
	}

	// 切换格子的选取状态
	protected void toggleCell(float x, float y) {
		// The point maps to a cell by flooring: with cellWidth 100, x = 250 gives column 2. Values
		// other than 0 and 1 are left as they are.
		int j = (int) Math.floor((x - 0) / cellWidth);
		int i = (int) Math.floor((y - 0) / cellHeight);

		// 判断点击位置是否在格子范围内
		if (j >= 0 && j < col && i >= 0 && i < row) {

			// The listener receives a copy taken before the toggle, so later changes to array do
			// not show in it.
			if (selectAreaListener != null) {
				int[][] before = new int[row][col];
				for (int k = 0, len = array.length; k < len; k++) {
					for (int p = 0, len1 = array[k].length; p < len1; p++) {
						before[k][p] = array[k][p];
					}
				}
				selectAreaListener.onAreaSelected(before);
			}
			// 根据宽度计算所选格子
			if (j < 0)
				j = 0;
			else if (j >= col) {
				j = col - 1;
			}
			if (i < 0)
				i = 0;
			else if (i >= row) {
				i = row - 1;
			}
			// 切换对应格子的状态
			if (array[i][j] == 0)
				array[i][j] = 1;
			else if (array[i][j] == 1)
				array[i][j] = 0;
		}
		// 重新画所有被选中的格子
		drawSelected();
	}

	// 框框选择
	protected void selectRange(float x1, float y1, float x2, float y2) {
		// A start edge snaps to the cell it falls in when it lies in that cell's first half, and
		// to the next cell otherwise. An end edge includes its cell only past the half. With
		// cellWidth 100, x1 130 gives startCol 1, x2 370 gives endCol 3 and x2 340 gives endCol 2,
		// so a cell is included once roughly half of it is covered.
		int startCol, endCol, startRow, endRow;
		float realX1, realY1, realX2, realY2;
		// left top right bottom 的确定
		if ((x1 - 0) % cellWidth <= cellWidth / 2) {
			startCol = (int) Math.floor((x1 - 0) / cellWidth);
			realX1 = 0 + (int) Math.floor((x1 - 0) / cellWidth) * cellWidth;
		} else {
			startCol = (int) Math.floor((x1 - 0) / cellWidth) + 1;
			realX1 = 0 + ((int) Math.floor((x1 - 0) / cellWidth) + 1)
					* cellWidth;
		}
		if ((y1 - 0) % cellHeight <= cellHeight / 2) {
			startRow = (int) Math.floor((y1 - 0) / cellHeight);
			realY1 = 0 + (int) Math.floor((y1 - 0) / cellHeight) * cellHeight;
		} else {
			startRow = (int) Math.floor((y1 - 0) / cellHeight) + 1;
			realY1 = 0 + ((int) Math.floor((y1 - 0) / cellHeight) + 1)
					* cellHeight;
		}
		if ((x2 - 0) % cellWidth <= cellWidth / 2) {
			endCol = (int) Math.floor((x2 - 0) / cellWidth) - 1;
			realX2 = 0 + (int) Math.floor((x2 - 0) / cellWidth) * cellWidth;
		} else {
			endCol = (int) Math.floor((x2 - 0) / cellWidth);
			if (endCol < 0)
				endCol = 0;
			else if (endCol >= col)
				endCol = col - 1;
			realX2 = 0 + ((int) Math.floor((x2 - 0) / cellWidth) + 1)
					* cellWidth;
		}
		if ((y2 - 0) % cellHeight <= cellHeight / 2) {
			endRow = (int) Math.floor((y2 - 0) / cellHeight) - 1;
			realY2 = 0 + (int) Math.floor((y2 - 0) / cellHeight) * cellHeight;
		} else {
			endRow = (int) Math.floor((y2 - 0) / cellHeight);
			realY2 = 0 + ((int) Math.floor((y2 - 0) / cellHeight) + 1)
					* cellHeight;
		}

		// 判断选择区域是否都在格子内
		if (startRow >= row && endRow >= row)
			;
		else {
			// Start indices are clamped into the grid, while an end below 0 becomes -1 so the
			// loops run zero times. A range lying wholly below the last row skips all of this and
			// changes nothing.
			if (startCol < 0)
				startCol = 0;
			else if (startCol >= col) {
				startCol = col - 1;
			}
			if (endCol < 0)
				endCol = -1;
			else if (endCol >= col) {
				endCol = col - 1;
			}
			if (startRow < 0)
				startRow = 0;
			else if (startRow >= row) {
				startRow = row - 1;
			}
			if (endRow < 0)
				endRow = -1;
			else if (endRow >= row) {
				endRow = row - 1;
			}
			// 判断选择区域是否全选（hasEmptyCell是否设为true）
			check:
			for (int j = startRow; j <= endRow; j++) {
				for (int i = startCol; i <= endCol; i++) {
					if (0 == array[j][i]) {
						// The scan stops at the first 0 cell, because one is enough to choose
						// selecting.
						hasEmptyCell = false;
						break check;
					}
				}
			}
			// 保存修改前的状态，用于回调
			boolean changed = false;
			// The copy is sent to the listener only if some cell actually flipped.
			int[][] before = new int[row][col];
			for (int k = 0, len = array.length; k < len; k++) {
				for (int p = 0, len1 = array[k].length; p < len1; p++) {
					before[k][p] = array[k][p];
				}
			}

			// 若选中区域不是全选，则全部选中，否则全部取消选中
			if (!hasEmptyCell) {
				// Any 0 cell in the range makes the whole range selected, while a range already
				// fully selected is cleared instead. Cells with other values are left alone.
				for (int j = startRow; j <= endRow; j++) {
					for (int i = startCol; i <= endCol; i++) {
						if (0 == array[j][i]) {
							changed = true;
							array[j][i] = 1;
						}
					}
				}
				// Restores the flag so the next call starts from true.
				hasEmptyCell = true;

			} else {
				for (int j = startRow; j <= endRow; j++) {
					for (int i = startCol; i <= endCol; i++) {
						if (1 == array[j][i]) {
							changed = true;
							array[j][i] = 0;
						}
					}
				}
			}
			if (changed && selectAreaListener != null) {
				selectAreaListener.onAreaSelected(before);
			}
		}
		// The selection layer is repainted even when nothing changed; invalidating the view is
		// left to the caller.
		drawSelected();
	}

	/**
	 * Both getters return the live array, so a caller's writes change the grid directly but are
	 * painted only after the next drawSelected.
	 */
	public int[][] get2DArray() {
		return array;
	}

	public int[][] getArray() {
		return array;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public SelectAreaListener getSelectAreaListener() {
		return selectAreaListener;
	}

	// 释放bitmap和监听器
	public void onDestroy() {
		// Each bitmap is recycled and nulled, so a repeat call skips it.
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		if (gridBitmap != null && !gridBitmap.isRecycled()) {
			gridBitmap.recycle();
			gridBitmap = null;
		}
		if (selectBitmap != null && !selectBitmap.isRecycled()) {
			selectBitmap.recycle();
			selectBitmap = null;
		}
		if (selectAreaListener != null) {
			selectAreaListener = null;
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background is drawn first, then the grid lines, then the translucent selection, each
		// painted over the last.
		canvas.drawBitmap(bgBitmap, null, bgRect, bgPaint);
		canvas.drawBitmap(gridBitmap, 0, 0, gridPaint);
		canvas.drawBitmap(selectBitmap, 0, 0, selectPaint);
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (!initialized) {
			initBitmaps();
			initialized = true;
		}
		if (col > 0 && row > 0) {
			// This is integer division: a 1000 px wide view with 7 columns gets cellWidth 142,
			// leaving 6 px to the right of the grid.
			cellWidth = getWidth() / col;
			cellHeight = getHeight() / row;
		}

		// The background is stretched to the grid area, not the whole view.
		bgRect = new RectF(0, 0, 0 + cellWidth * col, 0 + cellHeight
				* row);

		// 绘制网格
		drawGrid();
		drawSelected();
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setArray(int[][] array) {
		// The array is stored, not copied, and an empty outer array gives col 0. invalidate only
		// redraws the existing layers, so the selection layer shows the new array after the next
		// layout, toggle, range selection or update.
		this.array = array;
		if (array != null) {
			this.row = array.length;
			this.col = row > 0 ? array[0].length : 0;
		}
		invalidate();
	}
	public void setBgBitmap(Bitmap bgBitmap) {
		this.bgBitmap = bgBitmap;
		invalidate();
	}
	
	public void setSelectAreaListener(SelectAreaListener selectAreaListener) {
		this.selectAreaListener = selectAreaListener;
	}

	/**
	 * Values are copied into the existing array, so values must be no larger than the grid. The layer
	 * is repainted only once the first layout has created it.
	 */
	public void update(int[][] values) {
		if (values != null) {
			for (int k = 0, len = values.length; k < len; k++) {
				for (int p = 0, len1 = values[k].length; p < len1; p++) {
					array[k][p] = values[k][p];
				}
			}
			invalidate();
			if (initialized) {
				drawSelected();
			}
		}
	}
}
