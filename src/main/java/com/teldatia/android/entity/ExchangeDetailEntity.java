package com.teldatia.android.entity;

/**
 * 兑换明细（订单按 Data 逐条解析）
 */
public class ExchangeDetailEntity {
}
