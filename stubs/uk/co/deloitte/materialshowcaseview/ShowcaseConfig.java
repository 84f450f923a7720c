// Stand-in for MaterialShowcaseView's ShowcaseConfig: setDelay(delay) is the time in
// milliseconds before the first step shows.
package uk.co.deloitte.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
