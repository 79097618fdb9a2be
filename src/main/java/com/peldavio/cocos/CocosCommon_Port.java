/*
 * Portrait counterpart of the landscape helper, using a 480x800 design size. The lone instance
 * takes the window size from the shared director when it is built and turns it into per-axis
 * factors. Positions, points and sprite scales are multiplied by those factors. Static helpers
 * cover random numbers and logging switched by isDebug, and animationCreate assembles numbered
 * frames from a plist sheet.
 */
package com.peldavio.cocos;

import android.util.Log;

import java.util.Random;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CocosCommon_Port {
	private static CocosCommon_Port app;
	public static final int GAME_WIDTH = 480;
	public static final int GAME_HEIGHT = 800;
	/**
	 * Builds the shared Random on the first call and returns its absolute value modulo r, so a
	 * zero r throws ArithmeticException.
	 */
	public static int rand(int r){
		if(random==null)
			random = new Random();
		return Math.abs(random.nextInt()) % r;
	}
	/**
	 * 래덤클라스
	 */
	public static Random random = null;
	/**
	 * 디버깅 모드
	 */
	public static boolean isDebug = true;
	public static CocosCommon_Port getInstance(){
		if(app==null){
			app = new CocosCommon_Port();
		}
		return app;
	}
	/**
	 * The design size must be set before setScSize, since both factors are window size divided by
	 * design size.
	 */
	private CocosCommon_Port() {
		gameSize.width = GAME_WIDTH;
		gameSize.height = GAME_HEIGHT;
		this.setScSize(CCDirector.sharedDirector().winSize());
	}
	/**
	 * 스크린 사이즈
	 */
	private CGSize gameSize = CGSize.getZero();
	private CGSize scSize;
	private float scaleX;
	private float scaleY;
	public CGSize getScSize() {
		return scSize;
	}
	public void setScSize(CGSize scSize) {
		this.scSize = scSize;
		// This size log uses debug level and is written even when isDebug is false.
		Log.d("CocosCommon_Port", "scSize.width : " + scSize.width + "   /   scSize.height : " + scSize.height);
		// Example: a 720x1280 window gives scaleX 1.5 and scaleY 1.6.
		scaleX = scSize.width / gameSize.width;
		scaleY = scSize.height / gameSize.height;
	}
	public float getScaleX() {
		return scaleX;
	}
	/**
	 * Overrides the derived factor; the next setScSize call recomputes both factors from the
	 * window.
	 */
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	public CCSprite sprite(String fileName){
		CCSprite sp = CCSprite.sprite(fileName);
		return getResizeSprite(sp);
	}
	public float getResizeX(float r){
		return r * scaleX;
	}
	public float getResizeY(float r){
		return r * scaleY;
	}
	public CGPoint getResizePoint(float x, float y){
		return CGPoint.ccp(getResizeX(x), getResizeY(y));
	}
	public CGPoint getResizePoint(CGPoint point){
		return getResizePoint(point.x, point.y);
	}
	/**
	 * Sets scale only and leaves the sprite's position untouched.
	 */
	public CCSprite getResizeSprite(CCSprite sprite){
		sprite.setScaleX(scaleX);
		sprite.setScaleY(scaleY);
		return sprite;
	}
	
	/**
	 * Position plus unscaled content size, which is the opposite corner only when the position
	 * marks the lower-left corner.
	 */
	public CGPoint getPointSpriteWithSize(CCNode c){
		CGPoint point = CGPoint.zero();
		CGSize size = c.getContentSize();
		CGPoint pos = c.getPosition();
		point.x = pos.x + size.width;
		point.y = pos.y + size.height;
		return point;
	}
	public CGPoint getPointSpriteWithSize(CGRect rect){
		CGPoint point = CGPoint.zero();
		point.x = rect.origin.x + rect.size.width;
		point.y = rect.origin.y + rect.size.height;
		return point;
	}
	/**
	 * The point is scaled but the size is used as given. Half of it is added or subtracted so that
	 * the chosen corner lands on the point. Example: anchor 3, scale 1, point (200,100), size
	 * 40x20 gives (180,110). Unknown anchors keep the scaled point.
	 */
	public CGPoint spriteAnchorCenter(
			CGSize size,
			float _x, 
			float _y,
			int anchor){
		CGPoint newPoint = getResizePoint(_x, _y);
		float width = size.width;
		float height = size.height;
		float x = newPoint.x;
		float y = newPoint.y;
		switch(anchor){
		case 0 :		// LEFT_TOP
			x = newPoint.x + width / 2;
			y = newPoint.y - height / 2;
			break;
		case 1 :		// RIGHT_TOP
			x = newPoint.x - width / 2;
			y = newPoint.y - height / 2;
			break;
		case 2 :		// LEFT_BOTTOM
			x = newPoint.x + width / 2;
			y = newPoint.y + height / 2;
			break;
		case 3 :		// RIGHT_BOTTOM
			x = newPoint.x - width / 2;
			y = newPoint.y + height / 2;
			break;
		}
		return CGPoint.ccp(x, y);
	}
	/**
	 * 태그명
	 */
	private final static String DEBUG = "cocos";
	/**
	 * 로그에 출력
	 * @param msg 메세지
	 */
	static public void Debug(String msg){
		// Logs at info level under the shared tag only while isDebug is true.
		if (isDebug)
			Log.i(DEBUG, msg);
	}
	/**
	 * 로그에 출력
	 * @param msg 메세지
	 * @param e 에러
	 */
	static public void Debug(String msg, Throwable e){
		if (isDebug)
			Log.i(DEBUG, msg, e);
	}
	public CCAnimation animationCreate(CCSpriteFrameCache pFrameCache, 
			String filename, 
			String plistname, 
			int loop, 
			int startF, 
			int endF,
			boolean looptype){
		int pnum;
		
		// The plist is added to the cache first so that the numbered frame names can be looked up.
		// Each pass of loop adds endF-startF frames, ascending from startF when true and
		// descending from endF-1 when false. Example: startF 0, endF 3, loop 1, true gives 0,1,2.
		CCAnimation ani = CCAnimation.animation("ani");
		pFrameCache.addSpriteFrames(plistname+".plist");
		for(int k=0 ; k<loop ; k++){
			if(looptype)	pnum = startF;
			else					pnum = endF - 1;
			
			for(int i=startF ; i<endF ; i++){
				ani.addFrame(pFrameCache.getSpriteFrame(filename + pnum+".png"));
				if(looptype)	pnum ++;
				else					pnum --;
			}
		}
		
		return ani;
	}
}
