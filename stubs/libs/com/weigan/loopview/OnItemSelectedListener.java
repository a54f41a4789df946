// Stand-in for LoopView's OnItemSelectedListener (com.weigan.loopview); not the real library.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
