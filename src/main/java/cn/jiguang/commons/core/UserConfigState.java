/*
 * Tracks the group ids the user enabled and disabled, plus three flags that tell whether any
 * disabled id falls in each thousand-range group. Every change to the disabled set rescans that
 * set, so the flags stay exact after removals too; changes to the enabled set leave them alone.
 * The add methods accept any id.
 */
package cn.jiguang.commons.core;

import java.util.HashSet;

// The user's enabled and disabled group ids.
public final class UserConfigState {
    private final HashSet<Integer> enabled = new HashSet<>();
    private final HashSet<Integer> disabled = new HashSet<>();

    // true while the disabled set holds an id of the group: technical 1000-1999, commercial 2000-2999, privacy 3000-3999
    public boolean technicalFlag;
    public boolean commercialFlag;
    public boolean privacyFlag;

    public boolean isKnownId(int id) {
        return id >= 1000 && id <= 3999;
    }

    public boolean addEnabled(Integer id) {
        return enabled.add(id);
    }

    public boolean removeEnabled(Integer id) {
        return enabled.remove(id);
    }

    public boolean addDisabled(Integer id) {
        boolean changed = disabled.add(id);
        updateFlags();
        return changed;
    }

    public boolean removeDisabled(Integer id) {
        boolean changed = disabled.remove(id);
        updateFlags();
        return changed;
    }

    /**
     * Returns the live set; changing it directly bypasses updateFlags, so the flags can go stale.
     */
    public HashSet<Integer> getEnabled() {
        return enabled;
    }

    public HashSet<Integer> getDisabled() {
        return disabled;
    }

    public void reset() {
        enabled.clear();
        disabled.clear();
        updateFlags();
    }

    private void updateFlags() {
        technicalFlag = commercialFlag = privacyFlag = false;
        for (int id : disabled) {
            // Integer division picks the group. For example, 2500 / 1000 is 2, which sets
            // commercialFlag, while 999 and 4000 give 0 and 4 and set no flag.
            technicalFlag |= id / 1000 == 1;
            commercialFlag |= id / 1000 == 2;
            privacyFlag |= id / 1000 == 3;
        }
    }
}
