/*
 * onDraw turns the drawable into a bitmap, scales it with a matrix so it covers a circle centred
 * in the padded area, paints that circle through a bitmap shader, then strokes the ring. The
 * border fields are protected so a subclass can replace them from its own attributes once this
 * constructor has run.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldatia.android.R;

/**
 * An ImageView that shows its picture cropped to a circle, with an optional ring around it
 * (styleable roundImageView: border_thickness, border_color).
 */
public class RoundImageView extends ImageView {
	protected int mBorderWidth;
	/**
	 * Opaque white unless border_color gives another colour.
	 */
	protected int mBorderColor = 0xFFFFFFFF;
	/** When true the ring is drawn over the picture instead of around it. */
	protected boolean mBorderOverlay;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw; setScale resets it each frame before the translation is added.
	 */
	private final Matrix mMatrix = new Matrix();

	/**
	 * This constructor reads no attributes, so the border width stays 0 and no ring is drawn.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.roundImageView_border_thickness, 0);
		mBorderColor = a.getColor(R.styleable.roundImageView_border_color, mBorderColor);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when there is no drawable or when the padding leaves no room.
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
		float outer = Math.min(w, h) / 2f;
		// Without overlay, the picture shrinks by the border width so the ring sits outside it.
		// With overlay, the ring covers the picture's outer edge.
		float radius = mBorderOverlay ? outer : outer - mBorderWidth;
		// Taking the larger scale makes the bitmap cover the whole circle, cropping the longer
		// side. Example: a 100 by 50 bitmap with radius 40 gives scales 0.8 and 1.6; 1.6 is used,
		// so the image becomes 160 by 80 and is cut at its left and right.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		// The translation centres the scaled bitmap on the circle's centre, so the crop is taken
		// evenly from both sides.
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mPaint);
		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBorderColor);
			// A stroke is centred on its path, so a radius of outer minus half the width keeps the
			// whole ring inside the padded area.
			canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size reports -1. Clamping to 1 keeps createBitmap valid
		// and gives a 1-pixel bitmap that the scale then stretches. This bitmap is made anew on
		// every draw.
		int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
