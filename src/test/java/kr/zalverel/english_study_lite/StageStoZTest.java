/*
 * Eight tests play stages 18 to 25. Each test reaches the menu, opens its stage with startStage
 * and plays it with taps or drags through GameDriver. Finally ends checks that the stage counter
 * moved on by one and that the expected layer follows.
 */
package kr.zalverel.english_study_lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stages 18-25 (S to Z) played to their end through the surface view. */
@RunWith(RobolectricTestRunner.class)
public class StageStoZTest {
	private GameDriver d;

	private StageInfo start(int n) {
		d = GameDriver.toMenu();
		return d.startStage(n);
	}

	@Test
	public void starLightsFiveStars() {
		StageInfo s = start(18);
		d.taps(0.1f, new float[][] {{183, 412}, {262, 400}, {396, 230}, {555, 276}, {352, 90}});
		d.ends(s, 18, "MenuLayer");
	}

	@Test
	public void toyPutsFiveToysInTheBox() {
		StageInfo s = start(19);
		// Every toy is dragged from its own spot to the box at 555,292, with 1 s after each drag.
		int[][] from = {{121, 167}, {282, 133}, {216, 95}, {120, 60}, {297, 70}};
		for (int[] p : from) {
			d.drag(p[0], p[1], 555, 292);
			d.idle(1);
		}
		d.ends(s, 19, "MenuLayer");
	}

	@Test
	public void unicornRaisedThreeTimes() {
		StageInfo s = start(20);
		d.taps(1.2f, new float[][] {{378, 230}, {378, 230}, {378, 230}});
		d.ends(s, 20, "SuccessLayer");
	}

	@Test
	public void violinFiveBowStrokes() {
		StageInfo s = start(21);
		// The first drag brings the bow onto the violin, then four short 5 px strokes follow at
		// rising heights, each after 1.5 s.
		d.drag(654, 182, 400, 280);
		for (int i = 0; i < 4; i++) {
			d.idle(1.5f);
			d.drag(400, 280 + 5 * i, 400, 285 + 5 * i);
		}
		d.ends(s, 21, "MenuLayer");
	}

	@Test
	public void winterAngelTappedThreeTimes() {
		StageInfo s = start(22);
		d.taps(0.6f, new float[][] {{207, 286}, {207, 286}, {207, 286}});
		d.ends(s, 22, "MenuLayer");
	}

	@Test
	public void xylophoneFivePlayableKeys_firstTwoStruckQuickly() {
		StageInfo s = start(23);
		// The first two keys get only 0.1 s each; the last three get 1 s.
		d.taps(0.1f, new float[][] {{146, 156}, {237, 154}});
		d.taps(1, new float[][] {{438, 144}, {548, 154}, {659, 153}});
		d.ends(s, 23, "SuccessLayer");
	}

	@Test
	public void yachtSunBlowsFiveTimes() {
		StageInfo s = start(24);
		d.taps(1.2f, new float[][] {{131, 433}, {131, 433}, {131, 433}, {131, 433}, {131, 433}});
		d.ends(s, 24, "MenuLayer");
	}

	@Test
	public void zebraFourTapsThenDoll() {
		StageInfo s = start(25);
		// Four taps on the zebra, then one on the doll at 142,262.
		d.taps(1.2f, new float[][] {{467, 201}, {467, 201}, {467, 201}, {467, 201}, {142, 262}});
		d.ends(s, 25, "SuccessLayer");
	}
}
