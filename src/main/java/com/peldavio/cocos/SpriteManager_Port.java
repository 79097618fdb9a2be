package com.peldavio.cocos;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Scale factors are copied once from CocosCommon_Port when the instance is first created. Later
 * calls to its setScSize or setScale methods are not seen here.
 */
public class SpriteManager_Port {
	/**
	 * Values 0 to 3 match the anchor cases of spriteAnchorCenter.
	 */
	public static final int POSTION_CENTER = 4;
	public static final int POSTION_LEFT_BOTTOM = 2;
	public static final int POSTION_LEFT_TOP = 0;
	public static final int POSTION_RIGHT_BOTTOM = 3;
	public static final int POSTION_RIGHT_TOP = 1;
	public static final int POSTION_TOP_HORIZONTAL = 5;

	private static SpriteManager_Port instance;
	
	private CocosCommon_Port app;
	
	private float scaleX;
	private float scaleY;
	
	public static SpriteManager_Port getInstance(){
		if(instance==null){
			instance = new SpriteManager_Port();
		}
		return instance;
	}
	
	private SpriteManager_Port(){
		app = CocosCommon_Port.getInstance();

		scaleX = app.getScaleX();
		scaleY = app.getScaleY();
	}
	
	/**
	 * 이미지를 생성한다.
	 * @param fileName 이미지 파일명*필수
	 * @return 비율변환된 스프라이트
	 */
	public CCSprite sprite(String fileName){
		return sprite(fileName, 0.f, 0.f);
	}
	/**
	 * A non-null lang is inserted before the extension, so "btn.png" with "ko" becomes
	 * "btn-ko.png". The name then needs a dot, or aryAssets[1] throws. Text after a second dot is
	 * dropped, so "a.b.png" becomes "a-ko.b". With isNeedResize false the sprite is neither scaled
	 * nor positioned.
	 */
	public CCSprite sprite(String filename, String lang, boolean isNeedResize) {
		String[] aryAssets = filename.split("[.]");
		String tmpFilename = null;
		if(lang == null)
			tmpFilename = filename;
		else
			tmpFilename = aryAssets[0] + "-" + lang + "." + aryAssets[1];
				
		CCSprite spr;
		if(isNeedResize)
			spr = sprite(tmpFilename, 0, 0);
		else
			spr = CCSprite.sprite(tmpFilename);
		
		return spr;
	}
	/**
	 * 이미지를 생성한다.
	 * @param fileName 이미지 파일명
	 * @param x pivot x좌표(비율변환전)
	 * @param y pivot y좌표(비율변환전)
	 * @return 비율변환된 스프라이트
	 */
	public CCSprite sprite(String fileName, float x, float y){
		return sprite(fileName, x, y, 0.5f, 0.5f);
	}
	/**
	 * point gives the position; x and y here are the anchor.
	 */
	public CCSprite sprite(String fileName, CGPoint point, float x, float y){
		return sprite(fileName, point.x, point.y, x, y);
	}
	/**
	 * Reuses the given sprite and overwrites any scale, anchor and position it already had.
	 */
	public CCSprite sprite(CCSprite sprite, float x, float y, float anchorX, float anchorY){
		sprite = getResizeSprite(sprite);
		CGPoint point = getResizePoint(x, y);
		x = point.x;
		y = point.y;
		sprite.setAnchorPoint(anchorX, anchorY);
		sprite.setPosition(x, y);		
		return sprite;		
	}
	
	/**
	 * 이미지를 생성한다.
	 * @param fileName 이미지 파일명*필수
	 * @param x pivot x좌표*필수
	 * @param y pivot y좌표*필수
	 * @param anchorX 좌측 uv좌표
	 * @param anchorY 하단 uv좌표
	 * @return 비율변환된 스프라이트
	 */
	public CCSprite sprite(
			String fileName, 
			float x, 
			float y, 
			float anchorX,
			float anchorY){
		// The position is scaled to the screen, while the anchor is a 0 to 1 fraction and is left
		// unscaled.
		CCSprite sprite = CCSprite.sprite(fileName);
		sprite = getResizeSprite(sprite);
		CGPoint point = getResizePoint(x, y);
		x = point.x;
		y = point.y;
		sprite.setAnchorPoint(anchorX, anchorY);
		sprite.setPosition(x, y);
		return sprite;
	}
	public CCSprite sprite(CCTexture2D texture){
		return sprite(texture, 0.f, 0.f);
	}
	public CCSprite sprite(CCTexture2D texture, float x, float y){
		return sprite(texture, x, y, 0.5f, 0.5f);
	}
	public CCSprite sprite(CCTexture2D texture, CGPoint point, float x, float y){
		return sprite(texture, point.x, point.y, x, y);
	}
	public CCSprite sprite(
			CCTexture2D texture, 
			float x, 
			float y, 
			float anchorX,
			float anchorY){
		CCSprite sprite = CCSprite.sprite(texture);
		sprite = getResizeSprite(sprite);
		CGPoint point = getResizePoint(x, y);
		x = point.x;
		y = point.y;
		sprite.setAnchorPoint(anchorX, anchorY);
		sprite.setPosition(x, y);
		return sprite;
	}
	/**
	 * 메뉴아이템을 생성한다.
	 * @param target 클릭후처리 오브젝트
	 * @param selector 클릭후처리 함수
	 * @param items 메뉴
	 * @return 비율변환된 메뉴 아이템 토글
	 */
	public CCMenuItemToggle menuItemToggle(CCNode target, String selector, CCMenuItem... items){
		CCMenuItemToggle itemToggle = CCMenuItemToggle.item(target, selector, items);
		itemToggle = getResizeMenuItemToggle(itemToggle);
		return itemToggle;
	}
	/**
	 * 메뉴아이템을 생성한다.
	 * @param normalImage 일단상태 메뉴 이미지
	 * @param clickedImage 선택갔을때 메뉴 이미지
	 * @param target 클릭후처리 오브젝트
	 * @param selector 클릭후처리 함수
	 * @return 비율변환된 스프라이트 메뉴아이템
	 */
	public CCMenuItemSprite menuItemSprite(
			CCSprite normalImage, 
			CCSprite clickedImage, 
			CCNode target, 
			String selector){
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(normalImage, clickedImage, target, selector);
		menuItem = getResizeMenuItem(menuItem);
		return menuItem;
	}
	public CCMenuItemSprite menuItemSprite(
			CCSprite normalImage, 
			CCSprite clickedImage){
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(normalImage, clickedImage);
		menuItem = getResizeMenuItem(menuItem);
		return menuItem;
	}
	/**
	 * 메뉴아이템을 비율변환
	 * @param menuItem 변환문대상 메뉴
	 * @return 비율변환된 메뉴
	 */
	public CCMenuItemSprite getResizeMenuItem(CCMenuItemSprite menuItem){
		// Scale is set on the item node, so it combines with any scale already on its images.
		menuItem.setScaleX(scaleX);
		menuItem.setScaleY(scaleY);
		return menuItem;
	}
	/**
	 * 메뉴아이템을 비율변환
	 * @param menuItem 변환문대상 메뉴
	 * @return 비율변환된 메뉴
	 */
	public CCMenuItemToggle getResizeMenuItemToggle(CCMenuItemToggle menuItem){
		menuItem.setScaleX(scaleX);
		menuItem.setScaleY(scaleY);
		return menuItem;
	}
	/**
	 * 중심점에서 해당 위치에 스프라이트의 정렬을 담당한다.
	 * @param image 이미지 파일명*필수
	 * @param _x pivot x좌표*필수
	 * @param _y pivot y 좌표*필수
	 * @param anchor 정렬방향 0 : leftTop, 1 : rightTop, 2 : leftBottom, 3 : rightBottom
	 * @return 비율변환된 스프라이트
	 */
	public CCSprite spriteAnchorCenter(
			String image, 
			float _x,
			float _y, 
			int anchor){
		// Content size is not changed by setScale, so the centering offsets use the unscaled image
		// size while the point is scaled.
		CCSprite sprite = CCSprite.sprite(image);
		
		sprite = getResizeSprite(sprite);
		sprite.setPosition(
				app.spriteAnchorCenter(
						sprite.getContentSize(), 
						_x, 
						_y, 
						anchor));
		
		return sprite;
	}
	/**
	 * 비율변환된 포인트를 돌려준다.
	 * @param x 변환될 x좌표
	 * @param y 변환될 y좌표
	 * @return 비율변환된 CGPoint
	 */
	public CGPoint getResizePoint(float x, float y){
		return CGPoint.ccp(x * scaleX, y * scaleY);
	}
	
	/**
	 * 비율변환된 포인트를 돌려준다.
	 * @param point 변환될 포인트
	 * @return 비율변환된 CGPoint
	 */
	public CGPoint getResizePoint(CGPoint point){
		return getResizePoint(point.x, point.y);
	}
	
	/**
	 * 비율변환된 사각형을 돌려준다.
	 * @param rect 변환될 사각형
	 * @return 비율변환된 사각형
	 */
	public CGRect getResizeRect(CGRect rect){
		// Origin and size are both scaled. For example, (10,20,100,50) with scale 1.5x1.6 gives
		// (15,32,150,80).
		return CGRect.make(
				rect.origin.x * scaleX,
				rect.origin.y * scaleY,
				rect.size.width * scaleX,
				rect.size.height * scaleY);
	}
	
	/**
	 * 스프라이트를 비율변환을 한다.
	 * @param sprite 변환될 스프라이트
	 * @return 비율변환된 스프라이트
	 */
	public CCSprite getResizeSprite(CCSprite sprite){
		sprite.setScaleX(scaleX);
		sprite.setScaleY(scaleY);
		return sprite;
	}
	
	public CGRect getRectFromSprite(CCSprite sprite)
	{
		// The bottom-left corner is position minus size times anchor, using the texture size
		// without scale. For example, position (100,100), size 40x20 and anchor 0.5 give
		// (80,90,40,20).
		return CGRect.make(CGPoint.ccp(sprite.getPosition().x - sprite.getTextureRect().size.width * sprite.getAnchorPoint().x, sprite.getPosition().y - sprite.getTextureRect().size.height * sprite.getAnchorPoint().y), sprite.getTextureRect().size);
	}
	
	public CGRect getRectFromSpriteScaleLayer(CCSprite sprite)
	{
		float x = sprite.getPositionRef().x;
		float y = sprite.getPositionRef().y;
		float width = sprite.getContentSize().width;
		float height = sprite.getContentSize().height;

		// Position and size are both multiplied by the stored scale. For example, position
		// (100,100), size 40x20, anchor 0.5 and scale 1.5x1.6 give (120,144,60,32).
		return CGRect.make(CGPoint.ccp( scaleX * x - scaleX * width * sprite.getAnchorPoint().x, scaleY * y - scaleY * height * sprite.getAnchorPoint().y), CGSize.make(scaleX * width, scaleY * height));
	}

	public boolean isCollision(CCSprite target, CGPoint position)
	{
		// position must be in the same unscaled space as the sprite's own position.
		CGRect targetRect = getRectFromSprite(target);
		if (targetRect.contains(position.x, position.y))
		{
			return true;
		}
		
		return false;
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
