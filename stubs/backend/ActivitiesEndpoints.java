// Stand-in backend (see Backend): the endpoints of Activities (to be filled).
package backend;

final class ActivitiesEndpoints {
    private ActivitiesEndpoints() {
    }

    static void register() {
    }

    /** The player accepts or rejects the invitation to the activity. */
    static void answerInvitation(State state, Player player, int idActivity, boolean accept) {
        throw new UnsupportedOperationException("to be written");
    }

    /** How many activities the player has joined or organises. */
    static int countActivitiesOf(State state, int idPlayer) {
        throw new UnsupportedOperationException("to be written");
    }

}
