/*
 * Class initialization of this holder makes the single UserConfigManager on the first call to get.
 */
package cn.jiguang.commons.core;

final class UserConfigManagerHolder {
    private static final UserConfigManager INSTANCE = new UserConfigManager((byte) 0);

    static UserConfigManager get() {
        return INSTANCE;
    }
}
