package kr.zalverel.english_study_lite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: stages 18-25 (S to Z) played to their end through the surface view (job 6). */
@RunWith(RobolectricTestRunner.class)
public class StageStoZTest {
	private GameDriver d;

	private StageInfo start(int n) {
		d = GameDriver.toMenu();
		return d.startStage(n);
	}

	/** Lets the stage run out, then checks where endStage led: SuccessLayer every third, else the menu. */
	private void ends(StageInfo s, int n) {
		for (int i = 0; i < 60 && s.getStage() == n; i++) d.idle(0.5f);
		d.idle(1.5f);
		assertEquals(n + 1, s.getStage());
		assertEquals((n + 1) % 3 == 0 || n + 1 == 26 ? "SuccessLayer" : "MenuLayer", GameDriver.layerName());
	}

	@Test
	public void starLightsFiveStars() {
		StageInfo s = start(18);
		d.taps(0.1f, new float[][] {{183, 412}, {262, 400}, {396, 230}, {555, 276}, {352, 90}});
		ends(s, 18);
	}

	@Test
	public void toyPutsFiveToysInTheBox() {
		StageInfo s = start(19);
		int[][] from = {{121, 167}, {282, 133}, {216, 95}, {120, 60}, {297, 70}};
		for (int[] p : from) {
			d.drag(p[0], p[1], 555, 292);
			d.idle(1);
		}
		ends(s, 19);
	}

	@Test
	public void unicornRaisedThreeTimes() {
		StageInfo s = start(20);
		d.taps(1.2f, new float[][] {{378, 230}, {378, 230}, {378, 230}});
		ends(s, 20);
	}

	@Test
	public void violinFiveBowStrokes() {
		StageInfo s = start(21);
		d.drag(654, 182, 400, 280);
		for (int i = 0; i < 4; i++) {
			d.idle(1.5f);
			d.drag(400, 280 + 5 * i, 400, 285 + 5 * i);
		}
		ends(s, 21);
	}

	@Test
	public void winterAngelTappedThreeTimes() {
		StageInfo s = start(22);
		d.taps(0.6f, new float[][] {{207, 286}, {207, 286}, {207, 286}});
		ends(s, 22);
	}

	@Test
	public void xylophoneFivePlayableKeys() {
		StageInfo s = start(23);
		d.taps(1, new float[][] {{146, 156}, {237, 154}, {438, 144}, {548, 154}, {659, 153}});
		ends(s, 23);
	}

	@Test
	public void yachtSunBlowsFiveTimes() {
		StageInfo s = start(24);
		d.taps(1.2f, new float[][] {{131, 433}, {131, 433}, {131, 433}, {131, 433}, {131, 433}});
		ends(s, 24);
	}

	@Test
	public void zebraFourTapsThenDoll() {
		StageInfo s = start(25);
		d.taps(1.2f, new float[][] {{467, 201}, {467, 201}, {467, 201}, {467, 201}, {142, 262}});
		ends(s, 25);
	}
}
