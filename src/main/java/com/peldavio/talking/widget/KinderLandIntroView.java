/*
 * Inflates an intro layout that fills its parent and keeps its logo image; startLogo then spins
 * that logo two full turns in one second about its centre. A listener set with setOnIntroListener
 * is told when the spin starts and when it ends, and with none set the spin simply runs.
 */
package com.peldavio.talking.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldavio.library.R;

public class KinderLandIntroView extends LinearLayout {

	private ImageView imgLogo;
	private OnIntroListener onIntroListener;

	public interface OnIntroListener {
		public void onIntroStart();
		public void onIntroEnd();
	}

	Context context;
	public KinderLandIntroView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public KinderLandIntroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 초기화 하는 함수
	 */
	private void init() {
		LinearLayout.LayoutParams param = 
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		setLayoutParams(param);
		
		// Both constructors store context before calling init, and here it is cast to Activity, so
		// building the view with a non-Activity context throws ClassCastException.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View convertView = inflater.inflate(R.layout.layout_item_kinderland, null);

		imgLogo = (ImageView)convertView.findViewById(R.id.id_kinder_logo);
		addView(convertView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * 로고 애니메이션을 시작하는 함수
	 */
	public void startLogo() {
		// Turns from 0 to 720 degrees, pivoting at half the logo's own width and height, which is
		// its centre.
		RotateAnimation ani = new RotateAnimation(0, 2*360, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		// Keeps the final rotation after the second turn ends instead of resetting the transform.
		ani.setFillAfter(true);
		ani.setDuration(1000);
		imgLogo.startAnimation(ani);
		
		ani.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				
				// The field is read when the callback fires, so a listener set after startLogo is
				// still notified.
				if(onIntroListener != null) onIntroListener.onIntroStart();
			}
			
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			public void onAnimationEnd(Animation animation) {

				if(onIntroListener != null) {
					onIntroListener.onIntroEnd();
				}
			}
		});
	}
	
	///////////////////////////////
	// getter & setter
	///////////////////////////////
	public OnIntroListener getOnIntroListener() {
		return onIntroListener;
	}

	public void setOnIntroListener(OnIntroListener onIntroListener) {
		this.onIntroListener = onIntroListener;
	}
}
