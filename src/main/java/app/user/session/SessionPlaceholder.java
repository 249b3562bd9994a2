/*
 * Declares an empty class in the session package, with no fields or methods.
 */
package app.user.session;

public class SessionPlaceholder {
}
