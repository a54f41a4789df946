// Stand-in for card-stack-view 1.x's SwipeDirection (com.yuyakaido.android.cardstackview); not the
// real library.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left, Right, Top, Bottom
}
