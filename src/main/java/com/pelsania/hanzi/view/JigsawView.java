/*
 * Runs a two-by-two jigsaw of one Chinese character in a square view as wide as the screen. The
 * constructor paints a white board with a red frame and dashed centre cross into the background.
 * initHanzi renders the character, cuts it into quarter pieces on translucent tiles and shuffles
 * them. onDraw is a state machine that invalidates at once or posts nextFrame: an intro,
 * GAME_PLAY, then GAME_OK, GAME_END and GAME_WAIT, which call the subclass's endHandle and
 * restart. onTouchEvent drags pieces only in GAME_PLAY, and pieces snap home when drawn.
 */
package com.pelsania.hanzi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelsania.hanzi.Review23;
import com.pelsania.hanzi.Review45;
import com.pelsania.hanzi.SoundSystem;
import com.pelsania.hanzi.common.Constant;

import java.util.ArrayList;
import java.util.List;

public abstract class JigsawView extends View {

    private static final int GAME_START = 1;
    private static final int GAME_PLAY = 2;
    private static final int GAME_END = 3;
    private static final int GAME_WAIT = 4;
    private static final int GAME_OK = 5;
    /**
     * Grid size per side, so there are raws * raws = 4 pieces; the intro's corner placement
     * handles exactly four.
     */
    private final int raws = 2;
    private String hanzi = "亮";
    private Paint backgroundPaint;
    private Paint hanziPaint;
    private float topBackGround, leftBackGround;
    private Bitmap backgroudBitmap, hanziBitmap;
    private float partWeight, partHeight;
    private List<PartHanziBitmap> partHanziBitmaps;
    private PartHanziBitmap touchHanziBitmap;
    private int gameState = GAME_START;
    private float startX;
    private float startY;
    private Paint commonPaint;
    /**
     * Number of pieces the intro shows; reset to 0 when play starts.
     */
    private int count = 0;
    private float backgroundW;
    private float backgroundH;
    private float textSize;
    private Bitmap hanziInstanceBitmap;
    private Context context;
    /**
     * Display width in pixels, used as both width and height of the square view.
     */
    private int srceenW;
    /**
     * Asks for the next frame after a pause, so onDraw never sleeps on the UI thread. Each request
     * first drops one still pending, so a redraw in between starts no second chain of frames.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * Layout for a 1080 px wide screen: board 756 px, margin 162 px on each side, pieces 378 px,
     * frame stroke 1080 / 100 = 10 (integer division).
     */
    public JigsawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        getScreenWH();
        setLayoutParams(new ViewGroup.LayoutParams(srceenW, srceenW));

        backgroundW = srceenW * 0.7f;
        backgroundH = backgroundW;

        topBackGround = (srceenW - backgroundW) / 2;
        leftBackGround = topBackGround;

        partWeight = (backgroundW) / raws;
        partHeight = partWeight;

        commonPaint = new Paint();

        // Only the board square is painted; the rest of this full-view bitmap stays transparent.
        backgroudBitmap = Bitmap.createBitmap(srceenW, srceenW,
                Bitmap.Config.ARGB_8888);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        Canvas cans = new Canvas(backgroudBitmap);
        cans.drawRect(topBackGround, leftBackGround, topBackGround
                        + backgroundW, leftBackGround + backgroundH,
                backgroundPaint);
        this.drawMatts(topBackGround, leftBackGround, backgroundW, srceenW / 100,
                cans);
        setBackgroundDrawable(new BitmapDrawable(backgroudBitmap));

        hanziPaint = new Paint();
        hanziPaint.setAntiAlias(true);
        hanziPaint.setTypeface(Constant.FONT_KAITI);
        textSize = backgroundH * 0.9f;
        hanziPaint.setTextSize(textSize);
        hanziPaint.setColor(Color.BLACK);

        // Runs last because initHanzi needs hanziPaint and the piece sizes set above.
        initHanzi(hanzi);
    }

    /**
     * Only stores the values; pieces are rebuilt from the new character the next time initHanzi
     * runs.
     */
    public void setHanzi(String hanzi, Bitmap hanziInstanceBitmap) {
        this.hanzi = hanzi;
        this.hanziInstanceBitmap = hanziInstanceBitmap;
    }

    public void setHanziAndDraw(String hanzi, Bitmap hanziInstanceBitmap) {
        this.hanziInstanceBitmap = hanziInstanceBitmap;
        this.hanzi = hanzi;
        gameState = GAME_START;
        this.initHanzi(this.hanzi);
        invalidate();
    }

    /**
     * amplitude is the square's side. The frame is inset by half the stroke so the stroke stays
     * inside the square; the dashed lines stop one stroke short of the edges. For 756 px, dashes
     * and gaps are 756 / 32 = 23.6 px.
     */
    public void drawMatts(float startx, float starty, float amplitude,
                          float stroke, Canvas can) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
                | Paint.DITHER_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        float w = stroke / 2;
        float h = stroke / 2;
        float topRight = amplitude - h;

        can.drawRect(w + startx, h + starty, topRight + startx, topRight
                + starty, paint);

        // 垂直线
        final Paint paintV = new Paint(paint);
        final float DIF = 32f;
        paintV.setPathEffect(new DashPathEffect(new float[]{amplitude / DIF,
                amplitude / DIF}, 1));

        Path pathV = new Path();
        pathV.moveTo(startx + amplitude / 2, starty + stroke);
        pathV.lineTo(startx + amplitude / 2, starty + amplitude - stroke);
        can.drawPath(pathV, paintV);

        // 水平
        Path pathH = new Path();
        pathH.moveTo(startx + stroke, starty + amplitude / 2);
        pathH.lineTo(startx + amplitude - stroke, starty + amplitude / 2);
        can.drawPath(pathH, paintV);

    }

    /**
     * Reads only the width; the view is square.
     */
    public void getScreenWH() {

        srceenW = this.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Renders the character twice: hanziBitmap is shown whole in the intro and the copy is cut. i
     * picks the column (x) and j the row (y).
     */
    private void initHanzi(String hanzi) {

        hanziBitmap = this.getHanziBitmap(hanzi, Color.BLACK);
        Bitmap hanziCopyBitmap = this.getHanziBitmap(hanzi, Color.BLACK);

        partHanziBitmaps = new ArrayList<JigsawView.PartHanziBitmap>();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Tile backdrop at 210 of 255 opacity.
        paint.setAlpha(210);
        for (int i = 0; i < raws; i++) {
            float x = partWeight * i;
            for (int j = 0; j < raws; j++) {
                float y = partHeight * j;

                // Float sizes are truncated to int; 756 / 2 = 378 is exact.
                Bitmap bBitmap = Bitmap.createBitmap((int) partWeight,
                        (int) partHeight, Bitmap.Config.ARGB_4444);

                Canvas partCanvas = new Canvas(bBitmap);
                partCanvas.drawRect(0, 0, partWeight, partHeight, paint);

                Bitmap cBitmap = Bitmap.createBitmap(hanziCopyBitmap, (int) x,
                        (int) y, (int) partWeight, (int) partHeight);

                partCanvas.drawBitmap(cBitmap, 0, 0, commonPaint);

                // insert at a random index to shuffle the pieces
                int index = (int) ((partHanziBitmaps.size() + 1) * Math.random());

                partHanziBitmaps.add(
                        index,
                        new PartHanziBitmap(x, y, x + topBackGround, y
                                + leftBackGround, bBitmap));
            }
        }

    }

    /**
     * Leaves the shared hanziPaint in this colour, which GAME_OK then draws with.
     */
    private Bitmap getHanziBitmap(String hanzi, int color) {
        hanziPaint.setColor(color);
        Bitmap heapBitmap = Bitmap.createBitmap((int) backgroundW,
                (int) backgroundH, Bitmap.Config.ARGB_4444);

        Paint.FontMetrics fMetrics = hanziPaint.getFontMetrics();

        // Left margin is half the unused height: with textSize 0.9 × 756 = 680.4, xx = 37.8. yy
        // takes the baseline up from the bottom by the font metrics and the same margin.
        float xx = (backgroundH - textSize) / 2;
        float yy = backgroundH - fMetrics.bottom + fMetrics.ascent
                - fMetrics.top - (backgroundH - textSize) / 2;

        Canvas cans = new Canvas(heapBitmap);
        cans.drawText(hanzi, xx, yy, hanziPaint);

        System.out.println("1xx:" + xx);
        System.out.println("1yy:" + yy);

        return heapBitmap;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long start;
        long end;
        switch (gameState) {
            // Intro animation: shows the whole character as a guide and reveals one more corner
            // piece per frame. Each frame is held at least 500 ms by asking for the next one that
            // much later. After the frame with count 5 (all four pieces shown), play starts.
            case GAME_START:
                // The drawing time is subtracted from the 500 ms hold below.
                start = System.currentTimeMillis();
                canvas.drawBitmap(hanziBitmap, leftBackGround, topBackGround,
                        commonPaint);

                // Corner positions: 5% margin on the top and left; on the right and bottom a piece
                // ends 5% from the edge. For 1080, i1w = 54 and i2w = 1080 − 54 − 378 = 648.
                float i1w = srceenW * 0.05f;

                float i2w = srceenW - i1w - partWeight;
                int k = 0;
                for (PartHanziBitmap partHanziBitmap : partHanziBitmaps) {
                    switch (k) {
                        case 0:
                            partHanziBitmap.setX(i1w);
                            partHanziBitmap.setY(i1w);
                            break;
                        case 1:
                            partHanziBitmap.setX(i2w);
                            partHanziBitmap.setY(i1w);
                            break;
                        case 2:
                            partHanziBitmap.setX(i1w);
                            partHanziBitmap.setY(i2w);
                            break;
                        case 3:
                            partHanziBitmap.setX(i2w);
                            partHanziBitmap.setY(i2w);
                            break;
                    }
                    // count 0 draws no piece; count 4 draws all four.
                    if (k < count) {
                        partHanziBitmap.draw(canvas, commonPaint);
                    }
                    k++;
                }

                end = System.currentTimeMillis();
                if (count > 4) {
                    gameState = GAME_PLAY;
                    count = 0;
                } else {
                    count++;
                    long tt = end - start;
                    // If drawing took 500 ms or more, control falls through and redraws at once.
                    if (tt < 500) {
                        removeCallbacks(nextFrame);
                        postDelayed(nextFrame, 500 - tt);
                        break;
                    }
                }
                // Also reached right after switching to GAME_PLAY, so play is drawn at once.
                invalidate();
                break;
            case GAME_PLAY:

                // draw runs the snap check, so pieces lock in place while being drawn.
                for (PartHanziBitmap partHanziBitmap : partHanziBitmaps) {
                    partHanziBitmap.draw(canvas, commonPaint);
                }

                for (PartHanziBitmap partHanziBitmap : partHanziBitmaps) {
                    // Returns without invalidating; the next redraw comes from a touch. Only with
                    // all four pieces snapped does the state move on.
                    if (partHanziBitmap.isCorrectPosition == false) {
                        return;
                    }
                }
                gameState = GAME_OK;
                invalidate();
                break;
            case GAME_END:
                // Set to null after drawing, so the picture and the sound happen once per
                // GAME_END. Scaling forces a square of 0.96 × board width (725.76 px for 756),
                // centred in the view.
                if (hanziInstanceBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(backgroundW * 0.96f / hanziInstanceBitmap.getWidth(),
                            backgroundW * 0.96f / hanziInstanceBitmap.getHeight());
                    hanziInstanceBitmap = Bitmap.createBitmap(hanziInstanceBitmap, 0, 0,
                            hanziInstanceBitmap.getWidth(), hanziInstanceBitmap.getHeight(), matrix,
                            true);

                    Paint paint = new Paint();
                    paint.setColor(
                            Color.rgb(255, 153, 0));

                    // Orange backing around the board: for margin 162 and board 756 it spans 145.8
                    // to 936.36.
                    RectF rectF = new RectF(topBackGround * 0.9f, leftBackGround * 0.9f,
                            (topBackGround + backgroundW) * 1.02f, (leftBackGround + backgroundH) * 1.02f);

                    // 指定圆角 如y方向的圆角
                    canvas.drawRoundRect(rectF, 10f, 10f, paint);
                    canvas.drawBitmap(hanziInstanceBitmap,
                            (srceenW - hanziInstanceBitmap.getWidth()) / 2f,
                            (srceenW - hanziInstanceBitmap.getHeight()) / 2f, commonPaint);
                    hanziInstanceBitmap = null;
                    SoundSystem.playSoundByHz(hanzi, context);
                }
                // Set before endHandle so a call from that method sees the view already waiting.
                gameState = GAME_WAIT;

                // At the host screen's last character endHandle runs at once and no GAME_WAIT
                // round follows.
                if (context instanceof Review23 ? Review23.x == 9 && Review23.y == 3 : Review45.x == 39 && Review45.y == 5) {
                    endHandle();
                } else {
                    // The picture stays 2.9 s before GAME_WAIT moves on.
                    removeCallbacks(nextFrame);
                    postDelayed(nextFrame, 2900);
                }
                break;
            case GAME_WAIT:
                // Drawn 2.9 s after the picture: endHandle moves on, then the pieces of the
                // character it set are shuffled and the intro restarts.
                endHandle();
                initHanzi(hanzi);
                gameState = GAME_START;
                invalidate();
                break;
            case GAME_OK:
                // Draws the whole character over the snapped pieces. xx is in view coordinates:
                // 756 / 3.75 = 201.6.
                float yy;
                float xx;

                Paint.FontMetrics fMetrics = hanziPaint.getFontMetrics();
                yy = topBackGround + backgroundW / 2 + textSize / 2 - fMetrics.bottom
                        + fMetrics.ascent - fMetrics.top;
                xx = (backgroundH) / 3.75f;
                canvas.drawText(hanzi, xx, yy, hanziPaint);
                gameState = GAME_END;
                // The whole character stays 1.8 s before GAME_END shows the picture.
                removeCallbacks(nextFrame);
                postDelayed(nextFrame, 1800);
                break;

        }
    }

    /**
     * Hook for the subclass, called from GAME_END or GAME_WAIT before initHanzi, so a character it
     * stores with setHanzi is the one shuffled next.
     */
    public abstract void endHandle();

    /**
     * Consumes every event. Outside GAME_PLAY touches are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (GAME_PLAY != gameState) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Picks the first unsnapped piece in list order whose open bounds contain the touch.
            for (PartHanziBitmap partHanziBitmap : partHanziBitmaps) {
                if (partHanziBitmap.isCorrectPosition == false && x > partHanziBitmap.x
                        && x < (partHanziBitmap.x + partWeight)
                        && y > partHanziBitmap.y
                        && y < (partHanziBitmap.y + partHeight)) {
                    touchHanziBitmap = partHanziBitmap;
                    startX = x;
                    startY = y;
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && touchHanziBitmap != null) {
            // Moves by the change since the last accepted point.
            float xx = touchHanziBitmap.x + x - startX;
            float yy = touchHanziBitmap.y + y - startY;

            // A move that would take the piece past a view edge is dropped. startX and startY
            // stay, so the next move's delta includes the dropped change.
            if (xx > 0
                    && xx < srceenW
                    - touchHanziBitmap.partBitmap.getWidth() && yy > 0
                    && yy < srceenW
                    - touchHanziBitmap.partBitmap.getHeight()) {
                touchHanziBitmap.setX(xx);
                touchHanziBitmap.setY(yy);

                startX = x;
                startY = y;
            }

        }

        // Releasing clears the held piece, which lets the snap check pass on the redraw below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchHanziBitmap = null;
        }

        invalidate();
        return true;
    }

    /**
     * Inner class because the snap check reads the outer view's held piece.
     */
    public class PartHanziBitmap {

        private Bitmap partBitmap;
        private float correctX, correctY;

        /**
         * Public so onTouchEvent can hit-test against them.
         */
        public float x, y;

        public boolean isCorrectPosition;

        /**
         * Snap tolerance in pixels on each axis, exclusive.
         */
        private static final float DIF = 30f;

        public PartHanziBitmap(float x, float y, float correctX,
                               float correctY, Bitmap partBitmap) {
            this.x = x;
            this.y = y;
            this.correctX = correctX;
            this.correctY = correctY;
            this.partBitmap = partBitmap;
            this.isCorrectPosition = false;
        }

        /**
         * A snapped piece is locked; any new value is replaced by its home.
         */
        public void setX(float x) {
            if (isCorrectPosition) {
                this.x = this.correctX;
            } else {
                this.x = x;
            }
        }

        public void setY(float y) {
            if (isCorrectPosition) {
                this.y = this.correctY;
            } else {
                this.y = y;
            }
        }

        /**
         * Only while no piece is held. With correctX 162, an x of 185 lies in (132, 192) and
         * snaps. Once set, isCorrectPosition stays true; new pieces come only from initHanzi.
         */
        public void checkCorrectPosition() {
            if (touchHanziBitmap == null && this.x > this.correctX - DIF
                    && this.x < this.correctX + DIF
                    && this.y > this.correctY - DIF
                    && this.y < this.correctY + DIF) {

                isCorrectPosition = true;
                this.x = this.correctX;
                this.y = this.correctY;
            }
        }

        public void draw(Canvas canvas, Paint paint) {
            this.checkCorrectPosition();
            canvas.drawBitmap(partBitmap, this.x, this.y, paint);
        }

    }

}
