/*
 * Adds a tag and a target tag to BaseObject; the three-argument constructor also passes a count to
 * BaseObject's setCount.
 */
package kr.zalverel.english_study_lite.object;

public class StageObject extends BaseObject
{

    public StageObject()
    {

    }

    public StageObject(int tag, int target)
    {
        this.tag = tag;
        this.targetTag = target;
    }

    /**
     * ZebraLayer uses this form with a count of 4 as its tap counter.
     */
    public StageObject(int tag, int target, int count)
    {
        this.tag = tag;
        this.targetTag = target;

        setCount(count);
    }

    private int tag;
    private int targetTag;

    public int getTag()
    {
        return tag;
    }

    public void setTag(int tag)
    {
        this.tag = tag;
    }

    public int getTargetTag()
    {
        return targetTag;
    }

    public void setTargetTag(int targetTag)
    {
        this.targetTag = targetTag;
    }

    @Override
    public String toString()
    {
        return "StageObject [tag=" + tag + ", targetTag=" + targetTag + "]";
    }

}
