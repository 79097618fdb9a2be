/*
 * Experiments with per-channel drawing: onEnter renders a flower into a 512x512 render texture
 * with only red and alpha writes enabled, and adds the result as a draggable sprite. draw keeps
 * the latest GL10 handle, which function_test uses to draw both sprites through different colour
 * masks and read pixels back.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

import kr.zalverel.english_study_lite.CommonClass;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class TestLayer extends CCLayer {
	public static final String[] RGB = new String[]{"r","g","b","a"}; 
	
	CCSprite test1,test2;
	GL10 gl;
	boolean isMove;

	public static CCScene scene() {
		CCScene s = CCScene.node();
		TestLayer layer = new TestLayer();
		s.addChild(layer);
		return s;
	}

	public TestLayer() {
		init();
	}

	private void init() {
		setIsTouchEnabled(true);
		
		test2 = CCSprite.sprite("common/f/img_whiteflower_baby.png");
	}
	
	public void function_test(float time){
		CommonClass.debug("gl : "+ gl);
		// gl stays null until onEnter or draw stores a handle, and in that case the method does
		// nothing.
		if(gl!=null){
			gl.glColorMask(true, false, false, true);
			test1.visit(gl);
			gl.glColorMask(false, true, false, true);
			test2.visit(gl);
			gl.glColorMask(true, true, true, true);

      	    // Samples 100 single pixels on a diagonal from (300,500) to (399,599); Java bytes are
      	    // signed, so only channel values from 1 to 127 pass the > 0 check and get logged.
      	    for(int i = 0 ; i < 100 ; i++){
				ByteBuffer pixels = ByteBuffer.allocate(4);
				pixels.order(ByteOrder.nativeOrder());
				gl.glReadPixels(i+300, i+500, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
	            byte[] rgba = new byte[4];
	            pixels.get(rgba);
	            
				for(int j = 0; j < rgba.length; j++){
					if(rgba[j] > 0){
						CommonClass.debug("color : "+ rgba[j]);
					}
				}
			}       	
		}
		
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint point = CCDirector
				.sharedDirector()
				.convertToGL(CGPoint.make(event.getX(), event.getY()));
		// Only a touch inside test1's bounds starts a drag; ccTouchesEnded clears isMove.
		if(test1.getBoundingBox().contains(point.x, point.y)){
			isMove = true;
			CommonClass.debug("move");
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = CCDirector
				.sharedDirector()
				.convertToGL(CGPoint.make(event.getX(), event.getY()));
		if(isMove){
			test1.setPosition(point);
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		isMove = false;
		return super.ccTouchesEnded(event);
	}
	
	private CCSprite getTest(){
		CCSprite node = CCSprite.sprite("common/f/img_redflower_baby.png");
        node.setPosition(400,140);
		gl = CCDirector.gl;
        CCRenderTexture rt = CCRenderTexture.renderTexture(512, 512);
        gl.glClearColor(100/255f,100/255f,100/255f,1f);
        rt.begin();
        // Masking writes to red and alpha keeps only the flower's red channel in the texture.
        gl.glColorMask(true, false, false, true);
        node.visit(gl);
        gl.glColorMask(true, true, true, true);
        rt.end();
		return CCSprite.sprite(rt.getSprite().getTexture());
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		gl = CCDirector.gl;

		CGSize size = CCDirector.sharedDirector().winSize();
		int w = (int)size.width;
		int h = (int)size.height;
		
		// getTest renders through CCDirector.gl, and the sprite it returns is placed at the
		// origin.
		test1 = getTest();
		test1.setPosition(0, 0);
		this.addChild(test1);
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		// Stores the GL10 passed to each draw so that function_test can use it outside the draw
		// pass.
		this.gl = gl;
	}

}
