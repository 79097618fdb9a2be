package com.peldavio.library.multimedia;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 여러 음악을 사용할 수 있도록 한 클래스
 */
public class SoundPool {

	/**
	 * 디버그 태그<br>
	 * SOUND_POOL
	 */
	private final String DEBUG = "SOUND_POOL";

	// --------------------------------------------- //

	/**
	 * 사운드풀 인스턴스
	 */
	private static SoundPool pool = null;

	/**
	 * 음악 목록
	 */
	private HashMap<Integer, MediaPlayer> mpMap = null;

	/**
	 * 음소거 유무
	 */
	private boolean isMute = false;

	// -------------------------------------------- //

	/**
	 * 어플리케이션 Context
	 */
	private Context con = null;

	/**
	 * 사운드풀 객체 생성자
	 */
	private SoundPool() {
		mpMap = new HashMap<Integer, MediaPlayer>();
	}

	/**
	 * 사운드풀 객체 호출
	 * 
	 * @return 싱글톤으로 생성된 사운드풀 객체
	 */
	public static SoundPool getInstance() {
		// Lazily created shared instance. Every sound index lives in this one map.
		if (pool == null) {
			pool = new SoundPool();
		}
		return pool;
	}

	/**
	 * 현재 단말기의 미디어 볼륨량 정보를 알아온다<br>
	 * 결과값은 voulme에 의한 스트림 값을 알아 올 수 있다
	 * 
	 * @param c
	 *            단말 Context
	 * @return 볼륨 값
	 */
	public int getVolume(Context c) {
		return ((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 음 재생 유무 설정
	 * 
	 * @param mute
	 *            음소거 유무
	 */
	public void setMute(boolean mute) {
		// Muting pauses every player. Unmuting restarts only the looping players, so one-shot
		// sounds stay paused.
		isMute = mute;

		if (isMute) {
			pause();
		} else {
			Set<Integer> keys = mpMap.keySet();
			Iterator<Integer> keyIterator = keys.iterator();
			int index;
			MediaPlayer mp;
			while (keyIterator.hasNext()) {
				index = keyIterator.next();
				mp = mpMap.get(index);
				if (mp.isLooping()) {
					mp.start();
				}
			}
		}
	}

	/**
	 * 음 재생 상태를 돌려 받는다
	 * 
	 * @return 재생 유무
	 */
	public boolean isMute() {
		return isMute;
	}

	/**
	 * 음 데이터 추가
	 * 
	 * @param index
	 *            음 번호
	 * @param res
	 *            음 소스
	 * @param con
	 *            Context
	 * @param loop
	 *            반복할 지에 대한 유무
	 * @return 설정 성공 true/ 설정 실패 false
	 */
	public boolean addSound(int index, int res, Context con, boolean loop) {
		// create returns a prepared player, or null if it fails. A null makes the next call throw,
		// which the catch turns into false, and no sound is stored.
		MediaPlayer mp = MediaPlayer.create(con, res);
		this.con = con;

		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setLooping(loop);
		} catch (Exception e) {
			Log.i(DEBUG, e.toString());
			return false;
		}

		// The old player at this index is released only after the new one has been set up. A
		// failed add therefore leaves the previous sound in place.
		if (mpMap.containsKey(index)) {
			delSound(index);
		}

		mpMap.put(index, mp);
		return true;
	}

	/**
	 * 음 데이터 추가
	 * 
	 * @param index
	 *            음 번호
	 * @param path
	 *            음 소스
	 * @param con
	 *            Context
	 * @param loop
	 *            반복할 지에 대한 유무
	 * @return 설정 성공 true/ 설정 실패 false
	 */
	public boolean addSound(int index, String path, Context con, boolean loop) {
		MediaPlayer mp = new MediaPlayer();
		this.con = con;

		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(path);
			mp.setLooping(loop);
			// prepare blocks until the source at path is ready to play.
			mp.prepare();
		} catch (Exception e) {
			Log.i(DEBUG, e.toString());
			mp.release();
			return false;
		}

		if (mpMap.containsKey(index)) {
			delSound(index);
		}

		mpMap.put(index, mp);
		return true;
	}

	/**
	 * 음 데이터 추가<br>
	 * 해당 음은 반복 처리를 하지 않은 일반 사운드 이므로 <br>
	 * 전체적인 음을 플레이 시킬때 해당 함수를 사용한다
	 * 
	 * @param index
	 *            음 번호
	 * @param res
	 *            음 소스
	 * @param con
	 *            Context
	 * @return 설정 성공 true/ 설정 실패 false
	 */
	public boolean addSound(int index, int res, Context con) {
		// Non-looping, so setMute(false) and resume never restart it.
		return addSound(index, res, con, false);
	}

	/**
	 * 음을 플레이 시키는 함수<br>
	 * 여기서는 음 볼륨이 자동으로 설정된다
	 * 
	 * @param con
	 *            Context
	 * @param index
	 *            음 번호
	 */
	public void playSound(Context con, int index) {
		playSound(con, index, getVolume(con));
	}

	/**
	 * 음을 플레이 시키는 함수<br>
	 * 여기서는 음 볼륨이 설정된다
	 * 
	 * @param con
	 *            Context
	 * @param index
	 *            음 번호
	 * @param volume
	 *            음 볼륨
	 */
	public void playSound(Context con, int index, int volume) {
		// Ignored while muted. The index must have been added earlier, or mp is null.
		if (!isMute) {
			MediaPlayer mp = mpMap.get(index);
			mp.setVolume(volume, volume);

			mp.start();
		}
	}

	/**
	 * 음 데이터를 삭제하는 함수
	 * 
	 * @param index
	 *            음 번호
	 */
	public void delSound(int index) {
		// The index must exist. The player is reset and released before it leaves the map, so it
		// cannot be reused.
		MediaPlayer mp = mpMap.get(index);

		mp.reset();
		mp.release();

		mpMap.remove(index);
	}

	/**
	 * 음을 일시 정지 시키는 함수
	 */
	public void pause() {
			Set<Integer> keys = mpMap.keySet();
			Iterator<Integer> keyIterator = keys.iterator();
			int index;
			MediaPlayer mp;
			while (keyIterator.hasNext()) {
				index = keyIterator.next();
				mp = mpMap.get(index);
				// pause is valid only on a started player, not on one never played or stopped.
				if (mp.isPlaying()) {
					mp.pause();
				}
			}
	}

	/**
	 * 음을 재시작 시키는 함수
	 */
	public void resume(Context con) {
		// Restarts only the looping players, at the current stream volume. It does nothing while
		// muted.
		if (!isMute && (mpMap == null || mpMap.size() > 0)) {
			Set<Integer> keys = mpMap.keySet();
			Iterator<Integer> keyIterator = keys.iterator();
			int vol = getVolume(con);
			int index;
			MediaPlayer mp;
			while (keyIterator.hasNext()) {
				index = keyIterator.next();
				mp = mpMap.get(index);
				if (mp.isLooping()) {
					mp.setVolume(vol, vol);
					mp.start();
				}
			}
		}
	}

	/**
	 * 맵 데이터 전체 해제
	 */
	public void release() {

		// Iterates over a clone because delSound removes keys from mpMap. Removing while walking
		// the live key set would throw ConcurrentModificationException.
		Iterator<?> it = ((HashMap<?, ?>) mpMap.clone()).keySet().iterator();
		int index;
		while (it.hasNext()) {
			index = (Integer) it.next();
			delSound(index);
		}
		mpMap.clear();
	}

	/**
	 * 반복 재생 중인 음을 정지
	 */
	public void stop() {
		// Affects only looping players. Each is prepared again at once, as start is valid only on
		// a prepared player, so resume and setMute(false) can restart it.
		Set<Integer> keys = mpMap.keySet();
		Iterator<Integer> keyIterator = keys.iterator();
		int index;
		MediaPlayer mp;
		while (keyIterator.hasNext()) {
			index = keyIterator.next();
			mp = mpMap.get(index);
			if (mp.isLooping()) {
				mp.stop();
				try {
					mp.prepare();
				} catch (Exception e) {
					Log.i(DEBUG, e.toString());
				}
			}
		}
	}
}
