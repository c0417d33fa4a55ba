// Stand-in backend (see Backend): the endpoints of Push (to be filled).
package backend;

final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register() {
    }
}
