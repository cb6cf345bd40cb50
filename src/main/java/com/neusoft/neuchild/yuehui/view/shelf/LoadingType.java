/*
 * Tells AsyncLoadingTask whether to append a page of comments or to replace the whole list.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

/**
 * 加载更多还是刷新
 *
 */
public enum LoadingType{
	LoadMore, Refresh
}
