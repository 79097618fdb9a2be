/*
 * A single lazily created instance holds game state (stage info, movie stage, scene, locale,
 * language and mute flags) and plays sounds through the shared SoundEngine. Every sound call takes
 * a SOUND_* row of RAW_DATA and reads column 0 when isKor is true, else column 1; play calls do
 * nothing while muted, while stopSound runs regardless. The store getters at the end return the
 * Google market values whatever the state.
 */
package kr.zalverel.english_study_lite;

import android.content.Context;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class ApplicationData {
	
	/**
	 * Each row is a SOUND_* id. Column 0 is the Korean resource and column 1 the English one; the
	 * app ships one set of sounds, so both columns are alike.
	 */
	public static final int [][] RAW_DATA = {
		{ R.raw.bgm_common, R.raw.bgm_common },					// SOUND_MAIN
		{ R.raw.snd_common_button, R.raw.snd_common_button },	// SOUND_MENU_CLICK
		{ R.raw.snd_a_01, R.raw.snd_a_01 },						// SOUND_STAGE1_VOICE
		{ R.raw.snd_f_01, R.raw.snd_f_01 },						// SOUND_STAGE6_VOICE
		{ R.raw.snd_c_01, R.raw.snd_c_01 },						// SOUND_STAGE3_VOICE
		{ R.raw.snd_d_01, R.raw.snd_d_01 },						// SOUND_STAGE4_VOICE
		{ R.raw.snd_e_01, R.raw.snd_e_01 },						// SOUND_STAGE5_VOICE
		{ R.raw.snd_b_01, R.raw.snd_b_01 },						// SOUND_STAGE2_VOICE
		{ R.raw.snd_g_01, R.raw.snd_g_01 },						// SOUND_STAGE7_VOICE
		{ R.raw.snd_h_01, R.raw.snd_h_01 },						// SOUND_STAGE8_VOICE
		{ R.raw.snd_common_button, R.raw.snd_common_button },	// SOUND_MENU_CLICK2
		{ R.raw.snd_common_shiny, R.raw.snd_common_shiny },		// SOUND_ITEM_SET
		{ R.raw.snd_common_shiny, R.raw.snd_common_shiny },		// SOUND_ITEM_RETURN
		{ R.raw.snd_common_clear, R.raw.snd_common_clear },		// SOUND_SUCCESS1
		{ R.raw.snd_common_clear, R.raw.snd_common_clear },		// SOUND_SUCCESS2
		{ R.raw.snd_common_clear, R.raw.snd_common_clear },		// SOUND_SUCCESS3
		{ R.raw.snd_common_clear, R.raw.snd_common_clear },		// SOUND_COMPLETE
		{ R.raw.snd_common_shiny, R.raw.snd_common_shiny },		// SOUND_PARTICLE
	};
	
	/**
	 * Each value is a RAW_DATA row index, so constants and rows must stay in the same order; stage
	 * voices are not in stage order, e.g. SOUND_STAGE6_VOICE is row 3 and SOUND_STAGE2_VOICE is
	 * row 7.
	 */
	public static final int SOUND_MAIN								= 0;
	public static final int SOUND_MENU_CLICK						= 1;
	public static final int SOUND_STAGE1_VOICE						= 2;
	public static final int SOUND_STAGE6_VOICE						= 3;
	public static final int SOUND_STAGE3_VOICE						= 4;
	public static final int SOUND_STAGE4_VOICE						= 5;
	public static final int SOUND_STAGE5_VOICE						= 6;
	public static final int SOUND_STAGE2_VOICE						= 7;
	public static final int SOUND_STAGE7_VOICE						= 8;
	public static final int SOUND_STAGE8_VOICE						= 9;

	
	public static final int SOUND_MENU_CLICK2						= 10;
	
	public static final int SOUND_ITEM_SET							= 11; // 아이템 장착
	public static final int SOUND_ITEM_RETURN						= 12; // 아이템 반환

	public static final int SOUND_SUCCESS1							= 13;
	public static final int SOUND_SUCCESS2							= 14;
	public static final int SOUND_SUCCESS3							= 15;

	public static final int SOUND_COMPLETE							= 16; // 완료
	public static final int SOUND_PARTICLE							= 17;
	
	
	/**
	 * Used as the RAW_DATA column by preloadSelect and preloadMenu, which therefore always load
	 * column 0 whatever isKor holds.
	 */
	public static final int SOUND_MENU_ITEM							= 0;
	public static final int SOUND_MENU_START						= 1;

	public static final int APP_LOCATION_TSTORE						= 0;
	public static final int APP_LOCATION_GOOGLE						= 1;
	public static final int APP_LOCATION_BOTH						= 2;

	public static final String ADVER_ID_TSORE						= "HUTOS_ABC_T";
	public static final String COLLECTION_ID_TSTORE					= "C_HUTOS_ENGLISH_T";
	
	public static final String ADVER_ID_MARKET						= "HUTOS_ABC_P";
	public static final String COLLECTION_ID_MARKET					= "C_HUTOS_ENGLISH_P";

	private StageInfo stageInfo;
	private Context context;
	private String locale;
	
	
	private int movieStage;
	
	/**
	 * Starts true, so sounds use column 0 until setKor(false).
	 */
	private boolean isKor = true;
	private boolean isMute;
	private int currentScene;
	
	/**
	 * Built on the first getInstance call and reused after that.
	 */
	private static ApplicationData instance;
	
	private SoundEngine engine;
	
	private ApplicationData()
	{
		// context is taken once from the director's activity here, while the sound methods ask the
		// director for the activity again on each call.
		engine = SoundEngine.sharedEngine();
		context = CCDirector.sharedDirector().getActivity();
	}
	
	public void preloadSelect()
	{
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), RAW_DATA[SOUND_MENU_CLICK2][SOUND_MENU_ITEM]);
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), RAW_DATA[SOUND_PARTICLE][SOUND_MENU_ITEM]);
	}
	
	public void preloadMenu()
	{
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), RAW_DATA[SOUND_MENU_CLICK][SOUND_MENU_ITEM]);
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), RAW_DATA[SOUND_PARTICLE][SOUND_MENU_ITEM]);
	}
	
	/**
	 * soundType picks a success row: 0, 1 or 2 give rows 13 to 15; 3 gives 16, SOUND_COMPLETE; 5
	 * gives row 18, past the last row 17, and throws ArrayIndexOutOfBoundsException. The complete
	 * and item sounds are then preloaded from column 0 regardless of language.
	 */
	public void preloadEffect(int stage, int soundType)
	{
		Context context = CCDirector.sharedDirector().getActivity();
		if(isKor)
		{
			engine.preloadEffect(context, RAW_DATA[SOUND_SUCCESS1 + soundType][0]);
		}
		else
		{
			engine.preloadEffect(context, RAW_DATA[SOUND_SUCCESS1 + soundType][1]);
		}
		
		engine.preloadEffect(context, RAW_DATA[SOUND_COMPLETE][0]); // 소리 고정
		engine.preloadEffect(context, RAW_DATA[SOUND_ITEM_SET][0]); // 소리 고정
		engine.preloadEffect(context, RAW_DATA[SOUND_ITEM_RETURN][0]); // 소리 고정
			
	}
	
	public static ApplicationData getInstance()
	{
		if(instance == null)
		{
			instance = new ApplicationData();
		}
		
		return instance;
	}
	
	/**
	 * id must be a row from 0 to 17; bLoop goes to the engine unchanged, and nothing plays while
	 * muted.
	 */
	public void playSound(int id, boolean bLoop)
	{
		if(!isMute)
		{
			if(isKor)
			{
				engine.playSound(CCDirector.sharedDirector().getActivity(), RAW_DATA[id][0], bLoop);			
			}
			else
			{
				engine.playSound(CCDirector.sharedDirector().getActivity(), RAW_DATA[id][1], bLoop);
			}
		}
	}
	
	public void playEffect(int id)
	{
		if(!isMute) 
		{
			if(isKor)
			{
				engine.playEffect(CCDirector.sharedDirector().getActivity(), RAW_DATA[id][0]);
			}
			else
			{
				engine.playEffect(CCDirector.sharedDirector().getActivity(), RAW_DATA[id][1]);
			}
		}
	}
	
	/**
	 * Picks the column by the current isKor, like playSound; as both columns hold the same
	 * resource in every row, changing language between play and stop still releases the same
	 * sound.
	 */
	public void stopSound(int id)
	{
		if(isKor)
		{
			engine.realesSound(RAW_DATA[id][0]);	
		}
		else
		{
			engine.realesSound(RAW_DATA[id][1]);
		}
	}

	public int getMovieStage() {
		return movieStage;
	}

	public StageInfo getStageInfo() {
		return stageInfo;
	}

	public void setStageInfo(StageInfo stageInfo) {
		this.stageInfo = stageInfo;
	}

	public void setMovieStage(int movieStage) {
		this.movieStage = movieStage;
	}

	public boolean isMute() {
		return isMute;
	}

	/**
	 * Besides storing the flag, which playSound and playEffect check, this mutes or unmutes the
	 * shared engine directly.
	 */
	public void setMute(boolean isMute) {
		this.isMute = isMute;
		if(isMute) SoundEngine.sharedEngine().mute();
		else SoundEngine.sharedEngine().unmute();
	}

	public boolean isKor() {
		return isKor;
	}

	public void setKor(boolean isKor) {
		this.isKor = isKor;
	}

	public int getCurrentScene() {
		return currentScene;
	}

	public void setCurrentScene(int currentScene) {
		this.currentScene = currentScene;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getFileLocation()
	{
		return isKor ? "" : "en/" ;
	}

	/**
	 * Both ID getters return the _P constants and getAppServiceLocation returns
	 * APP_LOCATION_GOOGLE, whatever the instance state.
	 */
	public static String getAdverID() {
		return ADVER_ID_MARKET;
	}
	
	public String getCollectionID()
	{
		return COLLECTION_ID_MARKET;
	}
	
	public int getAppServiceLocation()
	{
		return APP_LOCATION_GOOGLE;
	}

}
