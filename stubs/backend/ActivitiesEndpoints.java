// Stand-in backend (see Backend): the endpoints of Activities (to be filled).
package backend;

final class ActivitiesEndpoints {
    private ActivitiesEndpoints() {
    }

    static void register() {
    }
}
