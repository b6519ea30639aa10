package ZaltaLin;

import org.bukkit.Location;

/**
 * One tracked TNT: the id of its entity and where it was recorded when lit.
 */
public class TNTData {

    String id;
    Location location;

    public TNTData(String id, Location location) {
        this.id = id;
        this.location = location;
    }
}
