// Stand-in backend (see Backend): the endpoints of Profile (to be filled).
package backend;

final class ProfileEndpoints {
    private ProfileEndpoints() {
    }

    static void register() {
    }
}
