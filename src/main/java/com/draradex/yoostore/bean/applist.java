package com.draradex.yoostore.bean;

/**
 * 首页栏目下的应用条目,mainlist.applists 的元素类型。
 * No code reads or fills one yet, so it has no fields; Gson serializes an instance as {}.
 */
public class applist {
}
