/*
 * Provides a full-screen, opaque white overlay with a centered logo that swallows touches. show
 * moves it under a given parent and dismiss detaches it; both check the showing flag, which tracks
 * window attachment rather than having a parent.
 */
package com.syronix.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.R;

public class SplashView extends FrameLayout {

	public SplashView(Context context) {
		super(context);
		init(context);
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SplashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Opaque white; hideLoading in PinyinUnityActivity clears it to transparent just before
		// dismissing.
		setBackgroundColor(0xFFFFFFFF);
		ImageView logo = new ImageView(context);
		logo.setImageResource(R.drawable.splash_logo);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
		);
		lp.gravity = Gravity.CENTER;
		logo.setScaleX(1.5f);
		logo.setScaleY(1.5f);
		addView(logo,lp);
	}

	/**
	 * Returns early only while attached to a window. A view added to an unattached parent is not
	 * yet showing, so a repeat call removes it and adds it again.
	 */
	public void show(ViewGroup group) {
		if(isShowing()) return;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		);
		if(getParent() != null) ((ViewGroup)getParent()).removeView(this);
		group.addView(this,lp);
	}

	public void dismiss() {
		if(!isShowing()) return;
		if(getParent() != null) ((ViewGroup)getParent()).removeView(this);
	}

	private boolean showing;
	public boolean isShowing() {
		return showing;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showing = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		showing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so nothing under the overlay responds while it is shown.
		return true;
	}
}
