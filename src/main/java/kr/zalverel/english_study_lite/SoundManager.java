/*
 * Keeps one shared wrapper around the cocos2d SoundEngine that preloads, plays, stops and mutes
 * the game's raw audio resources. Callers reach it through getInstance, which builds it on first
 * use from the director's activity, so CCDirector must already have an activity before the first
 * call. Sound ids come from two tables indexed by letter stage, 0 for A through 25 for Z:
 * SOUND_ALPHABET feeds both the menu and stage preloads, while SOUND_STAGE holds each stage's full
 * clip list. The mute flag set through setMute gates playSound and playEffect and is also pushed
 * to the engine itself.
 */
package kr.zalverel.english_study_lite;

import android.content.Context;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {

	/**
	 * Created lazily by getInstance on the first call and kept for the rest of the process.
	 */
	private static SoundManager instance;

	/* 변수들 및 레퍼런스 */
	private boolean isKor = true;
	/**
	 * Defaults to false, so sounds play until setMute(true) is called.
	 */
	private boolean isMute;
	private SoundEngine engine;
	/**
	 * Captured once at construction; every method below fetches the director's activity again on
	 * each call instead.
	 */
	private Context context;

	/**
	 * One row per stage, 0 for A through 25 for Z, with lengths from 3 to 9; preloadEffect(stage,
	 * s_type) loads every id in the chosen row, e.g. stage 15 loads all nine snd_p clips.
	 */
	public static final int SOUND_STAGE[][] = {
		{ R.raw.snd_a_01, R.raw.snd_a_02, R.raw.snd_a_04 },
		{ R.raw.snd_b_01, R.raw.snd_b_02, R.raw.snd_b_04, R.raw.snd_b_06 },
		{ R.raw.snd_c_01, R.raw.snd_c_02, R.raw.snd_c_05, R.raw.snd_c_06 },
		{ R.raw.snd_d_01, R.raw.snd_d_02, R.raw.snd_d_04, R.raw.snd_d_05 },
		{ R.raw.snd_e_01, R.raw.snd_e_02, R.raw.snd_e_05, R.raw.snd_e_06 },
		{ R.raw.snd_f_01, R.raw.snd_f_02, R.raw.snd_f_04, R.raw.snd_f_05 },
		{ R.raw.snd_g_01, R.raw.snd_g_02, R.raw.snd_g_05, R.raw.snd_g_06, R.raw.snd_g_07 },
		{ R.raw.snd_h_01, R.raw.snd_h_02, R.raw.snd_h_05, R.raw.snd_h_06, R.raw.snd_h_07 },
		{ R.raw.snd_i_01, R.raw.snd_i_02, R.raw.snd_i_05, R.raw.snd_i_06 },
		{ R.raw.snd_j_01, R.raw.snd_j_02, R.raw.snd_j_04, R.raw.snd_j_05 },
		{ R.raw.snd_k_01, R.raw.snd_k_02, R.raw.snd_k_04, R.raw.snd_k_05 },
		{ R.raw.snd_l_01, R.raw.snd_l_02, R.raw.snd_l_04, R.raw.snd_l_05 },
		{ R.raw.snd_m_01, R.raw.snd_m_02, R.raw.snd_d_04, R.raw.snd_m_07 },
		{ R.raw.snd_n_01, R.raw.snd_n_02, R.raw.snd_n_05, R.raw.snd_n_06, R.raw.snd_n_08, R.raw.snd_n_09 },
		{ R.raw.snd_o_01, R.raw.snd_o_02, R.raw.snd_o_04, R.raw.snd_o_05, R.raw.snd_o_06, R.raw.snd_o_07 },
		{ R.raw.snd_p_01, R.raw.snd_p_02, R.raw.snd_p_04, R.raw.snd_p_05, R.raw.snd_p_06, R.raw.snd_p_07, R.raw.snd_p_08, R.raw.snd_p_09, R.raw.snd_p_10 },
		{ R.raw.snd_q_01, R.raw.snd_q_02, R.raw.snd_q_04, R.raw.snd_q_05, R.raw.snd_o_06 },
		{ R.raw.snd_r_01, R.raw.snd_r_02, R.raw.snd_r_04, R.raw.snd_r_05, R.raw.snd_r_06 },
		{ R.raw.snd_s_01, R.raw.snd_s_02, R.raw.snd_s_04, R.raw.snd_s_05, R.raw.snd_s_06 },
		{ R.raw.snd_t_01, R.raw.snd_t_02, R.raw.snd_t_04, R.raw.snd_t_05, R.raw.snd_t_06 },
		{ R.raw.snd_u_01, R.raw.snd_u_02, R.raw.snd_u_04, R.raw.snd_u_05 },
		{ R.raw.snd_v_01, R.raw.snd_v_02, R.raw.snd_v_04, R.raw.snd_v_05, R.raw.snd_v_06, R.raw.snd_v_07, R.raw.snd_v_08, R.raw.snd_v_10 },
		{ R.raw.snd_w_01, R.raw.snd_w_02, R.raw.snd_w_04, R.raw.snd_w_05, R.raw.snd_w_06 },
		{ R.raw.snd_x_01, R.raw.snd_x_02, R.raw.snd_x_04, R.raw.snd_x_05, R.raw.snd_x_06, R.raw.snd_x_07, R.raw.snd_x_08, R.raw.snd_x_09 },
		{ R.raw.snd_y_01, R.raw.snd_y_02, R.raw.snd_y_06, R.raw.snd_y_05 },
		{ R.raw.snd_z_01, R.raw.snd_z_02, R.raw.snd_z_04, R.raw.snd_z_05 }, };

	/**
	 * Exactly three ids per letter: column 0 is preloaded for the menu by preloadMenu, and columns
	 * 1 and 2 are preloaded for a stage.
	 */
	public static final int SOUND_ALPHABET[][] = {
		{ R.raw.snd_a_01, R.raw.snd_a_02, R.raw.snd_a_03 },
		{ R.raw.snd_b_01, R.raw.snd_b_02, R.raw.snd_b_03 },
		{ R.raw.snd_c_01, R.raw.snd_c_02, R.raw.snd_c_03 },
		{ R.raw.snd_d_01, R.raw.snd_d_02, R.raw.snd_d_03 },
		{ R.raw.snd_e_01, R.raw.snd_e_02, R.raw.snd_e_03 },
		{ R.raw.snd_f_01, R.raw.snd_f_02, R.raw.snd_f_03 },
		{ R.raw.snd_g_01, R.raw.snd_g_02, R.raw.snd_g_03 },
		{ R.raw.snd_h_01, R.raw.snd_h_02, R.raw.snd_h_03 },
		{ R.raw.snd_i_01, R.raw.snd_i_02, R.raw.snd_i_03 },
		{ R.raw.snd_j_01, R.raw.snd_j_02, R.raw.snd_j_03 },
		{ R.raw.snd_k_01, R.raw.snd_k_02, R.raw.snd_k_03 },
		{ R.raw.snd_l_01, R.raw.snd_l_02, R.raw.snd_l_03 },
		{ R.raw.snd_m_01, R.raw.snd_m_02, R.raw.snd_m_03 },
		{ R.raw.snd_n_01, R.raw.snd_n_02, R.raw.snd_n_03 },
		{ R.raw.snd_o_01, R.raw.snd_o_02, R.raw.snd_o_03 },
		{ R.raw.snd_p_01, R.raw.snd_p_02, R.raw.snd_p_03 },
		{ R.raw.snd_q_01, R.raw.snd_q_02, R.raw.snd_q_03 },
		{ R.raw.snd_r_01, R.raw.snd_r_02, R.raw.snd_r_03 },
		{ R.raw.snd_s_01, R.raw.snd_s_02, R.raw.snd_s_03 },
		{ R.raw.snd_t_01, R.raw.snd_t_02, R.raw.snd_t_03 },
		{ R.raw.snd_u_01, R.raw.snd_u_02, R.raw.snd_u_03 },
		{ R.raw.snd_v_01, R.raw.snd_v_02, R.raw.snd_v_03 },
		{ R.raw.snd_w_01, R.raw.snd_w_02, R.raw.snd_w_03 },
		{ R.raw.snd_x_01, R.raw.snd_x_02, R.raw.snd_x_03 },
		{ R.raw.snd_y_01, R.raw.snd_y_02, R.raw.snd_y_03 },
		{ R.raw.snd_z_01, R.raw.snd_z_02, R.raw.snd_z_03 }, };

	/**
	 * Private so that instances come only from getInstance; reading the director's activity here
	 * is why the director must be set up first.
	 */
	private SoundManager() {
		engine = SoundEngine.sharedEngine();
		context = CCDirector.sharedDirector().getActivity();
	}

	public void preloadSelect() {

	}

	public void preloadEffect(int id) {
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), id);
	}

	/* 메뉴 버튼 로딩 */
	public void preloadMenu() {
		// Shared button and effect sounds are loaded before the menu shows, so the first tap does
		// not wait on loading.
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.snd_common_button);
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.snd_common_cotton);
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.snd_cotton);
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.snd_common_clear);

		// preload alfabet
		for (int i = 0; i < SOUND_ALPHABET.length; i++) {
			// Loads column 0 for all 26 letters, so any letter on the menu can be played right
			// away.
			engine.preloadEffect(CCDirector.sharedDirector().getActivity(), SOUND_ALPHABET[i][0]);
		}
	}

	/* 해당 stage에 따라 로딩 */
	public void preloadEffect(int stage, int s_type) {
		// load alfabet
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), SOUND_ALPHABET[stage][1]);
		// stage must be 0 to 25 or the array lookup throws; column 1 here is the same resource as
		// SOUND_STAGE[stage][1], so it is preloaded twice.
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), SOUND_ALPHABET[stage][2]);
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.snd_common_shiny);
		engine.preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.snd_common_button);

		// preload stage sounds
		for (int i = 0; i < SOUND_STAGE[stage].length; i++)
			engine.preloadEffect(CCDirector.sharedDirector().getActivity(), SOUND_STAGE[stage][i]);
	}

	/**
	 * Not synchronized, so the first call is expected to come from a single thread.
	 */
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/** 배경음 **/
	public void playSound(int id, boolean loop) {

		// Muted calls return without playing; loop is passed straight to the engine for background
		// tracks.
		if (!isMute) {
			if (isKor) {
				engine.playSound(CCDirector.sharedDirector().getActivity(), id, loop);
			} else {
				engine.playSound(CCDirector.sharedDirector().getActivity(), id, loop);
			}
		}

	}

	/** 사운드효과 **/
	public void playEffect(int id) {
		// Same mute check as playSound, for short one-shot effects.
		if (!isMute) {
			if (isKor) {
				engine.playEffect(CCDirector.sharedDirector().getActivity(), id);
			} else {
				engine.playEffect(CCDirector.sharedDirector().getActivity(), id);
			}
		}
	}

	/** 배경음 멈춤 **/
	public void stopSound(int id) {
		// Runs whether or not the manager is muted, so a track started earlier can still be
		// released.
		if (isKor) {
			engine.realesSound(id);
		} else {
			engine.realesSound(id);
		}
	}

	public boolean isMute() {
		return isMute;
	}

	/**
	 * Stores the flag that gates future play calls and also mutes or unmutes the shared engine
	 * directly.
	 */
	public void setMute(boolean isMute) {
		this.isMute = isMute;
		if (isMute) {
			SoundEngine.sharedEngine().mute();
		} else {
			SoundEngine.sharedEngine().unmute();
		}
	}

}
