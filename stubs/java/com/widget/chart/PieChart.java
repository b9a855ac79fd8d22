package com.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the pie chart widget the app was built with (no registry serves it): a View that
 * draws the values given to setData as slices of one circle, in turn coloured, each with the
 * label given to setLabels at the same index written in the middle of its slice.
 */
public class PieChart extends View {
	private static final int[] COLORS = { Color.parseColor("#2573BE"), Color.parseColor("#339E56"),
			Color.parseColor("#AE7C41"), Color.parseColor("#9C27B0") };
	private float[] data = new float[0];
	private String[] labels = new String[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(float[] data) {
		this.data = data;
		invalidate();
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (float value : data)
			total += value;
		if (total <= 0)
			return;
		float size = Math.min(getWidth(), getHeight());
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setTextSize(size / 12);
		paint.setTextAlign(Paint.Align.CENTER);
		float start = -90;
		for (int i = 0; i < data.length; i++) {
			float sweep = 360 * data[i] / total;
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, start, sweep, true, paint);
			if (i < labels.length && sweep > 0) {
				double middle = Math.toRadians(start + sweep / 2);
				paint.setColor(Color.WHITE);
				canvas.drawText(labels[i], oval.centerX() + (float) Math.cos(middle) * size / 4,
						oval.centerY() + (float) Math.sin(middle) * size / 4, paint);
			}
			start += sweep;
		}
	}
}
