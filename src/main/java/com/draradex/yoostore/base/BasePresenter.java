package com.draradex.yoostore.base;

/**
 * @描述 所有P层的基类
 */
public class BasePresenter {
}
