/*
 * Serves as the abstract base for stage layers: it builds three scaled color layers (game, menu,
 * text), shows the stage's letter, "is for" and word images, and drives a state machine from
 * STATE_CHARACTER through STATE_PLAYING to STATE_END. Subclasses call init() from their own
 * constructor after this constructor has set stageInfo, strImgPath and soundManager. init ends by
 * entering STATE_CHARACTER, whose letter animation calls function_startAniEnd to start play. The
 * subclass moves to STATE_END when done; its startEndingAnimation can call endStage, which
 * advances the stage and picks the next scene.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.flurry.android.FlurryAgent;
import com.peldavio.cocos.CocosCommon;
import com.peldavio.cocos.SpriteManager;
import com.peldavio.cocos.util.JumpData;
import com.peldavio.cocos.util.SpriteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.StageConstants;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.utils.PlistParser;

public abstract class StageControlLayer extends CCLayer {
	// current game play state :
	public static final int STATE_CHARACTER = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_END = 2;

	/**
	 * DEPTH values are used both as z-order for the three sub-layers on this layer and for sprites
	 * inside the game layer.
	 */
	public static final int DEPTH_1 = 0;
	public static final int DEPTH_2 = 1;
	public static final int DEPTH_3 = 2;
	public static final int DEPTH_4 = 3;

	public static final int TAG_LAYER_NUMBER = 0;
	public static final int TAG_LAYER_GAME = 1;
	public static final int TAG_LAYER_MENU = 2;

	protected CCColorLayer layerText;
	protected CCColorLayer layerGame;
	protected CCColorLayer layerMenu;

	private CCSprite imgAlphabet;
	private CCSprite imgAn;
	private CCSprite imgWord;

	// statge 별 number image and game image
	protected String strImgPath;

	/**
	 * Optional listener told of each state change; it may be null, as RibbonLayer.scene passes.
	 */
	private IStageControl stateControl;
	/**
	 * completeCount is left for subclasses to set and count down.
	 */
	protected int completeCount;
	protected int state;

	protected CCParticleTest parti;

	public static interface IStageControl {
		void stateChange(int state);
	}

	public void stateChange(int state) {
		// state is stored before the handlers run, so code reached from them already sees the new
		// value.
		this.state = state;

		switch (state) {
		case STATE_CHARACTER:
			startWordAnimation();
			break;
		case STATE_PLAYING:
			startPlayingAnimation();
			// Entering play also plays sound 2 from the stage's row of SOUND_ALPHABET.
			soundManager.playEffect(SoundManager.SOUND_ALPHABET[stageInfo
					.getStage()][2]);
			
			break;
		case STATE_END:
			startEndingAnimation();
			break;
		}
		// The listener is told only after the layer's own handler has run.
		if (stateControl != null) {
			stateControl.stateChange(state);
		}
	}

	public abstract void startPlayingAnimation();

	public abstract void startEndingAnimation();

	protected void endStage() {
		CCScene scene = null;

		// The stage is advanced first, so both tests below use the new stage number.
		stageInfo.nextStage();

		if (stageInfo.getStage() % 3 == 0) { // 그림 완성씬 (3스테이지 마다 그림
												// 보여준다.)
			scene = SuccessLayer.scene(stageInfo, onActivityAction);

			// Multiples of 3 (for example 3 or 6) fade over one second into the SuccessLayer
			// scene, replacing the current one.
			CCFadeTransition tran = CCFadeTransition.transition(1f, scene);

			CCDirector.sharedDirector().replaceScene(tran);
		} else if (stageInfo.getStage() == StageConstants.STR_IMG_PATH.length) {
			scene = SuccessLayer.scene(stageInfo, onActivityAction);

			CCFadeTransition tran = CCFadeTransition.transition(1f, scene);

			CCDirector.sharedDirector().replaceScene(tran);
		} else {
			// Otherwise the activity changes stage itself and the common background music starts
			// looping.
			onActivityAction.onStageChange(stageInfo);
			SoundManager.getInstance().playSound(R.raw.bgm_common, true);

		}
	}

	private OnActivityAction onActivityAction;

	public OnActivityAction getOnActivityAction() {
		return onActivityAction;
	}

	public void setOnActivityAction(OnActivityAction onActivityAction) {
		this.onActivityAction = onActivityAction;
	}

	protected CocosCommon cocosCommon;
	protected StageInfo stageInfo;
	protected SpriteManager spriteManager;

	// 스프라이트 별로 가지고 있는 하나에 눈에 확 보이는 데이터
	protected ArrayList<StageObject> _arrStageObject;

	protected ArrayList<JumpData> _arrJumpObject;

	public StageControlLayer(StageInfo stageInfo, IStageControl control) {
		this.stageInfo = stageInfo;
		this.stateControl = control;

		// strImgPath is fixed from the stage here, before init, so subclass image loading can rely
		// on it.
		strImgPath = StageConstants.STR_IMG_PATH[stageInfo.getStage()];

		soundManager = SoundManager.getInstance();
		soundManager.preloadEffect(stageInfo.getStage(), 0);
	}

	/**
	 * Both add methods use lists created in init, so they can only be called after it.
	 */
	protected void addStageData(int tag, int targetTag) {
		_arrStageObject.add(new StageObject(tag, targetTag));
	}

	protected void addJumpData(int jumpCount, float duration, float height, CGPoint pos) {
		_arrJumpObject.add(new JumpData(jumpCount, height, duration, pos));
	}

	protected void addSpriteToGameLayer(CCNode node, int z) {
		layerGame.addChild(node, z);
	}

	/**
	 * Returns null before layerSetting has created the game layer.
	 */
	protected CCNode getSpriteByGameLayer(int n) {
		if (this.layerGame == null) {
			return null;
		}

		return layerGame.getChildByTag(n);
	}

	protected SoundManager soundManager;

	protected HashMap<String, Object> objMoveParticles;

	protected void init() {
		// Order matters: cocosCommon must be set before layerSetting reads its scale, the layers
		// must exist before loadImage adds to them, and stateChange comes last because the letter
		// animation needs imgAlphabet.
		setIsTouchEnabled(true);

		_arrStageObject = new ArrayList<StageObject>();
		_arrJumpObject = new ArrayList<JumpData>();
		spriteManager = SpriteManager.getInstance();
		cocosCommon = CocosCommon.getInstance();

		layerSetting();
		loadImage();
		
		// The stage's particle settings are parsed once here and kept for subclasses, such as
		// makeParticle in RibbonLayer.
		objMoveParticles = PlistParser
				.parse(StageConstants.PARTICLES_NAME[stageInfo.getStage()]);

		stateChange(STATE_CHARACTER);
	}
	
	private void layerSetting() {
		// Text and menu layers have alpha 0 so only their children show; the game layer takes the
		// stage's background color.
		layerText = CCColorLayer.node(ccColor4B.ccc4(100, 100, 100, 0));
		CommonClass.debug("back : " + StageConstants.STAGE_BACKGROUND_COLOR[stageInfo.getStage()].toString());
		layerGame = CCColorLayer.node(StageConstants.STAGE_BACKGROUND_COLOR[stageInfo.getStage()]);
		layerMenu = CCColorLayer.node(ccColor4B.ccc4(100, 100, 100, 0));

		layerMenu.setAnchorPoint(0, 0);
		layerGame.setAnchorPoint(0, 0);
		layerText.setAnchorPoint(0, 0);

		// 스케일링 처리
		layerText.setScaleX(cocosCommon.getScaleX());
		layerText.setScaleY(cocosCommon.getScaleY());

		layerGame.setScaleX(cocosCommon.getScaleX());
		layerGame.setScaleY(cocosCommon.getScaleY());

		layerMenu.setScaleX(cocosCommon.getScaleX());
		layerMenu.setScaleY(cocosCommon.getScaleY());

		// 레이어에 태그 설정
		layerText.setTag(TAG_LAYER_NUMBER);
		layerGame.setTag(TAG_LAYER_GAME);
		layerMenu.setTag(TAG_LAYER_MENU);

		// 메인 레이어에 부착
		addChild(layerGame, StageControlLayer.DEPTH_1);
		addChild(layerMenu, StageControlLayer.DEPTH_2);
		addChild(layerText, StageControlLayer.DEPTH_3);
	}
	
	protected CGPoint convertGameLayerPoint(CGPoint point) {
		return layerGame.convertToNodeSpace(point);
	}

	private void startWordAnimation() {

		// 글자의 스테이지 정보를 보여주고, 글자의 발음을 알려준다.

		SpriteUtil.scaleAndReverse(imgAlphabet, 0.5f, 1.0f, 0.5f, 0,
				1, this, "function_startAniEnd");

	}

	public void function_startAniEnd(java.lang.Object sender) {
		stateChange(STATE_PLAYING);
	}

	private void loadImage() {
		CommonClass.debug("stage : " + stageInfo.getStage());
		// The anchor comes through an index table, so stages can share one position; for pt (400,
		// 300) the letter sits at (294, 327), "is for" at (425, 315) and the word at (380, 250).
		CGPoint pt = StageConstants.STAGE_ALPHABET_POSITION[StageConstants.STAGE_ALPHABET_POSITION_INDEX[stageInfo
				.getStage()]];
		CommonClass.debug("imgAlapha : "
				+ StageConstants.ALPHABET_IMAGE[stageInfo.getStage()]);
		imgAlphabet = CCSprite.sprite(StageConstants.ALPHABET_IMAGE[stageInfo
				.getStage()]);
		imgWord = CCSprite.sprite(StageConstants.WORD_IMAGE[stageInfo.getStage()]);
		imgAn = CCSprite.sprite("common/img_is_for.png");

		imgAlphabet
				.setPosition(CGPoint.ccpAdd(pt, CGPoint.ccp(-106f, 27f)));
		imgAn.setPosition(CGPoint.ccpAdd(pt, CGPoint.ccp(25f, 15f)));
		imgWord.setPosition(CGPoint.ccpAdd(pt, CGPoint.ccp(-20f, -50f)));

		// 홈 버튼
		CCMenu menu = CCMenu.menu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		CCSprite imgHome = CCSprite.sprite("common/img_button_home.png");
		
			
		// The same sprite serves as normal and selected image; a tap calls Menu_Back.
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(imgHome,
				imgHome, this, "Menu_Back");
		menuItem.setPosition(50, 430);
		menu.addChild(menuItem);
		layerMenu.addChild(menu);

		layerText.addChild(imgAlphabet);
		layerText.addChild(imgWord);
		layerText.addChild(imgAn);
		CommonClass.debug("layerText position : " + layerText.toString());
		CommonClass.debug("word : " + imgWord.getPositionRef());
	}

	public void Menu_Back(java.lang.Object sen) {
		CommonClass.debug("menu click");
		soundManager.playEffect(R.raw.snd_common_button);
		// onActivityAction is used without a null check, so it must be set before the button can
		// be tapped.
		onActivityAction.onStageSelect();
	}

	public void selector_animation(java.lang.Object sender) {
		CommonClass.debug("adjflasjdflkajdlfjlsadkf");
	}

	private String flurryEvent;

	@Override
	public void onEnter() {
		super.onEnter();
		// Opens a timed analytics event named after the stage; keeping the name in flurryEvent
		// lets onExit end that same event.
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("steageTest", stageInfo.getStage() + "");
		flurryEvent = "Stage + " + stageInfo.getStage();
		FlurryAgent.logEvent(flurryEvent, articleParams,
				true);
	}

	@Override
	public void onExit() {
		super.onExit();
		// stageInfo may have moved on (endStage) or not (home, back key): end the event onEnter started.
		FlurryAgent.endTimedEvent(flurryEvent);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		// The letter and word sit on the scaled text layer, and the scaled collision test gets the
		// GL point; a tap plays the stage's first or second sound and pulses that image, and the
		// two checks run independently.
		if (spriteManager.isCollisionScaled(imgAlphabet, location)) {
			SpriteUtil.scaleAndReverse(imgAlphabet, 0.2f, 1.2f,
					2, this, "selector_animation");
			SoundManager.getInstance().playEffect(
					SoundManager.SOUND_STAGE[stageInfo.getStage()][0]);
		}
		if (spriteManager.isCollisionScaled(imgWord, location)) {
			SoundManager.getInstance().playEffect(
					SoundManager.SOUND_STAGE[stageInfo.getStage()][1]);
			SpriteUtil.scaleAndReverse(imgWord, 0.2f, 1.2f,
					2, this, "selector_animation");
		}
		return super.ccTouchesBegan(event);

	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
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
