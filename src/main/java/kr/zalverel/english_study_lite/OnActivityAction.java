/*
 * Callbacks scenes use to reach the host activity: menu or stage switches, analytics events, and
 * more-apps and banner visibility.
 */
package kr.zalverel.english_study_lite;

import java.util.Map;

public interface OnActivityAction {
    public void onStageSelect();
    public void onStageChange(StageInfo sInfo);
    public void onFlurryEvent(String event, Map<String, String> articleParam, boolean start);
    public void onShowCollection(boolean mode);
    public void onShowAdver(boolean mode);
}
