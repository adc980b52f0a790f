package com.telterel.yijiaren.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.telterel.yijiaren.R;

import java.io.InputStream;

/**
 * Plays an animated GIF from a raw resource, looping, scaled to fit the view and centred.
 * The GIF comes from the {@code gif} attribute or {@link #setMovieResource(int)}; the
 * {@code paused} attribute shows its first frame only.
 */
public class GifView extends View {

	/** Frame time used when a GIF reports a length of 0. */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private int movieResourceId;
	private Movie movie;
	private long movieStart;
	private int currentAnimationTime;
	private volatile boolean paused;

	private float left;
	private float top;
	private float scale = 1f;
	private int measuredMovieWidth;
	private int measuredMovieHeight;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gifViewStyle);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie draws through software canvases only.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
		movieResourceId = array.getResourceId(R.styleable.GifView_gif, -1);
		paused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();
		if (movieResourceId != -1) {
			movie = decode(movieResourceId);
		}
	}

	/**
	 * Starts playing the GIF in the given raw resource from its first frame.
	 */
	public void setMovieResource(int movieResId) {
		this.movieResourceId = movieResId;
		movie = decode(movieResId);
		movieStart = 0;
		currentAnimationTime = 0;
		requestLayout();
		invalidate();
	}

	private Movie decode(int resId) {
		InputStream is = null;
		try {
			is = getResources().openRawResource(resId);
			return Movie.decodeStream(is);
		} catch (Throwable e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			float scaleW = 1f;
			float scaleH = 1f;
			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && movieWidth > maximumWidth) {
				scaleW = (float) movieWidth / (float) maximumWidth;
			}
			int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && movieHeight > maximumHeight) {
				scaleH = (float) movieHeight / (float) maximumHeight;
			}
			scale = 1f / Math.max(scaleH, scaleW);
			measuredMovieWidth = (int) (movieWidth * scale);
			measuredMovieHeight = (int) (movieHeight * scale);
			setMeasuredDimension(resolveSize(measuredMovieWidth, widthMeasureSpec),
					resolveSize(measuredMovieHeight, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		left = (getWidth() - measuredMovieWidth) / 2f;
		top = (getHeight() - measuredMovieHeight) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		if (!paused) {
			updateAnimationTime();
		}
		canvas.save();
		try {
			movie.setTime(currentAnimationTime);
			canvas.scale(scale, scale);
			movie.draw(canvas, left / scale, top / scale);
		} catch (Throwable e) {
			// A GIF the platform cannot draw is dropped rather than failing every frame.
			movie = null;
		} finally {
			canvas.restore();
		}
		if (movie == null) {
			return;
		}
		if (!paused && getVisibility() == View.VISIBLE) {
			postInvalidateOnAnimation();
		}
	}

	private void updateAnimationTime() {
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int dur = movie.duration();
		if (dur <= 0) {
			dur = DEFAULT_MOVIE_DURATION;
		}
		currentAnimationTime = (int) ((now - movieStart) % dur);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			invalidate();
		}
	}
}
