// Stand-in for CircleProgressView (at.grabner:circleprogress): which way the bar grows from 12 o'clock.
package at.grabner.circleprogress;

public enum Direction {
    CW,
    CCW
}
