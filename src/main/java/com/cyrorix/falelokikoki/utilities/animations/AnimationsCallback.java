/*
 * Pair of callbacks for when a slide-up animation starts and when it ends.
 */
package com.cyrorix.falelokikoki.utilities.animations;

public interface AnimationsCallback {
    void onSlideUpAnimatioEnd();
    void onSlideUpAnimatioStart();
}
