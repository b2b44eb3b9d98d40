/*
 * Holds a rows-by-columns grid of cell values, where 1 means selected, and renders it in three
 * layers: an optional background bitmap stretched over the grid, a dashed-line grid bitmap, and a
 * translucent dark mask over each cell whose value is 0. The bitmaps, their canvases and the cell
 * size are set up once, at the first layout with a nonzero size; the cell size is set only if the
 * row and column counts are already known, so setDetectionArea or setDetectionAreaRowCol should
 * come first. Cell values arrive as a 2D array, as bit-packed entries, or through selectRegion,
 * which reports changes to the SelectAreaListener.
 */
package com.jaltatia.widget.detectArea;

import app.device.avatar.BackgroundTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Area detection view
 */

public class DetectionGridView extends View {
    /**
     * Indexed [row][column]; drawMask shades the 0 cells.
     */
    public int[][] detectionArea;
    public int rowCount;
    public int columnCount;
    public float cellWidth;
    public float cellHeight;
    public Bitmap gridBitmap;
    public Bitmap maskBitmap;
    public Canvas gridCanvas;
    public Canvas maskCanvas;
    public Paint gridPaint;
    public Paint maskPaint;
    public Paint bitmapPaint;
    public int viewWidth;
    public int viewHeight;
    public RectF gridRect;
    /**
     * Mode flag for selectRegion: it is cleared when the rectangle holds an unselected cell and
     * set again after selecting, so a rectangle that is already fully selected gets cleared
     * instead.
     */
    public boolean allSelected = true;
    public SelectAreaListener selectAreaListener;

    public boolean initialized = false;

    public Bitmap backgroundBitmap = null;

    public DetectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public final void drawGrid() {
        // Returns quietly before the first sized layout, when the grid canvas does not exist yet.
        if (null == gridCanvas || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        gridCanvas.drawRect(0, 0, cellWidth * columnCount + 0, cellHeight * rowCount + 0, gridPaint);
        // Only the inner lines are drawn here, because the rectangle above gives the border; 3
        // rows give 2 horizontal lines, at cellHeight and 2 × cellHeight.
        for (int i = 0; i < rowCount - 1; i++) {
            gridCanvas.drawLine(0, cellHeight * (i + 1) + 0, columnCount * cellWidth + 0, cellHeight * (i + 1) + 0, gridPaint);
        }
        for (int i = 0; i < columnCount - 1; i++) {
            gridCanvas.drawLine(cellWidth * (i + 1) + 0, 0, cellWidth * (i + 1) + 0, rowCount * cellHeight + 0, gridPaint);
        }
    }

    public final void applyDetectionArea(int[][] newDetectionArea) {
        if (newDetectionArea == null) {
            return;
        }
        // Copies into the existing array rather than replacing it, so anyone holding
        // getDetectionArea's array sees the change; the incoming array must be no larger in either
        // dimension, or the copy throws ArrayIndexOutOfBoundsException.
        int rows = newDetectionArea.length;
        for (int i = 0; i < rows; i++) {
            int cols = newDetectionArea[i].length;
            for (int j = 0; j < cols; j++) {
                detectionArea[i][j] = newDetectionArea[i][j];
            }
        }
        invalidate();
        // The mask canvas exists only after the first sized layout; until then, drawing the mask
        // is left to onLayout.
        if (initialized) {
            drawMask();
        }
    }

    public final void drawMask() {
        // Clearing the whole mask first removes the shading of cells that have since been
        // selected.
        Paint eraser = new Paint();
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskCanvas.drawPaint(eraser);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (detectionArea[i][j] == 0) {
                    // Unselected cells get the alpha-190 black fill, while selected cells stay
                    // clear and show the picture beneath.
                    maskCanvas.drawRect(0 + j * cellWidth, 0 + i * cellHeight, 0 + (j + 1) * cellWidth, 0 + (i + 1) * cellHeight, maskPaint);
                }
            }
        }
    }

    public int[][] getDetectionArea() {
        return detectionArea;
    }

    public SelectAreaListener getSelectAreaListener() {
        return selectAreaListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is scaled into gridRect, then the grid and mask bitmaps are drawn over it
        // at full view size.
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, gridRect, bitmapPaint);
        }
        canvas.drawBitmap(gridBitmap, 0f, 0f, gridPaint);
        canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Setup repeats on each layout until the view first has a positive size, then never runs
        // again, so later size changes keep the first bitmaps and cell size.
        if (!initialized) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            initialized = viewHeight > 0 && viewWidth > 0;
            if (initialized) {
                bitmapPaint = new Paint(Paint.DITHER_FLAG);
                gridBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                gridCanvas = new Canvas(gridBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.argb(154, 255, 255, 255));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                DashPathEffect pathEffect = new DashPathEffect(new float[]{15, 10}, 1);
                paint.setPathEffect(pathEffect);
                gridPaint = paint;

                maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                maskCanvas = new Canvas(maskBitmap);
                maskPaint = new Paint();
                maskPaint.setStyle(Paint.Style.FILL);
                maskPaint.setColor(Color.argb(190, 0, 0, 0));
            }
            if (initialized && 0 != columnCount && 0 != rowCount) {
                // Cells split the view evenly: a 400 × 300 view with 8 columns and 6 rows gives 50
                // × 50 px cells.
                cellWidth = 1f * getWidth() / columnCount;
                cellHeight = 1f * getHeight() / rowCount;
                gridRect = new RectF(0, 0, cellWidth * columnCount + 0, cellHeight * rowCount + 0);
                drawGrid();
                drawMask();
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.backgroundBitmap = bgBitmap;
        invalidate();
    }

    public void setDetectionArea(Integer[] packedCells) {
        if (packedCells != null && rowCount > 0 && columnCount > 0) {
            detectionArea = new int[rowCount][columnCount];
            // Each entry holds eight columns, most significant bit first; with 10 columns, a row
            // takes ceil(10 / 8) = 2 entries.
            int entriesPerRow = (int) Math.ceil(columnCount / 8.0);
            for (int i = 0, l = packedCells.length - 1; i < l; i++) {
                // Entries fill the rows in order: with 2 entries per row, entry 3 is the second
                // entry of row 1 and covers columns 8 and 9.
                int row = i / entriesPerRow;
                int entryInRow = i % entriesPerRow;
                try {
                    int packed = packedCells[i];
                    int col = entryInRow << 3;
                    int bit = 0;
                    // Stops at eight bits or at the last column, so the spare low bits of a row's
                    // final entry are ignored.
                    while (bit < 8 && col < columnCount) {
                        int shift = 7 - bit;
                        // Shifting the masked bit back down yields 0 or 1; for packed 0xA0, bit 0
                        // (shift 7) gives 1 and bit 1 (shift 6) gives 0.
                        detectionArea[row][col] = (packed & (1 << shift)) >> shift;
                        col++;
                        bit++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void setDetectionAreaRowCol(int row, int column) {
        // A null array makes the three-argument overload build an all-zero grid of this size.
        setDetectionArea(null, row, column);
    }

    public void setSelectAreaListener(SelectAreaListener selectAreaListener) {
        this.selectAreaListener = selectAreaListener;
    }

    /**
     * Selects every cell in the rectangle between the two points if any of them is unselected,
     * otherwise deselects them all.
     */
    public final void selectRegion(float x1, float y1, float x2, float y2) {
        // Pixels become cell indices by floor division; with cellHeight 50 and 4 rows, y from 210
        // to 260 maps to rows 4 and 5.
        int minX = (int) Math.floor((x1 - 0) / cellWidth);
        int minY = (int) Math.floor((y1 - 0) / cellHeight);
        int maxX = (int) Math.floor((x2 - 0) / cellWidth);
        //clamp maxX into range
        if (maxX < 0) {
            maxX = 0;
        } else if (maxX >= columnCount) {
            maxX = columnCount - 1;
        }
        int maxY = (int) Math.floor((y2 - 0) / cellHeight);
        //rectangle lies below the grid
        if (minY >= rowCount && maxY >= rowCount) {
            drawMask();
            return;
        }
        if (minX < 0) {
            minX = 0;
        } else if (minX >= columnCount) {
            minX = columnCount - 1;
        }
        if (maxX < 0) {
            maxX = 0;
        } else if (maxX >= columnCount) {
            maxX = columnCount - 1;
        }
        if (minY < 0) {
            minY = 0;
        } else if (minY >= rowCount) {
            minY = rowCount - 1;
        }
        if (maxY < 0) {
            maxY = 0;
        } else if (maxY >= rowCount) {
            maxY = rowCount - 1;
        }
        search:
        for (int i = minY; i <= maxY; i++) {
            for (int j = minX; j <= maxX; j++) {
                if (detectionArea[i][j] == 0) {
                    allSelected = false;
                    break search;
                }
            }
        }
        // The snapshot is taken before any change so the listener receives the grid as it was.
        int[][] oldDetectionArea = new int[rowCount][columnCount];
        for (int i = 0, len1 = detectionArea.length; i < len1; i++) {
            for (int j = 0, len2 = detectionArea[i].length; j < len2; j++) {
                oldDetectionArea[i][j] = detectionArea[i][j];
            }
        }
        boolean areaChange = false;
        if (!allSelected) {
            for (int i = minY; i <= maxY; i++) {
                for (int j = minX; j <= maxX; j++) {
                    if (detectionArea[i][j] == 0) {
                        detectionArea[i][j] = 1;
                        areaChange = true;
                    }
                }
            }
            allSelected = true;
        } else {
            for (int i = minY; i <= maxY; i++) {
                for (int j = minX; j <= maxX; j++) {
                    if (detectionArea[i][j] == 1) {
                        detectionArea[i][j] = 0;
                        areaChange = true;
                    }
                }
            }
        }
        // The listener fires only when at least one cell actually flipped.
        if (areaChange && selectAreaListener != null) {
            selectAreaListener.onSelectionChanged(oldDetectionArea, detectionArea);
        }
        drawMask();
    }

    public void setDetectionArea(int[][] da, int row, int column) {
        if (da != null) {
            // The caller's array is kept as is, and its first row sets the column count, so it
            // must have at least one row.
            detectionArea = da;
            rowCount = da.length;
            columnCount = da[0].length;
        } else {
            rowCount = row;
            columnCount = column;
            detectionArea = new int[rowCount][columnCount];
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    detectionArea[i][j] = 0;
                }
            }
        }
        // postDelayed runs the BackgroundTask on the UI thread 200 ms later.
        postDelayed(new BackgroundTask(this, 7), 200);
        setFocusable(true);
        setFocusableInTouchMode(true);
        invalidate();
    }

    /**
     * Receives a copy of the grid from before the change and the live array after it.
     */
    public interface SelectAreaListener {
        void onSelectionChanged(int[][] oldSelectAreas, int[][] newSelectAreas);
    }
}
