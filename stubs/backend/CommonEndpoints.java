// Stand-in backend (see Backend): the endpoints of Common (to be filled).
package backend;

final class CommonEndpoints {
    private CommonEndpoints() {
    }

    static void register() {
    }
}
