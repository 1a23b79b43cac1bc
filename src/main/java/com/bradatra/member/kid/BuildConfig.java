package com.bradatra.member.kid;

/**
 * 部署配置，调试模式
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
