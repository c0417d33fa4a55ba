// Stand-in backend (see Backend): a registered player as the backend replacement keeps it.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Player {
    public final int id;
    public String email;
    public String password;
    public String name;
    public String lastName;
    public String birthDate;
    public Boolean gender;
    public Integer idCity;
    public String city;
    public String photo;
    public String fbIdent;
    public boolean allowEmailsOffers;
    /** Sport id to play level. */
    public final Map<Integer, Integer> sports = new LinkedHashMap<>();

    Player(int id) {
        this.id = id;
    }

    public String completeName() {
        return lastName == null || lastName.isEmpty() ? name : name + " " + lastName;
    }
}
