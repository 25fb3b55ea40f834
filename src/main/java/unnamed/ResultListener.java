/*
 * Receives a one-time ready signal and events tagged with an integer type.
 */
package unnamed;

public interface ResultListener {

   void onReady();

   void onEvent(int eventType, Object eventData);
}
