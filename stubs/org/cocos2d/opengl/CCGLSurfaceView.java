// Stand-in for cocos2d-android's org.cocos2d.opengl.CCGLSurfaceView, written from the game's call sites: a plain View
// (nothing is drawn) that passes its touches to the director.
package org.cocos2d.opengl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/**
 * The game's surface. Its touches go to the running scene on the main thread.
 */
public class CCGLSurfaceView extends View {

	public CCGLSurfaceView(Context context) {
		super(context);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (Looper.myLooper() == Looper.getMainLooper())
			return CCDirector.sharedDirector().onTouchEvent(event);
		final MotionEvent copy = MotionEvent.obtain(event);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				CCDirector.sharedDirector().onTouchEvent(copy);
				copy.recycle();
			}
		});
		return true;
	}
}
