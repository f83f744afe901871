package com.teldatia.android.net.upgrade;

/**
 * 升级工具类
 */
public class UpgradeUtils {
}
