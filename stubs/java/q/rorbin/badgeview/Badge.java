// Stand-in for BadgeView (q.rorbin.badgeview): a badge bound to a target view.
package q.rorbin.badgeview;

public interface Badge {
    /** A number; 0 hides the badge, a negative one shows a plain dot. */
    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    /** A text; "" shows a plain dot, null hides the badge. */
    Badge setBadgeText(String text);

    String getBadgeText();

    /** Where on the target the badge sits (Gravity flags, default TOP | END). */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);
}
