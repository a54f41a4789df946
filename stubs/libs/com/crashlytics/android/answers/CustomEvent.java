// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.android.answers); not the real library.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName + " " + attributes;
    }
}
