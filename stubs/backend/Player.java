// Stand-in backend (see Backend): a registered player as the backend replacement keeps it.
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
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
    /** Sport id to play level. */
    public final Map<Integer, Integer> sports = new LinkedHashMap<>();

    Player(int id) {
        this.id = id;
    }

    /** Whole years since birthDate ("yyyyMMdd"); 0 when unknown. */
    public int age() {
        if (birthDate == null || birthDate.length() < 8) {
            return 0;
        }
        return Period.between(LocalDate.parse(birthDate.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE),
                LocalDate.now()).getYears();
    }

    public String completeName() {
        return lastName == null || lastName.isEmpty() ? name : name + " " + lastName;
    }
}
