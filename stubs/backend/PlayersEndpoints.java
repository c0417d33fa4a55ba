// Stand-in backend (see Backend): the endpoints of Players (to be filled).
package backend;

final class PlayersEndpoints {
    private PlayersEndpoints() {
    }

    static void register() {
    }
}
