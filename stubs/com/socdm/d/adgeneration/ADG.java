/*
 * Stand-in for the ad network's banner view (com.socdm.d.adgeneration.ADG), which no registry
 * serves. The ad network is not rebuilt: this loads no ad and shows a plain banner-sized area in
 * the given background colour, with only the members that CheatCoinActivity calls.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.view.View;

public class ADG extends View {

	/**
	 * Banner sizes in dp. SP is the 320x50 phone banner.
	 */
	public enum AdFrameSize {
		SP(320, 50);

		private final int width;
		private final int height;

		AdFrameSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private AdFrameSize adFrameSize = AdFrameSize.SP;

	public ADG(Context context) {
		super(context);
	}

	/**
	 * No ad is loaded, so the location is not used.
	 */
	public void setLocationId(String locationId) {
	}

	public void setAdFrameSize(AdFrameSize adFrameSize) {
		this.adFrameSize = adFrameSize;
		requestLayout();
	}

	public void setAdBackGroundColor(int color) {
		setBackgroundColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int)(adFrameSize.width * density), widthMeasureSpec),
				resolveSize((int)(adFrameSize.height * density), heightMeasureSpec));
	}
}
