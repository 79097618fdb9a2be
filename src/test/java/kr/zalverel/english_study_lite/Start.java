package kr.zalverel.english_study_lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches Hutos_EnglishStudyActivity in its host (Robolectric), lets the frame loop
 * run through the intro, and prints the layer of the scene it reached.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		GameDriver.toMenu();
		System.out.println(GameDriver.layerName());
	}
}
