package com.peldavio.cocos;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Landscape twin of SpriteManager_Port. Scale factors are copied once from CocosCommon (800x480
 * design) when the instance is first created.
 */
public class SpriteManager {

	private static SpriteManager instance;
	
	private CocosCommon app;
	
	private float scaleX;
	private float scaleY;
	
	public static SpriteManager getInstance(){
		if(instance==null){
			instance = new SpriteManager();
		}
		return instance;
	}
	
	private SpriteManager(){
		app = CocosCommon.getInstance();

		scaleX = app.getScaleX();
		scaleY = app.getScaleY();
	}
	
	public CGRect getRectFromSpriteScaleLayer(CCSprite sprite)
	{
		float x = sprite.getPositionRef().x;
		float y = sprite.getPositionRef().y;
		float width = sprite.getContentSize().width;
		float height = sprite.getContentSize().height;

		// Position and size are both multiplied by the stored scale. For example, position
		// (100,100), size 40x20, anchor 0.5 and scale 1.6x1.5 give (128,135,64,30).
		return CGRect.make(CGPoint.ccp( scaleX * x - scaleX * width * sprite.getAnchorPoint().x, scaleY * y - scaleY * height * sprite.getAnchorPoint().y), CGSize.make(scaleX * width, scaleY * height));
	}

	public boolean isCollisionScaled(CCSprite target, CGPoint position)
	{
		// position must be in screen space, which is already scaled.
		CGRect targetRect = getRectFromSpriteScaleLayer(target);
		if (targetRect.contains(position.x, position.y))
		{
			return true;
		}
		
		return false;
	}
}
