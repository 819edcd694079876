/*
 * Shows a reference character in a red-bordered box and lets the user trace over it in green
 * strokes, then scores how well the strokes cover the character. The box is painted once into a
 * background bitmap, while onDraw redraws the character and every stored stroke Path. setHanZi
 * returns to the start state so the next draw clears the strokes; touches are ignored until that
 * draw re-enters play. getScore renders the character and the strokes into separate off-screen
 * bitmaps and compares them byte by byte.
 */
package com.pelsania.hanzi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelsania.hanzi.common.Constant;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FingerPaintView extends View {

	/**
	 * 手绘汉字
	 */
	private String hanZi = "亮";

	/**
	 * 设置汉字
	 */
	public void setHanZi(String hanZi) {
		this.hanZi = hanZi;
		// Until the next onDraw runs, onTouchEvent ignores all input, and that draw clears the old
		// strokes.
		gameState = GAME_START;
		this.invalidate();
	}

	/** GAME_STATE**/
	private final int GAME_START = 0;
	private final int GAME_PLAY = 1;
	private int gameState = GAME_PLAY;

	/**
	 * 背景宽度
	 */
	private float backgroundW;

	/**
	 * 背景到上
	 */
	private float topBackGround;

	/**
	 * 背景到左
	 */
	private float leftBackGround;

	/**
	 * 背景高度
	 */
	private float backgroundH;

	/**
	 * 汉字大小
	 */
	float hanziSize;

	/**
	 * 原字Paint
	 */
	private Paint hanziPaint;

	/**
	 * 手绘路径画笔
	 */
	private Paint newPathPaint;

	/**
	 * 手绘路径list
	 */
	private ArrayList<Path> paths;

	/**
	 * 画线路径对象
	 */
	private Path newPath;

	public FingerPaintView(Context context, AttributeSet attrs,
			float topBackGround, float leftBackGround, float backgroundW,
			float backgroundH) {
		super(context, attrs);
		this.backgroundW = backgroundW;
		this.topBackGround = topBackGround;
		this.leftBackGround = leftBackGround;
		this.backgroundH = backgroundH;
		// Text is 95% of the box width and strokes are a fifteenth of that: a 300 px box gives 285
		// px text and 19 px strokes.
		hanziSize = backgroundW * 0.95f;
		hanziPaint = new Paint();
		hanziPaint.setColor(Color.BLACK);
		hanziPaint.setTextAlign(Paint.Align.CENTER);
		hanziPaint.setAntiAlias(true);
		hanziPaint.setTypeface(Constant.FONT_KAITI);

		newPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
		newPathPaint.setColor(Color.GREEN);
		newPathPaint.setStyle(Paint.Style.STROKE);
		newPathPaint.setStrokeWidth(hanziSize / 15);
		newPathPaint.setStrokeJoin(Paint.Join.ROUND);
		newPathPaint.setStrokeCap(Paint.Cap.ROUND);

		paths = new ArrayList<Path>();

		Bitmap bit = Bitmap.createBitmap((int) (leftBackGround * 2 + backgroundW),
				(int) (topBackGround * 2 + backgroundH), Config.ARGB_4444);
		drawBackGround(new Canvas(bit));
		setBackgroundDrawable(new BitmapDrawable(bit));

	}

	private void drawBackGround(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		// The box is a square of side backgroundW; touch bounds and scoring use the same square,
		// while backgroundH only sizes the bitmap.
		canvas.drawRect(leftBackGround, topBackGround, leftBackGround
				+ backgroundW, topBackGround + backgroundW, paint);
		// 绘制米格田字格线
		drawMatts(leftBackGround, topBackGround, backgroundW, backgroundW / 100,
				canvas);
	}

	public void drawMatts(float x, float y, float wh, float size, Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size);

		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The border is inset by half its stroke width so the whole red line stays inside the
		// square.
		canvas.drawRect(x + size / 2, y + size / 2, x + wh - size / 2, y + wh
				- size / 2, paint);
		Paint mLinePaint = new Paint(paint);
		// Dashes and gaps are each 1/32 of the side, about 9.4 px for a 300 px box; the two dashed
		// centre lines stop size short of each edge.
		mLinePaint.setPathEffect(new DashPathEffect(new float[] { wh / 32,
				wh / 32 }, 1));
		Path path1 = new Path();
		path1.moveTo(x + wh / 2, y + size);
		path1.lineTo(x + wh / 2, y + wh - size);
		canvas.drawPath(path1, mLinePaint);
		Path path2 = new Path();
		path2.moveTo(x + size, y + wh / 2);
		path2.lineTo(x + wh - size, y + wh / 2);
		canvas.drawPath(path2, mLinePaint);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (gameState) {
		// Clearing here drops all strokes, and switching to GAME_PLAY lets touches through again.
		case GAME_START:// 作图
			paths.clear();
			drawHanZi(hanZi, canvas);
			gameState = GAME_PLAY;
			break;
		case GAME_PLAY: // 游戏开始,并且处于手绘状态
			drawHanZi(hanZi, canvas);
			// 遍历path集合,分别重画每个path
			for (Path path : paths) {
				canvas.drawPath(path, newPathPaint);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 不在手绘状态，不允许手绘
		if (gameState != GAME_PLAY) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 如果在格子内
			if (x > leftBackGround + 5 && x < leftBackGround + backgroundW	- 5) {
				if (y > topBackGround + 5 && y < topBackGround + backgroundW	- 5) {
					newPath = new Path();
					newPath.moveTo(x, y);
					// The Path is stored immediately, so a tap with no movement still adds an
					// empty path.
					paths.add(newPath);
					return true;
				}else{
					newPath = null;
				}
			}else {
				newPath = null;
			}
			break;
		case MotionEvent.ACTION_UP:// 抬笔
			newPath = null;
			break;
		case MotionEvent.ACTION_MOVE:// 移动中
			// 如果在格子内，并开始了一个手绘
			if (x > leftBackGround + 5 && x < leftBackGround + backgroundW - 5) {
				// Points outside the square are skipped, and when the finger returns, lineTo joins
				// straight from the last inside point.
				if (y > topBackGround + 5 && y < topBackGround + backgroundW - 5) {
					if(newPath != null){
						newPath.lineTo(x, y);
					}
					invalidate();
				}
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * 比较手绘图像和原汉字图像
	 */
	public String getScore() {
		// The bitmaps get the box plus both margins, so the character and strokes land at the same
		// pixels as on screen.
		Bitmap bmp1 = Bitmap.createBitmap(
				(int) (leftBackGround * 2 + backgroundW),
				(int) (topBackGround * 2 + backgroundW), Config.ARGB_4444);
		Bitmap handBmp1 = Bitmap.createBitmap(
				(int) (leftBackGround * 2 + backgroundW),
				(int) (topBackGround * 2 + backgroundW), Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp1);
		drawHanZi(hanZi, canvas);
		Canvas handcanvas = new Canvas(handBmp1);
		// 遍历path集合,分别重画每个path
		for (Path path : paths) {
			handcanvas.drawPath(path, newPathPaint);
		}
		
		// compareHanzi returns -10 when almost nothing was drawn, which becomes "-1"; other
		// results become their integer part as text.
		int p = (int) compareHanzi(bmp1, handBmp1);
		if(p > -1){
			return String.valueOf(p);
		}else{
			return "-1";
		}
		
	}

	private void drawHanZi(String hanZi, Canvas canvas) {
		hanziPaint.setTextSize(hanziSize);
		Paint.FontMetrics fms = hanziPaint.getFontMetrics();
		// The vertical centre is adjusted by the font metrics, and CENTER alignment centres the
		// glyph horizontally on the box midline.
		float y = topBackGround + (backgroundW / 2) + (hanziSize / 2)
				- fms.bottom + fms.ascent - fms.top;
		canvas.drawText(hanZi, leftBackGround + backgroundW / 2, y, hanziPaint);
	}

	/**
	 * 比较像素之差
	 */
	private float compareHanzi(Bitmap bit1, Bitmap bit2) {
		// ARGB_4444 uses 2 bytes per pixel, so 4 bytes per pixel plus 100 is more than enough;
		// flip limits the array to the bytes actually copied.
		ByteBuffer bf = ByteBuffer.allocate(bit1.getWidth() * bit1.getHeight()
				* 4 + 100);
		bit1.copyPixelsToBuffer(bf);// 将bitmap1复制到缓冲区
		bf.flip();
		byte[] array1 = new byte[bf.limit()];
		bf.get(array1);
		bf.clear();

		ByteBuffer handBf = ByteBuffer.allocate(bit2.getWidth() * bit2.getHeight() * 4 + 100);
		bf.rewind();
		bit2.copyPixelsToBuffer(handBf);// 将bitmap2复制到缓冲区
		bf.position(0);
		handBf.flip();
		byte[] array2 = new byte[handBf.limit()];
		handBf.get(array2);
		handBf.clear();

		int minLength = 0;
		if (array2.length < array1.length) {
			minLength = array2.length;
		} else {
			minLength = array1.length;
		}
		
		float ones = 0;
		// Transparent pixels are zero bytes, so ones counts bytes covered by strokes; fewer than
		// 10 returns -10.
		for (int i = 0; i < array2.length; i++) {
			if (array2[i] != 0) {
				ones++;
			}
		}
		System.out
				.println("======获取手绘有色像素点数组个数======="
						+ array2.length);
		
		if(ones < 10){
			return -10;
		}
				
		// Starting at 1 keeps the divisor below non-zero even for an empty character.
		float realones = 1;
		for (int i = 0; i < array1.length; i++) {
			if (array1[i] != 0) {
				realones++;
			}
		}
		System.out
				.println("====== 获取原汉字有色像素点数组个数======="
						+ array1.length);

		float rights = 0;

		// rights counts byte positions set in both bitmaps, meaning stroke pixels that fall on the
		// character.
		for (int i = 0; i < minLength; i++) {
			if (array1[i] != 0 && array2[i] != 0) {
				rights++;
			}
		}
		System.out.println("====== 获取交叉部分,及正确部分=======" + minLength);

		float errors = ones - rights;
		// Example: realones 1000, ones 800 and rights 500 give errors 300, so (825 − 90) × 100 /
		// 1000 = 73.5, and adding 25 gives 98.5.
		float score = (rights * 1.65f - errors * 0.3f) * 100;
		score = 25 + score / realones;
		
		
		// Below 10 becomes 0, between 100 and 115 becomes a random value from 90 to 100, and above
		// 115 is capped at 100.
		if(score < 10){
			score = 0;
		}else if(score > 100 && score < 115){
			score = (float) (Math.random() * 10 + 90);
		}else if(score > 115){
			score = 100;
		}
		
		
		return score;

	}
	
}
