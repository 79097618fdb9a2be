// Stand-in for cocos2d-android's org.cocos2d.opengl.CCGLSurfaceView, written from the game's call sites: a plain View
// (nothing is drawn) that passes its touches to the director.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/**
 * The game's surface. Its touches go to the running scene.
 */
public class CCGLSurfaceView extends View {

	public CCGLSurfaceView(Context context) {
		super(context);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return CCDirector.sharedDirector().onTouchEvent(event);
	}
}
