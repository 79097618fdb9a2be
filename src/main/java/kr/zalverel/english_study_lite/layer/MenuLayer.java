/*
 * Builds the main menu scene: it loads the menu sprite sheet, a background, a collection box
 * button, a full-version button and four rows of stage buttons, then routes choices to the
 * OnActivityAction callback. A stage tap plays that letter's sound and runs a scale-and-reverse
 * animation whose end callback, function_nextStage, starts the stage. viewType is the shared
 * state: while the parents panel is shown, stage taps are ignored, and the panel's back button
 * slides it away again. onEnter and onExit turn advertising on and off through the same callback,
 * so scene() should be used to set it.
 */
package kr.zalverel.english_study_lite.layer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import com.flurry.android.FlurryAgent;
import com.peldavio.cocos.CocosCommon;
import com.peldavio.cocos.util.SpriteUtil;
import com.peldavio.library.system.Common;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.StageInfo;

import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class MenuLayer extends CCLayer {
	private CocosCommon cocosCommon;
	public static final int VIEW_MAIN = 0;
	public static final int VIEW_PARENTS = 1;
	public static final int TAG_ITEM = 10000;
	private int viewType = VIEW_MAIN;
	
	private CCSprite imgForParents;
	private CCSprite imgParnetsView;
	private CCSprite imgParentsBack;
	
	private SoundManager soundManager;
	/**
	 * Sets the callback after construction; init has already played music and built sprites by
	 * then, which need no callback.
	 */
	public static CCScene scene(OnActivityAction onAction)
	{
		MenuLayer menuLayer = new MenuLayer();
		menuLayer.setOnAction(onAction);
		CCScene s = CCScene.node();
		s.addChild(menuLayer);
		return s;
	}

	public MenuLayer()
	{
		init();
	}
	private void init(){
		setIsTouchEnabled(true);
		soundManager = SoundManager.getInstance();
		cocosCommon = CocosCommon.getInstance();
		setAnchorPoint(0,0);
		setScaleX(cocosCommon.getScaleX());
		setScaleY(cocosCommon.getScaleY());
		
		soundManager.playSound(R.raw.bgm_common, true);
		
		loadImage();
	}
	
	private OnActivityAction onAction;
	public OnActivityAction getOnAction() {
		return onAction;
	}

	public void setOnAction(OnActivityAction onAction) {
		this.onAction = onAction;
	}
	/**
	 * Creates one horizontal CCMenu for stage indices startIndex up to but not including endIndex,
	 * and tags each item TAG_ITEM+index so the press handlers can recover the index.
	 */
	private void addMenu(int y, int padding, int startIndex, int endIndex){
		CCSpriteFrameCache spriteCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCMenuItem item[] = new CCMenuItem[endIndex-startIndex];
		for(int i=startIndex;i<endIndex;i++) {
			// Frame names come from the absolute stage index, e.g. i=7 gives imgMenu07.png, so
			// each row must receive its own index range.
			CCSprite sprite1 = CCSprite.sprite(spriteCache.getSpriteFrame(String.format("imgMenu%02d.png",i)));
			CCMenuItemSprite menuItem = CCMenuItemSprite.item(sprite1, sprite1,this,"function_pressBtn");
			menuItem.setTag(TAG_ITEM+i);
			menuItem.setScale(0.8f);
			item[i-startIndex] =menuItem;
		}
		
		CCMenu menu = CCMenu.menu(item);
        menu.setAnchorPoint(0.5f, 1.0f);
		menu.setPosition(400,y);
		menu.alignItemsHorizontally(padding);
		
		addChild(menu);
	}
	/**
	 * Handles a stage button tap; the tag minus TAG_ITEM is the stage index, e.g. tag 10003 gives
	 * 3.
	 */
	public void function_pressBtn(Object sender){
		if(viewType != VIEW_PARENTS)
		{
			CCNode node = (CCNode) sender;
			// Only indices 0 to 7 react; other buttons are shown but do nothing when pressed.
			if((node.getTag()-TAG_ITEM) <= 7)
			{
				// Scales the button to 1.2 and back over 0.2s, then calls function_nextStage with
				// the same node, so the stage change waits for the animation.
				SpriteUtil.scaleAndReverse(node, 0.2f, 1.2f, 1 , this, "function_nextStage");
				int soundIndex = node.getTag() - TAG_ITEM;
				
				SoundManager.getInstance().playEffect(SoundManager.SOUND_ALPHABET[soundIndex][0]);
			}
		}
	}
	/**
	 * Assumes onAction was set; unlike onEnter and onExit, this method does not check it for null.
	 */
	public void function_nextStage(Object sender){
		CCNode node = (CCNode) sender;
		onAction.onStageChange(new StageInfo(node.getTag() - TAG_ITEM));
	}
	public void function_box(Object sender){
		this.onAction.onShowCollection(true);
	}
	/**
	 * Called once from init; the sprite sheet must be added before any getSpriteFrame lookup
	 * below.
	 */
	private void loadImage(){
		SoundManager.getInstance().preloadMenu();
		CCSpriteFrameCache spriteCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		spriteCache.addSpriteFrames("common/menu/lite/menu_lite.plist");
		CCSprite background = CCSprite.sprite("common/menu/imgMenuBackground.png");
		background.setAnchorPoint(0,0);
		background.setScaleY(10.0f);
		background.setPosition(-40, 0);
		
		CCSprite imgBox = SpriteUtil.sprite(spriteCache.getSpriteFrame("imgMenuBox.png"), 800,0,100);
		
		CCSprite imgNado = SpriteUtil.sprite(spriteCache.getSpriteFrame("imgMenuNado.png"), 
				800-imgBox.getContentSize().width/2f+10, 0, 100);
		
		CCSprite imgTitle =  SpriteUtil.sprite(spriteCache.getSpriteFrame("imgMenuLogo.png"), 0,0,100);
		
		imgBox.setScale(0.75f);
		imgNado.setScale(0.75f);
		
		CCMenuItemSprite btnBox = CCMenuItemSprite.item(imgBox, imgBox, this, "function_box");
		CCMenuItemSprite title = CCMenuItemSprite.item(imgTitle, imgTitle, this, "");
		
		// Offsets by half the content size so the box sits against the right edge at x=800 and the
		// bottom at y=0.
		btnBox.setPosition(800-btnBox.getContentSizeRef().width/2f,0+btnBox.getContentSizeRef().height/2f);
		title.setPosition(5,477);
		title.setAnchorPoint(0,1);
		
		CCMenu menu = CCMenu.menu(btnBox,title);
		menu.setPosition(0,0);
		menu.setAnchorPoint(0, 0);
		
		imgBox.setAnchorPoint(1, 0);
		SpriteUtil.scaleAndReverse(btnBox, 0.25f, 1.1f, -1, this, "");
		
		imgNado.setAnchorPoint(1, 0);
		int index = 0;
		// Rows hold 6, 8, 8 and 4 buttons, 26 in all; index carries on across rows, giving ranges
		// 0–6, 6–14, 14–22 and 22–26 at y=410, 320, 230 and 140.
		int itemCount[] = new int[]{6,8,8,4};
		addChild(background);
		addChild(menu);
		addChild(imgNado);
		
		for(int i=0;i<itemCount.length;i++)
		{
			addMenu(410-(i*90),14,index, itemCount[i]+index);
			index+=itemCount[i];
		}
		
		CCSprite imgFull = SpriteUtil.sprite("common/menu/lite/imgBtnFullVersion.png", 0,0);
		CCMenuItemSprite btnFull = CCMenuItemSprite.item(imgFull, imgFull, this, "function_fullver");
		btnFull.setPosition(100,140);
		menu.addChild(btnFull);
		
		// 부모님용 안내 화면
		imgParnetsView = SpriteUtil.sprite("common/menu/img_for_parents.png", 400,720);
		imgParentsBack = SpriteUtil.sprite("common/menu/img_for_parents_button.png", 60, 420);
		imgParnetsView.addChild(imgParentsBack);
		imgParnetsView.setOpacity(0);
		addChild(imgParnetsView);
	}
	
	/**
	 * Opens the store page for the full version and does nothing if no intent could be built.
	 */
	public void goMarket(){
		CommonClass.debug("package :" + CCDirector.sharedDirector().getActivity().getPackageName());
		Intent intent = Common.getIntentMarketPage("kr.zalverel.english_study");
		if(intent != null){
			CCDirector.sharedDirector().getActivity().startActivity(intent);
		}
		
	}
	/**
	 * Builds an explicit launch intent for a store app's product view; getLaunchIntentForPackage
	 * returns null when that app is not installed, and then nothing starts.
	 */
	public void goTstore(){
		Intent intent = null;

		PackageManager pkgm = CCDirector.sharedDirector().getActivity().getPackageManager();

		if( pkgm != null ){
			intent = pkgm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
			if( intent != null ){
				intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				intent.setAction("COLLAB_ACTION");
				// PRODUCT_VIEW/상품 PRID/0
				intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/YOUR_PRODUCT_ID/0".getBytes());
				intent.putExtra("com.skt.skaf.COL.REQUESTER", "YOUR_REQUESTER_ID");
			}
		}

		if( intent != null )
			CCDirector.sharedDirector().getActivity().startActivity(intent);
	}
	public void function_fullver(Object sender){
		FlurryAgent.onEvent("click_fullversion");
		goMarket();
	}
	@Override
	public void onEnter() {
		super.onEnter();
		if(onAction != null)
			onAction.onShowAdver(true);
		
	}
	@Override
	public void onExit() {
		super.onExit();
		if(onAction != null)
			onAction.onShowAdver(false);
	}
	/**
	 * Sets viewType first so stage taps are blocked while the panel fades to full opacity and
	 * slides to (400,240) over one second.
	 */
	public void addParentsView(){
		viewType = VIEW_PARENTS;
		imgParnetsView.runAction(CCSpawn.actions(CCFadeTo.action(1f,255),CCMoveTo.action(1, CGPoint.ccp(400, 240))));
		SoundManager.getInstance().playEffect(R.raw.snd_common_cotton);
	}
	
	/**
	 * Reverses addParentsView, fading back to 0 and moving up to y=720.
	 */
	public void closeParentsView(){
		viewType = VIEW_MAIN;
		imgParnetsView.runAction(CCSpawn.actions(CCFadeTo.action(1f,0),CCMoveTo.action(1, CGPoint.ccp(400, 720))));
		SoundManager.getInstance().playEffect(R.raw.snd_common_button);
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touch coordinates are turned into GL space and then into this scaled layer's own space,
		// so they can be compared with child bounding boxes.
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		point = convertToNodeSpace(point);
		if(imgForParents != null){
			if(imgForParents.getBoundingBox().contains(point.x, point.y))
			{
				if(viewType == VIEW_MAIN)
				{
					addParentsView();
				}
			}
		}
		
		CommonClass.debug("back : "+imgParentsBack.getBoundingBox().toString());
		CommonClass.debug("point : "+point.toString());
				
		// The viewType check makes the back button work only while the panel is open, because the
		// hidden panel is still a child of the layer.
		if(imgParentsBack.getBoundingBox().contains(point.x, point.y))
		{
			if(viewType == VIEW_PARENTS)
			{
				closeParentsView();
			}
		}
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}
}
