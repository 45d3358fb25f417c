/*
 * Decides, for each numbered function, whether it may run, based on the group ids it belongs to,
 * the user's enabled and disabled id sets in UserConfigState, and that state's technicalFlag,
 * commercialFlag and privacyFlag. The constructor fills the fixed requirement and dependency
 * tables, restores both id sets from JSON arrays in SharedPrefs and computes the first snapshot.
 * updateConfig applies DISABLE_DATA and ENABLE_DATA lists from a Bundle, recomputes the snapshot
 * when a set changed and writes both sets back. isEnabled only reads the snapshot, which
 * recomputeStates replaces as a whole map, and treats any id missing from it as enabled.
 */
package cn.jiguang.commons.core;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class UserConfigManager {

    private static final String TAG = "UserConfigManager";

    // 功能ID -> 所属的分组ID
    private final HashMap<Integer, HashSet<Integer>> requiredMap = new HashMap<>();
    // 功能ID -> 依赖的上级功能ID，任一上级开启时才计算
    private final HashMap<Integer, HashSet<Integer>> dependentMap = new HashMap<>();

    /**
     * Snapshot read by isEnabled. It is replaced by a new map, never changed in place, and
     * volatile makes each new map visible to reading threads.
     */
    private volatile HashMap<Integer, Boolean> enabledStates = new HashMap<>();

    private UserConfigManager() {
        // The first argument is the function id and the rest are its group ids; the 1000, 2000 and
        // 3000 ranges are the three categories that computeState distinguishes. Ids such as 2004
        // and 2005 appear both as function ids and as group ids.
        addRequirement(1502, 2000, 3000, 1000);
        addRequirement(1100, 2001, 3001, 1001);
        addRequirement(1101, 2001, 3001, 1001);
        addRequirement(1104, 2001, 3001, 1001);
        addRequirement(1112, 2001, 3001, 1001);
        addRequirement(1102, 2001, 3001, 1001);
        addRequirement(1110, 2001, 3001, 1001);
        addRequirement(1108, 2001, 3001, 1001);
        addRequirement(1109, 2001, 3001, 1001);
        addRequirement(1013, 3003);
        addRequirement(1014, 3004);
        addRequirement(1015, 3007);
        addRequirement(1011, 3008);
        addRequirement(1017, 3005, 2006);
        addRequirement(1009, 2005, 3006);
        addRequirement(1010, 2009, 3009, 1005);
        addRequirement(1505, 2003, 3010, 1012);
        addRequirement(1608, 1006, 2010, 3011);
        addRequirement(1601, 2004, 3012, 1007);
        addRequirement(1501, 1008, 2011, 3013);
        addRequirement(2004, 2007, 3014, 1003);
        addRequirement(1012, 2008, 3015);
        addRequirement(2005, 3016, 1010, 2012);
        addRequirement(2201, 3017, 2013);
        addRequirement(2400, 1014);

        // 1610 and 1611 are on when 1608 or 1601 is. They have no requirement entry, so with a
        // parent on no state is stored for them and isEnabled reports true.
        addDependency(1610, 1608, 1601);
        addDependency(1611, 1608, 1601);

        try {
            SharedPrefs sp = SharedPrefs.getInstance();
            // The disabled list is applied first and the enabled list second, and each removes its
            // ids from the other set, so an id saved in both ends up enabled.
            UserConfigState config = UserConfigStateHolder.get();
            config.reset();

            String disableJson = sp.getString("user_disable_config", "");
            String enableJson = sp.getString("user_enable_config", "");

            if (TextUtils.isEmpty(disableJson) && TextUtils.isEmpty(enableJson)) {
                Logger.info(TAG, "restore:no saved,use default");
            } else {
                if (!disableJson.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(disableJson);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            int id = jsonArray.getInt(i);
                            config.addDisabled(Integer.valueOf(id));
                            config.removeEnabled(Integer.valueOf(id));
                        }
                    } catch (JSONException e) {
                        // Ids read before a bad element stay applied, and the enabled list is
                        // still processed.
                        Logger.error(TAG, "parse disable fail:" + e.getMessage());
                    }
                }

                if (!enableJson.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(enableJson);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            int id = jsonArray.getInt(i);
                            config.addEnabled(Integer.valueOf(id));
                            config.removeDisabled(Integer.valueOf(id));
                        }
                    } catch (JSONException e) {
                        Logger.error(TAG, "parse enable fail:" + e.getMessage());
                    }
                }

                Logger.info(TAG, "restore:d=" + config.getDisabled().size() + "" + config.getEnabled().size());
            }

            // Runs whether or not anything was saved. If any step throws, enabledStates stays the
            // initial empty map and every function reports enabled.
            recomputeStates();
        } catch (Throwable t) {
            Logger.logThrowable(TAG, "restore fail:", t);
        }
    }

    public UserConfigManager(byte b) {
        this();
    }

    public static UserConfigManager getInstance() {
        return UserConfigManagerHolder.get();
    }

    /**
     * Makes two passes over one snapshot. The first computes every function without a dependency,
     * and the second decides dependent functions from the parent states the first pass produced.
     */
    private void recomputeStates() {
        UserConfigState config = UserConfigStateHolder.get();

        // The enabled set is copied and the three flags are read once, so all functions are
        // computed against the same values.
        HashSet<Integer> enabledSet = new HashSet<>(config.getEnabled());
        boolean manualConfig1 = config.technicalFlag;
        boolean manualConfig2 = config.commercialFlag;
        boolean manualConfig3 = config.privacyFlag;

        HashMap<Integer, Boolean> newStates = new HashMap<>(requiredMap.size());

        for (Map.Entry<Integer, HashSet<Integer>> entry : requiredMap.entrySet()) {
            int funcId = entry.getKey();

            // Dependent functions are left for the second pass. Parents are looked up in
            // newStates, so a parent must be a function without a dependency, as 1608 and 1601
            // are.
            if (dependentMap.containsKey(funcId)) {
                continue;
            }

            try {
                boolean state = computeState(funcId, entry.getValue(), enabledSet,
                    manualConfig1, manualConfig2, manualConfig3);
                newStates.put(funcId, state);
            } catch (Throwable t) {
                Logger.error(TAG, "compute fail:" + funcId);
                // A failed computation counts as enabled.
                newStates.put(funcId, true);
            }
        }

        for (Map.Entry<Integer, HashSet<Integer>> entry : dependentMap.entrySet()) {
            int funcId = entry.getKey();

            // 任一上级功能开启即满足依赖
            boolean hasReq = false;
            for (Integer parentId : entry.getValue()) {
                Boolean parentState = newStates.get(parentId);
                if (parentState != null && parentState) {
                    hasReq = true;
                    break;
                }
            }

            // With no parent on, the function is switched off without consulting its own groups.
            if (!hasReq) {
                newStates.put(funcId, false);
                Logger.info(TAG, "dep closed:" + funcId);
                continue;
            }

            try {
                HashSet<Integer> requirement = requiredMap.get(funcId);
                // A dependent function without a requirement entry gets no state here and so reads
                // as enabled.
                if (requirement != null) {
                    boolean state = computeState(funcId, requirement, enabledSet,
                        manualConfig1, manualConfig2, manualConfig3);
                    newStates.put(funcId, state);
                }
            } catch (Throwable t) {
                Logger.error(TAG, "compute dep fail:" + funcId);
                newStates.put(funcId, true);
            }
        }

        // Publishes the finished map in one assignment, so readers see either the old map or the
        // complete new one.
        enabledStates = newStates;

        Logger.info(TAG, "recompute done size=" + newStates.size());
    }

    public final void updateConfig(Bundle bundle) {
        boolean configChanged = false;

        try {
            if (bundle == null || bundle.size() == 0) {
                Logger.info(TAG, "cfg:empty");
                return;
            }

            boolean hasDisableKey = bundle.containsKey("DISABLE_DATA");
            boolean hasEnableKey = bundle.containsKey("ENABLE_DATA");

            // A bundle without either key changes nothing.
            if (hasDisableKey || hasEnableKey) {
                // The cast checks only the ArrayList type. A value of another type throws into the
                // catch below, and a non-Integer element throws when reached, after earlier ids
                // were applied.
                ArrayList<Integer> disableIds = (ArrayList<Integer>) bundle.getSerializable("DISABLE_DATA");
                if (disableIds == null) {
                    disableIds = new ArrayList<>();
                }

                ArrayList<Integer> enableIds = (ArrayList<Integer>) bundle.getSerializable("ENABLE_DATA");
                if (enableIds == null) {
                    enableIds = new ArrayList<>();
                }

                Logger.info(TAG, "cfg update d:" + disableIds.size() + "" + enableIds.size());

                synchronized (this) {
                    UserConfigState config = UserConfigStateHolder.get();

                    if (!disableIds.isEmpty()) {
                        for (Integer id : disableIds) {
                            // Ids that UserConfigState does not know are skipped. configChanged is
                            // set when addDisabled or removeEnabled returns true, so repeating an
                            // update already in effect is a no-op.
                            if (config.isKnownId(id.intValue())) {
                                boolean removed = false;
                                if (config.addDisabled(id)) {
                                    removed = true;
                                }
                                if (config.removeEnabled(id)) {
                                    removed = true;
                                }
                                if (removed) {
                                    configChanged = true;
                                }
                            }
                        }
                    }

                    // Enable ids are applied after disable ids, so an id in both lists ends up
                    // enabled.
                    if (!enableIds.isEmpty()) {
                        for (Integer id : enableIds) {
                            if (config.isKnownId(id.intValue())) {
                                boolean removed = false;
                                if (config.addEnabled(id)) {
                                    removed = true;
                                }
                                if (config.removeDisabled(id)) {
                                    removed = true;
                                }
                                if (removed) {
                                    configChanged = true;
                                }
                            }
                        }
                    }

                    // The snapshot is rebuilt inside the same lock as the set changes, so it
                    // matches the sets just written.
                    if (configChanged) {
                        recomputeStates();
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logThrowable(TAG, "cfg update fail:", e);
        }

        if (configChanged) {
            // Under the lock of the update: another thread's changes neither run into this iteration
            // nor are overwritten by older sets.
            synchronized (this) {
                try {
                    SharedPrefs sp = SharedPrefs.getInstance();
                    UserConfigState config = UserConfigStateHolder.get();

                    HashSet<Integer> disableSet = config.getDisabled();
                    HashSet<Integer> enableSet = config.getEnabled();

                    // Both sets are stored as JSON arrays, the format the constructor reads back;
                    // an empty set is stored as [].
                    sp.putString("user_disable_config", toJsonArray(disableSet));
                    sp.putString("user_enable_config", toJsonArray(enableSet));

                    Logger.info(TAG, "sp saved d:" + disableSet.size() + "" + enableSet.size());
                } catch (Throwable e) {
                    Logger.logThrowable(TAG, "sp save fail:", e);
                }
            }
        }
    }

    /**
     * Ids without a computed state, including unknown ids, report true.
     */
    public final boolean isEnabled(int funcId) {
        Boolean enabled = enabledStates.get(funcId);
        return enabled == null || enabled;
    }

    // 根据功能所属分组、用户开启列表和三类开关计算功能是否可用
    private static boolean computeState(int funcId, HashSet<Integer> requiredGroups, HashSet<Integer> enabledSet,
                                      boolean manualConfig1, boolean manualConfig2, boolean manualConfig3) {
        // A function without groups is always enabled.
        if (requiredGroups == null || requiredGroups.isEmpty()) {
            return true;
        }

        boolean hasTechnical = false;
        boolean hasCommercial = false;
        boolean hasPrivacy = false;
        boolean hasSpecialCase = false;

        // Each group id marks its category by range, and ids outside the three ranges mark none.
        // hasSpecialCase is set when any group id is in the user's enabled set.
        for (Integer groupId : requiredGroups) {
            if (groupId >= 1000 && groupId <= 1999) {
                hasTechnical = true;
            } else if (groupId >= 2000 && groupId <= 2999) {
                hasCommercial = true;
            } else if (groupId >= 3000 && groupId <= 3999) {
                hasPrivacy = true;
            }

            if (enabledSet.contains(groupId)) {
                hasSpecialCase = true;
            }
        }

        // serverAllowed is true when the flag of at least one category the function belongs to is
        // set.
        boolean serverAllowedTech = hasTechnical && manualConfig1;
        boolean serverAllowedCommercial = hasCommercial && manualConfig2;
        boolean serverAllowedPrivacy = hasPrivacy && manualConfig3;

        boolean serverAllowed = serverAllowedTech || serverAllowedCommercial || serverAllowedPrivacy;

        int categoryCount = 0;
        if (hasTechnical) categoryCount++;
        if (hasCommercial) categoryCount++;
        if (hasPrivacy) categoryCount++;

        // 2400 has only group 1014, so it is off only when technicalFlag is set and 1014 is not
        // user-enabled.
        if (funcId == 2400) {
            return !serverAllowed || hasSpecialCase;
        } else if (categoryCount == 1) {

            // A single-category function stays on when a flag of another category is set. For 1013
            // (group 3003, privacy) with only privacyFlag set, none of these checks pass, and
            // without a user-enabled group it falls through to false.
            if (hasPrivacy && (manualConfig1 || manualConfig2)) {
                return true;
            }
            if (hasCommercial && (manualConfig1 || manualConfig3)) {
                return true;
            }
            if (hasTechnical && (manualConfig2 || manualConfig3)) {
                return true;
            }

            if (hasSpecialCase) {
                return true;
            }

        } else if (categoryCount == 2) {
            // A two-category function stays on when the flag of its missing category is set; 1017
            // (groups 3005 and 2006) is on whenever technicalFlag is set.
            if (hasCommercial && hasPrivacy && manualConfig1) {
                return true;
            }
            if (hasTechnical && hasPrivacy && manualConfig2) {
                return true;
            }
            if (hasTechnical && hasCommercial && manualConfig3) {
                return true;
            }

            if (hasSpecialCase) {
                return true;
            }
        }

        // Three-category functions, and the others that fell through, are on when a group is
        // user-enabled or when no flag of their categories is set. For 1502 (1000, 2000, 3000),
        // any set flag turns it off unless one of those groups is enabled.
        if (hasSpecialCase) {
            return true;
        }

        if (!serverAllowed) {
            return true;
        }

        Logger.info(TAG, "" + funcId + "" + categoryCount
            + " disabled tc=" + hasTechnical + "" + hasCommercial + "" + hasPrivacy
            + "" + manualConfig1 + "" + manualConfig2 + "" + manualConfig3);

        return false;
    }

    /**
     * A second call for the same function id replaces its groups instead of adding to them.
     */
    private void addRequirement(int funcId, int... groupIds) {
        HashSet<Integer> deps = new HashSet<>();
        for (int gid : groupIds) {
            deps.add(gid);
        }
        requiredMap.put(funcId, deps);
    }

    private void addDependency(int funcId, int... parentFuncIds) {
        HashSet<Integer> parents = new HashSet<>();
        for (int pid : parentFuncIds) {
            parents.add(pid);
        }
        dependentMap.put(funcId, parents);
    }

    /**
     * Null or empty gives [], which the constructor parses to no ids. Element order follows the
     * HashSet and does not matter on reading back.
     */
    private static String toJsonArray(HashSet<Integer> set) {
        if (set == null || set.isEmpty()) {
            return "[]";
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (Integer id : set) {
                jsonArray.put(id);
            }
            return jsonArray.toString();
        } catch (Throwable e) {
            Logger.logThrowable("UserConfigManager", "convert fail:", e);
            return "[]";
        }
    }

}
