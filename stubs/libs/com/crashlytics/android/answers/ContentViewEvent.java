// Stand-in for Fabric Answers' ContentViewEvent (com.crashlytics.android.answers); not the real library.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
}
