// Stand-in for card-stack-view 1.x's Quadrant (com.yuyakaido.android.cardstackview); not the real
// library. The quarter of the plane a card left the stack towards.
package com.yuyakaido.android.cardstackview;

public enum Quadrant {
    TopLeft, TopRight, BottomLeft, BottomRight;

    static Quadrant of(float dx, float dy) {
        if (dx < 0) return dy > 0 ? BottomLeft : TopLeft;
        return dy > 0 ? BottomRight : TopRight;
    }
}
