/*
 * Callbacks UserSessionManager runs, outside its lock, before and after each accepted login and
 * each logout.
 */
package app.user.session.listener;

public interface LoginStateListener {
    void onBeforeLogout();

    void onAfterLogout();

    void onAfterLogin();

    void onBeforeLogin();
}
