/*
 * Works out how much to shrink decoded images. A static initializer reads the GL maximum texture
 * size once and keeps at least 2048 as a square cap shared by all methods. computeImageSampleSize
 * picks an inSampleSize from source size, target size and scale type, then hands it to
 * fitSampleSizeToMax so the subsampled image also fits under that cap. computeMaxScaleFactor and
 * computeImageScale give the matching integer and float ratios from sizes alone.
 */
package com.evnotor;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class ImageSizeUtils {

	private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;

	private static ImageSize maxImageSize;
	static {
		// Determine maximum size of a bitmap to be loaded
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// A query returning 0 or 1024 still yields 2048, while 4096 yields 4096; the same value is
		// used for width and height.
		int maxWidth = Math.max(maxTextureSize[0], DEFAULT_MAX_TEXTURE_SIZE);
		int maxHeight = Math.max(maxTextureSize[0], DEFAULT_MAX_TEXTURE_SIZE);
		maxImageSize = new ImageSize(maxWidth, maxHeight);
	}

	private ImageSizeUtils() {
	}

	/**
	 * Defines target size for image aware view. Width and height are taken from the
	 * {@link ImageViewAware view}; where they are not positive, the given maximum size is used instead.
	 */
	public static ImageSize defineTargetSizeForView(ImageViewAware imageAware, ImageSize maxImageSize) {
		// maxImageSize here is the parameter, which hides the static cap; a 0x300 view with an
		// 800x800 parameter gives 800x300.
		int width = imageAware.getWidth();
		if (width <= 0)
			width = maxImageSize.getWidth();

		int height = imageAware.getHeight();
		if (height <= 0)
			height = maxImageSize.getHeight();

		return new ImageSize(width, height);
	}

	/**
	 * Computes sample size for subsampling image in {@link android.graphics.BitmapFactory.Options#inSampleSize} to
	 * get approximately equal target image size.
	 * 
	 * @param srcSize
	 *            Size of image for subsampling
	 * @param targetSize
	 *            Target size to achieve
	 * @param viewScaleType
	 *            Scale type for placing image in {@link ImageView}
	 * @param powerOf2Scale
	 *            <i>true</i> - if sample size be a power of 2 (1, 2, 4, 8, ...)
	 *            <p>
	 *            <i>false</i> - can be any integer number (e.g. 1, 2, 3, 4, 5 ...)
	 * @return Sample size &ge; 1
	 */
	public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
			boolean powerOf2Scale) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		int scale = 1;
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				final int halfWidth = srcWidth / 2;
				final int halfHeight = srcHeight / 2;
				// Doubles while either half still exceeds the target. For 4000x3000 into 500x500
				// the scale goes 1, 2, 4, then stops because 2000/4=500 and 1500/4=375 no longer
				// exceed 500.
				while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
					scale *= 2;
				}
			} else {
				// Integer division: the same example gives max(8, 6) = 8, and a target width or
				// height of 0 throws ArithmeticException here.
				scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight); // max
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				final int halfWidth = srcWidth / 2;
				final int halfHeight = srcHeight / 2;
				// With && the doubling stops once either side reaches the target, so the other
				// side stays large enough to crop from. The same example again ends at 4, and the
				// non power-of-two branch gives min(8, 6) = 6.
				while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
					scale *= 2;
				}
			} else {
				scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight); // min
			}
			break;
		}

		// Integer division gives 0 when the source is smaller than the target, while the result
		// must be at least 1.
		if (scale < 1) {
			scale = 1;
		}
		scale = fitSampleSizeToMax(srcWidth, srcHeight, scale, powerOf2Scale);

		return scale;
	}

	// Raises the sample size until the subsampled image fits into the maximum texture size
	private static int fitSampleSizeToMax(int width, int height, int sampleSize,
			boolean powerOf2Scale) {
		int maxWidth = maxImageSize.getWidth();
		int maxHeight = maxImageSize.getHeight();
		// Power-of-two mode doubles and otherwise counts up: a 5000-wide source with a 2048 cap
		// ends at 4 (1250) or 3 (1666).
		while ((width / sampleSize) > maxWidth || (height / sampleSize) > maxHeight) {
			if (powerOf2Scale) {
				sampleSize *= 2;
			} else {
				sampleSize++;
			}
		}
		return sampleSize;
	}

	public static int computeMaxScaleFactor(ImageSize imageSize) {
		final int srcWidth = imageSize.getWidth();
		final int srcHeight = imageSize.getHeight();
		final int maxWidth = maxImageSize.getWidth();
		final int maxHeight = maxImageSize.getHeight();
		// Float division then ceiling: 5000x3000 against 2048 gives max(2.44, 1.46), rounded up to
		// 3. Any non-empty image within the cap gives 1, and 0x0 gives 0.
		float scale = Math.max((float) srcWidth / maxWidth, (float) srcHeight / maxHeight);
		int intScale = (int) Math.ceil(scale);
		return intScale;
	}

	/**
	 * Computes scale of image to new size over original image
	 * 
	 * @param imageSize
	 *            Original image size
	 * @param targetSize
	 *            New image maximum size
	 * @return Scale down
	 */
	public static float computeImageScale(ImageSize imageSize, ImageSize targetSize,
			ViewScaleType viewScaleType, boolean stretch) {
		final int imageWidth = imageSize.getWidth();
		final int imageHeight = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		int destWidth = 0;
		int destHeight = 0;

		final float widthScale = (float) imageWidth / targetWidth;
		final float heightScale = (float) imageHeight / targetHeight;

		// FIT_INSIDE fills the target along the relatively larger side and CROP along the smaller:
		// 1000x500 into 200x200 gives 200x100 for FIT_INSIDE and 400x200 for CROP.
		if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
				|| (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
			destWidth = targetWidth;
			destHeight = (int) (imageHeight / widthScale);

		} else {
			destWidth = (int) (imageWidth / heightScale);
			destHeight = targetHeight;
		}
		// Without stretch only a shrink on both sides counts, so 1000x500 returns 0.2 but 100x50
		// into 200x200 returns 1. With stretch that 100x50 returns 2.
		if ((!stretch
				&& destWidth < imageWidth && destHeight < imageHeight) || (stretch && (
				destWidth != imageWidth && destHeight != imageHeight))) {
			return (float) destWidth / (float) imageWidth;
		}
		return 1;
	}
}
