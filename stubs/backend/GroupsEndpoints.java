// Stand-in backend (see Backend): the endpoints of Groups (to be filled).
package backend;

final class GroupsEndpoints {
    private GroupsEndpoints() {
    }

    static void register() {
    }
}
