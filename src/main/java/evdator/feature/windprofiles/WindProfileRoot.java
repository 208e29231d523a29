package evdator.feature.windprofiles;

import evdator.Intl;
import evdator.data.Composite;

/**
 * Root composite holding the wind profiles.
 */
public class WindProfileRoot extends Composite<WindProfile> {
    private static final long serialVersionUID = 1L;

    public WindProfileRoot(String name) {
        super(name);
    }

    /**
     * "windprofile n" with the smallest n >= 1 that no profile uses, ignoring case.
     */
    public String getSuggestedName() {
        for (int n = 1;; n++) {
            String name = Intl.intl("windprofile") + " " + n;
            if (flatten(WindProfile.class).stream().noneMatch(p -> p.getName().equalsIgnoreCase(name))) {
                return name;
            }
        }
    }
}
