package com.teldatia.android.entity;

/**
 * 班次查询结果（班次列表按 TrainClassPo 逐条解析）
 */
public class ClassSearchEntity {
}
