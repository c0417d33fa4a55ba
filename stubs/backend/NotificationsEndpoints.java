// Stand-in backend (see Backend): the endpoints of Notifications (to be filled).
package backend;

final class NotificationsEndpoints {
    private NotificationsEndpoints() {
    }

    static void register() {
    }
}
