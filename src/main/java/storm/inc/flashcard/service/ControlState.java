/*
 * Playback control states, each holding a fixed number from 1 to 5 in values.
 */
package storm.inc.flashcard.service;

public enum ControlState {
    PLAY(1), PAUSE(2), STOP(3), DEFAULT(4), PLAYING(5);
    public final int values;
    
    ControlState(int values){
        this.values = values;
    }
    
}
