// Stand-in backend (see Backend): the endpoints of Push, the devices each player gets pushes on.
package backend;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PushEndpoints {

    private static final class Devices {
        final Map<Integer, Set<String>> byPlayer = new HashMap<>();
    }

    private PushEndpoints() {
    }

    static void register() {
        // A device gets the pushes of the last player registered on it.
        Backend.session("registerDevice", call -> {
            Player player = call.player();
            String idPhone = call.str("idPhone");
            for (Set<String> devices : devices(Backend.state()).values()) {
                devices.remove(idPhone);
            }
            devices(Backend.state()).computeIfAbsent(player.id, id -> new LinkedHashSet<>()).add(idPhone);
            return Backend.ok();
        });
        Backend.session("unregisterDevice", call -> {
            Player player = call.player();
            devicesOf(Backend.state(), player.id).remove(call.str("idDevice"));
            return Backend.ok();
        });
    }

    private static Map<Integer, Set<String>> devices(State state) {
        return state.store(Devices.class, Devices::new).byPlayer;
    }

    /** The ids of the devices (push channels) the player is registered on. */
    public static Set<String> devicesOf(State state, int idPlayer) {
        return devices(state).getOrDefault(idPlayer, new LinkedHashSet<>());
    }
}
