package kr.zalverel.english_study_lite.object;

/**
 * Index, count and state of one piece in a stage. State 1 is ready, 2 is placed and 3 is busy;
 * a new object starts ready.
 */
public class BaseObject
{

    public BaseObject()
    {

    }

    public BaseObject(int index)
    {
        this.index = index;
    }

    public BaseObject(int index, int count)
    {
        this.index = index;
        this.count = count;
    }

    private int index;
    private int count;
    private int state = 1;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

}
