// Stand-in backend (see Backend): the endpoints of Players (to be filled).
package backend;

import java.util.List;

final class PlayersEndpoints {
    private PlayersEndpoints() {
    }

    static void register() {
    }

    /** Whether the two players are friends. */
    static boolean areFriends(State state, int idPlayer, int idOther) {
        throw new UnsupportedOperationException("to be written");
    }

    /** The friends of a player, by id. */
    static List<Integer> friendsOf(State state, int idPlayer) {
        throw new UnsupportedOperationException("to be written");
    }

    /** The player accepts or rejects the friend request that idRequester sent. */
    static void answerFriendRequest(State state, Player player, int idRequester, boolean accept) {
        throw new UnsupportedOperationException("to be written");
    }

}
