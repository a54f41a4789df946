/*
 * Callback base with empty defaults; subclasses override only the events they need.
 */
package storm.inc.flashcard.activity;

public abstract class MainActivityListener {
    public void onSuccess(String response) {
    }

    public void onError(String code, String error) {
    }

    public void isLoading(boolean isLoading) {
    }
}
