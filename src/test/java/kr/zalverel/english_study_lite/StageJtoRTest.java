/*
 * Nine tests play stages 9 to 17. Each test starts at the menu, opens its stage directly with
 * startStage, feeds taps or drags in design-space points, and then hands over to GameDriver.ends.
 * That method waits for the stage counter to move on by one and checks which layer follows, either
 * the menu or the success screen.
 */
package kr.zalverel.english_study_lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stages 9-17 (J to R) played to their end through the surface view. */
@RunWith(RobolectricTestRunner.class)
public class StageJtoRTest {
	private GameDriver d;
	private StageInfo s;

	private void start(int stage) {
		d = GameDriver.toMenu();
		s = d.startStage(stage);
	}

	@Test
	public void juiceCupTappedFiveTimes() {
		start(9);
		d.taps(0.6f, new float[][] {{575, 194}, {575, 194}, {575, 194}, {575, 194}, {575, 194}});
		d.ends(s, 9, "MenuLayer");
	}

	@Test
	public void kangarooMotherHopsFourTimes() {
		start(10);
		// The mother is tapped at four points, each 121 px further left, with 2 s between hops.
		d.taps(2, new float[][] {{664, 239}, {543, 239}, {422, 239}, {301, 239}});
		d.ends(s, 10, "MenuLayer");
	}

	@Test
	public void loveFiveHeartsIntoBigHeart() {
		start(11);
		// Every heart is dragged from its own spot to the centre, 400,240.
		d.drags(0.6f, new float[][] {{617, 101, 400, 240}, {623, 392, 400, 240}, {109, 216, 400, 240},
				{167, 366, 400, 240}, {344, 62, 400, 240}});
		d.ends(s, 11, "SuccessLayer");
	}

	@Test
	public void momShowerWashesEightBubbles() {
		start(12);
		float[][] b = {{399, 402}, {361, 353}, {455, 340}, {527, 308}, {346, 261}, {322, 166}, {465, 226}, {553, 261}};
		float x = 689, y = 391;
		for (float[] p : b) {
			// The arguments are evaluated left to right, so the drag starts at the previous point
			// and x, y then become the new bubble.
			d.drag(x, y, x = p[0], y = p[1]);
			// Nine rubs in place, each 0.4 s apart, give each bubble time to wash off.
			for (int k = 0; k < 9; k++) {
				d.drag(x, y, x, y);
				d.idle(0.4f);
			}
		}
		d.ends(s, 12, "MenuLayer");
	}

	@Test
	public void necktieBothTiesOnTheirFigures() {
		start(13);
		d.drags(1.5f, new float[][] {{96, 290, 597, 250}, {164, 405, 342, 194}});
		d.ends(s, 13, "MenuLayer");
	}

	@Test
	public void orangeFiveOrangesInBasket() {
		start(14);
		d.drags(0.6f, new float[][] {{117, 441, 688, 82}, {250, 354, 688, 82}, {448, 405, 688, 82},
				{583, 444, 688, 82}, {369, 435, 688, 82}});
		d.ends(s, 14, "SuccessLayer");
	}

	@Test
	public void pianoFiveKeysTapped_repeatTapAndTapAfterTuneDoNothing() {
		start(15);
		// Two taps on the first key with no wait between them; per the test's name, the repeat
		// does nothing.
		d.taps(0, new float[][] {{92, 276}, {92, 276}});
		// The last tap, on the first key again, comes after the tune is done and is expected to
		// change nothing.
		d.taps(0.6f, new float[][] {{221, 324}, {369, 239}, {535, 126}, {581, 165}, {92, 276}});
		d.ends(s, 15, "MenuLayer");
	}

	@Test
	public void queenStickAndCrownPlaced() {
		start(16);
		d.drags(1.5f, new float[][] {{155, 382, 414, 280}, {633, 392, 400, 460}});
		d.ends(s, 16, "MenuLayer");
	}

	@Test
	public void ribbonThreeRibbonsOnTargets() {
		start(17);
		d.drags(1.5f, new float[][] {{219, 421, 607, 269}, {66, 317, 352, 193}, {124, 393, 510, 165}});
		d.ends(s, 17, "SuccessLayer");
	}
}
