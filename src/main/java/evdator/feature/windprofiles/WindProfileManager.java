package evdator.feature.windprofiles;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Gives the manager dialog the wind profile root and its profiles in name order.
 */
public class WindProfileManager {
    private final WindProfileRoot d_root;

    public WindProfileManager(WindProfileRoot root) {
        d_root = root;
    }

    public WindProfileRoot getRoot() {
        return d_root;
    }

    /**
     * The root's profiles sorted by name, ignoring case.
     */
    public List<WindProfile> getSorted() {
        List<WindProfile> list = new ArrayList<WindProfile>(d_root.flatten(WindProfile.class));
        list.sort(Comparator.comparing(WindProfile::getName, String.CASE_INSENSITIVE_ORDER));
        return list;
    }
}
