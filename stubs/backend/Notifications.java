// Stand-in backend (see Backend): the notifications the server keeps for each player.
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Notifications {

    public static final class Notification {
        public int id;
        public int idPlayer;
        /** YWPEnums.NotificationType. */
        public int type;
        public int sourceEntity;
        public String sourceValue;
        public int targetEntity;
        public String targetValue;
        public String title;
        public String body;
        public long timeStamp;
        public Long dateRead;
        public Integer actionTaken;
    }

    public final List<Notification> all = new ArrayList<>();

    public static Notifications of(State state) {
        return state.store(Notifications.class, Notifications::new);
    }

    /**
     * Gives a player a notification of a YWPEnums.NotificationType, about a source entity (who or what
     * caused it) and a target entity (what it is about), of YWPEnums.NotificationEntities.
     */
    public static Notification add(State state, int idPlayer, int type, int sourceEntity, String sourceValue,
                                   int targetEntity, String targetValue, String title, String body) {
        Notification n = new Notification();
        n.id = state.nextId();
        n.idPlayer = idPlayer;
        n.type = type;
        n.sourceEntity = sourceEntity;
        n.sourceValue = sourceValue;
        n.targetEntity = targetEntity;
        n.targetValue = targetValue;
        n.title = title;
        n.body = body;
        n.timeStamp = System.currentTimeMillis();
        of(state).all.add(n);
        return n;
    }
}
