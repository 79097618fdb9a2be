package kr.zalverel.english_study_lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stages 0-8 (A-I): each stage played to its end as a child would, then where it leads. */
@RunWith(RobolectricTestRunner.class)
public class StageAtoITest {
	private GameDriver d;
	private StageInfo info;

	private void start(int n) {
		d = GameDriver.toMenu();
		info = d.startStage(n);
	}

	/** Drags the tool from pts[0] to each later point and rubs there until the dirt there has faded. */
	private void scrub(float[][] pts) {
		for (int i = 1; i < pts.length; i++) {
			float x = pts[i][0], y = pts[i][1];
			d.drag(pts[i - 1][0], pts[i - 1][1], x, y);
			for (int k = 0; k < 5; k++) {
				d.drag(x, y, x, y);
				d.idle(0.4f);
			}
		}
	}

	@Test
	public void stageA_airplane_threePlanesTappedFlyOut() {
		start(0);
		d.taps(0.1f, new float[][] {{398, 232}, {197, 330}, {603, 330}});
		d.ends(info, 0, "BabyLayer");
	}

	@Test
	public void stageB_baby_hankieWipesBothCrumbs() {
		start(1);
		scrub(new float[][] {{100, 300}, {436, 196}, {406, 80}});
		d.ends(info, 1, "CakeLayer");
	}

	@Test
	public void stageC_cake_threeCandlesBlownOut() {
		start(2);
		// Two taps on the clown's face within the first candle's 1 s fade blow out candles 1 and 2.
		d.taps(0.3f, new float[][] {{558, 276}, {558, 276}, {372, 250}});
		d.ends(info, 2, "SuccessLayer");
	}

	@Test
	public void stageD_daddy_razorShavesFiveFoams() {
		start(3);
		scrub(new float[][] {{648, 285}, {266, 239}, {274, 195}, {342, 201}, {453, 192}, {514, 220}});
		d.ends(info, 3, "EggLayer");
	}

	@Test
	public void stageE_egg_threeTapsHatchEachEgg() {
		start(4);
		d.taps(0.3f, new float[][] {{270, 288}, {270, 288}, {270, 288}, {449, 302}, {449, 302}, {449, 302}});
		d.ends(info, 4, "FlowerLayer");
	}

	@Test
	public void stageF_flower_threeFlowersPlanted() {
		start(5);
		d.drags(0.5f, new float[][] {{100, 230, 361, 272}, {176, 152, 536, 209}, {279, 153, 652, 268}});
		d.ends(info, 5, "SuccessLayer");
	}

	@Test
	public void stageG_gift_boxTappedThriceOpens() {
		start(6);
		d.taps(0.6f, new float[][] {{146, 107}, {146, 107}, {146, 107}});
		d.ends(info, 6, "FamilyLayer");
	}

	@Test
	public void stageH_family_fourHeartsOpenWindow_thenMenu() {
		start(7);
		d.taps(0.2f, new float[][] {{254, 280}, {254, 280}, {254, 280}, {254, 280}});
		d.ends(info, 7, "MenuLayer");
	}

	@Test
	public void stageI_icecream_threeIceCreamsBoxed() {
		start(8);
		d.drags(0.5f, new float[][] {{624, 394, 163, 210}, {709, 415, 163, 210}, {722, 329, 163, 210}});
		d.ends(info, 8, "SuccessLayer");
	}
}
