/*
 * Callback contract for lifecycle, refresh, selection and message events.
 */
package app.callbacks;

public interface NavigationListener {
    void onStart();
    void onFinish();
    void onRefresh();
    void onSelect(int position);
    void onMessage(String msg);
}
