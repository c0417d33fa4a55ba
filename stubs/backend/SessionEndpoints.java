// Stand-in backend (see Backend): the endpoints of Session (to be filled).
package backend;

final class SessionEndpoints {
    private SessionEndpoints() {
    }

    static void register() {
    }
}
