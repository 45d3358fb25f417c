/*
 * Class initialization of this holder makes the one shared UserConfigState on the first call to
 * get.
 */
package cn.jiguang.commons.core;

final class UserConfigStateHolder {
    private static final UserConfigState INSTANCE = new UserConfigState();

    static UserConfigState get() {
        return INSTANCE;
    }
}
