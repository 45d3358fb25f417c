package cn.jiguang.commons.core;

// Its config type is hidden, so no location refresh is ever asked for.
public final class LocationConfigListener {
}
