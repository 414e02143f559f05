// Stand-in for badgeview's Badge interface (q.rorbin.badgeview): a number/text/dot badge drawn on
// a target view; every setter returns the badge for chaining.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** n > 0 shows the number (over 99 as "99+"), 0 hides the badge, n < 0 shows a dot. */
    Badge setBadgeNumber(int badgeNum);

    /** The text to show; "" shows a dot, null hides the badge. */
    Badge setBadgeText(String badgeText);

    /** The badge's text, or null while it is hidden. */
    String getBadgeText();

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Corner of the target (Gravity flags, e.g. TOP | END). */
    Badge setBadgeGravity(int gravity);

    /** Distance from that corner, in px or (isDpValue) dp. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View view);

    void hide(boolean animate);
}
