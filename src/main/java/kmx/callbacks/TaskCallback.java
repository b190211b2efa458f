/*
 * Callback with an action to run and an onFinish step that returns an int.
 */
package kmx.callbacks;

public interface TaskCallback {
    void run();

    int onFinish();
}
