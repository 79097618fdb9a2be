package kr.zalverel.english_study_lite;

/**
 * The stage being played, 0..25 for A..Z. One object is shared by the scene, its layer and the
 * activity, so nextStage changes it in place.
 */
public class StageInfo
{

	public StageInfo(int stage)
	{
		this.stage = stage;
	}

	private int stage;

	public int getStage()
	{
		return stage;
	}

	public void nextStage()
	{
		stage++;
	}

}
