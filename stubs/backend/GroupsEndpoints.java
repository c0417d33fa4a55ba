// Stand-in backend (see Backend): the endpoints of Groups (to be filled).
package backend;

final class GroupsEndpoints {
    private GroupsEndpoints() {
    }

    static void register() {
    }

    /** How many clubs and groups the player belongs to. */
    static int countGroupsOf(State state, int idPlayer) {
        throw new UnsupportedOperationException("to be written");
    }

    /** The player accepts or rejects an invitation to a club or group. */
    static void answerInvitation(State state, Player player, int idClubGroup, boolean accept) {
        throw new UnsupportedOperationException("to be written");
    }

}
