/*
 * Defines how an animation on a view of type T is built, how its view is exposed, and how it is
 * started and stopped.
 */
package com.xm.ui.widget.listener;

import android.view.View;

public interface IAnimController<T extends View> {
    /**
     * 创建动画
     */
    void createAnim(T view);

    /**
     * 获取作用View
     */
    T getLoadingView();

    /**
     * 动画开始
     */
    void startAnim();

    /**
     * 动画停止
     */
    void stopAnim();
}
